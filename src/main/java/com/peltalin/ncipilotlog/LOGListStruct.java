/*
 * Holds the eight text values of one log list row: day name, day number, month and year,
 * departure, duration, flight number, arrival and entry id. Each field is a String with a plain
 * getter and setter. The adapter's getView reads them into TextViews, and its filter searches four
 * of them and copies all eight into new instances.
 */
package com.peltalin.ncipilotlog;

public class LOGListStruct {

    /**
     * Every field stays null until its setter runs.
     */
    private String txt_dayname;
    private String txt_daynumber;
    private String txt_monthyear;
    private String txtDeparture;
    private String txtDuration;
    private String txtFlightNumber;
    private String txtArrival;
    /**
     * The log id is text here, while LogEntryArr holds it as an int.
     */
    private String id_log;

    public String getTxt_dayname() {
        return txt_dayname;
    }

    public void setTxt_dayname(String txt_dayname) {
        this.txt_dayname = txt_dayname;
    }

    public String getTxt_daynumber() {
        return txt_daynumber;
    }

    public void setTxt_daynumber(String txt_daynumber) {
        this.txt_daynumber = txt_daynumber;
    }

    public String getTxt_monthyear() {
        return txt_monthyear;
    }

    public void setTxt_monthyear(String txt_monthyear) {
        this.txt_monthyear = txt_monthyear;
    }

    public String getTxtDeparture() {
        return txtDeparture;
    }

    public void setTxtDeparture(String txtDeparture) {
        this.txtDeparture = txtDeparture;
    }

    public String getTxtDuration() {
        return txtDuration;
    }

    public void setTxtDuration(String txtDuration) {
        this.txtDuration = txtDuration;
    }

    public String getTxtFlightNumber() {
        return txtFlightNumber;
    }

    public void setTxtFlightNumber(String txtFlightNumber) {
        this.txtFlightNumber = txtFlightNumber;
    }

    public String getTxtArrival() {
        return txtArrival;
    }

    public void setTxtArrival(String txtArrival) {
        this.txtArrival = txtArrival;
    }

    public String getId_log() {
        return id_log;
    }

    public void setId_log(String id_log) {
        this.id_log = id_log;
    }
}
