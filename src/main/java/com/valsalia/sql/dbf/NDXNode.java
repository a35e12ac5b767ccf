package com.valsalia.sql.dbf;

import com.valsalia.sql.SQLState;
import com.valsalia.text.ByteCodec;
import com.valsalia.text.DateConverter;
import com.valsalia.text.IndexList;
import com.valsalia.text.ObjectList;
import com.valsalia.text.TextCodec;

import java.sql.SQLException;
import java.sql.Types;

/**
 * Single-level counterpart of the MDX node with the same 8-byte header and entry layout. Entries
 * always carry record numbers, and further nodes hang only off the first-child pointer.
 */
class NDXNode extends Node {

//------ class level variables area ------//
	private NDXNode parent = null;
	/*pointer value that marks a missing child*/
	static final long NULL_POINTER = 0l;
//------ class level variables area ------//

//------ object level variables area ------//
	private int recordSize;
	private int blockSize;
	/*pseudo-pointer of the first child, or null pointer*/
	private long childPointer;

//------ basic functions area ------//
	protected NDXNode(MDXHeader header, int recordSize, int blockSize) throws SQLException {
		this.parent = null;
		this.header = header;
		this.offset = this.header.rootPage;
		this.recordSize = recordSize;
		this.blockSize = blockSize;
		load();
	}

//------ functions for this level ------//

	/**
	 * Loads sub-node of parent Node on initialization
	 */
	private NDXNode(NDXNode parent, long ptr) throws SQLException {
		this.parent = parent;
		header = parent.header;
		/*Pointer is the No. of the node*/
		offset = ptr * parent.blockSize;
		recordSize = parent.recordSize;
		blockSize = parent.blockSize;
		load();
	}

	/**
	 * Empties this node and writes its count and child pointer to storage
	 */
	private synchronized void resetNode() throws SQLException {
		count = 0;
		ByteCodec.writeLong(count, countBytes, 0, 4 /*sizeof(count)*/);
		childPointer = NULL_POINTER;
		ByteCodec.writeLong(childPointer, countBytes, 4 /*sizeof(count)*/, 4 /*sizeof(childPointer)*/);
		header.getFile().write(offset, countBytes);
	}

	/**
	 * Physically delete one entry of node from offset set by caller
	 *
	 * @param offset offset of deleted entry
	 */
	private synchronized void removeEntry(int offset) throws SQLException {
		count--;
		if (count != 0) {
			ByteCodec.writeLong(count, countBytes, 0, 4 /*sizeof(count)*/);
			// After the decrement, this moves exactly the bytes behind the removed entry down by
			// one entry.
			ByteCodec.moveBytes(block, offset + header.recordCount, offset, count * header.recordCount - offset);
		} else {
			if (parent != null) { /*root is handled differently*/
				/*delete a child*/
				header.setFreeBlock(this.offset);
				parent.childPointer = this.childPointer;
				ByteCodec.writeLong(this.childPointer, this.parent.countBytes, 4 /*sizeof(count)*/, 4 /*sizeof(childPointer)*/); /* write child to parent */
				parent.keysChanged = true;
				parent.flush();
			} else { /*if this is the root*/
				if (this.childPointer != NDXNode.NULL_POINTER) {
					/*take over the content of the child node*/
					NDXNode tempNode = new NDXNode(this, this.childPointer/*its offset*/);
					header.setFreeBlock(this.childPointer * this.blockSize);
					this.count = tempNode.count;
					this.childPointer = tempNode.childPointer;
					this.countBytes = tempNode.countBytes;
					this.block = tempNode.block;
				} else {
					// Only the zero count is written here; the entry bytes are left in place.
					ByteCodec.writeLong(count, countBytes, 0, 4 /*sizeof(count)*/);
				}
			}
		}
		keysChanged = true;
		dirty = true;
		flush();
	}

	protected boolean deleteKey(byte[][] keyExprs, int recNo) throws SQLException {
		// remove the row no.
		byte[] ptr = ByteCodec.toBytes(recNo);
		return findInNode(keyExprs, ptr, recNo);
	}

	/**
	 * Try to delete one key in this index
	 *
	 * @return boolean of success or not
	 */
	private synchronized boolean findInNode(byte[][] keyExprs, byte[] ptr, int recNo) throws SQLException {
		/*compare the first arbitrary tag */
		int offset = 0;
		for (int i = 0; i < count; i++) {
			// this compare order is reverse to insertKey
			int r = ByteCodec.compare(block, offset + pointerSize, keyExprs[0]);
			// The first child is searched only at entry 0, and only when that key is not below the
			// searched key.
			if (i == 0 && childPointer != NULL_POINTER && r >= 0) { // equals or left

				/*get the corresponding node by No.*/
				NDXNode nextNode = new NDXNode(this, childPointer);
				if (nextNode.findInNode(keyExprs, ptr, recNo))
					return true;
			}
			if (r > 0) { // right or next
				break;
			} else if (r == 0) { // equals
				// equals is good
				if (ByteCodec.compare(block, offset, ptr) == 0) { // reference equals
					// A matching key and record number are removed here; a larger key ends the
					// scan above.
					removeEntry(offset);
					return true;
				}
			}
			offset += header.recordCount; // jump one key
		}
		return false;
	}

