/*
 * Turns each grammar reduction of a SQL parser into a semantic value and, at statement boundaries,
 * into a stored action. The parser calls doAction with a rule number, its parser state, the symbol
 * stack and the index tos of the top stack entry. Each case reads the ParseValue children at fixed
 * offsets below tos and returns a new ParseValue carrying a result code, a source span and a
 * value. Clause rules record their parts in params through putValue, and statement rules then call
 * addAction, which snapshots params into actions under tag key 101 and clears params and
 * workStack. Clause rules must therefore reduce before the statement rule that closes them, and
 * getActions hands out the accumulated list.
 */
package com.valsalia.sql;

import com.valsalia.parse.ParseValue;
import com.valsalia.parse.ParserState;
import com.valsalia.expr.ColumnExpression;
import com.valsalia.expr.ColumnTypes;
import com.valsalia.expr.Expression;
import com.valsalia.expr.SqlFunction;
import com.valsalia.text.BoundedPool;
import com.valsalia.text.ObjectList;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Hashtable;
import java.util.Stack;

/**
 * The three collections below live as long as the instance and are shared by every doAction call.
 * A single instance therefore keeps collecting actions across every statement it reduces, while
 * params and workStack hold only the statement currently in progress.
 */
class ParserActions
{
    /**
     * Completed statements, one Hashtable per addAction call, in the order the statement rules
     * reduce. Case 9 also appends child values here directly, and those entries carry no key-101
     * tag. Nothing in this class ever removes entries, so the list only grows.
     */
    ObjectList actions = new BoundedPool(10);
    /**
     * Per-statement parts keyed by Integer codes, filled through putValue while one statement's
     * clause rules reduce. It is emptied by addAction right after the snapshot, and also by the
     * opening rules 10, 12, 15, 22, 25, 27, 28, 179 and 194, so parts left over from an earlier
     * statement are not carried into the next one.
     */
    Hashtable params = new Hashtable();
    /**
     * The connection charset, passed unchanged to ColumnTypes.resolve and Expression.applyOperator.
     * It stays null unless a caller assigns it before parsing.
     */
    String    charset = null;

    /**
     * Numbered items registered by case 132, where item n goes to position n-1. Most statement
     * rules store it under key 109 before calling addAction, and addAction then resets it, so the
     * numbering begins again for each statement.
     */
    ObjectList workStack = new BoundedPool(5);

    // Stores a copy of the collected parameters, tagged with the statement type, as one action.
    public void addAction( ObjectList list, int type )
    {
        // Hashtable.clone makes a shallow copy: the snapshot is a new table holding the same key
        // and value objects as params. That is enough for the clear below to empty params without
        // emptying the stored action, because the table structure is separate even though the
        // values are shared.
        Hashtable p = (Hashtable)params.clone();
        // Integer keys compare by value, so a reader can look the tag up with any Integer equal to
        // 101. The tag is put after cloning, so it replaces any 101 entry that might have been
        // copied from params.
        p.put( new Integer(101), new Integer(type) );
        list.add( p );
        // Callers put workStack under key 109 before calling here, so its contents for this
        // statement have already been handed to putValue. Case 180 calls here without storing
        // workStack at all, and the reset still happens.
        workStack.reset();
        // Clearing after the snapshot means any putValue made after this call belongs to the next
        // statement. This is why every statement rule puts its final parts before it calls
        // addAction, never after.
        params.clear();
    }

    // Lists are stored as copies and only when not empty; null values are skipped.
    private void putValue( Object value, int key )
    {
        // Only ObjectList values get the size check and the clone call. A String[] such as the
        // name in case 10, or an Object[] such as the join array in case 100, takes the other
        // branch and is stored as the very same array object.
        if ( value instanceof ObjectList )
        {
            // An empty list leaves the key absent rather than mapped to an empty list. It also
            // leaves any earlier value under that key untouched, since nothing is removed here;
            // only a non-empty list replaces it.
            if ( ((ObjectList)value).size() > 0 )
                params.put(
                    new Integer(key), ((ObjectList)value).clone() );
        }
        else
        {
            // Hashtable.put throws NullPointerException for a null value, so this check is what
            // lets optional parts, such as a missing Boolean in case 16 or a missing String in
            // case 180, simply leave their key out of the statement.
            if ( value != null )
                params.put( new Integer(key), value );
        }
    }

