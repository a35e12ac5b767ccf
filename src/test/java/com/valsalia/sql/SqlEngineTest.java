/*
 * Runs the SQL engine through a plain DriverManager connection on a fresh temporary folder for
 * each test. setUp loads the driver and opens the connection and one shared statement. It fills
 * table a with three rows, the third without v or d, and table b with four rows, one of whose aid
 * values (9) matches no a.id. tearDown closes the connection. Most assertions go through query or
 * rows, which flatten a result set into bracketed rows and close it.
 */
package com.valsalia.sql;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.SequenceInputStream;
import java.sql.BatchUpdateException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Dispatch, SELECT, prepared statements and batches, run through DriverManager. */
public class SqlEngineTest {
	/**
	 * A new folder for each test, removed afterwards, so every test starts from the same two
	 * tables.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private Connection con;
	private Statement st;

	@Before
	public void setUp() throws Exception {
		Class.forName("com.valsalia.sql.dbf.DBFDriver");
		con = DriverManager.getConnection("jdbc:dbf:////" + folder.getRoot().getAbsolutePath().substring(1));
		st = con.createStatement();
		st.executeUpdate("CREATE TABLE a (id INTEGER, name VARCHAR(10), v NUMERIC(8,2), d DATE)");
		st.executeUpdate("INSERT INTO a VALUES (1, 'xx', 1.50, {d '2020-01-02'})");
		st.executeUpdate("INSERT INTO a VALUES (2, 'yy', 2.25, {d '2021-05-06'})");
		st.executeUpdate("INSERT INTO a (id, name) VALUES (3, 'xx')");
		st.executeUpdate("CREATE TABLE b (aid INTEGER, w VARCHAR(5))");
		st.executeUpdate("INSERT INTO b VALUES (1, 'p')");
		st.executeUpdate("INSERT INTO b VALUES (1, 'q')");
		st.executeUpdate("INSERT INTO b VALUES (2, 'r')");
		st.executeUpdate("INSERT INTO b VALUES (9, 'z')");
	}

	@After
	public void tearDown() throws Exception {
		con.close();
	}

	/** All rows as "[v1,v2][...]" read with getString. */
	private static String rows(ResultSet rs) throws SQLException {
		StringBuilder sb = new StringBuilder();
		int n = rs.getMetaData().getColumnCount();
		while (rs.next()) {
			sb.append('[');
			// getString gives null for SQL NULL, and StringBuilder appends that as the text null,
			// which is where entries like [3,null] come from.
			for (int i = 1; i <= n; i++) sb.append(i > 1 ? "," : "").append(rs.getString(i));
			sb.append(']');
		}
		rs.close();
		return sb.toString();
	}

	private String query(String sql) throws SQLException {
		return rows(st.executeQuery(sql));
	}

	@Test
	public void dispatchRefusesTheWrongExecuteMethod() throws Exception {
		try {
			st.executeQuery("UPDATE a SET name = 'q' WHERE id = 1");
			fail("executeQuery ran an UPDATE");
		} catch (SQLException expected) {
		}
		try {
			st.executeUpdate("SELECT id FROM a");
			fail("executeUpdate ran a SELECT");
		} catch (SQLException expected) {
		}
		// One string may hold several statements; each SELECT gives its own result set.
		st.execute("SELECT id FROM a WHERE id > 2; INSERT INTO b VALUES (7, 's'); SELECT w FROM b WHERE aid = 7");
		// The first result is the id > 2 SELECT. Once rows closes it, the next call gives the
		// SELECT that sees the newly inserted row, so the INSERT ran in between.
		assertEquals("[3]", rows(st.getResultSet()));
		assertEquals("[s]", rows(st.getResultSet()));
	}

	@Test
	public void executeGivesTheUpdateCount() throws Exception {
		assertFalse(st.execute("UPDATE a SET name = 'zz' WHERE id < 3"));
		// Ids 1 and 2 are below 3, so two rows change.
		assertEquals(2, st.getUpdateCount());
		assertTrue(st.execute("SELECT id FROM a"));
		assertEquals(-1, st.getUpdateCount());
		PreparedStatement pd = con.prepareStatement("DELETE FROM b WHERE aid = ?");
		pd.setInt(1, 1);
		assertFalse(pd.execute());
		assertEquals(2, pd.getUpdateCount());
		assertFalse(pd.getMoreResults());
	}

	@Test
	public void selectListWithoutColumns() throws Exception {
		assertEquals("[1][1][1]", query("SELECT 1 FROM a"));
		// MOD(7, 3) is 1, repeated for the two rows with id below 3.
		assertEquals("[1,x][1,x]", query("SELECT MOD(7, 3), 'x' FROM a WHERE id < 3"));
		st.setFetchSize(1); // the result set goes on with the scan itself
		assertEquals("[1][1][1]", query("SELECT 1 FROM a"));
	}

