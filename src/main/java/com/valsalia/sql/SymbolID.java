/*
 * Assigns each terminal symbol of the SQL grammar a distinct int, from EOF at 0 through
 * EXPRESSION_START at 93, with no gaps in between. The class carries no state or methods. Its
 * values are read as switch labels elsewhere, for example by SQLID.getId over the type-symbol
 * range.
 */
package com.valsalia.sql;

/**
 * Parser symbol numbers. These are compile-time constants, so readers such as SQLID.getId
 * inline the values, and changing one means recompiling every class that uses it.
 */
public class SymbolID extends Object {
   /**
    * EOF and error take 0 and 1. Every value must stay unique, because getId switches on
    * them and duplicate case labels will not compile.
    */
   public static final int EOF                                  = 0;
   public static final int error                                = 1;
   /**
    * Punctuation and arithmetic symbols take 2 to 14.
    */
   public static final int COMMA                                = 2;
   public static final int LPAREN                               = 3;
   public static final int RPAREN                               = 4;
   public static final int LCURLY_BRACE                         = 5;
   public static final int RCURLY_BRACE                         = 6;
   public static final int ASTERISK                             = 7;
   public static final int PERIOD                               = 8;
   public static final int PLUS                                 = 9;
   public static final int MINUS                                = 10;
   public static final int DIVIDE                               = 11;
   public static final int MOD                                  = 12;
   /**
    * UPLUS and UMINUS are separate numbers from PLUS and MINUS, so a sign and a binary operator
    * get different symbols.
    */
   public static final int UPLUS                                = 13;
   public static final int UMINUS                               = 14;
   /**
    * Comparison operators take 15 to 21; EXACT_EQUAL is a separate symbol from EQUAL.
    */
   public static final int EQUAL                                = 15;
   public static final int GREATER_THAN                         = 16;
   public static final int LESS_THAN                            = 17;
   public static final int GREATER_THAN_OR_EQUAL                = 18;
   public static final int LESS_THAN_OR_EQUAL                   = 19;
   public static final int NOT_EQUAL                            = 20;
   public static final int EXACT_EQUAL                          = 21;
   /**
    * IN, BETWEEN and LIKE take 22 to 24.
    */
   public static final int IN                                   = 22;
   public static final int BETWEEN                              = 23;
   public static final int LIKE                                 = 24;
   /**
    * Join keywords take 25 to 30.
    */
   public static final int JOIN                                 = 25;
   public static final int INNER                                = 26;
   public static final int LEFT                                 = 27;
   public static final int RIGHT                                = 28;
   public static final int FULL                                 = 29;
   public static final int OUTER                                = 30;
   /**
    * Logical connectives and IS take 31 to 34.
    */
   public static final int AND                                  = 31;
   public static final int OR                                   = 32;
   public static final int NOT                                  = 33;
   public static final int IS                                   = 34;
   /**
    * Statement verbs take 35 to 40; the blank line after DROP does not break the numbering, and
    * VALUES continues at 41.
    */
   public static final int INSERT                               = 35;
   public static final int SELECT                               = 36;
   public static final int UPDATE                               = 37;
   public static final int DELETE                               = 38;
   public static final int CREATE                               = 39;
   public static final int DROP                                 = 40;

   /**
    * Clause and ordering keywords take 41 to 53, ending just before the type range starts at 54.
    */
   public static final int VALUES                               = 41;
   public static final int TABLE                                = 42;
   public static final int INTO                                 = 43;
   public static final int FROM                                 = 44;
   public static final int WHERE                                = 45;
   public static final int SET                                  = 46;
   public static final int ORDER                                = 47;
   public static final int GROUP                                = 48;
   public static final int AS                                   = 49;
   public static final int BY                                   = 50;
   public static final int ASC                                  = 51;
   public static final int DESC                                 = 52;
   public static final int DISTINCT                             = 53;
   /**
    * Type symbols run without gaps from CHARACTER (54) to BLOB (71). SQLID.getId maps every
    * one of them except OTHER.
    */
   public static final int CHARACTER                            = 54;
   public static final int DECIMAL                              = 55;
   public static final int INTEGER                              = 56;
   public static final int VARCHAR                              = 57;
   public static final int BIT                                  = 58;
   public static final int NUMERIC                              = 59;

   public static final int SMALLINT                             = 60;
   public static final int FLOAT                                = 61;
   public static final int REAL                                 = 62;
   public static final int DOUBLE                               = 63;

   /**
    * BOOLEAN is a type symbol like its neighbours, but getId maps it to a literal code instead of
    * a java.sql.Types constant.
    */
   public static final int BOOLEAN                              = 64;
   public static final int DATE                                 = 65;
   public static final int TIME                                 = 66;
   public static final int TIMESTAMP                            = 67;
   /**
    * OTHER has no case in getId and maps to SQLID.UNKNOWN.
    */
   public static final int OTHER                                = 68;

   /**
    * JAVA_OBJECT, CLOB and BLOB close the type range at 69 to 71, right after the unmapped OTHER.
    */
   public static final int JAVA_OBJECT                          = 69;

   public static final int CLOB                                 = 70;
   public static final int BLOB                                 = 71;
   /**
    * Literal and value symbols take 72 to 79, starting just past the type range, so none of them
    * hits a getId case.
    */
   public static final int TRUE                                 = 72;
   public static final int FALSE                                = 73;
   public static final int NULL                                 = 74;
   public static final int STRING                               = 75;
   public static final int INTEGER_NUMBER                       = 76;
   public static final int NAME                                 = 77;
   public static final int CONSTANT                             = 78;
   public static final int QUESTION_MARK                        = 79;
   /**
    * Constraint and index keywords take 80 to 86.
    */
   public static final int DEFAULT                              = 80;
   public static final int UNIQUE                               = 81;
   public static final int PRIMARY                              = 82;
   public static final int KEY                                  = 83;
   public static final int REFERENCES                           = 84;
   public static final int CHECK                                = 85;

   public static final int INDEX                                = 86;

   /**
    * The remaining keywords and BACKSLASH take 87 to 92, just before EXPRESSION_START.
    */
   public static final int ALL                                  = 87;
   public static final int OF                                   = 88;
   public static final int ON                                   = 89;
   public static final int FOR                                  = 90;
   public static final int AT2                                  = 91;

   public static final int BACKSLASH                            = 92;
   /**
    * Emitted only by the Lexer in expression mode, for Parser.getExpression.
    */
   public static final int EXPRESSION_START                     = 93;
}
