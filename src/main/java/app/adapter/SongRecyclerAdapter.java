/*
 * Binds a list of songs to RecyclerView rows using the same card layout, keeping each row's views
 * in a SongViewHolder so they are looked up once per created row. Rows are identified by position:
 * the click and favourite listeners receive this adapter and the bound position rather than the
 * Song itself. The favourite icon comes from a case-insensitive match of the song id against the
 * favoriteIds list passed to the constructor.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.data.DatabaseHelper;
import app.data.Song;
import solrivo.seventeen.R;

public class SongRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public ArrayList<Song> songs;
    public ArrayList<String> favoriteIds;
    public DatabaseHelper db;

    public SongRecyclerAdapter(Context context, ArrayList<Song> songs, ArrayList<String> favoriteIds){
        this.context = context;
        this.songs = songs;
        this.favoriteIds = favoriteIds;
        db = new DatabaseHelper(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the card the RecyclerView's layout
        // params while leaving attachment to the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_song, parent, false);
        return new SongViewHolder(view);
    }

    /**
     * A non-static inner class, so each holder keeps a reference to the adapter that created it.
     */
    public class SongViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText, statusText;
        public ImageButton favButton;

        public SongViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.name_song);
            statusText = itemView.findViewById(R.id.status_song);
            favButton = itemView.findViewById(R.id.btn_fav);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only ever returns a SongViewHolder.
        SongViewHolder songHolder = (SongViewHolder) holder;
        String name = songs.get(position).name;
        String status = songs.get(position).status;

        songHolder.nameText.setText(name);
        songHolder.statusText.setText(status);
        songHolder.itemView.setOnClickListener(new SongPositionLyricsListener(this,position));

        // Set before the scan so a reused holder does not keep the filled icon of the song it
        // showed before.
        songHolder.favButton.setImageResource(R.drawable.ic_favorite_border);
        for (int i = 0; i < favoriteIds.size(); i++) {
            if (favoriteIds.get(i).equalsIgnoreCase(songs.get(position).id)) {
                songHolder.favButton.setImageResource(R.drawable.ic_favorite);
            }
        }
        // The favourite listener also gets this row's holder, alongside the position.
        songHolder.favButton.setOnClickListener(new SongFavoriteButtonListener(this, position, songHolder));

    }

    @Override
    public int getItemCount() {
        // The count follows the songs list directly; RecyclerView only redraws after one of the
        // adapter's notify calls.
        return songs.size();
    }
}
