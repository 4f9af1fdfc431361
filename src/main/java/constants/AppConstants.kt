/*
 * Holds app-wide constants plus mutable run-time state. init fills BASE_URL and ADS_URL from
 * system properties; every other var starts from the value shown here.
 */
package constants

import android.app.Application

/**
 * App-wide constants and run-time flags.
 */
object AppConstants {

    const val TAG = "chongya"

    const val COMMON_ZERO = 0
    const val COMMON_ONE = 1
    const val COMMON_TWO = 2
    const val COMMON_THREE = 3
    const val COMMON_FOUR = 4

    /** Bundle key of a QQ number in a page jump. */
    const val TYPE_QQ = "qq"

    const val TELEGRAM_USERNAME = "chongya_feedback"

    /** Base version name sent with the sandbox version check. */
    const val GAME_KILLER_BASE_VERSION_NAME = "1.0.0"

    /** Sandbox type of the 32-bit companion app. */
    const val GAME_KILLER_SANDBOX_TYPE_32_BIT = 32

    /** VideoViewManager tag of the game feed player. */
    const val GAME_SHORT_VIDEO = "game_short_video"

    /** Backend address used when the chongya.baseUrl setting is absent. */
    private const val DEFAULT_BASE_URL = "http://127.0.0.1:8080/"

    /**
     * init keeps this ending in a slash, so relative paths can be appended to it directly.
     */
    var BASE_URL: String = DEFAULT_BASE_URL

    /** Address of the no-ads list used when the chongya.adsUrl setting is absent. */
    private const val DEFAULT_ADS_URL = "https://files.example/web_files/Ads.txt"

    var ADS_URL: String = DEFAULT_ADS_URL

    /**
     * This is lateinit, so reading it before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var APPLICATION: Application
    var CURRENT_MARKET_CHANNEL: String? = null

    var MOD_DOWNLOAD_INSTALL_START_LOAD = false
    var CAN_LOAD_HOT_SPLASH = false
    var ISMAINPROCESSEXIT = false
    var ADV_INSTALL = true

    /** appId of the game being installed and started from the second-play page, 0 when none. */
    var secondPlayId: Long = 0L

    /**
     * Takes the backend base URL from the system property chongya.baseUrl and the no-ads list's
     * address from chongya.adsUrl; env is not used.
     */
    fun init(env: Int) {
        val url = System.getProperty("chongya.baseUrl")
        // A null or empty property keeps the default; a value ending in /api becomes /api/, and
        // one already ending in a slash is kept as it is.
        BASE_URL = if (url.isNullOrEmpty()) DEFAULT_BASE_URL else if (url.endsWith("/")) url else "$url/"
        // Unlike BASE_URL, this address is taken as given, with no slash added.
        ADS_URL = System.getProperty("chongya.adsUrl").takeUnless { it.isNullOrEmpty() } ?: DEFAULT_ADS_URL
    }
}
