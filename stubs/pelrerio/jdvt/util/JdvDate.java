/* Stand-in for the JDV toolkit's JdvDate: only named by TajSzemelyInterface. */
package pelrerio.jdvt.util;

public class JdvDate
{
}