	protected Object getOffset() {
		return header.forExpression;
	}

	/**
	 * Encodes one value as a key of this index
	 *
	 * @param columnObject value of column
	 * @param charset charset to be used
	 * @return encoded byte[]
	 */
	protected Object encodeKey(Object columnObject, String charset) throws SQLException {
		return toBytes(header.getKeyType(), columnObject, header.keyLength, charset);
	}

	/**
	 * Does encode of values
	 * converts value to byte[]
	 *
	 * @param columnType int type of column
	 * @param columnObject value of column
	 * @param length length to be transformed
	 * @param charset charset to be used
	 * @return encoded byte[]
	 */
	private final static byte[] toBytes(int columnType, Object columnObject, int length, String charset) throws SQLException {
		// A null value becomes an all-zero key of keyLength bytes.
		if (columnObject == null) { // if column value is blank
			return new byte[length];
		}
		byte[] ret;
		switch (columnType) {
		case Types.INTEGER:
		case Types.TINYINT:
		case Types.SMALLINT:
		case Types.BIGINT:
		case Types.OTHER: {
			if (columnObject instanceof Number) {
				int value = ((Number)columnObject).intValue();
				// Flipping the sign bit orders negative values before non-negative ones: -1
				// becomes 0x7FFFFFFF and 0 becomes 0x80000000.
				if (value >= 0) {
					value |= 0x80000000;
				} else {
					value &= 0x7FFFFFFF;
				}
				return ByteCodec.toBytesBigEndian(value);
			}
			break;
		}
		case Types.FLOAT:
		case Types.DOUBLE:
		case Types.REAL:
		case Types.NUMERIC:
		case Types.DECIMAL: {
			if (columnObject instanceof Number) {
				double value = ((Number)columnObject).doubleValue();
				ret = ByteCodec.doubleToBytes(value);
				// Non-negative values get the top bit of byte 0 set. Negative values are fully
				// inverted, so larger magnitudes sort lower.
				if (value >= 0d) {
					ret /*lowest*/[0] |= 0x80;
				} else { // reverse all bytes
					for (int k = 0; k < ret.length; k++)
						ret /*lowest*/[k] ^= (byte)0xFF;
				}
				return ret;
			}
			break;
		}
		case Types.DATE:
		case Types.TIME:
		case Types.TIMESTAMP: {
			if (columnObject instanceof java.util.Date) {
				double value = DateConverter.toJulianDay((java.util.Date)columnObject);
				ret = ByteCodec.doubleToBytes(value);
				/*reverse the array*/
				byte tmp = 0;
				byte[] retClone = new byte[ret.length];
				for (int mm = 0; mm < ret.length; mm++, tmp++) {
					retClone[mm] = ret[ret.length - 1 - tmp];
				}
				return retClone;
			}
			break;
		}
		case Types.BIT: {
			if (columnObject instanceof Boolean) {
				ret = new byte[1];
				if ((Boolean)columnObject)
					ret/*lowest*/[0] = 0x54;
				else
					ret/*lowest*/[0] = 0x46;
				return ret;
			}
			break;
		}
		case Types.CHAR:
		case Types.VARCHAR:
		case Types.LONGVARCHAR: {
			ret = null;
			if (columnObject instanceof String) {
				ret = TextCodec.getBytesWithCharset((String)columnObject, charset);
			} else if (columnObject instanceof byte[]) {
				ret = (byte[])columnObject;
			}
			if (ret == null)
				break;
			if (ret.length == length)
				return ret;
			byte[] result = new byte[length];
			// Unlike MDX, padding spaces go on the left, so "AB" with length 4 becomes
			// 32,32,'A','B'. Longer input is cut to length.
			int length2 = (ret.length <= length ? ret.length : length);
			int length3 = 0;
			if (length > ret.length)
				length3 = (length - ret.length);
			for (int ii = 0; ii < length3; ii++)
				result/*lowest*/[ii] = 32;
			/*deal with the situation where length > string length*/
			for (int vv = 0; vv < length2; vv++)
				result/*lowest*/[length3 + vv] = ret/*lowest*/[vv];
			return result;
		}
		}

		// This is reached when the value's class does not fit the key type.
		throw new SQLException("Failed to transfer class " + columnObject.getClass().getName() + ": " + columnObject + " to byte[] because data type is " + columnType + ".", "Data exception", SQLState.C_Data_Exception);
	}

