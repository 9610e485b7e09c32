/*
 * Shows styled address texts in a RecyclerView and turns taps on each row's check, edit and remove
 * icons into AddressOperationListener callbacks. The constructor reads the current country from
 * preferences for default coordinates; updateAdapter then supplies the expanded and collapsed
 * texts, the listener and the initially checked row. Binding tags the clickable views with the row
 * position, which onClick reads back, and removal passes through a yes/no dialog so the listener
 * hears of it only after confirmation.
 */
package com.nornefen.cyvobex.ui.address.myaddress;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.nornefen.cyvobex.R;
import com.nornefen.cyvobex.apicalls.response.Country;
import com.nornefen.cyvobex.helper.Helper;
import com.nornefen.cyvobex.helper.UserSharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class MyAddressListAdapterNew extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private Context context;
    private List<SpannableStringBuilder> spList;
    private List<SpannableStringBuilder> spListMaxKey;
    /**
     * One flag per row, true only at the checked position; rebuilt on each checkbox tap and each
     * updateAdapter call.
     */
    private List<Boolean> checkList;
    private AddressOperationListener mAddressOperationListener;
    private UserSharedPreferences preferences;
    private boolean isFromDelivery = false;
    /**
     * Per row, true shows the spList text and false the spListMaxKey text; updateAdapter appends
     * one false per item.
     */
    private List<Boolean> expandList ;

    /**
     * Stay empty strings unless the stored country parses to a non-null Country.
     */
    String defaultLat = "", defaultLong = "";

    public MyAddressListAdapterNew(UserSharedPreferences preferences, boolean isFromDelivery) {
        try {
            spList = new ArrayList<>();
            this.preferences = preferences;
            String countrystr = preferences.getCurrentCountryInfo();
            Gson gson = new Gson();
            // Gson returns null for a null country string, leaving the defaults empty; malformed
            // JSON goes to the outer catch.
            Country country = gson.fromJson(countrystr, Country.class);
            if (country != null) {
                try {
                    defaultLat = country.latitude;
                    defaultLong = country.longitude;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            expandList=new ArrayList<>();

        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The context comes from the first parent and is reused for colors and the removal dialog,
        // which therefore needs a row created first.
        if (context == null) {
            context = viewGroup.getContext();
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        View listItem = inflater.inflate(R.layout.item_myaddress_new, viewGroup, false);
        return new CustomAdapter(listItem);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        // Marked not recyclable, so RecyclerView will not reuse this holder for another position.
        viewHolder.setIsRecyclable(false);
        ((CustomAdapter) viewHolder).tvTitle.setTypeface(Helper.getSharedHelper().getRoundedRegularFontSFPro());
        // Text, color and the position tags all sit in one try, so a failure skips the rest of
        // this row's setup.
        try {
            SpannableStringBuilder sp;
            // Example: with expandList [false, true], row 0 shows spListMaxKey.get(0) and row 1
            // shows spList.get(1).
            if(expandList.get(i)){
                sp = spList.get(i);
            }else {
                sp = spListMaxKey.get(i);
            }
            ((CustomAdapter) viewHolder).tvTitle.setText(sp);
            ((CustomAdapter) viewHolder).tvTitle.setTextColor(ContextCompat.getColor(context, R.color.color6F6F6F));

            ((CustomAdapter) viewHolder).checkBox.setTag(i);
            ((CustomAdapter) viewHolder).edtAddress.setTag(i);
            ((CustomAdapter) viewHolder).removeAddress.setTag(i);
            ((CustomAdapter) viewHolder).constraintLayout.setTag(i);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        // Zero until updateAdapter supplies items, since the constructor starts spList empty.
        return spList.size();
    }

    @Override
    public void onClick(View view) {
        // The row layout carries the same tag but has no case below, so taps on it do nothing.
        int position = (Integer) view.getTag();
        switch (view.getId()) {

            case R.id.chk_item_shipping_address:
                // Rebuilt all false with only the tapped row set, e.g. position 2 in a list of 4
                // gives [false, false, true, false].
                checkList = new ArrayList<>();
                for (int i = 0; i < spList.size(); i++) {
                    checkList.add(false);
                }
                checkList.set(position, true);
                try {
                    mAddressOperationListener.refreshCheckBox(position);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            case R.id.edtAddress:
                mAddressOperationListener.OnAddressEditClicked(position);
                break;
            case R.id.removeAddress:
                // The dialog asks first and reports the removal only on yes.
                RemoveAddressAlert(position);
                break;

        }
    }

    /**
     * Replaces texts and listener and marks checked_position as the only checked row; an
     * out-of-range position throws inside the try, is printed, and skips notifyDataSetChanged.
     */
    public void updateAdapter(List<SpannableStringBuilder> spList, AddressOperationListener mAddressOperationListener, int checked_position, List<Map<String, JsonObject>> jsonObjectList, List<SpannableStringBuilder> spListMaxKey) {
        try {
            this.spList = spList;
            this.spListMaxKey = spListMaxKey;
            this.mAddressOperationListener = mAddressOperationListener;
            checkList = new ArrayList<>();
            if (spList != null && spList.size() > 0) {
                for (int i = 0; i < spList.size(); i++) {
                    checkList.add(false);
                    expandList.add(false);
                }
            }
            if (checkList != null && checkList.size() > 0) {
                // Example: three items and checked_position 1 give [false, true, false].
                checkList.set(checked_position, true);
            }
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Holds one row's views and sends taps on all four to the adapter's onClick.
     */
    class CustomAdapter extends RecyclerView.ViewHolder {
        AppCompatImageView checkBox, edtAddress, removeAddress;
        TextView tvTitle;
        ConstraintLayout constraintLayout;


        CustomAdapter(View itemView) {
            super(itemView);
            this.checkBox = itemView.findViewById(R.id.chk_item_shipping_address);
            this.tvTitle = itemView.findViewById(R.id.tv_item_shipping_address_title);
            this.edtAddress = itemView.findViewById(R.id.edtAddress);
            this.removeAddress = itemView.findViewById(R.id.removeAddress);
            this.constraintLayout = itemView.findViewById(R.id.row_address);
            checkBox.setOnClickListener(MyAddressListAdapterNew.this);
            edtAddress.setOnClickListener(MyAddressListAdapterNew.this);
            removeAddress.setOnClickListener(MyAddressListAdapterNew.this);
            constraintLayout.setOnClickListener(MyAddressListAdapterNew.this);
        }


    }

    private void RemoveAddressAlert(int pos) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_dialog_yes_no);
        TextView message = dialog.findViewById(R.id.tvMessage);
        TextView ok_button = dialog.findViewById(R.id.btnYes);
        TextView cancel_button = dialog.findViewById(R.id.btnNo);
        message.setText(context.getString(R.string.delete_item_address));
        ok_button.setOnClickListener(view -> {
            mAddressOperationListener.OnAddressRemovedClicked(pos);
            dialog.dismiss();
        });
        cancel_button.setOnClickListener(view -> dialog.dismiss());
        // A transparent window background leaves only the dialog layout's own drawing visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.show();
    }

    public interface AddressOperationListener {

        /**
         * Its JSONException is caught and printed by onClick.
         */
        void refreshCheckBox(int checked_position) throws JSONException;

        void OnAddressEditClicked(int pos);

        void OnAddressRemovedClicked(int pos);
    }
}
