/*
 * Registers a JDBC driver for URLs that start with "jdbc:dbf:" in any letter case, and opens
 * DBFConnection objects for them. The static initializer builds an instance, whose constructor
 * registers it, and then registers that same instance again. release frees all cached tables
 * through TablesMap.
 */
package com.valsalia.sql.dbf;

import com.valsalia.sql.HxttDriver;

import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.util.Properties;

public class DBFDriver extends HxttDriver {
	static {
		try {
			HxttDriver.registerDriver("com.valsalia.sql.dbf.DBFDriver",
					new DBFDriver());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected static final int MAJOR_VERSION = 6;

	protected static final int MINOR_VERSION = 0;

	/**
	 * 创建 DBFDriver 新实例
	 * 
	 */
	public DBFDriver() throws SQLException {
		HxttDriver.registerDriver("com.valsalia.sql.dbf.DBFDriver", this);
	}

	/**
	 * Synchronized on the class, so concurrent calls release one after another.
	 */
	public static synchronized void release() {
		TablesMap.releaseAll();
	}

	public boolean acceptsURL(String url) throws SQLException {
		// Lower-casing the URL first lets "JDBC:DBF:" and mixed-case forms match as well.
		return url.toLowerCase().startsWith("jdbc:dbf:");
	}

	/**
	 * Creates a DBFConnection
	 */
	protected java.sql.Connection openConnection(String fileDSN, String fsPwd,
			int readBufferNumber, String characterEncoding, Properties props)
			throws SQLException {
		// Arguments are passed in order, so characterEncoding reaches the DBFConnection parameter
		// that is opened as the database directory.
		return new DBFConnection(fileDSN, fsPwd, readBufferNumber,
				characterEncoding, props);
	}

	public int getMajorVersion() {
		return MAJOR_VERSION;
	}

	public int getMinorVersion() {
		return MINOR_VERSION;
	}

	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info)
			throws SQLException {
		// A URL this driver does not accept gets null rather than an empty array.
		if (!acceptsURL(url))
			return null;
		// Create the description of the properties
		DriverPropertyInfo[] pr = new DriverPropertyInfo[7];
		// user
		pr[0] = new DriverPropertyInfo("", "");
		// None of the seven properties is required; only Version Number and BLOCKSIZE carry preset
		// values.
		pr[0].choices = null;
		pr[0].description = "User name.";
		pr[0].name = "user";
		pr[0].required = false;
		pr[0].value = null;
		// Password
		pr[1] = new DriverPropertyInfo("", "");
		pr[1].choices = null;
		pr[1].description = "Password";
		pr[1].name = "password";
		pr[1].required = false;
		pr[1].value = null;
		// To specify a Character Encoding Scheme other than the client default
		pr[2] = new DriverPropertyInfo("", "");
		pr[2].choices = null;
		pr[2].description = "To specify a Character Encoding Scheme other than the client default";
		pr[2].name = "charSet";
		pr[2].required = false;
		pr[2].value = null;

		pr[3] = new DriverPropertyInfo("", "");
		pr[3].choices = null;
		pr[3].description = "Version Number";
		pr[3].name = "Version Number";
		pr[3].required = false;
		pr[3].value = "0x30";
		// BLOCKSIZE，默认值为64
		pr[4] = new DriverPropertyInfo("", "");
		pr[4].choices = null;
		pr[4].description = "BLOCKSIZE";
		pr[4].name = "BLOCKSIZE";
		pr[4].required = false;
		pr[4].value = "64";
		// COMPACTEDINDEX
		pr[5] = new DriverPropertyInfo("", "");
		pr[5].choices = null;
		pr[5].description = "Whether the default index file is compacted or not.";
		pr[5].name = "COMPACTEDINDEX";
		pr[5].required = false;
		pr[5].value = null;
		// DeletesAreVisible
		pr[6] = new DriverPropertyInfo("", "");
		pr[6].choices = null;
		pr[6].description = "Indicates whether or not the resultSet include deleted records. Default:false";
		pr[6].name = "DeletesAreVisible";
		pr[6].required = false;
		pr[6].value = null;

		return pr;
	}

	protected int getUrlPrefixLength() {
		// Length of the "jdbc:dbf:" prefix that acceptsURL checks.
		return 9;
	}
}
