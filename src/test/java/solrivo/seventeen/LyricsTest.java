/*
 * Robolectric tests of LyricsActivity. They cover the lyrics tabs and texts, the built-in player
 * from storage permission through picking, playing and seeking, a song that fails to prepare,
 * player release on leaving, and the title taken from a picked file. start fills the LyricsHolder
 * singleton before the activity is set up, because the screen reads it then. Tests act through
 * clicks or direct onActivityResult calls, and idle the main looper where the result is posted
 * rather than immediate.
 */
package solrivo.seventeen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.IOException;
import java.time.Duration;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import app.data.LyricsHolder;
import solrivo.seventeen.activity.LyricsActivity;

@RunWith(RobolectricTestRunner.class)
public class LyricsTest {

    /**
     * LyricsHolder is one shared instance, so every field is set here each time. setup() drives
     * the activity to resumed, so the holder must be filled first.
     */
    private static ActivityController<LyricsActivity> start(String version) {
        LyricsHolder holder = LyricsHolder.getInstance();
        holder.songName = "Clap (Remix)";
        holder.versionId = version;
        holder.hangeul = "han 12";
        holder.romanization = "rom 12";
        holder.english = "eng 12";
        return Robolectric.buildActivity(LyricsActivity.class).setup();
    }

    private static LyricsActivity open(String version) {
        return start(version).get();
    }

