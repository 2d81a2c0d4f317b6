package app.freecall.ang.dto

import app.freecall.ang.AppConfig

/**
 * One saved server: its kind, a display name and the outbound the core connects through.
 * Stored as Gson JSON in MMKV by MmkvManager.
 */
data class ServerConfig(
    val configType: EConfigType,
    var remarks: String = "",
    val outboundBean: V2rayConfig.OutboundBean? = null,
) {
    companion object {
        /**
         * A Shadowsocks config holds one empty server entry in settings.servers, for the caller
         * to fill in, and TCP stream settings.
         */
        fun create(configType: EConfigType): ServerConfig {
            return when (configType) {
                EConfigType.SHADOWSOCKS -> ServerConfig(
                    configType = configType,
                    outboundBean = V2rayConfig.OutboundBean(
                        tag = AppConfig.TAG_PROXY,
                        protocol = configType.protocol,
                        settings = V2rayConfig.OutboundBean.OutSettingsBean(
                            servers = listOf(V2rayConfig.OutboundBean.OutSettingsBean.ServersBean())
                        ),
                        streamSettings = V2rayConfig.OutboundBean.StreamSettingsBean()
                    )
                )
            }
        }
    }
}
