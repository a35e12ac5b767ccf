/*
 * Checks the SQL parser by parsing single statements and comparing chosen entries of the Hashtable
 * that the builder records for each statement. render() turns each entry into compact text for the
 * comparison. Other tests cover semicolon-separated batches and the error code for syntax errors.
 * They also cover compiling index key expressions directly and through the dbf Header's private
 * rewriting compiler. A last test checks that the production table, the ParserActions source and
 * two symbol classes agree.
 */
package com.valsalia.sql;

import static org.junit.Assert.*;

import com.valsalia.text.ObjectList;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;

public class ParserTest {

    /** Renders a value compactly: lists (a,b), arrays [a,b], null -, Hashtables {k=v,...}, else toString. */
    private static String render(Object o) {
        // Nested lists and arrays recurse, Hashtable keys are sorted through a TreeMap because
        // Hashtable iteration order is unspecified, and everything else falls back to toString.
        if (o == null) return "-";
        StringBuffer b = new StringBuffer();
        if (o instanceof ObjectList) {
            ObjectList l = (ObjectList) o;
            for (int i = 0; i < l.size(); i++) b.append(i == 0 ? "" : ",").append(render(l.get(i)));
            return "(" + b + ")";
        }
        if (o instanceof Object[]) {
            Object[] a = (Object[]) o;
            for (int i = 0; i < a.length; i++) b.append(i == 0 ? "" : ",").append(render(a[i]));
            return "[" + b + "]";
        }
        if (o instanceof Hashtable) {
            TreeMap m = new TreeMap((Hashtable) o);
            // b starts empty, so its length tells whether a comma is needed before the next pair.
            for (Object k : m.keySet()) b.append(b.length() == 0 ? "" : ",").append(k + "=" + render(m.get(k)));
            return "{" + b + "}";
        }
        return String.valueOf(o);
    }

    /** Parses one statement and compares the keys named in expected ("key=value;key=value"). */
    private static void check(String sql, String expected) throws Exception {
        // Parsing fills p.builder with one Hashtable per statement, keyed by Integer codes.
        Parser p = new Parser(sql, null);
        p.parse();
        ObjectList actions = p.builder.getActions();
        assertEquals(1, actions.size());
        Hashtable params = (Hashtable) actions.get(0);
        StringBuffer actual = new StringBuffer();
        // Only the keys named in expected are compared, so other entries may exist; a key missing
        // from the table renders as "-", so writing "105=-" asserts its absence.
        for (String part : expected.split(";")) {
            String key = part.substring(0, part.indexOf('='));
            actual.append(actual.length() == 0 ? "" : ";").append(key + "=" + render(params.get(new Integer(key))));
        }
        assertEquals(sql, expected, actual.toString());
    }

    @Test public void select() throws Exception {
        // FROM entries render as four-slot arrays with the table name third and the alias fourth,
        // and empty slots show "-"; the (?) entry grows with the number of placeholders, as the
        // batch test shows.
        check("SELECT DISTINCT a, b AS bb, t.*, count(*) cnt FROM x t, y WHERE a = ? AND b > 3 GROUP BY a ORDER BY b DESC, a",
              "101=1;103=([-,-,x,t],[-,-,y,-]);104=a=? AND b>3;105=(a,bb,[t],cnt);108=([b],a);109=(?);111=true;112=(a)");
        // CHAR is a type word and, with arguments, a function
        check("SELECT CHAR(65), {fn CHAR(66)} FROM t", "105=(CHAR(65),CHAR(66))");
    }

    @Test public void selectJoin() throws Exception {
        // INNER JOIN and a bare JOIN must produce the same entry.
        check("select * from x inner join y on x.id = y.id", "101=1;105=([]);113=[26,[-,-,x,-],[-,-,y,-],x.id=y.id]");
        check("select * from x join y on x.id = y.id", "113=[26,[-,-,x,-],[-,-,y,-],x.id=y.id]");
    }

    @Test public void insert() throws Exception {
        check("INSERT INTO t (a, b) VALUES (1, 'x')", "101=2;102=[-,-,t,-];105=(a,b);106=(1,x)");
        // The db qualifier goes to the second slot, and DEFAULT renders as "-" in the value list.
        check("insert into db.t values (1.5, ?, DEFAULT)", "101=2;102=[-,db,t,-];105=-;106=(1.5,?,-);109=(?)");
    }

