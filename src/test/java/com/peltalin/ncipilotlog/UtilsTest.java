/*
 * Plain JUnit checks of two utils helpers: monthsBetweenDates, which counts calendar months
 * inclusively, and durasinya, which formats milliseconds as hours and minutes.
 */
package com.peltalin.ncipilotlog;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Calendar;
import java.util.Date;

/** The period and duration rules that the Pilot tab and the reports rest on. */
public class UtilsTest {

    private static Date day(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        // Clearing first leaves the time at midnight; the month argument is 1-based.
        c.clear();
        c.set(year, month - 1, day);
        return c.getTime();
    }

    @Test
    public void monthsBetweenDatesCountsStartedMonths() {
        // Both ends count: the same day gives 1, 31 January to 29 February gives 2 - 1 = 1, and an
        // end before the start gives 0 or less.
        assertEquals(1, utils.monthsBetweenDates(day(2024, 1, 10), day(2024, 1, 10)));
        assertEquals(2, utils.monthsBetweenDates(day(2024, 1, 10), day(2024, 2, 11)));
        assertEquals(1, utils.monthsBetweenDates(day(2024, 1, 31), day(2024, 2, 29)));
        assertEquals(13, utils.monthsBetweenDates(day(2023, 12, 1), day(2024, 12, 1)));
        assertEquals(0, utils.monthsBetweenDates(day(2024, 3, 10), day(2024, 2, 10)));
        assertEquals(-1, utils.monthsBetweenDates(day(2024, 3, 10), day(2024, 1, 20)));
    }

    @Test
    public void durasinyaWritesHoursAndMinutes() {
        assertEquals("2 Hrs  30 Mins ", utils.durasinya(150 * 60000L));
        assertEquals("3 Hrs ", utils.durasinya(180 * 60000L));
        // Leftover seconds are dropped, and a zero hour or minute part is left out, except that
        // zero itself is written out in full.
        assertEquals("45 Mins ", utils.durasinya(45 * 60000L + 59000L));
        assertEquals("0 Hrs 0 Mins", utils.durasinya(0));
    }
}
