package com.valsalia.sql;

import java.sql.SQLException;

/**
 * Holds the target field numbers and values of an INSERT (for UPDATE, the assigned fields and
 * their new values).
 */
class InsertParameters extends DeleteParameters {
	/**
	 * transient: these arrays are not written when the object is serialized.
	 */
	protected transient int[] columnNumbers;
	protected transient Object[] values;

	protected InsertParameters(TableInfo[] tables, int[] columnNumbers, Object[] values) {
		super(null, tables);
		this.columnNumbers = columnNumbers;
		this.values = values;
	}

	/**
	 * The own fields are released before super.clear(), so they are null even if that call throws.
	 */
	protected void clear() throws SQLException {
		columnNumbers = null;
		values = null;
		super.clear();
	}
}
