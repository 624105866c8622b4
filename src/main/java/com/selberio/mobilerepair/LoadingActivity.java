/*
 * Splash screen: shows the developer name and this app's own version, spins a loading image, then
 * opens MainActivity, finishes itself and shows the interstitial. The interstitial load starts in
 * onCreate, before the animation begins, and show() is only called from the animation's end
 * callback, which comes about 4.5 seconds later. The system back key simply finishes the screen.
 */
package com.selberio.mobilerepair;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LoadingActivity extends AppCompatActivity {

    /**
     * The activity itself, kept so the animation listener can build an Intent, since inside the
     * listener "this" refers to the listener.
     */
    private Context mContext;

    AdRequest adRequest;
    String dateAds;

    private TextView devView;
    private TextView textVer;

    ImageView imgLoading;

    InterstitialAd intAd;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);

        mContext = this;

        MobileAds.initialize(this, getResources().getString(R.string.id_ads_mobile));
        dateAds = new SimpleDateFormat("yyyy").format(new Date());

        // tagForChildDirectedTreatment(true) marks the interstitial request as child-directed.
        adRequest = new AdRequest.Builder().tagForChildDirectedTreatment(true).build();
        intAd = new InterstitialAd(this);
        intAd.setAdUnitId(getResources().getString(R.string.id_ads_interstitial));
        intAd.loadAd(adRequest);

        devView = findViewById(R.id.dev_view);
        devView.setText(getResources().getString(R.string.developers_name));

        textVer = findViewById(R.id.textVer);

        // Looks up this app's own package to show its versionName.
        PackageInfo pi = null;
        PackageManager pm = this.getPackageManager();
        String packageName = this.getPackageName();
        try {
            pi = pm.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        textVer.setText("Version "+pi.versionName);

        imgLoading = findViewById(R.id.img_loading);

        setWaitingLoading();

    }

    // Spins the loading image, then moves on to the main screen
    private void setWaitingLoading(){

        // Pivots of 0.5 relative to the view's own size rotate the image about its centre.
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(1500);
        rotate.setInterpolator(new LinearInterpolator());
        // Two repeats mean three runs in total: 3 × 1500 ms = 4500 ms before onAnimationEnd fires.
        rotate.setRepeatCount(2);

        rotate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // Fires once, after the last repeat; the activity moves on only after the full
                // spin.
                Intent i = new Intent(mContext, MainActivity.class);
                startActivity(i);

                finish();
                intAd.show();
                overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        imgLoading.startAnimation(rotate);

    }

    @Override
    public void onBackPressed() {

        // The default back handling finishes the activity; the animation's end callback can then
        // still fire and start MainActivity.
        super.onBackPressed();
        finish();

    }
}
