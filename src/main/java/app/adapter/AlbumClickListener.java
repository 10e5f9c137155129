/*
 * Opens the album-songs screen when an album card is tapped, handing it the album's cover bytes
 * and text fields as Intent extras. The values are captured when the listener is built in
 * onBindViewHolder, so a click sends the data that card was bound with.
 */
package app.adapter;

import android.content.Intent;
import android.view.View;

import solrivo.seventeen.activity.SongAlbumActivity;

public final class AlbumClickListener implements View.OnClickListener {
    public final AlbumRecyclerAdapter adapter;
    public final byte[] photo;
    public final String idAlbum;
    public final String nameAlbum;
    public final String releaseDate;
    public final String idVersion;

    public AlbumClickListener(AlbumRecyclerAdapter adapter, byte[] photo, String idAlbum, String nameAlbum, String releaseDate, String idVersion) {
        this.adapter = adapter;
        this.photo = photo;
        this.idAlbum = idAlbum;
        this.nameAlbum = nameAlbum;
        this.releaseDate = releaseDate;
        this.idVersion = idVersion;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(adapter.context, SongAlbumActivity.class);

        // transferring album data to SongAlbumActivity
        intent.putExtra("photo",photo);
        // The receiving screen has to look up these exact key strings; the cover travels as the
        // raw byte array, not as a decoded bitmap.
        intent.putExtra("id_album",idAlbum);
        intent.putExtra("name_album",nameAlbum);
        intent.putExtra("release_date",releaseDate);
        intent.putExtra("id_version",idVersion);

        // open activity
        adapter.context.startActivity(intent);
    }
}
