package com.valsalia.sql;

/**
 * This class contains definitions of common constant int in SQL error codes.
 *
 * For example:<pre>
 *
 *    } catch (SQLException e) {
 *       switch(e.getErrorCode()){
 *       case SQLState.<i>Common constant int error names</i>:
 *       ...
 *
 * or :
 *
 *   } catch (SQLException e) {
 *     if (e.getSQLState()==SQLState.<i>Common constant string error names</i>) {
 *          ...
 * </pre>
 */


public final class SQLState {
   /* Class codes */

   public static final int C00000 = 0x00000;
   /* "Successful completion" */
   public static final String S00000 = "Successful completion";

   /* Class 01 - SQL WARNING */
   public static final int C01000 = 0x01000;
   /* "Warning" */
   public static final String S01000 = "Warning";

   /**
    * Each int code is the state written as a hex literal, so its hex digits read as the state. For
    * example, 0x01001 is 4097 in decimal, and Integer.toHexString gives 1001 with the leading zero
    * dropped. Pad to five digits when turning a code back into text.
    */
   public static final int C01001 = 0x01001;
   /* "Cursor operation conflict" Cursor operation conflict */
   public static final String S01001 = "Cursor operation conflict";
   public static final int C01002 = 0x01002;
   /* "Disconnect error" */
   public static final String S01002 = "Disconnect error";
   public static final int C01003 = 0x01003;
   /* "NULL value eliminated in set function" */
   public static final String S01003 = "NULL value eliminated in set function";
   /**
    * S01004 has the same text as S22001. When the two must be told apart, match on the int code,
    * 0x01004 against 0x22001.
    */
   public static final int C01004 = 0x01004;
   /* "String data, right truncated" */
   public static final String S01004 = "String data, right truncated";
   public static final int C01005 = 0x01005;
   /* "Insufficient item descriptor areas" */
   public static final String S01005 = "Insufficient item descriptor areas";
   public static final int C01006 = 0x01006;
   /* "Privilege not revoked" */
   public static final String S01006 = "Privilege not revoked";
   public static final int C01007 = 0x01007;
   /* "Privilege not granted" */
   public static final String S01007 = "Privilege not granted";
   public static final int C01008 = 0x01008;
   /* "Implicit zero-bit padding" */
   public static final String S01008 = "Implicit zero-bit padding";
   public static final int C01009 = 0x01009;
   /* "Search condition too long for info schema" */
   public static final String S01009 = "Search condition too long for info schema";
   /**
    * 0x0100A ends in the hex digit A, so C0100A is 4106, directly after C01009 at 4105.
    */
   public static final int C0100A = 0x0100A;
   /* "Query expression too long for info schema" */
   public static final String S0100A = "Query expression too long for info schema";
   /* Class 02 - SQL NO ROWS */
   public static final int C_No_Data = 0x02000;
   /* "No data" */
   public static final String S_No_Data = "No data";

   /* Class 07 - DYNAMIC SQL ERROR */
   public static final int C07000 = 0x07000;
   /* "Dynamic SQL error" */
   public static final String S07000 = "Dynamic SQL error";

