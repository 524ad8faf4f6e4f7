package com.calsalix.lib_common.utils;

import com.blankj.utilcode.util.RomUtils;

/**
 * The phone's ROM, which also selects the ad channel.
 */
public class RomAdUtils {

    /**
     * The ROM's name in lower case, e.g. "huawei", "xiaomi", "oppo", "vivo", or "unknown".
     */
    public static String getName() {
        return RomUtils.getRomInfo().getName();
    }

    /**
     * The channel sent to the backend as the switch's type: one channel per ROM.
     */
    public static String getChannelValue() {
        return getName();
    }
}
