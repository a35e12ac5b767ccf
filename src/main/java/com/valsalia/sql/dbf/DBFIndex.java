/*
 * Creates, registers, opens, maintains and drops the index files of a DBF table. createIndex
 * derives an index file name and type from the requested name, mode and extension, then writes an
 * empty file of that type. It records the file name in a side table with one INDEXFILES column and
 * asks the shared table to reindex. open gathers the listed files through collectIndexFiles and
 * builds an instance that reads every file's nodes into nodeSlots and into nodesByKey, keyed by
 * the hash string of each key expression. insert, removeEntry, contains and collectKeys then route
 * row keys and WHERE terms to those nodes until close drops them and closes the handles.
 */
package com.valsalia.sql.dbf;

import com.valsalia.concurrent.AbstractStorage;
import com.valsalia.expr.ColumnExpression;
import com.valsalia.expr.ColumnTypes;
import com.valsalia.expr.Expression;
import com.valsalia.sql.ColumnMetaData;
import com.valsalia.sql.SQLState;
import com.valsalia.text.BoundedPool;
import com.valsalia.text.ByteCodec;
import com.valsalia.text.DateConverter;
import com.valsalia.text.ObjectList;
import com.valsalia.text.TextCodec;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.Date;
import java.util.Hashtable;

public class DBFIndex
{
	/**
	 * Type codes returned by indexTypeOf and passed around as openMode; the ALT and DEFAULT names
	 * reuse the same values, so NDX_TYPE is the only extension-specific code that createIndex
	 * later folds into MDX_TYPE.
	 */
	protected static final int MDX_TYPE = 4;
	protected static final int IDX_TYPE = 1;
	protected static final int NONE_TYPE = 0;

	protected static final int DEFAULT_TYPE = NONE_TYPE;
	protected static final int IDX_TYPE_ALT = IDX_TYPE;
	protected static final int CDX_TYPE = 2;
	protected static final int NDX_TYPE = 3;
	protected static final int MDX_TYPE_ALT = MDX_TYPE;
	protected static final int NTX_TYPE = 5;
	protected static final int OTHER_TYPE = 6;

	/**
	 * Order matters: findIndexFile walks this array front to back for compact tables and back to
	 * front otherwise.
	 */
	private static final String[] INDEX_EXTENSIONS = new String[]
	{
		"CDX", "MDX", "NTX", "NDX", "IDX"
	};

	private static final String INDICES_FOLDER = "INDICES";
	private static final String INDEX_FILES_COLUMN = "INDEXFILES";

	/**
	 * handles[i] is the open storage for files[i]; the two arrays stay parallel and are nulled
	 * together by close.
	 */
	protected AbstractStorage[] handles;
	protected FileInfo[] files;
	/**
	 * Maps ColumnTypes.toHashString of a key expression to the node built for it; a later node
	 * with the same hash string replaces an earlier one.
	 */
	private transient Hashtable nodesByKey = null;
	/**
	 * One slot per file: a Node[] for CDX and MDX style files, a single node for IDX and NTX
	 * nodes, or null when the file produced no usable nodes.
	 */
	private transient Object[] nodeSlots = null;

	/**
	 * Appends name as one new row of the list table at info, creating that table first when info
	 * is not yet a file; returns 1 when the table was created and 0 otherwise, so callers can add
	 * it to their count of files written.
	 */
	private static final int addToIndexFiles(FileInfo info, String name, int blockSize) throws SQLException
	{
		int count = 0;
		DBFTable table;
		ColumnMetaData indexColumn;
		// An existing list table is only reused if it has an INDEXFILES column whose values are
		// Strings; anything else is reported as a data exception rather than written to.
		if (info.isFile()) {
			table = new DBFTable(info,
								 3,
								 blockSize,
								 null,
								 0,
								 true,
								 false);
			indexColumn = table.getColumn(INDEX_FILES_COLUMN);
			if (indexColumn == null) {
				throw new SQLException("Failed to find a " + INDEX_FILES_COLUMN + " column in " + info + ".",
									   "Data exception",
									   SQLState.C_Data_Exception);
			}
			else if (!indexColumn.getClassName().equals("java.lang.String")) {
				throw new SQLException(INDEX_FILES_COLUMN + " column of " + info + " had a error data type.",
									   "Data exception",
									   SQLState.C_Data_Exception);
			}
		}
		else {
			// the index list table doesn't exist yet, so create it with a single character column
			Object spec[] = new Object[5];
			spec[0] = INDEX_FILES_COLUMN;
			spec[1] = new Integer(java.sql.Types.CHAR);
			spec[2] = new Integer(50);
			// Column spec for createTable: slot 0 name, slot 1 SQL type, slot 2 width, so the list
			// holds names up to 50 characters; the remaining slots stay null.
			ObjectList list = new BoundedPool(1);
			list.add(spec);
			DBFTable tmp = new DBFTable(info,
										1,
										blockSize,
										null,
										0,
										false,
										false);
			DBFTable.createTable(tmp, list, (short) 48, (short) 64, blockSize, null);
			// The temporary handle used to create the file is released before the table is
			// reopened with the same options as the existing-file branch, so both branches reach
			// insertRow through the same kind of handle.
			tmp.release();
			tmp = null;
			table = new DBFTable(info,
								 3,
								 blockSize,
								 null,
								 0,
								 true,
								 false);
			indexColumn = table.getColumn(INDEX_FILES_COLUMN);
			count += 1;
		}
		int[] ids = new int[1];
		String[] values = new String[1];
		ids[0] = indexColumn.getFieldNumber();
		values[0] = name;
		table.insertRow(ids, values);
		table.release();
		table = null;
		return count;
	}

	/**
	 * Wraps a single already-open storage without reading any nodes, leaving nodesByKey and
	 * nodeSlots null; writeCompoundCdx uses it only to give a CDXHeader an owner while the tag
	 * directory is written.
	 */
	private DBFIndex(FileInfo info, AbstractStorage handle) {
		this.files = new FileInfo[1];
		this.handles = new AbstractStorage[this.files.length];
		this.files[0] = info;
		this.handles[0] = handle;
	}

