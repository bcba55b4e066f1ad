/* Stand-in for the JDV toolkit's JdvTextField: a JTextField that refuses input past
   its length and, when set so, anything but digits. */
package pelrerio.jdvt.gui;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class JdvTextField extends JTextField
{
    private int maxNrOfChars = Integer.MAX_VALUE;
    private boolean onlyNumber;

    public JdvTextField()
    {
        setDocument(new PlainDocument()
        {
            public void insertString(int offs, String str, AttributeSet a) throws BadLocationException
            {
                if (str == null || getLength() + str.length() > maxNrOfChars
                        || (onlyNumber && !str.matches("[0-9]*")))
                    return;
                super.insertString(offs, str, a);
            }
        });
    }

    public void setMaxNrOfChars(int maxNrOfChars)
    {
        this.maxNrOfChars = maxNrOfChars;
    }

    public void setOnlyNumber(boolean onlyNumber)
    {
        this.onlyNumber = onlyNumber;
    }
}
