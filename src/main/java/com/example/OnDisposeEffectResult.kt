/*
 * Builds a DisposableEffectResult whose dispose does nothing, for effects needing no cleanup.
 */
package com.example

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope

/**
 * Returns an empty disposable effect result.
 */
fun DisposableEffectScope.onDispose(): DisposableEffectResult {
    return object : DisposableEffectResult {
        override fun dispose() {}
    }
}
