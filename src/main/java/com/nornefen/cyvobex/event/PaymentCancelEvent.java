package com.nornefen.cyvobex.event;

/**
 * Posted when the user leaves a payment. It is a ClosePaymentModule, so the checkout screens that
 * wait for it close and the bag reloads.
 */
public class PaymentCancelEvent extends MesssageEvent.ClosePaymentModule {
    public void setCancelled(boolean cancelled) {
        isToClose = cancelled;
    }

    public boolean isCancelled() {
        return isToClose;
    }
}
