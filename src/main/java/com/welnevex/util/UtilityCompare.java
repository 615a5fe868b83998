/*
 * Two comparators over Comparable values; the descending one just swaps the arguments.
 */
package com.welnevex.util;

public class UtilityCompare
{
    public static <T extends Comparable> int ComparseDesc(T t1, T t2) {
        return t2.compareTo(t1);
    }

    public static <T extends Comparable> int ComparseAsc(T t1, T t2) {
        return t1.compareTo(t2);
    }
}
