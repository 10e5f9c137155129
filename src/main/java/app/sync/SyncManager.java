/*
 * Downloads the lyrics catalogue as JSON and mirrors it into the local SQLite tables. Each sync
 * method shows a progress dialog and sends a GET through HttpClient with a callback; the callbacks
 * shown here delete every row of their table, insert the entries parsed from the response and
 * close the dialog when done or when the request or parsing fails. Album sync has a second stage:
 * each album's photo is fetched with Glide on the main thread, and its row is written when the
 * image arrives or fails, with a counter deciding when the dialog closes. The only shared state is
 * the activity used for dialogs, toasts and database access.
 */
package app.sync;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.Toast;

import app.data.DatabaseHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import androidx.appcompat.app.AppCompatActivity;

import okhttp3.Response;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyncManager {

    /**
     * The Context for every dialog, toast, Glide request and DatabaseHelper here, and the source
     * of runOnUiThread.
     */
    public AppCompatActivity activity;

    public SyncManager(AppCompatActivity activity) {
        this.activity = activity;
    }

    public void syncAlbums() {
        // Shown before the request starts; each callback path has to dismiss it, or it stays on
        // screen.
        final ProgressDialog dialog = ProgressDialog.show(activity, "", "Updating Lyrics . . .");
        HttpClient httpClient = new HttpClient(new AlbumCallback(dialog));
        httpClient.get("https://lyrics-data.example/json/svt00/all_album.php", null, 0);
    }

    public void syncApps() {
        final ProgressDialog dialog = ProgressDialog.show(activity, "", "Updating Lyrics . . .");
        // Unlike the other syncs, its callback is a separate class that receives this manager
        // along with the dialog.
        HttpClient httpClient = new HttpClient(new MoreCallback(this, dialog));
        httpClient.get("https://lyrics-data.example/json/app/more.php", null, 0);
    }

    private class AlbumCallback implements HttpClient.Callback {

        private final ProgressDialog dialog;
        // Albums stored so far, with or without their photo; the dialog closes when all are.
        private int stored;

        AlbumCallback(ProgressDialog dialog) {
            this.dialog = dialog;
        }

        /**
         * Every IOException the request reports shows this same message.
         */
        @Override
        public void onFailure(IOException e) {
            dialog.dismiss();
            Toast.makeText(activity, "No internet connection", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(Response response) throws IOException {
            try {
                // A JSONException after this point is logged and reported, and closes the dialog.
                JSONObject mainObject = new JSONObject(response.body().string());
                // A missing "album" key throws here, before the table is touched, so the stored
                // albums stay as they were.
                JSONArray array = mainObject.getJSONArray("album");
                DatabaseHelper db = new DatabaseHelper(activity);
                SQLiteDatabase dropTable = db.getWritableDatabase();
                // Emptied before any photo loads; until every photo callback has run, the table
                // holds only the albums stored so far.
                dropTable.execSQL("delete from svt00_album");
                dropTable.close();

                // Each load is posted through runOnUiThread because Glide's into() has to run on
                // the main thread. A missing key in any entry throws out of the loop, after the
                // earlier entries' loads are already posted.
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    // Logs each raw album object under the tag "data".
                    Log.i("data", String.valueOf(object));
                    String id = object.getString("id_album");
                    String name = object.getString("name_album");
                    String version = object.getString("id_version");
                    String date = object.getString("release_date");
                    String photo = object.getString("photo");
                    String popular = object.getString("popular_album");
                    // Downloads the album photo; the album row is stored once the bitmap arrives.
                    activity.runOnUiThread(() -> Glide.with(activity).asBitmap().load(photo)
                            .into(new AlbumPhotoTarget(db, id, name, version, date, popular, array, dialog)));
                }
                // With an empty array no target ever runs to reach the count check, so the dialog
                // is closed here.
                if (array.length() == 0) {
                    dialog.dismiss();
                }
            } catch (JSONException e) {
                Log.e(AlbumCallback.class.getSimpleName(), e.getLocalizedMessage());
                dialog.dismiss();
                Toast.makeText(activity.getApplicationContext(), "Json parsing error: " + e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }

        /**
         * One target per album: it carries that album's fields plus the shared array and dialog,
         * so the row can be written whenever its image callback fires.
         */
        private class AlbumPhotoTarget extends CustomTarget<Bitmap> {
            private final DatabaseHelper db;
            private final String id, name, version, date, popular;
            /**
             * Only its length is used, as the total the stored counter is compared against.
             */
            private final JSONArray array;
            private final ProgressDialog dialog;

            AlbumPhotoTarget(DatabaseHelper db, String id, String name, String version, String date, String popular, JSONArray array, ProgressDialog dialog) {
                this.db = db;
                this.id = id;
                this.name = name;
                this.version = version;
                this.date = date;
                this.popular = popular;
                this.array = array;
                this.dialog = dialog;
            }

            // Called with the loaded bitmap: stores it as PNG with the album row.
            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                ByteArrayOutputStream blob = new ByteArrayOutputStream();
                // PNG is lossless, so the quality value of 100 is ignored by compress.
                if (bitmap != null) bitmap.compress(Bitmap.CompressFormat.PNG, 100, blob);
                // The failed-load path passes a null bitmap, which stores a null photo rather than
                // an empty byte array.
                byte[] byteArrayPhoto = bitmap == null ? null : blob.toByteArray();

                SQLiteDatabase insert = db.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("id_album", id);
                values.put("name_album", name);
                values.put("id_version", version);
                values.put("release_date", date);
                values.put("photo", byteArrayPhoto);
                values.put("popular_album", popular);
                // insert returns -1 on a conflict such as a repeated id_album instead of throwing,
                // and the counter below still advances.
                insert.insert("svt00_album", null, values);
                insert.close();
                // Images finish in any order, so the dialog closes when every album is stored.
                if (++stored == array.length()) {
                    // With three albums the counter goes 1, 2, 3 and only the third callback,
                    // whichever album it belongs to, closes the dialog; Glide calls targets on the
                    // main thread, so the increments never overlap.
                    dialog.dismiss();
                }
            }

            // A photo that fails to load still stores its album, without a photo.
            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                // Null bitmap and transition send the failure through the same insert-and-count
                // path, so the count still reaches the array length.
                onResourceReady(null, null);
            }

            /**
             * Nothing to release: the bitmap is only read inside onResourceReady and not kept.
             */
            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        }
    }


    /**
     * Replaces every song-to-album link row, with its track number, with the entries of the
     * "album_song" array.
     */
    public void syncAlbumSongs() {
        final ProgressDialog dialog = ProgressDialog.show(activity, "", "Updating Lyrics . . .");

        HttpClient client = new HttpClient(new HttpClient.Callback() {
            @Override
            public void onFailure(IOException e) {
                dialog.dismiss();
                Toast.makeText(activity, "No internet connection", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Response response) throws IOException {
                try {
                    JSONObject mainObject = new JSONObject(response.body().string());
                    JSONArray array = mainObject.getJSONArray("album_song");
                    DatabaseHelper db = new DatabaseHelper(activity);
                    SQLiteDatabase dropTable = db.getWritableDatabase();
                    dropTable.execSQL("delete from svt00_song_album");
                    dropTable.close();

                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        String Id = object.getString("id_song_album");
                        String id_song = object.getString("id_song");
                        String id_album = object.getString("id_album");
                        String track = object.getString("track");

                        // The id and track arrive as strings and are parsed for the INT columns;
                        // "07" becomes 7.
                        int song_album_id = Integer.parseInt(Id);
                        int track_song = Integer.parseInt(track);

                        // A writable handle is opened and closed again for every row.
                        SQLiteDatabase insert = db.getWritableDatabase();
                        ContentValues values = new ContentValues();
                        values.put("id_song_album", song_album_id);
                        values.put("id_song", id_song);
                        values.put("id_album", id_album);
                        values.put("track", track_song);
                        insert.insert("svt00_song_album", null, values);
                        insert.close();
                    }
                    // Reached only if every entry parsed; a JSON error closes the dialog below.
                    dialog.dismiss();
                } catch (JSONException e) {
                    Log.e(getClass().getSimpleName(), e.getLocalizedMessage());
                    dialog.dismiss();
                    Toast.makeText(activity.getApplicationContext(), "Json parsing error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });
        client.get("https://lyrics-data.example/json/svt00/album_song.php", null, 0);
    }

    /**
     * Replaces the whole song table, lyrics in all three forms included, with the "song" array
     * from the server.
     */
    public void syncSongs() {
        final ProgressDialog dialog = ProgressDialog.show(activity, "", "Updating Lyrics . . .");
        HttpClient client = new HttpClient(new HttpClient.Callback() {
            @Override
            public void onFailure(IOException e) {
                dialog.dismiss();
                Toast.makeText(activity, "No internet connection", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Response response) throws IOException {
                try {
                    JSONObject mainObject = new JSONObject(response.body().string());
                    JSONArray array = mainObject.getJSONArray("song");
                    DatabaseHelper db = new DatabaseHelper(activity);
                    SQLiteDatabase dropTable = db.getWritableDatabase();
                    dropTable.execSQL("delete from svt00_song");
                    dropTable.close();

                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        String id = object.getString("id_song");
                        String name = object.getString("name_song");
                        String version = object.getString("id_version");
                        String hangeul = object.getString("hangeul");
                        String romanization = object.getString("romanization");
                        String english = object.getString("english");
                        // The status id is stored in id_status, the column getAllSongs reads into
                        // song.status.
                        String status = object.getString("id_status");
                        String popular = object.getString("popular_song");

                        SQLiteDatabase insert = db.getWritableDatabase();
                        ContentValues values = new ContentValues();
                        values.put("id_song", id);
                        values.put("name_song", name);
                        values.put("id_status", status);
                        values.put("hangeul", hangeul);
                        values.put("romanization", romanization);
                        values.put("english", english);
                        values.put("id_version", version);
                        values.put("popular_song", popular);
                        // A repeated id_song makes insert return -1 and that entry is dropped
                        // without an error.
                        insert.insert("svt00_song", null, values);
                        insert.close();
                    }
                    // Closed only after every entry is inserted; an entry missing a key ends in
                    // the JSONException handler instead.
                    dialog.dismiss();
                } catch (JSONException e) {
                    Log.e(getClass().getSimpleName(), e.getLocalizedMessage());
                    dialog.dismiss();
                    Toast.makeText(activity.getApplicationContext(), "Json parsing error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });

        client.get("https://lyrics-data.example/json/svt00/all_song.php", null, 0);
    }

    /**
     * Replaces the status table, the list of status ids and their names, with the "status" array.
     */
    public void syncStatuses() {
        final ProgressDialog dialog = ProgressDialog.show(activity, "", "Updating Lyrics . . .");
        HttpClient client = new HttpClient(new HttpClient.Callback() {
            @Override
            public void onFailure(IOException e) {
                dialog.dismiss();
                Toast.makeText(activity, "No internet connection", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Response response) throws IOException {
                try {
                    JSONObject obj = new JSONObject(response.body().string());
                    JSONArray array = obj.getJSONArray("status");
                    DatabaseHelper db = new DatabaseHelper(activity);
                    SQLiteDatabase dropTable = db.getWritableDatabase();
                    dropTable.execSQL("delete from status");
                    dropTable.close();

                    for (int i = 0; i < array.length(); i++) {
                        JSONObject data = array.getJSONObject(i);
                        String id = data.getString("id_status");
                        String status = data.getString("name_status");

                        SQLiteDatabase insert = db.getWritableDatabase();
                        ContentValues values = new ContentValues();
                        values.put("id_status", id);
                        values.put("name_status", status);
                        insert.insert("status", null, values);
                        insert.close();
                    }
                    dialog.dismiss();

                } catch (JSONException e) {
                    // A parse error closes the dialog and is shown to the user.
                    dialog.dismiss();
                    // Unlike the album, song and link callbacks, this path writes nothing to the
                    // log.
                    Toast.makeText(activity.getApplicationContext(), "Json parsing error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });
        client.get("https://lyrics-data.example/json/status.php", null, 0);
    }

    /**
     * Replaces the version table with the "version" array; getAlbums joins on these rows, so an
     * album whose version is absent here is left out of that list.
     */
    public void syncVersions() {
        final ProgressDialog dialog = ProgressDialog.show(activity, "", "Updating Lyrics . . .");
        HttpClient client = new HttpClient(new HttpClient.Callback() {
            @Override
            public void onFailure(IOException e) {
                dialog.dismiss();
                Toast.makeText(activity, "No internet connection", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Response response) throws IOException {
                try {
                    JSONObject obj = new JSONObject(response.body().string());
                    JSONArray array = obj.getJSONArray("version");
                    DatabaseHelper db = new DatabaseHelper(activity);
                    SQLiteDatabase dropTable = db.getWritableDatabase();
                    // The table is emptied only after the "version" key was found, so a response
                    // without it leaves the old rows in place.
                    dropTable.execSQL("delete from version");
                    dropTable.close();

                    for (int i = 0; i < array.length(); i++) {
                        JSONObject data = array.getJSONObject(i);
                        String id = data.getString("id_version");
                        String version = data.getString("name_version");

                        SQLiteDatabase insert = db.getWritableDatabase();
                        ContentValues values = new ContentValues();
                        values.put("id_version", id);
                        values.put("name_version", version);
                        insert.insert("version", null, values);
                        insert.close();
                    }
                    dialog.dismiss();
                } catch (JSONException e) {
                    // As in syncStatuses, the parse error is shown but not logged.
                    dialog.dismiss();
                    Toast.makeText(activity.getApplicationContext(), "Json parsing error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });
        client.get("https://lyrics-data.example/json/version.php", null, 0);
    }
}
