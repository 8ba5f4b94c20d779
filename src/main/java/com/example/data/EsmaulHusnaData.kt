/*
 * Holds a fixed catalogue of 99 EsmaItem records, each with number, name, arabicText, meaning,
 * description, virtue and ebced. It hands the catalogue out either as stored or with meaning,
 * description and virtue replaced by English, German or French text. The Turkish list is built
 * once, when the object is first used, and getVirtueForEsma fills each record's virtue during that
 * build. getNames(lang) maps over that list, picks the translation helpers for each item by
 * lowercased language code, and copies only those three fields; getNames() returns the stored list
 * directly. Every lookup here is keyed by number, because ebced values repeat across records.
 */
package com.example.data

/**
 * A Kotlin object has exactly one instance, and its properties are initialised the first time any
 * member is touched; after that, rawList is never rebuilt. The object holds no other state. Each
 * getNames(lang) call therefore computes its result fresh from rawList and the helper tables, and
 * two calls with the same code return separate lists with the same content.
 */
object EsmaulHusnaData {

    /**
     * Source records in number order, 1 to 99, one per number with no gaps, so index i holds
     * number i + 1; the code here matches on number, not on position. meaning and description hold
     * the Turkish defaults that the translation helpers fall back on. The virtue argument repeats
     * the number, name and ebced written in the neighbouring fields, and ebced is written twice
     * per record, so change both copies together. Ebced is not unique: 66 belongs to 1 and 53, 298
     * to 2 and 99, 137 to 7 and 46, and 1100 to 85 and 89.
     */
    private val rawList = listOf(
        EsmaItem(
            number = 1,
            name = "Allâh",
            arabicText = "اللهُ",
            meaning = "Eşi ve benzeri olmayan, bütün kemal sıfatları kendisinde toplayan yegâne ilah.",
            description = "Kâinatın mutlak yaratıcısı ve yegane mabududur. Her hayırlı işe O'nun adıyla başlanır.",
            virtue = getVirtueForEsma(1, "Allâh", 66),
            ebced = 66
        ),
        EsmaItem(
            number = 2,
            name = "Er-Rahmân",
            arabicText = "الرَّحْمَنُ",
            meaning = "Dünyada bütün yaratılmışlara merhamet eden, şefkat gösteren.",
            description = "Mümin veya kâfir ayırt etmeksizin bütün varlıklara nimet veren, hayat bağışlayandır.",
            virtue = getVirtueForEsma(2, "Er-Rahmân", 298),
            ebced = 298
        ),
        EsmaItem(
            number = 3,
            name = "Er-Rahîm",
            arabicText = "الرَّحِيمُ",
            meaning = "Ahirette sadece müminlere sonsuz merhamet ve lütuf eden.",
            description = "Kullarının ibadet ve samimiyetlerine kat kat lütufla karşılık veren, ebedi cenneti bahşeden.",
            virtue = getVirtueForEsma(3, "Er-Rahîm", 258),
            ebced = 258
        ),
        EsmaItem(
            number = 4,
            name = "El-Melik",
            arabicText = "الْمَلِكُ",
            meaning = "Bütün mülkün, kâinatın ve egemenliğin tek ve mutlak sahibi.",
            description = "Görünen ve görünmeyen bütün âlemlerin yegâne hükümdarı ve hâkimidir.",
            virtue = getVirtueForEsma(4, "El-Melik", 90),
            ebced = 90
        ),
        EsmaItem(
            number = 5,
            name = "El-Kuddûs",
            arabicText = "الْقُدُّوسُ",
            meaning = "Her türlü eksiklikten, noksanlıktan ve lekeden münezzeh ve pek temiz.",
            description = "Bütün yaratılmışların ayıplarından, kusurlarından ve şirkten son derece yücedir.",
            virtue = getVirtueForEsma(5, "El-Kuddûs", 170),
            ebced = 170
        ),
        EsmaItem(
            number = 6,
            name = "Es-Selâm",
            arabicText = "السَّلَامُ",
            meaning = "Kullarını her türlü tehlike ve korkulardan selamete çıkaran, esenlik kaynağı.",
            description = "Cennetteki müminlere selam veren, kalplere huzur ve emniyet bahşedendir.",
            virtue = getVirtueForEsma(6, "Es-Selâm", 131),
            ebced = 131
        ),
        EsmaItem(
            number = 7,
            name = "El-Mü'min",
            arabicText = "الْمُؤْمِنُ",
            meaning = "Gönüllere iman nuru veren, güven ve emniyet bahşeden, koruyan.",
            description = "Kendisine sığınanları korkulardan emin kılan, vadinde sadık olandır.",
            virtue = getVirtueForEsma(7, "El-Mü'min", 137),
            ebced = 137
        ),
        EsmaItem(
            number = 8,
            name = "El-Müheymin",
            arabicText = "الْمُهَيْمِنُ",
            meaning = "Her şeyi görüp gözeten, koruyan, himaye eden ve hükmü altında tutan.",
            description = "Bütün kâinatı her an kontrolünde bulunduran ve her şeyden haberdar olan.",
            virtue = getVirtueForEsma(8, "El-Müheymin", 145),
            ebced = 145
        ),
        EsmaItem(
            number = 9,
            name = "El-Azîz",
            arabicText = "الْعَزِيزُ",
            meaning = "Mutlak galip, üstün, kudretine hiçbir şeyin karşı koyamayacağı yüce zat.",
            description = "İzzet ve şeref O'nundur; dilediğini aziz kılar, dilediğini zelil eder.",
            virtue = getVirtueForEsma(9, "El-Azîz", 94),
            ebced = 94
        ),
        EsmaItem(
            number = 10,
            name = "El-Cebbâr",
            arabicText = "الْجَبَّارُ",
            meaning = "Kırılanları onaran, eksikleri tamamlayan, iradesini her şeye zorunlu kılan.",
            description = "Bütün varlıklar O'nun kudreti karşısında boyun eğer; mazlumların yardımcısıdır.",
            virtue = getVirtueForEsma(10, "El-Cebbâr", 206),
            ebced = 206
        ),
        EsmaItem(
            number = 11,
            name = "El-Mütekebbir",
            arabicText = "الْمُتَكَبِّرُ",
            meaning = "Büyüklük, azamet ve ululuk ancak kendisine yaraşan yegâne kudret.",
            description = "Büyüklüğünde hiçbir ortağı olmayan, gururlanan zalimleri kahredendir.",
            virtue = getVirtueForEsma(11, "El-Mütekebbir", 662),
            ebced = 662
        ),
        EsmaItem(
            number = 12,
            name = "El-Hâlık",
            arabicText = "الْخَالِقُ",
            meaning = "Her şeyi yoktan var eden, yaratan, biçim veren.",
            description = "Bütün kâinatı maddesiz ve modelsiz olarak sıfırdan yaratan mutlak Sanatkardır.",
            virtue = getVirtueForEsma(12, "El-Hâlık", 731),
            ebced = 731
        ),
        EsmaItem(
            number = 13,
            name = "El-Bâri'",
            arabicText = "الْبَارِئُ",
            meaning = "Her şeyi kusursuz ve birbiriyle uyumlu, nizam içinde yaratan.",
            description = "Yarattığı varlıkların organ ve yapılarını tam bir ahenk içinde şekillendirendir.",
            virtue = getVirtueForEsma(13, "El-Bâri'", 213),
            ebced = 213
        ),
        EsmaItem(
            number = 14,
            name = "El-Musavvir",
            arabicText = "الْمُصَوِّرُ",
            meaning = "Her varlığa kendine has, eşsiz ve güzel bir suret ve şekil veren.",
            description = "Anne karnındaki cenine dilediği gibi suret veren, her simayı benzersiz kılandır.",
            virtue = getVirtueForEsma(14, "El-Musavvir", 336),
            ebced = 336
        ),
        EsmaItem(
            number = 15,
            name = "El-Gaffâr",
            arabicText = "الْغَفَّارُ",
            meaning = "Günahları çokça bağışlayan, örten ve cezalandırmaktan vazgeçen.",
            description = "Kullarının hatalarını dünyada gizleyen, tövbe ettiklerinde tamamen affedendir.",
            virtue = getVirtueForEsma(15, "El-Gaffâr", 1281),
            ebced = 1281
        ),
        EsmaItem(
            number = 16,
            name = "El-Kahhâr",
            arabicText = "الْقَهَّارُ",
            meaning = "Her şeye galip gelen, mutlak hakimiyetiyle bütün düşmanları kahreden.",
            description = "Zalimleri, asileri ve kibirlileri helak etmeye muktedir olan nihai güç.",
            virtue = getVirtueForEsma(16, "El-Kahhâr", 306),
            ebced = 306
        ),
        EsmaItem(
            number = 17,
            name = "El-Vehhâb",
            arabicText = "الْوَهَّابُ",
            meaning = "Karşılıksız, sebepsiz ve hesapsızca bolca bağışta bulunan, lütfeden.",
            description = "Kullarına karşılık beklemeden sonsuz nimetler, sağlık ve hidayet bahşeden.",
            virtue = getVirtueForEsma(17, "El-Vehhâb", 14),
            ebced = 14
        ),
        EsmaItem(
            number = 18,
            name = "Er-Rezzâk",
            arabicText = "الرَّزَّاقُ",
            meaning = "Bütün mahlukatın rızkını veren, ihtiyaçlarını karşılayan.",
            description = "Gökten ve yerden bütün canlılara beden ve ruh rızkını kesintisiz ulaştıran.",
            virtue = getVirtueForEsma(18, "Er-Rezzâk", 308),
            ebced = 308
        ),
        EsmaItem(
            number = 19,
            name = "El-Fettâh",
            arabicText = "الْفَتَّاحُ",
            meaning = "Her türlü kapalı kapıları, hayır ve rahmet yollarını açan, fetheden.",
            description = "Zorlukları kolaylaştıran, darlıkta kalan kullarına ferahlık kapıları aralayandır.",
            virtue = getVirtueForEsma(19, "El-Fettâh", 489),
            ebced = 489
        ),
        EsmaItem(
            number = 20,
            name = "El-Alîm",
            arabicText = "الْعَلِيمُ",
            meaning = "Her şeyi en ince ayrıntısına kadar bilen, ilmi her şeyi kuşatan.",
            description = "Gizliyi ve açığı, geçmişi ve geleceği, kalplerdeki sırları eksiksiz bilendir.",
            virtue = getVirtueForEsma(20, "El-Alîm", 150),
            ebced = 150
        ),
        EsmaItem(
            number = 21,
            name = "El-Kâbıd",
            arabicText = "الْقَابِضُ",
            meaning = "Dilediğinin rızkını ve canını daraltan, kabzeden, tutan.",
            description = "Hikmeti gereği bazen kullarını darlıkla imtihan eden, ruhları kabzedendir.",
            virtue = getVirtueForEsma(21, "El-Kâbıd", 903),
            ebced = 903
        ),
        EsmaItem(
            number = 22,
            name = "El-Bâsıt",
            arabicText = "الْبَاسِطُ",
            meaning = "Dilediğinin rızkını genişleten, ferahlık ve bolluk veren.",
            description = "Gönüllere sevinç ve inşirah veren, rızkı ve ömrü bereketlendirendir.",
            virtue = getVirtueForEsma(22, "El-Bâsıt", 72),
            ebced = 72
        ),
        EsmaItem(
            number = 23,
            name = "El-Hâfıd",
            arabicText = "الْخَافِضُ",
            meaning = "Kibirlenenleri, zalimleri ve asileri alçaltan, zelil eden.",
            description = "Hakka karşı gelenleri makamından düşüren, kibrini kıran adalet sahibidir.",
            virtue = getVirtueForEsma(23, "El-Hâfıd", 1481),
            ebced = 1481
        ),
        EsmaItem(
            number = 24,
            name = "Er-Râfi'",
            arabicText = "الرَّافِعُ",
            meaning = "Müminleri, salihleri ve tevazu sahiplerini yükselten, derecelerini artıran.",
            description = "Dilediği kulunu dünyada ve ahirette şeref ve makamla yükseltendir.",
            virtue = getVirtueForEsma(24, "Er-Râfi'", 351),
            ebced = 351
        ),
        EsmaItem(
            number = 25,
            name = "El-Mu'izz",
            arabicText = "الْمُعِزُّ",
            meaning = "Dilediğine izzet, şeref, itibar ve üstünlük bahşeden.",
            description = "Kendisine itaat edenleri iki cihanda aziz ve saygın kılandır.",
            virtue = getVirtueForEsma(25, "El-Mu'izz", 117),
            ebced = 117
        ),
        EsmaItem(
            number = 26,
            name = "El-Müzill",
            arabicText = "الْمُذِلُّ",
            meaning = "Dilediğini zillete düşüren, hakir ve itibarsız kılan.",
            description = "Haddi aşan inkârcıları rezil ve rüsva eden mutlak hükümdardır.",
            virtue = getVirtueForEsma(26, "El-Müzill", 770),
            ebced = 770
        ),
        EsmaItem(
            number = 27,
            name = "Es-Semî'",
            arabicText = "السَّمِيعُ",
            meaning = "Her şeyi, her fısıltıyı ve gizli yakarışı en mükemmel şekilde işiten.",
            description = "Gizli veya açık hiçbir ses O'ndan gizli kalmaz; duaları işitip icabet edendir.",
            virtue = getVirtueForEsma(27, "Es-Semî'", 180),
            ebced = 180
        ),
        EsmaItem(
            number = 28,
            name = "El-Basîr",
            arabicText = "الْبَصِيرُ",
            meaning = "Karanlıkta karıncanın ayak sesini bile gören, her şeyi eksiksiz müşahede eden.",
            description = "Bütün amelleri, niyetleri ve kâinattaki zerreleri her an görendir.",
            virtue = getVirtueForEsma(28, "El-Basîr", 302),
            ebced = 302
        ),
        EsmaItem(
            number = 29,
            name = "El-Hakem",
            arabicText = "الْحَكَمُ",
            meaning = "Mutlak hüküm sahibi, hak ile batılı ayıran en adil hâkim.",
            description = "Hükmünde haksızlık ve zulüm bulunmayan, son sözü söyleyen mercidir.",
            virtue = getVirtueForEsma(29, "El-Hakem", 68),
            ebced = 68
        ),
        EsmaItem(
            number = 30,
            name = "El-Adl",
            arabicText = "الْعَدْلُ",
            meaning = "Mutlak adalet sahibi, her şeyi yerli yerine koyan, asla zulmetmeyen.",
            description = "Zerre kadar iyiliği de kötülüğü de karşılıksız bırakmayan adalet kaynağıdır.",
            virtue = getVirtueForEsma(30, "El-Adl", 104),
            ebced = 104
        ),
        EsmaItem(
            number = 31,
            name = "El-Latîf",
            arabicText = "اللَّطِيفُ",
            meaning = "En ince detaylara vakıf olan, kullarına sezdirmeden lütuflar yağdıran.",
            description = "Lütfu sonsuz olan, en gizli ve müşkil işleri suhuletle çözendir.",
            virtue = getVirtueForEsma(31, "El-Latîf", 129),
            ebced = 129
        ),
        EsmaItem(
            number = 32,
            name = "El-Habîr",
            arabicText = "الْخَبِيرُ",
            meaning = "Her şeyin iç yüzünden, gizli hakikatinden tam manasıyla haberdar olan.",
            description = "Mülkünde olup biten hiçbir hadise O'nun bilgisi dışına çıkamaz.",
            virtue = getVirtueForEsma(32, "El-Habîr", 812),
            ebced = 812
        ),
        EsmaItem(
            number = 33,
            name = "El-Halîm",
            arabicText = "الْحَلِيمُ",
            meaning = "Cezalandırmada acele etmeyen, hilm ve yumuşaklık sahibi, affedici.",
            description = "Kullarının isyanlarına rağmen hemen azap etmeyip fırsat tanıyandır.",
            virtue = getVirtueForEsma(33, "El-Halîm", 88),
            ebced = 88
        ),
        EsmaItem(
            number = 34,
            name = "El-Azîm",
            arabicText = "الْعَظِيمُ",
            meaning = "Zatının ve sıfatlarının büyüklüğüne sınır bulunmayan, pek yüce.",
            description = "Bütün akılların idrakinden üstün olan mutlak azamet sahibidir.",
            virtue = getVirtueForEsma(34, "El-Azîm", 1020),
            ebced = 1020
        ),
        EsmaItem(
            number = 35,
            name = "El-Gafûr",
            arabicText = "الْغَفُورُ",
            meaning = "Mağfireti son derece geniş olan, günahları bağışlayan.",
            description = "Samimiyetle af dileyen kullarını cehennem azabından koruyandır.",
            virtue = getVirtueForEsma(35, "El-Gafûr", 1286),
            ebced = 1286
        ),
        EsmaItem(
            number = 36,
            name = "Eş-Şekûr",
            arabicText = "الشَّكُورُ",
            meaning = "Az amele çok sevap veren, şükreden kullarını bol nimetle ödüllendiren.",
            description = "Kendisi için yapılan en küçük hayrı bile zayi etmeyip kat kat artıran.",
            virtue = getVirtueForEsma(36, "Eş-Şekûr", 526),
            ebced = 526
        ),
        EsmaItem(
            number = 37,
            name = "El-Aliyy",
            arabicText = "الْعَلِيُّ",
            meaning = "İzzet, şeref ve kudrette en yüce olan; dengi ve benzeri olmayan.",
            description = "Bütün yaratılmışlardan sonsuz mertebe üstün ve yücedir.",
            virtue = getVirtueForEsma(37, "El-Aliyy", 110),
            ebced = 110
        ),
        EsmaItem(
            number = 38,
            name = "El-Kebîr",
            arabicText = "الْكَبِيرُ",
            meaning = "Büyüklüğü akıllara sığmayan, mutlak büyük.",
            description = "Kibriya ve azamet sıfatlarının yegâne sahibi, tek büyük Allahtır.",
            virtue = getVirtueForEsma(38, "El-Kebîr", 232),
            ebced = 232
        ),
        EsmaItem(
            number = 39,
            name = "El-Hafîz",
            arabicText = "الْحَفِيظُ",
            meaning = "Her şeyi koruyan, zevalden ve yok olmaktan muhafaza eden.",
            description = "Gökleri, yeri ve kullarını her türlü felaketten koruyup gözetendir.",
            virtue = getVirtueForEsma(39, "El-Hafîz", 998),
            ebced = 998
        ),
        EsmaItem(
            number = 40,
            name = "El-Mukît",
            arabicText = "الْمُقِيتُ",
            meaning = "Bütün canlıların gıdasını ve yaşama gücünü tayin edip ulaştıran.",
            description = "Bedenlerin ve ruhların ihtiyacı olan her azığı eksiksiz verendir.",
            virtue = getVirtueForEsma(40, "El-Mukît", 550),
            ebced = 550
        ),
        EsmaItem(
            number = 41,
            name = "El-Hasîb",
            arabicText = "الْحَسِيبُ",
            meaning = "Kullarının bütün amellerinin hesabını en ince şekilde tutan ve gören.",
            description = "Kullarına her hususta yeten, kıyamet günü hesabı çabucak görendir.",
            virtue = getVirtueForEsma(41, "El-Hasîb", 80),
            ebced = 80
        ),
        EsmaItem(
            number = 42,
            name = "El-Celîl",
            arabicText = "الْجَلِيلُ",
            meaning = "Celal, azamet ve ululuk sıfatlarının sahibi, son derece yüce.",
            description = "Heybeti ve büyüklüğü karşısında bütün mahlukatın titrediği ilahi zat.",
            virtue = getVirtueForEsma(42, "El-Celîl", 73),
            ebced = 73
        ),
        EsmaItem(
            number = 43,
            name = "El-Kerîm",
            arabicText = "الْكَرِيمُ",
            meaning = "Lütuf ve ihsanı bol, kerem sahibi, karşılıksız cömertçe veren.",
            description = "İsteyene de istemeyene de cömertçe ikram eden, vaadini eksiksiz yerine getiren.",
            virtue = getVirtueForEsma(43, "El-Kerîm", 270),
            ebced = 270
        ),
        EsmaItem(
            number = 44,
            name = "Er-Rakîb",
            arabicText = "الرَّقِيبُ",
            meaning = "Bütün varlıkları ve amelleri her an denetleyen, gözetleyen.",
            description = "Hiçbir şey O'nun murakabesinden kaçamaz; her an bizimle beraberdir.",
            virtue = getVirtueForEsma(44, "Er-Rakîb", 312),
            ebced = 312
        ),
        EsmaItem(
            number = 45,
            name = "El-Mucîb",
            arabicText = "الْمُجِيبُ",
            meaning = "Kendisine yalvaranların dualarına ve isteklerine icabet eden.",
            description = "İhlasla açılan elleri boş çevirmeyen, darda kalanların imdadına yetişendir.",
            virtue = getVirtueForEsma(45, "El-Mucîb", 55),
            ebced = 55
        ),
        EsmaItem(
            number = 46,
            name = "El-Vâsi'",
            arabicText = "الْوَاسِعُ",
            meaning = "İlmi, rahmeti, kudreti ve mağfireti her şeyi kuşatan geniş zat.",
            description = "Nimetleri ve lütufları tükenmeyen, hazinelerine sınır bulunmayandır.",
            virtue = getVirtueForEsma(46, "El-Vâsi'", 137),
            ebced = 137
        ),
        EsmaItem(
            number = 47,
            name = "El-Hakîm",
            arabicText = "الْحَكِيمُ",
            meaning = "Her işi hikmetli, yerli yerinde olan; boş hiçbir şey yaratmayan.",
            description = "Kâinattaki her hadisenin arkasında derin ilahi hikmetler bulundurandır.",
            virtue = getVirtueForEsma(47, "El-Hakîm", 78),
            ebced = 78
        ),
        EsmaItem(
            number = 48,
            name = "El-Vedûd",
            arabicText = "الْوَدُودُ",
            meaning = "İyi kullarını çok seven ve sevilmeye en layık olan muhabbet membaı.",
            description = "Kalplere sevgi tohumları eken, mümin kullarını rahmetiyle kucaklayandır.",
            virtue = getVirtueForEsma(48, "El-Vedûd", 20),
            ebced = 20
        ),
        EsmaItem(
            number = 49,
            name = "El-Mecîd",
            arabicText = "الْمَجِيدُ",
            meaning = "Şanı, şerefi ve azameti pek yüce olan; lütfu bol yüce zat.",
            description = "Bütün övgülere ve tazimlere layık olan tek mercidir.",
            virtue = getVirtueForEsma(49, "El-Mecîd", 57),
            ebced = 57
        ),
        EsmaItem(
            number = 50,
            name = "El-Bâis",
            arabicText = "الْبَاعِثُ",
            meaning = "Ölümden sonra insanları dirilten, peygamberler gönderen.",
            description = "Kıyamet günü bütün canlıları yeniden hayat verip mahşerde toplayandır.",
            virtue = getVirtueForEsma(50, "El-Bâis", 573),
            ebced = 573
        ),
        EsmaItem(
            number = 51,
            name = "Eş-Şehîd",
            arabicText = "الشَّهِيدُ",
            meaning = "Her zaman ve her yerde hazır ve nazır olan, her şeye şahit olan.",
            description = "Gizli ve açık hiçbir amelin O'nun şahitliğinden uzak kalamayacağı zat.",
            virtue = getVirtueForEsma(51, "Eş-Şehîd", 319),
            ebced = 319
        ),
        EsmaItem(
            number = 52,
            name = "El-Hakk",
            arabicText = "الْحَقُّ",
            meaning = "Varlığı hiç değişmeden duran, gerçek, mutlak hakikat sahibi.",
            description = "Varlığı ebedi ve ezeli olan, adaleti ve sözü mutlak doğru olandır.",
            virtue = getVirtueForEsma(52, "El-Hakk", 108),
            ebced = 108
        ),
        EsmaItem(
            number = 53,
            name = "El-Vekîl",
            arabicText = "الْوَكِيلُ",
            meaning = "Kendisine güvenilip dayanılan, işleri en güzel sonuca ulaştıran.",
            description = "O'na tevekkül edenlerin işlerini en mükemmel şekilde tanzim edendir.",
            virtue = getVirtueForEsma(53, "El-Vekîl", 66),
            ebced = 66
        ),
        EsmaItem(
            number = 54,
            name = "El-Kaviyy",
            arabicText = "الْقَوِيُّ",
            meaning = "Pek güçlü, kuvvetli; kudretinde en ufak bir zafiyet bulunmayan.",
            description = "Her türlü zorluğu bir anda yok etmeye muktedir mutlak kuvvet sahibi.",
            virtue = getVirtueForEsma(54, "El-Kaviyy", 116),
            ebced = 116
        ),
        EsmaItem(
            number = 55,
            name = "El-Metîn",
            arabicText = "الْمَتِينُ",
            meaning = "Çok sağlam, sarsılmaz, kudreti asla eksilmeyen ve yorulmayan.",
            description = "Kudretinin sarsılmazlığı ve metaneti sonsuz olan yüce Allahtır.",
            virtue = getVirtueForEsma(55, "El-Metîn", 500),
            ebced = 500
        ),
        EsmaItem(
            number = 56,
            name = "El-Veliyy",
            arabicText = "الْوَلِيُّ",
            meaning = "Müminlerin dostu, yardımcısı, koruyucusu ve sırdaşı.",
            description = "Salih kullarını karanlıklardan aydınlığa çıkaran en samimi dosttur.",
            virtue = getVirtueForEsma(56, "El-Veliyy", 46),
            ebced = 46
        ),
        EsmaItem(
            number = 57,
            name = "El-Hamîd",
            arabicText = "الْحَمِيدُ",
            meaning = "Bütün varlıkların diliyle övülen, hamde layık tek zat.",
            description = "Göklerde ve yerde ne varsa hamd ve tesbih ile O'nu yüceltir.",
            virtue = getVirtueForEsma(57, "El-Hamîd", 62),
            ebced = 62
        ),
        EsmaItem(
            number = 58,
            name = "El-Muhsî",
            arabicText = "الْمُحْصِي",
            meaning = "Yaratılmış her şeyin sayısını, miktarını ve detayını eksiksiz bilen.",
            description = "Yağan yağmur tanelerinden denizlerdeki kumlara kadar her şeyi sayandır.",
            virtue = getVirtueForEsma(58, "El-Muhsî", 148),
            ebced = 148
        ),
        EsmaItem(
            number = 59,
            name = "El-Mübdi'",
            arabicText = "الْمُبْدِئُ",
            meaning = "Mahlukatı maddesiz ve örneksiz olarak baştan yaratan.",
            description = "Yokluktan varlık âlemine bütün varlıkları ilk kez çıkaran yaratıcıdır.",
            virtue = getVirtueForEsma(59, "El-Mübdi'", 56),
            ebced = 56
        ),
        EsmaItem(
            number = 60,
            name = "El-Muîd",
            arabicText = "الْمُعِيدُ",
            meaning = "Yarattıklarını yok ettikten sonra tekrar dirilten ve eski haline getiren.",
            description = "Ölümden sonra bedeni ve ruhu yeniden diriltmeye kadir olan kudrettir.",
            virtue = getVirtueForEsma(60, "El-Muîd", 124),
            ebced = 124
        ),
        EsmaItem(
            number = 61,
            name = "El-Muhyî",
            arabicText = "الْمُحْيِي",
            meaning = "Can veren, hayat bahşeden, ölü kalpleri dirilten.",
            description = "Toprağa, suya ve bütün mahlukata hayat nefesini üfleyendir.",
            virtue = getVirtueForEsma(61, "El-Muhyî", 68),
            ebced = 68
        ),
        EsmaItem(
            number = 62,
            name = "El-Mümît",
            arabicText = "الْمُمِيتُ",
            meaning = "Her canlıya ölümü tattıran, ecelleri takdir eden.",
            description = "Hayatı sonlandırıp kullarını ebedi âleme geçiren mutlak hâkimdir.",
            virtue = getVirtueForEsma(62, "El-Mümît", 490),
            ebced = 490
        ),
        EsmaItem(
            number = 63,
            name = "El-Hayy",
            arabicText = "الْحَيُّ",
            meaning = "Ezeli ve ebedi hayat ile diri olan; ölmekten münezzeh diri zat.",
            description = "Bütün hayatların kaynağı olan, asla uyumayan ve ölmeyen zattır.",
            virtue = getVirtueForEsma(63, "El-Hayy", 18),
            ebced = 18
        ),
        EsmaItem(
            number = 64,
            name = "El-Kayyûm",
            arabicText = "الْقَيُّومُ",
            meaning = "Gökleri, yeri ve bütün varlıkları ayakta tutan, kendi kendine var olan.",
            description = "Kâinatın nizamını her an devam ettiren mutlak idarecidir.",
            virtue = getVirtueForEsma(64, "El-Kayyûm", 156),
            ebced = 156
        ),
        EsmaItem(
            number = 65,
            name = "El-Vâcid",
            arabicText = "الْوَاجِدُ",
            meaning = "İstediğini istediği anda bulan, hiçbir şeye muhtaç olmayan.",
            description = "Zenginliğine ve kudretine sınır olmayan, hiçbir şeyden mahrum kalmayandır.",
            virtue = getVirtueForEsma(65, "El-Vâcid", 14),
            ebced = 14
        ),
        EsmaItem(
            number = 66,
            name = "El-Mâcid",
            arabicText = "الْمَاجِدُ",
            meaning = "Kadri ve şanı büyük, kerem ve cömertliği sonsuz olan.",
            description = "Lütuf ve keremi tükenmeyen, azametli ve cömert Allahtır.",
            virtue = getVirtueForEsma(66, "El-Mâcid", 48),
            ebced = 48
        ),
        EsmaItem(
            number = 67,
            name = "El-Vâhid",
            arabicText = "الْوَاحِدُ",
            meaning = "Zatında, sıfatlarında ve fiillerinde tek olan; dengi bulunmayan.",
            description = "Şirki ve ortağı olmayan, mutlak birlik sahibi yüce yaratıcıdır.",
            virtue = getVirtueForEsma(67, "El-Vâhid", 19),
            ebced = 19
        ),
        EsmaItem(
            number = 68,
            name = "Es-Samed",
            arabicText = "الصَّمَدُ",
            meaning = "Herkesin kendisine muhtaç olduğu, kendisi ise hiçbir şeye muhtaç olmayan.",
            description = "Bütün varlıkların sığınağı, hacetlerin arz edildiği yegâne mercidir.",
            virtue = getVirtueForEsma(68, "Es-Samed", 134),
            ebced = 134
        ),
        EsmaItem(
            number = 69,
            name = "El-Kâdir",
            arabicText = "الْقَادِرُ",
            meaning = "Dilediğini dilediği gibi yapmaya gücü yeten mutlak kudret.",
            description = "Hiçbir şey O'nu aciz bırakamaz; 'Ol' der ve her şey derhal oluverir.",
            virtue = getVirtueForEsma(69, "El-Kâdir", 305),
            ebced = 305
        ),
        EsmaItem(
            number = 70,
            name = "El-Muktedir",
            arabicText = "الْمُقْتَدِرُ",
            meaning = "Kudret sahipleri üzerinde dilediği gibi tasarruf eden nihai güç.",
            description = "Kudretine hiçbir sınır çizilemeyen, her kuvvete hükmedendir.",
            virtue = getVirtueForEsma(70, "El-Muktedir", 744),
            ebced = 744
        ),
        EsmaItem(
            number = 71,
            name = "El-Mukaddim",
            arabicText = "الْمُقَدِّمُ",
            meaning = "Dilediğini öne alan, derecesini yükselten ve takdim eden.",
            description = "Salih kullarını faziletiyle öne geçiren, lütuf sahibidir.",
            virtue = getVirtueForEsma(71, "El-Mukaddim", 184),
            ebced = 184
        ),
        EsmaItem(
            number = 72,
            name = "El-Muahhir",
            arabicText = "الْمُؤَخِّرُ",
            meaning = "Dilediğini geriye bırakan, erteleyen ve alçaltan.",
            description = "Zalimlerin cezasını hikmetiyle tehir eden, adalet sahibidir.",
            virtue = getVirtueForEsma(72, "El-Muahhir", 846),
            ebced = 846
        ),
        EsmaItem(
            number = 73,
            name = "El-Evvel",
            arabicText = "الْأَوَّلُ",
            meaning = "Varlığının başlangıcı olmayan, her şeyden önce var olan ezeli zat.",
            description = "Zaman ve mekân yokken de var olan, ilklerin ilki Allahtır.",
            virtue = getVirtueForEsma(73, "El-Evvel", 37),
            ebced = 37
        ),
        EsmaItem(
            number = 74,
            name = "El-Âhir",
            arabicText = "الْآخِرُ",
            meaning = "Varlığının sonu olmayan, her şey yok olduktan sonra da baki kalacak zat.",
            description = "Kıyamet koptuktan sonra da ebediyen varlığını sürdürecek tek Allahtır.",
            virtue = getVirtueForEsma(74, "El-Âhir", 801),
            ebced = 801
        ),
        EsmaItem(
            number = 75,
            name = "Ez-Zâhir",
            arabicText = "الظَّاهِرُ",
            meaning = "Varlığı yarattığı eserlerle açıkça bilinen, delilleri apaçık zat.",
            description = "Kâinattaki her nizam ve güzellik O'nun varlığına şahitlik eder.",
            virtue = getVirtueForEsma(75, "Ez-Zâhir", 1106),
            ebced = 1106
        ),
        EsmaItem(
            number = 76,
            name = "El-Bâtın",
            arabicText = "الْبَاطِنُ",
            meaning = "Akılların idrakinden ve gözlerin görmesinden gizli olan zat.",
            description = "Zatının mahiyeti duyularla kavranamayan, her gizliye vakıf olandır.",
            virtue = getVirtueForEsma(76, "El-Bâtın", 62),
            ebced = 62
        ),
        EsmaItem(
            number = 77,
            name = "El-Vâlî",
            arabicText = "الْوَالِي",
            meaning = "Kâinatı ve bütün mahlukatı tek başına idare eden mutlak yönetici.",
            description = "Bütün mülkü hikmet ve kudretiyle çekip çeviren idarecidir.",
            virtue = getVirtueForEsma(77, "El-Vâlî", 47),
            ebced = 47
        ),
        EsmaItem(
            number = 78,
            name = "El-Müteâlî",
            arabicText = "الْمُتَعَالِي",
            meaning = "Aklın tasavvur edebileceği her türlü eksiklikten son derece yüce.",
            description = "Kudret ve kemal sıfatlarında en yüksek mertebede bulunan Allahtır.",
            virtue = getVirtueForEsma(78, "El-Müteâlî", 551),
            ebced = 551
        ),
        EsmaItem(
            number = 79,
            name = "El-Berr",
            arabicText = "الْبَرُّ",
            meaning = "İyiliği ve ihsanı bol olan, kullarına karşı son derece şefkatli.",
            description = "Kullarına kolaylık dileyen, amellerini mükâfatlandıran kerem sahibidir.",
            virtue = getVirtueForEsma(79, "El-Berr", 202),
            ebced = 202
        ),
        EsmaItem(
            number = 80,
            name = "Et-Tevvâb",
            arabicText = "التَّوَّابُ",
            meaning = "Tövbeleri çokça kabul eden, günahları bağışlayan merhamet membaı.",
            description = "Pişmanlıkla kendisine dönen kullarının tövbesini geri çevirmeyendir.",
            virtue = getVirtueForEsma(80, "Et-Tevvâb", 409),
            ebced = 409
        ),
        EsmaItem(
            number = 81,
            name = "El-Müntakım",
            arabicText = "الْمُنْتَقِمُ",
            meaning = "Zalimlerden, zorbalardan ve asilerden mazlumların intikamını alan.",
            description = "Adaletiyle suçluları hak ettikleri cezaya çarptıran yüce hâkimdir.",
            virtue = getVirtueForEsma(81, "El-Müntakım", 630),
            ebced = 630
        ),
        EsmaItem(
            number = 82,
            name = "El-Afüvv",
            arabicText = "الْعَفُوُّ",
            meaning = "Affı çok olan, günahların izlerini dahi tamamen silip yok eden.",
            description = "Kullarının hatalarını affedip rahmetiyle bağışlayandır.",
            virtue = getVirtueForEsma(82, "El-Afüvv", 156),
            ebced = 156
        ),
        EsmaItem(
            number = 83,
            name = "Er-Raûf",
            arabicText = "الرَّؤُوفُ",
            meaning = "Pek şefkatli, merhametli; kullarına çok acıyan lütufkâr.",
            description = "Kullarına kaldıramayacakları yükleri yüklemeyen engin şefkat sahibidir.",
            virtue = getVirtueForEsma(83, "Er-Raûf", 286),
            ebced = 286
        ),
        EsmaItem(
            number = 84,
            name = "Mâlikü'l-Mülk",
            arabicText = "مَالِكُ الْمُلْكِ",
            meaning = "Mülkün ebedi ve mutlak sahibi; mülkünde dilediği gibi tasarruf eden.",
            description = "Bütün kâinat O'nun mülküdür, dilediğine mülk verir, dilediğinden alır.",
            virtue = getVirtueForEsma(84, "Mâlikü'l-Mülk", 212),
            ebced = 212
        ),
        EsmaItem(
            number = 85,
            name = "Zü'l-Celâli ve'l-İkrâm",
            arabicText = "ذُو الْجَلَالِ وَالْإِكْرَامِ",
            meaning = "Hem azamet ve büyüklük, hem de sonsuz lütuf ve ikram sahibi.",
            description = "Kendisine saygı duyulmaya ve sığınılmaya layık tek celal ve ikram sahibi.",
            virtue = getVirtueForEsma(85, "Zü'l-Celâli ve'l-İkrâm", 1100),
            ebced = 1100
        ),
        EsmaItem(
            number = 86,
            name = "El-Muksit",
            arabicText = "الْمُقْسِطُ",
            meaning = "Bütün işlerini adalet ve dengeyle yapan, mazlumun hakkını koruyan.",
            description = "Hükmünde ve taksimatında tam bir denge ve hakkaniyet gözeten zattır.",
            virtue = getVirtueForEsma(86, "El-Muksit", 209),
            ebced = 209
        ),
        EsmaItem(
            number = 87,
            name = "El-Câmi'",
            arabicText = "الْجَامِعُ",
            meaning = "İstediğini istediği zaman ve mekânda toplayan; zıtlıkları birleştiren.",
            description = "Kıyamet gününde bütün insanları hesaba çekmek üzere bir araya toplayandır.",
            virtue = getVirtueForEsma(87, "El-Câmi'", 114),
            ebced = 114
        ),
        EsmaItem(
            number = 88,
            name = "El-Ganîyy",
            arabicText = "الْغَنِيُّ",
            meaning = "Hiçbir şeye ihtiyacı olmayan, mutlak zenginlik sahibi.",
            description = "Bütün hazinelerin sahibi olan, her şeyin O'na muhtaç olduğu zenginliktir.",
            virtue = getVirtueForEsma(88, "El-Ganîyy", 1060),
            ebced = 1060
        ),
        EsmaItem(
            number = 89,
            name = "El-Mugnî",
            arabicText = "الْمُغْنِي",
            meaning = "Dilediğini zengin kılan, ihtiyaçlarını giderip müstağni kılan.",
            description = "Kullarını kimseye muhtaç etmeyecek şekilde rızıklandıran ve doyurandır.",
            virtue = getVirtueForEsma(89, "El-Mugnî", 1100),
            ebced = 1100
        ),
        EsmaItem(
            number = 90,
            name = "El-Mâni'",
            arabicText = "الْمَانِعُ",
            meaning = "Dilemediği şeyin gerçekleşmesine engel olan, tehlikelerden koruyan.",
            description = "Kullarını felaketlerden koruyan, hikmeti gereği bazı şeyleri engelleyendir.",
            virtue = getVirtueForEsma(90, "El-Mâni'", 161),
            ebced = 161
        ),
        EsmaItem(
            number = 91,
            name = "Ed-Dârr",
            arabicText = "الضَّارُّ",
            meaning = "Hikmeti gereği elem ve zarar verici şeyleri yaratan, imtihan eden.",
            description = "Kullarını sabır ve olgunlaşma için çeşitli sıkıntılarla imtihan edendir.",
            virtue = getVirtueForEsma(91, "Ed-Dârr", 1001),
            ebced = 1001
        ),
        EsmaItem(
            number = 92,
            name = "En-Nâfi'",
            arabicText = "النَّافِعُ",
            meaning = "Bütün faydalı şeyleri yaratan, kullarına fayda ve hayır ulaştıran.",
            description = "Şifayı, bereketi, sıhhati ve menfaati halk eden sonsuz hayır kaynağıdır.",
            virtue = getVirtueForEsma(92, "En-Nâfi'", 201),
            ebced = 201
        ),
        EsmaItem(
            number = 93,
            name = "En-Nûr",
            arabicText = "النُّورُ",
            meaning = "Âlemleri nurlandıran, gönüllere iman ışığı bahşeden mutlak nur.",
            description = "Göklerin ve yerin nuru olan, karanlıkları aydınlığa kavuşturan zattır.",
            virtue = getVirtueForEsma(93, "En-Nûr", 256),
            ebced = 256
        ),
        EsmaItem(
            number = 94,
            name = "El-Hâdî",
            arabicText = "الْهَادِي",
            meaning = "Hidayet veren, doğru yola ulaştıran, kalpleri İslam'a açan.",
            description = "Kullarına sırat-ı müstakimi gösterip selamete erdiren rehberdir.",
            virtue = getVirtueForEsma(94, "El-Hâdî", 20),
            ebced = 20
        ),
        EsmaItem(
            number = 95,
            name = "El-Bedî'",
            arabicText = "الْبَدِيعُ",
            meaning = "Örneksiz, misalsiz ve hayranlık uyandırıcı güzellikler yaratan.",
            description = "Kâinatı eşsiz ve benzersiz bir sanat harikası olarak donatandır.",
            virtue = getVirtueForEsma(95, "El-Bedî'", 86),
            ebced = 86
        ),
        EsmaItem(
            number = 96,
            name = "El-Bâkî",
            arabicText = "الْبَاقِي",
            meaning = "Varlığının sonu olmayan, ebediyen baki kalacak tek zat.",
            description = "Bütün yaratılmışlar yok olduktan sonra yalnız O'nun vechi kalacaktır.",
            virtue = getVirtueForEsma(96, "El-Bâkî", 113),
            ebced = 113
        ),
        EsmaItem(
            number = 97,
            name = "El-Vâris",
            arabicText = "الْوَارِثُ",
            meaning = "Bütün mülklerin ve varlıkların nihai ve gerçek mirasçısı.",
            description = "Canlılar göçüp gittikten sonra mülkün tek ve asıl varisi olarak kalandır.",
            virtue = getVirtueForEsma(97, "El-Vâris", 707),
            ebced = 707
        ),
        EsmaItem(
            number = 98,
            name = "Er-Reşîd",
            arabicText = "الرَّشِيدُ",
            meaning = "Bütün işleri dosdoğru bir nizam üzere yürüten, doğru yolu gösteren.",
            description = "Hatasız ve kusursuz yöneten, kullarını kemale erdiren yüce rehberdir.",
            virtue = getVirtueForEsma(98, "Er-Reşîd", 514),
            ebced = 514
        ),
        EsmaItem(
            number = 99,
            name = "Es-Sabûr",
            arabicText = "الصَّبُورُ",
            meaning = "Çok sabırlı; asilere ceza vermede acele etmeyip mühlet tanıyan.",
            description = "Kullarının isyanlarına karşı sabırla tevbe kapısını açık tutan yüce Allahtır.",
            virtue = getVirtueForEsma(99, "Es-Sabûr", 298),
            ebced = 298
        )
    )

