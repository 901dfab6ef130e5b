/*
 * Kinds of user-property update passed to ThinkingAnalyticsPlugin.setUserProperties.
 */
package com.tormerel.jtlyanalyticsV2;

public enum PropertiesType {
    user_set,
    user_setOnce,
    user_add,
}
