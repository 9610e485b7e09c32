/*
 * Builds the application's dependency graph as a chain of nested components: a singleton component
 * made through Builder, an activity-retained component under it, and activity and view-model
 * components under that. Each activity component in turn creates fragment components. Each child
 * keeps references to its parents and reaches parent bindings through them; for example, fragment
 * components read the image loader from the singleton. Only five singleton values and the retained
 * lifecycle are cached, behind DoubleCheck. Every manager, analytics handler, presenter,
 * interactor and adapter is built afresh on each request. Each builder needs its inputs set before
 * build(), or build() throws.
 */
package com.nornefen.cyvobex.application;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.cyvobex.analytics.AnalyticsClient;
import com.selmera.appdata.CommonManager;
import com.selmera.appdata.CountryManager;
import com.selmera.appdata.ManagerHandler;
import com.selmera.appdata.TokenManager;
import com.selmera.appdata.UserManager;
import com.selmera.appdata.UserProfileManager;
import com.selmera.network.NetworkCall;
import com.google.android.gms.analytics.Tracker;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.nornefen.cyvobex.SupportActivity;
import com.nornefen.cyvobex.di.module.AppModule_ProvideCyvobexImageLoaderFactory;
import com.nornefen.cyvobex.di.module.AppModule_ProvideContextFactory;
import com.nornefen.cyvobex.di.module.AppModule_ProvideFirebaseAnalyticsFactory;
import com.nornefen.cyvobex.di.module.AppModule_ProvideTrackerFactory;
import com.nornefen.cyvobex.di.module.BtqAnalyticsModule_ProvideAnalyticsClientFactory;
import com.nornefen.cyvobex.helper.CyvobexImageLoader;
import com.nornefen.cyvobex.landing.epoxy.view.brand.BrandLandingFragment;
import com.nornefen.cyvobex.landing.epoxy.view.brand.BrandLandingFragment_MembersInjector;
import com.nornefen.cyvobex.landing.epoxy.view.brand.BrandLandingInteractor_Factory;
import com.nornefen.cyvobex.landing.epoxy.view.brand.BrandLandingModule_BindFragmentFactory;
import com.nornefen.cyvobex.landing.epoxy.view.dynamictag.BTQDynamicTag;
import com.nornefen.cyvobex.landing.epoxy.view.dynamictag.BTQDynamicTag_MembersInjector;
import com.nornefen.cyvobex.landing.landingpage.CategoryLandingPresenter;
import com.nornefen.cyvobex.landing.landingpage.LandingPresenter;
import com.nornefen.cyvobex.reporting.AdjustAnalytics;
import com.nornefen.cyvobex.reporting.AnalyticsHandler;
import com.nornefen.cyvobex.reporting.AnalyticsHandler_Factory;
import com.nornefen.cyvobex.reporting.AnalyticsHandler_MembersInjector;
import com.nornefen.cyvobex.reporting.FirebaseBTQAnalytics;
import com.nornefen.cyvobex.reporting.FirebaseBTQAnalytics_Factory;
import com.nornefen.cyvobex.reporting.FirebaseBTQAnalytics_MembersInjector;
import com.nornefen.cyvobex.reporting.btqanalyticssdk.BtqAnalytics;
import com.nornefen.cyvobex.reporting.insider.insideranalytics.InsiderAnalytics;
import com.nornefen.cyvobex.ui.address.add.AddNewAddressActivity;
import com.nornefen.cyvobex.ui.address.add.AddNewAddressActivityModule_BindActivityFactory;
import com.nornefen.cyvobex.ui.address.add.AddNewAddressActivity_MembersInjector;
import com.nornefen.cyvobex.ui.address.add.AddNewAddressInteractor;
import com.nornefen.cyvobex.ui.address.add.AddNewAddressPresenter;
import com.nornefen.cyvobex.ui.address.myaddress.MyAddressesActivity;
import com.nornefen.cyvobex.ui.address.myaddress.MyAddressesActivityModule_BindFragmentFactory;
import com.nornefen.cyvobex.ui.address.myaddress.MyAddressesActivity_MembersInjector;
import com.nornefen.cyvobex.ui.address.myaddress.MyAddressesInteractor_Factory;
import com.nornefen.cyvobex.ui.address.myaddress.MyAddressesPresenter;
import com.nornefen.cyvobex.ui.base.BaseActivity;
import com.nornefen.cyvobex.ui.base.BaseActivity_MembersInjector;
import com.nornefen.cyvobex.ui.brandlisting.FragmentBrandListing;
import com.nornefen.cyvobex.ui.brandlisting.FragmentBrandListingInteractor;
import com.nornefen.cyvobex.ui.brandlisting.FragmentBrandListingModule_BindFragmentFactory;
import com.nornefen.cyvobex.ui.brandlisting.FragmentBrandListingPresenter;
import com.nornefen.cyvobex.ui.brandlisting.FragmentBrandListing_MembersInjector;
import com.nornefen.cyvobex.ui.browser.NotificationBrowserActivity;
import com.nornefen.cyvobex.ui.browser.NotificationBrowserActivityModule_BindActivityFactory;
import com.nornefen.cyvobex.ui.browser.NotificationBrowserActivity_MembersInjector;
import com.nornefen.cyvobex.ui.browser.NotificationBrowserInteractor;
import com.nornefen.cyvobex.ui.browser.NotificationBrowserPresenter;
import com.nornefen.cyvobex.ui.category.plp.CategoryLandingInteractor;
import com.nornefen.cyvobex.ui.celebrity.plp.CelebrityLandingModule_BindFragmentFactory;
import com.nornefen.cyvobex.ui.celebrity.plp.FragmentCelebrityLanding;
import com.nornefen.cyvobex.ui.checkout.DeliveryAddressActivity;
import com.nornefen.cyvobex.ui.checkout.DeliveryAddressActivityModule_BindActivityFactory;
import com.nornefen.cyvobex.ui.checkout.DeliveryAddressActivity_MembersInjector;
import com.nornefen.cyvobex.ui.checkout.DeliveryAddressInteractor;
import com.nornefen.cyvobex.ui.checkout.DeliveryAddressPresenter;
import com.nornefen.cyvobex.ui.freegift.FreeGiftPLPActivity;
import com.nornefen.cyvobex.ui.freegift.pdp.FragmentFreeGifPDPInteractor;
import com.nornefen.cyvobex.ui.freegift.pdp.FragmentFreeGifPDPModule_BindActivityFactory;
import com.nornefen.cyvobex.ui.freegift.pdp.FragmentFreeGifPDPPresenter;
import com.nornefen.cyvobex.ui.freegift.pdp.FragmentFreeGiftPDP;
import com.nornefen.cyvobex.ui.freegift.pdp.FragmentFreeGiftPDP_MembersInjector;
import com.nornefen.cyvobex.ui.freegift.plp.FragmentFreeGiftPLP;
import com.nornefen.cyvobex.ui.freegift.plp.FragmentFreeGiftPLPInteractor;
import com.nornefen.cyvobex.ui.freegift.plp.FragmentFreeGiftPLPModule_BindActivityFactory;
import com.nornefen.cyvobex.ui.freegift.plp.FragmentFreeGiftPLPPresenter;
import com.nornefen.cyvobex.ui.freegift.plp.FragmentFreeGiftPLP_MembersInjector;
import com.nornefen.cyvobex.ui.home.FragmentHome;
import com.nornefen.cyvobex.ui.home.FragmentHomeInteractor;
import com.nornefen.cyvobex.ui.home.FragmentHomeModule_BindActivityFactory;
import com.nornefen.cyvobex.ui.home.FragmentHomePresenter;
import com.nornefen.cyvobex.ui.home.FragmentHome_MembersInjector;
import com.nornefen.cyvobex.ui.home.HomeActivity;
import com.nornefen.cyvobex.ui.home.HomeActivityModule_BindActivityFactory;
import com.nornefen.cyvobex.ui.home.HomeActivity_MembersInjector;
import com.nornefen.cyvobex.ui.home.HomeInteractor;
import com.nornefen.cyvobex.ui.home.HomePresenter;
import com.nornefen.cyvobex.ui.mybag.MyBagFragmentModule_BindFragmentFactory;
import com.nornefen.cyvobex.ui.mybag.MyBagFragmentNew;
import com.nornefen.cyvobex.ui.mybag.MyBagFragmentNewInteractor;
import com.nornefen.cyvobex.ui.mybag.MyBagFragmentNewPresenter;
import com.nornefen.cyvobex.ui.mybag.MyBagFragmentNew_MembersInjector;
import com.nornefen.cyvobex.ui.ordertrack.OrderTrackActivity;
import com.nornefen.cyvobex.ui.ordertrack.OrderTrackActivityModule_BindActivityFactory;
import com.nornefen.cyvobex.ui.ordertrack.OrderTrackActivity_MembersInjector;
import com.nornefen.cyvobex.ui.ordertrack.OrderTrackInteractor;
import com.nornefen.cyvobex.ui.ordertrack.OrderTrackPresenter;
import com.nornefen.cyvobex.ui.paymentnew.PaymentActivityModuleNew_BindActivityFactory;
import com.nornefen.cyvobex.ui.paymentnew.PaymentActivityNew;
import com.nornefen.cyvobex.ui.paymentnew.PaymentActivityNew_MembersInjector;
import com.nornefen.cyvobex.ui.paymentnew.PaymentInteractorNew;
import com.nornefen.cyvobex.ui.paymentnew.PaymentPresenterNew;
import com.nornefen.cyvobex.ui.pdp.FragmentProductDetails;
import com.nornefen.cyvobex.ui.pdp.FragmentProductDetails_MembersInjector;
import com.nornefen.cyvobex.ui.pdp.mvp.FragmentProductDetailInteractor;
import com.nornefen.cyvobex.ui.pdp.mvp.FragmentProductDetailsModule_BindFragmentFactory;
import com.nornefen.cyvobex.ui.pdp.mvp.FragmentProductDetailsPresenter;
import com.nornefen.cyvobex.ui.setting.SettingFragment;
import com.nornefen.cyvobex.ui.storecredit.FragmentStoreCredit;
import com.nornefen.cyvobex.ui.storecredit.FragmentStoreCredit_MembersInjector;
import com.nornefen.cyvobex.ui.storecredit.StoreCreditActivityModule_BindFragmentFactory;
import com.nornefen.cyvobex.ui.storecredit.StoreCreditInteractor;
import com.nornefen.cyvobex.ui.storecredit.StoreCreditPresenter;
import com.nornefen.cyvobex.ui.storecredit.adapter.StoreCreditAdapter;
import com.nornefen.cyvobex.ui.welcome.WelcomeActivity;
import com.nornefen.cyvobex.ui.welcome.WelcomeActivityModule_BindActivityFactory;
import com.nornefen.cyvobex.ui.welcome.WelcomeActivity_MembersInjector;
import com.nornefen.cyvobex.ui.welcome.WelcomeInterator;
import com.nornefen.cyvobex.ui.welcome.WelcomePresenter;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import java.util.Map;
import java.util.Set;

