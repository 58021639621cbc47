/*
 * Runs PlayVideo under Robolectric with the intent that the detail screen's thumbnail starts, then
 * reads back the stub player that the activity's view was initialized with. The intent is captured
 * once and can be replayed: each play call builds a fresh activity, which reads whatever key is
 * stored at that moment. The failure test calls the activity's initialization callback directly
 * and checks which path the result takes. The offline test builds the activity from an empty
 * intent and leaves the check to HostedApp.
 */
package com.mireria.bhabhi;

import android.content.Intent;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayerView;
import com.mireria.bhabhi.util.ApiKeyStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayVideoTest extends HostedApp {

    /** PlayVideo as the detail screen's thumbnail opens it, once the related videos came. */
    Intent playIntent() {
        SingleVideoActivity detail = DetailTest.launch();
        // Drains pending background work before the click, because the assertions below expect the
        // six related videos to be carried in the intent.
        runBackground();
        detail.thumbnail.performClick();
        // This is the intent that the detail screen asked to start. It is only captured here and
        // is not run until play builds the activity.
        return shadowOf(detail).getNextStartedActivity();
    }

    static YouTubePlayerView.Player play(Intent intent) {
        // setup() takes the activity through create, start and resume, so its view has been
        // initialized before player is read. If initialize never ran, player is still null.
        return Robolectric.buildActivity(PlayVideo.class, intent).setup().get().playerView.player;
    }

    @Test
    public void theThumbnailPlaysTheVideoThenTheFirstSixOnTheStoredKeyOrTheBuiltInOne() {
        Intent intent = playIntent();
        ApiKeyStore.getInstance().setKey("remote-key");
        YouTubePlayerView.Player player = play(intent);
        assertEquals("remote-key", player.key);
        assertEquals("c1v01", player.videos.get(0));
        // The videos after the first are compared as a sorted copy. This checks that exactly those
        // six follow the chosen video, without fixing their order.
        List<String> following = new ArrayList<>(player.videos.subList(1, player.videos.size()));
        Collections.sort(following);
        assertEquals(Arrays.asList(DetailTest.FIRST_SIX), following);

        // With no stored key the activity falls back to its built-in placeholder. The stub view
        // would throw on a null or empty key.
        ApiKeyStore.getInstance().setKey(null);
        assertEquals("YOUR_YOUTUBE_API_KEY", play(intent).key);
    }

    @Test
    public void aFailedInitializationShowsTheRecoverableDialogOrTheErrorToast() {
        PlayVideo play = Robolectric.buildActivity(PlayVideo.class, playIntent()).setup().get();
        // SERVICE_MISSING is the one result the stub counts as user-recoverable. INTERNAL_ERROR
        // below is not, so it takes the toast path and its name appears in the text.
        play.onInitializationFailure(play.playerView, YouTubeInitializationResult.SERVICE_MISSING);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        play.onInitializationFailure(play.playerView, YouTubeInitializationResult.INTERNAL_ERROR);
        assertEquals("Error initializing the YouTube player: INTERNAL_ERROR", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlinePlayerOffersRetry() {
        goOffline();
        assertRetryReopensHome(Robolectric.buildActivity(PlayVideo.class, new Intent()).setup().get());
    }
}
