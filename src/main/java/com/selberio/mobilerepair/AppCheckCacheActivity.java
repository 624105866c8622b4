/*
 * Shows one app's figures from the cache scan, all read from the starting intent's extras: the
 * package name, its code, data and cache sizes as already formatted text, and its update state.
 * The package manager is used only to turn the package name into the app's label. The button reads
 * "New version" only when checkUpdate is exactly "Update"; any other value, null included, gives
 * "Latest version". Back returns to the previous screen.
 */
package com.selberio.mobilerepair;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

/**
 * One app's figures from the cache scan, as ListCheckCacheActivity hands them on: "nameApp" holds
 * the package name.
 */
public class AppCheckCacheActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_check_cache);

        Intent intent = getIntent();
        String packageName = intent.getStringExtra("nameApp");
        PackageManager pm = getPackageManager();
        // Starts as the package name, so the name field still shows the package name if the lookup
        // below fails.
        String name = packageName;
        try {
            name = pm.getApplicationInfo(packageName, 0).loadLabel(pm).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        ((TextView) findViewById(R.id.txtName)).setText(name);
        ((TextView) findViewById(R.id.txtPackage)).setText(packageName);
        ((TextView) findViewById(R.id.txtCodeSize)).setText("Code Size : " + intent.getStringExtra("codeSize"));
        ((TextView) findViewById(R.id.txtDataSize)).setText("Data Size : " + intent.getStringExtra("dataSize"));
        ((TextView) findViewById(R.id.txtCacheSize)).setText("Cache Size : " + intent.getStringExtra("cacheSize"));
        ((TextView) findViewById(R.id.btn_update)).setText(
                "Update".equals(intent.getStringExtra("checkUpdate")) ? "New version" : "Latest version");

        findViewById(R.id.ic_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
