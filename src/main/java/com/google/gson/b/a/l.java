/*
 * Wraps one r for a declared type. When writing, it may switch to the r that context.a gives for
 * the value's runtime class. Reading always goes straight to delegate, because no value exists yet
 * to inspect.
 */
package com.google.gson.b.a;

import com.google.gson.r;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

final class l<T> extends r<T> {
    private final com.google.gson.e_2 context;
    private final r<T> delegate;
    private final Type type;

    l(com.google.gson.e_2 context, r<T> delegate, Type type) {
        this.context = context;
        this.delegate = delegate;
        this.type = type;
    }

    @Override
    public T b(JsonReader reader) throws IOException {
        return delegate.b(reader);
    }

    @Override
    public void a(JsonWriter writer, T value) throws IOException {
        r chosenAdapter = this.delegate;
        // 根据 value 的运行时类型确定实际要序列化的类型
        Type runtimeType = a(this.type, value);
        // 获取正确的 TypeAdapter 用于序列化对象
        if (runtimeType != this.type) {
            // 运行时类型得到的是反射适配器而声明类型的适配器不是时，仍使用声明类型的适配器
            chosenAdapter = this.context.a(com.google.gson.c.a_2.a(runtimeType));
            if (chosenAdapter instanceof i.a_2 && !(delegate instanceof i.a_2)) {
                chosenAdapter = this.delegate;
            }
        }
        chosenAdapter.a(writer, value);
    }

    private Type a(Type type, Object value) {
        // The runtime class is used only for a non-null value whose declared type is a Class
        // (Object included) or a type variable. Parameterized and generic array types keep the
        // declared type, so a field declared Object that holds a String is looked up by String.
        return value != null && (type == Object.class || (type instanceof TypeVariable) || (type instanceof Class))
                ? value.getClass() : type;
    }
}
