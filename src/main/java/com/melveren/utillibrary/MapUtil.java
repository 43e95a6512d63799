/*
 * Returns a new, untyped ArrayMap on every call.
 */
package com.melveren.utillibrary;

import androidx.collection.ArrayMap;

import java.util.Map;

public class MapUtil {

    public static Map getMap(){
        return new ArrayMap();
    }
}
