package com.valsalia.text;

import java.math.BigDecimal;

/**
 *	<code>ByteCodec</code> provides static methods to read, write, compare and copy the binary values
 *	of table, memo and index files. Little-endian is the order of dBASE headers and fields; big-endian
 *	that of memo block headers, index pointers and sortable index keys.
 */
public final class ByteCodec
{
	/**
	 * <code>toInt</code> reads a little-endian integer of len (1..4) bytes, unsigned below 4 bytes.
	 * @return <code>int</code>
	 */
	public static int toInt(byte[] b,int off,int len)
	{
		// At len 4 the cast keeps the sign, so FF FF FF FF gives -1.
		return (int)readLong(b,off,len);
	}
	/**
	 * <code>readLong</code> reads an unsigned little-endian value of len (1..8) bytes.
	 * @return <code>long</code>
	 */
	public static long readLong(byte[] b,int off,int len)
	{
		long v = 0;
		// The last byte is shifted in first and ends up most significant: bytes 01 02 read as 513.
		for(int i = len - 1;i >= 0;i--)
			v = (v << 8) | (b[off + i] & 0xFF);
		return v;
	}
	/**
	 * <code>readPointer</code> reads an unsigned big-endian value of len (1..8) bytes.
	 * @return <code>long</code>
	 */
	public static long readPointer(byte[] b,int off,int len)
	{
		long v = 0;
		// The first byte ends up most significant: bytes 01 02 read as 258.
		for(int i = 0;i < len;i++)
			v = (v << 8) | (b[off + i] & 0xFF);
		return v;
	}
	/**
	 * <code>readShort</code> reads a signed little-endian 16-bit value.
	 * @return <code>short</code>
	 */
	public static short readShort(byte[] b,int off,int len)
	{
		// At len 2 the cast restores the sign, so FF FF gives -1.
		return (short)readLong(b,off,len);
	}
	/**
	 * <code>writeLong</code> stores the low len bytes of v in little-endian order.
	 */
	public static void writeLong(long v,byte[] b,int off,int len)
	{
		// Bits above the low len bytes are dropped without error.
		for(int i = 0;i < len;i++,v >>>= 8)
			b[off + i] = (byte)v;
	}
	/**
	 * <code>writePointer</code> stores the low len bytes of v in big-endian order.
	 */
	public static void writePointer(long v,byte[] b,int off,int len)
	{
		for(int i = len - 1;i >= 0;i--,v >>>= 8)
			b[off + i] = (byte)v;
	}
	/**
	 * <code>toBytes</code>
	 * @return <code>byte[]</code> 4 bytes, little-endian
	 */
	public static byte[] toBytes(int v)
	{
		byte[] b = new byte[4];
		writeLong(v,b,0,4);
		return b;
	}
	/**
	 * <code>toBytes</code>
	 * @return <code>byte[]</code> 8 bytes, little-endian
	 */
	public static byte[] toBytes(long v)
	{
		byte[] b = new byte[8];
		writeLong(v,b,0,8);
		return b;
	}
	/**
	 * <code>toBytesBigEndian</code>
	 * @return <code>byte[]</code> 4 bytes, big-endian
	 */
	public static byte[] toBytesBigEndian(int v)
	{
		byte[] b = new byte[4];
		writePointer(v,b,0,4);
		return b;
	}
	/**
	 * <code>toBytesBigEndian</code>
	 * @return <code>byte[]</code> 8 bytes, big-endian
	 */
	public static byte[] toBytesBigEndian(long v)
	{
		byte[] b = new byte[8];
		writePointer(v,b,0,8);
		return b;
	}
	/**
	 * <code>doubleToBytes</code>
	 * @return <code>byte[]</code> the IEEE-754 bits, big-endian
	 */
	public static byte[] doubleToBytes(double d)
	{
		return toBytesBigEndian(Double.doubleToLongBits(d));
	}
	/**
	 * <code>compare</code> compares a[off..off+b.length) with b, unsigned; a shorter remainder of a compares lower.
	 * @return <code>int</code>
	 */
	public static int compare(byte[] a,int off,byte[] b)
	{
		// n is bounded by the bytes left in a, so nothing past the end of a is read.
		int n = Math.min(b.length,a.length - off);
		int r = compare(a,off,n,b,0,n);
		// A remainder of a that equals the start of b but is shorter counts as lower.
		return r == 0 && n < b.length ? -1 : r;
	}
	/**
	 * <code>compare</code> compares two ranges, unsigned. When one range is a proper prefix of the other,
	 * it returns Integer.MAX_VALUE if the first is longer and Integer.MIN_VALUE if the second is.
	 * @return <code>int</code>
	 */
	public static int compare(byte[] a,int aOff,int aLen,byte[] b,int bOff,int bLen)
	{
		int n = Math.min(aLen,bLen);
		for(int i = 0;i < n;i++) {
			// Bytes are compared unsigned, so 0x80 sorts above 0x7F.
			int d = (a[aOff + i] & 0xFF) - (b[bOff + i] & 0xFF);
			if(d != 0)
				return d;
		}
		return aLen == bLen ? 0 : (aLen > bLen ? Integer.MAX_VALUE : Integer.MIN_VALUE);
	}
	/**
	 * <code>compareDateKey</code> compares two date keys stored as little-endian doubles.
	 * @return <code>int</code>
	 */
	public static int compareDateKey(byte[] a,int aOff,int aLen,byte[] b,int bOff,int bLen)
	{
		// Both ranges are read little-endian, the order that date keys are stored in by NDXNode.
		return Double.compare(Double.longBitsToDouble(readLong(a,aOff,aLen)),Double.longBitsToDouble(readLong(b,bOff,bLen)));
	}
	/**
	 * <code>copyBytes</code>
	 */
	public static void copyBytes(byte[] src,int srcOff,byte[] dst,int dstOff,int len)
	{
		System.arraycopy(src,srcOff,dst,dstOff,len);
	}
	/**
	 * <code>copyBytes</code>
	 * @return <code>byte[]</code> a new array holding src[off..off+len)
	 */
	public static byte[] copyBytes(byte[] src,int off,int len)
	{
		byte[] b = new byte[len];
		System.arraycopy(src,off,b,0,len);
		return b;
	}
	/**
	 * <code>trimmedBytes</code>
	 * @return <code>byte[]</code> src[off..off+len) without trailing blanks
	 */
	public static byte[] trimmedBytes(byte[] src,int off,int len)
	{
		// Only spaces are trimmed, not zero bytes.
		while(len > 0 && src[off + len - 1] == ' ')
			len--;
		return copyBytes(src,off,len);
	}
	/**
	 * <code>moveBytes</code> moves len bytes inside one array; the ranges may overlap.
	 */
	public static void moveBytes(byte[] b,int from,int to,int len)
	{
		// System.arraycopy copies overlapping ranges as if through a temporary array.
		System.arraycopy(b,from,b,to,len);
	}
	/**
	 * <code>clear</code> fills the array with zeros.
	 */
	public static void clear(byte[] b)
	{
		java.util.Arrays.fill(b,(byte)0);
	}
	/**
	 * <code>toUnsigned</code>
	 * @return <code>short</code>
	 */
	public static short toUnsigned(byte b)
	{
		return (short)(b & 0xFF);
	}
	/**
	 * <code>parseDecimal</code> parses decimal text at the given scale.
	 * @return <code>BigDecimal</code>, or null for blank or unparsable text
	 */
	public static BigDecimal parseDecimal(String text,int scale)
	{
		try {
			// Empty text after trim throws NumberFormatException and so yields null. HALF_UP
			// rounds 1.25 at scale 1 to 1.3.
			return new BigDecimal(text.trim()).setScale(scale,java.math.RoundingMode.HALF_UP);
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
