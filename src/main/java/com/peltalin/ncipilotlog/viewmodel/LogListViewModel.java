/*
 * Hands the repository's full list of log entries to the UI through a MediatorLiveData that passes
 * on each value the repository LiveData emits.
 */
package com.peltalin.ncipilotlog.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.peltalin.ncipilotlog.db.entity.LogEntryEntity;
import com.peltalin.ncipilotlog.globalVar;

import java.util.List;

public class LogListViewModel extends AndroidViewModel {
    private final MediatorLiveData<List<LogEntryEntity>> mObservableLogEntry;

    public LogListViewModel(@NonNull Application application) {
        super(application);

        mObservableLogEntry= new MediatorLiveData<>();
        // Observers receive null until the repository emits, which they can tell apart from an
        // empty list.
        mObservableLogEntry.setValue(null);

        LiveData<List<LogEntryEntity>> logs = ((globalVar) application).getRepository().getAllLogEntry();

        // The source is observed only while the mediator has active observers.
        mObservableLogEntry.addSource(logs, mObservableLogEntry::setValue);
    }

    public LiveData<List<LogEntryEntity>> getAllLogEntry() {
        return mObservableLogEntry;
    }
}
