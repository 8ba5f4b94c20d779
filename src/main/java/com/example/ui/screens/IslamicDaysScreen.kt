/*
 * Builds the Islamic religious days for two Gregorian years and draws them as a scrollable list of
 * cards. Each entry of hijriEvents is placed in every Hijri year that can reach those two years.
 * It is converted to a Gregorian date, moved one day earlier when it is a night, kept only if it
 * lands in one of the two years, and then sorted. islamicDaysFor turns the sorted result into
 * IslamicDayItem values with formatted Turkish Hijri and Gregorian dates plus past and
 * next-upcoming flags. IslamicDaysScreen only reads those flags and picks a title for the
 * language.
 */
package com.example.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.ui.i18n.AppTranslations
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.chrono.HijrahDate
import java.time.temporal.ChronoField
import java.time.temporal.TemporalAdjusters
import java.util.Locale

/**
 * One recurring Hijri date. month is 1-based, as used with hijriMonthsTr. day is the day of that
 * month, or 0 for the Friday rule handled in islamicDaysFor. isNight moves the Gregorian date one
 * day back. Only the titles come in four languages; description is a single Turkish text.
 */
private class HijriEvent(
    val month: Int,
    val day: Int,
    val isNight: Boolean,
    val titleTr: String,
    val titleDe: String,
    val titleEn: String,
    val titleFr: String,
    val description: String,
    val icon: String
)

// day 0 marks Regaib: the night before the first Friday of Rajab.
private val hijriEvents = listOf(
    HijriEvent(1, 1, false, "Hicri Yılbaşı", "Islamisches Neujahr", "Islamic New Year", "Nouvel An de l'Hégire", "Hicri yeni yılın ilk günü.", "🌙"),
    HijriEvent(1, 10, false, "Aşure Günü", "Aschura-Tag", "Day of Ashura", "Jour d'Achoura", "Muharrem ayının onuncu günü.", "🥣"),
    HijriEvent(3, 12, true, "Mevlid Kandili", "Mawlid-Nacht", "Mawlid Night", "Nuit du Mawlid", "Peygamber Efendimizin doğumunun yıldönümü gecesi.", "🕌"),
    HijriEvent(7, 0, true, "Regaib Kandili", "Regaib-Nacht", "Night of Raghaib", "Nuit de Ragha'ib", "Receb ayının ilk cumasına bağlanan gece.", "✨"),
    HijriEvent(7, 27, true, "Miraç Kandili", "Miradsch-Nacht", "Night of Miraj", "Nuit du Mi'raj", "Miraç hadisesinin yıldönümü gecesi.", "✨"),
    HijriEvent(8, 15, true, "Berat Kandili", "Berat-Nacht", "Night of Bara'ah", "Nuit de Bara'a", "Şaban ayının on beşinci gecesi.", "✨"),
    HijriEvent(9, 1, false, "Ramazan Başlangıcı", "Beginn des Ramadan", "Start of Ramadan", "Début du Ramadan", "Ramazan orucunun ilk günü.", "🌙"),
    HijriEvent(9, 27, true, "Kadir Gecesi", "Nacht der Bestimmung", "Night of Qadr", "Nuit du Destin", "Kur'an-ı Kerim'in indirilmeye başlandığı gece.", "⭐"),
    HijriEvent(10, 1, false, "Ramazan Bayramı", "Ramadanfest", "Eid al-Fitr", "Aïd al-Fitr", "Ramazan Bayramı'nın ilk günü.", "🎉"),
    HijriEvent(12, 9, false, "Arefe Günü", "Arafat-Tag", "Day of Arafah", "Jour d'Arafat", "Kurban Bayramı'ndan önceki gün.", "🤲"),
    HijriEvent(12, 10, false, "Kurban Bayramı", "Opferfest", "Eid al-Adha", "Aïd al-Adha", "Kurban Bayramı'nın ilk günü.", "🐑")
)

