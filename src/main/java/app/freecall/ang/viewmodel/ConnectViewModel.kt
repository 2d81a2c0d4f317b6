package app.freecall.ang.viewmodel

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.freecall.ang.AppConfig
import app.freecall.ang.util.MessageUtil
import app.freecall.ang.util.MmkvManager

/**
 * Follows the V2Ray service for the connect screens: running state, connected time and the
 * "up - down" speed line.
 */
class ConnectViewModel(application: Application) : AndroidViewModel(application) {
    val isRunning by lazy { MutableLiveData<Boolean>() }
    val connectedTimeInSec by lazy { MutableLiveData<Long>() }
    val connectedStatsData by lazy { MutableLiveData<String>() }
    private val mMsgReceiver = MyReceiver()
    private var listening = false

    /**
     * isRunning starts at false; the service answers the register message (1) with 11 when a
     * session is running. A second call while listening changes nothing.
     */
    fun startListenBroadcast() {
        if (listening) return
        isRunning.value = false
        ContextCompat.registerReceiver(
            getApplication(), mMsgReceiver, IntentFilter(AppConfig.BROADCAST_ACTION_ACTIVITY),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
        listening = true
        MessageUtil.sendMsg2Service(getApplication(), AppConfig.MSG_REGISTER_CLIENT, "")
    }

    /**
     * Re-reads the saved servers (callable from any thread) and selects the first one when the
     * selected guid is no longer among them.
     */
    fun reloadServerList() {
        val servers = MmkvManager.decodeServerList()
        if (servers.isNotEmpty() && !servers.contains(MmkvManager.getSelectedServer())) {
            MmkvManager.setSelectedServer(servers[0])
        }
    }

    override fun onCleared() {
        if (listening) {
            getApplication<Application>().unregisterReceiver(mMsgReceiver)
            listening = false
        }
        Log.i("-this", "Connect ViewModel is cleared")
        super.onCleared()
    }

    inner class MyReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.getIntExtra(AppConfig.EXTRA_KEY, 0)) {
                AppConfig.MSG_STATE_RUNNING -> isRunning.value = true
                AppConfig.MSG_STATE_NOT_RUNNING -> isRunning.value = false
                AppConfig.MSG_STATE_START_SUCCESS -> isRunning.value = true
                AppConfig.MSG_STATE_START_FAILURE -> {
                    // The screens only follow isRunning, so the reason is told here.
                    app.freecall.Application.getInstance()
                        .showToast("Connection failed: ${intent.getSerializableExtra(AppConfig.EXTRA_CONTENT)}")
                    isRunning.value = false
                }
                AppConfig.MSG_STATE_STOP_SUCCESS -> isRunning.value = false
                AppConfig.MSG_STATS -> {
                    val stats = intent.getSerializableExtra(AppConfig.EXTRA_CONTENT) as? String ?: return
                    val since = app.freecall.Application.getInstance().defaults.getConnectionUnixTime()
                    connectedTimeInSec.value = (System.currentTimeMillis() - since) / 1000
                    connectedStatsData.value = stats
                }
            }
        }
    }
}
