/*
 * Provides a cursor over the records of a DBF file. The constructors resolve and check the file,
 * then openShareTable obtains the ShareTable that owns it and builds the per-cursor caches. go
 * reads a block of up to columnCacheSize raw records into buffer, and getValue decodes column
 * values lazily into values and valueLoaded, indexed by field number and position in the block.
 * deleteRow and updateRow lock a record, position on it with go and hand the buffered bytes to the
 * ShareTable. setCurrentRow and releaseRow keep per-identifier reference counts, and the last
 * release frees the lock and every cache. The static createTable and dropTable write or remove the
 * DBF file with its memo and index files.
 */
package com.valsalia.sql.dbf;

import com.valsalia.concurrent.AbstractStorage;
import com.valsalia.concurrent.RegionLock;
import com.valsalia.expr.Expression;
import com.valsalia.sql.ColumnMetaData;
import com.valsalia.sql.SQLState;
import com.valsalia.sql.Table;
import com.valsalia.text.BoundedPool;
import com.valsalia.text.ByteCodec;
import com.valsalia.text.DateConverter;
import com.valsalia.text.ObjectList;
import com.valsalia.text.TextCodec;

import java.io.File;
import java.io.IOException;
import java.sql.Date;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Hashtable;

/**
 * <P>A DBFTable gives cursor access to the records of a DBF file. It
 * caches a block of raw records and the column values decoded from them.
 */

class DBFTable extends Table {

   /**
    * One column descriptor per field, created by openShareTable; it stays null when the shared
    * table was opened without building caches.
    */
   private transient DBFColumn[] columns = null;
   /**
    * Decoded values indexed as [field number][position in block]; a slot is only valid while the
    * matching valueLoaded flag is set.
    */
   private transient Object[][] values = null;
   /**
    * Raw bytes of up to columnCacheSize consecutive records, filled by go; record i of the block
    * starts at i times the record size.
    */
   private byte[] buffer = null;
   private transient boolean[][] valueLoaded = null;
   /**
    * Records read per block and the second dimension of both value caches; openShareTable keeps
    * this default of 8 unless it is given a positive size.
    */
   private int columnCacheSize = 8;
   /**
    * Lock wait handed to the ShareTable when opening, reading blocks and locking records.
    */
   private int lockTimeout = 30000;
   private String encoding = null;
   /**
    * Number of the current record, counted from 1; 0 means before the first record and record
    * count plus 1 means after the last.
    */
   private long recordNumber;
   /**
    * blockIndex is the current record's position within buffer; handle holds the options the table
    * was opened with and is handed back when the lock is released.
    */
   private int blockIndex, handle;
   /**
    * How many records the last read placed in buffer; 0 makes the next go read from the file
    * again.
    */
   private int blockCount;
   // ShareTable change count when the buffer was filled
   private long blockStamp;
   /**
    * Owner of the file, its header and its locks; set to null once the last reference is released.
    */
   private ShareTable shareTable;

   private boolean bof = true;
   private boolean eof = true;

