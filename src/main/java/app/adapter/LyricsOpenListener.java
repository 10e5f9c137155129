/*
 * Opens the lyrics screen for a song shown in a SongArrayAdapter row, passing the song through the
 * LyricsHolder singleton rather than Intent extras. The listener keeps the Song object from bind
 * time, so a click sends that song and not whatever the list holds later.
 */
package app.adapter;

import android.content.Intent;
import android.view.View;

import app.data.LyricsHolder;
import app.data.Song;
import solrivo.seventeen.activity.LyricsActivity;

public final class LyricsOpenListener implements View.OnClickListener {
    public final SongArrayAdapter adapter;
    public final Song song;

    public LyricsOpenListener(SongArrayAdapter adapter, Song song) {
        this.adapter = adapter;
        this.song = song;
    }

    @Override
    public final void onClick(View view) {
        // All fields must be set before the start, since the lyrics screen reads them from
        // the holder.
        LyricsHolder.getInstance().songId = song.id;
        LyricsHolder.getInstance().versionId = song.version;
        LyricsHolder.getInstance().statusId = song.status;
        LyricsHolder.getInstance().songName = song.name;
        LyricsHolder.getInstance().albumId = song.albumId;
        LyricsHolder.getInstance().hangeul = song.hangeul;
        LyricsHolder.getInstance().romanization = song.romanization;
        LyricsHolder.getInstance().english = song.english;

        Intent intent = new Intent(adapter.context, LyricsActivity.class);
        // Starting an activity from a non-Activity context needs this flag, and
        // FavoriteSearchWatcher builds this adapter with the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        adapter.context.startActivity(intent);
    }
}
