/*
 * Gathers array helpers under one static class name that Java callers can use. Each method shown
 * passes its arguments unchanged to the static method of the same name in ArraysKt___ArraysKt,
 * ArraysKt___ArraysJvmKt, ArraysKt__ArraysKt or ArraysKt__ArraysJVMKt, and returns that result. No
 * method here holds state or checks its arguments, so results and exceptions are those of the
 * target. The $default variants follow the Kotlin convention for calling functions with default
 * parameters from Java, where the int mask selects which arguments are replaced by their defaults.
 */
package kotlin.collections;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;

public final class ArraysKt extends ArraysKt___ArraysKt {
    /**
     * The returned list reads from and writes through to the given array, unlike toList below,
     * which copies it.
     */
    public static List asList(Object[] array) {
        return ArraysKt___ArraysJvmKt.asList(array);
    }

    /**
     * The sequence is lazy: elements are read from the array only as it is iterated.
     */
    public static Sequence asSequence(Object[] array) {
        return ArraysKt___ArraysKt.asSequence(array);
    }

    public static boolean contains(byte[] array, byte element) {
        return ArraysKt___ArraysKt.contains(array, element);
    }

    public static boolean contains(char[] array, char element) {
        return ArraysKt___ArraysKt.contains(array, element);
    }

    public static boolean contains(int[] array, int element) {
        return ArraysKt___ArraysKt.contains(array, element);
    }

    public static boolean contains(long[] array, long element) {
        return ArraysKt___ArraysKt.contains(array, element);
    }

    /**
     * Elements are compared with equals, so a null element matches a null entry.
     */
    public static boolean contains(Object[] array, Object element) {
        return ArraysKt___ArraysKt.contains(array, element);
    }

    public static boolean contains(short[] array, short element) {
        return ArraysKt___ArraysKt.contains(array, element);
    }

    /**
     * Nested arrays are compared by content at every depth. Arrays holding equal inner arrays are
     * equal even when those inner arrays are distinct objects.
     */
    public static boolean contentDeepEquals(Object[] array, Object[] other) {
        return ArraysKt__ArraysKt.contentDeepEquals(array, other);
    }

    public static int contentDeepHashCode(Object[] array) {
        return ArraysKt__ArraysJVMKt.contentDeepHashCode(array);
    }

    /**
     * Copies source[startIndex, endIndex) into destination starting at destinationOffset and
     * returns destination. Copying [1, 2, 3, 4] with offset 1, start 0 and end 2 into a
     * zero-filled array of four gives [0, 1, 2, 0].
     */
    public static byte[] copyInto(byte[] source, byte[] destination, int destinationOffset, int startIndex,
            int endIndex) {
        return ArraysKt___ArraysJvmKt.copyInto(source, destination, destinationOffset, startIndex, endIndex);
    }

    public static int[] copyInto(int[] source, int[] destination, int destinationOffset, int startIndex,
            int endIndex) {
        return ArraysKt___ArraysJvmKt.copyInto(source, destination, destinationOffset, startIndex, endIndex);
    }

    public static long[] copyInto(long[] source, long[] destination, int destinationOffset, int startIndex,
            int endIndex) {
        return ArraysKt___ArraysJvmKt.copyInto(source, destination, destinationOffset, startIndex, endIndex);
    }

    public static Object[] copyInto(Object[] source, Object[] destination, int destinationOffset, int startIndex,
            int endIndex) {
        return ArraysKt___ArraysJvmKt.copyInto(source, destination, destinationOffset, startIndex, endIndex);
    }

    /**
     * Each set bit in mask marks a parameter that takes its default: offset 0, start 0 or end
     * equal to the source size. Only the positions passed explicitly keep their given values.
     */
    public static byte[] copyInto$default(byte[] source, byte[] destination, int destinationOffset, int startIndex,
            int endIndex, int mask, Object marker) {
        return ArraysKt___ArraysJvmKt.copyInto$default(source, destination, destinationOffset, startIndex, endIndex,
                mask, marker);
    }

    public static int[] copyInto$default(int[] source, int[] destination, int destinationOffset, int startIndex,
            int endIndex, int mask, Object marker) {
        return ArraysKt___ArraysJvmKt.copyInto$default(source, destination, destinationOffset, startIndex, endIndex,
                mask, marker);
    }

    public static Object[] copyInto$default(Object[] source, Object[] destination, int destinationOffset,
            int startIndex, int endIndex, int mask, Object marker) {
        return ArraysKt___ArraysJvmKt.copyInto$default(source, destination, destinationOffset, startIndex, endIndex,
                mask, marker);
    }

