/*
 * Loads one pilot by id for a detail screen. The nested Factory holds the application, the id and
 * the repository taken from the application, and passes them to the constructor, since
 * ViewModelProvider's default factory cannot supply arguments.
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
import com.peltalin.ncipilotlog.db.entity.PilotEntity;
import com.peltalin.ncipilotlog.globalVar;

public class PilotViewModel extends AndroidViewModel {

    public ObservableField<PilotEntity> pilot = new ObservableField<>();

    private final LiveData<PilotEntity> mObservablePilot;

    private final int mId_pilot;

    public PilotViewModel(@NonNull Application application, DataRepository repository,
                             final int id_pilot) {
        super(application);
        mId_pilot = id_pilot;

        // The constructor argument and mId_pilot hold the same value, so the lookup uses the id
        // the Factory passed in; the resulting LiveData is reused for the view model's lifetime.
        mObservablePilot = repository.findByIdPilot(id_pilot);
    }

    public LiveData<PilotEntity> getmObservablePilot() {
        return mObservablePilot;
    }

    public static class Factory extends ViewModelProvider.NewInstanceFactory {
        @NonNull
        private final Application mApplication;

        private final int mId_Pilot;

        private final DataRepository mRepository;

        public Factory(@NonNull Application application, int id_pilot) {
            mApplication = application;
            mId_Pilot = id_pilot;
            // Throws ClassCastException when the Application is not a globalVar, at factory
            // construction.
            mRepository = ((globalVar) application).getRepository();
        }

        /**
         * Builds a PilotViewModel for any modelClass; the unchecked cast holds only when
         * PilotViewModel is the class requested.
         */
        @SuppressWarnings("unchecked")
        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            //noinspection unchecked
            return (T) new PilotViewModel(mApplication, mRepository, mId_Pilot);
        }
    }
}
