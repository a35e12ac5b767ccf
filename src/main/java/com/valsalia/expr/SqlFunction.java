/*
 * Represents one SQL function call or predicate as an expression node. It holds a code, which is
 * the position of the function's name in FUNCTION_NAMES, an argument array whose entries are
 * evaluated lazily through ColumnTypes.evaluate, and an optional cached result. getValue returns
 * the cached result when there is one; otherwise it dispatches on the code to a static evaluator,
 * and most evaluators return null when their evaluated arguments are not of the types they handle.
 * getType and estimateStringLength report the result's SQL type and display width from the code
 * and arguments, mostly without evaluating them. The name-based constructors resolve the code with
 * codeOf, copy the arguments with initArgs, and then run checkArgs, which rewrites symbolic unit
 * and type names into numbers and rejects wrong argument counts. createLike and createEscape build
 * LIKE predicates and ODBC escape values, and writeState and readState store and restore the code
 * and arguments in the same order.
 */
package com.valsalia.expr;

import com.valsalia.sql.SQLState;
import com.valsalia.text.DateConverter;
import com.valsalia.text.ObjectList;
import com.valsalia.text.TextCodec;
import com.valsalia.sql.RowInterface;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Hashtable;
import java.util.Random;

/**
  The code of ODBC escape.
*/
public final class SqlFunction implements ExprNode, Serializable
{
    /**
     * Initial value of the code field; every constructor overwrites it before the object is used.
     */
    private static final int UNSET = -1;
  /** Function names, indexed by function code. */
  private static final String[] FUNCTION_NAMES = new String[] {
      "MAX",
      "MIN",
      "D", // FN_DATE
      "T", // FN_TIME
      "TS", // FN_TIMESTAMP
      "FN", // FN_CALL
      "ABS",
      "ACOS",
      "ASIN",
      "ATAN",
      "ATAN2",
      "CEILING",
      "COS",
      "COT",
      "DEGREES",
      "EXP",
      "FLOOR",
      "LOG",
      "LOG10",
      "MOD",
      "PI",
      "POWER",
      "RADIANS",
      "RAND",
      "ROUND",
      "SIGN",
      "SIN",
      "SQRT",
      "TAN",
      "TRUNCATE",
      "ASCII",
      "CHAR",
      "CONCAT",
      "DIFFERENCE",
      "INSERT",
      "LCASE",
      "LEFT",
      "LENGTH",
      "LOCATE",
      "LTRIM",
      "REPEAT",
      "REPLACE",
      "RIGHT",
      "RTRIM",
      "SOUNDEX",
      "SPACE",
      "SUBSTRING",
      "UCASE",
      "CURDATE",
      "CURTIME",
      "DAYNAME",
      "DAYOFMONTH",
      "DAYOFWEEK",
      "DAYOFYEAR",
      "HOUR",
      "MINUTE",
      "MONTH",
      "MONTHNAME",
      "NOW",
      "QUARTER",
      "SECOND",
      "TIMESTAMPADD",
      "TIMESTAMPDIFF",
      "WEEK",
      "YEAR",
      "STR", // FN_STR
      "AVG", // FN_AVG
      "COUNT", //FN_COUNT
      "SUM", // FN_SUM
      "_like", // FN_LIKE
      "ESCAPE", // FN_ESCAPE
      "RECNO", // FN_RECNO
      "USER", // FN_USER
      "V", // FN_V
      "LOWER", // FN_LOWER
      "UPPER", // FN_UPPER
      "DTOS", // FN_DTOS
      "ALLTRIM",
      "DTOC",
      "CHRTRAN",
      "DELETED",
      "SUBSTR",
      "SYS",
      "IIF",
      "CONVERT",
      "_in",
      "_between",
      "TTOC",
      "TTOD",
      "DTOT"
    };

  /**
   * Each FN_ constant must equal the index of its name in FUNCTION_NAMES, because codeOf maps a
   * name to its array index and nameOf maps an index back to the name. For example, FN_MAX is 0
   * because "MAX" is the first entry. Inserting a name anywhere but the end shifts every later
   * code.
   */
  public static final int FN_MAX=0;
  public static final int FN_MIN=1;
  /**
   * These four codes have no case in getValue, so evaluating them throws. createEscape handles
   * them instead, turning the escape text into a date, time or timestamp value, or passing a
   * function through unchanged.
   */
  private static final int FN_DATE=2;
  private static final int FN_TIME=3;
  private static final int FN_TIMESTAMP=4;
  private static final int FN_CALL=5;
  private static final int FN_ABS=6;
  private static final int FN_ACOS=7;
  private static final int FN_ASIN=8;
  private static final int FN_ATAN=9;
  private static final int FN_ATAN2=10;
  private static final int FN_CEILING=11;
  private static final int FN_COS=12;
  private static final int FN_COT=13;
  private static final int FN_DEGREES=14;
  private static final int FN_EXP=15;
  private static final int FN_FLOOR=16;
  private static final int FN_LOG=17;
  private static final int FN_LOG10=18;
  private static final int FN_MOD=19;
  private static final int FN_PI=20;
  private static final int FN_POWER=21;
  private static final int FN_RADIANS=22;
  private static final int FN_RAND=23;
  private static final int FN_ROUND=24;
  private static final int FN_SIGN=25;
  private static final int FN_SIN=26;
  private static final int FN_SQRT=27;
  private static final int FN_TAN=28;
  private static final int FN_TRUNCATE=29;
  private static final int FN_ASCII=30;
  private static final int FN_CHAR=31;
  private static final int FN_CONCAT=32;
  private static final int FN_DIFFERENCE=33;
  private static final int FN_INSERT=34;
  private static final int FN_LCASE=35;
  private static final int FN_LEFT=36;
  private static final int FN_LENGTH=37;
  private static final int FN_LOCATE=38;
  private static final int FN_LTRIM=39;
  private static final int FN_REPEAT=40;
  private static final int FN_REPLACE=41;
  private static final int FN_RIGHT=42;
  private static final int FN_RTRIM=43;
  private static final int FN_SOUNDEX=44;
  private static final int FN_SPACE=45;
  private static final int FN_SUBSTRING=46;
  private static final int FN_UCASE=47;
  private static final int FN_CURDATE=48;
  private static final int FN_CURTIME=49;
  private static final int FN_DAYNAME=50;
  private static final int FN_DAYOFMONTH=51;
  private static final int FN_DAYOFWEEK=52;
  private static final int FN_DAYOFYEAR=53;
  private static final int FN_HOUR=54;
  private static final int FN_MINUTE=55;
  private static final int FN_MONTH=56;
  private static final int FN_MONTHNAME=57;
  private static final int FN_NOW=58;
  private static final int FN_QUARTER=59;
  private static final int FN_SECOND=60;
  private static final int FN_TIMESTAMPADD=61;
  private static final int FN_TIMESTAMPDIFF=62;
  private static final int FN_WEEK=63;
  private static final int FN_YEAR=64;
  private static final int FN_STR=65;
  public static final int FN_AVG=66;
  public static final int FN_COUNT=67;
  public static final int FN_SUM=68;
  /**
   * The names "_like", "_in" and "_between" are lower case, and codeOf upper-cases its input
   * before the lookup, so no name passed to codeOf can reach these codes. They are built only
   * through createLike or the protected constructor.
   */
  private static final int FN_LIKE=69;
  private static final int FN_ESCAPE=70;
  public static final int FN_RECNO=71;
  public static final int FN_USER=72;
  private static final int FN_V=73;
  private static final int FN_LOWER=74;
  private static final int FN_UPPER=75;
  private static final int FN_DTOS=76;
  private static final int FN_ALLTRIM=77;
  private static final int FN_DTOC=78;
  private static final int FN_CHRTRAN=79;
  public static final int FN_DELETED=80;
  public static final int FN_SUBSTR=81;
  public static final int FN_SYS=82;
  public static final int FN_IIF=83;
  public static final int FN_CONVERT=84;
  /**
   * Written in hex, these equal 85 and 86, the positions of "_in" and "_between" in the name
   * table, between FN_CONVERT at 84 and FN_TTOC at 87.
   */
  protected final static int FN_IN = 0x55;
  protected final static int FN_BETWEEN = 0x56;
  private static final int FN_TTOC=87;
  private static final int FN_TTOD=88;
  private static final int FN_DTOT=89;

  /**
   * Shared name-to-code map for all instances. It stays null until the first codeOf call fills it
   * from FUNCTION_NAMES, with keys exactly as spelled in that array.
   */
  private static Hashtable codeByName = null;
  /**
   * Argument expressions, each evaluated on demand through ColumnTypes.evaluate. Null means no
   * arguments. For LIKE, IN and BETWEEN, fixed slots hold the pattern, the negation marker and the
   * bounds rather than ordinary arguments.
   */
  private Object[] args = null;
  private int code=UNSET;
  /**
   * When this is non-null, getValue returns it without evaluating anything and lengthOf sizes the
   * result from it. A function whose value is null cannot be cached, so it is re-evaluated on each
   * call.
   */
  private Object cachedValue=null;

  /**
   * Takes the code directly and skips codeOf and checkArgs, so clone and createLike can build
   * functions whose argument layout checkArgs would reject, such as LIKE with its five slots.
   */
  protected SqlFunction(int code,Object args,Object value)
  {
    this.code = code;
    // code is assigned first because initArgs reads it to decide whether a single MIN or MAX
    // argument receives the null aggregate marker.
    initArgs(args);
    this.cachedValue = value;
  }

  /**
    Constructs an argument-less function ignorecasely matched to name.
    @param name a <code>String</code> value.
    @exception java.sql.SQLException if an error occurs
  */
  public SqlFunction(String name) throws SQLException
  {
    // Throws SQLException for a name missing from the table; the name is matched after
    // upper-casing.
    code = codeOf(name);
    // RECNO and DELETED get two empty slots that are filled later through setArgument. Their value
    // depends on the current row, so it is never cached.
    if(code == FN_RECNO || code == FN_DELETED)
    {	args = new Object[2];
    }else{
      // args is still null here, so checkArgs accepts only the codes listed for the argument-less
      // case (PI, RAND, CURDATE, CURTIME, NOW, USER and the row functions); any other name throws
      // "has an error parameter list".
      checkArgs(code, args);
      // Evaluates once and caches the result. NOW or CURDATE built this way therefore keeps the
      // time of construction, and RAND keeps the single number drawn here. USER evaluates to null,
      // so nothing is cached until setValue supplies a value.
      setValue(getValue(601,null));
    }
  }

  /**
   * Validates but does not evaluate. checkArgs may replace entries of this.args in place, turning
   * an SQL_TSI_ unit or an SQL_ type name into its numeric code.
   */
  public SqlFunction(String name, Object args)
      throws SQLException
  {
    this.code = codeOf(name);
    // Must come after the code is set and before checkArgs, which inspects the copied array rather
    // than the caller's list.
    this.initArgs(args);
    this.checkArgs(code, this.args);
  }

  private final static Object toCharString(Object[] args, int defaultValue,
      String charsetDecoder) throws SQLException
  {
    // CHAR(n) turns the evaluated number into a one-character string by casting intValue to char,
    // so 65 gives "A" and values above 65535 wrap to 16 bits. Anything that is not a Number gives
    // null.
    Object cc = ColumnTypes.evaluate(args[0], defaultValue,
        charsetDecoder);
    if (cc instanceof Number) {
      char[] cs = new char[1];
      cs[0] = (char) (((Number) cc).intValue());
      return new String(cs);
    }
    return null;
  }
  
