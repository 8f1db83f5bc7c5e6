/*
 * Maps rows of the Measurements table to Measurements objects and back through the Room
 * persistence library, implementing the MeasurementDao operations over one RoomDatabase kept for
 * the object's lifetime. The constructor prepares one insertion adapter, one deletion adapter and
 * seven shared SQL statements. Each write method borrows one of these, binds its arguments in
 * placeholder order, runs it inside a database transaction and hands it back in a finally block.
 * Each read method instead takes a pooled RoomSQLiteQuery, resolves every column index by name and
 * copies all 42 columns into a fresh Measurements through its setters. Apart from the database
 * reference and these prepared helpers, nothing is kept between calls.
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

import lwd9000.terratest.de.terratestlwd9000.database.entity.Measurements;

/**
 * The two adapter fields are declared without type arguments, so calls on them are unchecked
 * conversions. The annotation silences those warnings for the whole class rather than for single
 * lines.
 */
@SuppressWarnings("unchecked")
public class MeasurementDao_Impl implements MeasurementDao {
  /**
   * Every adapter and statement below is bound to this database, and all transactions and queries
   * go through it. Because it is final and set once in the constructor, the DAO cannot be pointed
   * at another database later.
   */
  private final RoomDatabase __db;

  /**
   * Writes a complete Measurements row using the INSERT text built in the constructor. Only
   * createMeasurement uses it. It binds all 42 columns from the entity's getters on every insert.
   */
  private final EntityInsertionAdapter __insertionAdapterOfMeasurements;

  /**
   * Deletes rows by the mid value of the passed entities only; every other field of those objects
   * is ignored. Only deleteMeasurements uses it.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfMeasurements;

  /**
   * A SharedSQLiteStatement compiles its query once and hands the same statement out again after
   * each release. For that reason every method below that calls acquire also calls release in a
   * finally block. This one deletes by mid from a raw id instead of an entity.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteMeasurementByID;

  /**
   * Overwrites plate_radius, press and the three emod columns of one row chosen by mid. The
   * argument order is set by the SQL text in the constructor.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateMesurementData;

  /**
   * Removes every row whose sid matches the bound value, which may be many rows or none.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteRecordsBySiteID;

  /**
   * Removes every row whose jid matches the bound value, which may be many rows or none.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteRecordsBySiteJobID;

  /**
   * Removes every row whose lid matches the bound value, which may be many rows or none.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteRecordsBySiteLocID;

  /**
   * Sets the isMarked column of the row chosen by mid.
   */
  private final SharedSQLiteStatement __preparedStmtOfMarkRecordForEvaluation;