   /**
    * Opens the file named by path, whose first three entries are two optional directories and the
    * base name and whose fourth is the alias. When baseDir is given, the file's parent must be
    * baseDir or lie below it.
    */
   protected DBFTable(final File baseDir, final String[] path, final int options, final int openMode, final String encoding, final int columnCacheSize,
                      final boolean moreThanOneFilesOpenedWithSameName,
                      final boolean fileShouldExists) throws SQLException {
      final String pathName = joinPath(path);
      FileInfo file = new FileInfo(baseDir, pathName, "DBF", moreThanOneFilesOpenedWithSameName);
      this.setName(file.getBaseName());
      this.setAlias(path[3]);
      this.handle = options;
      if (moreThanOneFilesOpenedWithSameName && !file.exists()) {
         throw new SQLException("Failed to open table " + file + " because it doesn't exist.", "Invalid cursor name", SQLState.C_Invalid_Cursor_Name);
      }
      // A name that exists but is not a regular file is rejected as a directory.
      if (!file.isFile() && file.exists()) {
         throw new SQLException("Failed to open table " + file + " because it's a directory.", "Invalid cursor name", SQLState.C_Invalid_Cursor_Name);
      }
      if (baseDir != null) {
         File scope = file.getParentFile();
         if (scope != null) {
            try {
               // The canonical form resolves links and relative parts before comparing; if it
               // fails, the raw parent is walked and the checks below still apply.
               scope = scope.getCanonicalFile();
            } catch (IOException x) {
               // ok, we detect it later
            }
         }
         // Walks up until baseDir is reached; a path no longer than baseDir that is not equal to
         // it can't lie below it. With baseDir /data, /data/x is accepted after one step, while
         // /other steps to /, which is shorter, and is rejected.
         while (scope != null && !scope.equals(baseDir)) {
            if (scope.getAbsolutePath().length() <= baseDir.getAbsolutePath().length()) {
               throw new SQLException(file + " is a file beyond this JDBC connection's control.", "Invalid cursor name", SQLState.C_Invalid_Cursor_Name);
            }
            scope = FileInfo.getParentOf(scope);
         }
         if (scope == null) {
            // no ancestor of the file is the connection's base directory
            throw new SQLException(file + " is a file beyond this JDBC connection's control.", "Invalid cursor name",
                                   SQLState.C_Invalid_Cursor_Name);
         }
      }

      shareTable = openShareTable(this, file, encoding, columnCacheSize, options, openMode, lockTimeout,
                                  moreThanOneFilesOpenedWithSameName, fileShouldExists);

   }

   /**
    * Opens a table from an already resolved FileInfo, with no base directory check and no alias.
    */
   protected DBFTable(final FileInfo baseDir, final int options, final int openMode, final String encoding, final int columnCacheSize,
                      final boolean moreThanOneFilesOpenedWithSameName,
                      final boolean fileShouldExists) throws
      SQLException {
      this.setName(baseDir.getBaseName());
      this.handle = options;
      this.shareTable = openShareTable(this, baseDir, encoding, columnCacheSize, options, openMode, lockTimeout,
                                       moreThanOneFilesOpenedWithSameName, fileShouldExists);
   }

   /**
    * Joins two directories and the name, skipping null directory parts; {null, "db", "orders"}
    * gives db, the separator, then orders.
    */
   private static final String joinPath(final String[] path) {
      return (path[0] == null ? "" : (path[0] + File.separatorChar))
         + (path[1] == null ? "" : (path[1] + File.separatorChar)) + path[2];
   }

