package app.freecall.ang.viewmodel

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.freecall.ang.util.MessageUtil

class SplashViewModel(application: Application) : AndroidViewModel(application) {
    val isRunning by lazy { MutableLiveData<Boolean>() }
    private val mMsgReceiver = MyReceiver()


    /**
     * isRunning starts at false until a broadcast on this action reports otherwise. Message 1 goes
     * to the service only after the receiver is registered.
     */
    fun startListenBroadcast() {
        isRunning.value = false
        getApplication<app.freecall.Application>().registerReceiver(
            mMsgReceiver,
            IntentFilter("app.freecall.vpn.action.activity")
        )
        MessageUtil.sendMsg2Service(getApplication(), 1, "")
    }

    fun stopListenBroadcast() {
        try {
            // unregisterReceiver throws if the receiver is not registered, for example when
            // onCleared runs after this; the exception is only logged.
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
            // A null intent gives a null key and a missing extra gives 0; neither matches a
            // branch, so isRunning keeps its value.
            val key = intent?.getIntExtra("key", 0)
            when (key) {
                11 -> {
                    // setValue needs the main thread. A receiver registered without a handler runs
                    // there.
                    isRunning.value = true
                }
                12 -> {
                    isRunning.value = false
                }
                31 -> {
                    isRunning.value = true
                }
                32 -> {
                    isRunning.value = false
                }
                41 -> {
                    isRunning.value = false
                }
            }
        }
    }
}
