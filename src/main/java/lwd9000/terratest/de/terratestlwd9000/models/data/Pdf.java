/*
 * Carries the data for one report as mostly preformatted strings, plus a graph as raw bytes, a
 * Uri, and latitude and longitude as doubles. It holds no logic: callers fill it through the
 * setters and read the same values back through the getters. There is no validation, conversion or
 * default beyond Java's own, so unset strings, the byte array and the Uri read back as null, and
 * unset coordinates read back as 0.0. Up to three distance/deflection/emod sets are kept side by
 * side: the first has no suffix and the others are suffixed 2 and 3.
 */
package lwd9000.terratest.de.terratestlwd9000.models.data;

import android.net.Uri;

public class Pdf {

    /**
     * Header fields for the site and the report. Each is stored exactly as passed in, including
     * null and empty strings.
     */
    private String operator;
    private String project;
    private String client;
    private String date;
    private String gpsPosition;
    private String surface;
    private String point;
    private String weather;
    private String temp_air;
    private String note;
    private String typeOfSoil;
    private String groupOfSoil;
    private String consistency;
    private String layer;
    private String manufacturer;
    private String deviceNumber;
    /**
     * Stored as a plain string, with no check of its content.
     */
    private String loc_image;
    private String time;
    /**
     * Kept separate from the string fields; nothing here derives it from, or links it to, any of
     * them.
     */
    private Uri uri;

    /**
     * The device and load values are strings, so units and number formatting must be applied
     * before they are set.
     */
    private String force;
    private String pressure;
    private String pulse;
    private String plateDiameter;
    private String utm;

    /**
     * First of three parallel sets. The accessors for the second and third sets use the suffixes 2
     * and 3 and work independently, so setting one set leaves the others unchanged.
     */
    private String distance;
    private String deflection;
    private String emod;
    private String distance2;
    private String deflection2;
    private String emod2;
    private String distance3;
    private String deflection3;
    private String emod3;
    /**
     * Raw bytes, with no length or format check.
     */
    private byte[] graph;
    /**
     * Numeric coordinates, independent of the gpsPosition and utm strings; updating one does not
     * update the others.
     */
    private double gpsLat;
    private double gpsLong;

    public String getLoc_image() {
        return loc_image;
    }

    public void setLoc_image(String loc_image) {
        this.loc_image = loc_image;
    }

    public String getEmod2() {
        return emod2;
    }

    public String getEmod3() {
        return emod3;
    }

    public String getDistance2() {
        return distance2;
    }

    public String getDistance3() {
        return distance3;
    }

    /**
     * The setters for the second and third sets are grouped here rather than beside their fields.
     * They behave like every other plain setter in this class.
     */
    public void setEmod2(String emod2) {
        this.emod2 = emod2;
    }

    public void setEmod3(String emod3) {
        this.emod3 = emod3;
    }

    public void setDistance2(String distance2) {
        this.distance2 = distance2;
    }

    public void setDistance3(String distance3) {
        this.distance3 = distance3;
    }

    public String getDeflection2() {
        return deflection2;
    }

    public void setDeflection2(String deflection2) {
        this.deflection2 = deflection2;
    }

    public String getDeflection3() {
        return deflection3;
    }

    public void setDeflection3(String deflection3) {
        this.deflection3 = deflection3;
    }

    /**
     * Returns the stored array itself, not a copy.
     */
    public byte[] getGraph() {
        return graph;
    }

    /**
     * Stores the caller's array reference without copying it, so later changes to that array are
     * visible through getGraph.
     */
    public void setGraph(byte[] graph) {
        this.graph = graph;
    }

    public String getClient() {
        return client;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public String getLayer() {
        return layer;
    }

    public void setLayer(String layer) {
        this.layer = layer;
    }

    public String getProject() {
        return project;
    }

    public void setProject(String project) {
        this.project = project;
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

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public String getWeather() {
        return weather;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getTypeOfSoil() {
        return typeOfSoil;
    }

    public void setTypeOfSoil(String typeOfSoil) {
        this.typeOfSoil = typeOfSoil;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getGroupOfSoil() {
        return groupOfSoil;
    }

    public void setGroupOfSoil(String groupOfSoil) {
        this.groupOfSoil = groupOfSoil;
    }

    public String getConsistency() {
        return consistency;
    }

    public void setConsistency(String consistency) {
        this.consistency = consistency;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    /**
     * Free-form position text. The numeric coordinates are kept apart in gpsLat and gpsLong.
     */
    public String getGpsPosition() {
        return gpsPosition;
    }

    public void setGpsPosition(String gpsPosition) {
        this.gpsPosition = gpsPosition;
    }

    public String getUtm() {
        return utm;
    }

    public void setUtm(String utm) {
        this.utm = utm;
    }

    public String getDeviceNumber() {
        return deviceNumber;
    }

    public void setDeviceNumber(String deviceNumber) {
        this.deviceNumber = deviceNumber;
    }

    public String getForce() {
        return force;
    }

    public void setForce(String force) {
        this.force = force;
    }

    public String getPressure() {
        return pressure;
    }

    public void setPressure(String pressure) {
        this.pressure = pressure;
    }

    public String getPulse() {
        return pulse;
    }

    public void setPulse(String pulse) {
        this.pulse = pulse;
    }

    public String getPlateDiameter() {
        return plateDiameter;
    }

    public void setPlateDiameter(String plateDiameter) {
        this.plateDiameter = plateDiameter;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getDeflection() {
        return deflection;
    }

    public void setDeflection(String deflection) {
        this.deflection = deflection;
    }

    public String getEmod() {
        return emod;
    }

    public void setEmod(String emod) {
        this.emod = emod;
    }

    /**
     * Returns null until setUri has been called.
     */
    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    /**
     * Accepts any double; latitude is not range-checked.
     */
    public void setGpsLat(double gpsLat) {
        this.gpsLat = gpsLat;
    }

    public double getGpsLat() {
        return gpsLat;
    }

    public void setGpsLong(double gpsLong) {
        this.gpsLong = gpsLong;
    }

    public double getGpsLong() {
        return gpsLong;
    }

}
