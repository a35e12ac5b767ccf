/*
 * Remote interface through which an RMI client asks a server for a JDBC connection or for a
 * driver's property descriptions.
 */
package com.valsalia.sql;

import java.sql.SQLException;

public interface HxttDriverInterface extends java.rmi.Remote
{
	HxttConnectionInterface connect(String url, java.util.Properties info) throws java.rmi.RemoteException, SQLException;

	HxttDriverPropertyInfo[] getPropertyInfo(String url, java.util.Properties info)
			throws java.rmi.RemoteException, SQLException;

}
