/*
 * Mutable bean that collects, as strings, what one TC9 export needs: the location, its site and
 * job, the device, the operator, the weather, and the drop records as Measurements objects.
 * TC9Worker.createTC9ForMeasurement fills it through the setters, and the JSON writer reads it
 * back through the getters. It does no conversion or checking, so every field stays null until it
 * is set.
 */
package lwd9000.terratest.de.terratestlwd9000.models.data;

import java.util.List;

import lwd9000.terratest.de.terratestlwd9000.database.entity.Measurements;

/**
 * Plain holder for one TC9 export: the fields of a location, its site and job, the operator and
 * the location's drops. Every value is text, as JsonUtil.generateJSON writes it.
 */
public class Tc9 {

    /**
     * Holds the location key as text; the builder stores String.valueOf of the long lid, so 17
     * becomes "17".
     */
    private String lid;
    private String site;
    private String client;
    private String job;
    private String layer;
    private String typeOfSoil;
    private String groupOfSoil;
    private String loc_name;
    private String date;
    private String time;
    private String temp_air;
    private String surface;
    /**
     * Latitude and longitude joined with a comma, e.g. "52.52,13.405". It is "" when the location
     * lies at exactly 0,0.
     */
    private String gps;
    private String deviceNumber;
    /**
     * The image is already Base64 text, so the whole record can go into JSON without binary data.
     */
    private String base64encodedImage;
    /**
     * Title, first name and last name joined with single spaces. A missing part appears as "null"
     * because plain string concatenation is used.
     */
    private String operator;
    private String company;
    /**
     * Built as "street, zip city" from the user preferences.
     */
    private String address;
    private String phone;
    /**
     * Copied from the first drop in measurementsList only. The builder therefore needs at least
     * one drop, or get(0) throws.
     */
    private String weather;
    private String reqEMod;
    /**
     * The setter keeps the caller's list object itself, so later changes to that list show up here
     * as well.
     */
    private List<Measurements> measurementsList;

    public String getLid() {
        return lid;
    }

    public void setLid(String lid) {
        this.lid = lid;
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

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getLayer() {
        return layer;
    }

    public void setLayer(String layer) {
        this.layer = layer;
    }

    public String getTypeOfSoil() {
        return typeOfSoil;
    }

    public void setTypeOfSoil(String typeOfSoil) {
        this.typeOfSoil = typeOfSoil;
    }

    public String getGroupOfSoil() {
        return groupOfSoil;
    }

    public void setGroupOfSoil(String groupOfSoil) {
        this.groupOfSoil = groupOfSoil;
    }

    public String getLoc_name() {
        return loc_name;
    }

    public void setLoc_name(String loc_name) {
        this.loc_name = loc_name;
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

    public String getGps() {
        return gps;
    }

    public void setGps(String gps) {
        this.gps = gps;
    }

    public String getDeviceNumber() {
        return deviceNumber;
    }

    public void setDeviceNumber(String deviceNumber) {
        this.deviceNumber = deviceNumber;
    }

    public String getBase64encodedImage() {
        return base64encodedImage;
    }

    public void setBase64encodedImage(String base64encodedImage) {
        this.base64encodedImage = base64encodedImage;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getWeather() {
        return weather;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    public String getReqEMod() {
        return reqEMod;
    }

    public void setReqEMod(String reqEMod) {
        this.reqEMod = reqEMod;
    }

    public List<Measurements> getMeasurementsList() {
        return measurementsList;
    }

    public void setMeasurementsList(List<Measurements> measurementsList) {
        this.measurementsList = measurementsList;
    }
}
