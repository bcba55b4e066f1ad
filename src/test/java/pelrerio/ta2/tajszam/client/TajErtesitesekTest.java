/*
 * Drives the TAJ240 and TAJ241 module frames through their Swing components against an in-memory
 * H2 database in Oracle mode. The database is seeded once with two people, one employer and three
 * notifications in each table. Frames are created by class name. Components are found by type and
 * index, or by button text, in a depth-first walk, and UI actions run on the event thread through
 * invokeAndWait. uzenet is the exception: it clicks from a later event and polls for modal
 * dialogs, closing them so that the click can finish. After each test every window is disposed, so
 * each test sees only its own frames.
 */
package pelrerio.ta2.tajszam.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import pelrerio.jdvt.gui.JdvDatePanel;
import pelrerio.jdvt.gui.JdvTextField;
import pelrerio.krt.menu.client.KrtMenuModulFrame;
import pelrerio.ta2.lekerdezes.client.TAJ101;

/**
 * TAJ240 es TAJ241 feladatai, a menu modul frame-jen at, memoriabeli H2 adatbazison.
 */
public class TajErtesitesekTest
{
    /**
     * Both frames are expected to share one layout. Text field 0 is the TAJ and field 1 the id,
     * date panels 0 and 1 are the from and to dates, and the buttons carry the texts used below.
     */
    private static final String[] FRAMES = { "pelrerio.ta2.tajszam.client.TAJ240", "pelrerio.ta2.tajszam.client.TAJ241" };

    @BeforeClass
    public static void adatbazis() throws Exception
    {
        // DB_CLOSE_DELAY=-1 keeps the in-memory database alive after this connection closes, so
        // the seeded rows remain for the frames' own connections. INIT runs taj_schema.sql when a
        // connection opens.
        System.setProperty("jdvt.db.url",
                "jdbc:h2:mem:taj;MODE=Oracle;DB_CLOSE_DELAY=-1;INIT=RUNSCRIPT FROM 'classpath:taj_schema.sql'");
        try (Connection con = DriverManager.getConnection(System.getProperty("jdvt.db.url")))
        {
            // Person 123456788 has ids 1 and 2 in each table, with id 2 created a month after id
            // 1. Person 111111110 has only id 3. Only id 1 in each table carries a document.
            for (String sql : new String[] {
                    "insert into taj_szm_szemelyek values ('123456788', 'Kovács Anna')",
                    "insert into taj_szm_szemelyek values ('111111110', 'Nagy Béla')",
                    "insert into foglalk_foglalkoztatok_view values ('F1', 'Minta Kft.')",
                    "insert into taj_szm_erv_valt_ertesitesek (id, letrehozas_ido, erv_valt_tipus, feldolgozas_statusz,"
                            + " taj_szam, ertesites_kikuldes_id, hiba, dokumentum) values"
                            + " (1, timestamp '2026-03-04 10:00:00', 'ERVENYESITES', 'FK', '123456788', 5, null, X'0102'),"
                            + " (2, timestamp '2026-04-04 10:00:00', 'ERVENYTELENITES', 'FH', '123456788', null, 'Hibás cím', null),"
                            + " (3, timestamp '2026-03-04 10:00:00', 'ERVENYESITES', 'RG', '111111110', null, null, null)",
                    "insert into taj_bsj_jgv_valt_ertesitesek (id, letrehozas_ido, jgv_valt_uj_jgv, jgv_valt_jgv_torles,"
                            + " feldolgozas_statusz, taj_szam, apeh_iktatoszam, neak_sorszam, bejelento_foglalkoztato, dokumentum) values"
                            + " (1, timestamp '2026-03-04 10:00:00', 7, null, 'FK', '123456788', null, 'N-1', 'F1', X'0304'),"
                            + " (2, timestamp '2026-04-04 10:00:00', null, 7, 'FT', '123456788', 'A-2', 'N-2', 'F1', null),"
                            + " (3, timestamp '2026-03-04 10:00:00', null, null, 'RG', '111111110', null, 'N-3', 'F1', null)" })
                con.createStatement().execute(sql);
        }
    }

