/*
 * Runs parsed SQL statements against tables that a subclass supplies through getTable and the DDL
 * hooks. execute parses the text, or takes a list of already parsed statement hashtables. It
 * checks read-only and query/update rules, then dispatches each statement by its type code,
 * collecting one result per statement. SELECT, UPDATE and DELETE open tables into TableInfo slots,
 * and applyConditions spreads the WHERE parts over those slots as per-table checks or index seeks.
 * filterRows and the recursive scanRows/scanTable pair then walk the rows, building joined rows,
 * groups, aggregates, DISTINCT and sort keys. A prepared statement keeps its opened tables and
 * prepared values in cachedParams between runs until close() releases them.
 */
package com.valsalia.sql;

import com.valsalia.expr.ColumnExpression;
import com.valsalia.expr.ColumnTypes;
import com.valsalia.expr.Expression;
import com.valsalia.expr.SqlFunction;
import com.valsalia.text.BoundedPool;
import com.valsalia.text.ByteCodec;
import com.valsalia.text.IndexList;
import com.valsalia.text.ObjectList;
import com.valsalia.text.RowGrouper;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;

/**
 * The instance fields hold the state of the statement being run: parsed statements, cached
 * parameters, the connection user, the work directory and the encoding code, which execute and the
 * execute* helpers read and replace.
 */
abstract public class HxttSQL {
	private String workDir = null;
	private boolean forceRelease = false;
	private ObjectList parsedSql = null; // statements returned by parseSql()
	/**
	 * Tables and prepared values kept for a prepared statement; executeInsert, executeUpdate and
	 * executeSelect cast this field to their own parameter type, so it holds whatever the last
	 * prepared statement stored.
	 */
	private DeleteParameters cachedParams = null;
	/**
	 * Passed to every ColumnTypes.evaluate call and to updateRow; setEncodingCode replaces it.
	 */
	private int encodingCode = 601;
	private String user = null; // the connection's user, which USER() gives
	/**
	 * Statement type codes read from key 101 of each parsed statement; execute dispatches on them,
	 * and code 8 (drop index) is handled there without a constant.
	 */
	protected static final int TYPE_CREATE_INDEX = 7;
	protected static final int TYPE_NONE = 0;
	protected static final int TYPE_SELECT = 1;
	protected static final int TYPE_INSERT = 2;
	protected static final int TYPE_UPDATE = 3;
	protected static final int TYPE_DELETE = 4;
	protected static final int TYPE_CREATE_TABLE = 5;
	protected static final int TYPE_DROP_TABLE = 6;

	/**
	 * Collects into names every column of the tree that belongs to t and returns false as soon as
	 * a column of another table is met. Constants and other leaves count as matching and add
	 * nothing, so a tree without columns returns true with names left empty.
	 */
	private static final boolean matchesTable(ObjectList names, Table t, Object o) {
		boolean result = true;
		if (o instanceof ColumnMetaData) {
			ColumnMetaData v = (ColumnMetaData) o;
			// Compares "name.alias" texts ignoring case; a null alias renders as the text null on
			// both sides, so an unaliased column matches an unaliased table of the same name, e.g.
			// ORDERS.null with ORDERS.null.
			if ((t.getName() + "." + t.getAlias()).equalsIgnoreCase(v.getTableName() + "." + v.getTableAlias())) names.add(o); else result = false;
		} else if (o instanceof ColumnExpression) {
			ColumnExpression e = (ColumnExpression) o;
			// A constant or unresolved column expression falls through and leaves result true.
			if (e.isConstant() == false && e.getValue() != null) return matchesTable(names, t, e.getValue());
		} else if (o instanceof SqlFunction) {
			SqlFunction f = (SqlFunction) o;
			// Stops at the first argument that refers to another table; columns found before it
			// stay in names.
			for (int i = 0; i < f.getArgumentCount(); i++) if (!matchesTable(names, t, f.getArgument(i))) return false;
		} else if (o instanceof Expression) {
			Expression e = (Expression) o;
			// The right side is checked only when the left side matched, so result keeps the first
			// false.
			if (result = matchesTable(names, t, e.left)) result = matchesTable(names, t, e.right);
		}
		return result;
	}

	/**
	 * Builds the one row an aggregate query returns when no row was scanned. Columns with a
	 * columnIndex of 0 or more count as aggregates.
	 */
	private static void initAggregates(ObjectList c, AggregateColumnInfo[] a) {
		Object[] zero = new Object[a.length];
		int count = 0;
		for (int i = 0; i < a.length; i++) {
			// COUNT gives 0 over an empty input, the other aggregates NULL.
			switch (a[i].columnIndex) {
			case 67: // COUNT
				zero[i] = new Integer(0);
			}
			// MAX has code 0, so the test is >= 0 and not > 0.
			if (a[i].columnIndex >= 0) count++;
		}
		// One non-aggregate column means nothing is added, so the result stays empty.
		if (count == a.length) c.add(zero);
	}

	/**
	 * A second call finds both fields null and does nothing; execute calls this before parsing new
	 * text, and finalize calls it too.
	 */
	protected synchronized void close() throws SQLException {
		if (cachedParams != null) {
			cachedParams.releaseTables();
			cachedParams = null;
		}
		if (parsedSql != null) {
			parsedSql.clear();
			parsedSql = null;
		}
	}

	protected abstract int createIndex(Table t, String indexName, boolean unique, ObjectList c, ObjectList d) throws SQLException;

	/**
	 * Opens the table in writing mode without creating it, and passes the string under key 402 as
	 * the index name, the presence of key 404 as the unique flag, and the lists under keys 401 and
	 * 403 to createIndex.
	 */
	protected int executeCreateIndex(Hashtable p) throws SQLException {
		Table t = null;
		try {
			t = getTable(getTableReference(p), 3, 0, true, false);
			return createIndex(t,
					(String) p.get(new Integer(402)),
					p.get(new Integer(404)) != null,
					(ObjectList) p.get(new Integer(401)),
					(ObjectList) p.get(new Integer(403)));
		} catch (SQLException x) {
			// Every SQLException, including one from getTable, is wrapped with the message prefix
			// and chained as the next exception, so the original stays reachable.
			SQLException e = new SQLException("Failed to create index file for " + x.getMessage(), "System errors", SQLState.C_System_Errors);
			e.setNextException(x);
			throw e;
		} finally {
			// t stays null when getTable threw, so only an opened table is released.
			if (t != null) {
				t.release();
				t = null;
			}
		}
	}

	protected abstract int createTable(Table t, ObjectList c) throws SQLException;

	protected int executeCreateTable(Hashtable p) throws SQLException {
		// The column definitions under key 107 go to createTable, and the table is always
		// released.
		Table t = getTable(getTableReference(p), 3, 0, false, false);
		// getTable is outside the try, so a failed open leaves nothing to release; unlike the
		// index operations, failures here pass through unwrapped.
		try {
			return createTable(t, (ObjectList) p.get(new Integer(107)));
		} finally {
			t.release();
			t = null;
		}
	}

	/**
	 * Deletes the rows of one table that meet the WHERE under key 104 and returns their count. The
	 * first run opens the table in writing mode and builds DeleteParameters. A prepared statement
	 * keeps them, and later runs only flush their per-run lists before distributing the conditions
	 * again.
	 */
	private int executeDelete(Hashtable p, boolean preparedStmt, int fetchSize) throws SQLException {
		DeleteParameters params = cachedParams;
		if (params == null) {
			final int tableNums = 1;
			Hashtable tableMap = new Hashtable(tableNums * 2);
			TableInfo[] tables = new TableInfo[tableNums];
			try {
				// Opens the table under slot 0 and registers its name and alias in tableMap; on
				// failure TableInfo.releaseAll is given the tables and the exception.
				openTable(tableMap, tables, 0, getTableReference(p), 3, fetchSize, true, true);
				params = new DeleteParameters(tableMap, tables);
				if (preparedStmt) cachedParams = params;
			} catch (SQLException exception) {
				TableInfo.releaseAll(tables, exception);
			}
		} else params.flushTables();
		int count = 0;
		try {
			// applyConditions returns false only when a condition that references no column
			// evaluates to false or NULL; then no row can match and the scan is skipped, giving a
			// count of 0.
			if (applyConditions(p.get(new Integer(104)), params.tableMap, params.tables)) {
				int tn = 0;
				// rowsB holds the row numbers found by index seeks, or null when no seek applies;
				// rowsA holds the remaining conditions, checked row by row.
				ObjectList rowsB = filterRows(params.tables, tn);
				ObjectList rowsA = params.tables[tn].getList(0);
				// goTop positions before the first candidate and each skip(rowsB, 1) moves
				// forward, restricted to rowsB when it is non-null; the loop ends when skip
				// returns false.
				for (params.tables[tn].getTable().goTop(rowsB); params.tables[tn].getTable().skip(rowsB, 1);) {
					// Rows already marked deleted are neither checked nor counted.
					if (params.tables[tn].getTable().deleted() == false) {
						if (evaluateConditions(rowsA, encodingCode, getWorkDir()) == true) {
							params.tables[tn].getTable().deleteRow();
							count++;
						}
					}
				}
			}
		} finally {
			// A plain statement releases its table even after a failure; a prepared statement
			// keeps params for the next run.
			if (preparedStmt == false) params.releaseTables();
			else cachedParams = params;
		}
		return count;
	}

