/*
 * Wraps a nested list of OrderStatuData rows so it can be passed through a Parcel. writeToParcel
 * writes the outer list, and the Parcel constructor reads it back in the same order using
 * OrderStatuData's class loader, so the two must stay symmetric.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import com.nornefen.cyvobex.ui.orderhistory.adapter.OrderStatuData

class OrderStatuDataContainer(val data: ArrayList<ArrayList<OrderStatuData>>) : Parcelable {
    constructor(parcel: Parcel) : this(ArrayList<ArrayList<OrderStatuData>>().apply {
        // readList appends into the new empty list, and the class loader lets the stored entries
        // be rebuilt.
        parcel.readList(this, OrderStatuData::class.java.classLoader)
    })

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeList(data)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OrderStatuDataContainer> {
        override fun createFromParcel(parcel: Parcel): OrderStatuDataContainer {
            return OrderStatuDataContainer(parcel)
        }

        override fun newArray(size: Int): Array<OrderStatuDataContainer?> {
            return arrayOfNulls(size)
        }
    }
}
