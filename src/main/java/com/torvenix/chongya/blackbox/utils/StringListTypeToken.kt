/*
 * Gson type token for deserializing a JSON array into string lists.
 */
package com.torvenix.chongya.blackbox.utils

import com.google.gson.reflect.TypeToken

class StringListTypeToken : TypeToken<List<String>>()