	/**
	 * Read by executeSelect and handed to SelectParameters.
	 */
	protected boolean getForceRelease() {
		return this.forceRelease;
	}

	protected abstract int dropIndex(Table t, String indexName, ObjectList c) throws SQLException;

	protected int executeDropIndex(Hashtable p) throws SQLException {
		Table t = null;
		try {
			t = getTable(getTableReference(p), 3, 0, true, false);
			return dropIndex(t, (String) p.get(new Integer(402)), (ObjectList) p.get(new Integer(401)));
		} catch (SQLException x) {
			SQLException e = new SQLException("Failed to drop index file for " + x.getMessage(), "System errors", SQLState.C_System_Errors);
			e.setNextException(x);
			throw e;
		} finally {
			if (t != null) {
				t.release();
				t = null;
			}
		}
	}

	protected abstract int dropTable(Table table) throws SQLException;

	protected int executeDropTable(Hashtable p) throws SQLException {
		Table t = getTable(getTableReference(p), 3, 0, false, false);
		try {
			return dropTable(t);
		} finally {
			t.release();
			t = null;
		}
	}

	/**
	 * Runs every statement in input and returns one entry per statement: a result set for a query
	 * and an Integer count for the others. A type code not in the switch leaves its entry null.
	 */
	protected Object[] execute(Object input, int preparedStmtType, HxttStatement stmt) throws SQLException {
		try {
			boolean preparedStat = stmt instanceof HxttPreparedStatement;
			// Refreshed on every call, so USER() gives the current connection's user.
			user = stmt.con.getUser();
			if (input instanceof String) {
				// New SQL text drops the cached parameters and parsed statements first; a
				// statement list passed in is used as it is, and cachedParams is kept for reuse.
				close();
				parsedSql = parseSql((String) input, getWorkDir());
			} else if (input instanceof ObjectList) parsedSql = (ObjectList) input; else {
				close();
				throw new SQLException("Can't parse " + input.toString(), "Syntax error or access violation", SQLState.C_Syntax_Error);
			}
			int statementCount = parsedSql.size();
			// Text that parses to no statement returns null, not an empty array.
			if (statementCount == 0) return null;
			Object[] ret = new Object[statementCount];
			for (int i = 0; i < parsedSql.size(); i++) {
				Hashtable p = (Hashtable) parsedSql.get(i);
				int command = ((Integer) p.get(new Integer(101))).intValue();
				// In read-only mode only SELECT passes; an INSERT, say, fails before anything
				// runs.
				if (stmt.con.isReadOnly() && command != TYPE_SELECT) {
					throw new SQLException("Error: The database is in read-only mode so that you can only use SELECT sql command, ohterwise please use Connection.setReadOnly(false) first.", "Invalid cursor state", SQLState.C_Invalid_Cursor_State);
				}
				// TYPE_SELECT means the caller wants a query and TYPE_UPDATE an update; any other
				// preparedStmtType skips this check.
				switch (preparedStmtType) {
				case TYPE_SELECT:
					if (command != TYPE_SELECT) throw new SQLException("Error: Please use executeUpdate, not executeQuery", "Invalid SQL statement name", SQLState.C_Invalid_SQL_Statement_Name);
					break;
				case TYPE_UPDATE:
					if (command == TYPE_SELECT) throw new SQLException("Error: Please use executeQuery, not executeUpdate", "Invalid SQL statement name", SQLState.C_Invalid_SQL_Statement_Name);
					break;
				}
				// A statement that throws stops the loop, so later statements in the same input do
				// not run.
				switch (command) {
				case TYPE_SELECT: ret[i] = executeSelect(p, stmt, preparedStat); break;
				case TYPE_INSERT: ret[i] = new Integer(executeInsert(p, preparedStat, stmt.getFetchSize())); break;
				case TYPE_UPDATE: ret[i] = new Integer(executeUpdate(p, preparedStat, stmt.getFetchSize())); break;
				case TYPE_DELETE: ret[i] = new Integer(executeDelete(p, preparedStat, stmt.getFetchSize())); break;
				case TYPE_CREATE_TABLE: ret[i] = new Integer(executeCreateTable(p)); break;
				case TYPE_DROP_TABLE: ret[i] = new Integer(executeDropTable(p)); break;
				case TYPE_CREATE_INDEX: ret[i] = new Integer(executeCreateIndex(p)); break;
				case 8: ret[i] = new Integer(executeDropIndex(p)); break; // drop index
				}
			}
			return ret;
		} catch (SQLException x) {
			// SQLExceptions pass unchanged; any other exception is printed to standard output and
			// wrapped as a system error carrying its toString text.
			throw x;
		} catch (Exception x) {
			x.printStackTrace(System.out);
			throw new SQLException(x.toString(), "System errors", SQLState.C_System_Errors);
		}
	}

	/**
	 * Releases the cached tables and parsed statements when the instance is collected.
	 */
	protected void finalize() throws SQLException {
		close();
	}

	/**
	 * Returns the index of the first row equal to row over columns [fromColumn, toColumn),
	 * comparing with equals (byte arrays by content) and treating two nulls as equal, or -1.
	 */
	private static final int indexOfRow(ObjectList c, Object[] row, int fromColumn, int toColumn) {
		for (int i = 0; i < c.size(); i++) {
			Object[] elements = (Object[]) c.get(i);
			int j = fromColumn;
			for (; j < toColumn; j++) {
				if (elements[j] == row[j] || elements[j] != null && elements[j].equals(row[j]) || elements[j] instanceof byte[] && row[j] instanceof byte[] && java.util.Arrays.equals((byte[]) elements[j], (byte[]) row[j])) { } else break;
			}
			// j reaches toColumn only when no column broke the loop; with fromColumn == toColumn
			// the first row matches, and an empty list gives -1.
			if (j == toColumn) return i;
		}
		return -1;
	}

	/**
	 * Null stays null. Other Number types go through their decimal text at the given scale,
	 * and non-numbers are rejected.
	 */
	private static final BigDecimal toDecimal(Object value, int NUMERIC_SCALE) throws SQLException {
		// BigDecimal is returned unchanged and BigInteger converted exactly, so the scale applies
		// only to other Number types such as Integer or Double, which are parsed from their
		// toString text, e.g. an Integer 5 with scale 2 goes to parseDecimal("5", 2).
		if (value instanceof BigDecimal) return (BigDecimal) value; else if (value instanceof BigInteger) return new BigDecimal((BigInteger) value); else if (value instanceof Number) {
			return ByteCodec.parseDecimal(String.valueOf(value.toString()), NUMERIC_SCALE); }
		else if (value == null) return null;
		else throw new SQLException("Failed to get a numeral value from " + value.getClass().getName() + "" + value, "Data exception", SQLState.C_Data_Exception);
	}

	/**
	 * Adds two running SUM, AVG or COUNT values; NULL adds nothing. AVG values are {sum, count}.
	 */
	private static final Object addValues(Object a, Object b) {
		// With a null first operand the second is returned as it is, which is how the first
		// non-NULL value of a group becomes its running total.
		if (a == null || b == null) return a == null ? b : a;
		// The shape of a decides the branch: COUNT and SUM totals are single BigDecimals, and b is
		// cast to the same shape.
		if (a instanceof BigDecimal) return ((BigDecimal) a).add((BigDecimal) b);
		// AVG pairs add part by part, e.g. {10, 2} plus {4, 1} gives {14, 3}.
		return new BigDecimal[] { ((BigDecimal[]) a)[0].add(((BigDecimal[]) b)[0]), ((BigDecimal[]) a)[1].add(((BigDecimal[]) b)[1]) };
	}

	protected String getWorkDir() {
		return workDir;
	}

	/**
	 * Without a table name the tables are searched in slot order and the first that has the column
	 * wins, so an unqualified name present in two tables resolves to the earlier one.
	 */
	private static final ColumnMetaData findColumn(String tableName, String columnName, Hashtable tableMap, TableInfo[] tables) throws SQLException {
		try {
			ColumnMetaData value = null;
			if (tableName == null) {
				for (int i = 0; i < tables.length; i++) {
					value = tables[i].getTable().getColumn(columnName);
					if (value != null) break;
				}
			} else value = findTable(tableName, tableMap, tables).getColumn(columnName);
			return value;
		} catch (NullPointerException x) {
			return null;
		}
	}

	/**
	 * Splits at the first dot only when it is neither the first nor the last character: "o.id"
	 * looks up column id in table o, while ".id" or "id." is searched whole over all tables.
	 */
	private static final ColumnMetaData findQualifiedColumn(String value, Hashtable tableMap, TableInfo[] tables) throws SQLException {
		int p = value.indexOf('.');
		// Everything after the first dot is the column name, so "a.b.c" searches table a for
		// column "b.c".
		if (p > 0 && p < value.length() - 1) return findColumn(value.substring(0, p), value.substring(p + 1), tableMap, tables);
		return findColumn(null, value, tableMap, tables);
	}

