/*
 * Loads a 512-byte index header at filePosition. It decodes the free-block offsets, key length and
 * flags, and for a non-compound header it also reads the collation and the key and FOR expressions
 * from the next 512 bytes, then compiles them. takeFreeBlock and setFreeBlock change only the
 * cached buffer and set dirty, so flush must follow for the change to reach the file. When
 * alternate is set, all three delegate to it. createNodes reads the file's flag byte to build one
 * IDX node, one CDX node or one CDX node per tag.
 */
package com.valsalia.sql.dbf;

import com.valsalia.expr.ColumnTypes;
import com.valsalia.sql.SQLState;
import com.valsalia.text.ByteCodec;
import com.valsalia.text.ObjectList;

import java.sql.SQLException;

class CDXHeader extends Header {
	static final long UNSIGNED_INT_MAX = 4294967295L;
	private static final short FLAG_COMPOUND = 128;
	private static final short FLAG_DESCENDING = 64;
	private static final short FLAG_RESERVED = 32;
	protected short nodeType;
	protected short collation = 0;
	protected static final int COLLATION_MACHINE = 0;
	protected static final int COLLATION_PINYIN = 1;
	protected static final int COLLATION_DUTCH = 2;
	protected static final int COLLATION_GENERAL = 3;
	protected static final int COLLATION_GERMAN = 4;
	protected static final int COLLATION_ICELAND = 5;
	protected static final int COLLATION_NORDAN = 6;
	protected static final int COLLATION_SPANISH = 7;
	protected static final int COLLATION_SWEFIN = 8;
	protected static final int COLLATION_UNIQWT = 9;
	protected static final int COLLATION_RUSSIAN = 10;
	protected int flags = 0;
	protected int options = 0;
	private int cachedKeyLength = -9999;
	private boolean dirty = false;

	/**
	 * Offset of the single block that takeFreeBlock hands out before growing the file, or
	 * UNSIGNED_INT_MAX when there is none.
	 */
	private long rootOffset = 0L;
	private long freeOffset = 0L;

	protected CDXHeader(DBFIndex parentFile, int repeatIndex, long filePosition, Header parent, String charSetName) throws SQLException {
		super(parentFile, repeatIndex, filePosition, parent);
		buffer = new byte[512];
		getFile().read(this.filePosition, buffer);
		// Header layout: root page at 0, rootOffset at 4 and freeOffset at 8 (4 bytes each), key
		// length at 12 (2 bytes), flags at 14 and options at 15.
		rootPage = ByteCodec.readLong(buffer, 0, 4);
		rootOffset = ByteCodec.readLong(buffer, 4, 4);
		freeOffset = ByteCodec.readLong(buffer, 8, 4);
		keyLength = ByteCodec.toInt(buffer, 12, 2);
		flags = buffer[14];
		// Bit value 4 wins over 1: with both set sortFlags is 4, and with neither it is 0.
		if ((flags & 4) != 0) {
			sortFlags = 4;
		} else if ((flags & 1) != 0) {
			sortFlags = 1;
		} else {
			sortFlags = 0;
		}
		// nodeType takes the highest of the three bits present and stays 0 when none is set.
		if ((flags & FLAG_COMPOUND) != 0) {
			nodeType = FLAG_COMPOUND;
		} else if ((flags & FLAG_DESCENDING) != 0) {
			nodeType = FLAG_DESCENDING;
		} else if ((flags & FLAG_RESERVED) != 0) {
			nodeType = FLAG_RESERVED;
		}
		// Only a top-level header gets defaults: a zero rootOffset becomes "no free block", and a
		// zero freeOffset becomes the current file length, so new blocks are appended.
		if (parent == null) {
			if (rootOffset == 0L) {
				rootOffset = UNSIGNED_INT_MAX;
			}
			if (freeOffset == 0L) {
				freeOffset = getFile().length();
			}
		}
		options = buffer[15];
		if (nodeType != FLAG_COMPOUND) {
			collation = readCollation(buffer, 494);
			if ((buffer[502] & 1) != 0) {
				this.caseSensitive = false;
			}
			// Both lengths count a trailing terminator byte. With keyLen 5, the key text is bytes
			// 0 to 3 of the next block, the terminator is byte 4, and the FOR text starts at byte
			// 5.
			int forLen = ByteCodec.toInt(buffer, 506, 2);
			int keyLen = ByteCodec.toInt(buffer, 510, 2);
			byte[] array = new byte[512];
			getFile().read(this.filePosition + 512, array);
			if (keyLen > 1) {
				keyExpression = new String(array, 0, keyLen - 1);
				if (forLen > 1) {
					forExpression = new String(array, keyLen, forLen - 1);
				}
			}
		}
		// Compile failures, Errors included, are only printed as warnings and do not fail
		// construction; a field whose compile threw keeps its raw text.
		try {
			if (keyExpression != null) {
				keyExpression = compileExpression((String)keyExpression, charSetName);
			}
			if (forExpression != null) {
				forExpression = compileExpression((String)forExpression, charSetName);
			}
		} catch (Error e1) {
			System.out.println("Key Expression: " + keyExpression);
			if (forExpression != null) {
				System.out.println("For Expression: " + forExpression);
			}
			System.out.println("Warning: " + e1.getMessage());
		} catch (Exception e2) {
			System.out.println("Key Expression: " + keyExpression);
			if (forExpression != null) {
				System.out.println("For Expression: " + forExpression);
			}
			System.out.println("Warning: " + e2.getMessage());
		}
	}

