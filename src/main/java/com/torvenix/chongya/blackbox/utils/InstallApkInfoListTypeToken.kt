/*
 * Gson type token that lets Gson deserialize a JSON array into a ModMessage list.
 */
package com.torvenix.chongya.blackbox.utils

import com.google.gson.reflect.TypeToken
import com.fennonor.ipc.ModMessage

class InstallApkInfoListTypeToken : TypeToken<List<ModMessage>>()
