package com.nornefen.cyvobex.model.payment;

/**
 * Tax notice of the payment options; shown when status is "1", as a title with details.
 */
public class TaxMessage {
    private String status;
    private String title;
    private String content;

    public String getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
