/*
 * Opens the memo files that belong to a DBF table, then reads and appends variable-length memo
 * entries in them, addressing each entry by block number. The constructor calls detectMemoType to
 * choose between the FPT and DBT layouts and to collect the main memo file plus any files listed
 * in a sibling MEMOS table. It then calls initFile on each file to read its block count and block
 * size from the header. readMemo and writeMemo route a column to its file through memoIndexMap.
 * The parallel arrays memoHandles, memoFileInfos, blockCounts and blockSizes share one index per
 * file.
 */
package com.valsalia.sql.dbf;

import com.valsalia.concurrent.AbstractStorage;
import com.valsalia.sql.ColumnMetaData;
import com.valsalia.sql.SQLState;
import com.valsalia.text.BoundedPool;
import com.valsalia.text.ByteCodec;
import com.valsalia.text.ObjectList;

import java.io.ByteArrayOutputStream;
import java.sql.SQLException;
import java.util.Hashtable;

/**
 * The memo file manager for the DBT and FPT memo files of a DBF table.
 */
public class DBFMemo {

	protected static final int UNKNOWN_TYPE = 0;

	protected static final int FPT_TYPE = 1;

	protected static final int DBT_TYPE = 2;

	/**
	 * Starts as UNKNOWN_TYPE and is replaced by the type detectMemoType returns; FPT_TYPE selects
	 * the FPT header and entry layout, and any other value falls through to the fileType-based
	 * layouts.
	 */
	private int memoType = UNKNOWN_TYPE;

	/**
	 * The table's file type value, which picks the non-FPT entry layout and block size in reads,
	 * writes and initFile.
	 */
	private int fileType;

	/**
	 * All opened memo files.
	 */
	protected AbstractStorage[] memoHandles = null;

	/**
	 * Info of all opened memo files.
	 */
	protected FileInfo[] memoFileInfos = null;

	/**
	 * Block count of each file.
	 */
	protected int[] blockCounts = null;

	/**
	 * Block size of each file.
	 */
	protected int[] blockSizes = null;

	private static final String MEMOS_TABLE_NAME = "MEMOS";

	private static final String COLUMN_NAME_FIELD = "COLUMNNAME";

	private static final String MEMO_FILES_FIELD = "MEMOFILES";

	/**
	 * Maps a memo column name, in upper case, to an Integer, the index of its memo file.
	 */
	protected transient Hashtable memoIndexMap = new Hashtable(20);

	/**
	 * Fails with an SQLException when no memo file is found or a collected file is missing, so a
	 * constructed instance always has at least one open file.
	 */
	public DBFMemo(ShareTable sTab, int access, int openFlag,
			int memoFileType, int fType) throws SQLException {
		fileType = fType;
		memoType = memoFileType;

		ObjectList list = new BoundedPool(3);
		// openFlag is passed in the access position, and onlyTry is false, so the MEMOS table file
		// itself is not collected as a memo file.
		memoType = detectMemoType(list, this.memoIndexMap, sTab, memoType,
				fileType, openFlag, false);

		if (list.size() == 0)
			throw new SQLException(
					"Failed to find or open the relative memo file for " + sTab.getFileInfo() + " .", "Invalid cursor name",
					SQLState.C_Invalid_Cursor_Name);

		memoFileInfos = new FileInfo[list.size()];
		memoHandles = new AbstractStorage[memoFileInfos.length];
		blockCounts = new int[memoFileInfos.length];
		blockSizes = new int[memoFileInfos.length];

		for (int i = 0; i < memoFileInfos.length; i++) {
			FileInfo fi = (FileInfo) list.get(i);
			// Files are checked again before opening because the main file found by derive is
			// added to the list without a second check.
			if (!fi.exists()) {
				throw new SQLException(
						"Failed to find or open the relative memo file " + fi + "for " + sTab.getFileInfo() + " .",
						"Invalid cursor name", SQLState.C_Invalid_Cursor_Name);
			}
			initFile(fi, i, access, openFlag);
		}
	}

