/*
 * Runs a tunnel session as a service that on its first start command registers the message
 * receiver, builds the core config from the selected server and starts the core on a worker
 * thread. The start result is posted back to the main thread, which then sets up the tun, marks
 * the session connected, records the start time and schedules the stats and session-limit tasks.
 * Core, tun, connected and listening are all changed on the main thread. Every way a session ends
 * (stop message, revoke, the node closing, session limit, destroy) goes through stopV2Ray.
 */
package app.freecall.ang.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.VpnService
import android.os.Handler
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.os.SystemClock
import android.util.Log
import androidx.core.content.ContextCompat
import app.freecall.Application
import app.freecall.ang.AppConfig
import app.freecall.ang.util.MessageUtil
import app.freecall.ang.util.MmkvManager
import app.freecall.ang.util.Utils
import app.freecall.service.TimerService
import com.tencent.mmkv.MMKV
import stubs.v2ray.V2RayCore
import java.io.IOException
import java.net.InetAddress
import java.net.Socket
import kotlin.concurrent.thread

/**
 * Runs the V2Ray core for the server selected in MMKV "MAIN" and, in VPN mode (pref_mode unset,
 * empty or "VPN"), a tun interface routing all traffic to it. Screens talk to it through
 * MessageUtil: register (1) is answered with running (11) or not running (12), stop (4) ends the
 * session with 41. Start results go out as 31 / 32, speeds every second as 61 "up - down".
 */
class V2RayVpnService : VpnService() {
    companion object {
        private const val TAG = "-this"
        private const val VPN_MTU = 1500
        private const val TUN_ADDRESS = "10.26.26.1"
    }

    private val settingsStorage by lazy { MMKV.mmkvWithID(AppConfig.STORE_SETTING, MMKV.MULTI_PROCESS_MODE) }
    private val handler = Handler(Looper.getMainLooper())
    private var core: V2RayCore? = null
    private var tunInterface: ParcelFileDescriptor? = null
    /**
     * True only from onCoreStarted until stopV2Ray; it decides the reply to a register message and
     * whether an end time is stored.
     */
    private var connected = false
    /**
     * Keeps registration single: unregistering a receiver that is not registered throws
     * IllegalArgumentException.
     */
    private var listening = false
    private var lastStatsTime = 0L

