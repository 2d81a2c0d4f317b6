package app.freecall.ang.util

import android.content.Context
import android.util.Log
import androidx.preference.PreferenceManager
import app.freecall.ang.AppConfig
import app.freecall.ang.dto.ServerConfig
import com.google.gson.Gson
import com.google.gson.JsonParseException

object AngConfigManager {

    /**
     * Moves server configs that older versions kept in the default SharedPreferences (a JSON
     * array of server configs under [AppConfig.PREF_LEGACY_CONFIG]) into MMKV and removes them
     * there. Returns null when there is nothing to migrate, true when they were moved and false
     * when they could not be read (they are then left in place).
     */
    fun migrateLegacyConfig(c: Context): Boolean? {
        val prefs = PreferenceManager.getDefaultSharedPreferences(c)
        val legacy = prefs.getString(AppConfig.PREF_LEGACY_CONFIG, null)
        if (legacy.isNullOrBlank()) return null
        return try {
            val configs = Gson().fromJson(legacy, Array<ServerConfig>::class.java) ?: emptyArray()
            configs.filter { it.configType != null && it.outboundBean != null }.forEach {
                MmkvManager.encodeShadowSockServerConfig("", it)
            }
            prefs.edit().remove(AppConfig.PREF_LEGACY_CONFIG).apply()
            true
        } catch (e: JsonParseException) {
            Log.e("-this", "migrateLegacyConfig failed: ${e.message}")
            false
        }
    }
}
