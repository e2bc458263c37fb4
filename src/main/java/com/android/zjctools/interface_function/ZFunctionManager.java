package com.android.zjctools.interface_function;

import java.util.HashMap;
import java.util.Map;

/**
 * Registry of named functions: a later function of the same name replaces the earlier one, and
 * invoking a name nobody registered does nothing.
 */
public class ZFunctionManager {

    private static final ZFunctionManager sInstance = new ZFunctionManager();
    private final Map<String, ZFunction> mFunctions = new HashMap<>();

    public static ZFunctionManager getInstance() {
        return sInstance;
    }

    public ZFunctionManager addFunction(ZFunction function) {
        mFunctions.put(function.functionName, function);
        return this;
    }

    public void invokeOnlyPramFunc(String name, Object param) {
        ZFunction function = mFunctions.get(name);
        if (function != null) {
            function.invoke(param);
        }
    }
}
