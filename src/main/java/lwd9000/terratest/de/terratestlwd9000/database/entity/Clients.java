package lwd9000.terratest.de.terratestlwd9000.database.entity;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

@Entity(tableName = "clients")
public class Clients {
    /**
     * With autoGenerate, Room lets SQLite assign client_id when an inserted object still has 0
     * here.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "client_id", index = true)
    private int client_id;
    @ColumnInfo(name = "client_name")
    private String client_name;
    @ColumnInfo(name = "client_desc")
    private String client_desc;

public String getClient_name() {
        return client_name;
    }

    public void setClient_name(String client_name) {
        this.client_name = client_name;
    }

    public String getClient_desc() {
        return client_desc;
    }

    public void setClient_desc(String client_desc) {
        this.client_desc = client_desc;
    }

    public int getClient_id() {
        return client_id;
    }

    public void setClient_id(int client_id) {
        this.client_id = client_id;
    }


}
