/*
 * Holds one optional wrapper per switch key, named as the backend sends them; any key absent from
 * the answer stays null.
 */
package com.torvenix.chongya.basecommons.bean

/**
 * Remote config switches by key; each value is a URL-encoded string.
 */
data class CommonSwitchContent(
    var ad_manufacturer: SwitchValue? = null,
    var video_play_function: SwitchValue? = null,
    var common_data_configuration: SwitchValue? = null,
    var app_img_cropping: SwitchValue? = null,
    var app_click: SwitchValue? = null,
    var app_recorder: SwitchValue? = null,
    var addsinglepackage: SwitchValue? = null,
    var addsingleclass: SwitchValue? = null,
    var apk_GG_64: SwitchValue? = null,
    var apk_GG_32: SwitchValue? = null,
    var sandbox_page_data: SwitchValue? = null,
) {
    /**
     * Holds the raw value undecoded; nothing here decodes it.
     */
    data class SwitchValue(var value: String? = null)
}
