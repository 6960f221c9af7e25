/*
 * Maps plain objects to JSON objects and back by reflecting over their declared fields. The
 * factory method a(gson, type) walks the raw class and each superclass up to Object. For every
 * kept field and every JSON name of that field, it puts a b_2 binding into a LinkedHashMap, then
 * hands that map to a_2 together with the instance source from constructorConstructor. a_2 looks
 * each JSON name up in the map and lets the binding move one value between the stream and the
 * field. Beyond that map, no state is kept between calls.
 */
package com.google.gson.b.a;

import com.google.gson.p;
import com.google.gson.r;
import com.google.gson.s;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

// 通过反射实现的 TypeAdapterFactory
public final class i implements s {
    private final com.google.gson.b.c_2 constructorConstructor; //用于创建构造方法
    private final com.google.gson.d_2 fieldNamingPolicy; //序列化时字段名的规则
    private final com.google.gson.b.d_2 excluder; //排除器，判断字段是否需要忽略

    public i(com.google.gson.b.c_2 constructorConstructor, com.google.gson.d_2 fieldNamingPolicy, com.google.gson.b.d_2 excluder) {
        this.constructorConstructor = constructorConstructor;
        this.fieldNamingPolicy = fieldNamingPolicy;
        this.excluder = excluder;
    }

    // 字段未被排除时返回 true
    public boolean a(Field field, boolean serialize) {
        return a(field, serialize, this.excluder);
    }

    static boolean a(Field field, boolean serialize, com.google.gson.b.d_2 excluder) {
        // A field is kept only when excluder rejects neither its declared type nor the field
        // itself. Writing and reading are checked separately, so a field may be written but not
        // read, or the reverse.
        return !excluder.a(field.getType(), serialize) && !excluder.a(field, serialize);
    }

    // 获取字段名（可能一个字段名对应多个别名）
    private List<String> a(Field field) {
        return a(this.fieldNamingPolicy, field);
    }

    static List<String> a(com.google.gson.d_2 fieldNamingPolicy, Field field) {
        // The list has at least one name, and its first entry is the one used for writing. Without
        // the annotation it holds the single name from fieldNamingPolicy; with it, annotation.a()
        // comes first, followed by each entry of annotation.b() in order.
        com.google.gson.a.c_2 annotation = field.getAnnotation(com.google.gson.a.c_2.class);
        List<String> translations = new LinkedList<>();
        if (annotation == null) {
            translations.add(fieldNamingPolicy.a(field));
        } else {
            translations.add(annotation.a());
            for (String name : annotation.b()) {
                translations.add(name);
            }
        }
        return translations;
    }

    @Override
    public <T> r<T> a(com.google.gson.e_2 gson, com.google.gson.c.a_2<T> type) {
        r<T> objectAdapter = null;
        Class<? super T> raw = type.a();
        // Primitive raw classes fail this check, so for them this factory returns null.
        if (Object.class.isAssignableFrom(raw)) {
            com.google.gson.b.h instanceCreator = this.constructorConstructor.a(type);
            Map<String, b_2> fields = a(gson, type, raw);
            objectAdapter = new a_2<T>(instanceCreator, fields);
        }
        return objectAdapter;
    }

    // 生成绑定字段对象，包含字段名、TypeAdapter、字段对象等信息
    private b_2 a(com.google.gson.e_2 gson, Field field, String name, com.google.gson.c.a_2<?> fieldType, boolean serialize, boolean deserialize) {
        final boolean isPrimitive = com.google.gson.b.i.a((Type) fieldType.a());
        return new b_2(name, serialize, deserialize) {
            // typeAdapter is looked up once per binding, while the map is built, not on each read
            // or write.
            final r<?> typeAdapter = i.this.a(gson, field, fieldType);

            @Override
            void a(JsonWriter writer, Object value) throws IOException, IllegalAccessException {
                Object fieldValue = field.get(value);
                // 此处使用 l 包装，按运行时类型选择 TypeAdapter
                new l(gson, typeAdapter, fieldType.b()).a(writer, fieldValue);
            }

            @Override
            void a(JsonReader reader, Object target) throws IOException, IllegalAccessException {
                Object fieldValue = typeAdapter.b(reader);
                // When the read value is null and isPrimitive is true, the field keeps its current
                // value. Field.set with null on a primitive field would throw
                // IllegalArgumentException.
                if (fieldValue != null || !isPrimitive) {
                    field.set(target, fieldValue);
                }
            }

            @Override
            public boolean a(Object target) throws IOException, IllegalAccessException {
                // Besides the serialized flag, a field whose value is the owning object itself is
                // skipped. Writing it would descend into the same object again and again.
                return serialized && field.get(target) != target;
            }
        };
    }

    // 获取字段对应的 TypeAdapter
    r<?> a(com.google.gson.e_2 gson, Field field, com.google.gson.c.a_2<?> fieldType) {
        com.google.gson.a.b_2 annotation = field.getAnnotation(com.google.gson.a.b_2.class);
        r<?> fieldAdapter = null;
        // A non-null result from d_2.a for the field's b_2 annotation wins. Otherwise, or when
        // there is no annotation, the r comes from gson.a(fieldType).
        if (annotation != null) {
            fieldAdapter = d_2.a(this.constructorConstructor, gson, fieldType, annotation);
            if (fieldAdapter != null) {
                return fieldAdapter;
            }
        }
        return gson.a(fieldType);
    }

