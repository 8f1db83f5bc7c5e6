/*
 * Click handler for list rows of four database entities: measurements, sites, jobs and locations.
 * Every call passes the clicked entity, its position in the list and the isOptionSelected flag
 * given by the caller, so one implementer can serve all four lists.
 */
package lwd9000.terratest.de.terratestlwd9000.interfaces.callback;

import lwd9000.terratest.de.terratestlwd9000.database.entity.Jobs;
import lwd9000.terratest.de.terratestlwd9000.database.entity.Location;
import lwd9000.terratest.de.terratestlwd9000.database.entity.Measurements;
import lwd9000.terratest.de.terratestlwd9000.database.entity.Sites;

public interface ListItemClickListener {

    void onMeasurementClicked(Measurements measurements, int position, boolean isOptionSelected);
    void onSiteClicked(Sites sites, int position, boolean isOptionSelected);
    void onJobClicked(Jobs jobs, int position, boolean isOptionSelected);
    void onLocationClicked(Location location, int position, boolean isOptionSelected);

}
