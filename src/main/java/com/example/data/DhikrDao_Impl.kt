/*
 * Maps DhikrEntity objects to and from rows of the `dhikrs` SQLite table through Room,
 * implementing DhikrDao. Three adapters, built once in init, hold the upsert, the delete-by-id and
 * the full-row update statements. Each write method runs on a writable connection inside a
 * transaction through performSuspending, and each query runs on a read-only connection without
 * one. The whole-table read and the by-id read each come in two forms: a Flow built with
 * createFlow that re-runs whenever `dhikrs` changes, and a suspend function that returns one
 * snapshot. The remaining methods adjust counters, ordering and statistics with UPDATE or DELETE
 * statements that change rows in a single SQL step rather than loading, modifying and saving an
 * entity.
 */
package com.example.data

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

/**
 * Holds no mutable state of its own: the database handle and the three adapters are assigned once
 * in init and shared by every call. The 28 columns appear in one fixed order in the insert SQL,
 * the update SQL, both bind methods and each DhikrEntity constructor call. Adding, removing or
 * reordering a column means changing all of them together, or values land in the wrong fields.
 */
@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "DEPRECATION")
public class DhikrDao_Impl(
  __db: RoomDatabase,
) : DhikrDao {
  /**
   * The Room database that every method passes to performSuspending or createFlow to obtain a
   * connection.
   */
  private val __db: RoomDatabase

  /**
   * Upsert adapter used by insertDhikr and insertDhikrs, for both single and batch writes.
   */
  private val __insertAdapterOfDhikrEntity: EntityInsertAdapter<DhikrEntity>

  /**
   * Deletes by primary key only; only the `id` of the entity passed in is read.
   */
  private val __deleteAdapterOfDhikrEntity: EntityDeleteOrUpdateAdapter<DhikrEntity>

  /**
   * Full-row update adapter used by updateDhikr; it rewrites every column of the row whose `id`
   * matches.
   */
  private val __updateAdapterOfDhikrEntity: EntityDeleteOrUpdateAdapter<DhikrEntity>
  /**
   * The adapters are built here rather than per call, so each holds its SQL text and bind logic
   * for the life of this DAO.
   */
  init {
    this.__db = __db
    this.__insertAdapterOfDhikrEntity = object : EntityInsertAdapter<DhikrEntity>() {
      // OR REPLACE makes this an upsert: an entity whose `id` already exists replaces that row
      // rather than failing. An `id` of 0 (autoGenerate) is bound as NULL so SQLite assigns a new
      // one; any other `id` is bound as the entity holds it, so the caller decides which row is
      // written or replaced.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `dhikrs` (`id`,`title`,`latinText`,`arabicText`,`turkishMeaning`,`description`,`targetCount`,`currentCount`,`thisSessionCount`,`totalCount`,`totalDurationSeconds`,`lapCount`,`category`,`isCustom`,`virdType`,`boundTesbihat`,`intermediateWarningCount`,`soundIntermediate`,`soundComplete`,`vibrateIntermediate`,`vibrateComplete`,`dailyReminderEnabled`,`reminderHour`,`reminderMinute`,`reminderDays`,`displayOrder`,`createdAt`,`lastUpdated`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Placeholder positions 1 to 28 follow the column list in createQuery exactly. A mismatch
      // would still run, but it would store each value in a neighbouring column.
      protected override fun bind(statement: SQLiteStatement, entity: DhikrEntity) {
        if (entity.id == 0) statement.bindNull(1) else statement.bindLong(1, entity.id.toLong())
        statement.bindText(2, entity.title)
        statement.bindText(3, entity.latinText)
        statement.bindText(4, entity.arabicText)
        statement.bindText(5, entity.turkishMeaning)
        statement.bindText(6, entity.description)
        statement.bindLong(7, entity.targetCount.toLong())
        statement.bindLong(8, entity.currentCount.toLong())
        statement.bindLong(9, entity.thisSessionCount.toLong())
        statement.bindLong(10, entity.totalCount)
        statement.bindLong(11, entity.totalDurationSeconds)
        statement.bindLong(12, entity.lapCount.toLong())
        statement.bindText(13, entity.category)
        // SQLite has no boolean type, so each flag is stored as the integer 1 or 0 and read back
        // by comparing with 0.
        val _tmp: Int = if (entity.isCustom) 1 else 0
        statement.bindLong(14, _tmp.toLong())
        statement.bindText(15, entity.virdType)
        statement.bindText(16, entity.boundTesbihat)
        statement.bindLong(17, entity.intermediateWarningCount.toLong())
        val _tmp_1: Int = if (entity.soundIntermediate) 1 else 0
        statement.bindLong(18, _tmp_1.toLong())
        val _tmp_2: Int = if (entity.soundComplete) 1 else 0
        statement.bindLong(19, _tmp_2.toLong())
        val _tmp_3: Int = if (entity.vibrateIntermediate) 1 else 0
        statement.bindLong(20, _tmp_3.toLong())
        val _tmp_4: Int = if (entity.vibrateComplete) 1 else 0
        statement.bindLong(21, _tmp_4.toLong())
        val _tmp_5: Int = if (entity.dailyReminderEnabled) 1 else 0
        statement.bindLong(22, _tmp_5.toLong())
        statement.bindLong(23, entity.reminderHour.toLong())
        statement.bindLong(24, entity.reminderMinute.toLong())
        statement.bindText(25, entity.reminderDays)
        statement.bindLong(26, entity.displayOrder.toLong())
        statement.bindLong(27, entity.createdAt)
        statement.bindLong(28, entity.lastUpdated)
      }
    }
    // Removes at most the rows whose `id` equals the entity's `id`. An entity that was never
    // saved, with `id` 0, removes a row only if one has `id` 0.
    this.__deleteAdapterOfDhikrEntity = object : EntityDeleteOrUpdateAdapter<DhikrEntity>() {
      protected override fun createQuery(): String = "DELETE FROM `dhikrs` WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: DhikrEntity) {
        // Only the key is bound. Every other field of the entity is ignored, so a stale copy of
        // the row still deletes it.
        statement.bindLong(1, entity.id.toLong())
      }
    }
    // OR ABORT makes a constraint violation fail this statement and throw, instead of replacing or
    // skipping the row.
    this.__updateAdapterOfDhikrEntity = object : EntityDeleteOrUpdateAdapter<DhikrEntity>() {
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `dhikrs` SET `id` = ?,`title` = ?,`latinText` = ?,`arabicText` = ?,`turkishMeaning` = ?,`description` = ?,`targetCount` = ?,`currentCount` = ?,`thisSessionCount` = ?,`totalCount` = ?,`totalDurationSeconds` = ?,`lapCount` = ?,`category` = ?,`isCustom` = ?,`virdType` = ?,`boundTesbihat` = ?,`intermediateWarningCount` = ?,`soundIntermediate` = ?,`soundComplete` = ?,`vibrateIntermediate` = ?,`vibrateComplete` = ?,`dailyReminderEnabled` = ?,`reminderHour` = ?,`reminderMinute` = ?,`reminderDays` = ?,`displayOrder` = ?,`createdAt` = ?,`lastUpdated` = ? WHERE `id` = ?"

      // Binds 29 values: the 28 columns in SET order, then `id` again for the WHERE clause.
      // Because `id` is set to the same value it is matched on, this path can never move a row to
      // a different `id`.
      protected override fun bind(statement: SQLiteStatement, entity: DhikrEntity) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindText(2, entity.title)
        statement.bindText(3, entity.latinText)
        statement.bindText(4, entity.arabicText)
        statement.bindText(5, entity.turkishMeaning)
        statement.bindText(6, entity.description)
        statement.bindLong(7, entity.targetCount.toLong())
        statement.bindLong(8, entity.currentCount.toLong())
        statement.bindLong(9, entity.thisSessionCount.toLong())
        statement.bindLong(10, entity.totalCount)
        statement.bindLong(11, entity.totalDurationSeconds)
        statement.bindLong(12, entity.lapCount.toLong())
        statement.bindText(13, entity.category)
        val _tmp: Int = if (entity.isCustom) 1 else 0
        statement.bindLong(14, _tmp.toLong())
        statement.bindText(15, entity.virdType)
        statement.bindText(16, entity.boundTesbihat)
        statement.bindLong(17, entity.intermediateWarningCount.toLong())
        val _tmp_1: Int = if (entity.soundIntermediate) 1 else 0
        statement.bindLong(18, _tmp_1.toLong())
        val _tmp_2: Int = if (entity.soundComplete) 1 else 0
        statement.bindLong(19, _tmp_2.toLong())
        val _tmp_3: Int = if (entity.vibrateIntermediate) 1 else 0
        statement.bindLong(20, _tmp_3.toLong())
        val _tmp_4: Int = if (entity.vibrateComplete) 1 else 0
        statement.bindLong(21, _tmp_4.toLong())
        val _tmp_5: Int = if (entity.dailyReminderEnabled) 1 else 0
        statement.bindLong(22, _tmp_5.toLong())
        statement.bindLong(23, entity.reminderHour.toLong())
        statement.bindLong(24, entity.reminderMinute.toLong())
        statement.bindText(25, entity.reminderDays)
        statement.bindLong(26, entity.displayOrder.toLong())
        statement.bindLong(27, entity.createdAt)
        statement.bindLong(28, entity.lastUpdated)
        // The WHERE value. An entity whose `id` matches no row changes nothing and leads to an
        // update count of 0.
        statement.bindLong(29, entity.id.toLong())
      }
    }
  }

  /**
   * Returns the rowid SQLite reports for the written row. For an entity with `id` 0 this is the
   * newly assigned id, which the caller needs in order to address the row later. The second and
   * third arguments mark the call as a write that runs inside a transaction.
   */
  public override suspend fun insertDhikr(dhikr: DhikrEntity): Long = performSuspending(__db, false,
      true) { _connection ->
    val _result: Long = __insertAdapterOfDhikrEntity.insertAndReturnId(_connection, dhikr)
    _result
  }

  /**
   * All entities are written in one transaction, each with the same upsert rule as insertDhikr. An
   * empty list writes nothing. If one row throws, the exception leaves the transaction block and
   * the batch is not committed.
   */
  public override suspend fun insertDhikrs(dhikrs: List<DhikrEntity>): Unit = performSuspending(__db,
      false, true) { _connection ->
    __insertAdapterOfDhikrEntity.insert(_connection, dhikrs)
  }

  /**
   * The count of deleted rows returned by handle is dropped, so the caller cannot tell whether a
   * row was removed.
   */
  public override suspend fun deleteDhikr(dhikr: DhikrEntity): Unit = performSuspending(__db,
      false, true) { _connection ->
    __deleteAdapterOfDhikrEntity.handle(_connection, dhikr)
  }

  /**
   * Returns the number of rows changed: for example 1 when a row with the entity's `id` exists,
   * and 0 when none does. A caller can use the 0 result to detect that the row was already
   * deleted.
   */
  public override suspend fun updateDhikr(dhikr: DhikrEntity): Int = performSuspending(__db, false,
      true) { _connection ->
    var _result: Int = 0
    _result += __updateAdapterOfDhikrEntity.handle(_connection, dhikr)
    _result
  }

  /**
   * Rows come back sorted by displayOrder. `id` breaks ties, so rows sharing an order keep a
   * stable position. For example, (id 5, order 0), (id 2, order 0) and (id 1, order 1) are emitted
   * as 2, 5, 1.
   */
  public override fun getAllDhikrs(): Flow<List<DhikrEntity>> {
    val _sql: String = "SELECT * FROM dhikrs ORDER BY displayOrder ASC, id ASC"
    // createFlow re-runs the block and emits a fresh list each time Room invalidates the `dhikrs`
    // table. Any write through this DAO, including one that touches an unrelated row, triggers a
    // new emission. The false argument means the query is not wrapped in a transaction.
    return createFlow(__db, false, arrayOf("dhikrs")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Columns are looked up by name once, before stepping, so `SELECT *` keeps working
        // whatever order the table's columns have. getColumnIndexOrThrow throws if a named column
        // is missing, for example after a schema change that drops it.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfLatinText: Int = getColumnIndexOrThrow(_stmt, "latinText")
        val _columnIndexOfArabicText: Int = getColumnIndexOrThrow(_stmt, "arabicText")
        val _columnIndexOfTurkishMeaning: Int = getColumnIndexOrThrow(_stmt, "turkishMeaning")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfTargetCount: Int = getColumnIndexOrThrow(_stmt, "targetCount")
        val _columnIndexOfCurrentCount: Int = getColumnIndexOrThrow(_stmt, "currentCount")
        val _columnIndexOfThisSessionCount: Int = getColumnIndexOrThrow(_stmt, "thisSessionCount")
        val _columnIndexOfTotalCount: Int = getColumnIndexOrThrow(_stmt, "totalCount")
        val _columnIndexOfTotalDurationSeconds: Int = getColumnIndexOrThrow(_stmt, "totalDurationSeconds")
        val _columnIndexOfLapCount: Int = getColumnIndexOrThrow(_stmt, "lapCount")
        val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
        val _columnIndexOfIsCustom: Int = getColumnIndexOrThrow(_stmt, "isCustom")
        val _columnIndexOfVirdType: Int = getColumnIndexOrThrow(_stmt, "virdType")
        val _columnIndexOfBoundTesbihat: Int = getColumnIndexOrThrow(_stmt, "boundTesbihat")
        val _columnIndexOfIntermediateWarningCount: Int = getColumnIndexOrThrow(_stmt, "intermediateWarningCount")
        val _columnIndexOfSoundIntermediate: Int = getColumnIndexOrThrow(_stmt, "soundIntermediate")
        val _columnIndexOfSoundComplete: Int = getColumnIndexOrThrow(_stmt, "soundComplete")
        val _columnIndexOfVibrateIntermediate: Int = getColumnIndexOrThrow(_stmt, "vibrateIntermediate")
        val _columnIndexOfVibrateComplete: Int = getColumnIndexOrThrow(_stmt, "vibrateComplete")
        val _columnIndexOfDailyReminderEnabled: Int = getColumnIndexOrThrow(_stmt, "dailyReminderEnabled")
        val _columnIndexOfReminderHour: Int = getColumnIndexOrThrow(_stmt, "reminderHour")
        val _columnIndexOfReminderMinute: Int = getColumnIndexOrThrow(_stmt, "reminderMinute")
        val _columnIndexOfReminderDays: Int = getColumnIndexOrThrow(_stmt, "reminderDays")
        val _columnIndexOfDisplayOrder: Int = getColumnIndexOrThrow(_stmt, "displayOrder")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfLastUpdated: Int = getColumnIndexOrThrow(_stmt, "lastUpdated")
        // Filled one entity per row. An empty table yields an empty list rather than null.
        val _result: MutableList<DhikrEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: DhikrEntity
          val _tmpId: Int
          // The integer columns are read as Long and narrowed with toInt, which keeps only the low
          // 32 bits. A stored value of 4294967297 would therefore come back as 1.
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpLatinText: String
          _tmpLatinText = _stmt.getText(_columnIndexOfLatinText)
          val _tmpArabicText: String
          _tmpArabicText = _stmt.getText(_columnIndexOfArabicText)
          val _tmpTurkishMeaning: String
          _tmpTurkishMeaning = _stmt.getText(_columnIndexOfTurkishMeaning)
          val _tmpDescription: String
          _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          val _tmpTargetCount: Int
          _tmpTargetCount = _stmt.getLong(_columnIndexOfTargetCount).toInt()
          val _tmpCurrentCount: Int
          _tmpCurrentCount = _stmt.getLong(_columnIndexOfCurrentCount).toInt()
          val _tmpThisSessionCount: Int
          _tmpThisSessionCount = _stmt.getLong(_columnIndexOfThisSessionCount).toInt()
          val _tmpTotalCount: Long
          _tmpTotalCount = _stmt.getLong(_columnIndexOfTotalCount)
          val _tmpTotalDurationSeconds: Long
          _tmpTotalDurationSeconds = _stmt.getLong(_columnIndexOfTotalDurationSeconds)
          val _tmpLapCount: Int
          _tmpLapCount = _stmt.getLong(_columnIndexOfLapCount).toInt()
          val _tmpCategory: String
          _tmpCategory = _stmt.getText(_columnIndexOfCategory)
          val _tmpIsCustom: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsCustom).toInt()
          // Any non-zero value reads as true, so a stored 2 is treated the same as 1.
          _tmpIsCustom = _tmp != 0
          val _tmpVirdType: String
          _tmpVirdType = _stmt.getText(_columnIndexOfVirdType)
          val _tmpBoundTesbihat: String
          _tmpBoundTesbihat = _stmt.getText(_columnIndexOfBoundTesbihat)
          val _tmpIntermediateWarningCount: Int
          _tmpIntermediateWarningCount = _stmt.getLong(_columnIndexOfIntermediateWarningCount).toInt()
          val _tmpSoundIntermediate: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfSoundIntermediate).toInt()
          _tmpSoundIntermediate = _tmp_1 != 0
          val _tmpSoundComplete: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfSoundComplete).toInt()
          _tmpSoundComplete = _tmp_2 != 0
          val _tmpVibrateIntermediate: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfVibrateIntermediate).toInt()
          _tmpVibrateIntermediate = _tmp_3 != 0
          val _tmpVibrateComplete: Boolean
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfVibrateComplete).toInt()
          _tmpVibrateComplete = _tmp_4 != 0
          val _tmpDailyReminderEnabled: Boolean
          val _tmp_5: Int
          _tmp_5 = _stmt.getLong(_columnIndexOfDailyReminderEnabled).toInt()
          _tmpDailyReminderEnabled = _tmp_5 != 0
          val _tmpReminderHour: Int
          _tmpReminderHour = _stmt.getLong(_columnIndexOfReminderHour).toInt()
          val _tmpReminderMinute: Int
          _tmpReminderMinute = _stmt.getLong(_columnIndexOfReminderMinute).toInt()
          val _tmpReminderDays: String
          _tmpReminderDays = _stmt.getText(_columnIndexOfReminderDays)
          val _tmpDisplayOrder: Int
          _tmpDisplayOrder = _stmt.getLong(_columnIndexOfDisplayOrder).toInt()
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpLastUpdated: Long
          _tmpLastUpdated = _stmt.getLong(_columnIndexOfLastUpdated)
          // Arguments are passed by position, so this list must follow DhikrEntity's constructor
          // parameter order exactly.
          _item = DhikrEntity(_tmpId,_tmpTitle,_tmpLatinText,_tmpArabicText,_tmpTurkishMeaning,_tmpDescription,_tmpTargetCount,_tmpCurrentCount,_tmpThisSessionCount,_tmpTotalCount,_tmpTotalDurationSeconds,_tmpLapCount,_tmpCategory,_tmpIsCustom,_tmpVirdType,_tmpBoundTesbihat,_tmpIntermediateWarningCount,_tmpSoundIntermediate,_tmpSoundComplete,_tmpVibrateIntermediate,_tmpVibrateComplete,_tmpDailyReminderEnabled,_tmpReminderHour,_tmpReminderMinute,_tmpReminderDays,_tmpDisplayOrder,_tmpCreatedAt,_tmpLastUpdated)
          _result.add(_item)
        }
        _result
      } finally {
        // Closing in finally releases the statement even when a column lookup or getter throws
        // partway through the rows.
        _stmt.close()
      }
    }
  }

  /**
   * One-shot snapshot using the same query, ordering and row mapping as getAllDhikrs, for callers
   * that need the list once instead of observing it. The true, false arguments run it as a read
   * without a transaction.
   */
  public override suspend fun getAllDhikrsList(): List<DhikrEntity> {
    val _sql: String = "SELECT * FROM dhikrs ORDER BY displayOrder ASC, id ASC"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfLatinText: Int = getColumnIndexOrThrow(_stmt, "latinText")
        val _columnIndexOfArabicText: Int = getColumnIndexOrThrow(_stmt, "arabicText")
        val _columnIndexOfTurkishMeaning: Int = getColumnIndexOrThrow(_stmt, "turkishMeaning")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfTargetCount: Int = getColumnIndexOrThrow(_stmt, "targetCount")
        val _columnIndexOfCurrentCount: Int = getColumnIndexOrThrow(_stmt, "currentCount")
        val _columnIndexOfThisSessionCount: Int = getColumnIndexOrThrow(_stmt, "thisSessionCount")
        val _columnIndexOfTotalCount: Int = getColumnIndexOrThrow(_stmt, "totalCount")
        val _columnIndexOfTotalDurationSeconds: Int = getColumnIndexOrThrow(_stmt, "totalDurationSeconds")
        val _columnIndexOfLapCount: Int = getColumnIndexOrThrow(_stmt, "lapCount")
        val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
        val _columnIndexOfIsCustom: Int = getColumnIndexOrThrow(_stmt, "isCustom")
        val _columnIndexOfVirdType: Int = getColumnIndexOrThrow(_stmt, "virdType")
        val _columnIndexOfBoundTesbihat: Int = getColumnIndexOrThrow(_stmt, "boundTesbihat")
        val _columnIndexOfIntermediateWarningCount: Int = getColumnIndexOrThrow(_stmt, "intermediateWarningCount")
        val _columnIndexOfSoundIntermediate: Int = getColumnIndexOrThrow(_stmt, "soundIntermediate")
        val _columnIndexOfSoundComplete: Int = getColumnIndexOrThrow(_stmt, "soundComplete")
        val _columnIndexOfVibrateIntermediate: Int = getColumnIndexOrThrow(_stmt, "vibrateIntermediate")
        val _columnIndexOfVibrateComplete: Int = getColumnIndexOrThrow(_stmt, "vibrateComplete")
        val _columnIndexOfDailyReminderEnabled: Int = getColumnIndexOrThrow(_stmt, "dailyReminderEnabled")
        val _columnIndexOfReminderHour: Int = getColumnIndexOrThrow(_stmt, "reminderHour")
        val _columnIndexOfReminderMinute: Int = getColumnIndexOrThrow(_stmt, "reminderMinute")
        val _columnIndexOfReminderDays: Int = getColumnIndexOrThrow(_stmt, "reminderDays")
        val _columnIndexOfDisplayOrder: Int = getColumnIndexOrThrow(_stmt, "displayOrder")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfLastUpdated: Int = getColumnIndexOrThrow(_stmt, "lastUpdated")
        val _result: MutableList<DhikrEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: DhikrEntity
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpLatinText: String
          _tmpLatinText = _stmt.getText(_columnIndexOfLatinText)
          val _tmpArabicText: String
          _tmpArabicText = _stmt.getText(_columnIndexOfArabicText)
          val _tmpTurkishMeaning: String
          _tmpTurkishMeaning = _stmt.getText(_columnIndexOfTurkishMeaning)
          val _tmpDescription: String
          _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          val _tmpTargetCount: Int
          _tmpTargetCount = _stmt.getLong(_columnIndexOfTargetCount).toInt()
          val _tmpCurrentCount: Int
          _tmpCurrentCount = _stmt.getLong(_columnIndexOfCurrentCount).toInt()
          val _tmpThisSessionCount: Int
          _tmpThisSessionCount = _stmt.getLong(_columnIndexOfThisSessionCount).toInt()
          val _tmpTotalCount: Long
          _tmpTotalCount = _stmt.getLong(_columnIndexOfTotalCount)
          val _tmpTotalDurationSeconds: Long
          _tmpTotalDurationSeconds = _stmt.getLong(_columnIndexOfTotalDurationSeconds)
          val _tmpLapCount: Int
          _tmpLapCount = _stmt.getLong(_columnIndexOfLapCount).toInt()
          val _tmpCategory: String
          _tmpCategory = _stmt.getText(_columnIndexOfCategory)
          val _tmpIsCustom: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsCustom).toInt()
          _tmpIsCustom = _tmp != 0
          val _tmpVirdType: String
          _tmpVirdType = _stmt.getText(_columnIndexOfVirdType)
          val _tmpBoundTesbihat: String
          _tmpBoundTesbihat = _stmt.getText(_columnIndexOfBoundTesbihat)
          val _tmpIntermediateWarningCount: Int
          _tmpIntermediateWarningCount = _stmt.getLong(_columnIndexOfIntermediateWarningCount).toInt()
          val _tmpSoundIntermediate: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfSoundIntermediate).toInt()
          _tmpSoundIntermediate = _tmp_1 != 0
          val _tmpSoundComplete: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfSoundComplete).toInt()
          _tmpSoundComplete = _tmp_2 != 0
          val _tmpVibrateIntermediate: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfVibrateIntermediate).toInt()
          _tmpVibrateIntermediate = _tmp_3 != 0
          val _tmpVibrateComplete: Boolean
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfVibrateComplete).toInt()
          _tmpVibrateComplete = _tmp_4 != 0
          val _tmpDailyReminderEnabled: Boolean
          val _tmp_5: Int
          _tmp_5 = _stmt.getLong(_columnIndexOfDailyReminderEnabled).toInt()
          _tmpDailyReminderEnabled = _tmp_5 != 0
          val _tmpReminderHour: Int
          _tmpReminderHour = _stmt.getLong(_columnIndexOfReminderHour).toInt()
          val _tmpReminderMinute: Int
          _tmpReminderMinute = _stmt.getLong(_columnIndexOfReminderMinute).toInt()
          val _tmpReminderDays: String
          _tmpReminderDays = _stmt.getText(_columnIndexOfReminderDays)
          val _tmpDisplayOrder: Int
          _tmpDisplayOrder = _stmt.getLong(_columnIndexOfDisplayOrder).toInt()
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpLastUpdated: Long
          _tmpLastUpdated = _stmt.getLong(_columnIndexOfLastUpdated)
          _item = DhikrEntity(_tmpId,_tmpTitle,_tmpLatinText,_tmpArabicText,_tmpTurkishMeaning,_tmpDescription,_tmpTargetCount,_tmpCurrentCount,_tmpThisSessionCount,_tmpTotalCount,_tmpTotalDurationSeconds,_tmpLapCount,_tmpCategory,_tmpIsCustom,_tmpVirdType,_tmpBoundTesbihat,_tmpIntermediateWarningCount,_tmpSoundIntermediate,_tmpSoundComplete,_tmpVibrateIntermediate,_tmpVibrateComplete,_tmpDailyReminderEnabled,_tmpReminderHour,_tmpReminderMinute,_tmpReminderDays,_tmpDisplayOrder,_tmpCreatedAt,_tmpLastUpdated)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits null while no row has this `id`, including after that row is deleted. The Flow then
   * keeps emitting whenever any row of `dhikrs` changes, because invalidation is per table, not
   * per row.
   */
  public override fun getDhikrById(id: Int): Flow<DhikrEntity?> {
    val _sql: String = "SELECT * FROM dhikrs WHERE id = ?"
    return createFlow(__db, false, arrayOf("dhikrs")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The single placeholder is bound before the column lookups; step runs the query with this
        // value.
        _stmt.bindLong(_argIndex, id.toLong())
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfLatinText: Int = getColumnIndexOrThrow(_stmt, "latinText")
        val _columnIndexOfArabicText: Int = getColumnIndexOrThrow(_stmt, "arabicText")
        val _columnIndexOfTurkishMeaning: Int = getColumnIndexOrThrow(_stmt, "turkishMeaning")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfTargetCount: Int = getColumnIndexOrThrow(_stmt, "targetCount")
        val _columnIndexOfCurrentCount: Int = getColumnIndexOrThrow(_stmt, "currentCount")
        val _columnIndexOfThisSessionCount: Int = getColumnIndexOrThrow(_stmt, "thisSessionCount")
        val _columnIndexOfTotalCount: Int = getColumnIndexOrThrow(_stmt, "totalCount")
        val _columnIndexOfTotalDurationSeconds: Int = getColumnIndexOrThrow(_stmt, "totalDurationSeconds")
        val _columnIndexOfLapCount: Int = getColumnIndexOrThrow(_stmt, "lapCount")
        val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
        val _columnIndexOfIsCustom: Int = getColumnIndexOrThrow(_stmt, "isCustom")
        val _columnIndexOfVirdType: Int = getColumnIndexOrThrow(_stmt, "virdType")
        val _columnIndexOfBoundTesbihat: Int = getColumnIndexOrThrow(_stmt, "boundTesbihat")
        val _columnIndexOfIntermediateWarningCount: Int = getColumnIndexOrThrow(_stmt, "intermediateWarningCount")
        val _columnIndexOfSoundIntermediate: Int = getColumnIndexOrThrow(_stmt, "soundIntermediate")
        val _columnIndexOfSoundComplete: Int = getColumnIndexOrThrow(_stmt, "soundComplete")
        val _columnIndexOfVibrateIntermediate: Int = getColumnIndexOrThrow(_stmt, "vibrateIntermediate")
        val _columnIndexOfVibrateComplete: Int = getColumnIndexOrThrow(_stmt, "vibrateComplete")
        val _columnIndexOfDailyReminderEnabled: Int = getColumnIndexOrThrow(_stmt, "dailyReminderEnabled")
        val _columnIndexOfReminderHour: Int = getColumnIndexOrThrow(_stmt, "reminderHour")
        val _columnIndexOfReminderMinute: Int = getColumnIndexOrThrow(_stmt, "reminderMinute")
        val _columnIndexOfReminderDays: Int = getColumnIndexOrThrow(_stmt, "reminderDays")
        val _columnIndexOfDisplayOrder: Int = getColumnIndexOrThrow(_stmt, "displayOrder")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfLastUpdated: Int = getColumnIndexOrThrow(_stmt, "lastUpdated")
        val _result: DhikrEntity?
        if (_stmt.step()) {
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpLatinText: String
          _tmpLatinText = _stmt.getText(_columnIndexOfLatinText)
          val _tmpArabicText: String
          _tmpArabicText = _stmt.getText(_columnIndexOfArabicText)
          val _tmpTurkishMeaning: String
          _tmpTurkishMeaning = _stmt.getText(_columnIndexOfTurkishMeaning)
          val _tmpDescription: String
          _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          val _tmpTargetCount: Int
          _tmpTargetCount = _stmt.getLong(_columnIndexOfTargetCount).toInt()
          val _tmpCurrentCount: Int
          _tmpCurrentCount = _stmt.getLong(_columnIndexOfCurrentCount).toInt()
          val _tmpThisSessionCount: Int
          _tmpThisSessionCount = _stmt.getLong(_columnIndexOfThisSessionCount).toInt()
          val _tmpTotalCount: Long
          _tmpTotalCount = _stmt.getLong(_columnIndexOfTotalCount)
          val _tmpTotalDurationSeconds: Long
          _tmpTotalDurationSeconds = _stmt.getLong(_columnIndexOfTotalDurationSeconds)
          val _tmpLapCount: Int
          _tmpLapCount = _stmt.getLong(_columnIndexOfLapCount).toInt()
          val _tmpCategory: String
          _tmpCategory = _stmt.getText(_columnIndexOfCategory)
          val _tmpIsCustom: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsCustom).toInt()
          _tmpIsCustom = _tmp != 0
          val _tmpVirdType: String
          _tmpVirdType = _stmt.getText(_columnIndexOfVirdType)
          val _tmpBoundTesbihat: String
          _tmpBoundTesbihat = _stmt.getText(_columnIndexOfBoundTesbihat)
          val _tmpIntermediateWarningCount: Int
          _tmpIntermediateWarningCount = _stmt.getLong(_columnIndexOfIntermediateWarningCount).toInt()
          val _tmpSoundIntermediate: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfSoundIntermediate).toInt()
          _tmpSoundIntermediate = _tmp_1 != 0
          val _tmpSoundComplete: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfSoundComplete).toInt()
          _tmpSoundComplete = _tmp_2 != 0
          val _tmpVibrateIntermediate: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfVibrateIntermediate).toInt()
          _tmpVibrateIntermediate = _tmp_3 != 0
          val _tmpVibrateComplete: Boolean
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfVibrateComplete).toInt()
          _tmpVibrateComplete = _tmp_4 != 0
          val _tmpDailyReminderEnabled: Boolean
          val _tmp_5: Int
          _tmp_5 = _stmt.getLong(_columnIndexOfDailyReminderEnabled).toInt()
          _tmpDailyReminderEnabled = _tmp_5 != 0
          val _tmpReminderHour: Int
          _tmpReminderHour = _stmt.getLong(_columnIndexOfReminderHour).toInt()
          val _tmpReminderMinute: Int
          _tmpReminderMinute = _stmt.getLong(_columnIndexOfReminderMinute).toInt()
          val _tmpReminderDays: String
          _tmpReminderDays = _stmt.getText(_columnIndexOfReminderDays)
          val _tmpDisplayOrder: Int
          _tmpDisplayOrder = _stmt.getLong(_columnIndexOfDisplayOrder).toInt()
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpLastUpdated: Long
          _tmpLastUpdated = _stmt.getLong(_columnIndexOfLastUpdated)
          _result =
              DhikrEntity(_tmpId,_tmpTitle,_tmpLatinText,_tmpArabicText,_tmpTurkishMeaning,_tmpDescription,_tmpTargetCount,_tmpCurrentCount,_tmpThisSessionCount,_tmpTotalCount,_tmpTotalDurationSeconds,_tmpLapCount,_tmpCategory,_tmpIsCustom,_tmpVirdType,_tmpBoundTesbihat,_tmpIntermediateWarningCount,_tmpSoundIntermediate,_tmpSoundComplete,_tmpVibrateIntermediate,_tmpVibrateComplete,_tmpDailyReminderEnabled,_tmpReminderHour,_tmpReminderMinute,_tmpReminderDays,_tmpDisplayOrder,_tmpCreatedAt,_tmpLastUpdated)
        } else {
          // No matching row leads to a null emission rather than an exception.
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Suspend, one-shot form of getDhikrById. It uses the same SQL and mapping, returns null when
   * the `id` is absent and does not observe later changes.
   */
  public override suspend fun getDhikrByIdDirect(id: Int): DhikrEntity? {
    val _sql: String = "SELECT * FROM dhikrs WHERE id = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id.toLong())
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfLatinText: Int = getColumnIndexOrThrow(_stmt, "latinText")
        val _columnIndexOfArabicText: Int = getColumnIndexOrThrow(_stmt, "arabicText")
        val _columnIndexOfTurkishMeaning: Int = getColumnIndexOrThrow(_stmt, "turkishMeaning")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfTargetCount: Int = getColumnIndexOrThrow(_stmt, "targetCount")
        val _columnIndexOfCurrentCount: Int = getColumnIndexOrThrow(_stmt, "currentCount")
        val _columnIndexOfThisSessionCount: Int = getColumnIndexOrThrow(_stmt, "thisSessionCount")
        val _columnIndexOfTotalCount: Int = getColumnIndexOrThrow(_stmt, "totalCount")
        val _columnIndexOfTotalDurationSeconds: Int = getColumnIndexOrThrow(_stmt, "totalDurationSeconds")
        val _columnIndexOfLapCount: Int = getColumnIndexOrThrow(_stmt, "lapCount")
        val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
        val _columnIndexOfIsCustom: Int = getColumnIndexOrThrow(_stmt, "isCustom")
        val _columnIndexOfVirdType: Int = getColumnIndexOrThrow(_stmt, "virdType")
        val _columnIndexOfBoundTesbihat: Int = getColumnIndexOrThrow(_stmt, "boundTesbihat")
        val _columnIndexOfIntermediateWarningCount: Int = getColumnIndexOrThrow(_stmt, "intermediateWarningCount")
        val _columnIndexOfSoundIntermediate: Int = getColumnIndexOrThrow(_stmt, "soundIntermediate")
        val _columnIndexOfSoundComplete: Int = getColumnIndexOrThrow(_stmt, "soundComplete")
        val _columnIndexOfVibrateIntermediate: Int = getColumnIndexOrThrow(_stmt, "vibrateIntermediate")
        val _columnIndexOfVibrateComplete: Int = getColumnIndexOrThrow(_stmt, "vibrateComplete")
        val _columnIndexOfDailyReminderEnabled: Int = getColumnIndexOrThrow(_stmt, "dailyReminderEnabled")
        val _columnIndexOfReminderHour: Int = getColumnIndexOrThrow(_stmt, "reminderHour")
        val _columnIndexOfReminderMinute: Int = getColumnIndexOrThrow(_stmt, "reminderMinute")
        val _columnIndexOfReminderDays: Int = getColumnIndexOrThrow(_stmt, "reminderDays")
        val _columnIndexOfDisplayOrder: Int = getColumnIndexOrThrow(_stmt, "displayOrder")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfLastUpdated: Int = getColumnIndexOrThrow(_stmt, "lastUpdated")
        val _result: DhikrEntity?
        if (_stmt.step()) {
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpLatinText: String
          _tmpLatinText = _stmt.getText(_columnIndexOfLatinText)
          val _tmpArabicText: String
          _tmpArabicText = _stmt.getText(_columnIndexOfArabicText)
          val _tmpTurkishMeaning: String
          _tmpTurkishMeaning = _stmt.getText(_columnIndexOfTurkishMeaning)
          val _tmpDescription: String
          _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          val _tmpTargetCount: Int
          _tmpTargetCount = _stmt.getLong(_columnIndexOfTargetCount).toInt()
          val _tmpCurrentCount: Int
          _tmpCurrentCount = _stmt.getLong(_columnIndexOfCurrentCount).toInt()
          val _tmpThisSessionCount: Int
          _tmpThisSessionCount = _stmt.getLong(_columnIndexOfThisSessionCount).toInt()
          val _tmpTotalCount: Long
          _tmpTotalCount = _stmt.getLong(_columnIndexOfTotalCount)
          val _tmpTotalDurationSeconds: Long
          _tmpTotalDurationSeconds = _stmt.getLong(_columnIndexOfTotalDurationSeconds)
          val _tmpLapCount: Int
          _tmpLapCount = _stmt.getLong(_columnIndexOfLapCount).toInt()
          val _tmpCategory: String
          _tmpCategory = _stmt.getText(_columnIndexOfCategory)
          val _tmpIsCustom: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsCustom).toInt()
          _tmpIsCustom = _tmp != 0
          val _tmpVirdType: String
          _tmpVirdType = _stmt.getText(_columnIndexOfVirdType)
          val _tmpBoundTesbihat: String
          _tmpBoundTesbihat = _stmt.getText(_columnIndexOfBoundTesbihat)
          val _tmpIntermediateWarningCount: Int
          _tmpIntermediateWarningCount = _stmt.getLong(_columnIndexOfIntermediateWarningCount).toInt()
          val _tmpSoundIntermediate: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfSoundIntermediate).toInt()
          _tmpSoundIntermediate = _tmp_1 != 0
          val _tmpSoundComplete: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfSoundComplete).toInt()
          _tmpSoundComplete = _tmp_2 != 0
          val _tmpVibrateIntermediate: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfVibrateIntermediate).toInt()
          _tmpVibrateIntermediate = _tmp_3 != 0
          val _tmpVibrateComplete: Boolean
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfVibrateComplete).toInt()
          _tmpVibrateComplete = _tmp_4 != 0
          val _tmpDailyReminderEnabled: Boolean
          val _tmp_5: Int
          _tmp_5 = _stmt.getLong(_columnIndexOfDailyReminderEnabled).toInt()
          _tmpDailyReminderEnabled = _tmp_5 != 0
          val _tmpReminderHour: Int
          _tmpReminderHour = _stmt.getLong(_columnIndexOfReminderHour).toInt()
          val _tmpReminderMinute: Int
          _tmpReminderMinute = _stmt.getLong(_columnIndexOfReminderMinute).toInt()
          val _tmpReminderDays: String
          _tmpReminderDays = _stmt.getText(_columnIndexOfReminderDays)
          val _tmpDisplayOrder: Int
          _tmpDisplayOrder = _stmt.getLong(_columnIndexOfDisplayOrder).toInt()
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpLastUpdated: Long
          _tmpLastUpdated = _stmt.getLong(_columnIndexOfLastUpdated)
          _result =
              DhikrEntity(_tmpId,_tmpTitle,_tmpLatinText,_tmpArabicText,_tmpTurkishMeaning,_tmpDescription,_tmpTargetCount,_tmpCurrentCount,_tmpThisSessionCount,_tmpTotalCount,_tmpTotalDurationSeconds,_tmpLapCount,_tmpCategory,_tmpIsCustom,_tmpVirdType,_tmpBoundTesbihat,_tmpIntermediateWarningCount,_tmpSoundIntermediate,_tmpSoundComplete,_tmpVibrateIntermediate,_tmpVibrateComplete,_tmpDailyReminderEnabled,_tmpReminderHour,_tmpReminderMinute,_tmpReminderDays,_tmpDisplayOrder,_tmpCreatedAt,_tmpLastUpdated)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns the number of rows in `dhikrs`, read from the single COUNT(*) result.
   */
  public override suspend fun getDhikrCount(): Int {
    val _sql: String = "SELECT COUNT(*) FROM dhikrs"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Int
        if (_stmt.step()) {
          val _tmp: Int
          // COUNT(*) yields exactly one row, so this branch is the one taken; for example, three
          // rows give 3 and an empty table gives 0.
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
        } else {
          // Falls back to 0 if step produces no row.
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns the largest displayOrder. For example, orders 0, 3 and 7 give 7, and an empty table
   * gives null rather than 0.
   */
  public override suspend fun getMaxDisplayOrder(): Int? {
    val _sql: String = "SELECT MAX(displayOrder) FROM dhikrs"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Int?
        if (_stmt.step()) {
          val _tmp: Int?
          if (_stmt.isNull(0)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(0).toInt()
          }
          _result = _tmp
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Mirror of getMaxDisplayOrder: orders 0, 3 and 7 give 0, and an empty table gives null through
   * the same isNull check.
   */
  public override suspend fun getMinDisplayOrder(): Int? {
    val _sql: String = "SELECT MIN(displayOrder) FROM dhikrs"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Int?
        if (_stmt.step()) {
          val _tmp: Int?
          if (_stmt.isNull(0)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(0).toInt()
          }
          _result = _tmp
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Changes only displayOrder for one row. Other rows are not renumbered, so two rows can end up
   * sharing an order, and getAllDhikrs then falls back to `id` to break the tie.
   */
  public override suspend fun updateDisplayOrder(id: Int, order: Int): Unit = performSuspending(__db,
      false, true) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare("UPDATE dhikrs SET displayOrder = ? WHERE id = ?")
    try {
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, order.toLong())
      _argIndex = 2
      _stmt.bindLong(_argIndex, id.toLong())
      // The affected-row count is not read, so an unknown `id` is a silent no-op.
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Saves a counting step in one statement. currentCount, thisSessionCount, lapCount and
   * lastUpdated are overwritten with the values passed in, and elapsedSeconds is added to the
   * stored duration. totalCount takes `count` when the stored total is below it; otherwise it
   * grows by incrementTotal. For example, total 10 with count 12 and increment 1 becomes 12, while
   * total 50 becomes 51. As in any SQLite UPDATE, every expression sees the row as it was before
   * this statement.
   */
  public override suspend fun updateCounts(
    id: Int,
    count: Int,
    thisSessionCount: Int,
    lapCount: Int,
    incrementTotal: Long,
    elapsedSeconds: Long,
    timestamp: Long,
  ): Unit = performSuspending(__db, false, true) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare("UPDATE dhikrs SET currentCount = ?, thisSessionCount = ?, totalCount = (CASE WHEN totalCount < ? THEN ? ELSE totalCount + ? END), totalDurationSeconds = totalDurationSeconds + ?, lapCount = ?, lastUpdated = ? WHERE id = ?")
    try {
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, count.toLong())
      _argIndex = 2
      _stmt.bindLong(_argIndex, thisSessionCount.toLong())
      _argIndex = 3
      // `count` is bound twice, once for the CASE comparison and once as the value it yields. This
      // bind must match the fourth, or the CASE would test one number and store another.
      _stmt.bindLong(_argIndex, count.toLong())
      _argIndex = 4
      _stmt.bindLong(_argIndex, count.toLong())
      _argIndex = 5
      // Added only in the ELSE branch. When the stored total is raised to `count`, the increment
      // is not added on top.
      _stmt.bindLong(_argIndex, incrementTotal)
      _argIndex = 6
      // Accumulates rather than replaces: a stored 120 with elapsedSeconds 30 becomes 150.
      _stmt.bindLong(_argIndex, elapsedSeconds)
      _argIndex = 7
      _stmt.bindLong(_argIndex, lapCount.toLong())
      _argIndex = 8
      _stmt.bindLong(_argIndex, timestamp)
      _argIndex = 9
      // An `id` that matches no row leaves the table unchanged and raises no error.
      _stmt.bindLong(_argIndex, id.toLong())
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Zeroes the live and session counters for one row. Before that, totalCount is raised to
   * currentCount if it is lower, so that the reset count is not lost. The CASE reads the old
   * currentCount even though currentCount = 0 is in the same SET list. For example, total 30 and
   * current 45 become total 45 and current 0, while total 100 stays 100.
   */
  public override suspend fun resetCount(id: Int): Unit = performSuspending(__db, false, true) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare("UPDATE dhikrs SET totalCount = (CASE WHEN totalCount < currentCount THEN currentCount ELSE totalCount END), currentCount = 0, thisSessionCount = 0 WHERE id = ?")
    try {
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, id.toLong())
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Applies the same rule as resetCount to every row, with no WHERE clause. totalCount, lapCount
   * and totalDurationSeconds are otherwise kept.
   */
  public override suspend fun resetAllCounts(): Unit = performSuspending(__db, false, true) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare("UPDATE dhikrs SET totalCount = (CASE WHEN totalCount < currentCount THEN currentCount ELSE totalCount END), currentCount = 0, thisSessionCount = 0")
    try {
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Clears statistics on every row: counts and duration go to 0, and totalCount is discarded
   * rather than raised first, unlike resetAllCounts. lapCount restarts at 1, not 0. Titles,
   * settings, reminders and displayOrder are left as they are.
   */
  public override suspend fun resetAllStatistics(): Unit = performSuspending(__db, false, true) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare("UPDATE dhikrs SET currentCount = 0, thisSessionCount = 0, totalCount = 0, totalDurationSeconds = 0, lapCount = 1")
    try {
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Removes every row but keeps the table. Observers of getAllDhikrs then receive an empty list,
   * and getMaxDisplayOrder and getMinDisplayOrder return null until rows are added again.
   */
  public override suspend fun deleteAllDhikrs(): Unit = performSuspending(__db, false, true) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare("DELETE FROM dhikrs")
    try {
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Reports no type converters, since every column maps directly to an Int, Long, String or a 0/1
   * flag.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
