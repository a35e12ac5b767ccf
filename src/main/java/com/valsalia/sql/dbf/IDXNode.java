/*
 * Maintains a B-tree over 512-byte pages of a single index file, with one instance per page
 * visited. Each page holds a 12-byte header (flag word, key count, left and right sibling offsets)
 * followed by entries of keyLength key bytes plus a pointerSize pointer. Leaf pointers are record
 * numbers and internal pointers are child page offsets; the split and root code store each child's
 * last key as its internal key. The root is built from the IDXHeader, and children are created on
 * the fly from their parent while insertKey, removeKey and the scans recurse downward. Changes set
 * keysChanged/dirty, and callers flush each child after recursing into it.
 */
package com.valsalia.sql.dbf;

import com.valsalia.sql.SQLState;
import com.valsalia.text.ByteCodec;
import com.valsalia.text.DateConverter;
import com.valsalia.text.IndexList;
import com.valsalia.text.ObjectList;
import com.valsalia.text.TextCodec;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Date;

/**
 * <p><code>IDXNode</code> implements <code>Node</code> as look up tree in memory
 *    for a single index files (i.e. *.IDX).
 */
class IDXNode extends Node {
	// 空页面指针，表示没有兄弟节点或没有空闲页面。
	protected static final long NULL_OFFSET = 4294967295L;

	protected static final int MODE_NONE = 0;

	// 节点标志位 1：根节点。
	protected static final int MODE_READ = 1;

	// 节点标志位 2：叶节点。
	protected static final int MODE_WRITE = 2;

	/**
	 * Byte offset, not entry number, of this node's entry inside the parent's block;
	 * locateInParent refreshes it when the parent has shifted.
	 */
	private int parentIndex;

	/**
	 * Two-byte flag word from the page header: bit MODE_READ marks the root, bit MODE_WRITE a
	 * leaf.
	 */
	private int flags = 0;
	/**
	 * Page offsets of the neighbours on the same level; NULL_OFFSET when there is none.
	 */
	private long prevSibling = 0;
	private long nextSibling = 0;
	/**
	 * Null only for the root, which is why removeEntry never frees the root and insertAt treats a
	 * root split specially.
	 */
	private IDXNode parent = null;
	private IDXNode spare = null;

	/**
	 * 由索引头创建根节点。
	 */
	protected IDXNode(IDXHeader hd) throws SQLException {
		parent = null;
		header = hd;
		// The root keeps this page across splits, because initAsRoot rewrites the node in place
		// and moves the left half elsewhere.
		offset = header.rootPage;
		loadNode();
	}

	/**
	 * 用于父节点生成子节点，parentIndex 为该子节点在父节点中的位置。
	 */
	private IDXNode(IDXNode parent, long offset, int parentIndex) throws SQLException {
		this.parent = parent;
		this.header = parent.header;
		this.offset = offset;
		// Callers pass the entry's byte offset, so locateInParent can usually check it directly
		// without a scan.
		this.parentIndex = parentIndex;
		loadNode();
	}

	/**
	 * 删除记录号 recordNo 在键范围 ranges 内的索引项。
	 */
	protected boolean deleteKey(final byte[][] ranges, final int recordNo) throws SQLException {
		return removeKey(ranges, ByteCodec.toBytesBigEndian(recordNo), recordNo);
	}

	/**
	 * 递归查找并删除匹配的索引项，找到时返回 true。
	 */
	private synchronized boolean removeKey(final byte[][] ranges, final byte[] recKey, final int recordNo) throws SQLException {
		// Byte position of the current entry within block; it advances by one stride per entry.
		int offset = 0;
		// Leaves compare against ranges[0] and internal nodes against ranges[1], so both bounds
		// must be non-null.
		final boolean isLeafNode = (flags & MODE_WRITE) == 0 ? false : true;
		// For example, an 8-byte key with a 4-byte pointer gives a 12-byte stride.
		final int stride = header.keyLength + pointerSize;

		for (int i = 0; i < count; i++) {
			final int rel1 = isLeafNode ? ByteCodec.compare(block, offset, ranges[0])
				: ByteCodec.compare(block, offset, ranges[1]);

			if (isLeafNode) {
				// Leaf keys are sorted, so once a key exceeds the target no later entry can match.
				if (rel1 > 0) break;

				//
				// 键和记录号都匹配时删除该项。
				//
				if (rel1 == 0 && ByteCodec.compare(block, offset + header.keyLength, recKey) == 0) {
					// The record number, as big-endian bytes, must equal the entry's pointer as
					// well, so duplicate keys of other records stay.
					removeEntry(offset);
					return true;
				}

			} else if (rel1 >= 0) {

				// Every branch whose key is not below the target is tried in turn, because equal
				// keys can spread across sibling children.
				final long childPage = ByteCodec.readPointer(
					block,
					offset + header.keyLength,
					pointerSize
				);
				final IDXNode child = new IDXNode(this, childPage, offset);
				// Only a successful child is flushed; removeEntry inside it may already have freed
				// the child and updated this node.
				if (child.removeKey(ranges, recKey, recordNo)) {
					child.flush();
					return true;

				} else if (rel1 > 0) {
					// A strictly greater branch key marks the last child that can hold the key, so
					// the search stops there.
					break;
				}
			}

			offset += stride;
		}
		// False means no entry had both the key and the record number.
		return false;
	}

