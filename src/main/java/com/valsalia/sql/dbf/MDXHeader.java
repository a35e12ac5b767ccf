/*
 * Reads and updates the header of a multi-tag index file, in which each tag is a separate index
 * tree. readTags builds a file-level header from the first block: block size, tag count, block
 * count, free page and a table of 32-byte tag entries at offset 544. It then builds one per-tag
 * header from each tag entry and passes the file-level header as alternate. Per-tag headers
 * delegate page allocation, freeing and flushing to that shared header, so all tags draw on one
 * block count and one free page, while each tag keeps its own root, key type and expressions.
 */
package com.valsalia.sql.dbf;

import com.valsalia.sql.SQLState;
import com.valsalia.text.ByteCodec;

import java.sql.SQLException;
import java.sql.Types;

/**
 * <p><code>MDXHeader</code> stands for the header of
 * an .mdx file, which may contain more than one
 * index tree, each named Tag in here.
 */
class MDXHeader extends Header {

	/**
	 * Bytes per block; page numbers stored in the file are multiplied by it.
	 */
	private int blockSize;
	/**
	 * Stays -9999 when the tag's type byte is none of 'N', 'C' or 'D'.
	 */
	private int keyType = -9999;
	private long[] tagOffsets;
	/**
	 * Number of blocks added or removed at a time at the end of the file, and passed on to each
	 * MDXNode.
	 */
	private int headerBlocks = 2;
	private boolean dirty = false;
	private int blockCount;
	/**
	 * 0 marks no free page.
	 */
	static final long NULL_OFFSET = 0L;
	/**
	 * Only one freed page is tracked; 0 means none.
	 */
	private long freeBlock = 0;

	/**
	 * 读取 MDX 文件头及各 Tag 的位置。
	 */
	private MDXHeader(final DBFIndex index, final int tree) throws SQLException {
		super(index, tree, 0, null);

		byte[] bar = new byte[512];
		getFile().read(filePosition, bar);
		// The first 512 bytes are kept so flush can rewrite them with updated block count and free
		// page.
		buffer = ByteCodec.copyBytes(bar, 0, 512);

		blockSize = ByteCodec.readShort(bar, 20, 2);
		if (blockSize <= 0) {
			throw new SQLException(
				"Invalid block size " + blockSize + " in index file.",
				"Integrity constraint violation",
				SQLState.C_Integrity_Constraint_Violation
			);
		}
		// Tag count, block count (at 32) and free page (at 36) are read from the same header
		// block.
		final int tagCount = ByteCodec.toInt(bar, 28, 2);
		if (tagCount < 0) {
			throw new SQLException(
				"Invalid tag count " + tagCount + " in index file.",
				"Integrity constraint violation",
				SQLState.C_Integrity_Constraint_Violation
			);
		}
		blockCount = ByteCodec.toInt(bar, 32, 4);
		freeBlock = ByteCodec.toInt(buffer, 36, 4);

		//
		// If there are too many tags, enlarge the tag buffer.
		//
		if (tagCount > 16) {
			// 512 bytes hold 16 tag entries of 32 bytes; more tags need a larger buffer.
			bar = new byte[tagCount * 32];
		}

		//
		// Read tag pointers.
		//
		getFile().read(filePosition + 544, bar);
		int bp = 0;
		tagOffsets = new long[tagCount];
		for (int i = 0; i < tagCount; i++) {
			final int index2 = ByteCodec.toInt(bar, bp, 4);
			// The first four bytes of each entry are a block number; block 4 with a 512-byte block
			// size gives offset 2048.
			tagOffsets[i] = (long) index2 * blockSize;
			bp += 32;
		}
	}

