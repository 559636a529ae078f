/*
 * Creates the table of interest items and the table of opening hours the first time the database
 * file is opened. It then keeps one writable handle, through which inserts, updates, deletes and
 * raw queries pass straight to SQLite. openDatabase must run before any of those calls, because
 * they all use the held handle. createDatabase only forces the helper to open, which runs onCreate
 * when the file is new.
 */
package no.priteria.cl.service.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.IOException;

/**
 * Keeps the interest item database. The file is kept where the context keeps databases, which on a
 * device is the path that DatabaseService names.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	/**
	 * The version passed to the open helper; onUpgrade is empty, so raising it would leave the
	 * existing tables as they are.
	 */
	private static final int DB_VERSION = 1;

	/**
	 * Set by openDatabase; it stays null until then, and every passthrough method below
	 * dereferences it.
	 */
	private SQLiteDatabase database;

	public DatabaseHelper(Context context, String name, String path) {
		super(context, name, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only while the file has no schema at this helper's version; both tables get an
		// autoincrement _id, and the other columns keep their Z-prefixed names.
		db.execSQL("CREATE TABLE ZINTERESTITEM (_id INTEGER PRIMARY KEY AUTOINCREMENT, ZNAME TEXT, "
				+ "ZNAMELOCALIZED TEXT, ZTYPE TEXT, ZSEGMENTEDCONTROLINDEX INTEGER, ZSORTINDEX INTEGER, "
				+ "ZNOTIFICATIONON INTEGER, ZNOTIFICATIONSETTO INTEGER, ZUPDATEWITHNEXTCACHE INTEGER, "
				+ "ZLATESTHTMLUPDATE INTEGER, ZDESCRIPTIONURL TEXT, ZHTMLSTRING TEXT, ZICONNAME TEXT, "
				+ "ZICONPOSITION TEXT, ZLOCATION TEXT, ZSHOWTITLE TEXT, ZSHOWDESC TEXT, ZSHOWDIRECTION TEXT, "
				+ "ZTIMELINELEVEL INTEGER)");
		db.execSQL("CREATE TABLE ZOPENINGHOURS (_id INTEGER PRIMARY KEY AUTOINCREMENT, ZEIER INTEGER, "
				+ "ZOPEN INTEGER, ZCLOSE INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Creates the database with its tables, unless it exists already.
	 */
	public void createDatabase() throws IOException {
		// The returned handle is dropped; the call only makes the helper create the file and run
		// onCreate. The open helper keeps the database it opened, so a later openDatabase gets
		// that same one back.
		getWritableDatabase();
	}

	/**
	 * Opens the database, again when it was closed.
	 */
	public void openDatabase() {
		// Also reopens after close(), which leaves the held handle closed but not null.
		if (database == null || !database.isOpen()) {
			database = getWritableDatabase();
		}
	}

	public long insert(String table, String nullColumnHack, ContentValues values) {
		// Returns the new row's id, or -1 when SQLite rejects the row.
		return database.insert(table, nullColumnHack, values);
	}

	public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
		// Returns the number of rows changed.
		return database.update(table, values, whereClause, whereArgs);
	}

	public int delete(String table, String whereClause, String[] whereArgs) {
		// Returns the number of rows removed.
		return database.delete(table, whereClause, whereArgs);
	}

	public Cursor rawQuery(String sql, String[] selectionArgs) {
		return database.rawQuery(sql, selectionArgs);
	}
}
