/*
 * Caches server data for the signed-in account in one SQLite database and reads it back as the
 * app's data model objects. Import methods parse a JSON response with Gson and write it through
 * update-then-insert upserts keyed on each table's primary key. Many of them run inside a
 * mark-and-sweep: existing rows are flagged deleted, incoming rows clear the flag, and rows still
 * flagged are removed. They then return a fresh query of the table rather than the parsed objects.
 * Row readers map cursor columns by position, so each depends on the column order of its CREATE
 * TABLE statement in createTables. Most queries are scoped to the current user's account id, and
 * the single shared instance comes from getInstance.
 */
package jaltero.lms.eep.utils.helpers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.google.gson.Gson;

import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.datamodels.AiccData;
import jaltero.lms.eep.datamodels.CatalogInfo;
import jaltero.lms.eep.datamodels.CatalogItem;
import jaltero.lms.eep.datamodels.Collections;
import jaltero.lms.eep.datamodels.Contents;
import jaltero.lms.eep.datamodels.Course;
import jaltero.lms.eep.datamodels.CourseContentDownloads;
import jaltero.lms.eep.datamodels.CourseDetail;
import jaltero.lms.eep.datamodels.CourseDetailComment;
import jaltero.lms.eep.datamodels.Downloads;
import jaltero.lms.eep.datamodels.EEPListItem;
import jaltero.lms.eep.datamodels.FixedMenuItems;
import jaltero.lms.eep.datamodels.LMSObject;
import jaltero.lms.eep.datamodels.LMSObjectMobile;
import jaltero.lms.eep.datamodels.LMSObjectOwner;
import jaltero.lms.eep.datamodels.OfflineAicc;
import jaltero.lms.eep.datamodels.TopTen;
import jaltero.lms.eep.datamodels.TopTenList;
import jaltero.lms.eep.datamodels.TopTenUpper;
import jaltero.lms.eep.datamodels.User;
import jaltero.lms.eep.datamodels.activity.ActivityItem;
import jaltero.lms.eep.datamodels.activity.ActivityUnit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/**
 * Extends SQLiteOpenHelper, so the framework calls onCreate on a new database file and onUpgrade
 * when the stored schema version is below DATABASE_VERSION. Both run inside the first
 * getWritableDatabase call, which the constructor makes.
 */
