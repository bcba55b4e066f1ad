package pelrerio.ta2.lekerdezes.client;

/**
 * A TAJ101 kereso ablakbol hivo frame: ide kerul az atvett TAJ szam.
 */
public interface LekerdezesInterface
{
    public void setTajszam(String tajszam);
}
