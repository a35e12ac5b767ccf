/*
 * Serves the metadata of one result set to remote clients by forwarding each call, with the column
 * number unchanged, to the wrapped ResultSetMetaData. Results and any SQLException travel back to
 * the caller through RMI. The object is exported when it is constructed. When the RMI runtime sees
 * that no client holds a reference, unreferenced drops the wrapped metadata so that it can be
 * garbage-collected.
 */
package com.valsalia.sql;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.rmi.server.Unreferenced;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

/**
 * Exposes the metadata of one server-side result set over RMI; each method forwards to the
 * wrapped metadata.
 */
public class HxttResultSetMetaDataServer extends UnicastRemoteObject implements HxttResultSetMetaDataInterface, Unreferenced {
    /**
     * The assignment in the constructor compiles, so HxttResultSetMetaData is a ResultSetMetaData.
     * This field is the only state, and unreferenced clears it.
     */
    private ResultSetMetaData metaData;
    /**
     * The implicit UnicastRemoteObject super constructor exports this object on an anonymous port,
     * which is why construction can throw RemoteException.
     */
    public HxttResultSetMetaDataServer(HxttResultSetMetaData m) throws RemoteException {
        metaData = m;
    }
    /**
     * This method and the ones after it are plain delegations: no checking, caching or index
     * translation happens here.
     */
    public int getColumnCount() throws RemoteException, SQLException {
        return metaData.getColumnCount();
    }
    public boolean isAutoIncrement(int column) throws RemoteException, SQLException {
        return metaData.isAutoIncrement(column);
    }
    public boolean isCaseSensitive(int column) throws RemoteException, SQLException {
        return metaData.isCaseSensitive(column);
    }
    public boolean isSearchable(int column) throws RemoteException, SQLException {
        return metaData.isSearchable(column);
    }
    public boolean isCurrency(int column) throws RemoteException, SQLException {
        return metaData.isCurrency(column);
    }
    public int isNullable(int column) throws RemoteException, SQLException {
        return metaData.isNullable(column);
    }
    public boolean isSigned(int column) throws RemoteException, SQLException {
        return metaData.isSigned(column);
    }
    public int getColumnDisplaySize(int column) throws RemoteException, SQLException {
        return metaData.getColumnDisplaySize(column);
    }
    public String getColumnLabel(int column) throws RemoteException, SQLException {
        return metaData.getColumnLabel(column);
    }
    public String getColumnName(int column) throws RemoteException, SQLException {
        return metaData.getColumnName(column);
    }
    public String getSchemaName(int column) throws RemoteException, SQLException {
        return metaData.getSchemaName(column);
    }
    public int getPrecision(int column) throws RemoteException, SQLException {
        return metaData.getPrecision(column);
    }
    public int getScale(int column) throws RemoteException, SQLException {
        return metaData.getScale(column);
    }
    public String getTableName(int column) throws RemoteException, SQLException {
        return metaData.getTableName(column);
    }
    public String getCatalogName(int column) throws RemoteException, SQLException {
        return metaData.getCatalogName(column);
    }
    public int getColumnType(int column) throws RemoteException, SQLException {
        return metaData.getColumnType(column);
    }
    public String getColumnTypeName(int column) throws RemoteException, SQLException {
        return metaData.getColumnTypeName(column);
    }
    public boolean isReadOnly(int column) throws RemoteException, SQLException {
        return metaData.isReadOnly(column);
    }
    public boolean isWritable(int column) throws RemoteException, SQLException {
        return metaData.isWritable(column);
    }
    public boolean isDefinitelyWritable(int column) throws RemoteException, SQLException {
        return metaData.isDefinitelyWritable(column);
    }
    public String getColumnClassName(int column) throws RemoteException, SQLException {
        return metaData.getColumnClassName(column);
    }
    /**
     * Called by the RMI runtime through the Unreferenced interface once distributed garbage
     * collection finds no remote references left.
     */
    public void unreferenced() {
        // Releasing the reference lets the server-side metadata, and whatever it holds, be
        // collected even while this exported stub object lingers.
        metaData = null;
    }
}
