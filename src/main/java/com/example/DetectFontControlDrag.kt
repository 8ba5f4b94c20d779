/*
 * Turns drag gestures into running X and Y offsets stored in the caller's MutableState pair.
 */
package com.example

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope

/**
 * Handles dragging for the font controls.
 */
suspend fun PointerInputScope.detectFontControlDrag(
    fontControlOffsetX: MutableState<Float>,
    fontControlOffsetY: MutableState<Float>
) {
    // Each change is consumed and its delta is added to the offsets, so they accumulate from their
    // starting values.
    detectDragGestures(
        onDrag = { change, dragAmount ->
            change.consume()
            fontControlOffsetX.value += dragAmount.x
            fontControlOffsetY.value += dragAmount.y
        }
    )
}