	/**
	 * Flattens the select list into the values each result row carries and records each position
	 * in list 4 of the table that owns it. A position no table owns goes into errColumn. For
	 * example, SELECT *, a.x over tables a (2 columns) and b (3 columns) gives positions 0-1 to a,
	 * 2-4 to b and 5 to a.
	 */
	private final Object[] resolveSelectColumns(ObjectList columnNames, Hashtable tableMap, ObjectList errColumn, TableInfo[] tables) throws SQLException {
		ObjectList returnValue = new BoundedPool(columnNames.size() * 3);
		for (int i = 0; i < columnNames.size(); i++) {
			Object name = columnNames.get(i);
			int tableIndex;
			// A String[] is a wildcard: one element names the table whose columns are expanded,
			// any other length expands every table in slot order.
			if (name instanceof String[]) {
				int tn1, tn2;
				if (((String[]) name).length == 1) {
					tn1 = tableIndex(tableMap, ((String[]) name)[0]);
					tn2 = tn1 + 1;
				} else {
					tn1 = 0;
					tn2 = tables.length;
				}
				for (int tn = tn1; tn < tn2; tn++) {
					for (int cn = 0; cn < tables[tn].getTable().getColumnCount(); cn++) {
						tables[tn].add(4, new Integer(returnValue.size()));
						returnValue.add(tables[tn].getTable().getColumnAt(cn));
					}
				}
				// The wildcard already placed its columns, so the shared code below is skipped.
				continue;
			} else if (name instanceof String || name instanceof ColumnExpression && ((ColumnExpression) name).getValue() instanceof String) {
				String columnName;
				if (name instanceof String) columnName = (String) name; else columnName = (String) ((ColumnExpression) name).getValue();
				ColumnMetaData column = findColumn(null, columnName, tableMap, tables);
				if (column == null) tableIndex = -1; else {
					// The table is looked up by alias when there is one, else by name, matching
					// the keys openTable put into tableMap; the plain name is then replaced by the
					// resolved column.
					tableIndex = tableIndex(tableMap, column.getTableAlias() == null ? column.getTableName() : column.getTableAlias());
					if (name instanceof String) name = column; else ((ColumnExpression) name).setValue(column);
				}
			} else tableIndex = resolveMaxTableIndex(name, tableMap, tables, false);
			// A column that findColumn could not resolve gets tableIndex -1 and lands in
			// errColumn.
			if (tableIndex < 0) errColumn.add(new Integer(returnValue.size())); else tables[tableIndex].add(4, new Integer(returnValue.size()));
			returnValue.add(name);
		}
		Object[] v = new Object[returnValue.size()];
		for (int i = 0; i < v.length; i++) v[i] = returnValue.get(i);
		return v;
	}

	/**
	 * Runs the index seeks this table starts and returns the rows that every seek bound to this
	 * table found, or null when no seek is bound, which leaves the scan unrestricted.
	 */
	private static final ObjectList filterRows(TableInfo[] tables, int tableNumber) throws SQLException {
		// List 1 holds seeks as {number of the indexed table, seek expression}, and list 2 holds
		// one result list per seek at the same position; applyConditions fills both.
		ObjectList seekedRows = tables[tableNumber].getList(1);
		if (seekedRows != null) {
			ObjectList indexNames = tables[tableNumber].getList(2);
			for (int i = 0; i < seekedRows.size(); i++) {
				Object[] seekInfo = (Object[]) seekedRows.get(i);
				((ObjectList) indexNames.get(i)).clear();
				// Each seek clears and refills its result list, so it reflects the current rows of
				// the tables scanned before this one.
				tables[((Integer) seekInfo[0]).intValue()].getTable().seek((ObjectList) indexNames.get(i), (Expression) seekInfo[1]);
			}
		}
		// List 3 holds bindings {table number, position in that table's list 2}, which
		// applyConditions sorts by table number.
		ObjectList bindColumns = tables[tableNumber].getList(3);
		if (bindColumns == null) return null;
		ObjectList rowsA = null, rowsB = null;
		// keep only the rows found by every binding of this table
		for (int i = 0; i < bindColumns.size(); i++) {
			int[] coor = (int[]) bindColumns.get(i);
			rowsB = (ObjectList) tables[coor[0]].getList(2).get(coor[1]);
			if (i > 0) {
				// Removes from the back so the remaining positions stay valid; e.g. {3, 5, 8}
				// after {5, 8, 9} becomes {5, 8}. The stored result list itself is changed.
				for (int j = rowsB.size() - 1; j >= 0; j--) {
					if (rowsA.contains(rowsB.get(j)) == false) rowsB.remove(j);
				}
			}
			// An empty intersection stops early and is returned, so the table yields no rows.
			if (rowsB.size() == 0) break;
			rowsA = rowsB;
		}
		// After an early stop this is the empty list, otherwise the intersection of all bindings.
		return rowsB;
	}

	/**
	 * Returns the highest table slot any column of the expression belongs to, or -1 when it
	 * references no table. Along the way it binds each unresolved column reference to its
	 * ColumnMetaData, so later evaluation reads the right table.
	 */
	private final int resolveMaxTableIndex(Object name, Hashtable tableMap, TableInfo[] tables, boolean IncludeConstants) throws SQLException {
		ObjectList[] lists = Expression.collectReferences(name);
		// When IncludeConstants is set and the third list of collectReferences is not empty, the
		// result is tableMap.size(), which is never negative; executeUpdate relies on this to keep
		// such a value for per-row evaluation.
		if (IncludeConstants && lists[2].size() > 0) return tableMap.size();
		int maxIndex = resolveWorkArea(lists[1], tableMap, tables), tableIndex;
		ObjectList columns = lists[0];
		ColumnMetaData column;
		for (int i = 0; i < columns.size(); i++) {
			ColumnExpression column1 = (ColumnExpression) columns.get(i);
			Object column1Name = column1.getValue();
			// A reference without a value is looked up by its name, qualified or not, and bound;
			// an unknown name fails here.
			if (column1Name == null) {
				String tableName = column1.getName();
				column = findQualifiedColumn(tableName, tableMap, tables);
				if (column == null) throw new SQLException("Invalid column: " + tableName, "Invalid column name", SQLState.C_Invalid_Column_Name); else column1.setValue(column);
			} else if (column1Name instanceof ColumnMetaData) {
				// An already bound column is looked up again in the current tables by alias or
				// name.
				ColumnMetaData v = (ColumnMetaData) column1Name;
				column = findColumn(v.getTableAlias() == null ? v.getTableName() : v.getTableAlias(), v.getName(), tableMap, tables);
			} else throw new SQLException("Invalid variable: " + column1, "Invalid variable name", SQLState.C_Invalid_variableariable_Name);
			// Example: in FROM a, b x a column of x maps to slot 1, so maxIndex becomes at least
			// 1.
			tableIndex = tableIndex(tableMap, column.getTableAlias() == null ? column.getTableName() : column.getTableAlias());
			if (maxIndex < tableIndex) maxIndex = tableIndex;
		}
		return maxIndex;
	}

	/**
	 * Handles the function calls that collectReferences listed separately and returns the slot
	 * they belong to, or -1 when none does.
	 */
	private final int resolveWorkArea(ObjectList workAreas, Hashtable tableMap, TableInfo[] tables) throws SQLException {
		int maxIndex = -1;
		for (int i = 0; i < workAreas.size(); i++) {
			SqlFunction exp = (SqlFunction) workAreas.get(i);
			switch (exp.getCode()) {
			case 67: // COUNT(x) belongs to the table of x, COUNT(*) to table 0
				maxIndex = Math.max(0, resolveMaxTableIndex(exp.getArgument(0), tableMap, tables, false));
				break;
			// A number argument is a slot and must lie in 0..tables.length-1, e.g. 2 with two
			// tables fails. A string is a table name or alias, and anything else means slot 0. The
			// argument is then replaced by that Table object.
			case 71:
			case 80:
				if (exp.getArgument(0) instanceof Number) {
					maxIndex = ((Number) exp.getArgument(0)).intValue();
					if (maxIndex < 0 || maxIndex >= tables.length) throw new SQLException("Invalid nWorkArea: " + maxIndex + " in " + exp, "Invalid cursor name", SQLState.C_Invalid_Cursor_Name);
				} else if (exp.getArgument(0) instanceof String) maxIndex = tableIndex(tableMap, (String) exp.getArgument(0)); else maxIndex = 0;
				exp.setArgument(0, tables[maxIndex].getTable());
				break;
			case 72: // USER() gives the connection's user and belongs to no table
				exp.setValue(user);
				break;
			}
		}
		return maxIndex;
	}

	/**
	 * Finds a table by name or alias, ignoring case; an unknown or null name gives null because
	 * every exception is caught.
	 */
	private static final Table findTable(String tableName, Hashtable tableMap, TableInfo[] tables) {
		try {
			return tables[((Integer) tableMap.get(tableName.toUpperCase())).intValue()].getTable();
		} catch (Exception x) {
			return null;
		}
	}

	/**
	 * Opens the table described by tableReference; callers pass 3 or 6 as the location mode, and
	 * flags for writing and automatic creation.
	 */
	protected abstract Table getTable(String[] tableReference, int locationMode, int fetchSize, boolean writingMode, boolean autoCreate) throws SQLException;

	/**
	 * Same lookup as findTable but yields the slot and fails for undeclared names; with FROM
	 * orders o both "o" and "ORDERS" give 0.
	 */
	private static final int tableIndex(Hashtable table, String value) throws SQLException {
		Integer r = (Integer) table.get(value.toUpperCase());
		if (r == null) throw new SQLException("Can't call the table " + value + " before it is declared.", "Invalid cursor name", SQLState.C_Invalid_Cursor_Name); else return r.intValue();
	}

