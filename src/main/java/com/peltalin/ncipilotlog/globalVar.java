/*
 * The executors exist only after onCreate, so getDatabase and getRepository must not be called
 * before the application is created. Neither caches anything here: each call goes through the
 * static getInstance methods.
 */
package com.peltalin.ncipilotlog;

import android.app.Application;

import com.peltalin.ncipilotlog.db.AppDatabase;

import java.util.ArrayList;

/**
 * Application class: hands out the database, the repository and the airports that MainActivity
 * loads from assets/airport4logb.xml.
 */
public class globalVar extends Application {
    private AppExecutors mAppExecutors;
    /**
     * Starts empty. setAirports replaces the reference without copying, so the caller and this
     * object share one list.
     */
    private ArrayList<Airport> airports = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        mAppExecutors = new AppExecutors();
    }

    public AppDatabase getDatabase() {
        return AppDatabase.getInstance(this, mAppExecutors);
    }

    public DataRepository getRepository() {
        return DataRepository.getInstance(getDatabase());
    }

    public ArrayList<Airport> getAirports() {
        return airports;
    }

    public void setAirports(ArrayList<Airport> airports) {
        this.airports = airports;
    }
}
