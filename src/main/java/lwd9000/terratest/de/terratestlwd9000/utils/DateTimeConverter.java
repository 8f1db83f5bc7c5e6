/*
 * Room type converters between Date and epoch milliseconds stored as Long; null maps to null in
 * both directions.
 */
package lwd9000.terratest.de.terratestlwd9000.utils;

import android.arch.persistence.room.TypeConverter;

import java.util.Date;

public class DateTimeConverter {

    @TypeConverter
    public static Date timeStampToDate(Long timeStamp) {
        return timeStamp == null ? null : new Date(timeStamp);
    }

    @TypeConverter
    public static Long dateToTimeStamp(Date date) {
        return date == null ? null : date.getTime();
    }
}
