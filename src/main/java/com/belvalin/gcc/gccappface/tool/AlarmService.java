/*
 * Shows a long toast from a string resource each time it is started, then stops itself at once;
 * nothing can bind to it.
 */
package com.belvalin.gcc.gccappface.tool;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.widget.Toast;

import gcc.wondersgroup.com.gccappface.R;

/**
 * Warns the user that the login screen was covered, then stops.
 */
public class AlarmService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Toast.makeText(getApplicationContext(), R.string.activity_safe_warning, Toast.LENGTH_LONG).show();
        stopSelf();
        // If the process is killed, the system does not restart the service just to show the toast
        // again.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
