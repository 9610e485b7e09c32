/*
 * Header row of the delivery-country list. GlobalDeliveryAdapter creates it for entries whose
 * isSection is true and calls bindData to show the entry's sectionTitle.
 */
package com.nornefen.cyvobex.ui.globaldelivery.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nornefen.cyvobex.R;
import com.nornefen.cyvobex.apicalls.response.Country;

class SectionViewItem extends RecyclerView.ViewHolder {
    private final TextView tvSectionTitle;

    SectionViewItem(View itemView) {
        super(itemView);
        tvSectionTitle = (TextView) itemView.findViewById(R.id.tv_global_delivery_section_title);
    }

    public void bindData(Country country) {
        tvSectionTitle.setText(country.sectionTitle);
    }
}
