package com.nornefen.cyvobex.event;

/**
 * The failure screen's retry request for a celebrity boutique: its details or its product list.
 */
public class CelebrityBoutiqueEvent {
    private boolean retryDetails;
    private boolean retryProductList;

    public void setRetryDetails(boolean retryDetails) {
        this.retryDetails = retryDetails;
    }

    public void setRetryProductList(boolean retryProductList) {
        this.retryProductList = retryProductList;
    }

    public boolean isRetryDetails() {
        return retryDetails;
    }

    public boolean isRetryProductList() {
        return retryProductList;
    }
}
