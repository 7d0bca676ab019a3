/*
 * Shows the ratings of one place to a signed-in user. onCreateView reads the place and city ids
 * and two colors from the arguments, and the user id from the "Credentials" preferences. When the
 * user is signed in, it shows a blocking progress dialog, attaches an adapter over userratingList
 * to the RecyclerView and starts viewRating. When signed out, it only shows a toast. viewRating
 * posts the three ids and turns each entry of "Tourist_PlaceRating" into a RatingViewUtility
 * carrying the two colors. Then, on the UI thread, it appends them to the adapter's list and
 * closes the dialog.
 */
package com.prireria.tourist.FragmentListActivity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.prireria.tourist.Adapter.RatingViewAdapter;
import com.prireria.tourist.JSON.ServiceHandler;
import com.prireria.tourist.JSON.ViewRatingJSON;
import com.prireria.tourist.Names.RatingViewUtility;
import com.prireria.tourist.R;
import com.prireria.tourist.Utility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewRatingFragemnt extends Fragment {
	Toolbar toolbar;
	AdView mAdView;
	String placeName, placeid, CityID, toolbarColor, toolsecondColor;
	LinearLayout viewRatingLinearLayout;
	RatingViewAdapter mAdapter;
	RecyclerView mRecyclerView;
	RecyclerView.LayoutManager mLayoutManager;
	String userID;
	ArrayList<RatingViewUtility> userratingList=new ArrayList<>();
	JSONObject jsonObj;
	ProgressDialog dialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment adds no items of its own to the host's options menu.
		setHasOptionsMenu(false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view =inflater.inflate(R.layout.activitycityname, container, false);
		toolbar=(Toolbar)view.findViewById(R.id.tool_bar);
		// The shared layout brings a toolbar and an ad view that this screen does not use, so both
		// are hidden.
		toolbar.setVisibility(View.GONE);
		mAdView=(AdView)view.findViewById(R.id.ad_view);
		mAdView.setVisibility(View.GONE);
		// getArguments() must be present. A null or badly formed "textbackcolor" makes
		// Color.parseColor throw a few lines below.
		placeName = getArguments().getString("placeName");
		placeid = getArguments().getString("placeID");
		CityID = getArguments().getString("cityID");
		toolbarColor =getArguments().getString("toolbarcolor");
		toolsecondColor =getArguments().getString("textbackcolor");

		viewRatingLinearLayout=(LinearLayout)view.findViewById(R.id.state);
		viewRatingLinearLayout.setBackgroundColor(Color.parseColor(toolsecondColor));
		SharedPreferences prefs = getActivity().getSharedPreferences("Credentials", Context.MODE_PRIVATE);
		if (prefs != null) {
			// The empty default makes a missing id count as signed out.
			userID=prefs.getString("userid", "");
		}
		if (userID!=null && !"".equals(userID)) {
			// The dialog is created only on the signed-in path. That is why onDestroy checks it
			// for null and why onPostExecute can dismiss it directly.
			dialog = new ProgressDialog(getActivity());
			dialog.setMessage("Please wait.");
			dialog.setIndeterminate(true);
			dialog.setCancelable(false);
			dialog.show();
			mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
			mRecyclerView.setHasFixedSize(true);
			mLayoutManager = new LinearLayoutManager(getActivity());
			mRecyclerView.setLayoutManager(mLayoutManager);
			// The adapter keeps this same list instance. onPostExecute fills it, and
			// notifyDataSetChanged makes the rows appear.
			mAdapter = new RatingViewAdapter(getActivity(),userratingList);
			mRecyclerView.setAdapter(mAdapter);
			// The task is started last, once the adapter exists, because onPostExecute notifies
			// it.
			new viewRating().execute();

		} else {
			Toast.makeText(getActivity().getApplicationContext(), "Please Login for View Rating", Toast.LENGTH_SHORT).show();
		}

		return view;
	}

	@Override
	public void onDestroy() {
		// A screen closed or turned while the ratings load takes its dialog with it. Signed out,
		// there is none.
		if (dialog != null) {
			dialog.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * Fetches the ratings off the UI thread. doInBackground collects rows, and onPostExecute
	 * publishes them and closes the dialog. A null answer, a missing array or a parse error still
	 * reaches onPostExecute, so the dialog closes in those cases too.
	 */
	private class viewRating extends AsyncTask<Void, Void, Void> {
		// Filled in the background and handed to the adapter's list on the UI thread.
		ArrayList<RatingViewUtility> rows = new ArrayList<>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			ViewRatingJSON jsonParser = new ViewRatingJSON();
			// Posts the user, city and place ids. A null result means no answer came back.
			String jsonStr = jsonParser.makeviewRatingService(Utility.ViewPlaceRatingActivityUrl,
					ServiceHandler.POST,userID,CityID,placeid);
			// Attempt to convert the JSON string into a JSONObject
			if (jsonStr != null) {
				try {
					jsonObj = new JSONObject(jsonStr);

					// A missing key or a non-array value gives null, and the user is told so below.
					JSONArray ViewCityRating = jsonObj.optJSONArray("Tourist_PlaceRating");
					if (ViewCityRating != null) {
						for (int i = 0; i < ViewCityRating.length(); i++) {
							// A row missing any of these four keys throws JSONException. The loop
							// stops there, but rows read before it stay in rows and are still
							// shown.
							JSONObject c = ViewCityRating.getJSONObject(i);
							String userName = c.getString("user_name");
							String reviewDate = c.getString("rating_date");
							String userRatingNumber = c.getString("user_rating");
							String review = c.getString("rating_review_desc");
							// Every row carries the two screen colors as well as its own four
							// fields.
							final RatingViewUtility listRowView = new RatingViewUtility(userName, reviewDate, userRatingNumber, review,toolbarColor,toolsecondColor);
							rows.add(listRowView);
						}

					} else {
						// Toasts must be shown on the UI thread
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(getActivity().getApplicationContext(),"No More data Found",Toast.LENGTH_SHORT).show();
							}
						});
					}
				} catch (final JSONException e) {
					// Parse errors are only logged, with no toast. The list shows whatever was
					// read before the error.
					Log.d("catch", "in the catch");
					e.printStackTrace();
				}
			} else {
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(getActivity().getApplicationContext(),"No Data Found",Toast.LENGTH_SHORT).show();
					}
				});
				Log.e("JSON Data", "Didn't receive any data from server!");
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// This runs on the UI thread after doInBackground has finished reading every row.
			userratingList.addAll(rows);
			mAdapter.notifyDataSetChanged();

			dialog.dismiss();
		}
	}
}
