/*
 * Drives SingleVideoActivity through Robolectric against the local VideoApiServer that HostedApp
 * starts. Each test opens the detail screen with home-grid extras and checks one area: the
 * screen's text, the related-videos grid and its paging, navigation back home, the favourite
 * toggle backed by FavouriteDatabase, ad timing through AdCounter, or the offline snackbar.
 * Background fetches wait until runBackground, so a test can look at the screen before and after
 * its data arrives.
 */
package com.mireria.bhabhi;

import android.content.Intent;
import android.database.Cursor;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.mireria.bhabhi.model.VideoItem;
import com.mireria.bhabhi.util.AdCounter;
import com.mireria.bhabhi.util.FavouriteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DetailTest extends HostedApp {
    /**
     * Ids of the feed's first page. The related grid must contain them, and videoIds must equal
     * them in this exact order.
     */
    static final String[] FIRST_SIX = {"c1v01", "c1v02", "c1v03", "c1v04", "c1v05", "c1v06"};

    /** The detail screen of the feed's first video, opened as the home grid opens it. */
    static SingleVideoActivity launch() {
        // channel_type 1 selects the feed whose first id is c1v01. setup() runs the lifecycle
        // through resume before the activity is returned.
        Intent intent = new Intent().putExtra("video_title", "Latest Video - Bhabhi & Devar ki Kahani")
                .putExtra("video_published", "03 09 2019 ").putExtra("video_view", "51850")
                .putExtra("video_id", "c1v01").putExtra("channel_type", "1");
        return Robolectric.buildActivity(SingleVideoActivity.class, intent).setup().get();
    }

    @Test
    public void detailShowsTheVideoAndShuffledRelatedVideosUntilTheNextPage() {
        SingleVideoActivity detail = launch();
        assertEquals("Latest Video - Bhabhi & Devar ki Kahani", detail.titleText.getText().toString());
        // These strings pin the screen's formatting: it adds a prefix and a suffix around the
        // published extra, and a leading space before the view count.
        assertEquals("Uploaded at 03 09 2019  Desi Bhabhi", detail.publishedText.getText().toString());
        assertEquals(" 51850", detail.viewCountText.getText().toString());
        // Before any fetch runs, the thumbnail still holds the drawer_header placeholder.
        assertEquals(R.drawable.drawer_header, shadowOf(detail.thumbnail.getDrawable()).getCreatedFromResId());

        runBackground();
        assertEquals(2, ((GridLayoutManager) detail.videoRecycler.getLayoutManager()).getSpanCount());
        // Ids are collected in a set because the related order is shuffled. Twelve distinct ids
        // show there are no repeats, and the six first-page ids must be among them.
        Set<String> ids = new HashSet<>();
        for (Object video : detail.videos) {
            ids.add(((VideoItem) video).getVideoId());
        }
        assertEquals(12, ids.size());
        assertTrue(ids.containsAll(Arrays.asList(FIRST_SIX)));
        assertArrayEquals(FIRST_SIX, detail.videoIds);

        // Idling lets the grid lay out first. Scrolling 5000 px reaches the end and fetches the
        // next page, after which the grid holds only that page's 6 videos instead of growing.
        idleFor(100);
        detail.videoRecycler.scrollBy(0, 5000);
        runBackground();
        assertEquals(6, detail.videoRecycler.getAdapter().getItemCount());
    }

    @Test
    public void aRelatedVideoOpensItsDetailAndBackFabAndAllReopenHome() {
        SingleVideoActivity detail = launch();
        runBackground();
        idleFor(100);
        // Clicking row 0 needs a laid-out holder, hence the idle before it. The started intent
        // must carry that row's id and the six-id array.
        detail.videoRecycler.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent related = shadowOf(detail).getNextStartedActivity();
        assertEquals(SingleVideoActivity.class.getName(), related.getComponent().getClassName());
        assertEquals(((VideoItem) detail.videos.get(0)).getVideoId(), related.getStringExtra("video_id"));
        assertArrayEquals(FIRST_SIX, related.getStringArrayExtra("arrayVideoId"));

        // way 0 presses back, way 1 clicks the fab and way 2 clicks all_click. Each must start
        // MainActivity with back_check "yes" and finish the detail screen.
        for (int way = 0; way < 3; way++) {
            SingleVideoActivity screen = launch();
            if (way == 0) {
                screen.onBackPressed();
            } else {
                screen.findViewById(way == 1 ? R.id.fab : R.id.all_click).performClick();
            }
            Intent home = shadowOf(screen).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
            assertEquals("yes", home.getStringExtra("back_check"));
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void theHeartAndItsTextToggleTheFavourite() {
        SingleVideoActivity detail = launch();
        // On a video that is not yet a favourite, tapping the heart fills it, changes the hint
        // text, shows a toast and writes a row. The row's published column stores the extra
        // together with the screen's suffix.
        detail.favImage.performClick();
        assertEquals(R.drawable.heart_dark_red, shadowOf(detail.favImage.getDrawable()).getCreatedFromResId());
        assertEquals("I'm Already in Favourite\nClick me to Remove", detail.favText.getText().toString());
        assertEquals("Added to Favourite", ShadowToast.getTextOfLatestToast());
        Cursor row = new FavouriteDatabase(detail).getFavVideo("c1v01");
        assertTrue(row.moveToFirst());
        assertEquals("03 09 2019  Desi Bhabhi", row.getString(row.getColumnIndexOrThrow("published")));

        // A fresh launch reads the row back, so the text starts in the favourite state. Tapping
        // the text rather than the heart must also toggle the favourite off and leave no row.
        SingleVideoActivity reopened = launch();
        assertEquals("I'm Already in Favourite\nClick me to Remove", reopened.favText.getText().toString());
        reopened.favText.performClick();
        assertEquals(R.drawable.heart_empty_pink, shadowOf(reopened.favImage.getDrawable()).getCreatedFromResId());
        assertEquals("Mark this as one of your favourites\nClick me", reopened.favText.getText().toString());
        assertEquals("Removed from Favourite", ShadowToast.getTextOfLatestToast());
        assertEquals(0, new FavouriteDatabase(detail).getFavVideo("c1v01").getCount());
    }

    @Test
    public void detailShowsTheBannerAndTheStoredAdOnceTheCountIsReachedThenPreloadsAnother() {
        // Enables both ad kinds with placement ids b1 and i1, a counter of 2 and a timer of 1000.
        prefs().edit().putString("shows_banner", "yes").putString("banner_id", "b1").putString("shows_interstitial", "yes")
                .putString("interstitial_id", "i1").putString("counter", "2").putString("timer", "1000").commit();
        InterstitialAd stored = storedAd();
        // When the count is below the counter, a launch only increments it, so 0 becomes 1.
        AdCounter.getInstance().setCount(0);
        launch();
        assertEquals(1, AdCounter.getInstance().getCount());

        AdCounter.getInstance().setInterstitialAd(stored);
        // When the count has reached the counter, the launch shows the banner. After the 1000 ms
        // timer it shows the stored ad, sets the count back to 1 and stores a freshly loaded
        // replacement.
        AdCounter.getInstance().setCount(2);
        SingleVideoActivity detail = launch();
        assertEquals("b1", ((AdView) detail.bannerContainer.getChildAt(0)).getPlacementId());
        idleFor(1000);
        assertEquals(1, AdCounter.getInstance().getCount());
        assertNotEquals(stored, AdCounter.getInstance().getInterstitialAd());
        assertTrue(AdCounter.getInstance().getInterstitialAd().isAdLoaded());
    }

    @Test
    public void offlineDetailOffersRetry() {
        // With no active network, the screen shows the snackbar instead of loading.
        goOffline();
        SingleVideoActivity detail = launch();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.snackbar_text).getVisibility());
        assertRetryReopensHome(detail);
    }
}
