/*
 * Collects typed references for an app-bar layout: a checkout-step strip with cart, address and
 * payment icons and dividers, back and title images, a title text, the inner Toolbar and an
 * included notification-bell section. bind walks eleven id lookups in a fixed order and wraps the
 * included bell view in its own CustomActionNotificationLayoutBinding. It casts the root to
 * AppBarLayout for both rootView and toolLayout. A missing child stops the walk and raises a
 * NullPointerException naming that id; otherwise every reference goes to the private constructor.
 */
package com.nornefen.cyvobex.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.nornefen.cyvobex.R;

public final class ToolbarBinding implements ViewBinding {
    @NonNull
    private final AppBarLayout rootView;

    @NonNull
    public final LinearLayout cartCheckoutProcess;

    @NonNull
    public final ImageView imageviewToolbarBack;

    @NonNull
    public final ImageView imageviewToolbarTitle;

    @NonNull
    public final AppCompatImageView imgAddress;

    @NonNull
    public final AppCompatImageView imgAddressDivider;

    @NonNull
    public final AppCompatImageView imgCart;

    @NonNull
    public final AppCompatImageView imgPayment;

    @NonNull
    public final AppCompatImageView imgPaymentDivider;

    /**
     * Holds a nested binding for the included bell section rather than a plain view, so its
     * children are reached through that object.
     */
    @NonNull
    public final CustomActionNotificationLayoutBinding notificationBellLayout;

    @NonNull
    public final TextView textviewToolbarTitle;

    /**
     * Same object as rootView; both come from the one cast of the root in bind.
     */
    @NonNull
    public final AppBarLayout toolLayout;

    @NonNull
    public final Toolbar toolbar;

    private ToolbarBinding(@NonNull AppBarLayout rootView,
            @NonNull LinearLayout cartCheckoutProcess, @NonNull ImageView imageviewToolbarBack,
            @NonNull ImageView imageviewToolbarTitle, @NonNull AppCompatImageView imgAddress,
            @NonNull AppCompatImageView imgAddressDivider, @NonNull AppCompatImageView imgCart,
            @NonNull AppCompatImageView imgPayment, @NonNull AppCompatImageView imgPaymentDivider,
            @NonNull CustomActionNotificationLayoutBinding notificationBellLayout,
            @NonNull TextView textviewToolbarTitle, @NonNull AppBarLayout toolLayout,
            @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.cartCheckoutProcess = cartCheckoutProcess;
        this.imageviewToolbarBack = imageviewToolbarBack;
        this.imageviewToolbarTitle = imageviewToolbarTitle;
        this.imgAddress = imgAddress;
        this.imgAddressDivider = imgAddressDivider;
        this.imgCart = imgCart;
        this.imgPayment = imgPayment;
        this.imgPaymentDivider = imgPaymentDivider;
        this.notificationBellLayout = notificationBellLayout;
        this.textviewToolbarTitle = textviewToolbarTitle;
        this.toolLayout = toolLayout;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public AppBarLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ToolbarBinding bind(@NonNull View rootView) {
        // Tracks the id under test so the code after the labeled block can name whichever lookup
        // failed.
        int id;
        missingId: {
            id = R.id.cart_checkout_process;
            LinearLayout cartCheckoutProcess = ViewBindings.findChildViewById(rootView, id);
            if (cartCheckoutProcess == null) {
                break missingId;
            }

            id = R.id.imageview_toolbar_back;
            ImageView imageviewToolbarBack = ViewBindings.findChildViewById(rootView, id);
            if (imageviewToolbarBack == null) {
                break missingId;
            }

            id = R.id.imageview_toolbar_title;
            ImageView imageviewToolbarTitle = ViewBindings.findChildViewById(rootView, id);
            if (imageviewToolbarTitle == null) {
                break missingId;
            }

            id = R.id.img_address;
            AppCompatImageView imgAddress = ViewBindings.findChildViewById(rootView, id);
            if (imgAddress == null) {
                break missingId;
            }

            id = R.id.img_address_divider;
            AppCompatImageView imgAddressDivider = ViewBindings.findChildViewById(rootView, id);
            if (imgAddressDivider == null) {
                break missingId;
            }

            id = R.id.img_cart;
            AppCompatImageView imgCart = ViewBindings.findChildViewById(rootView, id);
            if (imgCart == null) {
                break missingId;
            }

            id = R.id.img_payment;
            AppCompatImageView imgPayment = ViewBindings.findChildViewById(rootView, id);
            if (imgPayment == null) {
                break missingId;
            }

            id = R.id.img_payment_divider;
            AppCompatImageView imgPaymentDivider = ViewBindings.findChildViewById(rootView, id);
            if (imgPaymentDivider == null) {
                break missingId;
            }

            id = R.id.notification_bell_layout;
            // Found as a plain View because only its presence is checked here; its typed children
            // are resolved by the nested binding below.
            View notificationBellLayout = ViewBindings.findChildViewById(rootView, id);
            if (notificationBellLayout == null) {
                break missingId;
            }
            // Called only after the bell view is known to exist. Anything this nested bind throws
            // propagates straight out and bypasses the missing-id message at the end of this
            // method. It also skips the remaining lookups for textview_toolbar_title and toolbar.
            CustomActionNotificationLayoutBinding binding_notificationBellLayout = CustomActionNotificationLayoutBinding.bind(notificationBellLayout);

            id = R.id.textview_toolbar_title;
            TextView textviewToolbarTitle = ViewBindings.findChildViewById(rootView, id);
            if (textviewToolbarTitle == null) {
                break missingId;
            }

            // The root is cast here, after ten children were found and before the toolbar lookup;
            // a root of another type fails with ClassCastException at this step.
            AppBarLayout toolLayout = (AppBarLayout) rootView;

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            return new ToolbarBinding((AppBarLayout) rootView, cartCheckoutProcess,
                    imageviewToolbarBack, imageviewToolbarTitle, imgAddress, imgAddressDivider,
                    imgCart, imgPayment, imgPaymentDivider, binding_notificationBellLayout,
                    textviewToolbarTitle, toolLayout, toolbar);
        }
        // Example: if img_cart and toolbar were both missing, id equals R.id.img_cart when the
        // break fires. The exception names only img_cart, and the toolbar problem surfaces only
        // after that one is resolved.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
