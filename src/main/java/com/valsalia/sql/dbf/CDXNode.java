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
 * A page of a compound (CDX) index tree. Branch pages hold key, record and child pointer triples,
 * leaf pages hold prefix/suffix compressed keys with bit packed record numbers.
 */
class CDXNode extends Node {

    protected static final long NO_PAGE = 0xFFFFFFFFL;

    protected static final int SORT_NONE = 0;
    protected static final int SORT_ASC = 1;
    protected static final int SORT_DESC = 2;

    private static final int POINTER_SIZE = 4;

    private int parentOffset;

    private int flags = 0; // bit 0 = root node, bit 1 = leaf node
    private long prevPage = 0;
    private long nextPage = 0;

    private CDXNode parent = null;
    private CDXNode child = null;

    /*--leaf node only--*/
    private int freeSpace = 0;

    private long keyMask = 0;
    private byte[] leftMask = null;
    private byte[] rightMask = null;

    private int leftByteOffset;
    private int leftBitShift;
    private int rightByteOffset;
    private int rightBitShift;

    private int keyBits = 0;
    private int valueBits = 0;
    private int suffixBits = 0;
    /*--leaf node only end--*/

    private transient byte[] cachedKey = null;
    private transient int cachedIndex = 88888;
    private transient int cachedValue;
    private transient int cachedOffset;

