package solrivo.seventeen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import solrivo.seventeen.activity.HomeActivity;
import solrivo.seventeen.activity.WelcomeActivity;

@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {

    static WelcomeActivity start() {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static String promptMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? null
                : ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void emptyCatalogueOnlinePromptsTheDownloadAndAsksForStorage() {
        Host.network(true);
        WelcomeActivity activity = start();
        assertEquals("Download lyrics now?\nIt will only happen once.", promptMessage());
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Lyrics must be downloaded first", ShadowToast.getTextOfLatestToast());
        assertEquals("the prompt is shown again", "Download lyrics now?\nIt will only happen once.", promptMessage());
    }

    @Test
    public void emptyCatalogueOfflineAsksToConnect() {
        Host.network(false);
        start();
        assertNull(promptMessage());
        assertEquals("Updating lyrics first. Please connect to internet", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadedCatalogueStartsWithoutPromptAndOpensHome() {
        Host.network(true);
        Catalogue.seed();
        WelcomeActivity activity = start();
        assertNull(promptMessage());

        activity.findViewById(R.id.btn_open).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(activity.isFinishing());
        assertFalse(ShadowToast.shownToastCount() > 0);
    }
}
