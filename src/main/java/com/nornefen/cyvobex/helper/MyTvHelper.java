/*
 * Keeps one TvItems row per tv_id through the DAO of a DatabaseHelper passed in on each call.
 * addToMyTvSql looks the ID up with getTvItem, then updates the watched value of the found row or
 * creates a row when none exists. The class holds no state of its own.
 */
package com.nornefen.cyvobex.helper;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.nornefen.cyvobex.helper.data.DatabaseHelper;
import com.nornefen.cyvobex.helper.data.TvItems;

import java.sql.SQLException;
import java.util.List;

public class MyTvHelper {

    public MyTvHelper() {

    }

    public void addToMyTvSql(DatabaseHelper databaseHelper, String tvId, String tvWatched) {

        // getTvItem also returns null on a SQL error, so a failed lookup leads to a create attempt
        // rather than an update.
        TvItems storedItem = getTvItem(databaseHelper, tvId);

        if (storedItem == null) {
            TvItems newItem = new TvItems();
            newItem.tvId = tvId;
            newItem.tvWatched = tvWatched;

            try {
                databaseHelper.getTvData().create(newItem);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        } else {
            storedItem.tvId = tvId;
            storedItem.tvWatched = tvWatched;

            try {
                databaseHelper.getTvData().update(storedItem);
            } catch (SQLException e) {
                e.printStackTrace();
            }


        }

    }

    public TvItems getTvItem(DatabaseHelper databaseHelper, String id) {

        try {
            Dao<TvItems, Integer> dbMyTvList = databaseHelper.getTvData();
            QueryBuilder<TvItems, Integer> qb = dbMyTvList.queryBuilder();
            qb.where()
                    .eq("tv_id", id);
            List<TvItems> lst_myList_item = dbMyTvList.query(qb.prepare());


            // If several rows share the tv_id, the first one the query returns is used.
            if (lst_myList_item.size() > 0) {
                return lst_myList_item.get(0);
            } else {

                return null;
            }


        } catch (SQLException e) {
            return null;
        }

    }

}
