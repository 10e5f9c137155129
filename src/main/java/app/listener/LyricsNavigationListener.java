package app.listener;

import solrivo.seventeen.activity.LyricsActivity;

/**
 * Drawer menu handler for the lyrics screen; it covers every entry, since this screen has none of
 * its own.
 */
public final class LyricsNavigationListener extends DrawerNavigationListener {

    public LyricsNavigationListener(LyricsActivity activity) {
        // activity.drawerLayout must already be set, because it is read here; 0 lets every entry
        // start.
        super(activity, activity.drawerLayout, 0);
    }
}
