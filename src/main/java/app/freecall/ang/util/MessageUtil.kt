package app.freecall.ang.util

import android.content.Context
import android.content.Intent
import android.util.Log
import app.freecall.ang.AppConfig
import java.io.Serializable

/**
 * Screens and the V2Ray service talk through broadcasts kept inside this package: the service
 * listens on [AppConfig.BROADCAST_ACTION_SERVICE], the screens on
 * [AppConfig.BROADCAST_ACTION_ACTIVITY]. Each carries an int "key" and a "content" value.
 */
object MessageUtil {

    fun sendMsg2Service(ctx: Context, what: Int, content: Serializable) {
        sendMsg(ctx, AppConfig.BROADCAST_ACTION_SERVICE, what, content)
    }

    fun sendMsg2UI(ctx: Context, what: Int, content: Serializable) {
        sendMsg(ctx, AppConfig.BROADCAST_ACTION_ACTIVITY, what, content)
    }

    private fun sendMsg(ctx: Context, action: String, what: Int, content: Serializable) {
        try {
            val intent = Intent()
            intent.action = action
            intent.`package` = ctx.packageName
            intent.putExtra(AppConfig.EXTRA_KEY, what)
            intent.putExtra(AppConfig.EXTRA_CONTENT, content)
            ctx.sendBroadcast(intent)
        } catch (e: Exception) {
            Log.e("-this", "sendMsg $action $what failed: ${e.message}")
        }
    }
}
