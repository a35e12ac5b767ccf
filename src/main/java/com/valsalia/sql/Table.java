/*
 * Abstract table cursor: subclasses supply record navigation, column lookup and row writes, and
 * this base builds shared helpers on top of them. Reads position the cursor with go and then fetch
 * values or whole rows. Index-driven stepping keeps rowPosition as an offset into an ObjectList of
 * Long record numbers, set by the ObjectList forms of goTop and goBottom and moved by the
 * ObjectList form of skip. Identity for hashing and display comes from the alias when one is set,
 * otherwise from the table name.
 */
package com.valsalia.sql;

import com.valsalia.expr.ColumnTypes;
import com.valsalia.expr.Expression;
import com.valsalia.text.ObjectList;

import java.sql.SQLException;

public abstract class Table implements RowInterface{

   private String tableName = null;
   private String alias = null;
   /**
    * Offset into an index list; -1 means before the first entry. Only the ObjectList overloads of
    * goTop, goBottom and skip read or set it.
    */
   private transient int rowPosition = -1;

   protected abstract int getColumnCount();

   protected abstract long getRecordCount();

   public abstract long RECNO();

   public abstract boolean BOF();

   public abstract boolean EOF();

   /**
    * Deletes the current record by passing RECNO to the subclass's deleteRow(long).
    */
   public boolean deleteRow() throws SQLException {
      return deleteRow(RECNO());
   }

   public abstract boolean deleteRow(long record) throws SQLException;

   public abstract boolean updateRow(Object s, Object[] row2, long recno, int direction) throws SQLException;

   public abstract long insertRow(Object s, Object[] row2) throws SQLException;

   public abstract boolean deleted() throws SQLException;

   public String getAlias() {
      return alias;
   }

   protected abstract ColumnMetaData getColumnAt(int columnId);

   protected abstract ColumnMetaData getColumn(String columnName) throws SQLException;

   public String getName() {
      return tableName;
   }

   /**
    * Returns null when go fails; otherwise each rowVector entry is evaluated with the same
    * jdbcType and charset. With useRowInfo and 3 entries, the result has 4 slots, the last a
    * RowInfo holding the record number and deleted flag.
    */
   public Object[] getRow(boolean useRowInfo, Object[] rowVector, long row, int jdbcType, String charset)
      throws SQLException {
      if (go(row)) {
         Object[] aRow = new Object[rowVector.length + ((useRowInfo) ? 1 : 0)];
         for (int i = 0; i < rowVector.length; i++) {
            aRow[i] = ColumnTypes.evaluate(rowVector[i], jdbcType, charset);
         }
         if (useRowInfo) {
            aRow[rowVector.length] = new RowInfo(row, deleted());
         }
         return aRow;
      } else return null;
   }

   public abstract Object getValue(ColumnMetaData column, int jdbcType) throws SQLException;

   public Object getValue(ColumnMetaData column, long row, int jdbcType) throws SQLException {
      go(row);
      return getValue(column, jdbcType);
   }

   public Object getValue(String columnName, int jdbcType) throws SQLException {
      ColumnMetaData column = getColumn(columnName);
      // An unknown name raises SQLException carrying the invalid-column state string and code from
      // SQLState.
      if (column == null) throw new SQLException("Invalid column name: " + columnName, SQLState.S_Invalid_Column_Name,
         SQLState.C_Invalid_Column_Name);
      return getValue(column, jdbcType);
   }

   public Object getValue(String columnName, long row, int jdbcType) throws SQLException {
      go(row);
      return getValue(columnName, jdbcType);
   }

   public abstract boolean go(final long recno) throws SQLException;

   public abstract void goBottom();

   public void goBottom(ObjectList aIndex) {
      goBottom();
      // Positions one past the last entry, so a size of 5 gives 5, and skip with step -1 then
      // lands on entry 4.
      if (aIndex != null) rowPosition = aIndex.size();
   }

   public abstract void goTop();

   public void goTop(ObjectList aIndex) {
      goTop();
      // Set to -1 so that skip with step 1 lands on entry 0.
      if (aIndex != null) rowPosition = -1;
   }

   /**
    * Hashes the upper-cased alias or name, so "t" and "T" hash alike; tableName must be set when
    * there is no alias.
    */
   public int hashCode() {
      return toHashString().hashCode();
   }

   protected abstract boolean hasColumn(String columnName) throws SQLException;

   protected abstract boolean hasIndex(String keyText) throws SQLException;

   protected abstract void seek(ObjectList aIndex, Expression expr) throws SQLException;

   protected abstract void setCurrentRow(Object row);

   protected void setAlias(String alias) {
      this.alias = alias;
   }

   protected void setName(String name) {
      this.tableName = name;
   }

   /**
    * Moves by record number, not by index order.
    */
   public boolean skip() throws SQLException {
      return go(RECNO() + 1);
   }

   public boolean skip(long step) throws SQLException {
      return go(RECNO() + step);
   }

   /**
    * With an index, rowPosition moves even when it leaves the range, and go is called only while
    * it stays within 0 to size-1; entries must be Long record numbers, and true is returned
    * whatever go reports.
    */
   public boolean skip(ObjectList aIndex, int step) throws SQLException {
      if (aIndex == null) return go(RECNO() + step);
      else {
         rowPosition += step;
         if (rowPosition >= 0 && rowPosition < aIndex.size()) {
            go(((Long) aIndex.get(rowPosition)).longValue());
            return true;
         }
         return false;
      }
   }

   public String toHashString() {
      return (alias == null) ? tableName.toUpperCase() : alias.toUpperCase();
   }

   public String toString() {
      return (alias == null) ? tableName : alias;
   }

   /**
    * The int[] argument binds to the Object parameter, so this forwards to the abstract updateRow
    * with the current RECNO.
    */
   public boolean updateRow(int[] columnIds, Object[] row, int direction) throws SQLException {
      return updateRow(columnIds, row, RECNO(), direction);
   }

   protected abstract long getDataOffset() throws SQLException;

   protected abstract void releaseRow(Object row) throws SQLException;

   public abstract void release() throws SQLException;

}
