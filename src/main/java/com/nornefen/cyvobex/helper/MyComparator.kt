/*
 * Orders strings by their leading digits read as integers, so "9x" sorts before "10x"; when either
 * string lacks leading digits or the numbers tie, plain string order decides.
 */
package com.nornefen.cyvobex.helper

import java.util.Comparator
import java.util.regex.Pattern

class MyComparator : Comparator<String> {
    override fun compare(object1: String, object2: String): Int {
        val pattern = Pattern.compile("^\\d+")
        val m1 = pattern.matcher(object1)
        var number1: String
        var number2: String
        return if (m1.find()) {
            number1 = m1.group()
            // A digit run too long for Int makes toInt throw NumberFormatException.
            val n1 = number1.toInt()
            val m2 = pattern.matcher(object2)
            if (m2.find()) {
                number2 = m2.group()
                val result = n1.compareTo(number2.toInt())
                if (result != 0) {
                    return result
                }
            }
            return object1.compareTo(object2)
        } else {
            object1.compareTo(object2)
        }
    }

}
