/*
 * Represents one binary operator node of an SQL expression and evaluates, type-checks, simplifies
 * and prints trees of such nodes. getValue evaluates both operands through ColumnTypes.evaluate
 * and passes the results to applyOperator. applyOperator picks a handler by the runtime types of
 * the operands, or it returns a rebuilt Expression when an operand is still unresolved. simplify
 * rewrites a tree bottom-up and replaces child fields in place. It folds constant operands through
 * simplifyOperands, which calls applyOperator again. flatten and collectReferences walk a tree to
 * list its operands or sort its references. toString and toHashString render infix text with
 * parentheses set by precedence, and hashCode uses the hash text. Custom serialization writes only
 * the operator and the two operands.
 */
package com.valsalia.expr;

import com.valsalia.sql.ColumnMetaData;
import com.valsalia.sql.SQLState;
import com.valsalia.text.BoundedPool;
import com.valsalia.text.ByteCodec;
import com.valsalia.text.ObjectList;
import com.valsalia.text.TextCodec;

import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Date;

public class Expression implements ExprNode, java.io.Serializable {

  /**
   * Integer operator token that selects the behaviour of evaluation, typing, simplification and
   * printing; the per-case comments in the switches give the symbol for each known token.
   */
  public int      operator = -1;
  /**
   * Operands can be nested Expressions, other expression nodes, or plain values such as Boolean,
   * Number, String, Date or byte[]; null stands for a missing value.
   */
  public Object   left   = null;
  public Object   right  = null;
  /**
   * When non-null, getValue returns this value directly without evaluating the operands; it is set
   * through the private constructor or setCachedValue.
   */
  private Object cachedValue = null;

  /**
   * Type code that treats a side as untyped in getType, so the other side decides the result type.
   */
  public final static int NO_TYPE = -1;

  public Expression(int operator, Object left, Object right) {
    this.operator = operator;
    this.left   = left;
    this.right  = right;
  }

  /**
   * Used by clone so that the copy keeps the cached value as well as the operands.
   */
  private Expression(int operator, Object left, Object right, Object value) {
    this.operator = operator;
    this.left   = left;
    this.right  = right;
    this.cachedValue = value;
  }

  /**
   * Appends to operands the leaves of a chain of nodes that all share the given operator, left
   * before right. For example, with token 9, (a+b)+(c+d) gives [a, b, c, d]. A node with a
   * different operator is added whole, so a*(b+c) collected with token 9 gives just [a*(b+c)].
   */
  private final static void collectOperands(ObjectList operands,
                                            Object in,
                                            int operator) {
      if (in instanceof Expression &&
          ((Expression) in).operator == operator) {

          Expression subExpr = (Expression) in;
        collectOperands(operands, subExpr.left,  operator);
        collectOperands(operands, subExpr.right, operator);
      }
      else {
        operands.add(in);
      }
  }

  /**
   * Sorts the references in a tree into the three lists that collectReferences creates, recursing
   * through Expressions and function arguments. Literals and other objects are not added to any
   * list.
   */
  private final static void partitionInto(ObjectList output[], Object in) {
      if (in instanceof ColumnExpression) {
          ColumnExpression column = (ColumnExpression) in;
          // Columns for which isConstant() holds go to slot 2 and are not looked into.
          if (column.isConstant()) {
              output[2].add(column);
          }
          else{
              // A non-constant column whose value is null or ColumnMetaData goes to slot 0; any
              // other value is walked in its place, so a column bound to an expression contributes
              // that expression's references.
              Object value = column.getValue();
              if (value != null) {
                  if (value instanceof ColumnMetaData) {
                      output[0].add(in);
                  } else {
                      partitionInto(output, value);
                  }
              }
              else {
                  output[0].add(in);
              }
          }
      }
      else if (in instanceof SqlFunction) {
          SqlFunction sf = (SqlFunction) in;
          // Functions without arguments go to slot 1; other functions add nothing themselves, and
          // only the references inside their arguments are collected.
          if (sf.isNoArgFunction()) {
              output[1].add(sf);
          }
          else {
              if (sf.getArgumentCount() > 0) {
                  for (int i = 0; i < sf.getArgumentCount(); i++) {
                      partitionInto(output, sf.getArgument(i));
                  }
              }
          }
      }
      else if (in instanceof Expression) {
          Expression e = (Expression)in;
          partitionInto(output, e.left);
          partitionInto(output, e.right);
      }
  }

  /**
   * Copies the operands and the cached value.
   */
  public Object clone() {
      // Operator stays the same; each operand and the cached value pass through
      // ColumnTypes.copyValue.
      return new Expression(this.operator, 
                            (Object)ColumnTypes.copyValue(this.left),
                            (Object)ColumnTypes.copyValue(this.right),
                            (Object)ColumnTypes.copyValue(this.cachedValue));
  }

  public boolean equals(Object obj) {
      // Two Expressions are equal when the operators match and both operand pairs match, either as
      // the same references or through equals. A null operand is equal only when the same
      // reference appears on the other side, because the null check comes after the identity test.
      if(obj instanceof Expression && this.operator == ((Expression)obj).operator) {      
      Expression ex = (Expression)obj;
      if (this.left == ex.left && this.right == ex.right) {
        return true;
      }
      else if(this.left == null || this.right == null) {
        return false;
      }
      else if (this.left.equals(ex.left) && this.right.equals(ex.right)) {
        return true;
      }
    }

    return false;
  }

