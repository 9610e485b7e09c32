/*
 * Reports the result of a guest cart id check; SUCCESS and FAILED name the two Boolean outcomes.
 */
package com.nornefen.cyvobex.helper

interface GuestCartIdValidation {

    fun guestCartIdValidationResult(result: Boolean);

    companion object {
        const val SUCCESS: Boolean = true;
        const val FAILED: Boolean = false;
    }

}