	/**
	 * Opens each file in turn, picks a reader from its extension, and binds every node's key and
	 * offset expressions to the table before registering it; a node whose binding throws is
	 * printed and left out of nodesByKey but still stays in nodeSlots.
	 */
	protected DBFIndex(ShareTable table,
					   FileInfo[] files,
					   int blockSize,
					   int access,
					   String encoding) throws SQLException
	{
		this.files = files;
		this.handles = new AbstractStorage[files.length];
		nodesByKey = new Hashtable(20);
		this.nodeSlots = new Object[files.length];
		ObjectList headers = new BoundedPool(10);
		ObjectList temps = new BoundedPool(10);
		for (int i = 0; i < files.length; i++) {
			this.handles[i] = FileInfo.openStorage(files[i], blockSize, access);
			Node[] all = null;
			// CDX and IDX share one reader and MDX and NDX share another; an extension of any
			// other type leaves all null, so that file's slot ends up null while its handle stays
			// open.
			int indexType = indexTypeOf(files[i]);
			switch (indexType) {
				case CDX_TYPE:
				case IDX_TYPE:
					all = CDXHeader.createNodes(this, i, encoding);
					break;
				case MDX_TYPE:
				case NDX_TYPE:
					all = MDXHeader.readTags(this, i, encoding);
					break;
				case NTX_TYPE:
					all = NTXHeader.createNodes(this, i, encoding);
			}
			if (all != null && all.length != 0) {
				// compound files keep all their tags, single-key files keep their only node
				if (all[0] instanceof CDXNode || all[0] instanceof MDXNode) {
					this.nodeSlots[i] = all;
				}
				else if (all[0] instanceof IDXNode || all[0] instanceof NTXNode) {
					this.nodeSlots[i] = all[0];
				}
				else {
					this.nodeSlots[i] = null;
				}
				for (int j = 0; j < all.length; j++) {
					try {
						Object keyFile = all[j].getKeyExpression();
						table.bindExpressions(keyFile,
								all[j].getOffset(),
								all[j],
								table.getCharset()
							   );
						// The lookup key is the hash string of the bound key expression, which is
						// what contains and collectKeys are later given.
						nodesByKey.put(ColumnTypes.toHashString(keyFile), all[j]);
					}
					catch (Exception e) {
						System.out.println(e.toString());
					}
				}
			}
			else {
				this.nodeSlots[i] = null;
			}
		}
	}

	/**
	 * Calling close twice is harmless because handles is checked for null before the loop.
	 */
	protected synchronized void close() throws SQLException
	{
		nodesByKey = null;
		nodeSlots = null;

		if (handles != null) {
			for (int i = 0; i < handles.length; i++) {
				if (handles[i] != null) {
					handles[i].close();
					handles[i] = null;
				}
			}
			handles = null;
			files = null;
		}
	}

	/**
	 * Returns the number of files written: 1 for the index itself plus 1 more when the INDICES
	 * list table had to be created. keyList entries are Object[] with the key expression at 0, a
	 * Boolean or other marker at 1, a third value at 2 and a FOR condition at 3; indexNameList
	 * entries are a String name or an Object[] of name and Integer key length.
	 */
	protected static final int createIndex(DBFTable table, boolean compact,
										   int openMode, String indexExt,
										   String indexName, boolean uniqueness,
										   ObjectList indexNameList,
										   ObjectList keyList,
										   int blockSize,
										   String encoding) throws SQLException
	{
		// Every tag name needs exactly one key expression, so the lists must be the same size
		// before any file is touched.
		if (indexNameList.size() != keyList.size()) {
			if (indexNameList.size() > keyList.size()) {
				throw new SQLException("Create Index Grammar Error: indexName list must correspond to index expression list"
									   + ", but you had missed " + (indexNameList.size() - keyList.size())
									   + " index expression.",
									   "Data exception",
									   SQLState.C_Data_Exception);
			}
			else if (indexNameList.size() < keyList.size()) {
				throw new SQLException("Create Index Grammar Error: indexName list must correspond to index expression list"
									   + ", but you had missed " + (keyList.size() - indexNameList.size())
									   + " indexName.",
									   "Data exception",
									   SQLState.C_Data_Exception);
			}

		}

		// Without an explicit file name, one tag names the file after itself and several tags
		// produce a compound file named after the table, CDX unless MDX was requested.
		if (indexName == null) {
			if (indexNameList.size() == 1) {
				if (indexNameList.get(0) instanceof String) {
					indexName = (String) indexNameList.get(0);
				}
				else {
					indexName = (String) (((Object[]) indexNameList.get(0))[0]);
				}
				// A name counts as having an extension only when its fourth character from the end
				// is a dot, e.g. "ORDERS.CDX" (dot at index 6 of 10); a name such as "ORDERS" gets
				// an extension chosen from openMode.
				if (indexName.length() < 5 || indexName.charAt(indexName.length() - 4) != '.') {
					// NONE_TYPE becomes OTHER_TYPE so that the check after the file name is
					// resolved takes the type from the file's extension.
					if (openMode == NONE_TYPE) {
						openMode = OTHER_TYPE;
					}
					else if (openMode == MDX_TYPE) {
						indexName = table.getName() + ".MDX";
					}
					else if (openMode == NTX_TYPE) {
						indexName = table.getName() + ".NTX";
					}
					else if (openMode == OTHER_TYPE) {
						indexName += indexExt;
					}
					else {
						indexName += ".IDX";
						openMode = IDX_TYPE;
					}
				}
			}
			else {
				if (openMode == MDX_TYPE) {
					indexName = table.getName() + ".MDX";
				}
				else {
					indexName = table.getName() + ".CDX";
					openMode = CDX_TYPE;
				}
			}

		}
		else {
			if (indexName.length() < 5 || indexName.charAt(indexName.length() - 4) != '.') {
				if (openMode == NONE_TYPE) {
					openMode = OTHER_TYPE;
				}
				else if (openMode == MDX_TYPE) {
					indexName = table.getName() + ".MDX";
				}
				else if (openMode == NTX_TYPE) {
					indexName = table.getName() + ".NTX";
				}
				else if (openMode == OTHER_TYPE) {
					indexName += indexExt;
				}
				else {
					// With an explicit name but no extension and no specific mode, one tag gives
					// an IDX file and several give a CDX file.
					if(indexNameList.size() == 1){
						indexName += ".IDX";
						openMode = IDX_TYPE;
					}else{
						indexName += ".CDX";
						openMode = CDX_TYPE;
					}
				}
			}

		}

		ShareTable shareTable = table.getShareTable();
		FileInfo indexFile = shareTable.getFileInfo().resolve(indexName);
		if (indexFile.exists()) {
			throw new SQLException("Failed to create index " + indexFile + " because it exists.",
								   "Index already exists",
								   SQLState.C_Index_Already_Exists);
		}
		// A recognised extension on the resolved file overrides openMode; for example "A.NDX" maps
		// to NDX_TYPE and is then written through the MDX writer.
		if (openMode == OTHER_TYPE || indexTypeOf(indexFile) != NONE_TYPE) {
			openMode = indexTypeOf(indexFile);
			if (openMode == NDX_TYPE) {
				openMode = MDX_TYPE;
			}
		}

		try {
			int keyLength[] = new int[keyList.size()];
			int scale = 0;
			// Key widths are fixed before writing: an Object[] tag name supplies its own length,
			// otherwise the expression is bound and sized by its SQL type. Character keys return 0
			// from keyLength and fall back to the expression's display size, and NTX numeric
			// columns take the column's size and scale.
			for (int i = 0; i < keyLength.length; i++) {
				Object indexN = indexNameList.get(i);
				Object[] keys = (Object[]) keyList.get(i);
				if (indexN instanceof Object[]) {
					keyLength[i] = ( (Integer) ( (Object[]) indexN)[1]).intValue();
				}
				else {
					shareTable.bindExpressions(keys[0],
								 keys[3],
								 null,
								 shareTable.getCharset()
								);
					keyLength[i] = keyLength(ColumnTypes.typeOf(keys[0]), openMode);
					if (openMode == NTX_TYPE) {
						ColumnMetaData column = resolveColumn(keys[0]);
						if (column != null && column.getType() == java.sql.Types.NUMERIC) {
							keyLength[i] = column.getSize();
							scale = column.getScale();
						}
					}
					if (keyLength[i] == 0) {
						keyLength[i] = ColumnTypes.getDisplaySize(keys[0],
							602);
					}
				}
				// Widths above 100 bytes are rejected for every format before any file is created.
				if (keyLength[i] > 100) {
					throw new SQLException("the length of " + keys[0] + " expression is " + keyLength[i]
										   + " and beyond 100 bytes limitation.",
										   "Data exception",
										   SQLState.C_Data_Exception);
				}
			}
			int added = 1;
			// The first matching branch decides the writer, so an NTX or MDX mode always writes a
			// single file of that kind, and any other mode with several tags writes a compound
			// CDX.
			if (openMode == NTX_TYPE) {
				writeNtxFile(indexFile, table.getName(), keyLength[0], scale, uniqueness, (Object[]) keyList.get(0), blockSize, encoding);
			}
			else if (openMode == MDX_TYPE) {
				writeMdxFile(indexFile, table.getName(), keyLength, uniqueness, indexNameList, keyList, blockSize, encoding);
			}
			else if (openMode == CDX_TYPE || indexNameList.size() > 1) {
				writeCompoundCdx(indexFile, keyLength, uniqueness, indexNameList, keyList, blockSize, encoding);
			}
			else if (compact) {
				writeSingleCdx(indexFile, keyLength[0], uniqueness, (Object[]) keyList.get(0), blockSize, encoding);
			}
			else {
				writeNdxFile(indexFile, keyLength[0], uniqueness, (Object[]) keyList.get(0), blockSize, encoding);
			}
			// Only a CDX mode sets this bit; dropIndex clears it again once the table's own .CDX
			// file is gone.
			if (openMode == CDX_TYPE) {
				// bit 0 of table header byte 28 flags the compound index
				byte licode = shareTable.getStorage().readByte(0x1c);
				if ( (licode & 1) == 0) {
					shareTable.getStorage().writeByte(0x1c, licode | 0x1);
				}
			}
			// The file is registered and then handed to reindex as a one-element array, so the new
			// empty index is filled from the existing rows.
			added += addToIndexFiles(shareTable.getFileInfo().derive(INDICES_FOLDER, true), indexName, blockSize);
			FileInfo[] files = new FileInfo[1];
			files[0] = indexFile;
			shareTable.reindex(files, blockSize, encoding);
			return added;
		}
		catch (IOException e) {
			throw new SQLException(e.toString(),
								   "System errors",
								   SQLState.C_System_Errors);
		}
	}

