/* Stand-in for the JDV toolkit's JdvButtonKilep: the "Kilép" button that closes its window. */
package pelrerio.jdvt.gui;

import javax.swing.SwingUtilities;

public class JdvButtonKilep extends JdvButton
{
    public JdvButtonKilep()
    {
        setText("Kilép");
        setMnemonic('K');
        addActionListener(e -> SwingUtilities.getWindowAncestor(this).dispose());
    }
}
