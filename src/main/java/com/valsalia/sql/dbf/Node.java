package com.valsalia.sql.dbf;

import com.valsalia.text.ObjectList;

import java.sql.SQLException;

//==========================================================================
//The base class of index nodes.
abstract class Node
{
    protected Header header;

    protected byte[] countBytes;
    protected boolean keysChanged = false;
    protected byte[] block;
    protected boolean dirty = false;
    protected long offset = 0;
    /**
    * Keeps the current key count in this node.
    */
    protected int count = 0;

    protected int pointerSize = 4;

    protected boolean deleteKey(
        Object oldOne,
        int oldDBFPosition,
        String encoding)
        throws SQLException
    {
        // The Object value is encoded first, so subclasses only compare fixed-length byte keys.
        return deleteKey(toKeyBytes(oldOne, encoding), oldDBFPosition);
    }


    /**
     * Delete a key and its record pointer from the index.
     * @return boolean: True when the key is deleted, false when it
     * is not found.
     * @throws SQLException
     */
    protected abstract boolean deleteKey(
            byte[][] oldOne,
            int oldDBFPosition)
            throws SQLException;

    //Flags of the matcher. When the matched node is found, the caller will
    // collect it.
    protected static final int FLAG_COLLECT    = 1;
    //Flags of the matcher. When the match process is invalid, terminate.
    protected static final int FLAG_STOP    = 2;
    //Flags of the matcher. When set, the child block is not searched.
    protected static final int FLAG_DESCEND = 4;

    /**
     * This has the same value as FLAG_STOP, so the two cannot be told apart in a flag word.
     */
    protected static final int FLAG_SKIP = 2;
    protected static final int MATCH_NONE  = 0;
    protected static final int MATCH_ANY  = 1;

    /**
    * Translates a compare() result into the combinable FLAG_* values for
    * the given match mode.
    */
    protected static final int matchFlags(int compareFlag, int expectedFlag)
    {
        int flag = 0;
        switch ( expectedFlag )
        {
        // A compare result of 0 or Integer.MAX_VALUE counts as a match. A larger entry stops the
        // scan. A smaller one sets FLAG_DESCEND, so its child is skipped.
        case 15:
            if ( (compareFlag != 0) && (compareFlag != Integer.MAX_VALUE) )
            {
                if ( compareFlag > 0 )
                    flag = FLAG_STOP;
                else
                    flag = FLAG_DESCEND;
            }
            else
                flag = FLAG_COLLECT;
            break;

        // This collects every entry larger than the key. Smaller or equal entries get FLAG_DESCEND
        // and their children are not searched.
        case 16:
            if ( compareFlag > 0 )
                flag = FLAG_COLLECT;
            else
                flag = FLAG_DESCEND;
            break;

        // This collects while the entry is smaller and stops at the first entry that is equal or
        // larger.
        case 17:
            if ( compareFlag < 0 )
                flag = FLAG_COLLECT;
            else
                flag = FLAG_STOP;
            break;

        case 18:
            if ( compareFlag >= 0 )
                flag = FLAG_COLLECT;
            else
                flag = FLAG_DESCEND;
            break;

        case 19:
            if ( compareFlag <= 0 )
                flag = FLAG_COLLECT;
            else
                flag = FLAG_STOP;
            break;

        // An equal entry gets no flag at all, so its child is still searched but the entry itself
        // is not collected.
        case 20:
            if ( compareFlag != 0 )
                flag = FLAG_COLLECT;
            break;

        // This is an exact match. A larger entry stops the scan and a smaller one skips its child.
        case 21:
            if ( compareFlag == 0 )
                flag = FLAG_COLLECT;
            else if ( compareFlag > 0 )
                flag = FLAG_STOP;
            else
                flag = FLAG_DESCEND;
            break;

        // This is the same as mode 15, except that Integer.MIN_VALUE counts as a match instead of
        // Integer.MAX_VALUE.
        case 201:
            if ( (compareFlag != 0) && (compareFlag != Integer.MIN_VALUE) )
            {
                if ( compareFlag > 0 )
                    flag = FLAG_STOP;
                else
                    flag = FLAG_DESCEND;
            }
            else
                flag = FLAG_COLLECT;
            break;

        default:
            break;
        }

        return flag;
    }


