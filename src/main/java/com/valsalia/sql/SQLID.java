/*
 * Maps SQL grammar type symbols from SymbolID to JDBC type codes and defines the internal key,
 * token and option codes that the rest of the package shares. getId is the only logic: a switch
 * over compile-time SymbolID constants that returns a boxed code, with UNKNOWN for any symbol it
 * does not list.
 */
package com.valsalia.sql;

public final class SQLID {
   /**
    * Sentinel that getId returns, boxed, for any symbol without a mapping; for example OTHER (68)
    * or NAME (77) both yield -1.
    */
   public static final int    UNKNOWN   =-1;

   /**
    * Package-private token codes 1 to 8; values here need not match SymbolID, since getId switches
    * on SymbolID values, not on these.
    */
   static final int      CASE_TOKEN                                   = 1;
   static final int      FOR_TOKEN                                    = 2;
   static final int      NEW_TOKEN                                    = 3;
   static final int      DO_TOKEN                                     = 4;
   static final int      NULL_TOKEN                                   = 5;
   static final int      SWITCH_TOKEN                                 = 6;
   static final int      ENUM_TOKEN                                   = 7;
   static final int      LONG_TOKEN                                   = 8;
   /**
    * The key codes from 101 to 113 mix column, table and list keys with more package-private token
    * codes in one numeric run.
    */
   static final int      COLUMN_NAME_KEY                              = 101;
   /**
    * This code is public, unlike the neighbouring token codes, so code outside com.valsalia.sql can
    * use it.
    */
   public static final int     TABLE_NAME_KEY                               = 102;
   static final int      VOID_TOKEN                                   = 103;
   static final int      CHAR_TOKEN                                   = 104;
   static final int      BYTE_TOKEN                                   = 105;
   static final int      IF_TOKEN                                     = 106;
   public static final int     COLUMN_DEFINITION_LIST_KEY                   = 107;
   static final int      INT_TOKEN                                    = 108;
   static final int      COLUMN_TYPE_KEY                              = 109;
   static final int      PRIMARY_KEY_LIST_KEY                         = 110;
   static final int      TRY_TOKEN                                    = 111;
   static final int      ELSE_TOKEN                                   = 112;
   static final int      GOTO_TOKEN                                   = 113;
   /**
    * Public option codes for column definitions, in their own 150 range, apart from the key codes.
    */
   public static final int     DEFAULT_OPTION                               = 150;
   public static final int     NULL_CONSTRAINT                              = 151;
   public static final int     UNIQUE_SPECIFICATION                         = 152;
   public static final int     REVERSE_STRING_EQUAL                         = 201;
   public static final int     INDEX_NAME_LIST_KEY                          = 401;
   public static final int     INDEX_FILE_NAME_KEY                          = 402;
   public static final int     INDEX_EXPRESSION_LIST_KEY                    = 403;
   public static final int     INDEX_UNIQUE_ALL_KEY                         = 404;
   /**
    * The 301 to 302 group is declared after the 401 group, so source order is not numeric order.
    */
   public static final int     SQL_TSI_FRAC_SECOND                          = 301;
   public static final int     SQL_TSI_QUARTER                              = 302;
   public static final int     IS_NULL                                      = 501;
   public static final int     IS_NOT_NULL                                  = 502;
   public static final int     RTRIM_CHAR                                   = 601;
   public static final int     XBASE_CHAR_COMPATIBLE                        = 602;
   
   // Maps a type symbol of the SQL grammar to its JDBC type code.
   protected final static Integer getId(int token) { switch (token) {
      // Each case label must be a compile-time constant, which the SymbolID fields are; the result
      // is a new Integer on every call, so callers should compare with equals or intValue rather
      // than ==.
      case SymbolID.CHARACTER:
         return new Integer(java.sql.Types.CHAR);
      case SymbolID.DECIMAL:
         return new Integer(java.sql.Types.DECIMAL);
      case SymbolID.INTEGER:
         return new Integer(java.sql.Types.INTEGER);
      case SymbolID.VARCHAR:
         return new Integer(java.sql.Types.VARCHAR);
      case SymbolID.BIT:
         return new Integer(java.sql.Types.BIT);
      case SymbolID.NUMERIC:
         return new Integer(java.sql.Types.NUMERIC);
      case SymbolID.SMALLINT:
         return new Integer(java.sql.Types.SMALLINT);
      case SymbolID.FLOAT:
         return new Integer(java.sql.Types.FLOAT);
      case SymbolID.REAL:
         return new Integer(java.sql.Types.REAL);
      case SymbolID.DOUBLE:
         return new Integer(java.sql.Types.DOUBLE);
      case SymbolID.BOOLEAN:
         // BOOLEAN maps to a literal number, not a named java.sql.Types constant, so a caller that
         // checks the result against the Types constants will not match it.
         return new Integer(8064);
      case SymbolID.DATE:
         return new Integer(java.sql.Types.DATE);
      case SymbolID.TIME:
         return new Integer(java.sql.Types.TIME);
      case SymbolID.TIMESTAMP:
         return new Integer(java.sql.Types.TIMESTAMP);
      case SymbolID.JAVA_OBJECT:
         return new Integer(java.sql.Types.JAVA_OBJECT);
      case SymbolID.CLOB:
         return new Integer(java.sql.Types.CLOB);
      case SymbolID.BLOB:
         return new Integer(java.sql.Types.BLOB);
      default:
         // Covers OTHER and every non-type symbol, such as COMMA or SELECT, so callers must check
         // for UNKNOWN before using the result as a JDBC type.
         return new Integer(UNKNOWN);
      }
   }
}
