/*
 * Swaps the first two elements of an object or int array in place, doing nothing for a null array
 * or one with fewer than two elements.
 */
package com.ads;

public class ArrayUtils
{
    public static <T> void swapFirstTwo(T[] array)
    {
        if (array == null) {
            return;
        }
        if (array.length > 1)
        {
            T t = array[0];
            array[0] = array[1];
            array[1] = t;
        }
    }

    public static void swapFirstTwo(int[] array)
    {
        if (array == null) {
            return;
        }
        if (array.length > 1)
        {
            int i = array[0];
            array[0] = array[1];
            array[1] = i;
        }
    }
}
