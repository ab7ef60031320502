/*
 * Collects a registration, type and category for a new aircraft and saves it through the
 * application's shared DataRepository. onCreate pairs each text field with a clear button. The
 * save menu item checks that all three fields hold non-blank text; if so, simpanAircraft builds an
 * AircraftEntity and passes it to insertAircraft, and the screen closes. If the check fails, the
 * screen stays open, shows a dialog and focuses the first blank field.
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

import com.peltalin.ncipilotlog.db.entity.AircraftEntity;
import cn.pedant.SweetAlert.SweetAlertDialog;

public class AircraftAddActivity extends AppCompatActivity {

    private EditText txtAddNoreg, txtAddType, txtAddCategory;
    private Button btnClearAddNoreg, btnClearAddType, btnClearAddCategory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aircraft_add);

        txtAddNoreg = findViewById(R.id.txtAddNoreg); //untuk input semua huruf uppercase
        // The AllCaps filter upper-cases characters as they are entered, so "pk-abc" becomes
        // "PK-ABC". Type and category get no filter.
        txtAddNoreg.setFilters(new InputFilter[] {new InputFilter.AllCaps()});
        btnClearAddNoreg = findViewById(R.id.btnClearAddNoreg);
        btnClearAddNoreg.setOnClickListener(v -> {
            txtAddNoreg.setText("");
        });

        txtAddType = findViewById(R.id.txtAddType);
        btnClearAddType = findViewById(R.id.btnClearAddType);
        btnClearAddType.setOnClickListener(v -> {
            txtAddType.setText("");
        });

        txtAddCategory = findViewById(R.id.txtAddCategory);
        btnClearAddCategory = findViewById(R.id.btnClearAddCategory);
        btnClearAddCategory.setOnClickListener(v -> {
            txtAddCategory.setText("");
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_aircraftadd, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.aircraftadd_back) {
            finish();
            return true;
        } else if (id == R.id.aircraftadd_save) {
            // Each check trims first, so a field holding only spaces counts as empty. The values
            // saved by simpanAircraft are not trimmed.
            if (txtAddNoreg.getText().toString().trim().length() > 0 && txtAddType.getText().toString().trim().length() > 0 && txtAddCategory.getText().toString().trim().length() > 0) {
                simpanAircraft();
                finish();
            } else {
                new SweetAlertDialog(AircraftAddActivity.this, SweetAlertDialog.CUSTOM_IMAGE_TYPE)
                        .setTitleText("Attention")
                        .setContentText("all fields cannot empty.")
                        .setCustomImage(R.drawable.cabin_crew)
                        .show();
                // Focus goes to the first blank field in screen order: registration, then type,
                // then category. The else branch is reached only when the first two hold text.
                if (txtAddNoreg.getText().toString().trim().length() == 0) {
                    txtAddNoreg.setFocusable(true);
                    txtAddNoreg.requestFocus();
                } else if (txtAddType.getText().toString().trim().length() == 0) {
                    txtAddType.setFocusable(true);
                    txtAddType.requestFocus();
                } else {
                    txtAddCategory.setFocusable(true);
                    txtAddCategory.requestFocus();
                }
            }
            // Returning true marks the item as handled whether or not the save went through.
            return true;
        } else
            return super.onOptionsItemSelected(item);
    }

    private void simpanAircraft() {
        AircraftEntity ac = new AircraftEntity();
        ac.setNoreg(txtAddNoreg.getText().toString());
        ac.setType(txtAddType.getText().toString());
        ac.setCategory(txtAddCategory.getText().toString());

        // The cast throws ClassCastException unless the application class is globalVar. The entity
        // carries no id, only the three form values.
        globalVar vars = (globalVar) getApplicationContext();
        DataRepository mRepository = vars.getRepository();
        mRepository.insertAircraft(ac);
    }
}
