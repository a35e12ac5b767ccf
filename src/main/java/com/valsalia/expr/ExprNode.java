package com.valsalia.expr;

import java.sql.SQLException;

/**
 * Expression or column or constant.
 * This interface is used as an abstract node to enable expressions' and columns' operation
 * uniformly. 
 */

public interface ExprNode
{
	/**
	 * Estimates the string length of this node's value for the given database type.
	 * @return the estimated length
	 * @throws SQLException 
	 */
	public int estimateStringLength(int dbType) throws SQLException;
	
	/**
	 * The column type code as constants of class java.sql.Types.
	 * 
	 * @return java.sql.Types constant value
	 */
	public int getType();
	/**
	 * The column value at the given record index.

	 * @param recordNo the table record no to be referenced when column resolution
	 *              required.
	 * @param modifier this column's modifier, such as alias or table name prefix.
	 * 				It is used to distinguish columns with the same name.
	 * 
	 * @return an object holding this column's value. The returned object depends on its type.
	 * @throws SQLException 
	 */
	 public Object getValue(int recordNo, String modifier) throws SQLException;

	/**
	 * The hash key of this expression node (A column or a table)
	 * <p> This key string is used to distinguish between different fields or
	 * different literal or different expressions.
	 *
	 * @return a quick string used as hashed key.
	 */
	public String toHashString();
}
