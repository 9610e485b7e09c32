/*
 * Holds an array of Product objects from the objects package. setProducts validates before
 * storing: a null or zero-length array logs a warning and ends the process with System.exit(0).
 * Any non-empty array is stored as is, null entries included, because the individual products are
 * never examined.
 */
package com.rendavo.personalization.androidsdk.model.context;

import com.rendavo.personalization.androidsdk.model.objects.Product;

import java.util.logging.Level;
import java.util.logging.Logger;

public class ProductDetailView {
    private Product[] products;
    Logger logger = Logger.getLogger(ProductDetailView.class.getName());

    private void validatProductDetailViewData(Product[] products){
        if (products != null){
            if (products.length > 0){

            }else {
                logger.log(Level.WARNING,"Execution Interuppted as data is missing, Please make sure if required ProductDetailView's data is added and then try again");
                System.exit(0);
            }
        }else {
            logger.log(Level.WARNING,"Execution Interuppted as data is missing, Please make sure if required ProductDetailView's data is added and then try again");
            System.exit(0);
        }

    }
    public Product[] getProducts() {
        return products;
    }

    public void setProducts(Product[] products) {
        validatProductDetailViewData(products);
        this.products = products;
    }
}
