/*
 * Holds the site, job and location lists that back an expandable list, each set and read on its
 * own. Nothing here ties a job to its site or a location to its job. The getters return the very
 * list objects passed in, so changes made through either reference are shared. Each list is null
 * until set.
 */
package lwd9000.terratest.de.terratestlwd9000.models.data;

import java.util.List;

import lwd9000.terratest.de.terratestlwd9000.database.entity.Jobs;
import lwd9000.terratest.de.terratestlwd9000.database.entity.Location;
import lwd9000.terratest.de.terratestlwd9000.database.entity.Sites;

public class ExpandableListModel {

    private List<Sites> sitesListModel;
    private List<Jobs> jobsListModel;
    private List<Location> locationListModel;

    public List<Sites> getSitesListModel() {
        return sitesListModel;
    }

    public void setSitesListModel(List<Sites> sitesListModel) {
        this.sitesListModel = sitesListModel;
    }

    public List<Jobs> getJobsListModel() {
        return jobsListModel;
    }

    public void setJobsListModel(List<Jobs> jobsListModel) {
        this.jobsListModel = jobsListModel;
    }

    public List<Location> getLocationListModel() {
        return locationListModel;
    }

    public void setLocationListModel(List<Location> locationListModel) {
        this.locationListModel = locationListModel;
    }
}