	/**
	 * 删除 offset 处的索引项；非根节点变空时，将其从兄弟链表和父节点中移除并释放页面。
	 */
	private synchronized void removeEntry(final int offset) throws SQLException {
		// The count is kept both in the field and in countBytes, which flush writes as the page
		// header.
		--count;
		ByteCodec.writeLong(count, countBytes, 2, 2);
		final int stride = header.keyLength + this.pointerSize;
		// Shifts later entries down one stride. With stride 12, an old count of 5 and offset 24,
		// the new count is 4 and 48-24=24 bytes move from 36 to 24.
		ByteCodec.moveBytes(block, offset + stride, offset, count * stride - offset);

		// An empty non-root node is unlinked from its siblings, its page is freed, and its parent
		// entry is removed, which may in turn empty the parent.
		if (parent != null && count == 0) {
			// The left neighbour's right pointer gets our right neighbour, and the right
			// neighbour's left pointer gets our left one.
			linkSibling(prevSibling, nextSibling, false);
			linkSibling(nextSibling, prevSibling, true);

			// Located before the page is freed, while parent.block still points at this node.
			final int at = locateInParent();
			header.setFreeBlock(this.offset);
			parent.removeEntry(at);
			parent.flush();
		}
		keysChanged = true;
		dirty = true;
	}

	/**
	 * 读取文件中 offset 处的 4 个字节。
	 */
	private synchronized byte[] readFourBytes(final long offset) throws SQLException {
		// Reads raw bytes straight from the file, bypassing the block cached in this node.
		final byte[] pointer = new byte[4];
		header.getFile().read(offset, pointer);
		return pointer;
	}

	/**
	 * 返回索引的 FOR 表达式。
	 */
	protected Object getOffset() {
		return header.forExpression;
	}

	/**
	 * 将输入的 key 对象转换为长度为 header.keyLength 的可比较字节数组。
	 *
	 * @see #encodeValue(int, Object, int, String)
	 */
	protected Object encodeKey(final Object key, final String encoding) throws SQLException {
		return encodeValue(header.getKeyType(), key, header.keyLength, encoding);
	}

