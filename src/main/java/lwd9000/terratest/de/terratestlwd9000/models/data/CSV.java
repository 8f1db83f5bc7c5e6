/*
 * Collects header fields and a list of Measurements entities, then flattens them into one String
 * array for a CSV row. getCSVColumn writes 18 header columns, then for each measurement in list
 * order a block of 20 scalar columns and four curves of 240 samples each. It uses
 * getChartdataArray to split the stored bracketed curve strings. Numbers use fixed decimal places,
 * and a comma decimal separator from the default locale is turned into a dot. setMeasurementsList
 * must be called before getCSVColumn.
 */
package lwd9000.terratest.de.terratestlwd9000.models.data;

import java.util.ArrayList;
import java.util.List;

import lwd9000.terratest.de.terratestlwd9000.constants.AppConstants;
import lwd9000.terratest.de.terratestlwd9000.database.entity.Measurements;

public class CSV {
    private String client;
    private String construction_site;
    private String manufacturer;
    private String serial_no;
    private String device_type;
    private String record_no;
    private String date_time;
    private String conducted_by;
    private String weather_temp;
    private String layer;
    private String soil_type;
    private String soil_classification;
    private int no_of_drops;

    private String lat;
    private String lng;

    private String plate_diameter;
    private String poisson_ratio;
    private String distribution_factor;

    private String distance0;
    private String distance1;
    private String distance2;

    private String deflection0;
    private String deflection1;
    private String deflection2;

    private String emod0;
    private String emod1;
    private String emod2;

    private String force;
    private String pressure;
    private String peak_width;
    private String drop_id;

    private String loc_name;

    /**
     * Source of the per-drop blocks; getCSVColumn calls size() on it and iterates it, so it must
     * be non-null, and an empty list yields only the 18 header columns with a drop count of 0.
     */
    private List<Measurements> measurementsList;

    public List<Measurements> getMeasurementsList() {
        return measurementsList;
    }

    public void setMeasurementsList(List<Measurements> measurementsList) {
        this.measurementsList = measurementsList;
    }

    public String getLoc_name() {
        return loc_name;
    }

    public void setLoc_name(String loc_name) {
        this.loc_name = loc_name;
    }

