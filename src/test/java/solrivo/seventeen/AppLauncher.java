package solrivo.seventeen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start, not a test: runs the app in its host, Robolectric, on an empty database, and prints
 * what the welcome screen shows. mvn test -Dtest=AppLauncher [-Dlyrics.server=http://127.0.0.1:8080]
 * [-Dhost.online=false] [-Dwelcome.answer=yes]
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() throws InterruptedException {
        Host.network(!"false".equals(System.getProperty("host.online")));
        System.out.println("lyrics server: " + System.getProperty("lyrics.server", "as the app's URLs name it"));
        WelcomeTest.start();
        show();

        if ("yes".equals(System.getProperty("welcome.answer")) && WelcomeTest.promptMessage() != null) {
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            for (int i = 0; i < 1500 && ShadowDialog.getShownDialogs().stream().anyMatch(Dialog::isShowing); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            for (String table : new String[]{"svt00_album", "svt00_song", "svt00_song_album", "status", "version", "more"}) {
                try (Cursor rows = Catalogue.database().getReadableDatabase().rawQuery("SELECT * FROM " + table, null)) {
                    System.out.println(table + ": " + rows.getCount() + " rows");
                }
            }
            show();
            ShadowDialog.reset();
            ShadowToast.reset();
            System.out.println("next start:");
            WelcomeTest.start();
            show();
        }
    }

    private static void show() {
        System.out.println("welcome screen: dialog " + quote(WelcomeTest.promptMessage()) + ", toast " + quote(ShadowToast.getTextOfLatestToast()));
    }

    private static String quote(String text) {
        return text == null ? "none" : "\"" + text.replace("\n", "\\n") + "\"";
    }
}
