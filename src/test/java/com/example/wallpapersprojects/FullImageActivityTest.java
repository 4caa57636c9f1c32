/*
 * Robolectric tests that start FullImageActivity with a position and a list of asset file names,
 * drive it through its buttons and check what follows. They check the shown image, the "count"
 * value in the "data" preferences, toasts, started intents and files under external storage.
 * Whether an ad loads is set through the ConnectivityManager shadow, because the ad classes under
 * stubs/ serve ads only while a network is active. HostWallpaperManager records what the screen
 * hands to the wallpaper service. tearDown resets it and Glide, so no test sees another test's
 * images or wallpaper.
 */
package com.example.wallpapersprojects;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * NATIVE graphics mode makes bitmaps hold real pixels, which assertShows and the sameAs checks
 * compare. The Config line installs HostWallpaperManager for every test in this class.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = FullImageActivityTest.HostWallpaperManager.class)
public class FullImageActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The tests read this preferences file's "count" key as the number of unlocked wallpapers.
     */
    private final SharedPreferences data = context.getSharedPreferences("data", Context.MODE_PRIVATE);
    private final ConnectivityManager network = context.getSystemService(ConnectivityManager.class);

    /** Stands in for the host's WallpaperManager, which Robolectric can't give at sdk 35. */
    @Implements(WallpaperManager.class)
    public static class HostWallpaperManager {
        /**
         * These fields are static because Robolectric makes one shadow per WallpaperManager
         * instance, while the tests read the last call through the class. The which field is never
         * reset, so read it only after a set.
         */
        static Bitmap wallpaper;
        static int which;

        /**
         * Only this setBitmap overload is replaced. It records its bitmap and FLAG_ value instead
         * of setting a wallpaper.
         */
        @Implementation
        protected int setBitmap(Bitmap bitmap, Rect visibleCropHint, boolean allowBackup, int which) {
            wallpaper = bitmap;
            HostWallpaperManager.which = which;
            return 1;
        }
    }

    @After
    public void tearDown() {
        Glide.tearDown();
        HostWallpaperManager.wallpaper = null;
    }

    /** Starts the screen as AdopterCustom does, on the given wallpapers. */
    private FullImageActivity open(int position, String... images) {
        Intent intent = new Intent(context, FullImageActivity.class)
                .putExtra("position", position)
                .putStringArrayListExtra("imagess", new ArrayList<>(Arrays.asList(images)));
        // setup() runs create, start, resume and visible, so when this returns the screen is laid
        // out and its first image has been requested.
        return Robolectric.buildActivity(FullImageActivity.class, intent).setup().get();
    }

    /**
     * Compares only the top-left pixel of the decoded asset with that of the shown bitmap, so two
     * assets with the same corner colour can't be told apart.
     */
    private void assertShows(FullImageActivity activity, String name) throws Exception {
        int expected;
        try (InputStream in = context.getAssets().open(name)) {
            expected = BitmapFactory.decodeStream(in).getPixel(0, 0);
        }
        ImageView view = activity.findViewById(R.id.view_pager);
        // Glide decodes off the main thread. This loop idles the main looper and sleeps 20 ms, up
        // to 100 times (about two seconds), before giving up.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Drawable shown = view.getDrawable();
            if (shown instanceof BitmapDrawable && ((BitmapDrawable) shown).getBitmap().getPixel(0, 0) == expected) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("view_pager does not show " + name);
    }

    private static void click(FullImageActivity activity, int id, int times) {
        for (int i = 0; i < times; i++) {
            activity.findViewById(id).performClick();
        }
    }

    @Test
    public void opensTheWallpaperAtPosition() throws Exception {
        FullImageActivity activity = open(1, "01.png", "02.png", "03.png");
        assertShows(activity, "02.png");
    }

    @Test
    public void stepsThroughTheListAndStopsAtItsEnds() throws Exception {
        // Offline, so no ad loads and the steps below only move through the three wallpapers.
        shadowOf(network).setActiveNetworkInfo(null);
        FullImageActivity activity = open(0, "01.png", "02.png", "03.png");
        View msg = activity.findViewById(R.id.msg);
        // A left step at index 0 stays on 01.png.
        click(activity, R.id.BtnLeft, 1);
        assertShows(activity, "01.png");
        click(activity, R.id.BtnRight, 1);
        assertShows(activity, "02.png");
        assertEquals(View.GONE, msg.getVisibility());
        // From 02.png the first step reaches 03.png and the second stops there. The unlock prompt
        // shows only on the last wallpaper.
        click(activity, R.id.BtnRight, 2);
        assertShows(activity, "03.png");
        assertEquals(View.VISIBLE, msg.getVisibility());
        click(activity, R.id.BtnLeft, 1);
        assertShows(activity, "02.png");
        assertEquals(View.GONE, msg.getVisibility());
    }

    @Test
    public void triesAnInterstitialPastThreeStepsAndCountsAgainOnceShown() {
        // Saved while still online, so the test can bring the network back later.
        NetworkInfo online = network.getActiveNetworkInfo();
        FullImageActivity activity = open(0, "01.png", "02.png", "03.png", "04.png", "05.png");
        AD_MANAGER ads = activity.ad_manager;
        // Offline from here: the interstitial loaded at start stays, but the reload after a show
        // fails. A null field therefore proves that a show happened.
        shadowOf(network).setActiveNetworkInfo(null);
        // Three steps, from index 0 to 3, show nothing; the fourth step shows the ad.
        click(activity, R.id.BtnRight, 3);
        assertNotNull(ads.interstitialAd);
        click(activity, R.id.BtnRight, 1);
        assertNull(ads.interstitialAd);
        shadowOf(network).setActiveNetworkInfo(online);
        ads.Load_INTERSTITIAL_AD();
        shadowOf(network).setActiveNetworkInfo(null);
        // Three steps back don't show the fresh ad, so the step count started over after the last
        // show.
        click(activity, R.id.BtnLeft, 3);
        assertNotNull(ads.interstitialAd);
        click(activity, R.id.BtnLeft, 1);
        assertNull(ads.interstitialAd);
    }

    @Test
    public void unlockAddsFiveWallpapersThatNextReaches() throws Exception {
        FullImageActivity activity = open(4, "01.png", "02.png", "03.png", "04.png", "05.png");
        // The Facebook interstitial, shown as soon as it loads, has unlocked 06 to 10 already.
        assertEquals(10, data.getInt("count", 0));
        View msg = activity.findViewById(R.id.msg);
        // Made visible by hand so the test can check that the tap hides it again.
        msg.setVisibility(View.VISIBLE);
        msg.performClick();
        assertEquals(15, data.getInt("count", 0));
        assertEquals(View.GONE, msg.getVisibility());
        // Twelve steps from index 4 end on 15.png, so the list grew past the five names it was
        // opened with.
        click(activity, R.id.BtnRight, 12);
        assertShows(activity, "15.png");
        // The second tap tries the used-up Facebook interstitial first, then the rewarded ad.
        msg.performClick();
        assertEquals(20, data.getInt("count", 0));
    }

    @Test
    public void withoutNetworkNoAdUnlocksAnything() {
        shadowOf(network).setActiveNetworkInfo(null);
        FullImageActivity activity = open(0, "01.png");
        click(activity, R.id.msg, 2);
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("No Ad is loaded yet!", ShadowToast.getTextOfLatestToast());
        // Not even a default is stored; the key stays absent.
        assertFalse(data.contains("count"));
    }

    @Test
    public void storageButtonsAskForPermissionFirst() {
        // Each button gets a fresh screen, and no permission is granted, so each tap starts only
        // the permission request.
        for (int id : new int[]{R.id.DownloadImage, R.id.Setwallpaper, R.id.ShareImage}) {
            FullImageActivity activity = open(0, "01.png");
            click(activity, id, 1);
            // Activity.requestPermissions goes out as a started activity whose extra lists the
            // permissions asked for.
            Intent request = shadowOf(activity).getNextStartedActivity();
            assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                    request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"));
        }
        // Nothing was copied while the permission was missing.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "01.png").exists());
    }

    @Test
    public void downloadCopiesTheWallpaperAndSetWallpaperUsesTheCopy() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FullImageActivity activity = open(1, "01.png", "02.png");
        // Before a download there is no copy, and setting the wallpaper does nothing.
        click(activity, R.id.Setwallpaper, 1);
        assertNull(HostWallpaperManager.wallpaper);
        click(activity, R.id.DownloadImage, 1);
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        // Position 1 is 02.png, and the copy must match that asset byte for byte.
        File copy = new File(Environment.getExternalStorageDirectory(), "02.png");
        try (InputStream in = context.getAssets().open("02.png")) {
            assertArrayEquals(in.readAllBytes(), Files.readAllBytes(copy.toPath()));
        }
        // Now that the copy exists, the system wallpaper is set from it.
        click(activity, R.id.Setwallpaper, 1);
        assertEquals("Wallpaper Set", ShadowToast.getTextOfLatestToast());
        assertEquals(WallpaperManager.FLAG_SYSTEM, HostWallpaperManager.which);
        assertTrue(HostWallpaperManager.wallpaper.sameAs(BitmapFactory.decodeFile(copy.getPath())));
    }

    @Test
    public void shareSendsTheCopyThroughTheFileProvider() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FullImageActivity activity = open(0, "01.png");
        click(activity, R.id.ShareImage, 1);
        // Sharing wraps an ACTION_SEND in a chooser and sends the copy through a content URI under
        // the provider's authority.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.gdzilawallpap.ghidorah.provider", stream.getAuthority());
        assertEquals("01.png", stream.getLastPathSegment());
        assertTrue(new File(Environment.getExternalStorageDirectory(), "01.png").exists());
    }

    @Test
    public void whenStorageCantBeWrittenNothingIsSavedOrShared() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Points external storage at a folder that doesn't exist, so writes to it fail.
        ShadowEnvironment.setExternalStorageDirectory(Files.createTempDirectory("storage").resolve("unmounted"));
        FullImageActivity activity = open(0, "01.png");
        click(activity, R.id.DownloadImage, 1);
        assertEquals("Failed to save", ShadowToast.getTextOfLatestToast());
        click(activity, R.id.ShareImage, 1);
        // No chooser is started when the copy can't be written.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void backFinishes() {
        FullImageActivity activity = open(0, "01.png");
        click(activity, R.id.BtnBack, 1);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void screenCapturesAreSavedAsPng() {
        FullImageActivity activity = open(0, "01.png");
        // getScreenShot, saveBitmap and saveBitmap1 are called directly, not through a button.
        Bitmap capture = activity.getScreenShot();
        activity.saveBitmap(capture);
        activity.saveBitmap1(capture);
        File root = Environment.getExternalStorageDirectory();
        assertTrue(BitmapFactory.decodeFile(new File(root, "WallPapers/Best_WallPaper.png").getPath()).sameAs(capture));
        String[] saved = new File(root, "WallPaper_Images").list();
        assertEquals(1, saved.length);
        // The name must be eight digits, an underscore and six digits.
        assertTrue(saved[0].matches("WallPaper\\d{8}_\\d{6}\\.png"));
    }
}
