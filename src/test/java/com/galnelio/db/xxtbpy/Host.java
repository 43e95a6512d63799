package com.galnelio.db.xxtbpy;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.VideoView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part when the app runs under Robolectric: it starts the activities that the app asks
 * for, as Android does, hands results back, delivers remote-control keys through the window, runs
 * the clock, follows WebView links and plays the WeChat page's redirect. It makes none of the
 * app's own objects.
 */
public class Host {

    /** One started activity and the intent (and request code) it was started with. */
    private static class Entry {
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        final boolean forResult;

        Entry(ActivityController<? extends Activity> controller, Intent intent, boolean forResult) {
            this.controller = controller;
            this.intent = intent;
            this.forResult = forResult;
        }
    }

    /** How far the frames drawn while the host settles after a step may move the app's clock. */
    private static final long SETTLE_MS = 1000;

    private final List<Entry> stack = new ArrayList<>();
    /**
     * Intents started for a result that have no launch matched to them yet, in start order.
     */
    private final List<Intent> forResult = new ArrayList<>();
    /** What the device knows of each VideoView it plays: the Uri it opened and its clock. */
    private final java.util.Map<VideoView, Media> media = new IdentityHashMap<>();
    private int shot = 0;

    public Host() {
        // A TV is driven by its remote: no window is in touch mode, so focus goes where asked.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        // The display draws a frame when the clock reaches it; a frame does not move the clock on.
        ShadowChoreographer.setPaused(true);
        // The device plays any media it is handed: a ten-minute video that is ready at once.
        // Tests and the start command may hand it other media info (ShadowMediaPlayer).
        videoLength(10 * 60 * 1000);
    }

