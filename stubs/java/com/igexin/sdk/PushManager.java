// Stand-in for the Getui push SDK (com.igexin.sdk): there is no push server, so no message (action 10001)
// ever comes. initialize() gives the device a client id (kept in its preferences) and tells the app's
// receiver, as Getui does, by a broadcast to this package with the action PushManager.ACTION, the int
// extra "action" = 10002 and the string extra "clientid". stopService() stops the service (no client id
// then) until initialize() or turnOnPush() starts it again.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {

    public static final String ACTION = "com.igexin.sdk.action.PUSH";
    private static final PushManager INSTANCE = new PushManager();

    private Context initializedFor;
    private String clientId;
    private boolean running;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        Context app = context.getApplicationContext();
        SharedPreferences prefs = app.getSharedPreferences("getui", Context.MODE_PRIVATE);
        clientId = prefs.getString("clientid", null);
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("clientid", clientId).apply();
        }
        initializedFor = app;
        running = true;
        app.sendBroadcast(new Intent(ACTION).setPackage(app.getPackageName())
                .putExtra("action", 10002)
                .putExtra("clientid", clientId));
    }

    /** The client id, or null before initialize() and while the service is stopped. */
    public String getClientid(Context context) {
        return running && context.getApplicationContext() == initializedFor ? clientId : null;
    }

    /** Starts the service again after stopService(), once initialize() has given the client id. */
    public void turnOnPush(Context context) {
        running = clientId != null;
    }

    public void stopService(Context context) {
        running = false;
    }

    /** The receipt of a message goes nowhere; it is taken. */
    public boolean sendFeedbackMessage(Context context, String taskid, String messageid, int actionid) {
        return true;
    }
}
