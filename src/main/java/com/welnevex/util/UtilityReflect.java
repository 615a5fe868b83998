/*
 * Looks up a method by name and parameter types at run time and calls it on the given object.
 */
package com.welnevex.util;

import java.lang.reflect.InvocationTargetException;

public class UtilityReflect
{
    /**
     * Calls the public method name(paramTypes) on target, hidden framework methods included.
     */
    public static Object invokeMethod(Object target, String name, Class<?>[] paramTypes, Object[] args)
            throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        // getMethod sees public methods of the runtime class and its supertypes; an exception
        // thrown inside the called method arrives wrapped in InvocationTargetException.
        return target.getClass().getMethod(name, paramTypes).invoke(target, args);
    }
}
