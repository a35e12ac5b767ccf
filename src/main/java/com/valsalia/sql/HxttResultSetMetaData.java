/*
 * Implements JDBC column metadata in one of two modes, chosen by the constructor. In remote mode
 * each column query is passed to a HxttResultSetMetaDataInterface, and a RemoteException becomes
 * an SQLException. In local mode the constructor fills parallel arrays with one slot per
 * select-list element. Each getter then checks the 1-based column number through index and reads
 * its slot. unwrap and isWrapperFor ignore the mode and only test this object.
 */
package com.valsalia.sql;

import com.valsalia.expr.ColumnExpression;
import com.valsalia.expr.ColumnTypes;
import com.valsalia.expr.ExprNode;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.sql.JDBCType;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

/**
 * Describes the columns of an HxttResultSet. A local instance copies what it needs from the
 * select list when it is built, so it can travel by value; a remote instance forwards every call.
 */
public class HxttResultSetMetaData implements ResultSetMetaData, Serializable {

  /**
   * A null value selects local mode. When it is set, the arrays below stay null, so every getter
   * must take the forwarding branch before it touches them.
   */
  private HxttResultSetMetaDataInterface remote = null;

  /**
   * Each of these arrays has the same length as the select list and is indexed by column - 1;
   * names.length also serves as the column count that index checks against.
   */
  private String[] names;
  private String[] labels;
  private String[] tableNames;
  private String[] typeNames;
  private String[] classNames;
  private int[] types;
  private int[] displaySizes;
  private int[] precisions;
  private int[] scales;
  private int[] nullables;
  private boolean[] currencies;

  /**
   * Wraps the metadata of a remote result set.
   */
  public HxttResultSetMetaData(HxttResultSetMetaDataInterface remote) {
    this.remote = remote;
  }

  /**
   * Describes a select list. An element may be a table column, a ColumnExpression (its alias is
   * the label; the column it resolved to, if any, gives the details), another expression, a
   * literal, or a plain String naming a column of a metadata result set.
   */
  public HxttResultSetMetaData(Object[] columns) {
    int count = columns.length;
    names = new String[count];
    labels = new String[count];
    tableNames = new String[count];
    typeNames = new String[count];
    classNames = new String[count];
    types = new int[count];
    displaySizes = new int[count];
    precisions = new int[count];
    scales = new int[count];
    nullables = new int[count];
    currencies = new boolean[count];
    for (int i = 0; i < count; i++) {
      Object column = columns[i];
      String alias = null;
      // For an expression, its alias is taken first. If its value resolved to a table column,
      // processing switches to that column, so the table branch below overwrites the expression's
      // name with the column's own name.
      if (column instanceof ColumnExpression) {
        alias = ((ColumnExpression) column).getAlias();
        names[i] = ((ColumnExpression) column).getName();
        if (((ColumnExpression) column).getValue() instanceof ColumnMetaData) {
          column = ((ColumnExpression) column).getValue();
        }
      }
      if (column instanceof ColumnMetaData) {
        ColumnMetaData c = (ColumnMetaData) column;
        names[i] = c.getName();
        // An alias on the expression wins; the column's own alias is used only when the expression
        // gave none.
        if (alias == null) {
          alias = c.getAlias();
        }
        // A null table name is stored as an empty string because isReadOnly calls length() on it;
        // the empty string also marks a column as computed.
        tableNames[i] = c.getTableName() == null ? "" : c.getTableName();
        types[i] = c.getType();
        typeNames[i] = c.getTypeName();
        classNames[i] = c.getClassName();
        displaySizes[i] = c.getSize();
        precisions[i] = c.getPrecision();
        scales[i] = c.getScale();
        // Table columns report a definite nullability, while other elements fall to
        // columnNullableUnknown below.
        nullables[i] = c.isNullable() ? columnNullable : columnNoNulls;
        currencies[i] = c.isCurrency();
      }
      else {
        // A name set by a ColumnExpression is kept. Otherwise the element's text becomes the name,
        // so a String such as "TABLE_NAME" in a metadata result set names itself.
        if (names[i] == null) {
          names[i] = String.valueOf(column);
        }
        tableNames[i] = "";
        types[i] = ColumnTypes.typeOf(column);
        typeNames[i] = typeName(types[i]);
        classNames[i] = ColumnTypes.getJavaClassName(column);
        displaySizes[i] = displaySize(column);
        // Precision copies the display size; scales stay 0 and currencies stay false from array
        // initialisation.
        precisions[i] = displaySizes[i];
        nullables[i] = columnNullableUnknown;
      }
      // The label falls back to the name. An expression aliased "total" over column AMT gives name
      // AMT and label total.
      labels[i] = alias == null ? names[i] : alias;
    }
  }

