/*
 * Chainable setter contract for the invoice row model, implemented by
 * OrderDetailViewInvoiceBindingEpoxyHolder_; each call returns the builder.
 */
package com.nornefen.cyvobex.ui.orderhistory.epoxy;

import android.content.Context;

import com.nornefen.cyvobex.ui.home.HomeActivity;

/**
 * A builder interface for creating {@link OrderDetailViewInvoiceBindingEpoxyHolder}.
 */
public interface OrderDetailViewInvoiceBindingEpoxyHolderBuilder {
  /**
   * Takes a string key as the model's Epoxy id.
   */
  OrderDetailViewInvoiceBindingEpoxyHolderBuilder id(CharSequence key);

  OrderDetailViewInvoiceBindingEpoxyHolderBuilder homeActivity(HomeActivity homeActivity);

  OrderDetailViewInvoiceBindingEpoxyHolderBuilder ctx(Context ctx);

  OrderDetailViewInvoiceBindingEpoxyHolderBuilder orderno(String orderno);

  OrderDetailViewInvoiceBindingEpoxyHolderBuilder ismanifestedData(Boolean ismanifestedData);
}
