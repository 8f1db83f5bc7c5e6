/*
 * Click handler for an expandable list with three levels (site, job and location); each call
 * carries ids, list positions and whether the item is expanded.
 */
package lwd9000.terratest.de.terratestlwd9000.interfaces.callback;

public interface ExpandableListItemClick {
    void onSiteItemClick(int siteId, int groupPosition, boolean isExpanded);
    void onJobItemClick(int siteId, int jobPosition, int groupPosition, boolean isExpanded);
    void onLocationItemClick(int jobId, int locationId, int jobPosition, int locationPosition, boolean isExpanded);
}
