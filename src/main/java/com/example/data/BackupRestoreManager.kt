/*
 * Turns the app's settings, named kaza counts, dhikr list and history into one indented JSON text
 * and back, and moves that text to and from a content Uri or a bundled asset. On export,
 * createBackupJson builds the string and writeJsonToUri saves it. On import, readBackupFromUri and
 * readBackupFromAsset only fetch raw text, and all parsing goes through readBackupFromJsonString,
 * which fills absent fields with defaults and returns a BackupData. The object keeps no state
 * between calls, and its read and write methods catch exceptions and report failure as null or
 * false instead of throwing.
 */
package com.example.data

import android.content.Context
import android.net.Uri
import com.example.ui.SettingsState
import java.io.BufferedReader
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

object BackupRestoreManager {

    /**
     * Result of a parse: settings is null when the JSON has no settings object, and kazaCounts is
     * null when no counts were read, while dhikrs and history are empty lists rather than null
     * when their arrays are missing.
     */
    data class BackupData(
        val settings: SettingsState?,
        val kazaCounts: Map<String, Int>?,
        val dhikrs: List<DhikrEntity>,
        val history: List<HistoryEntity>
    )

    fun generateBackupFileName(): String {
        /**
         * Minute precision with dashes in place of colons, so a call at 14:05 yields a name ending
         * in _14-05.json, and two calls within the same minute return the same name.
         */
        val sdf = SimpleDateFormat("yyyy-MM-dd_HH-mm", Locale.getDefault())
        val dateStr = sdf.format(Date())
        return "BENIM_TESBIHIM_26_Backup_$dateStr.json"
    }

    suspend fun createBackupJson(
        dhikrs: List<DhikrEntity>,
        history: List<HistoryEntity>,
        kazaCounts: Map<String, Int>,
        settings: SettingsState
    ): String = withContext(Dispatchers.Default) {
        // Runs on Dispatchers.Default, so the caller's thread is not held while every entity is
        // converted.
        val root = JSONObject()
        root.put("appName", "Acme Apps BENİM TESBİHİM '26")
        root.put("version", "1.0.0")
        // appName, version and backupDate describe the file only; readBackupFromJsonString never
        // reads them back.
        root.put("backupDate", SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date()))

        // Settings
        val settingsObj = JSONObject()
        settingsObj.put("soundEnabled", settings.soundEnabled)
        settingsObj.put("vibrationEnabled", settings.vibrationEnabled)
        settingsObj.put("targetAlertEnabled", settings.targetAlertEnabled)
        settingsObj.put("keepScreenOn", settings.keepScreenOn)
        settingsObj.put("darkTheme", settings.darkTheme)
        settingsObj.put("primaryHex", settings.primaryHex)
        settingsObj.put("selectedLanguage", settings.selectedLanguage)
        settingsObj.put("fontSizeSp", settings.fontSizeSp)
        root.put("settings", settingsObj)

        // Kaza Counts
        val kazaObj = JSONObject()
        // Keys are copied unchanged, and the reader restores each one with optInt, so a key order
        // or naming scheme needs no extra handling here.
        kazaCounts.forEach { (k, v) ->
            kazaObj.put(k, v)
        }
        root.put("kazaCounts", kazaObj)

        // Dhikrs list
        val dhikrArray = JSONArray()
        dhikrs.forEach { d ->
            val obj = JSONObject()
            // The id is kept so a restore brings back the same ids, which history entries point to
            // through dhikrId.
            obj.put("id", d.id)
            obj.put("title", d.title)
            obj.put("latinText", d.latinText)
            obj.put("arabicText", d.arabicText)
            obj.put("turkishMeaning", d.turkishMeaning)
            obj.put("description", d.description)
            obj.put("currentCount", d.currentCount)
            obj.put("thisSessionCount", d.thisSessionCount)
            obj.put("targetCount", d.targetCount)
            obj.put("totalCount", d.totalCount)
            obj.put("totalDurationSeconds", d.totalDurationSeconds)
            obj.put("lapCount", d.lapCount)
            obj.put("category", d.category)
            obj.put("isCustom", d.isCustom)
            obj.put("virdType", d.virdType)
            obj.put("boundTesbihat", d.boundTesbihat)
            obj.put("intermediateWarningCount", d.intermediateWarningCount)
            obj.put("soundIntermediate", d.soundIntermediate)
            obj.put("soundComplete", d.soundComplete)
            obj.put("vibrateIntermediate", d.vibrateIntermediate)
            obj.put("vibrateComplete", d.vibrateComplete)
            obj.put("dailyReminderEnabled", d.dailyReminderEnabled)
            obj.put("reminderHour", d.reminderHour)
            obj.put("reminderMinute", d.reminderMinute)
            obj.put("reminderDays", d.reminderDays)
            obj.put("displayOrder", d.displayOrder)
            obj.put("createdAt", d.createdAt)
            obj.put("lastUpdated", d.lastUpdated)
            // These short keys duplicate values already written above; the reader prefers the long
            // key and uses the short one only when the long key is absent.
            obj.put("target", d.targetCount)
            obj.put("current", d.currentCount)
            obj.put("arabic", d.arabicText)
            obj.put("meaning", d.turkishMeaning)
            obj.put("desc", d.description)
            obj.put("latin", d.latinText)
            obj.put("reminderActive", d.dailyReminderEnabled)
            // Hour 7 and minute 5 give "07:05"; because this key is always written, it decides the
            // hour and minute on restore over reminderHour and reminderMinute.
            obj.put("reminderTime", String.format(Locale.getDefault(), "%02d:%02d", d.reminderHour, d.reminderMinute))
            dhikrArray.put(obj)
        }
        root.put("dhikrs", dhikrArray)

