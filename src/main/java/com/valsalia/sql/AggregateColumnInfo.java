/*
 * Holds a column index (-1 until set), a value and an aggregate type code; finalize drops the
 * value reference.
 */
package com.valsalia.sql;

class AggregateColumnInfo
{
	protected transient int columnIndex = -1;
	protected transient Object value;
	protected transient int aggregateType;
	
	protected void finalize()
	{
		value = null;
	}
}
