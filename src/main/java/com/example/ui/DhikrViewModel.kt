/*
 * Holds the state of a dhikr counter screen and the commands that change it. Each piece of state
 * sits in a private MutableStateFlow, exposed read-only, and most of it is copied into one
 * SharedPreferences file so it survives restarts. Dhikr rows and history come from Room through
 * the repository as flows, and activeDhikr combines the row list with the selected id, repairing a
 * selection that no longer matches a row. Count changes go through a mutex that rereads the stored
 * row before each write, so quick taps add up even before Room emits again. The class also turns
 * accelerometer and magnetometer readings into a compass azimuth and runs a one-second session
 * timer, and it stops both in onCleared.
 */
package com.example.ui

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.example.data.AppDatabase
import com.example.data.BackupRestoreManager
import com.example.data.DhikrEntity
import com.example.data.DhikrRepository
import com.example.data.HistoryEntity
import com.example.data.ReminderScheduler
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * The view model is itself the SensorEventListener, so the sensor service holds a reference to it
 * until onCleared unregisters it.
 */
class DhikrViewModel(application: Application) : AndroidViewModel(application), SensorEventListener {
    private val db = AppDatabase.getDatabase(application)
    /**
     * The repository is built from both DAOs of this database plus the application context, and
     * every Room read and write below goes through it.
     */
    internal val repository = DhikrRepository(db.dhikrDao(), db.historyDao(), application)
    /**
     * One private preferences file backs every persisted setting, selection, kaza count, category
     * set and flag in this class. Keys are string literals repeated at each read and write, so
     * renaming a key means changing every occurrence.
     */
    internal val prefs: SharedPreferences = application.getSharedPreferences("dijital_tespih_prefs", Context.MODE_PRIVATE)

    /**
     * All three stay null when the sensor service or a sensor is missing, and every use goes
     * through safe calls.
     */
    private var _compassSensorManager: SensorManager? = null
    private var _accelerometer: Sensor? = null
    private var _magnetometer: Sensor? = null

    /**
     * Kotlin runs initializers in the order they are written, so this block runs before the
     * properties declared below it, and only db, repository, prefs and the sensor fields above are
     * set when it starts.
     */
    init {
        // Prepopulate default items, remembering that the first launch has been handled
        val isFirstLaunch = !prefs.getBoolean("has_initialized_db", false)
        // The flag is read before the launch, and it is written only after prepopulation returns.
        // If the coroutine is cancelled before that point, the next launch is treated as the first
        // again.
        viewModelScope.launch {
            repository.prepopulateDefaultDhikrsIfEmpty(isFirstLaunch)
            if (isFirstLaunch) {
                // apply updates the in-memory prefs at once and writes to disk in the background.
                prefs.edit().putBoolean("has_initialized_db", true).apply()
            }
        }
        // The sensors are registered for the whole life of the view model, not only while a
        // compass screen is visible.
        setupCompassSensors()
    }

    // Persisted settings
    private val initialSettings = SettingsState(
        soundEnabled = prefs.getBoolean("pref_sound", true),
        vibrationEnabled = prefs.getBoolean("pref_vibration", true),
        targetAlertEnabled = prefs.getBoolean("pref_target_alert", true),
        keepScreenOn = prefs.getBoolean("pref_keep_screen_on", true),
        darkTheme = prefs.getBoolean("pref_dark_theme", false),
        primaryHex = prefs.getString("pref_primary_hex", "#1E88E5") ?: "#1E88E5",
        selectedLanguage = prefs.getString("pref_language", "tr") ?: "tr",
        fontSizeSp = prefs.getInt("pref_font_size_sp", 22)
    )

    // Data from Room
    val allDhikrs: StateFlow<List<DhikrEntity>> = repository.allDhikrs
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    /**
     * WhileSubscribed(5000) keeps the Room query running for five seconds after the last collector
     * leaves, so a configuration change doesn't restart it. Several methods read allDhikrs.value
     * directly. That snapshot is only current while something collects allDhikrs or activeDhikr,
     * and it starts as emptyList.
     */
    val allHistory: StateFlow<List<HistoryEntity>> = repository.allHistory
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    // App State, restored from the last saved selection
    internal val _selectedDhikrId = MutableStateFlow<Int?>(
        if (prefs.contains("selected_dhikr_id")) {
            // -1 serves as the "no selection" value, so a stored -1 reads as null. The contains
            // check gives null for a missing key as well.
            val savedId = prefs.getInt("selected_dhikr_id", -1)
            if (savedId != -1) savedId else null
        } else {
            null
        }
    )
    val selectedDhikrId: StateFlow<Int?> = _selectedDhikrId.asStateFlow()

    // Category Filter for list
    private val _selectedCategory = MutableStateFlow<String>(prefs.getString("selected_category", "Hepsi") ?: "Hepsi")
    val selectedCategory: StateFlow<String> = _selectedCategory.asStateFlow()

    /**
     * The category is stored as given, whether or not it appears in categories.
     */
    fun setSelectedCategory(category: String) {
        _selectedCategory.value = category
        prefs.edit().putString("selected_category", category).apply()
    }

