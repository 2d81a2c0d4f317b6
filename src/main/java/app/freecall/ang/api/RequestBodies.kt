/*
 * Holds the request body for getUserPass, which Gson serializes to JSON field by field.
 */
package app.freecall.ang.api

object RequestBodies {
    data class getUserPassBody(
        val deviceID:String,
        val devicePlatform:String,
        val deviceVersion:String,
        val appVersion:String
    )
}
