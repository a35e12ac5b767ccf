package com.valsalia.sql.dbf;

/**
 * Package-visible holder of one field's descriptor values; scale starts at 0.
 */
class DBFColumnInfo {
	byte[] name = null;

	boolean nullable;

	int size, scale = 0, offset,

	fieldSize, precision, flags;

	char type;

	boolean indexed;

	// 0-based field number, bit number in _NullFlags, and whether the field is M, G or P
	int index, nullBitIndex;

	boolean isMemo;
}
