/*
 * Computes offline prayer times, the Qibla bearing and the great-circle distance to the Kaaba for
 * a fixed list of cities. calculateDailyPrayerTimes turns a calendar date into a day count,
 * derives the sun's declination and equation of time, places solar noon on the city's local clock,
 * then steps away from noon by hour angles for target sun altitudes. Fixed minute offsets are
 * added and each decimal hour is formatted as HH:mm. generateMonthlyImsakiye repeats that daily
 * calculation for every day of a month on one reused Calendar.
 */
package com.example.data

import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import kotlin.math.abs
import kotlin.math.acos
import kotlin.math.asin
import kotlin.math.atan
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.math.sqrt
import kotlin.math.tan

object PrayerTimeCalculator {

    // Predefined Turkish cities
    val supportedCities = listOf(
        CityInfo("Nevşehir Kozaklı", 39.2150, 34.8560, "Europe/Istanbul", "Türkiye"),
        CityInfo("Yozgat", 39.8180, 34.8140, "Europe/Istanbul", "Türkiye"),
        CityInfo("İstanbul", 41.008, 28.978, "Europe/Istanbul", "Türkiye"),
        CityInfo("Ankara", 39.933, 32.859, "Europe/Istanbul", "Türkiye"),
        CityInfo("İzmir", 38.419, 27.128, "Europe/Istanbul", "Türkiye"),
        CityInfo("Konya", 37.866, 32.4840, "Europe/Istanbul", "Türkiye"),
        CityInfo("Bursa", 40.1880, 29.0610, "Europe/Istanbul", "Türkiye"),
        CityInfo("Antalya", 36.8960, 30.7130, "Europe/Istanbul", "Türkiye"),
        CityInfo("Adana", 37.0000, 35.3210, "Europe/Istanbul", "Türkiye"),
        CityInfo("Kayseri", 38.731, 35.485, "Europe/Istanbul", "Türkiye"),
        CityInfo("Diyarbakır", 37.914, 40.2300, "Europe/Istanbul", "Türkiye"),
        CityInfo("Gaziantep", 37.066, 37.383, "Europe/Istanbul", "Türkiye"),
        CityInfo("Samsun", 41.286, 36.3300, "Europe/Istanbul", "Türkiye"),
        CityInfo("Trabzon", 41.002, 39.717, "Europe/Istanbul", "Türkiye"),
        CityInfo("Erzurum", 39.905, 41.265, "Europe/Istanbul", "Türkiye"),
        
        // European cities
        CityInfo("Berlin (Almanya)", 52.5200, 13.4050, "Europe/Berlin", "Almanya"),
        CityInfo("Frankfurt (Almanya)", 50.1100, 8.6820, "Europe/Berlin", "Almanya"),
        CityInfo("Köln (Almanya)", 50.9370, 6.9600, "Europe/Berlin", "Almanya"),
        CityInfo("Münih (Almanya)", 48.1350, 11.5820, "Europe/Berlin", "Almanya"),
        CityInfo("Stuttgart (Almanya)", 48.7750, 9.1820, "Europe/Berlin", "Almanya"),
        CityInfo("Hamburg (Almanya)", 53.5510, 9.9930, "Europe/Berlin", "Almanya"),
        CityInfo("Düsseldorf (Almanya)", 51.2270, 6.7730, "Europe/Berlin", "Almanya"),
        CityInfo("Dortmund (Almanya)", 51.5130, 7.4650, "Europe/Berlin", "Almanya"),
        CityInfo("Paris (Fransa)", 48.8560, 2.3520, "Europe/Paris", "Fransa"),
        CityInfo("Strasbourg (Fransa)", 48.5730, 7.7520, "Europe/Paris", "Fransa"),
        CityInfo("Lyon (Fransa)", 45.7640, 4.8350, "Europe/Paris", "Fransa"),
        CityInfo("Amsterdam (Hollanda)", 52.3670, 4.9040, "Europe/Amsterdam", "Hollanda"),
        CityInfo("Rotterdam (Hollanda)", 51.9240, 4.4770, "Europe/Amsterdam", "Hollanda"),
        CityInfo("Lahey (Den Haag)", 52.0700, 4.3000, "Europe/Amsterdam", "Hollanda"),
        CityInfo("Brüksel (Belçika)", 50.8500, 4.3510, "Europe/Brussels", "Belçika"),
        CityInfo("Londra (İngiltere)", 51.5070, -0.1270, "Europe/London", "İngiltere"),
        CityInfo("Viyana (Avusturya)", 48.2080, 16.3730, "Europe/Vienna", "Avusturya"),
        CityInfo("Zürih (İsviçre)", 47.3760, 8.5410, "Europe/Zurich", "İsviçre"),
        CityInfo("Bern (İsviçre)", 46.9480, 7.4470, "Europe/Zurich", "İsviçre"),
        CityInfo("Kopenhag (Danimarka)", 55.6760, 12.5680, "Europe/Copenhagen", "Danimarka"),
        CityInfo("Stockholm (İsveç)", 59.3290, 18.0680, "Europe/Stockholm", "İsveç"),
        CityInfo("Oslo (Norveç)", 59.9130, 10.7520, "Europe/Oslo", "Norveç")
    )

