// Stand-in for the SVGAPlayer animation renderer's SVGAParser, which no registry here serves.
// A plain stand-in: it reads the named asset (checking it is there) and hands back an entity; it
// does not decode the animation.
package com.opensource.svgaplayer;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

/** Loads an animation from the app's assets. */
public class SVGAParser {

    /** Told when parsing ends: onComplete with the entity, or onError when the asset is missing. */
    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    private final Context context;

    public SVGAParser(Context context) {
        this.context = context;
    }

    /** Reads assets/assetName and answers on the calling thread. */
    public void parse(String assetName, ParseCompletion completion) {
        SVGAVideoEntity entity;
        try (InputStream in = context.getAssets().open(assetName)) {
            byte[] buf = new byte[8192];
            int size = 0;
            for (int n; (n = in.read(buf)) != -1; ) size += n;
            entity = new SVGAVideoEntity(assetName, size);
        } catch (IOException e) {
            if (completion != null) completion.onError();
            return;
        }
        if (completion != null) completion.onComplete(entity);
    }
}
