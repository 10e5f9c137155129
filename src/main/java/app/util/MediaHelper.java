package app.util;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Media helpers: the file path behind a media URI, and a bitmap from stored image bytes.
 */
public final class MediaHelper {

    private MediaHelper() {
    }

    /**
     * The _data column (the file path) of the first row the URI and selection give, or null.
     */
    public static String getPath(ContentResolver resolver, Uri uri, String selection) {
        // Only the DATA column is asked for. A null cursor is allowed by try-with-resources, and
        // any cursor that is opened gets closed.
        try (Cursor cursor = resolver.query(uri, new String[]{MediaStore.MediaColumns.DATA}, selection, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // When the selection matches several rows, only the first is used.
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        }
        return null;
    }

    /**
     * Decodes PNG bytes; null bytes give no bitmap.
     */
    public static Bitmap decodeBitmap(byte[] bytes) {
        // Bytes that BitmapFactory cannot decode also give null.
        return bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
