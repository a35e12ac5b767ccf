/*
 * Every call crosses the network, so each method declares RemoteException for transport failures
 * beside the SQLException of the metadata itself. Column arguments follow the JDBC convention and
 * count from 1.
 */
package com.valsalia.sql;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.sql.SQLException;

/**
 * Remote view of result-set metadata, implemented by HxttResultSetMetaDataServer. The methods
 * mirror the JDBC 2 methods of java.sql.ResultSetMetaData.
 */
public interface HxttResultSetMetaDataInterface extends Remote {
    /**
     * The upper bound for the column argument of every other method.
     */
    int getColumnCount() throws RemoteException, SQLException;
    boolean isAutoIncrement(int column) throws RemoteException, SQLException;
    boolean isCaseSensitive(int column) throws RemoteException, SQLException;
    boolean isSearchable(int column) throws RemoteException, SQLException;
    boolean isCurrency(int column) throws RemoteException, SQLException;
    /**
     * Returns one of the ResultSetMetaData codes columnNoNulls, columnNullable or
     * columnNullableUnknown, not a boolean.
     */
    int isNullable(int column) throws RemoteException, SQLException;
    boolean isSigned(int column) throws RemoteException, SQLException;
    int getColumnDisplaySize(int column) throws RemoteException, SQLException;
    String getColumnLabel(int column) throws RemoteException, SQLException;
    String getColumnName(int column) throws RemoteException, SQLException;
    String getSchemaName(int column) throws RemoteException, SQLException;
    /**
     * With getScale, describes numeric columns; for character columns the precision is usually the
     * length.
     */
    int getPrecision(int column) throws RemoteException, SQLException;
    int getScale(int column) throws RemoteException, SQLException;
    String getTableName(int column) throws RemoteException, SQLException;
    String getCatalogName(int column) throws RemoteException, SQLException;
    /**
     * Returns a java.sql.Types code, so its meaning does not depend on the driver.
     */
    int getColumnType(int column) throws RemoteException, SQLException;
    String getColumnTypeName(int column) throws RemoteException, SQLException;
    boolean isReadOnly(int column) throws RemoteException, SQLException;
    boolean isWritable(int column) throws RemoteException, SQLException;
    boolean isDefinitelyWritable(int column) throws RemoteException, SQLException;
    /**
     * The fully qualified name of the Java class that getObject returns for the column.
     */
    String getColumnClassName(int column) throws RemoteException, SQLException;
}
