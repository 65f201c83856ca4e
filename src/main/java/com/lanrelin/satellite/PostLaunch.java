/*
 * Shows live readings from the sensors chosen before launch, each on its own card, and plots
 * several of them over time. onCreateView binds the views, reads the SENSORS list from the
 * fragment arguments, and enableSensors turns on only the listed cards, looking up hardware
 * sensors that onResume then registers with this fragment as listener. onSensorChanged writes each
 * event into its card and keeps the latest light, proximity and accelerometer values in fields.
 * minTimer, a self-reposting ten-second Handler loop, samples those fields into the charts and
 * refreshes GPS and battery on every sixth tick. Each chart sample is labelled with the
 * chronometer text, and abortSat or onDestroy stop the loop and the listeners.
 */
package com.lanrelin.satellite;

import android.Manifest;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;

/**
 * Used once satellite is launched to collect data from last sensors.
 */
public class PostLaunch extends Fragment implements SensorEventListener {

    final static String TAG = "POST_LAUNCH";

    /**
     * Returns a fragment with no arguments; callers must set a bundle holding SENSORS before it is
     * shown, or onCreateView enables nothing and the sampling loop never starts.
     */
    public PostLaunch newInstance(){ return new PostLaunch(); }

    // Declarations and settings for the fragment.
    LocationManager mLocationManager;
    /**
     * Request code passed to requestPermissions when updateLocation finds a location or
     * network-state permission missing.
     */
    int LOCATION_REQUEST = 112;
    int SHAKE_THRESHOLD = 600;
    /**
     * Codes of the chosen sensors, read from the SENSORS argument; enableSensors matches each
     * against its switch cases and ignores codes it does not know.
     */
    ArrayList<String> sensors;