    /**
     * The main looper is idled after the click so that work the click posts, such as a seek and
     * its display update, is done before the next assertion.
     */
    private static void click(View button) {
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Assumes the id names a TextView in this activity's layout.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheSongTitleTabsAndTexts() {
        // Version "1" labels the first tab "JPN".
        LyricsActivity activity = open("1");
        assertEquals("Clap (Remix)", activity.getTitle().toString());
        assertEquals("JPN", activity.tabLayout.getTabAt(0).getText().toString());
        assertEquals("ROM", activity.tabLayout.getTabAt(1).getText().toString());
        assertEquals("han 12", text(activity, R.id.txt_han));

        // Selecting the third tab moves the pager to index 2 once the looper has run.
        activity.tabLayout.getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("eng 12", text(activity, R.id.txt_eng));
        assertEquals(2, ((androidx.viewpager.widget.ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
    }

    @Test
    public void labelsTheFirstTabByVersion() {
        // Each version id picks the first tab's label: "2" gives CHN, "4" SPA and "3" HAN.
        assertEquals("CHN", open("2").tabLayout.getTabAt(0).getText().toString());
        assertEquals("SPA", open("4").tabLayout.getTabAt(0).getText().toString());
        assertEquals("HAN", open("3").tabLayout.getTabAt(0).getText().toString());
    }

    @Test
    public void playerPlaysPausesAndSkipsAPickedSong() {
        LyricsActivity activity = open("3");
        ShadowActivity shadow = shadowOf(activity);
        // Without the storage permission, the button requests it with request code 2 and the
        // player layout stays hidden.
        activity.fab.performClick();
        assertEquals(2, shadow.getLastRequestedPermission().requestCode);
        assertEquals(View.GONE, activity.contentLayout.getVisibility());

        // Once the permission is granted, the same button shows the player and hides itself. Play
        // stays disabled until a song is picked.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.fab.performClick();
        assertEquals(View.VISIBLE, activity.contentLayout.getVisibility());
        assertEquals(View.GONE, activity.fab.getVisibility());
        assertFalse(activity.playButton.isEnabled());

        // The file button starts ACTION_PICK with request code 10 and shows a hint toast.
        activity.fileButton.performClick();
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(10, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("Add a song from your phone", ShadowToast.getTextOfLatestToast());

        // ShadowMediaPlayer prepares only data sources it has info for. This registers 125000 ms
        // of audio with no preparation delay.
        Uri song = Uri.parse("file:///sdcard/Music/My Song.mp3");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, song, null), new ShadowMediaPlayer.MediaInfo(125000, 0));
        // The result is sent back to the pick request. The title drops the folder and ".mp3", so
        // "My Song" shows.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(song));
        assertEquals("My Song", text(activity, R.id.tvTitle));
        assertTrue(activity.playButton.isEnabled());

        // 125000 ms is 125 s, which shows as "2:05".
        activity.playButton.performClick();
        assertTrue(activity.mediaPlayer.isPlaying());
        assertEquals("2:05", text(activity, R.id.tvDuration));
        assertEquals("0:00", text(activity, R.id.tvCurrentTime));

        // Rewind from 0 stays at 0 and forward adds 5000. A rewind from 5000 would land exactly on
        // 0 and is not made. Forward to 10000 and then rewind returns to 5000.
        click(activity.rewindButton);
        assertEquals(0, activity.mediaPlayer.getCurrentPosition());
        click(activity.forwardButton);
        assertEquals(5000, activity.mediaPlayer.getCurrentPosition());
        click(activity.rewindButton);
        assertEquals("a rewind to exactly 0 is not made", 5000, activity.mediaPlayer.getCurrentPosition());
        click(activity.forwardButton);
        click(activity.rewindButton);
        assertEquals(5000, activity.mediaPlayer.getCurrentPosition());

        // With the tracked position at 121000, forward would aim at 126000, past the 125000 ms
        // length, so no seek happens.
        activity.currentPositionMs = 121000;
        click(activity.forwardButton);
        assertEquals("a jump past the end is not made", 5000, activity.mediaPlayer.getCurrentPosition());

        // Playing from 5000 for 60500 ms reaches 65500, which shows as "1:05" and puts the seek
        // bar at about 65000.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60500));
        assertEquals("1:05", text(activity, R.id.tvCurrentTime));
        assertEquals(65, activity.seekBar.getProgress() / 1000);

        // A second press of play pauses the player.
        activity.playButton.performClick();
        assertFalse(activity.mediaPlayer.isPlaying());

        // Picking again, even the same file, releases the old player and resets the duration text
        // to "0:00".
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(song));
        assertNull("a new pick drops the old player", activity.mediaPlayer);
        assertEquals("0:00", text(activity, R.id.tvDuration));
    }

    @Test
    public void aSongThatCannotBePreparedIsReportedAndAPlayingOneIsReleasedOnLeaving() {
        // The controller is kept so the lifecycle can be driven to destroy later.
        ActivityController<LyricsActivity> screen = start("3");
        LyricsActivity activity = screen.get();
        Uri broken = Uri.parse("file:///sdcard/Music/broken.mp3");
        // The shadow throws this IOException when the broken source is prepared. Play then leaves
        // no player and shows a toast.
        ShadowMediaPlayer.addException(DataSource.toDataSource(activity, broken, null), new IOException("unreadable"));
        // Calling onActivityResult directly with request code 10 skips the pick intent.
        activity.onActivityResult(10, Activity.RESULT_OK, new Intent().setData(broken));
        activity.playButton.performClick();
        assertNull(activity.mediaPlayer);
        assertEquals("This song cannot be played", ShadowToast.getTextOfLatestToast());

        Uri song = Uri.parse("file:///sdcard/Music/song.mp3");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, song, null), new ShadowMediaPlayer.MediaInfo(125000, 0));
        activity.onActivityResult(10, Activity.RESULT_OK, new Intent().setData(song));
        activity.playButton.performClick();
        MediaPlayer player = activity.mediaPlayer;
        // Pausing, stopping and destroying the screen puts the playing player in the END state and
        // clears the field.
        screen.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertNull(activity.mediaPlayer);
    }

    @Test
    public void titleIsThePickedFileNameWithoutFolderOrExtension() {
        LyricsActivity activity = open("3");
        // Content URIs with the "media" authority go to this provider. It answers every query with
        // one _data path, from which the title is taken.
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                MatrixCursor cursor = new MatrixCursor(new String[]{"_data"});
                cursor.addRow(new Object[]{"/storage/Music/Hello.World.mp3"});
                return cursor;
            }

            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public String getType(Uri uri) {
                return null;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
        // Each row is a picked URI and the expected title. "Hello.World.mp3" loses only its last
        // dot part. A name that is just ".mp3" stays whole, and a name with no dot stays as it is.
        String[][] picks = {
                {"content://media/external/audio/media/5", "Hello.World"},
                {"file:///sdcard/.mp3", ".mp3"},
                {"file:///sdcard/Music/track", "track"}};
        for (String[] pick : picks) {
            activity.onActivityResult(10, Activity.RESULT_OK, new Intent().setData(Uri.parse(pick[0])));
            assertEquals(pick[1], text(activity, R.id.tvTitle));
        }
    }
}
