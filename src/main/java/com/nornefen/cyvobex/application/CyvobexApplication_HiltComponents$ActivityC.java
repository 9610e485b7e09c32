/*
 * Defines the activity-scoped Hilt component as an abstract class whose body Dagger generates. By
 * extending each listed _GeneratedInjector interface it takes on their inject methods, so every
 * class named there is injected from this one component. ActivityComponent fixes its scope. The
 * two entry points let Hilt fetch default ViewModel factories and build fragment components under
 * each activity. GeneratedComponent marks the type for Hilt's runtime component lookup.
 */
package com.nornefen.cyvobex.application;

import com.nornefen.cyvobex.SupportActivity_GeneratedInjector;
import com.nornefen.cyvobex.ui.address.add.AddNewAddressActivity_GeneratedInjector;
import com.nornefen.cyvobex.ui.base.BaseActivity_GeneratedInjector;
import com.nornefen.cyvobex.ui.browser.NotificationBrowserActivity_GeneratedInjector;
import com.nornefen.cyvobex.ui.checkout.DeliveryAddressActivity_GeneratedInjector;
import com.nornefen.cyvobex.ui.freegift.FreeGiftPLPActivity_GeneratedInjector;
import com.nornefen.cyvobex.ui.home.HomeActivity_GeneratedInjector;
import com.nornefen.cyvobex.ui.ordertrack.OrderTrackActivity_GeneratedInjector;
import com.nornefen.cyvobex.ui.paymentnew.PaymentActivityNew_GeneratedInjector;
import com.nornefen.cyvobex.ui.setting.SettingFragment_GeneratedInjector;
import com.nornefen.cyvobex.ui.welcome.WelcomeActivity_GeneratedInjector;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponent;

/**
 * Adding or removing an injector interface here changes which classes are injected at activity
 * scope; SettingFragment_GeneratedInjector is listed here rather than in the fragment component.
 */
public abstract class CyvobexApplication_HiltComponents$ActivityC implements SupportActivity_GeneratedInjector,
    AddNewAddressActivity_GeneratedInjector,
    BaseActivity_GeneratedInjector,
    NotificationBrowserActivity_GeneratedInjector,
    DeliveryAddressActivity_GeneratedInjector,
    FreeGiftPLPActivity_GeneratedInjector,
    HomeActivity_GeneratedInjector,
    OrderTrackActivity_GeneratedInjector,
    PaymentActivityNew_GeneratedInjector,
    SettingFragment_GeneratedInjector,
    WelcomeActivity_GeneratedInjector,
    ActivityComponent,
    DefaultViewModelFactories.ActivityEntryPoint,
    FragmentComponentManager.FragmentComponentBuilderEntryPoint,
    GeneratedComponent {
}
