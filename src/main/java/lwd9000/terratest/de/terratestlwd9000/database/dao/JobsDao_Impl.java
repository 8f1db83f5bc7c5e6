/*
 * Carries out the JobsDao operations on the Jobs table through a RoomDatabase. The constructor
 * prepares one insertion adapter, one deletion adapter and six shared statement holders, all tied
 * to the same database. Each write method binds its arguments by position and runs inside a
 * transaction that is ended in finally, so a failure rolls back its change. Each read method
 * acquires a pooled RoomSQLiteQuery, runs it through the database and copies cursor rows into new
 * Jobs objects by column name, closing the cursor and releasing the query when done.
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

import lwd9000.terratest.de.terratestlwd9000.database.entity.Jobs;

@SuppressWarnings("unchecked")
public class JobsDao_Impl implements JobsDao {
    /**
     * Database that opens every transaction and runs every query below; the same instance is
     * handed to each adapter and statement holder.
     */
    private final RoomDatabase __db;

    /**
     * Builds and binds the INSERT used only by createJob.
     */
    private final EntityInsertionAdapter __insertionAdapterOfJobs;

    /**
     * Used only by deleteAllJobs(List); it matches rows on jid alone, so other fields of the
     * passed Jobs have no effect.
     */
    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfJobs;

    /**
     * Each SharedSQLiteStatement holder wraps one fixed SQL string; acquire and release let a
     * write method reuse its compiled statement between calls instead of preparing it again.
     */
    private final SharedSQLiteStatement __preparedStmtOfUpdateJob;

    private final SharedSQLiteStatement __preparedStmtOfSetActiveForAllJobsInSite;

    private final SharedSQLiteStatement __preparedStmtOfSetActive;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAllJobs;

    private final SharedSQLiteStatement __preparedStmtOfDeleteSelectedJob;

    private final SharedSQLiteStatement __preparedStmtOfDeleteJobByID;

    public JobsDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfJobs = new EntityInsertionAdapter<Jobs>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns a jid of 0 into NULL, so an unsaved Jobs with jid 0 is
                // inserted without an explicit key while jid 7 is inserted as 7; OR ABORT makes a
                // failing insert, such as a duplicate jid, throw and undo the statement.
                return "INSERT OR ABORT INTO `Jobs`(`jid`,`name`,`date`,`site_id`,`is_active`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Jobs value) {
                // Bind positions 1 to 5 must follow the column list in createQuery: jid, name,
                // date, site_id, is_active.
                stmt.bindLong(1, value.getJid());
                // Null strings are bound as SQL NULL because bindString does not accept null.
                if (value.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getName());
                }
                if (value.getDate() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getDate());
                }
                stmt.bindLong(4, value.getSite_id());
                final int _tmp;
                // is_active is stored as 1 for true and 0 for false, the same encoding the update
                // methods write and the readers decode.
                _tmp = value.getIs_active() ? 1 : 0;
                stmt.bindLong(5, _tmp);
            }
        };
        this.__deletionAdapterOfJobs = new EntityDeletionOrUpdateAdapter<Jobs>(__db) {
            @Override
            public String createQuery() {
                // Only the primary key is bound, so a Jobs whose jid matches no row deletes
                // nothing and raises no error.
                return "DELETE FROM `Jobs` WHERE `jid` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Jobs value) {
                stmt.bindLong(1, value.getJid());
            }
        };
        this.__preparedStmtOfUpdateJob = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Placeholder order is name, date, is_active, jid, site_id; updateJob binds its
                // arguments in exactly this order.
                final String _query = "UPDATE Jobs SET name=?,date=?, is_active=? WHERE jid=? AND site_id=?";
                return _query;
            }
        };
        this.__preparedStmtOfSetActiveForAllJobsInSite = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE Jobs SET is_active=? WHERE site_id=?";
                return _query;
            }
        };
        this.__preparedStmtOfSetActive = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Touches one job by jid without checking which site it belongs to.
                final String _query = "UPDATE Jobs SET is_active=? WHERE jid=?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAllJobs = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Has no placeholders, so deleteAllJobs() binds nothing before running it.
                final String _query = "DELETE FROM Jobs";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteSelectedJob = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Filters on site_id, so deleteSelectedJob removes every job of one site, not a
                // single job.
                final String _query = "DELETE FROM Jobs WHERE site_id=?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteJobByID = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM Jobs WHERE jid=?";
                return _query;
            }
        };
    }

    @Override
    public long createJob(Jobs job) {
        // If insertAndReturnId throws, setTransactionSuccessful is skipped and endTransaction in
        // finally rolls the insert back.
        __db.beginTransaction();
        try {
            // Result is the row id SQLite reports for the inserted row.
            long _result = __insertionAdapterOfJobs.insertAndReturnId(job);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAllJobs(List<Jobs> jobs) {
        // One transaction covers the whole list, so if one deletion throws, none of the listed
        // deletions are kept; an empty list commits without changing anything.
        __db.beginTransaction();
        try {
            __deletionAdapterOfJobs.handleMultiple(jobs);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void updateJob(String new_name, String new_date, long jid, long site_id, boolean state) {
        // The statement is acquired before the transaction and released in finally after it ends,
        // so it returns to its holder even when binding or execution fails.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateJob.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            // A null name or date is written as NULL into the column rather than leaving the old
            // value in place.
            if (new_name == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, new_name);
            }
            _argIndex = 2;
            if (new_date == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, new_date);
            }
            _argIndex = 3;
            final int _tmp;
            _tmp = state ? 1 : 0;
            _stmt.bindLong(_argIndex, _tmp);
            _argIndex = 4;
            _stmt.bindLong(_argIndex, jid);
            _argIndex = 5;
            // Both jid and site_id must match: updating jid 7 with site_id 2 when job 7 belongs to
            // site 3 changes no row, and the row count from executeUpdateDelete is ignored, so
            // nothing signals it.
            _stmt.bindLong(_argIndex, site_id);
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateJob.release(_stmt);
        }
    }

    @Override
    public void setActiveForAllJobsInSite(long sid, boolean is_active) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfSetActiveForAllJobsInSite.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            final int _tmp;
            _tmp = is_active ? 1 : 0;
            _stmt.bindLong(_argIndex, _tmp);
            _argIndex = 2;
            _stmt.bindLong(_argIndex, sid);
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfSetActiveForAllJobsInSite.release(_stmt);
        }
    }

    @Override
    public void setActive(long jid, boolean is_active) {
        // Same acquire, transaction and release sequence as updateJob, with is_active bound at
        // position 1 and jid at 2.
        final SupportSQLiteStatement _stmt = __preparedStmtOfSetActive.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            final int _tmp;
            _tmp = is_active ? 1 : 0;
            _stmt.bindLong(_argIndex, _tmp);
            _argIndex = 2;
            _stmt.bindLong(_argIndex, jid);
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfSetActive.release(_stmt);
        }
    }

    @Override
    public void deleteAllJobs() {
        // Removes every row of Jobs in one transaction.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllJobs.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAllJobs.release(_stmt);
        }
    }

    @Override
    public void deleteSelectedJob(long site_number) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSelectedJob.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            _stmt.bindLong(_argIndex, site_number);
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteSelectedJob.release(_stmt);
        }
    }

    @Override
    public void deleteJobByID(long job_number) {
        // Deletes the job whose jid matches, whichever site it belongs to.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteJobByID.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            _stmt.bindLong(_argIndex, job_number);
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteJobByID.release(_stmt);
        }
    }

    @Override
    public List<Jobs> getAllJobs() {
        final String _sql = "SELECT * FROM Jobs";
        // Pooled query with zero bind arguments; it is released in finally together with closing
        // the cursor.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            // Column positions are looked up once before the loop; getColumnIndexOrThrow throws if
            // the result lacks one of these columns.
            final int _cursorIndexOfJid = _cursor.getColumnIndexOrThrow("jid");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
            final int _cursorIndexOfSiteId = _cursor.getColumnIndexOrThrow("site_id");
            final int _cursorIndexOfIsActive = _cursor.getColumnIndexOrThrow("is_active");
            // An empty table yields an empty list, never null; the cursor count only sizes the
            // list up front.
            final List<Jobs> _result = new ArrayList<Jobs>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final Jobs _item;
                _item = new Jobs();
                final long _tmpJid;
                _tmpJid = _cursor.getLong(_cursorIndexOfJid);
                _item.setJid(_tmpJid);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                _item.setName(_tmpName);
                final String _tmpDate;
                _tmpDate = _cursor.getString(_cursorIndexOfDate);
                _item.setDate(_tmpDate);
                final long _tmpSite_id;
                _tmpSite_id = _cursor.getLong(_cursorIndexOfSiteId);
                _item.setSite_id(_tmpSite_id);
                final boolean _tmpIs_active;
                final int _tmp;
                // A stored 1 reads as true and 0 as false; any other nonzero value would also read
                // as true.
                _tmp = _cursor.getInt(_cursorIndexOfIsActive);
                _tmpIs_active = _tmp != 0;
                _item.setIs_active(_tmpIs_active);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<Jobs> getSelectedJobs(long site_id) {
        final String _sql = "SELECT * FROM jobs WHERE site_id=?";
        // One bind argument, the site_id; rows of other sites are excluded by SQL before mapping.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, site_id);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfJid = _cursor.getColumnIndexOrThrow("jid");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
            final int _cursorIndexOfSiteId = _cursor.getColumnIndexOrThrow("site_id");
            final int _cursorIndexOfIsActive = _cursor.getColumnIndexOrThrow("is_active");
            // As in getAllJobs, a site with no jobs gives an empty list rather than null.
            final List<Jobs> _result = new ArrayList<Jobs>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final Jobs _item;
                _item = new Jobs();
                final long _tmpJid;
                _tmpJid = _cursor.getLong(_cursorIndexOfJid);
                _item.setJid(_tmpJid);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                _item.setName(_tmpName);
                final String _tmpDate;
                _tmpDate = _cursor.getString(_cursorIndexOfDate);
                _item.setDate(_tmpDate);
                final long _tmpSite_id;
                _tmpSite_id = _cursor.getLong(_cursorIndexOfSiteId);
                _item.setSite_id(_tmpSite_id);
                final boolean _tmpIs_active;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsActive);
                _tmpIs_active = _tmp != 0;
                _item.setIs_active(_tmpIs_active);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns a single Jobs built from the first row with this jid, or null when no row has it.
     */
    @Override
    public Jobs getJobDetails(long job_id) {
        final String _sql = "SELECT * FROM jobs WHERE jid=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, job_id);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfJid = _cursor.getColumnIndexOrThrow("jid");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
            final int _cursorIndexOfSiteId = _cursor.getColumnIndexOrThrow("site_id");
            final int _cursorIndexOfIsActive = _cursor.getColumnIndexOrThrow("is_active");
            final Jobs _result;
            // moveToFirst is false on an empty result, which makes the method return null instead
            // of throwing.
            if(_cursor.moveToFirst()) {
                _result = new Jobs();
                final long _tmpJid;
                _tmpJid = _cursor.getLong(_cursorIndexOfJid);
                _result.setJid(_tmpJid);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                _result.setName(_tmpName);
                final String _tmpDate;
                _tmpDate = _cursor.getString(_cursorIndexOfDate);
                _result.setDate(_tmpDate);
                final long _tmpSite_id;
                _tmpSite_id = _cursor.getLong(_cursorIndexOfSiteId);
                _result.setSite_id(_tmpSite_id);
                final boolean _tmpIs_active;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsActive);
                _tmpIs_active = _tmp != 0;
                _result.setIs_active(_tmpIs_active);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Binds site_id and state as 1 or 0 and maps only the first matching row: e.g. site 4 with job
     * 10 active and job 11 inactive gives job 10 for state true, job 11 for false, and null when
     * nothing matches.
     */
    @Override
    public Jobs getActiveJobForSite(long site_id, boolean state) {
        final String _sql = "SELECT * FROM jobs WHERE site_id=? AND is_active=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, site_id);
        _argIndex = 2;
        // _tmp holds the bound flag, so the flag read back from the cursor below uses _tmp_1.
        final int _tmp;
        _tmp = state ? 1 : 0;
        _statement.bindLong(_argIndex, _tmp);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfJid = _cursor.getColumnIndexOrThrow("jid");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
            final int _cursorIndexOfSiteId = _cursor.getColumnIndexOrThrow("site_id");
            final int _cursorIndexOfIsActive = _cursor.getColumnIndexOrThrow("is_active");
            final Jobs _result;
            // If several jobs of the site share the requested state, only the row SQLite returns
            // first is mapped.
            if(_cursor.moveToFirst()) {
                _result = new Jobs();
                final long _tmpJid;
                _tmpJid = _cursor.getLong(_cursorIndexOfJid);
                _result.setJid(_tmpJid);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                _result.setName(_tmpName);
                final String _tmpDate;
                _tmpDate = _cursor.getString(_cursorIndexOfDate);
                _result.setDate(_tmpDate);
                final long _tmpSite_id;
                _tmpSite_id = _cursor.getLong(_cursorIndexOfSiteId);
                _result.setSite_id(_tmpSite_id);
                final boolean _tmpIs_active;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsActive);
                _tmpIs_active = _tmp_1 != 0;
                _result.setIs_active(_tmpIs_active);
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
