/*
 * Maps rows of the location table to Location objects and back, using the Room library's statement
 * helpers on a single RoomDatabase. Writes go either through a compiled insert or delete adapter,
 * or through a shared UPDATE or DELETE statement that is acquired, bound, executed inside a
 * transaction and then released. A write commits only if setTransactionSuccessful runs before
 * endTransaction, so any exception rolls it back. Reads bind their arguments to a pooled
 * RoomSQLiteQuery, walk the returned Cursor and copy its thirteen columns into new Location
 * objects, closing the cursor and releasing the query on every path. Booleans are stored as the
 * integers 1 and 0.
 */
package lwd9000.terratest.de.terratestlwd9000.database.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import lwd9000.terratest.de.terratestlwd9000.database.entity.Location;

/**
 * The adapter fields are declared with raw types, so calls such as insertAndReturnId(location) on
 * them raise unchecked warnings; this annotation silences those warnings for the whole class.
 */
@SuppressWarnings("unchecked")
public class LocationDao_Impl implements LocationDao {
    /**
     * The database that every statement and query is compiled against and whose transactions wrap
     * each write. It is set once in the constructor and never replaced.
     */
    private final RoomDatabase __db;
    /**
     * Holds the INSERT text and the binder that fills its thirteen placeholders from a Location;
     * createLocation reuses it for every insert.
     */
    private final EntityInsertionAdapter __insertionAdapterOfLocation;
    /**
     * Although the adapter type also supports updates, only a DELETE keyed on lid is set up here,
     * so every field of a passed Location except lid is ignored.
     */
    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfLocation;
    /**
     * Each SharedSQLiteStatement field from here down keeps one compiled statement for its SQL
     * text. acquire hands that statement out and release returns it for reuse, which is why every
     * method that uses one pairs the two calls through try/finally.
     */
    private final SharedSQLiteStatement __preparedStmtOfUpdateLocationImage;
    private final SharedSQLiteStatement __preparedStmtOfUpdateLocation;
    private final SharedSQLiteStatement __preparedStmtOfSetActiveForAllLocationsInJob;
    private final SharedSQLiteStatement __preparedStmtOfSetActive;
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;
    private final SharedSQLiteStatement __preparedStmtOfDeleteAllRows;
    private final SharedSQLiteStatement __preparedStmtOfDeleteSelectedLocation;
    private final SharedSQLiteStatement __preparedStmtOfDeleteLocationByID;
    private final SharedSQLiteStatement __preparedStmtOfDeleteLocationByJobID;