  /** Converts to anther type. */
  private final static Object castValue(Object[] args, int defaultValue,
      String charsetDecoder) throws SQLException
  {
    // CONVERT(value, type): args[1] holds a java.sql.Types code, normally put there by checkArgs
    // from an SQL_ name. Each case either returns the converted object or breaks so the method
    // falls through to null. A null source gives the type's zero or empty value instead of null.
    Object cc = ColumnTypes.evaluate(args[0], defaultValue, charsetDecoder);
    Object dd = ColumnTypes.evaluate(args[1], defaultValue, charsetDecoder);
    if(dd instanceof Number)
    {  switch(((Number)dd).intValue())
       {   
          case java.sql.Types.VARCHAR: 
          case java.sql.Types.LONGVARCHAR: 
          case java.sql.Types.CHAR:{
            // For character targets a null source becomes the empty string, and every other source
            // ends up as its string form; a byte array is decoded with the platform default
            // charset.
            if(cc==null) return "";
            if(cc instanceof String) return cc;
            if(cc instanceof Number)
                return String.valueOf(cc);
            if(cc instanceof Boolean)
            {   return ((Boolean)cc).booleanValue()?"true":"false";
            }
            if(cc instanceof Date)
                return String.valueOf(cc);
            if(cc instanceof byte[])
                return new String((byte[])cc);
            return String.valueOf(cc);
          }
          case java.sql.Types.BINARY: 
          case java.sql.Types.VARBINARY: 
          case java.sql.Types.LONGVARBINARY: {
            // A null source becomes an empty array, and a String is encoded with the platform
            // default charset.
            if(cc==null) return new byte[0];
            if(cc instanceof byte[]) return cc;
            if(cc instanceof String) return ((String)cc).getBytes();
            if(cc instanceof Boolean)
            {  byte[] z=new byte[1];
               z[0]=(byte)(((Boolean)cc).booleanValue()?1:0);
               return z;
            }
            // Any other Serializable value is stored as its Java serialization bytes. If writing
            // fails, the exception is dropped and the case breaks, so the result is null.
            if(cc instanceof Serializable)
            {
              try
              { ByteArrayOutputStream os=new ByteArrayOutputStream(32);
                ObjectOutputStream oos=new ObjectOutputStream(os);
                oos.writeObject(cc);
                oos.flush();
                byte[] yy=os.toByteArray();
                os.close();
                return yy;
              }catch(IOException e)
              {
              }
            }
            break;
          }
          case java.sql.Types.BIT: {
            // Only strings equal to "true", ignoring case, become true, so "1" or "yes" convert to
            // false; numbers are true when their int value is non-zero.
            if(cc==null) return new Boolean(false);
            if(cc instanceof Boolean) return cc;
            if(cc instanceof Number) 
                return new Boolean(((Number)cc).intValue()!=0);
            if(cc instanceof String) 
                return new Boolean(((String)cc).equalsIgnoreCase("true"));
            break;
          }
          case java.sql.Types.TINYINT:{
            if(cc==null) return new Byte((byte)0);
            if(cc instanceof Byte) return cc;
            // Narrowing keeps the low eight bits, so 300 becomes 44 and 200 becomes -56.
            if(cc instanceof Number) 
                return new Byte(((Number)cc).byteValue());
            if(cc instanceof Boolean) 
                return new Byte((byte)(((Boolean)cc).booleanValue()?1:0));
            // Dates are converted through their Julian day number and then narrowed to the target
            // type.
            if(cc instanceof Date) 
                return new Byte((byte)(int)DateConverter.toJulianDay((Date)cc));
            // A string that is not a valid number throws NumberFormatException, which this method
            // does not catch, so it reaches the caller unchanged.
            if(cc instanceof String) return new Byte((String)cc);
            if(cc instanceof byte[]) return new Byte(new String((byte[])cc));
            break;
          }
          case java.sql.Types.SMALLINT: {
            if(cc==null) return new Short((short)0);
            if(cc instanceof Short) return cc;
            if(cc instanceof Number)
                return new Short(((Number)cc).shortValue());
            if(cc instanceof Boolean) 
                return new Short((short)(((Boolean)cc).booleanValue()?1:0));
            if(cc instanceof Date) 
                return new Short((short)(int)DateConverter.toJulianDay((Date)cc));
            if(cc instanceof String) return new Short((String)cc);
            if(cc instanceof byte[]) return new Short(new String((byte[])cc));
            break;
          }
          case java.sql.Types.INTEGER:{
            if(cc==null) return new Integer(0);
            // A value already of the target class is returned as the same object, without a copy.
            if(cc instanceof Integer) return cc;
            if(cc instanceof Number)
                return new Integer(((Number)cc).intValue());
            if(cc instanceof Boolean) 
                return new Integer(((Boolean)cc).booleanValue()?1:0);
            if(cc instanceof Date) 
                return new Integer((int)DateConverter.toJulianDay((Date)cc));
            if(cc instanceof String) return new Integer((String)cc);
            if(cc instanceof byte[]) return new Integer(new String((byte[])cc));
            break;
          }
          case java.sql.Types.BIGINT:{
            if(cc==null) return new Long(0);
            if(cc instanceof Long) return cc;
            if(cc instanceof Number) return new Long(((Number)cc).longValue());
            if(cc instanceof Boolean) 
                return new Long(((Boolean)cc).booleanValue()?1:0);
            if(cc instanceof Date) 
                return new Long(DateConverter.toJulianDay((Date)cc));
            if(cc instanceof String) return new Long((String)cc);
            if(cc instanceof byte[]) return new Long(new String((byte[])cc));
            break;
          }
          case java.sql.Types.FLOAT: 
          case java.sql.Types.DOUBLE: {
            // FLOAT and DOUBLE both produce a Double.
            if(cc==null) return new Double(0.0);
            if(cc instanceof Double) return cc;
            if(cc instanceof Number) return new Double(((Number)cc).doubleValue());
            if(cc instanceof Boolean) 
                return new Double(((Boolean)cc).booleanValue()?1:0);
            if(cc instanceof Date) 
                return new Double(DateConverter.toJulianDay((Date)cc));
            if(cc instanceof String) return new Double((String)cc);
            if(cc instanceof byte[]) return new Double(new String((byte[])cc));
            break;
          }
          case java.sql.Types.REAL: {
            if(cc==null) return new Float((float)0.0);
            if(cc instanceof Float) return cc;
            // REAL narrows through doubleValue, so values beyond float range become infinity.
            if(cc instanceof Number) 
                return new Float(((Number)cc).doubleValue());
            if(cc instanceof Boolean) return new Float(
              ((Boolean)cc).booleanValue()?1:0);
            if(cc instanceof Date) 
                return new Float(DateConverter.toJulianDay((Date)cc));
            if(cc instanceof String) return new Float((String)cc);
            if(cc instanceof byte[]) return new Float(new String((byte[])cc));
            break;
          }
          case java.sql.Types.DECIMAL: {
            // BigDecimal(double) keeps the exact binary value of the double, so a Double 0.1
            // converts to a long expansion slightly above 0.1 rather than to 0.1.
            if(cc==null) return new BigDecimal((double)0.0);
            if(cc instanceof BigDecimal) return cc;
            if(cc instanceof Number) 
                return new BigDecimal(((Number)cc).doubleValue());
            if(cc instanceof Boolean) return new BigDecimal(
              (double)(((Boolean)cc).booleanValue()?1:0));
            if(cc instanceof Date) 
                return new BigDecimal((double)DateConverter.toJulianDay((Date)cc));
            if(cc instanceof String) return new BigDecimal((String)cc);
            if(cc instanceof byte[]) return new BigDecimal(new String((byte[])cc));
            break;
          }
          case java.sql.Types.DATE: {
            // The deprecated constructor counts years from 1900, so a null source gives January 1
            // of year 0.
            if(cc==null) return new java.sql.Date(-1900,0,1);
            // The Date test also matches Timestamp and Time values, which are returned unchanged.
            if(cc instanceof Date || cc instanceof java.sql.Date) return cc;
            if(cc instanceof Number) 
                return new java.sql.Date(((Number)cc).longValue());
            break;
          }
          case java.sql.Types.TIME: {
            // A null source becomes midnight.
            if(cc==null) return new Time(0,0,0);
            if(cc instanceof Time) return cc;
            if(cc instanceof Number) 
                return new Time(((Number)cc).longValue());
            break;
          }

          case java.sql.Types.TIMESTAMP: {
            // Year offset -1900 gives January 1 of year 0 at midnight, the same default as the
            // DATE case.
            if(cc==null) return new Timestamp(-1900,0,1,0,0,0,0);
            if(cc instanceof Timestamp) return cc;
            if(cc instanceof Number) 
                return new Timestamp(((Number)cc).longValue());
            break;
          }
       }
    }
    // Reached for an unlisted type code, a non-numeric type argument, or a source the matching
    // case does not handle.
    return null;
  }
  
  private final static Object isDeleted(Object[] args, int defaultValue,
      String charsetDecoder) throws SQLException
  {
    // args[0] is the current row, filled in through setArgument; before a row is attached the
    // result is null.
    return args[0]==null?null:new Boolean(
      ((RowInterface)args[0]).deleted());
  }

  /** DTOC: one argument uses the DTOC format, more use the DTOS format. */
  private final static Object dateToChar(Object[] args, int defaultValue, String charsetDecoder) throws SQLException {
    // With one argument the date gets the US date form; with any second argument present, that
    // argument is ignored and the compact year-month-day form is used.
    Object cc = ColumnTypes.evaluate(args[0], defaultValue, charsetDecoder);
    if (cc instanceof Date)
    {	if(args.length==1)
            return DateConverter.toUsDateString((Date)cc);
        else return DateConverter.toYyyymmdd((Date)cc);
    }
    return null;
  }

  private final static Object dateToSqlString(Object[] args, int defaultValue, String charsetDecoder) throws SQLException {
    Object cc = ColumnTypes.evaluate(args[0], defaultValue, charsetDecoder);
    if (cc instanceof Date)
        return DateConverter.toYyyymmdd((Date)cc);
    return null;
  }

  private final static Object dateToTimestamp(Object[] args, int defaultValue, String charsetDecoder) throws SQLException {
    Object cc = ColumnTypes.evaluate(args[0], defaultValue, charsetDecoder);
    // Only the one-argument form converts; a non-date or an extra argument gives null.
    if (cc instanceof Date && args.length==1)
        return DateConverter.toNoonTimestamp((Date)cc);
    return null;
  }
  private final static Object iif(Object[] args, int defaultValue, 
      String charsetDecoder)
      throws SQLException
  {
    // Only the chosen branch is evaluated. A condition that is not a Boolean, including null,
    // yields null rather than the false branch.
    Object cc = ColumnTypes.evaluate(args[0], defaultValue, charsetDecoder);
    if (cc instanceof Boolean)
    {   return ((Boolean)cc).booleanValue()?
            ColumnTypes.evaluate(args[1], defaultValue, charsetDecoder):
            ColumnTypes.evaluate(args[2], defaultValue, charsetDecoder);
    }
    return null;
  }

  private final static Object recordNumber(Object[] args, int defaultValue,
      String charsetDecoder)
      throws SQLException
  {
    // The record number comes from the row set into args[0] through setArgument, boxed as a Long.
    return args[0]==null?null:(new Long(((RowInterface)args[0]).RECNO()));
  }

  /** SYS(n): a few system values selected by the first argument. */
  private final static Object system(Object[] args, int defaultValue,
      String charsetDecoder)
      throws SQLException
  {
    // The selector is evaluated first. A non-numeric selector gives null, while a numeric selector
    // without a result below falls through to the SQLException.
    Object cc = ColumnTypes.evaluate(args[0], defaultValue, charsetDecoder);
    if (cc instanceof Number)
    {	switch(((Number)cc).intValue())
        {	case 0:return "               #0";
            // SYS(1) is today's Julian day number as a string.
            case 1:return String.valueOf(DateConverter.toJulianDay(new Date()));
            case 2:
                // SYS(2) is the milliseconds elapsed since midnight UTC, because the epoch starts
                // at midnight UTC.
                return String.valueOf(System.currentTimeMillis() % 86400000);
            case 10:
                {if(args.length==2)
                 {  cc=ColumnTypes.evaluate(args[1],defaultValue,charsetDecoder);
                    if(cc instanceof Number)
                    {  long tt = julianToMillis(((Number)cc).longValue());
                       return DateConverter.toYyyymmdd(new Date(tt));
                    }
                 }break;
                }
            case 11: {
                if (args.length == 2) {
                    cc = ColumnTypes.evaluate(args[1], defaultValue,
                            charsetDecoder);
                    // SYS(11, date) is the reverse, giving the date's Julian day number as a
                    // string; a null date gives "0".
                    if (cc instanceof Date)
                        return String.valueOf(DateConverter.toJulianDay((Date) cc));
                    if(cc == null) {
                    	return "0";
                    }
                }
                break;
            }
        }
        // Reached for selectors other than 0, 1, 2, 10 and 11, and for 10 or 11 with a wrong
        // argument count or type.
        throw new SQLException(
          "Now don't support function "+
          formatCall(FN_SYS,args,false),
          "Data exception",SQLState.C_Data_Exception);
    }
    return null;
  }
  
  private final static Object timeToChar(Object[] args, int defaultValue,
      String charsetDecoder)
      throws SQLException
  {
    Object cc = ColumnTypes.evaluate(args[0], defaultValue, charsetDecoder);
    // The second argument is read raw with toString, not evaluated, so only a literal number
    // selects a format. A value that cannot be parsed leaves format 0, and more than two arguments
    // give null.
    if (cc instanceof Date && (args == null || args.length <= 2))
    {	int fmt = 0;
      try
      {	if (args.length == 2)
          fmt = Integer.parseInt(args[1].toString());
      }catch (Exception exc)
      {
      }

      return DateConverter.formatDateTime((Date) cc, fmt);
    }
    return null;
  }

  private final static Object timeToDate(Object[] args, int defaultValue,
      String charsetDecoder)
      throws SQLException
  {
    Object cc = ColumnTypes.evaluate(args[0], defaultValue, charsetDecoder);
    // Only the one-argument form converts; a non-date or extra arguments give null.
    if (cc instanceof Date && args.length == 1)
        return DateConverter.toSqlDate((Date)cc);
    return null;
  }

