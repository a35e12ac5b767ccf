/*
 * Runs the dbf driver against a fresh temporary directory holding three tables and an "archive"
 * subfolder. It then checks ResultSetMetaData, DatabaseMetaData, a DataSource built from
 * Properties, that DataSource's JNDI Reference round trip through the factory, and the connection
 * pool. Each test gets its own connection from open(), which close() closes afterwards. The
 * DataSource and pool tests open further connections to the same directory through
 * dataSourceProperties().
 */
package com.valsalia.sql;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.sql.*;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.naming.Reference;
import javax.sql.ConnectionEvent;
import javax.sql.ConnectionEventListener;
import javax.sql.DataSource;
import javax.sql.PooledConnection;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** ResultSetMetaData, DatabaseMetaData, the DataSource and its factory, and the connection pool. */
public class MetaDataSourceTest {
    private String dir;
    private Connection con;

    @Before
    public void open() throws Exception {
        // Loads the driver class so that DriverManager can resolve the URL below.
        Class.forName("com.valsalia.sql.dbf.DBFDriver");
        dir = Files.createTempDirectory("meta").toString();
        // This subfolder is what getCatalogs and getSchemas later report as their only entry.
        new File(dir, "archive").mkdir();
        con = DriverManager.getConnection("jdbc:dbf:///" + dir, new Properties());
        Statement st = con.createStatement();
        st.executeUpdate("CREATE TABLE orders (id INTEGER, name CHAR(10) NOT NULL, amount NUMERIC(8,2) NULL)");
        // orbit shares the OR prefix with orders for the pattern test while people does not match
        // it, and the two orders rows feed the COUNT check.
        st.executeUpdate("CREATE TABLE orbit (x CHAR(3))");
        st.executeUpdate("CREATE TABLE people (born DATE)");
        st.executeUpdate("INSERT INTO orders VALUES (1, 'a', 2.50)");
        st.executeUpdate("INSERT INTO orders VALUES (2, 'b', 4.00)");
    }

    @After
    public void close() throws SQLException {
        con.close();
    }

    private static String column(ResultSet rs, String name) throws SQLException {
        // Reads every remaining row, so the ResultSet is exhausted afterwards; values are joined
        // by single spaces, and an empty result yields "".
        StringBuilder values = new StringBuilder();
        while (rs.next())
            values.append(rs.getString(name)).append(' ');
        return values.toString().trim();
    }

    private Properties dataSourceProperties() {
        Properties p = new Properties();
        p.setProperty("urlPrefix", "jdbc:dbf://");
        p.setProperty("database", dir);
        p.setProperty("user", "reader");
        p.setProperty("password", "secret");
        // A pool of at most one physical connection makes the pool test's second request depend on
        // the first connection being returned.
        p.setProperty("maxPoolSize", "1");
        return p;
    }

    @Test
    public void resultSetMetaDataOfPlainQuery() throws SQLException {
        ResultSetMetaData md = con.createStatement().executeQuery("SELECT id, name AS nm, amount FROM orders").getMetaData();
        assertEquals(3, md.getColumnCount());
        // The column name comes back in upper case while an alias keeps the case it was written
        // in; without an alias the label is the upper-case name.
        assertEquals("NAME", md.getColumnName(2));
        assertEquals("nm", md.getColumnLabel(2));
        assertEquals("AMOUNT", md.getColumnLabel(3));
        assertEquals(Types.INTEGER, md.getColumnType(1));
        assertEquals(Types.CHAR, md.getColumnType(2));
        assertEquals(Types.NUMERIC, md.getColumnType(3));
        // Precision and scale come from CHAR(10) and NUMERIC(8,2), and the display size of amount
        // equals its precision, 8.
        assertEquals(10, md.getPrecision(2));
        assertEquals(2, md.getScale(3));
        assertEquals(8, md.getColumnDisplaySize(3));
        assertEquals(ResultSetMetaData.columnNoNulls, md.isNullable(2));
        assertEquals(ResultSetMetaData.columnNullable, md.isNullable(3));
        // The table name keeps the lower case used in CREATE TABLE.
        assertEquals("orders", md.getTableName(1));
        assertEquals("java.math.BigDecimal", md.getColumnClassName(3));
    }