	/**
	 * The reference is a String[] whose element 2 is the table name and element 3 the alias, as
	 * openTable reads them.
	 */
	public static final String[] getTableReference(Hashtable parameters) {
		return (String[]) parameters.get(new Integer(102));
	}

	/**
	 * Returns null for a null or empty list, so callers test one reference instead of a length.
	 */
	private static final int[] toIntArray(ObjectList i) {
		if (i == null || i.size() == 0) return null;
		int[] y = new int[i.size()];
		for (int j = 0; j < y.length; j++) y[j] = ((Integer) i.get(j)).intValue();
		return y;
	}

	/**
	 * Turns list k of each table in slots fromNumber..toNumber-1 into int arrays, e.g. lists
	 * {0,1}, empty and {2} give {{0,1}, null, {2}}; when every table's list is empty the whole
	 * result is null.
	 */
	protected static final int[][] collectColumnNumbers(TableInfo[] tables, int k, int fromNumber, int toNumber) {
		int[][] ret = new int[toNumber - fromNumber][];
		int count = 0;
		for (int i = 0; i < ret.length; i++) {
			ret[i] = toIntArray(tables[fromNumber + i].getList(k));
			if (ret[i] == null) count++;
		}
		// Callers such as scanRows test the outer array for null before indexing it.
		if (count == ret.length) return null;
		return ret;
	}

	/**
	 * Inserts one row and returns 1. The first run checks that the column and value lists match,
	 * maps each value to a field number and pre-evaluates values that are not deferred. A prepared
	 * statement keeps the result in cachedParams.
	 */
	private int executeInsert(Hashtable p, boolean preparedStmt, int fetchSize) throws SQLException {
		InsertParameters params = (InsertParameters) cachedParams;
		if (params == null) {
			ObjectList names = (ObjectList) p.get(new Integer(105));
			ObjectList values = (ObjectList) p.get(new Integer(106));
			// With 3 names and 2 values the message reports 1 missing insert-value; with 2 names
			// and 3 values, 1 missing column-identifier.
			if (names != null) {
				if (names.size() > values.size()) throw new SQLException("Insert Grammar Error: column-identifier list must correspond to insert-value list, but you had missed " + (names.size() - values.size()) + " insert-value.", "Using clause does not match parameter specs", SQLState.C_Unmatched_Parameter); else if (names.size() < values.size()) throw new SQLException("Insert Grammar Error: column-identifier list must correspond to insert-value list, but you had missed " + (values.size() - names.size()) + " column-identifier.", "Using clause does not match parameter specs", SQLState.C_Unmatched_Parameter);
			}
			final int tableNums = 1;
			int i;
			Hashtable tableMap = new Hashtable(tableNums * 2);
			TableInfo[] tables = new TableInfo[tableNums];
			try {
				openTable(tableMap, tables, 0, getTableReference(p), 3, fetchSize, true, true);
				// Without a column list the values must cover the table's columns exactly, in
				// column order.
				if (names == null) {
					if (tables[0].getTable().getColumnCount() > values.size()) throw new SQLException("Insert Grammar Error: column-identifier list must correspond to insert-value list, but you had missed " + (tables[0].getTable().getColumnCount() - values.size()) + " insert-value.", "Using clause does not match parameter specs", SQLState.C_Unmatched_Parameter); else if (tables[0].getTable().getColumnCount() < values.size()) throw new SQLException("Insert Grammar Error: column-identifier list must correspond to insert-value list, but you had missed " + (values.size() - tables[0].getTable().getColumnCount()) + " column-identifier.", "Using clause does not match parameter specs", SQLState.C_Unmatched_Parameter);
				}
				ColumnMetaData mc;
				int[] columnNumbers = new int[values.size()];
				Object[] insertValues = new Object[columnNumbers.length];
				for (i = 0; i < columnNumbers.length; i++) {
					if (names == null) mc = tables[0].getTable().getColumnAt(i); else {
						mc = tables[0].getTable().getColumn((String) names.get(i));
						if (mc == null) throw new SQLException("Can't find column: " + names.get(i) + " in table " + tables[0].getTable().getName(), "Invalid column name", SQLState.C_Invalid_Column_Name);
					}
					columnNumbers[i] = mc.getFieldNumber();
					// Deferred values stay as expressions so every run evaluates them anew; the
					// others are evaluated here once.
					if (Expression.isDeferred(values.get(i))) insertValues[i] = values.get(i); else insertValues[i] = ColumnTypes.evaluate(values.get(i), encodingCode, getWorkDir());
				}
				// columnNumbers and values stay parallel: position i of both belongs to the same
				// column.
				params = new InsertParameters(tables, columnNumbers, insertValues);
				if (preparedStmt) cachedParams = params;
			} catch (SQLException exception) {
				TableInfo.releaseAll(tables, exception);
			}
		}
		int tableNum = 0;
		try {
			Object[] rowValues = new Object[params.columnNumbers.length];
			for (int i = 0; i < params.columnNumbers.length; i++) {
				// Each run evaluates the stored value again and converts it with the target
				// column's getValue before insertRow.
				rowValues[i] = params.tables[tableNum].getTable().getColumnAt(params.columnNumbers[i]).getValue(ColumnTypes.evaluate(params.values[i], encodingCode, getWorkDir()));
			}
			params.tables[tableNum].getTable().insertRow(params.columnNumbers, rowValues);
		} finally {
			if (preparedStmt == false) params.releaseTables();
			else cachedParams = params;
		}
		// The count is 1 whenever insertRow returns normally.
		return 1;
	}

	/**
	 * Parses the text into a list of statement hashtables. SQLExceptions from the parser pass
	 * unchanged; any other exception, and even an Error, becomes a syntax error that names the
	 * SQL.
	 */
	protected static final ObjectList parseSql(String sql, String workDir) throws SQLException {
		try {
			Parser p = new Parser(sql, workDir);
			p.parse();
			return p.builder.getActions();
		} catch (SQLException x) {
			throw x;
		} catch (Exception x) {
			throw new SQLException("Can't parse " + sql + "!", "Syntax error or access violation", SQLState.C_Syntax_Error);
		} catch (Error x) {
			throw new SQLException("Can't parse " + sql + "!", "Syntax error or access violation", SQLState.C_Syntax_Error);
		}
	}

	/**
	 * Unpacks SelectParameters into a scanRows call.
	 */
	private static final void scanSelect(int tn, ObjectList conditionsA, ObjectList conditionsB, SelectParameters params, int fetchDirection, int offset, int encodingCode, String workDir) throws SQLException {
		// With sort keys or aggregates every row is needed before the limit can apply, so the
		// limit is Integer.MAX_VALUE; otherwise maxCacheSize bounds the scan.
		scanRows(conditionsA, conditionsB, params.tables, tn, params.selectedValues, params.includeDeleted, params.groupIndexes, params.groupValues, params.columnIndexes, params.sortValues, params.orderIndexes, params.rowCache, params.sqlParameters, params.aggregateColumns, params.groupCache, params.groupKeys, params.sortCache, params.sortKeys, fetchDirection, offset, params.sortKeys != null || params.aggregateColumns != null ? Integer.MAX_VALUE : params.maxCacheSize, params.distinct, encodingCode, workDir);
	}

