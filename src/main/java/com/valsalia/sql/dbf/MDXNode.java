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
 * Index node stored as an 8-byte header (count in bytes 0-3, first-child pointer in bytes 4-7)
 * followed by entries of header.recordCount bytes, each a pointer of pointerSize bytes and then the
 * key.
 */
class MDXNode extends Node {

//------ class level variables area ------//
	private MDXNode parent = null;
	/*pointer value that marks a missing child*/
	static final long NULL_POINTER = 0l;
//------ class level variables area ------//

//------ object level variables area ------//
	private int recordSize;
	private int blockSize;
	/*pseudo-pointer of the first child, or null pointer*/
	private long childPointer;

//------ consts area ------//
	/*type of node*/
	private static final int LEAF_TYPE = 1;
	private static final int BRANCH_TYPE = 2;
	private int nodeType = 0;

//------ basic functions area ------//
	protected MDXNode(MDXHeader header, int recordSize, int blockSize) throws SQLException {
		this.parent = null;
		this.header = header;
		this.offset = this.header.rootPage;
		this.recordSize = recordSize;
		this.blockSize = blockSize;
		// The node must be loaded first, because the type test below reads the pointer slot just
		// past the last entry in block.
		load();
		/*a null pointer after the last entry marks a leaf*/
		if (ByteCodec.readLong(this.block, this.count * this.header.recordCount, this.pointerSize) == MDXNode.NULL_POINTER)
			this.nodeType = MDXNode.LEAF_TYPE;
		else
			this.nodeType = MDXNode.BRANCH_TYPE;
	}

	/**
	 * Loads sub-node of parent Node on initialization
	 */
	private MDXNode(MDXNode parent, long ptr, int nodeType) throws SQLException {
		this.parent = parent;
		header = parent.header;
		/*Pointer is the No. of MDXNode*/
		offset = ptr * parent.blockSize;
		recordSize = parent.recordSize;
		blockSize = parent.blockSize;
		load();
		// The caller chooses the type; first-child descents pass on their own type, while entry
		// pointers of a branch always open a leaf.
		this.nodeType = nodeType;
	}