	/**
	 * Writes a tag directory header at offset 0 and one 1536-byte region per tag, then stores each
	 * tag name in the directory pointing at its region. With two tags the regions start at 1536
	 * and 3072, and each region's root pointer is set 1024 bytes further, at 2560 and 4096.
	 */
	private static final void writeCompoundCdx(FileInfo info, int[] keyLength, boolean uniqueness,
											   ObjectList indexNameList, ObjectList keyList,
											   int blockSize,
											   String encoding) throws IOException, SQLException
	{
		AbstractStorage file = FileInfo.openStorage(info, 0, blockSize);
		long offset = 0;
		long newOffset = 1024L;
		// tag directory header first, then one header per tag
		writeIndexHeader(file, offset, newOffset, 10, uniqueness, null, encoding);

		int offsets[] = new int[keyLength.length];
		for (int i = 0; i < keyLength.length; i++) {
			offset += 1536L;
			newOffset = offset + 1024L;
			offsets[i] = (int) offset;
			Object[] k = (Object[]) keyList.get(i);
			writeIndexHeader(file, offset, newOffset, keyLength[i], uniqueness, k, encoding);
		}

		// The directory root reads from offset 0 of the same storage, so its inserted keys land in
		// the header written just above.
		CDXNode root = new CDXNode(new CDXHeader(new DBFIndex(info, file),
											  0, 0L, null, encoding));
		byte[] oneKey = new byte[10];
		byte[] onePage[] = new byte[2][];
		for (int i = 0; i < keyLength.length; i++) {
			Object indexName = indexNameList.get(i);
			byte[] tagName;
			if (indexName instanceof String) {
				tagName = TextCodec.getBytesWithCharset( ( (String) indexName).toUpperCase(), encoding);
			}
			else {
				tagName = TextCodec.getBytesWithCharset( ( (String) ( (Object[]) indexName)[0]).toUpperCase(), encoding);
			}
			// Tag names are upper-cased and cut or zero-padded to exactly 10 bytes, the key width
			// given to the directory header; "ORDERDATE_X" keeps only "ORDERDATE_".
			int minLength = (tagName.length > oneKey.length) ? oneKey.length : tagName.length;
			int j = 0;
			for (j = 0; j < minLength; j++) {
				oneKey[j] = tagName[j];
			}
			for (j = minLength; j < oneKey.length; j++) {
				oneKey[j] = 0;
			}
			// Both halves of the pair passed to insertKey are the same 10-byte name buffer.
			onePage[0] = onePage[1] = oneKey;
			root.insertKey(onePage, offsets[i]);
		}
		root.flush();
		file.close();
	}

