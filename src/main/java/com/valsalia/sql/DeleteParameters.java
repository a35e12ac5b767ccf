/*
 * Holds a TableInfo array and a Hashtable handed in by the caller, and ends their use in two
 * steps: flushTables calls flush on each table with the arguments 1, 3, 0 and 2 in that order,
 * then releaseTables releases every table and clears both references. clear empties the passed
 * Hashtable itself, not a copy, so the caller sees the map emptied too.
 */
package com.valsalia.sql;

import java.sql.SQLException;
import java.util.Hashtable;

class DeleteParameters
{		
	protected transient TableInfo[] tables = null;
	protected transient Hashtable tableMap = null;
	protected DeleteParameters(Hashtable tableMap, TableInfo[] tables)
	{
		this.tableMap = tableMap;
		this.tables = tables;
	}
	protected void flushTables() throws SQLException
	{
		if (tables == null) return;
		for (int i = 0; i < tables.length; ++i)
		{		
			tables[i].flush(1);
			tables[i].flush(3);					
			tables[i].flush(0);
			tables[i].flush(2);			
		}
	}
	protected void releaseTables()  throws SQLException
	{
		if (tables != null)
		{		
			for (int i = 0; i < tables.length; ++i)
			{								
				tables[i].release();		
				tables[i] = null;	
			}
			tables = null;
		}		
		clear();
	}
	protected void finalize() throws SQLException
	{	
		clear();
	}
	protected void clear()  throws SQLException
	{
		if (tables != null)
		{
			for (int i = 0; i < tables.length; ++i)
			{
				tables[i] = null;
			}
			tables = null;
		}
		if (tableMap != null)
		{
			tableMap.clear();
			tableMap = null;			
		}
	}
}
