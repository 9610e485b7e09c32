/*
 * The same contract for a String array, in one combined test: products == null short-circuits
 * before length is read. Null or length 0 ends the process via System.exit(0), and entries are not
 * checked.
 */
package com.rendavo.personalization.androidsdk.model.context;

import java.util.logging.Level;
import java.util.logging.Logger;

public class ProductView {
    private String[] products;
    Logger logger = Logger.getLogger(ProductView.class.getName());

    private void validateProductsData(String[] products) {
        if (products == null || products.length == 0){
            logger.log(Level.WARNING,"Execution Interuppted as data is missing, Please make sure if ProductView's data is present and try again");
            System.exit(0);

        }
    }

    public String[] getProducts() {
        return products;
    }

    public void setProducts(String[] products) {
        validateProductsData(products);
        this.products = products;
    }
}