    // collation tables, selected by the collation number of the index
    private static byte[] collateTable2 = {
            16, 16, 16, 16, 16, 16, 16, 16, 16, 17, 16, 16, 16, 16, 16, 16,
            16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16,
            0, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32,
            86, 87, 88, 89, 90, 91, 92, 93, 94, 95, 33, 34, 35, 36, 37, 38,
            39, 96, 97, 98, 100, 102, 103, 104, 105, 106, 107, 108, 109, 111, 112, 114,
            115, 116, 117, 118, 119, 120, 122, 123, 124, 125, 126, 40, 41, 42, 43, 44,
            45, 96, 97, 98, 100, 102, 103, 104, 105, 106, 107, 108, 109, 111, 112, 114,
            115, 116, 117, 118, 119, 120, 122, 123, 124, 125, 126, 46, 47, 48, 49, 16,
            16, 16, 24, 50, 19, 51, 52, 53, 54, 55, 118, 24, 114, 16, 16, 16,
            16, 24, 24, 19, 19, 56, 30, 30, 57, 58, 118, 24, 114, 16, 16, 106,
            17, 59, 60, 61, 62, 63, 64, 65, 66, 67, 68, 19, 69, 30, 70, 71,
            72, 73, 88, 89, 74, 75, 76, 77, 78, 87, 79, 19, 80, 81, 82, 83,
            96, 96, 96, 96, 96, 96, 96, 98, 102, 102, 102, 102, 106, 106, 106, 106,
            101, 112, 114, 114, 114, 114, 114, 84, -127, 120, 120, 120, 120, 125, 119, 118,
            96, 96, 96, 96, 96, 96, 96, 98, 102, 102, 102, 102, 106, 106, 106, 106,
            101, 112, 114, 114, 114, 114, 114, 85, -127, 120, 120, 120, 120, 125, 119, 106
    };
    private static byte[] collateTable3 = {
            16, 16, 16, 16, 16, 16, 16, 16, 16, 17, 16, 16, 16, 16, 16, 16,
            16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16,
            0, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32,
            86, 87, 88, 89, 90, 91, 92, 93, 94, 95, 33, 34, 35, 36, 37, 38,
            39, 96, 97, 98, 100, 102, 103, 104, 105, 106, 107, 108, 109, 111, 112, 114,
            115, 116, 117, 118, 119, 120, 122, 123, 124, 125, 126, 40, 41, 42, 43, 44,
            45, 96, 97, 98, 100, 102, 103, 104, 105, 106, 107, 108, 109, 111, 112, 114,
            115, 116, 117, 118, 119, 120, 122, 123, 124, 125, 126, 46, 47, 48, 49, 16,
            16, 16, 24, 50, 19, 51, 52, 53, 54, 55, 118, 24, 114, 16, 16, 16,
            16, 24, 24, 19, 19, 56, 30, 30, 57, 58, 118, 24, 114, 16, 16, 125,
            32, 59, 60, 61, 62, 63, 64, 65, 66, 67, 68, 19, 69, 30, 70, 71,
            72, 73, 88, 89, 74, 75, 76, 77, 78, 87, 79, 19, 80, 81, 82, 83,
            96, 96, 96, 96, 96, 96, 96, 98, 102, 102, 102, 102, 106, 106, 106, 106,
            101, 112, 114, 114, 114, 114, 114, 84, -127, 120, 120, 120, 120, 125, 119, 118,
            96, 96, 96, 96, 96, 96, 96, 98, 102, 102, 102, 102, 106, 106, 106, 106,
            101, 112, 114, 114, 114, 114, 114, 85, -127, 120, 120, 120, 120, 125, 119, 125
    };
    private static byte[] collateTable4 = {
            16, 16, 16, 16, 16, 16, 16, 16, 16, 17, 16, 16, 16, 16, 16, 16,
            16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16,
            0, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32,
            86, 87, 88, 89, 90, 91, 92, 93, 94, 95, 33, 34, 35, 36, 37, 38,
            39, 96, 97, 98, 100, 102, 103, 104, 105, 106, 107, 108, 109, 111, 112, 114,
            115, 116, 117, 118, 119, 120, 122, 123, 124, 125, 126, 40, 41, 42, 43, 44,
            45, 96, 97, 98, 100, 102, 103, 104, 105, 106, 107, 108, 109, 111, 112, 114,
            115, 116, 117, 118, 119, 120, 122, 123, 124, 125, 126, 46, 47, 48, 49, 16,
            16, 16, 24, 50, 19, 51, 52, 53, 54, 55, 118, 24, 114, 16, 16, 16,
            16, 24, 24, 19, 19, 56, 30, 30, 57, 58, 118, 24, 114, 16, 16, 125,
            32, 59, 60, 61, 62, 63, 64, 65, 66, 67, 68, 19, 69, 30, 70, 71,
            72, 73, 88, 89, 74, 75, 76, 77, 78, 87, 79, 19, 80, 81, 82, 83,
            96, 96, 96, 96, 96, 96, 96, 98, 102, 102, 102, 102, 106, 106, 106, 106,
            101, 112, 114, 114, 114, 114, 114, 84, -127, 120, 120, 120, 120, 125, 119, 118,
            96, 96, 96, 96, 96, 96, 96, 98, 102, 102, 102, 102, 106, 106, 106, 106,
            101, 112, 114, 114, 114, 114, 114, 85, -127, 120, 120, 120, 120, 125, 119, 125
    };
    private static byte[] collateTable5 = {
            16, 16, 16, 16, 16, 16, 16, 16, 16, 17, 16, 16, 16, 16, 16, 16,
            16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16,
            0, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32,
            86, 87, 88, 89, 90, 91, 92, 93, 94, 95, 33, 34, 35, 36, 37, 38,
            39, 96, 98, 99, 101, 103, 105, 106, 107, 108, 110, 111, 112, 114, 115, 117,
            119, 120, 121, 122, 123, 124, 126, 126, -127, -126, -124, 40, 41, 42, 43, 44,
            45, 96, 98, 99, 101, 103, 105, 106, 107, 108, 110, 111, 112, 114, 115, 117,
            119, 120, 121, 122, 123, 124, 126, 126, -127, -126, -124, 46, 47, 48, 49, 16,
            16, 16, 24, 50, 19, 51, 52, 53, 54, 55, 122, 24, 117, 16, 16, 16,
            16, 24, 24, 19, 19, 56, 30, 30, 57, 58, 122, 24, 117, 16, 16, -126,
            17, 59, 60, 61, 62, 63, 64, 65, 66, 67, 68, 19, 69, 30, 70, 71,
            72, 73, 88, 89, 74, 75, 76, 77, 78, 87, 79, 19, 80, 81, 82, 83,
            96, 97, 96, 96, 96, 96, -122, 99, 103, 104, 103, 103, 108, 109, 108, 108,
            102, 115, 117, 118, 117, 117, -121, 84, 117, 124, 125, 124, 124, -125, -123, 122,
            96, 97, 96, 96, 96, 96, -122, 99, 103, 104, 103, 103, 108, 109, 108, 108,
            102, 115, 117, 118, 117, 117, -121, 85, 117, 124, 125, 124, 124, -125, -123, -126
    };
    private static byte[] collateTable6 = {
            16, 16, 16, 16, 16, 16, 16, 16, 16, 17, 16, 16, 16, 16, 16, 16,
            16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16,
            0, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32,
            86, 87, 88, 89, 90, 91, 92, 93, 94, 95, 33, 34, 35, 36, 37, 38,
            39, 96, 97, 98, 99, 101, 102, 103, 104, 105, 106, 107, 108, 109, 110, 111,
            112, 113, 114, 115, 116, 117, 118, 119, 120, 121, 122, 40, 41, 42, 43, 44,
            45, 96, 97, 98, 99, 101, 102, 103, 104, 105, 106, 107, 108, 109, 110, 111,
            112, 113, 114, 115, 116, 117, 118, 119, 120, 121, 122, 46, 47, 48, 49, 16,
            16, 16, 24, 50, 19, 51, 52, 53, 54, 55, 115, 24, 111, 16, 16, 16,
            16, 24, 24, 19, 19, 56, 30, 30, 57, 58, 115, 24, 111, 16, 16, 121,
            17, 59, 60, 61, 62, 63, 64, 65, 66, 67, 68, 19, 69, 30, 70, 71,
            72, 73, 88, 89, 74, 75, 76, 77, 78, 87, 79, 19, 80, 81, 82, 83,
            96, 96, 96, 96, 124, 126, 124, 98, 101, 101, 101, 101, 105, 105, 105, 105,
            100, 110, 111, 111, 111, 111, 125, 84, 125, 117, 117, 117, 117, 121, 123, 115,
            96, 96, 96, 96, 124, 126, 124, 98, 101, 101, 101, 101, 105, 105, 105, 105,
            100, 110, 111, 111, 111, 111, 125, 85, 125, 117, 117, 117, 117, 121, 123, 121
    };
    private static byte[] collateTable7 = {
            16, 16, 16, 16, 16, 16, 16, 16, 16, 17, 16, 16, 16, 16, 16, 16,
            16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16,
            0, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32,
            86, 87, 88, 89, 90, 91, 92, 93, 94, 95, 33, 34, 35, 36, 37, 38,
            39, 96, 97, 98, 100, 102, 103, 104, 105, 106, 107, 108, 109, 111, 112, 114,
            115, 116, 117, 118, 119, 120, 122, 123, 124, 125, 126, 40, 41, 42, 43, 44,
            45, 96, 97, 98, 100, 102, 103, 104, 105, 106, 107, 108, 109, 111, 112, 114,
            115, 116, 117, 118, 119, 120, 122, 123, 124, 125, 126, 46, 47, 48, 49, 16,
            16, 16, 24, 50, 19, 51, 52, 53, 54, 55, 118, 24, 114, 16, 16, 16,
            16, 24, 24, 19, 19, 56, 30, 30, 57, 58, 118, 24, 114, 16, 16, 125,
            17, 59, 60, 61, 62, 63, 64, 65, 66, 67, 68, 19, 69, 30, 70, 71,
            72, 73, 88, 89, 74, 75, 76, 77, 78, 87, 79, 19, 80, 81, 82, 83,
            96, 96, 96, 96, 96, 96, 96, 98, 102, 102, 102, 102, 106, 106, 106, 106,
            101, 113, 114, 114, 114, 114, 114, 84, -127, 120, 120, 120, 120, 125, 119, 118,
            96, 96, 96, 96, 96, 96, 96, 98, 102, 102, 102, 102, 106, 106, 106, 106,
            101, 113, 114, 114, 114, 114, 114, 85, -127, 120, 120, 120, 120, 125, 119, 125
    };
    private static byte[] collateTable8 = {
            16, 16, 16, 16, 16, 16, 16, 16, 16, 17, 16, 16, 16, 16, 16, 16,
            16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16,
            0, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32,
            86, 87, 88, 89, 90, 91, 92, 93, 94, 95, 33, 34, 35, 36, 37, 38,
            39, 96, 97, 98, 99, 101, 102, 103, 104, 105, 106, 107, 108, 109, 110, 111,
            112, 113, 114, 115, 116, 117, 118, 118, 120, 121, 122, 40, 41, 42, 43, 44,
            45, 96, 97, 98, 99, 101, 102, 103, 104, 105, 106, 107, 108, 109, 110, 111,
            112, 113, 114, 115, 116, 117, 118, 118, 120, 121, 122, 46, 47, 48, 49, 16,
            16, 16, 24, 50, 19, 51, 52, 53, 54, 55, 115, 24, 111, 16, 16, 16,
            16, 24, 24, 19, 19, 56, 30, 30, 57, 58, 115, 24, 111, 16, 16, 121,
            17, 59, 60, 61, 62, 63, 64, 65, 66, 67, 68, 19, 69, 30, 70, 71,
            72, 73, 88, 89, 74, 75, 76, 77, 78, 87, 79, 19, 80, 81, 82, 83,
            96, 96, 96, 96, 125, 124, 96, 98, 101, 101, 101, 101, 105, 105, 105, 105,
            100, 110, 111, 111, 111, 111, 126, 84, 126, 117, 117, 117, 121, 121, 116, 115,
            96, 96, 96, 96, 125, 124, 96, 98, 101, 101, 101, 101, 105, 105, 105, 105,
            100, 110, 111, 111, 111, 111, 126, 85, 126, 117, 117, 117, 121, 121, 116, 121
    };
    private static byte[] collateTable9 = {
            16, 16, 16, 16, 16, 16, 16, 16, 16, 19, 39, 40, 42, 44, 16, 16,
            16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16,
            0, 49, 51, 53, 54, 55, 56, 17, 57, 58, 59, 60, 61, 18, 62, 63,
            106, 107, 108, 109, 110, 111, 112, 113, 114, 115, 64, 65, 66, 67, 68, 69,
            70, 117, -124, -122, -118, -114, -104, -102, -100, -98, -88, -86, -84, -82, -80, -76,
            -61, -59, -57, -55, -51, -47, -37, -35, -33, -31, -25, 71, 72, 73, 74, 75,
            76, 116, -125, -123, -119, -115, -105, -103, -101, -99, -89, -87, -85, -83, -81, -77,
            -62, -60, -58, -56, -52, -48, -38, -36, -34, -32, -26, 77, 78, 79, 80, 16,
            16, 16, 20, 21, 22, 23, 24, 25, 26, 27, -53, 28, -76, 16, 16, 16,
            16, 29, 30, 31, 32, 33, 34, 35, 36, 37, -54, 38, -77, 16, 16, -27,
            48, 81, 82, 83, 84, 85, 86, 87, 88, 89, 118, 90, 91, 92, 93, 94,
            95, 96, 50, 52, 97, 98, 99, 100, 101, 47, -75, 102, 41, 43, 45, 103,
            122, 120, 124, -128, 126, -126, 117, -120, -110, -112, -108, -106, -94, -96, -92, -90,
            -116, -78, -71, -73, -69, -65, -67, 104, -63, -43, -45, -41, -39, -29, -52, -56,
            121, 119, 123, 127, 125, -127, 116, -121, -111, -113, -109, -107, -95, -97, -93, -91,
            -117, -79, -72, -74, -70, -66, -68, 105, -64, -44, -46, -42, -40, -30, -51, -28
    };
    private static byte[] collateTable10 = {
            16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16,
            16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16,
            0, 21, 22, 23, 24, 25, 26, 17, 27, 28, 29, 47, 30, 18, 31, 32,
            105, 106, 107, 108, 109, 110, 111, 112, 113, 114, 33, 34, 49, 50, 51, 35,
            36, 116, 117, 118, 119, 120, 121, 122, 123, 124, 125, 126, 127, -128, -127, -125,
            -124, -123, -122, -121, -120, -119, -118, -117, -116, -115, -114, 37, 38, 39, 40, 41,
            42, 116, 117, 118, 119, 120, 121, 122, 123, 124, 125, 126, 127, -128, -127, -125,
            -124, -123, -122, -121, -120, -119, -118, -117, -116, -115, -114, 43, 44, 45, 46, 16,
            -113, -112, -111, -110, -109, -108, -105, -104, -103, -101, -100, -99, -98, -97, -96, -95,
            -94, -93, -92, -91, -89, -88, -87, -86, -85, -84, -83, -82, -81, -80, -79, -78,
            -113, -112, -111, -110, -109, -108, -105, -104, -103, -101, -100, -99, -98, -97, -96, -95,
            99, 100, 101, 56, 78, 79, 80, 64, 63, 81, 57, 65, 73, 72, 71, 62,
            66, 86, 82, 74, 54, 90, 75, 76, 69, 61, 89, 85, 77, 55, 93, 87,
            88, 83, 84, 68, 67, 59, 60, 92, 91, 70, 58, 98, 95, 96, 97, 94,
            -94, -93, -92, -91, -89, -88, -87, -86, -85, -84, -83, -82, -81, -80, -79, -78,
            -106, -106, -107, -107, -102, -102, -90, -90, 103, 48, 104, 52, -126, 102, 53, 20
    };

