package com.valsalia.sql.dbf;

import com.valsalia.sql.SQLState;
import com.valsalia.text.DateConverter;
import com.valsalia.text.ObjectList;
import com.valsalia.text.ByteCodec;
import com.valsalia.text.IndexList;
import com.valsalia.text.TextCodec;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.Date;

//==========================================================================
//A node of Clipper NTX type Index file.
class NTXNode extends Node
{
    private NTXNode parent = null;
    private NTXNode sibling = null;

    static final long NIL_OFFSET = 0;

    //All nodes will be aligned at 1KB.
    private static final int BLOCK_SIZE = 1024;


    protected NTXNode(NTXHeader header)
        throws SQLException
    {
        parent = null;
        super.header = header;
        offset = super.header.rootPage;

        loadBlock();
    }


    private NTXNode(NTXNode parent, long offset, int bytesInFront)
        throws SQLException
    {
        this.parent = parent;
        super.header = parent.header;
        super.offset = offset;
        this.childSlot = bytesInFront;

        for ( NTXNode ancestor = parent; ancestor != null; ancestor = ancestor.parent )
        {
            if ( ancestor.offset == offset )
                throw new SQLException(
                    "Please reindex " + header.keyExpression + ": "
                    + "Found a loop of index nodes at:" + offset,
                    "Integrity constraint violation", SQLState.C_Integrity_Constraint_Violation);
        }
        
        loadBlock();
    }


    private synchronized void deleteAt(int pos)
        throws SQLException
    {
        count--;
        if ( count != 0 )
        {
            //Update the record count of this block.
            writeCount(countBytes, count);
            //Delete the record pointer inside this block.
            int entryPos = ByteCodec.toInt(block, pos<<1, 2) - countBytes.length;
            ByteCodec.moveBytes(block, entryPos + 8 + header.keyLength, entryPos, (count - pos)*(8 + header.keyLength) + 4);
        }
        else
        {
            //We have only a chained child node, if the last entry points to one.
            //Remove this node or change this node to its chained child.
            int lastSlot = ByteCodec.toInt(block, 2, 2);
            int lastBlockOffset = lastSlot == NIL_OFFSET ? 0 : ByteCodec.toInt(block, lastSlot-countBytes.length, 4);
            if ( lastBlockOffset != NIL_OFFSET )
            {
                if ( parent != null )
                {
                    header.setFreeBlock(offset);
                    //Let the parent point to the chained child.
                    ByteCodec.writeLong(lastBlockOffset, parent.block, findChildSlot(), 4);
                    //Mark the flag for flush back to the disk.
                    parent.dirty = true;
                    parent.flush();
                    return; //This block is free now and holds the free chain link.
                }
                else
                {
                    NTXNode node = new NTXNode(this,
                            lastBlockOffset, lastSlot-countBytes.length);
                    header.setFreeBlock(lastBlockOffset);

                    //Change this node to its child which has moved his content
                    // to this node.
                    count = node.count;
                    countBytes = node.countBytes;
                    block = node.block;
                }
            }
            else
            {
                writeCount(countBytes, count);
            }
        }

        keysChanged = true;
        dirty = true;
        this.flush();
    }


    protected boolean deleteKey(byte[][] oldKeys, int oldPosition)
        throws SQLException
    {
        byte[] oldPointer;
        oldPointer = ByteCodec.toBytes(oldPosition);

        return deleteFrom(oldKeys, oldPointer, oldPosition);
    }


