/*
 * Implements ClientDao with direct SQLite access through the shared RoomDatabase. Each method
 * acquires a pooled RoomSQLiteQuery, binds any argument, runs it and copies columns from the
 * cursor into Clients objects or an int. A finally block then closes the cursor and releases the
 * query back to the pool. No method opens a transaction.
 */
package lwd9000.terratest.de.terratestlwd9000.database.dao;

import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import lwd9000.terratest.de.terratestlwd9000.database.entity.Clients;

@SuppressWarnings("unchecked")
public class ClientDao_Impl implements ClientDao {
  private final RoomDatabase __db;

  public ClientDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }

  @Override
  public List<Clients> getClients() {
    final String _sql = "SELECT * FROM clients";
    // The second argument is the number of ? placeholders: zero here and one in the other two
    // methods.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Indices are looked up once by column name, so the column order in the result does not
      // matter; a missing column throws IllegalArgumentException.
      final int _cursorIndexOfClientId = _cursor.getColumnIndexOrThrow("client_id");
      final int _cursorIndexOfClientName = _cursor.getColumnIndexOrThrow("client_name");
      final int _cursorIndexOfClientDesc = _cursor.getColumnIndexOrThrow("client_desc");
      // The list is presized to the row count, so an empty table yields an empty list, never null.
      final List<Clients> _result = new ArrayList<Clients>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Clients _item;
        _item = new Clients();
        _item.setClient_id(_cursor.getInt(_cursorIndexOfClientId));
        _item.setClient_name(_cursor.getString(_cursorIndexOfClientName));
        _item.setClient_desc(_cursor.getString(_cursorIndexOfClientDesc));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Clients getClient(String client) {
    final String _sql = "SELECT client_name,client_desc,client_id FROM clients WHERE client_name=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null name binds SQL NULL, and client_name = NULL is never true, so a null argument finds
    // no row and the method returns null.
    if (client == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, client);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfClientName = _cursor.getColumnIndexOrThrow("client_name");
      final int _cursorIndexOfClientDesc = _cursor.getColumnIndexOrThrow("client_desc");
      final int _cursorIndexOfClientId = _cursor.getColumnIndexOrThrow("client_id");
      final Clients _result;
      // Only the first matching row is read, so with duplicate names the rest are ignored; no
      // match returns null.
      if(_cursor.moveToFirst()) {
        _result = new Clients();
        _result.setClient_name(_cursor.getString(_cursorIndexOfClientName));
        _result.setClient_desc(_cursor.getString(_cursorIndexOfClientDesc));
        _result.setClient_id(_cursor.getInt(_cursorIndexOfClientId));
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
  public int isClientExist(String name) {
    final String _sql = "SELECT count(client_name) FROM clients WHERE client_name=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // COUNT yields one row, which is read here: two clients named "A" give 2. The 0 branch
      // covers an empty cursor.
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
}
