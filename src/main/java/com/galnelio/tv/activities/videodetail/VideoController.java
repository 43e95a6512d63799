/*
 * Drives video playback on the detail screen with a MediaPlayer drawn onto a SurfaceView, and
 * shows its state through the loading animation, the play/pause icon, the title and the bottom
 * progress bar. playVideo discards any earlier player, builds a new one and prepares it
 * asynchronously. Once prepared, it resumes from saved watch history, and the start of rendering
 * begins a once-a-second progress tick on a main-thread Handler. When playback completes, an
 * overlay counts down and then asks the activity's presenter for the URL of the next course or the
 * current one. The host activity must forward onResume, onPause, key events and
 * onMyHostActDestroyed so the player follows its lifecycle.
 */
package com.galnelio.tv.activities.videodetail;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.IntDef;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.opensource.svgaplayer.SVGAImageView;
import com.melveren.utillibrary.Log;
import com.melveren.utillibrary.PreferencesUtil;
import com.melveren.utillibrary.ScreenUtil;
import com.melveren.utillibrary.ViewAnimUtil;
import com.melveren.utillibrary.base.BaseApplication;
import com.galnelio.db.xxtbpy.R;
import com.galnelio.tv.account.AccountManager;
import com.galnelio.tv.account.WatchHistoryHelper;
import com.galnelio.tv.bean.CourseInJson;
import com.galnelio.tv.conf.PreferencesKeys;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Calendar;

/**
 * Registered as the surface's holder callback in findViews, so the surface's creation and
 * destruction attach the player's display and detach it.
 */
public class VideoController implements SurfaceHolder.Callback {

    /**
     * Message codes for mH; the SOURCE-retained IntDef only lets tools check these values at
     * compile time.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef(value = {MsgWhats.COUNTDOWN, MsgWhats.GET_SOURCE_FAILURE, MsgWhats.HIDE_BOTTOM_PROGRESS, MsgWhats.GET_PLAYER_PROGRESS})
    private @interface MsgWhats {
        int COUNTDOWN = 1;
        int GET_SOURCE_FAILURE = 2;
        int HIDE_BOTTOM_PROGRESS = 3;
        int GET_PLAYER_PROGRESS = 4;
    }


    private String TAG = "DEBUG_CXD_" + VideoController.class.getSimpleName();
    //player
    private MediaPlayer mPlayer;
    private SurfaceView sv;
    private TextView tv_video_duration,//目前改为显示视频的总时长
            tv_video_title,//视频的名称
            tv_cur_seek;//播放器当前播放进度

    private ImageView iv_video_play_state;//播放器状态：播放或暂停
    private ProgressBar pb_video;//播放器播放进度条

    private SVGAImageView iv_loading;//播放进度条状态 加载中


    /**
     * Last playback position in milliseconds, refreshed by each progress tick; the left and right
     * keys move it by 10000 ms and seek to the result.
     */
    private int curSeek = 0;

    private ConstraintLayout cl_bottom_root, cl_video_root;
    private FrameLayout fl_auto_play_root;
    private TextView tv_countdown, tv_countdown_des;


    /**
     * Host activity, whose current course, course list, detail adapter and presenter are read and
     * changed directly here.
     */
    private VideoDetailActivity mAct;


    /**
     * The activity's layout and mCurCourse must already be in place, because findViews looks up
     * the views and sets the title from the course; the bottom bar starts hidden.
     */
    protected VideoController(VideoDetailActivity videoDetailActivity) {
        this.mAct = videoDetailActivity;
        findViews();
        hideOrShowBottomProgress(true);
    }


    /**
     * The cast to T happens where the result is assigned, so a view of the wrong type fails there
     * with ClassCastException.
     */
    private <T extends View> T findViewById(@IdRes int id) {
        return mAct.findViewById(id);
    }

    private void findViews() {
        cl_video_root = findViewById(R.id.cl_video_root);
        sv = findViewById(R.id.sv);
        tv_video_title = findViewById(R.id.tv_video_title);
        cl_bottom_root = findViewById(R.id.cl_bottom_root);
        iv_video_play_state = findViewById(R.id.iv_video_play_state);
        tv_cur_seek = findViewById(R.id.tv_cur_seek);
        pb_video = findViewById(R.id.sb_video);
        tv_video_duration = findViewById(R.id.tv_video_duration);


        iv_loading = findViewById(R.id.iv_loading);

        fl_auto_play_root = findViewById(R.id.fl_auto_play_root);
        tv_countdown = findViewById(R.id.tv_countdown);
        tv_countdown_des = findViewById(R.id.tv_countdown_des);


        tv_video_title.setText(mAct.mCurCourse.getRsname());
        // Surface callbacks keep the display in step with the surface even if the surface appears
        // after playVideo has run.
        sv.getHolder().addCallback(this);
    }


