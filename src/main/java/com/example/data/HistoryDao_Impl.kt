package com.example.data

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

/**
 * Room-backed implementation of HistoryDao over the `dhikr_history` table, in the same form as
 * DhikrDao_Impl.
 */
@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "DEPRECATION")
public class HistoryDao_Impl(
  __db: RoomDatabase,
) : HistoryDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfHistoryEntity: EntityInsertAdapter<HistoryEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfHistoryEntity = object : EntityInsertAdapter<HistoryEntity>() {
      // Plain INSERT (OnConflictStrategy.ABORT). An id of 0 lets SQLite assign the next one.
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `dhikr_history` (`id`,`dhikrId`,`dhikrTitle`,`countCompleted`,`durationSeconds`,`timestamp`) VALUES (nullif(?, 0),?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: HistoryEntity) {
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.dhikrId.toLong())
        statement.bindText(3, entity.dhikrTitle)
        statement.bindLong(4, entity.countCompleted.toLong())
        statement.bindLong(5, entity.durationSeconds.toLong())
        statement.bindLong(6, entity.timestamp)
      }
    }
  }

  public override suspend fun insertHistory(history: HistoryEntity): Unit = performSuspending(__db,
      false, true) { _connection ->
    __insertAdapterOfHistoryEntity.insert(_connection, history)
  }

  public override fun getAllHistory(): Flow<List<HistoryEntity>> {
    val _sql: String = "SELECT * FROM dhikr_history ORDER BY timestamp DESC"
    return createFlow(__db, false, arrayOf("dhikr_history")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfDhikrId: Int = getColumnIndexOrThrow(_stmt, "dhikrId")
        val _columnIndexOfDhikrTitle: Int = getColumnIndexOrThrow(_stmt, "dhikrTitle")
        val _columnIndexOfCountCompleted: Int = getColumnIndexOrThrow(_stmt, "countCompleted")
        val _columnIndexOfDurationSeconds: Int = getColumnIndexOrThrow(_stmt, "durationSeconds")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _result: MutableList<HistoryEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: HistoryEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpDhikrId: Int
          _tmpDhikrId = _stmt.getLong(_columnIndexOfDhikrId).toInt()
          val _tmpDhikrTitle: String
          _tmpDhikrTitle = _stmt.getText(_columnIndexOfDhikrTitle)
          val _tmpCountCompleted: Int
          _tmpCountCompleted = _stmt.getLong(_columnIndexOfCountCompleted).toInt()
          val _tmpDurationSeconds: Int
          _tmpDurationSeconds = _stmt.getLong(_columnIndexOfDurationSeconds).toInt()
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          _item = HistoryEntity(_tmpId,_tmpDhikrId,_tmpDhikrTitle,_tmpCountCompleted,_tmpDurationSeconds,_tmpTimestamp)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun clearHistory(): Unit = performSuspending(__db, false, true) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare("DELETE FROM dhikr_history")
    try {
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public override suspend fun getHistoryCount(): Int {
    val _sql: String = "SELECT COUNT(*) FROM dhikr_history"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Int
        if (_stmt.step()) {
          _result = _stmt.getLong(0).toInt()
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
