/*
 * Wraps a single SQLite database of interest items and their opening hours, created and opened
 * once through DatabaseHelper when the singleton is first built. The main write path is
 * updateDatabase: it loads every stored item, compares it with a freshly parsed list, marks each
 * difference as INSERT, UPDATE or DELETE, and applies the changes. Opening-hour rows in
 * ZOPENINGHOURS point to their item through ZEIER, which holds the item's _id. Reads turn cursor
 * rows into InterestItem objects by column position, so each SELECT's column order and its mapper
 * must change together.
 */
package no.priteria.cl.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import no.priteria.cl.model.InterestItem;
import no.priteria.cl.model.OpeningHour;
import no.priteria.cl.service.database.DatabaseHelper;
import no.priteria.cl.type.DatabaseOperation;
import no.priteria.cl.type.UpdateOnNextCache;

public class DatabaseService {

	private final static String TAG = DatabaseService.class.getName();
	private static DatabaseService databaseService;

	/**
	 * Passed to DatabaseHelper together with DB_NAME; the helper creates and opens the database
	 * file at this location.
	 */
	private final String DB_PATH = "/data/data/no.priteria.cl/databases/";
	private final String DB_NAME = "ShipInterestItemModel.jet";

	private DatabaseHelper databaseHelper;

	private DatabaseService(Context context) {
		databaseHelper = new DatabaseHelper(context, DB_NAME, DB_PATH);
		try {
			databaseHelper.createDatabase();
			databaseHelper.openDatabase();
		} catch (IOException ioe) {
			throw new RuntimeException("Unable to create database", ioe);
		}
	}

	/**
	 * Synchronized so that concurrent first calls build only one helper; the Context of the first
	 * call is the one kept, and later arguments are ignored.
	 */
	public static synchronized DatabaseService getInstance(Context context) {
		if (databaseService == null) {
			databaseService = new DatabaseService(context);
		}
		return databaseService;
	}
	

	/**
	 * Returns only the items that changed, not the full set. For example, XML {A, B} against
	 * stored {B, C} gives A as INSERT, C as DELETE, and B as UPDATE only if its XML
	 * LatestHtmlUpdate is newer. Inserted items get their new row id here, so callers can use
	 * getId() on them afterwards.
	 */
	public List<InterestItem> updateDatabase(List<InterestItem> itemsFromXML) {
		List<InterestItem> updatedItems = getPreparedInterestItems(itemsFromXML, getInterestItemList());
		for(InterestItem item : updatedItems) {
			if(item.getDatabaseOperation() == DatabaseOperation.INSERT){
				item.setId(insertInterestItem(item));
			}
			else if (item.getDatabaseOperation() == DatabaseOperation.UPDATE){
				updateInterestItem(item);
			}
			else if (item.getDatabaseOperation() == DatabaseOperation.DELETE) {
				deleteInterestItem(item);
			} else {
				Log.e(TAG, "Item did not have database operation!");
			}
		}
		return updatedItems;
	}

	public List<InterestItem> getInterestItemsDataSmall() {
		databaseHelper.openDatabase();
		return getInterestItemListSmall();
	}

	public List<InterestItem> getInterestItemsData() {
		databaseHelper.openDatabase();
		return getInterestItemList();
	}

	/**
	 * Does nothing unless id is positive and the HTML is non-null. It stores the encoded page and
	 * resets ZUPDATEWITHNEXTCACHE to 0 in the same update, so the pending-cache flag written by
	 * updateDatabase is cleared.
	 */
	public void updateHtmlCache(int id, String htmlBase64) {
		if (id > 0 && htmlBase64 != null) {
			ContentValues args = new ContentValues();
			args.put("ZHTMLSTRING", htmlBase64);
			args.put("ZUPDATEWITHNEXTCACHE", 0);
			boolean isUpdated = databaseHelper.update("ZINTERESTITEM", args, "_id=?", new String[] { "" + id }) > 0;
			if (isUpdated)
				Log.d(TAG, "Updated html cache with id '" + id + "'");
			else
				Log.e(TAG, "Could not update html cache with id '" + id + "'");
		}
	}

	/**
	 * Removes the whole ZINTERESTITEM row with this id, and nothing else; an id of 0 or less is
	 * ignored.
	 */
	public void deleteHtmlCache(int id) {
		if (id > 0) {
			boolean isDeleted = databaseHelper.delete("ZINTERESTITEM", "_id=?", new String[] { "" + id }) > 0;
			if (isDeleted)
				Log.d(TAG, "Deleted html cache with id '" + id + "'");
			else
				Log.e(TAG, "Could not delete html cache with id '" + id + "'");
		}
	}

