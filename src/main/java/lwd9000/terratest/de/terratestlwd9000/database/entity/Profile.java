package lwd9000.terratest.de.terratestlwd9000.database.entity;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * Room table "Profile" with only its key column; ProfileDao has no queries.
 */
@Entity
public class Profile {
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "profile_id", index = true)
    private long profile_id;

    public long getProfile_id() {
        return profile_id;
    }

    public void setProfile_id(long profile_id) {
        this.profile_id = profile_id;
    }
}