    @After
    public void bezaras() throws Exception
    {
        // Closing every window, including TAJ101 windows and leftover dialogs, stops later
        // Window.getWindows lookups from finding stale frames.
        edt(() -> { for (Window w : Window.getWindows()) w.dispose(); });
    }

    @Test
    public void taj240Kereses() throws Exception
    {
        KrtMenuModulFrame frame = nyit(FRAMES[0]);
        int[] oszlopok = { 0, 2, 3, 4, 6 };
        keres(frame, "123456788", "", "", "");
        // The frame shows codes from the seed rows as display text; for example, ERVENYESITES with
        // FK shows as "Érvényesítés" and "Feldolgozás kész". Id 3 belongs to another TAJ and must
        // not appear.
        assertEquals(List.of("1|Érvényesítés|Feldolgozás kész|123456788|Értesítés elküldve",
                "2|Érvénytelenítés|Feldolgozás hibás|123456788|Hibás cím"), sorok(frame, oszlopok));
        szurok(frame);
    }

    @Test
    public void taj241Kereses() throws Exception
    {
        KrtMenuModulFrame frame = nyit(FRAMES[1]);
        int[] oszlopok = { 0, 2, 3, 4, 5, 6, 8 };
        keres(frame, "123456788", "", "", "");
        // Row 1 sets only jgv_valt_uj_jgv and row 2 only jgv_valt_jgv_torles, giving "Új
        // jogviszony " (with its trailing space) and "Törlés". F1 shows as the employer name from
        // the view.
        assertEquals(List.of("1|Új jogviszony |Feldolgozás kész|123456788|Kiküldésre vár|N-1|Minta Kft.",
                "2|Törlés|Feldolgozás alatt|123456788|Kiküldésre vár|A-2|Minta Kft."), sorok(frame, oszlopok));
        szurok(frame);
    }

    @Test
    public void ertesitesLetoltes() throws Exception
    {
        // The frames are expected to write the downloaded document to these paths. Each file is
        // deleted first, so exists and readAllBytes see only what this run wrote.
        String[] fajlok = { "C:\\temp\\TAJ_erv_valt.pdf", "C:\\temp\\JGV_valt.pdf" };
        byte[][] dokumentumok = { { 1, 2 }, { 3, 4 } };
        for (int i = 0; i < FRAMES.length; i++)
        {
            File fajl = new File(fajlok[i]);
            fajl.delete();
            KrtMenuModulFrame frame = nyit(FRAMES[i]);
            // Id 2 has no document, so the click must show a message and write no file.
            keres(frame, "123456788", "2", "", "");
            JTable table = komponens(frame, JTable.class, 0);
            edt(() -> table.setRowSelectionInterval(0, 0));
            assertEquals("A kiválasztott sorhoz nincs letölthető értesítés", uzenet(gomb(frame, "Értesítés letöltése")));
            assertFalse(fajl.exists());

            keres(frame, "123456788", "1", "", "");
            edt(() -> table.setRowSelectionInterval(0, 0));
            // Any message is closed unread; the file's bytes prove that the download happened.
            uzenet(gomb(frame, "Értesítés letöltése"));
            assertArrayEquals(dokumentumok[i], Files.readAllBytes(fajl.toPath()));
            fajl.delete();

            // kijelolt sor nelkul az elso sor dokumentuma
            keres(frame, "123456788", "1", "", "");
            // The reload before this click fires a table data change, which clears the JTable's
            // selection, so no row is selected here.
            uzenet(gomb(frame, "Értesítés letöltése"));
            assertArrayEquals(dokumentumok[i], Files.readAllBytes(fajl.toPath()));
            fajl.delete();
        }
    }

