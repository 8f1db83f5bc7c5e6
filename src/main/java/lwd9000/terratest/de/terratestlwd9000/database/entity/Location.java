/*
 * Room entity for one test location: its position, name, date and time text, temperatures, image
 * reference, the ids sid and jid, a file name and an active flag. Room reads and writes it through
 * the getters and setters. It is also Parcelable, so a whole location can be passed between
 * Android components. The writer and the Parcel constructor must agree field by field.
 * locationNameComparator gives a sort by name for lists of locations.
 */
package lwd9000.terratest.de.terratestlwd9000.database.entity;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Comparator;

/**
 * Room table of test locations. The fields are declared in the column order of Database_Impl.
 * Every field, lid and is_active included, is carried through the Parcel.
 */
@Entity(tableName = "location")
public class Location implements Parcelable {

    /**
     * A new object has lid 0. With autoGenerate, Room treats 0 as unset and assigns the key on
     * insert.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "lid", index = true)
    private long lid;
    @ColumnInfo(name = "latitude")
    private double latitude;
    @ColumnInfo(name = "longitude")
    private double longitude;
    @ColumnInfo(name = "name")
    private String name;
    @ColumnInfo(name = "date")
    private String date;
    @ColumnInfo(name = "time")
    private String time;
    @ColumnInfo(name = "airTemp")
    private String airTemp;
    @ColumnInfo(name = "surfaceTemp")
    private String surfaceTemp;
    @ColumnInfo(name = "image")
    private String image;
    @ColumnInfo(name = "sid")
    private long sid;
    @ColumnInfo(name = "jid")
    private long jid;
    @ColumnInfo(name = "filename")
    private String filename;
    @ColumnInfo(name = "is_active")
    private boolean is_active;

    /**
     * Room builds rows through this empty constructor. Until set, numbers are 0, text fields are
     * null and is_active is false.
     */
    public Location() {
    }

    /**
     * Orders locations by name without regard to case, like Jobs.JobNameComparator.
     */
    public static Comparator<Location> locationNameComparator = new Comparator<Location>() {
        // Both names must be non-null, because toLowerCase is called on each one.
        @Override
        public int compare(Location o1, Location o2) {
            return o1.getName().toLowerCase().compareTo(o2.getName().toLowerCase());
        }
    };

    public long getLid() {
        return lid;
    }

    public void setLid(long lid) {
        this.lid = lid;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getAirTemp() {
        return airTemp;
    }

    public void setAirTemp(String airTemp) {
        this.airTemp = airTemp;
    }

    public String getSurfaceTemp() {
        return surfaceTemp;
    }

    public void setSurfaceTemp(String surfaceTemp) {
        this.surfaceTemp = surfaceTemp;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public long getSid() {
        return sid;
    }

    public void setSid(long sid) {
        this.sid = sid;
    }

    public long getJid() {
        return jid;
    }

    public void setJid(long jid) {
        this.jid = jid;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public boolean getIs_active() {
        return is_active;
    }

    public void setIs_active(boolean is_active) {
        this.is_active = is_active;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written into the Parcel, so no special contents are reported.
        return 0;
    }

    /**
     * The write order must match the read order in Location(Parcel).
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null and readString gives null back, so text fields that were never
        // set survive the round trip unchanged.
        dest.writeLong(this.lid);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        dest.writeString(this.name);
        dest.writeString(this.date);
        dest.writeString(this.time);
        dest.writeString(this.airTemp);
        dest.writeString(this.surfaceTemp);
        dest.writeString(this.image);
        dest.writeLong(this.sid);
        dest.writeLong(this.jid);
        dest.writeString(this.filename);
        // The flag travels as one byte, 1 for true and 0 for false. The reader treats any non-zero
        // byte as true.
        dest.writeByte(this.is_active ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads must follow the exact write order. Swapping two reads of the same type, such as date
     * and time, would silently exchange their values instead of failing.
     */
    protected Location(Parcel in) {
        this.lid = in.readLong();
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
        this.name = in.readString();
        this.date = in.readString();
        this.time = in.readString();
        this.airTemp = in.readString();
        this.surfaceTemp = in.readString();
        this.image = in.readString();
        this.sid = in.readLong();
        this.jid = in.readLong();
        this.filename = in.readString();
        this.is_active = in.readByte() != 0;
    }

    /**
     * Android looks up this static CREATOR field to rebuild single Location objects and arrays of
     * them from a Parcel.
     */
    public static final Parcelable.Creator<Location> CREATOR = new Parcelable.Creator<Location>() {
        @Override
        public Location createFromParcel(Parcel source) {
            return new Location(source);
        }

        @Override
        public Location[] newArray(int size) {
            // Only allocates the array; its entries stay null until createFromParcel fills them.
            return new Location[size];
        }
    };
}
