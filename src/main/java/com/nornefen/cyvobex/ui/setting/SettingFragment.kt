/*
 * Shows a settings screen with one switch image for the advertising ID's limit-ad-tracking state
 * and one for whether notifications are enabled, and records the user's opt choices. Tapping a
 * switch opens a yes/no dialog. Either answer stores a marker in currentSelection and sends the
 * user to a system settings screen. On the next resume, onResume reads the marker, checks the real
 * system state, sends an opt event only when that state matches the chosen direction, saves the
 * state in preferences and clears the marker. The marker is kept in the saved instance state, so
 * it survives the screen being recreated while the user is in system settings.
 */
package com.nornefen.cyvobex.ui.setting

import android.app.NotificationManager
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.app.NotificationManagerCompat

import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.material.appbar.AppBarLayout
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.UserProfileSharedPreferences
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.reporting.insider.model.UserOptEventData
import com.nornefen.cyvobex.toolbar.FragmentToolbar
import com.nornefen.cyvobex.toolbar.ToolbarManager
import com.nornefen.cyvobex.ui.base.BaseActivity
import com.nornefen.cyvobex.ui.mybag.MyBagNewActivity
import com.useinsider.insider.Insider
import com.useinsider.insider.InsiderIdentifiers

import dagger.hilt.android.AndroidEntryPoint

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The Hilt entry point's generated base extends BaseActivity, so this class runs as an activity:
 * it calls setContentView, sets window direction and builds an options menu.
 */
@AndroidEntryPoint(BaseActivity::class)
class SettingFragment : Hilt_SettingFragment() {

	companion object