   /**
    * Named codes keep the hex pattern of their class, so 0x07001 is state 07001.
    */
   public static final int C_Unmatched_Parameter = 0x07001;
   /* "Using clause does not match parameter specs" */
   public static final String S_Unmatched_Parameter = "Using clause does not match parameter specs";
   public static final int C07002 = 0x07002;
   /* "Using clause does not match target specs" */
   public static final String S07002 = "Using clause does not match target specs";
   public static final int C07003 = 0x07003;
   /* "Cursor specification cannot be executed" */
   public static final String S07003 = "Cursor specification cannot be executed";
   public static final int C07004 = 0x07004;
   /* "Using clause required for dynamic parameters" */
   public static final String S07004 = "Using clause required for dynamic parameters";
   public static final int C07005 = 0x07005;
   /* "Prepared statement not a cursor-specification" */
   public static final String S07005 = "Prepared statement not a cursor-specification";
   public static final int C07006 = 0x07006;
   /* "Restricted data type attribute violation" */
   public static final String S07006 = "Restricted data type attribute violation";
   public static final int C07007 = 0x07007;
   /* "Using clause required for result fields" */
   public static final String S07007 = "Using clause required for result fields";
   public static final int C07008 = 0x07008;
   /* "Invalid descriptor count" */
   public static final String S07008 = "Invalid descriptor count";
   public static final int C07009 = 0x07009;
   /* "Invalid descriptor index" */
   public static final String S07009 = "Invalid descriptor index";
   /* class 08 - CONNECTION ERROR */
   public static final int C_Connection_Exception = 0x08000;
   /* "Connection exception" */
   public static final String S_Connection_Exception = "Connection exception";
   public static final int C08001 = 0x08001;
   /* "Client unable to establish connection" */
   public static final String S08001 = "Client unable to establish connection";
   public static final int C08002 = 0x08002;
   /* "Connection name in use" */
   public static final String S08002 = "Connection name in use";
   public static final int C08003 = 0x08003;
   /* "Connection does not exist" */
   public static final String S08003 = "Connection does not exist";
   public static final int C08004 = 0x08004;
   /* "Server rejected the connection" */
   public static final String S08004 = "Server rejected the connection";
   public static final int C_Connection_IS_CLOSED= 0x08005;
   /* "Connection has been closed" */
   public static final String S_Connection_IS_CLOSED= "Connection has been closed";
   public static final int C08006 = 0x08006;
   /* "Connection failure" */
   public static final String S08006 = "Connection failure";
   public static final int C08007 = 0x08007;
   /* "Connection failure during transaction" */
   public static final String S08007 = "Connection failure during transaction";
   /* Class 0A - UNSUPPORTED */
   public static final int C0A000 = 0x0A000;
   /* "Feature not supported" */
   public static final String S0A000 = "Feature not supported";
   public static final int C0A001 = 0x0A001;
   /* "Multiple server transactions" */
   public static final String S0A001 = "Multiple server transactions";
   /* class 21 - CARDINALITY VIOLATION */
   public static final int C21000 = 0x21000;
   /* "Cardinality violation" */
   public static final String S21000 = "Cardinality violation";
   /* Class 22 - DATA EXCEPTION */
   public static final int C_Data_Exception = 0x22000;
   /* "Data exception" */
   public static final String S_Data_Exception = "Data exception";
   /**
    * Class 22 skips states that have no constant here, such as 22004, 22006 and 22010, so these
    * ints are not consecutive.
    */
   public static final int C22001 = 0x22001;
   /* "String data, right truncated" */
   public static final String S22001 = "String data, right truncated";
   public static final int C22002 = 0x22002;
   /* "Indicator variable required but not supplied" */
   public static final String S22002 = "Indicator variable required but not supplied";
   public static final int C22003 = 0x22003;
   /* "Numeric value out of range" */
   public static final String S22003 = "Numeric value out of range";
   public static final int C22005 = 0x22005;
   /* "Error in assignment" */
   public static final String S22005 = "Error in assignment";
   /**
    * The message ends in a space, as do S22026 and S82111. Exact string comparisons must include
    * that space.
    */
   public static final int C22007 = 0x22007;
   /* "Invalid datetime format " */
   public static final String S22007 = "Invalid datetime format ";
   public static final int C22008 = 0x22008;
   /* "Datetime field overflow" */
   public static final String S22008 = "Datetime field overflow";
   public static final int C22009 = 0x22009;
   /* "Invalid time zone displacement value" */
   public static final String S22009 = "Invalid time zone displacement value";
   public static final int C22011 = 0x22011;
   /* "Substring error" */
   public static final String S22011 = "Substring error";
   public static final int C22012 = 0x22012;
   /* "Division by zero" */
   public static final String S22012 = "Division by zero";
   public static final int C22015 = 0x22015;
   /* "Interval field overflow" */
   public static final String S22015 = "Interval field overflow";
   public static final int C22018 = 0x22018;
   /* "Invalid character value for cast specification" */
   public static final String S22018 = "Invalid character value for cast specification";
   public static final int C_Invalid_Escape_Character = 0x22019;
   /* "Invalid escape character" */
   public static final String S_Invalid_Escape_Character = "Invalid escape character";
   public static final int C22021 = 0x22021;
   /* "Character not in repertoire" */
   public static final String S22021 = "Character not in repertoire";
   public static final int C22022 = 0x22022;
   /* "Indicator overflow" */
   public static final String S22022 = "Indicator overflow";
   public static final int C_Invalid_Parameter_Value = 0x22023;
   /* "Invalid parameter value" */
   public static final String S_Invalid_Parameter_Value = "Invalid parameter value";
   public static final int C22024 = 0x22024;
   /* "Unterminated C string" */
   public static final String S22024 = "Unterminated C string";
   public static final int C22025 = 0x22025;
   /* "Invalid escape sequence" */
   public static final String S22025 = "Invalid escape sequence";
   public static final int C22026 = 0x22026;
   /* "String data, length mismatch " */
   public static final String S22026 = "String data, length mismatch ";
   public static final int C22027 = 0x22027;
   /* "Trim error" */
   public static final String S22027 = "Trim error";
   /* class 23 - CONSTRAINT VIOLATION */
   public static final int C_Integrity_Constraint_Violation = 0x23000;
   /* "Integrity constraint violation" */
   public static final String S_Integrity_Constraint_Violation = "Integrity constraint violation";
   /* Class 24 - INVALID CURSOR STATE */
   public static final int C_Invalid_Cursor_State = 0x24000;
   /* "Invalid cursor state" */
   public static final String S_Invalid_Cursor_State = "Invalid cursor state";
   /* Class 25 - INVALID TRANSACTION STATE */
   public static final int C25000 = 0x25000;
   /* "Invalid transaction state" */
   public static final String S25000 = "Invalid transaction state";
   /* Class 26 - INVALID SQL STATEMENT NAME */
   public static final int C_Invalid_SQL_Statement_Name = 0x26000;
   /* "Invalid SQL statement name" */
   public static final String S_Invalid_SQL_Statement_Name = "Invalid SQL statement name";
   /* Class 27 - TRIGGERED DATA CHANGE VIOLATION */
   public static final int C27000 = 0x27000;
   /* "Triggered data change violation" */
   public static final String S27000 = "Triggered data change violation";
   /* Class 28 - INVALID AUTHORIZATION SPECIFICATION */
   public static final int C28000 = 0x28000;
   /* "Invalid authorization specification" */
   public static final String S28000 = "Invalid authorization specification";
   /* Class 2A - SYNTAX ERROR OR ACCESS RULE VIOLATION */
   public static final int C_Direct_SQL_Syntax_Error = 0x2A000;
   /* "Direct SQL syntax error or access rule violation" */
   public static final String S_Direct_SQL_Syntax_Error = "Direct SQL syntax error or access rule violation";
   /* Class 2B - DEPENDENT PRIVILEGE DESCRIPTORS STILL EXIST */
   public static final int C2B000 = 0x2B000;
   /* "Dependent privilege descriptors still exist" */
   public static final String S2B000 = "Dependent privilege descriptors still exist";
   /* Class 2C - INVALID CHARACTER SET NAME */
   public static final int C2C000 = 0x2C000;
   /* "Invalid character set name" */
   public static final String S2C000 = "Invalid character set name";
   /* Class 2D - INVALID TRANSACTION TERMINATION */
   public static final int C2D000 = 0x2D000;
   /* "Invalid transaction termination" */
   public static final String S2D000 = "Invalid transaction termination";
   /* Class 2E - INVALID CONNECTION NAME */
   public static final int C_Invalid_Connection_Name = 0x2E000;
   /* "Invalid connection name" */
   public static final String S_Invalid_Connection_Name = "Invalid connection name";
   /* Class 34 - INVALID CURSOR NAME */
   public static final int C_Invalid_Cursor_Name = 0x34000;
   /* "Invalid cursor name" */
   public static final String S_Invalid_Cursor_Name = "Invalid cursor name";
   /* Class 3C - DUPLICATE CURSOR NAME */
   public static final int C_DuplicateCursor_Name = 0x3C000;
   /* "Duplicate cursor name" */
   public static final String S_DuplicateCursor_Name = "Duplicate cursor name";
   
