/*
 * Tests the catalogue download started from the welcome prompt against a MockWebServer. The
 * dispatcher answers by path in this order: per-test overrides in replies, then PNG images under
 * /img/, then fixed JSON for six endpoints, and a 404 for anything else. serve starts the server,
 * puts its root URL in the lyrics.server property and marks the network online; stop undoes both.
 * Each test answers yes to the prompt and waits until no dialog shows. It then checks stored rows,
 * toasts and requests.
 */
package solrivo.seventeen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.sync.SyncManager;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;
import solrivo.seventeen.activity.WelcomeActivity;

@RunWith(RobolectricTestRunner.class)
public class SyncTest {
    /**
     * These are the first four bytes of any PNG. head() compares stored blobs against them.
     */
    private static final byte[] PNG_SIGNATURE = {(byte) 0x89, 'P', 'N', 'G'};

    private final MockWebServer server = new MockWebServer();
    /** Answers that replace the usual ones, by path. */
    private final Map<String, String> replies = new HashMap<>();

    @Before
    public void serve() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                if (replies.containsKey(path)) {
                    return json(replies.get(path));
                }
                // Paths under /img/gone are not served as images here. For example,
                // "/img/gone2.png" misses the switch too and gets a 404.
                if (path.startsWith("/img/") && !path.startsWith("/img/gone")) {
                    return new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(Catalogue.png(Color.CYAN)));
                }
                // Image URLs in the JSON point back at this server's /img/, so album A1's photo is
                // requested as /img/A1.png.
                String img = server.url("/img/").toString();
                switch (path) {
                    case "/json/svt00/all_album.php":
                        return json("{\"album\":[" + album("A1", "2016-05-01", img) + "," + album("A2", "2018-09-10", img) + "]}");
                    case "/json/svt00/all_song.php":
                        return json("{\"song\":[{\"id_song\":\"10\",\"name_song\":\"Very Bright\",\"id_version\":\"1\",\"hangeul\":\"h\",\"romanization\":\"r\",\"english\":\"e\",\"id_status\":\"S1\",\"popular_song\":\"1\"}]}");
                    case "/json/svt00/album_song.php":
                        return json("{\"album_song\":[{\"id_song_album\":\"1\",\"id_song\":\"10\",\"id_album\":\"A1\",\"track\":\"1\"}]}");
                    case "/json/status.php":
                        return json("{\"status\":[{\"id_status\":\"S1\",\"name_status\":\"Released\"}]}");
                    case "/json/version.php":
                        return json("{\"version\":[{\"id_version\":\"1\",\"name_version\":\"JPN\"}]}");
                    case "/json/app/more.php":
                        return json("{\"more\":[{\"id_app\":\"P1\",\"name_app\":\"Notes\",\"link\":\"https://apps.example/n\",\"icon_app\":\"" + img + "p1.png\"}]}");
                    default:
                        return new MockResponse().setResponseCode(404);
                }
            }
        });
        server.start();
        // The property is cleared again in stop so later tests do not see this server's address.
        System.setProperty("lyrics.server", server.url("/").toString());
        Host.network(true);
    }

    @After
    public void stop() throws Exception {
        System.clearProperty("lyrics.server");
        server.shutdown();
    }

    private static MockResponse json(String body) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
    }

    /**
     * Builds one album's JSON. The photo URL is the image base plus the id and ".png".
     */
    private static String album(String id, String date, String img) {
        return "{\"id_album\":\"" + id + "\",\"name_album\":\"Album " + id + "\",\"id_version\":\"1\",\"release_date\":\"" + date
                + "\",\"photo\":\"" + img + id + ".png\",\"popular_album\":\"0\"}";
    }

    /** Runs the main looper until no dialog shows any more (the answers arrive on other threads). */
    static void awaitDialogsClosed() throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing)) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("a dialog stayed open");
    }

    /**
     * The argument is pasted after FROM, so a WHERE clause can follow the table name.
     */
    static int count(String table) {
        try (Cursor cursor = Catalogue.database().getReadableDatabase().rawQuery("SELECT * FROM " + table, null)) {
            return cursor.getCount();
        }
    }

    /**
     * Copies the first four bytes of the first row's blob, padding with zeros if the blob is
     * shorter.
     */
    private static byte[] head(String query) {
        try (Cursor cursor = Catalogue.database().getReadableDatabase().rawQuery(query, null)) {
            cursor.moveToFirst();
            return Arrays.copyOf(cursor.getBlob(0), 4);
        }
    }

    /**
     * Taps the positive button of the latest dialog, which is taken to be the update prompt.
     */
    static void answerYes() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * The six endpoints a full download must request.
     */
    private static final List<String> PATHS = Arrays.asList("/json/svt00/all_album.php", "/json/svt00/all_song.php",
            "/json/svt00/album_song.php", "/json/status.php", "/json/version.php", "/json/app/more.php");

    @Test
    public void yesDownloadsEveryTableAndThePromptDoesNotReturn() throws Exception {
        WelcomeTest.start();
        answerYes();
        awaitDialogsClosed();

        assertEquals(2, count("svt00_album"));
        assertEquals(1, count("svt00_song"));
        assertEquals(1, count("svt00_song_album"));
        assertEquals(1, count("status"));
        assertEquals(1, count("version"));
        assertEquals(1, count("more"));
        assertArrayEquals(PNG_SIGNATURE, head("SELECT photo FROM svt00_album"));
        assertArrayEquals(PNG_SIGNATURE, head("SELECT icon_app FROM more"));
        // A2, with the later release date, comes first from getAlbums.
        assertEquals("Album A2", Catalogue.database().getAlbums().get(0).nameAlbum);

        // Every recorded request is taken. A set is used so the order of requests does not matter.
        Set<String> paths = new HashSet<>();
        for (int i = server.getRequestCount(); i > 0; i--) {
            paths.add(server.takeRequest().getPath());
        }
        assertTrue(paths.containsAll(PATHS));

        // Dialogs are reset so only a new prompt could count. After a finished download, starting
        // again shows none.
        ShadowDialog.reset();
        WelcomeTest.start();
        assertNull(WelcomeTest.promptMessage());
    }

    @Test
    public void unreachableServerClosesEveryDialogAndToasts() throws Exception {
        // With the server down before the start, every endpoint fails. That gives six toasts, no
        // rows, and a welcome screen that stays open.
        server.shutdown();
        WelcomeActivity activity = WelcomeTest.start();
        answerYes();
        awaitDialogsClosed();
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        assertEquals(6, ShadowToast.shownToastCount());
        assertEquals(0, count("svt00_album"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void malformedAnswersCloseTheirDialogsAndAreReported() throws Exception {
        // "{}" lacks each endpoint's expected array, so each of the six reports a JSON parsing
        // error toast.
        for (String path : PATHS) {
            replies.put(path, "{}");
        }
        WelcomeTest.start();
        answerYes();
        awaitDialogsClosed();
        assertEquals(PATHS.size(), ShadowToast.shownToastCount());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Json parsing error: "));
    }

    @Test
    public void aFailedOrMissingImageStillStoresItsRowAndClosesTheDialog() throws Exception {
        String img = server.url("/img/").toString();
        // Album gone2's photo and the app's icon point at /img/gone… paths, which answer 404.
        // Their rows must still be stored, with a NULL image.
        replies.put("/json/svt00/all_album.php", "{\"album\":[" + album("A1", "2016-05-01", img) + "," + album("gone2", "2018-09-10", img) + "]}");
        replies.put("/json/app/more.php", "{\"more\":[{\"id_app\":\"P1\",\"name_app\":\"Notes\",\"link\":\"l\",\"icon_app\":\"" + img + "gone.png\"}]}");
        WelcomeActivity activity = WelcomeTest.start();
        answerYes();
        awaitDialogsClosed();
        assertEquals(2, count("svt00_album"));
        assertEquals(1, count("svt00_album WHERE photo IS NULL AND id_album = 'gone2'"));
        assertEquals(1, count("more WHERE icon_app IS NULL"));

        // An empty album list sent straight to syncAlbums empties the table, so a sync replaces
        // the old rows rather than merging with them.
        replies.put("/json/svt00/all_album.php", "{\"album\":[]}");
        new SyncManager(activity).syncAlbums();
        awaitDialogsClosed();
        assertEquals(0, count("svt00_album"));
    }
}
