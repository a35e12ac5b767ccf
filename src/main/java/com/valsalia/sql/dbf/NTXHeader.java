package com.valsalia.sql.dbf;

import com.valsalia.expr.ColumnTypes;
import com.valsalia.sql.SQLState;
import com.valsalia.text.ByteCodec;

import java.sql.SQLException;

//==========================================================================
//Clipper NTX type Index Header class.
class NTXHeader extends Header
{
    static final long NULL_OFFSET = 0;

    //The flag if the index can make right aligned keys.
    static final int ALIGN_RIGHT_FLAG = 393224;

    protected int dataType;
    protected int decimalScale = 0;
    /**
     * -9999 marks "not yet computed". If getType itself returns -9999, the lookup is repeated on
     * every call.
     */
    private int cachedKeyCode = -9999;
    private boolean dirty = false;
    private long freeOffset = NULL_OFFSET;
    private long nextOffset  = NULL_OFFSET;


    protected NTXHeader(DBFIndex i, int codeType, long recordLength, String expressionCharset)
        throws SQLException
    {
        super(i, codeType, recordLength, null);
            
        buffer = new byte[1024];
        // The file length is taken before anything is written. Blocks appended by allocateBlock
        // start from here and advance in steps of 1024.
        nextOffset = getFile().length();
        getFile().read(filePosition, buffer);
        dataType = ByteCodec.toInt(buffer, 0, 3);

        //The position where the root block of the index starts.
        rootPage = ByteCodec.readLong(buffer, 4, 4);

        //The offset of the first empty block in the index.
        freeOffset = ByteCodec.readLong(buffer,  8, 4);

        //The size of index keys in bytes.
        keyLength = ByteCodec.toInt(buffer, 14, 2);

        //The number of digits after the decimal point in index keys.
        decimalScale = ByteCodec.toInt(buffer, 16, 2);

        //The maximum number of keys in an index node.
        pageCount = ByteCodec.toInt(buffer, 18, 2);

        //A node holds the key count, pageCount+1 slots and pageCount+1 entries.
        if ( keyLength < 0 || pageCount < 0
            || 2 + (pageCount+1)*(10+keyLength) > buffer.length )
            throw new SQLException(
                "Failed to open an NTX index with key length " + keyLength
                + " and " + pageCount + " keys per node.",
                "Data exception", SQLState.C_Data_Exception);

        //Set when the index is unique; a duplicate key is then skipped.
        if ( (buffer[278] & 1) != 0 )
            sortFlags = 1;
        else
            sortFlags = 0;

        //The key expression has at most 256 bytes and is terminated
        // with a 0 byte.
        int k;
        // The scan stops at the first 0 byte or after 256 bytes. If byte 22 is already 0, k stays
        // at 22 and keyExpression keeps whatever the superclass set.
        for ( k=22; k<(22+256) && buffer[k] != 0; k++ );
        if ( k > 22 )
            this.keyExpression = new String(buffer, 22, k-22);

        try
        {
            // A compile failure, even an Error, is only printed. Opening continues with the
            // uncompiled string as keyExpression.
            if ( this.keyExpression != null )
                this.keyExpression = Header.compileExpression((String)keyExpression, expressionCharset);
        }
        catch ( Error exception )
        {
            System.out.println("Key Expression: " + keyExpression);
            if ( forExpression != null )
                System.out.println("For Expression: " + forExpression);
            System.out.println("Warning: " + exception.getMessage());
        }
        catch ( Exception exception )
        {
            System.out.println("Key Expression: " + keyExpression);
            if ( forExpression != null )
                System.out.println("For Expression: " + forExpression);
            System.out.println("Warning: " + exception.getMessage());
        }
    }


    /**
     * Takes the head of the free chain if there is one, otherwise grows the file. The returned
     * offset is not written here.
     */
    protected synchronized long takeFreeBlock()
        throws SQLException
    {
        long freeBlockOffset;
        if ( freeOffset == NULL_OFFSET )
        {
            //Append a new block at the end of the file.
            freeBlockOffset = nextOffset;
            nextOffset += 1024L;
        }
        else
        {
            //Use an empty index block.
            freeBlockOffset = freeOffset;
            // The first 4 bytes of a free block hold the next free offset. Reading them into
            // header bytes 8..11 updates the on-disk head field in memory as well.
            getFile().read(freeOffset, buffer, 8, 4);
            freeOffset = ByteCodec.readLong(buffer, 8, 4);

            // Only the reuse path changes the header. Appending leaves it clean, since nextOffset
            // is not stored in it.
            dirty = true;
        }
        return freeBlockOffset;
    }


    protected int getKeyType()
    {
        if ( cachedKeyCode == -9999 )
            cachedKeyCode = ColumnTypes.typeOf(keyExpression);

        return cachedKeyCode;
    }


    /**
    * Opens the header and the root node of an NTX index.
    */
    protected static Node[] createNodes(DBFIndex index, int keyCode, String charset)
        throws SQLException
    {
        // Only the root node is opened. Child nodes are loaded on demand while walking the tree.
        NTXHeader header = new NTXHeader(index, keyCode, (long)0, charset);
        Node[] nodes = new Node[1];
        nodes[0] = new NTXNode(header);

        return nodes;
    }


    /**
    * Change the free offset property in NTX file. Modify the
    * free block chain, too.
    */
    protected synchronized void setFreeBlock(long freeBlockOffset)
        throws SQLException
    {
        // When the chain is not empty, the current head (header bytes 8..11) is written into the
        // freed block, linking it in front. When the chain is empty, nothing is written into the
        // block.
        if ( freeBlockOffset != NULL_OFFSET )
        {
            getFile().write(freeBlockOffset, buffer, 8, 4);
        }
        this.freeOffset = freeBlockOffset;
        //Update its header in memory.
        ByteCodec.writeLong(freeOffset, buffer, 8, 4);

        // The new head is written to disk only by a later flushIfDirty.
        dirty = true;
    }

    
    /**
    * Writes the header back to the disk storage when it was updated.
    */
    protected synchronized boolean flush()
        throws SQLException
    {
        boolean changed;
        if ( dirty )
        {
            // Writes all 1024 header bytes, including the free-chain head, at filePosition.
            getFile().write(filePosition, buffer);
            dirty = false;
            changed = true;
        }
        else
        {
            changed = false;
        }

        return changed;
    }

}
