/*
 * Mutable holder with public fields and no logic; the application object keeps the loaded list of
 * them.
 */
package com.peltalin.ncipilotlog;

/**
 * One airport of assets/airport4logb.xml.
 */
public class Airport {
    public String id;
    public String name;
    public String city;
    public String country;
    public String iata;
    public String icao;
    public double lat;
    public double lon;
}
