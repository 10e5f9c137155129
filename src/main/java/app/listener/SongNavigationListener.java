/*
 * Handles drawer menu taps on the song list screen: the item's checked state is flipped, the
 * drawer closed, and home, albums, favorites or settings opened by item id. There is no song case,
 * so choosing the current screen only closes the drawer.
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

public final class SongNavigationListener implements NavigationView.OnNavigationItemSelectedListener {
    public final SongActivity activity;

    public SongNavigationListener(SongActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onNavigationItemSelected(MenuItem item) {
        item.setChecked(!item.isChecked());

        activity.drawerLayout.closeDrawers();

        switch (item.getItemId()){
            case R.id.nav_home:
                activity.intent = new Intent(activity, HomeActivity.class);
                // CLEAR_TOP reuses a home screen already in the back stack and finishes those
                // above it, so going home does not pile up screens.
                activity.intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(activity.intent);
                break;
            case R.id.nav_album:
                activity.intent = new Intent(activity, AlbumActivity.class);
                activity.startActivity(activity.intent);
                break;
            case R.id.nav_fav:
                activity.intent = new Intent(activity, FavoriteActivity.class);
                activity.startActivity(activity.intent);
                break;
            case R.id.nav_setting:
                activity.intent = new Intent(activity, SettingActivity.class);
                activity.startActivity(activity.intent);
                break;

        }

        // True keeps the tapped item shown as selected.
        return true;
    }
}
