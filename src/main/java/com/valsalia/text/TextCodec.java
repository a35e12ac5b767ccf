package com.valsalia.text;

import java.io.UnsupportedEncodingException;

/**
 *	<code>TextCodec</code> 类提供一些静态方法处理文本数据解析和转换
 */
public final class TextCodec
{
	/**
	 * <code>getBytesWithCharset</code>
	 * @param text
	 * @param charset
	 * @return <code>byte[]</code>
	 */
	public static final byte[] getBytesWithCharset(String text,String charset)
	{
		try {
			if(charset == null)
				return text.getBytes();
			return text.getBytes(charset);
		} catch (UnsupportedEncodingException e) {}
		if(charset.equals("Cp895"))
			return encodeWithCharTable(text);
		return text.getBytes();
	}
	/**
	 * <code>decodeBytes</code>
	 * @param data
	 * @param charset
	 * @return <code>String</code>
	 */
	public static final String decodeBytes(byte[] data,String charset)
	{
		return decodeRange(data,0,data.length,charset);
	}
	/**
	 * <code>translate</code>
	 * @param text
	 * @param old
	 * @param nw
	 * @return <code>String</code>
	 */
	public static final String translate(String text,String old,String nw)
	{
		char[] c_old = old.toCharArray(),c_new = nw.toCharArray(),chars = text.toCharArray();
		StringBuffer buffer = new StringBuffer(chars.length);
		for(int i = 0;i < chars.length;i ++)
		{
			int j = 0;
			for(;j < old.length();j ++)
				if(chars[i] == c_old[j])
				{
					if(j < c_new.length)
						buffer.append(c_new[j]);
					break;
				}
			if(j == c_old.length)
				buffer.append(chars[i]);
		}
		return buffer.toString();
	}
	/**
	 * <code>concatTrimmed</code>
	 * @param text
	 * @param content
	 * @return <code>String</code>
	 */
	public static final String concatTrimmed(String text,String content)
	{
		byte[] buffer = text.getBytes();
		int n = buffer.length - 1;
		while(n >= 0)
			if(buffer[n] == 32)
				n--;
			else
				break;
		if(n == -1)
			return content;
		byte[] tail = content.getBytes();
		byte[] result = new byte[n + 1 + tail.length];
		for(int i = 0;i <= n;i ++)
			result[i] = buffer[i];
		int offset = n + 1;
		for(int i = 0;i < tail.length;i ++)
			result[offset ++] = tail[i];
		return new String(result);
	}
	/**
	 * <code>prefix</code>
	 * @param text
	 * @param size
	 * @return <code>String</code>
	 */
	public static final String prefix(String text,int size)
	{
		if(size >= text.length())
			return text;
		if(size < 1)
			return "";
		return text.substring(0,size);
	}
	/**
	 * <code>suffix</code>
	 * @param text
	 * @param size
	 * @return <code>String</code>
	 */
	public static final String suffix(String text,int size)
	{
		if(size >= text.length())
			return text;
		if(size < 1)
			return "";
		return text.substring(text.length() - size);
	}
	/**
	 * <code>replaceRange</code>
	 * @param original
	 * @param offset
	 * @param length
	 * @param replace
	 * @return <code>String</code>
	 */
	public final static String replaceRange(String original,int offset,int length,String replace)
	{
		StringBuffer buffer = new StringBuffer(original.length() + replace.length());
		if(offset > 0)
			buffer.append(original.substring(0,offset));
		buffer.append(replace);
		if(offset + length < original.length())
			buffer.append(original.substring(offset + length));
		return buffer.toString();
	}
	/**
	 * <code>trimLeadingSpaces</code>
	 * @param text
	 * @return <code>String</code>
	 */
	public static final String trimLeadingSpaces(String text)	
	{
		if(text.length() == 0)
			return text;
		if(text.charAt(0) != 32)
			return text;
		int n = 1;
		while(n < text.length())
			if(text.charAt(n) == 32)
				n++;
			else
				break;
		if(n == text.length())
			return "";
		return text.substring(n);
	}
	/**
	 * <code>trimTrailingSpaces</code>
	 * @param text
	 * @return <code>String</code>
	 */
	public static final String trimTrailingSpaces(String text)
	{
		if(text.length() == 0)
			return text;
		if(text.charAt(text.length() - 1) != 32)
			return text;
		int n = text.length() - 2;
		while(n >= 0)
			if(text.charAt(n) == 32)
				n--;
			else
				break;
		if(n + 1 == 0)
			return "";
		return text.substring(0,n + 1);
	}
	/**
	 * <code>repeat</code>
	 * @param text
	 * @param times
	 * @return <code>String</code>
	 */
	public static final String repeat(String text,int times)
	{
		if(times == 1)
			return text;
		byte[] buffer,content;
		content = text.getBytes();
		if(content.length == 0 || times < 1)
			return "";
		buffer = new byte[content.length * times];
		int head = 0,n = 0;
		for(int i = 0;i < times;i ++)
			for(n = 0;n < content.length;n++)
			{
				buffer[head] = content[n];
				head ++;
			}
		return new String(buffer);
	}
	/**
	 * <code>replaceAll</code>
	 * @param text
	 * @param old
	 * @param nw
	 * @return <code>String</code>
	 */
	public static final String replaceAll(String text,String old,String nw)
	{
		int[] pos = new int[text.length()];
		int count = 0,next = 0;
		for(int i = 0;i < text.length();i ++)
		{	
			int index = text.indexOf(old,next);
			if(index < 0)
				break;
			pos[count++] = index;
			next = index + old.length();
			if(next > text.length())
				break;
		}
		if(count == 0)
			return text;
		StringBuffer buffer = new StringBuffer(text.length() + (nw.length() - old.length()) * count);
		int cursor = 0;
		for(int i = 0;i < count;i ++)
		{
			if(cursor != pos[i])
				buffer.append(text.substring(cursor,pos[i]));
			buffer.append(nw);
			cursor = pos[i] + old.length();
		}
		if(cursor < text.length())
			buffer.append(text.substring(cursor));
		return buffer.toString();
	}
	/**
	 * <code>decodeRange</code>
	 * @param data
	 * @param offset
	 * @param length
	 * @param charset
	 * @return <code>String</code>
	 */
	public static final String decodeRange(byte[] data,int offset,int length,String charset)
	{
		try {
			if(charset == null)
				return new String(data,offset,length);
			return new String(data,offset,length,charset);
		} catch (UnsupportedEncodingException e) {}
		if(charset.equals("Cp895"))
			return decodeWithTable(data,offset,length);
		return new String(data,offset,length);
	}
	/**
	 * <code>encodeWithCharTable</code>
	 * @param text
	 * @return <code>byte[]</code>
	 */
	public final static byte[] encodeWithCharTable(String text)
	{
		if(text == null)
			return null;
		char[] buffer = text.toCharArray();
		for(int i = 0;i < buffer.length;i ++)
			try
			{
				buffer[i] = charToByteTable[buffer[i]];
			}
			catch(IndexOutOfBoundsException e)
			{}
		return new String(buffer).getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
	}
	/**
	 * <code>decodeWithTable</code>
	 * @param data
	 * @param offset
	 * @param length
	 * @return <code>String</code>
	 */
	private final static String decodeWithTable(byte[] data,int offset,int length)
	{
		if(data == null)
			return null;
		char[] buffer = new char[length];
		for(int i = 0,j = offset;i < length;i ++,j ++)
			buffer[i] = byteToCharTable[(data[j] < 0 ? data[j] + 256 : data[j])];
		return new String(buffer);
	}
	/**
	 * <code>decodeRightTrimmed</code>
	 * @param data
	 * @param offset
	 * @param length
	 * @param charset
	 * @return <code>String</code>
	 */
	public final static String decodeRightTrimmed(byte[] data,int offset,int length,String charset)
	{
		int n = length - 1;
		while(n >= 0)
			if(data[offset + n] == 32)
				n--;
			else
				break;
		if(n + 1 == 0)
			return "";
		return decodeRange(data,offset,n + 1,charset);
	}
	/**
	 * <code>decodeTrimmed</code>
	 * @param data
	 * @param charset
	 * @return <code>String</code>
	 */
	public final static String decodeTrimmed(byte[] data,String charset)
	{
		return decodeRightTrimmed(data,0,data.length,charset);
	}
	/**
	 * <code>decodeTrimmedRange</code>
	 * @param data
	 * @param offset
	 * @param length
	 * @param charset
	 * @return <code>String</code>
	 */
	public final static String decodeTrimmedRange(byte[] data,int offset,int length,String charset)
	{
		int k;
		for(k = 0;k < length;k++)
			if(data[offset + k] == 32)
				continue;
			else
				break;
		length -= k;
		if(length == 0)
			return "";
		int p = offset + k;
		int n = length - 1;
		while(n >= 0)
			if(data[p + n] == 32)
				n--;
			else
				break;
		n++;
		return decodeRange(data,p,n,charset);
	}
	/**
	 * <code>parseShortMatrix</code>
	 * @param text
	 * @return <code>short[][]</code>
	 */
	public static final short[][] parseShortMatrix(String text)
	{
		int n = text.indexOf(',');
		short[][] buffer = new short[Short.parseShort(text.substring(0,n))][];
		for(int i = 0;i < buffer.length;i ++)
		{
			text = text.substring(n + 1);
			n = text.indexOf(',');
			buffer[i] = new short[Short.parseShort(text.substring(0,n))];
			for(int j = 0;j < buffer[i].length;j ++)
			{
				text = text.substring(n + 1);
				n = text.indexOf(',');
				buffer[i][j] = Short.parseShort(text.substring(0,n));
			}
		}
		return buffer;
	}
	/**
	 * <code>formatNumber</code>
	 * @param number
	 * @param width
	 * @param scale
	 * @return <code>String</code>
	 */
	public static final String formatNumber(Number number,int width,int scale)
	{
		String text = number.toString();
		int dot = text.indexOf('.');
		int digits,after = 0;
		if(dot < 0)
			digits = text.length();
		else
		{
			digits = dot;
			after = text.length() - dot - 1;
		}
		int before = width - scale - digits - (scale > 0 ? 1 : 0);
		after = scale - after;
		byte[] buffer = new byte[width];
		int pos = 0;
		if(before < 0)
		{
			for(int n = 0;n < width;n ++)
				buffer[n] = '*';
			return new String(buffer);
		}
		else
		{
			try
			{
				for(pos = 0;pos < before;pos ++)
					buffer[pos] = ' ';
				for(int n = 0;n < digits;n ++)
					buffer[pos++] = (byte)text.charAt(n);			
				int n = digits + 1;
				buffer[pos ++] = '.';
				while(n < text.length())
					buffer[pos ++] = (byte)text.charAt(n ++);
				for(n = 0;n < after;n ++)
					buffer[pos ++] = '0';
			}
			catch(Exception e)
			{}
			return new String(buffer);
		}
	}
	