    fun getCity(name: String): CityInfo {
        // Matching ignores case but must cover the whole name, so "ankara" finds Ankara while
        // "Ank" does not; any unmatched name falls back to the first list entry, so callers never
        // get null.
        return supportedCities.find { it.name.equals(name, ignoreCase = true) } ?: supportedCities.first()
    }

    // Calculate Qibla Direction from North (bearing) based on coordinates
    fun calculateQiblaDirection(lat: Double, lon: Double): Float {
        // Initial great-circle bearing: atan2 of sin(dLon) over cos(lat1)·tan(lat2) −
        // sin(lat1)·cos(dLon) gives radians clockwise from north, in the range −π..π.
        val kaabaLat = Math.toRadians(21.4225)
        val kaabaLon = Math.toRadians(39.8262)
        val userLat = Math.toRadians(lat)
        val userLon = Math.toRadians(lon)

        val dLon = kaabaLon - userLon
        val y = sin(dLon)
        val x = cos(userLat) * tan(kaabaLat) - sin(userLat) * cos(dLon)
        val qiblaDirRad = atan2(y, x)
        // atan2 yields −180..180 degrees; the return adds 360 to negatives, so −30 becomes 330,
        // and from İstanbul the result lands roughly in the south-east, near 150°.
        var qiblaDirDeg = Math.toDegrees(qiblaDirRad).toFloat()
        
        // Normalize to 0-360
        return if (qiblaDirDeg < 0) qiblaDirDeg + 360f else qiblaDirDeg
    }

    // Distance to Mecca in Km
    fun calculateDistanceToMeccaKm(lat: Double, lon: Double): Int {
        val earthRadiusKm = 6371.0
        // Haversine formula with a mean Earth radius of 6371 km: a is the squared half-chord
        // between the two points and c the central angle in radians.
        val dLat = Math.toRadians(21.4225 - lat)
        val dLon = Math.toRadians(39.8262 - lon)
        val a = sin(dLat / 2) * sin(dLat / 2) +
                cos(Math.toRadians(lat)) * cos(Math.toRadians(21.4225)) *
                sin(dLon / 2) * sin(dLon / 2)
        val c = 2 * atan2(sqrt(a), sqrt(1 - a))
        // Arc length is angle times radius; toInt truncates, so 1234.9 km is returned as 1234.
        return (earthRadiusKm * c).toInt()
    }

    // Offline prayer times calculation
    fun calculateDailyPrayerTimes(city: CityInfo, calendar: Calendar): DailyPrayerTimes {
        // Calendar.MONTH is zero-based, so 1 is added to get 1..12; all fields are read in the
        // passed calendar's own time zone.
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH) + 1
        val date = calendar.get(Calendar.DAY_OF_MONTH)

        // Time zone setup
        val timeZone = TimeZone.getTimeZone(city.timeZoneId)
        // getOffset at this instant includes daylight saving, e.g. Berlin gives 3600000 ms → 1.0 h
        // in winter and 2.0 h in summer.
        val timezoneOffsetHours = timeZone.getOffset(calendar.timeInMillis).toDouble() / 3600000.0

        // Julian Day
        val a = (14 - month) / 12
        // Integer Julian Day Number: a is 1 for January and February and 0 otherwise, shifting the
        // year to start in March so the leap day falls at its end; every division here is integer
        // division.
        val y = year + 4800 - a
        val m = month + 12 * a - 3
        val jd = date + (153 * m + 2) / 5 + 365 * y + y / 4 - y / 100 + y / 400 - 32045
        // Days elapsed since the J2000 epoch day number 2451545, the input to the linear solar
        // formulas below.
        val jdMidnight = jd.toDouble() - 2451545.0

