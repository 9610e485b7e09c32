/*
 * Base fragment for a landing page that keeps three growing lists (string keys, widget objects and
 * product entries) and sets up the shared toolbar. Keys and widgets are appended one at a time,
 * products in bulk, and clearWidgets empties all three together. The toolbar methods set fixed
 * icon visibility, then refresh the wish list count through the host activity and the bag badge
 * from its cart model. The two listener methods route toolbar taps either to the activity's wish
 * list navigation or to a new bag activity.
 */
package com.nornefen.cyvobex.landing.landingpage;

import android.content.Intent;
import android.view.View;

import com.nornefen.cyvobex.fragment.BaseFragment;
import com.nornefen.cyvobex.model.BrandProduct;
import com.nornefen.cyvobex.toolbar.FragmentToolbar;
import com.nornefen.cyvobex.ui.mybag.MyBagNewActivity;

import java.util.ArrayList;
import java.util.List;

public class BTQLandingPageData extends BaseFragment {
    private List<String> temp = new ArrayList<String>();
    private List<Object> widgets = new ArrayList<Object>();
    public void addKeys(String keys) {
        this.temp.add(keys);
    }
    public void addWidgets(Object widget) {
        this.widgets.add(widget);
    }
    public List<Object> getWidgets() {
        return this.widgets;
    }

    public List<String> getKeys() {
        return this.temp;
    }

    /**
     * Clears keys, widgets and products in one step, so no list is left holding entries from an
     * earlier load.
     */
    public void clearWidgets() {
        widgets.clear();
        temp.clear();
        clearPlpProducts();
    }
    /**
     * Final, so the list object never changes and callers holding the result of getPlpProducts see
     * later additions and clears.
     */
    private final List<BrandProduct> plpProducts = new ArrayList<>();
    public void clearPlpProducts() {
        plpProducts.clear();
    }
    public List<BrandProduct> getPlpProducts() {
        return this.plpProducts;
    }

    /**
     * Appends rather than replaces, so calling this twice without clearPlpProducts duplicates
     * products; a null argument makes addAll throw.
     */
    public void setPlpProducts(List<BrandProduct> plpProducts) {
        this.plpProducts.addAll(plpProducts);
    }
    //ToolBar Update
    public void updateToolbar(FragmentToolbar fragmentToolBar) {
        // Any exception, such as a null toolbar or activity, is printed and the remaining steps in
        // the block are skipped.
        try {
            fragmentToolBar.logoVisibility(View.GONE);
            fragmentToolBar.bagVisibility(true);
            fragmentToolBar.searchVisibility(true);
            fragmentToolBar.wishListVisibility(false);
            fragmentToolBar.shareVisibility(true);
            mActivity.updatewishlistCount();
            updateBadgeCount();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    //ToolBar Update
    public void updateToolbar2(FragmentToolbar fragmentToolBar) {
        // Runs exactly the same steps, in the same order, as updateToolbar.
        try {
            fragmentToolBar.logoVisibility(View.GONE);
            fragmentToolBar.bagVisibility(true);
            fragmentToolBar.searchVisibility(true);
            fragmentToolBar.wishListVisibility(false);
            fragmentToolBar.shareVisibility(true);
            mActivity.updatewishlistCount();
            updateBadgeCount();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void updateBadgeCount() {
        try {
            // The badge falls back to 0 when the cart data or its item count is null; a count of 3
            // is sent as "3".
            int mBadgeCount = 0;
            if(!(mActivity.getCartPlusModel().getData() == null
                    || mActivity.getCartPlusModel().getData().getItemsCount() == null)){
                // The count is a boxed value checked for null above, so unboxing here cannot fail.
                mBadgeCount = mActivity.getCartPlusModel().getData().getItemsCount();
            }
            mActivity.setMyBagbadgecount(String.valueOf(mBadgeCount));
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    public void wishListMenuItemListner(FragmentToolbar fragmentToolBar) {
        // Unlike the toolbar update, this has no try/catch, so a null action view throws to the
        // caller.
        fragmentToolBar.getActionViewWishList().setOnClickListener(view -> {
            mActivity.navigateToWishList();
        });
    }
    public void cartMenuItemListner(FragmentToolbar fragmentToolBar) {
        fragmentToolBar.getActionViewCart().setOnClickListener(view -> {
            navigateMyBag();
        });
    }
    private void navigateMyBag() {
        startActivity(new Intent(getActivity(), MyBagNewActivity.class));
    }

}