	/**
	 * Writes only ZNOTIFICATIONON for the row whose _id matches the item. Returns true when at
	 * least one row changed, which InterestItemsDataService uses to decide whether to mirror the
	 * value in memory.
	 */
	public boolean updateNotification(InterestItem item) {
		ContentValues args = new ContentValues();
		args.put("ZNOTIFICATIONON", item.getNotificationOn());
		boolean isUpdated = databaseHelper.update("ZINTERESTITEM", args, "_id=?", new String[] { "" + item.getId() }) > 0;
		if (isUpdated)
			Log.d(TAG, "Updated notification on with name '" + item.getName() + "' and value '" + item.getNotificationOn() + "'");
		return isUpdated;
	}
	
	/**
	 * Child opening-hour rows go first, then the items; a null where clause deletes every row.
	 */
	public void clearDatabase() {
		databaseHelper.delete("ZOPENINGHOURS", null, null);
		databaseHelper.delete("ZINTERESTITEM", null, null);
	}

	/*
	 *  ***************************************************************************
	 *  ***************************************************************************
	 *  ***							PRIVATE METHODS								***
	 *  ***************************************************************************
	 *  ***************************************************************************
	 */

	
	private List<InterestItem> getPreparedInterestItems(List<InterestItem> itemsFromXML, List<InterestItem> itemsFromDB) {
		// Items are matched with InterestItem.equals. The result lists all inserts first in XML
		// order, then updates and deletes in stored order.
		List<InterestItem> preparedItems = new LinkedList<InterestItem>();
		for (InterestItem itemFromXML : itemsFromXML) {
			boolean isToAddItem = true;
			for (InterestItem itemFromDB : itemsFromDB) {
				if (itemFromDB.equals(itemFromXML)) {
					isToAddItem = false;
					break;
				}
			}
			if (isToAddItem) {
				// An XML item with no stored match is new; it is also flagged so its HTML gets
				// cached on the next pass.
				itemFromXML.setDatabaseOperation(DatabaseOperation.INSERT);
				itemFromXML.setUpdateWithNextCache(UpdateOnNextCache.UPDATE);
				preparedItems.add(itemFromXML);
			}
		}
		for (InterestItem itemFromDB : itemsFromDB) {
			boolean isToUpdateItem = false;
			boolean isToDeleteItem = true;
			for (InterestItem itemFromXML : itemsFromXML) {
				if (itemFromDB.equals(itemFromXML)) {
					isToDeleteItem = false;
					// A stored item is updated in place from the XML item only when the XML
					// timestamp is strictly newer. With equal timestamps the item is left out of
					// the result altogether.
					if (itemFromDB.getLatestHtmlUpdate() < itemFromXML.getLatestHtmlUpdate()) {
						isToUpdateItem = true;
						itemFromDB.update(itemFromXML);
					}
				}
			}
			if (isToUpdateItem) {
				itemFromDB.setDatabaseOperation(DatabaseOperation.UPDATE);
				itemFromDB.setUpdateWithNextCache(UpdateOnNextCache.UPDATE);
				preparedItems.add(itemFromDB);
			}
			// A stored item that matches no XML item is dropped and flagged so its cache is
			// removed too.
			if (isToDeleteItem) {
				itemFromDB.setDatabaseOperation(DatabaseOperation.DELETE);
				itemFromDB.setUpdateWithNextCache(UpdateOnNextCache.DELETE);
				preparedItems.add(itemFromDB);
			}
		}
		return preparedItems;
	}

