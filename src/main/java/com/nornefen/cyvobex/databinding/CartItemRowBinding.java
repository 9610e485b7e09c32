/*
 * Resolves the children of the swipeable cart row that CartItemCellNewBinding nests, keeping them
 * in public final fields. bind looks up nineteen children by id. It casts the root to
 * SwipeRevealLayout after the eighteenth lookup and before wishlistContainer. It either returns a
 * complete binding or throws, naming the first id not found. It needs the same ids as
 * CartItemRow2Binding plus coupon_discount and wishlistContainer, so a layout without those two
 * binds there but fails here.
 */
package com.nornefen.cyvobex.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.nornefen.cyvobex.R;

public final class CartItemRowBinding implements ViewBinding {
  @NonNull
  private final SwipeRevealLayout rootView;

  /**
   * Looked up first, under coupon_discount, so a layout lacking it fails before any other id is
   * checked.
   */
  @NonNull
  public final TextView couponDiscount;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView gift;

  @NonNull
  public final ImageView giftImg;

  @NonNull
  public final ImageView imgDelete;

  @NonNull
  public final ImageView imgWishList;

  @NonNull
  public final ImageView increaseQty;

  @NonNull
  public final TextView itemDiscount;

  @NonNull
  public final LinearLayout llQty;

  @NonNull
  public final TextView oldprice;

  @NonNull
  public final TextView outofstocktxt;

  @NonNull
  public final TextView priceTxt;

  @NonNull
  public final TextView priceupdatetxt;

  @NonNull
  public final TextView prodDesc;

  @NonNull
  public final ImageView prodImgv;

  @NonNull
  public final TextView prodName;

  @NonNull
  public final TextView qty;

  @NonNull
  public final TextView qtynotavailable;

  /**
   * Taken from the root itself, not found as a child, so it always equals rootView.
   */
  @NonNull
  public final SwipeRevealLayout rowItem;

  /**
   * Typed as FrameLayout, unlike the ImageView imgWishList. The view under this id must be a
   * FrameLayout or a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final FrameLayout wishlistContainer;

  /**
   * Performs no checks; bind supplies only views it has already found non-null.
   */
  private CartItemRowBinding(@NonNull SwipeRevealLayout rootView,
      @NonNull TextView couponDiscount, @NonNull View divider, @NonNull TextView gift,
      @NonNull ImageView giftImg, @NonNull ImageView imgDelete, @NonNull ImageView imgWishList,
      @NonNull ImageView increaseQty, @NonNull TextView itemDiscount, @NonNull LinearLayout llQty,
      @NonNull TextView oldprice, @NonNull TextView outofstocktxt, @NonNull TextView priceTxt,
      @NonNull TextView priceupdatetxt, @NonNull TextView prodDesc, @NonNull ImageView prodImgv,
      @NonNull TextView prodName, @NonNull TextView qty, @NonNull TextView qtynotavailable,
      @NonNull SwipeRevealLayout rowItem, @NonNull FrameLayout wishlistContainer) {
    this.rootView = rootView;
    this.couponDiscount = couponDiscount;
    this.divider = divider;
    this.gift = gift;
    this.giftImg = giftImg;
    this.imgDelete = imgDelete;
    this.imgWishList = imgWishList;
    this.increaseQty = increaseQty;
    this.itemDiscount = itemDiscount;
    this.llQty = llQty;
    this.oldprice = oldprice;
    this.outofstocktxt = outofstocktxt;
    this.priceTxt = priceTxt;
    this.priceupdatetxt = priceupdatetxt;
    this.prodDesc = prodDesc;
    this.prodImgv = prodImgv;
    this.prodName = prodName;
    this.qty = qty;
    this.qtynotavailable = qtynotavailable;
    this.rowItem = rowItem;
    this.wishlistContainer = wishlistContainer;
  }

