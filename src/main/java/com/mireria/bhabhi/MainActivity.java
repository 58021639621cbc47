/*
 * Main screen of the app. It builds a navigation drawer with two category lists, then asks the
 * server for a page of latest videos with a form-encoded POST carrying the page offset and channel
 * type, and shows them in a three-column grid with one item promoted to a header banner. Later
 * pages are appended by VideoFetchTask. At the same time AdConfigTask downloads ad settings,
 * caches them in SharedPreferences by version, and shows a banner and/or interstitial from them.
 * The background tasks, the UI callbacks and onCreate all share the offset, channel type, list and
 * response fields of the activity.
 */
package com.mireria.bhabhi;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mireria.bhabhi.model.VideoItem;
import com.mireria.bhabhi.ui.BaseActivity;
import com.mireria.bhabhi.ui.CategoryAdapter;
import com.mireria.bhabhi.ui.VideoAdapter;
import com.mireria.bhabhi.util.AdCounter;
import com.mireria.bhabhi.util.NetworkChecker;
import com.mireria.bhabhi.util.VideoRepository;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.firebase.analytics.FirebaseAnalytics;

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
import java.util.List;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import lib.remote.data.store.RemoteStore;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the drawer's item listener and as the grid's click listener; VideoListTask registers it
 * with every new VideoAdapter it builds.
 */