  /*
   * Both operands count when the result is character data.
   */
  public int estimateStringLength(int declareLength) throws SQLException {
      // Example: CHAR concatenation of two operands of display size 10 and 5 is estimated at 15;
      // any other result type uses the left operand's size only.
      if (getType() == java.sql.Types.CHAR) {
          return ColumnTypes.getDisplaySize(left,  declareLength) +
                 ColumnTypes.getDisplaySize(right, declareLength);
      }
      return ColumnTypes.getDisplaySize(left,  declareLength);
  }

  /**
   * 
   * @param in         the  Expression 
   * @param operatorToken
   *      the operator token.
   * @return
   *      the operands of the chain of operatorToken, taken from a copy of in.
   */
  public final static ObjectList flatten(Object in, int operatorToken) {
      // Collection happens on a copy made by ColumnTypes.copyValue, so the returned leaves belong
      // to that copy and not to the tree passed in.
      ObjectList operands = new BoundedPool(10);
      
      // collect the operands;
      collectOperands(operands, ColumnTypes.copyValue(in), operatorToken);
      
      return operands;
  }
  
  /*
   * Operator precedence; a higher value binds tighter.
   */
  
  private final static int operatorPrecedence(int token) {
      // Used only to decide where operandToString adds parentheses. Unknown tokens get 0, so a
      // child with such an operator is always wrapped under a known operator, and a parent with
      // such an operator never wraps its children.
      switch (token) {
      case 32: // OR
    	  return 10;
      case 31: // AND
          return 20;
      case 16: // >
      case 17: // <
      case 18: // >=
      case 19: // <=
      case 20: // !=
      case 15: // =
      case 21: // ==
    	  return 30;
      case 9:  // +
      case 10: // -
    	  return 40;
      case 7:  // *
      case 11: // /
      case 12: // %
    	  return 50;
      default:
          return 0;
      }
  }

  /**
   * @param token
   *      the operator token.
   * @return the operator in string.
   */
  private final static String operatorSymbol(int token) {
    // Gives the printed form used by format and by the error messages; unknown tokens give a fixed
    // placeholder text.
    switch(token) {
    case 12: {
        return "%";
      }
    case 7: {
        return "*";
      }
    case 11: {
        return "/";
      }
    case 9: {
        return "+";
      }
    case 10: {
        return "-";
      }
    case 32: {
        return "OR";
      }
    case 31: {
        return "AND";
      }
    case 15: {
        return "=";
      }
    case 20: {
        return "!=";
      }
    case 19: {
        return "<=";
      }
    case 17: {
        return "<";
      }
    case 18: {
        return ">=";
      }
    case 16: {
        return ">";
      }
    case 21: {
        return "==";
      }
    default: {
        return " (Unkown operation token) ";
    }
    }
  }


  /**
   * Comparison and logical operators, 33 and IS [NOT] NULL give BIT. For others, equal operand types are kept
   * except that / always gives DOUBLE. Mixed types widen in the order CHAR, DOUBLE, FLOAT, then
   * whichever side is typed.
   */
  public final int getType() {
      // Every operator in this group yields a truth value, so the operand types are not consulted.
      switch (operator) {
      case 15: // =
      case 16: // >
      case 17: // <
      case 18: // >=
      case 19: // <=
      case 20: // !=
      case 21: // ==
      case 32: // OR
      case 31: // AND
      case 33:
      case 501: // IS NULL
      case 502: // IS NOT NULL
          return java.sql.Types.BIT;

      default:
      {
          // Example of the mixed case: INTEGER with DOUBLE gives DOUBLE, and INTEGER with BIGINT
          // matches none of CHAR, DOUBLE or FLOAT, so the left type INTEGER is kept.
          int leftType   = ColumnTypes.typeOf(left);
          int rightType  = ColumnTypes.typeOf(right);

          if (leftType == rightType) {
                if (operator == 11) { // /
                    return java.sql.Types.DOUBLE;
                } else {
                    return leftType;
                }
          }
          else {
              if (leftType == java.sql.Types.CHAR ||
                  rightType== java.sql.Types.CHAR) {
                  return java.sql.Types.CHAR;
              }
              else if (leftType == java.sql.Types.DOUBLE ||
                  rightType== java.sql.Types.DOUBLE) {
                  return java.sql.Types.DOUBLE;
              }
              else if (leftType == java.sql.Types.FLOAT ||
                  rightType== java.sql.Types.FLOAT) {
                  return java.sql.Types.FLOAT;
              }
              else if (leftType == NO_TYPE) {
                  return rightType;
              }
              else {
                  return leftType;
              }
          }
      }
      }
  }

