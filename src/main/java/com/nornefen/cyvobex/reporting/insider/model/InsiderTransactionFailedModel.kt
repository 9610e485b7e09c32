/*
 * Holds the id, failure reason and user id of a failed transaction, built through from, which
 * trims each input and turns null or blank values into empty strings.
 */
package com.nornefen.cyvobex.reporting.insider.model

data class InsiderTransactionFailedModel(
        val transaction_id: String?,
        val fail_reason: String?,
        val user_id: String?,
        ){
    companion object{
        @JvmStatic
        fun from(
                loggedInEmail : String?,
                transactionId : String?,
                paymentFailureMsg : String?
        ):InsiderTransactionFailedModel{
            return try {
                // For example, " T9 " becomes "T9", while null or "   " becomes ""; any exception
                // yields an all-empty model.
                val transactionId = transactionId?.trim()?.ifEmpty { null } ?: ""
                val fail_reason = paymentFailureMsg?.trim()?.ifEmpty { null } ?: ""
                val user_id = loggedInEmail?.trim()?.ifEmpty { null } ?: ""
                InsiderTransactionFailedModel(
                        transactionId,
                        fail_reason,
                        user_id,
                        )
            }catch (e: Exception){
                e.printStackTrace()
                InsiderTransactionFailedModel("",  "",  "")
            }
        }
    }
}
