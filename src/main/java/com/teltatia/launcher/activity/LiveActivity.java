/*
 * Plays live TV channels full screen over a leanback grid of channels. A caller sets the static
 * startIndex through launchWithIndex. onCreate builds a LivePresenter, which hands itself back
 * through onItemAttached, then either replays the static cachedLives or asks the presenter to load
 * channels. onItemsReady fills the adapter and resumes the channel saved under KEY_LIVE_INDEX, and
 * later switches go through switchChannel and playLive, which keep currentIndex, the grid
 * selection and the saved index in step. Key events choose between zapping with the grid hidden
 * and browsing it while shown, and drive the grid's auto-hide timer.
 */
package com.teltatia.launcher.activity;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.VerticalGridView;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;

import butterknife.BindView;

import com.teltatia.launcher.R;
import com.teltatia.launcher.base.BaseActivity;
import com.teltatia.launcher.base.MyApplication;
import com.teltatia.launcher.bean.Live;
import com.teltatia.launcher.callback.ItemCallback;
import com.teltatia.launcher.callback.ItemListView;
import com.teltatia.launcher.presenter.ChannelPresenter;
import com.teltatia.launcher.presenter.LivePresenter;
import com.teltatia.launcher.util.ToastUtil;
import com.teltatia.launcher.view.FullVideoView;
import com.teltatia.launcher.view.MarqueeView;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AdaptScreenUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;

import java.util.List;

/**
 * Plays live channels. The channel grid hides itself after 5 s with no key activity. onItemClicked
 * handles a click on a channel item.
 */
