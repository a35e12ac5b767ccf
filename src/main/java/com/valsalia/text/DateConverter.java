package com.valsalia.text;

import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Handling all issues about SQL date. 
 */

public final class DateConverter 
{
	/**
	 * The julian day number for 1970-01-01.
	 */
	private final static int JULIAN_DAY_1970 = 2440588;
	/**
	 * A shared calendar; methods using it are synchronized on the class.
	 */
	private final static Calendar calendar = Calendar.getInstance();
	
	/**
	 * Member names of the weeks day.
	 */
	private final static String[] WEEKDAY_NAMES = { "sunday","monday","tuesday","wednesday",
				"thursday","friday","saturday"};
	/**
	 * Member names of the months.
	 */	
	private final static String[] MONTH_NAMES = { "january","february","march","april",
					 "may","june","july","august","september","october",	 "november","december"};
	                                         
	/*
	 * The currently running local JVM timezone instance.
	 */
	private static TimeZone timeZone = calendar.getTimeZone();
	/*
	 *  Is daylight saving time observed by the timezone instance?
	 */
	private static boolean observesDst = timeZone.useDaylightTime();
	/*
	 * The millisecond amount of raw offset for the timezone instance.
	 */
	private static int rawOffset = timeZone.getRawOffset();
	
	/**
	 * Format this date to en-us date format.
	 * The format is <code>"ll/dd/uu"</code>,in which the
	 * <code>ll</code> delegates month; the <code>dd</code> delegates
	 * day; the <code>uu</code> delegates year. For example,the format
     * for <code>Jun. 30, 2006</code> is <code>"06/30/06"</code><br><br>
     *
	 * @param date a date.
	 * @return The format is <code>"ll/dd/uu"</code>,in which the
	 *         <code>ll</code> delegates month; the <code>dd</code>
	 *         delegates day; the <code>uu</code> delegates year. For
	 *         example,the format for <code>Jun. 30, 2006</code> is
	 *         <code>"06/30/06"</code>
	 * @synchronized
	 */
	public final static synchronized String toUsDateString(Date date)
	{
		// All calls sharing the calendar lock on the class. The year keeps two digits and each
		// part is zero-padded, so 2006-06-30 gives "06/30/06".
		calendar.setTime(date);
		
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		year = year % 100;
		
		return   (month < 10 ? "0" : "") + month + "/" + (day < 10 ? "0" : "") + day + "/"+ (year > 9 ? "" : "0") + year;
	}
	/**
	 * ouput yyyymmdd.
	 * @param date a java.util.Data instance.
	 * @return <code>yyyymmdd</code>
	 * @synchronized
	 */
	public final static synchronized String toYyyymmdd(Date date)
	{
		calendar.setTime(date);
		
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		
		// The year is padded to four digits. For example, year 5 gives "00050101" for January 1,
		// and 2006-06-30 gives "20060630".
		return   (year> 999 ? "" : (year>99?"0":(year>9?"00":"000"))) + year + (month < 10 ? "0" : "") + month + (day < 10 ? "0" : "") + day ;
	}
    /**
     * Obtain the noon timestamp for the given date.
     * @param date a date instance
     * @return a timestamp at 12:00:00.000 of the given date's day
     * @synchronized
     */
	public final static synchronized Timestamp toNoonTimestamp(Date date) 
    {
  		// The result is noon of that day in the calendar's zone.
  		calendar.setTime(date);
  		calendar.set(Calendar.HOUR_OF_DAY,12);
  		calendar.set(Calendar.MINUTE,0);
  		calendar.set(Calendar.SECOND,0);
  		calendar.set(Calendar.MILLISECOND,0);

		return new Timestamp(calendar.getTime().getTime());
	}
	/**
	 * Format this Date or Time into a string.
	 * A java.sql.Date is taken at noon; a java.sql.Time is placed on 1899-12-30.
	 * 
	 * @param date java.sql.Date or java.sql.Time
	 * @param style <code>1</code>, <code>2</code> or any other value
	 * @return for <code>1</code>: <code>"yyyymmddhhmmss"</code>;
	 *         for <code>2</code>: <code>"hh:mm:ss AM"</code>;
	 *         otherwise <code>"ll/dd/uu hh:mm:ss AM"</code>
	 * @synchronized
	 */
	public final static synchronized String formatDateTime(Date date, int style) {
		calendar.setTime(date);
		// The fields are overridden after setTime, so the date and time values read below use the
		// replaced parts.
		if (date instanceof java.sql.Date) {
  		calendar.set(Calendar.HOUR_OF_DAY,12);
  		calendar.set(Calendar.MINUTE,0);
  		calendar.set(Calendar.SECOND,0);
  		calendar.set(Calendar.MILLISECOND,0);
		}
		else if (date instanceof Time) {
			calendar.set(Calendar.YEAR,1899);
			calendar.set(Calendar.MONTH,Calendar.DECEMBER);
			calendar.set(Calendar.DAY_OF_MONTH,30);
		}

		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		int second = calendar.get(Calendar.SECOND);

		if (style == 1) {
			return (year > 999 ? "" : (year > 99 ? "0" : (year > 9 ? "00" : "000")))
					+ year + (month < 10 ? "0" : "") + month + (day < 10 ? "0" : "") + day
					+ (hour < 10 ? "0" : "") + hour + (minute < 10 ? "0" : "")
					+ minute + (second < 10 ? "0" : "")+ second;
		}
		else if(style == 2)
		{
			
			// Hours 12 to 23 become 0 to 11, so 13:05:09 gives "01:05:09 PM", noon gives "00:00:00
			// PM" and midnight gives "00:00:00 AM".
			boolean isPM = hour < 12 ? false : true;
			if (isPM) {
				hour -= 12;
			}
			
			return (hour < 10 ? "0" : "") + hour + ":"
					+ (minute < 10 ? "0" : "")  + minute + ":"+ (second < 10 ? "0" : "")+ second
					+ " " + (isPM ? "PM" : "AM");
		}
		else
		{
			
			boolean isPM = hour < 12 ? false : true;
			if (isPM) {
				hour -= 12;
			}
			int shortYear = year%100;

			return (month < 10 ? "0" : "") + month + "/" + (day < 10 ? "0" : "") + day
					+ "/" + (shortYear > 9 ? "" : "0") + shortYear + " " + (hour < 10 ? "0" : "") + hour + ":"
					+ (minute < 10 ? "0" : "") + minute + ":" + (second < 10 ? "0" : "")
					+ second + " " + (isPM ? "PM" : "AM");
		}
	}
	
