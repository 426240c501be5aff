/*
 * Lets the user pick one of two storage roots and opens the file manager on it, with a slider
 * image marking which button has focus. The SD button passes on the "key" extra this activity was
 * given, and the internal button passes a fixed internal-storage path. Both also send "back" as
 * true. Focus changes move the slider between offset 0 and its own width. Back needs two presses
 * within three seconds to leave, and a Timer thread resets the pending flag.
 */
package com.teltatia.launcher.filemanager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.teltatia.launcher.R;
import com.teltatia.launcher.base.BaseActivity;
import com.teltatia.launcher.util.ToastUtil;

import java.util.Timer;
import java.util.TimerTask;

public class ChooseActivity extends BaseActivity implements View.OnClickListener,
		View.OnFocusChangeListener {
	private ImageView slider;
	private ImageView sdButton, internalButton;
	private Animation slideAnim;
	private int sliderWidth;
	private String storageKey;
	/**
	 * Written by the Timer thread and read on the UI thread, hence volatile.
	 */
	private volatile boolean exitPending = false;
	private Intent intent = null;
	/**
	 * Set in onCreate to the latest instance and cleared when that instance is destroyed.
	 */
	public static ChooseActivity instance;

	@Override
	public int getLayoutId() {
		return R.layout.custom_operation;
	}

	/**
	 * Moves the slider only horizontally; the animation's end position stays in place after it
	 * ends.
	 */
	private void slideTo(int fromX, int toX) {
		slideAnim = new TranslateAnimation(fromX, toX, 0, 0);
		slideAnim.setFillAfter(true);
		slideAnim.setDuration(300);
		slider.startAnimation(slideAnim);
	}

	private void initViews() {
		slider = (ImageView) ChooseActivity.this
				.findViewById(R.id.tv_imageSlider);
		sdButton = (ImageView) ChooseActivity.this.findViewById(R.id.cus_sd);
		internalButton = (ImageView) ChooseActivity.this
				.findViewById(R.id.cus_internal);
		sdButton.setFocusable(true);
		sdButton.requestFocus();
		sdButton.setFocusableInTouchMode(true);
	}

	private void bindClicks() {
		sdButton.setOnClickListener(this);
		internalButton.setOnClickListener(this);
	}

	private void bindFocusListeners() {
		sdButton.setOnFocusChangeListener(this);
		internalButton.setOnFocusChangeListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.cus_sd:
				// Forwards the storage root this activity received.
				intent = new Intent(ChooseActivity.this, FileManagerActivity.class);
				intent.putExtra("key", storageKey);
				intent.putExtra("back", true);
				startActivity(intent);
				break;
			case R.id.cus_internal:
				intent = new Intent(ChooseActivity.this, FileManagerActivity.class);
				intent.putExtra("key", "/storage/emulated/0");
				intent.putExtra("back", true);
				startActivity(intent);
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_operation);
		// Keeps the static reference on the newest instance.
		instance = this;
		storageKey = getIntent().getStringExtra("key");
		Log.d("jdk", "keys=====" + storageKey);
		initViews();
		bindClicks();
		bindFocusListeners();
	}

	@Override
	public void onDestroy() {
		// Clears the reference only if it still points here, so a newer instance's reference
		// survives this one's destroy.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Width is read when focus changes, after layout, so it matches the slider's drawn size;
		// sliding from 0 to a width of 200 moves the slider one full slot right.
		sliderWidth = slider.getWidth();
		switch (v.getId()) {
			case R.id.cus_sd:
				if (hasFocus)
					slideTo(sliderWidth, 0);
				break;
			case R.id.cus_internal:
				if (hasFocus)
					slideTo(0, sliderWidth);
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					// First press arms exit, shows the hint and consumes the key.
					if (!exitPending) {
						exitPending = true;
						ToastUtil.showResource(ChooseActivity.this,R.string.exit_info);
						// A new Timer thread clears the flag, so the window is 3 seconds from the
						// first press; the thread then ends.
						final Timer timer = new Timer();
						timer.schedule(new TimerTask() {
							@Override
							public void run() {
								exitPending = false;
								timer.cancel();
							}
						}, 3000);
						return true;
					} else {
						// Second press within the window hides the hint and lets the default Back
						// handling run.
						ToastUtil.cancelToast();
					}
				}
				break;
		}
		return super.onKeyDown(keyCode, event);
	}
}
