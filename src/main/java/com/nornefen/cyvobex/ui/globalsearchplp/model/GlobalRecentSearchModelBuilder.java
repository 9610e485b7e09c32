/*
 * Chainable setter contract for a recent-search list item. Each call sets one value and returns
 * the builder, so a controller can configure the row in one expression.
 */
package com.nornefen.cyvobex.ui.globalsearchplp.model;

import android.content.Context;
import android.view.View;

import com.chauthai.swipereveallayout.ViewBinderHelper;
import com.nornefen.cyvobex.helper.UserSharedPreferences;
import com.nornefen.cyvobex.model.searchsugg.SearchSuggestionModel;

/**
 * A convenience interface to generate builder methods for the class {@link GlobalRecentSearchModel}.
 */
public interface GlobalRecentSearchModelBuilder {

    /**
     * The id keys the row in list diffing, so rows sharing an id in one build are treated as the
     * same item.
     */
    GlobalRecentSearchModelBuilder id(CharSequence id);

    GlobalRecentSearchModelBuilder context(Context context);

    /**
     * The parameter is a Boolean wrapper, so null is a third possible value alongside true and
     * false.
     */
    GlobalRecentSearchModelBuilder isRecentHeader(Boolean isRecentHeader);

    GlobalRecentSearchModelBuilder searchSuggestionModel(SearchSuggestionModel searchSuggestionModel);

    GlobalRecentSearchModelBuilder userSharedPreferences(UserSharedPreferences userSharedPreferences);

    GlobalRecentSearchModelBuilder searchString(String searchString);

    /**
     * The parameter is the swipe-reveal library's helper that records which swipe rows are open.
     */
    GlobalRecentSearchModelBuilder binderHelper(ViewBinderHelper binderHelper);

    /**
     * item is a separate SearchSuggestionModel value, distinct from searchSuggestionModel.
     */
    GlobalRecentSearchModelBuilder item(SearchSuggestionModel item);

    GlobalRecentSearchModelBuilder clickListener(View.OnClickListener clickListener);
}
