/*
 * Generic ORMLite access shared by the typed DAOs: the constructor takes the singleton helper and
 * a Dao for the entity class, and each method wraps one Dao call. Errors never propagate; they are
 * printed and a fallback value (0, -1 or an empty list) is returned, so callers must check results
 * rather than catch.
 */
package com.teltatia.launcher.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;

import com.teltatia.launcher.util.Logger;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;

public class BaseDao<T, ID> {
    private DatabaseHelper dbHelper;
    private Dao<T, ID> dao;

    /**
     * If getDao throws, dao stays null; of the methods below only deleteAll catches a general
     * Exception.
     */
    public BaseDao(Context context, Class<T> clazz) {
        try {
            dbHelper = DatabaseHelper.getInstance(context);
            dao = dbHelper.getDao(clazz);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public int createTableIfNotExists() {
        int result = 0;
        ConnectionSource connection = null;
        try {
            connection = dbHelper.getConnectionSource();
            result = com.j256.ormlite.table.TableUtils.createTableIfNotExists(connection, dao.getDataClass());
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            try {
                connection.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public void deleteAll() {
        try {
            dao.delete(dao.queryForAll());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sorts on a column named id, descending, so every entity using this base needs a column of
     * that name; an SQLException yields an immutable empty list.
     */
    public List<T> queryAll() {
        try {
            QueryBuilder<T, ID> qb = dao.queryBuilder();
            qb.orderBy("id", false);
            return qb.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return Collections.emptyList();
    }

    /**
     * Returns the inserted row count from create, or -1 when the insert throws.
     */
    public int save(T data) {
        int result = -1;
        try {
            result = dao.create(data);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns rows changed by the id-matched update: 0 when no row has that id, -1 on an SQL
     * error.
     */
    public int update(T data) {
        int result = -1;
        try {
            result = dao.update(data);
            Logger.print("psqiu","id====="+result);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }
}