  /**
   * JDBCType.valueOf throws IllegalArgumentException for a code it does not define, and such a
   * code is reported as "OTHER" rather than failing the constructor.
   */
  private static String typeName(int type) {
    try {
      return JDBCType.valueOf(type).getName();
    }
    catch (IllegalArgumentException e) {
      return "OTHER";
    }
  }

  /**
   * The length estimate of an expression; a value that has none counts its text.
   */
  private static int displaySize(Object column) {
    // Only Strings and expression nodes are sized by ColumnTypes. If that call throws, or for any
    // other value, the size is the length of the value's text, so the Integer 12345 gives 5.
    if (column instanceof String || column instanceof ExprNode) {
      try {
        return ColumnTypes.getDisplaySize(column, 601);
      }
      catch (Exception e) {
      }
    }
    return String.valueOf(column).length();
  }

  /**
   * Keeps the remote exception's text as the message and tags it with the remote-access SQLState
   * so callers see one exception type.
   */
  private static SQLException remoteError(RemoteException e) {
    return new SQLException(e.toString(), "Remote database access", SQLState.C_Remote_Database_Access);
  }

  /**
   * Maps JDBC's 1-based numbering to an array slot. With three columns, 3 gives 2, while 0 or 4
   * throws. It reads names, so it is only valid in local mode.
   */
  private int index(int column) throws SQLException {
    if (column < 1 || column > names.length) {
      throw new SQLException("Invalid column index: " + column, "Invalid column name", SQLState.C_Invalid_Column_Name);
    }
    return column - 1;
  }

  public int getColumnCount() throws SQLException {
    if (remote != null) {
      try { return remote.getColumnCount(); } catch (RemoteException e) { throw remoteError(e); }
    }
    return names.length;
  }

  /** No column type of the engine numbers itself. */
  public boolean isAutoIncrement(int column) throws SQLException {
    if (remote != null) {
      try { return remote.isAutoIncrement(column); } catch (RemoteException e) { throw remoteError(e); }
    }
    // The call only rejects a bad column number; its result is not needed because the answer is
    // the same for every column.
    index(column);
    return false;
  }

  public boolean isCaseSensitive(int column) throws SQLException {
    if (remote != null) {
      try { return remote.isCaseSensitive(column); } catch (RemoteException e) { throw remoteError(e); }
    }
    // Only columns whose Java class is String count as case sensitive; numbers, dates and others
    // report false.
    return "java.lang.String".equals(classNames[index(column)]);
  }

  public boolean isSearchable(int column) throws SQLException {
    if (remote != null) {
      try { return remote.isSearchable(column); } catch (RemoteException e) { throw remoteError(e); }
    }
    index(column);
    return true;
  }

  public boolean isCurrency(int column) throws SQLException {
    if (remote != null) {
      try { return remote.isCurrency(column); } catch (RemoteException e) { throw remoteError(e); }
    }
    return currencies[index(column)];
  }

  public int isNullable(int column) throws SQLException {
    if (remote != null) {
      try { return remote.isNullable(column); } catch (RemoteException e) { throw remoteError(e); }
    }
    return nullables[index(column)];
  }

  public boolean isSigned(int column) throws SQLException {
    if (remote != null) {
      try { return remote.isSigned(column); } catch (RemoteException e) { throw remoteError(e); }
    }
    switch (types[index(column)]) {
      case java.sql.Types.TINYINT:
      case java.sql.Types.SMALLINT:
      case java.sql.Types.INTEGER:
      case java.sql.Types.BIGINT:
      case java.sql.Types.REAL:
      case java.sql.Types.FLOAT:
      case java.sql.Types.DOUBLE:
      case java.sql.Types.NUMERIC:
      case java.sql.Types.DECIMAL:
        return true;
      default:
        // The index was already checked in the switch expression above. A currency column counts
        // as signed even when its type code is not numeric.
        return currencies[column - 1];
    }
  }

