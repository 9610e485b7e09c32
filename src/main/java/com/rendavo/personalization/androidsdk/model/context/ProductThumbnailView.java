/*
 * Holds an array of product strings under the same rules as ProductDetailView. Null or zero-length
 * input logs a warning and ends the process via System.exit(0). Any non-empty array is stored
 * unchanged, without checking its entries for null or empty text.
 */
package com.rendavo.personalization.androidsdk.model.context;

import java.util.logging.Level;
import java.util.logging.Logger;

public class ProductThumbnailView {
    private String[] products;
    Logger logger = Logger.getLogger(ProductThumbnailView.class.getName());

    private void validateProductThumbnailViewData(String[] products){
        if (products != null){
            if (products.length > 0){

            }else {
                logger.log(Level.WARNING,"Execution Interuppted as data is missing, Please make sure if required ProductThumbnailView's data is added and then try again");
                System.exit(0);
            }
        }else {
            logger.log(Level.WARNING,"Execution Interuppted as data is missing, Please make sure if required ProductThumbnailView's data is added and then try again");
            System.exit(0);
        }
    }
    public String[] getProducts() {
        return products;
    }

    public void setProducts(String[] products) {
        validateProductThumbnailViewData(products);
        this.products = products;
    }
}
