/*
 * Shows one 1050-character slice of a state's history and reads it aloud on request. onCreate
 * reads the four extras, builds the screen and fetches the history with
 * BackGroundHistoryAsyncTask. parseHistoryjosnData then slices the text from start and decides
 * whether Next is shown. Next starts nextPage with the same extras and keeps this page on the back
 * stack, so the next page's Previous, which only finishes, comes back here. A text-to-speech
 * engine is created on each Play and is stopped and shut down on Stop, Next, Previous, pause, back
 * and destroy.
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

/**
 * A page between the first and the last of a state's history: the 1050 characters from start.
 * Next opens nextPage when the history goes on past this page; otherwise this page shows the rest
 * and hides Next. Previous closes the page.
 */
public abstract class MiddleHistoryController extends AppCompatActivity {
	/**
	 * The slice's first character, fixed by the subclass; FourthHistoryController passes 3150.
	 */
	final int start;
	final Class<?> nextPage;
	/**
	 * Null until the first Play; a new engine replaces it on each Play.
	 */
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
	String History;
	/**
	 * True when the next tap on the speaker plays, false when it stops.
	 */
	boolean speakerflag=true;
	/**
	 * Static, so it holds the colour of the page created last.
	 */
	public static String textBackColor;

	/**
	 * Package-private, so only subclasses in this package can pass their start and next page.
	 */
	MiddleHistoryController(int start, Class<?> nextPage) {
		this.start = start;
		this.nextPage = nextPage;
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history);
		stateName = getIntent().getStringExtra("StateName");
		stateId = getIntent().getStringExtra("StateID");
		toolbarColor= getIntent().getStringExtra("toolbarColor");
		textBackColor= getIntent().getStringExtra("textbackColor");

		toolbar = (Toolbar) findViewById(R.id.tool_bar);
		setSupportActionBar(toolbar);

		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setDisplayOptions(android.app.ActionBar.DISPLAY_SHOW_CUSTOM);
		getSupportActionBar().setCustomView(R.layout.toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		TextView toolbartextview=(TextView)findViewById(R.id.action_bar_title);
		toolbartextview.setText(stateName+" History");
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(toolbarColor)));
		dialog = new ProgressDialog(this);
		dialog.setMessage("Please wait.");
		dialog.setIndeterminate(true);
		dialog.setCancelable(false);
		// Not cancelable; it is closed by parseHistoryjosnData on both its paths and again in
		// onDestroy.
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
				// Play swaps the icon and label to Stop and starts a new engine; speaking begins
				// once the engine has initialised.
				if (speakerflag) {
					speakerImageView.setImageResource(R.drawable.stop);
					speakerTextView.setText("Stop");
					speech();
					speakerflag = false;
				} else {
					speakerImageView.setImageResource(R.drawable.start);
					speakerTextView.setText("Play");
					if (tts != null) {
						tts.stop();
						// A shut-down engine cannot speak again, which is why speech creates a new
						// one for each Play.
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
				// Speech is stopped before leaving, since this page stays alive under the next
				// one.
				speakerImageView.setImageResource(R.drawable.start);
				speakerTextView.setText("Play");
				if (tts != null) {
					tts.stop();
					tts.shutdown();
				}
				speakerflag = true;
				// The next page gets the same four extras, so it fetches the same state's history
				// and uses the same colours.
				Intent i=new Intent(MiddleHistoryController.this,nextPage);
				i.putExtra("StateName", stateName);
				i.putExtra("StateID", stateId);
				i.putExtra("toolbarColor", toolbarColor);
				i.putExtra("textbackColor", textBackColor);
				startActivity(i);
				overridePendingTransition(R.anim.slide_in,R.anim.slide_out);
			}
		});

		preTextScreenButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (tts != null) {
					tts.stop();
					tts.shutdown();
				}
				// Ends this page and returns to the one before it.
				finish();
				overridePendingTransition(R.anim.slide_left_in,R.anim.slide_left_out);
			}
		});

		getHistoryWebServiceData();
	}

	private void getHistoryWebServiceData() {
		BackGroundHistoryAsyncTask historyAsyncTask = new BackGroundHistoryAsyncTask(this);
		historyAsyncTask.execute();
	}

	private void parseHistoryjosnData(String getjsonResponse) {
		try {
			JSONObject jsonObject = new JSONObject(getjsonResponse);
			// With several entries, the loop keeps only the last s_history.
			JSONArray Data = jsonObject.getJSONArray("history");
			if (Data != null) {
				for (int i = 0; i < Data.length(); i++) {
					JSONObject c = Data.getJSONObject(i);
					History = c.getString("s_history");

				}

			}
			Log.d("Length", String.valueOf(History.length()));
			// Example with start 3150: a 5000-character history shows characters 3150 to 4199 with
			// Next visible. A 4000-character history shows 3150 to the end without Next. Exactly
			// 4200 characters also hides Next, because the slice already reaches the end. A
			// history shorter than start makes substring throw, and the catch below handles it.
			if (History.length()>start+1050) {
				nextTextScreenButton.setVisibility(View.VISIBLE);
				preTextScreenButton.setVisibility(View.VISIBLE);
				historyTextView.setText(History.substring(start,start+1050));

			} else {
				nextTextScreenButton.setVisibility(View.GONE);
				preTextScreenButton.setVisibility(View.VISIBLE);
				historyTextView.setText(History.substring(start));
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

	private void speech() {
		tts=new TextToSpeech(this, new TextToSpeech.OnInitListener() {
			@Override
			public void onInit(int status) {
				// Speaking is attempted only once the engine reports SUCCESS.
				if (status == TextToSpeech.SUCCESS) {
					int result=0;
					// Below Lollipop setLanguage is not called and result stays 0, which equals
					// LANG_AVAILABLE, so speech goes on in the engine's default language.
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
	private void ConvertTextToSpeech() {
		// Reads the shown text, so only this page's slice is spoken.
		String text = historyTextView.getText().toString();
		if(text!=null && !"".equals(text))
		{
			// A rate of 0.90 is a little slower than the normal 1.0.
			tts.setSpeechRate(0.90f);
			// QUEUE_FLUSH drops anything still queued before this text.
			tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
		}
		else
		{
			// An empty page, for example after a failed fetch, speaks this notice instead.
			text ="Content not available";
			tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
		}
	}

	@Override
	protected void onDestroy() {
		// Closes the dialog if the page is left before the answer arrives.
		dialog.dismiss();
		if (tts != null) {
			tts.stop();
			tts.shutdown();
		}
		super.onDestroy();
	}
	@Override
	protected void onPause() {
		// The engine is released when the page is left, so speech does not continue behind another
		// screen.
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


	public class BackGroundHistoryAsyncTask extends AsyncTask<Object, Void, String> {


		Context context;

		public BackGroundHistoryAsyncTask(Context context) {
			this.context = context;

		}

		@Override
		protected String doInBackground(Object... params) {
			synchronized (this) {
				HistoryJSON historyJSON = new HistoryJSON();
				// The state is sent by id; the answer string, possibly null, goes to
				// onPostExecute.
				String responseString = historyJSON.getHistoryService(Utility.StateHistoryActivityUrl, ServiceHandler.POST,stateId);
				return responseString;
			}
		}

		@Override
		protected void onPostExecute(String getjsonResponse) {
			super.onPostExecute(getjsonResponse);
			// Runs on the main thread, so the parser may set views directly.
			parseHistoryjosnData(getjsonResponse);

		}


	}

}