    @Test
    public void tajKereses() throws Exception
    {
        for (String frameNev : FRAMES)
        {
            KrtMenuModulFrame frame = nyit(frameNev);
            // The frame is expected to open TAJ101 in call mode 9 as its child, so that Átvétel
            // writes into the frame's TAJ field.
            TAJ101 taj101 = taj101(frame);
            // "kov" matches only Kovács Anna, because the search matches name prefixes
            // case-insensitively.
            edt(() -> komponens(taj101, JdvTextField.class, 0).setText("kov"));
            edt(gomb(taj101, "Keres")::doClick);
            edt(gomb(taj101, "Átvétel")::doClick);
            // This empty task runs only after the events posted by the clicks, so the field is
            // read after they have been handled.
            edt(() -> { });
            assertEquals("123456788", komponens(frame, JdvTextField.class, 0).getText());

            // Átvétel closed the first TAJ101, so a new one is opened.
            TAJ101 ujTaj101 = taj101(frame);
            edt(() -> komponens(ujTaj101, JdvTextField.class, 0).setText("Senki"));
            // "Senki" matches nobody. The empty result reaches the frame as null, and the frame is
            // expected to show this message.
            assertEquals("Az indított keresésre nincs találat!", uzenet(gomb(ujTaj101, "Keres")));
        }
    }

    @Test
    public void keresesHibaAgak() throws Exception
    {
        for (String frameNev : FRAMES)
        {
            KrtMenuModulFrame frame = nyit(frameNev);
            keres(frame, "123456788", "", "", "");
            edt(() -> komponens(frame, JdvTextField.class, 0).setText(""));
            assertEquals("Nincs megadva TAJ szám a kereséshez", uzenet(gomb(frame, "Keres")));
            // A search with an empty TAJ must leave the earlier two rows in the table.
            assertEquals(2, sorok(frame, 0).size());

            edt(() -> komponens(frame, JdvTextField.class, 0).setText("999999999"));
            assertEquals("Nem található értesítés a megadott TAJ számhoz", uzenet(gomb(frame, "Keres")));
        }
    }

    @Test
    public void kilep() throws Exception
    {
        for (String frameNev : FRAMES)
        {
            KrtMenuModulFrame frame = nyit(frameNev);
            edt(gomb(frame, "Kilép")::doClick);
            // dispose makes a frame non-displayable, so this proves that Kilép closed it.
            assertFalse(frame.isDisplayable());
        }
    }

    /** Az azonosito es a letrehozas datuma szerinti szukites (a tol es az ig nap is benne van). */
    private static void szurok(KrtMenuModulFrame frame) throws Exception
    {
        keres(frame, "123456788", "2", "", "");
        assertEquals(List.of("2"), sorok(frame, 0));
        // Id 1 was created on 2026.03.04 and id 2 on 2026.04.04. A from date of 03.05 keeps only
        // id 2.
        keres(frame, "123456788", "", "2026.03.05", "");
        assertEquals(List.of("2"), sorok(frame, 0));
        // Id 1 was made at 10:00 on this day and is still kept, so the to date counts the whole
        // day.
        keres(frame, "123456788", "", "", "2026.03.04");
        assertEquals(List.of("1"), sorok(frame, 0));
    }

    private static KrtMenuModulFrame nyit(String className) throws Exception
    {
        // The one-element array lets the lambda running on the event thread hand the frame back.
        // invokeAndWait returns only after the lambda has finished.
        KrtMenuModulFrame[] frame = new KrtMenuModulFrame[1];
        edt(() -> { frame[0] = KrtMenuModulFrame.createFrame(className); frame[0].setVisible(true); });
        return frame[0];
    }

    private static TAJ101 taj101(KrtMenuModulFrame frame) throws Exception
    {
        edt(gomb(frame, "TAJ keresés")::doClick);
        // isShowing skips TAJ101 windows that were already disposed earlier in the same test.
        for (Window w : Window.getWindows())
            if (w instanceof TAJ101 && w.isShowing())
                return (TAJ101) w;
        throw new AssertionError("TAJ101 nem nyílt meg");
    }

