/* Stand-in for the JDV toolkit's JdvStatusBarPanel: the frame's name and the row count of its table. */
package pelrerio.jdvt.gui;

import java.awt.BorderLayout;

import javax.swing.JTable;

public class JdvStatusBarPanel extends JdvPanel
{
    private JdvLabel frameLabel = new JdvLabel();
    private JdvLabel rowCountLabel = new JdvLabel();

    public JdvStatusBarPanel()
    {
        setLayout(new BorderLayout());
        add(frameLabel, BorderLayout.WEST);
        add(rowCountLabel, BorderLayout.EAST);
    }

    public void setFrame(String frameName)
    {
        frameLabel.setText(frameName);
    }

    public void registerJTable(JTable table)
    {
        table.getModel().addTableModelListener(
                e -> rowCountLabel.setText("Sorok száma: " + table.getRowCount()));
    }
}