   /**
    * Writes an empty DBF file, plus an FPT or DBT memo file when a memo
    * column is present, and returns the number of files written.
    */
   protected static final int createTable(DBFTable dbfTable, ObjectList columns
                                          , short dbfTableType, final short memoBlockSize, final int options,
                                          final String encoding) throws SQLException {
      // The target must not exist yet, neither as a file nor as a directory.
      if (dbfTable.getShareTable().getFileInfo().exists()) {
         if (dbfTable.getShareTable().getFileInfo().isFile()) {
            throw new SQLException("Failed to create table " + dbfTable.getShareTable().getFileInfo() + " because it exists.",
                                   "Duplicate cursor name", SQLState.C_DuplicateCursor_Name);
         } else {
            throw new SQLException("Failed to create table " + dbfTable.getShareTable().getFileInfo() +
                                   " because there is a directory with the same name.", "Duplicate cursor name", SQLState.C_DuplicateCursor_Name);
         }
      }
      // The code page byte is only written for type 48, at header offset 29.
      final byte encodingCode = (byte) ShareTable.codePageId(encoding);
      boolean dbase3 = false, dbase4 = false, implicitNullable = false;
      // Types 48 and 245 set dbase4, which shortens memo fields to 4 bytes, and fall through with
      // type 2 into implicitNullable, which writes field flags and allows a null-flags field;
      // types 3 and 131 set dbase3, which, like dbase4, writes each field's offset.
      switch (dbfTableType) {

         case 48: // Visual Foxpro
         case 245:
            dbase4 = true;
            // falls through
         case 2:
            implicitNullable = true;
            break;

         case 3:
         case 131:
            dbase3 = true;
            break;

      }

      boolean hasMemo = dbfTableType == 245; // a 0xF5 table is always opened with its FPT file
      int nullableCount = 0;
      byte[] header = new byte[32];
      // Starts at 1 for the deletion flag byte that begins each record; fields follow it in column
      // order.
      int totalRecordSize = 1;
      AbstractStorage file = FileInfo.openStorage(dbfTable.getShareTable().getFileInfo(), 0, options);
      long headerOffset = 0;
      // The 32-byte header is first written as zeros to reserve its place; the real values
      // overwrite it at the end, once the record size and column count are known.
      file.write(headerOffset, header, 0, 32);

      /* field descriptors start at offset 32 */
      headerOffset += 32;
      // Each column is an array of name, SQL type, length or precision, scale and an optional
      // Hashtable of extra settings, and yields one 32-byte descriptor: name in bytes 0 to 10,
      // type letter at 11, offset at 12 to 15, length at 16, decimals at 17 and flags at 18.
      for (int c = 0; c < columns.size(); c++) {
         // Clearing is needed because short names and unused descriptor bytes must be zero rather
         // than left over from the previous column.
         ByteCodec.clear(header);
         final Object[] column = (Object[]) columns.get(c);
         // Names are stored upper-cased in the table's encoding; longer ones are cut to their
         // first 11 bytes.
         byte[] bytes = TextCodec.getBytesWithCharset(((String) column[0]).toUpperCase(), encoding);
         /* size of name field is 11 */
         int nameSize = (bytes.length < 11) ? bytes.length : 11;
         for (int i = 0; i < nameSize; i++) {
            header[i] = bytes[i];
         }

         int fieldLen, decimalCount = 0;
         byte fieldFlags = 0;
         byte DBFFieldType;
         // Maps the SQL type to a DBF type letter and a fixed or given field length; any type not
         // listed throws a data exception.
         switch (((Number) column[1]).intValue()) {
            case Types.BIT:
            case 8064:
               DBFFieldType = 'L';
               fieldLen = 1;
               break;

            case Types.CHAR:
            case Types.VARCHAR:
               DBFFieldType = 'C';
               fieldLen = ((Number) column[2]).intValue();
               break;

            case Types.NUMERIC:
               DBFFieldType = 'N';
               // NUMERIC and DECIMAL default to 10 digits and no decimals when precision or scale
               // is missing.
               fieldLen = (column[2] == null) ? 10 : ((Number) column[2]).intValue();
               decimalCount = (column[3] == null) ? 0 : ((Number) column[3]).intValue();
               break;

            case Types.DECIMAL:
               DBFFieldType = 'F';
               fieldLen = (column[2] == null) ? 10 : ((Number) column[2]).intValue();
               decimalCount = (column[3] == null) ? 0 : ((Number) column[3]).intValue();
               break;

            case Types.INTEGER:
               DBFFieldType = 'I';
               fieldLen = 4;
               // Flag value 4 is set on the types I, B, T, Y, G and M; it only reaches the file
               // for implicitNullable table types.
               fieldFlags |= 4;
               break;

            case Types.FLOAT:
               DBFFieldType = 'B';
               fieldLen = 8;
               decimalCount = (column[2] == null) ? 0 : ((Number) column[2]).intValue();
               fieldFlags |= 4;
               break;

            case Types.DATE:
               DBFFieldType = 'D';
               fieldLen = 8;
               break;

            case Types.TIMESTAMP:
               DBFFieldType = 'T';
               fieldLen = 8;
               fieldFlags |= 4;
               break;

            case Types.OTHER:
               // Types.OTHER is accepted only for the type name Currency, which becomes an 8-byte
               // field with 4 decimals.
               if (((String) column[2]).equalsIgnoreCase("Currency")) {
                  DBFFieldType = 'Y';
                  fieldLen = 8;
                  decimalCount = 4;
                  fieldFlags |= 4;
               } else {
                  throw new SQLException(
                     "DBF driver don't know the SQL type " + column[2] + " of " + column[0], "Data exception", SQLState.C_Data_Exception);
               }
               break;
            case Types.JAVA_OBJECT:
            case Types.BLOB:
               DBFFieldType = 'G';
               // Memo-style fields hold 4 bytes in dbase4 tables and 10 otherwise, and they make
               // the table need a memo file.
               fieldLen = (dbase4) ? 4 : 10;
               hasMemo = true;
               fieldFlags |= 4;
               break;
            case Types.CLOB:
               DBFFieldType = 'M';
               fieldLen = (dbase4) ? 4 : 10;
               hasMemo = true;
               fieldFlags |= 4;
               break;
            default:
               throw new SQLException(column[0] + " has an unsupported SQL type.", "Data exception", SQLState.C_Data_Exception);
         }

         header[11] = DBFFieldType;
         Hashtable ex = (Hashtable) column[4];
         final boolean nullable;
         if (ex != null) {
            // Nullability comes from the extra settings under key 151; a missing table or entry
            // means not nullable.
            Boolean b = (Boolean) ex.get(new Integer(151));
            nullable = (b == null) ? false : b.booleanValue();
         } else {
            nullable = false;
         }
         // field offset within the record
         if (dbase4 || dbase3) {
            ByteCodec.writeLong(totalRecordSize, header, 12, 4);
         }
         // field flags
         if (implicitNullable) {
            // Only implicitNullable types count nullable columns; other types ignore the setting.
            if (nullable) {
               fieldFlags |= 2; // set nullable bit
               nullableCount++;
            }
            header[18] = fieldFlags;
         }
         // A CHAR(10) column followed by an INTEGER gets offsets 1 and 11, giving a record size of
         // 15.
         totalRecordSize += fieldLen;

         header[16] = (byte) fieldLen;
         header[17] = (byte) decimalCount;
         // Lengths over 255 keep their low byte at 16 and put the high byte at 17 in place of the
         // decimal count; CHAR(300) writes 44 and 1.
         if (fieldLen > 255) {
            header[17] = (byte) (fieldLen >>> 8);
         }

         /* write the field descriptor */
         file.write(headerOffset, header, 0, 32);
         headerOffset += 32;
      }

      // When any column is nullable, a _NullFlags field with one bit per nullable column is
      // appended, so the column count used for the header grows by one.
      int columnsCount = columns.size();
      if (nullableCount > 0) {
         columnsCount++;
         byte[] bytes = TextCodec.getBytesWithCharset("_NullFlags", encoding);
         // Copies the 10 name bytes; the rest of the descriptor is zeroed next so nothing from the
         // last column remains.
         for (int i = 0; i < 10; i++) {
            header[i] = bytes[i];
         }
         for (int i = 10; i < 32; i++) {
            header[i] = 0;
         }
         header[11] = '0';
         ByteCodec.writeLong(totalRecordSize, header, 12, 4);

         // One byte per 8 nullable columns, rounded up: 1 to 8 columns give 1 byte, 9 give 2.
         int fieldLen = ((nullableCount - 1) / 8) + 1;
         totalRecordSize += fieldLen;

         header[16] = (byte) fieldLen;
         header[18] = 1;

         file.write(headerOffset, header, 0, 32);
         headerOffset += 32;
      }

      // A carriage return byte ends the descriptor list.
      file.writeByte(headerOffset, '\r');

      // mark the table type as having a memo file
      switch (dbfTableType) {
         // Type 48 marks its memo file with a header flag below instead of the high type bit;
         // others set 0x80, so type 3 with a memo becomes 131.
         case 48:
            break;
         default:
            if (hasMemo) {
               dbfTableType |= 0x80;
            }
            break;
      }

      ByteCodec.clear(header);
      header[0] = (byte) dbfTableType;
      Date d = new Date(System.currentTimeMillis());
      // The last-update date is stored as years since 1900, month and day.
      header[1] = (byte) (DateConverter.getYear(d).intValue() - 1900);
      header[2] = (byte) DateConverter.getMonth(d).intValue();
      header[3] = (byte) DateConverter.getDayOfMonth(d).intValue();

      int dbaseHeaderSize;
      switch (dbfTableType) {
         case 48: // Visual Foxpro
            // 32 bytes per descriptor, including the null-flags one, plus 32 for the header and 1
            // for the terminator; three columns give 129, and type 48 adds 263 more.
            dbaseHeaderSize = (columnsCount << 5) + 263 + 33;
            break;
         default:
            dbaseHeaderSize = (columnsCount << 5) + 33;
            break;
      }

      /* write shared header information */
      ByteCodec.writeLong((short) dbaseHeaderSize, header, 8, 2);
      ByteCodec.writeLong((short) totalRecordSize, header, 10, 2);
      byte flag = 0;
      // For type 48, byte 28 carries the memo flag 0x02 that dropTable tests, and byte 29 carries
      // the code page id.
      switch (dbfTableType) {
         case 48: // Visual Foxpro
            if (hasMemo) {
               flag |= 0x02;
            }
            header[28] = flag;
            header[29] = encodingCode;
            break;
      }
      // Overwrites the zero header reserved at the start now that every total is known.
      file.write(0, header, 0, 32);

      // finish header write
      file.close();

      // Counts the DBF file and, when written, the memo file.
      int fileCount = 1;
      if (hasMemo) {
         fileCount++;
         byte[] memoData = new byte[512];
         FileInfo memoFile;

         // Types 48 and 245 get an FPT file whose header holds the first free block, 512 bytes
         // rounded up to whole blocks, then the block size; with 64-byte blocks the first free
         // block is 8. Other types get a DBT file whose first word is 1.
         switch (dbfTableType) {
            case 48: // Visual Foxpro
            case 245:
               memoFile = dbfTable.getShareTable().getFileInfo().derive("FPT", false);

               ByteCodec.writePointer((512 + memoBlockSize - 1) / memoBlockSize, memoData, 0, 4);
               ByteCodec.writePointer(memoBlockSize, memoData, 4, 4);
               break;
            default:
               memoFile = dbfTable.getShareTable().getFileInfo().derive("DBT", false);
               ByteCodec.writeLong(1, memoData, 0, 4);
               break;
         }

         AbstractStorage memoTableDataFile = FileInfo.openStorage(memoFile, 0, options);
         memoTableDataFile.write(0, memoData);
         memoTableDataFile.close();
      }

      return fileCount;
   }

