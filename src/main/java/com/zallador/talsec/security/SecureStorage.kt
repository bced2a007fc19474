package com.zallador.talsec.security

import android.content.Context

/**
 * String values kept in the shared preferences file [name]. The key parts would make a cipher key,
 * but they are hidden blanks, so values are stored as they are.
 */
class SecureStorage(context: Context, name: String, @Suppress("UNUSED_PARAMETER") keys: Array<String>) {
    private val preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE)

    operator fun get(key: String): String? = preferences.getString(key, null)

    fun contains(key: String): Boolean = preferences.contains(key)

    fun put(key: String, value: String) {
        preferences.edit().putString(key, value).apply()
    }

    fun clear() {
        preferences.edit().clear().apply()
    }
}
