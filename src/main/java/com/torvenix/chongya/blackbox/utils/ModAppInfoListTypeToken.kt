/*
 * Gson type token for deserializing a JSON array into ModAppInfo lists.
 */
package com.torvenix.chongya.blackbox.utils

import com.google.gson.reflect.TypeToken
import com.fennonor.ipc.ModAppInfo

class ModAppInfoListTypeToken : TypeToken<List<ModAppInfo>>()
