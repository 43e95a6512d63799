// Stand-in for the SVGAPlayer animation renderer's SVGAImageView, which no registry here serves.
// A plain stand-in: an ImageView that starts and stops; while "animating" it shows its drawable
// (a plain SVGADrawable shape when nothing else was set). It reads no custom attributes.
package com.opensource.svgaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An ImageView with start/stop for an animation and a callback told about them. */
public class SVGAImageView extends ImageView {

    private boolean animating;
    private SVGACallback callback;

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public boolean isAnimating() {
        return animating;
    }

    /** Starts "playing": the first step is reported at once. */
    public void startAnimation() {
        if (getDrawable() == null) {
            setImageDrawable(new SVGADrawable(new SVGAVideoEntity("", 0)));
        }
        animating = true;
        invalidate();
        if (callback != null) callback.onStep(0, 0.0);
    }

    /** Stops "playing"; the callback hears onFinished if it was playing. */
    public void stopAnimation() {
        boolean was = animating;
        animating = false;
        invalidate();
        if (was && callback != null) callback.onFinished();
    }
}
