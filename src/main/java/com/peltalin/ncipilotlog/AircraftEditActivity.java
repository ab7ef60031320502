/*
 * Loads an existing aircraft into three editable fields and writes the changes back through the
 * shared DataRepository. The id arrives in the "id_aircraft" intent extra, and an
 * AircraftViewModel created for it fills the fields whenever the record is observed non-null. The
 * save menu item checks that no field is blank; simpanEditAircraft then builds a new
 * AircraftEntity from that id and the form text and passes it to updateAircraft before the screen
 * closes. Clear buttons empty single fields without saving.
 */
package com.peltalin.ncipilotlog;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;

import com.peltalin.ncipilotlog.db.entity.AircraftEntity;
import com.peltalin.ncipilotlog.viewmodel.AircraftViewModel;
import cn.pedant.SweetAlert.SweetAlertDialog;

public class AircraftEditActivity extends AppCompatActivity {

    private int id_aircraft;
    private EditText txtEditNoreg, txtEditType, txtEditCategory;
    private Button btnClearEditNoreg, btnClearEditType, btnClearEditCategory;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aircraft_edit);

        txtEditNoreg = findViewById(R.id.txtEditNoreg); //untuk input semua huruf uppercase
        // The AllCaps filter also applies to text set from the loaded record, so the registration
        // is shown and saved in upper case.
        txtEditNoreg.setFilters(new InputFilter[] {new InputFilter.AllCaps()});
        btnClearEditNoreg = findViewById(R.id.btnClearEditNoreg);
        btnClearEditNoreg.setOnClickListener(v -> {
            txtEditNoreg.setText("");
        });

        txtEditType = findViewById(R.id.txtEditType);
        btnClearEditType = findViewById(R.id.btnClearEditType);
        btnClearEditType.setOnClickListener(v -> {
            txtEditType.setText("");
        });

        txtEditCategory = findViewById(R.id.txtEditCategory);
        btnClearEditCategory = findViewById(R.id.btnClearEditCategory);
        btnClearEditCategory.setOnClickListener(v -> {
            txtEditCategory.setText("");
        });

        Bundle b = getIntent().getExtras();
        // With no default given, a missing extra yields id 0, whereas the detail screen falls back
        // to 1.
        id_aircraft = b.getInt("id_aircraft");

        //get aircraft by id
        AircraftViewModel viewModel = ViewModelProviders.of(this, new AircraftViewModel.Factory(getApplication(), id_aircraft)).get(AircraftViewModel.class);
        // Each non-null emission overwrites all three fields, so a later change to the same record
        // while this screen is open would replace text being edited.
        viewModel.getmObservableAircraft().observe(this, aircraft -> {
            if (aircraft != null) {
                txtEditNoreg.setText(aircraft.getNoreg());
                txtEditType.setText(aircraft.getType());
                txtEditCategory.setText(aircraft.getCategory());
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_aircraftedit, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == R.id.aircraftedit_back) {
            finish();
            return true;
        } else if (id == R.id.aircraftedit_save) {
            // Values are trimmed only for this check. A field of spaces fails it, while the stored
            // text keeps any surrounding spaces.
            if (txtEditNoreg.getText().toString().trim().length() > 0 && txtEditType.getText().toString().trim().length() > 0 && txtEditCategory.getText().toString().trim().length() > 0) {
                simpanEditAircraft();
                finish();
            } else {
                new SweetAlertDialog(AircraftEditActivity.this, SweetAlertDialog.CUSTOM_IMAGE_TYPE)
                        .setTitleText("Attention")
                        .setContentText("all fields cannot empty.")
                        .setCustomImage(R.drawable.cabin_crew)
                        .show();
                // The first blank field in the order registration, type, category gets focus.
                // Category is reached only when the other two are filled.
                if (txtEditNoreg.getText().toString().trim().length() == 0) {
                    txtEditNoreg.setFocusable(true);
                    txtEditNoreg.requestFocus();
                } else if (txtEditType.getText().toString().trim().length() == 0) {
                    txtEditType.setFocusable(true);
                    txtEditType.requestFocus();
                } else {
                    txtEditCategory.setFocusable(true);
                    txtEditCategory.requestFocus();
                }
            }
            return true;
        } else
            return super.onOptionsItemSelected(item);
    }

    private void simpanEditAircraft() {
        AircraftEntity ac = new AircraftEntity();
        // The id from the intent is the only value not taken from the form.
        ac.setId_aircraft(id_aircraft);
        ac.setNoreg(txtEditNoreg.getText().toString());
        ac.setType(txtEditType.getText().toString());
        ac.setCategory(txtEditCategory.getText().toString());

        // The cast throws ClassCastException unless the application class is globalVar.
        globalVar vars = (globalVar) getApplicationContext();
        DataRepository mRepository = vars.getRepository();
        mRepository.updateAircraft(ac);
    }
}
