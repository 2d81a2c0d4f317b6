package app.freecall.ang.api.response

/**
 * Reply of getUserPass: the Shadowsocks node and the credentials for it, under the same keys as
 * the getSSNode reply the connect screens read. Keys missing from the reply stay null.
 */
data class GetUserPassResponse(
    val nodeIP: String? = null,
    val nodePort: Int? = null,
    val password: String? = null,
    val security: String? = null,
    val maxSessionTimeMilliSeconds: Long? = null,
)
