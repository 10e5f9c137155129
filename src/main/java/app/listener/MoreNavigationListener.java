package app.listener;

import solrivo.seventeen.activity.MoreActivity;

/**
 * Drawer menu handler for the more-apps screen; it covers every entry, since this screen has none of
 * its own.
 */
public final class MoreNavigationListener extends DrawerNavigationListener {

    public MoreNavigationListener(MoreActivity activity) {
        super(activity, activity.drawerLayout, 0);
    }
}