    private synchronized boolean deleteFrom(byte[][] oldKeys,
        byte[] oldPointer, int oldDBFPosition)
        throws SQLException
    {
        int i;
        int pos;
        int compared;
        int childOffset = 0;
        for ( i=0; i<count; i++ )
        {
            pos = ByteCodec.toInt(block, i<<1, 2);
            if ( pos == 0 )
                continue;

            compared = ByteCodec.compare(block, pos-countBytes.length + 8,
                oldKeys[0]);
            if ( compared >= 0 )
            {
                //The key may also be in the child block of this entry.
                childOffset = ByteCodec.toInt(block, pos-countBytes.length, 4);
                if ( childOffset != NIL_OFFSET )
                {
                    NTXNode node = new NTXNode(this,
                        childOffset, pos-countBytes.length);
                    if ( node.deleteFrom(oldKeys, oldPointer, oldDBFPosition) )
                        return true;
                }
            }

            if ( compared > 0 ) //New key is less than current.
            {
                break;
            }
            else if ( compared == 0 )
            {
                //If the record pointer is the same, we have found the entry
                // of this old record.
                if ( ByteCodec.compare(block, pos-countBytes.length + 4,
                    oldPointer) == 0 )
                {
                    if ( childOffset == NIL_OFFSET ) //This is a leaf entry.
                    {
                        deleteAt(i);
                        return true;
                    }

                    //A branch entry takes over the largest entry below it, which
                    // is then deleted from its own node.
                    NTXNode node = new NTXNode(this,
                        childOffset, pos-countBytes.length).lastNode();
                    if ( node == null )
                    {
                        deleteAt(i);
                        return true;
                    }
                    int last = ByteCodec.toInt(node.block, (node.count-1)<<1, 2) - countBytes.length;
                    ByteCodec.copyBytes(node.block, last + 4, block, pos - countBytes.length + 4, 4 + header.keyLength);
                    dirty = true;
                    this.flush();
                    return node.deleteFrom(new byte[][] {ByteCodec.copyBytes(node.block, last + 8, header.keyLength)},
                        ByteCodec.copyBytes(node.block, last + 4, 4), oldDBFPosition);
                }
            }
        }

        //The block behind the last key of this block is searched, too.
        pos = ByteCodec.toInt(block, i<<1, 2);
        if ( pos != 0 )
        {
            childOffset = ByteCodec.toInt(block, pos-countBytes.length, 4);
            if ( childOffset != NIL_OFFSET )
            {
                NTXNode node = new NTXNode(this,
                    childOffset, pos-countBytes.length);
                return node.deleteFrom(oldKeys, oldPointer, oldDBFPosition);
            }
        }

        return false;
    }


    //Returns the node holding the largest entry of this subtree, or null when
    // the subtree has no entry.
    private NTXNode lastNode()
        throws SQLException
    {
        int pos = ByteCodec.toInt(block, count<<1, 2);
        int childOffset = pos == 0 ? 0 : ByteCodec.toInt(block, pos-countBytes.length, 4);
        NTXNode node = childOffset == NIL_OFFSET ? null
            : new NTXNode(this, childOffset, pos-countBytes.length).lastNode();
        return node != null ? node : count > 0 ? this : null;
    }


    /**
    * Returns the key values in sorted order.
    */
    protected ObjectList getKeys()
        throws SQLException
    {
        IndexList keys = new IndexList();
        this.collectKeys(keys);
        return keys;
    }

    
    //Collects the keys of this node and its children in sorted order.
    private final synchronized void collectKeys(ObjectList keys)
        throws SQLException
    {
        int i;
        String key;
        int pos;
        int childOffset;
        for ( i=0; i<count; i++ )
        {
            pos = ByteCodec.toInt(block, i<<1, 2);
            if ( pos == 0 )
                continue;

            childOffset = ByteCodec.toInt(block, pos-countBytes.length, 4);
            //Recurse collecting.
            if ( childOffset != 0 )
            {
                NTXNode node = new NTXNode(this,
                    childOffset, pos-countBytes.length);
                node.collectKeys(keys);
            }
            key = new String(block, pos-countBytes.length+8, header.keyLength);
            keys.add(key);
        }

        pos = ByteCodec.toInt(block, i<<1, 2);
        if ( pos != 0 )
        {
            childOffset = ByteCodec.toInt(block, pos-countBytes.length, 4);
            //Recurse collecting.
            if ( childOffset != 0 )
            {
                NTXNode node = new NTXNode(this,
                    childOffset, pos-countBytes.length);
                node.collectKeys(keys);
            }
        }
    }