	/**
	 * 按键类型把键值对象转换为可按字节比较的 byte[]。
	 */
	private static final byte[] encodeValue(final int keyType, final Object key, final int keyLength, final String encoding) throws SQLException {

		// 为空时输出全零的键
		if (key == null) {
			return new byte[keyLength];
		}

		switch (keyType) {
			case Types.INTEGER:
			case Types.SMALLINT:
			case Types.BIGINT:
			case Types.TINYINT:
			case Types.OTHER:
				if (key instanceof Number) {
					// Flipping the sign bit makes unsigned byte order follow signed order: -1
					// becomes 0x7FFFFFFF, 0 becomes 0x80000000, and 1 becomes 0x80000001.
					final int value = ((Number) key).intValue();
					return ByteCodec.toBytesBigEndian(value >= 0 ? value | 0x80000000
						: value & 0x7FFFFFFF);
				}
				// A non-Number key leaves the switch and reaches the exception below; integer keys
				// are always four bytes, regardless of keyLength.
				break;

			//
			// 字符串按 keyLength 截断或以空格补齐。
			//
			case Types.CHAR:
			case Types.VARCHAR:
			case Types.LONGVARCHAR:
				byte[] buffer = null;
				if (key instanceof String) {
					buffer = TextCodec.getBytesWithCharset((String) key, encoding);

				} else if (key instanceof byte[]) {
					// A byte array of exactly keyLength is returned as the same array, not a copy.
					buffer = (byte[]) key;
				}
				if (buffer != null) {
					// A key of keyLength 5 given as "ab" becomes 'a','b' followed by three 0x20
					// bytes; a longer key is cut to 5 bytes.
					if (buffer.length != keyLength) {
						final byte[] subBuffer = new byte[keyLength];
						final int min = (buffer.length <= keyLength) ? buffer.length : keyLength;
						for (int i = 0; i < min; i++) {
							subBuffer[i] = buffer[i];
						}
						for (int i = min; i < keyLength; i++) {
							subBuffer[i] = 0x20;
						}
						buffer = subBuffer;
					}
					return buffer;
				}
				break;

			case Types.REAL:
			case Types.FLOAT:
			case Types.DOUBLE:
			case Types.DECIMAL:
			case Types.NUMERIC:
				if (key instanceof Number) {
					final double v = ((Number) key).doubleValue();
					final byte[] bar = ByteCodec.doubleToBytes(v);
					// Non-negative values get the top bit of the first byte set and negative
					// values have every byte inverted, the same transform the integer case uses.
					if (v >= 0) {
						bar[0] |= 0x80;
					} else {
						for (int i = 0; i < bar.length; i++) {
							bar[i] ^= 0xFF;
						}
					}
					return bar;
				}
				break;

			case Types.DATE:
			case Types.TIME:
			case Types.TIMESTAMP:
				if (key instanceof Date) {
					final Date dd = (Date) key;
					// The day number is shifted into the high bits and, for Timestamps, a scaled
					// time of day fills the low 31 bits.
					long utcTime = DateConverter.toLocalMillis(dd);

					boolean b = dd instanceof Timestamp;
					if (b) {

						//
						// 86400000 = 24*60*60*1000 是一天的毫秒数，
						// 一天之内的毫秒数折算为一天的 2^31 分之几。
						//
						long sec = (long) (utcTime % 86400000L * 8.947847275E07 / 3.6E06);
						utcTime = ((utcTime / 86400000L) << 31) + (4702495534168932352L + sec);

					} else {
						utcTime = ((utcTime / 86400000L) << 31) + 4702495534168932352L;
					}

					// 变换符号位，使结果可按字节比较。
					if (utcTime >= 0) {
						utcTime |= 0x8000000000000000L;
					} else {
						utcTime = ~utcTime;
					}
					// Eight bytes regardless of keyLength.
					return ByteCodec.toBytesBigEndian(utcTime);
				}
				break;

			case Types.BIT:
				if (key instanceof Boolean) {
					final byte[] b = new byte[1];
					if (((Boolean) key).booleanValue()) {
						// Booleans become a single 'T' or 'F' byte.
						b[0] = 'T';
					} else {
						b[0] = 'F';
					}
					return b;
				}
				break;
		}

		// Reached when the key's class does not suit keyType or keyType is not listed, for example
		// a String for Types.INTEGER.
		throw new SQLException(
			"Failed to transfer class " + key.getClass().getName()
			+ ": " + key + " to byte[] because data type is "
			+ keyType + '.',
			"Data exception",
			SQLState.C_Data_Exception
		);
	}

	/**
	 * 返回索引的键表达式。
	 */
	protected Object getKeyExpression() {
		return header.keyExpression;
	}

	/**
	 * 申请一个新页面，写入节点头及可选的第一个索引项，返回页面地址。
	 */
	private synchronized long allocatePage(final int flag, final byte[] leftBytes, final int recordNo, final long indexPage, final long dataPage) throws SQLException {

		// The count written is 1 when a first entry is supplied and 0 otherwise.
		final byte[] bar = createNodeBuffer(
			flag,
			leftBytes == null ? 0 : 1,
			indexPage,
			dataPage
		);
		if (leftBytes != null) {
			// The key is truncated to keyLength; entries start at byte 12, after the page header.
			ByteCodec.copyBytes(
				leftBytes,
				0,
				bar,
				12,
				leftBytes.length > header.keyLength ? header.keyLength : leftBytes.length
			);
			ByteCodec.writePointer(
				recordNo,
				bar,
				12 + header.keyLength,
				pointerSize
			);
		}

		// The page comes from the header's free list or the end of the file, and the whole
		// 512-byte buffer is written at once.
		final long offset = header.takeFreeBlock();
		header.getFile().write(offset, bar);
		return offset;
	}

