package lwd9000.terratest.de.terratestlwd9000.models.data;

import java.util.List;

import lwd9000.terratest.de.terratestlwd9000.database.entity.Jobs;
import lwd9000.terratest.de.terratestlwd9000.database.entity.Location;
import lwd9000.terratest.de.terratestlwd9000.database.entity.Measurements;
import lwd9000.terratest.de.terratestlwd9000.database.entity.Sites;

/**
 * Holds one static callback per entity type. Each setter replaces the previous callback, so only
 * the last one registered is reachable. Getters return null until a setter has run, so callers
 * must check before invoking.
 */
public class Listeners {
    /**
     * Static fields keep the registered object reachable until it is replaced or cleared by
     * passing null.
     */
    private static SiteInteface siteInteface;
    private static JobInteface jobInteface;
    private static LocationInteface locationInteface;
    private static MeasurementInteface measurementInteface;

    public interface SiteInteface {
        void refreshSiteDataSet();
        void onSiteItemDeleted(List<Sites> list);
    }

    public interface JobInteface {
        void refreshJobDataSet();
        void onJobItemDeleted(List<Jobs> list);
    }

    public interface LocationInteface {
        void refreshLocationDataSet();
        void onLocationItemDeleted(List<Location> list);
    }

    public interface MeasurementInteface {
        void refreshMeasurementDataSet();
        void onMeasurementItemDeleted(List<Measurements> list);
    }

    /**
     * set the listener function
     * @param mInteface listener
     */
    public static void setSiteInteface(SiteInteface mInteface) {
        // Passing null unregisters the current site listener.
        siteInteface = mInteface;
    }

    /**
     * get the listener
     * @return callback
     */
    public static SiteInteface getSiteInteface() {
        return siteInteface;
    }

    /**
     * set the listener function
     * @param mInteface listener
     */
    public static void setJobInteface(JobInteface mInteface) {
        jobInteface = mInteface;
    }

    /**
     * get the listener
     * @return callback
     */
    public static JobInteface getJobInteface() {
        return jobInteface;
    }

    /**
     * set the listener function
     * @param mInteface listener
     */
    public static void setLocationInteface(LocationInteface mInteface) {
        locationInteface = mInteface;
    }

    /**
     * get the listener
     * @return callback
     */
    public static LocationInteface getLocationInteface() {
        return locationInteface;
    }

    /**
     * set the listener function
     * @param mInteface listener
     */
    public static void setMeasurementInterface(MeasurementInteface mInteface) {
        measurementInteface = mInteface;
    }

    /**
     * get the listener
     * @return callback
     */
    public static MeasurementInteface getMeasurementInterface() {
        return measurementInteface;
    }

}
