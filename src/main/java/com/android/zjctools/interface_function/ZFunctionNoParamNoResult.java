package com.android.zjctools.interface_function;

/**
 * A named function that takes no parameter and returns nothing.
 */
public abstract class ZFunctionNoParamNoResult extends ZFunction {

    public ZFunctionNoParamNoResult(String functionName) {
        super(functionName);
    }

    public abstract void function();

    @Override
    void invoke(Object param) {
        function();
    }
}
