/*
 * Sets up a fresh temporary folder for each test and opens a connection on it through
 * DriverManager. Table items gets five rows: id runs 1 to 5 and amount is id plus 0.25, except row
 * 3, whose amount is NULL. The tests then check scrolling, getters by index and by name, null
 * reporting, character streams, and inserts, updates and deletes made through an updatable result
 * set. Each test uses the connection opened before it and closed after it.
 */
package com.valsalia.sql;

import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.StringReader;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.sql.*;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Navigation and getters, and the updatable result set, through DriverManager. */
public class ResultSetTest {
    private Connection con;

    @Before
    public void open() throws Exception {
        Class.forName("com.valsalia.sql.dbf.DBFDriver");
        // A new temporary folder per test means items never exists beforehand, so CREATE TABLE
        // does not clash.
        String dir = Files.createTempDirectory("rs").toString();
        con = DriverManager.getConnection("jdbc:dbf:///" + dir, new Properties());
        Statement st = con.createStatement();
        st.executeUpdate("CREATE TABLE items (id INTEGER, name CHAR(10), amount NUMERIC(8,2) NULL)");
        // Row 3 gets a NULL amount so the null checks have a row to hit; the other rows get 1.25,
        // 2.25, 4.25 and 5.25.
        for (int i = 1; i <= 5; i++)
            st.executeUpdate("INSERT INTO items VALUES (" + i + ", 'item" + i + "', " + (i == 3 ? "NULL" : i + ".25") + ")");
    }

    @After
    public void close() throws SQLException {
        con.close();
    }

    @Test
    public void scrollsAndReadsByIndexAndName() throws SQLException {
        Statement st = con.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
        ResultSet rs = st.executeQuery("SELECT id, name, amount FROM items");
        // absolute counts from 1, so absolute(3) lands on id 3, the NULL row; wasNull reports on
        // the getter called just before it.
        assertTrue(rs.absolute(3));
        assertEquals(3, rs.getInt(1));
        assertEquals("item3", rs.getString("name").trim());
        assertNull(rs.getBigDecimal("amount"));
        assertTrue(rs.wasNull());
        assertTrue(rs.relative(-1));
        // The label ID differs from the created id only in case, so lookup by name must ignore
        // case.
        assertEquals(2, rs.getInt("ID"));
        // BigDecimal.equals also compares scale, so the value must come back as 2.25 with scale 2.
        assertEquals(new BigDecimal("2.25"), rs.getBigDecimal(3));
        assertFalse(rs.wasNull());
        assertEquals(2.25, rs.getDouble("amount"), 0.0);
        assertTrue(rs.previous());
        assertTrue(rs.isFirst());
        // From row 1, previous moves before the first row and returns false, which isBeforeFirst
        // confirms.
        assertFalse(rs.previous());
        assertTrue(rs.isBeforeFirst());
        assertTrue(rs.last());
        assertTrue(rs.isLast());
        assertEquals(5, rs.getRow());
        assertEquals(Integer.valueOf(5), rs.getObject(1, Integer.class));
        // A negative position counts from the end, -1 being row 5, so -2 is row 4. relative(10)
        // from there passes row 5 and leaves the cursor after the last row.
        assertTrue(rs.absolute(-2));
        assertEquals(4, rs.getInt(1));
        assertFalse(rs.relative(10));
        assertTrue(rs.isAfterLast());
        rs.close();
        assertTrue(rs.isClosed());
    }

    /** fetchSize below the row count: the set reads further rows from the table itself. */
    @Test
    public void lazySetPositionsOnTheAskedRow() throws SQLException {
        Statement st = con.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
        st.setFetchSize(2);
        ResultSet rs = st.executeQuery("SELECT id FROM items");
        assertTrue(rs.last());
        assertEquals(5, rs.getInt(1));
        assertTrue(rs.absolute(3));
        // Moving back to rows already passed, then stepping with next, checks that the position
        // stays in step with the rows read.
        assertEquals(3, rs.getInt(1));
        assertTrue(rs.absolute(1));
        assertEquals(1, rs.getInt(1));
        assertTrue(rs.next());
        assertEquals(2, rs.getInt(1));
    }