    public String getClient() {
        return client;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public String getConstruction_site() {
        return construction_site;
    }

    public void setConstruction_site(String construction_site) {
        this.construction_site = construction_site;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getSerial_no() {
        return serial_no;
    }

    public void setSerial_no(String serial_no) {
        this.serial_no = serial_no;
    }

    public String getDevice_type() {
        return device_type;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public String getRecord_no() {
        return record_no;
    }

    public void setRecord_no(String record_no) {
        this.record_no = record_no;
    }

    public String getDate_time() {
        return date_time;
    }

    public void setDate_time(String date_time) {
        this.date_time = date_time;
    }

    public String getConducted_by() {
        return conducted_by;
    }

    public void setConducted_by(String conducted_by) {
        this.conducted_by = conducted_by;
    }

    public String getWeather_temp() {
        return weather_temp;
    }

    public void setWeather_temp(String weather_temp) {
        this.weather_temp = weather_temp;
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

    public String getSoil_classification() {
        return soil_classification;
    }

    public void setSoil_classification(String soil_classification) {
        this.soil_classification = soil_classification;
    }

    public int getNo_of_drops() {
        return no_of_drops;
    }

    public void setNo_of_drops(int no_of_drops) {
        this.no_of_drops = no_of_drops;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getPlate_diameter() {
        return plate_diameter;
    }

    public void setPlate_diameter(String plate_diameter) {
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

    public String getDistance0() {
        return distance0;
    }

    public void setDistance0(String distance0) {
        this.distance0 = distance0;
    }

    public String getDistance1() {
        return distance1;
    }

    public void setDistance1(String distance1) {
        this.distance1 = distance1;
    }

    public String getDistance2() {
        return distance2;
    }

    public void setDistance2(String distance2) {
        this.distance2 = distance2;
    }

    public String getDeflection0() {
        return deflection0;
    }

    public void setDeflection0(String deflection0) {
        this.deflection0 = deflection0;
    }

    public String getDeflection1() {
        return deflection1;
    }

    public void setDeflection1(String deflection1) {
        this.deflection1 = deflection1;
    }

    public String getDeflection2() {
        return deflection2;
    }

    public void setDeflection2(String deflection2) {
        this.deflection2 = deflection2;
    }

    public String getEmod0() {
        return emod0;
    }

    public void setEmod0(String emod0) {
        this.emod0 = emod0;
    }

    public String getEmod1() {
        return emod1;
    }

    public void setEmod1(String emod1) {
        this.emod1 = emod1;
    }

    public String getEmod2() {
        return emod2;
    }

    public void setEmod2(String emod2) {
        this.emod2 = emod2;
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

    public String getPeak_width() {
        return peak_width;
    }

    public void setPeak_width(String peak_width) {
        this.peak_width = peak_width;
    }

    public String getDrop_id() {
        return drop_id;
    }

    public void setDrop_id(String drop_id) {
        this.drop_id = drop_id;
    }

    /**
     * Turns null into an empty string; any other value, empty or not, comes back unchanged.
     */
    private String addEmptyIfNull(String value) {
        return (value == null || value.isEmpty() ? "" : value);
    }

    /**
     * Builds the row in one pass: 18 header columns, then 980 columns per measurement (20 scalar
     * values plus four curves of 240), so the array length is 18 + 980 * n; for two measurements
     * that is 1978. Every measurement gives the same width because absent curves are padded with
     * blanks.
     */
    public String[] getCSVColumn(int position) {
        List<String> stringList = new ArrayList<>();

        // Header order is fixed; the position argument, not a stored field, fills the sixth
        // column.
        stringList.add(addEmptyIfNull(client));
        stringList.add(addEmptyIfNull(construction_site));
        stringList.add(addEmptyIfNull(manufacturer));
        stringList.add(addEmptyIfNull(serial_no));
        stringList.add(addEmptyIfNull(device_type));
        stringList.add(String.valueOf(position));
        // date_time, layer, soil_type, soil_classification, loc_name, lat and lng are added
        // without addEmptyIfNull, so a null in any of them stays null in the array.
        stringList.add(date_time);
        stringList.add(addEmptyIfNull(conducted_by));
        stringList.add(addEmptyIfNull(weather_temp));
        stringList.add(layer);
        stringList.add(soil_type);
        stringList.add(soil_classification);
        // A literal "-" is written here and again after the coordinates, whatever the fields hold.
        stringList.add("-");
        stringList.add(loc_name);
        stringList.add(lat);
        stringList.add(lng);
        stringList.add("-");
        // This drop count equals the number of blocks the loop below appends.
        stringList.add(String.valueOf(measurementsList.size()));

        int measurementCount = 0;
        // Drop ids restart at 1 on each call and follow list order rather than any value read from
        // the entity.
        for (Measurements measurements : measurementsList) {
            measurementCount++;
            stringList.add(String.valueOf(measurementCount)); //Drop id
            // The radius is doubled and scaled by AppConstants.mm_per_m; String.valueOf writes the
            // full double text, with no fixed decimals and no comma replacement.
            double plate_diameter = measurements.getPlate_radius() * 2 * AppConstants.mm_per_m;
            stringList.add(String.valueOf(plate_diameter));  //Plate diameter
            // String.format uses the default locale, so 0.5 formats as "0,50" in a comma-decimal
            // locale, and the replace turns it into "0.50". The same step follows every formatted
            // number below.
            stringList.add(String.format("%.2f", measurements.getPoisson_ratio()).replace(",", ".")); //Poisson ratio
            stringList.add(String.format("%.2f", measurements.getDist_factor()).replace(",", ".")); //Distribution factor
            // Sensor 1 is always counted. Sensors 2 and 3 count only when their distance is
            // non-zero, their deflection exceeds 0.001, and their curve string is present and not
            // the text "null". For example, distance 300, deflection 0.002 and a stored curve
            // count sensor 2, giving 2; a deflection of 0.0005 leaves it out.
            int num_of_sensor = 1;
            String geo2_arr = measurements.getGeo2_arr();
            String geo3_arr = measurements.getGeo3_arr();
            if ((measurements.getDistance_2() != 0 && measurements.getDist_2() > 0.001) && (geo2_arr != null && !geo2_arr.equalsIgnoreCase("null"))) {
                num_of_sensor++;
            }
            if ((measurements.getDistance_3() != 0 && measurements.getDist_3() > 0.001) && (geo3_arr != null && !geo3_arr.equalsIgnoreCase("null"))) {
                num_of_sensor++;
            }
            stringList.add(String.valueOf(num_of_sensor)); //Number of sensors
            // Math.round returns a long, so distances go out as whole numbers: 299.6 becomes
            // "300".
            stringList.add(String.valueOf(Math.round(measurements.getDistance_1())).replace(",", ".")); //sensor distance
            stringList.add(String.valueOf(Math.round(measurements.getDistance_2())).replace(",", ".")); //sensor distance
            stringList.add(String.valueOf(Math.round(measurements.getDistance_3())).replace(",", ".")); //sensor distance

            // Force and deflections keep three decimals, while pressure and peak width keep one: a
            // force of 12.34567 becomes "12.346".
            stringList.add(String.format("%.3f", measurements.getForce()).replace(",", ".")); //force
            stringList.add(String.format("%.1f", measurements.getPress()).replace(",", ".")); //pressure
            stringList.add(String.format("%.1f", measurements.getPulse()).replace(",", ".")); //peak width
            stringList.add(String.format("%.3f", measurements.getDist_1()).replace(",", ".")); //deflection 1
            stringList.add(String.format("%.3f", measurements.getDist_2()).replace(",", ".")); //deflection 2
            stringList.add(String.format("%.3f", measurements.getDist_3()).replace(",", ".")); //deflection 3
            // Three fixed "0.000" columns follow the deflections regardless of the measurement.
            stringList.add(String.format("%.3f", 0.000).replace(",", "."));
            stringList.add(String.format("%.3f", 0.000).replace(",", "."));
            stringList.add(String.format("%.3f", 0.000).replace(",", "."));
            // Emod values keep one decimal: 45.26 becomes "45.3".
            stringList.add(String.format("%.1f", measurements.getEmod_1()).replace(",", ".")); //Emod 1
            stringList.add(String.format("%.1f", measurements.getEmod_2()).replace(",", ".")); //Emod 2
            stringList.add(String.format("%.1f", measurements.getEmod_3()).replace(",", ".")); //Emod 3

            // Curves are written in the order power, Geo1, Geo2, Geo3. The first two always
            // produce 240 numbers, since getChartdataArray gives 512 blanks for a missing string.
            String[] geophon1_ref_arr = getChartdataArray(measurements.getGeo1_arr());
            String[] geophon0_ref_arr = getChartdataArray(measurements.getPower_org_arr());

            // Takes every second sample, indices 0 to 478, giving 240 values. In this curve and the
            // next, any failure, including a short array or a blank entry, writes 0.0000 for that
            // sample instead of throwing.
            for (int aa = 0; aa < 480; aa = aa + 2) {
                double value = 0f;
                try {
                    value = Double.parseDouble(geophon0_ref_arr[aa]);
                } catch (Exception ignored) {
                }
                stringList.add(String.format("%.4f" , value).replace(",", "."));
            }
            for (int aa = 0; aa < 480; aa = aa + 2) {
                double value = 0f;
                try {
                    value = Double.parseDouble(geophon1_ref_arr[aa]);
                } catch (Exception ignored) {
                }
                stringList.add(String.format("%.4f" , value).replace(",", "."));
            }

            // This is the same test as the sensor count above, so a counted sensor gets its 240
            // samples and an uncounted one gets 240 blanks, which keeps every block the same
            // width.
            if ((measurements.getDistance_2() != 0 && measurements.getDist_2() > 0.001) && (geo2_arr != null && !geo2_arr.equalsIgnoreCase("null"))) {
                geophon1_ref_arr = getChartdataArray(geo2_arr);
                for (int aa = 0; aa < 480; aa = aa + 2) {
                    stringList.add(String.format("%.4f" ,  Double.parseDouble(geophon1_ref_arr[aa]) ).replace(",", "."));
                }
            } else {
                for (int aa = 0; aa < 240; aa++) {
                    stringList.add("");
                }
            }

            if ((measurements.getDistance_3() != 0 && measurements.getDist_3() > 0.001) && (geo3_arr != null && !geo3_arr.equalsIgnoreCase("null"))) {
                geophon1_ref_arr = getChartdataArray(geo3_arr);
                for (int aa = 0; aa < 480; aa = aa + 2) {
                    stringList.add(String.format("%.4f" ,  Double.parseDouble(geophon1_ref_arr[aa]) ).replace(",", "."));
                }
            } else {
                for (int aa = 0; aa < 240; aa++) {
                    stringList.add("");
                }
            }

        }

        return stringList.toArray(new String[stringList.size()]);
    }

    /**
     * Drops the first and last character and splits the rest on commas, so "[1.5,2.0,3.25]" gives
     * the three strings "1.5", "2.0" and "3.25". A null or the text "null" gives 512 empty strings
     * instead, enough for the callers' highest index of 478.
     */
    private String[] getChartdataArray(String geophon0_ref) {
        if (geophon0_ref != null && !geophon0_ref.equalsIgnoreCase("null")) {
            return geophon0_ref.substring(1, geophon0_ref.length() - 1).split(",");
        }
        String[] emptyArray = new String[512];
        for (int i = 0; i < 512; i++) {
            emptyArray[i] = "";
        }
        return emptyArray;
    }
}
