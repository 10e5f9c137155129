/*
 * Robolectric tests of the settings screen and the screens it reaches. They cover the night-mode
 * entry and its stored theme state, opening a database stamped with an older version, the update,
 * rate, privacy and more-apps entries, the more-apps grid, and the privacy page. They also check
 * the navigation drawer of every screen. Catalogue provides rows and database access, Host the
 * network state, and WelcomeTest the update prompt's text. Static AppCompat state is cleared
 * around each test so one test's night mode or live screens cannot reach the next.
 */
package solrivo.seventeen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collection;

import app.data.LyricsHolder;
import solrivo.seventeen.activity.AlbumActivity;
import solrivo.seventeen.activity.FavoriteActivity;
import solrivo.seventeen.activity.HomeActivity;
import solrivo.seventeen.activity.LyricsActivity;
import solrivo.seventeen.activity.MoreActivity;
import solrivo.seventeen.activity.PrivacyActivity;
import solrivo.seventeen.activity.SettingActivity;
import solrivo.seventeen.activity.SongActivity;
import solrivo.seventeen.activity.SongAlbumActivity;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /** Robolectric keeps the screens of earlier tests alive, where the system would have destroyed them. */
    @Before
    @After
    public void forgetOtherScreens() {
        // setDefaultNightMode applies the mode to every delegate in this static set. Clearing it
        // keeps a mode change from reaching screens of other tests. Resetting the default stops
        // the static mode itself from carrying over.
        ReflectionHelpers.<Collection<?>>getStaticField(AppCompatDelegate.class, "sActivityDelegates").clear();
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    private static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /**
     * Takes the next intent started from the application out of the queue. An intent with no
     * component, such as the market link, gives its data string. Otherwise the result is the short
     * class name such as ".activity.MoreActivity", and it is null if nothing was started.
     */
    private static String started(Activity activity) {
        Intent intent = shadowOf(activity.getApplication()).getNextStartedActivity();
        return intent == null ? null : intent.getComponent() == null ? intent.getDataString() : intent.getComponent().getShortClassName();
    }

    /**
     * Only the night bits of uiMode are compared, so other mode flags do not matter.
     */
    private static boolean night(Activity activity) {
        return (activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    @Test
    public void themeEntrySwitchesNightModeForEveryScreen() {
        // One tap turns night mode on: the global default becomes YES, the stored theme state
        // becomes 1 and the switch is checked.
        SettingActivity settings = open(SettingActivity.class);
        settings.findViewById(R.id.consTheme).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertEquals(1, Catalogue.database().getThemeState());
        assertTrue(settings.modeSwitch.isChecked());

        // With the global default reset to follow-system, new screens still open in night mode, so
        // the choice outlasts that reset.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        assertTrue(night(open(SongActivity.class)));
        assertTrue(night(open(PrivacyActivity.class)));

        SettingActivity again = open(SettingActivity.class);
        assertTrue(again.modeSwitch.isChecked());
        // A second tap turns it off: NO, state 0, switch unchecked.
        again.findViewById(R.id.consTheme).performClick();
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        assertEquals(0, Catalogue.database().getThemeState());
        assertFalse(again.modeSwitch.isChecked());
    }

    @Test
    public void aDatabaseFromAnEarlierVersionIsUpgradedAndOpens() {
        // A database named svt00_lyrics gets the helper's current tables but is stamped version 2.
        // The next helper must open it from that older version, and theme state 0 shows it opened.
        File file = RuntimeEnvironment.getApplication().getDatabasePath("svt00_lyrics");
        // The databases folder may not exist yet before any helper has opened a database.
        file.getParentFile().mkdirs();
        try (SQLiteDatabase earlier = SQLiteDatabase.openOrCreateDatabase(file, null)) {
            Catalogue.database().onCreate(earlier);
            earlier.setVersion(2);
        }
        assertEquals(0, Catalogue.database().getThemeState());
    }

    @Test
    public void settingsEntriesOpenTheirTargets() {
        SettingActivity settings = open(SettingActivity.class);
        // Online, the update entry shows the "Update lyrics now?" prompt. Offline, it only shows a
        // toast.
        Host.network(true);
        settings.findViewById(R.id.consUpdate).performClick();
        assertEquals("Update lyrics now?", WelcomeTest.promptMessage());
        Host.network(false);
        settings.findViewById(R.id.consUpdate).performClick();
        assertEquals("Please connect to internet", ShadowToast.getTextOfLatestToast());

        settings.findViewById(R.id.consRate).performClick();
        assertEquals("market://details?id=solrivo.seventeen", started(settings));
        settings.findViewById(R.id.consPrivacy).performClick();
        assertEquals(".activity.PrivacyActivity", started(settings));
        settings.findViewById(R.id.consMore).performClick();
        assertEquals(".activity.MoreActivity", started(settings));
    }

    @Test
    public void moreAppsShowsEachAppAndOpensItsLink() {
        // With no rows, the empty view is visible.
        MoreActivity empty = open(MoreActivity.class);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.emptymore).getVisibility());

        // A new screen is opened after seeding so it reads the rows just added.
        Catalogue.seed();
        MoreActivity more = open(MoreActivity.class);
        RecyclerView grid = more.findViewById(R.id.rv_more);
        // RecyclerView adds child views only after measure and layout. An exact 480×800 leaves
        // room for both app rows.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
        assertEquals(2, grid.getChildCount());
        // Clock (P2) comes first even though Notes was inserted before it.
        View clock = grid.getChildAt(0);
        assertEquals("Clock", ((TextView) clock.findViewById(R.id.name_app)).getText().toString());
        assertTrue(((android.widget.ImageView) clock.findViewById(R.id.icon_app)).getDrawable() != null);
        // Tapping a row opens ACTION_VIEW on that app's link.
        clock.performClick();
        Intent intent = shadowOf(more).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://apps.example/clock", intent.getDataString());
    }

    @Test
    public void privacyPageShowsTheBundledPolicy() throws Exception {
        PrivacyActivity privacy = open(PrivacyActivity.class);
        assertEquals("file:///android_asset/privacypolicy.html", shadowOf((android.webkit.WebView) privacy.findViewById(R.id.webView)).getLastLoadedUrl());
        try (InputStream page = privacy.getAssets().open("privacypolicy.html")) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("ads"));
        }
    }

    @Test
    public void everyDrawerStartsEachOtherScreenAndBackClosesItFirst() {
        // LyricsActivity reads the version from the shared holder when it is created, so this must
        // be set before it opens.
        LyricsHolder.getInstance().versionId = "1";
        // Each row holds the screen class, its drawer id, its navigation view id, and the menu
        // item for the screen itself, or 0 if it has none. Tapping a screen's own item must start
        // nothing.
        Object[][] screens = {
                {HomeActivity.class, R.id.drawer_home, R.id.navbar_home, R.id.nav_home},
                {AlbumActivity.class, R.id.drawer_album, R.id.navbar_album, R.id.nav_album},
                {SongActivity.class, R.id.drawer_song, R.id.navbar_song, R.id.nav_song},
                {FavoriteActivity.class, R.id.drawer_fav, R.id.navbar_fav, R.id.nav_fav},
                {SettingActivity.class, R.id.drawer_setting, R.id.navbar_setting, R.id.nav_setting},
                {SongAlbumActivity.class, R.id.drawer_song_album, R.id.navbar_song_album, 0},
                {LyricsActivity.class, R.id.drawer_lyrics, R.id.navbar_lyrics, 0},
                {MoreActivity.class, R.id.drawer_more, R.id.navbar_more, 0},
                {PrivacyActivity.class, R.id.drawer_privacy, R.id.navbar_privacy, 0}};
        Object[][] items = {
                {R.id.nav_home, ".activity.HomeActivity"}, {R.id.nav_album, ".activity.AlbumActivity"},
                {R.id.nav_song, ".activity.SongActivity"}, {R.id.nav_fav, ".activity.FavoriteActivity"},
                {R.id.nav_setting, ".activity.SettingActivity"}};
        for (Object[] screen : screens) {
            @SuppressWarnings("unchecked")
            Activity activity = open((Class<? extends Activity>) screen[0]);
            NavigationView navigation = activity.findViewById((int) screen[2]);
            for (Object[] item : items) {
                // performIdentifierAction runs the item's handler as a tap would. peek leaves the
                // intent queued so started() can still take it.
                navigation.getMenu().performIdentifierAction((int) item[0], 0);
                Intent intent = shadowOf(activity.getApplication()).peekNextStartedActivity();
                String expected = item[0].equals(screen[3]) ? null : (String) item[1];
                assertEquals(screen[0] + " " + item[1], expected, started(activity));
                // Going home must carry CLEAR_TOP.
                if (expected != null && item[0].equals(R.id.nav_home)) {
                    assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
            }

            DrawerLayout drawer = activity.findViewById((int) screen[1]);
            // The drawer opens without animation. The first back press must close it rather than
            // finish. Closing animates, so 60 frames of 16 ms, about 960 ms, are played, with
            // computeScroll moving the drawer each frame.
            drawer.openDrawer(GravityCompat.START, false);
            activity.onBackPressed();
            for (int frame = 0; frame < 60; frame++) { // the frames a device would draw
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
                drawer.computeScroll();
            }
            assertFalse(drawer.isDrawerOpen(GravityCompat.START));
            assertFalse(activity.isFinishing());
            // With the drawer closed, a second back press finishes the screen.
            activity.onBackPressed();
            assertTrue(activity.isFinishing());
        }
    }
}
