package com.calsalix.power.net

/**
 * The backend's envelope: every answer carries its data in result.
 */
data class BaseResponse<T>(val result: T?)