    protected static final byte[] makeBlock(int indexCount, int keyLength)
    {
        byte[] block = new byte[BLOCK_SIZE];
        writeChildOffsets(indexCount, keyLength, block, 2);
        return block;
    }


    protected Object getOffset()
    {
        return header.forExpression;
    }


    protected Object encodeKey(Object newKey, String encoding)
        throws SQLException
    {
        return encodeValue(header.getKeyType(), newKey,
            header.keyLength, ((NTXHeader)super.header).decimalScale,
            ((NTXHeader)super.header).dataType, encoding);
    }


    private final static int readCount(final byte[] countBytes)
    {
        //The first two bytes hold the key count of the block.
        return ByteCodec.toInt(countBytes, 0, 2);
    }


    private final static byte[] encodeValue(
        int type, Object value, int maxLen, int decimalCount, int dataType,
        String encoding)
        throws SQLException
    {
        if ( value == null )
            return new byte[maxLen];

        byte[] rtn = null;
        switch( type )
        {
        case java.sql.Types.CHAR:
        case java.sql.Types.VARCHAR:
        case java.sql.Types.LONGVARCHAR:
            if ( value instanceof String )
            {
                rtn = TextCodec.getBytesWithCharset((String)value, encoding);
            }
            else if ( value instanceof byte[] )
            {
                rtn = (byte[])value;
            }
            if ( rtn != null )
            {
                //The length of the value must be equal to the key length
                // in the index header.
                if ( rtn.length == maxLen )
                    return rtn;
                byte[] newValue = new byte[maxLen];

                //Pad (or cut) the bytes with blanks: " ".
                int nonBlankLength;
                if ( rtn.length <= maxLen )
                    nonBlankLength = rtn.length;
                else
                    nonBlankLength = maxLen;

                if ( dataType == NTXHeader.ALIGN_RIGHT_FLAG )
                {
                    //Pad the bits on left side and trim the right side.
                    int leftBlankLength;
                    if ( maxLen > rtn.length )
                        leftBlankLength = maxLen - rtn.length;
                    else
                        leftBlankLength = 0;

                    for ( int k=0; k<leftBlankLength; k++ )
                        newValue[k] = (byte)' ';
                    for ( int m=0; m<nonBlankLength; m++ )
                        newValue[leftBlankLength + m] = rtn[m];
                }
                else
                {
                    //Pad the bits on right side and trim the right side.
                    int m;
                    for ( m=0; m<nonBlankLength; m++ )
                        newValue[m] = rtn[m];
                    for ( ; m<maxLen; m++ )
                        newValue[m] = (byte)' ';
                }
                return newValue;
            }
            break;

        case java.sql.Types.BIT:
            if ( value instanceof Boolean )
            {
                rtn = new byte[1];
                Boolean b = (Boolean)value;
                if ( b.booleanValue() )
                    rtn[0] = 'T';
                else
                    rtn[0] = 'F';
                return rtn;
            }
            break;

        case java.sql.Types.INTEGER:
        case java.sql.Types.TINYINT:
        case java.sql.Types.SMALLINT:
        case java.sql.Types.BIGINT:
        case java.sql.Types.OTHER:
            if ( value instanceof Number)
            {
                int m = ((Number)value).intValue();
                //Flip the highest bit.
                if ( m >= 0 )
                    m |= 0x80000000;
                else
                    m &= 0x7FFFFFFF;
                return ByteCodec.toBytesBigEndian(m);
            }
            break;
            
        case java.sql.Types.FLOAT:
        case java.sql.Types.DOUBLE:
        case java.sql.Types.REAL:
            if ( value instanceof Number )
            {
                double d = ((Number)value).doubleValue();
                rtn = ByteCodec.doubleToBytes(d);
                
                //If d is a negative number, filp every bits.
                if ( d >= 0 )
                    //Flip the highest bit.
                    rtn[0] |= 0x80;
                else
                    //Flip every bits.
                    for ( int k=0; k<rtn.length; k++ )
                        rtn[k] ^= 0xFF;
                return rtn;
            }
            break;

        case java.sql.Types.NUMERIC:
        case java.sql.Types.DECIMAL:
            {
                BigDecimal bd;
                if ( value instanceof BigDecimal )
                    bd = (BigDecimal)value;
                else
                    bd = new BigDecimal(((Number)value).doubleValue());
                bd = bd.setScale(decimalCount, BigDecimal.ROUND_HALF_EVEN);

                byte[] numberBytes = TextCodec.getBytesWithCharset(
                        bd.abs().toPlainString(), encoding);
                if ( numberBytes.length == maxLen )
                {
                    //The length is accurate, return these bytes.
                }
                else if ( numberBytes.length < maxLen )
                {
                    //The length of this index key is less than the length of
                    // the column. Pad Bytes (not chars, or MBCS will be broken.)
                    //with ZERO character at the head.

                    byte[] paddedBytes = new byte[maxLen];
                    int addedHeadLength = paddedBytes.length - numberBytes.length;
                    for ( int k=0; k<addedHeadLength; k++ )
                        paddedBytes[k] = '\u0000';
                    for ( int k=0; k<numberBytes.length; k++ )
                        paddedBytes[addedHeadLength+k] = numberBytes[k];
                    numberBytes = paddedBytes;
                }
                else
                {
                    throw new SQLException(
                        "Overflow Error: Can't set a numeric value in NTX index file!",
                        "Data exception", SQLState.C_Data_Exception);
                }
                if ( bd.signum() >= 0 )
                    //Set the highest bit.
                    numberBytes[0] |= 0x80;
                else
                    //Flip the lower bits: a larger magnitude sorts lower.
                    for ( int k=0; k<numberBytes.length; k++ )
                        numberBytes[k] ^= 0x7F;
                return numberBytes;
            }

        case java.sql.Types.DATE:
        case java.sql.Types.TIME:
        case java.sql.Types.TIMESTAMP:
            if ( value instanceof Date )
            {
                return DateConverter.toCompactBytes((Date)value);
            }
            break;

        default:
            break;
        }

        //Can't transfer the object value in Java to byte[] in Dbase
        throw new SQLException(
            "Failed to transfer class " + value.getClass().getName() +
            ": " + value + " to byte[] because data type is " +
            type + ".", "Data exception", SQLState.C_Data_Exception);
    }


