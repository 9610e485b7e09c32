/*
 * Records a tv id and its watched value, both as text, as an OrmLite row. itemId is an extra int
 * column that starts at 0, and neither constructor sets it.
 */
package com.nornefen.cyvobex.helper.data;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class TvItems implements Serializable {

    private static final long serialVersionUID = 1421746759512286392L;

    @DatabaseField
    public String tvId;

    @DatabaseField
    public String tvWatched;

    @DatabaseField
    public int itemId;


    public TvItems() {

    }

    public TvItems(String tvId, String tvWatched) {
        this.tvId = tvId;
        this.tvWatched = tvWatched;
    }

    public String getTvWatched() {
        return tvWatched;
    }

    public void setTvWatched(String tvWatched) {
        this.tvWatched = tvWatched;
    }

    public String getTvId() {
        return tvId;
    }

    public void setTvId(String tvId) {
        this.tvId = tvId;
    }



}
