/*
 * Exposes whether the service reports itself as running, as the LiveData isRunning, driven by
 * broadcasts. startListenBroadcast resets the flag and registers a receiver for the activity
 * broadcast action. It then sends the service a register-client message. The receiver maps each
 * known state code to true or false, and stopListenBroadcast or onCleared unregisters it.
 */
package app.freecall.ang.viewmodel

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.freecall.ang.AppConfig
import app.freecall.ang.util.MessageUtil

class SplashViewModel(application: Application) : AndroidViewModel(application) {
    val isRunning by lazy { MutableLiveData<Boolean>() }
    private val mMsgReceiver = MyReceiver()


    fun startListenBroadcast() {
        // Observers see not-running until a state broadcast says otherwise.
        isRunning.value = false
        getApplication<app.freecall.Application>().registerReceiver(
            mMsgReceiver,
            IntentFilter(AppConfig.BROADCAST_ACTION_ACTIVITY)
        )
        // Sent after registration, so any broadcast sent in reply has a receiver to reach.
        MessageUtil.sendMsg2Service(getApplication(), AppConfig.MSG_REGISTER_CLIENT, "")
    }

    fun stopListenBroadcast() {
        // unregisterReceiver throws if the receiver is not registered. Because stop and onCleared
        // both call it, the second call lands here and is only logged.
        try {
            getApplication<app.freecall.Application>().unregisterReceiver(mMsgReceiver)
        } catch (ex: Exception) {
            Log.i("-this", "Splash ViewModel is stopListenBroadcast Exception : ${ex.message}")
        }
    }

    override fun onCleared() {
        try {
            getApplication<app.freecall.Application>().unregisterReceiver(mMsgReceiver)
        } catch (ex: Exception) {
            Log.i("-this", "Splash ViewModel is cleared Exception : ${ex.message}")
        }
        Log.i("-this", "Splash ViewModel is cleared ")
        super.onCleared()
    }

    inner class MyReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // A null intent gives a null key and a missing extra gives 0. Codes not listed below
            // leave isRunning unchanged.
            val key = intent?.getIntExtra(AppConfig.EXTRA_KEY, 0)
            when (key) {
                AppConfig.MSG_STATE_RUNNING -> {
                    isRunning.value = true
                }
                AppConfig.MSG_STATE_NOT_RUNNING -> {
                    isRunning.value = false
                }
                AppConfig.MSG_STATE_START_SUCCESS -> {
                    isRunning.value = true
                }
                AppConfig.MSG_STATE_START_FAILURE -> {
                    isRunning.value = false
                }
                AppConfig.MSG_STATE_STOP_SUCCESS -> {
                    isRunning.value = false
                }
            }
        }
    }
}