	/**
	 * Obtain the key expression array
	 */
	protected Object getKeyExpression() {
		return header.keyExpression;
	}

	/**
	 * Loads node on initialization
	 */
	private synchronized void
	load() throws SQLException {
		countBytes = new byte[8];
		// The entry area is the node size minus the 8-byte header.
		block = new byte[blockSize * recordSize - countBytes.length];
		header.getFile().readInto(offset, countBytes, block);
		count = ByteCodec.toInt(countBytes, 0, 4);
		childPointer = ByteCodec.toInt(countBytes, 4, 4);
	}

	/**
	 * Attempt to insert a (key, rowno) pair into this node or its sub-node
	 *
	 * @return true if the key was inserted
	 */
	protected synchronized boolean insertKey(byte[][] keyExprs, int recNo) throws SQLException {
		int mode = 16;
		if (header.sortFlags != 0)
			mode |= 2;

		int offset = 0;
		int r = -1;
		int i = 0;
		for (i = 0; i < count; i++) {
			r = ByteCodec.compare(block, offset + pointerSize, header.keyLength, keyExprs[0], 0, keyExprs[0].length);
			// The scan stops at the first entry where matchFlags sets bit 1, and the insert goes
			// at that position.
			if ((Node.matchFlags(r, mode) & 1) != 0)
				break; // a cur key at the larger right-hand side
			offset += header.recordCount; // jump one key
		}

		/*uniqueness: 0 allows duplicates, 1 ignores them, otherwise they are rejected*/
		if (header.sortFlags != 0 &&
			(r == 0 || r == Integer.MAX_VALUE || r == Integer.MIN_VALUE)) {
			if (header.sortFlags == 1)
				return false;
			else
				throw new SQLException("Failed to insert a duplicate key of Record " + recNo, "Integrity constraint violation", SQLState.C_Integrity_Constraint_Violation);
		}

		/*Search left child node when there is one*/
		if (i == 0 && childPointer != NDXNode.NULL_POINTER) {
			NDXNode nextNode = new NDXNode(this, childPointer);
			// Keys sorting before the first entry are always handed to the first child, whatever
			// it returns.
			return nextNode.insertKey(keyExprs, recNo);
		}

		if (header.pageCount > count) {
			int copyLen = (count * header.recordCount - offset);
				ByteCodec.moveBytes(block, offset, offset + header.recordCount, copyLen);
				ByteCodec.writeLong(recNo, block, offset, pointerSize);
				int length = keyExprs[0].length > header.keyLength ? header.keyLength : keyExprs[0].length;
				ByteCodec.copyBytes(keyExprs[0], 0, block, offset + pointerSize, length);
			count++;
			ByteCodec.writeLong(count, countBytes, 0, 4 /*sizeof(count)*/);
		} else { /* split node if overflow*/
			int half; /*at which half to split when insertion blocked*/
			// With count 9, i=7 gives half 6, i=4 gives 4 and i=2 gives 3.
			if (i == 0) {
				half = i + 1;
			} else if (i == count + 1) {
				half = i - 1;
			} else {
				if (i > count * 2 / 3)
					half = (count * 2 / 3);
				else if (i > count / 3)
					half = (count / 2);
				else
					half = (count / 3);
			}

			// The lower half entries move to a new child block and count + 1 - half entries stay
			// here.
			int updatedCount = count + 1 - half;
			byte[] updatedBlock = new byte[block.length];
			/*consist of newEntry in oldBlock*/
			if (i < half) {
				int copyPos = (half - 1) * header.recordCount;
				int copyLen = (updatedCount * header.recordCount);
					ByteCodec.copyBytes(block, copyPos, updatedBlock, 0, copyLen);
					copyLen = (copyPos - offset);
					ByteCodec.moveBytes(block, offset, offset + header.recordCount, copyLen);
					ByteCodec.writeLong(recNo, block, offset, pointerSize);
					int length = keyExprs[0].length > header.keyLength ? header.keyLength : keyExprs[0].length;
					ByteCodec.copyBytes(keyExprs[0], 0, block, offset + pointerSize, length);
			} else {
				int copyPos = half * header.recordCount;
				int copyLen = (offset - copyPos);
					ByteCodec.copyBytes(block, copyPos, updatedBlock, 0, copyLen);
					ByteCodec.writeLong(recNo, updatedBlock, offset - copyPos, pointerSize);
					int length = keyExprs[0].length > header.keyLength ? header.keyLength : keyExprs[0].length;
					ByteCodec.copyBytes(keyExprs[0], 0, updatedBlock, offset - copyPos + pointerSize, length);
					copyLen = (count * header.recordCount - offset);
					ByteCodec.copyBytes(block, offset, updatedBlock, offset - copyPos + header.recordCount, copyLen);
			}

			// The byte offset from allocateBlock becomes the child pointer after division by
			// blockSize.
			long updatedRcNo = header.takeFreeBlock();

			/*write the info for child node*/
				ByteCodec.writeLong(half, countBytes, 0, 4 /*sizeof(count)*/);
			header.getFile().writeTwoBuffers(updatedRcNo, countBytes, block);

			count = updatedCount;
				ByteCodec.writeLong(count, countBytes, 0, 4 /*sizeof(count)*/);
			childPointer = updatedRcNo / blockSize;
				ByteCodec.writeLong(childPointer, countBytes, 4 /*sizeof(count)*/, 4 /*sizeof(childPointer)*/);

			// block is swapped only after the old lower entries have been written as the child.
			block = updatedBlock;
		}
		keysChanged = true;
		dirty = true;
		flush();
		return true;
	}