   /**
    * Drops the reference held for a null row identifier and closes the
    * shared table when no reference remains.
    */
   public void release() throws SQLException {
      releaseRow(null);
   }

   /**
    * Checks the record number, locks that record, positions the cursor on it and lets the
    * ShareTable mark the buffered record deleted; false if positioning fails. The lock is released
    * even when deletion throws.
    */
   public boolean deleteRow(final long records) throws SQLException {
      if (records < 1 || records > shareTable.getRecordCount()) {
         throw new SQLException("Failed to delete because of an invalid record number: " + records + "!",
                                "System errors", SQLState.C_System_Errors);
      }

      final RegionLock region = lockRecord(records);
      try {
         return (go(records)) && shareTable.deleteRecord(records, buffer, getBufferOffset(), getEncoding());
      } finally {
         region.unlock();
      }
   }

   /**
    * Decrements the count kept for rowIdentifier and drops the entry at zero; only when no
    * identifiers remain does it release the shared lock and null the file and caches, after which
    * reads report a closed table. An identifier that was never counted goes straight to that final
    * check.
    */
   protected synchronized void releaseRow(final Object rowIdentifier) throws SQLException {
      if (this.refKeys != null) {
         final int c = this.refKeys.indexOf(rowIdentifier);
         if (c >= 0) {
            final int count = ((Integer) this.refCounts.get(c)).intValue() - 1;
            if (count > 0) {
               this.refCounts.set(c, new Integer(count));
               return;
            }
            this.refKeys.remove(c);
            this.refCounts.remove(c);
         }
      }
      if (this.refKeys != null && this.refKeys.size() > 0) {
         return;
      }
      shareTable.releaseLock(handle);
      shareTable = null;
      buffer = null;
      columns = null;
      valueLoaded = null;
      values = null;
   }

