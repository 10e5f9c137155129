/*
 * Owns the app's local SQLite database: it creates the album, song, song-album link, favourite,
 * status, version, extra-app and theme tables and offers read and write helpers over them. Readers
 * run a query, walk the cursor from its first row and map columns by position into lists or a
 * single value; writers use execSQL or insert. Any change of schema version drops every table and
 * recreates it, so favourites and the theme setting are lost on upgrade. SyncManager clears and
 * refills the content tables through this helper.
 */
package app.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "svt00_lyrics";
    /**
     * Raising this number makes onUpgrade run on existing installs, which empties every table.
     */
    private static final int DATABASE_VERSION = 3;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE svt00_album(id_album VARCHAR(12) PRIMARY KEY, name_album VARCHAR(100), id_version VARCHAR(1), release_date date, photo BLOB, popular_album INT(1))");
        db.execSQL("CREATE TABLE svt00_song(id_song VARCHAR(10) PRIMARY KEY, name_song VARCHAR(100), id_status VARCHAR(4), id_version VARCHAR(1), hangeul TEXT, romanization TEXT, english TEXT, popular_song INT(1))");
        db.execSQL("CREATE TABLE svt00_song_album(id_song_album INT(10) PRIMARY KEY, id_song VARCHAR(10), id_album VARCHAR(12), track INT(2))");
        db.execSQL("CREATE TABLE svt00_fav(id_fav VARCHAR(36) PRIMARY KEY, id_song VARCHAR(10))");
        db.execSQL("CREATE TABLE status(id_status VARCHAR(4) PRIMARY KEY, name_status VARCHAR(30))");
        db.execSQL("CREATE TABLE version(id_version VARCHAR(1) PRIMARY KEY, name_version VARCHAR(10))");
        db.execSQL("CREATE TABLE more(id_app VARCHAR(9) PRIMARY KEY, name_app VARCHAR(100), link VARCHAR(100), icon_app BLOB)");
        db.execSQL("CREATE TABLE theme(tema VARCHAR(4) PRIMARY KEY, state INT(1))" );
        // Seeds the single theme row that getThemeState and setThemeState address by the key
        // 'tema'; without it the getter has no row to read.
        db.execSQL("INSERT INTO theme(tema, state) VALUES ('tema', '0')");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS svt00_album");
        db.execSQL("DROP TABLE IF EXISTS svt00_song");
        db.execSQL("DROP TABLE IF EXISTS svt00_song_album");
        db.execSQL("DROP TABLE IF EXISTS svt00_fav");
        db.execSQL("DROP TABLE IF EXISTS status");
        db.execSQL("DROP TABLE IF EXISTS version");
        db.execSQL("DROP TABLE IF EXISTS theme");
        db.execSQL("DROP TABLE IF EXISTS more");
        // Recreating through onCreate also inserts the default theme row again, with state 0.
        onCreate(db);
    }


    /**
     * Column 1 of svt00_fav is id_song, so the list holds one song id per favourite row; a song
     * added twice appears twice.
     */
    public ArrayList<String> getFavoriteIds() {
        ArrayList<String> data = new ArrayList<>();
        String selectQuery = "SELECT * FROM svt00_fav";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // On an empty table moveToFirst returns false, the do-while is skipped and an empty list
        // is returned.
        if (cursor.moveToFirst()) {
            do {
                data.add(cursor.getString(1));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return data;
    }

    public ArrayList<Album> getAlbums() {
        ArrayList<Album> data = new ArrayList<>();
        // The join on id_version drops any album whose version id has no row in the version table;
        // the rest come newest release_date first.
        String selectQuery = "SELECT a.id_album, a.name_album, v.name_version, a.release_date, a.photo FROM svt00_album a,version v WHERE a.id_version = v.id_version ORDER BY a.release_date DESC";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                data.add(
                        new Album( cursor.getString(0), cursor.getString(1),cursor.getString(2), cursor.getString(3),cursor.getBlob(4)
                        )
                );
            } while (cursor.moveToNext());
        }
        cursor.close();
        return data;
    }

    public ArrayList<MoreItem> getApps() {
        ArrayList<MoreItem> data = new ArrayList<>();
        // The more table's columns are id_app, name_app, link and icon_app, read by position in
        // that order for MoreItem.
        String selectQuery = "SELECT * FROM more ORDER BY name_app";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                data.add(
                        new MoreItem( cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getBlob(3)
                        )
                );
            } while (cursor.moveToNext());
        }
        cursor.close();
        return data;
    }


    /**
     * Columns are read by position in table order, so the Song fields depend on the CREATE TABLE
     * column order; column 2 is id_status, so song.status holds the status id, not its name.
     */
    public List<Song> getAllSongs() {
        List<Song> songs = new ArrayList<>();
        String selectQuery = "SELECT * FROM svt00_song";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                Song song = new Song();
                song.id = cursor.getString(0);
                song.name = cursor.getString(1);
                song.status= cursor.getString(2);
                song.version = cursor.getString(3);
                song.hangeul = cursor.getString(4);
                song.romanization = cursor.getString(5);
                song.english = cursor.getString(6);
                song.popular = cursor.getString(7);
                songs.add(song);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return songs;
    }

    /**
     * True when at least one favourite row has this song id; a null id becomes the text "null"
     * through String.valueOf.
     */
    public boolean isFavorite(String id) {
        String selectQuery = "SELECT * FROM svt00_fav WHERE id_song = ?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[] {String.valueOf(id)});
        int count = cursor.getCount();
        cursor.close();
        return (count > 0);
    }


    public int getThemeState() {
        SQLiteDatabase db = this.getReadableDatabase();
        // Selects the row keyed 'tema'; column 1 of the result is state, so the method returns
        // that integer, 0 right after creation.
        Cursor cursor = db.query("theme", new String[] {"tema", "state" }, "tema=?", new String[] {"tema" }, null, null, null, null);
        if (cursor != null)
            cursor.moveToFirst();
        int state = cursor.getInt(1);
        cursor.close();
        return state;
    }

    public void removeFavorite(String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Deletes every favourite row for the song, duplicates included.
        db.execSQL("delete from svt00_fav where id_song=?", new Object[] {String.valueOf(id)});
        db.close();
    }
    public void setThemeState(int enable) {
        SQLiteDatabase db = this.getWritableDatabase();
        // The int is written as quoted text; the INT(1) column's integer affinity stores
        // setThemeState(1) as the integer 1.
        db.execSQL("update theme set state = '"+enable+"' where theme.tema = 'tema'");
        db.close();
    }
    public void addFavorite(String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        // A fresh random UUID is the key, so adding the same song twice makes two rows rather than
        // a primary key conflict.
        values.put("id_fav", UUID.randomUUID().toString());
        values.put("id_song", id);
        db.insert("svt00_fav", null, values);
        db.close();
    }

}
