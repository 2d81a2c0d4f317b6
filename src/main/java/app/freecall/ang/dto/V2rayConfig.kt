package app.freecall.ang.dto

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
        var tag: String = "proxy",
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
            var wsSettings: WsSettingsBean? = null,
            var tlsSettings: TlsSettingsBean? = null,
        ) {
            data class TcpSettingsBean(var header: HeaderBean = HeaderBean()) {
                data class HeaderBean(
                    var type: String = "none",
                    var request: RequestBean? = null,
                ) {
                    data class RequestBean(
                        var path: List<String> = listOf("/"),
                        var headers: Map<String, List<String>> = mapOf(),
                    )
                }
            }

            data class WsSettingsBean(
                var path: String = "/",
                var headers: Map<String, String> = mapOf(),
            )

            data class TlsSettingsBean(
                var allowInsecure: Boolean = false,
                var serverName: String = "",
            )

            /**
             * Sets the transport [transport] ("tcp" or "ws"; others only set the network name)
             * and returns the host to use as TLS server name. seed, quicSecurity, key, mode and
             * serviceName belong to transports this client does not configure.
             */
            fun populateTransportSettings(
                transport: String, headerType: String?, host: String?, path: String?,
                seed: String?, quicSecurity: String?, key: String?, mode: String?,
                serviceName: String?
            ): String {
                var sni = ""
                network = transport
                when (network) {
                    "tcp" -> {
                        val tcpSetting = TcpSettingsBean()
                        if (headerType == "http") {
                            tcpSetting.header.type = "http"
                            val hosts = host.orEmpty().split(",").map { it.trim() }
                                .filter { it.isNotEmpty() }
                            val request = TcpSettingsBean.HeaderBean.RequestBean()
                            if (hosts.isNotEmpty()) request.headers = mapOf("Host" to hosts)
                            if (!path.isNullOrBlank()) request.path = path.split(",").map { it.trim() }
                            tcpSetting.header.request = request
                            sni = hosts.firstOrNull().orEmpty()
                        }
                        tcpSettings = tcpSetting
                    }
                    "ws" -> {
                        val wsSetting = WsSettingsBean()
                        if (!host.isNullOrBlank()) wsSetting.headers = mapOf("Host" to host)
                        if (!path.isNullOrBlank()) wsSetting.path = path
                        wsSettings = wsSetting
                        sni = host.orEmpty()
                    }
                }
                return sni
            }

            /**
             * "tls" turns TLS on with [sni] as server name; any other value, such as "", leaves
             * the stream in plain text.
             */
            fun populateTlsSettings(streamSecurity: String, allowInsecure: Boolean, sni: String) {
                security = streamSecurity
                tlsSettings = if (streamSecurity == "tls") {
                    TlsSettingsBean(allowInsecure = allowInsecure, serverName = sni)
                } else {
                    null
                }
            }
        }
    }

    fun toPrettyPrinting(): String {
        return GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create().toJson(this)
    }
}