        // History list
        val historyArray = JSONArray()
        history.forEach { h ->
            val obj = JSONObject()
            obj.put("id", h.id)
            obj.put("dhikrId", h.dhikrId)
            obj.put("dhikrTitle", h.dhikrTitle)
            obj.put("countCompleted", h.countCompleted)
            obj.put("durationSeconds", h.durationSeconds)
            obj.put("timestamp", h.timestamp)
            historyArray.put(obj)
        }
        root.put("history", historyArray)

        // Indents nested objects by two spaces per level.
        root.toString(2)
    }

    suspend fun writeJsonToUri(context: Context, uri: Uri, jsonContent: String): Boolean = withContext(Dispatchers.IO) {
        try {
            // Nested use blocks close the writer before the stream, and the explicit flush pushes
            // the text out before either closes.
            context.contentResolver.openOutputStream(uri)?.use { outputStream ->
                OutputStreamWriter(outputStream).use { writer ->
                    writer.write(jsonContent)
                    writer.flush()
                }
            }
            true
        } catch (e: Exception) {
            // Any failure to open or write makes the method return false instead of throwing to
            // the caller.
            e.printStackTrace()
            false
        }
    }

    suspend fun readBackupFromUri(context: Context, uri: Uri): BackupData? = withContext(Dispatchers.IO) {
        var content = ""
        try {
            context.contentResolver.openInputStream(uri)?.use { inputStream ->
                val reader = BufferedReader(InputStreamReader(inputStream))
                // Lines are joined without separators; JSON strings cannot hold raw line breaks,
                // so dropping them leaves the parsed result unchanged.
                reader.forEachLine {
                    content += it
                }
            }
            // If the resolver gives no stream, content stays empty, which fails to parse and
            // yields null.
            readBackupFromJsonString(content)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Not a suspend function, so the asset is read and parsed on whatever thread calls it.
     */
    fun readBackupFromAsset(context: Context, assetName: String = "default_backup.json"): BackupData? {
        return try {
            val jsonString = context.assets.open(assetName).bufferedReader().use { it.readText() }
            readBackupFromJsonString(jsonString)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun readBackupFromJsonString(jsonString: String): BackupData? {
        return try {
            // Text that is not a JSON object throws here and ends in the catch below, returning
            // null for the whole backup.
            val root = JSONObject(jsonString)

            // Settings
            val settings = if (root.has("settings")) {
                val s = root.getJSONObject("settings")
                // A settings object that lacks some keys still produces a full SettingsState, each
                // absent key taking the default shown.
                SettingsState(
                    soundEnabled = s.optBoolean("soundEnabled", true),
                    vibrationEnabled = s.optBoolean("vibrationEnabled", true),
                    targetAlertEnabled = s.optBoolean("targetAlertEnabled", true),
                    keepScreenOn = s.optBoolean("keepScreenOn", true),
                    darkTheme = s.optBoolean("darkTheme", false),
                    primaryHex = s.optString("primaryHex", "#1E88E5"),
                    selectedLanguage = s.optString("selectedLanguage", "tr"),
                    fontSizeSp = s.optInt("fontSizeSp", 22)
                )
            } else null

            // Kaza Counts
            val kazaCounts = mutableMapOf<String, Int>()
            if (root.has("kazaCounts")) {
                val k = root.getJSONObject("kazaCounts")
                val keys = k.keys()
                while (keys.hasNext()) {
                    val key = keys.next()
                    // A value that is not a number, such as "abc", is stored as 0 rather than
                    // skipped.
                    kazaCounts[key] = k.optInt(key, 0)
                }
            }

            // Dhikrs
            val dhikrs = mutableListOf<DhikrEntity>()
            if (root.has("dhikrs")) {
                // If "dhikrs" exists but is not an array, or an element is not an object, the
                // exception discards all parsed data and the method returns null.
                val arr = root.getJSONArray("dhikrs")
                for (i in 0 until arr.length()) {
                    val d = arr.getJSONObject(i)
                    // A "HH:mm" reminderTime, when present, overrides reminderHour/reminderMinute
                    var reminderHour = d.optInt("reminderHour", 9)
                    var reminderMinute = d.optInt("reminderMinute", 0)
                    if (d.has("reminderTime")) {
                        // "07:30" gives 7 and 30; "7.30" splits into one part and keeps the
                        // separate fields; "ab:30" gives hour 9 and minute 30.
                        val parts = d.optString("reminderTime", "09:00").split(":")
                        if (parts.size == 2) {
                            reminderHour = parts[0].toIntOrNull() ?: 9
                            reminderMinute = parts[1].toIntOrNull() ?: 0
                        }
                    }
                    // For each paired field, the presence of the long key decides which key is
                    // read, so "targetCount":"abc" gives 33 even when "target" holds 40. A missing
                    // totalCount falls back to the current count, so an entry with only
                    // "current":12 gets totalCount 12. The reminder is on if either flag is true,
                    // a missing displayOrder becomes the position plus one, and missing timestamps
                    // take the restore time.
                    dhikrs.add(
                        DhikrEntity(
                            id = d.optInt("id", 0),
                            title = d.optString("title", "Zikir"),
                            latinText = if (d.has("latinText")) d.optString("latinText", "") else d.optString("latin", ""),
                            arabicText = if (d.has("arabicText")) d.optString("arabicText", "") else d.optString("arabic", ""),
                            turkishMeaning = if (d.has("turkishMeaning")) d.optString("turkishMeaning", "") else d.optString("meaning", ""),
                            description = if (d.has("description")) d.optString("description", "") else d.optString("desc", ""),
                            targetCount = if (d.has("targetCount")) d.optInt("targetCount", 33) else d.optInt("target", 33),
                            currentCount = if (d.has("currentCount")) d.optInt("currentCount", 0) else d.optInt("current", 0),
                            thisSessionCount = d.optInt("thisSessionCount", 0),
                            totalCount = d.optLong("totalCount", if (d.has("currentCount")) d.optInt("currentCount", 0).toLong() else d.optInt("current", 0).toLong()),
                            totalDurationSeconds = d.optLong("totalDurationSeconds", 0L),
                            lapCount = d.optInt("lapCount", 1),
                            category = d.optString("category", "Genel"),
                            isCustom = if (d.has("isCustom")) d.optBoolean("isCustom", false) else false,
                            virdType = d.optString("virdType", "Tespih"),
                            boundTesbihat = d.optString("boundTesbihat", "Yok"),
                            intermediateWarningCount = d.optInt("intermediateWarningCount", 33),
                            soundIntermediate = d.optBoolean("soundIntermediate", false),
                            soundComplete = d.optBoolean("soundComplete", false),
                            vibrateIntermediate = d.optBoolean("vibrateIntermediate", true),
                            vibrateComplete = d.optBoolean("vibrateComplete", true),
                            dailyReminderEnabled = d.optBoolean("dailyReminderEnabled", false) || d.optBoolean("reminderActive", false),
                            reminderHour = reminderHour,
                            reminderMinute = reminderMinute,
                            reminderDays = d.optString("reminderDays", "1,2,3,4,5,6,7"),
                            displayOrder = d.optInt("displayOrder", i + 1),
                            createdAt = d.optLong("createdAt", System.currentTimeMillis()),
                            lastUpdated = d.optLong("lastUpdated", System.currentTimeMillis())
                        )
                    )
                }
            }

            // History
            val history = mutableListOf<HistoryEntity>()
            if (root.has("history")) {
                val arr = root.getJSONArray("history")
                for (i in 0 until arr.length()) {
                    val h = arr.getJSONObject(i)
                    // Every field has a default, so a history entry with no keys still loads, with
                    // ids 0 and a timestamp set to the moment of the restore.
                    history.add(
                        HistoryEntity(
                            id = h.optLong("id", 0L),
                            dhikrId = h.optInt("dhikrId", 0),
                            dhikrTitle = h.optString("dhikrTitle", ""),
                            countCompleted = h.optInt("countCompleted", 0),
                            durationSeconds = h.optInt("durationSeconds", 0),
                            timestamp = h.optLong("timestamp", System.currentTimeMillis())
                        )
                    )
                }
            }

            // An empty kazaCounts object and a missing one both come out as null.
            BackupData(settings, if (kazaCounts.isNotEmpty()) kazaCounts else null, dhikrs, history)
        } catch (e: Exception) {
            // Any exception drops everything parsed so far; callers receive either a complete
            // BackupData or null.
            e.printStackTrace()
            null
        }
    }
}