  /**
   * Compares and combines two Boolean operands, ordering false before true, so > is true only for
   * true > false. A null operand counts as lower than any value: > and >= give true when right is
   * null, and < and <= give true when left is null. A null operand also makes AND false, while OR
   * returns the other side.
   */
  private final static Boolean applyBoolean(int operator, Boolean left, Boolean right) throws SQLException {
      if (left == null || right == null) {
          switch(operator) {
          case 21: // ==
          case 15: // =
          return new Boolean(false);

          case 20: // !=
          return new Boolean(true);

          case 18: // >=
          case 16: // >
          return new Boolean(right == null);

          case 19: // <=
          case 17: // <
          return new Boolean(left == null);

          case 31: // AND
          return new Boolean(false);

          case 32: // OR
          // With at least one side null, OR returns the non-null side, or null when right is null.
          return right == null ? left : right;

          default:
          throw new java.sql.SQLException("Two boolean type can't do " +
                                          operatorSymbol(operator) +
                                          " operation", "Data exception", SQLState.C_Data_Exception);
          }
      }

      boolean l = left.booleanValue();
      boolean r = right.booleanValue();

      switch(operator) {
        case 21: { // ==
          return new Boolean(l == r);
        }
        case 16: { // >
          return new Boolean(l && !r);
        }
        case 17: { // <
          return new Boolean(r && !l);
        }
        case 18: { // >=
          // Example: with l false and r true, >= gives false, since the values differ and r is
          // true.
          return new Boolean((l==r) || !r);
        }
        case 19: { // <=
          return new Boolean((l==r) || !l);
        }
        case 20: { // !=
          return new Boolean(l != r);
        }
        case 15: { // =
          return new Boolean(l == r);
        }
        case 31: { // AND
          return new Boolean(l && r);
        }
        case 32:  { // OR
          return new Boolean(l || r);
        }

        default: {
          throw new java.sql.SQLException("Two boolean type can't do " +
                                           operatorSymbol(operator) +
                                           " operation", "Data exception", SQLState.C_Data_Exception);
        }
      }
  }

  /**
   * Any type other than Double, Float, BigDecimal or ScaledNumber counts as integral, so Integer,
   * Long and other Number types go through long arithmetic.
   */
  static private boolean isIntegral(Object number) {
      return (number instanceof Double ||
              number instanceof Float  ||
              number instanceof java.math.BigDecimal  ||
              number instanceof ScaledNumber) ? false : true;
  }

  /**
   * Applies a comparison or arithmetic operator to two numbers. The long path is used when both
   * sides are integral, and the double path otherwise. The null rules match applyBoolean for
   * comparisons. For + the non-null side is returned, and * / % give null.
   */
  private final static Object applyNumber(int operator, Number left, Number right) throws SQLException {
    if (left  == null ||
        right == null) {
        switch (operator) {
        case 21: // ==
        case 15: // =
            return new Boolean(false);

        case 20: // !=
            return new Boolean(true);

        case 18: // >=
        case 16: // >
            return new Boolean(right == null);

        case 19: // <=
        case 17: // <
            return new Boolean(left == null);

        case 9: // +
            return right == null ? left : right;

        case 10: // -
            // A null left side returns the right side negated as a Double, so null - 4 gives -4.0,
            // while a null right side returns the left unchanged.
            return right == null ? left : new Double(-right.doubleValue());

        case 11: // /
        case 12: // %
        case 7:  // *
            return null;

        default:
        throw new SQLException("Two number type can't do " +
                               operatorSymbol(operator) +
                               " operation", "Data exception", SQLState.C_Data_Exception);
        }
    }

    // Both operands go through long math unless one is Double, Float, BigDecimal or ScaledNumber.
    // Exact division stays integral, so 6/3 gives Long 2 and 7/2 gives Double 3.5. A zero right
    // operand for / or % gives an SQLException.
    if (isIntegral(left) && isIntegral(right)) {
        long l = left.longValue();
        long r = right.longValue();
        // The zero check has to run before the switch, because the long / and % below would
        // otherwise raise ArithmeticException instead of an SQLException.
        if (r == 0 && (operator == 11 || operator == 12)) {
            throw new SQLException("Division by zero in " +
                                   operatorSymbol(operator) +
                                   " operation", "Data exception", SQLState.C_Data_Exception);
        }
        switch (operator) {
        case 21: // ==
            return new Boolean(l == r);
        case 16: // >
            return new Boolean(l > r);
        case 17: // <
            return new Boolean(l < r);
        case 18: // >=
            return new Boolean(l >= r);
        case 19: // <=
            return new Boolean(l <= r);
        case 20: // !=
            return new Boolean(l != r);
        case 15: // =
            return new Boolean(l == r);

        case 9: // +
            return new Long(l + r);
        case 10: // -
            return new Long(l - r);
        case 7: // *
            return new Long(l * r);
        case 11: // /
            return (l % r) == 0l ? (Object)new Long(l / r) : (Object)new Double((double)l / r);
        case 12: // %
            return new Long(l % r);

        default:
            throw new SQLException("Two number type can't do " +
                                   operatorSymbol(operator) +
                                   " operation", "Data exception", SQLState.C_Data_Exception);
        }
    }

    // On this path a right operand of 0.0 follows IEEE rules, so / gives Infinity or NaN and %
    // gives NaN, with no exception.
    double l = left.doubleValue();
    double r = right.doubleValue();
    switch (operator) {
    case 21: // ==
	    return new Boolean(l == r);
    case 16: // >
	    return new Boolean(l > r);
    case 17: // <
	    return new Boolean(l < r);
    case 18: // >=
	    return new Boolean(l >= r);
    case 19: // <=
	    return new Boolean(l <= r);
    case 20: // !=
	    return new Boolean(l != r);
    case 15: // =
	    return new Boolean(l == r);

    case 9: // +
	    return new Double(l + r);
    case 10: // -
	    return new Double(l - r);
    case 7: // *
	    return new Double(l * r);
    case 11: // /
	    return new Double(l / r);
    case 12: // %
	    return new Double(l % r);

    default: {
      throw new java.sql.SQLException("Two number type can't do " +
                                       operatorSymbol(operator) +
                                       " operation", "Data exception", SQLState.C_Data_Exception);
    }
    }
  }

