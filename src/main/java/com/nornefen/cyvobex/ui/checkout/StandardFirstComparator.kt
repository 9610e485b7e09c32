/*
 * Sorts values equal to Standard, ignoring case, ahead of all others. It leaves the rest mutually
 * equal.
 */
package com.nornefen.cyvobex.ui.checkout

class StandardFirstComparator : Comparator<Any?> {
    override fun compare(str1: Any?, str2: Any?): Int {
        //STANDARD first then others
        val s1 = (str1 as String?).equals("Standard", ignoreCase = true)
        val s2 = (str2 as String?).equals("Standard", ignoreCase = true)
        // The arguments are swapped so that true sorts before false.
        return compareValues(s2, s1)
    }
}
