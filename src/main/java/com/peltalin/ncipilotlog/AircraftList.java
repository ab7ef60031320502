/*
 * Shows the aircraft table in a swipe list and keeps it in step with the view model's LiveData:
 * each emission rebuilds the rows and installs a new adapter. The search box filters that adapter
 * as text changes. A tap opens the detail screen for the row's id, and a swipe reveals a delete
 * item that asks for confirmation before deleting. The options menu opens the add screen. The
 * click and query handlers all read adapterAircraftList, which stays null until the first data
 * arrives.
 */
package com.peltalin.ncipilotlog;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.peltalin.ncipilotlog.db.entity.AircraftEntity;
import com.peltalin.ncipilotlog.viewmodel.AircraftListViewModel;
import cn.pedant.SweetAlert.SweetAlertDialog;
import com.peltalin.swipemenulistview.SwipeMenuItem;
import com.peltalin.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;

public class AircraftList extends Fragment implements SearchView.OnQueryTextListener {
	/**
	 * Stays null until the first non-null emission, and is replaced by a new instance on every
	 * later one.
	 */
	private AircraftListAdapter adapterAircraftList;
	/**
	 * The same list object is cleared and refilled on each emission and handed to each new
	 * adapter.
	 */
	private ArrayList<AircraftListStruct> arrAircraftList = new ArrayList<AircraftListStruct>();
	private SwipeMenuListView list;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Needed so that onCreateOptionsMenu is called and the add item appears.
		setHasOptionsMenu(true);
		return inflater.inflate(R.layout.aircraftlist, null);
	}

	/**
	 * Converts through the display density and truncates. For example, 60 dp at density 2.0 gives
	 * 120 px, and at 1.5 gives 90 px.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		list = view.findViewById(R.id.aircraftrecordlist);
		SearchView edtSearchBox = view.findViewById(R.id.cariaircraft);

		AircraftListViewModel viewModel =
				ViewModelProviders.of(this).get(AircraftListViewModel.class);
		// The observer is tied to the view lifecycle, so it stops when the view is destroyed.
		subscribeUi(viewModel);

		edtSearchBox.setOnQueryTextListener(this);

		// Adds a single item, so the menu-click listener below always sees index 0 as delete.
		list.setMenuCreator(menu -> {
			SwipeMenuItem deleteItem = new SwipeMenuItem(getContext());
			deleteItem.setBackground(new ColorDrawable(Color.RED));
			deleteItem.setWidth(dp2px(60));
			deleteItem.setIcon(android.R.drawable.ic_menu_delete);
			menu.addMenuItem(deleteItem);
		});

		list.setOnItemClickListener((parent, v, position, id) -> {
			Intent st = new Intent(getActivity(), AircraftDetailViewActivity.class);
			Bundle b = new Bundle();
			// The row keeps the id as a String, so it is parsed back to an int. The position
			// indexes the adapter's current, possibly filtered, items.
			b.putInt("id_aircraft", Integer.parseInt(adapterAircraftList.getItem(position).getId_aircraft()));
			st.putExtras(b);
			startActivity(st);
		});
		// Nothing is deleted until the user confirms. Returning false closes the swipe menu while
		// the dialog shows.
		list.setOnMenuItemClickListener((position, menu, index) -> {
			// The id is read when the menu item is clicked, before any later data change can
			// rebuild the adapter.
			String id_aircraft = adapterAircraftList.getItem(position).getId_aircraft();
			new SweetAlertDialog(getContext(), SweetAlertDialog.CUSTOM_IMAGE_TYPE)
					.setTitleText("Attention")
					.setCustomImage(R.drawable.cabin_crew)
					.setContentText("Do you want to delete this aircraft?")
					.setCancelText("Cancel")
					.setCancelClickListener(null)
					.setConfirmText("Yes,delete it!")
					.setConfirmClickListener(sDialog -> {
						delAircraft(Integer.parseInt(id_aircraft));
						sDialog.dismissWithAnimation();
					})
					.show();
			// false : close the menu; true : not close the menu
			return false;
		});
	}

	/**
	 * Only the primary key is set, and the other fields stay null. Whether the row goes away
	 * depends on the repository and the logentry foreign keys.
	 */
	private void delAircraft(int id) {
		globalVar application = (globalVar) getContext().getApplicationContext();
		AircraftEntity aircraftDelete = new AircraftEntity();
		aircraftDelete.setId_aircraft(id);
		application.getRepository().deleteAircraft(aircraftDelete);
	}

	private void subscribeUi(AircraftListViewModel viewModel) {
		// A null emission is ignored. Each non-null one replaces every row, and the new adapter
		// starts with no filter applied.
		viewModel.getAllAircraft().observe(getViewLifecycleOwner(), aircrafts -> {
			if (aircrafts != null) {
				arrAircraftList.clear();
				for (AircraftEntity aircraft : aircrafts) {
					AircraftListStruct row = new AircraftListStruct();
					// The int key becomes text here, and the click handlers parse it back.
					row.setId_aircraft(String.valueOf(aircraft.getId_aircraft()));
					row.setTxt_Noreg(aircraft.getNoreg());
					row.setTxt_Type(aircraft.getType());
					row.setTxt_Category(aircraft.getCategory());
					arrAircraftList.add(row);
				}
				adapterAircraftList = new AircraftListAdapter(getActivity(), arrAircraftList);
				list.setAdapter(adapterAircraftList);
			}
		});
	}

	@Override
	public boolean onQueryTextSubmit(String s) {
		// Returning false leaves submit to the SearchView, since filtering already happens in
		// onQueryTextChange.
		return false;
	}

	@Override
	public boolean onQueryTextChange(String s) {
		// Text typed before the first data emission has no adapter to filter and is dropped.
		if (adapterAircraftList != null) {
			adapterAircraftList.getFilter().filter(s);
		}
		return false;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_aircraftlist, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the add item is handled here; any other item goes to the superclass.
		if (item.getItemId() == R.id.aircraft_add) {
			startActivity(new Intent(getContext(), AircraftAddActivity.class));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