	/**
	 * Builds a 1024-byte header followed by an empty page header and writes both at offset. A null
	 * keyInfo writes the tag-directory variant; otherwise byte 14 collects flags from the tag's
	 * position, uniqueness and keyInfo slots 1 and 3.
	 */
	private static final void writeIndexHeader(AbstractStorage file,
											   long offset, long newOffset,
											   int keyLength, boolean uniqueness,
											   Object[] keyInfo, String encoding) throws IOException, SQLException
	{
		byte[] indexHeader = new byte[1024];
		// Bytes 0 to 3 hold newOffset, the position the caller reserves for this tag's first page;
		// bytes 12 and 13 hold the key width.
		ByteCodec.writeLong(newOffset, indexHeader, 0, 4);
		ByteCodec.writeLong( (int) 0, indexHeader, 4, 4);
		ByteCodec.writeLong( (int) 0, indexHeader, 8, 4);
		ByteCodec.writeLong(keyLength, indexHeader, 12, 2);
		if (keyInfo == null) {
			indexHeader[14] = (byte) 0xe0;
			indexHeader[15] = 1;
			indexHeader[504] = 0x1;
			indexHeader[506] = 0x1;
			indexHeader[510] = 0x1;
		}
		else {
			indexHeader[14] = (byte) 0x20;
			if (offset != 0) {
				indexHeader[14] |= 0x40;
			}
			if (uniqueness) {
				indexHeader[14] |= 0x1;
			}
			if (keyInfo[1] != null) {
				if (keyInfo[1] instanceof Boolean
					&& ( (Boolean) keyInfo[1]).booleanValue()) {
					indexHeader[14] |= 0x1;
				}
				else {
					indexHeader[14] |= 0x4;
				}
			}
			if (keyInfo[3] != null) {
				indexHeader[14] |= 0x8;
			}
			indexHeader[15] = 1;
			ByteCodec.copyBytes(TextCodec.getBytesWithCharset("MACHINE", encoding), 0, indexHeader, 0x1ee, 7);
			if (keyInfo[2] != null) {
				indexHeader[0x1f6] |= 1;
			}
			// The key expression starts at 0x200 and its length plus one goes to 0x1fe; a FOR
			// expression follows it immediately, so the two together must fit in 511 bytes. A
			// 10-byte key expression gives foffset 11 and allows a FOR expression of up to 500
			// bytes.
			byte[] expression = TextCodec.getBytesWithCharset(keyInfo[0].toString(), encoding);
			if (expression.length > 511) {
				throw new SQLException("the length of " + keyInfo[0] + " expression is over 511 bytes limitation."
									   ,
									   "Data exception",
									   SQLState.C_Data_Exception);
			}
			int foffset = expression.length + 1;
			ByteCodec.writeLong(foffset, indexHeader, 0x1fe, 2);
			ByteCodec.copyBytes(expression, 0, indexHeader, 0x200, expression.length);
			if (keyInfo[3] != null) {
				byte[] forExpr = TextCodec.getBytesWithCharset(keyInfo[3].toString(), encoding);
				if (forExpr.length > 511 - foffset) {
					throw new SQLException("the length of " + keyInfo[0] + " for " + keyInfo[3] +
										   " expression is over 510 bytes limitation.",
										   "Data exception",
										   SQLState.C_Data_Exception);
				}
				ByteCodec.copyBytes(forExpr, 0, indexHeader, 0x200 + foffset, forExpr.length);
				ByteCodec.writeLong(forExpr.length + 1, indexHeader, 0x1fa, 2);
			}
			else {
				// Without a FOR expression its recorded length is 1, matching the length-plus-one
				// rule used for stored FOR expressions.
				ByteCodec.writeLong(1, indexHeader, 0x1fa, 2);
			}
		}
		// Wider keys get a level value of 4 in the page header and narrower ones 3, depending on
		// the bit length CDXNode derives from the key width.
		int pageLength = CDXNode.bitLength(keyLength);
		int level = (pageLength > 4) ? 4 : 3;
		byte[] header = CDXNode.buildPageHeader(3,
												0,
												0x1e8,
												4294967295L,
												4294967295L,
												pageLength,
												level);
		file.writeTwoBuffers(offset, indexHeader, header);
	}

	/**
	 * A single-tag compact file is just one tag header at offset 0 whose root page is reserved at
	 * 1024.
	 */
	private static final void writeSingleCdx(FileInfo info, int keyLength, boolean uniqueness, Object[] expression, int blockSize,
											 String encoding) throws IOException, SQLException
	{
		AbstractStorage file = FileInfo.openStorage(info, 0, blockSize);
		writeIndexHeader(file, 0, 1024L, keyLength, uniqueness, expression, encoding);
		file.close();
	}