  /**
   * Rewrites the sid, jid and lid columns of the row chosen by mid, leaving every measured value
   * untouched.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateMesurementSiteJobLoc;

  /**
   * Only builds the helper objects; no SQL is executed here. Each helper's SQL comes from its
   * createQuery override, so a change to a query belongs in that override and in the matching bind
   * calls.
   */
  public MeasurementDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMeasurements = new EntityInsertionAdapter<Measurements>(__db) {
      @Override
      public String createQuery() {
        // The column list names 42 columns and there are 42 placeholders, matched one to one with
        // the bind indexes in bind below. Adding a column therefore means changing the list, the
        // placeholder count and bind together. nullif(?, 0) turns a bound mid of 0 into NULL,
        // while a mid of 7 stays 7. With mid as the table's integer primary key, SQLite then
        // assigns a fresh rowid for entities whose mid is 0. INSERT OR ABORT makes a constraint
        // violation, such as a duplicate mid, fail the statement with an exception.
        return "INSERT OR ABORT INTO `Measurements`(`mid`,`lid`,`sid`,`jid`,`power`,`force`,`minforceplot`,`maxforceplot`,`graph`,`press`,`plate_radius`,`pulse`,`distance_1`,`distance_2`,`distance_3`,`dist_1`,`dist_2`,`dist_3`,`emod_1`,`emod_2`,`emod_3`,`message`,`date`,`time`,`measurement_date_time`,`lat`,`lng`,`isMarked`,`geo1_arr`,`geo2_arr`,`geo3_arr`,`power_arr`,`power_org_arr`,`poisson_ratio`,`dist_factor`,`layer`,`temp_air`,`surface`,`weather`,`soil_type`,`soil_group`,`utm`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Measurements value) {
        // Bind indexes are 1-based and follow the column list position by position, so index 1 is
        // mid and index 42 is utm. Values from primitive getters (long, double, int) are bound
        // directly because they cannot be null. Object-typed values are checked first and bound as
        // SQL NULL when null.
        stmt.bindLong(1, value.getMid());
        stmt.bindLong(2, value.getLid());
        stmt.bindLong(3, value.getSid());
        stmt.bindLong(4, value.getJid());
        // power is stored as text. A null value becomes SQL NULL rather than an empty string, so
        // the read methods give it back as null.
        if (value.getPower() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPower());
        }
        // force and the two plot bounds are primitive doubles, so they are always written as
        // numbers and never as NULL.
        stmt.bindDouble(6, value.getForce());
        stmt.bindDouble(7, value.getMinforceplot());
        stmt.bindDouble(8, value.getMaxforceplot());
        // graph is the only byte array column and is stored as a BLOB. A null array becomes SQL
        // NULL and is read back by getBlob as null.
        if (value.getGraph() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindBlob(9, value.getGraph());
        }
        // press, plate_radius, pulse and the distance, dist and emod triples are all primitive
        // doubles bound at consecutive indexes 10 to 21. Shifting one index here would store every
        // following value in the wrong column.
        stmt.bindDouble(10, value.getPress());
        stmt.bindDouble(11, value.getPlate_radius());
        stmt.bindDouble(12, value.getPulse());
        stmt.bindDouble(13, value.getDistance_1());
        stmt.bindDouble(14, value.getDistance_2());
        stmt.bindDouble(15, value.getDistance_3());
        stmt.bindDouble(16, value.getDist_1());
        stmt.bindDouble(17, value.getDist_2());
        stmt.bindDouble(18, value.getDist_3());
        stmt.bindDouble(19, value.getEmod_1());
        stmt.bindDouble(20, value.getEmod_2());
        stmt.bindDouble(21, value.getEmod_3());
        // message and the three date and time columns are separate text values, and each may be
        // NULL on its own. Nothing here checks that date, time and measurement_date_time agree
        // with one another.
        if (value.getMessage() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getMessage());
        }
        if (value.getDate() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getDate());
        }
        if (value.getTime() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getTime());
        }
        if (value.getMeasurement_date_time() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getMeasurement_date_time());
        }
        // lat and lng are primitive doubles, so a row always stores some number for them and never
        // NULL.
        stmt.bindDouble(26, value.getLat());
        stmt.bindDouble(27, value.getLng());
        // isMarked comes from an int getter and is bound as a long, which widens it without
        // changing the value. markRecordForEvaluation later rewrites this same column.
        stmt.bindLong(28, value.getIsMarked());
        // The five *_arr columns are plain text. Whatever array content they carry must already be
        // encoded as a String by Measurements, because this adapter binds the String exactly as it
        // is.
        if (value.getGeo1_arr() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getGeo1_arr());
        }
        if (value.getGeo2_arr() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getGeo2_arr());
        }
        if (value.getGeo3_arr() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getGeo3_arr());
        }
        if (value.getPower_arr() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getPower_arr());
        }
        if (value.getPower_org_arr() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getPower_org_arr());
        }
        // poisson_ratio and dist_factor are primitive doubles at indexes 34 and 35, so they are
        // never NULL.
        stmt.bindDouble(34, value.getPoisson_ratio());
        stmt.bindDouble(35, value.getDist_factor());
        // layer through utm are seven text columns at indexes 36 to 42. Each null becomes SQL
        // NULL, and utm fills the last placeholder.
        if (value.getLayer() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, value.getLayer());
        }
        if (value.getTemp_air() == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindString(37, value.getTemp_air());
        }
        if (value.getSurface() == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindString(38, value.getSurface());
        }
        if (value.getWeather() == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindString(39, value.getWeather());
        }
        if (value.getSoil_type() == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindString(40, value.getSoil_type());
        }
        if (value.getSoil_group() == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindString(41, value.getSoil_group());
        }
        if (value.getUtm() == null) {
          stmt.bindNull(42);
        } else {
          stmt.bindString(42, value.getUtm());
        }
      }
    };
    // Room's EntityDeletionOrUpdateAdapter binds one entity at a time to this DELETE.
    // handleMultiple repeats that for each element of a list.
    this.__deletionAdapterOfMeasurements = new EntityDeletionOrUpdateAdapter<Measurements>(__db) {
      @Override
      public String createQuery() {
        // Only mid identifies the row to delete. A Measurements whose other fields differ from the
        // stored row still deletes it, and one whose mid is not in the table deletes nothing and
        // raises no error.
        return "DELETE FROM `Measurements` WHERE `mid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Measurements value) {
        // The single placeholder takes the entity's mid, read through getMid.
        stmt.bindLong(1, value.getMid());
      }
    };
    this.__preparedStmtOfDeleteMeasurementByID = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The same delete as the deletion adapter, but it takes a raw id so callers need no
        // Measurements object.
        final String _query = "DELETE FROM Measurements WHERE mid=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateMesurementData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The placeholder order is plate_radius, press, emod_1, emod_2, emod_3, then mid.
        // updateMesurementData binds in exactly this order, so its radius argument lands in
        // plate_radius and pressP in press.
        final String _query = "UPDATE Measurements SET plate_radius=?, press=?, emod_1=?, emod_2=?, emod_3=? WHERE mid=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteRecordsBySiteID = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches on sid only, so one call can remove many rows across different jid and lid
        // values.
        final String _query = "DELETE FROM Measurements WHERE sid=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteRecordsBySiteJobID = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches on jid only. deleteRecordsBySiteJobID binds its argument here even though that
        // parameter is called siteID.
        final String _query = "DELETE FROM Measurements WHERE jid=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteRecordsBySiteLocID = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches on lid only. Rows with the same lid but different sid or jid are removed as
        // well.
        final String _query = "DELETE FROM Measurements WHERE lid=?";
        return _query;
      }
    };
    this.__preparedStmtOfMarkRecordForEvaluation = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // isMarked takes placeholder 1 and mid takes placeholder 2, matching the bind order in
        // markRecordForEvaluation.
        final String _query = "UPDATE Measurements SET isMarked=? WHERE mid=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateMesurementSiteJobLoc = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The placeholders run sid, jid, lid, then mid, which differs from the parameter order of
        // updateMesurementSiteJobLoc; that method rebinds accordingly.
        final String _query = "UPDATE Measurements SET sid=?, jid=?, lid=? WHERE mid=?";
        return _query;
      }
    };
  }

  /**
   * Inserts one row inside its own transaction and returns the result of insertAndReturnId, which
   * is the SQLite rowid of the new row. When mid is the integer primary key and the entity's mid
   * was 0, that rowid is the newly assigned mid. This method does not write the id back into the
   * object, so callers must use the returned value.
   */
  @Override
  public long createMeasurement(Measurements measurement) {
    __db.beginTransaction();
    try {
      // If the insert throws, setTransactionSuccessful is skipped. endTransaction in the finally
      // block then rolls back, and the exception reaches the caller with no row added.
      long _result = __insertionAdapterOfMeasurements.insertAndReturnId(measurement);
      // Must come after the insert and before endTransaction. Ending a transaction without this
      // call rolls it back, so the row would silently vanish.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes each listed entity by its mid inside one transaction. Either every delete commits or,
   * if one throws, none of them do. An empty list commits an empty transaction. A duplicate entry
   * in the list finds its row already gone and simply deletes nothing the second time.
   */
  @Override
  public void deleteMeasurements(List<Measurements> records) {
    __db.beginTransaction();
    try {
      // handleMultiple runs the DELETE once per element and re-binds mid each time. Its
      // affected-row total is discarded here.
      __deletionAdapterOfMeasurements.handleMultiple(records);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes the rows whose mid equals MeasurementID. The row count from executeUpdateDelete is
   * dropped, so callers cannot tell whether a row existed; an unknown id passes without error.
   */
  @Override
  public void deleteMeasurementByID(long MeasurementID) {
    // The statement is acquired before the transaction starts and released only after
    // endTransaction. Keep that order so the shared statement is never handed back while its
    // transaction is still open.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMeasurementByID.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, MeasurementID);
      // executeUpdateDelete runs the DELETE on the shared statement; its return value, the number
      // of rows removed, is not kept.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Releasing in finally returns the shared statement for reuse even when the delete throws.
      // Without it, later calls could no longer reuse that compiled statement.
      __preparedStmtOfDeleteMeasurementByID.release(_stmt);
    }
  }

  /**
   * Overwrites plate_radius, press and the three emod values of the row with the given mid and
   * leaves all other columns untouched. For example, updateMesurementData(0.15, 200.0, 40.1, 41.3,
   * 39.8, 12) binds 0.15 through 39.8 at positions 1 to 5 and 12 at position 6. That yields SET
   * plate_radius=0.15, press=200.0, emod_1=40.1, emod_2=41.3, emod_3=39.8 WHERE mid=12. A mid that
   * matches no row changes nothing.
   */
  @Override
  public void updateMesurementData(double radius, double pressP, double emod_1, double emod_2,
      double emod_3, long mid) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMesurementData.acquire();
    __db.beginTransaction();
    try {
      // Each bind names its position explicitly, so these positions, not the parameter order,
      // decide which column receives each value. Changing the SQL text requires changing these
      // numbers with it.
      int _argIndex = 1;
      _stmt.bindDouble(_argIndex, radius);
      _argIndex = 2;
      _stmt.bindDouble(_argIndex, pressP);
      _argIndex = 3;
      _stmt.bindDouble(_argIndex, emod_1);
      _argIndex = 4;
      _stmt.bindDouble(_argIndex, emod_2);
      _argIndex = 5;
      _stmt.bindDouble(_argIndex, emod_3);
      _argIndex = 6;
      // mid is bound last, at position 6, because it fills the WHERE placeholder that follows the
      // five SET placeholders.
      _stmt.bindLong(_argIndex, mid);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateMesurementData.release(_stmt);
    }
  }

  /**
   * Removes every row with the given sid in one statement inside a transaction. Zero matches is
   * not an error, and the number removed is not reported back.
   */
  @Override
  public void deleteRecordsBySiteID(long sid) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteRecordsBySiteID.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, sid);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteRecordsBySiteID.release(_stmt);
    }
  }

  /**
   * The siteID argument is bound to the jid placeholder, so callers must pass a jid value. All
   * rows with that jid are removed regardless of their sid or lid.
   */
  @Override
  public void deleteRecordsBySiteJobID(long siteID) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteRecordsBySiteJobID.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, siteID);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteRecordsBySiteJobID.release(_stmt);
    }
  }

  /**
   * Removes every row with the given lid, regardless of sid or jid. Like the other deletes, it
   * ignores the affected-row count.
   */
  @Override
  public void deleteRecordsBySiteLocID(long lid) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteRecordsBySiteLocID.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, lid);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteRecordsBySiteLocID.release(_stmt);
    }
  }

  /**
   * Writes checkMarker into isMarked of the row with the given mid. The value is stored exactly as
   * given; nothing here restricts it to 0 or 1. For example, markRecordForEvaluation(1, 5) runs
   * UPDATE Measurements SET isMarked=1 WHERE mid=5.
   */
  @Override
  public void markRecordForEvaluation(int checkMarker, long mid) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfMarkRecordForEvaluation.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // checkMarker is an int and is widened to long for the bind; the read methods later narrow
      // it back with getInt.
      _stmt.bindLong(_argIndex, checkMarker);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, mid);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfMarkRecordForEvaluation.release(_stmt);
    }
  }

  /**
   * Moves one row to new sid, jid and lid values. mid comes first in the signature but is bound
   * last, at position 4, to fill the WHERE placeholder. The three ints are widened to long for
   * binding, so values above Integer.MAX_VALUE cannot be passed here, even though the read methods
   * read these columns as long. For example, updateMesurementSiteJobLoc(9, 1, 2, 3) gives SET
   * sid=1, jid=2, lid=3 WHERE mid=9.
   */
  @Override
  public void updateMesurementSiteJobLoc(long mid, int sid, int jid, int lid) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMesurementSiteJobLoc.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, sid);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, jid);
      _argIndex = 3;
      _stmt.bindLong(_argIndex, lid);
      _argIndex = 4;
      _stmt.bindLong(_argIndex, mid);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateMesurementSiteJobLoc.release(_stmt);
    }
  }

  /**
   * Reads every row of the table into a new list. An empty table yields an empty list, never null.
   * Since the query has no ORDER BY, the row order is whatever SQLite returns.
   */
  @Override
  public List<Measurements> getAllMeasurements() {
    final String _sql = "SELECT * FROM Measurements";
    // The second argument is the number of bind arguments, zero here. The query object comes from
    // Room's pool and goes back to it through release in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The read runs outside any explicit transaction, unlike the write methods above.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are looked up once, by name, before the loop. The table's physical column
      // order therefore does not matter, but a missing column makes getColumnIndexOrThrow throw
      // IllegalArgumentException before any row is read.
      final int _cursorIndexOfMid = _cursor.getColumnIndexOrThrow("mid");
      final int _cursorIndexOfLid = _cursor.getColumnIndexOrThrow("lid");
      final int _cursorIndexOfSid = _cursor.getColumnIndexOrThrow("sid");
      final int _cursorIndexOfJid = _cursor.getColumnIndexOrThrow("jid");
      final int _cursorIndexOfPower = _cursor.getColumnIndexOrThrow("power");
      final int _cursorIndexOfForce = _cursor.getColumnIndexOrThrow("force");
      final int _cursorIndexOfMinforceplot = _cursor.getColumnIndexOrThrow("minforceplot");
      final int _cursorIndexOfMaxforceplot = _cursor.getColumnIndexOrThrow("maxforceplot");
      final int _cursorIndexOfGraph = _cursor.getColumnIndexOrThrow("graph");
      final int _cursorIndexOfPress = _cursor.getColumnIndexOrThrow("press");
      final int _cursorIndexOfPlateRadius = _cursor.getColumnIndexOrThrow("plate_radius");
      final int _cursorIndexOfPulse = _cursor.getColumnIndexOrThrow("pulse");
      final int _cursorIndexOfDistance1 = _cursor.getColumnIndexOrThrow("distance_1");
      final int _cursorIndexOfDistance2 = _cursor.getColumnIndexOrThrow("distance_2");
      final int _cursorIndexOfDistance3 = _cursor.getColumnIndexOrThrow("distance_3");
      final int _cursorIndexOfDist1 = _cursor.getColumnIndexOrThrow("dist_1");
      final int _cursorIndexOfDist2 = _cursor.getColumnIndexOrThrow("dist_2");
      final int _cursorIndexOfDist3 = _cursor.getColumnIndexOrThrow("dist_3");
      final int _cursorIndexOfEmod1 = _cursor.getColumnIndexOrThrow("emod_1");
      final int _cursorIndexOfEmod2 = _cursor.getColumnIndexOrThrow("emod_2");
      final int _cursorIndexOfEmod3 = _cursor.getColumnIndexOrThrow("emod_3");
      final int _cursorIndexOfMessage = _cursor.getColumnIndexOrThrow("message");
      final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfMeasurementDateTime = _cursor.getColumnIndexOrThrow("measurement_date_time");
      final int _cursorIndexOfLat = _cursor.getColumnIndexOrThrow("lat");
      final int _cursorIndexOfLng = _cursor.getColumnIndexOrThrow("lng");
      final int _cursorIndexOfIsMarked = _cursor.getColumnIndexOrThrow("isMarked");
      final int _cursorIndexOfGeo1Arr = _cursor.getColumnIndexOrThrow("geo1_arr");
      final int _cursorIndexOfGeo2Arr = _cursor.getColumnIndexOrThrow("geo2_arr");
      final int _cursorIndexOfGeo3Arr = _cursor.getColumnIndexOrThrow("geo3_arr");
      final int _cursorIndexOfPowerArr = _cursor.getColumnIndexOrThrow("power_arr");
      final int _cursorIndexOfPowerOrgArr = _cursor.getColumnIndexOrThrow("power_org_arr");
      final int _cursorIndexOfPoissonRatio = _cursor.getColumnIndexOrThrow("poisson_ratio");
      final int _cursorIndexOfDistFactor = _cursor.getColumnIndexOrThrow("dist_factor");
      final int _cursorIndexOfLayer = _cursor.getColumnIndexOrThrow("layer");
      final int _cursorIndexOfTempAir = _cursor.getColumnIndexOrThrow("temp_air");
      final int _cursorIndexOfSurface = _cursor.getColumnIndexOrThrow("surface");
      final int _cursorIndexOfWeather = _cursor.getColumnIndexOrThrow("weather");
      final int _cursorIndexOfSoilType = _cursor.getColumnIndexOrThrow("soil_type");
      final int _cursorIndexOfSoilGroup = _cursor.getColumnIndexOrThrow("soil_group");
      final int _cursorIndexOfUtm = _cursor.getColumnIndexOrThrow("utm");
      // The list is sized from getCount, so, for example, three matching rows give a list with
      // capacity 3 and no regrowth while it is filled.
      final List<Measurements> _result = new ArrayList<Measurements>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row exactly once and
      // returns false at the end. An empty result never enters the loop.
      while(_cursor.moveToNext()) {
        final Measurements _item;
        _item = new Measurements();
        final long _tmpMid;
        // The id columns are read as long. The primitive getters have no null value, so a NULL in
        // a numeric column cannot reach the entity as null.
        _tmpMid = _cursor.getLong(_cursorIndexOfMid);
        _item.setMid(_tmpMid);
        final long _tmpLid;
        _tmpLid = _cursor.getLong(_cursorIndexOfLid);
        _item.setLid(_tmpLid);
        final long _tmpSid;
        _tmpSid = _cursor.getLong(_cursorIndexOfSid);
        _item.setSid(_tmpSid);
        final long _tmpJid;
        _tmpJid = _cursor.getLong(_cursorIndexOfJid);
        _item.setJid(_tmpJid);
        final String _tmpPower;
        // getString returns null for a NULL column, so text fields keep the nulls that the insert
        // adapter wrote.
        _tmpPower = _cursor.getString(_cursorIndexOfPower);
        _item.setPower(_tmpPower);
        final double _tmpForce;
        _tmpForce = _cursor.getDouble(_cursorIndexOfForce);
        _item.setForce(_tmpForce);
        final double _tmpMinforceplot;
        _tmpMinforceplot = _cursor.getDouble(_cursorIndexOfMinforceplot);
        _item.setMinforceplot(_tmpMinforceplot);
        final double _tmpMaxforceplot;
        _tmpMaxforceplot = _cursor.getDouble(_cursorIndexOfMaxforceplot);
        _item.setMaxforceplot(_tmpMaxforceplot);
        final byte[] _tmpGraph;
        // getBlob returns the stored bytes of graph, or null when the column is NULL.
        _tmpGraph = _cursor.getBlob(_cursorIndexOfGraph);
        _item.setGraph(_tmpGraph);
        final double _tmpPress;
        _tmpPress = _cursor.getDouble(_cursorIndexOfPress);
        _item.setPress(_tmpPress);
        final double _tmpPlate_radius;
        _tmpPlate_radius = _cursor.getDouble(_cursorIndexOfPlateRadius);
        _item.setPlate_radius(_tmpPlate_radius);
        final double _tmpPulse;
        _tmpPulse = _cursor.getDouble(_cursorIndexOfPulse);
        _item.setPulse(_tmpPulse);
        final double _tmpDistance_1;
        _tmpDistance_1 = _cursor.getDouble(_cursorIndexOfDistance1);
        _item.setDistance_1(_tmpDistance_1);
        final double _tmpDistance_2;
        _tmpDistance_2 = _cursor.getDouble(_cursorIndexOfDistance2);
        _item.setDistance_2(_tmpDistance_2);
        final double _tmpDistance_3;
        _tmpDistance_3 = _cursor.getDouble(_cursorIndexOfDistance3);
        _item.setDistance_3(_tmpDistance_3);
        final double _tmpDist_1;
        _tmpDist_1 = _cursor.getDouble(_cursorIndexOfDist1);
        _item.setDist_1(_tmpDist_1);
        final double _tmpDist_2;
        _tmpDist_2 = _cursor.getDouble(_cursorIndexOfDist2);
        _item.setDist_2(_tmpDist_2);
        final double _tmpDist_3;
        _tmpDist_3 = _cursor.getDouble(_cursorIndexOfDist3);
        _item.setDist_3(_tmpDist_3);
        final double _tmpEmod_1;
        _tmpEmod_1 = _cursor.getDouble(_cursorIndexOfEmod1);
        _item.setEmod_1(_tmpEmod_1);
        final double _tmpEmod_2;
        _tmpEmod_2 = _cursor.getDouble(_cursorIndexOfEmod2);
        _item.setEmod_2(_tmpEmod_2);
        final double _tmpEmod_3;
        _tmpEmod_3 = _cursor.getDouble(_cursorIndexOfEmod3);
        _item.setEmod_3(_tmpEmod_3);
        final String _tmpMessage;
        _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        _item.setMessage(_tmpMessage);
        final String _tmpDate;
        _tmpDate = _cursor.getString(_cursorIndexOfDate);
        _item.setDate(_tmpDate);
        final String _tmpTime;
        _tmpTime = _cursor.getString(_cursorIndexOfTime);
        _item.setTime(_tmpTime);
        final String _tmpMeasurement_date_time;
        _tmpMeasurement_date_time = _cursor.getString(_cursorIndexOfMeasurementDateTime);
        _item.setMeasurement_date_time(_tmpMeasurement_date_time);
        final double _tmpLat;
        _tmpLat = _cursor.getDouble(_cursorIndexOfLat);
        _item.setLat(_tmpLat);
        final double _tmpLng;
        _tmpLng = _cursor.getDouble(_cursorIndexOfLng);
        _item.setLng(_tmpLng);
        final int _tmpIsMarked;
        // isMarked is read with getInt, which matches the int it was written from in
        // markRecordForEvaluation and in the insert adapter.
        _tmpIsMarked = _cursor.getInt(_cursorIndexOfIsMarked);
        _item.setIsMarked(_tmpIsMarked);
        final String _tmpGeo1_arr;
        _tmpGeo1_arr = _cursor.getString(_cursorIndexOfGeo1Arr);
        _item.setGeo1_arr(_tmpGeo1_arr);
        final String _tmpGeo2_arr;
        _tmpGeo2_arr = _cursor.getString(_cursorIndexOfGeo2Arr);
        _item.setGeo2_arr(_tmpGeo2_arr);
        final String _tmpGeo3_arr;
        _tmpGeo3_arr = _cursor.getString(_cursorIndexOfGeo3Arr);
        _item.setGeo3_arr(_tmpGeo3_arr);
        final String _tmpPower_arr;
        _tmpPower_arr = _cursor.getString(_cursorIndexOfPowerArr);
        _item.setPower_arr(_tmpPower_arr);
        final String _tmpPower_org_arr;
        _tmpPower_org_arr = _cursor.getString(_cursorIndexOfPowerOrgArr);
        _item.setPower_org_arr(_tmpPower_org_arr);
        final double _tmpPoisson_ratio;
        _tmpPoisson_ratio = _cursor.getDouble(_cursorIndexOfPoissonRatio);
        _item.setPoisson_ratio(_tmpPoisson_ratio);
        final double _tmpDist_factor;
        _tmpDist_factor = _cursor.getDouble(_cursorIndexOfDistFactor);
        _item.setDist_factor(_tmpDist_factor);
        final String _tmpLayer;
        _tmpLayer = _cursor.getString(_cursorIndexOfLayer);
        _item.setLayer(_tmpLayer);
        final String _tmpTemp_air;
        _tmpTemp_air = _cursor.getString(_cursorIndexOfTempAir);
        _item.setTemp_air(_tmpTemp_air);
        final String _tmpSurface;
        _tmpSurface = _cursor.getString(_cursorIndexOfSurface);
        _item.setSurface(_tmpSurface);
        final String _tmpWeather;
        _tmpWeather = _cursor.getString(_cursorIndexOfWeather);
        _item.setWeather(_tmpWeather);
        final String _tmpSoil_type;
        _tmpSoil_type = _cursor.getString(_cursorIndexOfSoilType);
        _item.setSoil_type(_tmpSoil_type);
        final String _tmpSoil_group;
        _tmpSoil_group = _cursor.getString(_cursorIndexOfSoilGroup);
        _item.setSoil_group(_tmpSoil_group);
        final String _tmpUtm;
        _tmpUtm = _cursor.getString(_cursorIndexOfUtm);
        _item.setUtm(_tmpUtm);
        // Each row gets its own Measurements object, so changing one list element never affects
        // another.
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query is returned to the pool. Both steps sit in finally,
      // so a failure while mapping a row still frees them.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * The same mapping as getAllMeasurements, limited to rows whose lid equals the argument. No
   * match gives an empty list. This overload takes one argument, and the other
   * getSelectedMeasurements overload takes sid, jid and lid.
   */
  @Override
  public List<Measurements> getSelectedMeasurements(long lid) {
    final String _sql = "SELECT * FROM Measurements WHERE lid=?";
    // One bind argument, the lid value, bound at position 1 right after the pooled query is taken.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, lid);
    // The bind must happen before query is called; the cursor is built from the arguments present
    // at that moment.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Index lookup by name, as in getAllMeasurements; a missing column throws here before any
      // row is read.
      final int _cursorIndexOfMid = _cursor.getColumnIndexOrThrow("mid");
      final int _cursorIndexOfLid = _cursor.getColumnIndexOrThrow("lid");
      final int _cursorIndexOfSid = _cursor.getColumnIndexOrThrow("sid");
      final int _cursorIndexOfJid = _cursor.getColumnIndexOrThrow("jid");
      final int _cursorIndexOfPower = _cursor.getColumnIndexOrThrow("power");
      final int _cursorIndexOfForce = _cursor.getColumnIndexOrThrow("force");
      final int _cursorIndexOfMinforceplot = _cursor.getColumnIndexOrThrow("minforceplot");
      final int _cursorIndexOfMaxforceplot = _cursor.getColumnIndexOrThrow("maxforceplot");
      final int _cursorIndexOfGraph = _cursor.getColumnIndexOrThrow("graph");
      final int _cursorIndexOfPress = _cursor.getColumnIndexOrThrow("press");
      final int _cursorIndexOfPlateRadius = _cursor.getColumnIndexOrThrow("plate_radius");
      final int _cursorIndexOfPulse = _cursor.getColumnIndexOrThrow("pulse");
      final int _cursorIndexOfDistance1 = _cursor.getColumnIndexOrThrow("distance_1");
      final int _cursorIndexOfDistance2 = _cursor.getColumnIndexOrThrow("distance_2");
      final int _cursorIndexOfDistance3 = _cursor.getColumnIndexOrThrow("distance_3");
      final int _cursorIndexOfDist1 = _cursor.getColumnIndexOrThrow("dist_1");
      final int _cursorIndexOfDist2 = _cursor.getColumnIndexOrThrow("dist_2");
      final int _cursorIndexOfDist3 = _cursor.getColumnIndexOrThrow("dist_3");
      final int _cursorIndexOfEmod1 = _cursor.getColumnIndexOrThrow("emod_1");
      final int _cursorIndexOfEmod2 = _cursor.getColumnIndexOrThrow("emod_2");
      final int _cursorIndexOfEmod3 = _cursor.getColumnIndexOrThrow("emod_3");
      final int _cursorIndexOfMessage = _cursor.getColumnIndexOrThrow("message");
      final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfMeasurementDateTime = _cursor.getColumnIndexOrThrow("measurement_date_time");
      final int _cursorIndexOfLat = _cursor.getColumnIndexOrThrow("lat");
      final int _cursorIndexOfLng = _cursor.getColumnIndexOrThrow("lng");
      final int _cursorIndexOfIsMarked = _cursor.getColumnIndexOrThrow("isMarked");
      final int _cursorIndexOfGeo1Arr = _cursor.getColumnIndexOrThrow("geo1_arr");
      final int _cursorIndexOfGeo2Arr = _cursor.getColumnIndexOrThrow("geo2_arr");
      final int _cursorIndexOfGeo3Arr = _cursor.getColumnIndexOrThrow("geo3_arr");
      final int _cursorIndexOfPowerArr = _cursor.getColumnIndexOrThrow("power_arr");
      final int _cursorIndexOfPowerOrgArr = _cursor.getColumnIndexOrThrow("power_org_arr");
      final int _cursorIndexOfPoissonRatio = _cursor.getColumnIndexOrThrow("poisson_ratio");
      final int _cursorIndexOfDistFactor = _cursor.getColumnIndexOrThrow("dist_factor");
      final int _cursorIndexOfLayer = _cursor.getColumnIndexOrThrow("layer");
      final int _cursorIndexOfTempAir = _cursor.getColumnIndexOrThrow("temp_air");
      final int _cursorIndexOfSurface = _cursor.getColumnIndexOrThrow("surface");
      final int _cursorIndexOfWeather = _cursor.getColumnIndexOrThrow("weather");
      final int _cursorIndexOfSoilType = _cursor.getColumnIndexOrThrow("soil_type");
      final int _cursorIndexOfSoilGroup = _cursor.getColumnIndexOrThrow("soil_group");
      final int _cursorIndexOfUtm = _cursor.getColumnIndexOrThrow("utm");
      // The list is presized from the number of rows matching this lid.
      final List<Measurements> _result = new ArrayList<Measurements>(_cursor.getCount());
      // Each matching row becomes one element, in the order SQLite returns them.
      while(_cursor.moveToNext()) {
        final Measurements _item;
        _item = new Measurements();
        final long _tmpMid;
        _tmpMid = _cursor.getLong(_cursorIndexOfMid);
        _item.setMid(_tmpMid);
        final long _tmpLid;
        _tmpLid = _cursor.getLong(_cursorIndexOfLid);
        _item.setLid(_tmpLid);
        final long _tmpSid;
        _tmpSid = _cursor.getLong(_cursorIndexOfSid);
        _item.setSid(_tmpSid);
        final long _tmpJid;
        _tmpJid = _cursor.getLong(_cursorIndexOfJid);
        _item.setJid(_tmpJid);
        final String _tmpPower;
        _tmpPower = _cursor.getString(_cursorIndexOfPower);
        _item.setPower(_tmpPower);
        final double _tmpForce;
        _tmpForce = _cursor.getDouble(_cursorIndexOfForce);
        _item.setForce(_tmpForce);
        final double _tmpMinforceplot;
        _tmpMinforceplot = _cursor.getDouble(_cursorIndexOfMinforceplot);
        _item.setMinforceplot(_tmpMinforceplot);
        final double _tmpMaxforceplot;
        _tmpMaxforceplot = _cursor.getDouble(_cursorIndexOfMaxforceplot);
        _item.setMaxforceplot(_tmpMaxforceplot);
        final byte[] _tmpGraph;
        _tmpGraph = _cursor.getBlob(_cursorIndexOfGraph);
        // A NULL graph stays null on the entity; no empty array is substituted.
        _item.setGraph(_tmpGraph);
        final double _tmpPress;
        _tmpPress = _cursor.getDouble(_cursorIndexOfPress);
        _item.setPress(_tmpPress);
        final double _tmpPlate_radius;
        _tmpPlate_radius = _cursor.getDouble(_cursorIndexOfPlateRadius);
        _item.setPlate_radius(_tmpPlate_radius);
        final double _tmpPulse;
        _tmpPulse = _cursor.getDouble(_cursorIndexOfPulse);
        _item.setPulse(_tmpPulse);
        final double _tmpDistance_1;
        _tmpDistance_1 = _cursor.getDouble(_cursorIndexOfDistance1);
        _item.setDistance_1(_tmpDistance_1);
        final double _tmpDistance_2;
        _tmpDistance_2 = _cursor.getDouble(_cursorIndexOfDistance2);
        _item.setDistance_2(_tmpDistance_2);
        final double _tmpDistance_3;
        _tmpDistance_3 = _cursor.getDouble(_cursorIndexOfDistance3);
        _item.setDistance_3(_tmpDistance_3);
        final double _tmpDist_1;
        _tmpDist_1 = _cursor.getDouble(_cursorIndexOfDist1);
        _item.setDist_1(_tmpDist_1);
        final double _tmpDist_2;
        _tmpDist_2 = _cursor.getDouble(_cursorIndexOfDist2);
        _item.setDist_2(_tmpDist_2);
        final double _tmpDist_3;
        _tmpDist_3 = _cursor.getDouble(_cursorIndexOfDist3);
        _item.setDist_3(_tmpDist_3);
        final double _tmpEmod_1;
        _tmpEmod_1 = _cursor.getDouble(_cursorIndexOfEmod1);
        _item.setEmod_1(_tmpEmod_1);
        final double _tmpEmod_2;
        _tmpEmod_2 = _cursor.getDouble(_cursorIndexOfEmod2);
        _item.setEmod_2(_tmpEmod_2);
        final double _tmpEmod_3;
        _tmpEmod_3 = _cursor.getDouble(_cursorIndexOfEmod3);
        _item.setEmod_3(_tmpEmod_3);
        final String _tmpMessage;
        _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        _item.setMessage(_tmpMessage);
        final String _tmpDate;
        _tmpDate = _cursor.getString(_cursorIndexOfDate);
        _item.setDate(_tmpDate);
        final String _tmpTime;
        _tmpTime = _cursor.getString(_cursorIndexOfTime);
        _item.setTime(_tmpTime);
        final String _tmpMeasurement_date_time;
        _tmpMeasurement_date_time = _cursor.getString(_cursorIndexOfMeasurementDateTime);
        _item.setMeasurement_date_time(_tmpMeasurement_date_time);
        final double _tmpLat;
        _tmpLat = _cursor.getDouble(_cursorIndexOfLat);
        _item.setLat(_tmpLat);
        final double _tmpLng;
        _tmpLng = _cursor.getDouble(_cursorIndexOfLng);
        _item.setLng(_tmpLng);
        final int _tmpIsMarked;
        _tmpIsMarked = _cursor.getInt(_cursorIndexOfIsMarked);
        // isMarked is copied as an int, so rows marked through markRecordForEvaluation read back
        // with the same value.
        _item.setIsMarked(_tmpIsMarked);
        final String _tmpGeo1_arr;
        _tmpGeo1_arr = _cursor.getString(_cursorIndexOfGeo1Arr);
        _item.setGeo1_arr(_tmpGeo1_arr);
        final String _tmpGeo2_arr;
        _tmpGeo2_arr = _cursor.getString(_cursorIndexOfGeo2Arr);
        _item.setGeo2_arr(_tmpGeo2_arr);
        final String _tmpGeo3_arr;
        _tmpGeo3_arr = _cursor.getString(_cursorIndexOfGeo3Arr);
        _item.setGeo3_arr(_tmpGeo3_arr);
        final String _tmpPower_arr;
        _tmpPower_arr = _cursor.getString(_cursorIndexOfPowerArr);
        _item.setPower_arr(_tmpPower_arr);
        final String _tmpPower_org_arr;
        _tmpPower_org_arr = _cursor.getString(_cursorIndexOfPowerOrgArr);
        _item.setPower_org_arr(_tmpPower_org_arr);
        final double _tmpPoisson_ratio;
        _tmpPoisson_ratio = _cursor.getDouble(_cursorIndexOfPoissonRatio);
        _item.setPoisson_ratio(_tmpPoisson_ratio);
        final double _tmpDist_factor;
        _tmpDist_factor = _cursor.getDouble(_cursorIndexOfDistFactor);
        _item.setDist_factor(_tmpDist_factor);
        final String _tmpLayer;
        _tmpLayer = _cursor.getString(_cursorIndexOfLayer);
        _item.setLayer(_tmpLayer);
        final String _tmpTemp_air;
        _tmpTemp_air = _cursor.getString(_cursorIndexOfTempAir);
        _item.setTemp_air(_tmpTemp_air);
        final String _tmpSurface;
        _tmpSurface = _cursor.getString(_cursorIndexOfSurface);
        _item.setSurface(_tmpSurface);
        final String _tmpWeather;
        _tmpWeather = _cursor.getString(_cursorIndexOfWeather);
        _item.setWeather(_tmpWeather);
        final String _tmpSoil_type;
        _tmpSoil_type = _cursor.getString(_cursorIndexOfSoilType);
        _item.setSoil_type(_tmpSoil_type);
        final String _tmpSoil_group;
        _tmpSoil_group = _cursor.getString(_cursorIndexOfSoilGroup);
        _item.setSoil_group(_tmpSoil_group);
        final String _tmpUtm;
        _tmpUtm = _cursor.getString(_cursorIndexOfUtm);
        _item.setUtm(_tmpUtm);
        _result.add(_item);
      }
      // The list is returned after the last row is copied; the cursor is closed only afterwards,
      // in finally.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Runs the same lid query as getSelectedMeasurements(long) but keeps only the first row. It
   * returns null when no row has that lid. When several rows share the lid, the others are
   * ignored, and since there is no ORDER BY, which row comes first is up to SQLite.
   */
  @Override
  public Measurements getSelectedMeasurement(long lid) {
    final String _sql = "SELECT * FROM Measurements WHERE lid=?";
    // The pooled query carries one argument and is released in finally, even when null is
    // returned.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, lid);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfMid = _cursor.getColumnIndexOrThrow("mid");
      final int _cursorIndexOfLid = _cursor.getColumnIndexOrThrow("lid");
      final int _cursorIndexOfSid = _cursor.getColumnIndexOrThrow("sid");
      final int _cursorIndexOfJid = _cursor.getColumnIndexOrThrow("jid");
      final int _cursorIndexOfPower = _cursor.getColumnIndexOrThrow("power");
      final int _cursorIndexOfForce = _cursor.getColumnIndexOrThrow("force");
      final int _cursorIndexOfMinforceplot = _cursor.getColumnIndexOrThrow("minforceplot");
      final int _cursorIndexOfMaxforceplot = _cursor.getColumnIndexOrThrow("maxforceplot");
      final int _cursorIndexOfGraph = _cursor.getColumnIndexOrThrow("graph");
      final int _cursorIndexOfPress = _cursor.getColumnIndexOrThrow("press");
      final int _cursorIndexOfPlateRadius = _cursor.getColumnIndexOrThrow("plate_radius");
      final int _cursorIndexOfPulse = _cursor.getColumnIndexOrThrow("pulse");
      final int _cursorIndexOfDistance1 = _cursor.getColumnIndexOrThrow("distance_1");
      final int _cursorIndexOfDistance2 = _cursor.getColumnIndexOrThrow("distance_2");
      final int _cursorIndexOfDistance3 = _cursor.getColumnIndexOrThrow("distance_3");
      final int _cursorIndexOfDist1 = _cursor.getColumnIndexOrThrow("dist_1");
      final int _cursorIndexOfDist2 = _cursor.getColumnIndexOrThrow("dist_2");
      final int _cursorIndexOfDist3 = _cursor.getColumnIndexOrThrow("dist_3");
      final int _cursorIndexOfEmod1 = _cursor.getColumnIndexOrThrow("emod_1");
      final int _cursorIndexOfEmod2 = _cursor.getColumnIndexOrThrow("emod_2");
      final int _cursorIndexOfEmod3 = _cursor.getColumnIndexOrThrow("emod_3");
      final int _cursorIndexOfMessage = _cursor.getColumnIndexOrThrow("message");
      final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfMeasurementDateTime = _cursor.getColumnIndexOrThrow("measurement_date_time");
      final int _cursorIndexOfLat = _cursor.getColumnIndexOrThrow("lat");
      final int _cursorIndexOfLng = _cursor.getColumnIndexOrThrow("lng");
      final int _cursorIndexOfIsMarked = _cursor.getColumnIndexOrThrow("isMarked");
      final int _cursorIndexOfGeo1Arr = _cursor.getColumnIndexOrThrow("geo1_arr");
      final int _cursorIndexOfGeo2Arr = _cursor.getColumnIndexOrThrow("geo2_arr");
      final int _cursorIndexOfGeo3Arr = _cursor.getColumnIndexOrThrow("geo3_arr");
      final int _cursorIndexOfPowerArr = _cursor.getColumnIndexOrThrow("power_arr");
      final int _cursorIndexOfPowerOrgArr = _cursor.getColumnIndexOrThrow("power_org_arr");
      final int _cursorIndexOfPoissonRatio = _cursor.getColumnIndexOrThrow("poisson_ratio");
      final int _cursorIndexOfDistFactor = _cursor.getColumnIndexOrThrow("dist_factor");
      final int _cursorIndexOfLayer = _cursor.getColumnIndexOrThrow("layer");
      final int _cursorIndexOfTempAir = _cursor.getColumnIndexOrThrow("temp_air");
      final int _cursorIndexOfSurface = _cursor.getColumnIndexOrThrow("surface");
      final int _cursorIndexOfWeather = _cursor.getColumnIndexOrThrow("weather");
      final int _cursorIndexOfSoilType = _cursor.getColumnIndexOrThrow("soil_type");
      final int _cursorIndexOfSoilGroup = _cursor.getColumnIndexOrThrow("soil_group");
      final int _cursorIndexOfUtm = _cursor.getColumnIndexOrThrow("utm");
      final Measurements _result;
      // moveToFirst returns false on an empty result, which leads to the null return below.
      // Otherwise only the row under the cursor is copied.
      if(_cursor.moveToFirst()) {
        _result = new Measurements();
        final long _tmpMid;
        _tmpMid = _cursor.getLong(_cursorIndexOfMid);
        // Each column is copied straight into the result object through its setter, in the same
        // way the list methods fill their items.
        _result.setMid(_tmpMid);
        final long _tmpLid;
        _tmpLid = _cursor.getLong(_cursorIndexOfLid);
        _result.setLid(_tmpLid);
        final long _tmpSid;
        _tmpSid = _cursor.getLong(_cursorIndexOfSid);
        _result.setSid(_tmpSid);
        final long _tmpJid;
        _tmpJid = _cursor.getLong(_cursorIndexOfJid);
        _result.setJid(_tmpJid);
        final String _tmpPower;
        _tmpPower = _cursor.getString(_cursorIndexOfPower);
        _result.setPower(_tmpPower);
        final double _tmpForce;
        _tmpForce = _cursor.getDouble(_cursorIndexOfForce);
        _result.setForce(_tmpForce);
        final double _tmpMinforceplot;
        _tmpMinforceplot = _cursor.getDouble(_cursorIndexOfMinforceplot);
        _result.setMinforceplot(_tmpMinforceplot);
        final double _tmpMaxforceplot;
        _tmpMaxforceplot = _cursor.getDouble(_cursorIndexOfMaxforceplot);
        _result.setMaxforceplot(_tmpMaxforceplot);
        final byte[] _tmpGraph;
        _tmpGraph = _cursor.getBlob(_cursorIndexOfGraph);
        // graph keeps its null when the column is NULL, as in the list methods.
        _result.setGraph(_tmpGraph);
        final double _tmpPress;
        _tmpPress = _cursor.getDouble(_cursorIndexOfPress);
        _result.setPress(_tmpPress);
        final double _tmpPlate_radius;
        _tmpPlate_radius = _cursor.getDouble(_cursorIndexOfPlateRadius);
        _result.setPlate_radius(_tmpPlate_radius);
        final double _tmpPulse;
        _tmpPulse = _cursor.getDouble(_cursorIndexOfPulse);
        _result.setPulse(_tmpPulse);
        final double _tmpDistance_1;
        _tmpDistance_1 = _cursor.getDouble(_cursorIndexOfDistance1);
        _result.setDistance_1(_tmpDistance_1);
        final double _tmpDistance_2;
        _tmpDistance_2 = _cursor.getDouble(_cursorIndexOfDistance2);
        _result.setDistance_2(_tmpDistance_2);
        final double _tmpDistance_3;
        _tmpDistance_3 = _cursor.getDouble(_cursorIndexOfDistance3);
        _result.setDistance_3(_tmpDistance_3);
        final double _tmpDist_1;
        _tmpDist_1 = _cursor.getDouble(_cursorIndexOfDist1);
        _result.setDist_1(_tmpDist_1);
        final double _tmpDist_2;
        _tmpDist_2 = _cursor.getDouble(_cursorIndexOfDist2);
        _result.setDist_2(_tmpDist_2);
        final double _tmpDist_3;
        _tmpDist_3 = _cursor.getDouble(_cursorIndexOfDist3);
        _result.setDist_3(_tmpDist_3);
        final double _tmpEmod_1;
        _tmpEmod_1 = _cursor.getDouble(_cursorIndexOfEmod1);
        _result.setEmod_1(_tmpEmod_1);
        final double _tmpEmod_2;
        _tmpEmod_2 = _cursor.getDouble(_cursorIndexOfEmod2);
        _result.setEmod_2(_tmpEmod_2);
        final double _tmpEmod_3;
        _tmpEmod_3 = _cursor.getDouble(_cursorIndexOfEmod3);
        _result.setEmod_3(_tmpEmod_3);
        final String _tmpMessage;
        _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        _result.setMessage(_tmpMessage);
        final String _tmpDate;
        _tmpDate = _cursor.getString(_cursorIndexOfDate);
        _result.setDate(_tmpDate);
        final String _tmpTime;
        _tmpTime = _cursor.getString(_cursorIndexOfTime);
        _result.setTime(_tmpTime);
        final String _tmpMeasurement_date_time;
        _tmpMeasurement_date_time = _cursor.getString(_cursorIndexOfMeasurementDateTime);
        _result.setMeasurement_date_time(_tmpMeasurement_date_time);
        final double _tmpLat;
        _tmpLat = _cursor.getDouble(_cursorIndexOfLat);
        _result.setLat(_tmpLat);
        final double _tmpLng;
        _tmpLng = _cursor.getDouble(_cursorIndexOfLng);
        _result.setLng(_tmpLng);
        final int _tmpIsMarked;
        _tmpIsMarked = _cursor.getInt(_cursorIndexOfIsMarked);
        _result.setIsMarked(_tmpIsMarked);
        final String _tmpGeo1_arr;
        _tmpGeo1_arr = _cursor.getString(_cursorIndexOfGeo1Arr);
        _result.setGeo1_arr(_tmpGeo1_arr);
        final String _tmpGeo2_arr;
        _tmpGeo2_arr = _cursor.getString(_cursorIndexOfGeo2Arr);
        _result.setGeo2_arr(_tmpGeo2_arr);
        final String _tmpGeo3_arr;
        _tmpGeo3_arr = _cursor.getString(_cursorIndexOfGeo3Arr);
        _result.setGeo3_arr(_tmpGeo3_arr);
        final String _tmpPower_arr;
        _tmpPower_arr = _cursor.getString(_cursorIndexOfPowerArr);
        _result.setPower_arr(_tmpPower_arr);
        final String _tmpPower_org_arr;
        _tmpPower_org_arr = _cursor.getString(_cursorIndexOfPowerOrgArr);
        _result.setPower_org_arr(_tmpPower_org_arr);
        final double _tmpPoisson_ratio;
        _tmpPoisson_ratio = _cursor.getDouble(_cursorIndexOfPoissonRatio);
        _result.setPoisson_ratio(_tmpPoisson_ratio);
        final double _tmpDist_factor;
        _tmpDist_factor = _cursor.getDouble(_cursorIndexOfDistFactor);
        _result.setDist_factor(_tmpDist_factor);
        final String _tmpLayer;
        _tmpLayer = _cursor.getString(_cursorIndexOfLayer);
        _result.setLayer(_tmpLayer);
        final String _tmpTemp_air;
        _tmpTemp_air = _cursor.getString(_cursorIndexOfTempAir);
        _result.setTemp_air(_tmpTemp_air);
        final String _tmpSurface;
        _tmpSurface = _cursor.getString(_cursorIndexOfSurface);
        _result.setSurface(_tmpSurface);
        final String _tmpWeather;
        _tmpWeather = _cursor.getString(_cursorIndexOfWeather);
        _result.setWeather(_tmpWeather);
        final String _tmpSoil_type;
        _tmpSoil_type = _cursor.getString(_cursorIndexOfSoilType);
        _result.setSoil_type(_tmpSoil_type);
        final String _tmpSoil_group;
        _tmpSoil_group = _cursor.getString(_cursorIndexOfSoilGroup);
        _result.setSoil_group(_tmpSoil_group);
        final String _tmpUtm;
        _tmpUtm = _cursor.getString(_cursorIndexOfUtm);
        _result.setUtm(_tmpUtm);
      } else {
        // Callers must check for null; an unknown lid produces no exception here.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the rows whose sid, jid and lid all match the arguments. For example, (1, 2, 3)
   * selects rows with sid=1 AND jid=2 AND lid=3 and excludes a row with sid=1, jid=2, lid=4. No
   * match gives an empty list.
   */
  @Override
  public List<Measurements> getSelectedMeasurements(long sid, long jid, long lid) {
    final String _sql = "SELECT * FROM Measurements WHERE sid=? AND jid=? AND lid=?";
    // Three bind arguments, at positions 1 to 3 in the order sid, jid, lid, matching their order
    // in the WHERE clause.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, sid);
    _argIndex = 2;
    _statement.bindLong(_argIndex, jid);
    _argIndex = 3;
    _statement.bindLong(_argIndex, lid);
    // All three values are bound before the query runs; a value left unbound would not be filled
    // from these arguments.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Index lookup by name, as in the other read methods; a missing column throws here.
      final int _cursorIndexOfMid = _cursor.getColumnIndexOrThrow("mid");
      final int _cursorIndexOfLid = _cursor.getColumnIndexOrThrow("lid");
      final int _cursorIndexOfSid = _cursor.getColumnIndexOrThrow("sid");
      final int _cursorIndexOfJid = _cursor.getColumnIndexOrThrow("jid");
      final int _cursorIndexOfPower = _cursor.getColumnIndexOrThrow("power");
      final int _cursorIndexOfForce = _cursor.getColumnIndexOrThrow("force");
      final int _cursorIndexOfMinforceplot = _cursor.getColumnIndexOrThrow("minforceplot");
      final int _cursorIndexOfMaxforceplot = _cursor.getColumnIndexOrThrow("maxforceplot");
      final int _cursorIndexOfGraph = _cursor.getColumnIndexOrThrow("graph");
      final int _cursorIndexOfPress = _cursor.getColumnIndexOrThrow("press");
      final int _cursorIndexOfPlateRadius = _cursor.getColumnIndexOrThrow("plate_radius");
      final int _cursorIndexOfPulse = _cursor.getColumnIndexOrThrow("pulse");
      final int _cursorIndexOfDistance1 = _cursor.getColumnIndexOrThrow("distance_1");
      final int _cursorIndexOfDistance2 = _cursor.getColumnIndexOrThrow("distance_2");
      final int _cursorIndexOfDistance3 = _cursor.getColumnIndexOrThrow("distance_3");
      final int _cursorIndexOfDist1 = _cursor.getColumnIndexOrThrow("dist_1");
      final int _cursorIndexOfDist2 = _cursor.getColumnIndexOrThrow("dist_2");
      final int _cursorIndexOfDist3 = _cursor.getColumnIndexOrThrow("dist_3");
      final int _cursorIndexOfEmod1 = _cursor.getColumnIndexOrThrow("emod_1");
      final int _cursorIndexOfEmod2 = _cursor.getColumnIndexOrThrow("emod_2");
      final int _cursorIndexOfEmod3 = _cursor.getColumnIndexOrThrow("emod_3");
      final int _cursorIndexOfMessage = _cursor.getColumnIndexOrThrow("message");
      final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfMeasurementDateTime = _cursor.getColumnIndexOrThrow("measurement_date_time");
      final int _cursorIndexOfLat = _cursor.getColumnIndexOrThrow("lat");
      final int _cursorIndexOfLng = _cursor.getColumnIndexOrThrow("lng");
      final int _cursorIndexOfIsMarked = _cursor.getColumnIndexOrThrow("isMarked");
      final int _cursorIndexOfGeo1Arr = _cursor.getColumnIndexOrThrow("geo1_arr");
      final int _cursorIndexOfGeo2Arr = _cursor.getColumnIndexOrThrow("geo2_arr");
      final int _cursorIndexOfGeo3Arr = _cursor.getColumnIndexOrThrow("geo3_arr");
      final int _cursorIndexOfPowerArr = _cursor.getColumnIndexOrThrow("power_arr");
      final int _cursorIndexOfPowerOrgArr = _cursor.getColumnIndexOrThrow("power_org_arr");
      final int _cursorIndexOfPoissonRatio = _cursor.getColumnIndexOrThrow("poisson_ratio");
      final int _cursorIndexOfDistFactor = _cursor.getColumnIndexOrThrow("dist_factor");
      final int _cursorIndexOfLayer = _cursor.getColumnIndexOrThrow("layer");
      final int _cursorIndexOfTempAir = _cursor.getColumnIndexOrThrow("temp_air");
      final int _cursorIndexOfSurface = _cursor.getColumnIndexOrThrow("surface");
      final int _cursorIndexOfWeather = _cursor.getColumnIndexOrThrow("weather");
      final int _cursorIndexOfSoilType = _cursor.getColumnIndexOrThrow("soil_type");
      final int _cursorIndexOfSoilGroup = _cursor.getColumnIndexOrThrow("soil_group");
      final int _cursorIndexOfUtm = _cursor.getColumnIndexOrThrow("utm");
      // The list is presized from the number of rows matching all three ids.
      final List<Measurements> _result = new ArrayList<Measurements>(_cursor.getCount());
      // The loop copies each matching row into its own new Measurements, as in getAllMeasurements.
      while(_cursor.moveToNext()) {
        final Measurements _item;
        _item = new Measurements();
        final long _tmpMid;
        _tmpMid = _cursor.getLong(_cursorIndexOfMid);
        _item.setMid(_tmpMid);
        final long _tmpLid;
        _tmpLid = _cursor.getLong(_cursorIndexOfLid);
        _item.setLid(_tmpLid);
        final long _tmpSid;
        _tmpSid = _cursor.getLong(_cursorIndexOfSid);
        _item.setSid(_tmpSid);
        final long _tmpJid;
        _tmpJid = _cursor.getLong(_cursorIndexOfJid);
        _item.setJid(_tmpJid);
        final String _tmpPower;
        _tmpPower = _cursor.getString(_cursorIndexOfPower);
        _item.setPower(_tmpPower);
        final double _tmpForce;
        _tmpForce = _cursor.getDouble(_cursorIndexOfForce);
        _item.setForce(_tmpForce);
        final double _tmpMinforceplot;
        _tmpMinforceplot = _cursor.getDouble(_cursorIndexOfMinforceplot);
        _item.setMinforceplot(_tmpMinforceplot);
        final double _tmpMaxforceplot;
        _tmpMaxforceplot = _cursor.getDouble(_cursorIndexOfMaxforceplot);
        _item.setMaxforceplot(_tmpMaxforceplot);
        final byte[] _tmpGraph;
        _tmpGraph = _cursor.getBlob(_cursorIndexOfGraph);
        // graph bytes are copied as returned by getBlob, which is null for a NULL column.
        _item.setGraph(_tmpGraph);
        final double _tmpPress;
        _tmpPress = _cursor.getDouble(_cursorIndexOfPress);
        _item.setPress(_tmpPress);
        final double _tmpPlate_radius;
        _tmpPlate_radius = _cursor.getDouble(_cursorIndexOfPlateRadius);
        _item.setPlate_radius(_tmpPlate_radius);
        final double _tmpPulse;
        _tmpPulse = _cursor.getDouble(_cursorIndexOfPulse);
        _item.setPulse(_tmpPulse);
        final double _tmpDistance_1;
        _tmpDistance_1 = _cursor.getDouble(_cursorIndexOfDistance1);
        _item.setDistance_1(_tmpDistance_1);
        final double _tmpDistance_2;
        _tmpDistance_2 = _cursor.getDouble(_cursorIndexOfDistance2);
        _item.setDistance_2(_tmpDistance_2);
        final double _tmpDistance_3;
        _tmpDistance_3 = _cursor.getDouble(_cursorIndexOfDistance3);
        _item.setDistance_3(_tmpDistance_3);
        final double _tmpDist_1;
        _tmpDist_1 = _cursor.getDouble(_cursorIndexOfDist1);
        _item.setDist_1(_tmpDist_1);
        final double _tmpDist_2;
        _tmpDist_2 = _cursor.getDouble(_cursorIndexOfDist2);
        _item.setDist_2(_tmpDist_2);
        final double _tmpDist_3;
        _tmpDist_3 = _cursor.getDouble(_cursorIndexOfDist3);
        _item.setDist_3(_tmpDist_3);
        final double _tmpEmod_1;
        _tmpEmod_1 = _cursor.getDouble(_cursorIndexOfEmod1);
        _item.setEmod_1(_tmpEmod_1);
        final double _tmpEmod_2;
        _tmpEmod_2 = _cursor.getDouble(_cursorIndexOfEmod2);
        _item.setEmod_2(_tmpEmod_2);
        final double _tmpEmod_3;
        _tmpEmod_3 = _cursor.getDouble(_cursorIndexOfEmod3);
        _item.setEmod_3(_tmpEmod_3);
        final String _tmpMessage;
        _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        _item.setMessage(_tmpMessage);
        final String _tmpDate;
        _tmpDate = _cursor.getString(_cursorIndexOfDate);
        _item.setDate(_tmpDate);
        final String _tmpTime;
        _tmpTime = _cursor.getString(_cursorIndexOfTime);
        _item.setTime(_tmpTime);
        final String _tmpMeasurement_date_time;
        _tmpMeasurement_date_time = _cursor.getString(_cursorIndexOfMeasurementDateTime);
        _item.setMeasurement_date_time(_tmpMeasurement_date_time);
        final double _tmpLat;
        _tmpLat = _cursor.getDouble(_cursorIndexOfLat);
        _item.setLat(_tmpLat);
        final double _tmpLng;
        _tmpLng = _cursor.getDouble(_cursorIndexOfLng);
        _item.setLng(_tmpLng);
        final int _tmpIsMarked;
        _tmpIsMarked = _cursor.getInt(_cursorIndexOfIsMarked);
        // isMarked is read back with getInt, the same width it was written from.
        _item.setIsMarked(_tmpIsMarked);
        final String _tmpGeo1_arr;
        _tmpGeo1_arr = _cursor.getString(_cursorIndexOfGeo1Arr);
        _item.setGeo1_arr(_tmpGeo1_arr);
        final String _tmpGeo2_arr;
        _tmpGeo2_arr = _cursor.getString(_cursorIndexOfGeo2Arr);
        _item.setGeo2_arr(_tmpGeo2_arr);
        final String _tmpGeo3_arr;
        _tmpGeo3_arr = _cursor.getString(_cursorIndexOfGeo3Arr);
        _item.setGeo3_arr(_tmpGeo3_arr);
        final String _tmpPower_arr;
        _tmpPower_arr = _cursor.getString(_cursorIndexOfPowerArr);
        _item.setPower_arr(_tmpPower_arr);
        final String _tmpPower_org_arr;
        _tmpPower_org_arr = _cursor.getString(_cursorIndexOfPowerOrgArr);
        _item.setPower_org_arr(_tmpPower_org_arr);
        final double _tmpPoisson_ratio;
        _tmpPoisson_ratio = _cursor.getDouble(_cursorIndexOfPoissonRatio);
        _item.setPoisson_ratio(_tmpPoisson_ratio);
        final double _tmpDist_factor;
        _tmpDist_factor = _cursor.getDouble(_cursorIndexOfDistFactor);
        _item.setDist_factor(_tmpDist_factor);
        final String _tmpLayer;
        _tmpLayer = _cursor.getString(_cursorIndexOfLayer);
        _item.setLayer(_tmpLayer);
        final String _tmpTemp_air;
        _tmpTemp_air = _cursor.getString(_cursorIndexOfTempAir);
        _item.setTemp_air(_tmpTemp_air);
        final String _tmpSurface;
        _tmpSurface = _cursor.getString(_cursorIndexOfSurface);
        _item.setSurface(_tmpSurface);
        final String _tmpWeather;
        _tmpWeather = _cursor.getString(_cursorIndexOfWeather);
        _item.setWeather(_tmpWeather);
        final String _tmpSoil_type;
        _tmpSoil_type = _cursor.getString(_cursorIndexOfSoilType);
        _item.setSoil_type(_tmpSoil_type);
        final String _tmpSoil_group;
        _tmpSoil_group = _cursor.getString(_cursorIndexOfSoilGroup);
        _item.setSoil_group(_tmpSoil_group);
        final String _tmpUtm;
        _tmpUtm = _cursor.getString(_cursorIndexOfUtm);
        _item.setUtm(_tmpUtm);
        // Appending keeps the cursor's row order in the returned list.
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and then releasing the pooled query happen even if a getter above
      // throws, so no cursor or pooled query is left behind.
      _cursor.close();
      _statement.release();
    }
  }
}
