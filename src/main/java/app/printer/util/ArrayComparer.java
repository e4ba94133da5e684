/*
 * Compares two byte arrays element by element. Null on either side or differing lengths gives
 * false, so two nulls count as unequal.
 */
package app.printer.util;

/**
 * Desc：字节数组的内容比较
 */
public class ArrayComparer {
    public static boolean arraysEqual(byte[] array1, byte[] array2) {
        if (array1 == null || array2 == null || array1.length != array2.length) {
            return false;
        }
        for (int i = 0; i < array1.length; i++) {
            if (array1[i] != array2[i]) {
                return false;
            }
        }
        return true;
    }
}
