/* Stand-in for the JDV toolkit's JdvQueryEvent: its source is the model that loaded. */
package pelrerio.jdvt.query.client;

import java.util.EventObject;

public class JdvQueryEvent extends EventObject
{
    public JdvQueryEvent(JdvQueryTableModel source)
    {
        super(source);
    }
}
