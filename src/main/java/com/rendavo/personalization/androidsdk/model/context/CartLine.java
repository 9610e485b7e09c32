/*
 * Holds one cart line: text for sku, pid, currency and value, and an Integer quantity. Each field
 * is written through a setter that only logs a warning and returns on bad input, and never throws.
 * A rejected call keeps whatever the field held before. Callers learn of a missing value only
 * later, when the array holding the line is validated.
 */
package com.rendavo.personalization.androidsdk.model.context;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Each setter rejects null, and empty text for strings, by returning before assignment. Whitespace
 * such as " " passes isEmpty. Fields never set stay null, which Cart and AddToCart reject.
 */
public class CartLine {
    private String sku;
    private String pid;
    private String currency;
    private String value;
    private Integer quantity;
    /**
     * Logger looked up by class name; java.util.logging hands back the same named logger for every
     * instance.
     */
    Logger logger = Logger.getLogger(CartLine.class.getName());
    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        // Example: setValue("") after setValue("9.99") leaves value at "9.99", because the early
        // return skips the assignment.
        if (value == null || value.isEmpty()){
            logger.log(Level.WARNING,"Execution Interuppted as data is missing, Please make sure if required CartLine's data is added and then try again");
            return;
        }else{
            this.value = value;
        }
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        if (sku == null || sku.isEmpty()){
            logger.log(Level.WARNING,"Execution Interuppted as data is missing, Please make sure if required CartLine's data is added and then try again");
            return;
        }else{
            this.sku = sku;
        }
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        if (pid == null || pid.isEmpty()){
            logger.log(Level.WARNING,"Execution Interuppted as data is missing, Please make sure if required CartLine's data is added and then try again");
            return;
        }else{
            this.pid = pid;
        }
    }

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        // Only null is refused; zero and negative quantities are stored as given.
        if (quantity == null ){
            logger.log(Level.WARNING,"Execution Interuppted as data is missing, Please make sure if required CartLine's data is added and then try again");
            return;
        }else{
            this.quantity = quantity;
        }
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        if (currency == null || currency.isEmpty()){
            logger.log(Level.WARNING,"Execution Interuppted as data is missing, Please make sure if required CartLine's data is added and then try again");
            return;
        }else{
            this.currency = currency;
        }
    }
}