	/**
	 * Scans table tn and, for each of its rows that passes, either recurses into the next table
	 * or, at the last table, completes one joined row. A completed row is added to results or
	 * merged into its group or aggregate row. Per-row values go into the shared work arrays
	 * (evaluatedValues, groupValues, orderValues), which are copied before a row is stored.
	 */
	protected static final void scanRows(ObjectList conditionsA, ObjectList conditionsB, TableInfo[] tables, int tn, Object[] evaluatedValues, boolean includeDeleted, int[][] valueColumns, Object[] groupValues, int[][] groupColumns, Object[] orderValues, int[][] orderColumns, ObjectList results, Object[] expressions, AggregateColumnInfo[] aggregateColumns, ObjectList groupRows, Object[] groupExpressions, ObjectList orderRows, Object[] orderExpressions, int fetchDirection, int offset, int rowLimit, boolean distinct, int encodingCode, String workDir) throws SQLException {
		// -1 walks backward, 1 forward.
		final int seekDirection = fetchDirection == ResultSet.FETCH_REVERSE ? -1 : 1;
		// number counts rows that passed every condition, so offset skips that many passing rows.
		int i, number = 0;
		boolean deleted, pad = false, matched = false;
		// Rows are pulled until rowLimit results exist or the table runs out; skip() walks
		// backward under FETCH_REVERSE and forward otherwise, restricted to conditionsB when that
		// list is non-null. An outer-joined table that matched no row then gives one NULL row (pad).
		label0: while (results.size() < rowLimit && (tables[tn].getTable().skip(conditionsB, seekDirection) || (pad = matched == false && tables[tn].joinType > 26))) {
			// A pad row is never treated as deleted.
			deleted = pad == false && tables[tn].getTable().deleted();
			// evaluateJoined reads this flag to treat the table's columns as NULL.
			tables[tn].padded = pad;
			// Deleted rows are skipped unless includeDeleted is set; an outer join's ON conditions
			// apply to real rows only.
			if (includeDeleted == false && deleted || pad == false && evaluateConditions(tables[tn].joinConditions, encodingCode, workDir) == false) continue;
			// matched is local to this call and scanTable calls scanRows anew for each row of the
			// table before, so each outer row gets its own pad decision; the pad row sets it too,
			// which ends the loop after one pad row.
			matched = true;
			// For FULL JOIN the record numbers of second-table rows that passed ON are kept, so
			// the later pass can find those that matched none.
			if (pad == false && tables[tn].joinType == 29) tables[tn].joinedRows.add(new Long(tables[tn].getTable().RECNO()));
			// The remaining conditions are checked with padded tables read as NULL before the
			// offset is counted.
			if (evaluateJoined(conditionsA, tables, encodingCode, workDir) == false || offset > number++) continue;
			// A select list that no table owns (constants only) has no valueColumns at all.
			if (valueColumns != null && valueColumns[tn] != null) {
				for (i = 0; i < valueColumns[tn].length; i++) {
					if (aggregateColumns == null) evaluatedValues[valueColumns[tn][i]] = pad ? null : ColumnTypes.evaluate(expressions[valueColumns[tn][i]], encodingCode, workDir); else {
						switch (aggregateColumns[valueColumns[tn][i]].columnIndex) {
						// COUNT(*) adds 1 even on a pad row, while COUNT(x) adds 0 on a pad row or
						// when x is NULL.
						case 67: // COUNT
							// COUNT(x) counts the rows where x is not NULL; COUNT(*) has no argument.
							evaluatedValues[valueColumns[tn][i]] = new BigDecimal(aggregateColumns[valueColumns[tn][i]].value == null || pad == false && ColumnTypes.evaluate(aggregateColumns[valueColumns[tn][i]].value, encodingCode, workDir) != null ? 1 : 0);
							break;
						case 0: // MAX
						case 1: // MIN
							// Numbers become decimals; strings, dates and the like are compared as they are.
							evaluatedValues[valueColumns[tn][i]] = pad ? null : ColumnTypes.evaluate(aggregateColumns[valueColumns[tn][i]].value, encodingCode, workDir);
							// aggregateType carries the scale: the column's own scale or 8, as
							// executeSelect sets it.
							if (evaluatedValues[valueColumns[tn][i]] instanceof Number) evaluatedValues[valueColumns[tn][i]] = toDecimal(evaluatedValues[valueColumns[tn][i]], aggregateColumns[valueColumns[tn][i]].aggregateType);
							break;
						case 68: // SUM
						case 66: // AVG
							// Each row's SUM or AVG input becomes a BigDecimal at that scale, or
							// null on a pad row.
							evaluatedValues[valueColumns[tn][i]] = toDecimal(
									pad ? null : ColumnTypes.evaluate(aggregateColumns[valueColumns[tn][i]].value, encodingCode, workDir),
									aggregateColumns[valueColumns[tn][i]].aggregateType);
							// AVG adds {value, 1} pairs, so a NULL counts in neither part.
							if (aggregateColumns[valueColumns[tn][i]].columnIndex == 66 && evaluatedValues[valueColumns[tn][i]] != null) evaluatedValues[valueColumns[tn][i]] = new BigDecimal[] { (BigDecimal) evaluatedValues[valueColumns[tn][i]], new BigDecimal(1) };
							break;
						default:
							// A non-aggregate column in an aggregate query is evaluated per row;
							// the merge below has no case for it, so a group keeps the value of
							// its first row.
							evaluatedValues[valueColumns[tn][i]] = pad ? null : ColumnTypes.evaluate(expressions[valueColumns[tn][i]], encodingCode, workDir);
							break;
						}
					}
				}
			}
			// Group and order values are filled only for the expressions this table owns, as
			// listed in lists 5 and 6.
			if (groupColumns != null && groupColumns[tn] != null) {
				for (i = 0; i < groupColumns[tn].length; i++) groupValues[groupColumns[tn][i]] = pad ? null : ColumnTypes.evaluate(groupExpressions[groupColumns[tn][i]], encodingCode, workDir);
			}
			if (orderColumns != null && orderColumns[tn] != null) {
				for (i = 0; i < orderColumns[tn].length; i++) orderValues[orderColumns[tn][i]] = pad ? null : ColumnTypes.evaluate(orderExpressions[orderColumns[tn][i]], encodingCode, workDir);
			}
			// Only the last table completes a joined row; otherwise scanTable nests one more loop
			// for the next table.
			if (tn == tables.length - 1) {
				int rn = -1;
				// Without GROUP BY, an aggregate query merges everything into row 0, while a plain
				// query leaves rn at -1, so each row is added.
				if (groupExpressions == null) {
					if (aggregateColumns != null && results.size() > 0) rn = 0;
				} else rn = indexOfRow(groupRows, groupValues, 0, groupExpressions.length);
				// rn < 0 means a new row or a new group.
				if (rn < 0) {
					// DISTINCT compares only the select columns, not the extra slot after them.
					if (distinct && indexOfRow(results, evaluatedValues, 0, expressions.length) >= 0) continue label0;
					// An extra trailing slot holds a RowInfo with the record number and deleted
					// flag for plain queries, or a running row count starting at 1 for aggregate
					// queries.
					if (evaluatedValues.length > expressions.length) {
						if (aggregateColumns == null) evaluatedValues[expressions.length] = new RowInfo(tables[tn].getTable().RECNO(), deleted);
						else evaluatedValues[expressions.length] = new BigDecimal(1);
					}
					// The work arrays are reused for the next row, so results keep copies.
					Object[] vCopy = new Object[evaluatedValues.length];
					System.arraycopy(evaluatedValues, 0, vCopy, 0, evaluatedValues.length);
					results.add(vCopy);
					// groupRows grows together with results, so a position found in groupRows
					// indexes the same row in results.
					if (groupExpressions != null) {
						vCopy = new Object[groupValues.length];
						System.arraycopy(groupValues, 0, vCopy, 0, groupValues.length);
						groupRows.add(vCopy);
					}
					// orderRows likewise stays parallel to results for the later sort.
					if (orderExpressions != null) {
						vCopy = new Object[orderValues.length];
						System.arraycopy(orderValues, 0, vCopy, 0, orderValues.length);
						orderRows.add(vCopy);
					}
				} else {
					// A repeated group without aggregates is dropped, so GROUP BY alone keeps one
					// row per key.
					if (aggregateColumns == null) continue label0;
					Object[] r1 = (Object[]) results.get(rn);
					// Adds one to the running row count of the matched group.
					r1[expressions.length] = ((BigDecimal) r1[expressions.length]).add(new BigDecimal(1));
					// For COUNT, addValues adds the new row's 1 or 0 to the stored total, e.g. 3
					// plus 1 gives 4.
					for (i = 0; i < expressions.length; i++) {
						switch (aggregateColumns[i].columnIndex) {
						case 66: // AVG
						case 68: // SUM
						case 67: // COUNT
							r1[i] = addValues(r1[i], evaluatedValues[i]);
							break;
						case 1: // MIN
							// MIN and MAX keep the stored value unless the new row's value is
							// strictly smaller or larger; NULL is skipped.
							if (evaluatedValues[i] != null && (r1[i] == null || Boolean.TRUE.equals(Expression.applyOperator(17, evaluatedValues[i], r1[i], null)))) r1[i] = evaluatedValues[i];
							break;
						case 0: // MAX
							// Operator 16 is checked the same way as 17 above.
							if (evaluatedValues[i] != null && (r1[i] == null || Boolean.TRUE.equals(Expression.applyOperator(16, evaluatedValues[i], r1[i], null)))) r1[i] = evaluatedValues[i];
							break;
						}
					}
				}
			} else scanTable(tables, tn + 1, evaluatedValues, includeDeleted, valueColumns, groupValues, groupColumns, orderValues, orderColumns, results, expressions, aggregateColumns, groupRows, groupExpressions, orderRows, orderExpressions, fetchDirection, offset, rowLimit, distinct, encodingCode, workDir);
		}
		// Cleared so that later checks of other tables do not read this table as NULL.
		tables[tn].padded = false;
		// FULL JOIN: after the first table, the second table's rows that matched none follow once
		// with NULLs for the first table. That nested pass also finishes the aggregates.
		if (tn == 0 && tables[tables.length - 1].joinType == 29) {
			// A FULL JOIN has exactly the two tables of the explicit JOIN, so the second is slot
			// 1.
			TableInfo b = tables[1];
			ObjectList on = b.joinConditions, rest = new IndexList();
			// Record numbers run from 1 to getRecordCount; those not in joinedRows are the rows
			// that matched no first-table row.
			for (long r = 1; r <= b.getTable().getRecordCount(); r++) if (b.joinedRows.contains(new Long(r)) == false) rest.add(new Long(r));
			// For the extra pass, slot 1 drops its ON and joinType, so scanTable reads joinedRows
			// as its row list. Slot 0 gets type 29, so its empty row list yields exactly one pad
			// row.
			b.joinConditions = null;
			b.joinedRows = rest;
			b.joinType = 0;
			tables[0].joinType = 29;
			// The nested call sees tables[1].joinType as 0, so it finishes the aggregates itself
			// and does not start another extra pass.
			scanRows(conditionsA, new IndexList(), tables, 0, evaluatedValues, includeDeleted, valueColumns, groupValues, groupColumns, orderValues, orderColumns, results, expressions, aggregateColumns, groupRows, groupExpressions, orderRows, orderExpressions, fetchDirection, offset, rowLimit, distinct, encodingCode, workDir);
			// Restores the join setup so a prepared statement can run again; the return skips the
			// finishing below because the nested pass did it.
			b.joinConditions = on;
			b.joinedRows = new IndexList();
			b.joinType = 29;
			tables[0].joinType = 0;
			return;
		}
		// Aggregates are finished only once, by the outermost scan. AVG divides the sum by the count
		// at the sum's own scale, rounding half-even: a sum of 10.00 over 3 values gives 3.33.
		// COUNT becomes a Long.
		if (tn == 0 && aggregateColumns != null) {
			// Example for COUNT: a stored total of 7 becomes the Long 7.
			for (int j = 0; j < results.size(); j++) {
				Object[] elements = (Object[]) results.get(j);
				for (i = 0; i < expressions.length; i++) {
					switch (aggregateColumns[i].columnIndex) {
					case 66: // AVG
						if (elements[i] != null) elements[i] = ((BigDecimal[]) elements[i])[0].divide(((BigDecimal[]) elements[i])[1], ((BigDecimal[]) elements[i])[0].scale(), BigDecimal.ROUND_HALF_EVEN);
						break;
					case 67: // COUNT
						elements[i] = new Long(((BigDecimal) elements[i]).longValue());
						break;
					}
				}
			}
			// An aggregate query with no rows still returns its default row, e.g. COUNT(*) gives
			// 0.
			if (results.size() == 0) initAggregates(results, aggregateColumns);
		}
	}