    protected CDXNode(CDXHeader header) throws SQLException {
        parent = null;
        this.header = header;
        offset = this.header.rootPage;
        loadHeader();
    }

    private CDXNode(CDXNode parent, long offset, int parentOffset) throws SQLException {
        this.parent = parent;
        this.header = parent.header;
        this.offset = offset;
        this.parentOffset = parentOffset;
        loadHeader();
    }

    /**
     * Removes the entry of a record under the given key; returns whether one was found.
     */
    protected boolean deleteKey(byte[][] key, int record) throws SQLException {
        return findEntry(key, ByteCodec.toBytesBigEndian(record), record);
    }

    private synchronized boolean findEntry(byte[][] key, byte[] valueBytes, int record) throws SQLException {
        int pointNum = 0;
        boolean leaf = (flags & 2) != 0;
        if (leaf) {
            return removeFromLeaf(key, record);
        }
        int dataLength = header.keyLength + 4 + pointerSize;
        for (int i = 0; i < count; i++) {
            int result = ByteCodec.compare(block, pointNum, key[1]);
            if (leaf) {
                if (result > 0) {
                    return false;
                }
                if (result == 0 && ByteCodec.compare(block, pointNum + header.keyLength + 4, valueBytes) == 0) {
                    removeAt(pointNum);
                    return true;
                }
            }
            else if (result >= 0) {
                long offset1 = ByteCodec.readPointer(block, pointNum + header.keyLength + 4, pointerSize);
                CDXNode branch = new CDXNode(this, offset1, pointNum);
                if (branch.findEntry(key, valueBytes, record)) {
                    branch.flush();
                    return true;
                }
                if (result > 0) {
                    // not found
                    return false;
                }
            }
            pointNum += dataLength;
        }
        return false;
    }

    private synchronized boolean removeFromLeaf(byte[][] key, int record) throws SQLException {
        int mask = header.sortFlags != 0 ? 18 : 16;
        byte[] lastString = new byte[header.keyLength];
        int lastLength = 0;
        byte[] leftValue = new byte[header.keyLength];
        int pointNum = -pointerSize;
        int dataPos = block.length;
        int dataLength = 0;

        int recordBytes = keyBits / 8 + (keyBits % 8 == 0 ? 0 : 1);
        if (recordBytes > 4) recordBytes = 4;

        int pushPos;
        for (pushPos = 0; pushPos < count; pushPos++) {
            pointNum += pointerSize;

            int left = maskedValue(leftMask, block, pointNum + leftByteOffset, leftBitShift);
            int rightValueLen = maskedValue(rightMask, block, pointNum + rightByteOffset, rightBitShift);

            dataLength = header.keyLength - left - rightValueLen;
            dataPos -= dataLength;
            for (int j = 0; j < dataLength; j++) {
                leftValue[left + j] = block[dataPos + j];
            }
            for (int j = left + dataLength; j < leftValue.length; j++) {
                leftValue[j] = 0;
            }
            int comp = ByteCodec.compare(leftValue, 0, header.keyLength, key[0], 0, key[0].length);
            if (comp > 0) return false;
            if (comp == 0 && (ByteCodec.readLong(block, pointNum, recordBytes) & keyMask) == record) {
                break;
            }
            for (int j = 0; j < dataLength; j++) {
                lastString[left + j] = leftValue[left + j];
            }
            for (int j = 0; j < rightValueLen - lastLength; j++) {
                lastString[left + dataLength + j] = 0;
            }
            lastLength = rightValueLen;
        }
        if (pushPos == count) return false;

        int moveSpan = dataLength;
        if (pushPos < count - 1) {
            int removedLength = dataLength;
            int removedPos = dataPos;

            // the following key takes over the removed entry's shared prefix
            ByteCodec.moveBytes(block, pointNum + pointerSize, pointNum, (count - pushPos - 1) * pointerSize);
            int left = maskedValue(leftMask, block, pointNum + leftByteOffset, leftBitShift);
            int rightValueLen = maskedValue(rightMask, block, pointNum + rightByteOffset, rightBitShift);
            int nextLength = header.keyLength - left - rightValueLen;
            int nextPos = dataPos - nextLength;
            for (int j = 0; j < nextLength; j++) {
                leftValue[left + j] = block[nextPos + j];
            }
            for (int j = left + nextLength; j < leftValue.length; j++) {
                leftValue[j] = 0;
            }
            int commonLength;
            if (pushPos == 0) {
                commonLength = 0;
            }
            else {
                commonLength = commonPrefixLength(lastString, leftValue, leftValue.length - rightValueLen);
            }
            int oldSpan = moveSpan + nextLength;
            int newLength = header.keyLength - commonLength - rightValueLen;
            moveSpan = oldSpan - newLength;

            int dataMovePos = count * pointerSize;
            ByteCodec.moveBytes(block, dataMovePos, dataMovePos + moveSpan, nextPos - dataMovePos);

            ByteCodec.copyBytes(leftValue, commonLength, block, removedPos + removedLength - newLength, newLength);
            writeLeftBits(block, pointNum, commonLength, rightValueLen);
        }
        int tripe = moveSpan + pointerSize;

        count--;
        ByteCodec.writeLong(count, countBytes, 2, 2);

        freeSpace += tripe;
        ByteCodec.writeLong(freeSpace, countBytes, 12, 2);

        if (parent != null && count == 0) {
            linkPage(prevPage, nextPage, false);
            linkPage(nextPage, prevPage, true);
            int idx = findIndexInParent();
            header.setFreeBlock(offset);
            parent.removeAt(idx);
            parent.flush();
        }

        keysChanged = true;
        dirty = true;
        return true;
    }

    private synchronized void removeAt(int pos) throws SQLException {
        count--;
        ByteCodec.writeLong(count, countBytes, 2, 2);

        int tripe = header.keyLength + 4 + pointerSize;
        ByteCodec.moveBytes(block, pos + tripe, pos, count * tripe - pos);

        if (parent != null && count == 0) {
            linkPage(prevPage, nextPage, false);
            linkPage(nextPage, prevPage, true);
            int idx = findIndexInParent();
            header.setFreeBlock(offset);
            parent.removeAt(idx);
            parent.flush();
        }

        keysChanged = true;
        dirty = true;
    }

    /**
     * Widens the record number field of every leaf entry by the given number of bytes.
     */
    private synchronized void growPointerSize(int delta) {
        int valuePos = (pointerSize + delta) * count - 1;
        if (leftBitShift == 0) {
            for (int pos = (count - 1) * pointerSize; pos >= 0; pos = pos - pointerSize) {
                for (int k = pointerSize - 1; k >= leftByteOffset; k--) {
                    block[valuePos--] = block[pos + k];
                }
                for (int k = 0; k < delta; k++) {
                    block[valuePos--] = 0;
                }
                for (int k = leftByteOffset - 1; k >= 0; k--) {
                    block[valuePos--] = block[pos + k];
                }
            }
        }
        else {
            byte mask1 = (byte) ((1 << leftBitShift) - 1);
            byte mask2 = (byte) ~mask1;
            for (int pos = (count - 1) * pointerSize; pos >= 0; pos = pos - pointerSize) {
                for (int k = pointerSize - 1; k > leftByteOffset; k--) {
                    block[valuePos--] = block[pos + k];
                }
                block[valuePos--] = (byte) (block[pos + leftByteOffset] & mask2);
                for (int k = 0; k < delta - 1; k++) {
                    block[valuePos--] = 0;
                }
                block[valuePos--] = (byte) (block[pos + leftByteOffset] & mask1);
                for (int k = leftByteOffset - 1; k >= 0; k--) {
                    block[valuePos--] = block[pos + k];
                }
            }
        }
        freeSpace -= count * delta;
        ByteCodec.writeLong(freeSpace, countBytes, 12, 2);

        keyBits += delta * 8;
        countBytes[20] = (byte) keyBits;
        keyMask = -1 >>> (keyBits >= 32 ? 0 : 32 - keyBits);
        ByteCodec.writeLong(keyMask, countBytes, 14, 4);
        pointerSize += delta;
        countBytes[23] = (byte) pointerSize;

        int leftTmp = ByteCodec.toInt(countBytes, 18, 1);
        int rightTmp = ByteCodec.toInt(countBytes, 19, 1);

        leftByteOffset = keyBits / 8;
        leftBitShift = keyBits % 8;
        leftMask = leftBitShift + valueBits > 8 ? new byte[2] : new byte[1];
        leftMask[0] = (byte) (leftTmp << leftBitShift);
        if (leftMask.length == 2) {
            leftMask[1] = (byte) (leftTmp >>> (8 - leftBitShift));
        }

        rightByteOffset = (keyBits + valueBits) / 8;
        rightBitShift = (keyBits + valueBits) % 8;
        rightMask = rightBitShift + suffixBits > 8 ? new byte[2] : new byte[1];
        rightMask[0] = (byte) (rightTmp << rightBitShift);
        if (rightMask.length == 2) {
            rightMask[1] = (byte) (rightTmp >>> (8 - rightBitShift));
        }
    }

