package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import app.data.Song;
import solrivo.seventeen.R;

/**
 * Toggles a song in or out of favorites from the favorite list and swaps the button icon to match.
 */
public final class SongFavoriteToggleListener implements View.OnClickListener {
    public final SongArrayAdapter adapter;
    public final Song song;

    public SongFavoriteToggleListener(SongArrayAdapter adapter, Song song) {
        this.adapter = adapter;
        this.song = song;
    }

    @Override
    public final void onClick(View view) {
        // checks whether the song is already in the favorite list
        if(!adapter.favorites.isFavorite(song.id)){
            // adds song to favorite list if the song is not in it
            adapter.favorites.addFavorite(song.id);
            // The icon is swapped only after the database change, so the button shows the stored
            // state.
            Toast.makeText(adapter.context,"Song has been added to favorite",Toast.LENGTH_SHORT).show();

            // changes the image of favorite button
            ((ImageView) view).setImageDrawable(adapter.context.getResources().getDrawable(R.drawable.ic_favorite));
        }
        else{
            // removes song from favorite list if the song is already in it
            adapter.favorites.removeFavorite(song.id);
            // Removed songs stay in the current list; only the icon changes to the outline.
            Toast.makeText(adapter.context,"Song has been removed from favorite",Toast.LENGTH_SHORT).show();

            // changes the image of favorite button
            ((ImageView) view).setImageDrawable(adapter.context.getResources().getDrawable(R.drawable.ic_favorite_border));
        }
    }
}
