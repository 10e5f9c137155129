/*
 * Runs the app under Robolectric as a manual start-up and prints what the welcome screen shows, as
 * its dialog message and latest toast. System properties pick the network state and whether to
 * answer the welcome prompt with yes; on yes the sync runs to its end, each table's row count is
 * printed, and the app starts a second time with the dialog and toast records cleared.
 */
package solrivo.seventeen;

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
        // Only the exact value false turns the network off; unset or any other value leaves it on.
        Host.network(!"false".equals(System.getProperty("host.online")));
        System.out.println("lyrics server: " + System.getProperty("lyrics.server", "as the app's URLs name it"));
        WelcomeTest.start();
        show();

        if ("yes".equals(System.getProperty("welcome.answer")) && WelcomeTest.promptMessage() != null) {
            SyncTest.answerYes();
            SyncTest.awaitDialogsClosed();
            for (String table : new String[]{"svt00_album", "svt00_song", "svt00_song_album", "status", "version", "more"}) {
                System.out.println(table + ": " + SyncTest.count(table) + " rows");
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
