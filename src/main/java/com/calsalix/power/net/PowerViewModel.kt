/*
 * Runs the repository calls on the IO dispatcher inside viewModelScope, so they are cancelled when
 * the ViewModel is cleared. getSwitch returns its outcome through a callback that is posted back
 * on the Main dispatcher. enterHome only logs its response.
 */
package com.calsalix.power.net

import android.util.Log

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.calsalix.lib_common.utils.DeviceUtils
import com.calsalix.lib_common.utils.RomAdUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PowerViewModel : ViewModel() {


    private val mRemoteRepository by lazy { PowerRemoteRepository() }


    fun getSwitch(callback:(String) -> Unit){

        viewModelScope.launch(Dispatchers.IO) {
            // The channel value comes from RomAdUtils, and a null app version code is sent as an
            // empty string.
            val result = mRemoteRepository.getSwitch(RomAdUtils.getChannelValue(),DeviceUtils.getAppVersionCode()?.toString() ?: "")
            Log.d(TAG, "getSwitch: $result")
            // A null from the repository, whether from a failure or a missing result, is reported
            // as "0". Otherwise the caller receives the bean's toString().
            if (result == null) {
                viewModelScope.launch(Dispatchers.Main) {
                    callback("0")
                }
            }else {
                viewModelScope.launch(Dispatchers.Main) {
                    callback(result.toString())
                }
            }
        }

    }


    /**
     * Fire-and-forget: no result reaches the caller, and the response is only written to the log.
     */
    fun enterHome(){
        viewModelScope.launch(Dispatchers.IO) {
            val result = mRemoteRepository.enterHome()
            Log.d(TAG, "enterHome: $result")
        }
    }

    companion object {
        private const val TAG = "PowerViewModel::"
    }
}