	/**
	 * Chooses the rows for table tn: the leftover record numbers during the FULL JOIN extra pass,
	 * otherwise the seek result from filterRows. It positions the table at the end that
	 * fetchDirection starts from and scans it.
	 */
	private static final void scanTable(TableInfo[] tables, int tn, Object[] evaluatedValues, boolean includeDeleted, int[][] valueColumns, Object[] groupValues, int[][] groupColumns, Object[] orderValues, int[][] orderColumns, ObjectList results, Object[] expressions, AggregateColumnInfo[] aggregateColumns, ObjectList groupRows, Object[] groupExpressions, ObjectList orderRows, Object[] orderExpressions, int fetchDirection, int offset, int rowLimit, boolean distinct, int encodingCode, String workDir) throws SQLException {
		// List 0 holds the conditions checked row by row for this table.
		ObjectList rowsA = tables[tn].getList(0), rowsB = tables[tn].joinType == 0 && tables[tn].joinedRows != null ? tables[tn].joinedRows : filterRows(tables, tn);
		if (fetchDirection == ResultSet.FETCH_REVERSE) tables[tn].getTable().goBottom(rowsB); else tables[tn].getTable().goTop(rowsB);
		scanRows(rowsA, rowsB, tables, tn, evaluatedValues, includeDeleted, valueColumns, groupValues, groupColumns, orderValues, orderColumns, results, expressions, aggregateColumns, groupRows, groupExpressions, orderRows, orderExpressions, fetchDirection, offset, rowLimit, distinct, encodingCode, workDir);
	}

	/**
	 * Builds and fills the result of a SELECT. The first run opens the tables, resolves the select
	 * list, aggregates, GROUP BY and ORDER BY, and stores them in SelectParameters. Each run
	 * distributes the conditions, scans the rows, sorts and trims them, and wraps the cache in a
	 * result set. A prepared statement keeps params; a plain one releases multi-table scans here.
	 */
	private HxttResultSet executeSelect(Hashtable p, HxttStatement stmt, boolean preparedStmt) throws SQLException {
		SelectParameters params = (SelectParameters) cachedParams;
		// An explicit JOIN is key 113: {type, first table, second table, ON condition}.
		Object[] join = (Object[]) p.get(new Integer(113));
		// Only the first run resolves columns and opens tables; later runs reuse params.
		if (params == null) {
			// Updatable result sets open their tables with mode 3, the mode the write statements
			// use; others with 6.
			int tableLockMode = stmt.getResultSetConcurrency() == ResultSet.CONCUR_UPDATABLE ? 3 : 6;
			ObjectList tableNames = (ObjectList) p.get(new Integer(103));
			// An explicit JOIN replaces the FROM list with its two tables, in order.
			if (join != null) {
				tableNames = new BoundedPool(2);
				tableNames.add(join[1]);
				tableNames.add(join[2]);
			}
			// One TableInfo slot per table; tableMap maps upper-case names and aliases to slots.
			final int tableNums = tableNames.size();
			Hashtable tableMap = new Hashtable(tableNums * 2);
			TableInfo[] tables = new TableInfo[tableNums];
			try {
				// Each table is opened in turn; a repeated name or alias fails through openTable.
				for (int i = 0; i < tableNames.size(); i++) openTable(tableMap, tables, i, (String[]) tableNames.get(i), tableLockMode, stmt.getFetchSize(), true, true);
				// An outer join checks ON on the second table (an inner join's ON joins the WHERE).
				if (join != null && ((Integer) join[0]).intValue() != 26) {
					tables[1].joinType = ((Integer) join[0]).intValue();
					tables[1].joinConditions = new BoundedPool(1);
					// ON columns are bound against both tables before the condition is stored; a
					// null ON stores nothing.
					resolveMaxTableIndex(join[3], tableMap, tables, false);
					if (join[3] != null) tables[1].joinConditions.add(join[3]);
					// Only FULL JOIN records which second-table rows found a partner.
					if (tables[1].joinType == 29) tables[1].joinedRows = new IndexList();
				}
				Object[] expressions;
				boolean h = false;
				BoundedPool errColumn = new BoundedPool(5);
				// errColumn receives positions that no table owns, such as constant select items.
				expressions = resolveSelectColumns((ObjectList) p.get(new Integer(105)), tableMap, errColumn, tables);
				AggregateColumnInfo[] aggregateColumns = new AggregateColumnInfo[expressions.length];
				// Marks each select item that is an aggregate call, given directly or wrapped in a
				// column expression, with its code, argument and scale.
				for (int i = 0; i < expressions.length; i++) {
					aggregateColumns[i] = new AggregateColumnInfo();
					SqlFunction exp = null;
					if (expressions[i] instanceof SqlFunction) exp = (SqlFunction) expressions[i]; else if (expressions[i] instanceof ColumnExpression && ((ColumnExpression) expressions[i]).getValue() instanceof SqlFunction) exp = (SqlFunction) ((ColumnExpression) expressions[i]).getValue(); else continue;
					if (exp.isAggregate()) {
						h = true;
						aggregateColumns[i].columnIndex = exp.getCode();
						aggregateColumns[i].value = exp.getArgument(0);
						// The scale comes from the argument column, or 8 when the argument is not
						// a plain column.
						aggregateColumns[i].aggregateType = aggregateColumns[i].value instanceof ColumnMetaData ? ((ColumnMetaData) aggregateColumns[i].value).getScale() : 8;
					}
				}
				// Without any aggregate, the array is dropped, so later code tests one reference.
				if (h == false) aggregateColumns = null;
				Object[] groupExpressions = null;
				int m;
				// GROUP BY is key 112; each key is listed in list 5 of the latest table it
				// references, and a key that references no table fails.
				ObjectList groupColumns = (ObjectList) p.get(new Integer(112));
				if (groupColumns != null) {
					groupExpressions = new Object[groupColumns.size()];
					for (int i = 0; i < groupExpressions.length; i++) {
						groupExpressions[i] = groupColumns.get(i);
						if ((m = resolveMaxTableIndex(groupExpressions[i], tableMap, tables, false)) < 0) throw new SQLException("Please don't use " + groupExpressions[i] + ", one constant value, as Group By condition."); else tables[m].add(5, new Integer(i));
					}
				}
				Object[] orderExpressions = null;
				boolean[] orderTypes = null;
				// ORDER BY is key 108; an entry wrapped in an Object[] gets orderTypes false and a
				// plain entry true, and each is listed in list 6 of its latest table.
				ObjectList orderColumns = (ObjectList) p.get(new Integer(108));
				if (orderColumns != null) {
					orderExpressions = new Object[orderColumns.size()];
					orderTypes = new boolean[orderExpressions.length];
					for (int i = 0; i < orderExpressions.length; i++) {
						orderExpressions[i] = orderColumns.get(i);
						if (orderExpressions[i] instanceof Object[]) {
							orderExpressions[i] = ((Object[]) orderExpressions[i])[0];
							orderTypes[i] = false;
						} else orderTypes[i] = true;
						if ((m = resolveMaxTableIndex(orderExpressions[i], tableMap, tables, false)) < 0) throw new SQLException("Please don't use " + orderExpressions[i] + ", one constant value, as Order By condition."); else tables[m].add(6, new Integer(i));
					}
				}
				// DISTINCT is only the presence of key 111.
				boolean distinct = p.get(new Integer(111)) != null;
				// A maximum of 0 rows means no limit.
				int rowLimit = stmt.getMaxRows() == 0 ? Integer.MAX_VALUE: stmt.getMaxRows();
				params = new SelectParameters(tableMap, tables, (Object[]) expressions, errColumn, (AggregateColumnInfo[]) aggregateColumns, groupExpressions, orderExpressions, orderTypes, rowLimit, getForceRelease(), distinct);
				if (preparedStmt) cachedParams = params;
			} catch (SQLException exception) {
				TableInfo.releaseAll(tables, exception);
			}
		} else {
			// A reused plan clears its per-run lists and caches and re-reads maxRows, which may
			// have changed since the last run.
			params.flushTables();
			params.clearCaches();
			params.maxCacheSize = stmt.getMaxRows() == 0 ? Integer.MAX_VALUE : stmt.getMaxRows();
		}
		try {
			Object where = p.get(new Integer(104));
			// An inner join's ON is combined with the WHERE through operator 31, so it is
			// distributed like any WHERE condition.
			if (join != null && ((Integer) join[0]).intValue() == 26 && join[3] != null) where = where == null ? join[3] : new Expression(31, join[3], where);
			// A constant false condition yields no rows; an aggregate query still gets its single
			// default row.
			if (applyConditions(where, params.tableMap, params.tables) == false) {
				if (params.aggregateColumns != null) {
					params.rowCache = new BoundedPool(1);
					initAggregates(params.rowCache, params.aggregateColumns);
				} else params.rowCache = new BoundedPool(stmt.getResultSetConcurrency() == ResultSet.CONCUR_READ_ONLY || params.tables.length > 1 ? 0 : 10);
			} else {
				// FULL JOIN: WHERE on the first table is checked on the joined row, so a row it drops
				// still counts as a partner of the second table's rows.
				if (params.tables[params.tables.length - 1].joinType == 29 && params.tables[0].getList(0) != null) {
					for (int i = 0; i < params.tables[0].getList(0).size(); i++) params.tables[1].add(0, params.tables[0].getList(0).get(i));
					params.tables[0].flush(0);
				}
				// Select items listed in rowSource are evaluated once here, before any row is
				// read.
				for (int i = 0; i < params.rowSource.size(); i++) {
					int evalIndex = ((Integer) params.rowSource.get(i)).intValue();
					params.selectedValues[evalIndex] = ColumnTypes.evaluate(params.sqlParameters[evalIndex], encodingCode, getWorkDir());
				}
				// The scan always starts at slot 0; later tables are reached by recursion.
				int t = 0;
				ObjectList rowsA = params.tables[t].getList(0);
				ObjectList rowsB = filterRows(params.tables, t);
				if (stmt.getFetchDirection() == ResultSet.FETCH_REVERSE) params.tables[t].getTable().goBottom(rowsB); else params.tables[t].getTable().goTop(rowsB);
				// Only a plain single-table select (no ORDER BY, aggregate or DISTINCT) with a positive
				// fetch size smaller than the row limit is fetched lazily. Everything else is scanned in
				// full here, and the row limit is applied after sorting and grouping.
				if (params.tables.length != 1 || stmt.getFetchSize() <= 0 || params.maxCacheSize <= stmt.getFetchSize() || params.sortKeys != null || params.aggregateColumns != null || params.distinct) scanSelect(t, rowsA, rowsB, params, stmt.getFetchDirection(), 0, encodingCode, getWorkDir()); else {
					// The first batch is limited to the fetch size; the result set reads on from
					// where the scan stopped.
					params.maxCacheSize = stmt.getFetchSize();
					scanSelect(t, rowsA, rowsB, params, stmt.getFetchDirection(), 0, encodingCode, getWorkDir());
					// rows remain to be fetched: the result set continues the scan itself
					if (stmt.getResultSetType() == 1008 || params.tables[t].getTable().RECNO() < params.tables[t].getTable().getRecordCount() && stmt.getFetchDirection() != ResultSet.FETCH_REVERSE || params.tables[t].getTable().RECNO() > 1 && stmt.getFetchDirection() == ResultSet.FETCH_REVERSE) {
						// The result set takes over table 0, the cache and the scan state, so it
						// can continue reading.
						HxttResultSet ret = new HxttResultSet(stmt, params.tables[t], params.sqlParameters, params.rowCache, encodingCode, workDir);
						ret.initFromPlan(rowsA, rowsB, params.groupCache, params.groupKeys, params.sortCache, params.sortKeys, params.aggregateColumns, params.selectedValues, params.includeDeleted, params.groupIndexes, params.groupValues, params.columnIndexes, params.sortValues, params.orderIndexes);
						if (preparedStmt) cachedParams = params;
						return ret;
					}
				}
				// Only the complete result is sorted, using the sort cache filled during the scan;
				// afterwards the cache is cut to maxCacheSize, e.g. 25 sorted rows with maxRows 10
				// keep the first 10.
				if (params.sortKeys != null && params.rowCache.size() > 1) {
					try {
						// Any sort failure becomes a data exception carrying its toString text.
						params.rowCache = RowGrouper.sort(params.rowCache, params.sortDirections, params.sortCache);
					} catch (Exception x) {
						throw new SQLException(x.toString(), "Data exception", SQLState.C_Data_Exception);
					}
				}
				while (params.rowCache.size() > params.maxCacheSize) params.rowCache.remove(params.rowCache.size() - 1);
			}
		} catch (SQLException x) {
			// Only plain statements release on failure; a prepared one keeps its tables for the
			// next run.
			if (preparedStmt == false) params.releaseTables();
			throw x;
		} catch (RuntimeException x) {
			if (preparedStmt == false) params.releaseTables();
			throw x;
		}
		// Only a single-table result set receives its table; a join result holds just the cached
		// rows.
		HxttResultSet ret = new HxttResultSet(stmt, params.tables.length == 1 ? params.tables[0] : null, params.sqlParameters, params.rowCache, encodingCode, workDir);
		// A single table now belongs to the result set, which releases it on close.
		if (preparedStmt == false) { if (params.tables.length > 1) params.releaseTables(); }
		else cachedParams = params;
		return ret;
	}

