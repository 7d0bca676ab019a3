/*
 * Collects a feedback form and posts it to the service. A tap on submit copies the trimmed fields
 * into the activity's fields and lets ValidationClass refuse them. If they pass, it shows a
 * blocking dialog and starts FeedbackAsyncTask, whose background step reads those same fields. The
 * task's result goes to parsejosnData on the main thread, which closes the dialog on every path,
 * toasts the service's message when the answer parses, and finishes the activity only when the
 * status is success.
 */
package com.prireria.tourist;

import android.app.ProgressDialog;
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
 * The feedback form of the drawer. ValidationClass checks the fields first; only a form it accepts
 * is sent to Utility.AppFeedbackActivityUrl.
 */
public class AppFeedbackActivity extends AppCompatActivity {

    Toolbar toolbar;
    EditText nameEditText, emailEditText, mobileEditText, descriptionEditText;
    Button submitButton;
    ProgressDialog dialog;
    /**
     * Written on the main thread in the submit handler just before the task starts, and read by
     * the task's background step.
     */
    String name, email, mobileno, description, feedbackStatus, feedbackMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView toolbarTextView = (TextView) findViewById(R.id.action_bar_title);
        toolbarTextView.setText("Feedback");
        toolbarTextView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/OptimusPrincepsSemiBold.ttf"));

        nameEditText = (EditText) findViewById(R.id.edittext_name);
        emailEditText = (EditText) findViewById(R.id.edittext_email);
        mobileEditText = (EditText) findViewById(R.id.edittext_mobile);
        descriptionEditText = (EditText) findViewById(R.id.edittext_description);
        submitButton = (Button) findViewById(R.id.button_submit);

        dialog = new ProgressDialog(this);
        dialog.setMessage("Please wait.");
        dialog.setIndeterminate(true);
        // Not cancelable, so the form stays blocked until parsejosnData dismisses the dialog.
        dialog.setCancelable(false);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so a field of only spaces reaches validation as empty.
                name = nameEditText.getText().toString().trim();
                email = emailEditText.getText().toString().trim();
                mobileno = mobileEditText.getText().toString().trim();
                description = descriptionEditText.getText().toString().trim();
                // A true result means a field was refused; its Toast is shown and the form stays.
                if (new ValidationClass(AppFeedbackActivity.this).addfeedbackDetails(name, email, mobileno, description)) {
                    return;
                }
                dialog.show();
                new FeedbackAsyncTask().execute();
            }
        });
    }

    private class FeedbackAsyncTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            CityStateJSON cityStateJSON = new CityStateJSON();
            // Runs off the main thread; its String, possibly null, goes to onPostExecute.
            return cityStateJSON.feedbackService(Utility.AppFeedbackActivityUrl, ServiceHandler.POST, name, email, mobileno, description);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            parsejosnData(result);
        }
    }

    private void parsejosnData(String jsonStr) {
        // Dismissed first, so the null and parse-failure paths close it too.
        dialog.dismiss();
        if (jsonStr == null) {
            Toast.makeText(getApplicationContext(), "No Data Found", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // A missing status or message throws JSONException, which only logs; no Toast is shown
            // and the form stays.
            feedbackStatus = jsonObject.getString("status");
            feedbackMessage = jsonObject.getString("message");
            Toast.makeText(getApplicationContext(), feedbackMessage, Toast.LENGTH_SHORT).show();
            // Any other status leaves the form filled in after the message, so it can be changed
            // and sent again.
            if (feedbackStatus.equalsIgnoreCase("success")) {
                finish();
            }
        } catch (JSONException e) {
            Log.d("catch", "in the catch");
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the form without sending.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
