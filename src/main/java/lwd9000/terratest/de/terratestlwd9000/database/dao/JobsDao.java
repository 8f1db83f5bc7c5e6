package lwd9000.terratest.de.terratestlwd9000.database.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import java.util.List;

import lwd9000.terratest.de.terratestlwd9000.database.entity.Jobs;

/**
 * Deletion by entity removes rows by jid alone. updateJob also needs the matching site_id and
 * changes nothing if the job belongs to another site. deleteSelectedJob removes every job of a
 * site, not a single job. The two deleteAllJobs overloads differ: without arguments every row
 * goes. getJobDetails and getActiveJobForSite return null when no row matches, and the latter
 * keeps only the first of several matching rows.
 */
@Dao
public interface JobsDao {

    /** Insert an individual job into the database
     * @return inserted row id
     */
    @Insert
    long createJob(Jobs job);

    /** Delete all records in the jobs database
     */
    @Query("DELETE FROM Jobs")
    void deleteAllJobs();

    /** Delete selected records from jobs database
     */
    @Delete
    void deleteAllJobs(List<Jobs> jobs);

    /** Update selected job by jid and site id (jid=? AND site_id=?)
     * @param name new name to be entered
     * @param date new date to be entered
     * @param jid jid to update by
     * @param sid site id referencing site parent
     * @param is_active active state of this job
     */
    @Query("UPDATE Jobs SET name=:name,date=:date, is_active=:is_active WHERE jid=:jid AND site_id=:sid")
    void updateJob(String name, String date, long jid, long sid, boolean is_active);

    /** set active state for all jobs in a given site
     *  @param sid site id to match jobs to
     *  @param is_active state to set jobs too
     */
    @Query("UPDATE Jobs SET is_active=:is_active WHERE site_id=:sid")
    void setActiveForAllJobsInSite(long sid, boolean is_active);

    /** set active state for a given job
     * @param jid job to make active
     */
    @Query("UPDATE Jobs SET is_active=:is_active WHERE jid=:jid")
    void setActive(long jid, boolean is_active);

    /** Delete jobs by site number (site_id=?)
     * @param sid site to delete jobs under
     */
    @Query("DELETE FROM Jobs WHERE site_id=:sid")
    void deleteSelectedJob(long sid);

    /** Delete jobs by job number (jid=?)
     * @param jid job to delete
     */
    @Query("DELETE FROM Jobs WHERE jid=:jid")
    void deleteJobByID(long jid);

    /** Get all records in the jobs database
     * @return All jobs within jobs table
     */
    @Query("SELECT * FROM Jobs")
    List<Jobs> getAllJobs();

    /** Get selected job number by site id
     *  @param site_id id (sid) for referenced site
     *  @return Jobs database entries for requested site
     */
    @Query("SELECT * FROM jobs WHERE site_id=:site_id")
    List<Jobs> getSelectedJobs(long site_id);

    /** Get selected job details for specific job
     * @param jid job id to grab details for
     * @return job details
     */
    @Query("SELECT * FROM jobs WHERE jid=:jid")
    Jobs getJobDetails(long jid);

    /** Get the active job for a given site
     * @param sid site id to get active job from
     * @param state is the job active
     * @return active job details
     */
    @Query("SELECT * FROM jobs WHERE site_id=:sid AND is_active=:state")
    Jobs getActiveJobForSite(long sid, boolean state);

}
