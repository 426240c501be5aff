/*
 * Mirrors the App DAO for AppData rows: loadAll returns every row ordered by id descending through
 * a new instance, and saveAll creates the rows one at a time.
 */
package com.teltatia.launcher.database;

import android.content.Context;

import com.teltatia.launcher.bean.AppData;

import java.util.List;

public class AppDataDao extends BaseDao<AppData, Integer> {
    public AppDataDao(Context context, Class<AppData> clazz) {
        super(context, clazz);
    }

    public List<AppData> loadAll(Context context) {
        return new AppDataDao(context, AppData.class).queryAll();
    }

    public void saveAll(List<AppData> data) {
        for (AppData item : data) {
            save(item);
        }
    }
}
