/*
 * Entry screen: it opens the database helper, starts Mobile Ads initialization with
 * WelcomeCheckListener receiving the completion, and exposes public helpers: a download prompt
 * whose buttons go to WelcomeDialogListener, and a network check. btnOpen moves on to the home
 * screen.
 */
package solrivo.seventeen.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.MobileAds;

import app.data.DatabaseHelper;
import app.listener.WelcomeCheckListener;
import app.listener.WelcomeDialogListener;

import solrivo.seventeen.R;

public class WelcomeActivity extends AppCompatActivity {

    /**
     * Built in onCreate before ads initialization starts, so it exists by the time the listener is
     * given the activity.
     */
    public DatabaseHelper database;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        database = new DatabaseHelper(this);

        // Mobile Ads SDK initialization, reporting to the check listener
        WelcomeCheckListener listener = new WelcomeCheckListener(this);
        MobileAds.initialize(this, listener);
    }

    public void showDownloadPrompt() {
        DialogInterface.OnClickListener dialogClickListener = new WelcomeDialogListener(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Yes and No both report to the same WelcomeDialogListener, which is given the activity.
        builder.setMessage("Download lyrics now?\nIt will only happen once.").setPositiveButton("Yes", dialogClickListener)
                .setNegativeButton("No", dialogClickListener).show();
    }

    public void btnOpen(View v) {
        Intent intent = new Intent(this,HomeActivity.class);
        // CLEAR_TOP removes activities above an existing HomeActivity in the task rather than
        // stacking another; finishing here keeps back from returning to this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only request code 2 is handled; an empty result, as when a request is cancelled, shows
        // nothing, and only a denial of the first permission shows the toast.
        if (requestCode == 2) {
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "Access should be allowed!", Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * True when any network named WIFI or MOBILE reports connected; false when none does or the
     * list is empty.
     */
    public final boolean hasNetworkConnection() {
        boolean connected = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo[] networkInfo = connectivityManager.getAllNetworkInfo();
        for (NetworkInfo ni : networkInfo) {
            if (ni.getTypeName().equalsIgnoreCase("WIFI"))
                if (ni.isConnected())
                    connected = true;
            if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
                if (ni.isConnected())
                    connected = true;
        }
        return connected;
    }

}