    protected Object getKeyExpression()
    {
        return header.keyExpression;
    }


    private int childSlot;
    private final synchronized int findChildSlot()
        throws SQLException
    {
        if ( parent == null )
            throw new SQLException(
                "Please reindex " + header.keyExpression + ": "
                + "Failed to find his parent node for a child index node at:"
                + this.offset,
                "Integrity constraint violation", SQLState.C_Integrity_Constraint_Violation);

        final byte[] searchedBytes = ByteCodec.toBytes((int)offset);
        //First compare the previous usable child slot.
        if ( ByteCodec.compare(parent.block, childSlot, 4,
            searchedBytes, 0, searchedBytes.length) == 0 )
            return childSlot;

        //Not found. Search the whole slot table of the parent of this node.
        childSlot = 0;
        for ( int i=0; i<(parent.count<<1); i+=2 )
        {
            childSlot = ByteCodec.toInt(parent.block, i, 2);
            if ( ByteCodec.compare(parent.block, childSlot, 4,
                searchedBytes, 0, searchedBytes.length) == 0 )
                return childSlot;
        }

        throw new SQLException(
            "Please reindex " + header.keyExpression + ": "
            + "Failed to find a child node at:"
            + this.offset + " in his parent node.",
            "Integrity constraint violation", SQLState.C_Integrity_Constraint_Violation);
    }


    private synchronized void loadBlock()
        throws SQLException
    {
        this.countBytes = new byte[2];
        block = new byte[BLOCK_SIZE - 2];
        header.getFile().readInto(this.offset, countBytes, block);
        this.count = readCount(countBytes);

        //The key count and every used slot must stay inside the block.
        int entrySize = 8 + header.keyLength;
        boolean valid = count <= header.pageCount;
        for ( int i=0; valid && i<=count; i++ )
        {
            int pos = ByteCodec.toInt(block, i<<1, 2);
            if ( pos != 0 && (pos < countBytes.length
                || pos - countBytes.length + entrySize > block.length) )
                valid = false;
        }
        if ( !valid )
            throw new SQLException(
                "Please reindex " + header.keyExpression + ": "
                + "Found a corrupt index node at:" + this.offset,
                "Integrity constraint violation", SQLState.C_Integrity_Constraint_Violation);
    }