        // Solar parameters
        val g = (357.529 + 0.98560028 * jdMidnight) % 360.0
        // g is the sun's mean anomaly and q its mean longitude, in degrees; % 360 keeps them under
        // 360 for positive day counts.
        val q = (280.459 + 0.98564736 * jdMidnight) % 360.0
        // l is the apparent ecliptic longitude: the mean longitude corrected by equation-of-centre
        // terms in g and 2g.
        val l = (q + 1.915 * sin(Math.toRadians(g)) + 0.020 * sin(Math.toRadians(2.0 * g))) % 360.0
        // e is the obliquity of the ecliptic, decreasing slowly with the day count.
        val e = 23.439 - 0.00000036 * jdMidnight

        // Sun's Declination
        val decSun = asin(sin(Math.toRadians(e)) * sin(Math.toRadians(l)))

        // Equation of Time
        val raSun = atan2(cos(Math.toRadians(e)) * sin(Math.toRadians(l)), cos(Math.toRadians(l)))
        // Right ascension converted from degrees to hours at 15° per hour; negative atan2 results
        // are wrapped into 0..24.
        var raDegrees = Math.toDegrees(raSun) / 15.0
        if (raDegrees < 0) raDegrees += 24.0
        // Equation of time in hours (mean longitude minus right ascension), which the noon formula
        // subtracts from 12 plus zone offset minus longitude/15; for Ankara at 32.859° and offset
        // 3 that is 12 + 3 − 2.19 = 12.81 h before the equation of time.
        val eqTime = (q / 15.0) - raDegrees

        // Solar Noon (Zuhr Start/Dhuhr)
        val dhuhrTime = 12.0 + timezoneOffsetHours - (city.longitude / 15.0) - eqTime

        // Angle functions
        val latRad = Math.toRadians(city.latitude)

        // Returns, in hours, how far from solar noon the sun stands at the given altitude, from
        // cos H = (sin alt − sin lat·sin dec) / (cos lat·cos dec).
        fun getHourAngle(altitudeDegree: Double): Double {
            val altRad = Math.toRadians(altitudeDegree)
            val cosd = (sin(altRad) - sin(latRad) * sin(decSun)) / (cos(latRad) * cos(decSun))
            // Clamping keeps acos defined when the sun never reaches that altitude: at Oslo in
            // June the −18° case gives cos H ≈ −1.4, clamped to −1, so H is 12 h and imsak and
            // isha both fall 12 h from noon; values above 1 give 0 h.
            val bounded = cosd.coerceIn(-1.0, 1.0)
            return Math.toDegrees(acos(bounded)) / 15.0
        }

        // 1. Sunrise (Güneşin Doğuşu) at -0.8333° altitude
        val sunriseDelta = getHourAngle(-0.8333)
        // Sunrise and sunset share one hour angle, symmetric about noon; −0.8333° allows for
        // refraction and the solar disc's radius.
        val sunriseTime = dhuhrTime - sunriseDelta

        // 2. Imsak (Fajr) at solar angle -18.0°
        val imsakDelta = getHourAngle(-18.0)
        // Imsak uses the −18° twilight angle before noon, so it is earlier than sunrise whenever
        // the clamp is not hit.
        val imsakTime = dhuhrTime - imsakDelta

        // 3. Sunset (Akşam) at -0.8333° altitude
        val maghribTime = dhuhrTime + sunriseDelta

        // 4. Isha (Yatsı) at solar angle -17.0°
        val ishaDelta = getHourAngle(-17.0)
        // Isha mirrors the −17° angle after noon, so it sits slightly closer to noon than imsak's
        // −18° mirror.
        val ishaTime = dhuhrTime + ishaDelta

        // 5. Asr (Ikindi) calculated using Shafi'i factor (1.0 shadow length)
        // Asr time starts when the shadow of an object equals its length plus shadow length at noon
        // shadowRatio = 1.0 (Shafi'i) or 2.0 (Hanafi)
        val shadowRatio = 1.0
        // Asr altitude has cotangent shadowRatio plus the noon shadow tan(|lat − dec|); at
        // latitude 39.9 with declination 0, tan ≈ 0.836, cot = 1.836 and altitude = atan(1/1.836)
        // ≈ 28.6°.
        val angleInside = shadowRatio + tan(Math.toRadians(abs(city.latitude - Math.toDegrees(decSun))))
        val asrAltitudeRad = atan(1.0 / angleInside)
        val asrAltitudeDeg = Math.toDegrees(asrAltitudeRad)
        val asrDelta = getHourAngle(asrAltitudeDeg)
        // Asr is an afternoon time, so its hour angle is added to noon.
        val asrTime = dhuhrTime + asrDelta

