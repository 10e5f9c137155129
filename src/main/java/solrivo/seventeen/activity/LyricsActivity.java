/*
 * Shows a song's lyrics in swipeable tabs under a toolbar, navigation drawer and banner ad, and
 * plays an audio file the user picks alongside them. onCreate applies the stored theme and builds
 * the drawer, pager and tabs from the shared LyricsHolder. It enables the file button and leaves
 * play, rewind and forward disabled. The file button asks for storage permission if needed, then
 * opens an audio picker; onActivityResult keeps the picked URI, enables play and shows a title
 * taken from the file path. btnOnClick creates, pauses, resumes and seeks the MediaPlayer, while
 * progressUpdater polls its position into currentPositionMs, which updateTimeDisplay shows as text
 * and on the seek bar.
 */
package solrivo.seventeen.activity;

import android.Manifest;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.google.android.gms.ads.AdRequest;

import app.listener.FabClickListener;
import app.listener.LyricsNavigationListener;
import app.adapter.LyricsPagerAdapter;
import app.data.DatabaseHelper;
import app.data.LyricsHolder;
import app.util.MediaHelper;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import solrivo.seventeen.R;

public class LyricsActivity extends AppCompatActivity {
    public AdView adView;
    /**
     * Null until the first play press after a pick, and set back to null by a new pick and in
     * onDestroy; btnOnClick, progressUpdater and the lifecycle methods branch on that null.
     */
    public MediaPlayer mediaPlayer;
    public Intent launchIntent;
    /**
     * Set only in onActivityResult; the play button is enabled only there, so play presses come
     * after a pick.
     */
    public Uri songUri;
    public DrawerLayout drawerLayout;
    public Toolbar toolbar;
    public FloatingActionButton fab;
    public ConstraintLayout contentLayout;
    public ActionBarDrawerToggle drawerToggle;
    /**
     * Playback position in milliseconds, held as a double and cast to int or long where used;
     * progressUpdater overwrites it from the player, and forward and rewind shift it by 5000
     * before seeking.
     */
    public double currentPositionMs = 0;
    /**
     * Track length in milliseconds, read again on every play or resume; it is also the seek bar
     * maximum and the forward limit.
     */
    public double durationMs = 0;
    /**
     * Taken from the holder's version id; it picks the first tab's label: 1 gives JPN, 2 CHN, 4
     * SPA, and any other value HAN.
     */
    public int languageId;
    public SeekBar seekBar;
    public TextView titleText;
    public TextView currentTimeText;
    public TextView durationText;
    public ImageButton forwardButton;
    public ImageButton fileButton;
    public ImageButton playButton;
    public ImageButton rewindButton;
    public TabLayout tabLayout;

