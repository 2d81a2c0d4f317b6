/*
 * Declares the getUserPass POST that Retrofit implements; returning Response lets callers check
 * the HTTP status before reading the body.
 */
package app.freecall.ang.api

import app.freecall.ang.api.response.GetUserPassResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface API {
    @POST("getUserPass")
    suspend fun getUserPass(@Body body: RequestBodies.getUserPassBody):Response<GetUserPassResponse>
}
