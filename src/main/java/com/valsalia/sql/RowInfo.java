package com.valsalia.sql;

import java.io.Serializable;

/**
 * The record number and deleted flag kept in the extra last slot of a plain result row.
 */
class RowInfo implements Serializable {
	/**
	 * A long, matching RowInterface.RECNO().
	 */
	long recordNo;
	boolean deleted;

	RowInfo(long recordNo, boolean deleted) {
		this.recordNo = recordNo;
		this.deleted = deleted;
	}
}
