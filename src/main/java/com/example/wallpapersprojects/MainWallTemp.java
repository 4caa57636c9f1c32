/*
 * An activity that shows the image files in the app's asset root in a two-column grid, a batch at
 * a time, up to a limit saved under "count" in the "data" preferences. AddInit appends the next
 * images up to that limit and puts "AD" slots between them that span both columns. When the user
 * scrolls to the last fully visible item and more image assets exist, the msg card appears.
 * Tapping it tries a rewarded ad and the Audience Network interstitial in turn. A rewarded
 * callback or a displayed interstitial raises the limit by 5, saves it and calls AddInit again.
 */
package com.example.wallpapersprojects;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class MainWallTemp extends AppCompatActivity {
     private Context context;
     List<String> images = new ArrayList<>();
     private AdopterCustom mAdapter;
     private RecyclerView recyclerView;
     private GridLayoutManager grid;
     private TextView countText;
     /**
      * Number of image entries allowed in the list; it is loaded from preferences in onCreate and
      * grows by 5 for each rewarded or interstitial event.
      */
     private int loadcount = 5;
     private CardView msg;
     /**
      * Toggled on each tap of msg, so taps alternate which ad source is tried first.
      */
     private boolean showAdNext = false;
     private int listcountwithourad = 0;
     AdRequest adRequest;
     private ConstraintLayout mainl;
     private InterstitialAd interstitialAdFacebook;
    SharedPreferences sharedPreferences;
    private void ShowAdMob() {
        ad_manager.SHOW_REWARDED_AD();
    }
    AD_MANAGER ad_manager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M ) {
            Window window = this.getWindow();
            window.setStatusBarColor(ContextCompat.getColor(MainWallTemp.this,R.color.black));
        }
        context = this;
        setContentView(R.layout.activity_main_wall_temp);

        //initialize Admob
        ad_manager = new AD_MANAGER(MainWallTemp.this, new AD_MANAGER.OnItemListener() {
            @Override
            public void BtnRewardedEarned() {
                // Each reward adds five images, then saves the limit so onResume and later
                // launches see it, and AddInit appends the new batch.
                loadcount = loadcount + 5;
                msg.setVisibility(View.GONE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putInt("count", loadcount);
                editor.apply();
                try {
                    AddInit();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        ad_manager.Load_REWARDED_AD();
        //count variable
         sharedPreferences = getSharedPreferences("data", MODE_PRIVATE);
         // The default of 5 matches the field's initial value, so a first launch shows five
         // images.
         loadcount = sharedPreferences.getInt("count",5);
        mainl = findViewById(R.id.mainlayout);
        msg = findViewById(R.id.msg);
        recyclerView = findViewById(R.id.recvi);
        recyclerView.setHasFixedSize(true);
        grid = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(grid);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Runs only when the scroll state changes; reaching the end of the list is
                // detected by the last completely visible position equaling the final index, which
                // includes "AD" slots.
                if (grid.findLastCompletelyVisibleItemPosition() == images.size() - 1) {
                    List<String> newlist = new ArrayList<>();
                    // "AD" slots are dropped so the shown count can be compared with the asset
                    // count; for example, 10 images and 2 ads against 30 assets gives 10 < 30, so
                    // msg is shown.
                    for (String item : images) {
                        if (!item.equals("AD")) {
                            newlist.add(item);
                        }
                    }
                    // If counting the assets fails, assetCount stays equal to the shown count, so
                    // the prompt stays hidden.
                    int assetCount = newlist.size();
                    try {
                        assetCount = getcount(MainWallTemp.this);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (newlist.size() < assetCount) {
                        msg.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Any scroll state away from the end hides the prompt again.
                    msg.setVisibility(View.GONE);
                }
            }
        });
        countText = findViewById(R.id.maintop1);
        msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap sets this to true, so the rewarded ad is tried first and the
                // interstitial second; the next tap reverses the order.
                showAdNext = !showAdNext;
                if (showAdNext) {
                    // The empty branches mean an ad was shown; the toast appears only when neither
                    // source could show one.
                    if (ad_manager.SHOW_REWARDED_AD()){

                    }else if(!ShowAdFacebook()){
                        Toast.makeText(MainWallTemp.this,"No Ad is loaded yet!",Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (ShowAdFacebook()){

                    }else if (!ad_manager.SHOW_REWARDED_AD()){
                        Toast.makeText(MainWallTemp.this,"No Ad is loaded yet!",Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // Must run after recyclerView, grid, msg and countText are looked up, because AddInit uses
        // all of them.
        try {
            AddInit();
        } catch (IOException e) {
            e.printStackTrace();
        }
        //Initialize Facebook
        AudienceNetworkAds.initialize(this);
        InterstitialAdListener interstitialListener = new InterstitialAdListener() {

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
                loadcount = loadcount + 5;
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putInt("count", loadcount);
                editor.apply();
                editor.commit();
                try {
                    AddInit();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                // Show the ad
                interstitialAdFacebook.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        };
        //load interstitialAdFacebook
        interstitialAdFacebook = new InterstitialAd(this, getString(R.string.facebook_interstitial_id));
        this.interstitialAdFacebook.loadAd(interstitialAdFacebook.buildLoadAdConfig().withAdListener(interstitialListener).build());
    }
    @Override
    protected void onDestroy() {
        // The interstitial is released before the activity goes away; the null check covers a
        // destroy before it was created.
        if (interstitialAdFacebook != null) {
            interstitialAdFacebook.destroy();
        }
        super.onDestroy();
    }
    private boolean ShowAdFacebook() {
        // Returns true only when an ad is loaded, not invalidated, and show() has been called;
        // each false path is logged under the ADRETURN tag.
        if (this.interstitialAdFacebook == null || !this.interstitialAdFacebook.isAdLoaded()) {
            Log.d("ADRETURN","null or not loaded");
            return false;
        }
        if (this.interstitialAdFacebook.isAdInvalidated()) {
            Log.d("ADRETURN","Invalid");
            return false;
        }else {
            this.interstitialAdFacebook.show();
            return true;
        }
    }
    private List<String> getImage() throws IOException {
        AssetManager assetManager = this.context.getAssets();
        String[] files = assetManager.list("");
        int index = 0;
        int indexnoad = images.size();
        for (String file : files) {
            if (file.contains(".png") || file.contains(".jpg") || file.contains(".jpeg")) {
                if (index >= indexnoad) {
                    if (images.size() < loadcount) {
                        images.add(file);
                    } else {

                    }
                }
                index = index + 1;
            }
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        mAdapter = new AdopterCustom(this, images);
        recyclerView.setAdapter(mAdapter);
        countText.setText("(" + images.size() + ")");

        for (int i = 1; i < images.size(); i++) {
            if (i % 5 == 0) {
                mAdapter.AddItem(i - 1, "AD");
            }
        }
        if (mAdapter != null && mAdapter.images.contains("AD")) {
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(final int position) {
                    switch (position == 4 ? 4 : position == 9 ? 9 : position == 14 ? 14 : position == 19 ? 19 : position == 24 ? 24 : 0) {
                        case 4:if (position==4)
                            return 2;
                        case 9:if (position==9)
                            return 2;
                        case 14:
                            if (position==14)
                            return 2;
                        case 19:if (position==19)
                            return 2;
                        case 24:if (position==24)
                            return 2;
                        default:
                            return 1;
                    }
                }
            });
        }
        return images;
    }
    private void AddInit() throws IOException {
        AssetManager assetManager = this.context.getAssets();
        String[] files = assetManager.list("");
        int index = 0;
        // Starting from the images already added means repeated calls only append; the list is
        // never cleared.
        int indexnoad = listcountwithourad;
        // listcountwithourad counts only image entries added here, never "AD" slots, and stops
        // growing at loadcount.
        for (String file : files) {
            // A name matches if it contains the extension anywhere, the same test getcount uses,
            // so both count the same files.
            if (file.contains(".png") || file.contains(".jpg") || file.contains(".jpeg")) {
                // index counts image entries only, and the first indexnoad images, already in
                // the list, are skipped.
                if (index >= indexnoad) {
                    if (listcountwithourad < loadcount) {
                        images.add(file);
                        listcountwithourad = listcountwithourad + 1;
                    } else {
                    }
                }
                index = index + 1;
            }
        }
        // A new adapter is built over the same images list on every call, and the "AD" slots below
        // are inserted through it after it is attached.
        mAdapter = new AdopterCustom(this, images);
        recyclerView.setAdapter(mAdapter);
        countText.setText("(" + listcountwithourad + ")");

        // insert a full-width ad slot after every four steps
        for (int i = indexnoad; i < listcountwithourad; i++) {
            if (stepsSinceAd > 3) {
                // The position is recorded before insertion so the span lookup below can widen
                // exactly these cells.
                adPositions.add(i);
                mAdapter.AddItem(i, "AD");
                stepsSinceAd = 0;
            } else {
                stepsSinceAd = stepsSinceAd +1;
            }
        }
        // The span lookup is installed only once at least one "AD" entry exists; before that every
        // cell keeps the default span of 1.
        if (mAdapter != null && mAdapter.images.contains("AD")) {
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Only positions recorded in adPositions take both columns of the two-column
                    // grid; every other cell takes one.
                    if ((adPositions.contains(position))) {
                        return 2;
                    }else {
                        return 1;
                    }
                }
            });
        }
    }
    /**
     * List positions of "AD" slots inserted by AddInit, kept across calls and read by the span
     * lookup.
     */
    private List<Integer> adPositions = new ArrayList<>();
    /**
     * Image entries passed since the last inserted "AD" slot; an ad is inserted once it exceeds 3.
     */
    private int stepsSinceAd = 0;
    /**
     * Counts the asset-root names that pass the same extension test as AddInit, giving the total
     * the scroll listener compares against.
     */
    private int getcount(final Context context) throws IOException {
        AssetManager assetManager = context.getAssets();
        String[] files = assetManager.list("");
        final List<String> filename = new ArrayList<>();
        for (String file : files) {
            if (file.contains(".png") || file.contains(".jpg") || file.contains(".jpeg")) {
                filename.add(file);
            }
        }
        return filename.size();
    }
    /**
     * Opens the named asset and decodes it into a Bitmap with BitmapFactory.
     */
    private Bitmap getBitmapFromAsset(String strName) {
        AssetManager assetManager = getAssets();
        InputStream istr = null;
        try {
            istr = assetManager.open(strName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return BitmapFactory.decodeStream(istr);
    }

    @Override
    protected void onResume() {
        // The limit may have been saved while the activity was paused; a differing value replaces
        // loadcount and AddInit appends the extra images. On the first resume after onCreate the
        // values are equal, so nothing reloads.
        int count = sharedPreferences.getInt("count",5);
        if (loadcount != count) {
            loadcount = count;
            try {
                AddInit();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        super.onResume();
    }
}
