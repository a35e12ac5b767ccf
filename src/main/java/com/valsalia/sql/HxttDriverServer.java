/*
 * RMI server object that takes a JDBC URL from a remote caller and looks up the driver that
 * DriverManager has registered for it. connect wraps that driver's connection in an
 * HxttConnectionServer, and getPropertyInfo turns the driver's property descriptions into
 * serializable copies. main registers one instance in a registry that it creates inside this JVM.
 */
package com.valsalia.sql;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.rmi.server.Unreferenced;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;

public class HxttDriverServer extends UnicastRemoteObject implements HxttDriverInterface, Unreferenced
{
	public HxttDriverServer() throws RemoteException
	{
		super();
	}

	public HxttConnectionInterface connect(String url, java.util.Properties info)
			throws RemoteException, SQLException
	{
		Driver driver = DriverManager.getDriver(url);
		if (driver == null)
		{
			throw new RemoteException("HxttDriverServer::connect: No suitable Driver for " + url);
		}

		return new HxttConnectionServer(driver.connect(url, info));
	}

	public HxttDriverPropertyInfo[] getPropertyInfo(String url, java.util.Properties info)
			throws RemoteException, SQLException
	{
		Driver driver;

		if ((driver = DriverManager.getDriver(url)) == null)
			throw new RemoteException("HxttDriverServer::getPropertyInfo: No suitable Driver");

		DriverPropertyInfo[] dpis = driver.getPropertyInfo(url, info);
		// A null array from the driver is passed on as null, not as an empty array.
		if (dpis == null)
			return null;

		HxttDriverPropertyInfo[] result = new HxttDriverPropertyInfo[dpis.length];
		for (int i = 0; i < dpis.length; i++)
		{
			// Null entries stay null at the same index, so the result always has the driver's
			// length and order.
			if (dpis[i] == null)
				result[i] = null;
			else
				result[i] = new HxttDriverPropertyInfo(dpis[i]);
		}
		return result;
	}

	//
	// Unreferenced interface
	//

	public void unreferenced()
	{
		// The RMI runtime calls this when no remote client holds a reference any more; it only
		// asks the JVM to collect garbage.
		Runtime.getRuntime().gc();
	}

	/**
	 * Starts the server: java com.valsalia.sql.HxttDriverServer [port] (default 2129). Database
	 * paths in client URLs are resolved against this process's working directory.
	 */
	public static void main(String[] args) throws Exception
	{
		// Loading the driver class lets its static initializer register it with DriverManager
		// before any client URL is looked up.
		Class.forName("com.valsalia.sql.dbf.DBFDriver");
		// The registry runs in this process, and rebind replaces any earlier binding under the
		// same name.
		java.rmi.registry.LocateRegistry.createRegistry(args.length > 0 ? Integer.parseInt(args[0]) : 2129)
				.rebind("HxttDriverServer", new HxttDriverServer());
	}

}