	/**
	 * 找到当前节点在父节点指针表内的位置。
	 */
	private final synchronized int locateInParent() throws SQLException {
		// The root has no parent entry, so reaching here from the root means the tree is
		// inconsistent.
		if (parent == null) {
			throw new SQLException(
				"Please reindex " + header.keyExpression + ": "
				+ "Failed to find his parent node for a child index node at:" + offset,
				"Integrity constraint violation",
				SQLState.C_Integrity_Constraint_Violation
			);
		}
		// The child pointer is compared as a 4-byte big-endian page offset.
		final byte[] internalOffset = ByteCodec.toBytesBigEndian((int) offset);

		//
		// 首先检查记录下的位置。
		//
		if (ByteCodec.compare(
				parent.block,
				parentIndex + header.keyLength,
				parent.pointerSize,
				internalOffset,
				0,
				internalOffset.length
			) == 0) {
			return parentIndex;

		//
		// 然后遍历父节点的全部指针。
		//
		} else {
			// The scan reuses parentIndex as its cursor, so a successful match also refreshes the
			// cached position.
			parentIndex = 0;
			for (int i = 0; i < parent.count; i++) {
				if (ByteCodec.compare(
						parent.block,
						parentIndex + header.keyLength,
						parent.pointerSize,
						internalOffset,
						0,
						internalOffset.length
					) == 0) {
					return parentIndex;
				}
				parentIndex += header.keyLength + parent.pointerSize;
			}
		}
		// No parent pointer leads back to this page.
		throw new SQLException(
			"Please reindex " + header.keyExpression + ": "
			+ "Failed to find a child node at:" + offset + " in his parent node.",
			"Integrity constraint violation",
			SQLState.C_Integrity_Constraint_Violation
		);
	}

	/**
	 * 创建 512 字节的索引树节点缓冲并写入节点头。
	 */
	protected static final byte[] createNodeBuffer(final int flag, final int count, final long indexPage, final long dataPage) {
		// 12 header bytes plus 500 entry bytes match the countBytes and block sizes used by
		// loadNode.
		final byte[] bar = new byte[512];

		ByteCodec.writeLong(flag, bar, 0, 2);
		ByteCodec.writeLong(count, bar, 2, 2);
		ByteCodec.writeLong(indexPage, bar, 4, 4);
		ByteCodec.writeLong(dataPage, bar, 8, 4);
		return bar;
	}

	/**
	 * 读入节点。
	 * <li> 前两个字节：标志位，1 为根节点，2 为叶节点。
	 * <li> 随后两个字节：本节点的键数。
	 * <li> 随后各四个字节：左兄弟节点，右兄弟节点。
	 */
	private synchronized void loadNode() throws SQLException {
		// The flag word is read on its own first; countBytes below re-reads it as part of the
		// 12-byte header.
		byte[] bar1 = new byte[2];
		header.getFile().read(offset, bar1);
		flags = ByteCodec.toInt(bar1, 0, 2);

		countBytes = new byte[12];
		block = new byte[500];
		// One read fills the 12-byte header and the 500-byte entry area that follows it.
		header.getFile().readInto(offset, countBytes, block);

		count = ByteCodec.toInt(countBytes, 2, 2);
		prevSibling = ByteCodec.readLong(countBytes, 4, 4);
		nextSibling = ByteCodec.readLong(countBytes, 8, 4);

		final int stride = header.keyLength + pointerSize;
		// Rejects layouts that would index past block. With stride 12 at most 41 entries fit, so a
		// count of 42 (504 bytes) throws; the long cast keeps the product from overflowing.
		if (header.keyLength < 0 || stride <= 0 || stride > block.length
				|| count < 0 || (long) count * stride > block.length) {
			throw new SQLException(
				"Please reindex " + header.keyExpression + ": "
				+ "Invalid index node at:" + offset,
				"Integrity constraint violation",
				SQLState.C_Integrity_Constraint_Violation
			);
		}
	}

