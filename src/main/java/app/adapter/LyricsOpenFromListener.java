/*
 * Opens the lyrics screen for one song by first copying all of that song's fields into the shared
 * LyricsHolder singleton and then starting LyricsActivity. No extras go on the Intent, so the
 * holder is the only channel, and the copy has to finish before the start.
 */
package app.adapter;

import android.content.Intent;
import android.view.View;

import app.data.LyricsHolder;
import app.data.Song;
import solrivo.seventeen.activity.LyricsActivity;

public final class LyricsOpenFromListener implements View.OnClickListener {
    public final SongAdapter adapter;
    public final Song song;

    public LyricsOpenFromListener(SongAdapter adapter, Song song) {
        this.adapter = adapter;
        this.song = song;
    }

    @Override
    public final void onClick(View view) {
        // sends selected song data to the singleton
        LyricsHolder.getInstance().songId = song.id;
        LyricsHolder.getInstance().versionId = song.version;
        LyricsHolder.getInstance().statusId = song.status;
        LyricsHolder.getInstance().songName = song.name;
        LyricsHolder.getInstance().albumId = song.albumId;
        LyricsHolder.getInstance().hangeul = song.hangeul;
        LyricsHolder.getInstance().romanization = song.romanization;
        LyricsHolder.getInstance().english = song.english;

        // open lyrics activity
        Intent intent = new Intent(adapter.context, LyricsActivity.class);
        // NEW_TASK lets the start go through when the adapter's context is not an Activity, such
        // as the base context SongSearchWatcher passes to the adapter.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        adapter.context.startActivity(intent);
    }
}
