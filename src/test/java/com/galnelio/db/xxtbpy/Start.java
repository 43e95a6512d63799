package com.galnelio.db.xxtbpy;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.FileReader;

import stubserver.StubServer;

/**
 * The README's start command: starts the server stand-in, then runs the app under Robolectric on a TV-sized screen, from the
 * launcher (or the activity named by -Dactivity=...), then the steps of -Dsteps="..." (or, with
 * -Dsteps=@file, of the lines written to file up to END) in turn, printing the front screen and
 * writing a screenshot after each.
 * Steps: a key name (DPAD_RIGHT, ENTER, BACK, ...), WAIT:seconds, LINK:url, SCAN:code, START:class.
 * -Dvideo=seconds: how long every video the device is handed lasts (else ten minutes).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void run() throws Exception {
        String activity = System.getProperty("activity", "com.galnelio.db.xxtbpy.activity.SplashActivity");
        // The server is stopped even when a step throws.
        StubServer.start();
        try {
            steps(activity);
        } finally {
            StubServer.stop();
        }
    }

    private void steps(String activity) throws Exception {
        Host host = new Host();
        if (System.getProperty("video") != null) {
            // -Dvideo is in seconds and may be fractional, while Host takes milliseconds: 2.5
            // becomes 2500.
            Host.videoLength((int) (Double.parseDouble(System.getProperty("video")) * 1000));
        }
        // This is the launcher's intent, ACTION_MAIN with CATEGORY_LAUNCHER, so the first screen
        // sees what a device would give it.
        host.start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.galnelio.db.xxtbpy", activity));
        show(host, "start");
        String steps = System.getProperty("steps", "");
        if (steps.startsWith("@")) {
            // Steps read from a file as lines are written to it, up to a line END: a step can
            // answer what the run printed before it (the code of a text message, say).
            try (BufferedReader in = new BufferedReader(new FileReader(steps.substring(1)))) {
                // readLine gives null at the current end of a file still being written, and this
                // is polled every 200 ms rather than taken as the end. Only a line reading exactly
                // END stops the loop.
                for (String line; !"END".equals(line = in.readLine()); ) {
                    if (line == null) {
                        Thread.sleep(200);
                    } else {
                        run(host, line);
                    }
                }
            }
        } else {
            run(host, steps);
        }
    }

    private static void run(Host host, String steps) throws Exception {
        // The steps are split on any whitespace. An empty -Dsteps splits to one empty string,
        // which is skipped, so nothing runs.
        for (String step : steps.trim().split("\\s+")) {
            if (step.isEmpty()) {
                continue;
            }
            if (step.startsWith("WAIT:")) {
                host.waitSeconds(Double.parseDouble(step.substring(5)));
            } else if (step.startsWith("LINK:")) {
                host.link(step.substring(5));
            } else if (step.startsWith("SCAN:")) {
                host.scan(step.substring(5));
            } else if (step.startsWith("START:")) {
                // START: uses a bare explicit intent, with no launcher action or category.
                host.start(new Intent().setClassName("com.galnelio.db.xxtbpy", step.substring(6)));
            } else {
                host.key(step);
            }
            show(host, step);
        }
    }

    private static void show(Host host, String step) throws Exception {
        System.out.println("== " + step);
        System.out.print(host.describe());
        System.out.println("screenshot: " + host.screenshot(step));
    }
}