public class LiveActivity extends BaseActivity implements ItemListView,
        OnItemViewClickedListener {
    @BindView(R.id.mv_marquee)
    MarqueeView marqueeView;

    @BindView(R.id.vg_live)
    VerticalGridView vg_live;

    @BindView(R.id.video_view)
    FullVideoView videoView;

    @BindView(R.id.rv_loading)
    RelativeLayout mLoadingLayout;

    @BindView(R.id.tv_show_num)
    TextView tvShowNum;

    private LivePresenter presenter;

    /**
     * Static, so it outlives a single instance; onCreate reuses it when non-null, and onDestroy
     * clears it.
     */
    private static List<Live> cachedLives;

    /**
     * Set by launchWithIndex before the activity starts and read only in onCreate, where it is
     * passed to the presenter's load call.
     */
    private static int startIndex;

    /**
     * Created in onItemsReady, so it stays null, and auto-hide never runs, until a non-empty list
     * arrives.
     */
    private Runnable hideGridRunnable;

    /**
     * subtitleRunnable reads this when it runs, not when it is posted, so the newest text wins if
     * several are posted within 250 ms.
     */
    private String subtitle;

    private final Runnable subtitleRunnable = new Runnable() {
        @Override
        public void run() {
            marqueeView.setText(subtitle);
        }
    };

    private final Runnable hideNumRunnable = new Runnable() {
        @Override
        public void run() {
            if(tvShowNum.getVisibility() == View.VISIBLE){
                tvShowNum.setVisibility(View.INVISIBLE);
            }
        }
    };

    /**
     * Time of the last back press that showed the exit toast; 0 means there has been none yet.
     */
    private long lastBackPressTime = 0;

    /**
     * Adapter position of the playing channel; key zapping and error recovery step from it.
     */
    private int currentIndex=0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_live;
    }

    private ArrayObjectAdapter adapter;

    private ItemBridgeAdapter bridgeAdapter;

    /**
     * Any index outside 0..size-1 restarts at channel 0. With 5 channels, index 5 fails 5+1>5 and
     * index -1 fails the first test, and both go to 0. On an empty adapter nothing plays and
     * currentIndex is left alone.
     */
    private void switchChannel(int index){
        if(index <0 || index+1>adapter.size()){
            // Fall back to the first channel; nothing to play when the list is empty
            if (adapter.size() > 0) {
                switchChannel(0);
            }
            return;
        }
        try{
            Live item = (Live) adapter.get(index);
            showSubtitle(item.getSubtitle());
            playLive(item);
            // currentIndex takes the requested index even when playLive skipped the item for
            // having an empty URL.
            currentIndex = index;
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void playLive(Live live){
        // Items without a video URL are skipped entirely: no number is shown, nothing is saved and
        // nothing plays.
        if(live!=null && videoView!=null && !StringUtils.isEmpty(live.getChannelVideoUrl())){
            showChannelNumber(live.getChannelTitle());
            // Recomputed from the adapter because onItemClicked passes only the item, not its
            // position.
            currentIndex = adapter.indexOf(live);
            // Saving both the index and the URL lets the next onItemsReady resume this channel.
            SPUtils.getInstance().put("KEY_LIVE_INDEX", currentIndex);
            SPUtils.getInstance().put("KEY_CURRENT_LIVE_URL", live.getChannelVideoUrl());
            vg_live.setSelectedPosition(currentIndex);
            Log.d("psqiu","channel_url===="+live.getChannelVideoUrl());
            videoView.setUrl(live.getChannelVideoUrl());
            videoView.start();
        }
    }

    private void showSubtitle(String text) {
        if (text != null) {
            subtitle = text;
            this.marqueeView.postDelayed(subtitleRunnable, 250);
        }
    }

    private void showChannelNumber(String text) {
        if (text != null) {
            tvShowNum.setText(text);
            tvShowNum.setVisibility(View.VISIBLE);
            // Hides the number one second after it is shown.
            tvShowNum.postDelayed(hideNumRunnable,1*1000);
        }
    }

    public static void launchWithIndex(int index){
        startIndex = index;
        ActivityUtils.startActivity(LiveActivity.class);
    }

    @Override
    public void onItemsReady(final List<?> list) {
        // A null or empty list changes nothing and leaves the adapter and hideGridRunnable as they
        // were.
        if(list!=null && list.size()>0) {
            hideGridRunnable = new Runnable() {
                @Override
                public void run() {
                    if(vg_live.getVisibility() == View.VISIBLE){
                        vg_live.setVisibility(View.INVISIBLE);
                    }
                }
            };
            adapter.clear();

            // The adapter is filled in a post on the grid, so it runs on the UI thread after
            // onItemsReady returns. Each item gets a 1-based sort: the first channel is 1 and the
            // tenth is 10.
            vg_live.post(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < list.size(); i++) {
                        Live live = (Live) list.get(i);
                        live.setSort(i + 1);
                        adapter.add(live);
                    }
                    currentIndex = SPUtils.getInstance().getInt("KEY_LIVE_INDEX", 0);
                    // The saved index may lie past the end of the new list; switchChannel then
                    // falls back to channel 0.
                    switchChannel(currentIndex);
                    // First auto-hide: the grid disappears 5 s after the channels load unless a
                    // key press cancels it.
                    vg_live.postDelayed(hideGridRunnable, 5*1000);
                }
            });
        }
    }

    @Override
    public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item,
                              RowPresenter.ViewHolder rowViewHolder, Row rowRow) {
        // When the grid is hidden and the click lands on the channel already playing, the click
        // only brings the grid back.
        if(currentIndex == adapter.indexOf(item) && vg_live.getVisibility() == View.INVISIBLE){
            vg_live.setVisibility(View.VISIBLE);
            return;
        }
        playLive((Live) item);
        // Resynced to the grid selection after playLive has already set it from the item's adapter
        // position.
        currentIndex = vg_live.getSelectedPosition();
        ToastUtil.showResource(LiveActivity.this, R.string.plz_waiting);
    }

    @Override
    public void onItemAttached(ItemCallback callback) {
        presenter = ((LivePresenter) callback);
    }

    public void initPlayer(){
        vg_live.setClipToPadding(false);
        vg_live.setVerticalSpacing(AdaptScreenUtils.pt2Px(10));
        adapter = new ArrayObjectAdapter(new ChannelPresenter(this));
        bridgeAdapter = new ItemBridgeAdapter(adapter);
        vg_live.setAdapter(bridgeAdapter);

        // On a playback error the next channel is tried, and past the last channel switchChannel
        // wraps to 0: with 3 channels, an error on index 2 asks for 3 and plays 0. Returning true
        // marks the error as handled, and the forbid1_logo background covers the view until a new
        // first frame renders.
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                ToastUtil.showResource(LiveActivity.this, R.string.plz_reconnection_network);
                if(adapter.size() == adapter.size()-1)
                    switchChannel(0);
                else //播放下一个
                    switchChannel(currentIndex + 1);
                videoView.setBackgroundResource(R.drawable.forbid1_logo);
                return true;
            }
        });

        // The background set on error is cleared once the first video frame renders; returning
        // false leaves other info events to default handling.
        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    videoView.setBackgroundColor(Color.TRANSPARENT);
                    return false;
                }
                return false;
            }
        });
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new LivePresenter(this);
        initPlayer();
        // When a cached list is present, the network load is skipped and startIndex goes unused.
        if(cachedLives != null){
            onItemsReady(cachedLives);
        }else {
            presenter.loadLiveChannels(MyApplication.appDataVersion,startIndex);
        }
    }

    @Override
    public void onDestroy() {
        // Pending runnables are removed so none of them touch views after destroy, and the static
        // cache is cleared so a later launch loads fresh channels.
        if(hideGridRunnable!=null){
            vg_live.removeCallbacks(hideGridRunnable);
        }
        marqueeView.removeCallbacks(subtitleRunnable);
        tvShowNum.removeCallbacks(hideNumRunnable);
        cachedLives = null;
        this.adapter = null;
        this.bridgeAdapter = null;
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key press cancels the pending auto-hide and onKeyUp posts it again, so the grid
        // hides 5 s after the last key is released.
        if(hideGridRunnable!=null){
            vg_live.removeCallbacks(hideGridRunnable);
        }

        // With the grid hidden, up and down zap channels directly and wrap at both ends. With 4
        // channels, down on index 0 sets 4 and plays 3, and up on index 3 sets -1 and plays 0. Any
        // other non-back key shows the grid on the playing channel. All of these keys are
        // consumed.
        if(vg_live.getVisibility() == View.INVISIBLE && keyCode!=KeyEvent.KEYCODE_BACK) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_DOWN:
                case KeyEvent.KEYCODE_CHANNEL_DOWN:
                    if (currentIndex == 0) {
                        currentIndex = adapter.size();
                    }
                    switchChannel(currentIndex - 1);
                    return true;
                case KeyEvent.KEYCODE_DPAD_UP:
                case KeyEvent.KEYCODE_CHANNEL_UP:
                    if (currentIndex == adapter.size() - 1) {
                        currentIndex = -1;
                    }
                    switchChannel(currentIndex + 1);
                    return true;
                default:
                    vg_live.setVisibility(View.VISIBLE);
                    vg_live.setSelectedPosition(currentIndex);
                    return true;
            }
        }else {
            // With the grid shown, or on back, D-pad selection wraps between first and last row
            // before the key passes on, while channel keys still zap.
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (vg_live.getSelectedPosition() == adapter.size() - 1) {
                        vg_live.setSelectedPosition(0);
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    if (vg_live.getSelectedPosition() == 0) {
                        vg_live.setSelectedPosition(adapter.size() - 1);
                    }
                    break;
                case KeyEvent.KEYCODE_CHANNEL_UP:
                    if (currentIndex == adapter.size() - 1) {
                        currentIndex = -1;
                    }
                    switchChannel(currentIndex + 1);
                    break;
                case KeyEvent.KEYCODE_CHANNEL_DOWN:
                    if (currentIndex == 0) {
                        currentIndex = adapter.size();
                    }
                    switchChannel(currentIndex - 1);
                    break;
            }
        }

        // Back first hides a visible grid. With the grid hidden, a second press within 2000 ms of
        // the toast stops playback and passes back on. Presses at 10000 and 11500 ms exit, while a
        // press at 12500 ms only shows the toast again.
        if(KeyEvent.KEYCODE_BACK == keyCode){
            if (vg_live.getVisibility() == View.VISIBLE){
                vg_live.setVisibility(View.INVISIBLE);
                return true;
            }else if (System.currentTimeMillis() < lastBackPressTime + 2000) {
                if (videoView.isPlaying())
                    videoView.stopPlayback();
            } else {
                lastBackPressTime = System.currentTimeMillis();
                ToastUtil.showResource(LiveActivity.this,R.string.exit_app);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Posting on every key release restarts the 5 s countdown, and the next onKeyDown removes
        // it again.
        if(hideGridRunnable!=null){
            vg_live.postDelayed(hideGridRunnable, 5*1000);
        }
        return super.onKeyUp(keyCode, event);
    }
}
