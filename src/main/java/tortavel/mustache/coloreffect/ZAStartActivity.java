/*
 * Runs the start screen: on creation it may ask for storage and camera permissions, shows a retry
 * dialog when offline, saves the screen size in pixels to default preferences, and then calls the
 * class's own setContentView() to wire the buttons and start both ad fetches. Two AsyncTasks POST
 * this app's package name to the ad server off the main thread, filling the start and exit lists,
 * and each calls showAd back on the main thread. showAd builds a three-column grid of the start
 * ads at most once, guarded by the success field and by ad_recycle_view still being null. A
 * receiver finishes the activity when an ACTION_CLOSE broadcast arrives, and Back opens
 * ZAExitActivity instead of leaving.
 */
package tortavel.mustache.coloreffect;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZAStartActivity extends Activity {

    /**
     * Each request appends an endpoint to this base, e.g. HOST_URL + "getad.php".
     */
    public static final String HOST_URL = "http://adserver.example/lifestyle_adservice/";
    /**
     * Passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    static final int PERMISSION_REQUEST_CODE = 1;
    TextView txt_privacyPolicy;
    LinearLayout btnTapToStart;
    LinearLayout btnRate;
    LinearLayout btnMore;
    Activity activity;
    Context mContext;
    RecyclerView ad_recycle_view;
    SharedPreferences pref;
    /**
     * Registered in setContentView() and unregistered in onDestroy; the two calls must stay
     * paired.
     */
    CloseReceiver closeReceiver;
    /**
     * Filled on a background thread by getAdDataStart and read on the main thread by showAd and
     * the grid's click handler.
     */
    ArrayList<AdData> arrAdDataStart = new ArrayList<AdData>();
    ArrayList<AdData> arrAdDataExit = new ArrayList<AdData>();
    /**
     * Set only by getAdDataStart from the response's "success" value; showAd builds the grid only
     * when it is 1.
     */
    int success = 0;
    /**
     * Holds the raw response body from updateDownloadCounter.
     */
    String result = "";
    /**
     * A broadcast must carry this action for CloseReceiver to finish the activity.
     */
    public static final String ACTION_CLOSE = "ACTION_CLOSE";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.taptostartactivity);
        mContext = this;
        activity = this;
        // Runtime permissions are requested only above LOLLIPOP, so from API 22 upward.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            // If any one of the three permissions is missing, all three are requested again.
            if (!checkPermission()) {
                requestPermission();
            }
        }
        // The dialog does not stop onCreate, so the buttons, receiver and fetch tasks are set up
        // even when offline.
        if (!isOnline()) {
            final Dialog dial = new Dialog(ZAStartActivity.this);
            dial.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dial.setContentView(R.layout.no_internet_dialog);
            dial.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dial.setCanceledOnTouchOutside(true);
            Button tryagain = (Button) dial.findViewById(R.id.btn_try_again);
            tryagain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dial.dismiss();
                    // Starting this activity again is how the connectivity check is retried.
                    Intent refresh = new Intent(ZAStartActivity.this, ZAStartActivity.class);
                    refresh.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(refresh);

                }
            });
            dial.show();

        }

        // The metrics are in pixels and are stored under "screenWidth" and "screenHeight" for
        // other screens to read.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm); //fill in the Metrics object

        int screenHeight = dm.heightPixels;

        int screenWidth = dm.widthPixels;
        pref = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("screenWidth", screenWidth);
        editor.putInt("screenHeight", screenHeight);
        // commit() writes synchronously and returns a success flag, which is ignored here.
        editor.commit();

        // Calls this class's no-argument overload, not Activity.setContentView(int); it relies on
        // the layout set above, because it looks up views in it.
        setContentView();
    }

    /**
     * Binds the three buttons, registers CloseReceiver and starts both fetches; it should run once
     * per instance, since onDestroy unregisters only the receiver held in closeReceiver.
     */
    public void setContentView() {
        btnTapToStart = (LinearLayout) findViewById(R.id.lin_start);
        btnRate = (LinearLayout) findViewById(R.id.lin_rate);
        btnMore = (LinearLayout) findViewById(R.id.lin_more);

        btnTapToStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ZAStartActivity.this, ZAMainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        btnRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Rate opens the web store page for this app's own package, but only when online;
                // otherwise it shows a toast.
                if (isOnline()) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                            "http://play.google.com/store/apps/details?id="
                                    + mContext.getPackageName()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    Toast.makeText(getApplicationContext(), "No Internet Connection..", Toast.LENGTH_SHORT).show();
                }
            }
        });

        btnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike Rate, More makes no connectivity check before opening
                // ZuppiterApps_Const.SHARE_APP.
                mContext.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(ZuppiterApps_Const.SHARE_APP)));
            }
        });


        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_CLOSE);
        closeReceiver = new CloseReceiver();
        registerReceiver(closeReceiver, filter);
        // execute() queues both tasks on AsyncTask's default serial executor, so the start fetch
        // finishes before the exit fetch begins; showAd runs after each, and its null check on
        // ad_recycle_view keeps the second call from adding the grid again.
        new AdDataStartFetch().execute();
        new AdDataExitFetch().execute();


    }

    /**
     * An absent active network gives null and so false; a network that is still connecting counts
     * as online.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * Builds the ad grid only when the start fetch reported success 1, at least one start ad
     * exists, and the grid has not been built yet; any other call goes to callWhenAdNotVisible,
     * which does nothing.
     */
    private void showAd() {
        if (success == 1 && arrAdDataStart.size() > 0 && ad_recycle_view == null) {
            RelativeLayout adlayout = (RelativeLayout) findViewById(R.id.adView);
            LayoutInflater inflaterView = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View viewAdLayout = inflaterView
                    .inflate(R.layout.adview_layout, null);
            // With a null parent, the root layout params of adview_layout are dropped and adlayout
            // supplies default ones.
            adlayout.addView(viewAdLayout);

            txt_privacyPolicy = (TextView) viewAdLayout.findViewById(R.id.txt_start_privacy);

            String adsbystring = ZuppiterApps_Const.ADS_BY;
            // ADS_BY is treated as HTML and its tags become styled spans in the TextView.
            Spanned adsby = Html.fromHtml(adsbystring);
            txt_privacyPolicy.setText(adsby);
            txt_privacyPolicy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, Privacy_Policy_activity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            });
            ad_recycle_view = (RecyclerView) viewAdLayout.findViewById(R.id.ad_recycle_view);

            ad_recycle_view.setHasFixedSize(true);
            ad_recycle_view.setLayoutFrozen(true);
            // Three columns: with the six ads that getAdDataStart reads, the grid shows 2 rows of
            // 3.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
            gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            ad_recycle_view.setLayoutManager(gridLayoutManager);

            AdViewAdapter ad_adapter = new AdViewAdapter(mContext, arrAdDataStart);
            ad_recycle_view.setAdapter(ad_adapter);
            ItemClickSupport.addTo(ad_recycle_view)
                    .setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                        @Override
                        public void onItemClicked(RecyclerView recyclerView, int position, View view) {
                            // The position indexes arrAdDataStart, the same list the adapter
                            // shows, so the tapped tile and its store page match.
                            gotoAppStore(mContext, arrAdDataStart.get(position).getApp_name(), arrAdDataStart.get(position).getPackage_name());

                        }
                    });
        } else {
            callWhenAdNotVisible();
        }
    }


    private void callWhenAdNotVisible() {
    }

    /**
     * Runs on a background thread; it POSTs the form field packagename and expects JSON with an
     * int "success" and a "data" array. On success it reads exactly indices 0 to 5, so a "data"
     * array of 4 entries adds those 4 and then throws JSONException at index 4. That exception,
     * like the other two, is caught silently and leaves the entries already added.
     */
    private void getAdDataStart() {

        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(HOST_URL + "getad.php");

        try {
            List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(3);
            nameValuePair.add(new BasicNameValuePair("packagename", mContext.getPackageName()));

            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair));

            final HttpResponse response = httpClient.execute(httpPost);
            String responseText = EntityUtils.toString(response.getEntity());
            JSONObject jsonObj;
            jsonObj = new JSONObject(responseText);

            // success is stored before the data is parsed, so a failure in the loop still leaves
            // it at 1 with a partial list.
            success = jsonObj.getInt("success");

            if (success == 1) {
                JSONArray dataArray = jsonObj.getJSONArray("data");
                for (int i = 0; i < 6; i++) {
                    JSONObject jsonAdData = dataArray.getJSONObject(i);

                    String app_name = jsonAdData.getString("app_name");
                    String package_name = jsonAdData.getString("package_name");
                    String app_icon = jsonAdData.getString("app_icon");

                    AdData adData = new AdData();
                    adData.setApp_name(app_name);
                    adData.setPackage_name(package_name);
                    adData.setApp_icon(app_icon);

                    arrAdDataStart.add(adData);
                    // Stores a reference to this activity's list in AdData's static field, so both
                    // names refer to one list.
                    AdData.setArrAdDataStart(arrAdDataStart);
                }
            }
        } catch (ClientProtocolException e) {
        } catch (IOException e) {
        } catch (JSONException e) {
        } finally {
            // Runs in finally, so connections are released after success, failure or a thrown
            // exception.
            httpClient.getConnectionManager().shutdown();
        }
    }

    /**
     * Fetches exit ads off the main thread; the showAd call afterwards still reads only the start
     * data.
     */
    private class AdDataExitFetch extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            getAdDataExit();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            showAd();

        }
    }

    /**
     * Its completion is the first point where showAd can see success and a filled arrAdDataStart.
     */
    private class AdDataStartFetch extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            getAdDataStart();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            showAd();

        }
    }

    /**
     * Uses the same request and parsing as getAdDataStart against getadexit.php, including the
     * fixed six-entry loop, and fills arrAdDataExit.
     */
    private void getAdDataExit() {
        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(HOST_URL + "getadexit.php");

        try {
            List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(3);
            nameValuePair.add(new BasicNameValuePair("packagename", mContext.getPackageName()));

            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair));

            final HttpResponse response = httpClient.execute(httpPost);
            String responseText = EntityUtils.toString(response.getEntity());
            JSONObject jsonObj;
            jsonObj = new JSONObject(responseText);

            // This local shadows the field, so the exit response never changes what showAd checks.
            int success = jsonObj.getInt("success");

            if (success == 1) {
                JSONArray dataArray = jsonObj.getJSONArray("data");
                for (int i = 0; i < 6; i++) {
                    JSONObject jsonAdData = dataArray.getJSONObject(i);

                    String app_name = jsonAdData.getString("app_name");
                    String package_name = jsonAdData.getString("package_name");
                    String app_icon = jsonAdData.getString("app_icon");

                    AdData adData = new AdData();
                    adData.setApp_name(app_name);
                    adData.setPackage_name(package_name);
                    adData.setApp_icon(app_icon);

                    arrAdDataExit.add(adData);
                    AdData.setArrAdDataExit(arrAdDataExit);
                }
            }
        } catch (ClientProtocolException e) {
        } catch (IOException e) {
        } catch (JSONException e) {
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
    }

    /**
     * POSTs the package name and keeps the raw body in result; it does network I/O, so it must not
     * run on the main thread.
     */
    private void updateDownloadCounter() {

        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(HOST_URL + "updatedownloadcount.php");

        try {
            List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
            nameValuePair.add(new BasicNameValuePair("packagename", mContext.getPackageName()));

            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair));

            final HttpResponse response = httpClient.execute(httpPost);
            result = EntityUtils.toString(response.getEntity());

        } catch (ClientProtocolException e) {
        } catch (IOException e) {
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
    }

    static void gotoAppStore(Context mContext, String adname, String packagename) {

        try {
            mContext.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + Uri.encode(packagename))));
        } catch (ActivityNotFoundException anf) {
            mContext.startActivity(new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id="
                            + Uri.encode(packagename))));
        }
    }

    /**
     * Not calling super means Back never finishes this activity directly; it stays open under
     * ZAExitActivity until an ACTION_CLOSE broadcast reaches CloseReceiver.
     */
    @Override
    public void onBackPressed() {

        startActivity(new Intent(mContext, ZAExitActivity.class));
    }

    /**
     * One ad entry (name, package, icon string) plus two static lists shared across the process;
     * the static setters store the list they are given, not a copy.
     */
    public static class AdData {
        public static ArrayList<AdData> arrAdDataStart = new ArrayList<AdData>();
        public static ArrayList<AdData> arrAdDataExit = new ArrayList<AdData>();
        String app_name = "";
        String package_name = "";
        /**
         * Passed to Picasso as the location to load the icon from.
         */
        String app_icon = "";

        public static ArrayList<AdData> getArrAdDataStart() {
            return arrAdDataStart;
        }

        public static void setArrAdDataStart(ArrayList<AdData> arrAdData) {
            AdData.arrAdDataStart = arrAdData;
        }

        public String getApp_name() {
            return app_name;
        }

        public void setApp_name(String app_name) {
            this.app_name = app_name;
        }

        public String getPackage_name() {
            return package_name;
        }

        public void setPackage_name(String package_name) {
            this.package_name = package_name;
        }

        public String getApp_icon() {
            return app_icon;
        }

        public void setApp_icon(String app_icon) {
            this.app_icon = app_icon;
        }

        public static ArrayList<AdData> getArrAdDataExit() {
            return arrAdDataExit;
        }

        public static void setArrAdDataExit(ArrayList<AdData> arrAdDataExit) {
            AdData.arrAdDataExit = arrAdDataExit;
        }
    }

    /**
     * Binds AdData entries to grid tiles; the no-argument constructor leaves an empty list, so
     * getItemCount returns 0.
     */
    public static class AdViewAdapter extends RecyclerView.Adapter<ZAAdHolderView> {


        ArrayList<AdData> data = new ArrayList<>();
        Context context;

        public AdViewAdapter() {
        }

        public AdViewAdapter(Context context, ArrayList<AdData> data) {
            // Keeps the caller's list itself, so the grid reflects that list's contents.
            this.data = data;
            this.context = context;
        }

        @Override
        public ZAAdHolderView onCreateViewHolder(ViewGroup parent, int viewType) {


            // attachToRoot is false so the tile gets the grid's layout params while RecyclerView
            // attaches it itself.
            View theView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adview_listitem, parent, false);
            return new ZAAdHolderView(theView);

        }

        @Override
        public void onBindViewHolder(ZAAdHolderView holder, int position) {

            final AdData adData = data.get(position);
            // Picasso loads the icon asynchronously into the holder's image view.
            Picasso.get().load(adData.getApp_icon()).into(holder.appicon);
            holder.appname.setText(adData.getApp_name());
            // setTextSize(float) uses sp units, so this is 12sp.
            holder.appname.setTextSize(12);

        }

        @Override
        public int getItemCount() {
            return data.size();
        }
    }

    /**
     * As an inner class, its finish() closes the enclosing activity while the receiver is
     * registered.
     */
    class CloseReceiver extends BroadcastReceiver {


        @Override
        public void onReceive(Context context, Intent intent) {
            // The intent filter already admits only ACTION_CLOSE; this check repeats it.
            if (intent.getAction().equals(ACTION_CLOSE)) {
                finish();
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(closeReceiver);
    }


    /**
     * Returns true only when write storage, read storage and camera are all granted.
     */
    private boolean checkPermission() {

        int writeResult = ContextCompat.checkSelfPermission(mContext, WRITE_EXTERNAL_STORAGE);

        int readResult = ContextCompat.checkSelfPermission(mContext, READ_EXTERNAL_STORAGE);
        int cameraResult = ContextCompat.checkSelfPermission(mContext, CAMERA);

        return writeResult == PackageManager.PERMISSION_GRANTED && readResult == PackageManager.PERMISSION_GRANTED && cameraResult == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission() {

        // The result arrives later in onRequestPermissionsResult with grantResults in this same
        // order: write, read, camera.
        ActivityCompat.requestPermissions(activity, new String[]{WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE, CAMERA},
                PERMISSION_REQUEST_CODE);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        switch (requestCode) {

            case PERMISSION_REQUEST_CODE:

                // Indices 0, 1 and 2 follow the order of the array passed in requestPermission.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {

                    boolean CameraPermission = grantResults[2] == PackageManager.PERMISSION_GRANTED;
                }

                break;

        }
    }


}
