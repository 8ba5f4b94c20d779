/*
 * Supplies the list of dhikrs used as defaults. When given a Context, getAllDefaultDhikrs first
 * asks BackupRestoreManager to read the asset default_backup.json and uses its dhikrs if there are
 * any. Otherwise it falls back to the seven hardcoded starterDhikrs, whose displayOrder runs from
 * 1 to 7. Nothing is cached: the starter list is rebuilt on every read and the asset is read again
 * on every call, so each caller gets its own entity objects and repeated calls repeat the asset
 * work.
 */
package com.example.data

import android.content.Context

/**
 * Singleton with no stored fields; its only property is a computed getter, so callers share no
 * mutable state through it.
 */
object DefaultDhikrsData {
    // Built fresh on every access
    val starterDhikrs: List<DhikrEntity>
        get() = listOf(
            DhikrEntity(
                0,
                "Namaz Tesbihatı",
                "Sübhânallâh (33), Elhamdülillâh (33), Allâhu Ekber (33)",
                "\u0633\u064f\u0628\u0652\u062d\u064e\u0627\u0646\u064e \u0627\u0644\u0644\u064e\u0651\u0647\u0650 (33) \u2022 \u0627\u064e\u0644\u0652\u062d\u064e\u0645\u0652\u062f\u064f \u0644\u0650\u0644\u064e\u0651\u0647\u0650 (33) \u2022 \u0627\u064e\u0644\u0644\u064e\u0651\u0647\u064f \u0627\u064e\u0643\u0652\u0628\u064e\u0631\u064f (33)",
                "Namaz sonu tesbihatı: 33 defa Sübhânallâh, 33 defa Elhamdülillâh, 33 defa Allâhu Ekber.",
                "Beş vakit farz namazın ardından okunan geleneksel namaz tesbihatıdır. Günahların bağışlanmasına vesile olur.",
                33, 0, 0, 0L, 0L, 1, "Namaz", false, "Tespih", "Yok", 33, false, false, true, true,
                displayOrder = 1
            ),
            DhikrEntity(
                0,
                "\u2764\ufe0f\u2764\ufe0fKelime-i Şehadet",
                "Eşhedü en lâ ilâhe illallâh ve eşhedü enne Muhammeden abdühû ve Resûlüh.",
                "\u0623\u064e\u0634\u0652\u0647\u064e\u062f\u064f \u0623\u064e\u0646\u0652 \u0644\u064e\u0627 \u0625\u0650\u0644\u0670\u0647\u064e \u0625\u0650\u0644\u064e\u0651\u0627 \u0627\u0644\u0644\u0651\u0670\u0647\u064f \u0648\u064e\u0623\u064e\u0634\u0652\u0647\u064e\u062f\u064f \u0623\u064e\u0646\u064e\u0651 \u0645\u064f\u062d\u064e\u0645\u064e\u0651\u062f\u064b\u0627 \u0639\u064e\u0628\u0652\u062f\u064f\u0647\u064f \u0648\u064e\u0631\u064e\u0633\u064f\u0648\u0644\u064f\u0647\u064f",
                "Şahitlik ederim ki Allah'tan başka ilah yoktur ve yine şahitlik ederim ki Hz. Muhammed O'nun kulu ve elçisidir.",
                "İslam'ın birinci şartı ve en faziletli zikirlerden biridir. Kalbi nurlandırır, imanı tazeler.",
                100, 0, 0, 0L, 0L, 1, "Zikir", false, "Tespih", "Yok", 33, false, false, true, true,
                displayOrder = 2
            ),
            DhikrEntity(
                0,
                "El Esmâ-ül Hüsnâ",
                "Allâh, er-Rahmân, er-Rahîm, el-Melik, el-Kuddûs, es-Selâm, el-Mü'min, el-Müheymin, el-Azîz, el-Cebbâr...",
                "\u0627\u0644\u0644\u064e\u0651\u0647\u064f \u060c \u0627\u0644\u0631\u064e\u0651\u062d\u0652\u0645\u0670\u0646\u064f \u060c \u0627\u0644\u0631\u064e\u0651\u062d\u0650\u064a\u0645\u064f \u060c \u0627\u0644\u0652\u0645\u064e\u0644\u0650\u0643\u064f \u060c \u0627\u0644\u0652\u0642\u064f\u062f\u064f\u0651\u0648\u0633\u064f \u060c \u0627\u0644\u0633\u064e\u0651\u0644\u0627\u064e\u0645\u064f \u060c \u0627\u0644\u0652\u0645\u064f\u0624\u0652\u0645\u0650\u0646\u064f...",
                "Allah'ın 99 mübarek ismi ve sıfatları.",
                "Allah'ın güzel isimlerini zikretmek duaların kabulüne, kalbin huzur bulmasına ve cennete girmeye vesiledir.",
                99, 0, 0, 0L, 0L, 1, "Esmâ-ül Hüsnâ", false, "Tespih", "Yok", 33, false, false, true, true,
                displayOrder = 3
            ),
            DhikrEntity(
                0,
                "\u2764\ufe0fKelime-i Tevhid",
                "Lâ ilâhe illallâh Muhammedün Resûlullâh.",
                "\u0644\u064e\u0627 \u0625\u0650\u0644\u0670\u0647\u064e \u0625\u0650\u0644\u064e\u0651\u0627 \u0627\u0644\u0644\u0651\u0670\u0647\u064f \u0645\u064f\u062d\u064e\u0645\u064e\u0651\u062f\u064c \u0631\u064e\u0633\u064f\u0648\u0644\u064f \u0627\u0644\u0644\u0651\u0670\u0647\u0650",
                "Allah'tan başka hiçbir ilah yoktur; Hz. Muhammed (s.a.v.) O'nun elçisidir.",
                "Zikirlerin en faziletlisidir. Kalpten ihlasla söyleyen kimse cennete girer.",
                100, 0, 0, 0L, 0L, 1, "Zikir", false, "Tespih", "Yok", 33, false, false, true, true,
                displayOrder = 4
            ),
            DhikrEntity(
                0,
                "\ud83c\udf37\ud83c\udf37Salavat -Allâhümme salli alâ seyyidinâ Muhammed",
                "Allâhümme salli alâ seyyidinâ Muhammedin ve alâ âli seyyidinâ Muhammed.",
                "\u0627\u064e\u0644\u0644\u0651\u0670\u0647\u064f\u0645\u064e\u0651 \u0635\u064e\u0644\u0650\u0651 \u0639\u064e\u0644\u0670\u0649 \u0633\u064e\u064a\u0650\u0651\u062f\u0650\u0646\u064e\u0627 \u0645\u064f\u062d\u064e\u0645\u064e\u0651\u062f\u064d \u0648\u064e\u0639\u064e\u0644\u0670\u0649 \u0622\u0644\u0650 \u0633\u064e\u064a\u0650\u0651\u062f\u0650\u0646\u064e\u0627 \u0645\u064f\u062d\u064e\u0645\u064e\u0651\u062f\u064d",
                "Ey Allah'ım! Efendimiz Hz. Muhammed'e ve O'nun âline salât ve selam eyle.",
                "Peygamber Efendimize salavat getirmek günahların affına, dertlerin kalkmasına ve şefaate vesiledir.",
                100, 0, 0, 0L, 0L, 1, "Salavat", false, "Tespih", "Yok", 33, false, false, true, true,
                displayOrder = 5
            ),
            DhikrEntity(
                0,
                "Bismillahirrahmanirrahim",
                "Bismillâhirrahmânirrahîm.",
                "\u0628\u0650\u0633\u0652\u0645\u0650 \u0627\u0644\u0644\u064e\u0651\u0647\u0650 \u0627\u0644\u0631\u064e\u0651\u062d\u0652\u0645\u0670\u0646\u0650 \u0627\u0644\u0631\u064e\u0651\u062d\u0650\u064a\u0645\u0650",
                "Rahman ve Rahim olan Allah'ın adıyla.",
                "Her hayırlı işin başı Besmeledir. Bereket ve ilahi muhafaza sağlar.",
                100, 0, 0, 0L, 0L, 1, "Zikir", false, "Tespih", "Yok", 33, false, false, true, true,
                displayOrder = 6
            ),
            DhikrEntity(
                0,
                "\u2764\ufe0f\u2764\ufe0f\u2764\ufe0fGünlük 100 Zikir Paketi",
                "Sübhânallâhi ve bi-hamdihî (100)",
                "\u0633\u064f\u0628\u0652\u062d\u064e\u0627\u0646\u064e \u0627\u0644\u0644\u064e\u0651\u0647\u0650 \u0648\u064e\u0628\u0650\u062d\u064e\u0645\u0652\u062f\u0650\u0647\u0650",
                "Allah'ı hamd ile tesbih ederim.",
                "Günde 100 defa söyleyen kimsenin günahları deniz köpüğü kadar da olsa bağışlanır (Buhari).",
                100, 0, 0, 0L, 0L, 1, "Zikir", false, "Tespih", "Yok", 33, false, false, true, true,
                displayOrder = 7
            )
        )

    /**
     * Returns the defaults, with the asset taking priority over the built-in list. The result is
     * never empty, because the asset branch requires at least one dhikr and the fallback has
     * seven. For example, with no context it returns the seven starters; with a context whose
     * asset holds twelve dhikrs it returns those twelve; with an asset that holds zero it still
     * returns the seven starters.
     */
    fun getAllDefaultDhikrs(context: Context? = null): List<DhikrEntity> {
        // A null context skips the asset lookup entirely, since reading an app asset needs a
        // Context.
        if (context != null) {
            // Reads and parses the JSON asset by file name; a null result is handled like a
            // missing asset and leads to the fallback below.
            val backup = BackupRestoreManager.readBackupFromAsset(context, "default_backup.json")
            // An asset that parses but lists no dhikrs is ignored, so an empty default file cannot
            // produce an empty default list.
            if (backup != null && backup.dhikrs.isNotEmpty()) {
                // Returned as parsed, without renumbering ids or displayOrder, so the order shown
                // by the DAO's sorted queries follows whatever the asset specifies.
                return backup.dhikrs
            }
        }
        // Reached when there is no context, no readable backup, or an empty dhikr list inside it;
        // each call gets a freshly built list of the seven starter entries.
        return starterDhikrs
    }
}
