/*
 * Holds one country row of the delivery-country list: a title, a check mark and a divider, with
 * clicks sent back to the owning adapter. The adapter calls bindData and tags the row layout and
 * the check image with the row's position. onClick reads that tag and passes it to updateCountry,
 * so a row must be bound before its clicks mean anything.
 */
package com.nornefen.cyvobex.ui.globaldelivery.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.nornefen.cyvobex.R;
import com.nornefen.cyvobex.apicalls.response.Country;
import com.nornefen.cyvobex.helper.UserSharedPreferences;

class CountryViewItem extends RecyclerView.ViewHolder implements View.OnClickListener {
    private TextView tvCountryTitle;
    public ConstraintLayout constraintLayout;
    public AppCompatImageView imgCheck;
    private GlobalDeliveryAdapter deliveryAdapter;
    public View divider;

    /**
     * The row layout and the check image both use this holder as their click listener. If a lookup
     * or listener call throws, the error is only printed and later fields stay unset.
     */
    CountryViewItem(View itemView, GlobalDeliveryAdapter deliveryAdapter) {
        super(itemView);
        try {
            this.deliveryAdapter = deliveryAdapter;
            tvCountryTitle = (TextView) itemView.findViewById(R.id.tv_global_delivery_country);
            imgCheck = itemView.findViewById(R.id.img_global_delivery_check);
            constraintLayout = itemView.findViewById(R.id.cons_global_delivery);
            divider = itemView.findViewById(R.id.divider);
            imgCheck.setOnClickListener(this);
            constraintLayout.setOnClickListener(this);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            int id = v.getId();
            // The tag is the Integer position set in onBindViewHolder. With no tag the cast
            // throws, and the click is only logged.
            int position = (int) v.getTag();
            // Clicks on the check mark itself do not change the selection
            if (id != R.id.img_global_delivery_check) {
                deliveryAdapter.updateCountry(position);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void bindData(Country country, UserSharedPreferences preferences) {
        try {
            tvCountryTitle.setText(country.countryName);
            // The check mark shows only on the row whose code equals the code stored in
            // preferences. GONE also removes the mark's space from the layout.
            if (country.countryCode.equals(preferences.countryCode())) {
                imgCheck.setVisibility(View.VISIBLE);
            } else {
                imgCheck.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
