/*
 * Immutable set of four names (site, job, location and measurement number), all fixed by the
 * constructor with no setters; the measurement number is kept as a String.
 */
package lwd9000.terratest.de.terratestlwd9000.models.data;

public class FileStructure {

    private String siteName;
    private String jobName;
    private String locName;
    private String measurmentNo;

    public FileStructure(String siteName, String jobName, String locName, String measurmentNo) {
        this.siteName = siteName;
        this.jobName = jobName;
        this.locName = locName;
        this.measurmentNo = measurmentNo;
    }

    public String getSiteName() {
        return siteName;
    }

    public String getJobName() {
        return jobName;
    }

    public String getLocName() {
        return locName;
    }

    public String getMeasurmentNo() {
        return measurmentNo;
    }
}
