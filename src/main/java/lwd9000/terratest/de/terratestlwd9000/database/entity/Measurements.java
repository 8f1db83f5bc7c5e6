/*
 * Holds one measurement record as a Room table row and carries the same record between Android
 * components as a Parcelable. Room maps the annotated fields through the public getters and
 * setters. The Parcel constructor and writeToParcel copy every field in a fixed order of their own
 * that starts mid, sid, lid, jid and then differs from the declaration order. A new field must
 * therefore be added at the same position in both methods, or every later value shifts.
 */
package lwd9000.terratest.de.terratestlwd9000.database.entity;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Room table with one row per measurement, also passed between components as a Parcelable.
 */
@Entity
public class Measurements implements Parcelable{

    /**
     * Room generates a key on insert when mid is 0, which is the default for a fresh instance, so
     * a new row should be inserted without setting it; the column also gets its own index.
     */
    @PrimaryKey(autoGenerate = true) @ColumnInfo(index = true,name = "mid")
    private long mid;

    /**
     * lid, jid and sid are plain long columns with no constraint declared here, so any value,
     * including the default 0, is stored as given.
     */
    @ColumnInfo(name = "lid")
    private long lid;

    @ColumnInfo(name = "jid")
    private long jid;

    @ColumnInfo(name = "sid")
    private long sid;

    /**
     * power is kept as text, unlike the numeric columns that follow it, so Room stores whatever
     * string is set, null included.
     */
    @ColumnInfo(name = "power")
    private String power;

    @ColumnInfo(name = "force")
    private double force;

    @ColumnInfo(name = "minforceplot")
    private double minforceplot;

    @ColumnInfo(name = "maxforceplot")
    private double maxforceplot;

    @ColumnInfo(name = "press")
    private double press;

    @ColumnInfo(name = "lat")
    private double lat;

    @ColumnInfo(name = "lng")
    private double lng;

    @ColumnInfo(name = "plate_radius")
    private double plate_radius;

    @ColumnInfo(name = "poisson_ratio")
    private double poisson_ratio;

    @ColumnInfo(name = "dist_factor")
    private double dist_factor;

    @ColumnInfo(name = "pulse")
    private double pulse;

    /**
     * Stored and parcelled as an int rather than a boolean; nothing in this class limits its
     * range.
     */
    @ColumnInfo(name = "isMarked")
    private int isMarked;

    @ColumnInfo(name = "distance_1")
    private double distance_1;

    @ColumnInfo(name = "distance_2")
    private double distance_2;

    @ColumnInfo(name = "distance_3")
    private double distance_3;

    @ColumnInfo(name = "dist_1")
    private double dist_1;

    @ColumnInfo(name = "dist_2")
    private double dist_2;

    @ColumnInfo(name = "dist_3")
    private double dist_3;

    @ColumnInfo(name = "emod_1")
    private double emod_1;

    @ColumnInfo(name = "emod_2")
    private double emod_2;

    @ColumnInfo(name = "emod_3")
    private double emod_3;

    /**
     * These columns each hold their values as a single string; this class neither builds nor
     * parses them, so their format is fixed by whoever calls the setters.
     */
    @ColumnInfo(name = "geo1_arr")
    private String geo1_arr;

    @ColumnInfo(name = "geo2_arr")
    private String geo2_arr;

    @ColumnInfo(name = "geo3_arr")
    private String geo3_arr;

    @ColumnInfo(name = "power_arr")
    private String power_arr;

    @ColumnInfo(name = "power_org_arr")
    private String power_org_arr;

    @ColumnInfo(name = "date")
    private String date;

    @ColumnInfo(name = "time")
    private String time;

    @ColumnInfo(name = "measurement_date_time")
    private String measurement_date_time;

    @ColumnInfo(name = "message")
    private String message;

    /**
     * Room stores the byte array as a BLOB; getGraph returns and setGraph keeps the same array
     * reference, so changing the returned array changes this entity's data without any setter
     * call.
     */
    @ColumnInfo(name = "graph")
    private byte[] graph;


    public double getPoisson_ratio() {
        return poisson_ratio;
    }

    public void setPoisson_ratio(double poisson_ratio) {
        this.poisson_ratio = poisson_ratio;
    }

    public double getDist_factor() {
        return dist_factor;
    }

    public void setDist_factor(double dist_factor) {
        this.dist_factor = dist_factor;
    }

    public double getDistance_1() {
        return distance_1;
    }

    public void setDistance_1(double distance_1) {
        this.distance_1 = distance_1;
    }

    public double getDistance_2() {
        return distance_2;
    }

