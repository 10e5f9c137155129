/*
 * Refreshes the stored more-apps list from a JSON reply whose more array holds one object per app.
 * On a reply the more table is emptied, then each app's id, name and link go into a row and its
 * icon is fetched by Glide. The row is inserted when the icon arrives, as PNG bytes, or when the
 * load fails, without it. A counter shared by all icon targets tracks inserts, and the progress
 * dialog closes once it reaches the array length, at once for an empty array, or on a failed
 * request or bad JSON, with a toast.
 */
package app.sync;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.data.DatabaseHelper;
import okhttp3.Response;

/**
 * Handles the more-apps list: clears the more table, then stores each app once its icon loads,
 * as PNG bytes, or without an icon when it fails.
 */
public class MoreCallback implements HttpClient.Callback {

    private final SyncManager manager;
    private final ProgressDialog dialog;
    // Apps stored so far; the dialog closes when all are.
    private int stored;

    public MoreCallback(SyncManager manager, ProgressDialog dialog) {
        this.manager = manager;
        this.dialog = dialog;
    }

    @Override
    public void onFailure(IOException e) {
        dialog.dismiss();
        Toast.makeText(manager.activity, "No internet connection", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResponse(Response response) throws IOException {
        try {
            // Reads the whole body as text; a missing more key or a value that is not an array
            // throws JSONException, handled below.
            JSONArray array = new JSONObject(response.body().string()).getJSONArray("more");
            DatabaseHelper db = new DatabaseHelper(manager.activity);
            SQLiteDatabase dropTable = db.getWritableDatabase();
            // Old rows are deleted before any new one is added, so a reply with fewer apps leaves
            // none of the old ones behind; the inserts happen later, from the Glide callbacks.
            dropTable.execSQL("delete from more");
            dropTable.close();

            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                ContentValues values = new ContentValues();
                values.put("id_app", object.getString("id_app"));
                values.put("name_app", object.getString("name_app"));
                values.put("link", object.getString("link"));
                // Glide delivers each icon later, so the loop only queues loads; every target gets
                // the array length so whichever insert comes last, in any order, closes the
                // dialog.
                Glide.with(manager.activity).asBitmap().load(object.getString("icon_app"))
                        .into(new IconTarget(db, values, array.length()));
            }
            // With no apps no target ever stores, so the dialog has to close here.
            if (array.length() == 0) {
                dialog.dismiss();
            }
        } catch (JSONException e) {
            Log.e(MoreCallback.class.getSimpleName(), e.getLocalizedMessage());
            dialog.dismiss();
            Toast.makeText(manager.activity.getApplicationContext(), "Json parsing error: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Glide target carrying one app's row until its icon is ready.
     */
    private class IconTarget extends CustomTarget<Bitmap> {
        private final DatabaseHelper db;
        private final ContentValues values;
        private final int total;

        IconTarget(DatabaseHelper db, ContentValues values, int total) {
            this.db = db;
            this.values = values;
            this.total = total;
        }

        @Override
        public void onResourceReady(Bitmap icon, Transition<? super Bitmap> transition) {
            ByteArrayOutputStream blob = new ByteArrayOutputStream();
            // The quality 100 has no effect for PNG, which is lossless.
            icon.compress(Bitmap.CompressFormat.PNG, 100, blob);
            values.put("icon_app", blob.toByteArray());
            store();
        }

        // An app whose icon fails is kept without one.
        @Override
        public void onLoadFailed(Drawable errorDrawable) {
            store();
        }

        private void store() {
            SQLiteDatabase insert = db.getWritableDatabase();
            insert.insert("more", null, values);
            insert.close();
            // Example: three apps; the third store, from either callback, makes stored 3, equal to
            // total, and dismisses the dialog.
            if (++stored == total) {
                dialog.dismiss();
            }
        }

        /**
         * Nothing to release: the bitmap is only read inside onResourceReady.
         */
        @Override
        public void onLoadCleared(Drawable placeholder) {
        }
    }
}