    /**
     * toIndex is exclusive, so copyOfRange([a, b, c], 1, 3) returns [b, c]. A range beyond the
     * array throws.
     */
    public static byte[] copyOfRange(byte[] array, int fromIndex, int toIndex) {
        return ArraysKt___ArraysJvmKt.copyOfRange(array, fromIndex, toIndex);
    }

    public static Object[] copyOfRange(Object[] array, int fromIndex, int toIndex) {
        return ArraysKt___ArraysJvmKt.copyOfRange(array, fromIndex, toIndex);
    }

    /**
     * Writes element into every position from fromIndex up to but not including toIndex.
     */
    public static void fill(Object[] array, Object element, int fromIndex, int toIndex) {
        ArraysKt___ArraysJvmKt.fill(array, element, fromIndex, toIndex);
    }

    public static void fill$default(Object[] array, Object element, int fromIndex, int toIndex, int mask,
            Object marker) {
        ArraysKt___ArraysJvmKt.fill$default(array, element, fromIndex, toIndex, mask, marker);
    }

    public static List filterNotNull(Object[] array) {
        return ArraysKt___ArraysKt.filterNotNull(array);
    }

    /**
     * Returns size minus one, which is -1 for an empty array.
     */
    public static int getLastIndex(int[] array) {
        return ArraysKt___ArraysKt.getLastIndex(array);
    }

    public static int getLastIndex(long[] array) {
        return ArraysKt___ArraysKt.getLastIndex(array);
    }

    public static int getLastIndex(Object[] array) {
        return ArraysKt___ArraysKt.getLastIndex(array);
    }

    /**
     * Returns null instead of throwing for a negative index or one at or beyond the size.
     */
    public static Object getOrNull(Object[] array, int index) {
        return ArraysKt___ArraysKt.getOrNull(array, index);
    }

    /**
     * With limit 2 and the default truncated text, [1, 2, 3] joined by ", " gives "1, 2, ...". A
     * negative limit keeps every element.
     */
    public static String joinToString$default(byte[] array, CharSequence separator, CharSequence prefix,
            CharSequence postfix, int limit, CharSequence truncated, Function1 transform, int mask, Object marker) {
        return ArraysKt___ArraysKt.joinToString$default(array, separator, prefix, postfix, limit, truncated, transform,
                mask, marker);
    }

    public static String joinToString$default(Object[] array, CharSequence separator, CharSequence prefix,
            CharSequence postfix, int limit, CharSequence truncated, Function1 transform, int mask, Object marker)
            throws IOException {
        return ArraysKt___ArraysKt.joinToString$default(array, separator, prefix, postfix, limit, truncated, transform,
                mask, marker);
    }

    public static byte[] plus(byte[] array, byte[] elements) {
        return ArraysKt___ArraysJvmKt.plus(array, elements);
    }

    /**
     * Returns a new array one element longer, with element last; the input array is left
     * unchanged.
     */
    public static Object[] plus(Object[] array, Object element) {
        return ArraysKt___ArraysJvmKt.plus(array, element);
    }

    public static Object[] plus(Object[] array, Object[] elements) {
        return ArraysKt___ArraysJvmKt.plus(array, elements);
    }

    /**
     * Throws when the array is empty or holds more than one element; singleOrNull below returns
     * null in both cases instead.
     */
    public static char single(char[] array) {
        return ArraysKt___ArraysKt.single(array);
    }

    public static Object singleOrNull(Object[] array) {
        return ArraysKt___ArraysKt.singleOrNull(array);
    }

    /**
     * Sorts in place by natural order, so every element must be Comparable with the others.
     */
    public static void sort(Object[] array) {
        ArraysKt___ArraysJvmKt.sort(array);
    }

    /**
     * Duplicates collapse to one entry, judged by equals and hashCode.
     */
    public static HashSet toHashSet(Object[] array) {
        return ArraysKt___ArraysKt.toHashSet(array);
    }

    public static List toList(Object[] array) {
        return ArraysKt___ArraysKt.toList(array);
    }

    public static List toMutableList(Object[] array) {
        return ArraysKt___ArraysKt.toMutableList(array);
    }

    /**
     * Iteration yields IndexedValue pairs of position and element, created lazily from the array.
     */
    public static Iterable withIndex(Object[] array) {
        return ArraysKt___ArraysKt.withIndex(array);
    }
}
