/*
 * Bundles an auto-commit flag, a target table and a parameter array, each set once by the
 * constructor.
 */
package com.valsalia.sql;

import java.sql.SQLException;

class Transaction {
	private boolean autoCommit;
	private Table table;
	private Object[] parameters;

	Transaction(boolean autoCommit, Table table, Object[] parameters) {
		this.autoCommit = autoCommit;
		this.table = table;
		this.parameters = parameters;
	}

	void execute() throws SQLException {}
}
