package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import app.data.Album;
import app.util.MediaHelper;
import solrivo.seventeen.R;

/**
 * Simple list adapter that shows one album card per row.
 */
public class AlbumArrayAdapter extends ArrayAdapter<Album> {

    public AlbumArrayAdapter(Context context, int resource, ArrayList<Album> albums) {
        super(context, resource, albums);
    }

    /**
     * Reuses a recycled row view when one is given, inflating only when none is passed in.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // creates the view object from the xml file
        if(convertView == null){
            // inflate the view if not exists
            convertView = ((LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.cardview_album,null, true);
        }

        // retrieves the data items
        Album album = getItem(position);

        // retrieves the views of this item
        TextView id_album = convertView.findViewById(R.id.id_album);
        // Views are looked up on every call; no holder caches them.
        TextView name_album = convertView.findViewById(R.id.name_album);
        TextView release_date = convertView.findViewById(R.id.release_date);
        TextView version_album = convertView.findViewById(R.id.version_album);
        ImageView iv_photo = convertView.findViewById(R.id.iv_photo);

        // sets the text
        id_album.setText(album.idAlbum);
        name_album.setText(album.nameAlbum);
        release_date.setText(album.releaseDate);
        // The version text comes from idVersion.
        version_album.setText(album.idVersion);

        // Converts the byte array into an album cover
        iv_photo.setImageBitmap(MediaHelper.decodeBitmap
                (album.photo));

        // returns the view object
        return convertView;
    }
}