    /**
     * Returns the Turkish virtue text for one record. For numbers 1 to 99 the text comes straight
     * from the matching literal, and each literal already spells out its own count and a short 'Yâ
     * ...' form of the name. Only the number decides which string is returned, so changing a
     * record's ebced in rawList leaves its Turkish count unchanged until the literal is edited
     * too. Because this is a function and not a property, rawList can call it during
     * initialisation even though it is declared later. If it started reading a property declared
     * below rawList, that property would still be unset during the build.
     */
    fun getVirtueForEsma(number: Int, name: String, ebced: Int): String {
        // The else branch makes the when total. During the rawList build it is never taken,
        // because the 99 branches cover every number stored there. getVirtueForEsma(100, "x", 7)
        // would skip every literal and return the generic sentence with 7 interpolated as the
        // count. Number 0 or a negative number behaves the same way.
        return when (number) {
            // Item 1 reaches this branch from rawList through getVirtueForEsma(1, "Allâh", 66).
            // The count 66 in the literal agrees with the record's ebced only because both were
            // written as 66.
            1 -> "Duaların kabulü, iman kuvveti ve kalbin nurla dolması için her gün 66 defa 'Yâ Allâh' okunur."
            2 -> "Kalp yumuşaklığı, merhamet ve dünyevi-uhrevi bütün nimetlere nail olmak için her gün 298 defa 'Yâ Rahmân' okunur."
            3 -> "Maddi ve manevi rızık, af ve ahiret saadetine kavuşmak için her gün 258 defa 'Yâ Rahîm' okunur."
            4 -> "Maddi ve manevi güç, itibar, rızık ve insanlar arasında saygınlık için her gün 90 defa 'Yâ Melik' okunur."
            5 -> "Günahlardan, kötü huylardan arınmak ve kalp temizliği için her gün 170 defa 'Yâ Kuddûs' okunur."
            6 -> "Korkulardan emin olmak, ruhi huzur, şifa ve selamete ermek için her gün 131 defa 'Yâ Selâm' okunur."
            // The quoted form keeps the inner apostrophe of Mü'min. That is plain text in a Kotlin
            // double-quoted string and needs no escape.
            7 -> "Düşman şerrinden korunmak, emniyet ve küfürden muhafaza için her gün 137 defa 'Yâ Mü'min' okunur."
            8 -> "Kötülüklerden korunmak, unutan hafızayı güçlendirmek ve himaye için her gün 145 defa 'Yâ Müheymin' okunur."
            9 -> "Kimseye muhtaç olmamak, izzet ve şerefe nail olmak için her gün 94 defa 'Yâ Azîz' okunur."
            10 -> "Zalimlerin şerrinden korunmak, irade kuvveti ve sözün dinlenmesi için her gün 206 defa 'Yâ Cebbâr' okunur."
            // Every count in this table is literal text. A search for an ebced value such as 662
            // finds it both in rawList and here, and both places must be edited together.
            11 -> "Büyüklük, saygınlık ve haksızlıklara karşı galebe çalmak için her gün 662 defa 'Yâ Mütekebbir' okunur."
            12 -> "Sıkıntılardan kurtulmak, zor işlerin kolaylaşması ve hayırlı başarılar için her gün 731 defa 'Yâ Hâlık' okunur."
            // The name El-Bâri' ends in an apostrophe, so the quoted form closes with two
            // apostrophes. Inside a double-quoted string a single quote needs no escape. The same
            // pattern recurs for numbers 24, 27, 46, 59, 87, 90, 92 and 95.
            13 -> "Gam ve kederden kurtulmak, ruhi ferahlık ve işlerin düzene girmesi için her gün 213 defa 'Yâ Bâri'' okunur."
            14 -> "Zor işlerin halli, sanat ve ilimde muvaffakiyet için her gün 336 defa 'Yâ Musavvir' okunur."
            // Count 1281 matches item 15's ebced. The English, German and French virtues read that
            // count from ebced, while this Turkish one reads it from the literal, so they agree
            // only as long as the two values are kept equal.
            15 -> "Günahların bağışlanması, affa nail olmak ve gizli günahların affı için her gün 1281 defa 'Yâ Gaffâr' okunur."
            16 -> "Nefsi yenmek, düşmanların hilesini bertaraf etmek ve zulümden kurtulmak için her gün 306 defa 'Yâ Kahhâr' okunur."
            // Count 14 is the smallest in the table and is shared with number 65, matching the
            // ebced of 14 on both records.
            17 -> "Sıkıntı çekmeden bol rızık ve hibe nimetlere kavuşmak için her gün 14 defa 'Yâ Vehhâb' okunur."
            18 -> "Bol rızık, bereket ve maddi darlıktan feraha çıkmak için her gün 308 defa 'Yâ Rezzâk' okunur."
            19 -> "Kapalı kapıların açılması, kalbin ferahlaması ve hayırlı kapılar için her gün 489 defa 'Yâ Fettâh' okunur."
            20 -> "İlim, hikmet, kavrayış ve unutkanlıktan kurtulmak için her gün 150 defa 'Yâ Alîm' okunur."
            21 -> "Zalimlerin şerrinden emin olmak ve nefsin esaretinden kurtulmak için her gün 903 defa 'Yâ Kâbıd' okunur."
            22 -> "Rızkın bollaşması, ferahlık, neşe ve gamdan kurtulmak için her gün 72 defa 'Yâ Bâsıt' okunur."
            // Count 1481 is the largest in the table and matches the largest ebced in rawList. It
            // is still a small Int, so the template helpers print it as plain 1481.
            23 -> "Düşmanın kibrini kırmak ve kötülüklerden korunmak için her gün 1481 defa 'Yâ Hâfıd' okunur."
            24 -> "Makam, derece yükselmesi ve insanlar arasında sevilmek için her gün 351 defa 'Yâ Râfi'' okunur."
            25 -> "İzzet, şeref, hürmet ve toplumda itibar kazanmak için her gün 117 defa 'Yâ Mu'izz' okunur."
            26 -> "Kibir ve hasetten kurtulmak, düşmanların tuzağını bozmak için her gün 770 defa 'Yâ Müzill' okunur."
            27 -> "Duaların kabul olması, kulak rahatsızlıklarından şifa için her gün 180 defa 'Yâ Semî'' okunur."
            28 -> "Basiret açıklığı, doğru yolu bulmak ve göz nuru için her gün 302 defa 'Yâ Basîr' okunur."
            29 -> "Haklı davalarda galibiyet, adalet ve hikmete ermek için her gün 68 defa 'Yâ Hakem' okunur."
            30 -> "İşlerin hakkaniyetle yürümesi ve zulümden emin olmak için her gün 104 defa 'Yâ Adl' okunur."
            31 -> "Dileklerin gerçekleşmesi, gizli lütuflara ermek ve bolluk için her gün 129 defa 'Yâ Latîf' okunur."
            32 -> "Kötü huylardan kurtulmak, işlerin iç yüzüne vakıf olmak için her gün 812 defa 'Yâ Habîr' okunur."
            33 -> "Öfkeyi yenmek, sakinlik ve yumuşak huylu olmak için her gün 88 defa 'Yâ Halîm' okunur."
            34 -> "Hürmet görmek, büyüklere söz dinletmek ve saygınlık için her gün 1020 defa 'Yâ Azîm' okunur."
            35 -> "Günahların affı, korkulardan kurtulmak ve mağfiret için her gün 1286 defa 'Yâ Gafûr' okunur."
            36 -> "Nimetin bereketi, şükür ehli olmak ve sıhhat için her gün 526 defa 'Yâ Şekûr' okunur."
            37 -> "Zilletten kurtulup izzete ermek, ilimde yükselmek için her gün 110 defa 'Yâ Aliyy' okunur."
            38 -> "Halk arasında saygı görmek ve makam sahibi olmak için her gün 232 defa 'Yâ Kebîr' okunur."
            39 -> "Her türlü kaza, bela ve afetten korunmak için her gün 998 defa 'Yâ Hafîz' okunur."
            40 -> "Muhtaç olmamak, açlık ve susuzluk hissini azaltmak için her gün 550 defa 'Yâ Mukît' okunur."
            41 -> "Korkulardan emin olmak, herkese karşı yetecek güce kavuşmak için her gün 80 defa 'Yâ Hasîb' okunur."
            42 -> "Zalimlerin şerrinden emin olmak ve heybet kazanmak için her gün 73 defa 'Yâ Celîl' okunur."
            43 -> "Bol cömertlik, ikram ve rızka nail olmak için her gün 270 defa 'Yâ Kerîm' okunur."
            44 -> "Emaneti korumak, gaipteki yakınların selameti için her gün 312 defa 'Yâ Rakîb' okunur."
            45 -> "Duaların hızla kabul olması ve hacetlerin görülmesi için her gün 55 defa 'Yâ Mucîb' okunur."
            46 -> "Geniş rızık, ömür bereketi ve ruh genişliği için her gün 137 defa 'Yâ Vâsi'' okunur."
            47 -> "İlim, hikmet, feraset ve doğru kararlar verebilmek için her gün 78 defa 'Yâ Hakîm' okunur."
            48 -> "Kalplerde sevgi ve muhabbet kazanmak, aile huzuru için her gün 20 defa 'Yâ Vedûd' okunur."
            49 -> "Şeref, haysiyet ve itibarın artması için her gün 57 defa 'Yâ Mecîd' okunur."
            50 -> "Kuvvetli iman, tembellikten kurtulmak ve gayret için her gün 573 defa 'Yâ Bâis' okunur."
            51 -> "İsyankar çocukların ve nefsin ıslahı, şahitlik için her gün 319 defa 'Yâ Şehîd' okunur."
            52 -> "Batıldan korunmak, sebat ve hakikate ermek için her gün 108 defa 'Yâ Hakk' okunur."
            // Number 53 carries the same count, 66, as number 1, so an ebced value cannot identify
            // a record. This when and every translation helper key on number instead.
            53 -> "Allah'a tevekkül, korkulardan emin olmak ve yardım için her gün 66 defa 'Yâ Vekîl' okunur."
            54 -> "Kuvvet, cesaret ve zor işleri başarmak için her gün 116 defa 'Yâ Kaviyy' okunur."
            55 -> "Maddi ve manevi sağlamlık, sebat için her gün 500 defa 'Yâ Metîn' okunur."
            56 -> "Allah'ın veli kullarından olmak, yardım ve dostluk için her gün 46 defa 'Yâ Veliyy' okunur."
            57 -> "Şükür, güzel ahlak ve övgüye layık olmak için her gün 62 defa 'Yâ Hamîd' okunur."
            58 -> "Hafıza kuvveti, zihin açıklığı ve başarı için her gün 148 defa 'Yâ Muhsî' okunur."
            59 -> "Başlanan işlerin hayırla tamamlanması için her gün 56 defa 'Yâ Mübdi'' okunur."
            60 -> "Elden çıkan şeylerin geri gelmesi ve unutan hafıza için her gün 124 defa 'Yâ Muîd' okunur."
            61 -> "Kalp dirilişi, beden sağlığı ve manevi canlanma için her gün 68 defa 'Yâ Muhyî' okunur."
            62 -> "Nefsi terbiye etmek ve düşman şerrinden emin olmak için her gün 490 defa 'Yâ Mümît' okunur."
            63 -> "Sıhhat, uzun ve bereketli ömür, kalp dirilişi için her gün 18 defa 'Yâ Hayy' okunur."
            64 -> "İşlerin düzene girmesi ve yorgunluktan kurtulmak için her gün 156 defa 'Yâ Kayyûm' okunur."
            // Shares count 14 with number 17. Each branch is selected by number alone, so the
            // shared count has no effect on which text is returned.
            65 -> "Kayıp şeyleri bulmak ve nimetin devamı için her gün 14 defa 'Yâ Vâcid' okunur."
            66 -> "Şan ve şerefe nail olmak, ahlak güzelliği için her gün 48 defa 'Yâ Mâcid' okunur."
            67 -> "Kalp huzuru, yalnızlıktan ve korkudan kurtulmak için her gün 19 defa 'Yâ Vâhid' okunur."
            68 -> "Hiç kimseye muhtaç olmamak ve hacetlerin giderilmesi için her gün 134 defa 'Yâ Samed' okunur."
            69 -> "İstediği şeye güç yetirmek ve arzuların gerçekleşmesi için her gün 305 defa 'Yâ Kâdir' okunur."
            70 -> "Zor işleri başarmak ve kudret sahibi olmak için her gün 744 defa 'Yâ Muktedir' okunur."
            71 -> "Makamda öne geçmek, hayırlı işte öncü olmak için her gün 184 defa 'Yâ Mukaddim' okunur."
            72 -> "Kötülüklerden ve şerlerden geri kalmak için her gün 846 defa 'Yâ Muahhir' okunur."
            73 -> "Hayırlı başlangıçlar ve ilk adımlarda muvaffakiyet için her gün 37 defa 'Yâ Evvel' okunur."
            74 -> "Hayırlı son, hüsn-i hatime ve ömür bereketi için her gün 801 defa 'Yâ Âhir' okunur."
            75 -> "Gizli şeylerin aşikar olması ve kalp aydınlığı için her gün 1106 defa 'Yâ Zâhir' okunur."
            76 -> "Nefsi terbiye etmek, kalbin nurlanması ve huzur için her gün 62 defa 'Yâ Bâtın' okunur."
            77 -> "İşlerin rast gitmesi ve yöneticilikte adalet için her gün 47 defa 'Yâ Vâlî' okunur."
            78 -> "Derecelerin yükselmesi ve kötülüklerden korunmak için her gün 551 defa 'Yâ Müteâlî' okunur."
            79 -> "İyilik ve ihsana kavuşmak, belalardan emin olmak için her gün 202 defa 'Yâ Berr' okunur."
            80 -> "Tövbelerin kabulü ve günahtan arınmak için her gün 409 defa 'Yâ Tevvâb' okunur."
            81 -> "Zulümden korunmak ve hakkını zalimden almak için her gün 630 defa 'Yâ Müntakım' okunur."
            82 -> "Günahların affı ve gönül ferahlığı için her gün 156 defa 'Yâ Afüvv' okunur."
            83 -> "Şefkat ve merhamet görmek, kalplerin yumuşaması için her gün 286 defa 'Yâ Raûf' okunur."
            // The quoted name Mâlikü'l-Mülk has no El- style prefix to drop, so the Turkish form
            // and the stored name match here. That differs from cases such as 'Yâ Rahmân' for the
            // stored Er-Rahmân.
            84 -> "Maddi ve manevi zenginlik, mülk bereketi için her gün 212 defa 'Yâ Mâlikü'l-Mülk' okunur."
            // The whole multiword name is quoted. Count 1100 is shared with number 89, so these
            // two Turkish virtues state the same count with different names and reasons.
            85 -> "İzzet, azamet ve bütün hacetlerin kabulü için her gün 1100 defa 'Yâ Zü'l-Celâli ve'l-İkrâm' okunur."
            86 -> "Adaletin tecellisi ve vesveseden kurtulmak için her gün 209 defa 'Yâ Muksit' okunur."
            87 -> "Küslerin barışması, ayrılanların birleşmesi ve kayıplar için her gün 114 defa 'Yâ Câmi'' okunur."
            88 -> "Büyük zenginlik, kimseye muhtaç olmamak için her gün 1060 defa 'Yâ Ganîyy' okunur."
            89 -> "Geçim darlığından kurtulmak ve bol servet için her gün 1100 defa 'Yâ Mugnî' okunur."
            90 -> "Kaza ve belalardan korunmak, şerleri önlemek için her gün 161 defa 'Yâ Mâni'' okunur."
            91 -> "Zararlardan emin olmak ve düşman hilesini bozmak için her gün 1001 defa 'Yâ Dârr' okunur."
            92 -> "Faydalı ilim, sıhhat, menfaat ve dertlere deva için her gün 201 defa 'Yâ Nâfi'' okunur."
            93 -> "Kalbin nurla dolması, basiret ve hidayet için her gün 256 defa 'Yâ Nûr' okunur."
            94 -> "Doğru yoldan ayrılmamak, hidayet ve feraset için her gün 20 defa 'Yâ Hâdî' okunur."
            95 -> "Eşsiz sanat, başarı ve hayranlık uyandıran işler için her gün 86 defa 'Yâ Bedî'' okunur."
            96 -> "Ömür bereketi, sıhhat ve ebedi saadet için her gün 113 defa 'Yâ Bâkî' okunur."
            97 -> "Uzun ömür, bol rızık ve mülk bereketi için her gün 707 defa 'Yâ Vâris' okunur."
            98 -> "Doğru karar vermek, pişman olmamak ve hidayet için her gün 514 defa 'Yâ Reşîd' okunur."
            // Last numbered branch, and its count 298 is the same as number 2's. Anything outside
            // 1 to 99 falls to else, whose count comes from the ebced argument rather than from a
            // literal.
            99 -> "Sabır, metanet, zorluklara dayanma gücü ve ferahlık için her gün 298 defa 'Yâ Sabûr' okunur."
            else -> "Her gün $ebced defa çekilerek duaların kabulü niyaz edilir."
        }
    }

