/*
 * Keeps the app's offline copy of server data in one SQLite database, reached through a single
 * lazily created instance bound to the application context. Most tables store one JSON string per
 * row next to one to three integer key columns. Their save methods query for a row with those
 * keys, then either update its data column or insert a new row carrying the keys. Single-row
 * tables (USER, SYSTEM, SYSTEM_CUSTOMIZATION, TAB_ITEMS, ORIGINAL_MENU_NAMES, MORE_ITEMS) are
 * emptied and rewritten whole through AppHelper's Base64 JSON encoder, and read back through its
 * matching decoder. Settings and all other tables use plain JSON.
 */
package jaltero.lms.eep.utils.helpers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;

import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.datamodels.Download;
import jaltero.lms.eep.datamodels.FTabObject;
import jaltero.lms.eep.datamodels.Menu;
import jaltero.lms.eep.datamodels.MoreItems;
import jaltero.lms.eep.datamodels.OriginalMenuNames;
import jaltero.lms.eep.datamodels.SearchHistoryItem;
import jaltero.lms.eep.datamodels.Settings;
import jaltero.lms.eep.datamodels.SystemCustomization;
import jaltero.lms.eep.datamodels.SystemCustomizations;
import jaltero.lms.eep.datamodels.SystemVariable;
import jaltero.lms.eep.datamodels.SystemVariables;
import jaltero.lms.eep.datamodels.TabItems;
import jaltero.lms.eep.datamodels.User;
import jaltero.lms.eep.datamodels.activity.ActivityCourse;
import jaltero.lms.eep.datamodels.activity.ActivityExam;
import jaltero.lms.eep.datamodels.activity.ActivityItem;
import jaltero.lms.eep.datamodels.activity.ActivityListItem;
import jaltero.lms.eep.datamodels.activity.ActivitySession;
import jaltero.lms.eep.datamodels.activity.ActivityUnit;
import jaltero.lms.eep.datamodels.company.Company;
import jaltero.lms.eep.datamodels.exam.Exam;
import jaltero.lms.eep.datamodels.exam.ExamLogData;
import jaltero.lms.eep.datamodels.task.Task;
import jaltero.lms.eep.datamodels.task.TaskType;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class DatabaseHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "EmobilAppLocalDB";
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade with the stored version. Versions
	 * below 16 are rebuilt from scratch; later ones only gain the tables that were added.
	 */
	private static final int DATABASE_VERSION = 21;

	/**
	 * Shared connection used by nearly every method. ensureDatabaseOpen swaps in a new one when
	 * this one has been closed, so code that keeps an earlier reference can end up on a stale
	 * connection.
	 */
	public SQLiteDatabase database;
	private static DatabaseHelper instance;

	/**
	 * Synchronized so that two threads racing on first use cannot build two helpers. Because it
	 * passes the application object, the instance can outlive any screen.
	 */
	public static synchronized DatabaseHelper getInstance() {
		if (instance == null) instance = new DatabaseHelper(EEPApp.getInstance());
		return instance;
	}

	private DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		// Opening the writable database is what runs onCreate or onUpgrade, so this has to happen
		// before createTables.
		this.database = getWritableDatabase();
		// Runs the CREATE TABLE IF NOT EXISTS statements on every start, even when the version is
		// unchanged. Any missing table is added without a version bump, and existing tables and
		// rows are left alone.
		createTables(database);
	}

	/**
	 * Cheap guard called at the top of most public methods. It reopens through SQLiteOpenHelper
	 * when the connection was closed, and otherwise does nothing.
	 */
	private void ensureDatabaseOpen() {
		if (!database.isOpen()) this.database = getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createTables(db);
	}

	private void createTables(SQLiteDatabase db) {
		// Sets the locale that SQLite uses for LOCALIZED collation on this connection. It runs
		// each time tables are ensured, not only on first creation.
		db.setLocale(new Locale("tr"));
		db.execSQL("CREATE TABLE IF NOT EXISTS COMPANY" +
				" (" +
				"companyID INTEGER, " +
				"companyServiceURL TEXT, " +
				"companyCode TEXT, " +
				"apiURL TEXT" +
				")");

		db.execSQL("CREATE TABLE IF NOT EXISTS COMPANY_CODES (companyCode TEXT PRIMARY KEY)");
		db.execSQL("CREATE TABLE IF NOT EXISTS USER (userID INTEGER, data TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS SYSTEM (data TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS SYSTEM_CUSTOMIZATION (data TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS ACTIVITY_LISTS (listID INTEGER, title TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS ACTIVITY (activityID INTEGER, activityListID INTEGER, data TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS UNIT (unitID INTEGER, activityID INTEGER, data TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS EXAM (examID INTEGER, activityID INTEGER, data TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS EXAM_LOGS (timeStamp INTEGER, examID INTEGER, activityID INTEGER, data TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS ACTIVITY_EXAM (examID INTEGER, data TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS ACTIVITY_COURSE (courseID INTEGER, data TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS ACTIVITY_SESSION (sessionID INTEGER, data TEXT)");

		// COURSE has a composite primary key (accountId, listItemId, listItemParentId), so a
		// second row with the same triple is rejected. In this class COURSE is only created,
		// cleared and dropped.
		db.execSQL("CREATE TABLE IF NOT EXISTS COURSE (" +
				"accountId INTEGER," +
				" listItemId INTEGER," +
				" listItemTitle TEXT," +
				" listItemDate TEXT," +
				" listItemParentId INTEGER," +
				" allowForMobile INTEGER," +
				" listItemImageCode INTEGER," +
				" deleted INTEGER," +
				" imgURL TEXT," +
				" interactionType INTEGER ," +
				" interactionId INTEGER ," +
				" videoEntryID TEXT ," +
				"videoPartnerID TEXT, " +
				"videoKalturaServiceURL TEXT, " +
				"videoFlavorID TEXT, " +
				"pdfSourcePath TEXT, " +
				"aiccSystemID TEXT, " +
				"courseFormat INTEGER, " +
				"buttonEnabled TEXT," +
				"rowIndex INTEGER, " +
				"userScore INTEGER DEFAULT 0, " +
				"userCompletionStatus INTEGER," +
				"userSuccessStatus INTEGER," +
				"buttonWarning TEXT, " +
				"startDate TEXT, " +
				"endDate TEXT," +
				"courseSubType INTEGER," +
				"courseSubTypeName TEXT," +
				" PRIMARY KEY(accountId, listItemId ,listItemParentId))");

		db.execSQL("CREATE TABLE IF NOT EXISTS DOWNLOADS (activityId INTEGER, unitId INTEGER, data TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS SETTINGS (data TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS AICC_DATA (interactionID TEXT, unitID TEXT, aiccData TEXT)");
		// The AUTOINCREMENT ID grows with each insert, so ordering by the first column gives
		// insertion order. getSearchHistory and removeOldestSearchHistory both rely on this.
		db.execSQL("CREATE TABLE IF NOT EXISTS SEARCH_HISTORY (ID INTEGER PRIMARY KEY AUTOINCREMENT, searchText TEXT)");

		db.execSQL("CREATE TABLE IF NOT EXISTS TAB_ITEMS (data TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS ORIGINAL_MENU_NAMES (data TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS MORE_ITEMS (data TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS TASK (taskID INTEGER, data TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS TASK_TYPE (taskTypeID INTEGER, data TEXT)");
	}

	/**
	 * Drops every table except COMPANY and COMPANY_CODES, so the chosen company survives a
	 * rebuild. onCreate then recreates the dropped tables.
	 */
	private void dropTables(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS USER");
		db.execSQL("DROP TABLE IF EXISTS SYSTEM");
		db.execSQL("DROP TABLE IF EXISTS SYSTEM_CUSTOMIZATION");
		db.execSQL("DROP TABLE IF EXISTS ACTIVITY_LISTS");
		db.execSQL("DROP TABLE IF EXISTS ACTIVITY");
		db.execSQL("DROP TABLE IF EXISTS UNIT");
		db.execSQL("DROP TABLE IF EXISTS EXAM");
		db.execSQL("DROP TABLE IF EXISTS EXAM_LOGS");
		db.execSQL("DROP TABLE IF EXISTS COURSE");
		db.execSQL("DROP TABLE IF EXISTS ACTIVITY_COURSE");
		db.execSQL("DROP TABLE IF EXISTS ACTIVITY_SESSION");
		db.execSQL("DROP TABLE IF EXISTS ACTIVITY_EXAM");
		db.execSQL("DROP TABLE IF EXISTS DOWNLOADS");
		db.execSQL("DROP TABLE IF EXISTS SETTINGS");
		db.execSQL("DROP TABLE IF EXISTS AICC_DATA");
		db.execSQL("DROP TABLE IF EXISTS SEARCH_HISTORY");
		db.execSQL("DROP TABLE IF EXISTS TAB_ITEMS");
		db.execSQL("DROP TABLE IF EXISTS ORIGINAL_MENU_NAMES");
		db.execSQL("DROP TABLE IF EXISTS MORE_ITEMS");
		db.execSQL("DROP TABLE IF EXISTS TASK");
		db.execSQL("DROP TABLE IF EXISTS TASK_TYPE");
		onCreate(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if (oldVersion != newVersion) {
			if (oldVersion < 16) {
				dropTables(db);
				createTables(db);
			}

			if (oldVersion >= 16) {
				if (oldVersion < 20) {
					db.execSQL("CREATE TABLE IF NOT EXISTS TAB_ITEMS (data TEXT)");
					db.execSQL("CREATE TABLE IF NOT EXISTS ORIGINAL_MENU_NAMES (data TEXT)");
					db.execSQL("CREATE TABLE IF NOT EXISTS MORE_ITEMS (data TEXT)");
				}

				if (oldVersion < 21) {
					db.execSQL("CREATE TABLE IF NOT EXISTS TASK (taskID INTEGER, data TEXT)");
					db.execSQL("CREATE TABLE IF NOT EXISTS TASK_TYPE (taskTypeID INTEGER, data TEXT)");
				}
			}
		}
	}

	/**
	 * Turns each row into an item through ActivityListItem.cursorToObject, in table order. An
	 * empty table gives an empty list, never null.
	 */
	public ArrayList<ActivityListItem> getActivityLists() {
		ensureDatabaseOpen();
		ArrayList<ActivityListItem> resultList = new ArrayList<ActivityListItem>();
		Cursor cursor = database.rawQuery("SELECT * FROM ACTIVITY_LISTS", null);
		if (cursor.moveToFirst()) {
			do {
				ActivityListItem activityListItem = ActivityListItem.cursorToObject(cursor);
				resultList.add(activityListItem);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return resultList;
	}

	public ArrayList<Download> getDownloads() {
		ensureDatabaseOpen();
		ArrayList<Download> resultList = new ArrayList<Download>();
		Cursor cursor = database.rawQuery("SELECT * FROM DOWNLOADS", null);
		if (cursor != null && cursor.moveToFirst()) {
			do {
				// The JSON sits in column 2, after activityId and unitId, in DOWNLOADS' creation
				// order.
				String data = cursor.getString(2);
				Download item = AppHelper.getGson().fromJson(data, Download.class);
				resultList.add(item);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return resultList;
	}

	public ArrayList<String> getCompanyCodes() {
		ensureDatabaseOpen();
		ArrayList<String> resultList = new ArrayList<String>();
		Cursor cursor = database.rawQuery("SELECT * FROM COMPANY_CODES", null);
		if (cursor.moveToFirst()) {
			do {
				resultList.add(cursor.getString(0));
			} while (cursor.moveToNext());
		}
		cursor.close();
		return resultList;
	}

	/**
	 * Reads columns by position in the order COMPANY was created. Only the first row is used, and
	 * null is returned when the table is empty.
	 */
	public Company getCompany() {
		ensureDatabaseOpen();
		Company company = null;
		Cursor cursor = database.query("COMPANY", null, null, null, null, null, null);
		if ((cursor != null) && (cursor.getCount() > 0) && cursor.moveToFirst()) {
			company = new Company();
			company.setCompanyID(cursor.getInt(0));
			company.setCompanyServiceURL(cursor.getString(1));
			company.setCompanyCode(cursor.getString(2));
			company.setApiURL(cursor.getString(3));
		}
		cursor.close();
		return company;
	}

	/**
	 * Places the cursor on the first row, then hands it to parseUser, which reads it, closes it,
	 * and returns null for an empty table.
	 */
	public User getUser() {
		ensureDatabaseOpen();
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT * FROM USER", null);
		if (cursor != null) {
			cursor.moveToFirst();
		}
		return parseUser(cursor);
	}

	/**
	 * Like the other single-row getters below, this returns null rather than an empty list when
	 * nothing has been saved.
	 */
	public ArrayList<FTabObject> getMoreItems() {
		ensureDatabaseOpen();
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT * FROM MORE_ITEMS", null);
		if (cursor != null) {
			cursor.moveToFirst();
		}
		return parseMoreItems(cursor);

	}

	public ArrayList<Menu> getOriginalMenuNames() {
		ensureDatabaseOpen();
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT * FROM ORIGINAL_MENU_NAMES", null);
		if (cursor != null) {
			cursor.moveToFirst();
		}
		return parseOriginalMenuNames(cursor);
	}


	public ArrayList<SearchHistoryItem> getSearchHistory() {
		ensureDatabaseOpen();
		ArrayList<SearchHistoryItem> resultList = new ArrayList<SearchHistoryItem>();
		// The first column is the autoincrement ID, so DESC lists the newest searches first.
		Cursor cursor = database.rawQuery("SELECT * FROM SEARCH_HISTORY ORDER BY 1 DESC", null);
		if (cursor != null && cursor.moveToFirst()) {
			do {
				SearchHistoryItem searchHistoryItem = new SearchHistoryItem(cursor.getString(1));
				resultList.add(searchHistoryItem);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return resultList;
	}

	/**
	 * Never returns null. When the table is empty, or the stored JSON decodes to null, a fresh
	 * default Settings is returned instead.
	 */
	public Settings getSettings() {
		ensureDatabaseOpen();
		Settings settings = null;
		Cursor cursor = database.rawQuery("SELECT * FROM SETTINGS", null);
		if ((cursor != null) && (cursor.getCount() > 0) && cursor.moveToFirst()) {
			String data = cursor.getString(0);
			settings = AppHelper.getGson().fromJson(data, Settings.class);
		}
		cursor.close();
		return settings != null ? settings : new Settings();
	}

	public ArrayList<SystemCustomization> getSystemCustomizations() {
		ensureDatabaseOpen();
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT * FROM SYSTEM_CUSTOMIZATION", null);
		if (cursor != null) {
			cursor.moveToFirst();
		}
		return parseSystemCustomizations(cursor);

	}

	public ArrayList<SystemVariable> getSystemVariables() {
		ensureDatabaseOpen();
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT * FROM SYSTEM", null);
		if (cursor != null) {
			cursor.moveToFirst();
		}
		return parseSystemVariables(cursor);
	}

	public ArrayList<FTabObject> getTabItems() {
		ensureDatabaseOpen();
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT * FROM TAB_ITEMS", null);
		if (cursor != null) {
			cursor.moveToFirst();
		}
		return parseTabItems(cursor);
	}

	/**
	 * Looks up the one download for an (activityId, unitId) pair and returns null when none has
	 * been saved.
	 */
	public Download getDownload(int activityId, int unitId) {
		ensureDatabaseOpen();
		Download download = null;
		Cursor cursor = database.query("DOWNLOADS", null, "activityId = " + activityId + " and unitId = " + unitId, null, null, null, null);
		if ((cursor != null) && (cursor.getCount() > 0) && cursor.moveToFirst()) {
			String data = cursor.getString(2);
			download = AppHelper.getGson().fromJson(data, Download.class);
		}
		cursor.close();
		return download;
	}

	/**
	 * The activity row keeps only its own JSON. Its next unit and unit list are rebuilt from the
	 * UNIT table on each read, so units must have been saved through saveActivityUnits for these
	 * fields to fill. A missing next unit leaves nextUnitItem null.
	 */
	public ActivityItem getActivityItem(int activityID, int activityListID) {
		ensureDatabaseOpen();
		ActivityItem activityItem = null;
		Cursor cursor = database.query("ACTIVITY", null, "activityID = " + activityID + " and activityListID = " + activityListID, null, null, null, null);
		if ((cursor != null) && (cursor.getCount() > 0) && cursor.moveToFirst()) {
			String data = cursor.getString(2);
			activityItem = AppHelper.getGson().fromJson(data, ActivityItem.class);
			activityItem.nextUnitItem = getActivityUnit(activityItem.getNextUnit(), activityItem.getId());
			if (activityItem.getUnits() != null) {
				activityItem.unitItems = getActivityUnitsByIds(activityItem.getUnits(), activityID);
			}
		}
		cursor.close();
		return activityItem;
	}

	/**
	 * Unlike most readers, this lookup and the similar ones for TASK, UNIT, EXAM, ACTIVITY_EXAM
	 * and ACTIVITY_COURSE use the field directly without ensureDatabaseOpen. Each decodes the
	 * first matching row and returns null when there is none.
	 */
	public ActivitySession getActivitySession(int sessionId) {
		Cursor cursor = database.query("ACTIVITY_SESSION", null,
				"sessionID = " + sessionId, null, null, null, null);
		if (cursor.moveToFirst()) {
			String jsonObject = cursor.getString(1);
			cursor.close();
			return AppHelper.getGson().fromJson(jsonObject, ActivitySession.class);
		}
		cursor.close();
		return null;
	}

	public Task getTask(int taskId) {
		Cursor cursor = database.query("TASK", null,
				"taskID = " + taskId, null, null, null, null);
		if (cursor.moveToFirst()) {
			String jsonObject = cursor.getString(1);
			cursor.close();
			return AppHelper.getGson().fromJson(jsonObject, Task.class);
		}
		cursor.close();
		return null;
	}

	public ActivityUnit getActivityUnit(int unitID, int activityID) {
		Cursor cursor = database.query("UNIT", null, "unitID = " + unitID + " and activityID = " + activityID, null, null, null, null);
		if (cursor.moveToFirst()) {
			String jsonObject = cursor.getString(2);
			cursor.close();
			return AppHelper.getGson().fromJson(jsonObject, ActivityUnit.class);
		}
		cursor.close();
		return null;
	}

	/**
	 * Returns every log for the exam in one activity, decoded from column 3 after the three key
	 * columns. No match gives an empty list.
	 */
	public ArrayList<ExamLogData> getExamLogs(int examId, int activityId) {
		ensureDatabaseOpen();
		ArrayList<ExamLogData> resultList = new ArrayList<ExamLogData>();
		Cursor cursor = database.rawQuery("SELECT * FROM EXAM_LOGS WHERE examID = " + examId + " and activityID = " + activityId, null);
		if (cursor != null && cursor.moveToFirst()) {
			do {
				String data = cursor.getString(3);
				ExamLogData item = AppHelper.getGson().fromJson(data, ExamLogData.class);
				resultList.add(item);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return resultList;
	}

	/**
	 * Expects a cursor the caller has already moved to the first row. Only column 0 of that row is
	 * decoded, so these tables are treated as holding a single Base64 JSON record. The cursor is
	 * closed on both paths.
	 */
	private ArrayList<FTabObject> parseTabItems(Cursor cursor) {
		if (cursor.getCount() == 0) { cursor.close(); return null; }
		TabItems tabItems = (TabItems) AppHelper.decodeJsonBase64(cursor.getString(0), TabItems.class);
		cursor.close();
		return tabItems.getTabItems();
	}

	public Exam getExam(int examId, int activityId) {
		Cursor cursor = database.query("EXAM", null, "examID = " + examId + " and activityID = " + activityId, null, null, null, null);
		if (cursor.moveToFirst()) {
			String jsonObject = cursor.getString(2);
			cursor.close();
			return AppHelper.getGson().fromJson(jsonObject, Exam.class);
		}
		cursor.close();
		return null;
	}

	public ActivityExam getActivityExam(int examId) {
		Cursor cursor = database.query("ACTIVITY_EXAM", null, "examID = " + examId, null, null, null, null);
		if (cursor.moveToFirst()) {
			String jsonObject = cursor.getString(1);
			cursor.close();
			return AppHelper.getGson().fromJson(jsonObject, ActivityExam.class);
		}
		cursor.close();
		return null;
	}


	/**
	 * The object returned is the one decoded from the data column, so every field, user ID
	 * included, comes from the stored JSON rather than the userID column.
	 */
	private User parseUser(Cursor cursor) {
		if (cursor.getCount() == 0) { cursor.close(); return null; }
		User user = new User();
		user.setUserID(cursor.getInt(0));
		user = (User) AppHelper.decodeJsonBase64(cursor.getString(1), User.class);
		cursor.close();
		return user;

	}

	/**
	 * Same single-row Base64 decoding as parseTabItems, for the menu names stored by
	 * saveOriginalMenuNames.
	 */
	private ArrayList<Menu> parseOriginalMenuNames(Cursor cursor) {
		if (cursor.getCount() == 0) { cursor.close(); return null; }
		OriginalMenuNames originalMenuNames = (OriginalMenuNames) AppHelper.decodeJsonBase64(cursor.getString(0), OriginalMenuNames.class);
		cursor.close();
		return originalMenuNames.getOriginalMenuNames();
	}

	/**
	 * Ascending order by ID puts the oldest search first, and only that one row is deleted.
	 */
	public void removeOldestSearchHistory() {
		ensureDatabaseOpen();

		String id = "";

		Cursor cursor = database.rawQuery("SELECT * FROM SEARCH_HISTORY ORDER BY 1", null);
		if (cursor != null && cursor.moveToFirst()) {
			id = cursor.getString(0);
		}
		database.execSQL("DELETE FROM SEARCH_HISTORY WHERE ID = " + id);
		cursor.close();
	}

	/**
	 * Compares each stored code with the decimal text of the argument, ignoring case; for example,
	 * 12 matches a customization whose code is "12". Returns the first match, or null when none
	 * matches or nothing is stored.
	 */
	public SystemCustomization getSystemCustomizationByCode(int code) {
		ArrayList<SystemCustomization> systemCustomizations = getSystemCustomizations();
		if (systemCustomizations == null) return null;
		for (SystemCustomization systemCustomization : systemCustomizations) {
			if (systemCustomization.getCode().equalsIgnoreCase(String.valueOf(code)))
				return systemCustomization;
		}
		return null;
	}

	public void deleteExam(int examId, int activityId) {
		ensureDatabaseOpen();
		database.execSQL("DELETE FROM EXAM WHERE examID = " + examId + " and activityID = " + activityId);
	}

	public void clearSearchHistory() {
		ensureDatabaseOpen();
		database.execSQL("DELETE FROM SEARCH_HISTORY");
	}

	/**
	 * Decodes the single Base64 row written by saveSystemCustomizations; returns null when the
	 * table is empty.
	 */
	private ArrayList<SystemCustomization> parseSystemCustomizations(Cursor cursor) {
		if (cursor.getCount() == 0) { cursor.close(); return null; }
		SystemCustomizations customizations = (SystemCustomizations) AppHelper.decodeJsonBase64(cursor.getString(0), SystemCustomizations.class);
		cursor.close();
		return customizations.getSystemCustomizations();
	}

	private ArrayList<SystemVariable> parseSystemVariables(Cursor cursor) {
		if (cursor.getCount() == 0) { cursor.close(); return null; }
		SystemVariables systemVariables = (SystemVariables) AppHelper.decodeJsonBase64(cursor.getString(0), SystemVariables.class);
		cursor.close();
		return systemVariables.getSystemVariables();
	}

	/**
	 * Keeps at most five distinct lowercase searches. The list is read before the insert, so with
	 * five stored, adding a sixth triggers removal of the oldest, leaving five. An empty title or
	 * a case-insensitive repeat of a stored search changes nothing.
	 */
	public void addSearchHistory(String title) {
		if (title.length() > 0) {
			boolean historyExists = false;
			ArrayList<SearchHistoryItem> list = getSearchHistory();
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).searchHistoryTitle.equals(title.toLowerCase())) {
					historyExists = true;
					break;
				}
			}

			if (!historyExists) {
				ensureDatabaseOpen();
				ContentValues values = new ContentValues();
				values.put("searchText", title.toLowerCase());
				database.insert("SEARCH_HISTORY", null, values);

				if (list.size() >= 5) {
					removeOldestSearchHistory();
				}
			}
		}
	}

	/**
	 * companyCode is the primary key, so saving a code that is already stored fails to insert
	 * (SQLiteDatabase.insert returns -1) and the table keeps one copy. A null name writes nothing.
	 */
	public void saveCompanyCode(String companyName) {
		ensureDatabaseOpen();

		SQLiteDatabase db = getWritableDatabase();
		if (companyName != null) {
			ContentValues values = new ContentValues();
			values.put("companyCode", companyName);
			db.insert("COMPANY_CODES", null, values);
		}
	}

	/**
	 * A company ID of 0 is never stored. For an ID already present, the update carries only
	 * companyID, so the stored URLs and code stay as they were; only a new ID gets all four
	 * columns.
	 */
	public void saveCompany(Company company) {
		ensureDatabaseOpen();
		ContentValues values = new ContentValues();
		values.put("companyID", company.getCompanyID());
		if (company.getCompanyID() != 0) {
			if (hasCompany(company.getCompanyID())) {
				database.update("COMPANY", values, "companyID = " + company.getCompanyID(), null);
			} else {
				values.put("companyServiceURL", company.getCompanyServiceURL());
				values.put("companyCode", company.getCompanyCode());
				values.put("apiURL", company.getApiURL());
				database.insert("COMPANY", null, values);
			}
		}
	}

	private boolean hasCompany(int companyID) {
		ensureDatabaseOpen();
		Cursor cursor = database.query("COMPANY", null, "companyID = " + companyID, null, null, null, null);
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				cursor.close();
				return true;
			} else {
				cursor.close();
				return false;
			}
		}
		return false;
	}

	private boolean hasActivity(int activityID, int activityListID) {
		ensureDatabaseOpen();
		Cursor cursor = database.query("ACTIVITY", null, "activityID = " + activityID + " and activityListID = " + activityListID, null, null, null, null);
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				cursor.close();
				return true;
			} else {
				cursor.close();
				return false;
			}
		}
		return false;
	}

	/**
	 * Pages are 20 rows long and numbered from 1. Page 1 gives LIMIT 0,20 and page 3 gives LIMIT
	 * 40,20, while lastPage 0 returns every row of the list. No ORDER BY is given. Rows whose JSON
	 * fails to parse are logged and skipped, so a page can hold fewer than 20 items.
	 */
	public ArrayList<Object> getActivityItems(int activityListID, int lastPage) {
		ensureDatabaseOpen();

		ArrayList<Object> resultList = new ArrayList<Object>();
		String sql = "SELECT data FROM ACTIVITY where activityListID = " + activityListID;

		if (lastPage != 0) {
			int start = (lastPage - 1) * 20;

			sql += " LIMIT " + start + "," + 20;
		}

		Cursor cursor = database.rawQuery(sql, null);
		if (cursor.moveToFirst()) {
			do {
				String data = cursor.getString(0);
				try {
					ActivityItem item = AppHelper.getGson().fromJson(data, ActivityItem.class);
					resultList.add(item);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}

			} while (cursor.moveToNext());
		}
		cursor.close();
		return resultList;
	}

	/**
	 * Clearing first keeps USER at a single row, and passing null just signs the stored user out.
	 * SQLite column names ignore case, so "userId" fills the userID column.
	 */
	public void saveUser(User user) {
		ensureDatabaseOpen();
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL("DELETE FROM USER");
		if (user != null) {
			ContentValues values = new ContentValues();
			values.put("userId", user.getUserID());
			// USER is written with encodeJsonBase64 and read back through AppHelper.fromJson2. The
			// same pairing holds for SYSTEM, SYSTEM_CUSTOMIZATION, TAB_ITEMS, ORIGINAL_MENU_NAMES
			// and MORE_ITEMS, and the writer and reader must stay matched. The other tables use
			// toJson and Gson.
			values.put("data", AppHelper.encodeJsonBase64(user));
			db.insert("USER", null, values);
		}
	}

	public ActivityCourse getActivityCourse(int courseID) {
		Cursor cursor = database.query("ACTIVITY_COURSE", null, "courseID = " + courseID, null, null, null, null);
		if (cursor.moveToFirst()) {
			String jsonObject = cursor.getString(1);
			cursor.close();
			return AppHelper.getGson().fromJson(jsonObject, ActivityCourse.class);
		}
		cursor.close();
		return null;
	}

	/**
	 * Replaces the single SYSTEM row with the Base64 JSON that getSystemVariables decodes.
	 */
	public void saveSystemVariables(SystemVariables systemVariables) {
		ensureDatabaseOpen();
		database.delete("SYSTEM", null, null);
		database.execSQL("DELETE FROM SYSTEM");
		ContentValues values = new ContentValues();
		values.put("data", AppHelper.encodeJsonBase64(systemVariables));
		database.insert("SYSTEM", null, values);
	}

	/**
	 * Takes a raw where clause and only reports whether at least one row matches. It is the
	 * existence check behind most save-or-update methods here.
	 */
	private boolean hasRecord(String tableName, String whereClause) {
		Cursor cursor = database.query(tableName, null, whereClause, null, null, null, null);
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				cursor.close();
				return true;
			} else {
				cursor.close();
				return false;
			}
		}
		return false;
	}

	/**
	 * Replaces the single SYSTEM_CUSTOMIZATION row that getSystemCustomizations and
	 * getSystemCustomizationByCode read.
	 */
	public void saveSystemCustomizations(SystemCustomizations systemCustomizations) {
		ensureDatabaseOpen();
		database.delete("SYSTEM_CUSTOMIZATION", null, null);
		database.execSQL("DELETE FROM SYSTEM_CUSTOMIZATION");
		ContentValues values = new ContentValues();
		values.put("data", AppHelper.encodeJsonBase64(systemCustomizations));
		database.insert("SYSTEM_CUSTOMIZATION", null, values);
	}

	/**
	 * Upsert keyed on the (activityId, unitId) pair; key columns are added to the values only when
	 * inserting.
	 */
	public void saveDownload(Download download) {
		ContentValues values = new ContentValues();
		values.put("data", AppHelper.toJson(download));
		if (hasRecord("DOWNLOADS", "activityId = " + download.getActivityID() + " and unitId = " + download.getUnitID())) {
			database.update("DOWNLOADS", values, "activityId = " + download.getActivityID() + " and unitId = " + download.getUnitID(), null);
		} else {
			values.put("activityId", download.getActivityID());
			values.put("unitId", download.getUnitID());
			database.insert("DOWNLOADS", null, values);
		}
	}

	/**
	 * Replaces all stored lists, keeping just the ID and title of each. The activities under them
	 * are not touched.
	 */
	public void saveActivityLists(ActivityListItem[] activityListItems) {
		ensureDatabaseOpen();
		database.delete("ACTIVITY_LISTS", null, null);
		ActivityListItem temp;
		for (int i = 0; i < activityListItems.length; i++) {
			temp = activityListItems[i];
			ContentValues values = new ContentValues();
			values.put("listID", temp.getId());
			values.put("title", temp.getTitle());
			database.insert("ACTIVITY_LISTS", null, values);
		}
	}

	private ArrayList<FTabObject> parseMoreItems(Cursor cursor) {
		if (cursor.getCount() == 0) { cursor.close(); return null; }
		MoreItems moreItems = (MoreItems) AppHelper.decodeJsonBase64(cursor.getString(0), MoreItems.class);
		cursor.close();
		return moreItems.getMoreItems();
	}

	/**
	 * Saves each item under the given list ID without clearing the list first. Items already
	 * stored but missing from the array stay until deleteActivityItems runs.
	 */
	public void saveActivityItems(ActivityItem[] activityItems, int activityListID) {
		ensureDatabaseOpen();
		ActivityItem temp = null;
		for (int i = 0; i < activityItems.length; i++) {
			temp = activityItems[i];
			saveActivityItem(temp, activityListID);
		}
	}

	/**
	 * An item already stored is overwritten only when the new copy carries at least one unit item.
	 * A copy without units leaves the stored JSON, and the units it holds, unchanged. New items
	 * are always inserted.
	 */
	private void saveActivityItem(ActivityItem activityItem, int activityListID) {
		ensureDatabaseOpen();
		ContentValues values = new ContentValues();
		int id = activityItem.getId();
		values.put("data", AppHelper.toJson(activityItem));
		if (hasActivity(id, activityListID)) {
			if (activityItem.unitItems != null && activityItem.unitItems.size() > 0) {
				database.update("ACTIVITY", values, "activityID = " + id + " and activityListID = " + activityListID, null);
			}
		} else {
			values.put("activityID", id);
			values.put("activityListID", activityListID);
			database.insert("ACTIVITY", null, values);
		}
	}

	/**
	 * Removes every activity row of one list; the detail rows saved under list ID -1 belong to
	 * their own list value and are not matched.
	 */
	public void deleteActivityItems(int activityListID) {
		ensureDatabaseOpen();
		database.execSQL("DELETE FROM ACTIVITY WHERE activityListID = " + activityListID);
	}

	/**
	 * Removes the activity's detail record (saved with activityListID -1); its rows in the
	 * activity lists stay.
	 */
	public void removeActivity(int activityID) {
		ensureDatabaseOpen();
		database.delete("ACTIVITY", "activityID = ? AND activityListID = -1", new String[]{String.valueOf(activityID)});
	}

	/**
	 * Each unit is keyed by its own ID together with the activity ID it carries, so the same unit
	 * ID can exist under different activities.
	 */
	public void saveActivityUnits(ActivityUnit[] activityUnits) {
		ensureDatabaseOpen();
		ActivityUnit temp;
		for (int i = 0; i < activityUnits.length; i++) {
			temp = activityUnits[i];
			ContentValues values = new ContentValues();
			values.put("data", AppHelper.toJson(temp));
			int id = temp.getId();
			int activityID = temp.getActivityID();
			if (hasRecord("UNIT", "unitID = " + id + " and activityID = " + activityID)) {
				database.update("UNIT", values, "unitID = " + id + " and activityID = " + activityID, null);
			} else {
				values.put("unitID", id);
				values.put("activityID", activityID);
				database.insert("UNIT", null, values);
			}
		}
	}

	/**
	 * Upsert keyed on examID alone; a null array throws, unlike saveTasks and saveTaskTypes.
	 */
	public void saveActivityExams(ActivityExam[] activityExams) {
		ActivityExam temp;
		for (int i = 0; i < activityExams.length; i++) {
			temp = activityExams[i];
			ContentValues values = new ContentValues();
			values.put("data", AppHelper.toJson(temp));
			int id = temp.getId();
			if (hasRecord("ACTIVITY_EXAM", "examID = " + id)) {
				database.update("ACTIVITY_EXAM", values, "examID = " + id, null);
			} else {
				values.put("examID", id);
				database.insert("ACTIVITY_EXAM", null, values);
			}
		}
	}

	/**
	 * The exam's code is what goes into the examID column, so getExam, deleteExam and getExamLogs
	 * must be given that code value together with the activity ID.
	 */
	public void saveExam(Exam exam) {
		ContentValues values = new ContentValues();
		values.put("data", AppHelper.toJson(exam));
		if (hasRecord("EXAM", "examID = " + exam.getExamCode() + " and activityID = " + exam.getActivityID())) {
			database.update("EXAM", values, "examID = " + exam.getExamCode() + " and activityID = " + exam.getActivityID(), null);
		} else {
			values.put("examID", exam.getExamCode());
			values.put("activityID", exam.getActivityID());
			database.insert("EXAM", null, values);
		}
	}

	public void saveActivityCourse(ActivityCourse activityCourse) {
		ContentValues values = new ContentValues();
		values.put("data", AppHelper.toJson(activityCourse));
		if (hasRecord("ACTIVITY_COURSE", "courseID = " + activityCourse.getId())) {
			database.update("ACTIVITY_COURSE", values, "courseID = " + activityCourse.getId(), null);
		} else {
			values.put("courseID", activityCourse.getId());
			database.insert("ACTIVITY_COURSE", null, values);
		}
	}

	/**
	 * A null array is ignored; otherwise each type is upserted on its taskTypeID.
	 */
	public void saveTaskTypes(TaskType[] taskTypes) {
		if (taskTypes != null) {
			for (TaskType task : taskTypes) {
				ContentValues values = new ContentValues();
				values.put("data", AppHelper.toJson(task));
				if (hasRecord("TASK_TYPE", "taskTypeID = " + task.getId())) {
					database.update("TASK_TYPE", values, "taskTypeID = " + task.getId(), null);
				} else {
					values.put("taskTypeID", task.getId());
					database.insert("TASK_TYPE", null, values);
				}
			}
		}
	}

	/**
	 * A null array is ignored; otherwise each task is upserted on taskID and can later be read
	 * with getTask.
	 */
	public void saveTasks(Task[] tasks) {
		if (tasks != null) {
			for (Task task : tasks) {
				ContentValues values = new ContentValues();
				values.put("data", AppHelper.toJson(task));
				if (hasRecord("TASK", "taskID = " + task.getId())) {
					database.update("TASK", values, "taskID = " + task.getId(), null);
				} else {
					values.put("taskID", task.getId());
					database.insert("TASK", null, values);
				}
			}
		}
	}

	/**
	 * Same per-course upsert as saveActivityCourse, applied to each element of the array.
	 */
	public void saveActivityCourses(ActivityCourse[] activityCourses) {
		ActivityCourse temp;
		for (int i = 0; i < activityCourses.length; i++) {
			temp = activityCourses[i];
			ContentValues values = new ContentValues();
			values.put("data", AppHelper.toJson(temp));
			int id = temp.getId();
			if (hasRecord("ACTIVITY_COURSE", "courseID = " + id)) {
				database.update("ACTIVITY_COURSE", values, "courseID = " + id, null);
			} else {
				values.put("courseID", id);
				database.insert("ACTIVITY_COURSE", null, values);
			}
		}
	}

	/**
	 * Upsert of each session on sessionID, the key getActivitySession looks up.
	 */
	public void saveActivitySessions(ActivitySession[] activityMeetings) {
		ActivitySession temp;
		for (int i = 0; i < activityMeetings.length; i++) {
			temp = activityMeetings[i];
			ContentValues values = new ContentValues();
			values.put("data", AppHelper.toJson(temp));
			int id = temp.getId();
			if (hasRecord("ACTIVITY_SESSION", "sessionID = " + id)) {
				database.update("ACTIVITY_SESSION", values, "sessionID = " + id, null);
			} else {
				values.put("sessionID", id);
				database.insert("ACTIVITY_SESSION", null, values);
			}
		}
	}

	/**
	 * Builds an IN list from the ids; for ids {3, 7} in activity 5 the query ends with "unitID IN
	 * (3, 7) and activityID=5". Results come in table order, not in the order of ids, and ids with
	 * no stored unit are simply absent.
	 */
	private ArrayList<ActivityUnit> getActivityUnitsByIds(int[] ids, int activityId) {
		ArrayList<String> strings = new ArrayList<String>();

		for (int id : ids) {
			strings.add("" + id);
		}

		String commaSeperatedList = TextUtils.join(", ", strings);


		ArrayList<ActivityUnit> resultList = new ArrayList<ActivityUnit>();
		Cursor cursor = database.rawQuery(String.format("SELECT * FROM UNIT WHERE unitID IN (%s)", commaSeperatedList) + " and activityID=" + activityId, null);
		if (cursor.moveToFirst()) {
			do {
				String data = cursor.getString(2);
				ActivityUnit item = AppHelper.getGson().fromJson(data, ActivityUnit.class);
				resultList.add(item);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return resultList;
	}

	/**
	 * Any failure while deleting the file is swallowed, so the database row is removed whether or
	 * not the file was deleted.
	 */
	public void deleteDownload(Download download) {
		try {
			File file = new File(download.getFileName());
			file.delete();
		} catch (Exception e) {
		}
		ensureDatabaseOpen();
		database.execSQL("DELETE FROM DOWNLOADS WHERE activityId = " + download.getActivityID() + " AND unitId = " + download.getUnitID());
	}

	/**
	 * Empties rows while keeping the schema. COMPANY and COMPANY_CODES are not cleared, so the
	 * selected company and saved codes outlive a data wipe; deleteCompany clears COMPANY
	 * separately.
	 */
	public void deleteAllData() {
		database.delete("USER", null, null);
		database.delete("SYSTEM", null, null);
		database.delete("SYSTEM_CUSTOMIZATION", null, null);
		database.delete("ACTIVITY_LISTS", null, null);
		database.delete("ACTIVITY", null, null);
		database.delete("UNIT", null, null);
		database.delete("EXAM", null, null);
		database.delete("EXAM_LOGS", null, null);
		database.delete("COURSE", null, null);
		database.delete("ACTIVITY_COURSE", null, null);
		database.delete("ACTIVITY_EXAM", null, null);
		database.delete("ACTIVITY_SESSION", null, null);
		database.delete("DOWNLOADS", null, null);
		database.delete("SETTINGS", null, null);
		database.delete("AICC_DATA", null, null);
		database.delete("SEARCH_HISTORY", null, null);
		database.delete("TAB_ITEMS", null, null);
		database.delete("ORIGINAL_MENU_NAMES", null, null);
		database.delete("MORE_ITEMS", null, null);
		database.delete("TASK", null, null);
		database.delete("TASK_TYPE", null, null);
	}


	public void deleteCompany() {
		ensureDatabaseOpen();
		SQLiteDatabase db = getWritableDatabase();
		db.delete("COMPANY", null, null);
	}

	/**
	 * Keeps SETTINGS to one plain-JSON row, the format getSettings decodes.
	 */
	public void saveSettings(Settings settings) {
		ensureDatabaseOpen();
		database.delete("SETTINGS", null, null);
		ContentValues values = new ContentValues();
		values.put("data", AppHelper.toJson(settings));
		database.insert("SETTINGS", null, values);
	}

	/**
	 * A log is identified by its timestamp, exam and activity together, so saving the same triple
	 * again overwrites that log rather than adding one.
	 */
	public void saveExamLog(ExamLogData examLog) {
		ensureDatabaseOpen();

		ContentValues values = new ContentValues();
		values.put("data", AppHelper.toJson(examLog));
		if (hasRecord("EXAM_LOGS", "timeStamp = " + examLog.getTimeStamp() + " and examID = " + examLog.getExamID() + " and activityID = " + examLog.getActivityID())) {
			database.update("EXAM_LOGS", values, "timeStamp = " + examLog.getTimeStamp() + " and examID = " + examLog.getExamID() + " and activityID = " + examLog.getActivityID(), null);
		} else {
			values.put("timeStamp", examLog.getTimeStamp());
			values.put("examID", examLog.getExamID());
			values.put("activityID", examLog.getActivityID());
			database.insert("EXAM_LOGS", null, values);
		}
	}

	public void deleteExamLogs(int examID, int activityID) {
		ensureDatabaseOpen();
		database.execSQL("DELETE FROM EXAM_LOGS WHERE examID = " + examID + " and activityID = " + activityID);
	}

	// Quotes a text value for use in a where clause; null stays SQL NULL.
	private static String toSqlValue(String value) {
		// sqlEscapeString wraps the text in single quotes and doubles any quote inside it, so an
		// ID like ab'c cannot end the literal early.
		return value == null ? "NULL" : DatabaseUtils.sqlEscapeString(value);
	}

	/**
	 * The activityID argument is stored in the interactionID column. With a null ID the clause
	 * compares against NULL, which never matches in SQL, so each such save inserts another row
	 * that getAiccData cannot find.
	 */
	public void saveAiccData(String activityID, String unitID, String data) {
		ensureDatabaseOpen();
		ContentValues values = new ContentValues();
		values.put("aiccData", data);
		String whereClause = "interactionID = " + toSqlValue(activityID) + " and unitID = " + toSqlValue(unitID);
		if (hasRecord("AICC_DATA", whereClause)) {
			database.update("AICC_DATA", values, whereClause, null);
		} else {
			values.put("interactionID", activityID);
			values.put("unitID", unitID);
			database.insert("AICC_DATA", null, values);
		}
	}

	/**
	 * Reads the aiccData column (position 2) of the first matching row and returns an empty
	 * string, not null, when nothing is stored.
	 */
	public String getAiccData(String activityID, String unitID) {
		ensureDatabaseOpen();
		String aiccData = "";
		Cursor cursor = database.query("AICC_DATA", null, "interactionID = " + toSqlValue(activityID) + " and unitID = " + toSqlValue(unitID), null, null, null, null);
		if ((cursor != null) && (cursor.getCount() > 0) && cursor.moveToFirst()) {
			aiccData = cursor.getString(2);
		}
		cursor.close();
		return aiccData;
	}

	/**
	 * Replaces the single Base64 row that getTabItems decodes through parseTabItems.
	 */
	public void saveTabItems(TabItems tabItems) {
		ensureDatabaseOpen();
		database.delete("TAB_ITEMS", null, null);
		database.execSQL("DELETE FROM TAB_ITEMS");
		ContentValues values = new ContentValues();
		values.put("data", AppHelper.encodeJsonBase64(tabItems));
		database.insert("TAB_ITEMS", null, values);
	}

	/**
	 * Replaces the single Base64 row that getOriginalMenuNames decodes.
	 */
	public void saveOriginalMenuNames(OriginalMenuNames originalMenuNames) {
		ensureDatabaseOpen();
		database.delete("ORIGINAL_MENU_NAMES", null, null);
		database.execSQL("DELETE FROM ORIGINAL_MENU_NAMES");
		ContentValues values = new ContentValues();
		values.put("data", AppHelper.encodeJsonBase64(originalMenuNames));
		database.insert("ORIGINAL_MENU_NAMES", null, values);
	}

	/**
	 * Replaces the single Base64 row that getMoreItems decodes through parseMoreItems.
	 */
	public void saveMoreItems(MoreItems moreItems) {
		ensureDatabaseOpen();
		database.delete("MORE_ITEMS", null, null);
		database.execSQL("DELETE FROM MORE_ITEMS");
		ContentValues values = new ContentValues();
		values.put("data", AppHelper.encodeJsonBase64(moreItems));
		database.insert("MORE_ITEMS", null, values);
	}

	/**
	 * Clears data only; the tables stay, and so do COMPANY and COMPANY_CODES, as in deleteAllData.
	 */
	public void resetDatabase() {
		deleteAllData();
	}
}
