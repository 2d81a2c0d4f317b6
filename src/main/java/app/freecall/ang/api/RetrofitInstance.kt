/*
 * Builds one shared Retrofit client on first use and exposes the API implementation from it. The
 * first read of serverApi builds the OkHttp client, logging interceptor and Gson converter; later
 * reads reuse the same instances.
 */
package app.freecall.ang.api

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class RetrofitInstance {
    companion object {

        private val retrofitServerConnect by lazy {
            val logging = HttpLoggingInterceptor()
            // Bodies carry user credentials, so only request lines and status codes are logged
            logging.setLevel(HttpLoggingInterceptor.Level.BASIC)
            val client = OkHttpClient.Builder()
                .addInterceptor(logging)
                .build()
            Retrofit.Builder()
                .baseUrl("https://backend.example:33545/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build()
        }

        val serverApi by lazy {
            retrofitServerConnect.create(API::class.java)
        }
    }
}
