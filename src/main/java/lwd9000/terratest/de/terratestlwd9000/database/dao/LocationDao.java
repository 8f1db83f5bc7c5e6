package lwd9000.terratest.de.terratestlwd9000.database.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import java.util.List;

import lwd9000.terratest.de.terratestlwd9000.database.entity.Location;

/**
 * Locations carry their own lid plus the jid and sid they belong to. Single-row getters return
 * null when nothing matches and the first row when several do; no query here fixes the row order.
 */
@Dao
public interface LocationDao {

    /** Enter new location into database
     * @param location details for new location
     * @return inserted row id
     */
    @Insert
    long createLocation(Location location);

    /** Delete all rows in the location table
     */
    @Query("DELETE FROM location")
    void deleteAllRows();

    /**
     * Removes a single location matched on its primary key; the other fields of loc are not
     * compared.
     */
    @Delete
    void deleteList(Location loc);

    /** Delete the given locations
     */
    @Delete
    void deleteLocations(List<Location> locations);

    /**
     * Changes only the image column; a null imagePath clears it, and an unknown lid changes no
     * row.
     */
    @Query("UPDATE location SET image=:imagePath WHERE lid=:lid")
    void updateLocationImage(long lid, String imagePath);

    /** Update selected location by lid (lid=?)
     * @param lid routing/lid number to update by
     * @param name new name to be entered
     * @param date new date to be entered
     * @param time new time to be entered
     * @param airTemp air temperature value
     * @param surfaceTemp surface measurement temperature
     * @param latitude latitude location tag
     * @param longitude longitude location tag
     * @param is_active state to set active
     */
    @Query("UPDATE location SET name=:name,date=:date,time=:time,airTemp=:airTemp,surfaceTemp=:surfaceTemp,image=:image,latitude=:latitude,longitude=:longitude,filename=:filename, is_active=:is_active WHERE lid=:lid")
    void updateLocation(long lid, String name, String date, String time, String airTemp, String surfaceTemp, double latitude, double longitude, String image, String filename, boolean is_active);

    /** set setActive for all locations in selected job id
     * @param jid job id to select locations from
     * @param is_active state to set is_active
     */
    @Query("UPDATE location SET is_active=:is_active WHERE jid=:jid")
    void setActiveForAllLocationsInJob(long jid, boolean is_active);

    /** set state for selected location id
     * @param lid location id
     * @param is_active state to set is_active
     */
    @Query("UPDATE location SET is_active=:is_active WHERE lid=:lid")
    void setActive(long lid, boolean is_active);

    /** Delete locations by site and job id (sid=? AND jid=?)
     * @param sid site id to delete
     * @param jid job id to delete
     */
    @Query("DELETE FROM location WHERE sid=:sid AND jid=:jid")
    void deleteAll(long sid, long jid);

    /** Delete locations by site id (sid=?)
     * @param sid id of the site whose locations are deleted
     */
    @Query("DELETE FROM location WHERE sid=:sid")
    void deleteSelectedLocation(long sid);

    /**
     * Removes every location of the job in any site, unlike deleteAll, which also requires the
     * sid.
     */
    @Query("DELETE FROM location WHERE jid=:jid")
    void deleteLocationByJobID(long jid);

    /** Delete location by location id (lid=?)
     * @param lid ID number of location
     */
    @Query("DELETE FROM location WHERE lid=:lid")
    void deleteLocationByID(long lid);

    /** Get all records in the location table
     * @return All locations within location table
     */
    @Query("SELECT * FROM location")
    List<Location> getAllLocations();

    /** Get locations by job id
     *  @param jid job id for referenced job
     *  @return Location database entries for requested job
     */
    @Query("SELECT * FROM location WHERE jid=:jid")
    List<Location> getSelectedLocations(long jid);

    /** Get locations by site id and job id
     *  @param sid site id for referenced site
     *  @param jid job id for referenced job
     *  @return Location database entries for requested site and job
     */
    @Query("SELECT * FROM location WHERE sid=:sid AND jid=:jid")
    List<Location> getSelectedLocations(long sid, long jid);

    /** Get matching location records by location id
     *  @param lid id for referenced location
     *  @return Location database entries for requested location
     */
    @Query("SELECT * FROM location WHERE lid=:lid")
    Location getLocationDetails(long lid);

    /** get selected active location
     * @param jid job id get location for
     * @param state state of location required
     * @return location details for active location
     */
    @Query("SELECT * FROM location WHERE jid=:jid AND is_active=:state")
    Location getActiveLocationForJob(long jid, boolean state);

    /** get selected location
     * @param siteid site id to extract location details from
     * @param jid job id to get locations from
     * @param state state of selected location
     * @return returned selected location
     */
    @Query("SELECT * FROM location WHERE sid=:siteid AND jid=:jid AND is_active=:state")
    Location getActiveLocationForSiteAndJob(long siteid, long jid, boolean state);

}