    /** How long every video the device is handed lasts; its first frame shows as it starts. */
    public static void videoLength(int ms) {
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            // A preparation delay of 0 lets the first play() pass prepare the video.
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(ms, 0);
            info.scheduleInfoAtOffset(1, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
            return info;
        });
    }

    /** Starts an activity by explicit intent, as the launcher does. */
    public Activity start(Intent intent) {
        launch(intent, false);
        settle();
        return front();
    }

    public Activity start(Class<? extends Activity> cls) {
        return start(new Intent(Intent.ACTION_MAIN).setClassName("com.galnelio.db.xxtbpy", cls.getName()));
    }

    public Activity front() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }

    /** The dialog in front of the activity, if one shows. */
    public Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** A key pressed on the remote: KEYCODE_ name without its prefix, e.g. DPAD_RIGHT, ENTER, BACK. */
    public void key(String name) {
        int code = KeyEvent.keyCodeFromString("KEYCODE_" + name);
        if (code == KeyEvent.KEYCODE_UNKNOWN) {
            throw new IllegalArgumentException("unknown key " + name);
        }
        Dialog d = dialog();
        // The focus search starts in the window that got the key: the dialog's if one shows.
        View decor = d != null ? d.getWindow().getDecorView() : front().getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        KeyEvent down = new KeyEvent(now, now, KeyEvent.ACTION_DOWN, code, 0);
        KeyEvent up = new KeyEvent(now, now, KeyEvent.ACTION_UP, code, 0);
        boolean handled = d != null ? d.dispatchKeyEvent(down) : front().dispatchKeyEvent(down);
        if (!handled) {
            // What the window does with an arrow nobody took: it moves the focus.
            int dir = direction(code);
            View focused = decor.findFocus();
            if (dir != 0 && focused != null) {
                View next = focused.focusSearch(dir);
                if (next != null) {
                    next.requestFocus(dir);
                }
            }
        }
        // The up event goes to the dialog only if the down event left it showing. The front screen
        // may have changed, or may be gone.
        if (d != null && d.isShowing()) {
            d.dispatchKeyEvent(up);
        } else if (front() != null) {
            front().dispatchKeyEvent(up);
        }
        settle();
    }

    private static int direction(int code) {
        switch (code) {
            case KeyEvent.KEYCODE_DPAD_LEFT: return View.FOCUS_LEFT;
            case KeyEvent.KEYCODE_DPAD_RIGHT: return View.FOCUS_RIGHT;
            case KeyEvent.KEYCODE_DPAD_UP: return View.FOCUS_UP;
            case KeyEvent.KEYCODE_DPAD_DOWN: return View.FOCUS_DOWN;
            default: return 0;
        }
    }

    /** Lets the given time pass on the app's clock while its background work runs. */
    public void waitSeconds(double seconds) {
        long end = SystemClock.uptimeMillis() + Math.round(seconds * 1000);
        while (SystemClock.uptimeMillis() < end) {
            // The clock moves in steps of at most 100 ms, each followed by five 1 ms sleeps that
            // let other threads post back. waitSeconds(1) therefore makes about ten steps. The
            // closing settle is capped at end, so it adds real time but no app time.
            shadowOf(Looper.getMainLooper()).idleFor(Math.min(100, end - SystemClock.uptimeMillis()), TimeUnit.MILLISECONDS);
            arrivals();
            for (int j = 0; j < 5; j++) {
                pause(1);
                shadowOf(Looper.getMainLooper()).idle();
                arrivals();
            }
        }
        settle(end);
    }

    /** The front screen's WebView follows a link, as a click on its page would. */
    public void link(String url) {
        WebView web = webView(null);
        if (web == null) {
            throw new IllegalStateException("no WebView on " + front());
        }
        follow(web, url);
    }

    /** The WeChat QR page on the front login screen redirects with this code, as after a scan. */
    public void scan(String code) {
        WebView web = webView("qrconnect");
        if (web == null) {
            throw new IllegalStateException("no WeChat page on " + front());
        }
        String page = shadowOf(web).getLastLoadedUrl();
        // Takes the redirect_uri value and decodes it. For example, "x?redirect_uri=a%2Fb&y" gives
        // "a/b". Without that parameter the whole URL is kept.
        String redirect = Uri.decode(page.replaceAll(".*redirect_uri=([^&]*).*", "$1"));
        follow(web, redirect + "?code=" + code + "&state=STATE");
    }

    private void follow(WebView web, String url) {
        WebViewClient client = shadowOf(web).getWebViewClient();
        // As a WebView does, the client may claim the URL. Otherwise the page loads it.
        if (client == null || !client.shouldOverrideUrlLoading(web, url)) {
            web.loadUrl(url);
        }
        settle();
    }

    private WebView webView(String loaded) {
        List<View> all = new ArrayList<>();
        collect(front().getWindow().getDecorView(), all);
        for (View v : all) {
            // With null this picks the first shown WebView. Otherwise it picks the first whose
            // last URL contains the text, shown or not; a null URL reads as "null".
            if (v instanceof WebView && (loaded == null ? v.isShown()
                    : String.valueOf(shadowOf((WebView) v).getLastLoadedUrl()).contains(loaded))) {
                return (WebView) v;
            }
        }
        return null;
    }

    /** Runs what is due now, lets other threads post back, and starts or ends activities. */
    public void settle() {
        settle(SystemClock.uptimeMillis() + SETTLE_MS);
    }

    private void settle(long clockLimit) {
        // About 400 ms of real time for answers from other threads, the main thread running
        // what they post as it arrives, as a device's would. The app's clock runs with real time,
        // and on to each frame the display is asked for, as long as it stays within clockLimit.
        long start = System.currentTimeMillis();
        long clock = SystemClock.uptimeMillis();
        long real;
        long vsync;
        do {
            real = Math.min(400, System.currentTimeMillis() - start);
            // Times are converted from ms to ns. The target is the start clock plus the real time
            // elapsed (at most 400 ms), or the next frame if that is later. It is then capped at
            // clockLimit and never moves backward.
            long to = Math.max((clock + real) * 1000000, ShadowChoreographer.getNextVsyncTimeNanos());
            shadowOf(Looper.getMainLooper()).idleFor(
                    Math.max(0, Math.min(to, clockLimit * 1000000) - SystemClock.uptimeNanos()), TimeUnit.NANOSECONDS);
            arrivals();
            pause(1);
            vsync = ShadowChoreographer.getNextVsyncTimeNanos();
        } while (real < 400 || vsync != 0 && vsync <= clockLimit * 1000000);
    }

    private void arrivals() {
        // A killed process drops every activity without lifecycle calls, and front() then returns
        // null.
        if (ShadowProcess.wasKilled(Process.myPid())) {
            // The process is gone and its activities with it: no lifecycle of theirs runs.
            stack.clear();
            return;
        }
        boolean changed = true;
        // Repeats until a pass changes nothing, since a launch or an end can start or finish
        // further activities. The scan breaks after one end because the indices shift.
        while (changed) {
            changed = false;
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                launch(next, isForResult(next));
                changed = true;
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                Entry e = stack.get(i);
                if (e.controller.get().isFinishing()) {
                    end(i);
                    changed = true;
                    break;
                }
            }
        }
        play();
    }

    /** A video a VideoView was handed: the Uri opened, when, and the clock of its position. */
    private static class Media {
        Object uri;
        long openedAt;
        long tickAt;
        boolean prepared;
        boolean completed;
    }

    /**
     * What the device does with video: each shown VideoView whose URI is set is opened (its
     * duration comes from the media info), prepared after the media's preparation delay, played
     * on the clock while started, and completed at its duration. A new setVideoURI opens anew.
     */
    private void play() {
        Activity a = front();
        if (a == null) {
            return;
        }
        List<View> all = new ArrayList<>();
        collect(a.getWindow().getDecorView(), all);
        long now = SystemClock.uptimeMillis();
        for (View v : all) {
            if (!(v instanceof VideoView) || !v.isShown()) {
                continue;
            }
            VideoView video = (VideoView) v;
            ShadowVideoView s = shadowOf(video);
            // Reads the shadow's field named "uri" by reflection, so renaming that field in the
            // shadow breaks playback.
            Object uri = ReflectionHelpers.getField(s, "uri");
            if (uri == null) {
                continue;
            }
            Media m = media.get(video);
            // Compared by identity: any new Uri object from setVideoURI reopens the media, even
            // one with an equal value.
            if (m == null || m.uri != uri) {
                m = new Media();
                m.uri = uri;
                m.openedAt = now;
                media.put(video, m);
            }
            ShadowMediaPlayer.MediaInfo info = ShadowMediaPlayer.getMediaInfo(DataSource.toDataSource(uri.toString()));
            if (!m.prepared) {
                // The preparation delay is counted on the app's clock from when the URI was
                // opened.
                if (now - m.openedAt < info.getPreparationDelay()) {
                    continue;
                }
                m.prepared = true;
                m.tickAt = now;
                s.setDuration(info.duration);
                // The view is rewound and told it is prepared with a MediaPlayer not tied to it.
                // Playing starts on a later pass.
                video.seekTo(0);
                if (s.getOnPreparedListener() != null) {
                    s.getOnPreparedListener().onPrepared(new MediaPlayer());
                }
                continue;
            }
            if (video.isPlaying()) {
                if (m.completed) {
                    // Started again after its end: a player plays from the beginning.
                    m.completed = false;
                    video.seekTo(0);
                }
                // Advances by the app time since the last tick, capped at the duration. For
                // example, 300 ms on from 599900 gives 600000, which completes the video.
                int position = (int) Math.min(info.duration, video.getCurrentPosition() + now - m.tickAt);
                video.seekTo(position);
                if (position >= info.duration) {
                    m.completed = true;
                    // STOP makes isPlaying false, so completion fires once until the video is
                    // started again.
                    ReflectionHelpers.setField(s, "currentState", ShadowVideoView.STOP);
                    if (s.getOnCompletionListener() != null) {
                        s.getOnCompletionListener().onCompletion(new MediaPlayer());
                    }
                }
            }
            // Updated while paused as well, so paused time is never played.
            m.tickAt = now;
        }
    }

    private boolean isForResult(Intent intent) {
        // Android keeps one list of the activities started for a result, in start order.
        if (!stack.isEmpty()) {
            org.robolectric.shadows.ShadowActivity.IntentForResult ifr;
            while ((ifr = shadowOf(stack.get(0).controller.get()).getNextStartedActivityForResult()) != null) {
                forResult.add(ifr.intent);
            }
        }
        for (Intent waiting : forResult) {
            // filterEquals ignores extras. Only the first match is removed, so identical intents
            // started for a result pair up in start order.
            if (waiting.filterEquals(intent)) {
                forResult.remove(waiting);
                return true;
            }
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    private void launch(Intent intent, boolean forResult) {
        ComponentName c = intent.getComponent();
        // An implicit intent is only logged, never resolved to an activity.
        if (c == null) {
            System.out.println("(not started, no activity named) " + intent);
            return;
        }
        Class<? extends Activity> cls;
        try {
            cls = (Class<? extends Activity>) Class.forName(c.getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        Entry below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        // The activity below pauses before the new one is set up and stops after it, as on a
        // device. One that is finishing is left for end().
        if (below != null && !below.controller.get().isFinishing()) {
            below.controller.pause();
        }
        ActivityController<? extends Activity> ctl = Robolectric.buildActivity(cls, intent).setup();
        stack.add(new Entry(ctl, intent, forResult));
        if (below != null && !below.controller.get().isFinishing()) {
            below.controller.stop();
        }
    }

    private void end(int index) {
        Entry e = stack.remove(index);
        Activity a = e.controller.get();
        // Measured after the removal: an index equal to the new size means the entry was on top.
        boolean wasFront = index == stack.size();
        e.controller.pause();
        if (wasFront && !stack.isEmpty()) {
            Entry below = stack.get(stack.size() - 1);
            // The result reaches the activity below before it restarts and resumes, and the
            // starting intent serves as the request key.
            if (e.forResult) {
                shadowOf(below.controller.get()).receiveResult(e.intent,
                        shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
            }
            if (!below.controller.get().isFinishing()) {
                below.controller.restart().resume();
            }
        }
        // The ended activity is stopped and destroyed only after the one below has resumed.
        e.controller.stop().destroy();
    }

    /** The front activity's class, the texts it shows, a dialog's texts and the latest toast. */
    public String describe() {
        StringBuilder sb = new StringBuilder();
        Activity a = front();
        sb.append("front: ").append(a == null ? "(none)" : a.getClass().getName()).append('\n');
        if (a != null) {
            texts(a.getWindow().getDecorView(), sb, "  ");
        }
        Dialog d = dialog();
        if (d != null) {
            sb.append("dialog: ").append(d.getClass().getName()).append('\n');
            texts(d.getWindow().getDecorView(), sb, "  ");
        }
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast != null) {
            sb.append("toast: ").append(toast).append('\n');
        }
        return sb.toString();
    }

    private static void texts(View root, StringBuilder sb, String indent) {
        List<View> all = new ArrayList<>();
        collect(root, all);
        for (View v : all) {
            if (v instanceof TextView && v.isShown()) {
                CharSequence t = ((TextView) v).getText();
                if (t != null && t.toString().trim().length() > 0) {
                    sb.append(indent).append(t.toString().replace('\n', ' '))
                            .append(v.isFocused() ? "   <- focused" : "").append('\n');
                }
            }
        }
    }

    /** All views under root, in drawing order. */
    public static void collect(View root, List<View> out) {
        out.add(root);
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    /** Writes the front screen (and a dialog over it) as a PNG under target/screens/. */
    public File screenshot(String name) throws IOException {
        Activity a = front();
        if (a == null) {
            return null;
        }
        View decor = a.getWindow().getDecorView();
        // At least 1 px each way, since createBitmap rejects a zero size before layout.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        Dialog d = dialog();
        if (d != null) {
            View dv = d.getWindow().getDecorView();
            canvas.save();
            // The dialog is centred over the screen.
            canvas.translate((decor.getWidth() - dv.getWidth()) / 2f, (decor.getHeight() - dv.getHeight()) / 2f);
            dv.draw(canvas);
            canvas.restore();
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        // For example, "home/list 1" is written as "00-home_list_1.png"; the counter keeps files
        // in the order they were written.
        File file = new File(dir, String.format("%02d-%s.png", shot++, name.replaceAll("[^A-Za-z0-9_.-]", "_")));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // The interrupt is kept for callers further up.
            Thread.currentThread().interrupt();
        }
    }
}
