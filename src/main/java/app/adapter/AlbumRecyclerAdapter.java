/*
 * Feeds a RecyclerView with album cards: onCreateViewHolder inflates a card and wraps it in an
 * AlbumViewHolder that caches its child views, and onBindViewHolder fills that holder from the
 * album at the given position. Each bind also attaches a fresh AlbumClickListener carrying that
 * album's values, which uses the stored context to open the album's song list. The album list is
 * held by reference, so its current size is the item count.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.data.Album;
import solrivo.seventeen.R;

public class AlbumRecyclerAdapter extends RecyclerView.Adapter {

    public Context context;
    public ArrayList<Album> albums;

    public AlbumRecyclerAdapter(Context context, ArrayList<Album> albums) {
        this.context = context;
        this.albums = albums;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the view itself; parent is still
        // passed so the card's layout params resolve against it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_album, parent, false);
        return new AlbumViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder in this adapter only ever returns an
        // AlbumViewHolder.
        AlbumViewHolder albumViewHolder = (AlbumViewHolder) holder;

        // get album data
        byte[] photo = albums.get(position).photo;
        final String idAlbum = albums.get(position).idAlbum;
        final String nameAlbum = albums.get(position).nameAlbum;
        final String idVersion = albums.get(position).idVersion;
        final String releaseDate = albums.get(position).releaseDate;

        // convert image from byte[] to image
        if(photo!=null){
            // decodeByteArray gives null for bytes it cannot decode, and setting that null bitmap
            // leaves the view empty too.
            Bitmap bmp = BitmapFactory.decodeByteArray(photo, 0, photo.length);

            albumViewHolder.photoView.setImageBitmap(bmp);
        } else {
            // Holders are recycled, so without this a missing cover would keep showing the
            // previous album's image.
            albumViewHolder.photoView.setImageDrawable(null);
        }

        // opens SongAlbumActivity when one of an item is clicked
        albumViewHolder.itemView.setOnClickListener(new AlbumClickListener(this,photo,idAlbum,nameAlbum,releaseDate,idVersion));

        // put data into each item widget
        albumViewHolder.idAlbumView.setText(idAlbum);
        albumViewHolder.nameAlbumView.setText(nameAlbum);
        albumViewHolder.versionView.setText(idVersion);
        albumViewHolder.releaseDateView.setText(releaseDate);

        // set media to round edged object
        albumViewHolder.photoView.setClipToOutline(true);
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    public class AlbumViewHolder extends RecyclerView.ViewHolder {
        public TextView idAlbumView;
        public TextView nameAlbumView;
        public TextView versionView;
        public TextView releaseDateView;
        public ImageView photoView;

        public AlbumViewHolder(View itemView) {
            super(itemView);
            idAlbumView = itemView.findViewById(R.id.id_album);
            nameAlbumView = itemView.findViewById(R.id.name_album);
            versionView = itemView.findViewById(R.id.version_album);
            releaseDateView = itemView.findViewById(R.id.release_date);
            photoView = itemView.findViewById(R.id.iv_photo);
        }
    }
}
