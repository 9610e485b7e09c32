/*
 * Lists Insider message-center entries for the offers tab through an Epoxy controller, or shows a
 * placeholder when none arrive. onCreateView inflates the binding and attaches the controller to
 * the recycler view. It then asks the SDK for message data from a fixed start time up to now. The
 * callback turns the result into a NotificationItem list with Gson and passes it to the
 * controller. The nullable _binding is shared by that callback and onDestroyView, which clears it.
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
import com.nornefen.cyvobex.databinding.FragmentOffersBinding
import com.useinsider.insider.Insider
import java.lang.reflect.Type
import java.util.Date

class OffersFragment : Fragment() {

    private var _binding: FragmentOffersBinding? = null

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!

    /**
     * Created with the fragment rather than its view, so it keeps its last list when the view is
     * recreated.
     */
    private val epoxyController = NotificationEpoxyController()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentOffersBinding.inflate(inflater, container, false)
        binding.recyclerView?.setController(epoxyController)
        // The seconds value is multiplied by 1000L in Long arithmetic because Date expects
        // milliseconds.
        Insider.Instance.getMessageCenterData(100, Date(1714546800L * 1000L), Date()) { result->
            Log.d("[INSIDER]", "[getMessageCenterData]: $result")
            val listType: Type = object : TypeToken<List<NotificationItem>>() {}.type
            val notificationList: List<NotificationItem> = Gson().fromJson(result.toString(), listType)
            // The view may already be destroyed when the callback arrives
            val noData = _binding?.noOffers?.noOffers
            // On an empty result the controller keeps whatever list it held before.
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
