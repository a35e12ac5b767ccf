/*
 * Exposes a directory of DBF files as a JDBC connection and builds the metadata row lists behind
 * it. The constructor validates and canonicalizes the database directory. The create* hooks that
 * take patterns delegate to static collectors. These list files or subdirectories, write each
 * upper-cased name into a shared ColumnExpression, and keep only names for which a LIKE
 * SqlFunction over that expression evaluates true. Table-level collectors emit five-element rows
 * from file names alone, while column-level collectors open each matching file as a DBFTable and
 * emit one row per matching column. Subdirectories act as schemas, and a non-empty catalog names a
 * subdirectory that is resolved first.
 */
package com.valsalia.sql.dbf;

import com.valsalia.expr.ColumnExpression;
import com.valsalia.expr.SqlFunction;
import com.valsalia.sql.HxttConnection;
import com.valsalia.sql.HxttSQL;
import com.valsalia.sql.SQLState;
import com.valsalia.text.BoundedPool;
import com.valsalia.text.ObjectList;

import java.io.File;
import java.sql.SQLException;
import java.util.Properties;

public class DBFConnection extends HxttConnection {
    private static final int TYPE_TABLE = 1;
    private static final int TYPE_VIEW = 2;
    private static final int TYPE_SYSTEM = 4;
    private static final int TYPE_ALIAS = 5;
    private static final String DRIVER_DESCRIPTION = "DBF of HXTT -- A Type 4 JDBC 2.0 driver for Xbase";
    /**
     * Root directory that every lookup starts from; stays null when the constructor returns early,
     * and is canonicalized when that succeeds.
     */
    private File dbDirectory = null;
    /**
     * Returned by getBlockSize and passed as the block size to DBF and DBFTable; starts at 256 and
     * is replaced by ShareTable.lockTypeOf of the lockType property only at the end of a full
     * constructor run.
     */
    private int lockType = 256;

    /**
     * Scans the regular files of one directory and passes each file whose upper-cased name
     * satisfies condition to addColumnInfo with field 1, so the rows describe columns. condition
     * must read filenameColumn, because each name is written there just before evaluation. For
     * example "orders.dbf" becomes "ORDERS.DBF" and passes the default "%.DBF" pattern.
     */
    private static final void collectDbfFiles(DBFConnection conn, ObjectList table, SqlFunction condition, ColumnExpression filenameColumn, File directory, String catalog, String schema, SqlFunction columnCondition, ColumnExpression columnNameColumn, int blockSize, String encoding) throws SQLException {
        File[] files;
        String[] namelist = directory.list();
        // File.list returns null when the path is not a directory or cannot be read, which yields
        // no rows instead of an exception.
        if (namelist == null) {
            return;
        }
        files = new File[namelist.length];
        for (int i = 0; i < files.length; ++i) {
            files[i] = new File(directory.getPath(), namelist[i]);
            if (!files[i].isFile()) continue;
            filenameColumn.setValue((Object)files[i].getName().toUpperCase());
            if (!((Boolean)condition.getValue(601, encoding)).booleanValue()) continue;
            DBFConnection.addColumnInfo(conn, table, columnCondition, columnNameColumn, files[i], catalog, schema, blockSize, encoding, 1);
        }
    }

    /**
     * Adds every subdirectory File whose upper-cased name satisfies condition, using the same
     * write-then-evaluate handshake on filenameColumn as collectDbfFiles; the table collectors use
     * the result as the set of matching schemas.
     */
    private static final void collectSubdirectories(ObjectList table, SqlFunction condition, ColumnExpression filenameColumn, File directory, String encoding) throws SQLException {
        File[] files;
        String[] namelist = directory.list();
        if (namelist == null) {
            return;
        }
        files = new File[namelist.length];
        for (int i = 0; i < files.length; ++i) {
            files[i] = new File(directory.getPath(), namelist[i]);
            if (!files[i].isDirectory()) continue;
            filenameColumn.setValue((Object)files[i].getName().toUpperCase());
            if (!((Boolean)condition.getValue(601, encoding)).booleanValue()) continue;
            table.add(files[i]);
        }
    }

