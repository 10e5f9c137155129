package app.listener;

import solrivo.seventeen.activity.PrivacyActivity;

/**
 * Drawer menu handler for the privacy screen; it covers every entry, since this screen has none of
 * its own.
 */
public final class PrivacyNavigationListener extends DrawerNavigationListener {

    public PrivacyNavigationListener(PrivacyActivity activity) {
        super(activity, activity.drawerLayout, 0);
    }
}
