/*
 * Single shared entry point to the app database for log entries, aircraft and pilots. The
 * constructor keeps the three DAOs and wraps the full log, aircraft and pilot lists in mediators.
 * A mediator forwards a change only once the database's created flag holds a value. Other reads
 * return DAO LiveData directly, with date cutoffs computed here from the current time. Each write
 * runs on its own AsyncTask, so callers return before the write finishes and see the result only
 * through the observed LiveData.
 */
package com.peltalin.ncipilotlog;

import android.os.AsyncTask;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.peltalin.ncipilotlog.db.AppDatabase;
import com.peltalin.ncipilotlog.db.dao.AircraftDao;
import com.peltalin.ncipilotlog.db.dao.LogEntryDao;
import com.peltalin.ncipilotlog.db.dao.PilotDao;
import com.peltalin.ncipilotlog.db.entity.AircraftEntity;
import com.peltalin.ncipilotlog.db.entity.LogEntryEntity;
import com.peltalin.ncipilotlog.db.entity.PilotEntity;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Repository handling the work with log entries, aircraft and pilots.
 */
public class DataRepository {

    /**
     * Built by the first getInstance call; later calls return it no matter which database they
     * pass.
     */
    private static DataRepository sInstance;
    private final AppDatabase mDatabase;
    private MediatorLiveData<List<AircraftEntity>> mObservableAircrafts;
    /**
     * DAO references handed to the background tasks that perform writes.
     */
    private AircraftDao mAircraftDAO ;

    private MediatorLiveData<List<LogEntryEntity>> mObservableLogEntrys;
    private LogEntryDao mLOGDao ;


    private PilotDao mPilotDao;

    private MediatorLiveData<List<PilotEntity>> mObservablePilots;
    /**
     * Package-private, so outside the package the instance comes from getInstance.
     */
    DataRepository(final AppDatabase database) {
        mLOGDao=database.logEntryDao();
        mAircraftDAO=database.aircraftDao();
        mPilotDao=database.pilotDao();

        mDatabase = database;
        mObservableAircrafts = new MediatorLiveData<>();
        mObservableLogEntrys = new MediatorLiveData<>();
        mObservablePilots = new MediatorLiveData<>();

        mObservableAircrafts.addSource(mDatabase.aircraftDao().getAll(),
                aircraftEntitys -> {
                    // Lists that arrive while the created flag is still null are dropped, not
                    // queued; the mediator emits only on a later change from the DAO.
                    if (mDatabase.getDatabaseCreated().getValue() != null) {
                        // postValue hands the list to the main thread, so this works from any
                        // thread the source emits on.
                        mObservableAircrafts.postValue(aircraftEntitys);
                    }
                });


        mObservableLogEntrys.addSource(mDatabase.logEntryDao().getAll(),
                logEntryEntity -> {
                    if (mDatabase.getDatabaseCreated().getValue() != null) {
                        // Same created-flag gate as for aircraft, applied to the log entry list.
                        mObservableLogEntrys.postValue(logEntryEntity);
                    }
                });


        mObservablePilots.addSource(mDatabase.pilotDao().getAll(),
                PilotEntity -> {
                    if (mDatabase.getDatabaseCreated().getValue() != null) {
                        mObservablePilots.postValue(PilotEntity);
                    }
                });
    }

    /**
     * Double-checked creation: the outer test skips the lock once built, and the inner test stops
     * two threads that both passed the first test from creating two instances.
     */
    public static DataRepository getInstance(final AppDatabase database) {
        if (sInstance == null) {
            synchronized (DataRepository.class) {
                if (sInstance == null) {
                    sInstance = new DataRepository(database);
                }
            }
        }
        return sInstance;
    }

    //---------------------LOG ENTRY----------------------------//

    public LiveData<List<LogEntryEntity>> getAllLogEntry() {
        return mObservableLogEntrys;
    }

    public LiveData<LogEntryEntity> findByIdLogEntry(final int id_log) {
        // Comes straight from the DAO, so it is not held back by the created flag as
        // getAllLogEntry is.
        return mDatabase.logEntryDao().findByIdLog(id_log);
    }



    public void deleteLOG(LogEntryEntity logs) {
        // Runs in the background; the call returns before the row is deleted.
        new deleteLOGAsyncTask(mLOGDao).execute(logs);
    }
    private static class deleteLOGAsyncTask extends AsyncTask<LogEntryEntity, Void, Void> {

        private LogEntryDao mAsyncTaskDao;

