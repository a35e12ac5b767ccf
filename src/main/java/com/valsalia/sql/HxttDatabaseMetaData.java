/*
 * Implements JDBC DatabaseMetaData in one of two modes, picked by the constructor used. When a
 * remote stub is given, each method that has a counterpart in HxttDatabaseMetaDataInterface
 * forwards the call and turns a RemoteException into an SQLException. Otherwise it answers locally
 * in one of three ways: from fixed values, from the HxttConnection's getters and pool hooks, or
 * from the type table that typeInfoRows builds. Every local result set goes through result(),
 * which pairs one of the static column-name arrays with a row list. Apart from the two references
 * the constructors set, the object keeps no state, so calls can come in any order.
 */
package com.valsalia.sql;

import com.valsalia.text.BoundedPool;
import com.valsalia.text.ObjectList;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.RowIdLifetime;
import java.sql.SQLException;
import java.sql.Types;

/**
 * Describes the database of a connection. Locally the answers come from the data hooks of
 * HxttConnection (the database directory, its subdirectories and its tables); for a remote
 * connection every call forwards to the server's HxttDatabaseMetaDataInterface.
 * Objects the engine does not have (procedures, keys, privileges of tables, user types) give
 * empty result sets.
 */
public class HxttDatabaseMetaData implements DatabaseMetaData {

  /**
   * Column-name arrays. result() pairs each array with the rows of its query, so an array's order
   * is the column order of the result set a caller reads by index. The names are the labels JDBC
   * gives for the matching DatabaseMetaData method.
   */
  private static final String[] CATALOG_COLUMNS = {"TABLE_CAT"};
  private static final String[] SCHEMA_COLUMNS = {"TABLE_SCHEM"};
  /**
   * Used by getTables, whose local rows come from the connection hook that receives the types
   * filter and charset.
   */
  private static final String[] TABLE_COLUMNS = {"TABLE_CAT", "TABLE_SCHEM", "TABLE_NAME", "TABLE_TYPE", "REMARKS"};
  private static final String[] TABLE_TYPE_COLUMNS = {"TABLE_TYPE"};
  /**
   * Eighteen labels for getColumns, paired with the rows of the secondary pool hook.
   */
  private static final String[] COLUMN_COLUMNS = {"TABLE_CAT", "TABLE_SCHEM", "TABLE_NAME", "COLUMN_NAME", "DATA_TYPE",
      "TYPE_NAME", "COLUMN_SIZE", "BUFFER_LENGTH", "DECIMAL_DIGITS", "NUM_PREC_RADIX", "NULLABLE", "REMARKS",
      "COLUMN_DEF", "SQL_DATA_TYPE", "SQL_DATETIME_SUB", "CHAR_OCTET_LENGTH", "ORDINAL_POSITION", "IS_NULLABLE"};
  private static final String[] COLUMN_PRIVILEGE_COLUMNS = {"TABLE_CAT", "TABLE_SCHEM", "TABLE_NAME", "COLUMN_NAME",
      "GRANTOR", "GRANTEE", "PRIVILEGE", "IS_GRANTABLE"};
  private static final String[] TABLE_PRIVILEGE_COLUMNS = {"TABLE_CAT", "TABLE_SCHEM", "TABLE_NAME",
      "GRANTOR", "GRANTEE", "PRIVILEGE", "IS_GRANTABLE"};
  /**
   * Used by getIndexInfo; the unique and approximate flags reach the hook that supplies the rows.
   */
  private static final String[] INDEX_COLUMNS = {"TABLE_CAT", "TABLE_SCHEM", "TABLE_NAME", "NON_UNIQUE",
      "INDEX_QUALIFIER", "INDEX_NAME", "TYPE", "ORDINAL_POSITION", "COLUMN_NAME", "ASC_OR_DESC", "CARDINALITY",
      "PAGES", "FILTER_CONDITION"};
  /**
   * Eighteen labels. typeInfoRows builds rows of exactly this width, so adding or moving a label
   * here needs a matching slot change there.
   */
  private static final String[] TYPE_INFO_COLUMNS = {"TYPE_NAME", "DATA_TYPE", "PRECISION", "LITERAL_PREFIX",
      "LITERAL_SUFFIX", "CREATE_PARAMS", "NULLABLE", "CASE_SENSITIVE", "SEARCHABLE", "UNSIGNED_ATTRIBUTE",
      "FIXED_PREC_SCALE", "AUTO_INCREMENT", "LOCAL_TYPE_NAME", "MINIMUM_SCALE", "MAXIMUM_SCALE", "SQL_DATA_TYPE",
      "SQL_DATETIME_SUB", "NUM_PREC_RADIX"};
  /**
   * Shared by getBestRowIdentifier and getVersionColumns, and both answer locally with no rows.
   */
  private static final String[] ROW_IDENTIFIER_COLUMNS = {"SCOPE", "COLUMN_NAME", "DATA_TYPE", "TYPE_NAME",
      "COLUMN_SIZE", "BUFFER_LENGTH", "DECIMAL_DIGITS", "PSEUDO_COLUMN"};
  private static final String[] PRIMARY_KEY_COLUMNS = {"TABLE_CAT", "TABLE_SCHEM", "TABLE_NAME", "COLUMN_NAME",
      "KEY_SEQ", "PK_NAME"};
  /**
   * Shared by getExportedKeys, getImportedKeys and getCrossReference, and all three answer locally
   * with no rows.
   */
  private static final String[] KEY_COLUMNS = {"PKTABLE_CAT", "PKTABLE_SCHEM", "PKTABLE_NAME", "PKCOLUMN_NAME",
      "FKTABLE_CAT", "FKTABLE_SCHEM", "FKTABLE_NAME", "FKCOLUMN_NAME", "KEY_SEQ", "UPDATE_RULE", "DELETE_RULE",
      "FK_NAME", "PK_NAME", "DEFERRABILITY"};
  private static final String[] PROCEDURE_COLUMNS = {"PROCEDURE_CAT", "PROCEDURE_SCHEM", "PROCEDURE_NAME",
      "RESERVED1", "RESERVED2", "RESERVED3", "REMARKS", "PROCEDURE_TYPE", "SPECIFIC_NAME"};
  private static final String[] PROCEDURE_COLUMN_COLUMNS = {"PROCEDURE_CAT", "PROCEDURE_SCHEM", "PROCEDURE_NAME",
      "COLUMN_NAME", "COLUMN_TYPE", "DATA_TYPE", "TYPE_NAME", "PRECISION", "LENGTH", "SCALE", "RADIX", "NULLABLE",
      "REMARKS"};
  private static final String[] UDT_COLUMNS = {"TYPE_CAT", "TYPE_SCHEM", "TYPE_NAME", "CLASS_NAME", "DATA_TYPE",
      "REMARKS", "BASE_TYPE"};
  /**
   * Used only by getAttributes, which returns no rows in either mode.
   */
  private static final String[] ATTRIBUTE_COLUMNS = {"TYPE_CAT", "TYPE_SCHEM", "TYPE_NAME", "ATTR_NAME", "DATA_TYPE",
      "ATTR_TYPE_NAME", "ATTR_SIZE", "DECIMAL_DIGITS", "NUM_PREC_RADIX", "NULLABLE", "REMARKS", "ATTR_DEF",
      "SQL_DATA_TYPE", "SQL_DATETIME_SUB", "CHAR_OCTET_LENGTH", "ORDINAL_POSITION", "IS_NULLABLE", "SCOPE_CATALOG",
      "SCOPE_SCHEMA", "SCOPE_TABLE", "SOURCE_DATA_TYPE"};
  private static final String[] FUNCTION_COLUMNS = {"FUNCTION_CAT", "FUNCTION_SCHEM", "FUNCTION_NAME", "REMARKS",
      "FUNCTION_TYPE", "SPECIFIC_NAME"};
  private static final String[] FUNCTION_COLUMN_COLUMNS = {"FUNCTION_CAT", "FUNCTION_SCHEM", "FUNCTION_NAME",
      "COLUMN_NAME", "COLUMN_TYPE", "DATA_TYPE", "TYPE_NAME", "PRECISION", "LENGTH", "SCALE", "RADIX", "NULLABLE",
      "REMARKS", "CHAR_OCTET_LENGTH", "ORDINAL_POSITION", "IS_NULLABLE", "SPECIFIC_NAME"};
  private static final String[] PSEUDO_COLUMN_COLUMNS = {"TABLE_CAT", "TABLE_SCHEM", "TABLE_NAME", "COLUMN_NAME",
      "DATA_TYPE", "COLUMN_SIZE", "DECIMAL_DIGITS", "NUM_PREC_RADIX", "COLUMN_USAGE", "REMARKS",
      "CHAR_OCTET_LENGTH", "IS_NULLABLE"};
  private static final String[] SUPER_TABLE_COLUMNS = {"TABLE_CAT", "TABLE_SCHEM", "TABLE_NAME", "SUPERTABLE_NAME"};
  private static final String[] SUPER_TYPE_COLUMNS = {"TYPE_CAT", "TYPE_SCHEM", "TYPE_NAME", "SUPERTYPE_CAT",
      "SUPERTYPE_SCHEM", "SUPERTYPE_NAME"};
  /**
   * Labels for getClientInfoProperties, which never has rows.
   */
  private static final String[] CLIENT_INFO_COLUMNS = {"NAME", "MAX_LEN", "DEFAULT_VALUE", "DESCRIPTION"};

