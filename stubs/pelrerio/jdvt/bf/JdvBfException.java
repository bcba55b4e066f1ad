/* Stand-in for the JDV toolkit's business-facade exception. */
package pelrerio.jdvt.bf;

public class JdvBfException extends Exception
{
}
