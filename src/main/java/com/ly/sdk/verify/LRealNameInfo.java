/*
 * Passes the verified flag and age to RealNameInfo, then sets the age type through
 * setRealNameType.
 */
package com.ly.sdk.verify;

import com.tormerel.sdk.RealNameInfo;

/**
 * The real-name result handed to the game: verified flag, age type and age (-1 unknown).
 */
public class LRealNameInfo extends RealNameInfo {
    public static final int AGE_TYPE_ADULT = RealNameInfo.levelAdult;

    public LRealNameInfo(boolean isRealname, int ageType, int age) {
        super(isRealname, age);
        setRealNameType(ageType);
    }
}