  @Override
  @NonNull
  public SwipeRevealLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CartItemRowBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The id is set before each lookup, so on a break it holds the absent view's id; if llQty is
    // missing, the message names llQty and the later lookups are skipped.
    missingId: {
      id = R.id.coupon_discount;
      // The lookup takes its type from the variable, so a view of the wrong type under this id
      // throws ClassCastException here rather than the missing-view message.
      TextView couponDiscount = ViewBindings.findChildViewById(rootView, id);
      if (couponDiscount == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.gift;
      TextView gift = ViewBindings.findChildViewById(rootView, id);
      if (gift == null) {
        break missingId;
      }

      id = R.id.giftImg;
      ImageView giftImg = ViewBindings.findChildViewById(rootView, id);
      if (giftImg == null) {
        break missingId;
      }

      id = R.id.imgDelete;
      ImageView imgDelete = ViewBindings.findChildViewById(rootView, id);
      if (imgDelete == null) {
        break missingId;
      }

      id = R.id.imgWishList;
      ImageView imgWishList = ViewBindings.findChildViewById(rootView, id);
      if (imgWishList == null) {
        break missingId;
      }

      id = R.id.increaseQty;
      ImageView increaseQty = ViewBindings.findChildViewById(rootView, id);
      if (increaseQty == null) {
        break missingId;
      }

      // The field is itemDiscount but the id is item_discount; keep both spellings in step with
      // the layout.
      id = R.id.item_discount;
      TextView itemDiscount = ViewBindings.findChildViewById(rootView, id);
      if (itemDiscount == null) {
        break missingId;
      }

      id = R.id.llQty;
      LinearLayout llQty = ViewBindings.findChildViewById(rootView, id);
      if (llQty == null) {
        break missingId;
      }

      id = R.id.oldprice;
      TextView oldprice = ViewBindings.findChildViewById(rootView, id);
      if (oldprice == null) {
        break missingId;
      }

      id = R.id.outofstocktxt;
      TextView outofstocktxt = ViewBindings.findChildViewById(rootView, id);
      if (outofstocktxt == null) {
        break missingId;
      }

      id = R.id.priceTxt;
      TextView priceTxt = ViewBindings.findChildViewById(rootView, id);
      if (priceTxt == null) {
        break missingId;
      }

      id = R.id.priceupdatetxt;
      TextView priceupdatetxt = ViewBindings.findChildViewById(rootView, id);
      if (priceupdatetxt == null) {
        break missingId;
      }

      id = R.id.prodDesc;
      TextView prodDesc = ViewBindings.findChildViewById(rootView, id);
      if (prodDesc == null) {
        break missingId;
      }

      // Found under prod_imgv, stored as prodImgv.
      id = R.id.prod_imgv;
      ImageView prodImgv = ViewBindings.findChildViewById(rootView, id);
      if (prodImgv == null) {
        break missingId;
      }

      id = R.id.prodName;
      TextView prodName = ViewBindings.findChildViewById(rootView, id);
      if (prodName == null) {
        break missingId;
      }

      id = R.id.qty;
      TextView qty = ViewBindings.findChildViewById(rootView, id);
      if (qty == null) {
        break missingId;
      }

      id = R.id.qtynotavailable;
      TextView qtynotavailable = ViewBindings.findChildViewById(rootView, id);
      if (qtynotavailable == null) {
        break missingId;
      }

      // This cast sits before the last lookup. A root that is not a SwipeRevealLayout throws
      // ClassCastException here even if wishlistContainer is also absent. A correct root that
      // lacks wishlistContainer still reaches the missing-view message.
      SwipeRevealLayout rowItem = (SwipeRevealLayout) rootView;

      // The nineteenth and final lookup; the id matches the field name.
      id = R.id.wishlistContainer;
      FrameLayout wishlistContainer = ViewBindings.findChildViewById(rootView, id);
      if (wishlistContainer == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded, so all twenty-one constructor arguments are
      // non-null.
      return new CartItemRowBinding((SwipeRevealLayout) rootView, couponDiscount, divider, gift,
          giftImg, imgDelete, imgWishList, increaseQty, itemDiscount, llQty, oldprice,
          outofstocktxt, priceTxt, priceupdatetxt, prodDesc, prodImgv, prodName, qty,
          qtynotavailable, rowItem, wishlistContainer);
    }
    // getResourceName gives the full name of the form package:id/name for the id kept by the last
    // assignment.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException with the resource name, instead of returning a binding with a
    // null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