    @Test public void update() throws Exception {
        check("UPDATE t SET a = a + 1, b = 'z' WHERE c = ?", "101=3;102=[-,-,t,-];104=c=?;109=(?);110=([a,a+1],[b,z])");
    }

    @Test public void delete() throws Exception {
        check("DELETE FROM t WHERE recno() > 10", "101=4;102=[-,-,t,-];104=RECNO()>10");
        Parser p = new Parser("delete from t where a is null or b is not null", null);
        p.parse();
        assertNotNull(((Hashtable) p.builder.getActions().get(0)).get(new Integer(104)));
    }

    @Test public void statementsSeparatedBySemicolons() throws Exception {
        // The empty statement between two semicolons and the trailing semicolon add no entry, so
        // two statements come back, each with its own placeholders.
        Parser p = new Parser("select a from t where a = ?; ;update u set b = ? where c = ?;", null);
        p.parse();
        ObjectList actions = p.builder.getActions();
        assertEquals(2, actions.size());
        assertEquals("1 (?)", render(((Hashtable) actions.get(0)).get(new Integer(101))) + " " + render(((Hashtable) actions.get(0)).get(new Integer(109))));
        assertEquals("3 (?,?)", render(((Hashtable) actions.get(1)).get(new Integer(101))) + " " + render(((Hashtable) actions.get(1)).get(new Integer(109))));
    }

    @Test public void createTable() throws Exception {
        // Each column renders as name, type code, size, scale and an option table, and unset parts
        // show "-". The type codes equal the java.sql.Types constants: CHAR 1, NUMERIC 2, DECIMAL
        // 3, INTEGER 4, VARCHAR 12, DATE 91 and OTHER 1111. For other('Currency'), the size slot
        // carries the quoted argument.
        check("CREATE TABLE t (a CHAR(10) DEFAULT 'x' NOT NULL, b NUMERIC(10,2), c INTEGER PRIMARY KEY, d date)",
              "101=5;102=[-,-,t,-];107=([a,1,10,-,{150=x,151=false}],[b,2,10,2,-],[c,4,-,-,{152=false}],[d,91,-,-,-])");
        check("create table t (a numeric(5), b decimal(6), c varchar(7) unique, d decimal, e other('Currency'))",
              "107=([a,2,5,-,-],[b,3,6,-,-],[c,12,7,-,{152=true}],[d,3,-,-,-],[e,1111,Currency,-,-])");
    }

    @Test public void dropTable() throws Exception {
        // The name after @ fills the first slot and a schema prefix the second.
        check("drop table s.t@d", "101=6;102=[d,s,t,-]");
        check("DROP TABLE t@d", "101=6;102=[d,-,t,-]");
    }

    @Test public void createIndex() throws Exception {
        // tag2(20) renders as [tag2,20], and each key entry holds the expression, a flag set by
        // DESC and the FOR condition in its last slot.
        check("CREATE UNIQUE INDEX tag1, tag2(20) OF idx.cdx ON t (UPPER(name), id DESC FOR id > 0)",
              "101=7;102=[-,-,t,-];401=(tag1,[tag2,20]);402=idx.cdx;403=([UPPER(name),-,-,-],[id,-,true,id>0]);404=true");
    }

    @Test public void dropIndex() throws Exception {
        check("DROP INDEX tag1, tag2 OF idx.cdx ON t", "101=8;102=[-,-,t,-];401=(tag1,tag2);402=idx.cdx");
    }

    @Test public void syntaxErrorsAreSQLException270337() throws Exception {
        // The four inputs cover an unfinished WHERE, an illegal character, an unterminated string
        // and two statements with no separator, and each must fail with the same vendor code.
        String[] bad = { "SELECT a FROM t WHERE", "SELECT a$ FROM t", "SELECT 'open FROM t", "DROP TABLE t DROP TABLE u" };
        for (int i = 0; i < bad.length; i++) {
            try {
                new Parser(bad[i], null).parse();
                fail(bad[i]);
            } catch (SQLException e) {
                assertEquals(bad[i], 270337, e.getErrorCode());
            }
        }
    }

