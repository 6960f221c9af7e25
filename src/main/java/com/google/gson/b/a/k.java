/*
 * Converts java.sql.Time to and from a JSON string in the pattern "hh:mm:ss a", and maps JSON null
 * to null both ways. The factory a returns a new k only for the exact raw class Time. The Object
 * overrides cast their argument and forward to the typed methods.
 */
package com.google.gson.b.a;

import com.google.gson.p;
import com.google.gson.r;
import com.google.gson.s;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.sql.Time;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class k extends r {
    public static final s a = new s() {
        @Override
        public <T> r<T> a(com.google.gson.e_2 gson, com.google.gson.c.a_2<T> type) {
            return type.a() == Time.class ? (r<T>) new k() : null;
        }
    };
    /**
     * hh is a 12-hour clock, so the a marker carries before or after noon; without it, afternoon
     * times would read back twelve hours early. The methods are synchronized because this format
     * object is shared.
     */
    private final DateFormat format = new SimpleDateFormat("hh:mm:ss a");

    public synchronized Time a(JsonReader reader) throws IOException {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull();
            return null;
        } else {
            try {
                Date date = format.parse(reader.nextString());
                return new Time(date.getTime());
            } catch (ParseException e) {
                throw new p(e);
            }
        }
    }

    public synchronized void a(JsonWriter writer, Time value) throws IOException {
        writer.value(value == null ? null : format.format(value));
    }

    // 两个重写的方法，会调用上面定义的方法
    @Override
    public void a(JsonWriter writer, Object value) throws IOException {
        a(writer, (Time) value);
    }

    @Override
    public Object b(JsonReader reader) throws IOException {
        return a(reader);
    }
}
