/*
 * Shows the return_list layout and adds no behaviour beyond what BaseActivity provides.
 */
package com.nornefen.cyvobex.activity;

import android.os.Bundle;

import com.nornefen.cyvobex.R;
import com.nornefen.cyvobex.ui.base.BaseActivity;

public class OrderReturnActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.return_list);
    }
}