    /**
     * The streamIn and encoding arguments are passed to ColumnTypes.evaluate for both operands and
     * to applyOperator. A set cachedValue bypasses evaluation completely.
     */
    public final Object getValue(int streamIn, String encoding) throws SQLException {
      return cachedValue != null ? cachedValue :
          applyOperator(operator,
          ColumnTypes.evaluate(left,  streamIn, encoding),
          ColumnTypes.evaluate(right, streamIn, encoding),
                        encoding);
    }

    // Evaluates the operator on two values; returns a new Expression when it can't be evaluated.
    public final static Object applyOperator(int operator,
                                             Object l, 
                                             Object r,
                                             String encoding) throws SQLException {
        // IS NULL and IS NOT NULL look only at l. A null operand or a resolved value of type
        // Boolean, Number, String, Date or byte[] gives a definite answer, and anything else keeps
        // the test as a new Expression.
        switch (operator) {
        case 501:
            if (l == null) {
                return new Boolean(true);
            }
            if ((l instanceof Boolean) ||
                (l instanceof Number) ||
                (l instanceof String) ||
                (l instanceof java.util.Date) ||
                (l instanceof byte[])) {
                return  new Boolean(false);
            }
            return new Expression(operator, l, r);

        case 502:
            if (l == null) {
                return new Boolean(false);
            }
            if ((l instanceof Boolean) ||
                (l instanceof Number) ||
                (l instanceof String) ||
                (l instanceof java.util.Date) ||
                (l instanceof byte[])) {
                return  new Boolean(true);
            }

            return new Expression(operator, l, r);

        default:break;
        }

        // Two missing operands compare as equal: =, ==, >= and <= give true, while !=, > and <
        // give false. Arithmetic and logical operators give null.
        if (l == null && r == null) {
            switch(operator) {
            case 21: // ==
            case 15: // =
            case 18: // >=
            case 19: // <=
                return new Boolean(true);

            case 20: // !=
            case 16: // >
            case 17: // <
                return new Boolean(false);

            default:
                return null;
            }
        }
        // subtraction with a missing operand gives null
        if ((l == null || r == null) && operator == 10) {
            return null;
        }
        // The type checks run in this order, and a null side matches whichever check comes first
        // for the other side. For example, a null with a Number reaches applyNumber, and a null
        // with a Boolean reaches applyBoolean.
        if ((l == null || (l instanceof Boolean)) && (r == null || (r instanceof Boolean))) {
            return applyBoolean(operator,
                                (Boolean)l,
                                (Boolean)r);
        }

        if (((l == null) || (l instanceof Number)) && (r == null || (r instanceof Number))) {
            return applyNumber(operator, (Number)l, (Number)r);
        }
        if (((l == null) || (l instanceof String)) && (r == null || (r instanceof String))) {
            return applyString(operator, (String)l, (String)r, encoding);
        }
        if (((l == null) || (l instanceof java.util.Date)) && (r == null || (r instanceof java.util.Date))) {
            return applyDate(operator, (java.util.Date) l, (java.util.Date) r);
        }
        // Only Date op Number is handled as date arithmetic; Number op Date does not match here.
        if (l instanceof java.util.Date && r instanceof Number) {
            return applyDateNumber(operator, (java.util.Date) l, (Number) r);
        }

        if (((l == null) || (l instanceof byte[])) && (r == null || (r instanceof byte[]))) {
            return applyBytes(operator, (byte[]) l, (byte[]) r);
        }
        // A String mixed with byte[] is turned into bytes with TextCodec.getBytesWithCharset and
        // the given encoding, then compared or joined as bytes.
        if (l instanceof byte[] && r instanceof String) {
            return applyBytes(operator,
                              (byte[])l,
                              TextCodec.getBytesWithCharset((String)r, encoding));
        }
        if (l instanceof String && r instanceof byte[]) {
            return applyBytes(operator,
                              TextCodec.getBytesWithCharset((String)l, encoding),
                              (byte[])r);
        }

        // subtracting a number becomes adding its negation
        if (operator == 10) {
            // Rewriting as addition lets the chain be reassociated by simplify, which folds only +
            // and *. Example: x - 5 becomes x + (-5) with an Integer, and x - 2.5 becomes x +
            // (-2.5) with a Double.
            if (r instanceof Integer) {
                return new Expression(9,
                                      l,
                                      new Integer(-((Integer) r).intValue()));
            }
            else if (r instanceof Number) {
                return new Expression(9,
                                      l,
                                      new Double(-((Number)r).doubleValue()));
            }
        }
      
        // Equal operands that are the same column or function are reduced through simplifySelf,
        // for example x - x to 0.
        if (l.equals(r)) {
            if (l instanceof ColumnExpression) {
                return simplifySelf(operator, (ColumnExpression)l);
            }
            else if (l instanceof SqlFunction) {
                return simplifySelf(operator, (SqlFunction)l);
            }
        }

        // Any remaining combination stays unevaluated as a new node built from the already
        // evaluated operands.
        return new Expression(operator, l, r);
    }