    @Test
    public void resultSetMetaDataOfAggregateQuery() throws SQLException {
        ResultSet rs = con.createStatement().executeQuery("SELECT COUNT(*) AS n, SUM(amount) FROM orders");
        ResultSetMetaData md = rs.getMetaData();
        assertEquals(2, md.getColumnCount());
        assertEquals("n", md.getColumnLabel(1));
        assertEquals(Types.INTEGER, md.getColumnType(1));
        // COUNT(*) is typed INTEGER and SUM over a NUMERIC column DECIMAL, and the computed SUM
        // column is reported read-only.
        assertEquals(Types.DECIMAL, md.getColumnType(2));
        assertTrue(md.isReadOnly(2));
        assertTrue(rs.next());
        assertEquals(2, rs.getInt("n"));
    }

    @Test
    public void getTablesWithNamePattern() throws SQLException {
        ResultSet rs = con.getMetaData().getTables(null, null, "OR%", null);
        // The upper-case pattern OR% matches the lower-case names and leaves out people; the
        // replace makes the check pass in either row order.
        assertEquals("orders orbit", column(rs, "TABLE_NAME").replace("orbit orders", "orders orbit"));
    }

    @Test
    public void getColumns() throws SQLException {
        // Rows come in declaration order, so the three next calls walk id, name and amount.
        ResultSet rs = con.getMetaData().getColumns(null, null, "orders", "%");
        assertTrue(rs.next());
        assertEquals("ID", rs.getString("COLUMN_NAME"));
        assertEquals(Types.INTEGER, rs.getInt("DATA_TYPE"));
        assertTrue(rs.next());
        // Column 4 of a getColumns row is COLUMN_NAME in JDBC, so reading it by index must agree
        // with reading it by name.
        assertEquals("NAME", rs.getString(4));
        assertEquals(10, rs.getInt("COLUMN_SIZE"));
        assertEquals(DatabaseMetaData.columnNoNulls, rs.getInt("NULLABLE"));
        assertEquals("NO", rs.getString("IS_NULLABLE"));
        assertTrue(rs.next());
        // amount's NUMERIC(8,2) gives 2 decimal digits and ordinal position 3, and its NULL clause
        // makes it nullable.
        assertEquals(2, rs.getInt("DECIMAL_DIGITS"));
        assertEquals(3, rs.getInt("ORDINAL_POSITION"));
        assertEquals(DatabaseMetaData.columnNullable, rs.getInt("NULLABLE"));
        assertFalse(rs.next());
    }

    @Test
    public void getColumnPrivileges() throws SQLException {
        ResultSet rs = con.getMetaData().getColumnPrivileges(null, null, "orders", "AM%");
        // AM% selects only the AMOUNT column.
        assertEquals("AMOUNT", column(rs, "COLUMN_NAME"));
    }

    /** The engine's index hook lists no rows (no index reader gives tag names); the JDBC columns are there. */
    @Test
    public void getIndexInfo() throws SQLException {
        ResultSet rs = con.getMetaData().getIndexInfo(null, null, "orders", false, false);
        // Thirteen columns with INDEX_NAME sixth is the standard JDBC layout for getIndexInfo.
        assertEquals(13, rs.getMetaData().getColumnCount());
        assertEquals(6, rs.findColumn("INDEX_NAME"));
    }

    @Test
    public void tableTypesCatalogsAndSchemas() throws SQLException {
        DatabaseMetaData md = con.getMetaData();
        assertEquals("TABLE", column(md.getTableTypes(), "TABLE_TYPE"));
        assertEquals("archive", column(md.getCatalogs(), "TABLE_CAT"));
        assertEquals("archive", column(md.getSchemas(), "TABLE_SCHEM"));
    }

    @Test
    public void getTypeInfoListsCreatableTypes() throws SQLException {
        // Padding with spaces makes each contains test match a whole type name, so " CHAR " cannot
        // be satisfied by VARCHAR.
        String names = " " + column(con.getMetaData().getTypeInfo(), "TYPE_NAME") + " ";
        assertTrue(names, names.contains(" CHAR ") && names.contains(" NUMERIC ") && names.contains(" DATE ") && names.contains(" CURRENCY "));
    }