   /**
    * This code shares the 0x34 prefix of class 34. Table.getValue passes it as the vendor code and
    * S_Invalid_Column_Name as the SQLState argument. So getSQLState() returns this message text,
    * and getErrorCode() returns 0x34101 (213249).
    */
   public static final int C_Invalid_Column_Name = 0x34101;
   /* "Invalid column name" */
   public static final String S_Invalid_Column_Name = "Invalid column name";
   
   /**
    * Keep the name as spelled, because renaming a public constant breaks every class compiled
    * against it.
    */
   public static final int C_Invalid_variableariable_Name = 0x34102;
   /* "Invalid variable name" */
   public static final String S_Invalid_variableariable_Name = "Invalid variable name";
   /* Class 3D - INVALID CATALOG NAME */
   public static final int C3D000 = 0x3D000;
   /* "Invalid catalog name" */
   public static final String S3D000 = "Invalid catalog name";
   /* Class 3F - INVALID SCHEMA NAME */
   public static final int C3F000 = 0x3F000;
   /* "Invalid schema name" */
   public static final String S3F000 = "Invalid schema name";
   /* Class 40 - TRANSACTION ROLLBACK */
   public static final int C_Transaction_Rollback = 0x40000;
   /* "Transaction rollback" */
   public static final String S_Transaction_Rollback = "Transaction rollback";
   public static final int C40001 = 0x40001;
   /* "Serialization failure" */
   public static final String S40001 = "Serialization failure";
   /**
    * This has the same text as S_Integrity_Constraint_Violation. Only the codes, 0x40002 and
    * 0x23000, distinguish the two.
    */
   public static final int C40002 = 0x40002;
   /* "Integrity constraint violation" */
   public static final String S40002 = "Integrity constraint violation";
   public static final int C40003 = 0x40003;
   /* "Statement completion unknown" */
   public static final String S40003 = "Statement completion unknown";
   /* Class 42 - SYNTAX ERROR OR ACCESS VIOLATION */
   public static final int C_Syntax_Error_or_Access_Violation = 0x42000;
   /* "Syntax error or access violation" */
   public static final String S_Syntax_Error_or_Access_Violation = "Syntax error or access violation";
   /**
    * This has the same text as S_Syntax_Error_or_Access_Violation. The codes 0x42001 and 0x42000
    * are the only difference.
    */
   public static final int C_Syntax_Error = 0x42001;
   /* "Syntax error or access violation" */
   public static final String S_Syntax_Error = "Syntax error or access violation";
   public static final int C_Access_Violation = 0x42002;
   /* "Access violation" */
   public static final String S_Access_Violation = "Access violation";
   /* Class 44 - WITH CHECK OPTION VIOLATION */
   public static final int C44000 = 0x44000;
   /* "With check option violation" */
   public static final String S44000 = "With check option violation";
   
