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

import d.b.c.c_2;
import d.b.c.g_2;
import d.b.c.i_2;

import app.data.DatabaseHelper;
import app.listener.PrivacyNavigationListener;

import solrivo.seventeen.R;

/**
 * Shows the bundled privacy policy page inside a drawer layout.
 */
public class PrivacyActivity extends g_2 {
    public DrawerLayout drawerLayout;
    public Toolbar toolbar;
    public Intent launchIntent;
    public c_2 drawerToggle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);

        //Night/Day mode
        int themeState = new DatabaseHelper(this).getThemeState();
        // Theme state 0 passes 1 and state 1 passes 2. Other values leave the mode alone.
        if(themeState == 0){
            i_2.z(1);
        }else if (themeState == 1) {
            i_2.z(2);
        }
        //Night/Day end

        drawerLayout = findViewById(R.id.drawer_privacy);
        NavigationView navigationView = findViewById(R.id.navbar_privacy);
        toolbar = findViewById(R.id.toolbar_privacy);

        u(toolbar);

        d.b.c.a actionBar = q();
        if(actionBar != null){
            actionBar.m(true);
            // Both drawer callbacks rebuild the options menu through o().
            drawerToggle = new c_2(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close){
                @Override
                public void b(View drawerView) {
                    PrivacyActivity.this.o();
                }

                @Override
                public void d(View drawerView) {
                    PrivacyActivity.this.o();
                }
            };
            drawerToggle.g(true);
            drawerLayout.setDrawerListener(drawerToggle);
            drawerToggle.i();
        }

        navigationView.setCheckedItem(R.id.nav_setting);
        navigationView.setNavigationItemSelectedListener(new PrivacyNavigationListener(this));

        WebView webView = findViewById(R.id.webView);
        // The page is loaded from the app's assets folder, so it needs no network.
        webView.loadUrl("file:///android_asset/privacypolicy.html");
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // drawerToggle is set only when there is an action bar. Otherwise this call throws.
        drawerToggle.i();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.e();
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_privacy);
        // Back closes an open drawer first. Otherwise it finishes the activity.
        if (drawer.n(Gravity.START)) {
            drawer.b(Gravity.START);
        } else {
            f.a();
            finish();
        }
    }
}