    private static void keres(KrtMenuModulFrame frame, String taj, String id, String tol, String ig) throws Exception
    {
        // All fields are set and Keres is clicked in one event-thread task, so the click's
        // listeners run before keres returns.
        edt(() ->
        {
            komponens(frame, JdvTextField.class, 0).setText(taj);
            komponens(frame, JdvTextField.class, 1).setText(id);
            // A date is typed into the first JTextField inside each date panel.
            komponens(komponens(frame, JdvDatePanel.class, 0), JTextField.class, 0).setText(tol);
            komponens(komponens(frame, JdvDatePanel.class, 1), JTextField.class, 0).setText(ig);
            gomb(frame, "Keres").doClick();
        });
    }

    /** A tabla sorai, a megadott oszlopok "|"-vel osszefuzve, rendezve. */
    private static List<String> sorok(KrtMenuModulFrame frame, int... oszlopok)
    {
        JTable table = komponens(frame, JTable.class, 0);
        List<String> sorok = new ArrayList<>();
        for (int sor = 0; sor < table.getRowCount(); sor++)
        {
            List<String> ertekek = new ArrayList<>();
            for (int oszlop : oszlopok)
                ertekek.add(String.valueOf(table.getModel().getValueAt(sor, oszlop)));
            sorok.add(String.join("|", ertekek));
        }
        // Sorting makes the comparison independent of the frames' row order. Strings sort by
        // character, so "10" comes before "2".
        sorok.sort(null);
        return sorok;
    }

    /** Megnyomja a gombot, es bezarja a megjeleno modalis uzeneteket; az elso szovege, vagy null, ha nem jelent meg. */
    private static String uzenet(AbstractButton gomb) throws Exception
    {
        AtomicBoolean kesz = new AtomicBoolean();
        String elso = null;
        // The click runs through invokeLater rather than invokeAndWait, because a modal dialog it
        // opens blocks it until this loop closes that dialog.
        SwingUtilities.invokeLater(() -> { gomb.doClick(); kesz.set(true); });
        // Polls up to 100 times at 50 ms, about 5 seconds, and stops early once the click has
        // finished and a message has been seen. A click that finishes without any dialog waits the
        // full time and returns null.
        for (int i = 0; i < 100 && !(kesz.get() && elso != null); i++)
        {
            Thread.sleep(50);
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing())
                {
                    // The text comes from the dialog's first JOptionPane. Disposing the dialog
                    // lets the blocked click continue.
                    Object uzenet = komponens(w, JOptionPane.class, 0).getMessage();
                    edt(w::dispose);
                    // Only the first message is kept; later ones are closed and dropped.
                    elso = elso == null ? (String) uzenet : elso;
                }
        }
        if (!kesz.get())
            fail("a gomb nem fejezodott be");
        return elso;
    }

    private static AbstractButton gomb(Container c, String text)
    {
        // Returns the first button, in depth-first order, whose text matches exactly. If none
        // matches, it fails with the text as the message.
        for (AbstractButton b : komponensek(c, AbstractButton.class, new ArrayList<>()))
            if (text.equals(b.getText()))
                return b;
        throw new AssertionError(text);
    }

    private static <T> T komponens(Container c, Class<T> tipus, int index)
    {
        // index counts matches in depth-first order, with each parent before its children. An
        // index past the last match throws IndexOutOfBoundsException.
        return komponensek(c, tipus, new ArrayList<>()).get(index);
    }

    private static <T> List<T> komponensek(Container c, Class<T> tipus, List<T> talalatok)
    {
        for (Component k : c.getComponents())
        {
            if (tipus.isInstance(k))
                talalatok.add(tipus.cast(k));
            // Every Swing component is a Container, so the walk reaches nested panels, scroll
            // panes and tables.
            if (k instanceof Container)
                komponensek((Container) k, tipus, talalatok);
        }
        return talalatok;
    }

    private static void edt(Runnable r) throws Exception
    {
        // Must be called off the event thread. An exception thrown by r comes back wrapped in
        // InvocationTargetException.
        SwingUtilities.invokeAndWait(r);
    }
}