    private synchronized void insertAt(int pos, int entryPos,
        final byte[][] key, final int newPosition,
        final long oldBlockOffset)
        throws SQLException
    {
        int entrySize = 8 + header.keyLength;
        if ( header.pageCount > count ) //Don't need to create another block.
        {
            int blokcLen = entryPos - countBytes.length;
            ByteCodec.moveBytes(block, blokcLen, blokcLen + entrySize, (count - pos)*entrySize + 4);
            ByteCodec.writeLong(oldBlockOffset, block, blokcLen, 4);
            ByteCodec.writeLong(newPosition, block, blokcLen + 4, 4);
            ByteCodec.copyBytes(key[0], 0, block, blokcLen + 8, header.keyLength);

            count++;
            writeCount(countBytes, count);
        }
        else //Need to create another new block.
        {
            byte[] blockChar = new byte[block.length];
            writeChildOffsets(header.pageCount, header.keyLength, blockChar, 0);
            int base = ByteCodec.toInt(blockChar, 0, 2) - countBytes.length; //entries follow the slots
            long newOffset = header.takeFreeBlock();

            if ( count == pos )
            {
                //Move the current content of this node to the new block.
                header.getFile().writeTwoBuffers(newOffset, countBytes, block);

                count = 1;
                writeCount(countBytes, count);

                //This node keeps only the new key, which points to the new
                // block.
                block = blockChar;
                int blokcLen = ByteCodec.toInt(blockChar, 0, 2);
                ByteCodec.writeLong(newOffset, blockChar, blokcLen -
                    countBytes.length, 4);
                ByteCodec.writeLong(newPosition, blockChar, blokcLen -
                    countBytes.length + 4, 4);
                ByteCodec.copyBytes(key[0], 0, blockChar, blokcLen -
                    countBytes.length + 8, header.keyLength);
            }
            else
            {
                int splitPosition;
                if ( pos > (count<<1)/3 )
                    splitPosition = (count<<1)/3;
                else if ( pos < count/3 )
                    splitPosition = count/3;
                else
                    splitPosition = count/2;

                final int countLen = count+1 - splitPosition;
                if ( pos < splitPosition )
                {
                    //Move the entries from the split point to the new block.
                    int tempLen = ByteCodec.toInt(block, (count - countLen)<<1, 2);
                    ByteCodec.copyBytes(block, tempLen - countBytes.length, blockChar, base,
                        (entrySize * countLen) + 4);
                    writeCount(countBytes, countLen);
                    header.getFile().writeTwoBuffers(newOffset, countBytes, blockChar);

                    ByteCodec.writeLong(newOffset, block, tempLen - countBytes.length,
                        4);
        
                    count -= countLen;
                    writeCount(countBytes, count);

                    insertAt(pos,
                        ByteCodec.toInt(block, pos<<1, 2),
                        key, newPosition, oldBlockOffset);
                }
                else
                {
                    //Move the entries from the split point and the new key to
                    // the new block.
                    int blokcLen = ByteCodec.toInt(block, splitPosition<<1, 2);
                    ByteCodec.copyBytes(block, blokcLen - countBytes.length, blockChar, base,
                        (entrySize*(pos - splitPosition)));
                    ByteCodec.writeLong(oldBlockOffset, blockChar,
                        base + (entrySize*(pos - splitPosition)), 4);
                    ByteCodec.writeLong(newPosition, blockChar, base + (entrySize*(pos - splitPosition))
                        + 4, 4);
                    ByteCodec.copyBytes(key[0], 0, blockChar, base + (entrySize*(pos - splitPosition))
                        + 8, header.keyLength);

                    int tempLen = ByteCodec.toInt(block,pos<<1, 2);
                    ByteCodec.copyBytes(block, tempLen - countBytes.length, blockChar,
                        base + (entrySize*(pos+1 - splitPosition)), (entrySize*(count - pos)
                        + 4));

                    writeCount(countBytes, countLen);
                    header.getFile().writeTwoBuffers(newOffset, countBytes, blockChar);

                    tempLen = ByteCodec.toInt(block, splitPosition<<1, 2);
                    ByteCodec.writeLong(newOffset, block, tempLen - countBytes.length,
                        4);
        
                    count = splitPosition;
                    writeCount(countBytes, count);
                }
            }
        }
    }


