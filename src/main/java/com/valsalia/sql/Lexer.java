/*
 * Turns SQL text into tokens one call at a time. next_token skips blanks and semicolons, then
 * picks the token kind from the next character: a letter or '_' starts a word that is looked up in
 * KEYWORDS, a digit starts an unsigned integer, a quote or bracket starts a delimited literal, and
 * anything else must be an operator or punctuation character. The position, the placeholder
 * counter and the started/ended flags persist between calls, so one instance scans one text
 * strictly left to right. After a ';' has produced EOF, resume must be called before next_token
 * returns the tokens of the following statement.
 */
package com.valsalia.sql;

import com.valsalia.parse.ParseValue;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Locale;
import java_cup.runtime.Scanner;
import java_cup.runtime.Symbol;

/**
 * Hand-written SQL scanner producing ParseValue tokens numbered as in SymbolID. Keywords are
 * case-insensitive. NAME, STRING, INTEGER_NUMBER and CONSTANT carry their text, QUESTION_MARK its
 * ordinal (1, 2, ... in order of appearance within its statement), every other token null. A ';'
 * between statements ends one statement (EOF); Parser.parse() then resumes with the next.
 * In expression mode (Parser.getExpression) EXPRESSION_START comes first, only the words the
 * expression grammar needs stay keywords, and "..." and [...] are strings as in dBASE.
 */
final class Lexer implements Scanner {
    /**
     * Maps upper-case words to Integer symbol ids, filled once by the static block. Synonyms share
     * an id: CHAR and CHARACTER both give CHARACTER, and INT and INTEGER both give INTEGER.
     */
    private static final Hashtable KEYWORDS = new Hashtable();
    /**
     * Padded with blanks so that a lookup of " WORD " matches only whole words: " IN " is not
     * found inside " INSERT ".
     */
    private static final String EXPRESSION_WORDS = " AND OR NOT IS NULL TRUE FALSE LIKE IN BETWEEN INSERT LEFT RIGHT ";

    private static void kw(String word, int id) { KEYWORDS.put(word, new Integer(id)); }
    static {
        kw("IN", SymbolID.IN); kw("BETWEEN", SymbolID.BETWEEN); kw("LIKE", SymbolID.LIKE);
        kw("JOIN", SymbolID.JOIN); kw("INNER", SymbolID.INNER); kw("LEFT", SymbolID.LEFT);
        kw("RIGHT", SymbolID.RIGHT); kw("FULL", SymbolID.FULL); kw("OUTER", SymbolID.OUTER);
        kw("AND", SymbolID.AND); kw("OR", SymbolID.OR); kw("NOT", SymbolID.NOT); kw("IS", SymbolID.IS);
        kw("INSERT", SymbolID.INSERT); kw("SELECT", SymbolID.SELECT); kw("UPDATE", SymbolID.UPDATE);
        kw("DELETE", SymbolID.DELETE); kw("CREATE", SymbolID.CREATE); kw("DROP", SymbolID.DROP);
        kw("VALUES", SymbolID.VALUES); kw("TABLE", SymbolID.TABLE); kw("INTO", SymbolID.INTO);
        kw("FROM", SymbolID.FROM); kw("WHERE", SymbolID.WHERE); kw("SET", SymbolID.SET);
        kw("ORDER", SymbolID.ORDER); kw("GROUP", SymbolID.GROUP); kw("AS", SymbolID.AS); kw("BY", SymbolID.BY);
        kw("ASC", SymbolID.ASC); kw("DESC", SymbolID.DESC); kw("DISTINCT", SymbolID.DISTINCT);
        kw("CHAR", SymbolID.CHARACTER); kw("CHARACTER", SymbolID.CHARACTER); kw("DECIMAL", SymbolID.DECIMAL);
        kw("INT", SymbolID.INTEGER); kw("INTEGER", SymbolID.INTEGER); kw("VARCHAR", SymbolID.VARCHAR);
        kw("BIT", SymbolID.BIT); kw("NUMERIC", SymbolID.NUMERIC); kw("SMALLINT", SymbolID.SMALLINT);
        kw("FLOAT", SymbolID.FLOAT); kw("REAL", SymbolID.REAL); kw("DOUBLE", SymbolID.DOUBLE);
        kw("BOOLEAN", SymbolID.BOOLEAN); kw("DATE", SymbolID.DATE); kw("TIME", SymbolID.TIME);
        kw("TIMESTAMP", SymbolID.TIMESTAMP); kw("OTHER", SymbolID.OTHER); kw("JAVA_OBJECT", SymbolID.JAVA_OBJECT);
        kw("CLOB", SymbolID.CLOB); kw("BLOB", SymbolID.BLOB); kw("TRUE", SymbolID.TRUE);
        kw("FALSE", SymbolID.FALSE); kw("NULL", SymbolID.NULL); kw("DEFAULT", SymbolID.DEFAULT);
        kw("UNIQUE", SymbolID.UNIQUE); kw("PRIMARY", SymbolID.PRIMARY); kw("KEY", SymbolID.KEY);
        kw("REFERENCES", SymbolID.REFERENCES); kw("CHECK", SymbolID.CHECK); kw("INDEX", SymbolID.INDEX);
        kw("ALL", SymbolID.ALL); kw("OF", SymbolID.OF); kw("ON", SymbolID.ON); kw("FOR", SymbolID.FOR);
    }