	/**
	 * Transfer a normal java date to sql date.
	 * @param date the given date
	 * @return the sql date instance.
	 */
	public final static java.sql.Date toSqlDate(Date date)
	{
		// The full instant is kept, including the time of day; nothing truncates it to midnight.
		return new java.sql.Date(date.getTime());
	}
    /**
     * Add an amount to a calendar field of a specified date.
     * @param field	CALENDAR.MONTH or other
     * @param amount the amount to add to the field.
     * @param date	the date to start from
     * @return a timestamp of the shifted date
     * @synchronized
     */
    public final static synchronized Timestamp addField(int field,int amount, Date date)
    {
    	calendar.setTime(date);
    	// Calendar.add carries into larger fields and clamps the day. For example, one MONTH after
    	// January 31 gives the last day of February.
    	calendar.add(field,amount);
    	return new Timestamp(calendar.getTime().getTime());
    }

	/**
	 * Parse a string 'yyyymmdd' into a sql date.
	 * @param dateString the corespondent string of a sql date, yyyy is the year, mm is month,dd is day.
	 * @return a sql date, or null if the length is not right.
	 * @synchronized
	 */
	public final static synchronized java.sql.Date parseCompactDate(String dateString)
	{
		// Clearing first drops milliseconds left from earlier calls, so the result is local
		// midnight. The calendar is lenient, so "20061301" becomes 2007-01-01, and non-digits
		// throw NumberFormatException.
		calendar.clear();
		
		if( dateString.length() != 8) return null;
		
		int year = Integer.valueOf(dateString.substring(0,4));
		int month = Integer.valueOf(dateString.substring(4,6));
		int day = Integer.valueOf(dateString.substring(6,8));

		calendar.set(year,month - 1,day,0,0,0);
		
		return new java.sql.Date(calendar.getTime().getTime());
		
	}
	/**
	 * Convert an instance of java.util.Date(or java.sql.Date,java.sql.Time,
	 * java.sql.Timestamp) to the bytes of its <code>yyyymmdd</code> number.
	 * 
	 * @param date an instance of java.util.Date(or java.sql.Date,java.sql.Time, java.sql.Timestamp)
	 * @return the bytes, or eight zero bytes if the date is null.
	 */
	public final static synchronized byte[] toCompactBytes(Date date)
	{
		// The digits of yyyymmdd are returned as text bytes, so the length is eight only for years
		// 1000 to 9999. For example, year 999 gives seven bytes.
		if( date == null) return new byte[8];
		calendar.setTime(date);
		String time = Integer.toString((calendar.get(Calendar.YEAR) * 100 + (calendar.get(Calendar.MONTH) + 1)) * 100 + calendar.get(Calendar.DATE));	
		return 	time.getBytes();
	}
	/**
	 * These factors are applied: TimeZone factor, Day Light Saving factor.
	 * 
	 * @return milliseconds offset with the default timeZone instance
	 */
	public final static long toLocalMillis(Date date)
	{
		// rawOffset and observesDst were read from the default zone once, at class load. Daylight
		// time adds a fixed hour.
		long currentMillis = date.getTime() +  rawOffset;
		if(observesDst)
		{
			if(timeZone.inDaylightTime(date))  currentMillis += 60000*60;
		}
		return currentMillis;
	}
	/**
	 * Conver a date to an eight byte block(julian4bytes + millisecondsOfDay4Bytes)
	 * @param date
	 * @return the eight bytes
	 */
	public final static byte[] toBinaryDateTime(Date date)
	{
		long currentMillis = toLocalMillis(date);	
		currentMillis += 210866803200000L; 			//2440588L * 86400000L: milliseconds from julian day 0 to 1970-01-01
		// Local midnight of 1970-01-01 gives julian day 2440588 and 0 milliseconds of the day.
		byte[] julianBytes = ByteCodec.toBytes((int)(currentMillis / 86400000L));
		byte[] millisOfDayBytes  = ByteCodec.toBytes((int)(currentMillis % 86400000L));
		
		// Bytes 0-3 hold the julian day and bytes 4-7 hold the milliseconds of the day, each in
		// the form ByteCodec.toBytes(int) produces.
		byte[] timBytes = new byte[8];
		System.arraycopy(julianBytes,0,timBytes,0,4);
		System.arraycopy(millisOfDayBytes,0,timBytes,4,4);
		return timBytes;
	}
	/**
	 * Read a java.sql.Timestamp from given eight byte stream.
	 * @param  dbfBytes dbf impages
	 * @param  offset the offset of given bytes memory 
	 * @return a new timestamp with milliseconds rounded to whole seconds, or null if the julian day is 0.
	 */
	public final static Timestamp readTimestamp(byte[] dbfBytes,int offset)
	{
   	 	int julianDay =  ByteCodec.toInt(dbfBytes,offset,4);
		int millisOfDay =  ByteCodec.toInt(dbfBytes,offset + 4,4);
		
		// A julian day of 0 marks an empty value.
		if(julianDay == 0) return  null;
		
		// This rounds to the nearest second, with exactly 500 rounding down: 1500 gives 1000 and
		// 1501 gives 2000.
		if(millisOfDay %1000 > 500) millisOfDay = (millisOfDay/1000 + 1)*1000;
		else millisOfDay = (millisOfDay/1000 )*1000;
		
		// The long cast comes before the multiply; the int product would overflow for dates more
		// than about 24 days from the epoch.
		long localMillis = (long)(julianDay - 2440588) * 86400000L  + millisOfDay; //Milliseconds elapsed from epoch.
		// The zone and daylight offsets are removed to turn local wall-clock millis back into an
		// instant.
		localMillis -= rawOffset;
		if(observesDst && timeZone.inDaylightTime(new Date(localMillis))) localMillis -= 3600000L;

		Timestamp tim = new Timestamp(localMillis);

		return tim;
	}	

