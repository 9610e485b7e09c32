package com.nornefen.cyvobex.application;

import com.nornefen.cyvobex.di.module.AppModule;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager;
import dagger.hilt.internal.GeneratedComponent;

/**
 * Application-wide root component. It injects CyvobexApplication and exposes
 * AppModule.CyvobexEntryPoint to code that Hilt does not inject.
 */
public abstract class CyvobexApplication_HiltComponents$SingletonC implements CyvobexApplication_GeneratedInjector,
    AppModule.CyvobexEntryPoint,
    FragmentGetContextFix.FragmentGetContextFixEntryPoint,
    ActivityRetainedComponentManager.ActivityRetainedComponentBuilderEntryPoint,
    GeneratedComponent {
}
