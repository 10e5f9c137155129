package solrivo.seventeen.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import d.z.l;

import e.c.b.a.e.a.c3;
import e.c.b.a.e.a.cd;
import e.c.b.a.e.a.n1;
import e.c.b.a.e.a.nm;
import e.c.b.a.e.a.o1;
import e.c.b.a.e.a.p1;
import e.c.b.a.e.a.q1;
import e.c.b.a.e.a.u2;
import e.c.b.a.e.a.yc;

import app.data.DatabaseHelper;
import app.listener.WelcomeCheckListener;
import app.listener.WelcomeDialogListener;

import java.util.Objects;

import solrivo.seventeen.R;

public class WelcomeActivity extends AppCompatActivity {

    public DatabaseHelper database;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        findViewById(R.id.btn_open);

        database = new DatabaseHelper(this);

        // Mobile Ads SDK initialization, reporting to the check listener
        WelcomeCheckListener listener = new WelcomeCheckListener(this);
        q1 settingManager = q1.a();
        // Under the lock: while setup is in progress the listener is queued, once done it is
        // called with the status at once, otherwise this call starts setup.
        synchronized (settingManager.b) {
            if (settingManager.d_4) {
                q1.a().a_4.add(listener);
            } else if (settingManager.e_4) {
                listener.a(settingManager.c());
            } else {
                // Marks setup in progress before the work, so a second caller while setup runs is
                // queued instead of starting it again.
                settingManager.d_4 = true;
                q1.a().a_4.add(listener);
                try {
                    if (false) {
                        throw (RemoteException) null;
                    }
                    if (yc.b == null) {
                        yc.b = new yc();
                    }
                    yc.b.a(this, null);
                    settingManager.d(this);
                    settingManager.c.Z1(new p1(settingManager));
                    settingManager.c.A1(new cd());
                    settingManager.c.b();
                    settingManager.c.j0(null, new e.c.b.a.c.b<>(null));
                    Objects.requireNonNull(settingManager.f);
                    Objects.requireNonNull(settingManager.f);
                    c3.a(this);
                    u2<Boolean> initFlag = c3.c3;
                    // When the flag is off and the version does not end in "0", a fallback status
                    // is set and the listener is notified through a posted task.
                    if (!e.c.b.a.e.a.b.d.c.a(initFlag).booleanValue() && !settingManager.b().endsWith("0")) {
                        l.K2("Google Mobile Ads SDK initialization functionality unavailable for this session. Ad requests can be made at any time.");
                        settingManager.g = new o1(settingManager);
                        nm.b.post(new n1(settingManager, listener));
                    }
                } catch (RemoteException e2) {
                    l.d3("MobileAdsSettingManager initialization failed", e2);
                }
            }
        }
    }

    public void showDownloadPrompt() {
        DialogInterface.OnClickListener dialogClickListener = new WelcomeDialogListener(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Download lyrics now?\nIt will only happen once.").setPositiveButton("Yes", dialogClickListener)
                .setNegativeButton("No", dialogClickListener).show();
    }

    public void btnOpen(View v) {
        Intent intent = new Intent(this,HomeActivity.class);
        // CLEAR_TOP together with finish() keeps the welcome screen out of the back stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only request code 2 is handled; an empty result, as when the request is cancelled, shows
        // no message.
        if (requestCode == 2) {
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "Access should be allowed!", Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * True only if a network whose type name is WIFI or MOBILE is connected; other types and an
     * empty array give false.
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
