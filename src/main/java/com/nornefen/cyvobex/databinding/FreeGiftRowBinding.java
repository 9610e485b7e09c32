/*
 * Holds direct references to the views of a gift row whose root is a ConstraintLayout, so callers
 * can read and set them without repeated id lookups. The static bind method is the only way to
 * build an instance. It resolves each required child by id under the given root, then passes the
 * root and all found children to the private constructor. Every field is final and set once, so
 * the object never changes after construction. If any child is absent, bind throws instead of
 * returning a partial object, so holders of an instance can use every field without null checks.
 */
package com.nornefen.cyvobex.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornefen.cyvobex.R;

public final class FreeGiftRowBinding implements ViewBinding {
  /**
   * This field is private and reached only through getRoot. It is the same object as parentGift,
   * because bind passes the root in for both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgColors;

  @NonNull
  public final ImageView imgDone;

  @NonNull
  public final LinearLayout llColorsCount;

  @NonNull
  public final RelativeLayout llSoldout;

  /**
   * This is not a child lookup. bind casts the root itself into this field, so it and getRoot
   * refer to one view.
   */
  @NonNull
  public final ConstraintLayout parentGift;

  @NonNull
  public final ImageView productImage;

  @NonNull
  public final LinearLayout quantitySelected;

  @NonNull
  public final TextView quantityText;

  @NonNull
  public final TextView tvBrandName;

  @NonNull
  public final TextView tvColorsCount;

  @NonNull
  public final TextView tvProductName;

  @NonNull
  public final Button tvSelectBtn;

  @NonNull
  public final TextView tvSoldout;

  /**
   * The constructor is private, so instances come only from bind after every child has been found.
   * It just stores the arguments in the order given.
   */
  private FreeGiftRowBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imgColors,
      @NonNull ImageView imgDone, @NonNull LinearLayout llColorsCount,
      @NonNull RelativeLayout llSoldout, @NonNull ConstraintLayout parentGift,
      @NonNull ImageView productImage, @NonNull LinearLayout quantitySelected,
      @NonNull TextView quantityText, @NonNull TextView tvBrandName,
      @NonNull TextView tvColorsCount, @NonNull TextView tvProductName,
      @NonNull Button tvSelectBtn, @NonNull TextView tvSoldout) {
    this.rootView = rootView;
    this.imgColors = imgColors;
    this.imgDone = imgDone;
    this.llColorsCount = llColorsCount;
    this.llSoldout = llSoldout;
    this.parentGift = parentGift;
    this.productImage = productImage;
    this.quantitySelected = quantitySelected;
    this.quantityText = quantityText;
    this.tvBrandName = tvBrandName;
    this.tvColorsCount = tvColorsCount;
    this.tvProductName = tvProductName;
    this.tvSelectBtn = tvSelectBtn;
    this.tvSoldout = tvSoldout;
  }

  /**
   * Returns the layout's root, which is the view to add to a parent or a list. The covariant
   * ConstraintLayout return type spares callers a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Expects the row's root view. That root must be a ConstraintLayout, or the cast throws
   * ClassCastException. A missing child surfaces as a NullPointerException that names the missing
   * id.
   */
  @NonNull
  public static FreeGiftRowBinding bind(@NonNull View rootView) {
    // Required children are looked up in turn; the first missing id is reported.
    int id;
    // Each failed lookup breaks out of this block while id still holds the value that failed, so
    // the code after the block can name it. The success path returns from inside the block and
    // never reaches the throw.
    missingId: {
      id = R.id.img_colors;
      ImageView imgColors = ViewBindings.findChildViewById(rootView, id);
      if (imgColors == null) {
        break missingId;
      }

      id = R.id.imgDone;
      ImageView imgDone = ViewBindings.findChildViewById(rootView, id);
      if (imgDone == null) {
        break missingId;
      }

      id = R.id.llColorsCount;
      LinearLayout llColorsCount = ViewBindings.findChildViewById(rootView, id);
      if (llColorsCount == null) {
        break missingId;
      }

      id = R.id.llSoldout;
      RelativeLayout llSoldout = ViewBindings.findChildViewById(rootView, id);
      if (llSoldout == null) {
        break missingId;
      }

      // The root is cast here rather than looked up. Four lookups run before this cast, so an
      // absent img_colors, imgDone, llColorsCount or llSoldout is reported before a wrong root
      // type could fail the cast.
      ConstraintLayout parentGift = (ConstraintLayout) rootView;

      id = R.id.product_image;
      ImageView productImage = ViewBindings.findChildViewById(rootView, id);
      if (productImage == null) {
        break missingId;
      }

      id = R.id.quantitySelected;
      LinearLayout quantitySelected = ViewBindings.findChildViewById(rootView, id);
      if (quantitySelected == null) {
        break missingId;
      }

      id = R.id.quantityText;
      TextView quantityText = ViewBindings.findChildViewById(rootView, id);
      if (quantityText == null) {
        break missingId;
      }

      id = R.id.tv_brand_name;
      TextView tvBrandName = ViewBindings.findChildViewById(rootView, id);
      if (tvBrandName == null) {
        break missingId;
      }

      id = R.id.tv_colors_count;
      TextView tvColorsCount = ViewBindings.findChildViewById(rootView, id);
      if (tvColorsCount == null) {
        break missingId;
      }

      id = R.id.tv_product_name;
      TextView tvProductName = ViewBindings.findChildViewById(rootView, id);
      if (tvProductName == null) {
        break missingId;
      }

      id = R.id.tv_select_btn;
      Button tvSelectBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectBtn == null) {
        break missingId;
      }

      id = R.id.tv_soldout;
      TextView tvSoldout = ViewBindings.findChildViewById(rootView, id);
      if (tvSoldout == null) {
        break missingId;
      }

      // This line is reached only when all twelve lookups returned non-null. The root is cast a
      // second time for the rootView parameter.
      return new FreeGiftRowBinding((ConstraintLayout) rootView, imgColors, imgDone, llColorsCount,
          llSoldout, parentGift, productImage, quantitySelected, quantityText, tvBrandName,
          tvColorsCount, tvProductName, tvSelectBtn, tvSoldout);
    }
    // getResourceName turns the numeric id into its full name. For example, if tv_soldout was the
    // first absent view, the name has the form package:id/tv_soldout, and the message reads
    // "Missing required view with ID:" followed by that name.
    String missingId = rootView.getResources().getResourceName(id);
    // No partial binding is ever returned; the caller gets this exception instead.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
