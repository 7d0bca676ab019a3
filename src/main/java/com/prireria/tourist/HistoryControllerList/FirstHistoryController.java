/*
 * Shows the first page of a state's history, with a speaker button that reads the page aloud.
 * onCreate takes the state name, id and two colors from the intent, styles the action bar and
 * buttons, shows a blocking progress dialog and starts BackGroundHistoryAsyncTask. That task posts
 * the state id off the UI thread. Its result goes to parseHistoryjosnData, which fills the page,
 * sets button visibility and closes the dialog. Speech is toggled through speakerflag, with a
 * fresh TextToSpeech built for each Play, and leaving the screen stops it. Next opens
 * SecondHistoryController with the same extras.
 */
package com.prireria.tourist.HistoryControllerList;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.prireria.tourist.JSON.HistoryJSON;
import com.prireria.tourist.JSON.ServiceHandler;
import com.prireria.tourist.Libs.JustifiedTextView;
import com.prireria.tourist.R;
import com.prireria.tourist.Utility;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FirstHistoryController extends AppCompatActivity {
	TextToSpeech tts;
	LinearLayout fullPageLinearLayout, speakerLinearLayout;
	Toolbar toolbar;
	ImageView speakerImageView;
	TextView speakerTextView;
	String stateName,stateId,toolbarColor;
	AdView mAdView;
	JustifiedTextView historyTextView;
	ProgressDialog dialog;
	Button nextTextScreenButton,preTextScreenButton;
	// Stays empty when the answer holds no history, so the page shows no text and no Next.
	String History = "";
	/**
	 * true means the next tap on the speaker starts speech. false means it stops it.
	 */
	boolean speakerflag=true;
	/**
	 * This field is static, so every onCreate overwrites the one class-wide value.
	 */
	public static String textBackColor;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history);
		stateName = getIntent().getStringExtra("StateName");
		stateId = getIntent().getStringExtra("StateID");
		// Both colors must be strings Color.parseColor accepts, such as "#RRGGBB". A null or
		// malformed value throws during onCreate.
		toolbarColor= getIntent().getStringExtra("toolbarColor");
		textBackColor= getIntent().getStringExtra("textbackColor");

		toolbar = (Toolbar) findViewById(R.id.tool_bar);
		setSupportActionBar(toolbar);

		getSupportActionBar().setDisplayShowHomeEnabled(true);
		// setDisplayOptions replaces every display flag with the custom-view flag alone, which
		// undoes the show-home call above. The up arrow comes back with the call after the custom
		// view is set.
		getSupportActionBar().setDisplayOptions(android.app.ActionBar.DISPLAY_SHOW_CUSTOM);
		getSupportActionBar().setCustomView(R.layout.toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// The title view comes from the toolbar layout set as the custom view just above.
		TextView toolbartextview=(TextView)findViewById(R.id.action_bar_title);
		toolbartextview.setText(stateName+" History");
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(toolbarColor)));
		dialog = new ProgressDialog(this);
		dialog.setMessage("Please wait.");
		dialog.setIndeterminate(true);
		dialog.setCancelable(false);
		// This is dismissed when parseHistoryjosnData ends, whether or not the answer parses.
		dialog.show();

		mAdView = (AdView) findViewById(R.id.ad_view);
		AdRequest adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build();
		mAdView.loadAd(adRequest);

		speakerImageView=(ImageView)findViewById(R.id.imageview_speaker);
		speakerImageView.setImageResource(R.drawable.start);
		speakerLinearLayout=(LinearLayout)findViewById(R.id.linear_speaker);
		speakerLinearLayout.setBackgroundColor(Color.parseColor(toolbarColor));
		speakerTextView =(TextView)findViewById(R.id.textview_speaker);
		Typeface myCustomFont=Typeface.createFromAsset(getAssets(), "fonts/OptimusPrincepsSemiBold.ttf");
		speakerTextView.setTypeface(myCustomFont);

		speakerLinearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (speakerflag) {
					speakerImageView.setImageResource(R.drawable.stop);
					speakerTextView.setText("Stop");
					// speech() builds a new engine on every Play, and speaking starts later, in
					// its init callback. Stop shuts the engine down, so the next Play builds
					// another.
					speech();
					speakerflag = false;
				} else {
					speakerImageView.setImageResource(R.drawable.start);
					speakerTextView.setText("Play");
					if (tts != null) {
						tts.stop();
						tts.shutdown();
					}
					speakerflag = true;
				}
			}
		});
		historyTextView =(JustifiedTextView)findViewById(R.id.textview_history);
		nextTextScreenButton =(Button)findViewById(R.id.button_next);
		preTextScreenButton =(Button)findViewById(R.id.button_pre);
		Typeface myCustomFont1=Typeface.createFromAsset(getAssets(), "fonts/OptimusPrincepsSemiBold.ttf");
		toolbartextview.setTypeface(myCustomFont1);
		nextTextScreenButton.setTypeface(myCustomFont1);
		preTextScreenButton.setTypeface(myCustomFont1);
		nextTextScreenButton.setBackgroundColor(Color.parseColor(toolbarColor));
		preTextScreenButton.setBackgroundColor(Color.parseColor(toolbarColor));

		fullPageLinearLayout =(LinearLayout)findViewById(R.id.linear_history);
		fullPageLinearLayout.setBackgroundColor(Color.parseColor(textBackColor));

		nextTextScreenButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Leaving for the next page first resets the speaker to Play and releases the
				// engine. The next tap then starts fresh.
				speakerImageView.setImageResource(R.drawable.start);
				speakerTextView.setText("Play");
				if (tts != null) {
					tts.stop();
					tts.shutdown();
				}
				speakerflag = true;
				// The next page gets the same four extras this one read.
				Intent i=new Intent(FirstHistoryController.this,SecondHistoryController.class);
				i.putExtra("StateName", stateName);
				i.putExtra("StateID", stateId);
				i.putExtra("toolbarColor", toolbarColor);
				i.putExtra("textbackColor", textBackColor);
				startActivity(i);
				overridePendingTransition(R.anim.slide_in,R.anim.slide_out);
			}
		});

		// The task is started only after every view is found, since the parser writes to them.
		getHistoryWebServiceData();
	}

	private void getHistoryWebServiceData() {
		BackGroundHistoryAsyncTask historyAsyncTask = new BackGroundHistoryAsyncTask(this);
		historyAsyncTask.execute();
	}

	/**
	 * Called from onPostExecute on the UI thread. A missing "history" array throws and lands in
	 * the catch, which leaves History empty.
	 */
	private void parseHistoryjosnData(String getjsonResponse) {
		try {
			JSONObject jsonObject = new JSONObject(getjsonResponse);
			JSONArray Data = jsonObject.getJSONArray("history");
			if (Data != null) {
				for (int i = 0; i < Data.length(); i++) {
					JSONObject c = Data.getJSONObject(i);
					// Each element overwrites History, so only the last one's text is kept. An
					// empty array leaves History empty.
					History = c.getString("s_history");

				}

			}
			Log.d("Length", String.valueOf(History.length()));
			// 1050 characters make one page. A 3000-character history shows characters 0–1049 and
			// reveals Next. Anything up to 1050 is shown whole, with no navigation.
			if (History.length()>1050) {
				nextTextScreenButton.setVisibility(View.VISIBLE);
				preTextScreenButton.setVisibility(View.GONE);
				historyTextView.setText(History.substring(0,1050));

			} else {
				nextTextScreenButton.setVisibility(View.GONE);
				preTextScreenButton.setVisibility(View.GONE);
				historyTextView.setText(History);
			}
			dialog.dismiss();
		} catch (Exception e) {
			// No answer, or one that does not parse: the page stays empty.
			e.printStackTrace();
			dialog.dismiss();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The up arrow only finishes. onPause, which runs on the way out, stops any speech.
		final int itemId = item.getItemId();

		switch (itemId) {
			case android.R.id.home:
				finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Creates the engine, and onInit runs once it is ready. Below Lollipop no language is set and
	 * result stays 0, which matches neither failure code, so the default language speaks.
	 */
	private void speech() {
		tts=new TextToSpeech(this, new TextToSpeech.OnInitListener() {
			@Override
			public void onInit(int status) {
				if (status == TextToSpeech.SUCCESS) {
					int result=0;
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
						result = tts.setLanguage(Locale.ENGLISH);
					}
					if (result == TextToSpeech.LANG_MISSING_DATA
							|| result == TextToSpeech.LANG_NOT_SUPPORTED) {
						Log.e("error", "This Language is not supported");
					} else {
						ConvertTextToSpeech();
					}
				} else
					Log.e("error", "Initilization Failed!");
			}

		});

	}
	/**
	 * Reads back the text on screen, which here is at most 1050 characters, at 0.90 of normal
	 * speed. An empty page gets a fixed sentence instead, spoken at the new engine's default rate.
	 */
	private void ConvertTextToSpeech() {
		String text = historyTextView.getText().toString();
		if(text!=null && !"".equals(text))
		{
			tts.setSpeechRate(0.90f);
			tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
		}
		else
		{
			text ="Content not available";
			tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
		}
	}

	@Override
	protected void onDestroy() {
		// Dismissing a dialog the parser has already closed has no effect.
		dialog.dismiss();
		if (tts != null) {
			tts.stop();
			tts.shutdown();
		}
		super.onDestroy();
	}
	@Override
	protected void onPause() {
		// Any move out of the foreground, including opening the next page, silences speech and
		// frees the engine.
		if (tts != null) {
			tts.stop();
			tts.shutdown();
		}
		super.onPause();
	}
	@Override
	public void onBackPressed() {
		if (tts != null) {
			tts.stop();
			tts.shutdown();
		}
		super.onBackPressed();
	}


	/**
	 * Fetches the raw history answer off the UI thread and hands it to parseHistoryjosnData.
	 */
	public class BackGroundHistoryAsyncTask extends AsyncTask<Object, Void, String> {


		Context context;

		public BackGroundHistoryAsyncTask(Context context) {
			this.context = context;

		}

		@Override
		protected String doInBackground(Object... params) {
			synchronized (this) {
				HistoryJSON historyJSON = new HistoryJSON();
				// Posts only the state id. The answer string, or null, goes unchanged to
				// onPostExecute.
				String responseString = historyJSON.getHistoryService(Utility.StateHistoryActivityUrl, ServiceHandler.POST,stateId);
				return responseString;
			}
		}

		@Override
		protected void onPostExecute(String getjsonResponse) {
			super.onPostExecute(getjsonResponse);
			// onPostExecute runs on the UI thread, so the parser may set views directly.
			parseHistoryjosnData(getjsonResponse);

		}


	}

}
