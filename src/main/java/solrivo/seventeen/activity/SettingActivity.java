/*
 * Settings screen behind a navigation drawer: it reapplies the stored theme, shows a banner ad,
 * and handles taps on its rows in btnOnClick. The theme lives in two places that btnOnClick
 * updates together: the app-wide night mode in AppCompatDelegate and an integer in DatabaseHelper,
 * 0 for light and 1 for dark. The switch only mirrors the current night mode. The drawer toggle
 * built in onCreate is resynced in onPostCreate and onConfigurationChanged, and the ad view is
 * paused, resumed and destroyed along with the activity.
 */
package solrivo.seventeen.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;

import app.data.DatabaseHelper;
import app.listener.SettingDialogListener;
import app.listener.SettingNavigationListener;
import app.util.AppLog;

import solrivo.seventeen.R;

public class SettingActivity extends AppCompatActivity {

    /**
     * Set only from code here, to match the current night mode; checked means dark.
     */
    public SwitchCompat modeSwitch;

    public AdView adView;

    public Intent intent;
    public DrawerLayout drawerLayout;
    public Toolbar toolbar;
    public ActionBarDrawerToggle drawerToggle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        DatabaseHelper database = new DatabaseHelper(this);

        // A stored value other than 0 or 1 leaves the process-wide default night mode as it
        // already was.
        int st = database.getThemeState();
        if(st==0){
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }else if(st==1){
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        }

        drawerLayout = findViewById(R.id.drawer_setting);
        NavigationView navigationView = findViewById(R.id.navbar_setting);
        toolbar = findViewById(R.id.toolbar_setting);

        modeSwitch = findViewById(R.id.switchMode);

        // Checked only for an explicit dark mode; light, follow-system or unset modes all leave it
        // unchecked.
        if(AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES){
            modeSwitch.setChecked(true);
        }

        adView = findViewById(R.id.banner);
        // The request carries no custom options; loading runs in the background and the banner
        // fills in when it completes.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        // drawerToggle is only built inside this branch, and onPostCreate and
        // onConfigurationChanged use it without a check, so they depend on setSupportActionBar
        // having produced an action bar.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
                // Invalidating the options menu on open and close makes the framework rebuild it,
                // so menu items can follow the drawer state.
                @Override
                public void onDrawerClosed(View drawerView) {
                    SettingActivity.this.invalidateOptionsMenu();
                }
                @Override
                public void onDrawerOpened(View drawerView) {
                    SettingActivity.this.invalidateOptionsMenu();
                }
            };
            drawerToggle.setDrawerIndicatorEnabled(true);
            drawerLayout.setDrawerListener(drawerToggle);
            // Sets the toolbar indicator to match whether the drawer is currently open.
            drawerToggle.syncState();
        }

        // Highlights the settings entry; the listener is given the activity so it can act on it.
        navigationView.setCheckedItem(R.id.nav_setting);
        navigationView.setNavigationItemSelectedListener(new SettingNavigationListener(this));
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after any saved state has been restored, so the indicator matches the drawer's
        // restored open or closed state.
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Lets the toggle recompute its indicator after changes such as rotation.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_setting);
        // Back first closes an open start drawer; only when the drawer is closed is back passed to
        // the dispatcher and the activity finished.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            getOnBackPressedDispatcher().onBackPressed();
            finish();
        }
    }

    /**
     * Shared click handler for the setting rows, told apart by view id; any id not listed reaches
     * default and does nothing.
     */
    public void btnOnClick(View v) {
        switch (v.getId()) {
            case R.id.consMore:
                intent = new Intent(SettingActivity.this, MoreActivity.class);
                startActivity(intent);
                break;
            // Flips between the two explicit modes and stores the matching integer so the next
            // onCreate of these screens restores it: from dark it goes to light and stores 0; from
            // any other mode, including an unset or follow-system one, it goes to dark and stores
            // 1.
            case R.id.consTheme:
                DatabaseHelper database = new DatabaseHelper(SettingActivity.this);
                if(AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES){
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                    database.setThemeState(0);
                    modeSwitch.setChecked(false);
                }else{
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                    database.setThemeState(1);
                    modeSwitch.setChecked(true);
                }
                break;
            case R.id.consUpdate:
                boolean connected = false;
                // Counts the device as online when any network named WIFI or MOBILE reports
                // connected; other type names are ignored, and an empty list leaves it offline.
                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo[] networkInfo = connectivityManager.getAllNetworkInfo();
                    for (NetworkInfo ni : networkInfo) {
                        if (ni.getTypeName().equalsIgnoreCase("WIFI"))
                            if (ni.isConnected())
                                connected = true;
                        if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
                            if (ni.isConnected())
                                connected = true;
                    }
                if (connected) {
                    //prompt
                    DialogInterface.OnClickListener dialogClickListener = new SettingDialogListener(this);
                    AlertDialog.Builder builder = new AlertDialog.Builder(SettingActivity.this);
                    builder.setMessage("Update lyrics now?").setPositiveButton("Yes", dialogClickListener)
                            .setNegativeButton("No", dialogClickListener).show();
                } else {
                    Toast.makeText(this, "Please connect to internet", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.consRate:
                final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                try {
                    // Opens the app's store page through a market: URI built from the package
                    // name; if no installed app handles it, an error is logged and the user sees
                    // nothing.
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException anfe) {
                    Log.e(AppLog.class.getSimpleName(), "Market Intent not found");
                }
                break;
            case R.id.consPrivacy:
                intent = new Intent(SettingActivity.this, PrivacyActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }

    }

    @Override
    public void onDestroy() {
        // The null checks cover a layout without the banner; each ad call runs before the matching
        // super call.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        if (adView != null) {
            adView.resume();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

}
