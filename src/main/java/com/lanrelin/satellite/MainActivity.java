/*
 * Hosts a pre-launch fragment and lets the user switch five sensor modules on and off. onCreate
 * loads an ad, shows a one-time help dialog, styles the toolbar, sets every module flag to false,
 * hides the system bars on Lollipop and later, and puts the PreLaunch fragment in the container.
 * Module cards call moduleToggle, which flips a flag, recolours the card and forwards each
 * affected sensor's on/off state to preLaunchFrag, so that fragment must exist before any toggle
 * or permission result arrives. gpsPermission asks for both location permissions, and the
 * permission callback either tells the fragment that GPS is on or shows an alert.
 */
package com.lanrelin.satellite;

import android.Manifest;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class MainActivity extends AppCompatActivity {

    static final String TAG = "MAIN ACTIVITY";
    /**
     * Passed to requestPermissions, but onRequestPermissionsResult never compares it and re-reads
     * the permission state instead.
     */
    int LOCATION_REQUEST = 112;     // Request code for GPS
    /**
     * Replaced by preLaunch and setInstance; moduleToggle and onRequestPermissionsResult
     * dereference it without a null check.
     */
    PreLaunch preLaunchFrag;        // Reference to pre-launch fragment
    /**
     * Boxed Booleans stay null until onCreate sets them to false, and moduleToggle unboxes them,
     * so a toggle before onCreate would throw.
     */
    Boolean  weatherON,             // ON/OFF module flags
            trackingON,
            detectionON,
            movementON,
            surveillanceON;
    // Variables for second back button press
    private boolean backPressedOnce = false;
    /**
     * Kept between calls so that showToast reuses one toast instead of stacking new ones.
     */
    private Toast toast = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Must follow setContentView, because setAds looks up the ad view in the inflated layout.
        setAds();                                               // Google Ads

        // Alert Dialog
        String[] helpAlert = getResources().getStringArray(R.array.helpAlert);
        // isFirstTimer defaults to true when the preference is absent, so the help dialog appears
        // on first launch and keeps appearing until its button is pressed.
        if(isFirstTimer()) {
            alertDialog(helpAlert);
        }

        // Main Layout Toolbar : No built in title, set custom title textview
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Any exception from the toolbar setup, such as a missing title view or font asset, is
        // only printed, and onCreate goes on with the default toolbar look.
        try {
            getSupportActionBar().setDisplayShowTitleEnabled(false);        // Disable any title text
            TextView title = (TextView) findViewById(R.id.toolbar_title);
            title.setText(R.string.app_name);
            // The single-argument setTextSize uses scaled pixels, so the title also grows with the
            // user's font-size setting.
            title.setTextSize(28);
            Typeface customFont = Typeface.createFromAsset(getAssets(), "fonts/space_x.ttf");
            title.setTypeface(customFont);
        } catch(Exception e) {
            e.printStackTrace();
        }

        // Initialize Modules OFF
        weatherON = false;
        trackingON = false;
        detectionON = false;
        movementON = false;
        surveillanceON = false;

        // Lollipop and above --> hide status with modifier flags
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            fullScreen();

        // Show pre-launch fragment
        preLaunch();
    }

    //*******************************  HIDE STATUS BAR  ********************************

    public void fullScreen() {
        // Immersive sticky mode hides both bars, and a swipe shows them only for a short time; the
        // LAYOUT flags lay content out as if the bars were hidden, so it does not jump when they
        // appear. The system can clear these flags, which is why onResume and onWindowFocusChanged
        // call this again.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
        );
    }

    //*********************************  MODULE TOGGLES ********************************

    public void preLaunch() {
        // Uses the framework fragment manager, so PreLaunch must be a platform fragment, not a
        // support-library one.
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        // The fragment returned by newInstance, not the temporary object it is called on, becomes
        // the stored reference.
        preLaunchFrag = new PreLaunch().newInstance();

        ft.setCustomAnimations(R.animator.fade_in, R.animator.fade_out)
                .replace(R.id.container, preLaunchFrag)
                .commit();
    }

    /**
     * Replaces the fragment that module toggles and the GPS result are forwarded to.
     */
    public void setInstance(PreLaunch fragment) {
        preLaunchFrag = fragment;
    }

    /**
     * Returns true only when both location permissions are granted. Otherwise it requests both and
     * returns false at once; the user's answer arrives later in onRequestPermissionsResult.
     */
    public Boolean gpsPermission() {
        Boolean response;
        if((ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_DENIED) &&
                (ActivityCompat.checkSelfPermission(this,
                        Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_DENIED)) {
            response = true;
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[] {
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION
                    }, LOCATION_REQUEST);
            response = false;
        }
        return response;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permission, int[] grantResult) {
        // The request code and the result arrays are ignored; both permissions are checked again,
        // so any result callback leads to the same decision.
        super.onRequestPermissionsResult(requestCode, permission, grantResult);

        if((ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_DENIED) &&
                (ActivityCompat.checkSelfPermission(this,
                        Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_DENIED)) {
            preLaunchFrag.moduleToggle(getString(R.string.gps), true);
        }
        else {
            String[] myAlert = getResources().getStringArray(R.array.permissionAlert);
            // alertDialog reads indexes 0 to 2, so this array needs at least three entries.
            alertDialog(myAlert);
        }
    }

    //*********************************  UI INTERACTION ********************************

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Re-hides the bars when focus returns, for example after a dialog closes; losing focus
        // does nothing.
        if(hasFocus && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            fullScreen();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            fullScreen();
        }
    }

    /**
     * The card's label text chooses the module, so it must equal one of the case strings exactly;
     * any other label matches no case and changes nothing. Turning a module on sets all of its
     * sensors on; turning it off recomputes each shared sensor from the other flags.
     */
    public void moduleToggle(ImageView bttn, TextView myText) {

        // The array must hold at least 13 entries, because index 12 is used. Sensors are shared:
        // index 10 by Tracking, Detection, Movement and Surveillance, 9 by Tracking and Movement,
        // and 6 and 11 by Detection and Surveillance. Turning one module off leaves its shared
        // sensors on while another module using them is on.
        String[] sensors = getResources().getStringArray(R.array.sensors);
        String moduleName = myText.getText().toString();

        switch(moduleName) {
            case "Climate":
                // The flag is flipped before the sensor calls, but each off-branch expression
                // already leaves out the module's own flag.
                if(weatherON) {
                    bttn.setBackgroundColor(getResources().getColor(R.color.moduleOFF));
                    weatherON = false;
                    preLaunchFrag.moduleToggle(sensors[2], false);
                    preLaunchFrag.moduleToggle(sensors[3], false);
                    preLaunchFrag.moduleToggle(sensors[4], false);
                } else {
                    bttn.setBackgroundColor(getResources().getColor(R.color.moduleON));
                    weatherON = true;
                    preLaunchFrag.moduleToggle(sensors[2], true);
                    preLaunchFrag.moduleToggle(sensors[3], true);
                    preLaunchFrag.moduleToggle(sensors[4], true);
                }
                break;

            case "Tracking":
                if(trackingON) {
                    bttn.setBackgroundColor(getResources().getColor(R.color.moduleOFF));
                    trackingON = false;
                    preLaunchFrag.moduleToggle(sensors[7], false);
                    // Example: with Movement on, turning Tracking off sends sensors[9] true and
                    // sensors[10] true, while sensors[7] goes false.
                    preLaunchFrag.moduleToggle(sensors[9], movementON);
                    preLaunchFrag.moduleToggle(sensors[10], detectionON || movementON || surveillanceON);
                } else {
                    bttn.setBackgroundColor(getResources().getColor(R.color.moduleON));
                    trackingON = true;
                    preLaunchFrag.moduleToggle(sensors[7], true);
                    preLaunchFrag.moduleToggle(sensors[9], true);
                    preLaunchFrag.moduleToggle(sensors[10], true);
                }
                break;

            case "Detection":
                if(detectionON) {
                    bttn.setBackgroundColor(getResources().getColor(R.color.moduleOFF));
                    detectionON = false;
                    // Example: with only Surveillance still on, sensors[6] and sensors[11] stay
                    // on, sensors[5] goes off, and sensors[10] stays on through surveillanceON.
                    preLaunchFrag.moduleToggle(sensors[6], surveillanceON);
                    preLaunchFrag.moduleToggle(sensors[5], false);
                    preLaunchFrag.moduleToggle(sensors[10], trackingON || movementON || surveillanceON);
                    preLaunchFrag.moduleToggle(sensors[11], surveillanceON);
                } else {
                    bttn.setBackgroundColor(getResources().getColor(R.color.moduleON));
                    detectionON = true;
                    preLaunchFrag.moduleToggle(sensors[6], true);
                    preLaunchFrag.moduleToggle(sensors[5], true);
                    preLaunchFrag.moduleToggle(sensors[10], true);
                    preLaunchFrag.moduleToggle(sensors[11], true);
                }
                break;

            case "Movement":
                if(movementON) {
                    bttn.setBackgroundColor(getResources().getColor(R.color.moduleOFF));
                    movementON = false;
                    // sensors[8] belongs only to Movement, so it is always switched off here.
                    preLaunchFrag.moduleToggle(sensors[8], false);
                    preLaunchFrag.moduleToggle(sensors[9], trackingON);
                    preLaunchFrag.moduleToggle(sensors[10], trackingON || detectionON || surveillanceON);
                } else {
                    bttn.setBackgroundColor(getResources().getColor(R.color.moduleON));
                    movementON = true;
                    preLaunchFrag.moduleToggle(sensors[8], true);
                    preLaunchFrag.moduleToggle(sensors[9], true);
                    preLaunchFrag.moduleToggle(sensors[10], true);
                }
                break;

            case "Surveillance":
                if(surveillanceON) {
                    bttn.setBackgroundColor(getResources().getColor(R.color.moduleOFF));
                    surveillanceON = false;
                    preLaunchFrag.moduleToggle(sensors[6], detectionON);
                    preLaunchFrag.moduleToggle(sensors[10], trackingON || detectionON || movementON);
                    preLaunchFrag.moduleToggle(sensors[11], detectionON);
                    // sensors[12] belongs only to Surveillance, so it is switched off regardless
                    // of the other flags.
                    preLaunchFrag.moduleToggle(sensors[12], false);
                } else {
                    bttn.setBackgroundColor(getResources().getColor(R.color.moduleON));
                    surveillanceON = true;
                    preLaunchFrag.moduleToggle(sensors[6], true);
                    preLaunchFrag.moduleToggle(sensors[10], true);
                    preLaunchFrag.moduleToggle(sensors[11], true);
                    preLaunchFrag.moduleToggle(sensors[12], true);
                }
                break;
        }
    }

    // Overriding to apply press twice functionality
    @Override
    public void onBackPressed() {

        // A second press within two seconds of the first goes to the default back handling; the
        // first press only arms the flag and shows a hint.
        if (backPressedOnce) {
            super.onBackPressed();
        }
        else {
            backPressedOnce = true;
            showToast(getString(R.string.backbutton));
            // disable double click after two seconds
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Runs on the thread that created the Handler, after 2000 ms, so a press after
                    // that window counts as a first press again.
                    backPressedOnce = false;
                }
            }, 2000);
        }
    }

    // Toast to use for several of the same toasts
    public void showToast(String text) {
        int duration = Toast.LENGTH_SHORT;
        // The text is used only when a new toast is built; a reused toast is shown again with the
        // text it already has.
        if (toast == null) {
            toast = Toast.makeText(this, text, duration);
        }
        else if (toast.getView() == null) {
            toast = Toast.makeText(this, text, duration);
        }

        toast.show();
    }

    public void alertDialog(String[] alert) {

        // Provide contents for the DIALOG
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Entries 0, 1 and 2 are title, message and button label, so an array shorter than three
        // throws.
        builder.setTitle(alert[0])
                .setMessage(alert[1])
                .setPositiveButton(alert[2], new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Any dialog's button clears the first-timer flag while it is still set,
                        // so the help dialog is not shown on later launches.
                        if(isFirstTimer())
                            setFirstTimer(false);
                        dialog.dismiss();
                    }
                });

        AlertDialog dialog = builder.create();

        // Prevent user from closing the FIRST TIMER dialog (no cancel)
        if(isFirstTimer()) {
            // The first-timer dialog can only be closed with its button, which guarantees the flag
            // gets cleared; later dialogs can be dismissed with back or an outside touch.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        }

        dialog.show();
    }

    // Retrieve preferences for if they open the app the first time
    public Boolean isFirstTimer() {
        // getPreferences returns a preferences file private to this activity, so the flag is not
        // shared with other activities.
        SharedPreferences myPrefs = getPreferences(Context.MODE_PRIVATE);
        return myPrefs.getBoolean("FIRST", true);
    }

    // Set preferences if they run the app for the first time
    public void setFirstTimer(Boolean firstTimer) {
        SharedPreferences myPrefs = getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor myEditor = myPrefs.edit();

        myEditor.putBoolean("FIRST", firstTimer);
        // apply saves asynchronously, but a read right after already sees the new value in memory.
        myEditor.apply();
    }

    public void setAds() {
        // Needs an AdView with this id in activity_main, or the cast or loadAd fails.
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }
}
