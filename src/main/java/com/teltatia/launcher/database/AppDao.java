/*
 * Gives App rows the generic BaseDao operations: loadAll reads every row, highest id first,
 * through a new instance bound to the given context, and saveAll inserts the items one by one.
 */
package com.teltatia.launcher.database;

import android.content.Context;

import com.teltatia.launcher.bean.App;

import java.util.List;

public class AppDao extends BaseDao<App, Integer> {

    public AppDao(Context context, Class<App> clazz) {
        super(context, clazz);
    }

    public List<App> loadAll(Context context) {
        return new AppDao(context, App.class).queryAll();
    }

    public void saveAll(List<App> data) {
        for (App item : data) {
            save(item);
        }
    }
}
