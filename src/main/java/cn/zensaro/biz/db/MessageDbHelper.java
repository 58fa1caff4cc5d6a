/*
 * Keeps one SQLite helper per signed-in user, whose database name is the numeric user id followed
 * by a fixed suffix. Callers get the helper from getInstance and share one session through
 * acquireSession, which counts how many times it was taken. switchUser replaces the helper and
 * session for another user, and clearState resets every static field. Every SQL text, log tag and
 * message comes from the strings table, which the static block builds when the class loads. The
 * lifecycle callbacks run versioned schema changes on upgrade and rebuild the schema on downgrade.
 */
package cn.zensaro.biz.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cn.zensaro.base.log.Logger;
import cn.zensaro.biz.AppContext;
import cn.zensaro.biz.UserIdProvider;
import cn.zensaro.biz.db.table.ConversationTable;
import cn.zensaro.biz.db.table.IndexSchema;
import cn.zensaro.biz.db.table.MessageTable;
import cn.zensaro.biz.db.table.TableSchema;
import cn.zensaro.biz.db.table.UserTable;
import cn.zensaro.core.database.DbOpenHelper;
import cn.zensaro.core.database.DbSession;
import cn.jpush.im.android.api.exceptions.JMessageException;

import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.concurrent.atomic.AtomicInteger;

public class MessageDbHelper extends DbOpenHelper {
   /**
    * Shared helper; getInstance creates it once and switchUser replaces it, so later getInstance
    * calls return it even if the user changes.
    */
   private static MessageDbHelper instance = null;
   /**
    * One session shared by every acquireSession caller.
    */
   private static DbSession session = null;
   private static long userId = 0L;
   /**
    * User id plus strings[19]; it is set before each constructor call, because the constructor
    * passes it to the superclass.
    */
   private static String dbName = null;
   /**
    * Set by switchUser and fired once by onReady.
    */
   private static CloseListener listener = null;
   /**
    * Number of acquireSession calls since the count was last reset.
    */
   private static AtomicInteger refCount = new AtomicInteger();
   /**
    * Looked up by fixed index in the rest of the class.
    */
   private static final String[] strings;