	/**
	 * 插入一个索引项，递归地从根节点深入到叶节点，叶节点满时分裂。
	 */
	protected synchronized boolean insertKey(final byte[][] ranges, final int recordNo) throws SQLException {
		final boolean isLeafNode = (flags & MODE_WRITE) == 0 ? false : true;

		int rel1 = -1, rel2 = -1;
		int offset = 0;

		// The duplicate mode handed to matchFlags depends on whether the header has sort flags
		// set.
		final int allowDupType = header.sortFlags != 0 ? 18 : 16;
		final int stride = header.keyLength + pointerSize;

		int i;

		//
		// 查找第一个大于待插入键的位置。
		//
		for (i = 0; i < count; i++) {
			// rel2 keeps the comparison of the entry before the stopping point, which the
			// left-branch check below relies on.
			rel1 = isLeafNode ? ByteCodec.compare(
				block, offset, header.keyLength, ranges[0], 0, ranges[0].length)
				: ByteCodec.compare(block, offset, header.keyLength, ranges[1], 0, ranges[1].length);
			if ((matchFlags(rel1, allowDupType) & 1) != 0) {
				break;
			}
			offset += stride;
			rel2 = rel1;
		}

		IDXNode child;
		if (isLeafNode) {
			//
			// 不允许重复键时检查重复。
			//
			if (header.sortFlags != 0 && (rel1 == 0 || rel1 == Integer.MAX_VALUE || rel1 == Integer.MIN_VALUE)) {
				// A sortFlags of 1 makes a duplicate key a silent no-op, and other non-zero values
				// make it an error.
				if (header.sortFlags == 1) {
					return false;

				} else {
					throw new SQLException(
						"Failed to insert a duplicate key of Record " + recordNo,
						"Integrity constraint violation",
						SQLState.C_Integrity_Constraint_Violation
					);
				}
			}

			// offset is the first entry where matchFlags set bit 1, or the end of the node, so
			// sorted order is kept.
			insertAt(offset, ranges[0], recordNo);
			return true;

		//
		// 空的内部节点：新建一个叶节点并指向它。
		//
		} else if (count == 0) {
			// Happens after clear() on an internal root: a new leaf holding the entry is created
			// and this node points to it under ranges[1].
			final long page0 = allocatePage(
				MODE_WRITE,
				ranges[0],
				recordNo,
				NULL_OFFSET, NULL_OFFSET
			);
			insertAt(offset, ranges[1], (int) page0);
			return true;

		} else if (i == count && rel1 == 0) {
			// If the last branch key equals the target, descend into that last branch instead of
			// taking the greater-than-all path.
			--i;
			offset -= stride;
		}

		//
		// 键大于所有分支键：沿最右分支下行，并更新途经节点的最后一个键。
		//
		if (i >= count) {
			// Going down the rightmost edge, each node's last key is raised to ranges[1], so the
			// internal keys keep holding their children's largest keys.
			child = this;

			do {
				// Always the last entry, since the new key sorts after all existing ones.
				offset = (child.count - 1) * (header.keyLength + child.pointerSize);
				ByteCodec.copyBytes(
					ranges[1],
					0,
					child.block,
					offset,
					ranges[1].length > child.header.keyLength ? child.header.keyLength
					: ranges[1].length
				);
				child.dirty = true;
				// Each node on the path is written immediately, because the walk replaces child
				// and keeps no reference to it.
				child.flush();

				final long page2 = ByteCodec.readPointer(
					child.block,
					offset + header.keyLength,
					child.pointerSize
				);
				child = new IDXNode(
					child,
					page2,
					offset
				);

			} while (child.count > 0 && (child.flags & MODE_WRITE) == 0);
		} else {
			final long page = ByteCodec.readPointer(
					block, offset + header.keyLength, pointerSize);
			child = new IDXNode(this, page, offset);

			//
			// 子节点的第一个键大于待插入键时，改用左边的分支。
			//
			if (rel1 > 0 && rel2 == 0) {
				// The previous branch key equalled the target, so if this child's first key is
				// already greater, the key belongs at the end of the left branch. rel2 being 0
				// guarantees that a left entry exists.
				if (ByteCodec.compare(child.block, 0, header.keyLength, ranges[1], 0, ranges[1].length) > 0) {
					offset -= stride;
					final long leftPage = ByteCodec.readPointer(block, offset + header.keyLength, pointerSize);
					child = new IDXNode(this, leftPage, offset);
				}
			}
		}
		// The node that descended flushes the child; this node is flushed by its own caller.
		final boolean result = child.insertKey(ranges, recordNo);
		child.flush();
		return result;
	}