    /**
     * String comparisons use equals and compareTo, so ordering follows UTF-16 code units and is
     * case sensitive. With a null side, + and - return the non-null side, and the comparisons
     * follow the same null ordering as applyNumber.
     */
    private final static Object applyString(int operator,
                                             String l, 
                                             String r,
                                             String encoding) throws SQLException {
        if (l == null || r == null) {
            switch (operator) {
            case 21: // ==
            case 15: // =
                return new Boolean(false);

            case 20: // !=
                return new Boolean(true);

            case 18: // >=
            case 16: // >
                return new Boolean(r == null);

            case 19: // <=
            case 17: // <
                return new Boolean(l == null);

            case 9:  // +
            case 10: // -
                return r == null ? l : r;

            default:
            throw new SQLException("Two string type can't do " +
                                   operatorSymbol(operator) +
                                   " operation", "Data exception", SQLState.C_Data_Exception);
            }
        }

        switch (operator) {

        case 21: // ==
            return new Boolean(l.equals(r));
        case 16: // >
            return new Boolean(l.compareTo(r) > 0);
        case 17: // <
            return new Boolean(l.compareTo(r) < 0);
        case 18: // >=
            return new Boolean(l.compareTo(r) >= 0);
        case 19: // <=
            return new Boolean(l.compareTo(r) <= 0);
        case 20: // !=
            return new Boolean(!l.equals(r));
        case 15: // =
            return new Boolean(l.equals(r));

        case 9: // +
            return l.concat(r);
        case 10: // -
            return TextCodec.concatTrimmed(l, r);

        default:
        throw new SQLException("Two string type can't do " +
                               operatorSymbol(operator) +
                               " operation", "Data exception", SQLState.C_Data_Exception);
        }
    }


    /**
     * Example: a java.sql.Date plus 2 moves by 2 * 1000 * 86400 = 172800000 ms, while a Time or
     * Timestamp plus 30 moves by 30 * 1000 = 30000 ms. The number is truncated with longValue
     * first, so 1.9 days counts as 1 day.
     */
    private final static Object applyDateNumber(int operator,
                                                Date l, 
                                                Number r) throws SQLException {
        // A null number leaves the date unchanged and returns the same instance.
        if (r == null) {
            return l;
        }

        long value = r.longValue() * 1000L;
        if (!(l instanceof Time) && !(l instanceof Timestamp)) {
            value *= 24 * 3600L;
        }

        long result;
        switch (operator) {
        case 9: // +
            result = (l.getTime() + value);
            break;

        case 10: // -
            result = (l.getTime() - value);
            break;

        default:
            throw new SQLException("date type can't do " +
                                   operatorSymbol(operator) +
                                   " operation with number type", "Data exception", SQLState.C_Data_Exception);
        }

        // The result keeps the type of the left operand.
        if (!(l instanceof Time) && !(l instanceof Timestamp)) {
            // Plain java.util.Date values also take this branch and come back as java.sql.Date.
            return new java.sql.Date(result);
        }
        if (l instanceof Timestamp) {
            return new Timestamp(result);
        }

        return new Time(result);
    }


    /**
     * With both dates present, + and - produce Long millisecond counts rather than dates. With one
     * side null, + returns the other side's millis and - returns the left millis or the negated
     * right millis.
     */
    private final static Object applyDate(int operator,
                                          java.util.Date l, 
                                          java.util.Date r) throws SQLException {
      if (l == null || r == null) {
          switch (operator) {
          case 21: // ==
          case 15: // =
              return new Boolean(false);

          case 20: // !=
              return new Boolean(true);

          case 18: // >=
          case 16: // >
              return new Boolean(r == null);

          case 19: // <=
          case 17: // <
            return new Boolean(l == null);

          case 9: // +
              return r == null ? new Long(l.getTime()) : new Long(r.getTime());

          case 10: // -
              return r == null ? new Long(l.getTime()) : new Long(-r.getTime());
              
          default:
          throw new java.sql.SQLException("Two date type can't do " +
                                          operatorSymbol(operator) +
                                          " operation", "Data exception", SQLState.C_Data_Exception);
          }
      }

      switch(operator) {
      case 9: // +
        return new Long(l.getTime() + r.getTime());
      case 10: // -
        return new Long(l.getTime() - r.getTime());
      case 21: // ==
        // = and == use Date.equals, so instances of different Date subclasses with the same
        // millisecond value may still be unequal, depending on those classes' equals.
        return new Boolean(l.equals(r));
      case 16: // >
        return new Boolean(l.getTime() > r.getTime());
      case 17: // <
        return new Boolean(l.getTime() < r.getTime());
      case 18: // >=
        return new Boolean(l.getTime() >= r.getTime());
      case 19: // <=
        return new Boolean(l.getTime() <= r.getTime());
      case 20: // !=
        return new Boolean(!l.equals(r));
      case 15: // =
        return new Boolean(l.equals(r));
      default:
        throw new java.sql.SQLException("Two date type can't do " +
                                         operatorSymbol(operator) +
                                         " operation", "Data exception", SQLState.C_Data_Exception);
      }
    }