    /**
     * Only wires up the adapters and statements. Each createQuery is called when its statement is
     * first acquired, so malformed SQL would surface on first use of a method rather than here.
     */
    public LocationDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfLocation = new EntityInsertionAdapter<Location>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns a bound lid of 0 into NULL, so a Location whose lid was left
                // at 0 is inserted with a NULL key that SQLite fills in when lid is an integer
                // primary key; any other lid, for example 42, is stored exactly as given. OR ABORT
                // makes a clash on a key or other constraint throw instead of replacing the
                // existing row.
                return "INSERT OR ABORT INTO `location`(`lid`,`latitude`,`longitude`,`name`,`date`,`time`,`airTemp`,`surfaceTemp`,`image`,`sid`,`jid`,`filename`,`is_active`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Location value) {
                stmt.bindLong(1, value.getLid());
                stmt.bindDouble(2, value.getLatitude());
                stmt.bindDouble(3, value.getLongitude());
                // Each nullable text field binds SQL NULL when the getter returns null, because
                // bindString is never handed a null; the same pattern repeats for date, time, the
                // two temperatures, image and filename.
                if (value.getName() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getName());
                }
                if (value.getDate() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getDate());
                }
                if (value.getTime() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getTime());
                }
                if (value.getAirTemp() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getAirTemp());
                }
                if (value.getSurfaceTemp() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getSurfaceTemp());
                }
                if (value.getImage() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getImage());
                }
                // sid and jid are bound as plain numbers with no null branch, unlike the text
                // fields around them.
                stmt.bindLong(10, value.getSid());
                stmt.bindLong(11, value.getJid());
                if (value.getFilename() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getFilename());
                }
                final int _tmp;
                // true is stored as 1 and false as 0; the read methods below turn any non-zero
                // value back into true.
                _tmp = value.getIs_active() ? 1 : 0;
                stmt.bindLong(13, _tmp);
            }
        };
        this.__deletionAdapterOfLocation = new EntityDeletionOrUpdateAdapter<Location>(__db) {
            @Override
            public String createQuery() {
                // The row is matched on lid alone, so deleting a Location whose lid is 0 or not
                // yet in the table removes nothing.
                return "DELETE FROM `location` WHERE `lid` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Location value) {
                stmt.bindLong(1, value.getLid());
            }
        };
        // Replaces only the image column of the one row with the given lid.
        this.__preparedStmtOfUpdateLocationImage = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE location SET image=? WHERE lid=?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateLocation = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // The SET order here differs from updateLocation's parameter order: that method
                // binds path to image at index 6 and file to filename at index 9. sid and jid are
                // not in the SET list, so an updated row keeps its site and job.
                final String _query = "UPDATE location SET name=?,date=?,time=?,airTemp=?,surfaceTemp=?,image=?,latitude=?,longitude=?,filename=?, is_active=? WHERE lid=?";
                return _query;
            }
        };
        this.__preparedStmtOfSetActiveForAllLocationsInJob = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Touches every row of one job at once, whatever its site.
                final String _query = "UPDATE location SET is_active=? WHERE jid=?";
                return _query;
            }
        };
        this.__preparedStmtOfSetActive = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Touches only the single row with the given lid.
                final String _query = "UPDATE location SET is_active=? WHERE lid=?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // A row is removed only when both its sid and its jid match the bound values.
                final String _query = "DELETE FROM location WHERE sid=? AND jid=?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAllRows = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Has no WHERE clause and so empties the whole table.
                final String _query = "DELETE FROM location";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteSelectedLocation = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Removes every row of one sid, whatever its jid.
                final String _query = "DELETE FROM location WHERE sid=?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteLocationByID = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Same effect as the lid-keyed delete adapter, but driven by a bare id instead of
                // a Location.
                final String _query = "DELETE FROM location WHERE lid=?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteLocationByJobID = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Removes every row of one jid, whatever its sid.
                final String _query = "DELETE FROM location WHERE jid=?";
                return _query;
            }
        };
    }

    /**
     * Inserts one Location and returns the row id reported for the new row; when the lid was 0
     * this is the id SQLite assigned, which the caller can copy back onto the object.
     */
    @Override
    public long createLocation(Location location) {
        // The transaction makes the insert atomic: if it throws, setTransactionSuccessful is
        // skipped and endTransaction rolls everything back.
        __db.beginTransaction();
        try {
            // A conflict under OR ABORT throws from here, so the transaction is never marked
            // successful and nothing is written.
            long _result = __insertionAdapterOfLocation.insertAndReturnId(location);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            // endTransaction runs on every path; without it the transaction would stay open on
            // this thread and block later work.
            __db.endTransaction();
        }
    }

    @Override
    public void deleteLocations(List<Location> list) {
        __db.beginTransaction();
        try {
            __deletionAdapterOfLocation.handleMultiple(list);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteList(Location location) {
        __db.beginTransaction();
        try {
            __deletionAdapterOfLocation.handle(location);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void updateLocationImage(long lid, String path) {
        // The statement is acquired before the transaction starts and released only after it ends,
        // inside the finally, so it is returned even when binding or execution throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLocationImage.acquire();
        __db.beginTransaction();
        try {
            // A null path stores SQL NULL, clearing the image column instead of leaving its old
            // value.
            if (path == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindString(1, path);
            }
            _stmt.bindLong(2, lid);
            // If no row has this lid, zero rows change and no error is raised.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateLocationImage.release(_stmt);
        }
    }

    @Override
    public void updateLocation(long lid, String name, String date, String time, String airTemp, String surfTemp, double lat, double lon, String path, String file, boolean is_active) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLocation.acquire();
        __db.beginTransaction();
        try {
            if (name == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindString(1, name);
            }
            if (date == null) {
                _stmt.bindNull(2);
            } else {
                _stmt.bindString(2, date);
            }
            if (time == null) {
                _stmt.bindNull(3);
            } else {
                _stmt.bindString(3, time);
            }
            if (airTemp == null) {
                _stmt.bindNull(4);
            } else {
                _stmt.bindString(4, airTemp);
            }
            if (surfTemp == null) {
                _stmt.bindNull(5);
            } else {
                _stmt.bindString(5, surfTemp);
            }
            // path is written to the image column, not to filename.
            if (path == null) {
                _stmt.bindNull(6);
            } else {
                _stmt.bindString(6, path);
            }
            _stmt.bindDouble(7, lat);
            _stmt.bindDouble(8, lon);
            // file is written to the filename column.
            if (file == null) {
                _stmt.bindNull(9);
            } else {
                _stmt.bindString(9, file);
            }
            final int _tmp;
            // The flag is written as 1 or 0 to match what the insert adapter stores.
            _tmp = is_active ? 1 : 0;
            _stmt.bindLong(10, _tmp);
            // lid fills the last placeholder, the one in the WHERE clause.
            _stmt.bindLong(11, lid);
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateLocation.release(_stmt);
        }
    }

    @Override
    public void setActiveForAllLocationsInJob(long jid, boolean is_active) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfSetActiveForAllLocationsInJob.acquire();
        __db.beginTransaction();
        try {
            final int _tmp;
            _tmp = is_active ? 1 : 0;
            _stmt.bindLong(1, _tmp);
            _stmt.bindLong(2, jid);
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfSetActiveForAllLocationsInJob.release(_stmt);
        }
    }

    @Override
    public void setActive(long lid, boolean is_active) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfSetActive.acquire();
        __db.beginTransaction();
        try {
            final int _tmp;
            _tmp = is_active ? 1 : 0;
            _stmt.bindLong(1, _tmp);
            _stmt.bindLong(2, lid);
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfSetActive.release(_stmt);
        }
    }

    @Override
    public void deleteAll(long onLoc, long onJob) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            _stmt.bindLong(1, onLoc);
            _stmt.bindLong(2, onJob);
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public void deleteAllRows() {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllRows.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAllRows.release(_stmt);
        }
    }

    @Override
    public void deleteSelectedLocation(long onSite) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSelectedLocation.acquire();
        __db.beginTransaction();
        try {
            _stmt.bindLong(1, onSite);
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteSelectedLocation.release(_stmt);
        }
    }

    @Override
    public void deleteLocationByID(long loc_id) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteLocationByID.acquire();
        __db.beginTransaction();
        try {
            _stmt.bindLong(1, loc_id);
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteLocationByID.release(_stmt);
        }
    }

    @Override
    public void deleteLocationByJobID(long job_id) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteLocationByJobID.acquire();
        __db.beginTransaction();
        try {
            _stmt.bindLong(1, job_id);
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteLocationByJobID.release(_stmt);
        }
    }

    @Override
    public List<Location> getAllLocations() {
        final String _sql = "SELECT * FROM location";
        // The second argument is the placeholder count, 0 here; the query comes from a pool and
        // must be released, which the finally does.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            // Column indexes are looked up by name once, before the loop. getColumnIndexOrThrow
            // throws IllegalArgumentException for an absent column, so a schema without one of
            // these thirteen columns fails before any row is read.
            final int _cursorIndexOfLid = _cursor.getColumnIndexOrThrow("lid");
            final int _cursorIndexOfLatitude = _cursor.getColumnIndexOrThrow("latitude");
            final int _cursorIndexOfLongitude = _cursor.getColumnIndexOrThrow("longitude");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
            final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
            final int _cursorIndexOfAirTemp = _cursor.getColumnIndexOrThrow("airTemp");
            final int _cursorIndexOfSurfaceTemp = _cursor.getColumnIndexOrThrow("surfaceTemp");
            final int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("image");
            final int _cursorIndexOfSid = _cursor.getColumnIndexOrThrow("sid");
            final int _cursorIndexOfJid = _cursor.getColumnIndexOrThrow("jid");
            final int _cursorIndexOfFilename = _cursor.getColumnIndexOrThrow("filename");
            final int _cursorIndexOfIsActive = _cursor.getColumnIndexOrThrow("is_active");
            // The list is sized to the cursor's row count up front, so it does not grow while rows
            // are added.
            final List<Location> _result = new ArrayList<Location>(_cursor.getCount());
            // moveToNext starts before the first row, so the loop visits each row exactly once and
            // does not run for an empty result.
            while (_cursor.moveToNext()) {
                final Location _item;
                _item = new Location();
                _item.setLid(_cursor.getLong(_cursorIndexOfLid));
                _item.setLatitude(_cursor.getDouble(_cursorIndexOfLatitude));
                _item.setLongitude(_cursor.getDouble(_cursorIndexOfLongitude));
                // getString returns null for a NULL column, so nullable text fields come back as
                // null, as they were stored.
                _item.setName(_cursor.getString(_cursorIndexOfName));
                _item.setDate(_cursor.getString(_cursorIndexOfDate));
                _item.setTime(_cursor.getString(_cursorIndexOfTime));
                _item.setAirTemp(_cursor.getString(_cursorIndexOfAirTemp));
                _item.setSurfaceTemp(_cursor.getString(_cursorIndexOfSurfaceTemp));
                _item.setImage(_cursor.getString(_cursorIndexOfImage));
                _item.setSid(_cursor.getLong(_cursorIndexOfSid));
                _item.setJid(_cursor.getLong(_cursorIndexOfJid));
                _item.setFilename(_cursor.getString(_cursorIndexOfFilename));
                final boolean _tmp;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsActive);
                // Any non-zero stored value reads as true: 1 gives true, 0 gives false.
                _tmp = _tmp_1 != 0;
                _item.setIs_active(_tmp);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed and the query released even if a column lookup throws; the
            // returned list holds plain objects that no longer depend on the cursor.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<Location> getSelectedLocations(long onSite, long onJob) {
        final String _sql = "SELECT * FROM location WHERE sid=? AND jid=?";
        // 2 is the number of placeholders, and the binding indices that follow start at 1: onSite
        // fills sid and onJob fills jid.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, onSite);
        _argIndex = 2;
        _statement.bindLong(_argIndex, onJob);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfLid = _cursor.getColumnIndexOrThrow("lid");
            final int _cursorIndexOfLatitude = _cursor.getColumnIndexOrThrow("latitude");
            final int _cursorIndexOfLongitude = _cursor.getColumnIndexOrThrow("longitude");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
            final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
            final int _cursorIndexOfAirTemp = _cursor.getColumnIndexOrThrow("airTemp");
            final int _cursorIndexOfSurfaceTemp = _cursor.getColumnIndexOrThrow("surfaceTemp");
            final int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("image");
            final int _cursorIndexOfSid = _cursor.getColumnIndexOrThrow("sid");
            final int _cursorIndexOfJid = _cursor.getColumnIndexOrThrow("jid");
            final int _cursorIndexOfFilename = _cursor.getColumnIndexOrThrow("filename");
            final int _cursorIndexOfIsActive = _cursor.getColumnIndexOrThrow("is_active");
            final List<Location> _result = new ArrayList<Location>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Location _item;
                _item = new Location();
                _item.setLid(_cursor.getLong(_cursorIndexOfLid));
                _item.setLatitude(_cursor.getDouble(_cursorIndexOfLatitude));
                _item.setLongitude(_cursor.getDouble(_cursorIndexOfLongitude));
                _item.setName(_cursor.getString(_cursorIndexOfName));
                _item.setDate(_cursor.getString(_cursorIndexOfDate));
                _item.setTime(_cursor.getString(_cursorIndexOfTime));
                _item.setAirTemp(_cursor.getString(_cursorIndexOfAirTemp));
                _item.setSurfaceTemp(_cursor.getString(_cursorIndexOfSurfaceTemp));
                _item.setImage(_cursor.getString(_cursorIndexOfImage));
                _item.setSid(_cursor.getLong(_cursorIndexOfSid));
                _item.setJid(_cursor.getLong(_cursorIndexOfJid));
                _item.setFilename(_cursor.getString(_cursorIndexOfFilename));
                final boolean _tmp;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsActive);
                _tmp = _tmp_1 != 0;
                _item.setIs_active(_tmp);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<Location> getSelectedLocations(long onJob) {
        final String _sql = "SELECT * FROM location WHERE jid=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, onJob);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfLid = _cursor.getColumnIndexOrThrow("lid");
            final int _cursorIndexOfLatitude = _cursor.getColumnIndexOrThrow("latitude");
            final int _cursorIndexOfLongitude = _cursor.getColumnIndexOrThrow("longitude");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
            final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
            final int _cursorIndexOfAirTemp = _cursor.getColumnIndexOrThrow("airTemp");
            final int _cursorIndexOfSurfaceTemp = _cursor.getColumnIndexOrThrow("surfaceTemp");
            final int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("image");
            final int _cursorIndexOfSid = _cursor.getColumnIndexOrThrow("sid");
            final int _cursorIndexOfJid = _cursor.getColumnIndexOrThrow("jid");
            final int _cursorIndexOfFilename = _cursor.getColumnIndexOrThrow("filename");
            final int _cursorIndexOfIsActive = _cursor.getColumnIndexOrThrow("is_active");
            final List<Location> _result = new ArrayList<Location>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Location _item;
                _item = new Location();
                _item.setLid(_cursor.getLong(_cursorIndexOfLid));
                _item.setLatitude(_cursor.getDouble(_cursorIndexOfLatitude));
                _item.setLongitude(_cursor.getDouble(_cursorIndexOfLongitude));
                _item.setName(_cursor.getString(_cursorIndexOfName));
                _item.setDate(_cursor.getString(_cursorIndexOfDate));
                _item.setTime(_cursor.getString(_cursorIndexOfTime));
                _item.setAirTemp(_cursor.getString(_cursorIndexOfAirTemp));
                _item.setSurfaceTemp(_cursor.getString(_cursorIndexOfSurfaceTemp));
                _item.setImage(_cursor.getString(_cursorIndexOfImage));
                _item.setSid(_cursor.getLong(_cursorIndexOfSid));
                _item.setJid(_cursor.getLong(_cursorIndexOfJid));
                _item.setFilename(_cursor.getString(_cursorIndexOfFilename));
                final boolean _tmp;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsActive);
                _tmp = _tmp_1 != 0;
                _item.setIs_active(_tmp);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public Location getLocationDetails(long loc_id) {
        final String _sql = "SELECT * FROM location WHERE lid=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, loc_id);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfLid = _cursor.getColumnIndexOrThrow("lid");
            final int _cursorIndexOfLatitude = _cursor.getColumnIndexOrThrow("latitude");
            final int _cursorIndexOfLongitude = _cursor.getColumnIndexOrThrow("longitude");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
            final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
            final int _cursorIndexOfAirTemp = _cursor.getColumnIndexOrThrow("airTemp");
            final int _cursorIndexOfSurfaceTemp = _cursor.getColumnIndexOrThrow("surfaceTemp");
            final int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("image");
            final int _cursorIndexOfSid = _cursor.getColumnIndexOrThrow("sid");
            final int _cursorIndexOfJid = _cursor.getColumnIndexOrThrow("jid");
            final int _cursorIndexOfFilename = _cursor.getColumnIndexOrThrow("filename");
            final int _cursorIndexOfIsActive = _cursor.getColumnIndexOrThrow("is_active");
            final Location _result;
            // moveToFirst returns false when nothing matched, which leads to the null branch; only
            // the first row is read, so at most one Location is built.
            if (_cursor.moveToFirst()) {
                _result = new Location();
                _result.setLid(_cursor.getLong(_cursorIndexOfLid));
                _result.setLatitude(_cursor.getDouble(_cursorIndexOfLatitude));
                _result.setLongitude(_cursor.getDouble(_cursorIndexOfLongitude));
                _result.setName(_cursor.getString(_cursorIndexOfName));
                _result.setDate(_cursor.getString(_cursorIndexOfDate));
                _result.setTime(_cursor.getString(_cursorIndexOfTime));
                _result.setAirTemp(_cursor.getString(_cursorIndexOfAirTemp));
                _result.setSurfaceTemp(_cursor.getString(_cursorIndexOfSurfaceTemp));
                _result.setImage(_cursor.getString(_cursorIndexOfImage));
                _result.setSid(_cursor.getLong(_cursorIndexOfSid));
                _result.setJid(_cursor.getLong(_cursorIndexOfJid));
                _result.setFilename(_cursor.getString(_cursorIndexOfFilename));
                final boolean _tmp;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsActive);
                _tmp = _tmp_1 != 0;
                _result.setIs_active(_tmp);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public Location getActiveLocationForSiteAndJob(long onSite, long onJob, boolean is_active) {
        final String _sql = "SELECT * FROM location WHERE sid=? AND jid=? AND is_active=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, onSite);
        _argIndex = 2;
        _statement.bindLong(_argIndex, onJob);
        _argIndex = 3;
        final int _tmp;
        // The flag is bound as 1 or 0, so it matches only rows whose stored value is exactly that
        // number; a stored 2 matches neither true nor false here, even though the readers treat 2
        // as true.
        _tmp = is_active ? 1 : 0;
        _statement.bindLong(_argIndex, _tmp);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfLid = _cursor.getColumnIndexOrThrow("lid");
            final int _cursorIndexOfLatitude = _cursor.getColumnIndexOrThrow("latitude");
            final int _cursorIndexOfLongitude = _cursor.getColumnIndexOrThrow("longitude");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
            final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
            final int _cursorIndexOfAirTemp = _cursor.getColumnIndexOrThrow("airTemp");
            final int _cursorIndexOfSurfaceTemp = _cursor.getColumnIndexOrThrow("surfaceTemp");
            final int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("image");
            final int _cursorIndexOfSid = _cursor.getColumnIndexOrThrow("sid");
            final int _cursorIndexOfJid = _cursor.getColumnIndexOrThrow("jid");
            final int _cursorIndexOfFilename = _cursor.getColumnIndexOrThrow("filename");
            final int _cursorIndexOfIsActive = _cursor.getColumnIndexOrThrow("is_active");
            final Location _result;
            // Only the first matching row is copied into the result; any further rows are left
            // unread.
            if (_cursor.moveToFirst()) {
                _result = new Location();
                _result.setLid(_cursor.getLong(_cursorIndexOfLid));
                _result.setLatitude(_cursor.getDouble(_cursorIndexOfLatitude));
                _result.setLongitude(_cursor.getDouble(_cursorIndexOfLongitude));
                _result.setName(_cursor.getString(_cursorIndexOfName));
                _result.setDate(_cursor.getString(_cursorIndexOfDate));
                _result.setTime(_cursor.getString(_cursorIndexOfTime));
                _result.setAirTemp(_cursor.getString(_cursorIndexOfAirTemp));
                _result.setSurfaceTemp(_cursor.getString(_cursorIndexOfSurfaceTemp));
                _result.setImage(_cursor.getString(_cursorIndexOfImage));
                _result.setSid(_cursor.getLong(_cursorIndexOfSid));
                _result.setJid(_cursor.getLong(_cursorIndexOfJid));
                _result.setFilename(_cursor.getString(_cursorIndexOfFilename));
                final boolean _tmp_1;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsActive);
                _tmp_1 = _tmp_2 != 0;
                _result.setIs_active(_tmp_1);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public Location getActiveLocationForJob(long onJob, boolean is_active) {
        final String _sql = "SELECT * FROM location WHERE jid=? AND is_active=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, onJob);
        _argIndex = 2;
        final int _tmp;
        // The same 1 or 0 encoding is used as when the flag is written, so the comparison matches
        // what the writers store.
        _tmp = is_active ? 1 : 0;
        _statement.bindLong(_argIndex, _tmp);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfLid = _cursor.getColumnIndexOrThrow("lid");
            final int _cursorIndexOfLatitude = _cursor.getColumnIndexOrThrow("latitude");
            final int _cursorIndexOfLongitude = _cursor.getColumnIndexOrThrow("longitude");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
            final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
            final int _cursorIndexOfAirTemp = _cursor.getColumnIndexOrThrow("airTemp");
            final int _cursorIndexOfSurfaceTemp = _cursor.getColumnIndexOrThrow("surfaceTemp");
            final int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("image");
            final int _cursorIndexOfSid = _cursor.getColumnIndexOrThrow("sid");
            final int _cursorIndexOfJid = _cursor.getColumnIndexOrThrow("jid");
            final int _cursorIndexOfFilename = _cursor.getColumnIndexOrThrow("filename");
            final int _cursorIndexOfIsActive = _cursor.getColumnIndexOrThrow("is_active");
            final Location _result;
            // No matching row leaves the cursor empty, so moveToFirst returns false and the method
            // returns null.
            if (_cursor.moveToFirst()) {
                _result = new Location();
                _result.setLid(_cursor.getLong(_cursorIndexOfLid));
                _result.setLatitude(_cursor.getDouble(_cursorIndexOfLatitude));
                _result.setLongitude(_cursor.getDouble(_cursorIndexOfLongitude));
                _result.setName(_cursor.getString(_cursorIndexOfName));
                _result.setDate(_cursor.getString(_cursorIndexOfDate));
                _result.setTime(_cursor.getString(_cursorIndexOfTime));
                _result.setAirTemp(_cursor.getString(_cursorIndexOfAirTemp));
                _result.setSurfaceTemp(_cursor.getString(_cursorIndexOfSurfaceTemp));
                _result.setImage(_cursor.getString(_cursorIndexOfImage));
                _result.setSid(_cursor.getLong(_cursorIndexOfSid));
                _result.setJid(_cursor.getLong(_cursorIndexOfJid));
                _result.setFilename(_cursor.getString(_cursorIndexOfFilename));
                final boolean _tmp_1;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsActive);
                _tmp_1 = _tmp_2 != 0;
                _result.setIs_active(_tmp_1);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
