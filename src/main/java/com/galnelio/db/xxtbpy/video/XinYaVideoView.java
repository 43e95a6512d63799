package com.galnelio.db.xxtbpy.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.VideoView;

/**
 * The platform VideoView plus what the detail page needs on top of it: a VideoViewCallback that
 * reports start, pause and buffering, and an XinYaController that is driven from here. Decoding
 * is the device's (a shadow under Robolectric).
 */
public class XinYaVideoView extends VideoView {

    /** Playback events the page listens to besides the MediaPlayer listeners. */
    public interface VideoViewCallback {
        void onScaleChange(boolean isFullscreen);

        void onPause(MediaPlayer mediaPlayer);

        void onStart(MediaPlayer mediaPlayer);

        void onBufferingStart(MediaPlayer mediaPlayer);

        void onBufferingEnd(MediaPlayer mediaPlayer);
    }

    private VideoViewCallback callback;
    private XinYaController controller;
    /** The player handed to onPrepared; null until the current video is prepared. */
    private MediaPlayer player;
    private boolean prepared;

    public XinYaVideoView(Context context) {
        super(context);
    }

    public XinYaVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XinYaVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setVideoViewCallback(VideoViewCallback callback) {
        this.callback = callback;
    }

    /**
     * Attaches the controller (full screen) or detaches it (null, the small preview). The
     * controller is told about this player here, so it works whether or not the platform has
     * attached it yet. Attaching shows it briefly and puts key focus on the player, where
     * left/right seek (see onKeyDown).
     */
    public void setMediaController(XinYaController controller) {
        boolean wasFull = this.controller != null;
        this.controller = controller;
        // The platform hides the previous controller and, on a device, attaches the new one.
        super.setMediaController(controller);
        if (controller != null) {
            controller.setMediaPlayer(this);
            controller.show();
            requestFocus();
        }
        if (callback != null && wasFull != (controller != null)) {
            callback.onScaleChange(controller != null);
        }
    }

    @Override
    public void setVideoURI(Uri uri) {
        prepared = false;
        player = null;
        super.setVideoURI(uri);
    }

    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        super.setOnPreparedListener(mp -> {
            player = mp;
            prepared = true;
            if (l != null) l.onPrepared(mp);
            if (controller != null) controller.refresh();
        });
    }

    @Override
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
        super.setOnCompletionListener(mp -> {
            if (controller != null) controller.refresh();
            if (l != null) l.onCompletion(mp);
        });
    }

    @Override
    public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
        super.setOnErrorListener((mp, what, extra) -> {
            prepared = false;
            return l != null && l.onError(mp, what, extra);
        });
    }

    /** Buffering start and end reach the callback before the page's own info listener. */
    @Override
    public void setOnInfoListener(MediaPlayer.OnInfoListener l) {
        super.setOnInfoListener((mp, what, extra) -> {
            if (callback != null) {
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    callback.onBufferingStart(mp);
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    callback.onBufferingEnd(mp);
                }
            }
            return l != null && l.onInfo(mp, what, extra);
        });
    }

    /** onStart is reported once the video is prepared, i.e. when it really plays. */
    @Override
    public void start() {
        super.start();
        if (prepared && callback != null) callback.onStart(player);
        if (controller != null) controller.refresh();
    }

    @Override
    public void pause() {
        boolean wasPlaying = isPlaying();
        super.pause();
        if (wasPlaying && callback != null) callback.onPause(player);
        if (controller != null) controller.refresh();
    }

    @Override
    public void stopPlayback() {
        prepared = false;
        player = null;
        super.stopPlayback();
        if (controller != null) controller.refresh();
    }

    /**
     * With a controller attached (full screen), left/right move the controller's seek position
     * one step; the key still goes on to the activity, which holds the controller in drag mode
     * until the key is released.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (controller != null && (keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)) {
            controller.step(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
