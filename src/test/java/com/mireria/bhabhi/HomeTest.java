/*
 * Checks MainActivity end to end on Robolectric. It covers the first-page grid and banner, paging
 * on scroll, failed fetches, taps that open SingleVideoActivity, the category drawer, the
 * back-press exit dialog, ad settings and visit counting, remote key delivery, topic subscription,
 * launch extras and the offline retry. Because it extends HostedApp, background fetches run only
 * at runBackground and every request reaches the local VideoApiServer. idleFor advances the main
 * looper's clock for delayed work such as ads and the drawer slide.
 */
package com.mireria.bhabhi;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.mireria.bhabhi.model.VideoItem;
import com.mireria.bhabhi.util.AdCounter;
import com.mireria.bhabhi.util.ApiKeyStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends HostedApp {

    /**
     * setup() runs the activity through resume, so any fetch started at launch is already waiting
     * in HostedApp's queue when this returns.
     */
    static MainActivity launch(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    static VideoItem video(MainActivity home, int position) {
        // The cast is needed because videoList holds Object entries.
        return (VideoItem) home.videoList.get(position);
    }

    /** Runs the drawer's slide to its end: it moves as it is drawn, which the host doesn't do. */
    static void settle(DrawerLayout drawer) {
        // Fifty 20 ms steps give the slide about a second to finish, and each computeScroll
        // advances the drawer's scroller one step.
        for (int i = 0; i < 50; i++) {
            idleFor(20);
            drawer.computeScroll();
        }
    }

    @Test
    public void homeShowsTheFirstPageInAGridWithItsNinthVideoAsBanner() {
        MainActivity home = launch(null);
        // Before runBackground, the loading state shows only the spinner and hides the grid.
        assertEquals(View.VISIBLE, home.progressBar.getVisibility());
        assertEquals(View.GONE, home.mainRecycler.getVisibility());

        runBackground();

        assertEquals(View.GONE, home.progressBar.getVisibility());
        assertEquals(View.VISIBLE, home.mainRecycler.getVisibility());
        // Twelve videos in a 3-column grid make up the first page. The banner takes the ninth
        // video, position 8, so its title and duration must match that entry.
        assertEquals(12, home.mainRecycler.getAdapter().getItemCount());
        assertEquals(3, ((GridLayoutManager) home.mainRecycler.getLayoutManager()).getSpanCount());
        assertEquals("Latest Video - Bhabhi & Devar ki Kahani", video(home, 0).getTitle());
        assertEquals("Latest Video - Maa's Kitchen Story", video(home, 1).getTitle());
        assertEquals(video(home, 8).getTitle(), home.bannerTitle.getText().toString());
        assertEquals(video(home, 8).getDuration(), home.bannerDuration.getText().toString());
        assertEquals(R.drawable.drawer_header, shadowOf(home.bannerImage.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void scrollingNearTheEndAppendsTheNextPage() {
        MainActivity home = launch(null);
        runBackground();
        // Idling lets the grid lay out, so the scroll has rows to move across.
        idleFor(100);

        // Scrolling 5000 px reaches the end and fetches the next page: 12 plus 6 gives 18, with
        // the new page starting at position 12. The bottom loader is still visible right after and
        // is hidden within 600 ms.
        home.mainRecycler.scrollBy(0, 5000);
        runBackground();

        assertEquals(View.VISIBLE, home.progressBottom.getVisibility());
        assertEquals(18, home.mainRecycler.getAdapter().getItemCount());
        assertEquals("Latest Video - Kheton ki Sair", video(home, 12).getTitle());
        idleFor(600);
        assertEquals(View.GONE, home.progressBottom.getVisibility());
    }

    @Test
    public void aFailedFetchHidesItsLoaderAndAddsNothing() throws Exception {
        MainActivity home = launch(null);
        runBackground();
        idleFor(100);
        // From here on every request goes to a closed port and fails. A failed next page adds
        // nothing and hides the bottom loader; a failed first load hides the full-screen spinner.
        refuseConnections();
        home.mainRecycler.scrollBy(0, 5000);
        runBackground();
        assertEquals(12, home.mainRecycler.getAdapter().getItemCount());
        assertEquals(View.GONE, home.progressBottom.getVisibility());

        MainActivity failed = launch(null);
        runBackground();
        assertEquals(View.GONE, failed.progressBar.getVisibility());
    }

    @Test
    public void gridTapAndBannerOpenThatVideo() {
        MainActivity home = launch(null);
        runBackground();
        idleFor(100);

        // The second row's intent carries that video's title, publish text, view count and id,
        // plus channel_type 1, all as string extras.
        home.mainRecycler.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(SingleVideoActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("Latest Video - Maa's Kitchen Story", detail.getStringExtra("video_title"));
        assertEquals("07 01 2019 ", detail.getStringExtra("video_published"));
        assertEquals("76487", detail.getStringExtra("video_view"));
        assertEquals("c1v02", detail.getStringExtra("video_id"));
        assertEquals("1", detail.getStringExtra("channel_type"));

        // The banner opens the video at position 8, id c1v09.
        home.bannerLayout.performClick();
        assertEquals("c1v09", shadowOf(home).getNextStartedActivity().getStringExtra("video_id"));
    }

    @Test
    public void aDrawerEntryOpensItsCategoryWhoseFewVideosPutTheFirstInTheBanner() {
        MainActivity home = launch(null);
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        // On a fresh launch the drawer starts open, with 3 story rows and 2 entertainment rows.
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals(3, home.kidsStoryRecycler.getAdapter().getItemCount());
        assertEquals(2, home.kidsEntertainmentRecycler.getAdapter().getItemCount());

        // The started intents are read from the application, because the category adapter starts
        // them from its context. Entertainment row 0 comes after the 3 story entries, giving 4;
        // story row 1 gives 2.
        home.kidsEntertainmentRecycler.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("4", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("channel_type"));
        home.kidsStoryRecycler.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent category = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), category.getComponent().getClassName());
        assertEquals("yes", category.getStringExtra("back_check"));
        assertEquals("2", category.getStringExtra("channel_type"));

        // Relaunching with that intent shows category 2 with the drawer closed. It has only 3
        // videos, fewer than nine, so the banner takes the first one.
        MainActivity storyHome = launch(category);
        runBackground();
        assertFalse(((DrawerLayout) storyHome.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));
        assertEquals(3, storyHome.videoList.size());
        assertEquals("Latest Video - Bhabhi ki Chaal", storyHome.bannerTitle.getText().toString());

        // Selecting any menu item closes the drawer, and settle runs the slide to its end.
        home.onNavigationItemSelected(new RoboMenuItem());
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void backClosesTheDrawerThenAsksBeforeExit() {
        MainActivity home = launch(null);
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        // The first back press closes the open drawer instead of leaving.
        home.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        // The next back press shows the exit dialog, and cancel dismisses it without finishing the
        // activity.
        home.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(home.isFinishing());

        home.onBackPressed();
        // With activity checks off, rate starts the market URI directly.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_rate).performClick();
        assertEquals("market://details?id=com.mireria.bhabhi", shadowOf(home).getNextStartedActivity().getDataString());

        // With checkActivities on, an intent that nothing resolves cannot start. Registering a
        // resolver for the web store address makes rate open that address instead.
        shadowOf(home.getApplication()).checkActivities(true);
        Intent store = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("http://play.google.com/store/apps/details?id=com.mireria.bhabhi"));
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(store, new android.content.pm.ResolveInfo());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_rate).performClick();
        assertEquals(store.getDataString(), shadowOf(home).getNextStartedActivity().getDataString());

        // Exit must invalidate the activity's interstitial and then finish the activity.
        home.interstitialAd = new InterstitialAd(home, "stand-in-interstitial");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit).performClick();
        assertTrue(home.interstitialAd.isAdInvalidated());
        assertTrue(home.isFinishing());
    }

    @Test
    public void adSettingsAreKeptWhileTheirVersionIsUnchanged() {
        MainActivity home = launch(null);
        runBackground();
        // The server's default settings show a banner with the placement id the server sends and
        // store counter 2 and timer 1000. The CheckAd log line shows an interstitial was
        // displayed.
        assertEquals("stand-in-banner", ((AdView) home.bannerContainer.getChildAt(0)).getPlacementId());
        assertEquals("2", prefs().getString("counter", null));
        assertEquals("1000", prefs().getString("timer", null));
        assertTrue(ShadowLog.getLogsForTag("CheckAd").stream().anyMatch(log -> log.msg.equals("onInterstitialDisplayed: ")));

        // While the banner version is unchanged, the local banner settings survive a launch: the
        // banner stays hidden and its id stays "kept". Setting version_interstitial to 0 makes the
        // interstitial id refresh from the server.
        prefs().edit().putString("shows_banner", "no").putString("banner_id", "kept")
                .putString("version_interstitial", "0").putString("interstitial_id", "old").commit();
        MainActivity again = launch(null);
        runBackground();
        assertEquals(0, again.bannerContainer.getChildCount());
        assertEquals("kept", prefs().getString("banner_id", null));
        assertEquals("stand-in-interstitial", prefs().getString("interstitial_id", null));
    }

    @Test
    public void returningHomeCountsVisitsThenShowsTheStoredAd() {
        // A return below the counter adds one (0 to 1). A return at the counter (2) takes
        // AdCounter's stored ad, and the count restarts at 1 after the timer.
        prefs().edit().putString("counter", "2").putString("timer", "1000").commit();
        InterstitialAd ad = storedAd();
        Intent back = new Intent().putExtra("back_check", "yes");

        AdCounter.getInstance().setCount(0);
        launch(back);
        idleFor(1000);
        assertEquals(1, AdCounter.getInstance().getCount());

        AdCounter.getInstance().setCount(2);
        MainActivity home = launch(back);
        assertEquals(ad, home.interstitialAd);
        idleFor(1000);
        assertEquals(1, AdCounter.getInstance().getCount());
    }

    @Test
    public void theRemoteKeyReachesApiKeyStoreAndAnErrorKeepsThePreviousKey() {
        // Clearing the key first shows it was this launch that delivered it.
        ApiKeyStore.getInstance().setKey(null);
        launch(null);
        assertEquals("stand-in-player-key", ApiKeyStore.getInstance().getKey());

        // Pointing the remote store at a missing file makes the fetch fail, and the earlier key
        // must survive. The finally clears the property so later launches read the default file.
        System.setProperty("remote.store.file", "stubs/data/missing.properties");
        try {
            launch(null);
        } finally {
            System.clearProperty("remote.store.file");
        }
        assertEquals("stand-in-player-key", ApiKeyStore.getInstance().getKey());
    }

    @Test
    public void homeSubscribesToTheLatestVideosTopic() {
        // Emptying topics first makes the contains check reflect this launch alone.
        com.google.firebase.messaging.a_2.a().topics.clear();
        launch(null);
        assertTrue(com.google.firebase.messaging.a_2.a().topics.contains("latest_videos2"));
    }

    @Test
    public void launchExtrasOpenTheStoreOrAVideo() {
        // AnotherActivity "True" with PlaystoreUrl opens that URI; "False" with videoId opens
        // PlayVideo for that id.
        MainActivity home = launch(new Intent().putExtra("AnotherActivity", "True")
                .putExtra("PlaystoreUrl", "market://details?id=com.mireria.bhabhi"));
        assertEquals("market://details?id=com.mireria.bhabhi", shadowOf(home).getNextStartedActivity().getDataString());

        home = launch(new Intent().putExtra("AnotherActivity", "False").putExtra("videoId", "c1v03"));
        Intent play = shadowOf(home).getNextStartedActivity();
        assertEquals(PlayVideo.class.getName(), play.getComponent().getClassName());
        assertEquals("c1v03", play.getStringExtra("videoId"));
    }

    @Test
    public void offlineHomeOffersRetry() {
        // With no active network, home offers the retry snackbar.
        goOffline();
        assertRetryReopensHome(launch(null));
    }
}