    /**
     * Returns all 99 records in rawList order. For lang "en", "de" or "fr", meaning, description
     * and virtue are replaced. Any other value, such as an empty string, a region tag like "en-US"
     * or padded text like " en", returns the records unchanged. number, name, arabicText and ebced
     * are never translated. Each call builds a new list: translated items are new copies, while
     * untranslated items are the same objects held in rawList. Example: getNames("DE") for item 2
     * gives getDeMeaning(2, ...) text, the Turkish description (getDeDesc covers only 1), and the
     * virtue "Täglich 298 Mal 'Yā Er-Rahmân' rezitieren ...".
     */
    fun getNames(lang: String): List<EsmaItem> {
        // map keeps both order and length, so the result has 99 entries numbered 1 to 99 in
        // sequence. The language check sits inside the lambda, so lang.lowercase() runs once per
        // item. String.lowercase() ignores the device locale, so "EN", "En" and "en" all reach the
        // same branch.
        return rawList.map { item ->
            when (lang.lowercase()) {
                "en" -> item.copy(
                    meaning = getEnMeaning(item.number, item.meaning),
                    description = getEnDesc(item.number, item.description),
                    virtue = getEnVirtue(item.number, item.name, item.ebced)
                )
                "de" -> item.copy(
                    meaning = getDeMeaning(item.number, item.meaning),
                    description = getDeDesc(item.number, item.description),
                    virtue = getDeVirtue(item.number, item.name, item.ebced)
                )
                "fr" -> item.copy(
                    meaning = getFrMeaning(item.number, item.meaning),
                    description = getFrDesc(item.number, item.description),
                    virtue = getFrVirtue(item.number, item.name, item.ebced)
                )
                else -> item
            }
        }
    }

