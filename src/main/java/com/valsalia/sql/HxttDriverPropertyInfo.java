/*
 * Holds the five public fields of a java.sql.DriverPropertyInfo in a Serializable object so that
 * they can cross an RMI call. One constructor copies those fields in, and getPropertyInfo copies
 * them back out into a new DriverPropertyInfo.
 */
package com.valsalia.sql;

import java.io.Serializable;
import java.sql.DriverPropertyInfo;

public class HxttDriverPropertyInfo implements Serializable
{
	public String		name			= null;
	public String		description		= null;
	public boolean		required		= false;
	public String 		value			= null;
	public String[]		choices			= null;

	public HxttDriverPropertyInfo(String name, String value)
	{
		this.name = name;
		this.value = value;
	}

	public HxttDriverPropertyInfo(DriverPropertyInfo propertyInfo)
	{
		this.name = propertyInfo.name;
		this.description = propertyInfo.description;
		this.required = propertyInfo.required;
		this.value = propertyInfo.value;
		// The choices array is shared by reference, so both objects see the same array.
		this.choices = propertyInfo.choices;
	}

	public DriverPropertyInfo getPropertyInfo()
	{
		DriverPropertyInfo dpi = new DriverPropertyInfo(this.name, this.value);
		dpi.description = this.description;
		dpi.required = this.required;
		dpi.choices = this.choices;
		return dpi;
	}
}
