/*
 * Builds fixed sample data for lists, a PDF record and measurement results, and writes measurement
 * values as text files into a "results" folder under external storage. Every getter builds new
 * objects on each call, so callers share no state and may change what they get back. The two save
 * methods only write files; any exception stops the write before the file is written.
 */
package lwd9000.terratest.de.terratestlwd9000.testdata;

import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lwd9000.terratest.de.terratestlwd9000.database.entity.Jobs;
import lwd9000.terratest.de.terratestlwd9000.database.entity.Location;
import lwd9000.terratest.de.terratestlwd9000.database.entity.Sites;
import lwd9000.terratest.de.terratestlwd9000.models.data.ExpandableListModel;
import lwd9000.terratest.de.terratestlwd9000.models.data.Measurement;
import lwd9000.terratest.de.terratestlwd9000.models.data.Pdf;
import lwd9000.terratest.de.terratestlwd9000.module.MeasurementData;

public class DataSets {

    /**
     * Returns a list holding one ExpandableListModel whose location list has ten entries, named
     * with the indexes 0 to 9.
     */
    public static List<ExpandableListModel> getListSet(){

        List<ExpandableListModel> expandableListModels=new ArrayList<>();
        ExpandableListModel expandableListModel=new ExpandableListModel();
        List<Location> locations=new ArrayList<>();

        for (int i=0;i<10;i++){
            Location location=new Location();
            location.setName("Locatiion "+i);
            locations.add(location);
        }



        expandableListModel.setLocationListModel(locations);
        expandableListModels.add(expandableListModel);


       return expandableListModels;

    }


    public static List<Sites> getSites(){

        List<Sites> sites=new ArrayList<>();
        // Starting at 1 with an exclusive bound of 20 gives 19 sites, "Site 1" through "Site 19".
        for(int i=1;i<20;i++){
            Sites site=new Sites();
            site.setSite("Site "+i);
            sites.add(site);
        }

        return sites;
    }

    public static List<Jobs> getJobs(){

        List<Jobs> jobs=new ArrayList<>();
        // The same 1 to 19 range gives 19 jobs.
        for(int i=1;i<20;i++){
            Jobs job =new Jobs();
            job.setName("Job "+i);
            jobs.add(job);
        }

        return jobs;
    }

    public static List<Location> getLOc(){

        List<Location> locations=new ArrayList<>();
        // The bound of 15 gives 14 locations, numbered 1 to 14, unlike getListSet, which numbers
        // from 0.
        for(int i=1;i<15;i++){
            Location location=new Location();
            location.setName("Locatiion "+i);
            locations.add(location);
        }

        return locations;
    }


    /**
     * Every field is a fixed string, so repeated calls give equal content in new Pdf objects.
     */
    public static Pdf generatePdfData(){

        Pdf pdf=new Pdf();
        pdf.setClient("Contoso");
        pdf.setProject("XYZ");
        pdf.setDate("25-08-2018");
        pdf.setDistance("40");
        pdf.setLayer("Sand");
        pdf.setDeflection("1.5");
        pdf.setForce("14");
        pdf.setDeviceNumber("85888");
        pdf.setGpsPosition("1.555,1.8888");
        pdf.setEmod("5.2");
        pdf.setGroupOfSoil("soil group");
        pdf.setWeather("Light rain");
        pdf.setTemp_air("20.2");

        return pdf;
    }


    /**
     * Produces two MeasurementData with three Measurements each; values grow with the loop
     * indexes. For i=1 the force is 3.0, the press 6.0 and the pulse 6.1. For j=2 the dist is 52.0
     * and the geoRad 92.0.
     */
    public static List<MeasurementData> generateTestResults(){

        List<MeasurementData> measurementResults=new ArrayList<>();

        for (int i=0;i<2;i++){
            MeasurementData measureData=new MeasurementData(true);

            measureData.setForce(2.0+i);
            measureData.setPress(5.0+i);
            measureData.setPulse(5.1+i);

            for(int j=0;j<3;j++){

                Measurement m =new Measurement(true);
                m.setDist(50.0+j);
                m.setEMod(2.2+j);
                m.setGeoRad(90.0+j);
                m.setSpeed(55.0+j);
                measureData.addMeasurement(m);
            }

            measurementResults.add(measureData);



        }
        return  measurementResults;

    }


