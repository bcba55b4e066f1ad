/* Stand-in for the JDV toolkit's JdvQueryClient: runs a select over JDBC on the database that the
   system property jdvt.db.url names; by default an H2 file database in Oracle mode in the working
   folder, whose schema is created on connect from taj_schema.sql. */
package pelrerio.jdvt.query.client;

import java.sql.Blob;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class JdvQueryClient
{
    private static final String DEFAULT_URL =
            "jdbc:h2:./taj;MODE=Oracle;INIT=RUNSCRIPT FROM 'classpath:taj_schema.sql'";

    /** Every selected column of at most maxRows rows; a BLOB comes as its bytes. */
    public List<Object[]> select(String sql, int maxRows, Object... params) throws SQLException
    {
        try (Connection con = DriverManager.getConnection(System.getProperty("jdvt.db.url", DEFAULT_URL));
             PreparedStatement ps = con.prepareStatement(sql))
        {
            ps.setMaxRows(maxRows);
            for (int i = 0; i < params.length; i++)
                ps.setObject(i + 1, params[i]);

            List<Object[]> rows = new ArrayList<>();
            ResultSet rs = ps.executeQuery();
            int columnCount = rs.getMetaData().getColumnCount();
            while (rs.next())
            {
                Object[] row = new Object[columnCount];
                for (int i = 0; i < columnCount; i++)
                {
                    Object value = rs.getObject(i + 1);
                    row[i] = value instanceof Blob ? rs.getBytes(i + 1) : value;
                }
                rows.add(row);
            }
            return rows;
        }
    }
}