/**
 * Turkish Hijri month names indexed by MONTH_OF_YEAR - 1, so Muharrem must stay first and the list
 * must keep all twelve months in order.
 */
private val hijriMonthsTr = listOf(
    "Muharrem", "Safer", "Rebiülevvel", "Rebiülahir", "Cemaziyelevvel", "Cemaziyelahir",
    "Receb", "Şaban", "Ramazan", "Şevval", "Zilkade", "Zilhicce"
)
/**
 * Turkish weekday names indexed by DayOfWeek.value - 1, which is why the list starts on Monday
 * (value 1) and ends on Sunday (value 7).
 */
private val weekDaysTr = listOf("Pazartesi", "Salı", "Çarşamba", "Perşembe", "Cuma", "Cumartesi", "Pazar")

/**
 * The religious days of the Gregorian [year] and the next one (the menu's two-year calendar), in
 * date order, with ids 1..n in that order.
 */
fun islamicDaysFor(year: Int, today: LocalDate): List<IslamicDayItem> {
    // This is the Hijri year in progress on 1 January of year. Its months that fall before that
    // date are dropped by the year filter below.
    val firstHijriYear = HijrahDate.from(LocalDate.of(year, 1, 1)).get(ChronoField.YEAR)
    // The night of an early-January date falls on 31 December, so the following Hijri year is checked too.
    val lastHijriYear = HijrahDate.from(LocalDate.of(year + 2, 1, 1)).get(ChronoField.YEAR)
    // Each hit keeps its Gregorian date for sorting and display, its Hijri date for the label, and
    // the event for titles and icon.
    val found = mutableListOf<Triple<LocalDate, HijrahDate, HijriEvent>>()
    // Hijri years form the outer loop and events the inner one, so hits come out grouped by Hijri
    // year rather than in calendar order; the sort below fixes that.
    for (hijriYear in firstHijriYear..lastHijriYear) {
        for (event in hijriEvents) {
            // For Regaib, day 1 of Receb is converted to ISO, moved to that Friday or the next
            // one, and converted back, so hijri holds the Friday's real Hijri day. Because the
            // event is a night, the shown date then becomes the Thursday before.
            val hijri = if (event.day == 0) {
                val firstFriday = LocalDate.from(HijrahDate.of(hijriYear, event.month, 1))
                    .with(TemporalAdjusters.nextOrSame(DayOfWeek.FRIDAY))
                HijrahDate.from(firstFriday)
            } else {
                HijrahDate.of(hijriYear, event.month, event.day)
            }
            // A night (kandil) is the evening before its Hijri date.
            val date = LocalDate.from(hijri).minusDays(if (event.isNight) 1 else 0)
            // Only dates in year or year + 1 are kept. For example, with year 2025 a hit from the
            // last Hijri year that lands in 2027 is discarded.
            if (date.year == year || date.year == year + 1) found.add(Triple(date, hijri, event))
        }
    }
    // sortBy is stable, so two events on the same date keep their hijriEvents order.
    found.sortBy { it.first }
    // An event dated today counts as upcoming, not past, because isBefore is strict. If every date
    // is before today, the index is -1 and no item gets the flag.
    val nextIndex = found.indexOfFirst { !it.first.isBefore(today) }
    // Ids are assigned after sorting, so id 1 is the earliest date and the screen's test tags
    // follow date order. hijriDate reads as day, Turkish month name and Hijri year. miladiDate is
    // dd.MM.yyyy, with Locale.US keeping the digits ASCII.
    return found.mapIndexed { index, (date, hijri, event) ->
        IslamicDayItem(
            id = index + 1,
            year = date.year,
            isoDate = date.toString(),
            titleTr = event.titleTr,
            titleDe = event.titleDe,
            titleEn = event.titleEn,
            titleFr = event.titleFr,
            hijriDate = "${hijri.get(ChronoField.DAY_OF_MONTH)} ${hijriMonthsTr[hijri.get(ChronoField.MONTH_OF_YEAR) - 1]} ${hijri.get(ChronoField.YEAR)}",
            miladiDate = String.format(Locale.US, "%02d.%02d.%d", date.dayOfMonth, date.monthValue, date.year),
            dayOfWeek = weekDaysTr[date.dayOfWeek.value - 1],
            description = event.description,
            icon = event.icon,
            isPast = date.isBefore(today),
            isNextUpcoming = index == nextIndex
        )
    }
}

