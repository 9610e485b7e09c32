/*
 * Registers as a BaseView and click listener, but its onClick ignores every view it is handed.
 */
package com.nornefen.cyvobex.ui.address.edit;

import android.view.View;

import com.nornefen.cyvobex.mvp.BaseView;
import com.nornefen.cyvobex.ui.base.BaseActivity;

public class EditAddressActivity extends BaseActivity implements BaseView,View.OnClickListener {

  @Override
  public void onClick(View view) {

  }
}