    /**
     * Gives the same records as an unrecognised code would, but returns the rawList instance
     * itself rather than a new list, so repeated calls yield the identical object. Its declared
     * type is the read-only List, which offers callers no add or remove.
     */
    fun getNames(): List<EsmaItem> = rawList

    /**
     * Looks up the English meaning by number, with a case for each of 1 to 99. defaultMeaning is
     * returned only for other numbers; getNames passes item.meaning as that default, so such an
     * item would keep its Turkish meaning. The choice of text depends only on number, so renaming
     * or reordering rawList entries changes nothing here, but renumbering does.
     */
    private fun getEnMeaning(number: Int, defaultMeaning: String): String = when (number) {
        // Item 1 is the only record whose English result is fully English. Its description comes
        // from getEnDesc, and no other number has an English description case.
        1 -> "The One and Only God, possessing all absolute perfections and no partners."
        // Tracing getNames("en") on item 2: meaning becomes this line, and description stays the
        // Turkish text from rawList because getEnDesc has no case 2. virtue becomes "Recite 'Yā
        // Er-Rahmân' 298 times daily ...", which keeps the Er- prefix stored in name.
        2 -> "The Most Compassionate, who bestows mercy upon all creation in this world."
        3 -> "The Most Merciful, who bestows everlasting grace and paradise upon the believers in the hereafter."
        4 -> "The Absolute King and Sovereign of all creation and dominion."
        5 -> "The Most Holy, completely pure from all deficiency, defect, and fault."
        6 -> "The Source of Peace, who saves His servants from fear, harm, and danger."
        7 -> "The Granter of Security, who illuminates hearts with faith and grants protection."
        8 -> "The Guardian and Overseer, who preserves, watches over, and protects all things."
        9 -> "The Almighty and Victorious, whose immense power none can resist."
        10 -> "The Compeller and Restorer, who mends the broken and enforces His divine will."
        11 -> "The Supreme and Majestic, to whom alone all true greatness belongs."
        12 -> "The Creator, who brings everything from non-existence into existence."
        13 -> "The Originator and Evolver, who designs everything in perfect harmony and flawlessness."
        14 -> "The Fashioner of Forms, who gives every creation its unique and beautiful appearance."
        // For item 15 the English virtue takes 1281 from the record's ebced, and the Turkish
        // virtue takes 1281 from its own literal. If the two ever diverge, English follows rawList
        // and Turkish follows the literal.
        15 -> "The All-Forgiving, who repeatedly pardons and conceals sins."
        16 -> "The All-Subduing and Irresistible, who vanquishes all enemies and tyrants."
        17 -> "The Supreme Bestower, who gives gifts freely without expecting any return."
        18 -> "The Sustainer and Provider, who continuously grants sustenance to all living beings."
        19 -> "The Opener, who opens all closed doors of goodness, victory, and divine mercy."
        20 -> "The All-Knowing, whose boundless knowledge encompasses the seen and unseen."
        21 -> "The Restrainer, who contracts and withholds according to divine wisdom."
        22 -> "The Expander, who expands sustenance, joy, and relief in human hearts."
        23 -> "The Abaser, who brings down the arrogant, oppressors, and unjust."
        24 -> "The Exalter, who elevates the believers and humble in rank and honour."
        25 -> "The Bestower of Honour, who grants dignity and respect to whom He pleases."
        26 -> "The Humiliator, who debases the defiant and rebellious."
        27 -> "The All-Hearing, who perfectly hears every secret whisper and prayer."
        28 -> "The All-Seeing, who observes every action, intention, and atom in the cosmos."
        29 -> "The Impartial Judge, who decides with absolute truth and justice."
        30 -> "The Utterly Just, who is free from all injustice and wrongdoing."
        31 -> "The Subtle and Kind, who knows all fine details and grants hidden blessings."
        32 -> "The All-Aware, fully acquainted with the inner realities of all matters."
        33 -> "The Most Forbearing and Gentle, who does not rush to punish."
        34 -> "The Magnificent and Infinite in Greatness and Majesty."
        35 -> "The Great Forgiver, whose boundless forgiveness shields sincere servants."
        36 -> "The Most Appreciative, who rewards even the smallest good deeds manifold."
        37 -> "The Most High and Sublime, above all in honour, power, and glory."
        38 -> "The Supreme in Greatness, whose grandeur transcends human comprehension."
        39 -> "The Preserver, who guards the heavens, earth, and creation from destruction."
        40 -> "The Nourisher, who provides physical and spiritual sustenance to all."
        41 -> "The Reckoner, who accurately takes account of all deeds and suffices His servants."
        42 -> "The Majestic, possessing supreme glory, awe, and majesty."
        43 -> "The Most Generous and Bountiful, who gives abundantly without measure."
        // getNames("en") on item 44 gives this meaning, the Turkish description from rawList, and
        // the virtue "Recite 'Yā Er-Rakîb' 312 times daily ...", with 312 read from the record's
        // ebced field.
        44 -> "The Watchful and Ever-Vigilant, from whose sight nothing can ever escape."
        45 -> "The Responsive, who answers the heartfelt prayers and supplications of His servants."
        46 -> "The Vast and All-Encompassing in mercy, knowledge, and bounty."
        47 -> "The All-Wise, whose decree and design are filled with profound divine wisdom."
        48 -> "The Most Loving, who loves His righteous servants and is most worthy of love."
        49 -> "The All-Glorious, deserving of all honor, praise, and veneration."
        50 -> "The Resurrector, who raises the dead to life on the Day of Judgment."
        51 -> "The Witness, present everywhere and testifying to all things."
        52 -> "The Absolute Truth, whose existence is unchanging, real, and everlasting."
        53 -> "The Supreme Trustee and Guardian, in whom one places complete trust."
        54 -> "The All-Strong, possessing unyielding and inexhaustible power."
        55 -> "The Firm and Steadfast, whose strength never wavers or tires."
        56 -> "The Protecting Friend and Ally of the righteous believers."
        57 -> "The All-Praiseworthy, deserving of all adoration, praise, and gratitude."
        58 -> "The Numberer of All, who precisely knows the count and details of every creation."
        59 -> "The Originator, who initiated all creation without any prior model."
        60 -> "The Restorer, who recreates all living beings after their passing."
        61 -> "The Giver of Life, who breathes life into souls and revives dead hearts."
        62 -> "The Bringer of Death, who decrees the time of death for every mortal."
        63 -> "The Ever-Living, eternally alive without beginning or end."
        64 -> "The Self-Subsisting Sustainer, by whom all existence is maintained."
        65 -> "The Perceiver and Finder, who finds whatever He desires and needs nothing."
        66 -> "The Illustrious and Magnificent in nobility, honor, and generosity."
        67 -> "The Unique and Indivisible One, with no partner or rival."
        68 -> "The Eternal Refuge, upon whom all creation depends while He depends on none."
        69 -> "The Capable and All-Powerful, able to execute whatever He wills."
        70 -> "The Supreme Determinant, exercising ultimate authority over all powers."
        71 -> "The Advancer, who brings forward and elevates whom He pleases."
        72 -> "The Delayer, who defers and holds back in accordance with His wisdom."
        73 -> "The Very First, existing before all creation without beginning."
        74 -> "The Very Last, who remains forever after all creation has ceased."
        75 -> "The Manifest, whose existence is clearly demonstrated by His creation."
        76 -> "The Hidden, concealed from mortal eyes and human comprehension."
        77 -> "The Sole Governor and Ruler, who directs the entire cosmos."
        78 -> "The Supreme Transcendent, far above any imperfection."
        79 -> "The Source of All Goodness, ever kind, beneficent, and loving to His servants."
        80 -> "The Ever-Pardoning, who graciously accepts sincere repentance."
        81 -> "The Just Avenger, who takes retribution upon oppressors and tyrants."
        82 -> "The Pardoner and Eraser of Sins, who wipes away transgressions completely."
        83 -> "The Most Kind and Clement, filled with tender mercy and compassion."
        84 -> "The Master of the Kingdom, absolute Owner and Ruler of all dominions."
        // For this item getEnVirtue inserts the full stored name, so the English virtue reads 'Yā
        // Zü'l-Celâli ve'l-İkrâm' followed by 1100 times. The name's apostrophes sit inside the
        // single-quoted span and nothing needs escaping.
        85 -> "The Lord of Majesty and Honor, worthy of supreme reverence and devotion."
        86 -> "The Equitable, who administers all affairs with balance and absolute fairness."
        87 -> "The Gatherer, who assembles all humanity on the Day of Resurrection."
        88 -> "The Self-Sufficient and Rich, entirely independent of all needs."
        89 -> "The Enricher, who fulfills needs and bestows wealth upon whom He wills."
        90 -> "The Preventer and Protector, who averts harm and prevents calamity."
        91 -> "The Creator of Harm, who creates hardship and trials for spiritual growth."
        92 -> "The Creator of Good, who brings forth benefit, healing, and blessings."
        93 -> "The Divine Light, who illuminates the cosmos and guides hearts to faith."
        94 -> "The Guide, who shows the straight path and guides souls to righteousness."
        95 -> "The Incomparable Originator, who crafts wonderful creations without precedent."
        96 -> "The Everlasting, who abides forever without end."
        97 -> "The Ultimate Inheritor, who remains the sole possessor of all things."
        98 -> "The Righteous Guide, who directs all affairs flawlessly along the right path."
        // Final case. The else below only serves numbers outside 1 to 99, and rawList contains
        // none.
        99 -> "The Most Patient, who patiently withholds immediate punishment for repentance."
        else -> defaultMeaning
    }

