/*
 * Test fixture that fills the app's database with a small fixed catalogue through DatabaseHelper.
 * seed runs one insert per row, in the column order of each table. insert turns the values into a
 * positional INSERT with bound parameters. png supplies the image bytes for the blob columns.
 */
package solrivo.seventeen;

import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;

import app.data.DatabaseHelper;

/**
 * A small downloaded catalogue: two albums, four songs (two popular), one favourite, two apps.
 */
public final class Catalogue {

    private Catalogue() {
    }

    /**
     * Each call builds a new helper on the Robolectric application, so callers share data only
     * through the database it opens, never through a helper object.
     */
    public static DatabaseHelper database() {
        return new DatabaseHelper(RuntimeEnvironment.getApplication());
    }

    /**
     * Values are positional, so each row must list its columns in the table's own order. Song rows
     * carry a status id, a version id, three lyric texts and a popular flag. Link rows are id,
     * song, album and track: for example, song 13 is track 2 of album A1.
     */
    public static void seed() {
        insert("status", "S1", "Released");
        insert("status", "S2", "Pre-release");
        insert("version", "1", "JPN");
        insert("version", "3", "KOR");
        insert("svt00_album", "A1", "First Light", "3", "2016-05-01", png(Color.BLUE), "1");
        insert("svt00_album", "A2", "Second Wind", "1", "2018-09-10", png(Color.RED), "0");
        insert("svt00_song", "10", "Very Bright", "S1", "3", "han 10", "rom 10", "eng 10", "1");
        insert("svt00_song", "11", "adore the sea", "S1", "3", "han 11", "rom 11", "eng 11", "0");
        insert("svt00_song", "12", "Clap (Remix)", "S2", "1", "han 12", "rom 12", "eng 12", "1");
        insert("svt00_song", "13", "Boom Boom", "S1", "3", "han 13", "rom 13", "eng 13", "0");
        insert("svt00_song_album", 1, "13", "A1", 2);
        insert("svt00_song_album", 2, "11", "A1", 1);
        insert("svt00_song_album", 3, "10", "A2", 1);
        insert("svt00_song_album", 4, "12", "A2", 2);
        insert("svt00_fav", "f1", "13");
        insert("more", "P1", "Notes", "https://apps.example/notes", png(Color.GREEN));
        insert("more", "P2", "Clock", "https://apps.example/clock", png(Color.YELLOW));
    }

    /**
     * The table name is pasted into the SQL, but the values are bound. There is one mark per
     * value: the builder starts with a single "?" and the loop adds ",?" from index 1, so three
     * values give "?,?,?".
     */
    public static void insert(String table, Object... values) {
        StringBuilder marks = new StringBuilder("?");
        for (int i = 1; i < values.length; i++) {
            marks.append(",?");
        }
        SQLiteDatabase db = database().getWritableDatabase();
        db.execSQL("INSERT INTO " + table + " VALUES (" + marks + ")", values);
    }

    /**
     * A 4×4 bitmap is filled with one colour and compressed to PNG. The result begins with the PNG
     * signature that SyncTest looks for in stored blobs.
     */
    public static byte[] png(int color) {
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