  /**
   * Set only by the two-argument constructor. Each forwarding method tests it for null first, so
   * this field alone decides between the server's answer and the local one.
   */
  private HxttDatabaseMetaDataInterface remote = null;
  /**
   * Set by both constructors. Local answers dereference it, so local mode needs a non-null
   * connection, while getConnection returns it in both modes.
   */
  private HxttConnection conn = null;

  /**
   * Forwards every call to the metadata of a remote connection; conn is the client connection
   * that asked for it.
   */
  public HxttDatabaseMetaData(HxttDatabaseMetaDataInterface remote, HxttConnection conn) {
    // Keeping the client connection lets getConnection and result() work on the client side while
    // the other answers come from the server.
    this.remote = remote;
    this.conn = conn;
  }

  /**
   * Answers from the local connection.
   */
  public HxttDatabaseMetaData(HxttConnection conn) {
    // remote stays null, so every method takes its local branch.
    this.conn = conn;
  }

  /**
   * Turns a transport failure from the stub into the checked exception DatabaseMetaData declares.
   * The message is the RemoteException's toString, and the SQLState is the remote-access code from
   * SQLState.
   */
  private static SQLException remoteError(RemoteException e) {
    return new SQLException(e.toString(), "Remote database access", SQLState.C_Remote_Database_Access);
  }

  /**
   * A read-only, scroll-insensitive result set over rows given by a connection hook.
   */
  private ResultSet result(String[] columnNames, ObjectList rows) throws SQLException {
    // Only the column names, the rows and the charset vary between callers. A null conn gives a
    // null charset here instead of failing.
    return new HxttResultSet(null, null, columnNames, rows, 601, conn == null ? null : conn.getCharSet());
  }

  /**
   * One row per column type CREATE TABLE accepts (DBFTable.createTable), ordered by DATA_TYPE.
   */
  private static ObjectList typeInfoRows() {
    // Source table with nine values per type, in the order the inline comment lists. The loop
    // below spreads them into the eighteen TYPE_INFO_COLUMNS slots and fills the rest with
    // constants. The typePred and typeSearchable values are DatabaseMetaData constants, visible
    // here because the class implements that interface. Keep rows ascending by java.sql.Types
    // value when adding one: BIT (-7) comes first, CURRENCY sits under OTHER (1111), before
    // JAVA_OBJECT (2000), BLOB (2004) and CLOB (2005).
    Object[][] types = {
        // name, type, precision, literal prefix, literal suffix, create params, case sensitive, searchable, maximum scale
        {"BIT", new Integer(Types.BIT), new Integer(1), null, null, null, Boolean.FALSE, new Integer(typePredBasic), new Integer(0)},
        {"CHAR", new Integer(Types.CHAR), new Integer(254), "'", "'", "length", Boolean.TRUE, new Integer(typeSearchable), new Integer(0)},
        {"NUMERIC", new Integer(Types.NUMERIC), new Integer(20), null, null, "precision,scale", Boolean.FALSE, new Integer(typePredBasic), new Integer(18)},
        {"DECIMAL", new Integer(Types.DECIMAL), new Integer(20), null, null, "precision,scale", Boolean.FALSE, new Integer(typePredBasic), new Integer(18)},
        {"INTEGER", new Integer(Types.INTEGER), new Integer(10), null, null, null, Boolean.FALSE, new Integer(typePredBasic), new Integer(0)},
        {"FLOAT", new Integer(Types.FLOAT), new Integer(15), null, null, null, Boolean.FALSE, new Integer(typePredBasic), new Integer(0)},
        {"VARCHAR", new Integer(Types.VARCHAR), new Integer(254), "'", "'", "length", Boolean.TRUE, new Integer(typeSearchable), new Integer(0)},
        {"DATE", new Integer(Types.DATE), new Integer(10), "{d '", "'}", null, Boolean.FALSE, new Integer(typePredBasic), new Integer(0)},
        {"TIMESTAMP", new Integer(Types.TIMESTAMP), new Integer(23), "{ts '", "'}", null, Boolean.FALSE, new Integer(typePredBasic), new Integer(0)},
        {"CURRENCY", new Integer(Types.OTHER), new Integer(19), null, null, null, Boolean.FALSE, new Integer(typePredBasic), new Integer(4)},
        {"JAVA_OBJECT", new Integer(Types.JAVA_OBJECT), new Integer(Integer.MAX_VALUE), null, null, null, Boolean.FALSE, new Integer(typePredNone), new Integer(0)},
        {"BLOB", new Integer(Types.BLOB), new Integer(Integer.MAX_VALUE), null, null, null, Boolean.FALSE, new Integer(typePredNone), new Integer(0)},
        {"CLOB", new Integer(Types.CLOB), new Integer(Integer.MAX_VALUE), "'", "'", null, Boolean.TRUE, new Integer(typePredChar), new Integer(0)},
    };
    // Created with the row count of the table, one entry per type.
    ObjectList rows = new BoundedPool(types.length);
    for (int i = 0; i < types.length; i++) {
      // Width matches TYPE_INFO_COLUMNS. Slots 15 and 16 (SQL_DATA_TYPE, SQL_DATETIME_SUB) are
      // never assigned and stay null.
      Object[] row = new Object[18];
      row[0] = types[i][0];
      row[1] = types[i][1];
      row[2] = types[i][2];
      row[3] = types[i][3];
      row[4] = types[i][4];
      row[5] = types[i][5];
      // NULLABLE is the same for every type: typeNullable, so each type reports that it accepts
      // NULL.
      row[6] = new Integer(typeNullable);
      // From here the source index lags the slot by one, because NULLABLE at slot 6 has no source
      // entry. Case sensitivity (source 6) lands in slot 7 and searchability (source 7) in slot 8.
      row[7] = types[i][6];
      row[8] = types[i][7];
      row[9] = Boolean.FALSE;
      // FIXED_PREC_SCALE is true only when DATA_TYPE is Types.OTHER. The CURRENCY row (1111) reads
      // true, while NUMERIC (2) and DECIMAL (3) read false.
      row[10] = Boolean.valueOf(Types.OTHER == ((Integer) types[i][1]).intValue());
      row[11] = Boolean.FALSE;
      // LOCAL_TYPE_NAME repeats TYPE_NAME.
      row[12] = types[i][0];
      // MINIMUM_SCALE is 0 for every type. MAXIMUM_SCALE comes from source index 8, for example 18
      // for NUMERIC and DECIMAL and 4 for CURRENCY.
      row[13] = new Integer(0);
      row[14] = types[i][8];
      // NUM_PREC_RADIX is 10 on every row, the large-object and object types included.
      row[17] = new Integer(10);
      rows.add(row);
    }
    return rows;
  }

  /**
   * Each method below follows one pattern. With a stub, it returns the server's answer and maps
   * RemoteException through remoteError; without one, it returns the value after the if. The local
   * false here agrees with getProcedures, which returns no rows.
   */
  public boolean allProceduresAreCallable() throws SQLException {
    if (remote != null) {
      try { return remote.allProceduresAreCallable(); } catch (RemoteException e) { throw remoteError(e); }
    }
    return false;
  }