	/**
	 * Lays the file out in 512-byte blocks: a file header block, a tag table starting at byte 32
	 * with one 32-byte entry per tag, and for each tag a two-block header followed later by a
	 * two-block empty data area. With two tags the headers take blocks 4 to 7, the data areas
	 * blocks 8 to 11, and the file header records 12 as the next free block.
	 */
	private static final void writeMdxFile(FileInfo info, String tableName, int[] keyLength, boolean uniqueness,
										   ObjectList indexNameList, ObjectList keyList, int blockSize,
										   String encoding) throws IOException, SQLException
	{
		byte[] indexHeader = new byte[512];
		indexHeader[0] = (byte) 0x2;
		Date today = new Date(System.currentTimeMillis());
		// Bytes 1 to 3 hold the current date as year modulo 100 plus 100, month and day, so a year
		// ending in 07 is stored as 107; the tag table copies the same three bytes at 44 to 46.
		ByteCodec.writeLong(DateConverter.getYear(today).intValue() % 100 + 100, indexHeader, 1, 1);
		ByteCodec.writeLong(DateConverter.getMonth(today), indexHeader, 2, 1);
		ByteCodec.writeLong(DateConverter.getDayOfMonth(today), indexHeader, 3, 1);
		byte[] name = TextCodec.getBytesWithCharset(tableName, encoding);
		// The table name is truncated to 16 bytes, the space left before the block length at byte
		// 20.
		ByteCodec.copyBytes(name, 0, indexHeader, 4, name.length > 16 ? 16 : name.length);
		int blockLength = 512;
		ByteCodec.writeLong(blockLength, indexHeader, 20, 2);

		int keyCount = keyList.size();
		int tagInfoLength = 32;
		int tagBits = 2;
		ByteCodec.writeLong(blockLength * tagBits, indexHeader, 22, 2);
		indexHeader[25] = 0x30;
		ByteCodec.writeLong(tagInfoLength, indexHeader, 26, 2);
		ByteCodec.writeLong(keyCount, indexHeader, 28, 2);
		// 4 + keyCount * (2 + tagBits) is the first block past all tag headers and data areas,
		// since each tag uses two header blocks and tagBits data blocks.
		ByteCodec.writeLong(4 + keyCount * (2 + tagBits), indexHeader, 32, 4);
		indexHeader[32 + 12] = indexHeader[1];
		indexHeader[32 + 13] = indexHeader[2];
		indexHeader[32 + 14] = indexHeader[3];

		AbstractStorage file = FileInfo.openStorage(info, 0, blockSize);
		long offset = 0;
		file.write(offset, indexHeader);
		// The buffer is reused for the tag table, whose first 32 bytes stay zero apart from byte
		// 17.
		ByteCodec.clear(indexHeader);

		indexHeader[17] = 1;
		int tagStart = tagInfoLength;
		int st = 4;
		int dataStart = st + keyLength.length * 2;
		byte fieldType;
		int fieldLength;
		for (int i = 0; i < keyLength.length; i++) {
			// A full tag table block is flushed and a fresh one started at the next 512-byte
			// offset; the first block holds 15 entries after its 32-byte lead-in.
			if (tagStart >= indexHeader.length) {
				offset += indexHeader.length;
				file.write(offset, indexHeader);
				ByteCodec.clear(indexHeader);
				tagStart = 0;
			}
			// st is the tag's header block number; it and dataStart advance by 2 per tag because
			// each header and each data area is 1024 bytes, two blocks.
			ByteCodec.writeLong(st, indexHeader, tagStart, 4);
			Object indexName = indexNameList.get(i);
			byte[] tagName;
			if (indexName instanceof String) {
				tagName = TextCodec.getBytesWithCharset( ( (String) indexName).toUpperCase(), encoding);
			}
			else {
				tagName = TextCodec.getBytesWithCharset( ( (String) ( (Object[]) indexName)[0]).toUpperCase(), encoding);
			}
			ByteCodec.copyBytes(tagName, 0, indexHeader, tagStart + 4, tagName.length > 11 ? 11 : tagName.length);
			int fieldNum = ColumnTypes.typeOf(((Object[])keyList.get(i))[0]);
			switch(fieldNum){
				case java.sql.Types.LONGVARCHAR:
				case java.sql.Types.VARCHAR:
				case java.sql.Types.CHAR:
					// Byte 15 of the entry is 16 for character keys and 0 for all other types.
					indexHeader[tagStart + 15] = (byte)16;
					break;
				default:
					indexHeader[tagStart + 15] = (byte)0;
			}

			// Key types map to 'C' with the tag's key width, 'D' with 8 bytes, or 'N' with 8
			// bytes; types not listed keep the 'C' and 10-byte defaults.
			indexHeader[tagStart+ 19] = (byte)2;
			fieldType = (byte) 'C';
			fieldLength = 10;
			switch (fieldNum) {
				case java.sql.Types.LONGVARCHAR:
				case java.sql.Types.VARCHAR:
				case java.sql.Types.CHAR:
					fieldType = (byte) 'C';
					if (indexName instanceof String) {
						fieldLength = keyLength[i];
					}
					else {
						fieldLength = ( (Integer) ( (Object[]) indexName)[1]).intValue();
					}
					break;
				case java.sql.Types.DATE:
				case java.sql.Types.TIME:
				case java.sql.Types.TIMESTAMP:
					fieldType = (byte) 'D';
					fieldLength = 8;
					break;
				case java.sql.Types.BIGINT:
				case java.sql.Types.TINYINT:
				case java.sql.Types.NUMERIC:
				case java.sql.Types.DECIMAL:
				case java.sql.Types.SMALLINT:
				case java.sql.Types.INTEGER:
				case java.sql.Types.FLOAT:
				case java.sql.Types.REAL:
				case java.sql.Types.DOUBLE:
					fieldType = (byte) 'N';
					fieldLength = 8; // MDXHeader reads every N key as an 8-byte double
			}
			indexHeader[tagStart + 20] = fieldType;
			tagStart += 32;
			writeTagEntry(file, st, dataStart, tagBits, blockLength, fieldType, fieldLength, uniqueness, (Object[]) keyList.get(i), true, encoding);
			st += 2;
			dataStart += tagBits;
		}

		// The last, possibly partial, tag table block is written, then zero blocks are written
		// until offset passes 1024. With one table block that writes blocks at 512, 1024 and 1536,
		// so the file reaches at least 2048 bytes before any tag header is added.
		offset += indexHeader.length;
		file.write(offset, indexHeader);
		ByteCodec.clear(indexHeader);
		while (offset <= 1024L) {
			offset += 512;
			file.write(offset, indexHeader);
		}

		file.close();
	}

	/**
	 * Writes the 1024-byte tag header at block start and a zeroed data area at block st. The
	 * header records the data block, flags, key type and width, entries per page and entry length,
	 * then the key expression at 24 and an optional FOR expression at 0x2fa.
	 */
	private static final void writeTagEntry(AbstractStorage file, int start, int st, int tagBits, int blockLength,
											byte fieldType, int fieldLength, boolean uniqueness, Object[] expression,
											boolean hasFor, String encoding) throws SQLException
	{
		byte[] t = new byte[blockLength * 2];
		ByteCodec.writeLong(st, t, 0, 4);
		t[8] |= 0x10;
		if (uniqueness) {
			t[8] |= 0x40;
		}
		// Slot 1 may only be Boolean true, which marks the tag unique; any other non-null value
		// means a primary key and is refused here, so an MDX or NDX request with one fails before
		// its header block is written.
		if (expression[1] != null) {
			if (expression[1] instanceof Boolean
				&& ( (Boolean) expression[1]).booleanValue()) {
				t[8] |= 0x40;
			}
			else {
				throw new SQLException("MDX and NDX index files can't support PRIMARY KEY",
									   "Syntax error or access violation",
									   SQLState.C_Syntax_Error);
			}
		}
		if (expression[2] != null) {
			t[8] |= 0x8;
		}
		t[9] |= fieldType;
		// Widths above 100 are capped; createIndex already rejects them, so this only affects
		// direct callers.
		if (fieldLength > 100) {
			fieldLength = 100;
		}
		ByteCodec.writeLong(fieldLength, t, 12, 2);
		// key entry length rounded up to a multiple of four
		int nodeLength = fieldLength / 4 * 4;
		if (nodeLength != fieldLength) {
			nodeLength += 4;
		}
		if (hasFor) {
			nodeLength += 4;
		}
		else {
			nodeLength += 8;
		}
		ByteCodec.writeLong((blockLength * tagBits - 8) / nodeLength, t, 14, 2);
		ByteCodec.writeLong(nodeLength, t, 18, 2);
		if (uniqueness) {
			t[0x17] |= 0x40;
		}
		if (expression[1] != null) {
			if (expression[1] instanceof Boolean
				&& ( (Boolean) expression[1]).booleanValue()) {
				t[0x17] |= 0x40;
			}
			else {
				throw new SQLException("MDX and NDX index files can't support PRIMARY KEY",
									   "Syntax error or access violation",
									   SQLState.C_Syntax_Error);
			}
		}
		byte[] bytes = TextCodec.getBytesWithCharset(expression[0].toString(), encoding);
		if (bytes.length > 220) {
			throw new SQLException("the length of " + expression[0]
								   + " expression is over 220 bytes limitation.",
								   "Data exception",
								   SQLState.C_Data_Exception);
		}
		ByteCodec.copyBytes(bytes, 0, t, 24, bytes.length);
		if (expression[3] != null) {
			bytes = TextCodec.getBytesWithCharset(expression[3].toString(), encoding);
			if (bytes.length > 262) {
				throw new SQLException("the length of " + expression[0] + " for " + expression[3]
									   + " expression is over 262 bytes limitation.",
									   "Data exception", SQLState.C_Data_Exception);
			}
			t[0xf5] = (byte) 1;
			t[0xf6] = (byte) 1;
			ByteCodec.copyBytes(bytes, 0, t, 0x2fa, bytes.length);
		}
		// Block numbers are turned into byte offsets by multiplying by blockLength, so block 4
		// lands at byte 2048.
		file.write(start * blockLength, t);
		if (tagBits == 2) {
			ByteCodec.clear(t);
		}
		else {
			t = new byte[blockLength * tagBits];
		}
		file.write(st * blockLength, t);
	}

