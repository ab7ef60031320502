/*
 * Shows a list of aircraft rows in a list view and narrows it by a text filter. The constructor
 * keeps the caller's list as the displayed list and a copy as the unfiltered source. Each filter
 * pass searches that copy and builds fresh row objects for the matches. The results then replace
 * the displayed list and the view is notified. getCount, getItem and getView all read the
 * displayed list, so positions always refer to the rows currently shown.
 */
package com.peltalin.ncipilotlog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;

public class AircraftListAdapter extends BaseAdapter implements Filterable {
    /**
     * Created on first use by getFilter; the constructor calls getFilter so it exists from the
     * start.
     */
    private ValueFilter valueFilter;

    /**
     * Copy of the constructor's list, and the source for every filter pass; adding or removing
     * rows in the caller's list afterwards does not change what filtering searches.
     */
    private  ArrayList<AircraftListStruct> mStringFilterList;
    /**
     * Displayed rows: the caller's own list at first, then whatever list the last filter pass
     * published.
     */
    private ArrayList<AircraftListStruct> ArrAircraftList;
    private LayoutInflater inflater = null;

    public AircraftListAdapter(Activity a, ArrayList<AircraftListStruct> ArrList) {
        ArrAircraftList = ArrList;
        mStringFilterList = new ArrayList<>(ArrList);
        inflater = (LayoutInflater) a.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        getFilter();
    }

    @Override
    public int getCount() {
        return ArrAircraftList.size();
    }

    @Override
    public AircraftListStruct getItem(int position) {
        return ArrAircraftList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so the same aircraft gets a different id once the list is
        // filtered.
        return position;
    }


    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View vi = view;
        // A recycled row view is reused, and a new one is inflated only when none is passed in.
        if (vi == null)
            vi = inflater.inflate(R.layout.aircraftline, null);

        TextView txtNoreg = vi.findViewById(R.id.txtNoreg);
        TextView txtCategory = vi.findViewById(R.id.txtCategory);
        TextView txtType = vi.findViewById(R.id.txtType);
        TextView id_aircraft = vi.findViewById(R.id.id_aircraft);

        // The position indexes the displayed list, which may be a filtered subset.
        AircraftListStruct aircraftLine = ArrAircraftList.get(position);

        // Setting all values in listView
        txtNoreg.setText(aircraftLine.getTxt_Noreg());
        txtCategory.setText(aircraftLine.getTxt_Category());
        txtType.setText(aircraftLine.getTxt_Type());
        id_aircraft.setText(aircraftLine.getId_aircraft());
        return vi;
    }

    @Override
    public Filter getFilter() {
        if (valueFilter == null) {
            valueFilter = new ValueFilter();
        }
        return valueFilter;
    }

    private class ValueFilter extends Filter {
        //Invoked in a worker thread to filter the data according to the constraint.
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();

            // A null or empty constraint takes the else branch and restores the full copy.
            if (constraint != null && constraint.length() > 0) {
                ArrayList<AircraftListStruct> filterList = new ArrayList<AircraftListStruct>();
                for(int i = 0; i < mStringFilterList.size(); i++)
                {
                    // Matching is case-insensitive, and the else-if chain adds a row at most once
                    // even when several fields match; "c1" becomes "C1" and matches a registration
                    // such as "PK-C1A" before category or type are checked.
                    if ( (mStringFilterList.get(i).getTxt_Noreg().toUpperCase() )
                            .contains(constraint.toString().toUpperCase()))
                    {
                        // Matches are copied field by field into new objects rather than adding
                        // the source object.
                        AircraftListStruct Filterdata = new AircraftListStruct();
                        Filterdata.setTxt_Noreg((mStringFilterList.get(i).getTxt_Noreg()));
                        Filterdata.setTxt_Category((mStringFilterList.get(i).getTxt_Category()));
                        Filterdata.setTxt_Type(mStringFilterList.get(i).getTxt_Type());
                        Filterdata.setId_aircraft(mStringFilterList.get(i).getId_aircraft());

                        filterList.add(Filterdata);
                    }
                    else if( (mStringFilterList.get(i).getTxt_Category().toUpperCase() )
                            .contains(constraint.toString().toUpperCase())){

                        // Category match, reached only when the registration did not match.
                        AircraftListStruct Filterdata = new AircraftListStruct();
                        Filterdata.setTxt_Noreg((mStringFilterList.get(i).getTxt_Noreg()));
                        Filterdata.setTxt_Category((mStringFilterList.get(i).getTxt_Category()));
                        Filterdata.setTxt_Type(mStringFilterList.get(i).getTxt_Type());
                        Filterdata.setId_aircraft(mStringFilterList.get(i).getId_aircraft());

                        filterList.add(Filterdata);
                    }
                    else if((mStringFilterList.get(i).getTxt_Type().toUpperCase() )
                            .contains(constraint.toString().toUpperCase())){

                        // Type match, reached only when neither registration nor category matched.
                        AircraftListStruct Filterdata = new AircraftListStruct();
                        Filterdata.setTxt_Noreg((mStringFilterList.get(i).getTxt_Noreg()));
                        Filterdata.setTxt_Category((mStringFilterList.get(i).getTxt_Category()));
                        Filterdata.setTxt_Type(mStringFilterList.get(i).getTxt_Type());
                        Filterdata.setId_aircraft(mStringFilterList.get(i).getId_aircraft());

                        filterList.add(Filterdata);
                    }
                }
                results.count = filterList.size();
                results.values = filterList;
            } else {
                results.count = mStringFilterList.size();
                // The copy list itself is published here, so after clearing the search the
                // displayed list is that same object.
                results.values = mStringFilterList;
            }
            return results;
        }

        //Invoked in the UI thread to publish the filtering results in the user interface.
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The cast holds because performFiltering always stores an ArrayList of rows in
            // values.
            ArrAircraftList = (ArrayList<AircraftListStruct>) results.values;
            notifyDataSetChanged();
        }
    }
}
