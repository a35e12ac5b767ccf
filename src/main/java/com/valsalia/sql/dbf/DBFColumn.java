/*
 * Describes one DBF field. It maps the field's one-character type code to a java.sql.Types value
 * and reads row values through the RowInterface given at construction. It also converts values
 * between stored bytes, sort keys and the Java class of the column's SQL type.
 */
package com.valsalia.sql.dbf;

import com.valsalia.expr.ScaledNumber;
import com.valsalia.sql.ColumnMetaData;
import com.valsalia.sql.RowInterface;
import com.valsalia.sql.SQLState;
import com.valsalia.text.TextCodec;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;

final class DBFColumn extends ColumnMetaData {
	private transient boolean memo = false;
	private char typeCode = 0;
	private int position = 0;
	/**
	 * Offset passed in at construction; getNullBitIndex returns it.
	 */
	private transient int fieldOffset = 0;

	private transient RowInterface rowAccess = null;

	public DBFColumn(int pos, String columnLabel, /* alias */
			String schema, /* tablename */
			RowInterface r, byte[] nameBytes, boolean nullable, int offset, int size, int position, int decimalCount,
			int hasIndexTag, char fieldType, String charSetName) {
		// The name bytes are decoded with the column's charset; the SQL type comes from sqlTypeOf,
		// so an unknown code gives -1.
		super(pos, columnLabel, schema, TextCodec.decodeBytes(nameBytes, charSetName), sqlTypeOf(fieldType), nullable,
				fieldType == 'Y', size, decimalCount, hasIndexTag, charSetName);
		this.rowAccess = r;
		this.fieldOffset = offset;
		this.typeCode = fieldType;
		memo = isMemoType(fieldType);
		this.position = position;
	}

	/** Converts a value to the column's stored bytes. */
	public final byte[] getBytes(Object o) throws SQLException {
		// Encoding is delegated to ShareTable using the type key, size, scale and charset.
		return ShareTable.encodeValue(o, this.getName(), getTypeKey(), getSize(), getScale(), getCharSetName());
	}

	/**
	 * Returns the value used for sorting; a null value is replaced by the
	 * type's default and character bytes are decoded to a String.
	 */
	public Object getComparableValue(int rowNumber) throws SQLException {
		Object rte = getValue(rowNumber, getCharSetName());
		// A null sorts as its type's default: zero for numeric codes, and January 1 of year 0 for
		// dates, since the deprecated constructor counts years from 1900. Text becomes "" and
		// logicals become false; other codes stay null.
		if (rte == null) {
			switch (getTypeKey()) {
				case 'I':
				case 'N':
				case 'B':
				case 'F':
				case 'Y':
					rte = new Integer(0);
					break;
				case 'D':
				case 'T':
					rte = new Date(-1900, 0, 1);
					break;
				case 'C':
				case 'M':
					rte = "";
					break;
				case 'L':
					rte = new Boolean(false);
					break;
			}
		} else if (rte instanceof byte[] && (getTypeKey() == 'C' || getTypeKey() == 'M')) {
			// Only C and M bytes are decoded; other byte arrays are returned raw.
			rte = TextCodec.decodeBytes((byte[])rte, getCharSetName());
		}
		return rte;
	}

