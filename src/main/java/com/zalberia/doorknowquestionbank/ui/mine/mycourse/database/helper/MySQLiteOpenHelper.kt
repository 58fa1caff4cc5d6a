/*
 * Stores download records in the DownloadFile table of a local SQLite database and maps each row
 * to and from FileInfoBean. Each companion method opens a fresh helper on the application context,
 * runs its statement or query and closes the database, so callers need no setup. Rows are keyed by
 * the id the caller puts in FileInfoBean, and the table does not declare that id unique. Lookups
 * therefore map only the first matching row, while updates and deletes by id affect every row that
 * shares it. CurrencyHistory is created alongside but is not touched by these methods.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.database.helper

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

import com.blankj.utilcode.util.Utils

class MySQLiteOpenHelper(context: Context) :
    SQLiteOpenHelper(context, "caishitiku.db", null, 3) {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE CurrencyHistory(id INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT)")
        // No primary key or constraint is declared: id is whatever the caller supplies, and rows
        // with the same id or fileId can coexist.
        db.execSQL("CREATE TABLE DownloadFile(id INTEGER,filename TEXT,fileId TEXT,filepath TEXT,filestate TEXT,filesize TEXT)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }

    companion object {

        /**
         * A new row is inserted even if one with the same id or fileId exists; the value returned
         * by insert is ignored.
         */
        fun addHistorySearch(InfoBean: FileInfoBean) {
            val helper = MySQLiteOpenHelper(Utils.getApp())
            val db = helper.readableDatabase
            val contentValues = ContentValues()
            contentValues.put("fileId", InfoBean.fileId)
            contentValues.put("filename", InfoBean.filename)
            contentValues.put("filepath", InfoBean.filepath)
            contentValues.put("filestate", InfoBean.filestate)
            contentValues.put("filesize", InfoBean.filesize)
            contentValues.put("id", InfoBean.id)
            db.insert("DownloadFile", null, contentValues)
            db.close()
        }

        fun selectHistorySearch(): ArrayList<FileInfoBean> {
            val helper = MySQLiteOpenHelper(Utils.getApp())
            val db = helper.readableDatabase
            val list = ArrayList<FileInfoBean>()
            // distinct collapses rows that are identical in every column, so inserting the same
            // bean twice lists it once.
            val cursor = db.rawQuery("select distinct * from DownloadFile", null)
            while (cursor.moveToNext()) {
                val fileInfoBean = FileInfoBean()
                val filename = cursor.getString(cursor.getColumnIndex("filename"))
                val fileId = cursor.getString(cursor.getColumnIndex("fileId"))
                val filepath = cursor.getString(cursor.getColumnIndex("filepath"))
                val filestate = cursor.getString(cursor.getColumnIndex("filestate"))
                // filesize is not read here, so each listed bean keeps its default filesize.
                val id = cursor.getLong(cursor.getColumnIndex("id"))
                fileInfoBean.filename = filename
                fileInfoBean.fileId = fileId
                fileInfoBean.filepath = filepath
                fileInfoBean.filestate = filestate
                fileInfoBean.id = id
                list.add(fileInfoBean)
            }
            db.close()
            return list
        }

        /**
         * Removes every row in DownloadFile.
         */
        fun deleteHistorySearch() {
            val helper = MySQLiteOpenHelper(Utils.getApp())
            val db = helper.readableDatabase
            db.delete("DownloadFile", null, null)
            db.close()
        }

        /**
         * If two rows share a fileId, only the first row returned is mapped. With no match, the
         * method returns a fresh bean with id 0 and filestate "0", and callers can detect a miss
         * from id being 0.
         */
        fun SelectItem(fileId: String): FileInfoBean {
            val helper = MySQLiteOpenHelper(Utils.getApp())
            val db = helper.readableDatabase

            var cursor = db.rawQuery("select * from DownloadFile where fileId=?", arrayOf(fileId))
            val fileInfoBean = FileInfoBean()
            if (cursor.moveToFirst()) {
                val filename = cursor.getString(cursor.getColumnIndex("filename"))
                val fileId = cursor.getString(cursor.getColumnIndex("fileId"))
                val filepath = cursor.getString(cursor.getColumnIndex("filepath"))
                val filestate = cursor.getString(cursor.getColumnIndex("filestate"))
                val id = cursor.getLong(cursor.getColumnIndex("id"))
                fileInfoBean.filename = filename
                fileInfoBean.fileId = fileId
                fileInfoBean.filepath = filepath
                fileInfoBean.filestate = filestate
                fileInfoBean.id = id
            }
            cursor.close()
            db.close()
            return fileInfoBean
        }

        fun SelectItemid(id: String): FileInfoBean {
            val helper = MySQLiteOpenHelper(Utils.getApp())
            val db = helper.readableDatabase

            // This has the same first-row and no-match behaviour as SelectItem, keyed on id
            // instead of fileId.
            val cursor = db.rawQuery("select * from DownloadFile where id=?", arrayOf(id))
            val fileInfoBean = FileInfoBean()
            if (cursor.moveToFirst()) {
                val filename = cursor.getString(cursor.getColumnIndex("filename"))
                val fileId = cursor.getString(cursor.getColumnIndex("fileId"))
                val filepath = cursor.getString(cursor.getColumnIndex("filepath"))
                val filestate = cursor.getString(cursor.getColumnIndex("filestate"))
                val id = cursor.getLong(cursor.getColumnIndex("id"))
                fileInfoBean.filename = filename
                fileInfoBean.fileId = fileId
                fileInfoBean.filepath = filepath
                fileInfoBean.filestate = filestate
                fileInfoBean.id = id
            }
            cursor.close()
            db.close()
            return fileInfoBean
        }

        /**
         * Only filestate, filepath and filesize are rewritten; filename and fileId keep their
         * stored values. Every row whose id equals bean.id is changed, and with no match nothing
         * changes.
         */
        fun updata(bean: FileInfoBean) {
            val helper = MySQLiteOpenHelper(Utils.getApp())
            val db = helper.readableDatabase

            val contentValues = ContentValues()
            contentValues.put("filestate", bean.filestate)
            contentValues.put("filepath", bean.filepath)
            contentValues.put("filesize", bean.filesize)

            db.update("DownloadFile", contentValues, "id=" + bean.id, null)//这个地方要注意部好同名啊   不要把表名错正字段名字了

            db.close()
        }

        fun deleteItem(bean: FileInfoBean) {
            val helper = MySQLiteOpenHelper(Utils.getApp())
            val db = helper.readableDatabase

            // Removes all rows sharing bean.id, not just one.
            db.delete("DownloadFile", "id=" + bean.id, null)//这个地方要注意部好同名啊   不要把表名错正字段名字了
            db.close()
        }
    }

}
