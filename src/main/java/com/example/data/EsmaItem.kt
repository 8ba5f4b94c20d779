package com.example.data

/**
 * This is a plain value holder, and ebced is stored as an integer.
 */
data class EsmaItem(
    val number: Int,
    val name: String,
    val arabicText: String, // Original Arabic text
    val meaning: String,
    val description: String,
    val virtue: String,
    val ebced: Int // Abjad numerical value
)
