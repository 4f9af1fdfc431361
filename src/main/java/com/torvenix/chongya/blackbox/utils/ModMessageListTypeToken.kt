/*
 * Gson type token for deserializing a JSON array into ModMessage lists.
 */
package com.torvenix.chongya.blackbox.utils

import com.google.gson.reflect.TypeToken
import com.fennonor.ipc.ModMessage

class ModMessageListTypeToken : TypeToken<List<ModMessage>>()