	/**
	 * 在节点内 offset 处插入一个索引项，节点已满时分裂节点并更新父节点。
	 */
	private synchronized void insertAt(final int offset, final byte[] recKey, final int recordNo) throws SQLException {
		final int stride = header.keyLength + pointerSize;

		//
		// 节点尚有空位：后移其余索引项后直接插入。
		//
		if (block.length / stride > count) {

			// Room remains when, for example, 500/12 = 41 exceeds count; the entries from offset
			// onward shift up one stride.
			ByteCodec.moveBytes(
				block,
				offset,
				offset + stride,
				count * stride - offset
			);
			ByteCodec.copyBytes(
				recKey, 0,
				block, offset,
				recKey.length > header.keyLength ? header.keyLength : recKey.length
			);

			ByteCodec.writePointer(recordNo, block, offset + header.keyLength, pointerSize);

			count++;
			ByteCodec.writeLong(count, countBytes, 2, 2);

		//
		// 节点已满：分裂为左右两个节点，右半部分写入新页面。
		//
		} else {
			final byte[] bar2 = new byte[block.length];
			// The entry index of the insertion point. For count 41 and pos 35, 35 > 27 gives i =
			// 27 and j = 15, so the new key goes to the right node.
			final int pos = offset / stride;

			// i 为分裂后留在左节点的键数。
			int i = 0;
			// Inserting at the front keeps one entry on the left, and the later ranges split at
			// one third, a half or two thirds depending on where the new key lands.
			if (pos == 0) {
				i = 1;

			} else if (pos == count + 1) {
				i = count;

			} else if (pos > (count * 2 / 3)) {
				i = count * 2 / 3;

			} else if (pos > (count / 3)) {
				i = count / 2;

			} else {
				i = count / 3;
			}

			// j 为右节点的键数。
			final int j = count + 1 - i;

			if (offset < i * stride) {
				// 新键落在左节点。
				final int splitAt = (i - 1) * stride;
				// The right node takes the old entries from i-1 to the end (j of them); the left
				// keeps i-1 old entries plus the new one.
				ByteCodec.copyBytes(block, splitAt, bar2, 0, j * stride);
				// Makes room in the left half by shifting entries between offset and the split
				// point up one stride.
				ByteCodec.moveBytes(block, offset, offset + stride, splitAt - offset);
				ByteCodec.copyBytes(
					recKey, 0,
					block, offset,
					recKey.length > header.keyLength ? header.keyLength : recKey.length
				);
				ByteCodec.writePointer(recordNo, block, offset + header.keyLength, pointerSize);

			} else {
				// 新键落在右节点。
				final int splitAt = i * stride;

				// The right node gets the entries from i up to the insertion point, then the new
				// entry, then the remaining old entries.
				ByteCodec.copyBytes(block, splitAt, bar2, 0, offset - splitAt);
				ByteCodec.copyBytes(
					recKey, 0,
					bar2, offset - splitAt,
					recKey.length > header.keyLength ? header.keyLength : recKey.length
				);
				ByteCodec.writePointer(recordNo, bar2, offset - splitAt + header.keyLength, pointerSize);
				ByteCodec.copyBytes(block, offset, bar2, offset - splitAt + stride, count * stride - offset);
			}

			//
			// 分裂出的节点不再是根节点。
			//
			final boolean landHeavy = (flags & MODE_READ) == 0 ? false : true;

			if (landHeavy) {
				flags = flags & 0xFFFE;
				ByteCodec.writeLong(flags, countBytes, 0, 2);
			}

			// Page for the right half.
			long newPage = header.takeFreeBlock();

			//
			// 根节点分裂时保留原页面作为新根，左半部分移到另一个新页面。
			//
			final long page2 = (parent == null) ? header.takeFreeBlock() : this.offset;

			// countBytes is reused: it first holds the right node's header (count j, left sibling
			// page2, unchanged right sibling) and must be written before the left node's values
			// replace it.
			ByteCodec.writeLong(j, countBytes, 2, 2);
			ByteCodec.writeLong(page2, countBytes, 4, 4);

			//
			// 写出右节点。
			//
			header.getFile().writeTwoBuffers(newPage, countBytes, bar2);
			// The former right neighbour now points back to the new right node.
			linkSibling(nextSibling, newPage, true);

			count = i;

			ByteCodec.writeLong(count, countBytes, 2, 2);
			ByteCodec.writeLong(prevSibling, countBytes, 4, 4);
			nextSibling = newPage;
			ByteCodec.writeLong(nextSibling, countBytes, 8, 4);
			// The left neighbour's right pointer must be updated when the left half moves to a new
			// page on a root split.
			linkSibling(prevSibling, page2, false);

			if (parent == null) {
				// The left half goes to page2, and this in-memory node is then turned into the new
				// root, which the caller's flush writes at the original offset.
				header.getFile().writeTwoBuffers(page2, countBytes, block);
				initAsRoot(this, block, (i - 1) * stride, page2, bar2, (j - 1) * stride, newPage);

			} else {
				//
				// 更新父节点中本节点的键，并把右节点插入父节点。
				//
				final int pos2 = locateInParent();
				// The parent's key for this node becomes the left half's last key, and the right
				// half is entered just after it under its own last key; the parent may split
				// recursively.
				ByteCodec.copyBytes(block, (i - 1) * stride, parent.block, pos2, header.keyLength);
				parent.insertAt(
					pos2 + header.keyLength + parent.pointerSize,
					ByteCodec.copyBytes(bar2, (j - 1) * stride, header.keyLength),
					(int) newPage
				);

				parent.flush();
			}
		}
		// Both header and entries changed, so the next flush rewrites the whole page.
		keysChanged = true;
		dirty = true;
	}