        // Apply fixed minute offsets:
        // İmsak'tan (Güneş doğmadan) 2 dk önce, Güneş'ten 4 dk önce, Öğle'den 5 dk sonra, İkindi'den 4 dk sonra, Akşam'dan 7 dk sonra, Yatsı'dan 2 dk sonra.
        val finalImsak = imsakTime - (2.0 / 60.0)
        // Offsets are in decimal hours, so 4 minutes is 4/60 ≈ 0.0667 h; they are applied before
        // formatting so minutes are rounded only once.
        val finalGunes = sunriseTime - (4.0 / 60.0)
        val finalOgle = dhuhrTime + (5.0 / 60.0)
        val finalIkindi = asrTime + (4.0 / 60.0)
        val finalAksam = maghribTime + (7.0 / 60.0)
        val finalYatsi = ishaTime + (2.0 / 60.0)

        // Check if this date is today
        val todayCal = Calendar.getInstance()
        // Compares year, 1-based month and day with the current date taken from
        // Calendar.getInstance().
        val isToday = (todayCal.get(Calendar.YEAR) == year && 
                       todayCal.get(Calendar.MONTH) + 1 == month && 
                       todayCal.get(Calendar.DAY_OF_MONTH) == date)

        val weekDays = listOf("Paz", "Pzt", "Sal", "Çar", "Per", "Cum", "Cmt")
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 indexes this
        // Sunday-first list.
        val dayOfWeek = weekDays[calendar.get(Calendar.DAY_OF_WEEK) - 1]

        return DailyPrayerTimes(
            day = date,
            month = month,
            year = year,
            weekDay = dayOfWeek,
            imsakTime = formatHours(finalImsak),
            gunesTime = formatHours(finalGunes),
            ogleTime = formatHours(finalOgle),
            ikindiTime = formatHours(finalIkindi),
            aksamTime = formatHours(finalAksam),
            yatsiTime = formatHours(finalYatsi),
            isToday = isToday
        )
    }

    // Format decimal hours (e.g., 14.5 -> "14:30")
    private fun formatHours(decimalHours: Double): String {
        // Adding 24 before % wraps times within a day outside 0..24, e.g. −0.5 → 23.5 and 25.25 →
        // 1.25; Kotlin's % keeps the dividend's sign, so % alone would leave negatives.
        val positiveHours = (decimalHours + 24.0) % 24.0
        val hh = positiveHours.toInt()
        // Minutes are rounded, so 13.9999 h gives hh 13 and mm 60, which the next lines carry
        // over.
        val mm = ((positiveHours - hh) * 60.0).roundToInt()
        
        // A rounded 60 carries into the hour with wrap-around, so 23.999 h becomes 00:00.
        val finalHh = if (mm == 60) (hh + 1) % 24 else hh
        val finalMm = if (mm == 60) 0 else mm
        
        return String.format(Locale.getDefault(), "%02d:%02d", finalHh, finalMm)
    }

    // Generate monthly İmsakiye calendar
    fun generateMonthlyImsakiye(city: CityInfo, year: Int, month: Int): List<DailyPrayerTimes> {
        val list = mutableListOf<DailyPrayerTimes>()
        // Day is set to 1 before the month length is read, so a current day such as 31 cannot roll
        // the target month over; hour and minute keep the current time, and each day's zone offset
        // is taken at that time.
        val cal = Calendar.getInstance(TimeZone.getTimeZone(city.timeZoneId))
        cal.set(Calendar.YEAR, year)
        cal.set(Calendar.MONTH, month - 1)
        cal.set(Calendar.DAY_OF_MONTH, 1)
        val daysInMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH)

        for (day in 1..daysInMonth) {
            // The same Calendar is changed each pass; calculateDailyPrayerTimes reads its fields
            // at once and keeps no reference to it, so each result reflects its own day.
            cal.set(Calendar.DAY_OF_MONTH, day)
            list.add(calculateDailyPrayerTimes(city, cal))
        }
        // One entry per day of the month, in day order.
        return list
    }
}