	private List<InterestItem> getInterestItemList() {
		List<InterestItem> interestItemList = new ArrayList<InterestItem>();
		// getInterestItem reads columns by index in exactly this order, so adding or reordering a
		// column here means changing that mapper as well.
		String query = "SELECT ZNOTIFICATIONON, ZSEGMENTEDCONTROLINDEX, ZSORTINDEX, ZUPDATEWITHNEXTCACHE, ZTYPE, ZLATESTHTMLUPDATE, ZNOTIFICATIONSETTO, "
				+ "ZDESCRIPTIONURL, ZHTMLSTRING, ZICONNAME, ZLOCATION, ZNAME, ZNAMELOCALIZED, ZSHOWDESC, ZSHOWDIRECTION, ZSHOWTITLE, _id, ZTIMELINELEVEL, ZICONPOSITION FROM ZINTERESTITEM";

		Cursor cursor = databaseHelper.rawQuery(query, null);
		// On an empty table moveToFirst fails and isAfterLast is already true, so the loop is
		// skipped and an empty list comes back.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			interestItemList.add(getInterestItem(cursor));
			cursor.moveToNext();
		}
		cursor.close();
		return interestItemList;
	}

	private List<InterestItem> getInterestItemListSmall() {
		List<InterestItem> interestItemList = new ArrayList<InterestItem>();
		// Lighter query holding only the fields that getInterestItemSmall maps, by the same index
		// order.
		String query = "SELECT ZNAME, ZLATESTHTMLUPDATE, ZDESCRIPTIONURL, _id, ZUPDATEWITHNEXTCACHE FROM ZINTERESTITEM";

		Cursor cursor = databaseHelper.rawQuery(query, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			interestItemList.add(getInterestItemSmall(cursor));
			cursor.moveToNext();
		}
		cursor.close();
		return interestItemList;
	}
	
	private InterestItem getInterestItemSmall(Cursor cursor) {
		InterestItem item = new InterestItem(cursor.getString(0));
		item.setLatestHtmlUpdate(cursor.getInt(1));
		item.setDescriptionUrl(cursor.getString(2));
		item.setId(cursor.getInt(3));
		item.setUpdateWithNextCache(UpdateOnNextCache.getUpdateOnNextCache(cursor.getInt(4)));
		return item;
	}

	private InterestItem getInterestItem(Cursor cursor) {
		// The name sits at index 11 because it must be passed to the constructor before the other
		// fields are set.
		InterestItem item = new InterestItem(cursor.getString(11));
		item.setNotificationOn(cursor.getInt(0));
		item.setSegmentetControlIndex(cursor.getInt(1));
		item.setSortIndex(cursor.getInt(2));
		item.setUpdateWithNextCache(UpdateOnNextCache.getUpdateOnNextCache(cursor.getInt(3)));
		item.setType(cursor.getString(4));
		item.setLatestHtmlUpdate(cursor.getLong(5));
		item.setNotificationSetTo(cursor.getLong(6));
		item.setDescriptionUrl(cursor.getString(7));
		item.setHtmlString(cursor.getString(8));
		item.setIconName(cursor.getString(9));
		item.setLocation(cursor.getString(10));
		item.setNameLocalized(cursor.getString(12));
		item.setShowDesc(cursor.getString(13));
		item.setShowDirection(cursor.getString(14));
		item.setShowTitle(cursor.getString(15));
		item.setId(cursor.getInt(16));
		// Index 16 is _id, read again as a string to query this item's opening hours. That runs
		// one extra query per item while the outer cursor is still open.
		item.setOpeningHourList(getOpeningHoursList(cursor.getString(16)));
		item.setTimelineLevel(cursor.getInt(17));
		item.setIconPosition(cursor.getString(18));
		return item;
	}

	private List<OpeningHour> getOpeningHoursList(String id) {
		// ZEIER holds the parent item's _id, as written by insertInterestItem and
		// updateInterestItem.
		String query = "SELECT ZOPEN, ZCLOSE FROM ZOPENINGHOURS WHERE ZEIER=?";

		Cursor cursor = databaseHelper.rawQuery(query, new String[] { id });
		List<OpeningHour> openingHoursList = new ArrayList<OpeningHour>();
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			openingHoursList.add(getOpeningHour(cursor));
			cursor.moveToNext();
		}
		cursor.close();
		return openingHoursList;
	}

	private OpeningHour getOpeningHour(Cursor cursor) {
		OpeningHour openingHour = new OpeningHour();
		openingHour.setOpen(cursor.getInt(0));
		openingHour.setClose(cursor.getInt(1));
		return openingHour;
	}


	private int insertInterestItem(InterestItem item) {
		ContentValues args = getInterestItemValues(item);
		// The code treats -1 as a failed insert. The returned row id becomes the ZEIER of every
		// opening hour inserted next and also becomes the item's id in updateDatabase.
		int rowId = (int) databaseHelper.insert("ZINTERESTITEM", null, args);
		if (item.getOpeningHourList() != null)
			for (OpeningHour openingHour : item.getOpeningHourList())
				insertOpeningHour(rowId, openingHour);

		if (rowId > -1)
			Log.d(TAG, "Added interest item with name '" + item.getName() + "'");
		else
			Log.e(TAG, "Could not add interest item with name '" + item.getName() + "'");
		return rowId;
	}

	/**
	 * Each opening hour is a separate insert; failures are only logged, and the caller ignores the
	 * returned id.
	 */
	private long insertOpeningHour(int id, OpeningHour openingHour) {
		ContentValues args = getOpeningHourValues(id, openingHour);
		long rowId = databaseHelper.insert("ZOPENINGHOURS", null, args);
		if (rowId > -1)
			Log.d(TAG, "Added row in openinghours");
		else
			Log.e(TAG, "Could not add row in openinghours");
		return rowId;
	}

	private boolean updateInterestItem(InterestItem item) {
		ContentValues args = getInterestItemValues(item);
		// Matched by _id. getInterestItemValues leaves out ZHTMLSTRING, so any cached HTML in the
		// row is kept until updateHtmlCache replaces it.
		boolean isUpdated = databaseHelper.update("ZINTERESTITEM", args, "_id=?", new String[] { "" + item.getId() }) > 0;
		if (isUpdated)
			Log.d(TAG, "Updated interest item with name '" + item.getId() + "' name " + item.getName());
		else
			Log.d(TAG, "This interest item did not get updated '" + item.getId() + "' name " + item.getName());

		// Opening hours are replaced rather than merged: all old rows for the id are deleted, then
		// the current list is reinserted. This runs even when the item row itself was not updated.
		deleteOpeningHours(item.getId());
		if (item.getOpeningHourList() != null)
			for (OpeningHour openingHour : item.getOpeningHourList())
				insertOpeningHour(item.getId(), openingHour);
		return isUpdated;
	}

	private void deleteOpeningHours(int interestItemId) {
		int rowsAffected = databaseHelper.delete("ZOPENINGHOURS", "ZEIER=?", new String[] { "" + interestItemId });
		if (rowsAffected > 0)
			Log.d(TAG, "Removed " + rowsAffected + " row(s) in opening hours");
	}

	private void deleteInterestItem(InterestItem item) {
		// The item row is removed first and its opening hours after; both are matched on the same
		// id.
		int rowsAffected = databaseHelper.delete("ZINTERESTITEM", "_id=?", new String[] { "" + item.getId() });
		deleteOpeningHours(item.getId());
		if (rowsAffected > 0)
			Log.d(TAG, "Removed interest item with name '" + item.getName() + "'");
	}


	/**
	 * Shared by insert and update. It leaves out _id, ZHTMLSTRING and ZNOTIFICATIONSETTO, so those
	 * columns are never written from here.
	 */
	private ContentValues getInterestItemValues(InterestItem item) {
		ContentValues args = new ContentValues();
		args.put("ZNAME", item.getName());
		// Stores the enum's numeric value; getInterestItem converts it back with
		// UpdateOnNextCache.getUpdateOnNextCache.
		args.put("ZUPDATEWITHNEXTCACHE", item.getUpdateWithNextCache().getValue());
		args.put("ZSEGMENTEDCONTROLINDEX", item.getSegmentetControlIndex());
		args.put("ZSORTINDEX", item.getSortIndex());
		args.put("ZTYPE", item.getType());
		args.put("ZLATESTHTMLUPDATE", item.getLatestHtmlUpdate());
		args.put("ZICONNAME", item.getIconName());
		args.put("ZLOCATION", item.getLocation());
		args.put("ZNAMELOCALIZED", item.getNameLocalized());
		args.put("ZSHOWDESC", item.getShowDesc());
		args.put("ZSHOWDIRECTION", item.getShowDirection());
		args.put("ZSHOWTITLE", item.getShowTitle());
		args.put("ZDESCRIPTIONURL", item.getDescriptionUrl());
		args.put("ZTIMELINELEVEL", item.getTimelineLevel());
		args.put("ZICONPOSITION", item.getIconPosition());
		args.put("ZNOTIFICATIONON", item.getNotificationOn());
		return args;
	}

	private ContentValues getOpeningHourValues(int id, OpeningHour openingHour) {
		ContentValues args = new ContentValues();
		args.put("ZEIER", id);
		args.put("ZOPEN", openingHour.getOpen());
		args.put("ZCLOSE", openingHour.getClose());
		return args;
	}
}
