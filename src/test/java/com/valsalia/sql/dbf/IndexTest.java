/*
 * Builds table t, with columns k and name, under each index format in FORMATS, creates indexes
 * with SQL, changes rows, and checks that WHERE queries on the key return the same rows as a full
 * scan. fill inserts keys in descending order, so a result that comes back ascending shows the
 * rows were read in key order from an index rather than in record order. Connection properties
 * choose the default suffix and compaction. Reopening a folder checks that the index is found
 * again through t.INDICES, which indices reads straight from disk. Two tests run the main methods
 * of DBFIndex and Header and check what they print.
 */
package com.valsalia.sql.dbf;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class IndexTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /** Per format: Default Index Suffix, COMPACTEDINDEX, CREATE INDEX text, file the index goes to. */
    private static final String[][] FORMATS = {
        {"CDX", "false", "CREATE INDEX ik, nk ON t (k, name)", "t.CDX"},     // compound CDX
        {"IDX", "true", "CREATE INDEX ik ON t (k)", "ik.IDX"},               // compact IDX
        {"IDX", "false", "CREATE INDEX ik ON t (k)", "ik.IDX"},              // non-compact IDX
        {"MDX", "false", "CREATE INDEX ik, nk ON t (k, name)", "t.MDX"},
        {"IDX", "false", "CREATE INDEX ik OF ik.ntx ON t (k)", "ik.ntx"},
        {"IDX", "false", "CREATE INDEX ik OF ik.ndx ON t (k)", "ik.ndx"},    // NDX request: MDX layout
    };

    static {
        // Loads the driver once for all tests so DriverManager can resolve jdbc:dbf: URLs; a
        // missing class stops the run with an Error.
        try { Class.forName("com.valsalia.sql.dbf.DBFDriver"); } catch (ClassNotFoundException e) { throw new Error(e); }
    }

    private static Connection open(File dir, String[] format) throws SQLException {
        Properties p = new Properties();
        p.setProperty("Default Index Suffix", format[0]);
        p.setProperty("COMPACTEDINDEX", format[1]);
        return DriverManager.getConnection("jdbc:dbf:///" + dir.getAbsolutePath(), p);
    }

    private Statement table(File dir, String[] format) throws SQLException {
        // Callers reach the connection through st.getConnection() and close it there.
        Statement st = open(dir, format).createStatement();
        st.executeUpdate("CREATE TABLE t (k INT, name CHAR(10))");
        return st;
    }

    /** The k values of the rows a query returns, in the order returned. */
    private static List<Integer> keys(Statement st, String where) throws SQLException {
        List<Integer> l = new ArrayList<Integer>();
        // The order is the one the driver returns, so callers can tell a key-ordered result from
        // record order.
        ResultSet rs = st.executeQuery("SELECT k FROM t" + where);
        while (rs.next()) l.add(rs.getInt(1));
        rs.close();
        return l;
    }

    private static List<Integer> sorted(List<Integer> l) {
        List<Integer> s = new ArrayList<Integer>(l);
        Collections.sort(s);
        return s;
    }

    /** Inserts k = last down to first, so record order differs from key order. */
    private static void fill(Statement st, int first, int last) throws SQLException {
        // fill(st, 1, 3) inserts 3, 2, 1, so record order runs descending.
        for (int k = last; k >= first; k--) st.executeUpdate("INSERT INTO t (k, name) VALUES (" + k + ", 'N" + k + "')");
    }

    /** The WHERE forms on the key give the same rows as a full scan filtered here. */
    private static void checkSeeks(String f, Statement st, int[] probes) throws SQLException {
        List<Integer> all = keys(st, "");
        for (int v : probes) {
            List<Integer> eq = new ArrayList<Integer>(), gt = new ArrayList<Integer>(), lt = new ArrayList<Integer>();
            // The expected lists come from the unfiltered scan, filtered in Java. Both sides are
            // sorted, so only which rows come back is compared, not their order.
            for (int k : all) { if (k == v) eq.add(k); if (k > v) gt.add(k); if (k < v) lt.add(k); }
            assertEquals(f + " k = " + v, sorted(eq), sorted(keys(st, " WHERE k = " + v)));
            assertEquals(f + " k > " + v, sorted(gt), sorted(keys(st, " WHERE k > " + v)));
            assertEquals(f + " k < " + v, sorted(lt), sorted(keys(st, " WHERE k < " + v)));
        }
    }

    private static File find(File dir, String name) {
        // Names are matched ignoring case because the tests mix lower-case names such as ik.ntx
        // with upper-case ones such as t.CDX.
        for (File f : dir.listFiles()) if (f.getName().equalsIgnoreCase(name)) return f;
        return null;
    }

    /** Live (not deleted) INDEXFILES entries of t.INDICES, read straight from the DBF. */
    private static List<String> indices(File dir) throws Exception {
        List<String> l = new ArrayList<String>();
        File f = find(dir, "t.INDICES");
        if (f == null) return l;
        byte[] d = Files.readAllBytes(f.toPath());
        // These are little-endian header fields: the record count from bytes 4 and 5 (the low half
        // of its four bytes, enough for the few entries here), the header length from 8 and 9, and
        // the record length from 10 and 11.
        int n = (d[4] & 255) | (d[5] & 255) << 8, hs = (d[8] & 255) | (d[9] & 255) << 8, rl = (d[10] & 255) | (d[11] & 255) << 8;
        // Each record starts with a flag byte that is '*' when the record is deleted. The
        // remaining rl - 1 bytes are taken as the entry, then trimmed and upper-cased.
        for (int i = 0; i < n; i++) if (d[hs + i * rl] != '*') l.add(new String(d, hs + i * rl + 1, rl - 1).trim().toUpperCase());
        return l;
    }

    @Test public void createInsertUpdateDeleteAndReopen() throws Exception {
        for (String[] f : FORMATS) {
            File dir = tmp.newFolder();
            Statement st = table(dir, f);
            // Rows 1 to 20 exist before the index, so CREATE INDEX must cover existing rows; rows
            // 21 to 30 come later and must be added as they are inserted.
            fill(st, 1, 20);
            st.executeUpdate(f[2]);
            assertNotNull(f[3], find(dir, f[3]));
            if (f[3].endsWith("ndx")) assertEquals(2, Files.readAllBytes(find(dir, f[3]).toPath())[0]); // MDX file header
            // INDICES must list exactly this one index file, upper-cased by indices.
            assertEquals(f[3], Collections.singletonList(f[3].toUpperCase()), indices(dir));
            fill(st, 21, 30);
            st.executeUpdate("UPDATE t SET k = -1 WHERE k = 5");
            st.executeUpdate("DELETE FROM t WHERE k = 7");
            // Probes: 5 is gone after moving to -1, 7 is deleted, -1 is the moved key, 15 is
            // unchanged, and 0 never existed.
            checkSeeks(f[3], st, new int[] {5, 7, -1, 15, 0});
            st.getConnection().close();

            st = open(dir, f).createStatement();
            // Records hold 20 down to 11 and then 30 down to 21, so a scan for k > 10 would begin
            // 20, 19; an ascending list needs the index.
            List<Integer> found = keys(st, " WHERE k > 10");
            assertEquals(f[3], sorted(found), found); // index order, so the seek found the index through INDICES
            checkSeeks(f[3], st, new int[] {10, -1});
            st.getConnection().close();
        }
    }

    @Test public void uniqueKeepsFirstAndPrimaryKeyRejects() throws Exception {
        for (String[] f : FORMATS) {
            Statement st = table(tmp.newFolder(), f);
            fill(st, 1, 3);
            st.executeUpdate(f[2].replace("CREATE INDEX", "CREATE UNIQUE INDEX"));
            st.executeUpdate("INSERT INTO t (k, name) VALUES (2, 'X')");
            // k + 0 is not the plain key, so this query does not rely on the index and must see
            // both rows with k = 2.
            assertEquals(f[3], 2, keys(st, " WHERE k + 0 = 2").size());
            assertEquals(f[3], 1, keys(st, " WHERE k = 2").size()); // a duplicate is left out of a UNIQUE index
            st.getConnection().close();
        }
        Statement st = table(tmp.newFolder(), FORMATS[2]);
        // The PRIMARY KEY index is made on an empty table; the first insert of 2 succeeds, the
        // second must throw, and only one row remains.
        st.executeUpdate("CREATE INDEX pk ON t (k PRIMARY KEY)");
        st.executeUpdate("INSERT INTO t (k, name) VALUES (2, 'X')");
        try {
            st.executeUpdate("INSERT INTO t (k, name) VALUES (2, 'Y')");
            fail("duplicate primary key accepted");
        } catch (SQLException expected) {
        }
        assertEquals(Collections.singletonList(2), keys(st, ""));
        st.getConnection().close();
    }

    @Test public void dateKeys() throws Exception {
        for (String[] f : FORMATS) {
            Statement st = open(tmp.newFolder(), f).createStatement();
            st.executeUpdate("CREATE TABLE t (k INT, d DATE)");
            // Row k gets day 15 of month k, inserted from 9 down to 1.
            for (int k = 9; k >= 1; k--) st.executeUpdate("INSERT INTO t (k, d) VALUES (" + k + ", {d '2020-0" + k + "-15'})");
            // The key list becomes (d, k) for the compound formats and (d) for the single ones, so
            // the first or only tag is on d.
            st.executeUpdate(f[2].replace("(k, name)", "(d, k)").replace("(k)", "(d)"));
            // The month-6 row moves to month 11 and takes k 11, so the index must place it after
            // month 9.
            st.executeUpdate("UPDATE t SET k = 11, d = {d '2020-11-15'} WHERE d = {d '2020-06-15'}");
            // The months after March, in key order, give k 4, 5, 7, 8, 9 and 11, because 6 has
            // moved to the end.
            assertEquals(f[3], java.util.Arrays.asList(4, 5, 7, 8, 9, 11), keys(st, " WHERE d > {d '2020-03-31'}"));
            assertEquals(f[3], Collections.singletonList(2), keys(st, " WHERE d = {d '2020-02-15'}"));
            st.getConnection().close();
        }
    }

    @Test public void descendingAndForTags() throws Exception {
        // Only CDX and MDX are used, since the statement puts three tags in one file.
        for (String[] f : new String[][] {FORMATS[0], FORMATS[3]}) {
            Statement st = table(tmp.newFolder(), f);
            fill(st, 1, 3);
            // The three tags are ik on k descending, nk on name only where k > 1, and ck on k * 2.
            st.executeUpdate("CREATE UNIQUE INDEX ik, nk, ck ON t (k DESC, name FOR k > 1, k * 2)");
            st.executeUpdate("INSERT INTO t (k, name) VALUES (0, 'N0')");
            // The result 3, 2, 1, 0 follows ik's descending order and includes the 0 inserted
            // after the index was made.
            assertEquals(f[3], java.util.Arrays.asList(3, 2, 1, 0), keys(st, " WHERE k >= 0"));
            // k * 2 matches the ck expression, which gives ascending 0 to 3.
            assertEquals(f[3], java.util.Arrays.asList(0, 1, 2, 3), keys(st, " WHERE k * 2 >= 0"));
            assertEquals(f[3], 4, keys(st, " WHERE name >= 'N'").size()); // the FOR tag holds two rows only, so it is not sought
            st.getConnection().close();
        }
    }

    @Test public void tableCdxFoundWithoutListAndLongKeyRefused() throws Exception {
        File dir = tmp.newFolder();
        Statement st = table(dir, FORMATS[0]);
        fill(st, 1, 3);
        st.executeUpdate("CREATE INDEX ik, nk ON t (k, name)");
        try {
            // name is CHAR(10), so eleven copies make a 110-byte key, which must be refused.
            st.executeUpdate("CREATE INDEX lk ON t (name + name + name + name + name + name + name + name + name + name + name)");
            fail("a key of 110 bytes accepted");
        } catch (SQLException expected) {
        }
        st.getConnection().close();
        assertTrue(find(dir, "t.INDICES").delete());
        st = open(dir, FORMATS[0]).createStatement();
        // Records hold 3, 2, 1, so ascending output shows t.CDX was opened even with no INDICES
        // list.
        assertEquals(java.util.Arrays.asList(1, 2, 3), keys(st, " WHERE k > 0")); // t.CDX is opened by default
        st.getConnection().close();
    }

    @Test public void dropIndex() throws Exception {
        File dir = tmp.newFolder();
        Statement st = table(dir, FORMATS[2]);
        fill(st, 1, 5);
        st.executeUpdate("CREATE INDEX ik ON t (k)");
        st.executeUpdate("CREATE INDEX nk ON t (name)");
        try {
            // Without OF naming a file, a tag name alone must throw.
            st.executeUpdate("DROP INDEX ik ON t");
            fail("a tag name alone is refused");
        } catch (SQLException expected) {
        }
        // ALL OF ik.IDX removes that one file, counted as 1, and drops its INDICES entry.
        assertEquals(1, st.executeUpdate("DROP INDEX ALL OF ik.IDX ON t"));
        assertNull(find(dir, "ik.IDX"));
        assertEquals(Collections.singletonList("NK.IDX"), indices(dir));
        assertEquals(2, st.executeUpdate("DROP INDEX ALL ON t"));   // nk.IDX and the INDICES table
        // Afterwards only the table file is left in the folder.
        assertEquals(Collections.singletonList("t.DBF"), java.util.Arrays.asList(dir.list()));
        st.getConnection().close();
        st = open(dir, FORMATS[2]).createStatement();
        // With no index left, k = 3 still finds its row by scanning.
        assertEquals(Collections.singletonList(3), keys(st, " WHERE k = 3"));
        st.getConnection().close();
    }

    @Test public void indexMainListsExistingFiles() throws Exception {
        File dir = tmp.newFolder();
        Statement st = table(dir, FORMATS[2]);
        fill(st, 1, 5);
        st.executeUpdate("CREATE INDEX ik ON t (k)");
        st.getConnection().close();
        assertTrue(find(dir, "t.INDICES").delete());
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // System.out is swapped for a buffer so the printed messages can be checked, and the
        // finally block restores it even if main throws.
        System.setOut(new PrintStream(buf, true));
        try {
            // The first call names an existing and a missing index file. The second gives no files
            // and should print the usage message checked below.
            DBFIndex.main(new String[] {dir.getPath(), "t", "ik.IDX", "nope.idx"});
            DBFIndex.main(new String[] {dir.getPath(), "t"});
        } finally {
            System.setOut(out);
        }
        String text = buf.toString();
        assertTrue(text, text.contains("Succeeded in supply") && text.contains("nope.idx doesn't exist") && text.contains("Useage"));
        // DBFIndex rebuilt t.INDICES with only the file that exists.
        assertEquals(Collections.singletonList("IK.IDX"), indices(dir));
        st = open(dir, FORMATS[2]).createStatement();
        assertEquals(java.util.Arrays.asList(1, 2, 3, 4, 5), keys(st, " WHERE k > 0")); // in key order: the index is used
        st.getConnection().close();
    }

    @Test public void headerMainReadsSamplePath() throws Exception {
        File dir = tmp.newFolder(), work = tmp.newFolder();
        Statement st = open(dir, FORMATS[0]).createStatement();
        st.executeUpdate("CREATE TABLE russian (k INT, name CHAR(10))");
        // Inserted as 3 then 1, so record order differs from key order.
        st.executeUpdate("INSERT INTO russian (k, name) VALUES (3, 'c')");
        st.executeUpdate("INSERT INTO russian (k, name) VALUES (1, 'a')");
        st.executeUpdate("CREATE INDEX ik, nk ON russian (k, name)");
        st.getConnection().close();
        String sample = "C:\\sample\\DBF File Samples\\chr\\russian";
        // Copies of the table and its CDX go under the sample name, resolved against the work
        // folder.
        Files.copy(find(dir, "russian.DBF").toPath(), new File(work, sample).toPath());
        Files.copy(find(dir, "russian.CDX").toPath(), new File(work, sample + ".CDX").toPath());
        // Header runs in its own JVM with the same class path and the work folder as its current
        // directory, and stderr is merged into the captured text.
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"), "com.valsalia.sql.dbf.Header")
            .directory(work).redirectErrorStream(true).start();
        // The output is read fully before waitFor, so the child is not left blocked on a full
        // pipe.
        String text = new String(p.getInputStream().readAllBytes());
        p.waitFor();
        // first tag (IK): records in key order 2,1; both keys start with the sign-flipped byte 0x80
        assertTrue(text, text.contains("Total:2\n2\n1\nTotal:2\n-128,-128,Error ascii code:2\n"));
    }

    /** Several hundred keys in ascending and scrambled order split nodes; seeks still agree with a scan after deletes and updates. */
    @Test public void splitsKeepSeeksRight() throws Exception {
        for (String[] f : FORMATS) {
            File dir = tmp.newFolder();
            Statement st = table(dir, f);
            st.executeUpdate(f[2]);
            for (int i = 0; i < 700; i++) {
                // For i from 150 to 599, 150 + i * 37 % 450 hits each value from 150 to 599 once
                // in scrambled order, since 37 and 450 share no factor; for example, i = 150 gives
                // 300 and i = 151 gives 337. Every other i gives k = i, so k covers 0 to 699 once
                // each.
                int k = i < 150 || i >= 600 ? i : 150 + i * 37 % 450;
                st.executeUpdate("INSERT INTO t (k, name) VALUES (" + k + ", 'N" + (k * 7 % 600) + "')");
            }
            // Removes keys 0 to 99.
            st.executeUpdate("DELETE FROM t WHERE k < 100");
            // Keys 141 to 149 become -141 to -149, moving them below every other key.
            st.executeUpdate("UPDATE t SET k = -k WHERE k > 140 AND k < 150");
            // Keys 501 to 699 become 1501 to 1699; the negative keys are untouched.
            st.executeUpdate("UPDATE t SET k = k + 1000 WHERE k > 500");
            for (int k = 2000; k < 2200; k++) st.executeUpdate("INSERT INTO t (k, name) VALUES (" + k + ", 'B" + k + "')");
            // The probes sit on and beside the range edges: 99 and 100 after the delete, 144 and
            // -144 after negation, 500, 501, 1001 and 1099 around the shift, and 2000 and 2100 in
            // the appended block.
            checkSeeks(f[3], st, new int[] {0, 99, 100, 144, -144, 300, 500, 501, 1001, 1099, 2000, 2100});
            assertTrue(f[3], find(dir, f[3]).length() < 100000); // freed pages are reused, not lost
            st.getConnection().close();
        }
    }

    /** An NTX root leaf that loses its last key, and an MDX root emptied by updates, still serve seeks. */
    @Test public void emptiedRootsKeepSeeksRight() throws Exception {
        Statement st = table(tmp.newFolder(), FORMATS[4]);
        // One row with k 1 exists before the NTX index. Updating it to 2 removes key 1 from the
        // only leaf, and then 3 is inserted.
        fill(st, 1, 1);
        st.executeUpdate(FORMATS[4][2]);
        st.executeUpdate("UPDATE t SET k = 2");
        fill(st, 3, 3);
        checkSeeks(FORMATS[4][3], st, new int[] {1, 2, 3});
        st.getConnection().close();
        File dir = tmp.newFolder();
        st = table(dir, FORMATS[3]);
        st.executeUpdate(FORMATS[3][2]);
        // All 200 rows are inserted after the index exists, so every key goes through the insert
        // path.
        for (int k = 1; k <= 200; k++) st.executeUpdate("INSERT INTO t (k, name) VALUES (" + k + ", 'N')");
        // Keys 151 to 200 become -849 to -800, moving a quarter of the keys to the low end.
        st.executeUpdate("UPDATE t SET k = k - 1000 WHERE k > 150");
        st.getConnection().close();
        // Reopened so the seeks read the index as saved on disk.
        st = open(dir, FORMATS[3]).createStatement();
        checkSeeks(FORMATS[3][3], st, new int[] {5, 150, -849});
        st.getConnection().close();
    }

    /** NTX keys on NUMERIC columns, of any scale, order as their values, negatives below non-negatives. */
    @Test public void ntxNumericKeysOrderNegatives() throws Exception {
        File dir = tmp.newFolder();
        Statement st = open(dir, FORMATS[4]).createStatement();
        st.executeUpdate("CREATE TABLE t (n NUMERIC(8,2), z NUMERIC(6,0), k INT)");
        // k runs from 10 down to -10, giving n values such as 10.25 and -5.25, and z equal to k.
        for (int k = 10; k >= -10; k--) st.executeUpdate("INSERT INTO t (n, z, k) VALUES (" + k + ".25, " + k + ", " + k + ")");
        st.executeUpdate("CREATE INDEX nk OF nk.ntx ON t (n)");
        st.executeUpdate("CREATE INDEX zk OF zk.ntx ON t (z)");
        st.getConnection().close();
        st = open(dir, FORMATS[4]).createStatement();
        for (String c : new String[] {"n > -5.25", "n < -5.25", "n < 2.25", "n > 0", "z > -5", "z < 2", "z < -3", "z = -3"}) {
            // replaceFirst inserts + 0 after the column, so "n > -5.25" becomes "n + 0 > -5.25",
            // which is not the plain key. The indexed result found must equal that scan sorted.
            List<Integer> found = keys(st, " WHERE " + c), scan = sorted(keys(st, " WHERE " + c.replaceFirst(" ", " + 0 ")));
            assertEquals(c, scan, found); // in key order, so the index was sought
        }
        st.getConnection().close();
    }
}
