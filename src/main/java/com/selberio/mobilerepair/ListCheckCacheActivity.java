/*
 * Reads saved per-app records from the SQLite helper into five parallel string lists, then shows
 * one row per record with the installed app's icon, label and version looked up live through
 * PackageManager. The lists are filled once in onCreate before the adapter is attached, so the
 * adapter and the row click handler index them by the same position. Tapping a row passes that
 * record's five values as string extras to AppCheckCacheActivity. The back arrow and the system
 * back key both open ListApplicationActivity, finish this screen, show the interstitial and play
 * the slide-right transition.
 */
package com.selberio.mobilerepair;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.selberio.mobilerepair.db.SQLite;
import com.selberio.mobilerepair.db.SQLiteData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ListCheckCacheActivity extends Activity implements AdapterView.OnItemClickListener {

    //Ads Admob
    private AdView adView;
    private AdRequest adRequest;
    private InterstitialAd intAd;
    static int checkShowAdsFull = 1;

    String date;
    TextView textTitle;
    ImageView ib_back;

    /**
     * The five lists are parallel: index i in each holds one field of the same database record,
     * and all are appended together in onCreate, so adding to one without the others would
     * misalign both the rows and the extras sent on tap.
     */
    ArrayList<String> nameApp = new ArrayList<String>();
    ArrayList<String> codeSize = new ArrayList<String>();
    ArrayList<String> dataSize = new ArrayList<String>();
    ArrayList<String> cacheSize = new ArrayList<String>();
    ArrayList<String> checkUpdate = new ArrayList<String>();

    // Database Class
    SQLite dbUpdate;
    /**
     * Number of records read in onCreate; it is only logged.
     */
    int countDb = 0;

    ListView lv;
    PackageManager manager;

    /**
     * Shared by every getView call and overwritten on each one, so it only ever holds the package
     * info for the row bound most recently.
     */
    PackageInfo info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_cache);

        //Database Activity
        dbUpdate = new SQLite(this);
        if (dbUpdate != null) {
            // Each field is joined to "" below, so a null value is stored as the four-letter
            // string "null" rather than as a null entry; a null update status therefore reaches
            // the fallback branch in getView and is shown as that text.
            List<SQLiteData> getAllItems = dbUpdate.getAllitems();

            countDb = getAllItems.size();
            Log.e("sizeDB", "" + countDb);

            for (SQLiteData update: getAllItems) {
                nameApp.add(""+update.getNameApp());
                codeSize.add(""+update.getCodeSize());
                dataSize.add(""+update.getDataSize());
                cacheSize.add("" + update.getCacheSize());
                checkUpdate.add("" + update.getCheckUpdate());
            }
            Log.e("sizeDB", "" + nameApp.size());
        }

        MobileAds.initialize(this, getResources().getString(R.string.id_ads_mobile));
        date = new SimpleDateFormat("yyyy").format(new Date());

        // Load Ads
        // Banners
        adRequest = new AdRequest.Builder().tagForChildDirectedTreatment(true).build();
        adView = findViewById(R.id.adsView);
        adView.loadAd(adRequest);
        // The banner is made visible only after an ad has actually loaded.
        adView.setAdListener(new AdListener() {
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
            }
        });

        // Full Ads
        // Interstitial Ads
        intAd = new InterstitialAd(this);
        intAd.setAdUnitId(getResources().getString(R.string.id_ads_interstitial));
        intAd.loadAd(adRequest);

        textTitle = findViewById(R.id.textTitle);
        textTitle.setText("Application List");

        lv = findViewById(R.id.placelist);
        ib_back = findViewById(R.id.ib_back);

        ib_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Starts ListApplicationActivity explicitly instead of relying on the back stack,
                // then finishes this screen; the transition override comes after finish so it
                // applies to this exit.
                Intent intent = new Intent(ListCheckCacheActivity.this, ListApplicationActivity.class);
                startActivity(intent);

                finish();
                intAd.show();
                overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
            }
        });

        manager = getPackageManager();

        // Created after the lists are filled, because getCount reads nameApp.size() when the list
        // first lays out.
        ImageAdapter adapter = new ImageAdapter(this);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(this);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row position indexes the parallel lists directly, since the adapter produces exactly
        // one row per nameApp entry.
        Intent i = new Intent(this, AppCheckCacheActivity.class);
        i.putExtra("nameApp", nameApp.get(position));
        i.putExtra("codeSize", codeSize.get(position));
        i.putExtra("dataSize", dataSize.get(position));
        i.putExtra("cacheSize", cacheSize.get(position));
        i.putExtra("checkUpdate", checkUpdate.get(position));

        startActivity(i);
        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);

    }

    /**
     * Non-static inner class, so it reads the activity's lists and its manager field directly.
     */
    public class ImageAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public ImageAdapter(Context c) {
            mInflater = LayoutInflater.from(c);
        }

        @Override
        public int getCount() {
            return nameApp.size();
        }

        /**
         * Rows are resolved by position from the lists, so getItem and getItemId return
         * placeholders.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // Child views are looked up once per inflated row and cached in a tag; recycled rows
            // reuse the holder and skip findViewById.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.list_cache_layout, null);
                holder = new ViewHolder();
                holder.imgIcon = convertView.findViewById(R.id.imgIcon);
                holder.txtName = convertView.findViewById(R.id.txtName);
                holder.txtPackage = convertView.findViewById(R.id.txtPackage);
                holder.txtVersion = convertView.findViewById(R.id.txtVersion);
                holder.txtSize = convertView.findViewById(R.id.txtSize);
                holder.btnUpdate = convertView.findViewById(R.id.btn_update);

                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // A package that is gone leaves info null, and the row shows its name and no version.
            info = null;
            try {
                // nameApp entries are used as package names for this lookup.
                info = manager.getPackageInfo(nameApp.get(position), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            Drawable icon = null;
            try {
                // A failed lookup leaves icon null, and passing null clears the ImageView so a
                // recycled row does not keep the previous app's icon.
                icon  = getPackageManager().getApplicationIcon(nameApp.get(position));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            holder.imgIcon.setImageDrawable(icon);
            // Uses the app's display label when the package resolves, otherwise falls back to the
            // stored package name.
            holder.txtName.setText("" + (info == null ? nameApp.get(position) : info.applicationInfo.loadLabel(getPackageManager()).toString()));
            holder.txtPackage.setText("" +nameApp.get(position));
            holder.txtVersion.setText(info == null ? "" : "Version " + info.versionName);

            // Size figures are only shown below Android 8.0 (API 26)
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                holder.txtSize.setText("Code Size:"+codeSize.get(position)+", Data Size:"+dataSize.get(position)+", Cache Size:"+cacheSize.get(position));
            }else {
                // SDK level is fixed per device, so a row hidden here is never needed visible
                // again and recycling cannot mix the two states.
                holder.txtSize.setVisibility(View.GONE);
            }

            // "Update" gives "New version" in white on the update background; "No Update" gives
            // "Latest version"; any other value is shown as-is with the no-update style. Every
            // branch sets text, colour and background, so a recycled row never keeps the previous
            // row's look.
            if (checkUpdate.get(position).equals("Update")){
                holder.btnUpdate.setText("New version");
                holder.btnUpdate.setTextColor(getResources().getColor(R.color.white));
                holder.btnUpdate.setBackgroundResource(R.drawable.btn_update);
            }else if (checkUpdate.get(position).equals("No Update")){
                holder.btnUpdate.setText("Latest version");
                holder.btnUpdate.setTextColor(getResources().getColor(R.color.black));
                holder.btnUpdate.setBackgroundResource(R.drawable.btn_no_update);
            }else {
                holder.btnUpdate.setText(""+checkUpdate.get(position));
                holder.btnUpdate.setTextColor(getResources().getColor(R.color.black));
                holder.btnUpdate.setBackgroundResource(R.drawable.btn_no_update);
            }

            return convertView;
        }

        class ViewHolder
        {

            ImageView imgIcon;
            /**
             * btnUpdate is held as a TextView; only text, colour and background are set on it.
             */
            TextView txtName, txtPackage, txtVersion, txtSize, btnUpdate;

        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling finishes this activity; ListApplicationActivity is then
        // started explicitly and the slide-right transition is applied.
        super.onBackPressed();

        Intent intent = new Intent(ListCheckCacheActivity.this, ListApplicationActivity.class);
        startActivity(intent);

        finish();
        intAd.show();
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);

    }
}
