/*
 * Writes a semicolon-separated file at StringUtil.getPath() plus ".csv" with three rows: latitude,
 * longitude and date/time. Each row starts with its label and a colon and then lists one value per
 * record. The same CSV object is added three times, so each row repeats one value, for example
 * "latitude:;2.22;2.22;2.22".
 */
package lwd9000.terratest.de.terratestlwd9000.testdata;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import lwd9000.terratest.de.terratestlwd9000.models.data.CSV;
import lwd9000.terratest.de.terratestlwd9000.utils.StringUtil;

public class TestWriter {

    public static void testWrite(){
        try {

            File file = new File(StringUtil.getPath().concat(".csv"));
            FileWriter fw=new FileWriter(file);
            BufferedWriter bw=new BufferedWriter(fw);


            CSV csv=new CSV();
            csv.setLng("1.233");
            csv.setLat("2.22");
            csv.setDate_time("12-08-2018 12:45 PM");

            List<CSV> csvs=new ArrayList<>();
            csvs.add(csv);
            csvs.add(csv);
            csvs.add(csv);


            String latitude="latitude"+":";
            String longitude="longitude"+":";
            String time="Date/Time"+":";

            // Each value is preceded by a ";", so the label is followed directly by a separator
            // before the first value.
            for(CSV con:csvs){
                latitude+=";";
                latitude+=con.getLat();
                longitude+=";";
                longitude+=con.getLng();
                time+=";";
                time+=con.getDate_time();
            }

            latitude+="\n";
            longitude+="\n";
            time+="\n";

            bw.write(latitude);
            bw.write(longitude);
            bw.write(time);

            bw.flush();
            // Closing the BufferedWriter also closes the FileWriter it wraps.
            bw.close();
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }




}
