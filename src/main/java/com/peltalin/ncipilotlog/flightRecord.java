/*
 * Android fragment that times a flight's block period and names its departure and arrival airports
 * from the device location. Location readings arrive through onLocationChanged once onResume
 * subscribes, refreshing the stored latitude, longitude, speed and altitude and the live speed,
 * altitude and distance readouts. Block Start picks the airport nearest the last reading as
 * departure, starts the chronometer and makes that airport the point distance is measured from.
 * Block End picks the nearest airport as arrival and stops the clock. The refresh and review menu
 * items stay disabled until Block End; review hands the stored airports, coordinates and times to
 * FlightLogReviewActivity.
 */
package com.peltalin.ncipilotlog;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import cn.pedant.SweetAlert.SweetAlertDialog;

import ca.rmen.sunrisesunset.SunriseSunset;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;
import java.util.TimeZone;

/**
 * Implements LocationListener itself, so the same instance is passed to requestLocationUpdates and
 * later to removeUpdates.
 */
public class flightRecord extends Fragment implements LocationListener {
    // Local variables
    private ArrayList<Airport> Airports = new ArrayList<>();
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult; results
     * for any other code are ignored there.
     */
    private static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    private LocationManager locManager;
    /**
     * Latest location reading, or null until one is known; the permission branches also check it
     * to decide whether to ask again.
     */
    private Location mobileLocation = null;
    /**
     * Values of the latest reading (degrees, metres per second, metres), or zeros when there is
     * none; both nearest-airport searches read latitude and longitude.
     */
    private double latitude;
    private double longitude;
    private double altitude;
    private double speed;
    private Date time;
    /**
     * Point the distance readout measures from: the current position when the view is built, then
     * the departure airport after Block Start.
     */
    private double latPilih;
    private double lonPilih;
    private long timeWhenStopped=0;
    private Button btnBlockStart;
    private Button btnBlockEnd;
    private TextView txtDistance;
    private Chronometer txtCounter;
    private TextView txtAltitude;
    private TextView txtSunriseDep;
    private TextView txtSunsetDep;
    private TextView txtSunriseArr;
    private TextView txtSunsetArr;
    private TextView txtArrival;
    private TextView txtDeparture;
    private TextView txtSpeed;
    /**
     * Menu kept from onCreateOptionsMenu; menuRefreshReviewOnOff dereferences it, so that method
     * must not run before the menu exists.
     */
    private Menu mnuRefreshReview;
    /**
     * Desired enabled state of refresh and review, reapplied each time the menu is prepared; false
     * until Block End.
     */
    private boolean refreshReviewOn;
    /**
     * Update interval in milliseconds and minimum movement in metres for requestLocationUpdates; 0
     * metres means readings come regardless of movement.
     */
    private int minTimeGPS=400;
    private int minDistanceGPS=0;
    /**
     * Departure airport coordinates, set by Block Start and sent to the review screen; they stay 0
     * until a departure is chosen.
     */
    private double takeoffLat;
    private double takeoffLon;
    /**
     * Arrival airport coordinates, set by Block End and sent to the review screen.
     */
    private double landingLat;
    private double landingLon;
    /**
     * Block-out and block-in times, set by Block Start and Block End through utils.localToGMT.
     */
    private Date OutTime;
    private Date InTime;

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        // Only the location request is handled; the grant is checked both from the result array
        // and again from the live permission state.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_LOCATION:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted, yay! Do the
                    // location-related task you need to do.
                    if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        // GPSAktif and gpsCoord record whether the GPS and network providers are
                        // switched on; nothing happens when both are off.
                        boolean GPSAktif = locManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                        boolean gpsCoord = locManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                        if (GPSAktif || gpsCoord) {
                            if (GPSAktif) {
                                // With GPS on and no reading yet, the permission flow runs again,
                                // with a rationale dialog when the platform says one should be
                                // shown; network updates are subscribed only when GPS is on and a
                                // reading already exists.
                                if (mobileLocation == null) {
                                    if (ActivityCompat.shouldShowRequestPermissionRationale(Objects.requireNonNull(getActivity()), Manifest.permission.ACCESS_FINE_LOCATION)) {
                                        SweetAlertDialog Permission = new SweetAlertDialog(getContext(), SweetAlertDialog.CUSTOM_IMAGE_TYPE);
                                        Permission
                                                .setTitleText("Attention")
                                                .setContentText("This apps need access to GPS")
                                                .setCustomImage(R.drawable.cabin_crew)
                                                .setConfirmText("OK")
                                                .setConfirmClickListener(sweetAlertDialog -> {
                                                    // Confirming the dialog issues the same request,
                                                    // whose answer comes back through this method.
                                                    ActivityCompat.requestPermissions(getActivity(),
                                                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                                            MY_PERMISSIONS_REQUEST_LOCATION);
                                                    sweetAlertDialog.dismissWithAnimation();
                                                })
                                                .show();
                                    } else {
                                        // GPS Coordinate
                                        ActivityCompat.requestPermissions(getActivity(),
                                                new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                                MY_PERMISSIONS_REQUEST_LOCATION);
                                    }
                                } else if (gpsCoord) {
                                    locManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, minTimeGPS, minDistanceGPS, this);
                                    if (locManager != null) {
                                        // Seeds mobileLocation with the network provider's cached
                                        // reading, which may be null.
                                        mobileLocation = locManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                                    }
                                }
                            }
                        }
                    }

                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without this flag onCreateOptionsMenu is never called for this fragment, so
        // mnuRefreshReview would stay null.
        setHasOptionsMenu(true);
        //get Location Manager
        locManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.flightrecord, null);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Subscribing without the fine-location permission would throw a SecurityException, so
        // updates start only once it is granted; each resume re-subscribes to GPS readings.
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION)== PackageManager.PERMISSION_GRANTED){
            //Get Lat & Lon From coordinate
            locManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,minTimeGPS,minDistanceGPS,this);
            if (locManager!=null) {
                // The cached GPS reading, possibly null, stands in until the first new reading
                // arrives.
                mobileLocation = locManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION)== PackageManager.PERMISSION_GRANTED){
            //Get Lat & Lon From coordinate
            locManager.removeUpdates(this);
            if (locManager!=null) {
                mobileLocation = locManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        locManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
        boolean GPSAktif = locManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean gpsCoord = locManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // The permission flow runs only when fine location is not yet granted and at least one
        // provider is on; when it is already granted, setup goes straight to the views.
        if (ContextCompat.checkSelfPermission(Objects.requireNonNull(getActivity()), Manifest.permission.ACCESS_FINE_LOCATION)!=PackageManager.PERMISSION_GRANTED) {
            if (GPSAktif || gpsCoord) {
                if (GPSAktif) {
                    if (mobileLocation == null) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
                            SweetAlertDialog Permission = new SweetAlertDialog(getContext(), SweetAlertDialog.CUSTOM_IMAGE_TYPE);
                            Permission
                                    .setTitleText("Attention")
                                    .setContentText("This apps need access to GPS")
                                    .setCustomImage(R.drawable.cabin_crew)
                                    .setConfirmText("OK")
                                    .setConfirmClickListener(sweetAlertDialog -> {
                                        ActivityCompat.requestPermissions(getActivity(),
                                                new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                                MY_PERMISSIONS_REQUEST_LOCATION);
                                        sweetAlertDialog.dismissWithAnimation();
                                    })
                                    .show();
                        } else {
                            // GPS Coordinate
                            ActivityCompat.requestPermissions(getActivity(),
                                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                    MY_PERMISSIONS_REQUEST_LOCATION);
                        }
                    } else if (gpsCoord) {
                        locManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,minTimeGPS,minDistanceGPS,this);
                        if (locManager!=null) {
                            mobileLocation = locManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                        }
                    }
                }
            }
        }
        //view Component
        OutTime = InTime = Calendar.getInstance().getTime();
        txtDeparture = view.findViewById(R.id.txtDeparture);
        txtSunriseDep = view.findViewById(R.id.txtDepSunRise);
        txtSunsetDep = view.findViewById(R.id.txtDepSunSet);
        txtSpeed = view.findViewById(R.id.txtKnot);
        txtAltitude = view.findViewById(R.id.txtAltitude);
        txtDistance = view.findViewById(R.id.txtNautical);
        txtArrival = view.findViewById(R.id.txtArrival);
        txtSunriseArr = view.findViewById(R.id.txtArrSunRise);
        txtSunsetArr = view.findViewById(R.id.txtArrSunSet);
        txtCounter = view.findViewById(R.id.txtTime);


        // Replaces the chronometer's own text with zero-padded hours, minutes and seconds since
        // its base; e.g. 3,725,000 ms elapsed gives 1 h, 2 min, 5 s and shows 01:02:05.
        txtCounter.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            public void onChronometerTick(Chronometer chronometer) {
                long elapsedMillis = SystemClock.elapsedRealtime() - chronometer.getBase();
                final int hour   = (int) (elapsedMillis / 3600000);
                final int minute = (int) (elapsedMillis - 3600000 * hour) / 60000;
                final int second = (int) (elapsedMillis - 3600000 * hour - 60000 * minute) / 1000 ;
                // Padding only applies below 10, so hours past 99 print with more digits.
                chronometer.setText( (hour < 10 ? "0" + hour             : hour)   + ":"
                        + (minute < 10 ? "0" + minute : minute) + ":"
                        + (second < 10 ? "0" + second : second));
            }
        });

        // Shown until Block Start sets the base and the ticks begin.
        txtCounter.setText("00:00:00");

        //Airport List
        Airports = ((globalVar) getActivity().getApplicationContext()).getAirports();

        //Ini adalah Lat & Lon = 0 lalu akan di ganti dengan kondisi saat di cari
        if (mobileLocation!=null) {
            latitude = mobileLocation.getLatitude();
            longitude = mobileLocation.getLongitude();
            speed = mobileLocation.getSpeed();
            time = localToGMTGPS(mobileLocation.getTime());
            altitude = mobileLocation.getAltitude();

            // The distance readout starts out measured from the current position.
            latPilih = latitude;
            lonPilih = longitude;
        } else {
            // No reading yet: all readouts start at zero and the reference point is 0,0 until
            // Block Start replaces it.
            latitude = 0;
            longitude = 0;
            speed = 0;
            time = utils.localToGMT(new Date());
            altitude = 0;
            latPilih = 0;
            lonPilih = 0;

        }

        // Sunrise and sunset are formatted in GMT to match the UTC suffix on the labels.
        final SimpleDateFormat TimeOnly = new SimpleDateFormat("HH:mm");
        TimeOnly.setTimeZone(TimeZone.getTimeZone("GMT"));
        // Find Buttons
        btnBlockStart = view.findViewById(R.id.btnBlockStart);
        btnBlockEnd = view.findViewById(R.id.btnBlockEnd);
        // Block End stays disabled until Block Start, so an arrival cannot be recorded before a
        // departure.
        btnBlockEnd.setEnabled(false);
        btnBlockEnd.setTextColor(getResources().getColor(R.color.black_20));

        // Block Start calls menuRefreshReviewOnOff first, which relies on the options menu having
        // been created.
        btnBlockStart.setOnClickListener(v -> {
            menuRefreshReviewOnOff(false);
            String PilihanHomeBase = "departure airport";
            // jarak is -1 until the first airport is measured, so the first airport is always
            // taken and later ones replace it only when strictly closer; ties keep the earlier
            // airport.
            long jarak = -1;

            // Departure Position
            for (Airport ar : Airports) {
                float[] distance = new float[1];
                // Distance in metres from the latest reading, truncated to whole metres below.
                Location.distanceBetween(latitude, longitude, ar.lat, ar.lon, distance);
                long d = (long) distance[0];
                if ((jarak == -1) || (d < jarak)) {
                    // The winning departure also becomes latPilih/lonPilih, so every later reading
                    // measures distance from the departure airport.
                    latPilih = ar.lat;
                    lonPilih = ar.lon;
                    takeoffLat = latPilih;
                    takeoffLon = lonPilih;
                    jarak = d;
                    PilihanHomeBase = ar.icao + " / " + ar.iata + " - " + ar.name;
                }
            }
            // Index 0 fills the sunrise label and index 1 the sunset label, for today; with an
            // empty airport list the label keeps its placeholder and takeoffLat/takeoffLon keep
            // their previous values, 0,0 on a first run.
            Calendar[] SunRiseSet = SunriseSunset.getSunriseSunset(Calendar.getInstance(), takeoffLat, takeoffLon);
            txtDeparture.setText(PilihanHomeBase);
            txtSunriseDep.setText("SR "+TimeOnly.format(SunRiseSet[0].getTime())+" UTC");
            txtSunsetDep.setText("SS "+TimeOnly.format(SunRiseSet[1].getTime())+" UTC");
            // Metres to nautical miles; e.g. 18,520 m × 0.000539957 ≈ 10.0 shows as 10 nm.
            txtDistance.setText(String.format("%.0f", (jarak * 0.000539957)) + " nm");

            // Base set to now so the tick listener counts from zero; the hosting activity must
            // implement setEnableBottomNav, or the cast below fails with a ClassCastException.
            txtCounter.setBase(SystemClock.elapsedRealtime());
            txtCounter.start();
            ((setEnableBottomNav) getActivity()).setEnabledNavBar(false);
            btnBlockStart.setEnabled(false);
            btnBlockEnd.setEnabled(true);
            btnBlockStart.setTextColor(getResources().getColor(R.color.black_20));
            btnBlockEnd.setTextColor(getResources().getColor(R.color.white));
            txtCounter.setTextColor(getResources().getColor(R.color.red1));
            // Block-out time, taken after the buttons have switched.
            OutTime = utils.localToGMT(new Date());
        });

        // Speed in m/s to knots and altitude in metres to feet for the first readouts; e.g. 10 m/s
        // shows 19 knot and 1,000 m shows 3281 ft.
        double knot = speed * 1.9438444924406;
        double ft = altitude * 3.280839895013123;
        txtSpeed.setText(String.format("%.0f", knot) + " knot");
        txtAltitude.setText(String.format("%.0f", ft) + " ft");


        // Block End mirrors Block Start but leaves latPilih/lonPilih alone, so the distance
        // readout keeps measuring from the departure airport; with an empty list the arrival label
        // keeps its placeholder.
        btnBlockEnd.setOnClickListener(v -> {
            menuRefreshReviewOnOff(true);
            String PilihanHomeBase = "arrival airport";
            long jarak = -1;

            // Arrival Position
            for (Airport ar : Airports) {
                float[] distance = new float[1];
                Location.distanceBetween(latitude, longitude, ar.lat, ar.lon, distance);
                long d = (long) distance[0];
                if ((jarak == -1) || (d < jarak)) {
                    landingLat = ar.lat;
                    landingLon = ar.lon;
                    jarak = d;
                    PilihanHomeBase = ar.icao + " / " + ar.iata + " - " + ar.name;
                }
            }
            txtArrival.setText(PilihanHomeBase);
            Calendar[] SunRiseSet = SunriseSunset.getSunriseSunset(Calendar.getInstance(), landingLat, landingLon);
            txtSunriseArr.setText("SR "+TimeOnly.format(SunRiseSet[0].getTime())+" UTC");
            txtSunsetArr.setText("SS "+TimeOnly.format(SunRiseSet[1].getTime())+" UTC");

            // Holds the negative of the elapsed block time, read before the chronometer stops.
            timeWhenStopped = txtCounter.getBase() - SystemClock.elapsedRealtime();
            txtCounter.stop();
            ((setEnableBottomNav) getActivity()).setEnabledNavBar(true);
            // Block Start is not re-enabled here; only the refresh menu item restores it.
            btnBlockEnd.setEnabled(false);
            btnBlockEnd.setTextColor(getResources().getColor(R.color.black_20));
            txtCounter.setTextColor(getResources().getColor(R.color.black));
            // Block-in time, shifted the same way as OutTime.
            InTime = utils.localToGMT(new Date());
        });
    }

    /**
     * Enables or dims refresh and review together and remembers the state in refreshReviewOn;
     * alpha 255 is fully opaque and 130 roughly half, so disabled icons look greyed.
     */
    private void menuRefreshReviewOnOff(boolean OnOff){
        refreshReviewOn = OnOff;
        mnuRefreshReview.findItem(R.id.flight_refresh).setEnabled(OnOff);
        mnuRefreshReview.findItem(R.id.flight_review).setEnabled(OnOff);
        if (OnOff) {
            mnuRefreshReview.findItem(R.id.flight_refresh).getIcon().setAlpha(255);
            mnuRefreshReview.findItem(R.id.flight_review).getIcon().setAlpha(255);
        } else {
            mnuRefreshReview.findItem(R.id.flight_refresh).getIcon().setAlpha(130);
            mnuRefreshReview.findItem(R.id.flight_review).getIcon().setAlpha(130);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Provider and status callbacks are left empty; only onLocationChanged reacts to the location
     * manager.
     */
    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onLocationChanged(Location location) {
        // Each reading refreshes the stored values and all three readouts; a null location resets
        // them to zero and the time to now.
        mobileLocation=location;
        if (mobileLocation!=null) {
            latitude = mobileLocation.getLatitude();
            longitude = mobileLocation.getLongitude();
            speed = mobileLocation.getSpeed();
            time = localToGMTGPS(mobileLocation.getTime());
            altitude = mobileLocation.getAltitude();
        } else {
            latitude = 0;
            longitude = 0;
            speed = 0;
            time = utils.localToGMT(new Date());;
            altitude = 0;
        }
        // Same unit conversions as the first readouts in onViewCreated.
        double knot = speed * 1.9438444924406;
        double ft = altitude * 3.280839895013123;
        txtSpeed.setText(String.format("%.0f", knot) + " knot");
        txtAltitude.setText(String.format("%.0f", ft) + " ft");

        float[] distance = new float[1];
        // Measured to latPilih/lonPilih: the starting position before Block Start, the departure
        // airport afterwards.
        Location.distanceBetween(latitude, longitude, latPilih, lonPilih, distance);
        long d = (long) distance[0];
        txtDistance.setText(String.format("%.0f",(d * 0.000539957)) + " nm");
    }

    /**
     * Formats the reading's time as UTC clock text and parses it back with Date(String) in the
     * device's default zone; e.g. at UTC+7 a reading at 19:00 local (12:00 UTC) yields a Date that
     * reads 12:00 in local time.
     */
    public static Date localToGMTGPS(long gpsTime) {
        Date dateFormatGMT = new Date(gpsTime);
        SimpleDateFormat sdfUtc = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        sdfUtc.setTimeZone(TimeZone.getTimeZone("UTC"));
        String utcDate = sdfUtc.format(dateFormatGMT);
        return (new Date(utcDate));
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.menu_flightrecord, menu);
        // Kept so menuRefreshReviewOnOff can toggle the items later.
        mnuRefreshReview = menu;
        super.onCreateOptionsMenu(menu,inflater);
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        // Reapplies the stored state each time the menu is prepared, so the items start disabled
        // and follow the last call to menuRefreshReviewOnOff.
        menuRefreshReviewOnOff(refreshReviewOn);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        // Refresh resets the labels to placeholders and re-arms Block Start; the distance, speed
        // and altitude readouts and the stored coordinates and times are left as they were.
        if (id == R.id.flight_refresh) {
            txtDeparture.setText("departure airport");
            txtSunriseDep.setText("SR 00:00 UTC");
            txtSunsetDep.setText("SS 00:00 UTC");
            txtCounter.setText("00:00:00");
            txtArrival.setText("arrival airport");
            txtSunriseArr.setText("SR 00:00 UTC");
            txtSunsetArr.setText("SS 00:00 UTC");

            btnBlockStart.setEnabled(true);
            btnBlockEnd.setEnabled(false);
            btnBlockStart.setTextColor(getResources().getColor(R.color.white));
            menuRefreshReviewOnOff(false);
            return true;
        } else if (id == R.id.flight_review) {
            // Review passes the two airport labels, both block times as serializable Dates and
            // both coordinate pairs as extras.
            Intent intent = new Intent(getContext(), FlightLogReviewActivity.class);
            intent.putExtra("txtDeparture", txtDeparture.getText().toString());
            intent.putExtra("OutTime", OutTime);
            intent.putExtra("txtArrival", txtArrival.getText().toString());
            intent.putExtra("InTime", InTime);
            intent.putExtra("takeoffLat", takeoffLat);
            intent.putExtra("takeoffLon", takeoffLon);
            intent.putExtra("landingLat", landingLat);
            intent.putExtra("landingLon", landingLon);

            startActivity(intent);
            return true;
        }

        // Other items fall through to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
