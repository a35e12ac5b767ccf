/*
 * Opens connections through DriverManager on a JUnit temporary folder and checks the DBF table
 * files written there: row counts, values read back, raw header bytes, and which files exist
 * afterwards. Settings such as charSet, Version Number, BLOCKSIZE, lockType and DeletesAreVisible
 * travel as Properties built by props. Many tests close one connection and open another on the
 * same folder, so what they check is what the files keep. head reads the leading bytes of a table
 * or memo file to confirm what the driver wrote.
 */
package com.valsalia.sql.dbf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.RandomAccessFile;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** DBF tables through DriverManager: URLs, properties, DML, DDL, code pages, memos, read-only. */
public class DbfTablesTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Arguments come as key, value pairs: props("a", "1", "b", "2") sets a=1 and b=2.
	 */
	private static Properties props(String... keyValues) {
		Properties p = new Properties();
		for (int i = 0; i < keyValues.length; i += 2)
			p.setProperty(keyValues[i], keyValues[i + 1]);
		return p;
	}

	private Connection open(Properties p) throws Exception {
		// Loads the driver class so DriverManager can find a driver for the jdbc:dbf: URL.
		Class.forName("com.valsalia.sql.dbf.DBFDriver");
		// one slash more than the host part: a local, absolute folder
		return DriverManager.getConnection("jdbc:dbf:///" + tmp.getRoot().getAbsolutePath(), p);
	}

	private static int count(Statement st, String sql) throws SQLException {
		ResultSet rs = st.executeQuery(sql);
		int n = 0;
		while (rs.next())
			n++;
		rs.close();
		return n;
	}

	private static String text(int n) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; sb.length() < n; i++)
			sb.append("line ").append(i).append(' ');
		return sb.substring(0, n - 1) + ".";
	}

	private byte[] head(String file, int n) throws Exception {
		byte[] b = new byte[n];
		// readFully throws EOFException when the file is shorter than n bytes, which fails the
		// test.
		RandomAccessFile f = new RandomAccessFile(new File(tmp.getRoot(), file), "r");
		f.readFully(b);
		f.close();
		return b;
	}

	private static String one(Statement st, String sql) throws SQLException {
		ResultSet rs = st.executeQuery(sql);
		assertTrue(rs.next());
		String s = rs.getString(1);
		rs.close();
		return s;
	}

	@Test
	public void localUrlFormsOpenTheSameFolder() throws Exception {
		Connection c = open(new Properties());
		c.createStatement().executeUpdate("CREATE TABLE t1 (a CHAR(5))");
		c.createStatement().executeUpdate("INSERT INTO t1 VALUES ('x')");
		c.close();
		String abs = tmp.getRoot().getAbsolutePath();
		String rel = new File(System.getProperty("user.dir")).getAbsoluteFile().toPath()
				.relativize(tmp.getRoot().toPath()).toString();
		// Three spellings are tried: an upper-case prefix with the absolute path, then the
		// relative path after one slash and after three. Each must open the folder where t1 was
		// written.
		for (String url : new String[] { "JDBC:DBF:///" + abs, "jdbc:dbf:/" + rel, "jdbc:dbf:///" + rel }) {
			Connection con = DriverManager.getConnection(url, new Properties());
			assertEquals(url, "x", one(con.createStatement(), "SELECT a FROM t1"));
			con.close();
		}
	}

	@Test
	public void missingFolderOrBadUrlIsRefused() throws Exception {
		Class.forName("com.valsalia.sql.dbf.DBFDriver");
		for (String url : new String[] { "jdbc:dbf:///" + tmp.getRoot().getAbsolutePath() + "/nope", "jdbc:dbf:nohost" }) {
			try {
				// fail sits inside the try, but its AssertionError is not an SQLException, so a
				// URL that does open still fails the test.
				DriverManager.getConnection(url, new Properties()).close();
				fail(url);
			} catch (SQLException expected) {
			}
		}
	}

	@Test
	public void insertUpdateDeleteReturnCountsAndHideDeletedRows() throws Exception {
		Connection c = open(new Properties());
		Statement st = c.createStatement();
		st.executeUpdate("CREATE TABLE emp (name CHAR(10), pay NUMERIC(8,2))");
		assertEquals(1, st.executeUpdate("INSERT INTO emp VALUES ('ann', 10.5)"));
		assertEquals(1, st.executeUpdate("INSERT INTO emp (pay, name) VALUES (20, 'bob')"));
		assertEquals(1, st.executeUpdate("INSERT INTO emp VALUES ('cy', 30)"));
		// Only bob (20) and cy (30) are above 15, so 2 rows change; bob becomes 21, printed as
		// 21.00 by the two-decimal column.
		assertEquals(2, st.executeUpdate("UPDATE emp SET pay = pay + 1 WHERE pay > 15"));
		assertEquals("21.00", one(st, "SELECT pay FROM emp WHERE name = 'bob'"));
		assertEquals(1, st.executeUpdate("DELETE FROM emp WHERE name = 'ann'"));
		assertEquals(2, count(st, "SELECT * FROM emp"));
		// ann is deleted, so the WHERE matches no live row and the count is 0.
		assertEquals(0, st.executeUpdate("UPDATE emp SET pay = 0 WHERE name = 'ann'"));
		assertEquals(2, st.executeUpdate("DELETE FROM emp"));
		assertEquals(0, count(st, "SELECT * FROM emp"));
		c.close();
	}

	// a VFP table keeps NULL apart from 0 in its _NullFlags field
	@Test
	public void nullableColumnsStoreNull() throws Exception {
		Connection c = open(new Properties());
		Statement st = c.createStatement();
		st.executeUpdate("CREATE TABLE nl (a INTEGER NULL, b INTEGER)");
		st.executeUpdate("INSERT INTO nl (b) VALUES (1)");
		st.executeUpdate("INSERT INTO nl VALUES (NULL, 2)");
		st.executeUpdate("INSERT INTO nl VALUES (0, 3)");
		// The first two rows leave a NULL, one by omission and one explicitly; the third row's 0
		// must not count as NULL.
		assertEquals(2, count(st, "SELECT b FROM nl WHERE a IS NULL"));
		assertEquals("3", one(st, "SELECT b FROM nl WHERE a = 0"));
		st.executeUpdate("UPDATE nl SET a = NULL WHERE b = 3");
		assertEquals(3, count(st, "SELECT b FROM nl WHERE a IS NULL"));
		c.close();
	}

	// every type createTable maps, written and read back; DROP TABLE removes the memo file too
	@Test
	public void createTableWithEveryTypeAndDropIt() throws Exception {
		Connection c = open(new Properties());
		Statement st = c.createStatement();
		st.executeUpdate("CREATE TABLE allt (c CHAR(8), n NUMERIC(7,2), f DECIMAL(6,1), i INTEGER, b FLOAT,"
				+ " y OTHER('Currency'), d DATE, t TIMESTAMP, l BIT, m CLOB, g BLOB)");
		// The CLOB and BLOB columns need a memo file, which must appear beside the table with the
		// FPT extension.
		assertTrue(new File(tmp.getRoot(), "allt.DBF").isFile());
		assertTrue(new File(tmp.getRoot(), "allt.FPT").isFile());
		try {
			// A second CREATE of the same name must throw SQLException; fail's AssertionError is
			// not caught here.
			st.executeUpdate("CREATE TABLE allt (c CHAR(8))");
			fail("created twice");
		} catch (SQLException expected) {
		}
		Timestamp ts = Timestamp.valueOf("2021-03-04 05:06:07");
		PreparedStatement ps = c.prepareStatement("INSERT INTO allt VALUES (?,?,?,?,?,?,?,?,?,?,?)");
		ps.setString(1, "abc");
		ps.setBigDecimal(2, new BigDecimal("-12.25"));
		ps.setBigDecimal(3, new BigDecimal("3.5"));
		ps.setInt(4, -7);
		ps.setDouble(5, 2.5);
		ps.setBigDecimal(6, new BigDecimal("12.3456")); // rounded to the 4 decimals, not truncated
		ps.setDate(7, java.sql.Date.valueOf("2020-02-29"));
		ps.setTimestamp(8, ts);
		ps.setBoolean(9, true);
		ps.setString(10, "memo text");
		ps.setBytes(11, new byte[] { 1, 2, 3 });
		assertEquals(1, ps.executeUpdate());
		// Only c is given, so m stays empty and reads back as null below.
		st.executeUpdate("INSERT INTO allt (c) VALUES ('only')");
		assertEquals(1, st.executeUpdate("UPDATE allt SET y = 5, l = FALSE WHERE c = 'only'"));
		ResultSet rs = st.executeQuery("SELECT * FROM allt");
		assertTrue(rs.next());
		assertEquals("abc", rs.getString("c"));
		assertEquals(new BigDecimal("-12.25"), rs.getBigDecimal("n"));
		// compareTo ignores scale, so 3.5 matches whatever scale the DECIMAL(6,1) column returns.
		assertEquals(0, new BigDecimal("3.5").compareTo(rs.getBigDecimal("f")));
		assertEquals(-7, rs.getInt("i"));
		assertEquals(2.5, rs.getDouble("b"), 0);
		// The currency column reads back through getString with all four decimals.
		assertEquals("12.3456", rs.getString("y"));
		assertEquals(java.sql.Date.valueOf("2020-02-29"), rs.getDate("d"));
		assertEquals(ts, rs.getTimestamp("t"));
		assertTrue(rs.getBoolean("l"));
		assertEquals("memo text", rs.getString("m"));
		assertArrayEquals(new byte[] { 1, 2, 3 }, rs.getBytes("g"));
		assertTrue(rs.next());
		assertEquals("only", rs.getString("c"));
		assertEquals("5", rs.getString("y"));
		assertFalse(rs.getBoolean("l"));
		assertNull(rs.getString("m"));
		assertFalse(rs.next());
		rs.close();
		// an INTEGER above 214748 fills a currency column whole; a fraction of a second is counted once
		ps = c.prepareStatement("INSERT INTO allt (c, y, t) VALUES ('big', ?, ?)");
		// 214748 is the largest int whose product with 10000 stays within Integer.MAX_VALUE.
		// 300000 is past it, so reading back exactly 300000 shows the column keeps the whole
		// value.
		ps.setInt(1, 300000);
		ps.setTimestamp(2, Timestamp.valueOf("2021-03-04 05:06:07.4"));
		assertEquals(1, ps.executeUpdate());
		rs = st.executeQuery("SELECT y, t FROM allt WHERE c = 'big'");
		assertTrue(rs.next());
		assertEquals("300000", rs.getString(1));
		// The stored time equals ts without the extra 0.4 second, so the fraction is not carried
		// into the next second.
		assertEquals(ts, rs.getTimestamp(2));
		rs.close();
		// DROP TABLE answers 2 although the table held three rows; the two files checked below are
		// both gone.
		assertEquals(2, st.executeUpdate("DROP TABLE allt"));
		assertFalse(new File(tmp.getRoot(), "allt.DBF").exists());
		assertFalse(new File(tmp.getRoot(), "allt.FPT").exists());
		c.close();
	}

	// charSet with a header that carries no code page (dBASE III), and a code page in the header
	@Test
	public void charSetDecidesTextOnlyWithoutHeaderCodePage() throws Exception {
		String ru = "Привет";
		// Version Number 03 gives a header with no code page mark, so charSet alone decides how
		// text is encoded.
		Connection c = open(props("charSet", "Cp1251", "Version Number", "03"));
		c.createStatement().executeUpdate("CREATE TABLE plain (s CHAR(10))");
		c.createStatement().executeUpdate("INSERT INTO plain VALUES ('" + ru + "')");
		assertEquals(ru, one(c.createStatement(), "SELECT s FROM plain"));
		c.close();
		// Byte 29 of the header holds the code page mark, and 0 here means none was written.
		assertEquals(0, head("plain.DBF", 32)[29]);
		c = open(props("charSet", "ISO8859_1"));
		// Read as ISO8859_1, the same bytes must not give back the Cyrillic text, so charSet is
		// applied when the header has no mark.
		assertFalse(ru.equals(one(c.createStatement(), "SELECT s FROM plain")));
		c.close();
	}

	@Test
	public void codePageInHeaderWinsOverConnectionCharSet() throws Exception {
		String[][] cases = { { "Cp866", "Привет", "102" }, { "Cp865", "Ærø", "101" }, { "Cp1251", "Мир", "201" } };
		for (int k = 0; k < cases.length; k++) {
			Connection c = open(props("charSet", cases[k][0]));
			c.createStatement().executeUpdate("CREATE TABLE cp" + k + " (s CHAR(10))");
			c.createStatement().executeUpdate("INSERT INTO cp" + k + " VALUES ('" + cases[k][1] + "')");
			c.close();
			// The mark must equal the case's third value; & 0xff turns the signed byte into 0 to
			// 255, which is needed for 201.
			assertEquals(Integer.parseInt(cases[k][2]), head("cp" + k + ".DBF", 32)[29] & 0xff);
			// No charSet this time, so the text must decode by the header mark alone.
			c = open(new Properties());
			assertEquals(cases[k][0], cases[k][1], one(c.createStatement(), "SELECT s FROM cp" + k));
			c.close();
		}
	}

	// lockType: a recognised name selects LockedFile through the native library
	@Test
	public void lockTypeUsesTheNativeLockedFile() throws Exception {
		Connection c = open(props("lockType", "VFP"));
		Statement st = c.createStatement();
		st.executeUpdate("CREATE TABLE locked (a INTEGER)");
		st.executeUpdate("INSERT INTO locked VALUES (1)");
		assertEquals(1, st.executeUpdate("UPDATE locked SET a = 2"));
		assertEquals("2", one(st, "SELECT a FROM locked"));
		c.close();
	}

	// connections on several threads share one table; no row is lost and nobody times out
	@Test
	public void concurrentConnectionsLoseNoRows() throws Exception {
		// The table is created first, on the main thread, so all four threads insert into one
		// existing table.
		open(new Properties()).createStatement().executeUpdate("CREATE TABLE conc (a INTEGER)");
		final List<Throwable> errors = Collections.synchronizedList(new ArrayList<Throwable>());
		Thread[] threads = new Thread[4];
		for (int t = 0; t < threads.length; t++) {
			// Thread t writes values t*100 to t*100+49, so the four ranges never overlap: 0 to 49,
			// 100 to 149, 200 to 249 and 300 to 349.
			final int base = t * 100;
			threads[t] = new Thread() {
				public void run() {
					try {
						Connection c = open(new Properties());
						Statement st = c.createStatement();
						for (int i = 0; i < 50; i++) {
							st.executeUpdate("INSERT INTO conc VALUES (" + (base + i) + ")");
							// Reading after each insert mixes reads with the other threads' writes
							// on the same file.
							count(st, "SELECT * FROM conc WHERE a = " + (base + i));
						}
						// Each thread deletes its last ten values and keeps 40, so four threads
						// leave 160 rows.
						st.executeUpdate("DELETE FROM conc WHERE a >= " + (base + 40) + " AND a < " + (base + 50));
						c.close();
					} catch (Throwable e) {
						// Several threads add to this list, so it is synchronized; the main thread
						// reads it only after every join.
						errors.add(e);
					}
				}
			};
			threads[t].start();
		}
		for (Thread t : threads)
			t.join();
		// Comparing with "[]" puts any collected exceptions into the failure message.
		assertEquals("[]", errors.toString());
		assertEquals(160, count(open(new Properties()).createStatement(), "SELECT * FROM conc"));
	}

	// DeletesAreVisible
	@Test
	public void deletedRowsAreReturnedWhenDeletesAreVisible() throws Exception {
		Connection c = open(new Properties());
		Statement st = c.createStatement();
		st.executeUpdate("CREATE TABLE dv (a INTEGER)");
		st.executeUpdate("INSERT INTO dv VALUES (1)");
		st.executeUpdate("INSERT INTO dv VALUES (2)");
		st.executeUpdate("DELETE FROM dv WHERE a = 1");
		assertEquals(1, count(st, "SELECT * FROM dv"));
		c.close();
		// With DeletesAreVisible set, deleted row 1 is returned again, so the count is 2.
		c = open(props("DeletesAreVisible", "true"));
		assertEquals(2, count(c.createStatement(), "SELECT * FROM dv"));
		st = c.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE);
		st.setFetchSize(1); // read on demand: deleteRow marks the row and the cursor stays on it
		ResultSet rs = st.executeQuery("SELECT a FROM dv");
		String seen = "";
		// n < 4 caps the loop, so a cursor that kept returning rows would leave extra entries in
		// seen rather than running on. The two expected entries show that next stops after row 2.
		for (int n = 0; n < 4 && rs.next(); n++) {
			rs.deleteRow();
			// getInt still reads the row after deleteRow, and rowDeleted reports the deletion
			// mark.
			seen += rs.getInt(1) + (rs.rowDeleted() ? "d " : " ");
		}
		assertEquals("1d 2d ", seen);
		c.close();
	}

	// Version Number / BLOCKSIZE: FPT memos for 0x30, DBT memos for dBASE III (0x83)
	@Test
	public void longMemosInFptAndDbtTables() throws Exception {
		// Each case gives the Version Number, the BLOCKSIZE, and the memo file extension the table
		// should get.
		String[][] cases = { { "30", "64", "FPT" }, { "30", "2", "FPT" }, { "30", "512", "FPT" }, { "03", "64", "DBT" } };
		String longText = text(3000);
		for (int k = 0; k < cases.length; k++) {
			Connection c = open(props("Version Number", cases[k][0], "BLOCKSIZE", cases[k][1]));
			Statement st = c.createStatement();
			st.executeUpdate("CREATE TABLE memo" + k + " (id INTEGER, m CLOB)");
			assertTrue(new File(tmp.getRoot(), "memo" + k + "." + cases[k][2]).isFile());
			PreparedStatement ps = c.prepareStatement("INSERT INTO memo" + k + " VALUES (?, ?)");
			for (int i = 1; i <= 3; i++) {
				ps.setInt(1, i);
				// Each memo is the id digit followed by 3000 characters, longer than any block
				// size used here.
				ps.setString(2, i + longText);
				ps.executeUpdate();
			}
			// Shortening the middle memo checks that the first and third memos still read back
			// intact around it.
			st.executeUpdate("UPDATE memo" + k + " SET m = 'short' WHERE id = 2");
			c.close();
			// For the BLOCKSIZE 2 case, bytes 6 and 7 of the FPT header, read big-endian, must
			// give 1024.
			if (k == 1)
				assertEquals(1024, ((head("memo1.FPT", 8)[6] & 0xff) << 8) | (head("memo1.FPT", 8)[7] & 0xff));
			// Reopened without properties, so reading relies on what the files themselves record.
			c = open(new Properties());
			ResultSet rs = c.createStatement().executeQuery("SELECT id, m FROM memo" + k);
			String[] got = new String[3];
			// Rows are placed by id, so the comparison does not depend on the order of the scan.
			while (rs.next())
				got[rs.getInt(1) - 1] = rs.getString(2);
			c.close();
			assertEquals(Arrays.toString(cases[k]), Arrays.asList("1" + longText, "short", "3" + longText), Arrays.asList(got));
		}
		// a DBT memo that ends on the last byte of its block, and the memo after it
		Connection c = open(props("Version Number", "03"));
		// memo3 is the DBT table from the last case, and text(511) is exactly 511 characters.
		PreparedStatement ps = c.prepareStatement("INSERT INTO memo3 VALUES (?, ?)");
		ps.setInt(1, 4);
		ps.setString(2, text(511));
		ps.executeUpdate();
		ps.setInt(1, 5);
		ps.setString(2, "next");
		ps.executeUpdate();
		ResultSet rs = c.createStatement().executeQuery("SELECT m FROM memo3 WHERE id > 3");
		assertTrue(rs.next());
		assertEquals(text(511), rs.getString(1));
		assertTrue(rs.next());
		assertEquals("next", rs.getString(1));
		c.close();
		assertEquals(0x83, head("memo3.DBF", 1)[0] & 0xff);
		assertEquals(0x30, head("memo0.DBF", 1)[0] & 0xff);
		// a MEMOS list beside the table sends column b's memos to the file it names
		Statement st = open(new Properties()).createStatement();
		// mm's columns columnname and memofiles form a MEMOS list, and its one row sends column
		// b's memos to memo0.FPT.
		st.executeUpdate("CREATE TABLE mm (columnname CHAR(10), memofiles CHAR(20))");
		st.executeUpdate("INSERT INTO mm VALUES ('b', 'memo0.FPT')");
		st.executeUpdate("CREATE TABLE two (a CLOB, b CLOB)");
		st.getConnection().close();
		// Renaming mm.DBF to two.MEMOS places the list beside table two for the next connection.
		assertTrue(new File(tmp.getRoot(), "mm.DBF").renameTo(new File(tmp.getRoot(), "two.MEMOS")));
		File named = new File(tmp.getRoot(), "memo0.FPT");
		long before = named.length();
		st = open(new Properties()).createStatement();
		st.executeUpdate("INSERT INTO two VALUES ('first', 'second')");
		// The named file grows, which shows that b's memo was written into it.
		assertTrue(named.length() > before);
		rs = st.executeQuery("SELECT a, b FROM two");
		assertTrue(rs.next());
		assertEquals("first second", rs.getString(1) + " " + rs.getString(2));
		st.getConnection().close();
	}

	@Test
	public void readOnlyConnectionRefusesInsert() throws Exception {
		Connection c = open(new Properties());
		c.createStatement().executeUpdate("CREATE TABLE ro (a INTEGER)");
		c.setReadOnly(true);
		try {
			// The read-only connection must refuse the INSERT, and the count of 0 afterwards shows
			// no row reached the table.
			c.createStatement().executeUpdate("INSERT INTO ro VALUES (1)");
			fail();
		} catch (SQLException expected) {
		}
		assertEquals(0, count(c.createStatement(), "SELECT * FROM ro"));
		c.setReadOnly(false);
		// After setReadOnly(false) the same INSERT succeeds and reports one row.
		assertEquals(1, c.createStatement().executeUpdate("INSERT INTO ro VALUES (1)"));
		assertNotNull(one(c.createStatement(), "SELECT a FROM ro"));
		c.close();
	}
}