	/**
	 * Writes a 1024-byte header and one empty first page at 1024. The header holds the root
	 * position, the entry size (key width plus 8), the key width, the decimal count, the maximum
	 * and half entry counts per page, the key expression at 22 and the unique flag at 278.
	 */
	private static final void writeNtxFile(FileInfo info, String tableName, int keyLength,
										   int decimal, boolean uniqueness,
										   Object[] keyInfo, int blockSize,
										   String encoding) throws IOException, SQLException
	{
		byte[] indexHeader = new byte[1024];
		indexHeader[0] = (byte) 0x6;
		indexHeader[2] = (byte) 0x8;
		ByteCodec.writeLong(1024, indexHeader, 4, 4);
		ByteCodec.writeLong(keyLength + 8, indexHeader, 12, 2);
		ByteCodec.writeLong(keyLength, indexHeader, 14, 2);
		ByteCodec.writeLong(decimal, indexHeader, 16, 2);
		// half of the keys that fit into one page
		int l = 1022 / (2 + keyLength + 8) - 1 >> 1;
		l = (l << 1);
		ByteCodec.writeLong(l, indexHeader, 18, 2);
		ByteCodec.writeLong(l >> 1, indexHeader, 20, 2);
		byte[] expression = TextCodec.getBytesWithCharset(keyInfo[0].toString(), encoding);
		if (expression.length > 256) {
			throw new SQLException("the length of " + keyInfo[0] + " expression is over 256 bytes limitation.",
								   "Data exception",
								   SQLState.C_Data_Exception);
		}
		ByteCodec.copyBytes(expression, 0, indexHeader, 22, expression.length);
		// An explicit uniqueness request sets the flag without looking at slot 1; otherwise slot 1
		// must be Boolean true, and any other non-null value is refused.
		if (uniqueness) {
			indexHeader[278] = (byte) 1;
		}
		else if (keyInfo[1] != null) {
			if (keyInfo[1] instanceof Boolean
				&& ( (Boolean) keyInfo[1]).booleanValue()) {
				indexHeader[278] = (byte) 1;
			}
			else {
				throw new SQLException("NTX index files can't support PRIMARY KEY",
									   "Syntax error or access violation",
									   SQLState.C_Syntax_Error);
			}
		}
		AbstractStorage file = FileInfo.openStorage(info, 0, blockSize);
		file.write(0L, indexHeader);
		ByteCodec.clear(indexHeader);
		byte[] b = NTXNode.makeBlock(l, keyLength);
		file.write(indexHeader.length, b);
		file.close();
	}

	/**
	 * Writes a 512-byte header followed by an empty page header at offset 0. Byte 14 gets the
	 * unique, slot-1 and FOR flags; the key expression goes at 16 and the FOR expression at 0xec.
	 * Both are limited to 220 bytes, and a full-length key expression ends exactly at 0xec (16 +
	 * 220 = 236).
	 */
	private static final void writeNdxFile(FileInfo info, int keyLength, boolean uniqueness, Object[] expression,
										   int blockSize,
										   String encoding) throws IOException, SQLException
	{
		byte[] indexHeader = new byte[512];
		ByteCodec.writeLong(512, indexHeader, 0, 4);
		ByteCodec.writeLong(-1, indexHeader, 4, 4);
		ByteCodec.writeLong(1024, indexHeader, 8, 4);
		ByteCodec.writeLong(keyLength, indexHeader, 12, 2);
		if (uniqueness) {
			indexHeader[14] |= 0x1;
		}
		if (expression[1] != null) {
			if (expression[1] instanceof Boolean
				&& ( (Boolean) expression[1]).booleanValue()) {
				indexHeader[14] |= 0x1;
			}
			else {
				indexHeader[14] |= 0x4;
			}
		}
		if (expression[3] != null) {
			indexHeader[14] |= 0x8;
		}
		indexHeader[15] = 1;
		byte[] bytes = TextCodec.getBytesWithCharset(expression[0].toString(), encoding);
		if (bytes.length > 220) {
			throw new SQLException("the length of " + expression[0]
								   + " expression is over 220 bytes limitation.",
								   "Data exception",
								   SQLState.C_Data_Exception);
		}
		ByteCodec.copyBytes(bytes, 0, indexHeader, 16, bytes.length);
		if (expression[3] != null) {
			bytes = TextCodec.getBytesWithCharset(expression[3].toString(), encoding);
			if (bytes.length > 220) {
				throw new SQLException("the length of " + expression[3]
									   + " expression is over 220 bytes limitation.",
									   "Data exception",
									   SQLState.C_Data_Exception);
			}
			ByteCodec.copyBytes(bytes, 0, indexHeader, 0xec, bytes.length);
		}
		AbstractStorage file = FileInfo.openStorage(info, 0, blockSize);
		byte[] header = CDXNode.buildHeader(3,
											0,
											4294967295L,
											4294967295L);
		file.writeTwoBuffers(0L, indexHeader, header);
		file.close();
	}

	/**
	 * keyValue must be a Node from this index. When the node carries a FOR condition, rows for
	 * which it evaluates false are skipped and false is returned; otherwise the key is evaluated
	 * for this row, deleted and the node flushed, so the change is written before the lock is
	 * released.
	 */
	protected synchronized boolean removeEntry(Object keyValue, long row, String encoding) throws SQLException
	{
		Node node = (Node) keyValue;
		Object recno = node.getOffset();
		if (recno != null
			&& ! ( (Boolean) ColumnTypes.evaluate(recno, 602, encoding)).booleanValue()) {
			return false;
		}

		boolean result = node.deleteKey(ColumnTypes.evaluate(node.getKeyExpression(), 602, encoding),
							  (int) row,
							  encoding);
		node.flush();
		return result;
	}

