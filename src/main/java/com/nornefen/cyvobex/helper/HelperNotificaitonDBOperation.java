/*
 * Stores and reads notification rows through an ORMLite DAO taken from a DatabaseHelper. Two save
 * paths each build a BQNotificationModelObject, stamp it with the current date and its hour,
 * month, day and year, and insert it. One takes an order number and a type code; the other takes a
 * push Bundle whose optional command entry holds JSON. Queries filter the same table by type code,
 * ID or the is_new flag, and update and delete act on a row the caller already holds. On SQL
 * failure reads return null, create and update set SqlMsg to "exception", and delete ignores the
 * error.
 */
package com.nornefen.cyvobex.helper;

import android.content.Context;
import android.os.Bundle;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.nornefen.cyvobex.R;
import com.nornefen.cyvobex.helper.data.BQNotificationModelObject;
import com.nornefen.cyvobex.helper.data.DatabaseHelper;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HelperNotificaitonDBOperation {

    private final Context context;
    /**
     * Null until the first database call; getHelper fills it once and reuses it after that.
     */
    private DatabaseHelper databaseHelper = null;
    String message = "nothing";
    /**
     * Starts as "nothing", then becomes "created" or "exception" after each save or update.
     */
    private String SqlMsg = "nothing";

    public HelperNotificaitonDBOperation(Context context) {
        this.context = context;

    }

    /**
     * Every DAO call in this class goes through here, so the first one obtains the helper from
     * OpenHelperManager.
     */
    private DatabaseHelper getHelper() {
        if (databaseHelper == null) {
            databaseHelper = OpenHelperManager.getHelper(context, DatabaseHelper.class);
        }
        return databaseHelper;
    }

    /**
     * Type 2 gets the confirmed title and description and type 0 the placed ones, with
     * NotificationTitle formatted into the description. Any other type is stored with title and
     * description as the model's constructor left them.
     */
    public void saveLocalNotificationInDB(String NotificationTitle, int type) {
        BQNotificationModelObject notificationObject = new BQNotificationModelObject();
        notificationObject.notificationType = type;
        notificationObject.is_new = Boolean.TRUE;
        // The same argument is also the value formatted into the description below.
        notificationObject.order_number = NotificationTitle;

        if (type == 2) {
            //order confirmed
            notificationObject.title = context.getResources().getString(R.string.title_order_confirmed);
            notificationObject.description = String.format(context.getResources().getString(R.string.desc_order_confirmed), NotificationTitle);
        } else if (type == 0) {
            //order place
            notificationObject.title = context.getResources().getString(R.string.title_order_placed);
            notificationObject.description = String.format(context.getResources().getString(R.string.desc_order_placed), NotificationTitle);
        }


        java.util.Date todaysDate = Calendar.getInstance().getTime();
        java.sql.Date sqlDate = new java.sql.Date(todaysDate.getTime());

        notificationObject.creation_date = sqlDate;

        // Calendar.MONTH is zero-based, so a row created in March stores months = 2.
        Calendar calendar = Calendar.getInstance();

        notificationObject.hour_of_day = calendar.get(Calendar.HOUR_OF_DAY);
        notificationObject.months = calendar.get(Calendar.MONTH);
        notificationObject.day_of_month = calendar.get(Calendar.DAY_OF_MONTH);
        notificationObject.year = calendar.get(Calendar.YEAR);

        // On SQLException the row is not saved and no error reaches the caller; only SqlMsg
        // changes.
        try {
            getHelper().getNotificationData().create(notificationObject);
            SqlMsg = "created";
        } catch (SQLException e) {
            e.printStackTrace();
            SqlMsg = "exception";
        }
    }

    /**
     * The command entry, when present, must be JSON holding command_key, command_value and
     * mapped_product_id. getString throws on the first missing key, so keys read before it keep
     * their values and the rest stay empty. Text that is not valid JSON leaves all three empty.
     */
    public void saveNotificationInDB(Bundle bundle, int notificationType) {
        BQNotificationModelObject notificationObject = new BQNotificationModelObject();
        notificationObject.notificationType = notificationType;
        String command_key = "", command_value = "", mapped_product_id = "";
        if (bundle.getString("command") != null) {
            try {
                JSONObject jsonContent = new JSONObject(bundle.getString("command"));
                command_key = jsonContent.getString("command_key");
                command_value = jsonContent.getString("command_value");
                mapped_product_id = jsonContent.getString("mapped_product_id");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        notificationObject.command_key = command_key;
        notificationObject.command_value = command_value;
        notificationObject.command_mapped = mapped_product_id;
        // Bundle.getString returns null for absent keys, so title, description, image_url and
        // order_number are stored as null when the push lacks them.
        notificationObject.title = bundle.getString("title");
        notificationObject.description = bundle.getString("description");
        notificationObject.image_url = bundle.getString("image_url");
        notificationObject.is_new = Boolean.TRUE;
        notificationObject.order_number = bundle.getString("order_number");


        java.util.Date todaysDate = Calendar.getInstance().getTime();
        java.sql.Date sqlDate = new java.sql.Date(todaysDate.getTime());

        notificationObject.creation_date = sqlDate;

        Calendar calendar = Calendar.getInstance();

        notificationObject.hour_of_day = calendar.get(Calendar.HOUR_OF_DAY);
        notificationObject.months = calendar.get(Calendar.MONTH);
        notificationObject.day_of_month = calendar.get(Calendar.DAY_OF_MONTH);
        notificationObject.year = calendar.get(Calendar.YEAR);

        try {
            getHelper().getNotificationData().create(notificationObject);
            SqlMsg = "created";
        } catch (SQLException e) {
            e.printStackTrace();
            SqlMsg = "exception";
        }

    }

    /**
     * Returns every row, or null rather than an empty list when the query fails, so callers must
     * check for null.
     */
    public List<BQNotificationModelObject> getNotificationFromDB() {
        try {
            return getHelper().getNotificationData().queryForAll();
        } catch (SQLException e) {
            String error = e.getLocalizedMessage();
            return null;
        }
    }

    /**
     * Type codes 5 and 6 form this set, kept apart from the 0–4 order codes.
     */
    public List<BQNotificationModelObject> getNotificationFromDBPromotional() {
        try {
            Dao<BQNotificationModelObject, Integer> modelList = getHelper().getNotificationData();
            QueryBuilder<BQNotificationModelObject, Integer> qb = modelList.queryBuilder();
            Where<BQNotificationModelObject, Integer> where = qb.where();
            where.in("notificationType", Arrays.asList(5, 6));
            return modelList.query(qb.prepare());
        } catch (SQLException e) {
            String error = e.getLocalizedMessage();
            return null;
        }
    }

    /**
     * Order notifications are codes 0 through 4, which include the 0 and 2 written by
     * saveLocalNotificationInDB.
     */
    public List<BQNotificationModelObject> getNotificationFromDBOrder() {
        try {
            Dao<BQNotificationModelObject, Integer> modelList = getHelper().getNotificationData();
            QueryBuilder<BQNotificationModelObject, Integer> qb = modelList.queryBuilder();
            Where<BQNotificationModelObject, Integer> where = qb.where();
            where.in("notificationType", Arrays.asList(0, 1, 2, 3, 4));
            return modelList.query(qb.prepare());
        } catch (SQLException e) {
            String error = e.getLocalizedMessage();
            return null;
        }
    }

    /**
     * IN with a one-element list matches the same rows as an equality test on the ID column. The
     * result is an empty list when no row has that ID, and null on SQL error.
     */
    public List<BQNotificationModelObject> getRowsMetchedWithID(int ID) {
        try {
            Dao<BQNotificationModelObject, Integer> modelList = getHelper().getNotificationData();
            QueryBuilder<BQNotificationModelObject, Integer> qb = modelList.queryBuilder();
            Where<BQNotificationModelObject, Integer> where = qb.where();
            where.in("ID", Arrays.asList(ID));
            return modelList.query(qb.prepare());
        } catch (SQLException e) {
            String error = e.getLocalizedMessage();
            return null;
        }
    }

    /**
     * ORMLite deletes by the object's ID. Any failure is swallowed, leaving the row in place with
     * no sign to the caller.
     */
    public void deleteItemSql(BQNotificationModelObject modelObject) {
        try {
            getHelper().getNotificationData().delete(modelObject);
        } catch (SQLException ignored) {

        }
    }

    /**
     * Writes every column of the given row back by its ID, for example after is_new has been
     * cleared on an object read earlier.
     */
    public void updateDbOnRow(BQNotificationModelObject modelObject) {
        try {
            getHelper().getNotificationData().update(modelObject);
            SqlMsg = "created";
        } catch (SQLException e) {
            e.printStackTrace();
            SqlMsg = "exception";
        }
    }
    /**
     * Returns the matching rows, not a number; the unread count is the size of this list. New rows
     * from both save methods start with is_new set to TRUE.
     */
    public List<BQNotificationModelObject> getUnReadNotificationCountFromDB() {
        try {
            Dao<BQNotificationModelObject, Integer> modelList = getHelper().getNotificationData();
            QueryBuilder<BQNotificationModelObject, Integer> qb = modelList.queryBuilder();
            Where<BQNotificationModelObject, Integer> where = qb.where();
            where.in("is_new", Arrays.asList(true));
            return modelList.query(qb.prepare());
        } catch (SQLException e) {
            String error = e.getLocalizedMessage();
            return null;
        }
    }
}
