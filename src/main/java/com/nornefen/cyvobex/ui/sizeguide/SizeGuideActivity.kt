/*
 * Shows a size guide built from a JSON string passed in the launching intent under
 * "sizeGuideData". onCreate sets the layout direction from the Arabic-mode preference and binds
 * the views and toolbar. It then calls drawSizeGuideUI, which parses the JSON and, depending on
 * the "image" and "table" show options, loads a localized chart image, a localized note and a grid
 * of cells through SizeGuideAdapter. The options menu becomes a FragmentToolbar that shows only
 * the back arrow and the title. A floating chat button is set up in onCreate and shown again in
 * onResume.
 */
package com.nornefen.cyvobex.ui.sizeguide

import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.helper.GalnotraFloatingChatHelper
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.model.sizechart.SizeChartResponse
import com.nornefen.cyvobex.toolbar.FragmentToolbar
import com.nornefen.cyvobex.toolbar.ToolbarManager
import com.nornefen.cyvobex.ui.base.BaseActivity
import com.nornefen.cyvobex.ui.chat.ChatFeedbackBottomSheetFragment

class SizeGuideActivity : BaseActivity(), View.OnClickListener,
    ChatFeedbackBottomSheetFragment.ItemClickListener {
    private var mToolbar: Toolbar? = null
    private var mTextviewToolbarTitle: TextView? = null
    private var mImgviewToolbarTitle: ImageView? = null
    private var mImgviewToolbarBack: ImageView? = null
    private var note: TextView? = null
    private var imageView: ImageView? = null
    private var mRecyclerView: RecyclerView? = null
    private lateinit var sizeGuideAdapter: SizeGuideAdapter
    /**
     * Raw JSON from the intent; null or empty leaves the screen without image, note or table.
     */
    private var sizeGuideData: String? = null
    /**
     * Holds every table cell flattened row by row. It is only ever appended to, so drawSizeGuideUI
     * must run once per instance or the cells would repeat.
     */
    private val list: ArrayList<String> = ArrayList()
    private var galnotraFloatingChatHelper: GalnotraFloatingChatHelper? = null
    private var ll_fab: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_size_guide)
        // Any failure here is only logged, so the later steps, including the chat button, are
        // skipped and the screen stays partly built.
        try {
            val sharedPreferences: UserSharedPreferences = getUserSharedPreferences()!!
            // Mirrors the whole window, including the toolbar and the table grid, for Arabic; the
            // adapter picks "_ar" cell backgrounds in the same mode.
            if (sharedPreferences.isArabicMode) {
                window.decorView.layoutDirection = View.LAYOUT_DIRECTION_RTL
            } else {
                window.decorView.layoutDirection = View.LAYOUT_DIRECTION_LTR
            }
            note = findViewById(R.id.tv_note)
            imageView = findViewById(R.id.size_guide_img)
            mRecyclerView = findViewById(R.id.size_guide_recyclerview);
            sizeGuideData = intent.getStringExtra("sizeGuideData")
            mToolbar = findViewById(R.id.toolbar)
            setSupportActionBar(mToolbar)
            mTextviewToolbarTitle = mToolbar!!.findViewById(R.id.textview_toolbar_title)
            mImgviewToolbarTitle = mToolbar!!.findViewById(R.id.imageview_toolbar_title)
            mImgviewToolbarBack = mToolbar!!.findViewById(R.id.imageview_toolbar_back)
            // A missing bell view throws on the !! and is logged without stopping setup.
            try {
                findViewById<View>(R.id.notification_bell_layout)!!.visibility = View.GONE
            } catch (e: Exception) {
                e.printStackTrace()
            }
            drawSizeGuideUI()

            // Galnotra Chat Floating Button
            try {
                galnotraFloatingChatHelper = GalnotraFloatingChatHelper()
                ll_fab = findViewById(R.id.ll_fab)
                galnotraFloatingChatHelper!!.setupChatFloatingButton(ll_fab, applicationContext, this)
            } catch (e: Exception){
                e.printStackTrace()
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Needs onCreate to have bound mToolbar and its title, back and logo views; a null one throws
     * here.
     */
    fun build(menu: Menu): FragmentToolbar {
        return FragmentToolbar.Builder() //menu
                .setMenuShare(menu.findItem(R.id.menu_share))
                .setMenuWishList(menu.findItem(R.id.menu_wishlist))
                .setMenuBag(menu.findItem(R.id.menu_cart))
                .setMenuSearch(menu.findItem(R.id.menu_search)) //toolbar
                .setToolBar(mToolbar!!)
                .setToolBarTitle(mTextviewToolbarTitle!!)
                .setToolBarBack(mImgviewToolbarBack!!)
                .setToolBarLogo(mImgviewToolbarTitle!!)
                .build()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        var mmenu: Menu? = menu
        ToolbarManager.prepareToolBar(menuInflater, mmenu)
        // Stores the built toolbar, which is then read back as toolbar; the visibility and
        // back-click setup run only when that value is non-null.
        setToolbar(build(mmenu!!))
        if (toolbar != null) {
            updateToolbar(toolbar!!)
            backIconItemListner(toolbar!!)
        }
        return true
    }

    /**
     * Leaves only the back arrow and the localized size guide title visible.
     */
    fun updateToolbar(toolbar: FragmentToolbar) {
        toolbar.bagVisibility(false)
        toolbar.searchVisibility(false)
        toolbar.wishListVisibility(false)
        toolbar.shareVisibility(false)
        toolbar.backIconVisibility(View.VISIBLE)
        toolbar.logoVisibility(View.GONE)
        toolbar.toolbarTitle(rs(R.string.size_guide), View.VISIBLE, false)
    }

    fun backIconItemListner(toolbar: FragmentToolbar) {
        toolbar.actionBack!!.setOnClickListener { onBackPressed() }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    override fun onClick(v: View) {}

    private fun drawSizeGuideUI() {
        try {
            val sizeGuideXShowOptions: List<String?>?
            val sizeGuideYShowOptions: List<String?>?
            if (!TextUtils.isEmpty(sizeGuideData)) {
                val sizeGuideResponse =
                    Gson().fromJson(sizeGuideData, SizeChartResponse::class.java)
                val sizeGuideImage = sizeGuideResponse.data?.image
                // Both lookups read the same sizeGuideShowOptions list. For example, ["image"]
                // shows the image but no table.
                sizeGuideXShowOptions = sizeGuideResponse.data?.sizeGuideShowOptions
                val sizeGuideDataShowOptions: String? =
                    sizeGuideXShowOptions?.firstOrNull { it == "image" }
                sizeGuideYShowOptions = sizeGuideResponse.data?.sizeGuideShowOptions
                val sizeGuideDataShowTable: String? =
                    sizeGuideYShowOptions?.firstOrNull { it == "table" }
                if (!sizeGuideDataShowOptions.isNullOrEmpty()) {
                    if (getUserSharedPreferences().isArabicMode) {
                        if (!sizeGuideImage?.arImage.isNullOrEmpty()) {
                            Glide.with(applicationContext)
                                .load(sizeGuideImage?.arImage)
                                .into(imageView!!)
                        }
                    } else {
                        if (sizeGuideImage?.enImage != null) {
                            Glide.with(applicationContext)
                                .load(sizeGuideImage?.enImage)
                                .into(imageView!!)
                        }
                    }
                }
                val sizeGuideNote: String? =
                    if (getUserSharedPreferences().isArabicMode) {
                        sizeGuideResponse.data?.note?.arNote
                    } else {
                        sizeGuideResponse.data?.note?.enNote
                    }
                val sizeTablelist = sizeGuideResponse.data?.sizeTable
                // Flattens the rows in order. For example, [["Size","Chest"],["S","90"]] becomes
                // ["Size","Chest","S","90"].
                if (sizeTablelist != null && sizeTablelist.isNotEmpty()) {
                    for (i in 0..sizeTablelist.size - 1) {
                        list.addAll(sizeTablelist.get(i))
                    }
                }
                if (!TextUtils.isEmpty(sizeGuideNote)) {
                    note!!.text = sizeGuideNote
                    note!!.typeface = Helper.getSharedHelper().normalFont
                }
                if (!sizeGuideDataShowTable.isNullOrEmpty()) {
                    val sizeTable = sizeGuideResponse.data!!.sizeTable
                    // The span count is the length of the first row, so the grid wraps the
                    // flattened list back into rows. A null table throws on the !!, and an empty
                    // first row gives a span of zero, which GridLayoutManager rejects; both
                    // exceptions are caught below.
                    val sizeTableColumn: Int? = sizeTable?.get(0)?.size
                    mRecyclerView!!.layoutManager =
                        GridLayoutManager(
                            this,
                            sizeTableColumn!!,
                            GridLayoutManager.VERTICAL,
                            false
                        );

                    // The adapter gets the nested table for its row and column counts, and the
                    // flattened list for the cell texts.
                    sizeGuideAdapter = SizeGuideAdapter(
                        sizeTablelist!!,
                        list,
                        this, getUserSharedPreferences()
                    );
                    mRecyclerView!!.adapter = sizeGuideAdapter;
                }
            }
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * If onCreate failed before creating the helper or finding ll_fab, the !! throws here and is
     * only logged.
     */
    override fun onResume() {
        super.onResume()
        try {
            // Galnotra Chat Floating Button
            galnotraFloatingChatHelper!!.showFloatingChatButton(ll_fab!!)
        }catch (e: Exception){
            e.printStackTrace()
        }
    }

    /**
     * While a rating from the feedback sheet is being sent, a blocking loader covers the screen;
     * it is removed on success or failure.
     */
    override fun sendingRate() {
        startLoadingBlockUI()
    }

    override fun sendingRateSuccess(msg: String) {
        stopLoading()
    }

    override fun sendingRateFailed() {
        stopLoading()
    }
}