    /**
     * German counterpart of getEnMeaning, with the same keys 1 to 99 and the same fallback to the
     * default passed in. The meaning tables are separate literals, so adding a record means adding
     * a case to each of them. A missing case does not fail: it quietly keeps the Turkish default.
     */
    private fun getDeMeaning(number: Int, defaultMeaning: String): String = when (number) {
        // getNames("de") on item 1 pairs this meaning with the German description from getDeDesc,
        // the only German description case.
        1 -> "Der einzige Gott, der keinen Gleichen hat und alle vollkommenen Eigenschaften besitzt."
        2 -> "Der Allerbarmer, der allen Geschöpfen auf dieser Welt Barmherzigkeit und Güte schenkt."
        3 -> "Der Barmherzige, der im Jenseits nur den Gläubigen unendliche Gnade schenkt."
        4 -> "Der absolute König und Herrscher über alle Welten und die gesamte Schöpfung."
        5 -> "Der Heilige, frei von jeglicher Unvollkommenheit, Makel und Mängeln."
        6 -> "Der Friedensspender, die Quelle allen Friedens, der Seine Diener vor Gefahren bewahrt."
        7 -> "Der Wahrer der Sicherheit, der den Herzen Glauben, Ruhe und Zuflucht verleiht."
        8 -> "Der Beschützer und Überwacher, der alles sieht, schützt und unter Seiner Herrschaft hält."
        9 -> "Der Allmächtige, der Siegreiche, dessen Macht nichts widerstehen kann."
        10 -> "Der Unterwerfer, der das Zerbrochene heilt, Mängel ergänzt und Seinen Willen durchsetzt."
        11 -> "Der Erhabene, dem allein wahrhaftige Größe und Herrlichkeit gebührt."
        12 -> "Der Schöpfer, der alles aus dem Nichts erschafft und ihm Form verleiht."
        13 -> "Der Erschaffer, der alles fehlerfrei, in vollkommener Ordnung und Harmonie bildet."
        14 -> "Der Gestalter, der jedem Wesen seine unverwechselbare, einzigartige Gestalt verleiht."
        15 -> "Der Allvergebende, der Sünden immer wieder verzeiht, bedeckt und verhüllt."
        16 -> "Der Bezwinger, der mit absoluter Souveränität alle Feinde bezwingt."
        17 -> "Der Schenkende, der bedingungslos, grenzenlos und ohne Gegenleistung gibt."
        18 -> "Der Versorger, der allen Geschöpfen ihren Lebensunterhalt und Nahrung zuteilt."
        19 -> "Der Öffner, der alle verschlossenen Tore des Guten und der Barmherzigkeit öffnet."
        20 -> "Der Allwissende, dessen unendliches Wissen das Verborgene und Offenkundige umfasst."
        21 -> "Der Zurückhaltende, der nach Seiner Weisheit verengt und zurückhält."
        22 -> "Der Gewährende, der Weite, Wohlstand, Freude und reichliche Versorgung schenkt."
        23 -> "Der Erniedriger, der die Hochmütigen und Tyrannen stürzt und erniedrigt."
        24 -> "Der Erhöher, der die Gläubigen und Demütigen im Rang und in der Ehre erhöht."
        25 -> "Der Ehrende, der verleiht, wem Er will, Ehre, Ansehen und Erhabenheit."
        26 -> "Der Demütiger, der die Hochmütigen beschämt und in Schmach stürzt."
        27 -> "Der Allhörende, der jedes noch so leise Flüstern und Gebet vollkommen hört."
        28 -> "Der Allsehende, der alles, selbst die verborgensten Gedanken und Taten, sieht."
        29 -> "Der Richter, der mit absoluter Gerechtigkeit zwischen Recht und Unrecht urteilt."
        30 -> "Der Gerechte, der vollkommen gerecht ist und niemals Ungerechtigkeit begeht."
        31 -> "Der Feinfühlige, der die feinsten Geheimnisse kennt und sanft Seine Gnade schenkt."
        32 -> "Der Kundige, der über den wahren Zustand und die verborgenen Realitäten Bescheid weiß."
        33 -> "Der Nachsichtige, der sanftmütig ist und nicht übereilt straft."
        34 -> "Der Großartige, dessen Erhabenheit und Majestät grenzenlos ist."
        35 -> "Der Verzeihende, dessen Vergebung unermesslich weit ist."
        36 -> "Der Dankbare, der für kleine Taten reichen Lohn und Segen schenkt."
        37 -> "Der Höchste, der in Ehre, Majestät und Macht unübertroffen ist."
        38 -> "Der Unermesslich Große, dessen Erhabenheit den menschlichen Verstand übersteigt."
        39 -> "Der Bewahrer, der das gesamte Universum vor Zerstörung und Verfall schützt."
        40 -> "Der Erhalter, der allen Geschöpfen ihre Nahrung und Lebenskraft zukommen lässt."
        41 -> "Der Abrechner, der alle Taten genauestens erfasst und Seinen Dienern genügt."
        42 -> "Der Majestätische, Besitzer unendlicher Erhabenheit und Herrlichkeit."
        43 -> "Der Großzügige, voller Güte und Huld, der bedingungslos spendet."
        44 -> "Der Wächter, der alle Wesen und Taten in jedem Augenblick beobachtet."
        45 -> "Der Erhörer, der die Gebete und Bitten derer erhört, die Ihn anrufen."
        46 -> "Der Weitreichende, dessen Barmherzigkeit und Wissen alles umfasst."
        47 -> "Der Allweise, dessen Handlungen voller göttlicher Weisheit und Zweck sind."
        48 -> "Der Liebende, der Seine rechtschaffenen Diener liebt und aller Liebe würdig ist."
        49 -> "Der Ruhmreiche, voller Herrlichkeit, Ehre und unendlicher Güte."
        // For item 50, getNames("de") gives this meaning, the Turkish description, and the virtue
        // "Täglich 573 Mal 'Yā El-Bâis' rezitieren ...", with 573 taken from ebced.
        50 -> "Der Erwecker, der die Toten auferweckt und Gesandte sendet."
        51 -> "Der Zeuge, der immer und überall gegenwärtig ist und alles bezeugt."
        52 -> "Die Wahrheit, dessen Existenz unwandelbar und ewig wahrhaftig ist."
        53 -> "Der Sachwalter, auf den man vertraut und der die Angelegenheiten bestens regelt."
        54 -> "Der Starke, der vollkommene Kraft besitzt, ohne Schwäche oder Ermüdung."
        55 -> "Der Standhafte, unerschütterlich fest in Seiner göttlichen Macht."
        56 -> "Der Beschützende Freund, Beistand und Helfer der Gläubigen."
        57 -> "Der Preiswürdige, der allen Lobes und aller Verherrlichung würdig ist."
        58 -> "Der Erfasser, der die Zahl und Einzelheiten aller Dinge lückenlos kennt."
        59 -> "Der Urheber, der die Schöpfung ohne Vorbild aus dem Nichts hervorbrachte."
        60 -> "Der Wiederhersteller, der die Schöpfung nach dem Tod wieder auferstehen lässt."
        61 -> "Der Lebenspender, der Leben einhaucht und tote Herzen wiederbelebt."
        62 -> "Der Todesbringer, der jedem Wesen den Tod bestimmt."
        63 -> "Der Ewig Lebendige, der von Ewigkeit zu Ewigkeit lebendig ist."
        64 -> "Der Beständige, der alles erhält und aus Sich Selbst heraus existiert."
        65 -> "Der Finder, der alles findet, was Er will, und keines Dinges bedarf."
        66 -> "Der Ruhmvolle, von edler Güte, Großzügigkeit und Ehre."
        67 -> "Der Eine, Einzigartig in Seinem Wesen, Seinen Eigenschaften und Taten."
        68 -> "Der Unabhängige, zu dem alle Geschöpfe Zuflucht nehmen und von dem alles abhängt."
        69 -> "Der Allmächtige, der über die Macht verfügt, alles nach Seinem Willen zu tun."
        70 -> "Der Beherrscher, die höchste Autorität über alle Mächtigen."
        71 -> "Der Voranbringende, der voranstellt und erhöht, wen Er will."
        72 -> "Der Aufschiebende, der zurückstellt und aufschiebt nach Seiner Weisheit."
        73 -> "Der Erste, der ohne Anfang existierte, bevor irgendetwas war."
        74 -> "Der Letzte, der ewig bleibt, wenn alles andere vergeht."
        75 -> "Der Offenbare, dessen Existenz durch Seine Schöpfung offenkundig ist."
        76 -> "Der Verborgene, der den Augen und dem Verstand verborgen ist."
        77 -> "Der Herrschende Sachwalter, der das gesamte Universum allein leitet."
        78 -> "Der Höchsterhabene, unendlich erhaben über jede Unvollkommenheit."
        79 -> "Der Gütige, reich an Wohltaten und sanfter Gnade für Seine Diener."
        80 -> "Der Reue-Annehmende, der die Reue Seiner Diener immer wieder annimmt."
        81 -> "Der Vergelter, der die Unterdrücker zur Rechenschaft zieht."
        82 -> "Der Verzeihende, der Sünden gänzlich auslöscht und tilgt."
        83 -> "Der Mitleidige, voller tiefen Erbarmens und sanfter Nachsicht."
        84 -> "Der Herrscher aller Herrschaft, ewiger und absoluter Eigentümer aller Reiche."
        85 -> "Der Herr der Erhabenheit und Ehre, würdig aller Ehrfurcht und Verehrung."
        86 -> "Der Unparteiische, der in allen Dingen absolute Gerechtigkeit und Ausgleich wahrt."
        87 -> "Der Versammler, der am Jüngsten Tag die gesamte Menschheit versammelt."
        88 -> "Der Allreiche, der absolut unbedürftig ist und alle Reichtümer besitzt."
        // Items 85 and 89 both have ebced 1100, so their German virtues differ only in the
        // interpolated name. Their meanings still differ because this table is keyed by number.
        89 -> "Der Bereichere, der Seine Diener reich macht und versorgt."
        90 -> "Der Verhinderer, der vor Unheil schützt und verhindert, was nicht Seinem Willen entspricht."
        91 -> "Der Schadenschaffende, der nach Seiner Weisheit Prüfungen und Leid erschafft."
        92 -> "Der Wohltäter, der alles Nützliche, Heilung und Segen erschafft."
        93 -> "Das Licht, das die Welten und die Herzen mit Glaube und Klarheit erleuchtet."
        94 -> "Der Rechtleitende, der zum wahren Weg führt und die Herzen leitet."
        95 -> "Der Schöpfer des Einzigartigen, der unvergleichliche Wunderwerke erschafft."
        96 -> "Der Ewig Bleibende, dessen Existenz niemals ein Ende haben wird."
        97 -> "Der Erbe, der letzte und wahre Besitzer aller Dinge bleibt."
        98 -> "Der Wegweiser, der alles vollkommen und fehlerfrei lenkt."
        // Last case. Numbers past 99 take defaultMeaning unchanged.
        99 -> "Der Geduldige, der in Seiner Nachsicht nicht übereilt straft."
        else -> defaultMeaning
    }