        deleteLOGAsyncTask(LogEntryDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        protected Void doInBackground(final LogEntryEntity... params) {
            try {

                // Any exception from the delete is swallowed, so a failed delete is not reported
                // to anyone.
                mAsyncTaskDao.deleteLogEntry(params[0]);
            } catch (Exception e) {

            }
            return null;
        }

    }
    public void updateLOG(LogEntryEntity logs) {
        new updateLOGAsyncTask(mLOGDao).execute(logs);
    }
    private static class updateLOGAsyncTask extends AsyncTask<LogEntryEntity, Void, Void> {

        private LogEntryDao mAsyncTaskDao;

        updateLOGAsyncTask(LogEntryDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        protected Void doInBackground(final LogEntryEntity... params) {
            // Only the first entity is updated, and exceptions are not caught here, unlike in the
            // delete task.
            mAsyncTaskDao.updateLogEntry(params[0]);
            return null;
        }

    }


    public void insertLogEntry(LogEntryEntity logEntry) {
        new insertAsyncTaskLogEntry(mLOGDao).execute(logEntry);
    }

    private static class insertAsyncTaskLogEntry extends AsyncTask<LogEntryEntity, Void, Void> {

        private LogEntryDao mAsyncTaskDao;

        insertAsyncTaskLogEntry(LogEntryDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        protected Void doInBackground(final LogEntryEntity... params) {
            // The whole varargs array goes to the DAO, so every entity given to execute is
            // inserted.
            mAsyncTaskDao.insertLogEntry(params);
            return null;
        }

    }


    //-------------------------------------------------------------------//
    //---------------------FLIGHT RECAP----------------------------//
    //-------------------------------------------------------------------//


    public LiveData<List<LogEntryEntity>> HoursCountByAircraftID(int id_aircraft) {
        // The current time, passed through utils.localToGMT, is the cutoff handed to the DAO.
        Date now = utils.localToGMT(new Date());
        return mDatabase.logEntryDao().HoursCountByAircraftID(id_aircraft,now);
    }

    public LiveData<List<LogEntryEntity>> TakeoffLanding90CountByAircraftID(int id_aircraft) {
            // Cutoff is 90 days before now, computed by utils.addDay.
            Date last90 = utils.addDay(new Date(),-90);
        return mDatabase.logEntryDao().TakeoffLanding90CountByAircraftID(id_aircraft,last90);
    }

    public LiveData<List<LogEntryEntity>> currMonthHours() {
        // from 00:00 of the first day, so that the range takes in its first and last day whole
        Calendar c1 = utils.toCalendar(utils.startOfDay(new Date()));
        // Rewinds to the 1st of this month at start of day; in a 30-day month the range runs from
        // the 1st at start of day to the 30th at end of day.
        c1.set(Calendar.DAY_OF_MONTH, 1);
        Date d1 = c1.getTime();
        // getActualMaximum gives the real length of the current month, from 28 to 31.
        c1.set(Calendar.DAY_OF_MONTH, c1.getActualMaximum(Calendar.DAY_OF_MONTH));
        Date d2 = utils.endOfDay(c1.getTime());

        return mDatabase.logEntryDao().PilotHoursByRange(d1,d2);
    }

    public LiveData<List<LogEntryEntity>> prevMonthHours() {
        Calendar c1 = utils.toCalendar(utils.startOfDay(new Date()));
        // Stepping back a month before setting the 1st still lands in the previous month when
        // today is the 31st, because Calendar.add clamps the day to that month's last day.
        c1.add(Calendar.MONTH, -1);
        c1.set(Calendar.DAY_OF_MONTH, 1);
        Date d1 = c1.getTime();
        c1.set(Calendar.DAY_OF_MONTH, c1.getActualMaximum(Calendar.DAY_OF_MONTH));
        Date d2 = utils.endOfDay(c1.getTime());

        return mDatabase.logEntryDao().PilotHoursByRange(d1,d2);
    }

    public LiveData<List<LogEntryEntity>> currYearHours() {
        Calendar c1 = utils.toCalendar(utils.startOfDay(new Date()));
        c1.set(Calendar.MONTH, Calendar.JANUARY);
        c1.set(Calendar.DAY_OF_MONTH, 1);
        Date d1 = c1.getTime();
        // lenient calendar: day N of January rolls over to the last day of the year
        c1.set(Calendar.DAY_OF_MONTH, c1.getActualMaximum(Calendar.DAY_OF_YEAR));
        Date d2 = utils.endOfDay(c1.getTime());

        return mDatabase.logEntryDao().PilotHoursByRange(d1,d2);
    }

