/* Stand-in for the KRT menu application's module frame, and its start: main opens the module
   frame whose class name it is given. */
package pelrerio.krt.menu.client;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class KrtMenuModulFrame extends JFrame
{
    private KrtMenuModulFrame parentFrame;

    public KrtMenuModulFrame()
    {
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent e)
            {
                if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
                    dispose();
            }
        });
    }

    public static KrtMenuModulFrame createFrame(String className)
    {
        try
        {
            return (KrtMenuModulFrame) Class.forName(className).getDeclaredConstructor().newInstance();
        }
        catch (ReflectiveOperationException e)
        {
            throw new IllegalArgumentException(className, e);
        }
    }

    /** Creates the module frame of that class, with this frame as its parent. */
    public KrtMenuModulFrame createChildFrame(String className)
    {
        KrtMenuModulFrame child = createFrame(className);
        child.parentFrame = this;
        return child;
    }

    public KrtMenuModulFrame getParentFrame()
    {
        return parentFrame;
    }

    public static void main(String[] args)
    {
        SwingUtilities.invokeLater(() -> createFrame(args[0]).setVisible(true));
    }
}
