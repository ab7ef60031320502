/*
 * Holds one aircraft row's display text: registration, type, category and the aircraft id, read
 * and written by AircraftListAdapter when it shows and filters rows.
 */
package com.peltalin.ncipilotlog;

public class AircraftListStruct {
    private String
			txt_Noreg,
			txt_Type,
			txt_Category
			;

    /**
     * Held as text, and the adapter puts it straight into a TextView.
     */
    private String id_aircraft;

    public String getTxt_Noreg() {
        return txt_Noreg;
    }



    public void setTxt_Noreg(String txt_Noreg) {
        this.txt_Noreg = txt_Noreg;
    }

    public String getTxt_Type() {
        return txt_Type;
    }

    public void setTxt_Type(String txt_Type) {
        this.txt_Type = txt_Type;
    }

    public String getTxt_Category() {
        return txt_Category;
    }

    public void setTxt_Category(String txt_Category) {
        this.txt_Category = txt_Category;
    }

    public String getId_aircraft() {
        return id_aircraft;
    }

    public void setId_aircraft(String id_aircraft) {
        this.id_aircraft = id_aircraft;
    }
}
