/*
 * Shows the installed non-system apps that have a non-empty label, as rows of icon, name and
 * version. onCreate collects their package names once into listPk; the adapter looks each one up
 * again when its row is drawn, and a tap passes that package name to AppClearActivity. A scan
 * button opens a dialog offering SystemRepairActivity or ScanCacheActivity. The back arrow or back
 * key returns to MainActivity while showing an interstitial ad.
 */
package com.selberio.mobilerepair;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ListApplicationActivity extends Activity implements AdapterView.OnItemClickListener{
    /**
     * Package names in list order; row positions index straight into it, both in getView and in
     * onItemClick.
     */
    List<String> listPk = new ArrayList<String>();
    /**
     * Scratch value overwritten by each getView call; it only describes the row being drawn.
     */
    PackageInfo info;
    PackageManager manager;
    List<ApplicationInfo> packages;
    ListView lv;
    RelativeLayout btnScanRepair;
    ImageView ib_back;
    InterstitialAd intAd;
    AdView adView;
    String dateAds;
    AdRequest adRequest;
    TextView textTitle;
    static int checkShowAdsFull = 1;
    List<PackageInfo> packs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_list);

        MobileAds.initialize(this, getResources().getString(R.string.id_ads_mobile));
        dateAds = new SimpleDateFormat("yyyy").format(new Date());

       //AdRequest
       adRequest = new AdRequest.Builder()
                .tagForChildDirectedTreatment(true)
                .build();

        adView = findViewById(R.id.adsView);
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
            }
        });

        intAd = new InterstitialAd(this);
        intAd.setAdUnitId(getResources().getString(R.string.id_ads_interstitial));
        intAd.loadAd(adRequest);


        textTitle = findViewById(R.id.textTitle);
        textTitle.setText("Application List");

        lv = findViewById(R.id.placelist);
        ib_back = findViewById(R.id.ic_back);
        // The back arrow mirrors the back key: open MainActivity, finish, show the interstitial,
        // slide right.
        ib_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ListApplicationActivity.this, MainActivity.class);
                startActivity(i);
                finish();
                intAd.show();
                ListApplicationActivity.this.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
            }
        });

        manager = getPackageManager();

		// The package list is read once here, so apps installed or removed later appear only when
		// the screen is created again.
		packs = manager.getInstalledPackages(0);
		for (PackageInfo pi : packs) {
			if( pi != null){
				// A clear FLAG_SYSTEM bit keeps user-installed apps and leaves system apps out.
				if((pi.applicationInfo.flags&ApplicationInfo.FLAG_SYSTEM) == 0){
					CharSequence tcName = pi.applicationInfo.loadLabel(manager);

					Log.e("pkgMgr", tcName.length()+"");
					// Apps whose label is empty are skipped, so they never get a row.
					if (tcName != null && tcName.toString().length() > 0){
                        listPk.add(pi.packageName);
                        Log.e("pkgMgr", pi.packageName);
                    }
				}
			}
		}

        btnScanRepair   = findViewById(R.id.btn_scan_repair);
        btnScanRepair.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on every tap; either choice opens a scan screen and
                // finishes this one.
                final Dialog dial = new Dialog(ListApplicationActivity.this);
                dial.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dial.setContentView(R.layout.dialog_scan);
                dial.setCancelable(true);

                TextView txtFsr = dial.findViewById(R.id.rp_scan);
                txtFsr.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(ListApplicationActivity.this, SystemRepairActivity.class);
                        startActivity(i);
                        finish();
                        ListApplicationActivity.this.overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
                    }
                });

                TextView txtCcr = dial.findViewById(R.id.cc_scan);
                txtCcr.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(ListApplicationActivity.this, ScanCacheActivity.class);
                        startActivity(i);
                        finish();
                        ListApplicationActivity.this.overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
                    }
                });

                dial.show();
            }
        });

        // The adapter reads listPk directly, so the list is filled before the adapter is set.
        ImageAdapter adapter = new ImageAdapter(this);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(this);
    }

    public class ImageAdapter extends BaseAdapter {

        private LayoutInflater mInflater = null;

        public ImageAdapter(Context c) {
            mInflater = LayoutInflater.from(c);
        }

        /**
         * Row count follows listPk; getItem and getItemId return placeholders, so clicks work from
         * the position alone.
         */
        public int getCount() {
            return listPk.size();
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder;

            // New rows inflate list_app and keep their views in a ViewHolder tag; recycled rows
            // reuse that holder instead of finding the views again.
            if(convertView == null){
                convertView = mInflater.inflate(R.layout.list_app, null);
                holder = new ViewHolder();
                holder.imgIcon     = convertView.findViewById(R.id.imgIcon);
                holder.txtName     = convertView.findViewById(R.id.txtName);
                holder.txtVersion  = convertView.findViewById(R.id.txtVersion);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }

            // If the lookup fails (the app is gone), info stays null and the row shows the
            // package name and no version.
            info = null;
            try {
                info = manager.getPackageInfo(listPk.get(position), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            // When the icon lookup fails, the row gets a null drawable, which clears any icon left
            // from a recycled row.
            Drawable icon = null;
            try {
                icon = getPackageManager().getApplicationIcon(listPk.get(position));
            } catch( PackageManager.NameNotFoundException e ) {
                e.printStackTrace();
            }
            holder.imgIcon.setImageDrawable(icon);

            holder.txtName.setText(info == null ? listPk.get(position) : info.applicationInfo.loadLabel(getPackageManager()).toString());
            // A versionName of 2.1, for example, is shown as Version.2.1.
            holder.txtVersion.setText(info == null ? "" : "Version."+info.versionName);

            return convertView;
        }

        class ViewHolder {
            TextView txtName;
            TextView txtVersion;
            ImageView imgIcon;
        }
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The package name travels under the DetailAPK key; this activity is not finished, so it
        // stays on the back stack behind AppClearActivity.
        Intent i = new Intent(this,AppClearActivity.class);
        i.putExtra("DetailAPK", listPk.get(position));
        startActivity(i);
        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity before MainActivity is started and the
        // interstitial shown.
        super.onBackPressed();
        startActivity(new Intent(ListApplicationActivity.this, MainActivity.class));
        finish();
        intAd.show();
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
    }
}