	/**
	 * Each handle slot is nulled in a finally block, so a close that throws still leaves that slot
	 * empty before the exception propagates.
	 */
	protected synchronized void close() throws SQLException {
		switch (1) {
		default:
			SQLException tx = null;
			if (memoHandles != null) {
				for (int i = 0; i < memoHandles.length; i++) {
					if (memoHandles[i] != null) {
						try {
							memoHandles[i].close();
						} finally {
							memoHandles[i] = null;
						}
					}
				}
				memoHandles = null;
				memoFileInfos = null;
				blockCounts = null;
				blockSizes = null;
			}
			if (tx != null)
				throw tx;
		}
	}

	protected void finalize() throws SQLException {
		close();
	}

	protected byte[] readMemo(ColumnMetaData col, int memoIndex) throws SQLException {
		int fileIndex = getFileIndex(col.getName());
		// Block numbers below 1 mean the row has no memo, and the result is then null. The entry
		// starts at block number times block size, e.g. block 3 with 512-byte blocks starts at
		// byte 1536.
		if (memoIndex < 1) {
			return null;
		}
		long blockPos = memoIndex * blockSizes[fileIndex];

		// An FPT entry has an 8-byte header holding a 4-byte type and a 4-byte data length,
		// followed by the data. Only type 1 has trailing spaces trimmed: "ab  " ends the scan at
		// index 1 and returns 2 bytes, and an entry of only spaces returns an empty array.
		if (memoType == FPT_TYPE) {
			byte[] head = new byte[8];
			memoHandles[fileIndex].read(blockPos, head, 0, head.length);
			int mtype = (int) ByteCodec.readPointer(head, 0, 4);
			int len = (int) ByteCodec.readPointer(head, 4, 4);
			byte[] buffer = readMemoData(fileIndex, blockPos + 8, len);
			switch (mtype) {
			case 1:
				// strip trailing spaces
				int i = buffer.length - 1;
				for (; i >= 0; i--) {
					if (buffer[i] != 0x20) {
						break;
					}
				}
				if (i == (buffer.length - 1)) {
					return buffer;
				}
				byte[] newBuffer = new byte[i + 1];
				System.arraycopy(buffer, 0, newBuffer, 0, newBuffer.length);
				return newBuffer;
			default:
				return buffer;
			}
		}

		int len = 0;

		// In these layouts the 4-byte length sits at offset 4 of the block. For 0x8B and 0x7b it
		// counts the 8-byte header, so a stored 108 yields 100 data bytes read from blockPos+8;
		// the default case uses the stored value as the data length.
		switch (fileType) {
		case 0x8B: {
			byte[] head = new byte[4];
			memoHandles[fileIndex].read(blockPos + 4L, head, 0, head.length);
			len = ByteCodec.toInt(head, 0, 4) - 8;
			return readMemoData(fileIndex, blockPos + 8L, len);
		}
		case 0x7b: {
			byte[] head = new byte[4];
			memoHandles[fileIndex].read(blockPos + 4L, head, 0, head.length);
			len = ByteCodec.toInt(head, 0, 4) - 8;
			return readMemoData(fileIndex, blockPos + 8L, len);
		}
		case 0x83: {
			// the memo ends with two 0x1a bytes
			len = 0;
			int end;
			byte[] buffer = new byte[blockSizes[fileIndex]];
			boolean gotEnd = false;

			// end starts at a value other than 0x1a so that a 0x1a at the first byte is not taken
			// as the second half of a pair; it carries the last byte across chunk reads.
			for (end = 0x5a;;) {
				final int nowCurLen = memoHandles[fileIndex]
						.read(blockPos + len, buffer);
				if (nowCurLen < 0) {
					break;
				}
				int i = 0;
				for (; i < nowCurLen; i++) {
					if ((buffer[i] == 0x1a) && (end == 0x1a)) {
						break;
					}
					end = buffer[i];
				}
				if (i < nowCurLen) {
					gotEnd = true;
					// i points at the second 0x1a, so i-1 bytes precede the pair. For "abc"
					// followed by 0x1a 0x1a at indexes 3 and 4, len becomes 3.
					len += i - 1;
					break;
				}

				len += i;
			}

			// When the file ends without a pair but its last byte is 0x1a, that lone terminator is
			// dropped from the length.
			if ((!gotEnd) && (end == 0x1a)) {
				len--;
			}

			if (len <= 0) {
				return new byte[0];
			} else if (len < blockSizes[fileIndex] - 1) {
				// the end was found in the first block, whose bytes buffer still holds
				byte[] re = new byte[len];
				System.arraycopy(buffer, 0, re, 0, re.length);
				return re;
			} else {
				// Longer entries span several blocks, so the whole entry is read again from its
				// start.
				byte[] re = new byte[len];
				memoHandles[fileIndex].read(blockPos, re);
				return re;
			}
		}
		default:
			byte[] head = new byte[4];
			memoHandles[fileIndex].read(blockPos + 4L, head, 0, head.length);
			len = ByteCodec.toInt(head, 0, 4);
			return readMemoData(fileIndex, blockPos + 8L, len);
		}
	}