    /**
     * Only number 1 has its own German description here; every other number returns defaultDesc.
     * getNames fills that default with the record's Turkish description, so for items 2 to 99 the
     * German result combines a German meaning with a Turkish description.
     */
    private fun getDeDesc(number: Int, defaultDesc: String): String = when (number) {
        // Two sentences, matching the shape of item 1's Turkish description. The English and
        // French description helpers likewise have a case for 1 only.
        1 -> "Der Schöpfer des Universums und der einzige Anbetungswürdige. Mit Seinem Namen beginnt jedes gute Werk."
        else -> defaultDesc
    }

    /**
     * Builds the German virtue from one template for every record: the count is the ebced
     * argument, and the quoted name is the stored name, prefix included. Unlike the Turkish table,
     * the count follows ebced automatically, so an ebced edit in rawList changes the German text
     * with no further work. Example: item 17 gives "Täglich 14 Mal 'Yā El-Vehhâb' rezitieren ...".
     */
    private fun getDeVirtue(number: Int, name: String, ebced: Int): String {
        // $name and $ebced are string templates. ebced is an Int and prints in plain decimal, so
        // 1481 appears as 1481 with no digit grouping.
        return "Täglich $ebced Mal 'Yā $name' rezitieren für die Erhörung von Gebeten, Seelenfrieden und göttlichen Segen."
    }

