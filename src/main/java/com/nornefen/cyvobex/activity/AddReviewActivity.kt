/*
 * Shows a form where the user picks a one-to-five star rating and types a title and a comment for
 * the product whose id arrives in the "ProductId" extra. It then posts them as an
 * AddProductReviewRequest. The five star listeners keep rating and each star's tag in step. The
 * submit button builds the request from the views and preferences, validates it, and only then
 * sends it through ApiClient after a token check. A success status returns RESULT_OK and finishes,
 * while a failed call swaps the whole layout for an error page with retry or home actions. The
 * toolbar is set up in onCreateOptionsMenu from views found in onCreate, and a floating chat
 * button is set up in onCreate and shown again in every onResume.
 */
package com.nornefen.cyvobex.activity

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.helper.GalnotraFloatingChatHelper
import com.nornefen.cyvobex.helper.BTQLogger
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.ScreenUtils
import com.nornefen.cyvobex.helper.TimeUtil
import com.nornefen.cyvobex.helper.UserProfileSharedPreferences
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.model.AddProductReviewRequest
import com.nornefen.cyvobex.model.AddProductReviewResponse
import com.nornefen.cyvobex.rest.ApiClient
import com.nornefen.cyvobex.rest.ApiInterface
import com.nornefen.cyvobex.toolbar.FragmentToolbar
import com.nornefen.cyvobex.toolbar.ToolbarManager
import com.nornefen.cyvobex.ui.base.BaseActivity
import com.nornefen.cyvobex.ui.chat.ChatFeedbackBottomSheetFragment
import com.nornefen.cyvobex.ui.home.HomeActivity
import java.io.IOException
import java.util.Locale
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

/**
 * Also acts as the chat feedback sheet's listener, so rating-send progress from that sheet drives
 * this screen's blocking loader through the three overrides at the end.
 */
class AddReviewActivity : BaseActivity(), ChatFeedbackBottomSheetFragment.ItemClickListener {
    private var mToolbar: Toolbar? = null
    private var mTextviewToolbarTitle: TextView? = null
    private var mImgviewToolbarTitle: ImageView? = null
    private var mImgviewToolbarBack: ImageView? = null
    /**
     * Star N's tag is 2N while empty and 2N-1 while filled; each listener reads the clicked star's
     * tag to choose between filling up to that star and dropping to one step below it.
     */
    private var imgStar1: AppCompatImageView? = null
    private var imgStar2: AppCompatImageView? = null
    private var imgStar3: AppCompatImageView? = null
    private var imgStar4: AppCompatImageView? = null
    private var imgStar5: AppCompatImageView? = null
    private var addReviewTitle: EditText? = null
    private var addReviewComments: EditText? = null
    /**
     * Current star rating from 0 to 5, where 0 means none chosen yet, which isReviewValid rejects;
     * only the star listeners change it.
     */
    private var rating: Float = 0f
    /**
     * Read once in onCreate; if the extra is missing it stays null and every createReviewModel
     * call then fails on it.
     */
    private var productId: String? = null
    private var mContext: Context? = null
    /**
     * Rebuilt on every submit press and null after a failed build, in which case isReviewValid
     * returns false without showing a toast.
     */
    var mAddReview: AddProductReviewRequest? = null
    private var start_time: Long? = null
    @JvmField var userSharedPreferences: UserSharedPreferences? = null
    /**
     * These error page views are bound only in onFailure, after the layout has been replaced, and
     * stay null while the form is on screen.
     */
    var mtvcontentone: TextView? = null
    var mtvcontenttwo: TextView? = null
    var backtohome: Button? = null
    var mOops: TextView? = null

    var mtvmsg: TextView? = null
    var internet_server_error: ImageView? = null

    /**
     * Both chat fields are set in onCreate's inner try and read in onResume; either can stay null
     * if that setup threw.
     */
    private var galnotraFloatingChatHelper: GalnotraFloatingChatHelper? = null
    private var ll_fab: View? = null


