package app.freecall.ang.util

import app.freecall.ang.AppConfig
import app.freecall.ang.dto.ServerConfig
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tencent.mmkv.MMKV

/**
 * Saved servers live in the MMKV "SERVER_CONFIG" store as Gson JSON under their guid; the list of
 * guids and the selected guid live in "MAIN".
 */
object MmkvManager {
    // Opened on each use (MMKV keeps its instances), so they always belong to the running app.
    private val mainStorage get() = MMKV.mmkvWithID(AppConfig.STORE_MAIN, MMKV.MULTI_PROCESS_MODE)
    private val serverStorage get() = MMKV.mmkvWithID(AppConfig.STORE_SERVER_CONFIG, MMKV.MULTI_PROCESS_MODE)

    /**
     * Stores [config] under [guid] (a fresh guid when blank), replacing what that guid held, adds
     * it to the server list and selects it. Returns the guid used.
     */
    fun encodeShadowSockServerConfig(guid: String, config: ServerConfig): String {
        val key = guid.ifBlank { Utils.getUuid() }
        serverStorage?.encode(key, Gson().toJson(config))
        val serverList = decodeServerList()
        if (!serverList.contains(key)) {
            serverList.add(key)
            mainStorage?.encode(AppConfig.KEY_SERVER_LIST, Gson().toJson(serverList))
        }
        mainStorage?.encode(AppConfig.KEY_SELECTED_SERVER, key)
        return key
    }

    fun decodeServerConfig(guid: String): ServerConfig? {
        if (guid.isBlank()) return null
        val json = serverStorage?.decodeString(guid)
        if (json.isNullOrBlank()) return null
        return Gson().fromJson(json, ServerConfig::class.java)
    }

    fun decodeServerList(): MutableList<String> {
        val json = mainStorage?.decodeString(AppConfig.KEY_SERVER_LIST)
        return if (json.isNullOrBlank()) {
            mutableListOf()
        } else {
            Gson().fromJson(json, object : TypeToken<MutableList<String>>() {}.type)
        }
    }

    fun getSelectedServer(): String? {
        return mainStorage?.decodeString(AppConfig.KEY_SELECTED_SERVER)
    }

    fun setSelectedServer(guid: String) {
        mainStorage?.encode(AppConfig.KEY_SELECTED_SERVER, guid)
    }
}
