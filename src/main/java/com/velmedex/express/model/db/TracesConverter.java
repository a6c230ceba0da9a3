/*
 * Converts a shipment's trace list to and from JSON text, so it fits in one table column, with
 * both directions delegated to Convert.
 */
package com.velmedex.express.model.db;

import android.arch.persistence.room.TypeConverter;

import com.velmedex.express.model.entity.Traces;
import com.velmedex.express.utils.Convert;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class TracesConverter {

    @TypeConverter
    public static List<Traces> revert(String value) {
        // The anonymous TypeToken subclass keeps the List<Traces> element type, which erasure
        // would otherwise drop.
        Type listType = new TypeToken<List<Traces>>() {
        }.getType();
        return (List<Traces>) Convert.fromJson(value, listType);
    }

    @TypeConverter
    public static String covert(List<Traces> traces) {
        return Convert.toJson(traces);
    }
}
