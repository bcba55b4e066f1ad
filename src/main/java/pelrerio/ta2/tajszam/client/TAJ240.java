/*
 * Swing frame that lets a user list TAJ validity-change notifications for one TAJ number and
 * download a selected one as a PDF. The constructor builds the table model first, then the
 * widgets, then wires the table; the Keres button turns the filter fields into an Oracle query
 * that the paged model loads, and hitsLoaded reacts when rows arrive. The TAJ number can also come
 * from a child TAJ101 search window through setTajszam, after which formWindowClosed copies it
 * into the input field. The download reads the row remembered by valueChanged, checks its status
 * code, fetches the bytes through Kereses09BfClient and opens them with the desktop's default
 * application.
 */
package pelrerio.ta2.tajszam.client;

import pelrerio.jdvt.gui.JdvButton;
import pelrerio.jdvt.gui.JdvButtonKilep;
import pelrerio.jdvt.gui.JdvDatePanel;
import pelrerio.jdvt.gui.JdvLabel;
import pelrerio.jdvt.gui.JdvMessage;
import pelrerio.jdvt.gui.JdvPanel;
import pelrerio.jdvt.gui.JdvScrollPane;
import pelrerio.jdvt.gui.JdvStatusBarPanel;
import pelrerio.jdvt.gui.JdvTable;
import pelrerio.jdvt.gui.JdvTextField;
import pelrerio.jdvt.query.client.JdvQueryClient;
import pelrerio.jdvt.query.client.JdvQueryEvent;
import pelrerio.jdvt.query.client.JdvQueryListener;
import pelrerio.jdvt.query.client.JdvQueryTableModel;
import pelrerio.krt.menu.client.KrtMenuModulFrame;
import pelrerio.ta2.bszj09.client.Kereses09BfClient;
import pelrerio.ta2.lekerdezes.client.LekerdezesInterface;
import pelrerio.ta2.lekerdezes.client.TAJ101;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Category;

/**
 * TAJ klienskezelo.
 */