    /**
    * Returns the FOR expression of this index.
    */
    protected abstract Object getOffset();


    /**
     * Copies or cuts to newLength, fills the tail with padByte, then turns trailing trimmingBytes
     * into padByte. For example, {'A',' ',' '} with length 5, trim ' ' and pad 0 gives
     * {'A',0,0,0,0}.
     */
    protected final static byte[] padBytes(final byte[] original,
        int newLength, byte trimmingByte, byte padByte)
    {
        byte[] newValue = new byte[newLength];

        //Length of 0 - newLen bytes.
        int nonBlankLength;
        if ( original.length <= newLength )
            nonBlankLength = original.length;
        else
            nonBlankLength = newLength;

        //Copy the original bytes.
        int k = 0;
        for ( ; k<nonBlankLength; k++ )
            newValue[k] = original[k];
        //Pad the rest.
        for ( ; k<newLength; k++ )
            newValue[k] = padByte;

        //Replace trailing trimming bytes with the pad byte.
        for ( k=nonBlankLength-1; k>=0; k-- )
            if ( newValue[k] == trimmingByte )
                newValue[k] = padByte;
            else if ( newValue[k] != padByte )
                break;

        return newValue;
    }


    /**
    * Encodes a key value into its fixed-length index form.
    */
    protected abstract Object encodeKey(Object oldOne, String encoding)
        throws SQLException;


    private byte[][] toKeyBytes(Object oldOne, String encoding)
        throws SQLException
    {
        final byte[][] oldKeys;
        oldOne = encodeKey(oldOne, encoding);

        if ( oldOne instanceof byte[][] )
        {
            oldKeys = (byte[][])oldOne;
        }
        else
        {
            // A single encoded key is stored twice as the same array object, so both slots always
            // hold equal bytes.
            oldKeys = new byte[2][];
            oldKeys[0] = (byte[])oldOne;
            oldKeys[1] = oldKeys[0];
        }
        return oldKeys;
    }


    protected abstract Object getKeyExpression();


    protected boolean insertKey(Object newKey,
        int oldDBFPosition, String encoding)
        throws SQLException
    {
        return insertKey(toKeyBytes(newKey, encoding), oldDBFPosition);
    }


    /**
    * Insert a new key and its record pointer to the current index.
    *
    * @throws SQLException
    * @return boolean: True - insertion succeeds; False - a duplicate key
    * was skipped.
    */
    protected abstract boolean insertKey(byte[][] newKeys,
        int oldDBFPosition) throws SQLException;


    /**
    * Collects the record positions of all keys that match the key in the
    * given match mode.
    */
    protected void collectMatches(ObjectList positions, int matchFlags,
        Object key, String encoding) throws SQLException
    {
        collectMatches(positions, matchFlags, toKeyBytes(key, encoding));
    }


    protected abstract void collectMatches(ObjectList positions,
        int matchFlags, byte[][] key) throws SQLException;


    /**
    * Reverses the order of a list.
    */
    protected final static void reverseList(ObjectList objects)
    {
        int size = objects.size();
        if ( size < 2 )
            return;

        // set returns the old element, so each step swaps a mirrored pair. For size 5, positions
        // 1↔3 and then 0↔4 are swapped, and the middle element stays.
        for ( int i=size/2-1; i>=0; i-- )
            objects.set(size - 1 - i,
                objects.set(i, objects.get(size - 1 - i)));
    }


    /**
    * Flush nodes and headers in memory back to the disk storage when they
    * were updated.
    */
    protected abstract boolean flush() throws SQLException;


    /**
    * Returns the record positions of all keys of this index in index order.
    */
    protected abstract ObjectList listRecords()
        throws SQLException;
}