	/**
	 * Reads len bytes in chunks of at most one block, each read starting at pos plus the bytes
	 * gathered so far. The last chunk is cut to the bytes still needed. A length of 0 returns an
	 * empty array without reading, and the chunk has at least 1 byte so the array is never empty.
	 */
	private byte[] readMemoData(int fileIndex, long pos, int len) throws SQLException {
		if (len < 0) {
			throw new SQLException("Invalid memo length " + len + " in " + memoFileInfos[fileIndex] + " .",
					"Data exception", SQLState.C_Data_Exception);
		}
		byte[] chunk = new byte[Math.max(1, Math.min(len, blockSizes[fileIndex]))];
		ByteArrayOutputStream out = new ByteArrayOutputStream(chunk.length);
		while (out.size() < len) {
			int n = memoHandles[fileIndex].read(pos + out.size(), chunk);
			if (n <= 0) {
				throw new SQLException("Unexpected end of memo file " + memoFileInfos[fileIndex] + " .",
						"Data exception", SQLState.C_Data_Exception);
			}
			out.write(chunk, 0, Math.min(n, len - out.size()));
		}
		return out.toByteArray();
	}

	private int getFileIndex(String columnName) {
		// Keys are stored upper-case by detectMemoType, and a column with no entry uses file 0,
		// the main memo file.
		Object obj = memoIndexMap.get(columnName.toUpperCase());
		if (obj == null)
			return 0;
		return ((Integer) obj).intValue();
	}

	private void initFile(FileInfo fi, int fileIndex, int access, int openFlag) throws SQLException {
		memoFileInfos[fileIndex] = fi;
		this.memoHandles[fileIndex] = FileInfo.openStorage(fi, access,
				openFlag);

		byte[] head = new byte[8];
		memoHandles[fileIndex].read(0L, head, 0, head.length);

		switch (memoType) {
		case FPT_TYPE:
			// FPT headers hold the next free block at offset 0 and a 2-byte block size at offset
			// 6.
			this.blockCounts[fileIndex] = (int) ByteCodec.readPointer(head, 0, 4);
			break;
		case DBT_TYPE:
			this.blockCounts[fileIndex] = ByteCodec.toInt(head, 0, 4);
			break;
		}
		if (memoType == FPT_TYPE) {
			blockSizes[fileIndex] = (int) ByteCodec.readPointer(head, 0x6, 2);
			// Small stored sizes are taken as multiples of 512, e.g. 1 becomes 512 and 32 becomes
			// 16384, while 64 stays 64 bytes.
			if (blockSizes[fileIndex] < 0x21) {
				blockSizes[fileIndex] <<= 9;
			}
		} else {
			// 0x83 and 0x8B always use 512-byte blocks; other types read a 4-byte size at offset
			// 4, with 0 meaning 512.
			switch (fileType) {
			case 0x83:
			case 0x8B:
				blockSizes[fileIndex] = 512;
				break;
			default:
				blockSizes[fileIndex] = (int) ByteCodec.readPointer(head, 0x4, 4);
				if (blockSizes[fileIndex] == 0) {
					blockSizes[fileIndex] = 512;
				}
				break;
			}
		}
	}