    /**
     * Inflates the layout, resets the flags and counters, and binds every card and view before
     * enabling sensors, because enableSensors writes into these views and the chart helpers read
     * mChrono. If there are no arguments, no card is enabled and minTimer is never called.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Setup the view and data
        View v = inflater.inflate(R.layout.postlaunch_frag, container, false);
        mSensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        mLocationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        // Needed so onCreateOptionsMenu is called and the stop action appears.
        setHasOptionsMenu(true);
        mGPS = false;
        mBatt = false;
        mProxiON = false;
        // runTimers must be true before enableSensors calls minTimer, or the first tick would end
        // the loop.
        runTimers = true;
        // The compass image starts unrotated; each orientation event animates from this stored
        // angle.
        mDegree = 0f;
        // Counts ten-second ticks; GPS and battery refresh when the count reaches 6.
        mTimerCounter = 0;

        // Timer
        mTimerCard = (CardView) v.findViewById(R.id.timerCard);
        mChrono = (Chronometer) v.findViewById(R.id.chronometer);

        // Battery
        mBatteryCard = (CardView) v.findViewById(R.id.battCard);
        mBattLevel = (TextView) v.findViewById(R.id.battView);
        mBattCharging = (ImageView) v.findViewById(R.id.battIMG);
        mBattChart = (LineChart) v.findViewById(R.id.battChart);

        // Thermometer
        mThermoCard = (CardView) v.findViewById(R.id.tempCard);
        mThermoLevel = (TextView) v.findViewById(R.id.tempView);
        mThermoLevel2 = (TextView) v.findViewById(R.id.tempView2);

        // Barometer
        mBaroCard = (CardView) v.findViewById(R.id.baroCard);
        mBaroLevel = (TextView) v.findViewById(R.id.baroView);

        // Humidity
        mHumidCard = (CardView) v.findViewById(R.id.humidCard);
        mHumidLevel = (TextView) v.findViewById(R.id.humidView);

        // Light
        mLightCard  = (CardView) v.findViewById(R.id.lightCard);
        mLightLevel = (TextView) v.findViewById(R.id.lightView);
        mLightChart = (LineChart) v.findViewById(R.id.lightChart);

        // Proximity
        mProxiCard = (CardView) v.findViewById(R.id.proxCard);
        mProxiLevel = (TextView) v.findViewById(R.id.proxView);
        mProxiChart = (BarChart) v.findViewById(R.id.proxiChart);

        // Pedometer
        mPedoCard = (CardView) v.findViewById(R.id.pedoCard);
        mPedoLevel = (TextView) v.findViewById(R.id.pedoView);

        // Compass
        mComCard = (CardView) v.findViewById(R.id.comCard);
        mComLevel = (TextView) v.findViewById(R.id.comView);
        mCompass = (ImageView) v.findViewById(R.id.compassIMG);

        // GPS
        mGPSCard = (CardView) v.findViewById(R.id.gpsCard);
        mSatIMG = (ImageView) v.findViewById(R.id.satIMG);
        mNetIMG = (ImageView) v.findViewById(R.id.netIMG);
        mLatitude = (TextView) v.findViewById(R.id.latView);
        mLongitude = (TextView) v.findViewById(R.id.longView);
        mGPSChart = (LineChart) v.findViewById(R.id.gpsChart);

        // Gyro
        mGyroCard = (CardView) v.findViewById(R.id.gyroCard);
        mGyroLevel = (TextView) v.findViewById(R.id.gyroView);

        // Accelerometer
        mAccelCard = (CardView) v.findViewById(R.id.accelCard);
        mAccelChart = (LineChart) v.findViewById(R.id.accelChart);
        mXLevel = (TextView) v.findViewById(R.id.xView);
        mYLevel = (TextView) v.findViewById(R.id.yView);
        mZLevel = (TextView) v.findViewById(R.id.zView);

        // Microphone
        mMicCard = (CardView) v.findViewById(R.id.micCard);
        mMicLevel = (TextView) v.findViewById(R.id.micView);

        // Cameras
        mFCamCard = (CardView) v.findViewById(R.id.fCamCard);
        mBCamCard = (CardView) v.findViewById(R.id.bCamCard);

        // Get the bundle information
        Bundle fragBundle = getArguments();

        // Make sure that the bundle isn't empty
        if(fragBundle != null){

            // Get the sensors from the bundle information
            sensors = fragBundle.getStringArrayList("SENSORS");

            // Activate all the sensors and capture data.
            enableSensors();
        }

        return v;
    }

    /**
     * Enables the sensors on the system and capture data.
     */
    public void enableSensors(){

        // Sensor has been registered.
        Boolean sensorAlert = false;

        // getStringArrayList returns null when the bundle has no SENSORS key, and in that case no
        // card is shown and the timer is not started.
        if(sensors != null) {

            // Each code makes its card visible and prepares its state. Cards for codes that are
            // not listed keep their layout visibility. Sensor lookups only store the Sensor here;
            // onResume does the registration. A duplicate code runs its case again and recreates
            // that sensor's chart lists.
            for (String sensor : sensors) {

                // Switch through sensors and activate.
                switch (sensor) {

                    case "COM":
                        mComCard.setVisibility(View.VISIBLE);
                        // getDefaultSensor returns null when the device has no such sensor;
                        // onResume then skips it and the card keeps its layout text.
                        mCom = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
                        break;
                    case "GPS":
                        // The lists must exist before updateLocation, because a cached fix goes
                        // straight through updateGPS into setAltChart, which appends to them.
                        mAltList = new ArrayList<>();
                        mAltTimeList = new ArrayList<>();
                        mGPSCard.setVisibility(View.VISIBLE);
                        updateLocation();
                        // Tells minTimer to request a new location on every sixth tick.
                        mGPS = true;
                        break;
                    case "HUMI":
                        mHumidCard.setVisibility(View.VISIBLE);
                        mHumid = mSensorManager.getDefaultSensor(Sensor.TYPE_RELATIVE_HUMIDITY);
                        // Humidity, pressure and temperature set sensorAlert, so the alert is
                        // shown once after the loop if any of them was chosen.
                        sensorAlert = true;
                        break;
                    case "PEDO":
                        mPedoCard.setVisibility(View.VISIBLE);
                        mPedo = mSensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
                        break;
                    case "BATT":
                        // Created before updateBattery, which adds the first chart point
                        // immediately.
                        mBattList = new ArrayList<>();
                        mBattTimeList = new ArrayList<>();
                        mBatteryCard.setVisibility(View.VISIBLE);
                        updateBattery();
                        mBatt = true;
                        break;
                    case "LIT":
                        // Plots a starting 0 lx point. Later points come from minTimer reading
                        // mLightCurrent, not from each sensor event.
                        mLightCurrent = 0;
                        mLightList = new ArrayList<>();
                        mLightTimeList = new ArrayList<>();
                        mLightCard.setVisibility(View.VISIBLE);
                        mLight = mSensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
                        setLightChart(mLightCurrent);
                        break;
                    case "BARO":
                        mBaroCard.setVisibility(View.VISIBLE);
                        mBaro = mSensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE);
                        sensorAlert = true;
                        break;
                    case "ACCL":
                        mXaxisList = new ArrayList<>();
                        mYaxisList = new ArrayList<>();
                        mZaxisList = new ArrayList<>();
                        mAccelTimeList = new ArrayList<>();
                        mAccelCard.setVisibility(View.VISIBLE);
                        mAccel = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                        mXaccel = 0;
                        mYaccel = 0;
                        mZaccel = 0;
                        // A last time of 0 lets the first accelerometer event pass the one-second
                        // gate in onSensorChanged.
                        mLastTime = 0;
                        mXLevel.setText(String.valueOf(mXaccel));
                        mYLevel.setText(String.valueOf(mYaccel));
                        mZLevel.setText(String.valueOf(mZaccel));
                        int[] values = {mXaccel,mYaccel,mZaccel};
                        // Seeds the chart with a 0,0,0 sample at x index 0, so the first real
                        // reading becomes index 1.
                        setAccelChart(values);
                        break;
                    case "PROX":
                        mProxiList = new ArrayList<>();
                        mProxiTimeList = new ArrayList<>();
                        mProxiCard.setVisibility(View.VISIBLE);
                        mProxi = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
                        // Seeds the bar chart with a 0 bar.
                        setProxiChart(false);
                        break;
                    case "TIMR":
                        mTimerCard.setVisibility(View.VISIBLE);
                        // The running chronometer text labels every chart sample on the x axis.
                        mChrono.start();
                        break;
                    case "TEMP":
                        mThermoCard.setVisibility(View.VISIBLE);
                        mThermo = mSensorManager.getDefaultSensor(Sensor.TYPE_AMBIENT_TEMPERATURE);
                        // Both the ambient type and the older temperature type are looked up, and
                        // either may be null on a given device.
                        mThermo2 = mSensorManager.getDefaultSensor(Sensor.TYPE_TEMPERATURE);
                        sensorAlert = true;
                        break;
                    default:
                        break;
                }
            }
            // Alert users
            if (sensorAlert) {
                // getShowAlert defaults to true, so the alert appears until the user presses the
                // neutral button, which setShowAlert records.
                if(getShowAlert())
                    simpleAlert(getResources().getStringArray(R.array.sensorAlert));
            }

            // Starts the ten-second sampling loop whenever a sensor list arrived, even if none of
            // its codes matched.
            minTimer();
        }

    }

    /**
     * Shows a simple alert window with two choices.
     * @param alert
     */
    public void simpleAlert(String[] alert){
        // alert must hold at least four strings in order: title, message, positive label and
        // neutral label. Fewer entries throw ArrayIndexOutOfBoundsException.
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity());

        // Set the text for the alert window.
        alertBuilder.setTitle(alert[0])
                .setMessage(alert[1])
                .setPositiveButton(alert[2], new DialogInterface.OnClickListener(){

                    // This sets the primary button.
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The positive button only closes the dialog and leaves the preference
                        // unchanged.
                        dialogInterface.dismiss();
                    }
                });

        alertBuilder.setNeutralButton(alert[3], new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Stores the opt-out so later enableSensors calls skip the alert. AlertDialog
                // closes by itself after any button click.
                setShowAlert();
            }});

        AlertDialog alertDialog = alertBuilder.create();
        alertDialog.show();
    }

    /**
     * Adds menu items to the action bar.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // menu_post provides the action_stop item handled in onOptionsItemSelected.
        inflater.inflate(R.menu.menu_post, menu);
    }

    /**
     * Actions for the menu options.
     * @param item
     * @return
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Only action_stop is handled here; every item still reaches the superclass call below.
        switch (id){
            case R.id.action_stop:
                abortSat();
                break;
        }

        // The superclass result is returned even after abortSat has finished the activity.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Its text at sampling time, for example 01:20, becomes the x label of each chart point.
     */
    Chronometer mChrono;
    CardView mTimerCard;
    /**
     * Checked on every tick. Once onDestroy or abortSat sets it false, the next tick neither
     * samples nor reschedules.
     */
    Boolean runTimers;
    int mTimerCounter;
    /**
     * Schedules one tick ten seconds ahead, and the tick calls minTimer again, so the chain runs
     * until runTimers is false. new Handler binds to the calling thread's Looper, the main thread
     * here, which lets the tick touch views. Every separate call to minTimer starts an independent
     * chain.
     */
    public void minTimer(){
        Handler handler = new Handler();

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (runTimers) {
                    // Trace: the count starts at 0 and is incremented after this check, so the
                    // first refresh happens on tick 7 (70 s). The counter is then reset to 0 and
                    // incremented to 1, so later refreshes come every 6 ticks, about once a
                    // minute.
                    if (mTimerCounter >= 6) {
                        if (mGPS)
                            updateLocation();
                        if (mBatt)
                            updateBattery();

                        mTimerCounter = 0;
                    }
                    // Plots only the most recent lux value, so one point is added per ten seconds
                    // no matter how many events arrived.
                    if (mLight != null)
                        setLightChart(mLightCurrent); //NOTE: to curent light intensity
                    // Plots 1 if any proximity event read 0 since the last tick. Clearing the flag
                    // just after this means each bar covers one ten-second window.
                    if (mProxi != null)
                        setProxiChart(mProxiON);
                    mProxiON = false;
                    // Zeroing the stored axes means the next accelerometer reading differs from
                    // them unless it is exactly 0,0,0, so even a still device adds a point after
                    // each tick.
                    mXaccel = 0;    // Reset the counters.
                    mYaccel = 0;
                    mZaccel = 0;

                    mTimerCounter++;

                    minTimer();
                }
            }
        };
        handler.postDelayed(runnable, 10000); // 10 seconds

    }

    // Sensors
    private SensorManager mSensorManager;
    /**
     * Each field is null when its code was not chosen or the device lacks the sensor; onResume
     * registers only the non-null ones.
     */
    private Sensor mThermo, mThermo2, mBaro, mHumid, mAccel, mLight, mProxi, mPedo, mCom;
    /**
     * Registers this fragment for every sensor enableSensors found, all at the normal rate.
     * onCreateView runs before onResume, so the fields are already set the first time.
     */
    @Override
    public void onResume() {
        super.onResume();

        if(mThermo != null){
            mSensorManager.registerListener(this, mThermo, SensorManager.SENSOR_DELAY_NORMAL);
        }
        if(mThermo2 != null){
        mSensorManager.registerListener(this, mThermo2, SensorManager.SENSOR_DELAY_NORMAL);
        }
        if(mBaro != null){
            mSensorManager.registerListener(this, mBaro, SensorManager.SENSOR_DELAY_NORMAL);
        }
        if(mHumid != null){
            mSensorManager.registerListener(this, mHumid, SensorManager.SENSOR_DELAY_NORMAL);
        }
        if(mLight != null){
            mSensorManager.registerListener(this, mLight, SensorManager.SENSOR_DELAY_NORMAL);
        }
        if(mProxi != null){
            mSensorManager.registerListener(this, mProxi, SensorManager.SENSOR_DELAY_NORMAL);
        }
        if(mAccel != null){
            mSensorManager.registerListener(this, mAccel, SensorManager.SENSOR_DELAY_NORMAL);
        }
        if(mPedo != null){
            mSensorManager.registerListener(this, mPedo, SensorManager.SENSOR_DELAY_NORMAL);
        }
        if(mCom != null){
            mSensorManager.registerListener(this, mCom, SensorManager.SENSOR_DELAY_NORMAL);
        }

    }

    /**
     * Stops the sampling loop and unregisters this listener from all sensors. Location updates are
     * removed only when fine or coarse location permission is granted.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        runTimers = false;
        mSensorManager.unregisterListener(this);

        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(getActivity(),Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            mLocationManager.removeUpdates(locationListener);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        // The first value truncated to an int; only the step counter case uses it.
        int sensor_value = (int) sensorEvent.values[0];

        switch (sensorEvent.sensor.getType()){
            case Sensor.TYPE_ACCELEROMETER:
                // Axes are truncated to whole units (m/s²). For example 9.81 becomes 9, so jitter
                // below one unit leaves the comparison unchanged.
                int x = (int) sensorEvent.values[0];
                int y = (int) sensorEvent.values[1];
                int z = (int) sensorEvent.values[2];

                long curTime = System.currentTimeMillis();

                // only allow one update every second.
                if ((curTime - mLastTime) > 1000) {

                    // Redraws only when at least one truncated axis changed. mLastTime still
                    // advances below, so the next accepted event is another second away either
                    // way.
                    if(x != mXaccel || y != mYaccel || z != mZaccel) {

                        // Update views
                        mXLevel.setText(String.valueOf(x));
                        mYLevel.setText(String.valueOf(y));
                        mZLevel.setText(String.valueOf(z));
                        int[] values = {x, y, z};
                        setAccelChart(values);

                        // Store the values for the next reading
                        mXaccel = x;
                        mYaccel = y;
                        mZaccel = z;
                    }
                   mLastTime = curTime;
                }
                break;
            case Sensor.TYPE_AMBIENT_TEMPERATURE:
                // %.2f rounds to two decimals, for example 21.456 shows as 21.46 °C. The ambient
                // reading fills both thermometer views.
                String tempLevel = String.format("%.2f",sensorEvent.values[0]) + " °C";
                mThermoLevel.setText(tempLevel);
                mThermoLevel2.setText(tempLevel);
                break;
            case Sensor.TYPE_TEMPERATURE:
                // The older type writes only the first view, so when both sensors report, that
                // view shows whichever event arrived last.
                String oldTempLevel = String.format("%.2f",sensorEvent.values[0]) + " °C";
                mThermoLevel.setText(oldTempLevel);
                break;
            case Sensor.TYPE_PRESSURE:
                // Pressure shown with two decimals in hPa.
                String baroLevel = String.format("%.2f",sensorEvent.values[0]) + " hPa";
                mBaroLevel.setText(baroLevel);
                break;
            case Sensor.TYPE_RELATIVE_HUMIDITY:
                // Relative humidity shown with two decimals and a percent sign.
                String humidLevel = String.format("%.2f",sensorEvent.values[0]) + "%";
                mHumidLevel.setText(humidLevel);
                break;
            case Sensor.TYPE_PROXIMITY:
                // The raw float is shown in cm. A value of exactly 0 counts as triggered, and
                // minTimer turns that into a bar of 1.
                String proxiLevel = sensorEvent.values[0] + " cm";
                mProxiLevel.setText(proxiLevel);
                if (sensorEvent.values[0] == 0){
                    mProxiON = true;
                }
                break;
            case Sensor.TYPE_LIGHT:
                String lightLevel = String.format("%.2f",sensorEvent.values[0]) + " lx";
                mLightLevel.setText(lightLevel);
                // Truncated lux kept for the next light sample in minTimer.
                mLightCurrent = (int) sensorEvent.values[0];
                break;
            case Sensor.TYPE_STEP_COUNTER:
                // Checks if the textview still shows the placeholder text. If it does the counter is reset
                if ((mPedoLevel.getText().toString()).equalsIgnoreCase(getString(R.string.na))){
                    // The step counter reports a running total, so the first event that arrives
                    // while the view still shows the placeholder becomes the baseline. For
                    // example, a first total of 5200 shows 0 steps and a later 5230 shows 30.
                    mPedoReset = sensor_value;
                    String pedoLevel = sensor_value - mPedoReset + " steps";
                    mPedoLevel.setText(pedoLevel);
                }
                else{
                    String pedoLevel = sensor_value - mPedoReset + " steps";
                    mPedoLevel.setText(pedoLevel);
                }
                break;
            case Sensor.TYPE_ORIENTATION:
                // The heading is rounded to whole degrees but stays a float, so 123.6 is shown as
                // 124.0°.
                float degree = Math.round(sensorEvent.values[0]);
                String level = degree + "°";
                mComLevel.setText(level);

                // Rotates the image to the oposite direction from compass.
                RotateAnimation ra = new RotateAnimation(
                        mDegree,
                        -degree,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                // Animates around the image centre from the previous angle to the negated heading
                // over 210 ms. setFillAfter keeps the final angle, and mDegree stores it as the
                // next start so successive rotations join without jumping.
                ra.setDuration(210);
                ra.setFillAfter(true);

                mCompass.startAnimation(ra);

                mDegree = -degree;
                break;
            case Sensor.TYPE_GYROSCOPE:
                // Shows the three axis values on separate lines.
                String gyroLevel = "X: " + sensorEvent.values[0] + "\n Y; "
                        + sensorEvent.values[1] + "\n Z: " + sensorEvent.values[2];
                mGyroLevel.setText(gyroLevel);
                // A small text size keeps the three lines inside the card.
                mGyroLevel.setTextSize(6);
                break;
        }
    }

    /**
     * Accuracy changes are ignored; every reading is shown as it comes.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int i) { }


    // Battery
    Boolean mBatt;
    TextView mBattLevel;
    ImageView mBattCharging;
    /**
     * Reads the sticky ACTION_BATTERY_CHANGED broadcast by registering a null receiver, which
     * returns the last battery intent without keeping a receiver. It then sets the charging icon,
     * shows the percentage and adds a chart point.
     */
    public void updateBattery(){
        //Gets the battery and sets itself.
        boolean isCharging = false;

        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        Intent batteryStatus = getActivity().registerReceiver(null, ifilter);

        int battPercentage = 0;

        try {
            int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);

            // Both charging and full count as charging, so the icon also stays visible at 100%
            // while plugged in.
            isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING ||
                    status == BatteryManager.BATTERY_STATUS_FULL;

            if(isCharging)
                mBattCharging.setVisibility(View.VISIBLE);
            else
                mBattCharging.setVisibility(View.INVISIBLE);

            // Get the battery percent.
            int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE,-1);

            // Example: level 45 with scale 100 gives 0.45 and then 45%. The float cast stops the
            // integer division from truncating to 0.
            float battLevel = level / (float) scale;

            battPercentage = (int) (100.f * battLevel);

        }
        catch (Exception e){
            // Any failure, such as a null intent, leaves the percentage at 0, and the card and
            // chart are still updated below.
            e.printStackTrace();
        }

        String batLevel = battPercentage + "%";
        mBattLevel.setText(batLevel);
        setBattChart(battPercentage);
    }
    LineChart mBattChart;
    ArrayList<Entry> mBattList;
    ArrayList<String> mBattTimeList;
    /**
     * Each call appends one point whose x index is the list size before adding, plus one
     * chronometer label, and then rebuilds the data set from the whole list. The value and label
     * lists stay the same length only because both grow here together.
     */
    public void setBattChart(int battLevel){
        // Set the data for the chart
        Entry battValue = new Entry(battLevel, mBattList.size());
        mBattList.add(battValue);

        // Set the fill color for chart
        LineDataSet battDataSet = new LineDataSet(mBattList, "Battery");
        int color = getResources().getColor(R.color.colorPrimary);
        XAxis xAxis = mBattChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        battDataSet.setDrawCubic(true);
        battDataSet.setDrawFilled(true);
        battDataSet.setCircleColor(color);
        battDataSet.setCircleRadius(2);
        battDataSet.setCircleColorHole(color);
        // Text size 0 hides the number printed next to each point.
        battDataSet.setValueTextSize(0);
        battDataSet.setHighLightColor(getResources().getColor(R.color.colorPrimaryDark));

        Legend legend = mBattChart.getLegend();
        legend.setEnabled(false);

        // Set the axis
        mBattChart.setAutoScaleMinMaxEnabled(false);
        mBattChart.setDescription("");

        // Setup the chart
        mBattTimeList.add(mChrono.getText().toString());
        LineData battData = new LineData(mBattTimeList, battDataSet);
        // At most 20 labels are visible. Moving to the count minus 21 shows the newest points:
        // with 30 samples the view starts at index 9.
        mBattChart.setVisibleXRangeMaximum(20);
        mBattChart.moveViewToX(battData.getXValCount()-21);
        mBattChart.setData(battData);
        mBattChart.invalidate();
    }

    // Light
    int mLightCurrent;
    LineChart mLightChart;
    ArrayList<Entry> mLightList;
    ArrayList<String> mLightTimeList;
    TextView mLightLevel;
    /**
     * Same append-and-rebuild pattern as the battery chart, with values in whole lux and the same
     * 20-label window.
     */
    public void setLightChart(int currLight){
        // Set the data for the chart
        Entry lightValue = new Entry(currLight, mLightList.size());
        mLightList.add(lightValue);

        LineDataSet lightDataSet = new LineDataSet(mLightList, "lx");
        lightDataSet.setValueTextSize(0);
        lightDataSet.setCircleRadius(4);
        lightDataSet.setDrawCubic(true);
        mLightChart.getLegend().setEnabled(false);

        // Setup the chart
        mLightTimeList.add(mChrono.getText().toString());
        LineData lightData = new LineData(mLightTimeList, lightDataSet);
        mLightChart.setVisibleXRangeMaximum(20);
        mLightChart.moveViewToX(lightData.getXValCount()-21);
        mLightChart.setDescription("");
        mLightChart.setData(lightData);

        mLightChart.invalidate();
    }

    // Proximity
    BarChart mProxiChart;
    ArrayList<BarEntry> mProxiList;
    ArrayList<String> mProxiTimeList;
    Boolean mProxiON;
    TextView mProxiLevel;
    /**
     * Turns the flag into a bar of height 1 or 0 at the x index equal to the count so far. Unlike
     * the line charts, no visible range or scroll position is set.
     */
    public void setProxiChart(Boolean triggered){
        // Set the data for the chart
        int triggerValue = triggered ? 1 : 0;
        mProxiList.add(new BarEntry(triggerValue, mProxiList.size()));

        BarDataSet proxiDataSet = new BarDataSet(mProxiList, "Activated");
        proxiDataSet.setValueTextSize(0);

        XAxis xAxis = mProxiChart.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);

        // Setup the chart
        mProxiTimeList.add(mChrono.getText().toString());
        BarData data = new BarData(mProxiTimeList, proxiDataSet);
        mProxiChart.setDrawValueAboveBar(false);
        mProxiChart.setDescription("");
        mProxiChart.setData(data);
        mProxiChart.invalidate();

    }

    // Accelerometer
    int mXaccel, mYaccel, mZaccel;
    LineChart mAccelChart;
    ArrayList<Entry> mXaxisList;
    ArrayList<Entry> mYaxisList;
    ArrayList<Entry> mZaxisList;
    ArrayList<String> mAccelTimeList;
    TextView mXLevel, mYLevel, mZLevel;
    /**
     * Time in milliseconds of the last accelerometer event that passed the one-second gate.
     */
    long mLastTime;
    /**
     * Adds one entry per axis at the same x index, so the three axis lists and mAccelTimeList stay
     * equal in length. X is drawn in the primary colour, Y in the accent colour and Z in red. The
     * window shows 5 labels and scrolls to the count minus 6.
     */
    public void setAccelChart(int[] xyzValue){
        // Data for the chart
        Entry xValue = new Entry(xyzValue[0], mXaxisList.size());
        mXaxisList.add(xValue);
        Entry yValue = new Entry(xyzValue[1], mYaxisList.size());
        mYaxisList.add(yValue);
        Entry zValue = new Entry(xyzValue[2], mZaxisList.size());
        mZaxisList.add(zValue);

        // Set line data
        LineDataSet xDataSet = new LineDataSet(mXaxisList, "X axis");
        LineDataSet yDataSet = new LineDataSet(mYaxisList, "Y axis");
        LineDataSet zDataSet = new LineDataSet(mZaxisList, "Z axis");

        // Set the color of each line
        xDataSet.setColor(getResources().getColor(R.color.colorPrimary));
        xDataSet.setCircleColor(getResources().getColor(R.color.colorPrimary));
        yDataSet.setColor(getResources().getColor(R.color.colorAccent));
        yDataSet.setCircleColor(getResources().getColor(R.color.colorAccent));
        zDataSet.setColor(getResources().getColor(R.color.red));
        zDataSet.setCircleColor(getResources().getColor(R.color.red));

        // Create &  add dataset to interface.
        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(xDataSet);
        dataSets.add(yDataSet);
        dataSets.add(zDataSet);

        // Add labels and Setup chart
        mAccelTimeList.add(mChrono.getText().toString());
        LineData accelData = new LineData(mAccelTimeList, dataSets);
        mAccelChart.setVisibleXRangeMaximum(5);
        mAccelChart.moveViewToX(accelData.getXValCount()-6);
        mAccelChart.setData(accelData);
        mAccelChart.setDescription("");

        mAccelChart.invalidate();
    }

    // GPS
    TextView mLatitude, mLongitude;
    ArrayList<Entry> mAltList;
    ArrayList<String> mAltTimeList;
    LineChart mGPSChart;
    ImageView mSatIMG, mNetIMG;
    Boolean mGPS;
    /**
     * Every delivered fix is shown with the satellite icon, because viaSat is passed as true.
     * Updates are then removed, so each request shows one location at most.
     */
    protected final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            updateGPS(location, true);

            // Remove all location updates once satellite has picked up a location.
            if (ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(getActivity(),Manifest.permission.ACCESS_COARSE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                mLocationManager.removeUpdates(locationListener);
            }
        }
        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) { }
        @Override
        public void onProviderEnabled(String s) { }
        @Override
        public void onProviderDisabled(String s) { }
    };


    /**
     * Permissions are requested when any of the three is denied. Only when all are granted does
     * the method go on to request updates.
     */
    public void updateLocation(){
        // Placeholder text that stays visible until a location arrives.
        mLatitude.setText(getString(R.string.searching));
        mLongitude.setText(getString(R.string.location));

        // If permission has not been granted request permissions.
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_NETWORK_STATE)
                != PackageManager.PERMISSION_GRANTED){

            // Asks for all three permissions when any one is missing. The request is asynchronous
            // and this call returns without a location; because mGPS is set, the next refresh from
            // minTimer tries again.
            ActivityCompat.requestPermissions(getActivity(),new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_NETWORK_STATE},
                    LOCATION_REQUEST);

        }
        else{
            // A single GPS fix is requested first. If a cached GPS location with accuracy exists,
            // it is shown at once, and removeUpdates cancels the pending request.
            mLocationManager.requestSingleUpdate(LocationManager.GPS_PROVIDER, locationListener, null);
            Location lastLocation = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

            if (lastLocation != null && lastLocation.hasAccuracy()){
                updateGPS(lastLocation, true);
                mLocationManager.removeUpdates(locationListener);
            }
            else{
                // Without a usable cached fix, continuous GPS updates start; the listener removes
                // them after its first fix.
                mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);
                // Fall back to the network location when a connection is available.
                ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = cm.getActiveNetworkInfo();
                // With an active or connecting network, the GPS request is dropped in favour of a
                // single network request. A cached network location is shown at once with the
                // network icon, and that request is then cancelled.
                if (info != null && info.isConnectedOrConnecting()) {
                    mLocationManager.removeUpdates(locationListener);
                    mLocationManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, locationListener, null);
                    Location lastNetLocation = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    if (lastNetLocation != null){
                        updateGPS(lastNetLocation, false);
                        mLocationManager.removeUpdates(locationListener);
                    }
                }
            }
        }
    }
    /**
     * Writes both coordinates, adds the altitude truncated to whole metres to the chart (152.7
     * charts as 152), switches the source icon, and shows a toast when the fix came from the
     * network.
     */
    public void updateGPS(Location location, Boolean viaSat){

        String longitude = "LONG: " + location.getLongitude();
        String latitude = "LAT: " + location.getLatitude();
        int altitude = (int) location.getAltitude();

        mLatitude.setText(latitude);
        mLongitude.setText(longitude);

        setAltChart(altitude);

        if (viaSat){
            mSatIMG.setVisibility(View.VISIBLE);
            mNetIMG.setVisibility(View.INVISIBLE);
        }
        else{
            mNetIMG.setVisibility(View.VISIBLE);
            mSatIMG.setVisibility(View.INVISIBLE);
            // Tell users the location came from the network
            String toastText = getString(R.string.wifiToast);
            Toast.makeText(getActivity(),toastText,Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Same append-and-rebuild pattern with altitude in metres, a 5-label window scrolled to the
     * count minus 6, and no point circles.
     */
    public void setAltChart(int altitude){
        // Set the data for the chart
        Entry altEntry = new Entry(altitude, mAltList.size());
        mAltList.add(altEntry);

        // Set the fill color for chart
        LineDataSet altDataSet = new LineDataSet(mAltList, "Altitude (meters)");
        altDataSet.setCircleRadius(0);
        altDataSet.setDrawCubic(true);
        altDataSet.setDrawFilled(true);

        XAxis xAxis = mGPSChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        // Setup the chart
        mAltTimeList.add(mChrono.getText().toString());
        LineData altData = new LineData(mAltTimeList, altDataSet);
        mGPSChart.setVisibleXRangeMaximum(5);
        mGPSChart.moveViewToX(altData.getXValCount()-6);
        mGPSChart.setDescription("");
        mGPSChart.setData(altData);
        mGPSChart.invalidate();
    }

    // Gyroscope
    TextView mGyroLevel;

    // Compass
    TextView mComLevel;
    ImageView mCompass;
    /**
     * Last rotation applied to the compass image, used as the start angle of the next animation.
     */
    private float mDegree;

    // Pedometer
    TextView mPedoLevel;
    /**
     * Step total from the first step-counter event; later totals are shown relative to it.
     */
    int mPedoReset;

    // Barometer
    TextView mBaroLevel;

    // Humidity
    TextView mHumidLevel;

    // Thermometers
    TextView mThermoLevel, mThermoLevel2;

    // Microphone
    CardView mMicCard;
    TextView mMicLevel;

    // Cameras
    CardView mFCamCard, mBCamCard;

    // Card Views
    CardView mComCard, mGyroCard, mAccelCard, mLightCard, mProxiCard,
            mPedoCard, mGPSCard, mBatteryCard, mBaroCard, mHumidCard,
            mThermoCard;

    /**
     * Stops the loop, the sensor listener and the location updates, removes this fragment,
     * finishes the activity, and starts it again with the intent that originally launched it.
     */
    public void abortSat(){
        // Stop all work on fragment.
        runTimers = false;
        if (mSensorManager != null)
            mSensorManager.unregisterListener(this);
        mLocationManager.removeUpdates(locationListener);
        getActivity().getFragmentManager().beginTransaction().remove(this).commit();
        getActivity().finish();
        startActivity(getActivity().getIntent());
    }

    // Change the shared preferences for the alert.
    public void setShowAlert(){
        // getPreferences returns a file private to the hosting activity class, so the opt-out
        // applies only within that activity.
        SharedPreferences pref = getActivity().getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("SHOWALERT", false);
        editor.apply();
    }
    /**
     * Returns true while the SHOWALERT key has never been written, so the alert shows by default.
     */
    public Boolean getShowAlert(){
        SharedPreferences pref = getActivity().getPreferences(Context.MODE_PRIVATE);
        return pref.getBoolean("SHOWALERT", true);
    }

}
