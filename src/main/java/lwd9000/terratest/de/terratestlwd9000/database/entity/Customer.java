/*
 * Room entity for the customer table, mapping each private field to a column named by its
 * ColumnInfo annotation through plain getters and setters. It holds a name, place and company,
 * soil group and type, and layer as text, plus evd2, evd1 and point as doubles. Room reads and
 * writes the fields through these accessors, so each column needs its matching getter and setter
 * pair.
 */
package lwd9000.terratest.de.terratestlwd9000.database.entity;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

@Entity(tableName = "customer")
public class Customer {

    /**
     * cid is generated by SQLite when a customer is inserted with cid 0 and is indexed.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "cid", index = true)
    private int cid;
    @ColumnInfo(name = "name")
    private String name;
    @ColumnInfo(name = "place")
    private String place;
    @ColumnInfo(name = "company")
    private String company;
    @ColumnInfo(name = "soil_group")
    private String soil_group;
    @ColumnInfo(name = "soil_type")
    private String soil_type;
    @ColumnInfo(name = "layer")
    private String layer;
    /**
     * The double columns are primitives, so they default to 0.0 and can never hold NULL; the
     * String columns default to null.
     */
    @ColumnInfo(name = "evd2")
    private double evd2;
    @ColumnInfo(name = "evd1")
    private double evd1;
    @ColumnInfo(name = "point")
    private double point;


    public double getPoint() {
        return point;
    }

    public void setPoint(double point) {
        this.point = point;
    }

    public double getEvd1() {
        return evd1;
    }

    public void setEvd1(double evd1) {
        this.evd1 = evd1;
    }

    public double getEvd2() {
        return evd2;
    }

    public void setEvd2(double evd2) {
        this.evd2 = evd2;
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

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }
}
