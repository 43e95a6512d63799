/*
 * Integer constants name five host choices numbered 1 to 5, and TYPE_COUNT equals the number of
 * choices.
 */
package com.galnelio.db.xxtbpy.net;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class HostType {
    public static final int HOST_TEST = 1;
    public static final int HOST_FORMAL = 2;
    public static final int HOST_STAND_01 = 3;
    public static final int HOST_STAND_02 = 4;
    public static final int HOST_STAND_03 = 5;
    public static final int TYPE_COUNT = 5;

    /**
     * This source-only annotation lets lint flag an annotated int that is not one of these five
     * values.
     */
    @IntDef({HOST_TEST, HOST_FORMAL, HOST_STAND_01, HOST_STAND_02, HOST_STAND_03})
    @Retention(RetentionPolicy.SOURCE)
    public @interface HostTypeChecker {

    }
}
