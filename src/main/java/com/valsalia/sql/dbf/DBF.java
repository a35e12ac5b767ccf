/*
 * Reads format settings from connection properties and forwards table and index creation, dropping
 * and opening to DBFTable and DBFIndex, together with the cache size and work directory.
 */
package com.valsalia.sql.dbf;

import com.valsalia.sql.HxttSQL;
import com.valsalia.sql.Table;
import com.valsalia.text.ObjectList;

import java.io.File;
import java.sql.SQLException;
import java.util.Properties;

/**
 * DBF database backend: opens DBF tables and creates or drops tables and indexes.
 */
public class DBF extends HxttSQL {
	private File file = null;
	private short versionNumber = 0x30;
	private short blockSize = 64;
	private boolean compactedIndex = false;
	/**
	 * indexType and defaultIndexSuffix start as the matching pair 1 and IDX.
	 */
	private short indexType = 1;
	private String defaultIndexSuffix = "IDX";
	private int cacheSize = 256;

	protected byte[] buffer = null;

	/**
	 * Reads the optional properties "Version Number" (hexadecimal), "BLOCKSIZE",
	 * "COMPACTEDINDEX", "Default Index Suffix" and "DeletesAreVisible".
	 */
	public DBF(File file, java.util.Properties property, int cacheSize, String workDir) throws SQLException {
		setCacheSize(cacheSize);
		setWorkDir(workDir);
		this.file = file;
		if (property != null) {
			String ver = property.getProperty("Version Number");
			if (ver != null) {
				// Parsed as hexadecimal, so "30" gives 0x30; malformed text throws
				// NumberFormatException, not SQLException.
				this.versionNumber = Short.parseShort(ver, 16);
			}
			String blockSize_ = property.getProperty("BLOCKSIZE");
			if (blockSize_ != null) {
				this.blockSize = Short.parseShort(blockSize_, 10);
				// Values up to 32 count 512-byte units: "2" gives 1024, while "64" stays 64.
				if (this.blockSize <= 32) {
					this.blockSize *= 512;
				}
			}
			String compact = property.getProperty("COMPACTEDINDEX");
			// Only "true" or ".t.", in any case, turns compaction on.
			if (compact != null && (compact.equalsIgnoreCase("true") || compact.equalsIgnoreCase(".t."))) {
				this.compactedIndex = true;
			}
			String defaultIndexSuffix_ = property.getProperty("Default Index Suffix");
			if (defaultIndexSuffix_ != null) {
				this.defaultIndexSuffix = defaultIndexSuffix_;
				// Each known suffix maps to its own indexType code. An empty suffix gives 0, and
				// an unknown suffix gives 6 while still being stored as the default suffix.
				if (defaultIndexSuffix_.length() == 0) {
					this.indexType = 0;
				} else if (defaultIndexSuffix_.equalsIgnoreCase("IDX")) {
					this.indexType = 1;
				} else if (defaultIndexSuffix_.equalsIgnoreCase("CDX")) {
					this.indexType = 2;
				} else if (defaultIndexSuffix_.equalsIgnoreCase("MDX")) {
					this.indexType = 4;
				} else if (defaultIndexSuffix_.equalsIgnoreCase("NDX")) {
					this.indexType = 3;
				} else if (defaultIndexSuffix_.equalsIgnoreCase("NTX")) {
					this.indexType = 5;
				} else {
					this.indexType = 6;
				}
			}
			String value = property.getProperty("DeletesAreVisible");
			if (value != null) {
				// Only "true", in any case, calls setForceRelease; other values change nothing.
				if (value.equalsIgnoreCase("true")) {
					this.setForceRelease(true);
				}
			}
		}
	}

	protected int createIndex(Table t, String ind, boolean reCreate, ObjectList fields, ObjectList filterStr)
			throws SQLException {
		// compactedIndex, indexType and the suffix chosen in the constructor decide the index
		// format that DBFIndex builds.
		return DBFIndex.createIndex((DBFTable) t, compactedIndex, indexType, defaultIndexSuffix, ind, reCreate, fields,
				filterStr, getCacheSize(), getWorkDir());
	}

	protected int createTable(Table t, ObjectList set) throws SQLException {
		return DBFTable.createTable((DBFTable) t, set, versionNumber, blockSize, getCacheSize(), getWorkDir());
	}

	protected int dropIndex(Table t, String ind, ObjectList ifExist) throws SQLException {
		return DBFIndex.dropIndex((DBFTable) t, ind, ifExist, getCacheSize());
	}

	protected int dropTable(Table t) throws SQLException {
		return DBFTable.dropTable((DBFTable) t, getCacheSize());
	}

	protected int getCacheSize() {
		return this.cacheSize;
	}

	public Table getTable(String[] path,
			int qualify,
			int rtype,
			boolean rreadOnly,
			boolean showUnqualifiedName)
			throws SQLException {
		// Every call opens a new DBFTable over the same file, using the stored cache size and work
		// directory.
		return new DBFTable(this.file, path, qualify, getCacheSize(), getWorkDir(), rtype, rreadOnly, showUnqualifiedName);
	}

	protected void setCacheSize(int cacheSize) {
		this.cacheSize = cacheSize;
	}
}
