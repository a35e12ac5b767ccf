package com.valsalia.sql;

import com.valsalia.text.BoundedPool;
import com.valsalia.text.ObjectList;

import java.sql.SQLException;

/**
 * Per-row state of a table within a query. entries holds up to seven lists, indexed by entry type,
 * and each list is created on the first add.
 */
class TableInfo {
	private transient Table table;
	private transient ObjectList[] entries = new ObjectList[7];
	/**
	 * Explicit JOIN, kept on its second table: joinType 27 (LEFT; a RIGHT JOIN is stored swapped)
	 * or 29 (FULL) pads this table with NULLs for a row of the first that matched none; the ON
	 * condition is in joinConditions. For FULL, joinedRows collects the matched record numbers.
	 * padded is true while a NULL row of this table is being produced.
	 */
	protected transient int joinType;
	protected transient ObjectList joinConditions, joinedRows;
	protected transient boolean padded;

	protected TableInfo(Table table) {
		this.table = table;
		// Registers this object as the table's current row, so it must be fully usable as soon as
		// the constructor returns.
		table.setCurrentRow(this);
	}

	protected void flush(int entryType) {
		entries[entryType] = null;
	}

	protected void release() throws SQLException {
		if (table != null) {
			// Setting table to null makes a second release() a no-op. After release, getList and
			// add fail because entries is null.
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

	/**
	 * Only clears the array slots and does not call release() on each element. Any given exception
	 * is rethrown after the clearing.
	 */
	protected static final void releaseAll(TableInfo[] rowInfo, SQLException re) throws SQLException {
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

	protected ObjectList getList(int entryType) {
		return entries[entryType];
	}

	protected Table getTable() {
		return table;
	}

	protected void add(int entryType, Object v) {
		if (entries[entryType] == null) {
			int initCapacity = 0;
			switch (entryType) {
				// A type 4 list is sized to the table's column count; every other type starts with
				// capacity 4.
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
