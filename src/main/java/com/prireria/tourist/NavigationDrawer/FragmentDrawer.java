/*
 * Builds the navigation drawer: a list of menu rows under a greeting header, chosen by whether a
 * user id is saved in the "Credentials" shared preferences. onCreate picks the logged-in or
 * logged-out title and icon arrays. onCreateView inflates the layout, builds the adapter from
 * getData and sets the greeting. onResume repeats that choice and rebuilds the adapter, so a login
 * or logout shows up after returning. The host must call setUp and setDrawerListener before a row
 * is tapped, because the tap handler uses the drawer layout, the container view and the listener.
 */
package com.prireria.tourist.NavigationDrawer;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.prireria.tourist.R;
import com.prireria.tourist.WebPageLoad_Activity;

import java.util.ArrayList;
import java.util.List;

public class FragmentDrawer extends Fragment implements GoogleApiClient.OnConnectionFailedListener,
        GoogleApiClient.ConnectionCallbacks{

    private RecyclerView recyclerView;
    private ActionBarDrawerToggle mDrawerToggle;
    private DrawerLayout mDrawerLayout;
    private NavigationDrawerAdapter adapter;
    /**
     * Icons matched to titles by index. The array is replaced every time titles is, so the two
     * always come from the same login state.
     */
    public TypedArray drawerMenuIcons;
    private View containerView;
    /**
     * Null until onCreate fills it. getData loops over it, so getData must not run before
     * onCreate.
     */
    private String[] titles = null;
    private FragmentDrawerListener drawerListener;
    Context context;
    /**
     * userID is re-read from preferences in onCreate, onCreateView and onResume; an empty string
     * means no saved login.
     */
    String userID,fromSocialLogin,fullName;
    TextView userNameTextView;


    /**
     * A new client is built and connected in each onResume and disconnected in onPause.
     * googlePlusLogOut acts on whichever instance is current.
     */
    GoogleApiClient google_api_client;

    public FragmentDrawer() {

    }

    public void setDrawerListener(FragmentDrawerListener listener) {
        this.drawerListener = listener;
    }

    /**
     * Static, so it holds the list most recently built by any instance. Each getData call replaces
     * it with a new list.
     */
    public static List<NavDrawerItem> data;
    /**
     * Makes one NavDrawerItem per title, carrying only the title, in title order. Three titles
     * give three items. Icons are paired with them by position in the adapter.
     */
    public List<NavDrawerItem> getData() {
        data = new ArrayList<>();


        // preparing navigation drawer items
        for (int i = 0; i < titles.length; i++) {
            NavDrawerItem navItem = new NavDrawerItem();
            navItem.setTitle(titles[i]);
            data.add(navItem);
        }
        return data;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences preferences = getActivity().getSharedPreferences("Credentials", Context.MODE_PRIVATE);
        if(preferences!=null){
            userID = preferences.getString("userid", "");
            fromSocialLogin = preferences.getString("FromSocial","");
        }
        // A non-empty saved user id selects the logged-in title and icon arrays. An empty one, the
        // default when the key is absent, selects the logged-out arrays.
        if (!userID.equalsIgnoreCase("")) {
            titles = getActivity().getResources().getStringArray(R.array.drawer_withlogin_list);
            drawerMenuIcons = getActivity().getResources().obtainTypedArray(R.array.nav_drawer_withlogin_icon);
        } else {
            titles = getActivity().getResources().getStringArray(R.array.drawer_withoutlogin_list);
            drawerMenuIcons = getActivity().getResources().obtainTypedArray(R.array.nav_drawer_withoutlogin_icon);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SharedPreferences preferences = getActivity().getSharedPreferences("Credentials", Context.MODE_PRIVATE);

        View layout = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);

        // inflating view and drawer list
        recyclerView = (RecyclerView) layout.findViewById(R.id.drawerList);

        // Find facebook Button Layout by id
        ImageView mFacebookButton = (ImageView) layout.findViewById(R.id.imageview_facebooklike);

        // findViewById for username
        userNameTextView = (TextView) layout.findViewById(R.id.textview_user_name);

        // The header greeting uses the font bundled in the app's assets.
        Typeface type  = Typeface.createFromAsset(getActivity().getAssets(), "fonts/OptimusPrincepsSemiBold.ttf");
        userNameTextView.setTypeface(type);

        /**
         * Adapter is intialised which will vary for withlogin and withoutlogin
         */
        // adapter
        adapter = new NavigationDrawerAdapter(getActivity(), getData(), drawerMenuIcons);
        // The adapter gets the title list and the icon array chosen in onCreate, so rows and icons
        // match the current login state.
        recyclerView.setAdapter(adapter);

        LinearLayoutManager llm = new LinearLayoutManager(context);
        llm.setOrientation(llm.VERTICAL);
        recyclerView.setLayoutManager(llm);


        // Each touch on the list goes through RecyclerTouchListener. A single tap passes the row's
        // position to drawerListener and then closes the drawer panel found in setUp.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), recyclerView, new ClickListener() {
            @Override
            public void onClick(View view, int position) {
                drawerListener.onDrawerItemSelected(view, position);
                mDrawerLayout.closeDrawer(containerView);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        /** Onclick Listeners
         */
        mFacebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the in-app web page activity, passing a fixed page address as the "url"
                // extra.
                Intent weblinkIntent = new Intent(getActivity(), WebPageLoad_Activity.class);
                weblinkIntent.putExtra("url","https://www.facebook.com/sampletravelpage/");
                startActivity(weblinkIntent);
            }
        });
        if(preferences!=null)
            userID = preferences.getString("userid","");
        if(!userID.equalsIgnoreCase("")){
            fullName = preferences.getString("fullname","");
            // keep everything before the last word, if there is more than one
            int lastSpace = fullName.lastIndexOf(' ');
            // Example: "first middle last" has its last space before "last", so the greeting
            // becomes "Welcome! first middle". A one-word name has no space (lastIndexOf gives -1)
            // and stays whole.
            if (lastSpace >= 0)
                fullName = fullName.substring(0, lastSpace);
            userNameTextView.setText("Welcome! "+ fullName);
        }
        else{
            userNameTextView.setText("Hello Sign In...");
        }

        return layout;
    }

    /**
     * Links this fragment to the host's drawer layout and toolbar. containerView is the drawer
     * panel view found in the activity by fragmentId, and the item tap handler closes that view.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout, final Toolbar toolbar) {
        containerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;
        mDrawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, toolbar, R.string.drawer_open,
                R.string.drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Invalidating the options menu makes the activity rebuild its menu each time the
                // drawer finishes opening or closing.
                getActivity().invalidateOptionsMenu();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                getActivity().invalidateOptionsMenu();
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                // slideOffset runs from 0 (closed) to 1 (open), so toolbar alpha goes from 1 down
                // to 0.5. Halfway open, 0.5 gives 1 - 0.25 = 0.75.
                toolbar.setAlpha(1 - slideOffset / 2);
            }
        };

        mDrawerLayout.setDrawerListener(mDrawerToggle);
        // syncState is posted to the layout's queue so it runs after the layout's pending work,
        // matching the toggle indicator to the drawer's current open or closed state.
        mDrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                mDrawerToggle.syncState();
            }
        });

    }

    /**
     * Turns raw touches on a RecyclerView into row clicks. The gesture detector decides whether a
     * touch was a single tap or a long press, and the child view under the touch point supplies
     * the adapter position.
     */
    static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener{

        private GestureDetector gestureDetector;
        private ClickListener clickListener;

        public RecyclerTouchListener(Context context, final RecyclerView recycleView, final ClickListener clickListener) {
            this.clickListener = clickListener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Returning true here makes gestureDetector.onTouchEvent report true for the
                    // up event of a single tap, which is the signal onInterceptTouchEvent uses to
                    // fire onClick.
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // A long press is located from the gesture's own coordinates and reported
                    // through onLongClick. The drawer's handler for it is empty.
                    View child = recycleView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clickListener != null) {
                        clickListener.onLongClick(child, recycleView.getChildPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            // Because of the && order, the detector only receives events that land on a row while
            // a listener is set. Returning false never consumes the event, so the RecyclerView
            // still scrolls normally.
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                clickListener.onClick(child, rv.getChildPosition(child));
            }
            return false;
        }

        public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    }

    /**
     * Callbacks for a tap or long press on a list row, given the row view and its adapter
     * position.
     */
    public static interface ClickListener {
        public void onClick(View view, int position);

        public void onLongClick(View view, int position);
    }

    /**
     * Implemented by the host to act on a chosen drawer row. The position indexes the current
     * titles array, which differs between the logged-in and logged-out lists.
     */
    public interface FragmentDrawerListener {
        public void onDrawerItemSelected(View view, int position);
    }

    @Override
    public void onResume() {
        super.onResume();
        /** Google API client with the Plus API */
        google_api_client = new GoogleApiClient.Builder(getActivity())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).addApi(Plus.API, Plus.PlusOptions.builder().build())
                .addScope(Plus.SCOPE_PLUS_LOGIN).build();

        // Connects the client built just above, registering this fragment for both success and
        // failure callbacks.
        google_api_client.connect();

        SharedPreferences preferences = getActivity().getSharedPreferences("Credentials", Context.MODE_PRIVATE);
        if(preferences!=null)
            userID = preferences.getString("userid","");
        // Repeats the login check from onCreate and the greeting logic from onCreateView, so the
        // drawer follows a login or logout made while this fragment was paused.
        if (!userID.equalsIgnoreCase("")){
            titles = getActivity().getResources().getStringArray(R.array.drawer_withlogin_list);
            drawerMenuIcons = getActivity().getResources().obtainTypedArray(R.array.nav_drawer_withlogin_icon);
            fullName = preferences.getString("fullname","");
            int lastSpace = fullName.lastIndexOf(' ');
            if (lastSpace >= 0)
                fullName = fullName.substring(0, lastSpace);
            userNameTextView.setText("Welcome! "+ fullName);
        }else{
            titles = getActivity().getResources().getStringArray(R.array.drawer_withoutlogin_list);
            drawerMenuIcons = getActivity().getResources().obtainTypedArray(R.array.nav_drawer_withoutlogin_icon);
            userNameTextView.setText("Hello Sign In...");
        }
        // A new adapter is built from the refreshed titles and icons, so the list length and icons
        // follow the current login state.
        adapter = new NavigationDrawerAdapter(getActivity(), getData(), drawerMenuIcons);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void onPause() {
        // The client made in onResume is let go here; the next onResume makes and connects a new one.
        google_api_client.disconnect();
        super.onPause();
    }

    /**
     * Google Plus Logout event
     * */
    public void googlePlusLogOut() {
        // Acts only while connected: it clears the default account, then disconnects. When the
        // client is not connected, nothing happens.
        if (google_api_client.isConnected()) {
            Plus.AccountApi.clearDefaultAccount(google_api_client);
            google_api_client.disconnect();
        }
    }

    /**
     * The three connection callbacks are empty; the connection result is not acted on in this
     * class.
     */
    @Override
    public void onConnectionFailed(ConnectionResult arg0) {

    }

    @Override
    public void onConnected(Bundle arg0) {

    }

    @Override
    public void onConnectionSuspended(int arg0) {

    }

}
