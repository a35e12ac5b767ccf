/*
 * Declares database metadata queries that can be called over Java RMI, with method names and
 * parameters matching java.sql.DatabaseMetaData. Because the interface extends java.rmi.Remote,
 * each method declares RemoteException, which reports a failed remote call, while SQLException
 * carries errors from the database side. The interface has no access modifier, so only types in
 * com.valsalia.sql can name it.
 */
package com.valsalia.sql;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * HxttDatabaseMetaData interface.
 * 
 */

interface HxttDatabaseMetaDataInterface extends Remote {

	boolean allProceduresAreCallable() throws  RemoteException, SQLException;

	boolean allTablesAreSelectable() throws  RemoteException, SQLException;

	boolean dataDefinitionCausesTransactionCommit() throws  RemoteException, SQLException;

	boolean dataDefinitionIgnoredInTransactions() throws  RemoteException, SQLException;

	/**
	 * As in java.sql.DatabaseMetaData, type is a ResultSet TYPE_ constant, and the answer applies
	 * only to result sets of that type; the other per-type visibility and detection queries
	 * further down take the same argument.
	 */
	boolean deletesAreDetected(int type) throws  RemoteException, SQLException;

	boolean doesMaxRowSizeIncludeBlobs() throws  RemoteException, SQLException;

	/**
	 * Over RMI a returned object is sent as a serialized copy unless it is an exported remote
	 * object, so a ResultSet returned from this or any other ResultSet method here must be
	 * serializable or remote, or the call fails with RemoteException.
	 */
	ResultSet getBestRowIdentifier(String catalog, String schema,
			String table, int scope, boolean nullable) throws  RemoteException, SQLException;

	/**
	 * Read together with isCatalogAtStart to build a qualified name, since the catalog may go
	 * either before or after the table name.
	 */
	String getCatalogSeparator() throws  RemoteException, SQLException;

	String getCatalogTerm() throws  RemoteException, SQLException;

	ResultSet getCatalogs() throws  RemoteException, SQLException;

	ResultSet getColumnPrivileges(String catalog, String schema,
			String table, String columnNamePattern) throws  RemoteException, SQLException;

	 /**
	  * Pattern arguments follow JDBC LIKE rules, where '%' matches any run of characters and '_'
	  * matches one character; a literal '%' or '_' must be prefixed with the string from
	  * getSearchStringEscape.
	  */
	 ResultSet getColumns(String catalog, String schemaPattern,
			String tableNamePattern, String columnNamePattern)
			throws  RemoteException, SQLException;

	/**
	 * The same serialization rule applies to the returned Connection: the call only succeeds if it
	 * is serializable or remote.
	 */
	Connection getConnection() throws  RemoteException, SQLException;

	/**
	 * The parent arguments name the table whose primary or unique key is referenced, and the
	 * foreign arguments name the table that holds the referencing foreign key.
	 */
	ResultSet getCrossReference(String parentCatalog, String parentSchema,
			String parentTable, String foreignCatalog, String foreignSchema,
			String foreignTable) throws  RemoteException, SQLException;

	String getDatabaseProductName() throws  RemoteException, SQLException;

	String getDatabaseProductVersion() throws  RemoteException, SQLException;

	/**
	 * Returns one of the Connection TRANSACTION_ constants, the same values
	 * supportsTransactionIsolationLevel accepts.
	 */
	int getDefaultTransactionIsolation() throws  RemoteException, SQLException;

	/**
	 * These two version getters declare only RemoteException and no SQLException, so a caller
	 * needs to handle just a failed remote call.
	 */
	int getDriverMajorVersion() throws  RemoteException;

	int getDriverMinorVersion() throws  RemoteException;

	String getDriverName() throws  RemoteException, SQLException;

	String getDriverVersion() throws  RemoteException, SQLException;

	ResultSet getExportedKeys(String catalog, String schema, String table)
			throws  RemoteException, SQLException;

	String getExtraNameCharacters() throws  RemoteException, SQLException;

	/**
	 * Under JDBC this is a single space when quoting of identifiers is not supported, so a caller
	 * must not assume a real quote character comes back.
	 */
	String getIdentifierQuoteString() throws  RemoteException, SQLException;

