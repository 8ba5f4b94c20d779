/*
 * Implements AppDatabase for Room by supplying the open delegate that creates, drops and validates
 * the dhikrs and dhikr_history tables, the invalidation tracker over both, and DAO instances built
 * lazily. Room asks for the delegate when it opens the file. createAllTables runs on a fresh file,
 * while onValidateSchema compares an existing file against the expected column lists. The identity
 * hash written to room_master_table ties the file to schema version 4. Both DAOs receive this same
 * database object, and clearAllTables empties both tables without dropping them.
 */
package com.example.data

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class AppDatabase_Impl : AppDatabase() {
  /**
   * The DAO is built on the first dhikrDao() call and reused after that. Kotlin's default
   * synchronized lazy gives concurrent first callers the same instance.
   */
  private val _dhikrDao: Lazy<DhikrDao> = lazy {
    DhikrDao_Impl(this)
  }

  /**
   * The history DAO uses the same lazy pattern and also receives this database object.
   */
  private val _historyDao: Lazy<HistoryDao> = lazy {
    HistoryDao_Impl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // Version 4 matches the @Database annotation. Room compares the two hash strings with what the
    // file stores to decide whether the file matches this schema.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(4, "51b84e3320683e6f7f0218055b984f2e", "a881790d79d78a7a92b45fbb55f1d0aa") {
      public override fun createAllTables(connection: SQLiteConnection) {
        // Every column is NOT NULL with no default, so each insert must supply all 28 values. IF
        // NOT EXISTS keeps a repeated run from failing on an existing table.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `dhikrs` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT NOT NULL, `latinText` TEXT NOT NULL, `arabicText` TEXT NOT NULL, `turkishMeaning` TEXT NOT NULL, `description` TEXT NOT NULL, `targetCount` INTEGER NOT NULL, `currentCount` INTEGER NOT NULL, `thisSessionCount` INTEGER NOT NULL, `totalCount` INTEGER NOT NULL, `totalDurationSeconds` INTEGER NOT NULL, `lapCount` INTEGER NOT NULL, `category` TEXT NOT NULL, `isCustom` INTEGER NOT NULL, `virdType` TEXT NOT NULL, `boundTesbihat` TEXT NOT NULL, `intermediateWarningCount` INTEGER NOT NULL, `soundIntermediate` INTEGER NOT NULL, `soundComplete` INTEGER NOT NULL, `vibrateIntermediate` INTEGER NOT NULL, `vibrateComplete` INTEGER NOT NULL, `dailyReminderEnabled` INTEGER NOT NULL, `reminderHour` INTEGER NOT NULL, `reminderMinute` INTEGER NOT NULL, `reminderDays` TEXT NOT NULL, `displayOrder` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, `lastUpdated` INTEGER NOT NULL)")
        // History rows keep dhikrId and their own copy of dhikrTitle with no foreign key to
        // dhikrs, so deleting a dhikr leaves its history rows in place.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `dhikr_history` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `dhikrId` INTEGER NOT NULL, `dhikrTitle` TEXT NOT NULL, `countCompleted` INTEGER NOT NULL, `durationSeconds` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL)")
        // The identity hash sits under a fixed row id, so INSERT OR REPLACE overwrites it instead
        // of adding a second row when tables are recreated.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '51b84e3320683e6f7f0218055b984f2e')")
      }

      // Only the two entity tables are dropped. room_master_table stays, and createAllTables
      // rewrites its hash row when the schema is rebuilt.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `dhikrs`")
        connection.execSQL("DROP TABLE IF EXISTS `dhikr_history`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        // Change tracking is set up on every open so that observers of the two tables learn of
        // later writes.
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
        // Full-text-search sync triggers are removed before any migration step runs.
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Builds the expected TableInfo for each table and compares it with the one read from the
      // file. The first mismatch returns a failed result whose message prints both, and Room then
      // refuses to open the database.
      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        val _columnsDhikrs: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // Arguments are the name, SQL type, notNull, position in the primary key (1 for id, 0 for
        // every other column) and no default value.
        _columnsDhikrs.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDhikrs.put("title", TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDhikrs.put("latinText", TableInfo.Column("latinText", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDhikrs.put("arabicText", TableInfo.Column("arabicText", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDhikrs.put("turkishMeaning", TableInfo.Column("turkishMeaning", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDhikrs.put("description", TableInfo.Column("description", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDhikrs.put("targetCount", TableInfo.Column("targetCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDhikrs.put("currentCount", TableInfo.Column("currentCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDhikrs.put("thisSessionCount", TableInfo.Column("thisSessionCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDhikrs.put("totalCount", TableInfo.Column("totalCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDhikrs.put("totalDurationSeconds", TableInfo.Column("totalDurationSeconds", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDhikrs.put("lapCount", TableInfo.Column("lapCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDhikrs.put("category", TableInfo.Column("category", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDhikrs.put("isCustom", TableInfo.Column("isCustom", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDhikrs.put("virdType", TableInfo.Column("virdType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDhikrs.put("boundTesbihat", TableInfo.Column("boundTesbihat", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDhikrs.put("intermediateWarningCount", TableInfo.Column("intermediateWarningCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDhikrs.put("soundIntermediate", TableInfo.Column("soundIntermediate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDhikrs.put("soundComplete", TableInfo.Column("soundComplete", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDhikrs.put("vibrateIntermediate", TableInfo.Column("vibrateIntermediate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDhikrs.put("vibrateComplete", TableInfo.Column("vibrateComplete", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDhikrs.put("dailyReminderEnabled", TableInfo.Column("dailyReminderEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDhikrs.put("reminderHour", TableInfo.Column("reminderHour", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDhikrs.put("reminderMinute", TableInfo.Column("reminderMinute", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDhikrs.put("reminderDays", TableInfo.Column("reminderDays", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDhikrs.put("displayOrder", TableInfo.Column("displayOrder", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDhikrs.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDhikrs.put("lastUpdated", TableInfo.Column("lastUpdated", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // The foreign-key and index sets are empty, so an extra index or foreign key present in
        // the file makes the comparison fail.
        val _foreignKeysDhikrs: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesDhikrs: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoDhikrs: TableInfo = TableInfo("dhikrs", _columnsDhikrs, _foreignKeysDhikrs, _indicesDhikrs)
        // read() loads the existing table's columns, foreign keys and indices through this
        // connection.
        val _existingDhikrs: TableInfo = read(connection, "dhikrs")
        // A file whose dhikrs table lacks lapCount fails here, and the message shows the expected
        // and found layouts one after the other.
        if (!_infoDhikrs.equals(_existingDhikrs)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |dhikrs(com.example.data.DhikrEntity).
              | Expected:
              |""".trimMargin() + _infoDhikrs + """
              |
              | Found:
              |""".trimMargin() + _existingDhikrs)
        }
        // dhikr_history is checked only after dhikrs passes, so a dhikrs failure hides any history
        // mismatch.
        val _columnsDhikrHistory: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsDhikrHistory.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDhikrHistory.put("dhikrId", TableInfo.Column("dhikrId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDhikrHistory.put("dhikrTitle", TableInfo.Column("dhikrTitle", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDhikrHistory.put("countCompleted", TableInfo.Column("countCompleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDhikrHistory.put("durationSeconds", TableInfo.Column("durationSeconds", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDhikrHistory.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysDhikrHistory: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesDhikrHistory: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoDhikrHistory: TableInfo = TableInfo("dhikr_history", _columnsDhikrHistory, _foreignKeysDhikrHistory, _indicesDhikrHistory)
        val _existingDhikrHistory: TableInfo = read(connection, "dhikr_history")
        if (!_infoDhikrHistory.equals(_existingDhikrHistory)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |dhikr_history(com.example.data.HistoryEntity).
              | Expected:
              |""".trimMargin() + _infoDhikrHistory + """
              |
              | Found:
              |""".trimMargin() + _existingDhikrHistory)
        }
        // Reached only when both tables match exactly.
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    // There are no shadow tables or views, so both maps stay empty and the tracker watches just
    // the two named tables.
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, MutableSet<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "dhikrs", "dhikr_history")
  }

  public override fun clearAllTables() {
    // Deletes all rows from both tables but keeps their schema. False tells Room there are no
    // foreign keys to switch off around the delete.
    super.performClear(false, "dhikrs", "dhikr_history")
  }

  /**
   * Maps each DAO to the converter classes its implementation reports needing. Room checks this
   * map against the converters given to the builder.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(DhikrDao::class, DhikrDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(HistoryDao::class, HistoryDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * No auto-migration specs or auto-migrations exist, so moving from an older version depends on
   * the builder's destructive fallback.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Every call returns the same lazily created DAO.
   */
  public override fun dhikrDao(): DhikrDao = _dhikrDao.value

  public override fun historyDao(): HistoryDao = _historyDao.value
}
