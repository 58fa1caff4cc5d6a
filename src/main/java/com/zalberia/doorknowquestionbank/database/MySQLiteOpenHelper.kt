/*
 * Opens or creates the SQLite file "database.db" at the version the caller passes in, with the
 * default cursor factory. On first creation, onCreate builds eight tables that share one shape: an
 * auto-increment integer id and a name text column. onUpgrade is empty, so raising the version
 * keeps the existing tables and rows as they are.
 */
package com.zalberia.doorknowquestionbank.database

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

class MySQLiteOpenHelper(context: Context?, version: Int) : SQLiteOpenHelper(context, "database.db", null, version) {

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }

    override fun onCreate(db: SQLiteDatabase) {
        // Runs only when the database file does not exist yet, so edits here reach fresh installs
        // only.
        db.execSQL("CREATE TABLE student(id INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT)")
        db.execSQL("CREATE TABLE jindu_one(id INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT)")
        db.execSQL("CREATE TABLE wancheng_one(id INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT)")
        db.execSQL("CREATE TABLE jindu_two(id INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT)")
        db.execSQL("CREATE TABLE wancheng_two(id INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT)")
        db.execSQL("CREATE TABLE renwu_one(id INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT)")
        db.execSQL("CREATE TABLE memberpk(id INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT)")
        db.execSQL("CREATE TABLE Examination(id INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT)")
    }

}