    /**
     * Needs at least three measurements, because indexes 0 to 2 are read directly; fewer raise an
     * IndexOutOfBoundsException, which the catch below absorbs, so no file is written.
     */
    public static void saveResultsToFile(MeasurementData measurementData){
        try{
            // The file name is the current epoch time in milliseconds plus ".txt", so each call
            // makes a new file under results. The results folder must already exist, or the
            // FileWriter throws.
            File file = new File(Environment.getExternalStorageDirectory().getPath().concat("/").concat("results")
                    .concat("/").concat(String.valueOf(new Date().getTime()).concat(".txt")));
            StringBuilder chart0=new StringBuilder();

            // Chart values are appended with no separator, so the numbers run together in the
            // output.
            for(int i=0;i<measurementData.getMeasurements().get(0).getChartValues().length;i++)
            {
                chart0.append(measurementData.getMeasurements().get(0).getChartValues()[i]);
            }

            String chart1=chart0.toString();


            StringBuilder chartBuilder1=new StringBuilder();
            chartBuilder1.append("\nChart 1: ");

            for(int i=0;i<measurementData.getMeasurements().get(1).getChartValues().length;i++)
            {
                chartBuilder1.append(measurementData.getMeasurements().get(1).getChartValues()[i]);
            }

            String chart2=chartBuilder1.toString();


            StringBuilder chartBuilder2=new StringBuilder();
            chartBuilder2.append("\nChart 2: ");

            for(int i=0;i<measurementData.getMeasurements().get(2).getChartValues().length;i++)
            {
                chartBuilder2.append(measurementData.getMeasurements().get(2).getChartValues()[i]);
            }

            String chart3=chartBuilder2.toString();


            // The lines are joined with "\n" and there is no newline after the last deflection
            // line.
            String content= "force:"+measurementData.getForce()+"\n" +
                    "Press: "+measurementData.getPress()+"\n" +
                    "Pulse: "+measurementData.getPulse()+"\n" +
                    "Emod1: "+measurementData.getMeasurements().get(0).getEMod() +"\n"+
                    "Emod2: "+measurementData.getMeasurements().get(1).getEMod() +"\n"+
                    "Emod3: "+measurementData.getMeasurements().get(2).getEMod() +"\n"+
                    "Chart 1: "+chart1+"\n" +
                    "Chart 2: "+chart2+"\n" +
                    "Chart 3: "+chart3+"\n" +
                    "Deflection 0: "+measurementData.getMeasurements().get(0).getDist()+"\n" +
                    "Deflection 1: "+measurementData.getMeasurements().get(1).getDist()+"\n" +
                    "Deflection 2: "+measurementData.getMeasurements().get(2).getDist();


            FileWriter response = new FileWriter(file);
            response.write(content);
            response.flush();
            response.close();

        }catch (Exception ex){

        }
    }




    /**
     * Writes every value followed by a comma to the fixed file results/power.txt; for example
     * {1.0, 2.5} gives "1.0,2.5,". Each call replaces the earlier content, because the FileWriter
     * does not append.
     */
    public static void saveData(Double[] values) {
        try{



            File file = new File(Environment.getExternalStorageDirectory().getPath().concat("/").concat("results")
                    .concat("/").concat("power".concat(".txt")));
            StringBuilder str=new StringBuilder();

            for (int i = 0; i < values.length; i++) {
                // A null element is appended as the text "null".
                str.append(values[i]);
                str.append(",");
            }

            FileWriter writer = new FileWriter(file);
            writer.write(str.toString());
            writer.flush();
            writer.close();

        }catch (Exception e){
            e.printStackTrace();
        }

    }


}
