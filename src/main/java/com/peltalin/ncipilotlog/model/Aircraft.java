package com.peltalin.ncipilotlog.model;

/**
 * Defines fields to create and show Aircraft
 */

public interface Aircraft {
    int getId_aircraft();
    String getType();
    String getNoreg();
    String getCategory();
}
