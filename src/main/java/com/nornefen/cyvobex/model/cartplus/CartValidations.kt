/*
 * Holds the cart-level validation flags, messages and coupon state that Gson reads from snake_case
 * JSON keys, and copies them into and out of an Android Parcel. writeToParcel and
 * CREATOR.createFromParcel share a fixed layout: four flagged booleans, then six strings, then one
 * more flagged boolean. Both sides must change together, because the reader consumes values
 * strictly in sequence and has no field tags.
 */
package com.nornefen.cyvobex.model.cartplus

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor; the boolean
 * defaults are false, while a value read back from a Parcel can be null.
 */
data class CartValidations (

	@Expose
	@SerializedName("exceeded_max_cart_items") var exceededMaxCartItems : Boolean? = false,
	@Expose
	@SerializedName("exceeded_max_cart_value") var exceededMaxCartValue : Boolean? = false,
	@Expose
	@SerializedName("has_error") var hasError : Boolean? = false,
	@Expose
	@SerializedName("is_empty") var isEmpty : Boolean? = false,
	@Expose
	@SerializedName("message_action") var messageAction : String? = null,
	@Expose
	@SerializedName("message_desc") var messageDesc : String? = null,
	@Expose
	@SerializedName("message_title") var messageTitle : String? = null,
	@Expose
	@SerializedName("message_sales") var messageSales : String? = null,
	@Expose
	@SerializedName("message_sales_key") var messageSalesKey : String? = null,
	@Expose
	@SerializedName("coupon_message") var couponMessage : String? = null,
	@Expose
	@SerializedName("coupon_apply") var couponApply : Boolean? = false
) : Parcelable {

	override fun describeContents(): Int {
		return 0
	}

	// Nullable booleans are written as a presence flag followed by the value
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		// The property is a var, so it is copied into a local val so that the null check
		// smart-casts it to Boolean.
		val exceededMaxCartItems = exceededMaxCartItems
		if (exceededMaxCartItems == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			// A true value produces two ints (1, 1), false produces (1, 0), and null produces a
			// single 0.
			parcel.writeInt(if (exceededMaxCartItems) 1 else 0)
		}
		val exceededMaxCartValue = exceededMaxCartValue
		if (exceededMaxCartValue == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			parcel.writeInt(if (exceededMaxCartValue) 1 else 0)
		}
		val hasError = hasError
		if (hasError == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			parcel.writeInt(if (hasError) 1 else 0)
		}
		val isEmpty = isEmpty
		if (isEmpty == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			parcel.writeInt(if (isEmpty) 1 else 0)
		}
		// Strings need no flag, because writeString records null itself and readString returns it
		// as null.
		parcel.writeString(messageAction)
		parcel.writeString(messageDesc)
		parcel.writeString(messageTitle)
		parcel.writeString(messageSales)
		parcel.writeString(messageSalesKey)
		parcel.writeString(couponMessage)
		val couponApply = couponApply
		if (couponApply == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			parcel.writeInt(if (couponApply) 1 else 0)
		}
	}

	/**
	 * Android looks up a field named CREATOR, which naming the companion object provides.
	 */
	companion object CREATOR : Parcelable.Creator<CartValidations> {
		override fun createFromParcel(parcel: Parcel): CartValidations {
			return CartValidations(
				if (parcel.readInt() == 0) null else parcel.readInt() != 0,
				if (parcel.readInt() == 0) null else parcel.readInt() != 0,
				if (parcel.readInt() == 0) null else parcel.readInt() != 0,
				if (parcel.readInt() == 0) null else parcel.readInt() != 0,
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				if (parcel.readInt() == 0) null else parcel.readInt() != 0)
		}

		override fun newArray(size: Int): Array<CartValidations?> {
			return arrayOfNulls(size)
		}
	}
}