    /**
     * Polls the player every 100 ms on a Handler created for the thread that runs it, refreshing
     * the time text and seek bar.
     */
    public Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null){
                currentPositionMs = mediaPlayer.getCurrentPosition();
                updateTimeDisplay();

                // Rescheduling goes on while paused too, because only a null player ends the
                // chain; while paused the shown position simply stays the same.
                new Handler().postDelayed(this, 100);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lyrics);

        //Night/Day mode
        int themeState = new DatabaseHelper(this).getThemeState();
        // Stored theme state 0 forces day mode and 1 forces night mode; any other value leaves the
        // default night mode unchanged.
        if(themeState == 0){
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }else if (themeState == 1) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        }
        //Night/Day end

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        drawerLayout = findViewById(R.id.drawer_lyrics);
        NavigationView navigationView = findViewById(R.id.navbar_lyrics);
        toolbar = findViewById(R.id.toolbar_lyrics);
        fab = findViewById(R.id.fab);
        contentLayout = findViewById(R.id.cl);
        adView = findViewById(R.id.banner);

        // The banner is loaded once per creation; onPause, onResume and onDestroy forward the
        // lifecycle to it.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        // drawerToggle, tabLayout and languageId are all set up only inside this block, and
        // onPostCreate, onConfigurationChanged and the tab-label switch below read them.
        if(actionBar != null){
            actionBar.setDisplayHomeAsUpEnabled(true);
            // Both drawer callbacks invalidate the options menu, so it is rebuilt whenever the drawer
            // opens or closes.
            drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close){
                @Override
                public void onDrawerClosed(View drawerView) {
                    LyricsActivity.this.invalidateOptionsMenu();
                }

                @Override
                public void onDrawerOpened(View drawerView) {
                    LyricsActivity.this.invalidateOptionsMenu();
                }
            };
            // syncState here and again in onPostCreate keeps the toolbar indicator matching the
            // drawer's open or closed state.
            drawerToggle.setDrawerIndicatorEnabled(true);
            drawerLayout.setDrawerListener(drawerToggle);
            drawerToggle.syncState();

            // Drawer item taps are handed to LyricsNavigationListener, which receives this
            // activity.
            navigationView.setNavigationItemSelectedListener(new LyricsNavigationListener(this));

            // String.valueOf turns a null song name into the text "null" rather than throwing.
            setTitle(String.valueOf(LyricsHolder.getInstance().songName));
            // The holder's version id is turned into a string and parsed again. A value that is not
            // a plain integer throws NumberFormatException here.
            languageId = Integer.parseInt(String.valueOf(LyricsHolder.getInstance().versionId));

            // TABLAYOUT FOR FRAGMENTS
            tabLayout = findViewById(R.id.tabLayout);

            final ViewPager viewPager = findViewById(R.id.pager);

            // The adapter is given the number of tabs declared in the layout, so the page count
            // matches the tab count at creation.
            LyricsPagerAdapter adapter = new LyricsPagerAdapter(getSupportFragmentManager(),
                    tabLayout.getTabCount());
            viewPager.setAdapter(adapter);
            // Keep the selected tab in sync with page swipes
            viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

            tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener(){
                @Override
                public void onTabUnselected(TabLayout.Tab tab) {}

                @Override
                public void onTabReselected(TabLayout.Tab tab) {}

                // Only onTabSelected moves the pager. The other two callbacks do
                // nothing.
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    viewPager.setCurrentItem(tab.getPosition());
                }
            });
        }

        // DEFAULT LANGUAGE FOR HAN
        switch (languageId){
            case 1:
                tabLayout.getTabAt(0).setText("JPN");
                break;
            case 2:
                tabLayout.getTabAt(0).setText("CHN");
                break;
            case 4:
                tabLayout.getTabAt(0).setText("SPA");
                break;
            default:
                // Any id other than 1, 2 or 4, for example 0 or 3, labels the first tab HAN.
                tabLayout.getTabAt(0).setText("HAN");
                break;
        }


        // FAB taps go to FabClickListener with this activity.
        fab.setOnClickListener(new FabClickListener(this));

        seekBar = findViewById(R.id.seekBar);
        titleText = findViewById(R.id.tvTitle);
        currentTimeText = findViewById(R.id.tvCurrentTime);
        durationText = findViewById(R.id.tvDuration);
        forwardButton = findViewById(R.id.imgbtnFF);
        fileButton = findViewById(R.id.imgbtnFile);
        playButton = findViewById(R.id.imgbtnPlay);
        rewindButton = findViewById(R.id.imgbtnRewn);

        // Alpha 50 of 255 dims the disabled buttons. Play stays disabled until onActivityResult
        // sets a song, and rewind and forward until playback first starts.
        fileButton.setEnabled(true);
        playButton.setEnabled(false);
        playButton.setImageAlpha(50);
        rewindButton.setEnabled(false);
        rewindButton.setImageAlpha(50);
        forwardButton.setEnabled(false);
        forwardButton.setImageAlpha(50);

        // No change listener is set on the seek bar in this class; only updateTimeDisplay moves
        // its progress.
        seekBar.setClickable(false);


    }

    /**
     * Handles the four player buttons by view id; any other id falls through with no effect.
     */
    public void btnOnClick(View view) {
        switch (view.getId()){
            case R.id.imgbtnFile:
                // Request code 2 is matched in onRequestPermissionsResult, which opens the same
                // picker once access is granted.
                if (this.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    this.requestPermissions(
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            2);
                }else {
                    // Request code 10 is the one onActivityResult accepts as a song pick.
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, 10);

                    Toast.makeText(this, "Add a song from your phone", Toast.LENGTH_LONG).show();
                }

                break;
            case R.id.imgbtnPlay:

                // Three states: with no player yet, one is created and started; if it is playing,
                // it is paused; otherwise it is resumed.
                if (mediaPlayer == null){
                    // MediaPlayer.create returns null if the URI cannot be prepared. The
                    // user is then told and no player is made.
                    mediaPlayer = MediaPlayer.create(this, songUri);
                    if (mediaPlayer == null) {
                        Toast.makeText(this, "This song cannot be played", Toast.LENGTH_LONG).show();
                        break;
                    }

                    rewindButton.setEnabled(true);
                    rewindButton.setImageAlpha(255);
                    forwardButton.setEnabled(true);
                    forwardButton.setImageAlpha(255);
                    playButton.setImageResource(R.drawable.ic_pause);

                    // Duration and position are read before start so the labels and the seek bar
                    // maximum are set before the first progress tick.
                    durationMs = mediaPlayer.getDuration();
                    currentPositionMs = mediaPlayer.getCurrentPosition();

                    seekBar.setMax((int) durationMs);
                    // Seconds are zero-padded. For example, 125000 ms shows as "2:05", not
                    // "2:5".
                    durationText.setText(String.format(Locale.UK,"%d:%02d",
                            TimeUnit.MILLISECONDS.toMinutes((long) durationMs),
                            TimeUnit.MILLISECONDS.toSeconds((long) durationMs) -
                                    TimeUnit.MINUTES.toSeconds(
                                            TimeUnit.MILLISECONDS.toMinutes((long) durationMs))
                    ));

                    updateTimeDisplay();

                    mediaPlayer.start();

                    // Starts the 100 ms progress chain for this player.
                    new Handler().postDelayed(progressUpdater, 100);

                }else if (mediaPlayer.isPlaying()) {
                    // Pausing keeps the player and its position, so the next press takes the
                    // resume branch below.
                    playButton.setImageResource(R.drawable.ic_play);
                    mediaPlayer.pause();
                }
                else {
                    // Resuming repeats the first-play setup without creating a player, so the
                    // labels and seek bar maximum are refreshed from the same player.
                    rewindButton.setEnabled(true);
                    rewindButton.setImageAlpha(255);
                    forwardButton.setEnabled(true);
                    forwardButton.setImageAlpha(255);
                    playButton.setImageResource(R.drawable.ic_pause);

                    durationMs = mediaPlayer.getDuration();
                    currentPositionMs = mediaPlayer.getCurrentPosition();

                    seekBar.setMax((int) durationMs);
                    // For 125000 ms, toMinutes gives 2 and toSeconds gives 125, so the seconds
                    // field is 125 - 120 = 5.
                    durationText.setText(String.format(Locale.UK,"%d:%02d",
                            TimeUnit.MILLISECONDS.toMinutes((long) durationMs),
                            TimeUnit.MILLISECONDS.toSeconds((long) durationMs) -
                                    TimeUnit.MINUTES.toSeconds(
                                            TimeUnit.MILLISECONDS.toMinutes((long) durationMs))
                    ));

                    updateTimeDisplay();

                    mediaPlayer.start();

                    new Handler().postDelayed(progressUpdater, 100);

                }
                break;
            case R.id.imgbtnFF:
                if (mediaPlayer != null) {
                    // Moves ahead only while the jump stays within the track. For example, at
                    // 58000 of 60000 ms the press does nothing. The += updates the field before
                    // the seek.
                    if ((int) currentPositionMs + 5000 <= durationMs) {
                        mediaPlayer.seekTo((int) (currentPositionMs += 5000));
                    }
                }
                break;
            case R.id.imgbtnRewn:
                if (mediaPlayer != null) {
                    // Moves back only when the position is above 5000 ms; at 4000 or exactly 5000
                    // the press does nothing instead of going to 0.
                    if ((int) currentPositionMs - 5000 > 0) {
                        mediaPlayer.seekTo((int)(currentPositionMs -= 5000));
                    }
                }
                break;
        }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after state restore so the toggle indicator matches the restored drawer state.
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The toggle gets configuration changes so it can redraw its indicator.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open start drawer; only when it is closed does the press go to the
        // dispatcher and then finish the activity.
        DrawerLayout drawer = findViewById(R.id.drawer_lyrics);
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            getOnBackPressedDispatcher().onBackPressed();
            finish();
        }
    }

    @Override
    public void onResume() {
        if (adView != null){
            adView.resume();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (adView != null){
            adView.pause();
        }
        // The play icon is left as it is; because isPlaying() is then false, the next play press
        // resumes playback.
        if(mediaPlayer != null){
            mediaPlayer.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (adView != null){
            adView.destroy();
        }
        // Releasing and dropping the player also ends the progress runnable's chain.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for request code 10 is handled, so a cancelled pick changes nothing.
        if(resultCode == RESULT_OK && requestCode == 10){
            songUri = data.getData();
            fileButton.setEnabled(true);
            playButton.setEnabled(true);
            playButton.setImageAlpha(255);

            // A new pick discards the previous player, so the next play press builds a fresh one
            // for the new URI. The old player is stopped and released.
            if(mediaPlayer != null){
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
                durationMs = 0;
                currentPositionMs = 0;
                // durationMs was just set to 0, so both fields are 0 and the label reads 0:00.
                durationText.setText(String.format(Locale.UK,"%d:%02d",
                        TimeUnit.MILLISECONDS.toMinutes(0),
                        TimeUnit.MILLISECONDS.toSeconds((long) durationMs) -
                                TimeUnit.MINUTES.toSeconds(
                                        TimeUnit.MILLISECONDS.toMinutes((long) durationMs))
                ));
                // Resets the current time to 0:00 and the seek bar to 0 until a new play press.
                updateTimeDisplay();
            }

            // Resolve a file path for the picked song
            String songName;
            // A file path is resolved from the URI kind: photo-provider content URIs use the last
            // path segment, other content URIs are looked up through MediaHelper, file URIs use
            // their path, document URIs are resolved by authority, and anything else gives an
            // empty name.
            Uri uri = songUri;
            if (uri == null) {
                songName = "";
            } else if ("content".equalsIgnoreCase(uri.getScheme())) {
                if ("com.google.android.apps.photos.content".equals(uri.getAuthority())) {
                    songName = uri.getLastPathSegment();
                } else {
                    songName = MediaHelper.getPath(getContentResolver(), uri, null);
                }
            } else if ("file".equalsIgnoreCase(uri.getScheme())) {
                songName = uri.getPath();
            } else if (!DocumentsContract.isDocumentUri(this, uri)) {
                songName = "";
            } else {
                String documentId = DocumentsContract.getDocumentId(uri);
                String authority = uri.getAuthority();
                if ("com.android.providers.media.documents".equals(authority)) {
                    // Media document ids have the form type:id; the type picks the images, video
                    // or audio table, with images as the default, and the id goes into an "_id = "
                    // selection.
                    String[] parts = documentId.split(":");
                    if (parts.length == 2) {
                        String type = parts[0];
                        String id = parts[1];
                        Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                        if ("image".equals(type)) {
                            contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                        } else if ("video".equals(type)) {
                            contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                        } else if ("audio".equals(type)) {
                            contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                        }
                        songName = MediaHelper.getPath(getContentResolver(), contentUri, "_id = " + id);
                    } else {
                        songName = "";
                    }
                } else if ("com.android.providers.downloads.documents".equals(authority)) {
                    // Download document ids are parsed as a number; Long.valueOf throws
                    // NumberFormatException for an id that is not one.
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
                            Long.valueOf(documentId));
                    songName = MediaHelper.getPath(getContentResolver(), contentUri, null);
                } else if ("com.android.externalstorage.documents".equals(authority)) {
                    String[] parts = documentId.split(":");
                    // Only the primary volume is mapped, as a path under the external storage
                    // directory; ids for any other volume give an empty name.
                    if (parts.length == 2 && "primary".equalsIgnoreCase(parts[0])) {
                        songName = Environment.getExternalStorageDirectory() + "/" + parts[1];
                    } else {
                        songName = "";
                    }
                } else {
                    songName = "";
                }
            }

            // Drops the directory, then the extension: "/storage/emulated/0/Music/a.b.mp3" gives
            // "a.b.mp3" and then "a.b". A name starting with a dot, such as ".tune", keeps its
            // text because indexOf returns 0.
            songName = songName.substring(songName.lastIndexOf("/") + 1);
            if(songName.indexOf(".") > 0) songName = songName.substring(0, songName.lastIndexOf("."));

            titleText.setText(songName);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shows the current position as m:ss with zero padding, and moves the seek bar to that same
     * millisecond value.
     */
    public final void updateTimeDisplay() {
        // For 65400 ms the minutes are 1 and the seconds 65 - 60 = 5, giving "1:05"; the part
        // below a second is dropped.
        currentTimeText.setText(String.format(Locale.UK,"%d:%02d",
                TimeUnit.MILLISECONDS.toMinutes((long) currentPositionMs),
                TimeUnit.MILLISECONDS.toSeconds((long) currentPositionMs) -
                        TimeUnit.MINUTES.toSeconds(
                                TimeUnit.MILLISECONDS.toMinutes((long) currentPositionMs))
        ));
        seekBar.setProgress((int) currentPositionMs);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 2 is the storage request made by the file button.
        if (requestCode == 2){
            // An empty result array, as when the request is interrupted, is treated like a denial.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, 10);

                // Only this grant path shows the content layout and hides the FAB; the
                // already-granted path in btnOnClick opens the picker without these changes.
                contentLayout.setVisibility(View.VISIBLE);
                fab.setVisibility(View.GONE);
                Toast.makeText(this, "Add a song from your phone", Toast.LENGTH_LONG).show();
            }
            else
            {
                Toast.makeText(this, "Access should be allowed!", Toast.LENGTH_LONG).show();
            }
        }
    }
}