   /**
    * This sorts inside class 42 because its hex digits begin with 42. 0x42F11 is 274193, above
    * 0x42002 (270338) and below 0x44000 (278528).
    */
   public static final int C_Index_Already_Exists = 0x42F11;
   /* "Index already exists" */
   public static final String S_Index_Already_Exists = "Index already exists";
   
   /* Class 60 - SYSTEM ERRORS */
   public static final int C_System_Errors = 0x60000;
   /* "System errors" */
   public static final String S_System_Errors = "System errors";
   /* Class 61 - RESOURCE ERROR */
   public static final int C61000 = 0x61000;
   /* "Resource error" */
   public static final String S61000 = "Resource error";
   /* Class 62 - MULTI-THREADED SERVER AND DETACHED PROCESS ERRORS */
   public static final int C62000 = 0x62000;
   /* "Multi-threaded server and detached process errors" */
   public static final String S62000 = "Multi-threaded server and detached process errors";
   /* Class 64 - CONTROL FILE, DATABASE FILE, AND REDO FILE ERRORS;
      ARCHIVAL AND MEDIA RECOVERY ERRORS */
   public static final int C64000 = 0x64000;
   /* "Control file, database file, and redo file errors; archival and media recovery errors" */
   public static final String S64000 = "Control file, database file, and redo file errors; archival and media recovery errors";

