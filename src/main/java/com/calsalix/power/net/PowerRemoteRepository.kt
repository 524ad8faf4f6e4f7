/*
 * Wraps the Retrofit PowerService calls so that callers get a value or null instead of an
 * exception. The service is created lazily on first use, with the base URL read from the
 * "power.base.url" system property and a fixed fallback otherwise. getSwitch unwraps the
 * response's result, while enterHome posts an empty JSON body and returns the whole response.
 */
package com.calsalix.power.net

import android.util.Log

import com.calsalix.lib_common.utils.GsonManager
import com.calsalix.lib_net.ApiManager

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

class PowerRemoteRepository {

    companion object {
        private const val TAG = "PowerRemoteRepository::"
    }

    private val mService by lazy { ApiManager.getInstance().createService(PowerService::class.java,
        System.getProperty("power.base.url", "http://203.0.113.10:9005/")
            ) }

    /**
     * Any exception, such as a network or parse failure, is caught here and turned into a null
     * return.
     */
    suspend fun getSwitch(type:String,androidVersionCode: String): SwitchBean? {
        try {
            return mService.getSwitch(type,androidVersionCode).result
        } catch (e: Exception) {
            e.printStackTrace()
            Log.d(TAG, "getSwitch: ")
            return null
        }
    }

    suspend fun enterHome():BaseResponse<String>?{
        try {

            Log.d(TAG, "enterHome: ")
            // The map is never filled, so the request body always carries the serialized empty
            // map.
            val info = HashMap<String,Any>()
            val body: RequestBody = GsonManager.getInstance().toJson(info).toRequestBody(
                "application/json; charset=utf-8".toMediaTypeOrNull())
            return mService.enterHome(body)

        }catch (e:Exception){
            Log.d(TAG, "enterHome: $e")
            return null
        }
    }


}
