/*
 * Hands out ORMLite DAOs on one shared SQLite helper and makes each bean's table on demand. The
 * helper is built lazily on the first createDao call from the application context and then reused
 * by every later call. The schema therefore comes only from createDao: each call runs
 * createTableIfNotExists before making the DAO. onCreate and onUpgrade add nothing.
 */
package com.brinetra.patientsyrs.database.common;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * ORMLite DAOs on the app's database; the table of a bean is created with its first DAO.
 */
public class OrmDaoFactory extends OrmLiteSqliteOpenHelper {

    private static final String DB_NAME = "patientsyrs.db";
    private static final int DB_VERSION = 1;

    /**
     * The one helper every createDao call shares; it is created and read only inside the
     * synchronized createDao.
     */
    private static OrmDaoFactory helper;

    private OrmDaoFactory(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Synchronized on the class so two threads cannot each build a helper; asking twice for the
     * same bean's DAO is fine, because the table step skips an existing table.
     */
    public static synchronized <T> Dao<T, ?> createDao(Context context, Class<T> clazz) {
        if (helper == null) {
            // The application context lets the static helper outlive any screen without holding
            // that screen's Context.
            helper = new OrmDaoFactory(context.getApplicationContext());
        }
        try {
            ConnectionSource source = helper.getConnectionSource();
            TableUtils.createTableIfNotExists(source, clazz);
            return DaoManager.createDao(source, clazz);
        } catch (SQLException e) {
            // SQLException is checked, so it is rethrown unchecked and callers need no try block.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Empty because tables are created in createDao, not when the database file is first made.
     */
    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    }
}