  /**
   * Locally, every table counts as selectable.
   */
  public boolean allTablesAreSelectable() throws SQLException {
    if (remote != null) {
      try { return remote.allTablesAreSelectable(); } catch (RemoteException e) { throw remoteError(e); }
    }
    return true;
  }

  /**
   * Both DDL-in-transaction answers are false locally, in line with supportsTransactions returning
   * false.
   */
  public boolean dataDefinitionCausesTransactionCommit() throws SQLException {
    if (remote != null) {
      try { return remote.dataDefinitionCausesTransactionCommit(); } catch (RemoteException e) { throw remoteError(e); }
    }
    return false;
  }

  public boolean dataDefinitionIgnoredInTransactions() throws SQLException {
    if (remote != null) {
      try { return remote.dataDefinitionIgnoredInTransactions(); } catch (RemoteException e) { throw remoteError(e); }
    }
    return false;
  }

  /**
   * The type argument is not consulted locally, so the answer is false for every result set type.
   */
  public boolean deletesAreDetected(int type) throws SQLException {
    if (remote != null) {
      try { return remote.deletesAreDetected(type); } catch (RemoteException e) { throw remoteError(e); }
    }
    return false;
  }

  public boolean doesMaxRowSizeIncludeBlobs() throws SQLException {
    if (remote != null) {
      try { return remote.doesMaxRowSizeIncludeBlobs(); } catch (RemoteException e) { throw remoteError(e); }
    }
    return false;
  }

  /**
   * The arguments are not consulted locally: any table, scope or nullable flag gets an empty
   * result with the row-identifier labels.
   */
  public ResultSet getBestRowIdentifier(String catalog, String schema, String table, int scope, boolean nullable) throws SQLException {
    if (remote != null) {
      try { return remote.getBestRowIdentifier(catalog, schema, table, scope, nullable); } catch (RemoteException e) { throw remoteError(e); }
    }
    return result(ROW_IDENTIFIER_COLUMNS, new BoundedPool(0));
  }

  public String getCatalogSeparator() throws SQLException {
    if (remote != null) {
      try { return remote.getCatalogSeparator(); } catch (RemoteException e) { throw remoteError(e); }
    }
    // With isCatalogAtStart true, a qualified name locally reads catalog, then this separator,
    // then table.
    return ".";
  }

  public String getCatalogTerm() throws SQLException {
    if (remote != null) {
      try { return remote.getCatalogTerm(); } catch (RemoteException e) { throw remoteError(e); }
    }
    // Catalogs and schemas are both called directory locally, and getSchemaTerm gives the same
    // word.
    return "directory";
  }

  public ResultSet getCatalogs() throws SQLException {
    if (remote != null) {
      try { return remote.getCatalogs(); } catch (RemoteException e) { throw remoteError(e); }
    }
    // Rows come from the connection's primary pool hook, which takes no filter argument.
    return result(CATALOG_COLUMNS, conn.createPrimaryPool());
  }

  public ResultSet getColumnPrivileges(String catalog, String schema, String table, String columnNamePattern) throws SQLException {
    if (remote != null) {
      try { return remote.getColumnPrivileges(catalog, schema, table, columnNamePattern); } catch (RemoteException e) { throw remoteError(e); }
    }
    // All four arguments reach the connection hook unchanged. This is the only privilege query
    // answered from a hook rather than with no rows.
    return result(COLUMN_PRIVILEGE_COLUMNS, conn.createPool(catalog, schema, table, columnNamePattern));
  }

  public ResultSet getColumns(String catalog, String schemaPattern, String tableNamePattern, String columnNamePattern) throws SQLException {
    if (remote != null) {
      try { return remote.getColumns(catalog, schemaPattern, tableNamePattern, columnNamePattern); } catch (RemoteException e) { throw remoteError(e); }
    }
    // The patterns reach the secondary pool hook unchanged, so any pattern matching is left to the
    // hook.
    return result(COLUMN_COLUMNS, conn.createSecondaryPool(catalog, schemaPattern, tableNamePattern, columnNamePattern));
  }

  /**
   * Answered on the client for a remote connection too: the server's connection object can't
   * travel by value.
   */
  public Connection getConnection() throws SQLException {
    // In local mode, this is the same connection that built this object.
    return conn;
  }

  public ResultSet getCrossReference(String parentCatalog, String parentSchema, String parentTable, String foreignCatalog, String foreignSchema, String foreignTable) throws SQLException {
    if (remote != null) {
      try { return remote.getCrossReference(parentCatalog, parentSchema, parentTable, foreignCatalog, foreignSchema, foreignTable); } catch (RemoteException e) { throw remoteError(e); }
    }
    // Locally, no foreign keys are reported between any pair of tables.
    return result(KEY_COLUMNS, new BoundedPool(0));
  }

  public String getDatabaseProductName() throws SQLException {
    if (remote != null) {
      try { return remote.getDatabaseProductName(); } catch (RemoteException e) { throw remoteError(e); }
    }
    // Product name and driver name both come from getDatabaseName, and both version strings from
    // getVersionString. Locally, product and driver therefore report the same text.
    return conn.getDatabaseName();
  }

  public String getDatabaseProductVersion() throws SQLException {
    if (remote != null) {
      try { return remote.getDatabaseProductVersion(); } catch (RemoteException e) { throw remoteError(e); }
    }
    return conn.getVersionString();
  }

  public int getDefaultTransactionIsolation() throws SQLException {
    if (remote != null) {
      try { return remote.getDefaultTransactionIsolation(); } catch (RemoteException e) { throw remoteError(e); }
    }
    // READ_UNCOMMITTED is also the only level supportsTransactionIsolationLevel accepts locally,
    // so the default and the supported set agree.
    return Connection.TRANSACTION_READ_UNCOMMITTED;
  }

  /** Declared without SQLException by DatabaseMetaData, so a remote failure is unchecked. */
  public int getDriverMajorVersion() {
    if (remote != null) {
      // Catches any Exception, not only RemoteException, and keeps it as the cause of the
      // unchecked exception.
      try { return remote.getDriverMajorVersion(); } catch (Exception e) { throw new IllegalStateException(e.toString(), e); }
    }
    // Locally, the driver major number is the connection's major version; getDatabaseMajorVersion
    // returns the same value.
    return conn.getMajorVersion();
  }

  /** Declared without SQLException by DatabaseMetaData, so a remote failure is unchecked. */
  public int getDriverMinorVersion() {
    if (remote != null) {
      try { return remote.getDriverMinorVersion(); } catch (Exception e) { throw new IllegalStateException(e.toString(), e); }
    }
    // Mirrors getDriverMajorVersion for the minor number, with the same unchecked wrapping of
    // remote failures.
    return conn.getMinorVersion();
  }

  public String getDriverName() throws SQLException {
    if (remote != null) {
      try { return remote.getDriverName(); } catch (RemoteException e) { throw remoteError(e); }
    }
    return conn.getDatabaseName();
  }

  public String getDriverVersion() throws SQLException {
    if (remote != null) {
      try { return remote.getDriverVersion(); } catch (RemoteException e) { throw remoteError(e); }
    }
    return conn.getVersionString();
  }

  public ResultSet getExportedKeys(String catalog, String schema, String table) throws SQLException {
    if (remote != null) {
      try { return remote.getExportedKeys(catalog, schema, table); } catch (RemoteException e) { throw remoteError(e); }
    }
    // Locally, no table exports keys.
    return result(KEY_COLUMNS, new BoundedPool(0));
  }

  public String getExtraNameCharacters() throws SQLException {
    if (remote != null) {
      try { return remote.getExtraNameCharacters(); } catch (RemoteException e) { throw remoteError(e); }
    }
    return "";
  }

  public String getIdentifierQuoteString() throws SQLException {
    if (remote != null) {
      try { return remote.getIdentifierQuoteString(); } catch (RemoteException e) { throw remoteError(e); }
    }
    // A single space is the JDBC value meaning identifier quoting is not supported.
    return " ";
  }