	/**
	 * Empties this node and writes its count and child pointer to storage
	 */
	private synchronized void resetNode() throws SQLException {
		count = 0;
		// Only the 8 header bytes are written; the entry bytes in block stay as they were on
		// storage.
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
			// After the decrement, count * entrySize - offset is the number of bytes behind the
			// removed entry; the pointer after the last entry (null in a leaf) moves down with them.
			ByteCodec.moveBytes(block, offset + header.recordCount, offset, count * header.recordCount - offset + pointerSize);
		} else {
			if (parent != null && parent.childPointer * blockSize == this.offset) { /*the root, and a leaf under an entry, are handled differently*/
				/*delete a first child*/
				header.setFreeBlock(this.offset);
				parent.childPointer = this.childPointer;
				ByteCodec.writeLong(this.childPointer, this.parent.countBytes, 4 /*sizeof(count)*/, 4 /*sizeof(childPointer)*/); /* write child to parent */
				parent.keysChanged = true;
				parent.flush();
			} else { /*if this is the root or a leaf under an entry*/
				if (this.childPointer != MDXNode.NULL_POINTER) {
					/*take over the content of the child node*/
					MDXNode tempNode = new MDXNode(this, this.childPointer/*its offset*/, nodeType);
					header.setFreeBlock(this.childPointer * this.blockSize);
					this.count = tempNode.count;
					this.childPointer = tempNode.childPointer;
					this.countBytes = tempNode.countBytes;
					this.block = tempNode.block;
				} else {
					ByteCodec.writeLong(count, countBytes, 0, 4 /*sizeof(count)*/);
					ByteCodec.clear(block);
				}
			}
		}
		// Both the header bytes and the entries changed, so both parts are flushed.
		keysChanged = true;
		dirty = true;
		flush();
	}

	protected boolean deleteKey(byte[][] keyExprs, int recNo) throws SQLException {
		// remove the row no.
		byte[] ptr = ByteCodec.toBytes(recNo);
		// The record number is encoded like a stored entry pointer so it can be matched byte for
		// byte against block.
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
			int r = header.getKeyType() == Types.DATE ? ByteCodec.compareDateKey(block, offset + this.pointerSize, header.keyLength, keyExprs[0], 0, keyExprs[0].length) : ByteCodec.compare(block, offset + this.pointerSize, keyExprs[0]);
			if (r >= 0) { // equals or left, which is possible since > may not stop at the leaf
				// The first child holds keys that sort before the first entry, so it is searched
				// only while at entry 0.
				if (i == 0 && childPointer != NULL_POINTER) { // search left

					/*get the corresponding node by No.*/
					MDXNode nextNode = new MDXNode(this, childPointer, nodeType);
					if (nextNode.findInNode(keyExprs, ptr, recNo))
						return true;
				}

				// A larger key ends the scan, because the entries are in key order.
				if (r > 0)
					break;

				// equals is good; a branch entry points to a leaf, not to the record
				if (nodeType != MDXNode.LEAF_TYPE || ByteCodec.compare(block, offset, ptr) == 0) { // reference equals
					if (nodeType == MDXNode.LEAF_TYPE) {
						removeEntry(offset);
						return true;
					} else {
						// In a branch the entry pointer names a leaf, which is searched for the
						// matching record.
						long ptn = ByteCodec.readLong(block, offset, this.pointerSize);
						MDXNode nextNode = new MDXNode(this, ptn, MDXNode.LEAF_TYPE);
						if (nextNode.findInNode(keyExprs, ptr, recNo))
							return true;
					}
				}
			}
			offset += header.recordCount; // jump one key
		}
		/*the root branch goes on in the leaf of the larger entry, or after its last entry*/
		if (parent == null && nodeType == BRANCH_TYPE)
			return new MDXNode(this, ByteCodec.readLong(block, offset, this.pointerSize), MDXNode.LEAF_TYPE).findInNode(keyExprs, ptr, recNo);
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
				// intValue keeps only 32 bits of wider numbers such as BIGINT.
				int value = ((Number)columnObject).intValue();
				// Flipping the sign bit makes unsigned byte order match numeric order: -1
				// (0xFFFFFFFF) becomes 0x7FFFFFFF and 0 becomes 0x80000000, so negative values
				// sort first.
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
				// Non-negative values get the top bit of byte 0 set. Negative values have every
				// bit inverted, so larger magnitudes sort lower.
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
				// A date key is the DateConverter number with its bytes in reverse order.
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
			// Strings are cut to length or padded on the right with spaces, so "AB" with length 4
			// becomes 'A','B',32,32.
			int alength = (ret.length <= length ? ret.length : length);
			for (int vv = 0; vv < alength; vv++)
				result/*lowest*/[vv] = ret/*lowest*/[vv];
			for (int vv = alength; vv < length; vv++)
				result/*lowest*/[vv] = 32; /*space fill*/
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
		// The node spans blockSize * recordSize bytes minus the 8-byte header, so 2 * 512 leaves
		// 1016 bytes of entries.
		block = new byte[blockSize * recordSize - countBytes.length];
		header.getFile().readInto(offset, countBytes, block);
		count = ByteCodec.toInt(countBytes, 0, 4);
		// The child pointer is stored as a 4-byte value.
		childPointer = ByteCodec.toInt(countBytes, 4, 4);
	}