	/**
	 * Parse a string 'yyyy-mm-dd' into a sql date.
	 * @param dateString the corespondent string of a sql date, yyyy is the year, mm is month,dd is day.
	 * @return a sql date, or error if the format is not right.
	 * @synchronized
	 */
	public final static synchronized java.sql.Date parseDate(String dateString) throws Exception
	{
		// Only the length and separators are checked. The digits go through a lenient calendar, so
		// "2006-02-30" rolls to March 2 at local midnight.
		if( dateString.length() != 10 || dateString.charAt(4) != '-' || dateString.charAt(7) != '-') 
		throw new Exception("Correct date format: 'yyyy-mm-dd' but you have used '"+dateString+"'!");
		
		int year = Integer.valueOf(dateString.substring(0,4));
		int month = Integer.valueOf(dateString.substring(5,7));
		int day = Integer.valueOf(dateString.substring(8,10));
		
		calendar.clear();
		
		calendar.set(year,month - 1,day);
		
		return new java.sql.Date(calendar.getTime().getTime());	
	}
	
	/**
	 * Find the name of the day of the week represented by the given date instance
	 * <br>The first day is <code>sunday</code> and the second is <code>monday</code>.
	 * @param date a date to be converted in string format
	 * @return the member name of the day, i.e. <code>sunday</code>
	 * @synchronized
	 */
	public final static synchronized  String getWeekdayName(Date date)
	{
		calendar.setTime(date);
		// DAY_OF_WEEK starts at 1 for sunday
		return WEEKDAY_NAMES[calendar.get(Calendar.DAY_OF_WEEK) - 1];
	}
	
