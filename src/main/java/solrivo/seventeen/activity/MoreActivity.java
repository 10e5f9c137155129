package solrivo.seventeen.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;

import d.b.c.c_2;
import d.b.c.g_2;
import d.b.c.i_2;

import e.c.b.a.a.e_2;

import app.adapter.MoreRecyclerAdapter;
import app.data.DatabaseHelper;
import app.data.MoreItem;
import app.listener.MoreNavigationListener;

import java.util.ArrayList;

import solrivo.seventeen.R;

/**
 * Shows a grid of apps that DatabaseHelper stores, or an empty-state message when there are none.
 */
public class MoreActivity extends g_2 {
    public DrawerLayout drawerLayout;
    public Toolbar toolbar;
    public Intent launchIntent;
    public c_2 drawerToggle;
    public AdView adView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);

        DatabaseHelper db = new DatabaseHelper(this);
        //Night/Day mode
        int themeState = db.getThemeState();
        // Theme state 0 passes 1 and state 1 passes 2. Other values keep the current mode.
        if(themeState == 0){
            i_2.z(1);
        }else if (themeState == 1) {
            i_2.z(2);
        }
        //Night/Day end

        drawerLayout = findViewById(R.id.drawer_more);
        NavigationView navigationView = findViewById(R.id.navbar_more);
        toolbar = findViewById(R.id.toolbar_more);
        RecyclerView recyclerView = findViewById(R.id.rv_more);
        TextView emptyView = findViewById(R.id.emptymore);
        adView = findViewById(R.id.banner);

        e_2 adRequest = new e_2(new e_2.a());
        adView.b(adRequest);

        u(toolbar);

        d.b.c.a actionBar = q();
        if(actionBar != null){
            actionBar.m(true);
            // Both drawer callbacks rebuild the options menu through o().
            drawerToggle = new c_2(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close){
                @Override
                public void b(View drawerView) {
                    MoreActivity.this.o();
                }

                @Override
                public void d(View drawerView) {
                    MoreActivity.this.o();
                }
            };
            drawerToggle.g(true);
            drawerLayout.setDrawerListener(drawerToggle);
            drawerToggle.i();
        }

        // Marks the settings item as checked in the drawer for this screen.
        navigationView.setCheckedItem(R.id.nav_setting);
        navigationView.setNavigationItemSelectedListener(new MoreNavigationListener(this));

        // getApps is called twice, once for the size check and once for the data. The empty branch
        // swaps the list for the emptymore view.
        if (db.getApps().size() > 0){
            ArrayList<MoreItem> dataModels = db.getApps();
            MoreRecyclerAdapter adapter = new MoreRecyclerAdapter(this ,dataModels);
            // The grid uses 3 columns.
            recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext() , 3));
            recyclerView.setAdapter(adapter);
        }else {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Throws if onCreate created no toggle because there was no action bar.
        drawerToggle.i();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.e();
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_more);
        // Back closes an open drawer first. Otherwise it finishes the activity.
        if (drawer.n(Gravity.START)) {
            drawer.b(Gravity.START);
        } else {
            f.a();
            finish();
        }
    }

    @Override
    public void onResume() {
        if (adView != null){
            adView.d();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        // Pausing the banner here stops ad work while the activity is hidden. onResume resumes it.
        if (adView != null){
            adView.c();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (adView != null){
            adView.a();
        }
        super.onDestroy();
    }
}