    /**
     * With a null side, + and - return the non-null array itself, not a copy.
     */
    private final static Object applyBytes(int operator,
                                           byte[] l, 
                                           byte[] r) throws SQLException {
        if (l == null || r == null) {
            switch (operator) {
            case 21: // ==
            case 15: // =
                return new Boolean(false);

            case 20: // !=
                return new Boolean(true);

            case 18: // >=
            case 16: // >
                return new Boolean(r == null);

            case 19: // <=
            case 17: // <
                return new Boolean(l == null);

            case 9:  // +
            case 10: // -
                return r == null ? l : r;

            default:
            throw new SQLException("Two string type can't do " +
                                   operatorSymbol(operator) +
                                   " operation", "Data exception", SQLState.C_Data_Exception);
            }
        }

        // Arrays of different lengths are unequal for = and ==, before any byte comparison happens.
        if (l.length != r.length && (operator == 15 ||
                                     operator == 21)) {
            return new Boolean(false);
        }

        if (operator == 9 || operator == 10) {
            // Example for -: left bytes "ab  " with right "c" give "abc", while + keeps the spaces
            // and gives "ab  c".
            int trim = l.length;
            // trailing spaces of the left operand are dropped for "-" only
            if (operator == 10) {
                while (trim > 0 && l[trim - 1] == ' ') {
                    trim--;
                }
            }

            byte[] v = new byte[trim  + r.length];
            for (int i = 0; i < trim;  i++) v[i] = l[i];
            for (int i = 0; i < r.length; i++) v[(int) trim + i] = r[i];
                return v;
        }

        // Ordering comes from ByteCodec.compare over the full length of both arrays.
        int v = ByteCodec.compare(l, 0, l.length, r, 0, r.length);
        switch(operator) {
        case 21: // ==
            return new Boolean(v == 0);
        case 16: // >
            return new Boolean(v > 0);
        case 17: // <
            return new Boolean(v < 0);
        case 18: // >=
            return new Boolean(v >= 0);
        case 19: // <=
            return new Boolean(v <= 0);
        case 20: // !=
            return new Boolean(v != 0);
        case 15: // =
            // Besides 0, = also accepts the two extreme int results of the comparison. Arrays of
            // different lengths never reach here for =, since the length check returned false
            // first.
            return new Boolean(v == 0 || v==Integer.MAX_VALUE || v==Integer.MIN_VALUE);
        default:
            throw new java.sql.SQLException("Two byte[] type can't do " +
                                            operatorSymbol(operator) +
                                            " operation", "Data exception", SQLState.C_Data_Exception);
        }
    }

  /**
   * return array as such: 0--unresolved columns
   *                       1--functions without arguments
   *                       2--resolved columns
   */

  public final static ObjectList[] collectReferences(Object expr) {
      // Initial capacities are 12 for slot 0 and 3 each for slots 1 and 2.
      ObjectList[] output = new ObjectList[3];

      output[0] = new BoundedPool(12);
      output[1] = new BoundedPool(3);
      output[2] = new BoundedPool(3);
      
      partitionInto(output, expr);

      return output;
  }


  public int hashCode() {
      // The hash comes from the hash string text, so two trees that print the same hash string
      // share a hash code.
      return toHashString().hashCode();
  }

  /** 
   * 
   * @return true if the operand tree contains any ExprNode that is not an Expression.
   */

    public final static boolean isDeferred(Object param) {
        // Example: (1 + 2) * 3 contains only Expressions and plain values and gives false; a leaf
        // that is an ExprNode but not an Expression gives true.
        if (param instanceof ExprNode) {
            if (param instanceof Expression) {
                Expression e = (Expression) param;
                return isDeferred(e.left) || isDeferred(e.right);
            }
            return true;
        }
        return false;
    }

    /**
     * Called with the one operand that appears on both sides. Example: x + x becomes x * 2 for
     * numeric types and x - x becomes 0. For comparisons, x >= x gives true and x < x gives false.
     * AND and OR return x itself, and any other operator, or + and - on non-numeric types, keeps x
     * op x.
     */
    private final static Object simplifySelf(int operator, Object param) throws SQLException {
        switch (operator) {
        case 9: { // +
                int type = ColumnTypes.typeOf(param);
                switch (type) {
                case java.sql.Types.BIGINT:
                case java.sql.Types.NUMERIC:
                case java.sql.Types.DOUBLE:
                case java.sql.Types.FLOAT:
                case java.sql.Types.INTEGER:
                    return new Expression(7,
                                          param,
                                          new Integer(2));

                default: 
                    return new Expression(operator, param, param);
                }
        }

        case 10: { // -
                int type = ColumnTypes.typeOf(param);
                switch (type) {
                case java.sql.Types.BIGINT:
                case java.sql.Types.NUMERIC:
                case java.sql.Types.DOUBLE:
                case java.sql.Types.FLOAT:
                case java.sql.Types.INTEGER:
                    return new Integer(0);

                default: 
                    return new Expression(operator, param, param);
                }
        }

        case 11: { // /
            return new Integer(1);
        }

        case 12: // %
            return new Integer(0);

        case 15: // =
        case 21: // ==
        case 19: // <=
        case 18: // >=
            return new Boolean(true);

        case 17: // <
        case 16: // >
        case 20: // !=
            return new Boolean(false);


        case 32: // OR
        case 31: { // AND
            return param;
        }
        default:
            return new Expression(operator, param, param);
        }
    }