    @Test public void getExpressionCompilesIndexKeys() throws Exception {
        // Compiling and printing a key reproduces its text, except that function names come back
        // in upper case, as DELETED() shows.
        String[][] keys = { { "UPPER(name)+DTOS(birth)", "UPPER(name)+DTOS(birth)" }, { "STR(id,5)+order", "STR(id,5)+order" },
                            { "name=\"abc\"", "name=\"abc\"" }, { "deleted()", "DELETED()" } };
        for (int i = 0; i < keys.length; i++)
            assertEquals(keys[i][1], String.valueOf(Parser.getExpression(keys[i][0], null)));
        try {
            Parser.getExpression("a.AND.b", null);
            fail();
        } catch (SQLException e) {
            assertEquals(270337, e.getErrorCode());
        }
        // dbf Header.compileExpression retries such failures with its .AND./!/# rewrites
        Method compile = Class.forName("com.valsalia.sql.dbf.Header").getDeclaredMethod("compileExpression", String.class, String.class);
        // compileExpression is private, so it is reached by reflection after setAccessible;
        // startsWith compares only the front of each rewrite, for example '$' must yield an
        // expression beginning with LOCATE(.
        compile.setAccessible(true);
        String[][] rewritten = { { "a.AND.b", "a AND b" }, { "!deleted()", "DELETED()==false" }, { "a#b", "a!=b" },
                                 { "'x'$name", "LOCATE(" } };
        for (int i = 0; i < rewritten.length; i++)
            assertTrue(rewritten[i][0], String.valueOf(compile.invoke(null, rewritten[i][0], null)).startsWith(rewritten[i][1]));
        try {
            compile.invoke(null, "a.AND.", null);
            fail();
        } catch (InvocationTargetException e) {
            // Reflection wraps the SQLException thrown inside the method in
            // InvocationTargetException.
            assertTrue(e.getCause() instanceof SQLException);
        }
    }

    /** Production i of the grammar must be case i of ParserActions: same left-hand symbol, same length. */
    @Test public void productionsMatchParserActions() throws Exception {
        // The path is relative to the working directory, so this test must run from the project
        // root.
        String src = new String(Files.readAllBytes(new File("src/main/java/com/valsalia/sql/ParserActions.java").toPath()), "UTF-8");
        // Each case builds its result from a stack element: .start of elementAt(tos-k) means the
        // rule spans k+1 symbols, .start of elementAt(tos) means one symbol, and .end means an
        // empty rule. For example, "elementAt(tos-2)).start" gives length 3.
        Pattern result = Pattern.compile("new ParseValue\\(\\s*(\\d+),\\s*\\(\\(ParseValue\\)stack\\.elementAt\\(tos(?:-(\\d+))?\\)\\)\\.(start|end)");
        // The split relies on every case label being indented by exactly eight spaces; piece 0 is
        // the text before the first case and is skipped.
        String[] cases = src.split("\n        case ");
        // Each table row holds the left-hand symbol and the rule length, which the values taken
        // from the source must equal.
        short[][] table = new Parser("", null).production_table();
        assertEquals(218, table.length);   // 0..212 = ParserActions; 213..217 are run by Parser.do_action
        for (int i = 1; i < cases.length; i++) {
            int n = Integer.parseInt(cases[i].substring(0, cases[i].indexOf(':')));
            Matcher m = result.matcher(cases[i]);
            assertTrue("case " + n, m.find());
            int length = m.group(3).equals("end") ? 0 : m.group(2) == null ? 1 : Integer.parseInt(m.group(2)) + 1;
            assertEquals("lhs of " + n, Integer.parseInt(m.group(1)), table[n][0]);
            assertEquals("length of " + n, length, table[n][1]);
        }
        // 214 pieces mean 213 cases, for productions 0 to 212.
        assertEquals(214, cases.length);
        // Every int field of GeneratedSymbols must exist in SymbolID with the same value; a
        // missing field makes getField throw and fails the test.
        Field[] symbols = GeneratedSymbols.class.getFields();
        for (int i = 0; i < symbols.length; i++)
            if (symbols[i].getType() == int.class)
                assertEquals(symbols[i].getName(), symbols[i].getInt(null), SymbolID.class.getField(symbols[i].getName()).getInt(null));
    }
}
