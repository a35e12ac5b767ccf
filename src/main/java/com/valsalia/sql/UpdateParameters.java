/*
 * Extends insert parameters by storing the given condition map in the inherited tableMap field.
 */
package com.valsalia.sql;

import java.util.Hashtable;

class UpdateParameters extends InsertParameters {
	protected UpdateParameters(Hashtable condition, TableInfo[] rowInfo, int[] command, Object[] columnIndex) {
		super(rowInfo, command, columnIndex);
		this.tableMap = condition;
	}
}