    public LiveData<List<LogEntryEntity>> prevYearHours() {
        Calendar c1 = utils.toCalendar(utils.startOfDay(new Date()));
        // Same steps as currYearHours, after moving one year back.
        c1.add(Calendar.YEAR, -1);
        c1.set(Calendar.MONTH, Calendar.JANUARY);
        c1.set(Calendar.DAY_OF_MONTH, 1);
        Date d1 = c1.getTime();
        c1.set(Calendar.DAY_OF_MONTH, c1.getActualMaximum(Calendar.DAY_OF_YEAR));
        Date d2 = utils.endOfDay(c1.getTime());

        return mDatabase.logEntryDao().PilotHoursByRange(d1,d2);
    }


    public LiveData<List<LogEntryEntity>> totalHours() {
        return mDatabase.logEntryDao().TotalHours();
    }

    public LiveData<List<LogEntryEntity>> conseDays(int LastDays) {
        // The cutoff keeps the current time of day, LastDays calendar days earlier; it is not
        // moved to the start of the day as the month ranges are.
        Calendar c1 = Calendar.getInstance();
        c1.add(Calendar.DATE,  -LastDays);
        Date d1 = c1.getTime();
        return mDatabase.logEntryDao().conseDays(d1);
    }

    public LiveData<List<LogEntryEntity>> takeoff90days(int takeoffType) {
        Calendar c1 = Calendar.getInstance();
        // The 90-day cutoff keeps the current time of day; the takeoff type is passed to the DAO
        // as given.
        c1.add(Calendar.DATE,  -90);
        Date d1 = c1.getTime();
        return mDatabase.logEntryDao().takeoff90days(d1,takeoffType);
    }

    public LiveData<List<LogEntryEntity>> landing90days(int landingType) {
        Calendar c1 = Calendar.getInstance();
        c1.add(Calendar.DATE,  -90);
        Date d1 = c1.getTime();
        return mDatabase.logEntryDao().landing90days(d1,landingType);
    }

    //-------------------------------------------------------------------//



    //---------------------PILOT----------------------------//

    public LiveData<PilotEntity> findByIdPilot(final int id_pilot) {
        return mDatabase.pilotDao().findByIdPilot(id_pilot);
    }

    public void updatePilot(PilotEntity pilot) {
        // Runs in the background; changes appear through findByIdPilot's LiveData.
        new updatePilotAsyncTask(mPilotDao).execute(pilot);
    }
    private static class updatePilotAsyncTask extends AsyncTask<PilotEntity, Void, Void> {

        private PilotDao mAsyncTaskDao;

        updatePilotAsyncTask(PilotDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        protected Void doInBackground(final PilotEntity... params) {
            // Only the first pilot passed to execute is updated.
            mAsyncTaskDao.updatePilot(params[0]);
            return null;
        }

    }

    //-------------------------------------------------------------------//







    //---------------------AIRCRAFT----------------------------//
    public LiveData<List<AircraftEntity>> getAllAircraft() {
        // The gated mediator built in the constructor, the same object on every call.
        return mObservableAircrafts;
    }

    public LiveData<AircraftEntity> findByIdAircraft(final int id_aircraft) {
        return mDatabase.aircraftDao().findByIdAircraft(id_aircraft);
    }

    public void deleteAircraft(AircraftEntity aircraft) {
        new deleteAircraftAsyncTask(mAircraftDAO).execute(aircraft);
    }
    private static class deleteAircraftAsyncTask extends AsyncTask<AircraftEntity, Void, Void> {

        private AircraftDao mAsyncTaskDao;

        deleteAircraftAsyncTask(AircraftDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        protected Void doInBackground(final AircraftEntity... params) {
            try {

                // Exceptions are swallowed here too, so a failed aircraft delete goes unreported.
                mAsyncTaskDao.deleteAircraft(params[0]);
            } catch (Exception e) {

            }
            return null;
        }

    }

    public void updateAircraft(AircraftEntity aircraft) {
        new updateAircraftAsyncTask(mAircraftDAO).execute(aircraft);
    }

    private static class updateAircraftAsyncTask extends AsyncTask<AircraftEntity, Void, Void> {

        private AircraftDao mAsyncTaskDao;

        updateAircraftAsyncTask(AircraftDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        protected Void doInBackground(final AircraftEntity... params) {
            // Only the first aircraft passed to execute is updated.
            mAsyncTaskDao.updateAircraft(params[0]);
            return null;
        }

    }

    public void insertAircraft(AircraftEntity aircraft) {
        new insertAircraftAsyncTask(mAircraftDAO).execute(aircraft);
    }

    private static class insertAircraftAsyncTask extends AsyncTask<AircraftEntity, Void, Void> {

        private AircraftDao mAsyncTaskDao;

        insertAircraftAsyncTask(AircraftDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        protected Void doInBackground(final AircraftEntity... params) {
            // The whole array is passed, so every aircraft given to execute is inserted.
            mAsyncTaskDao.insertAircraft(params);
            return null;
        }

    }

    //-------------------------------------------------------------------//
}
