/*
 * Builds the view models requested through ViewModelProvider by matching the requested class
 * against ConnectViewModel, then SplashViewModel. Each is constructed with the application alone.
 */
package app.freecall.ang.viewmodel

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.freecall.ang.api.repository.AppRepository

class ViewModelProviderFactory(
     val app: Application,
     val appRepository: AppRepository,
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom accepts the class itself or a supertype of it, so the unchecked cast to
        // T holds.
        if (modelClass.isAssignableFrom(ConnectViewModel::class.java))
            return ConnectViewModel(
                app,
            ) as T

        if (modelClass.isAssignableFrom(SplashViewModel::class.java))
            return SplashViewModel(
                app,
            ) as T

        // Any other requested class ends here with an exception.
        throw IllegalArgumentException("Unknown class name")
    }

}
