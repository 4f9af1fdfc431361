/*
 * Maps SandboxAppEntity to the SANDBOX_APP_ENTITY table for greenDAO, keyed by the package name
 * string. Properties fixes each field's ordinal and column name, and createTable and dropTable
 * issue the DDL. bindValues writes an entity into a prepared statement, and readEntity fills one
 * back from a cursor. All four must keep the same order: property n is statement parameter n+1 and
 * cursor column offset+n.
 */
package com.bamenshenqi.greendaolib.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import com.bamenshenqi.greendaolib.bean.SandboxAppEntity;

/**
 * DAO for table "SANDBOX_APP_ENTITY".
 */
public class SandboxAppEntityDao extends AbstractDao<SandboxAppEntity, String> {

    public static final String TABLENAME = "SANDBOX_APP_ENTITY";

    /**
     * Properties of entity SandboxAppEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with true marks the primary key; each ordinal matches the CREATE TABLE column
         * order and the cursor offsets in readEntity.
         */
        public final static Property PackageName = new Property(0, String.class, "packageName", true, "PACKAGE_NAME");
        public final static Property AppId = new Property(1, long.class, "appId", false, "APP_ID");
        public final static Property ApkPath = new Property(2, String.class, "apkPath", false, "APK_PATH");
        public final static Property AccelerateSize = new Property(3, int.class, "accelerateSize", false, "ACCELERATE_SIZE");
        /**
         * Boolean properties live in INTEGER columns that hold 1 or 0.
         */
        public final static Property CanAccelerate = new Property(4, boolean.class, "canAccelerate", false, "CAN_ACCELERATE");
        public final static Property IconHttp = new Property(5, String.class, "iconHttp", false, "ICON_HTTP");
        public final static Property IconBase64 = new Property(6, String.class, "iconBase64", false, "ICON_BASE64");
        public final static Property InstallTime = new Property(7, long.class, "installTime", false, "INSTALL_TIME");
        public final static Property IsOpenState = new Property(8, boolean.class, "isOpenState", false, "IS_OPEN_STATE");
        public final static Property IsRemotApk = new Property(9, boolean.class, "isRemotApk", false, "IS_REMOT_APK");
        public final static Property IsTop = new Property(10, boolean.class, "isTop", false, "IS_TOP");
        public final static Property AddTopTime = new Property(11, long.class, "addTopTime", false, "ADD_TOP_TIME");
        public final static Property Name = new Property(12, String.class, "name", false, "NAME");
        public final static Property OpenGameTime = new Property(13, long.class, "openGameTime", false, "OPEN_GAME_TIME");
        public final static Property Type = new Property(14, int.class, "type", false, "TYPE");
        public final static Property SecondPlay = new Property(15, int.class, "secondPlay", false, "SECOND_PLAY");
        public final static Property NetWork = new Property(16, int.class, "netWork", false, "NET_WORK");
        public final static Property NeddGooglPlay = new Property(17, int.class, "neddGooglPlay", false, "NEDD_GOOGL_PLAY");
    }

    public SandboxAppEntityDao(DaoConfig config) {
        super(config);
    }

    /**
     * The form DaoSession uses, which ties loaded entities to that session.
     */
    public SandboxAppEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // For example, true gives CREATE TABLE IF NOT EXISTS "SANDBOX_APP_ENTITY" (...), while
        // false makes the statement fail when the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Primitive fields get NOT NULL columns. The four string columns besides the key allow
        // NULL, matching bindValues, which skips null strings.
        db.execSQL("CREATE TABLE " + constraint + "\"SANDBOX_APP_ENTITY\" (" + //
                "\"PACKAGE_NAME\" TEXT PRIMARY KEY NOT NULL," + // 0: packageName
                "\"APP_ID\" INTEGER NOT NULL," + // 1: appId
                "\"APK_PATH\" TEXT," + // 2: apkPath
                "\"ACCELERATE_SIZE\" INTEGER NOT NULL," + // 3: accelerateSize
                "\"CAN_ACCELERATE\" INTEGER NOT NULL," + // 4: canAccelerate
                "\"ICON_HTTP\" TEXT," + // 5: iconHttp
                "\"ICON_BASE64\" TEXT," + // 6: iconBase64
                "\"INSTALL_TIME\" INTEGER NOT NULL," + // 7: installTime
                "\"IS_OPEN_STATE\" INTEGER NOT NULL," + // 8: isOpenState
                "\"IS_REMOT_APK\" INTEGER NOT NULL," + // 9: isRemotApk
                "\"IS_TOP\" INTEGER NOT NULL," + // 10: isTop
                "\"ADD_TOP_TIME\" INTEGER NOT NULL," + // 11: addTopTime
                "\"NAME\" TEXT," + // 12: name
                "\"OPEN_GAME_TIME\" INTEGER NOT NULL," + // 13: openGameTime
                "\"TYPE\" INTEGER NOT NULL," + // 14: type
                "\"SECOND_PLAY\" INTEGER NOT NULL," + // 15: secondPlay
                "\"NET_WORK\" INTEGER NOT NULL," + // 16: netWork
                "\"NEDD_GOOGL_PLAY\" INTEGER NOT NULL);"); // 17: neddGooglPlay
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // false makes the statement fail when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SANDBOX_APP_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SandboxAppEntity entity) {
        stmt.clearBindings();

        String packageName = entity.getPackageName();
        if (packageName != null) {
            // A null key leaves parameter 1 NULL, which the NOT NULL primary key rejects on
            // insert.
            stmt.bindString(1, packageName);
        }
        stmt.bindLong(2, entity.getAppId());

        String apkPath = entity.getApkPath();
        if (apkPath != null) {
            stmt.bindString(3, apkPath);
        }
        stmt.bindLong(4, entity.getAccelerateSize());
        // true becomes 1 and false becomes 0; readEntity reverses this with != 0.
        stmt.bindLong(5, entity.getCanAccelerate() ? 1L: 0L);

        String iconHttp = entity.getIconHttp();
        if (iconHttp != null) {
            stmt.bindString(6, iconHttp);
        }

        String iconBase64 = entity.getIconBase64();
        if (iconBase64 != null) {
            stmt.bindString(7, iconBase64);
        }
        stmt.bindLong(8, entity.getInstallTime());
        stmt.bindLong(9, entity.getIsOpenState() ? 1L: 0L);
        stmt.bindLong(10, entity.getIsRemotApk() ? 1L: 0L);
        stmt.bindLong(11, entity.getIsTop() ? 1L: 0L);
        stmt.bindLong(12, entity.getAddTopTime());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(13, name);
        }
        stmt.bindLong(14, entity.getOpenGameTime());
        stmt.bindLong(15, entity.getType());
        stmt.bindLong(16, entity.getSecondPlay());
        stmt.bindLong(17, entity.getNetWork());
        stmt.bindLong(18, entity.getNeddGooglPlay());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SandboxAppEntity entity) {
        stmt.clearBindings();

        String packageName = entity.getPackageName();
        if (packageName != null) {
            stmt.bindString(1, packageName);
        }
        stmt.bindLong(2, entity.getAppId());

        String apkPath = entity.getApkPath();
        if (apkPath != null) {
            stmt.bindString(3, apkPath);
        }
        stmt.bindLong(4, entity.getAccelerateSize());
        stmt.bindLong(5, entity.getCanAccelerate() ? 1L: 0L);

        String iconHttp = entity.getIconHttp();
        if (iconHttp != null) {
            stmt.bindString(6, iconHttp);
        }

        String iconBase64 = entity.getIconBase64();
        if (iconBase64 != null) {
            stmt.bindString(7, iconBase64);
        }
        stmt.bindLong(8, entity.getInstallTime());
        stmt.bindLong(9, entity.getIsOpenState() ? 1L: 0L);
        stmt.bindLong(10, entity.getIsRemotApk() ? 1L: 0L);
        stmt.bindLong(11, entity.getIsTop() ? 1L: 0L);
        stmt.bindLong(12, entity.getAddTopTime());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(13, name);
        }
        stmt.bindLong(14, entity.getOpenGameTime());
        stmt.bindLong(15, entity.getType());
        stmt.bindLong(16, entity.getSecondPlay());
        stmt.bindLong(17, entity.getNetWork());
        stmt.bindLong(18, entity.getNeddGooglPlay());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the column at offset; NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public SandboxAppEntity readEntity(Cursor cursor, int offset) {
        SandboxAppEntity entity = new SandboxAppEntity();
        // Delegates so that new and reused entities are filled the same way.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SandboxAppEntity entity, int offset) {
        entity.setPackageName(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setAppId(cursor.getLong(offset + 1));
        entity.setApkPath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAccelerateSize(cursor.getInt(offset + 3));
        // getShort followed by != 0 turns the stored 1 or 0 back into a boolean.
        entity.setCanAccelerate(cursor.getShort(offset + 4) != 0);
        entity.setIconHttp(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIconBase64(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setInstallTime(cursor.getLong(offset + 7));
        entity.setIsOpenState(cursor.getShort(offset + 8) != 0);
        entity.setIsRemotApk(cursor.getShort(offset + 9) != 0);
        entity.setIsTop(cursor.getShort(offset + 10) != 0);
        entity.setAddTopTime(cursor.getLong(offset + 11));
        entity.setName(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setOpenGameTime(cursor.getLong(offset + 13));
        entity.setType(cursor.getInt(offset + 14));
        entity.setSecondPlay(cursor.getInt(offset + 15));
        entity.setNetWork(cursor.getInt(offset + 16));
        entity.setNeddGooglPlay(cursor.getInt(offset + 17));
    }

    @Override
    protected final String updateKeyAfterInsert(SandboxAppEntity entity, long rowId) {
        // The key is the package name itself, so the SQLite row id is ignored after insert.
        return entity.getPackageName();
    }

    @Override
    public String getKey(SandboxAppEntity entity) {
        // A null entity gives a null key instead of throwing.
        if (entity != null) {
            return entity.getPackageName();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SandboxAppEntity entity) {
        // Calls getPackageName directly, so it needs a non-null entity; a null package name
        // reports no key.
        return entity.getPackageName() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets greenDAO refill an existing entity instance through the three-argument
        // readEntity.
        return true;
    }

}
