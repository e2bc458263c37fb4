/*
 * Describes a generic type such as CommonResult<Foo> at runtime, built from a raw class and its
 * type arguments, so that Gson can be given the full parameterized type.
 */
package com.android.develop.http;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 泛型类型，供Gson解析CommonResult<T>使用
 */
public class ParameterizedTypeImpl implements ParameterizedType {
    private final Class raw;
    private final Type[] args;

    public ParameterizedTypeImpl(Class raw, Type[] args) {
        this.raw = raw;
        // A null args array becomes an empty array, so getActualTypeArguments never returns null.
        this.args = args != null ? args : new Type[0];
    }

    @Override
    public Type[] getActualTypeArguments() {
        return args;
    }

    @Override
    public Type getRawType() {
        return raw;
    }

    @Override
    public Type getOwnerType() {
        // A null owner means the raw class is treated as a top-level type.
        return null;
    }
}
