/*
 * Shows one festival's image with a text panel that switches between its history and its details.
 * onCreate takes the name, both texts, the image file name and two colors from the intent, applies
 * the colors to the toolbar, button, strip and frame, loads the image with Picasso and starts on
 * the history text. A click listener on the strip swaps the text, the button label and the icons,
 * and the strip's own label is the only record of which text is showing. An app bar listener swaps
 * zoom animations on the image as the bar collapses or expands.
 */
package com.prireria.tourist.FestivalCategories;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Picasso;
import com.prireria.tourist.Libs.JustifiedTextView;
import com.prireria.tourist.R;
import com.prireria.tourist.StateActivity;

public class FestivalDetails extends AppCompatActivity
{
    Toolbar toolbar;
    JustifiedTextView HistoryDetailTextView;
    FrameLayout festivalDetailFrameLayout;
    LinearLayout detailButton;
    ImageView fastivalDetailImageView,imageicon;
    CollapsingToolbarLayout toolbarLayout;
    /**
     * All are set once from intent extras in onCreate; history and detail are the two texts the
     * toggle switches between, and both colors must be strings Color.parseColor accepts.
     */
    String FastivalTitle,fastivalImage,history,detail,toolbarColor,toolSecondColor;
    TextView iconname;
    Button historyButton;
    AdView mAdView;

    @SuppressLint("RestrictedApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_festivaldetail);

        FastivalTitle = getIntent().getStringExtra("FastivalName");
        history = getIntent().getStringExtra("FastivalHisory");
        detail = getIntent().getStringExtra("FastivalDetail");
        fastivalImage = getIntent().getStringExtra("FastivalImage");
        toolbarColor = getIntent().getStringExtra("toolbarcolor");
        toolSecondColor = getIntent().getStringExtra("toolsecodcolor");

        /////////////////////////////////////////////Tool barr Code///////////////////////////////

        toolbar  = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        TextView toolbar_title = (TextView) findViewById(R.id.action_bar_title);
        // The festival name appears only in this custom title view; both branches of the toggle
        // set the collapsing layout's own title to empty.
        toolbar_title.setText(FastivalTitle);

        // This one font styles the title, the toggle button and the strip label.
        Typeface font  = Typeface.createFromAsset(getAssets(), "fonts/OptimusPrincepsSemiBold.ttf");
        toolbar_title.setTypeface(font);

        mAdView = (AdView) findViewById(R.id.ad_view);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("UA-XXXXXXXX-X").build();
        mAdView.loadAd(adRequest);

        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(toolbarColor)));

        //////////////////////////////////Set text Values//////////////////////////////////
        HistoryDetailTextView =(JustifiedTextView)findViewById(R.id.textview_history_detail);
        HistoryDetailTextView.setBackgroundColor(Color.parseColor(toolSecondColor));
        // White text sits on the second color, which also fills the strip and the frame.
        HistoryDetailTextView.setTextColor(Color.parseColor("#ffffff"));
        HistoryDetailTextView.setTypeFace(Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Regular.ttf"));

        historyButton =(Button)findViewById(R.id.button_history);
        historyButton.setBackgroundColor(Color.parseColor(toolbarColor));
        historyButton.setTypeface(font);

        imageicon=(ImageView)findViewById(R.id.button_detail);

        iconname=(TextView)findViewById(R.id.textviewiconname);
        iconname.setTypeface(font);

        detailButton  =(LinearLayout)findViewById(R.id.framlayoutswitch);
        detailButton.setBackgroundColor(Color.parseColor(toolSecondColor));



        toolbarLayout =(CollapsingToolbarLayout)findViewById(R.id.toolbar_layout);

        fastivalDetailImageView=(ImageView)findViewById(R.id.expandedImage);

        festivalDetailFrameLayout=(FrameLayout)findViewById(R.id.frame_festivaldetail);
        festivalDetailFrameLayout.setBackgroundColor(Color.parseColor(toolSecondColor));

        //set Value
        HistoryDetailTextView.setText(history);
        // Picasso prefixes the file name from the intent with a fixed base address, loads it off
        // the UI thread, and fit scales it to the view's measured size, waiting until the view is
        // laid out.
        Picasso.with(this)
                .load("http://images.example/tourist/"+fastivalImage)
                .fit()
                .into(fastivalDetailImageView);

        //Animation for collapsing layout
        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.app_bar);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offSet) {
                // An offset of 0 means the app bar is fully expanded, so the image gets zoom_in;
                // every other offset, including each step while scrolling, replaces it with
                // zoom_out.
                if (offSet == 0) {
                    fastivalDetailImageView.setAnimation(AnimationUtils.loadAnimation(FestivalDetails.this,R.anim.zoom_in));
                } else {
                    fastivalDetailImageView.setAnimation(AnimationUtils.loadAnimation(FestivalDetails.this,R.anim.zoom_out));
                }
            }
        });



        detailButton.setOnClickListener
                (
                        new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View view)
                            {
                                // The strip label, compared without regard to case, is the toggle
                                // state. When it reads "History", the panel shows history, the
                                // button says "History" and the label becomes "Details"; the next
                                // tap takes the else branch, shows the details and sets the label
                                // back to "History", so two taps restore the first state.
                                if(iconname.getText().toString().equalsIgnoreCase("History"))
                                {
                                    toolbarLayout.setTitle("");
                                    // Background and text color are reapplied in both branches, so
                                    // every state ends with the same button colors.
                                    historyButton.setBackgroundColor(Color.parseColor(toolbarColor));
                                    historyButton.setTextColor(getResources().getColor(R.color.textColorPrimary));
                                    historyButton.setText("History");
                                    historyButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.history_white,0, 0, 0);
                                    iconname.setText("Details");
                                    imageicon.setImageResource(R.drawable.details_white);
                                    HistoryDetailTextView.setText(history);

                                }
                                else
                                {
                                    toolbarLayout.setTitle("");
                                    historyButton.setBackgroundColor(Color.parseColor(toolbarColor));
                                    historyButton.setTextColor(getResources().getColor(R.color.textColorPrimary));
                                    historyButton.setText("Details");
                                    historyButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.details_white,0,0,0);
                                    iconname.setText("History");
                                    imageicon.setImageResource(R.drawable.history_white);
                                    HistoryDetailTextView.setText(detail);
                                }

                            }
                        }
                );
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id=item.getItemId();
        switch (id)
        {
            case android.R.id.home:
                finish();
                return true;
            // Opens StateActivity with "first_time" set to "false" and finishes this screen so it
            // leaves the back stack; after break the superclass also handles the item.
            case R.id.ButtonHome:
                Intent startNewActivityOpen = new Intent(FestivalDetails.this, StateActivity.class);
                startNewActivityOpen.putExtra("first_time", "false");
                startActivity(startNewActivityOpen);
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_home, menu);
        // Hides the home item of the shared menu, so the action bar's up arrow is the visible way
        // back.
        menu.findItem(R.id.ButtonHome).setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }

}
