/*
 * Supplies a list of daily prayer times for a city by trying, in order, the emushaf Diyanet
 * endpoint, the AlAdhan endpoint, the copy cached in SharedPreferences, a built-in Berlin table
 * and finally the local PrayerTimeCalculator. getPrayerTimes maps the city name to a numeric ID
 * through cityDiyanetIdMap, reads any cached raw JSON first, and then walks the sources until one
 * yields data. Only a usable Diyanet reply is written back to the cache, and it is stored as the
 * raw response text, so each later read reparses it and recomputes which day is today. Both
 * parsers and the Berlin table build the same DailyPrayerTimes records with Turkish weekday
 * abbreviations, and all network work runs on the IO dispatcher through one shared OkHttp client.
 */
package com.example.data

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import java.util.Calendar
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject

/**
 * Fetches Diyanet prayer times (Namaz Vakitleri) with local caching and several fallbacks.
 */
object DiyanetPrayerService {

    private const val TAG = "DiyanetPrayerService"
    /**
     * Name of the private SharedPreferences file that holds one raw JSON string per cache key
     * built in getPrayerTimes.
     */
    private const val PREFS_NAME = "diyanet_prayer_cache"
    
    // Lazily created shared OkHttp client
    private val client: OkHttpClient by lazy {
        // Built on first use and reused by every request; the 7-second connect and 10-second read
        // limits bound how long each source can stall before its exception is caught and the next
        // fallback is tried.
        OkHttpClient.Builder()
            .connectTimeout(7, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build()
    }

    // Map of city names to Diyanet location IDs
    val cityDiyanetIdMap = mapOf(
        // Almanya (Germany)
        "Berlin (Almanya)" to 11002,
        "Frankfurt (Almanya)" to 11008,
        "Köln (Almanya)" to 11014,
        "Münih (Almanya)" to 11017,
        "Stuttgart (Almanya)" to 11024,
        "Hamburg (Almanya)" to 11010,
        "Düsseldorf (Almanya)" to 11005,
        "Dortmund (Almanya)" to 11004,
        
        // Türkiye
        "Nevşehir Kozaklı" to 9789,
        "Yozgat" to 9949,
        "İstanbul" to 9541,
        "Ankara" to 9206,
        "İzmir" to 9560,
        "Konya" to 9676,
        "Bursa" to 9335,
        "Antalya" to 9225,
        "Adana" to 9158,
        "Kayseri" to 9630,
        "Diyarbakır" to 9410,
        "Gaziantep" to 9470,
        "Samsun" to 9840,
        "Trabzon" to 9905,
        "Erzurum" to 9445,
        
        // Other European cities
        "Paris (Fransa)" to 11116,
        "Strasbourg (Fransa)" to 11122,
        "Lyon (Fransa)" to 11110,
        "Amsterdam (Hollanda)" to 11210,
        "Rotterdam (Hollanda)" to 11214,
        "Lahey (Den Haag)" to 11216,
        "Brüksel (Belçika)" to 11050,
        "Londra (İngiltere)" to 11244,
        "Viyana (Avusturya)" to 11040,
        "Zürih (İsviçre)" to 11220,
        "Bern (İsviçre)" to 11218,
        "Kopenhag (Danimarka)" to 11065,
        "Stockholm (İsveç)" to 11225,
        "Oslo (Norveç)" to 11200
    )

    private fun getPrefs(context: Context): SharedPreferences =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /**
     * Retrieves the Diyanet API location ID, or the default ID (Berlin 11002) if missing.
     */
    fun getDiyanetId(cityName: String): Int {
        // Any name not in the map, such as an unlisted or differently spelled city, resolves to
        // 11002, so that city requests Berlin's times.
        return cityDiyanetIdMap[cityName] ?: 11002
    }

    /**
     * Gets prayer times for a given city: Diyanet API first, then AlAdhan, then cached data,
     * pre-seeded Berlin times, or the local calculator.
     */
    suspend fun getPrayerTimes(context: Context, city: CityInfo): List<DailyPrayerTimes> = withContext(Dispatchers.IO) {
        val diyanetId = getDiyanetId(city.name)
        // The key combines ID and full name, so two unknown cities that both resolve to 11002
        // still keep separate cache entries, e.g. cache_11002_Berlin (Almanya).
        val cacheKey = "cache_${diyanetId}_${city.name}"
        val prefs = getPrefs(context)
        
        // Read cached data
        val cachedJsonStr = prefs.getString(cacheKey, null)
        // Parsed up front so both the AlAdhan branch and the cache fallback can use it; it stays
        // empty when nothing is stored or the stored text fails to parse.
        var localData: List<DailyPrayerTimes> = emptyList()
        if (!cachedJsonStr.isNullOrEmpty()) {
            localData = parseDiyanetJson(cachedJsonStr)
        }

        // Diyanet emushaf API
        try {
            val url = "https://ezanvakti.emushaf.net/vakitler/$diyanetId"
            val request = Request.Builder()
                .url(url)
                .header("User-Agent", "Mozilla/5.0 (Android; BenimTesbihim26)")
                .build()
            
            // execute() blocks the calling thread, which is why the whole function runs inside
            // withContext(Dispatchers.IO); a network failure or timeout throws and lands in the
            // catch below.
            val response = client.newCall(request).execute()
            // A non-2xx status throws nothing; the response is closed and the AlAdhan request follows.
            if (response.isSuccessful) {
                val responseBody = response.body?.string()
                if (!responseBody.isNullOrEmpty()) {
                    // An array with no entry whose MiladiTarihKisa splits into three parts parses
                    // to an empty list and is treated like a failure, so it is neither cached nor
                    // returned.
                    val parsed = parseDiyanetJson(responseBody)
                    if (parsed.isNotEmpty()) {
                        // Cache the response
                        prefs.edit().putString(cacheKey, responseBody).apply()
                        Log.d(TAG, "Successfully loaded ${parsed.size} days from Diyanet API for ${city.name}")
                        // apply() writes asynchronously, so the result returns without waiting for
                        // the disk; the raw body rather than the parsed list is stored, so isToday
                        // is recomputed on every later read.
                        return@withContext parsed
                    }
                }
            }
            // A failed or unusable reply is closed here; a read body is already closed.
            response.close()
        } catch (e: Exception) {
            Log.w(TAG, "Diyanet emushaf API failed for ${city.name}: ${e.message}")
        }

        // Fallback: AlAdhan API with calculation method 13, today only
        try {
            // Drops the parenthesised suffix used in the map keys, e.g. "Berlin (Almanya)" becomes
            // "Berlin" and "Lahey (Den Haag)" becomes "Lahey"; names without " (" pass through
            // whole.
            val cleanCityName = city.name.substringBefore(" (").trim()
            val url = "https://api.aladhan.com/v1/timingsByCity?city=$cleanCityName&country=${city.country}&method=13"
            val request = Request.Builder()
                .url(url)
                .header("User-Agent", "BenimTesbihim26")
                .build()
            
            val response = client.newCall(request).execute()
            if (response.isSuccessful) {
                val responseBody = response.body?.string()
                if (!responseBody.isNullOrEmpty()) {
                    // Null when the body is not JSON or lacks the data or timings objects, in
                    // which case the response is closed and the cache fallback follows.
                    val todayTimes = parseAladhanJson(responseBody, city)
                    if (todayTimes != null) {
                        Log.d(TAG, "Loaded single day from AlAdhan (Diyanet method 13) for ${city.name}")
                        
                        // Cached data takes precedence over the single AlAdhan day
                        return@withContext if (localData.isNotEmpty()) {
                            localData
                        } else {
                            // Reached only when no cache exists, giving a one-entry list for today
                            // instead of a multi-day list.
                            listOf(todayTimes)
                        }
                    }
                }
            }
            response.close()
        } catch (e: Exception) {
            Log.w(TAG, "AlAdhan fallback failed: ${e.message}")
        }

        // Both requests failed: use cached data if present
        if (localData.isNotEmpty()) {
            // Cached entries are returned even when none of them is today; only emptiness is
            // checked.
            return@withContext localData
        }

        // Pre-seeded times for Berlin
        if (city.name.contains("Berlin", ignoreCase = true)) {
            val preSeeded = getPreSeededBerlinTimes()
            // The table is used only while one of its entries matches today's day and month;
            // otherwise control drops to the calculator.
            if (preSeeded.any { it.isToday }) {
                return@withContext preSeeded
            }
        }

        // Last resort: calculate the current month locally
        val today = Calendar.getInstance()
        // Calendar.MONTH is zero-based, so the +1 passes a 1-based month, e.g. September (8)
        // becomes 9.
        val fallbackMonth = PrayerTimeCalculator.generateMonthlyImsakiye(
            city,
            today.get(Calendar.YEAR),
            today.get(Calendar.MONTH) + 1
        )
        return@withContext fallbackMonth
    }

    /**
     * Parses the JSON response from the emushaf Diyanet API.
     */
    fun parseDiyanetJson(jsonStr: String): List<DailyPrayerTimes> {
        // Entries are collected in array order; an exception partway through, such as a non-object
        // element, ends parsing but keeps the entries already added, and malformed top-level JSON
        // yields an empty list.
        val list = mutableListOf<DailyPrayerTimes>()
        try {
            val jsonArray = JSONArray(jsonStr)
            
            // Current date, used to mark the "today" entry
            val today = Calendar.getInstance()
            val curDay = today.get(Calendar.DAY_OF_MONTH)
            val curMonth = today.get(Calendar.MONTH) + 1
            val curYear = today.get(Calendar.YEAR)

            for (i in 0 until jsonArray.length()) {
                val obj = jsonArray.getJSONObject(i)
                val miladiTarihKisa = obj.optString("MiladiTarihKisa", "") // e.g. "20.09.2026"
                val parts = miladiTarihKisa.split(".")
                // Entries whose date does not split into exactly three parts are skipped; a part
                // that is not a number falls back to 1 for day or month and to the current year
                // for the year.
                if (parts.size == 3) {
                    val day = parts[0].toIntOrNull() ?: 1
                    val month = parts[1].toIntOrNull() ?: 1
                    val year = parts[2].toIntOrNull() ?: curYear
                    
                    // Turkish weekday abbreviation
                    val weekDays = listOf("Paz", "Pzt", "Sal", "Çar", "Per", "Cum", "Cmt")
                    val cal = Calendar.getInstance()
                    // Calendar is lenient by default, so an out-of-range date rolls over, e.g. day
                    // 31 of month 2 lands in March, which changes only the weekday computed here.
                    cal.set(year, month - 1, day)
                    // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 indexes
                    // weekDays directly: a Monday gives 2 - 1 = 1, which is Pzt.
                    val dayOfWeek = cal.get(Calendar.DAY_OF_WEEK) - 1 // 0-indexed (Sun=0)
                    val dayAbbr = if (dayOfWeek in weekDays.indices) weekDays[dayOfWeek] else "Pzt"
                    
                    // Compares against the clock at parse time, so the same cached JSON marks a
                    // different entry as today on later calls.
                    val isTodayItem = (day == curDay && month == curMonth && year == curYear)

                    list.add(
                        DailyPrayerTimes(
                            day = day,
                            month = month,
                            year = year,
                            weekDay = dayAbbr,
                            imsakTime = obj.optString("Imsak", "04:51"),
                            gunesTime = obj.optString("Gunes", "06:42"),
                            ogleTime = obj.optString("Ogle", "13:05"),
                            ikindiTime = obj.optString("Ikindi", "16:25"),
                            aksamTime = obj.optString("Aksam", "19:19"),
                            yatsiTime = obj.optString("Yatsi", "20:55"),
                            isToday = isTodayItem
                        )
                    )
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error parsing Diyanet JSON: ${e.message}")
        }
        return list
    }

    /**
     * Parses today's times from the AlAdhan API JSON (calculation method 13).
     */
    private fun parseAladhanJson(jsonStr: String, city: CityInfo): DailyPrayerTimes? {
        return try {
            val root = JSONObject(jsonStr)
            val data = root.getJSONObject("data")
            val timings = data.getJSONObject("timings")
            
            val todayDate = Calendar.getInstance()
            val weekDays = listOf("Paz", "Pzt", "Sal", "Çar", "Per", "Cum", "Cmt")
            // Uses the same Sunday-first mapping as parseDiyanetJson; day, month and year all come
            // from the device clock, because no date is read from the response.
            val dayOfWeek = todayDate.get(Calendar.DAY_OF_WEEK) - 1
            val dayAbbr = if (dayOfWeek in weekDays.indices) weekDays[dayOfWeek] else "Pzt"

            DailyPrayerTimes(
                day = todayDate.get(Calendar.DAY_OF_MONTH),
                month = todayDate.get(Calendar.MONTH) + 1,
                year = todayDate.get(Calendar.YEAR),
                weekDay = dayAbbr,
                imsakTime = cleanTime(timings.optString("Fajr", "04:51")),
                gunesTime = cleanTime(timings.optString("Sunrise", "06:42")),
                ogleTime = cleanTime(timings.optString("Dhuhr", "13:05")),
                ikindiTime = cleanTime(timings.optString("Asr", "16:25")),
                aksamTime = cleanTime(timings.optString("Maghrib", "19:19")),
                yatsiTime = cleanTime(timings.optString("Isha", "20:55")),
                isToday = true
            )
        } catch (e: Exception) {
            // Bad JSON or a missing required object becomes null, so the caller treats AlAdhan as
            // unavailable.
            null
        }
    }

    // Strips any suffix after the first space (e.g. a timezone marker)
    private fun cleanTime(t: String): String {
        // A value with no space is returned unchanged, and "05:12 (CEST)" becomes "05:12".
        return t.substringBefore(" ").trim()
    }

    /**
     * Hand-seeded fall-back table of Diyanet times for Berlin for 19 Sept - 6 Oct 2026.
     */
    fun getPreSeededBerlinTimes(): List<DailyPrayerTimes> {
        val list = mutableListOf<DailyPrayerTimes>()
        val today = Calendar.getInstance()
        // Only day and month are read; the year is not part of the today check below.
        val curDay = today.get(Calendar.DAY_OF_MONTH)
        val curMonth = today.get(Calendar.MONTH) + 1

        // Each Triple holds a dd.MM.yyyy date, a precomputed weekday abbreviation and six times in
        // the order imsak, güneş, öğle, ikindi, akşam, yatsı.
        val rawTimes = listOf(
            Triple("19.09.2026", "Cmt", listOf("04:49", "06:40", "13:05", "16:26", "19:21", "20:58")),
            Triple("20.09.2026", "Paz", listOf("04:51", "06:42", "13:05", "16:25", "19:19", "20:55")),
            Triple("21.09.2026", "Pzt", listOf("04:53", "06:44", "13:04", "16:23", "19:16", "20:53")),
            Triple("22.09.2026", "Sal", listOf("04:55", "06:45", "13:04", "16:22", "19:14", "20:50")),
            Triple("23.09.2026", "Çar", listOf("04:57", "06:47", "13:04", "16:21", "19:12", "20:47")),
            Triple("24.09.2026", "Per", listOf("04:59", "06:49", "13:03", "16:19", "19:09", "20:45")),
            Triple("25.09.2026", "Cum", listOf("05:01", "06:50", "13:03", "16:18", "19:07", "20:42")),
            Triple("26.09.2026", "Cmt", listOf("05:03", "06:52", "13:03", "16:16", "19:05", "20:40")),
            Triple("27.09.2026", "Paz", listOf("05:05", "06:54", "13:02", "16:15", "19:02", "20:37")),
            Triple("28.09.2026", "Pzt", listOf("05:07", "06:55", "13:02", "16:13", "19:00", "20:35")),
            Triple("29.09.2026", "Sal", listOf("05:09", "06:57", "13:02", "16:12", "18:57", "20:32")),
            Triple("30.09.2026", "Çar", listOf("05:11", "06:59", "13:01", "16:10", "18:55", "20:30")),
            Triple("01.10.2026", "Per", listOf("05:13", "07:00", "13:01", "16:09", "18:53", "20:27")),
            Triple("02.10.2026", "Cum", listOf("05:15", "07:02", "13:01", "16:07", "18:50", "20:25")),
            Triple("03.10.2026", "Cmt", listOf("05:17", "07:04", "13:00", "16:06", "18:48", "20:22")),
            Triple("04.10.2026", "Paz", listOf("05:19", "07:05", "13:00", "16:04", "18:46", "20:20")),
            Triple("05.10.2026", "Pzt", listOf("05:20", "07:07", "13:00", "16:02", "18:43", "20:17")),
            Triple("06.10.2026", "Sal", listOf("05:22", "07:09", "13:00", "16:01", "18:41", "20:15"))
        )

        for (tr in rawTimes) {
            val dParts = tr.first.split(".")
            // toInt without a fallback relies on every date in the table being a fixed,
            // well-formed string; a malformed one would throw.
            val day = dParts[0].toInt()
            val month = dParts[1].toInt()
            val year = dParts[2].toInt()
            val t = tr.third

            list.add(
                DailyPrayerTimes(
                    day = day,
                    month = month,
                    year = year,
                    weekDay = tr.second,
                    imsakTime = t[0],
                    gunesTime = t[1],
                    ogleTime = t[2],
                    ikindiTime = t[3],
                    aksamTime = t[4],
                    yatsiTime = t[5],
                    isToday = (day == curDay && month == curMonth)
                )
            )
        }
        // Returned in table order whether or not any entry is today; getPrayerTimes decides
        // whether to use it.
        return list
    }
}
