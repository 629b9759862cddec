/*
 * Builds and opens the SQLite file behind AppDatabase through Room's RoomOpenHelper.
 * createOpenHelper wraps a delegate whose callbacks create, drop, validate and open the `messages`
 * table, then hands that callback to the configured SupportSQLiteOpenHelper factory. On open, the
 * delegate stores the connection and starts the invalidation tracker, which
 * createInvalidationTracker limits to `messages`. smsDao lazily builds one SmsDao_Impl bound to
 * this instance, and clearAllTables empties the table inside a transaction. Callbacks registered
 * on the builder run after each create, open and destructive reset.
 */
package database;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * What Room's compiler would generate for AppDatabase (Room 2.6.1): Room.databaseBuilder finds
 * this class by name. It creates, checks and tracks the one table, `messages`, with the 25 columns
 * SmsDao_Impl binds, in Sms's field order. The identity hash is the MD5 of the CREATE statement;
 * a change to the table needs a new hash and a higher version.
 */
public final class AppDatabase_Impl extends AppDatabase {
    /**
     * onValidateSchema lists these same columns by hand, so a column edited here must be edited
     * there too. AUTOINCREMENT makes SQLite keep the highest id in sqlite_sequence, so ids are not
     * reused after rows are deleted.
     */
    private static final String CREATE_MESSAGES = "CREATE TABLE IF NOT EXISTS `messages` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `serverId` TEXT, `founder_id` TEXT, `member_id` TEXT, `serviceId` TEXT, `customer_id` TEXT, `customer_name` TEXT, `customer_last_name` TEXT, `customer_phone` TEXT, `sms_text` TEXT, `situation_send` INTEGER NOT NULL, `send_number` TEXT, `send_time_stamp` TEXT, `send_date` TEXT, `send_time` TEXT, `send_status` INTEGER NOT NULL, `deliver_status` INTEGER NOT NULL, `sent_time_stamp` TEXT, `sent_date` TEXT, `sent_time` TEXT, `create_time` TEXT, `updated_at` TEXT, `is_synced` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, `status` INTEGER NOT NULL)";

    /**
     * volatile so the unlocked read in smsDao sees an instance that another thread has fully
     * published.
     */
    private volatile SmsDao _smsDao;