	protected void collectMatches(ObjectList records, int mode, byte[][] keyExprs) throws SQLException {
		collectMatchesInto(records, mode, keyExprs);

		// Results are reversed for descending indexes.
		if (!header.caseSensitive)
			Node.reverseList(records);
	}

	/**
	 * Writes the changed parts of this node to storage
	 */
	protected boolean flush() throws SQLException {
		// The file header is flushed first; the result is true if anything was written.
		boolean ret = header.flush();
		if (keysChanged || dirty) {
			/*childPointer and countBytes are changed here*/
			if (keysChanged) {
				header.getFile().write(offset, countBytes);
				keysChanged = false;
			}
			if (dirty) {
				header.getFile().write(offset + countBytes.length, block);
				dirty = false;
			}
			ret = true;
		}
		return ret;
	}

	/**
	 * Collect all record pointer of matched keys into recPtrs from top to down
	 *
	 */
	private synchronized void collectMatchesInto(ObjectList recPtrs, int mode, byte[][] keyExprs) throws SQLException {
		int offset = 0;
		for (int i = 0; i < count; i++) {
			int r = ByteCodec.compare(this.block, offset + pointerSize, header.keyLength, keyExprs[0], 0, keyExprs[0].length);
			int closeResult = Node.matchFlags(r, mode);
			// Bit 4 of the result skips the first child. Bit 2 ends the scan, and bit 1 adds the
			// entry's record pointer.
			if (i == 0 && childPointer != NDXNode.NULL_POINTER) { // search left
				if ((closeResult & 4) == 0) {
					NDXNode iter = new NDXNode(this, childPointer);
					iter.collectMatchesInto(recPtrs, mode, keyExprs);
				}
			}
			if ((closeResult & 2) != 0) {
				return;
			} else if ((closeResult & 1) != 0) {
				Long recPtr = new Long(ByteCodec.readLong(this.block, offset, this.pointerSize));
				recPtrs.add(recPtr);
			}
			offset += header.recordCount;
		}
	}

	protected ObjectList listRecords() throws SQLException {
		ObjectList recPtrs = new IndexList();
		collectAllInto(recPtrs);

		if (!header.caseSensitive)
			Node.reverseList(recPtrs);
		return recPtrs;
	}

	/**
	 * Collect entries in subtree whose root is this node
	 */
	private final synchronized void collectAllInto(ObjectList recPtrs) throws SQLException {
		// The first child holds the lower keys, so it is read before this node's entries to keep
		// order.
		if (childPointer != NDXNode.NULL_POINTER) {
			NDXNode iter = new NDXNode(this, childPointer);
			iter.collectAllInto(recPtrs);
		}
		int offset = 0;
		for (int i = 0; i < count; i++) {
			Long recPtr = new Long(ByteCodec.readLong(this.block, offset, pointerSize));
			recPtrs.add(recPtr);
			offset += header.recordCount;
		}
	}

	/**
	 * Empties the given nodes and sets the file size behind the last of them.
	 */
	protected static void commitNodes(Node[] nodes) throws SQLException {
		// nodes must hold at least one node, because the last one supplies the header and node
		// size.
		NDXNode node = null;
		long tailOffset = 0;
		for (int i = 0; i < nodes.length; i++) {
			node = (NDXNode)nodes[i];
			node.resetNode();
			// The file size is set to end right after the node at the highest offset.
			if (tailOffset < node.offset) {
				tailOffset = node.offset;
			}
		}

		Header header = node.header.getTarget();
		header.setFreeBlock(0);
		((MDXHeader)header).setFileLength(tailOffset + node.countBytes.length + node.block.length);
	}
}
