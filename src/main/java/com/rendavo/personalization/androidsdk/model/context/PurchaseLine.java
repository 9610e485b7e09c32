/*
 * Holds one purchase line: text fields sku, pid, currency and value, plus an Integer quantity.
 * Each is written through a setter that logs a warning and returns early on bad input instead of
 * throwing. A rejected call neither clears nor replaces an earlier value, so each field holds the
 * last value it accepted. Purchase later reads the same five getters to reject incomplete lines.
 */
package com.rendavo.personalization.androidsdk.model.context;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Same rules as CartLine: each setter returns on null, or on an empty string, before
 * assigning. Any field whose setter is never called remains null, and Purchase.setPurchaseLines
 * rejects that.
 */
public class PurchaseLine {
    private String sku;
    private String pid;
    private Integer quantity;
    private String currency;
    private String value;
    /**
     * Named after this class, but the warning text it logs is the same as Purchase's, so the two
     * sources show apart only by logger name.
     */
    Logger logger = Logger.getLogger(PurchaseLine.class.getName());

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        if (sku == null || sku.isEmpty()){
            logger.log(Level.WARNING,"Execution Interuppted as data is missing, Please make sure if required Purchase's data is added and then try again");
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
            logger.log(Level.WARNING,"Execution Interuppted as data is missing, Please make sure if required Purchase's data is added and then try again");
            return;
        }else{
            this.pid = pid;
        }
    }

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        // Only null is refused; 0 and negative quantities are stored, and Purchase's check does
        // not test the number either.
        if (quantity == null){
            logger.log(Level.WARNING,"Execution Interuppted as data is missing, Please make sure if required Purchase's data is added and then try again");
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
            logger.log(Level.WARNING,"Execution Interuppted as data is missing, Please make sure if required Purchase's data is added and then try again");
            return;
        }else{
            this.currency = currency;
        }
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        // Value is kept as text, so "9.99" and "abc" are both stored; no numeric parse happens
        // here.
        if (value == null || value.isEmpty()){
            logger.log(Level.WARNING,"Execution Interuppted as data is missing, Please make sure if required Purchase's data is added and then try again");
            return;
        }else{
            this.value = value;
        }

    }
}
