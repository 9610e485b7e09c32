/*
 * Stores, finds, lists, counts and deletes search-suggestion rows in a SQLite table through Room,
 * mapping each SearchSuggestionModel to its 21 columns and back. Writes go through one insertion
 * adapter and two shared delete statements, all built in the constructor against the same
 * RoomDatabase. Reads acquire a pooled RoomSQLiteQuery, run it with DBUtil.query, and rebuild each
 * cursor row into a new model with the same column-by-column mapping. The DATUM_LA date passes
 * through the shared converters field as a String, and search_data is stored as 1, 0 or NULL. Each
 * write runs in its own transaction that commits only if the statement returns without throwing,
 * and each read closes its cursor and releases its query in a finally block.
 */
package com.selmera.appdata.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.selmera.appdata.dao.table.SearchSuggestionModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Implements SearchSuggestionDao with hand-written SQL and positional binding. The column list in
 * the INSERT, the bind indexes, the column names looked up in the readers and the constructor
 * argument order of SearchSuggestionModel must all agree, so a column added or renamed in one
 * place has to be changed in all of them.
 */
@SuppressWarnings("unchecked")
public final class SearchSuggestionDao_Impl implements SearchSuggestionDao {
    /**
     * Every query, transaction and statement helper in this class goes through this one database.
     */
    private final RoomDatabase database;

    /**
     * Built once in the constructor. Its bind method maps each model getter to a numbered
     * placeholder, so placeholder n must stay the n-th column named in createQuery.
     */
    private final EntityInsertionAdapter<SearchSuggestionModel> insertionAdapter;

    /**
     * A compiled DELETE keyed by suggestionId, reused across calls. Each use is bracketed by
     * acquire and release in delete().
     */
    private final SharedSQLiteStatement deleteStatement;

    /**
     * A compiled DELETE with no WHERE clause, used by deleteAll() to clear every row in the table.
     */
    private final SharedSQLiteStatement deleteAllStatement;

    /**
     * One instance is shared by the insert binding and by all three row readers. A date written
     * through dateToString is therefore read back through fromString on the same object.
     */
    private final Converters converters = new Converters();

