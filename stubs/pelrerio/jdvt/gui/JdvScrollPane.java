/* Stand-in for the JDV toolkit's JdvScrollPane: a plain Swing JScrollPane. */
package pelrerio.jdvt.gui;

public class JdvScrollPane extends javax.swing.JScrollPane
{
}
