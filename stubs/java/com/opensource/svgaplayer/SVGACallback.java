// Stand-in for the SVGAPlayer animation renderer's SVGACallback, which no registry here serves.
// A plain stand-in: only the members this app uses.
package com.opensource.svgaplayer;

/** Told what an SVGAImageView's animation does. */
public interface SVGACallback {
    void onPause();

    void onFinished();

    void onRepeat();

    void onStep(int frame, double percentage);
}