  public ResultSet getImportedKeys(String catalog, String schema, String table) throws SQLException {
    if (remote != null) {
      try { return remote.getImportedKeys(catalog, schema, table); } catch (RemoteException e) { throw remoteError(e); }
    }
    // Locally, no table imports keys.
    return result(KEY_COLUMNS, new BoundedPool(0));
  }

  public ResultSet getIndexInfo(String catalog, String schema, String table, boolean unique, boolean approximate) throws SQLException {
    if (remote != null) {
      try { return remote.getIndexInfo(catalog, schema, table, unique, approximate); } catch (RemoteException e) { throw remoteError(e); }
    }
    // Both flags pass through to the hook; which rows a true unique or approximate flag changes is
    // decided there.
    return result(INDEX_COLUMNS, conn.createPoolWithFlags(catalog, schema, table, unique, approximate));
  }

  public int getMaxBinaryLiteralLength() throws SQLException {
    if (remote != null) {
      try { return remote.getMaxBinaryLiteralLength(); } catch (RemoteException e) { throw remoteError(e); }
    }
    // In the getMax methods, a local 0 is the JDBC value for no limit or unknown. The nonzero
    // answers (column name length, columns per table, index length) are fixed numbers, not read
    // from any table.
    return 0;
  }

  public int getMaxCatalogNameLength() throws SQLException {
    if (remote != null) {
      try { return remote.getMaxCatalogNameLength(); } catch (RemoteException e) { throw remoteError(e); }
    }
    return 0;
  }

  public int getMaxCharLiteralLength() throws SQLException {
    if (remote != null) {
      try { return remote.getMaxCharLiteralLength(); } catch (RemoteException e) { throw remoteError(e); }
    }
    return 0;
  }

  public int getMaxColumnNameLength() throws SQLException {
    if (remote != null) {
      try { return remote.getMaxColumnNameLength(); } catch (RemoteException e) { throw remoteError(e); }
    }
    return 11;
  }

  public int getMaxColumnsInGroupBy() throws SQLException {
    if (remote != null) {
      try { return remote.getMaxColumnsInGroupBy(); } catch (RemoteException e) { throw remoteError(e); }
    }
    return 0;
  }

  public int getMaxColumnsInIndex() throws SQLException {
    if (remote != null) {
      try { return remote.getMaxColumnsInIndex(); } catch (RemoteException e) { throw remoteError(e); }
    }
    return 0;
  }

  public int getMaxColumnsInOrderBy() throws SQLException {
    if (remote != null) {
      try { return remote.getMaxColumnsInOrderBy(); } catch (RemoteException e) { throw remoteError(e); }
    }
    return 0;
  }

  public int getMaxColumnsInSelect() throws SQLException {
    if (remote != null) {
      try { return remote.getMaxColumnsInSelect(); } catch (RemoteException e) { throw remoteError(e); }
    }
    return 0;
  }

  public int getMaxColumnsInTable() throws SQLException {
    if (remote != null) {
      try { return remote.getMaxColumnsInTable(); } catch (RemoteException e) { throw remoteError(e); }
    }
    return 255;
  }

  public int getMaxConnections() throws SQLException {
    if (remote != null) {
      try { return remote.getMaxConnections(); } catch (RemoteException e) { throw remoteError(e); }
    }
    return 0;
  }

  public int getMaxCursorNameLength() throws SQLException {
    if (remote != null) {
      try { return remote.getMaxCursorNameLength(); } catch (RemoteException e) { throw remoteError(e); }
    }
    return 0;
  }

  public int getMaxIndexLength() throws SQLException {
    if (remote != null) {
      try { return remote.getMaxIndexLength(); } catch (RemoteException e) { throw remoteError(e); }
    }
    return 100;
  }

  public int getMaxProcedureNameLength() throws SQLException {
    if (remote != null) {
      try { return remote.getMaxProcedureNameLength(); } catch (RemoteException e) { throw remoteError(e); }
    }
    return 0;
  }

  public int getMaxRowSize() throws SQLException {
    if (remote != null) {
      try { return remote.getMaxRowSize(); } catch (RemoteException e) { throw remoteError(e); }
    }
    return 0;
  }

  public int getMaxSchemaNameLength() throws SQLException {
    if (remote != null) {
      try { return remote.getMaxSchemaNameLength(); } catch (RemoteException e) { throw remoteError(e); }
    }
    return 0;
  }

  public int getMaxStatementLength() throws SQLException {
    if (remote != null) {
      try { return remote.getMaxStatementLength(); } catch (RemoteException e) { throw remoteError(e); }
    }
    return 0;
  }

  public int getMaxStatements() throws SQLException {
    if (remote != null) {
      try { return remote.getMaxStatements(); } catch (RemoteException e) { throw remoteError(e); }
    }
    return 0;
  }

  public int getMaxTableNameLength() throws SQLException {
    if (remote != null) {
      try { return remote.getMaxTableNameLength(); } catch (RemoteException e) { throw remoteError(e); }
    }
    return 0;
  }

  public int getMaxTablesInSelect() throws SQLException {
    if (remote != null) {
      try { return remote.getMaxTablesInSelect(); } catch (RemoteException e) { throw remoteError(e); }
    }
    return 0;
  }

  public int getMaxUserNameLength() throws SQLException {
    if (remote != null) {
      try { return remote.getMaxUserNameLength(); } catch (RemoteException e) { throw remoteError(e); }
    }
    return 0;
  }

  public String getNumericFunctions() throws SQLException {
    if (remote != null) {
      try { return remote.getNumericFunctions(); } catch (RemoteException e) { throw remoteError(e); }
    }
    // A comma-separated list of function names. The string, system and time-date lists below use
    // the same format, and these fixed lists are returned whatever the tables hold.
    return "ABS,ACOS,ASIN,ATAN,ATAN2,CEILING,COS,COT,DEGREES,EXP,FLOOR,LOG,LOG10,MOD,PI,POWER,RADIANS,RAND,ROUND,SIGN,SIN,SQRT,TAN,TRUNCATE";
  }

  public ResultSet getPrimaryKeys(String catalog, String schema, String table) throws SQLException {
    if (remote != null) {
      try { return remote.getPrimaryKeys(catalog, schema, table); } catch (RemoteException e) { throw remoteError(e); }
    }
    // Locally, no primary keys are reported, whatever the table.
    return result(PRIMARY_KEY_COLUMNS, new BoundedPool(0));
  }

  public ResultSet getProcedureColumns(String catalog, String schemaPattern, String procedureNamePattern, String columnNamePattern) throws SQLException {
    if (remote != null) {
      try { return remote.getProcedureColumns(catalog, schemaPattern, procedureNamePattern, columnNamePattern); } catch (RemoteException e) { throw remoteError(e); }
    }
    // Empty, consistent with getProcedures and supportsStoredProcedures.
    return result(PROCEDURE_COLUMN_COLUMNS, new BoundedPool(0));
  }

  public String getProcedureTerm() throws SQLException {
    if (remote != null) {
      try { return remote.getProcedureTerm(); } catch (RemoteException e) { throw remoteError(e); }
    }
    // The term is answered even though, locally, getProcedures never has rows.
    return "procedure";
  }

  public ResultSet getProcedures(String catalog, String schemaPattern, String procedureNamePattern) throws SQLException {
    if (remote != null) {
      try { return remote.getProcedures(catalog, schemaPattern, procedureNamePattern); } catch (RemoteException e) { throw remoteError(e); }
    }
    return result(PROCEDURE_COLUMNS, new BoundedPool(0));
  }

  public String getSQLKeywords() throws SQLException {
    if (remote != null) {
      try { return remote.getSQLKeywords(); } catch (RemoteException e) { throw remoteError(e); }
    }
    return "";
  }

  public String getSchemaTerm() throws SQLException {
    if (remote != null) {
      try { return remote.getSchemaTerm(); } catch (RemoteException e) { throw remoteError(e); }
    }
    return "directory";
  }

  public ResultSet getSchemas() throws SQLException {
    if (remote != null) {
      try { return remote.getSchemas(); } catch (RemoteException e) { throw remoteError(e); }
    }
    // Schemas come from the session pool hook, which takes no catalog or pattern; the two-argument
    // getSchemas refuses the filtered form.
    return result(SCHEMA_COLUMNS, conn.createSessionPool());
  }

