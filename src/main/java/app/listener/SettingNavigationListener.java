/*
 * Handles drawer menu taps on the settings screen: it flips the tapped item's checked state,
 * closes the drawer, and starts the screen matching the item's id, keeping the Intent in
 * activity.intent. Settings has no case here, so picking it only closes the drawer.
 */
package app.listener;

import android.content.Intent;
import android.view.MenuItem;

import com.google.android.material.navigation.NavigationView;

import solrivo.seventeen.R;
import solrivo.seventeen.activity.AlbumActivity;
import solrivo.seventeen.activity.FavoriteActivity;
import solrivo.seventeen.activity.HomeActivity;
import solrivo.seventeen.activity.SettingActivity;
import solrivo.seventeen.activity.SongActivity;

public final class SettingNavigationListener implements NavigationView.OnNavigationItemSelectedListener {
    public final SettingActivity activity;

    public SettingNavigationListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onNavigationItemSelected(MenuItem item) {
        item.setChecked(!item.isChecked());

        activity.drawerLayout.closeDrawers();

        switch (item.getItemId()){
            case R.id.nav_home:
                activity.intent = new Intent(activity, HomeActivity.class);
                // CLEAR_TOP returns to a home screen already in the back stack by finishing the
                // screens above it, instead of stacking a second one; the other entries push a new
                // screen on top.
                activity.intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(activity.intent);
                break;
            case R.id.nav_album:
                activity.intent = new Intent(activity, AlbumActivity.class);
                activity.startActivity(activity.intent);
                break;
            case R.id.nav_song:
                activity.intent = new Intent(activity, SongActivity.class);
                activity.startActivity(activity.intent);
                break;
            case R.id.nav_fav:
                activity.intent = new Intent(activity, FavoriteActivity.class);
                activity.startActivity(activity.intent);
                break;

        }

        // Returning true marks the tapped item as selected in the drawer.
        return true;
    }
}
