package com.calsalix.power.net

/**
 * The ad switch of one channel, as the backend sends it: "0" turns all ads on.
 */
data class SwitchBean(val switch: String?) {

    override fun toString(): String = switch.toString()
}