  public String getSearchStringEscape() throws SQLException {
    if (remote != null) {
      try { return remote.getSearchStringEscape(); } catch (RemoteException e) { throw remoteError(e); }
    }
    // The Java literal holds one escaped backslash, so the returned string is a single backslash
    // character.
    return "\\";
  }

  public String getStringFunctions() throws SQLException {
    if (remote != null) {
      try { return remote.getStringFunctions(); } catch (RemoteException e) { throw remoteError(e); }
    }
    return "ASCII,CHAR,CONCAT,DIFFERENCE,INSERT,LCASE,LEFT,LENGTH,LOCATE,LTRIM,REPEAT,REPLACE,RIGHT,RTRIM,SOUNDEX,SPACE,SUBSTRING,UCASE";
  }

  public String getSystemFunctions() throws SQLException {
    if (remote != null) {
      try { return remote.getSystemFunctions(); } catch (RemoteException e) { throw remoteError(e); }
    }
    // USER is the only system function reported.
    return "USER";
  }

  public ResultSet getTablePrivileges(String catalog, String schemaPattern, String tableNamePattern) throws SQLException {
    if (remote != null) {
      try { return remote.getTablePrivileges(catalog, schemaPattern, tableNamePattern); } catch (RemoteException e) { throw remoteError(e); }
    }
    // Locally, table privileges always come back empty, unlike column privileges, which come from
    // a hook.
    return result(TABLE_PRIVILEGE_COLUMNS, new BoundedPool(0));
  }

  public ResultSet getTableTypes() throws SQLException {
    if (remote != null) {
      try { return remote.getTableTypes(); } catch (RemoteException e) { throw remoteError(e); }
    }
    // Table types come from the connection hook rather than a fixed list.
    return result(TABLE_TYPE_COLUMNS, conn.createConnectionPool());
  }

  public ResultSet getTables(String catalog, String schemaPattern, String tableNamePattern, String[] types) throws SQLException {
    if (remote != null) {
      try { return remote.getTables(catalog, schemaPattern, tableNamePattern, types); } catch (RemoteException e) { throw remoteError(e); }
    }
    // The types array, null included, reaches the hook as given, together with the connection's
    // charset. result() then gives that same charset to the result set.
    return result(TABLE_COLUMNS, conn.createPoolWithArgs(catalog, schemaPattern, tableNamePattern, types, conn.getCharSet()));
  }

  public String getTimeDateFunctions() throws SQLException {
    if (remote != null) {
      try { return remote.getTimeDateFunctions(); } catch (RemoteException e) { throw remoteError(e); }
    }
    return "CURDATE,CURTIME,DAYNAME,DAYOFMONTH,DAYOFWEEK,DAYOFYEAR,HOUR,MINUTE,MONTH,MONTHNAME,NOW,QUARTER,SECOND,TIMESTAMPADD,TIMESTAMPDIFF,WEEK,YEAR";
  }

  public ResultSet getTypeInfo() throws SQLException {
    if (remote != null) {
      try { return remote.getTypeInfo(); } catch (RemoteException e) { throw remoteError(e); }
    }
    // Rebuilt on each call from the fixed table in typeInfoRows; no connection data is read.
    return result(TYPE_INFO_COLUMNS, typeInfoRows());
  }

  public ResultSet getUDTs(String catalog, String schemaPattern, String typeNamePattern, int[] types) throws SQLException {
    if (remote != null) {
      try { return remote.getUDTs(catalog, schemaPattern, typeNamePattern, types); } catch (RemoteException e) { throw remoteError(e); }
    }
    // Locally, no user-defined types are reported for any type filter.
    return result(UDT_COLUMNS, new BoundedPool(0));
  }

  public String getURL() throws SQLException {
    if (remote != null) {
      try { return remote.getURL(); } catch (RemoteException e) { throw remoteError(e); }
    }
    // Locally, the URL and user name come straight from the connection on each call.
    return conn.getUrl();
  }

  public String getUserName() throws SQLException {
    if (remote != null) {
      try { return remote.getUserName(); } catch (RemoteException e) { throw remoteError(e); }
    }
    return conn.getUser();
  }

  public ResultSet getVersionColumns(String catalog, String schema, String table) throws SQLException {
    if (remote != null) {
      try { return remote.getVersionColumns(catalog, schema, table); } catch (RemoteException e) { throw remoteError(e); }
    }
    // Reuses the row-identifier labels and returns no rows for any table.
    return result(ROW_IDENTIFIER_COLUMNS, new BoundedPool(0));
  }

  public boolean insertsAreDetected(int type) throws SQLException {
    if (remote != null) {
      try { return remote.insertsAreDetected(type); } catch (RemoteException e) { throw remoteError(e); }
    }
    return false;
  }

  public boolean isCatalogAtStart() throws SQLException {
    if (remote != null) {
      try { return remote.isCatalogAtStart(); } catch (RemoteException e) { throw remoteError(e); }
    }
    return true;
  }

  public boolean isReadOnly() throws SQLException {
    if (remote != null) {
      try { return remote.isReadOnly(); } catch (RemoteException e) { throw remoteError(e); }
    }
    // Read from the connection on each call, so it reflects the connection's current read-only
    // flag.
    return conn.isReadOnly();
  }

  public boolean nullPlusNonNullIsNull() throws SQLException {
    if (remote != null) {
      try { return remote.nullPlusNonNullIsNull(); } catch (RemoteException e) { throw remoteError(e); }
    }
    return false;
  }

  public boolean nullsAreSortedAtEnd() throws SQLException {
    if (remote != null) {
      try { return remote.nullsAreSortedAtEnd(); } catch (RemoteException e) { throw remoteError(e); }
    }
    return false;
  }

  public boolean nullsAreSortedAtStart() throws SQLException {
    if (remote != null) {
      try { return remote.nullsAreSortedAtStart(); } catch (RemoteException e) { throw remoteError(e); }
    }
    return false;
  }

  public boolean nullsAreSortedHigh() throws SQLException {
    if (remote != null) {
      try { return remote.nullsAreSortedHigh(); } catch (RemoteException e) { throw remoteError(e); }
    }
    return false;
  }

  public boolean nullsAreSortedLow() throws SQLException {
    if (remote != null) {
      try { return remote.nullsAreSortedLow(); } catch (RemoteException e) { throw remoteError(e); }
    }
    // Of the four null-ordering answers, only this one is true locally. Nulls therefore count as
    // lower than any value: first in ascending order, last in descending.
    return true;
  }

  public boolean othersDeletesAreVisible(int type) throws SQLException {
    if (remote != null) {
      try { return remote.othersDeletesAreVisible(type); } catch (RemoteException e) { throw remoteError(e); }
    }
    return false;
  }

  public boolean othersInsertsAreVisible(int type) throws SQLException {
    if (remote != null) {
      try { return remote.othersInsertsAreVisible(type); } catch (RemoteException e) { throw remoteError(e); }
    }
    return false;
  }

  public boolean othersUpdatesAreVisible(int type) throws SQLException {
    if (remote != null) {
      try { return remote.othersUpdatesAreVisible(type); } catch (RemoteException e) { throw remoteError(e); }
    }
    // For every type argument, changes made by others are reported invisible, while the three
    // own-change answers below are true.
    return false;
  }

  public boolean ownDeletesAreVisible(int type) throws SQLException {
    if (remote != null) {
      try { return remote.ownDeletesAreVisible(type); } catch (RemoteException e) { throw remoteError(e); }
    }
    return true;
  }

  public boolean ownInsertsAreVisible(int type) throws SQLException {
    if (remote != null) {
      try { return remote.ownInsertsAreVisible(type); } catch (RemoteException e) { throw remoteError(e); }
    }
    return true;
  }

  public boolean ownUpdatesAreVisible(int type) throws SQLException {
    if (remote != null) {
      try { return remote.ownUpdatesAreVisible(type); } catch (RemoteException e) { throw remoteError(e); }
    }
    // Own inserts, updates and deletes are all reported visible, for any type argument.
    return true;
  }