  /** objs[1] is non-null for NOT BETWEEN. */
  private final static java.lang.Boolean between(Object[] objs,
      int defaultValue, String coding) throws SQLException
  {
    Object aa = ColumnTypes.evaluate(objs[0], defaultValue, coding);
    // A deferred operand makes the whole test null, so it can be evaluated later.
    if (Expression.isDeferred(aa))
      return null;
    // The operator codes passed to Expression.applyOperator depend on the negation marker. Without
    // NOT, comparison 18 with the lower bound must hold before comparison 19 with the upper bound
    // decides. With NOT, a holding comparison 17 returns true at once, and otherwise comparison 16
    // with the upper bound decides.
    int o1 = objs[1] == null ? 18 : 17;
    int o2 = objs[1] == null ? 19 : 16;
    Object rt = Expression.applyOperator(o1, aa,
        ColumnTypes.evaluate(objs[2], defaultValue, coding), coding);
    // Short-circuit: the upper bound in objs[3] is evaluated only when the first comparison leaves
    // the answer open.
    if(((Boolean)rt).booleanValue())
    {   if(objs[1]!=null) return (Boolean)rt;
    }else if(objs[1]==null) return (Boolean)rt;
    return (Boolean)Expression.applyOperator(o2,aa,
      ColumnTypes.evaluate(objs[3], defaultValue, coding), coding);
  }

  /** objs[1] is non-null for NOT IN. */
  private final static java.lang.Boolean inList(Object[] objs, int defaultValue,
      String coding) throws SQLException
  {
    // Layout: objs[0] is the operand, objs[1] the negation marker, and objs[2] onward the list
    // values.
    Object aa = ColumnTypes.evaluate(objs[0], defaultValue, coding);
    if (Expression.isDeferred(aa))
      return null;
    // Without NOT, operator 15 is tried against each value and the first true result returns true.
    // With NOT, operator 20 is tried and the first false result returns false.
    int o1 = objs[1] == null ? 15 : 20;
    Boolean rt = null;
    for(int i=2;i<objs.length;i++)
    {   rt = (Boolean)Expression.applyOperator(o1,aa,
            ColumnTypes.evaluate(objs[i], defaultValue, coding), coding);
        if(rt.booleanValue())
        {   if(objs[1] == null) return rt;
        }else{
          if(objs[1] != null) return rt;
        }
    }
    // After the loop this is the last comparison's result: false for a plain IN with no match,
    // true for NOT IN with no conflict. It is null when the list is empty.
    return rt;
  }
  
  private final static java.lang.Boolean like(Object[] objs, int defaultValue,
      String coding) throws SQLException
  {
    Object aa = ColumnTypes.evaluate(objs[0], defaultValue, coding);
    // Unlike most string functions here, bytes are decoded with the supplied coding through
    // TextCodec rather than the platform default.
    if(aa instanceof byte[]) aa=TextCodec.decodeBytes((byte[])aa,coding);
    if (aa instanceof String)
    {	String aaa = (String) aa;
      // objs[1] and objs[2] are the character and kind arrays built by createLike; the whole
      // string, from 0 to its length, must match.
      boolean rs = matchLike((char[])objs[1],(int[])objs[2],0,aaa,0, aaa.length());
      // Negation depends on objs[3] being non-null, not on its Boolean value.
      return (objs[3] == null) ? new Boolean(rs) :
          new Boolean(!rs);
    }
    return null;
  }

  private final static Object abs2(Object[] quest, int defaultValue,
      String coding) throws SQLException
  {
    // Keeps the numeric class except that Byte and Short widen to Integer, and unlisted Number
    // classes become Double. Math.abs leaves Integer.MIN_VALUE and Long.MIN_VALUE negative.
    Object obj = ColumnTypes.evaluate(quest[0], defaultValue, coding);
    if (obj instanceof Float)
        return new Float(Math.abs(((Float)obj).floatValue()));
    else if (obj instanceof Double)
        return new Double(Math.abs(((Double)obj).doubleValue()));
    else if (obj instanceof Long)
        return new Long(Math.abs(((Long)obj).longValue()));
    else if (obj instanceof Integer || obj instanceof Byte 
        || obj instanceof Short)
        return new Integer(Math.abs(((Number)obj).intValue()));
    else if (obj instanceof BigDecimal)
        return ((BigDecimal)obj).abs();
    else if (obj instanceof BigInteger)
        return ((BigInteger)obj).abs();
    else if (obj instanceof Number)
        return new Double(Math.abs(((Number)obj).doubleValue()));
    return null;
  }

  private final static Object acos(Object[] quest, int defaultValue,
      String coding) throws SQLException
  {
    Object obj = ColumnTypes.evaluate(quest[0], defaultValue, coding);
    // Inputs outside [-1, 1] give NaN from Math.acos, not null.
    if (obj instanceof Number)
        return new Double(Math.acos(((Number)obj).doubleValue()));
    return null;
  }

  private final static Object allTrim(Object[] quest, int defaultValue,
      String coding) throws SQLException
  {
    Object obj = ColumnTypes.evaluate(quest[0], defaultValue, coding);
    // String.trim removes every character up to a space, including tabs and newlines, while the
    // byte path below strips only byte 32.
    if (obj instanceof String)
        return ((String)obj).trim();
    else if (obj instanceof byte[])
    {	byte[] bb = (byte[]) obj;
      int i = 0, j = bb.length;
      while (i < j && bb[i] == 32)
        i++;
      while (j > i && bb[j - 1] == 32)
        j--;
      // When nothing was stripped, the original array itself is returned.
      if (j - i == bb.length)
        return bb;
      byte[] b2 = new byte[j - i];
      for (j = 0; j < b2.length; j++)
        b2[j] = bb[i + j];
      return b2;
    }
    return null;
  }

  private final static Object asin(Object[] quest, int defaultValue,
      String coding) throws SQLException
  {
    Object obj = ColumnTypes.evaluate(quest[0], defaultValue, coding);
    if (obj instanceof Number)
        return new Double(Math.asin(((Number)obj).doubleValue()));
    return null;
  }

  private final static Object atan(Object[] quest, int defaultValue,
      String coding) throws SQLException
  {
    Object obj = ColumnTypes.evaluate(quest[0], defaultValue, coding);
    if (obj instanceof Number)
        return new Double(Math.atan(((Number)obj).doubleValue()));
    return null;
  }

  private final static Object atan2(Object[] quest, int defaultValue, String coding)
       throws SQLException {
    Object obj = ColumnTypes.evaluate(quest[0], defaultValue, coding);
    Object ob2 = ColumnTypes.evaluate(quest[1], defaultValue, coding);
    // The first argument is the y coordinate and the second the x coordinate, as Math.atan2
    // expects.
    if ((obj instanceof Number) && (ob2 instanceof Number))
        return new Double(Math.atan2(((Number)obj).doubleValue(),
        ((Number)ob2).doubleValue()));
    return null;
  }

  private final static Object ceiling(Object[] quest, int defaultValue, String coding)
       throws SQLException {
    Object obj = ColumnTypes.evaluate(quest[0], defaultValue, coding);
    // The result is always a Double, even for integer input, which matches the DOUBLE type
    // reported by getType.
    if(obj instanceof Number)
        return new Double(Math.ceil(((Number)obj).doubleValue()));
    return null;
  }

  private final static Object ascii(Object[] quest, int defaultValue, String coding)
       throws SQLException {
    Object cc = ColumnTypes.evaluate(quest[0], defaultValue, coding);
    // The optional second argument is a zero-based index into the string, 0 by default; an empty
    // string or an index out of range throws StringIndexOutOfBoundsException.
    Object dd = quest.length == 1 ? new Integer(0) : ColumnTypes.evaluate(quest[1], defaultValue, coding);
    if(cc instanceof byte[])
      cc = new String((byte[])cc);
    if(cc instanceof String && dd instanceof Number)
    {	return new Integer(((String)cc).charAt(((Number)dd).intValue()));
    }
    return null;
  }

  /**
    CHRTRAN() converts a string to another string by replacing single chars in
    char2 with corresponding chars in char3.
  */
  private final static Object chrTran(Object[] quest, int defaultValue, String coding)
       throws SQLException {
    Object cc = ColumnTypes.evaluate(quest[0], defaultValue, coding);
    Object dd = ColumnTypes.evaluate(quest[1], defaultValue, coding);
    Object ee = ColumnTypes.evaluate(quest[2], defaultValue, coding);
    // Byte arrays are decoded with the platform default charset before translation.
    if(cc instanceof byte[])
       cc = new String((byte[])cc);
    if(dd instanceof byte[])
       dd = new String((byte[])dd);
    if(ee instanceof byte[])
       ee = new String((byte[])ee);
    if(cc instanceof String && dd instanceof String && ee instanceof String)
    {	return TextCodec.translate((String)cc,(String)dd,(String)ee);
    }
    return null;
  }

  /**
    Return a deep copy of this reference SqlFunction.
  */
  public Object clone()
  {
    // The arguments and the cached value are deep-copied, so a clone can be changed through setArgument
    // without affecting this function.
    return new SqlFunction(code, ColumnTypes.copyValue(args), ColumnTypes.copyValue(cachedValue));
  }

  /** Whether a comparison result with the sign of dir satisfies the comparison operator. */
  protected static final boolean checkArgOrder(int code,int dir)
  {
    // Maps an operator code and the sign of a comparison result to whether the comparison holds.
    // With dir 0, codes 15, 18, 19 and 21 give true and 16, 17 and 20 give false.
    if(dir==0)
    {
        switch (code) {
          case 15:
          case 18:
          case 19:
          case 21:
              return true;
          case 16:
          case 17:
          case 20:
              return false;
        }
    }
    // For code 15 with a non-zero dir, the result is true only when dir is exactly
    // Integer.MAX_VALUE or Integer.MIN_VALUE, so dir 1 gives false.
    if(code==15)
    {   if (dir == Integer.MAX_VALUE || dir == Integer.MIN_VALUE)
            return true;
            return false;
    }
    // Positive dir: codes 16, 18 and 20 give true. Negative dir (below): codes 17, 19 and 20 give
    // true. Code 20 holds for any non-zero dir.
    if(dir>0)
    {   switch(code)
        {   case 15:
            case 17:
            case 19:
            case 21:
                return false;
            case 16:
            case 18:
            case 20:
                return true;
        }
    }else{
      switch(code)
        {   case 15:
            case 16:
            case 18:
            case 21:
                return false;
            case 17:
            case 19:
            case 20:
                return true;
        }
    }
    // Any code not listed above gives false.
    return false;
  }
  /**
    Shared body of MAX and MIN: keeps the later argument whenever the operator
    holds between the kept one and it.
  */
  private final static Object extremum(int op,Object[] quest,
      int defaultValue,String coding)
      throws SQLException
  {
    // The first argument seeds the running result, and a deferred value anywhere stops the scan
    // with null.
    Object obj=ColumnTypes.evaluate(quest[0], defaultValue, coding);
    if(Expression.isDeferred(obj)) return null;
    Object maxObj=obj;
    for(int i=1;i<quest.length;i++)
    {   obj=ColumnTypes.evaluate(quest[i], defaultValue, coding);
        if(Expression.isDeferred(obj)) return null;
        // The pair is compared as (kept, candidate), so the candidate replaces the kept value only
        // when the operator holds; MAX passes 17 and MIN passes 16.
        if(((Boolean)Expression.applyOperator(op,maxObj,obj,coding)).
            booleanValue())
            maxObj=obj;
    }
    return maxObj;
  }

  private final static Object concat(Object[] quest, int defaultValue,
      String coding) throws SQLException
  {
    Object obj = ColumnTypes.evaluate(quest[0], defaultValue, coding);
    Object ob2 = ColumnTypes.evaluate(quest[1], defaultValue, coding);
    // Both operands must end up as Strings, with byte arrays decoded by the platform default
    // charset; anything else gives null.
    if (obj instanceof byte[])
        obj = new String((byte[])obj);
    if (ob2 instanceof byte[])
        ob2 = new String((byte[])ob2);
    if (obj instanceof String && ob2 instanceof String)
        return TextCodec.concatTrimmed(((String)obj), (String)ob2);
    return null;
  }

  private final static Object cos(Object[] quest, int defaultValue, String coding)
       throws SQLException {
    Object obj = ColumnTypes.evaluate(quest[0], defaultValue, coding);
    if (obj instanceof Number)
        return new Double(Math.cos(((Number)obj).doubleValue()));
    return null;
  }

  private final static Object cot(Object[] quest, int defaultValue, String coding)
       throws SQLException {
    Object obj = ColumnTypes.evaluate(quest[0], defaultValue, coding);
    if (obj instanceof Number) {
      // When the tangent is exactly 0, the result is Math.tan(Math.PI / 2), a large finite value,
      // rather than an infinity.
      double val = Math.tan(((Number)obj).doubleValue());
      if (val == 0)
          return new Double(Math.tan(Math.PI / 2));
      return new Double(1 / val);
    }
    return null;
  }

  /** Difference of the two strings' hash codes. */
  private final static Object difference(Object[] quest, int defaultValue,
      String coding)
      throws SQLException
  {
    Object obj = ColumnTypes.evaluate(quest[0], defaultValue, coding);
    Object ob2 = ColumnTypes.evaluate(quest[1], defaultValue, coding);
    if (obj instanceof byte[])
        obj = new String((byte[])obj);
    if (ob2 instanceof byte[])
        ob2 = new String((byte[])ob2);
    if (obj instanceof String && ob2 instanceof String)
        return new Integer(((String)obj).hashCode() - ((String)ob2).hashCode());
    return null;
  }

