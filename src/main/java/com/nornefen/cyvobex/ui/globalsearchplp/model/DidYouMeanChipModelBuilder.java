/*
 * Chainable setter contract for the did-you-mean chip list item. Each call sets one value and
 * returns the builder, so a controller can configure a whole chip in one expression.
 */
package com.nornefen.cyvobex.ui.globalsearchplp.model;

import android.content.Context;
import android.view.View;

import com.nornefen.cyvobex.helper.UserSharedPreferences;
import com.nornefen.cyvobex.model.searchsugg.SearchSuggestionModel;

/**
 * A convenience interface to generate builder methods for the class {@link DidYouMeanChipModel}.
 */
public interface DidYouMeanChipModelBuilder {

    /**
     * The id keys the chip in list diffing, so two chips with one id in a single build count as
     * the same item.
     */
    DidYouMeanChipModelBuilder id(CharSequence id);

    DidYouMeanChipModelBuilder searchSuggestionModel(SearchSuggestionModel searchSuggestionModel);

    DidYouMeanChipModelBuilder userSharedPreferences(UserSharedPreferences userSharedPreferences);

    DidYouMeanChipModelBuilder searchString(String searchString);

    DidYouMeanChipModelBuilder context(Context context);

    DidYouMeanChipModelBuilder clickListener(View.OnClickListener clickListener);
}