@Composable
fun IslamicDaysScreen(lang: String, primaryColor: Color, onBack: () -> Unit) {
    // remember has no key, so the list and its past and upcoming flags are computed once each time
    // the screen enters composition. They do not roll over if the date changes while the screen
    // stays open.
    val items = remember {
        val today = LocalDate.now()
        islamicDaysFor(today.year, today)
    }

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
            Column {
                Text(
                    text = AppTranslations.get(lang, "menuIslamicDays"),
                    color = primaryColor,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.headlineSmall
                )
                // The subtitle spans the years of the first and last item, for example "2025-2026"
                // when both years contain events.
                Text(
                    text = "${items.first().year}-${items.last().year}",
                    color = Color.Gray,
                    style = MaterialTheme.typography.bodySmall
                )
            }
        }
        Spacer(modifier = Modifier.height(12.dp))

        // Any language code other than de, en or fr falls back to the Turkish title; the code is
        // lowercased before matching, so "DE" also picks German.
        items.forEach { item ->
            val title = when (lang.lowercase()) {
                "de" -> item.titleDe
                "en" -> item.titleEn
                "fr" -> item.titleFr
                else -> item.titleTr
            }
            // Only the next upcoming card gets the tinted container, at 15% of primaryColor. The
            // tag uses the date-ordered id.
            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 4.dp)
                    .testTag("islamic_day_${item.id}"),
                shape = RoundedCornerShape(14.dp),
                colors = CardDefaults.cardColors(
                    containerColor = if (item.isNextUpcoming) primaryColor.copy(alpha = 0.15f) else MaterialTheme.colorScheme.surfaceVariant
                )
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(12.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Row(modifier = Modifier.weight(1f), verticalAlignment = Alignment.CenterVertically) {
                        Text(text = item.icon, fontSize = 24.sp)
                        Spacer(modifier = Modifier.width(12.dp))
                        Column {
                            Text(
                                text = title,
                                fontWeight = FontWeight.Bold,
                                color = if (item.isNextUpcoming) primaryColor else MaterialTheme.colorScheme.onSurface,
                                style = MaterialTheme.typography.titleMedium
                            )
                            Text(
                                text = "${item.miladiDate} ${item.dayOfWeek}",
                                style = MaterialTheme.typography.bodyMedium
                            )
                            Text(
                                text = item.hijriDate,
                                color = Color.Gray,
                                style = MaterialTheme.typography.bodySmall
                            )
                        }
                    }
                    // Past items get a grey "passed" badge and the single next item a filled
                    // "upcoming" badge. Later future items show no badge at all.
                    if (item.isPast || item.isNextUpcoming) {
                        Surface(
                            shape = RoundedCornerShape(12.dp),
                            color = if (item.isNextUpcoming) primaryColor else Color.Gray.copy(alpha = 0.2f)
                        ) {
                            Text(
                                text = AppTranslations.get(lang, if (item.isNextUpcoming) "statusUpcoming" else "statusPassed"),
                                color = if (item.isNextUpcoming) Color.White else Color.Gray,
                                style = MaterialTheme.typography.labelSmall,
                                modifier = Modifier
                                    .padding(horizontal = 10.dp, vertical = 4.dp)
                                    .then(if (item.isNextUpcoming) Modifier.testTag("islamic_day_next") else Modifier)
                            )
                        }
                    }
                }
            }
        }
    }
}
