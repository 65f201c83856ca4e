/*
 * Lets the user pick which data options and sensors to turn on, then sends the chosen sensor list
 * to the next screen. onCreateView gives each row and switch this fragment as its click,
 * long-click and checked-change listener, and passes the fragment to the host MainActivity.
 * Tapping a row flips its switch, and a long press shows an info dialog built from a string array.
 * Tapping the floating button runs revealView, which animates the toolbar overlay and calls
 * launchSatellite; that method turns the checked switches into a list and replaces the container
 * with PostLaunch. isLoading is true from onCreateView until onResume, and onCheckedChanged does
 * nothing while it is set.
 */
package com.lanrelin.satellite;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;

import java.util.ArrayList;

/*
This is the primary screen, responsible for the activation/deactivation of the available modules.
 */

public class PreLaunch extends Fragment implements View.OnLongClickListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    static final String TAG = "PRE_LAUNCH";

    /**
     * Kept as a field, but it is only set up and attached in onCreateView, where it makes the
     * module list scroll sideways.
     */
    LinearLayoutManager LLM;
    /**
     * Comes from the activity's layout, not this fragment's view, so its visibility outlasts this
     * fragment; dialogs and the launch path hide it, and the code that ends each of those paths
     * shows it again.
     */
    FloatingActionButton mFAB;
    /**
     * Toolbar overlay from the activity layout; revealView grows it as a circle and dismissView
     * shrinks it away again.
     */
    View myView;
    /**
     * Boxed Boolean that is read by unboxing in onCheckedChanged, so it must be set before any
     * switch listener can fire; onCreateView sets it before it wires any switch.
     */
    Boolean isLoading;
    /**
     * Host activity cast in onCreateView; used later for setInstance and for the GPS permission
     * check.
     */
    MainActivity mainActivity;

    /**
     * Each switch below that is read or set in this file is looked up in onCreateView; onClick,
     * moduleToggle and launchSatellite find the right one by matching content description strings.
     */
    Switch mStoreSwitch;
    Switch mSyncSwitch;
    Switch mBattSwitch;
    Switch mGpsSwitch;
    Switch mBCamSwitch;
    Switch mFCamSwitch;
    Switch mMicSwitch;
    Switch mThermoSwitch;
    Switch mBaroSwitch;
    Switch mHumidSwitch;
    Switch mLightSwitch;
    Switch mProxiSwitch;
    Switch mPedoSwitch;
    Switch mAccelSwitch;
    Switch mGyroSwitch;
    Switch mComSwitch;

    /**
     * An instance method, not a static one, so it is called on an object that already exists, the
     * same pattern used here with new PostLaunch().newInstance(); the new fragment has no
     * arguments.
     */
    public PreLaunch newInstance(){return new PreLaunch();}



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.prelaunch_frag, container, false);

        // The cast throws ClassCastException if this fragment is ever hosted by an activity other
        // than MainActivity.
        mainActivity = (MainActivity)getActivity();
        mainActivity.setInstance(this);

        // Setup the FloatingActionButton
        mFAB = (FloatingActionButton) getActivity().findViewById(R.id.fab);
        // Shown each time the view is built, because returning from the back stack builds the view
        // again after a path that had hidden the button.
        mFAB.show();

        // Setup the UI reveal indicator used to show the transition from this fragment to the next one.
        myView = getActivity().findViewById(R.id.toolbarEffect);

        // Switch changes are ignored in onCheckedChanged() until the fragment has resumed.
        isLoading = true;

        // Add the menu to he toolbar
        setHasOptionsMenu(true);




        ////// SETUP THE LAYOUTS/SENSORS //////

        // Setup Store Data Layout and Switch
        LinearLayout storeLayout = (LinearLayout) view.findViewById(R.id.storeData);
        // Every row gets both listeners from this fragment; onClick and onLongClick tell rows
        // apart by content description, so each row's description in the layout must exactly match
        // one of their case labels.
        storeLayout.setOnLongClickListener(this);
        storeLayout.setOnClickListener(this);
        mStoreSwitch = (Switch) view.findViewById(R.id.storeSwitch);
        // onCheckedChanged reads the switch's own content description, not the row's, so the GPS
        // switch itself must carry the description "GPS".
        mStoreSwitch.setOnCheckedChangeListener(this);

        // Setup Sync with Drive Layout and Switch
        LinearLayout syncLayout = (LinearLayout) view.findViewById(R.id.syncData);
        syncLayout.setOnLongClickListener(this);
        syncLayout.setOnClickListener(this);
        mSyncSwitch = (Switch) view.findViewById(R.id.syncSwitch);
        mSyncSwitch.setOnCheckedChangeListener(this);


        // Setup and populate the RecyclerView with the media modules.
        RecyclerView myModules = (RecyclerView) view.findViewById(R.id.moduleRecycler);

        // use a linear layout manager
        LLM = new LinearLayoutManager(getActivity());
        // HORIZONTAL makes the module cards scroll left to right within the RecyclerView.
        LLM.setOrientation(LinearLayoutManager.HORIZONTAL);
        myModules.setLayoutManager(LLM);

        // specify an adapter
        ModuleAdapter adapter = new ModuleAdapter(getActivity());
        // The adapter gets the activity as its context; this fragment keeps no reference to it.
        myModules.setAdapter(adapter);

        // Setup Battery Sensor Layout and Switch
        LinearLayout battLayout = (LinearLayout) view.findViewById(R.id.battLayout);
        battLayout.setOnLongClickListener(this);
        battLayout.setOnClickListener(this);

        mBattSwitch = (Switch) view.findViewById(R.id.battSwitch);
        mBattSwitch.setOnCheckedChangeListener(this);

        // Setup Thermometer Sensor Layout and Switch
        LinearLayout thermoLayout = (LinearLayout) view.findViewById(R.id.thermoLayout);
        thermoLayout.setOnLongClickListener(this);
        thermoLayout.setOnClickListener(this);

        mThermoSwitch = (Switch) view.findViewById(R.id.thermoSwitch);
        mThermoSwitch.setOnCheckedChangeListener(this);

        // Setup Barometer Sensor Layout and Switch
        LinearLayout baroLayout = (LinearLayout) view.findViewById(R.id.baroLayout);
        baroLayout.setOnLongClickListener(this);
        baroLayout.setOnClickListener(this);

        mBaroSwitch = (Switch) view.findViewById(R.id.baroSwitch);
        mBaroSwitch.setOnCheckedChangeListener(this);

        // Setup Humidity Sensor Layout and Switch
        LinearLayout humidLayout = (LinearLayout) view.findViewById(R.id.humidLayout);
        humidLayout.setOnLongClickListener(this);
        humidLayout.setOnClickListener(this);

        mHumidSwitch = (Switch) view.findViewById(R.id.humidSwitch);
        mHumidSwitch.setOnCheckedChangeListener(this);

        // Setup Light Sensor Layout and Switch
        LinearLayout lightLayout = (LinearLayout) view.findViewById(R.id.lightLayout);
        lightLayout.setOnLongClickListener(this);
        lightLayout.setOnClickListener(this);

        mLightSwitch = (Switch) view.findViewById(R.id.lightSwitch);
        mLightSwitch.setOnCheckedChangeListener(this);

        // Setup Proximity Sensor Layout and Switch
        LinearLayout proxLayout = (LinearLayout) view.findViewById(R.id.proxLayout);
        proxLayout.setOnLongClickListener(this);
        proxLayout.setOnClickListener(this);

        mProxiSwitch = (Switch) view.findViewById(R.id.proxSwitch);
        mProxiSwitch.setOnCheckedChangeListener(this);

        // Setup Pedometer Sensor Layout and Switch
        LinearLayout pedoLayout = (LinearLayout) view.findViewById(R.id.pedoLayout);
        pedoLayout.setOnLongClickListener(this);
        pedoLayout.setOnClickListener(this);

        mPedoSwitch = (Switch) view.findViewById(R.id.pedoSwitch);
        mPedoSwitch.setOnCheckedChangeListener(this);

        // Setup Compass Sensor Layout and Switch
        LinearLayout comLayout = (LinearLayout) view.findViewById(R.id.comLayout);
        comLayout.setOnLongClickListener(this);
        comLayout.setOnClickListener(this);

        mComSwitch = (Switch) view.findViewById(R.id.comSwitch);
        mComSwitch.setOnCheckedChangeListener(this);

        // Setup GPS Sensor Layout and Switch
        LinearLayout gpsLayout = (LinearLayout) view.findViewById(R.id.gpsLayout);
        gpsLayout.setOnLongClickListener(this);
        gpsLayout.setOnClickListener(this);

        mGpsSwitch = (Switch) view.findViewById(R.id.gpsSwitch);
        mGpsSwitch.setOnCheckedChangeListener(this);

        // Setup Gyroscope Sensor Layout and Switch
        LinearLayout gyroLayout = (LinearLayout) view.findViewById(R.id.gyroLayout);
        gyroLayout.setOnLongClickListener(this);
        gyroLayout.setOnClickListener(this);

        mGyroSwitch = (Switch) view.findViewById(R.id.gyroSwitch);
        mGyroSwitch.setOnCheckedChangeListener(this);

        // Setup Accelerometer Sensor Layout and Switch
        LinearLayout accelLayout = (LinearLayout) view.findViewById(R.id.accelLayout);
        accelLayout.setOnLongClickListener(this);
        accelLayout.setOnClickListener(this);

        mAccelSwitch = (Switch) view.findViewById(R.id.accelSwitch);
        mAccelSwitch.setOnCheckedChangeListener(this);

        // Attach a Click Listener to the FAB
        mFAB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hide the FAB and start the reveal after a short delay.
                final Handler handler = new Handler();
                // new Handler() binds to the looper of the thread that creates it, here the UI
                // thread, so the runnable may safely touch views 300 ms later.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mFAB.hide();
                        PreLaunch.this.revealView();
                    }
                }, 300);
            }
        });

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater){

        // menu_pre supplies the action_info item that onOptionsItemSelected handles.
        inflater.inflate(R.menu.menu_pre, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        // After the info item is handled, control still reaches the super call, and that call's
        // result is what this method returns.
        switch (id) {
            case R.id.action_info:
                mFAB.hide();
                // helpDialog reads indexes 0 to 3, so the helpAlert array needs at least four
                // entries.
                helpDialog(getResources().getStringArray(R.array.helpAlert));

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        // View state is restored before onResume, so switches that come back checked during that
        // restore do not run the GPS checks in onCheckedChanged.
        super.onResume();
        // From now on, switch changes are handled by onCheckedChanged().
        isLoading = false;
    }

    @Override
    public boolean onLongClick(View v) {
        // Hidden so it does not sit over the dialog; the dialog's only button shows it again. For
        // a description that matches no case below, no dialog opens and the button stays hidden.
        mFAB.hide();
        // Identify the selected layout view by content description (text displayed via talkback)
        // and show an alertdialog with more information about the selected sensor.
        switch (v.getContentDescription().toString()) {
            // These labels are literal text and not resources, so changing or translating a
            // description in the layout breaks the match and makes the row fall into default.
            case "Store Data":
                // alertDialog reads indexes 0 to 2, so each of these arrays needs a title, a
                // message and a button label.
                alertDialog(getResources().getStringArray(R.array.storeAlert));
                break;
            case "Sync with Drive":
                alertDialog(getResources().getStringArray(R.array.syncAlert));
                break;
            case "Battery":
                alertDialog(getResources().getStringArray(R.array.battAlert));
                break;
            case "Thermometer":
                alertDialog(getResources().getStringArray(R.array.thermoAlert));
                break;
            case "Barometer":
                alertDialog(getResources().getStringArray(R.array.baroAlert));
                break;
            case "Humidity":
                alertDialog(getResources().getStringArray(R.array.humidAlert));
                break;
            case "Light":
                alertDialog(getResources().getStringArray(R.array.lightAlert));
                break;
            case "Proximity":
                alertDialog(getResources().getStringArray(R.array.proxiAlert));
                break;
            case "Pedometer":
                alertDialog(getResources().getStringArray(R.array.pedoAlert));
                break;
            case "Accelerometer":
                alertDialog(getResources().getStringArray(R.array.accelAlert));
                break;
            case "Compass":
                alertDialog(getResources().getStringArray(R.array.comAlert));
                break;
            case "GPS":
                alertDialog(getResources().getStringArray(R.array.gpsAlert));
                break;
            default:
                break;
        }
        // Returning true consumes the long press, so lifting the finger does not also run
        // onClick for the same view.
        return true;
    }

    @Override
    public void onClick(View v) {
        // Identify the selected layout view by content description (text displayed via talkback)
        // and toggle the associated switch.
        switch (v.getContentDescription().toString()) {
            // Store Data and Sync with Drive are toggled here like the sensors, but
            // launchSatellite never reads those two switches.
            case "Store Data":
                // Setting the opposite state has the same effect as setChecked(!isChecked());
                // either way setChecked fires onCheckedChanged, exactly as a tap on the switch
                // would.
                if(mStoreSwitch.isChecked()){
                    mStoreSwitch.setChecked(false);
                }
                else{
                    mStoreSwitch.setChecked(true);
                }
                break;
            case "Sync with Drive":
                if(mSyncSwitch.isChecked()){
                    mSyncSwitch.setChecked(false);
                }
                else{
                    mSyncSwitch.setChecked(true);
                }
                break;
            case "Battery":
                if(mBattSwitch.isChecked()){
                    mBattSwitch.setChecked(false);
                }
                else{
                    mBattSwitch.setChecked(true);
                }
                break;
            case "Thermometer":
                if(mThermoSwitch.isChecked()){
                    mThermoSwitch.setChecked(false);
                }
                else{
                    mThermoSwitch.setChecked(true);
                }
                break;
            case "Barometer":
                if(mBaroSwitch.isChecked()){
                    mBaroSwitch.setChecked(false);
                }
                else{
                    mBaroSwitch.setChecked(true);
                }
                break;
            case "Humidity":
                if(mHumidSwitch.isChecked()){
                    mHumidSwitch.setChecked(false);
                }
                else{
                    mHumidSwitch.setChecked(true);
                }
                break;
            case "Light":
                if(mLightSwitch.isChecked()){
                    mLightSwitch.setChecked(false);
                }
                else{
                    mLightSwitch.setChecked(true);
                }
                break;
            case "Proximity":
                if(mProxiSwitch.isChecked()){
                    mProxiSwitch.setChecked(false);
                }
                else{
                    mProxiSwitch.setChecked(true);
                }
                break;
            case "Pedometer":
                if(mPedoSwitch.isChecked()){
                    mPedoSwitch.setChecked(false);
                }
                else{
                    mPedoSwitch.setChecked(true);
                }
                break;
            case "Accelerometer":
                if(mAccelSwitch.isChecked()){
                    mAccelSwitch.setChecked(false);
                }
                else{
                    mAccelSwitch.setChecked(true);
                }
                break;
            case "Compass":
                if(mComSwitch.isChecked()){
                    mComSwitch.setChecked(false);
                }
                else{
                    mComSwitch.setChecked(true);
                }
                break;
            case "GPS":
                if(mGpsSwitch.isChecked()){
                    mGpsSwitch.setChecked(false);
                }
                else{
                    mGpsSwitch.setChecked(true);
                }
                break;
            default:
                break;
        }

    }

    //Defines what happens if the user toggles module availability via the switches or via a click on the layout.
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // A null description passes this cast but is filtered out below; a description that is not
        // a String makes the cast throw ClassCastException.
        String sensorName = (String) buttonView.getContentDescription();
        // Ignore changes made while the fragment is still loading.
        if (!isLoading && sensorName != null) {
         switch (sensorName){
             // GPS is the only case, so every other switch changes freely with no checks.
             case "GPS" :
                 // Turning GPS off needs no checks, so only the change to on is handled.
                 if(isChecked) {
                     // Check for Location Services to be enabled for GPS module availability.
                     if (!isLocationEnabled()){
                         // Set the switch to unchecked
                         mGpsSwitch.setChecked(false);
                         //Call the system settings panel
                         enableGPS();
                     }
                     // Check for the GPS permission
                     if(sensorName.equalsIgnoreCase(getString(R.string.gps)) && !mainActivity.gpsPermission()){
                         // Set the switch to unchecked
                         mGpsSwitch.setChecked(false);
                     }
                 }
                 break;
         }

        }
    }
    //Sets the switch of the named module.
    public void moduleToggle(String sensor, Boolean checked){

        switch (sensor){
            case "Thermometer":
                mThermoSwitch.setChecked(checked);
                break;
            case "Barometer":
                mBaroSwitch.setChecked(checked);
                break;
            case "Humidity":
                mHumidSwitch.setChecked(checked);
                break;
            case "Light":
                mLightSwitch.setChecked(checked);
                break;
            case "Proximity":
                mProxiSwitch.setChecked(checked);
                break;
            case "Pedometer":
                mPedoSwitch.setChecked(checked);
                break;
            case "Compass":
                mComSwitch.setChecked(checked);
                break;
            case "GPS":
                // setChecked fires onCheckedChanged, so turning GPS on from here runs the same
                // location and permission checks once the fragment has resumed.
                mGpsSwitch.setChecked(checked);
                break;
            case "Accelerometer":
                mAccelSwitch.setChecked(checked);
                break;
            default:
                break;
        }
    }

    // Show the UI reveal indicator and launch if API 21 or higher, launch without the UI indicator on older versions
    public void revealView() {
        // createCircularReveal exists only from API 21, which is why older devices skip the
        // animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Centre of the FAB in its parent's coordinates; for example, a FAB at x 900 that is
            // 168 px wide gives x = 900 + 84 = 984.
            int x = (int) mFAB.getX() + mFAB.getWidth() / 2;
            int y = (int) mFAB.getY() + mFAB.getHeight() / 2;
            // The circle grows from radius 0 to the overlay's height, starting at the centre of
            // the FAB.
            int finalRadius = myView.getHeight();

            Animator reveal = ViewAnimationUtils.createCircularReveal(myView,x,y, 0, finalRadius);
            reveal.setDuration(400);
            // Made visible before start so the first frame of the growing circle is drawn.
            myView.setVisibility(View.VISIBLE);
            reveal.start();

            // Launch the satellite shortly after the reveal has started.
            final Handler handler = new Handler();
            // launchSatellite runs 200 ms in, halfway through the 400 ms reveal, so the fragment
            // swap begins while the overlay is still growing.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    launchSatellite();
                }
            }, 200);

            // Adding the listener after start still works, because the animation cannot end before
            // this code has returned to the UI thread.
            reveal.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    dismissView();
                }
            });

        }else{
            // Below API 21 there is no overlay, so dismissView is never reached on those versions.
            launchSatellite();
        }
    }

    // Hide the UI reveal indicator.
    public void dismissView(){

        // Shrinks around the top centre; for example, a 1080 by 168 overlay starts as a circle of
        // radius 168 around the point (540, 0) and closes to 0 over 400 ms.
        int x = myView.getWidth()/2;
        int y = 0;
        int initRadius = myView.getHeight();

        Animator dismiss = ViewAnimationUtils.createCircularReveal(myView, x, y, initRadius, 0);
        dismiss.setDuration(400);
        dismiss.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // INVISIBLE rather than GONE keeps the overlay's space in the layout, so the
                // toolbar does not shift when it disappears.
                myView.setVisibility(View.INVISIBLE);
            }
        });
        dismiss.start();

    }

    //Called from revealView()
    public void launchSatellite() {
        // Create an ArrayList for all of the sensors enabled by the user.
        ArrayList<String> sensorList = new ArrayList<>();

        // The list order is set by the order of these checks, not by the order in which the user
        // turned switches on.
        if (mBattSwitch.isChecked()){
            sensorList.add(getString(R.string.BATT));
        }
        if (mThermoSwitch.isChecked()){
            sensorList.add(getString(R.string.TEMP));
        }
        if (mBaroSwitch.isChecked()){
            sensorList.add(getString(R.string.BARO));
        }
        if (mHumidSwitch.isChecked()) {
            sensorList.add(getString(R.string.HUMI));
        }
        if (mLightSwitch.isChecked()) {
            sensorList.add(getString(R.string.LIT));
        }
        if (mProxiSwitch.isChecked()) {
            sensorList.add(getString(R.string.PROX));
        }
        if (mPedoSwitch.isChecked()) {
            sensorList.add(getString(R.string.PEDO));
        }
        if (mComSwitch.isChecked()) {
            sensorList.add(getString(R.string.COM));
        }
        if (mGpsSwitch.isChecked()) {
            sensorList.add(getString(R.string.GPS));
        }
        if (mAccelSwitch.isChecked()) {
            sensorList.add(getString(R.string.ACCL));
        }
        // The timer is always added; launching needs at least one other sensor.
        sensorList.add(getString(R.string.TIMR));

        // Because the timer entry is always present, a size above 1 means at least one sensor
        // switch is on; for example, GPS alone gives [GPS, TIMR], size 2, and the launch goes
        // ahead. Store Data or Sync with Drive alone gives size 1.
        if (sensorList.size() > 1) {
            android.app.FragmentTransaction ft = getFragmentManager().beginTransaction();
            PostLaunch fragment = new PostLaunch().newInstance();

            // Pass the selected sensors to the PostLaunch fragment.
            Bundle bundle = new Bundle();
            // Any code that reads these arguments must use the same "SENSORS" key.
            bundle.putStringArrayList("SENSORS", sensorList);

            fragment.setArguments(bundle);

            // The four animators are enter, exit, pop enter and pop exit, so pressing back slides
            // PreLaunch down into view again; addToBackStack is what lets back return here.
            ft.setCustomAnimations(R.animator.slide_in_up, R.animator.slide_out_up,
                    R.animator.slide_in_down, R.animator.slide_out_down)
                    .replace(R.id.container, fragment)
                    .addToBackStack("").commit();
        } else {
            // getView is not null here because this is reached from a button on the fragment's own
            // screen while it is showing.
            Snackbar.make(getView(), getString(R.string.noSensors), Snackbar.LENGTH_SHORT).show();
            // Show the FAB again after the Snackbar has been dismissed.
            final Handler handler = new Handler();
            // The FAB was hidden by the click that led here; the 2300 ms delay brings it back once
            // the message has had time to show.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mFAB.show();
                }
            }, 2300);
        }
    }
    // Check to see if Location Services is enabled.
    private boolean isLocationEnabled(){

        // Either provider is enough, so a device with only network location turned on counts as
        // enabled.
        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
                return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
    // If Location Services are disabled, enableGPS() issues the alertdialog that triggers the system settings panel.
    public void enableGPS(){
        // Indexes 0 to 3 are read, so the enableGPS array needs a title, a message and two button
        // labels.
        String[] alertText = getResources().getStringArray(R.array.enableGPS);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(alertText[0])
                .setIcon(R.mipmap.ic_launcher)
                .setMessage(alertText[1])
                .setPositiveButton(alertText[2], new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        // The GPS switch has already been set off, so after coming back from
                        // settings the user must turn it on again.
                        Intent myIntent = new Intent( Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(myIntent);
                    }
                })
                .setNegativeButton(alertText[3], new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        // Cancelling leaves the GPS switch off and does not change the FAB.
                        dialog.dismiss();
                    }
                });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    // Launch the alertDialog that displays information about the selected module and it's associated functions.
    public void alertDialog(String[] values){

        // Because the dialog cannot be cancelled, back and outside taps do nothing; the single
        // button is the only way out, and it also shows the FAB that onLongClick hid.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(values[0])
                .setMessage(values[1])
                .setPositiveButton(values[2], new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        mFAB.show();
                    }
                }).setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.show();

    }


// Launch the alertDialog that displays information about the app. It requires four entries for the array,
// _AND_, it is the only one that calls the About fragment.
    public void helpDialog(String[] values){

        // Like alertDialog it cannot be cancelled, so one of its buttons has to be used to leave
        // it.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(values[0])
                .setMessage(values[1])
                .setPositiveButton(values[2], new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        mFAB.show();
                    }
                })
                .setNeutralButton(values[3], new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // This path leaves the FAB hidden when About opens; it is shown again when
                        // onCreateView runs on the way back.
                        FragmentTransaction ft = getFragmentManager().beginTransaction();
                        About fragment = new About().newInstance();

                        // The two-argument form sets no pop animations, so returning from About
                        // plays none; the back-stack name "ABOUT" lets code pop this entry by
                        // name.
                        ft.setCustomAnimations(R.animator.slide_in_down, R.animator.fade_out)
                                .replace(R.id.container, fragment)
                                .addToBackStack("ABOUT").commit();
                    }
                })
                .setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.show();

    }



}
