/*
 * Loads one aircraft by id for a detail screen. The nested Factory stores the application and id
 * and takes the repository from the application, because ViewModelProvider's default factory can
 * only call a no-argument constructor.
 */
package com.peltalin.ncipilotlog.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableField;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.peltalin.ncipilotlog.DataRepository;
import com.peltalin.ncipilotlog.db.entity.AircraftEntity;
import com.peltalin.ncipilotlog.globalVar;

public class AircraftViewModel extends AndroidViewModel {

    public ObservableField<AircraftEntity> aircraft = new ObservableField<>();

    private final LiveData<AircraftEntity> mObservableAircraft;

    private final int mId_aircraft;

    public AircraftViewModel(@NonNull Application application, DataRepository repository,
                          final int id_aircraft) {
        super(application);

        mId_aircraft = id_aircraft;

        // The LiveData is fetched once here and reused for the view model's lifetime, so a
        // configuration change keeps the same stream and does not repeat the lookup.
        mObservableAircraft = repository.findByIdAircraft(mId_aircraft);
    }


    public LiveData<AircraftEntity> getmObservableAircraft() {
        return mObservableAircraft;
    }


    public static class Factory extends ViewModelProvider.NewInstanceFactory {

        @NonNull
        private final Application mApplication;

        private final int mId_Aircraft;

        private final DataRepository mRepository;

        public Factory(@NonNull Application application, int id_aircraft) {
            mApplication = application;
            mId_Aircraft = id_aircraft;
            // Requires the Application to be a globalVar; any other Application class throws
            // ClassCastException here, when the factory is built rather than in create.
            mRepository = ((globalVar) application).getRepository();
        }

        /**
         * Ignores modelClass and always builds an AircraftViewModel, so the unchecked cast holds
         * only when AircraftViewModel is the class requested.
         */
        @SuppressWarnings("unchecked")
        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            //noinspection unchecked
            return (T) new AircraftViewModel(mApplication, mRepository, mId_Aircraft);
        }
    }
}
