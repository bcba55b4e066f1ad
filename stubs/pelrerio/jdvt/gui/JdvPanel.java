/* Stand-in for the JDV toolkit's JdvPanel: a plain Swing JPanel. */
package pelrerio.jdvt.gui;

public class JdvPanel extends javax.swing.JPanel
{
}
