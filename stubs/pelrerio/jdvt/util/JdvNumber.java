/* Stand-in for the JDV toolkit's JdvNumber: only named by TajSzemelyInterface. */
package pelrerio.jdvt.util;

public class JdvNumber
{
}
