/*
 * Shows one asset image full screen and lets the user step left and right through the name list
 * received from the adapter under "position" and "imagess". Stepping right onto the last entry
 * reveals a message card when the assets hold more images than the list. Tapping the card shows a
 * rewarded or Facebook interstitial ad, and each reward path adds 5 to a limit persisted as
 * "count" in the "data" preferences, then calls getImage to append more asset names up to that
 * limit. Download and share copy the current asset to the external storage root, and set-wallpaper
 * decodes that copied file if present. Left and right moves are also counted, and once they pass a
 * configured number the ad manager is asked for an interstitial.
 */
package com.example.wallpapersprojects;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FullImageActivity extends AppCompatActivity {

    /**
     * current_position indexes arrayList; filename and assetPath are updated together with it so
     * all three refer to the same entry.
     */
    ImageView imageView; private int current_position = 0;
    private String assetPath = "", filename = ""; private ArrayList<String> arrayList = new ArrayList<>();
    /**
     * interstitial_ad_count counts moves since an interstitial was last reported as shown.
     */
    private int interstitial_ad_count = 0; private static String dirPath;
    /**
     * Flipped on every card tap to alternate which ad type is tried first.
     */
    private boolean showAdNext = false;
    /**
     * Upper bound on how large getImage lets arrayList grow; the 5 here is replaced by the stored
     * value in onCreate.
     */
    private int loadcount = 5;
    private SharedPreferences sharedPreferences;
    private CardView msg;
    AD_MANAGER ad_manager;
    private InterstitialAd interstitialAdFacebook;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.black));
        }
        setContentView(R.layout.activity_full_image);
        imageView = findViewById(R.id.view_pager);
        // position defaults to 0; the list extra must be present and the position inside its
        // range, or the get below throws.
        current_position = getIntent().getIntExtra("position", 0);
        arrayList = getIntent().getStringArrayListExtra("imagess");
        filename = arrayList.get(current_position);
        assetPath = "file:///android_asset/" + filename;
        Glide.with(this).load(Uri.parse(assetPath)).into(imageView);

        // Initialize ad manager
       ad_manager =  new AD_MANAGER(this, new AD_MANAGER.OnItemListener() {
           @Override
           public void BtnRewardedEarned() {
               // Example: a stored count of 5 and a list of 5 names becomes a limit of 10, and
               // getImage then appends up to 5 more names.
               loadcount +=5;
               msg.setVisibility(View.GONE);
               SharedPreferences.Editor editor = sharedPreferences.edit();
               editor.putInt("count", loadcount);
               editor.apply();
               try {
                   getImage(FullImageActivity.this);
               } catch (IOException e) {
                   e.printStackTrace();
               }
           }
       });
       ad_manager.Load_REWARDED_AD();
       ad_manager.Load_INTERSTITIAL_AD();
        // Reading the stored count replaces the starting 5, so a limit raised by earlier rewards
        // carries over to later launches.
        sharedPreferences = getSharedPreferences("data", MODE_PRIVATE);
        loadcount = sharedPreferences.getInt("count", 5);
        msg = findViewById(R.id.msg);
        msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // First, third and later odd taps try the rewarded ad first and fall back to the
                // interstitial; even taps reverse the order; a toast appears when neither can be
                // shown.
                showAdNext = !showAdNext;
                if (showAdNext) {
                        // Show rewarded ad first
                        if (ad_manager.SHOW_REWARDED_AD()) {
                            // Rewarded ad is being shown
                        } else if (interstitialAdFacebook != null && interstitialAdFacebook.isAdLoaded() && !interstitialAdFacebook.isAdInvalidated()) {
                            // If no rewarded ad, show Facebook Interstitial ad
                            interstitialAdFacebook.show();
                        } else {
                            // If neither ad is loaded, show a message
                            Toast.makeText(FullImageActivity.this, "No Ad is loaded yet!", Toast.LENGTH_SHORT).show();
                        }
                } else {
                        // Same readiness check as above: the interstitial must exist, be loaded
                        // and not be invalidated before show is called.
                        if (interstitialAdFacebook != null && interstitialAdFacebook.isAdLoaded() && !interstitialAdFacebook.isAdInvalidated()) {
                            // Show Facebook Interstitial ad first
                            interstitialAdFacebook.show();
                        } else {
                            // If no interstitial ad, show rewarded ad
                            if (ad_manager.SHOW_REWARDED_AD()) {
                                // Rewarded ad is being shown
                            }else {
                                Toast.makeText(FullImageActivity.this, "No Ad is loaded yet!", Toast.LENGTH_SHORT).show();
                            }
                        }
                }
            }
        });
        // Facebook Ads
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            // Displaying the Facebook interstitial grants the same reward as the rewarded ad: the
            // limit rises by 5, is persisted, and more names are appended. Unlike the rewarded
            // path, the card is not hidden here.
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad is being shown to the user
                loadcount +=5;
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putInt("count", loadcount);
                editor.apply();
                // commit writes the same edits synchronously on top of the asynchronous apply; its
                // boolean result is not checked.
                editor.commit();
                try {
                    getImage(FullImageActivity.this);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial ad is dismissed by the user
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // An error occurred during the loading or displaying of the ad
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The interstitial is shown as soon as it finishes loading, so it can appear
                // without any card tap, and that display immediately triggers the reward in
                // onInterstitialDisplayed.
                interstitialAdFacebook.show();

            }

            @Override
            public void onAdClicked(Ad ad) {
                // The ad was clicked by the user
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // The ad impression was logged
            }
        };
        // The placement id comes from a string resource; loading starts once per activity
        // creation, with the listener above attached through the load config.
        interstitialAdFacebook = new InterstitialAd(this, getString(R.string.facebook_interstitial_id));
        if (interstitialAdFacebook != null) {
            InterstitialAd.InterstitialLoadAdConfig loadAdConfig = interstitialAdFacebook.buildLoadAdConfig()
                    .withAdListener(interstitialAdListener)
                    .build();
            interstitialAdFacebook.loadAd(loadAdConfig);
        }
    }

    @Override
    protected void onDestroy()
    {
        // Destroy ads
        if(interstitialAdFacebook != null)
        {
            // Releases the ad before the activity itself is torn down.
            interstitialAdFacebook.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }



    public void BtnClicked(View v) {

        // Dispatches on the clicked view's id. Each case does its work only when the SDK is above
        // M (API 23), so on API 23 and below these buttons do nothing.
        switch (v.getId()) {

            case R.id.DownloadImage:
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M)
                {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED) {
                        DownloadIm();

                    } else {

                        if (shouldShowRequestPermissionRationale(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            Toast.makeText(this, "App required access to storage", Toast.LENGTH_SHORT).show();
                        }
                        // Both write and read storage are requested with request code 1.
                        // onRequestPermissionsResult only forwards to super, so after granting,
                        // the user has to tap the button again.
                        requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                    }
                }

                break;

            case R.id.Setwallpaper:

                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {

                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED) {
                        // Looks for the copy that download or share writes to the storage root
                        // under the same name; when no copy exists, nothing happens and no message
                        // is shown.
                        File file = new File(Environment.getExternalStorageDirectory(), filename);
                        String fullPath = file.getAbsolutePath();
                        if (file.exists()) {

                            Bitmap bitmap = BitmapFactory.decodeFile(fullPath);
                            WallpaperManager wallpaperManager = WallpaperManager.getInstance(FullImageActivity.this);

                            try {
                                // A null crop rect uses the whole bitmap, allowBackup is true, and
                                // FLAG_SYSTEM sets only the system wallpaper, not the lock screen.
                                wallpaperManager.setBitmap(bitmap, null, true, WallpaperManager.FLAG_SYSTEM);
                                Toast.makeText(this, "Wallpaper Set", Toast.LENGTH_SHORT).show();

                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                    } else {

                        if (shouldShowRequestPermissionRationale(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            Toast.makeText(this, "App required access to storage", Toast.LENGTH_SHORT).show();
                        }
                        requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                    }
                }

                break;
            case R.id.ShareImage:

                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {

                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED) {
                        shareIt();

                    } else {

                        if (shouldShowRequestPermissionRationale(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            Toast.makeText(this, "App required access to storage", Toast.LENGTH_SHORT).show();
                        }
                        requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                    }

                }
                break;
        }
    }

    /**
     * Bitmap.createBitmap copies the drawing cache, so disabling the cache right afterwards does
     * not invalidate the returned bitmap.
     */
    public Bitmap getScreenShot() {
        View rootview = findViewById(android.R.id.content).getRootView();
        rootview.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(rootview.getDrawingCache());
        rootview.setDrawingCacheEnabled(false);
        return bitmap;
    }

    public void saveBitmap(Bitmap bitmap) {

        // dirPath is static and rebuilt from scratch on every call, so a value left by the other
        // save method is overwritten.
        dirPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        dirPath += "/WallPapers";
        File dir = new File(dirPath);
        if (!(dir.exists()))
            dir.mkdirs();
        // The name is fixed, so each save replaces the previous Best_WallPaper.png.
        File file = new File(dirPath, "/Best_WallPaper.png");

        try {
            FileOutputStream fOut = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
            fOut.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void saveBitmap1(Bitmap bitmap) {

        dirPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        dirPath += "/WallPaper_Images";
        File dir = new File(dirPath);
        if (!(dir.exists()))
            dir.mkdirs();
        // The timestamp has one-second resolution, so two saves within the same second produce the
        // same name and the second one overwrites the first.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String currentDateandTime = sdf.format(new Date());
        File file = new File(dirPath, "/WallPaper" + currentDateandTime + ".png");
        try {
            FileOutputStream fOut = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
            fOut.close();

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    private void shareIt() {
        // Save the image to the external storage directory; without the copy there is nothing to share
        if (!copyAssets(filename)) {
            // copyAssets reports failure as false, and it has already logged the cause.
            return;
        }

        // Construct the path to the saved image on external storage
        String imagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + filename;

        // Get the URI for the image file using FileProvider
        Uri bmpUri = FileProvider.getUriForFile(FullImageActivity.this, BuildConfig.APPLICATION_ID + ".provider", new File(imagePath));

        // Create the share intent
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        // Lets the app chosen in the share sheet open the content URI without holding storage
        // permission itself.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Wallpapers");
        shareIntent.putExtra(Intent.EXTRA_TEXT, "Hey check out New Year Wallpapers");
        shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);

        // Start activity to choose an app to share the image
        try {
            startActivity(Intent.createChooser(shareIntent, "Share WallPaper"));
        } catch (Exception e) {
            // Any failure to launch the chooser is only logged, so the user sees no feedback.
            Log.d("dasd", e.getMessage());
        }
    }

    // Saves the image to the storage
    private void DownloadIm() {
        // Copy the asset file to the specified directory, then show whether the image was saved
        Toast.makeText(this, copyAssets(filename) ? "Saved" : "Failed to save", Toast.LENGTH_SHORT).show();
    }

    /**
     * Writes the asset to the storage root under its own name, replacing any existing file. An
     * IOException is logged and reported as false; both streams are closed either way.
     */
    private boolean copyAssets(String filename) {
        AssetManager assetManager = getAssets();
        String extStorageDirectory = Environment.getExternalStorageDirectory().getAbsolutePath();
        File outFile = new File(extStorageDirectory, filename);
        try (InputStream in = assetManager.open(filename);
             OutputStream out = new FileOutputStream(outFile)) {
            // Each filename is written to the same storage-root path that shareIt and the
            // set-wallpaper case read from.
            copyFile(in, out);
            out.flush();
            return true;
        } catch(IOException e) {
            Log.e("tag", "Failed to copy asset file: " + filename, e);
            return false;
        }
    }

    private void copyFile(InputStream in, OutputStream out) throws IOException {
        // Only the count returned by each read is written, because the last chunk is usually
        // partial; for example, a 2500-byte asset is written as 1024, 1024 and 452 bytes.
        byte[] buffer = new byte[1024];
        int read;
        while((read = in.read(buffer)) != -1){
            out.write(buffer, 0, read);
        }
    }

    public void BtnLeft(View view) {
        // The button is disabled while the step runs and re-enabled at the end, so a rapid double
        // tap does not advance twice.
        view.setEnabled(false);
        if (current_position > 0) {
            current_position--;
            filename = arrayList.get(current_position);
            assetPath = "file:///android_asset/" + filename;
            Glide.with(this).load(Uri.parse(assetPath)).into(imageView);
            interstitial_ad_count++;
            // The resource value is parsed from its string form. With a value of 3, the fourth
            // counted move tries an interstitial. The counter resets only when the manager reports
            // the ad as shown, so every later move keeps trying until one succeeds.
            if (interstitial_ad_count > Integer.parseInt(getString(R.integer.interstitial_ad_after))) {
                if (ad_manager.SHOW_INTERSTITIAL_AD()) {
                    interstitial_ad_count = 0;
                }
            }
        }
        // Moving left, or tapping left at the start, always leaves the user off the last entry, so
        // the more-images card is hidden.
        msg.setVisibility(View.GONE);
        view.setEnabled(true);
    }

    public void BtnRight(View view) throws IOException {
        view.setEnabled(false);
        // With an empty list lastposition is -1, the condition fails and only the button enable
        // toggling runs.
        int lastposition = arrayList.size() -1;
        if (current_position < lastposition) {
            current_position++;
            filename = arrayList.get(current_position);
            assetPath = "file:///android_asset/" + filename;
            Glide.with(this).load(Uri.parse(assetPath)).into(imageView);
            int countasset = getcountasset(FullImageActivity.this);
            // After the increment this is true only when the new position is the last entry, and
            // the card is shown only if the assets hold more images than the list.
            if (!(current_position < lastposition)){
                if (arrayList.size() < countasset) {
                    msg.setVisibility(View.VISIBLE);
                }
            }
            interstitial_ad_count++;
            if (interstitial_ad_count > Integer.parseInt(getString(R.integer.interstitial_ad_after))) {
                if (ad_manager.SHOW_INTERSTITIAL_AD()) {
                    interstitial_ad_count = 0;
                }
            }
        }
        view.setEnabled(true);
    }

    /**
     * Lists the asset root on every right move and counts names containing ".png", ".jpg" or
     * ".jpeg" anywhere in them. This is the same substring filter getImage uses, so the two counts
     * agree.
     */
    private int getcountasset(Context context) throws IOException {
        AssetManager assetManager = context.getAssets();
        List<String> items = new ArrayList<>();
        for (String str :assetManager.list("")){
            if (str.contains(".png") || str.contains(".jpg") || str.contains(".jpeg") ){
                items.add(str);
            }
        }
        return items.size();
    }


    /**
     * Appends to arrayList in place and returns that same list. Callers ignore the return value
     * and rely on the mutation.
     */
    private ArrayList<String> getImage(Context context) throws IOException {
        AssetManager assetManager = context.getAssets();
        String[] files = assetManager.list("");
        int currentWallpaperCount = arrayList.size();

        int index = 0;
        for (String file : files) {
            if (file.contains(".png") || file.contains(".jpg") || file.contains(".jpeg")) {
                // The first currentWallpaperCount matching names in listing order are skipped on
                // the assumption that the list already holds them. Example: with 5 names in the
                // list, loadcount 10 and 20 asset images, matches 5 through 9 are appended and the
                // list stops at 10.
                if (index >= currentWallpaperCount && arrayList.size() < loadcount) {
                    arrayList.add(file);
                }
                index++;
            }
        }
        return arrayList;
    }



    public void BtnBack(View view) {
        // Closes this screen and returns to the grid that launched it.
        finish();
    }


}
