/*
 * Defines the fragment-scoped Hilt component as an abstract class that Dagger implements. Each
 * extended _GeneratedInjector contributes the inject method for one class, so every class listed
 * here, including BTQDynamicTag and MyAddressesActivity, gets its dependencies through this
 * component. FragmentEntryPoint lets Hilt supply default ViewModel factories for fragments, and
 * GeneratedComponent marks the type for Hilt's component lookup.
 */
package com.nornefen.cyvobex.application;

import com.nornefen.cyvobex.landing.epoxy.view.brand.BrandLandingFragment_GeneratedInjector;
import com.nornefen.cyvobex.landing.epoxy.view.dynamictag.BTQDynamicTag_GeneratedInjector;
import com.nornefen.cyvobex.ui.address.myaddress.MyAddressesActivity_GeneratedInjector;
import com.nornefen.cyvobex.ui.brandlisting.FragmentBrandListing_GeneratedInjector;
import com.nornefen.cyvobex.ui.freegift.pdp.FragmentFreeGiftPDP_GeneratedInjector;
import com.nornefen.cyvobex.ui.freegift.plp.FragmentFreeGiftPLP_GeneratedInjector;
import com.nornefen.cyvobex.ui.home.FragmentHome_GeneratedInjector;
import com.nornefen.cyvobex.ui.mybag.MyBagFragmentNew_GeneratedInjector;
import com.nornefen.cyvobex.ui.pdp.FragmentProductDetails_GeneratedInjector;
import com.nornefen.cyvobex.ui.storecredit.FragmentStoreCredit_GeneratedInjector;

import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponent;

/**
 * Classes whose injectors are listed here are built from a fragment component, so they can also
 * use bindings from the activity component that is its parent.
 */
public abstract class CyvobexApplication_HiltComponents$FragmentC implements BrandLandingFragment_GeneratedInjector,
    BTQDynamicTag_GeneratedInjector,
    MyAddressesActivity_GeneratedInjector,
    FragmentBrandListing_GeneratedInjector,
    FragmentFreeGiftPDP_GeneratedInjector,
    FragmentFreeGiftPLP_GeneratedInjector,
    FragmentHome_GeneratedInjector,
    MyBagFragmentNew_GeneratedInjector,
    FragmentProductDetails_GeneratedInjector,
    FragmentStoreCredit_GeneratedInjector,
    FragmentComponent,
    DefaultViewModelFactories.FragmentEntryPoint,
    GeneratedComponent {
}
