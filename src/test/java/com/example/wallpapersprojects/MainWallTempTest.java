/*
 * Robolectric tests of the wallpaper grid MainWallTemp. Each test starts the activity afresh and
 * reads the count label maintop1 and the adapter's images list. From these it checks how the
 * unlocked "count" in the "data" preferences, the PNG assets and the ad classes shape the grid.
 * The count starts at 5 and grows by 5 for each ad that unlocks. An "AD" entry follows every four
 * wallpapers, spans two columns and holds a native ad view. scrollTo advances the main looper so
 * that rows near a position are bound before they are read.
 */
package com.example.wallpapersprojects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.nativead.NativeAdView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainWallTempTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences data = context.getSharedPreferences("data", Context.MODE_PRIVATE);

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    @Test
    public void startFillsTheGridFromAssets() {
        MainWallTemp activity = start();
        // 5 by default, and 5 more for the Facebook interstitial shown as soon as it loads.
        assertEquals("(10)", count(activity));
        assertEquals(10, data.getInt("count", 0));
        // Ten wallpapers with an "AD" entry after each four: positions 4 and 9 are ads, and 09.png
        // and 10.png close the list without one.
        assertEquals(Arrays.asList("01.png", "02.png", "03.png", "04.png", "AD", "05.png", "06.png", "07.png",
                "08.png", "AD", "09.png", "10.png"), entries(activity));
        RecyclerView grid = activity.findViewById(R.id.recvi);
        GridLayoutManager.SpanSizeLookup spans = ((GridLayoutManager) grid.getLayoutManager()).getSpanSizeLookup();
        // The ad row spans two columns; the wallpaper after it takes one.
        assertEquals(2, spans.getSpanSize(4));
        assertEquals(1, spans.getSpanSize(5));
        // Position 4 is on screen after setup, so its holder exists and its frame already holds
        // the loaded native ad.
        FrameLayout adRow = (FrameLayout) grid.findViewHolderForAdapterPosition(4).itemView;
        assertTrue(adRow.getChildAt(0) instanceof NativeAdView);
    }

    @Test
    public void unlockPromptShowsAtTheEndWhileAssetsHoldMore() throws Exception {
        MainWallTemp activity = start();
        View msg = activity.findViewById(R.id.msg);
        // The last entry shows the prompt because the assets hold more than the ten unlocked.
        scrollTo(activity, entries(activity).size() - 1);
        assertEquals(View.VISIBLE, msg.getVisibility());
        scrollTo(activity, 0);
        assertEquals(View.GONE, msg.getVisibility());

        // With more unlocked than the assets hold, the grid holds them all and shows no prompt.
        long all = Arrays.stream(context.getAssets().list("")).filter(name -> name.contains(".png")).count();
        // Stores five more than the assets hold.
        data.edit().putInt("count", (int) all + 5).commit();
        activity = start();
        // The label shows the number of assets, not the stored all + 5.
        assertEquals("(" + all + ")", count(activity));
        scrollTo(activity, entries(activity).size() - 1);
        assertEquals(View.GONE, activity.findViewById(R.id.msg).getVisibility());
    }

    @Test
    public void rewardUnlocksFiveMoreOnEachTap() {
        MainWallTemp activity = start();
        View msg = activity.findViewById(R.id.msg);
        // Made visible by hand so the test can see the tap hide it again.
        msg.setVisibility(View.VISIBLE);
        msg.performClick();
        assertEquals("(15)", count(activity));
        assertEquals(View.GONE, msg.getVisibility());
        assertEquals(15, data.getInt("count", 0));
        assertEquals("15.png", entries(activity).get(entries(activity).size() - 1));
        // The second tap tries the Facebook interstitial first; it was used up at start.
        msg.performClick();
        assertEquals("(20)", count(activity));
    }

    @Test
    public void withoutNetworkNoAdUnlocksAnything() {
        // Offline before start, so even the interstitial at start can't unlock five more, and the
        // count stays at 5.
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        MainWallTemp activity = start();
        assertEquals("(5)", count(activity));
        View msg = activity.findViewById(R.id.msg);
        msg.performClick();
        assertEquals("No Ad is loaded yet!", ShadowToast.getTextOfLatestToast());
        msg.performClick();
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("(5)", count(activity));
    }

    @Test
    public void tappingAWallpaperOpensItsFullImage() {
        MainWallTemp activity = start();
        RecyclerView grid = activity.findViewById(R.id.recvi);
        // Position 4 is an "AD" row, and tapping it starts nothing.
        grid.findViewHolderForAdapterPosition(4).itemView.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        scrollTo(activity, 5);
        grid.findViewHolderForAdapterPosition(5).itemView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(FullImageActivity.class.getName(), intent.getComponent().getClassName());
        // Adapter position 5 has one "AD" entry before it, so the wallpaper index is 5 - 1 = 4,
        // which is 05.png in the list below.
        assertEquals(4, intent.getIntExtra("position", -1));
        // The list passed on holds only wallpapers, with no "AD" entries.
        assertEquals(Arrays.asList("01.png", "02.png", "03.png", "04.png", "05.png", "06.png", "07.png", "08.png",
                "09.png", "10.png"), intent.getStringArrayListExtra("imagess"));
    }

    @Test
    public void resumeReloadsWhenTheSavedCountChanged() {
        // setup() leaves the activity resumed, so the pause and resume here drive only the reload
        // path.
        ActivityController<MainWallTemp> controller = Robolectric.buildActivity(MainWallTemp.class).setup();
        controller.pause();
        data.edit().putInt("count", 15).commit();
        controller.resume();
        assertEquals("(15)", count(controller.get()));
        assertTrue(entries(controller.get()).contains("15.png"));
    }

    private static void scrollTo(MainWallTemp activity, int position) {
        RecyclerView grid = activity.findViewById(R.id.recvi);
        grid.smoothScrollToPosition(position);
        // smoothScrollToPosition animates over many frames. Idling five seconds of looper time
        // lets the animation finish and bind the rows near the target.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    /** Starts the grid as the manifest's launcher entry does. */
    private static MainWallTemp start() {
        return Robolectric.buildActivity(MainWallTemp.class).setup().get();
    }

    static String count(MainWallTemp activity) {
        return ((TextView) activity.findViewById(R.id.maintop1)).getText().toString();
    }

    static List<String> entries(MainWallTemp activity) {
        // The adapter's images list, with its "AD" entries included.
        return ((AdopterCustom) ((RecyclerView) activity.findViewById(R.id.recvi)).getAdapter()).images;
    }
}
