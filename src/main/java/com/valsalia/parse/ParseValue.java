package com.valsalia.parse;

import java_cup.runtime.Symbol;
import java_cup.runtime.SymbolFactory;

/** A grammar symbol on the parse stack: symbol number, source span [start, end) and value. */
public class ParseValue extends Symbol {
    /**
     * Set only here, from the same values as Symbol.left and right; changing left or right later
     * does not update these copies.
     */
    public int start;
    public int end;

    public ParseValue(int sym, int start, int end, Object value) {
        super(sym, start, end, value);
        this.start = start;
        this.end = end;
    }

    /** Makes the symbols the CUP runtime creates itself (start, error) ParseValues too. */
    public static final SymbolFactory FACTORY = new SymbolFactory() {
        // Spans come from Symbol.left and right, not start and end. Example: l at [4, 9) and r at
        // [12, 15) give [4, 15).
        public Symbol newSymbol(String n, int id, Symbol l, Symbol r, Object v) { return new ParseValue(id, l.left, r.right, v); }
        public Symbol newSymbol(String n, int id, Symbol l, Symbol r) { return new ParseValue(id, l.left, r.right, null); }
        // With one symbol the span is empty and sits at l.right, just past l.
        public Symbol newSymbol(String n, int id, Symbol l, Object v) { return new ParseValue(id, l.right, l.right, v); }
        // -1 marks a symbol with no source position.
        public Symbol newSymbol(String n, int id, Object v) { return new ParseValue(id, -1, -1, v); }
        public Symbol newSymbol(String n, int id) { return new ParseValue(id, -1, -1, null); }
        // The initial stack entry carries its parser state in parse_state and spans [0, 0).
        public Symbol startSymbol(String n, int id, int state) { ParseValue s = new ParseValue(id, 0, 0, null); s.parse_state = state; return s; }
    };
}
