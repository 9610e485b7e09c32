package com.nornefen.cyvobex.adaptor;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nornefen.cyvobex.R;
import com.nornefen.cyvobex.helper.Helper;
import com.nornefen.cyvobex.model.FilterBrand;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Brand rows of the brand filter, each with a checkbox bound to its FilterBrand's selected flag.
 * A tap flips that flag in place on the shared list and tells the listener. The fast-scroll popup
 * shows each row's first letter.
 */
public class BrandFilterAdapter extends RecyclerView.Adapter<BrandFilterAdapter.ViewHolder>
        implements FastScrollRecyclerView.SectionedAdapter {

    /**
     * The rows shown. Callers may replace the list and then call notifyDataSetChanged.
     */
    public List<FilterBrand> brandItems;
    private final Context context;
    private final Button clear;
    private final Button apply;
    private BrandFilterListener brandFilterListener;
    /**
     * Only the first toggle enables clear and apply. Nothing here disables them again.
     */
    private boolean firstClick = true;

    public BrandFilterAdapter(Context context, ArrayList<FilterBrand> brandItems, Button clear, Button apply) {
        this.context = context;
        this.brandItems = brandItems != null ? brandItems : new ArrayList<FilterBrand>();
        this.clear = clear;
        this.apply = apply;
    }

    public void setBrandFilterListener(BrandFilterListener brandFilterListener) {
        this.brandFilterListener = brandFilterListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.price_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        FilterBrand brand = brandItems.get(position);
        holder.name.setText(brand.getName());
        holder.checkbox.setChecked(brand.isSelected());
        // Reset on every bind because recycled rows keep their last style.
        holder.layout.setBackgroundResource(R.color.colorWhite);
        holder.name.setTextColor(Color.BLACK);
        // Replaced on every bind, so the listener always acts on the brand now shown in this row.
        holder.checkbox.setOnClickListener(v -> toggle(brand));
        holder.layout.setOnClickListener(v -> toggle(brand));
    }

    private void toggle(FilterBrand brand) {
        brand.setSelected(!brand.isSelected());
        notifyDataSetChanged();
        if (firstClick) {
            clear.setEnabled(true);
            apply.setEnabled(true);
            firstClick = false;
        }
        if (brandFilterListener != null) {
            brandFilterListener.onItemClick();
        }
    }

    @Override
    public int getItemCount() {
        return brandItems.size();
    }

    /**
     * The upper-cased first character of the brand name, or "" for an empty name.
     */
    @NonNull
    @Override
    public String getSectionName(int position) {
        String name = brandItems.get(position).getName();
        return name == null || name.isEmpty() ? "" : name.substring(0, 1).toUpperCase();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final CheckBox checkbox;
        final LinearLayout layout;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            name.setTypeface(Helper.getSharedHelper().getRoundedLightFontSFPro());
            checkbox = itemView.findViewById(R.id.checkbox_filter);
            layout = itemView.findViewById(R.id.price_layout);
        }
    }

    /**
     * Told after every tick or untick, so the host can recount the selected brands.
     */
    public interface BrandFilterListener {
        void onItemClick();
    }
}
