/*
 * Keeps received push messages in one SQLite table behind a single helper per process, reached
 * through getInstance. The table is created on first open, and each MessageDao call asks the
 * helper for a database, which opens the file lazily. loadLimitMessages reads one page of rows
 * into PushMessage objects, and updateMessage flips the read flag of one row by its id.
 */
package com.brameno.mdyjh.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brameno.mdyjh.database.model.PushMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's local database: the push messages received, newest first.
 */
public class MDDatabase extends SQLiteOpenHelper {

    private static final String DB_NAME = "mdyjh.db";
    /**
     * SQLiteOpenHelper compares this to the version stored in the file; a higher value makes it
     * call onUpgrade instead of onCreate.
     */
    private static final int DB_VERSION = 1;
    private static final String TABLE_MESSAGE = "push_message";

    private static MDDatabase instance;
    /**
     * An inner-class instance, so its queries go through this helper's getReadableDatabase and
     * getWritableDatabase.
     */
    private final MessageDao messageDao = new MessageDao();

    private MDDatabase(Context context) {
        // The application context keeps the process-wide singleton from holding on to whichever
        // screen asked for it first.
        super(context.getApplicationContext(), DB_NAME, null, DB_VERSION);
    }

    /**
     * Synchronized so two threads cannot create two helpers over the same file.
     */
    public static synchronized MDDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new MDDatabase(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is new; is_read defaults to 0, so a row inserted
        // without it starts unread.
        db.execSQL("CREATE TABLE " + TABLE_MESSAGE + " ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "feed_id TEXT, "
                + "title TEXT, "
                + "content TEXT, "
                + "type INTEGER, "
                + "created_at INTEGER, "
                + "is_read INTEGER NOT NULL DEFAULT 0, "
                + "push_type INTEGER, "
                + "location_href TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public MessageDao getMessageDao() {
        return messageDao;
    }

    public class MessageDao {

        /**
         * limit messages from the offset-th, newest first.
         */
        public List<PushMessage> loadLimitMessages(int offset, int limit) {
            List<PushMessage> messages = new ArrayList<>();
            // The id DESC tie-break keeps the order stable among rows with equal created_at, so
            // pages neither repeat nor skip rows; e.g. offset 20 and limit 10 give the 21st to
            // 30th newest. The try-with-resources closes the cursor even if a column lookup
            // throws.
            try (Cursor cursor = getReadableDatabase().rawQuery("SELECT * FROM " + TABLE_MESSAGE
                            + " ORDER BY created_at DESC, id DESC LIMIT ? OFFSET ?",
                    new String[]{String.valueOf(limit), String.valueOf(offset)})) {
                while (cursor.moveToNext()) {
                    PushMessage message = new PushMessage();
                    // getColumnIndexOrThrow throws IllegalArgumentException if the column is
                    // missing, instead of reading a wrong index.
                    message.id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
                    message.feed_id = cursor.getString(cursor.getColumnIndexOrThrow("feed_id"));
                    message.title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
                    message.content = cursor.getString(cursor.getColumnIndexOrThrow("content"));
                    message.type = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
                    message.created_at = cursor.getLong(cursor.getColumnIndexOrThrow("created_at"));
                    // The flag is stored as an integer; any non-zero value counts as read.
                    message.is_read = cursor.getInt(cursor.getColumnIndexOrThrow("is_read")) != 0;
                    message.push_type = cursor.getInt(cursor.getColumnIndexOrThrow("push_type"));
                    message.location_href = cursor.getString(cursor.getColumnIndexOrThrow("location_href"));
                    messages.add(message);
                }
            }
            // Empty when the table has no rows or the offset is past the last row.
            return messages;
        }

        /**
         * Marks the message read.
         */
        public void updateMessage(String id) {
            ContentValues values = new ContentValues();
            values.put("is_read", 1);
            // The id is bound as a parameter; an id with no matching row changes nothing, and the
            // count that update returns is ignored.
            getWritableDatabase().update(TABLE_MESSAGE, values, "id = ?", new String[]{id});
        }
    }
}