/**
 * Entry point of the graph: the singleton component is obtained only through builder(), because
 * every implementation class below has a private constructor.
 */
public final class DaggerCyvobexApplication_HiltComponents_SingletonC {
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Collects the one module the singleton component needs; that module is the source of the
   * Application object and the context behind every later binding.
   */
  public static final class Builder {
    /**
     * Stays null until applicationContextModule(...) is called; build() rejects that case.
     */
    private ApplicationContextModule applicationContextModule;

    private Builder() {
    }

    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      // A null module is refused here with a NullPointerException from checkNotNull, so the error
      // appears at the call that passed it rather than later inside build().
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    public CyvobexApplication_HiltComponents.SingletonC build() {
      // Throws IllegalStateException if the setter was never called, since there is no default
      // module to fall back on.
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      // Each call creates an independent graph: building twice gives two singleton components,
      // each with its own cached context, image loader and analytics providers.
      return new SingletonCImpl(applicationContextModule);
    }
  }

  /**
   * Builder for the component that outlives a single activity instance across configuration
   * changes; SingletonCImpl.retainedComponentBuilder() hands it out already linked to the
   * singleton, and the caller must supply a SavedStateHandleHolder.
   */
  private static final class ActivityRetainedCBuilder implements ActivityRetainedComponentBuilder {
    private final SingletonCImpl singletonCImpl;

