/*
 * Shows a read-only device summary. onCreate fills text views with build fields, the Android
 * release and API level, the CPU name and RAM, then calls showDisplayInfo, which works out screen
 * resolution, physical size, diagonal and pixel density from the real pixel size and the reported
 * dpi. The RAM text comes from getInstalledRAM_GBStr, which rounds the total memory reported by
 * SysInfo into gigabytes, plus an optional RAM type read from the SysInfoSingleTon instance. A
 * banner ad appears once it loads, and an interstitial built from the same request is shown when
 * the screen is left by the back icon or the back key.
 */
package com.selberio.mobilerepair;

import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.selberio.mobilerepair.info.HelperClass;
import com.selberio.mobilerepair.info.SysInfo;
import com.selberio.mobilerepair.info.SysInfoSingleTon;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SystemInfoActivity extends AppCompatActivity {
    TextView txt_model, txt_brand, txt_board, txt_android, txt_api, txt_cpu, txt_ram, txt_memory, txt_size,
            txt_diagonal, txt_pixel, txt_resolution;
    ImageView ib_back;

    String dateAds;
    InterstitialAd intAd;
    AdView adView;
    AdRequest adRequest;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_detail);

        // Mobile Ads is initialised before any ad is requested, and the banner and interstitial
        // below both reuse the single request built next.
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
                // Visibility changes only on a successful load, so a failed load leaves the banner
                // as the layout declares it.
                adView.setVisibility(View.VISIBLE);
            }
        });

        intAd = new InterstitialAd(this);
        intAd.setAdUnitId(getResources().getString(R.string.id_ads_interstitial));
        intAd.loadAd(adRequest);

        ib_back = findViewById(R.id.ic_back);
        ib_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish closes this screen, then the interstitial is shown, and the right-slide
                // transition replaces the default exit animation.
                finish();
                intAd.show();
                overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
            }
        });

        txt_model = findViewById(R.id.txt_model);
        txt_brand = findViewById(R.id.txt_brand);
        txt_board = findViewById(R.id.txt_board);
        txt_android = findViewById(R.id.txt_android);
        txt_api = findViewById(R.id.txt_api);
        txt_cpu = findViewById(R.id.txt_cpu);
        txt_ram = findViewById(R.id.txt_ram);
        txt_memory = findViewById(R.id.txt_memory);
        txt_resolution = findViewById(R.id.txt_resolution);
        txt_size = findViewById(R.id.txt_size);
        txt_diagonal = findViewById(R.id.txt_diagonal);
        txt_pixel = findViewById(R.id.txt_pixel);

        txt_model.setText("Device Model : " + Build.MODEL);
        txt_brand.setText("Device Brand : " + Build.BRAND);
        txt_board.setText("Device Board : " + Build.BOARD);
        String android_Str = Build.VERSION.RELEASE;

        // The decoded name is appended in parentheses only when it is non-null and non-empty, so
        // the line shows either the bare release string or the release plus that name.
        String androidVerStr = SysInfo.decodeAndroidRelease(android_Str);

        if (androidVerStr != null && androidVerStr.length() > 0)
            android_Str += " (" + androidVerStr + ")";
        txt_android.setText("Android Version : " + android_Str);

        txt_api.setText("API Version : " + String.format("%d", Build.VERSION.SDK_INT));

        // Shared singleton: its DB_RAM_Type feeds the RAM line here, and its isRoundWatch flag
        // feeds the round-screen check in showDisplayInfo.
        SysInfoSingleTon sysInfo_DB = SysInfoSingleTon.getInstance();

        String cpu_Str = SysInfo.getSoCModel_Str();

        txt_cpu.setText("CPU : " + cpu_Str);

        // The same total-memory value feeds both the rounded RAM line and the unrounded Memory
        // line below.
        long totalMemoryLong = SysInfo.getTotalMemoryMB(this);

        String ram_GB_Str = getInstalledRAM_GBStr(totalMemoryLong);

        // The type text is appended after a space only when it is non-empty, so an empty result
        // leaves, for example, "4 GB" unchanged.
        String ramType = SysInfo.decodeRAMType(sysInfo_DB.DB_RAM_Type);
        if (ramType != null && ramType.length() > 0)
            ram_GB_Str += " " + ramType;

        txt_ram.setText("RAM : " + ram_GB_Str);

        txt_memory.setText("Memory : " + HelperClass.formatMB(this, totalMemoryLong));

        showDisplayInfo();
    }

    /**
     * Formats installed RAM: whole gigabytes as "4 GB", half-gigabyte steps from 1 GB up as "1.5
     * GB", anything else through formatMB. A non-positive installed size gives an empty string.
     */
    private String getInstalledRAM_GBStr(long totalMemoryLong)
    {
        String ram_GB_Str = "";

        int totalMemoryMB_Int = SysInfo.getInstalledRAM_MB(totalMemoryLong);
        if (totalMemoryMB_Int > 0)
        {
            // Example: 4096 MB is an exact multiple of 1024, so it prints as "4 GB".
            if (totalMemoryMB_Int % 1024 == 0)
                ram_GB_Str = String.format("%d %s", totalMemoryMB_Int / 1024, getString(R.string.unit_gb));
            else
            {
                // Example: 1536 MB fails the 1024 test but is at least 1024 and a multiple of 512,
                // so it prints as 1.5 GB. 768 MB is below 1024, so it goes to formatMB instead.
                if (totalMemoryMB_Int >= 1024 && totalMemoryMB_Int % 512 == 0) // if more than 1.0 GB detected, then its most likely a split: 1.5, 2.5, 3.5, etc.
                    ram_GB_Str = String.format("%.1f %s", (float) totalMemoryMB_Int / 1024, getString(R.string.unit_gb));
                else
                    ram_GB_Str = HelperClass.formatMB(this, (long) totalMemoryMB_Int);
            }
        }

        return ram_GB_Str;
    }

    /**
     * Sets each display line in turn. The size, diagonal and pixel lines are set only when the
     * resolution and both dpi values are usable, and each later line uses values worked out for
     * the earlier ones.
     */
    @SuppressWarnings( "deprecation" )
    public void showDisplayInfo() {

        SysInfoSingleTon sysInfo_DB = SysInfoSingleTon.getInstance();

        WindowManager windowManager = getWindowManager();
        Resources resources = getResources();

        // Both display and metrics start null and are used only when both were obtained. If either
        // is missing, no display text is set at all.
        Display display = null;

        if (windowManager != null) {
            display = windowManager.getDefaultDisplay();
        }

        DisplayMetrics metrics = null;

        if (resources != null) {
            metrics = resources.getDisplayMetrics();
            resources.getConfiguration();
        }


        if (display != null && metrics != null) {


            // Physical dpi along each axis, used to convert pixel counts to millimetres. The
            // metrics pixel sizes serve only as a fallback for the resolution.
            float xDpi = metrics.xdpi;
            float yDpi = metrics.ydpi;

            int width = 0;
            int height = 0;

            // From API 17, getRealSize gives the full panel size without subtracting system
            // decorations.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {

                Point metrics_real = new Point();

                display.getRealSize(metrics_real);

                width = metrics_real.x;
                height = metrics_real.y;

            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                // On API 14 to 16 the raw size is read by reflection. Any exception, such as a
                // missing method, falls back to the metrics size.
                try {
                    width = (Integer) Display.class.getMethod("getRawWidth").invoke(display);
                    height = (Integer) Display.class.getMethod("getRawHeight").invoke(display);
                } catch (Exception ex) {

                    width = metrics.widthPixels;
                    height = metrics.heightPixels;
                }
            } else {
                width = metrics.widthPixels;
                height = metrics.heightPixels;
            }

            // The corrected pair replaces the measured one only if it has exactly two positive
            // entries. Null or any other shape keeps the measured size.
            int[] resolutionArr_Corrected = SysInfo.screenResolutionWorkarounds(width, height);    // device-specific corrections
            if (resolutionArr_Corrected != null && resolutionArr_Corrected.length == 2
                    && resolutionArr_Corrected[0] > 0 && resolutionArr_Corrected[1] > 0) {
                width = resolutionArr_Corrected[0];
                height = resolutionArr_Corrected[1];
            }

            txt_resolution.setText("Screen Resolution : " +
                    String.format("%d %s %d", width, getString(R.string.resolution_x_separator), height));


            // Guards the divisions below: zero sizes or dpi values of 1 or less skip the size,
            // diagonal and pixel lines.
            if (width > 0 && height > 0 && xDpi > 1.0f && yDpi > 1.0f) {
                // Pixels divided by dpi give inches, and times 25.4 give millimetres. For example,
                // 1080 px at 400 dpi is 2.7 in (about 68.6 mm) and 1920 px at 400 dpi is 4.8 in
                // (about 121.9 mm). The diagonal is then sqrt(68.6² + 121.9²) / 25.4, about 5.51
                // in.
                float widthMM = (width / xDpi) * 25.4f;
                float heightMM = (height / yDpi) * 25.4f;

                // sqrt(x^2 + y^2)
                float diagonalInches = ((float) Math.sqrt(widthMM * widthMM + heightMM * heightMM)) / 25.4f;

                String build_Model_UC = SysInfo.build_Model_UC();

                // A screen counts as round either from the singleton flag or from three exact
                // model names compared against the upper-case model string.
                boolean round_Mode = sysInfo_DB.isRoundWatch
                        || build_Model_UC.equals("G WATCH R")
                        || build_Model_UC.equals("G WATCH URBANE")
                        || build_Model_UC.equals("MOTO 360");

                String size_Mm_Str = null;

                if (widthMM > 0.0f && heightMM > 0.0f) {

                    // Round screens show one width in whole millimetres with the circle label;
                    // others show width x height, each rounded to whole millimetres.
                    if (round_Mode)
                        size_Mm_Str = String.format("%d %s %s", Math.round(widthMM), getString(R.string.unit_mm), getString(R.string.display_page_circle));
                    else
                        size_Mm_Str = String.format("%d %s %s %d %s", Math.round(widthMM),
                                getString(R.string.unit_mm), getString(R.string.resolution_x_separator), Math.round(heightMM), getString(R.string.unit_mm));

                }

                if(size_Mm_Str != null)
                    txt_size.setText("Screen Size : " + size_Mm_Str);



                if (diagonalInches > 0) {

                    // NOTE: for round screen, the height & width are the same !
                    float diagonalInches_100 = (round_Mode ? widthMM / 25.4f : diagonalInches) * 100.0f;

                    String diagonalInches_Str;
                    // One decimal is shown when the rounded hundredths end in zero, two otherwise.
                    // For example, 550 gives "5.5" and 551 gives "5.51".
                    if (Math.round(diagonalInches_100) % 10 == 0)
                        diagonalInches_Str = String.format("%.1f %s", Math.round(diagonalInches_100) / 100f, getString(R.string.unit_inches));
                    else
                        diagonalInches_Str = String.format("%.2f %s", Math.round(diagonalInches_100) / 100f, getString(R.string.unit_inches));

                    txt_diagonal.setText("Screen Diagonal : " + diagonalInches_Str);


                    // Pixels along the diagonal divided by inches of diagonal give pixels per
                    // inch. For 1080 x 1920, sqrt(4852800) is about 2203 px, and over 5.51 in that
                    // is about 400. This always uses the rectangular diagonal, even in round mode.
                    float pixelsBetweenInches = ((float) Math.sqrt(width * width + height * height)) / diagonalInches;

                    int ppi_Int = Math.round(pixelsBetweenInches);

                    String ppi_Str = String.format("%d %s", ppi_Int, getString(R.string.unit_dpi));


                    String densityName = "";

                    // Only the listed bucket values get a name; any other density gets none.
                    int density  = metrics.densityDpi;

                    switch (density)
                    {
                        case DisplayMetrics.DENSITY_XXXHIGH:
                            densityName = "xxxhdpi";
                            break;

                        case DisplayMetrics.DENSITY_XXHIGH:    // this is 3.0 density
                            densityName = "xxhdpi";
                            break;

                        case DisplayMetrics.DENSITY_XHIGH:    // this is 2.0 density
                            densityName = "xhdpi";
                            break;

                        case DisplayMetrics.DENSITY_HIGH:    // this is 1.5 density --> HDPI
                            densityName = "hdpi";
                            break;

                        case DisplayMetrics.DENSITY_TV:    // this is 1.33 density
                            densityName = "tvdpi";
                            break;

                        case DisplayMetrics.DENSITY_DEFAULT:    // this is 1.0 density = 160 --> MDPI
                            densityName = "mdpi";
                            break;

                        case DisplayMetrics.DENSITY_LOW:    // this is 0.75 density = 120
                            densityName = "ldpi";
                            break;
                    }

                    // With no bucket match, the PPI text is shown alone, without a parenthesised
                    // name.
                    if (densityName.length() > 0) {
                        ppi_Str += " (" + densityName + ")";
                    }

                    txt_pixel.setText("Screen Pixel" +
                            " : " + ppi_Str);

                }


            }
        }
        }



        /**
         * Lets the default back handling run first, then closes the screen, shows the interstitial
         * and applies the same right-slide transition as the back icon.
         */
        @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        intAd.show();
        overridePendingTransition(R.anim.anim_slide_in_right,R.anim.anim_slide_out_right);
    }
}
