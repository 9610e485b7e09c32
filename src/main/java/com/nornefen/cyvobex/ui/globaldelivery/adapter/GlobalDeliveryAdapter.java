/*
 * Fills a RecyclerView with a mixed list of section headers and countries, and filters that list
 * by a search string. updateAdapter must run first: it sets the full list, the shown list, the
 * preferences used to mark the saved country, and the listener that updateCountry reports to.
 * getItemViewType picks a section or country holder from isSection, and onBindViewHolder fills
 * that holder from the shown list. The Filter replaces the shown list and redraws it. Row clicks
 * come back from CountryViewItem as a position in the shown list, which updateCountry turns into a
 * Country.
 */
package com.nornefen.cyvobex.ui.globaldelivery.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.recyclerview.widget.RecyclerView;

import com.nornefen.cyvobex.R;
import com.nornefen.cyvobex.apicalls.response.Country;
import com.nornefen.cyvobex.helper.UserSharedPreferences;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class GlobalDeliveryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    /**
     * View type codes returned by getItemViewType and checked in onCreateViewHolder.
     */
    private final int viewSection = 0;
    private final int viewItem = 1;
    /**
     * Full list; every filter run starts from it.
     */
    private List<Country> countries = new ArrayList<>();
    /**
     * List actually shown; item count, view types, binding and clicks all index into it.
     */
    private List<Country> mFilteredList = new ArrayList<>();
    private UserSharedPreferences preferences;
    private GlobalDeliveryAdapterListener listener;

    @Inject
    public GlobalDeliveryAdapter() {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == viewSection) {
            return new SectionViewItem(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_section_common_global, parent, false));
        } else if (viewType == viewItem) {
            return new CountryViewItem(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_global_delivery_country, parent, false), GlobalDeliveryAdapter.this);
        }
        // Reached only for a view type other than the two codes above.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            if (holder instanceof SectionViewItem) {
                ((SectionViewItem) holder).bindData(mFilteredList.get(position));
            } else if (holder instanceof CountryViewItem) {
                ((CountryViewItem) holder).bindData(mFilteredList.get(position),preferences);
                ((CountryViewItem) holder).constraintLayout.setTag(position);
                ((CountryViewItem) holder).imgCheck.setTag(position);

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return mFilteredList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return (mFilteredList.get(position).isSection() ? viewSection : viewItem);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                List<Country> result;
                // An empty query shows the full list object itself, not a copy.
                if (charString.isEmpty()) {
                    result = countries;
                } else {
                    List<Country> filteredList = new ArrayList<>();
                    for (Country row : countries) {
                        if (!row.isSection() && row.countryName.toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
                        }
                        // Section rows are kept whatever the query, in their original order. So a
                        // query that matches no country still leaves every header in the list.
                        if (row.isSection()) {
                            filteredList.add(row);
                        }
                    }
                    result = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Filter delivers results on the main thread; the shown list is swapped and the
                // whole list redrawn.
                mFilteredList = (ArrayList<Country>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    public void updateAdapter(List<Country> response,
                              UserSharedPreferences preferences,
                              GlobalDeliveryAdapterListener listener) {
        try {
            this.countries = response;
            // Both fields point to the same list until a non-empty filter builds a new one.
            this.mFilteredList = response;
            this.preferences = preferences;
            this.listener = listener;
            notifyDataSetChanged();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void updateCountry(int position) {
        try {
            // The position indexes the filtered list, so while a query is active the Country is
            // taken from what is shown, not from the full list.
            listener.onCountrySelected(mFilteredList.get(position));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public interface GlobalDeliveryAdapterListener {
        void onCountrySelected(Country country);
    }
}
