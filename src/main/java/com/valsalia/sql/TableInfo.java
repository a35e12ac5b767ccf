package com.valsalia.sql;

import com.valsalia.text.BoundedPool;
import com.valsalia.text.ObjectList;

import java.sql.SQLException;

class TableInfo {
	private transient Table table;
	private transient ObjectList[] entries = new ObjectList[7];

	protected TableInfo(Table table) {
		this.table = table;
		table.setCurrentRow(this);
	}

	protected void clearEntry(int entryType) {
		entries[entryType] = null;
	}

	protected void release() throws SQLException {
		if (table != null) {
			table.releaseRow(this);
			table = null;
		}
		if (entries != null) {
			for (int i = 0; i < entries.length; i++) {
				entries[i] = null;
			}
			entries = null;
		}
	}

	protected static final void closeAll(TableInfo[] rowInfo, SQLException re) throws SQLException {
		if (rowInfo != null) {
			for (int i = 0; i < rowInfo.length; i++) {
				if (rowInfo[i] != null) {
					rowInfo[i] = null;
				}
			}
			rowInfo = null;
		}
		if (re != null) {
			throw re;
		}
	}

	protected void finalize() throws SQLException {
		release();
	}

	protected ObjectList getEntry(int entryType) {
		return entries[entryType];
	}

	protected Table getTable() {
		return table;
	}

	protected void setValue(int entryType, Object v) {
		if (entries[entryType] == null) {
			int initCapacity = 0;
			switch (entryType) {
				case 4:
					initCapacity = table.getColumnCount();
					break;
				default:
					initCapacity = 4;
			}
			entries[entryType] = new BoundedPool(initCapacity);
		}
		entries[entryType].add(v);
	}
}
