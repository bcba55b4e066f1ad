/* Stand-in for the JDV toolkit's JdvMessage: a notice that stays until cleared, and modal messages. */
package pelrerio.jdvt.gui;

import java.awt.Component;
import java.awt.Window;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JWindow;

public class JdvMessage
{
    private static JWindow notice;

    public static void showMessage(Component parent, String message)
    {
        clearMessage();
        notice = new JWindow(parent instanceof Window ? (Window) parent : null);
        notice.add(new JLabel(message));
        notice.pack();
        notice.setLocationRelativeTo(parent);
        notice.setVisible(true);
    }

    public static void clearMessage()
    {
        if (notice != null)
            notice.dispose();
        notice = null;
    }

    public static void infoMsg(Component parent, String message)
    {
        JOptionPane.showMessageDialog(parent, message, "Információ", JOptionPane.INFORMATION_MESSAGE);
    }

    public static void errorMsg(Component parent, String message)
    {
        JOptionPane.showMessageDialog(parent, message, "Hiba", JOptionPane.ERROR_MESSAGE);
    }
}
