/*
 * Collects a purchase's header strings and its lines, checking each value in its setter before
 * storing it. Every rejected value logs a warning and throws IllegalArgumentException with the
 * same message, so the message alone does not show which field failed. The field then keeps its
 * earlier value. A getter whose setter was never called returns null.
 */
package com.rendavo.personalization.androidsdk.model.context;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Account, domain, instance and purchaseId each accept any non-empty string and throw an
 * IllegalArgumentException on null or "". They are set independently, so none of them depends on
 * the others or on the lines.
 */
public class Purchase {
    /**
     * Logger looked up by class name. Every rejection below logs this same warning text before
     * throwing.
     */
    Logger logger = Logger.getLogger(Purchase.class.getName());
    private String account;
    private String domain;
    private String instance;
    private String purchaseId;
    private PurchaseLine[] purchaseLines;
    /**
     * Needs at least one line. Each line needs non-empty currency, pid, sku and value and a
     * non-null quantity. The first bad line logs and throws, so later lines are skipped. The checks
     * mirror PurchaseLine's setters, so only lines with a setter left uncalled fail here.
     */
    private void validatePurchaseLineData(PurchaseLine[] purchaseLines){
        if (purchaseLines.length > 0){
            for (int i=0;i<purchaseLines.length;i++){
                // Each test checks null before isEmpty, and || stops at the first true test, so
                // isEmpty is never called on null. Example: a line with a currency, pid "" and sku
                // null fails on pid, because pid is tested before sku.
                if (
                        (purchaseLines[i].getCurrency() == null || purchaseLines[i].getCurrency().isEmpty()) ||
                                (purchaseLines[i].getPid() == null || purchaseLines[i].getPid().isEmpty()) ||
                                (purchaseLines[i].getSku() == null || purchaseLines[i].getSku().isEmpty()) ||
                                (purchaseLines[i].getValue() == null || purchaseLines[i].getValue().isEmpty()) ||
                                (purchaseLines[i].getQuantity() == null)
                ){
                    logger.log(Level.WARNING,"Execution Interuppted as data is missing, Please make sure if required Purchase's data is added and then try again");
                    throw new IllegalArgumentException("Required Purchase's data is missing");

                }
            }

        }else{
            // A zero-length array lands here and throws the same message as a bad line, so the
            // exception alone does not show which case happened.
            logger.log(Level.WARNING,"Execution Interuppted as data is missing, Please make sure if required Purchase's data is added and then try again");
            throw new IllegalArgumentException("Required Purchase's data is missing");

        }

    }
    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        // Whitespace such as " " is not empty and is stored; only null and "" are refused.
        if (account == null || account.isEmpty()){
            logger.log(Level.WARNING,"Execution Interuppted as data is missing, Please make sure if required Purchase's data is added and then try again");
            throw new IllegalArgumentException("Required Purchase's data is missing");

        }else{
            this.account = account;
        }
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        if (domain == null || domain.isEmpty()){
            logger.log(Level.WARNING,"Execution Interuppted as data is missing, Please make sure if required Purchase's data is added and then try again");
            throw new IllegalArgumentException("Required Purchase's data is missing");
        }else{
            this.domain = domain;
        }
    }

    public String getInstance() {
        return instance;
    }

    public void setInstance(String instance) {
        if (instance == null || instance.isEmpty()){
            logger.log(Level.WARNING,"Execution Interuppted as data is missing, Please make sure if required Purchase's data is added and then try again");
            throw new IllegalArgumentException("Required Purchase's data is missing");
        }else{
            this.instance = instance;
        }
    }

    public String getPurchaseId() {
        return purchaseId;
    }

    public void setPurchaseId(String purchaseId) {
        if (purchaseId == null || purchaseId.isEmpty()){
            logger.log(Level.WARNING,"Execution Interuppted as data is missing, Please make sure if required Purchase's data is added and then try again");
            throw new IllegalArgumentException("Required Purchase's data is missing");
        }else{
            this.purchaseId = purchaseId;
        }

    }

    public PurchaseLine[] getPurchaseLines() {
        return purchaseLines;
    }

    /**
     * The assignment follows validation, so a throwing call leaves any earlier lines array in
     * place. On success the caller's array reference itself is stored.
     */
    public void setPurchaseLines(PurchaseLine[] purchaseLines) {
        validatePurchaseLineData(purchaseLines);
        this.purchaseLines = purchaseLines;
    }
}