   /**
    * Reads the deletion flag of the current record from buffer, so it is only meaningful after go
    * has loaded a block.
    */
   public boolean deleted() {
      return ShareTable.isDeletedFlag(buffer, getBufferOffset());
   }

   /**
    * Deletes the DBF file with its memo and index files and returns how many were removed. Byte 0
    * of the header gives the table type and byte 28 holds flags: value 1 selects a production
    * index and value 2 a memo file for type 48, as createTable writes them.
    */
   protected static final int dropTable(final DBFTable dbfTable, final int options) throws SQLException {
      if (!dbfTable.getShareTable().getFileInfo().exists()) {
         throw new SQLException("Failed to drop table " + dbfTable.getShareTable().getFileInfo() + " because it doesn't exist.",
                                "Invalid cursor name", SQLState.C_Invalid_Cursor_Name);
      }
      if (!dbfTable.getShareTable().getFileInfo().isFile()) {
         throw new SQLException("Failed to drop table " + dbfTable.getShareTable().getFileInfo() +
                                " because it is a directory, not a file.", "Invalid cursor name", SQLState.C_Invalid_Cursor_Name);
      }

      /* the DBF file */
      final ObjectList allFiles = new BoundedPool(5);
      allFiles.add(dbfTable.getShareTable().getFileInfo());
      AbstractStorage dbfTableFile = FileInfo.openStorage(dbfTable.getShareTable().getFileInfo(), 4, options);
      /* Drop any associated indexes and memo files */
      final short memoProductTag = ByteCodec.toUnsigned(dbfTableFile.readByte(0));
      byte descriptionFieldInfo = dbfTableFile.readByte(28);
      boolean productionMdx = ((descriptionFieldInfo & 1) != 0);
      boolean hasMemo = false;
      int memoType = 0;
      // Type 245 always has a memo of memoType 1 and a production index; type 48 has that memo
      // only with flag 2 set; any other type with the high bit set has a memo of memoType 2.
      switch (memoProductTag) {
         case 245:
            memoType = 1;
            hasMemo = true;
            productionMdx = true;
            break;
         case 48: // Visual Foxpro
            if ((descriptionFieldInfo & 2) != 0) {
               hasMemo = true;
               memoType = 1;
            }
            break;
         default:
            if ((memoProductTag & 0x80) != 0) { // if it has MemoFile
               hasMemo = true;
               memoType = 2;
            }
            break;
      }
      dbfTableFile.close();
      if (hasMemo) {
         DBFMemo.detectMemoType(allFiles, null, dbfTable.getShareTable(), memoType, memoProductTag, options, true);
      }
      DBFIndex.collectIndexFiles(allFiles, dbfTable.getShareTable(), productionMdx, options, true);
      // Deletes in collection order, DBF file first; a file that is missing or can't be deleted
      // throws and stops the loop.
      for (int i = 0; i < allFiles.size(); i++) {
         FileInfo.delete((FileInfo) allFiles.get(i));
      }
      return allFiles.size();
   }

