package com.valsalia.sql;

import com.valsalia.parse.ParseValue;
import com.valsalia.parse.ParserState;
import java.sql.SQLException;
import java.util.Stack;
import java_cup.runtime.Symbol;
import java_cup.runtime.lr_parser;

/**
 * SQL parser: the tables CUP generates from src/main/cup/sql.cup (ParserTables) drive the parse,
 * and every reduction runs the matching case of ParserActions. After parse(),
 * builder.getActions() holds one Hashtable per statement.
 */
public class Parser extends ParserTables implements ParserState {
    final ParserActions builder = new ParserActions();
    private final String sql;

    /** Result of production 213 (sql_list ::= EXPRESSION_START expression), the getExpression entry. */
    private Object expression;
    /**
     * These numbers index the tables generated from sql.cup and must follow its production order.
     */
    static final int EXPRESSION_PRODUCTION = 213;
    /** join_type ::= (empty), a plain JOIN: it gives what INNER gives (production 101). */
    static final int PLAIN_JOIN_PRODUCTION = 214, INNER_JOIN_PRODUCTION = 101;
    /** column_name DECIMAL|NUMERIC ( p ): run as production 94 (type ( length )) with the type word's JDBC type. */
    static final int DECIMAL_P_PRODUCTION = 215, NUMERIC_P_PRODUCTION = 216, TYPE_LENGTH_PRODUCTION = 94;
    /** CHARACTER ( list ): run as production 134 (NAME ( list )) with the name CHAR. */
    static final int CHAR_FUNCTION_PRODUCTION = 217, FUNCTION_PRODUCTION = 134;

    public Parser(String sql, String charset) { this(sql, charset, false); }

    private Parser(String sql, String charset, boolean expressionOnly) {
        super(new Lexer(sql, expressionOnly), ParseValue.FACTORY);
        this.sql = sql;
        builder.charset = charset;
    }

    public Symbol do_action(int act, lr_parser parser, Stack stack, int top) throws Exception {
        // This production is not passed to builder. Only the expression's value is kept, and the
        // returned symbol spans EXPRESSION_START to the end of the expression.
        if (act == EXPRESSION_PRODUCTION) {
            ParseValue e = (ParseValue) stack.elementAt(top);
            expression = e.value;
            return new ParseValue(1, ((ParseValue) stack.elementAt(top - 1)).start, e.end, null);
        }
        // Rewriting act lets builder handle these alternatives with a case it already has.
        if (act == PLAIN_JOIN_PRODUCTION) act = INNER_JOIN_PRODUCTION;
        // For "DECIMAL ( p )" the stack holds RPAREN at top, p at top-1, LPAREN at top-2 and the
        // type word at top-3. The type word's value becomes the JDBC type id.
        if (act == DECIMAL_P_PRODUCTION || act == NUMERIC_P_PRODUCTION) {
            ((ParseValue) stack.elementAt(top - 3)).value = SQLID.getId(act == DECIMAL_P_PRODUCTION ? SymbolID.DECIMAL : SymbolID.NUMERIC);
            act = TYPE_LENGTH_PRODUCTION;
        }
        // The stack layout is the same: the CHARACTER token at top-3 gets the name CHAR, so the
        // call is built like any NAME ( list ).
        if (act == CHAR_FUNCTION_PRODUCTION) {
            ((ParseValue) stack.elementAt(top - 3)).value = "CHAR";
            act = FUNCTION_PRODUCTION;
        }
        return builder.doAction(act, this, stack, top);
    }

    /** Parses every statement of the text; statements are separated by ';'. */
    public Symbol parse() throws Exception {
        // Each super.parse() handles one statement; the result returned is that of the last one.
        Symbol result = super.parse();
        while (((Lexer) getScanner()).resume()) result = super.parse();
        return result;
    }

    /**
     * Stops the parse at once.
     */
    public void pop() { done_parsing(); }

    /** Prints nothing; the parse stops in unrecovered_syntax_error. */
    public void syntax_error(Symbol t) { }

    /**
     * t.left is the token's start position, or -1 when there is no token.
     */
    public void unrecovered_syntax_error(Symbol t) throws SQLException {
        throw new SQLException("Syntax error at position " + (t == null ? -1 : t.left) + " in " + sql,
                               "Syntax error or access violation", SQLState.C_Syntax_Error);
    }

    public void report_fatal_error(String message, Object info) throws SQLException {
        throw new SQLException(message + " in " + sql, "Syntax error or access violation", SQLState.C_Syntax_Error);
    }

    /**
     * Compiles an index key or FOR expression (dBASE field names, "..." strings). Every failure is
     * an SQLException, so Header.compileExpression can go on with its rewrites.
     */
    public static Object getExpression(String expr, String charset) throws SQLException {
        Parser p = new Parser(expr, charset, true);
        try {
            p.parse();
        } catch (SQLException x) {
            // An SQLException keeps its own message and position. Any other failure is wrapped, so
            // callers see only SQLException.
            throw x;
        } catch (Exception x) {
            throw new SQLException("Can't parse " + expr + "!", "Syntax error or access violation", SQLState.C_Syntax_Error);
        }
        return p.expression;
    }
}
