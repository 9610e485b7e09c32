package com.nornefen.cyvobex.helper

import android.text.InputFilter
import android.text.Spanned

class RegexCaseInputFilter(
    private val fullPattern: String,
) : InputFilter {

    //Allow characters pattern like-> ^[.A-Za-z0-9\u0600-\u06FF&\-_\',(). ]+$
    private val allowed: Regex

    // Case behavior pattern like-> ^[A-Z]$
    private val allowsUpper: Boolean
    private val allowsLower: Boolean
    private val forceUpper: Boolean
    private val forceLower: Boolean

    /**
     * Only the literal text "[A-Z]" or "[a-z]" counts, so "[A-Za-z]" sets neither flag and letters
     * keep the case they were typed in.
     */
    init {
        allowed = buildAllowedCharRegex(fullPattern)
        allowsUpper = fullPattern.contains("[A-Z]")
        allowsLower = fullPattern.contains("[a-z]")
        forceUpper = allowsUpper && !allowsLower // uppercase-only fields
        forceLower = allowsLower && !allowsUpper // lowercase-only fields
    }

    override fun filter(
        source: CharSequence?,
        start: Int,
        end: Int,
        dest: Spanned?,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        if (source == null) return null

        // Only the inserted range is checked and dest is never read, so each character is judged
        // on its own.
        val input = source.subSequence(start, end).toString()

        val sb = StringBuilder()
        for (i in input.indices) {
            val original = input[i]
            val candidate = original.toString()

            // Disallowed characters are dropped one by one instead of rejecting the whole
            // insertion, e.g. pasting "ab!c" with only letters allowed keeps "abc".
            if (allowed.matches(candidate)) {
                val transformed = when {
                    forceUpper && original.isLetter() -> original.uppercaseChar()
                    forceLower && original.isLetter() -> original.lowercaseChar()
                    else -> original
                }
                sb.append(transformed)
            }
        }

        val filtered = sb.toString()
        // it returns null if the input is unchanged, so it is accepted as typed
        return if (filtered == input) null else filtered
    }

    companion object {

        /**
         * Builds a single-character regex from the bracket groups of a pattern,
         * e.g. "[^A-Za-z]" becomes "[A-Za-z]".
         *
         * Also treats:
         *  - \d as 0-9
         *  - A-Z, a-z and 0-9 as allowed ranges when no bracket group was found
         */
        private fun buildAllowedCharRegex(fullPattern: String): Regex {
            // Find all bracket groups
            val groups = Regex("\\[(.*?)]")
                .findAll(fullPattern)
                .map { it.groupValues[1] } // inner content
                .toList()

            val ranges = StringBuilder()

            // Convert "^..." inside brackets to allowed character list
            groups.forEach { inner ->
                var allowed = inner
                if (allowed.startsWith("^")) {
                    // drop the negation and use the listed characters as allowed ones
                    allowed = allowed.substring(1)
                }
                // The lazy group match stops at the first ']', so "[[a-z]]" yields "[a-z" and the
                // stray '[' is removed here.
                ranges.append(allowed.replace("[", "").replace("]", ""))
            }

            // If pattern includes \d, allow digits too
            if (fullPattern.contains("\\d")) {
                // A \d anywhere in the pattern adds digits, even outside a bracket group.
                ranges.append("0-9")
            }

            // Fallback to plain ranges named in the pattern
            if (ranges.isEmpty()) {
                // This runs only when no bracket group or \d has added any characters.
                if (fullPattern.contains("A-Z")) ranges.append("A-Z")
                if (fullPattern.contains("a-z")) ranges.append("a-z")
                if (fullPattern.contains("0-9")) ranges.append("0-9")
            }

            // If still empty, allow everything
            if (ranges.isEmpty()) return Regex(".")

            // Safe character class
            val inner = ranges.toString()
                .replace("]", "")

            // All groups are joined into one class that matches a single character, e.g.
            // "[A-Z]+[0-9]" gives "[A-Z0-9]".
            return Regex("[$inner]")
        }
    }
}