	/**
	 * Deletes the named index file, or with no name every listed file plus the list table itself,
	 * then clears the compound flag when the table's own .CDX is gone and prunes list entries
	 * whose files no longer exist. Returns the number of files deleted.
	 */
	protected static final int dropIndex(DBFTable table, String indexName,
										 ObjectList badList,
										 int blockSize) throws SQLException
	{
		ShareTable shareTable = table.getShareTable();
		// table type byte and the compound index flag in header byte 28
		short version = ByteCodec.toUnsigned(shareTable.getStorage().readByte(0L));
		boolean compact = (shareTable.getStorage().readByte(0x1c) & 0x1) != 0;
		switch (version) {
			case 48:
				break;
			case 245:
				compact = true;
		}

		ObjectList indexFiles = new BoundedPool(5);
		if (indexName == null) {
			if (badList == null) {
				// With force set, collectIndexFiles also puts the list table into indexFiles, so
				// dropping everything removes the list along with the index files.
				collectIndexFiles(indexFiles, shareTable, compact, blockSize, true);
			}
			else if (badList.size() == 1) {
				indexName = (String) badList.get(0) + ".IDX";
			}
			else {
				indexName = table.getName() + ".CDX";
			}
		}
		else {
			if (indexName.length() < 5 || indexName.charAt(indexName.length() - 4) != '.') {
				if (badList.size() == 1) {
					indexName += ".IDX";
				}
				else {
					indexName += ".CDX";
				}
			}
		}

		if (indexName != null) {
			FileInfo idx = shareTable.getFileInfo().resolve(indexName);
			if (!idx.exists()) {
				throw new SQLException("Failed to drop index from " + idx + " because it doesn't exist.",
									   "System errors",
									   SQLState.C_System_Errors);
			}
			// Dropping one named file requires badList to be null; any non-null badList ends here
			// with an exception once the file is found to exist.
			if (badList != null) {
				throw new SQLException("Now DBF can't remove one indexname from an compound index file",
									   "System errors",
									   SQLState.C_System_Errors);
			}
			else {
				indexFiles.add(idx);
			}
		}
		for (int i = 0; i < indexFiles.size(); i++) {
			FileInfo file = (FileInfo) indexFiles.get(i);
			FileInfo.delete(file);
		}
		if (compact) {
			if (!shareTable.getFileInfo().resolve(table.getName() + ".CDX").isFile()) {
				byte licode = shareTable.getStorage().readByte(0x1c);
				if ( (licode & 0x1) != 0) {
					shareTable.getStorage().writeByte(0x1c, licode & 0xfe);
				}
			}
		}
		// Runs after deletion so that entries for the files just removed are dropped from the
		// list.
		removeMissingEntries(shareTable.getFileInfo().derive(INDICES_FOLDER, true));
		return indexFiles.size();
	}

	protected void finalize() throws SQLException
	{
		close();
	}

	/**
	 * Returns the registered nodes in the map's iteration order, one per distinct key hash string.
	 */
	protected Object[] getNodes()
	{
		return nodesByKey.values().toArray();
	}

	/**
	 * Unwraps nested ColumnExpression values until a ColumnMetaData is found; any other expression
	 * yields null, so createIndex only applies a column's size and scale to keys that are plain
	 * column references.
	 */
	private static final ColumnMetaData resolveColumn(Object obj)
	{
		if (obj instanceof ColumnMetaData) {
			return ( (ColumnMetaData) obj);
		}
		else if (obj instanceof ColumnExpression) {
			return resolveColumn( ( (ColumnExpression) obj).getValue());
		}
		else {
			return null;
		}
	}

	/**
	 * Fallback used when no valid list table exists: returns the first existing file derived with
	 * one of the INDEX_EXTENSIONS, preferring CDX for compact tables and IDX otherwise, or null
	 * when none exists.
	 */
	private static final FileInfo findIndexFile(FileInfo info, boolean compact)
	{
		FileInfo result = null;
		int i;
		if (compact) {
			for (i = 0; i < INDEX_EXTENSIONS.length; i++) {
				FileInfo candidate = info.derive(INDEX_EXTENSIONS[i], true);
				if (candidate.isFile()) {
					result = candidate;
					break;
				}
			}
		}
		else {
			for (i = INDEX_EXTENSIONS.length - 1; i >= 0; i--) {
				FileInfo candidate = info.derive(INDEX_EXTENSIONS[i], true);
				if (candidate.isFile()) {
					result = candidate;
					break;
				}
			}
		}
		return result;
	}

	/**
	 * Extensions are compared case-insensitively; a null extension gives NONE_TYPE and any
	 * unrecognised one gives OTHER_TYPE.
	 */
	private static final int indexTypeOf(FileInfo info)
	{
		String ext = info.getExtension();
		if ("CDX".equalsIgnoreCase(ext)) {
			return CDX_TYPE;
		}
		else if ("IDX".equalsIgnoreCase(ext)) {
			return IDX_TYPE;
		}
		else if ("MDX".equalsIgnoreCase(ext)) {
			return MDX_TYPE;
		}
		else if ("NDX".equalsIgnoreCase(ext)) {
			return NDX_TYPE;
		}
		else if ("NTX".equalsIgnoreCase(ext)) {
			return NTX_TYPE;
		}
		else {
			return (ext == null) ? NONE_TYPE : OTHER_TYPE;
		}
	}

	/**
	 * Returns null when the table has no index files, so callers must treat a missing index as a
	 * normal case.
	 */
	protected static final DBFIndex open(ShareTable sharedTable,
										 int blockSize,
										 int access,
										 boolean compact,
										 String encoding) throws SQLException
	{
		ObjectList indexFiles = new BoundedPool(3);
		collectIndexFiles(indexFiles,
						  sharedTable,
						  compact,
						  access,
						  false);
		if (indexFiles.size() == 0) {
			return null;
		}
		FileInfo[] files = new FileInfo[indexFiles.size()];
		for (int i = 0; i < files.length; i++) {
			files[i] = (FileInfo) indexFiles.get(i);
		}
		return new DBFIndex(sharedTable, files, blockSize, access, encoding);
	}

	/**
	 * Character types return 0, which tells createIndex to size the key from the expression's
	 * display size; types not listed here are rejected.
	 */
	private static final int keyLength(int type, int indexType) throws SQLException
	{
		switch (type) {
			case java.sql.Types.LONGVARCHAR:
			case java.sql.Types.VARCHAR:
			case java.sql.Types.CHAR:
				return 0;
			case java.sql.Types.NUMERIC:
			case java.sql.Types.DECIMAL:
			case java.sql.Types.FLOAT:
			case java.sql.Types.REAL:
			case java.sql.Types.DOUBLE:
			case java.sql.Types.DATE:
			case java.sql.Types.TIME:
			case java.sql.Types.TIMESTAMP:
				return 8;
			case java.sql.Types.TINYINT:
			case java.sql.Types.BIGINT:
			case java.sql.Types.INTEGER:
			case java.sql.Types.SMALLINT:
				return 4;
			case java.sql.Types.BIT:
				return 1;
			default:
				throw new SQLException("Failed to get key length for data type: " + type + ".",
									   "Data exception",
									   SQLState.C_Data_Exception);
		}
	}

	/**
	 * Same flow as removeEntry: a FOR condition that is false skips the row and returns false;
	 * otherwise the evaluated key is inserted with the row number cut to int, and the node is
	 * flushed under the lock.
	 */
	public synchronized boolean insert(Object keyValue, long row, String encoding) throws SQLException
	{
		Node node = (Node) keyValue;
		Object recno = node.getOffset();
		if (recno != null
			&& ! ( (Boolean) ColumnTypes.evaluate(recno, 602, encoding)).booleanValue()) {
			return false;
		}

		boolean result = node.insertKey(ColumnTypes.evaluate(node.getKeyExpression(), 602, encoding),
									(int) row,
									encoding);
		node.flush();
		return result;
	}

