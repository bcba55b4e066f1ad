/* Stand-in for the JDV toolkit's JdvDatePanel: a date typed as yyyy.mm.dd. */
package pelrerio.jdvt.gui;

import java.awt.BorderLayout;

import javax.swing.JTextField;

public class JdvDatePanel extends JdvPanel
{
    private JTextField dateField = new JTextField();

    public JdvDatePanel()
    {
        setLayout(new BorderLayout());
        add(dateField, BorderLayout.CENTER);
    }

    /** "" when empty, else the date as typed. */
    public String getDateStr()
    {
        return dateField.getText().trim();
    }
}