    /**
     * Returns all keys of the index in index order.
     */
    protected ObjectList listKeys() throws SQLException {
        IndexList list = new IndexList();
        collectKeysInto(list);
        return list;
    }

    private final synchronized void collectKeysInto(ObjectList list) throws SQLException {
        int pointNum = 0;
        if ((flags & 2) != 0) {
            byte[] left = new byte[header.keyLength];
            int dataPos = -pointerSize;
            int dataOffset = block.length;

            int recordBytes = keyBits / 8 + (keyBits % 8 == 0 ? 0 : 1);
            if (recordBytes > 4) recordBytes = 4;

            for (int i = 0; i < count; i++) {
                dataPos += pointerSize;
                int left1 = maskedValue(leftMask, block, dataPos + leftByteOffset, leftBitShift);
                int right = maskedValue(rightMask, block, dataPos + rightByteOffset, rightBitShift);

                int dataLength = header.keyLength - left1 - right;
                dataOffset -= dataLength;
                for (int j = 0; j < dataLength; j++) {
                    left[left1 + j] = block[dataOffset + j];
                }
                for (int j = left1 + dataLength; j < left.length; j++) {
                    left[j] = 0;
                }
                byte[] keyO0 = new byte[left.length];
                System.arraycopy(left, 0, keyO0, 0, keyO0.length);
                list.add(keyO0);
            }
            return;
        }
        for (int i = 0; i < count; i++) {
            long offset1 = ByteCodec.readPointer(block, pointNum + header.keyLength + 4, pointerSize);
            new CDXNode(this, offset1, pointNum).collectKeysInto(list);
            pointNum += header.keyLength + 4 + pointerSize;
        }
    }

    private synchronized byte[] pageToBytes(long page) throws SQLException {
        byte[] result = new byte[4]; // 4 bytes page ref
        header.getFile().read(page, result);
        return result;
    }

    protected static final int bitLength(int x) {
        int bits = 0;
        while (x > 0) {
            bits++;
            x = x / 2;
        }
        return bits;
    }

    private static byte[] applyCollation(byte[] data, short collation) {
        byte[] table;
        switch (collation) {
            case 2:
                table = collateTable2;
                break;
            case 3:
                table = collateTable3;
                break;
            case 4:
                table = collateTable4;
                break;
            case 5:
                table = collateTable5;
                break;
            case 6:
                table = collateTable6;
                break;
            case 7:
                table = collateTable7;
                break;
            case 8:
                table = collateTable8;
                break;
            case 9:
                table = collateTable9;
                break;
            case 10:
                table = collateTable10;
                break;
            default:
                return data;
        }
        for (int i = 0; i < data.length; i++) {
            data[i] = table[data[i] & 0xFF];
        }
        return data;
    }

    private static final byte[] buildLeafPage(long pagePrev, long pageNext, byte[] key, int recordNo, int keyLength, int keyBits, int valueBits) {
        byte[] block = buildPageHeader(2, 1, 488 - valueBits - key.length + keyLength, pagePrev, pageNext, keyBits, valueBits);

        int destPos = 512 - key.length;
        ByteCodec.copyBytes(key, 0, block, destPos + keyLength, key.length - keyLength);

        int rn = recordNo;
        int recordLength = (valueBits * 8 - keyBits) / 8;
        int recordOffset = (valueBits * 8 - keyBits) % 8;
        for (int i = 0; rn > 0; i++) {
            block[24 + i] = (byte) (rn & 0xFF);
            rn = rn >>> 8;
        }
        block[24 + recordLength] |= (byte) ((keyLength << recordOffset) & 0xFF);
        if (recordOffset + keyBits > 8) {
            block[24 + recordLength + 1] |= (byte) (keyLength >>> (8 - recordOffset));
        }
        return block;
    }

    protected static final byte[] buildPageHeader(int pageType, int flag, int nextFreeOffset, long prevPage, long nextPage, int keyBits, int valueBits) {
        byte[] block = buildHeader(pageType, flag, NO_PAGE, NO_PAGE);

        ByteCodec.writeLong(nextFreeOffset, block, 12, 2);

        // define key handler
        block[20] = (byte) (valueBits * 8 - keyBits * 2);
        block[21] = (byte) keyBits;
        block[22] = block[21];
        block[23] = (byte) valueBits;

        ByteCodec.writeLong(-1 >>> (block[20] >= 32 ? 0 : 32 - block[20]), block, 14, 4);
        block[18] = (byte) lowBitsMask(keyBits);
        block[19] = block[18];
        return block;
    }

    private static final int commonPrefixLength(byte[] s, byte[] t, int limits) {
        int len = 0;
        while (len < limits && s[len] == t[len]) {
            len++;
        }
        return len;
    }

    protected Object getOffset() {
        return header.forExpression;
    }

    protected Object encodeKey(Object o, String charset) throws SQLException {
        return toKeyBytes(header.getKeyType(), o, header.keyLength, charset, ((CDXHeader) header).collation);
    }

    private static final int maskedValue(byte[] mask, byte[] data, int dataOffset, int shift) {
        byte[] b = new byte[mask.length];
        for (int i = 0; i < mask.length; i++) {
            b[i] = (byte) (mask[i] & data[dataOffset + i]);
        }
        return ByteCodec.toInt(b, 0, b.length) >>> shift;
    }

    private static final Object toKeyBytes(int type, Object o, int len, String charset, short collation) throws SQLException {
        if (o == null) return new byte[len];
        switch (type) {
            case Types.BIT:
                if (o instanceof Boolean) {
                    byte[] b = new byte[1];
                    if (((Boolean) o).booleanValue()) {
                        b[0] = 0x54;
                    }
                    else {
                        b[0] = 0x46;
                    }
                    return b;
                }
                break;
            case Types.TINYINT:
            case Types.BIGINT:
            case Types.INTEGER:
            case Types.SMALLINT:
            case Types.OTHER:
                if (o instanceof Number) {
                    int value = ((Number) o).intValue();
                    int sortable;
                    // flip the sign bit so that the bytes sort like the numbers
                    if (value >= 0) {
                        sortable = value | 0x80000000;
                    }
                    else {
                        sortable = value & 0x7fffffff;
                    }
                    return ByteCodec.toBytesBigEndian(sortable);
                }
                break;
            case Types.LONGVARCHAR:
            case Types.CHAR:
            case Types.VARCHAR: {
                byte[] bytes = null;
                if (o instanceof String) {
                    bytes = TextCodec.getBytesWithCharset((String) o, charset);
                }
                else if (o instanceof byte[]) {
                    bytes = new byte[((byte[]) o).length];
                    System.arraycopy(((byte[]) o), 0, bytes, 0, bytes.length);
                }
                if (bytes != null) {
                    byte[] collated = applyCollation(bytes, collation);
                    byte[][] result = new byte[2][];
                    result[0] = Node.padBytes(collated, len, (byte) 0x20, (byte) 0x0);
                    result[1] = Node.padBytes(collated, len, (byte) 0x0, (byte) 0x20);
                    return result;
                }
                break;
            }
            case Types.NUMERIC:
            case Types.DECIMAL:
            case Types.FLOAT:
            case Types.REAL:
            case Types.DOUBLE:
                if (o instanceof Number) {
                    double d = ((Number) o).doubleValue();
                    byte[] b = ByteCodec.doubleToBytes(d);
                    if (!(d >= 0.0)) {
                        for (int i = 0; i < b.length; i++) {
                            b[i] ^= 0xFF;
                        }
                        return b;
                    }
                    b[0] |= 0x80;
                    return b;
                }
                break;
            case Types.DATE:
            case Types.TIME:
            case Types.TIMESTAMP:
                if (o instanceof Date) {
                    long msec = DateConverter.toLocalMillis((Date) o);
                    long dateAndTime;
                    if (o instanceof Timestamp) {
                        long timePart = (long) (msec % 86400000L * 8.947847275E07 / 3.6E06);
                        dateAndTime = (msec / 86400000L << 31) + (4702495534168932352L + timePart);
                    }
                    else {
                        dateAndTime = (msec / 86400000L << 31) + 4702495534168932352L;
                    }

                    long sortable;
                    if (dateAndTime >= 0L) {
                        sortable = dateAndTime | 0x8000000000000000L;
                    }
                    else {
                        sortable = ~dateAndTime;
                    }
                    return ByteCodec.toBytesBigEndian(sortable);
                }
                break;
            default:
                break;
        }
        throw new SQLException("Failed to transfer class " + o.getClass().getName() + ": " + o + " to byte[] because data type is " + type + ".", "Data exception", SQLState.C_Data_Exception);
    }