	/** 
	 * 定义码表，用来存放各个字符和对应的代码值。
	 */
	private final static char[] byteToCharTable = new char[256];
	private final static char[] charToByteTable = new char[0x017f];
	
	static
	{
		byteToCharTable[1] = '\u0001';
		byteToCharTable[2] = '\u0002';
		byteToCharTable[3] = '\u0003';
		byteToCharTable[4] = '\u0004';
		byteToCharTable[5] = '\u0005';
		byteToCharTable[6] = '\u0006';
		byteToCharTable[7] = '\u0007';
		byteToCharTable[8] = '\b';
		byteToCharTable[9] = '\t';
		byteToCharTable[10] = '\n';
		byteToCharTable[11] = '\u000B';
		byteToCharTable[12] = '\f';
		byteToCharTable[13] = '\r';
		byteToCharTable[14] = '\u000E';
		byteToCharTable[15] = '\u000F';
		byteToCharTable[16] = '\u0010';
		byteToCharTable[17] = '\u0011';
		byteToCharTable[18] = '\u0012';
		byteToCharTable[19] = '\u0013';
		byteToCharTable[20] = '\u0014';
		byteToCharTable[21] = '\u0015';
		byteToCharTable[22] = '\u0016';
		byteToCharTable[23] = '\u0017';
		byteToCharTable[24] = '\u0018';
		byteToCharTable[25] = '\u0019';
		byteToCharTable[26] = '\u001A';
		byteToCharTable[27] = '\u001B';
		byteToCharTable[28] = '\u001C';
		byteToCharTable[29] = '\u001D';
		byteToCharTable[30] = '\u001E';
		byteToCharTable[31] = '\u001F';
		byteToCharTable[32] = ' ';
		byteToCharTable[33] = '!';
		byteToCharTable[34] = '"';
		byteToCharTable[35] = '#';
		byteToCharTable[36] = '$';
		byteToCharTable[37] = '%';
		byteToCharTable[38] = '&';
		byteToCharTable[39] = '\'';
		byteToCharTable[40] = '(';
		byteToCharTable[41] = ')';
		byteToCharTable[42] = '*';
		byteToCharTable[43] = '+';
		byteToCharTable[44] = ',';
		byteToCharTable[45] = '-';
		byteToCharTable[46] = '.';
		byteToCharTable[47] = '/';
		byteToCharTable[48] = '0';
		byteToCharTable[49] = '1';
		byteToCharTable[50] = '2';
		byteToCharTable[51] = '3';
		byteToCharTable[52] = '4';
		byteToCharTable[53] = '5';
		byteToCharTable[54] = '6';
		byteToCharTable[55] = '7';
		byteToCharTable[56] = '8';
		byteToCharTable[57] = '9';
		byteToCharTable[58] = ':';
		byteToCharTable[59] = ';';
		byteToCharTable[60] = '<';
		byteToCharTable[61] = '=';
		byteToCharTable[62] = '>';
		byteToCharTable[63] = '?';
		byteToCharTable[64] = '@';
		byteToCharTable[65] = 'A';
		byteToCharTable[66] = 'B';
		byteToCharTable[67] = 'C';
		byteToCharTable[68] = 'D';
		byteToCharTable[69] = 'E';
		byteToCharTable[70] = 'F';
		byteToCharTable[71] = 'G';
		byteToCharTable[72] = 'H';
		byteToCharTable[73] = 'I';
		byteToCharTable[74] = 'J';
		byteToCharTable[75] = 'K';
		byteToCharTable[76] = 'L';
		byteToCharTable[77] = 'M';
		byteToCharTable[78] = 'N';
		byteToCharTable[79] = 'O';
		byteToCharTable[80] = 'P';
		byteToCharTable[81] = 'Q';
		byteToCharTable[82] = 'R';
		byteToCharTable[83] = 'S';
		byteToCharTable[84] = 'T';
		byteToCharTable[85] = 'U';
		byteToCharTable[86] = 'V';
		byteToCharTable[87] = 'W';
		byteToCharTable[88] = 'X';
		byteToCharTable[89] = 'Y';
		byteToCharTable[90] = 'Z';
		byteToCharTable[91] = '[';
		byteToCharTable[92] = '\\';
		byteToCharTable[93] = ']';
		byteToCharTable[94] = '^';
		byteToCharTable[95] = '_';
		byteToCharTable[96] = '`';
		byteToCharTable[97] = 'a';
		byteToCharTable[98] = 'b';
		byteToCharTable[99] = 'c';
		byteToCharTable[100] = 'd';
		byteToCharTable[101] = 'e';
		byteToCharTable[102] = 'f';
		byteToCharTable[103] = 'g';
		byteToCharTable[104] = 'h';
		byteToCharTable[105] = 'i';
		byteToCharTable[106] = 'j';
		byteToCharTable[107] = 'k';
		byteToCharTable[108] = 'l';
		byteToCharTable[109] = 'm';
		byteToCharTable[110] = 'n';
		byteToCharTable[111] = 'o';
		byteToCharTable[112] = 'p';
		byteToCharTable[113] = 'q';
		byteToCharTable[114] = 'r';
		byteToCharTable[115] = 's';
		byteToCharTable[116] = 't';
		byteToCharTable[117] = 'u';
		byteToCharTable[118] = 'v';
		byteToCharTable[119] = 'w';
		byteToCharTable[120] = 'x';
		byteToCharTable[121] = 'y';
		byteToCharTable[122] = 'z';
		byteToCharTable[123] = '{';
		byteToCharTable[124] = '|';
		byteToCharTable[125] = '}';
		byteToCharTable[126] = '~';
		byteToCharTable[127] = '\u007F';
		byteToCharTable[128] = '\u010C';
		byteToCharTable[129] = '\u00FC';
		byteToCharTable[130] = '\u00E9';
		byteToCharTable[131] = '\u010F';
		byteToCharTable[132] = '\u00E4';
		byteToCharTable[133] = '\u010E';
		byteToCharTable[134] = '\u0164';
		byteToCharTable[135] = '\u010D';
		byteToCharTable[136] = '\u011B';
		byteToCharTable[137] = '\u011A';
		byteToCharTable[138] = '\u0139';
		byteToCharTable[139] = '\u00CD';
		byteToCharTable[140] = '\u013E';
		byteToCharTable[141] = '\u013A';
		byteToCharTable[142] = '\u00C4';
		byteToCharTable[143] = '\u00C1';
		byteToCharTable[144] = '\u00C9';
		byteToCharTable[145] = '\u017E';
		byteToCharTable[146] = '\u017D';
		byteToCharTable[147] = '\u00F4';
		byteToCharTable[148] = '\u00F6';
		byteToCharTable[149] = '\u00D3';
		byteToCharTable[150] = '\u016F';
		byteToCharTable[151] = '\u00DA';
		byteToCharTable[152] = '\u00FD';
		byteToCharTable[153] = '\u00D6';
		byteToCharTable[154] = '\u00DC';
		byteToCharTable[155] = '\u0160';
		byteToCharTable[156] = '\u013D';
		byteToCharTable[157] = '\u00DD';
		byteToCharTable[158] = '\u0158';
		byteToCharTable[159] = '\u0165';
		byteToCharTable[160] = '\u00E1';
		byteToCharTable[161] = '\u00ED';
		byteToCharTable[162] = '\u00F3';
		byteToCharTable[163] = '\u00FA';
		byteToCharTable[164] = '\u0148';
		byteToCharTable[165] = '\u0147';
		byteToCharTable[166] = '\u016E';
		byteToCharTable[167] = '\u00D4';
		byteToCharTable[168] = '\u0161';
		byteToCharTable[169] = '\u0159';
		byteToCharTable[170] = '\u0155';
		byteToCharTable[171] = '\u0154';
		byteToCharTable[172] = '\u00BD';
		byteToCharTable[173] = '\u00A7';
		byteToCharTable[174] = '\u00BB';
		byteToCharTable[175] = '\u00AB';
		byteToCharTable[176] = '\u00B0';
		byteToCharTable[177] = '\u00B1';
		byteToCharTable[178] = '\u00B2';
		byteToCharTable[179] = '\u00B3';
		byteToCharTable[180] = '\u00B4';
		byteToCharTable[181] = '\u00B5';
		byteToCharTable[182] = '\u00B6';
		byteToCharTable[183] = '\u00B7';
		byteToCharTable[184] = '\u00B8';
		byteToCharTable[185] = '\u00B9';
		byteToCharTable[186] = '\u00BA';
		byteToCharTable[187] = '\u00BB';
		byteToCharTable[188] = '\u00BC';
		byteToCharTable[189] = '\u00BD';
		byteToCharTable[190] = '\u00BE';
		byteToCharTable[191] = '\u00BF';
		byteToCharTable[192] = '\u00C0';
		byteToCharTable[193] = '\u00C1';
		byteToCharTable[194] = '\u00C2';
		byteToCharTable[195] = '\u00C3';
		byteToCharTable[196] = '\u00C4';
		byteToCharTable[197] = '\u00C5';
		byteToCharTable[198] = '\u00C6';
		byteToCharTable[199] = '\u00C7';
		byteToCharTable[200] = '\u00C8';
		byteToCharTable[201] = '\u00C9';
		byteToCharTable[202] = '\u00CA';
		byteToCharTable[203] = '\u00CB';
		byteToCharTable[204] = '\u00CC';
		byteToCharTable[205] = '\u00CD';
		byteToCharTable[206] = '\u00CE';
		byteToCharTable[207] = '\u00CF';
		byteToCharTable[208] = '\u00D0';
		byteToCharTable[209] = '\u00D1';
		byteToCharTable[210] = '\u00D2';
		byteToCharTable[211] = '\u00D3';
		byteToCharTable[212] = '\u00D4';
		byteToCharTable[213] = '\u00D5';
		byteToCharTable[214] = '\u00D6';
		byteToCharTable[215] = '\u00D7';
		byteToCharTable[216] = '\u00D8';
		byteToCharTable[217] = '\u00D9';
		byteToCharTable[218] = '\u00DA';
		byteToCharTable[219] = '\u00DB';
		byteToCharTable[220] = '\u00DC';
		byteToCharTable[221] = '\u00DD';
		byteToCharTable[222] = '\u00DE';
		byteToCharTable[223] = '\u00DF';
		byteToCharTable[224] = '\u00E0';
		byteToCharTable[225] = '\u00DF';
		byteToCharTable[226] = '\u00E2';
		byteToCharTable[227] = '\u00E3';
		byteToCharTable[228] = '\u00E4';
		byteToCharTable[229] = '\u00E5';
		byteToCharTable[230] = '\u00B5';
		byteToCharTable[231] = '\u00E7';
		byteToCharTable[232] = '\u00E8';
		byteToCharTable[233] = '\u00E9';
		byteToCharTable[234] = '\u00EA';
		byteToCharTable[235] = '\u00EB';
		byteToCharTable[236] = '\u00EC';
		byteToCharTable[237] = '\u00ED';
		byteToCharTable[238] = '\u00EE';
		byteToCharTable[239] = '\u00EF';
		byteToCharTable[240] = '\u00F0';
		byteToCharTable[241] = '\u00B1';
		byteToCharTable[242] = '\u00F2';
		byteToCharTable[243] = '\u00F3';
		byteToCharTable[244] = '\u00F4';
		byteToCharTable[245] = '\u00F5';
		byteToCharTable[246] = '\u00F7';
		byteToCharTable[247] = '\u00F7';
		byteToCharTable[248] = '\u00B0';
		byteToCharTable[249] = '\u00F9';
		byteToCharTable[250] = '\u00B7';
		byteToCharTable[251] = '\u00FB';
		byteToCharTable[252] = '\u00FC';
		byteToCharTable[253] = '\u00B2';
		byteToCharTable[254] = '\u00FE';
		byteToCharTable[255] = '\u00FF';

		charToByteTable[1] = '\u0001';
		charToByteTable[2] = '\u0002';
		charToByteTable[3] = '\u0003';
		charToByteTable[4] = '\u0004';
		charToByteTable[5] = '\u0005';
		charToByteTable[6] = '\u0006';
		charToByteTable[7] = '\u0007';
		charToByteTable[8] = '\b';
		charToByteTable[9] = '\t';
		charToByteTable[10] = '\n';
		charToByteTable[11] = '\u000B';
		charToByteTable[12] = '\f';
		charToByteTable[13] = '\r';
		charToByteTable[14] = '\u000E';
		charToByteTable[15] = '\u000F';
		charToByteTable[16] = '\u0010';
		charToByteTable[17] = '\u0011';
		charToByteTable[18] = '\u0012';
		charToByteTable[19] = '\u0013';
		charToByteTable[20] = '\u0014';
		charToByteTable[21] = '\u0015';
		charToByteTable[22] = '\u0016';
		charToByteTable[23] = '\u0017';
		charToByteTable[24] = '\u0018';
		charToByteTable[25] = '\u0019';
		charToByteTable[26] = '\u001A';
		charToByteTable[27] = '\u001B';
		charToByteTable[28] = '\u001C';
		charToByteTable[29] = '\u001D';
		charToByteTable[30] = '\u001E';
		charToByteTable[31] = '\u001F';
		charToByteTable[32] = ' ';
		charToByteTable[33] = '!';
		charToByteTable[34] = '"';
		charToByteTable[35] = '#';
		charToByteTable[36] = '$';
		charToByteTable[37] = '%';
		charToByteTable[38] = '&';
		charToByteTable[39] = '\'';
		charToByteTable[40] = '(';
		charToByteTable[41] = ')';
		charToByteTable[42] = '*';
		charToByteTable[43] = '+';
		charToByteTable[44] = ',';
		charToByteTable[45] = '-';
		charToByteTable[46] = '.';
		charToByteTable[47] = '/';
		charToByteTable[48] = '0';
		charToByteTable[49] = '1';
		charToByteTable[50] = '2';
		charToByteTable[51] = '3';
		charToByteTable[52] = '4';
		charToByteTable[53] = '5';
		charToByteTable[54] = '6';
		charToByteTable[55] = '7';
		charToByteTable[56] = '8';
		charToByteTable[57] = '9';
		charToByteTable[58] = ':';
		charToByteTable[59] = ';';
		charToByteTable[60] = '<';
		charToByteTable[61] = '=';
		charToByteTable[62] = '>';
		charToByteTable[63] = '?';
		charToByteTable[64] = '@';
		charToByteTable[65] = 'A';
		charToByteTable[66] = 'B';
		charToByteTable[67] = 'C';
		charToByteTable[68] = 'D';
		charToByteTable[69] = 'E';
		charToByteTable[70] = 'F';
		charToByteTable[71] = 'G';
		charToByteTable[72] = 'H';
		charToByteTable[73] = 'I';
		charToByteTable[74] = 'J';
		charToByteTable[75] = 'K';
		charToByteTable[76] = 'L';
		charToByteTable[77] = 'M';
		charToByteTable[78] = 'N';
		charToByteTable[79] = 'O';
		charToByteTable[80] = 'P';
		charToByteTable[81] = 'Q';
		charToByteTable[82] = 'R';
		charToByteTable[83] = 'S';
		charToByteTable[84] = 'T';
		charToByteTable[85] = 'U';
		charToByteTable[86] = 'V';
		charToByteTable[87] = 'W';
		charToByteTable[88] = 'X';
		charToByteTable[89] = 'Y';
		charToByteTable[90] = 'Z';
		charToByteTable[91] = '[';
		charToByteTable[92] = '\\';
		charToByteTable[93] = ']';
		charToByteTable[94] = '^';
		charToByteTable[95] = '_';
		charToByteTable[96] = '`';
		charToByteTable[97] = 'a';
		charToByteTable[98] = 'b';
		charToByteTable[99] = 'c';
		charToByteTable[100] = 'd';
		charToByteTable[101] = 'e';
		charToByteTable[102] = 'f';
		charToByteTable[103] = 'g';
		charToByteTable[104] = 'h';
		charToByteTable[105] = 'i';
		charToByteTable[106] = 'j';
		charToByteTable[107] = 'k';
		charToByteTable[108] = 'l';
		charToByteTable[109] = 'm';
		charToByteTable[110] = 'n';
		charToByteTable[111] = 'o';
		charToByteTable[112] = 'p';
		charToByteTable[113] = 'q';
		charToByteTable[114] = 'r';
		charToByteTable[115] = 's';
		charToByteTable[116] = 't';
		charToByteTable[117] = 'u';
		charToByteTable[118] = 'v';
		charToByteTable[119] = 'w';
		charToByteTable[120] = 'x';
		charToByteTable[121] = 'y';
		charToByteTable[122] = 'z';
		charToByteTable[123] = '{';
		charToByteTable[124] = '|';
		charToByteTable[125] = '}';
		charToByteTable[126] = '~';
		charToByteTable[127] = '\u007F';
		charToByteTable[128] = '\u0080';
		charToByteTable[129] = '\u0081';
		charToByteTable[130] = '\u0082';
		charToByteTable[131] = '\u0083';
		charToByteTable[132] = '\u0084';
		charToByteTable[133] = '\u0085';
		charToByteTable[134] = '\u0086';
		charToByteTable[135] = '\u0087';
		charToByteTable[136] = '\u0088';
		charToByteTable[137] = '\u0089';
		charToByteTable[138] = '\u008A';
		charToByteTable[139] = '\u008B';
		charToByteTable[140] = '\u008C';
		charToByteTable[141] = '\u008D';
		charToByteTable[142] = '\u008E';
		charToByteTable[143] = '\u008F';
		charToByteTable[144] = '\u0090';
		charToByteTable[145] = '\u0091';
		charToByteTable[146] = '\u0092';
		charToByteTable[147] = '\u0093';
		charToByteTable[148] = '\u0094';
		charToByteTable[149] = '\u0095';
		charToByteTable[150] = '\u0096';
		charToByteTable[151] = '\u0097';
		charToByteTable[152] = '\u0098';
		charToByteTable[153] = '\u0099';
		charToByteTable[154] = '\u009A';
		charToByteTable[155] = '\u009B';
		charToByteTable[156] = '\u009C';
		charToByteTable[157] = '\u009D';
		charToByteTable[158] = '\u009E';
		charToByteTable[159] = '\u009F';
		charToByteTable[160] = '\u00A0';
		charToByteTable[161] = '\u00A1';
		charToByteTable[162] = '\u00A2';
		charToByteTable[163] = '\u00A3';
		charToByteTable[164] = '\u00A4';
		charToByteTable[165] = '\u00A5';
		charToByteTable[166] = '\u00A6';
		charToByteTable[167] = '\u00AD';
		charToByteTable[168] = '\u00A8';
		charToByteTable[169] = '\u00A9';
		charToByteTable[170] = '\u00AA';
		charToByteTable[171] = '\u00AF';
		charToByteTable[172] = '\u00AC';
		charToByteTable[173] = '\u00AD';
		charToByteTable[174] = '\u00AE';
		charToByteTable[175] = '\u00AF';
		charToByteTable[176] = '\u00F8';
		charToByteTable[177] = '\u00F1';
		charToByteTable[178] = '\u00FD';
		charToByteTable[179] = '\u00B3';
		charToByteTable[180] = '\u00B4';
		charToByteTable[181] = '\u00E6';
		charToByteTable[182] = '\u00B6';
		charToByteTable[183] = '\u00FA';
		charToByteTable[184] = '\u00B8';
		charToByteTable[185] = '\u00B9';
		charToByteTable[186] = '\u00BA';
		charToByteTable[187] = '\u00BB';
		charToByteTable[188] = '\u00BC';
		charToByteTable[189] = '\u00BD';
		charToByteTable[190] = '\u00BE';
		charToByteTable[191] = '\u00BF';
		charToByteTable[192] = '\u00C0';
		charToByteTable[193] = '\u00C1';
		charToByteTable[194] = '\u00C2';
		charToByteTable[195] = '\u00C3';
		charToByteTable[196] = '\u00C4';
		charToByteTable[197] = '\u00C5';
		charToByteTable[198] = '\u00C6';
		charToByteTable[199] = '\u00C7';
		charToByteTable[200] = '\u00C8';
		charToByteTable[201] = '\u00C9';
		charToByteTable[202] = '\u00CA';
		charToByteTable[203] = '\u00CB';
		charToByteTable[204] = '\u00CC';
		charToByteTable[205] = '\u00CD';
		charToByteTable[206] = '\u00CE';
		charToByteTable[207] = '\u00CF';
		charToByteTable[208] = '\u00D0';
		charToByteTable[209] = '\u00D1';
		charToByteTable[210] = '\u00D2';
		charToByteTable[211] = '\u00D3';
		charToByteTable[212] = '\u00D4';
		charToByteTable[213] = '\u00D5';
		charToByteTable[214] = '\u00D6';
		charToByteTable[215] = '\u00D7';
		charToByteTable[216] = '\u00D8';
		charToByteTable[217] = '\u00D9';
		charToByteTable[218] = '\u00DA';
		charToByteTable[219] = '\u00DB';
		charToByteTable[220] = '\u00DC';
		charToByteTable[221] = '\u00DD';
		charToByteTable[222] = '\u00DE';
		charToByteTable[223] = '\u00E1';
		charToByteTable[224] = '\u00E0';
		charToByteTable[225] = '\u00A0';
		charToByteTable[226] = '\u00E2';
		charToByteTable[227] = '\u00E3';
		charToByteTable[228] = '\u00E4';
		charToByteTable[229] = '\u00E5';
		charToByteTable[230] = '\u00E6';
		charToByteTable[231] = '\u00E7';
		charToByteTable[232] = '\u00E8';
		charToByteTable[233] = '\u00E9';
		charToByteTable[234] = '\u00EA';
		charToByteTable[235] = '\u00EB';
		charToByteTable[236] = '\u00EC';
		charToByteTable[237] = '\u00ED';
		charToByteTable[238] = '\u00EE';
		charToByteTable[239] = '\u00EF';
		charToByteTable[240] = '\u00F0';
		charToByteTable[241] = '\u00F1';
		charToByteTable[242] = '\u00F2';
		charToByteTable[243] = '\u00F3';
		charToByteTable[244] = '\u00F4';
		charToByteTable[245] = '\u00F5';
		charToByteTable[246] = '\u0094';
		charToByteTable[247] = '\u00F7';
		charToByteTable[248] = '\u00F8';
		charToByteTable[249] = '\u00F9';
		charToByteTable[250] = '\u00A3';
		charToByteTable[251] = '\u00FB';
		charToByteTable[252] = '\u00FC';
		charToByteTable[253] = '\u0098';
		charToByteTable[254] = '\u00FE';
		charToByteTable[255] = '\u00FF';
		charToByteTable[256] = '\u0100';
		charToByteTable[257] = '\u0101';
		charToByteTable[258] = '\u0102';
		charToByteTable[259] = '\u0103';
		charToByteTable[260] = '\u0104';
		charToByteTable[261] = '\u0105';
		charToByteTable[262] = '\u0106';
		charToByteTable[263] = '\u0107';
		charToByteTable[264] = '\u0108';
		charToByteTable[265] = '\u0109';
		charToByteTable[266] = '\u010A';
		charToByteTable[267] = '\u010B';
		charToByteTable[268] = '\u0080';
		charToByteTable[269] = '\u0087';
		charToByteTable[270] = '\u0085';
		charToByteTable[271] = '\u0083';
		charToByteTable[272] = '\u0110';
		charToByteTable[273] = '\u0111';
		charToByteTable[274] = '\u0112';
		charToByteTable[275] = '\u0113';
		charToByteTable[276] = '\u0114';
		charToByteTable[277] = '\u0115';
		charToByteTable[278] = '\u0116';
		charToByteTable[279] = '\u0117';
		charToByteTable[280] = '\u0118';
		charToByteTable[281] = '\u0119';
		charToByteTable[282] = '\u0089';
		charToByteTable[283] = '\u0088';
		charToByteTable[284] = '\u011C';
		charToByteTable[285] = '\u011D';
		charToByteTable[286] = '\u011E';
		charToByteTable[287] = '\u011F';
		charToByteTable[288] = '\u0120';
		charToByteTable[289] = '\u0121';
		charToByteTable[290] = '\u0122';
		charToByteTable[291] = '\u0123';
		charToByteTable[292] = '\u0124';
		charToByteTable[293] = '\u0125';
		charToByteTable[294] = '\u0126';
		charToByteTable[295] = '\u0127';
		charToByteTable[296] = '\u0128';
		charToByteTable[297] = '\u0129';
		charToByteTable[298] = '\u012A';
		charToByteTable[299] = '\u012B';
		charToByteTable[300] = '\u012C';
		charToByteTable[301] = '\u012D';
		charToByteTable[302] = '\u012E';
		charToByteTable[303] = '\u012F';
		charToByteTable[304] = '\u0130';
		charToByteTable[305] = '\u0131';
		charToByteTable[306] = '\u0132';
		charToByteTable[307] = '\u0133';
		charToByteTable[308] = '\u0134';
		charToByteTable[309] = '\u0135';
		charToByteTable[310] = '\u0136';
		charToByteTable[311] = '\u0137';
		charToByteTable[312] = '\u0138';
		charToByteTable[313] = '\u008A';
		charToByteTable[314] = '\u008D';
		charToByteTable[315] = '\u013B';
		charToByteTable[316] = '\u013C';
		charToByteTable[317] = '\u009C';
		charToByteTable[318] = '\u008C';
		charToByteTable[319] = '\u013F';
		charToByteTable[320] = '\u0140';
		charToByteTable[321] = '\u0141';
		charToByteTable[322] = '\u0142';
		charToByteTable[323] = '\u0143';
		charToByteTable[324] = '\u0144';
		charToByteTable[325] = '\u0145';
		charToByteTable[326] = '\u0146';
		charToByteTable[327] = '\u00A5';
		charToByteTable[328] = '\u00A4';
		charToByteTable[329] = '\u0149';
		charToByteTable[330] = '\u014A';
		charToByteTable[331] = '\u014B';
		charToByteTable[332] = '\u014C';
		charToByteTable[333] = '\u014D';
		charToByteTable[334] = '\u014E';
		charToByteTable[335] = '\u014F';
		charToByteTable[336] = '\u0150';
		charToByteTable[337] = '\u0151';
		charToByteTable[338] = '\u0152';
		charToByteTable[339] = '\u0153';
		charToByteTable[340] = '\u00AB';
		charToByteTable[341] = '\u00AA';
		charToByteTable[342] = '\u0156';
		charToByteTable[343] = '\u0157';
		charToByteTable[344] = '\u009E';
		charToByteTable[345] = '\u00A9';
		charToByteTable[346] = '\u015A';
		charToByteTable[347] = '\u015B';
		charToByteTable[348] = '\u015C';
		charToByteTable[349] = '\u015D';
		charToByteTable[350] = '\u015E';
		charToByteTable[351] = '\u015F';
		charToByteTable[352] = '\u009B';
		charToByteTable[353] = '\u00A8';
		charToByteTable[354] = '\u0162';
		charToByteTable[355] = '\u0163';
		charToByteTable[356] = '\u0086';
		charToByteTable[357] = '\u009F';
		charToByteTable[358] = '\u0166';
		charToByteTable[359] = '\u0167';
		charToByteTable[360] = '\u0168';
		charToByteTable[361] = '\u0169';
		charToByteTable[362] = '\u016A';
		charToByteTable[363] = '\u016B';
		charToByteTable[364] = '\u016C';
		charToByteTable[365] = '\u016D';
		charToByteTable[366] = '\u00A6';
		charToByteTable[367] = '\u0096';
		charToByteTable[368] = '\u0170';
		charToByteTable[369] = '\u0171';
		charToByteTable[370] = '\u0172';
		charToByteTable[371] = '\u0173';
		charToByteTable[372] = '\u0174';
		charToByteTable[373] = '\u0175';
		charToByteTable[374] = '\u0176';
		charToByteTable[375] = '\u0177';
		charToByteTable[376] = '\u0178';
		charToByteTable[377] = '\u0179';
		charToByteTable[378] = '\u017A';
		charToByteTable[379] = '\u017B';
		charToByteTable[380] = '\u017C';
		charToByteTable[381] = '\u0092';
		charToByteTable[382] = '\u0091';
	}
}
