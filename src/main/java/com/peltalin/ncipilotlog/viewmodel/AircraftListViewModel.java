/*
 * Hands the repository's full aircraft list to the UI through a MediatorLiveData that passes on
 * each value the repository LiveData emits.
 */
package com.peltalin.ncipilotlog.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.peltalin.ncipilotlog.db.entity.AircraftEntity;
import com.peltalin.ncipilotlog.globalVar;

import java.util.List;

public class AircraftListViewModel extends AndroidViewModel {
    private final MediatorLiveData<List<AircraftEntity>> mObservableAircrafts;

    public AircraftListViewModel(@NonNull Application application) {
        super(application);

        mObservableAircrafts = new MediatorLiveData<>();
        // Observers receive null until the first repository value arrives, which they can tell
        // apart from an empty list.
        mObservableAircrafts.setValue(null);

        LiveData<List<AircraftEntity>> aircrafts = ((globalVar) application).getRepository().getAllAircraft();

        // The mediator observes this source only while it has active observers of its own, so
        // values pass through only while the UI is watching.
        mObservableAircrafts.addSource(aircrafts, mObservableAircrafts::setValue);
    }

    public LiveData<List<AircraftEntity>> getAllAircraft() {
        return mObservableAircrafts;
    }

}
