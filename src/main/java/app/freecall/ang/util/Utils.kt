package app.freecall.ang.util

import android.content.Context
import app.freecall.ang.AppConfig
import java.util.Locale
import java.util.UUID

object Utils {

    /**
     * Asks the running V2Ray service to stop; it answers with [AppConfig.MSG_STATE_STOP_SUCCESS].
     */
    fun stopVService(context: Context) {
        MessageUtil.sendMsg2Service(context, AppConfig.MSG_STATE_STOP, "")
    }

    fun getUuid(): String {
        return UUID.randomUUID().toString().replace("-", "")
    }

    /**
     * Bytes per second as text: 512 gives "512 B/s", 2048 gives "2.0 KB/s".
     */
    fun toSpeedString(bytesPerSecond: Long): String {
        val units = arrayOf("B/s", "KB/s", "MB/s", "GB/s")
        var value = bytesPerSecond.toDouble()
        var unit = 0
        while (value >= 1024 && unit < units.size - 1) {
            value /= 1024
            unit++
        }
        return if (unit == 0) "${bytesPerSecond} ${units[0]}"
        else String.format(Locale.US, "%.1f %s", value, units[unit])
    }
}