    private final String in;
    private final boolean expressionOnly;
    private boolean started;        // a token of the current statement has been returned
    private boolean ended;          // a ';' ended the statement and more text follows: EOF until resume()
    private int pos = 0;
    /**
     * Incremented before use, so the first '?' of a statement gets 1.
     */
    private int placeholders = 0;

    Lexer(String in, boolean expressionOnly) { this.in = in; this.expressionOnly = expressionOnly; }

    /** Starts the statement after a ';' (its '?' are numbered from 1 again); false at the end of the text. */
    boolean resume() {
        if (!ended) return false;
        // In expression mode ended is never set, so resume returns false there and
        // EXPRESSION_START is never sent twice.
        ended = started = false;
        placeholders = 0;
        return true;
    }

    /**
     * The span runs from start to the current pos, so this must be called after pos has moved past
     * the token.
     */
    private ParseValue token(int id, int start, Object value) { return new ParseValue(id, start, pos, value); }

    private SQLException error(String what, int at) {
        return new SQLException(what + " at position " + at + " in " + in, "Syntax error or access violation", SQLState.C_Syntax_Error);
    }

    public Symbol next_token() throws SQLException {
        // In expression mode the first call returns EXPRESSION_START without consuming any input,
        // spanning 0..0.
        if (expressionOnly && !started) { started = true; return token(SymbolID.EXPRESSION_START, 0, null); }
        boolean separated = false;
        // Runs of blanks and semicolons collapse into one gap, so "a;;b" separates only once.
        while (pos < in.length() && (Character.isWhitespace(in.charAt(pos)) || in.charAt(pos) == ';'))
            if (in.charAt(pos++) == ';') separated = true;
        int s = pos;
        // A trailing ';' at the end of the text gives a plain EOF without setting ended, so resume
        // returns false and no empty statement follows.
        if (pos >= in.length() || ended) return token(SymbolID.EOF, s, null);
        // A ';' only ends a statement after at least one of its tokens; leading semicolons are
        // skipped, and in expression mode every ';' is skipped.
        if (separated && started && !expressionOnly) { ended = true; return token(SymbolID.EOF, s, null); }
        started = true;
        char c = in.charAt(pos++);
        // One character of lookahead for two-character operators; 0 at the end of the text, and it
        // does not consume anything.
        char n = pos < in.length() ? in.charAt(pos) : 0;
        if (Character.isLetter(c) || c == '_') {
            while (pos < in.length() && (Character.isLetterOrDigit(in.charAt(pos)) || in.charAt(pos) == '_')) pos++;
            String word = in.substring(s, pos);
            // Locale.ENGLISH keeps keyword matching independent of the default locale, where for
            // example Turkish rules would map 'i' to a dotted capital.
            String upper = word.toUpperCase(Locale.ENGLISH);
            Integer id = (Integer) KEYWORDS.get(upper);
            // For example, "SELECT" in an index expression becomes NAME "SELECT", a field name.
            if (expressionOnly && EXPRESSION_WORDS.indexOf(" " + upper + " ") < 0) id = null;
            // NAME keeps the original spelling; only the lookup uses the upper-case form.
            return id != null ? token(id.intValue(), s, null) : token(SymbolID.NAME, s, word);
        }
        if (Character.isDigit(c)) {
            while (pos < in.length() && Character.isDigit(in.charAt(pos))) pos++;
            // Digits only: "12.5" scans as INTEGER_NUMBER "12", PERIOD, INTEGER_NUMBER "5".
            return token(SymbolID.INTEGER_NUMBER, s, in.substring(s, pos));
        }
        if (c == '\'' || c == '"' || c == '[' || c == '`') {
            // '...' is a string; "...", [...] and `...` are delimited names, but strings in expression mode.
            char close = c == '[' ? ']' : c;
            StringBuffer text = new StringBuffer();
            while (true) {
                // The error reports the position of the opening delimiter.
                if (pos >= in.length()) throw error("Unterminated literal", s);
                char x = in.charAt(pos++);
                if (x == close) {
                    // A doubled delimiter stands for one delimiter character, so 'it''s' gives
                    // it's. A ']' is never doubled: the first one closes the literal.
                    if (close != ']' && pos < in.length() && in.charAt(pos) == close) { text.append(x); pos++; continue; }
                    break;
                }
                text.append(x);
            }
            // The && binds first, so a single-quoted literal is always STRING, a backquoted one
            // always CONSTANT, and the other two depend on the mode.
            boolean string = c == '\'' || expressionOnly && c != '`';
            return token(string ? SymbolID.STRING : SymbolID.CONSTANT, s, text.toString());
        }
        switch (c) {
        case ',': return token(SymbolID.COMMA, s, null);
        case '(': return token(SymbolID.LPAREN, s, null);
        case ')': return token(SymbolID.RPAREN, s, null);
        case '{': return token(SymbolID.LCURLY_BRACE, s, null);
        case '}': return token(SymbolID.RCURLY_BRACE, s, null);
        case '*': return token(SymbolID.ASTERISK, s, null);
        case '.': return token(SymbolID.PERIOD, s, null);
        case '+': return token(SymbolID.PLUS, s, null);
        case '-': return token(SymbolID.MINUS, s, null);
        case '/': return token(SymbolID.DIVIDE, s, null);
        case '%': return token(SymbolID.MOD, s, null);
        case '@': return token(SymbolID.AT2, s, null);
        case '\\': return token(SymbolID.BACKSLASH, s, null);
        // Numbered by appearance: in "a = ? AND b = ?" the values are 1 and 2.
        case '?': return token(SymbolID.QUESTION_MARK, s, new Integer(++placeholders));
        case '=':
            // "==" is a separate token from "=".
            if (n == '=') { pos++; return token(SymbolID.EXACT_EQUAL, s, null); }
            return token(SymbolID.EQUAL, s, null);
        case '!':
            if (n == '=') { pos++; return token(SymbolID.NOT_EQUAL, s, null); }
            // A '!' not followed by '=' falls through to the error below.
            break;
        case '<':
            if (n == '=') { pos++; return token(SymbolID.LESS_THAN_OR_EQUAL, s, null); }
            // "<>" and "!=" yield the same NOT_EQUAL token.
            if (n == '>') { pos++; return token(SymbolID.NOT_EQUAL, s, null); }
            return token(SymbolID.LESS_THAN, s, null);
        case '>':
            if (n == '=') { pos++; return token(SymbolID.GREATER_THAN_OR_EQUAL, s, null); }
            return token(SymbolID.GREATER_THAN, s, null);
        }
        // Reached for any character no case above handles, such as '#', reported at its own
        // position.
        throw error("Unexpected character '" + c + "'", s);
    }
}
