/*
 * Shows a selected city's prayer times: today's six times with the next one marked, and a table
 * for every day of the loaded list. A LaunchedEffect keyed on selectedCity clears the list and
 * reloads it from DiyanetPrayerService. Today's entry is looked up in that list by the city's own
 * date; if it is missing, PrayerTimeCalculator computes it. The city picker only reports the
 * choice through onCitySelected, and a reload follows once the caller passes a different
 * selectedCity.
 */
package com.example.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material3.Card
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.data.DailyPrayerTimes
import com.example.data.DiyanetPrayerService
import com.example.data.PrayerTimeCalculator
import com.example.ui.i18n.AppTranslations
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

/**
 * prayerNames, prayerIcons and times() share one index order, İmsak through Yatsı, which also sets
 * the prayer_time_$index tags.
 */
private val prayerNames = listOf("İmsak", "Güneş", "Öğle", "İkindi", "Akşam", "Yatsı")
private val prayerIcons = listOf("🌌", "🌅", "☀️", "🌤️", "🌇", "🌙")

/**
 * The order here must match prayerNames and prayerIcons, since the three are read with the same
 * index.
 */
private fun DailyPrayerTimes.times(): List<String> =
    listOf(imsakTime, gunesTime, ogleTime, ikindiTime, aksamTime, yatsiTime)

@Composable
fun PrayerTimesScreen(
    lang: String,
    primaryColor: Color,
    selectedCity: String,
    onCitySelected: (String) -> Unit,
    onBack: () -> Unit
) {
    val context = LocalContext.current
    val city = PrayerTimeCalculator.getCity(selectedCity)
    // null means the list is not loaded yet. While it is null, today is null too and only the
    // loading text is shown.
    var days by remember { mutableStateOf<List<DailyPrayerTimes>?>(null) }
    var showCityMenu by remember { mutableStateOf(false) }

    // Setting days to null first keeps the previous city's times from showing while the new ones
    // load. The effect restarts only when selectedCity changes, not on every recomposition.
    LaunchedEffect(selectedCity) {
        days = null
        days = DiyanetPrayerService.getPrayerTimes(context, city)
    }

    // Today and the current time are taken in the city's own time zone.
    val now = Calendar.getInstance(TimeZone.getTimeZone(city.timeZoneId))
    // Calendar.MONTH is zero-based, hence the +1. When the loaded list has no entry for today, a
    // locally calculated day is used instead. That object is not in days, so no table row is
    // highlighted in that case.
    val today = days?.let { list ->
        list.find {
            it.day == now.get(Calendar.DAY_OF_MONTH) &&
                it.month == now.get(Calendar.MONTH) + 1 &&
                it.year == now.get(Calendar.YEAR)
        } ?: PrayerTimeCalculator.calculateDailyPrayerTimes(city, now)
    }
    // now is read on each recomposition and no timer is set here, so the marked prayer moves only
    // when something else recomposes the screen. Locale.US keeps the digits ASCII for the text
    // comparison. For example, at 13:05 with Öğle at 13:02 and İkindi at 16:20, the first time
    // greater than "13:05" is İkindi, index 3.
    val nowStr = String.format(Locale.US, "%02d:%02d", now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE))
    // "HH:mm" strings compare like times; after Yatsı no row is marked.
    val nextIndex = today?.times()?.indexOfFirst { it > nowStr } ?: -1

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .verticalScroll(rememberScrollState())
            .padding(16.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBack) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Geri", tint = primaryColor)
            }
            Text(
                text = AppTranslations.get(lang, "prayerTimesTitle"),
                color = primaryColor,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.headlineSmall
            )
        }
        Spacer(modifier = Modifier.height(8.dp))

        // The Box anchors the DropdownMenu to the picker chip.
        Box {
            Surface(
                modifier = Modifier
                    .testTag("prayer_city_picker")
                    .clickable { showCityMenu = true },
                shape = RoundedCornerShape(20.dp),
                color = primaryColor.copy(alpha = 0.12f)
            ) {
                Row(
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(Icons.Filled.LocationOn, null, tint = primaryColor)
                    Spacer(modifier = Modifier.width(6.dp))
                    Text(
                        text = "${city.name} ▼",
                        color = primaryColor,
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.titleSmall
                    )
                }
            }
            DropdownMenu(expanded = showCityMenu, onDismissRequest = { showCityMenu = false }) {
                // Choosing a city closes the menu and reports its name. city still shows the old
                // selection until the caller passes the new selectedCity.
                PrayerTimeCalculator.supportedCities.forEach { cityItem ->
                    DropdownMenuItem(
                        modifier = Modifier.testTag("prayer_city_${cityItem.name}"),
                        text = { Text(cityItem.name) },
                        onClick = {
                            showCityMenu = false
                            onCitySelected(cityItem.name)
                        }
                    )
                }
            }
        }
        Spacer(modifier = Modifier.height(12.dp))

        // today is null only while days is null, that is, while loading.
        if (today == null) {
            Text(text = "Yükleniyor...", color = Color.Gray)
        } else {
            Card(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(14.dp)) {
                // Each time row and its next-prayer label share the Column tagged with the row
                // index.
                today.times().forEachIndexed { index, time ->
                    Column(modifier = Modifier.testTag("prayer_time_$index")) {
                        with(PrayerTimeItemContent(prayerIcons[index], index == nextIndex, primaryColor, prayerNames[index], time)) {
                            invoke()
                        }
                        // Only the row at nextIndex gets the label; when nextIndex is -1, as after
                        // Yatsı, no row does.
                        if (index == nextIndex) {
                            Text(
                                text = "${AppTranslations.get(lang, "nextPrayer")}: ${prayerNames[index]}",
                                color = primaryColor,
                                style = MaterialTheme.typography.labelMedium,
                                modifier = Modifier
                                    .padding(start = 16.dp, bottom = 8.dp)
                                    .testTag("prayer_next_label")
                            )
                        }
                    }
                }
            }
            Spacer(modifier = Modifier.height(16.dp))

            // The header row has an empty date cell and names cut to three characters, for example
            // "İms" and "Akş".
            MonthRow("", prayerNames.map { it.take(3) }, FontWeight.Bold, Color.Gray, Modifier)
            HorizontalDivider()
            // orEmpty only satisfies the nullable type, because this branch runs only once days is
            // loaded. Rows are compared with ===, so only the exact list entry picked as today is
            // bold and tinted.
            days.orEmpty().forEach { d ->
                MonthRow(
                    String.format(Locale.US, "%02d.%02d %s", d.day, d.month, d.weekDay),
                    d.times(),
                    if (d === today) FontWeight.Bold else FontWeight.Normal,
                    if (d === today) primaryColor else MaterialTheme.colorScheme.onSurface,
                    Modifier.testTag("prayer_month_day")
                )
            }
        }
    }
}

/**
 * The date cell has a fixed 76 dp width, so the six time cells spread the same way in the header
 * and in every day row.
 */
@Composable
private fun MonthRow(date: String, cells: List<String>, weight: FontWeight, color: Color, modifier: Modifier) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = 4.dp),
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        Text(text = date, fontSize = 12.sp, fontWeight = weight, color = color, modifier = Modifier.width(76.dp))
        cells.forEach { Text(text = it, fontSize = 12.sp, fontWeight = weight, color = color) }
    }
}