	/**
	 * 收集键在 ranges 范围内的记录号。
	 *
	 * 参数 matchMode
	 * <p>比较结果的匹配条件。
	 *
	 * 参数 ranges
	 * <p>键的范围。
	 */
	protected void collectMatches(final ObjectList matchList, final int matchMode, final byte[][] ranges) throws SQLException {

		// Order follows the tree's leaves from left to right.
		collectMatching(matchList, matchMode, ranges);

		// When caseSensitive is false the collected list is reversed; the MDX header sets that
		// flag for descending tags.
		if (!header.caseSensitive) {
			reverseList(matchList);
		}
	}

	/**
	 * 把 srcPage 节点的兄弟指针（flag 为 true 时左指针，否则右指针）改为 dstPage。
	 */
	private synchronized boolean linkSibling(final long srcPage, final long dstPage, final boolean flag) throws SQLException {
		// Nothing is written for a missing neighbour.
		if (srcPage == NULL_OFFSET) {
			return false;
		} else {
			// Byte 4 of a page holds the left sibling and byte 8 the right one. The int cast turns
			// NULL_OFFSET into all one-bits, so a missing link stays NULL_OFFSET.
			header.getFile().write(
				srcPage + (flag ? 4 : 8),
				ByteCodec.toBytes((int) dstPage)
			);
			return true;
		}
	}

	/**
	 * 把节点设为只含左右两个分支的根节点。
	 */
	private static final void initAsRoot(final IDXNode parent, final byte[] barLeft, final int iLeft, final long pageLeft, final byte[] barRight, final int iRight, final long pageRight) {
		int index = 0;

		// Setting only MODE_READ also clears the leaf bit, since the new root always has two
		// children.
		parent.flags = MODE_READ;
		ByteCodec.writeLong(parent.flags, parent.countBytes, 0, 2);
		parent.count = 2;
		ByteCodec.writeLong(parent.count, parent.countBytes, 2, 2);
		parent.prevSibling = NULL_OFFSET;
		ByteCodec.writeLong(parent.prevSibling, parent.countBytes, 4, 4);
		parent.nextSibling = NULL_OFFSET;
		ByteCodec.writeLong(parent.nextSibling, parent.countBytes, 8, 4);

		// Each entry takes the last key of one half, at byte offsets iLeft and iRight in their
		// buffers, as the key for that page.
		ByteCodec.copyBytes(barLeft, iLeft, parent.block, index, parent.header.keyLength);
		index += parent.header.keyLength;
		ByteCodec.writePointer(pageLeft, parent.block, index, parent.pointerSize);
		index += parent.pointerSize;

		ByteCodec.copyBytes(barRight, iRight, parent.block, index, parent.header.keyLength);
		index += parent.header.keyLength;
		ByteCodec.writePointer(pageRight, parent.block, index, parent.pointerSize);
	}