    /*
     * Adds one row per matching column of the DBF file: field 1 builds
     * column description rows, field 2 builds column privilege rows.
     */
    private static final void addColumnInfo(DBFConnection conn, ObjectList table, SqlFunction condition, ColumnExpression filenameColumn, File file, String catalog, String schema, int blockSize, String encoding, int field) throws SQLException {
        // The table is opened only to read its column definitions and is released once all columns
        // have been visited.
        DBFTable dbfTable = new DBFTable(new FileInfo(file, "DBF"), 6, blockSize, encoding, 0, true, false);
        String tableName = dbfTable.getName();
        for (int i = 0; i < dbfTable.getColumnCount(); ++i) {
            DBFColumn column = (DBFColumn)dbfTable.getColumnAt(i);
            // condition is evaluated against the column name written here, so with the default "%"
            // pattern every column yields a row.
            filenameColumn.setValue((Object)column.getName().toUpperCase());
            if (!((Boolean)condition.getValue(601, encoding)).booleanValue()) continue;
            Object[] row;
            switch (field) {
                case 1:
                    row = new Object[18];
                    row[0] = catalog;
                    row[1] = schema;
                    row[2] = tableName;
                    row[3] = column.getName();
                    row[4] = new Integer(column.getType());
                    row[5] = column.getTypeName();
                    row[6] = new Integer(column.getSize());
                    row[7] = null;
                    row[8] = new Integer(column.getScale());
                    row[9] = new Integer(10);
                    // Nullability is reported twice, as 1 or 0 here and as "YES" or "NO" in the
                    // last element, and both come from the same isNullable call.
                    row[10] = new Integer(column.isNullable() ? 1 : 0);
                    row[11] = null;
                    row[12] = String.valueOf(column.getTypeKey());
                    row[13] = null;
                    row[14] = null;
                    row[15] = new Integer(254);
                    // Position is reported 1-based, so field number 0 becomes 1.
                    row[16] = new Integer(column.getFieldNumber() + 1);
                    row[17] = column.isNullable() ? "YES" : "NO";
                    break;
                case 2:
                    row = new Object[8];
                    row[0] = catalog;
                    row[1] = schema;
                    row[2] = tableName;
                    row[3] = column.getName();
                    row[4] = null;
                    row[5] = "";
                    row[6] = "SELECT, INSERT, UPDATE,REFRENCES,...";
                    row[7] = "YES";
                    break;
                default:
                    // Only field values 1 and 2 are defined; any other value raises a system error
                    // before a row for the current column is added.
                    throw new SQLException("Pleae report this bug in addColumnInfo", "System errors", SQLState.C_System_Errors);
            }
            table.add(row);
        }
        dbfTable.release();
        dbfTable = null;
    }

