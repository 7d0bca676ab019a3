/*
 * Reacts to package install and removal broadcasts, and when the removed package is this app it
 * sends the device's Firebase registration token to a delete service on a background thread. The
 * regId field is shared by getRegId, the nested tokenReceiver and the delete task, which reads it
 * only when doInBackground runs. mContext must be set before getRegId is called, because a missing
 * token registers the listener through it.
 */
package com.prireria.tourist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.widget.Toast;

import com.google.firebase.iid.FirebaseInstanceId;
import com.prireria.tourist.JSON.CityStateJSON;
import com.prireria.tourist.JSON.ServiceHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class PackageUnstallReceiver extends BroadcastReceiver {
    Context mContext;
    BroadcastReceiver tokenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only stores the token, then stops waiting for it. It does not start a delete request itself.
            regId = intent.getStringExtra("token");
            LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
        }
    };
    /**
     * Holds the value last written by getRegId or tokenReceiver, and may still be null when the
     * delete task reads it.
     */
    String regId;

    public String getRegId() {
        // Asks Firebase for the current token, and a null result means none is available yet.
        regId = FirebaseInstanceId.getInstance().getToken();
        // Token not ready yet: wait for it to be broadcast
        if (regId == null)
            LocalBroadcastManager.getInstance(mContext).registerReceiver(tokenReceiver, new IntentFilter("tokenReceiver"));
        Log.d("RegisterIDFromBroadcast", String.valueOf(regId));
        return regId;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        mContext=context;
        // Runs before the action check, so a token is requested for every broadcast, installs
        // included.
        regId = getRegId();
        Toast.makeText(context.getApplicationContext(),"From Recive",Toast.LENGTH_SHORT).show();
        // Only the removal of this app deletes the device's data at the service.
        if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)
                && context.getPackageName().equals(intent.getData().getSchemeSpecificPart())) {
               Log.e(" BroadcastReceiver ", "onReceive called  PACKAGE_REMOVED ");
            Toast.makeText(context, " onReceive !!!! PACKAGE_REMOVED", Toast.LENGTH_LONG).show();

            regId = getRegId();
            // The request is network work, so it runs off the main thread, and its reply returns
            // on the main thread in onPostExecute.
            BackGroundDeleteAsyncTask task = new BackGroundDeleteAsyncTask(context);
            task.execute();
        } else if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
            Log.e(" BroadcastReceiver ", "onReceive called PACKAGE_ADDED");
            Toast.makeText(context, " onReceive !!!!.PACKAGE_ADDED", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * An inner, non-static class, so doInBackground can read the outer receiver's regId.
     */
    public class BackGroundDeleteAsyncTask extends AsyncTask<Object, Void, String> {
        Context context;

        public BackGroundDeleteAsyncTask(Context context) {
            this.context = context;
        }

        @Override
        protected String doInBackground(Object... objects) {
            synchronized (this) {
                CityStateJSON cityStateJSON = new CityStateJSON();
                // Posts regId to the delete URL, and the returned string is the raw reply handed
                // to onPostExecute.
                String deletePackageRes = cityStateJSON.getDeletePackageService(Utility.packageDeleteActivityUrl, ServiceHandler.POST, regId);
                return deletePackageRes;
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            parsejosnData(s);

        }
    }

    public void parsejosnData(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            // The value is discarded. No answer, a parse failure or a missing "more" key only
            // prints a stack trace.
            jsonObject.getString("more");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