    public void setDistance_2(double distance_2) {
        this.distance_2 = distance_2;
    }

    public double getDistance_3() {
        return distance_3;
    }

    public void setDistance_3(double distance_3) {
        this.distance_3 = distance_3;
    }

    /**
     * These columns are declared after the first getters, but Room maps every annotated field
     * wherever it appears in the class.
     */
    @ColumnInfo(name = "soil_type")
    private String soil_type;

    @ColumnInfo(name = "soil_group")
    private String soil_group;

    @ColumnInfo(name = "weather")
    private String weather;

    @ColumnInfo(name = "layer")
    private String layer;

    @ColumnInfo(name = "surface")
    private String surface;

    @ColumnInfo(name = "temp_air")
    private String temp_air;

    @ColumnInfo(name = "utm")
    private String utm;

    /**
     * Leaves every number at 0 and every string and the graph at null; Room and callers fill the
     * instance through the setters.
     */
    public Measurements()
    {
    }

    /**
     * Parcel stores values without names, so the reads must follow writeToParcel step for step;
     * reading lid before sid, for example, would silently swap the two ids and every later value
     * would stay in place only if the types still lined up.
     */
    protected Measurements(Parcel in) {
        mid = in.readLong();
        sid = in.readLong();
        lid = in.readLong();
        jid = in.readLong();
        // readString gives back null when null was written, so unset strings survive the round
        // trip as null.
        power = in.readString();
        force = in.readDouble();
        minforceplot = in.readDouble();
        maxforceplot = in.readDouble();
        press = in.readDouble();
        lat = in.readDouble();
        lng = in.readDouble();
        plate_radius = in.readDouble();
        poisson_ratio = in.readDouble();
        dist_factor = in.readDouble();
        pulse = in.readDouble();
        isMarked = in.readInt();
        distance_1 = in.readDouble();
        distance_2 = in.readDouble();
        distance_3 = in.readDouble();
        dist_1 = in.readDouble();
        dist_2 = in.readDouble();
        dist_3 = in.readDouble();
        emod_1 = in.readDouble();
        emod_2 = in.readDouble();
        emod_3 = in.readDouble();
        geo1_arr = in.readString();
        geo2_arr = in.readString();
        geo3_arr = in.readString();
        power_arr = in.readString();
        power_org_arr = in.readString();
        date = in.readString();
        time = in.readString();
        measurement_date_time = in.readString();
        message = in.readString();
        // createByteArray returns null when writeByteArray was given null, so a row without a
        // graph comes back with graph still null.
        graph = in.createByteArray();
        soil_type = in.readString();
        soil_group = in.readString();
        weather = in.readString();
        layer = in.readString();
        surface = in.readString();
        temp_air = in.readString();
        utm = in.readString();
    }

    /**
     * Android calls createFromParcel to rebuild a Measurements from a Parcel and newArray to
     * allocate typed arrays, whose slots all start null.
     */
    public static final Creator<Measurements> CREATOR = new Creator<Measurements>() {
        @Override
        public Measurements createFromParcel(Parcel in) {
            return new Measurements(in);
        }

        @Override
        public Measurements[] newArray(int size) {
            return new Measurements[size];
        }
    };

    /**
     * 0 declares that the parcelled data contains no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the ids first as mid, sid, lid, jid, not in declaration order, and the Parcel
     * constructor depends on this exact sequence; flags is not consulted.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mid);
        dest.writeLong(sid);
        dest.writeLong(lid);
        dest.writeLong(jid);
        dest.writeString(power);
        dest.writeDouble(force);
        dest.writeDouble(minforceplot);
        dest.writeDouble(maxforceplot);
        dest.writeDouble(press);
        dest.writeDouble(lat);
        dest.writeDouble(lng);
        dest.writeDouble(plate_radius);
        dest.writeDouble(poisson_ratio);
        dest.writeDouble(dist_factor);
        dest.writeDouble(pulse);
        dest.writeInt(isMarked);
        dest.writeDouble(distance_1);
        dest.writeDouble(distance_2);
        dest.writeDouble(distance_3);
        dest.writeDouble(dist_1);
        dest.writeDouble(dist_2);
        dest.writeDouble(dist_3);
        dest.writeDouble(emod_1);
        dest.writeDouble(emod_2);
        dest.writeDouble(emod_3);
        dest.writeString(geo1_arr);
        dest.writeString(geo2_arr);
        dest.writeString(geo3_arr);
        dest.writeString(power_arr);
        dest.writeString(power_org_arr);
        dest.writeString(date);
        dest.writeString(time);
        dest.writeString(measurement_date_time);
        dest.writeString(message);
        // Matches the createByteArray call in the constructor; the strings after it are read
        // after graph as well.
        dest.writeByteArray(graph);
        dest.writeString(soil_type);
        dest.writeString(soil_group);
        dest.writeString(weather);
        dest.writeString(layer);
        dest.writeString(surface);
        dest.writeString(temp_air);
        dest.writeString(utm);
    }

    /**
     * Returns the stored array itself, not a copy.
     */
    public byte[] getGraph() {
        return graph;
    }