  public boolean equals(Object o)
  {
    // Equality compares names and arguments element by element; the cached value is ignored.
    if(o instanceof SqlFunction &&
        getName().equals(((SqlFunction)o).getName()))
    {   SqlFunction t=(SqlFunction)o;
        // The same array, or both null, counts as equal.
        if(args==t.args) return true;
        if(args==null || t.args==null || args.length!=t.args.length) return false;
        for(int i=0;i<args.length;i++)
            if(args[i]==null ? t.args[i]!=null : !args[i].equals(t.args[i])) return false;
        return true;
    }
    return false;
  }

  public int estimateStringLength(int defaultValue)
      throws SQLException
  {
    return lengthOf(this, defaultValue);
  }

  protected final static int lengthOf(SqlFunction fun, int defaultValue)
      throws SQLException
  {
    // A cached value's own display size takes priority over the per-code rules below.
    if(fun.cachedValue!=null)
      return ColumnTypes.getDisplaySize(fun.cachedValue,defaultValue);
    switch(fun.code)
    {   case FN_MAX: case FN_MIN:
        case FN_ABS:
        case FN_CONCAT: case FN_INSERT: case FN_LCASE:
        case FN_LTRIM: case FN_REPEAT: case FN_REPLACE: case FN_RTRIM: case FN_UCASE:
        case FN_LOWER: case FN_UPPER:
        case FN_ALLTRIM:
        case FN_CHRTRAN:
            // These results are as wide as their first argument.
            return ColumnTypes.getDisplaySize(fun.args[0], defaultValue);
        case FN_ACOS: case FN_ASIN: case FN_ATAN: case FN_ATAN2:
        case FN_CEILING: case FN_COS: case FN_COT: case FN_DEGREES:
        case FN_EXP: case FN_FLOOR: case FN_LOG: case FN_LOG10:
        case FN_PI: case FN_POWER: case FN_RADIANS: case FN_RAND:
        case FN_SIN: case FN_SQRT: case FN_TAN:
        case FN_NOW:
        case FN_TIMESTAMPADD:
        case FN_TIMESTAMPDIFF:
        case FN_DTOT:
            // Numeric and timestamp results get a fixed width of 8.
            return 8;
        // MOD is sized by its divisor.
        case FN_MOD: return ColumnTypes.getDisplaySize(fun.args[1], defaultValue);
        case FN_ROUND: case FN_TRUNCATE: return 8;
        case FN_SIGN: case FN_ASCII: case FN_CHAR: case FN_DIFFERENCE:
        case FN_LENGTH: case FN_LOCATE: case FN_SOUNDEX: case FN_YEAR:
        case FN_CURDATE: case FN_CURTIME: case FN_RECNO: case FN_TTOD:
            return 4;
        case FN_LEFT: case FN_RIGHT:
            // LEFT and RIGHT are as wide as the requested count; a count that does not evaluate to
            // a number gives 0.
            return intValueOf(fun.args[1], defaultValue);
        case FN_SPACE:
            return intValueOf(fun.args[0], defaultValue);
        case FN_SUBSTRING:
        case FN_SUBSTR:
            if(fun.args.length==3)
                return intValueOf(fun.args[2], defaultValue);
            // Without a length argument the width is the source width minus the start plus one, so
            // a width of 10 with start 3 gives 8.
            return ColumnTypes.getDisplaySize(fun.args[0],defaultValue)-intValueOf(fun.args[1],defaultValue)+1;
        case FN_DAYNAME: case FN_MONTHNAME: case FN_DTOS: case FN_DTOC:
            return 8;
        case FN_DAYOFMONTH: case FN_DAYOFWEEK: case FN_DAYOFYEAR:
            return 3;
        case FN_MINUTE:
        case FN_HOUR: case FN_MONTH: case FN_SECOND:
            return 2;
        case FN_QUARTER: case FN_WEEK:
        case FN_LIKE: case FN_DELETED: case FN_IN: case FN_BETWEEN:
            return 1;
        case FN_STR:
            if(fun.args.length==1)
                return ColumnTypes.getDisplaySize(fun.args[0], defaultValue);
            return intValueOf(fun.args[1], defaultValue);
        case FN_IIF:
            return ColumnTypes.getDisplaySize(fun.args[1], defaultValue);
        case FN_TTOC:
            if(fun.args!=null && fun.args.length==2)
                return "1".equals(fun.args[1].toString())?14:11;
            return 20;
    }
    // Codes without a rule, such as COUNT, SUM, AVG, USER, SYS and CONVERT, throw unless a value
    // is cached.
    throw new SQLException("Failed to calculate "+
      fun.toString()+"'s length.",
      "Data exception",SQLState.C_Data_Exception);
  }

  private final static Object exp(Object[] quest, int defaultValue, String coding)
       throws SQLException {
    Object obj = ColumnTypes.evaluate(quest[0], defaultValue, coding);
    if (obj instanceof Number)
        return new Double(Math.exp(((Number)obj).doubleValue()));
    return null;
  }

  private final static Object floor(Object[] quest, int defaultValue, String coding)
       throws SQLException {
    Object obj = ColumnTypes.evaluate(quest[0], defaultValue, coding);
    if(obj instanceof Number)
        return new Double(Math.floor(((Number)obj).doubleValue()));
    return null;
  }

  private final static Object dayName(Object[] args, int defaultValue,
      String charsetDecoder)
      throws SQLException
  {
    Object cc = ColumnTypes.evaluate(args[0], defaultValue, charsetDecoder);
    if (cc instanceof Date)
    {   return DateConverter.getWeekdayName((Date)cc);
    }
    return null;
  }

  private final static Object dayOfMonth(Object[] args, int defaultValue,
      String charsetDecoder)
      throws SQLException
  {
    Object cc = ColumnTypes.evaluate(args[0], defaultValue, charsetDecoder);
    if (cc instanceof Date)
        return DateConverter.getDayOfMonth((Date)cc);
    return null;
  }

  private final static Object dayOfWeek(Object[] args, int defaultValue,
      String charsetDecoder)
      throws SQLException
  {
    Object cc = ColumnTypes.evaluate(args[0], defaultValue, charsetDecoder);
    // getDayOfWeek counts 2 (Sunday) to 8; ODBC DAYOFWEEK counts 1 (Sunday) to 7.
    if (cc instanceof Date)
    {   return new Integer(DateConverter.getDayOfWeek((Date)cc).intValue() - 1);
    }
    return null;
  }

  private final static Object dayOfYear(Object[] args, int defaultValue,
      String charsetDecoder)
      throws SQLException
  {
    Object cc = ColumnTypes.evaluate(args[0], defaultValue, charsetDecoder);
    if (cc instanceof Date)
    {   return DateConverter.getDayOfYear((Date)cc);
    }
    return null;
  }

  public int getCode()
  {
    return code;
  }

  protected static int codeOf(String name) throws SQLException
  {
    // The table is built on first use from FUNCTION_NAMES, each name mapped to its index.
    if(codeByName==null)
    {   codeByName=new Hashtable(FUNCTION_NAMES.length);
        for(int i=0;i<FUNCTION_NAMES.length;i++)
        {   codeByName.put(FUNCTION_NAMES[i],new Integer(i));
        }
    }
    // Upper-casing makes the lookup case-insensitive for every upper-case key, which is why the
    // lower-case internal names are unreachable here.
    Object obj=codeByName.get(name.toUpperCase());
    if(obj==null)
      throw new SQLException("Now don't support function "+name,
        "Data exception",SQLState.C_Data_Exception);
    return ((Integer)obj).intValue();
  }

  public String getName()
  {
    return nameOf(code);
  }

  private static String nameOf(int code)
  {
    // A code outside the table's range throws ArrayIndexOutOfBoundsException.
    return FUNCTION_NAMES[code];
  }

  private final static Object hour(Object[] args, int defaultValue,
      String charsetDecoder)
      throws SQLException
  {
    Object cc = ColumnTypes.evaluate(args[0], defaultValue, charsetDecoder);
    if (cc instanceof Date)
    {   return DateConverter.getHour((Date)cc);
    }
    return null;
  }

  private final static Object minute(Object[] args, int defaultValue,
      String charsetDecoder)
      throws SQLException
  {
    Object cc = ColumnTypes.evaluate(args[0], defaultValue, charsetDecoder);
    if (cc instanceof Date)
    {   return DateConverter.getMinute((Date)cc);
    }
    return null;
  }

  private final static int intValueOf(Object cc, int defaultValue)
      throws SQLException
  {
    // Evaluated with a null coding; a result that is not a Number gives 0.
    cc = ColumnTypes.evaluate(cc, defaultValue,null);
    return (cc instanceof Number) ? ((Number)cc).intValue() : 0;
  }

  /**
    Builds a LIKE function. The pattern is split into characters and their
    kinds: 0 for a literal character, 1 for '_' and 2 for '%'.
  */
  public static final SqlFunction createLike(Object operand, String pattern,
      Character escape, Boolean negated)
  {
    // Example: pattern "a%%_b" yields characters a _ % b with kinds 0 1 2 0. The second '%' is
    // dropped and the following '_' swaps with the preceding '%'.
    int escaping = escape == null ? 0 : 1;
    int length = pattern.length();
    char[] chars = new char[length];
    int[] types = new int[length];
    int count = 0;
    int lastType = 0;
    // An escape character at the very end of the pattern makes charAt(++i) throw; the exception
    // stops the scan, and the escape itself is left out because count was not advanced.
    try
    {   for (int i = 0; i < length; i++)
        {   chars[count] = pattern.charAt(i);
            // The character after the escape is stored with kind 0, so with escape '!' the pattern
            // "50!%" matches only the literal text 50%.
            if (escaping != 0 && chars[count] == escape.charValue())
            {   types[count] = 0;
                chars[count] = pattern.charAt(++i);
            } else if (chars[count] == '_')
            {   if (lastType == 2)
                {   // '%_' is stored as '_%'
                    // matchLike compares the element after a '%' as a literal character, so a '_'
                    // there must be moved in front of the '%'.
                    types[count - 1] = 1;
                    types[count] = 2;
                    chars[count - 1] = '_';
                    chars[count] = '%';
                } else
                    types[count] = 1;
            } else if (chars[count] == '%')
            {   // consecutive '%' collapse into one
                // Skipping without count++ lets the next character overwrite this slot. This keeps
                // '%' from following '%', since matchLike would otherwise compare the second '%'
                // literally.
                if (lastType == 2)
                    continue;
                types[count] = 2;
            }
            lastType = types[count];
            count++;
        }
    } catch (Exception e)
    {
    }
    // Slots: [0] operand, [1] pattern characters, [2] kinds, [3] negation marker, [4] escape
    // character, which only formatCall reads.
    Object[] likeArgs = new Object[5];
    likeArgs[0] = operand;
    likeArgs[3] = negated;
    likeArgs[4] = escape;
    // Dropped characters leave unused array tails, so the arrays are shortened to count; matchLike
    // uses the array length as the pattern length.
    if (count != chars.length)
    {   char[] shortChars = new char[count];
        int[] shortTypes = new int[count];
        for (int i = 0; i < count; i++)
        {   shortChars[i] = chars[i];
            shortTypes[i] = types[i];
        }
        likeArgs[1] = shortChars;
        likeArgs[2] = shortTypes;
    } else
    {   likeArgs[1] = chars;
        likeArgs[2] = types;
    }
    return new SqlFunction(FN_LIKE, likeArgs, null);
  }

  /** Converts a Julian day number to epoch milliseconds. */
  private final static long julianToMillis(long julianDay)
  {
    long millis;
    // Maps a Julian day to epoch milliseconds: 2440589 gives 86400000 and 2440588 gives 0. Day 0
    // maps to a fixed constant instead.
    if (julianDay == 0L)
        millis = -62167392000000L;
    else
        millis = (julianDay - 2440588L) * 86400000L;
    return millis;
  }

  private final static Object month(Object[] args, int defaultValue,
      String charsetDecoder)
      throws SQLException
  {
    Object cc = ColumnTypes.evaluate(args[0], defaultValue, charsetDecoder);
    if (cc instanceof Date)
    {   return DateConverter.getMonth((Date)cc);
    }
    return null;
  }

  private final static Object monthName(Object[] args, int defaultValue,
      String charsetDecoder)
      throws SQLException
  {
    Object cc = ColumnTypes.evaluate(args[0], defaultValue, charsetDecoder);
    if (cc instanceof Date)
    {   return DateConverter.getMonthName((Date)cc);
    }
    return null;
  }

  public Object getArgument(int index)
  {
    // Throws when args is null or the index is out of range; no bounds check is done here.
    return args[index];
  }

  public int getArgumentCount()
  {
    return args==null?0:args.length;
  }

  private final static Object quarter(Object[] args, int defaultValue,
      String charsetDecoder)
      throws SQLException
  {
    Object cc = ColumnTypes.evaluate(args[0], defaultValue, charsetDecoder);
    if (cc instanceof Date)
    {   return DateConverter.getQuarter((Date)cc);
    }
    return null;
  }

  private final static Object second(Object[] args, int defaultValue,
      String charsetDecoder)
      throws SQLException
  {
    Object cc = ColumnTypes.evaluate(args[0], defaultValue, charsetDecoder);
    if (cc instanceof Date)
    {   return DateConverter.getSecond((Date)cc);
    }
    return null;
  }

