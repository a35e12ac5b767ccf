package com.valsalia.expr;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/** 
 * A fixed-point number whose value is stored multiplied by 10000.
 */
public final class ScaledNumber extends Number implements Comparable
{
	/**
	 * Scaled number value: the number multiplied by 10000.
	 */
	private long scaledValue ;
 
	/**
	 * Create a new scaled number instance. the exponent would be 4
	 * @param scaledValue a signed long.
	 */
	public ScaledNumber(long scaledValue)
	{
		// The value equals scaledValue / 10000. For example, 12345 stands for 1.2345.
		this.scaledValue = scaledValue;
	}
	/**
	 * @return a byte representation of this scaled number. 
	 */
	public byte byteValue()
	{
		// Integer division truncates toward zero, so -15000 gives -1. The byte cast then wraps
		// results outside -128..127.
		return (byte)(scaledValue/10000);	
	}
	/**
	 * Compare to another scaled number.
	 * @param that another scaled number.
	 * @return -1,0 or 1 if this scaled numbers's value is less than, equal to, or greater than that one.
	 */
	private int compareScaled(ScaledNumber that)
	{
		// This uses explicit comparisons rather than subtraction, so extreme values cannot
		// overflow the result.
		return scaledValue<that.scaledValue?-1:(scaledValue==that.scaledValue?0:1);
		
	}
	/**
	 * Returns the comparision between this object with the specified object. 
	 * @param that a scaled number .
	 * @return -1,0 or 1 if this scaled numbers's value is less than, equal to, or greater than that one.
	 */
	public int compareTo(Object that)
	{
		// An argument that is not a ScaledNumber fails the cast with ClassCastException.
		return compareScaled((ScaledNumber)that);
	}
	/**
	 * Returns the value of the specified number has a double.
	 * @return the numeric value represented by this object after conversion to type double.
	 */
	public double doubleValue()
	{
		// The cast happens before the division so the fraction is kept: 12345 gives 1.2345, not 1.
		return (double)scaledValue/10000;
	}
	/**	
	 *Returns the value of the specified number has a float,
	 * @return the numeric value represented by this object after conversion to type float. 
	 */
	public float floatValue()
	{
		return (float)doubleValue();
	}
	/**
	 * @return the raw scaled value.
	 */
	public long unscaledValue()
	{
		return scaledValue;	
	}
	/**	
	 * Returns the value of the specified number as an int.
	 * @return the numeric value represented by this object after conversion to type int.
	 */
	 public int intValue()
	 {
	 	// This truncates toward zero, and the int cast wraps values beyond the int range.
	 	return (int)(scaledValue/10000);	
	 }
	/**	 
	 * Returns the value of the specified number as a long.
	 * @return the numeric value represented by this object after conversion to type long. 
	 */
	public long longValue()
	{
		return scaledValue/10000;
	}

	/**
	 * Restore the contents of <code>ScaledNumber</code> from the stream <code>in</code>.
	 * @param in the object input stream.
	 * @exception IOException Thrown if an I/O error occurs.
	 */
	private void readState(ObjectInputStream in)
			throws IOException
	{
		// A single long is read here, matching what writeState writes.
		this.scaledValue = in.readLong();
	}
	/**
	 * Returns the value of the specified number as a short. 
	 * @return the numeric value represented by this object after conversion to type short.
	 */
	public short shortValue()
	{
		return (short)(scaledValue/10000);
	}
	/**
	 * Return a string representation of this object.
	 * @return a string representation of this object.
	 */
	  public final String toString()
	  {
		// Radix 10 with four fraction digits matches the scale of 10000.
		return formatFixed(scaledValue,10,4);
	  }
	  
	  /**
	 * All possible chars for representing a number as a String
	 */
	final static char[] DIGITS = {
	        '0' , '1' , '2' , '3' , '4' , '5' ,
	        '6' , '7' , '8' , '9' , 'a' , 'b' ,
	        'c' , 'd' , 'e' , 'f' , 'g' , 'h' ,
	        'i' , 'j' , 'k' , 'l' , 'm' , 'n' ,
	        'o' , 'p' , 'q' , 'r' , 's' , 't' ,
	        'u' , 'v' , 'w' , 'x' , 'y' , 'z'
	    };
	 /**
	  * Helper method: Format value into a new string with given radix and exponent.
	  * @param value the scaled value
	  * @param radix the radix
	  * @param exponent the given exponent
	  * @return a String object representing the formated numeric value given in the first argument.
	  */
	 private final static String formatFixed(long value, int radix,int exponent)
	 {
	        int cp = 66; // room for a long in radix 2 plus sign and decimal point
	        boolean negative = value < 0;

	        // digits are produced from the negated value so Long.MIN_VALUE works
	        if (!negative) value = -value;
	 
	        char[] buf = new char[cp];
	        int pos = cp-1;
	        // The decimal point goes at maxPos, after exactly `exponent` digits have been written
	        // from the right.
	        int maxPos = pos - exponent; 
	        while (value <= -radix)
	        {
	            buf[pos--] = DIGITS[(int)(-(value % radix))];
	            value /= radix;
	            // For 12345 the digits 5, 4, 3, 2 are written, then '.', then 1, giving "1.2345".
	            if(pos == maxPos)  
	            {
	            	buf[pos--] = '.';
	            }
	        }
	        buf[pos] = DIGITS[(int)(-value)];
	
	        // Values with no more than four digits are padded to the form 0.xxxx. For example, 12
	        // becomes "0.0012". Zero skips this and prints "0".
	        if(pos > maxPos && value != 0) 
	        {
	        	//00.0012
	        	pos--;
	        	while(pos > maxPos) buf[pos--] = '0';
	        	buf[pos--] = '.';
	        	buf[pos] = '0';
	        }	
	        // The sign goes in front of the leading zero, so -5 gives "-0.0005".
	        if (negative) buf[--pos] = '-';  
	        
	       // Trailing zeros are trimmed only when a point was written. If every fraction digit is
	       // zero, the point goes too: 10000 gives "1", 15000 gives "1.5" and 10 gives "0.001".
	       if(pos < maxPos)//formated like this:123.4,reduce trailling *0s.
	       {
	       	  int newPos = cp;
	       	  newPos--;
	       	  while(newPos > maxPos && buf[newPos] == '0') newPos--;
	       	  if(newPos != maxPos) newPos++;
	       	  return new String(buf,pos,newPos  -pos);
	       }
	       else
	       {
	       	  return new String(buf,pos,cp - pos);
	       }
	       
	   }
	/**
	 * Save the ScaledNumber instance to the stream <code>os</code>, without the exponent 10000.
	 * @param os the output stream.
	 * @throws IOException Thrown if an I/O error occurs.
	 */
	private void writeState(ObjectOutputStream os)
			throws IOException
	{
		// writeState and readState must keep the same single-long layout.
		os.writeLong(this.scaledValue );
	}
}
