package com.android.zjctools.interface_function;

/**
 * A named function registered with ZFunctionManager.
 */
public abstract class ZFunction {

    public final String functionName;

    public ZFunction(String functionName) {
        this.functionName = functionName;
    }

    /** Runs the function with param (functions without a parameter ignore it). */
    abstract void invoke(Object param);
}
