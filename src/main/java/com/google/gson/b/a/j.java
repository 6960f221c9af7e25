/*
 * Converts java.sql.Date to and from a JSON string in the pattern "MMM d, yyyy", and maps JSON
 * null to null both ways. The nested factory a returns a new j only when the requested raw class
 * is exactly java.sql.Date, not a subclass. The two Object overrides cast their argument and
 * forward to the typed methods.
 */
package com.google.gson.b.a;

import com.google.gson.p;
import com.google.gson.r;
import com.google.gson.s;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.sql.Date;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public final class j extends r {
    public static final s a = new s() {
        @Override
        public <T> r<T> a(com.google.gson.e_2 gson, com.google.gson.c.a_2<T> type) {
            return type.a() == java.sql.Date.class ? (r<T>) new j() : null;
        }
    };
    /**
     * SimpleDateFormat keeps mutable state, so both methods that use it are synchronized. Month
     * names follow the default locale.
     */
    private final DateFormat format = new SimpleDateFormat("MMM d, yyyy");

    public synchronized Date a(JsonReader reader) throws IOException {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull();
            return null;
        } else {
            try {
                long utilDate = this.format.parse(reader.nextString()).getTime();
                return new Date(utilDate);
            } catch (ParseException e) {
                throw new p(e);
            }
        }
    }

    public synchronized void a(JsonWriter writer, Date value) throws IOException {
        writer.value(value == null ? null : this.format.format(value));
    }

    // 两个重写的方法，会调用上面定义的方法
    @Override
    public void a(JsonWriter writer, Object value) throws IOException {
        a(writer, (Date) value);
    }

    @Override
    public Object b(JsonReader in) throws IOException {
        return a(in);
    }
}
