/* Stand-in for the JDV toolkit's business-facade marker interface. */
package pelrerio.jdvt.bf;

public interface JdvBf
{
}