  public boolean storesLowerCaseIdentifiers() throws SQLException {
    if (remote != null) {
      try { return remote.storesLowerCaseIdentifiers(); } catch (RemoteException e) { throw remoteError(e); }
    }
    return false;
  }

  public boolean storesLowerCaseQuotedIdentifiers() throws SQLException {
    if (remote != null) {
      try { return remote.storesLowerCaseQuotedIdentifiers(); } catch (RemoteException e) { throw remoteError(e); }
    }
    return false;
  }

  public boolean storesMixedCaseIdentifiers() throws SQLException {
    if (remote != null) {
      try { return remote.storesMixedCaseIdentifiers(); } catch (RemoteException e) { throw remoteError(e); }
    }
    return false;
  }

  public boolean storesMixedCaseQuotedIdentifiers() throws SQLException {
    if (remote != null) {
      try { return remote.storesMixedCaseQuotedIdentifiers(); } catch (RemoteException e) { throw remoteError(e); }
    }
    return false;
  }

  public boolean storesUpperCaseIdentifiers() throws SQLException {
    if (remote != null) {
      try { return remote.storesUpperCaseIdentifiers(); } catch (RemoteException e) { throw remoteError(e); }
    }
    // Identifiers are stored upper case, quoted or not. All lower-case and mixed-case answers are
    // false, and supportsMixedCaseIdentifiers agrees.
    return true;
  }

  public boolean storesUpperCaseQuotedIdentifiers() throws SQLException {
    if (remote != null) {
      try { return remote.storesUpperCaseQuotedIdentifiers(); } catch (RemoteException e) { throw remoteError(e); }
    }
    return true;
  }

  public boolean supportsANSI92EntryLevelSQL() throws SQLException {
    if (remote != null) {
      try { return remote.supportsANSI92EntryLevelSQL(); } catch (RemoteException e) { throw remoteError(e); }
    }
    // All three ANSI92 levels are false locally. The only grammar level reported is
    // supportsMinimumSQLGrammar.
    return false;
  }

  public boolean supportsANSI92FullSQL() throws SQLException {
    if (remote != null) {
      try { return remote.supportsANSI92FullSQL(); } catch (RemoteException e) { throw remoteError(e); }
    }
    return false;
  }

  public boolean supportsANSI92IntermediateSQL() throws SQLException {
    if (remote != null) {
      try { return remote.supportsANSI92IntermediateSQL(); } catch (RemoteException e) { throw remoteError(e); }
    }
    return false;
  }

  public boolean supportsAlterTableWithAddColumn() throws SQLException {
    if (remote != null) {
      try { return remote.supportsAlterTableWithAddColumn(); } catch (RemoteException e) { throw remoteError(e); }
    }
    // Neither adding nor dropping columns with ALTER TABLE is reported locally.
    return false;
  }

  public boolean supportsAlterTableWithDropColumn() throws SQLException {
    if (remote != null) {
      try { return remote.supportsAlterTableWithDropColumn(); } catch (RemoteException e) { throw remoteError(e); }
    }
    return false;
  }

  public boolean supportsBatchUpdates() throws SQLException {
    if (remote != null) {
      try { return remote.supportsBatchUpdates(); } catch (RemoteException e) { throw remoteError(e); }
    }
    // Batch updates are reported as supported even though transactions are not.
    return true;
  }

  public boolean supportsCatalogsInDataManipulation() throws SQLException {
    if (remote != null) {
      try { return remote.supportsCatalogsInDataManipulation(); } catch (RemoteException e) { throw remoteError(e); }
    }
    // Locally, catalog names are accepted in no statement kind, although getCatalogs lists
    // catalogs.
    return false;
  }

  public boolean supportsCatalogsInIndexDefinitions() throws SQLException {
    if (remote != null) {
      try { return remote.supportsCatalogsInIndexDefinitions(); } catch (RemoteException e) { throw remoteError(e); }
    }
    return false;
  }

  public boolean supportsCatalogsInPrivilegeDefinitions() throws SQLException {
    if (remote != null) {
      try { return remote.supportsCatalogsInPrivilegeDefinitions(); } catch (RemoteException e) { throw remoteError(e); }
    }
    return false;
  }

  public boolean supportsCatalogsInProcedureCalls() throws SQLException {
    if (remote != null) {
      try { return remote.supportsCatalogsInProcedureCalls(); } catch (RemoteException e) { throw remoteError(e); }
    }
    return false;
  }

  public boolean supportsCatalogsInTableDefinitions() throws SQLException {
    if (remote != null) {
      try { return remote.supportsCatalogsInTableDefinitions(); } catch (RemoteException e) { throw remoteError(e); }
    }
    return false;
  }

  public boolean supportsColumnAliasing() throws SQLException {
    if (remote != null) {
      try { return remote.supportsColumnAliasing(); } catch (RemoteException e) { throw remoteError(e); }
    }
    // Column aliasing is reported as supported.
    return true;
  }

  public boolean supportsConvert() throws SQLException {
    if (remote != null) {
      try { return remote.supportsConvert(); } catch (RemoteException e) { throw remoteError(e); }
    }
    return true;
  }

  public boolean supportsConvert(int fromType, int toType) throws SQLException {
    if (remote != null) {
      try { return remote.supportsConvert(fromType, toType); } catch (RemoteException e) { throw remoteError(e); }
    }
    // Every fromType and toType pair is reported convertible; the arguments are not checked
    // locally.
    return true;
  }

  public boolean supportsCoreSQLGrammar() throws SQLException {
    if (remote != null) {
      try { return remote.supportsCoreSQLGrammar(); } catch (RemoteException e) { throw remoteError(e); }
    }
    return false;
  }

  public boolean supportsCorrelatedSubqueries() throws SQLException {
    if (remote != null) {
      try { return remote.supportsCorrelatedSubqueries(); } catch (RemoteException e) { throw remoteError(e); }
    }
    // Correlated subqueries are false, and so are the four supportsSubqueries answers further
    // down.
    return false;
  }

  public boolean supportsDataDefinitionAndDataManipulationTransactions() throws SQLException {
    if (remote != null) {
      try { return remote.supportsDataDefinitionAndDataManipulationTransactions(); } catch (RemoteException e) { throw remoteError(e); }
    }
    // Both answers are false: with no transaction support, neither DDL nor DML is reported to run
    // inside one.
    return false;
  }

  public boolean supportsDataManipulationTransactionsOnly() throws SQLException {
    if (remote != null) {
      try { return remote.supportsDataManipulationTransactionsOnly(); } catch (RemoteException e) { throw remoteError(e); }
    }
    return false;
  }

  public boolean supportsDifferentTableCorrelationNames() throws SQLException {
    if (remote != null) {
      try { return remote.supportsDifferentTableCorrelationNames(); } catch (RemoteException e) { throw remoteError(e); }
    }
    // False, while supportsTableCorrelationNames is true: aliases are reported, but not ones that
    // must differ from the table name.
    return false;
  }

  public boolean supportsExpressionsInOrderBy() throws SQLException {
    if (remote != null) {
      try { return remote.supportsExpressionsInOrderBy(); } catch (RemoteException e) { throw remoteError(e); }
    }
    // ORDER BY expressions and the three GROUP BY answers below are all reported as supported.
    return true;
  }

  public boolean supportsExtendedSQLGrammar() throws SQLException {
    if (remote != null) {
      try { return remote.supportsExtendedSQLGrammar(); } catch (RemoteException e) { throw remoteError(e); }
    }
    return false;
  }

  public boolean supportsFullOuterJoins() throws SQLException {
    if (remote != null) {
      try { return remote.supportsFullOuterJoins(); } catch (RemoteException e) { throw remoteError(e); }
    }
    // Full, limited and general outer joins are all reported unsupported locally.
    return false;
  }

  public boolean supportsGroupBy() throws SQLException {
    if (remote != null) {
      try { return remote.supportsGroupBy(); } catch (RemoteException e) { throw remoteError(e); }
    }
    return true;
  }

  public boolean supportsGroupByBeyondSelect() throws SQLException {
    if (remote != null) {
      try { return remote.supportsGroupByBeyondSelect(); } catch (RemoteException e) { throw remoteError(e); }
    }
    return true;
  }

