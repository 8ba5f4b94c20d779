/*
 * Tests the prayer-times, religious-days and qibla screens against the app's own calculators.
 * Expected times come from PrayerTimeCalculator for the selected city in that city's time zone,
 * then are matched to the rows tagged prayer_time_0 to prayer_time_5. assertShowsTimesOf also
 * checks which row carries the single "next" label. islamicDaysFor is tested directly with a fixed
 * today and through the screen with the real date. The qibla test sends fake sensor events to the
 * view model before checking the angles the screen shows.
 */
package com.example

import android.app.Application
import android.content.Context
import android.hardware.Sensor
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import com.example.data.PrayerTimeCalculator
import com.example.ui.screens.islamicDaysFor
import java.time.LocalDate
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor

/** Issue 8: prayer times (offline), the religious days and the qibla screen. */
@RunWith(RobolectricTestRunner::class)
class PrayerTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @After
    fun tearDown() = resetDatabase()

    /**
     * The six times are listed in row order, so list index i is the time expected in the row
     * tagged prayer_time_i.
     */
    private fun expectedTimes(cityName: String): List<String> {
        val city = PrayerTimeCalculator.getCity(cityName)
        // The calendar is in the city's own time zone, so the day used is the city's local date,
        // not the JVM's.
        val d = PrayerTimeCalculator.calculateDailyPrayerTimes(city, Calendar.getInstance(TimeZone.getTimeZone(city.timeZoneId)))
        return listOf(d.imsakTime, d.gunesTime, d.ogleTime, d.ikindiTime, d.aksamTime, d.yatsiTime)
    }

    /**
     * Returns the index of the first time later than now as "HH:mm". The string comparison holds
     * because both sides are zero-padded 24-hour times. At 13:05 with öğle at 13:10 it returns 2,
     * and it returns -1 once every time has passed.
     */
    private fun nextIndex(cityName: String, times: List<String>): Int {
        val now = Calendar.getInstance(TimeZone.getTimeZone(PrayerTimeCalculator.getCity(cityName).timeZoneId))
        // Locale.US keeps the digits ASCII whatever the default locale is.
        val nowStr = String.format(Locale.US, "%02d:%02d", now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE))
        return times.indexOfFirst { it > nowStr }
    }

    /**
     * The text must sit inside the row with that index, so the same time shown elsewhere does not
     * match.
     */
    private fun timeRow(index: Int, time: String): SemanticsMatcher = hasText(time) and hasAnyAncestor(hasTestTag("prayer_time_$index"))

    private fun waitForTag(tag: String) =
        rule.waitUntil(15_000) { rule.onAllNodesWithTag(tag).fetchSemanticsNodes().isNotEmpty() }

    private fun assertShowsTimesOf(cityName: String) {
        val before = expectedTimes(cityName)
        // Polls for the last row first, since the rows are filled in asynchronously.
        rule.waitUntil(15_000) { rule.onAllNodes(timeRow(5, before[5])).fetchSemanticsNodes().isNotEmpty() }
        before.forEachIndexed { i, t -> rule.onNode(timeRow(i, t)).assertExists() }
        // The next index is computed before and after the screen is read, so a minute boundary
        // crossed during the check still passes. If öğle is at 13:10 and the clock moves from
        // 13:09 to 13:10, both 2 and 3 are accepted.
        val next = setOf(nextIndex(cityName, before), nextIndex(cityName, expectedTimes(cityName)))
        val labelled = (0..5).filter {
            rule.onAllNodes(hasTestTag("prayer_next_label") and hasAnyAncestor(hasTestTag("prayer_time_$it"))).fetchSemanticsNodes().isNotEmpty()
        }
        // When every time may already have passed, no row needs the label.
        if (-1 in next && labelled.isEmpty()) return
        // Otherwise exactly one row must be labelled next, and it must be one of the accepted
        // indexes.
        assertEquals(1, labelled.size)
        assertTrue("next $labelled, expected one of $next", labelled.first() in next)
    }

    @Test
    fun offlinePrayerTimesFollowCalculatorAndChosenCitySurvivesRestart() {
        val vm = rule.activity.viewModel
        val start = vm.selectedCity.value
        rule.onNodeWithText("Vakitler").performScrollTo().performClick()
        rule.onNodeWithText("$start ▼").assertExists()
        assertShowsTimesOf(start)
        // The monthly table needs at least 28 day rows, the length of the shortest month.
        assertTrue(rule.onAllNodesWithTag("prayer_month_day").fetchSemanticsNodes().size >= 28)

        // Picks whichever of the two cities is not the current one, so the switch is always to a
        // different city.
        val other = if (start == "Oslo (Norveç)") "Ankara" else "Oslo (Norveç)"
        // The two cities must give different times, or the switch could not be seen on screen.
        assertTrue(expectedTimes(other) != expectedTimes(start))
        rule.onNodeWithTag("prayer_city_picker").performClick()
        rule.onNodeWithTag("prayer_city_$other").performScrollTo().performClick()
        rule.onNodeWithText("$other ▼").assertExists()
        assertShowsTimesOf(other)
        val prefs = vm.getApplication<Application>().getSharedPreferences("dijital_tespih_prefs", Context.MODE_PRIVATE)
        // The chosen city is stored under selected_city in the dijital_tespih_prefs file.
        assertEquals(other, prefs.getString("selected_city", null))

        // Closes the rule's activity and launches a fresh one, and the rule's queries then run
        // against the new launch. The city has to be read back from storage.
        rule.activityRule.scenario.close()
        ActivityScenario.launch(MainActivity::class.java).use {
            rule.onNodeWithText("Vakitler").performScrollTo().performClick()
            rule.onNodeWithText("$other ▼").assertExists()
            assertShowsTimesOf(other)
        }
    }

    @Test
    fun religiousDaysAreOrderedWithOneNextAndHijriDates() {
        // A fixed today makes the result independent of the clock.
        val today = LocalDate.of(2026, 6, 1)
        val days = islamicDaysFor(2026, today)
        val dates = days.map { LocalDate.parse(it.isoDate) }
        assertEquals(dates.sorted(), dates)
        // Ids run from 1 to the count in date order.
        assertEquals((1..days.size).toList(), days.map { it.id })
        // The list covers exactly two calendar years, the given one and the next.
        assertEquals(setOf(2026, 2027), dates.map { it.year }.toSet())
        // isPast holds exactly for dates strictly before today. Fixed-width yyyy-MM-dd strings
        // compare in date order.
        assertEquals(days.map { it.isoDate < today.toString() }, days.map { it.isPast })
        assertEquals(1, days.count { it.isNextUpcoming })
        // The single upcoming day is the earliest date on or after today, so a day falling on
        // today counts as upcoming.
        assertEquals(dates.first { !it.isBefore(today) }, dates[days.indexOfFirst { it.isNextUpcoming }])

        // single() requires exactly one entry with that title in the first year.
        fun in2026(title: String) = days.single { it.year == 2026 && it.titleTr == title }
        assertEquals("2026-02-18", in2026("Ramazan Başlangıcı").isoDate)
        assertEquals("1 Ramazan 1447", in2026("Ramazan Başlangıcı").hijriDate)
        assertEquals("2026-03-15", in2026("Kadir Gecesi").isoDate)
        assertEquals("27 Ramazan 1447", in2026("Kadir Gecesi").hijriDate)
        assertEquals("Perşembe", in2026("Regaib Kandili").dayOfWeek)
        assertEquals("2026-03-20", in2026("Ramazan Bayramı").isoDate)
    }

    @Test
    fun religiousDaysScreenMarksOneNext() {
        rule.onNodeWithText("Dinî Günler").performScrollTo().performClick()
        waitForTag("islamic_day_1")
        // Exactly one day on screen carries the next marker.
        rule.onAllNodesWithTag("islamic_day_next").assertCountEquals(1)
        val today = LocalDate.now()
        rule.onNodeWithText("${today.year}-${today.year + 1}").assertExists()
        // The expected upcoming day is computed with the same function the test above covers,
        // using today's real date.
        val next = islamicDaysFor(today.year, today).single { it.isNextUpcoming }
        // The marker is searched in the unmerged tree, since merging can fold a descendant's tag
        // into its row.
        rule.onNode(hasTestTag("islamic_day_${next.id}") and hasAnyDescendant(hasTestTag("islamic_day_next")), useUnmergedTree = true).assertExists()
    }

    @Test
    fun qiblaOpensFromTabAndMenuWithViewModelAngles() {
        val vm = rule.activity.viewModel
        // The accelerometer reads gravity straight along z and the magnetic field reads (-30, 0,
        // -40). Together these are expected to give the azimuth of about 90° checked below.
        val sensors = listOf(Sensor.TYPE_ACCELEROMETER to floatArrayOf(0f, 0f, 9.81f), Sensor.TYPE_MAGNETIC_FIELD to floatArrayOf(-30f, 0f, -40f))
        // The events are delivered on the UI thread.
        rule.runOnUiThread {
            sensors.forEach { (type, v) -> vm.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(ShadowSensor.newInstance(type)).setValues(v).build()) }
        }
        rule.onNodeWithText("Kıble").performScrollTo().performClick()
        rule.onNodeWithTag("qibla_compass_canvas").assertExists()
        val city = PrayerTimeCalculator.getCity(vm.selectedCity.value)
        val angle = vm.qiblaDirection.value
        // The view model's qibla angle must equal the calculator's value for the selected city's
        // coordinates, within 0.01°.
        assertEquals(PrayerTimeCalculator.calculateQiblaDirection(city.latitude, city.longitude), angle, 0.01f)
        assertEquals(90f, vm.compassAzimuth.value, 1f)
        // The label shows the angle cut to an integer by toInt, so 151.6 would show as 151.
        rule.onNodeWithText("Kıble Açısı: ${angle.toInt()}° (Kuzeyden)").assertExists()
        rule.onNodeWithText("Telefon Açısı: ${vm.compassAzimuth.value.toInt()}°", substring = true).assertExists()

        rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }
        // Back has to leave the qibla screen, so reopening it from the menu is a real second way
        // in.
        rule.onNodeWithTag("qibla_compass_canvas").assertDoesNotExist()
        rule.onNodeWithTag("top_hamburger_button").performClick()
        rule.onNodeWithTag("menu_item_menuQibla").performScrollTo().performClick()
        rule.onNodeWithTag("qibla_compass_canvas").assertExists()
        // Reopened from the menu, the screen shows the same angle as when it was opened from the
        // tab.
        rule.onNodeWithText("Kıble Açısı: ${angle.toInt()}° (Kuzeyden)").assertExists()
    }
}