	/**
	 * 把已修改的节点头和节点数据写回文件。
	 */
	protected synchronized boolean flush() throws SQLException {
		// The header is flushed first so that pages allocated or freed during the change are
		// recorded.
		boolean result = header.flush();

		if (keysChanged || dirty) {
			if (keysChanged) {
				// The 12-byte header is written at the page offset, and the entries follow it at
				// offset plus 12.
				header.getFile().write(offset, countBytes);
				keysChanged = false;
			}
			if (dirty) {
				header.getFile().write(offset + countBytes.length, block);
				dirty = false;
			}
			result = true;
		}
		return result;
	}

	/**
	 * 递归收集匹配的记录号。
	 */
	private synchronized void collectMatching(final ObjectList list, final int matchMode, final byte[][] ranges) throws SQLException {
		int offset = 0;

		if ((flags & MODE_WRITE) != 0) {
			for (int i = 0; i < count; i++) {

				// Leaf keys are tested against ranges[0]; bit 2 of the result stops the scan and
				// bit 1 selects the entry.
				final int rel1 = matchFlags(ByteCodec.compare(block, offset, header.keyLength, ranges[0], 0, ranges[0].length), matchMode);

				// After this step offset points at the entry's pointer, which holds the record
				// number.
				offset += header.keyLength;

				if ((rel1 & 2) != 0) {
					break;
				}
				if ((rel1 & 1) != 0) {
					list.add(new Long(
						ByteCodec.readPointer(block, offset, pointerSize)
					));
				}

				offset += pointerSize;
			}

		} else {
			for (int i = 0; i < count; i++) {

				final int rel1 = matchFlags(ByteCodec.compare(block, offset,
					header.keyLength, ranges[1], 0, ranges[1].length), matchMode);

				// Bit 4 skips a branch; otherwise the child is searched, and bit 2 ends the scan
				// after it.
				if ((rel1 & 4) == 0) {

					final long page = ByteCodec.readPointer(block, offset + header.keyLength, pointerSize);
					final IDXNode child = new IDXNode(this, page, offset);
					child.collectMatching(list, matchMode, ranges);

					if ((rel1 & 2) != 0) {
						break;
					}
				}

				offset += header.keyLength + pointerSize;
			}
		}
	}

	/**
	 * 返回本节点及其子节点包含的全部记录号。
	 */
	protected ObjectList listRecords() throws SQLException {
		// Every record number in leaf order, with no range test.
		final ObjectList list = new IndexList();

		collectRecords(list);
		if (!header.caseSensitive) {
			reverseList(list);
		}
		return list;
	}

	/**
	 * 递归收集叶节点中的记录号。
	 */
	private final synchronized void collectRecords(final ObjectList list) throws SQLException {
		int offset = 0;
		// Recurses through the child pointers rather than following sibling links.
		if ((flags & MODE_WRITE) != 0) {
			for (int i = 0; i < count; i++) {
				list.add(new Long(
					ByteCodec.readPointer(block, offset + header.keyLength, pointerSize)
				));
				offset += header.keyLength + pointerSize;
			}

		} else {
			for (int i = 0; i < count; i++) {
				final long page = ByteCodec.readPointer(block, offset + header.keyLength, pointerSize);
				final IDXNode child = new IDXNode(this, page, offset);
				child.collectRecords(list);
				offset += header.keyLength + pointerSize;
			}
		}
	}

	/**
	 * 清空节点并截断索引文件。
	 */
	protected synchronized void clear() throws SQLException {
		// Only the header is marked changed; the old entries stay in block, but a count of 0 hides
		// them. The flags are untouched, so an internal root stays internal and insertKey later
		// builds a fresh leaf for it.
		count = 0;
		ByteCodec.writeLong(count, countBytes, 2, 2);
		prevSibling = NULL_OFFSET;
		ByteCodec.writeLong(prevSibling, countBytes, 4, 4);
		nextSibling = NULL_OFFSET;
		ByteCodec.writeLong(nextSibling, countBytes, 8, 4);
		keysChanged = true;
		// Forgets every freed page because the file is cut back to just this node.
		header.setFreeBlock(NULL_OFFSET);
		((IDXHeader) header).setFileEnd(offset + countBytes.length + block.length);
		// The header and this node are written before truncating, so the file ends right after the
		// 512-byte root page.
		flush();
		header.getFile().truncate(offset + countBytes.length + block.length);
	}
}
