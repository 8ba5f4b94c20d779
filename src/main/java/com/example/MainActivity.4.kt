package com.example

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.ui.i18n.AppTranslations

class MainActivity : ComponentActivity() {

    /**
     * Each of these wrappers passes one fixed CurrentScreen to navigateTo, along with the same
     * stack and current state it was given.
     */
    private fun navigateToCounter(stack: SnapshotStateList<CurrentScreen>, current: MutableState<CurrentScreen>) =
        navigateTo(stack, current, CurrentScreen.Counter)

    private fun navigateToList(stack: SnapshotStateList<CurrentScreen>, current: MutableState<CurrentScreen>) =
        navigateTo(stack, current, CurrentScreen.List)

    private fun navigateToStatistics(stack: SnapshotStateList<CurrentScreen>, current: MutableState<CurrentScreen>) =
        navigateTo(stack, current, CurrentScreen.Statistics)

    private fun navigateToEsmaulHusna(stack: SnapshotStateList<CurrentScreen>, current: MutableState<CurrentScreen>) =
        navigateTo(stack, current, CurrentScreen.EsmaulHusna)

    private fun navigateToPrayerTimes(stack: SnapshotStateList<CurrentScreen>, current: MutableState<CurrentScreen>) =
        navigateTo(stack, current, CurrentScreen.PrayerTimes)

    private fun navigateToIslamicDays(stack: SnapshotStateList<CurrentScreen>, current: MutableState<CurrentScreen>) =
        navigateTo(stack, current, CurrentScreen.IslamicDays)

    private fun navigateToQibla(stack: SnapshotStateList<CurrentScreen>, current: MutableState<CurrentScreen>) =
        navigateTo(stack, current, CurrentScreen.Qibla)

    private fun navigateToKazaTracker(stack: SnapshotStateList<CurrentScreen>, current: MutableState<CurrentScreen>) =
        navigateTo(stack, current, CurrentScreen.KazaTracker)

    private fun navigateToCalendar(stack: SnapshotStateList<CurrentScreen>, current: MutableState<CurrentScreen>) =
        navigateTo(stack, current, CurrentScreen.Calendar)

    // Footer with the category filter button and the share button.
    @Composable
    private fun footerBar(context: Context, lang: String, showCategoryFilterSheet: MutableState<Boolean>, selectedCategory: State<String>) {
        // SpaceBetween puts the filter button at the start and the share button at the end,
        // whatever their widths.
        Row(Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 4.dp), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
// The "Hepsi" category value shows the translated "dhikrListFilters" label instead of its own
// name. Any other category is shown as is, cut to one line with an ellipsis. Tapping only sets the
// caller-owned sheet flag to true.
Surface(onClick = { setCategoryFilterSheetVisible(showCategoryFilterSheet, true) }, modifier = Modifier.testTag("footer_filter_button"), shape = RoundedCornerShape(10.dp), color = Color.White.copy(alpha = .25f)) { Row(Modifier.padding(horizontal = 10.dp, vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) { Text("🗂️", fontSize = 12.sp); Spacer(Modifier.width(4.dp)); Text(if (currentCategory(selectedCategory) == "Hepsi") AppTranslations.get(lang, "dhikrListFilters") else currentCategory(selectedCategory), style = MaterialTheme.typography.labelSmall, color = Color.White, fontSize = 11.sp, fontWeight = FontWeight.Bold, maxLines = 1, overflow = TextOverflow.Ellipsis) } }
// remember(context, lang) keeps one click lambda across recompositions and rebuilds it only when
// context or lang changes, so a language switch shares with the new lang.
Surface(onClick = remember(context, lang) { { shareApp(context, lang) } }, modifier = Modifier.testTag("footer_share_button"), shape = RoundedCornerShape(10.dp), color = Color.White.copy(alpha = .22f)) { shareButtonContent(lang) }
        }
    }

}