    @NonNull
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration config) {
        // Version 2 is compared with the version stored in the file. A missing file runs
        // createAllTables and then onCreate. A lower stored version runs the builder's migrations,
        // or dropAllTables plus createAllTables when a destructive fallback is allowed. Both hash
        // strings after the delegate are the identity hash and its legacy form.
        RoomOpenHelper openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
            @Override
            public void createAllTables(@NonNull SupportSQLiteDatabase db) {
                db.execSQL(CREATE_MESSAGES);
                // This is Room's bookkeeping table. Row 42 holds the hash that RoomOpenHelper
                // compares on each open, and the open fails when it differs from the hash passed
                // to the constructor.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f2c42d671b67ca1d07d5fc0d5f632b40')");
            }

            @Override
            public void dropAllTables(@NonNull SupportSQLiteDatabase db) {
                // Reached only on a destructive fallback, so every old row is lost; each
                // registered callback is told after the drop.
                db.execSQL("DROP TABLE IF EXISTS `messages`");
                if (mCallbacks != null) {
                    for (RoomDatabase.Callback callback : mCallbacks) {
                        callback.onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(@NonNull SupportSQLiteDatabase db) {
                // Runs once for a new file, right after createAllTables, so callbacks see an empty
                // table.
                if (mCallbacks != null) {
                    for (RoomDatabase.Callback callback : mCallbacks) {
                        callback.onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(@NonNull SupportSQLiteDatabase db) {
                // The connection is stored and the tracker started before the user callbacks run,
                // so writes those callbacks make are already seen by observers.
                mDatabase = db;
                internalInitInvalidationTracker(db);
                if (mCallbacks != null) {
                    for (RoomDatabase.Callback callback : mCallbacks) {
                        callback.onOpen(db);
                    }
                }
            }

            @Override
            public void onPreMigrate(@NonNull SupportSQLiteDatabase db) {
                // Removes any FTS sync triggers before migrations run; this schema declares no FTS
                // table, so there is normally nothing to drop.
                DBUtil.dropFtsSyncTriggers(db);
            }

            // No FTS table or view is declared, so nothing is restored after a migration.
            @Override
            public void onPostMigrate(@NonNull SupportSQLiteDatabase db) {
            }

            @NonNull
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull SupportSQLiteDatabase db) {
                // Column arguments are name, type affinity, notNull, primary-key position and
                // default. id is notNull with position 1, the INTEGER columns such as send_status
                // are notNull with position 0, and every TEXT column is nullable, matching the
                // DDL. A single difference, for example send_status read back as nullable, fails
                // validation.
                HashMap<String, TableInfo.Column> columns = new HashMap<>(25);
        columns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        columns.put("serverId", new TableInfo.Column("serverId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        columns.put("founder_id", new TableInfo.Column("founder_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        columns.put("member_id", new TableInfo.Column("member_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        columns.put("serviceId", new TableInfo.Column("serviceId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        columns.put("customer_id", new TableInfo.Column("customer_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        columns.put("customer_name", new TableInfo.Column("customer_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        columns.put("customer_last_name", new TableInfo.Column("customer_last_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        columns.put("customer_phone", new TableInfo.Column("customer_phone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        columns.put("sms_text", new TableInfo.Column("sms_text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        columns.put("situation_send", new TableInfo.Column("situation_send", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        columns.put("send_number", new TableInfo.Column("send_number", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        columns.put("send_time_stamp", new TableInfo.Column("send_time_stamp", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        columns.put("send_date", new TableInfo.Column("send_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        columns.put("send_time", new TableInfo.Column("send_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        columns.put("send_status", new TableInfo.Column("send_status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        columns.put("deliver_status", new TableInfo.Column("deliver_status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        columns.put("sent_time_stamp", new TableInfo.Column("sent_time_stamp", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        columns.put("sent_date", new TableInfo.Column("sent_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        columns.put("sent_time", new TableInfo.Column("sent_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        columns.put("create_time", new TableInfo.Column("create_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        columns.put("updated_at", new TableInfo.Column("updated_at", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        columns.put("is_synced", new TableInfo.Column("is_synced", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        columns.put("deleted", new TableInfo.Column("deleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        columns.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                TableInfo expected = new TableInfo("messages", columns, new HashSet<>(0), new HashSet<>(0));
                TableInfo found = TableInfo.read(db, "messages");
                if (!expected.equals(found)) {
                    // Room stops the open with this text. It names the entity class database.Sms
                    // and prints both schemas so they can be diffed.
                    return new RoomOpenHelper.ValidationResult(false, "messages(database.Sms).\n Expected:\n" + expected + "\n Found:\n" + found);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "f2c42d671b67ca1d07d5fc0d5f632b40", "f2c42d671b67ca1d07d5fc0d5f632b40");
        // config.name is the file name given to the builder, and a null name gives an in-memory
        // database. The factory is the one set on the builder, or Room's framework default.
        SupportSQLiteOpenHelper.Configuration sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name).callback(openCallback).build();
        return config.sqliteOpenHelperFactory.create(sqliteConfig);
    }

    @NonNull
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // There are no shadow tables and no views. Only `messages` is watched, so queries that
        // observe it are re-run after writes to that table.
        return new InvalidationTracker(this, new HashMap<>(0), new HashMap<>(0), "messages");
    }

    @Override
    public void clearAllTables() {
        // Throws on the main thread unless the builder allowed main-thread queries.
        super.assertNotMainThread();
        SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            // RoomDatabase's own transaction is used so the invalidation tracker sees the delete
            // when the transaction ends.
            super.beginTransaction();
            // Rows are removed, but sqlite_sequence keeps the last id: if the top id was 57, the
            // next insert still gets 58.
            db.execSQL("DELETE FROM `messages`");
            super.setTransactionSuccessful();
        } finally {
            // Runs even when the delete throws. The checkpoint then flushes the write-ahead log so
            // VACUUM can shrink the file.
            super.endTransaction();
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM fails inside a transaction, so it is skipped when the caller already holds
            // one; the delete then commits with the caller's transaction.
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    @NonNull
    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Maps each DAO to the converter classes it needs. Room checks this map against the
        // converters given to the builder when the database is built.
        HashMap<Class<?>, List<Class<?>>> converters = new HashMap<>();
        converters.put(SmsDao.class, SmsDao_Impl.getRequiredConverters());
        return converters;
    }

    @NonNull
    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // No auto-migrations exist, so versions move only through migrations added on the builder
        // or through a destructive fallback.
        return new HashSet<>();
    }

    @NonNull
    @Override
    public List<Migration> getAutoMigrations(@NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        return new ArrayList<>();
    }

    @Override
    public SmsDao smsDao() {
        // Fast path with no lock once the DAO exists. The synchronized re-check below makes two
        // first callers still share one SmsDao_Impl.
        if (_smsDao != null) {
            return _smsDao;
        }
        synchronized (this) {
            if (_smsDao == null) {
                _smsDao = new SmsDao_Impl(this);
            }
            return _smsDao;
        }
    }
}
