package com.calsalix.lib_ad;

/**
 * Load state of one ad id.
 */
public enum AdStatus {
    INIT, LOADING, LOADED
}
