/*
 * True only for a non-null collection with at least one element.
 */
package com.elvenor.advlib.__remote__.utils;

import java.util.Collection;

public class Preconditions {
    public static boolean isNotBlank(Collection<?> list) {
        return list != null && !list.isEmpty();
    }
}
