/*
 * Parse callback that carries its target animation view, so anonymous subclasses can attach and
 * start the parsed animation there.
 */
package com.galnelio.tv.activities.videodetail;

import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;

public abstract class MyParser implements SVGAParser.ParseCompletion {
    protected SVGAImageView svgaImageView;

    public MyParser(SVGAImageView svgaImageView) {
        this.svgaImageView = svgaImageView;
    }
}
