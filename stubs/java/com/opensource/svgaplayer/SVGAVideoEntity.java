// Stand-in for the SVGAPlayer animation renderer's SVGAVideoEntity, which no registry here serves.
// A plain stand-in: it only keeps the name and size of the asset it was read from.
package com.opensource.svgaplayer;

/** A parsed animation: here just where it came from. */
public class SVGAVideoEntity {
    private final String name;
    private final int size;

    public SVGAVideoEntity(String name, int size) {
        this.name = name;
        this.size = size;
    }

    public String getName() {
        return name;
    }

    /** Bytes read from the asset. */
    public int getSize() {
        return size;
    }
}