  private final static Object str(Object[] quest, int defaultValue, String coding)
       throws SQLException {
    Object obj = ColumnTypes.evaluate(quest[0], defaultValue, coding);
    // STR(n) uses the number's own toString. With a width, and optionally a decimal count,
    // formatting goes to TextCodec.formatNumber; a non-numeric width or decimal count gives null.
    if (obj instanceof Number) {
      if (quest.length == 1)
          return obj.toString();
      Object ob2 = ColumnTypes.evaluate(quest[1], defaultValue, coding);
      if (ob2 instanceof Number) {
        int width = ((Number)ob2).intValue();
        int decimals = 0;
        if (quest.length == 3) {
          Object ob3 = ColumnTypes.evaluate(quest[2], defaultValue, coding);
          if (!(ob3 instanceof Number))
              return null;
          decimals = ((Number)ob3).intValue();
        }
        return TextCodec.formatNumber((Number)obj, width, decimals);
      }
    }
    return null;
  }

  /**
   * Reports the java.sql.Types code of the result from the function code and the argument types,
   * without evaluating arguments except the digit count of ROUND and TRUNCATE. It returns -1 when
   * no type can be determined.
   */
  public int getType()
  {
    switch (code) {
      case FN_MAX:
      case FN_MIN:
      {
        // The aggregate form (one argument plus a null marker) reports DECIMAL for numbers;
        // characters and dates keep their own type.
        if (isAggregate()) {
          int t = ColumnTypes.typeOf(args[0]);
          return t == java.sql.Types.CHAR || t == java.sql.Types.VARCHAR ||
                 (t >= java.sql.Types.DATE && t <= java.sql.Types.TIMESTAMP) ? t : java.sql.Types.DECIMAL;
        }
        // Non-aggregate MIN and MAX skip arguments of unknown type (-1) and return the first known
        // type other than INTEGER. For example, (INTEGER, unknown, VARCHAR) gives VARCHAR, all
        // INTEGER gives INTEGER, and all unknown gives -1.
        int iRet = -1;
        int tx;
        for(int i=0;i<args.length;i++)
        {   tx=iRet;
            iRet=ColumnTypes.typeOf(args[i]);
            if(iRet == -1) {
              iRet=tx;
              continue;
            }
            if (iRet != java.sql.Types.INTEGER) {
              return iRet;
            }
        }
        return iRet;
      }
      case FN_ABS: {
        // An unknown argument type defaults to DOUBLE; otherwise ABS keeps its argument's type.
        int iRet = ColumnTypes.typeOf(args[0]);
        if (iRet == -1) {
          return java.sql.Types.DOUBLE;
        }
        return iRet;
      }
      case FN_ACOS:
      case FN_ASIN:
      case FN_ATAN:
      case FN_ATAN2:
      case FN_CEILING:
      case FN_COS:
      case FN_COT:
      case FN_DEGREES:
      case FN_EXP:
      case FN_FLOOR:
      case FN_LOG:
      case FN_LOG10:
      case FN_PI:
      case FN_POWER:
      case FN_RADIANS:
      case FN_RAND:
      case FN_SIN:
      case FN_SQRT:
      case FN_TAN:
        return java.sql.Types.DOUBLE;
      case FN_MOD: {
        int mc = ColumnTypes.typeOf(args[0]);
        int mp = ColumnTypes.typeOf(args[1]);
        // With both types known: any non-integral operand gives DOUBLE, two INTEGERs give INTEGER,
        // and any BIGINT gives BIGINT.
        if (mc != -1 && mp != -1) {
          if ((mc != java.sql.Types.INTEGER && mc != java.sql.Types.BIGINT)
              || (mp != java.sql.Types.INTEGER && mp != java.sql.Types.BIGINT)) {
            return java.sql.Types.DOUBLE;
          }
          if (mc != java.sql.Types.BIGINT && mp != java.sql.Types.BIGINT) {
            return java.sql.Types.INTEGER;
          }
          return java.sql.Types.BIGINT;
        }
        // Reached only when at least one type is unknown, so equality here means both are unknown,
        // which gives DOUBLE; otherwise the known type is used.
        if (mp == mc) {
          return java.sql.Types.DOUBLE;
        }
        return (mc == -1) ? mp : mc;
      }
      case FN_ROUND:
      case FN_TRUNCATE: {
        int mc;
        // A digit count that does not evaluate to a Number fails the cast and becomes -1, which is
        // treated like a non-zero count.
        try
        {   mc = ((Number) ColumnTypes.evaluate(args[1], 601,
              null)).intValue();
        }catch (Exception ex)
        { mc=-1;
        }
        int iRet = ColumnTypes.typeOf(args[0]);
        // A known non-DOUBLE argument gives INTEGER for zero digits and FLOAT otherwise; an
        // unknown or DOUBLE argument gives BIGINT or DOUBLE.
        if(iRet != -1 && iRet != java.sql.Types.DOUBLE)
        {   return (mc == 0) ? java.sql.Types.INTEGER : java.sql.Types.FLOAT;
        }
        return (mc == 0) ? java.sql.Types.BIGINT : java.sql.Types.DOUBLE;
      }
      case FN_SIGN:
      case FN_ASCII:
      case FN_DIFFERENCE:
      case FN_LENGTH:
      case FN_LOCATE:
      case FN_SOUNDEX:
      case FN_DAYOFMONTH:
      case FN_DAYOFWEEK:
      case FN_DAYOFYEAR:
      case FN_HOUR:
      case FN_MINUTE:
      case FN_MONTH:
      case FN_QUARTER:
      case FN_SECOND:
      case FN_TIMESTAMPDIFF:
      case FN_WEEK:
      case FN_YEAR:
      case FN_RECNO:
        return java.sql.Types.INTEGER;
      case FN_CHAR:
      case FN_CONCAT:
      case FN_INSERT:
      case FN_LCASE:
      case FN_LEFT:
      case FN_LTRIM:
      case FN_REPEAT:
      case FN_REPLACE:
      case FN_RIGHT:
      case FN_RTRIM:
      case FN_SPACE:
      case FN_SUBSTRING:
      case FN_UCASE:
      case FN_DAYNAME:
      case FN_MONTHNAME:
      case FN_STR:
      case FN_LOWER:
      case FN_UPPER:
      case FN_DTOS:
      case FN_ALLTRIM:
      case FN_DTOC:
      case FN_CHRTRAN:
      case FN_SUBSTR:
      case FN_SYS:
      case FN_TTOC:
        return java.sql.Types.CHAR;
      case FN_CURDATE:
      case FN_TTOD:
        return java.sql.Types.DATE;
      case FN_CURTIME:
        return java.sql.Types.TIME;
      case FN_NOW:
      case FN_TIMESTAMPADD:
      case FN_DTOT:
        return java.sql.Types.TIMESTAMP;
      case FN_AVG:
      case FN_SUM:
        return java.sql.Types.DECIMAL;
      case FN_COUNT:
        return java.sql.Types.INTEGER;
      case FN_LIKE:
      case FN_DELETED:
      case FN_IN:
      case FN_BETWEEN:
        return java.sql.Types.BIT;
      case FN_IIF:
        // IIF reports the type of its true branch.
        return ColumnTypes.typeOf(args[1]);
    }
    // Unlisted codes such as CONVERT and USER have no fixed type.
    return -1;
  }

  public Object getValue(int defaultValue, String coding) throws SQLException
  {
    // Checked before dispatch, so a cached value hides the arguments entirely.
    if (cachedValue != null)
      return cachedValue;
    switch (code)
    {
      case FN_MAX: return max(args, defaultValue, coding);
      case FN_MIN: return min(args, defaultValue, coding);
      case FN_ABS: return abs2(args, defaultValue, coding);
      case FN_ACOS: return acos(args, defaultValue, coding);
      case FN_ASIN: return asin(args, defaultValue, coding);
      case FN_ATAN: return atan(args, defaultValue, coding);
      case FN_ATAN2: return atan2(args, defaultValue, coding);
      case FN_CEILING: return ceiling(args, defaultValue, coding);
      case FN_COS: return cos(args, defaultValue, coding);
      case FN_COT: return cot(args, defaultValue, coding);
      case FN_DEGREES: return degrees(args, defaultValue, coding);
      case FN_EXP: return exp(args, defaultValue, coding);
      case FN_FLOOR: return floor(args, defaultValue, coding);
      case FN_LOG: return log(args, defaultValue, coding);
      case FN_LOG10: return log10(args, defaultValue, coding);
      case FN_MOD: return mod2(args, defaultValue, coding);
      case FN_PI: return new Double(Math.PI);
      case FN_POWER: return power(args, defaultValue, coding);
      case FN_RADIANS: return radians(args, defaultValue, coding);
      case FN_RAND: return rand(args, defaultValue, coding);
      case FN_ROUND: return round(args, defaultValue, coding);
      case FN_SIGN: return sign(args, defaultValue, coding);
      case FN_SIN: return sin(args, defaultValue, coding);
      case FN_SQRT: return sqrt(args, defaultValue, coding);
      case FN_TAN: return tan(args, defaultValue, coding);
      case FN_TRUNCATE: return truncate(args, defaultValue, coding);
      case FN_ASCII: return ascii(args, defaultValue, coding);
      case FN_CHAR: return toCharString(args, defaultValue, coding);
      case FN_CONCAT: return concat(args, defaultValue, coding);
      case FN_DIFFERENCE: return difference(args, defaultValue, coding);
      case FN_INSERT: return insert(args, defaultValue, coding);
      case FN_LCASE:
      case FN_LOWER:
        return toLower(args, defaultValue, coding);
      case FN_LEFT: return left(args, defaultValue, coding);
      case FN_LENGTH: return length2(args, defaultValue, coding);
      case FN_LOCATE: return locate(args, defaultValue, coding);
      case FN_LTRIM: return ltrim(args, defaultValue, coding);
      case FN_REPEAT: return repeat(args, defaultValue, coding);
      case FN_REPLACE: return replace(args, defaultValue, coding);
      case FN_RIGHT: return right(args, defaultValue, coding);
      case FN_RTRIM: return rtrim(args, defaultValue, coding);
      case FN_SOUNDEX: return soundex(args, defaultValue, coding);
      case FN_SPACE: return space(args, defaultValue, coding);
      case FN_SUBSTRING:
      case FN_SUBSTR:
        return substring(args, defaultValue, coding);
      case FN_UCASE:
      case FN_UPPER:
        return toUpper(args, defaultValue, coding);
      // CURDATE, CURTIME and NOW read the clock on every call unless a value is cached, as the
      // argument-less constructor does.
      case FN_CURDATE: return new java.sql.Date(System.currentTimeMillis());
      case FN_CURTIME: return new Time(System.currentTimeMillis());
      case FN_DAYNAME: return dayName(args, defaultValue, coding);
      case FN_DAYOFMONTH: return dayOfMonth(args, defaultValue, coding);
      case FN_DAYOFWEEK: return dayOfWeek(args, defaultValue, coding);
      case FN_DAYOFYEAR: return dayOfYear(args, defaultValue, coding);
      case FN_HOUR: return hour(args, defaultValue, coding);
      case FN_MINUTE: return minute(args, defaultValue, coding);
      case FN_MONTH: return month(args, defaultValue, coding);
      case FN_MONTHNAME: return monthName(args, defaultValue, coding);
      case FN_NOW: return new Timestamp(System.currentTimeMillis());
      case FN_QUARTER: return quarter(args, defaultValue, coding);
      case FN_SECOND: return second(args, defaultValue, coding);
      case FN_TIMESTAMPADD: return timestampAdd(args, defaultValue, coding);
      case FN_TIMESTAMPDIFF: return timestampDiff(args, defaultValue, coding);
      case FN_WEEK: return week(args, defaultValue, coding);
      case FN_YEAR: return year(args, defaultValue, coding);
      case FN_STR: return str(args, defaultValue, coding);
      case FN_LIKE: return like(args, defaultValue, coding);
      case FN_RECNO: return recordNumber(args, defaultValue, coding);
      case FN_DTOS: return dateToSqlString(args, defaultValue, coding);
      case FN_ALLTRIM: return allTrim(args, defaultValue, coding);
      case FN_DTOC: return dateToChar(args, defaultValue, coding);
      case FN_CHRTRAN: return chrTran(args, defaultValue, coding);
      case FN_DELETED: return isDeleted(args, defaultValue, coding);
      case FN_SYS: return system(args, defaultValue, coding);
      case FN_IIF: return iif(args, defaultValue, coding);
      case FN_CONVERT: return castValue(args, defaultValue, coding);
      case FN_IN: return inList(args, defaultValue, coding);
      case FN_BETWEEN: return between(args, defaultValue, coding);
      case FN_TTOC: return timeToChar(args, defaultValue, coding);
      case FN_TTOD: return timeToDate(args, defaultValue, coding);
      case FN_DTOT: return dateToTimestamp(args, defaultValue, coding);
      case FN_USER: return null; // HxttSQL binds the connection's user through setValue
    }
    // Codes without an evaluator, such as COUNT, SUM and AVG, raise an error here.
    throw new SQLException("Failed to calculate " + toString() + ".",
      "Data exception", SQLState.C_Data_Exception);
  }

