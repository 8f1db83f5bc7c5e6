package lwd9000.terratest.de.terratestlwd9000.database.entity;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Comparator;

/**
 * No tableName is given, so Room names the table after the class, Jobs.
 */
@Entity
public class Jobs implements Parcelable {

    @ColumnInfo(name = "name")
    private String name;
    @ColumnInfo(name = "date")
    private String date;
    /**
     * jid is a long key that SQLite assigns on insert when the object still holds 0.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "jid", index = true)
    private long jid;
    /**
     * site_id holds a site key as a plain column; no foreign key constraint is declared here.
     */
    @ColumnInfo(name = "site_id")
    private long site_id;
    @ColumnInfo(name = "is_active")
    private boolean is_active;

    /**
     * Jobs built through this constructor start inactive; Room also uses it when loading rows
     * before setting fields.
     */
    public Jobs() {
        is_active = false;
    }

    public long getSite_id() {
        return site_id;
    }

    public void setSite_id(long site_id) {
        this.site_id = site_id;
    }


    /**
     * Both names are lowercased before comparing. For example, "apple" and "Banana" sort with
     * apple first, whereas plain compareTo would put Banana first because 'B' (66) is below 'a'
     * (97). A null name throws NullPointerException.
     */
    public static Comparator<Jobs> JobNameComparator = new Comparator<Jobs>() {
        @Override
        public int compare(Jobs o1, Jobs o2) {
            String jobName1 = o1.getName();
            String jobName2 = o2.getName();

            return jobName1.toLowerCase().compareTo(jobName2.toLowerCase());
        }
    };

    public long getJid() {
        return jid;
    }

    public void setJid(long jid) {
        this.jid = jid;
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

    public void setIs_active(boolean is_active) {
        this.is_active = is_active;
    }

    public boolean getIs_active() {
        return is_active;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the read order in Jobs(Parcel).
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.date);
        dest.writeLong(this.jid);
        dest.writeLong(this.site_id);
        // Parcel has no boolean writer here, so the flag is stored as byte 1 or 0.
        dest.writeByte(this.is_active ? (byte) 1 : (byte) 0);
    }

    protected Jobs(Parcel in) {
        this.name = in.readString();
        this.date = in.readString();
        this.jid = in.readLong();
        this.site_id = in.readLong();
        // Any nonzero byte reads back as true, matching the 1 written for an active job.
        this.is_active = in.readByte() != 0;
    }

    /**
     * Android calls this CREATOR to rebuild Jobs from a Parcel and to allocate Jobs arrays.
     */
    public static final Parcelable.Creator<Jobs> CREATOR = new Parcelable.Creator<Jobs>() {
        @Override
        public Jobs createFromParcel(Parcel source) {
            return new Jobs(source);
        }

        @Override
        public Jobs[] newArray(int size) {
            return new Jobs[size];
        }
    };
}