    @Test
    public void namesVersionsAndSupports() throws SQLException {
        DatabaseMetaData md = con.getMetaData();
        assertTrue(md.getDatabaseProductName().length() > 0);
        assertEquals(md.getDatabaseProductName(), md.getDriverName());
        // The version string must be the major and minor numbers joined by a dot.
        assertEquals(md.getDriverMajorVersion() + "." + md.getDriverMinorVersion(), md.getDriverVersion());
        assertEquals("jdbc:dbf:///" + dir, md.getURL());
        assertSame(con, md.getConnection());
        assertTrue(md.supportsGroupBy() && md.supportsBatchUpdates() && md.usesLocalFilePerTable());
        assertTrue(md.supportsResultSetConcurrency(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_UPDATABLE));
        assertFalse(md.supportsTransactions());
        assertFalse(md.supportsUnion());
    }

    @Test
    public void dataSourceFromPropertiesConnects() throws Exception {
        Connection c = new HxttDataSource(dataSourceProperties()).getConnection();
        // The user property given to the DataSource is what the connection's metadata reports.
        assertEquals("reader", c.getMetaData().getUserName());
        assertTrue(c.createStatement().executeQuery("SELECT id FROM orders").next());
        c.close();
    }

    @Test
    public void referenceRebuildsDataSources() throws Exception {
        // getReference stores the properties in a JNDI Reference, and the factory rebuilds an
        // object of the same class from it without needing a name, context or environment.
        Reference ref = new HxttDataSource(dataSourceProperties()).getReference();
        Object ds = new HxttDataSourceFactory().getObjectInstance(ref, null, null, null);
        assertEquals(HxttDataSource.class, ds.getClass());
        Connection c = ((DataSource) ds).getConnection();
        assertTrue(c.createStatement().executeQuery("SELECT id FROM orders").next());
        c.close();
        ref = new HxttConnectionPoolDataSource(dataSourceProperties()).getReference();
        ds = new HxttDataSourceFactory().getObjectInstance(ref, null, null, null);
        assertEquals(HxttConnectionPoolDataSource.class, ds.getClass());
        // The pool size setting survives the round trip as the string "1".
        assertEquals("1", ((HxttConnectionPoolDataSource) ds).getReference().get("maxPoolSize").getContent());
    }

    /** With maxPoolSize 1 the second request must get the first physical connection back. */
    @Test(timeout = 20000)
    public void pooledConnectionReturnsToPoolAndReportsEvents() throws Exception {
        // The test's 20-second timeout keeps a stuck pool request from hanging the run.
        HxttConnectionPoolDataSource pool = new HxttConnectionPoolDataSource(dataSourceProperties());
        final List<String> events = new ArrayList<String>();
        ConnectionEventListener listener = new ConnectionEventListener() {
            public void connectionClosed(ConnectionEvent e) { events.add("closed"); }
            public void connectionErrorOccurred(ConnectionEvent e) { events.add("error"); }
        };
        PooledConnection pooled = pool.getPooledConnection();
        pooled.addConnectionEventListener(listener);
        // pooled.getConnection hands out the physical connection, while the PooledConnection
        // object itself is cast below to serve as the logical Connection.
        Connection physical = pooled.getConnection();
        assertEquals(1, physical.createStatement().executeUpdate("INSERT INTO orders VALUES (3, 'c', 1.00)"));
        Connection logical = (Connection) pooled;
        try {
            // prepareCall fails with SQLException, and the listener records it as an error event
            // before the closed event that logical.close raises.
            logical.prepareCall("{call p}");
            fail();
        } catch (SQLException expected) {
        }
        logical.close();
        assertEquals("[error, closed]", events.toString());
        // With maxPoolSize 1 the second request returns the same physical connection, and the row
        // inserted through it is still there.
        Connection again = pool.getPooledConnection().getConnection();
        assertSame(physical, again);
        assertTrue(again.createStatement().executeQuery("SELECT id FROM orders WHERE id = 3").next());
    }
}
