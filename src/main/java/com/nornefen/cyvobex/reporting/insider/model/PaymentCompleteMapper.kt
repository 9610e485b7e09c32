/*
 * Builds a PaymentCompleteInsider for a finished payment by resolving the store id, parsing the
 * amount, stamping the current time and uppercasing the country. A failed store lookup gives an
 * empty store id, and any other failure returns a model with every field null.
 */
package com.nornefen.cyvobex.reporting.insider.model

import com.nornefen.cyvobex.helper.StringUtils
import com.nornefen.cyvobex.reporting.event.model.adjust.BoutiqueViewEventData
import java.util.Date

object PaymentCompleteMapper {

    fun mapToPaymentCompleteModel(txId:Long?, email:String?, storeValue:String?, country_code:String? ,amount:String?, key:String?):PaymentCompleteInsider{
        var storeKey: String
        try{
            // A null key becomes "", which makes getStoreValue read keyGender from
            // BoutiqueViewEventData's preferences; a null result then becomes "".
            storeKey=   getStoreValue(key ?: "")?:""
        }
        catch (e:java.lang.Exception){
            storeKey=""
        }
        return try {

            val userEmail=email?: ""
            // A null amount reaches the parser as the string "null".
            val mAmount= StringUtils.checkValidDoubleValue(amount.toString())
            // One clock reading feeds both transaction_date and timestamp, so the two always
            // match.
            val transaction_timeStamp=System.currentTimeMillis()
            val transaction_time= try {
                Date(transaction_timeStamp)
            }
            catch (e:Exception){
                e.printStackTrace()
                Date()
            }
            val user_country_value= try {
                country_code?.uppercase() ?:""
            }
            catch (e:Exception){
                ""
            }
            PaymentCompleteInsider(
                transaction_amount =mAmount,
                email =userEmail,
                store_country =user_country_value,
                store_id =storeKey,
                amount =mAmount,
                transaction_date =transaction_time,
                timestamp =transaction_timeStamp.toString(),
                store =storeValue
            )
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            PaymentCompleteInsider()
        }
    }

    private fun getStoreValue(storeValue: String?):String? {

        return  try {
             if(StringUtils.isNullOrEmpty(storeValue)) BoutiqueViewEventData.sharedPreferences.keyGender else storeValue

        } catch (e: Exception) {
            e.printStackTrace()
            "4194"
        }

    }
}
