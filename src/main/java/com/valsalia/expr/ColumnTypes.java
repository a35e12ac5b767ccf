package com.valsalia.expr;

import com.valsalia.sql.ColumnMetaData;
import com.valsalia.sql.SQLState;
import com.valsalia.sql.Table;
import com.valsalia.text.ObjectList;

import java.math.BigInteger;
import java.sql.Date;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;

/**
 * All static methods that handle the column types in a unified one.
 */

public class ColumnTypes 
{
	/**
	 * Makes a copy that is safe to modify for the node kinds and arrays handled below. Every other
	 * value, such as strings, numbers and dates, is returned as the same reference and so is
	 * shared with the source.
	 */
	protected final static Object copyValue(Object value)
	{
		if(value == null) return null;
		else if(value instanceof ExprNode)
		{
			// Only these three node classes are cloned. Any other ExprNode is returned as is and
			// stays shared.
			if(value instanceof Expression)  		return ((Expression)value).clone();
			else if(value instanceof ColumnExpression) 	return ((ColumnExpression)value).clone();
			else if(value instanceof SqlFunction ) return ((SqlFunction)value).clone();
			else return value;
		}
		else if(value instanceof Object[] )
		{
			// Each element is copied recursively, so nested arrays and nodes inside the array are
			// copied too. An empty array gives a new empty array.
			Object[] arrSrc = (Object[] )value;
			Object[] arrDes = new Object[arrSrc.length];
			for(int i = 0;i < arrSrc.length;i++)
			{
				arrDes[i] = copyValue(arrSrc[i] );
			}
			return arrDes;
		}
		else if(value instanceof byte[] )
		{
			// Byte arrays always get a fresh array of the same length, so later writes to the copy
			// never reach the source.
			byte[] arrSrc = (byte[] )value;
			byte[] arrDes = new byte[arrSrc.length];
			for(int i = 0;i < arrSrc.length;i++)
			{
				arrDes[i] = arrSrc[i];
			}
			return arrDes;
		}
		else return value;
	}
	/**
	 * Estimate the length of the given value for given database type.
	 * 
	 * @param value the value
	 * @param dbType the database type
	 * @throws SQLException if the length of the value cannot be calculated
	 */
	public final static int getDisplaySize(Object value,int dbType) throws SQLException
	{
		// This counts bytes in the platform default charset, not characters. A character outside
		// ASCII can count as more than one.
		if(value instanceof String) return ((String)value).getBytes().length;
		else if(value instanceof ExprNode)	return ((ExprNode)value).estimateStringLength(dbType);
		else
		{
			throw new SQLException("Failed to calculate "+value.toString()+"'s length.","Data exception",SQLState.C_Data_Exception);
		}
	}
	/*
	 * Construct a new function call with a single argument expression.
	 */
	public final static SqlFunction createBetween(Object functionName, Boolean distinct_all,Object try_strict,Object argExpression) 
	{
				// The layout has a try-strict slot at index 2, so the single argument sits at
				// index 3. The list form below has no such slot.
				Object[] operands = new Object[4];
				//1.function's name
				operands[0] = functionName;
				//2.distinct?
				operands[1] = distinct_all;
				//3.Try strict?
				operands[2] = try_strict;
				//4.the only one parameter of the function.
				operands[3] = argExpression;
				return new SqlFunction(86, operands,null);
	}
	
	/**
	 * @param sqlType a java.sql.Types constant.
	 * @return the corresponding class name of Java, or null if there is none
	 */
	public final static String typeClassName(int sqlType)
	{
		// Several SQL types share one class name. NULL, OTHER and the object and structured types
		// return null just as unknown codes do, and getJavaClassName depends on that null to apply
		// its fallbacks.
		switch( sqlType )
		{
		case Types.BINARY://-2
			return "byte[]";

		case Types.BIT://-7
			return "java.lang.Boolean";
						
		case Types.BLOB://2004
			return "byte[]";

		case Types.CHAR://1
			return "java.lang.String";

		case Types.CLOB://2005
			return "java.lang.String";
						
		case Types.DATE://91
			return "java.sql.Date";
			
		case Types.DECIMAL://3
			return "java.math.BigDecimal";
					
		// JDBC FLOAT is double precision, so it maps to Double, not Float.
		case Types.FLOAT://6
			return "java.lang.Double";
			
		case Types.LONGVARBINARY://-4
			return "byte[]";
			
		case Types.LONGVARCHAR://-1
			return "java.lang.String";
			
		case Types.TIME://92
			return "java.sql.Time";
			
		case Types.TINYINT://-6
			return "java.lang.Byte";
							
		case Types.TIMESTAMP://93
			return "java.sql.Timestamp";
			
		case Types.INTEGER://4
			return "java.lang.Integer";
			
		case Types.REAL://7
			return "java.lang.Float";
	
		case Types.VARBINARY://-3
			return "byte[]";
			
		case Types.VARCHAR://12
			return "java.lang.String";

		case Types.BIGINT://-5
			return "java.lang.Long";

		case Types.NUMERIC://2 
			return "java.math.BigDecimal";

		case Types.SMALLINT:
			return "java.lang.Short";

		case Types.DOUBLE:
			return "java.lang.Double";

		case Types.JAVA_OBJECT://2000
			return null;
		case Types.DISTINCT://2001
			return null;	
		case Types.STRUCT://2002
			return null;	
		case Types.ARRAY://2003
			return null;	
		case Types.REF://2006
			return null;	
			
			case Types.NULL://0
			return null;
			
			case Types.OTHER://1111
				return null;	
	
		default:
			return null;
		} 
	}
	/**
	 * The class's name of this column's type, e.g. String for type CHAR. A <code>ColumnMetaData</code>
	 * supplies its own class name.
	 * 
	 * @param value ColumnMetaData, Object or Integer
	 * @return java.lang.String representing the column's type, e.g. String
	 */
	public final static String getJavaClassName(Object value)
	{

		// Metadata supplies its own class name, so the type lookup is skipped.
		if(value instanceof ColumnMetaData )
		{
			ColumnMetaData col = (ColumnMetaData )value;
	    	return  col.getClassName();
		}
		int sqlType = typeOf(value);		
		String javaName = typeClassName(sqlType);
		// The fallbacks below apply only to codes that typeClassName maps to null. For example,
		// JAVA_OBJECT gives "java.lang.Object" and OTHER gives the placeholder text.
		if(javaName != null) return javaName;
		else
		{
			String className = null;
			switch(sqlType )
			{
			case Types.NULL: 
				className = "null";
				break;
			case Types.JAVA_OBJECT:
				className = "java.lang.Object";
				break;
			default:
					className = "Unknown Column Class Name";
			}
			return className;
		}
	}
	