  private final static Object week(Object[] args, int defaultValue,
      String charsetDecoder)
      throws SQLException
  {
    Object cc = ColumnTypes.evaluate(args[0], defaultValue, charsetDecoder);
    if (cc instanceof Date)
    {   return DateConverter.getWeekOfYear((Date)cc);
    }
    return null;
  }

  private final static Object year(Object[] args, int defaultValue,
      String charsetDecoder)
      throws SQLException
  {
    Object cc = ColumnTypes.evaluate(args[0], defaultValue, charsetDecoder);
    if (cc instanceof Date)
    {   return DateConverter.getYear((Date)cc);
    }
    return null;
  }

  public int hashCode()
  {
    return toHashString().hashCode();
  }

  private final static Object locate(Object[] quest, int defaultValue,
      String coding)
      throws SQLException
  {
    // LOCATE(search, source, start) uses a one-based start and returns a one-based position, or 0
    // when there is no match. For example, LOCATE('b', 'abc', 1) searches from index 0, finds
    // index 1, and returns 2.
    Object obj = ColumnTypes.evaluate(quest[0], defaultValue, coding);
    Object ob2 = ColumnTypes.evaluate(quest[1], defaultValue, coding);
    Object ob3 = ColumnTypes.evaluate(quest[2], defaultValue, coding);
    if(obj instanceof byte[])
       obj = new String((byte[])obj);
    if(ob2 instanceof byte[])
       ob2 = new String((byte[])ob2);
    if(obj instanceof String && ob2 instanceof String && ob3 instanceof Number)
    {	return new Integer(((String)ob2).indexOf((String)obj,((Number)ob3).intValue()-1)+1);
    }
    return null;
  }

  private void initArgs(Object args)
  {
    // An empty ObjectList leaves args null, an Object[] is copied one level deep, and any other
    // value, including null, becomes a one-element array. That is how a null argument produces the
    // COUNT(*) form [null].
    if(args instanceof ObjectList)
    {   ObjectList rl=(ObjectList)args;
        if(rl.size()>0)
        {   if(rl.size()==1)
            {   switch(code)
                {   case FN_MIN: case FN_MAX:
                        // a null second argument marks the aggregate form
                        rl.add(null);
                }
            }
            this.args=new Object[rl.size()];
            for(int i=0;i<this.args.length;i++)
                this.args[i]=rl.get(i);
            return;
        }
    }else{
      if(args instanceof Object[])
      {   Object[] obj=(Object[])args;
          this.args=new Object[obj.length];
          for(int i=0;i<this.args.length;i++)
              this.args[i]=obj[i];
          return;
      }
      this.args=new Object[1];
      this.args[0]=args;
    }
  }

  private final static Object insert(Object[] quest, int defaultValue,
      String coding)
      throws SQLException
  {
    Object obj = ColumnTypes.evaluate(quest[0], defaultValue, coding);
    Object ob2 = ColumnTypes.evaluate(quest[1], defaultValue, coding);
    Object ob3 = ColumnTypes.evaluate(quest[2], defaultValue, coding);
    Object ob4 = ColumnTypes.evaluate(quest[3], defaultValue, coding);
    if(obj instanceof byte[])
       obj = new String((byte[])obj);
    if(ob4 instanceof byte[])
       ob4 = new String((byte[])ob4);
    // INSERT(source, start, length, text) takes a one-based start, which is converted to
    // zero-based for TextCodec.replaceRange; byte arrays are decoded with the platform default
    // charset.
    if(obj instanceof String && ob2 instanceof Number &&
        ob3 instanceof Number &&
        ob4 instanceof String)
    {	return TextCodec.replaceRange((String)obj,((Number)ob2).intValue()-1,
        ((Number)ob3).intValue(), (String)ob4);
    }
    return null;
  }

  public boolean isAggregate()
  {
    // SUM, COUNT and AVG always count as aggregates; MIN and MAX do so only in the two-slot form
    // whose second slot is null.
    switch(code)
    {	case FN_SUM:
            case FN_COUNT:
            case FN_AVG:
              return true;
            case FN_MAX:
            case FN_MIN:
              if(args.length==2 && args[1]==null)
                return true;
    }
    return false;
  }

  public boolean isNoArgFunction()
  {
    // These codes count as no-argument functions.
    switch(code)
    {	case FN_RECNO:case FN_DELETED:case FN_USER:return true;
            case FN_COUNT:
              return true;
    }
    return false;
  }

  private final static Object left(Object[] quest, int defaultValue,
      String coding)
      throws SQLException
  {
    Object obj = ColumnTypes.evaluate(quest[0], defaultValue, coding);
    Object ob2 = ColumnTypes.evaluate(quest[1], defaultValue, coding);
    if(obj instanceof byte[])
      obj = new String((byte[])obj);
    // The count is passed on unchecked to TextCodec.prefix; a non-numeric count gives null.
    if(obj instanceof String && ob2 instanceof Number)
    {	return TextCodec.prefix((String)obj,((Number)ob2).intValue());
    }
    return null;
  }

  private final static Object length2(Object[] quest, int defaultValue,
      String coding)
      throws SQLException
  {
    Object obj = ColumnTypes.evaluate(quest[0], defaultValue, coding);
    // The length is counted in chars after decoding with the platform default charset, not in
    // bytes.
    if(obj instanceof byte[]) obj=new String((byte[])obj);
    if(obj instanceof String) return new Integer(((String)obj).length());
    return null;
  }

  /** Matches source[s1,s2) against the pattern from position pcode on. */
  private final static boolean matchLike(char[] pattern,int[] petype,int pcode,
      String source,int s1,int s2)
  {
    // Walks the pattern, advancing s1 through the source. For "a_%b" against "axyb": 'a' matches,
    // '_' consumes 'x', and '%' then scans for a 'b' whose remainder also matches, which it finds
    // at index 3.
    int pattLen=pattern.length;
    for(;pcode<pattLen;pcode++)
    switch(petype[pcode])
    {	case 0:
            if(s1>=s2) return false;
            if(pattern[pcode]!=source.charAt(s1++)) return false;
            break;
        case 1:
            if(s1++>=s2) return false;
            break;
        case 2:
            // The element after a '%' is compared as a literal character before recursing;
            // createLike ensures it is neither '_' nor another '%'.
            pcode++;
            // A trailing '%' matches whatever remains, including nothing.
            if(pcode>=pattLen) return true;
            for(;s1<s2;s1++)
                if(pattern[pcode]==source.charAt(s1) &&
                    matchLike(pattern,petype,pcode,source,s1,s2))
                    return true;
            return false;
    }
    // Once the pattern is exhausted, the source must be exhausted too, so "ab" does not match the
    // pattern "a".
    if(s1!=s2) return false;
    return true;
  }

  private final static Object log(Object[] quest, int defaultValue, String coding)
       throws SQLException {
    Object obj = ColumnTypes.evaluate(quest[0], defaultValue, coding);
    if (obj instanceof Number)
        return new Double(Math.log(((Number)obj).doubleValue()));
    return null;
  }

  private final static Object log10(Object[] quest, int defaultValue,
      String coding)
      throws SQLException
  {
    Object obj = ColumnTypes.evaluate(quest[0], defaultValue, coding);
    // Computed as ln(x) / ln(10); a zero or negative input gives negative infinity or NaN, not
    // null.
    if (obj instanceof Number)
        return new Double(Math.log(((Number)obj).doubleValue()) / Math.log(
        10));
    return null;
  }

  private final static Object ltrim(Object[] quest, int defaultValue,
      String coding)
      throws SQLException
  {
    Object obj = ColumnTypes.evaluate(quest[0], defaultValue, coding);
    if(obj instanceof String)
    {   String sl=((String)obj);
        return TextCodec.trimLeadingSpaces(sl);
    }else if(obj instanceof byte[])
    {	byte[] bb=(byte[])obj;
        int i=0,j=bb.length;
        while(i<j && bb[i]==32) i++;
        if(j-i==bb.length) return bb;
        byte[] b2=new byte[j-i];
        for(j=0;j<b2.length;j++) b2[j]=bb[i+j];
        return b2;
    }
    return null;

  }

  private final static Object max(Object[] quest, int defaultValue,
      String coding)
      throws SQLException
  {
    // MAX and MIN share extremum and differ only in the operator code handed to
    // Expression.applyOperator.
    return extremum(17,quest,defaultValue,coding);
  }

  private final static Object min(Object[] quest, int defaultValue,
      String coding)
      throws SQLException
  {
    return extremum(16,quest,defaultValue,coding);
  }

  private final static Object mod2(Object[] quest, int defaultValue, String coding)
       throws SQLException
  {
    Object obj = ColumnTypes.evaluate(quest[0], defaultValue, coding);
    Object ob2 = ColumnTypes.evaluate(quest[1], defaultValue, coding);
    // BigInteger.mod throws ArithmeticException for a zero or negative divisor and always returns
    // a non-negative result.
    if (obj instanceof BigInteger && ob2 instanceof BigInteger)
        return ((BigInteger)obj).mod(((BigInteger)ob2));
    // If either operand is not integral, the remainder is taken on doubles, so 7.5 mod 2 gives 1.5
    // and a zero divisor gives NaN; a non-number gives null.
    if (!((obj instanceof Integer) || (obj instanceof Long) ||
        (obj instanceof Byte) || (obj instanceof Short)) ||
        !((ob2 instanceof Integer) || (ob2 instanceof Long) ||
        (ob2 instanceof Byte) || (ob2 instanceof Short))) { // At least one is
      // not an integral type.
      if ((obj instanceof Number) && (ob2 instanceof Number))
          return new Double(((Number)obj).doubleValue() % ((Number)ob2).doubleValue());
      return null;
    }
    // Long is used when either integral operand is Long. A zero divisor gives an SQLException on
    // the integral paths, and NaN on the double path.
    if (((Number)ob2).longValue() == 0)
      throw new SQLException("Division by zero in MOD function", "Data exception", SQLState.C_Data_Exception);
    // Java's % takes the sign of the dividend, so MOD(-7, 3) gives -1.
    if ((obj instanceof Long) || (ob2 instanceof Long)) {
      return new Long(((Number)obj).longValue() % ((Number)ob2).longValue());
    }
    return new Integer(((Number)obj).intValue() % ((Number)ob2).intValue());
  }

  private final static String joinArgs(Object[] bb, int offset, int len,
      boolean hashString)
  {
    // Returns an empty string when bb is null or offset is past the end. In display mode the first
    // element is written with String.valueOf and the later ones with ColumnTypes.toSqlString.
    if(bb==null || bb.length<=offset) return "";
    String buf=hashString?ColumnTypes.toHashString(bb[offset]):String.valueOf(bb[offset]);
    // len counts elements from offset, so offset 2 and len 3 join elements 2, 3 and 4 with commas.
    for(int i=1;i < len;i++)
    {   buf=new StringBuffer(String.valueOf(buf)).append(",")
                .append(hashString ? ColumnTypes.toHashString(bb[offset+i]) : ColumnTypes.toSqlString(bb[offset+i])).toString();
    }
    return buf;
  }

  public static final Object createEscape(String strLike, Object escape) throws SQLException {
    // The escape keyword picks the conversion, and an unknown keyword throws from codeOf before
    // the try. Keywords other than D, T, TS, FN, ESCAPE and V fall through to null.
    int fn = codeOf(strLike);
    try {
      switch (fn) {
        case FN_DATE: {
          if (escape instanceof String)
              return DateConverter.parseDate( (String)escape);
          throw new SQLException(
              "Correct date format: 'yyyy-mm-dd' but you have " + "used '" +
              escape.toString() + "'!", "Invalid escape character", 
              SQLState.C_Invalid_Escape_Character);
        }
        case FN_TIME: {
          if (escape instanceof String)
              return DateConverter.parseTime((String)escape);
          throw new SQLException(
              "Correct time format: 'hh:mm:ss' but you have " + "used '" +
              escape.toString() + "'!", "Invalid escape character", 
              SQLState.C_Invalid_Escape_Character);
        }
        case FN_TIMESTAMP: {
          if (escape instanceof String)
              return DateConverter.parseTimestamp((String) escape);
          throw new SQLException("Correct timestamp format: `yyyy-mm-dd hh:mm:ss.f" + 
              "...' but you have " + "used '" + escape.toString() + "'!", 
              "Invalid escape character", SQLState.C_Invalid_Escape_Character);
        }
        case FN_CALL:{
          if (escape instanceof SqlFunction)
              return escape;
          throw new SQLException("There would be a function, but you have "
              + "used '" + escape.toString() + "'!", "Invalid escape character", 
              SQLState.C_Invalid_Escape_Character);
        }
        case FN_ESCAPE:{
          if (escape instanceof String && ((String)escape).length() == 1 )
              return new Character(((String)escape).charAt(0));
          throw new SQLException("There would be 'one escape character', but you have "
              + "used '" + escape.toString() + "'!", "Invalid escape character", 
              SQLState.C_Invalid_Escape_Character);
        }
        case FN_V: {
          if (escape instanceof String)
              return new ColumnExpression(escape);
          throw new SQLException("Correct variable escape format: {V 'the name of " +
              "variable'} " + "but you have used '" + escape.toString() + "' as variable name!", "Invalid escape character", 
              SQLState.C_Invalid_Escape_Character);
        }
      }
    }catch (SQLException ex)
    {throw ex;
    }catch (Exception ex)
    {throw new SQLException(ex.toString(), "Data exception",
         SQLState.C_Data_Exception);
    }
    return null;
  }