	/**
	 * The day number of the month of the day
	 * @param date a instance of date.
	 * @return  an intger between <code>1</code> and <code>31</code>
	 * @synchronized
	 */
	public final static synchronized Integer getDayOfMonth(Date date)
	{
		calendar.setTime(date);
		return new Integer(calendar.get(Calendar.DAY_OF_MONTH));
	}
	
	/**
	 * Get the calendar's day of the week in the given date, plus one.
	 * @param date a instance of date
	 * @return an integer between 2 and 8
	 * @synchronized
	 */
	public final static synchronized Integer getDayOfWeek(Date date)
	{
		calendar.setTime(date);
		// The day is shifted up by one, so Sunday gives 2 and Saturday gives 8.
		return new Integer(calendar.get(Calendar.DAY_OF_WEEK) + 1);
	}
	
	/**
	 * Get the day, from 1 to 366, that is the day of the year represented by the given
     * date,e.g. which is the first day in a year.
	 * @param date a instance of date
	 * @return an integer between 1 and 366
	 * @synchronized
	 */
	public final static synchronized Integer getDayOfYear(Date date)
	{
		calendar.setTime(date);
		return new Integer(calendar.get(Calendar.DAY_OF_YEAR));
	}
	
	/**
    * The hour for a sql.time / date
	 * @param date a instance of date
	 * @return an intger between 0 and 23
	 * @synchronized
	 */
	public final static synchronized Integer getHour(Date date)
	{
		calendar.setTime(date);
		return new Integer(calendar.get(Calendar.HOUR_OF_DAY));
	}
	/**
	 * The minutes for a sql.time / date
	 * @param date a instance of date
	 * @return an intger between  <code>0</code> and  <code>59</code>
	 * @synchronized
	 */
	public final static synchronized Integer getMinute(Date date)
	{
		calendar.setTime(date);
		return new Integer(calendar.get(Calendar.MINUTE));
	}
	
