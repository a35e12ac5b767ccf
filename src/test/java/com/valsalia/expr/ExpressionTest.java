/*
 * Checks expression parsing and evaluation: text goes through Parser.getExpression and
 * ColumnTypes.evaluate. LIKE, IN, BETWEEN and IS NULL built around a bound parameter are evaluated
 * again after each setValue. The assertions pin the Java type of each result as well as its value,
 * covering numeric widening, NULL handling, date arithmetic, escapes and built-in functions.
 * Invalid operand pairs and unknown names must raise SQLException.
 */
package com.valsalia.expr;

import static org.junit.Assert.*;

import com.valsalia.sql.Parser;
import com.valsalia.text.BoundedPool;
import com.valsalia.text.ObjectList;
import java.sql.Date;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import org.junit.Test;

public class ExpressionTest {

    /** Parses expression text and evaluates it (601 = default read mode). */
    private static Object v(String expr) throws SQLException {
        return ColumnTypes.evaluate(Parser.getExpression(expr, null), 601, null);
    }

    /** A '?' parameter bound to a value, as HxttPreparedStatement binds it. */
    private static ColumnExpression param(Object value) {
        // Expressions built on this object see later setValue calls, which the isNull and LIKE
        // tests rely on.
        ColumnExpression c = new ColumnExpression(new Integer(1));
        c.setValue(value);
        return c;
    }

    @Test public void numbers() throws Exception {
        // Exact integer results come back as Long; a division with a remainder gives Double 3.5,
        // and any decimal operand makes the result Double.
        assertEquals(new Long(3), v("1+2"));
        assertEquals(new Long(2), v("6/3"));
        assertEquals(new Double(3.5), v("7/2"));
        assertEquals(new Long(1), v("10 % 3"));
        assertEquals(new Double(7.0), v("2*3.5"));
        // Integer and decimal operands compare by value, so 1 equals 1.0.
        assertEquals(Boolean.TRUE, v("1 = 1.0"));
        assertEquals(Boolean.TRUE, v("2 >= 2 AND 1 <> 2"));
        // NULL rules: = is false, + gives the present side, both NULL compare equal
        assertEquals(Boolean.FALSE, v("NULL = 1"));
        // The present side comes back unchanged as the literal's own Integer, whereas a real sum
        // such as 1+2 is a Long.
        assertEquals(new Integer(1), v("NULL + 1"));
        // applyOperator takes an operator code and two operands directly; the zero operand below
        // must raise SQLException rather than a Java arithmetic error.
        assertEquals(Boolean.TRUE, Expression.applyOperator(15, null, null, null));
        try {
            Expression.applyOperator(11, new Long(7), new Long(0), null);
            fail("7/0");
        } catch (SQLException expected) {
        }
    }

    @Test public void stringsDatesBooleans() throws Exception {
        // + concatenates strings, and strings compare character by character, so 'ab' sorts before
        // 'b'.
        assertEquals("ab", v("'a'+'b'"));
        assertEquals(Boolean.TRUE, v("'ab' < 'b'"));
        // A number added to a date counts days (Jan 7 + 1 = Jan 8), but added to a timestamp it
        // counts seconds (10:00:00 + 5 = 10:00:05).
        assertEquals(Date.valueOf("2024-01-08"), v("{d '2024-01-07'} + 1"));
        assertEquals(Timestamp.valueOf("2024-01-07 10:00:05"), v("{ts '2024-01-07 10:00:00'} + 5"));
        assertEquals(Boolean.TRUE, v("{d '2024-01-07'} < {d '2024-01-08'}"));
        // Timestamp and date operands can be compared with each other directly.
        assertEquals(Boolean.TRUE, v("{ts '2024-01-07 10:00:00'} > {d '2024-01-07'}"));
        assertEquals(Boolean.FALSE, v("(1=1) AND (2>3)"));
        assertEquals(Boolean.TRUE, v("TRUE OR NULL"));
        // With one NULL operand, OR yields TRUE and AND yields FALSE rather than NULL.
        assertEquals(Boolean.FALSE, v("TRUE AND NULL"));
        try {
            Expression.applyOperator(7, Boolean.TRUE, Boolean.FALSE, null);
            fail("boolean * boolean");
        } catch (SQLException expected) {
        }
    }

    @Test public void isNull() throws Exception {
        assertEquals(Boolean.TRUE, v("NULL IS NULL"));
        assertEquals(Boolean.TRUE, v("'x' IS NOT NULL"));
        // on a value known only at run time the test stays an expression, typed BIT
        ColumnExpression p = param(null);
        Expression e = (Expression) Expression.applyOperator(501, p, null, null);
        assertEquals(Types.BIT, e.getType());
        // getValue reads the parameter again on each call, so changing it from null to "x" flips
        // the result without rebuilding the expression.
        assertEquals(Boolean.TRUE, e.getValue(601, null));
        p.setValue("x");
        assertEquals(Boolean.FALSE, e.getValue(601, null));
    }

