package com.nornefen.cyvobex.model;

import com.j256.ormlite.field.DatabaseField;

/**
 * Local table of a guest's saved addresses (DatabaseHelper.getGuestAddressDao). No column is
 * read through it yet, so the row holds only its generated id.
 */
public class Address {

    @DatabaseField(columnName = "ID", generatedId = true)
    public int ID;
}