    protected Object getKeyExpression() {
        return header.keyExpression;
    }

    private static final int lowBitsMask(int x) {
        int mask = 0;
        for (int i = 0; i < x; i++) {
            mask = mask << 1;
            mask++;
        }
        return mask;
    }

    private synchronized long writeNode(int type, byte[] key, int value, long left, long right) throws SQLException {
        byte[] block = buildHeader(type, key == null ? 0 : 1, left, right);
        if (key != null) {
            ByteCodec.copyBytes(key, 0, block, 12, key.length > header.keyLength ? header.keyLength : key.length);
            ByteCodec.writePointer(value, block, 12 + header.keyLength, pointerSize);
        }

        long pos = header.takeFreeBlock();
        header.getFile().write(pos, block);
        return pos;
    }

    private final synchronized int findIndexInParent() throws SQLException {
        if (parent == null) {
            throw new SQLException("Please reindex " + header.keyExpression + ": Failed to find his parent node for a child index node at:" + offset, "Integrity constraint violation", SQLState.C_Integrity_Constraint_Violation);
        }
        byte[] offsetBytes = ByteCodec.toBytesBigEndian((int) offset);
        if (ByteCodec.compare(parent.block, parentOffset + header.keyLength + 4, parent.pointerSize, offsetBytes, 0, offsetBytes.length) == 0) {
            return parentOffset;
        }
        parentOffset = 0;
        for (int i = 0; i < parent.count; i++) {
            if (ByteCodec.compare(parent.block, parentOffset + header.keyLength + 4, parent.pointerSize, offsetBytes, 0, offsetBytes.length) == 0) {
                return parentOffset;
            }
            parentOffset += header.keyLength + 4 + parent.pointerSize;
        }
        throw new SQLException("Please reindex " + header.keyExpression + ": Failed to find a child node at:" + offset + " in his parent node.", "Integrity constraint violation", SQLState.C_Integrity_Constraint_Violation);
    }

    /**
     * Decodes the leaf key at the given 1-based position, continuing from the cached key when possible.
     */
    private synchronized byte[] readKeyAt(int pos) {
        if (cachedIndex != pos) {
            int steps;
            if (pos < cachedIndex) {
                steps = pos;
                cachedOffset = -pointerSize;
                cachedValue = block.length;
                if (cachedKey == null) {
                    cachedKey = new byte[header.keyLength];
                }
            }
            else {
                steps = pos - cachedIndex;
                cachedOffset = (cachedIndex - 1) * pointerSize;
            }
            for (int j = 0; j < steps; j++) {
                cachedOffset += pointerSize;
                int left = maskedValue(leftMask, block, cachedOffset + leftByteOffset, leftBitShift);
                int rightValueLen = maskedValue(rightMask, block, cachedOffset + rightByteOffset, rightBitShift);
                int dataLength = header.keyLength - left - rightValueLen;
                cachedValue -= dataLength;
                for (int k = 0; k < dataLength; k++) {
                    cachedKey[left + k] = block[cachedValue + k];
                }
                for (int k = left + dataLength; k < cachedKey.length; k++) {
                    cachedKey[k] = 0;
                }
            }
            cachedIndex = pos;
        }
        byte[] clone = new byte[cachedKey.length];
        for (int i1 = 0; i1 < cachedKey.length; i1++) {
            clone[i1] = cachedKey[i1];
        }
        return clone;
    }

    private synchronized byte[] cacheKeyAt(int pos, byte[] key0, int index, int valueV) {
        if (index <= count && pos >= index && (cachedIndex > pos || cachedIndex < index)) {
            cachedIndex = index;
            cachedValue = valueV;
            if (cachedKey == null) {
                cachedKey = new byte[header.keyLength];
            }
            for (int i = 0; i < cachedKey.length; i++) {
                cachedKey[i] = key0[i];
            }
        }
        return readKeyAt(pos);
    }

    private synchronized int getValueAt(int pos) {
        if (cachedIndex != pos) {
            readKeyAt(pos);
        }
        return cachedValue;
    }

    private synchronized int getRecordNumber(int dataPos) {
        if (cachedIndex != dataPos) {
            readKeyAt(dataPos);
        }
        int recordBytes = keyBits / 8 + (keyBits % 8 == 0 ? 0 : 1);
        if (recordBytes > 4) recordBytes = 4;
        return (int) (ByteCodec.readLong(block, cachedOffset, recordBytes) & keyMask);
    }

    private static final int trailingZeroCount(byte[] buffer) {
        int i = buffer.length - 1;
        while (i >= 0 && buffer[i] == 0) i--;
        return buffer.length - 1 - i;
    }

    protected static final byte[] buildHeader(int type, int sorted, long left, long right) {
        byte[] block = new byte[512];
        ByteCodec.writeLong(type, block, 0, 2);
        ByteCodec.writeLong(sorted, block, 2, 2);
        ByteCodec.writeLong(left, block, 4, 4);
        ByteCodec.writeLong(right, block, 8, 4);
        return block;
    }

    private synchronized void loadHeader() throws SQLException {
        byte[] b2 = new byte[2];
        header.getFile().read(offset, b2);
        flags = ByteCodec.toInt(b2, 0, 2);

        boolean leaf = (flags & 2) != 0;
        if (leaf) {
            countBytes = new byte[24];
            block = new byte[488];
        }
        else {
            countBytes = new byte[12];
            block = new byte[500];
        }

        header.getFile().readInto(offset, countBytes, block);

        count = ByteCodec.toInt(countBytes, 2, 2);
        prevPage = ByteCodec.readLong(countBytes, 4, 4);
        nextPage = ByteCodec.readLong(countBytes, 8, 4);

        if (leaf) {
            freeSpace = ByteCodec.toInt(countBytes, 12, 2);

            keyMask = ByteCodec.readLong(countBytes, 14, 4);
            int leftTmp = ByteCodec.toInt(countBytes, 18, 1);
            int rightTmp = ByteCodec.toInt(countBytes, 19, 1);

            keyBits = ByteCodec.toInt(countBytes, 20, 1);
            valueBits = ByteCodec.toInt(countBytes, 21, 1);
            suffixBits = ByteCodec.toInt(countBytes, 22, 1);
            pointerSize = ByteCodec.toInt(countBytes, 23, 1);

            leftByteOffset = keyBits / 8;
            leftBitShift = keyBits % 8;
            leftMask = leftBitShift + valueBits > 8 ? new byte[2] : new byte[1];
            leftMask[0] = (byte) (leftTmp << leftBitShift);
            if (leftMask.length == 2) {
                leftMask[1] = (byte) (leftTmp >>> (8 - leftBitShift));
            }

            rightByteOffset = (keyBits + valueBits) / 8;
            rightBitShift = (keyBits + valueBits) % 8;
            rightMask = rightBitShift + suffixBits > 8 ? new byte[2] : new byte[1];
            rightMask[0] = (byte) (rightTmp << rightBitShift);
            if (rightMask.length == 2) {
                rightMask[1] = (byte) (rightTmp >>> (8 - rightBitShift));
            }
        }
    }