	private lateinit var ivChangePassword: ImageView
	private lateinit var ivsubscribe: ImageView
	private lateinit var labelsubscribe: TextView
	private lateinit var labelPassword: TextView
	private lateinit var switchSubscribe: ImageView
	private lateinit var line3: View
	private var userPreference: UserProfileSharedPreferences? = null
	private var tvAdtracking: TextView? = null
	private var switchonOffAdId: ImageView? = null
	@Volatile
	var idInfo: AdvertisingIdClient.Info? = null
	private var labelNotification: TextView? = null
	/**
	 * Set once in onCreate and passed to tagScreenToFB on every resume, so it measures time since
	 * creation, not since the latest resume.
	 */
	private var start_time: Long? = null
	private var mToolbar: Toolbar? = null
	var userSharedPrefer: UserSharedPreferences? = null
	private var mTextviewToolbarTitle: TextView? = null
	private var mImgviewToolbarTitle: ImageView? = null
	private var mImgviewToolbarBack: ImageView? = null
	private var switchOnOffNotification: ImageView? = null
	private var appBarLayout: AppBarLayout? = null
	/**
	 * Holds one of four marker strings, or empty when no choice is pending. An empty value matches
	 * no branch in onResume.
	 */
	internal var currentSelection: String = ""

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Any exception is swallowed, so views bound after the failing step stay unbound and their
		// listeners are never set.
		try {
			setContentView(R.layout.setting_notification)
			userSharedPrefer = UserSharedPreferences()
			userPreference = UserProfileSharedPreferences()
			// Setting the direction on the decor view mirrors the whole layout in Arabic mode.
			if (userSharedPrefer!!.isArabicMode) {
				window.decorView.layoutDirection = View.LAYOUT_DIRECTION_RTL
			} else {
				window.decorView.layoutDirection = View.LAYOUT_DIRECTION_LTR
			}
			mToolbar = findViewById(R.id.toolbar)
			setSupportActionBar(mToolbar)
			mTextviewToolbarTitle = mToolbar?.findViewById<TextView>(R.id.textview_toolbar_title)
			mImgviewToolbarTitle = mToolbar?.findViewById<ImageView>(R.id.imageview_toolbar_title)
			mImgviewToolbarBack = mToolbar?.findViewById<ImageView>(R.id.imageview_toolbar_back)
			ivsubscribe = findViewById(R.id.ivsubscribe)
			appBarLayout = findViewById(R.id.tool_layout)
			switchonOffAdId = findViewById(R.id.switchOnOff)
			switchSubscribe = findViewById(R.id.switchSubscribe)
			line3 = findViewById(R.id.line3)
			ivChangePassword = findViewById(R.id.ivChangePassword)
			switchOnOffNotification = findViewById(R.id.switchOnOffNotification)
			tvAdtracking = findViewById(R.id.tvAdtracking)
			labelNotification = findViewById(R.id.labelNotification)
			labelsubscribe = findViewById(R.id.labelsubscribe)
			labelPassword = findViewById(R.id.labelPassword)
			start_time = System.currentTimeMillis()

			showAdIdStatus()
			// showAdIdStatus only starts a thread, so this check runs at once and on first
			// creation usually still sees null. The switch shows the right image until the
			// thread's UI callback replaces it.
			if (idInfo != null) {
				// Left image means limit ad tracking is on. Right means it is off or unknown.
				if (idInfo!!.isLimitAdTrackingEnabled) {
					switchonOffAdId!!.setImageResource(R.drawable.switcher_left)
				} else {
					switchonOffAdId!!.setImageResource(R.drawable.switcher_right)
				}
			} else {
				switchonOffAdId!!.setImageResource(R.drawable.switcher_right)
			}
			switchonOffAdId!!.setOnClickListener {
				// Both answers open the ads privacy screen and differ only in the marker. The opt
				// value stored here comes from idInfo before the user changes anything; onResume
				// stores the fresh value later.
				showDialogYesNoBtnInfoCustom(getString(R.string.ad_id_info), getString(R.string.ad_id_message),getString(R.string.allow_setting), getString(R.string.dontallow_setting), object : BaseActivity.DialogCallback {
					override fun clickedYes() {
						// Starts a fresh lookup before leaving the screen; it finishes in the
						// background.
						showAdIdStatus()
						try {
							currentSelection = "is_advertising_id_enabled"
							openAdSCreen()
							if(idInfo !=null){
								val optIn = idInfo!!.isLimitAdTrackingEnabled
								getUserSharedPreferences().setOptInOutIDF(optIn)

							}
						} catch (e: Exception) {

						}
					}

					override fun clickedNo() {
						currentSelection = "is_advertising_id_disabled"
						openAdSCreen()
						if(idInfo !=null){
							val optIn = idInfo!!.isLimitAdTrackingEnabled
							getUserSharedPreferences().setOptInOutIDF(optIn)

						}
					}
				})

			}
			tvAdtracking!!.typeface = Helper.getSharedHelper().getRoundedLightFontSFPro()
			labelNotification!!.typeface = Helper.getSharedHelper().getRoundedLightFontSFPro()

			labelsubscribe.typeface = Helper.getSharedHelper().getRoundedLightFontSFPro()
			labelPassword.typeface = Helper.getSharedHelper().getRoundedLightFontSFPro()
			// Here the left image means notifications are enabled, the opposite sense to the ad
			// switch, where left means tracking is limited.
			if(areNotificationsEnabled()){
				switchOnOffNotification!!.setImageResource(R.drawable.switcher_left)
			} else {
				switchOnOffNotification!!.setImageResource(R.drawable.switcher_right)
			}
			switchOnOffNotification!!.setOnClickListener {
				// In Arabic mode the title is an inline literal rather than a string resource.
				showDialogYesNoBtnInfoCustom(if (userSharedPrefer!!.isArabicMode) "\u062a\u0648\u062f \"\u0628\u0648\u062a\u064a\u0643\u0627\u062a\" \u0625\u0631\u0633\u0627\u0644 \u0627\u0644\u0625\u0634\u0639\u0627\u0631\u0627\u062a \u0625\u0644\u064a\u0643" else getString(R.string.notification_info), getString(R.string.notification_message),getString(R.string.allow_setting), getString(R.string.dontallow_setting), object : BaseActivity.DialogCallback {
					override fun clickedYes() {
						// startActivity returns at once, so in both answers the stored value is
						// the state before the user acts in system settings.
						val optInOut = areNotificationsEnabled()
						userSharedPrefer?.setOptInOutNotification(optInOut)

						currentSelection = "is_notification_enabled"
						openNotificationSettingsForApp()



					}

					override fun clickedNo() {
						currentSelection = "is_notification_disabled"
						openNotificationSettingsForApp()
						val optInOut = areNotificationsEnabled()
						userSharedPrefer?.setOptInOutNotification(optInOut)

					}
				})
			}
		} catch (e: Exception) {
		}
	}

	override fun onSaveInstanceState(outState: Bundle) {
		// The key "selection" must match the one read in onRestoreInstanceState.
		outState.putString("selection", currentSelection)
		super.onSaveInstanceState(outState)
	}

	override fun onRestoreInstanceState(savedInstanceState: Bundle) {
		try {
			// If the key is missing, getString gives null and toString turns it into "null". That
			// text matches no branch in onResume, so it acts like an empty marker.
			currentSelection = savedInstanceState.getString("selection").toString()
		} catch (e: Exception) {
			e.printStackTrace()
		}
		super.onRestoreInstanceState(savedInstanceState)
	}


	/**
	 * The lookup runs on a new thread because getAdvertisingIdInfo blocks and cannot run on the
	 * main thread. On success, idInfo is replaced and the switch image is updated on the UI
	 * thread. On failure, the stack trace is printed and idInfo keeps its old value.
	 */
	fun showAdIdStatus() {

		try {
			val thread = Thread(Runnable {

				try {
					val info = AdvertisingIdClient.getAdvertisingIdInfo(this)
					idInfo = info
					runOnUiThread {
						if (info != null) {
							if (info.isLimitAdTrackingEnabled) {
								switchonOffAdId!!.setImageResource(R.drawable.switcher_left)
							} else {
								switchonOffAdId!!.setImageResource(R.drawable.switcher_right)
							}
						} else {
							switchonOffAdId!!.setImageResource(R.drawable.switcher_right)
						}
					}

					idInfo!!.id
				} catch (e: Exception) {
					e.printStackTrace()
				}
			})
			thread.start()

		} catch (e: Exception) {
		}
	}

	fun openAdSCreen() {
		try {
			// If no activity handles this action, the exception is swallowed and the tap has no
			// visible effect.
			startActivity(Intent("com.google.android.gms.settings.ADS_PRIVACY"))
		} catch (e: Exception) {

		}
	}

	fun openNotificationSettingsForApp() {
		try {
			val intent = Intent()
			// Both branches use the same action. From O onward the platform's package extra is
			// used; older versions get the app_package and app_uid extras instead.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
				intent.putExtra("android.provider.extra.APP_PACKAGE", applicationContext.packageName)
			} else {
				intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
				intent.putExtra("app_package", applicationContext.packageName)
				intent.putExtra("app_uid", applicationContext.applicationInfo.uid)
			}

			startActivity(intent)
		} catch (e: Exception) {

		}
	}

	/**
	 * Runs on first start and on every return, including the return from the settings screens
	 * opened by the dialogs.
	 */
	override fun onResume() {
		super.onResume()
		try {
			if(areNotificationsEnabled()){
				switchOnOffNotification!!.setImageResource(R.drawable.switcher_left)
			}else{
				switchOnOffNotification!!.setImageResource(R.drawable.switcher_right)
			}
			showAdIdStatus()
			// Same timing as in onCreate: this sees idInfo from an earlier lookup, not from the
			// one just started.
			if (idInfo != null) {
				if (idInfo!!.isLimitAdTrackingEnabled) {

					switchonOffAdId!!.setImageResource(R.drawable.switcher_left)
				} else {

					switchonOffAdId!!.setImageResource(R.drawable.switcher_right)
				}
			} else {
				switchonOffAdId!!.setImageResource(R.drawable.switcher_right)
			}

			val pereferences = UserProfileSharedPreferences()
			val emailId = pereferences.getEmailId()
			// Passed into each opt event as "guest" or "login".
			var isGuest = "login"
			if (userSharedPrefer?.isGuestUserLogin() == true) {
				isGuest = "guest"
			}

			Log.d("SettingFragment1", currentSelection)
			// An event is sent only when the system state confirms the chosen direction. For
			// example, if the user chose enable but left notifications off, no event is sent, yet
			// the preference is still saved as false.
			when (currentSelection) {
				"is_notification_enabled" -> {
					if (areNotificationsEnabled()){
						val data = UserOptEventData.UserOptEventMapper.from("Push notification", isGuest, emailId ?: "", "opt_in")
						analyticsHandler?.insiderAnalytics?.trackUserOptEvent(data)
						// Also logs the current Insider user in with the stored email.
						setOptInProperty(true)


					}
					getUserSharedPreferences().setOptInOutNotification(areNotificationsEnabled())

				}
				"is_notification_disabled" -> {
					if (!areNotificationsEnabled()){

						val data = UserOptEventData.UserOptEventMapper.from("Push notification", isGuest, emailId ?: "", "opt_out")
						analyticsHandler?.insiderAnalytics?.trackUserOptEvent(data)
						setOptInProperty(false)

					}
					getUserSharedPreferences().setOptInOutNotification(areNotificationsEnabled())

				}
				"is_advertising_id_enabled" -> {
					// The ad lookup runs on IO, then switches to Main to send the event. Unlike
					// the notification branches, the preference is saved only when the event is
					// sent.
					CoroutineScope(Dispatchers.IO).launch{
						try {
							val advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(this@SettingFragment)
							// In this branch, opt_in is sent when limit ad tracking is on.
							if (advertisingIdInfo.isLimitAdTrackingEnabled) {

								withContext(Dispatchers.Main){
									val data = UserOptEventData.UserOptEventMapper.from("Ad Tracking", isGuest, emailId ?: "", "opt_in")
									analyticsHandler?.insiderAnalytics?.trackUserOptEvent(data)

									val optIn = advertisingIdInfo.isLimitAdTrackingEnabled
									getUserSharedPreferences().setOptInOutIDF(optIn)

								}

							}


						} catch (e: Exception) {
							e.printStackTrace()
						}

					}
				}
				"is_advertising_id_disabled" -> {
					CoroutineScope(Dispatchers.IO).launch{
						try {
							val advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(this@SettingFragment)
							// In this branch, opt_out is sent when limit ad tracking is off.
							if (!advertisingIdInfo.isLimitAdTrackingEnabled) {
								withContext(Dispatchers.Main){
									val data = UserOptEventData.UserOptEventMapper.from("Ad Tracking", isGuest, emailId ?: "", "opt_out")
									analyticsHandler?.insiderAnalytics?.trackUserOptEvent(data)

									val optIn = advertisingIdInfo.isLimitAdTrackingEnabled
									getUserSharedPreferences().setOptInOutIDF(optIn)

								}
							}
						} catch (e: Exception) {
							e.printStackTrace()
						}
					}
				}
			}

			val mParticleProductProperty = LinkedHashMap<String, HashMap<String, Any>>()
			// Cleared right after launching the coroutines, which already captured what they need.
			// A later resume or recreation therefore sends no second event for the same choice.
			currentSelection = ""

			postScreenNameToAnalytics("Setting")

			// The screen is tagged on every resume, with the gender keys taken from user
			// preferences.
			tagScreenToFB("Setting", getUserSharedPreferences().keyGenderKey, getUserSharedPreferences().keyGender, start_time, "na", null, "", "", "", "", mParticleProductProperty)
		}catch (e: Exception){

		}

	}
	/**
	 * Builds identifiers holding the stored email passed through safe. A null email adds no email,
	 * and a blank one is sent as "na". Errors only print a stack trace.
	 */
	private fun setOptInProperty(enable: Boolean) {
		try {
			val firstName = userPreference?.getFirstName()
			val lastName = userPreference?.getLastName()
			// result is not used
			!firstName.isNullOrEmpty() && !lastName.isNullOrEmpty()
			userPreference?.getMobileNo()
			val emailId = userPreference?.getEmailId()
			val user = Insider.Instance.getCurrentUser();
			val attributes = InsiderIdentifiers();
			if (emailId != null) {
				attributes.addEmail(safe(emailId))
			}
			user.login(attributes) {}


		}catch (e: Exception){
			e.printStackTrace()
		}
	}

	// Returns "na" for null, blank or "na" values
	fun safe(s: String?): String {
		// Example: null, " " or "NA" give "na"; "x" is returned unchanged.
		return s?.takeUnless { it.isBlank() || it.equals("na", ignoreCase = true) } ?: "na"
	}

	/**
	 * Ties the menu items to the toolbar views bound in onCreate. Each !! throws if onCreate
	 * failed before binding that view.
	 */
	fun build(menu: Menu): FragmentToolbar {

		return FragmentToolbar.Builder()
			.setMenuShare(menu.findItem(R.id.menu_share))
			.setMenuWishList(menu.findItem(R.id.menu_wishlist))
			.setMenuBag(menu.findItem(R.id.menu_cart))
			.setMenuSearch(menu.findItem(R.id.menu_search))
			.setToolBarBack(mImgviewToolbarBack!!)
			.setToolBar(mToolbar!!)
			.setToolBarTitle(mTextviewToolbarTitle!!)
			.setToolBarLogo(mImgviewToolbarTitle!!)
			.setAppBar(appBarLayout!!)
			.build()

	}
	override fun onCreateOptionsMenu(menu: Menu): Boolean {
		val inflater = menuInflater
		ToolbarManager.prepareToolBar(inflater, menu)
		// The toolbar must be built before the listeners below, since they take their views from
		// it.
		toolbar = build(menu)
		toolbar?.let {
			updateToolbar(it)
			backIconItemListner(it)
			cartMenuItemListner(it)

		}

		return true
	}

	/**
	 * Only the bag icon, the back icon and the title stay visible on this screen.
	 */
	fun updateToolbar(toolbar: FragmentToolbar?) {
		toolbar!!.bagVisibility(true)
		toolbar.searchVisibility(false)
		toolbar.wishListVisibility(false)
		toolbar.backIconVisibility(View.VISIBLE)
		toolbar.shareVisibility(false)
		toolbar.logoVisibility(View.GONE)
		toolbar.toolbarTitle(rs(R.string.setting_account), View.VISIBLE, false)
		toolbar.transparentAppBar(true)
	}

	fun cartMenuItemListner(toolbar: FragmentToolbar?) {
		// Both !! checks sit outside any try here, so a missing cart view throws out of
		// onCreateOptionsMenu.
		toolbar!!.getActionViewCart()!!.setOnClickListener {
			val cartActivty = Intent(this@SettingFragment, MyBagNewActivity::class.java)
			startActivity(cartActivty)
		}
	}

	fun backIconItemListner(toolbar: FragmentToolbar?) {
		try {
			toolbar!!.getActionBack()!!.setOnClickListener {
				// Unlike the cart listener, this one is wrapped in a try, so a missing back view
				// is ignored.
				onBackPressed()
			}
		} catch (e: Exception) {
		}
	}

	/**
	 * From O onward, the result is true only if app-level notifications are on and no channel has
	 * IMPORTANCE_NONE. For example, with two channels and one blocked, it returns false. With no
	 * channels, it returns true if the app level is on. Older versions use the compat check. Any
	 * exception gives false.
	 */
	fun areNotificationsEnabled(): Boolean {
		try {

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				val notificationManager =
					getSystemService(NOTIFICATION_SERVICE) as NotificationManager
				if (!notificationManager.areNotificationsEnabled()) {
					return false;
				}

				// Additionally, check the importance of each notification channel
				for (channel in notificationManager.notificationChannels) {
					if (channel.importance == NotificationManager.IMPORTANCE_NONE) {
						return false;
					}
				}
				return true
			} else {
				return NotificationManagerCompat.from(this).areNotificationsEnabled();
			}
		}catch (e: Exception){
			return  false
		}
	}

}
