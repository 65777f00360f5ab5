package com.lorrenia.chatlib

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import app.core.MessageEntity
import com.lorrenia.quasato.core.toolkit.App

/**
 * The chat module's database on the device: each conversation's kept record line (per user), and
 * the chat requests (messages of users who asked to chat) with whether they were read.
 */
class ChatDatabaseHelper private constructor() : SQLiteOpenHelper(App.getContext(), "chat.db", null, 2) {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE conversation_record (user_id TEXT NOT NULL, target_id TEXT NOT NULL, content TEXT, PRIMARY KEY (user_id, target_id))")
        db.execSQL("CREATE TABLE chat_request (id INTEGER PRIMARY KEY AUTOINCREMENT, user_id TEXT NOT NULL, from_id TEXT, content TEXT, read INTEGER NOT NULL DEFAULT 0, " +
            "type TEXT NOT NULL DEFAULT 'chat', time INTEGER NOT NULL DEFAULT 0, is_sender INTEGER NOT NULL DEFAULT 0, share_content TEXT, msg_key TEXT)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        db.execSQL("DROP TABLE IF EXISTS conversation_record")
        db.execSQL("DROP TABLE IF EXISTS chat_request")
        onCreate(db)
    }

    /** Keeps [content] as the record line of [userId]'s conversation with [targetId]. */
    fun updateRecord(userId: String?, targetId: String?, content: String?) {
        val values = ContentValues().apply {
            put("user_id", userId.orEmpty())
            put("target_id", targetId.orEmpty())
            put("content", content)
        }
        writableDatabase.insertWithOnConflict("conversation_record", null, values, SQLiteDatabase.CONFLICT_REPLACE)
    }

    fun getRecord(userId: String?, targetId: String?): String? =
        readableDatabase.rawQuery("SELECT content FROM conversation_record WHERE user_id = ? AND target_id = ?",
            arrayOf(userId.orEmpty(), targetId.orEmpty())).use { if (it.moveToFirst()) it.getString(0) else null }

    /** Keeps a chat request: [fromId] asked [userId] to chat with [content]. */
    fun addRequest(userId: String?, fromId: String?, content: String?) {
        writableDatabase.insert("chat_request", null, ContentValues().apply {
            put("user_id", userId.orEmpty())
            put("from_id", fromId)
            put("content", content)
        })
    }

    /**
     * Keeps a request of [type] between [userId] and [fromId] (a user, or a group that invited),
     * sent at [time]; [isSender]: [userId] sent it. A request with the same key is kept once.
     */
    fun addRequest(userId: String?, fromId: String?, content: String?, type: String, time: Long, isSender: Boolean,
                   shareContent: String?, key: String?) {
        deleteRequest(userId, fromId, type)
        writableDatabase.insert("chat_request", null, ContentValues().apply {
            put("user_id", userId.orEmpty())
            put("from_id", fromId)
            put("content", content)
            put("type", type)
            put("time", time)
            put("is_sender", if (isSender) 1 else 0)
            put("share_content", shareContent)
            put("msg_key", key)
        })
    }

    /** [userId]'s requests, newest first. */
    fun queryRequestMessages(userId: String): List<MessageEntity> =
        readableDatabase.rawQuery("SELECT id, type, from_id, read, time, content, is_sender, share_content, msg_key FROM chat_request " +
            "WHERE user_id = ? ORDER BY time DESC", arrayOf(userId)).use { c ->
            generateSequence { if (c.moveToNext()) c else null }.map {
                MessageEntity(it.getLong(0), it.getString(1), it.getString(2).orEmpty(), it.getInt(3) == 1, it.getLong(4),
                    it.getString(5).orEmpty(), it.getInt(6) == 1, it.getString(7).orEmpty(), it.getString(8).orEmpty())
            }.toList()
        }

    fun deleteRequest(userId: String?, targetId: String?, type: String?) {
        writableDatabase.delete("chat_request", "user_id = ? AND from_id = ? AND type = ?",
            arrayOf(userId.orEmpty(), targetId.orEmpty(), type.orEmpty()))
    }

    fun markRead(entityId: Long) {
        writableDatabase.update("chat_request", ContentValues().apply { put("read", 1) }, "id = ?", arrayOf(entityId.toString()))
    }

    fun markAllRead() = markAllRequestsRead()

    fun markAllRequestsRead() {
        writableDatabase.update("chat_request", ContentValues().apply { put("read", 1) }, "read = ?", arrayOf("0"))
    }

    /** The requests kept and how many of them are unread. */
    fun requestCounts(): Pair<Int, Int> =
        readableDatabase.rawQuery("SELECT COUNT(*), COALESCE(SUM(CASE WHEN read = 0 THEN 1 ELSE 0 END), 0) FROM chat_request", null)
            .use { if (it.moveToFirst()) it.getInt(0) to it.getInt(1) else 0 to 0 }

    companion object {
        private val INSTANCE by lazy { ChatDatabaseHelper() }

        @JvmStatic
        fun instance(): ChatDatabaseHelper = INSTANCE
    }
}