    // Runs the semantic action of a reduced grammar rule and returns the resulting symbol.
    public final ParseValue doAction(
        int action_number, ParserState state, Stack stack, int tos )
            throws Exception
    {
        int     a = 0;
        int     b = 0;
        // Every case either assigns value before its break or throws, and the default branch
        // throws, so value is definitely assigned when the method reaches its return.
        ParseValue value;

        // Each case reads its children at fixed offsets below tos: a rule with k right-hand
        // symbols finds them at tos-k+1 through tos. Its span normally runs from the leftmost
        // child's start to the top child's end, for example children at offsets 4 to 9 and 10 to
        // 11 give 4 to 11. Rules that match no input instead build a zero-width span at the end of
        // the top entry.
        switch( action_number )
        {
        // Single-symbol rule that keeps the child's span but drops its value, yielding code 1 with
        // null. Cases 2 to 8 repeat exactly this shape, so every one of these reductions
        // contributes only a position, never a value.
        case 0:
            value = new ParseValue(1, ((ParseValue)stack.elementAt(tos)).start, ((ParseValue)stack.elementAt(tos)).end, null);
            break;
        // Two-symbol rule whose result carries the Integer of the lower child, at tos-1, under
        // code 0, with a span covering both children. It is the only case here that touches the
        // parser state object.
        case 1:
            {
                value = null;
                a = ((ParseValue)stack.elementAt(tos-1)).start;
                b = ((ParseValue)stack.elementAt(tos-1)).end;
                Integer rtpValue1 = (Integer)((ParseValue)stack.elementAt(tos-1)).value;
                value = new ParseValue(
                    0,
                    ((ParseValue)stack.elementAt(tos-1)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue1);
                // The pop happens after the result has been built from the stack entries, so the
                // children are read before the state changes.
                state.pop();
                break;
            }
        case 2:
            value = new ParseValue(1, ((ParseValue)stack.elementAt(tos)).start, ((ParseValue)stack.elementAt(tos)).end, null);
            break;
        case 3:
            value = new ParseValue(1, ((ParseValue)stack.elementAt(tos)).start, ((ParseValue)stack.elementAt(tos)).end, null);
            break;
        case 4:
            value = new ParseValue(1, ((ParseValue)stack.elementAt(tos)).start, ((ParseValue)stack.elementAt(tos)).end, null);
            break;
        case 5:
            value = new ParseValue(1, ((ParseValue)stack.elementAt(tos)).start, ((ParseValue)stack.elementAt(tos)).end, null);
            break;
        case 6:
            value = new ParseValue(1, ((ParseValue)stack.elementAt(tos)).start, ((ParseValue)stack.elementAt(tos)).end, null);
            break;
        case 7:
            value = new ParseValue(1, ((ParseValue)stack.elementAt(tos)).start, ((ParseValue)stack.elementAt(tos)).end, null);
            break;
        case 8:
            value = new ParseValue(1, ((ParseValue)stack.elementAt(tos)).start, ((ParseValue)stack.elementAt(tos)).end, null);
            break;
        // Appends the top child's value straight to actions, without going through addAction. That
        // entry is therefore not a snapshot of params, carries no key-101 tag, and leaves params
        // and workStack exactly as they were.
        case 9:
            {
                Object rtpValue0 = null;
                a = ((ParseValue)stack.elementAt(tos-1)).start;
                b = ((ParseValue)stack.elementAt(tos-1)).end;
                Integer rtpValue1 = (Integer)((ParseValue)stack.elementAt(tos-1)).value;
                a = ((ParseValue)stack.elementAt(tos)).start;
                b = ((ParseValue)stack.elementAt(tos)).end;
                Object rtpValue2 = ((ParseValue)stack.elementAt(tos)).value;
                actions.add(rtpValue2);

                // The result is code 1 with a null value, spanning from the start of tos-1 to the
                // end of tos, so the appended value is reachable only through actions.
                value = new ParseValue(
                    1,
                    ((ParseValue)stack.elementAt(tos-1)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        // Opens a statement. Clearing params first drops anything left from an earlier unfinished
        // statement, and the String[] name at tos is then stored under key 102 so it is present
        // before any clause rule of the same statement adds its parts.
        case 10:
            {
                Object rtpValue0 = null;
                a = ((ParseValue)stack.elementAt(tos)).start;
                b = ((ParseValue)stack.elementAt(tos)).end;
                String[] rtpValue1 = (String[])((ParseValue)stack.elementAt(tos)).value;
                params.clear();
                    putValue(rtpValue1, 102);
                rtpValue0 = null;

                // The span is zero-width at the name's end: a name ending at offset 17 gives start
                // 17 and end 17, and the value is null, so this reduction contributes only its
                // side effect on params.
                value = new ParseValue(
                    59,
                    ((ParseValue)stack.elementAt(tos)).end,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        // Five-symbol statement rule that finishes action type 4. Its result value is the Integer
        // from tos-1, or null when that child carries none.
        case 11:
            {
                Object rtpValue0 = null;
                Integer typeInt;
                if ( ((ParseValue)stack.elementAt(tos-1)).value == null )
                    typeInt = null;
                else
                    typeInt = (Integer)((ParseValue)stack.elementAt(tos-1)).value;
                rtpValue0 = typeInt;
                a = ((ParseValue)stack.elementAt(tos-2)).start;
                b = ((ParseValue)stack.elementAt(tos-2)).end;
                String [] fieldNames = (String[])((ParseValue)stack.elementAt(tos-2)).value;
                    // workStack goes in under key 109 before addAction so that it lands in this
                    // statement's snapshot; when no numbered item was registered the key is simply
                    // left out.
                    putValue(this.workStack, 109);
                    addAction(this.actions, 4);

                // The span starts at tos-4, so all five children are covered and the result
                // reaches back to the first symbol of the statement.
                value = new ParseValue(
                    6,
                    ((ParseValue)stack.elementAt(tos-4)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        // Same opening step as case 10, clearing params and storing the name at tos under key 102,
        // but with result code 60 and the same zero-width span at the name's end.
        case 12:
            {
                Object rtpValue0 = null;
                a = ((ParseValue)stack.elementAt(tos)).start;
                b = ((ParseValue)stack.elementAt(tos)).end;
                String[] rtpValue1 = (String[])((ParseValue)stack.elementAt(tos)).value;
                params.clear();
                    putValue(rtpValue1, 102);
                rtpValue0 = null;

                value = new ParseValue(
                    60,
                    ((ParseValue)stack.elementAt(tos)).end,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        // Stores the list at tos under key 110. When that list is empty putValue leaves 110 out
        // entirely, and a list stored earlier under 110 stays in place.
        case 13:
            {
                Object rtpValue0 = null;
                a = ((ParseValue)stack.elementAt(tos-3)).start;
                b = ((ParseValue)stack.elementAt(tos-3)).end;
                String[] rtpValue1 = (String[])((ParseValue)stack.elementAt(tos-3)).value;
                a = ((ParseValue)stack.elementAt(tos)).start;
                b = ((ParseValue)stack.elementAt(tos)).end;
                ObjectList rtpValue2 = (ObjectList)((ParseValue)stack.elementAt(tos)).value;
                    putValue(rtpValue2, 110);

                value = new ParseValue(
                    61,
                    ((ParseValue)stack.elementAt(tos)).end,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        // Seven-symbol statement rule ending in action type 3. The result Integer comes from two
        // optional positions, and the later one wins: with 5 at tos-4 and null at tos-1 the result
        // is 5, with 5 and 8 it is 8, and with both null it is null.
        case 14:
            {
                Object rtpValue0 = null;
                Integer typeInt = null;
                if ( ((ParseValue)stack.elementAt(tos-4)).value != null )
                    typeInt = (Integer)((ParseValue)stack.elementAt(tos-4)).value;
                if ( ((ParseValue)stack.elementAt(tos-1)).value != null )
                    typeInt = (Integer)((ParseValue)stack.elementAt(tos-1)).value;
                rtpValue0 = typeInt;
                a = ((ParseValue)stack.elementAt(tos-5)).start;
                b = ((ParseValue)stack.elementAt(tos-5)).end;
                String [] fieldNames = (String[])((ParseValue)stack.elementAt(tos-5)).value;
                a = ((ParseValue)stack.elementAt(tos-2)).start;
                b = ((ParseValue)stack.elementAt(tos-2)).end;
                ObjectList rtpValue2 = (ObjectList)((ParseValue)stack.elementAt(tos-2)).value;
                    // workStack is put before the snapshot so its numbered items belong to this
                    // type-3 action and not to whatever statement follows.
                    putValue(this.workStack, 109);
                    addAction(this.actions, 3);

                // The span reaches back to tos-6, covering all seven children of the statement.
                value = new ParseValue(
                    5,
                    ((ParseValue)stack.elementAt(tos-6)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        // An opening rule with no name to store: it only clears params and yields null with a
        // zero-width span at the top entry's end.
        case 15:
            {
                Object rtpValue0 = null;
                params.clear();
                rtpValue0 = null;

                value = new ParseValue(
                    62,
                    ((ParseValue)stack.elementAt(tos)).end,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        // The Boolean at tos goes under key 111. A null Boolean leaves the key absent, so readers
        // see no entry at all rather than a stored false.
        case 16:
            {
                Object rtpValue0 = null;
                a = ((ParseValue)stack.elementAt(tos)).start;
                b = ((ParseValue)stack.elementAt(tos)).end;
                Boolean rtpValue1 = (Boolean)((ParseValue)stack.elementAt(tos)).value;
                    putValue(rtpValue1, 111);
                rtpValue0 = null;

                value = new ParseValue(
                    63,
                    ((ParseValue)stack.elementAt(tos)).end,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        // Stores the list at tos-2's partner, the list at tos, under key 105 and returns null with
        // a zero-width span at the end of tos, although three symbols are reduced.
        case 17:
            {
                Object rtpValue0 = null;
                a = ((ParseValue)stack.elementAt(tos-2)).start;
                b = ((ParseValue)stack.elementAt(tos-2)).end;
                Boolean rtpValue1 = (Boolean)((ParseValue)stack.elementAt(tos-2)).value;
                a = ((ParseValue)stack.elementAt(tos)).start;
                b = ((ParseValue)stack.elementAt(tos)).end;
                ObjectList rtpValue2 = (ObjectList)((ParseValue)stack.elementAt(tos)).value;
                    putValue(rtpValue2, 105);

                value = new ParseValue(
                    64,
                    ((ParseValue)stack.elementAt(tos)).end,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        case 18:
            {
                Object rtpValue0 = null;
                a = ((ParseValue)stack.elementAt(tos-4)).start;
                b = ((ParseValue)stack.elementAt(tos-4)).end;
                Boolean rtpValue1 = (Boolean)((ParseValue)stack.elementAt(tos-4)).value;
                a = ((ParseValue)stack.elementAt(tos-2)).start;
                b = ((ParseValue)stack.elementAt(tos-2)).end;
                ObjectList rtpValue2 = (ObjectList)((ParseValue)stack.elementAt(tos-2)).value;

                value = new ParseValue(
                    65,
                    ((ParseValue)stack.elementAt(tos)).end,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        case 19:
            {
                Object rtpValue0 = null;
                a = ((ParseValue)stack.elementAt(tos-6)).start;
                b = ((ParseValue)stack.elementAt(tos-6)).end;
                Boolean rtpValue1 = (Boolean)((ParseValue)stack.elementAt(tos-6)).value;
                a = ((ParseValue)stack.elementAt(tos-4)).start;
                b = ((ParseValue)stack.elementAt(tos-4)).end;
                ObjectList rtpValue2 = (ObjectList)((ParseValue)stack.elementAt(tos-4)).value;

                value = new ParseValue(
                    66,
                    ((ParseValue)stack.elementAt(tos)).end,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        case 20:
            {
                Object rtpValue0 = null;
                a = ((ParseValue)stack.elementAt(tos-8)).start;
                b = ((ParseValue)stack.elementAt(tos-8)).end;
                Boolean rtpValue1 = (Boolean)((ParseValue)stack.elementAt(tos-8)).value;
                a = ((ParseValue)stack.elementAt(tos-6)).start;
                b = ((ParseValue)stack.elementAt(tos-6)).end;
                ObjectList rtpValue2 = (ObjectList)((ParseValue)stack.elementAt(tos-6)).value;

                value = new ParseValue(
                    67,
                    ((ParseValue)stack.elementAt(tos)).end,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        // Thirteen-symbol statement rule ending in action type 1. Six optional positions are tried
        // from tos-11 up to tos-1, each non-null one replacing the previous, so the result is the
        // value nearest the top; if all six are null the result is null.
        case 21:
            {
                Object rtpValue0 = null;
                Integer typeInt = null;
                if ( ((ParseValue)stack.elementAt(tos-11)).value != null )
                    typeInt = (Integer)((ParseValue)stack.elementAt(tos-11)).value;
                if ( ((ParseValue)stack.elementAt(tos-9)).value != null )
                    typeInt = (Integer)((ParseValue)stack.elementAt(tos-9)).value;
                if ( ((ParseValue)stack.elementAt(tos-7)).value != null )
                    typeInt = (Integer)((ParseValue)stack.elementAt(tos-7)).value;
                if ( ((ParseValue)stack.elementAt(tos-5)).value != null )
                    typeInt = (Integer)((ParseValue)stack.elementAt(tos-5)).value;
                if ( ((ParseValue)stack.elementAt(tos-3)).value != null )
                    typeInt = (Integer)((ParseValue)stack.elementAt(tos-3)).value;
                // For example, with Integers at tos-9 and tos-5 and nulls elsewhere, the value
                // from tos-9 is replaced by the one from tos-5, which is what the result carries.
                if ( ((ParseValue)stack.elementAt(tos-1)).value != null )
                    typeInt = (Integer)((ParseValue)stack.elementAt(tos-1)).value;
                rtpValue0 = typeInt;
                a = ((ParseValue)stack.elementAt(tos-10)).start;
                b = ((ParseValue)stack.elementAt(tos-10)).end;
                Boolean rtpValue1 = (Boolean)((ParseValue)stack.elementAt(tos-10)).value;
                a = ((ParseValue)stack.elementAt(tos-8)).start;
                b = ((ParseValue)stack.elementAt(tos-8)).end;
                ObjectList rtpValue2 = (ObjectList)((ParseValue)stack.elementAt(tos-8)).value;
                    // workStack holds whatever case 132 registered while this statement reduced;
                    // an empty one leaves key 109 absent from the snapshot.
                    putValue(this.workStack, 109);
                    addAction(this.actions, 1);

                // The span runs from tos-12 to tos, so the result covers all thirteen symbols.
                value = new ParseValue(
                    7,
                    ((ParseValue)stack.elementAt(tos-12)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        // Opening rule like case 10, clearing params and storing the name at tos under key 102,
        // with result code 68.
        case 22:
            {
                Object rtpValue0 = null;
                a = ((ParseValue)stack.elementAt(tos)).start;
                b = ((ParseValue)stack.elementAt(tos)).end;
                String[] rtpValue1 = (String[])((ParseValue)stack.elementAt(tos)).value;
                params.clear();
                    putValue(rtpValue1, 102);
                rtpValue0 = null;

                value = new ParseValue(
                    68,
                    ((ParseValue)stack.elementAt(tos)).end,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        // Stores the list at tos-1 under key 105, the same key case 17 uses; within one statement
        // a later non-empty store under 105 replaces an earlier one.
        case 23:
            {
                Object rtpValue0 = null;
                a = ((ParseValue)stack.elementAt(tos-4)).start;
                b = ((ParseValue)stack.elementAt(tos-4)).end;
                String[] rtpValue1 = (String[])((ParseValue)stack.elementAt(tos-4)).value;
                a = ((ParseValue)stack.elementAt(tos-1)).start;
                b = ((ParseValue)stack.elementAt(tos-1)).end;
                ObjectList rtpValue2 = (ObjectList)((ParseValue)stack.elementAt(tos-1)).value;
                    putValue(rtpValue2, 105);

                value = new ParseValue(
                    69,
                    ((ParseValue)stack.elementAt(tos)).end,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        // Twelve-symbol statement rule ending in action type 2. The result Integer is taken from
        // tos-8, or from tos-4 whenever that one is set.
        case 24:
            {
                Object rtpValue0 = null;
                Integer typeInt = null;
                if ( ((ParseValue)stack.elementAt(tos-8)).value != null )
                    typeInt = (Integer)((ParseValue)stack.elementAt(tos-8)).value;
                if ( ((ParseValue)stack.elementAt(tos-4)).value != null )
                    typeInt = (Integer)((ParseValue)stack.elementAt(tos-4)).value;
                rtpValue0 = typeInt;
                a = ((ParseValue)stack.elementAt(tos-9)).start;
                b = ((ParseValue)stack.elementAt(tos-9)).end;
                String [] fieldNames = (String[])((ParseValue)stack.elementAt(tos-9)).value;
                a = ((ParseValue)stack.elementAt(tos-6)).start;
                b = ((ParseValue)stack.elementAt(tos-6)).end;
                ObjectList rtpValue2 = (ObjectList)((ParseValue)stack.elementAt(tos-6)).value;
                a = ((ParseValue)stack.elementAt(tos-1)).start;
                b = ((ParseValue)stack.elementAt(tos-1)).end;
                ObjectList rtpValue3 = (ObjectList)((ParseValue)stack.elementAt(tos-1)).value;
                    // Both the list under 106 and workStack under 109 are stored before addAction,
                    // so both become part of this type-2 action; an empty list leaves 106 out.
                    putValue(rtpValue3, 106);
                    putValue(this.workStack, 109);
                    addAction(this.actions, 2);

                // The span starts at tos-11, covering all twelve children.
                value = new ParseValue(
                    2,
                    ((ParseValue)stack.elementAt(tos-11)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        // Opening rule like case 10, clearing params and storing the name at tos under key 102,
        // with result code 70.
        case 25:
            {
                Object rtpValue0 = null;
                a = ((ParseValue)stack.elementAt(tos)).start;
                b = ((ParseValue)stack.elementAt(tos)).end;
                String[] rtpValue1 = (String[])((ParseValue)stack.elementAt(tos)).value;
                params.clear();
                    putValue(rtpValue1, 102);
                rtpValue0 = null;

                value = new ParseValue(
                    70,
                    ((ParseValue)stack.elementAt(tos)).end,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        // Eight-symbol form that also ends in action type 2, so readers cannot tell it apart from
        // case 24 by the tag alone. Its result Integer comes only from tos-4.
        case 26:
            {
                Object rtpValue0 = null;
                Integer typeInt;
                if ( ((ParseValue)stack.elementAt(tos-4)).value == null )
                    typeInt = null;
                else
                    typeInt = (Integer)((ParseValue)stack.elementAt(tos-4)).value;
                rtpValue0 = typeInt;
                a = ((ParseValue)stack.elementAt(tos-5)).start;
                b = ((ParseValue)stack.elementAt(tos-5)).end;
                String [] fieldNames = (String[])((ParseValue)stack.elementAt(tos-5)).value;
                a = ((ParseValue)stack.elementAt(tos-1)).start;
                b = ((ParseValue)stack.elementAt(tos-1)).end;
                ObjectList rtpValue2 = (ObjectList)((ParseValue)stack.elementAt(tos-1)).value;
                    // As in case 24, the list at tos-1 goes under 106 and workStack under 109
                    // before the snapshot.
                    putValue(rtpValue2, 106);
                    putValue(this.workStack, 109);
                    addAction(this.actions, 2);

                value = new ParseValue(
                    2,
                    ((ParseValue)stack.elementAt(tos-7)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        // A complete three-symbol statement handled in a single reduction: clear params, store the
        // name at tos under 102, add workStack, then snapshot as action type 6.
        case 27:
            {
                Object rtpValue0 = null;
                a = ((ParseValue)stack.elementAt(tos)).start;
                b = ((ParseValue)stack.elementAt(tos)).end;
                String[] rtpValue1 = (String[])((ParseValue)stack.elementAt(tos)).value;
                // Because clearing comes first, parts left by earlier reductions are dropped and
                // only the name and workStack reach the type-6 action.
                params.clear();
                    putValue(rtpValue1, 102);
                    putValue(this.workStack, 109);
                    addAction(this.actions, 6);
                rtpValue0 = null;

                // Unlike the opening rules this one has a real span, from tos-2 to tos, and a null
                // value.
                value = new ParseValue(
                    4,
                    ((ParseValue)stack.elementAt(tos-2)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        // Opening rule like case 10, clearing params and storing the name at tos under key 102,
        // with result code 71 and a null value.
        case 28:
            {
                Object rtpValue0 = null;
                a = ((ParseValue)stack.elementAt(tos)).start;
                b = ((ParseValue)stack.elementAt(tos)).end;
                String[] rtpValue1 = (String[])((ParseValue)stack.elementAt(tos)).value;
                params.clear();
                    putValue(rtpValue1, 102);

                value = new ParseValue(
                    71,
                    ((ParseValue)stack.elementAt(tos)).end,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        // Seven-symbol statement rule ending in action type 5. The Integer from tos-3 is the
        // result, or null when that child has none.
        case 29:
            {
                Object rtpValue0 = null;
                Integer typeInt;
                if ( ((ParseValue)stack.elementAt(tos-3)).value == null )
                    typeInt = null;
                else
                    typeInt = (Integer)((ParseValue)stack.elementAt(tos-3)).value;
                rtpValue0 = typeInt;
                a = ((ParseValue)stack.elementAt(tos-4)).start;
                b = ((ParseValue)stack.elementAt(tos-4)).end;
                String [] fieldNames = (String[])((ParseValue)stack.elementAt(tos-4)).value;
                a = ((ParseValue)stack.elementAt(tos-1)).start;
                b = ((ParseValue)stack.elementAt(tos-1)).end;
                ObjectList rtpValue2 = (ObjectList)((ParseValue)stack.elementAt(tos-1)).value;
                    // The list at tos-1 goes under key 107 and workStack under 109, both before
                    // addAction.
                    putValue(rtpValue2, 107);
                    putValue(this.workStack, 109);
                    addAction(this.actions, 5);

                value = new ParseValue(
                    3,
                    ((ParseValue)stack.elementAt(tos-6)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        // Cases 30 to 40 each ignore their child's value and yield an Integer from SQLID.getId
        // with a fixed argument, all under code 10, with the child's span.
        case 30:
            {
                Object rtpValue0 = null;
                Integer typeInt = SQLID.getId(71);
                rtpValue0 = typeInt;

                value = new ParseValue(
                    10,
                    ((ParseValue)stack.elementAt(tos)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        case 31:
            {
                Object rtpValue0 = null;
                Integer typeInt = SQLID.getId(70);
                rtpValue0 = typeInt;

                value = new ParseValue(
                    10,
                    ((ParseValue)stack.elementAt(tos)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        case 32:
            {
                Object rtpValue0 = null;
                Integer typeID1 = SQLID.getId(56);
                rtpValue0 = typeID1;

                value = new ParseValue(
                    10,
                    ((ParseValue)stack.elementAt(tos)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        case 33:
            {
                Object rtpValue0 = null;
                Integer typeID1 = SQLID.getId(60);
                rtpValue0 = typeID1;

                value = new ParseValue(
                    10,
                    ((ParseValue)stack.elementAt(tos)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        case 34:
            {
                Object rtpValue0 = null;
                Integer typeID1 = SQLID.getId(62);
                rtpValue0 = typeID1;

                value = new ParseValue(
                    10,
                    ((ParseValue)stack.elementAt(tos)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        case 35:
            {
                Object rtpValue0 = null;
                Integer typeID1 = SQLID.getId(63);
                rtpValue0 = typeID1;

                value = new ParseValue(
                    10,
                    ((ParseValue)stack.elementAt(tos)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        case 36:
            {
                Object rtpValue0 = null;
                Integer typeID1 = SQLID.getId(64);
                rtpValue0 = typeID1;

                value = new ParseValue(
                    10,
                    ((ParseValue)stack.elementAt(tos)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        case 37:
            {
                Object rtpValue0 = null;
                Integer typeID1 = SQLID.getId(65);
                rtpValue0 = typeID1;

                value = new ParseValue(
                    10,
                    ((ParseValue)stack.elementAt(tos)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        case 38:
            {
                Object rtpValue0 = null;
                Integer typeID1 = SQLID.getId(66);
                rtpValue0 = typeID1;

                value = new ParseValue(
                    10,
                    ((ParseValue)stack.elementAt(tos)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        case 39:
            {
                Object rtpValue0 = null;
                Integer typeID1 = SQLID.getId(67);
                rtpValue0 = typeID1;

                value = new ParseValue(
                    10,
                    ((ParseValue)stack.elementAt(tos)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        case 40:
            {
                Object rtpValue0 = null;
                Integer typeID1 = SQLID.getId(69);
                rtpValue0 = typeID1;

                value = new ParseValue(
                    10,
                    ((ParseValue)stack.elementAt(tos)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        // Passes its child's Integer through under code 10, so readers of code 10 receive an
        // Integer or null from every one of cases 30 to 41.
        case 41:
            {
                Object rtpValue0 = null;
                a = ((ParseValue)stack.elementAt(tos)).start;
                b = ((ParseValue)stack.elementAt(tos)).end;
                Integer rtpValue1 = (Integer)((ParseValue)stack.elementAt(tos)).value;

                value = new ParseValue(
                    10,
                    ((ParseValue)stack.elementAt(tos)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue1);
                break;
            }
        // Cases 42 to 45 follow the case-30 pattern under code 11, each yielding SQLID.getId with
        // its own fixed argument.
        case 42:
            {
                Object rtpValue0 = null;
                Integer typeID1 = SQLID.getId(58);
                rtpValue0 = typeID1;

                value = new ParseValue(
                    11,
                    ((ParseValue)stack.elementAt(tos)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        case 43:
            {
                Object rtpValue0 = null;
                Integer typeID1 = SQLID.getId(61);
                rtpValue0 = typeID1;

                value = new ParseValue(
                    11,
                    ((ParseValue)stack.elementAt(tos)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        case 44:
            {
                Object rtpValue0 = null;
                Integer typeID1 = SQLID.getId(55);
                rtpValue0 = typeID1;

                value = new ParseValue(
                    11,
                    ((ParseValue)stack.elementAt(tos)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        case 45:
            {
                Object rtpValue0 = null;
                Integer typeID1 = SQLID.getId(59);
                rtpValue0 = typeID1;

                value = new ParseValue(
                    11,
                    ((ParseValue)stack.elementAt(tos)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        // Cases 46 and 47 follow the same pattern under code 12.
        case 46:
            {
                Object rtpValue0 = null;
                Integer typeID1 = SQLID.getId(54);
                rtpValue0 = typeID1;

                value = new ParseValue(
                    12,
                    ((ParseValue)stack.elementAt(tos)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        case 47:
            {
                Object rtpValue0 = null;
                Integer typeID1 = SQLID.getId(57);
                rtpValue0 = typeID1;

                value = new ParseValue(
                    12,
                    ((ParseValue)stack.elementAt(tos)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        // Passes its child's Integer through under code 12, so code 12 also yields an Integer or
        // null in every case.
        case 48:
            {
                Object rtpValue0 = null;
                a = ((ParseValue)stack.elementAt(tos)).start;
                b = ((ParseValue)stack.elementAt(tos)).end;
                Integer rtpValue1 = (Integer)((ParseValue)stack.elementAt(tos)).value;

                value = new ParseValue(
                    12,
                    ((ParseValue)stack.elementAt(tos)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue1);
                break;
            }
        // Cases 49 to 51 pass the child's String through unchanged under code 13, keeping the
        // child's span.
        case 49:
            {
                Object rtpValue0 = null;
                a = ((ParseValue)stack.elementAt(tos)).start;
                b = ((ParseValue)stack.elementAt(tos)).end;
                String rtpValue1 = (String)((ParseValue)stack.elementAt(tos)).value;

                value = new ParseValue(
                    13,
                    ((ParseValue)stack.elementAt(tos)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue1);
                break;
            }
        case 50:
            {
                Object rtpValue0 = null;
                a = ((ParseValue)stack.elementAt(tos)).start;
                b = ((ParseValue)stack.elementAt(tos)).end;
                String rtpValue1 = (String)((ParseValue)stack.elementAt(tos)).value;

                value = new ParseValue(
                    13,
                    ((ParseValue)stack.elementAt(tos)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue1);
                break;
            }
        case 51:
            {
                Object rtpValue0 = null;
                a = ((ParseValue)stack.elementAt(tos)).start;
                b = ((ParseValue)stack.elementAt(tos)).end;
                String rtpValue1 = (String)((ParseValue)stack.elementAt(tos)).value;

                value = new ParseValue(
                    13,
                    ((ParseValue)stack.elementAt(tos)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue1);
                break;
            }
        // Cases 52 to 59 ignore the child's value and yield a fixed upper-case name under code 13;
        // case 52, for instance, yields FLOAT whatever the child carries.
        case 52:
            {
                Object rtpValue0 = null;
                rtpValue0 = "FLOAT";

                value = new ParseValue(
                    13,
                    ((ParseValue)stack.elementAt(tos)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        case 53:
            {
                Object rtpValue0 = null;
                rtpValue0 = "NUMERIC";

                value = new ParseValue(
                    13,
                    ((ParseValue)stack.elementAt(tos)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        case 54:
            {
                Object rtpValue0 = null;
                rtpValue0 = "REAL";

                value = new ParseValue(
                    13,
                    ((ParseValue)stack.elementAt(tos)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        case 55:
            {
                Object rtpValue0 = null;
                rtpValue0 = "DOUBLE";

                value = new ParseValue(
                    13,
                    ((ParseValue)stack.elementAt(tos)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        case 56:
            {
                Object rtpValue0 = null;
                rtpValue0 = "BOOLEAN";

                value = new ParseValue(
                    13,
                    ((ParseValue)stack.elementAt(tos)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        case 57:
            {
                Object rtpValue0 = null;
                rtpValue0 = "DATE";

                value = new ParseValue(
                    13,
                    ((ParseValue)stack.elementAt(tos)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        case 58:
            {
                Object rtpValue0 = null;
                rtpValue0 = "TIME";

                value = new ParseValue(
                    13,
                    ((ParseValue)stack.elementAt(tos)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        case 59:
            {
                Object rtpValue0 = null;
                rtpValue0 = "TIMESTAMP";

                value = new ParseValue(
                    13,
                    ((ParseValue)stack.elementAt(tos)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        // Cases 60 to 62 pass the child's String through unchanged under code 14.
        case 60:
            {
                Object rtpValue0 = null;
                a = ((ParseValue)stack.elementAt(tos)).start;
                b = ((ParseValue)stack.elementAt(tos)).end;
                String rtpValue1 = (String)((ParseValue)stack.elementAt(tos)).value;

                value = new ParseValue(
                    14,
                    ((ParseValue)stack.elementAt(tos)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue1);
                break;
            }
        case 61:
            {
                Object rtpValue0 = null;
                a = ((ParseValue)stack.elementAt(tos)).start;
                b = ((ParseValue)stack.elementAt(tos)).end;
                String rtpValue1 = (String)((ParseValue)stack.elementAt(tos)).value;

                value = new ParseValue(
                    14,
                    ((ParseValue)stack.elementAt(tos)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue1);
                break;
            }
        case 62:
            {
                Object rtpValue0 = null;
                a = ((ParseValue)stack.elementAt(tos)).start;
                b = ((ParseValue)stack.elementAt(tos)).end;
                String rtpValue1 = (String)((ParseValue)stack.elementAt(tos)).value;

                value = new ParseValue(
                    14,
                    ((ParseValue)stack.elementAt(tos)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue1);
                break;
            }
        // Starts a code-29 list holding one String; case 64 then grows the same list object. For
        // three items a, b and c the rules run 63, 64, 64 and the final value is the single list
        // [a, b, c].
        case 63:
            {
                Object rtpValue0 = null;
                a = ((ParseValue)stack.elementAt(tos)).start;
                b = ((ParseValue)stack.elementAt(tos)).end;
                String rtpValue1 = (String)((ParseValue)stack.elementAt(tos)).value;
                ObjectList extendedGroupElements = new BoundedPool(10);
                    extendedGroupElements.add(rtpValue1);
                rtpValue0 = extendedGroupElements;

                value = new ParseValue(
                    29,
                    ((ParseValue)stack.elementAt(tos)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        // The list from tos-2 is mutated and returned, not copied, and the symbol at tos-1 is not
        // read at all.
        case 64:
            {
                Object rtpValue0 = null;
                a = ((ParseValue)stack.elementAt(tos-2)).start;
                b = ((ParseValue)stack.elementAt(tos-2)).end;
                ObjectList extendedGroupElements = (ObjectList)((ParseValue)stack.elementAt(tos-2)).value;
                a = ((ParseValue)stack.elementAt(tos)).start;
                b = ((ParseValue)stack.elementAt(tos)).end;
                String rtpValue2 = (String)((ParseValue)stack.elementAt(tos)).value;
                    extendedGroupElements.add(rtpValue2);
                rtpValue0 = extendedGroupElements;

                // The span widens on each append: it starts where the list started and ends at the
                // new item, so after the last item it covers the whole sequence.
                value = new ParseValue(
                    29,
                    ((ParseValue)stack.elementAt(tos-2)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        // Passes the child's value through under code 25, with the child's span.
        case 65:
            {
                Object rtpValue0 = null;
                a = ((ParseValue)stack.elementAt(tos)).start;
                b = ((ParseValue)stack.elementAt(tos)).end;
                Object rtpValue1 = (Object)((ParseValue)stack.elementAt(tos)).value;

                value = new ParseValue(
                    25,
                    ((ParseValue)stack.elementAt(tos)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue1);
                break;
            }
        // Four-symbol function form whose argument position carries no value. Only the name COUNT,
        // in any letter case, is accepted, giving a SqlFunction with a null argument list.
        case 66:
            {
                Object rtpValue0 = null;
                a = ((ParseValue)stack.elementAt(tos-3)).start;
                b = ((ParseValue)stack.elementAt(tos-3)).end;
                String rtpValue1 = (String)((ParseValue)stack.elementAt(tos-3)).value;
            // equalsIgnoreCase means count, Count and COUNT are all accepted; a null name at tos-3
            // would throw NullPointerException here.
            if ( rtpValue1.equalsIgnoreCase("COUNT") )
            {
                SqlFunction func = new SqlFunction( rtpValue1, null );
                rtpValue0 = func;

                // The span runs from the name at tos-3 to the end of tos. Any other name throws
                // SQLException with the invalid-parameter state, ending the parse at this
                // reduction.
                value = new ParseValue(
                    25,
                    ((ParseValue)stack.elementAt(tos-3)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
            }
            else
            throw new SQLException(
                "Syntax Error: COUNT(*) is only the aggregate function which could use * as parameter.",
                "Invalid parameter value", SQLState.C_Invalid_Parameter_Value );
                break;
            }
        // Passes the child's value through under code 26, with the child's span.
        case 67:
            {
                Object rtpValue0 = null;
                a = ((ParseValue)stack.elementAt(tos)).start;
                b = ((ParseValue)stack.elementAt(tos)).end;
                Object rtpValue1 = (Object)((ParseValue)stack.elementAt(tos)).value;

                value = new ParseValue(
                    26,
                    ((ParseValue)stack.elementAt(tos)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue1);
                break;
            }
        // Two-symbol alias form: the expression is at tos-1 and the alias String at tos.
        case 68:
            {
                Object rtpValue0 = null;
                a = ((ParseValue)stack.elementAt(tos-1)).start;
                b = ((ParseValue)stack.elementAt(tos-1)).end;
                Object rtpValue1 = (Object)((ParseValue)stack.elementAt(tos-1)).value;
                a = ((ParseValue)stack.elementAt(tos)).start;
                b = ((ParseValue)stack.elementAt(tos)).end;
                String rtpValue2 = (String)((ParseValue)stack.elementAt(tos)).value;
                ColumnExpression ce;
                // An expression that is already a ColumnExpression gets the alias set on that same
                // object, with no copy made.
                if ( rtpValue1 instanceof ColumnExpression )
                    ce = ((ColumnExpression)rtpValue1);
                else
                {
                    // Anything else, such as a literal or a function result, is wrapped in a new
                    // ColumnExpression so the alias always has a ColumnExpression to live on; the
                    // wrapped value is passed both to the constructor and to setValue.
                    ce = new ColumnExpression(rtpValue1);
                    ce.setValue( rtpValue1 );
                }
                // A numbered item from case 132 is also held in workStack, so an alias set on it
                // here is visible through workStack as well.
                ce.setAlias( rtpValue2 );
                rtpValue0 = ce;

                value = new ParseValue(
                    26,
                    ((ParseValue)stack.elementAt(tos-1)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        // Same as case 68 with one symbol between expression and alias; the expression is read
        // from tos-2 and the alias from tos.
        case 69:
            {
                Object rtpValue0 = null;
                a = ((ParseValue)stack.elementAt(tos-2)).start;
                b = ((ParseValue)stack.elementAt(tos-2)).end;
                Object rtpValue1 = (Object)((ParseValue)stack.elementAt(tos-2)).value;
                a = ((ParseValue)stack.elementAt(tos)).start;
                b = ((ParseValue)stack.elementAt(tos)).end;
                String rtpValue2 = (String)((ParseValue)stack.elementAt(tos)).value;
                ColumnExpression ce;
                if ( rtpValue1 instanceof ColumnExpression )
                    ce = ((ColumnExpression)rtpValue1);
                else
                {
                    ce = new ColumnExpression(rtpValue1);
                    ce.setValue( rtpValue1 );
                }
                ce.setAlias( rtpValue2 );
                rtpValue0 = ce;

                value = new ParseValue(
                    26,
                    ((ParseValue)stack.elementAt(tos-2)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        // Yields an empty String array under code 26, a non-null value that readers can tell apart
        // from a missing one by its length of zero.
        case 70:
            {
                Object rtpValue0 = null;
                rtpValue0 = new String[0];

                value = new ParseValue(
                    26,
                    ((ParseValue)stack.elementAt(tos)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        // Three-symbol form that wraps the String at tos-2 in a one-element array under code 26,
        // spanning all three symbols.
        case 71:
            {
                Object rtpValue0 = null;
                a = ((ParseValue)stack.elementAt(tos-2)).start;
                b = ((ParseValue)stack.elementAt(tos-2)).end;
                String rtpValue1 = (String)((ParseValue)stack.elementAt(tos-2)).value;
                String [] qn = new String[1];
                qn[0] = rtpValue1;
                rtpValue0 = qn;

                value = new ParseValue(
                    26,
                    ((ParseValue)stack.elementAt(tos-2)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        // Cases 72 to 74 are the three outcomes of code 33. This one matches nothing, so it yields
        // null with a zero-width span at the end of tos.
        case 72:
            {
                Object rtpValue0 = null;
                rtpValue0 = null;

                value = new ParseValue(
                    33,
                    ((ParseValue)stack.elementAt(tos)).end,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        // Present form of code 33 yielding Boolean true, with the child's span.
        case 73:
            {
                Object rtpValue0 = null;
                Boolean rtpValue1 = new Boolean(true);
                rtpValue0 = rtpValue1;

                value = new ParseValue(
                    33,
                    ((ParseValue)stack.elementAt(tos)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        // Another present form of code 33, but yielding null; readers can only tell it from case
        // 72 by the span, not the value.
        case 74:
            {
                Object rtpValue0 = null;
                rtpValue0 = null;

                value = new ParseValue(
                    33,
                    ((ParseValue)stack.elementAt(tos)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        // Starts a code-30 list with the value at tos; case 76 appends to it in place, the same
        // way cases 63 and 64 grow their list.
        case 75:
            {
                Object rtpValue0 = null;
                a = ((ParseValue)stack.elementAt(tos)).start;
                b = ((ParseValue)stack.elementAt(tos)).end;
                Object rtpValue1 = (Object)((ParseValue)stack.elementAt(tos)).value;
                ObjectList extendedFieldList = new BoundedPool(10);
                    extendedFieldList.add(rtpValue1);
                rtpValue0 = extendedFieldList;

                value = new ParseValue(
                    30,
                    ((ParseValue)stack.elementAt(tos)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        // Appends the value at tos to the list at tos-2 and returns that same list, widening the
        // span to cover all three symbols.
        case 76:
            {
                Object rtpValue0 = null;
                a = ((ParseValue)stack.elementAt(tos-2)).start;
                b = ((ParseValue)stack.elementAt(tos-2)).end;
                ObjectList extendedFieldList = (ObjectList)((ParseValue)stack.elementAt(tos-2)).value;
                a = ((ParseValue)stack.elementAt(tos)).start;
                b = ((ParseValue)stack.elementAt(tos)).end;
                Object rtpValue2 = (Object)((ParseValue)stack.elementAt(tos)).value;
                    extendedFieldList.add(rtpValue2);
                rtpValue0 = extendedFieldList;

                value = new ParseValue(
                    30,
                    ((ParseValue)stack.elementAt(tos-2)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        // Qualified names use a four-slot String array; cases 77 to 80 fill slots 0 to 2 and cases
        // 82 and 83 fill slot 3.
        case 77:
            {
                Object rtpValue0 = null;
                a = ((ParseValue)stack.elementAt(tos)).start;
                b = ((ParseValue)stack.elementAt(tos)).end;
                String rtpValue1 = (String)((ParseValue)stack.elementAt(tos)).value;
                // A single name lands in slot 2, so for a name orders the array is [null, null,
                // orders, null].
                String [] qn = new String[4];
                qn[2] = rtpValue1;
                rtpValue0 = qn;

                value = new ParseValue(
                    27,
                    ((ParseValue)stack.elementAt(tos)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        // Three parts at tos-4, tos-2 and tos are placed out of input order.
        case 78:
            {
                Object rtpValue0 = null;
                a = ((ParseValue)stack.elementAt(tos-4)).start;
                b = ((ParseValue)stack.elementAt(tos-4)).end;
                String rtpValue1 = (String)((ParseValue)stack.elementAt(tos-4)).value;
                a = ((ParseValue)stack.elementAt(tos-2)).start;
                b = ((ParseValue)stack.elementAt(tos-2)).end;
                String rtpValue2 = (String)((ParseValue)stack.elementAt(tos-2)).value;
                a = ((ParseValue)stack.elementAt(tos)).start;
                b = ((ParseValue)stack.elementAt(tos)).end;
                String rtpValue3 = (String)((ParseValue)stack.elementAt(tos)).value;
                // For parts x, y and z read in that order, the array becomes [z, x, y, null]: the
                // top part goes to slot 0.
                String [] qn = new String[4];
                qn[0] = rtpValue3;
                qn[1] = rtpValue1;
                qn[2] = rtpValue2;
                rtpValue0 = qn;

                value = new ParseValue(
                    27,
                    ((ParseValue)stack.elementAt(tos-4)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        // Two parts, p at tos-2 and q at tos, give [q, null, p, null]; again the top part goes to
        // slot 0 and the other to slot 2.
        case 79:
            {
                Object rtpValue0 = null;
                a = ((ParseValue)stack.elementAt(tos-2)).start;
                b = ((ParseValue)stack.elementAt(tos-2)).end;
                String rtpValue1 = (String)((ParseValue)stack.elementAt(tos-2)).value;
                a = ((ParseValue)stack.elementAt(tos)).start;
                b = ((ParseValue)stack.elementAt(tos)).end;
                String rtpValue2 = (String)((ParseValue)stack.elementAt(tos)).value;
                String [] qn = new String[4];
                qn[0] = rtpValue2;
                qn[2] = rtpValue1;
                rtpValue0 = qn;

                value = new ParseValue(
                    27,
                    ((ParseValue)stack.elementAt(tos-2)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        // Also two parts, but placed in input order into slots 1 and 2: p and q give [null, p, q,
        // null]. Which of cases 79 and 80 applies depends on the rule reduced, not on the strings.
        case 80:
            {
                Object rtpValue0 = null;
                a = ((ParseValue)stack.elementAt(tos-2)).start;
                b = ((ParseValue)stack.elementAt(tos-2)).end;
                String rtpValue1 = (String)((ParseValue)stack.elementAt(tos-2)).value;
                a = ((ParseValue)stack.elementAt(tos)).start;
                b = ((ParseValue)stack.elementAt(tos)).end;
                String rtpValue2 = (String)((ParseValue)stack.elementAt(tos)).value;
                String [] qn = new String[4];
                qn[1] = rtpValue1;
                qn[2] = rtpValue2;
                rtpValue0 = qn;

                value = new ParseValue(
                    27,
                    ((ParseValue)stack.elementAt(tos-2)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        // Passes the array through under code 28 with slot 3 still null.
        case 81:
            {
                Object rtpValue0 = null;
                a = ((ParseValue)stack.elementAt(tos)).start;
                b = ((ParseValue)stack.elementAt(tos)).end;
                String [] qn = (String[])((ParseValue)stack.elementAt(tos)).value;
                rtpValue0 = qn;

                value = new ParseValue(
                    28,
                    ((ParseValue)stack.elementAt(tos)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        // Writes the String at tos into slot 3 of the array from tos-1. The array is mutated in
        // place, so the object built by cases 77 to 80 gains this fourth part.
        case 82:
            {
                Object rtpValue0 = null;
                a = ((ParseValue)stack.elementAt(tos-1)).start;
                b = ((ParseValue)stack.elementAt(tos-1)).end;
                String [] qn = (String[])((ParseValue)stack.elementAt(tos-1)).value;
                a = ((ParseValue)stack.elementAt(tos)).start;
                b = ((ParseValue)stack.elementAt(tos)).end;
                String rtpValue1 = (String)((ParseValue)stack.elementAt(tos)).value;
                    qn[3] = rtpValue1;
                rtpValue0 = qn;

                value = new ParseValue(
                    28,
                    ((ParseValue)stack.elementAt(tos-1)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        // Same as case 82 with one symbol between the array and the String; the array is read from
        // tos-2.
        case 83:
            {
                Object rtpValue0 = null;
                a = ((ParseValue)stack.elementAt(tos-2)).start;
                b = ((ParseValue)stack.elementAt(tos-2)).end;
                String [] qn = (String[])((ParseValue)stack.elementAt(tos-2)).value;
                a = ((ParseValue)stack.elementAt(tos)).start;
                b = ((ParseValue)stack.elementAt(tos)).end;
                String rtpValue1 = (String)((ParseValue)stack.elementAt(tos)).value;
                    qn[3] = rtpValue1;
                rtpValue0 = qn;

                value = new ParseValue(
                    28,
                    ((ParseValue)stack.elementAt(tos-2)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        // Cases 84 and 85 build a code-31 list of String[] names, starting a list here and
        // appending in place in case 85.
        case 84:
            {
                Object rtpValue0 = null;
                a = ((ParseValue)stack.elementAt(tos)).start;
                b = ((ParseValue)stack.elementAt(tos)).end;
                String [] rtpValue1 = (String[])((ParseValue)stack.elementAt(tos)).value;
                ObjectList groupingElements = new BoundedPool(10);
                    groupingElements.add(rtpValue1);
                rtpValue0 = groupingElements;

                value = new ParseValue(
                    31,
                    ((ParseValue)stack.elementAt(tos)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        case 85:
            {
                Object rtpValue0 = null;
                a = ((ParseValue)stack.elementAt(tos-2)).start;
                b = ((ParseValue)stack.elementAt(tos-2)).end;
                ObjectList groupingElements = (ObjectList)((ParseValue)stack.elementAt(tos-2)).value;
                a = ((ParseValue)stack.elementAt(tos)).start;
                b = ((ParseValue)stack.elementAt(tos)).end;
                String [] rtpValue1 = (String[])((ParseValue)stack.elementAt(tos)).value;
                    groupingElements.add(rtpValue1);
                rtpValue0 = groupingElements;

                value = new ParseValue(
                    31,
                    ((ParseValue)stack.elementAt(tos-2)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        // Cases 86 and 87 build a code-35 list of values of any type, with the same
        // start-and-append pattern.
        case 86:
            {
                Object rtpValue0 = null;
                a = ((ParseValue)stack.elementAt(tos)).start;
                b = ((ParseValue)stack.elementAt(tos)).end;
                Object rtpValue1 = (Object)((ParseValue)stack.elementAt(tos)).value;
                ObjectList groupingElements = new BoundedPool(10);
                    groupingElements.add(rtpValue1);
                rtpValue0 = groupingElements;

                value = new ParseValue(
                    35,
                    ((ParseValue)stack.elementAt(tos)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        case 87:
            {
                Object rtpValue0 = null;
                a = ((ParseValue)stack.elementAt(tos-2)).start;
                b = ((ParseValue)stack.elementAt(tos-2)).end;
                ObjectList groupingElements = (ObjectList)((ParseValue)stack.elementAt(tos-2)).value;
                a = ((ParseValue)stack.elementAt(tos)).start;
                b = ((ParseValue)stack.elementAt(tos)).end;
                Object rtpValue1 = (Object)((ParseValue)stack.elementAt(tos)).value;
                    groupingElements.add(rtpValue1);
                rtpValue0 = groupingElements;

                value = new ParseValue(
                    35,
                    ((ParseValue)stack.elementAt(tos-2)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        case 88:
            {
                Object rtpValue0 = null;
                a = ((ParseValue)stack.elementAt(tos)).start;
                b = ((ParseValue)stack.elementAt(tos)).end;
                Object rtpValue1 = (Object)((ParseValue)stack.elementAt(tos)).value;
                // The raw expression is resolved with charset before it goes into the list.
                rtpValue0 = ColumnTypes.resolve( rtpValue1, charset );

                value = new ParseValue(
                    34,
                    ((ParseValue)stack.elementAt(tos)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        // Starts a code-32 list with the Object[] column spec at tos, as built by cases 93 to 98.
        case 89:
            {
                Object rtpValue0 = null;
                a = ((ParseValue)stack.elementAt(tos)).start;
                b = ((ParseValue)stack.elementAt(tos)).end;
                Object[] rtpValue1 = (Object[])((ParseValue)stack.elementAt(tos)).value;
                ObjectList columnDefinitions = new BoundedPool(10);
                    columnDefinitions.add(rtpValue1);
                rtpValue0 = columnDefinitions;

                value = new ParseValue(
                    32,
                    ((ParseValue)stack.elementAt(tos)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        // Appends the spec at tos to the list at tos-2 in place.
        case 90:
            {
                Object rtpValue0 = null;
                a = ((ParseValue)stack.elementAt(tos-2)).start;
                b = ((ParseValue)stack.elementAt(tos-2)).end;
                ObjectList columnDefinitions = (ObjectList)((ParseValue)stack.elementAt(tos-2)).value;
                a = ((ParseValue)stack.elementAt(tos)).start;
                b = ((ParseValue)stack.elementAt(tos)).end;
                Object[] rtpValue1 = (Object[])((ParseValue)stack.elementAt(tos)).value;
                    columnDefinitions.add(rtpValue1);
                rtpValue0 = columnDefinitions;

                value = new ParseValue(
                    32,
                    ((ParseValue)stack.elementAt(tos-2)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        // Fills slot 4 of a five-slot column spec, which cases 93 to 98 leave null, with the value
        // at tos.
        case 91:
            {
                Object rtpValue0 = null;
                a = ((ParseValue)stack.elementAt(tos-1)).start;
                b = ((ParseValue)stack.elementAt(tos-1)).end;
                Object[] rtpValue1 = (Object[])((ParseValue)stack.elementAt(tos-1)).value;
                a = ((ParseValue)stack.elementAt(tos)).start;
                b = ((ParseValue)stack.elementAt(tos)).end;
                Object rtpValue2 = (Object)((ParseValue)stack.elementAt(tos)).value;
                    // The spec array itself is returned, so once case 89 or 90 holds it in a list,
                    // that list sees the same array.
                    rtpValue1[4] = rtpValue2;
                rtpValue0 = rtpValue1;

                value = new ParseValue(
                    22,
                    ((ParseValue)stack.elementAt(tos-1)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        // Three optional parts at tos-2, tos-1 and tos become a Hashtable under keys 150, 151 and
        // 152.
        case 92:
            {
                Object rtpValue0 = null;
                a = ((ParseValue)stack.elementAt(tos-2)).start;
                b = ((ParseValue)stack.elementAt(tos-2)).end;
                Object rtpValue1 = (Object)((ParseValue)stack.elementAt(tos-2)).value;
                a = ((ParseValue)stack.elementAt(tos-1)).start;
                b = ((ParseValue)stack.elementAt(tos-1)).end;
                Object rtpValue2 = (Object)((ParseValue)stack.elementAt(tos-1)).value;
                a = ((ParseValue)stack.elementAt(tos)).start;
                b = ((ParseValue)stack.elementAt(tos)).end;
                Object rtpValue3 = (Object)((ParseValue)stack.elementAt(tos)).value;
            Hashtable table;
            // When all three are absent the result is null rather than an empty table, so readers
            // test one reference instead of three keys.
            if ( rtpValue1 == null &&
                 rtpValue2 == null &&
                 rtpValue3 == null )
                table = null;
            else
            {
                table = new Hashtable(10);
                if ( rtpValue1 != null )
                    table.put( new Integer(150), ((Object[])rtpValue1)[0] );
                if ( rtpValue2 != null )
                    table.put( new Integer(151), rtpValue2 );
                if ( rtpValue3 != null )
                    table.put( new Integer(152), rtpValue3 );
            }
            // With only the second part present, for example, the table holds one entry under 151.
            rtpValue0 = table;

                value = new ParseValue(
                    24,
                    ((ParseValue)stack.elementAt(tos-2)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        // Column spec without size: the name at tos-1 and the Integer type at tos fill slots 0 and
        // 1.
        case 93:
            {
                Object rtpValue0 = null;
                a = ((ParseValue)stack.elementAt(tos-1)).start;
                b = ((ParseValue)stack.elementAt(tos-1)).end;
                String rtpValue1 = (String)((ParseValue)stack.elementAt(tos-1)).value;
                a = ((ParseValue)stack.elementAt(tos)).start;
                b = ((ParseValue)stack.elementAt(tos)).end;
                Integer rtpValue2 = (Integer)((ParseValue)stack.elementAt(tos)).value;
                // The array has five slots; slots 2 and 3 are set null here and slot 4 is left for
                // case 91.
                Object[] columnSpec = new Object[5];
                    columnSpec[0] = rtpValue1;
                    columnSpec[1] = rtpValue2;
                    columnSpec[2] = null;
                    columnSpec[3] = null;
                rtpValue0 = columnSpec;

                value = new ParseValue(
                    23,
                    ((ParseValue)stack.elementAt(tos-1)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        // Spec with one size argument: the name at tos-4, the type at tos-3 and the size text at
        // tos-1.
        case 94:
            {
                Object rtpValue0 = null;
                a = ((ParseValue)stack.elementAt(tos-4)).start;
                b = ((ParseValue)stack.elementAt(tos-4)).end;
                String rtpValue1 = (String)((ParseValue)stack.elementAt(tos-4)).value;
                a = ((ParseValue)stack.elementAt(tos-3)).start;
                b = ((ParseValue)stack.elementAt(tos-3)).end;
                Integer rtpValue2 = (Integer)((ParseValue)stack.elementAt(tos-3)).value;
                a = ((ParseValue)stack.elementAt(tos-1)).start;
                b = ((ParseValue)stack.elementAt(tos-1)).end;
                String rtpValue3 = (String)((ParseValue)stack.elementAt(tos-1)).value;
                Object[] columnSpec = new Object[5];
                    columnSpec[0] = rtpValue1;
                    columnSpec[1] = rtpValue2;
                    // A size text of 20 gives Integer 20; a text beyond int range, such as
                    // 3000000000, gives a BigDecimal instead.
                    columnSpec[2] = parseNumber( rtpValue3 );
                    columnSpec[3] = null;
                rtpValue0 = columnSpec;

                value = new ParseValue(
                    23,
                    ((ParseValue)stack.elementAt(tos-4)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        case 95:
            {
                Object rtpValue0 = null;
                a = ((ParseValue)stack.elementAt(tos-6)).start;
                b = ((ParseValue)stack.elementAt(tos-6)).end;
                String rtpValue1 = (String)((ParseValue)stack.elementAt(tos-6)).value;
                a = ((ParseValue)stack.elementAt(tos-3)).start;
                b = ((ParseValue)stack.elementAt(tos-3)).end;
                String rtpValue2 = (String)((ParseValue)stack.elementAt(tos-3)).value;
                a = ((ParseValue)stack.elementAt(tos-1)).start;
                b = ((ParseValue)stack.elementAt(tos-1)).end;
                String rtpValue3 = (String)((ParseValue)stack.elementAt(tos-1)).value;
                Object[] columnSpec = new Object[5];
                    columnSpec[0] = rtpValue1;
                    // This form fixes the type at DECIMAL, and both arguments are parsed as numbers.
                    // Case 96 has the same shape with type NUMERIC.
                    columnSpec[1] = new Integer( Types.DECIMAL );
                    // For arguments 10 and 2 the spec is [name, DECIMAL, Integer 10, Integer 2,
                    // null]; the type never comes from the input here.
                    columnSpec[2] = parseNumber( rtpValue2 );
                    columnSpec[3] = parseNumber( rtpValue3 );
                rtpValue0 = columnSpec;

                value = new ParseValue(
                    23,
                    ((ParseValue)stack.elementAt(tos-6)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        case 96:
            {
                Object rtpValue0 = null;
                a = ((ParseValue)stack.elementAt(tos-6)).start;
                b = ((ParseValue)stack.elementAt(tos-6)).end;
                String rtpValue1 = (String)((ParseValue)stack.elementAt(tos-6)).value;
                a = ((ParseValue)stack.elementAt(tos-3)).start;
                b = ((ParseValue)stack.elementAt(tos-3)).end;
                String rtpValue2 = (String)((ParseValue)stack.elementAt(tos-3)).value;
                a = ((ParseValue)stack.elementAt(tos-1)).start;
                b = ((ParseValue)stack.elementAt(tos-1)).end;
                String rtpValue3 = (String)((ParseValue)stack.elementAt(tos-1)).value;
                Object[] columnSpec = new Object[5];
                    columnSpec[0] = rtpValue1;
                    columnSpec[1] = new Integer( Types.NUMERIC );
                    columnSpec[2] = parseNumber( rtpValue2 );
                    columnSpec[3] = parseNumber( rtpValue3 );
                rtpValue0 = columnSpec;

                value = new ParseValue(
                    23,
                    ((ParseValue)stack.elementAt(tos-6)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        case 97:
            {
                Object rtpValue0 = null;
                a = ((ParseValue)stack.elementAt(tos-4)).start;
                b = ((ParseValue)stack.elementAt(tos-4)).end;
                String rtpValue1 = (String)((ParseValue)stack.elementAt(tos-4)).value;
                a = ((ParseValue)stack.elementAt(tos-1)).start;
                b = ((ParseValue)stack.elementAt(tos-1)).end;
                String rtpValue2 = (String)((ParseValue)stack.elementAt(tos-1)).value;
                Object[] columnSpec = new Object[5];
                    columnSpec[0] = rtpValue1;
                    // The argument is kept as raw text here, not parsed as a number. Case 98 has
                    // the same shape with type JAVA_OBJECT.
                    columnSpec[1] = new Integer( Types.OTHER );
                    // Slot 2 therefore holds a String here, while cases 94 to 96 put a number
                    // there, so readers of slot 2 must check its type.
                    columnSpec[2] = rtpValue2;
                    columnSpec[3] = null;
                rtpValue0 = columnSpec;

                value = new ParseValue(
                    23,
                    ((ParseValue)stack.elementAt(tos-4)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        case 98:
            {
                Object rtpValue0 = null;
                a = ((ParseValue)stack.elementAt(tos-4)).start;
                b = ((ParseValue)stack.elementAt(tos-4)).end;
                String rtpValue1 = (String)((ParseValue)stack.elementAt(tos-4)).value;
                a = ((ParseValue)stack.elementAt(tos-1)).start;
                b = ((ParseValue)stack.elementAt(tos-1)).end;
                String rtpValue2 = (String)((ParseValue)stack.elementAt(tos-1)).value;
                Object[] columnSpec = new Object[5];
                    columnSpec[0] = rtpValue1;
                    columnSpec[1] = new Integer( Types.JAVA_OBJECT );
                    columnSpec[2] = rtpValue2;
                    columnSpec[3] = null;
                rtpValue0 = columnSpec;

                value = new ParseValue(
                    23,
                    ((ParseValue)stack.elementAt(tos-4)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        // Stores the list at tos under key 103.
        case 99:
            {
                Object rtpValue0 = null;
                a = ((ParseValue)stack.elementAt(tos)).start;
                b = ((ParseValue)stack.elementAt(tos)).end;
                ObjectList rtpValue1 = (ObjectList)((ParseValue)stack.elementAt(tos)).value;
                putValue(rtpValue1, 103);
                rtpValue0 = null;

                // The span starts at tos-1, taking in the symbol before the list, and the value is
                // null.
                value = new ParseValue(
                    15,
                    ((ParseValue)stack.elementAt(tos-1)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        // Six-symbol join rule: the left name at tos-4, the join code at tos-3, the right name at
        // tos-1 and the condition at tos form a four-slot array.
        case 100:
            {
                Object rtpValue0 = null;
                a = ((ParseValue)stack.elementAt(tos-4)).start;
                b = ((ParseValue)stack.elementAt(tos-4)).end;
                String[] rtpValue1 = (String[])((ParseValue)stack.elementAt(tos-4)).value;
                a = ((ParseValue)stack.elementAt(tos-3)).start;
                b = ((ParseValue)stack.elementAt(tos-3)).end;
                Integer rtpValue2 = (Integer)((ParseValue)stack.elementAt(tos-3)).value;
                a = ((ParseValue)stack.elementAt(tos-1)).start;
                b = ((ParseValue)stack.elementAt(tos-1)).end;
                String[] rtpValue3 = (String[])((ParseValue)stack.elementAt(tos-1)).value;
                a = ((ParseValue)stack.elementAt(tos)).start;
                b = ((ParseValue)stack.elementAt(tos)).end;
                Object rtpValue4 = (Object)((ParseValue)stack.elementAt(tos)).value;
                // Slot 0 holds the join code, slots 1 and 2 the two names and slot 3 the
                // condition.
                Object[] sn = new Object[4];
            // A right join (28) is stored as a left join (27) with both tables swapped.
            if ( rtpValue2.intValue() == 28 )
            {
                sn[0] = new Integer(27);
                // For x joined to y with code 28 and condition c, sn becomes [27, y, x, c]; with
                // any other code it stays [code, x, y, c].
                sn[1] = rtpValue3;
                sn[2] = rtpValue1;
            }
            else
            {
                sn[0] = rtpValue2;
                sn[1] = rtpValue1;
                sn[2] = rtpValue3;
            }
            // The condition is stored as given, including null when the condition child carries no
            // value.
            sn[3] = rtpValue4;
                // The array goes under key 113 as the same object, since putValue clones only
                // ObjectList values.
                putValue( sn, 113 );
            rtpValue0 = null;

                value = new ParseValue(
                    15,
                    ((ParseValue)stack.elementAt(tos-5)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        // Cases 101 to 107 yield a code-19 join kind as a plain Integer from 26 to 29. The
        // two-symbol variants 103, 105 and 107 give the same numbers as 102, 104 and 106, only
        // with a wider span. Case 100 rewrites 28 and keeps the others.
        case 101:
            {
                Object rtpValue0 = null;
                Integer typeID1 = new Integer(26);
                rtpValue0 = typeID1;

                value = new ParseValue(
                    19,
                    ((ParseValue)stack.elementAt(tos)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        case 102:
            {
                Object rtpValue0 = null;
                Integer typeID1 = new Integer(27);
                rtpValue0 = typeID1;

                value = new ParseValue(
                    19,
                    ((ParseValue)stack.elementAt(tos)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        case 103:
            {
                Object rtpValue0 = null;
                Integer typeID1 = new Integer(27);
                rtpValue0 = typeID1;

                value = new ParseValue(
                    19,
                    ((ParseValue)stack.elementAt(tos-1)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        case 104:
            {
                Object rtpValue0 = null;
                Integer typeID1 = new Integer(28);
                rtpValue0 = typeID1;

                value = new ParseValue(
                    19,
                    ((ParseValue)stack.elementAt(tos)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        case 105:
            {
                Object rtpValue0 = null;
                Integer typeID1 = new Integer(28);
                rtpValue0 = typeID1;

                value = new ParseValue(
                    19,
                    ((ParseValue)stack.elementAt(tos-1)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        case 106:
            {
                Object rtpValue0 = null;
                Integer typeID1 = new Integer(29);
                rtpValue0 = typeID1;

                value = new ParseValue(
                    19,
                    ((ParseValue)stack.elementAt(tos)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        case 107:
            {
                Object rtpValue0 = null;
                Integer typeID1 = new Integer(29);
                rtpValue0 = typeID1;

                value = new ParseValue(
                    19,
                    ((ParseValue)stack.elementAt(tos-1)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        // Absent optional part under code 20: null value with a zero-width span.
        case 108:
            {
                Object rtpValue0 = null;
                rtpValue0 = null;

                value = new ParseValue(
                    20,
                    ((ParseValue)stack.elementAt(tos)).end,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        // The expression at tos is resolved with charset and must come back with a type of -7 or
        // -1.
        case 109:
            {
                Object rtpValue0 = null;
                a = ((ParseValue)stack.elementAt(tos)).start;
                b = ((ParseValue)stack.elementAt(tos)).end;
                Object rtpValue1 = (Object)((ParseValue)stack.elementAt(tos)).value;
                // Resolution runs before the type test, so the test sees the resolved form, not
                // the raw child value.
                Object b1 = ColumnTypes.resolve( rtpValue1, charset );
            int rtpValue2 = ColumnTypes.typeOf(b1);
            // Any other type throws SQLException with the syntax-error state; the message shows
            // the unresolved input.
            if ( rtpValue2 != -7 && rtpValue2 != -1 )
                throw new SQLException(
                "Syntax Error: Can't confirm whether "+
                rtpValue1+" is a boolean expression.",
                "Syntax error or access violation", SQLState.C_Syntax_Error_or_Access_Violation );
            // The resolved expression becomes the code-20 value for the enclosing rule, spanning
            // tos-1 and tos.
            rtpValue0 = b1;

                value = new ParseValue(
                    20,
                    ((ParseValue)stack.elementAt(tos-1)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        // Absent optional part under code 16: null value, zero width, nothing stored in params.
        case 110:
            {
                Object rtpValue0 = null;
                rtpValue0 = null;

                value = new ParseValue(
                    16,
                    ((ParseValue)stack.elementAt(tos)).end,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        // Same type test as case 109, but here the error message shows the resolved expression.
        case 111:
            {
                Object rtpValue0 = null;
                a = ((ParseValue)stack.elementAt(tos)).start;
                b = ((ParseValue)stack.elementAt(tos)).end;
                Object rtpValue1 = (Object)((ParseValue)stack.elementAt(tos)).value;
                Object b1 = ColumnTypes.resolve(
                    rtpValue1, charset );
            int rtpValue2 = ColumnTypes.typeOf(b1);
            if ( rtpValue2 != -7 && rtpValue2 != -1 )
                throw new SQLException(
                "Syntax Error: Can't confirm whether "+
                b1+" is a boolean expression.",
                "Syntax error or access violation", SQLState.C_Syntax_Error_or_Access_Violation );
                // The accepted expression is stored under key 104 instead of being returned, so
                // the code-16 value is null either way.
                putValue( b1, 104 );
            rtpValue0 = null;

                value = new ParseValue(
                    16,
                    ((ParseValue)stack.elementAt(tos-1)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        // Cases 112 and 113 are the absent and present forms of code 17. The absent form yields
        // null with zero width.
        case 112:
            {
                Object rtpValue0 = null;
                rtpValue0 = null;

                value = new ParseValue(
                    17,
                    ((ParseValue)stack.elementAt(tos)).end,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        case 113:
            {
                Object rtpValue0 = null;
                a = ((ParseValue)stack.elementAt(tos)).start;
                b = ((ParseValue)stack.elementAt(tos)).end;
                ObjectList rtpValue1 = (ObjectList)((ParseValue)stack.elementAt(tos)).value;
                // The list at tos goes under key 112; the span runs from tos-2 to tos.
                putValue(rtpValue1, 112);
                rtpValue0 = null;

                value = new ParseValue(
                    17,
                    ((ParseValue)stack.elementAt(tos-2)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        // Cases 114 and 115 repeat the code-17 pattern for code 18.
        case 114:
            {
                Object rtpValue0 = null;
                rtpValue0 = null;

                value = new ParseValue(
                    18,
                    ((ParseValue)stack.elementAt(tos)).end,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        case 115:
            {
                Object rtpValue0 = null;
                a = ((ParseValue)stack.elementAt(tos)).start;
                b = ((ParseValue)stack.elementAt(tos)).end;
                ObjectList rtpValue1 = (ObjectList)((ParseValue)stack.elementAt(tos)).value;
                // The list at tos goes under key 108; an empty list leaves the key out.
                putValue(rtpValue1, 108);
                rtpValue0 = null;

                value = new ParseValue(
                    18,
                    ((ParseValue)stack.elementAt(tos-2)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        // Cases 116 and 117 build a code-37 list of table entries, starting and appending in
        // place.
        case 116:
            {
                Object rtpValue0 = null;
                a = ((ParseValue)stack.elementAt(tos)).start;
                b = ((ParseValue)stack.elementAt(tos)).end;
                Object rtpValue1 = (Object)((ParseValue)stack.elementAt(tos)).value;
                ObjectList tableList = new BoundedPool(10);
                    tableList.add(rtpValue1);
                rtpValue0 = tableList;

                value = new ParseValue(
                    37,
                    ((ParseValue)stack.elementAt(tos)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        case 117:
            {
                Object rtpValue0 = null;
                a = ((ParseValue)stack.elementAt(tos-2)).start;
                b = ((ParseValue)stack.elementAt(tos-2)).end;
                ObjectList tableList = (ObjectList)((ParseValue)stack.elementAt(tos-2)).value;
                a = ((ParseValue)stack.elementAt(tos)).start;
                b = ((ParseValue)stack.elementAt(tos)).end;
                Object rtpValue1 = (Object)((ParseValue)stack.elementAt(tos)).value;
                    tableList.add(rtpValue1);
                rtpValue0 = tableList;

                value = new ParseValue(
                    37,
                    ((ParseValue)stack.elementAt(tos-2)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        // Cases 118 to 120 give the code-36 table entry. This one passes the child's value
        // through.
        case 118:
            {
                Object rtpValue0 = null;
                a = ((ParseValue)stack.elementAt(tos)).start;
                b = ((ParseValue)stack.elementAt(tos)).end;
                Object rtpValue1 = (Object)((ParseValue)stack.elementAt(tos)).value;
                rtpValue0 = rtpValue1;

                value = new ParseValue(
                    36,
                    ((ParseValue)stack.elementAt(tos)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        // The value comes from tos-1 and the symbol at tos adds only to the span.
        case 119:
            {
                Object rtpValue0 = null;
                a = ((ParseValue)stack.elementAt(tos-1)).start;
                b = ((ParseValue)stack.elementAt(tos-1)).end;
                Object rtpValue1 = (Object)((ParseValue)stack.elementAt(tos-1)).value;
                rtpValue0 = rtpValue1;

                value = new ParseValue(
                    36,
                    ((ParseValue)stack.elementAt(tos-1)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        // The value at tos-1 is wrapped in a one-element Object[], so readers of code 36 must
        // handle both a bare value and an array.
        case 120:
            {
                Object rtpValue0 = null;
                a = ((ParseValue)stack.elementAt(tos-1)).start;
                b = ((ParseValue)stack.elementAt(tos-1)).end;
                Object rtpValue1 = (Object)((ParseValue)stack.elementAt(tos-1)).value;
                Object[] tableList = new Object[1];
                    tableList[0] = rtpValue1;
                rtpValue0 = tableList;

                value = new ParseValue(
                    36,
                    ((ParseValue)stack.elementAt(tos-1)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        // Each entry pairs the String at tos-2 with the value at tos in a two-slot Object[]; this
        // case starts the code-21 list.
        case 121:
            {
                Object rtpValue0 = null;
                a = ((ParseValue)stack.elementAt(tos-2)).start;
                b = ((ParseValue)stack.elementAt(tos-2)).end;
                String rtpValue1 = (String)((ParseValue)stack.elementAt(tos-2)).value;
                a = ((ParseValue)stack.elementAt(tos)).start;
                b = ((ParseValue)stack.elementAt(tos)).end;
                Object rtpValue2 = (Object)((ParseValue)stack.elementAt(tos)).value;
                // The pair is [name, value]; the symbol between them at tos-1 is not read.
                Object subquery[] = new Object[2];
                    subquery[0] = rtpValue1;
                    subquery[1] = rtpValue2;
                ObjectList list = new BoundedPool(10);
                    list.add( subquery );
                rtpValue0 = list;

                value = new ParseValue(
                    21,
                    ((ParseValue)stack.elementAt(tos-2)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        // Appends a new pair to the list at tos-4; the name is at tos-2 and the value at tos.
        case 122:
            {
                Object rtpValue0 = null;
                a = ((ParseValue)stack.elementAt(tos-4)).start;
                b = ((ParseValue)stack.elementAt(tos-4)).end;
                ObjectList subqueryList = (ObjectList)((ParseValue)stack.elementAt(tos-4)).value;
                a = ((ParseValue)stack.elementAt(tos-2)).start;
                b = ((ParseValue)stack.elementAt(tos-2)).end;
                String rtpValue1 = (String)((ParseValue)stack.elementAt(tos-2)).value;
                a = ((ParseValue)stack.elementAt(tos)).start;
                b = ((ParseValue)stack.elementAt(tos)).end;
                Object rtpValue2 = (Object)((ParseValue)stack.elementAt(tos)).value;
                Object subquery[] = new Object[2];
                    subquery[0] = rtpValue1;
                    subquery[1] = rtpValue2;
                // The list is mutated in place and returned, so every pair stays in the one list
                // object.
                subqueryList.add( subquery );
                rtpValue0 = subqueryList;

                value = new ParseValue(
                    21,
                    ((ParseValue)stack.elementAt(tos-4)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        // Cases 123 to 139 build operand values under code 39. This one passes the child's value
        // through.
        case 123:
            {
                Object rtpValue0 = null;
                a = ((ParseValue)stack.elementAt(tos)).start;
                b = ((ParseValue)stack.elementAt(tos)).end;
                Object rtpValue1 = (Object)((ParseValue)stack.elementAt(tos)).value;
                rtpValue0 = rtpValue1;

                value = new ParseValue(
                    39,
                    ((ParseValue)stack.elementAt(tos)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        // Passes the child's String through unchanged.
        case 124:
            {
                Object rtpValue0 = null;
                a = ((ParseValue)stack.elementAt(tos)).start;
                b = ((ParseValue)stack.elementAt(tos)).end;
                String rtpValue1 = (String)((ParseValue)stack.elementAt(tos)).value;
                rtpValue0 = rtpValue1;

                value = new ParseValue(
                    39,
                    ((ParseValue)stack.elementAt(tos)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        // Cases 125 and 126 wrap a name String in a new ColumnExpression.
        case 125:
            {
                Object rtpValue0 = null;
                a = ((ParseValue)stack.elementAt(tos)).start;
                b = ((ParseValue)stack.elementAt(tos)).end;
                String rtpValue1 = (String)((ParseValue)stack.elementAt(tos)).value;
                ColumnExpression ce = new ColumnExpression(rtpValue1);
                rtpValue0 = ce;

                value = new ParseValue(
                    39,
                    ((ParseValue)stack.elementAt(tos)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        case 126:
            {
                Object rtpValue0 = null;
                a = ((ParseValue)stack.elementAt(tos)).start;
                b = ((ParseValue)stack.elementAt(tos)).end;
                String rtpValue1 = (String)((ParseValue)stack.elementAt(tos)).value;
                ColumnExpression ce = new ColumnExpression(rtpValue1);
                rtpValue0 = ce;

                value = new ParseValue(
                    39,
                    ((ParseValue)stack.elementAt(tos)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        // Two parts at tos-2 and tos are joined with a dot before wrapping.
        case 127:
            {
                Object rtpValue0 = null;
                a = ((ParseValue)stack.elementAt(tos-2)).start;
                b = ((ParseValue)stack.elementAt(tos-2)).end;
                String rtpValue1 = (String)((ParseValue)stack.elementAt(tos-2)).value;
                a = ((ParseValue)stack.elementAt(tos)).start;
                b = ((ParseValue)stack.elementAt(tos)).end;
                String rtpValue2 = (String)((ParseValue)stack.elementAt(tos)).value;
                // For parts t and price the ColumnExpression gets t.price as its argument.
                ColumnExpression ce = new ColumnExpression(
                    rtpValue1 + "." + rtpValue2
                );
                rtpValue0 = ce;

                value = new ParseValue(
                    39,
                    ((ParseValue)stack.elementAt(tos-2)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        // Cases 128 to 130 give constant operands: Boolean true, Boolean false and null.
        case 128:
            {
                Object rtpValue0 = null;
                Boolean rtpValue1 = new Boolean(true);
                rtpValue0 = rtpValue1;

                value = new ParseValue(
                    39,
                    ((ParseValue)stack.elementAt(tos)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        case 129:
            {
                Object rtpValue0 = null;
                Boolean rtpValue1 = new Boolean(false);
                rtpValue0 = rtpValue1;

                value = new ParseValue(
                    39,
                    ((ParseValue)stack.elementAt(tos)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        case 130:
            {
                Object rtpValue0 = null;
                rtpValue0 = null;

                value = new ParseValue(
                    39,
                    ((ParseValue)stack.elementAt(tos)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        // Passes the child's value through unchanged under code 39.
        case 131:
            {
                Object rtpValue0 = null;
                a = ((ParseValue)stack.elementAt(tos)).start;
                b = ((ParseValue)stack.elementAt(tos)).end;
                Object rtpValue1 = (Object)((ParseValue)stack.elementAt(tos)).value;
                rtpValue0 = rtpValue1;

                value = new ParseValue(
                    39,
                    ((ParseValue)stack.elementAt(tos)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        // Numbered item: the Integer at tos is both the ColumnExpression's argument and its
        // 1-based position in workStack.
        case 132:
            {
                Object rtpValue0 = null;
                a = ((ParseValue)stack.elementAt(tos)).start;
                b = ((ParseValue)stack.elementAt(tos)).end;
                Integer rtpValue1 = (Integer)((ParseValue)stack.elementAt(tos)).value;
                ColumnExpression ce = new ColumnExpression(rtpValue1);
                int index = rtpValue1.intValue();
                // Grows the work stack up to the 1-based index, then stores the expression there.
                for ( int i = workStack.size(); i < index; i++ )
                    workStack.add( rtpValue1 );
                // For index 3 on an empty workStack the loop adds the Integer 3 three times, then
                // position 2 is replaced by the expression; positions 0 and 1 keep that Integer
                // until items 1 and 2 reduce and take their own places. An index already within
                // the size adds nothing and overwrites.
                workStack.set( index - 1, ce );
                rtpValue0 = ce;

                value = new ParseValue(
                    39,
                    ((ParseValue)stack.elementAt(tos)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        // Three-symbol form whose value is the middle child's, with the span widened to all three
        // symbols.
        case 133:
            {
                Object rtpValue0 = null;
                a = ((ParseValue)stack.elementAt(tos-1)).start;
                b = ((ParseValue)stack.elementAt(tos-1)).end;
                Object rtpValue1 = (Object)((ParseValue)stack.elementAt(tos-1)).value;
                rtpValue0 = rtpValue1;

                value = new ParseValue(
                    39,
                    ((ParseValue)stack.elementAt(tos-2)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        // Function call: the name at tos-3 and the argument list at tos-1 go to the two-argument
        // SqlFunction constructor.
        case 134:
            {
                Object rtpValue0 = null;
                a = ((ParseValue)stack.elementAt(tos-3)).start;
                b = ((ParseValue)stack.elementAt(tos-3)).end;
                String rtpValue1 = (String)((ParseValue)stack.elementAt(tos-3)).value;
                a = ((ParseValue)stack.elementAt(tos-1)).start;
                b = ((ParseValue)stack.elementAt(tos-1)).end;
                ObjectList rtpValue2 = (ObjectList)((ParseValue)stack.elementAt(tos-1)).value;
                // The list is passed as is, so the function holds the same list object the list
                // rules built.
                SqlFunction func = new SqlFunction( rtpValue1, rtpValue2 );
                rtpValue0 = func;

                value = new ParseValue(
                    39,
                    ((ParseValue)stack.elementAt(tos-3)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        // Function call without an argument list: only the name at tos-2 is read and the
        // one-argument constructor is used.
        case 135:
            {
                Object rtpValue0 = null;
                a = ((ParseValue)stack.elementAt(tos-2)).start;
                b = ((ParseValue)stack.elementAt(tos-2)).end;
                String rtpValue1 = (String)((ParseValue)stack.elementAt(tos-2)).value;
                SqlFunction func = new SqlFunction( rtpValue1 );
                rtpValue0 = func;

                value = new ParseValue(
                    39,
                    ((ParseValue)stack.elementAt(tos-2)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        // Identical in effect to case 134, for a separate rule.
        case 136:
            {
                Object rtpValue0 = null;
                a = ((ParseValue)stack.elementAt(tos-3)).start;
                b = ((ParseValue)stack.elementAt(tos-3)).end;
                String rtpValue1 = (String)((ParseValue)stack.elementAt(tos-3)).value;
                a = ((ParseValue)stack.elementAt(tos-1)).start;
                b = ((ParseValue)stack.elementAt(tos-1)).end;
                ObjectList rtpValue2 = (ObjectList)((ParseValue)stack.elementAt(tos-1)).value;
                SqlFunction func = new SqlFunction( rtpValue1, rtpValue2 );
                rtpValue0 = func;

                value = new ParseValue(
                    39,
                    ((ParseValue)stack.elementAt(tos-3)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        // Cases 137 to 139 fix the function name in code as INSERT, LEFT or RIGHT rather than
        // reading it from the input, taking only the argument list at tos-1 and spanning from
        // tos-3.
        case 137:
            {
                Object rtpValue0 = null;
                a = ((ParseValue)stack.elementAt(tos-1)).start;
                b = ((ParseValue)stack.elementAt(tos-1)).end;
                ObjectList rtpValue1 = (ObjectList)((ParseValue)stack.elementAt(tos-1)).value;
                SqlFunction func = new SqlFunction( "INSERT", rtpValue1 );
                rtpValue0 = func;

                value = new ParseValue(
                    39,
                    ((ParseValue)stack.elementAt(tos-3)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        case 138:
            {
                Object rtpValue0 = null;
                a = ((ParseValue)stack.elementAt(tos-1)).start;
                b = ((ParseValue)stack.elementAt(tos-1)).end;
                ObjectList rtpValue1 = (ObjectList)((ParseValue)stack.elementAt(tos-1)).value;
                SqlFunction func = new SqlFunction( "LEFT", rtpValue1 );
                rtpValue0 = func;

                value = new ParseValue(
                    39,
                    ((ParseValue)stack.elementAt(tos-3)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        case 139:
            {
                Object rtpValue0 = null;
                a = ((ParseValue)stack.elementAt(tos-1)).start;
                b = ((ParseValue)stack.elementAt(tos-1)).end;
                ObjectList rtpValue1 = (ObjectList)((ParseValue)stack.elementAt(tos-1)).value;
                SqlFunction func = new SqlFunction( "RIGHT", rtpValue1 );
                rtpValue0 = func;

                value = new ParseValue(
                    39,
                    ((ParseValue)stack.elementAt(tos-3)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        // Cases 140 to 162 build code-38 expressions. This one passes the child's value through.
        case 140:
            {
                Object rtpValue0 = null;
                a = ((ParseValue)stack.elementAt(tos)).start;
                b = ((ParseValue)stack.elementAt(tos)).end;
                Object rtpValue1 = (Object)((ParseValue)stack.elementAt(tos)).value;
                rtpValue0 = rtpValue1;

                value = new ParseValue(
                    38,
                    ((ParseValue)stack.elementAt(tos)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        case 141:
            {
                Object rtpValue0 = null;
                a = ((ParseValue)stack.elementAt(tos-2)).start;
                b = ((ParseValue)stack.elementAt(tos-2)).end;
                Object rtpValue1 = (Object)((ParseValue)stack.elementAt(tos-2)).value;
                a = ((ParseValue)stack.elementAt(tos)).start;
                b = ((ParseValue)stack.elementAt(tos)).end;
                Object rtpValue2 = (Object)((ParseValue)stack.elementAt(tos)).value;
                // Binary operators 141 to 154 all pass the left operand, the right operand and
                // charset to applyOperator. Only the operator code differs between them.
                Object v = Expression.applyOperator( 9, rtpValue1, rtpValue2, charset );
                rtpValue0 = v;

                value = new ParseValue(
                    38,
                    ((ParseValue)stack.elementAt(tos-2)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        // Operator 10; case 156 reuses this code with Integer 0 as the left operand.
        case 142:
            {
                Object rtpValue0 = null;
                a = ((ParseValue)stack.elementAt(tos-2)).start;
                b = ((ParseValue)stack.elementAt(tos-2)).end;
                Object rtpValue1 = (Object)((ParseValue)stack.elementAt(tos-2)).value;
                a = ((ParseValue)stack.elementAt(tos)).start;
                b = ((ParseValue)stack.elementAt(tos)).end;
                Object rtpValue2 = (Object)((ParseValue)stack.elementAt(tos)).value;
                Object v = Expression.applyOperator( 10, rtpValue1, rtpValue2, charset );
                rtpValue0 = v;

                value = new ParseValue(
                    38,
                    ((ParseValue)stack.elementAt(tos-2)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        case 143:
            {
                Object rtpValue0 = null;
                a = ((ParseValue)stack.elementAt(tos-2)).start;
                b = ((ParseValue)stack.elementAt(tos-2)).end;
                Object rtpValue1 = (Object)((ParseValue)stack.elementAt(tos-2)).value;
                a = ((ParseValue)stack.elementAt(tos)).start;
                b = ((ParseValue)stack.elementAt(tos)).end;
                Object rtpValue2 = (Object)((ParseValue)stack.elementAt(tos)).value;
                Object v = Expression.applyOperator( 7, rtpValue1, rtpValue2, charset );
                rtpValue0 = v;

                value = new ParseValue(
                    38,
                    ((ParseValue)stack.elementAt(tos-2)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        case 144:
            {
                Object rtpValue0 = null;
                a = ((ParseValue)stack.elementAt(tos-2)).start;
                b = ((ParseValue)stack.elementAt(tos-2)).end;
                Object rtpValue1 = (Object)((ParseValue)stack.elementAt(tos-2)).value;
                a = ((ParseValue)stack.elementAt(tos)).start;
                b = ((ParseValue)stack.elementAt(tos)).end;
                Object rtpValue2 = (Object)((ParseValue)stack.elementAt(tos)).value;
                Object v = Expression.applyOperator( 11, rtpValue1, rtpValue2, charset );
                rtpValue0 = v;

                value = new ParseValue(
                    38,
                    ((ParseValue)stack.elementAt(tos-2)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        case 145:
            {
                Object rtpValue0 = null;
                a = ((ParseValue)stack.elementAt(tos-2)).start;
                b = ((ParseValue)stack.elementAt(tos-2)).end;
                Object rtpValue1 = (Object)((ParseValue)stack.elementAt(tos-2)).value;
                a = ((ParseValue)stack.elementAt(tos)).start;
                b = ((ParseValue)stack.elementAt(tos)).end;
                Object rtpValue2 = (Object)((ParseValue)stack.elementAt(tos)).value;
                Object v = Expression.applyOperator( 12, rtpValue1, rtpValue2, charset );
                rtpValue0 = v;

                value = new ParseValue(
                    38,
                    ((ParseValue)stack.elementAt(tos-2)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        case 146:
            {
                Object rtpValue0 = null;
                a = ((ParseValue)stack.elementAt(tos-2)).start;
                b = ((ParseValue)stack.elementAt(tos-2)).end;
                Object rtpValue1 = (Object)((ParseValue)stack.elementAt(tos-2)).value;
                a = ((ParseValue)stack.elementAt(tos)).start;
                b = ((ParseValue)stack.elementAt(tos)).end;
                Object rtpValue2 = (Object)((ParseValue)stack.elementAt(tos)).value;
                Object v = Expression.applyOperator( 15, rtpValue1, rtpValue2, charset );
                rtpValue0 = v;

                value = new ParseValue(
                    38,
                    ((ParseValue)stack.elementAt(tos-2)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        case 147:
            {
                Object rtpValue0 = null;
                a = ((ParseValue)stack.elementAt(tos-2)).start;
                b = ((ParseValue)stack.elementAt(tos-2)).end;
                Object rtpValue1 = (Object)((ParseValue)stack.elementAt(tos-2)).value;
                a = ((ParseValue)stack.elementAt(tos)).start;
                b = ((ParseValue)stack.elementAt(tos)).end;
                Object rtpValue2 = (Object)((ParseValue)stack.elementAt(tos)).value;
                Object v = Expression.applyOperator( 16, rtpValue1, rtpValue2, charset );
                rtpValue0 = v;

                value = new ParseValue(
                    38,
                    ((ParseValue)stack.elementAt(tos-2)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        case 148:
            {
                Object rtpValue0 = null;
                a = ((ParseValue)stack.elementAt(tos-2)).start;
                b = ((ParseValue)stack.elementAt(tos-2)).end;
                Object rtpValue1 = (Object)((ParseValue)stack.elementAt(tos-2)).value;
                a = ((ParseValue)stack.elementAt(tos)).start;
                b = ((ParseValue)stack.elementAt(tos)).end;
                Object rtpValue2 = (Object)((ParseValue)stack.elementAt(tos)).value;
                Object v = Expression.applyOperator( 17, rtpValue1, rtpValue2, charset );
                rtpValue0 = v;

                value = new ParseValue(
                    38,
                    ((ParseValue)stack.elementAt(tos-2)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        case 149:
            {
                Object rtpValue0 = null;
                a = ((ParseValue)stack.elementAt(tos-2)).start;
                b = ((ParseValue)stack.elementAt(tos-2)).end;
                Object rtpValue1 = (Object)((ParseValue)stack.elementAt(tos-2)).value;
                a = ((ParseValue)stack.elementAt(tos)).start;
                b = ((ParseValue)stack.elementAt(tos)).end;
                Object rtpValue2 = (Object)((ParseValue)stack.elementAt(tos)).value;
                Object v = Expression.applyOperator( 18, rtpValue1, rtpValue2, charset );
                rtpValue0 = v;

                value = new ParseValue(
                    38,
                    ((ParseValue)stack.elementAt(tos-2)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        case 150:
            {
                Object rtpValue0 = null;
                a = ((ParseValue)stack.elementAt(tos-2)).start;
                b = ((ParseValue)stack.elementAt(tos-2)).end;
                Object rtpValue1 = (Object)((ParseValue)stack.elementAt(tos-2)).value;
                a = ((ParseValue)stack.elementAt(tos)).start;
                b = ((ParseValue)stack.elementAt(tos)).end;
                Object rtpValue2 = (Object)((ParseValue)stack.elementAt(tos)).value;
                Object v = Expression.applyOperator( 19, rtpValue1, rtpValue2, charset );
                rtpValue0 = v;

                value = new ParseValue(
                    38,
                    ((ParseValue)stack.elementAt(tos-2)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        // Operator 21; case 155 reuses this code with Boolean false as the right operand.
        case 151:
            {
                Object rtpValue0 = null;
                a = ((ParseValue)stack.elementAt(tos-2)).start;
                b = ((ParseValue)stack.elementAt(tos-2)).end;
                Object rtpValue1 = (Object)((ParseValue)stack.elementAt(tos-2)).value;
                a = ((ParseValue)stack.elementAt(tos)).start;
                b = ((ParseValue)stack.elementAt(tos)).end;
                Object rtpValue2 = (Object)((ParseValue)stack.elementAt(tos)).value;
                Object v = Expression.applyOperator( 21, rtpValue1, rtpValue2, charset );
                rtpValue0 = v;

                value = new ParseValue(
                    38,
                    ((ParseValue)stack.elementAt(tos-2)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        case 152:
            {
                Object rtpValue0 = null;
                a = ((ParseValue)stack.elementAt(tos-2)).start;
                b = ((ParseValue)stack.elementAt(tos-2)).end;
                Object rtpValue1 = (Object)((ParseValue)stack.elementAt(tos-2)).value;
                a = ((ParseValue)stack.elementAt(tos)).start;
                b = ((ParseValue)stack.elementAt(tos)).end;
                Object rtpValue2 = (Object)((ParseValue)stack.elementAt(tos)).value;
                Object v = Expression.applyOperator( 20, rtpValue1, rtpValue2, charset );
                rtpValue0 = v;

                value = new ParseValue(
                    38,
                    ((ParseValue)stack.elementAt(tos-2)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        case 153:
            {
                Object rtpValue0 = null;
                a = ((ParseValue)stack.elementAt(tos-2)).start;
                b = ((ParseValue)stack.elementAt(tos-2)).end;
                Object rtpValue1 = (Object)((ParseValue)stack.elementAt(tos-2)).value;
                a = ((ParseValue)stack.elementAt(tos)).start;
                b = ((ParseValue)stack.elementAt(tos)).end;
                Object rtpValue2 = (Object)((ParseValue)stack.elementAt(tos)).value;
                Object v = Expression.applyOperator( 31, rtpValue1, rtpValue2, charset );
                rtpValue0 = v;

                value = new ParseValue(
                    38,
                    ((ParseValue)stack.elementAt(tos-2)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        case 154:
            {
                Object rtpValue0 = null;
                a = ((ParseValue)stack.elementAt(tos-2)).start;
                b = ((ParseValue)stack.elementAt(tos-2)).end;
                Object rtpValue1 = (Object)((ParseValue)stack.elementAt(tos-2)).value;
                a = ((ParseValue)stack.elementAt(tos)).start;
                b = ((ParseValue)stack.elementAt(tos)).end;
                Object rtpValue2 = (Object)((ParseValue)stack.elementAt(tos)).value;
                Object v = Expression.applyOperator( 32, rtpValue1, rtpValue2, charset );
                rtpValue0 = v;

                value = new ParseValue(
                    38,
                    ((ParseValue)stack.elementAt(tos-2)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        // One-operand form built by applying operator 21, the code case 151 uses, with the operand
        // on the left and Boolean false on the right.
        case 155:
            {
                Object rtpValue0 = null;
                a = ((ParseValue)stack.elementAt(tos)).start;
                b = ((ParseValue)stack.elementAt(tos)).end;
                Object rtpValue1 = ((ParseValue)stack.elementAt(tos)).value;
                Boolean rtpValue2 = new Boolean(false);
                Object v = Expression.applyOperator( 21, rtpValue1, rtpValue2, charset );
                rtpValue0 = v;

                value = new ParseValue(
                    38,
                    ((ParseValue)stack.elementAt(tos-1)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        // One-operand form built as operator 10, the code case 142 uses, with Integer 0 on the
        // left and the operand on the right.
        case 156:
            {
                Object rtpValue0 = null;
                a = ((ParseValue)stack.elementAt(tos)).start;
                b = ((ParseValue)stack.elementAt(tos)).end;
                Object rtpValue1 = (Object)((ParseValue)stack.elementAt(tos)).value;
                Object v = Expression.applyOperator( 10, new Integer(0), rtpValue1, charset );
                rtpValue0 = v;

                value = new ParseValue(
                    38,
                    ((ParseValue)stack.elementAt(tos-1)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        // The leading symbol at tos-1 adds only to the span; the value is the operand unchanged.
        case 157:
            {
                Object rtpValue0 = null;
                a = ((ParseValue)stack.elementAt(tos)).start;
                b = ((ParseValue)stack.elementAt(tos)).end;
                Object rtpValue1 = (Object)((ParseValue)stack.elementAt(tos)).value;
                rtpValue0 = rtpValue1;

                value = new ParseValue(
                    38,
                    ((ParseValue)stack.elementAt(tos-1)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        // Operator 501 applied to the operand at tos-2 with a null right operand; the two symbols
        // after it add only to the span.
        case 158:
            {
                Object rtpValue0 = null;
                a = ((ParseValue)stack.elementAt(tos-2)).start;
                b = ((ParseValue)stack.elementAt(tos-2)).end;
                Object rtpValue1 = (Object)((ParseValue)stack.elementAt(tos-2)).value;
                Object v = Expression.applyOperator( 501, rtpValue1, null, charset );
                rtpValue0 = v;

                value = new ParseValue(
                    38,
                    ((ParseValue)stack.elementAt(tos-2)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        // Operator 502 applied to the operand at tos-3 with a null right operand; the three
        // symbols after it add only to the span.
        case 159:
            {
                Object rtpValue0 = null;
                a = ((ParseValue)stack.elementAt(tos-3)).start;
                b = ((ParseValue)stack.elementAt(tos-3)).end;
                Object rtpValue1 = (Object)((ParseValue)stack.elementAt(tos-3)).value;
                Object v = Expression.applyOperator( 502, rtpValue1, null, charset );
                rtpValue0 = v;

                value = new ParseValue(
                    38,
                    ((ParseValue)stack.elementAt(tos-3)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        // Cases 160 to 162 pass their child's value through unchanged under code 38.
        case 160:
            {
                Object rtpValue0 = null;
                a = ((ParseValue)stack.elementAt(tos)).start;
                b = ((ParseValue)stack.elementAt(tos)).end;
                Object rtpValue1 = (Object)((ParseValue)stack.elementAt(tos)).value;
                rtpValue0 = rtpValue1;

                value = new ParseValue(
                    38,
                    ((ParseValue)stack.elementAt(tos)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        case 161:
            {
                Object rtpValue0 = null;
                a = ((ParseValue)stack.elementAt(tos)).start;
                b = ((ParseValue)stack.elementAt(tos)).end;
                Object rtpValue1 = (Object)((ParseValue)stack.elementAt(tos)).value;
                rtpValue0 = rtpValue1;

                value = new ParseValue(
                    38,
                    ((ParseValue)stack.elementAt(tos)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        case 162:
            {
                Object rtpValue0 = null;
                a = ((ParseValue)stack.elementAt(tos)).start;
                b = ((ParseValue)stack.elementAt(tos)).end;
                Object rtpValue1 = (Object)((ParseValue)stack.elementAt(tos)).value;
                rtpValue0 = rtpValue1;

                value = new ParseValue(
                    38,
                    ((ParseValue)stack.elementAt(tos)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        // Cases 163 to 166 build code-58 lists; this one starts a list with the value at tos.
        case 163:
            {
                Object rtpValue0 = null;
                a = ((ParseValue)stack.elementAt(tos)).start;
                b = ((ParseValue)stack.elementAt(tos)).end;
                Object rtpValue1 = (Object)((ParseValue)stack.elementAt(tos)).value;
                    ObjectList list = new BoundedPool(10);
                    list.add( rtpValue1 );
                rtpValue0 = list;

                value = new ParseValue(
                    58,
                    ((ParseValue)stack.elementAt(tos)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        // Appends the value at tos to the list at tos-2 in place.
        case 164:
            {
                Object rtpValue0 = null;
                a = ((ParseValue)stack.elementAt(tos-2)).start;
                b = ((ParseValue)stack.elementAt(tos-2)).end;
                ObjectList columnReferenceList = (ObjectList)((ParseValue)stack.elementAt(tos-2)).value;
                a = ((ParseValue)stack.elementAt(tos)).start;
                b = ((ParseValue)stack.elementAt(tos)).end;
                Object rtpValue1 = (Object)((ParseValue)stack.elementAt(tos)).value;
                    columnReferenceList.add(rtpValue1);
                rtpValue0 = columnReferenceList;

                value = new ParseValue(
                    58,
                    ((ParseValue)stack.elementAt(tos-2)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        // Starts a code-58 list like case 163, but with BoundedPool(3) rather than
        // BoundedPool(10).
        case 165:
            {
                Object rtpValue0 = null;
                a = ((ParseValue)stack.elementAt(tos)).start;
                b = ((ParseValue)stack.elementAt(tos)).end;
                Object rtpValue1 = (Object)((ParseValue)stack.elementAt(tos)).value;
                    ObjectList list = new BoundedPool(3);
                    list.add( rtpValue1 );
                rtpValue0 = list;

                value = new ParseValue(
                    58,
                    ((ParseValue)stack.elementAt(tos)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        case 166:
            {
                Object rtpValue0 = null;
                a = ((ParseValue)stack.elementAt(tos-2)).start;
                b = ((ParseValue)stack.elementAt(tos-2)).end;
                ObjectList columnReferenceList = (ObjectList)((ParseValue)stack.elementAt(tos-2)).value;
                a = ((ParseValue)stack.elementAt(tos)).start;
                b = ((ParseValue)stack.elementAt(tos)).end;
                Object rtpValue1 = (Object)((ParseValue)stack.elementAt(tos)).value;
                    columnReferenceList.add(rtpValue1);
                rtpValue0 = columnReferenceList;

                value = new ParseValue(
                    58,
                    ((ParseValue)stack.elementAt(tos-2)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        // Number literal via parseNumber: 42 gives Integer 42, while 3000000000, too large for an
        // int, gives BigDecimal 3000000000.
        case 167:
            {
                Object rtpValue0 = null;
                a = ((ParseValue)stack.elementAt(tos)).start;
                b = ((ParseValue)stack.elementAt(tos)).end;
                String rtpValue1 = (String)((ParseValue)stack.elementAt(tos)).value;
                Object number = parseNumber( rtpValue1 );
                rtpValue0 = number;

                value = new ParseValue(
                    40,
                    ((ParseValue)stack.elementAt(tos)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        // Same as case 167 with the number at tos-1; the symbol at tos adds only to the span.
        case 168:
            {
                Object rtpValue0 = null;
                a = ((ParseValue)stack.elementAt(tos-1)).start;
                b = ((ParseValue)stack.elementAt(tos-1)).end;
                String rtpValue1 = (String)((ParseValue)stack.elementAt(tos-1)).value;
                Object number = parseNumber( rtpValue1 );
                rtpValue0 = number;

                value = new ParseValue(
                    40,
                    ((ParseValue)stack.elementAt(tos-1)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        // The digits at tos-2 and at tos are rejoined with a dot.
        case 169:
            {
                Object rtpValue0 = null;
                a = ((ParseValue)stack.elementAt(tos-2)).start;
                b = ((ParseValue)stack.elementAt(tos-2)).end;
                String rtpValue1 = (String)((ParseValue)stack.elementAt(tos-2)).value;
                a = ((ParseValue)stack.elementAt(tos)).start;
                b = ((ParseValue)stack.elementAt(tos)).end;
                String rtpValue2 = (String)((ParseValue)stack.elementAt(tos)).value;
                // For 12 and 50 this gives BigDecimal 12.50 with scale 2, keeping the trailing
                // zero; text that is not a number makes the BigDecimal constructor throw
                // NumberFormatException.
                BigDecimal bd =
                    new BigDecimal( rtpValue1+"."+rtpValue2 );
                rtpValue0 = bd;

                value = new ParseValue(
                    40,
                    ((ParseValue)stack.elementAt(tos-2)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        // Four-symbol escape form: the String at tos-2 and the value at tos-1 go to
        // SqlFunction.createEscape, whose result becomes the code-41 value.
        case 170:
            {
                Object rtpValue0 = null;
                a = ((ParseValue)stack.elementAt(tos-2)).start;
                b = ((ParseValue)stack.elementAt(tos-2)).end;
                String rtpValue1 = (String)((ParseValue)stack.elementAt(tos-2)).value;
                a = ((ParseValue)stack.elementAt(tos-1)).start;
                b = ((ParseValue)stack.elementAt(tos-1)).end;
                Object rtpValue2 = (Object)((ParseValue)stack.elementAt(tos-1)).value;
                    Object escaped = SqlFunction.createEscape(rtpValue1, rtpValue2);
                rtpValue0 = escaped;

                value = new ParseValue(
                    41,
                    ((ParseValue)stack.elementAt(tos-3)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        // Cases 171 to 174 build LIKE functions under code 42. Here the pattern String is at tos
        // and both optional arguments are null.
        case 171:
            {
                Object rtpValue0 = null;
                a = ((ParseValue)stack.elementAt(tos-2)).start;
                b = ((ParseValue)stack.elementAt(tos-2)).end;
                Object rtpValue1 = (Object)((ParseValue)stack.elementAt(tos-2)).value;
                a = ((ParseValue)stack.elementAt(tos)).start;
                b = ((ParseValue)stack.elementAt(tos)).end;
                String rtpValue2 = (String)((ParseValue)stack.elementAt(tos)).value;
                    SqlFunction like = SqlFunction.createLike( rtpValue1, rtpValue2, null, null );
                rtpValue0 = like;

                value = new ParseValue(
                    42,
                    ((ParseValue)stack.elementAt(tos-2)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        // As case 171 with an extra symbol before the pattern; the fourth argument is Boolean
        // true.
        case 172:
            {
                Object rtpValue0 = null;
                a = ((ParseValue)stack.elementAt(tos-3)).start;
                b = ((ParseValue)stack.elementAt(tos-3)).end;
                Object rtpValue1 = (Object)((ParseValue)stack.elementAt(tos-3)).value;
                a = ((ParseValue)stack.elementAt(tos)).start;
                b = ((ParseValue)stack.elementAt(tos)).end;
                String rtpValue2 = (String)((ParseValue)stack.elementAt(tos)).value;
                    SqlFunction like = SqlFunction.createLike( rtpValue1, rtpValue2, null, new Boolean(true) );
                rtpValue0 = like;

                value = new ParseValue(
                    42,
                    ((ParseValue)stack.elementAt(tos-3)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        // LIKE with an escape value at tos and the pattern at tos-1.
        case 173:
            {
                Object rtpValue0 = null;
                a = ((ParseValue)stack.elementAt(tos-3)).start;
                b = ((ParseValue)stack.elementAt(tos-3)).end;
                Object rtpValue1 = (Object)((ParseValue)stack.elementAt(tos-3)).value;
                a = ((ParseValue)stack.elementAt(tos-1)).start;
                b = ((ParseValue)stack.elementAt(tos-1)).end;
                String rtpValue2 = (String)((ParseValue)stack.elementAt(tos-1)).value;
                a = ((ParseValue)stack.elementAt(tos)).start;
                b = ((ParseValue)stack.elementAt(tos)).end;
                Object rtpValue3 = (Object)((ParseValue)stack.elementAt(tos)).value;

                // Only a Character escape is accepted; any other value at tos throws SQLException
                // with the syntax-error state. Case 174 applies the same test.
                if ( rtpValue3 instanceof Character )
                {
                    SqlFunction like = SqlFunction.createLike(
                        rtpValue1, rtpValue2, ((Character)rtpValue3), null );
                    rtpValue0 = like;

                    value = new ParseValue(
                        42,
                        ((ParseValue)stack.elementAt(tos-3)).start,
                        ((ParseValue)stack.elementAt(tos)).end,
                        rtpValue0);
                }
                else
                    throw new SQLException(
                "Syntax Error: {escape 'escape-character'} should be used in SQL LIKE clause",
                "Syntax error or access violation", SQLState.C_Syntax_Error_or_Access_Violation );
                break;
            }
        // LIKE with both the extra symbol, giving Boolean true, and a Character escape at tos.
        case 174:
            {
                Object rtpValue0 = null;
                a = ((ParseValue)stack.elementAt(tos-4)).start;
                b = ((ParseValue)stack.elementAt(tos-4)).end;
                Object rtpValue1 = (Object)((ParseValue)stack.elementAt(tos-4)).value;
                a = ((ParseValue)stack.elementAt(tos-1)).start;
                b = ((ParseValue)stack.elementAt(tos-1)).end;
                String rtpValue2 = (String)((ParseValue)stack.elementAt(tos-1)).value;
                a = ((ParseValue)stack.elementAt(tos)).start;
                b = ((ParseValue)stack.elementAt(tos)).end;
                Object rtpValue3 = (Object)((ParseValue)stack.elementAt(tos)).value;

                if ( rtpValue3 instanceof Character )
                {
                    SqlFunction like = SqlFunction.createLike(
                        rtpValue1, rtpValue2, ((Character)rtpValue3), new Boolean(true) );
                    rtpValue0 = like;

                    value = new ParseValue(
                        42,
                        ((ParseValue)stack.elementAt(tos-4)).start,
                        ((ParseValue)stack.elementAt(tos)).end,
                        rtpValue0);
                }
                else
                    throw new SQLException(
                "Syntax Error: {escape 'escape-character'} should be used in SQL LIKE clause",
                "Syntax error or access violation", SQLState.C_Syntax_Error_or_Access_Violation );
                break;
            }
        // IN list: the tested value at tos-4 and the list at tos-1 go to ColumnTypes.createIn with
        // a null flag.
        case 175:
            {
                Object rtpValue0 = null;
                a = ((ParseValue)stack.elementAt(tos-4)).start;
                b = ((ParseValue)stack.elementAt(tos-4)).end;
                Object rtpValue1 = (Object)((ParseValue)stack.elementAt(tos-4)).value;
                a = ((ParseValue)stack.elementAt(tos-1)).start;
                b = ((ParseValue)stack.elementAt(tos-1)).end;
                ObjectList rtpValue2 = (ObjectList)((ParseValue)stack.elementAt(tos-1)).value;
                    SqlFunction in = ColumnTypes.createIn( rtpValue1, null, rtpValue2 );
                rtpValue0 = in;

                value = new ParseValue(
                    43,
                    ((ParseValue)stack.elementAt(tos-4)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        // Same as case 175 with Boolean true as the flag; the extra symbol shifts the tested value
        // to tos-5.
        case 176:
            {
                Object rtpValue0 = null;
                a = ((ParseValue)stack.elementAt(tos-5)).start;
                b = ((ParseValue)stack.elementAt(tos-5)).end;
                Object rtpValue1 = (Object)((ParseValue)stack.elementAt(tos-5)).value;
                a = ((ParseValue)stack.elementAt(tos-1)).start;
                b = ((ParseValue)stack.elementAt(tos-1)).end;
                ObjectList rtpValue2 = (ObjectList)((ParseValue)stack.elementAt(tos-1)).value;
                    SqlFunction in = ColumnTypes.createIn( rtpValue1, new Boolean(true), rtpValue2 );
                rtpValue0 = in;

                value = new ParseValue(
                    43,
                    ((ParseValue)stack.elementAt(tos-5)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        // BETWEEN: the tested value at tos-4 and the two bounds at tos-2 and tos go to
        // ColumnTypes.createBetween with a null flag.
        case 177:
            {
                Object rtpValue0 = null;
                a = ((ParseValue)stack.elementAt(tos-4)).start;
                b = ((ParseValue)stack.elementAt(tos-4)).end;
                Object rtpValue1 = (Object)((ParseValue)stack.elementAt(tos-4)).value;
                a = ((ParseValue)stack.elementAt(tos-2)).start;
                b = ((ParseValue)stack.elementAt(tos-2)).end;
                Object rtpValue2 = (Object)((ParseValue)stack.elementAt(tos-2)).value;
                a = ((ParseValue)stack.elementAt(tos)).start;
                b = ((ParseValue)stack.elementAt(tos)).end;
                Object rtpValue3 = (Object)((ParseValue)stack.elementAt(tos)).value;
                    SqlFunction between = ColumnTypes.createBetween(
                        rtpValue1, null, rtpValue2, rtpValue3 );
                rtpValue0 = between;

                value = new ParseValue(
                    44,
                    ((ParseValue)stack.elementAt(tos-4)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        // Same as case 177 with Boolean true as the flag; the extra symbol shifts the tested value
        // to tos-5.
        case 178:
            {
                Object rtpValue0 = null;
                a = ((ParseValue)stack.elementAt(tos-5)).start;
                b = ((ParseValue)stack.elementAt(tos-5)).end;
                Object rtpValue1 = (Object)((ParseValue)stack.elementAt(tos-5)).value;
                a = ((ParseValue)stack.elementAt(tos-2)).start;
                b = ((ParseValue)stack.elementAt(tos-2)).end;
                Object rtpValue2 = (Object)((ParseValue)stack.elementAt(tos-2)).value;
                a = ((ParseValue)stack.elementAt(tos)).start;
                b = ((ParseValue)stack.elementAt(tos)).end;
                Object rtpValue3 = (Object)((ParseValue)stack.elementAt(tos)).value;
                    SqlFunction between = ColumnTypes.createBetween(
                        rtpValue1, new Boolean(true), rtpValue2, rtpValue3 );
                rtpValue0 = between;

                value = new ParseValue(
                    44,
                    ((ParseValue)stack.elementAt(tos-5)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        // Opening rule that only clears params, like case 15, under code 72.
        case 179:
            {
                Object rtpValue0 = null;
                params.clear();
                rtpValue0 = null;

                value = new ParseValue(
                    72,
                    ((ParseValue)stack.elementAt(tos)).end,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        // Seven-symbol statement rule ending in action type 8. The Integer at tos-4 is the result,
        // or null when that child has none.
        case 180:
            {
                Object rtpValue0 = null;
                Integer typeInt;
                if ( ((ParseValue)stack.elementAt(tos-4)).value == null )
                    typeInt = null;
                else
                    typeInt = (Integer)((ParseValue)stack.elementAt(tos-4)).value;
                rtpValue0 = typeInt;
                a = ((ParseValue)stack.elementAt(tos-2)).start;
                b = ((ParseValue)stack.elementAt(tos-2)).end;
                String rtpValue1 = (String)((ParseValue)stack.elementAt(tos-2)).value;
                a = ((ParseValue)stack.elementAt(tos)).start;
                b = ((ParseValue)stack.elementAt(tos)).end;
                String[] rtpValue2 = (String[])((ParseValue)stack.elementAt(tos)).value;
                    // The String at tos-2 goes under key 402 only when present.
                    if ( rtpValue1 != null ) {
                        putValue(rtpValue1, 402);
                    }
                    // The name at tos goes under key 102; nothing is stored under 109 here, though
                    // addAction still resets workStack.
                    putValue(rtpValue2, 102);
                    addAction(this.actions, 8);

                value = new ParseValue(
                    9,
                    ((ParseValue)stack.elementAt(tos-6)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        // Cases 181 and 182 give code 47; this form yields null and stores nothing.
        case 181:
            {
                Object rtpValue0 = null;
                rtpValue0 = null;

                value = new ParseValue(
                    47,
                    ((ParseValue)stack.elementAt(tos)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        // Stores the list at tos under key 401, the same key case 195 uses for its list at tos-6.
        case 182:
            {
                Object rtpValue0 = null;
                a = ((ParseValue)stack.elementAt(tos)).start;
                b = ((ParseValue)stack.elementAt(tos)).end;
                ObjectList rtpValue1 = (ObjectList)((ParseValue)stack.elementAt(tos)).value;
                    putValue(rtpValue1, 401);
                rtpValue0 = null;

                value = new ParseValue(
                    47,
                    ((ParseValue)stack.elementAt(tos)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        // Cases 183 and 184 build a code-46 list of Strings, starting and appending in place.
        case 183:
            {
                Object rtpValue0 = null;
                a = ((ParseValue)stack.elementAt(tos)).start;
                b = ((ParseValue)stack.elementAt(tos)).end;
                String rtpValue1 = (String)((ParseValue)stack.elementAt(tos)).value;
                    ObjectList list = new BoundedPool(10);
                    list.add(rtpValue1);
                rtpValue0 = list;

                value = new ParseValue(
                    46,
                    ((ParseValue)stack.elementAt(tos)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        case 184:
            {
                Object rtpValue0 = null;
                a = ((ParseValue)stack.elementAt(tos-2)).start;
                b = ((ParseValue)stack.elementAt(tos-2)).end;
                ObjectList groupBy = (ObjectList)((ParseValue)stack.elementAt(tos-2)).value;
                a = ((ParseValue)stack.elementAt(tos)).start;
                b = ((ParseValue)stack.elementAt(tos)).end;
                String rtpValue1 = (String)((ParseValue)stack.elementAt(tos)).value;
                    groupBy.add(rtpValue1);
                rtpValue0 = groupBy;

                value = new ParseValue(
                    46,
                    ((ParseValue)stack.elementAt(tos-2)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        // Cases 185 to 188 build a code-45 list whose entries are either plain Strings (185, 186)
        // or two-slot [String, number] arrays (187, 188), so readers must check each entry's type.
        case 185:
            {
                Object rtpValue0 = null;
                a = ((ParseValue)stack.elementAt(tos)).start;
                b = ((ParseValue)stack.elementAt(tos)).end;
                String rtpValue1 = (String)((ParseValue)stack.elementAt(tos)).value;
                    ObjectList list = new BoundedPool(10);
                    list.add(rtpValue1);
                rtpValue0 = list;

                value = new ParseValue(
                    45,
                    ((ParseValue)stack.elementAt(tos)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        case 186:
            {
                Object rtpValue0 = null;
                a = ((ParseValue)stack.elementAt(tos-2)).start;
                b = ((ParseValue)stack.elementAt(tos-2)).end;
                ObjectList groupBy = (ObjectList)((ParseValue)stack.elementAt(tos-2)).value;
                a = ((ParseValue)stack.elementAt(tos)).start;
                b = ((ParseValue)stack.elementAt(tos)).end;
                String rtpValue1 = (String)((ParseValue)stack.elementAt(tos)).value;
                    groupBy.add(rtpValue1);
                rtpValue0 = groupBy;

                value = new ParseValue(
                    45,
                    ((ParseValue)stack.elementAt(tos-2)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        // Four-symbol form: the name at tos-3 and the number text at tos-1 form the first pair of
        // a new list.
        case 187:
            {
                Object rtpValue0 = null;
                a = ((ParseValue)stack.elementAt(tos-3)).start;
                b = ((ParseValue)stack.elementAt(tos-3)).end;
                String rtpValue1 = (String)((ParseValue)stack.elementAt(tos-3)).value;
                a = ((ParseValue)stack.elementAt(tos-1)).start;
                b = ((ParseValue)stack.elementAt(tos-1)).end;
                String rtpValue2 = (String)((ParseValue)stack.elementAt(tos-1)).value;
                    Object[] order = new Object[2];
                    order[0] = rtpValue1;
                    // A text of 5 becomes Integer 5; text that is not a plain int becomes a
                    // BigDecimal, and text that is neither throws NumberFormatException out of
                    // doAction.
                    order[1] = parseNumber( rtpValue2 );
                    ObjectList list = new BoundedPool(10);
                    list.add( order );
                rtpValue0 = list;

                value = new ParseValue(
                    45,
                    ((ParseValue)stack.elementAt(tos-3)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        // Appends a new [name, number] pair to the list at tos-5, taking the name from tos-3 and
        // the number from tos-1.
        case 188:
            {
                Object rtpValue0 = null;
                a = ((ParseValue)stack.elementAt(tos-5)).start;
                b = ((ParseValue)stack.elementAt(tos-5)).end;
                ObjectList groupBy = (ObjectList)((ParseValue)stack.elementAt(tos-5)).value;
                a = ((ParseValue)stack.elementAt(tos-3)).start;
                b = ((ParseValue)stack.elementAt(tos-3)).end;
                String rtpValue1 = (String)((ParseValue)stack.elementAt(tos-3)).value;
                a = ((ParseValue)stack.elementAt(tos-1)).start;
                b = ((ParseValue)stack.elementAt(tos-1)).end;
                String rtpValue2 = (String)((ParseValue)stack.elementAt(tos-1)).value;
                Object[] order = new Object[2];
                order[0] = rtpValue1;
                order[1] = parseNumber( rtpValue2 );
                    groupBy.add( order );
                rtpValue0 = groupBy;

                value = new ParseValue(
                    45,
                    ((ParseValue)stack.elementAt(tos-5)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        // Cases 189 to 191 give code 52: null when absent, a single name, or two names joined with
        // a dot.
        case 189:
            {
                Object rtpValue0 = null;
                rtpValue0 = null;

                value = new ParseValue(
                    52,
                    ((ParseValue)stack.elementAt(tos)).end,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        case 190:
            {
                Object rtpValue0 = null;
                a = ((ParseValue)stack.elementAt(tos)).start;
                b = ((ParseValue)stack.elementAt(tos)).end;
                String rtpValue1 = (String)((ParseValue)stack.elementAt(tos)).value;
                    String fieldName = rtpValue1;
                rtpValue0 = fieldName;

                value = new ParseValue(
                    52,
                    ((ParseValue)stack.elementAt(tos-1)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        // For parts t and id the value is the String t.id, spanning from tos-3.
        case 191:
            {
                Object rtpValue0 = null;
                a = ((ParseValue)stack.elementAt(tos-2)).start;
                b = ((ParseValue)stack.elementAt(tos-2)).end;
                String rtpValue1 = (String)((ParseValue)stack.elementAt(tos-2)).value;
                a = ((ParseValue)stack.elementAt(tos)).start;
                b = ((ParseValue)stack.elementAt(tos)).end;
                String rtpValue2 = (String)((ParseValue)stack.elementAt(tos)).value;
                    String fieldName = rtpValue1+"."+rtpValue2;
                rtpValue0 = fieldName;

                value = new ParseValue(
                    52,
                    ((ParseValue)stack.elementAt(tos-3)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        // Cases 192 and 193 are the absent and present forms of code 49: null or Boolean true.
        case 192:
            {
                Object rtpValue0 = null;
                rtpValue0 = null;

                value = new ParseValue(
                    49,
                    ((ParseValue)stack.elementAt(tos)).end,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        case 193:
            {
                Object rtpValue0 = null;
                Boolean rtpValue1 = new Boolean(true);
                rtpValue0 = rtpValue1;

                value = new ParseValue(
                    49,
                    ((ParseValue)stack.elementAt(tos)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        // Opening rule that only clears params, under code 73.
        case 194:
            {
                Object rtpValue0 = null;
                params.clear();
                rtpValue0 = null;

                value = new ParseValue(
                    73,
                    ((ParseValue)stack.elementAt(tos)).end,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        // Eleven-symbol statement rule ending in action type 7. The Integer at tos-9 is the
        // result, or null when that child has none.
        case 195:
            {
                Object rtpValue0 = null;
                Integer typeInt;
                if ( ((ParseValue)stack.elementAt(tos-9)).value == null )
                    typeInt = null;
                else
                    typeInt = (Integer)((ParseValue)stack.elementAt(tos-9)).value;
                rtpValue0 = typeInt;
                a = ((ParseValue)stack.elementAt(tos-8)).start;
                b = ((ParseValue)stack.elementAt(tos-8)).end;
                Object distinct = ((ParseValue)stack.elementAt(tos-8)).value;
                a = ((ParseValue)stack.elementAt(tos-6)).start;
                b = ((ParseValue)stack.elementAt(tos-6)).end;
                ObjectList selectList = (ObjectList)((ParseValue)stack.elementAt(tos-6)).value;
                a = ((ParseValue)stack.elementAt(tos-5)).start;
                b = ((ParseValue)stack.elementAt(tos-5)).end;
                String rtpValue1 = (String)((ParseValue)stack.elementAt(tos-5)).value;
                a = ((ParseValue)stack.elementAt(tos-3)).start;
                b = ((ParseValue)stack.elementAt(tos-3)).end;
                String[] tableName = (String[])((ParseValue)stack.elementAt(tos-3)).value;
                    a = ((ParseValue)stack.elementAt(tos-1)).start;
                    b = ((ParseValue)stack.elementAt(tos-1)).end;
                    ObjectList rtpValue4 = (ObjectList)((ParseValue)stack.elementAt(tos-1)).value;
                    // The value at tos-8 goes under 404 only when present; the list at tos-6 goes
                    // under 401.
                    if ( distinct != null )
                        putValue(distinct, 404);
                    putValue(selectList, 401);
                    // The String at tos-5 goes under 402 only when present, and the name at tos-3
                    // goes under 102.
                    if ( rtpValue1 != null )
                        putValue(rtpValue1, 402);
                    putValue(tableName, 102);
                    // The list at tos-1 goes under 403; as with every list, an empty one leaves
                    // the key out.
                    putValue( rtpValue4, 403 );
                    // All five stores happen before the snapshot, and no workStack entry is stored
                    // here.
                    addAction(this.actions, 7);

                // The span runs from tos-10 to tos, covering all eleven symbols.
                value = new ParseValue(
                    8,
                    ((ParseValue)stack.elementAt(tos-10)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        // Cases 196 and 197 collect Object[] items into a code-48 list, starting and appending in
        // place.
        case 196:
            {
                Object rtpValue0 = null;
                a = ((ParseValue)stack.elementAt(tos)).start;
                b = ((ParseValue)stack.elementAt(tos)).end;
                Object[] rtpValue1 = (Object[])((ParseValue)stack.elementAt(tos)).value;
                    ObjectList itemList = new BoundedPool(10);
                    itemList.add( rtpValue1 );
                rtpValue0 = itemList;

                value = new ParseValue(
                    48,
                    ((ParseValue)stack.elementAt(tos)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        case 197:
            {
                Object rtpValue0 = null;
                a = ((ParseValue)stack.elementAt(tos-2)).start;
                b = ((ParseValue)stack.elementAt(tos-2)).end;
                ObjectList itemList = (ObjectList)((ParseValue)stack.elementAt(tos-2)).value;
                a = ((ParseValue)stack.elementAt(tos)).start;
                b = ((ParseValue)stack.elementAt(tos)).end;
                Object[] rtpValue1 = (Object[])((ParseValue)stack.elementAt(tos)).value;
                    itemList.add(rtpValue1);
                rtpValue0 = itemList;

                value = new ParseValue(
                    48,
                    ((ParseValue)stack.elementAt(tos-2)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        // Fills slot 0 of the four-slot array from tos with the value at tos-1 and returns the
        // same array.
        case 198:
            {
                Object rtpValue0 = null;
                a = ((ParseValue)stack.elementAt(tos-1)).start;
                b = ((ParseValue)stack.elementAt(tos-1)).end;
                Object rtpValue1 = (Object)((ParseValue)stack.elementAt(tos-1)).value;
                a = ((ParseValue)stack.elementAt(tos)).start;
                b = ((ParseValue)stack.elementAt(tos)).end;
                Object[] rtpValue2 = (Object[])((ParseValue)stack.elementAt(tos)).value;
                    rtpValue2[0] = rtpValue1;
                rtpValue0 = rtpValue2;

                value = new ParseValue(
                    50,
                    ((ParseValue)stack.elementAt(tos-1)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        // Three parts go to slots 1 to 3, leaving slot 0 null for case 198 to fill; together the
        // two rules yield [value, part1, part2, part3].
        case 199:
            {
                Object rtpValue0 = null;
                a = ((ParseValue)stack.elementAt(tos-2)).start;
                b = ((ParseValue)stack.elementAt(tos-2)).end;
                Object rtpValue1 = (Object)((ParseValue)stack.elementAt(tos-2)).value;
                a = ((ParseValue)stack.elementAt(tos-1)).start;
                b = ((ParseValue)stack.elementAt(tos-1)).end;
                Object rtpValue2 = (Object)((ParseValue)stack.elementAt(tos-1)).value;
                a = ((ParseValue)stack.elementAt(tos)).start;
                b = ((ParseValue)stack.elementAt(tos)).end;
                Object rtpValue3 = (Object)((ParseValue)stack.elementAt(tos)).value;
                Object[] result = new Object[4];
                    result[1] = rtpValue1;
                    result[2] = rtpValue2;
                    result[3] = rtpValue3;
                rtpValue0 = result;

                value = new ParseValue(
                    51,
                    ((ParseValue)stack.elementAt(tos-2)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        // Cases 200 to 202 give code 53: null with zero width, null with the child's span, or
        // Boolean true.
        case 200:
            {
                Object rtpValue0 = null;
                rtpValue0 = null;

                value = new ParseValue(
                    53,
                    ((ParseValue)stack.elementAt(tos)).end,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        case 201:
            {
                Object rtpValue0 = null;
                rtpValue0 = null;

                value = new ParseValue(
                    53,
                    ((ParseValue)stack.elementAt(tos)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        case 202:
            {
                Object rtpValue0 = null;
                Boolean rtpValue1 = new Boolean(true);
                rtpValue0 = rtpValue1;

                value = new ParseValue(
                    53,
                    ((ParseValue)stack.elementAt(tos)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        // Cases 203 to 205 give code 54: null when absent, Boolean true for the one-symbol form.
        case 203:
            {
                Object rtpValue0 = null;
                rtpValue0 = null;

                value = new ParseValue(
                    54,
                    ((ParseValue)stack.elementAt(tos)).end,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        case 204:
            {
                Object rtpValue0 = null;
                Boolean rtpValue1 = new Boolean(true);
                rtpValue0 = rtpValue1;

                value = new ParseValue(
                    54,
                    ((ParseValue)stack.elementAt(tos)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        // The two-symbol form gives Boolean false, spanning tos-1 to tos.
        case 205:
            {
                Object rtpValue0 = null;
                Boolean rtpValue1 = new Boolean(false);
                rtpValue0 = rtpValue1;

                value = new ParseValue(
                    54,
                    ((ParseValue)stack.elementAt(tos-1)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        // Cases 206 and 207 give code 55: null when absent, else the value at tos with the span
        // starting one symbol earlier.
        case 206:
            {
                Object rtpValue0 = null;
                rtpValue0 = null;

                value = new ParseValue(
                    55,
                    ((ParseValue)stack.elementAt(tos)).end,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        case 207:
            {
                Object rtpValue0 = null;
                a = ((ParseValue)stack.elementAt(tos)).start;
                b = ((ParseValue)stack.elementAt(tos)).end;
                Object rtpValue1 = (Object)((ParseValue)stack.elementAt(tos)).value;
                rtpValue0 = rtpValue1;

                value = new ParseValue(
                    55,
                    ((ParseValue)stack.elementAt(tos-1)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        // Cases 208 and 209 give code 57: null when absent, else the value at tos wrapped in a
        // one-element Object[].
        case 208:
            {
                Object rtpValue0 = null;
                rtpValue0 = null;

                value = new ParseValue(
                    57,
                    ((ParseValue)stack.elementAt(tos)).end,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        case 209:
            {
                Object rtpValue0 = null;
                a = ((ParseValue)stack.elementAt(tos)).start;
                b = ((ParseValue)stack.elementAt(tos)).end;
                Object rtpValue1 = (Object)((ParseValue)stack.elementAt(tos)).value;
                    Object[] fields = new Object[1];
                    fields[0] = rtpValue1;
                rtpValue0 = fields;

                value = new ParseValue(
                    57,
                    ((ParseValue)stack.elementAt(tos-1)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        // Cases 210 to 212 give code 56 in the same null, true, false pattern as cases 203 to 205.
        case 210:
            {
                Object rtpValue0 = null;
                rtpValue0 = null;

                value = new ParseValue(
                    56,
                    ((ParseValue)stack.elementAt(tos)).end,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        case 211:
            {
                Object rtpValue0 = null;
                Boolean rtpValue1 = new Boolean(true);
                rtpValue0 = rtpValue1;

                value = new ParseValue(
                    56,
                    ((ParseValue)stack.elementAt(tos)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        case 212:
            {
                Object rtpValue0 = null;
                Boolean rtpValue1 = new Boolean(false);
                rtpValue0 = rtpValue1;

                value = new ParseValue(
                    56,
                    ((ParseValue)stack.elementAt(tos-1)).start,
                    ((ParseValue)stack.elementAt(tos)).end,
                    rtpValue0);
                break;
            }
        // An action number with no case throws a plain Exception, not SQLException, so a caller
        // that catches only SQLException will not treat it as a syntax error.
        default:
            throw new Exception(
                "Invalid action number found in internal parse table");
        }

        // Reached only by cases that assigned value; the throwing branches leave before it.
        return value;
    }

    /**
     * Returns the live list, not a copy, so statements reduced later keep appending to the list
     * the caller holds.
     */
    public ObjectList getActions() { return this.actions; }

    // Parses an Integer, falling back to BigDecimal for values that are not plain integers.
    private static final Object parseNumber( String value )
    {
        // Tries the narrow type first so that small whole numbers come back as Integer and only
        // other forms become BigDecimal.
        Object number;
        try
        {
            // new Integer accepts only an optional sign and decimal digits within int range; 1.5,
            // 2147483648 and 1E3 all fail here.
            number = new Integer( value );
        }
        catch ( NumberFormatException ne )
        {
            // BigDecimal accepts all three of those forms; a String neither accepts propagates
            // NumberFormatException, and a null String ends in NullPointerException from this
            // constructor.
            number = new BigDecimal( value );
        }
        // The result is typed Object, so callers such as cases 94 and 187 store either an Integer
        // or a BigDecimal without knowing which.
        return number;
    }
}
