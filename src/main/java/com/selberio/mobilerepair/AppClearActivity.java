/*
 * Shows one installed app, named by the "DetailAPK" extra, with its label, package name, version
 * name and icon from the package manager. A button opens the system's App info page for that
 * package. The views are filled only when the package is found; otherwise they keep the layout's
 * defaults, and the button still points at the given package name.
 */
package com.selberio.mobilerepair;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One app's page, for the package given as "DetailAPK": its icon, name, package and version, and
 * a button to the system's App info page, where its cache and data are cleared.
 */
public class AppClearActivity extends AppCompatActivity {

    /**
     * Kept in a field so that the click listener reads the package given at creation.
     */
    private String packageName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_clear);

        packageName = getIntent().getStringExtra("DetailAPK");
        PackageManager pm = getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(packageName, 0);
            ((TextView) findViewById(R.id.txtName)).setText(info.applicationInfo.loadLabel(pm).toString());
            ((TextView) findViewById(R.id.txtPackage)).setText(packageName);
            ((TextView) findViewById(R.id.txtVersion)).setText("Version " + info.versionName);
            ((ImageView) findViewById(R.id.imgIcon)).setImageDrawable(pm.getApplicationIcon(packageName));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        findViewById(R.id.btn_app_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The settings action picks the app from a "package:" URI, so a package named pkg
                // gives "package:pkg".
                startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse("package:" + packageName)));
            }
        });

        findViewById(R.id.ic_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
