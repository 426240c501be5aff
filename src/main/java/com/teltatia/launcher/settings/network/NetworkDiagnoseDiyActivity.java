/*
 * Shows the failed stage of a network diagnosis, chosen by the int extra "tag". Tag 1 shows the
 * first panel with its zoom given a fixed color, and tag 2 does the same for the second panel. Any
 * other value, including the default 0, hides both icons and leaves the panels as the layout
 * declares them. The first button closes the screen, and the second closes it and starts
 * NetworkDiagnoseActivity to run the diagnosis again.
 */
package com.teltatia.launcher.settings.network;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.teltatia.launcher.R;
import com.teltatia.launcher.base.BaseActivity;
import com.teltatia.launcher.settings.network.view.LVCircularZoom;

public class NetworkDiagnoseDiyActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout firstLayout, secondLayout;
    private Button firstButton, secondButton;
    private LVCircularZoom firstZoom, secondZoom;
    private ImageView firstIcon, secondIcon;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // A missing extra gives 0, which falls into showState's last branch.
        int tag = intent.getIntExtra("tag", 0);
        // bindViews must run before showState, which uses the bound views; it also routes both
        // buttons' clicks to onClick.
        bindViews();
        showState(tag);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.first_button:
                finish();
                break;
            case R.id.second_button:
                finish();
                // finish is called first so this screen leaves the back stack, and the new
                // diagnosis starts again from its first stage.
                Intent intent = new Intent(NetworkDiagnoseDiyActivity.this, NetworkDiagnoseActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void showState(int tag) {
        if (tag == 1) {
            firstLayout.setVisibility(View.VISIBLE);
            secondLayout.setVisibility(View.GONE);
            firstIcon.setVisibility(View.VISIBLE);
            secondIcon.setVisibility(View.GONE);
            // An alpha of 200 out of 255 makes the tint partly transparent.
            firstZoom.setViewColor(Color.argb(200, 251, 72, 91));
        } else if (tag == 2) {
            firstLayout.setVisibility(View.GONE);
            secondLayout.setVisibility(View.VISIBLE);
            firstIcon.setVisibility(View.GONE);
            secondIcon.setVisibility(View.VISIBLE);
            secondZoom.setViewColor(Color.argb(200, 251, 72, 91));
        } else {
            firstIcon.setVisibility(View.GONE);
            secondIcon.setVisibility(View.GONE);
        }
    }

    private void bindViews() {
        firstZoom = findViewById(R.id.first_network_zoom);
        secondZoom = findViewById(R.id.second_network_zoom);
        firstLayout = findViewById(R.id.first);
        secondLayout = findViewById(R.id.second);
        firstButton = findViewById(R.id.first_button);
        firstButton.setOnClickListener(this);
        secondButton = findViewById(R.id.second_button);
        secondButton.setOnClickListener(this);
        firstIcon = findViewById(R.id.first_icon);
        secondIcon = findViewById(R.id.second_icon);
    }

    @Override
    public int getLayoutId() {
        return R.layout.network_diagnose_diy_activity;
    }

}
