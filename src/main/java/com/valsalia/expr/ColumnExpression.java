package com.valsalia.expr;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.sql.SQLException;

/**
 *<p> Column expression: a named column, a parameter or a literal, with an optional
 * display name, resolved value and literal value.
 */
public final class ColumnExpression implements ExprNode,Serializable {
	private boolean nullFlag = false;
	
	/**
	 * Logical or user defined attribute.
	 */
	private Object  value = null;
	
	/**
	 * The name used for display.
	 */
	private String  displayName = null;
	/**
	 * The resolved column value.
	 */
	private Object 	resolved = null;
	/**
	 * The absolute or constant value
	 */
	private Object  literal = null;
	/**
	 * Create a new empty column with this given value.
	 * 
	 * @param  value represents the logical column, e.g. field B, alias_B.
	 */
	public ColumnExpression(Object value)
	{
		this.value = value;
	}
	/**
	 * Copies the value; the other fields are shared with the clone.
	 */
	public Object clone()
	{
		// Only the value is deep-copied. The resolved and literal objects are the same references
		// in both copies, and nullFlag is not carried over.
		ColumnExpression clone = new ColumnExpression(ColumnTypes.copyValue(this.value ));
		clone.displayName = this.displayName  ;
		clone.resolved = this.resolved  ;
		clone.literal  = this.literal ;
		return clone;
	}
	/**
	 * Two ColumnExpression is said to be equal if they have all equal hash keys.
	 * @param obj an expression or column to compared.
	 * @return boolean if equals or assumed to be equal.
	 */
	public boolean equals(Object obj)
	{
		// Equality is by hash key against any ExprNode, not only ColumnExpression, and it matches
		// hashCode.
		if(obj  instanceof ExprNode)  return this.toHashString().equals(((ExprNode)obj).toHashString());
		else return false;
	}
	/**
	 * @see ExprNode#estimateStringLength
	 * @throws SQLException 
	 */
	public int estimateStringLength(int dbType) throws SQLException
	{		
		// Only the resolved value is measured; the literal is not considered.
		return ColumnTypes.getDisplaySize(getValue(),dbType);
	}
	/**
	 * @return the display name if presented or assigned, else return null
	 */
	public String getAlias()
	{
		return this.displayName;
	}
	/**
	 * @return this.value as a string
	 */
	public String getName()
	{
		return this.value.toString();
	}
	/**
	 * @return the resolved value of this column, maybe null if no resolution.
	 */
	public Object getValue()
	{
		return this.resolved;
	}
	/**
	 * The meta type of this column expression
	 * @return the type of the resolved value, else of the literal, else -1
	 */
	public int getType()
	{
		// The resolved value takes precedence over the literal. The -1 fallback is the number of
		// Types.LONGVARCHAR, the same code typeOf uses for unrecognised values.
		if(this.resolved != null) 		return ColumnTypes.typeOf(this.resolved);
		else if(this.literal != null) 	return ColumnTypes.typeOf(this.literal);
		else return -1;
	}
	
	/**
	 * Column literal at specific record index or simple value.
	 * 
	 * @param recordNo the table record no to be referenced when column resolution required.
	 * @param modifier original column name
	 * 
	 * @return the literal if set, else the resolved value for the given record.
	 * @throws SQLException 
	 */
	public Object getValue(int recordNo, String modifier) throws SQLException
	{
		//Return literal value
		if(this.literal  != null) return this.literal ;
		else return  ColumnTypes.evaluate(this.resolved,recordNo,modifier);
	}
	/**
	 * @return hash code to separates Columns unique identity
	 */
	public int hashCode()
	{
		return this.toHashString().hashCode();
	}
	/**
	 * @return whether a literal (a default) was assigned, even a null one
	 */
	public boolean hasDefault()
	{
		return this.literal != null || this.nullFlag;
	}
	/**
	 * @return whether the literal was last set to null
	 */
	public boolean isNull()
	{
		return this.nullFlag;
	}
	/**
	 * @return if this column has an integer value, as for a JDBC parameter
	 */
	public boolean isConstant()
	{
		// An Integer value is what toString and toHashString treat as a parameter marker.
		return this.value instanceof Integer;
	}
	/**
	 * Restore the contents of <code>ColumnExpression</code> from the stream <code>is</code>.
	 * 
	 * @param is the object input stream.
	 * @exception ClassNotFoundException Thrown when the class of an input object read
	 *            from the stream cannot not found.
	 * @exception IOException            Thrown if an I/O error occurs.
	 */
	private void readState(ObjectInputStream is)throws IOException, ClassNotFoundException
	{
		// The read order must mirror writeState: value, displayName, nullFlag, then resolved. The
		// literal is neither written nor read.
		this.value = is.readObject();
		this.displayName = (String)is.readObject();
		this.nullFlag = is.readBoolean();
		this.resolved = is.readObject();
		
	}
	/**
	 * Set the name for the inner use. This name maybe named as an alias.
	 * If null or not set, the toString() method returns the value's string.
	 * @param  newName the displayed name.
	 */
	public void setAlias(String newName)
	{
		this.displayName = newName;
	}
	/**
	 * Set a new value for this field.
	 * @param xx the new value
	 */
	public void setName(String xx)
	{
		this.value = xx;
	}
	/**
	 * Set the resolved value for column.
	 * @param resolved the resoved value of this column.
	 */
	public void setValue(Object resolved)
	{
		this.resolved = resolved;
	}
	/**
	 * To assign a literal value; a null literal also sets the null flag.
	 * @param literal the expression's expected value.
	 */
	public void setLiteral(Object literal)
	{
		// The flag follows the last literal set, so a non-null literal clears it.
		this.nullFlag = literal == null ;
		this.literal = literal;
	}
	/**
	 * The hash key of this expression node (A column or a table)
	 * <p> This key string is used to distinguish between different fields or
	 * different literal or different expressions.
	 *
	 * @return a quick string used as hashed key.
	 */
	public String toHashString()
	{
		// A parameter's key depends only on its number, never on the bound literal. For example, 3
		// gives "?3".
		if(this.value instanceof Integer) 
			return "?"+	this.value;
		else
		{
			Object resolved = getValue();
			// One level of ColumnExpression is unwrapped, and its own resolved value is keyed
			// instead.
			if(resolved instanceof ColumnExpression) 
			{
				resolved = ((ColumnExpression)resolved).getValue();
			}
    		// The display name is preferred over the value. Upper-casing makes "b" and "B" give
    		// the same key.
    		if(resolved  == null)		return (this.displayName == null?this.value.toString():this.displayName).toUpperCase();
   		
    		else	return ColumnTypes.toHashString(resolved);
			
		}
	}
	/**
	 * @return for a parameter its literal or resolved value, else the display name or the value.
	 */
	public String toString()
	{
		// For a parameter, the literal is shown first, then the resolved value, and "?" when
		// neither is set.
		if(this.value instanceof Integer)
		{
			if(this.literal != null)
				return this.literal.toString();
			else
			{
				if(this.resolved != null) return this.resolved .toString();
			}
			return "?";
		}
		else return this.displayName == null?this.value.toString():this.displayName;
	}
	/**
	 * Save the ColumnExpression instance to the stream <code>os</code>.
	 * @param os the output stream.
	 * @throws IOException Thrown if an I/O error occurs.
	 */
	private void writeState(ObjectOutputStream os)
			throws IOException
	{
		os.writeObject(this.value);
		os.writeObject(this.displayName);
		os.writeBoolean(this.nullFlag);
		os.writeObject(this.resolved);
		
	}
}