    /**
     * Reorders a flattened + or * chain so that operands containing deferred nodes come first and
     * foldable ones come last. The foldable tail is combined right to left with applyOperator, and
     * the node is rebuilt in a balanced shape. It accepts three or four operands, as given by
     * simplifyPair and simplifyTriple.
     */
    private final static Object simplifyOperands(Expression expression,
                                                 Object operands[],
                                                 String encoding) throws SQLException {
        // move the operands without ExprNode leaves to the end
        int start = operands.length;
        // Holds the last moved operand; it stays null when every foldable operand was already at
        // the end, which the early return below depends on.
        Object temp = null;
        
        for (int i = operands.length - 1; i >= 0; i--) {
            if (isDeferred(operands[i])) {
                continue;
            }
            else {
                // Each foldable operand is swapped into the next free slot from the end. Example:
                // [2, x, 3] with x deferred becomes [x, 2, 3] with start 1, and temp set to 2 by
                // the swap.
                if (i < --start ) {
                    temp = operands[i];
                    operands[i] = operands[start];
                    operands[start] = temp;
                }
            }
        }
        
        // nothing to fold
        if (start >= operands.length - 1 && temp == null) {  
            // Returns unchanged when at most one operand is foldable and nothing moved, including
            // the case where all operands are deferred and start equals the length.
            return expression;
        }

        // Folding overwrites operands[i] with operands[i] op operands[i+1], so the combined value
        // ends up in operands[start]. Example: [x, 2, 3] with + gives operands[1] = 5.
        for (int i = operands.length - 2; i >= start; i--) {
            operands[i] = applyOperator(expression.operator, 
                                        operands[i],
                                        operands[i + 1],
                                        encoding);
        }
        // start is the count of deferred operands kept ahead of the folded value. Example: start 1
        // gives x + 5, while start 2 with four operands gives (a op b) op folded.
        switch (start) {
        case 0: return operands[0];
        case 1: return new Expression(expression.operator, operands[0], operands[1]);
        case 2: {
                return new Expression(expression.operator, 
                                      new Expression(expression.operator, operands[0], operands[1]),
                                      operands[2]);
        }
        case 3: {
                return new Expression(expression.operator, 
                                      new Expression(expression.operator, operands[0], operands[1]),
                                      new Expression(expression.operator, operands[2], operands[3]));
        }
        default:
        }
        return expression;
    }

    private void readObject(java.io.ObjectInputStream aStream)
        throws java.io.IOException, ClassNotFoundException {
        // Fields are read in the same order writeObject writes them. cachedValue is not in the
        // stream, so it stays null after deserialization.
        operator = aStream.readInt();
        left = aStream.readObject();
        right = aStream.readObject();
    }

    /**
     * Mirrors the node so that the operands swap sides while the meaning stays the same: > becomes
     * < and >= becomes <=. Non-CHAR = becomes token 21 and CHAR = becomes token 201. Symmetric
     * operators swap operands only, and any other operator returns without swapping.
     */
    public void invert() {
        switch (operator) {
        case 15: // =
            if (getType() == java.sql.Types.CHAR) {
                operator = 201;
                break;
            }
            operator = 21;
            break;
        case 16: // >
            operator = 17;
            break;
        case 17: // <
            operator = 16;
            break;
        case 18: // >=
            operator = 19;
            break;
        case 19: // <=
            operator = 18;
            break;
        case 7:  // *
        case 9:  // +
        case 20: // !=
        case 21: // ==
        case 31: // AND
        case 32: // OR
            break;
        default:
            return;
        }
        
        Object obj = left;
        left = right;
        right = obj;
    }


    /**
     * Once set to a non-null value, getValue returns this value and does not evaluate the
     * operands.
     */
    public void setCachedValue(Object  param) {
        cachedValue = param;
    }

    /**
     * Merges (a op b) op (c op d) into one four-operand fold. This happens only when all three
     * nodes share the operator and it is + or *, since only those are regrouped without changing
     * the result.
     */
    private final static Object simplifyTriple(Expression param,
                                              Expression left,
                                              Expression right,
                                              String encoding) throws SQLException {
        if (param.operator != left.operator ||
            param.operator != right.operator) {
            return param;
        }
        switch (param.operator) {
        case 9: // +
        case 7: { // *
            Object operands[] = new Object[4];
            operands[0] = left.left;
            operands[1] = left.right;
            operands[2] = right.left;
            operands[3] = right.right;
            return simplifyOperands(param, operands, encoding);
        }
        default:
            return param;
        }
    }

    /**
     * Same as simplifyTriple for (a op b) op c, where c is not an Expression. The operand order
     * passed on is a, b, c.
     */
    private final static Object simplifyPair(Expression param,
                                           Expression left,
                                           Object right,
                                           String encoding) throws SQLException {
        if (param.operator != left.operator) {
            return param;
        }
        switch (param.operator) {
        case 9: // +
        case 7: { // *
            Object operands[] = new Object[3];
            operands[0] = left.left;
            operands[1] = left.right;
            operands[2] = right;
            return simplifyOperands(param, operands, encoding);
        }
        default:
            return param;
        }
    }