  private final static Object power(Object[] quest, int defaultValue, String coding)
      throws SQLException
  {
    Object obj = ColumnTypes.evaluate(quest[0], defaultValue, coding);
    Object ob2 = ColumnTypes.evaluate(quest[1], defaultValue, coding);
    if ((obj instanceof Number) && (ob2 instanceof Number))
        return new Double(Math.pow(((Number)obj).doubleValue(),
            ((Number)ob2).doubleValue()));
    return null;
  }
  private final static Object rand(Object[] quest, int defaultValue, String coding)
       throws SQLException {
    // With no arguments the value is unseeded. With a seed, a fresh Random makes the result the
    // same for the same seed; a non-numeric seed gives null.
    if(quest==null)
    {   return new Double(Math.random());
    }
    Object obj = ColumnTypes.evaluate(quest[0], defaultValue, coding);
    if (obj instanceof Number) {
      long rnd = ((Number)obj).longValue();
      Random rdm = new Random(rnd);
      return new Double(rdm.nextDouble());
    }
    return null;
  }
  
  /**
   * Reads what writeState wrote, in the same order: the code, the argument count, then each
   * argument. A count of 0 leaves args null, and the cached value is not restored, so the result
   * is re-evaluated.
   */
  private void readState(java.io.ObjectInputStream in)
      throws java.io.IOException,
      ClassNotFoundException
  {
    code = in.readInt();
    int len = in.readInt();
    if(len>0)
    {
      args = new Object[len];
      for(int i=0;i<len;i++)
        args[i]=in.readObject();
    }
  }
  private final static Object repeat(Object[] quest, int defaultValue,
      String coding)
      throws SQLException
  {
    Object obj = ColumnTypes.evaluate(quest[0], defaultValue, coding);
    if(obj instanceof byte[])
       obj = new String((byte[])obj);
    Object ob2=ColumnTypes.evaluate(quest[1], defaultValue, coding);
    // The count goes to TextCodec.repeat unchanged; a non-string source or a non-numeric count
    // gives null.
    if(obj instanceof String && ob2 instanceof Number)
        return TextCodec.repeat((String)obj,((Number)ob2).intValue());
    return null;
  }

  private final static Object replace(Object[] quest,int defaultValue,
      String coding) throws SQLException {
    Object obj = ColumnTypes.evaluate(quest[0], defaultValue, coding);
    Object ob2 = ColumnTypes.evaluate(quest[1], defaultValue, coding);
    Object ob3 = ColumnTypes.evaluate(quest[2], defaultValue, coding);
    if(obj instanceof byte[])
       obj = new String((byte[])obj);
    if(ob2 instanceof byte[])
       ob2 = new String((byte[])ob2);
    if(ob3 instanceof byte[])
       ob3 = new String((byte[])ob3);
    // All three operands must be strings after platform-default decoding of byte arrays; otherwise
    // the result is null.
    if(obj instanceof String && ob2 instanceof String && ob3 instanceof String)
    {	return TextCodec.replaceAll((String)obj,(String)ob2,(String)ob3);
    }
    return null;
  }
  private final static Object right(Object[] quest, int defaultValue,
      String coding)
      throws SQLException
  {
    Object obj = ColumnTypes.evaluate(quest[0], defaultValue, coding);
    Object ob2 = ColumnTypes.evaluate(quest[1], defaultValue, coding);
    if(obj instanceof byte[])
       obj = new String((byte[])obj);
    // The count goes to TextCodec.suffix unchanged; a non-numeric count gives null.
    if(obj instanceof String && ob2 instanceof Number)
    {	return TextCodec.suffix((String)obj,((Number)ob2).intValue());
    }
    return null;
  }

  private final static Object round(Object[] quest, int defaultValue, String coding)
       throws SQLException {
    Object obj = ColumnTypes.evaluate(quest[0], defaultValue, coding);
    Object ob2 = ColumnTypes.evaluate(quest[1], defaultValue, coding);
    if ((obj instanceof Number) && (ob2 instanceof Number))
    {   int steps = ((Number)ob2).intValue();
        // Double, BigInteger and BigDecimal are rounded as doubles; other Number classes are
        // rounded as floats.
        if((obj instanceof Double) || (obj instanceof BigInteger)
            || (obj instanceof BigDecimal))
        {
          // For example, ROUND(1234.5678, 2) scales by 100 and gives 1234.57, and ROUND(1234.5,
          // -2) divides by 100, rounds to 12, and gives Long 1200.
          double num = ((Number)obj).doubleValue();
          if(steps==0)
          {   return new Long(Math.round(num));
          }else if(steps<0)
          {   long rt=(long)Math.pow(10,-steps);
              return new Long(Math.round(num/rt)*rt);
          }else if(steps>0)
          {   long rt=(long)Math.pow(10,steps);
              return new Double(Math.round(num*rt)/(double)rt);
          }
        }else{
          // On the float path a negative digit count returns a Float holding a whole number, and
          // zero digits return an Integer.
          float num = ((Number)obj).floatValue();
          if(steps==0)
          {   return new Integer(Math.round(num));
          }else if(steps<0)
          {   float rt=(float)Math.pow(10,-steps);
              return new Float((int)(Math.round(num/rt)*rt));
          }else if(steps>0)
          {   int rt=(int)Math.pow(10,steps);
              return new Float((float)Math.round(num*rt)/(float)rt);
          }
        }
    }
    return null;
  }

  private final static Object rtrim(Object[] quest, int defaultValue,
      String coding)
      throws SQLException
  {
    Object obj = ColumnTypes.evaluate(quest[0], defaultValue, coding);
    if(obj instanceof String)
    {   return TextCodec.trimTrailingSpaces((String)obj);
    }else if(obj instanceof byte[])
    {	byte[] bb=(byte[])obj;
        // Only trailing byte 32 is removed; the original array is returned when nothing was
        // stripped.
        int i=0,j=bb.length;
        while(j>i && bb[j-1]==32) j--;
        if(j-i==bb.length) return bb;
        byte[] b2=new byte[j-i];
        for(j=0;j<b2.length;j++) b2[j]=bb[i+j];
        return b2;
    }
    return null;
  }

  public void setArgument(int index,Object value)
  {
    // Used to attach the current row to RECNO and DELETED. It throws when args is null or too
    // short.
    args[index]=value;
  }

  public void setValue(Object value)
  {
    // Passing null clears the cache, so getValue evaluates again.
    cachedValue=value;
  }

  private final static Object signOf(double dd)
      throws SQLException
  {
    if(dd==0) return new Integer(0);
    if(dd>0) return new Integer(1);
    return new Integer(-1);
  }

  private final static Object signOfInt(int ii)
      throws SQLException
  {
    if(ii==0) return new Integer(0);
    if(ii>0) return new Integer(1);
    return new Integer(-1);
  }

  private final static Object sign(Object[] quest, int defaultValue, String coding)
       throws SQLException {
    // Float, Double and BigDecimal are tested as doubles; other numbers are tested through
    // intValue.
    Object obj = ColumnTypes.evaluate(quest[0], defaultValue, coding);
    if ((obj instanceof Float) || (obj instanceof Double) 
        || (obj instanceof BigDecimal))
        return signOf(((Number)obj).doubleValue());
    else if (obj instanceof Number)
        return signOfInt(((Number)obj).intValue());
    return null;
  }

  private final static Object sin(Object[] quest, int defaultValue, String coding)
       throws SQLException {
    Object obj = ColumnTypes.evaluate(quest[0], defaultValue, coding);
    if (obj instanceof Number)
        return new Double(Math.sin(((Number)obj).doubleValue()));
    return null;
  }

  /** Using String.hashCode() instead of real soundex. */
  private final static Object soundex(Object[] quest, int defaultValue,
      String coding)
      throws SQLException
  {
    Object obj = ColumnTypes.evaluate(quest[0], defaultValue, coding);
    if (obj instanceof byte[]) obj = new String((byte[])obj);
    if (obj instanceof String) return new Integer(((String)obj).hashCode());
    return null;
  }

  private final static Object space(Object[] quest, int defaultValue, String coding)
       throws SQLException {
    Object obj = ColumnTypes.evaluate(quest[0], defaultValue, coding);
    if(obj instanceof Number)
    {	int i= ((Number)obj).intValue();
        // A count below 1 gives the empty string; otherwise the result is that many spaces.
        if(i<1) return "";
        byte[] bb=new byte[i];
        for(int j=0;j<i;j++)
          bb[j]=32;
        return new String(bb);
    }
    return null;
  }

  private final static Object sqrt(Object[] quest, int defaultValue, String coding)
       throws SQLException {
    Object obj = ColumnTypes.evaluate(quest[0], defaultValue, coding);
    if (obj instanceof Number)
        return new Double(Math.sqrt(((Number)obj).doubleValue()));
    return null;
  }

  private final static Object substring(Object[] quest, int defaultValue,
      String coding)
      throws SQLException
  {
    // SUBSTRING(source, start[, length]) takes a one-based start, so SUBSTRING('abcdef', 2, 3)
    // gives "bcd"; a start or length outside the string throws StringIndexOutOfBoundsException.
    Object obj = ColumnTypes.evaluate(quest[0], defaultValue, coding);
    Object ob2 = ColumnTypes.evaluate(quest[1], defaultValue, coding);
    if(obj instanceof byte[])
      obj = new String((byte[])obj);
    if(quest.length==3)
    {	Object ob3=ColumnTypes.evaluate(quest[2],defaultValue,coding);
        if(obj instanceof String && ob2 instanceof Number && ob3 instanceof Number)
        {	return ((String)obj).substring(((Number)ob2).intValue()-1,
              ((Number)ob2).intValue()-1+((Number)ob3).intValue());
        }
    }else{
      if(obj instanceof String && ob2 instanceof Number)
      {	return ((String)obj).substring(((Number)ob2).intValue()-1);
      }
    }
    return null;
  }

  private final static Object tan(Object[] quest, int defaultValue, String coding)
       throws SQLException {
    Object obj = ColumnTypes.evaluate(quest[0], defaultValue, coding);
    if (obj instanceof Number)
        return new Double(Math.tan(((Number)obj).doubleValue()));
    return null;
  }

  /** Interval 301 is the fractional second, 302 the quarter. */
  private final static Object timestampAdd(Object[] quest, int defaultValue, String coding)
       throws SQLException {
    // TIMESTAMPADD(unit, count, timestamp): the unit has normally been turned into a number by
    // checkArgs, and a negative unit gives null.
    Object obj = ColumnTypes.evaluate(quest[0], defaultValue, coding);
    Object ob2 = ColumnTypes.evaluate(quest[1], defaultValue, coding);
    Object ob3 = ColumnTypes.evaluate(quest[2], defaultValue, coding);
    if(obj instanceof Number && ob2 instanceof Number && ob3 instanceof Date)
    {	int unit=((Number)obj).intValue();
        if(unit<0) return null;
        int value=((Number)ob2).intValue();
        switch(unit)
        {   case 301:
                unit=14;
                // Fractional seconds are turned into whole counts of unit 14 by integer division,
                // so 2500 becomes 2.
                value/=1000;
                break;
            case 302:
                // A quarter is added as three units of 2, the code SQL_TSI_MONTH maps to, so 2
                // quarters add 6.
                unit=2;
                value*=3;
                break;
        }
        return DateConverter.addField(unit,value,(Date)ob3);
    }
    return null;
  }

  /** Interval 301 is the fractional second, 302 the quarter. */
  private final static Object timestampDiff(Object[] quest, int defaultValue, String coding)
       throws SQLException {
    Object obj = ColumnTypes.evaluate(quest[0], defaultValue, coding);
    Object ob2 = ColumnTypes.evaluate(quest[1], defaultValue, coding);
    Object ob3 = ColumnTypes.evaluate(quest[2], defaultValue, coding);
    if(obj instanceof Number && ob2 instanceof Date && ob3 instanceof Date)
    {	int unit=((Number)obj).intValue();
        if(unit<0) return null;
        // The requested unit is kept so the raw difference can be rescaled after it is computed in
        // the mapped unit.
        int requested=unit;
        switch(unit)
        {   case 301:
                unit=14;
                break;
            case 302:
                unit=2;
                break;
        }
        int diff=DateConverter.timestampDiff(unit,(Date)ob2,(Date)ob3);
        if(unit==requested) return new Integer(diff);
        switch(requested)
        {   case 301:
                if(diff<2147483) return new Integer(diff*1000);
                return new Long(diff*1000L);
            case 302:
            {   int monthUnit=2;
                // Quarters are whole months divided by 3 with truncation, so 7 months give 2.
                return new Integer(diff/3);
            }
        }
    }
    return null;
  }

  private final static Object degrees(Object[] quest, int defaultValue, String coding)
       throws SQLException {
    Object obj = ColumnTypes.evaluate(quest[0], defaultValue, coding);
    if(obj instanceof Number)
        return new Double((((Number)obj).doubleValue() * 180.0) / Math.PI);
    return null;
  }

