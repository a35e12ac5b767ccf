/*
 * Exposes one record of a ShareTable as a row: setRecord points it at a byte buffer and offset,
 * and deleted and getValue decode the deleted flag or a column value from that position through
 * the table. Both reads first throw an SQLException if the table's storage is null, which is the
 * state of a closed table.
 */
package com.valsalia.sql.dbf;

import com.valsalia.sql.ColumnMetaData;
import com.valsalia.sql.RowInterface;
import com.valsalia.sql.SQLState;

import java.sql.SQLException;

class Row implements RowInterface {
	transient ShareTable table;
	transient byte[] buffer;
	transient int offset = 0;
	transient long recordNumber;

	protected Row(ShareTable table) {
		this.table = table;
	}

	public long RECNO() {
		return recordNumber;
	}

	public boolean deleted() throws SQLException {
		if (table.storage == null)
			throw new SQLException(new StringBuffer("Failed to access table ")
					.append(table.getTableName()).append(
							" for it has been closed.").toString(),
					"System errors", SQLState.C_System_Errors);

		return ShareTable.isDeletedFlag(buffer, offset);
	}

	public Object getValue(ColumnMetaData column, int columnIndex)
			throws java.sql.SQLException {
		if (table.storage == null)
			throw new SQLException(new StringBuffer("Failed to access table ")
					.append(table.getTableName()).append(
							" for it has been closed.").toString(),
					"System errors", SQLState.C_System_Errors);
		// Values are decoded from the buffer at offset, so setRecord must have been called first.
		return table.readValue(buffer, offset, (DBFColumn) column, columnIndex,
				table.getCharset());
	}

	protected void setRecord(byte[] newBuffer, int newOffset)
			throws java.sql.SQLException {
		// Only the reference is kept, so the row sees any later change the caller makes to that
		// buffer.
		buffer = newBuffer;
		offset = newOffset;
	}

}