public class TAJ240 extends KrtMenuModulFrame implements ActionListener, 
                                                         JdvQueryListener, 
                                                         ListSelectionListener, 
                                                         LekerdezesInterface
{
    private static final Category log = Category.getInstance(TAJ240.class);

    /**
     * Shared by the table, which displays it, and by this frame, which sets its SQL and listens
     * for loaded hits.
     */
    private JdvQueryTableModel ertesitesekModel = new JdvQueryTableModel();
    private Kereses09BfClient kereses09Bf = new Kereses09BfClient();

    /**
     * Holds the lowest selected row index, or -1 after the selection is cleared; until the first
     * selection event it stays at the int default 0.
     */
    private int selectedRow;
    /**
     * The number used by the query; clickKeres and setTajszam overwrite it, and formWindowClosed
     * treats null as "no result".
     */
    private String tajSzam = "";
    /**
     * Id of the notification last chosen for download, read from column 0 of the selected row.
     */
    private BigDecimal ertesitesId;

    private JdvPanel adatPanel;
    private JdvTextField azonositoField;
    private JdvPanel buttonPanel;
    private JdvButton ertLetoltesButton;
    private JdvTable ertesitesekTable;
    private JdvPanel felsoPanel;
    private JdvPanel foPanel;
    private JdvScrollPane gridScrollPane;
    private JdvDatePanel igDatePanel;
    private JdvLabel jdvLabel1;
    private JdvLabel jdvLabel2;
    private JdvLabel jdvLabel3;
    private JdvLabel jdvLabel4;
    private JdvLabel jdvLabel5;
    private JdvLabel jdvLabel6;
    private JdvLabel jdvLabel8;
    private JdvButton keresButton;
    private JdvButtonKilep kilepButton;
    private JdvStatusBarPanel statusBarPanel;
    private JdvButton tajKeresesButton;
    private JdvTextField tajSzamField;
    private JdvDatePanel tolDatePanel;

    /**
     * The order matters: the model must exist before initComponents hands it to the table, and
     * afterInitComponents needs the finished table for widths, listeners and the status bar.
     */
    public TAJ240()
    {
        beforeInitComponents();
        initComponents();
        afterInitComponents();
    }

    /**
     * This method is called from within the constructor
     */
    private void initComponents() 
    {//GEN-BEGIN:initComponents
        foPanel = new JdvPanel();
        adatPanel = new JdvPanel();
        felsoPanel = new JdvPanel();
        jdvLabel1 = new JdvLabel();
        jdvLabel2 = new JdvLabel();
        jdvLabel8 = new JdvLabel();
        tajSzamField = new JdvTextField();
        tajKeresesButton = new JdvButton();
        jdvLabel3 = new JdvLabel();
        azonositoField = new JdvTextField();
        jdvLabel5 = new JdvLabel();
        tolDatePanel = new JdvDatePanel();
        jdvLabel6 = new JdvLabel();
        igDatePanel = new JdvDatePanel();
        jdvLabel4 = new JdvLabel();
        gridScrollPane = new JdvScrollPane();
        ertesitesekTable = new JdvTable();
        buttonPanel = new JdvPanel();
        keresButton = new JdvButton();
        ertLetoltesButton = new JdvButton();
        kilepButton = new JdvButtonKilep();
        statusBarPanel = new JdvStatusBarPanel();

        setTitle("Ügyfélkapura küldött TAJ érvényváltozás értesítések megtekintése");
        setName("TAJ240");
        foPanel.setLayout(new BorderLayout());

        adatPanel.setLayout(new BorderLayout());

        // With a null layout, every child of this panel is placed only by the setBounds call that
        // follows it.
        felsoPanel.setPreferredSize(new Dimension(792, 160));
        felsoPanel.setLayout(null);

        jdvLabel1.setText("TAJ szám");
        felsoPanel.add(jdvLabel1);
        jdvLabel1.setBounds(30, 50, 120, 19);

        jdvLabel2.setText("Lekérdezési feltételek megadása");
        jdvLabel2.setFont(new Font("SansSerif", Font.BOLD, 14));
        felsoPanel.add(jdvLabel2);
        jdvLabel2.setBounds(20, 10, 320, 19);

        jdvLabel8.setText("Lekérdezés eredménye");
        jdvLabel8.setFont(new Font("SansSerif", Font.BOLD, 14));
        felsoPanel.add(jdvLabel8);
        jdvLabel8.setBounds(20, 130, 320, 20);

        // The TAJ field takes at most 9 digits and no other characters.
        tajSzamField.setMaxNrOfChars(9);
        tajSzamField.setOnlyNumber(true);
        tajSzamField.setPreferredSize(new Dimension(100, 24));
        felsoPanel.add(tajSzamField);
        tajSzamField.setBounds(100, 50, 100, 24);

        tajKeresesButton.setMnemonic('T');
        tajKeresesButton.setText("TAJ keresés");
        tajKeresesButton.setPreferredSize(new Dimension(103, 25));
        tajKeresesButton.addActionListener(this);

        felsoPanel.add(tajKeresesButton);
        tajKeresesButton.setBounds(220, 50, 110, 25);

        jdvLabel3.setText("Azonosító");
        felsoPanel.add(jdvLabel3);
        jdvLabel3.setBounds(30, 90, 120, 19);

        // The id filter takes up to 15 digits, which getSqlErtesitesek passes to to_number.
        azonositoField.setMaxNrOfChars(15);
        azonositoField.setOnlyNumber(true);
        azonositoField.setPreferredSize(new Dimension(100, 24));
        felsoPanel.add(azonositoField);
        azonositoField.setBounds(100, 90, 100, 24);

        jdvLabel5.setText("Kiértesítés idő:");
        felsoPanel.add(jdvLabel5);
        jdvLabel5.setBounds(360, 50, 120, 19);

        felsoPanel.add(tolDatePanel);
        tolDatePanel.setBounds(460, 50, 89, 26);

        jdvLabel6.setText("-tól");
        felsoPanel.add(jdvLabel6);
        jdvLabel6.setBounds(550, 50, 30, 19);

        felsoPanel.add(igDatePanel);
        igDatePanel.setBounds(580, 50, 89, 26);

        jdvLabel4.setText("-ig");
        felsoPanel.add(jdvLabel4);
        jdvLabel4.setBounds(670, 50, 30, 19);

        adatPanel.add(felsoPanel, BorderLayout.NORTH);

        ertesitesekTable.setModel(ertesitesekModel);
        gridScrollPane.setViewportView(ertesitesekTable);

        adatPanel.add(gridScrollPane, BorderLayout.CENTER);

        foPanel.add(adatPanel, BorderLayout.CENTER);

        keresButton.setMnemonic('r');
        keresButton.setText("Keres");
        keresButton.setPreferredSize(new Dimension(90, 25));
        keresButton.addActionListener(this);

        buttonPanel.add(keresButton);

        ertLetoltesButton.setMnemonic('J');
        ertLetoltesButton.setText("Értesítés letöltése");
        ertLetoltesButton.setPreferredSize(new Dimension(170, 25));
        ertLetoltesButton.addActionListener(this);
        // The button gets two listeners: this frame, whose actionPerformed starts
        // clickErtLetoltes, and an anonymous one that forwards to
        // ertLetoltesButtonActionPerformed.
        ertLetoltesButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                ertLetoltesButtonActionPerformed(evt);
            }
        });

        buttonPanel.add(ertLetoltesButton);

        buttonPanel.add(kilepButton);

        foPanel.add(buttonPanel, BorderLayout.SOUTH);

        getContentPane().add(foPanel, BorderLayout.CENTER);

        getContentPane().add(statusBarPanel, BorderLayout.SOUTH);

        // Centers the fixed 800x600 window; on a 1920x1080 screen the origin is (560, 240).
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        setBounds((screenSize.width - 800) / 2, (screenSize.height - 600) / 2, 800, 600);
    }//GEN-END:initComponents

    private void ertLetoltesButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_ertLetoltesButtonActionPerformed
    }//GEN-LAST:event_ertLetoltesButtonActionPerformed

    //
    //        METHOD-OK
    //--------------------------------------------
    //
    /**
     * Letrehozzuk a grid modelljet. Ha bovitjuk az oszlopok szamat, akkor itt
     * kell csinalni, aztan meg a selectekben
     */
    private void beforeInitComponents()
    {
        // Columns, paging and the query listener are set on the model here, before any table uses
        // it.
        createErtesitesekModel();
    }

    private void afterInitComponents()
    {
        initErtesitesekTable();
        // Each selection change updates selectedRow, which the download step reads later.
        ertesitesekTable.getSelectionModel().addListSelectionListener(this);
        
        statusBarPanel.setFrame(getName());
        statusBarPanel.registerJTable(ertesitesekTable);
    }

    /**
     * Alap lekerdezes elkeszitese megadott szuroparameterekkel
     */
    private String getSqlErtesitesek()
    {
        // Builds the query from tajSzam and the three optional filters; clickKeres must store
        // tajSzam first, because this method reads the field, not the text box.
        StringBuffer sb = new StringBuffer();

        // The decode calls turn the stored codes into Hungarian labels, and a code with no match
        // becomes null; the raw feldolgozas_statusz is selected again at the end so the download
        // step can test the code itself.
        sb.append(" select t.id, to_char(t.letrehozas_ido,'yyyy.mm.dd hh24:mi:ss') as letrehozas_ido");
        sb.append("       ,decode(t.erv_valt_tipus,'ERVENYTELENITES','Érvénytelenítés' ");
        sb.append("                               ,'ERVENYESITES','Érvényesítés') as ertesites_tipus ");
        sb.append("       ,decode(t.feldolgozas_statusz,'RG','Feldolgozásra vár' ");
        sb.append("                                    ,'FT','Feldolgozás alatt' ");
        sb.append("                                    ,'FH','Feldolgozás hibás' ");
        sb.append("                                    ,'FK','Feldolgozás kész') as feldolgozas_statusz_nev ");
        sb.append("       ,t.taj_szam ");
        sb.append("       ,t.erv_valt_datum ");
        // If an outgoing-notice id exists the state reads "sent", otherwise the stored error text
        // is shown, and if that is also null it reads "waiting to be sent".
        sb.append("       ,nvl(nvl2(t.ertesites_kikuldes_id,'Értesítés elküldve',t.hiba),'Kiküldésre vár') as ertesites_allapot ");
        sb.append("       ,t.feldolgozas_statusz ");
        sb.append(" from   taj_szm_erv_valt_ertesitesek t ");
        sb.append("        left join ");
        sb.append("        taj_szm_szemelyek s ");
        sb.append("        on t.taj_szam = s.taj ");
        // The constant true condition lets every filter below start with "and" whether or not
        // earlier filters were added.
        sb.append(" where  1=1 ");
        // aposztrofok duplazasa, hogy a TAJ szam ne torhesse meg az SQL literalt
        sb.append(" and t.taj_szam = " + "'" + (tajSzam == null ? null : tajSzam.replace("'", "''")) + "'");

        // An empty id field adds no filter; any value is compared to the id as a number.
        if (!"".equals(azonositoField.getText())) 
            sb.append(" and t.id = to_number('" + 
                      azonositoField.getText().replace("'", "''") + "')");

        // trunc drops the time, so both date bounds include the whole day; the panels must give
        // dates as yyyy.mm.dd to match the format mask.
        if (!"".equals(tolDatePanel.getDateStr())) 
            sb.append(" and trunc(t.letrehozas_ido) >= to_date('" + 
                      tolDatePanel.getDateStr().replace("'", "''") + "','yyyy.mm.dd')");

        if (!"".equals(igDatePanel.getDateStr()))
            sb.append(" and trunc(t.letrehozas_ido) <= to_date('" + 
                      igDatePanel.getDateStr().replace("'", "''") + "','yyyy.mm.dd')");

        return sb.toString();
    }

    private void createErtesitesekModel() 
    {
        // The internal names must match, in order, the aliases in the select list, and the seven
        // display names added below line up with them by position.
        ertesitesekModel.setInternalColumnNames(new String[]
                { "ID", 
                  "LETREHOZAS_IDO", 
                  "ERTESITES_TIPUS", 
                  "FELDOLGOZAS_STATUSZ_NEV",
                  "TAJ_SZAM", 
                  "ERV_VALT_DATUM", 
                  "ERTESITES_ALLAPOT"});
        ertesitesekModel.setColumnCount(7);

        ertesitesekModel.addColumnName("Azonosító");
        ertesitesekModel.addColumnName("Létrehozás idő");
        ertesitesekModel.addColumnName("Típus");
        ertesitesekModel.addColumnName("Feldolgozás állapot");
        ertesitesekModel.addColumnName("TAJ szám");
        ertesitesekModel.addColumnName("Változás dátuma");
        ertesitesekModel.addColumnName("Értesítés állapota");

        ertesitesekModel.setAllColumnClasses(Object.class);
        // At most 1000 rows are fetched, shown in pages of 50.
        ertesitesekModel.setMaxRows(1000);
        ertesitesekModel.setPageSize(50);
        ertesitesekModel.setQueryClient(new JdvQueryClient());
        ertesitesekModel.addQueryListener(this);

    }

    private void initErtesitesekTable() 
    {
        // Passes the frame's first registered key listener to the table so keys pressed inside the
        // grid reach it; this requires at least one KeyListener on the frame.
        KeyListener[] ls = getListeners(KeyListener.class);
        ertesitesekTable.addKeyListener(ls[0]);

        // Preferred widths for the seven visible columns, by index in the order set in
        // createErtesitesekModel.
        ertesitesekTable.getColumnModel().getColumn(0).setPreferredWidth(190);
        ertesitesekTable.getColumnModel().getColumn(1).setPreferredWidth(300);
        ertesitesekTable.getColumnModel().getColumn(2).setPreferredWidth(190);
        ertesitesekTable.getColumnModel().getColumn(3).setPreferredWidth(250);
        ertesitesekTable.getColumnModel().getColumn(4).setPreferredWidth(200);
        ertesitesekTable.getColumnModel().getColumn(5).setPreferredWidth(170);
        ertesitesekTable.getColumnModel().getColumn(6).setPreferredWidth(400);
    }

    public void actionPerformed(ActionEvent actionEvent)
    {
         // Each button is told apart by comparing action commands, which in Swing default to the
         // button text when none is set, so renaming a button keeps the dispatch working.
         String command = actionEvent.getActionCommand();
         log.info(command);

         if (command.equals(keresButton.getActionCommand())) {
             clickKeres();
         } else if (command.equals(ertLetoltesButton.getActionCommand())) {
             clickErtLetoltes();
         } else if (command.equals(tajKeresesButton.getActionCommand())) {
             clickTajKereses();
         }

    }

    public void hitsLoaded(JdvQueryEvent e)
    {
        // Removes the progress message that clickKeres shows before loading.
        JdvMessage.clearMessage();

        if (e.getSource() == ertesitesekModel)
            {
                 // Only results of this frame's own model are checked, and an empty result gets an
                 // explicit notice instead of a blank grid.
                 if (ertesitesekModel.getRowCount() == 0)
                    {
                         try 
                         {
                             JdvMessage.infoMsg(this, "Nem található értesítés a megadott TAJ számhoz");
                         } 
                         catch (Exception ex) 
                         {
                             ex.printStackTrace();
                         }
                     }
             }
    }

    // Keresés indítása a megadott TAJ számra
    //
    private void clickKeres()              
    {
        // The search needs a non-empty TAJ field; the id and date filters are optional.
        if (!validFrame()) 
        {
            JdvMessage.infoMsg(this, "Nincs megadva TAJ szám a kereséshez");

            return;
        }

        tajSzam = tajSzamField.getText();

        // The SQL is rebuilt on every search, so changed filter fields take effect on the next
        // click.
        ertesitesekModel.setSql(getSqlErtesitesek());

        JdvMessage.showMessage(this, "               Az adatok letöltése folyamatban van!              ");
        // Loading continues on its own, and hitsLoaded is called when the rows arrive.
        ertesitesekModel.loadHits();
    }

    /**
     * Kezeli, ha kijeloles
     */
    public void valueChanged(ListSelectionEvent e)
    {
        ListSelectionModel lsm = (ListSelectionModel) e.getSource();
        // getMinSelectionIndex gives the first selected row, or -1 when nothing is selected.
        selectedRow = lsm.getMinSelectionIndex();

    }

    private void clickErtLetoltes()
    {

        // With no selection the first row is used, so a single-row result can be downloaded
        // without clicking a row.
        if (selectedRow == -1)
            selectedRow = 0;

        ertesitesId = (BigDecimal) ertesitesekModel.getValueAt(selectedRow, 0);

        // Index 7 is the raw feldolgozas_statusz code selected after the seven displayed columns.
        String statusz = (String) ertesitesekModel.getValueAt(selectedRow, 7);
        System.out.println(statusz);

        // Only the code FK, labelled "Feldolgozás kész" by the query, allows a download; e.g. RG
        // or FH stops here with a message.
        if (!"FK".equals(statusz)) 
        {
            JdvMessage.infoMsg(this, "A kiválasztott sorhoz nincs letölthető értesítés");

            return;
        }

        byte[] b = null;
        try 
        {
            // A failed fetch is shown to the user, and the method returns before any file is
            // written.
            b = kereses09Bf.TajErvValtErtesitesLetoltes(ertesitesId);
        } 
        catch (Exception e) 
        {
            e.printStackTrace();
            JdvMessage.errorMsg(this, e.toString());
            return;
        }
        try {
            // Each download overwrites the same fixed file, and try-with-resources closes the
            // stream before the file is opened.
            try (FileOutputStream fileOutputStream = new FileOutputStream("C:\\temp\\TAJ_erv_valt.pdf")) {
              fileOutputStream.write(b);
            }
              // Desktop.open hands the file to the system's default viewer for PDF files.
              Desktop desktop = Desktop.getDesktop();

              File file = new File("C:\\temp\\TAJ_erv_valt.pdf");
              desktop.open(file);

        } catch (Exception e) {
            e.printStackTrace();
            JdvMessage.errorMsg(this, e.toString());
        }

    }

    /**
     * Megnezi, hogy eleg adatot adtak-e meg a TAJ sz. kereseshez
     */
    private boolean validFrame()
    {
        try 
        {
            // Only emptiness is checked here; the field itself limits the input to at most nine
            // digits.
            if (!"".equals(tajSzamField.getText())) 
            {
                return true;
            }

            return false;
        } 
        catch (Exception jbe) 
        {
            JdvMessage.errorMsg(this, jbe.toString());
            return false;
        }
    }

    /**
     * Hivja a TAJ101 lekerdezo ablakot
     */
    private void clickTajKereses()
    {
        // The child frame is created through the menu frame by its class name and cast to TAJ101;
        // the mode value 9 is passed to it unchanged.
        TAJ101 taj101 = (TAJ101) createChildFrame("pelrerio.ta2.lekerdezes.client.TAJ101");
        taj101.setHivasiMod(9);
        taj101.setVisible(true);
        // The listener is added after setVisible, so the field is updated only when the child
        // window is closed.
        taj101.addWindowListener(new WindowAdapter() 
        {
            public void windowClosed(WindowEvent evt) 
            {
                formWindowClosed(evt);
            }
        });

    }

    private void formWindowClosed(WindowEvent evt)
    {
        // A null tajSzam, which setTajszam can store, is taken to mean the search found nothing,
        // and the input field is left as it is.
        if (tajSzam == null)
        {
            JdvMessage.infoMsg(this, "Az indított keresésre nincs találat!");
            return;
        }

        tajSzamField.setText(tajSzam);
    }

    public void setTajszam(String tajszam)
    {
        // Sets only the field; the text box changes when formWindowClosed runs, and the query when
        // clickKeres runs.
        this.tajSzam = tajszam;
    }

}