  public boolean supportsGroupByUnrelated() throws SQLException {
    if (remote != null) {
      try { return remote.supportsGroupByUnrelated(); } catch (RemoteException e) { throw remoteError(e); }
    }
    return true;
  }

  public boolean supportsIntegrityEnhancementFacility() throws SQLException {
    if (remote != null) {
      try { return remote.supportsIntegrityEnhancementFacility(); } catch (RemoteException e) { throw remoteError(e); }
    }
    return false;
  }

  public boolean supportsLikeEscapeClause() throws SQLException {
    if (remote != null) {
      try { return remote.supportsLikeEscapeClause(); } catch (RemoteException e) { throw remoteError(e); }
    }
    return true;
  }

  public boolean supportsLimitedOuterJoins() throws SQLException {
    if (remote != null) {
      try { return remote.supportsLimitedOuterJoins(); } catch (RemoteException e) { throw remoteError(e); }
    }
    return false;
  }

  public boolean supportsMinimumSQLGrammar() throws SQLException {
    if (remote != null) {
      try { return remote.supportsMinimumSQLGrammar(); } catch (RemoteException e) { throw remoteError(e); }
    }
    // The only SQL grammar level answered true locally.
    return true;
  }

  public boolean supportsMixedCaseIdentifiers() throws SQLException {
    if (remote != null) {
      try { return remote.supportsMixedCaseIdentifiers(); } catch (RemoteException e) { throw remoteError(e); }
    }
    return false;
  }

  public boolean supportsMixedCaseQuotedIdentifiers() throws SQLException {
    if (remote != null) {
      try { return remote.supportsMixedCaseQuotedIdentifiers(); } catch (RemoteException e) { throw remoteError(e); }
    }
    return false;
  }

  public boolean supportsMultipleResultSets() throws SQLException {
    if (remote != null) {
      try { return remote.supportsMultipleResultSets(); } catch (RemoteException e) { throw remoteError(e); }
    }
    // Statements locally report a single result set, and transactions a single connection at a
    // time.
    return false;
  }

  public boolean supportsMultipleTransactions() throws SQLException {
    if (remote != null) {
      try { return remote.supportsMultipleTransactions(); } catch (RemoteException e) { throw remoteError(e); }
    }
    return false;
  }

  public boolean supportsNonNullableColumns() throws SQLException {
    if (remote != null) {
      try { return remote.supportsNonNullableColumns(); } catch (RemoteException e) { throw remoteError(e); }
    }
    // NOT NULL columns are reported as supported.
    return true;
  }

  public boolean supportsOpenCursorsAcrossCommit() throws SQLException {
    if (remote != null) {
      try { return remote.supportsOpenCursorsAcrossCommit(); } catch (RemoteException e) { throw remoteError(e); }
    }
    // Cursors and statements are reported to stay open across both commit and rollback, in line
    // with the HOLD_CURSORS_OVER_COMMIT holdability reported further down.
    return true;
  }

  public boolean supportsOpenCursorsAcrossRollback() throws SQLException {
    if (remote != null) {
      try { return remote.supportsOpenCursorsAcrossRollback(); } catch (RemoteException e) { throw remoteError(e); }
    }
    return true;
  }

  public boolean supportsOpenStatementsAcrossCommit() throws SQLException {
    if (remote != null) {
      try { return remote.supportsOpenStatementsAcrossCommit(); } catch (RemoteException e) { throw remoteError(e); }
    }
    return true;
  }

  public boolean supportsOpenStatementsAcrossRollback() throws SQLException {
    if (remote != null) {
      try { return remote.supportsOpenStatementsAcrossRollback(); } catch (RemoteException e) { throw remoteError(e); }
    }
    return true;
  }

  public boolean supportsOrderByUnrelated() throws SQLException {
    if (remote != null) {
      try { return remote.supportsOrderByUnrelated(); } catch (RemoteException e) { throw remoteError(e); }
    }
    // ORDER BY on columns not in the select list is reported as supported.
    return true;
  }

  public boolean supportsOuterJoins() throws SQLException {
    if (remote != null) {
      try { return remote.supportsOuterJoins(); } catch (RemoteException e) { throw remoteError(e); }
    }
    return false;
  }

  public boolean supportsPositionedDelete() throws SQLException {
    if (remote != null) {
      try { return remote.supportsPositionedDelete(); } catch (RemoteException e) { throw remoteError(e); }
    }
    // Neither positioned DELETE nor positioned UPDATE is reported; supportsSelectForUpdate is
    // false too.
    return false;
  }

  public boolean supportsPositionedUpdate() throws SQLException {
    if (remote != null) {
      try { return remote.supportsPositionedUpdate(); } catch (RemoteException e) { throw remoteError(e); }
    }
    return false;
  }

  public boolean supportsResultSetConcurrency(int type, int concurrency) throws SQLException {
    if (remote != null) {
      try { return remote.supportsResultSetConcurrency(type, concurrency); } catch (RemoteException e) { throw remoteError(e); }
    }
    // The concurrency argument is ignored locally, and the answer depends only on the type. For
    // example, (TYPE_FORWARD_ONLY, CONCUR_UPDATABLE) gives true, while any pair with
    // TYPE_SCROLL_SENSITIVE gives false.
    return supportsResultSetType(type);
  }

  public boolean supportsResultSetType(int type) throws SQLException {
    if (remote != null) {
      try { return remote.supportsResultSetType(type); } catch (RemoteException e) { throw remoteError(e); }
    }
    // Only one value is excluded. TYPE_FORWARD_ONLY and TYPE_SCROLL_INSENSITIVE give true, and so
    // does any other int that isn't TYPE_SCROLL_SENSITIVE.
    return type != ResultSet.TYPE_SCROLL_SENSITIVE;
  }

  public boolean supportsSchemasInDataManipulation() throws SQLException {
    if (remote != null) {
      try { return remote.supportsSchemasInDataManipulation(); } catch (RemoteException e) { throw remoteError(e); }
    }
    // Locally, schema names are accepted in no statement kind, matching the catalog answers.
    return false;
  }

  public boolean supportsSchemasInIndexDefinitions() throws SQLException {
    if (remote != null) {
      try { return remote.supportsSchemasInIndexDefinitions(); } catch (RemoteException e) { throw remoteError(e); }
    }
    return false;
  }

  public boolean supportsSchemasInPrivilegeDefinitions() throws SQLException {
    if (remote != null) {
      try { return remote.supportsSchemasInPrivilegeDefinitions(); } catch (RemoteException e) { throw remoteError(e); }
    }
    return false;
  }

  public boolean supportsSchemasInProcedureCalls() throws SQLException {
    if (remote != null) {
      try { return remote.supportsSchemasInProcedureCalls(); } catch (RemoteException e) { throw remoteError(e); }
    }
    return false;
  }

  public boolean supportsSchemasInTableDefinitions() throws SQLException {
    if (remote != null) {
      try { return remote.supportsSchemasInTableDefinitions(); } catch (RemoteException e) { throw remoteError(e); }
    }
    return false;
  }

  public boolean supportsSelectForUpdate() throws SQLException {
    if (remote != null) {
      try { return remote.supportsSelectForUpdate(); } catch (RemoteException e) { throw remoteError(e); }
    }
    return false;
  }

  public boolean supportsStoredProcedures() throws SQLException {
    if (remote != null) {
      try { return remote.supportsStoredProcedures(); } catch (RemoteException e) { throw remoteError(e); }
    }
    // Agrees with the empty getProcedures and the false allProceduresAreCallable.
    return false;
  }

  public boolean supportsSubqueriesInComparisons() throws SQLException {
    if (remote != null) {
      try { return remote.supportsSubqueriesInComparisons(); } catch (RemoteException e) { throw remoteError(e); }
    }
    // All four subquery contexts (comparisons, EXISTS, IN, quantified) are reported unsupported
    // locally.
    return false;
  }

  public boolean supportsSubqueriesInExists() throws SQLException {
    if (remote != null) {
      try { return remote.supportsSubqueriesInExists(); } catch (RemoteException e) { throw remoteError(e); }
    }
    return false;
  }