	/**
	 * Example: with rootOffset at UNSIGNED_INT_MAX and freeOffset 4096, this returns 4096 and
	 * moves freeOffset to 4608. Otherwise it returns rootOffset and resets it to UNSIGNED_INT_MAX.
	 */
	protected synchronized long takeFreeBlock() throws SQLException {
		if (alternate == null) {
			long block = rootOffset;
			if (rootOffset == UNSIGNED_INT_MAX) {
				block = freeOffset;
				setFreeOffset(freeOffset + 512L);
			} else {
				rootOffset = UNSIGNED_INT_MAX;
				ByteCodec.writeLong(rootOffset, buffer, 4, 4);
				dirty = true;
			}
			return block;
		}
		return alternate.takeFreeBlock();
	}

	/**
	 * Compares only a fixed-length name prefix at ptr, so bytes after the name are ignored, and
	 * the first match wins.
	 */
	private short readCollation(byte[] b, int ptr) throws SQLException {
		if (ByteCodec.compare("PINYIN".getBytes(), 0, 6, b, ptr, 6) == 0) {
			return COLLATION_PINYIN;
		}
		if (ByteCodec.compare("DUTCH".getBytes(), 0, 5, b, ptr, 5) == 0) {
			return COLLATION_DUTCH;
		}
		if (ByteCodec.compare("GENERAL".getBytes(), 0, 7, b, ptr, 7) == 0) {
			return COLLATION_GENERAL;
		}
		if (ByteCodec.compare("GERMAN".getBytes(), 0, 6, b, ptr, 6) == 0) {
			return COLLATION_GERMAN;
		}
		if (ByteCodec.compare("ICELAND".getBytes(), 0, 7, b, ptr, 7) == 0) {
			return COLLATION_ICELAND;
		}
		if (ByteCodec.compare("MACHINE".getBytes(), 0, 7, b, ptr, 7) == 0) {
			return COLLATION_MACHINE;
		}
		if (ByteCodec.compare("NORDAN".getBytes(), 0, 6, b, ptr, 6) == 0) {
			return COLLATION_NORDAN;
		}
		if (ByteCodec.compare("SPANISH".getBytes(), 0, 7, b, ptr, 7) == 0) {
			return COLLATION_SPANISH;
		}
		if (ByteCodec.compare("SWEFIN".getBytes(), 0, 6, b, ptr, 6) == 0) {
			return COLLATION_SWEFIN;
		}
		if (ByteCodec.compare("UNIQWT".getBytes(), 0, 6, b, ptr, 6) == 0) {
			return COLLATION_UNIQWT;
		}
		if (ByteCodec.compare("RUSSIAN".getBytes(), 0, 7, b, ptr, 7) == 0) {
			return COLLATION_RUSSIAN;
		}
		// Two zero bytes mean no collation name and are read as machine order; any other unknown
		// name raises SQLException.
		if (b[ptr] == 0 && b[ptr] == b[ptr + 1]) { // zero-terminated empty string
			return COLLATION_MACHINE;
		}
		throw new SQLException(
				"DBF driver doesn't know what's the meaning of collation sequence " + new String(b, ptr, 7)
						+ ". Please email support@dbf-driver.example a dbf cdx sample file for support",
				"Unknown CodePageID", SQLState.C_Unkown_CodePageID);
	}

