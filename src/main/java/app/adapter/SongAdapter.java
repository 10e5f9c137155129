/*
 * Renders each song of an ArrayAdapter list into a card showing its name, status and a favourite
 * icon. The icon is chosen by matching the song's id, ignoring case, against the favoriteIds list
 * given at construction. Clicks on the card and on the icon go to listener objects that receive
 * this adapter and the song.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import app.data.DatabaseHelper;
import app.data.Song;
import solrivo.seventeen.R;

public class SongAdapter extends ArrayAdapter<Song> {
    public Context context;
    public DatabaseHelper db;
    /**
     * The caller's list itself is kept, not a copy, so changes the caller makes to it are seen by
     * the next getView.
     */
    public ArrayList<String> favoriteIds;

    public SongAdapter(Context context, int resource, ArrayList<Song> items, ArrayList<String> favIds) {
        super(context, resource, items);
        this.context = context;
        favoriteIds = favIds;
        db = new DatabaseHelper(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row still carries the previous song's text, icon and listeners; each of them
        // is set again below, so nothing from the earlier binding shows.
        if (convertView == null) {
            convertView = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.cardview_song, null, true);
        }
        Song song = getItem(position);

        convertView.setOnClickListener(new LyricsOpenFromListener(this, song));

        TextView nameTextView = convertView.findViewById(R.id.name_song);
        nameTextView.setText(song.name);

        TextView statusTextView = convertView.findViewById(R.id.status_song);
        statusTextView.setText(song.status);

        ImageView favImageView = convertView.findViewById(R.id.btn_fav);
        // Reset to the outline icon first, because a recycled view may still show the filled icon
        // of another song.
        favImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_favorite_border));

        // Linear scan: with favoriteIds ["A1", "b2"] and song.id "B2", the second entry matches
        // and the filled icon is shown.
        for (int i = 0; i < favoriteIds.size(); i++) {
            if (favoriteIds.get(i).equalsIgnoreCase(song.id)) {
                favImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_favorite));
            }
        }
        favImageView.setOnClickListener(new SongFavoriteListener(this, song));

        return convertView;
    }
}
