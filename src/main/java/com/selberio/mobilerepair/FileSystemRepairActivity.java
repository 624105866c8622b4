/*
 * Runs a timed scan-then-clean screen. A spinner plays for a fixed time, then the activity binds
 * CleanerService and registers itself as its listener to receive scan and clean callbacks. Scan
 * progress drives a size counter, a progress bar and header colour bands. When the scan completes,
 * the activity asks the service to clean if it is idle and holds cached data, shows a success
 * panel, and two seconds later moves on to SuccessActivity. A single Handler carries both the
 * pulsing border and the delayed hand-off, and onDestroy clears it, detaches the listener and
 * unbinds.
 */
package com.selberio.mobilerepair;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.selberio.mobilerepair.adapter.RublishMemoryAdapter;
import com.selberio.mobilerepair.model.CacheListItem;
import com.selberio.mobilerepair.model.StorageSize;
import com.selberio.mobilerepair.service.CleanerService;
import com.selberio.mobilerepair.utility.StorageUtil;
import com.selberio.mobilerepair.widget.textcounter.CounterView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FileSystemRepairActivity extends AppCompatActivity implements CleanerService.OnActionListener {
    LottieAnimationView animationWaiting, animationSucceed;
    ImageView waitingLoading,cicleBorder;
    TextView textSelected,sufix;
    LinearLayout backBar;
    FrameLayout headerJunk;
    RelativeLayout lytSucceed,counterLayout;
    InterstitialAd intAd;
    AdView adView,adViewGift;
    String dateAds;
    AdRequest adRequest;
    Resources res;
    ProgressBar aProgress_bar;

    /**
     * Running total of the cleaningSize values reported during one scan; onScanStarted resets it
     * to zero and each progress callback adds to it before it is shown.
     */
    long mCleanSize;
    CleanerService mCleanerService;
    boolean mAlreadyCleaned = false;
    /**
     * Set once the first scan completes, so a later reconnection to the service does not start a
     * second scan.
     */
    boolean mAlreadyScanned = false;
    List<CacheListItem> mCacheListItem = new ArrayList<CacheListItem>();
    RublishMemoryAdapter rublishMemoryAdapter;
    CounterView textCounter;
    /**
     * Created with the activity, so its runnables run on the main thread where the views live; the
     * border pulse and the delayed move to SuccessActivity are both posted here.
     */
    final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_system_repair);
        MobileAds.initialize(this, getResources().getString(R.string.id_ads_mobile));
        dateAds = new SimpleDateFormat("yyyy").format(new Date());

        // One request, marked for child-directed treatment, serves both the banner and the
        // interstitial.
        adRequest = new AdRequest.Builder()
                .tagForChildDirectedTreatment(true)
                .build();

        adView = findViewById(R.id.adsView);
        adView.loadAd(adRequest);
        // The banner is made visible only once an ad has actually loaded.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
            }
        });

        intAd = new InterstitialAd(this);
        intAd.setAdUnitId(getResources().getString(R.string.id_ads_interstitial));
        // Loaded up front so it can be shown when the user leaves this screen, either to
        // SuccessActivity or back to the app list.
        intAd.loadAd(adRequest);

        // Only the spinner is visible at first; the border, counter, success panel, status text
        // and progress bar stay hidden until the spinner finishes.
        waitingLoading   = findViewById(R.id.waiting_loading);
        waitingLoading.setVisibility(View.VISIBLE);

        cicleBorder      = findViewById(R.id.home_cicle_border);
        cicleBorder.setVisibility(View.GONE);

        counterLayout    = findViewById(R.id.counterLayout);
        counterLayout.setVisibility(View.GONE);

        lytSucceed       = findViewById(R.id.lyt_succeed);
        lytSucceed.setVisibility(View.GONE);

        headerJunk       = findViewById(R.id.header_junk);

        backBar          = findViewById(R.id.back_bar);

        textCounter      = findViewById(R.id.textCounter);

        sufix            = findViewById(R.id.sufix);

        textSelected     = findViewById(R.id.textSelected);
        textSelected.setVisibility(View.GONE);

        aProgress_bar    = findViewById(R.id.aProgress_bar);
        // Progress is always set as a whole percentage, so the maximum is 100.
        aProgress_bar.setMax(100);
        aProgress_bar.setVisibility(View.GONE);

        animationWaiting = findViewById(R.id.icon_waiting_animation);
        animationWaiting.setAnimation("waiting.json");

        animationSucceed = findViewById(R.id.icon_succeed_animation);
        animationSucceed.setAnimation("succeed.json");

        // Order matters: setWaitingLoading defers the scan until its animation ends, while
        // animateCircle starts pulsing the still-hidden border at once.
        setWaitingLoading();
        animateCircle();
    }

    /*
    * Loading Indicator
    * Call the startScan Function
    * */
    private void setWaitingLoading() {
        // Spins the image about its own centre; with a 1500 ms duration and two repeats it plays
        // three times, about 4500 ms, before onAnimationEnd fires.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(1500);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(2);
        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
                // The Lottie waiting animation loops for as long as the spinner turns.
                animationWaiting.loop(true);
                animationWaiting.playAnimation();
            }

            public void onAnimationRepeat(Animation animation) {
            }

            // Swaps the spinner for the scan UI and starts the scan, so no binding or scanning
            // happens until the spinner is done.
            public void onAnimationEnd(Animation animation) {
                waitingLoading.setVisibility(View.GONE);
                cicleBorder.setVisibility(View.VISIBLE);
                counterLayout.setVisibility(View.VISIBLE);
                startScan();
                textSelected.setVisibility(View.VISIBLE);
                aProgress_bar.setVisibility(View.VISIBLE);
                animationWaiting.cancelAnimation();
                animationWaiting.setVisibility(View.GONE);
            }
        });

        waitingLoading.startAnimation(rotateAnimation);
    }

    /*
    * Bind the Cleaner Service
    * */
    public void startScan() {
        res = getResources();

        // The adapter is built before binding so it already exists when onScanCompleted and
        // onCleanCompleted refresh it.
        rublishMemoryAdapter = new RublishMemoryAdapter(this, mCacheListItem);

        // BIND_AUTO_CREATE creates the service if it is not running; the scan itself is started
        // from onServiceConnected.
        bindService(new Intent(this, CleanerService.class), mServiceConnection, BIND_AUTO_CREATE);

    }

    public void onScanStarted(Context context) {
        mCleanSize = 0;
    }

    public void onScanProgressUpdated(Context context, int current, int max, int cleaningSize) {
        // The percentage uses integer division, so current 1 of max 3 shows 33%; the same value
        // feeds the progress bar and the colour bands below.
        textSelected.setText(getString(R.string.scanning_m_of_n, current, max)+" ("+(current*100/max)+"%)");
        mCleanSize += cleaningSize;
        StorageSize aSize = StorageUtil.convertStorageSize(mCleanSize);
        // StorageUtil splits the running total into a number for the animated counter and a unit
        // suffix shown beside it.
        textCounter.setCurrentTextValue(aSize.value);
        sufix.setText(aSize.suffix);

        aProgress_bar.setProgress(current*100/max);

        // Each band picks a header colour. Values up to 10 and 100 are in no band, so at those
        // values the previous colour stays.
        if (current*100/max > 10 && current*100/max <= 20){
            headerJunk.setBackgroundColor(getResources().getColor(R.color.background_progress_10));
            backBar.setBackgroundColor(getResources().getColor(R.color.background_progress_10));
        }else if(current*100/max > 20 && current*100/max <= 30){
            headerJunk.setBackgroundColor(getResources().getColor(R.color.background_progress_9));
            backBar.setBackgroundColor(getResources().getColor(R.color.background_progress_9));
        }else if(current*100/max > 30 && current*100/max <= 40){
            headerJunk.setBackgroundColor(getResources().getColor(R.color.background_progress_8));
            backBar.setBackgroundColor(getResources().getColor(R.color.background_progress_8));
        }else if(current*100/max > 40 && current*100/max <= 50){
            headerJunk.setBackgroundColor(getResources().getColor(R.color.background_progress_7));
            backBar.setBackgroundColor(getResources().getColor(R.color.background_progress_7));
        }else if(current*100/max > 50 && current*100/max <= 60){
            headerJunk.setBackgroundColor(getResources().getColor(R.color.background_progress_6));
            backBar.setBackgroundColor(getResources().getColor(R.color.background_progress_6));
        }else if(current*100/max > 60 && current*100/max <= 70){
            headerJunk.setBackgroundColor(getResources().getColor(R.color.background_progress_5));
            backBar.setBackgroundColor(getResources().getColor(R.color.background_progress_5));
        }else if(current*100/max > 70 && current*100/max <= 80){
            headerJunk.setBackgroundColor(getResources().getColor(R.color.background_progress_4));
            backBar.setBackgroundColor(getResources().getColor(R.color.background_progress_4));
        }else if(current*100/max > 80 && current*100/max <= 90){
            headerJunk.setBackgroundColor(getResources().getColor(R.color.background_progress_3));
            backBar.setBackgroundColor(getResources().getColor(R.color.background_progress_3));
        }else if(current*100/max > 90 && current*100/max <= 99){
            headerJunk.setBackgroundColor(getResources().getColor(R.color.background_progress_2));
            backBar.setBackgroundColor(getResources().getColor(R.color.background_progress_2));
        }
    }

    public void onCleanStarted(Context context) {

    }

    public void onScanCompleted(Context context, List<CacheListItem> apps) {
        // The list is cleared and refilled in place rather than reassigned, because the adapter
        // was built with this list object.
        mCacheListItem.clear();
        mCacheListItem.addAll(apps);

        Log.e("mAppProcessInfos", "" +mCacheListItem);

        rublishMemoryAdapter.notifyDataSetChanged();

        // Marking the scan as done stops onServiceConnected from scanning again on a later
        // connection.
        if (!mAlreadyScanned)
            mAlreadyScanned = true;

        // Forces the final state to 100% and background_progress_1, since none of the bands above
        // covers 100.
        aProgress_bar.setProgress(100);
        textSelected.setText(getResources().getString(R.string.finish_clean));
        headerJunk.setBackgroundColor(getResources().getColor(R.color.background_progress_1));
        backBar.setBackgroundColor(getResources().getColor(R.color.background_progress_1));

        // Cleaning and the success screen follow straight from the scan result, with no step
        // asking the user first.
        CleanRubbish();
    }

    public void onCleanCompleted(Context context, long cacheSize) {
        // After cleaning, the shown items are dropped so the adapter reflects an emptied cache.
        mCacheListItem.clear();
        rublishMemoryAdapter.notifyDataSetChanged();
    }

    /*
    * Service Connection
    * */
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // The binder is the service's own binder class, which hands back the CleanerService
            // instance directly.
            mCleanerService = ((CleanerService.CleanerServiceBinder)service).getService();
            // Registering here is what routes the scan and clean callbacks above to this activity.
            mCleanerService.setOnActionListener(FileSystemRepairActivity.this);
            // No new scan starts if the service is already scanning or this activity already
            // finished one.
            if (!mCleanerService.isScanning() && !mAlreadyScanned) {
                mCleanerService.scanCache();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            // The listener is cleared before the reference is dropped, so the service keeps no
            // callback into this activity.
            mCleanerService.setOnActionListener(null);
            mCleanerService = null;
        }
    };

    /*
   * Clean the cache if the service is idle, then show the result
   * */
    private void CleanRubbish() {
        // Cleaning is requested only when the service is bound, neither scanning nor cleaning, and
        // reports a cache size above zero.
        if (mCleanerService != null && !mCleanerService.isScanning() &&
                !mCleanerService.isCleaning()) {
            if (mCleanerService.getCacheSize() > 0) {
                mAlreadyCleaned = false;
                mCleanerService.cleanCache();
            }
        }
        // showSucceed runs in every case, whether cleaning was started or skipped, and does not
        // wait for onCleanCompleted.
        showSucceed();
    }

    /**
     * Pulses the circle border's alpha every 80 ms, moving between roughly 0.2 and 1.0 in steps of
     * 0.05. The runnable reposts itself until onDestroy removes it.
     */
    private void animateCircle(){
        //set handler timer 80 ms
        final Runnable animationRunnable = new Runnable() {
            //default
            float alpha = 0.5F;
            //flag check like seekbar
            boolean flag =false;
            //run
            @Override
            public void run() {
                //alpha set
                cicleBorder.setAlpha(alpha);
                // The bounds are checked after the alpha is applied, so the applied value can go
                // about one step past 0.2 or 1.0 before the direction flips.
                if(alpha<0.2f) flag=true;
                //if 1.0f set
                if(alpha>1.0f) flag=false;
                //if flag true -> value increase
                if(flag) alpha+=0.05f;
                else alpha-=0.05f;
                //loop with 80ms
                handler.postDelayed(this, 80);
            }
        };
        //start handler
        handler.postDelayed(animationRunnable, 80);
    }

    public void showSucceed(){
        // The scanning header is replaced by the success panel and its Lottie animation.
        headerJunk.setVisibility(View.GONE);
        lytSucceed.setVisibility(View.VISIBLE);
        animationSucceed.playAnimation();

        // After 2000 ms the activity opens SuccessActivity, finishes itself, shows the
        // interstitial and slides to the left.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                Intent i = new Intent(FileSystemRepairActivity.this, SuccessActivity.class);
                startActivity(i);
                finish();
                intAd.show();
                FileSystemRepairActivity.this.overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
            }
        }, 2000);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity; the lines after it still run, opening the
        // app list and showing the interstitial.
        super.onBackPressed();
        startActivity(new Intent(FileSystemRepairActivity.this, ListApplicationActivity.class));
        finish();
        intAd.show();
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The pulse and the move to the next screen stop with this screen, and the service stops
        // calling back into it. startScan made the adapter when it bound the service.
        handler.removeCallbacksAndMessages(null);
        if (mCleanerService != null) mCleanerService.setOnActionListener(null);
        if (rublishMemoryAdapter != null) unbindService(mServiceConnection);
    }
}
