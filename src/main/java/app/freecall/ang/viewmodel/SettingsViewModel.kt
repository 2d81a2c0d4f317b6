/*
 * Copies selected settings from the app's default SharedPreferences into an MMKV store opened
 * under the id "SETTING" in multi-process mode. Nothing is copied until
 * startListenPreferenceChange registers this view model as a change listener; onCleared removes it
 * again. Between those two calls, each change to a recognised key writes that key's current value
 * into the store under the same name. Changes to any other key are ignored.
 */
package app.freecall.ang.viewmodel

import android.app.Application
import android.content.SharedPreferences
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.preference.PreferenceManager
import com.tencent.mmkv.MMKV

class SettingsViewModel(application: Application) : AndroidViewModel(application),
    SharedPreferences.OnSharedPreferenceChangeListener {
    // region private
    private val settingsStorage by lazy { MMKV.mmkvWithID("SETTING", MMKV.MULTI_PROCESS_MODE) }
    // endregion

    // region public
    fun startListenPreferenceChange() {
        // Callers must invoke this explicitly, since the constructor does not register the
        // listener.
        PreferenceManager.getDefaultSharedPreferences(getApplication())
            .registerOnSharedPreferenceChangeListener(this)
    }

    override fun onCleared() {
        // Unregistering keeps the preferences from calling back into a view model that has already
        // been cleared.
        PreferenceManager.getDefaultSharedPreferences(getApplication())
            .unregisterOnSharedPreferenceChangeListener(this)
        Log.i("-this", "Settings ViewModel is cleared")
        super.onCleared()
    }
    // endregion

    // region override SettingChange
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String?) {
        Log.d("-this", "Observe settings changed: $key")

        // A null key, which Android passes when the preferences are cleared, falls through to the
        // empty else branch. The fallback values apply only when the key was removed: false, an
        // empty set or an empty string.
        when (key) {
            "pref_speed_enabled" -> {
                settingsStorage?.encode(
                    key,
                    sharedPreferences.getBoolean(key, false)
                )
            }
            "pref_per_app_proxy" -> {
                settingsStorage?.encode(key, sharedPreferences.getBoolean(key, false))
            }
            "pref_bypass_apps" -> {
                settingsStorage?.encode(key, sharedPreferences.getBoolean(key, false))
            }
            "pref_per_app_proxy_set" -> {
                settingsStorage?.encode(key, sharedPreferences.getStringSet(key, setOf()))
            }
            "pref_sniffing_enabled" -> {
                // Unlike the other boolean keys, sniffing falls back to true when the key is
                // absent.
                settingsStorage?.encode(key, sharedPreferences.getBoolean(key, true))
            }
            "pref_routing_domain_strategy",
            "pref_routing_mode", "pref_v2ray_routing_agent",
            "pref_v2ray_routing_blocked", "pref_v2ray_routing_direct" -> {
                settingsStorage?.encode(key, sharedPreferences.getString(key, ""))
            }
            "pref_mode",
            "pref_vpn_dns", "pref_remote_dns",
            "pref_domestic_dns" -> {
                settingsStorage?.encode(key, sharedPreferences.getString(key, ""))
            }
            "pref_forward_ipv6", "pref_local_dns_enabled",
            "pref_fake_dns_enabled",
            "pref_proxy_sharing_enabled" -> {
                settingsStorage?.encode(key, sharedPreferences.getBoolean(key, false))
            }
            else -> {
            }
        }
    }
    // endregion

}