	/** Obtain the julian day number of the given date. The calendar's current zone and
	 * daylight saving offsets are added to the date's milliseconds.
	 * @param date any java.util.Date or its child instance.
	 * 
	 * @return julian day number for the given sql date.
	 * @synchronized
	 */
	public final static synchronized long toJulianDay(Date date)
	{
		// ZONE_OFFSET and DST_OFFSET must be those of this date, not of the calendar's last instant.
		calendar.setTime(date);
		long currentMillis = getMillisWithNanos(date) +
										calendar.get(Calendar.ZONE_OFFSET) + 
										calendar.get(Calendar.DST_OFFSET);
		long julianDay = (long)(currentMillis /86400000L + JULIAN_DAY_1970);
		
		// For 1970 onward, a partial day moves to the next number: local 1970-01-01 00:01 gives
		// 2440589. Earlier dates already move up because division truncates toward zero.
		if(currentMillis % 86400000L != 0)
		{
			//not on a day boundary, such as 00:01:50.000
			calendar.setTime(date);
			if(calendar.get(Calendar.YEAR) >= 1970 )			julianDay ++;
		}
		return julianDay;
	}
	/**
	 * The month number for given date instance
	 * @param date a sql date
	 * @return  an intger between <code>1</code> and <code>12</code>
	 * @synchronized
	 */
	public final static synchronized Integer getMonth(Date date)
	{
		calendar.setTime(date);
		
		return new Integer(calendar.get(Calendar.MONTH) + 1);																
	}
	/**
	 * Get the name of a month
	 * @return member name of a month, i.e. <code>january</code>,
	 *         <code>december</code>
	 * @synchronized
	 */
	public final static synchronized String getMonthName(Date date)
	{
		calendar.setTime(date);
		return MONTH_NAMES[ calendar.get(Calendar.MONTH) ];
	}
	/**
	 *  Calculates the quarter of the given date(e.g first, or
     *  second). 
	 * @param date a instance of date
	 * @return <code>1</code> ,<code>2</code> ,<code>3</code> or
	 *         <code>4</code>
	 * @synchronized
	 */
	public final static synchronized Integer getQuarter(Date date)
	{
		calendar.setTime(date);
		
		// Zero-based months 0-2 give 1, 3-5 give 2, and 9-11 give 4.
		return new Integer(1 + calendar.get(Calendar.MONTH)/3 );		
	}
	/**
	 * The seconds for a sql.time / date 
	 * @param date a instance of date
	 * @return an intger between  <code>0</code> and  <code>59</code>
	 * @synchronized
	 */
	public final static synchronized Integer getSecond(Date date)
	{
		calendar.setTime(date);
		return new Integer(calendar.get(Calendar.SECOND));
	}
	/**
	 * Parse a string 'hh:mm:ss' into a sql time.
	 * @param dateString the corespondent string of a sql time, hh is the hour, mm is minute, ss is second.
	 * @return a sql time, or error if the format is not right.
	 */
	public final static Time parseTime(String dateString) throws Exception
	{
		if( dateString.length() != 8 || dateString.charAt(2) != ':' || dateString.charAt(5) !=':') 
		throw new Exception("Correct time format: 'hh:mm:ss' but you have used '"+dateString+"'!");
		
		int netHour = Integer.valueOf(dateString.substring(0,2));
		int netMinute = Integer.valueOf(dateString.substring(3,5));
		int netSecond = Integer.valueOf(dateString.substring(6,8));
		
		// The deprecated constructor places the time on 1970-01-01 in the default zone; the shared
		// calendar is not used.
		return new Time(netHour,netMinute,netSecond);
		
	}
	/**
	 * A Timestamp earlier than 1970-1-1 has a negative sign before their total milllisc.
	 * @param date a date or time ...
	 * @return total milliseconds.
	 */
	public final static long getMillisWithNanos(Date date) 
	{
		return date.getTime();
	}
	
	/**
	 * Parse a string 'yyyy-mm-dd hh:mm:ss[.f...]' into a sql timestamp.
	 * @param dateString the corespondent string of a sql timestamp.
	 * @return a sql timestamp, or error if the format is not right.
	 * @synchronized
	 */
	public final static synchronized Timestamp parseTimestamp(String dateString) throws Exception
	{
		// The string must be exactly 19 characters, or 21 to 29 with '.' at index 19, so a bare
		// trailing '.' is rejected and at most nine fraction digits are allowed.
		if( (dateString.length() != 19  && (dateString.length() <= 20 || dateString.length() >= 30 || dateString.charAt(19) !='.'))
				  || dateString.charAt(4) != '-' || dateString.charAt(7) != '-' || dateString.charAt(10) !=' ' ||  dateString.charAt(13) !=':'  || dateString.charAt(16) !=':' ) 
		throw new Exception("Correct timestamp format: `yyyy-mm-dd hh:mm:ss.f...' but you have used '"+dateString+"'!");
		
		int year = Integer.valueOf(dateString.substring(0,4));
		int month = Integer.valueOf(dateString.substring(5,7));
		int day = Integer.valueOf(dateString.substring(8,10));
		int netHour = Integer.valueOf(dateString.substring(11,13));
		int netMinute = Integer.valueOf(dateString.substring(14,16));
		int netSeconds = Integer.valueOf(dateString.substring(17,19));
		int nanos = 0;
		if(dateString.length() > 20)
		{
			byte[] unnamed = new byte[9];
			int length = dateString.length() - 20;
			
			//fraction digits padded with zeros to 9 digits of nanos
			for(int i = 0;i < length;i++) unnamed[i] = (byte)dateString.charAt(i + 20);
			// The fraction is right-padded to nine digits, so ".5" gives 500000000 nanos. Only
			// whole milliseconds reach the Timestamp.
			for(int i = length;i < 9;i++) unnamed[i] = '0';
			nanos = Integer.valueOf(new String(unnamed));
			
		}

		
		// Clearing first keeps leftover milliseconds out, so the parsed fraction alone sets the
		// sub-second part.
		calendar.clear();
		
		calendar.set(year,month - 1,day,netHour,netMinute,netSeconds);
		return new Timestamp(calendar.getTime().getTime()+ nanos / 1000000);

	}

