package com.peltalin.ncipilotlog.llttz;

import java.util.TimeZone;

/**
 * Finds the time zone of a position.
 */
public interface IConverter {
    TimeZone getTimeZone(double lat, double lon);
}
