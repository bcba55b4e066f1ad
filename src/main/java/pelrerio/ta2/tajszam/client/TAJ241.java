/*
 * Shows a search screen for employment-relationship change notifications tied to one TAJ number,
 * and lets the user open the PDF of a chosen notification. The user types or picks a TAJ number,
 * may narrow the search by notification ID and creation-date range, and presses Keres. clickKeres
 * then copies the TAJ into tajSzam, builds an Oracle query from the inputs, and hands it to the
 * table model, which calls hitsLoaded when the load ends. Row selection is tracked in selectedRow
 * so the download button can fetch that row's document through Kereses09BfClient. The TAJ picker
 * child window writes its result back through tajSzam when it closes.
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
 * Also acts as the action, query and selection listener for its own widgets, so every callback
 * below runs on this one frame instance.
 */
public class TAJ241 extends KrtMenuModulFrame implements ActionListener, JdvQueryListener, ListSelectionListener, LekerdezesInterface {

	private static final org.apache.log4j.Category log=org.apache.log4j.Category.getInstance(TAJ241.class);

	private JdvQueryTableModel ertesitesekModel=new JdvQueryTableModel();
	/**
	 * Shared by every download; clickErtLetoltes is its only user here.
	 */
	private Kereses09BfClient kereses09Bf = new Kereses09BfClient();
	/**
	 * Index of the first selected table row, or -1 once the selection is cleared; it stays 0 until
	 * a selection event arrives.
	 */
	private int selectedRow;
	/**
	 * Holds the TAJ the query filters on; clickKeres, setTajszam and the picker's close handler
	 * all write it, so it can differ from the text field between searches.
	 */
	private String tajSzam = "";
	/**
	 * ID of the row last chosen for download, read from model column 0.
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
	 * The model must be configured before initComponents passes it to the table, and the column
	 * widths can only be set once the table exists, hence this order.
	 */
	public TAJ241() {
	    beforeInitComponents();
	    initComponents();
	    afterInitComponents();
	 }