    protected synchronized boolean insertKey(byte[][] newKeys, int oldPosition)
        throws SQLException
    {
        int slot;
        int pos = 0;
        int compared = -1;
        int childOffset;

        int key = header.sortFlags != 0 ? 18 : 16;

        for ( slot=0; slot<count; slot++ )
        {
            pos = ByteCodec.toInt(block, slot<<1, 2);
            if ( pos == 0 )
                continue;

            compared = ByteCodec.compare(block, pos - countBytes.length
                + 8, header.keyLength, newKeys[0], 0, newKeys[0].length);
            if ( (matchFlags(compared, key) & Node.FLAG_COLLECT) == 0 )
                continue;
            //The current Key is larger than the new Key. Try its child block.
            childOffset = ByteCodec.toInt(block, pos - countBytes.length, 4);
            if ( childOffset != 0 )
            {
                NTXNode node = new NTXNode(this, childOffset, pos-countBytes.length);
                if ( node.insertKey(newKeys, oldPosition) )
                    return true;
            }
            break;
        }

        if ( header.sortFlags != 0 && (compared == 0 || compared == Integer.MAX_VALUE ||
            compared == Integer.MIN_VALUE) )
        {
            if ( header.sortFlags == 1 )
                return false;

            throw new SQLException("Failed to insert a duplicate key of Record "
                + oldPosition, "Integrity constraint violation", SQLState.C_Integrity_Constraint_Violation);
        }
        if ( slot == count ) //It is the largest in the current block.
        {
            pos = ByteCodec.toInt(block, count<<1, 2);
            if ( pos != 0 )
            {
                childOffset = ByteCodec.toInt(block, pos - countBytes.length, 4);
                if ( childOffset != 0 )
                {
                    NTXNode node = new NTXNode(this, childOffset, pos-countBytes.length);
                    //The new key is larger than the current key. Try rear blocks.
                    return node.insertKey(newKeys, oldPosition);
                }
            }
        }
        this.insertAt(slot, pos, newKeys, oldPosition, 0L);

        keysChanged = true;
        dirty = true;
        this.flush();
        return true;
    }


    protected void collectMatches(ObjectList positions, int matchFlags,
        byte[][] key) throws SQLException
    {
        if ( header.caseSensitive )
            this.collectMatchesBelow(positions, matchFlags, key);
        else
        {
            this.collectMatchesBelow(positions, matchFlags, key);
            reverseList(positions);
        }
    }


    private final static void writeChildOffsets(int size, int maxLen,
        final byte[] nodesChar, int offset)
    {
        //Each slot of the table points at its entry; the entries follow
        // the table.
        int entrySize = 8 + maxLen;
        int i = 0;
        int entryPos = 2 + size*2 + 2;
        while ( i <= size*2 )
        {
            ByteCodec.writeLong(entryPos,
                nodesChar, offset + i, 2);
            i += 2;
            entryPos += entrySize;
        }
    }


    private final static void writeCount(final byte[] array,
        int count)
    {
        //Write the counter at the start of this array.
        ByteCodec.writeLong(count, array, 0, 2);
    }


