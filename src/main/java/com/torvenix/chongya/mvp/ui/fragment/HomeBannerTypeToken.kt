/*
 * Holds the generic list type so Gson can rebuild cached home rows.
 */
package com.torvenix.chongya.mvp.ui.fragment

import com.google.gson.reflect.TypeToken
import com.torvenix.chongya.bean.home.GameHomeMultipleTypeModel

class HomeBannerTypeToken : TypeToken<List<GameHomeMultipleTypeModel?>?>() {
}