   protected void finalize() throws SQLException {
      release();
   }

   private String getEncoding() {
      return this.encoding;
   }

   /**
    * Returns null rather than throwing for any index outside the column array.
    */
   protected ColumnMetaData getColumnAt(final int column) {
      try {
         return this.columns[column];
      } catch (ArrayIndexOutOfBoundsException x) {
         return null;
      }
   }

   public ColumnMetaData getColumn(final String columnName) throws SQLException {
      return getColumnAt(this.shareTable.columnIndex(columnName));
   }

   protected ShareTable getShareTable() {
      return shareTable;
   }

   // opens the shared table and, when it is opened for this table, sets up the column caches
   private static final synchronized ShareTable openShareTable(final DBFTable table, final FileInfo fileInfo,
                                                               final String encoding, final int columnCacheSize,
                                                               final int options, final int openMode, final int lockTimeout,
                                                               final boolean moreThanOneFilesOpenedWithSameName,
                                                               final boolean openMustSucceed) throws SQLException {
      final ShareTable st = ShareTable.open(fileInfo,options,openMode,lockTimeout);
      if (table != null) {
         // Caches are only built when moreThanOneFilesOpenedWithSameName is true; otherwise
         // columns, buffer and the value caches stay null and reads report a closed table.
         st.reopen(options, moreThanOneFilesOpenedWithSameName,lockTimeout);

         if (moreThanOneFilesOpenedWithSameName) {
            st.upgradeAccess(options);
            st.openIndex(openMustSucceed);

            // the encoding stored in the table itself takes priority
            if (st.getCharset() != null) {
               table.setEncoding(st.getCharset());
            } else {
               table.setEncoding(encoding);
            }

            // A non-positive size keeps the default block size of 8.
            if (columnCacheSize > 0) {
               table.columnCacheSize = columnCacheSize;
            }

            table.columns = new DBFColumn[st.getColumnCount()];
            table.valueLoaded = new boolean[table.columns.length][table.columnCacheSize];
            table.values = new Object[table.columns.length][table.columnCacheSize];
            for (int d = 0; d < table.columns.length; d++) {
               table.columns[d] = st.createColumn(d, table.getName(), table.getAlias(), table,
                                               table.getEncoding());
            }
            // Room for one block: 15-byte records with 8 per block need 120 bytes.
            table.buffer = new byte[st.getRecordSize() * table.columnCacheSize];
         }
      }
      return st;
   }

