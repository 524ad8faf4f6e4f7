package cn.mengcui.newyear.common

object Constant {

    val PRIVACY_URL = "file:///android_asset/privacy.html"

    val REGISTER_URL = "file:///android_asset/register.html"

    /**
     * The ad switch the backend sent this run: "0" means ads on.
     */
    @JvmField
    var SWITCH_TYPE: String? = null
}
