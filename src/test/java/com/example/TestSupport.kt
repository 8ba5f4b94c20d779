package com.example

import androidx.lifecycle.ViewModelProvider
import com.example.data.AppDatabase

/**
 * Robolectric gives each test a fresh application and data directory, but AppDatabase and the
 * AndroidViewModel factory keep static instances (the latter holding the first test's
 * Application); dropping both lets the next test start clean.
 */
fun resetDatabase() {
    val field = AppDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }
    (field.get(null) as AppDatabase?)?.close()
    field.set(null, null)
    ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
}
