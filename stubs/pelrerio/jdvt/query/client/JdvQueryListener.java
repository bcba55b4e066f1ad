/* Stand-in for the JDV toolkit's JdvQueryListener: told when a model has loaded its rows. */
package pelrerio.jdvt.query.client;

public interface JdvQueryListener
{
    void hitsLoaded(JdvQueryEvent e);
}
