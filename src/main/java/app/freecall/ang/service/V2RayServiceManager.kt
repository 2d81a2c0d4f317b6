package app.freecall.ang.service

import android.content.Context
import android.content.Intent
import android.util.Log
import app.freecall.ang.AppConfig
import app.freecall.ang.dto.V2rayConfig
import app.freecall.ang.util.MmkvManager

object V2RayServiceManager {
    /** Local SOCKS inbound the core offers to apps in proxy-only mode. */
    private const val LOCAL_SOCKS_PORT = 10808

    /**
     * Starts [V2RayVpnService] for the selected server. It reports back with
     * [AppConfig.MSG_STATE_START_SUCCESS] or [AppConfig.MSG_STATE_START_FAILURE].
     */
    fun startV2Ray(context: Context) {
        val guid = MmkvManager.getSelectedServer()
        if (guid.isNullOrBlank() || MmkvManager.decodeServerConfig(guid) == null) {
            Log.e("-this", "startV2Ray: no selected server config")
            return
        }
        context.startService(Intent(context.applicationContext, V2RayVpnService::class.java))
    }

    /**
     * The config the core runs for the server saved under [guid]: a local SOCKS inbound and the
     * server's outbound as "proxy". Null when no such server is saved.
     */
    fun getV2rayConfigJson(guid: String): String? {
        val outbound = MmkvManager.decodeServerConfig(guid)?.outboundBean ?: return null
        outbound.tag = AppConfig.TAG_PROXY
        val inbound = V2rayConfig.InboundBean(
            tag = "socks",
            listen = "127.0.0.1",
            port = LOCAL_SOCKS_PORT,
            protocol = "socks",
            settings = V2rayConfig.InboundBean.InSettingsBean()
        )
        return V2rayConfig(inbounds = listOf(inbound), outbounds = listOf(outbound)).toPrettyPrinting()
    }
}
