/*
 * Opens one SQLite database per product type, with the file named from the product prefix plus a
 * fixed suffix. Each helper is kept in a static map so repeated lookups share it. Creation builds
 * every table. Upgrades drop or rebuild tables by old version, recreate the missing ones, then
 * migrate DoTopicInfo by rename and copy. The helper also hands out store and dao objects for
 * favorites, wrong topics, answering progress, answers and notes, each built lazily once under the
 * helper's monitor.
 */
package com.tellenix.db;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.annotation.NonNull;
import android.util.Log;

import com.tellenix.contract.AppComponent;
import com.tellenix.db.schema.ChapterRecorderTable;
import com.tellenix.db.schema.DoTopicInfoTable;
import com.tellenix.db.schema.FavoriteTable;
import com.tellenix.db.schema.NoteTable;
import com.tellenix.db.schema.TestNetRankTable;
import com.tellenix.db.schema.TestNumberTable;
import com.tellenix.db.schema.TopicAnswerTable;
import com.tellenix.db.schema.TopicWrongSetTable;
import com.tellenix.db.schema.UserInfoUploadTable;
import com.tellenix.global.AppProductManager;
import com.tellenix.topic.db.ChapterRecorderDao;
import com.tellenix.topic.db.TopicDatabaseModule;
import com.tellenix.util.LogUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * SQLiteOpenHelper的封装，使得在数据库升级时相应的表能够被正常升级，无需手动迁移;不支持降级
 * 
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	private static final String TAG = "DBHelper";

	private static final boolean DEBUG = false;

	/** 更新数据库时的行冲突处理 */
	private static final int CONFLICT_REPLACE = 5;

	private static final int VERSION_20 = 20;

	private static final int VERSION_21 = 21;

	private static final int VERSION_24 = 24;

	private static final int VERSION_25 = 25;

	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade on existing databases, whose branches
	 * compare oldVersion with the constants above.
	 */
	private static final int DB_VERSION = VERSION_25;

	/** 数据库后缀 */
	private static final String DB_NAME_SUFFIX = "EVERSTAR_DB";

	public static final Lock LOCK = new ReentrantLock();

	/** 每个产品的单例 */
	private final static Map<String, DatabaseHelper> INSTANCES = new ConcurrentHashMap<>();

	/**
	 * Set only by the two-argument constructor, which is the one getInstance uses;
	 * getDoTopicInfoStore passes it on.
	 */
	private Context context;

	private FavoriteDao topicDao;

	private TopicWrongDao userDao;

	private DoTopicInfoStore doTopicInfoStore;

	private TopicEntityQuery answerSerializer;

	private AnswerStore answerStore;

	private NoteDao recordStore;

	private DatabaseHelper(Context context, String name) {
		super(context, name, null, DB_VERSION);
		this.context = context;
	}

	private DatabaseHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	private DatabaseHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version,
			DatabaseErrorHandler errorHandler) {
		super(context, name, factory, version, errorHandler);
	}

	/**
	 * 已废弃，请让使用者自行传入Context
	 */
	@Deprecated
	public static DatabaseHelper getInstance() {
		final AppComponent appComponent = AppComponent.getInstance();
		return getInstance(appComponent.getContext());
	}

	/**
	 * Delegates with the type of the product that is current, so different products get different
	 * database files.
	 */
	public static DatabaseHelper getInstance(@NonNull Context context) {
		org.apache.commons.lang3.Validate.notNull(context);
		return getInstance(context, AppProductManager.getInstance(context)
				.getCurrentProduct2().getProductType());
	}

	/**
	 * 每一种产品都需要对应的数据库对象。此方法确保每一种产品的数据库都是单例，以确保其合理性并减少内存一定的的浪费。
	 * 
	 * @param context
	 *            在内部只需要传入Application Context即可。
	 * @param productType
	 *            产品型：比如kuaiji,diyi
	 */
	public static DatabaseHelper getInstance(@NonNull Context context,
			@NonNull String productType) {
		String prefix = AppProductManager.getPrefix(productType);
		String dbName = prefix + DB_NAME_SUFFIX;

		org.apache.commons.lang3.Validate.notNull(context);
		org.apache.commons.lang3.Validate.notNull(productType);
		// Check and put run under the class lock, so two threads asking for a new product cannot
		// create two helpers for it.
		synchronized (DatabaseHelper.class) {
			if (INSTANCES.get(productType) == null) {
				DatabaseHelper dbHelper = new DatabaseHelper(context, dbName);
				// 关闭预写日志
				dbHelper.setWriteAheadLoggingEnabled(false);

				INSTANCES.put(productType, dbHelper);
			}
		}
		return INSTANCES.get(productType);
	}

	/**
	 * 创建除答题信息表以外的所有表（已存在则跳过）
	 * 
	 * @param db
	 */
	private void createTables(SQLiteDatabase db) {
		// onUpgrade reruns this after dropping tables, so these statements must succeed when a
		// table already exists.
		execSql(db, FavoriteTable.createTableSql());
		execSql(db, TopicWrongSetTable.createTableSql());
		execSql(db, NoteTable.createTableSql());

		execSql(db, TestNumberTable.createTableSql());
		execSql(db, UserInfoUploadTable.createTableSql());
		execSql(db, TestNetRankTable.createTableSql());

		execSql(db, ChapterRecorderTable.createTableSql());

		execSql(db, TopicAnswerTable.createTableSql());

		// 创建消息表
		String MESSAGE_TABLE_NAME = "Message";
		execSql(db, "CREATE TABLE IF NOT EXISTS " + MESSAGE_TABLE_NAME
				+ " (_id INTEGER PRIMARY KEY,url TEXT,insertTime TEXT,"
				+ "readCount INTEGER,info TEXT,type INTEGER,messagePush TEXT )");
	}

	private static void execSql(SQLiteDatabase db, String sql) {
		db.execSQL(sql);

	}

	/**
	 * 将旧表改名后按新的建表语句重建，并把指定列的数据拷贝回新表。
	 * 
	 * @param table
	 *            表名
	 * @param sql
	 *            待执行sql语句
	 * @param items
	 *            需要拷贝的列，以逗号分隔
	 */
	public static void migrateTable(SQLiteDatabase db, String table,
			String sql, String items) {
		Log.d(TAG, "记录下");
		// Rename, create, copy and drop share one transaction. Any exception is printed and
		// swallowed, and endTransaction without setTransactionSuccessful rolls all four back,
		// leaving the old table under its name.
		db.beginTransaction();
		try {
			final String tempTableName = table + "_temp";
			db.execSQL("ALTER TABLE " + table + " RENAME TO " + tempTableName);
			execSql(db, sql);
			// Only the listed columns are copied, so new columns get their defaults; for table t
			// with items "a,b" this runs INSERT INTO t (a,b) SELECT a,b FROM t_temp.
			db.execSQL("INSERT INTO " + table + " (" + items + ")  " + "SELECT "
					+ items + " FROM " + tempTableName);
			db.execSQL("DROP TABLE IF EXISTS " + tempTableName);
			db.setTransactionSuccessful();
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// createTables leaves DoTopicInfo out, so it is added here for new databases, while
		// upgrades rebuild it through migrateTable.
		createTables(db);

		execSql(db, DoTopicInfoTable.createTableSql());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.d(TAG, "onUpgrade: " + oldVersion + "--- " + newVersion);

		// The version checks are independent, so a version 20 database runs all three: wrong-set
		// copy, table drops, then the DoTopicInfo migration after createTables. A version 24
		// database only runs the last one.
		if (oldVersion < VERSION_24) {
			LogUtil.log(TAG, "copyWrongSetFromOldTable:" + TopicWrongSetTable.createTable(db));
		}

		if (oldVersion < VERSION_21) {
			dropTable(db, "MyFavorite");
			dropTable(db, "MyNote");
			dropTable(db, "UserInfoUpload");
			dropTable(db, "TestNetRank");
			dropTable(db, "EverStarLog");
		}
		// 重新创建缺失的表
		createTables(db);

		if (oldVersion < VERSION_25) {
			Log.d(TAG, "onUpgrade: 升级了");
			migrateTable(db, "DoTopicInfo",
					DoTopicInfoTable.createTableSql(),
					DoTopicInfoTable.keyColumnList());
		}

	}

	private void dropTable(SQLiteDatabase db, String tableName) {
		db.execSQL("DROP TABLE IF EXISTS " + tableName);
	}

	/**
	 * Helpers are removed without being closed; the next getInstance builds a new helper for that
	 * product.
	 */
	public static void clearInstances() {
		INSTANCES.clear();
	}

	/**
	 * 单例获取该对象的本地数据库操作员工（主要用于收藏）。<br>
	 * 增删改查均可操作数据表，进而实现功能。
	 * 
	 * @return 返回数据库操作对象，改变数据库文件中的数据。
	 */
	public synchronized FavoriteDao getTopicDao() {
		// getWritableDatabase opens the file on first use, running onCreate or onUpgrade if
		// needed, so the first getter call can take that cost.
		if (topicDao == null) {
			// 产生实例。
			topicDao = new FavoriteDaoImpl(getWritableDatabase());
		}
		return topicDao;
	}

	/**
	 * 单例获取该对象的本地数据库操作员工（用于错题集）。
	 * 
	 * @return 返回数据库操作对象，改变数据库文件中的数据。
	 */
	public synchronized TopicWrongDao getUserDao() {
		if (userDao == null) {
			userDao = new WrongTopicOperator(getWritableDatabase());
		}
		return userDao;
	}

	public synchronized DoTopicInfoStore getDoTopicInfoStore() {
		if (null == doTopicInfoStore) {
			// Built from the context by TopicDatabaseModule rather than from this helper's
			// database handle.
			final ChapterRecorderDao chapterRecorderDao = new TopicDatabaseModule()
					.provideChapterRecorderDao(context);

			doTopicInfoStore = new DaoDoTopicInfoStore(chapterRecorderDao, context);
		}
		return doTopicInfoStore;
	}

	public synchronized TopicEntityQuery getSerializer() {
		if (answerSerializer == null) {
			answerSerializer = new TopicEntityQueryImpl();
		}
		return answerSerializer;
	}

	/**
	 * 单例获取操作答题信息的对象。
	 *
	 * @return 返回答题信息数据库操作对象，改变数据库文件中的数据。
	 */
	public synchronized AnswerStore getAnswerStore() {
		if (null == answerStore) {
			answerStore = new TopicAnswerDaoImpl();
		}
		return answerStore;
	}

	public synchronized NoteDao getRecordStore() {
		if (recordStore == null) {
			recordStore = new NoteDaoImpl();
		}
		return recordStore;
	}
}
