package app.adapter;

import android.content.Intent;
import android.view.View;

import app.data.LyricsHolder;
import solrivo.seventeen.activity.LyricsActivity;

/**
 * Opens lyrics for a recycler row, looking the song up by the position captured at bind time.
 */
public final class SongPositionLyricsListener implements View.OnClickListener {
    public final SongRecyclerAdapter adapter;
    public final int position;

    public SongPositionLyricsListener(SongRecyclerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // sends selected song data to the singleton
        LyricsHolder.getInstance().songId = adapter.songs.get(position).songId;
        LyricsHolder.getInstance().versionId = adapter.songs.get(position).versionId;
        LyricsHolder.getInstance().statusId = adapter.songs.get(position).statusId;
        LyricsHolder.getInstance().songName = adapter.songs.get(position).name;
        LyricsHolder.getInstance().albumId = adapter.songs.get(position).albumId;

        // open lyrics activity
        Intent intent = new Intent(adapter.context, LyricsActivity.class);
        // No NEW_TASK flag here, so the adapter's context must be an activity.
        adapter.context.startActivity(intent);
    }
}
