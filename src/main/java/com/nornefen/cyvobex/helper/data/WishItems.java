/*
 * Maps one ORMLite row that pairs entity_id with item_id under a generated ID. The empty
 * constructor lets ORMLite build objects when it reads rows, and DatabaseHelper hands out the DAO
 * through getWishDao.
 */
package com.nornefen.cyvobex.helper.data;

import com.j256.ormlite.field.DatabaseField;

public class WishItems {

    private static final long serialVersionUID = 1421746759512286392L;

    @DatabaseField(columnName = "ID", generatedId = true)
    public int ID;

    @DatabaseField(columnName = "entity_id")
    public String entity_id;

    @DatabaseField(columnName = "item_id")
    public String item_id;

    public WishItems() {
    }

    public WishItems(String entity_id, String item_id) {
        this.entity_id = entity_id;
        this.item_id = item_id;
    }

    public String getEntity_id() {
        return entity_id;
    }

    public void setEntity_id(String entity_id) {
        this.entity_id = entity_id;
    }

    public String getItem_id() {
        return item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }
}
