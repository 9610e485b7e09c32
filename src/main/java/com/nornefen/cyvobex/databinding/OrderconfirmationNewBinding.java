/*
 * Gives typed references to the views of the orderconfirmation_new layout, each resolved once when
 * the object is built. Control runs from inflate to bind to the private constructor. Inflate
 * builds the view tree, bind checks the required IDs in a fixed order and hands every found view
 * to the constructor, and the constructor only stores them. If an ID is absent, bind throws an
 * exception naming the first one it could not find. The rlEmptyView slot holds a nested
 * OrdersucessfullTopBinding, built from an included sub-layout, so binding this layout also checks
 * that sub-layout. The object keeps no other state, and getRoot returns its LinearLayout root.
 */
package com.nornefen.cyvobex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.nornefen.cyvobex.R;

/**
 * Instances come only from bind, either directly or through inflate, because the constructor is
 * private. Every field is final, so the references stay fixed once binding finishes.
 */
public final class OrderconfirmationNewBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, which narrows the ViewBinding return type to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addresNameHeader;

  @NonNull
  public final TextView address;

  @NonNull
  public final TextView addresseName;

  @NonNull
  public final Button btnViewOrder;

  @NonNull
  public final TextView civilidTitle;

  @NonNull
  public final TextView contactUs;

  @NonNull
  public final TextView emailClick;

  @NonNull
  public final AppCompatImageView imgCopy;

  @NonNull
  public final TextView labelCivilId;

  /**
   * Typed as plain View, so bind accepts any view class under this ID, and callers get only View
   * methods unless they cast.
   */
  @NonNull
  public final View lineDeliveryTo;

  @NonNull
  public final View lineEpoxy;

  @NonNull
  public final LinearLayout linearOrderRef;

  @NonNull
  public final LinearLayout linearPaymentId;

  @NonNull
  public final LinearLayout llAmount;

  @NonNull
  public final LinearLayout llDeliveryAddressView;

  @NonNull
  public final TextView mobileLblTv;

  @NonNull
  public final TextView mobileNumber;

  @NonNull
  public final LinearLayout orderCaptureDetails;

  @NonNull
  public final LinearLayout orderDateContainer;

  @NonNull
  public final LinearLayout orderResultContainer;

  @NonNull
  public final TextView phoneClick;

  /**
   * An Epoxy RecyclerView whose rows come from whatever models or controller the caller supplies,
   * not from this binding.
   */
  @NonNull
  public final EpoxyRecyclerView rcvOrderConfirm;

  /**
   * Holds a nested binding, not a view. Bind resolves the included view under R.id.rlEmptyView and
   * passes it to OrdersucessfullTopBinding.bind, so the included root is reached with
   * rlEmptyView.getRoot().
   */
  @NonNull
  public final OrdersucessfullTopBinding rlEmptyView;

  @NonNull
  public final TextView tvCopy;

  @NonNull
  public final TextView tvExpectedDelivery;

  @NonNull
  public final TextView tvOrderAmount;

  @NonNull
  public final TextView tvOrderAmounttitle;

  @NonNull
  public final TextView tvOrderDate;

  @NonNull
  public final TextView tvOrderDatetitle;

  @NonNull
  public final TextView tvOrderId;

  @NonNull
  public final TextView tvOrderIdtitle;

  @NonNull
  public final TextView tvOrderPaymnet;

  @NonNull
  public final TextView tvOrderPaymnettitle;

  @NonNull
  public final TextView tvOrderRefNo;

  @NonNull
  public final TextView tvOrderRefNotitle;

  @NonNull
  public final TextView tvOrderResult;

  @NonNull
  public final TextView tvOrderResulttitle;

  @NonNull
  public final TextView tvOrderSummaryHeader;

  @NonNull
  public final TextView tvPaymentInfo;

  @NonNull
  public final TextView tvSuccessMsg;

  @NonNull
  public final TextView tvTip;

  @NonNull
  public final TextView tvTipMsg;

  private OrderconfirmationNewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView addresNameHeader, @NonNull TextView address, @NonNull TextView addresseName,
      @NonNull Button btnViewOrder, @NonNull TextView civilidTitle, @NonNull TextView contactUs,
      @NonNull TextView emailClick, @NonNull AppCompatImageView imgCopy,
      @NonNull TextView labelCivilId, @NonNull View lineDeliveryTo, @NonNull View lineEpoxy,
      @NonNull LinearLayout linearOrderRef, @NonNull LinearLayout linearPaymentId,
      @NonNull LinearLayout llAmount, @NonNull LinearLayout llDeliveryAddressView,
      @NonNull TextView mobileLblTv, @NonNull TextView mobileNumber,
      @NonNull LinearLayout orderCaptureDetails, @NonNull LinearLayout orderDateContainer,
      @NonNull LinearLayout orderResultContainer, @NonNull TextView phoneClick,
      @NonNull EpoxyRecyclerView rcvOrderConfirm, @NonNull OrdersucessfullTopBinding rlEmptyView,
      @NonNull TextView tvCopy, @NonNull TextView tvExpectedDelivery,
      @NonNull TextView tvOrderAmount, @NonNull TextView tvOrderAmounttitle,
      @NonNull TextView tvOrderDate, @NonNull TextView tvOrderDatetitle, @NonNull TextView tvOrderId,
      @NonNull TextView tvOrderIdtitle, @NonNull TextView tvOrderPaymnet,
      @NonNull TextView tvOrderPaymnettitle, @NonNull TextView tvOrderRefNo,
      @NonNull TextView tvOrderRefNotitle, @NonNull TextView tvOrderResult,
      @NonNull TextView tvOrderResulttitle, @NonNull TextView tvOrderSummaryHeader,
      @NonNull TextView tvPaymentInfo, @NonNull TextView tvSuccessMsg, @NonNull TextView tvTip,
      @NonNull TextView tvTipMsg) {
    this.rootView = rootView;
    this.addresNameHeader = addresNameHeader;
    this.address = address;
    this.addresseName = addresseName;
    this.btnViewOrder = btnViewOrder;
    this.civilidTitle = civilidTitle;
    this.contactUs = contactUs;
    this.emailClick = emailClick;
    this.imgCopy = imgCopy;
    this.labelCivilId = labelCivilId;
    this.lineDeliveryTo = lineDeliveryTo;
    this.lineEpoxy = lineEpoxy;
    this.linearOrderRef = linearOrderRef;
    this.linearPaymentId = linearPaymentId;
    this.llAmount = llAmount;
    this.llDeliveryAddressView = llDeliveryAddressView;
    this.mobileLblTv = mobileLblTv;
    this.mobileNumber = mobileNumber;
    this.orderCaptureDetails = orderCaptureDetails;
    this.orderDateContainer = orderDateContainer;
    this.orderResultContainer = orderResultContainer;
    this.phoneClick = phoneClick;
    this.rcvOrderConfirm = rcvOrderConfirm;
    this.rlEmptyView = rlEmptyView;
    this.tvCopy = tvCopy;
    this.tvExpectedDelivery = tvExpectedDelivery;
    this.tvOrderAmount = tvOrderAmount;
    this.tvOrderAmounttitle = tvOrderAmounttitle;
    this.tvOrderDate = tvOrderDate;
    this.tvOrderDatetitle = tvOrderDatetitle;
    this.tvOrderId = tvOrderId;
    this.tvOrderIdtitle = tvOrderIdtitle;
    this.tvOrderPaymnet = tvOrderPaymnet;
    this.tvOrderPaymnettitle = tvOrderPaymnettitle;
    this.tvOrderRefNo = tvOrderRefNo;
    this.tvOrderRefNotitle = tvOrderRefNotitle;
    this.tvOrderResult = tvOrderResult;
    this.tvOrderResulttitle = tvOrderResulttitle;
    this.tvOrderSummaryHeader = tvOrderSummaryHeader;
    this.tvPaymentInfo = tvPaymentInfo;
    this.tvSuccessMsg = tvSuccessMsg;
    this.tvTip = tvTip;
    this.tvTipMsg = tvTipMsg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Overload with no parent, so the root is not attached and gets no layout params derived from a
   * parent.
   */
  @NonNull
  public static OrderconfirmationNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderconfirmationNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so that LayoutInflater returns the layout's own root and
    // not parent, which bind needs. Passing parent still lets the inflater create matching
    // LayoutParams for the root.
    View root = inflater.inflate(R.layout.orderconfirmation_new, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws a
    // NullPointerException. The view is added as the parent's last child.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts a view that has already been inflated. The root must be a LinearLayout, or the cast in
   * the final construction throws a ClassCastException, and only after every lookup has succeeded.
   */
  @NonNull
  public static OrderconfirmationNewBinding bind(@NonNull View rootView) {
    // Holds the ID currently being looked up, so that after a break the code below the block can
    // report which one was absent.
    int id;
    // Labeled block that acts as a single failure exit: any lookup that returns null breaks out
    // and skips the return. Lookups stop at the first miss. For example, if addres_name_header is
    // found but address is not, id still equals R.id.address and the exception names only that
    // entry, even if later IDs are missing too.
    missingId: {
      id = R.id.addres_name_header;
      // findChildViewById searches below rootView and skips rootView itself, so none of these IDs
      // can be satisfied by the root view.
      TextView addresNameHeader = ViewBindings.findChildViewById(rootView, id);
      if (addresNameHeader == null) {
        break missingId;
      }

      id = R.id.address;
      TextView address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      id = R.id.addresseName;
      TextView addresseName = ViewBindings.findChildViewById(rootView, id);
      if (addresseName == null) {
        break missingId;
      }

      id = R.id.btnViewOrder;
      // The generic result is assigned to the declared type. If a view of an unrelated class sits
      // under this ID, it fails here with a ClassCastException, not with the missing-ID exception.
      Button btnViewOrder = ViewBindings.findChildViewById(rootView, id);
      if (btnViewOrder == null) {
        break missingId;
      }

      id = R.id.civilid_title;
      TextView civilidTitle = ViewBindings.findChildViewById(rootView, id);
      if (civilidTitle == null) {
        break missingId;
      }

      id = R.id.contact_us;
      TextView contactUs = ViewBindings.findChildViewById(rootView, id);
      if (contactUs == null) {
        break missingId;
      }

      id = R.id.email_click;
      TextView emailClick = ViewBindings.findChildViewById(rootView, id);
      if (emailClick == null) {
        break missingId;
      }

      id = R.id.imgCopy;
      AppCompatImageView imgCopy = ViewBindings.findChildViewById(rootView, id);
      if (imgCopy == null) {
        break missingId;
      }

      id = R.id.label_civil_id;
      TextView labelCivilId = ViewBindings.findChildViewById(rootView, id);
      if (labelCivilId == null) {
        break missingId;
      }

      id = R.id.lineDeliveryTo;
      View lineDeliveryTo = ViewBindings.findChildViewById(rootView, id);
      if (lineDeliveryTo == null) {
        break missingId;
      }

      id = R.id.lineEpoxy;
      View lineEpoxy = ViewBindings.findChildViewById(rootView, id);
      if (lineEpoxy == null) {
        break missingId;
      }

      id = R.id.linearOrderRef;
      LinearLayout linearOrderRef = ViewBindings.findChildViewById(rootView, id);
      if (linearOrderRef == null) {
        break missingId;
      }

      id = R.id.linearPaymentId;
      LinearLayout linearPaymentId = ViewBindings.findChildViewById(rootView, id);
      if (linearPaymentId == null) {
        break missingId;
      }

      id = R.id.llAmount;
      LinearLayout llAmount = ViewBindings.findChildViewById(rootView, id);
      if (llAmount == null) {
        break missingId;
      }

      id = R.id.ll_delivery_address_view;
      LinearLayout llDeliveryAddressView = ViewBindings.findChildViewById(rootView, id);
      if (llDeliveryAddressView == null) {
        break missingId;
      }

      id = R.id.mobile_lbl_tv;
      TextView mobileLblTv = ViewBindings.findChildViewById(rootView, id);
      if (mobileLblTv == null) {
        break missingId;
      }

      id = R.id.mobileNumber;
      TextView mobileNumber = ViewBindings.findChildViewById(rootView, id);
      if (mobileNumber == null) {
        break missingId;
      }

      id = R.id.order_capture_details;
      LinearLayout orderCaptureDetails = ViewBindings.findChildViewById(rootView, id);
      if (orderCaptureDetails == null) {
        break missingId;
      }

      id = R.id.orderDateContainer;
      LinearLayout orderDateContainer = ViewBindings.findChildViewById(rootView, id);
      if (orderDateContainer == null) {
        break missingId;
      }

      id = R.id.orderResultContainer;
      LinearLayout orderResultContainer = ViewBindings.findChildViewById(rootView, id);
      if (orderResultContainer == null) {
        break missingId;
      }

      id = R.id.phone_click;
      TextView phoneClick = ViewBindings.findChildViewById(rootView, id);
      if (phoneClick == null) {
        break missingId;
      }

      id = R.id.rcvOrderConfirm;
      EpoxyRecyclerView rcvOrderConfirm = ViewBindings.findChildViewById(rootView, id);
      if (rcvOrderConfirm == null) {
        break missingId;
      }

      id = R.id.rlEmptyView;
      // Looked up as a plain View because only its presence is checked here. The nested bind
      // enforces its type, which must be a LinearLayout.
      View rlEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (rlEmptyView == null) {
        break missingId;
      }
      // The nested bind runs its own lookups inside the included view. If one of them is missing,
      // it throws from there and names the inner ID, and the lookups that follow in this method
      // never run.
      OrdersucessfullTopBinding binding_rlEmptyView = OrdersucessfullTopBinding.bind(rlEmptyView);

      id = R.id.tvCopy;
      TextView tvCopy = ViewBindings.findChildViewById(rootView, id);
      if (tvCopy == null) {
        break missingId;
      }

      id = R.id.tvExpectedDelivery;
      TextView tvExpectedDelivery = ViewBindings.findChildViewById(rootView, id);
      if (tvExpectedDelivery == null) {
        break missingId;
      }

      id = R.id.tvOrderAmount;
      TextView tvOrderAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderAmount == null) {
        break missingId;
      }

      id = R.id.tvOrderAmounttitle;
      TextView tvOrderAmounttitle = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderAmounttitle == null) {
        break missingId;
      }

      id = R.id.tvOrderDate;
      TextView tvOrderDate = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderDate == null) {
        break missingId;
      }

      id = R.id.tvOrderDatetitle;
      TextView tvOrderDatetitle = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderDatetitle == null) {
        break missingId;
      }

      id = R.id.tvOrderId;
      TextView tvOrderId = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderId == null) {
        break missingId;
      }

      id = R.id.tvOrderIdtitle;
      TextView tvOrderIdtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderIdtitle == null) {
        break missingId;
      }

      id = R.id.tvOrderPaymnet;
      TextView tvOrderPaymnet = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderPaymnet == null) {
        break missingId;
      }

      id = R.id.tvOrderPaymnettitle;
      TextView tvOrderPaymnettitle = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderPaymnettitle == null) {
        break missingId;
      }

      id = R.id.tvOrderRefNo;
      TextView tvOrderRefNo = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderRefNo == null) {
        break missingId;
      }

      id = R.id.tvOrderRefNotitle;
      TextView tvOrderRefNotitle = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderRefNotitle == null) {
        break missingId;
      }

      id = R.id.tvOrderResult;
      TextView tvOrderResult = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderResult == null) {
        break missingId;
      }

      id = R.id.tvOrderResulttitle;
      TextView tvOrderResulttitle = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderResulttitle == null) {
        break missingId;
      }

      id = R.id.tvOrderSummaryHeader;
      TextView tvOrderSummaryHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderSummaryHeader == null) {
        break missingId;
      }

      id = R.id.tvPaymentInfo;
      TextView tvPaymentInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvPaymentInfo == null) {
        break missingId;
      }

      id = R.id.tvSuccessMsg;
      TextView tvSuccessMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvSuccessMsg == null) {
        break missingId;
      }

      id = R.id.tvTip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      id = R.id.tvTipMsg;
      TextView tvTipMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvTipMsg == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast requires the layout root to be a
      // LinearLayout, and binding_rlEmptyView fills the slot where the constructor expects the
      // nested binding.
      return new OrderconfirmationNewBinding((LinearLayout) rootView, addresNameHeader, address,
          addresseName, btnViewOrder, civilidTitle, contactUs, emailClick, imgCopy, labelCivilId,
          lineDeliveryTo, lineEpoxy, linearOrderRef, linearPaymentId, llAmount,
          llDeliveryAddressView, mobileLblTv, mobileNumber, orderCaptureDetails, orderDateContainer,
          orderResultContainer, phoneClick, rcvOrderConfirm, binding_rlEmptyView, tvCopy,
          tvExpectedDelivery, tvOrderAmount, tvOrderAmounttitle, tvOrderDate, tvOrderDatetitle,
          tvOrderId, tvOrderIdtitle, tvOrderPaymnet, tvOrderPaymnettitle, tvOrderRefNo,
          tvOrderRefNotitle, tvOrderResult, tvOrderResulttitle, tvOrderSummaryHeader, tvPaymentInfo,
          tvSuccessMsg, tvTip, tvTipMsg);
    }
    // Turns the int ID into its full resource name, in the form package:type/entry, for the
    // message. getResourceName itself throws Resources.NotFoundException if these resources do not
    // know the ID.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view fails here, at bind time, instead of surfacing later as a null field at first
    // use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
