/*
 * Implements CustomerDao over the shared RoomDatabase. The constructor builds three write objects
 * that are reused on every call: an insertion adapter for createCustomer and two shared statements
 * for the update and the delete. Each write acquires its statement and runs inside a transaction,
 * which commits only if setTransactionSuccessful() is reached before endTransaction(). Each read
 * builds a pooled RoomSQLiteQuery, maps cursor columns by name into Customer objects or an int,
 * and closes the cursor and releases the query in finally.
 */
package lwd9000.terratest.de.terratestlwd9000.database.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import lwd9000.terratest.de.terratestlwd9000.database.entity.Customer;

@SuppressWarnings("unchecked")
public class CustomerDao_Impl implements CustomerDao {
  private final RoomDatabase __db;

  /**
   * Holds the INSERT statement for customer rows and binds a Customer's fields into it; every
   * createCustomer call reuses it.
   */
  private final EntityInsertionAdapter __insertionAdapterOfCustomer;

  /**
   * A shared statement compiles its SQL once and hands out the same statement between acquire()
   * and release(), so each caller must release it when done.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateCustomer;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllCustomers;

  public CustomerDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCustomer = new EntityInsertionAdapter<Customer>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR ABORT makes a key clash throw instead of replacing the existing row. nullif(?,
        // 0) turns a cid of 0 into NULL, so a Customer whose cid is still 0 gets its key from the
        // database instead of storing 0.
        return "INSERT OR ABORT INTO `customer`(`cid`,`name`,`company`,`point`,`evd1`,`evd2`,`layer`,`soil_type`,`soil_group`,`place`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Customer value) {
        // Binding positions follow the column list above: 1 cid, 2 name, 3 company, 4 point, 5 and
        // 6 evd1 and evd2, 7 layer, 8 soil_type, 9 soil_group, 10 place. Null strings are bound as
        // SQL NULL, and the numeric fields are bound as given.
        stmt.bindLong(1, value.getCid());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getCompany() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCompany());
        }
        stmt.bindDouble(4, value.getPoint());
        stmt.bindDouble(5, value.getEvd1());
        stmt.bindDouble(6, value.getEvd2());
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
        if (value.getPlace() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getPlace());
        }
      }
    };
    this.__preparedStmtOfUpdateCustomer = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE customer SET place=?,company=?,point=?,evd1=?,evd2=?,layer=?,soil_type=?,soil_group=? WHERE company=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllCustomers = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM customer";
        return _query;
      }
    };
  }

  @Override
  public void createCustomer(Customer customer) {
    // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls the insert
    // back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfCustomer.insert(customer);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateCustomer(String place, String customer, double point, double evd, double evd2,
      String layers, String soil_type, String soil_group) {
    // The statement is acquired before the transaction and released after endTransaction in
    // finally, so it returns to its owner even when binding or execution fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCustomer.acquire();
    __db.beginTransaction();
    try {
      // Positions 1 to 8 are the SET values in the order place, company, point, evd1, evd2, layer,
      // soil_type, soil_group; position 9 is the WHERE company value.
      int _argIndex = 1;
      if (place == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, place);
      }
      _argIndex = 2;
      if (customer == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, customer);
      }
      _argIndex = 3;
      _stmt.bindDouble(_argIndex, point);
      _argIndex = 4;
      _stmt.bindDouble(_argIndex, evd);
      _argIndex = 5;
      _stmt.bindDouble(_argIndex, evd2);
      _argIndex = 6;
      if (layers == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, layers);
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
      // customer is bound both as the new company (position 2) and as the match key (position 9),
      // so matched rows keep the same company. Every row with that company is updated. A null
      // customer makes the WHERE clause company = NULL, which matches no row, so nothing changes.
      _argIndex = 9;
      if (customer == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, customer);
      }
      // The returned count of changed rows is discarded, so the caller is not told when no row
      // matched.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateCustomer.release(_stmt);
    }
  }

  @Override
  public void deleteAllCustomers() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllCustomers.acquire();
    __db.beginTransaction();
    try {
      // Removes every row of the customer table in one statement, inside the transaction opened
      // above.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllCustomers.release(_stmt);
    }
  }

  @Override
  public Customer getCustomersCount(String customerName) {
    final String _sql = "SELECT * FROM customer WHERE name = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (customerName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, customerName);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indices are resolved by name once before reading, so the mapping does not depend on
      // the table's column order.
      final int _cursorIndexOfCid = _cursor.getColumnIndexOrThrow("cid");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfCompany = _cursor.getColumnIndexOrThrow("company");
      final int _cursorIndexOfPoint = _cursor.getColumnIndexOrThrow("point");
      final int _cursorIndexOfEvd1 = _cursor.getColumnIndexOrThrow("evd1");
      final int _cursorIndexOfEvd2 = _cursor.getColumnIndexOrThrow("evd2");
      final int _cursorIndexOfLayer = _cursor.getColumnIndexOrThrow("layer");
      final int _cursorIndexOfSoilType = _cursor.getColumnIndexOrThrow("soil_type");
      final int _cursorIndexOfSoilGroup = _cursor.getColumnIndexOrThrow("soil_group");
      final int _cursorIndexOfPlace = _cursor.getColumnIndexOrThrow("place");
      final Customer _result;
      // Only the first row whose name matches is returned, with all ten columns copied. Later
      // duplicates are ignored, and no match returns null.
      if(_cursor.moveToFirst()) {
        _result = new Customer();
        _result.setCid(_cursor.getInt(_cursorIndexOfCid));
        _result.setName(_cursor.getString(_cursorIndexOfName));
        _result.setCompany(_cursor.getString(_cursorIndexOfCompany));
        _result.setPoint(_cursor.getDouble(_cursorIndexOfPoint));
        _result.setEvd1(_cursor.getDouble(_cursorIndexOfEvd1));
        _result.setEvd2(_cursor.getDouble(_cursorIndexOfEvd2));
        _result.setLayer(_cursor.getString(_cursorIndexOfLayer));
        _result.setSoil_type(_cursor.getString(_cursorIndexOfSoilType));
        _result.setSoil_group(_cursor.getString(_cursorIndexOfSoilGroup));
        _result.setPlace(_cursor.getString(_cursorIndexOfPlace));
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
  public int getCustomer(String customerName) {
    final String _sql = "SELECT count(name) FROM customer WHERE name = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (customerName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, customerName);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // COUNT returns one row: with three customers named "B" this reads 3, and a name with no
      // rows reads 0.
      if(_cursor.moveToFirst()) {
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

  @Override
  public List<Customer> getAllCustomers() {
    final String _sql = "SELECT * FROM customer";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfCid = _cursor.getColumnIndexOrThrow("cid");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfCompany = _cursor.getColumnIndexOrThrow("company");
      final int _cursorIndexOfPoint = _cursor.getColumnIndexOrThrow("point");
      final int _cursorIndexOfEvd1 = _cursor.getColumnIndexOrThrow("evd1");
      final int _cursorIndexOfEvd2 = _cursor.getColumnIndexOrThrow("evd2");
      final int _cursorIndexOfLayer = _cursor.getColumnIndexOrThrow("layer");
      final int _cursorIndexOfSoilType = _cursor.getColumnIndexOrThrow("soil_type");
      final int _cursorIndexOfSoilGroup = _cursor.getColumnIndexOrThrow("soil_group");
      final int _cursorIndexOfPlace = _cursor.getColumnIndexOrThrow("place");
      // The list is presized to the row count, so an empty table gives an empty list rather than
      // null.
      final List<Customer> _result = new ArrayList<Customer>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Customer _item;
        _item = new Customer();
        _item.setCid(_cursor.getInt(_cursorIndexOfCid));
        _item.setName(_cursor.getString(_cursorIndexOfName));
        _item.setCompany(_cursor.getString(_cursorIndexOfCompany));
        _item.setPoint(_cursor.getDouble(_cursorIndexOfPoint));
        _item.setEvd1(_cursor.getDouble(_cursorIndexOfEvd1));
        _item.setEvd2(_cursor.getDouble(_cursorIndexOfEvd2));
        _item.setLayer(_cursor.getString(_cursorIndexOfLayer));
        _item.setSoil_type(_cursor.getString(_cursorIndexOfSoilType));
        _item.setSoil_group(_cursor.getString(_cursorIndexOfSoilGroup));
        _item.setPlace(_cursor.getString(_cursorIndexOfPlace));
        _result.add(_item);
      }
      return _result;
    } finally {
      // The finally block runs even if a column lookup throws, so the cursor is closed and the
      // pooled query is returned on every exit.
      _cursor.close();
      _statement.release();
    }
  }
}
