package app.freecall.ang

/**
 * Store ids, keys and message codes shared by the screens and the V2Ray service.
 */
object AppConfig {
    // MMKV stores and keys
    const val STORE_MAIN = "MAIN"
    const val STORE_SETTING = "SETTING"
    const val STORE_SERVER_CONFIG = "SERVER_CONFIG"
    const val KEY_SELECTED_SERVER = "SELECTED_SERVER"
    const val KEY_SERVER_LIST = "ANG_CONFIGS"
    const val PREF_MODE = "pref_mode"
    const val PREF_SPEED_ENABLED = "pref_speed_enabled"

    /** Server configs written by older versions into the default SharedPreferences. */
    const val PREF_LEGACY_CONFIG = "pref_ang_config"

    const val MODE_VPN = "VPN"

    // Broadcast actions: screens -> service and service -> screens
    const val BROADCAST_ACTION_SERVICE = "app.freecall.vpn.action.service"
    const val BROADCAST_ACTION_ACTIVITY = "app.freecall.vpn.action.activity"
    const val EXTRA_KEY = "key"
    const val EXTRA_CONTENT = "content"

    // Message codes
    const val MSG_REGISTER_CLIENT = 1
    const val MSG_STATE_RUNNING = 11
    const val MSG_STATE_NOT_RUNNING = 12
    const val MSG_STATE_START_SUCCESS = 31
    const val MSG_STATE_START_FAILURE = 32
    const val MSG_STATE_STOP = 4
    const val MSG_STATE_STOP_SUCCESS = 41
    const val MSG_STATS = 61

    const val TAG_PROXY = "proxy"
}
