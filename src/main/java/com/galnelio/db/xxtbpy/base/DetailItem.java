package com.galnelio.db.xxtbpy.base;

/**
 * An entry of the collage list; it has no fields yet.
 */
public class DetailItem {
}