	/**
	 * Read by every later evaluation of values and conditions.
	 */
	protected void setEncodingCode(int e) {
		this.encodingCode = e;
	}

	protected void setWorkDir(String workDir) {
		this.workDir = workDir;
	}

	protected void setForceRelease(boolean v) {
		this.forceRelease = v;
	}

	/**
	 * Opens a table into the given slot after checking that its alias, or when there is none its
	 * name, is not yet declared in this statement. The table is registered under both its name and
	 * alias in upper case, so lookups ignore case.
	 */
	private void openTable(Hashtable tableMap, TableInfo[] tables, int tableNumber, String[] tableReference, int locationMode, int fetchSize, boolean writingMode, boolean autoCreate) throws SQLException {
		// tableReference[3] is the alias, tableReference[2] the table name
		if (tableReference[3] != null) {
			// The check searches names and aliases alike, so FROM t a, t b passes while FROM t, t,
			// or an alias equal to an earlier table's name, fails.
			if (findTable(tableReference[3], tableMap, tables) != null) throw new SQLException("Alias name " + tableReference[3] + " has been declared more than one time in a same statement.", "Invalid cursor name", SQLState.C_Invalid_Cursor_Name);
		} else if (findTable(tableReference[2], tableMap, tables) != null) throw new SQLException("Table name " + tableReference[2] + " has been declared more than one time in a same statement.", "Invalid cursor name", SQLState.C_Invalid_Cursor_Name);
		Table t = getTable(tableReference, locationMode, fetchSize, writingMode, autoCreate);
		tables[tableNumber] = new TableInfo(t);
		Integer r = new Integer(tableNumber);
		// The key is the name the opened table reports, not the text in the reference.
		tableMap.put(t.getName().toUpperCase(), r);
		if (tableReference[3] != null) {
			tableMap.put(tableReference[3].toUpperCase(), r);
		}
	}

