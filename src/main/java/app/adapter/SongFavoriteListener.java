package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import app.data.Song;
import solrivo.seventeen.R;

/**
 * Toggles a song's favorite state from the song list and swaps the button icon to match.
 */
public final class SongFavoriteListener implements View.OnClickListener {
    public final SongAdapter adapter;
    public final Song song;

    public SongFavoriteListener(SongAdapter adapter, Song song) {
        this.adapter = adapter;
        this.song = song;
    }

    @Override
    public final void onClick(View view) {
        // checks whether the song is already in the favorite list
        if(!adapter.db.isFavorite(song.id)){
            // adds song to favorite list if the song is not in it
            adapter.db.addFavorite(song.id);
            adapter.favoriteIds.add(song.id);
            // The filled icon is shown only after the song has been added.
            Toast.makeText(adapter.context,"Song has been added to favorite",Toast.LENGTH_SHORT).show();

            // changes the image of favorite button
            ((ImageView) view).setImageDrawable(adapter.context.getResources().getDrawable(R.drawable.ic_favorite));
        }
        else{
            // removes song from favorite list if the song is already in it
            adapter.db.removeFavorite(song.id);
            adapter.favoriteIds.remove(song.id);
            // The outline icon is shown only after the song has been removed.
            Toast.makeText(adapter.context,"Song has been removed from favorite",Toast.LENGTH_SHORT).show();

            // changes the image of favorite button
            ((ImageView) view).setImageDrawable(adapter.context.getResources().getDrawable(R.drawable.ic_favorite_border));
        }
    }
}
