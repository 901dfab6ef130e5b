/*
 * Linear search by equals; values and every element must be non-null, since the loop dereferences
 * both.
 */
package com.ly.sdk.utils;

public class Arrays {
    /** True when values holds value. */
    public static boolean contain(String[] values, String value) {
        for (String v : values) {
            if (v.equals(value)) {
                return true;
            }
        }
        return false;
    }
}
