/*
 * Opens lyrics for the song at a fixed position in a SongRecyclerAdapter's list, copying that
 * song's eight fields into the LyricsHolder singleton before starting LyricsActivity. Only the
 * index is stored, so the song is looked up in adapter.songs at click time and is whichever song
 * sits at that index then.
 */
package app.adapter;

import android.content.Intent;
import android.view.View;

import app.data.LyricsHolder;
import solrivo.seventeen.activity.LyricsActivity;

public final class SongPositionLyricsListener implements View.OnClickListener {
    public final SongRecyclerAdapter adapter;
    /**
     * Row index from bind time; onClick reads every field through it from the adapter's current
     * list.
     */
    public final int position;

    public SongPositionLyricsListener(SongRecyclerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // sends selected song data to the singleton
        LyricsHolder.getInstance().songId = adapter.songs.get(position).id;
        LyricsHolder.getInstance().versionId = adapter.songs.get(position).version;
        LyricsHolder.getInstance().statusId = adapter.songs.get(position).status;
        LyricsHolder.getInstance().songName = adapter.songs.get(position).name;
        LyricsHolder.getInstance().albumId = adapter.songs.get(position).albumId;
        LyricsHolder.getInstance().hangeul = adapter.songs.get(position).hangeul;
        LyricsHolder.getInstance().romanization = adapter.songs.get(position).romanization;
        LyricsHolder.getInstance().english = adapter.songs.get(position).english;

        // open lyrics activity
        Intent intent = new Intent(adapter.context, LyricsActivity.class);
        adapter.context.startActivity(intent);
    }
}