	/**
	 * Converts a value to the Java type of the column's SQL type.
	 */
	private final static Object convertValue(Object o, DBFColumn rmdf, String charSetName) throws SQLException {
		// Null passes through. A value whose class is not accepted by the case for its SQL type
		// reaches the SQLException at the end.
		if (o == null)
			return null;
		Object rte = null;
		switch (rmdf.getType()) {
			case Types.CHAR :
			case Types.VARCHAR :
				if (o instanceof String) {
					rte = o;
				} else if (o instanceof byte[]) {
					rte = TextCodec.decodeBytes((byte[])o, charSetName);
				} else if (o instanceof char[]) {
					rte = new String((char[])o);
				}
				break;
			case Types.BIT :
				if (o instanceof Boolean)
					rte = o;
				break;
			// Non-BigDecimal numbers go through doubleValue, so binary rounding carries over: 0.1
			// becomes a long BigDecimal expansion rather than exactly 0.1.
			case Types.DECIMAL :
			case Types.NUMERIC :
				if (o instanceof BigDecimal)
					rte = o;
				else if (o instanceof Number)
					rte = new BigDecimal(((Number)o).doubleValue());
				break;
			case Types.INTEGER :
				if (o instanceof Integer)
					rte = o;
				else if (o instanceof Number)
					rte = new Integer(((Number)o).intValue());
				break;
			case Types.DOUBLE :
				if (o instanceof Double)
					rte = o;
				else if (o instanceof Number)
					rte = new Double(((Number)o).doubleValue());
				break;
			case Types.DATE :
				if (o instanceof Date)
					rte = o;
				else if (o instanceof Timestamp)
					rte = new Date(((Timestamp)o).getTime());
				else if (o instanceof Time)
					rte = new Date(((Time)o).getTime());
				break;
			case Types.TIMESTAMP :
				if (o instanceof Timestamp)
					rte = o;
				else if (o instanceof Date)
					rte = new Timestamp(((Date)o).getTime());
				else if (o instanceof Time)
					rte = new Timestamp(((Time)o).getTime());
				break;
			case Types.OTHER :
				switch (rmdf.getTypeKey()) {
					// Integer 5 becomes ScaledNumber(50000), and 1.23456 becomes round(12345.6) =
					// 12346. Other type keys under OTHER leave rte null and fail.
					case 'Y' : // currency, scaled by 10000
						if (o instanceof ScaledNumber) {
							rte = o;
						} else if (o instanceof Integer) {
							rte = new ScaledNumber(((Integer)o).longValue() * 10000);
						} else if (o instanceof Number) {
							rte = new ScaledNumber(Math.round(((Number)o).doubleValue() * 10000));
						}
						break;
				}
				break;
			// Serialized bytes are deserialized. On any failure, or for a value that is not a byte
			// array, the input is returned unchanged, so this case never throws.
			case Types.JAVA_OBJECT :
			case Types.BLOB :
				if (o instanceof byte[]) {
					try {
						ByteArrayInputStream bin = new ByteArrayInputStream((byte[])o);
						return new ObjectInputStream(bin).readObject();
					} catch (Exception ex) {
						return o;
					}
				}
				return o;
			// Strings are encoded with the given charset.
			case Types.BINARY :
				if (o instanceof byte[])
					rte = o;
				else if (o instanceof String)
					rte = TextCodec.getBytesWithCharset((String)o, charSetName);
		}
		if (rte != null)
			return rte;
		throw new SQLException(rmdf.toString() + " have an error value type: " + o.toString(), "Data exception", SQLState.C_Data_Exception);
	}

	protected int getNullBitIndex() {
		return fieldOffset;
	}

	public int getPosition() {
		return this.position;
	}

	/** Maps a DBF field type to a java.sql.Types value, -1 when unknown. */
	protected final static int sqlTypeOf(char fieldType_) {
		// 'M' maps to VARCHAR, so memo text converts like character data; G and P become
		// JAVA_OBJECT and are deserialized by convertValue.
		switch (fieldType_) {
			case 'C' :
				return Types.CHAR;
			case 'N' :
			case 'F' :
				return Types.NUMERIC;
			case 'L' :
				return Types.BIT;
			case 'D' :
				return Types.DATE;
			case 'I' :
				return Types.INTEGER;
			case 'B' :
				return Types.DOUBLE;
			case 'M' :
				return Types.VARCHAR;
			case 'Y' :
				return Types.OTHER;
			case 'T' :
				return Types.TIMESTAMP;
			case '0' :
				return Types.BINARY;
			case 'G' :
			case 'P' :
				return Types.JAVA_OBJECT;
			default :
				return -1;
		}
	}

	/** Returns the DBF field type character. */
	public char getTypeKey() {
		return this.typeCode;
	}

	public Object getValue(int rowNumber, String charSetName) throws SQLException {
		return rowAccess.getValue(this, rowNumber);
	}

	/** Converts <code>data</code> to the Java type of this column. */
	public final Object getValue(Object data) throws SQLException {
		return convertValue(data, this, getCharSetName());
	}

	/** True for memo, general and picture fields. */
	protected boolean isMemo() {
		return memo;
	}

	/**
	 * Evaluated once in the constructor; isMemo returns the stored result.
	 */
	protected final static boolean isMemoType(char fieldType_) {
		return fieldType_ == 'M' || fieldType_ == 'G' || fieldType_ == 'P';
	}
}
