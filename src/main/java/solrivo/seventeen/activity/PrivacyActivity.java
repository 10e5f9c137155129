/*
 * Shows a privacy policy page bundled with the app in a WebView, under a toolbar and navigation
 * drawer. onCreate applies the stored theme, sets up the drawer toggle and navigation listener,
 * and loads the page. The other callbacks keep the toggle in sync and handle back.
 */
package solrivo.seventeen.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import app.data.DatabaseHelper;
import app.listener.PrivacyNavigationListener;

import solrivo.seventeen.R;

public class PrivacyActivity extends AppCompatActivity {
    public DrawerLayout drawerLayout;
    public Toolbar toolbar;
    public Intent launchIntent;
    public ActionBarDrawerToggle drawerToggle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);

        //Night/Day mode
        int themeState = new DatabaseHelper(this).getThemeState();
        // Stored theme state 0 forces day mode and 1 forces night mode; other values leave the
        // default unchanged.
        if(themeState == 0){
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }else if (themeState == 1) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        }
        //Night/Day end

        drawerLayout = findViewById(R.id.drawer_privacy);
        NavigationView navigationView = findViewById(R.id.navbar_privacy);
        toolbar = findViewById(R.id.toolbar_privacy);

        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        // drawerToggle is created only when an action bar exists; onPostCreate and
        // onConfigurationChanged use it.
        if(actionBar != null){
            actionBar.setDisplayHomeAsUpEnabled(true);
            // Both drawer callbacks rebuild the options menu through invalidateOptionsMenu().
            drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close){
                @Override
                public void onDrawerClosed(View drawerView) {
                    PrivacyActivity.this.invalidateOptionsMenu();
                }

                @Override
                public void onDrawerOpened(View drawerView) {
                    PrivacyActivity.this.invalidateOptionsMenu();
                }
            };
            drawerToggle.setDrawerIndicatorEnabled(true);
            drawerLayout.setDrawerListener(drawerToggle);
            drawerToggle.syncState();
        }

        // Marks the settings item as checked in the drawer while this screen is shown.
        navigationView.setCheckedItem(R.id.nav_setting);
        navigationView.setNavigationItemSelectedListener(new PrivacyNavigationListener(this));

        WebView webView = findViewById(R.id.webView);
        webView.loadUrl("file:///android_asset/privacypolicy.html");
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Keeps the toolbar indicator matching the restored drawer state.
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open start drawer; otherwise the press goes to the dispatcher and
        // then finishes the activity.
        DrawerLayout drawer = findViewById(R.id.drawer_privacy);
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            getOnBackPressedDispatcher().onBackPressed();
            finish();
        }
    }
}
