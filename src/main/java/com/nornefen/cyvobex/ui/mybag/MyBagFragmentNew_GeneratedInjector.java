/*
 * Declares the one method that injects dependencies into a MyBagFragmentNew.
 */
package com.nornefen.cyvobex.ui.mybag;

public interface MyBagFragmentNew_GeneratedInjector {
  void injectMyBagFragmentNew(MyBagFragmentNew myBagFragmentNew);
}
