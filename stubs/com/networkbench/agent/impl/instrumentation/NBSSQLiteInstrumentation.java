// Stand-in for Tingyun's NBSSQLiteInstrumentation (com.networkbench.agent.impl.instrumentation),
// which Maven Central does not serve: records nothing, but runs the statement on the database.
package com.networkbench.agent.impl.instrumentation;

import android.database.sqlite.SQLiteDatabase;

public final class NBSSQLiteInstrumentation {
    private NBSSQLiteInstrumentation() {
    }

    /** db.execSQL(sql). */
    public static void execSQL(SQLiteDatabase db, String sql) {
        db.execSQL(sql);
    }
}