    protected boolean flush()
        throws SQLException
    {
        boolean flushed = false;
        //Flush the header first.
        flushed = flushed | header.flush();

        if ( ! (keysChanged | dirty) )
            return flushed;

        if ( keysChanged )
        {
            //Write the counter (2 bytes) back.
            header.getFile().write(this.offset, countBytes);
            keysChanged = false;
            flushed = true;
        }
        if ( dirty )
        {
            header.getFile().write(this.offset + countBytes.length, block);
            dirty = false;
            flushed = true;
        }

        return flushed;
    }


    private synchronized void collectMatchesBelow(ObjectList positions,
        int matchFlags, byte[][] key)
        throws SQLException
    {
        int i;
        int flag;
        int pos;
        int childOffset;
        for ( i=0; i<count; i++ )
        {
            pos = ByteCodec.toInt(block, i<<1, 2);
            if ( pos == 0 )
                continue;

            flag = matchFlags(ByteCodec.compare(block, pos - countBytes.length + 8,
                header.keyLength, key[0], 0, key[0].length), matchFlags);
            if ( (flag & Node.FLAG_DESCEND) == 0 ) //Search the child block, too.
            {
                childOffset = ByteCodec.toInt(block, pos - countBytes.length, 4);
                if ( childOffset != 0 )
                {
                    NTXNode node = new NTXNode(this, childOffset, pos-countBytes.length);
                    node.collectMatchesBelow(positions, matchFlags, key);
                }
            }
            if ( (flag & Node.FLAG_STOP) != 0 )
            {
                return;
            }
            if ( (flag & Node.FLAG_COLLECT) != 0 )
            {
                //The second int of the entry is its record position in the DBF.
                positions.add(new Long(ByteCodec.toInt(block, pos - countBytes.length + 4, 4)));
            }
        }

        pos = ByteCodec.toInt(block, i<<1, 2);
        if ( pos != 0 )
        {
            childOffset = ByteCodec.toInt(block, pos - countBytes.length, 4);
            if ( childOffset != 0 )
            {
                NTXNode node = new NTXNode(this, childOffset, pos-countBytes.length);
                node.collectMatchesBelow(positions, matchFlags, key);
            }
        }
    }


    protected ObjectList listRecords()
        throws SQLException
    {
        IndexList positions = new IndexList();
        this.collectRecords(positions);

        if ( !header.caseSensitive ) //Reverse the list before return.
            reverseList(positions);
        return positions;
    }


    private final synchronized void collectRecords(ObjectList positions)
        throws SQLException
    {
        int i;
        int pos;
        int childOffset;

        for ( i=0; i<count; i++ )
        {
            pos = ByteCodec.toInt(block, i<<1, 2);
            if ( pos == 0 )
                continue;

            childOffset = ByteCodec.toInt(block, pos - countBytes.length, 4);
            //Recurse collecting.
            if ( childOffset != 0 )
            {
                NTXNode node = new NTXNode(this,
                    childOffset, pos-countBytes.length);
                node.collectRecords(positions);
            }

            //The second int of the entry is its record position in the DBF.
            positions.add(new Long(ByteCodec.toInt(block,
                pos - countBytes.length + 4, 4)));
        }

        pos = ByteCodec.toInt(block, i<<1, 2);
        if ( pos != 0 )
        {
            childOffset = ByteCodec.toInt(block, pos - countBytes.length, 4);
            //Recurse collecting.
            if ( childOffset != 0 )
            {
                NTXNode node = new NTXNode(this,
                    childOffset, pos-countBytes.length);
                node.collectRecords(positions);
            }
        }
    }


    /**
    * Deletes all the keys of this index.
    */
    protected synchronized void clear()
        throws SQLException
    {
        //Zero the key count of this node.
        count = 0;
        writeCount(countBytes, count);
        //The last entry's child pointer would point past the cut.
        ByteCodec.writeLong(NIL_OFFSET, block, ByteCodec.toInt(block, 0, 2) - countBytes.length, 4);
        keysChanged = true;
        dirty = true;

        //No free nodes to be found after whole clean-up operations.
        header.setFreeBlock(NTXHeader.NULL_OFFSET);

        //Flush the index head part and this node.
        this.flush();

        //Cut the index file after this node.
        header.getFile().truncate(this.offset+countBytes.length+block.length);
    }

}