	/**
	 * Both nodesByKey lookups use the same key, so a node registered under it is required to exist
	 * and to have no offset expression.
	 */
	protected boolean contains(Object key) throws SQLException
	{
		// a tag with a FOR condition holds only some rows, so it cannot answer a WHERE alone
		return key != null && nodesByKey.get(key) != null && ((Node) nodesByKey.get(key)).getOffset() == null;
	}

	/**
	 * Command-line helper taking a DBF folder, a table name and one or more index file names; it
	 * registers each named file that exists next to the list table and prints a warning for the
	 * rest.
	 */
	public static void main(String[] args)
	{
		try {
			int blockSize = 64 * 4;

			switch (args.length) {
				case 0:
				case 1:
				case 2:
					System.out.println("Use it to supply existent index files");
					System.out.println(
						"Useage: java com.valsalia.sql.dbf.DBFIndex dbfTablePath tableName indexFileFullName1 [indexFileFullName2 ...]"
					);
					System.out.println(
						"An example: java com.valsalia.sql.dbf.DBFIndex dbffiles test1 fff1.idx sss.cdx"
					);
					return;
				default:
					FileInfo dbfFile = new FileInfo(new File(args[0]), args[1], "DBF", true);
					if (!dbfFile.isFile()) {
						throw new SQLException(dbfFile + " doesn't exist or isn't a file.",
											   "Invalid cursor name",
											   SQLState.C_Invalid_Cursor_Name);
					}
					FileInfo folder = dbfFile.derive(INDICES_FOLDER, true);
					int added = 0;
					for (int i = 2; i < args.length; i++) {
						File file = new File(folder.getParentFile(), args[i]);
						if (file.exists()) {
							added += addToIndexFiles(folder, args[i], blockSize);
							System.out.println("Succeeded in supply " + file + " for "
											   + dbfFile + ".");
						}
						else {
							System.out.println("A warning: " + file + " doesn't exist.");
						}
					}
			}

		}
		catch (Exception e) {
			System.out.println(e.toString());
		}

	}

	/**
	 * expression.left must be the hash string used as the nodesByKey key; null means no index
	 * covers it, and otherwise matches for the operator and the evaluated right side are added to
	 * result.
	 */
	protected ObjectList collectKeys(ObjectList result,
									 Expression expression,
									 String encoding) throws SQLException
	{
		Node node = (Node) nodesByKey.get(expression.left);
		if (node == null) {
			return null;
		}

		Object keyValue = ColumnTypes.evaluate(expression.right, 602, encoding);

		node.collectMatches(result, expression.operator, keyValue, encoding);
		return result;
	}

	/**
	 * Fills indexFiles from the list table when it exists and has a String INDEXFILES column,
	 * returning true in that case. Rows naming missing or already-collected files are deleted from
	 * the list as they are read, rows with a null name are left alone, and when the list is absent
	 * or invalid the single file from findIndexFile is used instead.
	 */
	protected static final boolean collectIndexFiles(ObjectList indexFiles,
		ShareTable shareTable, boolean compact, int access, boolean force) throws
		SQLException
	{
		boolean result = false;
		FileInfo folder = shareTable.getFileInfo().derive(INDICES_FOLDER, true);
		if (folder.isFile()) {
			if (force) {
				indexFiles.add(folder);
			}
			DBFTable table = new DBFTable(folder,
										  3,
										  access,
										  null,
										  0,
										  true,
										  false);
			DBFColumn column = (DBFColumn) table.getColumn(INDEX_FILES_COLUMN);
			if (column != null && column.getClassName().equals("java.lang.String")) {
				result = true;
				String name;
				FileInfo file;
				while (table.skip()) {
					if (!table.deleted()) {
						name = table.getStringValue(column, 601);
						if (name != null) {
							file = folder.resolve(name);
							// drop entries whose file is gone or listed twice
							if (file.isFile()
								&& ! (indexFiles.contains(file))) {
								indexFiles.add(file);
							}
							else {
								table.deleteRow();
							}
						}
					}
				}
			}
			table.release();
			table = null;
		}
		if (!result) {
			FileInfo file = findIndexFile(folder, compact);
			if (file != null && !indexFiles.contains(file)) {
				indexFiles.add(file);
			}
		}
		return result;
	}

	/**
	 * Deletes every live list row whose file no longer exists and returns how many rows were
	 * removed; a missing list table gives 0, and a list without a String INDEXFILES column throws.
	 */
	private static final int removeMissingEntries(FileInfo folder) throws SQLException
	{
		int blockSize = 4 * 64;
		int result = 0;
		if (folder.isFile()) {
			DBFTable table = new DBFTable(folder,
										  3,
										  blockSize,
										  null,
										  0,
										  true,
										  false);
			DBFColumn column = (DBFColumn) table.getColumn(INDEX_FILES_COLUMN);
			if (column == null) {
				throw new SQLException("Failed to find a " + INDEX_FILES_COLUMN + " column in " + folder + ".",
									   "Data exception",
									   SQLState.C_Data_Exception);
			}
			else if (!column.getClassName().equals("java.lang.String")) {
				throw new SQLException(INDEX_FILES_COLUMN + " column of " + folder + " had a error data type.",
									   "Data exception",
									   SQLState.C_Data_Exception);
			}
			while (table.skip()) {
				if (! (table.deleted())
					&& ! (folder.resolve(table.getStringValue(column, 601)).isFile())) {
					table.deleteRow();
					result += 1;
				}
			}
			table.release();
		}
		return result;
	}

	/**
	 * Applies the same access mode to every open index handle in files order.
	 */
	protected synchronized void setIndexMode(int access) throws SQLException
	{
		for (int i = 0; i < this.files.length; i++) {
			this.handles[i].setMode(access);
		}
	}

	/**
	 * Walks the slots by shape: CDX node arrays are rebuilt, MDX node arrays committed, and single
	 * IDX or NTX nodes cleared. The return value is the number of slots, null slots included.
	 */
	protected final int compact() throws SQLException
	{
		for (int i = 0; i < nodeSlots.length; i++) {
			if (nodeSlots[i] != null) {
				if (nodeSlots[i] instanceof Node[]) {
					Node[] nodes = (Node[]) nodeSlots[i];
					if (nodes[0] instanceof CDXNode) {
						CDXNode.rebuildIndex(nodes);
					}
					else if (nodes[0] instanceof MDXNode) {
						MDXNode.commitNodes(nodes);
					}
				}
				else if (nodeSlots[i] instanceof IDXNode) {
					( (IDXNode) nodeSlots[i]).clear();
				}
				else if (nodeSlots[i] instanceof NTXNode) {
					( (NTXNode) nodeSlots[i]).clear();
				}
			}
		}
		return nodeSlots.length;
	}
}