	/**
	 * Detects the memo file type (values are UNKNOWN_TYPE/FPT_TYPE/DBT_TYPE)
	 * and collects the memo files. FPT is tried before DBT when the type is unknown.<br>
	 * 
	 * If a "MEMOS" table exists beside the table, the memo files listed in it
	 * are collected too.
	 * 
	 * @param fs
	 *            Will fill this list with the found memo files info.
	 * @param map
	 *            Will fill this map with memo field name => file index.
	 * @param sTab
	 *            The main table.
	 * @param guessedMemoType
	 *            The type (values are UNKNOWN_TYPE/FPT_TYPE/DBT_TYPE) known
	 *            before the call.
	 * @param fType
	 *            file type
	 * @param access
	 *            Passed on when opening the MEMOS table.
	 * @param onlyTry
	 *            If true, the MEMOS table file itself is put into <tt> fs </tt> too.
	 * @return The memo type.
	 */
	protected static final int detectMemoType(ObjectList fs,
			Hashtable map, ShareTable sTab, int guessedMemoType, int fType,
			int access, boolean onlyTry) throws SQLException {
		int newType = 0;
		Hashtable allMemoFiles = new Hashtable(20);
		String tryExt;
		// A DBT guess tries the DBT extension first; an unknown or FPT guess tries FPT.
		switch (guessedMemoType) {
		case DBT_TYPE:
			tryExt = "DBT";
			break;
		default:
			tryExt = "FPT";
			break;
		}
		FileInfo fi = sTab.getFileInfo().derive(tryExt, true);
		if (fi.exists()) {
			if (guessedMemoType == UNKNOWN_TYPE) {
				guessedMemoType = FPT_TYPE;
			}
		} else {
			// A known type whose file is missing is returned with fs left empty, which makes the
			// constructor throw.
			if (guessedMemoType != 0) {
				return guessedMemoType;
			}
			fi = sTab.getFileInfo().derive("DBT", true);
			if (!fi.exists()) {
				return guessedMemoType;
			} else {
				guessedMemoType = DBT_TYPE;
			}
		}
		// The main memo file always takes index 0.
		fs.add(fi);
		allMemoFiles.put(fi, new Integer(newType));

		FileInfo memosFileInfo = sTab.getFileInfo().derive(MEMOS_TABLE_NAME, false);
		if (memosFileInfo.exists()) {
			if (onlyTry) {
				fs.add(memosFileInfo);
			}
			DBFTable tab = new DBFTable(memosFileInfo, 6, access, null, 0, true, false);
			DBFColumn cName1 = (DBFColumn) tab.getColumn(COLUMN_NAME_FIELD);
			DBFColumn cMemo2 = (DBFColumn) tab.getColumn(MEMO_FILES_FIELD);
			// Rows are read only when both columns exist and hold strings; otherwise no extra
			// files are collected.
			if ((cName1 != null) && cName1.getClassName().equals("java.lang.String") && (cMemo2 != null)
					&& cMemo2.getClassName().equals("java.lang.String")) {
				while (tab.skip()) {
					if (!tab.deleted()) {
						String memoFileName = tab.getStringValue(cMemo2,
								600 + 1);
						if (memoFileName != null) {
							FileInfo memoFileInfo = memosFileInfo
									.resolve(memoFileName);
							Object idx = allMemoFiles.get(memoFileInfo);
							if ((idx == null) && memoFileInfo.exists()) {
								// Each new existing file gets the next index, which equals its
								// position in fs when onlyTry is false. A repeated name reuses its
								// index, and a missing file leaves its column unmapped.
								idx = new Integer(allMemoFiles.size());
								allMemoFiles.put(memoFileInfo, idx);
								fs.add(memoFileInfo);
							}
							if ((idx != null) && (map != null)) {
								map.put(tab.getStringValue(cName1, 600 + 1).toUpperCase(), idx);
							}
						}
					}
				}
			}
			tab.release();
			tab = null;
		}
		return guessedMemoType;
	}