    /**
     * Gathers column description rows for DBF files that match tableNamePattern. A non-empty
     * catalog narrows the search to that subdirectory, and a missing catalog directory gives an
     * empty pool. Without a schema the directory itself is scanned and rows carry the schema as
     * given. With a schema, the schema is upper-cased and used as a LIKE pattern over subdirectory
     * names, and each matching subdirectory is scanned.
     */
    private static final ObjectList collectTables(DBFConnection conn, File file, String catalog, String schema, String tableNamePattern, String columnNamePattern, int blockSize, String encoding) throws SQLException {
        String tablenameTry;
        File dir = catalog != null && catalog.length() > 0 ? new File(file, catalog) : file;
        if (!dir.isDirectory()) {
            return new BoundedPool(0);
        }
        // Table patterns are upper-cased and forced to end in ".DBF": null becomes "%.DBF" and
        // "cust%" becomes "CUST%.DBF", matching the upper-cased file names tested later.
        tablenameTry = tableNamePattern == null ? "%.DBF" : tableNamePattern.toUpperCase();
        if (!tablenameTry.endsWith(".DBF")) {
            tablenameTry = new StringBuffer(String.valueOf(tablenameTry)).append(".DBF").toString();
        }
        // A null column pattern becomes "%", which keeps every column.
        String columnTry = columnNamePattern == null ? "%" : columnNamePattern.toUpperCase();
        ColumnExpression filenameColumn = new ColumnExpression(null);
        SqlFunction columnCondition = SqlFunction.createLike(filenameColumn, columnTry, new Character('\\'), null);
        if (schema == null || schema.length() <= 0) {
            final ColumnExpression filenameColumn2 = new ColumnExpression(null);
            SqlFunction function = SqlFunction.createLike(filenameColumn2, tablenameTry, new Character('\\'), null);
            BoundedPool table = new BoundedPool(40);
            DBFConnection.collectDbfFiles(conn, table, function, filenameColumn2, dir, catalog, schema, columnCondition, filenameColumn, blockSize, encoding);
            return table;
        }
        // filenameColumn3 is shared by the schema test and the file test; this works because each
        // test runs immediately after the name it reads is written.
        final ColumnExpression filenameColumn3 = new ColumnExpression(null);
        SqlFunction function2 = SqlFunction.createLike(filenameColumn3, schema.toUpperCase(), new Character('\\'), null);
        ObjectList subdirs = new BoundedPool(10);
        DBFConnection.collectSubdirectories(subdirs, function2, filenameColumn3, dir, encoding);
        BoundedPool table2 = new BoundedPool(60);
        SqlFunction dbfFilenameFunction = SqlFunction.createLike(filenameColumn3, tablenameTry, new Character('\\'), null);
        int i = 0;
        while (i < subdirs.size()) {
            // Rows carry the name of the matched subdirectory as their schema.
            DBFConnection.collectDbfFiles(conn, table2, dbfFilenameFunction, filenameColumn3, (File)subdirs.get(i), catalog, ((File)subdirs.get(i)).getName(), columnCondition, filenameColumn, blockSize, encoding);
            ++i;
        }
        return table2;
    }

    /**
     * Uses the same catalog, schema and table-pattern handling as collectTables, but never opens a
     * file: each matching file becomes one table row whose type is "TABLE".
     */
    private static final ObjectList collectTablesOfType(File file, String catalog, String schema, String tableNamePattern, String[] types, String encoding) throws SQLException {
        String tablenameTry;
        File dir = catalog != null && catalog.length() > 0 ? new File(file, catalog) : file;
        if (!dir.isDirectory()) {
            return new BoundedPool(0);
        }
        tablenameTry = tableNamePattern == null ? "%.DBF" : tableNamePattern.toUpperCase();
        if (!tablenameTry.endsWith(".DBF")) {
            tablenameTry = new StringBuffer(String.valueOf(tablenameTry)).append(".DBF").toString();
        }
        if (schema == null || schema.length() <= 0) {
            final ColumnExpression filenameColumn = new ColumnExpression(null);
            SqlFunction function = SqlFunction.createLike(filenameColumn, tablenameTry, new Character('\\'), null);
            BoundedPool table = new BoundedPool(40);
            DBFConnection.collectTableInfo(table, function, filenameColumn, dir, catalog, schema, "TABLE", encoding);
            return table;
        }
        final ColumnExpression filenameColumn2 = new ColumnExpression(null);
        SqlFunction function2 = SqlFunction.createLike(filenameColumn2, schema.toUpperCase(), new Character('\\'), null);
        ObjectList subdirs = new BoundedPool(10);
        DBFConnection.collectSubdirectories(subdirs, function2, filenameColumn2, dir, encoding);
        BoundedPool table2 = new BoundedPool(60);
        SqlFunction dbfFilenameFunction = SqlFunction.createLike(filenameColumn2, tablenameTry, new Character('\\'), null);
        int i = 0;
        while (i < subdirs.size()) {
            File element = (File)subdirs.get(i);
            DBFConnection.collectTableInfo(table2, dbfFilenameFunction, filenameColumn2, element, catalog, element.getName(), "TABLE", encoding);
            ++i;
        }
        return table2;
    }

