/*
 * Loads one log entry by id for a detail screen. The nested Factory passes the application, the
 * repository taken from it, and the id into the constructor, because the default factory can only
 * use a no-argument constructor.
 */
package com.peltalin.ncipilotlog.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.peltalin.ncipilotlog.DataRepository;
import com.peltalin.ncipilotlog.db.entity.LogEntryEntity;
import com.peltalin.ncipilotlog.globalVar;

public class LogViewModel extends AndroidViewModel {

    private final LiveData<LogEntryEntity> mObservableLog;

    private final int mId_Log;

    public LogViewModel(@NonNull Application application, DataRepository repository,
                             final int id_log) {
        super(application);

        mId_Log = id_log;

        // The lookup runs once per view model, and the same LiveData is handed out on every call
        // to the getter.
        mObservableLog = repository.findByIdLogEntry(mId_Log);
    }


    public LiveData<LogEntryEntity> getmObservableLog() {
        return mObservableLog;
    }


    public static class Factory extends ViewModelProvider.NewInstanceFactory {

        @NonNull
        private final Application mApplication;

        private final int mId_Log;

        private final DataRepository mRepository;

        public Factory(@NonNull Application application, int id_log) {
            mApplication = application;
            mId_Log = id_log;
            // The cast to globalVar throws ClassCastException if the Application is of another
            // class, so a misconfigured app fails when the factory is built.
            mRepository = ((globalVar) application).getRepository();
        }

        /**
         * Always returns a LogViewModel whatever modelClass is; the cast is correct only when
         * LogViewModel is requested.
         */
        @SuppressWarnings("unchecked")
        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            //noinspection unchecked
            return (T) new LogViewModel(mApplication, mRepository, mId_Log);
        }
    }
}