	// GEN-BEGIN:initComponents
	private void initComponents() {
		foPanel = new pelrerio.jdvt.gui.JdvPanel();
		adatPanel = new pelrerio.jdvt.gui.JdvPanel();
		felsoPanel = new pelrerio.jdvt.gui.JdvPanel();
		jdvLabel1 = new pelrerio.jdvt.gui.JdvLabel();
		jdvLabel2 = new pelrerio.jdvt.gui.JdvLabel();
		jdvLabel8 = new pelrerio.jdvt.gui.JdvLabel();
		tajSzamField = new pelrerio.jdvt.gui.JdvTextField();
		tajKeresesButton = new pelrerio.jdvt.gui.JdvButton();
		jdvLabel3 = new pelrerio.jdvt.gui.JdvLabel();
		azonositoField = new pelrerio.jdvt.gui.JdvTextField();
		jdvLabel4 = new pelrerio.jdvt.gui.JdvLabel();
		tolDatePanel = new pelrerio.jdvt.gui.JdvDatePanel();
		igDatePanel = new pelrerio.jdvt.gui.JdvDatePanel();
		jdvLabel5 = new pelrerio.jdvt.gui.JdvLabel();
		jdvLabel6 = new pelrerio.jdvt.gui.JdvLabel();
		gridScrollPane = new pelrerio.jdvt.gui.JdvScrollPane();
		ertesitesekTable = new pelrerio.jdvt.gui.JdvTable();
		buttonPanel = new pelrerio.jdvt.gui.JdvPanel();
		keresButton = new pelrerio.jdvt.gui.JdvButton();
		ertLetoltesButton = new pelrerio.jdvt.gui.JdvButton();
		kilepButton = new pelrerio.jdvt.gui.JdvButtonKilep();
		statusBarPanel = new pelrerio.jdvt.gui.JdvStatusBarPanel();

		setTitle("Ügyfélkapura küldött jogviszony változás értesítések megtekintése");
		setName("TAJ241");
		foPanel.setLayout(new java.awt.BorderLayout());

		adatPanel.setLayout(new java.awt.BorderLayout());

		// With a null layout every child is placed by its setBounds call, and this preferred size
		// is what reserves 160 pixels of height in the NORTH slot.
		felsoPanel.setPreferredSize(new java.awt.Dimension(792, 160));
		felsoPanel.setLayout(null);

		jdvLabel1.setText("TAJ szám");
		felsoPanel.add(jdvLabel1);
		jdvLabel1.setBounds(30, 50, 120, 19);

		jdvLabel2.setText("Lekérdezési feltételek megadása");
		jdvLabel2.setFont(new java.awt.Font("SansSerif", Font.BOLD, 14));
		felsoPanel.add(jdvLabel2);
		jdvLabel2.setBounds(20, 10, 320, 19);

		jdvLabel8.setText("Lekérdezés eredménye");
		jdvLabel8.setFont(new java.awt.Font("SansSerif", Font.BOLD, 14));
		felsoPanel.add(jdvLabel8);
		jdvLabel8.setBounds(20, 130, 320, 20);

		// Limits input to at most nine digits; validFrame checks only that the field is non-empty,
		// not its length.
		tajSzamField.setMaxNrOfChars(9);
		tajSzamField.setOnlyNumber(true);
		tajSzamField.setPreferredSize(new java.awt.Dimension(100, 24));
		felsoPanel.add(tajSzamField);
		tajSzamField.setBounds(100, 50, 100, 24);

		tajKeresesButton.setMnemonic('T');
		tajKeresesButton.setText("TAJ keresés");
		tajKeresesButton.setPreferredSize(new java.awt.Dimension(103, 25));
		tajKeresesButton.addActionListener(this);

		felsoPanel.add(tajKeresesButton);
		tajKeresesButton.setBounds(220, 50, 110, 25);

		jdvLabel3.setText("Azonosító");
		felsoPanel.add(jdvLabel3);
		jdvLabel3.setBounds(30, 90, 120, 19);

		azonositoField.setMaxNrOfChars(15);
		azonositoField.setOnlyNumber(true);
		azonositoField.setPreferredSize(new java.awt.Dimension(100, 24));
		felsoPanel.add(azonositoField);
		azonositoField.setBounds(100, 90, 100, 24);

		jdvLabel4.setText("-ig");
		felsoPanel.add(jdvLabel4);
		jdvLabel4.setBounds(670, 50, 30, 19);

		felsoPanel.add(tolDatePanel);
		tolDatePanel.setBounds(460, 50, 89, 26);

		felsoPanel.add(igDatePanel);
		igDatePanel.setBounds(580, 50, 89, 26);

		jdvLabel5.setText("Kiértesítés idő:");
		felsoPanel.add(jdvLabel5);
		jdvLabel5.setBounds(360, 50, 120, 19);

		jdvLabel6.setText("-tól");
		felsoPanel.add(jdvLabel6);
		jdvLabel6.setBounds(550, 50, 30, 19);
		adatPanel.add(felsoPanel, java.awt.BorderLayout.NORTH);

		gridScrollPane.setPreferredSize(new java.awt.Dimension(452, 350));
		ertesitesekTable.setModel(ertesitesekModel);
		ertesitesekTable.setPreferredScrollableViewportSize(new java.awt.Dimension(450, 350));
		gridScrollPane.setViewportView(ertesitesekTable);
		adatPanel.add(gridScrollPane, java.awt.BorderLayout.CENTER);
		foPanel.add(adatPanel, java.awt.BorderLayout.CENTER);

		keresButton.setMnemonic('r');
		keresButton.setText("Keres");
		keresButton.setPreferredSize(new java.awt.Dimension(90, 25));
		keresButton.addActionListener(this);

		buttonPanel.add(keresButton);

		ertLetoltesButton.setMnemonic('J');
		ertLetoltesButton.setText("Értesítés letöltése");
		ertLetoltesButton.setPreferredSize(new java.awt.Dimension(170, 25));
		ertLetoltesButton.addActionListener(this);
		ertLetoltesButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				ertLetoltesButtonActionPerformed(evt);
			}
		});

		buttonPanel.add(ertLetoltesButton);

		buttonPanel.add(kilepButton);
		foPanel.add(buttonPanel, java.awt.BorderLayout.SOUTH);

		getContentPane().add(foPanel, java.awt.BorderLayout.CENTER);

		getContentPane().add(statusBarPanel, java.awt.BorderLayout.SOUTH);

		// On a 1920 by 1080 screen the window lands at x=(1920-800)/2=560, y=(1080-600)/2=240; a
		// screen narrower than 800 pixels gives a negative x.
		java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
		// Centres an 800 by 600 window.
		setBounds((screenSize.width-800)/2, (screenSize.height-600)/2, 800, 600);
	}//GEN-END:initComponents

	private void ertLetoltesButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_ertLetoltesButtonActionPerformed
		// the download itself is handled in actionPerformed
	}//GEN-LAST:event_ertLetoltesButtonActionPerformed

	private void beforeInitComponents() {
		// Sets up the column names and query client before initComponents calls setModel, so the
		// table sees the full column set at that point.
		createErtesitesekModel();
	}

	private void afterInitComponents() {
		initErtesitesekTable();
		// Selection changes feed valueChanged, which keeps selectedRow current for the download
		// action.
		ertesitesekTable.getSelectionModel().addListSelectionListener(this);
		statusBarPanel.setFrame(getName());
		statusBarPanel.registerJTable(ertesitesekTable);
	}

	/**
	 * Builds the query text by concatenation, reading the ID and date filters straight from the
	 * widgets but the TAJ from the tajSzam field, so clickKeres must set tajSzam first.
	 */
	private String getSqlErtesitesek() {
		StringBuffer sb=new StringBuffer();
		
		sb.append(" select t.id, to_char(t.letrehozas_ido,'yyyy.mm.dd hh24:mi:ss') as letrehozas_ido");
		// Nested nvl2 picks the first non-null flag: a new-relationship value wins, else a
		// deletion value, else the row is labelled as a change.
		sb.append("       ,nvl2(t.jgv_valt_uj_jgv,'Új jogviszony ',nvl2(t.jgv_valt_jgv_torles,'Törlés','Változás')) as valt_tipus");
		// Status codes other than the four listed come back as null, so the column stays empty for
		// them.
		sb.append("       ,decode(t.feldolgozas_statusz,'RG','Feldolgozásra vár' ");
		sb.append("                                    ,'FT','Feldolgozás alatt' ");
		sb.append("                                    ,'FH','Feldolgozás hibás' ");
		sb.append("                                    ,'FK','Feldolgozás kész') as feldolgozas_statusz_nev");
		sb.append("       ,t.taj_szam ");
		// If a dispatch ID exists the row reads as sent; otherwise the error text is shown, and
		// with no error either it reads as waiting for dispatch.
		sb.append("       ,nvl(nvl2(t.ertesites_kikuldes_id,'Értesítés elküldve',t.hiba),'Kiküldésre vár') as ertesites_allapot ");
		sb.append("       ,nvl(apeh_iktatoszam,neak_sorszam) as iktatoszam ");
		sb.append("       ,t.bejelento_foglalkoztato ");
		sb.append("       ,(select f.megnevezes from foglalk_foglalkoztatok_view f where f.NYILV_SZAM = t.bejelento_foglalkoztato) as fogl_nev ");
		sb.append("       ,t.jgc_jogcimkod ");
		sb.append("       ,to_char(t.jgv_kezdet_datum,'yyyy.mm.dd.') as jgv_kezdet_datum ");
		// The raw status code is selected last, after the eleven displayed columns, and the
		// download action reads it by position to decide whether a document exists.
		sb.append("       ,t.feldolgozas_statusz  ");
		sb.append(" from   taj_bsj_jgv_valt_ertesitesek t ");
		sb.append("        left join ");
		sb.append("        taj_szm_szemelyek s ");
		sb.append("        on t.taj_szam = s.taj ");
		sb.append(" where  1 = 1 ");
		// Single quotes are doubled so each value stays inside its SQL string literal; the same
		// treatment is applied to every filter below.
		sb.append(" and t.taj_szam = '"+tajSzam.replace("'", "''")+"'");
		// Empty inputs add no condition, so a search by TAJ alone returns every notification for
		// it.
		if (!"".equals(azonositoField.getText())) {
			sb.append(" and t.id = '"+azonositoField.getText().replace("'", "''")+"'");
		}
		if (!"".equals(tolDatePanel.getDateStr())) {
			// Both date bounds compare the truncated day and are inclusive; the panels' text is
			// parsed with the yyyy.mm.dd mask, so that is the format they must deliver.
			sb.append(" and trunc(t.letrehozas_ido) >= to_date('"+tolDatePanel.getDateStr().replace("'", "''")+"','yyyy.mm.dd')");
		}
		if (!"".equals(igDatePanel.getDateStr())) {
			sb.append(" and trunc(t.letrehozas_ido) <= to_date('"+igDatePanel.getDateStr().replace("'", "''")+"','yyyy.mm.dd')");
		}
		
		return sb.toString();
	}
	
	private void createErtesitesekModel() {

	    // These names must follow the order and spelling of the query's column aliases, and the
	    // display names below pair with them by position.
	    ertesitesekModel.setInternalColumnNames(new String[] {
	        "ID",
	        "LETREHOZAS_IDO",
	        "VALT_TIPUS",
	        "FELDOLGOZAS_STATUSZ_NEV",
	        "TAJ_SZAM",
	        "ERTESITES_ALLAPOT",
	        "IKTATOSZAM",
	        "BEJELENTO_FOGLALKOZTATO",
	        "FOGL_NEV",
	        "JGC_JOGCIMKOD",
	        "JGV_KEZDET_DATUM"
	    });
	    
	    // Eleven columns here must match the eleven width settings in initErtesitesekTable,
	    // indices 0 to 10.
	    ertesitesekModel.setColumnCount(11);
	    ertesitesekModel.addColumnName("Azonosító");
	    ertesitesekModel.addColumnName("Létrehozás idő");
	    ertesitesekModel.addColumnName("Változás típus");
	    ertesitesekModel.addColumnName("Feldolgozás állapot");
	    ertesitesekModel.addColumnName("TAJ szám");
	    ertesitesekModel.addColumnName("Értesítés állapota");
	    ertesitesekModel.addColumnName("Bejelentés azonosító");
	    ertesitesekModel.addColumnName("Nyilvántartási szám");
	    ertesitesekModel.addColumnName("Foglalkoztató megnevezése");
	    ertesitesekModel.addColumnName("Jogcímkód");
	    ertesitesekModel.addColumnName("Jogosultság kezdet dátum");
	    ertesitesekModel.setAllColumnClasses(Object.class);
	    
	    ertesitesekModel.setMaxRows(1000);
	    ertesitesekModel.setPageSize(50);
	    ertesitesekModel.setQueryClient(new JdvQueryClient());
	    // Registers this frame, so hitsLoaded receives this model's load events.
	    ertesitesekModel.addQueryListener(this);
	    
	}

	private void initErtesitesekTable() {
		
		// Forwards the frame's first registered key listener to the table; this expects at least
		// one to exist, otherwise indexing element 0 throws.
		KeyListener[] ls = getListeners(KeyListener.class);
	    ertesitesekTable.addKeyListener(ls[0]);
	    
	    ertesitesekTable.getColumnModel().getColumn(0).setPreferredWidth(160);
	    ertesitesekTable.getColumnModel().getColumn(1).setPreferredWidth(160);
	    ertesitesekTable.getColumnModel().getColumn(2).setPreferredWidth(160);
	    ertesitesekTable.getColumnModel().getColumn(3).setPreferredWidth(160);
	    ertesitesekTable.getColumnModel().getColumn(4).setPreferredWidth(120);
	    ertesitesekTable.getColumnModel().getColumn(5).setPreferredWidth(220);
	    ertesitesekTable.getColumnModel().getColumn(6).setPreferredWidth(120);
	    ertesitesekTable.getColumnModel().getColumn(7).setPreferredWidth(160);
	    ertesitesekTable.getColumnModel().getColumn(8).setPreferredWidth(250);
	    ertesitesekTable.getColumnModel().getColumn(9).setPreferredWidth(100);
	    ertesitesekTable.getColumnModel().getColumn(10).setPreferredWidth(180);
	    // Turning auto-resize off keeps the preferred widths and lets the scroll pane scroll
	    // sideways, since the widths add up to well over 800 pixels.
	    ertesitesekTable.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
	}

    /**
     * Tells buttons apart by comparing action commands; if two buttons ever shared a command, the
     * first matching branch would always win. Each command is logged before dispatch.
     */
    public void actionPerformed(ActionEvent actionEvent) {
        String command=actionEvent.getActionCommand();   
        log.info(command);
        if (command.equals(keresButton.getActionCommand())) {
            clickKeres();
            } else if (command.equals(ertLetoltesButton.getActionCommand())) {
                clickErtLetoltes();
            } else if (command.equals(tajKeresesButton.getActionCommand())) {
            	clickTajKereses();
            }
    }

	/**
	 * Clears the progress message that clickKeres put up, then tells the user when the search
	 * found no row.
	 */
	public void hitsLoaded(JdvQueryEvent e) {
		
		JdvMessage.clearMessage();
		
		if (e.getSource()==ertesitesekModel) {
		      if (ertesitesekModel.getRowCount()==0) {
		    	try {
		    		JdvMessage.infoMsg(this,"Nem található értesítés a megadott TAJ számhoz");
				} catch (Exception ex) {
					ex.printStackTrace();
				}
		      }
		}
	}
	
	/**
	 * Only the TAJ is required; the ID and date filters are optional.
	 */
	private void clickKeres() {
		
		if (!validFrame()) {
			JdvMessage.infoMsg(this,"Nincs megadva TAJ szám a kereséshez");
			return;
		}
		
		tajSzam = tajSzamField.getText();
	    ertesitesekModel.setSql(getSqlErtesitesek());
	    // The message stays on screen until hitsLoaded clears it.
	    JdvMessage.showMessage(this,"               Az adatok letöltése folyamatban van!              ");
	    ertesitesekModel.loadHits();
	}

	

	/**
	 * getMinSelectionIndex gives -1 when nothing is selected, and that value is handled in
	 * clickErtLetoltes.
	 */
	public void valueChanged(ListSelectionEvent e) {
		
	    	ListSelectionModel lsm = (ListSelectionModel)e.getSource();
		selectedRow = lsm.getMinSelectionIndex();
	}
	
	/**
	 * Fetches the selected notification's document and opens it with the desktop's default viewer.
	 * Only rows whose raw status is FK are offered; any other status, including null, ends with an
	 * info message.
	 */
	private void clickErtLetoltes() {

		// With no selection the first row is used, so pressing the button right after a search
		// acts on row 0.
		if (selectedRow==-1) {
			selectedRow = 0;
		}
		
		ertesitesId = (java.math.BigDecimal)ertesitesekModel.getValueAt(selectedRow,0);
		// Index 11 is the twelfth select item, the raw feldolgozas_statusz code, not one of the
		// eleven displayed columns.
		String statusz = (String)ertesitesekModel.getValueAt(selectedRow,11);
		
		if(!"FK".equals(statusz)) {
			JdvMessage.infoMsg(this,"A kiválasztott sorhoz nincs letölthető értesítés");
			return;
		}

		byte[] b = null;
		
		// A failed download is reported and stops here, so no file is written.
		try {
			b = kereses09Bf.JgvValtErtesitesLetoltes(ertesitesId); 
		} catch (Exception e) {
			e.printStackTrace();
			JdvMessage.errorMsg(this,e.toString());
			return;
		}
		
		try {
			// Every download overwrites the same fixed file; the try-with-resources block closes
			// the stream before the viewer opens the file, so the bytes are fully written by then.
			try (FileOutputStream fileOutputStream = new FileOutputStream("C:\\temp\\JGV_valt.pdf")) {
				fileOutputStream.write(b);
			}
			
			Desktop desktop = Desktop.getDesktop();
			File file = new File("C:\\temp\\JGV_valt.pdf");  
	        desktop.open(file);
					
		} catch (Exception e) {
			e.printStackTrace();
			JdvMessage.errorMsg(this,e.toString());
		}
	}

	/**
	 * Returns true exactly when the TAJ field has text; any exception while reading it is shown to
	 * the user and counts as invalid.
	 */
	private boolean validFrame() {
		try {
			if (!"".equals(tajSzamField.getText())) {
			   return true;
			}
			return false;
		} catch(Exception jbe) {
			JdvMessage.errorMsg(this,jbe.toString());
			return false;
		}
	}
	
	/**
	 * Public entry point that replaces the TAJ used by the next query and by formWindowClosed.
	 */
	public void setTajszam(String tajszam) {
		this.tajSzam = tajszam;
	}
	
	/**
	 * Opens the TAJ picker as a child frame and, once it closes, copies the current tajSzam into
	 * the input field.
	 */
	private void clickTajKereses() {
		 TAJ101 taj101 = (TAJ101) createChildFrame("pelrerio.ta2.lekerdezes.client.TAJ101");
		 taj101.setHivasiMod(9);
		 taj101.setVisible(true);
		 
		 /* when the TAJ search window closes, take over the chosen TAJ number */
		 taj101.addWindowListener(new WindowAdapter() {
		        public void windowClosed(WindowEvent evt) {
		           formWindowClosed(evt);
		           }
		});
	}
	
	 /**
	  * A null tajSzam means the picker's search gave no hit; otherwise the value fills the TAJ
	  * field, ready for the next Keres.
	  */
	 private void formWindowClosed(WindowEvent evt) {
		 if(tajSzam==null) {
		 	JdvMessage.infoMsg(this,"Az indított keresésre nincs találat!");
		 } else {
			 tajSzamField.setText(tajSzam);
		 }
	}

}