//------ functions for this level ------//
	/**
	 * Attempt to insert a (key, rowno) pair into this node or its sub-node
	 *
	 * @return true if the key was inserted
	 */
	protected synchronized boolean insertKey(byte[][] keyExprs, int recNo) throws SQLException {
		// Bit 2 is added for unique indexes and passed to matchFlags; the scan stops at the first
		// entry where the result has bit 1.
		int mode = 16;
		if (header.sortFlags != 0)
			mode |= 2;

		/*compare the first arbitrary tag */
		int offset = 0;
		int r = -1;
		int i = 0;
		for (i = 0; i < count; i++) {
			r = (header.getKeyType() == Types.DATE ? ByteCodec.compareDateKey(block, offset + pointerSize, header.keyLength, keyExprs[0], 0, keyExprs[0].length) : ByteCodec.compare(block, offset + pointerSize, header.keyLength, keyExprs[0], 0, keyExprs[0].length)); // date keys are little-endian doubles
			if ((Node.matchFlags(r, mode) & 1) != 0) {
				break; // a cur key at the larger right-hand side
			}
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
		if (i == 0 && childPointer != MDXNode.NULL_POINTER) {

			MDXNode nextNode = new MDXNode(this, childPointer, nodeType);
			if (nextNode.insertKey(keyExprs, recNo)) {
				/*subnode handled the insert request*/
				return true;
			}
		}

		if (nodeType == MDXNode.BRANCH_TYPE) {
			// When a non-root branch has no entry at or after the key, false lets the caller place
			// the key itself.
			if (i >= count && parent != null) /* go nowhere*/
				return false;
			long ptn = ByteCodec.readLong(block, offset, this.pointerSize);
			MDXNode nextNode = new MDXNode(this, ptn, MDXNode.LEAF_TYPE);
			return nextNode.insertKey(keyExprs, recNo);
		}

		// If there is room, the tail shifts up one entry and the record number and key, cut to
		// keyLength, are written at offset.
		if (header.pageCount > count) {
			int copyLen = (count * header.recordCount - offset);
				ByteCodec.moveBytes(block, offset, offset + header.recordCount, copyLen);
				ByteCodec.writeLong(recNo, block, offset, pointerSize);
				int length = keyExprs[0].length > header.keyLength ? header.keyLength : keyExprs[0].length;
				ByteCodec.copyBytes(keyExprs[0], 0, block, offset + pointerSize, length);
			count++;
			ByteCodec.writeLong(count, countBytes, 0, 4 /*sizeof(count)*/);
		} else {

			int half; /*at which half to split when insertion blocked*/
			// The split point follows the insert position: with count 9, i=7 gives half 6, i=4
			// gives 4 and i=2 gives 3.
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

			// The lower half entries go to a new child block and the rest stay here. With count 9
			// and half 4, 6 entries stay.
			int updatedCount = count + 1 - half;
			byte[] updatedBlock = new byte[block.length];
			/*consist of newEntry in oldBlock*/
			if (i < half) {
				int copyPos = (half - 1) * header.recordCount;
				int copyLen = (updatedCount * header.recordCount);
				/*1. Copy content of tail to newBlock*/
					ByteCodec.copyBytes(block, copyPos, updatedBlock, 0, copyLen);
				/*2. Shift up one entry from offset to the split position*/
				copyLen = (copyPos - offset);
					ByteCodec.moveBytes(block, offset, offset + header.recordCount, copyLen);
				/*3. Set the new entry*/
					ByteCodec.writeLong(recNo, block, offset, pointerSize);
					int length = keyExprs[0].length > header.keyLength ? header.keyLength : keyExprs[0].length;
					ByteCodec.copyBytes(keyExprs[0], 0, block, offset + pointerSize, length);
			} else {
				int copyPos = half * header.recordCount;
				int copyLen = (offset - copyPos);
				/*1. Copy from half to offset*/
					ByteCodec.copyBytes(block, copyPos, updatedBlock, 0, copyLen);
				/*2. Set the new entry*/
					ByteCodec.writeLong(recNo, updatedBlock, offset - copyPos, pointerSize);
					int length = keyExprs[0].length > header.keyLength ? header.keyLength : keyExprs[0].length;
					ByteCodec.copyBytes(keyExprs[0], 0, updatedBlock, offset - copyPos + pointerSize, length);
				/*3. Copy the tail*/
				copyLen = (count * header.recordCount - offset);
					ByteCodec.copyBytes(block, offset, updatedBlock, offset - copyPos + header.recordCount, copyLen);
			}

			// allocateBlock yields a byte offset, which is turned into a block number below.
			long updatedRcNo = header.takeFreeBlock();

			/*write the info for child node; nothing stays behind its half, or a null pointer after its last entry would not mark it a leaf*/
			java.util.Arrays.fill(block, half * header.recordCount, block.length, (byte)0);
				ByteCodec.writeLong(half, countBytes, 0, 4 /*sizeof(count)*/);
			header.getFile().writeTwoBuffers(updatedRcNo, countBytes, block);

			/*change the current node as a node pointing to the new one*/
			count = updatedCount;
				ByteCodec.writeLong(count, countBytes, 0, 4 /*sizeof(count)*/);
			childPointer = updatedRcNo / blockSize;
				ByteCodec.writeLong(childPointer, countBytes, 4 /*sizeof(count)*/, 4 /*sizeof(childPointer)*/);

			// block is replaced only after the old block has been written to the child.
			block = updatedBlock;
		}
		keysChanged = true;
		dirty = true;
		flush();
		return true;
	}

	protected void collectMatches(ObjectList records, int mode, byte[][] keyExprs) throws SQLException {
		collectMatchesInto(records, mode, keyExprs);
		// Entries are collected in ascending order and reversed for descending indexes.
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
	private synchronized void collectMatchesInto(ObjectList recPtrs, int mode,
												   byte[][] keyExprs) throws SQLException {
		int type = header.getKeyType();
		int offset = 0;
		for (int i = 0; i < count; i++) {
			int r = 0;
			if (type == Types.DATE) {
				r = ByteCodec.compareDateKey(this.block, offset + pointerSize, header.keyLength, keyExprs[0], 0, keyExprs[0].length);
			} else {
				r = ByteCodec.compare(this.block, offset + pointerSize, header.keyLength, keyExprs[0], 0, keyExprs[0].length);
			}
			int closeResult = Node.matchFlags(r, mode);

			// Result bits: 4 skips descent, 2 ends the scan, and 1 marks a matching entry.
			if ((closeResult & 4) == 0) {
				if (i == 0 && childPointer != MDXNode.NULL_POINTER) {
					MDXNode iter = new MDXNode(this, childPointer, nodeType);
					iter.collectMatchesInto(recPtrs, mode, keyExprs);
				}
				if (nodeType == MDXNode.BRANCH_TYPE && (closeResult & 1) == 0) { // a matching entry's leaf is read below
					long ptn = ByteCodec.readLong(this.block, offset, this.pointerSize);
					MDXNode iter = new MDXNode(this, ptn, MDXNode.LEAF_TYPE);
					iter.collectMatchesInto(recPtrs, mode, keyExprs);
				}
			}
			if ((closeResult & 2) != 0) {
				return;
			} else if ((closeResult & 1) != 0) { // equals
				if (nodeType == MDXNode.LEAF_TYPE) {
					Long recPtr = new Long(ByteCodec.readLong(this.block, offset, this.pointerSize));
					recPtrs.add(recPtr);
				} else {
					long ptn = ByteCodec.readLong(this.block, offset, this.pointerSize);
					MDXNode iter = new MDXNode(this, ptn, MDXNode.LEAF_TYPE);
					iter.collectMatchesInto(recPtrs, mode, keyExprs);
				}
			}
			offset += header.recordCount;
		}
		/*the root branch also points to a node after its last entry*/
		if (parent == null && nodeType == BRANCH_TYPE) {
			long ptn = ByteCodec.readLong(this.block, offset, this.pointerSize);
			MDXNode iter = new MDXNode(this, ptn, MDXNode.LEAF_TYPE);
			iter.collectMatchesInto(recPtrs, mode, keyExprs);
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
		// The subtree is read in order: first child, then entries, then the root branch's trailing
		// pointer.
		if (childPointer != MDXNode.NULL_POINTER) {
			MDXNode iter = new MDXNode(this, childPointer, nodeType);
			iter.collectAllInto(recPtrs);
		}
		int offset = 0;
		for (int i = 0; i < count; i++) {
			if (nodeType == MDXNode.LEAF_TYPE) {
				Long recPtr = new Long(ByteCodec.readLong(this.block, offset, pointerSize));
				recPtrs.add(recPtr);
			} else {
				long ptn = ByteCodec.readLong(this.block, offset, this.pointerSize);
				MDXNode iter = new MDXNode(this, ptn, MDXNode.LEAF_TYPE);
				iter.collectAllInto(recPtrs);
			}
			offset += header.recordCount;
		}
		if (parent == null && nodeType == BRANCH_TYPE) {
			long ptn = ByteCodec.readLong(this.block, offset, this.pointerSize);
			MDXNode iter = new MDXNode(this, ptn, MDXNode.LEAF_TYPE);
			iter.collectAllInto(recPtrs);
		}
	}

	/**
	 * Empties the given nodes and sets the file size behind the last of them.
	 */
	protected static void commitNodes(Node[] nodes) throws SQLException {
		// nodes must hold at least one node, because the last one gives the header and node size.
		MDXNode node = null;
		long tailOffset = 0;
		for (int i = 0; i < nodes.length; i++) {
			node = (MDXNode)nodes[i];
			node.resetNode();
			// The file ends after the node at the highest offset, for example 0x1000 + 8 + 1016.
			if (tailOffset < node.offset) {
				tailOffset = node.offset;
			}
		}
		Header header = node.header.getTarget();
		// After the reset the free-block chain is cleared to 0.
		header.setFreeBlock(0);
		((MDXHeader)header).setFileLength(tailOffset + node.countBytes.length + node.block.length);
	}
}
