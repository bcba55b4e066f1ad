/*
 * A search window that lists people whose name starts with the typed text. In call mode 9 it hands
 * the chosen person's TAJ number to the parent frame and then closes. Keres sets the query and
 * loads it, and each load calls hitsLoaded; a load with zero rows passes null on to the parent.
 * Átvétel passes the TAJ of the selected row, or of the first row when nothing is selected. In
 * mode 9 the parent frame must implement LekerdezesInterface, because atadas casts it to that
 * type.
 */
package pelrerio.ta2.lekerdezes.client;

import pelrerio.jdvt.gui.JdvButton;
import pelrerio.jdvt.gui.JdvButtonKilep;
import pelrerio.jdvt.gui.JdvLabel;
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

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * TAJ kereses nev alapjan. 9-es hivasi modban az atvett sor TAJ szamat
 * a hivo frame kapja meg (LekerdezesInterface).
 */
public class TAJ101 extends KrtMenuModulFrame implements ActionListener, JdvQueryListener
{
    private JdvQueryTableModel szemelyekModel = new JdvQueryTableModel();

    /**
     * Defaults to 0. Only the value 9 makes atadas report to the parent, so in any other mode
     * searching or picking leaves this window open and reports nothing.
     */
    private int hivasiMod;

    private JdvTextField nevField = new JdvTextField();
    private JdvTable szemelyekTable = new JdvTable();
    private JdvButton keresButton = new JdvButton();
    private JdvButton atvetelButton = new JdvButton();

    public TAJ101()
    {
        // The two columns match the two values the Keres query selects, taj and then nev. Átvétel
        // reads column 0 for the TAJ.
        szemelyekModel.setInternalColumnNames(new String[] { "TAJ", "NEV" });
        szemelyekModel.setColumnCount(2);
        szemelyekModel.addColumnName("TAJ szám");
        szemelyekModel.addColumnName("Név");
        szemelyekModel.setAllColumnClasses(Object.class);
        szemelyekModel.setMaxRows(1000);
        szemelyekModel.setQueryClient(new JdvQueryClient());
        // Registers this frame so that hitsLoaded runs after every load, including loads that
        // return no rows.
        szemelyekModel.addQueryListener(this);

        setTitle("TAJ keresés név alapján");
        setName("TAJ101");

        JdvPanel felsoPanel = new JdvPanel();
        felsoPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        JdvLabel nevLabel = new JdvLabel();
        nevLabel.setText("Név");
        felsoPanel.add(nevLabel);
        nevField.setMaxNrOfChars(100);
        nevField.setPreferredSize(new Dimension(300, 24));
        felsoPanel.add(nevField);

        szemelyekTable.setModel(szemelyekModel);
        JdvScrollPane gridScrollPane = new JdvScrollPane();
        gridScrollPane.setViewportView(szemelyekTable);

        keresButton.setText("Keres");
        keresButton.addActionListener(this);
        atvetelButton.setText("Átvétel");
        atvetelButton.addActionListener(this);
        JdvPanel buttonPanel = new JdvPanel();
        buttonPanel.add(keresButton);
        buttonPanel.add(atvetelButton);
        buttonPanel.add(new JdvButtonKilep());

        JdvStatusBarPanel statusBarPanel = new JdvStatusBarPanel();
        statusBarPanel.setFrame(getName());
        statusBarPanel.registerJTable(szemelyekTable);

        JdvPanel foPanel = new JdvPanel();
        foPanel.setLayout(new BorderLayout());
        foPanel.add(felsoPanel, BorderLayout.NORTH);
        foPanel.add(gridScrollPane, BorderLayout.CENTER);
        foPanel.add(buttonPanel, BorderLayout.SOUTH);
        getContentPane().add(foPanel, BorderLayout.CENTER);
        getContentPane().add(statusBarPanel, BorderLayout.SOUTH);
        setSize(500, 400);
        setLocationRelativeTo(null);
    }

    public void setHivasiMod(int hivasiMod)
    {
        this.hivasiMod = hivasiMod;
    }

    public void actionPerformed(ActionEvent actionEvent)
    {
        if (actionEvent.getSource() == keresButton)
        {
            // a nev eleje szerinti kereses
            szemelyekModel.setSql("select s.taj, s.nev from taj_szm_szemelyek s"
                    + " where upper(s.nev) like upper(?) order by s.nev", nevField.getText() + "%");
            // The load ends in hitsLoaded, so an empty result can close the window here.
            szemelyekModel.loadHits();
        }
        else if (actionEvent.getSource() == atvetelButton)
        {
            int row = szemelyekTable.getSelectedRow();
            // getSelectedRow returns -1 when nothing is selected, and row 0 is used instead.
            atadas((String) szemelyekModel.getValueAt(row == -1 ? 0 : row, 0));
        }
    }

    public void hitsLoaded(JdvQueryEvent e)
    {
        // An empty result still goes to the parent, as null, so the caller can tell that nothing
        // was found. In mode 9 this also closes the window.
        if (szemelyekModel.getRowCount() == 0)
            atadas(null);
    }

    /**
     * 9-es hivasi modban a TAJ szamot (nincs talalat eseten null-t) a hivo
     * frame kapja, es az ablak bezarul
     */
    private void atadas(String taj)
    {
        if (hivasiMod == 9)
        {
            ((LekerdezesInterface) getParentFrame()).setTajszam(taj);
            // Closes the window only after the parent has received the value.
            dispose();
        }
    }
}
