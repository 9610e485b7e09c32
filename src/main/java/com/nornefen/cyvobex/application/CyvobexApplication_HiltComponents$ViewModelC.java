/*
 * Defines the ViewModel-scoped Hilt component; its entry point gives HiltViewModelFactory the
 * factories it needs to create @HiltViewModel instances.
 */
package com.nornefen.cyvobex.application;

import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.internal.GeneratedComponent;

public abstract class CyvobexApplication_HiltComponents$ViewModelC implements ViewModelComponent,
    HiltViewModelFactory.ViewModelFactoriesEntryPoint,
    GeneratedComponent {
}
