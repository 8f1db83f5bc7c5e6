/*
 * Implements the empty ProfileDao by only storing the RoomDatabase passed to its constructor.
 */
package lwd9000.terratest.de.terratestlwd9000.database.dao;

import android.arch.persistence.room.RoomDatabase;

@SuppressWarnings("unchecked")
public class ProfileDao_Impl implements ProfileDao {
    private final RoomDatabase __db;

    public ProfileDao_Impl(RoomDatabase __db) {
        this.__db = __db;
    }
}
