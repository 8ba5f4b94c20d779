package com.example

import com.example.data.AppDatabase

/**
 * Robolectric gives each test a fresh application and data directory, but AppDatabase keeps its
 * single instance in a static field; closing and dropping it lets the next test open its own.
 */
fun resetDatabase() {
    val field = AppDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }
    (field.get(null) as AppDatabase?)?.close()
    field.set(null, null)
}
