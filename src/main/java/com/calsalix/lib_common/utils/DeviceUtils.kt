package com.calsalix.lib_common.utils

import com.blankj.utilcode.util.AppUtils

class DeviceUtils {

    companion object {

        fun getAppVersionName(): String = AppUtils.getAppVersionName()

        /**
         * Null when the package manager does not know this app.
         */
        fun getAppVersionCode(): Int? = AppUtils.getAppVersionCode().takeIf { it >= 0 }
    }
}
