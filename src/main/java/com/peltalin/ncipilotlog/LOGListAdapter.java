/*
 * Supplies flight log rows to a list view and narrows them by a search string. The constructor
 * keeps the caller's list as the displayed list and a copy as the full set. getCount, getItem and
 * getView all read the displayed list. The nested filter searches the full set on a worker thread,
 * and its publish step on the UI thread swaps the displayed list and asks the view to redraw.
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

public class LOGListAdapter extends BaseAdapter implements Filterable{

    private LayoutInflater inflater = null;
    /**
     * Rows are drawn from this list. It starts as the caller's own list object and is replaced by
     * each published filter result.
     */
    private ArrayList<LOGListStruct> ArrLOGList;
    /**
     * Full set searched by the filter, copied from the caller's list at construction, so entries
     * added to the caller's list later are not searched.
     */
    private ArrayList<LOGListStruct> mStringFilterList;
    /**
     * Created once by getFilter and reused for every search.
     */
    private ValueFilter valueFilter;

    @Override
    public int getCount() {
        return ArrLOGList.size();
    }

    public LOGListStruct getItem(int position) {
        return ArrLOGList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an entry's id changes when filtering moves it.
        return position;
    }

    public LOGListAdapter(Activity activity, ArrayList<LOGListStruct> list){
        super();
        this.ArrLOGList = list;
        this.mStringFilterList=new ArrayList<>(list);
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Creates the filter up front; the returned value is not needed here.
        getFilter();
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Reuses a recycled row when the list passes one in and inflates logline only when
        // convertView is null; the inflated row is not attached to parent.
        View vi=convertView;
        if(convertView==null)
            vi = inflater.inflate(R.layout.logline, null);

        TextView txt_dayname = vi.findViewById(R.id.txt_dayname);
        TextView txt_daynumber = vi.findViewById(R.id.txt_daynumber);
        TextView txt_monthyear = vi.findViewById(R.id.txt_monthyear);
        TextView txt_depart = vi.findViewById(R.id.txtDeparture);
        TextView txt_duration = vi.findViewById(R.id.txtDuration);
        TextView txt_flight = vi.findViewById(R.id.txtFlightNumber);
        TextView txt_arrival = vi.findViewById(R.id.txtArrival);
        // The entry id is placed in the row's id_log view alongside the visible fields.
        TextView txt_id_log = vi.findViewById(R.id.id_log);

        // position indexes the displayed list, which after a search is the filtered list, not the
        // full set.
        LOGListStruct flight =  ArrLOGList.get(position);

        txt_dayname.setText(flight.getTxt_dayname());
        txt_daynumber.setText(flight.getTxt_daynumber());
        txt_monthyear.setText(flight.getTxt_monthyear());
        txt_depart.setText(flight.getTxtDeparture());
        txt_duration.setText(flight.getTxtDuration());
        txt_flight.setText(flight.getTxtFlightNumber());
        txt_arrival.setText(flight.getTxtArrival());
        txt_id_log.setText(flight.getId_log());

        return vi;
    }
    @Override
    public Filter getFilter() {
        if(valueFilter==null) {

            valueFilter=new ValueFilter();
        }

        return valueFilter;
    }

    private class ValueFilter extends Filter {

        //Invoked in a worker thread to filter the data according to the constraint.
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results=new FilterResults();
            // A null or empty constraint skips matching and yields the full set.
            if(constraint != null && constraint.length()>0){
                ArrayList<LOGListStruct> filterList=new ArrayList<LOGListStruct>();
                for(int i=0;i<mStringFilterList.size();i++){
                    // Case-insensitive substring match on arrival, departure, flight number and
                    // month/year only. For example, "jfk" becomes "JFK" and matches a departure of
                    // "JFK". Day name, day number, duration and id are not searched.
                    if((mStringFilterList.get(i).getTxtArrival().toUpperCase().contains(constraint.toString().toUpperCase()))||
                        (mStringFilterList.get(i).getTxtDeparture().toUpperCase().contains(constraint.toString().toUpperCase()))||
                        (mStringFilterList.get(i).getTxtFlightNumber().toUpperCase().contains(constraint.toString().toUpperCase()))||
                        (mStringFilterList.get(i).getTxt_monthyear().toUpperCase().contains(constraint.toString().toUpperCase()))){

                        // Each match is copied field by field into a new LOGListStruct, so the
                        // filtered list holds new objects, not the full set's ones.
                        LOGListStruct mf = new LOGListStruct();
                        mf.setTxt_dayname(mStringFilterList.get(i).getTxt_dayname());
                        mf.setTxt_daynumber(mStringFilterList.get(i).getTxt_daynumber());
                        mf.setTxt_monthyear(mStringFilterList.get(i).getTxt_monthyear());
                        mf.setTxtDeparture(mStringFilterList.get(i).getTxtDeparture());
                        mf.setTxtDuration(mStringFilterList.get(i).getTxtDuration());
                        mf.setTxtFlightNumber(mStringFilterList.get(i).getTxtFlightNumber());
                        mf.setTxtArrival(mStringFilterList.get(i).getTxtArrival());
                        mf.setId_log(mStringFilterList.get(i).getId_log());

                        filterList.add(mf);
                    }
                }
                results.count=filterList.size();
                results.values=filterList;
            }else{
                // Returns mStringFilterList itself, so after publishing, the displayed list and
                // the full set are the same object.
                results.count=mStringFilterList.size();
                results.values=mStringFilterList;
            }
            return results;
        }


        //Invoked in the UI thread to publish the filtering results in the user interface
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            // Replaces the displayed list; notifyDataSetChanged then makes the list view call
            // getCount and getView again against it.
            ArrLOGList = (ArrayList<LOGListStruct>) results.values;
            notifyDataSetChanged();
        }
    }
}
