/*
 * Detail screen for one video, opened from MainActivity's list or from its own grid. onCreate
 * reads ad settings from default SharedPreferences and the video fields from the intent. When
 * online, it fills the header, sets the favourite state from FavouriteDatabase, wires the click
 * handlers and starts a VideosFetchTask. Each task posts page and channelType to the server, and
 * its onPostExecute rebuilds a two-column grid from the JSON reply. It also fills videoIds, which
 * is passed to PlayVideo as a playlist. Scrolling to the end of the grid starts another fetch,
 * guarded by loadingFlag.
 */
package com.mireria.bhabhi;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.mireria.bhabhi.ui.BaseActivity;
import com.mireria.bhabhi.ui.VideoAdapter;
import com.mireria.bhabhi.util.AdCounter;
import com.mireria.bhabhi.util.FavouriteDatabase;
import com.mireria.bhabhi.util.NetworkChecker;
import com.mireria.bhabhi.util.VideoRepository;
import com.mireria.bhabhi.model.VideoItem;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SingleVideoActivity extends BaseActivity implements VideoAdapter.ItemClickListener {

    TextView titleText;
    TextView publishedText;
    TextView viewCountText;
    TextView allClickText;
    ImageView thumbnail;
    RecyclerView videoRecycler;
    VideoAdapter adapter;
    LinearLayoutManager layoutManager;
    VideoRepository helper;
    ImageView favImage;
    TextView favText;
    FavouriteDatabase favDatabase;

    /**
     * Filled from the intent extras in onCreate and reused by the favourite handlers and
     * SingleVideoClickListener.
     */
    String videoId = "";
    String videoTitle = "";
    String videoPublished = "";
    String videoViewCount = "";

    /**
     * Both are fields, so the background task writes them here. If a fetch throws, response is
     * cleared and onPostExecute leaves the grid as it was.
     */
    String currentLine = null;
    String response = null;

    /**
     * First six ids of the latest page that had at least six entries, kept in server order. It is
     * null until such a page arrives and is handed to PlayVideo as arrayVideoId.
     */
    String[] videoIds;
    /**
     * Grid contents, cleared and refilled each time a reply parses as a JSON array, then shuffled.
     * Adapter positions therefore index this shuffled order.
     */
    List<Object> videos = new ArrayList<>();
    /**
     * Sent as the limit parameter. It starts at 0 and rises by one after each fetch whose reply
     * was fully read.
     */
    int page = 0;

    /**
     * Set when a scroll-triggered fetch starts, so further scroll events do not start another
     * while it is true.
     */
    Boolean loadingFlag = false;
    /**
     * Sent with each fetch and stored with favourites. onCreate parses it from the channel_type
     * extra with Integer.parseInt, so a missing or non-numeric extra throws there.
     */
    int channelType = 1;
    LinearLayout bannerContainer;
    InterstitialAd interstitialAd;

    /**
     * Ad settings are read as strings. Banner and interstitial run only when their flag equals
     * "yes", and timer and counter are parsed as integers in loadInterstitial.
     */
    String bannerId;
    String interstitialId;
    String timer;
    String counter;
    String showsBanner;
    String showsInterstitial;
    SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scrolling);
        Toolbar toolbar = findViewById(R.id.toolbar);
        bannerContainer = findViewById(R.id.banner_container);
        // Every key below is read with a null default, so a missing preference gives null rather
        // than an exception.
        prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        bannerId = prefs.getString("banner_id", null);
        showsBanner = prefs.getString("shows_banner", null);
        interstitialId = prefs.getString("interstitial_id", null);
        showsInterstitial = prefs.getString("shows_interstitial", null);
        timer = prefs.getString("timer", null);
        counter = prefs.getString("counter", null);

        final NetworkChecker networkChecker = new NetworkChecker(this);

        CoordinatorLayout prnt = findViewById(R.id.prnt);
        // The ads, the fetch and all click handlers are set up only when online. Offline, the
        // screen only shows the Snackbar at the end.
        if (networkChecker.isConnected()) {
            //BANNER ADS
            if (showsBanner != null && showsBanner.equals("yes")) {
                // A 50-pixel-high banner with the stored placement id, added to the container
                // before its ad is requested.
                AdView banner = new AdView(getApplicationContext(), bannerId, AdSize.BANNER_HEIGHT_50);
                // Add the ad view to your activity layout
                bannerContainer.addView(banner);
                // Request an ad
                banner.loadAd();
            }
            //INTERSTITIAL ADS
            if (showsInterstitial != null && showsInterstitial.equals("yes")) {
                // Runs on each creation of this screen, so each visit both advances the shared
                // AdCounter and preloads another interstitial.
                loadInterstitial();
            }
            videoRecycler = findViewById(R.id.video_recyclerview);
            helper = new VideoRepository();
            favImage = findViewById(R.id.fav_img);
            favText = findViewById(R.id.fav_txt);

            favDatabase = new FavouriteDatabase(SingleVideoActivity.this);

            channelType = Integer.parseInt(getIntent().getStringExtra("channel_type"));
            videoId = getIntent().getStringExtra("video_id");
            videoTitle = getIntent().getStringExtra("video_title");
            videoPublished = getIntent().getStringExtra("video_published");
            videoViewCount = getIntent().getStringExtra("video_view");
//        +++ ALREADY IS FAV  +++
            Cursor allFavCursor = favDatabase.getFavVideo(videoId);
            // A non-empty cursor means this id is already saved, so the heart starts filled.
            // Otherwise the views keep what the layout defines.
            if (allFavCursor.getCount() > 0) {
                favImage.setImageResource(R.drawable.heart_dark_red);
                favText.setText("I'm Already in Favourite\nClick me to Remove");
            }
            // Closed right after the check because only the row count is needed.
            allFavCursor.close();
            //BUTTON TO VIEW ALL PARTICULAR VIDEO
            allClickText = findViewById(R.id.all_click);
            thumbnail = findViewById(R.id.video_image);
            titleText = findViewById(R.id.video_title);
            publishedText = findViewById(R.id.video_published);
            viewCountText = findViewById(R.id.video_viewcount);
            titleText.setText(videoTitle);
            // Shows the published text from the intent, a space, and the app_name string after the
            // fixed prefix.
            publishedText.setText("Uploaded at " + videoPublished + " "
                    + getResources().getString(R.string.app_name));
            viewCountText.setText(" " + videoViewCount);
            // Loads the video's largest thumbnail by id, fitted to the view, with drawer_header as
            // placeholder. Tapping the thumbnail opens PlayVideo through SingleVideoClickListener.
            RequestCreator thumbnailRequest = Picasso.with(getApplicationContext())
                    .load("https://i.ytimg.com/vi/" + videoId + "/maxresdefault.jpg");
            thumbnailRequest.fit();
            thumbnailRequest.placeholder(R.drawable.drawer_header);
            thumbnailRequest.into(thumbnail);
//        LARGE THUMBNAIL ENDS
            thumbnail.setOnClickListener(new SingleVideoClickListener(this));


            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);

            // The up arrow and the fab both call onBackPressed, which here opens MainActivity with
            // back_check rather than only closing this screen.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });


            CollapsingToolbarLayout collapsingToolbar =
                    findViewById(R.id.toolbar_layout);
            collapsingToolbar.setTitle("Latest Video");
            // A transparent expanded title hides the text while the toolbar is expanded. The title
            // appears once the toolbar collapses.
            collapsingToolbar.setExpandedTitleColor(getResources().getColor(R.color.transparent));
            // First request, sent with page 0 on a new instance.
            new VideosFetchTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            FloatingActionButton fab = findViewById(R.id.fab);
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();

                }
            });

            // Same navigation as onBackPressed: MainActivity with back_check set to yes, then this
            // screen finishes.
            allClickText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    intent.putExtra("back_check", "yes");
                    startActivity(intent);
                    finish();
                }
            });

            videoRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Fetches only on a downward scroll once the last visible position reaches the
                    // final item, the grid has children, and loadingFlag is false. For example,
                    // with 10 items position 9 passes, because 9 + 1 >= 10.
                    if ((layoutManager.findLastVisibleItemPosition() + 1 >= layoutManager.getItemCount()) &&
                            layoutManager.getChildCount() > 0 && dy > 0 && !loadingFlag) {
                        // Set before execute so the next onScrolled calls in the same scroll
                        // already see it.
                        loadingFlag = true;
                        new VideosFetchTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                    }
                }
            });

            favImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The database is queried again on each click, so the toggle follows the
                    // stored row, not the icon. A row present means remove; none means add.
                    Cursor favCursor = favDatabase.getFavVideo(videoId);
                    if (favCursor.getCount() > 0) {

                        favDatabase.deleteFavVideo(videoId);
                        favImage.setImageResource(R.drawable.heart_empty_pink);
                        favText.setText("Mark this as one of your favourites\nClick me");
                        Toast.makeText(SingleVideoActivity.this, "Removed from Favourite", Toast.LENGTH_SHORT).show();
                    } else {
                        // Stores the published text with every dot removed, then a space and
                        // app_name. channelType is stored as a string.
                        favDatabase.addFavVideo(videoId, videoTitle, videoPublished.replace(".","")+" "+getResources().getString(R.string.app_name),
                                videoViewCount, channelType+"");
                        favImage.setImageResource(R.drawable.heart_dark_red);
                        favText.setText("I'm Already in Favourite\nClick me to Remove");
                        Toast.makeText(SingleVideoActivity.this, "Added to Favourite", Toast.LENGTH_SHORT).show();
                    }
                    favCursor.close();
                }
            });

            favText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Cursor favCursor = favDatabase.getFavVideo(videoId);
                    if (favCursor.getCount() > 0) {

                        favDatabase.deleteFavVideo(videoId);
                        favImage.setImageResource(R.drawable.heart_empty_pink);
                        favText.setText("Mark this as one of your favourites\nClick me");
                        Toast.makeText(SingleVideoActivity.this, "Removed from Favourite", Toast.LENGTH_SHORT).show();
                    } else {
                        // Same toggle as the heart icon, except the published text is stored with
                        // its dots kept.
                        favDatabase.addFavVideo(videoId, videoTitle, videoPublished + " " +
                                getResources().getString(R.string.app_name), videoViewCount, channelType+"");
                        favImage.setImageResource(R.drawable.heart_dark_red);
                        favText.setText("I'm Already in Favourite\nClick me to Remove");
                        Toast.makeText(SingleVideoActivity.this, "Added to Favourite", Toast.LENGTH_SHORT).show();
                    }
                    favCursor.close();
                }
            });
        } else {


            // Stays until RETRY, which restarts MainActivity without back_check and finishes this
            // screen.
            Snackbar snackbar = Snackbar
                    .make(prnt, "No internet connection!", Snackbar.LENGTH_INDEFINITE)
                    .setAction("RETRY", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                            startActivity(intent);
                            finish();


                        }
                    });

            snackbar.setActionTextColor(Color.RED);

            // Changing message text color
            TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.WHITE);

            snackbar.show();

        }
    }

    /**
     * Uses the shared AdCounter to decide whether to show an ad preloaded on an earlier visit,
     * then preloads a new one. Any exception is printed and skips the rest, including the preload.
     * A null or non-numeric counter preference is one such case.
     */
    public void loadInterstitial() {
        try {
            int checker = Integer.parseInt(counter);
            // With counter "3" and the count at 1 after a load, two visits raise it to 3 and the
            // third shows the ad. The ad shown is the one that a listener's onAdLoaded stored in
            // AdCounter.
            if (AdCounter.getInstance().getCount() >= checker) {
                //show interstitial after the delay
                interstitialAd = AdCounter.getInstance().getInterstitialAd();

                // Delay in milliseconds, 2000 when no timer preference exists. A non-numeric value
                // throws into the outer catch.
                final int targetTime = timer != null ? Integer.parseInt(timer) : 2000;

                // The Handler uses the calling thread's looper, the UI thread when called from
                // onCreate, so show runs there after the delay.
                Handler delayImageHandler = new Handler();
                delayImageHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (interstitialAd.isAdLoaded()){
                                interstitialAd.show();
                                // The count resets only when an ad was actually shown. If none was
                                // loaded, the count stays at or above the threshold and the next
                                // visit tries again.
                                AdCounter.getInstance().setCount(1);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, targetTime);
            } else {
                // Below the threshold the count only rises by one and nothing is shown this visit.
                AdCounter.getInstance().setCount(AdCounter.getInstance().getCount() + 1);
            }
            // A new ad is created on each call. SingleAdListener puts it into AdCounter once
            // loaded, where later visits pick it up.
            InterstitialAd interstitialAdNew = new InterstitialAd(getApplicationContext(), interstitialId);
            // Set listeners for the Interstitial Ad
            interstitialAdNew.setAdListener(new SingleAdListener(this, interstitialAdNew));

            // Load a new interstitial ad
            interstitialAdNew.loadAd();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onItemClick(View view, int position) {
        // The adapter was built from this same shuffled list, so position maps to the tapped cell.
        VideoItem videoItem = (VideoItem) videos.get(position);
        Intent intent = new Intent(getApplicationContext(), SingleVideoActivity.class);
        intent.putExtra("video_title", videoItem.getTitle());
        intent.putExtra("video_published", videoItem.getPublishDate());
        intent.putExtra("video_view", videoItem.getViewCount());
        intent.putExtra("video_id", videoItem.getVideoId());
        // Sent as a string because onCreate reads channel_type with Integer.parseInt.
        intent.putExtra("channel_type", String.valueOf(channelType));
        intent.putExtra("arrayVideoId", videoIds);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Instead of returning to whatever started this screen, back opens MainActivity with
        // back_check set to yes and finishes this one.
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.putExtra("back_check", "yes");
        startActivity(intent);
        finish();
    }

    /**
     * Fetches one page for channelType. The POST runs on the thread-pool executor and stores the
     * reply in the activity's response field. onPostExecute, on the UI thread, rebuilds the grid
     * from that field.
     */
    class VideosFetchTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... urls) {

            try {
                // The form body is limit=<page>&channel_type=<channelType>; the first fetch for
                // type 1 sends limit=0&channel_type=1.
                URL url = new URL("http://videos.example/feed/list.php");
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                // Output must be enabled before getOutputStream can write the request body.
                conn.setDoOutput(true);

                OutputStream outputStream = conn.getOutputStream();
                OutputStreamWriter writer = new OutputStreamWriter(outputStream, "UTF-8");
                BufferedWriter bw = new BufferedWriter(writer);

                String data = URLEncoder.encode("limit", "UTF-8") + "="
                        + URLEncoder.encode(String.valueOf(page), "UTF-8") + "&"
                        + URLEncoder.encode("channel_type", "UTF-8") + "="
                        + URLEncoder.encode(String.valueOf(channelType), "UTF-8");

                bw.write(data);
                bw.flush();
                // The body must be written completely before getInputStream reads the reply.
                bw.close();
                outputStream.close();

                InputStream inputStream = conn.getInputStream();
                BufferedInputStream buffStream = new BufferedInputStream(inputStream);
                InputStreamReader reader = new InputStreamReader(buffStream, "UTF-8");
                BufferedReader bufferedReader = new BufferedReader(reader);
                StringBuilder stringBuilder = new StringBuilder();
                while ((currentLine = bufferedReader.readLine()) != null) {
                    stringBuilder.append(currentLine + "\n");
                }
                buffStream.close();
                response = stringBuilder.toString();
                // page advances only after the whole reply was read. On an exception it stays, and
                // the same page is requested next time.
                page++;
            } catch (Exception e) {
                response = null;
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String response) {
            try {

                // Reads the activity's response field, which holds the value doInBackground
                // returned unless another fetch has written it since.
                JSONArray videoJsonArray = new JSONArray(SingleVideoActivity.this.response);
                VideoItem videoItem;
                // The grid shows only the latest page: earlier items are dropped here, not kept.
                videos.clear();
                // videoIds is replaced only when this page has at least six entries. A shorter
                // page leaves the previous array, or null, in place.
                if (videoJsonArray.length() >= 6) {
                    videoIds = new String[6];
                }

                for (int i = 0; i < videoJsonArray.length(); i++) {
                    JSONObject videoEntry = videoJsonArray.getJSONObject(i);
                    // Titles get a fixed prefix, and &amp; and &#39 (with or without its
                    // semicolon) become & and an apostrophe. Dots in the publish date become
                    // spaces.
                    videoItem = new VideoItem(
                            videoEntry.getString("video_id"),
                            "Latest Video - " + videoEntry.getString("video_title").replaceAll("&amp;", "&").replaceAll("&#39;?", "'"),
                            videoEntry.getString("video_duration"),
                            videoEntry.getString("video_view_count"),
                            videoEntry.getString("video_like_count"),
                            videoEntry.getString("video_dislike_count"),
                            videoEntry.getString("video_publish_date").replace(".", " ") + " ",
                            videoEntry.getString("channel_type_id")
                    );
                    videos.add(videoItem);
                    // Only the first six entries go into the id array, in server order before the
                    // shuffle.
                    if (i < 6 && videoIds != null) {
                        videoIds[i] = videoEntry.getString("video_id");
                    }
                }

                // A new two-column GridLayoutManager is built per page, and the scroll listener
                // reads this field for its end check.
                layoutManager = new GridLayoutManager(getApplicationContext(), 2);
                videoRecycler.setLayoutManager(layoutManager);
                // Shuffled before the adapter is built, so the adapter and onItemClick share one
                // order, while videoIds keeps the server order.
                Collections.shuffle(videos);
                adapter = new VideoAdapter(getApplicationContext(), videos);
                adapter.setClickListener(SingleVideoActivity.this);
                videoRecycler.setAdapter(adapter);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }
}
