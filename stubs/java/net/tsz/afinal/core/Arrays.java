/*
 * Stand-in for the afinal library's core.Arrays (no registry serves it).
 */
package net.tsz.afinal.core;

import java.util.List;

public class Arrays {
    public static <T> List<T> asList(T... array) {
        return java.util.Arrays.asList(array);
    }
}
