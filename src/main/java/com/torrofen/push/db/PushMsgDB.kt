/*
 * Opens an SQLite database that holds one table of push records, each row having an auto-increment
 * id, an integer time and a text message id; onCreate and onUpgrade both build that table through
 * createTable.
 */
package com.torrofen.push.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

class PushMsgDB(context: Context) :
    SQLiteOpenHelper(context, "dzcx-push-data.db", null, DATABASE_VERSION) {

    override fun onCreate(db: SQLiteDatabase) {
        createTable(db)
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // Any version change discards every stored row, and the table is then recreated empty.
        db.execSQL("drop table if exists  $PUSH_TABLE")
        createTable(db)
    }

    private fun createTable(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE \"$PUSH_TABLE\" (\"$FIELD_ID\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"$FIELD_TIME\" INTEGER,\"$FIELD_MESSAGE_ID\" TEXT);")
    }

    companion object {
        const val DATABASE_VERSION = 1
        const val PUSH_TABLE = "t_p"
        const val FIELD_TIME = "time"
        const val FIELD_ID = "id"
        const val FIELD_MESSAGE_ID = "message_id"
    }
}
