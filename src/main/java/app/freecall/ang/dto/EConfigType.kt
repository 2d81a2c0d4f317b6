package app.freecall.ang.dto

/**
 * Kind of a saved server; [protocol] is the outbound protocol name in the V2Ray config.
 */
enum class EConfigType(val protocol: String) {
    SHADOWSOCKS("shadowsocks"),
}
