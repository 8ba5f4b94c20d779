/*
 * Plays short tones and vibrations as UI feedback through one process-wide object. A single
 * ToneGenerator on the music stream is created when the object is first used, and all four sound
 * methods share it. If it could not be created, three of them fall back to an AudioManager sound
 * effect, while the auto-step sound plays nothing. The vibration methods look up a Vibrator on
 * each call and choose the API by SDK level, and every public method swallows exceptions.
 */
package com.example.ui

import android.content.Context
import android.media.AudioManager
import android.media.ToneGenerator
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.util.Log

/**
 * Global ton ve titreşim (instant haptic and audio feedback) çalan merkezi yardımcı motor.
 */
object SoundVibrationManager {

    /**
     * Stays null if construction in init failed, and each sound method checks it before use.
     */
    private var toneGenerator: ToneGenerator? = null

    init {
        try {
            // Volume 85 is on ToneGenerator's 0–100 scale. The constructor can throw when no tone
            // player is available, so the failure is logged and does not break first use of the
            // object.
            toneGenerator = ToneGenerator(AudioManager.STREAM_MUSIC, 85)
        } catch (e: Exception) {
            Log.e("SoundVibrationManager", "ToneGenerator init failed", e)
        }
    }

    /** Standart, yumuşak UI tık tonu */
    fun playTapSound(context: Context) {
        try {
            // Copying the var into a local val lets Kotlin smart-cast it to non-null for the call
            // below.
            val generator = toneGenerator
            if (generator != null) {
                // TONE_PROP_BEEP = 24, 30ms uzunluğunda yumuşak kısa klik/bip sesi
                generator.startTone(ToneGenerator.TONE_PROP_BEEP, 30)
            } else {
                // This is the fallback when no ToneGenerator exists; a failed cast or a missing
                // service gives null, and then nothing plays.
                val audioMgr = context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
                audioMgr?.playSoundEffect(AudioManager.FX_KEY_CLICK, 0.7f)
            }
        } catch (ignore: Exception) {}
    }

    /** İşaretlendi / İlerleme sesi */
    fun playIntermediateSound(context: Context) {
        try {
            val generator = toneGenerator
            if (generator != null) {
                // TONE_PROP_ACK = 25 (Eylem onayı tonu - daha tok bip sesi ~120ms)
                generator.startTone(ToneGenerator.TONE_PROP_ACK, 120)
            } else {
                val audioMgr = context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
                audioMgr?.playSoundEffect(AudioManager.FX_KEYPRESS_STANDARD, 1.0f)
            }
        } catch (ignore: Exception) {}
    }

    /** Tamamlanma sesi */
    fun playCompletionSound(context: Context) {
        try {
            val generator = toneGenerator
            if (generator != null) {
                // TONE_CDMA_ALERT_CALL_GUARD = 93, ~250ms
                generator.startTone(ToneGenerator.TONE_CDMA_ALERT_CALL_GUARD, 250)
            } else {
                val audioMgr = context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
                audioMgr?.playSoundEffect(AudioManager.FX_KEYPRESS_SPACEBAR, 1.0f)
            }
        } catch (ignore: Exception) {}
    }

    /** Otomatik adımda çalan çok yumuşak bir soft uyarı; ToneGenerator yoksa ses çalınmaz */
    fun playAutoStepSound(context: Context) {
        // Unlike the other three sound methods this one has no AudioManager branch, so a null
        // generator means silence.
        try {
            val generator = toneGenerator
            if (generator != null) {
                // TONE_PROP_BEEP2 = 28, 40ms uzunluğunda yumuşak nota
                generator.startTone(ToneGenerator.TONE_PROP_BEEP2, 40)
            }
        } catch (ignore: Exception) {}
    }

    /** Çok hafif dokunma titreşimi */
    fun vibrateTap(context: Context) {
        try {
            // With no vibrator service the method returns early; any exception, such as a
            // SecurityException when vibration is not permitted, is swallowed below.
            val vibrator = getVibrator(context) ?: return
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // 35ms tek atımlık kısa titreşim
                vibrator.vibrate(VibrationEffect.createOneShot(35, VibrationEffect.DEFAULT_AMPLITUDE))
            } else {
                @Suppress("DEPRECATION")
                vibrator.vibrate(35)
            }
        } catch (ignore: Exception) {}
    }

    /** İki basamaklı kısa buzz ("Bz-Bz") */
    fun vibrateIntermediate(context: Context) {
        try {
            val vibrator = getVibrator(context) ?: return
            // Timings alternate off and on, starting with off: 0 ms wait, 100 ms buzz, 80 ms
            // pause, 150 ms buzz, 330 ms in all; repeat index -1 plays it once.
            val pattern = longArrayOf(0, 100, 80, 150)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createWaveform(pattern, -1))
            } else {
                @Suppress("DEPRECATION")
                vibrator.vibrate(pattern, -1)
            }
        } catch (ignore: Exception) {}
    }

    /** Tamamlanma titreşimi (Ritmik üç puls) */
    fun vibrateComplete(context: Context) {
        try {
            val vibrator = getVibrator(context) ?: return
            // Same off/on layout: buzzes of 150, 200 and 300 ms separated by 100 ms pauses, 850 ms
            // in total, played once.
            val pattern = longArrayOf(0, 150, 100, 200, 100, 300)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createWaveform(pattern, -1))
            } else {
                @Suppress("DEPRECATION")
                vibrator.vibrate(pattern, -1)
            }
        } catch (ignore: Exception) {}
    }

    private fun getVibrator(context: Context): Vibrator? {
        // From Android 12 (S) the vibrator is reached through VibratorManager; older versions use
        // the deprecated VIBRATOR_SERVICE lookup.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val vibratorManager = context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as? VibratorManager
            vibratorManager?.defaultVibrator
        } else {
            @Suppress("DEPRECATION")
            context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
        }
    }
}