   /**
    * Normalizes a value to a String: raw bytes are decoded with the table's encoding, other
    * objects use toString and null stays null.
    */
   protected String getStringValue(final DBFColumn column, final int realValueToRead) throws SQLException {
      final Object v = getValue(column, realValueToRead);
      if (v instanceof byte[]) {
         return TextCodec.decodeBytes((byte[]) v, getEncoding());
      } else if (v instanceof String) {
         return (String) v;
      } else if (v == null) {
         return null;
      } else {
         return v.toString();
      }
   }

   public Object getValue(final ColumnMetaData column, final int realValueToRead) throws SQLException {
      return getValue((DBFColumn) column, realValueToRead);
   }

   /**
    * Values are decoded from the current record in buffer at most once per block position, then
    * served from values until go loads another block. A NullPointerException, as after the last
    * release, is reported as a closed table.
    */
   public Object getValue(final DBFColumn dbfColumn, final int realValueToRead) throws SQLException {
      try {
         // A CHAR column read with mode 602 is decoded afresh each time and never stored, so it
         // does not fill the slot that other reads share.
         if (realValueToRead == 602 && dbfColumn.getType() == Types.CHAR) {
            // this read is not cached
            return shareTable.readValue(buffer, getBufferOffset(), dbfColumn, realValueToRead, getEncoding());
         }
         if (!valueLoaded[dbfColumn.getFieldNumber()][blockIndex]) {
            values[dbfColumn.getFieldNumber()][blockIndex] = shareTable.readValue(buffer, getBufferOffset(), dbfColumn,
                                                                          realValueToRead, getEncoding());
            valueLoaded[dbfColumn.getFieldNumber()][blockIndex] = true;
         }
         return values[dbfColumn.getFieldNumber()][blockIndex];
      } catch (final NullPointerException x) {
         x.printStackTrace();
         throw new SQLException("Maybe you are trying to access a closed table.", "System errors", SQLState.C_System_Errors);
      }
   }

   /**
    * Byte offset of the current record in buffer; blockIndex 3 with 15-byte records gives 45.
    */
   private int getBufferOffset() {
      return blockIndex * shareTable.getRecordSize();
   }

   /**
    * Moves to record rowWantedNumber, counted from 1; numbers outside 1 to the record count move
    * before the first or after the last record and return false.
    */
   public boolean go(final long rowWantedNumber) throws SQLException {
      if (rowWantedNumber < 1) {
         goTop();
         return false;
      } else if (rowWantedNumber > shareTable.getRecordCount()) {
         goBottom();
         return false;
      }
      bof = false;
      eof = false;
      // Subtracting blockIndex gives the number of the block's first record, so the range test
      // covers the whole cached block.
      recordNumber -= blockIndex;
      // use the cached block when it holds the wanted record
      if ((rowWantedNumber < recordNumber + blockCount)
          && (recordNumber <= rowWantedNumber)
          && !shareTable.isRecordChanged(rowWantedNumber, blockStamp)) {
         // A block starting at record 10 with 8 records serves records 10 to 17, so going to 15
         // only sets blockIndex to 5; the block is reused only while the ShareTable reports no
         // change to that record since blockStamp.
         blockIndex = (int) (rowWantedNumber - recordNumber);
         recordNumber = rowWantedNumber;
         return true;
      } else {
         try {
            // A new block invalidates every cached value, since the slots are reused for different
            // records.
            for (int i = 0; i < columns.length; i++) {
               for (int row = 0; row < columnCacheSize; row++) {
                  this.valueLoaded[i][row] = false;
               }
            }
            blockIndex = 0;
            recordNumber = rowWantedNumber;
            blockCount = 0;
            // The change count is captured before the read; readRecord returns how many records it
            // placed in buffer from the wanted one on, and zero makes go return false.
            blockStamp = shareTable.getChangeCount();
            this.blockCount = shareTable.readRecord(recordNumber, buffer, lockTimeout);
            return blockCount > 0;
         } catch (final NullPointerException x) {
            throw new SQLException("Maybe you are trying to access a closed table.", "System errors", SQLState.C_System_Errors);
         }
      }
   }

