/* Stand-in for the JDV toolkit's JdvTable: a plain Swing JTable. */
package pelrerio.jdvt.gui;

public class JdvTable extends javax.swing.JTable
{
}
