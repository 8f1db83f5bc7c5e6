/*
 * Room DAO for drop settings rows: inserts one row and lists every row whose sid, jid and lid all
 * match the given values.
 */
package lwd9000.terratest.de.terratestlwd9000.database.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import java.util.List;

import lwd9000.terratest.de.terratestlwd9000.database.entity.DropSettings;

@Dao
public interface DropSettingsDao {
    @Insert
    void createDropSettings(DropSettings dropSettings);

    @Query("SELECT * FROM dropsettings WHERE sid=:sid AND jid=:jid AND lid=:lid")
    List<DropSettings> getAllDropSettings(int sid, int jid, int lid);
}
