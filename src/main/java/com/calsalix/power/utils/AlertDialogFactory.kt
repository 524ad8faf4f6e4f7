package com.calsalix.power.utils

import android.app.Activity

import androidx.appcompat.app.AlertDialog

import com.calsalix.power.R

object AlertDialogFactory {

    /**
     * Shows the consent dialog for the user agreement and the privacy policy. It can only be left
     * through its buttons: 同意 calls back true, 不同意 false.
     */
    fun createSplashDialog(activity: Activity, callback: (Boolean) -> Unit): AlertDialog =
        AlertDialog.Builder(activity)
            .setTitle(R.string.splash_dialog_title)
            .setMessage(R.string.splash_dialog_message)
            .setCancelable(false)
            .setPositiveButton(R.string.splash_dialog_agree) { _, _ -> callback(true) }
            .setNegativeButton(R.string.splash_dialog_disagree) { _, _ -> callback(false) }
            .show()
}
