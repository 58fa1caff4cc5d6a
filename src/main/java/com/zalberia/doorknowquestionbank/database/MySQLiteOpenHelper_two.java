/*
 * SQLite helper for the fixed file database_two.db; when the file is first created it builds five
 * tables of the same shape, each with an autoincrement integer id and one text name column. The
 * version given to the constructor goes straight to SQLiteOpenHelper, which compares it with the
 * stored version on open to choose between onCreate and onUpgrade.
 */
package com.zalberia.doorknowquestionbank.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

//子类继承了父类
public class MySQLiteOpenHelper_two extends SQLiteOpenHelper {


    //构造方法
    //第一个参数,上下文
    //第二个参数，数据库名称
    //第三个参数，游标工厂，传null使用默认
    //第四个参数，数据库版本
    public MySQLiteOpenHelper_two(Context context, int version) {
        // The database name is fixed, so every instance of this helper opens the same file.
        super(context, "database_two.db", null , version);
    }

    //编写 建表语句
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

        // onCreate runs only when the file does not exist yet, so tables added here later never
        // reach databases already created on a device.
        sqLiteDatabase.execSQL("CREATE TABLE zhangjie(" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "name TEXT)");
        sqLiteDatabase.execSQL("CREATE TABLE kemu(" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "name TEXT)");
        sqLiteDatabase.execSQL("CREATE TABLE questionId(" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "name TEXT)");
        sqLiteDatabase.execSQL("CREATE TABLE task(" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "name TEXT)");
        sqLiteDatabase.execSQL("CREATE TABLE history(" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "name TEXT)");
    }

    /**
     * Empty upgrade: a higher version number is recorded, but existing tables and rows are left
     * exactly as they were.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }
}