   /* Class 67 - LICENSING ERRORS */
   public static final int C67000 = 0x67000;
   /* "Licensing errors" */
   public static final String S67000 = "Licensing errors";
   /* Class 82 - INTERNAL ERRORS */
   public static final int C82100 = 0x82100;
   /* "Out of memory (could not allocate)" */
   public static final String S82100 = "Out of memory (could not allocate)";
   public static final int C82101 = 0x82101;
   /* "Inconsistent cursor cache: unit cursor/global cursor mismatch" */
   public static final String S82101 = "Inconsistent cursor cache: unit cursor/global cursor mismatch";
   public static final int C82102 = 0x82102;
   /* "Inconsistent cursor cache: no global cursor entry" */
   public static final String S82102 = "Inconsistent cursor cache: no global cursor entry";
   public static final int C82103 = 0x82103;
   /* "Inconsistent cursor cache: out of range cursor cache reference" */
   public static final String S82103 = "Inconsistent cursor cache: out of range cursor cache reference";
   public static final int C82104 = 0x82104;
   /* "Inconsistent host cache: no cursor cache available" */
   public static final String S82104 = "Inconsistent host cache: no cursor cache available";
   public static final int C82105 = 0x82105;
   /* "Inconsistent cursor cache: global cursor not found" */
   public static final String S82105 = "Inconsistent cursor cache: global cursor not found";
   public static final int C82106 = 0x82106;
   /* "Inconsistent cursor cache: invalid Oracle cursor number" */
   public static final String S82106 = "Inconsistent cursor cache: invalid Oracle cursor number";
   public static final int C82107 = 0x82107;
   /* "Program too old for runtime library" */
   public static final String S82107 = "Program too old for runtime library";
   public static final int C82108 = 0x82108;
   /* "Invalid descriptor passed to runtime library" */
   public static final String S82108 = "Invalid descriptor passed to runtime library";
   public static final int C82109 = 0x82109;
   /* "Inconsistent host cache: host reference is out of range" */
   public static final String S82109 = "Inconsistent host cache: host reference is out of range";
   /**
    * These codes read 82100 to 82122, but in hex they are not a run of integers. 0x82110 minus
    * 0x82109 is 7, because 0x8210A to 0x8210F are skipped, so do not step through them by adding
    * one.
    */
   public static final int C82110 = 0x82110;
   /* "Inconsistent host cache: invalid host cache entry type" */
   public static final String S82110 = "Inconsistent host cache: invalid host cache entry type";
   public static final int C82111 = 0x82111;
   /* "Heap consistency error " */
   public static final String S82111 = "Heap consistency error ";
   public static final int C82112 = 0x82112;
   /* "Unable to open message file" */
   public static final String S82112 = "Unable to open message file";
   public static final int C82113 = 0x82113;
   /* "Code generation internal consistency failed" */
   public static final String S82113 = "Code generation internal consistency failed";
   public static final int C82114 = 0x82114;
   /* "Reentrant code generator gave invalid context" */
   public static final String S82114 = "Reentrant code generator gave invalid context";
   public static final int C82115 = 0x82115;
   /* "Invalid hstdef argument" */
   public static final String S82115 = "Invalid hstdef argument";
   public static final int C82116 = 0x82116;
   /* "First and second arguments to sqlrcn both null" */
   public static final String S82116 = "First and second arguments to sqlrcn both null";
   public static final int C82117 = 0x82117;
   /* "Invalid OPEN or PREPARE for this connection" */
   public static final String S82117 = "Invalid OPEN or PREPARE for this connection";
   public static final int C82118 = 0x82118;
   /* "Application context not found" */
   public static final String S82118 = "Application context not found";
   public static final int C82119 = 0x82119;
   /* "Connect error; can't get error text" */
   public static final String S82119 = "Connect error; can't get error text";
   public static final int C82120 = 0x82120;
   /* "Precompiler/SQLLIB version mismatch" */
   public static final String S82120 = "Precompiler/SQLLIB version mismatch";
   public static final int C82121 = 0x82121;
   /* "Fetched number of bytes is odd" */
   public static final String S82121 = "Fetched number of bytes is odd";
   public static final int C82122 = 0x82122;
   /* "EXEC TOOLS interface is not available" */
   public static final String S82122 = "EXEC TOOLS interface is not available";
   /* Class 90 - DEBUG EVENTS */
   public static final int C90000 = 0x90000;
   /* "Debug events" */
   public static final String S90000 = "Debug events";

   /* End of class codes */

   /* Subclass codes */
   public static final int C_Remote_Database_Access = 0xA0100;
   /* "Remote database access" */
   public static final String S_Remote_Database_Access = "Remote database access";

   /* End of subclass codes */
   public static final int C_Timeout_Expired = 0xB0100;
   /**
    * The remote access, timeout and code page codes start with the hex digits A, B and C, outside
    * the state classes above. For example, 0xB0100 is 721152.
    */
   public static final String S_Timeout_Expired = "Timeout expired";
   public static final int C_Unkown_CodePageID = 0xC0100;
   public static final String S_Unkown_CodePageID = "Unknown CodePageID";
   /**
    * The catch-all is not the largest code: 0x99999 is 629145, while 0xA0100, 0xB0100 and 0xC0100
    * are 655616, 721152 and 786688. Do not use it as an upper bound.
    */
   public static final int C_OTHER_ERRORS = 0x99999;
   /**
    * Like the other S constants, this is message text, not a five-character SQLSTATE.
    */
   public static final String S_OTHER_ERRORS = "Catch all others";
}