    private SavedStateHandleHolder savedStateHandleHolder;

    private ActivityRetainedCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ActivityRetainedCBuilder savedStateHandleHolder(
        SavedStateHandleHolder savedStateHandleHolder) {
      // Null is rejected immediately with NullPointerException, before build() is reached.
      this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder);
      return this;
    }

    @Override
    public CyvobexApplication_HiltComponents.ActivityRetainedC build() {
      // build() fails with IllegalStateException when the holder was never supplied.
      Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
      return new ActivityRetainedCImpl(singletonCImpl, savedStateHandleHolder);
    }
  }

  /**
   * Builder for a per-activity component, handed out by
   * ActivityRetainedCImpl.activityComponentBuilder(); it already carries both parent components
   * and needs only the activity instance.
   */
  private static final class ActivityCBuilder implements ActivityComponentBuilder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private Activity activity;

    private ActivityCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityCBuilder activity(Activity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public CyvobexApplication_HiltComponents.ActivityC build() {
      // Every bindActivity(...) call in ActivityCImpl reads this activity, so build() refuses to
      // proceed without one.
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityCImpl(singletonCImpl, activityRetainedCImpl, activity);
    }
  }

  /**
   * Builder for a per-fragment component, handed out by ActivityCImpl.fragmentComponentBuilder();
   * the fragment it receives is the object every fragment presenter in FragmentCImpl is bound to.
   */
  private static final class FragmentCBuilder implements FragmentComponentBuilder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private Fragment fragment;

    private FragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public FragmentCBuilder fragment(Fragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public CyvobexApplication_HiltComponents.FragmentC build() {
      // Throws IllegalStateException if fragment(...) was not called; a null argument was already
      // refused by the setter.
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

  /**
   * Builder for the view-model component; a new one is created inside each
   * ActivityCImpl.getHiltInternalFactoryFactory() call and needs both a SavedStateHandle and a
   * ViewModelLifecycle.
   */
  private static final class ViewModelCBuilder implements ViewModelComponentBuilder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private SavedStateHandle savedStateHandle;

    private ViewModelLifecycle viewModelLifecycle;

    private ViewModelCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }

    @Override
    public CyvobexApplication_HiltComponents.ViewModelC build() {
      // The two inputs are checked in turn, so when both are missing the exception names
      // SavedStateHandle first.
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      return new ViewModelCImpl(singletonCImpl, activityRetainedCImpl, savedStateHandle, viewModelLifecycle);
    }
  }

  /**
   * View-model component; it holds references to the singleton and retained components but
   * registers no view models.
   */
  private static final class ViewModelCImpl extends CyvobexApplication_HiltComponents.ViewModelC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ViewModelCImpl viewModelCImpl = this;

    private ViewModelCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam,
        ViewModelLifecycle viewModelLifecycleParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;


    }

    @Override
    public Map<Class<?>, javax.inject.Provider<ViewModel>> getHiltViewModelMap() {
      // The map is empty, so a lookup for any view model class finds no provider through this
      // component.
      return ImmutableMap.<Class<?>, javax.inject.Provider<ViewModel>>of();
    }

    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
      // Also empty, so no assisted view-model factories are offered either.
      return ImmutableMap.<Class<?>, Object>of();
    }
  }

  /**
   * Root component holding application-wide bindings: five values are cached lazily through
   * providers, while managers, analytics wrappers and handlers are rebuilt on every call.
   */
  private static final class SingletonCImpl extends CyvobexApplication_HiltComponents.SingletonC {
    private final ApplicationContextModule applicationContextModule;

    private final SingletonCImpl singletonCImpl = this;

    /**
     * Cached application context, shared by every manager, FirebaseAnalytics, the tracker and each
     * NetworkCall.
     */
    private dagger.internal.Provider<Context> provideContextProvider;

    /**
     * Cached image loader handed to every activity and fragment that takes one, so all screens
     * share the same instance within this graph.
     */
    private dagger.internal.Provider<CyvobexImageLoader> provideCyvobexImageLoaderProvider;

    private dagger.internal.Provider<FirebaseAnalytics> provideFirebaseAnalyticsProvider;

    private dagger.internal.Provider<Tracker> provideTrackerProvider;

    /**
     * Cached analytics client; each new BtqAnalytics wraps this same object.
     */
    private dagger.internal.Provider<AnalyticsClient> provideAnalyticsClientProvider;

    private SingletonCImpl(ApplicationContextModule applicationContextModuleParam) {
      this.applicationContextModule = applicationContextModuleParam;
      // The providers must exist before any factory method below runs, because each of them reads
      // at least one provider; initialize therefore runs inside the constructor.
      initialize(applicationContextModuleParam);

    }

    /**
     * Each call constructs a new TokenManager; only the context passed in is shared between
     * instances.
     */
    private TokenManager tokenManager() {
      return new TokenManager(provideContextProvider.get());
    }

    private UserManager userManager() {
      return new UserManager(provideContextProvider.get());
    }

    private CountryManager countryManager() {
      return new CountryManager(provideContextProvider.get());
    }

    private CommonManager commonManager() {
      return new CommonManager(provideContextProvider.get());
    }

    private UserProfileManager userProfileManager() {
      return new UserProfileManager(provideContextProvider.get());
    }

    /**
     * Builds five fresh managers in this argument order for the ManagerHandler constructor; two
     * managerHandler() calls give two handlers with no manager in common.
     */
    private ManagerHandler managerHandler() {
      return new ManagerHandler(tokenManager(), userManager(), countryManager(), commonManager(), userProfileManager());
    }

    /**
     * The object comes from its no-argument factory and is unusable until
     * injectFirebaseBTQAnalytics has filled its Firebase, tracker and context fields.
     */
    private FirebaseBTQAnalytics firebaseBTQAnalytics() {
      return injectFirebaseBTQAnalytics(FirebaseBTQAnalytics_Factory.newInstance());
    }

    /**
     * New wrapper per call, always around the single cached analytics client.
     */
    private BtqAnalytics btqAnalytics() {
      return new BtqAnalytics(provideAnalyticsClientProvider.get());
    }

    @SuppressWarnings("unchecked")
    private void initialize(final ApplicationContextModule applicationContextModuleParam) {
      // DoubleCheck makes the first get() compute the value and every later get() return that same
      // object, locking so concurrent first calls still create only one. The integer selects the
      // case in SwitchingProvider.get(); for example id 2 yields FirebaseAnalytics.
      this.provideContextProvider = DoubleCheck.provider(new SwitchingProvider<Context>(singletonCImpl, 0));
      this.provideCyvobexImageLoaderProvider = DoubleCheck.provider(new SwitchingProvider<CyvobexImageLoader>(singletonCImpl, 1));
      // Providers 2 and 3 read provideContextProvider when first used; since all five fields are
      // assigned here before any get() can run, that dependency is already in place.
      this.provideFirebaseAnalyticsProvider = DoubleCheck.provider(new SwitchingProvider<FirebaseAnalytics>(singletonCImpl, 2));
      this.provideTrackerProvider = DoubleCheck.provider(new SwitchingProvider<Tracker>(singletonCImpl, 3));
      this.provideAnalyticsClientProvider = DoubleCheck.provider(new SwitchingProvider<AnalyticsClient>(singletonCImpl, 4));
    }

    @Override
    public void injectCyvobexApplication(CyvobexApplication cyvobexApplication) {
      // Sets the application's analytics handler and manager handler, both freshly built for this
      // call.
      injectCyvobexApplication2(cyvobexApplication);
    }

    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      // No binding contributes to this set, so it carries no value for the flag its name refers
      // to.
      return ImmutableSet.<Boolean>of();
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      // Each call returns a new builder, so every retained component is separate while sharing
      // this singleton.
      return new ActivityRetainedCBuilder(singletonCImpl);
    }

    @Override
    public AnalyticsHandler analyticsHandler() {
      // Each call builds a new AnalyticsHandler with new analytics back ends; only the cached
      // Firebase instance, tracker, context and analytics client are shared between handlers.
      return injectAnalyticsHandler(AnalyticsHandler_Factory.newInstance());
    }

    private CyvobexApplication injectCyvobexApplication2(CyvobexApplication instance) {
      // The analytics handler is set before the manager handler; each is built on the spot.
      CyvobexApplication_MembersInjector.injectSetAnalyticsHandler(instance, analyticsHandler());
      CyvobexApplication_MembersInjector.injectSetManagerHandler(instance, managerHandler());
      return instance;
    }

    private FirebaseBTQAnalytics injectFirebaseBTQAnalytics(FirebaseBTQAnalytics instance) {
      // FirebaseAnalytics and Tracker are both created from the same cached context, so all three
      // injected values come from one Application.
      FirebaseBTQAnalytics_MembersInjector.injectMFirebaseAnalytics(instance, provideFirebaseAnalyticsProvider.get());
      FirebaseBTQAnalytics_MembersInjector.injectMTracker(instance, provideTrackerProvider.get());
      FirebaseBTQAnalytics_MembersInjector.injectContext(instance, provideContextProvider.get());
      return instance;
    }

    private AnalyticsHandler injectAnalyticsHandler(AnalyticsHandler instance) {
      // Four back ends are set in order: the Firebase wrapper after its own field injection,
      // Adjust and Insider through plain constructors, and BtqAnalytics wrapping the cached
      // client.
      AnalyticsHandler_MembersInjector.injectSetFirebaseBTQAnalytics(instance, firebaseBTQAnalytics());
      AnalyticsHandler_MembersInjector.injectSetAdjustAnalytics(instance, new AdjustAnalytics());
      AnalyticsHandler_MembersInjector.injectSetInsiderAnalytics(instance, new InsiderAnalytics());
      AnalyticsHandler_MembersInjector.injectSetBtqAnalytics(instance, btqAnalytics());
      return instance;
    }

    /**
     * One class serves all five singleton bindings; the id fixed in initialize decides which
     * factory get() calls.
     */
    private static final class SwitchingProvider<T> implements dagger.internal.Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Ids 0 to 4 are the only valid values; any other id reaches the default branch and throws
        // AssertionError carrying the id.
        switch (id) {
          case 0: // android.content.Context 
          // The Application from the context module is passed to AppModule's provider, so the
          // context used across the graph is whatever AppModule returns for that Application.
          return (T) AppModule_ProvideContextFactory.provideContext(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule));

          case 1: // com.nornefen.cyvobex.helper.CyvobexImageLoader 
          return (T) AppModule_ProvideCyvobexImageLoaderFactory.provideCyvobexImageLoader();

          case 2: // com.google.firebase.analytics.FirebaseAnalytics 
          // Reads the cached context, so if context was not yet created this first call also runs
          // case 0.
          return (T) AppModule_ProvideFirebaseAnalyticsFactory.provideFirebaseAnalytics(singletonCImpl.provideContextProvider.get());

          case 3: // com.google.android.gms.analytics.Tracker 
          return (T) AppModule_ProvideTrackerFactory.provideTracker(singletonCImpl.provideContextProvider.get());

          case 4: // com.cyvobex.analytics.AnalyticsClient 
          // Unlike cases 2 and 3, the context here comes straight from the application context
          // module and does not pass through AppModule.provideContext or the cached context
          // provider.
          return (T) BtqAnalyticsModule_ProvideAnalyticsClientFactory.provideAnalyticsClient(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Component kept across an activity's configuration changes; its only cached binding is the
   * retained lifecycle, and it hands out activity builders that hold it as their parent.
   */
  private static final class ActivityRetainedCImpl extends CyvobexApplication_HiltComponents.ActivityRetainedC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl = this;

    private dagger.internal.Provider<ActivityRetainedLifecycle> provideActivityRetainedLifecycleProvider;

    private ActivityRetainedCImpl(SingletonCImpl singletonCImpl,
        SavedStateHandleHolder savedStateHandleHolderParam) {
      this.singletonCImpl = singletonCImpl;

      initialize(savedStateHandleHolderParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandleHolder savedStateHandleHolderParam) {
      // Cached per retained component, so every activity component created under it sees the same
      // lifecycle object.
      this.provideActivityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>(singletonCImpl, activityRetainedCImpl, 0));
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      // New builder per call, each linked to this retained component and to the singleton.
      return new ActivityCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      // The first call creates the lifecycle through the library factory; later calls return the
      // cached one.
      return provideActivityRetainedLifecycleProvider.get();
    }

    /**
     * Same id-dispatch pattern as the singleton's provider, with a single valid id.
     */
    private static final class SwitchingProvider<T> implements dagger.internal.Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
          int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Only id 0 is valid; anything else throws AssertionError with the id.
        switch (id) {
          case 0: // dagger.hilt.android.ActivityRetainedLifecycle 
          return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Per-activity component: it injects each supported activity type and builds presenters whose
   * views come from this component's activity, while shared bindings are read through
   * singletonCImpl.
   */
  private static final class ActivityCImpl extends CyvobexApplication_HiltComponents.ActivityC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl = this;

    /**
     * The activity given to the builder; every bindActivity(...) call below receives this same
     * object.
     */
    private final Activity activity;

    private ActivityCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, Activity activityParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activity = activityParam;

    }

    /**
     * Each public inject method delegates to a private helper that returns the instance; the
     * public method discards that return value.
     */
    @Override
    public void injectHomeActivity(HomeActivity homeActivity) {
      injectHomeActivity2(homeActivity);
    }

    @Override
    public void injectOrderTrackActivity(OrderTrackActivity orderTrackActivity) {
      injectOrderTrackActivity2(orderTrackActivity);
    }

    /**
     * SettingFragment is injected through the activity component and receives the same two members
     * that BaseActivity_MembersInjector sets on activities.
     */
    @Override
    public void injectSettingFragment(SettingFragment settingFragment) {
      injectSettingFragment2(settingFragment);
    }

    @Override
    public void injectBaseActivity(BaseActivity baseActivity) {
      injectBaseActivity2(baseActivity);
    }

    @Override
    public void injectSupportActivity(SupportActivity supportActivity) {
      injectSupportActivity2(supportActivity);
    }

    @Override
    public void injectNotificationBrowserActivity(
        NotificationBrowserActivity notificationBrowserActivity) {
      injectNotificationBrowserActivity2(notificationBrowserActivity);
    }

    @Override
    public void injectPaymentActivityNew(PaymentActivityNew paymentActivityNew) {
      injectPaymentActivityNew2(paymentActivityNew);
    }

    @Override
    public void injectAddNewAddressActivity(AddNewAddressActivity addNewAddressActivity) {
      injectAddNewAddressActivity2(addNewAddressActivity);
    }

    @Override
    public void injectWelcomeActivity(WelcomeActivity welcomeActivity) {
      injectWelcomeActivity2(welcomeActivity);
    }

    @Override
    public void injectFreeGiftPLPActivity(FreeGiftPLPActivity freeGiftPLPActivity) {
      injectFreeGiftPLPActivity2(freeGiftPLPActivity);
    }

    @Override
    public void injectDeliveryAddressActivity(
        DeliveryAddressActivity deliveryAddressActivity) {
      injectDeliveryAddressActivity2(deliveryAddressActivity);
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Each call creates a new factory with an empty key map and a new ViewModelCBuilder, so no
      // factory state is shared between calls.
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(ImmutableMap.of(), new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl));
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      // New builder per call; every fragment component built from it shares this activity
      // component as parent.
      return new FragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    /**
     * Base members are set first, then the presenter; the handler is a new instance, while the
     * image loader is the shared cached one.
     */
    private HomeActivity injectHomeActivity2(HomeActivity instance) {
      BaseActivity_MembersInjector.injectAnalyticsHandler(instance, singletonCImpl.analyticsHandler());
      BaseActivity_MembersInjector.injectCyvobexImageLoader(instance, singletonCImpl.provideCyvobexImageLoaderProvider.get());
      HomeActivity_MembersInjector.injectPresenter(instance, homePresenter());
      return instance;
    }

    private HomePresenter homePresenter() {
      // Constructor order is view first, then a new interactor; PaymentPresenterNew and
      // DeliveryAddressPresenter take the interactor first, so the orders differ between
      // presenters.
      return new HomePresenter(homeActivity(), new HomeInteractor());
    }

    private HomeActivity homeActivity() {
      // Passes this component's activity to the module's bind method to obtain it typed as
      // HomeActivity.
      return HomeActivityModule_BindActivityFactory.bindActivity(activity);
    }

    private OrderTrackActivity injectOrderTrackActivity2(OrderTrackActivity instance) {
      BaseActivity_MembersInjector.injectAnalyticsHandler(instance, singletonCImpl.analyticsHandler());
      BaseActivity_MembersInjector.injectCyvobexImageLoader(instance, singletonCImpl.provideCyvobexImageLoaderProvider.get());
      // The presenter is built after the base members and bound to this component's activity
      // through the order-track module.
      OrderTrackActivity_MembersInjector.injectPresenter(instance, orderTrackPresenter());
      return instance;
    }

    private OrderTrackPresenter orderTrackPresenter() {
      return new OrderTrackPresenter(orderTrackActivity(), new OrderTrackInteractor());
    }

    private OrderTrackActivity orderTrackActivity() {
      return OrderTrackActivityModule_BindActivityFactory.bindActivity(activity);
    }

    private SettingFragment injectSettingFragment2(SettingFragment instance) {
      BaseActivity_MembersInjector.injectAnalyticsHandler(instance, singletonCImpl.analyticsHandler());
      BaseActivity_MembersInjector.injectCyvobexImageLoader(instance, singletonCImpl.provideCyvobexImageLoaderProvider.get());
      return instance;
    }

    private BaseActivity injectBaseActivity2(BaseActivity instance) {
      BaseActivity_MembersInjector.injectAnalyticsHandler(instance, singletonCImpl.analyticsHandler());
      BaseActivity_MembersInjector.injectCyvobexImageLoader(instance, singletonCImpl.provideCyvobexImageLoaderProvider.get());
      return instance;
    }

    private SupportActivity injectSupportActivity2(SupportActivity instance) {
      BaseActivity_MembersInjector.injectAnalyticsHandler(instance, singletonCImpl.analyticsHandler());
      BaseActivity_MembersInjector.injectCyvobexImageLoader(instance, singletonCImpl.provideCyvobexImageLoaderProvider.get());
      return instance;
    }

    private NotificationBrowserActivity injectNotificationBrowserActivity2(
        NotificationBrowserActivity instance) {
      BaseActivity_MembersInjector.injectAnalyticsHandler(instance, singletonCImpl.analyticsHandler());
      BaseActivity_MembersInjector.injectCyvobexImageLoader(instance, singletonCImpl.provideCyvobexImageLoaderProvider.get());
      // The presenter's view is obtained from this component's activity by the notification
      // browser module.
      NotificationBrowserActivity_MembersInjector.injectPresenter(instance, notificationBrowserPresenter());
      return instance;
    }

    private NotificationBrowserActivity notificationBrowserActivity() {
      return NotificationBrowserActivityModule_BindActivityFactory.bindActivity(activity);
    }

    private NotificationBrowserPresenter notificationBrowserPresenter() {
      // View first, then a new interactor.
      return new NotificationBrowserPresenter(notificationBrowserActivity(), new NotificationBrowserInteractor());
    }

    private PaymentActivityNew injectPaymentActivityNew2(PaymentActivityNew instance) {
      BaseActivity_MembersInjector.injectAnalyticsHandler(instance, singletonCImpl.analyticsHandler());
      BaseActivity_MembersInjector.injectCyvobexImageLoader(instance, singletonCImpl.provideCyvobexImageLoaderProvider.get());
      PaymentActivityNew_MembersInjector.injectPresenter(instance, paymentPresenterNew());
      return instance;
    }

    private PaymentPresenterNew paymentPresenterNew() {
      // Interactor first, then the view obtained from this component's activity.
      return new PaymentPresenterNew(new PaymentInteractorNew(), paymentActivityNew());
    }

    private PaymentActivityNew paymentActivityNew() {
      return PaymentActivityModuleNew_BindActivityFactory.bindActivity(activity);
    }

    private AddNewAddressActivity injectAddNewAddressActivity2(AddNewAddressActivity instance) {
      BaseActivity_MembersInjector.injectAnalyticsHandler(instance, singletonCImpl.analyticsHandler());
      BaseActivity_MembersInjector.injectCyvobexImageLoader(instance, singletonCImpl.provideCyvobexImageLoaderProvider.get());
      // The presenter is set through the injector's setter method after the two base members.
      AddNewAddressActivity_MembersInjector.injectSetPresenter(instance, addNewAddressPresenter());
      return instance;
    }

    private AddNewAddressPresenter addNewAddressPresenter() {
      return new AddNewAddressPresenter(addNewAddressActivity(), new AddNewAddressInteractor());
    }

    private AddNewAddressActivity addNewAddressActivity() {
      return AddNewAddressActivityModule_BindActivityFactory.bindActivity(activity);
    }

    private WelcomeActivity injectWelcomeActivity2(WelcomeActivity instance) {
      BaseActivity_MembersInjector.injectAnalyticsHandler(instance, singletonCImpl.analyticsHandler());
      BaseActivity_MembersInjector.injectCyvobexImageLoader(instance, singletonCImpl.provideCyvobexImageLoaderProvider.get());
      WelcomeActivity_MembersInjector.injectSetPresenter(instance, welcomePresenter());
      // WelcomeActivity receives an AnalyticsHandler twice, once through the base injector and
      // once through its own setter; since analyticsHandler() builds a new handler per call, the
      // two fields hold different objects.
      WelcomeActivity_MembersInjector.injectSetAnalyticsHandler(instance, singletonCImpl.analyticsHandler());
      // A new NetworkCall per injection, built on the cached application context.
      WelcomeActivity_MembersInjector.injectSetNetworkCall(instance, networkCall());
      return instance;
    }

    private WelcomePresenter welcomePresenter() {
      return new WelcomePresenter(welcomeActivity(), new WelcomeInterator());
    }

    private WelcomeActivity welcomeActivity() {
      return WelcomeActivityModule_BindActivityFactory.bindActivity(activity);
    }

    private NetworkCall networkCall() {
      return new NetworkCall(singletonCImpl.provideContextProvider.get());
    }

    private FreeGiftPLPActivity injectFreeGiftPLPActivity2(FreeGiftPLPActivity instance) {
      BaseActivity_MembersInjector.injectAnalyticsHandler(instance, singletonCImpl.analyticsHandler());
      BaseActivity_MembersInjector.injectCyvobexImageLoader(instance, singletonCImpl.provideCyvobexImageLoaderProvider.get());
      // FreeGiftPLPActivity receives a HomePresenter through HomeActivity's injector, and
      // homePresenter() obtains its view by passing this component's activity to
      // HomeActivityModule.
      HomeActivity_MembersInjector.injectPresenter(instance, homePresenter());
      return instance;
    }

    private DeliveryAddressActivity injectDeliveryAddressActivity2(
        DeliveryAddressActivity instance) {
      BaseActivity_MembersInjector.injectAnalyticsHandler(instance, singletonCImpl.analyticsHandler());
      BaseActivity_MembersInjector.injectCyvobexImageLoader(instance, singletonCImpl.provideCyvobexImageLoaderProvider.get());
      DeliveryAddressActivity_MembersInjector.injectSetPresenter(instance, deliveryAddressPresenter());
      return instance;
    }

    private DeliveryAddressPresenter deliveryAddressPresenter() {
      // Interactor first, then the view obtained from this component's activity.
      return new DeliveryAddressPresenter(new DeliveryAddressInteractor(), deliveryAddressActivity());
    }

    private DeliveryAddressActivity deliveryAddressActivity() {
      return DeliveryAddressActivityModule_BindActivityFactory.bindActivity(activity);
    }
  }

  /**
   * Per-fragment component; most of its injections set only a presenter, and just three read
   * singleton bindings: the image loader for FragmentFreeGiftPDP and an analytics handler for
   * BrandLandingFragment and BTQDynamicTag.
   */
  private static final class FragmentCImpl extends CyvobexApplication_HiltComponents.FragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl = this;

    /**
     * The fragment given to the builder; each bind call in this component receives this same
     * object.
     */
    private final Fragment fragment;

    private FragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        Fragment fragmentParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragment = fragmentParam;

    }

    @Override
    public void injectFragmentHome(FragmentHome fragmentHome) {
      injectFragmentHome2(fragmentHome);
    }

    @Override
    public void injectFragmentFreeGiftPLP(FragmentFreeGiftPLP fragmentFreeGiftPLP) {
      injectFragmentFreeGiftPLP2(fragmentFreeGiftPLP);
    }

    @Override
    public void injectFragmentFreeGiftPDP(FragmentFreeGiftPDP fragmentFreeGiftPDP) {
      injectFragmentFreeGiftPDP2(fragmentFreeGiftPDP);
    }

    @Override
    public void injectFragmentProductDetails(FragmentProductDetails fragmentProductDetails) {
      injectFragmentProductDetails2(fragmentProductDetails);
    }

    @Override
    public void injectFragmentStoreCredit(FragmentStoreCredit fragmentStoreCredit) {
      injectFragmentStoreCredit2(fragmentStoreCredit);
    }

    @Override
    public void injectFragmentBrandListing(FragmentBrandListing fragmentBrandListing) {
      injectFragmentBrandListing2(fragmentBrandListing);
    }

    @Override
    public void injectMyAddressesActivity(MyAddressesActivity myAddressesActivity) {
      injectMyAddressesActivity2(myAddressesActivity);
    }

    @Override
    public void injectMyBagFragmentNew(MyBagFragmentNew myBagFragmentNew) {
      injectMyBagFragmentNew2(myBagFragmentNew);
    }

    @Override
    public void injectBrandLandingFragment(BrandLandingFragment brandLandingFragment) {
      injectBrandLandingFragment2(brandLandingFragment);
    }

    @Override
    public void injectBTQDynamicTag(BTQDynamicTag btqDynamicTag) {
      injectBTQDynamicTag2(btqDynamicTag);
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Delegates to the parent activity component, so fragments get the same factory setup as
      // their activity, still as a new factory on each call.
      return activityCImpl.getHiltInternalFactoryFactory();
    }

    private FragmentHome injectFragmentHome2(FragmentHome instance) {
      // Only the presenter is injected; no analytics handler or image loader reaches this
      // fragment.
      FragmentHome_MembersInjector.injectPresenter(instance, fragmentHomePresenter());
      return instance;
    }

    private FragmentHomePresenter fragmentHomePresenter() {
      // New interactor first, then the view obtained from this component's fragment.
      return new FragmentHomePresenter(new FragmentHomeInteractor(), fragmentHome());
    }

    private FragmentHome fragmentHome() {
      return FragmentHomeModule_BindActivityFactory.bindActivity(fragment);
    }

    private FragmentFreeGiftPLP injectFragmentFreeGiftPLP2(FragmentFreeGiftPLP instance) {
      // Sets the presenter through the injector's setter named as shown.
      FragmentFreeGiftPLP_MembersInjector.injectSetPresenter$app_release(instance, fragmentFreeGiftPLPPresenter());
      return instance;
    }

    private FragmentFreeGiftPLPPresenter fragmentFreeGiftPLPPresenter() {
      return new FragmentFreeGiftPLPPresenter(new FragmentFreeGiftPLPInteractor(), fragmentFreeGiftPLP());
    }

    private FragmentFreeGiftPLP fragmentFreeGiftPLP() {
      return FragmentFreeGiftPLPModule_BindActivityFactory.bindActivity(fragment);
    }

    private FragmentFreeGiftPDP injectFragmentFreeGiftPDP2(FragmentFreeGiftPDP instance) {
      // The presenter is set first, then the shared cached image loader.
      FragmentFreeGiftPDP_MembersInjector.injectSetPresenter$app_release(instance, fragmentFreeGifPDPPresenter());
      FragmentFreeGiftPDP_MembersInjector.injectSetCyvobexImageLoader(instance, singletonCImpl.provideCyvobexImageLoaderProvider.get());
      return instance;
    }

    private FragmentFreeGifPDPPresenter fragmentFreeGifPDPPresenter() {
      return new FragmentFreeGifPDPPresenter(new FragmentFreeGifPDPInteractor(), fragmentFreeGiftPDP());
    }

    private FragmentFreeGiftPDP fragmentFreeGiftPDP() {
      return FragmentFreeGifPDPModule_BindActivityFactory.bindActivity(fragment);
    }

    private FragmentProductDetails injectFragmentProductDetails2(FragmentProductDetails instance) {
      FragmentProductDetails_MembersInjector.injectPresenter(instance, fragmentProductDetailsPresenter());
      return instance;
    }

    private FragmentProductDetailsPresenter fragmentProductDetailsPresenter() {
      // View first, then a new interactor.
      return new FragmentProductDetailsPresenter(fragmentProductDetails(), new FragmentProductDetailInteractor());
    }

    private FragmentProductDetails fragmentProductDetails() {
      return FragmentProductDetailsModule_BindFragmentFactory.bindFragment(fragment);
    }

    private FragmentStoreCredit injectFragmentStoreCredit2(FragmentStoreCredit instance) {
      FragmentStoreCredit_MembersInjector.injectPresenter(instance, storeCreditPresenter());
      // Each injection receives a new StoreCreditAdapter, so adapters are never shared between
      // fragment instances.
      FragmentStoreCredit_MembersInjector.injectAdapter(instance, new StoreCreditAdapter());
      return instance;
    }

    private StoreCreditPresenter storeCreditPresenter() {
      // View first, then a new interactor.
      return new StoreCreditPresenter(fragmentStoreCredit(), new StoreCreditInteractor());
    }

    private FragmentStoreCredit fragmentStoreCredit() {
      return StoreCreditActivityModule_BindFragmentFactory.bindFragment(fragment);
    }

    private FragmentBrandListing injectFragmentBrandListing2(FragmentBrandListing instance) {
      FragmentBrandListing_MembersInjector.injectPresenter(instance, fragmentBrandListingPresenter());
      return instance;
    }

    private FragmentBrandListingPresenter fragmentBrandListingPresenter() {
      // New interactor first, then the view bound from this component's fragment.
      return new FragmentBrandListingPresenter(new FragmentBrandListingInteractor(), fragmentBrandListing());
    }

    private FragmentBrandListing fragmentBrandListing() {
      return FragmentBrandListingModule_BindFragmentFactory.bindFragment(fragment);
    }

    private MyAddressesActivity injectMyAddressesActivity2(MyAddressesActivity instance) {
      // MyAddressesActivity is injected through the fragment component, and its presenter's view
      // comes from passing this component's fragment to the module's bindFragment.
      MyAddressesActivity_MembersInjector.injectPresenter(instance, myAddressesPresenter());
      return instance;
    }

    private MyAddressesPresenter myAddressesPresenter() {
      // The interactor comes from its factory's newInstance rather than a direct constructor call.
      return new MyAddressesPresenter(myAddressesActivity(), MyAddressesInteractor_Factory.newInstance());
    }

    private MyAddressesActivity myAddressesActivity() {
      return MyAddressesActivityModule_BindFragmentFactory.bindFragment(fragment);
    }

    private MyBagFragmentNew injectMyBagFragmentNew2(MyBagFragmentNew instance) {
      MyBagFragmentNew_MembersInjector.injectSetPresenter$app_release(instance, myBagFragmentNewPresenter());
      return instance;
    }

    private MyBagFragmentNewPresenter myBagFragmentNewPresenter() {
      // New interactor first, then the view bound from this component's fragment.
      return new MyBagFragmentNewPresenter(new MyBagFragmentNewInteractor(), myBagFragmentNew());
    }

    private MyBagFragmentNew myBagFragmentNew() {
      return MyBagFragmentModule_BindFragmentFactory.bindFragment(fragment);
    }

    private BrandLandingFragment injectBrandLandingFragment2(BrandLandingFragment instance) {
      // The presenter is set before the handler; the handler is a new instance from the singleton.
      BrandLandingFragment_MembersInjector.injectPresenter(instance, landingPresenter());
      BrandLandingFragment_MembersInjector.injectAnalyticsHandler(instance, singletonCImpl.analyticsHandler());
      return instance;
    }

    private LandingPresenter landingPresenter() {
      // The interactor comes from its factory's newInstance; the view is this component's fragment
      // bound through the brand landing module.
      return new LandingPresenter(BrandLandingInteractor_Factory.newInstance(), brandLandingFragment());
    }

    private BrandLandingFragment brandLandingFragment() {
      return BrandLandingModule_BindFragmentFactory.bindFragment(fragment);
    }

    private BTQDynamicTag injectBTQDynamicTag2(BTQDynamicTag instance) {
      // BTQDynamicTag receives a CategoryLandingPresenter and then a new analytics handler from
      // the singleton.
      BTQDynamicTag_MembersInjector.injectSetPresenter(instance, categoryLandingPresenter());
      BTQDynamicTag_MembersInjector.injectSetAnalyticsHandler(instance, singletonCImpl.analyticsHandler());
      return instance;
    }

    private CategoryLandingPresenter categoryLandingPresenter() {
      // The view is obtained by passing this component's fragment to CelebrityLandingModule's bind
      // method; the interactor is constructed new.
      return new CategoryLandingPresenter(new CategoryLandingInteractor(), fragmentCelebrityLanding());
    }

    private FragmentCelebrityLanding fragmentCelebrityLanding() {
      return CelebrityLandingModule_BindFragmentFactory.bindFragment(fragment);
    }
  }
}
