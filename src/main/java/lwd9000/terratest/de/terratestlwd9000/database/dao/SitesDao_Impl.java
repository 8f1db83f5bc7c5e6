/*
 * Implements SitesDao on a Room database for the Sites table. Every write runs inside a
 * transaction that is marked successful only after its statement finishes, so an exception rolls
 * the change back when endTransaction runs in the finally block. Whole-object inserts and deletes
 * go through adapters that bind Sites fields to placeholders. updateSite and deleteAllSites reuse
 * shared prepared statements that must be acquired before use and released afterwards. The two
 * read methods run a SELECT and copy each cursor row into a new Sites through its setters. All
 * methods share the one database handle and the four statement holders built in the constructor.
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

import lwd9000.terratest.de.terratestlwd9000.database.entity.Sites;

public class SitesDao_Impl implements SitesDao {
  /**
   * Database handle used by every method; each one opens and ends its own transaction on it.
   */
  private final RoomDatabase __db;

  /**
   * Builds and binds the INSERT for createSite; it is kept for the life of this DAO so the
   * statement can be reused.
   */
  private final EntityInsertionAdapter __insertionAdapterOfSites;

  /**
   * Delete adapter keyed on sid only; every other field of the passed Sites is ignored.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfSites;

  /**
   * Shared holder for the UPDATE statement; callers must pair acquire with release, as updateSite
   * does.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateSite;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllSites;

  public SitesDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSites = new EntityInsertionAdapter<Sites>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a bound sid of 0 into NULL, so SQLite assigns the next rowid. For
        // example, a new Sites whose sid is still 0 gets a fresh key, while a nonzero sid is
        // inserted as given, and INSERT OR ABORT throws if that sid already exists.
        return "INSERT OR ABORT INTO `Sites`(`sid`,`site`,`client`,`site_location`,`emod`,`ev2`,`layer`,`soil_type`,`soil_group`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Sites value) {
        // Placeholder numbers follow the column list in the INSERT: 1 is sid and 9 is soil_group.
        stmt.bindLong(1, value.getSid());
        // Each nullable String is bound with bindNull when it is null, so a missing value is
        // stored as SQL NULL.
        if (value.getSite() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSite());
        }
        if (value.getClient() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getClient());
        }
        if (value.getSite_location() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSite_location());
        }
        if (value.getEmod() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getEmod());
        }
        if (value.getEv2() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getEv2());
        }
        if (value.getLayer() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getLayer());
        }
        if (value.getSoil_type() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getSoil_type());
        }
        if (value.getSoil_group() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getSoil_group());
        }
      }
    };
    this.__deletionAdapterOfSites = new EntityDeletionOrUpdateAdapter<Sites>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Sites` WHERE `sid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Sites value) {
        // Only the sid is bound, so a Sites with a stale or zero sid deletes no row.
        stmt.bindLong(1, value.getSid());
      }
    };
    this.__preparedStmtOfUpdateSite = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholders 1 to 8 take the column values in this order and placeholder 9 takes the sid
        // in the WHERE clause.
        final String _query = "UPDATE Sites SET site=? , client=?, site_location=?, emod=?, ev2=?, layer=?, soil_type=?, soil_group=? WHERE sid=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllSites = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // SQLite compares table names without regard to case, so sites here is the same table as
        // Sites.
        final String _query = "DELETE FROM sites";
        return _query;
      }
    };
  }

  @Override
  public long createSite(Sites site) {
    // The insert and the commit share one transaction; on a conflict, insertAndReturnId throws,
    // setTransactionSuccessful is skipped and the insert is rolled back.
    __db.beginTransaction();
    try {
      // Returns the rowid of the new row, which equals sid when sid was 0 and SQLite picked the
      // key.
      long _result = __insertionAdapterOfSites.insertAndReturnId(site);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteSelectedSites(List<Sites> selectedSites) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfSites.handleMultiple(selectedSites);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Binds by position to the UPDATE: c_number goes to the client column, c_name to site_location,
   * and sid to the WHERE clause.
   */
  @Override
  public void updateSite(long sid, String site, String c_number, String c_name, String emod,
      String ev2, String layer, String soil_type, String soil_group) {
    // Acquired before the transaction begins and released in finally after endTransaction, so the
    // shared statement is handed back even when binding or execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSite.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (site == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, site);
      }
      _argIndex = 2;
      if (c_number == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, c_number);
      }
      _argIndex = 3;
      if (c_name == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, c_name);
      }
      _argIndex = 4;
      if (emod == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, emod);
      }
      _argIndex = 5;
      if (ev2 == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, ev2);
      }
      _argIndex = 6;
      if (layer == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, layer);
      }
      _argIndex = 7;
      if (soil_type == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, soil_type);
      }
      _argIndex = 8;
      if (soil_group == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, soil_group);
      }
      _argIndex = 9;
      _stmt.bindLong(_argIndex, sid);
      // The count of changed rows is discarded, so an unknown sid updates nothing and raises no
      // error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateSite.release(_stmt);
    }
  }

  @Override
  public void deleteAllSites() {
    // Removes every row in one statement, inside the same acquire, transaction and release pattern
    // as updateSite.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllSites.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllSites.release(_stmt);
    }
  }

  @Override
  public List<Sites> getAllSites() {
    final String _sql = "SELECT * FROM Sites";
    // The second argument is the number of bind arguments, which is zero because this query has no
    // placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up once by name before the loop; getColumnIndexOrThrow throws
      // if a column is absent from the result.
      final int _cursorIndexOfSid = _cursor.getColumnIndexOrThrow("sid");
      final int _cursorIndexOfSite = _cursor.getColumnIndexOrThrow("site");
      final int _cursorIndexOfClient = _cursor.getColumnIndexOrThrow("client");
      final int _cursorIndexOfSiteLocation = _cursor.getColumnIndexOrThrow("site_location");
      final int _cursorIndexOfEmod = _cursor.getColumnIndexOrThrow("emod");
      final int _cursorIndexOfEv2 = _cursor.getColumnIndexOrThrow("ev2");
      final int _cursorIndexOfLayer = _cursor.getColumnIndexOrThrow("layer");
      final int _cursorIndexOfSoilType = _cursor.getColumnIndexOrThrow("soil_type");
      final int _cursorIndexOfSoilGroup = _cursor.getColumnIndexOrThrow("soil_group");
      // Presized to the row count; an empty table yields an empty list, never null.
      final List<Sites> _result = new ArrayList<Sites>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Sites _item;
        _item = new Sites();
        final int _tmpSid;
        // sid is read with getInt and passed to setSid.
        _tmpSid = _cursor.getInt(_cursorIndexOfSid);
        _item.setSid(_tmpSid);
        final String _tmpSite;
        // getString returns null for a NULL column, so null fields survive the round trip from
        // bind.
        _tmpSite = _cursor.getString(_cursorIndexOfSite);
        _item.setSite(_tmpSite);
        final String _tmpClient;
        _tmpClient = _cursor.getString(_cursorIndexOfClient);
        _item.setClient(_tmpClient);
        final String _tmpSite_location;
        _tmpSite_location = _cursor.getString(_cursorIndexOfSiteLocation);
        _item.setSite_location(_tmpSite_location);
        final String _tmpEmod;
        _tmpEmod = _cursor.getString(_cursorIndexOfEmod);
        _item.setEmod(_tmpEmod);
        final String _tmpEv2;
        _tmpEv2 = _cursor.getString(_cursorIndexOfEv2);
        _item.setEv2(_tmpEv2);
        final String _tmpLayer;
        _tmpLayer = _cursor.getString(_cursorIndexOfLayer);
        _item.setLayer(_tmpLayer);
        final String _tmpSoil_type;
        _tmpSoil_type = _cursor.getString(_cursorIndexOfSoilType);
        _item.setSoil_type(_tmpSoil_type);
        final String _tmpSoil_group;
        _tmpSoil_group = _cursor.getString(_cursorIndexOfSoilGroup);
        _item.setSoil_group(_tmpSoil_group);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query run even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Sites getSiteDetails(long sid) {
    final String _sql = "SELECT * FROM sites WHERE sid=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, sid);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfSid = _cursor.getColumnIndexOrThrow("sid");
      final int _cursorIndexOfSite = _cursor.getColumnIndexOrThrow("site");
      final int _cursorIndexOfClient = _cursor.getColumnIndexOrThrow("client");
      final int _cursorIndexOfSiteLocation = _cursor.getColumnIndexOrThrow("site_location");
      final int _cursorIndexOfEmod = _cursor.getColumnIndexOrThrow("emod");
      final int _cursorIndexOfEv2 = _cursor.getColumnIndexOrThrow("ev2");
      final int _cursorIndexOfLayer = _cursor.getColumnIndexOrThrow("layer");
      final int _cursorIndexOfSoilType = _cursor.getColumnIndexOrThrow("soil_type");
      final int _cursorIndexOfSoilGroup = _cursor.getColumnIndexOrThrow("soil_group");
      final Sites _result;
      // moveToFirst is false on an empty result, which leads to the null return below.
      if(_cursor.moveToFirst()) {
        _result = new Sites();
        final int _tmpSid;
        _tmpSid = _cursor.getInt(_cursorIndexOfSid);
        _result.setSid(_tmpSid);
        final String _tmpSite;
        _tmpSite = _cursor.getString(_cursorIndexOfSite);
        _result.setSite(_tmpSite);
        final String _tmpClient;
        _tmpClient = _cursor.getString(_cursorIndexOfClient);
        _result.setClient(_tmpClient);
        final String _tmpSite_location;
        _tmpSite_location = _cursor.getString(_cursorIndexOfSiteLocation);
        _result.setSite_location(_tmpSite_location);
        final String _tmpEmod;
        _tmpEmod = _cursor.getString(_cursorIndexOfEmod);
        _result.setEmod(_tmpEmod);
        final String _tmpEv2;
        _tmpEv2 = _cursor.getString(_cursorIndexOfEv2);
        _result.setEv2(_tmpEv2);
        final String _tmpLayer;
        _tmpLayer = _cursor.getString(_cursorIndexOfLayer);
        _result.setLayer(_tmpLayer);
        final String _tmpSoil_type;
        _tmpSoil_type = _cursor.getString(_cursorIndexOfSoilType);
        _result.setSoil_type(_tmpSoil_type);
        final String _tmpSoil_group;
        _tmpSoil_group = _cursor.getString(_cursorIndexOfSoilGroup);
        _result.setSoil_group(_tmpSoil_group);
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
