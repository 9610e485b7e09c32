/*
 * Fills the promotions tab with Insider message-center entries through an Epoxy controller, and
 * falls back to a no-promotion view when the list is empty. The request starts in onCreateView
 * once the binding is inflated and the controller is attached. Its callback decodes the string
 * form of the result with Gson into NotificationItem objects and triggers a model rebuild. The
 * callback may run after onDestroyView has set _binding to null, so it reads the binding through a
 * safe call.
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
import com.nornefen.cyvobex.databinding.FragmentPromotionsBinding
import com.useinsider.insider.Insider
import java.lang.reflect.Type
import java.util.Date

class PromotionsFragment : Fragment() {

    private var _binding: FragmentPromotionsBinding? = null

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!

    private val epoxyController = NotificationEpoxyController()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentPromotionsBinding.inflate(inflater, container, false)
        binding.recyclerView?.setController(epoxyController)
        // 1000 is an Int, but the Long receiver makes the product a Long, so the millisecond value
        // does not overflow.
        Insider.Instance.getMessageCenterData(100, Date(1714546800L * 1000), Date()) { result->
            Log.d("[INSIDER]", "[getMessageCenterData]: $result")
            val listType: Type = object : TypeToken<List<NotificationItem>>() {}.type
            val notificationList: List<NotificationItem> = Gson().fromJson(result.toString(), listType)
            // The view may already be destroyed when the callback arrives
            val noData = _binding?.noPromotion?.noPromotion
            if (notificationList.isEmpty())
                noData?.visibility = View.VISIBLE
            else {
                noData?.visibility = View.GONE
                epoxyController.notificationList = notificationList
                epoxyController.requestModelBuild()
            }
        }

        return binding.root

    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