    protected synchronized boolean insertKey(byte[][] keys, int valueV) throws SQLException {
        boolean leaf = (flags & 2) != 0; // true if (0x2) is set
        if (leaf) return insertIntoLeaf(keys, valueV);

        int mask = header.sortFlags != 0 ? 18 : 16;
        int result = -1;
        int pointNum = 0;
        int left = -1;
        int dataLength = header.keyLength + 4 + pointerSize;
        int i;
        for (i = 0; i < count; i++) {
            result = ByteCodec.compare(block, pointNum, header.keyLength, keys[1], 0, keys[1].length);
            if ((Node.matchFlags(result, mask) & 1) != 0) break;
            pointNum += dataLength;
            left = result;
        }

        if (count == 0) {
            long page = writeNode(2, keys[1], valueV, NO_PAGE, NO_PAGE);
            insertEntryAt(pointNum, keys[0], valueV, (int) page);
            return true;
        }

        if (i == count && result == 0) {
            i--;
            pointNum -= dataLength;
            ByteCodec.writePointer(valueV, block, pointNum + header.keyLength, 4);
            dirty = true;
            flush();
        }

        CDXNode sub;
        if (i >= count) {
            // key beyond the last entry: the last entries down the right edge take the new key
            sub = this;
            do {
                int lastPos = (sub.count - 1) * (header.keyLength + 4 + sub.pointerSize);
                ByteCodec.copyBytes(keys[1], 0, sub.block, lastPos, keys[1].length > sub.header.keyLength ? sub.header.keyLength : keys[1].length);
                ByteCodec.writePointer(valueV, sub.block, lastPos + header.keyLength, 4);
                sub.dirty = true;
                sub.flush();
                long link = ByteCodec.readPointer(sub.block, lastPos + header.keyLength + 4, sub.pointerSize);
                sub = new CDXNode(sub, link, lastPos);
            } while (sub.count > 0 && (sub.flags & 2) == 0);
        }
        else {
            long link = ByteCodec.readPointer(block, pointNum + header.keyLength + 4, pointerSize);
            sub = new CDXNode(this, link, pointNum);
            if (result > 0 && left == 0 && ByteCodec.compare(sub.block, 0, header.keyLength, keys[1], 0, keys[1].length) > 0) {
                int prevPos = pointNum - dataLength;
                long prevLink = ByteCodec.readPointer(block, prevPos + header.keyLength + 4, pointerSize);
                sub = new CDXNode(this, prevLink, prevPos);
            }
        }

        boolean result1 = sub.insertKey(keys, valueV);
        sub.flush();
        return result1;
    }

    private synchronized void splitAndInsert(int level, byte[][] keys, int valueV, byte[] left, byte[] right, int dataPos,
            int pointerPos, int rightLength, int proxCount, int counter) throws SQLException {
        int splitMode = trailingZeroCount(keys[0]); // no end \u0000 of key
        int oriLeftLength = level == 0 ? 0 : commonPrefixLength(left, keys[0], keys[0].length - splitMode);

        int insertedLength = keys[0].length - oriLeftLength - splitMode;
        int spaceReq = pointerSize + insertedLength;

        int expandPointerLength = 0;
        int bitsExp = bitLength(valueV);
        while (bitsExp > keyBits) {
            bitsExp = bitsExp - 8;
            expandPointerLength++; // add one byte each iteration
            spaceReq += count + 1; // add one byte for each key
        }

        int leftLength = 0; // bytes the following key now shares with the inserted one
        if (level < count) {
            leftLength = commonPrefixLength(keys[0], right, right.length - counter) - proxCount;
            if (leftLength != 0) {
                proxCount += leftLength;
                rightLength -= leftLength;
                spaceReq -= leftLength;
            }
        }

        if (freeSpace >= spaceReq) {
            // enough space left, insert in place
            if (expandPointerLength > 0) {
                growPointerSize(expandPointerLength);
                pointerPos += level * expandPointerLength;
                spaceReq -= count * expandPointerLength;
            }
            if (level < count) {
                if (leftLength != 0) {
                    writeLeftBits(block, pointerPos, proxCount, counter);
                }
                ByteCodec.moveBytes(block, pointerPos, pointerPos + pointerSize, count * pointerSize - pointerPos);
                int dataMovePos = freeSpace + count * pointerSize;
                ByteCodec.moveBytes(block, dataMovePos, dataMovePos + leftLength - insertedLength, dataPos - dataMovePos);
                ByteCodec.copyBytes(right, proxCount, block, dataPos + leftLength - insertedLength, rightLength);
            }
            writeFields(block, pointerPos, valueV, oriLeftLength, splitMode);
            ByteCodec.copyBytes(keys[0], oriLeftLength, block, dataPos + leftLength - insertedLength + rightLength, insertedLength);

            count++;
            ByteCodec.writeLong(count, countBytes, 2, 2);

            freeSpace -= spaceReq;
            ByteCodec.writeLong(freeSpace, countBytes, 12, 2);
        }
        else {
            int splitPos = level;
            if (splitPos == 0) splitPos++;
            else if (splitPos == count) splitPos--;
            else if (splitPos > count * 2 / 3) splitPos = count * 2 / 3;
            else if (splitPos > count / 3) splitPos = count / 2;
            else splitPos = count / 3;

            int rightCount = count - splitPos;
            boolean leftNode = level < splitPos;
            byte[] splitKey = new byte[block.length];

            byte[] lastLeftKey = cacheKeyAt(splitPos, right, level + 1, dataPos);
            int lastLeftRecord = getRecordNumber(splitPos);
            int lastLeftDataPos = getValueAt(splitPos);
            byte[] firstRightKey = readKeyAt(splitPos + 1);
            int firstRightDataPos = getValueAt(splitPos + 1);
            int firstRightTrailing = trailingZeroCount(firstRightKey);
            byte[] lastKey = readKeyAt(count);
            int lastRecord = getRecordNumber(count);
            resetCache();

            // the first key of the right page is stored in full
            int firstRightLength = firstRightKey.length - firstRightTrailing;
            int rightDataEnd = 488 - firstRightLength;
            ByteCodec.copyBytes(firstRightKey, 0, splitKey, splitKey.length - firstRightLength, firstRightLength);
            int rightFree = rightDataEnd - rightCount * pointerSize;
            ByteCodec.copyBytes(block, splitPos * pointerSize, splitKey, 0, rightCount * pointerSize);
            writeLeftBits(splitKey, 0, 0, firstRightTrailing);
            int dataStart = freeSpace + count * pointerSize;
            int rightFreeSpace = rightFree - (firstRightDataPos - dataStart);
            ByteCodec.copyBytes(block, dataStart, splitKey, splitKey.length - firstRightLength - (firstRightDataPos - dataStart), firstRightDataPos - dataStart);
            int leftFreeSpace = lastLeftDataPos - splitPos * pointerSize;

            long newPage = header.takeFreeBlock();
            long pageParent = parent == null ? header.takeFreeBlock() : offset;
            if ((flags & 1) != 0) {
                // root ~> new block
                flags &= 0xfffe;
                ByteCodec.writeLong(flags, countBytes, 0, 2);
            }

            if (leftNode) {
                linkPage(nextPage, newPage, true);
                ByteCodec.writeLong(rightCount, countBytes, 2, 2);
                ByteCodec.writeLong(pageParent, countBytes, 4, 4);
                ByteCodec.writeLong(rightFreeSpace, countBytes, 12, 2);
                header.getFile().writeTwoBuffers(newPage, countBytes, splitKey);

                count = splitPos;
                ByteCodec.writeLong(count, countBytes, 2, 2);
                ByteCodec.writeLong(prevPage, countBytes, 4, 4);
                nextPage = newPage;
                ByteCodec.writeLong(nextPage, countBytes, 8, 4);
                freeSpace = leftFreeSpace;
                ByteCodec.writeLong(freeSpace, countBytes, 12, 2);
            }
            else {
                linkPage(prevPage, newPage, false);
                ByteCodec.writeLong(splitPos, countBytes, 2, 2);
                ByteCodec.writeLong(pageParent, countBytes, 8, 4);
                ByteCodec.writeLong(leftFreeSpace, countBytes, 12, 2);
                header.getFile().writeTwoBuffers(newPage, countBytes, block);

                count = rightCount;
                ByteCodec.writeLong(count, countBytes, 2, 2);
                prevPage = newPage;
                ByteCodec.writeLong(prevPage, countBytes, 4, 4);
                ByteCodec.writeLong(nextPage, countBytes, 8, 4);
                freeSpace = rightFreeSpace;
                ByteCodec.writeLong(freeSpace, countBytes, 12, 2);
                block = splitKey;
            }

            if (parent == null) {
                // the old root's half moves to a new page, this page becomes the new root
                insertIntoLeaf(keys, valueV);
                header.getFile().writeTwoBuffers(pageParent, countBytes, block);
                if (!leftNode) {
                    long swap = newPage;
                    newPage = pageParent;
                    pageParent = swap;
                }
                if (level == splitPos) {
                    lastLeftKey = keys[1];
                    lastLeftRecord = valueV;
                }
                else if (level == splitPos + rightCount) {
                    lastKey = keys[1];
                    lastRecord = valueV;
                }
                initLeafRoot(this, lastLeftKey, 0, lastLeftRecord, pageParent, lastKey, 0, lastRecord, newPage);
            }
            else {
                int index = findIndexInParent();
                if (leftNode) {
                    if (level == splitPos) {
                        lastLeftKey = keys[1];
                        lastLeftRecord = valueV;
                    }
                    ByteCodec.copyBytes(lastLeftKey, 0, parent.block, index, header.keyLength);
                    ByteCodec.writePointer(lastLeftRecord, parent.block, index + header.keyLength, 4);
                    parent.insertEntryAt(index + header.keyLength + 4 + parent.pointerSize, lastKey, lastRecord, (int) newPage);
                }
                else {
                    parent.insertEntryAt(index, lastLeftKey, lastLeftRecord, (int) newPage);
                }
                parent.flush();
                insertIntoLeaf(keys, valueV);
            }
        }
    }