    @Test
    public void getObjectGivesNullForSqlNull() throws SQLException {
        Statement st = con.createStatement();
        st.executeUpdate("CREATE TABLE holes (flag BIT NULL, name CHAR(5))");
        // Only name is given, so flag, declared NULL, stays SQL NULL, and getObject must give null
        // rather than false.
        st.executeUpdate("INSERT INTO holes (name) VALUES ('x')");
        ResultSet rs = st.executeQuery("SELECT flag FROM holes");
        assertTrue(rs.next());
        assertNull(rs.getObject("flag"));
        assertTrue(rs.wasNull());
    }

    @Test
    public void getBigDecimalOfAFloatIsItsDecimalValue() throws SQLException {
        Statement st = con.createStatement();
        st.executeUpdate("CREATE TABLE floats (x FLOAT)");
        st.executeUpdate("INSERT INTO floats VALUES (0.1)");
        ResultSet rs = st.executeQuery("SELECT x FROM floats");
        assertTrue(rs.next());
        // equals checks scale, so the exact binary expansion of the double 0.1, as new
        // BigDecimal(0.1) gives it, would not match; the result must be the short decimal 0.1.
        assertEquals(new BigDecimal("0.1"), rs.getBigDecimal(1));
    }

    @Test
    public void characterStreamReadsTextColumns() throws Exception {
        Statement st = con.createStatement();
        st.executeUpdate("CREATE TABLE notes (c CHAR(5), m CLOB)");
        PreparedStatement ps = con.prepareStatement("INSERT INTO notes VALUES (?, ?)");
        ps.setString(1, "abc");
        // The length 5 equals the reader's five characters, so the whole string goes into the CLOB
        // column.
        ps.setCharacterStream(2, new StringReader("hello"), 5);
        ps.executeUpdate();
        ResultSet rs = st.executeQuery("SELECT c, m FROM notes");
        assertTrue(rs.next());
        // The stream is compared with getString rather than a literal, so any padding of the
        // CHAR(5) value counts the same on both sides.
        assertEquals(rs.getString(1), new BufferedReader(rs.getCharacterStream(1)).readLine());
        assertEquals("hello", new BufferedReader(rs.getCharacterStream("m")).readLine());
    }

    @Test(expected = SQLException.class)
    public void forwardOnlyRefusesPrevious() throws SQLException {
        // A plain createStatement gives a forward-only set, where previous must throw the expected
        // SQLException.
        ResultSet rs = con.createStatement().executeQuery("SELECT id FROM items");
        assertTrue(rs.next());
        rs.previous();
    }

    @Test
    public void updatableRowsReachTheTable() throws SQLException {
        Statement st = con.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_UPDATABLE);
        ResultSet rs = st.executeQuery("SELECT id, name, amount FROM items");
        // insertRow writes the insert row to the table, and moveToCurrentRow returns to the
        // position held before moveToInsertRow.
        rs.moveToInsertRow();
        rs.updateInt(1, 6);
        rs.updateString("name", "added");
        rs.updateBigDecimal("amount", new BigDecimal("9.50"));
        rs.insertRow();
        rs.moveToCurrentRow();
        // Row 2 is still id 2 afterwards, so the added row did not shift the earlier positions.
        assertTrue(rs.absolute(2));
        rs.updateString("name", "changed");
        rs.updateRow();
        assertTrue(rs.absolute(1));
        rs.deleteRow();
        rs.close();

        // A new statement reads the table after rs is closed, so the assertions see what reached
        // the table.
        ResultSet check = con.createStatement().executeQuery("SELECT id, name, amount FROM items");
        StringBuilder seen = new StringBuilder();
        while (check.next())
            seen.append(check.getInt(1)).append('=').append(check.getString(2).trim()).append(' ');
        // id 1 is gone, id 2 is renamed and id 6 follows the original rows. Names are trimmed so
        // any padding in CHAR(10) does not matter.
        assertEquals("2=changed 3=item3 4=item4 5=item5 6=added ", seen.toString());
        check = con.createStatement().executeQuery("SELECT amount FROM items WHERE id = 6");
        assertTrue(check.next());
        // equals would fail on 9.5, so the NUMERIC(8,2) column must keep the scale of 2.
        assertEquals(new BigDecimal("9.50"), check.getBigDecimal(1));
    }

    @Test(expected = SQLException.class)
    public void readOnlySetRefusesUpdateRow() throws SQLException {
        // The default statement is read-only in concurrency, so either updateInt or updateRow may
        // throw; the test only needs one of them to.
        ResultSet rs = con.createStatement().executeQuery("SELECT id FROM items");
        assertTrue(rs.next());
        rs.updateInt(1, 7);
        rs.updateRow();
    }
}
