/*
 * Static setters that assign the presenter and adapter into an activity's package-private @Inject
 * fields. They can reach those fields only because this class shares the activity's package.
 */
package com.nornefen.cyvobex.ui.globaldelivery;

import com.nornefen.cyvobex.ui.globaldelivery.adapter.GlobalDeliveryAdapter;

public final class GlobalDeliveryActivity_MembersInjector {
  public static void injectPresenter(GlobalDeliveryActivity instance,
      GlobalDeliveryPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectAdapter(GlobalDeliveryActivity instance,
      GlobalDeliveryAdapter adapter) {
    instance.adapter = adapter;
  }
}
