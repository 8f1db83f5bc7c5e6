/*
 * Room DAO for the Measurements table: inserts rows and returns their ids, lists rows overall, by
 * location, or by site, job and location together, updates measured values, the mark flag or the
 * owning ids by mid, and deletes by mid, list, site, job or location id.
 */
package lwd9000.terratest.de.terratestlwd9000.database.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import java.util.List;

import lwd9000.terratest.de.terratestlwd9000.database.entity.Measurements;

@Dao
public interface MeasurementDao {
    @Insert
    long createMeasurement(Measurements mDataCollection);

    @Query("SELECT * FROM Measurements")
    List<Measurements> getAllMeasurements();

    /**
     * Room fills this from the first matching row and returns null when none match, although
     * several rows may share a lid.
     */
    @Query("SELECT * FROM Measurements WHERE lid=:lid")
    Measurements getSelectedMeasurement(long lid);

    @Delete
    void deleteMeasurements(List<Measurements> measurements);

    @Query("DELETE FROM Measurements WHERE mid=:mid")
    void deleteMeasurementByID(long mid);

    /**
     * Parameter names differ from columns: pressure goes to press and emod1 to emod3 go to emod_1
     * to emod_3; mid comes last.
     */
    @Query("UPDATE Measurements SET plate_radius=:plate_radius, press=:pressure, emod_1=:emod1, emod_2=:emod2, emod_3=:emod3 WHERE mid=:mid")
    void updateMesurementData(double plate_radius, double pressure, double emod1, double emod2, double emod3, long mid);

    @Query("UPDATE Measurements SET isMarked=:marked WHERE mid=:mid")
    void markRecordForEvaluation(int marked, long mid);

    @Query("UPDATE Measurements SET sid=:sid, jid=:jid, lid=:lid WHERE mid=:mid")
    void updateMesurementSiteJobLoc(long mid, int sid, int jid, int lid);

    @Query("DELETE FROM Measurements WHERE sid=:sid")
    void deleteRecordsBySiteID(long sid);

    @Query("DELETE FROM Measurements WHERE jid=:jid")
    void deleteRecordsBySiteJobID(long jid);

    @Query("DELETE FROM Measurements WHERE lid=:lid")
    void deleteRecordsBySiteLocID(long lid);

    @Query("SELECT * FROM Measurements WHERE lid=:lid")
    List<Measurements> getSelectedMeasurements(long lid);

    @Query("SELECT * FROM Measurements WHERE sid=:sid AND jid=:jid AND lid=:lid")
    List<Measurements> getSelectedMeasurements(long sid, long jid, long lid);
}