	/**
	 * 读取一个 Tag 的头信息。
	 * <p>参数 blockSize 文件的块大小。
	 */
	protected MDXHeader(final DBFIndex index, final int tree, final long filePosition, final MDXHeader alternate, final int blockSize, final String encoding) throws SQLException {
		super(index, tree, filePosition, alternate);
		this.blockSize = blockSize;

		// Two blocks are read, and byte 246 is accessed below, so they must exceed 246 bytes.
		if (blockSize <= 0 || blockSize * 2 <= 246) {
			throw new SQLException(
				"Invalid block size " + blockSize + " in index file.",
				"Integrity constraint violation",
				SQLState.C_Integrity_Constraint_Violation
			);
		}
		buffer = new byte[blockSize * 2];
		getFile().read(filePosition, buffer);

		// Stored as a block number and converted to a byte offset.
		rootPage = ByteCodec.toInt(buffer, 0, 4) * blockSize;

		// Bit 0x40 of byte 8 marks a unique tag and bit 0x08 a descending one (caseSensitive
		// holds "ascending").
		sortFlags = (buffer[8] & 64) != 0 ? 1 : 0;
		caseSensitive = (buffer[8] & 0x08) == 0;
		switch (buffer[9]) {
			case 'N':
				keyType = Types.NUMERIC;
				break;
			case 'C':
				keyType = Types.CHAR;
				break;
			case 'D':
				keyType = Types.DATE;
				break;
		}
		// Key length, page count and record count are two-byte fields at offsets 12, 14 and 18.
		keyLength = ByteCodec.toInt(buffer, 12, 2);
		pageCount = ByteCodec.toInt(buffer, 14, 2);
		recordCount = ByteCodec.toInt(buffer, 18, 2);

		int length;
		// The key expression is NUL-terminated text from byte 24, with at most 220 bytes scanned.
		for (length = 24; length < 244; length++) {
			if (buffer[length] == 0) {
				break;
			}
		}
		if (length > 24) {
			keyExpression = new String(buffer, 24, length - 24);
		}
		if (buffer[245] == 1 && buffer[246] == 1) {
			// The FOR expression starts at byte 762 and is scanned no further than 1024 or the
			// buffer end; a buffer too short leaves it null.
			final int forEnd = Math.min(buffer.length, 1024);
			for (length = 762; length < forEnd; length++) {
				if (buffer[length] == 0) {
					break;
				}
			}
			if (length > 762) {
				forExpression = new String(buffer, 762, length - 762);
			}
		}

		//
		// Make sure expressions are valid:
		//
		try {
			// A failed compile is only printed, so the expression stays as its raw String and
			// construction continues.
			if (keyExpression != null) {
				keyExpression = compileExpression((String) keyExpression, encoding);
			}
			if (forExpression != null) {
				forExpression = compileExpression((String) forExpression, encoding);
			}
		} catch (final Error fd) {
			System.out.println("Key Expression: " + keyExpression);
			if (forExpression != null) {
				System.out.println("For Expression: " + forExpression);
			}
			System.out.println("Warning: " + fd.getMessage());

		} catch (final Exception e) {
			System.out.println("Key Expression: " + keyExpression);
			if (forExpression != null) {
				System.out.println("For Expression: " + forExpression);
			}
			System.out.println("Warning: " + e.getMessage());
		}

	}

	/**
	 * 取一个空闲页面：优先复用已释放的页面，否则在文件末尾追加。
	 */
	protected synchronized long takeFreeBlock() throws SQLException {
		long page = freeBlock;

		// Per-tag headers hand allocation to the file-level header, which owns the block count and
		// the free page.
		if (alternate == null) {
			if (freeBlock == 0) {
				// Appends at the end of the file. With 10 blocks of 512 bytes the page is at 5120
				// and the block count becomes 12.
				page = blockCount * blockSize;
				setBlockCount(blockCount + headerBlocks);

			} else {
				// The single free page is handed out and the slot cleared.
				freeBlock = 0;
				ByteCodec.writeLong(freeBlock, buffer, 36, 4);
				dirty = true;
			}
			return page;
		} else {
			return alternate.takeFreeBlock();
		}
	}

	/**
	 * 返回键的 SQL 类型。
	 */
	protected int getKeyType() {
		return keyType;
	}

	/**
	 * 读取文件中的全部 Tag，为每个 Tag 创建根节点。
	 */
	protected static Node[] readTags(final DBFIndex index, final int tree, final String encoding) throws SQLException {
		final MDXHeader header = new MDXHeader(index, tree);
		final Node[] nodes = new Node[header.tagOffsets.length];

		for (int i = 0; i < header.tagOffsets.length; i++) {
			// Each tag gets its own header that shares this file-level header for allocation.
			nodes[i] = new MDXNode(
				new MDXHeader(index, tree, header.tagOffsets[i], header, header.blockSize, encoding),
				header.headerBlocks,
				header.blockSize
			);
		}
		return nodes;
	}

	/**
	 * 记录已释放的页面；若它位于文件末尾则直接缩减块数。
	 */
	protected synchronized void setFreeBlock(final long freeBlock) throws SQLException {
		if (alternate == null) {
			if (this.freeBlock != freeBlock) {
				// A freed page at the very end shrinks the file instead. With 12 blocks of 512
				// bytes, freeing 5120 sets the block count back to 10.
				if ((blockCount - headerBlocks) * blockSize == freeBlock) {
					setBlockCount(blockCount - headerBlocks);

				} else {
					// Replaces any page already held in the slot.
					this.freeBlock = freeBlock;
					ByteCodec.writeLong(this.freeBlock, buffer, 36, 4);
					dirty = true;
				}
			}
		} else {
			alternate.setFreeBlock(freeBlock);
		}
	}

	/**
	 * 设置文件长度并更新块数。
	 */
	protected synchronized void setFileLength(final long length) throws SQLException {
		// The block count is updated and written before the file is truncated to the same length.
		setBlockCount((int) (length / blockSize));
		flush();
		getFile().truncate(length);
	}

	/**
	 * 更新头块中的块数，并不立即写入文件。
	 */
	private synchronized void setBlockCount(final int blockCount) {
		if (this.blockCount != blockCount) {
			this.blockCount = blockCount;
			// Stored at offset 32 of the header block and written out on the next flush.
			ByteCodec.writeLong(this.blockCount, buffer, 32, 4);
			dirty = true;
		}
	}

	/**
	 * 写入头文件块。
	 */
	protected synchronized boolean flush() throws SQLException {
		boolean result = false;
		if (alternate != null) {
			// The shared file-level header is written first; the result is true when either header
			// wrote anything.
			result = alternate.flush();
		}
		if (dirty) {
			getFile().write(filePosition, buffer);
			dirty = false;
			return true;
		}
		return result;
	}
}