	@Test
	public void userGivesTheConnectionsUser() throws Exception {
		Properties p = new Properties();
		p.setProperty("user", "ann");
		Connection c = DriverManager.getConnection("jdbc:dbf:////" + folder.getRoot().getAbsolutePath().substring(1), p);
		// USER() returns the user property given to this connection.
		assertEquals("[ann]", rows(c.createStatement().executeQuery("SELECT USER() FROM a WHERE id = 1")));
		c.close();
		// The setUp connection was opened without a user, so the escape form gives NULL.
		assertEquals("[null]", query("SELECT {fn USER()} FROM a WHERE id = 1"));
	}

	@Test
	public void selectWhereDistinctAndOrder() throws Exception {
		assertEquals("[2,yy][3,xx]", query("SELECT id, name FROM a WHERE id > 1"));
		assertEquals("[xx][yy]", query("SELECT DISTINCT name FROM a"));
		assertEquals("[3][2][1]", query("SELECT id FROM a ORDER BY id DESC"));
		// xx sorts before yy, and the two xx rows fall back to id order: 1, then 3.
		assertEquals("[1,xx][3,xx][2,yy]", query("SELECT id, name FROM a ORDER BY name ASC, id"));
	}

	@Test
	public void commaJoinAndJoinOn() throws Exception {
		st.executeUpdate("CREATE INDEX aid ON b (aid)"); // inner joins may seek through it, outer joins may not
		assertEquals("[1,p][1,q][2,r]", query("SELECT a.id, b.w FROM a, b WHERE a.id = b.aid"));
		assertEquals("[1,q][2,r]", query("SELECT a.id, b.w FROM a INNER JOIN b ON a.id = b.aid WHERE b.w <> 'p'"));
		assertEquals("[1,p][1,q][2,r][3,null]", query("SELECT a.id, b.w FROM a LEFT JOIN b ON a.id = b.aid"));
		// WHERE sees the NULL row of an unmatched left row; an ON term limits the partners only.
		assertEquals("[3,null]", query("SELECT a.id, b.w FROM a LEFT OUTER JOIN b ON a.id = b.aid WHERE b.w IS NULL"));
		// b.w = 'q' in ON leaves id 1 one partner and id 2 none, so id 2 gets a NULL row; WHERE
		// then removes id 3.
		assertEquals("[1,q][2,null]", query("SELECT a.id, b.w FROM a LEFT JOIN b ON a.id = b.aid AND b.w = 'q' WHERE a.id < 3"));
		// Here the filter is in WHERE, so the r row and the NULL row of id 3 are dropped after the
		// join.
		assertEquals("[1,p][1,q]", query("SELECT a.id, b.w FROM a LEFT JOIN b ON a.id = b.aid WHERE b.aid = 1"));
		assertEquals("[1,p][1,q][2,r][null,z]", query("SELECT a.id, b.w FROM a RIGHT JOIN b ON a.id = b.aid"));
		// Only unmatched rows from both sides pass: id 3 with no b row and aid 9 with no a row.
		assertEquals("[3,null][null,z]", query("SELECT a.id, b.w FROM a FULL JOIN b ON a.id = b.aid WHERE a.id IS NULL OR b.w IS NULL"));
	}

	@Test
	public void groupByWithAggregatesSkipsNulls() throws Exception {
		// Row 3 has no v: COUNT(v), AVG, MIN and MAX leave it out; COUNT(*) counts it.
		assertEquals("[xx,2,1,1.50,1.50,1.50,1.50][yy,1,1,2.25,2.25,2.25,2.25]",
				query("SELECT name, COUNT(*), COUNT(v), SUM(v), AVG(v), MIN(v), MAX(v) FROM a GROUP BY name"));
		// SUM is 1.50 + 2.25 = 3.75, and AVG divides by the two non-null values, giving 1.875,
		// shown to two places as 1.88.
		assertEquals("[3,2,3.75,1.88]", query("SELECT COUNT(*), COUNT(v), SUM(v), AVG(v) FROM a"));
		assertEquals("[2020-01-02,2021-05-06,xx,yy]", query("SELECT MIN(d), MAX(d), MIN(name), MAX(name) FROM a"));
		// The LEFT JOIN gives four rows (1p, 1q, 2r and 3 with NULL), and COUNT(b.w) skips the
		// NULL.
		assertEquals("[4,3]", query("SELECT COUNT(*), COUNT(b.w) FROM a LEFT JOIN b ON a.id = b.aid"));
		// No row matches, yet the aggregate query still gives one row: count 0 and a NULL maximum.
		assertEquals("[0,null]", query("SELECT COUNT(*), MAX(v) FROM a WHERE id > 5"));
	}