    private synchronized boolean insertIntoLeaf(byte[][] key1, int valueV) throws SQLException {
        if (key1[0].length > header.keyLength) {
            throw new SQLException("An unknown error when insert: keyLength is " + header.keyLength + " but the value length is " + key1[0].length, "Data exception", SQLState.C_Data_Exception);
        }

        int mask = header.sortFlags != 0 ? 18 : 16;
        byte[] lastString = new byte[header.keyLength];
        int lastLength = 0;
        byte[] leftValue = new byte[header.keyLength];
        int pointNum = -pointerSize;
        int dataOffset = block.length;
        int dataLength = 0;
        int left = 0;
        int rightValueLen = 0;
        int i = 0;
        while (i < count) {
            pointNum += pointerSize;

            left = maskedValue(leftMask, block, pointNum + leftByteOffset, leftBitShift);
            rightValueLen = maskedValue(rightMask, block, pointNum + rightByteOffset, rightBitShift);

            dataLength = header.keyLength - left - rightValueLen;
            dataOffset -= dataLength;
            for (int j = 0; j < dataLength; j++) {
                leftValue[left + j] = block[dataOffset + j];
            }
            for (int j = left + dataLength; j < leftValue.length; j++) {
                leftValue[j] = 0;
            }

            int result = ByteCodec.compare(leftValue, 0, header.keyLength, key1[0], 0, key1[0].length);
            if ((Node.matchFlags(result, mask) & 1) == 0) {
                for (int j = 0; j < dataLength; j++) {
                    lastString[left + j] = leftValue[left + j];
                }
                for (int j = 0; j < rightValueLen - lastLength; j++) {
                    lastString[left + dataLength + j] = 0;
                }
                lastLength = rightValueLen;
                i++;
                continue;
            }
            if (header.sortFlags != 0 && (result == 0 || result == Integer.MAX_VALUE || result == Integer.MIN_VALUE)) {
                if (header.sortFlags == 1) return false;
                throw new SQLException("Failed to insert a duplicate key of Record " + valueV, "Integrity constraint violation", SQLState.C_Integrity_Constraint_Violation);
            }
            break;
        }
        if (i == count) {
            pointNum = pointNum + pointerSize;
            dataLength = 0;
            left = 0;
            rightValueLen = 0;
        }

        splitAndInsert(i, key1, valueV, lastString, leftValue, dataOffset, pointNum, dataLength, left, rightValueLen);

        keysChanged = true;
        dirty = true;
        return true;
    }

    private synchronized void insertEntryAt(int pos, byte[] key0, int valueV, int parentRef) throws SQLException {
        int tripe = header.keyLength + 4 + pointerSize;
        if (block.length / tripe > count) {
            ByteCodec.moveBytes(block, pos, pos + tripe, count * tripe - pos);

            ByteCodec.copyBytes(key0, 0, block, pos, key0.length > header.keyLength ? header.keyLength : key0.length);
            ByteCodec.writePointer(valueV, block, pos + header.keyLength, 4);
            ByteCodec.writePointer(parentRef, block, pos + header.keyLength + 4, pointerSize);
            count++;
            ByteCodec.writeLong(count, countBytes, 2, 2);
        }
        else {
            byte[] leftBlock = new byte[block.length];
            int splitPos = pos / tripe;
            if (splitPos == 0) splitPos++;
            else if (splitPos == count + 1) splitPos--;
            else if (splitPos > count * 2 / 3) splitPos = count * 2 / 3;
            else if (splitPos > count / 3) splitPos = count / 2;
            else splitPos = count / 3;

            int dataPos = count + 1 - splitPos;

            if (pos < splitPos * tripe) {
                int dataMovePos = (splitPos - 1) * tripe;
                ByteCodec.copyBytes(block, dataMovePos, leftBlock, 0, dataPos * tripe);
                ByteCodec.moveBytes(block, pos, pos + tripe, dataMovePos - pos);

                ByteCodec.copyBytes(key0, 0, block, pos, key0.length > header.keyLength ? header.keyLength : key0.length);
                ByteCodec.writePointer(valueV, block, pos + header.keyLength, 4);
                ByteCodec.writePointer(parentRef, block, pos + header.keyLength + 4, pointerSize);
            }
            else {
                int dataMovePos = splitPos * tripe;
                ByteCodec.copyBytes(block, dataMovePos, leftBlock, 0, pos - dataMovePos);

                ByteCodec.copyBytes(key0, 0, leftBlock, pos - dataMovePos, key0.length > header.keyLength ? header.keyLength : key0.length);
                ByteCodec.writePointer(valueV, leftBlock, pos - dataMovePos + header.keyLength, 4);
                ByteCodec.writePointer(parentRef, leftBlock, pos - dataMovePos + header.keyLength + 4, pointerSize);

                ByteCodec.copyBytes(block, pos, leftBlock, pos - dataMovePos + tripe, count * tripe - pos);
            }

            if ((flags & 1) != 0) {
                // root ~> new block
                flags &= 0xfffe;
                ByteCodec.writeLong(flags, countBytes, 0, 2);
            }

            long pagePage0 = header.takeFreeBlock();
            long pageParent = parent == null ? header.takeFreeBlock() : offset;

            ByteCodec.writeLong(dataPos, countBytes, 2, 2);
            ByteCodec.writeLong(pageParent, countBytes, 4, 4);
            header.getFile().writeTwoBuffers(pagePage0, countBytes, leftBlock);

            linkPage(nextPage, pagePage0, true);
            count = splitPos;
            ByteCodec.writeLong(count, countBytes, 2, 2);
            ByteCodec.writeLong(prevPage, countBytes, 4, 4);
            nextPage = pagePage0;
            ByteCodec.writeLong(nextPage, countBytes, 8, 4);

            linkPage(prevPage, pageParent, false);

            if (parent == null) {
                header.getFile().writeTwoBuffers(pageParent, countBytes, block);

                int key0Pos = (splitPos - 1) * tripe;
                int key0Ref = (int) ByteCodec.readPointer(block, key0Pos + header.keyLength, 4);

                int key1Pos = (dataPos - 1) * tripe;
                int key1Ref = (int) ByteCodec.readPointer(leftBlock, key1Pos + header.keyLength, 4);

                initLeafRoot(this, block, key0Pos, key0Ref, pageParent, leftBlock, key1Pos, key1Ref, pagePage0);
            }
            else {
                int k0RefPos = (splitPos - 1) * tripe;
                int key0Ref = (int) ByteCodec.readPointer(block, k0RefPos + header.keyLength, 4);

                int parentEntryPos = findIndexInParent();

                ByteCodec.copyBytes(block, k0RefPos, parent.block, parentEntryPos, header.keyLength);
                ByteCodec.writePointer(key0Ref, parent.block, parentEntryPos + header.keyLength, 4);

                int k1RefPos = (dataPos - 1) * tripe;
                int key1Ref = (int) ByteCodec.readPointer(leftBlock, k1RefPos + header.keyLength, 4);

                parent.insertEntryAt(parentEntryPos + header.keyLength + 4 + parent.pointerSize, ByteCodec.copyBytes(leftBlock, k1RefPos, header.keyLength), key1Ref, (int) pagePage0);
                parent.flush();
            }
        }

        keysChanged = true;
        dirty = true;
    }

