/* Stand-in for the JDV toolkit's JdvLabel: a plain Swing JLabel. */
package pelrerio.jdvt.gui;

public class JdvLabel extends javax.swing.JLabel
{
}