    private void createPlayer() {
        // Cleared for each new player so that start and resume wait for this player's own
        // onPrepared.
        mPlayerPrepared = false;
        mPlayer = new MediaPlayer();
        this.mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                Log.i(TAG, "onPrepared: ");
                mPlayerPrepared = true;
                // A saved history entry moves playback back to where it stopped;
                // handleOnVideoCompleted stores position 0, so a finished video starts again from
                // the beginning.
                CourseInJson.History history = WatchHistoryHelper.get().getHistoryByCourse(mAct.mCurCourse);
                if (history != null) {
                    mPlayer.seekTo(history.getCurSeek());
                }
                // While the activity is paused the prepared player is left idle; onResume starts
                // it later, since mPlayerPrepared is already true.
                if (!isBackGround) {
                    mp.start();
                }
            }
        });
        this.mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Log.d(TAG, "onError() called with: mp = [" + mp + "], what = [" + what + "], extra = [" + extra + "]");
                // Returning false makes MediaPlayer call the completion listener after an error,
                // so a failed video also leads to the countdown overlay.
                return false;
            }
        });
        this.mPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // Only the first rendered frame hides the loading animation and starts the
                // progress ticks.
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    handleOnVideoStarted();
                }
                Log.d(TAG, "onInfo() called with: mp = [" + mp + "], what = [" + what + "], extra = [" + extra + "]");
                return false;
            }
        });
        this.mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                Log.i(TAG, "onCompletion: ");
                handleOnVideoCompleted();
            }
        });

    }

    protected boolean mPlayerPrepared;//播放器准备就绪

    public void playVideo(String path) {
        // Pending ticks are removed before release because each tick reads mPlayer's position and
        // duration.
        mH.removeMessages(MsgWhats.GET_PLAYER_PROGRESS);
        releaseMediaPlayer();

        createPlayer();
        try {
            mPlayer.setDataSource(mAct, Uri.parse(path));
            mPlayer.prepareAsync();
            mPlayer.setDisplay(sv.getHolder());
            // Runs only when setup did not throw; on failure GET_SOURCE_FAILURE shows a toast and
            // hides the loading view instead.
            handleOnVideoPreparing();
        } catch (IOException e) {
            Log.e(TAG, "onVideoResGotten: ", e);
            mH.sendEmptyMessage(MsgWhats.GET_SOURCE_FAILURE);
        } catch (IllegalStateException e) {
            Log.e(TAG, "onVideoResGotten: ", e);
            mH.sendEmptyMessage(MsgWhats.GET_SOURCE_FAILURE);
        }
    }

    /**
     * The play address could not be had: the failure is shown instead of the video.
     */
    protected void onVideoResFailure() {
        mH.sendEmptyMessage(MsgWhats.GET_SOURCE_FAILURE);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (mPlayer != null) {
            mPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mPlayer != null) {
            mPlayer.setDisplay(null);
        }

    }

    /**
     * Set while the host activity is paused, so onPrepared does not start playback in the
     * background.
     */
    private boolean isBackGround;

    /**
     * Playback restarts only for a prepared player that is not already playing, and any exception
     * from start is ignored.
     */
    protected void onResume() {
        isBackGround = false;
        if (mPlayer != null) {
            if (mPlayerPrepared && !mPlayer.isPlaying()) {
                try {
                    mPlayer.start();
                    // onPause removed the progress ticks; they run again with playback.
                    mH.sendEmptyMessageDelayed(MsgWhats.GET_PLAYER_PROGRESS, 1000);
                } catch (Exception e) {
                }
            }
        }
    }

    protected void onPause() {
        // Ticks stop first, so no progress or history is recorded while paused.
        mH.removeMessages(MsgWhats.GET_PLAYER_PROGRESS);
        isBackGround = true;
        if (mPlayer != null) {
            if (mPlayer.isPlaying()) {
                try {
                    mPlayer.pause();

                } catch (Exception e) {
                }
            }
        }
    }

    private void handleOnVideoPreparing() {
        iv_loading.setVisibility(View.VISIBLE);
        iv_loading.startAnimation();
        // The play icon is shown while loading; handleOnVideoStarted switches it to pause.
        iv_video_play_state.setImageResource(R.drawable.ic_play);
        tv_video_title.setText(mAct.mCurCourse.getRsname());
    }

    private void handleOnVideoStarted() {
        iv_loading.setVisibility(View.INVISIBLE);
        iv_loading.stopAnimation();
        iv_video_play_state.setImageResource(R.drawable.ic_pause);

        mH.removeMessages(MsgWhats.GET_PLAYER_PROGRESS);
        Message message = Message.obtain();
        message.what = MsgWhats.GET_PLAYER_PROGRESS;
        // arg1 starts at 4 so the first tick raises it to 5 and saves history at once, then every
        // fifth tick; ticks restarted from onResume or a toggle start at 0 and first save after
        // five ticks.
        message.arg1 = 4;
        mH.sendMessageDelayed(message, 1000);
    }

    private void handleOnVideoCompleted() {
        // Saving position 0 makes the next play of this course start from the beginning.
        WatchHistoryHelper.get().updateHistory(mAct.mCurCourse, 0, mPlayer.getDuration());
        // Six, because each COUNTDOWN message decrements first: the overlay shows 5s, 4s … 0s, and
        // playback moves on at 0.
        countdownTime = 6;
        // The text follows the same test as autoPlay: premium users not on the last course get the
        // next episode, and everyone else gets a replay.
        if (AccountManager.get().isPremium()) {
            if (mAct.mDetailAdapter.getCurSelectedItem() < mAct.mCourses.size() - 1) {

                tv_countdown_des.setText("后自动播放下一集");
            } else {

                tv_countdown_des.setText("后重新播放");
            }
        } else {
            tv_countdown_des.setText("后重新播放");
        }
        tv_cur_seek.setText("0:00");
        tv_video_duration.setText("0:00");
        ViewAnimUtil.showViewWithAlpha(fl_auto_play_root);
        // With focus on the overlay, Enter or the centre key in handleOnKey skips the rest of the
        // countdown.
        fl_auto_play_root.requestFocus();

        mH.removeMessages(MsgWhats.GET_PLAYER_PROGRESS);
        // Sent without delay so that 5s appears as soon as the overlay does.
        mH.sendEmptyMessage(MsgWhats.COUNTDOWN);
    }

    protected boolean isFullScreenMode;

    /**
     * Scales the video box uniformly by the smaller screen-to-box ratio so it fills the screen
     * without changing shape, for example 800×450 on 1920×1080 gives 2.4 both ways and 1920×1080;
     * the view must already be measured. Constraining both left and end to the parent centres it
     * horizontally.
     */
    protected void fullScreen() {
        isFullScreenMode = true;
        float scaleX = ScreenUtil.getWidth() / (float) cl_video_root.getWidth();
        float scaleY = ScreenUtil.getHeight() / (float) cl_video_root.getHeight();
        float scale = Math.min(scaleX, scaleY);

        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) cl_video_root.getLayoutParams();
        lp.width = (int) (cl_video_root.getWidth() * scale);
        lp.height = (int) (cl_video_root.getHeight() * scale);
        lp.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
        lp.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
        cl_video_root.setLayoutParams(lp);
        lp.setMargins(0, 0, 0, 0);
    }

    /**
     * Restores the small box: 0.4167 of screen width at 16:9, so a 1920-pixel screen gives about
     * 800×450, pinned to the left with 60dp and 45dp left and top margins.
     */
    private void miniScreen() {
        isFullScreenMode = false;
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) cl_video_root.getLayoutParams();
        lp.width = (int) (0.4167 * ScreenUtil.getWidth());
        lp.height = lp.width * 1080 / 1920;
        lp.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
        lp.endToEnd = ConstraintLayout.LayoutParams.UNSET;
        cl_video_root.setLayoutParams(lp);
        lp.setMargins(ScreenUtil.dip2px(60), ScreenUtil.dip2px(45), 0, 0);
    }

    /**
     * Volume keys return false so the system can still change volume; every other key is reported
     * as handled. Back shrinks the video, and any other key shows the bottom bar for four seconds,
     * restarting that timer on each press.
     */
    boolean handleOnKey(int keyCode, KeyEvent event) {
        boolean handle = true;
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
                || keyCode == KeyEvent.KEYCODE_VOLUME_UP
                || keyCode == KeyEvent.KEYCODE_VOLUME_MUTE) {
            return false;
        }
        // Confirming on the end-of-video overlay skips the remaining countdown; the key does not
        // go on to toggle the finished player, which the next video replaces.
        if (fl_auto_play_root.hasFocus() && (keyCode == KeyEvent.KEYCODE_ENTER ||
                keyCode == KeyEvent.KEYCODE_DPAD_CENTER)) {
            mH.removeMessages(MsgWhats.COUNTDOWN);
            autoPlay();
            ViewAnimUtil.hideViewWithAlpha(fl_auto_play_root);
            return handle;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            miniScreen();
        } else {
            hideOrShowBottomProgress(false);
            mH.removeMessages(MsgWhats.HIDE_BOTTOM_PROGRESS);
            mH.sendEmptyMessageDelayed(MsgWhats.HIDE_BOTTOM_PROGRESS, 4000);

            if (keyCode == KeyEvent.KEYCODE_ENTER ||
                    keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                togglePlayerState();
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                if (mPlayer != null) {
                    // Seeks relate to curSeek from the last tick, so presses between ticks add up:
                    // two quick presses from 30000 ms give 50000 ms.
                    curSeek = curSeek + 10 * 1000;
                    mPlayer.seekTo(curSeek);
                    BaseApplication.get().showToast("快进10秒");
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                if (mPlayer != null) {
                    curSeek = curSeek - 10 * 1000;
                    mPlayer.seekTo(curSeek);
                    BaseApplication.get().showToast("后退10秒");
                }
            }
        }
        return handle;
    }

    private int countdownTime = 6;
    /**
     * Built on the main looper so every message here can update views; it also serves as the
     * single timer for countdown, progress and bar hiding.
     */
    private Handler mH = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {

                case MsgWhats.COUNTDOWN:
                    // Pre-decrement, so the first message after a reset from 6 shows 5s.
                    tv_countdown.setText(--countdownTime + "s");
                    if (countdownTime <= 0) {
                        autoPlay();
                        ViewAnimUtil.hideViewWithAlpha(fl_auto_play_root);
                    } else {
                        mH.sendEmptyMessageDelayed(MsgWhats.COUNTDOWN, 1000);
                    }
                    break;
                case MsgWhats.GET_SOURCE_FAILURE:
                    BaseApplication.get().showToast("获取资源失败,请稍后再试");
                    ViewAnimUtil.hideViewWithAlpha(iv_loading);
                    break;
                case MsgWhats.HIDE_BOTTOM_PROGRESS:
                    hideOrShowBottomProgress(true);
                    break;

                case MsgWhats.GET_PLAYER_PROGRESS:
                    // The player is read without a null check, which relies on ticks being removed
                    // before it is released.
                    curSeek = mPlayer.getCurrentPosition();
                    int duration = mPlayer.getDuration();
                    tv_cur_seek.setText(timeToMS(curSeek));
                    int seekSeconds = curSeek / 1000;
                    int durationSeconds = duration / 1000;

                    // Progress is scaled to 0..10000 using whole seconds, e.g. 30 s of 120 s gives
                    // 2500; a duration under one second or unknown (-1) makes durationSeconds 0 and shows 0.
                    pb_video.setProgress(durationSeconds == 0 ? 0 : seekSeconds * 10000 / durationSeconds);
                    tv_video_duration.setText(timeToMS(duration));
                    Log.i(TAG, "handleMessage: " + curSeek + " " + duration + " " + seekSeconds + " " + durationSeconds);


                    // A new message carries the two counters forward, because the handled message
                    // is recycled once this method returns.
                    Message message = Message.obtain();
                    // arg1 counts ticks toward a history save, and arg2 counts ticks toward one
                    // added minute of watch time.
                    message.arg1 = ++msg.arg1;
                    message.arg2 = ++msg.arg2;
                    message.what = MsgWhats.GET_PLAYER_PROGRESS;
                    if (msg.arg1 == 5) {
                        Log.i(TAG, "handleMessage: save watch history");
                        WatchHistoryHelper.get().updateHistory(mAct.mCurCourse, curSeek, duration);
                        message.arg1 = 0;
                    }

                    // every 60 ticks (about one minute) add a minute to today's watch time
                    if (msg.arg2 == 60) {
                        message.arg2 = 0;
                        Calendar ca = Calendar.getInstance();
                        ca.setTimeInMillis(System.currentTimeMillis());
                        // The key joins year, zero-based month and day with "-", for example
                        // 2024, 0, 15 gives "2024-0-15", so each day has its own key.
                        String date = "" + ca.get(Calendar.YEAR) + "-" + ca.get(Calendar.MONTH) + "-" + ca.get(Calendar.DAY_OF_MONTH);
                        // The stored count for today starts at 0 when missing and gains one per 60
                        // ticks, so it counts minutes watched.
                        PreferencesUtil.saveParam(date + PreferencesKeys.WATCH_TIME, PreferencesUtil.getParam(date + PreferencesKeys.WATCH_TIME, 0) + 1);
                    }


                    mH.sendMessageDelayed(message, 1000);
                    break;
            }
            return true;
        }
    });

    /**
     * Only a premium user who is not on the last course moves to the next course, updating both
     * mCurCourse and the adapter selection; otherwise the current course is requested again and
     * replays.
     */
    private void autoPlay() {
        if (AccountManager.get().isPremium()) {
            if (mAct.mDetailAdapter.getCurSelectedItem() < mAct.mCourses.size() - 1) {
                mAct.mCurCourse = mAct.mCourses.get(mAct.mDetailAdapter.getCurSelectedItem() + 1);
                mAct.mDetailAdapter.setCurSelectedItem(mAct.mDetailAdapter.getCurSelectedItem() + 1);
                mAct.mDetailAdapter.notifyDataSetChanged();
            }
        }
        mAct.getPresenter().getVideoUrl(mAct.mCurCourse.getRscode());
    }


    /**
     * The bottom bar and the title are always hidden or shown together.
     */
    private void hideOrShowBottomProgress(boolean isHide) {
        if (isHide) {
            ViewAnimUtil.hideViewWithTranslationByY(cl_bottom_root, true);
            ViewAnimUtil.hideViewWithTranslationByY(tv_video_title, false);
        } else {
            ViewAnimUtil.showViewWithTranslationByY(cl_bottom_root, false);
            ViewAnimUtil.showViewWithTranslationByY(tv_video_title, true);
        }
    }


    private void togglePlayerState() {
        // Pausing removes pending ticks so the position and history stop updating until playback
        // restarts.
        if (mPlayer.isPlaying()) {
            mPlayer.pause();
            iv_video_play_state.setImageResource(R.drawable.ic_play);
            mH.removeMessages(MsgWhats.GET_PLAYER_PROGRESS);
        } else {
            // A player that is still preparing ignores the toggle, and its icon stays on play.
            if (mPlayerPrepared) {
                mPlayer.start();
                iv_video_play_state.setImageResource(R.drawable.ic_pause);
                // Pausing removed the progress ticks; they run again with playback.
                mH.sendEmptyMessageDelayed(MsgWhats.GET_PLAYER_PROGRESS, 1000);
            }
        }
    }


    /**
     * Formats milliseconds as minutes and seconds, each padded to two digits, for example 125000
     * gives 125 s and 02:05; minutes are not capped, so 3725000 gives 62:05.
     */
    public static String timeToMS(int ms) {
        ms = ms / 1000;
        int min = ms / 60;
        int s = ms % 60;
        String minS = String.valueOf(min);
        String sS = String.valueOf(s);
        if (minS.length() == 1) {
            minS = "0" + minS;
        }
        if (sS.length() == 1) {
            sS = "0" + sS;
        }
        return minS + ":" + sS;
    }

    /**
     * Stop and release sit in separate try blocks, so a stop that throws, as it can on a player
     * that never prepared, does not prevent the release.
     */
    private void releaseMediaPlayer() {
        if (mPlayer != null) {
                try {
                    mPlayer.stop();
                } catch (Exception e) {

                }
                try {
                    mPlayer.release();
                } catch (Exception e) {

                }
        }
    }

    /**
     * Releases the player and clears every pending tick, countdown and hide message, so none runs
     * after the host is destroyed.
     */
    protected void onMyHostActDestroyed() {
        releaseMediaPlayer();
        mH.removeCallbacksAndMessages(null);
    }


}