	/**
	 * Splits the WHERE into operands of operator 31 and places each one. A constant part is
	 * evaluated at once, and a part on one table goes to that table's list 0. A part across tables
	 * goes to the later table's list 0 or becomes an index seek. Returns false when a constant
	 * part is false or NULL.
	 */
	private boolean applyConditions(Object conditions, Hashtable tableMap, TableInfo[] tables) throws SQLException {
		if (conditions == null) return true;
		// A null WHERE returned true above, so every row passes.
		ObjectList initialConditions = Expression.flatten(conditions, 31);
		Expression exp;
		Object v;
		int t, m1, m2, m;
		boolean hasTableNameA, hasTableNameB;
		for (int i = 0; i < initialConditions.size(); i++) {
			v = initialConditions.get(i);
			// A bare operand is wrapped with operator 21 and true so that it has left and right
			// sides to inspect.
			if (v instanceof Expression) exp = (Expression) v; else exp = new Expression(21, v, new Boolean(true));
			// m1 and m2 are the latest slots each side references; m, the larger, is where the
			// part can first be checked.
			m1 = resolveMaxTableIndex(exp.left, tableMap, tables, false);
			m2 = resolveMaxTableIndex(exp.right, tableMap, tables, false);
			m = m1 > m2? m1: m2;
			// A part with no column is evaluated now: true drops it, false or NULL ends with
			// false.
			if (m < 0) {
				Boolean maxValue = (Boolean) ColumnTypes.evaluate(v, encodingCode, getWorkDir());
				if (maxValue != null && maxValue.booleanValue()) continue; else return false;
			} else if (m1 == m2) tables[m].add(0, v); else {
				// A seek is possible only when a side renders to the text of an index on its own
				// table.
				hasTableNameA = false;
				String maxLeftChildrenName = null;
				// renderExpression returns null when the side mixes tables, and hasIndex then
				// decides on that value.
				if (m1 >= 0 && tables[m1].getTable().hasIndex(maxLeftChildrenName = renderExpression(tables[m1].getTable(), exp.left))) hasTableNameA = true;
				hasTableNameB = false;
				String maxRightChildrenName = null;
				if (m2 >= 0 && tables[m2].getTable().hasIndex(maxRightChildrenName = renderExpression(tables[m2].getTable(), exp.right))) hasTableNameB = true;
				// Outer joins take no seeks: a seek would hide the rows that decide the NULL padding.
				if (hasTableNameA == false && hasTableNameB == false || tables[tables.length - 1].joinType > 26) tables[m].add(0, v); else {
					// With both sides indexed, the later table's index is used.
					if (hasTableNameA && hasTableNameB) t = m; else if (hasTableNameA) t = m1; else t = m2;
					// An index only on the earlier table cannot serve a seek into the later one,
					// so the part stays a row check.
					if (t < m) tables[m].add(0, v); else {
						// Example: FROM a, b WHERE b.id = a.bid with an index on b.id gives m1 =
						// 1, m2 = 0, m = 1; the left side becomes the index text, and t becomes m2
						// + 1 = 1.
						if (t == m1) {
							exp.left = maxLeftChildrenName;
							t = m2;
						} else {
							// When the right side holds the index, the expression is inverted
							// first and its left side is then set to the right side's index text.
							exp.invert();
							exp.left = maxRightChildrenName;
							t = m1;
						}
						// The seek is run when scanning the table after the other side's table; a
						// side without tables gives -1, so the seek runs once at slot 0.
						if (t < 0) t = 0; else t++;
						// Table t stores the seek with the indexed slot m, plus an empty list for
						// its results.
						tables[t].add(1, new Object[] { new Integer(m), exp });
						tables[t].add(2, new IndexList());
						// Table m records where to find those results: slot t and the position of
						// the new list in t's list 2.
						tables[m].add(3, new int[] { t, tables[t].getList(2).size() - 1 });
					}
				}
			}
		}
		// With one table every binding comes from slot 0 and needs no ordering.
		if (tables.length > 1) {
			ObjectList bindings;
			int[] indexB, indexC;
			// order each table's bindings by the table they come from
			for (t = 0; t < tables.length; t++) {
				bindings = tables[t].getList(3);
				if (bindings == null) continue;
				// Swaps the contents of the int arrays, not the list entries, until each table's
				// bindings rise by source slot.
				for (int i = 0; i < bindings.size() - 1; i++) {
					indexB = (int[]) bindings.get(i);
					for (int j = i + 1; j < bindings.size(); j++) {
						indexC = (int[]) bindings.get(j);
						if (indexB[0] > indexC[0]) {
							m2 = indexB[0];
							indexB[0] = indexC[0];
							indexC[0] = m2;
							m2 = indexB[1];
							indexB[1] = indexC[1];
							indexC[1] = m2;
						}
					}
				}
			}
		}
		return true;
	}

	/**
	 * Returns the text form of the tree when all its columns belong to table, or null when it has
	 * none or also refers to another table. That text is what applyConditions compares with index
	 * names.
	 */
	private static final String renderExpression(Table table, Object parseTree) {
		String ret = null;
		ObjectList result = new BoundedPool(16);
		// matchesTable fills result with the tree's columns of this table.
		if (matchesTable(result, table, parseTree) && result.size() > 0) {
			// Table names are cleared only while the text is built, so the text carries no table
			// qualifier.
			for (int i = 0; i < result.size(); i++) ((ColumnMetaData) result.get(i)).setTableName(null);
			ret = ColumnTypes.toHashString(parseTree);
			// Each column gets the table's own name back.
			for (int i = 0; i < result.size(); i++) ((ColumnMetaData) result.get(i)).setTableName(table.getName());
		}
		return ret;
	}

	/**
	 * Returns true only when every condition evaluates to Boolean true; a null list passes.
	 */
	private static final boolean evaluateConditions(ObjectList conditions, int encodingCode, String workDir) throws SQLException {
		if (conditions == null) return true;
		Object v;
		for (int i = 0; i < conditions.size(); i++) {
			v = ColumnTypes.evaluate(conditions.get(i), encodingCode, workDir);
			// A condition that evaluates to null rejects the row just as false does.
			if (v == null) return false;
			if (v instanceof Boolean) {
				if (((Boolean) v).booleanValue() == false) return false;
			} else throw new SQLException("Can't get a boolean value from " + conditions.get(i).toString(), "Data exception", SQLState.C_Data_Exception);
		}
		return true;
	}

	/**
	 * evaluateConditions for a joined row: the columns of a table that is padded with NULLs (an
	 * outer join's missing partner) read as NULL.
	 */
	private static final boolean evaluateJoined(ObjectList conditions, TableInfo[] tables, int encodingCode, String workDir) throws SQLException {
		// nulled holds pairs of column expression and original value, so the columns can be
		// restored.
		ObjectList nulled = null;
		for (int t = 0; t < tables.length; t++) {
			// Only tables flagged as padded are scanned for columns to blank.
			for (int i = 0; tables[t].padded && conditions != null && i < conditions.size(); i++) {
				ObjectList columns = Expression.collectReferences(conditions.get(i))[0];
				for (int j = 0; j < columns.size(); j++) {
					ColumnExpression c = (ColumnExpression) columns.get(j);
					// The column is blanked only when it belongs to this padded table.
					if (c.getValue() instanceof ColumnMetaData && matchesTable(new BoundedPool(1), tables[t].getTable(), c.getValue())) {
						if (nulled == null) nulled = new BoundedPool(4);
						nulled.add(c);
						// The original value is saved before the column is blanked.
						nulled.add(c.getValue());
						c.setValue(null);
					}
				}
			}
		}
		// The finally block restores every blanked column even when evaluation throws.
		try {
			return evaluateConditions(conditions, encodingCode, workDir);
		} finally {
			for (int i = 0; nulled != null && i < nulled.size(); i += 2) ((ColumnExpression) nulled.get(i)).setValue(nulled.get(i + 1));
		}
	}

	/**
	 * Updates the rows of one table that meet the WHERE under key 104 and returns their count.
	 * Setup follows executeDelete, with the assignments under key 110 as {column name, expression}
	 * pairs turned into field numbers and values.
	 */
	private int executeUpdate(Hashtable p, boolean preparedStmt, int fetchSize) throws SQLException {
		UpdateParameters params = (UpdateParameters) cachedParams;
		if (params == null) {
			final int tableNums = 1;
			int i;
			Hashtable tableMap = new Hashtable(tableNums * 2);
			TableInfo[] tables = new TableInfo[tableNums];
			// Each assignment names a column of the one table; an unknown name fails before any
			// row changes.
			ObjectList assignments = (ObjectList) p.get(new Integer(110));
			try {
				openTable(tableMap, tables, 0, getTableReference(p), 3, fetchSize, true, true);
				// fieldNumbers and newValues stay parallel, one position per assignment.
				int[] fieldNumbers = new int[assignments.size()];
				Object[] newValues = new Object[fieldNumbers.length];
				ColumnMetaData mc;
				for (i = 0; i < fieldNumbers.length; i++) {
					Object[] o = (Object[]) assignments.get(i);
					mc = tables[0].getTable().getColumn((String) o[0]);
					if (mc == null) throw new SQLException("Can't find column: " + o[0] + " in table " + tables[0].getTable().getName(), "Invalid column name", SQLState.C_Invalid_Column_Name);
					fieldNumbers[i] = mc.getFieldNumber();
					// A right-hand side without columns is evaluated and encoded once. A side that
					// references columns is stored as-is and evaluated per row by updateRow.
					// NULL stays null, so that the table stores it as NULL rather than as zero bytes.
					if (resolveMaxTableIndex(o[1], tableMap, tables, true) < 0) { Object v = ColumnTypes.evaluate(o[1], encodingCode, getWorkDir()); newValues[i] = v == null ? null : mc.getBytes(v); } else newValues[i] = o[1];
				}
				// A prepared statement reuses these values; only the conditions are distributed
				// again on each run.
				params = new UpdateParameters(tableMap, tables, fieldNumbers, newValues);
				if (preparedStmt) cachedParams = params;
			} catch (SQLException exception) {
				TableInfo.releaseAll(tables, exception);
			}
		} else params.flushTables();
		int count = 0;
		try {
			// As in executeDelete, a constant false condition skips the scan and the count stays
			// 0.
			if (applyConditions(p.get(new Integer(104)), params.tableMap, params.tables)) {
				int tn = 0;
				ObjectList rowsB = filterRows(params.tables, tn);
				ObjectList rowsA = params.tables[tn].getList(0);
				for (params.tables[tn].getTable().goTop(rowsB); params.tables[tn].getTable().skip(rowsB, 1);) {
					if (params.tables[tn].getTable().deleted() == false) {
						if (evaluateConditions(rowsA, encodingCode, getWorkDir()) == true) {
							// updateRow gets the stored bytes or expressions and the encoding code
							// to convert values row by row.
							params.tables[tn].getTable().updateRow(params.columnNumbers, params.values, encodingCode);
							count++;
						}
					}
				}
			}
		} finally {
			// As in executeDelete, a plain statement releases its table, and a prepared one keeps
			// params for reuse.
			if (preparedStmt == false) params.releaseTables();
			else cachedParams = params;
		}
		// The count covers only rows that were not deleted and passed every remaining condition.
		return count;
	}
}