	ResultSet getImportedKeys(String catalog, String schema, String table)
			throws  RemoteException, SQLException;

	/**
	 * unique limits the rows to unique indexes, and approximate allows cached or estimated
	 * statistics in place of exact ones.
	 */
	ResultSet getIndexInfo(String catalog, String schema, String table,
			boolean unique, boolean approximate) throws  RemoteException, SQLException;

	/**
	 * For this and the other getMax limits that follow, JDBC uses zero to mean no limit or an
	 * unknown limit, so callers should treat 0 as unbounded rather than as a size of zero.
	 */
	int getMaxBinaryLiteralLength() throws  RemoteException, SQLException;

	int getMaxCatalogNameLength() throws  RemoteException, SQLException;

	int getMaxCharLiteralLength() throws  RemoteException, SQLException;

	int getMaxColumnNameLength() throws  RemoteException, SQLException;

	int getMaxColumnsInGroupBy() throws  RemoteException, SQLException;

	int getMaxColumnsInIndex() throws  RemoteException, SQLException;

	int getMaxColumnsInOrderBy() throws  RemoteException, SQLException;

	int getMaxColumnsInSelect() throws  RemoteException, SQLException;

	int getMaxColumnsInTable() throws  RemoteException, SQLException;

	int getMaxConnections() throws  RemoteException, SQLException;

	int getMaxCursorNameLength() throws  RemoteException, SQLException;

	int getMaxIndexLength() throws  RemoteException, SQLException;

	int getMaxProcedureNameLength() throws  RemoteException, SQLException;

	int getMaxRowSize() throws  RemoteException, SQLException;

	int getMaxSchemaNameLength() throws  RemoteException, SQLException;

	int getMaxStatementLength() throws  RemoteException, SQLException;

	int getMaxStatements() throws  RemoteException, SQLException;

	int getMaxTableNameLength() throws  RemoteException, SQLException;

	int getMaxTablesInSelect() throws  RemoteException, SQLException;

	int getMaxUserNameLength() throws  RemoteException, SQLException;

	String getNumericFunctions() throws  RemoteException, SQLException;

	ResultSet getPrimaryKeys(String catalog, String schema, String table)
			throws  RemoteException, SQLException;

	ResultSet getProcedureColumns(String catalog, String schemaPattern,
			String procedureNamePattern, String columnNamePattern)
			throws  RemoteException, SQLException;

	String getProcedureTerm() throws  RemoteException, SQLException;

	ResultSet getProcedures(String catalog, String schemaPattern,
			String procedureNamePattern) throws  RemoteException, SQLException;

	String getSQLKeywords() throws  RemoteException, SQLException;

	String getSchemaTerm() throws  RemoteException, SQLException;

	ResultSet getSchemas() throws  RemoteException, SQLException;

	/**
	 * This escape string is what a caller puts before '%' or '_' in a pattern argument to match
	 * that character literally.
	 */
	String getSearchStringEscape() throws  RemoteException, SQLException;

	String getStringFunctions() throws  RemoteException, SQLException;

	String getSystemFunctions() throws  RemoteException, SQLException;

	ResultSet getTablePrivileges(String catalog, String schemaPattern,
			String tableNamePattern) throws  RemoteException, SQLException;

	ResultSet getTableTypes() throws  RemoteException, SQLException;

	/**
	 * types takes table type names as returned by getTableTypes; under JDBC a null array means
	 * every type.
	 */
	ResultSet getTables(String catalog, String schemaPattern,
			String tableNamePattern, String[] types) throws  RemoteException, SQLException;

	String getTimeDateFunctions() throws  RemoteException, SQLException;

	ResultSet getTypeInfo() throws  RemoteException, SQLException;

	/**
	 * Unlike getTables, types here is an int array of java.sql.Types codes such as JAVA_OBJECT or
	 * STRUCT.
	 */
	ResultSet getUDTs(String catalog, String schemaPattern,
			String typeNamePattern, int[] types) throws  RemoteException, SQLException;

	String getURL() throws  RemoteException, SQLException;

	String getUserName() throws  RemoteException, SQLException;

	ResultSet getVersionColumns(String catalog, String schema, String table)
			throws  RemoteException, SQLException;