    private synchronized void resetCache() {
        cachedIndex = 88888;
    }

    protected void collectMatches(ObjectList list, int based, byte[][] keys) throws SQLException {
        collectMatchesFrom(list, based, keys);
        if (!header.caseSensitive) {
            Node.reverseList(list);
        }
    }

    private synchronized void writeLeftBits(byte[] original, int position, int v0, int v1) {
        original[position + leftByteOffset] &= 0xFF ^ leftMask[0];
        for (int i = leftByteOffset + 1; i < pointerSize; i++) {
            original[position + i] = 0;
        }
        original[position + leftByteOffset] |= (byte) ((v0 << leftBitShift) & 0xFF);
        if (leftMask.length == 2) {
            original[position + leftByteOffset + 1] |= (byte) (v0 >>> (8 - leftBitShift));
        }

        original[position + rightByteOffset] |= (byte) ((v1 << rightBitShift) & 0xFF);
        if (rightMask.length == 2) {
            original[position + rightByteOffset + 1] |= (byte) (v1 >>> (8 - rightBitShift));
        }
    }

    private synchronized void writeFields(byte[] block, int pageSlot, int value, int left, int right) {
        int k = 0;
        while (value > 0) {
            block[pageSlot + k] = (byte) (value & 0xFF);
            value = value >>> 8;
            k++;
        }
        for (; k < pointerSize; k++) {
            block[pageSlot + k] = 0;
        }
        block[pageSlot + leftByteOffset] |= (byte) ((left << leftBitShift) & 0xFF);
        if (leftMask.length == 2) {
            block[pageSlot + leftByteOffset + 1] |= (byte) (left >>> (8 - leftBitShift));
        }

        block[pageSlot + rightByteOffset] |= (byte) ((right << rightBitShift) & 0xFF);
        if (rightMask.length == 2) {
            block[pageSlot + rightByteOffset + 1] |= (byte) (right >>> (8 - rightBitShift));
        }
    }

    private synchronized boolean linkPage(long pageNumber, long pageReference, boolean previous) throws SQLException {
        if (pageNumber == NO_PAGE) return false;
        header.getFile().write(pageNumber + (previous ? 4 : 8), ByteCodec.toBytes((int) pageReference));
        return true;
    }

    private static final void initLeafRoot(CDXNode branch, byte[] leftBuffer, int leftOffset, int leftRecord, long midReference, byte[] rightBuffer, int rightOffset, int rightRecord, long rootReference) {
        if (branch.countBytes.length == 24) {
            // a leaf page turns into a branch page
            branch.countBytes = new byte[12];
            branch.block = new byte[500];
            branch.freeSpace = 0;
            branch.keyMask = 0;
            branch.keyBits = 0;
            branch.valueBits = 0;
            branch.suffixBits = 0;
            branch.leftByteOffset = 0;
            branch.leftBitShift = 0;
            branch.rightByteOffset = 0;
            branch.rightBitShift = 0;
            branch.leftMask = null;
            branch.rightMask = null;
            branch.pointerSize = 4;
        }
        branch.flags = 1;
        ByteCodec.writeLong(branch.flags, branch.countBytes, 0, 2);

        branch.count = 2;
        ByteCodec.writeLong(branch.count, branch.countBytes, 2, 2);

        branch.prevPage = NO_PAGE;
        ByteCodec.writeLong(branch.prevPage, branch.countBytes, 4, 4);

        branch.nextPage = NO_PAGE;
        ByteCodec.writeLong(branch.nextPage, branch.countBytes, 8, 4);

        int pageBox = 0;
        ByteCodec.copyBytes(leftBuffer, leftOffset, branch.block, pageBox, branch.header.keyLength);
        pageBox += branch.header.keyLength;
        ByteCodec.writePointer(leftRecord, branch.block, pageBox, 4); // left key point to left record
        pageBox += 4;
        ByteCodec.writePointer(midReference, branch.block, pageBox, branch.pointerSize);
        pageBox += branch.pointerSize;
        ByteCodec.copyBytes(rightBuffer, rightOffset, branch.block, pageBox, branch.header.keyLength);
        pageBox += branch.header.keyLength;
        ByteCodec.writePointer(rightRecord, branch.block, pageBox, 4); // right key point to right record
        pageBox += 4;
        ByteCodec.writePointer(rootReference, branch.block, pageBox, branch.pointerSize);
    }

    protected synchronized boolean flush() throws SQLException {
        boolean result = header.flush();
        boolean dirty = false;
        if (keysChanged || this.dirty) {
            if (keysChanged) {
                header.getFile().write(offset, countBytes);
                keysChanged = false;
                dirty = true;
            }
            if (this.dirty) {
                header.getFile().write(offset + countBytes.length, block);
                this.dirty = false;
                dirty = true;
            }
            result = dirty;
        }
        return result;
    }

    private synchronized void collectMatchesFrom(ObjectList list, int based, byte[][] key) throws SQLException {
        int pointNum = 0;
        if ((flags & 0x2) != 0) {
            byte[] left = new byte[header.keyLength];
            int dataPos = -pointerSize;
            int dataOffset = block.length;

            int recordBytes = keyBits / 8 + (keyBits % 8 == 0 ? 0 : 1);
            if (recordBytes > 4) recordBytes = 4;

            for (int i = 0; i < count; i++) {
                dataPos += pointerSize;

                int left1 = maskedValue(leftMask, block, dataPos + leftByteOffset, leftBitShift);
                int right = maskedValue(rightMask, block, dataPos + rightByteOffset, rightBitShift);

                int dataLength = header.keyLength - left1 - right;
                dataOffset -= dataLength;
                for (int j = 0; j < dataLength; j++) {
                    left[left1 + j] = block[dataOffset + j];
                }
                for (int j = left1 + dataLength; j < left.length; j++) {
                    left[j] = 0;
                }

                int mask = Node.matchFlags(ByteCodec.compare(left, 0, header.keyLength, key[0], 0, key[0].length), based);
                if ((mask & 2) != 0) return;
                if ((mask & 1) != 0) {
                    list.add(new Long(ByteCodec.readLong(block, dataPos, recordBytes) & keyMask));
                }
            }
            return;
        }
        for (int i = 0; i < count; i++) {
            int mask = Node.matchFlags(ByteCodec.compare(block, pointNum, header.keyLength, key[1], 0, key[1].length), based);
            if ((mask & 4) == 0) {
                long offset1 = ByteCodec.readPointer(block, pointNum + header.keyLength + 4, pointerSize);
                new CDXNode(this, offset1, pointNum).collectMatchesFrom(list, based, key);
                if ((mask & 2) != 0) break;
            }
            pointNum = pointNum + header.keyLength + 4 + pointerSize;
        }
    }

    protected ObjectList listRecords() throws SQLException {
        IndexList list = new IndexList();
        collectAllInto(list);

        if (!header.caseSensitive) {
            Node.reverseList(list);
        }

        return list;
    }

    private final synchronized void collectAllInto(ObjectList list) throws SQLException {
        int pointNum = 0;
        if ((flags & 2) != 0) {
            int recordBytes = keyBits / 8 + (keyBits % 8 == 0 ? 0 : 1);
            if (recordBytes > 4) recordBytes = 4;

            for (int i = 0; i < count; i++) {
                list.add(new Long(ByteCodec.readLong(block, pointNum, recordBytes) & keyMask));
                pointNum += pointerSize;
            }
            return;
        }
        for (int i = 0; i < count; i++) {
            long offset1 = ByteCodec.readPointer(block, pointNum + header.keyLength + 4, pointerSize);
            new CDXNode(this, offset1, pointNum).collectAllInto(list);
            pointNum = pointNum + header.keyLength + 4 + pointerSize;
        }
    }

    protected static void rebuildIndex(Node[] leaves) throws SQLException {
        CDXNode last = null;
        long largestPos = 0L;
        for (int i = 0; i < leaves.length; i++) {
            last = (CDXNode) leaves[i];
            if (largestPos < last.offset) {
                largestPos = last.offset;
            }

            int levels = bitLength(last.header.keyLength);
            last.header.getFile().write(last.offset, buildPageHeader(3, 0, 488, NO_PAGE, NO_PAGE, levels, levels > 4 ? 4 : 3));
            last.loadHeader();
        }

        Header h = last.header.getTarget();
        h.setFreeBlock(NO_PAGE);
        ((CDXHeader) h).setFreeOffset(largestPos + last.countBytes.length + last.block.length);
        h.flush();

        h.getFile().truncate(largestPos + last.countBytes.length + last.block.length);
    }
}
