package com.valsalia.sql;

import com.valsalia.expr.ColumnTypes;
import com.valsalia.expr.ExprNode;
import com.valsalia.expr.ScaledNumber;

import java.io.Serializable;
import java.sql.JDBCType;
import java.sql.SQLException;

/**
 * The description of a table column. A resolved column is also an expression node: its value is
 * the value of the column in the current record of its table.
 */
public abstract class ColumnMetaData implements ExprNode, Serializable
{
	private int fieldNumber;
	/**
	 * Null for columns bound to index keys, and while an expression is rendered as key text.
	 */
	private String tableName;
	private String tableAlias;
	private String name;
	/**
	 * The column label (AS name); no caller sets one.
	 */
	private String alias = null;
	private int sqlType;
	private boolean nullable;
	private boolean currency;
	private int size;
	private int precision;
	private int scale;
	private String charSetName;

	protected ColumnMetaData(int fieldNumber, String tableName, String tableAlias, String name, int sqlType,
			boolean nullable, boolean currency, int size, int precision, int scale, String charSetName)
	{
		this.fieldNumber = fieldNumber;
		this.tableName = tableName;
		this.tableAlias = tableAlias;
		this.name = name;
		this.sqlType = sqlType;
		this.nullable = nullable;
		this.currency = currency;
		this.size = size;
		this.precision = precision;
		this.scale = scale;
		this.charSetName = charSetName;
	}

	/**
	 * Encodes a value into the column's stored bytes.
	 */
	public abstract byte[] getBytes(Object value) throws SQLException;

	/**
	 * Converts a value to the column's Java type.
	 */
	public abstract Object getValue(Object data) throws SQLException;

	public String getName()
	{
		return name;
	}

	public String getTableName()
	{
		return tableName;
	}

	public void setTableName(String tableName)
	{
		this.tableName = tableName;
	}

	public String getTableAlias()
	{
		return tableAlias;
	}

	public String getAlias()
	{
		return alias;
	}

	/**
	 * @return the 0-based field ordinal
	 */
	public int getFieldNumber()
	{
		return fieldNumber;
	}

	/**
	 * @return the java.sql.Types code (1111 for currency)
	 */
	public int getType()
	{
		return sqlType;
	}

	/**
	 * @return the SQL type name, e.g. CHAR or NUMERIC; CURRENCY for currency columns
	 */
	public String getTypeName()
	{
		// Must come before the JDBCType lookup. A currency column's code names OTHER, so without
		// this it would report OTHER, not CURRENCY.
		if(currency) return "CURRENCY";
		try
		{
			// A code with no JDBCType constant throws IllegalArgumentException and is reported as
			// OTHER.
			return JDBCType.valueOf(sqlType).getName();
		}
		catch(IllegalArgumentException e)
		{
			return "OTHER";
		}
	}

	/**
	 * @return the Java class name of the column's values, never null
	 */
	public String getClassName()
	{
		// A class name from ColumnTypes wins, even for a currency column. ScaledNumber is used
		// only when it gives null.
		String className = ColumnTypes.typeClassName(sqlType);
		if(className != null) return className;
		return currency ? ScaledNumber.class.getName() : "java.lang.Object";
	}

	/**
	 * @return the field length in bytes
	 */
	public int getSize()
	{
		return size;
	}

	public int getPrecision()
	{
		return precision;
	}

	/**
	 * @return the number of decimals
	 */
	public int getScale()
	{
		return scale;
	}

	public boolean isNullable()
	{
		return nullable;
	}

	public boolean isCurrency()
	{
		return currency;
	}

	/**
	 * Same value as getCharSetName.
	 */
	public String getEncoding()
	{
		return charSetName;
	}

	public String getCharSetName()
	{
		return charSetName;
	}

	/**
	 * @see ExprNode#estimateStringLength
	 */
	public int estimateStringLength(int dbType) throws SQLException
	{
		// The byte size is returned for every dbType.
		return size;
	}

	public String toHashString()
	{
		// Upper-cased so keys match whatever the case of the name or qualifier. Example: "o.Qty"
		// gives "O.QTY".
		return toString().toUpperCase();
	}

	/**
	 * @return the name, qualified by the table alias or name unless the table name is null
	 */
	public String toString()
	{
		if(tableName == null) return name;
		// The alias is used in place of the table name. Example: table "orders", alias "o", name
		// "qty" gives "o.qty"; with a null table name the result is just "qty".
		return (tableAlias == null ? tableName : tableAlias) + "." + name;
	}
}