   public void goBottom() {
      // Placing the cursor after the last record with blockCount 0 forces the next go to read from
      // the file; bof is also set when the table is empty.
      recordNumber = getRecordCount() + 1;
      blockIndex = 0;
      blockCount = 0;
      eof = true;
      bof = getRecordCount() == 0;
   }

   public void goTop() {
      // Record number 0 is before the first record; eof is also set when the table is empty.
      recordNumber = 0;
      blockIndex = 0;
      blockCount = 0;
      bof = true;
      eof = getRecordCount() == 0;
   }

   public long insertRow(final Object rowIdentifier, final Object[] insertingRowData) throws SQLException {
      return shareTable.insertRow(rowIdentifier, insertingRowData, getEncoding());
   }

   protected boolean hasColumn(final String columnName) throws SQLException {
      return shareTable.hasColumn(columnName);
   }

   protected boolean hasIndex(final String key) throws SQLException {
      return shareTable.hasTag(key);
   }

   protected RegionLock lockRecord(final long recordOffset) throws SQLException {
      try {
         // A lock failure is rethrown as an access violation that chains the original exception.
         return shareTable.lockRecord(recordOffset,lockTimeout);
      } catch (final SQLException x) {
         final SQLException sqlException2 = new SQLException("Record of " + recordOffset + " in " + getName() +
                                                             " has been locked by another process",
                                                             "Access violation", SQLState.C_Access_Violation);
         sqlException2.setNextException(x);
         throw sqlException2;
      }
   }

   /**
    * Row identifiers holding a reference to this table, with their counts at the same indexes;
    * both lists are created on the first setCurrentRow.
    */
   private ObjectList refKeys = null;
   private ObjectList refCounts = null;
   public long RECNO() {
      return recordNumber;
   }
   /**
    * Adds one reference for rowIdentifier, starting at 1 when new; each releaseRow with the same
    * identifier undoes one call.
    */
   protected synchronized void setCurrentRow(final Object rowIdentifier) {
      if (this.refKeys == null) {
         this.refKeys = new BoundedPool(4);
         this.refCounts = new BoundedPool(4);
      }
      final int c = this.refKeys.indexOf(rowIdentifier);
      if (c < 0) {
         this.refKeys.add(rowIdentifier);
         this.refCounts.add(new Integer(1));
      } else {
         this.refCounts.set(c, new Integer(((Integer) this.refCounts.get(c)).intValue() + 1));
      }
   }
   protected void seek(final ObjectList deletedRecords, final Expression expr) throws SQLException {
      this.shareTable.searchIndex(deletedRecords,expr,getEncoding());
   }

   private void setEncoding(String encoding) {
      this.encoding = encoding;
   }

   /**
    * Same lock, position and unlock sequence as deleteRow, handing the buffered record to the
    * ShareTable to write the new values.
    */
   public boolean updateRow(final Object rowIdentifier, final Object[] values, final long recordWantedNumber, final int options) throws SQLException {
      if (recordWantedNumber < 1 || recordWantedNumber > shareTable.getRecordCount()) {
         throw new SQLException("Failed to update data because of an invalid record number: " + recordWantedNumber +
                                "!", "System errors", SQLState.C_System_Errors);
      }

      final RegionLock region = lockRecord(recordWantedNumber);
      try {
         return (go(recordWantedNumber)) && shareTable.updateRow(rowIdentifier, values, recordWantedNumber,
                                                                 buffer, getBufferOffset(),
                                                                 options, getEncoding());
      } finally {
         region.unlock();
      }
   }

   protected long getDataOffset() throws SQLException {
      return shareTable.getDataOffset();
   }

   public boolean EOF() {
      return eof;
   }

   public boolean BOF() {
      return bof;
   }

   protected int getColumnCount() {
      return shareTable.getColumnCount();
   }

   protected long getRecordCount() {
      return shareTable.getRecordCount();
   }

} // end of class
