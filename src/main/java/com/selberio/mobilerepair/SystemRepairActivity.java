/*
 * Runs a memory clean-up sequence. A spinner rotates for a fixed time, then CoreService is bound
 * and scans running processes, and its progress drives a percentage bar, a memory counter and a
 * header colour that steps with progress. When the scan completes, non-system processes are kept,
 * the checked ones are killed in a background task, and the counter shows the memory still held.
 * After a short success animation the screen moves on to FileSystemRepairActivity. mKillAppmemory
 * and Allmemory are shared between these callbacks, and the single handler carries both the border
 * pulse and the delayed move, so onDestroy cancels both at once.
 */
package com.selberio.mobilerepair;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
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
import com.selberio.mobilerepair.adapter.ClearMemoryAdapter;
import com.selberio.mobilerepair.bean.AppProcessInfo;
import com.selberio.mobilerepair.model.StorageSize;
import com.selberio.mobilerepair.service.CoreService;
import com.selberio.mobilerepair.utility.StorageUtil;
import com.selberio.mobilerepair.widget.textcounter.CounterView;
import com.selberio.mobilerepair.widget.textcounter.formatters.DecimalFormatter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SystemRepairActivity extends Activity implements CoreService.OnPeocessActionListener,
        ClearMemoryAdapter.OnItemCheckedChangeListener{
    ProgressBar aProgress_bar;
    TextView textSelected, sufix;
    CounterView textCounter;
    ClearMemoryAdapter mClearMemoryAdapter;
    LinearLayout backBar;
    ImageView cicleBorder,waitingLoading;
    FrameLayout headerMemory;

    RelativeLayout lytSucceed;
    LottieAnimationView animationWaiting,animationSucceed;
    RelativeLayout counterLayout;

    ImageView ib_back;

    AdRequest adRequest;
    AdView adView;
    InterstitialAd intAd;
    String dateAds;

    /**
     * Set only while bound: null before the connection arrives and after a disconnect.
     */
    CoreService mCoreService;
    /**
     * Filled in onScanCompleted with non-system processes only. The adapter is built on this same
     * list, so clearing it or removing items changes what the adapter holds.
     */
    List<AppProcessInfo> mAppProcessInfos = new ArrayList<AppProcessInfo>();
    /**
     * Running memory total. During the scan it sums the memory from each progress report, and
     * afterwards it follows checked items through OnCheckedChange. startScan resets it to zero.
     */
    long mKillAppmemory = 0;
    /**
     * Total memory of the non-system processes from the last completed scan, later reduced to what
     * remains after killing.
     */
    long Allmemory = 0;
    /**
     * Created on the main thread, so every runnable posted to it runs on the UI thread.
     */
    final Handler handler = new Handler();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_repair);

        MobileAds.initialize(this, getResources().getString(R.string.id_ads_mobile));
        DateFormat dateFormat = new SimpleDateFormat("yyyy");
        Date date = new Date();
        dateAds = dateFormat.format(date);

        adRequest = new AdRequest.Builder().tagForChildDirectedTreatment(true).build();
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

        // Initial state: only the spinner and the memory header show. The border, counter, success
        // panel, selection text and progress bar appear later in the sequence.
        waitingLoading = findViewById(R.id.waiting_loading);
        waitingLoading.setVisibility(View.VISIBLE);

        cicleBorder = findViewById(R.id.home_cicle_border);
        cicleBorder.setVisibility(View.GONE);

        counterLayout = findViewById(R.id.counterLayout);
        counterLayout.setVisibility(View.GONE);

        lytSucceed = findViewById(R.id.lyt_succeed);
        lytSucceed.setVisibility(View.GONE);

        headerMemory = findViewById(R.id.header_memory);
        headerMemory.setVisibility(View.VISIBLE);
        backBar = findViewById(R.id.back_bar);

        textCounter = findViewById(R.id.textCounter);
        sufix = findViewById(R.id.sufix);
        textSelected = findViewById(R.id.textSelected);
        textSelected.setVisibility(View.GONE);
        aProgress_bar = findViewById(R.id.aProgress_bar);
        aProgress_bar.setMax(100);
        aProgress_bar.setVisibility(View.GONE);

        animationWaiting = findViewById(R.id.icon_waiting_animation);
        animationWaiting.setAnimation("waiting.json");
        animationSucceed = findViewById(R.id.icon_succeed_animation);
        animationSucceed.setAnimation("succeed.json");



        // Both animations start here, but the scan itself waits for the rotation to end.
        animateCircle();
        setWaitingLoading();

    }

    /**
     * Builds the adapter, binds CoreService (whose connection starts the scan) and configures the
     * counter without starting it. refreshTextCounter later sets its range and starts it.
     */
    public void startScan() {

        mKillAppmemory = 0;
        mClearMemoryAdapter = new ClearMemoryAdapter(this, mAppProcessInfos);
        mClearMemoryAdapter.SetOnItemCheckChangeListener(this);

        Log.e("mClearMemoryAdapter", "" + mClearMemoryAdapter);

        // BIND_AUTO_CREATE creates the service if needed, and the scan begins only in
        // onServiceConnected.
        bindService(new Intent(SystemRepairActivity.this, CoreService.class), mServiceConnection, Context.BIND_AUTO_CREATE);

        textCounter.setAutoFormat(false);
        textCounter.setFormatter(new DecimalFormatter());
        textCounter.setAutoStart(false);
        // Once started, the counter steps 5 units every 50 ms.
        textCounter.setIncrement(5f);
        textCounter.setTimeInterval(50);

    }

    @Override
    public void OnCheckedChange(AppProcessInfo info) {
        if(info.checked) {
            mKillAppmemory += info.memory;
        } else {
            mKillAppmemory -= info.memory;
        }
        StorageSize ss=StorageUtil.convertStorageSize(mKillAppmemory);
        textSelected.setText("Selected: " + ss.value + " " + ss.suffix);
    }

    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Casts the binder to the service's own binder type, then registers this screen as
            // listener before asking for the scan, so progress callbacks have a receiver from the
            // start.
            mCoreService = ((CoreService.ProcessServiceBinder) service).getService();
            mCoreService.setOnActionListener(SystemRepairActivity.this);
            mCoreService.scanRunProcess();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only the listener is detached here; onDestroy releases the binding.
            mCoreService.setOnActionListener(null);
            mCoreService = null;
        }
    };

    @Override
    public void onScanStarted(Context context) {

    }

    @Override
    public void onScanProgressUpdated(Context context, int current, int max,int memory) {

        textSelected.setText(getString(R.string.scanning_m_of_n, current, max) + " (" + (current*100)/max + "%)");

        // The counter shows the memory found so far as a value and suffix pair.
        mKillAppmemory += memory;
        StorageSize ss = StorageUtil.convertStorageSize(mKillAppmemory);
        textCounter.setCurrentTextValue(ss.value);
        sufix.setText(ss.suffix);

        int pr = (current*100)/max;
        aProgress_bar.setProgress(pr);

        // Header colour steps every ten percent; values up to 10 keep the previous colour.
        if (pr > 10 && pr <= 20){
            headerMemory.setBackgroundColor(getResources().getColor(R.color.background_progress_10));
            backBar.setBackgroundColor(getResources().getColor(R.color.background_progress_10));
        } else if (pr > 20 && pr <= 30){
            headerMemory.setBackgroundColor(getResources().getColor(R.color.background_progress_9));
            backBar.setBackgroundColor(getResources().getColor(R.color.background_progress_9));
        } else if (pr > 30 && pr <= 40){
            headerMemory.setBackgroundColor(getResources().getColor(R.color.background_progress_8));
            backBar.setBackgroundColor(getResources().getColor(R.color.background_progress_8));
        } else if (pr > 40 && pr <= 50){
            headerMemory.setBackgroundColor(getResources().getColor(R.color.background_progress_7));
            backBar.setBackgroundColor(getResources().getColor(R.color.background_progress_7));
        } else if (pr > 50 && pr <= 60){
            headerMemory.setBackgroundColor(getResources().getColor(R.color.background_progress_6));
            backBar.setBackgroundColor(getResources().getColor(R.color.background_progress_6));
        } else if (pr > 60 && pr <= 70){
            headerMemory.setBackgroundColor(getResources().getColor(R.color.background_progress_5));
            backBar.setBackgroundColor(getResources().getColor(R.color.background_progress_5));
        } else if (pr > 70 && pr <= 80){
            headerMemory.setBackgroundColor(getResources().getColor(R.color.background_progress_4));
            backBar.setBackgroundColor(getResources().getColor(R.color.background_progress_4));
        } else if (pr > 80 && pr <= 90){
            headerMemory.setBackgroundColor(getResources().getColor(R.color.background_progress_3));
            backBar.setBackgroundColor(getResources().getColor(R.color.background_progress_3));
        } else if (pr > 90 && pr <= 99){
            headerMemory.setBackgroundColor(getResources().getColor(R.color.background_progress_2));
            backBar.setBackgroundColor(getResources().getColor(R.color.background_progress_2));
        }
    }

    @Override
    public void onCleanStarted(Context context) {

    }

    @Override
    public void onCleanCompleted(Context context, long cacheSize) {

    }

    @Override
    public void onScanCompleted(Context context, List<AppProcessInfo> apps) {
        // Only non-system processes are kept and summed, so Allmemory excludes system processes.
        mAppProcessInfos.clear();
        StorageUtil.convertStorageSize(mKillAppmemory);
        Allmemory = 0;
        for(AppProcessInfo info : apps) {
            if (!info.isSystem) {
                mAppProcessInfos.add(info);
                Allmemory += info.memory;
                Log.e("mAppProcessInfos",""+info.appName);
            }

        }

        // The adapter shares this list, so a change notification is enough for it to pick up the
        // new contents.
        mClearMemoryAdapter.notifyDataSetChanged();

        textSelected.setVisibility(View.VISIBLE);
        textSelected.setText(this.getResources().getString(R.string.finish_clean));

        // Completion forces the bar to 100 and the final colour, whatever the last reported
        // percentage was.
        aProgress_bar.setProgress(100);
        headerMemory.setBackgroundColor(getResources().getColor(R.color.background_progress_1));
        backBar.setBackgroundColor(getResources().getColor(R.color.background_progress_1));

        // Killing starts as soon as the scan results are stored.
        CleanMemory();

    }

    private void refreshTextCounter(){
        // Counts up from 0 to the remaining memory, in the unit chosen by convertStorageSize.
        StorageSize storageSize = StorageUtil.convertStorageSize(Allmemory);
        textCounter.setStartValue(0);
        textCounter.setEndValue(storageSize.value);
        sufix.setText(storageSize.suffix);
        textCounter.start();
    }

    private void CleanMemory() {
        // Params carry Allmemory in, progress is a fraction from 0 to 1, and the result is the
        // memory of the killed processes.
        new AsyncTask<Long, Float, Long>() {
            long mAllMem;
            int size;
            long killAppmemory = 0;
            @Override
            protected Long doInBackground(Long... params) {
                mAllMem = params[0];
                size = mAppProcessInfos.size();
                // Walks from the end, so removing index i never shifts entries not yet visited.
                for (int i = mAppProcessInfos.size() - 1 ; i >= 0; i--) {
                    if (mAppProcessInfos.get(i).checked) {
                        killAppmemory += mAppProcessInfos.get(i).memory;
                        // Clear Main Process
                        mCoreService.killBackgroundProcesses (mAppProcessInfos.get(i).processName);

                        mAppProcessInfos.remove(mAppProcessInfos.get(i));
                    }
                    // Fraction of entries visited: with size 4, i = 3 gives 0.25 and i = 0 gives
                    // 1.0.
                    publishProgress((float)(size-i)/size);
                }
                return killAppmemory;
            }

            @Override
            protected void onProgressUpdate(Float... values) {
                // Progress values are not shown anywhere beyond the base call.
                super.onProgressUpdate(values);

            }

            @Override
            protected void onPostExecute(Long aLong) {
                super.onPostExecute(aLong);
                // Memory still held after killing; the counter counts up to it, and only if
                // something remains.
                mAllMem -= aLong;
                // For example, 500 MB held and 200 MB killed leaves 300 MB, which becomes
                // Allmemory and the counter's end value.
                Allmemory = mAllMem;

                if (mAllMem > 0) {
                    refreshTextCounter();
                }
            }
        }.execute(Allmemory);
        // Runs as soon as the task is started, without waiting for it to finish, so the success
        // panel and its 2 s timer run alongside the killing.
        showSucceed();

    }

    public void showSucceed(){
            headerMemory.setVisibility(View.GONE);
            lytSucceed.setVisibility(View.VISIBLE);

            animationSucceed.playAnimation();

        // After 2000 ms the next screen opens and this one finishes. Leaving earlier cancels this,
        // because onDestroy clears the handler.
        handler.postDelayed(new Runnable() {
            public void run() {
                Intent intent = new Intent(SystemRepairActivity.this, FileSystemRepairActivity.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
            }
        }, 2000);

    }

    /**
     * Pulses the border alpha between about 0.2 and 1 in 0.05 steps every 80 ms; the runnable
     * reposts itself until onDestroy removes it.
     */
    private void animateCircle(){
        handler.postDelayed(new Runnable() {
            boolean flag = false;
            float alpha = 0.5f;

            @Override
            public void run() {

                cicleBorder.setAlpha(alpha);

                // The direction flips with a margin: starting from 0.5 the alpha falls in 0.05
                // steps until it is below 0.2, then rises until it exceeds 1, so both ends
                // slightly overshoot their bounds.
                if (alpha < 0.2f)
                    flag = true;

                if (alpha > 1f)
                    flag = false;

                if (flag){
                    alpha += 0.05f;
                } else {
                    alpha -= 0.05f;
                }

                // Reposting itself keeps the pulse going every 80 ms.
                handler.postDelayed(this, 80);
            }
        }, 80);

    }

    private void setWaitingLoading(){
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(1500);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        // Four repeats after the first run give five turns of 1500 ms, so the scan starts about
        // 7.5 s after onCreate.
        rotateAnimation.setRepeatCount(4);

        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animationWaiting.loop(true);
                animationWaiting.playAnimation();
            }

            @Override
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

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        waitingLoading.startAnimation(rotateAnimation);

    }

    @Override
    public void onBackPressed() {
        // After the default back handling, opens ListApplicationActivity, closes this screen,
        // shows the interstitial and slides right.
        super.onBackPressed();
        Intent intent = new Intent(SystemRepairActivity.this, ListApplicationActivity.class);
        startActivity(intent);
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
        if (mCoreService != null) mCoreService.setOnActionListener(null);
        if (mClearMemoryAdapter != null) unbindService(mServiceConnection);
    }
}
