/*
 * Keeps the selected site, job and location in step between ProjectPrefs and the database's active
 * flags. Choosing a site reads down the chain: it finds that site's active job, then the active
 * location for that site and job. An id of -1 with a null name marks "nothing selected" at any
 * level. Each method builds its own ProjectPrefs and ends with save(). createDefaultDBRecords
 * seeds one "NA" site, job and location chain when the sites table is empty, then selects it
 * through setActiveSite.
 */
package lwd9000.terratest.de.terratestlwd9000.utils;

import android.content.Context;

import lwd9000.terratest.de.terratestlwd9000.database.Database;
import lwd9000.terratest.de.terratestlwd9000.database.entity.Jobs;
import lwd9000.terratest.de.terratestlwd9000.database.entity.Location;
import lwd9000.terratest.de.terratestlwd9000.database.entity.Sites;
import lwd9000.terratest.de.terratestlwd9000.preferences.ProjectPrefs;

public class ActiveDataManager {

    /**
     * Only reads the database's active flags here; it writes the site, its active job and that
     * job's active location into prefs.
     */
    public static void setActiveSite(String site, long sid, Context context) {
        ProjectPrefs sdb = new ProjectPrefs(context);
        sdb.setSiteName(site);
        sdb.setActiveSite(sid);

        Jobs job = Database.getDatabaseInstance(context).jobsDao().getActiveJobForSite(sid, true);

        if (job != null) {
            long jid = job.getJid();
            sdb.setActiveJob(jid);
            sdb.setJobName(job.getName());

            //Get active location for this job and site
            Location loc = Database.getDatabaseInstance(context).locationDao().getActiveLocationForSiteAndJob(sid, jid, true);

            if (loc != null) {
                sdb.setActiveLocation(loc.getLid());
                sdb.setLocationName(loc.getName());

            } else {
                sdb.setActiveLocation(-1);
                sdb.setLocationName(null);
            }

        } else {

            sdb.setActiveJob(-1);
            sdb.setJobName(null);
            sdb.setActiveLocation(-1);
            sdb.setLocationName(null);
        }

        sdb.save();

    }


    /**
     * Uses the active site already stored in prefs to find which jobs to deactivate, so
     * setActiveSite must have run first.
     */
    public static void setActiveJob(String job, long jid, Context context) {
        ProjectPrefs sdb = new ProjectPrefs(context);
        sdb.setActiveJob(jid);
        sdb.setJobName(job);

        //Reset job active in DB

        Database.getDatabaseInstance(context).jobsDao().setActiveForAllJobsInSite(sdb.getActiveSite(), false);
        Database.getDatabaseInstance(context).jobsDao().setActive(jid, true);

        //Also change active location for this job

        //Get active location for this job
        Location loc = Database.getDatabaseInstance(context).locationDao().getActiveLocationForJob(jid, true);

        if (loc != null) {
            sdb.setActiveLocation(loc.getLid());
            sdb.setLocationName(loc.getName());

        } else {
            sdb.setActiveLocation(-1);
            sdb.setLocationName(null);
        }

        sdb.save();
    }


    /**
     * Uses the same clear-then-set order as setActiveJob, scoped to the active job read from
     * prefs.
     */
    public static void setActiveLocation(final String loc, final long lid, Context context) {
        ProjectPrefs sdb = new ProjectPrefs(context);
        sdb.setActiveLocation(lid);
        sdb.setLocationName(loc);

        Database.getDatabaseInstance(context).locationDao().setActiveForAllLocationsInJob(sdb.getActiveJob(), false);
        Database.getDatabaseInstance(context).locationDao().setActive(lid, true);

        sdb.save();
    }


    /**
     * The three reset methods clear their own level and every level below it: site clears all
     * three, job clears job and location, and location clears only itself. None of them changes
     * the database flags.
     */
    public static void resetActiveDataForSite(Context context) {
        ProjectPrefs sdb = new ProjectPrefs(context);
        sdb.setActiveSite(-1);
        sdb.setSiteName(null);

        sdb.setActiveJob(-1);
        sdb.setJobName(null);

        sdb.setActiveLocation(-1);
        sdb.setLocationName(null);

        sdb.save();
    }


    public static void resetActiveDataForJob(Context context) {
        ProjectPrefs sdb = new ProjectPrefs(context);

        sdb.setActiveJob(-1);
        sdb.setJobName(null);

        sdb.setActiveLocation(-1);
        sdb.setLocationName(null);

        sdb.save();

    }


    public static void resetActiveDataForLocation(Context context) {
        ProjectPrefs sdb = new ProjectPrefs(context);

        sdb.setActiveLocation(-1);
        sdb.setLocationName(null);

        sdb.save();

    }

    /**
     * Create a default record for the Database
     */

    public static void createDefaultDBRecords(Context context) {

        // Seeding runs only when no site exists, so later calls do nothing.
        if (Database.getDatabaseInstance(context).sitesDao().getAllSites().size() == 0) {
            Sites site = new Sites();
            site.setSite("NA");
            site.setClient("");
            site.setEmod("");
            site.setEv2("");
            site.setLayer("");
            site.setSite_location("");
            site.setSoil_group("");
            site.setSoil_type("");

            // The order site, then job, then location is needed, because each insert uses the id
            // returned by the one before as its foreign key.
            long sid = Database.getDatabaseInstance(context).sitesDao().createSite(site);
            // Sites Done: Now do Jobs
            Jobs job = new Jobs();
            String date = CalenderUtil.getTodaysDate();
            job.setDate(date);
            // The job is named with today's date string.
            job.setName(date);
            job.setSite_id(sid);
            job.setIs_active(true);

            long jid = Database.getDatabaseInstance(context).jobsDao().createJob(job);
            //Jobs done now do Location
            Location loc = new Location();
            loc.setName("NA");
            loc.setAirTemp("");
            loc.setDate(CalenderUtil.getTodaysDate());
            loc.setTime(CalenderUtil.getTodaysTime());
            loc.setFilename("");
            loc.setIs_active(true);
            loc.setSurfaceTemp("");

            loc.setSid(sid);
            loc.setJid(jid);

            loc.setLatitude(0.0);
            loc.setLongitude(0.0);

            Database.getDatabaseInstance(context).locationDao().createLocation(loc);

            //Update shared preferences here.
            //Sites, Jobs, Location
            setActiveSite("NA", sid, context);

        }
    }
}