    /**
     * Each row holds the catalog, the schema, the file's base name from FileInfo, tableType and a
     * null final element; only regular files whose upper-cased name satisfies condition are kept.
     */
    private static final void collectTableInfo(ObjectList table, SqlFunction condition, ColumnExpression filenameColumn, File file, String catalog, String schema, String tableType, String encoding) throws SQLException {
        File[] files;
        String[] namelist = file.list();
        if (namelist == null) {
            return;
        }
        files = new File[namelist.length];
        for (int i = 0; i < files.length; ++i) {
            files[i] = new File(file.getPath(), namelist[i]);
            if (!files[i].isFile()) continue;
            filenameColumn.setValue((Object)files[i].getName().toUpperCase());
            if (!((Boolean)condition.getValue(601, encoding)).booleanValue()) continue;
            Object[] row = new Object[5];
            row[0] = catalog;
            row[1] = schema;
            row[2] = new FileInfo(files[i], "DBF").getBaseName();
            row[3] = tableType;
            row[4] = null;
            table.add(row);
        }
    }

    /**
     * Builds column privilege rows (field 2) for a single table. Unlike collectTables, catalog and
     * schema are literal directory names here, and each must exist as a directory or an empty pool
     * is returned.
     */
    private static final ObjectList collectColumns(DBFConnection conn, File file, String catalog, String schema, String tableNamePattern, String columnNamePattern, int blockSize, String encoding) throws SQLException {
        String columnTry;
        SqlFunction function;
        File p = file;
        if (catalog != null && catalog.length() > 0) {
            p = new File(p, catalog);
            if (!p.isDirectory()) {
                return new BoundedPool(0);
            }
        }
        if (schema != null && schema.length() > 0) {
            p = new File(p, schema);
            if (!p.isDirectory()) {
                return new BoundedPool(0);
            }
        }
        // The table pattern is used as a file name (".DBF" added when missing), so wildcards are not expanded.
        p = new FileInfo(p, tableNamePattern, "DBF", true).getFile();
        // A table path that resolves to a directory cannot be a DBF file, so nothing is reported.
        if (p.isDirectory()) {
            return new BoundedPool(0);
        }
        columnTry = columnNamePattern == null ? "%" : columnNamePattern.toUpperCase();
        ColumnExpression columnNameColumn = new ColumnExpression(null);
        function = SqlFunction.createLike(columnNameColumn, columnTry, new Character('\\'), null);
        BoundedPool table2 = new BoundedPool(40);
        DBFConnection.addColumnInfo(conn, table2, function, columnNameColumn, p, catalog, schema, blockSize, encoding, 2);
        return table2;
    }

    /**
     * Each call creates a new DBF engine over the connection's directory, properties, block size
     * and character set.
     */
    public HxttSQL getHxttSQL() throws SQLException {
        return new DBF(this.dbDirectory, this.properties, this.getBlockSize(), this.getCharSet());
    }

    protected String getDatabaseName() {
        return "DBF of HXTT -- A Type 4 JDBC 2.0 driver for Xbase";
    }

    protected int getBlockSize() {
        return this.lockType;
    }

    protected int getMajorVersion() {
        return 5;
    }

    protected int getMinorVersion() {
        return 4;
    }

    /**
     * Emits one single-element row for each subdirectory of the database directory, the same names
     * that the collectors treat as schemas; plain files are skipped.
     */
    protected ObjectList createPrimaryPool() throws SQLException {
        BoundedPool columnTable = new BoundedPool(10);
        File dir = this.dbDirectory;
        String[] namelist = dir.list();
        if (namelist == null) {
            return columnTable;
        }
        File[] files = new File[namelist.length];
        int i = 0;
        while (i < files.length) {
            files[i] = new File(dir.getPath(), namelist[i]);
            if (files[i].isDirectory()) {
                Object[] row = new Object[]{files[i].getName()};
                columnTable.add(row);
            }
            ++i;
        }
        return columnTable;
    }

