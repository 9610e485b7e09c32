package com.nornefen.cyvobex.ui.address.myaddress;

import android.text.SpannableStringBuilder;

import com.google.gson.JsonObject;
import com.nornefen.cyvobex.helper.UserSharedPreferences;

import java.util.List;
import java.util.Map;

/**
 * MyAddressListAdapterNew under the names the delivery address picker uses: setAddresses is
 * updateAdapter, and OnAddressActionListener receives the same three row actions.
 */
public class MyAddressAdapter extends MyAddressListAdapterNew {

    public MyAddressAdapter(UserSharedPreferences preferences, boolean isFromDelivery) {
        super(preferences, isFromDelivery);
    }

    public void setAddresses(List<SpannableStringBuilder> spList, final OnAddressActionListener listener, int checkedPosition,
                             List<Map<String, JsonObject>> jsonObjectList, List<SpannableStringBuilder> spListMaxKey) {
        updateAdapter(spList, new AddressOperationListener() {
            @Override
            public void refreshCheckBox(int checked_position) {
                listener.updateAdapter(checked_position);
            }

            @Override
            public void OnAddressEditClicked(int pos) {
                listener.editAddress(pos);
            }

            @Override
            public void OnAddressRemovedClicked(int pos) {
                listener.deleteAddress(pos);
            }
        }, checkedPosition, jsonObjectList, spListMaxKey);
    }

    /**
     * Each callback receives the adapter position of the tapped row.
     */
    public interface OnAddressActionListener {
        /** The row's checkbox was tapped. */
        void updateAdapter(int position);

        void editAddress(int position);

        /** Called only after the user confirmed the removal. */
        void deleteAddress(int position);
    }
}
