package lwd9000.terratest.de.terratestlwd9000.database.entity;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * Room table "Test"; no DAO reads or writes it.
 */
@Entity
public class Test {
    /**
     * A new object has test_id 0, which Room's autoGenerate treats as unset and replaces on
     * insert.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "test_id", index = true)
    private long test_id;
    @ColumnInfo(name = "name")
    private String name;

    public long getTest_id() {
        return test_id;
    }

    public void setTest_id(long test_id) {
        this.test_id = test_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
