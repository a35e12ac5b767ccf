/*
 * Splits the part of a JDBC URL after the driver prefix into host, port and database name, then
 * calls the subclass's openConnection with these and a URL without host or port. connect calls
 * acceptsURL first, so the subclass's prefix length is only applied to URLs the subclass has
 * approved. Each parsing failure it detects is reported as a SQLException with the
 * connection-exception state.
 */
package com.valsalia.sql;

import java.net.InetAddress;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Properties;

/**
 * Common base for the JDBC drivers: parses the host, port and database
 * out of the URL and hands them to the concrete driver.
 */


public abstract class HxttDriver implements Driver 
{
	
	
	/**
	 * Used when a host is named without a port; it is also the starting value that an explicit
	 * port after the colon then overrides.
	 */
	private static final int defaultPort = 2129;

	
	public abstract boolean acceptsURL(String url) throws SQLException;


	public Connection connect(String url, Properties info) throws SQLException 
	{
		SQLException e;
		if (!acceptsURL(url)) 
		{
			e = new SQLException("Unsupported URL: " + url,
					"Connection exception",
					SQLState.C_Connection_Exception);
			throw e;
		}

		String drvPrefix = url.substring(0, getUrlPrefixLength());

		String serverHost = null;
		String dbName = "";
		int serverPort = 0;
		String subname = url.substring(getUrlPrefixLength());
		if (subname.charAt(0) == 'h' && subname.charAt(0) == 'H')
		{
			subname.substring(0, 7).equalsIgnoreCase("http://");
		}
		// Dropping a leading // makes "//srv:3000/db" and "srv:3000/db" parse the same.
		if (subname.startsWith("//"))
			subname = subname.substring(2);

		int idx = subname.indexOf('/');

		// A slash is required even when no host is given, because it separates the address part
		// from the database name.
		if (idx == -1) 
		{
			e = new SQLException("Invalid Database URL: " + drvPrefix,
					"Connection exception",
					SQLState.C_Connection_Exception);
			throw e;
		}

		if (subname.length() > idx) 
		{
			dbName = subname.substring(idx + 1);
		}

		// Example: "srv:3000/db" gives idx 8, host "srv", port 3000 and database "db"; "/db"
		// leaves host null and port 0; ":3000/db" leaves host null with port 3000.
		if (idx > 0) 
		{
			String hostAndPort = subname.substring(0, idx);
			int portIdx = hostAndPort.indexOf(':');
			if (portIdx == -1) 
			{
				serverHost = hostAndPort;
				serverPort = defaultPort;
			} 
			else 
			{
				if (portIdx > 0) 
				{
					serverHost = hostAndPort.substring(0, portIdx);
					serverPort = defaultPort;
				}

				if (hostAndPort.length() > portIdx)
				{
					try 
					{
						serverPort = Integer.parseInt(hostAndPort.substring(portIdx + 1));
					} 
					catch (NumberFormatException nfe) 
					{
						e = new SQLException("Invalid port number: "
								+ hostAndPort.substring(portIdx + 1),
								"Connection exception",
								SQLState.C_Connection_Exception);
						throw e;
					}
				}
			}
		}
		// Only when a port is set, a missing host or "localhost" is replaced by this machine's
		// host name.
		if ((serverPort > 0) && ((serverHost == null) || serverHost.equalsIgnoreCase("localhost"))) 
		{
			try 
			{
				serverHost = InetAddress.getLocalHost().getHostName();
			} 
			catch (Exception exc) 
			{
				e = new SQLException("Can't retrieve local host name: " + exc,
						"Connection exception",
						SQLState.C_Connection_Exception);
				throw e;
			}
		}
		// The URL passed on keeps the prefix but drops host and port, for example prefix +
		// "///db".
		return openConnection(drvPrefix + "///" + dbName,	serverHost, serverPort, dbName, info);
	}

	protected abstract Connection openConnection(String url, String serverHost,	int serverPort, String dbName, Properties info) throws SQLException;

	
	public abstract int getMajorVersion();

	
	public abstract int getMinorVersion();

	
	public abstract DriverPropertyInfo[] getPropertyInfo(String url, Properties info) throws SQLException;

	protected abstract int getUrlPrefixLength();

	
	public boolean jdbcCompliant() 
	{
		return true;
	}

	/**
	 * Deregisters the first DriverManager entry with the same class name before registering
	 * drvInstance, so repeated registration leaves one entry for that class.
	 */
	protected static void registerDriver(String drvClassName, Driver drvInstance) throws SQLException 
	{
		try 
		{
			Enumeration dnum = DriverManager.getDrivers();
			while (dnum.hasMoreElements()) 
			{
				Driver d = (Driver) dnum.nextElement();
				if (d.getClass().getName().equals(drvClassName)) 
				{
					DriverManager.deregisterDriver(d);
					break;
				}
			}
			DriverManager.registerDriver(drvInstance);
		} 
		catch (Exception exc) 
		{
			throw new SQLException("Failed to register " + drvClassName
					+ " as a JDBC driver",
					"Connection exception",
					SQLState.C_Connection_Exception);	
		}
	}

	public java.util.logging.Logger getParentLogger() throws java.sql.SQLFeatureNotSupportedException
	{
		throw new java.sql.SQLFeatureNotSupportedException("Driver.getParentLogger isn't supported now", "Data exception", SQLState.C_Data_Exception);
	}

}
