/*
 * Lists every package the PackageManager reports as installed, one row each with icon, label,
 * package name and version. onCreate copies the package names into listPacks once, and the adapter
 * queries PackageManager again for each row as it is drawn, so a package removed since the
 * snapshot shows only its name and no version. Row taps are registered but do nothing. The back
 * arrow and the system back key both open ListApplicationActivity, finish this screen, show the
 * interstitial and play the slide-right transition.
 */
package com.selberio.mobilerepair;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ListSuccessActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    AdView adView;
    AdRequest adRequest;
    private InterstitialAd intAd;
    String date;
    ImageView ib_back;

    ListView listSuccess;
    /**
     * Shared by every getView call and overwritten on each one, so it only holds the info for the
     * row bound most recently.
     */
    PackageInfo info;
    PackageManager manager ;
    /**
     * Full result of getInstalledPackages; only each entry's packageName is kept afterwards.
     */
    List<PackageInfo> packs;

    /**
     * Snapshot of package names in the order the PackageManager returned them; the adapter's row
     * count and every per-row lookup depend on it.
     */
    List<String> listPacks = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_success);

        date = new SimpleDateFormat("yyyy").format(new Date());
        // Load Ads
        // Banners
        adRequest = new  AdRequest.Builder().tagForChildDirectedTreatment(true).build();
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

        ib_back = findViewById(R.id.ic_back);

        ib_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Starts ListApplicationActivity explicitly and finishes; the transition override
                // after finish applies to this exit.
                Intent intent = new Intent(ListSuccessActivity.this, ListApplicationActivity.class);
                startActivity(intent);

                finish();
                intAd.show();
                overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
            }
        });

        listSuccess = findViewById(R.id.list_success);

        manager = getPackageManager();
        // Flags 0 asks for no extra sections; packageName and versionName are filled without them.
        packs = manager.getInstalledPackages(0);

        for (final PackageInfo pack : packs) {

            listPacks.add(pack.packageName);
        }

        Log.e("packs", ""+packs.size());

        // Attached only after listPacks is filled, since getCount reads its size.
        ImageAdapterApplication application = new ImageAdapterApplication(this);
        listSuccess.setAdapter(application);
        listSuccess.setOnItemClickListener(this);

    }

    @Override
    public void onBackPressed() {
        // The default back handling finishes this activity; ListApplicationActivity is then
        // started explicitly and the slide-right transition is applied.
        super.onBackPressed();

        Intent intent = new Intent(ListSuccessActivity.this, ListApplicationActivity.class);
        startActivity(intent);

        finish();
        intAd.show();
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    public class ImageAdapterApplication extends BaseAdapter {
        private LayoutInflater mInflater;

        public ImageAdapterApplication(Context c) {
            mInflater = LayoutInflater.from(c);
        }

        @Override
        public int getCount() {
            return listPacks.size();
        }

        @Override
        public Object getItem(int position) {
            // Rows are resolved by position from listPacks, so getItem and getItemId return
            // placeholders.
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
            // reuse the holder.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.list_success, null);
                holder = new ViewHolder();
                holder.imgIcon = convertView.findViewById(R.id.imgIcon);
                holder.txtName = convertView.findViewById(R.id.txtName);
                holder.txtPackage = convertView.findViewById(R.id.txtPackage);
                holder.txtVersion = convertView.findViewById(R.id.txtVersion);

                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // A package that is gone leaves info null, and the row shows its name and no version.
            info = null;
            try {
                // A fresh lookup per row, so the version reflects the package as currently
                // installed, not as it was at snapshot time.
                info = manager.getPackageInfo(listPacks.get(position), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            Drawable icon = null;
            try {
                // A failed lookup leaves icon null, and passing null clears the ImageView so a
                // recycled row does not keep an old icon.
                icon  = getPackageManager().getApplicationIcon(listPacks.get(position));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            holder.imgIcon.setImageDrawable(icon);
            // Uses the app's display label when the package resolves, otherwise falls back to the
            // package name.
            holder.txtName.setText("" + (info == null ? listPacks.get(position) : info.applicationInfo.loadLabel(getPackageManager()).toString()));
            // The colour is set on every bind, so each row is black whether it is freshly inflated
            // or recycled.
            holder.txtName.setTextColor(getResources().getColor(R.color.black));
            holder.txtPackage.setText(""+listPacks.get(position));
            holder.txtVersion.setText(info == null ? "" : "Version " + info.versionName);

            return convertView;
        }

        class ViewHolder
        {

            ImageView imgIcon;
            TextView txtName, txtPackage, txtVersion;

        }
    }
}
