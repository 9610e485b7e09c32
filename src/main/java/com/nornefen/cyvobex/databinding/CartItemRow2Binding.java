/*
 * Resolves the child views of a swipeable cart row whose root is a SwipeRevealLayout and holds
 * them in public final fields for callers to fill in. Instances come only from bind, because the
 * constructor is private. bind looks up seventeen children by id in a fixed order, then casts the
 * root. It either returns a complete binding or throws an exception naming the first id it could
 * not find. getRoot and rowItem both hand back that same root view.
 */
package com.nornefen.cyvobex.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.nornefen.cyvobex.R;

public final class CartItemRow2Binding implements ViewBinding {
  @NonNull
  private final SwipeRevealLayout rootView;

  /**
   * Declared as a plain View, so any view type under this id is accepted.
   */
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

  /**
   * The only LinearLayout field; the view found under llQty must be a LinearLayout or a subclass
   * of it.
   */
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
   * Filled from the root itself rather than from a child lookup, so it is always the same instance
   * as rootView.
   */
  @NonNull
  public final SwipeRevealLayout rowItem;

  /**
   * Checks nothing itself; the non-null guarantee rests on bind having found every argument before
   * calling it.
   */
  private CartItemRow2Binding(@NonNull SwipeRevealLayout rootView, @NonNull View divider,
      @NonNull TextView gift, @NonNull ImageView giftImg, @NonNull ImageView imgDelete,
      @NonNull ImageView imgWishList, @NonNull ImageView increaseQty, @NonNull TextView itemDiscount,
      @NonNull LinearLayout llQty, @NonNull TextView oldprice, @NonNull TextView outofstocktxt,
      @NonNull TextView priceTxt, @NonNull TextView priceupdatetxt, @NonNull TextView prodDesc,
      @NonNull ImageView prodImgv, @NonNull TextView prodName, @NonNull TextView qty,
      @NonNull TextView qtynotavailable, @NonNull SwipeRevealLayout rowItem) {
    this.rootView = rootView;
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
  }

  @Override
  @NonNull
  public SwipeRevealLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CartItemRow2Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step stores its id before searching, so after a break, id still names the view that was
    // absent. For example, if gift is missing, giftImg and every later id are never looked up, and
    // the message names gift.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.gift;
      // The lookup's type is taken from the variable, so an id that exists on a view of another
      // type fails here with ClassCastException rather than with the missing-view message.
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

      // Field names and id names can differ, as itemDiscount is found under item_discount; changes
      // to the layout must keep the id spelling.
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

      // Looked up under prod_imgv; the field is prodImgv.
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

      // The root is cast only after all seventeen children are found, so missing children are
      // reported before a wrong root type. A root that is not a SwipeRevealLayout throws
      // ClassCastException here.
      SwipeRevealLayout rowItem = (SwipeRevealLayout) rootView;

      return new CartItemRow2Binding((SwipeRevealLayout) rootView, divider, gift, giftImg,
          imgDelete, imgWishList, increaseQty, itemDiscount, llQty, oldprice, outofstocktxt,
          priceTxt, priceupdatetxt, prodDesc, prodImgv, prodName, qty, qtynotavailable, rowItem);
    }
    // Reached only through a break. getResourceName turns the stored int into the full name of the
    // form package:id/name, so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning a partly filled binding keeps the promise that no public field
    // is ever null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