  public boolean supportsSubqueriesInIns() throws SQLException {
    if (remote != null) {
      try { return remote.supportsSubqueriesInIns(); } catch (RemoteException e) { throw remoteError(e); }
    }
    return false;
  }

  public boolean supportsSubqueriesInQuantifieds() throws SQLException {
    if (remote != null) {
      try { return remote.supportsSubqueriesInQuantifieds(); } catch (RemoteException e) { throw remoteError(e); }
    }
    return false;
  }

  public boolean supportsTableCorrelationNames() throws SQLException {
    if (remote != null) {
      try { return remote.supportsTableCorrelationNames(); } catch (RemoteException e) { throw remoteError(e); }
    }
    // Table aliases are reported, but supportsDifferentTableCorrelationNames is false.
    return true;
  }

  public boolean supportsTransactionIsolationLevel(int level) throws SQLException {
    if (remote != null) {
      try { return remote.supportsTransactionIsolationLevel(level); } catch (RemoteException e) { throw remoteError(e); }
    }
    // For example, TRANSACTION_SERIALIZABLE gives false. Only TRANSACTION_READ_UNCOMMITTED gives
    // true, even though supportsTransactions is false.
    return level == Connection.TRANSACTION_READ_UNCOMMITTED;
  }

  public boolean supportsTransactions() throws SQLException {
    if (remote != null) {
      try { return remote.supportsTransactions(); } catch (RemoteException e) { throw remoteError(e); }
    }
    return false;
  }

  public boolean supportsUnion() throws SQLException {
    if (remote != null) {
      try { return remote.supportsUnion(); } catch (RemoteException e) { throw remoteError(e); }
    }
    // UNION and UNION ALL are both reported unsupported locally.
    return false;
  }

  public boolean supportsUnionAll() throws SQLException {
    if (remote != null) {
      try { return remote.supportsUnionAll(); } catch (RemoteException e) { throw remoteError(e); }
    }
    return false;
  }

  public boolean updatesAreDetected(int type) throws SQLException {
    if (remote != null) {
      try { return remote.updatesAreDetected(type); } catch (RemoteException e) { throw remoteError(e); }
    }
    // With deletes and inserts also false, rowUpdated and its siblings are reported never to flag
    // changes.
    return false;
  }

  public boolean usesLocalFilePerTable() throws SQLException {
    if (remote != null) {
      try { return remote.usesLocalFilePerTable(); } catch (RemoteException e) { throw remoteError(e); }
    }
    // Both are true locally: each table is reported as its own local file.
    return true;
  }

  public boolean usesLocalFiles() throws SQLException {
    if (remote != null) {
      try { return remote.usesLocalFiles(); } catch (RemoteException e) { throw remoteError(e); }
    }
    return true;
  }

  /*
   * JDBC 3 and 4 members; HxttDatabaseMetaDataInterface has no counterparts, so they are answered
   * on the client side.
   */
  public ResultSet getAttributes(String catalog, String schemaPattern, String typeNamePattern, String attributeNamePattern) throws SQLException {
    // Like the six lookups that follow, this returns an empty result with its JDBC labels,
    // whatever the patterns and in either mode. result() still gives it the client connection's
    // charset.
    return result(ATTRIBUTE_COLUMNS, new BoundedPool(0));
  }

  public ResultSet getClientInfoProperties() throws SQLException {
    return result(CLIENT_INFO_COLUMNS, new BoundedPool(0));
  }

  public ResultSet getFunctions(String catalog, String schemaPattern, String functionNamePattern) throws SQLException {
    return result(FUNCTION_COLUMNS, new BoundedPool(0));
  }

  public ResultSet getFunctionColumns(String catalog, String schemaPattern, String functionNamePattern, String columnNamePattern) throws SQLException {
    return result(FUNCTION_COLUMN_COLUMNS, new BoundedPool(0));
  }

  public ResultSet getPseudoColumns(String catalog, String schemaPattern, String tableNamePattern, String columnNamePattern) throws SQLException {
    return result(PSEUDO_COLUMN_COLUMNS, new BoundedPool(0));
  }

  public ResultSet getSuperTables(String catalog, String schemaPattern, String tableNamePattern) throws SQLException {
    return result(SUPER_TABLE_COLUMNS, new BoundedPool(0));
  }

  public ResultSet getSuperTypes(String catalog, String schemaPattern, String typeNamePattern) throws SQLException {
    return result(SUPER_TYPE_COLUMNS, new BoundedPool(0));
  }

  /**
   * The schema hook takes no catalog or pattern, so this form is refused rather than answered
   * with unfiltered rows.
   */
  public ResultSet getSchemas(String catalog, String schemaPattern) throws SQLException {
    // Thrown in remote mode too, since remote is not consulted here. The no-argument getSchemas
    // remains the way to list schemas.
    throw new java.sql.SQLFeatureNotSupportedException("DatabaseMetaData.getSchemas(String,String) isn't supported now", "Data exception", SQLState.C_Data_Exception);
  }

  public int getDatabaseMajorVersion() throws SQLException {
    // With a stub, this goes through getDriverMajorVersion. The server's driver number then serves
    // as the database version, and a transport failure surfaces as IllegalStateException rather
    // than SQLException.
    return remote != null ? getDriverMajorVersion() : conn.getMajorVersion();
  }

  public int getDatabaseMinorVersion() throws SQLException {
    // Mirrors getDatabaseMajorVersion for the minor number.
    return remote != null ? getDriverMinorVersion() : conn.getMinorVersion();
  }

  /** The connection describes itself as a JDBC 2.0 driver. */
  public int getJDBCMajorVersion() throws SQLException {
    return 2;
  }

  public int getJDBCMinorVersion() throws SQLException {
    // Together with getJDBCMajorVersion, this reports version 2.0.
    return 0;
  }

  /** commit does nothing, so result sets stay open across it. */
  public int getResultSetHoldability() throws SQLException {
    return ResultSet.HOLD_CURSORS_OVER_COMMIT;
  }

  public boolean supportsResultSetHoldability(int holdability) throws SQLException {
    // Only HOLD_CURSORS_OVER_COMMIT gives true; CLOSE_CURSORS_AT_COMMIT gives false, matching
    // getResultSetHoldability.
    return holdability == ResultSet.HOLD_CURSORS_OVER_COMMIT;
  }

  public RowIdLifetime getRowIdLifetime() throws SQLException {
    // ROWID_UNSUPPORTED tells callers that no RowId values are offered.
    return RowIdLifetime.ROWID_UNSUPPORTED;
  }

  public int getSQLStateType() throws SQLException {
    // sqlStateSQL is the DatabaseMetaData constant for SQL-standard SQLSTATE codes, as opposed to
    // sqlStateXOpen.
    return sqlStateSQL;
  }

  public boolean autoCommitFailureClosesAllResultSets() throws SQLException {
    return false;
  }

  public boolean generatedKeyAlwaysReturned() throws SQLException {
    // This fixed false, and the ones through supportsStoredFunctionsUsingCallSyntax, are returned
    // in both modes without consulting the server.
    return false;
  }

  public boolean locatorsUpdateCopy() throws SQLException {
    return false;
  }

  public boolean supportsGetGeneratedKeys() throws SQLException {
    return false;
  }

  public boolean supportsMultipleOpenResults() throws SQLException {
    return false;
  }

  public boolean supportsNamedParameters() throws SQLException {
    return false;
  }

  public boolean supportsSavepoints() throws SQLException {
    return false;
  }

  public boolean supportsStatementPooling() throws SQLException {
    return false;
  }

  public boolean supportsStoredFunctionsUsingCallSyntax() throws SQLException {
    return false;
  }

  public <T> T unwrap(Class<T> iface) throws SQLException {
    // isInstance accepts this class and any interface it implements, so
    // unwrap(DatabaseMetaData.class) returns this. There is no inner delegate, so any other class
    // throws.
    if (iface.isInstance(this)) {
      return iface.cast(this);
    }
    throw new SQLException("Not a wrapper for " + iface.getName(), "Data exception", SQLState.C_Data_Exception);
  }

  public boolean isWrapperFor(Class<?> iface) throws SQLException {
    // Answers true for exactly the classes unwrap accepts, so the two methods stay consistent.
    return iface.isInstance(this);
  }
}