	/**
	 * Tells whether ResultSet.rowInserted can report inserts for the given result set type;
	 * deletesAreDetected and updatesAreDetected do the same for rowDeleted and rowUpdated.
	 */
	boolean insertsAreDetected(int type) throws  RemoteException, SQLException;

	boolean isCatalogAtStart() throws  RemoteException, SQLException;

	boolean isReadOnly() throws  RemoteException, SQLException;

	boolean nullPlusNonNullIsNull() throws  RemoteException, SQLException;

	/**
	 * The four null-sorting queries describe separate rules, and under JDBC an implementation
	 * normally reports only one of them as true.
	 */
	boolean nullsAreSortedAtEnd() throws  RemoteException, SQLException;

	boolean nullsAreSortedAtStart() throws  RemoteException, SQLException;

	boolean nullsAreSortedHigh() throws  RemoteException, SQLException;

	boolean nullsAreSortedLow() throws  RemoteException, SQLException;

	/**
	 * The others*Visible queries cover changes made by other transactions, and the own*Visible
	 * queries cover changes made through the result set itself.
	 */
	boolean othersDeletesAreVisible(int type) throws  RemoteException, SQLException;

	boolean othersInsertsAreVisible(int type) throws  RemoteException, SQLException;

	boolean othersUpdatesAreVisible(int type) throws  RemoteException, SQLException;

	boolean ownDeletesAreVisible(int type) throws  RemoteException, SQLException;

	boolean ownInsertsAreVisible(int type) throws  RemoteException, SQLException;

	boolean ownUpdatesAreVisible(int type) throws  RemoteException, SQLException;

	/**
	 * The stores*Identifiers queries tell how unquoted names are stored, and the Quoted forms tell
	 * the same for quoted names; a caller uses them to choose the case of a name before passing it
	 * to getTables or getColumns.
	 */
	boolean storesLowerCaseIdentifiers() throws  RemoteException, SQLException;

	boolean storesLowerCaseQuotedIdentifiers() throws  RemoteException, SQLException;

	boolean storesMixedCaseIdentifiers() throws  RemoteException, SQLException;

	boolean storesMixedCaseQuotedIdentifiers() throws  RemoteException, SQLException;

	boolean storesUpperCaseIdentifiers() throws  RemoteException, SQLException;

	boolean storesUpperCaseQuotedIdentifiers() throws  RemoteException, SQLException;

	boolean supportsANSI92EntryLevelSQL() throws  RemoteException, SQLException;

	boolean supportsANSI92FullSQL() throws  RemoteException, SQLException;

	boolean supportsANSI92IntermediateSQL() throws  RemoteException, SQLException;

	boolean supportsAlterTableWithAddColumn() throws  RemoteException, SQLException;

	boolean supportsAlterTableWithDropColumn() throws  RemoteException, SQLException;

	boolean supportsBatchUpdates() throws  RemoteException, SQLException;

	boolean supportsCatalogsInDataManipulation() throws  RemoteException, SQLException;

	boolean supportsCatalogsInIndexDefinitions() throws  RemoteException, SQLException;

	boolean supportsCatalogsInPrivilegeDefinitions() throws  RemoteException, SQLException;

	boolean supportsCatalogsInProcedureCalls() throws  RemoteException, SQLException;

	boolean supportsCatalogsInTableDefinitions() throws  RemoteException, SQLException;

	boolean supportsColumnAliasing() throws  RemoteException, SQLException;

	boolean supportsConvert() throws  RemoteException, SQLException;

	/**
	 * fromType and toType are java.sql.Types codes, and the answer covers the JDBC CONVERT scalar
	 * function between those two types.
	 */
	boolean supportsConvert(int fromType, int toType) throws  RemoteException, SQLException;

	boolean supportsCoreSQLGrammar() throws  RemoteException, SQLException;

	boolean supportsCorrelatedSubqueries() throws  RemoteException, SQLException;

	boolean supportsDataDefinitionAndDataManipulationTransactions()
			throws  RemoteException, SQLException;

	boolean supportsDataManipulationTransactionsOnly() throws  RemoteException, SQLException;

	boolean supportsDifferentTableCorrelationNames() throws  RemoteException, SQLException;

