/*
 * Entry screen with two buttons: one opens ListApplicationActivity and the other opens
 * SystemInfoActivity. Both go through open(), so each screen slides in the same way and this
 * screen stays on the back stack beneath it.
 */
package com.selberio.mobilerepair;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Main screen: leads to the app list and to the system information.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        findViewById(R.id.btn_app_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(ListApplicationActivity.class);
            }
        });

        findViewById(R.id.btn_system_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(SystemInfoActivity.class);
            }
        });
    }

    /**
     * Starts the given activity class, then sets the slide-from-left transition; the transition
     * call comes after startActivity so that it applies to this switch.
     */
    private void open(Class<?> screen) {
        startActivity(new Intent(this, screen));
        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
    }
}
