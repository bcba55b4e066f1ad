/*
 * Fetches the stored document bytes of one notification, by id, from one of two notification
 * tables through a single query client.
 */
package pelrerio.ta2.bszj09.client;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.List;

import pelrerio.jdvt.query.client.JdvQueryClient;

/**
 * Az ertesitesek tarolt dokumentumanak letoltese.
 */
public class Kereses09BfClient
{
    private JdvQueryClient queryClient = new JdvQueryClient();

    public byte[] TajErvValtErtesitesLetoltes(BigDecimal ertesitesId) throws SQLException
    {
        return dokumentumLetoltes("taj_szm_erv_valt_ertesitesek", ertesitesId);
    }

    public byte[] JgvValtErtesitesLetoltes(BigDecimal ertesitesId) throws SQLException
    {
        return dokumentumLetoltes("taj_bsj_jgv_valt_ertesitesek", ertesitesId);
    }

    private byte[] dokumentumLetoltes(String tabla, BigDecimal ertesitesId) throws SQLException
    {
        // The table name is joined into the SQL text, while the id is a bound parameter; only the
        // two fixed names above reach this method. The 1 caps the result at one row.
        List<Object[]> rows = queryClient.select(
                "select t.dokumentum from " + tabla + " t where t.id = ?", 1, ertesitesId);

        // If no row has this id, the result is null. A row whose document column is null also
        // gives null.
        return rows.isEmpty() ? null : (byte[]) rows.get(0)[0];
    }
}