	boolean supportsExpressionsInOrderBy() throws  RemoteException, SQLException;

	boolean supportsExtendedSQLGrammar() throws  RemoteException, SQLException;

	boolean supportsFullOuterJoins() throws  RemoteException, SQLException;

	boolean supportsGroupBy() throws  RemoteException, SQLException;

	boolean supportsGroupByBeyondSelect() throws  RemoteException, SQLException;

	boolean supportsGroupByUnrelated() throws  RemoteException, SQLException;

	boolean supportsIntegrityEnhancementFacility() throws  RemoteException, SQLException;

	boolean supportsLikeEscapeClause() throws  RemoteException, SQLException;

	boolean supportsLimitedOuterJoins() throws  RemoteException, SQLException;

	boolean supportsMinimumSQLGrammar() throws  RemoteException, SQLException;

	boolean supportsMixedCaseIdentifiers() throws  RemoteException, SQLException;

	boolean supportsMixedCaseQuotedIdentifiers() throws  RemoteException, SQLException;

	boolean supportsMultipleResultSets() throws  RemoteException, SQLException;

	boolean supportsMultipleTransactions() throws  RemoteException, SQLException;

	boolean supportsNonNullableColumns() throws  RemoteException, SQLException;

	boolean supportsOpenCursorsAcrossCommit() throws  RemoteException, SQLException;

	boolean supportsOpenCursorsAcrossRollback() throws  RemoteException, SQLException;

	boolean supportsOpenStatementsAcrossCommit() throws  RemoteException, SQLException;

	boolean supportsOpenStatementsAcrossRollback() throws  RemoteException, SQLException;

	boolean supportsOrderByUnrelated() throws  RemoteException, SQLException;

	boolean supportsOuterJoins() throws  RemoteException, SQLException;

	boolean supportsPositionedDelete() throws  RemoteException, SQLException;

	boolean supportsPositionedUpdate() throws  RemoteException, SQLException;

	/**
	 * type is a ResultSet TYPE_ constant and concurrency is CONCUR_READ_ONLY or CONCUR_UPDATABLE;
	 * the pair is checked together because a driver can support a type only for some
	 * concurrencies.
	 */
	boolean supportsResultSetConcurrency(int type, int concurrency)
			throws  RemoteException, SQLException;

	boolean supportsResultSetType(int type) throws  RemoteException, SQLException;

	boolean supportsSchemasInDataManipulation() throws  RemoteException, SQLException;

	boolean supportsSchemasInIndexDefinitions() throws  RemoteException, SQLException;

	boolean supportsSchemasInPrivilegeDefinitions() throws  RemoteException, SQLException;

	boolean supportsSchemasInProcedureCalls() throws  RemoteException, SQLException;

	boolean supportsSchemasInTableDefinitions() throws  RemoteException, SQLException;

	boolean supportsSelectForUpdate() throws  RemoteException, SQLException;

	boolean supportsStoredProcedures() throws  RemoteException, SQLException;

	boolean supportsSubqueriesInComparisons() throws  RemoteException, SQLException;

	boolean supportsSubqueriesInExists() throws  RemoteException, SQLException;

	boolean supportsSubqueriesInIns() throws  RemoteException, SQLException;

	boolean supportsSubqueriesInQuantifieds() throws  RemoteException, SQLException;

	boolean supportsTableCorrelationNames() throws  RemoteException, SQLException;

	/**
	 * level is a Connection TRANSACTION_ constant, matching the values returned by
	 * getDefaultTransactionIsolation.
	 */
	boolean supportsTransactionIsolationLevel(int level)
			throws  RemoteException, SQLException;

	boolean supportsTransactions() throws  RemoteException, SQLException;

	boolean supportsUnion() throws  RemoteException, SQLException;

	boolean supportsUnionAll() throws  RemoteException, SQLException;

	boolean updatesAreDetected(int type) throws  RemoteException, SQLException;

	/**
	 * Under JDBC a true answer means each table is stored in its own local file; usesLocalFiles
	 * only tells whether tables are kept in local files at all.
	 */
	boolean usesLocalFilePerTable() throws  RemoteException, SQLException;

	boolean usesLocalFiles() throws  RemoteException, SQLException;

}