	/* Construct a new function call whose operands are taken from the given list.
	 */
	public final static SqlFunction createIn(Object functionName, Boolean distinct_all, ObjectList operandsList) 
	{
				// The array is two slots longer than the list, with list items starting at index
				// 2. An empty list gives just the name and distinct slots.
				Object[] operands = new Object[operandsList.size()+ 2];
				//1.function's name
				operands[0] = functionName;
				//2.Distinct?
				operands[1] = distinct_all;
				for(int i = 0;i < operandsList.size();i++)
				{
					operands[i+2] = operandsList.get(i);
				}			
				return new SqlFunction(85, operands,null);
	}
	/**
	 * Safely return a valid sql's type constant.
	 * @param value a value, column class, or expression
	 * @return a java.sql.Types constant
	 */
	public final static int typeOf(Object value)
	{
		// values of any other type are reported as LONGVARCHAR
		int sqlType = Types.LONGVARCHAR;
		
		// The checks run from specific to general. Nodes report their own type. Byte and Short
		// widen to INTEGER, BigInteger maps to BIGINT, and values matching nothing, such as a
		// Character, keep LONGVARCHAR.
		if(value == null)
		{
			sqlType = Types.NULL;
		}
		else if(value instanceof ExprNode )
		{
			sqlType = ((ExprNode )value).getType();
		}
		else if(value instanceof String )
		{
			sqlType = Types.CHAR;
		}
		else if(value instanceof Boolean)
		{
			sqlType = Types.BIT;
		}
		else if(value instanceof Date)
		{
			sqlType =Types.DATE;
		}
		else if(value instanceof Time)
		{
			sqlType = Types.TIME;
		}
		else if(value instanceof Timestamp)
		{
			sqlType = Types.TIMESTAMP;
		}
		else if(value instanceof Float )
		{
			sqlType = Types.FLOAT;
		}
		
		else if(value instanceof Long  ||
				value instanceof BigInteger)
		{
			sqlType = Types.BIGINT;
		}
		else if(value instanceof Integer || value instanceof Byte  || value instanceof Short )
		{
			sqlType = Types.INTEGER;
		}
		else if(value instanceof byte[] )
		{
			sqlType = Types.BINARY;
		}
		else if(value instanceof Number  )
		{
			// This must stay after the specific number checks because it catches every remaining
			// Number, including BigDecimal and ScaledNumber.
			sqlType = Types.DOUBLE;
		}	
		
		return sqlType;
	}
	/**
	 * A simple helper method which process the possible expression column.
	 * @param obj a possible expression column, or original value
	 * @param recordNo the record number
	 * @param alias the column's modifier
	 * @return the resolved value of this column for the given record, or original value
	 * @throws SQLException 
	 */
	public final static Object evaluate(Object obj, int recordNo, String alias) throws SQLException
	{
		// Values that are not nodes pass through unchanged, whatever the record number.
		if(obj instanceof ExprNode)	return ((ExprNode)obj).getValue(recordNo, alias);
		else return obj;
	}
    /**
     * Simplify the expression for the given field's name.
     *
     * @param obj   the possible expression.
     * @param field the field name.
     *
     * @return the result of <code>Expression.simplify</code>.
     */
    public final static Object resolve(Object obj, String field)
    			throws SQLException
    {
    	return Expression.simplify(obj, field);
    }

	/*
	 * The hash key of this expression node (A column or a table)
	 * <p> This key string is used to distinguish between different fields or
	 * different literal or different expressions.
	 *
	 * @return a quick string used as hashed key.
	 */
	public final static String toHashString(Object value)
	{
		// Nodes are checked before tables, and null gets a fixed sentinel key instead of literal
		// text.
		if(value instanceof ExprNode)	return   ((ExprNode)value).toHashString();
		else if(value instanceof Table)	return   ((Table)value).toHashString();
		else if(value == null) return "_?_!_null";
		else return   toSqlString(value);
	}
    /**
     * The sql literal's name, such as 'abc' or 123 or ...
     * <p>Strings are quoted; other objects give their toString value.
     * @return a string that describes the value.
     */
    public final static String toSqlString(Object obj)
    {
    	String literal = null;
        if (obj instanceof String)
        {
        	String str = (String)obj;
            // Double quotes are used unless the text contains one, and then single quotes are
            // used. For example, abc becomes "abc", and the string 123 becomes "123" while the
            // Integer 123 becomes 123, so their keys differ.
            if (str.indexOf('\"') < 0) {
                literal = "\"" + str + "\"";
            }
            else {
                literal = "'" + str + "'";
            }
        }
        else if (obj == null) {
            literal = "null";
        }
        else {
            literal = obj.toString();
        }
        return literal;
    }

}