    /**
     * English description lookup with the same shape as getDeDesc: case 1 only, otherwise the
     * default passed in, which from getNames is the Turkish description. getNames("en") therefore
     * shows English description text for item 1 alone.
     */
    private fun getEnDesc(number: Int, defaultDesc: String): String = when (number) {
        1 -> "The absolute creator of the cosmos and the sole entity worthy of worship. Every good deed begins with His name."
        else -> defaultDesc
    }

    /**
     * English virtue template, identical for every record; the text depends only on name and
     * ebced. Example: item 99 gives "Recite 'Yā Es-Sabûr' 298 times daily for ...". Item 2 gives
     * the same wording with 'Yā Er-Rahmân', since both have ebced 298.
     */
    private fun getEnVirtue(number: Int, name: String, ebced: Int): String {
        // The Turkish literals quote a shortened form such as 'Yâ Sabûr', but this template puts
        // the full stored name after 'Yā', so prefixes like Es- stay in. The count always comes
        // from ebced, including for item 1, whose Turkish literal also says 66.
        return "Recite 'Yā $name' $ebced times daily for the acceptance of prayers, spiritual strength, and divine blessings."
    }

    /**
     * French meaning table, keyed 1 to 99 like the English and German tables, with a fallback to
     * the default passed in for other numbers. In getNames("fr") that default is the Turkish
     * meaning, so an item without a case here would show a Turkish meaning beside a French virtue.
     */
    private fun getFrMeaning(number: Int, defaultMeaning: String): String = when (number) {
        // getNames("fr") on item 1 gives this meaning, the French description from getFrDesc, and
        // the virtue "Réciter 'Yā Allâh' 66 fois par jour ...". The stored name "Allâh" has no
        // prefix.
        1 -> "Le Dieu Unique et Suprême, possédant tous les attributs de la perfection absolue."
        2 -> "Le Tout-Miséricordieux, qui comble de bienveillance toutes les créatures en ce bas-monde."
        // French text with apostrophes, such as l'au-delà, sits in a double-quoted literal where '
        // needs no escape. Only a double quote or a $ followed by a letter would need one here.
        3 -> "Le Très-Miséricordieux, qui réserve Son infinie grâce aux croyants dans l'au-delà."
        4 -> "Le Souverain Absolu, Roi incontesté de l'univers et de toute la création."
        5 -> "Le Sanctifié et Très Saint, pur de tout défaut, imperfection ou manquement."
        6 -> "La Source de la Paix, qui préserve Ses serviteurs de toute crainte et péril."
        7 -> "Le Gardien de la Foi et de la Sécurité, qui rassure les cœurs et accorde Sa protection."
        8 -> "Le Protecteur Suprême et Témoin, qui veille continuellement sur toute Sa création."
        9 -> "Le Tout-Puissant et Invincible, dont la grandeur et la force défient toute résistance."
        10 -> "Le Contraignant et Réparateur, qui rétablit les cœurs brisés et accomplit Sa volonté."
        11 -> "Le Superbe et Majestueux, à qui appartient exclusivement la grandeur absolue."
        12 -> "Le Créateur, qui donne l'existence à toutes choses à partir du néant."
        13 -> "Le Novateur, qui conçoit et harmonise chaque créature avec une perfection totale."
        14 -> "Le Dessinateur Suprême, qui confère à chaque être une forme unique et incomparable."
        15 -> "Le Grand Pardonneur, qui efface et dissimule inlassablement les péchés."
        16 -> "Le Dominateur Suprême, qui soumet et terrasse tous les ennemis et oppresseurs."
        17 -> "Le Généreux Dispensateur, qui comble de dons sans attendre la moindre contrepartie."
        18 -> "Le Pourvoyeur, qui distribue la subsistance à tous les êtres vivants."
        19 -> "Celui qui Ouvre, qui débloque toutes les portes du bien, de la victoire et de la miséricorde."
        20 -> "L'Omniscient, dont la science infinie embrasse le monde visible et le monde caché."
        21 -> "Celui qui Resserre, qui restreint selon Sa divine sagesse."
        22 -> "Celui qui Dilate, qui accorde l'aisance, la joie et l'abondance dans les cœurs."
        23 -> "Celui qui Abaisse, qui destitue les orgueilleux et les tyrans."
        24 -> "Celui qui Élève, qui rehausse les croyants et les humbles en rang et en honneur."
        // Item 25's stored name contains an apostrophe, so its French virtue quotes 'Yā El-Mu'izz'
        // followed by 117 fois. Only the meaning comes from this table.
        25 -> "Celui qui Confère la Puissance et la Dignité à qui Il veut."
        26 -> "Celui qui Humilie les transgresseurs et les rebelles."
        27 -> "L'Audient, qui perçoit parfaitement le moindre soupir et chaque invocation secrète."
        28 -> "Le Clairvoyant, qui observe chaque acte, pensée et atome dans l'univers."
        29 -> "Le Juge Équitable, qui tranche souverainement entre le vrai et le faux."
        30 -> "Le Juste Absolu, exempt de toute injustice ou arbitraire."
        31 -> "Le Bienveillant et Subtil, qui connaît les moindres secrets et accorde Ses grâces cachées."
        32 -> "Le Parfaitement Informé, qui pénètre la réalité secrète de toutes choses."
        33 -> "Le Très-Indulgent et Clément, qui ne se hâte point de châtier."
        34 -> "L'Incommensurable, dont la grandeur et la majesté dépassent l'entendement."
        35 -> "Le Très-Pardonneur, dont la miséricorde protège les serviteurs repentants."
        36 -> "Le Reconnaissant, qui récompense généreusement les moindres bonnes œuvres."
        37 -> "Le Très-Haut, suprême en honneur, élévation et puissance."
        38 -> "L'Infiniment Grand, dont la majesté surpasse tout ce que l'esprit peut concevoir."
        39 -> "Le Préservateur, qui maintient les cieux et la terre à l'abri de l'anéantissement."
        40 -> "Le Nourrisseur, qui procure la subsistance physique et spirituelle à tous les êtres."
        41 -> "Le Comptable Suprême, qui tient le compte rigoureux des actes et suffit à Ses serviteurs."
        42 -> "Le Majestueux, doté d'une splendeur divine et d'une vénération sans égale."
        43 -> "Le Noble et Généreux, qui dispense Ses bienfaits sans compter."
        44 -> "Le Vigilant, dont le regard bienveillant et pénétrant n'échappe à aucun détail."
        45 -> "Celui qui Exauce, qui répond avec empressement aux invocations des nécessiteux."
        46 -> "L'Immense et Englobant, dont la science et la grâce couvrent toute chose."
        47 -> "Le Sage Suprême, dont chaque décision recèle une infinie sagesse."
        48 -> "Le Bien-Aimant, qui chérit Ses serviteurs pieux et mérite tout amour."
        49 -> "Le Glorieux, digne de toutes louanges, hommages et vénération."
        50 -> "Le Résurrecteur, qui ressuscite les défunts au Jour Dernier."
        51 -> "Le Témoin, toujours présent et témoignant de chaque action."
        52 -> "La Vérité Absolue, dont l'existence est éternelle, immuable et authentique."
        53 -> "Le Protecteur et Garant Suprême, en qui repose toute confiance."
        54 -> "Le Tout-Puissant, doté d'une vigueur infinie sans aucune faiblesse."
        55 -> "L'Inébranlable, ferme et immuable dans Sa puissance."
        56 -> "L'Ami Protecteur et Allié fidèle des croyants pieux."
        57 -> "Le Digne de Louange, célébré et glorifié par toute la création."
        58 -> "Celui qui Dénombre Tout, qui connaît le compte et les détails de chaque être."
        59 -> "Le Créateur Initial, qui engendra la création sans modèle préalable."
        60 -> "Le Restaurateur, qui redonne vie aux créatures après leur mort."
        61 -> "Le Dispensateur de Vie, qui insuffle la vie et ranime les cœurs."
        62 -> "Le Donneur de Mort, qui assigne le terme de chaque vie mortelle."
        63 -> "Le Vivant Éternel, existant sans commencement ni fin."
        64 -> "L'Immuable Soutien, qui subsiste par Lui-même et maintient toute l'existence."
        65 -> "Celui qui Trouve Tout, qui n'est jamais dépourvu et ne manque de rien."
        66 -> "Le Majestueux et Noble, illustre en honneur et en bienfaisance."
        67 -> "L'Unique et Seul, sans égal, sans associé ni rival."
        68 -> "Le Soutien Universel, vers qui tous se tournent dans le besoin."
        69 -> "L'Omnipotent, capable de réaliser tout ce qu'Il décide."
        70 -> "Le Tout-Déterminant, détenant le pouvoir suprême sur toute force."
        71 -> "Celui qui Avance, qui place en avant et élève qui Il veut."
        72 -> "Celui qui Retarde, qui reporte selon les décrets de Sa sagesse."
        73 -> "Le Tout-Premier, qui existait avant toute création sans origine."
        74 -> "Le Tout-Dernier, qui demeurera à jamais après l'extinction du monde."
        75 -> "L'Apparent, dont l'existence resplendit à travers Ses œuvres."
        76 -> "Le Caché, impénétrable aux regards et aux facultés humaines."
        77 -> "Le Maître Gouverneur, qui régit souverainement l'univers entier."
        78 -> "Le Sublime Transcendant, infiniment pur de toute imperfection."
        79 -> "Le Bienfaisant, source inépuisable de bonté et de clémence envers Ses créatures."
        80 -> "Le Clément Accueillant au Repentir, qui pardonne à Ses serviteurs contrits."
        81 -> "Le Vengeur Juste, qui rétribue équitablement les oppresseurs et transgresseurs."
        82 -> "L'Indulgent, qui efface totalement les traces des péchés."
        83 -> "Le Très-Bienveillant, comblé d'une compassion tendre et infinie."
        84 -> "Le Maître du Royaume Éternel, Souverain propriétaire de tous les mondes."
        85 -> "Le Seigneur de Majesté et de Noblesse, digne de vénération suprême."
        86 -> "L'Équitable, qui administre chaque chose avec justice et pondération."
        87 -> "Le Rassembleur, qui réunira l'humanité entière au Jour du Jugement."
        88 -> "Le Riche Absolu, indépendant de toute chose et possesseur de tout trésor."
        89 -> "Celui qui Enrichit, qui comble de bienfaits et dispense la richesse."
        90 -> "Le Défenseur, qui protège des périls et écarte les maux."
        91 -> "Celui qui Éprouve, qui crée l'adversité pour faire grandir la foi."
        92 -> "Celui qui Favorise, qui apporte le salut, la guérison et le bien."
        93 -> "La Lumière Divine, qui éclaire les mondes et guide les cœurs."
        94 -> "Le Guide, qui oriente vers le droit chemin et éclaire les âmes."
        95 -> "L'Artisan Incomparable, qui crée des merveilles sans précédent."
        96 -> "L'Éternel et Pérenne, qui demeure sans jamais cesser d'être."
        97 -> "L'Héritier Ultime, à qui revient la possession finale de toutes choses."
        98 -> "Le Droit Guide, qui conduit toute chose à son parfait achèvement."
        // Last case. Numbers outside 1 to 99 reach else and keep defaultMeaning.
        99 -> "Le Très-Patient, qui retarde le châtiment avec une infinie patience."
        else -> defaultMeaning
    }

    /**
     * French description lookup with case 1 only. For items 2 to 99, getNames("fr") returns the
     * Turkish description unchanged from rawList.
     */
    private fun getFrDesc(number: Int, defaultDesc: String): String = when (number) {
        // Reached once per getNames("fr") call, for item 1, and nowhere else.
        1 -> "Le Créateur absolu du cosmos et l'unique Dieu digne d'adoration. Chaque noble tâche débute par Son nom béni."
        else -> defaultDesc
    }

    /**
     * French virtue template. Like the English and German ones, it takes the count from ebced and
     * the quoted name from the stored name, and number plays no part. El-Vedûd and El-Hâdî, both
     * with ebced 20, therefore get sentences that differ only in the name.
     */
    private fun getFrVirtue(number: Int, name: String, ebced: Int): String {
        // A $ directly followed by a letter in this text would start a template. The French
        // wording has none, and ' needs no escape inside double quotes.
        return "Réciter 'Yā $name' $ebced fois par jour pour l'exaucement des vœux, la force de la foi et la grâce divine."
    }
}
