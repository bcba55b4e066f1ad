/* Stand-in for the JDV toolkit's JdvButton: a plain Swing JButton. */
package pelrerio.jdvt.gui;

public class JdvButton extends javax.swing.JButton
{
}
