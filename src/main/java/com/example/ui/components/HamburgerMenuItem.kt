/*
 * Immutable menu entry data: text keys, icon string, optional target screen, action type.
 */
package com.example.ui.components

import com.example.CurrentScreen

data class HamburgerMenuItem(
    val titleKey: String,
    val subtitleKey: String,
    val iconStr: String,
    val screenTarget: CurrentScreen? = null,
    val actionType: String = "SCREEN"
)
