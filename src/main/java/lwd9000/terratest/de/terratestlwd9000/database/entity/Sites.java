/*
 * Holds one site as a Room table row that can also travel between Android components as a
 * Parcelable, and SitesComparator orders such rows by site name. Room maps the annotated fields
 * through the getters and setters. The Parcel constructor and writeToParcel copy all nine fields
 * in one shared order that puts client before site_location, unlike the declarations.
 */
package lwd9000.terratest.de.terratestlwd9000.database.entity;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Comparator;

@Entity
public class Sites implements Parcelable{

    /**
     * sid is an int here, and Room generates it on insert when it is 0, the default of a fresh
     * instance.
     */
    @PrimaryKey(autoGenerate = true) @ColumnInfo(index = true,name = "sid")
    private int sid;

    @ColumnInfo(name = "site")
    private String site;

    @ColumnInfo(name = "site_location")
    private String site_location;

    /**
     * emod and ev2 are kept as strings, so this class neither parses nor checks them as numbers.
     */
    @ColumnInfo(name = "emod")
    private String emod;

    @ColumnInfo(name = "ev2")
    private String ev2;

    @ColumnInfo(name = "client")
    private String client;

    @ColumnInfo(name = "layer")
    private String layer;

    @ColumnInfo(name = "soil_type")
    private String soil_type;

    @ColumnInfo(name = "soil_group")
    private String soil_group;


    /**
     * Compares lower-cased site names so case does not decide the order: raw compareTo puts
     * "Banana" before "apple" because 'B' sorts below 'a', while here "apple" < "banana" puts
     * apple first, and names equal apart from case compare as 0. Both sites must have a non-null
     * name, as toLowerCase is called on each.
     */
    public static Comparator<Sites> SitesComparator = new Comparator<Sites>() {
        @Override
        public int compare(Sites s1, Sites s2) {
            String siteName1 = s1.getSite().toLowerCase();
            String siteName2 = s2.getSite().toLowerCase();

            return siteName1.compareTo(siteName2);
        }

    };


    public Sites()
    {
    }


    public String getSite() {
        return site;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public String getClient() {
        return client;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public String getSite_location() {
        return site_location;
    }

    public void setSite_location(String site_location) {
        this.site_location = site_location;
    }

    public String getEmod() {
        return emod;
    }

    public void setEmod(String emod) {
        this.emod = emod;
    }

    public String getEv2() {
        return ev2;
    }

    public void setEv2(String ev2) {
        this.ev2 = ev2;
    }

    public String getLayer() {
        return layer;
    }

    public void setLayer(String layer) {
        this.layer = layer;
    }

    public String getSoil_type() {
        return soil_type;
    }

    public void setSoil_type(String soil_type) {
        this.soil_type = soil_type;
    }

    public String getSoil_group() {
        return soil_group;
    }

    public void setSoil_group(String soil_group) {
        this.soil_group = soil_group;
    }

    /**
     * Reads in the same order writeToParcel writes, with client before site_location; changing
     * only one side would swap those two values.
     */
    protected Sites(Parcel in) {
        sid = in.readInt();
        site = in.readString();
        client = in.readString();
        site_location = in.readString();
        emod = in.readString();
        ev2 = in.readString();
        layer = in.readString();
        soil_type = in.readString();
        soil_group = in.readString();
    }

    /**
     * Android uses createFromParcel to rebuild a Sites from a Parcel and newArray to allocate
     * typed arrays with null slots.
     */
    public static final Creator<Sites> CREATOR = new Creator<Sites>() {
        @Override
        public Sites createFromParcel(Parcel in) {
            return new Sites(in);
        }

        @Override
        public Sites[] newArray(int size) {
            return new Sites[size];
        }
    };

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    /**
     * 0 declares that the parcelled data contains no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    // Same order as read in Sites(Parcel)
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(sid);
        dest.writeString(site);
        dest.writeString(client);
        dest.writeString(site_location);
        dest.writeString(emod);
        dest.writeString(ev2);
        dest.writeString(layer);
        dest.writeString(soil_type);
        dest.writeString(soil_group);
    }

}