	@Test
	public void maxRowsAndFetchSize() throws Exception {
		// Adds ids 4 to 7, making seven rows in all.
		for (int i = 4; i <= 7; i++) st.executeUpdate("INSERT INTO a (id) VALUES (" + i + ")");
		st.setMaxRows(2);
		// The limit applies after sorting, so the top two of 7 down to 1 remain.
		assertEquals("[7][6]", query("SELECT id FROM a ORDER BY id DESC"));
		// The limit caps output rows only, so all seven rows are still counted.
		assertEquals("[7]", query("SELECT COUNT(*) FROM a"));
		st.setMaxRows(0);
		st.setFetchSize(2);
		assertEquals("[2][3][4][5][6][7]", query("SELECT id FROM a WHERE id > 1"));
		assertEquals("[7][6][5][4][3][2][1]", query("SELECT id FROM a ORDER BY id DESC"));
		// Only ids 1 to 3 count: xx has 1 and 3, and yy has 2.
		assertEquals("[xx,2][yy,1]", query("SELECT name, COUNT(*) FROM a WHERE id < 4 GROUP BY name"));
	}

	@Test
	public void updatableResultSetKeepsItsTable() throws Exception {
		Statement u = con.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_UPDATABLE);
		ResultSet rs = u.executeQuery("SELECT id, name FROM a WHERE id = 2");
		rs.next();
		rs.updateString(2, "zz");
		// The change made through the result set must reach table a, which a fresh query checks
		// below.
		rs.updateRow();
		rs.close();
		assertEquals("[zz]", query("SELECT name FROM a WHERE id = 2"));
	}

	@Test
	public void preparedParametersAreReusedAndMustBeSet() throws Exception {
		PreparedStatement ps = con.prepareStatement("SELECT id FROM a WHERE id > ? AND name = ?");
		ps.setInt(1, 0);
		ps.setString(2, "xx");
		assertEquals("[1][3]", rows(ps.executeQuery()));
		ps.setInt(1, 1);
		// Only parameter 1 changed; parameter 2 keeps xx, so id > 1 leaves 3.
		assertEquals("[3]", rows(ps.executeQuery()));
		ps.setString(2, "yy");
		assertEquals("[2]", rows(ps.executeQuery()));
		PreparedStatement pu = con.prepareStatement("UPDATE a SET name = ? WHERE id = ?");
		pu.setString(1, "u1");
		try {
			pu.executeUpdate();
			fail("ran with parameter 2 unset");
		} catch (SQLException expected) {
		}
		// Parameter 1 still holds u1 after the failed run, so setting parameter 2 is enough.
		pu.setInt(2, 1);
		assertEquals(1, pu.executeUpdate());
		pu.setString(1, "u2");
		pu.setInt(2, 2);
		assertEquals(1, pu.executeUpdate());
		assertEquals("[1,u1][2,u2]", query("SELECT id, name FROM a WHERE id < 3"));
		// a stream whose reads give fewer bytes than asked is read to its length
		pu.setAsciiStream(1, new SequenceInputStream(new ByteArrayInputStream("abc".getBytes()), new ByteArrayInputStream("def".getBytes())), 6);
		pu.setInt(2, 3);
		assertEquals(1, pu.executeUpdate());
		// A read of the joined stream stops at the end of its first part, so only reading on to
		// the stated 6 bytes gives abcdef.
		assertEquals("[abcdef]", query("SELECT name FROM a WHERE id = 3"));
	}

	@Test
	public void preparedBatchInsertsEachParameterSet() throws Exception {
		PreparedStatement pi = con.prepareStatement("INSERT INTO b VALUES (?, ?)");
		pi.setInt(1, 10);
		pi.setString(2, "s");
		pi.addBatch();
		pi.setInt(1, 11);
		pi.setString(2, "t");
		pi.addBatch();
		assertArrayEquals(new int[] { 1, 1 }, pi.executeBatch());
		assertEquals("[10,s][11,t]", query("SELECT aid, w FROM b WHERE aid >= 10"));
	}

	@Test
	public void statementBatchRunsOnceAndReportsCountsBeforeAFailure() throws Exception {
		st.addBatch("INSERT INTO b VALUES (20, 'u')");
		st.addBatch("UPDATE b SET w = 'k' WHERE aid = 1");
		st.addBatch("DELETE FROM b WHERE aid = 9");
		// One insert, two rows with aid 1 updated and one row with aid 9 deleted.
		assertArrayEquals(new int[] { 1, 2, 1 }, st.executeBatch());
		// The earlier batch was cleared by executeBatch, so this batch holds only the next two
		// commands.
		st.addBatch("INSERT INTO b VALUES (21, 'v')");
		st.addBatch("INSERT INTO nosuch VALUES (1)");
		try {
			st.executeBatch();
			fail("no BatchUpdateException");
		} catch (BatchUpdateException e) {
			// Only the insert of 21 ran before the failing command.
			assertArrayEquals(new int[] { 1 }, e.getUpdateCounts());
		}
		// Both aid 1 rows now read k, aid 9 is gone, 20 was inserted only once, and 21 from the
		// failed batch stays.
		assertEquals("[1,k][1,k][2,r][20,u][21,v]", query("SELECT aid, w FROM b"));
	}
}
