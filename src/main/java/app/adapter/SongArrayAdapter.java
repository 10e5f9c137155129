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

/**
 * List adapter for songs that shows favorite and lyrics controls on each row.
 */
public class SongArrayAdapter extends ArrayAdapter<Song> {
    public Context context;
    public DatabaseHelper favorites;

    public SongArrayAdapter(Context context, int resource, ArrayList<Song> songs) {
        super(context, resource, songs);

        this.context = context;
        // A database helper is created for each adapter; the toggle listener uses it for favorite
        // reads and writes.
        favorites = new DatabaseHelper(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // creates the view object from the xml file
        if(convertView == null){
            // inflate the view if not exists
            convertView = ((LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.cardview_song,null, true);
        }

        // retrieves the data items
        final Song song = getItem(position);

        // listener that opens lyrics
        convertView.setOnClickListener(new LyricsOpenListener(this,song));

        // retrieves the views of this item
        TextView nameView = convertView.findViewById(R.id.name_song);
        TextView status_song = convertView.findViewById(R.id.status_song);

        // sets the text
        nameView.setText(song.name);
        status_song.setText(song.status);

        ImageView btn_fav = convertView.findViewById(R.id.btn_fav);

        // sets the image of favorite button
        btn_fav.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_favorite));

        // adds onClickListener to favorite button
        btn_fav.setOnClickListener(new SongFavoriteToggleListener(this,song));

        // returns the view object
        return convertView;
    }
}