    private val msgReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.getIntExtra(AppConfig.EXTRA_KEY, 0)) {
                AppConfig.MSG_REGISTER_CLIENT -> MessageUtil.sendMsg2UI(
                    this@V2RayVpnService,
                    if (connected) AppConfig.MSG_STATE_RUNNING else AppConfig.MSG_STATE_NOT_RUNNING,
                    ""
                )
                AppConfig.MSG_STATE_STOP -> stopV2Ray()
            }
        }
    }

    private val coreCallback = object : V2RayCore.Callback {
        override fun protect(socket: Socket): Boolean = this@V2RayVpnService.protect(socket)

        override fun onStopped(stopped: V2RayCore, reason: String) {
            // Called on the core's own thread when the node ends the connection.
            handler.post {
                // A callback from a core that was already stopped or replaced must not end the
                // current session.
                if (core === stopped) {
                    Log.i(TAG, "V2Ray core stopped: $reason")
                    stopV2Ray()
                }
            }
        }
    }

    private val statsTask = object : Runnable {
        override fun run() {
            val point = core ?: return
            val now = SystemClock.elapsedRealtime()
            // At least 1 ms, so two runs in the same millisecond cannot divide by zero. For
            // example, a stat of 50000 over 1250 ms gives 50000 * 1000 / 1250 = 40000 per second.
            val elapsed = (now - lastStatsTime).coerceAtLeast(1)
            lastStatsTime = now
            val up = point.queryStats("uplink") * 1000 / elapsed
            val down = point.queryStats("downlink") * 1000 / elapsed
            if (settingsStorage?.decodeBool(AppConfig.PREF_SPEED_ENABLED, false) == true) {
                MessageUtil.sendMsg2UI(
                    this@V2RayVpnService, AppConfig.MSG_STATS,
                    "${Utils.toSpeedString(up)} - ${Utils.toSpeedString(down)}"
                )
            }
            // Reschedules only while a core exists; once stopV2Ray clears core, the next run
            // returns at the null check and the loop ends.
            handler.postDelayed(this, 1000)
        }
    }

    /** The session limit (UserDefaults maxSessionTime) has run out. */
    private val sessionEndTask = Runnable {
        Log.i(TAG, "V2Ray session time is over")
        // TimerService is started before the teardown, while the service is still running.
        startService(Intent(this, TimerService::class.java))
        stopV2Ray()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A repeated start command while a core is starting or running is ignored, so a second
        // request never starts a second core.
        if (core == null) {
            startV2Ray()
        }
        return START_STICKY
    }

    override fun onRevoke() {
        stopV2Ray()
    }

    override fun onDestroy() {
        // Without a core there is no session to end, so destroy sends no stop message and does not
        // call stopSelf again.
        if (core != null) {
            stopV2Ray()
        }
        unregisterMsgReceiver()
        super.onDestroy()
    }

    private fun startV2Ray() {
        registerMsgReceiver()
        // A missing selection becomes "", for which no config is found and the start fails with
        // 32.
        val guid = MmkvManager.getSelectedServer().orEmpty()
        val config = V2RayServiceManager.getV2rayConfigJson(guid)
        if (config == null) {
            startFailed("no server config saved for '$guid'")
            return
        }
        val point = V2RayCore(coreCallback)
        // Set before the thread starts, so a stop that arrives during start-up clears it and the
        // late result is dropped.
        core = point
        // The core connects to the node, which must not happen on the main thread.
        thread(name = "v2ray-core-start") {
            val error = try {
                point.start(config)
                null
            } catch (e: IOException) {
                // Only an IOException counts as a start failure; its message, or its text when the
                // message is null, becomes the reason sent with 32.
                e.message ?: e.toString()
            }
            handler.post {
                // A stop that came in meanwhile has already replaced or cleared core.
                if (core === point) {
                    if (error == null) {
                        onCoreStarted()
                    } else {
                        core = null
                        startFailed(error)
                    }
                }
            }
        }
    }

    private fun onCoreStarted() {
        val mode = settingsStorage?.decodeString(AppConfig.PREF_MODE)
        // With pref_mode unset or "VPN" a tun is set up; any other value skips it, and only the
        // local SOCKS inbound carries traffic.
        if (mode.isNullOrEmpty() || mode == AppConfig.MODE_VPN) {
            setupTun()
        }
        // Set even when no tun could be established, so a tun failure still counts as a connected
        // session.
        connected = true
        val defaults = Application.getInstance().defaults
        defaults.setConnectionUnixTime(System.currentTimeMillis())
        defaults.save()
        MessageUtil.sendMsg2UI(this, AppConfig.MSG_STATE_START_SUCCESS, "")

        lastStatsTime = SystemClock.elapsedRealtime()
        handler.postDelayed(statsTask, 1000)
        // In seconds; 0 means the server gave no limit.
        val maxSessionSec = defaults.getMaxSessionTimeLong()
        if (maxSessionSec > 0) {
            handler.postDelayed(sessionEndTask, maxSessionSec * 1000)
        }
    }

    private fun setupTun() {
        tunInterface = try {
            val builder = Builder()
            builder.setSession(applicationInfo.loadLabel(packageManager).toString())
            builder.setMtu(VPN_MTU)
            // InetAddress overloads: the String ones rely on a hidden Android parser.
            builder.addAddress(InetAddress.getByName(TUN_ADDRESS), 30)
            // A zero-length prefix sends all IPv4 traffic into the tun.
            builder.addRoute(InetAddress.getByName("0.0.0.0"), 0)
            builder.establish()
        } catch (e: Exception) {
            Log.e(TAG, "V2Ray tun setup failed: ${e.message}")
            null
        }
        if (tunInterface == null) {
            // No consent or no tun device on this host: the core keeps running without one.
            Log.i(TAG, "V2Ray: no tun device, running without one")
        }
    }

    private fun stopV2Ray() {
        handler.removeCallbacks(statsTask)
        handler.removeCallbacks(sessionEndTask)
        // The core is stopped before the tun is closed.
        core?.stop()
        core = null
        try {
            tunInterface?.close()
        } catch (e: IOException) {
            Log.e(TAG, "V2Ray tun close failed: ${e.message}")
        }
        tunInterface = null
        // Only a session that reached onCoreStarted stores an end time, so a failed or aborted
        // start leaves the stored times untouched.
        if (connected) {
            connected = false
            val defaults = Application.getInstance().defaults
            defaults.setEndConnectionInMillis(System.currentTimeMillis())
            defaults.save()
        }
        // Sent on every stop, including one that comes before the core finished starting.
        MessageUtil.sendMsg2UI(this, AppConfig.MSG_STATE_STOP_SUCCESS, "")
        unregisterMsgReceiver()
        stopSelf()
    }

    private fun startFailed(reason: String) {
        Log.e(TAG, "V2Ray start failed: $reason")
        MessageUtil.sendMsg2UI(this, AppConfig.MSG_STATE_START_FAILURE, reason)
        // A failed start never set connected, so no times are written here.
        unregisterMsgReceiver()
        stopSelf()
    }

    private fun registerMsgReceiver() {
        if (listening) return
        ContextCompat.registerReceiver(
            this, msgReceiver, IntentFilter(AppConfig.BROADCAST_ACTION_SERVICE),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
        listening = true
    }

    private fun unregisterMsgReceiver() {
        if (!listening) return
        unregisterReceiver(msgReceiver)
        listening = false
    }
}
