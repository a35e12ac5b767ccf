package com.valsalia.sql.dbf;

class DBFColumnInfo {
	byte[] nameBytes = null;

	boolean nullable;

	int fieldLength, decimalCount = 0, fieldOffset,

	fieldSize, precision, flags;

	char fieldType;

	boolean indexed;
}