    // Falls back to the first dhikr and stores it as the selection when the saved one is missing
    val activeDhikr: StateFlow<DhikrEntity?> = combine(allDhikrs, _selectedDhikrId) { list, id ->
        if (list.isEmpty()) return@combine null
        // A null id, or a saved id that matches no row, falls back to the first row in the list.
        // For example, with list ids [4, 7] and saved id 9, the result is row 4.
        val entity = list.find { it.id == id } ?: list.firstOrNull()
        // Writing _selectedDhikrId inside combine makes combine run again with the corrected id.
        // That second pass finds the match and writes nothing, so the loop ends after one repeat.
        if (entity != null && id != entity.id) {
            _selectedDhikrId.value = entity.id
            prefs.edit().putInt("selected_dhikr_id", entity.id).apply()
        }
        entity
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), null)

    // Selected tab index
    private val _activeTab = MutableStateFlow(0)
    val activeTab: StateFlow<Int> = _activeTab.asStateFlow()

    // Settings
    private val _settingsState = MutableStateFlow(initialSettings)
    /**
     * Each setter below builds a copy of the current value and writes the matching keys, so the
     * flow and prefs agree after every call.
     */
    val settingsState: StateFlow<SettingsState> = _settingsState.asStateFlow()

    // Elapsed seconds of the current session
    private val _durationSeconds = MutableStateFlow(0)
    /**
     * Counts whole seconds while timerJob runs. It isn't persisted, so a new view model starts at
     * 0.
     */
    val durationSeconds: StateFlow<Int> = _durationSeconds.asStateFlow()

    // Compass Heading (azimuth in degrees)
    private val _compassAzimuth = MutableStateFlow(0f)
    /**
     * Stays 0 until both sensors have reported. After that it holds degrees between 0 and 360.
     */
    val compassAzimuth: StateFlow<Float> = _compassAzimuth.asStateFlow()

    // Saved location string used for the Qibla calculation
    private val _selectedCity = MutableStateFlow(prefs.getString("selected_city", "Nevşehir Kozaklı") ?: "Nevşehir Kozaklı") 
    val selectedCity: StateFlow<String> = _selectedCity.asStateFlow()

    /**
     * _selectedCity is the same flow handed to QiblaDirectionFlow to build qiblaDirection.
     */
    fun setSelectedCity(city: String) {
        _selectedCity.value = city
        prefs.edit().putString("selected_city", city).apply()
    }

    // Qibla direction calculated via selected city
    val qiblaDirection: StateFlow<Float> = QiblaDirectionFlow(_selectedCity).stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5000),
        163f
    )

    // Dialog prompt shown when the target is hit
    private val _targetReachedDialog = MutableStateFlow(false)
    /**
     * Set only by incrementCount, on the tap that first reaches the target, and cleared by
     * dismissTargetReachedDialog.
     */
    val targetReachedDialog: StateFlow<Boolean> = _targetReachedDialog.asStateFlow()

    // Reminder Alarm Triggered Dialog State
    private val _reminderDialogTitle = MutableStateFlow<String?>(null)
    val reminderDialogTitle: StateFlow<String?> = _reminderDialogTitle.asStateFlow()

    /**
     * null means no reminder dialog is shown.
     */
    fun dismissReminderDialog() {
        _reminderDialogTitle.value = null
    }

    // Kaza Calculation counts (Persisted to SharedPreferences)
    private val _kazaCounts = MutableStateFlow(
        mapOf(
            "sabah" to prefs.getInt("kaza_sabah", 0),
            "ogle" to prefs.getInt("kaza_ogle", 0),
            "ikindi" to prefs.getInt("kaza_ikindi", 0),
            "aksam" to prefs.getInt("kaza_aksam", 0),
            "yatsi" to prefs.getInt("kaza_yatsi", 0),
            "vitr" to prefs.getInt("kaza_vitr", 0),
            "oruc" to prefs.getInt("kaza_oruc", 0)
        )
    )
    /**
     * Keys are the seven names read above. persistKazaCounts stores each one under a "kaza_"
     * prefix.
     */
    val kazaCounts: StateFlow<Map<String, Int>> = _kazaCounts.asStateFlow()

    /**
     * Writes each entry as kaza_<key> through a single editor and one apply. Keys absent from map
     * keep whatever value prefs already holds.
     */
    private fun persistKazaCounts(map: Map<String, Int>) {
        val editor = prefs.edit()
        map.forEach { (key, value) ->
            editor.putInt("kaza_$key", value)
        }
        editor.apply()
    }

    // First-time hint on the dhikr list
    private val _firstTimeDhikrListDismissed = MutableStateFlow(prefs.getBoolean("first_time_dhikr_list_dismissed", false))
    val firstTimeDhikrListDismissed: StateFlow<Boolean> = _firstTimeDhikrListDismissed.asStateFlow()

    /**
     * The hint is hidden for the rest of this session in every case. Only dontShowAgain persists
     * that choice, so without it the hint returns when a new view model is created.
     */
    fun setFirstTimeDhikrListDismissed(dontShowAgain: Boolean) {
        _firstTimeDhikrListDismissed.value = true
        if (dontShowAgain) {
            prefs.edit().putBoolean("first_time_dhikr_list_dismissed", true).apply()
        }
    }

    // Custom Categories list, saved categories merged with the defaults
    private val defaultCategories = listOf("Hepsi", "Namaz", "Zikir", "Esmâ-ül Hüsnâ", "Salavat", "İstiğfar", "Dua", "Ayet", "Sure", "Yolculuk", "Özel")
    /**
     * getStringSet gives a set with no guaranteed order, so the restored order follows that set's
     * iteration, and any defaults it lacks are appended after it. distinct keeps the first of any
     * duplicates.
     */
    private val _categories = MutableStateFlow(
        prefs.getStringSet("custom_categories_set", null)?.toList()?.let { (it + defaultCategories).distinct() }
            ?: defaultCategories
    )
    val categories: StateFlow<List<String>> = _categories.asStateFlow()

    /**
     * Input is trimmed and compared case-sensitively, so "dua" would be added next to "Dua". The
     * whole list, defaults included, is saved as one set.
     */
    fun addCategory(newCategory: String) {
        val trimmed = newCategory.trim()
        if (trimmed.isNotBlank() && !_categories.value.contains(trimmed)) {
            val updated = _categories.value + trimmed
            _categories.value = updated
            prefs.edit().putStringSet("custom_categories_set", updated.toSet()).apply()
        }
    }

    /**
     * "Hepsi" and "Özel" can't be removed. Dhikr rows in the removed category keep their category
     * value. If the filter pointed at the removed category, it falls back to "Hepsi".
     */
    fun removeCategory(catToRemove: String) {
        if (catToRemove != "Hepsi" && catToRemove != "Özel") {
            val updated = _categories.value.filter { it != catToRemove }
            _categories.value = updated
            prefs.edit().putStringSet("custom_categories_set", updated.toSet()).apply()
            if (_selectedCategory.value == catToRemove) {
                setSelectedCategory("Hepsi")
            }
        }
    }

    fun renameCategory(oldName: String, newName: String) {
        val trimmed = newName.trim()
        // The category list is renamed by exact match, but dhikrs are moved by case-insensitive
        // match. Each dhikr gets its category set to the new name.
        if (trimmed.isNotBlank() && oldName != "Hepsi" && oldName != "Özel") {
            // Replacing the name in place keeps the category at the same position in the list.
            val updated = _categories.value.map { if (it == oldName) trimmed else it }
            _categories.value = updated
            prefs.edit().putStringSet("custom_categories_set", updated.toSet()).apply()
            if (_selectedCategory.value == oldName) {
                setSelectedCategory(trimmed)
            }
            // The rows to move come from the allDhikrs snapshot, and each one is written with its
            // own update call.
            viewModelScope.launch {
                val toUpdate = allDhikrs.value.filter { it.category.equals(oldName, ignoreCase = true) }
                toUpdate.forEach {
                    repository.update(it.copy(category = trimmed))
                }
            }
        }
    }

    /**
     * The selection is cleared only after the delete returns. For an empty list activeDhikr emits
     * null.
     */
    fun deleteAllDhikrs() {
        viewModelScope.launch {
            repository.deleteAllDhikrs()
            _selectedDhikrId.value = null
            prefs.edit().remove("selected_dhikr_id").apply()
        }
    }

    fun restoreDefaultDhikrs() {
        viewModelScope.launch {
            repository.restoreDefaultDhikrs()
        }
    }

    /**
     * readBackupFromAsset isn't a suspend call, so the asset is read on the caller's thread. A
     * null result does nothing. Any other result goes through the same path as a user backup.
     */
    fun restoreUserBackupPackage() {
        val backupData = BackupRestoreManager.readBackupFromAsset(getApplication<Application>(), "default_backup.json")
        if (backupData != null) {
            restoreBackupData(backupData)
        }
    }

    fun resetAllDhikrCounts() {
        viewModelScope.launch {
            repository.resetAllCounts()
        }
    }

    fun resetAllStatistics() {
        viewModelScope.launch {
            repository.resetAllStatistics()
        }
    }

    fun clearAllHistory() {
        viewModelScope.launch {
            repository.clearHistory()
        }
    }

    /**
     * Applies the backup parts in a fixed order inside one coroutine. Settings and kaza counts are
     * applied only when present, the dhikr list only when it is non-empty, and reminders and
     * history come after the list restore returns.
     */
    fun restoreBackupData(backupData: BackupRestoreManager.BackupData) {
        viewModelScope.launch {
            val ctx = getApplication<Application>().applicationContext
            // 1. Settings restore
            backupData.settings?.let { set ->
                _settingsState.value = set
                // Writes every settings field, including primaryHex and selectedLanguage, which
                // updateSettings leaves alone.
                prefs.edit()
                    .putBoolean("pref_sound", set.soundEnabled)
                    .putBoolean("pref_vibration", set.vibrationEnabled)
                    .putBoolean("pref_target_alert", set.targetAlertEnabled)
                    .putBoolean("pref_keep_screen_on", set.keepScreenOn)
                    .putBoolean("pref_dark_theme", set.darkTheme)
                    .putString("pref_primary_hex", set.primaryHex)
                    .putString("pref_language", set.selectedLanguage)
                    .putInt("pref_font_size_sp", set.fontSizeSp)
                    .apply()
            }

            // 2. Kaza counts restore
            backupData.kazaCounts?.let { kc ->
                _kazaCounts.value = kc
                // The flow takes the backup map as it is, and persistKazaCounts writes its keys.
                persistKazaCounts(kc)
            }

            // 3. Dhikrs list restore
            if (backupData.dhikrs.isNotEmpty()) {
                repository.restoreFromBackupList(backupData.dhikrs)
            }

            // 4. Re-schedule recurring reminders
            backupData.dhikrs.forEach { dhikr ->
                if (dhikr.dailyReminderEnabled) {
                    // Reminders are scheduled from the backup entities as given, and only for
                    // those with dailyReminderEnabled.
                    ReminderScheduler.scheduleReminder(ctx, dhikr)
                }
            }

            // 5. History record restore, appended under new ids so rows already present don't clash
            if (backupData.history.isNotEmpty()) {
                // Each row is a separate insert. Because ids are reset to 0, restoring the same
                // backup twice adds its history twice.
                backupData.history.forEach { item ->
                    repository.addHistory(item.copy(id = 0))
                }
            }
        }
    }

    /**
     * Selecting a dhikr restarts the timer but doesn't reset durationSeconds, so elapsed time
     * carries over from the previous dhikr until a reset.
     */
    fun selectDhikr(id: Int) {
        _selectedDhikrId.value = id
        prefs.edit().putInt("selected_dhikr_id", id).apply()
        startTimer()
    }

    fun setActiveTab(tabIndex: Int) {
        _activeTab.value = tabIndex
    }

    private var timerJob: Job? = null

    /**
     * Any running job is cancelled first, so repeated calls never run two tickers. Each loop waits
     * one second and then adds one, so the first increment comes one second after the start.
     */
    fun startTimer() {
        timerJob?.cancel()
        timerJob = viewModelScope.launch {
            while (true) {
                delay(1000L)
                _durationSeconds.value += 1
            }
        }
    }

    /**
     * durationSeconds keeps its value, and the next startTimer counts on from there.
     */
    fun stopTimer() {
        timerJob?.cancel()
    }

    /**
     * Serializes every count write made through writeOnStoredRow, so one read-modify-write
     * finishes before the next starts.
     */
    private val countMutex = Mutex()

    /**
     * Runs [write] on the stored row of [dhikr], one count write at a time, so a tap made before
     * Room re-emits the previous one still builds on it.
     */
    private fun writeOnStoredRow(dhikr: DhikrEntity, write: suspend (DhikrEntity) -> Unit) {
        // Each call launches its own coroutine and then waits for the lock. Inside the lock the
        // row is read again, and the passed entity is used only if that direct read returns null.
        viewModelScope.launch {
            countMutex.withLock { write(repository.getDhikrByIdDirect(dhikr.id) ?: dhikr) }
        }
    }

    /**
     * Sound, vibration and the dialog are decided from the activeDhikr snapshot taken at tap time.
     * Only the database write uses the reread row.
     */
    fun incrementCount() {
        val dhikr = activeDhikr.value ?: return
        val newCountTotal = dhikr.currentCount + 1

        // Play feedback sounds & haptic on tapping
        val context = getApplication<Application>().applicationContext

        if (_settingsState.value.soundEnabled) {
            // The target counts as reached only on the tap that crosses targetCount. For example,
            // with target 33 and currentCount 32, newCountTotal is 33, 33 lies in 1..33 and 32 <
            // 33, so the result is true. At currentCount 33 the next tap gives false because 33 <
            // 33 fails. A target of 0 never matches, since 0 is outside 1..n.
            val isTargetReached = dhikr.targetCount in 1..newCountTotal && dhikr.currentCount < dhikr.targetCount
            // Fires on each multiple of intermediateWarningCount except the target tap. For
            // example, with warning 11 and target 33, taps 11 and 22 fire, tap 33 takes the
            // completion branch instead, and tap 44 fires again. A warning count of 0 turns this
            // off, and the > 0 check runs before the modulo, so the modulo never divides by zero.
            val isIntermediate = dhikr.intermediateWarningCount > 0 && (newCountTotal % dhikr.intermediateWarningCount == 0) && !isTargetReached
            // On the target tap with soundComplete off, the plain tap sound plays, not the
            // intermediate one, because isIntermediate is false on that tap.
            if (isTargetReached && dhikr.soundComplete) {
                SoundVibrationManager.playCompletionSound(context)
            } else if (isIntermediate && dhikr.soundIntermediate) {
                SoundVibrationManager.playIntermediateSound(context)
            } else {
                SoundVibrationManager.playTapSound(context)
            }
        }

        // Same rules as the sound block, applied to the vibrate flags of the dhikr.
        if (_settingsState.value.vibrationEnabled) {
            val isTargetReached = dhikr.targetCount in 1..newCountTotal && dhikr.currentCount < dhikr.targetCount
            val isIntermediate = dhikr.intermediateWarningCount > 0 && (newCountTotal % dhikr.intermediateWarningCount == 0) && !isTargetReached
            if (isTargetReached && dhikr.vibrateComplete) {
                SoundVibrationManager.vibrateComplete(context)
            } else if (isIntermediate && dhikr.vibrateIntermediate) {
                SoundVibrationManager.vibrateIntermediate(context)
            } else {
                SoundVibrationManager.vibrateTap(context)
            }
        }

        // The dialog depends only on targetAlertEnabled, not on the sound or vibration settings.
        if (dhikr.targetCount in 1..newCountTotal) {
            if (dhikr.currentCount < dhikr.targetCount) {
                // This is exactly the click that achieved the target!
                if (_settingsState.value.targetAlertEnabled) {
                    _targetReachedDialog.value = true
                }
            }
        }

        // The counts are built from stored rather than from dhikr, so two taps queued on the mutex
        // both count even if they saw the same snapshot. For example, with stored count 10, two
        // quick taps write 11 and then 12. Each tap passes incrementTotal 1 and elapsedSeconds 1
        // to the repository.
        writeOnStoredRow(dhikr) { stored ->
            repository.updateCounts(
                id = dhikr.id,
                count = stored.currentCount + 1,
                thisSessionCount = stored.thisSessionCount + 1,
                lapCount = stored.lapCount,
                incrementTotal = 1L,
                elapsedSeconds = 1L
            )
        }
    }

    /**
     * The snapshot check skips feedback at zero. The stored row is checked again under the lock,
     * so a queued decrement never takes the count below zero, and the session count is clamped at
     * 0 on its own.
     */
    fun decrementCount() {
        val dhikr = activeDhikr.value ?: return
        if (dhikr.currentCount > 0) {
            val context = getApplication<Application>().applicationContext
            if (_settingsState.value.vibrationEnabled) {
                SoundVibrationManager.vibrateTap(context)
            }
            if (_settingsState.value.soundEnabled) {
                SoundVibrationManager.playTapSound(context)
            }

            writeOnStoredRow(dhikr) { stored ->
                if (stored.currentCount > 0) repository.updateCounts(
                    id = dhikr.id,
                    count = stored.currentCount - 1,
                    thisSessionCount = (stored.thisSessionCount - 1).coerceAtLeast(0),
                    lapCount = stored.lapCount,
                    incrementTotal = 0L,
                    elapsedSeconds = 0L
                )
            }
        }
    }

    /**
     * Adds one lap to the stored row and writes back its count and session count as they are.
     */
    fun incrementLap() {
        val dhikr = activeDhikr.value ?: return
        writeOnStoredRow(dhikr) { stored ->
            repository.updateCounts(
                id = dhikr.id,
                count = stored.currentCount,
                thisSessionCount = stored.thisSessionCount,
                lapCount = stored.lapCount + 1,
                incrementTotal = 0L,
                elapsedSeconds = 0L
            )
        }
    }

    /**
     * The history entry is written before the row is reset, in the same coroutine, so it records
     * the count being cleared. At zero neither call is made, but durationSeconds is set to 0 in
     * every case.
     */
    fun resetCount() {
        val dhikr = activeDhikr.value ?: return
        // Write into stats before reset session history
        if (dhikr.currentCount > 0) {
            viewModelScope.launch {
                repository.addHistory(
                    HistoryEntity(
                        dhikrId = dhikr.id,
                        dhikrTitle = dhikr.title,
                        countCompleted = dhikr.currentCount,
                        durationSeconds = _durationSeconds.value
                    )
                )
                repository.resetCount(dhikr.id)
            }
        }
        _durationSeconds.value = 0
    }

    fun dismissTargetReachedDialog() {
        _targetReachedDialog.value = false
    }

    // Haptic utility checking settings
    private fun triggerHapticFeedback() {
        if (!_settingsState.value.vibrationEnabled) return
        try {
            val ctx = getApplication<Application>().applicationContext
            val vibrator = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                val vm = ctx.getSystemService(android.content.Context.VIBRATOR_MANAGER_SERVICE) as? android.os.VibratorManager
                vm?.defaultVibrator
            } else {
                @Suppress("DEPRECATION")
                ctx.getSystemService(android.content.Context.VIBRATOR_SERVICE) as? android.os.Vibrator
            }
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                vibrator?.vibrate(android.os.VibrationEffect.createOneShot(35, android.os.VibrationEffect.DEFAULT_AMPLITUDE))
            } else {
                @Suppress("DEPRECATION")
                vibrator?.vibrate(35)
            }
        } catch (e: Exception) { /* Silent try */ }
    }

    private fun triggerTargetReachedVibration() {
        if (!_settingsState.value.vibrationEnabled) return
        try {
            val ctx = getApplication<Application>().applicationContext
            val vibrator = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                val vm = ctx.getSystemService(android.content.Context.VIBRATOR_MANAGER_SERVICE) as? android.os.VibratorManager
                vm?.defaultVibrator
            } else {
                @Suppress("DEPRECATION")
                ctx.getSystemService(android.content.Context.VIBRATOR_SERVICE) as? android.os.Vibrator
            }
            // Timings alternate between off and on, starting with off: 0 off, 150 on, 100 off, 200
            // on, 100 off, 300 on. A repeat index of -1 plays the pattern once.
            val pattern = longArrayOf(0, 150, 100, 200, 100, 300)
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                vibrator?.vibrate(android.os.VibrationEffect.createWaveform(pattern, -1))
            } else {
                @Suppress("DEPRECATION")
                vibrator?.vibrate(pattern, -1)
            }
        } catch (e: Exception) { /* Silent try */ }
    }

    /**
     * The defaults read the current state, so a caller passes only the fields it changes.
     * primaryHex and selectedLanguage have their own setters.
     */
    fun updateSettings(
        sound: Boolean = settingsState.value.soundEnabled,
        vibration: Boolean = settingsState.value.vibrationEnabled,
        targetAlert: Boolean = settingsState.value.targetAlertEnabled,
        keepScreenOn: Boolean = settingsState.value.keepScreenOn,
        darkTheme: Boolean = settingsState.value.darkTheme,
        fontSizeSp: Int = settingsState.value.fontSizeSp
    ) {
        _settingsState.value = _settingsState.value.copy(
            soundEnabled = sound,
            vibrationEnabled = vibration,
            targetAlertEnabled = targetAlert,
            keepScreenOn = keepScreenOn,
            darkTheme = darkTheme,
            fontSizeSp = fontSizeSp
        )
        prefs.edit()
            .putBoolean("pref_sound", sound)
            .putBoolean("pref_vibration", vibration)
            .putBoolean("pref_target_alert", targetAlert)
            .putBoolean("pref_keep_screen_on", keepScreenOn)
            .putBoolean("pref_dark_theme", darkTheme)
            .putInt("pref_font_size_sp", fontSizeSp)
            .apply()
    }

    /**
     * Steps up by 2 sp to at most 46. For example, 44 becomes 46, and 46 stays 46.
     */
    fun increaseFontSize() {
        val currentSize = _settingsState.value.fontSizeSp
        val newSize = (currentSize + 2).coerceAtMost(46)
        _settingsState.value = _settingsState.value.copy(fontSizeSp = newSize)
        prefs.edit().putInt("pref_font_size_sp", newSize).apply()
    }

    /**
     * Steps down by 2 sp to at least 14. For example, 15 becomes 14 rather than 13.
     */
    fun decreaseFontSize() {
        val currentSize = _settingsState.value.fontSizeSp
        val newSize = (currentSize - 2).coerceAtLeast(14)
        _settingsState.value = _settingsState.value.copy(fontSizeSp = newSize)
        prefs.edit().putInt("pref_font_size_sp", newSize).apply()
    }

    fun updateThemeAndHex(hex: String, dark: Boolean) {
        _settingsState.value = _settingsState.value.copy(primaryHex = hex, darkTheme = dark)
        prefs.edit()
            .putString("pref_primary_hex", hex)
            .putBoolean("pref_dark_theme", dark)
            .apply()
    }

    /**
     * Only the stored code changes here. Any effect on the UI comes from whatever collects
     * settingsState.
     */
    fun setLanguage(lang: String) {
        _settingsState.value = _settingsState.value.copy(selectedLanguage = lang)
        prefs.edit().putString("pref_language", lang).apply()
    }

    // Moves a dhikr into another category
    fun moveDhikrToCategory(dhikrId: Int, newCategory: String) {
        viewModelScope.launch {
            val list = allDhikrs.value
            val dhikr = list.find { it.id == dhikrId } ?: return@launch
            repository.update(
                dhikr.copy(
                    category = newCategory,
                    createdAt = System.currentTimeMillis()
                )
            )
        }
    }

    /**
     * id 0 makes the insert create a new row. The copy keeps the source's counts and other fields,
     * but isCustom is set to false.
     */
    fun copyDhikrToCategory(dhikr: DhikrEntity, newCategory: String) {
        viewModelScope.launch {
            repository.insert(
                dhikr.copy(
                    id = 0,
                    category = newCategory,
                    isCustom = false,
                    createdAt = System.currentTimeMillis()
                )
            )
        }
    }

    /**
     * A missing key starts from 0, and the result is clamped at 0. For example, 2 with delta -5
     * stores 0. Any key is accepted, so an unknown key is added to the map and persisted as
     * kaza_<key>.
     */
    fun updateKazaCount(key: String, delta: Int) {
        val currentList = _kazaCounts.value.toMutableMap()
        val oldVal = currentList[key] ?: 0
        currentList[key] = (oldVal + delta).coerceAtLeast(0)
        _kazaCounts.value = currentList
        persistKazaCounts(currentList)
    }

    /**
     * Replaces the whole map as given, without clamping.
     */
    fun setKazaCountsBatch(newMap: Map<String, Int>) {
        _kazaCounts.value = newMap
        persistKazaCounts(newMap)
    }

    /**
     * Maps the arguments, in order, onto the same seven keys the initializer reads.
     */
    fun setKazaCountsBatch(
        morning: Int,
        noon: Int,
        asr: Int,
        sunset: Int,
        isha: Int,
        vitr: Int,
        fast: Int
    ) {
        val newMap = mapOf(
            "sabah" to morning,
            "ogle" to noon,
            "ikindi" to asr,
            "aksam" to sunset,
            "yatsi" to isha,
            "vitr" to vitr,
            "oruc" to fast
        )
        _kazaCounts.value = newMap
        persistKazaCounts(newMap)
    }

    /**
     * Writes explicit zeros for all seven keys, so the stored values are cleared as well as the
     * flow.
     */
    fun resetAllKazaCounts() {
        val initialMap = mapOf(
            "sabah" to 0,
            "ogle" to 0,
            "ikindi" to 0,
            "aksam" to 0,
            "yatsi" to 0,
            "vitr" to 0,
            "oruc" to 0
        )
        _kazaCounts.value = initialMap
        persistKazaCounts(initialMap)
    }

    // Adds a user-defined dhikr
    fun addCustomDhikr(title: String, arabic: String, meaning: String, target: Int, category: String) {
        viewModelScope.launch {
            // All counts start at 0 and isCustom is true. Other fields take the defaults of
            // DhikrEntity, and the new row isn't selected.
            val newDhikr = DhikrEntity(
                title = title,
                arabicText = arabic,
                turkishMeaning = meaning,
                targetCount = target,
                currentCount = 0,
                totalCount = 0,
                thisSessionCount = 0,
                lapCount = 0,
                category = category,
                isCustom = true
            )
            repository.insert(newDhikr)
        }
    }

    /**
     * An id > 0 means an existing row, which is updated and selected. Any other id means a new
     * row, whose returned id becomes the selection. commit writes prefs synchronously here, unlike
     * the apply calls elsewhere.
     */
    fun saveDetailedDhikr(dhikr: DhikrEntity) {
        viewModelScope.launch {
            val ctx = getApplication<Application>().applicationContext
            if (dhikr.id > 0) {
                // Update existing detailed entity
                repository.update(dhikr)
                _selectedDhikrId.value = dhikr.id
                prefs.edit().putInt("selected_dhikr_id", dhikr.id).commit()
                // Schedule recurring reminder alarm
                ReminderScheduler.scheduleReminder(ctx, dhikr)
            } else {
                // Insert new detailed entity
                val insertedId = repository.insert(dhikr)
                // The reminder must use this copy, because dhikr still carries id 0.
                val newDhikr = dhikr.copy(id = insertedId.toInt())
                // Waits for the list to hold the new row, or activeDhikr would fall back to the first.
                allDhikrs.first { list -> list.any { it.id == insertedId.toInt() } }
                _selectedDhikrId.value = insertedId.toInt()
                prefs.edit().putInt("selected_dhikr_id", insertedId.toInt()).commit()
                // Schedule recurring reminder alarm
                ReminderScheduler.scheduleReminder(ctx, newDhikr)
            }
        }
    }

    /**
     * An existing row matches on title or on Arabic text, either one, and a match is only
     * selected, never changed. Unlike selectDhikr, this writes nothing to prefs and leaves the
     * timer alone.
     */
    fun selectOrAddEsma(name: String, arabic: String, meaning: String, target: Int) {
        viewModelScope.launch {
            val list = allDhikrs.value
            val existing = list.find { it.title == name || it.arabicText == arabic }
            if (existing != null) {
                _selectedDhikrId.value = existing.id
            } else {
                val newEsma = DhikrEntity(
                    title = name,
                    arabicText = arabic,
                    turkishMeaning = meaning,
                    targetCount = target,
                    category = "Esmâ-ül Hüsnâ",
                    isCustom = true
                )
                // Waits, as saveDetailedDhikr does, until the new row appears in allDhikrs.
                // Otherwise activeDhikr would fall back to the first row.
                val newId = repository.insert(newEsma)
                allDhikrs.first { list -> list.any { it.id == newId.toInt() } }
                _selectedDhikrId.value = newId.toInt()
            }
        }
    }

    /**
     * Works on any dhikr passed in. Elapsed time is logged and cleared only when that dhikr is the
     * selected one, and other dhikrs log 0 seconds. Unlike resetCount, the repository reset runs
     * even when the count is already 0.
     */
    fun resetSpecificDhikrCount(dhikr: DhikrEntity) {
        viewModelScope.launch {
            if (dhikr.currentCount > 0) {
                // Log the addition into statistics history track
                repository.addHistory(
                    HistoryEntity(
                        dhikrId = dhikr.id,
                        dhikrTitle = dhikr.title,
                        countCompleted = dhikr.currentCount,
                        durationSeconds = if (_selectedDhikrId.value == dhikr.id) _durationSeconds.value else 0
                    )
                )
            }
            repository.resetCount(dhikr.id)
            if (_selectedDhikrId.value == dhikr.id) {
                _durationSeconds.value = 0
            }
        }
    }

    /**
     * Counts start from zero, and the literal suffix is appended to the title. Every other field
     * is copied, category and displayOrder included.
     */
    fun duplicateDhikr(dhikr: DhikrEntity) {
        viewModelScope.launch {
            val newDhikr = dhikr.copy(
                id = 0,
                title = "${dhikr.title} (Kopya)",
                currentCount = 0,
                totalCount = 0,
                thisSessionCount = 0,
                lapCount = 0,
                createdAt = System.currentTimeMillis()
            )
            repository.insert(newDhikr)
        }
    }

    fun changeDhikrOrder(dhikrId: Int, newOrder: Int) {
        viewModelScope.launch {
            repository.updateDisplayOrder(dhikrId, newOrder)
        }
    }

    /**
     * Swaps displayOrder with the previous row in the snapshot. Equal orders can't be swapped, so
     * in that case the moved row takes one less. For example, prev 5 and current 5 give current 4
     * and prev 5; prev 3 and current 5 give current 3 and prev 5.
     */
    fun moveDhikrUp(dhikr: DhikrEntity) {
        viewModelScope.launch {
            val list = allDhikrs.value
            val index = list.indexOfFirst { it.id == dhikr.id }
            // index > 0 also rejects -1, which is what a dhikr missing from the snapshot returns.
            if (index > 0) {
                val prevDhikr = list[index - 1]
                val prevOrder = prevDhikr.displayOrder
                val currentOrder = dhikr.displayOrder
                
                val newCurrentOrder = if (currentOrder == prevOrder) currentOrder - 1 else prevOrder
                val newPrevOrder = currentOrder
                
                repository.updateDisplayOrder(dhikr.id, newCurrentOrder)
                repository.updateDisplayOrder(prevDhikr.id, newPrevOrder)
            }
        }
    }

    /**
     * Mirror of moveDhikrUp, using the next row. For example, current 2 and next 2 give current 3
     * and next 2; current 2 and next 4 give current 4 and next 2.
     */
    fun moveDhikrDown(dhikr: DhikrEntity) {
        viewModelScope.launch {
            val list = allDhikrs.value
            val index = list.indexOfFirst { it.id == dhikr.id }
            if (index >= 0 && index < list.size - 1) {
                val nextDhikr = list[index + 1]
                val nextOrder = nextDhikr.displayOrder
                val currentOrder = dhikr.displayOrder
                
                val newCurrentOrder = if (currentOrder == nextOrder) currentOrder + 1 else nextOrder
                val newNextOrder = currentOrder
                
                repository.updateDisplayOrder(dhikr.id, newCurrentOrder)
                repository.updateDisplayOrder(nextDhikr.id, newNextOrder)
            }
        }
    }

    /**
     * Sets the order one below the current minimum, so repeated calls keep going lower. With an
     * empty snapshot the order becomes -1.
     */
    fun moveDhikrToTop(dhikr: DhikrEntity) {
        viewModelScope.launch {
            val list = allDhikrs.value
            val minOrder = list.minOfOrNull { it.displayOrder } ?: 0
            repository.updateDisplayOrder(dhikr.id, minOrder - 1)
        }
    }

    /**
     * Sets the order one above the current maximum. With an empty snapshot the order becomes 1.
     */
    fun moveDhikrToBottom(dhikr: DhikrEntity) {
        viewModelScope.launch {
            val list = allDhikrs.value
            val maxOrder = list.maxOfOrNull { it.displayOrder } ?: 0
            repository.updateDisplayOrder(dhikr.id, maxOrder + 1)
        }
    }

    /**
     * The reminder is cancelled before the row is deleted. Clearing the selection lets activeDhikr
     * fall back to the first remaining row, which it then stores as selected.
     */
    fun deleteDhikr(dhikr: DhikrEntity) {
        viewModelScope.launch {
            val ctx = getApplication<Application>().applicationContext
            ReminderScheduler.cancelReminder(ctx, dhikr.id)
            repository.delete(dhikr)
            if (_selectedDhikrId.value == dhikr.id) {
                _selectedDhikrId.value = null
            }
        }
    }

    // Standard Compass Sensor setups
    private var hasGravity = false
    /**
     * No heading is computed until both flags are true. They stay true once set, so each event
     * reuses the last reading of the other sensor.
     */
    private var hasGeomagnetic = false
    /**
     * Latest raw accelerometer and magnetometer vectors, overwritten in place on each event.
     */
    private val gravity = FloatArray(3)
    private val geomagnetic = FloatArray(3)

    /**
     * Registers this listener for both sensors at UI rate. A missing sensor is skipped, and any
     * exception leaves the azimuth at 0.
     */
    private fun setupCompassSensors() {
        try {
            val ctx = getApplication<Application>().applicationContext
            _compassSensorManager = ctx.getSystemService(Context.SENSOR_SERVICE) as? SensorManager
            _accelerometer = _compassSensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
            _magnetometer = _compassSensorManager?.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)

            _accelerometer?.let {
                _compassSensorManager?.registerListener(this, it, SensorManager.SENSOR_DELAY_UI)
            }
            _magnetometer?.let {
                _compassSensorManager?.registerListener(this, it, SensorManager.SENSOR_DELAY_UI)
            }
        } catch (e: Exception) {
            // Safe For devices missing sensors
        }
    }

    override fun onSensorChanged(event: SensorEvent?) {
        event ?: return
        when (event.sensor.type) {
            Sensor.TYPE_ACCELEROMETER -> {
                // The values are copied rather than keeping event.values, because the framework
                // may reuse that array for later events.
                System.arraycopy(event.values, 0, gravity, 0, event.values.size)
                hasGravity = true
            }
            Sensor.TYPE_MAGNETIC_FIELD -> {
                System.arraycopy(event.values, 0, geomagnetic, 0, event.values.size)
                hasGeomagnetic = true
            }
        }

        if (hasGravity && hasGeomagnetic) {
            val R = FloatArray(9)
            val I = FloatArray(9)
            if (SensorManager.getRotationMatrix(R, I, gravity, geomagnetic)) {
                val orientation = FloatArray(3)
                SensorManager.getOrientation(R, orientation)
                // orientation[0] is the azimuth in radians, from -π to π. For example, -1.5708 rad
                // becomes -90° and then 270°.
                var azimuth = Math.toDegrees(orientation[0].toDouble()).toFloat()
                if (azimuth < 0) {
                    azimuth += 360f
                }
                _compassAzimuth.value = azimuth
            }
        }
    }

    /**
     * Required by SensorEventListener. Accuracy changes don't affect the heading.
     */
    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    }

    /**
     * Stops the timer job and unregisters this listener from every sensor in one call, so no
     * events reach a cleared view model.
     */
    override fun onCleared() {
        super.onCleared()
        stopTimer()
        _compassSensorManager?.unregisterListener(this)
    }
}