    /**
     * Produces the same rows as createPrimaryPool; only the initial pool capacity differs.
     */
    protected ObjectList createSessionPool() throws SQLException {
        BoundedPool columnTable = new BoundedPool(20);
        File dir = this.dbDirectory;
        String[] namelist = dir.list();
        if (namelist == null) {
            return columnTable;
        }
        File[] files = new File[namelist.length];
        int i = 0;
        while (i < files.length) {
            files[i] = new File(dir.getPath(), namelist[i]);
            if (files[i].isDirectory()) {
                Object[] row = new Object[]{files[i].getName()};
                columnTable.add(row);
            }
            ++i;
        }
        return columnTable;
    }

    protected ObjectList createPoolWithArgs(String catalog, String schema, String table, String types[], String encoding) throws SQLException {
        ObjectList tableTable = DBFConnection.collectTablesOfType(this.dbDirectory, catalog, schema, table, types, encoding);
        return tableTable;
    }

    /**
     * Returns an empty pool whatever the arguments.
     */
    protected ObjectList createPoolWithFlags(String fileDsn, String password, String fileType, boolean readOnly, boolean createMissed) throws SQLException {
        Object[] row = new Object[13];
        BoundedPool columnTable = new BoundedPool(1);
        return columnTable;
    }

    protected ObjectList createConnectionPool() throws SQLException {
        // "TABLE" is the only type that the table collectors ever write.
        Object[] row = new Object[]{"TABLE"};
        BoundedPool columnTable = new BoundedPool(1);
        columnTable.add(row);
        return columnTable;
    }

    protected ObjectList createSecondaryPool(String catalog, String schema, String table, String columnNamePattern) throws SQLException {
        // Column description rows come from collectTables, which scans by table pattern and column
        // pattern.
        ObjectList tableTable = DBFConnection.collectTables(this, this.dbDirectory, catalog, schema, table, columnNamePattern, this.getBlockSize(), this.getCharSet());
        return tableTable;
    }

    protected ObjectList createPool(String catalog, String schema, String table, String columnNamePattern) throws SQLException {
        // collectColumns treats the table argument as a single file name and produces privilege
        // rows.
        ObjectList columnTable = DBFConnection.collectColumns(this, this.dbDirectory, catalog, schema, table, columnNamePattern, this.getBlockSize(), this.getCharSet());
        return columnTable;
    }

    /**
     * The encoding argument is used as the path of the database directory. When a password is
     * given or that path is empty, setup stops after the superclass constructor, leaving
     * dbDirectory null and the block size at 256.
     */
    public DBFConnection(String dsn, String password, int queryTimeout, String encoding, Properties prop) throws SQLException {
        super(dsn, password, queryTimeout, encoding, prop);
        if (password != null || encoding.length() <= 0) {
            return;
        }
        this.dbDirectory = new File(encoding);
        // The existence check and the directory check are separate, so the message says which one
        // failed, for example "dbfs doesn't exist!".
        if (!this.dbDirectory.exists()) {
            throw new SQLException(new StringBuffer(String.valueOf(encoding)).append(" doesn't exist!").toString(), "Invalid connection name", SQLState.C_Invalid_Connection_Name);
        }
        if (!this.dbDirectory.isDirectory()) {
            throw new SQLException(new StringBuffer(String.valueOf(encoding)).append(" isn't a directory!").toString(), "Invalid connection name", SQLState.C_Invalid_Connection_Name);
        }
        try {
            this.dbDirectory = this.dbDirectory.getCanonicalFile();
        }
        catch (Exception e) {
            // keep the path as given
        }
        // Runs only after the directory checks pass, so a failed check leaves the block size at
        // its default.
        this.lockType = ShareTable.lockTypeOf(prop.getProperty("lockType"));
    }
}
