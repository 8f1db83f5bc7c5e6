package lwd9000.terratest.de.terratestlwd9000.database.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import java.util.List;

import lwd9000.terratest.de.terratestlwd9000.database.entity.Sites;

/**
 * deleteSelectedSites matches each given site by its primary key, and deleteAllSites empties the
 * table. Jobs and locations of removed sites are not deleted by these calls.
 */
@Dao
public interface SitesDao {
    /** Insert a Site into the database List
     * @param site site to insert
     * @return inserted row id
     */
    @Insert
    long createSite(Sites site);

    /** Delete the given sites from the database
     */
    @Delete
    void deleteSelectedSites(List<Sites> list);

    /** Get all records in the database
     * @return Return a list of all sites
     */
    @Query("SELECT * FROM Sites")
    List<Sites> getAllSites();

    /**
     * Returns null when no site has this sid; updateSite with such an sid changes nothing.
     */
    @Query("SELECT * FROM sites WHERE sid=:sid")
    Sites getSiteDetails(long sid);

    /** Delete all entries from database
     */
    @Query("DELETE FROM sites")
    void deleteAllSites();

    /** Update selected record by ID (sid=?)
     * @param sid routing/site number to update by
     * @param site new name to be entered
     * @param client new client to be entered
     * @param location new site location info to be entered
     * @param emod emodulus details to be updated
     * @param ev2 emod v2 to be updated
     * @param layer to be updated
     * @param soil_type A classification layer.
     * @param soil_group Geotechnical group layer.
     */
    @Query("UPDATE Sites SET site=:site , client=:client, site_location=:location, emod=:emod, ev2=:ev2, layer=:layer, soil_type=:soil_type, soil_group=:soil_group WHERE sid=:sid")
    void updateSite(long sid, String site, String client, String location, String emod, String ev2, String layer, String soil_type, String soil_group);
}
