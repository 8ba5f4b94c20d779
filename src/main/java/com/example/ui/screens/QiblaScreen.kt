/*
 * Draws an interactive qibla compass screen. A city picked from a drop-down supplies coordinates,
 * from which PrayerTimeCalculator gives the qibla bearing and the distance to Mecca, both cached
 * per city. The phone heading is the sum of the currentAzimuth argument and a simulated offset
 * that two buttons change. That heading is unwrapped into a continuous animation target, and the
 * animated value rotates the dial while the qibla beam turns by the bearing minus that heading.
 * When the beam comes within 3 degrees of straight up, the accent colour turns green, the status
 * card changes text and a short vibration fires, at most once per 1.5 seconds.
 */
package com.example.ui.screens

import android.content.Context
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateFloatAsState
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
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.rotate
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.data.PrayerTimeCalculator
import kotlin.math.cos
import kotlin.math.sin

/**
 * Dinamik bir kıble pusulası bileşeni. (Visual Qibla Compass interactive companion UI).
 * Simüle edilmiş veya cihaz sensörlerinden okunmuş azimut açılarını uygular.
 */
@Composable
fun QiblaScreen(
    currentAzimuth: Float = 0f,
    qiblaAngle: Float = 163f,
    onBack: () -> Unit = {}
) {
    // The context is read here during composition because the vibration effect below needs it to
    // look up the vibrator service, and LocalContext can only be read from composable code.
    val context = LocalContext.current
    // 1. Kullanıcıdan hangi şehirde olduğunu seçmesini isteyelim
    var selectedCity by remember { mutableStateOf("Nevşehir Kozaklı") }
    // Controls the city drop-down: clicking the location chip sets it true, and dismissing the
    // menu or choosing a city sets it back to false.
    var showCityDropdown by remember { mutableStateOf(false) }
    
    // Simüle edilmiş cihaz pusula yönü (Simulated compass rotation)
    var simulatedHeading by remember { mutableStateOf(0f) }
    
    // Formüller: (Actual formulas)
    val cityInfo = PrayerTimeCalculator.getCity(selectedCity)
    // Keyed on selectedCity, so the bearing is recomputed only when a different city is chosen,
    // not on every heading change; cityInfo itself is looked up again on every recomposition.
    val calculatedQiblaAngle = remember(selectedCity) {
        PrayerTimeCalculator.calculateQiblaDirection(cityInfo.latitude, cityInfo.longitude)
    }
    
    // Cached the same way as the bearing, so the distance changes only with the selected city; the
    // status card interpolates it as it is.
    val distanceToKaaba = remember(selectedCity) {
        PrayerTimeCalculator.calculateDistanceToMeccaKm(cityInfo.latitude, cityInfo.longitude)
    }
    
    // 2. Yönel ( Normalize azimuths )
    val deviceHeading = (simulatedHeading + currentAzimuth) % 360f
    // The animation target moves by the shortest turn to deviceHeading, so 330° to 0° runs on to
    // 360° and the dial does not spin the long way round across north.
    val headingTarget = remember { floatArrayOf(deviceHeading) }
    // The added step is the signed shortest difference, in -180 up to 180 degrees. Example: target
    // 10 and heading 350 give ((340 % 360) + 540) % 360 - 180 = -20, so the target becomes -10
    // rather than 350. The array is remembered without keys and is not Compose state, so writing
    // to it triggers no recomposition, and a repeat pass with an unchanged heading adds 0.
    headingTarget[0] += ((deviceHeading - headingTarget[0]) % 360f + 540f) % 360f - 180f
    // Animates toward the unwrapped target, so the animated heading can pass 360 or go below 0;
    // only the rotation and relativeKaabaAngle use it, while the status text shows the raw
    // deviceHeading.
    val animatedDeviceHeading by animateFloatAsState(targetValue = headingTarget[0], label = "device_heading")
    
    // The animated heading can run past 360 or below 0, so the difference is brought into 0..360
    // by a second modulo. Example: qibla 163, heading 200 gives (-37 % 360 + 360) % 360 = 323.
    val relativeKaabaAngle = ((calculatedQiblaAngle - animatedDeviceHeading) % 360f + 360f) % 360f
    
    // Tam yöne gelindiğinde ( Aligned fully ): kıbleye ±3 derece yakınlık
    val isAlignedWithKaaba = relativeKaabaAngle in 357f..360f || relativeKaabaAngle in 0f..3f
    
    // Tam yöne gelindiğinde (Fully aligned) cihazın hafifçe titremesi (vibrate)
    var lastVibrationTime by remember { mutableLongStateOf(0L) }
    // Keyed on isAlignedWithKaaba, so the block runs on first composition and each time the flag
    // flips, but it acts only on a change into the aligned state. The 1500 ms gap check stops
    // rapid flicker across the 3-degree edge from buzzing repeatedly. Since lastVibrationTime
    // starts at 0, the first alignment always passes the check.
    androidx.compose.runtime.LaunchedEffect(isAlignedWithKaaba) {
        if (isAlignedWithKaaba && System.currentTimeMillis() - lastVibrationTime > 1500L) {
            // The time is stored before the vibration attempt, so a failed or missing vibrator
            // still counts toward the 1.5 second gap.
            lastVibrationTime = System.currentTimeMillis()
            try {
                // From API 31 (S) the vibrator comes from VibratorManager.defaultVibrator, and
                // older releases use the deprecated VIBRATOR_SERVICE. The safe casts yield null
                // instead of throwing, and the vibrate calls below are then skipped.
                val vibrator = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                    val manager = context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as? VibratorManager
                    manager?.defaultVibrator
                } else {
                    @Suppress("DEPRECATION")
                    context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
                }
                // VibrationEffect exists only from API 26 (O); earlier releases take the plain
                // duration overload, so both paths give the same 40 ms pulse.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    vibrator?.vibrate(VibrationEffect.createOneShot(40, VibrationEffect.DEFAULT_AMPLITUDE))
                } else {
                    @Suppress("DEPRECATION")
                    vibrator?.vibrate(40)
                }
            } catch (e: Exception) {
                // Sessiz
            }
        }
    }
    
    // Animated between the theme primary and the alignment green. It tints the back button, title,
    // location chip, outer ring and hub, so all of them fade together when alignment changes.
    val activeAccentColor by animateColorAsState(
        targetValue = if (isAlignedWithKaaba) Color(0xFF00C853) else MaterialTheme.colorScheme.primary,
        label = "accent_color"
    )

    // SpaceBetween spreads the back bar, header, compass and status block over the full height,
    // putting the spare space between them.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.SpaceBetween
    ) {
        // Üst sıra: Geri dönme butonu
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Clipped before clickable so the press ripple follows the 8 dp rounded corners.
            Row(
                modifier = Modifier
                    .clip(RoundedCornerShape(8.dp))
                    .clickable { onBack() }
                    .padding(4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                    contentDescription = "Geri Dön",
                    modifier = Modifier.size(24.dp),
                    tint = activeAccentColor
                )
                Spacer(modifier = Modifier.width(6.dp))
                Text(
                    text = "Geri Dön",
                    color = activeAccentColor,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.bodyMedium
                )
            }
        }
        
        // Üst Panel: Konum & Yazı (Location target header)
        Column(
            modifier = Modifier.padding(top = 4.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {
            Text(
                text = "Kıble Pusulası (Gerçek Yön)",
                color = activeAccentColor,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.headlineSmall
            )
            Spacer(modifier = Modifier.height(8.dp))
            
            // Lokasyon seçim Butonu
            Surface(
                modifier = Modifier.clickable { showCityDropdown = true },
                shape = RoundedCornerShape(20.dp),
                color = activeAccentColor.copy(alpha = 0.12f)
            ) {
                Row(
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The icon has no content description because the text beside it already names
                    // the location.
                    Icon(Icons.Filled.LocationOn, null, modifier = Modifier.size(18.dp), tint = activeAccentColor)
                    Spacer(modifier = Modifier.width(6.dp))
                    Text(
                        text = "Konum: $selectedCity ▼",
                        color = activeAccentColor,
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.titleSmall
                    )
                
                    // Placed inside the chip's Row, the menu is anchored to the chip, and only
                    // showCityDropdown drives whether it is shown.
                    DropdownMenu(
                        expanded = showCityDropdown,
                        onDismissRequest = { showCityDropdown = false }
                    ) {
                        // Each entry writes cityItem.name back to selectedCity, which getCity then
                        // receives as its key; the start value of selectedCity goes to getCity the
                        // same way before any choice is made.
                        PrayerTimeCalculator.supportedCities.forEach { cityItem ->
                            DropdownMenuItem(
                                text = { Text("${cityItem.name} (${cityItem.country})") },
                                onClick = {
                                    selectedCity = cityItem.name
                                    showCityDropdown = false
                                }
                            )
                        }
                    }
                }
            }
        }

        // Ana Pusula Çizimi (Compass Canvas)
        Box(
            modifier = Modifier
                .size(310.dp)
                .clip(CircleShape)
                .background(MaterialTheme.colorScheme.surface)
                .padding(12.dp),
            contentAlignment = Alignment.Center
        ) {
            // Read here because MaterialTheme values can only be read in composable code, and the
            // Canvas draw block is not composable.
            val primaryTextColor = MaterialTheme.colorScheme.onSurface
            // Pusula Çerçevesi ve İbreleri
            androidx.compose.foundation.Canvas(
                modifier = Modifier
                    .fillMaxSize()
                    .testTag("qibla_compass_canvas")
            ) {
                // The 310 dp box with 12 dp padding leaves a 286 dp square canvas, so the centre
                // is at 143 dp and outerRadius is 143 - 16 = 127 dp, keeping the 4 dp ring stroke
                // inside the clipped circle.
                val canvasCenter = Offset(size.width / 2, size.height / 2)
                val outerRadius = size.width / 2 - 16.dp.toPx()
                
                // 1. Dış çerçeve halkası
                drawCircle(
                    color = activeAccentColor,
                    radius = outerRadius,
                    center = canvasCenter,
                    style = Stroke(width = 4.dp.toPx())
                )
                
                // === A. Dönen Pusula Kadranı Çizimi (Rotating Compass Dial) ===
                // Cihazın yönüne göre negatif açıyla dönerek coğrafi kuzeyin yönünü gösterir.
                rotate(degrees = -animatedDeviceHeading, pivot = canvasCenter) {
                    // Dereceleri çiz (Marker degree lines)
                    for (i in 0 until 360 step 10) {
                        // Ticks every 10 degrees give 36 lines. 0, 90, 180 and 270 are major, and
                        // the other multiples of 30 are medium. Medium affects only length, since
                        // colour and width treat medium and minor ticks alike.
                        val isMajor = i % 90 == 0
                        val isMedium = i % 30 == 0
                        // Subtracting 90 puts tick 0 at the top: an angle of -90 gives cos 0 and
                        // sin -1, straight above the centre. Because canvas y grows downward,
                        // larger degrees run clockwise, so 90 lands on the right.
                        val angleRad = Math.toRadians((i - 90).toDouble())
                        
                        val lineLength = when {
                            isMajor -> 14.dp.toPx()
                            isMedium -> 9.dp.toPx()
                            else -> 5.dp.toPx()
                        }
                        
                        // Both ends lie on the same ray from the centre. The outer end sits on the
                        // ring and the inner end lineLength closer, for example at 127 - 14 = 113
                        // dp for a major tick on the 286 dp canvas.
                        val outerLinePoint = Offset(
                            x = canvasCenter.x + cos(angleRad).toFloat() * outerRadius,
                            y = canvasCenter.y + sin(angleRad).toFloat() * outerRadius
                        )
                        val innerLinePoint = Offset(
                            x = canvasCenter.x + (outerRadius - lineLength) * cos(angleRad).toFloat(),
                            y = canvasCenter.y + (outerRadius - lineLength) * sin(angleRad).toFloat()
                        )
                        
                        // Kuzey (0 derece) işaretini vurgula
                        val lineCol = when {
                            // Tested before isMajor because 0 is also a major tick; swapping the
                            // order would paint north in the text colour.
                            i == 0 -> Color.Red // Kuzey çizgisini kırmızı göster
                            isMajor -> primaryTextColor
                            else -> primaryTextColor.copy(alpha = 0.4f)
                        }
                        
                        drawLine(
                            color = lineCol,
                            start = innerLinePoint,
                            end = outerLinePoint,
                            strokeWidth = if (isMajor) 3.dp.toPx() else 1.5.dp.toPx()
                        )
                    }
                    
                    // Kuzey (North) ibresi - üst taraf
                    val northPath = Path().apply {
                        // The north triangle has its tip 16 dp inside the ring and a 14 dp wide
                        // base 34 dp inside it. Being drawn in the rotated block, it turns with
                        // the dial and stays on the north tick.
                        moveTo(canvasCenter.x, canvasCenter.y - outerRadius + 16.dp.toPx())
                        lineTo(canvasCenter.x - 7.dp.toPx(), canvasCenter.y - outerRadius + 34.dp.toPx())
                        lineTo(canvasCenter.x + 7.dp.toPx(), canvasCenter.y - outerRadius + 34.dp.toPx())
                        close()
                    }
                    drawPath(northPath, color = Color.Red)
                }
                
                // === B. Sabit Kıble (Mecca) İbresi Çizimi ===
                // Pusulanın dönüşüne tepki olarak Kaaba açısına çevrilir:
                rotate(degrees = relativeKaabaAngle, pivot = canvasCenter) {
                    // Mekke Sütun / Kaaba simgesini çizelim
                    val kaabaBeamPath = Path().apply {
                        // Drawn upright and then turned by relativeKaabaAngle, so with a bearing
                        // of 163 and a heading of 163 the angle is 0 and the beam points to the
                        // top of the screen. The outline runs from a tip 8 dp inside the ring to
                        // arrowhead wings 15 dp either side at 30 dp above the centre. From there
                        // an 8 dp wide shaft runs down to 24 dp below the centre.
                        moveTo(canvasCenter.x, canvasCenter.y - outerRadius + 8.dp.toPx())
                        lineTo(canvasCenter.x - 15.dp.toPx(), canvasCenter.y - 30.dp.toPx())
                        lineTo(canvasCenter.x - 4.dp.toPx(), canvasCenter.y - 20.dp.toPx())
                        lineTo(canvasCenter.x - 4.dp.toPx(), canvasCenter.y + 24.dp.toPx())
                        lineTo(canvasCenter.x + 4.dp.toPx(), canvasCenter.y + 24.dp.toPx())
                        lineTo(canvasCenter.x + 4.dp.toPx(), canvasCenter.y - 20.dp.toPx())
                        lineTo(canvasCenter.x + 15.dp.toPx(), canvasCenter.y - 30.dp.toPx())
                        close()
                    }
                    // Bright green when aligned and a darker green otherwise; the marker circle
                    // below switches from amber to the same bright green.
                    drawPath(kaabaBeamPath, color = if (isAlignedWithKaaba) Color(0xFF00C853) else Color(0xFF2E7D32))
                    
                    // Kabe'nin altın/yeşil işaret noktası
                    drawCircle(
                        color = if (isAlignedWithKaaba) Color(0xFF00C853) else Color(0xFFFFB300),
                        radius = 12.dp.toPx(),
                        center = Offset(canvasCenter.x, canvasCenter.y - outerRadius + 22.dp.toPx())
                    )
                }
                
                // Merkez göbek (Compass axis hub)
                drawCircle(
                    color = activeAccentColor,
                    radius = 24.dp.toPx(),
                    center = canvasCenter
                )
                
                // Drawn after the beam and the 24 dp accent circle, the 20 dp white disc covers
                // the beam's middle and leaves a 4 dp accent ring around the hub.
                drawCircle(
                    color = Color.White,
                    radius = 20.dp.toPx(),
                    center = canvasCenter
                )
            }
            
            // Merkez içine Kabe ikonu
            Box(
                modifier = Modifier
                    .size(40.dp)
                    .clip(CircleShape)
                    .background(if (isAlignedWithKaaba) Color(0xFF00C853) else Color(0xFFFFB300)),
                contentAlignment = Alignment.Center
            ) {
                // The 40 dp badge holding this emoji is a later child of the Box, so it is laid
                // over the canvas centre, with the same 20 dp radius as the white disc beneath it.
                Text(
                    text = "🕋",
                    fontSize = 20.sp
                )
            }
        }

        // Durum Alt Bilgileri (Metadata status)
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 8.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {
            // Durum kartı
            Card(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(14.dp),
                colors = CardDefaults.cardColors(
                    containerColor = if (isAlignedWithKaaba) Color(0xFFE8F5E9) else MaterialTheme.colorScheme.surfaceVariant
                )
            ) {
                Column(
                    modifier = Modifier.padding(14.dp).fillMaxWidth(),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Top
                ) {
                    // The bearing is shown with toInt(), which truncates, so 163.9 displays as
                    // 163.
                    Text(
                        text = if (isAlignedWithKaaba) "🎯 Tam Kıble Yönündesiniz!" else "Kıble Açısı: ${calculatedQiblaAngle.toInt()}° (Kuzeyden)",
                        color = if (isAlignedWithKaaba) Color(0xFF2E7D32) else MaterialTheme.colorScheme.primary,
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.titleMedium
                    )
                    Spacer(modifier = Modifier.height(4.dp))
                    // Shows the raw deviceHeading rather than the animated one, so the number
                    // jumps straight to the new value while the dial is still turning.
                    Text(
                        text = "Telefon Açısı: ${deviceHeading.toInt()}° | Mekke'ye Mesafe: $distanceToKaaba km",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall
                    )
                }
            }
            
            Spacer(modifier = Modifier.height(8.dp))
            
            // Sensör simülasyon kontrol butonları (Sensor simulation buttons)
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Each tap adds 30 degrees to the simulated offset, wrapping at 360, so twelve
                // taps return it to 0. The align button below sets the offset to
                // calculatedQiblaAngle - currentAzimuth, which makes deviceHeading equal the
                // bearing taken mod 360. relativeKaabaAngle then reaches 0 once the animation
                // settles, and alignment and vibration begin as soon as the animated heading comes
                // within 3 degrees.
                OutlinedButton(
                    onClick = { simulatedHeading = (simulatedHeading + 30f) % 360f },
                    shape = RoundedCornerShape(20.dp),
                    modifier = Modifier.testTag("rotate_compass_test_button")
                ) {
                    Text("+30°")
                }
                
                // Direkt kıbleye döndürme simulate edici buton
                FilledTonalButton(
                    onClick = { simulatedHeading = calculatedQiblaAngle - currentAzimuth },
                    shape = RoundedCornerShape(20.dp),
                    modifier = Modifier.testTag("align_kaaba_test_button")
                ) {
                    Text("Kıbleye Hizala")
                }
            }
        }
    }
}
