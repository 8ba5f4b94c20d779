/*
 * Tests the view model, Room data, backup JSON and reminder alarms without any UI, using the
 * Robolectric application and its system-service shadows. newVm builds each DhikrViewModel through
 * its own ViewModelStore and keeps its flows collected. until() pumps the main looper and sleeps
 * between checks, because DAO work completes on other threads and posts results back. tearDown
 * clears every store, drains the looper and calls resetDatabase so that no view model or row
 * carries over between tests.
 */
package com.example

import android.app.AlarmManager
import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.example.data.AppDatabase
import com.example.data.BackupRestoreManager
import com.example.data.DefaultDhikrsData
import com.example.data.DhikrEntity
import com.example.data.HistoryEntity
import com.example.data.ReminderReceiver
import com.example.ui.DhikrViewModel
import com.example.ui.SettingsState
import java.time.LocalDate
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class DataTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Every store created here is recorded so tearDown can clear it, and clearing a store cancels
     * the viewModelScope collectors that newVm started.
     */
    private val stores = mutableListOf<ViewModelStore>()

    /** A view model as MainActivity gets it, kept subscribed like the screen does. */
    private fun newVm(): DhikrViewModel {
        val store = ViewModelStore().also { stores += it }
        val vm = ViewModelProvider(store, ViewModelProvider.AndroidViewModelFactory(app))[DhikrViewModel::class.java]
        vm.viewModelScope.launch { vm.activeDhikr.collect {} }
        vm.viewModelScope.launch { vm.allHistory.collect {} }
        // Returns only once activeDhikr is non-null, so callers can use value!! right away.
        until { vm.activeDhikr.value != null }
        return vm
    }

    /**
     * 250 rounds of 20 ms sleep give about the 5 s named in the failure message. The looper is
     * idled before each check so posted main-thread work has run.
     */
    private fun until(cond: () -> Boolean) {
        repeat(250) {
            shadowOf(Looper.getMainLooper()).idle()
            if (cond()) return
            Thread.sleep(20)
        }
        fail("condition not met in 5 s")
    }

    /**
     * Reads rows directly from the DAO, bypassing the view model's flows.
     */
    private fun rows() = runBlocking { AppDatabase.getDatabase(app).dhikrDao().getAllDhikrsList() }

    /**
     * Waits for exactly one more than the count before the tap, so each tap builds on the stored
     * value of the one before.
     */
    private fun tap(vm: DhikrViewModel) {
        val before = vm.activeDhikr.value!!.currentCount
        vm.incrementCount()
        until { vm.activeDhikr.value!!.currentCount == before + 1 }
    }

    @After
    fun tearDown() {
        // The order matters: stopping the collectors first, then draining queued main-thread work,
        // leaves nothing to touch the database while it is reset.
        stores.forEach { it.clear() }
        shadowOf(Looper.getMainLooper()).idle()
        resetDatabase()
    }

    @Test
    fun firstLaunchSeedsTheSevenStartersInOrder() {
        val vm = newVm()
        // A fresh database must hold the seven starters in their declared order, and the active
        // dhikr must be the one with the title checked here.
        until { vm.allDhikrs.value.size == 7 }
        assertEquals(DefaultDhikrsData.starterDhikrs.map { it.title }, vm.allDhikrs.value.map { it.title })
        assertEquals("Namaz Tesbihatı", vm.activeDhikr.value!!.title)
        assertEquals(DefaultDhikrsData.starterDhikrs.map { it.title }, rows().map { it.title })
    }

    @Test
    fun targetDialogOpensOnlyOnTheCrossingTap() {
        val vm = newVm()
        // Starting at 1 with target 3: the tap to 2 opens nothing, the tap to 3 opens the dialog,
        // and after dismissal the tap to 4 leaves it closed, so counting continues past the
        // target.
        vm.saveDetailedDhikr(vm.activeDhikr.value!!.copy(targetCount = 3, currentCount = 1))
        until { vm.activeDhikr.value!!.targetCount == 3 }
        tap(vm)
        assertFalse(vm.targetReachedDialog.value)
        tap(vm)
        assertTrue(vm.targetReachedDialog.value)
        vm.dismissTargetReachedDialog()
        tap(vm)
        assertFalse(vm.targetReachedDialog.value)
        assertEquals(4, rows().first().currentCount)
    }

    @Test
    fun undoStopsAtZero() {
        val vm = newVm()
        tap(vm)
        // After one tap and one undo the count is 0; a second undo must leave the whole stored row
        // equal, not just its count.
        vm.decrementCount()
        until { vm.activeDhikr.value!!.currentCount == 0 }
        val atZero = rows().first()
        vm.decrementCount()
        // Nothing changes visibly here, so the looper is idled around a 100 ms sleep to give any
        // stray write time to land before the comparison.
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(100)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(atZero, rows().first())
        assertEquals(0, vm.activeDhikr.value!!.currentCount)
    }

    @Test
    fun resetWritesHistoryAndZeroesTheCounter() {
        val vm = newVm()
        tap(vm)
        tap(vm)
        val dhikr = vm.activeDhikr.value!!
        // Resetting after two taps must write one history entry with this dhikr's id, title and 2
        // completed, and set the row's count to 0.
        vm.resetCount()
        until { vm.allHistory.value.isNotEmpty() && vm.activeDhikr.value!!.currentCount == 0 }
        val entry = vm.allHistory.value.single()
        assertEquals(listOf(dhikr.id, 2), listOf(entry.dhikrId, entry.countCompleted))
        assertEquals(dhikr.title, entry.dhikrTitle)
        assertEquals(0, rows().first { it.id == dhikr.id }.currentCount)
    }

    @Test
    fun restoreDefaultsAddsOnlyMissingTitlesAndArabicTexts() {
        val vm = newVm()
        until { vm.allDhikrs.value.size == 7 }
        // Destructuring takes the first three seeded rows: the second is deleted and the third
        // renamed while keeping its other fields.
        val (_, second, third) = vm.allDhikrs.value
        vm.deleteDhikr(second)
        vm.saveDetailedDhikr(third.copy(title = "Yeniden adlandırıldı"))
        until { rows().size == 6 && rows().any { it.title == "Yeniden adlandırıldı" } }
        vm.restoreDefaultDhikrs()
        // Waiting for at least 7 rather than exactly 7 lets the size assertion below catch a
        // restore that adds too many. The deleted starter returns at the end, while the renamed
        // one is not re-added because its Arabic text still exists, so its old title stays absent.
        until { rows().size >= 7 }
        val titles = rows().map { it.title }
        assertEquals(7, titles.size)
        assertEquals(second.title, titles.last())
        assertFalse(third.title in titles)
    }

    @Test
    fun backupJsonReadsBackToTheSameData() {
        // The extra custom entity includes quotes and Arabic text, so escaping and non-ASCII
        // characters are covered by the round-trip equality of BackupData.
        val dhikrs = DefaultDhikrsData.starterDhikrs.mapIndexed { i, d -> d.copy(id = i + 1, currentCount = i * 5, totalCount = 100L + i) } +
            DhikrEntity(id = 9, title = "Özel \"zikir\"", arabicText = "سُبْحَانَ", targetCount = 7, dailyReminderEnabled = true, reminderHour = 7, reminderMinute = 5, reminderDays = "1,3", isCustom = true, displayOrder = 8)
        val history = listOf(HistoryEntity(3, 1, "Namaz Tesbihatı", 33, 40, 1_700_000_000_000), HistoryEntity(4, 9, "Özel", 7, 0, 1_700_000_100_000))
        val kaza = mapOf("sabah" to 3, "ogle" to 0, "ikindi" to 12, "aksam" to 1, "yatsi" to 2, "vitr" to 5, "oruc" to 30)
        val settings = SettingsState(soundEnabled = false, vibrationEnabled = false, targetAlertEnabled = false, keepScreenOn = false, darkTheme = true, primaryHex = "#43A047", selectedLanguage = "en", fontSizeSp = 30)
        val json = runBlocking { BackupRestoreManager.createBackupJson(dhikrs, history, kaza, settings) }
        assertEquals(BackupRestoreManager.BackupData(settings, kaza, dhikrs, history), BackupRestoreManager.readBackupFromJsonString(json))

        // Empty, truncated, non-JSON and wrongly typed input must each yield null; assertNull uses
        // the bad string as its failure message.
        for (bad in listOf("", "{\"dhikrs\": [", "not json", "{\"dhikrs\": 5}", "{\"settings\": []}")) {
            assertNull(bad, BackupRestoreManager.readBackupFromJsonString(bad))
        }
    }

    @Test
    fun reminderAlarmPostsANotificationThatOpensTheDhikrAndDeleteCancelsIt() {
        val vm = newVm()
        val alarms = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        // Saving a dhikr with a reminder must schedule one alarm that repeats every day, and its
        // intent must carry the new row's id.
        vm.saveDetailedDhikr(DhikrEntity(title = "Sabah zikri", dailyReminderEnabled = true, reminderHour = 7, reminderMinute = 30))
        until { alarms.scheduledAlarms.isNotEmpty() }
        val dhikr = rows().first { it.title == "Sabah zikri" }
        val alarm = alarms.scheduledAlarms.single()
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval)
        val fired = shadowOf(alarm.operation).savedIntent
        assertEquals(dhikr.id, fired.getIntExtra("EXTRA_DHIKR_ID", -1))

        val today = LocalDate.now().dayOfWeek.value
        // cloneFilter().putExtras copies the intent's target and extras, then "days" is
        // overwritten with every ISO weekday except today. On a Wednesday (3) it is "1,2,4,5,6,7",
        // so the receiver must post nothing.
        ReminderReceiver().onReceive(app, fired.cloneFilter().putExtras(fired).putExtra("days", (1..7).filter { it != today }.joinToString(",")))
        assertTrue(notifications.allNotifications.isEmpty())

        // Sending the scheduled PendingIntent itself must post one notification titled with the
        // dhikr, whose tap opens MainActivity with the same id.
        alarm.operation!!.send()
        shadowOf(Looper.getMainLooper()).idle()
        val notification = notifications.allNotifications.single()
        assertEquals("Sabah zikri", notification.extras.getString("android.title"))
        val open = shadowOf(notification.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, open.component!!.className)
        assertEquals(dhikr.id, open.getIntExtra("EXTRA_DHIKR_ID", -1))

        // Deleting the dhikr must also cancel its alarm.
        vm.deleteDhikr(dhikr)
        until { rows().none { it.id == dhikr.id } }
        assertTrue(alarms.scheduledAlarms.isEmpty())
    }

    @Test
    fun countsAndSettingsSurviveARestart() {
        val vm = newVm()
        tap(vm)
        tap(vm)
        // Two taps, a settings change and a kaza count are written before the first view model is
        // torn down.
        vm.updateSettings(sound = false, fontSizeSp = 30)
        vm.updateKazaCount("sabah", 4)
        val id = vm.activeDhikr.value!!.id
        // removeAt(0) drops the first store from the list as it is cleared, so tearDown does not
        // clear it a second time.
        stores.removeAt(0).clear()
        resetDatabase()

        // The new view model must read back the same active id, count 2, the settings and the kaza
        // count, and there must still be only the seven seeded rows.
        val again = newVm()
        assertEquals(id, again.activeDhikr.value!!.id)
        assertEquals(2, again.activeDhikr.value!!.currentCount)
        assertEquals(listOf(false, 30), again.settingsState.value.let { listOf(it.soundEnabled, it.fontSizeSp) })
        assertEquals(4, again.kazaCounts.value["sabah"])
        assertEquals(7, rows().size)
    }

    @Test
    fun savingANewDhikrMakesItTheActiveOne() {
        val vm = newVm()
        vm.saveDetailedDhikr(DhikrEntity(title = "Yeni zikir", targetCount = 3))
        // Once the eighth row exists, the looper keeps running briefly so the active selection can
        // follow the newly saved dhikr.
        until { rows().size == 8 }
        repeat(10) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        assertEquals("Yeni zikir", vm.activeDhikr.value!!.title)
    }
}
