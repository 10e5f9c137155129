package e.c.b.b;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

/**
 * Media helpers: the file path behind a media URI, and a bitmap from stored image bytes.
 */
public final class a {

    private a() {
    }

    /**
     * The _data column (the file path) of the first row the URI and selection give, or null.
     */
    public static String w(ContentResolver resolver, Uri uri, String selection) {
        try (Cursor cursor = resolver.query(uri, new String[]{"_data"}, selection, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow("_data"));
            }
        }
        return null;
    }

    /**
     * Decodes PNG bytes; null bytes give no bitmap.
     */
    public static Bitmap g(byte[] bytes) {
        return bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
