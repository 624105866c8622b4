/*
 * First-run screen: if PersistentUser reports the stored login flag, it forwards to
 * LoadingActivity; otherwise it shows the developer name, an underlined privacy-policy link and
 * the app's version. Start sets the flag, opens MainActivity, finishes this screen and shows the
 * interstitial. Any later onCreate where isLogged returns true therefore goes straight to the
 * loading screen. The privacy link opens the policy URL in whatever app handles ACTION_VIEW, and
 * this screen stays on the back stack.
 */
package com.selberio.mobilerepair;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.selberio.mobilerepair.utility.PersistentUser;

import java.text.SimpleDateFormat;
import java.util.Date;

public class StartActivity extends AppCompatActivity {

    /**
     * The activity itself, passed to PersistentUser for the login-flag reads and writes.
     */
    private Context mContext;

    AdRequest adRequest;
    String dateAds;

    private TextView devView;
    private TextView Privacy;

    private TextView textVer;
    InterstitialAd intAd;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        mContext = this;
        MobileAds.initialize(this, getResources().getString(R.string.id_ads_mobile));
        dateAds = new SimpleDateFormat("yyyy").format(new Date());

        // tagForChildDirectedTreatment(true) marks the interstitial request as child-directed.
        adRequest = new AdRequest.Builder().tagForChildDirectedTreatment(true).build();
        intAd = new InterstitialAd(this);
        intAd.setAdUnitId(getResources().getString(R.string.id_ads_interstitial));
        intAd.loadAd(adRequest);

        // finish() only marks the activity to close, so the rest of onCreate still runs and sets
        // up the views below.
        if (PersistentUser.isLogged(mContext)){

            Intent i = new Intent(this, LoadingActivity.class);
            startActivity(i);
            finish();

        }
        devView = findViewById(R.id.dev_view);
        devView.setText(getResources().getString(R.string.developers_name));

        Privacy = findViewById(R.id.Privacy);
        // The current flags are read before any change so they can be combined with the underline
        // flag.
        int paintFlags = Privacy.getPaintFlags();
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        Privacy.setPaintFlags(paint.getColor());
        // Underlined so the text reads as a link, with the view's own flags (anti-aliasing) kept.
        Privacy.setPaintFlags(paintFlags | Paint.UNDERLINE_TEXT_FLAG);
        Privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initPrivacyPolicyWebView();
            }
        });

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
    }

    /**
     * A public method taking a View, the shape a layout's onClick attribute needs.
     */
    public void Start(View view) {

        // Saved before moving on, so isLogged returns true from now on and later launches skip
        // this screen.
        PersistentUser.setLogin(mContext);

        Intent i = new Intent(this, MainActivity.class);
        startActivity(i);

        finish();
        // show() is called after finish(); the transition override that follows applies to this
        // exit.
        intAd.show();
        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);

    }

    public void initPrivacyPolicyWebView(){

        // The link text is a string resource opened with ACTION_VIEW; this activity is not
        // finished, so back returns here.
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.uag_policy_link)));
        startActivity(i);
        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
    }

    @Override
    public void onBackPressed() {

        // The default back handling already finishes the activity; finish() is called again after
        // it.
        super.onBackPressed();
        finish();

    }
}
