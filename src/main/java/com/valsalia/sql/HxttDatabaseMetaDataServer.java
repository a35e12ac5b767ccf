/*
 * Exposes one JDBC DatabaseMetaData object to remote callers over Java RMI. Because the class
 * extends UnicastRemoteObject, constructing it also exports it. From then on each metadata call
 * that arrives from a client stub is forwarded with the same arguments to the wrapped object. That
 * object's result, or its SQLException, travels back to the caller. The wrapped object is the only
 * state, and any concurrent remote calls share it. When the RMI runtime finds that no client holds
 * a reference any more, unreferenced only asks the JVM to collect garbage.
 */
package com.valsalia.sql;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.rmi.server.Unreferenced;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Every metadata method declares SQLException so that a database error raised by the wrapped
 * object is serialised back to the remote caller; RemoteException covers failures of the RMI
 * transport itself.
 */
public class HxttDatabaseMetaDataServer 
	extends UnicastRemoteObject implements HxttDatabaseMetaDataInterface,Unreferenced
{
	
	/**
	 * Set once by the constructor and never reassigned. Nothing checks it for null, so a null
	 * argument only shows up when the first metadata call dereferences it.
	 */
	private DatabaseMetaData databaseMetaData = null;	

	
	/**
	 * The UnicastRemoteObject superclass constructor runs first and exports this object on an
	 * anonymous port, so it can receive calls as soon as construction finishes; an export failure
	 * surfaces as RemoteException.
	 */
	public HxttDatabaseMetaDataServer(DatabaseMetaData m) throws RemoteException, SQLException 
	{		
		databaseMetaData = m;
	}
	
	/**
	 * Each boolean and String query below is a one-line pass-through: the answer is whatever the
	 * wrapped driver reports, worked out again on every call, with nothing cached on this side.
	 */
	public boolean allProceduresAreCallable() throws RemoteException, SQLException
	{
		return databaseMetaData.allProceduresAreCallable();
	}

	
	public boolean allTablesAreSelectable() throws RemoteException, SQLException
	{
		return databaseMetaData.allTablesAreSelectable();
	}

	
	public boolean dataDefinitionCausesTransactionCommit() throws RemoteException, SQLException
	{
		return databaseMetaData.dataDefinitionCausesTransactionCommit();
	}

	
	public boolean dataDefinitionIgnoredInTransactions() throws RemoteException, SQLException
	{
		return databaseMetaData.dataDefinitionIgnoredInTransactions();
	}

	
	/**
	 * arg0 is a ResultSet type constant such as ResultSet.TYPE_SCROLL_SENSITIVE; the same
	 * convention holds for insertsAreDetected, updatesAreDetected and the own/others visibility
	 * checks, and the value is forwarded without validation.
	 */
	public boolean deletesAreDetected(int arg0) throws RemoteException, SQLException
	{
		return databaseMetaData.deletesAreDetected(arg0);
	}

	
	public boolean doesMaxRowSizeIncludeBlobs() throws RemoteException, SQLException
	{
		return databaseMetaData.doesMaxRowSizeIncludeBlobs();
	}

	
	/**
	 * Arguments map in order to catalog, schema, table, scope and nullable, where scope is one of
	 * the DatabaseMetaData.bestRow* constants. Because the ResultSet is returned across RMI, it
	 * reaches the caller only if the driver's implementation is serializable or is itself a remote
	 * object.
	 */
	public ResultSet getBestRowIdentifier(String arg0, String arg1, String arg2, int arg3, boolean arg4) throws RemoteException, SQLException
	{
		return databaseMetaData.getBestRowIdentifier(arg0, arg1, arg2, arg3, arg4);
	}

	
	/**
	 * Catalog separator and catalog term are plain strings, so, unlike the ResultSet methods, they
	 * marshal back to the caller by value.
	 */
	public String getCatalogSeparator() throws RemoteException, SQLException
	{
		return databaseMetaData.getCatalogSeparator();
	}

	
	public String getCatalogTerm() throws RemoteException, SQLException
	{
		return databaseMetaData.getCatalogTerm();
	}

	
	/**
	 * One row per catalog name; like every ResultSet-returning method here, the rows are produced
	 * by the wrapped driver, and this class neither closes nor wraps the result.
	 */
	public ResultSet getCatalogs() throws RemoteException, SQLException
	{
		return databaseMetaData.getCatalogs();
	}

	
	/**
	 * Parameters are catalog, schema and exact table name, followed by a column-name pattern in
	 * which % and _ act as wildcards that can be escaped with getSearchStringEscape.
	 */
	public ResultSet getColumnPrivileges(String arg0, String arg1, String arg2, String arg3) throws RemoteException, SQLException
	{
		return databaseMetaData.getColumnPrivileges(arg0, arg1, arg2, arg3);
	}

	
	/**
	 * Unlike getColumnPrivileges, the schema, table and column arguments here are all LIKE-style
	 * patterns; a null catalog or schema means that filter is not applied.
	 */
	public ResultSet getColumns(String arg0, String arg1, String arg2, String arg3) throws RemoteException, SQLException
	{
		return databaseMetaData.getColumns(arg0, arg1, arg2, arg3);
	}

	
	/**
	 * Returns the Connection that created the wrapped metadata; for the caller to receive it, the
	 * driver's Connection must be serializable or exported as a remote object.
	 */
	public Connection getConnection() throws RemoteException, SQLException
	{
		return databaseMetaData.getConnection();
	}

	
	/**
	 * The first three arguments name the parent (primary key) table and the last three the
	 * foreign-key table; for example (null, null, "ORDERS", null, null, "ITEMS") lists the ITEMS
	 * columns that reference ORDERS.
	 */
	public ResultSet getCrossReference(String arg0, String arg1, String arg2, String arg3, String arg4, String arg5) throws RemoteException, SQLException
	{
		return databaseMetaData.getCrossReference(arg0, arg1, arg2, arg3, arg4, arg5);
	}

	
	public String getDatabaseProductName() throws RemoteException, SQLException
	{
		return databaseMetaData.getDatabaseProductName();
	}

	
	public String getDatabaseProductVersion() throws RemoteException, SQLException
	{
		return databaseMetaData.getDatabaseProductVersion();
	}

	
	/**
	 * Returns one of the Connection.TRANSACTION_* codes, for example
	 * Connection.TRANSACTION_READ_COMMITTED, which is 2.
	 */
	public int getDefaultTransactionIsolation() throws RemoteException, SQLException
	{
		return databaseMetaData.getDefaultTransactionIsolation();
	}

	
	/**
	 * This method and getDriverMinorVersion declare no exceptions because the delegated
	 * DatabaseMetaData methods declare none, and an implementation may throw fewer checked
	 * exceptions than the interface it implements.
	 */
	public int getDriverMajorVersion()
	{
		return databaseMetaData.getDriverMajorVersion();
	}

	
	public int getDriverMinorVersion()
	{
		return databaseMetaData.getDriverMinorVersion();
	}

	
	public String getDriverName() throws RemoteException, SQLException
	{
		return databaseMetaData.getDriverName();
	}

	
	public String getDriverVersion() throws RemoteException, SQLException
	{
		return databaseMetaData.getDriverVersion();
	}

	
	/**
	 * Lists foreign keys in other tables that point at the primary key of the named table;
	 * getImportedKeys gives the reverse direction. Table names here are exact, not patterns.
	 */
	public ResultSet getExportedKeys(String arg0, String arg1, String arg2) throws RemoteException, SQLException
	{
		return databaseMetaData.getExportedKeys(arg0, arg1, arg2);
	}

	
	public String getExtraNameCharacters() throws RemoteException, SQLException
	{
		return databaseMetaData.getExtraNameCharacters();
	}

	
	public String getIdentifierQuoteString() throws RemoteException, SQLException
	{
		return databaseMetaData.getIdentifierQuoteString();
	}

	
	public ResultSet getImportedKeys(String arg0, String arg1, String arg2) throws RemoteException, SQLException
	{
		return databaseMetaData.getImportedKeys(arg0, arg1, arg2);
	}

	
	/**
	 * arg3 set to true restricts the result to unique indexes; arg4 set to true lets the driver
	 * return approximate statistics.
	 */
	public ResultSet getIndexInfo(String arg0, String arg1, String arg2, boolean arg3, boolean arg4) throws RemoteException, SQLException
	{
		return databaseMetaData.getIndexInfo(arg0, arg1, arg2, arg3, arg4);
	}

	
	/**
	 * For each getMax* query, a result of 0 means there is no limit or the limit is unknown, so
	 * callers must not treat 0 as a real maximum.
	 */
	public int getMaxBinaryLiteralLength() throws RemoteException, SQLException
	{
		return databaseMetaData.getMaxBinaryLiteralLength();
	}

	
	public int getMaxCatalogNameLength() throws RemoteException, SQLException
	{
		return databaseMetaData.getMaxCatalogNameLength();
	}

	
	public int getMaxCharLiteralLength() throws RemoteException, SQLException
	{
		return databaseMetaData.getMaxCharLiteralLength();
	}

	
	public int getMaxColumnNameLength() throws RemoteException, SQLException
	{
		return databaseMetaData.getMaxColumnNameLength();
	}

	
	public int getMaxColumnsInGroupBy() throws RemoteException, SQLException
	{
		return databaseMetaData.getMaxColumnsInGroupBy();
	}

	
	public int getMaxColumnsInIndex() throws RemoteException, SQLException
	{
		return databaseMetaData.getMaxColumnsInIndex();
	}

	
	public int getMaxColumnsInOrderBy() throws RemoteException, SQLException
	{
		return databaseMetaData.getMaxColumnsInOrderBy();
	}

	
	public int getMaxColumnsInSelect() throws RemoteException, SQLException
	{
		return databaseMetaData.getMaxColumnsInSelect();
	}

	
	public int getMaxColumnsInTable() throws RemoteException, SQLException
	{
		return databaseMetaData.getMaxColumnsInTable();
	}

	
	/**
	 * This is the database's limit on concurrent connections, not a count of RMI clients served by
	 * this object.
	 */
	public int getMaxConnections() throws RemoteException, SQLException
	{
		return databaseMetaData.getMaxConnections();
	}

	
	public int getMaxCursorNameLength() throws RemoteException, SQLException
	{
		return databaseMetaData.getMaxCursorNameLength();
	}

	
	public int getMaxIndexLength() throws RemoteException, SQLException
	{
		return databaseMetaData.getMaxIndexLength();
	}

	
	public int getMaxProcedureNameLength() throws RemoteException, SQLException
	{
		return databaseMetaData.getMaxProcedureNameLength();
	}

	
	/**
	 * Whether this byte limit counts LONGVARCHAR and LONGVARBINARY columns is reported by
	 * doesMaxRowSizeIncludeBlobs.
	 */
	public int getMaxRowSize() throws RemoteException, SQLException
	{
		return databaseMetaData.getMaxRowSize();
	}

	
	public int getMaxSchemaNameLength() throws RemoteException, SQLException
	{
		return databaseMetaData.getMaxSchemaNameLength();
	}

	
	public int getMaxStatementLength() throws RemoteException, SQLException
	{
		return databaseMetaData.getMaxStatementLength();
	}

	
	public int getMaxStatements() throws RemoteException, SQLException
	{
		return databaseMetaData.getMaxStatements();
	}

	
	public int getMaxTableNameLength() throws RemoteException, SQLException
	{
		return databaseMetaData.getMaxTableNameLength();
	}

	
	public int getMaxTablesInSelect() throws RemoteException, SQLException
	{
		return databaseMetaData.getMaxTablesInSelect();
	}

	
	public int getMaxUserNameLength() throws RemoteException, SQLException
	{
		return databaseMetaData.getMaxUserNameLength();
	}

	
	/**
	 * Returns a comma-separated list of function names; the string, system and time/date function
	 * getters below use the same format.
	 */
	public String getNumericFunctions() throws RemoteException, SQLException
	{
		return databaseMetaData.getNumericFunctions();
	}

	
	/**
	 * The table name is exact; each row carries KEY_SEQ, so a two-column key yields two rows
	 * numbered 1 and 2.
	 */
	public ResultSet getPrimaryKeys(String arg0, String arg1, String arg2) throws RemoteException, SQLException
	{
		return databaseMetaData.getPrimaryKeys(arg0, arg1, arg2);
	}

	
	public ResultSet getProcedureColumns(String arg0, String arg1, String arg2, String arg3) throws RemoteException, SQLException
	{
		return databaseMetaData.getProcedureColumns(arg0, arg1, arg2, arg3);
	}

	
	/**
	 * Returns the vendor's preferred word for a procedure; the schema and catalog term getters
	 * work the same way.
	 */
	public String getProcedureTerm() throws RemoteException, SQLException
	{
		return databaseMetaData.getProcedureTerm();
	}

	
	/**
	 * All three arguments are patterns. A null catalog or schema drops that filter, and an empty
	 * string matches objects that have none.
	 */
	public ResultSet getProcedures(String arg0, String arg1, String arg2) throws RemoteException, SQLException
	{
		return databaseMetaData.getProcedures(arg0, arg1, arg2);
	}

	
	public String getSQLKeywords() throws RemoteException, SQLException
	{
		return databaseMetaData.getSQLKeywords();
	}

	
	public String getSchemaTerm() throws RemoteException, SQLException
	{
		return databaseMetaData.getSchemaTerm();
	}

	
	public ResultSet getSchemas() throws RemoteException, SQLException
	{
		return databaseMetaData.getSchemas();
	}

	
	/**
	 * The returned string escapes _ and % in the pattern arguments of the ResultSet methods; with
	 * escape \, for example, a table named MY_TAB is matched exactly by MY\_TAB.
	 */
	public String getSearchStringEscape() throws RemoteException, SQLException
	{
		return databaseMetaData.getSearchStringEscape();
	}

	
	public String getStringFunctions() throws RemoteException, SQLException
	{
		return databaseMetaData.getStringFunctions();
	}

	
	public String getSystemFunctions() throws RemoteException, SQLException
	{
		return databaseMetaData.getSystemFunctions();
	}

	
	public ResultSet getTablePrivileges(String arg0, String arg1, String arg2) throws RemoteException, SQLException
	{
		return databaseMetaData.getTablePrivileges(arg0, arg1, arg2);
	}

	
	public ResultSet getTableTypes() throws RemoteException, SQLException
	{
		return databaseMetaData.getTableTypes();
	}

	
	/**
	 * arg3 lists table types taken from getTableTypes, such as "TABLE" or "VIEW"; null returns
	 * every type.
	 */
	public ResultSet getTables(String arg0, String arg1, String arg2, String[] arg3) throws RemoteException, SQLException
	{
		return databaseMetaData.getTables(arg0, arg1, arg2, arg3);
	}

	
	public String getTimeDateFunctions() throws RemoteException, SQLException
	{
		return databaseMetaData.getTimeDateFunctions();
	}

	
	public ResultSet getTypeInfo() throws RemoteException, SQLException
	{
		return databaseMetaData.getTypeInfo();
	}

	
	/**
	 * arg3 holds java.sql.Types codes such as Types.STRUCT or Types.DISTINCT; null includes all
	 * user-defined types.
	 */
	public ResultSet getUDTs(String arg0, String arg1, String arg2, int[] arg3) throws RemoteException, SQLException
	{
		return databaseMetaData.getUDTs(arg0, arg1, arg2, arg3);
	}

	
	/**
	 * May return null when the driver cannot produce a URL for this database.
	 */
	public String getURL() throws RemoteException, SQLException
	{
		return databaseMetaData.getURL();
	}

	
	public String getUserName() throws RemoteException, SQLException
	{
		return databaseMetaData.getUserName();
	}

	
	public ResultSet getVersionColumns(String arg0, String arg1, String arg2) throws RemoteException, SQLException
	{
		return databaseMetaData.getVersionColumns(arg0, arg1, arg2);
	}

	
	public boolean insertsAreDetected(int arg0) throws RemoteException, SQLException
	{
		return databaseMetaData.insertsAreDetected(arg0);
	}

	
	public boolean isCatalogAtStart() throws RemoteException, SQLException
	{
		return databaseMetaData.isCatalogAtStart();
	}

	
	public boolean isReadOnly() throws RemoteException, SQLException
	{
		return databaseMetaData.isReadOnly();
	}

	
	public boolean nullPlusNonNullIsNull() throws RemoteException, SQLException
	{
		return databaseMetaData.nullPlusNonNullIsNull();
	}

	
	/**
	 * The four nullsAreSorted* checks say where NULL falls in ORDER BY: at the end or at the start
	 * whatever the direction, or high or low as if it were larger or smaller than every value.
	 */
	public boolean nullsAreSortedAtEnd() throws RemoteException, SQLException
	{
		return databaseMetaData.nullsAreSortedAtEnd();
	}

	
	public boolean nullsAreSortedAtStart() throws RemoteException, SQLException
	{
		return databaseMetaData.nullsAreSortedAtStart();
	}

	
	public boolean nullsAreSortedHigh() throws RemoteException, SQLException
	{
		return databaseMetaData.nullsAreSortedHigh();
	}

	
	public boolean nullsAreSortedLow() throws RemoteException, SQLException
	{
		return databaseMetaData.nullsAreSortedLow();
	}

	
	/**
	 * The others* checks report whether changes made by other transactions appear in an open
	 * result set of type arg0; the own* checks below report the same for the result set's own
	 * changes.
	 */
	public boolean othersDeletesAreVisible(int arg0) throws RemoteException, SQLException
	{
		return databaseMetaData.othersDeletesAreVisible(arg0);
	}

	
	public boolean othersInsertsAreVisible(int arg0) throws RemoteException, SQLException
	{
		return databaseMetaData.othersInsertsAreVisible(arg0);
	}

	
	public boolean othersUpdatesAreVisible(int arg0) throws RemoteException, SQLException
	{
		return databaseMetaData.othersUpdatesAreVisible(arg0);
	}

	
	public boolean ownDeletesAreVisible(int arg0) throws RemoteException, SQLException
	{
		return databaseMetaData.ownDeletesAreVisible(arg0);
	}

	
	public boolean ownInsertsAreVisible(int arg0) throws RemoteException, SQLException
	{
		return databaseMetaData.ownInsertsAreVisible(arg0);
	}

	
	public boolean ownUpdatesAreVisible(int arg0) throws RemoteException, SQLException
	{
		return databaseMetaData.ownUpdatesAreVisible(arg0);
	}

	
	/**
	 * The stores* checks report the case in which unquoted and quoted identifiers are kept, which
	 * decides the case to use in getTables and getColumns arguments. For example, if only
	 * storesUpperCaseIdentifiers is true, an unquoted name orders must be passed as ORDERS.
	 */
	public boolean storesLowerCaseIdentifiers() throws RemoteException, SQLException
	{
		return databaseMetaData.storesLowerCaseIdentifiers();
	}

	
	public boolean storesLowerCaseQuotedIdentifiers() throws RemoteException, SQLException
	{
		return databaseMetaData.storesLowerCaseQuotedIdentifiers();
	}

	
	public boolean storesMixedCaseIdentifiers() throws RemoteException, SQLException
	{
		return databaseMetaData.storesMixedCaseIdentifiers();
	}

	
	public boolean storesMixedCaseQuotedIdentifiers() throws RemoteException, SQLException
	{
		return databaseMetaData.storesMixedCaseQuotedIdentifiers();
	}

	
	public boolean storesUpperCaseIdentifiers() throws RemoteException, SQLException
	{
		return databaseMetaData.storesUpperCaseIdentifiers();
	}

	
	public boolean storesUpperCaseQuotedIdentifiers() throws RemoteException, SQLException
	{
		return databaseMetaData.storesUpperCaseQuotedIdentifiers();
	}

	
	/**
	 * The ANSI92 levels are cumulative: full support implies intermediate support, which implies
	 * entry level.
	 */
	public boolean supportsANSI92EntryLevelSQL() throws RemoteException, SQLException
	{
		return databaseMetaData.supportsANSI92EntryLevelSQL();
	}

	
	public boolean supportsANSI92FullSQL() throws RemoteException, SQLException
	{
		return databaseMetaData.supportsANSI92FullSQL();
	}

	
	public boolean supportsANSI92IntermediateSQL() throws RemoteException, SQLException
	{
		return databaseMetaData.supportsANSI92IntermediateSQL();
	}

	
	public boolean supportsAlterTableWithAddColumn() throws RemoteException, SQLException
	{
		return databaseMetaData.supportsAlterTableWithAddColumn();
	}

	
	public boolean supportsAlterTableWithDropColumn() throws RemoteException, SQLException
	{
		return databaseMetaData.supportsAlterTableWithDropColumn();
	}

	
	public boolean supportsBatchUpdates() throws RemoteException, SQLException
	{
		return databaseMetaData.supportsBatchUpdates();
	}

	
	public boolean supportsCatalogsInDataManipulation() throws RemoteException, SQLException
	{
		return databaseMetaData.supportsCatalogsInDataManipulation();
	}

	
	public boolean supportsCatalogsInIndexDefinitions() throws RemoteException, SQLException
	{
		return databaseMetaData.supportsCatalogsInIndexDefinitions();
	}

	
	public boolean supportsCatalogsInPrivilegeDefinitions() throws RemoteException, SQLException
	{
		return databaseMetaData.supportsCatalogsInPrivilegeDefinitions();
	}

	
	public boolean supportsCatalogsInProcedureCalls() throws RemoteException, SQLException
	{
		return databaseMetaData.supportsCatalogsInProcedureCalls();
	}

	
	public boolean supportsCatalogsInTableDefinitions() throws RemoteException, SQLException
	{
		return databaseMetaData.supportsCatalogsInTableDefinitions();
	}

	
	public boolean supportsColumnAliasing() throws RemoteException, SQLException
	{
		return databaseMetaData.supportsColumnAliasing();
	}

	
	/**
	 * The no-argument form asks whether CONVERT is supported at all; the overload asks about one
	 * conversion between two java.sql.Types codes, for example (Types.INTEGER, Types.VARCHAR).
	 */
	public boolean supportsConvert() throws RemoteException, SQLException
	{
		return databaseMetaData.supportsConvert();
	}

	
	public boolean supportsConvert(int arg0, int arg1) throws RemoteException, SQLException
	{
		return databaseMetaData.supportsConvert(arg0, arg1);
	}

	
	/**
	 * The minimum, core and extended grammar checks form levels, each including the one before it.
	 */
	public boolean supportsCoreSQLGrammar() throws RemoteException, SQLException
	{
		return databaseMetaData.supportsCoreSQLGrammar();
	}

	
	public boolean supportsCorrelatedSubqueries() throws RemoteException, SQLException
	{
		return databaseMetaData.supportsCorrelatedSubqueries();
	}

	
	public boolean supportsDataDefinitionAndDataManipulationTransactions() throws RemoteException, SQLException
	{
		return databaseMetaData.supportsDataDefinitionAndDataManipulationTransactions();
	}

	
	public boolean supportsDataManipulationTransactionsOnly() throws RemoteException, SQLException
	{
		return databaseMetaData.supportsDataManipulationTransactionsOnly();
	}

	
	public boolean supportsDifferentTableCorrelationNames() throws RemoteException, SQLException
	{
		return databaseMetaData.supportsDifferentTableCorrelationNames();
	}

	
	public boolean supportsExpressionsInOrderBy() throws RemoteException, SQLException
	{
		return databaseMetaData.supportsExpressionsInOrderBy();
	}

	
	public boolean supportsExtendedSQLGrammar() throws RemoteException, SQLException
	{
		return databaseMetaData.supportsExtendedSQLGrammar();
	}

	
	public boolean supportsFullOuterJoins() throws RemoteException, SQLException
	{
		return databaseMetaData.supportsFullOuterJoins();
	}

	
	public boolean supportsGroupBy() throws RemoteException, SQLException
	{
		return databaseMetaData.supportsGroupBy();
	}

	
	public boolean supportsGroupByBeyondSelect() throws RemoteException, SQLException
	{
		return databaseMetaData.supportsGroupByBeyondSelect();
	}

	
	public boolean supportsGroupByUnrelated() throws RemoteException, SQLException
	{
		return databaseMetaData.supportsGroupByUnrelated();
	}

	
	public boolean supportsIntegrityEnhancementFacility() throws RemoteException, SQLException
	{
		return databaseMetaData.supportsIntegrityEnhancementFacility();
	}

	
	public boolean supportsLikeEscapeClause() throws RemoteException, SQLException
	{
		return databaseMetaData.supportsLikeEscapeClause();
	}

	
	public boolean supportsLimitedOuterJoins() throws RemoteException, SQLException
	{
		return databaseMetaData.supportsLimitedOuterJoins();
	}

	
	public boolean supportsMinimumSQLGrammar() throws RemoteException, SQLException
	{
		return databaseMetaData.supportsMinimumSQLGrammar();
	}

	
	public boolean supportsMixedCaseIdentifiers() throws RemoteException, SQLException
	{
		return databaseMetaData.supportsMixedCaseIdentifiers();
	}

	
	public boolean supportsMixedCaseQuotedIdentifiers() throws RemoteException, SQLException
	{
		return databaseMetaData.supportsMixedCaseQuotedIdentifiers();
	}

	
	public boolean supportsMultipleResultSets() throws RemoteException, SQLException
	{
		return databaseMetaData.supportsMultipleResultSets();
	}

	
	public boolean supportsMultipleTransactions() throws RemoteException, SQLException
	{
		return databaseMetaData.supportsMultipleTransactions();
	}

	
	public boolean supportsNonNullableColumns() throws RemoteException, SQLException
	{
		return databaseMetaData.supportsNonNullableColumns();
	}

	
	/**
	 * The four open-cursor and open-statement checks tell whether result sets and statements stay
	 * usable after a commit or rollback; false means the driver does not promise that they stay
	 * open.
	 */
	public boolean supportsOpenCursorsAcrossCommit() throws RemoteException, SQLException
	{
		return databaseMetaData.supportsOpenCursorsAcrossCommit();
	}

	
	public boolean supportsOpenCursorsAcrossRollback() throws RemoteException, SQLException
	{
		return databaseMetaData.supportsOpenCursorsAcrossRollback();
	}

	
	public boolean supportsOpenStatementsAcrossCommit() throws RemoteException, SQLException
	{
		return databaseMetaData.supportsOpenStatementsAcrossCommit();
	}

	
	public boolean supportsOpenStatementsAcrossRollback() throws RemoteException, SQLException
	{
		return databaseMetaData.supportsOpenStatementsAcrossRollback();
	}

	
	public boolean supportsOrderByUnrelated() throws RemoteException, SQLException
	{
		return databaseMetaData.supportsOrderByUnrelated();
	}

	
	public boolean supportsOuterJoins() throws RemoteException, SQLException
	{
		return databaseMetaData.supportsOuterJoins();
	}

	
	public boolean supportsPositionedDelete() throws RemoteException, SQLException
	{
		return databaseMetaData.supportsPositionedDelete();
	}

	
	public boolean supportsPositionedUpdate() throws RemoteException, SQLException
	{
		return databaseMetaData.supportsPositionedUpdate();
	}

	
	/**
	 * arg0 is the ResultSet type and arg1 the concurrency, for example
	 * (ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE).
	 */
	public boolean supportsResultSetConcurrency(int arg0, int arg1) throws RemoteException, SQLException
	{
		return databaseMetaData.supportsResultSetConcurrency(arg0, arg1);
	}

	
	public boolean supportsResultSetType(int arg0) throws RemoteException, SQLException
	{
		return databaseMetaData.supportsResultSetType(arg0);
	}

	
	public boolean supportsSchemasInDataManipulation() throws RemoteException, SQLException
	{
		return databaseMetaData.supportsSchemasInDataManipulation();
	}

	
	public boolean supportsSchemasInIndexDefinitions() throws RemoteException, SQLException
	{
		return databaseMetaData.supportsSchemasInIndexDefinitions();
	}

	
	public boolean supportsSchemasInPrivilegeDefinitions() throws RemoteException, SQLException
	{
		return databaseMetaData.supportsSchemasInPrivilegeDefinitions();
	}

	
	public boolean supportsSchemasInProcedureCalls() throws RemoteException, SQLException
	{
		return databaseMetaData.supportsSchemasInProcedureCalls();
	}

	
	public boolean supportsSchemasInTableDefinitions() throws RemoteException, SQLException
	{
		return databaseMetaData.supportsSchemasInTableDefinitions();
	}

	
	public boolean supportsSelectForUpdate() throws RemoteException, SQLException
	{
		return databaseMetaData.supportsSelectForUpdate();
	}

	
	public boolean supportsStoredProcedures() throws RemoteException, SQLException
	{
		return databaseMetaData.supportsStoredProcedures();
	}

	
	public boolean supportsSubqueriesInComparisons() throws RemoteException, SQLException
	{
		return databaseMetaData.supportsSubqueriesInComparisons();
	}

	
	public boolean supportsSubqueriesInExists() throws RemoteException, SQLException
	{
		return databaseMetaData.supportsSubqueriesInExists();
	}

	
	public boolean supportsSubqueriesInIns() throws RemoteException, SQLException
	{
		return databaseMetaData.supportsSubqueriesInIns();
	}

	
	public boolean supportsSubqueriesInQuantifieds() throws RemoteException, SQLException
	{
		return databaseMetaData.supportsSubqueriesInQuantifieds();
	}

	
	public boolean supportsTableCorrelationNames() throws RemoteException, SQLException
	{
		return databaseMetaData.supportsTableCorrelationNames();
	}

	
	/**
	 * arg0 is a Connection.TRANSACTION_* level, such as Connection.TRANSACTION_SERIALIZABLE, which
	 * is 8.
	 */
	public boolean supportsTransactionIsolationLevel(int arg0) throws RemoteException, SQLException
	{
		return databaseMetaData.supportsTransactionIsolationLevel(arg0);
	}

	
	public boolean supportsTransactions() throws RemoteException, SQLException
	{
		return databaseMetaData.supportsTransactions();
	}

	
	public boolean supportsUnion() throws RemoteException, SQLException
	{
		return databaseMetaData.supportsUnion();
	}

	
	public boolean supportsUnionAll() throws RemoteException, SQLException
	{
		return databaseMetaData.supportsUnionAll();
	}

	
	/**
	 * The RMI runtime calls this once distributed garbage collection sees no remote references
	 * left. It only requests a JVM-wide collection, which the JVM may ignore, and releases nothing
	 * itself.
	 */
	public void unreferenced()
	{
		Runtime.getRuntime().gc();
	}

	
	public boolean updatesAreDetected(int arg0) throws RemoteException, SQLException
	{
		return databaseMetaData.updatesAreDetected(arg0);
	}

	
	/**
	 * usesLocalFilePerTable asks whether each table has its own file; usesLocalFiles below asks
	 * only whether tables are kept in local files at all.
	 */
	public boolean usesLocalFilePerTable() throws RemoteException, SQLException
	{
		return databaseMetaData.usesLocalFilePerTable();
	}

	
	public boolean usesLocalFiles() throws RemoteException, SQLException
	{
		return databaseMetaData.usesLocalFiles();
	}

	
}
