package com.valsalia.sql;

import java.sql.SQLException;

/**
 * The current record of a table or a cursor: its number, its delete flag and its column values.
 */
public interface RowInterface
{
	/**
	 * @return the current record number
	 */
	public long RECNO();

	/**
	 * @return true when the current record carries the delete flag
	 */
	public boolean deleted() throws SQLException;

	/**
	 * @param column a column of this table
	 * @param readMode 601 for the column's Java value, 602 for the raw (uncached) bytes of a CHAR column
	 * @return the value of the column in the current record
	 */
	public Object getValue(ColumnMetaData column, int readMode) throws SQLException;
}