   static {
      String[] encoded = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", ""
      };
      String[] decoded = new String[35];
      // Each entry is passed through decode in order, so an index here matches its index in the
      // strings table.
      for (int index = 0; index < encoded.length; index++) {
         decoded[index] = decode(encoded[index]);
      }
      strings = decoded;
   }

   // XOR key that cycles over five values by character position
   private static int keyAt(int position) {
      switch (position % 5) {
      case 0:
         return 50;
      case 1:
         return 46;
      case 2:
         return 53;
      case 3:
         return 3;
      default:
         return 98;
      }
   }

   /**
    * Each char is XORed with the key for its position; for example, position 7 gives 7 % 5 = 2, so
    * the key is 53. Interning makes equal results share one instance.
    */
   private static String decode(String encoded) {
      char[] chars = encoded.toCharArray();
      int position = 0;
      // the body runs once before the length is checked
      do {
         chars[position] = (char) (chars[position] ^ keyAt(position));
         position++;
      } while (position < chars.length);
      return new String(chars).intern();
   }

   private MessageDbHelper(Context context) {
      super(context, dbName);
   }

   /**
    * Only the first call, or the first call after clearState, reads the current user id. A zero id
    * throws before any field besides userId changes.
    */
   public static synchronized MessageDbHelper getInstance(Context context) throws JMessageException {
      if(instance == null) {
         userId = UserIdProvider.getCurrentUserId();
         if(userId == 0L) {
            throw new JMessageException(strings[21]);
         }

         // For a user id of 42, the name is "42" followed by strings[19].
         dbName = userId + strings[19];
         Logger.log(strings[12], strings[20] + dbName);
         instance = new MessageDbHelper(context);
      }

      return instance;
   }

   /**
    * The listener is stored before the new helper is built, so the helper's onReady can report to
    * it. Any open transaction is ended before the old session is released.
    */
   public static synchronized void switchUser(long newUserId, CloseListener closeListener) {
      listener = closeListener;
      userId = newUserId;
      dbName = userId + strings[19];
      if(session != null && session.isOpen()) {
         if(session.inTransaction()) {
            session.endTransaction();
         }

         session.release();
      }

      instance = new MessageDbHelper(AppContext.context);
      // The session is opened once and then released, with the count reset to zero in between, so
      // the next acquireSession opens a new session.
      session = instance.openSession();
      refCount.set(0);
      session.release();
   }

   /**
    * Afterwards getInstance reads the user id again.
    */
   public static synchronized void clearState() {
      refCount.set(0);
      instance = null;
      session = null;
      userId = 0L;
      dbName = null;
      listener = null;
   }

   public final DbSession acquireSession() {
      synchronized(MessageDbHelper.class) {
         // Only the change from 0 to 1 opens a session; for example, three calls give one
         // openSession and a count of 3.
         if(refCount.incrementAndGet() == 1) {
            session = this.openSession();
         }

         DbSession result = session;
         return result;
      }
   }

   @Override
   public final void onReady(SQLiteDatabase db) {
      super.onReady(db);
      // The listener is cleared after it fires, so a later ready does not call it again.
      if(listener != null) {
         listener.onRelease();
         listener = null;
      }

   }

   @Override
   public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
      String tag = strings[12];
      StringBuilder message = new StringBuilder();
      Logger.log(tag, message.append(strings[8]).append(dbName).append(strings[16]).append(oldVersion).append(strings[18]).append(newVersion).toString());

      // The three transactions commit separately. The first two blocks test with a strict
      // greater-than, the third with greater-or-equal. For oldVersion 4, block one runs
      // strings[17], [2] and [6], block two runs nothing, and block three runs all six of its
      // statements.
      try {
         db.beginTransaction();
         if(2 > oldVersion) {
            NBSSQLiteInstrumentation.execSQL(db, strings[3]);
            NBSSQLiteInstrumentation.execSQL(db, strings[9]);
         }

         if(5 > oldVersion) {
            NBSSQLiteInstrumentation.execSQL(db, strings[17]);
         }

         if(12 > oldVersion) {
            NBSSQLiteInstrumentation.execSQL(db, strings[2]);
            NBSSQLiteInstrumentation.execSQL(db, strings[6]);
         }

         db.setTransactionSuccessful();
      } finally {
         db.endTransaction();
      }

      try {
         db.beginTransaction();
         if(2 > oldVersion) {
            NBSSQLiteInstrumentation.execSQL(db, strings[7]);
         }

         if(3 > oldVersion) {
            NBSSQLiteInstrumentation.execSQL(db, strings[5]);
         }

         if(4 > oldVersion) {
            NBSSQLiteInstrumentation.execSQL(db, strings[1]);
         }

         db.setTransactionSuccessful();
      } finally {
         db.endTransaction();
      }

      try {
         db.beginTransaction();
         if(4 >= oldVersion) {
            NBSSQLiteInstrumentation.execSQL(db, strings[11]);
         }

         if(5 >= oldVersion) {
            NBSSQLiteInstrumentation.execSQL(db, strings[4]);
         }

         if(7 >= oldVersion) {
            NBSSQLiteInstrumentation.execSQL(db, strings[0]);
         }

         if(8 >= oldVersion) {
            NBSSQLiteInstrumentation.execSQL(db, strings[10]);
         }

         if(9 >= oldVersion) {
            NBSSQLiteInstrumentation.execSQL(db, strings[15]);
         }

         if(11 >= oldVersion) {
            NBSSQLiteInstrumentation.execSQL(db, strings[14]);
         }

         db.setTransactionSuccessful();
      } finally {
         db.endTransaction();
      }

      // These four calls run after the three transactions, outside any transaction started here.
      UserTable.upgrade(db, oldVersion);
      MessageTable.upgrade(db, oldVersion);
      IndexSchema.onUpgrade();
      ConversationTable.upgrade(db, oldVersion);
      Logger.log(strings[12], strings[13]);
   }

   @Override
   public final void onOpen(SQLiteDatabase db) {
      // These statements and both table creations run on every open, and again from onDowngrade.
      NBSSQLiteInstrumentation.execSQL(db, strings[31]);
      NBSSQLiteInstrumentation.execSQL(db, strings[32]);
      NBSSQLiteInstrumentation.execSQL(db, strings[33]);
      NBSSQLiteInstrumentation.execSQL(db, strings[30]);
      NBSSQLiteInstrumentation.execSQL(db, strings[34]);
      NBSSQLiteInstrumentation.execSQL(db, strings[7]);
      TableSchema.createTable(db, strings[26]);
      ConversationTable.create(db);
   }

   @Override
   public final void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
      String text = strings[12];
      StringBuilder message = new StringBuilder();
      Logger.log(text, message.append(strings[24]).append(dbName).append(strings[16]).append(oldVersion).append(strings[18]).append(newVersion).toString());
      // The table name strings[26], which onOpen also creates, is appended to strings[23]. onOpen
      // is then called to rebuild the schema for the new version.
      NBSSQLiteInstrumentation.execSQL(db, strings[22]);
      NBSSQLiteInstrumentation.execSQL(db, strings[28]);
      IndexSchema.drop(db);
      NBSSQLiteInstrumentation.execSQL(db, strings[27]);
      NBSSQLiteInstrumentation.execSQL(db, strings[25]);
      text = strings[26];
      NBSSQLiteInstrumentation.execSQL(db, strings[23] + text + "");
      ConversationTable.drop(db);
      this.onOpen(db);
      Logger.log(strings[12], strings[29]);
   }

   /**
    * Callback that onReady fires once after switchUser.
    */
   public interface CloseListener {
      void onRelease();
   }
}
