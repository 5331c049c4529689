/*
 * Pair of Room converters storing a Date as its epoch milliseconds and back, passing null through
 * unchanged.
 */
package net.dorsatro.db;

import androidx.room.TypeConverter;

import java.util.Date;

public class DateTypeConverter {
    @TypeConverter
    public static Date toDate(Long timestamp) {
        return timestamp == null ? null : new Date(timestamp);
    }

    @TypeConverter
    public static Long toLong(Date date) {
        return date == null ? null : date.getTime();
    }
}