    /**
     * Everything, including super.onCreate, runs inside one try, so a failure part way leaves
     * later views and listeners unset instead of crashing; later code such as build's !! calls
     * then meets those nulls.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            super.onCreate(savedInstanceState)
            // Runs before setContentView so the inflated layout and its strings use the forced
            // language.
            ScreenUtils.changeForciblyLanguage(applicationContext)

            setContentView(R.layout.activity_add_review)
            userSharedPreferences = UserSharedPreferences()
            // Direction follows the stored Arabic mode rather than the device locale, and is set
            // on the decor view so the toolbar is mirrored as well.
            if (userSharedPreferences!!.isArabicMode())
                window.decorView.layoutDirection = View.LAYOUT_DIRECTION_RTL else window.decorView.layoutDirection =
                View.LAYOUT_DIRECTION_LTR
            mContext = this
            productId = intent.getStringExtra("ProductId")
            var mAddReviewFeedBack = findViewById<TextView>(R.id.add_review_feedback_label)
            mAddReviewFeedBack.typeface = Helper.getSharedHelper().getSemiBoldFont()
            addReviewTitle = findViewById(R.id.add_review_title)
            addReviewComments = findViewById(R.id.add_review_comments)
            addReviewTitle?.typeface =
                Helper.getSharedHelper().getRoundedLightFontSFPro()
            addReviewComments?.typeface = Helper.getSharedHelper().getRoundedLightFontSFPro()
            imgStar1 = findViewById(R.id.imgStar1)
            imgStar2 = findViewById(R.id.imgStar2)
            imgStar3 = findViewById(R.id.imgStar3)
            imgStar4 = findViewById(R.id.imgStar4)
            imgStar5 = findViewById(R.id.imgStar5)
            // Even tags mark an empty star, odd tags a filled one
            imgStar1?.tag = 2
            imgStar2?.tag = 4
            imgStar3?.tag = 6
            imgStar4?.tag = 8
            imgStar5?.tag = 10
            // Star 1: both branches set rating 1, fill star 1 and empty stars 2 to 5, so pressing
            // a filled star 1 keeps the rating at 1; no listener ever sets rating back to 0 once a
            // star is chosen.
            imgStar1?.setOnClickListener {
                if (it.tag as Int == 2) {
                    rating = 1f
                    imgStar1?.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_star))
                    imgStar1?.tag = 1
                    imgStar2?.setImageDrawable(
                        ContextCompat.getDrawable(
                            this,
                            R.drawable.ic_star_empty_new
                        )
                    )
                    imgStar2?.tag = 4
                    imgStar3?.setImageDrawable(
                        ContextCompat.getDrawable(
                            this,
                            R.drawable.ic_star_empty_new
                        )
                    )
                    imgStar3?.tag = 6
                    imgStar4?.setImageDrawable(
                        ContextCompat.getDrawable(
                            this,
                            R.drawable.ic_star_empty_new
                        )
                    )
                    imgStar4?.tag = 8
                    imgStar5?.setImageDrawable(
                        ContextCompat.getDrawable(
                            this,
                            R.drawable.ic_star_empty_new
                        )
                    )
                    imgStar5?.tag = 10
                } else {
                    rating = 1f
                    imgStar1?.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_star))
                    imgStar1?.tag = 1
                    imgStar2?.setImageDrawable(
                        ContextCompat.getDrawable(
                            this,
                            R.drawable.ic_star_empty_new
                        )
                    )
                    imgStar2?.tag = 4
                    imgStar3?.setImageDrawable(
                        ContextCompat.getDrawable(
                            this,
                            R.drawable.ic_star_empty_new
                        )
                    )
                    imgStar3?.tag = 6
                    imgStar4?.setImageDrawable(
                        ContextCompat.getDrawable(
                            this,
                            R.drawable.ic_star_empty_new
                        )
                    )
                    imgStar4?.tag = 8
                    imgStar5?.setImageDrawable(
                        ContextCompat.getDrawable(
                            this,
                            R.drawable.ic_star_empty_new
                        )
                    )
                    imgStar5?.tag = 10

                }
            }
            // Star 2: if empty (tag 4) it fills stars 1 and 2 and sets rating 2; if filled it
            // drops to rating 1. Example: rating 3 leaves tags 1,3,5,8,10, so pressing star 2 sees
            // tag 3, takes the else branch and leaves only star 1 filled.
            imgStar2?.setOnClickListener {
                if (it.tag as Int == 4) {
                    rating = 2f
                    imgStar1?.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_star))
                    imgStar1?.tag = 1
                    imgStar2?.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_star))
                    imgStar2?.tag = 3
                    imgStar3?.setImageDrawable(
                        ContextCompat.getDrawable(
                            this,
                            R.drawable.ic_star_empty_new
                        )
                    )
                    imgStar3?.tag = 6
                    imgStar4?.setImageDrawable(
                        ContextCompat.getDrawable(
                            this,
                            R.drawable.ic_star_empty_new
                        )
                    )
                    imgStar4?.tag = 8
                    imgStar5?.setImageDrawable(
                        ContextCompat.getDrawable(
                            this,
                            R.drawable.ic_star_empty_new
                        )
                    )
                    imgStar5?.tag = 10
                } else {
                    rating = 1f
                    imgStar1?.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_star))
                    imgStar1?.tag = 1
                    imgStar2?.setImageDrawable(
                        ContextCompat.getDrawable(
                            this,
                            R.drawable.ic_star_empty_new
                        )
                    )
                    imgStar2?.tag = 4
                    imgStar3?.setImageDrawable(
                        ContextCompat.getDrawable(
                            this,
                            R.drawable.ic_star_empty_new
                        )
                    )
                    imgStar3?.tag = 6
                    imgStar4?.setImageDrawable(
                        ContextCompat.getDrawable(
                            this,
                            R.drawable.ic_star_empty_new
                        )
                    )
                    imgStar4?.tag = 8
                    imgStar5?.setImageDrawable(
                        ContextCompat.getDrawable(
                            this,
                            R.drawable.ic_star_empty_new
                        )
                    )
                    imgStar5?.tag = 10
                }
            }
            // Star 3 follows the same rule: tag 6 gives rating 3 with stars 1 to 3 filled, any
            // other tag gives rating 2. Each branch rewrites all five stars, so the outcome never
            // depends on what was shown before.
            imgStar3?.setOnClickListener {
                if (it.tag as Int == 6) {
                    rating = 3f
                    imgStar1?.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_star))
                    imgStar1?.tag = 1
                    imgStar2?.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_star))
                    imgStar2?.tag = 3
                    imgStar3?.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_star))
                    imgStar3?.tag = 5
                    imgStar4?.setImageDrawable(
                        ContextCompat.getDrawable(
                            this,
                            R.drawable.ic_star_empty_new
                        )
                    )
                    imgStar4?.tag = 8
                    imgStar5?.setImageDrawable(
                        ContextCompat.getDrawable(
                            this,
                            R.drawable.ic_star_empty_new
                        )
                    )
                    imgStar5?.tag = 10
                } else {
                    rating = 2f
                    imgStar1?.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_star))
                    imgStar1?.tag = 1
                    imgStar2?.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_star))
                    imgStar2?.tag = 3
                    imgStar3?.setImageDrawable(
                        ContextCompat.getDrawable(
                            this,
                            R.drawable.ic_star_empty_new
                        )
                    )
                    imgStar3?.tag = 6
                    imgStar4?.setImageDrawable(
                        ContextCompat.getDrawable(
                            this,
                            R.drawable.ic_star_empty_new
                        )
                    )
                    imgStar4?.tag = 8
                    imgStar5?.setImageDrawable(
                        ContextCompat.getDrawable(
                            this,
                            R.drawable.ic_star_empty_new
                        )
                    )
                    imgStar5?.tag = 10
                }
            }
            // Star 4: tag 8 gives rating 4, otherwise rating 3. Example: from rating 5, pressing
            // star 4 (tag 7) gives rating 3, not 4, because a filled star always drops to one
            // below itself.
            imgStar4?.setOnClickListener {
                if (it.tag as Int == 8) {
                    rating = 4f
                    imgStar1?.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_star))
                    imgStar1?.tag = 1
                    imgStar2?.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_star))
                    imgStar2?.tag = 3
                    imgStar3?.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_star))
                    imgStar3?.tag = 5
                    imgStar4?.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_star))
                    imgStar4?.tag = 7
                    imgStar5?.setImageDrawable(
                        ContextCompat.getDrawable(
                            this,
                            R.drawable.ic_star_empty_new
                        )
                    )
                    imgStar5?.tag = 10
                } else {
                    rating = 3f
                    imgStar1?.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_star))
                    imgStar1?.tag = 1
                    imgStar2?.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_star))
                    imgStar2?.tag = 3
                    imgStar3?.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_star))
                    imgStar3?.tag = 5
                    imgStar4?.setImageDrawable(
                        ContextCompat.getDrawable(
                            this,
                            R.drawable.ic_star_empty_new
                        )
                    )
                    imgStar4?.tag = 8
                    imgStar5?.setImageDrawable(
                        ContextCompat.getDrawable(
                            this,
                            R.drawable.ic_star_empty_new
                        )
                    )
                    imgStar5?.tag = 10
                }
            }
            // Star 5: tag 10 gives rating 5 with every star filled (tags 1,3,5,7,9); pressing it
            // again gives rating 4 and sets star 5 back to tag 10.
            imgStar5?.setOnClickListener {
                if (it.tag as Int == 10) {
                    rating = 5f
                    imgStar1?.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_star))
                    imgStar1?.tag = 1
                    imgStar2?.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_star))
                    imgStar2?.tag = 3
                    imgStar3?.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_star))
                    imgStar3?.tag = 5
                    imgStar4?.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_star))
                    imgStar4?.tag = 7
                    imgStar5?.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_star))
                    imgStar5?.tag = 9
                } else {
                    rating = 4f
                    imgStar1?.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_star))
                    imgStar1?.tag = 1
                    imgStar2?.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_star))
                    imgStar2?.tag = 3
                    imgStar3?.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_star))
                    imgStar3?.tag = 5
                    imgStar4?.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_star))
                    imgStar4?.tag = 7
                    imgStar5?.setImageDrawable(
                        ContextCompat.getDrawable(
                            this,
                            R.drawable.ic_star_empty_new
                        )
                    )
                    imgStar5?.tag = 10
                }

            }
            val mSubmitReview = findViewById<Button>(R.id.submit_review)
            mSubmitReview.typeface = Helper.getSharedHelper().getRoundedLightFontSFPro()
            // createReviewModel must run first, because isReviewValid only inspects mAddReview and
            // saveReview sends it unchanged; a missing rating, title or comment stops here with a
            // toast.
            mSubmitReview.setOnClickListener {
                createReviewModel()
                if (isReviewValid())
                    saveReview()
            }
            // Making mToolbar the support action bar is what lets the options menu from
            // onCreateOptionsMenu appear in it; its three child views are found here because build
            // needs all of them.
            mToolbar = findViewById(R.id.toolbar)
            setSupportActionBar(mToolbar)

            mTextviewToolbarTitle = mToolbar?.findViewById(R.id.textview_toolbar_title)
            mImgviewToolbarTitle = mToolbar?.findViewById(R.id.imageview_toolbar_title)
            mImgviewToolbarBack = mToolbar?.findViewById(R.id.imageview_toolbar_back)

            // findViewById returns null when the layout lacks the bell, and setting visibility
            // then throws; this local catch keeps that from skipping the chat setup below.
            try {
                findViewById<View>(R.id.notification_bell_layout).visibility = View.GONE
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Chat button setup failures are caught on their own so the rest of the screen still
            // works. onResume then finds galnotraFloatingChatHelper or ll_fab null and catches that
            // too.
            try {
                galnotraFloatingChatHelper = GalnotraFloatingChatHelper()

                ll_fab = findViewById<View>(R.id.ll_fab)
                galnotraFloatingChatHelper!!.setupChatFloatingButton(
                    ll_fab,
                    applicationContext,
                    this
                )

            } catch (error: java.lang.Exception) {
                error.printStackTrace()
            }


        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Runs after onCreate, so mToolbar and its child views are already found. The menu goes to
     * ToolbarManager, is wrapped into a FragmentToolbar by build and stored with setToolbar, and
     * the value read back through toolbar is then configured and given its back handler.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.also {
            ToolbarManager.prepareToolBar(it, menu)
        }
        setToolbar(build(menu))
        toolbar?.let {
            updateToolbar(it)
            backIconItemListner(it)
        }

        return true
    }

    /**
     * Wraps four menu items and four toolbar views into one FragmentToolbar. The !! calls throw if
     * onCreate stopped before finding the toolbar views, and findItem passes on null for any id
     * the menu does not contain.
     */
    fun build(menu: Menu): FragmentToolbar {
        return FragmentToolbar.Builder()
            .setMenuShare(menu.findItem(R.id.menu_share))
            .setMenuWishList(menu.findItem(R.id.menu_wishlist))
            .setMenuBag(menu.findItem(R.id.menu_cart))
            .setMenuSearch(menu.findItem(R.id.menu_search))
            .setToolBar(mToolbar!!)
            .setToolBarBack(mImgviewToolbarBack!!)
            .setToolBarTitle(mTextviewToolbarTitle!!)
            .setToolBarLogo(mImgviewToolbarTitle!!)
            .build()
    }

