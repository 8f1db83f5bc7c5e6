/*
 * Fills one Pdf with fixed sample values and adds it to a local list. The date is the only value
 * that changes between calls; it comes from CalenderUtil in day, short month name and four-digit
 * year form.
 */
package lwd9000.terratest.de.terratestlwd9000.testdata;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import lwd9000.terratest.de.terratestlwd9000.models.data.Pdf;
import lwd9000.terratest.de.terratestlwd9000.utils.CalenderUtil;

public class GenerateTestPDF {


    public static void start(Context context){

        List<Pdf> pdfs=new ArrayList<>();
        Pdf pdf=new Pdf();
        pdf.setClient("contoso");
        pdf.setConsistency("1.0");
        pdf.setDate(CalenderUtil.getTodaysDate());
        pdf.setDeflection("2.045");
        pdf.setDeviceNumber("12345678");
        pdf.setDistance("0");
        pdf.setEmod("2.0");
        pdf.setForce("3.00");
        pdf.setGpsPosition("1.2444,2.1111");
        pdf.setGroupOfSoil("group soil");
        pdf.setLayer("layer");
        pdf.setTypeOfSoil("soil type");
        pdf.setManufacturer("Terratest");
        pdf.setUtm("18 36 40 N,19 50 78 E");
        pdf.setNote("Note");
        pdf.setWeather("23 Deg. Clouds");
        pdf.setSurface("23");
        pdf.setTemp_air("40");
        pdf.setPlateDiameter("300");
        pdf.setPressure("62");
        pdf.setProject("Xyz Project");
        pdf.setOperator("terratest");
        pdf.setPulse("3.3");
        pdf.setEmod2("2.0");
        pdf.setEmod3("3.021");
        pdf.setDistance2("200");
        pdf.setDistance3("200");
        pdf.setDeflection2("4.25");
        pdf.setDeflection3("5.22");
        pdf.setPoint("Point");
        pdfs.add(pdf);


    }
}
