/*
 * Keeps the given map itself, not a copy, so later changes to it show through; getString returns
 * null for an absent key.
 */
package com.ly.sdk;

import java.util.HashMap;
import java.util.Map;

/**
 * The developer config (assets/ly_developer_config.properties) as key and value.
 */
public class SDKParams {
    private final Map<String, String> configs;

    /** A missing config (null) reads as empty. */
    public SDKParams(Map<String, String> configs) {
        this.configs = configs == null ? new HashMap<String, String>() : configs;
    }

    public String getString(String key) {
        return configs.get(key);
    }
}