public class LocalDbHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "EEPAppLocalDb";
	// Database Version
	private static final int DATABASE_VERSION = 19;
	/**
	 * Built lazily by getInstance and kept in this static field afterwards.
	 */
	private static LocalDbHelper instance;
	/**
	 * Writable handle opened by the constructor and used directly by the activity queries,
	 * clearAll and dropAllTables; other methods call getWritableDatabase or getReadableDatabase
	 * instead. onUpgrade points it at its own db argument because it runs before the constructor's
	 * assignment.
	 */
	public SQLiteDatabase database;
	/**
	 * The application context, cast to EEPApp. The AICC, contents, downloads and course-detail
	 * methods read the current user from it, while other sections go through EEPApp.getInstance().
	 * It is still null while onCreate or onUpgrade run during the first open, since it is assigned
	 * after getWritableDatabase returns.
	 */
	public EEPApp app;

	/**
	 * Synchronized so that two threads calling it first at the same time still create a single
	 * helper, built on the application instance.
	 */
	public static synchronized LocalDbHelper getInstance() {
		EEPApp.getInstance().getCurrentUser();
		if (instance == null) {
			instance = new LocalDbHelper(EEPApp.getInstance());
		}

		return instance;
	}

	/************** CATALOG - FIXEDMENUITEMS AND COLLECTIONS *********************/
	public CatalogInfo importCatalog(String response,int rowCount) {
		CatalogInfo catalogInfo = new Gson().fromJson(response, CatalogInfo.class);
		// Wrapping the single parsed object in a one-element list makes the size check below
		// always true. Only the null and length checks on each group decide what is copied, and a
		// group Gson left as a null array is skipped.
		CatalogInfo[] catalogInfoArray = new CatalogInfo[] { catalogInfo };
		ArrayList<CatalogInfo> catalogInfoArrList = new ArrayList<CatalogInfo>(Arrays.asList(catalogInfoArray));
		ArrayList<FixedMenuItems> fixedMenuItemsList = new ArrayList<FixedMenuItems>();
		ArrayList<Collections> collectionsList = new ArrayList<Collections>();
		ArrayList<Collections> packetList = new ArrayList<Collections>();
		if (catalogInfoArrList.size() > 0) {
			if (catalogInfoArrList.get(0).getFixedMenuItems() != null && catalogInfoArrList.get(0).getFixedMenuItems().length > 0) {

				for (int i = 0; i < catalogInfoArrList.get(0).getFixedMenuItems().length; i++) {
					FixedMenuItems fixedMenuItem = new FixedMenuItems();
					fixedMenuItem.setAccountId(EEPApp.getInstance().getCurrentUser().getAccountId());
					fixedMenuItem.setDeleted(false);
					fixedMenuItem.setTypeId(catalogInfoArrList.get(0).getFixedMenuItems()[i].getTypeId());
					fixedMenuItem.setTypeName(catalogInfoArrList.get(0).getFixedMenuItems()[i].getTypeName());
					fixedMenuItem.setImageCode(catalogInfoArrList.get(0).getFixedMenuItems()[i].getImageCode());
					fixedMenuItem.setIsCollection(false);
					fixedMenuItemsList.add(fixedMenuItem);
				}
			}
			if (catalogInfoArrList.get(0).getCollections() != null && catalogInfoArrList.get(0).getCollections().length > 0) {

				for (int i = 0; i < catalogInfoArrList.get(0).getCollections().length; i++) {
					Collections collection = new Collections();
					collection.setAccountId(EEPApp.getInstance().getCurrentUser().getAccountId());
					collection.setDeleted(false);
					collection.setCollectionId(catalogInfoArrList.get(0).getCollections()[i].getCollectionId());
					collection.setCollectionName(catalogInfoArrList.get(0).getCollections()[i].getCollectionName());
					collection.setImageId(catalogInfoArrList.get(0).getCollections()[i].getImageId());
					collection.setType(0);
					collection.setIsCollection(true);
					collectionsList.add(collection);
				}
			}
			if (catalogInfoArrList.get(0).getPackets() != null && catalogInfoArrList.get(0).getPackets().length > 0) {

				for (int i = 0; i < catalogInfoArrList.get(0).getPackets().length; i++) {
					Collections collection = new Collections();
					collection.setAccountId(EEPApp.getInstance().getCurrentUser().getAccountId());
					collection.setDeleted(false);
					collection.setCollectionId(catalogInfoArrList.get(0).getPackets()[i].getCollectionId());
					collection.setCollectionName(catalogInfoArrList.get(0).getPackets()[i].getCollectionName());
					collection.setImageId(catalogInfoArrList.get(0).getPackets()[i].getImageId());
					collection.setType(1);
					collection.setIsCollection(true);
					packetList.add(collection);
				}
			}

		}

		// All three saves run even when a group is missing from the response, and each sweeps its
		// own rows, so an absent or empty group empties that group's stored rows. Collections and
		// packets share the COLLECTIONS table but are swept separately by type.
		saveFixedMenuItems(fixedMenuItemsList);
		saveCollections(collectionsList , 0);
		saveCollections(packetList , 1);

		return buildCatalogInfo(rowCount);
	}




	/**
	 * Mark-and-sweep refresh of the account's fixed menu items. markDeleted sets deleted = 1 on
	 * every stored row of the account. Each incoming item is updated by accountId and typeId with
	 * values that carry deleted = false, unmatched items are inserted, and deleteMarked drops the
	 * rows still flagged. Example: stored typeIds 1, 2, 3 and a response of 2, 4 leave row 2
	 * (updated) and row 4 (inserted).
	 */
	private void saveFixedMenuItems(ArrayList<FixedMenuItems> fixedMenuItemsList) {
		SQLiteDatabase db = getWritableDatabase();
		markDeleted("FIXEDMENUITEMS",-1);

		for (int i = 0; i < fixedMenuItemsList.size(); i++) {
			FixedMenuItems item = fixedMenuItemsList.get(i);
			ContentValues values = fixedMenuValues(item);
			// Update first, insert only when no row matched: the primary key is (accountId,
			// typeId), so inserting an existing pair would not add a second row.
			int rowCount = db.update("FIXEDMENUITEMS", values, " accountId = ? and typeId=?",
					new String[] { String.valueOf(EEPApp.getInstance().getCurrentUser().getAccountId()), String.valueOf(item.getTypeId()) });
			if (rowCount == 0) {
				db.insert("FIXEDMENUITEMS", null, values);
			}

		}

		deleteMarked("FIXEDMENUITEMS",-1);
	}

	/**
	 * Mark-and-sweep refresh limited to one type: 0 for collections, 1 for packets. Rows of this
	 * type start at rowIndex -1, which getCollections excludes, and each incoming row gets its
	 * list position.
	 */
	private void saveCollections(ArrayList<Collections> collectionsList, int type) {
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL("update COLLECTIONS set rowIndex = -1 where accountId = " + EEPApp.getInstance().getCurrentUser().getAccountId() + " and type = " + type);
		// The mark is limited to this account and type, so refreshing collections (type 0) leaves
		// packets (type 1) untouched, and deleteMarkedRows at the end sweeps by the same type.
		markCollectionsDeleted(type);
		for (int i = 0; i < collectionsList.size(); i++) {
			Collections loop = collectionsList.get(i);
			ContentValues values = collectionValues(loop, i,type);
			// Matches on accountId and collectionId only, the table's primary key, so one id holds
			// a single row. An id imported as a packet after being stored as a collection has its
			// type and rowIndex overwritten rather than getting a second row.
			int rowCount = db.update("COLLECTIONS", values, " accountId = ? and collectionId=?", new String[] { String.valueOf(EEPApp
					.getInstance().getCurrentUser().getAccountId()), String.valueOf(loop.getCollectionId()) });
			if (rowCount == 0) {
				db.insert("COLLECTIONS", null, values);
			}

		}

		deleteMarkedRows("COLLECTIONS" ,type);
	}

	/**
	 * rowIndex is the item's position in the response, and getCollections sorts on it.
	 */
	private ContentValues collectionValues(Collections collection,int rowIndex, int type) {
		// deleted comes from the object, false for every entry importCatalog builds, which clears
		// the mark set by markCollectionsDeleted. isCollection is written as true whatever the
		// object holds.
		ContentValues values = new ContentValues();
		values.put("accountId", collection.getAccountId());
		values.put("deleted", collection.getDeleted());
		values.put("collectionId", collection.getCollectionId());
		values.put("collectionName", collection.getCollectionName());
		values.put("imageCode", collection.getImageId());
		values.put("isCollection", true);
		values.put("rowIndex", rowIndex);
		values.put("type", type);
		return values;
	}

	/**
	 * Builds the row for one fixed menu item. isCollection is always written as false, and the
	 * object's deleted flag, false from importCatalog, clears the sweep mark on update.
	 */
	private ContentValues fixedMenuValues(FixedMenuItems fixedMenuItem) {
		ContentValues values = new ContentValues();
		values.put("accountId", fixedMenuItem.getAccountId());
		values.put("deleted", fixedMenuItem.getDeleted());
		values.put("typeId", fixedMenuItem.getTypeId());
		values.put("typeName", fixedMenuItem.getTypeName());
		values.put("imageCode", fixedMenuItem.getImageCode());
		values.put("isCollection", false);
		return values;
	}

	/** The session user's account id, or -1 with no user (the user is read once). */
	private static int currentAccountId() {
		// Read paths such as getFixedMenuItems, getCollections and queryListItems use this, so
		// without a user their queries filter on accountId = -1; write paths call
		// getCurrentUser().getAccountId() directly.
		User user = EEPApp.getInstance().getCurrentUser();
		return (user != null) ? user.getAccountId() : -1;
	}

	/**
	 * Returns the account's fixed menu items in whatever order the table yields, since the query
	 * has no ORDER BY. An empty table gives an empty list, not null.
	 */
	public ArrayList<FixedMenuItems> getFixedMenuItems(){
		ArrayList<FixedMenuItems> fixedMenuArray = new ArrayList<FixedMenuItems>();
		String selectQuery = "SELECT * FROM FIXEDMENUITEMS where accountId=" + currentAccountId();

		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			do {
				FixedMenuItems newFix = readFixedMenuItem(cursor, false);
				fixedMenuArray.add(newFix);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return fixedMenuArray;
	}


	/**
	 * Returns one type of COLLECTIONS rows (0 collections, 1 packets) for the account in response
	 * order. A positive rowCount appends LIMIT, so rowCount 5 returns at most the first five by
	 * rowIndex; 0 or a negative value returns all.
	 */
	public ArrayList<Collections> getCollections(int rowCount, int type){
		ArrayList<Collections> collectionsArrList = new ArrayList<Collections>();
		String courseQuery = "SELECT * FROM COLLECTIONS where accountId=" + currentAccountId() +
				" and rowIndex!=-1 and type = " + type + " order by rowIndex asc";

		if(rowCount > 0){
			courseQuery = courseQuery + " LIMIT " + rowCount;
		}
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery(courseQuery, null);
		if (cursor.moveToFirst()) {
			do {
				Collections newCollection = readCollection(cursor, false);
				collectionsArrList.add(newCollection);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return collectionsArrList;
	}

	/**
	 * Maps columns 0 to 6 of COLLECTIONS by position, in CREATE TABLE order; the type column at 7
	 * is not read. The zero-count null return does not arise from getCollections, which calls this
	 * only after moveToFirst succeeded.
	 */
	private Collections readCollection(Cursor cursor, Boolean autoClose) {
		if (cursor.getCount() == 0)
			return null;
		Collections collectionsObj = new Collections();
		collectionsObj.setAccountId(Integer.parseInt(cursor.getString(0)));
		collectionsObj.setDeleted(cursor.getInt(1) != 0);
		collectionsObj.setCollectionId(cursor.getInt(2));
		collectionsObj.setCollectionName(cursor.getString(3));
		collectionsObj.setImageId(cursor.getInt(4));
		collectionsObj.setIsCollection(cursor.getInt(5) != 0);
		collectionsObj.setRowIndex(cursor.getInt(6));

		if (autoClose)
			cursor.close();

		return collectionsObj;
	}

	/**
	 * Maps the six FIXEDMENUITEMS columns by position, so a column added to that table has to go
	 * after isCollection to keep these indices valid.
	 */
	private FixedMenuItems readFixedMenuItem(Cursor cursor, Boolean autoClose) {
		if (cursor.getCount() == 0)
			return null;
		FixedMenuItems fixedMenuObj = new FixedMenuItems();
		// accountId Integer, deleted INTEGER
		fixedMenuObj.setAccountId(Integer.parseInt(cursor.getString(0)));
		fixedMenuObj.setDeleted(cursor.getInt(1) != 0);
		fixedMenuObj.setTypeId(cursor.getInt(2));
		fixedMenuObj.setTypeName(cursor.getString(3));
		fixedMenuObj.setImageCode(cursor.getInt(4));
		fixedMenuObj.setIsCollection(cursor.getInt(5) != 0);
		if (autoClose)
			cursor.close();

		return fixedMenuObj;
	}

	/**
	 * Reads the cached catalog without importing anything, exactly as buildCatalogInfo does.
	 */
	public CatalogInfo getCatalogInfo(int rowCount){
		return buildCatalogInfo(rowCount);
	}

	/********************** LOOP LIST **********************************/
	public ArrayList<EEPListItem> getListItems(String tableName,int rowCount) {
		// Plain cache read; rowCount behaves as in queryListItems.
		return queryListItems(tableName,rowCount);
	}

	/**
	 * Parses a JSON array of list items, replaces the account's cached rows in the table with them
	 * through saveListItems, and returns them as re-read from the table. tableName is spliced into
	 * the SQL and rows are read by position, so it has to name a table laid out like SOCIALGROUP.
	 */
	public ArrayList<EEPListItem> importListItems(String response, String tableName,int rowCount) {
		EEPListItem[] listItemArray = new Gson().fromJson(response, EEPListItem[].class);
		ArrayList<EEPListItem> listItemsList = new ArrayList<EEPListItem>(Arrays.asList(listItemArray));
		saveListItems(listItemsList, tableName);
		return queryListItems(tableName,rowCount);
	}

	/**
	 * Returns the account's rows in rowIndex order, which is the position each item had in the
	 * last saved response. A positive rowCount adds LIMIT; 0 or a negative value returns all.
	 */
	public ArrayList<EEPListItem> queryListItems(String tableName,int rowCount) {
		ArrayList<EEPListItem> eepListItems = new ArrayList<EEPListItem>();
		String selectQuery = "SELECT * FROM " + tableName + " where accountId=" + currentAccountId() +
				" order by rowIndex ASC";

		if(rowCount > 0){
			selectQuery = selectQuery + " LIMIT " + rowCount;
		}
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			do {
				EEPListItem newItem = readListItem(cursor, false);
				eepListItems.add(newItem);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return eepListItems;
	}

	/**
	 * Same mark-and-sweep as saveFixedMenuItems, keyed on accountId and listItemId. The loop index
	 * becomes rowIndex, so item i of the response is stored with rowIndex i.
	 */
	private void saveListItems(ArrayList<EEPListItem> eepListItems, String tableName) {
		SQLiteDatabase db = getWritableDatabase();
		markDeleted(tableName,-1);
		for (int i = 0; i < eepListItems.size(); i++) {
			EEPListItem loop = eepListItems.get(i);
			ContentValues values = listItemValues(loop, i);
			int rowCount = db.update(tableName, values, " accountId = ? and listItemId = ?",
					new String[] { String.valueOf(EEPApp.getInstance().getCurrentUser().getAccountId()), String.valueOf(loop.getListItemId()) });
			if (rowCount == 0) {
				db.insert(tableName, null, values);
			}
		}
		deleteMarked(tableName,-1);
	}

	/**
	 * Builds one list-item row with deleted = false. imgURL is not written, so an update keeps the
	 * stored value and an insert leaves it null.
	 */
	private ContentValues listItemValues(EEPListItem loop, int rowIndex) {
		ContentValues values = new ContentValues();
		values.put("accountId", EEPApp.getInstance().getCurrentUser().getAccountId());
		values.put("deleted", false);
		values.put("listItemId", loop.getListItemId());
		values.put("listItemTitle", loop.getListItemTitle());
		values.put("listItemDetail", loop.getListItemDetail());
		values.put("listItemDate", loop.getListItemDate());
		values.put("listItemPostCount", loop.getListItemPostCount());
		values.put("listItemNewPostCount", loop.getListItemNewPostCount());
		values.put("listItemParentId", loop.getListItemParentId());
		values.put("listItemLikeCount", loop.getListItemLikeCount());
		values.put("listItemDislikeCount", loop.getListItemDislikeCount());
		values.put("listItemCommentCount", loop.getListItemCommentCount());
		values.put("allowForMobile", loop.getAllowForMobile());
		values.put("listItemImageCode", loop.getListItemImageCode());
		values.put("rowIndex", rowIndex);
		return values;
	}

	/**
	 * Maps all sixteen SOCIALGROUP columns by position, with deleted at 13, imgURL at 14 and
	 * rowIndex at 15, as in the CREATE TABLE order.
	 */
	private EEPListItem readListItem(Cursor cursor, Boolean autoClose) {
		if (cursor.getCount() == 0)
			return null;
		EEPListItem listItemObj = new EEPListItem();
		// accountId Integer, deleted INTEGER
		listItemObj.setAccountId(cursor.getInt(0));
		listItemObj.setListItemId(cursor.getInt(1));
		listItemObj.setListItemTitle(cursor.getString(2));
		listItemObj.setListItemDetail(cursor.getString(3));
		listItemObj.setListItemDate(cursor.getString(4));
		listItemObj.setListItemPostCount(cursor.getString(5));
		listItemObj.setListItemNewPostCount(cursor.getString(6));
		listItemObj.setListItemParentId(cursor.getInt(7));
		listItemObj.setListItemLikeCount(cursor.getInt(8));
		listItemObj.setListItemDislikeCount(cursor.getInt(9));
		listItemObj.setListItemCommentCount(cursor.getInt(10));
		listItemObj.setAllowForMobile(cursor.getInt(11));
		listItemObj.setListItemImageCode(cursor.getInt(12));
		listItemObj.setDeleted(cursor.getInt(13) != 0);
		listItemObj.setImgUrl(cursor.getString(14));
		listItemObj.setRowIndex(cursor.getInt(15));

		if (autoClose)
			cursor.close();

		return listItemObj;
	}

	/******************** MOBILE OBJECTS WITH PARENT *********************************** */

	public ArrayList<LMSObjectMobile> getMobileObjects(int groupId, String tableName,int rowCount) {
		// Not filtered by parent and ordered by ObjectID descending, so the highest ids come
		// first. Rows are read without the parent and WallPostRel columns, the SOCIALGROUPNEWS
		// layout.
		return queryMobileObjectsOrdered(groupId, tableName,rowCount);

	}

	public ArrayList<LMSObjectMobile> getMobileObjectsByGroup(int groupId, int parentId, String tableName) {
		// Passes rowCount -1, so every row of this group and parent is returned, read with the
		// SOCIALGROUPNEWSDETAIL layout.
		return queryMobileObjects(groupId, parentId, tableName,-1);

	}

	/**
	 * Parses a JSON array of objects, saves them stamped with the given group and parent ids, and
	 * returns the stored rows for that group and parent. The save sweeps the whole table for the
	 * account, not only this group or parent.
	 */
	public ArrayList<LMSObjectMobile> importMobileObjects(String response, int groupId, int parentId, String tableName) {
		LMSObjectMobile[] mobileObjectsArray = new Gson().fromJson(response, LMSObjectMobile[].class);
		ArrayList<LMSObjectMobile> mobileObjectsArrayList = new ArrayList<LMSObjectMobile>(Arrays.asList(mobileObjectsArray));
		saveMobileObjects(mobileObjectsArrayList, groupId, parentId, tableName);
		return queryMobileObjects(groupId, parentId, tableName,-1);
	}

	/**
	 * Variant for tables without parent columns. When the response parses to null, nothing is
	 * written and null is returned. Otherwise the table is refreshed and re-read newest ObjectID
	 * first, limited by a positive rowCount.
	 */
	public ArrayList<LMSObjectMobile> importMobileObjectsToTable(String response, int groupId, String tableName,int rowCount) {
		LMSObjectMobile[] mobileObjectsArray = new Gson().fromJson(response, LMSObjectMobile[].class);

		if(mobileObjectsArray != null){
			ArrayList<LMSObjectMobile> mobileObjectsArrayList = new ArrayList<LMSObjectMobile>(Arrays.asList(mobileObjectsArray));
			saveMobileObjectsToTable(mobileObjectsArrayList, groupId, tableName);
			return queryMobileObjectsOrdered(groupId, tableName,rowCount);
		}


		return null;
	}

	/**
	 * Removes one cached news object. The account is taken from the argument rather than from the
	 * current user.
	 */
	public void deleteSocialGroupNews(int accountId , int objectId){
		SQLiteDatabase db = getWritableDatabase();
		db.delete("SOCIALGROUPNEWS" ,"accountId = ? and objectID=?", new String[] {String.valueOf(accountId), String.valueOf(objectId)});
	}

	/**
	 * Selects the account's rows matching both group and parent, with no ORDER BY, so the order is
	 * whatever the table yields; a positive rowCount adds LIMIT.
	 */
	public ArrayList<LMSObjectMobile> queryMobileObjects(int groupId, int parentId, String tableName,int rowCount) {
		ArrayList<LMSObjectMobile> objects = new ArrayList<LMSObjectMobile>();
		String selectQuery = "SELECT * FROM " + tableName + " where accountId=" + EEPApp.getInstance().getCurrentUser().getAccountId()
				+ " AND groupID=" + groupId + " AND ParentObjectID=" + parentId;

		if(rowCount > 0){
			selectQuery = selectQuery + " LIMIT " + rowCount;
		}

		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			do {
				LMSObjectMobile newNews = readMobileObjectWithParent(cursor, false);
				objects.add(newNews);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return objects;
	}

	/**
	 * Filters on account and group only. Ordering by ObjectID DESC before LIMIT means rowCount 10
	 * returns the ten highest ObjectIDs of the group.
	 */
	public ArrayList<LMSObjectMobile> queryMobileObjectsOrdered(int groupId, String tableName,int rowCount) {
		ArrayList<LMSObjectMobile> objects = new ArrayList<LMSObjectMobile>();
		String selectQuery = "SELECT * FROM " + tableName + " where accountId="
				+ currentAccountId()
				+ " AND groupID=" + groupId + " ORDER BY ObjectID DESC";

		if(rowCount > 0){
			selectQuery = selectQuery + " LIMIT " + rowCount;
		}

		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			do {
				LMSObjectMobile newNews = readMobileObject(cursor, false);
				objects.add(newNews);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return objects;
	}

	/**
	 * markDeleted with -1 flags every row of the account in the table, so after the sweep the
	 * table holds only this response's objects; rows of other groups or parents are removed too.
	 * Each object is matched by accountId and ObjectID, the primary key, so re-importing an object
	 * under another group moves its row there.
	 */
	private void saveMobileObjects(ArrayList<LMSObjectMobile> mobileObjectsArrayList, int groupId, int parentId, String tableName) {
		SQLiteDatabase db = getWritableDatabase();
		markDeleted(tableName,-1);
		for (int i = 0; i < mobileObjectsArrayList.size(); i++) {
			LMSObjectMobile loop = mobileObjectsArrayList.get(i);
			ContentValues values = mobileValuesWithParent(mobileObjectsArrayList.get(i), groupId, parentId);
			int rowCount = db.update(tableName, values, " accountId = ? and ObjectID = ?",
					new String[] { String.valueOf(EEPApp.getInstance().getCurrentUser().getAccountId()),
							String.valueOf(loop.getInnerObject().getObjectID()) });
			if (rowCount == 0) {
				db.insert(tableName, null, values);
			}
		}
		deleteMarked(tableName,-1);
	}

	/**
	 * Same sweep as saveMobileObjects, but rows are written without the parent and WallPostRel
	 * fields, through mobileValues.
	 */
	private void saveMobileObjectsToTable(ArrayList<LMSObjectMobile> mobileObjectsArrayList, int groupId, String tableName) {
		SQLiteDatabase db = getWritableDatabase();
		markDeleted(tableName,-1);
		for (int i = 0; i < mobileObjectsArrayList.size(); i++) {
			LMSObjectMobile loop = mobileObjectsArrayList.get(i);
			ContentValues values = mobileValues(mobileObjectsArrayList.get(i), groupId);
			int rowCount = db.update(tableName, values, " accountId = ? and ObjectID = ?",
					new String[] { String.valueOf(EEPApp.getInstance().getCurrentUser().getAccountId()),
							String.valueOf(loop.getInnerObject().getObjectID()) });
			if (rowCount == 0) {
				db.insert(tableName, null, values);
			}
		}
		deleteMarked(tableName,-1);
	}

	/**
	 * Reads the SOCIALGROUPNEWS layout: the account and mobile-object fields first, the inner
	 * object's counters and dates at 7 to 29, and its owner at 30 to 37. WallPostEvidID is looked
	 * up by name rather than by position.
	 */
	private LMSObjectMobile readMobileObject(Cursor cursor, Boolean autoClose) {
		if (cursor.getCount() == 0)
			return null;
		LMSObjectMobile mobileObjObj = new LMSObjectMobile();
		LMSObject object = new LMSObject();
		LMSObjectOwner owner = new LMSObjectOwner();
		mobileObjObj.setAccountId(cursor.getInt(0));
		object.setObjectID(cursor.getInt(1));
		mobileObjObj.setDeleted(cursor.getInt(2) != 0);
		mobileObjObj.setGroupID(cursor.getInt(3));
		mobileObjObj.setLikeStatus(cursor.getInt(4));
		mobileObjObj.setPrettyDate(cursor.getString(5));
		mobileObjObj.setWallPostImageID(cursor.getString(6));
		mobileObjObj.setWallPostEvidID(cursor.getString(cursor.getColumnIndex("WallPostEvidID")));
		object.setStatus(cursor.getInt(7));
		object.setTotalViewCount(cursor.getInt(8));
		object.setDistinctViewCount(cursor.getInt(9));
		object.setFollowCount(cursor.getInt(10));
		object.setCommentCount(cursor.getInt(11));
		object.setDislikeCount(cursor.getInt(12));
		object.setLikeCount(cursor.getInt(13));
		object.setIsExpertAction(cursor.getInt(14));
		object.setIsIndexed(cursor.getInt(15));
		object.setUpdatingDate(cursor.getString(16));
		object.setUpdatingUserObjectID(cursor.getInt(17));
		object.setInsertDate(cursor.getString(18));
		object.setObjectType(cursor.getInt(19));
		object.setObjectRefID(cursor.getInt(20));
		object.setTopicIsSet(cursor.getInt(21) != 0);
		object.setDescription(cursor.getString(22));
		object.setLargeImageID(cursor.getInt(23));
		object.setMediumImageID(cursor.getInt(24));
		object.setIconID(cursor.getInt(25));
		object.setContainerGroupID(cursor.getInt(26));
		object.setContainerGroupObjectID(cursor.getInt(27));
		object.setFollowLevel(cursor.getInt(28));
		object.setValuedCount(cursor.getInt(29));
		owner.setOwnerObjectID(cursor.getInt(30));
		owner.setUserCode(cursor.getString(31));
		owner.setName(cursor.getString(32));
		owner.setSurname(cursor.getString(33));
		owner.setUserID(cursor.getInt(34));
		owner.setUserPictureID(cursor.getInt(35));
		owner.setUserLang(cursor.getInt(36));
		owner.setUserEmail(cursor.getString(37));
		object.setOwner(owner);
		mobileObjObj.setInnerObject(object);

		if (autoClose)
			cursor.close();

		return mobileObjObj;
	}

	/**
	 * Reads the SOCIALGROUPNEWSDETAIL layout. Columns 0 to 37 match readMobileObject,
	 * ParentObjectID at 38 is wrapped as a parent object holding only its id, and the WallPostRel
	 * fields follow at 39 to 43. WallPostEvidID and WallPostEmbedCode are found by name.
	 */
	private LMSObjectMobile readMobileObjectWithParent(Cursor cursor, Boolean autoClose) {
		if (cursor.getCount() == 0)
			return null;
		LMSObjectMobile mobileObjObj = new LMSObjectMobile();
		LMSObject object = new LMSObject();
		LMSObjectOwner owner = new LMSObjectOwner();
		LMSObject parentObject = new LMSObject();
		mobileObjObj.setAccountId(cursor.getInt(0));
		object.setObjectID(cursor.getInt(1));
		mobileObjObj.setDeleted(cursor.getInt(2) != 0);
		mobileObjObj.setGroupID(cursor.getInt(3));
		mobileObjObj.setLikeStatus(cursor.getInt(4));
		mobileObjObj.setPrettyDate(cursor.getString(5));
		mobileObjObj.setWallPostImageID(cursor.getString(6));
		mobileObjObj.setWallPostEvidID(cursor.getString(cursor.getColumnIndex("WallPostEvidID")));
		object.setStatus(cursor.getInt(7));
		object.setTotalViewCount(cursor.getInt(8));
		object.setDistinctViewCount(cursor.getInt(9));
		object.setFollowCount(cursor.getInt(10));
		object.setCommentCount(cursor.getInt(11));
		object.setDislikeCount(cursor.getInt(12));
		object.setLikeCount(cursor.getInt(13));
		object.setIsExpertAction(cursor.getInt(14));
		object.setIsIndexed(cursor.getInt(15));
		object.setUpdatingDate(cursor.getString(16));
		object.setUpdatingUserObjectID(cursor.getInt(17));
		object.setInsertDate(cursor.getString(18));
		object.setObjectType(cursor.getInt(19));
		object.setObjectRefID(cursor.getInt(20));
		object.setTopicIsSet(cursor.getInt(21) != 0);
		object.setDescription(cursor.getString(22));
		object.setLargeImageID(cursor.getInt(23));
		object.setMediumImageID(cursor.getInt(24));
		object.setIconID(cursor.getInt(25));
		object.setContainerGroupID(cursor.getInt(26));
		object.setContainerGroupObjectID(cursor.getInt(27));
		object.setFollowLevel(cursor.getInt(28));
		object.setValuedCount(cursor.getInt(29));
		owner.setOwnerObjectID(cursor.getInt(30));
		owner.setUserCode(cursor.getString(31));
		owner.setName(cursor.getString(32));
		owner.setSurname(cursor.getString(33));
		owner.setUserID(cursor.getInt(34));
		owner.setUserPictureID(cursor.getInt(35));
		owner.setUserLang(cursor.getInt(36));
		owner.setUserEmail(cursor.getString(37));
		parentObject.setObjectID(cursor.getInt(38));
		mobileObjObj.setWallPostRelObjectID(cursor.getInt(39));
		mobileObjObj.setWallPostRelObjectType(cursor.getInt(40));
		mobileObjObj.setWallPostLinkURL(cursor.getString(41));
		mobileObjObj.setWallPostRelObjectName(cursor.getString(42));
		mobileObjObj.setWallPostRelObjectURL(cursor.getString(43));
		mobileObjObj.setWallPostEmbedCode(cursor.getString(cursor.getColumnIndex("WallPostEmbedCode")));
		object.setOwner(owner);
		object.setParentObject(parentObject);
		mobileObjObj.setInnerObject(object);

		if (autoClose)
			cursor.close();

		return mobileObjObj;
	}

	/**
	 * groupID and ParentObjectID come from the arguments, not from the object, so later queries by
	 * group and parent find exactly the rows a save call wrote. deleted is false, which clears the
	 * sweep mark on update.
	 */
	private ContentValues mobileValuesWithParent(LMSObjectMobile mobObj, int groupId, int parentId) {
		ContentValues values = new ContentValues();
		values.put("accountId", EEPApp.getInstance().getCurrentUser().getAccountId());
		values.put("deleted", false);
		values.put("ObjectID", mobObj.getInnerObject().getObjectID());
		values.put("groupID", groupId);
		values.put("LikeStatus", mobObj.getLikeStatus());
		values.put("PrettyDate", mobObj.getPrettyDate());
		values.put("WallPostImageID", mobObj.getWallPostImageID());
		values.put("Status", mobObj.getInnerObject().getStatus());
		values.put("TotalViewCount", mobObj.getInnerObject().getTotalViewCount());
		values.put("DistinctViewCount", mobObj.getInnerObject().getDistinctViewCount());
		values.put("FollowCount", mobObj.getInnerObject().getFollowCount());
		values.put("CommentCount", mobObj.getInnerObject().getCommentCount());
		values.put("DislikeCount", mobObj.getInnerObject().getDislikeCount());
		values.put("LikeCount", mobObj.getInnerObject().getLikeCount());
		values.put("IsExpertAction", mobObj.getInnerObject().getIsExpertAction());
		values.put("IsIndexed", mobObj.getInnerObject().getIsIndexed());
		values.put("UpdatingDate", mobObj.getInnerObject().getUpdatingDate());
		values.put("UpdatingUserObjectID", mobObj.getInnerObject().getUpdatingUserObjectID());
		values.put("InsertDate", mobObj.getInnerObject().getInsertDate());
		values.put("ObjectType", mobObj.getInnerObject().getObjectType());
		values.put("ObjectRefID", mobObj.getInnerObject().getObjectRefID());
		values.put("TopicIsSet", mobObj.getInnerObject().getTopicIsSet());
		values.put("Description", mobObj.getInnerObject().getDescription());
		values.put("LargeImageID", mobObj.getInnerObject().getLargeImageID());
		values.put("MediumImageID", mobObj.getInnerObject().getMediumImageID());
		values.put("IconID", mobObj.getInnerObject().getIconID());
		values.put("ContainerGroupID", mobObj.getInnerObject().getContainerGroupID());
		values.put("ContainerGroupObjectID", mobObj.getInnerObject().getContainerGroupObjectID());
		values.put("FollowLevel", mobObj.getInnerObject().getFollowLevel());
		values.put("ValuedCount", mobObj.getInnerObject().getValuedCount());
		values.put("OwnerObjectID", mobObj.getInnerObject().getOwner().getOwnerObjectID());
		values.put("UserCode", mobObj.getInnerObject().getOwner().getUserCode());
		values.put("Name", mobObj.getInnerObject().getOwner().getName());
		values.put("Surname", mobObj.getInnerObject().getOwner().getSurname());
		values.put("UserID", mobObj.getInnerObject().getOwner().getUserID());
		values.put("UserPictureID", mobObj.getInnerObject().getOwner().getUserPictureID());
		values.put("UserLang", mobObj.getInnerObject().getOwner().getUserLang());
		values.put("UserEmail", mobObj.getInnerObject().getOwner().getUserEmail());
		values.put("ParentObjectID", parentId);
		values.put("WallPostRelObjectID", mobObj.getWallPostRelObjectID());
		values.put("WallPostRelObjectType", mobObj.getWallPostRelObjectType());
		values.put("WallPostLinkURL", mobObj.getWallPostLinkURL());
		values.put("WallPostRelObjectName", mobObj.getWallPostRelObjectName());
		values.put("WallPostRelObjectURL", mobObj.getWallPostRelObjectURL());
		values.put("WallPostEvidID", mobObj.getWallPostEvidID());
		values.put("WallPostEmbedCode", mobObj.getWallPostEmbedCode());
		return values;
	}

	/**
	 * Same row as mobileValuesWithParent minus ParentObjectID, the WallPostRel fields and
	 * WallPostEmbedCode, matching the SOCIALGROUPNEWS columns.
	 */
	private ContentValues mobileValues(LMSObjectMobile mobObj, int groupId) {
		ContentValues values = new ContentValues();
		values.put("accountId", EEPApp.getInstance().getCurrentUser().getAccountId());
		values.put("deleted", false);
		values.put("ObjectID", mobObj.getInnerObject().getObjectID());
		values.put("groupID", groupId);
		values.put("LikeStatus", mobObj.getLikeStatus());
		values.put("PrettyDate", mobObj.getPrettyDate());
		values.put("WallPostImageID", mobObj.getWallPostImageID());
		values.put("Status", mobObj.getInnerObject().getStatus());
		values.put("TotalViewCount", mobObj.getInnerObject().getTotalViewCount());
		values.put("DistinctViewCount", mobObj.getInnerObject().getDistinctViewCount());
		values.put("FollowCount", mobObj.getInnerObject().getFollowCount());
		values.put("CommentCount", mobObj.getInnerObject().getCommentCount());
		values.put("DislikeCount", mobObj.getInnerObject().getDislikeCount());
		values.put("LikeCount", mobObj.getInnerObject().getLikeCount());
		values.put("IsExpertAction", mobObj.getInnerObject().getIsExpertAction());
		values.put("IsIndexed", mobObj.getInnerObject().getIsIndexed());
		values.put("UpdatingDate", mobObj.getInnerObject().getUpdatingDate());
		values.put("UpdatingUserObjectID", mobObj.getInnerObject().getUpdatingUserObjectID());
		values.put("InsertDate", mobObj.getInnerObject().getInsertDate());
		values.put("ObjectType", mobObj.getInnerObject().getObjectType());
		values.put("ObjectRefID", mobObj.getInnerObject().getObjectRefID());
		values.put("TopicIsSet", mobObj.getInnerObject().getTopicIsSet());
		values.put("Description", mobObj.getInnerObject().getDescription());
		values.put("LargeImageID", mobObj.getInnerObject().getLargeImageID());
		values.put("MediumImageID", mobObj.getInnerObject().getMediumImageID());
		values.put("IconID", mobObj.getInnerObject().getIconID());
		values.put("ContainerGroupID", mobObj.getInnerObject().getContainerGroupID());
		values.put("ContainerGroupObjectID", mobObj.getInnerObject().getContainerGroupObjectID());
		values.put("FollowLevel", mobObj.getInnerObject().getFollowLevel());
		values.put("ValuedCount", mobObj.getInnerObject().getValuedCount());
		values.put("OwnerObjectID", mobObj.getInnerObject().getOwner().getOwnerObjectID());
		values.put("UserCode", mobObj.getInnerObject().getOwner().getUserCode());
		values.put("Name", mobObj.getInnerObject().getOwner().getName());
		values.put("Surname", mobObj.getInnerObject().getOwner().getSurname());
		values.put("UserID", mobObj.getInnerObject().getOwner().getUserID());
		values.put("UserPictureID", mobObj.getInnerObject().getOwner().getUserPictureID());
		values.put("UserLang", mobObj.getInnerObject().getOwner().getUserLang());
		values.put("UserEmail", mobObj.getInnerObject().getOwner().getUserEmail());
		values.put("WallPostEvidID", mobObj.getWallPostEvidID());

		return values;
	}

	/************************* AICC ********/

	private ContentValues aiccValues(AiccData data, int unitId) {
		ContentValues values = new ContentValues();
		values.put("accountId", app.getCurrentUser().getAccountId());
		values.put("deleted", data.getDeleted());
		// The object's own unitId wins unless it is -1. With data.unitId -1 and unitId 42 the row
		// stores 42; with data.unitId 7 it stores 7.
		int refUnitId = (data.getUnitId() != -1)?data.getUnitId():unitId;
		values.put("unitId", refUnitId);
		values.put("aicc_sid", data.getAicc_sid());
		values.put("aicc_data", data.getAicc_data());
		return values;
	}

	/**
	 * Maps the five AICCDATA columns by position.
	 */
	private AiccData readAiccData(Cursor cursor, Boolean autoClose) {
		if (cursor.getCount() == 0)
			return null;
		AiccData data = new AiccData();
		// accountId Integer, deleted INTEGER
		data.setAccountId(Integer.parseInt(cursor.getString(0)));
		data.setDeleted(cursor.getInt(1) != 0);
		data.setUnitId(cursor.getInt(2));
		data.setAicc_sid(cursor.getString(3));
		data.setAicc_data(cursor.getString(4));

		if (autoClose)
			cursor.close();

		return data;
	}

	/**
	 * Upsert keyed on the current account and the unitId argument. The insert runs only when no
	 * row of that pair exists, since (accountId, unitId) is the table's primary key.
	 */
	public void saveAiccData(AiccData data, int unitId) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = aiccValues(data, unitId);

		int rowCount = db.update("AICCDATA", values, " accountId = ? and unitId=?",
				new String[] { String.valueOf(app.getCurrentUser().getAccountId()), String.valueOf(unitId) });
		if (rowCount == 0) {
			db.insert("AICCDATA", null, aiccValues(data, unitId));
		}
	}

	public AiccData getAiccData(int unitId) {
		return queryAiccData(unitId);
	}

	/**
	 * Returns a new, empty AiccData rather than null when no row exists. The loop keeps the last
	 * row read, but the primary key allows at most one row per account and unit.
	 */
	public AiccData queryAiccData(int unitId) {
		AiccData aiccData = new AiccData();

		String selectQuery = "SELECT * FROM AICCDATA where unitId=" + unitId + " and accountId="
				+ currentAccountId();

		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			do {
				aiccData = readAiccData(cursor, false);

			} while (cursor.moveToNext());

		}
		cursor.close();
		return aiccData;

	}

	/*************************** OFFLINEAICC *****************/
	public void clearOfflineAicc() {
		// Deletes the whole offline queue, for every account.
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete("OFFLINEAICC", null, null);
	}

	public void insertOfflineAicc(OfflineAicc offlineAicc) {
		// Appends one queued request. aiccId is assigned by AUTOINCREMENT, and the account written
		// is the current user's, whatever the object holds.
		SQLiteDatabase db = getWritableDatabase();
		db.insert("OFFLINEAICC", null, offlineAiccValues(offlineAicc));
	}

	/**
	 * Returns every queued request of all accounts, with no account filter and no ORDER BY.
	 */
	public ArrayList<OfflineAicc> getOfflineAiccList() {
		ArrayList<OfflineAicc> aiccList = new ArrayList<OfflineAicc>();
		String selectQuery = "SELECT * FROM OFFLINEAICC";

		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			do {
				OfflineAicc newOffAicc = readOfflineAicc(cursor, false);
				aiccList.add(newOffAicc);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return aiccList;
	}

	/**
	 * Column 0, the generated aiccId, is skipped, so the returned objects do not carry their queue
	 * id.
	 */
	private OfflineAicc readOfflineAicc(Cursor cursor, Boolean autoClose) {
		if (cursor.getCount() == 0)
			return null;
		OfflineAicc offlineAiccObj = new OfflineAicc();
		offlineAiccObj.setAccountId(cursor.getInt(1));
		offlineAiccObj.setUnitId(cursor.getInt(2));
		offlineAiccObj.setAicc_sid(cursor.getString(3));
		offlineAiccObj.setAicc_data(cursor.getString(4));
		offlineAiccObj.setRequestDate(cursor.getString(5));
		offlineAiccObj.setRequestType(cursor.getString(6));

		if (autoClose)
			cursor.close();

		return offlineAiccObj;
	}

	/**
	 * Builds the queued row; accountId always comes from the current user.
	 */
	private ContentValues offlineAiccValues(OfflineAicc offlineAicc) {
		ContentValues values = new ContentValues();
		values.put("accountId", app.getCurrentUser().getAccountId());
		values.put("unitId", offlineAicc.getUnitId());
		values.put("aicc_sid", offlineAicc.getAicc_sid());
		values.put("aicc_data", offlineAicc.getAicc_data());

		values.put("requestDate", offlineAicc.getRequestDate());
		values.put("requestType", offlineAicc.getRequestType());
		return values;
	}

	/***********************************************************************************/

	private LocalDbHelper(Context context) {
		// getWritableDatabase here opens the file and triggers onCreate or onUpgrade before the
		// fields below are set, which is why onUpgrade assigns database itself.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		database = getWritableDatabase();
		app = (EEPApp) context;
	}

	private void createTables(SQLiteDatabase db) {
		// Sets the handle's locale to Turkish, the locale SQLite's LOCALIZED collation uses on
		// this database.
		db.setLocale(new Locale("tr"));
		// Only these six tables use IF NOT EXISTS. The later CREATE statements would fail on a
		// table that already exists, so createTables has to run on an empty schema, as in onCreate
		// or after dropAllTables.
		db.execSQL("CREATE TABLE IF NOT EXISTS USER (userID INTEGER, data TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS ACTIVITY_LISTS (listID INTEGER, title TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS ACTIVITY_LIST_ACTIVITIES_RELATION (listID INTEGER, activityID INTEGER)");
		db.execSQL("CREATE TABLE IF NOT EXISTS ACTIVITY (activityID INTEGER, data TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS ACTIVITY_UNIT (unitID INTEGER, data TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS ACTIVITY_COURSE (courseID INTEGER, data TEXT)");

		// Most tables below have composite primary keys that the upsert methods repeat in their
		// update WHERE clauses. Readers index columns in this order, so new columns go at the end,
		// here and in onUpgrade's ALTER TABLE steps.
		db.execSQL("CREATE TABLE TOPTEN_LIST( accountId INTEGER, deleted INTEGER, userId INTEGER, userName TEXT, userRank INTEGER, "
				+ "userScore TEXT, objId INTEGER, PRIMARY KEY(accountId, objId, userId))");

		db.execSQL("CREATE TABLE TOPTEN( accountId INTEGER, deleted INTEGER, objId INTEGER , title TEXT, desc TEXT, dateStart TEXT, "
				+ "dateEnd TEXT, measure text, userRank TEXT, userScore TEXT, PRIMARY KEY(accountId, objId))");

		db.execSQL("CREATE TABLE SOCIALGROUP( accountId INTEGER,listItemId INTEGER, listItemTitle TEXT, listItemDetail TEXT, "
				+ "listItemDate TEXT, listItemPostCount TEXT, listItemNewPostCount TEXT, listItemParentId INTEGER, listItemLikeCount INTEGER, "
				+ "listItemDislikeCount INTEGER, listItemCommentCount INTEGER, allowForMobile INTEGER, listItemImageCode INTEGER, "
				+ "deleted INTEGER, imgURL TEXT,rowIndex INTEGER, PRIMARY KEY(accountId, listItemId))");

		db.execSQL("CREATE TABLE SOCIALGROUPNEWS( accountId INTEGER, ObjectID INTEGER, deleted INTEGER, groupID INTEGER, LikeStatus INTEGER, "
				+ "PrettyDate TEXT, WallPostImageID TEXT, Status INTEGER, TotalViewCount INTEGER, DistinctViewCount INTEGER, "
				+ "FollowCount INTEGER, CommentCount INTEGER, DislikeCount INTEGER, LikeCount INTEGER, IsExpertAction INTEGER, "
				+ "IsIndexed INTEGER, UpdatingDate TEXT, UpdatingUserObjectID INTEGER, InsertDate TEXT, ObjectType INTEGER , "
				+ "ObjectRefID INTEGER, TopicIsSet INTEGER, Description TEXT, LargeImageID INTEGER, MediumImageID INTEGER, "
				+ "IconID INTEGER, ContainerGroupID INTEGER, ContainerGroupObjectID INTEGER, FollowLevel INTEGER, "
				+ "ValuedCount INTEGER, OwnerObjectID INTEGER, UserCode TEXT, Name TEXT, Surname TEXT, UserID INTEGER, "
				+ "UserPictureID INTEGER, UserLang INTEGER, UserEmail TEXT , WallPostEvidID TEXT, PRIMARY KEY(accountId, ObjectID))");

		db.execSQL("CREATE TABLE SOCIALGROUPNEWSDETAIL( accountId INTEGER, ObjectID INTEGER, deleted INTEGER, groupID INTEGER, "
				+ "LikeStatus INTEGER, PrettyDate TEXT, WallPostImageID TEXT, Status INTEGER, TotalViewCount INTEGER, "
				+ "DistinctViewCount INTEGER, FollowCount INTEGER, CommentCount INTEGER, DislikeCount INTEGER, LikeCount INTEGER, "
				+ "IsExpertAction INTEGER, IsIndexed INTEGER, UpdatingDate TEXT, UpdatingUserObjectID INTEGER, InsertDate TEXT, "
				+ "ObjectType INTEGER , ObjectRefID INTEGER, TopicIsSet INTEGER, Description TEXT, LargeImageID INTEGER, "
				+ "MediumImageID INTEGER, IconID INTEGER, ContainerGroupID INTEGER, ContainerGroupObjectID INTEGER, "
				+ "FollowLevel INTEGER, ValuedCount INTEGER, OwnerObjectID INTEGER, UserCode TEXT, Name TEXT, Surname TEXT, "
				+ "UserID INTEGER, UserPictureID INTEGER, UserLang INTEGER, UserEmail TEXT , ParentObjectID INTEGER, "
				+ "WallPostRelObjectID INTEGER, WallPostRelObjectType INTEGER, WallPostLinkURL TEXT, WallPostRelObjectName TEXT, "
				+ "WallPostRelObjectURL TEXT,WallPostEvidID TEXT,WallPostEmbedCode TEXT, PRIMARY KEY(accountId, ObjectID))");

		// COURSE is keyed by listItemParentId as well, so one listItemId can appear under several
		// parents, and getCourseDownloads can join several rows for one unit.
		db.execSQL("CREATE TABLE COURSE( accountId INTEGER,listItemId INTEGER, listItemTitle TEXT,  listItemDate TEXT, "
				+ "listItemParentId INTEGER, allowForMobile INTEGER, listItemImageCode INTEGER, deleted INTEGER, imgURL TEXT, "
				+ "interactionType INTEGER , interactionId INTEGER , videoEntryID TEXT ,videoPartnerID TEXT, "
				+ "videoKalturaServiceURL TEXT, videoFlavorID TEXT, pdfSourcePath TEXT, aiccSystemID TEXT, courseFormat INTEGER, "
				+ "buttonEnabled TEXT,rowIndex INTEGER, userScore INTEGER DEFAULT 0, userCompletionStatus INTEGER,"
				+ "userSuccessStatus INTEGER,buttonWarning TEXT, startDate TEXT, endDate TEXT,courseSubType INTEGER,"
				+ "courseSubTypeName TEXT, PRIMARY KEY(accountId, listItemId ,listItemParentId))");

		// COURSEDETAIL holds at most one row per account and ObjectRefID; readCourseDetail loads
		// the comments whose courseId equals that ObjectRefID.
		db.execSQL("CREATE TABLE COURSEDETAIL( accountId INTEGER, deleted INTEGER, courseId INTEGER, courseName TEXT, "
				+ "courseIconCode TEXT, category TEXT, courseKind TEXT, courseType TEXT, language TEXT, defn TEXT, sure TEXT, "
				+ "hedef TEXT, hedefGrup TEXT, konuBasliklari TEXT, yetkinlikler TEXT, materials TEXT, dateStartEnd TEXT, "
				+ "score TEXT, completionStatus TEXT , completionStatusImage TEXT, buttonLink TEXT, buttonEnabled TEXT, "
				+ "etkinlikAdi TEXT, LikeStatus INTEGER, ObjectID INTEGER, ObjectRefID INTEGER, likeCount INTEGER, "
				+ "dislikeCount INTEGER ,unitID TEXT , interactionType TEXT , interactionId TEXT , entryId TEXT , partnerId TEXT , "
				+ "kalturaAdress TEXT , videoFlavorId TEXT ,  pdfSourcePath TEXT , aiccSystemId TEXT ,sourcePath TEXT ,"
				+ "courseFormat TEXT ,nativePlayer TEXT, courseHtmlBaseAddress TEXT, activitySurvey TEXT, buttonWarning TEXT, "
				+ "activitySSOLink TEXT, allowForMobile INTEGER, teaserAddress TEXT, collections TEXT,appUrl TEXT,storeUrl TEXT,"
				+ "evidId TEXT,PRIMARY KEY(accountId, ObjectRefID))");

		// ObjectID is the last column, at 37, which is why readCourseComment reads it out of
		// sequence.
		db.execSQL("CREATE TABLE COURSEDETAILCOMMENT( accountId INTEGER, courseId INTEGER, deleted INTEGER, Status INTEGER, "
				+ "TotalViewCount INTEGER, DistinctViewCount INTEGER, FollowCount INTEGER, CommentCount INTEGER, DislikeCount INTEGER, "
				+ "LikeCount INTEGER, IsExpertAction INTEGER, IsIndexed INTEGER, UpdatingDate TEXT, UpdatingUserObjectID INTEGER, "
				+ "InsertDate TEXT, ObjectType INTEGER , ObjectRefID INTEGER, TopicIsSet INTEGER, Description TEXT, "
				+ "LargeImageID INTEGER, MediumImageID INTEGER, IconID INTEGER, ContainerGroupID INTEGER, "
				+ "ContainerGroupObjectID INTEGER, FollowLevel INTEGER, ValuedCount INTEGER, OwnerObjectID INTEGER, UserCode TEXT, "
				+ "Name TEXT, Surname TEXT, UserID INTEGER, UserPictureID INTEGER, UserLang INTEGER, UserEmail TEXT, "
				+ "LikeStatus INTEGER, PrettyDate TEXT, WallPostImageID TEXT, ObjectID INTEGER, PRIMARY KEY(accountId, courseId, ObjectID))");
		db.execSQL("CREATE TABLE USERCOMPANYFEATURE( accountId INTEGER, deleted INTEGER, FeatureID INTEGER, FeatureName TEXT, "
				+ "FeatureStatus INTEGER, PRIMARY KEY(accountId, FeatureID))");
		db.execSQL("CREATE TABLE FIXEDMENUITEMS( accountId INTEGER, deleted INTEGER, typeId INTEGER, typeName TEXT, "
				+ "imageCode INTEGER, isCollection INTEGER, PRIMARY KEY(accountId, typeId))");
		db.execSQL("CREATE TABLE COLLECTIONS( accountId INTEGER, deleted INTEGER, collectionId INTEGER, collectionName TEXT, "
				+ "imageCode INTEGER, isCollection INTEGER , rowIndex INTEGER,type INTEGER,PRIMARY KEY(accountId, collectionId))");
		db.execSQL("CREATE TABLE SETTINGS(accountId INTEGER, status3g INTEGER)");

		// DOWNLOADS joins CONTENTS and COURSE on accountId and unitId. In a SELECT * on those
		// joins its accountId comes right after the other table's columns, and the join readers
		// skip it.
		db.execSQL("CREATE TABLE DOWNLOADS(accountId INTEGER, unitId INTEGER, downloadState INTEGER, filesize INTEGER, "
				+ "downloadAmount INTEGER, queueOrder INTEGER, downloadStartDate TEXT, downloadEndDate TEXT, localFileName TEXT,  "
				+ "PRIMARY KEY(accountId, unitId))");

		// readContent and readContentDownloads read these 27 columns by position. The last three
		// were appended by onUpgrade for databases from before version 17, in the same order.
		db.execSQL("CREATE TABLE CONTENTS( accountId INTEGER, deleted INTEGER, lastContent INTEGER, unitId INTEGER, typeId INTEGER, "
				+ "contentName TEXT, interactionType TEXT, interactionId TEXT, entryId TEXT, partnerId TEXT, kalturaAdress TEXT, "
				+ "pdfSourcePath TEXT, sourcePath TEXT, lessonStatus TEXT, Score TEXT, imageCode TEXT, videoFlavorId TEXT, "
				+ "aiccSystemId TEXT, catalogId TEXT, isCollection INTEGER, nativePlayer TEXT, courseHtmlBaseAddress TEXT, "
				+ "rowIndex INTEGER, contentId INTEGER, unitType INTEGER, taskTypeName TEXT, activityId TEXT, "
				+ "PRIMARY KEY(accountId, unitId, typeId))");

		db.execSQL("CREATE TABLE AICCDATA( accountId INTEGER, deleted INTEGER, unitId INTEGER, aicc_sid TEXT, aicc_data TEXT, "
				+ "PRIMARY KEY(accountId, unitId))");

		// The only table with a generated key, so repeated requests for the same unit queue up as
		// separate rows.
		db.execSQL("CREATE TABLE OFFLINEAICC(aiccId INTEGER PRIMARY KEY AUTOINCREMENT, accountId INTEGER, unitId INTEGER, "
				+ "aicc_sid TEXT, aicc_data TEXT, requestDate TEXT, requestType TEXT)");

	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs once for a new database file; dropAllTables also calls it to rebuild the schema.
		createTables(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The steps are not exclusive, so a database from version 16 on passes through every later step. A
		// version 16 database gets the three CONTENTS columns, then both WallPostEvidID columns,
		// then WallPostEmbedCode.
		if (oldVersion != newVersion) {
			// Versions below 16 are rebuilt from scratch. dropAllTables uses the database field,
			// which is not yet assigned while the constructor's getWritableDatabase is running, so
			// it is pointed at db first. The return skips the ALTER steps because the rebuilt
			// tables already have those columns.
			if (oldVersion < 16) {
				database = db;
				dropAllTables();
				return;
			}
			if (oldVersion >= 16 && oldVersion < 17) {
				// activityID here and activityId in createTables name the same column, since
				// SQLite column names are case-insensitive.
				db.execSQL("ALTER TABLE CONTENTS ADD COLUMN unitType INTEGER");
				db.execSQL("ALTER TABLE CONTENTS ADD COLUMN taskTypeName TEXT");
				db.execSQL("ALTER TABLE CONTENTS ADD COLUMN activityID TEXT");
			}
			if (oldVersion < 18) {
				db.execSQL("ALTER TABLE SOCIALGROUPNEWS ADD COLUMN WallPostEvidID TEXT");
				db.execSQL("ALTER TABLE SOCIALGROUPNEWSDETAIL ADD COLUMN WallPostEvidID TEXT");
			}
			if (oldVersion < 19) {
				db.execSQL("ALTER TABLE SOCIALGROUPNEWSDETAIL ADD COLUMN WallPostEmbedCode TEXT");
			}
		}
	}

	/**
	 * Drops every table createTables makes, the offline AICC queue included, then recreates the
	 * empty schema through onCreate, so all cached data is lost.
	 */
	private void dropAllTables() {
		database.execSQL("DROP TABLE IF EXISTS USER");
		database.execSQL("DROP TABLE IF EXISTS ACTIVITY_LISTS");
		database.execSQL("DROP TABLE IF EXISTS ACTIVITY_LIST_ACTIVITIES_RELATION");
		database.execSQL("DROP TABLE IF EXISTS ACTIVITY");
		database.execSQL("DROP TABLE IF EXISTS ACTIVITY_UNIT");
		database.execSQL("DROP TABLE IF EXISTS ACTIVITY_COURSE");
		database.execSQL("DROP TABLE IF EXISTS TOPTEN");
		database.execSQL("DROP TABLE IF EXISTS TOPTEN_LIST");
		database.execSQL("DROP TABLE IF EXISTS SOCIALGROUP");
		database.execSQL("DROP TABLE IF EXISTS SOCIALGROUPNEWS");
		database.execSQL("DROP TABLE IF EXISTS SOCIALGROUPNEWSDETAIL");
		database.execSQL("DROP TABLE IF EXISTS COURSE");
		database.execSQL("DROP TABLE IF EXISTS COURSEDETAIL");
		database.execSQL("DROP TABLE IF EXISTS COURSEDETAILCOMMENT");
		database.execSQL("DROP TABLE IF EXISTS USERCOMPANYFEATURE");
		database.execSQL("DROP TABLE IF EXISTS FIXEDMENUITEMS");
		database.execSQL("DROP TABLE IF EXISTS COLLECTIONS");
		database.execSQL("DROP TABLE IF EXISTS SETTINGS");
		database.execSQL("DROP TABLE IF EXISTS DOWNLOADS");
		database.execSQL("DROP TABLE IF EXISTS CONTENTS");
		database.execSQL("DROP TABLE IF EXISTS AICCDATA");
		database.execSQL("DROP TABLE IF EXISTS OFFLINEAICC");
		onCreate(database);
	}

	/*************************************** TOP TEN *************************************************/
	private ContentValues topTenListValues(TopTenList tTenList, int topTenObjId) {
		ContentValues values = new ContentValues();
		values.put("accountId", tTenList.getAccountId());
		values.put("deleted", tTenList.getDeleted());
		values.put("userName", tTenList.getUserName());
		values.put("userRank", tTenList.getUserRank());
		values.put("userScore", tTenList.getUserScore());
		values.put("userId", tTenList.getUserId());
		// unique id for top ten group
		values.put("objId", topTenObjId);

		return values;
	}

	/**
	 * Builds a TOPTEN row; its user list is written separately through saveTopTenLists.
	 */
	private ContentValues topTenValues(TopTen topTen) {
		ContentValues values = new ContentValues();
		values.put("accountId", topTen.getAccountId());
		values.put("deleted", topTen.getDeleted());
		values.put("objId", topTen.getObjId());
		values.put("title", topTen.getTitle());
		values.put("desc", topTen.getDesc());
		values.put("dateStart", topTen.getDateStart());
		values.put("dateEnd", topTen.getDateEnd());
		values.put("measure", topTen.getMeasure());
		values.put("userRank", topTen.getUserRank());
		values.put("userScore", topTen.getUserScore());
		return values;
	}

	/**
	 * Maps the seven TOPTEN_LIST columns by position.
	 */
	private TopTenList readTopTenList(Cursor cursor, Boolean autoClose) {
		if (cursor.getCount() == 0)
			return null;
		TopTenList tTenListObj = new TopTenList();
		// accountId Integer, deleted INTEGER
		tTenListObj.setAccountId(cursor.getInt(0));
		tTenListObj.setDeleted(cursor.getInt(1) != 0);
		tTenListObj.setUserId(cursor.getInt(2));
		tTenListObj.setUserName(cursor.getString(3));
		tTenListObj.setUserRank(cursor.getInt(4));
		tTenListObj.setUserScore(cursor.getString(5));
		tTenListObj.setObjId(cursor.getInt(6));

		if (autoClose)
			cursor.close();

		return tTenListObj;
	}

	/**
	 * Maps the ten TOPTEN columns, then runs a second query for the ranking's users while the
	 * caller's cursor is still open, so loading n rankings costs n + 1 queries.
	 */
	private TopTen readTopTen(Cursor cursor, Boolean autoClose) {
		if (cursor.getCount() == 0)
			return null;
		TopTen tTenObj = new TopTen();
		// accountId Integer, deleted INTEGER
		tTenObj.setAccountId(cursor.getInt(0));
		tTenObj.setDeleted(cursor.getInt(1) != 0);
		tTenObj.setObjId(cursor.getInt(2));
		tTenObj.setTitle(cursor.getString(3));
		tTenObj.setDesc(cursor.getString(4));
		tTenObj.setDateStart(cursor.getString(5));
		tTenObj.setDateEnd(cursor.getString(6));
		tTenObj.setMeasure(cursor.getString(7));
		tTenObj.setUserRank(cursor.getString(8));
		tTenObj.setUserScore(cursor.getString(9));
		tTenObj.setTopTenList_arraylist(getTopTenLists(tTenObj.getObjId()));
		if (autoClose)
			cursor.close();

		return tTenObj;
	}

	public TopTenUpper getTopTenUpper() {
		TopTenUpper tTenUpper = new TopTenUpper();
		tTenUpper.setObjectives_ArrayList(loadTopTens());
		return tTenUpper;
	}

	/**
	 * Rebuilds the account's rankings from a response. Each objective becomes a TopTen stamped
	 * with the current account, and each of its top users a TopTenList carrying the objective's
	 * objId. The result is re-read from the tables, with users sorted by rank.
	 */
	public TopTenUpper importTopTen(String response) {
		TopTenUpper tTenUpper = new Gson().fromJson(response, TopTenUpper.class);
		TopTenUpper[] tTenUpperArray = new TopTenUpper[] { tTenUpper };
		ArrayList<TopTenUpper> tTenUpper_c = new ArrayList<TopTenUpper>(Arrays.asList(tTenUpperArray));
		ArrayList<TopTen> tTenObjectives = new ArrayList<TopTen>();
		if (tTenUpper_c.size() > 0) {
			if (tTenUpper_c.get(0) != null && tTenUpper_c.get(0).getObjectives() != null
					&& tTenUpper_c.get(0).getObjectives().length > 0) {

				for (int i = 0; i < tTenUpper_c.get(0).getObjectives().length; i++) {
					ArrayList<TopTenList> tTenArray = new ArrayList<TopTenList>();
					TopTen ttTen = new TopTen();
					ttTen.setAccountId(EEPApp.getInstance().getCurrentUser().getAccountId());
					ttTen.setDateEnd(tTenUpper_c.get(0).getObjectives()[i].getDateEnd());
					ttTen.setDateStart(tTenUpper_c.get(0).getObjectives()[i].getDateStart());
					ttTen.setDeleted(false);
					ttTen.setDesc(tTenUpper_c.get(0).getObjectives()[i].getDesc());
					ttTen.setMeasure(tTenUpper_c.get(0).getObjectives()[i].getMeasure());
					ttTen.setObjId(tTenUpper_c.get(0).getObjectives()[i].getObjId());
					ttTen.setTitle(tTenUpper_c.get(0).getObjectives()[i].getTitle());
					ttTen.setUserRank(tTenUpper_c.get(0).getObjectives()[i].getUserRank());
					ttTen.setUserScore(tTenUpper_c.get(0).getObjectives()[i].getUserScore());

					for (int j = 0; j < tTenUpper_c.get(0).getObjectives()[i].getTopUsers().length; j++) {
						TopTenList singleTtList = new TopTenList();
						singleTtList.setUserName(tTenUpper_c.get(0).getObjectives()[i].getTopUsers()[j].getUserName());
						singleTtList.setAccountId(EEPApp.getInstance().getCurrentUser().getAccountId());
						singleTtList.setDeleted(false);
						singleTtList.setUserRank(tTenUpper_c.get(0).getObjectives()[i].getTopUsers()[j].getUserRank());
						singleTtList.setUserScore(tTenUpper_c.get(0).getObjectives()[i].getTopUsers()[j].getUserScore());
						singleTtList.setUserId(tTenUpper_c.get(0).getObjectives()[i].getTopUsers()[j].getUserId());
						singleTtList.setObjId(ttTen.getObjId());
						tTenArray.add(singleTtList);
					}
					ttTen.setTopTenList_arraylist(tTenArray);
					tTenObjectives.add(ttTen);
				}
			}
		}

		// saveTopTens deletes the account's stored rankings before inserting, so an empty or
		// missing objectives array leaves none.
		saveTopTens(tTenObjectives);
		return getTopTenUpper();
	}

	/**
	 * Full replacement rather than mark-and-sweep: the account's rows in both tables are deleted
	 * first, so every row is inserted without an update attempt.
	 */
	private void saveTopTens(ArrayList<TopTen> loopList) {
		SQLiteDatabase db = getWritableDatabase();
		clearAccountTable("TOPTEN_LIST");
		clearAccountTable("TOPTEN");


		for (int i = 0; i < loopList.size(); i++) {
			// Each objective's users are inserted before the objective row. Order does not matter
			// for reading, since getTopTenLists finds the users by objId.
			saveTopTenLists(loopList.get(i).getTopTenList_arraylist(), loopList.get(i).getObjId());
			db.insert("TOPTEN", null, topTenValues(loopList.get(i)));
		}

	}

	private void saveTopTenLists(ArrayList<TopTenList> loopList, int topTenObjId) {
		SQLiteDatabase db = getWritableDatabase();

		for (int i = 0; i < loopList.size(); i++) {
			db.insert("TOPTEN_LIST", null, topTenListValues(loopList.get(i), topTenObjId));
		}
	}

	/**
	 * Reads the account's rankings in table order, each with its user list attached by readTopTen.
	 */
	private ArrayList<TopTen> loadTopTens() {
		ArrayList<TopTen> topTenList = new ArrayList<TopTen>();
		String selectQuery = "SELECT * FROM TOPTEN WHERE accountId ="
				+ currentAccountId();
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			do {
				TopTen singleTT = readTopTen(cursor, false);
				topTenList.add(singleTT);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return topTenList;
	}

	/**
	 * userRank is an INTEGER column, so the sort is numeric: ranks 1, 2 and 10 come back in that
	 * order.
	 */
	public ArrayList<TopTenList> getTopTenLists(int objId) {
		ArrayList<TopTenList> topTenList = new ArrayList<TopTenList>();
		String selectQuery = "SELECT * FROM TOPTEN_LIST where accountId="
				+ EEPApp.getInstance().getCurrentUser().getAccountId() + " AND objId=" + objId + " order by userRank asc";

		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			do {
				TopTenList singleTT = readTopTenList(cursor, false);
				topTenList.add(singleTT);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return topTenList;
	}

	/**
	 * Same result as getTopTenUpper.
	 */
	public TopTenUpper getTopTenSummary() {
		return getTopTenUpper();
	}

	/**
	 * Sweep step for saveCollections: deletes flagged rows of one type. The type column exists
	 * only in COLLECTIONS.
	 */
	public void deleteMarkedRows(String tableName,int type) {
		SQLiteDatabase db = getWritableDatabase();
		db.delete(tableName, "deleted = ? and type = ?", new String[] { String.valueOf(1) ,String.valueOf(type) });
	}


	/**
	 * Flags the account's rows of one type for saveCollections' sweep; rows of the other type stay
	 * unflagged.
	 */
	public void markCollectionsDeleted(int type) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("deleted", 1);
		db.update("COLLECTIONS", values, "accountId=? and type=?" ,
				new String[] { String.valueOf(EEPApp.getInstance().getCurrentUser().getAccountId()) , String.valueOf(type)});
	}

	/**
	 * With refId -1, flags every row of the current account. Other refIds narrow the flag to one
	 * parent key per table, without an account filter: courseId for COURSEDETAILCOMMENT, groupID
	 * for the two news tables, ObjectRefID for COURSEDETAIL and objId for TOPTEN_LIST. Any other
	 * table is left unchanged. USER and USERCOMPANYFEATURE get every row flagged whatever refId
	 * is.
	 */
	public void markDeleted(String tableName, int refId) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("deleted", 1);
		if (!tableName.equals("USER") && !tableName.equals("USERCOMPANYFEATURE")) {
			if(refId == -1){
				db.update(tableName, values, "accountId=?" , new String[] { String.valueOf(EEPApp.getInstance().getCurrentUser().getAccountId())});
			}
			else if(refId == -1){
				db.update(tableName, values, "accountId=?" , new String[] { String.valueOf(EEPApp.getInstance().getCurrentUser().getAccountId())});
			}
			else if (tableName.equals("COURSEDETAILCOMMENT")) {
				db.update(tableName, values, "courseId=?" , new String[] { String.valueOf(refId)});
			}
			else if (tableName.equals("SOCIALGROUPNEWSDETAIL") || tableName.equals("SOCIALGROUPNEWS")) {
				db.update(tableName, values, "groupID=?" , new String[] { String.valueOf(refId)});
			}
			else if (tableName.equals("COURSEDETAIL")) {
				db.update(tableName, values, "ObjectRefID=?" , new String[] { String.valueOf(refId)});

			}
			else if (tableName.equals("TOPTEN_LIST")) {
				db.update(tableName, values, "objId=?" , new String[] { String.valueOf(refId)});

			}

		} else {
			db.update(tableName, values, null, null);

		}
	}

	/**
	 * Sweep matching markDeleted. For tables other than USER and USERCOMPANYFEATURE, refId -1
	 * removes every flagged row of the table, and the per-table parent keys restrict the delete
	 * the same way they restrict the mark.
	 */
	public void deleteMarked(String tableName, int refId) {
		SQLiteDatabase db = getWritableDatabase();
		if (!tableName.equals("USER") && !tableName.equals("USERCOMPANYFEATURE")) {
			if(refId == -1){
				db.delete(tableName , "deleted = ?", new String[] { String.valueOf(1) });
			}
			else if (tableName.equals("COURSEDETAILCOMMENT")) {
				db.delete(tableName, "deleted = ? and courseId=?",
						new String[] { String.valueOf(1), String.valueOf(refId) });
			}
			else if (tableName.equals("SOCIALGROUPNEWSDETAIL") || tableName.equals("SOCIALGROUPNEWS")) {
				db.delete(tableName, "deleted = ? and groupID=?",
						new String[] { String.valueOf(1), String.valueOf(refId) });

			}
			else if (tableName.equals("COURSEDETAIL")) {
				db.delete(tableName, "deleted = ? and ObjectRefID=?",
						new String[] { String.valueOf(1), String.valueOf(refId)});

			}
			else if (tableName.equals("TOPTEN_LIST")) {
				db.delete(tableName, "deleted = ? and objId=?",
						new String[] { String.valueOf(1), String.valueOf(refId)});

			}

		} else {
			db.delete(tableName, "deleted = ?", new String[] { String.valueOf(true) });

		}
	}

	/**
	 * Hard delete of the current account's rows, with no flagging.
	 */
	public void clearAccountTable(String tableName) {
		SQLiteDatabase db = getWritableDatabase();
		db.delete(tableName, " accountId = ?", new String[] { String.valueOf(EEPApp.getInstance().getCurrentUser().getAccountId())});
	}

	/**
	 * rowCount limits collections and packets separately, so rowCount 4 returns up to four of
	 * each, while fixed menu items are never limited.
	 */
	public CatalogInfo buildCatalogInfo(int rowCount){
		CatalogInfo cInfoObj = new CatalogInfo();
		cInfoObj.setAccountId(currentAccountId());
		cInfoObj.setDeleted(false);
		cInfoObj.setFixedMenuItemsArrayList(getFixedMenuItems());
		cInfoObj.setCollectionsArrayList(getCollections(rowCount,0));
		cInfoObj.setPacketsArrayList(getCollections(rowCount,1));
		return cInfoObj;

	}

	public void resetDatabase(){
		// Same as clearAll.
		clearAll();
	}

	/**
	 * Empties every table for all accounts, the offline queue included, but keeps the schema. It
	 * goes through the database field rather than getWritableDatabase.
	 */
	public void clearAll(){
		database.delete("USER", null, null);
		database.delete("ACTIVITY_LISTS", null, null);
		database.delete("ACTIVITY_LIST_ACTIVITIES_RELATION", null, null);
		database.delete("ACTIVITY", null, null);
		database.delete("ACTIVITY_UNIT", null, null);
		database.delete("ACTIVITY_COURSE", null, null);
		database.delete("TOPTEN", null, null);
		database.delete("TOPTEN_LIST", null, null);
		database.delete("SOCIALGROUP", null, null);
		database.delete("SOCIALGROUPNEWS", null, null);
		database.delete("SOCIALGROUPNEWSDETAIL", null, null);
		database.delete("COURSE", null, null);
		database.delete("COURSEDETAIL", null, null);
		database.delete("COURSEDETAILCOMMENT", null, null);
		database.delete("USERCOMPANYFEATURE", null, null);
		database.delete("FIXEDMENUITEMS", null, null);
		database.delete("COLLECTIONS", null, null);
		database.delete("SETTINGS", null, null);
		database.delete("DOWNLOADS", null, null);
		database.delete("CONTENTS", null, null);
		database.delete("AICCDATA", null, null);
		database.delete("OFFLINEAICC", null, null);
	}

	/*********************************** COURSE DETAIL ****************************************************/

	public ArrayList<CourseDetail> getCourseDetailsByRef(int objectRefId){
		return queryCourseDetails(objectRefId);
	}

	/**
	 * ObjectRefID and accountId form the primary key, so the list holds at most one detail.
	 */
	public ArrayList<CourseDetail> queryCourseDetails(int objectRefId){
		ArrayList<CourseDetail> courseDArrList = new ArrayList<CourseDetail>();
		String courseDQuery = "SELECT * FROM COURSEDETAIL where accountId=" + app.getCurrentUser().getAccountId() +
				" AND ObjectRefID=" + objectRefId;
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery(courseDQuery, null);
		if (cursor.moveToFirst()) {
			do {
				CourseDetail courseDetail_r = readCourseDetail(cursor, false);
				courseDArrList.add(courseDetail_r);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return courseDArrList;
	}

	private CourseDetail readCourseDetail(Cursor cursor, Boolean autoClose) {
		if (cursor.getCount() == 0)
			return null;
		CourseDetail detailObj = new CourseDetail();
		LMSObject object = new LMSObject();
		// ObjectRefID column, also the key of the comments
		int objectRefId = cursor.getInt(25);
		// Comments are loaded before the row's other columns are read, through a separate query
		// run while this cursor stays open.
		detailObj.setCommentArrayList(getCourseComments(objectRefId));
		detailObj.setAccountId(cursor.getInt(0));
		detailObj.setDeleted(cursor.getInt(1) != 0);
		detailObj.setCourseId(cursor.getInt(2));
		detailObj.setCourseName(cursor.getString(3));
		detailObj.setCourseIconCode(cursor.getString(4));
		detailObj.setCategory(cursor.getString(5));
		detailObj.setCourseKind(cursor.getString(6));
		detailObj.setCourseType(cursor.getString(7));
		detailObj.setLanguage(cursor.getString(8));
		detailObj.setDefn(cursor.getString(9));
		detailObj.setSure(cursor.getString(10));
		detailObj.setHedef(cursor.getString(11));
		detailObj.setHedefGrup(cursor.getString(12));
		detailObj.setKonuBasliklari(cursor.getString(13));
		detailObj.setYetkinlikler(cursor.getString(14));
		detailObj.setMaterials(cursor.getString(15));
		detailObj.setDateStartEnd(cursor.getString(16));
		detailObj.setScore(cursor.getString(17));
		detailObj.setCompletionStatus(cursor.getString(18));
		detailObj.setCompletionStatusImage(cursor.getString(19));
		detailObj.setButtonLink(cursor.getString(20));
		detailObj.setButtonEnabled(cursor.getString(21));
		detailObj.setEtkinlikAdi(cursor.getString(22));
		detailObj.setLikeStatus(cursor.getInt(23));
		// ObjectID and the like and dislike counts go into the inner object, and the ObjectRefID
		// read from 25 is set on it further down.
		object.setObjectID(cursor.getInt(24));
		object.setLikeCount(cursor.getInt(26));
		object.setDislikeCount(cursor.getInt(27));
		detailObj.setUnitID(cursor.getString(28));
		detailObj.setInteractionType(cursor.getString(29));
		detailObj.setInteractionId(cursor.getString(30));
		detailObj.setEntryId(cursor.getString(31));
		detailObj.setPartnerId(cursor.getString(32));
		detailObj.setKalturaAdress(cursor.getString(33));
		detailObj.setVideoFlavorId(cursor.getString(34));
		detailObj.setPdfSourcePath(cursor.getString(35));
		detailObj.setAiccSystemId(cursor.getString(36));
		detailObj.setSourcePath(cursor.getString(37));
		detailObj.setCourseFormat(cursor.getString(38));
		detailObj.setNativePlayer(cursor.getString(39));
		detailObj.setCourseHtmlBaseAddress(cursor.getString(40));
		detailObj.setActivitySurvey(cursor.getString(41));
		detailObj.setButtonWarning(cursor.getString(42));
		detailObj.setActivitySSOLink(cursor.getString(43));
		detailObj.setAllowForMobile(cursor.getInt(44));
		detailObj.setTeaserAddress(cursor.getString(45));
		detailObj.setCollections(cursor.getString(46));
		detailObj.setAppUrl(cursor.getString(47));
		detailObj.setStoreUrl(cursor.getString(48));
		detailObj.setEvidId(cursor.getString(49));
		object.setObjectRefID(objectRefId);
		detailObj.setInnerObject(object);

		if (autoClose)
			cursor.close();

		return detailObj;
	}

	/**
	 * Filters on courseId, which readCourseDetail fills with the detail's ObjectRefID; rows come
	 * back in table order.
	 */
	public ArrayList<CourseDetailComment> getCourseComments(int courseId){
		ArrayList<CourseDetailComment> commArrList = new ArrayList<CourseDetailComment>();
		String commQuery = "SELECT * FROM COURSEDETAILCOMMENT where accountId=" + app.getCurrentUser().getAccountId() +
				" AND courseId=" + courseId;
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery(commQuery, null);
		if (cursor.moveToFirst()) {
			do {
				CourseDetailComment courseDetailComment = readCourseComment(cursor, false);
				commArrList.add(courseDetailComment);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return commArrList;
	}

	/**
	 * Builds three nested objects: the comment holds a mobile object, which holds the inner object
	 * with its owner. Positions follow COURSEDETAILCOMMENT, with the counters at 3 to 25, the
	 * owner at 26 to 33 and the mobile fields at 34 to 36.
	 */
	private CourseDetailComment readCourseComment(Cursor cursor, Boolean autoClose) {
		if (cursor.getCount() == 0)
			return null;
		CourseDetailComment commentObj = new CourseDetailComment();
		LMSObjectOwner owner = new LMSObjectOwner();
		LMSObjectMobile mobileObj = new LMSObjectMobile();
		LMSObject object = new LMSObject();
		commentObj.setAccountID(cursor.getInt(0));
		commentObj.setCourseId(cursor.getInt(1));
		commentObj.setDeleted(cursor.getInt(2) != 0);
		object.setStatus(cursor.getInt(3));
		object.setTotalViewCount(cursor.getInt(4));
		object.setDistinctViewCount(cursor.getInt(5));
		object.setFollowCount(cursor.getInt(6));
		object.setCommentCount(cursor.getInt(7));
		object.setDislikeCount(cursor.getInt(8));
		object.setLikeCount(cursor.getInt(9));
		object.setIsExpertAction(cursor.getInt(10));
		object.setIsIndexed(cursor.getInt(11));
		object.setUpdatingDate(cursor.getString(12));
		object.setUpdatingUserObjectID(cursor.getInt(13));
		object.setInsertDate(cursor.getString(14));
		object.setObjectType(cursor.getInt(15));
		object.setObjectRefID(cursor.getInt(16));
		object.setTopicIsSet(cursor.getInt(17) != 0);
		object.setDescription(cursor.getString(18));
		object.setLargeImageID(cursor.getInt(19));
		object.setMediumImageID(cursor.getInt(20));
		object.setIconID(cursor.getInt(21));
		object.setContainerGroupID(cursor.getInt(22));
		object.setContainerGroupObjectID(cursor.getInt(23));
		object.setFollowLevel(cursor.getInt(24));
		object.setValuedCount(cursor.getInt(25));
		object.setObjectID(cursor.getInt(37));
		owner.setOwnerObjectID(cursor.getInt(26));
		owner.setUserCode(cursor.getString(27));
		owner.setName(cursor.getString(28));
		owner.setSurname(cursor.getString(29));
		owner.setUserID(cursor.getInt(30));
		owner.setUserPictureID(cursor.getInt(31));
		owner.setUserLang(cursor.getInt(32));
		owner.setUserEmail(cursor.getString(33));
		mobileObj.setLikeStatus(cursor.getInt(34));
		mobileObj.setPrettyDate(cursor.getString(35));
		mobileObj.setWallPostImageID(cursor.getString(36));
		object.setOwner(owner);
		mobileObj.setInnerObject(object);
		commentObj.setInnerObject(mobileObj);

		if (autoClose)
			cursor.close();

		return commentObj;
	}

	public ArrayList<CourseContentDownloads> getCourseContents(int catalogId, int collectionType, int rowCount){
		// Cache read only. catalogId -1 selects collection mode, as in getCourseContentsByCatalog.
		return getCourseContentsByCatalog(catalogId, collectionType, rowCount);
	}

	/*********************************** ACTIVITY ****************************************************/

	public ActivityItem getActivity(int activityId) {
		// Uses the database field directly. The activity tables have no accountId column, so this
		// cache is shared by all accounts.
		Cursor cursor = database.query("ACTIVITY", null, "activityID = " + activityId, null, null, null, null);
		ActivityItem activityItem;
		// A result is built only when exactly one row matches; zero or several rows give null.
		// Column 1 holds the activity as JSON, and its next unit and unit list are loaded from
		// ACTIVITY_UNIT.
		if (cursor != null && cursor.getCount() == 1 && cursor.moveToFirst()) {
			activityItem = AppHelper.getGson().fromJson(cursor.getString(1), ActivityItem.class);
			activityItem.nextUnitItem = getActivityUnit(activityItem.getNextUnit());
			activityItem.unitItems = getActivityUnits(activityItem.getUnits());
		} else {
			activityItem = null;
		}
		cursor.close();
		return activityItem;
	}

	public ActivityUnit getActivityUnit(int unitId) {
		// Returns null when the unit is not cached. The JSON text is taken from the cursor before
		// it is closed and parsed afterwards.
		Cursor cursor = database.query("ACTIVITY_UNIT", null, "unitID = " + unitId, null, null, null, null);
		if (cursor.moveToFirst()) {
			String data = cursor.getString(1);
			cursor.close();
			return AppHelper.getGson().fromJson(data, ActivityUnit.class);
		}
		cursor.close();
		return null;
	}

	/**
	 * Builds an IN list from the ids, so {4, 9} becomes WHERE unitID IN (4, 9). Rows come back in
	 * the order the query yields, not the order of unitIds, and ids with no cached unit are absent
	 * from the result.
	 */
	public ArrayList<ActivityUnit> getActivityUnits(int[] unitIds) {
		ArrayList<String> idList = new ArrayList<String>();
		for (int i = 0; i < unitIds.length; i++) {
			idList.add("" + unitIds[i]);
		}
		String joinedIds = TextUtils.join(", ", idList);
		ArrayList<ActivityUnit> units = new ArrayList<ActivityUnit>();
		Cursor cursor = database.rawQuery(String.format("SELECT * FROM ACTIVITY_UNIT WHERE  unitID IN (%s);", joinedIds), null);
		if (cursor.moveToFirst()) {
			do {
				String data = cursor.getString(1);
				units.add(AppHelper.getGson().fromJson(data, ActivityUnit.class));
			} while (cursor.moveToNext());
		}
		cursor.close();
		return units;
	}

	// Removes the list's relations to activities that belong to no other list, with their units.
	public void removeActivityList(int listId) {
		// The subquery keeps activities referenced by exactly one relation row; combined with the
		// listID filter, these are the activities only this list holds. Example: list 5 holds
		// activities 10 and 11, and 11 is also in list 6. Only 10 is selected, its units and the
		// (5, 10) relation are removed, and (5, 11) stays.
		Cursor cursor = database.rawQuery("SELECT activityID FROM ACTIVITY_LIST_ACTIVITIES_RELATION WHERE listID = " + listId
				+ " AND activityID in (Select activityID FROM ACTIVITY_LIST_ACTIVITIES_RELATION GROUP BY activityID having count(0)=1)",
				null);
		ArrayList<String> activityIds = new ArrayList<String>();
		if (cursor.moveToFirst()) {
			do {
				int activityId = cursor.getInt(0);
				activityIds.add("" + activityId);
				// getActivity supplies the activity's unit ids. An activity that is not found
				// yields null, which deleteActivityUnits ignores.
				deleteActivityUnits(getActivity(activityId));
			} while (cursor.moveToNext());
		}
		cursor.close();
		String joinedIds = TextUtils.join(", ", activityIds);
		database.execSQL(String.format("DELETE FROM ACTIVITY_LIST_ACTIVITIES_RELATION WHERE listID = " + listId
				+ " AND activityID IN (%s);", joinedIds));
	}

	/**
	 * Deletes every ACTIVITY_UNIT row listed in the activity's units; a null activity does
	 * nothing.
	 */
	private void deleteActivityUnits(ActivityItem activityItem) {
		if (activityItem != null) {
			int length = activityItem.getUnits().length;
			String[] unitIds = new String[length];
			for (int i = 0; i < length; i++) {
				unitIds[i] = "" + activityItem.getUnits()[i];
			}
			String joinedIds = TextUtils.join(", ", unitIds);
			database.execSQL(String.format("DELETE FROM ACTIVITY_UNIT WHERE unitID IN (%s);", joinedIds));
		}
	}

	/*********************************** CONTENTS ****************************************************/

	public ArrayList<CourseContentDownloads> importCatalogItem(String response, int catalogId, int collectionType, Boolean isCollection,
															   String catalogItemId, int rowCount, int ordinal) {
		// Parses one catalog item and stamps each of its contents with the current account,
		// deleted = false, the item's lastContent, isCollection, and catalogItemId as catalogId,
		// then upserts them. The re-read filters catalogId on collectionType when catalogId is -1
		// and on catalogId otherwise. catalogItemId has to hold that same number and isCollection
		// has to agree with it, or the new rows are missing from the result.
		CatalogItem catalogItemObj = new Gson().fromJson(response, CatalogItem.class);

		if (catalogItemObj != null) {

			if (catalogItemObj.getContents() != null) {
				if (catalogItemObj.getContents() != null && catalogItemObj.getContents().size() > 0) {
					// One lastContent value from the item is copied onto every content row.
					int lastContentId = catalogItemObj.getLastContent();
					for (int i = 0; i < catalogItemObj.getContents().size(); i++) {
						Contents singleContent = catalogItemObj.getContents().get(i);
						singleContent.setAccountId(app.getCurrentUser().getAccountId());
						singleContent.setDeleted(false);
						singleContent.setLastContent(lastContentId);
						singleContent.setIsCollection(isCollection);
						singleContent.setCatalogId(catalogItemId);
						catalogItemObj.getContents().set(i, singleContent);
					}
				}
			}
		}

		// Nothing is written for an empty or null contents list. There is no sweep either, so
		// contents missing from a response stay cached.
		if (catalogItemObj != null && catalogItemObj.getContents() != null && catalogItemObj.getContents().size() > 0) {
			saveContents(catalogItemObj.getContents(), catalogId, collectionType, ordinal);
		}

		return getCourseContentsByCatalog(catalogId, collectionType, rowCount);
	}

	/**
	 * Upsert by accountId, unitId and typeId, the CONTENTS primary key. rowIndex is the position
	 * plus ordinal, so a batch saved with ordinal 20 stores its third item at rowIndex 22, after
	 * an earlier batch of 20.
	 */
	private void saveContents(ArrayList<Contents> loopList, int catalogId, int collectionType, int ordinal) {
		SQLiteDatabase db = getWritableDatabase();

		for (int i = 0; i < loopList.size(); i++) {
			Contents loop = loopList.get(i);
			ContentValues values = contentValues(loop, i + ordinal);
			int rowCount = db.update("CONTENTS", values, " accountId = ? and unitId=? and typeId=?",
					new String[] { String.valueOf(app.getCurrentUser().getAccountId()), String.valueOf(loop.getUnitID()),
							String.valueOf(loop.getTypeId()) });
			if (rowCount == 0) {
				db.insert("CONTENTS", null, values);
			}
		}

	}

	/**
	 * Boolean values go through ContentValues and are stored by SQLite as 1 or 0. getContentsList
	 * and the collection queries compare isCollection against those numbers.
	 */
	private ContentValues contentValues(Contents content, int rowIndex) {
		ContentValues values = new ContentValues();
		values.put("accountId", content.getAccountId());
		values.put("deleted", content.getDeleted());
		values.put("lastContent", content.getLastContent());
		values.put("unitId", content.getUnitID());
		values.put("typeId", content.getTypeId());
		values.put("contentName", content.getContentName());
		values.put("interactionType", content.getInteractionType());
		values.put("interactionId", content.getInteractionId());
		values.put("entryId", content.getEntryId());
		values.put("partnerId", content.getPartnerId());
		values.put("kalturaAdress", content.getKalturaAdress());
		values.put("pdfSourcePath", content.getPdfSourcePath());
		values.put("sourcePath", content.getSourcePath());
		values.put("lessonStatus", content.getLessonStatus());
		values.put("Score", content.getScore());
		values.put("imageCode", content.getImageId());
		values.put("videoFlavorId", content.getVideoFlavorId());
		values.put("aiccSystemId", content.getAiccSystemId());
		values.put("catalogId", content.getCatalogId());
		values.put("isCollection", content.getIsCollection());
		values.put("nativePlayer", content.getNativePlayer());
		values.put("courseHtmlBaseAddress",content.getCourseHtmlBaseAddress());
		values.put("rowIndex", rowIndex);
		values.put("contentId", content.getContentId());
		values.put("unitType", content.getUnitType());
		values.put("taskTypeName", content.getTaskTypeName());
		values.put("activityID", content.getActivityID());
		return values;
	}


	/**
	 * Maps the 27 CONTENTS columns by position; catalogId comes back as text.
	 */
	private Contents readContent(Cursor cursor, Boolean autoClose) {
		if (cursor.getCount() == 0)
			return null;
		Contents contentObj = new Contents();
		contentObj.setAccountId(Integer.parseInt(cursor.getString(0)));
		contentObj.setDeleted(cursor.getInt(1) != 0);
		contentObj.setLastContent(cursor.getInt(2));
		contentObj.setUnitID(cursor.getInt(3));
		contentObj.setTypeId(cursor.getInt(4));
		contentObj.setContentName(cursor.getString(5));
		contentObj.setInteractionType(cursor.getString(6));
		contentObj.setInteractionId(cursor.getString(7));
		contentObj.setEntryId(cursor.getString(8));
		contentObj.setPartnerId(cursor.getString(9));
		contentObj.setKalturaAdress(cursor.getString(10));
		contentObj.setPdfSourcePath(cursor.getString(11));
		contentObj.setSourcePath(cursor.getString(12));
		contentObj.setLessonStatus(cursor.getString(13));
		contentObj.setScore(cursor.getString(14));
		contentObj.setImageId(cursor.getString(15));
		contentObj.setVideoFlavorId(cursor.getString(16));
		contentObj.setAiccSystemId(cursor.getString(17));
		contentObj.setCatalogId(cursor.getString(18));
		contentObj.setIsCollection(cursor.getInt(19) != 0);
		contentObj.setNativePlayer(cursor.getString(20));
		contentObj.setCourseHtmlBaseAddress(cursor.getString(21));
		contentObj.setRowIndex(cursor.getInt(22));
		contentObj.setContentId(cursor.getInt(23));
		contentObj.setUnitType(cursor.getInt(24));
		contentObj.setTaskTypeName(cursor.getString(25));
		contentObj.setActivityID(cursor.getString(26));

		if (autoClose)
			cursor.close();

		return contentObj;
	}

	/**
	 * Changes only lessonStatus on an existing row; with no matching row nothing is written. The
	 * account comes from the argument.
	 */
	public void updateLessonStatus(String status, int accountId, int unitId, int typeId) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("lessonStatus", status);
		db.update("CONTENTS", values, " accountId = ? and unitId=? and typeId=?",
				new String[] { String.valueOf(accountId), String.valueOf(unitId), String.valueOf(typeId) });
	}

	public ArrayList<Contents> getContentsList(int typeId, Boolean isCollection, String catalogId){

		ArrayList<Contents> cArr = new ArrayList<Contents>();

		SQLiteDatabase db = getReadableDatabase();
		// Bound arguments: isCollection becomes 1 or 0 to match the stored integer, and catalogId
		// is compared as text.
		Cursor cursor = db.rawQuery("SELECT * FROM CONTENTS where accountId=? AND typeId=? AND isCollection=? AND catalogId=? ORDER BY rowIndex ASC",
				new String[] { String.valueOf(app.getCurrentUser().getAccountId()),
						String.valueOf(typeId), String.valueOf(isCollection ? 1:0), String.valueOf(catalogId)});
		if (cursor.moveToFirst()) {
			do {
				Contents newCont = readContent(cursor, false);
				cArr.add(newCont);
			} while (cursor.moveToNext());
		}
		cursor.close();

		return cArr;
	}

	public ArrayList<CourseContentDownloads> getCourseContentsByCatalog(int catalogId, int collectionType, int rowCount) {
		ArrayList<CourseContentDownloads> ccArrayList = new ArrayList<CourseContentDownloads>();
		// catalogId -1 means the contents of a collection or packet, stored with catalogId equal
		// to collectionType. Any other value means a plain catalog, matched on catalogId itself.
		Boolean isCollection = catalogId == -1;
		// LEFT OUTER JOIN keeps contents that have no DOWNLOADS row. Their download columns are
		// NULL and read back as 0 or null.
		String selectQuery = "SELECT * FROM CONTENTS as c LEFT OUTER JOIN DOWNLOADS as d "
				+ " ON c.accountId = d.accountId and c.unitId = d.unitId ";
		if (isCollection) {
			selectQuery = selectQuery + " where c.isCollection = 1 and c.catalogId=" + collectionType;
		} else {
			selectQuery = selectQuery + " where c.isCollection = 0 and c.catalogId=" + catalogId;
		}

		selectQuery = selectQuery + " AND c.accountId=" + app.getCurrentUser().getAccountId() + " ORDER BY c.rowIndex ASC";

		if(rowCount > 0 ){
			selectQuery = selectQuery + " LIMIT " + rowCount;
		}

		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			do {

				CourseContentDownloads newContentDownload = readContentDownloads(cursor, false);
				ccArrayList.add(newContentDownload);
			} while (cursor.moveToNext());
		}
		cursor.close();

		return ccArrayList;
	}

	/**
	 * SELECT * on the join returns all 27 CONTENTS columns first and then the DOWNLOADS columns.
	 * The counter walks 0 to 26 for the content, skips 27, the DOWNLOADS accountId, and reads
	 * unitId through localFileName at 28 to 35. Adding a CONTENTS column shifts every later
	 * position.
	 */
	private CourseContentDownloads readContentDownloads(Cursor cursor, Boolean autoClose){
		if (cursor.getCount() == 0)
			return null;

		CourseContentDownloads cDownload = new CourseContentDownloads();
		Contents firstpart = new Contents();

		int colCount = 0;

		firstpart.setAccountId(Integer.parseInt(cursor.getString(colCount)));
		colCount++;
		firstpart.setDeleted(cursor.getInt(colCount) != 0);
		colCount++;
		firstpart.setLastContent(cursor.getInt(colCount));
		colCount++;
		firstpart.setUnitID(cursor.getInt(colCount));
		colCount++;
		firstpart.setTypeId(cursor.getInt(colCount));
		colCount++;
		firstpart.setContentName(cursor.getString(colCount));
		colCount++;
		firstpart.setInteractionType(cursor.getString(colCount));
		colCount++;
		firstpart.setInteractionId(cursor.getString(colCount));
		colCount++;
		firstpart.setEntryId(cursor.getString(colCount));
		colCount++;
		firstpart.setPartnerId(cursor.getString(colCount));
		colCount++;
		firstpart.setKalturaAdress(cursor.getString(colCount));
		colCount++;
		firstpart.setPdfSourcePath(cursor.getString(colCount));
		colCount++;
		firstpart.setSourcePath(cursor.getString(colCount));
		colCount++;
		firstpart.setLessonStatus(cursor.getString(colCount));
		colCount++;
		firstpart.setScore(cursor.getString(colCount));
		colCount++;
		firstpart.setImageId(cursor.getString(colCount));
		colCount++;
		firstpart.setVideoFlavorId(cursor.getString(colCount));
		colCount++;
		firstpart.setAiccSystemId(cursor.getString(colCount));
		colCount++;
		firstpart.setCatalogId(cursor.getString(colCount));
		colCount++;
		firstpart.setIsCollection(cursor.getInt(colCount) != 0);
		colCount++;
		firstpart.setNativePlayer(cursor.getString(colCount));
		colCount++;
		firstpart.setCourseHtmlBaseAddress(cursor.getString(colCount));
		colCount++;
		firstpart.setRowIndex(cursor.getInt(colCount));
		colCount++;
		firstpart.setContentId(cursor.getInt(colCount));
		colCount++;
		firstpart.setUnitType(cursor.getInt(colCount));
		colCount++;
		firstpart.setTaskTypeName(cursor.getString(colCount));
		colCount++;
		firstpart.setActivityID(cursor.getString(colCount));
		colCount++;
		// skip the accountId column of DOWNLOADS
		colCount++;

		Downloads secondPart = new Downloads();
		secondPart.setUnitId(cursor.getInt(colCount));
		colCount++;
		secondPart.setDownloadState(cursor.getInt(colCount));
		colCount++;
		secondPart.setFilesize(cursor.getInt(colCount));
		colCount++;
		secondPart.setDownloadAmount(cursor.getInt(colCount));
		colCount++;
		secondPart.setQueueOrder(cursor.getInt(colCount));
		colCount++;
		secondPart.setDownloadStartDate(cursor.getString(colCount));
		colCount++;
		secondPart.setDownloadEndDate(cursor.getString(colCount));
		colCount++;
		secondPart.setLocalFileName(cursor.getString(colCount));

		// Example: filesize 500 and downloadAmount 500 give state 3. With no DOWNLOADS row both
		// read as 0, and the nonzero filesize test leaves the state at 0.
		if(secondPart.getDownloadAmount() == secondPart.getFilesize() && secondPart.getFilesize() != 0){
			// fully downloaded
			secondPart.setDownloadState(3);
		}

		cDownload.setContent(firstpart);
		cDownload.setDownload(secondPart);

		if (autoClose)
			cursor.close();

		return cDownload;
	}

	/**
	 * Changes interactionId on the current account's content row with this unit and type, if one
	 * exists.
	 */
	public void updateInteractionId(String interactionId, int unitId, int typeId) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put("interactionId", interactionId);
		db.update("CONTENTS", values, " accountId = ? and unitId=? and typeId=?",
				new String[] { String.valueOf(app.getCurrentUser().getAccountId()), String.valueOf(unitId), String.valueOf(typeId) });
	}

	/*********************************** DOWNLOADS ****************************************************/

	public Downloads getDownload(int unitId) {
		// Returns null when the account has no DOWNLOADS row for the unit. readDownload also
		// closes the cursor, because autoClose is true.
		Cursor cursor = getReadableDatabase().rawQuery("SELECT * FROM DOWNLOADS where accountId=? AND unitId=?",
				new String[] { String.valueOf(app.getCurrentUser().getAccountId()), String.valueOf(unitId) });
		if (cursor != null) {
			cursor.moveToFirst();
		}
		Downloads download = readDownload(cursor, true);
		cursor.close();
		return download;
	}

	/**
	 * Column 0, the accountId, is skipped. Here state 3 is set whenever downloadAmount equals
	 * filesize, so a row with 0 of 0 also reads as 3, while the join readers require a nonzero
	 * size.
	 */
	private Downloads readDownload(Cursor cursor, Boolean autoClose) {
		if (cursor.getCount() == 0)
			return null;
		Downloads downloadObj = new Downloads();
		downloadObj.setUnitId(cursor.getInt(1));
		downloadObj.setDownloadState(cursor.getInt(2));
		downloadObj.setFilesize(cursor.getInt(3));
		downloadObj.setDownloadAmount(cursor.getInt(4));
		downloadObj.setQueueOrder(cursor.getInt(5));
		downloadObj.setDownloadStartDate(cursor.getString(6));
		downloadObj.setDownloadEndDate(cursor.getString(7));
		downloadObj.setLocalFileName(cursor.getString(8));
		if (downloadObj.getDownloadAmount() == downloadObj.getFilesize()) {
			// fully downloaded
			downloadObj.setDownloadState(3);
		}

		if (autoClose)
			cursor.close();

		return downloadObj;
	}

	/**
	 * Looks in CONTENTS first and falls back to COURSE. Both joins are INNER, so the result is
	 * null when the unit has no DOWNLOADS row or no content or course row for this account.
	 */
	public CourseContentDownloads getCourseContentDownloads(int unitId){

		CourseContentDownloads cd = getContentDownloads(unitId );
		if(cd == null){
			cd = getCourseDownloads(unitId);
		}

		return cd;
	}

	private CourseContentDownloads getContentDownloads(int unitId){
		// When a unit has rows for several typeIds, only the first row is read, so ordering by
		// rowIndex makes the one with the lowest rowIndex the result.
		String selectQuery = "SELECT * FROM CONTENTS as c INNER JOIN DOWNLOADS as d "
				+ " ON c.accountId = d.accountId and c.unitId = d.unitId ";

		selectQuery = selectQuery + " where c.unitId = " + unitId;

		selectQuery = selectQuery + " AND c.accountId=" + app.getCurrentUser().getAccountId() + " ORDER BY c.rowIndex ASC ";

		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		// On an empty result moveToFirst simply returns false, and readContentDownloads returns
		// null from its count check.
		if (cursor != null) {
			cursor.moveToFirst();
		}

		CourseContentDownloads result = readContentDownloads(cursor, true);
		cursor.close();
		return result;
	}

	private CourseContentDownloads getCourseDownloads(int unitId){
		// Joins COURSE on listItemId = unitId. Since COURSE also keys on the parent id, several
		// rows can match, and the one with the lowest rowIndex is read.
		String selectQuery = "SELECT * FROM COURSE as c INNER JOIN DOWNLOADS as d "
				+ " ON c.accountId = d.accountId and c.listItemId = d.unitId ";

		selectQuery = selectQuery + " where c.listItemId = " + unitId;

		selectQuery = selectQuery + " AND c.accountId=" + app.getCurrentUser().getAccountId() + " ORDER BY c.rowIndex ASC ";

		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		if (cursor != null) {
			cursor.moveToFirst();
		}

		CourseContentDownloads result = readCourseDownloads(cursor, true);
		cursor.close();
		return result;
	}

	/**
	 * Reads the 28 COURSE columns at 0 to 27, skips the DOWNLOADS accountId at 28, and reads the
	 * download fields at 29 to 36. As named here, secondPart holds the course and firstpart the
	 * download.
	 */
	private CourseContentDownloads readCourseDownloads(Cursor cursor, Boolean autoClose){
		if (cursor.getCount() == 0)
			return null;

		CourseContentDownloads cDownload = new CourseContentDownloads();
		Course secondPart = new Course();

		int colCount = 0;

		secondPart.setAccountId(cursor.getInt(colCount));
		colCount++;
		secondPart.setListItemId(cursor.getInt(colCount));
		colCount++;
		secondPart.setListItemTitle(cursor.getString(colCount));
		colCount++;
		secondPart.setListItemDate(cursor.getString(colCount));
		colCount++;
		secondPart.setListItemParentId(cursor.getInt(colCount));
		colCount++;
		secondPart.setAllowForMobile(cursor.getInt(colCount));
		colCount++;
		secondPart.setListItemImageCode(cursor.getInt(colCount));
		colCount++;
		secondPart.setDeleted(cursor.getInt(colCount) != 0);
		colCount++;
		secondPart.setImgUrl(cursor.getString(colCount));
		colCount++;

		secondPart.setInteractionType(cursor.getInt(colCount));
		colCount++;
		secondPart.setInteractionId(cursor.getInt(colCount));
		colCount++;
		secondPart.setVideoEntryID(cursor.getString(colCount));
		colCount++;
		secondPart.setVideoPartnerID(cursor.getString(colCount));
		colCount++;
		secondPart.setVideoKalturaServiceURL(cursor.getString(colCount));
		colCount++;
		secondPart.setVideoFlavorID(cursor.getString(colCount));
		colCount++;
		secondPart.setPdfSourcePath(cursor.getString(colCount));
		colCount++;
		secondPart.setAiccSystemID(cursor.getString(colCount));
		colCount++;

		secondPart.setCourseFormat(cursor.getInt(colCount));
		colCount++;
		secondPart.setButtonEnabled(cursor.getString(colCount));
		colCount++;
		secondPart.setRowIndex(cursor.getInt(colCount));
		colCount++;
		secondPart.setUserScore(cursor.getInt(colCount));
		colCount++;
		secondPart.setUserCompletionStatus(cursor.getInt(colCount));
		colCount++;
		secondPart.setUserSuccessStatus(cursor.getInt(colCount));
		colCount++;
		secondPart.setButtonWarning(cursor.getString(colCount));
		colCount++;
		secondPart.setStartDate(cursor.getString(colCount));
		colCount++;
		secondPart.setEndDate(cursor.getString(colCount));
		colCount++;
		secondPart.setCourseSubType(cursor.getInt(colCount));
		colCount++;
		secondPart.setCourseSubTypeName(cursor.getString(colCount));
		colCount++;
		// skip the accountId column of DOWNLOADS
		colCount++;

		Downloads firstpart = new Downloads();
		firstpart.setUnitId(cursor.getInt(colCount));
		colCount++;
		firstpart.setDownloadState(cursor.getInt(colCount));
		colCount++;
		firstpart.setFilesize(cursor.getInt(colCount));
		colCount++;
		firstpart.setDownloadAmount(cursor.getInt(colCount));
		colCount++;
		firstpart.setQueueOrder(cursor.getInt(colCount));
		colCount++;
		firstpart.setDownloadStartDate(cursor.getString(colCount));
		colCount++;
		firstpart.setDownloadEndDate(cursor.getString(colCount));
		colCount++;
		firstpart.setLocalFileName(cursor.getString(colCount));

		// Size and amount must both be nonzero and equal for state 3: 500 of 500 gives 3, while 0
		// of 0 keeps the stored state.
		if(firstpart.getDownloadAmount() == firstpart.getFilesize() && firstpart.getFilesize() != 0
				&& firstpart.getDownloadAmount() != 0){
			// fully downloaded
			firstpart.setDownloadState(3);
		}

		cDownload.setCourse(secondPart);
		cDownload.setDownload(firstpart);

		if (autoClose)
			cursor.close();

		return cDownload;
	}

	}
