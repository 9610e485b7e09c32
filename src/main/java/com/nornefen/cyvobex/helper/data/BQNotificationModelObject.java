/*
 * Holds one notification in a form that serves three uses. Gson maps the JSON keys named in
 * @SerializedName onto the fields. ORMLite stores the @DatabaseField fields as columns of the
 * notification table, which DatabaseHelper creates when missing and reads through
 * getNotificationData. Serializable lets the whole object, including its unmapped view fields,
 * pass through Java serialization. Each getter and setter reads or writes exactly one field. The
 * ten-argument constructor fills the core notification fields; the order, date-part and
 * mapped-command fields keep their defaults until set.
 */
package com.nornefen.cyvobex.helper.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.util.Date;

public class BQNotificationModelObject implements Serializable {

    /**
     * Fixing this value keeps serialized copies readable after fields are added or removed.
     * Without it, Java serialization derives a value from the class shape.
     */
    private static final long serialVersionUID = 1421746759512286392L;

    public String Address;
    public boolean isEdit = false;
    public boolean isFirstCellInSection = true;
    public String headerTitle = "";
    public String timeForNotification = "";

    public BQNotificationModelObject() {

    }

    /**
     * Copies its arguments into the core columns. readat is a java.sql.Date and is stored as
     * creation_date, which is accepted because java.sql.Date extends java.util.Date.
     */
    public BQNotificationModelObject(int ID, int notificationtype, String title,
                                     String description, String command_key, String command_value, String image_url,
                                     Boolean favorite, Boolean is_new, java.sql.Date readat) {
        this.ID = ID;
        this.notificationType = notificationtype;
        this.title = title;
        this.description = description;
        this.command_key = command_key;
        this.command_value = command_value;
        this.image_url = image_url;
        this.favorite = favorite;
        this.is_new = is_new;
        this.creation_date = readat;
    }

    @Expose
    @SerializedName("order_number")
    @DatabaseField(columnName = "order_number")
    public String order_number;

    public String getOrder_number() {
        return order_number;
    }

    public void setOrder_number(String order_number) {
        this.order_number = order_number;
    }

    /**
     * Starts at 1, and neither constructor changes it. An object built in code therefore holds 1
     * until setOrder_confirm is called, while JSON or table data replaces it when it carries a
     * value.
     */
    @Expose
    @SerializedName("order_confirm")
    @DatabaseField(columnName = "order_confirm")
    public int order_confirm = 1;

    public int getOrder_confirm() {
        return order_confirm;
    }

    public void setOrder_confirm(int order_confirm) {
        this.order_confirm = order_confirm;
    }

    /**
     * Primary key generated by ORMLite; it is also the Integer key type of the notification DAO.
     */
    @DatabaseField(columnName = "ID", generatedId = true)
    public int ID;

    @Expose
    @SerializedName("notificationType")
    @DatabaseField(columnName = "notificationType")
    public int notificationType;

    @SerializedName("title")
    @DatabaseField(columnName = "title")
    public String title;

    @Expose
    @SerializedName("description")
    @DatabaseField(columnName = "description")
    public String description;

    @Expose
    @SerializedName("command_key")
    @DatabaseField(columnName = "command_key")
    public String command_key;

    @Expose
    @SerializedName("command_value")
    @DatabaseField(columnName = "command_value")
    public String command_value;

    @Expose
    @SerializedName("image_url")
    @DatabaseField(columnName = "image_url")
    public String image_url;

    /**
     * The only private persisted field. ORMLite and Gson reach it by reflection, and other code
     * goes through getFavorite and setFavorite. Because it is a Boolean, it can be null when no
     * value was supplied.
     */
    @Expose
    @SerializedName("favorite")
    @DatabaseField(columnName = "favorite")
    private Boolean favorite;

    @Expose
    @SerializedName("is_new")
    @DatabaseField(columnName = "is_new")
    public Boolean is_new;

    @Expose
    @SerializedName("creation_date")
    @DatabaseField(columnName = "creation_date")
    public Date creation_date;

    /**
     * day_of_month, hour_of_day, months and year are plain ints that no constructor sets. They
     * read 0 until JSON, a table row or a direct assignment supplies a value.
     */
    @Expose
    @SerializedName("day_of_month")
    @DatabaseField(columnName = "day_of_month")
    public int day_of_month;

    @Expose
    @SerializedName("hour_of_day")
    @DatabaseField(columnName = "hour_of_day")
    public int hour_of_day;

    @Expose
    @SerializedName("months")
    @DatabaseField(columnName = "months")
    public int months;

    @Expose
    @SerializedName("year")
    @DatabaseField(columnName = "year")
    public int year;

    @Expose
    @SerializedName("command_mapped")
    @DatabaseField(columnName = "command_mapped")
    public String command_mapped;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getNotificationType() {
        return notificationType;
    }

    public void setNotificationType(int notificationtype) {
        this.notificationType = notificationtype;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCommand_key() {
        return command_key;
    }

    public void setCommand_key(String command_key) {
        this.command_key = command_key;
    }

    public String getCommand_value() {
        return command_value;
    }

    public void setCommand_value(String command_value) {
        this.command_value = command_value;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public Boolean getFavorite() {
        return favorite;
    }

    public void setFavorite(Boolean favorite) {
        this.favorite = favorite;
    }

    public Boolean getIs_new() {
        return is_new;
    }

    public void setIs_new(Boolean is_new) {
        this.is_new = is_new;
    }

    public Date getCreation_date() {
        return creation_date;
    }

    public void setCreation_date(Date creation_date) {
        this.creation_date = creation_date;
    }

    public String getCommand_mapped() {
        return command_mapped;
    }

    public void setCommand_mapped(String command_mapped) {
        this.command_mapped = command_mapped;
    }
}
