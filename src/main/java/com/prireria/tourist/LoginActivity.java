/*
 * Reads the typed email and password on each tap and posts them from a background task. The JSON
 * answer is then parsed on the main thread. The progress dialog opened by the tap is closed first
 * thing in parsejosnData, whatever came back. A status other than "success" only toasts the
 * service's message and leaves the screen open for another try. A null answer toasts "No Data
 * Found". A malformed answer is only logged.
 */
package com.prireria.tourist;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.prireria.tourist.JSON.CityStateJSON;
import com.prireria.tourist.JSON.ServiceHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Signs the user in with email and password. On success the user's id and full name go to the
 * "Credentials" preferences, which every screen reads, and the screen closes so the user is back
 * where the login was asked for (the drawer, or a rating action with "loginfrom" "adapter").
 */
public class LoginActivity extends AppCompatActivity {

    Toolbar toolbar;
    EditText emailEditText, passwordEditText;
    Button loginButton;
    ProgressDialog dialog;
    /**
     * email and password are copied from the fields on the main thread before the task starts, so
     * doInBackground reads these fields and never touches the views.
     */
    String email, password, loginStatus, loginMessage, userID, fullName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView toolbarTextView = (TextView) findViewById(R.id.action_bar_title);
        toolbarTextView.setText("Login");
        toolbarTextView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/OptimusPrincepsSemiBold.ttf"));

        emailEditText = (EditText) findViewById(R.id.edittext_email);
        passwordEditText = (EditText) findViewById(R.id.edittext_password);
        loginButton = (Button) findViewById(R.id.button_login);

        dialog = new ProgressDialog(this);
        dialog.setMessage("Please wait.");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the email is trimmed; the password is sent exactly as typed, leading and
                // trailing spaces included.
                email = emailEditText.getText().toString().trim();
                password = passwordEditText.getText().toString();
                // The dialog is not cancelable and covers the screen until parsejosnData dismisses
                // it, which keeps the user from tapping Login again meanwhile.
                dialog.show();
                new LoginAsyncTask().execute();
            }
        });
    }

    private class LoginAsyncTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            CityStateJSON cityStateJSON = new CityStateJSON();
            // ServiceHandler returns null when no answer came, which parsejosnData turns into the
            // "No Data Found" toast.
            return cityStateJSON.loginService(Utility.LoginActivityUrl, ServiceHandler.POST, email, password);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            parsejosnData(result);
        }
    }

    private void parsejosnData(String jsonStr) {
        // Dismissed before any check so the null, failure and JSONException paths all close it.
        dialog.dismiss();
        if (jsonStr == null) {
            Toast.makeText(getApplicationContext(), "No Data Found", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // Both status and message must be present; a missing one throws into the catch, which
            // only logs, so the user sees no toast.
            loginStatus = jsonObject.getString("status");
            loginMessage = jsonObject.getString("message");
            // Example: {"status":"Success","message":"Welcome","userid":"7","fullname":"X Y"}
            // matches despite the capital S. It stores "7" and "X Y" and closes the screen.
            if (loginStatus.equalsIgnoreCase("success")) {
                userID = jsonObject.getString("userid");
                fullName = jsonObject.getString("fullname");
                SharedPreferences preferences = getSharedPreferences("Credentials", MODE_PRIVATE);
                // commit writes synchronously, so the id is already stored when finish returns the
                // user to the previous screen and it resumes.
                preferences.edit().putString("userid", userID).putString("fullname", fullName).commit();
                Toast.makeText(getApplicationContext(), loginMessage, Toast.LENGTH_SHORT).show();
                finish();
            } else {
                Toast.makeText(getApplicationContext(), loginMessage, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            Log.d("catch", "in the catch");
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow closes the screen without storing anything.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
