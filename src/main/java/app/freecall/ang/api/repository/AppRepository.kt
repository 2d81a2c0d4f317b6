package app.freecall.ang.api.repository

import app.freecall.ang.api.RequestBodies
import app.freecall.ang.api.RetrofitInstance

/**
 * Backend calls for the V2Ray screens' view models.
 */
class AppRepository {
    suspend fun getUserPass(body: RequestBodies.getUserPassBody) =
        RetrofitInstance.serverApi.getUserPass(body)
}