	/**
	 * Returns the calendar's week of the year for the given date.
	 * @param date a instance of date
	 * @return the week number
	 * @synchronized
	 */
	public final static synchronized Integer getWeekOfYear(Date date)
	{
		calendar.setTime(date);
		return new Integer(calendar.get(Calendar.WEEK_OF_YEAR));
	}
	
	/**
	 * The year for the given date
	 * @param date a instance of date
	 * @return  a postive integer
	 * @synchronized
	 */
	public final static synchronized Integer getYear(Date date)
	{
		calendar.setTime(date);
		return new Integer(calendar.get(Calendar.YEAR));
	}
	
	/**
	 * Test if an year is leap year according to the AD calendar
	 * @param year the year
	 * @return true if this year is leap year
	 */
	public final static boolean isLeapYear(int year)
	{
		// From 1582 the Gregorian rule applies, and earlier years use every fourth year, so 1900
		// is not a leap year but 1500 is.
		return year >= 1582 ? (year % 4 == 0 && (year %100 !=0 || year %400 ==0)) :	year % 4 == 0; 
	}
	
    /**
     * Difference between a calendar field of two dates.
     * 
     * @param field CALENDAR.DAY_OF_YEAR / CALENDAR.MONTH / CALENDAR.HOUR /...
     * @param firstDate	any date. 
     * @param secondDate any date.
     * @return the field of the first date minus the field of the second date
     * @synchronized
     */
    public final static synchronized int diffField(int field,Date firstDate,Date secondDate)
    {
    	calendar.setTime(firstDate);
    	int firstField = calendar.get(field);
    	calendar.setTime(secondDate);
    	// This is the plain difference of the field values, not elapsed time. For example, MONTH
    	// for January 2007 minus December 2006 gives 0 - 11 = -11.
    	return firstField - calendar.get(field);
    	
    }

    /**
     * Whole units of a calendar field that elapsed from one date to another.
     *
     * @param field Calendar.MILLISECOND / SECOND / MINUTE / HOUR_OF_DAY / DATE / WEEK_OF_YEAR / MONTH / YEAR
     * @param from the start
     * @param to the end
     * @return the count, negative when to is earlier than from
     * @synchronized
     */
    public final static synchronized int timestampDiff(int field, Date from, Date to)
    {
    	if (to.before(from)) return -timestampDiff(field, to, from);
    	long span = to.getTime() - from.getTime();
    	switch (field)
    	{
    		case Calendar.MILLISECOND: return (int) span;
    		case Calendar.SECOND: return (int) (span / 1000L);
    		case Calendar.MINUTE: return (int) (span / 60000L);
    		case Calendar.HOUR_OF_DAY: return (int) (span / 3600000L);
    	}
    	// Days and months follow the calendar, so a day may last 23 or 25 hours: counting from a
    	// guess that is never too high (25-hour days, 32-day months), the count stops where adding
    	// one more unit to from passes to.
    	int unit = field == Calendar.YEAR || field == Calendar.MONTH ? Calendar.MONTH : Calendar.DATE;
    	int n = (int) (span / (unit == Calendar.MONTH ? 32 * 86400000L : 90000000L));
    	do {
    		calendar.setTime(from);
    		calendar.add(unit, ++n);
    	} while (calendar.getTime().after(to) == false);
    	n--;
    	return field == Calendar.YEAR ? n / 12 : field == Calendar.WEEK_OF_YEAR ? n / 7 : n;
    }
    
	
}
