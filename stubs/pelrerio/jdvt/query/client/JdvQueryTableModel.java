/* Stand-in for the JDV toolkit's JdvQueryTableModel: a table model filled by a select.
   Each row keeps every selected column, also those past the headed ones. */
package pelrerio.jdvt.query.client;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import pelrerio.jdvt.gui.JdvMessage;

public class JdvQueryTableModel extends AbstractTableModel
{
    private List<String> columnNames = new ArrayList<>();
    private List<JdvQueryListener> queryListeners = new ArrayList<>();
    private List<Object[]> rows = new ArrayList<>();
    private int columnCount;
    private Class<?> columnClass = Object.class;
    private int maxRows;
    private JdvQueryClient queryClient;
    private String sql;
    private Object[] params;

    /** The rows are read by position, in the order of the select. */
    public void setInternalColumnNames(String[] internalColumnNames)
    {
    }

    public void setColumnCount(int columnCount)
    {
        this.columnCount = columnCount;
    }

    public void addColumnName(String columnName)
    {
        columnNames.add(columnName);
    }

    public void setAllColumnClasses(Class<?> columnClass)
    {
        this.columnClass = columnClass;
    }

    public void setMaxRows(int maxRows)
    {
        this.maxRows = maxRows;
    }

    /** All rows are loaded at once; the table scrolls over them. */
    public void setPageSize(int pageSize)
    {
    }

    public void setQueryClient(JdvQueryClient queryClient)
    {
        this.queryClient = queryClient;
    }

    public void addQueryListener(JdvQueryListener listener)
    {
        queryListeners.add(listener);
    }

    public void setSql(String sql, Object... params)
    {
        this.sql = sql;
        this.params = params;
    }

    public void loadHits()
    {
        try
        {
            rows = queryClient.select(sql, maxRows, params);
        }
        catch (SQLException e)
        {
            JdvMessage.clearMessage();
            JdvMessage.errorMsg(null, e.getMessage());
            return;
        }
        fireTableDataChanged();
        for (JdvQueryListener listener : queryListeners)
            listener.hitsLoaded(new JdvQueryEvent(this));
    }

    public int getRowCount()
    {
        return rows.size();
    }

    public int getColumnCount()
    {
        return columnCount;
    }

    public String getColumnName(int column)
    {
        return columnNames.get(column);
    }

    public Class<?> getColumnClass(int column)
    {
        return columnClass;
    }

    /** null for a row outside the loaded rows. */
    public Object getValueAt(int row, int column)
    {
        return row >= 0 && row < rows.size() ? rows.get(row)[column] : null;
    }
}
