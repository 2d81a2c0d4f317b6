package app.freecall.ang.dto

import app.freecall.ang.AppConfig
import com.google.gson.GsonBuilder

/**
 * The JSON config the V2Ray core runs. Gson writes the property names as keys and leaves out
 * null properties.
 */
data class V2rayConfig(
    val log: LogBean = LogBean(),
    val inbounds: List<InboundBean> = listOf(),
    val outbounds: List<OutboundBean> = listOf(),
) {
    data class LogBean(val loglevel: String = "warning")

    data class InboundBean(
        val tag: String,
        val listen: String,
        val port: Int,
        val protocol: String,
        val settings: InSettingsBean? = null,
    ) {
        data class InSettingsBean(val auth: String = "noauth", val udp: Boolean = true)
    }

    data class OutboundBean(
        var tag: String = AppConfig.TAG_PROXY,
        var protocol: String,
        var settings: OutSettingsBean? = null,
        var streamSettings: StreamSettingsBean? = null,
    ) {
        data class OutSettingsBean(
            var vnext: List<VnextBean>? = null,
            var servers: List<ServersBean>? = null,
        ) {
            data class VnextBean(
                var address: String = "",
                var port: Int = 443,
                var users: List<UsersBean>,
            ) {
                data class UsersBean(var id: String = "")
            }

            data class ServersBean(
                var address: String = "",
                var method: String = "",
                var port: Int = 443,
                var password: String = "",
            )
        }

        data class StreamSettingsBean(
            var network: String = "tcp",
            var security: String = "",
            var tcpSettings: TcpSettingsBean? = null,
        ) {
            data class TcpSettingsBean(var header: HeaderBean = HeaderBean()) {
                data class HeaderBean(var type: String = "none")
            }

            /**
             * Sets the transport [transport]; "tcp" gets plain TCP settings, others only set the
             * network name. Returns the TLS server name, which plain TCP leaves empty. The other
             * parameters belong to transports and headers this client does not configure.
             */
            fun populateTransportSettings(
                transport: String, headerType: String?, host: String?, path: String?,
                seed: String?, quicSecurity: String?, key: String?, mode: String?,
                serviceName: String?
            ): String {
                network = transport
                if (network == "tcp") tcpSettings = TcpSettingsBean()
                return ""
            }

            /** The stream's security; callers pass "", which leaves it in plain text. */
            fun populateTlsSettings(streamSecurity: String, allowInsecure: Boolean, sni: String) {
                security = streamSecurity
            }
        }
    }

    fun toPrettyPrinting(): String {
        return GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create().toJson(this)
    }
}
