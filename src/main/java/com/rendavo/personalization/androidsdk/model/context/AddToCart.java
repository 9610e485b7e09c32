package com.rendavo.personalization.androidsdk.model.context;

import java.util.logging.Level;
import java.util.logging.Logger;

public class AddToCart {
    private CartLine[] cartLines;
    Logger logger = Logger.getLogger(AddToCart.class.getName());

    /**
     * Checks run in this order: the array is non-null, then non-empty, then each line must be
     * non-null and needs non-empty currency, pid, sku and value and a non-null quantity. The first
     * failure logs and throws an IllegalArgumentException, so later lines are never inspected.
     */
    private void validateAddToCartData(CartLine[] cartLines) {
        if (cartLines != null) {
            if (cartLines.length > 0) {
                for (int i = 0; i < cartLines.length; i++) {
                    if (
                            cartLines[i] == null ||
                            (cartLines[i].getCurrency() == null || cartLines[i].getCurrency().isEmpty()) ||
                                    (cartLines[i].getPid() == null || cartLines[i].getPid().isEmpty()) ||
                                    (cartLines[i].getSku() == null || cartLines[i].getSku().isEmpty()) ||
                                    (cartLines[i].getValue() == null || cartLines[i].getValue().isEmpty()) ||
                                    (cartLines[i].getQuantity() == null)
                    ) {
                        logger.log(Level.WARNING, "Execution Interuppted as data is missing, Please make sure if required AddToCart's data is added and then try again");
                        throw new IllegalArgumentException("AddToCart's cart line data is missing");

                    }
                }
            } else {
                logger.log(Level.WARNING, "Execution Interuppted as data is missing or empty, Please make sure if required AddToCart's data is added and then try again");
                throw new IllegalArgumentException("AddToCart's cart lines are empty");
            }
        } else {
            logger.log(Level.WARNING, "Execution Interuppted as data is missing, Please make sure if required AddToCart's data is added and then try again");
            throw new IllegalArgumentException("AddToCart's cart lines are missing");

        }


    }

    public CartLine[] getCartLines() {
        return cartLines;
    }

    public void setCartLines(CartLine[] cartLines) {
        // The assignment below is reached only when validation returns, because validation throws
        // on missing data.
        validateAddToCartData(cartLines);
        this.cartLines = cartLines;
    }
}
