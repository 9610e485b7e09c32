/*
 * The component implements this interface to fill FragmentHome's injected fields.
 */
package com.nornefen.cyvobex.ui.home;

public interface FragmentHome_GeneratedInjector {
  void injectFragmentHome(FragmentHome fragmenthome);
}
