package lwd9000.terratest.de.terratestlwd9000.database.entity;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.os.Parcel;
import android.os.Parcelable;

@Entity(tableName = "dropsettings")
public class DropSettings implements Parcelable {

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "drop_id", index = true)
    private int drop_id;
    /**
     * sid, jid and lid are plain integer columns; this entity declares no foreign key or index for
     * them.
     */
    @ColumnInfo(name = "sid")
    private int sid;
    @ColumnInfo(name = "jid")
    private int jid;
    @ColumnInfo(name = "lid")
    private int lid;
    @ColumnInfo(name = "plate_diameter")
    private int plate_diameter;
    @ColumnInfo(name = "poisson_ratio")
    private String poisson_ratio;
    @ColumnInfo(name = "distribution_factor")
    private String distribution_factor;
    @ColumnInfo(name = "geo_1")
    private String geo_1;
    @ColumnInfo(name = "geo_2")
    private String geo_2;

    /**
     * Public no-argument constructor for new instances; the Parcel constructor is protected and is
     * reached through CREATOR.
     */
    public DropSettings(){}

    public int getDrop_id() {
        return drop_id;
    }

    public void setDrop_id(int drop_id) {
        this.drop_id = drop_id;
    }

    public int getPlate_diameter() {
        return plate_diameter;
    }

    public void setPlate_diameter(int plate_diameter) {
        this.plate_diameter = plate_diameter;
    }

    public String getPoisson_ratio() {
        return poisson_ratio;
    }

    public void setPoisson_ratio(String poisson_ratio) {
        this.poisson_ratio = poisson_ratio;
    }

    public String getDistribution_factor() {
        return distribution_factor;
    }

    public void setDistribution_factor(String distribution_factor) {
        this.distribution_factor = distribution_factor;
    }

    public String getGeo_1() {
        return geo_1;
    }

    public void setGeo_1(String geo_1) {
        this.geo_1 = geo_1;
    }

    public String getGeo_2() {
        return geo_2;
    }

    public void setGeo_2(String geo_2) {
        this.geo_2 = geo_2;
    }

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public int getJid() {
        return jid;
    }

    public void setJid(int jid) {
        this.jid = jid;
    }

    public int getLid() {
        return lid;
    }

    public void setLid(int lid) {
        this.lid = lid;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no fields are file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written as five ints followed by four strings; the constructor below must
        // read them back in exactly this order and with the same types, or every later value
        // shifts.
        dest.writeInt(this.drop_id);
        dest.writeInt(this.sid);
        dest.writeInt(this.jid);
        dest.writeInt(this.lid);
        dest.writeInt(this.plate_diameter);
        // writeString accepts null, so null text fields round-trip as null.
        dest.writeString(this.poisson_ratio);
        dest.writeString(this.distribution_factor);
        dest.writeString(this.geo_1);
        dest.writeString(this.geo_2);
    }

    protected DropSettings(Parcel in) {
        // Reads mirror writeToParcel one for one; a field added to one method must be added at the
        // same position in the other.
        this.drop_id = in.readInt();
        this.sid = in.readInt();
        this.jid = in.readInt();
        this.lid = in.readInt();
        this.plate_diameter = in.readInt();
        this.poisson_ratio = in.readString();
        this.distribution_factor = in.readString();
        this.geo_1 = in.readString();
        this.geo_2 = in.readString();
    }

    /**
     * Android uses this static CREATOR to unmarshal DropSettings from a Parcel and to allocate
     * typed arrays of it.
     */
    public static final Parcelable.Creator<DropSettings> CREATOR = new Parcelable.Creator<DropSettings>() {
        @Override
        public DropSettings createFromParcel(Parcel source) {
            return new DropSettings(source);
        }

        @Override
        public DropSettings[] newArray(int size) {
            return new DropSettings[size];
        }
    };
}
