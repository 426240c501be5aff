/*
 * Process-wide SQLite helper for the app.db file at schema version 1, holding the App and AppData
 * tables. The singleton is always built from the application context, so it keeps no activity
 * alive. onCreate makes both tables; onUpgrade drops them, losing every row, and then recreates
 * them.
 */
package com.teltatia.launcher.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import com.teltatia.launcher.bean.App;
import com.teltatia.launcher.bean.AppData;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

import java.sql.SQLException;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    private static DatabaseHelper instance;

    private DatabaseHelper(Context context) {
        super(context, "app.db", null, 1);
    }

    /**
     * Only the first call constructs the instance; contexts passed later are used for nothing
     * beyond getApplicationContext.
     */
    public static synchronized DatabaseHelper getInstance(Context context) {
        Context ctx = context.getApplicationContext();
        if (instance == null) {
            synchronized (DatabaseHelper.class) {
                if (instance == null) {
                    instance = new DatabaseHelper(ctx);
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, App.class);
            TableUtils.createTable(connectionSource, AppData.class);

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            // The true flag ignores errors, so a missing App table does not stop the AppData table
            // from being dropped.
            TableUtils.dropTable(connectionSource, App.class, true);
            TableUtils.dropTable(connectionSource, AppData.class, true);

            onCreate(database, connectionSource);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