    /**
     * Only wires up the three helpers with their SQL and this database. No row is read or written
     * until one of the DAO methods runs.
     */
    public SearchSuggestionDao_Impl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<SearchSuggestionModel>(database) {
            @Override
            protected String createQuery() {
                // INSERT OR ABORT fails on a constraint conflict, for example a duplicate key, and
                // throws instead of replacing the row. nullif(?, 0) turns an item id of 0 into
                // NULL, so SQLite can assign a key when item_id is the integer primary key. For
                // example, getItemId() of 0 is sent as NULL and the row gets a new id, while 7 is
                // stored as 7.
                return "INSERT OR ABORT INTO `SearchSuggestionModel` (`item_id`,`title`,`isImageHeight`,`isImageWidthe`,`isBoader`,`displayTextEn`,`displayTextAr`,`celebrityId`,`brandId`,`categoryId`,`productId`,`filterColor`,`imageUrl`,`suggestionType`,`experiment`,`suggestionId`,`position`,`label_number`,`celebrity_name`,`DATUM_LA`,`search_data`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Called by the adapter for each insert with a freshly acquired statement. Every
            // placeholder from 1 to 21 is bound on every call, so no value from an earlier insert
            // carries over.
            @Override
            protected void bind(SupportSQLiteStatement stmt, SearchSuggestionModel value) {
                // Bound as a number with no null check, since the id is a primitive here. Zero is
                // still bound; the SQL turns it into NULL.
                stmt.bindLong(1, value.getItemId());
                // bindString rejects null, so each nullable String getter is tested first and NULL
                // is bound in its place. The same pattern repeats for placeholders 2 through 19.
                if (value.getTitle() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getTitle());
                }
                // isImageHeight returns a String here, so it is stored as text like the other
                // columns, not as a 0/1 flag.
                if (value.isImageHeight() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.isImageHeight());
                }
                // isImageWidthe is also a String and follows the same null-or-text rule, at
                // placeholder 4.
                if (value.isImageWidthe() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.isImageWidthe());
                }
                // isBoader is likewise bound as text at placeholder 5, or as NULL when absent.
                if (value.isBoader() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.isBoader());
                }
                if (value.getDisplayTextEn() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getDisplayTextEn());
                }
                if (value.getDisplayTextAr() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getDisplayTextAr());
                }
                // The id-like fields from 8 to 11 are Strings, so they are stored as text. A value
                // such as "42" is compared as text, not as a number, in any query on these
                // columns.
                if (value.getCelebrityId() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getCelebrityId());
                }
                if (value.getBrandId() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getBrandId());
                }
                if (value.getCategoryId() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getCategoryId());
                }
                if (value.getProductId() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getProductId());
                }
                if (value.getFilterColor() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getFilterColor());
                }
                if (value.getImageUrl() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getImageUrl());
                }
                if (value.getSuggestionType() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getSuggestionType());
                }
                if (value.getExperiment() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getExperiment());
                }
                // suggestionId at placeholder 16 is the column that delete() and findSearchItem()
                // match on. A row inserted with a null suggestionId cannot be reached by either
                // method, because SQL equality with NULL is never true.
                if (value.getSuggestionId() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getSuggestionId());
                }
                // position is a String too, so it is not usable as a numeric sort key without a
                // cast.
                if (value.getPosition() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.getPosition());
                }
                if (value.getLabelNumber() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, value.getLabelNumber());
                }
                if (value.getCelebrityName() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, value.getCelebrityName());
                }
                // The date is first converted to a String by the shared converter. Whatever that
                // call returns decides the stored value: null becomes NULL at placeholder 20, and
                // anything else is stored as text.
                final String _tmp;
                _tmp = converters.dateToString(value.getDatumLA());
                if (_tmp == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, _tmp);
                }
                // The nullable Boolean is flattened to an Integer in three states: true gives 1,
                // false gives 0 and null stays null. This keeps "unknown" apart from false in the
                // table.
                final Integer _tmp_1;
                if (value.isSearchData() == null) {
                    _tmp_1 = null;
                } else {
                    // isSearchData() is called a second time here after the null check, so it must
                    // return the same value on both calls.
                    _tmp_1 = value.isSearchData() ? 1 : 0;
                }
                if (_tmp_1 == null) {
                    stmt.bindNull(21);
                } else {
                    // Stored as an integer, for example 1 for true, which matches the getInt read
                    // and the nonzero test in the three readers.
                    stmt.bindLong(21, _tmp_1);
                }
            }
        };
        // Deletes by suggestionId rather than item_id. Every row sharing the given suggestionId is
        // removed in one execution, not just the first.
        this.deleteStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM SearchSuggestionModel WHERE suggestionId = ?";
                return _query;
            }
        };
        // Empties the table. Whether SQLite later reuses key values depends on how item_id is
        // declared, not on this statement.
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM SearchSuggestionModel";
                return _query;
            }
        };
    }

    /**
     * Inserts one model and returns the value from insertAndReturnId, which is the row id of the
     * new row. For example, with item id 0 and an empty auto-increment table, this is typically 1.
     */
    @Override
    public long insertSearch(final SearchSuggestionModel searchSuggestionItem) {
        // Room's guard against running this blocking call while a suspending transaction is
        // active. It runs before beginTransaction so nothing is opened if the guard throws.
        database.assertNotSuspendingTransaction();
        // The transaction wraps one insert. On a conflict, the ABORT clause throws out of
        // insertAndReturnId before setTransactionSuccessful, and endTransaction then rolls back.
        database.beginTransaction();
        try {
            long _result = insertionAdapter.insertAndReturnId(searchSuggestionItem);
            // Reached only if the insert returned normally. It marks the transaction for commit,
            // while the commit itself happens in endTransaction.
            database.setTransactionSuccessful();
            return _result;
        } finally {
            // Always runs, committing or rolling back depending on whether the transaction was
            // marked successful. Without it the transaction would stay open on this connection.
            database.endTransaction();
        }
    }

    /**
     * Removes every row whose suggestionId equals the argument and returns how many were removed.
     * A missing id returns 0, not an error.
     */
    @Override
    public int delete(final String suggestionId) {
        database.assertNotSuspendingTransaction();
        // Takes the shared compiled statement, or a separate one if another caller holds it. It
        // must be handed back through release, which the outer finally guarantees.
        final SupportSQLiteStatement _stmt = deleteStatement.acquire();
        // A null argument binds NULL, and because suggestionId = NULL is never true in SQL,
        // delete(null) removes nothing and returns 0.
        if (suggestionId == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, suggestionId);
        }
        // The outer try makes sure the statement is released even if beginTransaction or the
        // delete throws. The inner try makes sure the transaction is ended.
        try {
            database.beginTransaction();
            try {
                // executeUpdateDelete returns the number of rows changed. For example, if three
                // rows share suggestionId "s1", delete("s1") returns 3.
                final int _result = _stmt.executeUpdateDelete();
                database.setTransactionSuccessful();
                return _result;
            } finally {
                database.endTransaction();
            }
        } finally {
            // Returns the statement to the shared slot so the next delete can reuse the compiled
            // SQL. Its bound argument is replaced on the next call.
            deleteStatement.release(_stmt);
        }
    }

    /**
     * Removes all rows and returns how many were deleted: 0 on an empty table, or for example 12
     * if twelve rows were stored.
     */
    @Override
    public int deleteAll() {
        database.assertNotSuspendingTransaction();
        // Same acquire, transaction and release order as delete(), but with nothing to bind
        // because the statement has no placeholder.
        final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
        try {
            database.beginTransaction();
            try {
                final int _result = _stmt.executeUpdateDelete();
                database.setTransactionSuccessful();
                return _result;
            } finally {
                database.endTransaction();
            }
        } finally {
            deleteAllStatement.release(_stmt);
        }
    }

    /**
     * Reads every row into a new list of models. There is no ORDER BY, so the order is whatever
     * SQLite produces, and callers must not rely on insertion order.
     */
    @Override
    public List<SearchSuggestionModel> getAll() {
        final String _sql = "SELECT * FROM SearchSuggestionModel";
        // Takes a pooled query object sized for 0 arguments. It must be released after the cursor
        // is closed, which the finally block does.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        database.assertNotSuspendingTransaction();
        // Runs the query without copying the cursor and without a cancellation signal. The cursor
        // stays open until the finally block.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // Column positions are looked up once by name before the loop, so the order of columns
            // in SELECT * does not matter. If the table lacks any of the 21 names, the lookup
            // throws before any row is read.
            final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "item_id");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfIsImageHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "isImageHeight");
            final int _cursorIndexOfIsImageWidthe = CursorUtil.getColumnIndexOrThrow(_cursor, "isImageWidthe");
            final int _cursorIndexOfIsBoader = CursorUtil.getColumnIndexOrThrow(_cursor, "isBoader");
            final int _cursorIndexOfDisplayTextEn = CursorUtil.getColumnIndexOrThrow(_cursor, "displayTextEn");
            final int _cursorIndexOfDisplayTextAr = CursorUtil.getColumnIndexOrThrow(_cursor, "displayTextAr");
            final int _cursorIndexOfCelebrityId = CursorUtil.getColumnIndexOrThrow(_cursor, "celebrityId");
            final int _cursorIndexOfBrandId = CursorUtil.getColumnIndexOrThrow(_cursor, "brandId");
            final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
            final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "productId");
            final int _cursorIndexOfFilterColor = CursorUtil.getColumnIndexOrThrow(_cursor, "filterColor");
            final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
            final int _cursorIndexOfSuggestionType = CursorUtil.getColumnIndexOrThrow(_cursor, "suggestionType");
            final int _cursorIndexOfExperiment = CursorUtil.getColumnIndexOrThrow(_cursor, "experiment");
            final int _cursorIndexOfSuggestionId = CursorUtil.getColumnIndexOrThrow(_cursor, "suggestionId");
            final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
            final int _cursorIndexOfLabelNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "label_number");
            final int _cursorIndexOfCelebrityName = CursorUtil.getColumnIndexOrThrow(_cursor, "celebrity_name");
            final int _cursorIndexOfDatumLA = CursorUtil.getColumnIndexOrThrow(_cursor, "DATUM_LA");
            final int _cursorIndexOfSearchData = CursorUtil.getColumnIndexOrThrow(_cursor, "search_data");
            // Sized to the row count up front so the list does not grow while filling. An empty
            // table gives a capacity of 0.
            final List<SearchSuggestionModel> _result = new ArrayList<SearchSuggestionModel>(_cursor.getCount());
            // The cursor starts before the first row, so moveToNext visits every row exactly once.
            // With no rows the loop never runs and an empty list, not null, is returned.
            while (_cursor.moveToNext()) {
                final SearchSuggestionModel _item;
                final int _tmpItemId;
                // Read as an int with no null check, matching the int the model constructor takes.
                _tmpItemId = _cursor.getInt(_cursorIndexOfItemId);
                final String _tmpTitle;
                // Each text column is tested with isNull before getString, so a stored NULL
                // becomes a null field rather than any string. The same pattern repeats for every
                // String column below.
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                final String _tmpIsImageHeight;
                if (_cursor.isNull(_cursorIndexOfIsImageHeight)) {
                    _tmpIsImageHeight = null;
                } else {
                    _tmpIsImageHeight = _cursor.getString(_cursorIndexOfIsImageHeight);
                }
                final String _tmpIsImageWidthe;
                if (_cursor.isNull(_cursorIndexOfIsImageWidthe)) {
                    _tmpIsImageWidthe = null;
                } else {
                    _tmpIsImageWidthe = _cursor.getString(_cursorIndexOfIsImageWidthe);
                }
                final String _tmpIsBoader;
                if (_cursor.isNull(_cursorIndexOfIsBoader)) {
                    _tmpIsBoader = null;
                } else {
                    _tmpIsBoader = _cursor.getString(_cursorIndexOfIsBoader);
                }
                final String _tmpDisplayTextEn;
                if (_cursor.isNull(_cursorIndexOfDisplayTextEn)) {
                    _tmpDisplayTextEn = null;
                } else {
                    _tmpDisplayTextEn = _cursor.getString(_cursorIndexOfDisplayTextEn);
                }
                final String _tmpDisplayTextAr;
                if (_cursor.isNull(_cursorIndexOfDisplayTextAr)) {
                    _tmpDisplayTextAr = null;
                } else {
                    _tmpDisplayTextAr = _cursor.getString(_cursorIndexOfDisplayTextAr);
                }
                final String _tmpCelebrityId;
                if (_cursor.isNull(_cursorIndexOfCelebrityId)) {
                    _tmpCelebrityId = null;
                } else {
                    _tmpCelebrityId = _cursor.getString(_cursorIndexOfCelebrityId);
                }
                final String _tmpBrandId;
                if (_cursor.isNull(_cursorIndexOfBrandId)) {
                    _tmpBrandId = null;
                } else {
                    _tmpBrandId = _cursor.getString(_cursorIndexOfBrandId);
                }
                final String _tmpCategoryId;
                if (_cursor.isNull(_cursorIndexOfCategoryId)) {
                    _tmpCategoryId = null;
                } else {
                    _tmpCategoryId = _cursor.getString(_cursorIndexOfCategoryId);
                }
                final String _tmpProductId;
                if (_cursor.isNull(_cursorIndexOfProductId)) {
                    _tmpProductId = null;
                } else {
                    _tmpProductId = _cursor.getString(_cursorIndexOfProductId);
                }
                final String _tmpFilterColor;
                if (_cursor.isNull(_cursorIndexOfFilterColor)) {
                    _tmpFilterColor = null;
                } else {
                    _tmpFilterColor = _cursor.getString(_cursorIndexOfFilterColor);
                }
                final String _tmpImageUrl;
                if (_cursor.isNull(_cursorIndexOfImageUrl)) {
                    _tmpImageUrl = null;
                } else {
                    _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
                }
                final String _tmpSuggestionType;
                if (_cursor.isNull(_cursorIndexOfSuggestionType)) {
                    _tmpSuggestionType = null;
                } else {
                    _tmpSuggestionType = _cursor.getString(_cursorIndexOfSuggestionType);
                }
                final String _tmpExperiment;
                if (_cursor.isNull(_cursorIndexOfExperiment)) {
                    _tmpExperiment = null;
                } else {
                    _tmpExperiment = _cursor.getString(_cursorIndexOfExperiment);
                }
                final String _tmpSuggestionId;
                if (_cursor.isNull(_cursorIndexOfSuggestionId)) {
                    _tmpSuggestionId = null;
                } else {
                    _tmpSuggestionId = _cursor.getString(_cursorIndexOfSuggestionId);
                }
                final String _tmpPosition;
                if (_cursor.isNull(_cursorIndexOfPosition)) {
                    _tmpPosition = null;
                } else {
                    _tmpPosition = _cursor.getString(_cursorIndexOfPosition);
                }
                final String _tmpLabelNumber;
                if (_cursor.isNull(_cursorIndexOfLabelNumber)) {
                    _tmpLabelNumber = null;
                } else {
                    _tmpLabelNumber = _cursor.getString(_cursorIndexOfLabelNumber);
                }
                final String _tmpCelebrityName;
                if (_cursor.isNull(_cursorIndexOfCelebrityName)) {
                    _tmpCelebrityName = null;
                } else {
                    _tmpCelebrityName = _cursor.getString(_cursorIndexOfCelebrityName);
                }
                // DATUM_LA is read as text, or null if NULL, and then always passed to fromString.
                // The Date the model receives is whatever fromString returns for that input,
                // including for null.
                final Date _tmpDatumLA;
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfDatumLA)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfDatumLA);
                }
                _tmpDatumLA = converters.fromString(_tmp);
                final Boolean _tmpSearchData;
                final Integer _tmp_1;
                // search_data is read back in three states. NULL gives null, 0 gives false, and
                // any other integer gives true, so a stored 1 or 5 both read as true.
                if (_cursor.isNull(_cursorIndexOfSearchData)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getInt(_cursorIndexOfSearchData);
                }
                _tmpSearchData = _tmp_1 == null ? null : _tmp_1 != 0;
                // Arguments follow the model constructor's order, which must match the order used
                // when binding. Swapping two String arguments would compile but mix up the fields.
                _item = new SearchSuggestionModel(_tmpItemId,_tmpTitle,_tmpIsImageHeight,_tmpIsImageWidthe,_tmpIsBoader,_tmpDisplayTextEn,_tmpDisplayTextAr,_tmpCelebrityId,_tmpBrandId,_tmpCategoryId,_tmpProductId,_tmpFilterColor,_tmpImageUrl,_tmpSuggestionType,_tmpExperiment,_tmpSuggestionId,_tmpPosition,_tmpLabelNumber,_tmpCelebrityName,_tmpDatumLA,_tmpSearchData);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closing the cursor before releasing the query matters because the query object goes
            // back to a pool for reuse. Both run even when a column lookup throws.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the model for the first row whose suggestionId equals the argument, or null when
     * none matches.
     */
    @Override
    public SearchSuggestionModel findSearchItem(final String suggestionId) {
        final String _sql = "SELECT * FROM SearchSuggestionModel WHERE suggestionId = ?";
        // A pooled query with room for exactly one argument, placeholder 1.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // Binding NULL for a null argument means the WHERE clause never matches, so
        // findSearchItem(null) returns null.
        if (suggestionId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, suggestionId);
        }
        database.assertNotSuspendingTransaction();
        // Opened only after the argument is bound, so the query runs with its final value.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "item_id");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfIsImageHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "isImageHeight");
            final int _cursorIndexOfIsImageWidthe = CursorUtil.getColumnIndexOrThrow(_cursor, "isImageWidthe");
            final int _cursorIndexOfIsBoader = CursorUtil.getColumnIndexOrThrow(_cursor, "isBoader");
            final int _cursorIndexOfDisplayTextEn = CursorUtil.getColumnIndexOrThrow(_cursor, "displayTextEn");
            final int _cursorIndexOfDisplayTextAr = CursorUtil.getColumnIndexOrThrow(_cursor, "displayTextAr");
            final int _cursorIndexOfCelebrityId = CursorUtil.getColumnIndexOrThrow(_cursor, "celebrityId");
            final int _cursorIndexOfBrandId = CursorUtil.getColumnIndexOrThrow(_cursor, "brandId");
            final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
            final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "productId");
            final int _cursorIndexOfFilterColor = CursorUtil.getColumnIndexOrThrow(_cursor, "filterColor");
            final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
            final int _cursorIndexOfSuggestionType = CursorUtil.getColumnIndexOrThrow(_cursor, "suggestionType");
            final int _cursorIndexOfExperiment = CursorUtil.getColumnIndexOrThrow(_cursor, "experiment");
            final int _cursorIndexOfSuggestionId = CursorUtil.getColumnIndexOrThrow(_cursor, "suggestionId");
            final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
            final int _cursorIndexOfLabelNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "label_number");
            final int _cursorIndexOfCelebrityName = CursorUtil.getColumnIndexOrThrow(_cursor, "celebrity_name");
            final int _cursorIndexOfDatumLA = CursorUtil.getColumnIndexOrThrow(_cursor, "DATUM_LA");
            final int _cursorIndexOfSearchData = CursorUtil.getColumnIndexOrThrow(_cursor, "search_data");
            final SearchSuggestionModel _result;
            // Only the first row is used. If several rows share the suggestionId, the others are
            // ignored, and with no ORDER BY which one comes first is not fixed.
            if (_cursor.moveToFirst()) {
                final int _tmpItemId;
                _tmpItemId = _cursor.getInt(_cursorIndexOfItemId);
                final String _tmpTitle;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                final String _tmpIsImageHeight;
                if (_cursor.isNull(_cursorIndexOfIsImageHeight)) {
                    _tmpIsImageHeight = null;
                } else {
                    _tmpIsImageHeight = _cursor.getString(_cursorIndexOfIsImageHeight);
                }
                final String _tmpIsImageWidthe;
                if (_cursor.isNull(_cursorIndexOfIsImageWidthe)) {
                    _tmpIsImageWidthe = null;
                } else {
                    _tmpIsImageWidthe = _cursor.getString(_cursorIndexOfIsImageWidthe);
                }
                final String _tmpIsBoader;
                if (_cursor.isNull(_cursorIndexOfIsBoader)) {
                    _tmpIsBoader = null;
                } else {
                    _tmpIsBoader = _cursor.getString(_cursorIndexOfIsBoader);
                }
                final String _tmpDisplayTextEn;
                if (_cursor.isNull(_cursorIndexOfDisplayTextEn)) {
                    _tmpDisplayTextEn = null;
                } else {
                    _tmpDisplayTextEn = _cursor.getString(_cursorIndexOfDisplayTextEn);
                }
                final String _tmpDisplayTextAr;
                if (_cursor.isNull(_cursorIndexOfDisplayTextAr)) {
                    _tmpDisplayTextAr = null;
                } else {
                    _tmpDisplayTextAr = _cursor.getString(_cursorIndexOfDisplayTextAr);
                }
                final String _tmpCelebrityId;
                if (_cursor.isNull(_cursorIndexOfCelebrityId)) {
                    _tmpCelebrityId = null;
                } else {
                    _tmpCelebrityId = _cursor.getString(_cursorIndexOfCelebrityId);
                }
                final String _tmpBrandId;
                if (_cursor.isNull(_cursorIndexOfBrandId)) {
                    _tmpBrandId = null;
                } else {
                    _tmpBrandId = _cursor.getString(_cursorIndexOfBrandId);
                }
                final String _tmpCategoryId;
                if (_cursor.isNull(_cursorIndexOfCategoryId)) {
                    _tmpCategoryId = null;
                } else {
                    _tmpCategoryId = _cursor.getString(_cursorIndexOfCategoryId);
                }
                final String _tmpProductId;
                if (_cursor.isNull(_cursorIndexOfProductId)) {
                    _tmpProductId = null;
                } else {
                    _tmpProductId = _cursor.getString(_cursorIndexOfProductId);
                }
                final String _tmpFilterColor;
                if (_cursor.isNull(_cursorIndexOfFilterColor)) {
                    _tmpFilterColor = null;
                } else {
                    _tmpFilterColor = _cursor.getString(_cursorIndexOfFilterColor);
                }
                final String _tmpImageUrl;
                if (_cursor.isNull(_cursorIndexOfImageUrl)) {
                    _tmpImageUrl = null;
                } else {
                    _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
                }
                final String _tmpSuggestionType;
                if (_cursor.isNull(_cursorIndexOfSuggestionType)) {
                    _tmpSuggestionType = null;
                } else {
                    _tmpSuggestionType = _cursor.getString(_cursorIndexOfSuggestionType);
                }
                final String _tmpExperiment;
                if (_cursor.isNull(_cursorIndexOfExperiment)) {
                    _tmpExperiment = null;
                } else {
                    _tmpExperiment = _cursor.getString(_cursorIndexOfExperiment);
                }
                final String _tmpSuggestionId;
                if (_cursor.isNull(_cursorIndexOfSuggestionId)) {
                    _tmpSuggestionId = null;
                } else {
                    _tmpSuggestionId = _cursor.getString(_cursorIndexOfSuggestionId);
                }
                final String _tmpPosition;
                if (_cursor.isNull(_cursorIndexOfPosition)) {
                    _tmpPosition = null;
                } else {
                    _tmpPosition = _cursor.getString(_cursorIndexOfPosition);
                }
                final String _tmpLabelNumber;
                if (_cursor.isNull(_cursorIndexOfLabelNumber)) {
                    _tmpLabelNumber = null;
                } else {
                    _tmpLabelNumber = _cursor.getString(_cursorIndexOfLabelNumber);
                }
                final String _tmpCelebrityName;
                if (_cursor.isNull(_cursorIndexOfCelebrityName)) {
                    _tmpCelebrityName = null;
                } else {
                    _tmpCelebrityName = _cursor.getString(_cursorIndexOfCelebrityName);
                }
                final Date _tmpDatumLA;
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfDatumLA)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfDatumLA);
                }
                // Same date conversion as in getAll. The Date comes from fromString on the text,
                // or on null when the column is NULL.
                _tmpDatumLA = converters.fromString(_tmp);
                final Boolean _tmpSearchData;
                final Integer _tmp_1;
                if (_cursor.isNull(_cursorIndexOfSearchData)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getInt(_cursorIndexOfSearchData);
                }
                // Same three-state Boolean mapping as the other readers: NULL gives null, 0 gives
                // false, and anything else gives true.
                _tmpSearchData = _tmp_1 == null ? null : _tmp_1 != 0;
                _result = new SearchSuggestionModel(_tmpItemId,_tmpTitle,_tmpIsImageHeight,_tmpIsImageWidthe,_tmpIsBoader,_tmpDisplayTextEn,_tmpDisplayTextAr,_tmpCelebrityId,_tmpBrandId,_tmpCategoryId,_tmpProductId,_tmpFilterColor,_tmpImageUrl,_tmpSuggestionType,_tmpExperiment,_tmpSuggestionId,_tmpPosition,_tmpLabelNumber,_tmpCelebrityName,_tmpDatumLA,_tmpSearchData);
            } else {
                // No matching row gives null, so callers must check the result before use.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the number of rows in the table, for example 0 right after deleteAll().
     */
    @Override
    public int getCount() {
        // COUNT(*) always yields exactly one row, even for an empty table. The else branch below
        // is only a fallback if the cursor has no row.
        final String _sql = "SELECT COUNT(*) FROM SearchSuggestionModel";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _result;
            if (_cursor.moveToFirst()) {
                // The count is read as an int from the first column.
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns at most ten rows with the largest DATUM_LA values first. A table with four rows
     * gives a list of four.
     */
    @Override
    public List<SearchSuggestionModel> getTopTenSearchItems() {
        // DATUM_LA holds the converter's text, so SQLite orders these values as text. The result
        // matches time order only if that text sorts chronologically. Rows with a NULL date sort
        // after all others in a descending order.
        final String _sql = "SELECT * FROM SearchSuggestionModel ORDER BY DATUM_LA DESC LIMIT 10";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "item_id");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfIsImageHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "isImageHeight");
            final int _cursorIndexOfIsImageWidthe = CursorUtil.getColumnIndexOrThrow(_cursor, "isImageWidthe");
            final int _cursorIndexOfIsBoader = CursorUtil.getColumnIndexOrThrow(_cursor, "isBoader");
            final int _cursorIndexOfDisplayTextEn = CursorUtil.getColumnIndexOrThrow(_cursor, "displayTextEn");
            final int _cursorIndexOfDisplayTextAr = CursorUtil.getColumnIndexOrThrow(_cursor, "displayTextAr");
            final int _cursorIndexOfCelebrityId = CursorUtil.getColumnIndexOrThrow(_cursor, "celebrityId");
            final int _cursorIndexOfBrandId = CursorUtil.getColumnIndexOrThrow(_cursor, "brandId");
            final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
            final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "productId");
            final int _cursorIndexOfFilterColor = CursorUtil.getColumnIndexOrThrow(_cursor, "filterColor");
            final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
            final int _cursorIndexOfSuggestionType = CursorUtil.getColumnIndexOrThrow(_cursor, "suggestionType");
            final int _cursorIndexOfExperiment = CursorUtil.getColumnIndexOrThrow(_cursor, "experiment");
            final int _cursorIndexOfSuggestionId = CursorUtil.getColumnIndexOrThrow(_cursor, "suggestionId");
            final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
            final int _cursorIndexOfLabelNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "label_number");
            final int _cursorIndexOfCelebrityName = CursorUtil.getColumnIndexOrThrow(_cursor, "celebrity_name");
            final int _cursorIndexOfDatumLA = CursorUtil.getColumnIndexOrThrow(_cursor, "DATUM_LA");
            final int _cursorIndexOfSearchData = CursorUtil.getColumnIndexOrThrow(_cursor, "search_data");
            // The capacity is at most 10 because of the LIMIT in the query.
            final List<SearchSuggestionModel> _result = new ArrayList<SearchSuggestionModel>(_cursor.getCount());
            // Rows arrive already sorted by the query, and the list keeps that order because each
            // model is appended as it is read.
            while (_cursor.moveToNext()) {
                final SearchSuggestionModel _item;
                final int _tmpItemId;
                _tmpItemId = _cursor.getInt(_cursorIndexOfItemId);
                final String _tmpTitle;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                final String _tmpIsImageHeight;
                if (_cursor.isNull(_cursorIndexOfIsImageHeight)) {
                    _tmpIsImageHeight = null;
                } else {
                    _tmpIsImageHeight = _cursor.getString(_cursorIndexOfIsImageHeight);
                }
                final String _tmpIsImageWidthe;
                if (_cursor.isNull(_cursorIndexOfIsImageWidthe)) {
                    _tmpIsImageWidthe = null;
                } else {
                    _tmpIsImageWidthe = _cursor.getString(_cursorIndexOfIsImageWidthe);
                }
                final String _tmpIsBoader;
                if (_cursor.isNull(_cursorIndexOfIsBoader)) {
                    _tmpIsBoader = null;
                } else {
                    _tmpIsBoader = _cursor.getString(_cursorIndexOfIsBoader);
                }
                final String _tmpDisplayTextEn;
                if (_cursor.isNull(_cursorIndexOfDisplayTextEn)) {
                    _tmpDisplayTextEn = null;
                } else {
                    _tmpDisplayTextEn = _cursor.getString(_cursorIndexOfDisplayTextEn);
                }
                final String _tmpDisplayTextAr;
                if (_cursor.isNull(_cursorIndexOfDisplayTextAr)) {
                    _tmpDisplayTextAr = null;
                } else {
                    _tmpDisplayTextAr = _cursor.getString(_cursorIndexOfDisplayTextAr);
                }
                final String _tmpCelebrityId;
                if (_cursor.isNull(_cursorIndexOfCelebrityId)) {
                    _tmpCelebrityId = null;
                } else {
                    _tmpCelebrityId = _cursor.getString(_cursorIndexOfCelebrityId);
                }
                final String _tmpBrandId;
                if (_cursor.isNull(_cursorIndexOfBrandId)) {
                    _tmpBrandId = null;
                } else {
                    _tmpBrandId = _cursor.getString(_cursorIndexOfBrandId);
                }
                final String _tmpCategoryId;
                if (_cursor.isNull(_cursorIndexOfCategoryId)) {
                    _tmpCategoryId = null;
                } else {
                    _tmpCategoryId = _cursor.getString(_cursorIndexOfCategoryId);
                }
                final String _tmpProductId;
                if (_cursor.isNull(_cursorIndexOfProductId)) {
                    _tmpProductId = null;
                } else {
                    _tmpProductId = _cursor.getString(_cursorIndexOfProductId);
                }
                final String _tmpFilterColor;
                if (_cursor.isNull(_cursorIndexOfFilterColor)) {
                    _tmpFilterColor = null;
                } else {
                    _tmpFilterColor = _cursor.getString(_cursorIndexOfFilterColor);
                }
                final String _tmpImageUrl;
                if (_cursor.isNull(_cursorIndexOfImageUrl)) {
                    _tmpImageUrl = null;
                } else {
                    _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
                }
                final String _tmpSuggestionType;
                if (_cursor.isNull(_cursorIndexOfSuggestionType)) {
                    _tmpSuggestionType = null;
                } else {
                    _tmpSuggestionType = _cursor.getString(_cursorIndexOfSuggestionType);
                }
                final String _tmpExperiment;
                if (_cursor.isNull(_cursorIndexOfExperiment)) {
                    _tmpExperiment = null;
                } else {
                    _tmpExperiment = _cursor.getString(_cursorIndexOfExperiment);
                }
                final String _tmpSuggestionId;
                if (_cursor.isNull(_cursorIndexOfSuggestionId)) {
                    _tmpSuggestionId = null;
                } else {
                    _tmpSuggestionId = _cursor.getString(_cursorIndexOfSuggestionId);
                }
                final String _tmpPosition;
                if (_cursor.isNull(_cursorIndexOfPosition)) {
                    _tmpPosition = null;
                } else {
                    _tmpPosition = _cursor.getString(_cursorIndexOfPosition);
                }
                final String _tmpLabelNumber;
                if (_cursor.isNull(_cursorIndexOfLabelNumber)) {
                    _tmpLabelNumber = null;
                } else {
                    _tmpLabelNumber = _cursor.getString(_cursorIndexOfLabelNumber);
                }
                final String _tmpCelebrityName;
                if (_cursor.isNull(_cursorIndexOfCelebrityName)) {
                    _tmpCelebrityName = null;
                } else {
                    _tmpCelebrityName = _cursor.getString(_cursorIndexOfCelebrityName);
                }
                final Date _tmpDatumLA;
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfDatumLA)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfDatumLA);
                }
                // Dates are converted back through the same shared converter that wrote them.
                _tmpDatumLA = converters.fromString(_tmp);
                final Boolean _tmpSearchData;
                final Integer _tmp_1;
                if (_cursor.isNull(_cursorIndexOfSearchData)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getInt(_cursorIndexOfSearchData);
                }
                // Same mapping as in the other readers: NULL gives null, 0 gives false, and any
                // nonzero value gives true.
                _tmpSearchData = _tmp_1 == null ? null : _tmp_1 != 0;
                _item = new SearchSuggestionModel(_tmpItemId,_tmpTitle,_tmpIsImageHeight,_tmpIsImageWidthe,_tmpIsBoader,_tmpDisplayTextEn,_tmpDisplayTextAr,_tmpCelebrityId,_tmpBrandId,_tmpCategoryId,_tmpProductId,_tmpFilterColor,_tmpImageUrl,_tmpSuggestionType,_tmpExperiment,_tmpSuggestionId,_tmpPosition,_tmpLabelNumber,_tmpCelebrityName,_tmpDatumLA,_tmpSearchData);
                // Appending in cursor order keeps the newest-first ordering from the SQL.
                _result.add(_item);
            }
            return _result;
        } finally {
            // Runs even if a column lookup throws, so no cursor or pooled query is leaked.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns an empty list, meaning this DAO asks the database for no converter instances. The
     * Converters it uses is created directly in its own field.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
