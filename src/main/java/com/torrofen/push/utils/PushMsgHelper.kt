/*
 * Stores push message ids with their time in table t_p of PushMsgDB's SQLite database, so callers
 * can check whether an id is already stored and purge old rows. All three operations synchronize
 * on one lock per helper instance, so they never interleave within that instance. Query errors in
 * lookup and purge are printed and swallowed.
 */
package com.torrofen.push.utils

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import com.torrofen.push.db.PushMsgDB
import com.torrofen.push.model.PushData
import com.torrofen.push.utils.DZPushUtils.log

/**
 * 数据操作辅助
 **/
internal class PushMsgHelper constructor(context: Context) {

    private val lock = Object()

    /**
     * 数据库
     */
    private val db = PushMsgDB(context)

    /**
     * Returns the row id from SQLiteDatabase.insert, or -1 if the insert fails. Duplicate ids are
     * not checked here.
     */
    fun insertMessage(pushData: PushData) = synchronized(lock) {
        db.writableDatabase.let {
            val cv = ContentValues()
            cv.put("time", pushData.time)
            cv.put("message_id", pushData.id)
            log("插入一条推送消息 ID: ${pushData.id}")
            return@let it.insert("t_p", null, cv)
        }
    }

    /**
     * 消息存在
     */
    fun containsMessage(messageId: String): Boolean = synchronized(lock) {
        var find = false
        db.readableDatabase.let {
            var cursor: Cursor? = null
            try {
                cursor = it.query(
                    "t_p",
                    arrayOf("message_id"),
                    "message_id=?",
                    arrayOf(messageId),
                    null,
                    null,
                    null,
                    null
                )
                // Any matching row makes find true. If the query throws, find stays false, so the
                // id is reported as absent.
                find = cursor != null && cursor!!.count > 0
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                cursor?.close()
            }
        }
        log("检查消息 ID: $messageId 是否存在数据库中：$find")
        return find
    }

    fun deleteExpired(expiredBefore: Long) = synchronized(lock){
        db.readableDatabase.let {

            var cursor: Cursor? = null
            val needDeleteMsg = mutableListOf<String>()

            try {
                // Expired means time is less than or equal to expiredBefore. For example, 1000
                // selects a row with time 1000 but not one with 1001. Ids are collected and the
                // cursor closed before any delete.
                cursor = it.rawQuery("select * from t_p where time<=$expiredBefore", null)
                cursor?.run {
                    while (cursor.moveToNext()) {
                        needDeleteMsg.add(cursor.getString(cursor.getColumnIndex("message_id")))
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                cursor?.close()
            }

            log("查询过期的消息推送大小  ${needDeleteMsg.size}")

            if(needDeleteMsg.size > 0) {
                val startDeleteTime = System.currentTimeMillis()
                log("开始删除掉过期的message $startDeleteTime")
                //批量删除
                try{
                    // All deletes share one transaction. If any delete throws, endTransaction
                    // rolls every deletion back and the exception propagates.
                    it.beginTransaction()

                    for (pushData in needDeleteMsg) {
                        it.delete("t_p", "message_id=?", arrayOf(pushData))
                        log("删除掉过期的message Id:$pushData")
                    }

                    it.setTransactionSuccessful()
                } finally {
                    it.endTransaction()
                }

                needDeleteMsg.clear()
                log("删除掉过期的message 耗时 ${System.currentTimeMillis() - startDeleteTime}毫秒")
            }
        }
    }

}
