/*
 * Checks the date conversions used for table fields: the 8-character date form, the 8-byte
 * day-plus-milliseconds form and Julian day numbers. All of them are compared against dates built
 * in the default time zone.
 */
package com.valsalia.text;

import static org.junit.Assert.*;

import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;

import org.junit.Test;

public class DateConverterTest {

    /**
     * Builds a local date from a 1-based month, calling clear() first so that no field of the
     * current time, milliseconds included, leaks in.
     */
    private static Date local(int y, int m, int d, int h, int min, int s, int ms) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(y, m - 1, d, h, min, s);
        c.set(Calendar.MILLISECOND, ms);
        return c.getTime();
    }

    @Test
    public void dateFieldBytes() {
        // The time of day is dropped, so 13:45:30 still gives just the eight date characters.
        assertArrayEquals("20060715".getBytes(), DateConverter.toCompactBytes(local(2006, 7, 15, 13, 45, 30, 0)));
        assertArrayEquals(new byte[8], DateConverter.toCompactBytes(null));
        assertEquals(local(2006, 7, 15, 0, 0, 0, 0).getTime(), DateConverter.parseCompactDate("20060715").getTime());
        assertNull(DateConverter.parseCompactDate("2006715"));   // not 8 characters
    }

    @Test
    public void timestampFieldBytes() {
        // julian day 2453932 and 49530000 ms of the day, each 4 bytes little-endian
        byte[] expected = {(byte) 0xAC, 0x71, 0x25, 0, (byte) 0x90, (byte) 0xC4, (byte) 0xF3, 0x02};
        Date d = local(2006, 7, 15, 13, 45, 30, 0);
        assertArrayEquals(expected, DateConverter.toBinaryDateTime(d));
        // Copying to offset 2 checks that readTimestamp honours its start offset: bytes 2 to 5
        // hold the day and 6 to 9 the milliseconds, so field[6] below is their lowest byte.
        byte[] field = new byte[10];
        System.arraycopy(expected, 0, field, 2, 8);
        assertEquals(new Timestamp(d.getTime()), DateConverter.readTimestamp(field, 2));

        field[6] = (byte) 0x91;                               // 1 ms more is rounded away
        assertEquals(d.getTime(), DateConverter.readTimestamp(field, 2).getTime());
        field[6] = (byte) 0x85;                               // 501 ms more rounds up a second
        field[7] = (byte) 0xC6;
        assertEquals(d.getTime() + 1000, DateConverter.readTimestamp(field, 2).getTime());
        assertNull(DateConverter.readTimestamp(new byte[8], 0)); // julian day 0 is an empty field
    }

    @Test
    public void julianDays() {
        // 1970-01-01, the Unix epoch, is Julian day 2440588.
        assertEquals(2440588L, DateConverter.toJulianDay(local(1970, 1, 1, 0, 0, 0, 0)));
        assertEquals(2451545L, DateConverter.toJulianDay(local(2000, 1, 1, 0, 0, 0, 0)));
        // the zone offsets are those of the date itself, whatever date came before
        assertEquals(2453932L, DateConverter.toJulianDay(local(2006, 7, 15, 0, 0, 0, 0)));
        // Six months earlier gives 181 fewer days, in a part of the year where the zone's offset
        // may differ from July's.
        assertEquals(2453751L, DateConverter.toJulianDay(local(2006, 1, 15, 0, 0, 0, 0)));
        assertEquals(2453932L, DateConverter.toJulianDay(local(2006, 7, 15, 0, 0, 0, 0)));
    }
}