public class MainActivity extends BaseActivity
        implements  NavigationView.OnNavigationItemSelectedListener,
                    VideoAdapter.ItemClickListener{

    RecyclerView mainRecycler;
    VideoAdapter videoAdapter;
    ProgressBar progressBar;
    /**
     * Scratch fields used by the background tasks. The line holders are loop variables, and the
     * JSON holders keep the last response body. After a failed request the body field keeps its
     * earlier value, which is null before the first success.
     */
    String currentLine = null,
           configLine = null,
           videoJson = null,
           configJson = null;
    /**
     * Holds only VideoItem objects, which the code casts back on click and for the banner. The
     * same instance is handed to the adapter, so positions in this list equal grid positions.
     */
    List<Object> videoList = new ArrayList<Object>();
    GridLayoutManager gridLayoutManager;
    /**
     * Sent to the server as the "limit" parameter. It grows by one after each fully read response,
     * so it counts successful requests, not items. The first request sends 0 and the next sends 1.
     */
    int fetchOffset = 0;
    /**
     * Defaults to 1. onCreate replaces it from the "channel_type" extra before the first request.
     * It is sent with every fetch and forwarded to SingleVideoActivity.
     */
    int channelType = 1;
    /**
     * Gate for VideoFetchTask. The task makes a request only while this is true and clears it
     * first, so each time it is set at most one request follows.
     */
    Boolean fetchPending = false;
    RecyclerView kidsStoryRecycler,
                 kidsEntertainmentRecycler;
    CategoryAdapter storyAdapter, entertainmentAdapter;
    VideoRepository videoRepository;
    private FirebaseAnalytics firebaseAnalytics;
    RelativeLayout bannerLayout;
    TextView bannerTitle, bannerDuration; ImageView bannerImage;
    InterstitialAd interstitialAd;
    /**
     * Ad settings as strings read back from SharedPreferences. timer and counter are parsed as
     * integers in onCreate, and the "shows" values are compared with "yes".
     */
    String interstitialId, bannerId, showsInterstitial, showsBanner, timer, counter;
    LinearLayout bannerContainer, progressBottom;
    SharedPreferences prefs;
    String logTag = "CheckAd";

    /**
     * Replaces the adapter's items and redraws the whole grid. VideoFetchTask passes the same
     * videoList it appended to, so the new rows appear.
     */
    private void updateVideoList(List<Object> lst){
        videoAdapter.setItems(lst);
        videoAdapter.notifyDataSetChanged();
    }

    /**
     * Registers a VoidResultCallback bound to this activity as the completion listener of the call
     * made with "latest_videos2". Nothing in this method waits for the result.
     */
    private void loadLatestVideos(){
        com.google.firebase.messaging.a_2.a().a("latest_videos2").addOnCompleteListener(new VoidResultCallback(this));
    }

    @Override
    public void onItemClick(View view, int position) {
        // Any failure is swallowed, such as a position outside the list or an entry that is not a
        // VideoItem, so a bad click simply does nothing.
        try{
            VideoItem videoItem = (VideoItem) videoList.get(position);
            Intent intent = new Intent(getApplicationContext(), SingleVideoActivity.class);

            intent.putExtra("video_title", videoItem.getTitle());
            intent.putExtra("video_published", videoItem.getPublishDate());
            intent.putExtra("video_view", videoItem.getViewCount());
            intent.putExtra("video_id", videoItem.getVideoId());
            // The channel type travels as a String extra, not an int, so the receiver must read it
            // with getStringExtra.
            intent.putExtra("channel_type", String.valueOf(channelType));
            startActivity(intent);
        }catch(Exception e){}
    }
    /**
     * Loads the first page. It replaces the contents of videoList, rebuilds the layout manager and
     * adapter, and fills the header banner.
     */
    class VideoListTask extends AsyncTask<String, Void, String>{
        final MainActivity outer = MainActivity.this;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Hides the grid behind the spinner until onPostExecute restores both, whether it
            // succeeds or fails.
            progressBar.setVisibility(View.VISIBLE);
            mainRecycler.setVisibility(View.GONE);
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                URL url= new URL("http://videoapi.example/app/com.mireria.bhabhi/hindikahanidesi_app.php");
                HttpURLConnection httpURLConnection= (HttpURLConnection) url.openConnection();
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoInput(true);
                httpURLConnection.setDoOutput(true);
                OutputStream outputStream = httpURLConnection.getOutputStream();
                OutputStreamWriter outputStreamWriter = new OutputStreamWriter(outputStream,"UTF-8");
                BufferedWriter bufferedWriter = new BufferedWriter(outputStreamWriter);

                // Builds the form body. With fetchOffset 0 and channelType 1 it is
                // "limit=0&channel_type=1".
                String data = URLEncoder.encode("limit","UTF-8")+"="+URLEncoder.encode(String.valueOf(fetchOffset),"UTF-8")+"&"
                        +URLEncoder.encode("channel_type","UTF-8")+"="+URLEncoder.encode(String.valueOf(channelType),"UTF-8");

                bufferedWriter.write(data);
                bufferedWriter.flush();
                // Closing the writer sends the whole body before getInputStream switches the
                // connection to reading the response.
                bufferedWriter.close();
                outputStream.close();

                InputStream inputStream= httpURLConnection.getInputStream();
                BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
                InputStreamReader inputStreamReader = new InputStreamReader(bufferedInputStream,"UTF-8");
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                StringBuilder stringBuilder = new StringBuilder();
                // Every line gets a newline appended again. The JSON parser ignores it, so the
                // body parses the same as sent.
                while((currentLine = bufferedReader.readLine())!= null){
                    stringBuilder.append(currentLine+"\n");
                }
                bufferedInputStream.close();
                videoJson = stringBuilder.toString();
                // Incremented only after the whole response was read, so a failed request does not
                // advance the offset and the next fetch asks for the same page again.
                fetchOffset += 1;
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            // Returns the shared field. onPostExecute also reads the field rather than its
            // argument, so both hold the same string.
            return videoJson;
        }

        @Override
        protected void onPostExecute(String jsonString) {
            try{
                // If the body is not a JSON array, this throws before the list is cleared, so the
                // old items stay. A missing key partway through the loop instead leaves the list
                // partly refilled and the adapter not rebuilt.
                JSONArray jsonArray = new JSONArray(videoJson);
                VideoItem videoItem;
                videoList.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // Titles get a "Latest Video - " prefix. "&amp;" becomes "&", then the regex
                    // "&#39;?" turns "&#39" with or without its semicolon into an apostrophe, so
                    // "Tom &amp; Jerry&#39;s" reads "Tom & Jerry's". In the publish date every dot
                    // becomes a space and one space is appended.
                    videoItem = new VideoItem(
                            jsonObject.getString("video_id"),
                            "Latest Video - "+jsonObject.getString("video_title").replaceAll("&amp;", "&")
                                                                           .replaceAll("&#39;?","'"),
                            jsonObject.getString("video_duration"),
                            jsonObject.getString("video_view_count"),
                            jsonObject.getString("video_like_count"),
                            jsonObject.getString("video_dislike_count"),
                            jsonObject.getString("video_publish_date").replace(".", " ")+" ",
                            jsonObject.getString("channel_type_id")
                    );
                    videoList.add(videoItem);
                }

                // A fresh three-column grid manager and adapter are created on every first-page
                // load instead of updating the existing adapter.
                gridLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
                mainRecycler.setLayoutManager(gridLayoutManager);
                videoAdapter = new VideoAdapter(getApplicationContext(), videoList);
                videoAdapter.setClickListener(MainActivity.this);
                mainRecycler.setAdapter(videoAdapter);

                // Set Banner
                int bannerIndex = jsonArray.length() > 10? 8: 0;
                // The banner uses index 8 when more than 10 videos arrived and index 0 otherwise.
                // With 12 items it shows the ninth and with 10 the first. An empty array makes
                // get(0) throw, which the catch below handles, and the banner keeps its old
                // content.
                final VideoItem videoBanner = (VideoItem) videoList.get(bannerIndex);
                // The thumbnail URL is built from the video id. The drawer header drawable shows
                // while the image loads, and fit() scales the image to the ImageView's size.
                RequestCreator imageRequest = Picasso.with(getApplicationContext())
                        .load("https://i.ytimg.com/vi/" + videoBanner.getVideoId() + "/mqdefault.jpg");
                imageRequest.placeholder(R.drawable.drawer_header);
                imageRequest.fit();
                imageRequest.into(bannerImage);
                bannerTitle.setText(videoBanner.getTitle());
                bannerDuration.setText(videoBanner.getDuration());
                // Tapping the banner opens the same video through VideoItemClickListener, which
                // gets this task and the chosen item.
                bannerLayout.setOnClickListener(new VideoItemClickListener(this, videoBanner));

                progressBar.setVisibility(View.GONE);
                mainRecycler.setVisibility(View.VISIBLE);
            }catch(Exception e){
                progressBar.setVisibility(View.GONE);
                mainRecycler.setVisibility(View.VISIBLE);
                e.printStackTrace();
            }
        }
    }

    /**
     * Appends the next page to videoList without clearing it. This is the paging counterpart of
     * VideoListTask and uses the same request and parsing.
     */
    class VideoFetchTask extends AsyncTask<String, Void, String>{
        final MainActivity outer = MainActivity.this;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String... params) {
            // doInBackground runs off the main thread, so the bottom loader is shown through
            // runOnUiThread. It is posted even when no request follows.
            try {MainActivity.this.runOnUiThread(new ShowLoaderRunnable(this));}
            catch (Exception e){ }
            // The check and the reset happen on the background thread before the request starts.
            if (fetchPending) {
                fetchPending = false;
                try {
                    URL url = new URL("http://videoapi.example/app/com.mireria.bhabhi/hindikahanidesi_app.php");
                    HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                    httpURLConnection.setRequestMethod("POST");
                    httpURLConnection.setDoInput(true);
                    httpURLConnection.setDoOutput(true);
                    OutputStream outputStream = httpURLConnection.getOutputStream();
                    OutputStreamWriter outputStreamWriter = new OutputStreamWriter(outputStream, "UTF-8");
                    BufferedWriter bufferedWriter = new BufferedWriter(outputStreamWriter);

                    String data = URLEncoder.encode("limit", "UTF-8") + "=" + URLEncoder.encode(String.valueOf(fetchOffset), "UTF-8") + "&"
                            +URLEncoder.encode("channel_type","UTF-8") + "=" + URLEncoder.encode(String.valueOf(channelType), "UTF-8");

                    bufferedWriter.write(data);
                    bufferedWriter.flush();
                    bufferedWriter.close();
                    outputStream.close();

                    InputStream inputStream = httpURLConnection.getInputStream();
                    BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
                    InputStreamReader inputStreamReader = new InputStreamReader(bufferedInputStream, "UTF-8");
                    BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                    StringBuilder stringBuilder = new StringBuilder();
                    while ((currentLine = bufferedReader.readLine()) != null) {
                        stringBuilder.append(currentLine + "\n");
                    }
                    bufferedInputStream.close();
                    videoJson = stringBuilder.toString();
                    fetchOffset += 1;
                    return videoJson;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // When no request was made or it failed, "" is returned. JSONArray("") then throws in
            // onPostExecute, and that path hides the bottom loader.
            return "";
        }

        @Override
        protected void onPostExecute(String jsonString) {
            try{
                // Parses the argument, unlike VideoListTask, which reads the shared field.
                JSONArray jsonArray = new JSONArray(jsonString);
                VideoItem videoItem;
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    videoItem = new VideoItem(
                            jsonObject.getString("video_id"),
                            "Latest Video - "+jsonObject.getString("video_title").replaceAll("&amp;", "&")
                                    .replaceAll("&#39;?","'"),
                            jsonObject.getString("video_duration"),
                            jsonObject.getString("video_view_count"),
                            jsonObject.getString("video_like_count"),
                            jsonObject.getString("video_dislike_count"),
                            jsonObject.getString("video_publish_date").replace(".", " ")+" ",
                            jsonObject.getString("channel_type_id")
                    );
                    videoList.add(videoItem);
                }
                // onPostExecute runs on the main thread, so this Handler binds to the main looper
                // and the loader is hidden there 600 ms after the grid is refreshed.
                updateVideoList(videoList);
                Handler handler = new Handler();
                // dismiss loading sign from bottom
                handler.postDelayed(new HideLoaderRunnable(this), 600L);
            }catch(Exception e){
                // When parsing fails or no request was made, the loader is hidden at once instead
                // of after the delay.
                progressBottom.setVisibility(View.GONE);
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Every drawer item is handled the same way: the drawer closes and true marks the
        // selection as handled.
        item.getItemId();
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Adds a 50dp-high banner for bannerId to the container and starts loading it. Any exception
     * is swallowed so an ad problem cannot disturb the screen. AdConfigTask calls this only when
     * shows_banner is "yes".
     */
    public void showBannerAd(){
        try{
            AdView adView = new AdView(getApplicationContext(), bannerId, AdSize.BANNER_HEIGHT_50);
            bannerContainer.addView(adView);
            adView.loadAd();
        }
        catch (Exception e){

        }
    }

    /**
     * Downloads the ad configuration and stores each placement in SharedPreferences only when its
     * version differs from the cached one. It then reads the values back and starts the enabled
     * ads.
     */
    public class AdConfigTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            try {
                final String ruleUrl = "http://videoapi.example/app/com.mireria.bhabhi/more_details.php";
                URL url= new URL(ruleUrl);
                HttpURLConnection httpURLConnection= (HttpURLConnection) url.openConnection();
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoInput(true);
                httpURLConnection.setDoOutput(true);
                // The request is a POST with no body written; the code goes straight to reading
                // the response.
                InputStream inputStream= httpURLConnection.getInputStream();
                BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
                InputStreamReader inputStreamReader = new InputStreamReader(bufferedInputStream,"UTF-8");
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                StringBuilder stringBuilder = new StringBuilder();
                while((configLine = bufferedReader.readLine())!= null){
                    stringBuilder.append(configLine + "\n");
                }
                bufferedInputStream.close();
                configJson = stringBuilder.toString();
            }catch (Exception e){
                e.printStackTrace();
            }
            return configJson;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                //--------------------------Final Json----------------------
                JSONObject finalObject=new JSONObject(configJson);
                //-----------------------Final Json Array-------------------
                JSONArray jsonArray=finalObject.optJSONArray("fb_id");
                // If the response has no "fb_id" array, optJSONArray returns null and length()
                // throws. The catch then skips the read-back below too, so no ad is started on
                // that launch.
                for (int i=0; i<jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    // Banner settings are written only when no version is stored yet or the
                    // server's version differs. A stored "3" against a served "3" writes nothing,
                    // while a served "4" overwrites id, shows flag and version.
                    if (jsonObject.getString("type").equals("Banner")){
                        String version = prefs.getString("version_banner", null);
                        SharedPreferences.Editor editor;
                        if(version == null) {
                            editor = prefs.edit();
                            editor.putString("version_banner", jsonObject.getString("version"));
                            editor.putString("banner_id", jsonObject.getString("placement_id"));
                            editor.putString("shows_banner", jsonObject.getString("shows"));

                            editor.commit();
                        }
                        else {
                            if (!version.equals(jsonObject.getString("version"))) {
                                editor = prefs.edit();

                                editor.putString("version_banner", jsonObject.getString("version"));
                                editor.putString("banner_id", jsonObject.getString("placement_id"));
                                editor.putString("shows_banner", jsonObject.getString("shows"));

                                editor.commit();
                            }
                        }
                    }
                    // Interstitial entries follow the same version rule, and they also store the
                    // show counter and the delay timer.
                    if (jsonObject.getString("type").equals("Interstitial")) {
                        String version = prefs.getString("version_interstitial", null);
                        SharedPreferences.Editor editor;
                        if(version == null) {
                            editor = prefs.edit();
                            editor.putString("version_interstitial", jsonObject.getString("version"));
                            editor.putString("interstitial_id", jsonObject.getString("placement_id"));
                            editor.putString("shows_interstitial", jsonObject.getString("shows"));
                            editor.putString("counter", jsonObject.getString("counter"));
                            editor.putString("timer", jsonObject.getString("timer"));
                        }
                        else{
                            if(!version.equals(jsonObject.getString("version"))) {
                                editor = prefs.edit();
                                editor.putString("version_interstitial", jsonObject.getString("version"));
                                editor.putString("interstitial_id", jsonObject.getString("placement_id"));
                                editor.putString("shows_interstitial", jsonObject.getString("shows"));
                                editor.putString("counter", jsonObject.getString("counter"));
                                editor.putString("timer", jsonObject.getString("timer"));
                            }
                            else {
                                // With an unchanged version the editor is never assigned, so the
                                // continue skips the shared commit below. Java's
                                // definite-assignment rule also needs this path to leave before
                                // editor is used.
                                continue;
                            }
                        }
                        editor.commit();
                    }
                }

                // Check if it should show banner or interstitial ads
                bannerId = prefs.getString("banner_id", null);
                // The values are read back from prefs rather than from the response, so settings
                // cached on earlier launches still apply when nothing changed this time.
                showsBanner = prefs.getString("shows_banner", null);

                interstitialId = prefs.getString("interstitial_id", null);
                showsInterstitial = prefs.getString("shows_interstitial", null);
                timer = prefs.getString("timer", null);
                counter = prefs.getString("counter", null);
                
                if(showsBanner != null && showsBanner.equals("yes")){
                    // Showing Banner
                    showBannerAd();
                }

                // Checks for null before equals. As with the banner, only the exact string "yes"
                // starts the ad.
                boolean interstitialReady = showsInterstitial == null? false: true;
                if(interstitialReady && showsInterstitial.equals("yes")){
                    // Showing Interstitial
                    showInterstitialAd();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Creates a new interstitial for interstitialId on each call and shows it as soon as it has
     * loaded. The ad therefore appears whenever loading finishes, not at a chosen moment. The
     * listener callbacks only log under logTag.
     */
    public void showInterstitialAd(){
        final InterstitialAd ad = new InterstitialAd(getApplicationContext(), interstitialId);
        InterstitialAdListener adListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad displayedAd) {
                Log.d(logTag, "onInterstitialDisplayed: ");
            }

            @Override
            public void onInterstitialDismissed(Ad dismissedAd) {
                Log.d(logTag, "onInterstitialDismissed: ");
            }

            @Override
            public void onError(Ad failedAd, AdError adError) {
                Log.d(logTag, "onError: "+adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad loadedAd) {
                Log.d(logTag, "onAdLoaded: ");
                // Uses the final local captured by the anonymous listener, so the loaded instance
                // itself is shown.
                ad.show();
            }

            @Override
            public void onAdClicked(Ad clickedAd) {
                Log.d(logTag, "onAdClicked: ");
            }

            @Override
            public void onLoggingImpression(Ad impressionAd) {
                Log.d(logTag, "onLoggingImpression: ");
            }
        };

        // The listener is attached before loadAd so that onAdLoaded, and with it show(), cannot be
        // missed.
        ad.setAdListener(adListener);

        ad.loadAd();
    }

    /**
     * Attaches a ConfigListener bound to this activity to the "d_key" reference of RemoteStore.
     */
    public void fetchRemoteConfig(){
        RemoteStore.getInstance().getReference("d_key").addListener(new ConfigListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        NetworkChecker networkChecker = new NetworkChecker(this);

        //banner ad
        bannerContainer = (LinearLayout) findViewById(R.id.banner_container);

        // prefs must be assigned before AdConfigTask starts, because its onPostExecute reads and
        // writes through it.
        prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

        // Get Ad value from server
        progressBottom = (LinearLayout) findViewById(R.id.progress_bottom);
        AdConfigTask adConfigTask = new AdConfigTask();
        // The thread-pool executor lets the ad request run alongside VideoListTask instead of
        // queuing behind it on the serial executor.
        adConfigTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        // get shared prefs for timer and counter
        timer = prefs.getString("timer", null);
        // These are the values cached by earlier launches, because AdConfigTask has not finished
        // yet. The timer falls back to 2000 ms, but counter has no default. A null counter makes
        // the parseInt further down throw, and that case is caught.
        counter = prefs.getString("counter", null);
        if(timer == null) timer = "2000";

        fetchRemoteConfig();

        LinearLayout prnt = (LinearLayout) findViewById(R.id.prnt);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Desi Bhabhi");
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this,
                drawer,
                toolbar,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);

        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navView = (NavigationView) findViewById(R.id.nav_view);
        navView.setNavigationItemSelectedListener(this);

        // The array read into entertainment feeds storyAdapter with tag "story", and the array
        // read into stories feeds entertainmentAdapter with tag "entertainment".
        String[] stories = getResources().getStringArray(R.array.navigation_item_ke);
        String[] entertainment = getResources().getStringArray(R.array.navigation_item_ks);

        kidsEntertainmentRecycler = (RecyclerView) findViewById(R.id.kids_entertainment);
        kidsStoryRecycler = (RecyclerView) findViewById(R.id.kids_story);

        storyAdapter = new CategoryAdapter(getApplicationContext(), entertainment, "story");

        LinearLayoutManager entertainmentLayoutManager = new LinearLayoutManager(
                getApplicationContext(), LinearLayoutManager.VERTICAL, false);

        LinearLayoutManager storyLayoutManager = new LinearLayoutManager(
                getApplicationContext(), LinearLayoutManager.VERTICAL, false);

        kidsStoryRecycler.setLayoutManager(storyLayoutManager);
        kidsEntertainmentRecycler.setLayoutManager(entertainmentLayoutManager);
        kidsStoryRecycler.setAdapter(storyAdapter);

        entertainmentAdapter = new CategoryAdapter(getApplicationContext(), stories, "entertainment");
        kidsEntertainmentRecycler.setAdapter(entertainmentAdapter);

        // enable optimizations
        kidsEntertainmentRecycler.setHasFixedSize(true);
        // Both category lists keep a fixed size, so adapter changes do not trigger a re-measure of
        // the RecyclerView.
        kidsStoryRecycler.setHasFixedSize(true);

        // Loading, banner setup and launch-extra handling run only when a connection exists.
        // mainRecycler and progressBar are assigned only in this branch, and the tasks and scroll
        // listener rely on them.
        if (networkChecker.isConnected()){
            videoList.clear();
            videoRepository = new VideoRepository();
            mainRecycler = (RecyclerView) findViewById(R.id.main_recycler);
            progressBar = (ProgressBar) findViewById(R.id.progressbar);

            // Obtain the FirebaseAnalytics instance.
            firebaseAnalytics = FirebaseAnalytics.getInstance(this);

            loadLatestVideos();
            bannerLayout = (RelativeLayout) findViewById(R.id.banner);
            bannerImage = (ImageView) findViewById(R.id.b_image);
            bannerTitle = (TextView) findViewById(R.id.b_title);
            bannerDuration = (TextView) findViewById(R.id.b_duration);

            try {
                // Open the store page or a video when the launch extras ask for it
                if (getIntent().getExtras() != null) {
                    // Walks every launch extra. Only the key "AnotherActivity" matters: "True"
                    // opens the URL in "PlaystoreUrl", "False" opens PlayVideo with the video
                    // extras copied over, and any other key is skipped. If that value is not a
                    // String, getString returns null and equals throws, which the catch handles.
                    for (String key : getIntent().getExtras().keySet()) {
                        Intent intent = null;
                        String value = getIntent().getExtras().getString(key);

                        if (key.equals("AnotherActivity") && value.equals("True")) {
                            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getIntent().getStringExtra("PlaystoreUrl")));
                        } else if (key.equals("AnotherActivity") && value.equals("False")) {
                            intent = new Intent(getApplicationContext(), PlayVideo.class);
                            intent.putExtra("videoId", getIntent().getStringExtra("videoId"));
                            intent.putExtra("channel_url", "https://www.googleapis.com/youtube/v3/search?key=YOUR_API_KEY&part=snippet&q=kids%20cartoon&order=date&maxResults=50");
                            intent.putExtra("duration", getIntent().getStringExtra("videoId_duration"));
                            intent.putExtra("text_title", getIntent().getStringExtra("videoId_title"));
                        }else{
                            continue;
                        }
                        startActivity(intent);
                    }
                }

            }
            catch (Exception e){
                e.printStackTrace();
            }

            // Must run before VideoListTask starts so the first request already uses the channel
            // passed by the caller.
            if(getIntent().getStringExtra("channel_type")!=null){
                channelType = Integer.parseInt(getIntent().getStringExtra("channel_type"));
            }

            // Call VideoListTask to fetch new videos
            VideoListTask vlt = new VideoListTask();
            // The first page loads on the thread pool. The scroll listener added next handles
            // later pages.
            vlt.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            // Infinite Scroll Listener
            mainRecycler.addOnScrollListener(new InfiniteScrollListener(this));

            // A "back_check" extra marks a return to this screen and counts toward the
            // interstitial frequency. Without it the drawer is opened for the user.
            if(getIntent().getStringExtra("back_check")!=null){

                try {
                    int ti = 2000;
                    if(timer == null){}
                    else{
                        ti = Integer.parseInt(timer);
                    }

                    // With counter "3" the stored count moves 0→1→2→3 over successive returns, and
                    // the fourth return (count 3) schedules the ad. This block never resets the
                    // count.
                    int co = Integer.parseInt(counter);
                    int pc = AdCounter.getInstance().getCount();

                    if(pc >= co){
                        // The interstitial comes from the AdCounter singleton, and AdShowTask
                        // displays it after ti milliseconds, 2000 by default.
                        interstitialAd = AdCounter.getInstance().getInterstitialAd();
                        final Handler handler = new Handler();
                        handler.postDelayed(new AdShowTask(MainActivity.this), ti);
                    }
                    else{
                        AdCounter.getInstance().setCount(pc+1);
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }

                // Only "yes" closes the drawer; any other value leaves it as it is.
                if(getIntent().getStringExtra("back_check").equals("yes")){
                    drawer.closeDrawer(GravityCompat.START);
                }
            }
            else{
                drawer.openDrawer(GravityCompat.START);
            }
        }
        else{
            // When offline, an indefinite snackbar offers RETRY through RestartClickListener, with
            // red action text and white message text.
            Snackbar snackbar = Snackbar.make(prnt, "No internet connection!", Snackbar.LENGTH_INDEFINITE);
                    snackbar.setAction("RETRY", new RestartClickListener(MainActivity.this));
                    snackbar.setActionTextColor(Color.RED);
            TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
                     textView.setTextColor(Color.WHITE);
            snackbar.show();
        }
    }

    /**
     * Custom exit dialog with exit, cancel and rate buttons. Each listener receives this
     * ExitDialog, and cancel also receives the Dialog so it can dismiss it. The title argument is
     * not used in the layout.
     */
    public class ExitDialog {
        final MainActivity outer = MainActivity.this;
        public void show(Activity activityContext, String title){
            final Dialog dialog = new Dialog(activityContext);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.custom_dialog);

            Button exitButton = (Button) dialog.findViewById(R.id.btn_exit);
            Button cancelButton = (Button) dialog.findViewById(R.id.btn_cancel);
            Button rateButton = (Button) dialog.findViewById(R.id.btn_rate);

            exitButton.setOnClickListener(new ExitClickListener(this));
            cancelButton.setOnClickListener(new DismissClickListener(this, dialog));
            rateButton.setOnClickListener(new RateClickListener(this));

            dialog.show();
        }
    }

    /**
     * Opens the app's store page through the market scheme. If no app handles that scheme,
     * ActivityNotFoundException triggers the fallback to the web page.
     */
    class RateClickListener implements View.OnClickListener{
        ExitDialog exitDialog;
        public RateClickListener(ExitDialog exitDialog){
            this.exitDialog = exitDialog;
        }
        @Override
        public void onClick(View view) {
            try {
                Uri uri = Uri.parse("market://details?id=" + "com.mireria.bhabhi");
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + "com.mireria.bhabhi")));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; only when the drawer is closed does it show the exit
        // dialog instead of leaving at once.
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        if(drawerLayout.isDrawerOpen(GravityCompat.START)){
            drawerLayout.closeDrawer(GravityCompat.START);
        }
        else{
            ExitDialog exitDialog = new ExitDialog();
            exitDialog.show(MainActivity.this, "Exit Now");
        }
    }
}