    // 生成并返回字段名到绑定字段的映射表
    private Map<String, b_2> a(com.google.gson.e_2 gson, com.google.gson.c.a_2<?> typeToken, Class<?> raw) {
        Map<String, b_2> result = new LinkedHashMap<>();
        // Interfaces get an empty map, so a_2 writes {} for them and skips every member when
        // reading.
        if (raw.isInterface()) {
            return result;
        } else {
            Type originalType = typeToken.b();
            while (raw != Object.class) {
                Field[] fields = raw.getDeclaredFields();
                for (Field field : fields) {
                    boolean serialize = a(field, true);
                    boolean deserialize = a(field, false);
                    if (serialize || deserialize) {
                        field.setAccessible(true);
                        Type fieldType = com.google.gson.b.b_2.a(typeToken.b(), raw, field.getGenericType());
                        List<String> fieldNames = a(field);
                        b_2 previous = null;
                        for (int i = 0; i < fieldNames.size(); i++) {
                            String name = fieldNames.get(i);
                            if (i != 0) {
                                // Only the first name writes; alias names only read. For names
                                // "id" and "ID", the map gets "id" with both flags set and "ID"
                                // with serialize false, so the field is written once.
                                serialize = false;
                            }
                            b_2 boundField = a(gson, field, name, com.google.gson.c.a_2.a(fieldType), serialize, deserialize);
                            b_2 replaced = result.put(name, boundField);
                            // put returns any binding already stored under that name, whether from
                            // this class or a subclass level handled earlier. The first clash is
                            // kept and reported after all of this field's names are in, using the
                            // clashing JSON name.
                            if (previous == null) {
                                previous = replaced;
                            }
                        }
                        if (previous != null) {
                            throw new IllegalArgumentException(originalType + " declares multiple JSON fields named " + previous.name);
                        }
                    }
                }
                // At the next level, typeToken.b() and raw describe the superclass, while
                // originalType keeps the requested type for the error message.
                typeToken = com.google.gson.c.a_2.a(com.google.gson.b.b_2.a(typeToken.b(), raw, raw.getGenericSuperclass()));
                raw = typeToken.a();
            }
            return result;
        }
    }

    /**
     * Reads and writes one JSON object per value through the name-to-binding map. The map's
     * insertion order sets the output order, with subclass fields before superclass fields.
     */
    public static final class a_2<T> extends r<T>{
        private final com.google.gson.b.h<T> constructor;//构造实例的方式
        private final Map<String, i.b_2> boundFields;//属性信息

        a_2(com.google.gson.b.h<T> instanceCreator, Map<String, i.b_2> boundFields){
            this.constructor = instanceCreator;
            this.boundFields = boundFields;
        }

        @Override
        public T b(JsonReader reader) throws IOException {
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
                return null;
            } else {
                T instance = constructor.a();
                try {
                    reader.beginObject();
                    while (reader.hasNext()) {
                        String name = reader.nextName();
                        i.b_2 field = boundFields.get(name);
                        // Unknown names, and names whose binding has deserialized false, are
                        // skipped with skipValue. A name that repeats in the input sets the field
                        // again, so the last value wins.
                        if (field != null && field.deserialized) {
                            field.a(reader, instance);
                        } else {
                            reader.skipValue();
                        }
                    }
                } catch (IllegalStateException e) {
                    // IllegalStateException from the reader, such as beginObject meeting a token
                    // that is not an object, is rethrown wrapped in p.
                    throw new p(e);
                } catch (IllegalAccessException e) {
                    // Every bound field had setAccessible(true) called on it while the map was
                    // built, so access failures are treated as impossible.
                    throw new AssertionError(e);
                }
                reader.endObject();
                return instance;
            }
        }

        @Override
        public void a(JsonWriter writer, T value) throws IOException {
            if (value == null) {
                writer.nullValue();
            } else {
                writer.beginObject();
                try {
                    Iterator iterator = this.boundFields.values().iterator();
                    while (iterator.hasNext()) {
                        i.b_2 field = (i.b_2) iterator.next();
                        // field.a(value) filters out alias bindings, fields not to be written and
                        // self references. As a result each field is written at most once, under
                        // its first name.
                        if (field.a(value)) {
                            writer.name(field.name);
                            field.a(writer, value);
                        }
                    }
                } catch (IllegalAccessException e) {
                    throw new AssertionError(e);
                }
                writer.endObject();
            }
        }
    }

    /**
     * One JSON name bound to a field; serialized allows writing, and deserialized allows reading.
     */
    abstract static class b_2 {
        final String name;
        final boolean serialized;
        final boolean deserialized;

        protected b_2(String name, boolean serialized, boolean deserialized){
            this.name = name;
            this.serialized = serialized;
            this.deserialized = deserialized;
        }

        /**
         * The reader form sets the field on the given object, the writer form emits that object's
         * field value, and a(Object) decides whether writing happens at all.
         */
        abstract void a(JsonReader reader, Object value) throws IOException, IllegalAccessException;
        abstract void a(JsonWriter writer, Object value) throws IOException, IllegalAccessException;
        abstract boolean a(Object value) throws IOException, IllegalAccessException;
    }
}
