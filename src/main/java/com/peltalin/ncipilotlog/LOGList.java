/*
 * Fragment showing the flight log list with search, swipe-to-delete and navigation to the add and
 * edit screens. When its view is created it observes all log entries through LogListViewModel and
 * rebuilds the row list and a new adapter on every emission. Text typed in the search box goes to
 * the adapter's filter, and the bottom navigation is hidden while the box has focus. A confirmed
 * swipe delete goes through the repository, and the refreshed LiveData then redraws the list.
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
import android.widget.AdapterView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.peltalin.ncipilotlog.db.entity.LogEntryEntity;
import com.peltalin.ncipilotlog.viewmodel.LogListViewModel;
import cn.pedant.SweetAlert.SweetAlertDialog;
import com.peltalin.swipemenulistview.SwipeMenu;
import com.peltalin.swipemenulistview.SwipeMenuCreator;
import com.peltalin.swipemenulistview.SwipeMenuItem;
import com.peltalin.swipemenulistview.SwipeMenuListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class LOGList extends Fragment implements SearchView.OnQueryTextListener{
	private LOGListAdapter adapterLOGlist;
	/**
	 * Reused on every emission: cleared, refilled and given to a new adapter.
	 */
	private ArrayList<LOGListStruct> arrLogList = new ArrayList<LOGListStruct>();
	private SwipeMenuListView list  ;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		setHasOptionsMenu(true);
		return inflater.inflate(R.layout.loglist, null);


	}

	/**
	 * Converts dp to pixels for the current screen density: 60 dp at density 2.0 gives 120 px, and
	 * the cast drops any fraction.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		list = view.findViewById(R.id.logrecordlist);
		SearchView edtSearchBox = view.findViewById(R.id.caridilog);

		LogListViewModel viewModel =
				ViewModelProviders.of(this).get(LogListViewModel.class);
		// The adapter stays null until the first list arrives, which is why onQueryTextChange
		// checks for null.
		subscribeUi(viewModel);



		edtSearchBox.setOnQueryTextListener(this);

		// hide the bottom navigation while searching
		edtSearchBox.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus){
					// The bottom navigation is shown again once the search box loses focus.
					MainActivity.BNV.setVisibility(View.VISIBLE);
				}else {
					MainActivity.BNV.setVisibility(View.GONE);
				}


			}
		});


		// Each swipe menu holds one red delete item, 60 dp wide.
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getContext());
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.RED));
				// set item width
				deleteItem.setWidth(dp2px(60));
				// set a icon
				deleteItem.setIcon(android.R.drawable.ic_menu_delete);
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};
		list.setMenuCreator(creator);




		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent st = new Intent(getActivity(), FlightLogEditActivity.class);
				Bundle b = new Bundle();
				// Reads through the adapter, so the position refers to the filtered rows; the id
				// parses back to an int because it was built with String.valueOf.
				b.putInt("id_log", Integer.parseInt(adapterLOGlist.getItem(position).getId_log())); //Your id
				st.putExtras(b); //Put your id to your next Intent
				startActivity(st);
			}
		});
		list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				// The id is captured when the swipe item is tapped, so the confirm callback
				// deletes that record even if the list changes while the dialog is open.
				String id_log = adapterLOGlist.getItem(position).getId_log();
				SweetAlertDialog sDialog = new SweetAlertDialog(getContext(), SweetAlertDialog.CUSTOM_IMAGE_TYPE);
				sDialog.setTitleText("Attention")
						.setCustomImage(R.drawable.cabin_crew)
						.setContentText("Do you want to delete this record?")
						.setCancelText("Cancel")
						.setCancelClickListener(null)
						.setConfirmText("Yes,delete it!")
						.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener()
						{
							@Override
							public void onClick(SweetAlertDialog sDialog) {
								// The delete runs in the background, so the dialog switches to its
								// success state before the row is actually removed.
								delLog(Integer.parseInt(id_log));
								sDialog
										.setTitleText("Deleted!")
										.setContentText("This log record has been deleted!")
										.setConfirmText("OK")
										.showCancelButton(false)
										.setConfirmClickListener(null)
										.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
							}
						})
						.show();

				// false : close the menu; true : not close the menu
				return false;
			}
		});

	}
	private void delLog(int id){
		globalVar application = (globalVar) getContext().getApplicationContext();
		DataRepository repository = application.getRepository();
		// A new entity carrying only the id is passed to the repository's delete.
		LogEntryEntity LOGDelete = new LogEntryEntity();
		LOGDelete.setId_log(id);
		repository.deleteLOG(LOGDelete);
	}

	private void subscribeUi(LogListViewModel viewModel) {

		// Tied to the view's lifecycle, so updates stop once the view is destroyed.
		viewModel.getAllLogEntry().observe(getViewLifecycleOwner(), postsList -> {
			if (postsList != null) {

					arrLogList.clear();

					for (LogEntryEntity logEntry : postsList) {

						LOGListStruct logLine = new LOGListStruct();
						logLine.setId_log(String.valueOf(logEntry.getId_log()));
						logLine.setTxtFlightNumber(logEntry.getFlight_number());
						logLine.setTxtDeparture(logEntry.getId_from());
						logLine.setTxtArrival(logEntry.getId_to());

						// The @ separators split into four parts: weekday, day, month and year; a
						// Monday the 5th of March gives Mon, 5, Mar and the year. Names follow the
						// default locale.
						SimpleDateFormat sdfmt= new SimpleDateFormat("EEE@d@MMM@yyyy");
						String[] arrDate = sdfmt.format(logEntry.getDate_out()).split("@");

						SimpleDateFormat sdfs = new SimpleDateFormat("HH:mm");
						String wktin = sdfs.format(logEntry.getDate_in());
						String wkt = sdfs.format(logEntry.getDate_out());


						logLine.setTxt_monthyear(arrDate[2]+" "+arrDate[3]);
						logLine.setTxt_daynumber(arrDate[1]);
						logLine.setTxt_dayname(arrDate[0]);
						// Shows out time, in time, then utils.durasilain of the in time minus the
						// out time in milliseconds.
						logLine.setTxtDuration(wkt+" "+wktin+" "+utils.durasilain(logEntry.getDate_in().getTime() - logEntry.getDate_out().getTime()));
						arrLogList.add(logLine);

					}


					// A new adapter is created and attached on every emission.
					adapterLOGlist = new LOGListAdapter(getActivity(), arrLogList);
					list.setAdapter(adapterLOGlist);

			}
		});
	}

	@Override
	public boolean onQueryTextSubmit(String s) {
		// Returning false lets the search view handle submit itself; filtering happens as the text
		// changes.
		return false;
	}

	@Override
	public boolean onQueryTextChange(String s) {
		// Skipped until the first list arrives and the adapter exists.
		if (adapterLOGlist != null) {
			adapterLOGlist.getFilter().filter(s);
		}
		return false;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_log, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();
		// The add item opens the new log screen and returning true marks the click as handled.
		if (id == R.id.log_add) {
			Intent intent = new Intent(getContext(), FlightLogAddActivity.class);
			startActivity(intent);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

}