	protected synchronized int writeMemo(String columnName, char type, byte[] mData) throws SQLException {
		// Appends at the file's current end and returns the starting block number to store in the
		// row.
		int fileIndex = getFileIndex(columnName);
		int curBlockCount = blockCounts[fileIndex];
		long curBlockPos = curBlockCount * blockSizes[fileIndex];

		if (memoType == FPT_TYPE) {
			// The count grows by the blocks needed for header plus data, rounded up: 100 bytes
			// with 64-byte blocks need 108 bytes, so 2 blocks.
			blockCounts[fileIndex] += (mData.length + 8) / blockSizes[fileIndex];
			if (((mData.length + 8) % blockSizes[fileIndex]) != 0) {
				blockCounts[fileIndex]++;
			}
			// The new block count is written big-endian at offset 0 before the entry itself.
			memoHandles[fileIndex].write(0L, ByteCodec.toBytesBigEndian(blockCounts[fileIndex]));
			int t;
			// Type 'M' maps to 1, the only type whose trailing spaces readMemo trims.
			switch (type) {
			case 'P':
				t = 0;
				break;
			case 'M':
				t = 1;
				break;
			default:
				t = 2;
				break;
			}
			memoHandles[fileIndex].writeRecord(curBlockPos, t, mData.length, mData);
		} else {
			switch (fileType) {
			case 0x83:

				// When the previous memo has only one 0x1a, a second one is written after it. If
				// that byte falls past the end of the block, it goes at the start of the next
				// block, and the new memo moves one block later.
				if (blockCounts[fileIndex] > 1) {
					// make sure the previous memo ends with two 0x1a bytes
					byte[] buffer = new byte[blockSizes[fileIndex]];
					int tmpCount = memoHandles[fileIndex].read(
							curBlockPos - blockSizes[fileIndex], buffer);
					int i = 0;
					for (; i < tmpCount; i++) {
						if (buffer[i] == 0x1a) {
							break;
						}
					}
					if (i < tmpCount) { // break early
						if (i < (blockSizes[fileIndex] - 1)) { // Not next block pos
							if (buffer[i + 1] != 0x1a) { // no second 0x1a after the first one
								memoHandles[fileIndex].writeByte(
										curBlockPos - blockSizes[fileIndex] + i + 1L, 0x1a);
							}
						} else { // next block pos.
							blockCounts[fileIndex]++;
							memoHandles[fileIndex].writeByte(curBlockPos, 0x1a);
							curBlockPos += blockSizes[fileIndex];
							curBlockCount++;
						}
					}
				}

				// The extra byte is the single 0x1a written after the data, so 511 bytes with
				// 512-byte blocks take exactly one block.
				blockCounts[fileIndex] += (mData.length + 1) / blockSizes[fileIndex];
				if (((mData.length + 1) % blockSizes[fileIndex]) != 0) {
					blockCounts[fileIndex]++;
				}
				memoHandles[fileIndex].write(0L, ByteCodec.toBytes(blockCounts[fileIndex]));
				memoHandles[fileIndex].writeBytesAndByte(curBlockPos, mData, (byte) 0x1a);
				break;
			default:
				throw new SQLException(
						"Now can't support Memo field type: " + fileType, "Data exception", SQLState.C_Data_Exception);
			}
		}

		return curBlockCount;
	}

	protected synchronized void setFileLimit(int byteLimit) throws SQLException {
		for (int i = 0; i < memoHandles.length; i++) {
			memoHandles[i].setMode(byteLimit);
		}
	}

	/**
	 * Clears all files, and resets <tt> blockCounts </tt>. Total file count will remain the same
	 * after the call.
	 */
	protected int initializeFiles() throws SQLException {
		for (int i = 0; i < memoHandles.length; i++) {
			if (memoType == FPT_TYPE) {
				// The file is cut back to its 512-byte header, so the FPT count is the number of
				// blocks the header fills, e.g. 8 with 64-byte blocks; the other layouts start at
				// block 1.
				blockCounts[i] = (0x200 / blockSizes[i]);
				memoHandles[i].write(0L, ByteCodec.toBytesBigEndian(blockCounts[i]));
				memoHandles[i].truncate(512L);
			} else {
				switch (fileType) {
				case 0x83:
					blockCounts[i] = 1;
					memoHandles[i].write(0L, ByteCodec.toBytes(blockCounts[i]));
					memoHandles[i].truncate(512L);
					break;
				default:
					blockCounts[i] = 1;
					memoHandles[i].write(0L, ByteCodec.toBytes(blockCounts[i]));
					memoHandles[i].truncate(512L);
					break;
				}
			}
		}
		// Returns the number of files reset.
		return memoHandles.length;
	}

}
