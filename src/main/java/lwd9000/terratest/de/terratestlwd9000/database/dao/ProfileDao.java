/*
 * Empty Room DAO that declares no queries or database operations.
 */
package lwd9000.terratest.de.terratestlwd9000.database.dao;

import android.arch.persistence.room.Dao;

@Dao
public interface ProfileDao {

}