  public int getColumnDisplaySize(int column) throws SQLException {
    if (remote != null) {
      try { return remote.getColumnDisplaySize(column); } catch (RemoteException e) { throw remoteError(e); }
    }
    return displaySizes[index(column)];
  }

  public String getColumnLabel(int column) throws SQLException {
    if (remote != null) {
      try { return remote.getColumnLabel(column); } catch (RemoteException e) { throw remoteError(e); }
    }
    return labels[index(column)];
  }

  public String getColumnName(int column) throws SQLException {
    if (remote != null) {
      try { return remote.getColumnName(column); } catch (RemoteException e) { throw remoteError(e); }
    }
    return names[index(column)];
  }

  public String getSchemaName(int column) throws SQLException {
    if (remote != null) {
      try { return remote.getSchemaName(column); } catch (RemoteException e) { throw remoteError(e); }
    }
    // The index check keeps bad column numbers failing here just as they do in the getters that
    // read an array.
    index(column);
    return "";
  }

  public int getPrecision(int column) throws SQLException {
    if (remote != null) {
      try { return remote.getPrecision(column); } catch (RemoteException e) { throw remoteError(e); }
    }
    return precisions[index(column)];
  }

  public int getScale(int column) throws SQLException {
    if (remote != null) {
      try { return remote.getScale(column); } catch (RemoteException e) { throw remoteError(e); }
    }
    return scales[index(column)];
  }

  public String getTableName(int column) throws SQLException {
    if (remote != null) {
      try { return remote.getTableName(column); } catch (RemoteException e) { throw remoteError(e); }
    }
    return tableNames[index(column)];
  }

  public String getCatalogName(int column) throws SQLException {
    if (remote != null) {
      try { return remote.getCatalogName(column); } catch (RemoteException e) { throw remoteError(e); }
    }
    index(column);
    return "";
  }

  public int getColumnType(int column) throws SQLException {
    if (remote != null) {
      try { return remote.getColumnType(column); } catch (RemoteException e) { throw remoteError(e); }
    }
    return types[index(column)];
  }

  public String getColumnTypeName(int column) throws SQLException {
    if (remote != null) {
      try { return remote.getColumnTypeName(column); } catch (RemoteException e) { throw remoteError(e); }
    }
    return typeNames[index(column)];
  }

  /** Only a column of a table can be written; a computed column cannot. */
  public boolean isReadOnly(int column) throws SQLException {
    if (remote != null) {
      try { return remote.isReadOnly(column); } catch (RemoteException e) { throw remoteError(e); }
    }
    // A column is read-only when its table name is empty: any computed value or literal, and also
    // a table column whose table name was null.
    return tableNames[index(column)].length() == 0;
  }

  public boolean isWritable(int column) throws SQLException {
    if (remote != null) {
      try { return remote.isWritable(column); } catch (RemoteException e) { throw remoteError(e); }
    }
    // The column number is checked inside isReadOnly, so an invalid one throws from there.
    return !isReadOnly(column);
  }

  public boolean isDefinitelyWritable(int column) throws SQLException {
    if (remote != null) {
      try { return remote.isDefinitelyWritable(column); } catch (RemoteException e) { throw remoteError(e); }
    }
    // Even a table column is never reported as definitely writable, only as possibly writable
    // through isWritable.
    index(column);
    return false;
  }

  public String getColumnClassName(int column) throws SQLException {
    if (remote != null) {
      try { return remote.getColumnClassName(column); } catch (RemoteException e) { throw remoteError(e); }
    }
    return classNames[index(column)];
  }

  public <T> T unwrap(Class<T> iface) throws SQLException {
    // No inner object is wrapped, so only this object's own types can be unwrapped, in either
    // mode.
    if (iface.isInstance(this)) {
      return iface.cast(this);
    }
    throw new SQLException("Not a wrapper for " + iface.getName(), "Data exception", SQLState.C_Data_Exception);
  }

  public boolean isWrapperFor(Class<?> iface) throws SQLException {
    return iface.isInstance(this);
  }
}
