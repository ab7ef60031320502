/*
 * Runs the app's main screen. On creation it requests storage write permission, shows the log
 * list, and wires the bottom navigation to swap fragments into one container. It also parses the
 * bundled airport XML into a list stored on the application object and starts loading a rewarded
 * ad. Opening the report or pilot screen increments hintCount. Once the count reaches two, those
 * screens show a prompt to watch an ad, and an earned reward resets the count. Ad state lives in
 * static fields shared by the load, show and callback methods. Activity results are passed on to
 * the pilot and report fragments.
 */
package com.peltalin.ncipilotlog;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.Menu;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.peltalin.ncipilotlog.db.AppDatabase;
import cn.pedant.SweetAlert.SweetAlertDialog;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class MainActivity extends AppCompatActivity implements SearchView.OnQueryTextListener,
                                                        setEnableBottomNav ,ActivityCompat.OnRequestPermissionsResultCallback{

    /**
     * Set in onCreate; setEnabledNavBar reads it, so that method needs onCreate to have run first.
     */
    public static BottomNavigationView BNV;
    /**
     * Request code that onRequestPermissionsResult matches to recognise this app's own write
     * permission request.
     */
    private static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE =99;
    /**
     * Replaced by parseXML's result in onCreate. If parsing throws first, it stays this empty list
     * and is still handed to the application object.
     */
    ArrayList<Airport> Airports = new ArrayList<Airport>();

    /**
     * Set true when the user earns a reward and false when they skip the prompt; the navigation
     * handler reads it to decide whether a gated screen opens.
     */
    public boolean showAdds;
    /**
     * Counts free opens of the report and pilot screens. It goes 0 to 1 to 2, then the prompt
     * appears on each further open until a reward sets it back to 0.
     */
    public int hintCount = 0;

    public static  AdRequest adRequest;
    /**
     * Null when no ad is loaded, and cleared after the ad is dismissed or fails to show, so one
     * loaded ad is shown at most once.
     */
    public static RewardedAd rewardedVideoAd;
    /**
     * With no connection, shows only an error dialog. Otherwise offers a choice: skip, which
     * clears showAdds, or watch, which goes to showRewardedVideo.
     */
    public void ShowRewarded(final Context context){
        if(!CheckNetworkConnection.isConnectionAvailable(this)){
                new SweetAlertDialog(this, SweetAlertDialog.CUSTOM_IMAGE_TYPE)
                        .setTitleText("Internet Connection Error!")
                        .setContentText("Internet Connection Error! Please connect to working Internet connection")
                        .setCustomImage(R.drawable.cabin_crew)
                        .setConfirmText("OK")
                        .show();
        } else {
            new SweetAlertDialog(this, SweetAlertDialog.CUSTOM_IMAGE_TYPE)
                    .setTitleText(getString(R.string.attention))
                    .setCustomImage(R.drawable.cabin_crew)
                    .setContentText(getString(R.string.need_4_coins))
                    .setCancelText(getString(R.string.skip))
                    .setCancelClickListener(sDialog -> {
                        sDialog.dismissWithAnimation();
                        showAdds = false;
                    })
                    .setConfirmText(getString(R.string.watching_ads))
                    .setConfirmClickListener(sDialog -> {
                        showRewardedVideo();
                        sDialog.dismissWithAnimation();
                    })
                    .show();
        }
    }

    /**
     * With no ad held, it starts a load and tries to show at once. The load reports back through
     * its callback, so unless rewardedVideoAd has already been set, the show step returns at its
     * null check.
     */
    public void showRewardedVideo() {
        if (rewardedVideoAd != null) {
            showRewardedVideoProses();
        } else {
            loadRewardedVideoAd();
            showRewardedVideoProses();
        }
    }
    private void showRewardedVideoProses() {
        // Nothing to show; the caller is not told.
        if (rewardedVideoAd == null) {
            return;
        }
        // The callback is attached before show so that dismissal or a show failure clears the
        // reference.
        rewardedVideoAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
            }
            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // Called when ad fails to show.

                rewardedVideoAd = null;
            }
            @Override
            public void onAdDismissedFullScreenContent() {
                // Called when ad is dismissed.
                // Don't forget to set the ad reference to null so you
                // don't show the ad a second time.
                rewardedVideoAd = null;
                // Starts the next load right after dismissal so a later prompt can find an ad
                // ready.
                loadRewardedVideoAd();
            }

        });
        rewardedVideoAd.show(this, new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                showAdds = true;

                // Resetting the count gives two more free opens before the prompt returns.
                hintCount = 0;
            }
        });
    }

    /**
     * Does nothing while an ad is held. Otherwise it builds a request and loads with the ad unit
     * id from resources; the callback stores the ad on success and null on failure.
     */
    public void loadRewardedVideoAd() {
        if (rewardedVideoAd == null) {

            adRequest = new AdRequest.Builder().build();
            RewardedAd.load(this, getString(R.string.NCIPilotlog_admob_Rewarded_Video_Ads),adRequest, new RewardedAdLoadCallback(){
                        @Override
                        public void onAdLoaded(@NonNull RewardedAd ad) {
// Ad successfully loaded.
                            rewardedVideoAd = ad;
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError adError) {
// Ad failed to load.
                            rewardedVideoAd = null;
                        }
                    }
                 );
        }
    }


    /**
     * Both query callbacks return false, leaving the SearchView's default handling and doing
     * nothing with the text here.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }

    /**
     * Passes each result to the fragments in fraPilot and fraReport when they are present, so they
     * receive results started from this activity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FragmentManager fm = getSupportFragmentManager();

        Fragment frg2Pilot = fm.findFragmentById(R.id.fraPilot);
        Fragment frg2Report = fm.findFragmentById(R.id.fraReport);
        if(frg2Pilot!=null)
            frg2Pilot.onActivityResult(requestCode, resultCode, data);
        if(frg2Report!=null)
            frg2Report.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Only request code 99 is handled. Even on a grant, it checks the permission again and asks
     * once more, directly or after a rationale dialog, if the check still reports it denied.
     */
    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE: {
                // An empty grantResults array, as when the request is cancelled, skips all
                // handling.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // cek if permission is granted or not.
                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {

                        if (!ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            // No explanation needed; request the permission
                            ActivityCompat.requestPermissions(MainActivity.this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
                        } else {
                            new SweetAlertDialog(MainActivity.this, SweetAlertDialog.CUSTOM_IMAGE_TYPE)
                                    .setTitleText("Attention")
                                    .setContentText("This apps need access to write pdf file")
                                    .setCustomImage(R.drawable.cabin_crew)
                                    .setConfirmText("OK")
                                    .setConfirmClickListener(sDialog -> {
                                        ActivityCompat.requestPermissions(MainActivity.this,
                                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
                                        sDialog.dismissWithAnimation();
                                    })
                                    .show();
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                new SweetAlertDialog(MainActivity.this, SweetAlertDialog.CUSTOM_IMAGE_TYPE)
                        .setTitleText("Attention")
                        .setContentText("This apps need access to write pdf file")
                        .setCustomImage(R.drawable.cabin_crew)
                        .setConfirmText("OK")
                        .setConfirmClickListener(sDialog -> {
                            ActivityCompat.requestPermissions(MainActivity.this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
                            sDialog.dismissWithAnimation();
                        })
                        .show();
            } else {
                // No explanation needed; request the permission
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
            }
        }

        setTitle(getResources().getString(R.string.log_title));
        // Shows the log list before the bottom navigation is set up.
        loadFragment(new LOGList());

        androidx.appcompat.widget.Toolbar myToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);

        BNV = findViewById(R.id.navigationView);
        // The listener is registered before the selection below, so that selection is handled by
        // botnav.
        BNV.setOnNavigationItemSelectedListener(botnav);

        BottomNavigationViewHelper.removeShiftMode(BNV);

        BNV.setSelectedItemId(R.id.nav_LOG);

        // Reads airport4logb.xml from assets. Any XmlPullParser or IO failure lands in the empty
        // catch and leaves Airports as it was.
        XmlPullParser parser = null;
        try {
            XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
            parser = parserFactory.newPullParser();
            AssetManager assetManager = getApplicationContext().getAssets();
            InputStream ims = assetManager.open("airport4logb.xml");
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            // A null encoding lets the parser take the encoding from the document.
            parser.setInput(ims, null);
            Airports = parseXML(parser);
            ims.close();
        } catch (XmlPullParserException | IOException xe) {

        }
        ((globalVar) this.getApplicationContext()).setAirports(Airports);


        // The empty callback means nothing waits for initialization; the ad load below starts
        // straight away.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        loadRewardedVideoAd();
    }

    @Override
    protected void onDestroy() {
        AppDatabase.destroyInstance();
        super.onDestroy();
    }
    /**
     * Error dialog showing the given message, with no confirm or cancel text set.
     */
    void complain(String message) {
        new SweetAlertDialog(this, SweetAlertDialog.CUSTOM_IMAGE_TYPE)
                .setTitleText("Error..")
                .setContentText(message)
                .setCustomImage(R.drawable.cabin_crew)
                .show();
    }


    /**
     * Maps each bottom navigation item to a new fragment instance and title. The returned value
     * tells the view whether to mark the item selected, so false leaves the previous item and
     * fragment in place.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener botnav = item -> {
        Fragment fragment = null;

        switch (item.getItemId()) {
            case R.id.nav_LOG:
                setTitle(getResources().getString(R.string.log_title));
                fragment = new LOGList();
                break;
            case R.id.nav_aircraft:
                setTitle(getResources().getString(R.string.aircraft_title));
                fragment = new AircraftList();
                break;
            case R.id.nav_flight:
                setTitle(getResources().getString(R.string.flight_title));
                fragment = new flightRecord();
                break;
            case R.id.nav_report:
                // On the third open of the report or pilot screen, hintCount is already 2, so the
                // prompt appears. showAdds is read right after the dialog is shown and before the
                // user answers, so it reflects an earlier reward or skip.
                if(hintCount==2){
                    ShowRewarded(this);
                    if (showAdds) {
                        setTitle(getResources().getString(R.string.report_title));
                        fragment = new Report();
                    } else {
                        // A null fragment makes loadFragment return false, so the tap is refused
                        // and the current screen stays.
                        fragment = null;
                    }
                }else{
                    setTitle(getResources().getString(R.string.report_title));
                    fragment = new Report();

                    // Only ungated opens count; for example, report, then pilot, moves hintCount
                    // from 0 to 2.
                    hintCount++;
                }
                break;
            case R.id.nav_pilot:
                if(hintCount==2){
                    ShowRewarded(this);
                    if (showAdds) {
                        setTitle(getResources().getString(R.string.pilot_title));
                        fragment = new Pilot();
                    } else {
                        fragment = null;
                    }
                }else{
                    setTitle(getResources().getString(R.string.pilot_title));
                    fragment = new Pilot();

                    hintCount++;
                }
                break;
        }

        // Items not listed in the switch leave fragment null and return false.
        return loadFragment(fragment);
    };

    /**
     * Replaces the container's fragment without adding to the back stack. Returns false for null
     * so botnav can refuse the selection.
     */
    private boolean loadFragment(Fragment fragment) {
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, fragment)
                    .commit();
            return true;
        }
        return false;
    }

    /**
     * Walks the XML events once. START_DOCUMENT creates the list, an airport start tag creates an
     * item with its id attribute, child tags fill its fields, and the airport end tag appends it.
     */
    private ArrayList<Airport> parseXML(XmlPullParser parser) throws XmlPullParserException, IOException {
        ArrayList<Airport> mAirport = null;
        int eventType = parser.getEventType();
        Airport currentItem = null;
        while (eventType != XmlPullParser.END_DOCUMENT) {
            String name = null;
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    mAirport = new ArrayList<Airport>();
                    break;
                case XmlPullParser.START_TAG:
                    name = parser.getName();
                    // Child tags are read only after the first airport tag has set currentItem.
                    if (name.equals("airport")) {
                        currentItem = new Airport();
                        currentItem.id = parser.getAttributeValue(null, "id");
                    } else if (currentItem != null) {
                        if (name.equals("name")) {
                            // nextText reads the element's text and leaves the parser on that
                            // element's end tag, which the next loop step moves past.
                            currentItem.name = parser.nextText();
                        } else if (name.equals("city")) {
                            currentItem.city = parser.nextText();
                        } else if (name.equals("country")) {
                            currentItem.country = parser.nextText();
                        } else if (name.equals("iata")) {
                            currentItem.iata = parser.nextText();
                        } else if (name.equals("icao")) {
                            currentItem.icao = parser.nextText();
                        } else if (name.equals("lat")) {
                            // lat and lon text is parsed as a double; non-numeric text throws
                            // NumberFormatException.
                            currentItem.lat = Double.parseDouble(parser.nextText());
                        } else if (name.equals("lon")) {
                            currentItem.lon = Double.parseDouble(parser.nextText());
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    name = parser.getName();
                    // Only the airport end tag adds an item; the end tags of child elements fall
                    // through with no action.
                    if (name.equalsIgnoreCase("airport") && currentItem != null) {
                        mAirport.add(currentItem);
                    }
            }
            eventType = parser.next();
        }
        return mAirport;
    }

    /**
     * Back always opens a confirmation dialog instead of leaving. Yes calls finishAndRemoveTask,
     * which ends the activity and removes its task from recents.
     */
    @Override
    public void onBackPressed() {

        SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.CUSTOM_IMAGE_TYPE)
                .setTitleText("Attention")
                .setCustomImage(R.drawable.cabin_crew)
                .setContentText("Do you want to close this Apps?")
                .setCancelText("No")
                .setCancelClickListener(null)
                .setConfirmText("Yes!")
                .setConfirmClickListener(sDialog -> {
                    finishAndRemoveTask();
                });
        pDialog.show();
    }

    /**
     * Enables or disables all five navigation items together.
     */
    @Override
    public void  setEnabledNavBar(boolean b){
        Menu menu = BNV.getMenu();
        menu.findItem(R.id.nav_flight).setEnabled(b);
        menu.findItem(R.id.nav_LOG).setEnabled(b);
        menu.findItem(R.id.nav_aircraft).setEnabled(b);
        menu.findItem(R.id.nav_pilot).setEnabled(b);
        menu.findItem(R.id.nav_report).setEnabled(b);
    }
}