    public void setGraph(byte[] graph) {
        this.graph = graph;
    }

    public String getGeo1_arr() {
        return geo1_arr;
    }

    public void setGeo1_arr(String geo1_arr) {
        this.geo1_arr = geo1_arr;
    }

    public String getGeo2_arr() {
        return geo2_arr;
    }

    public void setGeo2_arr(String geo2_arr) {
        this.geo2_arr = geo2_arr;
    }

    public String getGeo3_arr() {
        return geo3_arr;
    }

    public void setGeo3_arr(String geo3_arr) {
        this.geo3_arr = geo3_arr;
    }

    public String getPower_arr() {
        return power_arr;
    }

    public void setPower_arr(String power_arr) {
        this.power_arr = power_arr;
    }

    public String getPower_org_arr() {
        return power_org_arr;
    }

    public void setPower_org_arr(String power_org_arr) {
        this.power_org_arr = power_org_arr;
    }

    /**
     * Returns whatever int was set; this class gives no meaning to particular values.
     */
    public int getIsMarked() {
        return isMarked;
    }

    public void setIsMarked(int isMarked) {
        this.isMarked = isMarked;
    }

    public long getLid() {
        return lid;
    }

    public void setLid(long lid) {
        this.lid = lid;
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

    public String getTemp_air() {
        return temp_air;
    }

    public void setTemp_air(String temp_air) {
        this.temp_air = temp_air;
    }

    public String getSurface() {
        return surface;
    }

    public void setSurface(String surface) {
        this.surface = surface;
    }

    public String getLayer() {
        return layer;
    }

    public void setLayer(String layer) {
        this.layer = layer;
    }

    public String getWeather() {
        return weather;
    }

    public void setWeather(String weather) {
        this.weather = weather;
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

    public String getUtm() {
        return utm;
    }

    public void setUtm(String utm) {
        this.utm = utm;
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

    public void setMeasurement_date_time(String measurement_date_time) {
        this.measurement_date_time = measurement_date_time;
    }

    public String getMeasurement_date_time() {
        return measurement_date_time;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public long getMid() {
        return mid;
    }

    /**
     * Setting mid to an existing key makes a Room update or delete of this object target that row,
     * while leaving it 0 lets Room generate a key on insert.
     */
    public void setMid(long mid) {
        this.mid = mid;
    }

    public String getPower() {
        return power;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public double getForce() {
        return force;
    }

    public void setForce(double force) {
        this.force = force;
    }

    public double getMinforceplot() {
        return minforceplot;
    }

    public void setMinforceplot(double minforceplot) {
        this.minforceplot = minforceplot;
    }

    public double getMaxforceplot() {
        return maxforceplot;
    }

    public void setMaxforceplot(double maxforceplot) {
        this.maxforceplot = maxforceplot;
    }

    public double getPress() {
        return press;
    }

    public void setPress(double press) {
        this.press = press;
    }

    public double getPlate_radius() {
        return plate_radius;
    }

    public void setPlate_radius(double plate_radius) {
        this.plate_radius = plate_radius;
    }

    public double getPulse() {
        return pulse;
    }

    public void setPulse(double pulse) {
        this.pulse = pulse;
    }

    public double getDist_1() {
        return dist_1;
    }

    public void setDist_1(double dist_1) {
        this.dist_1 = dist_1;
    }

    public double getDist_2() {
        return dist_2;
    }

    public void setDist_2(double dist_2) {
        this.dist_2 = dist_2;
    }

    public double getDist_3() {
        return dist_3;
    }

    public void setDist_3(double dist_3) {
        this.dist_3 = dist_3;
    }

    public double getEmod_1() {
        return emod_1;
    }

    public void setEmod_1(double emod_1) {
        this.emod_1 = emod_1;
    }

    public double getEmod_2() {
        return emod_2;
    }

    public void setEmod_2(double emod_2) {
        this.emod_2 = emod_2;
    }

    public double getEmod_3() {
        return emod_3;
    }

    public void setEmod_3(double emod_3) {
        this.emod_3 = emod_3;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
