/*
 * Binds the fourteen views of the new-design login layout (a button, two check boxes, the email
 * and password fields, an image and text labels) to final fields typed to match each view. inflate
 * builds the layout and always goes through bind. bind resolves every child by ID in field order
 * and throws on the first one absent, so a binding object exists only when all fourteen views were
 * found. Callers read views through these fields instead of searching the hierarchy themselves.
 */
package com.nornefen.cyvobex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornefen.cyvobex.R;

public final class ActivityLoginNewDesignBinding implements ViewBinding {
    /**
     * Root of the inflated layout, exposed only through getRoot and typed as ConstraintLayout
     * rather than plain View.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button btnLogin;

    @NonNull
    public final CheckBox checkExistingUser;

    @NonNull
    public final CheckBox checkGuestUser;

    /**
     * Typed as EditText, so the view with this ID must be an EditText or a subclass;
     * findChildViewById casts unchecked, so a type mismatch throws ClassCastException at this
     * field's assignment in bind.
     */
    @NonNull
    public final EditText edtEmail;

    @NonNull
    public final EditText edtPassword;

    @NonNull
    public final ImageView imgShowPassword;

    @NonNull
    public final TextView textviewForgotPassword;

    @NonNull
    public final TextView textviewRegister;

    @NonNull
    public final TextView tvCreateAccount;

    @NonNull
    public final TextView tvUrAccount;

    @NonNull
    public final TextView tvWelcome;

    @NonNull
    public final TextView txtEmailError;

    @NonNull
    public final TextView txtEmailNotEntered;

    @NonNull
    public final TextView txtPasswordHint;

    /**
     * Private so that instances come only from bind, after every view has been checked as
     * non-null.
     */
    private ActivityLoginNewDesignBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnLogin,
            @NonNull CheckBox checkExistingUser, @NonNull CheckBox checkGuestUser,
            @NonNull EditText edtEmail, @NonNull EditText edtPassword,
            @NonNull ImageView imgShowPassword, @NonNull TextView textviewForgotPassword,
            @NonNull TextView textviewRegister, @NonNull TextView tvCreateAccount,
            @NonNull TextView tvUrAccount, @NonNull TextView tvWelcome,
            @NonNull TextView txtEmailError, @NonNull TextView txtEmailNotEntered,
            @NonNull TextView txtPasswordHint) {
        this.rootView = rootView;
        this.btnLogin = btnLogin;
        this.checkExistingUser = checkExistingUser;
        this.checkGuestUser = checkGuestUser;
        this.edtEmail = edtEmail;
        this.edtPassword = edtPassword;
        this.imgShowPassword = imgShowPassword;
        this.textviewForgotPassword = textviewForgotPassword;
        this.textviewRegister = textviewRegister;
        this.tvCreateAccount = tvCreateAccount;
        this.tvUrAccount = tvUrAccount;
        this.tvWelcome = tvWelcome;
        this.txtEmailError = txtEmailError;
        this.txtEmailNotEntered = txtEmailNotEntered;
        this.txtPasswordHint = txtPasswordHint;
    }

    /**
     * Narrows the ViewBinding return type to ConstraintLayout, the type bind casts the root to.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent the inflater has nothing to build layout params from, so the root's layout_
     * attributes are dropped until the caller adds it to a container.
     */
    @NonNull
    public static ActivityLoginNewDesignBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLoginNewDesignBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches directly; attaching is done below so that the returned root is
        // always this layout's own top view and not the parent.
        View root = inflater.inflate(R.layout.activity_login_new_design, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityLoginNewDesignBinding bind(@NonNull View rootView) {
        int id;
        // Each break leaves the block with id set to the lookup that failed, which the code after
        // the block turns into the error message.
        missingId: {
            // Lookups run in field order; if btnLogin and edtEmail are both missing, only btnLogin
            // is reported because the first break ends the search.
            id = R.id.btnLogin;
            Button btnLogin = ViewBindings.findChildViewById(rootView, id);
            if (btnLogin == null) {
                break missingId;
            }

            id = R.id.checkExistingUser;
            CheckBox checkExistingUser = ViewBindings.findChildViewById(rootView, id);
            if (checkExistingUser == null) {
                break missingId;
            }

            id = R.id.checkGuestUser;
            CheckBox checkGuestUser = ViewBindings.findChildViewById(rootView, id);
            if (checkGuestUser == null) {
                break missingId;
            }

            id = R.id.edtEmail;
            EditText edtEmail = ViewBindings.findChildViewById(rootView, id);
            if (edtEmail == null) {
                break missingId;
            }

            id = R.id.edtPassword;
            EditText edtPassword = ViewBindings.findChildViewById(rootView, id);
            if (edtPassword == null) {
                break missingId;
            }

            // IDs here mix camelCase with snake_case, as in img_show_password and the textview_
            // ids, while every field name is camelCase; the lookup must use the ID exactly as the
            // layout declares it.
            id = R.id.img_show_password;
            ImageView imgShowPassword = ViewBindings.findChildViewById(rootView, id);
            if (imgShowPassword == null) {
                break missingId;
            }

            id = R.id.textview_forgot_password;
            TextView textviewForgotPassword = ViewBindings.findChildViewById(rootView, id);
            if (textviewForgotPassword == null) {
                break missingId;
            }

            id = R.id.textview_register;
            TextView textviewRegister = ViewBindings.findChildViewById(rootView, id);
            if (textviewRegister == null) {
                break missingId;
            }

            id = R.id.tvCreateAccount;
            TextView tvCreateAccount = ViewBindings.findChildViewById(rootView, id);
            if (tvCreateAccount == null) {
                break missingId;
            }

            id = R.id.tvUrAccount;
            TextView tvUrAccount = ViewBindings.findChildViewById(rootView, id);
            if (tvUrAccount == null) {
                break missingId;
            }

            id = R.id.tvWelcome;
            TextView tvWelcome = ViewBindings.findChildViewById(rootView, id);
            if (tvWelcome == null) {
                break missingId;
            }

            id = R.id.txtEmailError;
            TextView txtEmailError = ViewBindings.findChildViewById(rootView, id);
            if (txtEmailError == null) {
                break missingId;
            }

            id = R.id.txtEmailNotEntered;
            TextView txtEmailNotEntered = ViewBindings.findChildViewById(rootView, id);
            if (txtEmailNotEntered == null) {
                break missingId;
            }

            id = R.id.txtPasswordHint;
            TextView txtPasswordHint = ViewBindings.findChildViewById(rootView, id);
            if (txtPasswordHint == null) {
                break missingId;
            }

            // Reached only when all fourteen lookups returned non-null; the root cast throws
            // ClassCastException if the layout's top view is not a ConstraintLayout.
            return new ActivityLoginNewDesignBinding((ConstraintLayout) rootView, btnLogin,
                    checkExistingUser, checkGuestUser, edtEmail, edtPassword, imgShowPassword,
                    textviewForgotPassword, textviewRegister, tvCreateAccount, tvUrAccount,
                    tvWelcome, txtEmailError, txtEmailNotEntered, txtPasswordHint);
        }
        // Example: with txtPasswordHint absent, id holds R.id.txtPasswordHint and getResourceName
        // gives package:id/txtPasswordHint for the message; if the ID is unknown to the resources,
        // getResourceName throws Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        // Signals a layout that does not match this binding, and it surfaces at inflate time
        // instead of later when a field would be used.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
