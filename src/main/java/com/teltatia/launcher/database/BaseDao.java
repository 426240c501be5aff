package com.teltatia.launcher.database;

import android.content.Context;

import c.c.a.b.e_2;
import c.c.a.g.g_2;
import c.c.a.h.c_2;

import com.teltatia.launcher.bean.App;
import com.teltatia.launcher.util.Logger;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;

public class BaseDao<T, ID> {
    private DatabaseHelper dbHelper;
    private e_2<T, ID> dao;

    public BaseDao(Context context, Class<T> clazz) {
        try {
            dbHelper = DatabaseHelper.getInstance(context);
            dao = dbHelper.getDao(clazz);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public int count() {
        int result = 0;
        c_2 connection = null;
        try {
            connection = dbHelper.getConnectionSource();
            result = c.c.a.i.e_2.e(connection, App.class);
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
            dao.h(dao.g());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<T> queryAll() {
        try {
            g_2<T, ID> qb = dao.c();
            qb.x("id", false);
            return qb.z();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return Collections.emptyList();
    }

    public int save(T data) {
        int result = -1;
        try {
            result = dao.j(data);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    public int insert(T data) {
        int result = -1;
        try {
            result = dao.e(data);
            Logger.print("psqiu","id====="+result);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }
}
