/* Stand-in for the JDV toolkit's JdvDateTime: only named by TajSzemelyInterface. */
package pelrerio.jdvt.util;

public class JdvDateTime
{
}