	protected int getKeyType() {
		if (cachedKeyLength == -9999) {
			cachedKeyLength = ColumnTypes.typeOf(keyExpression);
		}
		return cachedKeyLength;
	}

	/**
	 * Creates the index nodes stored in the given index file.
	 */
	protected static Node[] createNodes(DBFIndex parentFile, int repeatIndex, String charSetName) throws SQLException {
		byte flags = parentFile.handles[repeatIndex].readByte(14L);
		if ((flags & FLAG_COMPOUND) != 0) { // a compound index holds one or more tags
			// The header at offset 0 is a directory whose records are the offsets of tag headers.
			// Each tag header gets it as parent and so skips the top-level free-block defaults.
			CDXNode first = new CDXNode(new CDXHeader(parentFile, repeatIndex, 0L, null, charSetName));
			ObjectList records = first.listRecords();
			if (records != null) {
				Node[] idx = new Node[records.size()];
				for (int j = 0; j < idx.length; j++) {
					idx[j] = new CDXNode(
							new CDXHeader(parentFile, repeatIndex, ((Long)records.get(j)).longValue(), (CDXHeader) first.header, charSetName));
				}
				return idx;
			}
			return new Node[0];
		}
		Node[] idx = new Node[1];
		// A single index with neither the descending nor the reserved bit is read as IDX;
		// otherwise it is read as one CDX.
		if ((flags & FLAG_DESCENDING) == 0 && (flags & FLAG_RESERVED) == 0) { // IDX
			idx[0] = new IDXNode(new IDXHeader(parentFile, repeatIndex, 0L, charSetName));
		} else { // CDX
			idx[0] = new CDXNode(new CDXHeader(parentFile, repeatIndex, 0L, null, charSetName));
		}
		return idx;
	}

	/**
	 * A block just below freeOffset moves the file end back: freeOffset 4608 and block 4096 give
	 * freeOffset 4096. Any other block replaces whatever rootOffset held.
	 */
	protected synchronized void setFreeBlock(long freeBlock) throws SQLException {
		if (alternate == null) {
			if (rootOffset != freeBlock) {
				if (freeOffset - 512L == freeBlock) { // adjust EOF
					setFreeOffset(freeOffset - 512L);
				} else {
					rootOffset = freeBlock;
					ByteCodec.writeLong(rootOffset, buffer, 4, 4);
					dirty = true;
				}
			}
		} else {
			alternate.setFreeBlock(freeBlock);
		}
	}

	protected synchronized void setFreeOffset(long newFreeOffset) {
		if (freeOffset != newFreeOffset) {
			freeOffset = newFreeOffset;
			ByteCodec.writeLong(freeOffset, buffer, 8, 4);
			dirty = true;
		}
	}

	/**
	 * The alternate is flushed first; the result is true if either this header or the alternate
	 * wrote.
	 */
	protected synchronized boolean flush() throws SQLException {
		boolean b = false;
		if (alternate != null) {
			b = alternate.flush();
		}
		if (dirty) {
			getFile().write(filePosition, buffer);
			dirty = false;
			return true;
		} else {
			return b;
		}
	}
}
