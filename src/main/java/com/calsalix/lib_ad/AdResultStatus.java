package com.calsalix.lib_ad;

/**
 * How an ad ended: SUCCESS (closed, or its switch is off), JUMP (skipped), ERROR (not shown).
 */
public enum AdResultStatus {
    SUCCESS, JUMP, ERROR
}
