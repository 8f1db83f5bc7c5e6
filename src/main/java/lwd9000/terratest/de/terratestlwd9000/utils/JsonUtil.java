/*
 * Converts a Tc9 record and its measurement list into one JSONObject. Header fields are copied
 * under fixed keys. Each Measurements entry becomes an object in the "drops" array, holding its
 * numeric values as strings and five series whose bracketing characters getArrayString strips.
 * Every value passes through StringUtil.initializeNullString before it is stored. Exceptions are
 * caught inside generateJSON, so a failure part-way returns the partly filled object, possibly
 * without "drops".
 */
package lwd9000.terratest.de.terratestlwd9000.utils;

import lwd9000.terratest.de.terratestlwd9000.database.entity.Measurements;
import lwd9000.terratest.de.terratestlwd9000.models.data.Tc9;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtil {

    /**
     * Joins signed byte values with commas and no spaces, e.g. {1,-2,3} gives "1,-2,3". An empty
     * array gives an empty string.
     */
    private String getByteArrayString(byte[] val){
        StringBuilder sb = new StringBuilder();
        int l = val.length;
        for(int i = 0; i<l; i++){
            sb.append(String.valueOf(val[i]));
            if(i!=l-1){
                sb.append(",");
            }
        }
        return sb.toString();
    }

    /**
     * Removes the first and last character, e.g. "[1.0, 2.5]" becomes "1.0, 2.5". The input must
     * be non-null with at least two characters; null, an empty string or a single character
     * throws.
     */
    private String getArrayString(String val){
        val = val.substring(1);
        int l = val.length();
        val = val.substring(0, l-1);
        return val;
    }

    public JSONObject generateJSON(Tc9 intlModResults){

        JSONObject holder = null;

        try {

            // Created before any field is read, so even a null Tc9 returns this (empty) object
            // rather than null.
            holder = new JSONObject();
            holder.put("lid", StringUtil.initializeNullString(intlModResults.getLid()));
            holder.put("site", StringUtil.initializeNullString(intlModResults.getSite()));
            holder.put("client", StringUtil.initializeNullString(intlModResults.getClient()));
            holder.put("job", StringUtil.initializeNullString(intlModResults.getJob()));
            holder.put("layer", StringUtil.initializeNullString(intlModResults.getLayer()));
            holder.put("soil_type", StringUtil.initializeNullString(intlModResults.getTypeOfSoil()));
            holder.put("soil_group", StringUtil.initializeNullString(intlModResults.getGroupOfSoil()));
            holder.put("soil_type", StringUtil.initializeNullString(intlModResults.getTypeOfSoil()));
            holder.put("loc_name", StringUtil.initializeNullString(intlModResults.getLoc_name()));
            holder.put("date", StringUtil.initializeNullString(intlModResults.getDate()));
            holder.put("time", StringUtil.initializeNullString(intlModResults.getTime()));
            holder.put("air_temp", StringUtil.initializeNullString(intlModResults.getTemp_air()));
            holder.put("surface_temp", StringUtil.initializeNullString(intlModResults.getSurface()));
            holder.put("gps", StringUtil.initializeNullString(intlModResults.getGps()));
            holder.put("device_id", StringUtil.initializeNullString(intlModResults.getDeviceNumber()));
            holder.put("Base64encodedImage", StringUtil.initializeNullString(intlModResults.getBase64encodedImage()));
            holder.put("operator", StringUtil.initializeNullString(intlModResults.getOperator()));
            holder.put("company", StringUtil.initializeNullString(intlModResults.getCompany()));
            holder.put("address", StringUtil.initializeNullString(intlModResults.getAddress()));
            holder.put("phone", StringUtil.initializeNullString(intlModResults.getPhone()));
            holder.put("weather", StringUtil.initializeNullString(intlModResults.getWeather()));
            holder.put("reqMod", StringUtil.initializeNullString(intlModResults.getReqEMod()));

            JSONArray array = new JSONArray();

            // A null list throws here, and the returned holder then has no "drops" key.
            for(Measurements measurements: intlModResults.getMeasurementsList()){

                JSONObject objHolder = new JSONObject();
                // String.valueOf gives Java's default text form. If a getter returns an object, a
                // null becomes the text "null" before initializeNullString sees it.
                objHolder.put("emod1",StringUtil.initializeNullString(String.valueOf(measurements.getEmod_1())));
                objHolder.put("emod2", StringUtil.initializeNullString(String.valueOf(measurements.getEmod_2())));
                objHolder.put("emod3", StringUtil.initializeNullString(String.valueOf(measurements.getEmod_3())));
                objHolder.put("distance1", StringUtil.initializeNullString(String.valueOf(measurements.getDistance_1())));
                objHolder.put("distance2", StringUtil.initializeNullString(String.valueOf(measurements.getDistance_2())));
                objHolder.put("distance3", StringUtil.initializeNullString(String.valueOf(measurements.getDistance_3())));
                // The deflection keys are filled from the getDist_ getters, and the distance keys
                // above from getDistance_.
                objHolder.put("deflection1", StringUtil.initializeNullString(String.valueOf(measurements.getDist_1())));
                objHolder.put("deflection2", StringUtil.initializeNullString(String.valueOf(measurements.getDist_2())));
                objHolder.put("deflection3", StringUtil.initializeNullString(String.valueOf(measurements.getDist_3())));
                objHolder.put("force", StringUtil.initializeNullString(String.valueOf(measurements.getForce())));
                objHolder.put("pulse", StringUtil.initializeNullString(String.valueOf(measurements.getPulse())));
                objHolder.put("pressure", StringUtil.initializeNullString(String.valueOf(measurements.getPress())));
                objHolder.put("plate_diameter", StringUtil.initializeNullString(String.valueOf(measurements.getPlate_radius())));
                objHolder.put("poisson", StringUtil.initializeNullString(String.valueOf(measurements.getPoisson_ratio())));
                objHolder.put("dist_factor", StringUtil.initializeNullString(String.valueOf(measurements.getDist_factor())));

                // getArrayString runs before initializeNullString, so a null or too-short series
                // throws there and ends the whole build.
                String power_arr = StringUtil.initializeNullString(getArrayString(measurements.getPower_arr()));
                String power_org_arr = StringUtil.initializeNullString(getArrayString(measurements.getPower_org_arr()));
                String geo1_arr = StringUtil.initializeNullString(getArrayString(measurements.getGeo1_arr()));
                String geo2_arr = StringUtil.initializeNullString(getArrayString(measurements.getGeo2_arr()));
                String geo3_arr = StringUtil.initializeNullString(getArrayString(measurements.getGeo3_arr()));
                objHolder.put("geo1",  geo1_arr);
                objHolder.put("geo2",  geo2_arr);
                objHolder.put("geo3", geo3_arr);
                objHolder.put("power",  power_arr);
                objHolder.put("org_power",  power_org_arr);

                array.put(objHolder);

            }

            // Set only after every measurement succeeds. An exception in any drop leaves the
            // holder without this key.
            holder.put("drops", array);

        }catch (Exception e){
            e.printStackTrace();
        }
        return holder;
    }

}