    @Test public void likeInBetween() throws Exception {
        // '!' escapes the underscore, so the pattern matches only a literal underscore and 'abc'
        // fails.
        assertEquals(Boolean.TRUE, v("'a_c' LIKE 'a!_c' {escape '!'}"));
        assertEquals(Boolean.FALSE, v("'abc' LIKE 'a!_c' {escape '!'}"));
        // % takes any run of characters and _ exactly one, so 'abcd' fits with % as "ab" and _ as
        // "c".
        assertEquals(Boolean.TRUE, v("'abcd' LIKE '%_d'"));
        assertEquals(Boolean.FALSE, v("'abc' NOT LIKE 'a_c'"));
        ColumnExpression p = param("50%");
        // The Java literal "%\\%" is the pattern %\% with backslash as escape: any prefix ending
        // in a literal percent sign, so "50%" matches and "50" does not.
        SqlFunction like = SqlFunction.createLike(p, "%\\%", new Character('\\'), null);
        assertEquals(Boolean.TRUE, like.getValue(601, null));
        p.setValue("50");
        assertEquals(Boolean.FALSE, like.getValue(601, null));
        p.setValue(null);
        // A null subject gives null, not FALSE.
        assertNull(like.getValue(601, null));

        assertEquals(Boolean.TRUE, v("3 IN (1,2,3)"));
        assertEquals(Boolean.TRUE, v("3 NOT IN (1,2)"));
        // BoundedPool(2) serves as the IN value list for the bound parameter.
        ObjectList list = new BoundedPool(2);
        list.add("a");
        list.add("b");
        assertEquals(Boolean.TRUE, ColumnTypes.createIn(param("b"), null, list).getValue(601, null));
        assertEquals(Boolean.FALSE, v("3 BETWEEN 1 AND 2"));
        assertEquals(Boolean.TRUE, v("3 NOT BETWEEN 1 AND 2"));
        // Dates work as BETWEEN operands; Jan 7 lies between Jan 1 and Jan 31.
        assertEquals(Boolean.TRUE, ColumnTypes.createBetween(param(Date.valueOf("2024-01-07")), null,
                Date.valueOf("2024-01-01"), Date.valueOf("2024-01-31")).getValue(601, null));
    }

    @Test public void odbcEscapes() throws Exception {
        assertEquals(Date.valueOf("2024-01-07"), v("{d '2024-01-07'}"));
        assertEquals(Time.valueOf("10:42:05"), v("{t '10:42:05'}"));
        assertEquals(Timestamp.valueOf("2024-01-07 10:42:05"), v("{ts '2024-01-07 10:42:05'}"));
        assertEquals("X", v("{fn UCASE('x')}"));
        // createEscape returns the ESCAPE character as a Character, and throws SQLException when
        // the D escape gets a non-string value.
        assertEquals(new Character('!'), SqlFunction.createEscape("ESCAPE", "!"));
        try {
            SqlFunction.createEscape("D", new Integer(1));
            fail("non-string date escape");
        } catch (SQLException expected) {
        }
    }

    @Test public void functions() throws Exception {
        // numeric
        assertEquals(new Long(3), v("ABS(-3)"));
        // ROUND and MOD keep their own result types, Double and Integer, unlike % above, which
        // gave Long.
        assertEquals(new Double(2.57), v("ROUND(2.567,2)"));
        assertEquals(new Integer(1), v("MOD(10,3)"));
        // string
        assertEquals("ell", v("SUBSTRING('hello',2,3)"));
        assertEquals(new Integer(65), v("ASCII('A')"));
        // String positions count from 1, as SUBSTRING('hello',2,3) giving "ell" shows; LOCATE
        // starts looking at 3, skips the first b and reports 5, the second b's place in the whole
        // string, and gives 0 when nothing matches.
        assertEquals(new Integer(5), v("LOCATE('b','abcabc',3)"));
        assertEquals(new Integer(0), v("LOCATE('z','abc',1)"));
        // INSERT replaces the 3 characters from position 2 ("bcd") with "XY".
        assertEquals("aXYef", v("INSERT('abcdef',2,3,'XY')"));
        // date/time: 2024-01-07 is a Sunday, 2024-01-13 a Saturday
        assertEquals(new Integer(1), v("DAYOFWEEK({d '2024-01-07'})"));
        assertEquals(new Integer(7), v("{fn DAYOFWEEK({d '2024-01-13'})}"));
        assertEquals(new Integer(42), v("MINUTE({ts '2024-01-07 10:42:05'})"));
        // TIMESTAMPDIFF counts whole elapsed units, not the difference of calendar fields
        assertEquals(new Integer(26), v("TIMESTAMPDIFF(SQL_TSI_DAY, {d '2006-12-15'}, {d '2007-01-10'})"));
        // Dec 15 to Jan 10 is 16 + 10 = 26 days, less than one full month, hence 0 months although
        // the calendar month changed.
        assertEquals(new Integer(0), v("TIMESTAMPDIFF(SQL_TSI_MONTH, {d '2006-12-15'}, {d '2007-01-10'})"));
        // Counting back from 2024-03-10 the span is 14 months and 5 days, so whole units truncate
        // toward zero: -14 months and -1 year.
        assertEquals(new Integer(-14), v("TIMESTAMPDIFF(SQL_TSI_MONTH, {d '2024-03-10'}, {d '2023-01-05'})"));
        assertEquals(new Integer(-1), v("TIMESTAMPDIFF(SQL_TSI_YEAR, {d '2024-03-10'}, {d '2023-01-05'})"));
        // TTOC style 1 gives the digits from year to second with no separators; style 2 gives a
        // 12-hour clock time with AM/PM, so 13:42 becomes 01:42 PM.
        assertEquals("20240107104205", v("TTOC({ts '2024-01-07 10:42:05'},1)"));
        assertEquals("01:42:05 PM", v("TTOC({ts '2024-01-07 13:42:05'},2)"));
        // SYS(10, ...) yields an eight-digit year-month-day string here.
        assertEquals("20241230", v("SYS(10, 2460675)"));
        // CONVERT and IIF
        assertEquals(new Integer(12), v("CONVERT('12', SQL_INTEGER)"));
        assertEquals("n", v("IIF(1>2,'y','n')"));
        try {
            // An unknown function name must fail with SQLException, whether at parse or at
            // evaluation.
            v("NOSUCHFN(1)");
            fail("unknown function");
        } catch (SQLException expected) {
        }
    }
}
