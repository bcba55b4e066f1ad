/*
 * Declares a remote business contract, extending JdvBf, for TAJ person records identified by
 * JdvNumber ids: a combined lookup, builders for name objects, insertion and changes of persons,
 * merging of duplicates, batch handling tied to a feedback id, and lists of foreign residences by
 * county. Every method declares JdvBfException, so each call must handle it. Several inputs are
 * typed only as Object, so their accepted runtime types are set by the implementing class.
 */
package pelrerio.ta2.tajszam;

import pelrerio.jdvt.bf.JdvBf;
import pelrerio.jdvt.bf.JdvBfException;
import pelrerio.jdvt.util.JdvDate;
import pelrerio.jdvt.util.JdvDateTime;
import pelrerio.jdvt.util.JdvNumber;
import pelrerio.ta2.taj101.CsupaszNev;
import pelrerio.ta2.taj101.KulfLakohely;
import pelrerio.ta2.taj101.ViseltNev;

import java.util.List;

public interface TajSzemelyInterface extends JdvBf {

    /**
     *    Egy személy mindenféle tajszámainak
     * lekérdezése
     */
    public TajTeljesSzemelyInfo getTeljesSzemelyInfo(
            JdvNumber azonosito,
            int minSzemelyStatusz,
            short minTajStatusz,
            JdvNumber ugyfelKategoriaId,
            JdvNumber ugyfelId) 
        throws JdvBfException;
    
    /**
     * Takes a family name together with a ViseltNev, which setViseltNev can assemble from separate
     * name parts, and returns a CsupaszNev.
     */
    public CsupaszNev setCsupaszViseltNev(
            String csaladiNev, 
            ViseltNev viseltNev)
    throws JdvBfException;

    public ViseltNev setViseltNev(
            String titulus,
            String vezeteknev,
            String tovabbiVezeteknev,
            String keresztnev,
            String tovabbiKeresztnev,
            String leanyNevVezeteknev,
            String leanyNevKeresztnev)
    throws JdvBfException;
    
    /**
     * Accepts the person data as a plain Object and returns a String.
     */
    public String szemelyFelvitel(Object szemelyInfo)
        throws JdvBfException;

    public void szemelyModositas(
            Object nevAdatok,
            JdvNumber tajSzemelyId,
            JdvDateTime szemelyModDatuma)
        throws JdvBfException;

    /**
     * Callers must pass both the wrong and the correct person id.
     */
    public void szemelyHibaModositas(
            JdvNumber hibasTajSzemelyId,
            JdvNumber joTajSzemelyId,
            String hibasIktSzam,
            final String jelentesMegjegyzes)
        throws JdvBfException;

    public void updateIktatoSzamTetel(
            JdvNumber tajTetelId,
            String iktatoSzam)
        throws JdvBfException;
    
    public void duplaTajMegszuntetes(
            TajTeljesSzemelyInfo jovahagyasFelvittelSzemely, 
            TajTeljesSzemelyInfo jovahagyasHajtoSzemely) 
        throws JdvBfException;
    
    /**
     * Returns a count for a feedback id; bmkSzemelyFeldolgozas takes the same id but returns
     * nothing.
     */
    public int bmkSzemelyTetelek(
            final JdvNumber visszajelzesId) 
        throws JdvBfException;
    
    public void bmkSzemelyFeldolgozas(
            final JdvNumber visszajelzesId) 
        throws JdvBfException;
    
    /**
     * Returns a raw array of untyped lists, so callers must cast both the lists and their
     * elements.
     */
    public List[] getJogcimEsErvenytelenitestajOkListak() 
        throws JdvBfException;

    public void kulfLakohelyRogizites(
            List<KulfLakohely> kulfCimek, 
            String letrehozasMegye) 
        throws JdvBfException;

    public List<KulfLakohely> getKulfLakohelyLista(final String megye) 
        throws JdvBfException;

    public JdvDate getUjraervHatarDatum() throws JdvBfException;

    public boolean isMegyeUjraervenyesitheti(String megyekod) 
        throws JdvBfException;

    public boolean isVanBSZJAdatrogzitoje(final JdvNumber szemelyId) 
        throws JdvBfException;
    
}
