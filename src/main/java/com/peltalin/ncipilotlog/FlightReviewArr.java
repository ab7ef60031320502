/*
 * Groups the flight review figures as package-visible strings: 7, 30 and 90 day windows, month,
 * year and total hours, and day and night takeoffs and landings.
 */
package com.peltalin.ncipilotlog;

public class FlightReviewArr {
   String
            last7daysConsecutive,
            last30daysConsecutive,
            last90daysConsecutive,
            currMonth,
            prevMonth,
            currYear,
            prevYear,
            totalHours,

            takeoffDay,
            takeoffNight,

            landingDay,
            landingNight
            ;
}