  public String toHashString()
  {
    // Hash form of formatCall; hashCode hashes this string.
    return formatCall(code,args,true);
  }

  private final static Object toLower(Object[] quest, int defaultValue,
      String coding)
      throws SQLException
  {
    Object obj = ColumnTypes.evaluate(quest[0], defaultValue, coding);
    if(obj instanceof byte[]) obj=new String((byte[])obj);
    // Lower-casing uses the default locale.
    if(obj instanceof String) return ((String)obj).toLowerCase();
    return null;
  }

  private final static Object radians(Object[] quest, int defaultValue, String coding)
       throws SQLException {
    Object obj = ColumnTypes.evaluate(quest[0], defaultValue, coding);
    if(obj instanceof Number)
        return new Double(((Number)obj).doubleValue() / 180.0 * Math.PI);
    return null;
  }

  public String toString()
  {
    return formatCall(code,args,false);
  }
  /** Converts the quest to string. */
  private final static String formatCall(int code, Object[] quest,
      boolean hashString)
  {
    switch (code)
    {
      case FN_COUNT:
        // A null first argument, which initArgs produces from a null argument, prints as COUNT(*).
        if (quest[0] == null) return "COUNT(*)";
        break;
      case FN_RECNO:
      case FN_DELETED:    
        // RECNO and DELETED print with empty parentheses unless they have exactly one argument.
        if(quest == null || quest.length != 1) return nameOf(code)+"()";
        break;
      case FN_MIN:
      case FN_MAX: 
        // The aggregate form of MIN and MAX prints only its real argument, hiding the null marker.
        if (quest.length == 2 && quest[1] == null) {
          return nameOf(code) + "(" + (hashString
              ? ColumnTypes.toHashString(quest[0]) : ColumnTypes.toSqlString(quest[0])) +
              ")";
        }
        break;
      case FN_IN:
      {
        // Prints as "x IN (a,b)", or "x NOT IN (a,b)" when the marker in slot 1 is set.
        return (hashString?ColumnTypes.toHashString(quest[0]):quest[0])+
          (quest[1]==null?"":" NOT")+" IN "+
          "("+joinArgs(quest, 2, quest.length-2, hashString) + ")";
      }
      case FN_BETWEEN:
      {	return (hashString?ColumnTypes.toHashString(quest[0]):quest[0])+
          (quest[1]==null?"":" NOT")+" BETWEEN "+
          (hashString?ColumnTypes.toHashString(quest[2]):quest[2])+
          " AND "+(hashString?ColumnTypes.toHashString(quest[3]):quest[3]);
      }
      case FN_LIKE: 
        // The pattern prints from the normalised character array built by createLike, so "a%%_b"
        // prints as 'a_%b'.
        return (hashString?ColumnTypes.toHashString(quest[0]):quest[0])+
          (quest[3]==null?"":" NOT")+" LIKE "+
          ColumnTypes.toSqlString(new String((char[])quest[1]))+
          (quest[4]==null?"":" {ESCAPE '"+quest[4]+"'}");
    }
    return nameOf(code)+"("+joinArgs(quest,0,quest==null?0:quest.length,
        hashString)+")"; 
  }

  private final static Object toUpper(Object[] quest, int defaultValue,
      String coding)
      throws SQLException
  {
    Object obj = ColumnTypes.evaluate(quest[0], defaultValue, coding);
    if(obj instanceof byte[]) obj=new String((byte[])obj);
    if(obj instanceof String) return ((String)obj).toUpperCase();
    return null;
  }

  private final static Object truncate(Object[] quest, int defaultValue, String coding)
       throws SQLException {
    // TRUNCATE cuts toward zero: TRUNCATE(1234.5678, 2) gives 1234.56, TRUNCATE(1299.0, -2) gives
    // Long 1200, and -1.7 with 0 digits gives -1.
    Object obj = ColumnTypes.evaluate(quest[0], defaultValue, coding);
    Object ob2 = ColumnTypes.evaluate(quest[1], defaultValue, coding);
    if ((obj instanceof Number) && (ob2 instanceof Number))
    {   int steps = ((Number)ob2).intValue();
        if((obj instanceof Double) || (obj instanceof BigInteger)
            || (obj instanceof BigDecimal))
        {
          double num = ((Number)obj).doubleValue();
          if(steps==0)
          {   return new Long((long)(num));
          }else if(steps<0)
          {   long rt=(long)Math.pow(10,-steps);
              return new Long(((long)num)/rt*rt);
          }else if(steps>0)
          {   long rt=(long)Math.pow(10,steps);
              return new Double(((double)((long)(num*rt)))/rt);
          }
        }else{
          // Non-double numbers use float and int arithmetic, so values past the int range are
          // clamped by the casts.
          float num = ((Number)obj).floatValue();
          if(steps==0)
          {   return new Float((int)(num));
          }else if(steps<0)
          {   int rt=(int)Math.pow(10,-steps);
              return new Integer(((int)num)/rt*rt);
          }else if(steps>0)
          {   int rt=(int)Math.pow(10,steps);
              return new Float((float)((int)(num*rt))/(float)rt);
          }
        }
    }
    return null;
  }

  /** Normalizes symbolic arguments and checks the argument count. */
  private final static void checkArgs(int fun, Object[] args)
     throws SQLException
  {
    // Symbolic names are rewritten in the caller's array before the count check. Matching is
    // case-sensitive, and a unit or type already given as a number prints as digits, matches no
    // name, and is rejected.
    switch(fun)
    {
            case FN_TIMESTAMPADD:
            case FN_TIMESTAMPDIFF:
              if(args!=null && args.length==3) {
                String tp= String.valueOf(args[0]);
                // Fractional seconds and quarters get 301 and 302, which timestampAdd and
                // timestampDiff remap; the other units get the numbers passed straight to
                // DateConverter.
                if(tp.equals("SQL_TSI_FRAC_SECOND")) 
                    args[0]=new Integer(301);
                else if(tp.equals("SQL_TSI_SECOND")) 
                    args[0]=new Integer(13);
                else if(tp.equals("SQL_TSI_MINUTE")) 
                    args[0]=new Integer(12);
                else if(tp.equals("SQL_TSI_HOUR")) 
                    args[0]=new Integer(11);
                else if(tp.equals("SQL_TSI_DAY")) 
                    args[0]=new Integer(5);
                else if(tp.equals("SQL_TSI_WEEK")) 
                    args[0]=new Integer(4);
                else if(tp.equals("SQL_TSI_MONTH")) 
                    args[0]=new Integer(2);
                else if(tp.equals("SQL_TSI_QUARTER")) 
                    args[0]=new Integer(302);
                else if(tp.equals("SQL_TSI_YEAR")) 
                    args[0]=new Integer(1);
               else throw new SQLException(
                 formatCall(fun,args,false)
                 +" has an unkown parameter "+args[0],
                 "Data exception",SQLState.C_Data_Exception);
              }
              break;
            case FN_CONVERT:
              if(args!=null && args.length==2) {
                String tp= String.valueOf(args[1]);
                if(tp.equals("SQL_BIGINT")) 
                    args[1]=new Integer(java.sql.Types.BIGINT);
                else if(tp.equals("SQL_BINARY")) 
                    args[1]=new Integer(java.sql.Types.BINARY);
                else if(tp.equals("SQL_BIT")) 
                    args[1]=new Integer(java.sql.Types.BIT);
                else if(tp.equals("SQL_CHAR")) 
                    args[1]=new Integer(java.sql.Types.CHAR);
                else if(tp.equals("SQL_TYPE_DATE")) 
                    args[1]=new Integer(java.sql.Types.DATE);
                else if(tp.equals("SQL_DECIMAL")) 
                    args[1]=new Integer(java.sql.Types.DECIMAL);
                else if(tp.equals("SQL_DOUBLE")) 
                    args[1]=new Integer(java.sql.Types.DOUBLE);
                else if(tp.equals("SQL_FLOAT")) 
                    args[1]=new Integer(java.sql.Types.FLOAT);
                else if(tp.equals("SQL_INTEGER")) 
                    args[1]=new Integer(java.sql.Types.INTEGER);
                else if(tp.equals("SQL_LONGVARBINARY")) 
                    args[1]=new Integer(java.sql.Types.LONGVARBINARY);
                else if(tp.equals("SQL_LONGVARCHAR")) 
                    args[1]=new Integer(java.sql.Types.LONGVARCHAR);
                else if(tp.equals("SQL_REAL")) 
                    args[1]=new Integer(java.sql.Types.REAL);
                else if(tp.equals("SQL_SMALLINT")) 
                    args[1]=new Integer(java.sql.Types.SMALLINT);
                else if(tp.equals("SQL_TYPE_TIME")) 
                    args[1]=new Integer(java.sql.Types.TIME);
                else if(tp.equals("SQL_TYPE_TIMESTAMP")) 
                    args[1]=new Integer(java.sql.Types.TIMESTAMP);
                else if(tp.equals("SQL_TINYINT")) 
                    args[1]=new Integer(java.sql.Types.TINYINT);
                else if(tp.equals("SQL_VARBINARY")) 
                    args[1]=new Integer(java.sql.Types.VARBINARY);
                else if(tp.equals("SQL_VARCHAR")) 
                    args[1]=new Integer(java.sql.Types.VARCHAR);
               else throw new SQLException(
                 formatCall(fun,args,false)
                 +" has an unkown parameter "+args[1],
                 "Data exception",SQLState.C_Data_Exception);
              }
              break;
    }
    // A null argument array is accepted only for these codes.
    if(args==null)
    {   switch(fun)
        {   case FN_PI: case FN_RAND: case FN_CURDATE: case FN_CURTIME:
            case FN_NOW: case FN_RECNO: case FN_USER: case FN_DELETED:
              return;
        }
    }else if(args.length==1)
    {   switch(fun)
        {   case FN_ABS: case FN_ACOS: case FN_ASIN: case FN_ATAN:
            case FN_CEILING: case FN_COS: case FN_COT: case FN_DEGREES:
            case FN_EXP: case FN_FLOOR: case FN_LOG: case FN_LOG10:
            case FN_RADIANS: case FN_RAND: case FN_SIGN: case FN_SIN:
            case FN_SQRT: case FN_TAN: case FN_ASCII: case FN_CHAR:
            case FN_LCASE: case FN_LENGTH: case FN_LTRIM: case FN_RTRIM:
            case FN_SOUNDEX: case FN_SPACE: case FN_UCASE: case FN_DAYNAME:
            case FN_DAYOFMONTH: case FN_DAYOFWEEK: case FN_DAYOFYEAR:
            case FN_HOUR: case FN_MINUTE: case FN_MONTH: case FN_MONTHNAME:
            case FN_QUARTER: case FN_SECOND: case FN_WEEK: case FN_YEAR:
            case FN_STR: case FN_AVG: case FN_COUNT: case FN_SUM:
            case FN_RECNO: case FN_LOWER: case FN_UPPER: case FN_DTOS:
            case FN_ALLTRIM: case FN_DTOC: case FN_DELETED: case FN_SYS:
            case FN_TTOC: case FN_TTOD: case FN_DTOT:
              return;
        }
    }else if(args.length==2)
    {   switch(fun)
        {   case FN_MAX: case FN_MIN: case FN_ATAN2: case FN_MOD:
            case FN_POWER: case FN_ROUND: case FN_TRUNCATE: case FN_CONCAT:
            case FN_DIFFERENCE: case FN_LEFT: case FN_REPEAT: case FN_RIGHT:
            case FN_SUBSTRING: case FN_STR: case FN_DTOC: case FN_SUBSTR:
            case FN_SYS: case FN_CONVERT: case FN_TTOC:
              return;
        }
    }else{
      if(args.length==3)
      {   switch(fun)
          {   case FN_LOCATE: case FN_REPLACE: case FN_SUBSTRING:
              case FN_TIMESTAMPADD: case FN_TIMESTAMPDIFF: case FN_STR:
              case FN_CHRTRAN: case FN_SUBSTR: case FN_IIF:
                return;
          }
      }else if(args.length==4)
      {   if(fun==FN_INSERT) return;
      }
      // Any count of three or more is also accepted for MAX and MIN. IN, BETWEEN and LIKE appear
      // in none of these lists, so they cannot pass this check.
      switch(fun)
      {   case FN_MAX: case FN_MIN:
            return;
      }
    }
    // Any other combination of code and count is rejected with the call printed in the message.
    throw new SQLException(formatCall(fun,args,false)+" has an error parameter list",
      "Data exception",SQLState.C_Data_Exception);
  }

  private void writeState(java.io.ObjectOutputStream out)
      throws java.io.IOException
  {
    out.writeInt(code);
    int len=args==null?0:args.length;
    switch(code)
    {   case FN_DELETED:
        case FN_RECNO:
            // RECNO and DELETED are written with no arguments unless they hold exactly one, so
            // their two row slots are not stored.
            if(args.length!=1) len=0;
    }
    out.writeInt(len);
    for(int i=0;i<len;i++)
    {   if(args[i]==null)
          out.writeObject(null);
        else if(args[i] instanceof Serializable)
            out.writeObject(args[i]);
        else out.writeObject(args[i].toString());
    }
  }

}
