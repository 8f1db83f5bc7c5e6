/*
 * Formats the current time as a date string and a time string in the default locale.
 */
package lwd9000.terratest.de.terratestlwd9000.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class CalenderUtil {


    public static String getTodaysDate(){

        Calendar calendar=Calendar.getInstance();
        // Gives a two-digit day, a short month name and a four-digit year.
        SimpleDateFormat sdf=new SimpleDateFormat("dd MMM yyyy");
        return sdf.format(calendar.getTime());
    }

    public static String getTodaysTime(){
        Calendar calendar=Calendar.getInstance();
        // Gives a 12-hour clock with an AM/PM marker.
        SimpleDateFormat sdf=new SimpleDateFormat("hh:mm a");
        return sdf.format(calendar.getTime());
    }
}
