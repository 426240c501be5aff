/*
 * Shows five buttons that open the APK, image, music, video and all-files screens, each launch
 * forwarding a storage path under "key" that falls back to a fixed root when the caller gives
 * none. Focus changes slide an indicator image under the focused button with a 300 ms translate
 * animation. currentX keeps the previous button's raw left edge, while offsetApplied and the
 * reused screenWidth field add a leftward shift once the last button has been focused. Back needs
 * a second press within three seconds unless the launching intent already sets "back".
 */
package com.teltatia.launcher.filemanager.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;

import com.teltatia.launcher.R;
import com.teltatia.launcher.base.BaseActivity;
import com.teltatia.launcher.adapter2.UiHelper;
import com.teltatia.launcher.util.ToastUtil;

import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("HandlerLeak")
public class FileManagerActivity extends BaseActivity implements
		View.OnClickListener, View.OnFocusChangeListener {
	//储存文件管理界面按钮”应用管理“的实例
	private Button apkManageButton;
	//储存文件管理界面按钮“图片管理”的实例
	private Button imageManageButton;
	//储存文件管理界面按钮“音乐管理”的实例
	private Button musicManageButton;
	//储存文件管理界面按钮“视频管理”的实例
	private Button videoManageButton;
	//储存文件管理界面按钮“全部管理”的实例
	private Button allManageButton;

	/**
	 * Volatile because the timer clears it on its own thread while onKeyDown reads it on the main
	 * thread; starting as true from the "back" extra makes the first back press exit directly.
	 */
	private volatile boolean backPressed = false;
	private Intent intent = null;
	private String key= null;
	private ImageView indicatorImage;
	private Animation slideAnimation;
	private Context context;

	private Handler finishHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			}
		}
	};

	/**
	 * Each call builds a new animation; fillAfter keeps the indicator drawn at toX afterwards, so
	 * the next slide has to start from the previous target computed by the caller.
	 */
	private void slideIndicator(int fromX, int toX) {
		slideAnimation = new TranslateAnimation(fromX, toX, 0, 0);
		slideAnimation.setFillAfter(true);
		//指示框的滑动动画时长
		slideAnimation.setDuration(300);
		// 启动指示框的动画
		indicatorImage.startAnimation(slideAnimation);
	}

	/**
	 * focusLeft is the newly focused button's left edge; currentX keeps the previous one
	 * unshifted, so callers subtract screenWidth themselves while offsetApplied is set.
	 */
	private int focusLeft = 0;
	private int currentX;

	private void bindViews() {
		apkManageButton = (Button) findViewById(R.id.apk_manage_button);
		imageManageButton = (Button) findViewById(R.id.image_manage_button);
		musicManageButton = (Button) findViewById(R.id.music_manage_button);
		videoManageButton = (Button) findViewById(R.id.video_manage_button);
		allManageButton = (Button) findViewById(R.id.all_manage_button);
		// 指示图标
		indicatorImage = (ImageView) findViewById(R.id.indicator_image_apk);
	}

	private void setListeners() {
		apkManageButton.setOnClickListener(this);
		imageManageButton.setOnClickListener(this);
		musicManageButton.setOnClickListener(this);
		videoManageButton.setOnClickListener(this);
		allManageButton.setOnClickListener(this);

		apkManageButton.setOnFocusChangeListener(this);
		imageManageButton.setOnFocusChangeListener(this);
		musicManageButton.setOnFocusChangeListener(this);
		videoManageButton.setOnFocusChangeListener(this);
		allManageButton.setOnFocusChangeListener(this);
		
		// On Android 9 and later the first button is focused after 100 ms, which also runs its
		// focus handler and fixes the indicator offset.
		if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.P) {
			apkManageButton.postDelayed(new Runnable() {
				@Override
				public void run() {
					apkManageButton.requestFocus();
				}
			},100);

		}

	}

	/**
	 * screenWidth starts as the display width but is overwritten with an offset on the APK
	 * button's first focus; indicatorWidth stays -1 until then, so that calculation runs once.
	 */
	private int screenWidth=0;
	private boolean offsetApplied=false;
	private int indicatorWidth=-1;

	/**
	 * Used by the three middle buttons. Without the offset it slides between raw left edges; with
	 * it, the start and target are both shifted left by screenWidth, plus indicator_extend on the
	 * target when focus moves left. offsetApplied is not changed here, so the shift lasts until
	 * the APK button is focused.
	 */
	private void slideToFocused(){
		if(focusLeft<currentX && offsetApplied){
			int span = screenWidth+(int)getResources().getDimension(R.dimen.indicator_extend);
			currentX -= screenWidth;
			slideIndicator(currentX, focusLeft-span);
		}
		else{
			if(offsetApplied){
				currentX -= screenWidth;
				slideIndicator(currentX, focusLeft-screenWidth);
			}
			else
				slideIndicator(currentX, focusLeft);
		}
		currentX = focusLeft;
	}

	@SuppressLint("NonConstantResourceId")
	@Override
	public void onClick(View view) {
		// Image, music and video share ModularActivity and differ only by the "type" extra 0, 1 or
		// 2; every launch forwards key.
		switch (view.getId()) {
		case R.id.apk_manage_button:
			intent = new Intent(this,InstallPackageManageActivity.class);
			intent.putExtra("key", key);
			startActivity(intent);
			UiHelper.showMessage(context, "apk_manage");
			break;
		case R.id.image_manage_button:
			intent = new Intent(this,ModularActivity.class);
			intent.putExtra("type", 0);
			intent.putExtra("key", key);
			startActivity(intent);
			UiHelper.showMessage(context, "image_manage");
			break;
		case R.id.music_manage_button:
			intent = new Intent(this,ModularActivity.class);
			intent.putExtra("type", 1);
			intent.putExtra("key", key);
			startActivity(intent);
			UiHelper.showMessage(context, "music_manage");
			break;
		case R.id.video_manage_button:
			intent = new Intent(this,ModularActivity.class);
			intent.putExtra("type", 2);
			intent.putExtra("key", key);
			startActivity(intent);
			UiHelper.showMessage(context, "video_Manage");
			break;
		case R.id.all_manage_button:
			intent = new Intent(this,AllManageActivity.class);
			intent.putExtra("key", key);
			startActivity(intent);
			UiHelper.showMessage(context, "all_manage");
			break;

		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_file_manage;
	}

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		Display display = getWindowManager().getDefaultDisplay();
		screenWidth  = display.getWidth();

		backPressed = getIntent().getBooleanExtra("back", false);
		key = getIntent().getStringExtra("key");
		Log.d("jdk","key==="+key);
		// With no "key" extra the path defaults to the primary external storage root, so each
		// launched screen gets a non-null key.
		if (key==null) {
			key="/storage/emulated/0";
		}
		context=this;
		bindViews();
		setListeners();
	}

	// 焦点变化时将指示框滑动到获得焦点的按钮
	@SuppressLint("NonConstantResourceId")
	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		switch (view.getId()) {
		case R.id.apk_manage_button:
            focusLeft = view.getLeft();
			if(indicatorWidth<0){
				// 首次获得焦点时根据指示框宽度计算偏移量
				indicatorWidth = indicatorImage.getWidth();
				// Turns the field into an offset: five indicator widths minus the display width
				// less indicator_extend; for example width 400, display 1920, extend 40 gives 2000
				// - 1880 = 120.
				screenWidth = indicatorWidth*5-(screenWidth-(int)getResources().getDimension(R.dimen.indicator_extend));
			}
			// Removes the shift left by the last button before sliding to the raw left edge, then
			// clears offsetApplied.
			if(offsetApplied)
				currentX -= screenWidth;
			slideIndicator(currentX, focusLeft);
			currentX = focusLeft;
			offsetApplied=false;
			break;
		case R.id.image_manage_button:
            focusLeft = view.getLeft();
			slideToFocused();
			break;
		case R.id.music_manage_button:
            focusLeft = view.getLeft();
			slideToFocused();
			break;
		case R.id.video_manage_button:
            focusLeft = view.getLeft();
			slideToFocused();
			break;
		case R.id.all_manage_button:
			focusLeft = view.getLeft();
			if(offsetApplied)
				currentX -= screenWidth;
			// The last button's target is shifted left by the offset plus indicator_extend;
			// currentX still records the raw edge and offsetApplied tells later moves to subtract
			// the offset.
			slideIndicator(currentX, focusLeft-screenWidth-(int)getResources().getDimension(R.dimen.indicator_extend));
			currentX = focusLeft;
			offsetApplied=true;
			break;

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back needs two presses within 3 s. The first press shows a tip and is consumed, and the
		// timer clears the flag after 3000 ms and then ends. A second press inside that window
		// cancels the tip and falls through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(!backPressed){
				backPressed = true;
				ToastUtil.showResource(FileManagerActivity.this, R.string.back_tip);
				Timer timer = new Timer();
				timer.schedule(new TimerTask(){
					public void run() {
						backPressed = false;
						timer.cancel();
					}}, 3 * 1000);
				return true;
			}else{
				ToastUtil.cancelToast();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