    /**
     * Hides the bag, search, wishlist, share and logo, shows the back arrow, and sets the
     * add-review title string as the visible title.
     */
    fun updateToolbar(toolbar: FragmentToolbar) {
        toolbar.bagVisibility(visible = false)
        toolbar.searchVisibility(visible = false)
        toolbar.wishListVisibility(visible = false)
        toolbar.shareVisibility(visible = false)
        toolbar.backIconVisibility(android.view.View.VISIBLE)
        toolbar.logoVisibility(android.view.View.GONE)
        toolbar.toolbarTitle(rs(R.string.customer_add_reviews), View.VISIBLE, false)
    }


    /**
     * Routes the toolbar's back view to onBackPressed so it behaves like the system back key; a
     * null actionBack throws here.
     */
    fun backIconItemListner(toolbar: FragmentToolbar) {
        toolbar.actionBack!!.setOnClickListener {
            onBackPressed()
        }
    }


    /**
     * Sends mAddReview, which isReviewValid has just checked. The loader appears before the token
     * check, and both callback paths call stopLoading first. The request is built inside the block
     * handed to ApiClient.validateToken, together with two values read through decryptPrefsString,
     * so sending depends on validateToken running that block.
     */
    private fun saveReview() {
        start_time = TimeUtil.getCurrentTime()
        startLoadingBlockUI()
        ApiClient.validateToken({
            try {
                // The client is built for mCountryCode; the catches below only cover building the
                // client and the call, since network results arrive through the callback.
                val call =
                    ApiClient.getV2ClientReview(mCountryCode, null, false).create(
                        ApiInterface::class.java
                    ).addProductReview(mAddReview)
                call.enqueue(object : Callback<AddProductReviewResponse> {
                    override fun onResponse(
                        call: Call<AddProductReviewResponse>,
                        response: Response<AddProductReviewResponse>
                    ) {
                        // Retrofit's body() is null for a non-2xx response, and then nothing is
                        // shown: the loader closes and the form stays as the user filled it in.
                        stopLoading()
                        val rResponse = response.body()
                        if (rResponse != null) {
                            // Only a status equal to "success", ignoring case, counts as saved;
                            // any other status shows the server's message and keeps the form open
                            // for another try.
                            if (rResponse.status.equals("success", ignoreCase = true)) {
                                val LANG_CODE = userSharedPreferences!!.countryLanguageCode()
                                // Uses the raw stored language code, so only "ar" in any case
                                // picks the fixed Arabic text, and a code such as "kw_ar" falls
                                // through to the server message.
                                if (!LANG_CODE.isNullOrEmpty() && LANG_CODE.equals("ar", true))
                                    showToast("شكرا لتقييمك")
                                else
                                    showToast(rResponse.message)
                                // RESULT_OK with an empty intent tells the calling screen that a
                                // review was saved, and finish closes this form.
                                val result = Intent()
                                setResult(RESULT_OK, result)
                                finish()
                            } else showToast(rResponse.message)
                        }
                    }

                    // A failure replaces the whole form with the nointernet layout, so the typed
                    // title and comment leave the screen; every view bound below is looked up in
                    // that new layout.
                    override fun onFailure(call: Call<AddProductReviewResponse>, t: Throwable) {
                        stopLoading()
                        setContentView(R.layout.nointernet)
                        mOops = findViewById(R.id.tv_oops)
                        mtvcontentone = findViewById(R.id.tv_page_one)
                        mtvcontenttwo = findViewById(R.id.tv_page_two)
                        mtvmsg = findViewById(R.id.tv_msg)
                        backtohome = findViewById(R.id.backtohome)
                        internet_server_error = findViewById(R.id.internet_error)

                        mOops?.let {
                            it.typeface =
                                Helper.getSharedHelper().getRegularFontSFPro()
                        }
                        mtvcontentone?.let {
                            it.setTypeface(
                                Helper.getSharedHelper().getRoundedLightFontSFPro()
                            )
                        }
                        mtvcontenttwo?.let {
                            it.setTypeface(
                                Helper.getSharedHelper().getRoundedLightFontSFPro()
                            )
                        }
                        mtvmsg?.let {
                            it.setTypeface(
                                Helper.getSharedHelper().getRoundedLightFontSFPro()
                            )
                        }
                        backtohome?.let {
                            it.setTypeface(
                                Helper.getSharedHelper().getRoundedLightFontSFPro()
                            )
                        }

                        // Tapping the message runs recreate, which rebuilds the activity and its
                        // review form from the same intent; the IOException branch sets the same
                        // handler again.
                        mtvmsg?.setOnClickListener(View.OnClickListener {
                            recreate()
                        })
                        // The home button starts HomeActivity and finishes this screen, dropping
                        // the unsent review.
                        backtohome?.setOnClickListener(View.OnClickListener {
                            startActivity(Intent(applicationContext, HomeActivity::class.java))
                            finish()
                        })
                        // An HttpException only writes a log line, so the page keeps the layout's
                        // default texts, image and button visibility, as does any failure that is
                        // neither kind.
                        if (t is HttpException) {
                            BTQLogger.d("https eror")
                            t.message()
                        }
                        // An IOException, such as no connection or a timeout, switches the page to
                        // the no-internet texts, shows the retry message, hides the home button
                        // and sets the internet error image.
                        if (t is IOException) {
                            BTQLogger.d("no internet")
                            mtvcontentone?.setText(resources.getString(R.string.no_internet_found_check_your))
                            mtvcontenttwo?.setText(resources.getString(R.string.connection_or_try_again))
                            mtvmsg?.visibility = View.VISIBLE
                            backtohome?.visibility = View.GONE
                            mtvmsg?.setOnClickListener(View.OnClickListener {
                                recreate()
                            })
                            internet_server_error?.setImageResource(R.drawable.internet_error_new)
                        }
                        // Reports the failed call with its URL, its headers, the request as JSON
                        // and the failure message through tagErrorEventToFA; any exception while
                        // doing so is caught so the error page still shows.
                        try {
                            var mResponse: String? = ""
                            var mProductSearch = ""
                            mProductSearch = Gson().toJson(mAddReview)
                            mResponse = t.message
                            var URL = call.request().url.toString()
                            var mHeader = call.request().headers.toString()

                            tagErrorEventToFA(URL, mHeader, mProductSearch, "", mResponse)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }


                })
            } catch (ex: Resources.NotFoundException) {
                ex.printStackTrace()
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }, false, Helper.getSharedHelper().decryptPrefsString(
            Helper.ENC_KEY_1,
            applicationContext
        ), Helper.getSharedHelper().decryptPrefsString(Helper.ENC_KEY_2, applicationContext), false, applicationContext)

    }

    /**
     * Checks the rating, then the title, then the comment, and shows a toast only for the first
     * problem found. Empty means zero length, so a title made only of spaces passes. A null
     * mAddReview throws on the first !!, is caught, and returns false with no toast.
     */
    private fun isReviewValid(): Boolean {
        try {
            if (mAddReview!!.ratingValue == 0f) {
                showToast(rs(R.string.review_select_rating))
                return false
            } else if (mAddReview!!.title == null || mAddReview!!.title!!.length == 0) {
                showToast(rs(R.string.review_enter_title))
                return false
            } else if (mAddReview!!.detail == null || mAddReview!!.detail!!.length == 0) {
                showToast(rs(R.string.review_enter_comment))
                return false
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
        return true
    }

    /**
     * Builds the request from the current views and preferences. Any exception, such as a missing
     * user id, product id or language code, is caught, and mAddReview is cleared to null.
     */
    private fun createReviewModel() {
        try {
            // lowercase makes the "kw" test below case-insensitive; a null country code throws
            // here and leads straight to the catch.
            val COUNTRY_CODE = userSharedPreferences!!.countryCode()!!.lowercase(Locale.getDefault())
            var LANG_CODE = userSharedPreferences!!.countryLanguageCode()
            // Only for Kuwait is the language code prefixed with the country, and not when it is
            // already "kw_en" or "kw_ar". Example: country "KW" with language "en" becomes
            // "kw_en", while country "sa" with language "en" stays "en".
            if (LANG_CODE != null && COUNTRY_CODE != null && COUNTRY_CODE == "kw" && LANG_CODE != "kw_en" && LANG_CODE != "kw_ar")
                LANG_CODE = COUNTRY_CODE + "_" + LANG_CODE
            val mUserSharedPreferences = UserProfileSharedPreferences()
            val mUserId = mUserSharedPreferences.userId
            // Arguments go in the order user id, language code, product id, rating, title,
            // comment; the texts are read at press time and are not trimmed.
            mAddReview =
                AddProductReviewRequest(
                    mUserId!!,
                    LANG_CODE!!,
                    productId!!,
                    rating,
                    addReviewTitle!!.text.toString(),
                    addReviewComments!!.text.toString()
                )
        } catch (e: Exception) {
            e.printStackTrace()
            mAddReview = null
        }
    }

    /**
     * Runs after onCreate and again each time the screen returns to the front, so the chat button
     * is shown every time.
     */
    override fun onResume() {
        super.onResume()
        try {
            galnotraFloatingChatHelper!!.showFloatingChatButton(ll_fab!!)
        } catch (error: java.lang.Exception) {
            error.printStackTrace()
        }

    }


    /**
     * Builds a custom toast from toast_layout with the rounded light font, anchored at the bottom
     * across the full width. The y offset is the screen height divided by 13.75 and truncated, so
     * a 2200 px tall screen lifts it 160 px.
     */
    fun showToast(message: String?) {

        val toast = Toast(applicationContext)
        val view = LayoutInflater.from(applicationContext)
            .inflate(R.layout.toast_layout, null)

        val tvMessage: TextView = view.findViewById(R.id.tvMessage)
        tvMessage.text = message
        tvMessage.typeface = Helper.getSharedHelper().getRoundedLightFontSFPro()

        toast.setGravity(
            Gravity.BOTTOM or Gravity.FILL_HORIZONTAL,
            0,
            (applicationContext.resources.displayMetrics.heightPixels / 13.75).toInt()
        )

        toast.view = view
        toast.show()


    }

    /**
     * Called by the chat feedback sheet when it starts sending a rating; the blocking loader stays
     * until the success or failure callback below calls stopLoading.
     */
    override fun sendingRate() {
        startLoadingBlockUI()
    }

    override fun sendingRateSuccess(msg:String) {
        stopLoading()
    }

    override fun sendingRateFailed() {
        stopLoading()
    }


}
