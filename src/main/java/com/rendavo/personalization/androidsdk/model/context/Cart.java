/*
 * Holds a cart's lines and checks them on the way in. setCartLines runs the validation and stores
 * the array only if it returns, so a rejected array leaves any earlier lines in place. Each
 * failure logs a warning through the class logger before throwing IllegalArgumentException. The
 * caller's array reference itself is stored and returned by getCartLines, so later changes to its
 * entries are not checked again.
 */
package com.rendavo.personalization.androidsdk.model.context;

import java.util.logging.Level;
import java.util.logging.Logger;

public class Cart {
    Logger logger = Logger.getLogger(Cart.class.getName());

    private CartLine[] cartLines;

    /**
     * Same rules as AddToCart. A CartLine built through all its setters always passes, since those
     * setters refuse null and empty values. A line with any setter left uncalled still holds a
     * null field and is rejected here with an IllegalArgumentException.
     */
    private void validateCartData(CartLine[] cartLines) {
        // A null array skips to the outer else and gets the plain "missing" message.
        if (cartLines != null) {
            if (cartLines.length > 0) {
                for (int i = 0; i < cartLines.length; i++) {
                    // The || chain stops at the first true test, so a null line is caught before
                    // any getter is called on it.
                    if (
                            cartLines[i] == null ||
                            (cartLines[i].getCurrency() == null || cartLines[i].getCurrency().isEmpty()) ||
                                    (cartLines[i].getPid() == null || cartLines[i].getPid().isEmpty()) ||
                                    (cartLines[i].getSku() == null || cartLines[i].getSku().isEmpty()) ||
                                    (cartLines[i].getValue() == null || cartLines[i].getValue().isEmpty()) ||
                                    (cartLines[i].getQuantity() == null)
                    ) {
                        logger.log(Level.WARNING, "Execution Interuppted as data is missing, Please make sure if required Cart's data is added and then try again");
                        throw new IllegalArgumentException("Required Cart's data is missing");

                    }
                }
            } else {
                // Reached only for a zero-length array; the added "or empty" in both messages
                // tells it apart from the null case in logs and exceptions.
                logger.log(Level.WARNING, "Execution Interuppted as data is missing or empty, Please make sure if required Cart's data is added and then try again");
                throw new IllegalArgumentException("Required Cart's data is missing or empty");

            }
        } else {
            logger.log(Level.WARNING, "Execution Interuppted as data is missing, Please make sure if required Cart's data is added and then try again");
            throw new IllegalArgumentException("Required Cart's data is missing");

        }

    }

    public CartLine[] getCartLines() {
        return cartLines;
    }

    public void setCartLines(CartLine[] cartLines) {
        validateCartData(cartLines);
        this.cartLines = cartLines;
    }
}
