package app.adapter;

import android.view.View;
import android.widget.Toast;

import solrivo.seventeen.R;

/**
 * Toggles favorite state for a recycler row and updates that row's button.
 */
public final class SongFavoriteButtonListener implements View.OnClickListener {
    public final SongRecyclerAdapter adapter;
    public final int position;
    public final SongRecyclerAdapter.SongViewHolder holder;

    public SongFavoriteButtonListener(SongRecyclerAdapter adapter, int position, SongRecyclerAdapter.SongViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    /**
     * Position and holder are captured at bind time, so the list must not shift before the click.
     */
    @Override
    public final void onClick(View view) {
        // checks whether the song is already in the favorite list
        if(!adapter.db.isFavorite(adapter.songs.get(position).id)){
            // adds song to favorite list if the song is not in it
            adapter.db.addFavorite(adapter.songs.get(position).id);
            adapter.favoriteIds.add(adapter.songs.get(position).id);
            // The holder's button is updated rather than the clicked view.
            Toast.makeText(adapter.context,"Song has been added to favorite",Toast.LENGTH_SHORT).show();

            // changes image of the button
            holder.favButton.setImageDrawable(adapter.context.getResources().getDrawable(R.drawable.ic_favorite));
        }
        else{
            // removes song from favorite list if the song is already in it
            adapter.db.removeFavorite(adapter.songs.get(position).id);
            adapter.favoriteIds.remove(adapter.songs.get(position).id);
            Toast.makeText(adapter.context,"Song has been removed from favorite",Toast.LENGTH_SHORT).show();

            // changes image of the button
            holder.favButton.setImageDrawable(adapter.context.getResources().getDrawable(R.drawable.ic_favorite_border));
        }
    }
}
