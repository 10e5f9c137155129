package app.listener;

import android.content.Intent;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import solrivo.seventeen.R;
import solrivo.seventeen.activity.AlbumActivity;
import solrivo.seventeen.activity.FavoriteActivity;
import solrivo.seventeen.activity.HomeActivity;
import solrivo.seventeen.activity.SettingActivity;
import solrivo.seventeen.activity.SongActivity;

/**
 * Drawer menu handler of the screens without a handler of their own: closes the drawer, then
 * starts the chosen screen unless it is the screen's own entry (ownItemId, 0 for none).
 */
public class DrawerNavigationListener implements NavigationView.OnNavigationItemSelectedListener {
    public final AppCompatActivity activity;
    public final DrawerLayout drawerLayout;
    public final int ownItemId;

    public DrawerNavigationListener(AppCompatActivity activity, DrawerLayout drawerLayout, int ownItemId) {
        this.activity = activity;
        this.drawerLayout = drawerLayout;
        this.ownItemId = ownItemId;
    }

    @Override
    public final boolean onNavigationItemSelected(MenuItem item) {
        // Flips the checked state, as the other drawer handlers do.
        item.setChecked(!item.isChecked());
        // The drawer is closed first, so it shuts even when no screen starts.
        drawerLayout.closeDrawers();

        int id = item.getItemId();
        // Any other menu item maps to null and starts nothing.
        Class<?> screen = id == R.id.nav_home ? HomeActivity.class
                : id == R.id.nav_album ? AlbumActivity.class
                : id == R.id.nav_song ? SongActivity.class
                : id == R.id.nav_fav ? FavoriteActivity.class
                : id == R.id.nav_setting ? SettingActivity.class : null;
        // Picking the screen's own entry only closes the drawer, so the current screen is not
        // stacked again. Resource ids are never 0, so an ownItemId of 0 lets every entry start its
        // screen.
        if (screen != null && id != ownItemId) {
            Intent intent = new Intent(activity, screen);
            if (id == R.id.nav_home) {
                // CLEAR_TOP returns to an existing home screen rather than stacking a new copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            activity.startActivity(intent);
        }
        // Returns true in every case, so the tapped item is shown as selected.
        return true;
    }
}