  /**
   * Simplifies bottom-up and writes the simplified children back into the Expression passed in, so
   * the original tree is changed even when a new object is returned.
   */
  protected final static Object simplify(Object param, String encoding) throws SQLException {
      if (param instanceof Expression) {
          // left op right

          Expression expression = (Expression) param;
          if (expression.left instanceof Expression) {
              expression.left  = simplify(expression.left, encoding);
          }
          if (expression.right instanceof Expression) {
              expression.right = simplify(expression.right, encoding);
          }

          // The empty branch lets expressions with no Boolean operand fall through to the
          // regrouping steps below.
          if (!(expression.left instanceof Boolean) &&
              !(expression.right instanceof Boolean)) {
          }
          else {
              boolean boolVal = false;
              Boolean  boolObj = null;
              Object   nonBoolObj = null;

              if (expression.left instanceof Boolean) {
                  if (expression.right instanceof Boolean) {
                      // Two Boolean operands are evaluated at once, so true AND false becomes
                      // false.
                      return applyBoolean(expression.operator,
                                                 (Boolean) expression.left,
                                                 (Boolean) expression.right);
                  }
                  else {
                      nonBoolObj = expression.right;
                      boolObj = (Boolean) expression.left;
                      boolVal = boolObj.booleanValue();
                  }
              }
              else {
                  nonBoolObj = expression.left;
                  boolObj    = (Boolean) expression.right;
                  boolVal    = boolObj.booleanValue();
              }

              // one operand is a boolean value
              if (expression.operator==31) { // AND
                  // The shortcut applies to AND and OR only; a Boolean operand under any other
                  // operator falls through to regrouping.
                  if (boolVal) {
                          // true and a = a
                            return simplify(nonBoolObj, encoding);
                      }
                      else {
                          // false and a  = false
                          return boolObj;
                      }
              }
              // true OR a gives true without looking at a, and false OR a reduces to a simplified.
              if (expression.operator==32) { // OR
                  if (boolVal) {
                      return boolObj;
                  }
                  else {
                      return simplify(nonBoolObj, encoding);
                  }
              }
          }

          boolean existLeftExpr = (expression.left instanceof Expression ? true : false);
          boolean existRightExpr= (expression.right instanceof Expression ? true : false);

          // Both children are Expressions, so the node is considered for a four-operand regroup.
          if (existLeftExpr && existRightExpr) {
              return simplifyTriple(expression,
                                    (Expression) expression.left, 
                                    (Expression) expression.right, 
                                    encoding);
          }
          
          if (!existLeftExpr && !existRightExpr) {
              return expression;  // do nothing
          }

          // one expression here
          Expression subExpr;
          Object     otherOperand;
          
          // Only one child is an Expression, and its operands are placed before the other operand
          // whichever side it came from. Example: 2 + (x + 3) is handled as the list x, 3, 2.
          if (existLeftExpr) {
              subExpr = (Expression) expression.left;
              otherOperand = expression.right;
          }
          else {
              subExpr = (Expression) expression.right;
              otherOperand = expression.left;
          }
          return simplifyPair(expression, subExpr, otherOperand, encoding);
      }
      
      return param;
  }

    /**
     * @return the text built from the hash strings of the operands and the operator.
     */
    public String toHashString() {
        // Uses ColumnTypes.toHashString for the operands, so it can differ from toString, which
        // uses ColumnTypes.toSqlString for leaf operands.
        return format(true);
    }
    
  public String toString() {
      return format(false);
  }

    /**
     * A child is wrapped only when its precedence is strictly lower than the parent's. Example:
     * (a+b) under * gives "(a+b)*c", while a*b under + prints without brackets.
     */
    private final static String operandToString(int operatorPrecedence, Object param, boolean isHashString) {
        if ((param instanceof Expression) &&
            operatorPrecedence > operatorPrecedence(((Expression)param).operator)) {
            return new StringBuffer("(")
                .append(isHashString ? ColumnTypes.toHashString(param) : param.toString())
                .append(")").toString();
        }

        return isHashString ? ColumnTypes.toHashString(param) : ColumnTypes.toSqlString(param);
    }

    /**
     * AND and OR are printed with spaces around the symbol, as in "a AND b", and every other
     * operator is printed directly between the operands, as in "a+b".
     */
    private String format(boolean isHashString) {
      final int    precedence = operatorPrecedence(operator);
      final String left       = operandToString(precedence, this.left,  isHashString);
      final String right      = operandToString(precedence, this.right, isHashString);
      final String operator   = operatorSymbol(this.operator);

    switch (this.operator) {
    case 31: // AND
    case 32: { // OR
        return new StringBuffer(String.valueOf(left)).append(" ").append(operator).append(" ").append(right).toString();
        }
    default: {
    	return new StringBuffer(String.valueOf(left)).append(operator).append(right).toString();
        }
    }
  }

  /**
   * The operator is written first, then left, then right; readObject must read them in this same
   * order.
   */
  private void writeObject(java.io.ObjectOutputStream aStream)
   throws java.io.IOException {
    aStream.writeInt(operator);
    aStream.writeObject(left);
    aStream.writeObject(right);
  }
}
