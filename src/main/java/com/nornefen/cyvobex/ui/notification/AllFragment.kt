/*
 * Shows the message-center list in a recycler. On view creation it asks Insider for up to 100
 * messages between a fixed start time and now, and parses the callback's JSON text into
 * NotificationItem objects with Gson. It then either shows the empty-state view or hands the list
 * to the NotificationEpoxyController and requests a rebuild. The controller lives as long as the
 * fragment, while the binding is cleared when the view is destroyed.
 */
package com.nornefen.cyvobex.ui.notification

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.nornefen.cyvobex.databinding.FragmentAllBinding
import com.useinsider.insider.Insider
import java.util.Date

class AllFragment : Fragment() {

    private var _binding: FragmentAllBinding? = null

    private val epoxyController = NotificationEpoxyController()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentAllBinding.inflate(inflater, container, false)
        _binding?.recyclerView?.setController(epoxyController)

        // The start value is in seconds and is multiplied by 1000 because Date takes milliseconds.
        Insider.Instance.getMessageCenterData(100, Date(1714546800L * 1000), Date()) {
            Log.d("[INSIDER]", "[getMessageCenterData]: $it")

            val gson = Gson()
            // The TypeToken keeps the List element type at runtime, so Gson builds
            // NotificationItem objects rather than generic maps.
            val notificationItemListType = object : TypeToken<List<NotificationItem>>() {}.type
            val notificationList: List<NotificationItem> = gson.fromJson(it.toString(), notificationItemListType)

            if(notificationList.isEmpty()){
                _binding?.noNotification?.noNotification?.visibility = View.VISIBLE
            } else {
                _binding?.noNotification?.noNotification?.visibility = View.GONE
                epoxyController.notificationList = notificationList
                epoxyController.requestModelBuild()
            }
        }
        return _binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
