/*
 * Groups static cart-event hooks that callers invoke without holding any instance or state.
 */
package com.nornefen.cyvobex.helper;

import com.nornefen.cyvobex.helper.data.MyBagItemDetails;

import java.util.ArrayList;
import java.util.List;

public class AbandonCartHelper {
    public static void checkoutSuccessPushwooshEvent(String sbuid, List<MyBagItemDetails> lst_bag) {
        // A null lst_bag or a null element makes the loop throw; the catch prints the stack trace
        // and the method returns normally, so callers never see the failure.
        try {
            List<String> list = new ArrayList<>();
            for (MyBagItemDetails item : lst_bag) {
                list.add(item.productId);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

//product adding to the cart
    public static void addCartItemToPushwooshEvent(String productId, String productPrice, String qunatity, String productsku) {
    }

    public static void cartClearedPushwooshEvent() {
    }
}
