/*
 * Downloads the invoice PDF for one order, saves it to the app's external files directory and
 * shows each page as a bitmap in a ViewPager2, with a button to share the saved file. In onCreate,
 * the activity sets layout direction and locale, reads the order number, wires the share button
 * and calls getInvoice. A successful response is written to disk by savePdfToFile, stored in
 * pdfFile and passed to displayPdf. displayPdf opens a PdfRenderer on a worker thread and installs
 * the page adapter on the UI thread. The renderer and its file descriptor are shared fields,
 * closed before each reopen and in onDestroy.
 */
package com.nornefen.cyvobex.ui.orderhistory

import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.pdf.PdfRenderer
import android.net.Uri
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.apiservices.CyvobexApiServices
import com.nornefen.cyvobex.helper.GalnotraFloatingChatHelper
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.ScreenUtils
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.rest.ApiClient
import com.nornefen.cyvobex.toolbar.FragmentToolbar
import com.nornefen.cyvobex.toolbar.ToolbarManager
import com.nornefen.cyvobex.ui.base.BaseActivity
import com.nornefen.cyvobex.ui.chat.ChatFeedbackBottomSheetFragment

import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.util.Locale

import okhttp3.ResponseBody

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ViewInvoice : BaseActivity(), ChatFeedbackBottomSheetFragment.ItemClickListener {

    /**
     * onRequestPermissionsResult compares against this code; any other code, or an empty or denied
     * result, shows the denial toast.
     */
    private val STORAGE_PERMISSION_CODE = 100
    private var mToolbar: Toolbar? = null
    private var mTextviewToolbarTitle: TextView? = null
    private var mImgviewToolbarBack: ImageView? = null
    private var mImgviewToolbarTitle: ImageView? = null
    var ivShare: ImageView? = null
    /**
     * Stays null until a successful response has been saved, so the share button checks it before
     * sharing.
     */
    var pdfFile: File? = null
    private var viewPager : ViewPager2? = null
    private var preferences: UserSharedPreferences? = null
    /**
     * Passed to ApiClient.getorderhistoryInvoice; it changes to "ar" only in Arabic mode.
     */
    private var languageCode = "en"
    /**
     * Empty unless the intent carries the extra; it is used in the request, the saved file name
     * and the toolbar title.
     */
    private var order_number = ""
    private var galnotraFloatingChatHelper: GalnotraFloatingChatHelper? = null
    private var ll_fab: View? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        try{
            super.onCreate(savedInstanceState)
            ScreenUtils.changeForciblyLanguage(applicationContext)
            setContentView(R.layout.activity_view_invoice)
            preferences = UserSharedPreferences()
            // Layout direction is set from the same Arabic-mode flag that picks languageCode and
            // the locale below.
            if (preferences!!.isArabicMode()) {
                this.window.decorView.layoutDirection = View.LAYOUT_DIRECTION_RTL
            } else {
                this.window.decorView.layoutDirection = View.LAYOUT_DIRECTION_LTR
            }
            if (preferences!!.isArabicMode()) {
                languageCode = "ar"
            }

            val res = resources
            val conf = res.configuration
            // Both branches set the configuration locale, reload fonts and push the configuration
            // into resources; only the locale differs.
            if (preferences!!.isArabicMode()) {
                conf.locale = Locale("ar")
                Helper.getSharedHelper().initFonts(this)
                val dm = res.displayMetrics
                res.updateConfiguration(conf, dm)
            } else {
                conf.locale = Locale("en")
                Helper.getSharedHelper().initFonts(this)
                val dm = res.displayMetrics
                res.updateConfiguration(conf, dm)
            }
            if (intent != null) {
                if (intent.hasExtra("order_number")) {
                    // If the extra exists but is not a String, getStringExtra returns null and
                    // toString() turns it into the text "null".
                    order_number = intent.getStringExtra("order_number").toString()
                }
            }
            mToolbar = findViewById(R.id.toolbar)
            ivShare = findViewById(R.id.ivShare)
            setSupportActionBar(mToolbar)
            mTextviewToolbarTitle = mToolbar!!.findViewById(R.id.textview_toolbar_title)
            mImgviewToolbarTitle = mToolbar!!.findViewById(R.id.imageview_toolbar_title)
            mImgviewToolbarBack = mToolbar!!.findViewById(R.id.imageview_toolbar_back)
            viewPager = findViewById(R.id.pdf_view_pager)


            // Taps before the download finishes, or after it fails, find pdfFile null and only
            // show the retry toast.
            ivShare?.setOnClickListener {
                if (pdfFile == null) {
                    Toast.makeText(this, "Retry", Toast.LENGTH_SHORT).show()
                } else {
                    pdfFile?.let { file -> sharePdfFile(file) }
                }
            }

            // Called after the views are bound, because the response callback touches ivShare.
            getInvoice()

            // Chat button setup has its own try, so a failure here is only logged.
            try{
                galnotraFloatingChatHelper = GalnotraFloatingChatHelper()
                ll_fab = findViewById(R.id.ll_fab)
                galnotraFloatingChatHelper!!.setupChatFloatingButton(ll_fab, applicationContext, this)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }catch (e : Exception){
            e.printStackTrace()
        }
    }

    fun sharePdfFile(pdfFile: File) {
        try{
            // FileProvider.getUriForFile throws IllegalArgumentException unless this authority
            // matches a declared provider whose paths include the file; the outer catch logs it.
            val fileUri: Uri = FileProvider.getUriForFile(this, "com.nornefen.cyvobex.provider", pdfFile)
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = "application/pdf"
            shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri)
            // The read grant lets the chosen receiving app open the content URI.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            startActivity(Intent.createChooser(shareIntent, "Share PDF using"))
        }catch (e : Exception){
            e.printStackTrace()
        }
    }

    fun savePdfToFile(inputStream: InputStream?): File? {
        // The name depends only on the order number, so downloading the same order again
        // overwrites the file; order "A12" gives invoice_btq_A12.pdf.
        val file = File(getExternalFilesDir(null), "invoice_btq_$order_number.pdf") // ✅ stable name

        return try {
            FileOutputStream(file).use { output ->
                val buffer = ByteArray(4096)
                var bytesRead: Int
                // Copies in 4096-byte chunks until read returns -1; a 10000-byte body takes 4096,
                // 4096 and 1808 bytes. A null stream throws here, and the catch returns null.
                while (inputStream!!.read(buffer).also { bytesRead = it } != -1) {
                    output.write(buffer, 0, bytesRead)
                }
            }
            file
        } catch (e: Exception) {
            e.printStackTrace()
            null
        } finally {
            // The stream is closed whether or not the copy succeeded; errors while closing are
            // ignored.
            try {
                inputStream?.close()
            } catch (_: Exception) {
            }
        }
    }

    // ==========================
    //  PDF viewer using PdfRenderer + RecyclerView
    // ==========================

    private var pdfRenderer: PdfRenderer? = null
    private var parcelFileDescriptor: ParcelFileDescriptor? = null
    private var pdfPageCount = 0

    /**
     * Runs on the worker thread started by displayPdf. Closing first releases any earlier
     * renderer, so a second download does not leave the old descriptor open.
     */
    private fun openRenderer(file: File) {
        try {
            closeRendererIfNeeded()
            parcelFileDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
            parcelFileDescriptor?.let {
                pdfRenderer = PdfRenderer(it)
                pdfPageCount = pdfRenderer!!.pageCount
                // The adapter is installed on the UI thread because ViewPager2 must only be
                // changed from the main thread.
                runOnUiThread { setupViewPager() }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            runOnUiThread {
                Toast.makeText(this, "Unable to open PDF", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun setupViewPager() {
        // pdfRenderer is null when opening failed or after closeRendererIfNeeded.
        if (pdfRenderer == null) return
        val adapter = PdfPagerAdapter(pdfRenderer!!)
        viewPager?.adapter = adapter
    }

    /**
     * The renderer is closed before the descriptor it reads from. Each field is cleared only after
     * its close succeeds, and the separate try blocks let the second close run even if the first
     * throws.
     */
    private fun closeRendererIfNeeded() {
        try {
            pdfRenderer?.close()
            pdfRenderer = null
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            parcelFileDescriptor?.close()
            parcelFileDescriptor = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Adapter to render each PDF page as a bitmap into ImageView
    inner class PdfPagerAdapter(private val renderer: PdfRenderer) :
        RecyclerView.Adapter<PdfPagerAdapter.PageViewHolder>() {

        /**
         * The !! fails fast if item_pdf_page has no page_image_view.
         */
        inner class PageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val imageView: ImageView = itemView.findViewById(R.id.page_image_view)!!
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageViewHolder {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.item_pdf_page, parent, false)
            return PageViewHolder(v)
        }

        override fun onBindViewHolder(holder: PageViewHolder, position: Int) {
            // The tag records which page this bind asked for, so a recycled holder can drop a
            // result meant for an earlier position.
            holder.imageView.tag = position
            // Render page in background thread to avoid blocking UI
            kotlin.concurrent.thread {
                var page: PdfRenderer.Page? = null
                var bmp: Bitmap? = null
                // PdfRenderer allows only one open page at a time, so concurrent bind threads take
                // turns on the renderer's lock.
                synchronized(renderer) {
                try {
                    page = renderer.openPage(position)
                    // Page size is in points (1/72 inch), scaled by densityDpi/160. A
                    // 612×792-point page at 480 dpi becomes 1836×2376 px, about 17 MB as a bitmap.
                    val width = (page.width * (resources.displayMetrics.densityDpi / 160f)).toInt()
                    val height = (page.height * (resources.displayMetrics.densityDpi / 160f)).toInt()
                    // The bitmap is sized to the screen density at ARGB_8888, 4 bytes per pixel.
                    bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                    // With a null clip and transform, the page fills the whole bitmap. If openPage
                    // or createBitmap throws, bmp stays null and the image is cleared below.
                    page.render(bmp!!, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    try {
                        page?.close()
                    } catch (e: Exception) {
                    }
                }
                }

                // post back to UI
                runOnUiThread {
                    // Skips the result when the holder has since been rebound to another page.
                    if (holder.imageView.tag != position) return@runOnUiThread
                    if (bmp != null) {
                        holder.imageView.setImageBitmap(bmp)
                    } else {
                        holder.imageView.setImageDrawable(null)
                    }
                }
            }
        }

        override fun getItemCount(): Int {
            // The page count is read live from the renderer that this adapter was built with.
            return renderer.pageCount
        }
    }

    // Call this to display downloaded or saved PDF file inside ViewPager2
    fun displayPdf(pdf: File?) {
        // A null or missing file, for example when savePdfToFile returned null, is only logged.
        if (pdf != null && pdf.exists()) {
            // open renderer in background thread then setup adapter on UI thread
            kotlin.concurrent.thread {
                // Opening the renderer is kept off the UI thread; openRenderer posts back to it
                // itself.
                openRenderer(pdf)
            }
        } else {
            Log.e("PdfDisplay", "PDF file not available.")
        }
    }

    private fun getInvoice() {
        val c_code = preferences!!.countryCode()
        val c_language_code = preferences!!.countryLanguageCode()
        // All of the request work runs inside the lambda passed to ApiClient.validateToken, so
        // nothing is sent until that call invokes it.
        ApiClient.validateToken({
                try{
                    val request = ApiClient.getorderhistoryInvoice(languageCode).create(
                        CyvobexApiServices::class.java
                    )
                    // The blocking loader starts before enqueue, and each callback path below
                    // calls stopLoading.
                    startLoadingBlockUI()

                    // Make the API call
                    request.getInvoiceData(order_number).enqueue(object : Callback<ResponseBody?> {
                        override fun onResponse(
                            call: Call<ResponseBody?>,
                            response: Response<ResponseBody?>
                        ) {
                            try{
                                stopLoading()
                                if (response.isSuccessful) {
                                    // The share icon is shown for any successful response, even if
                                    // saving the body then fails.
                                    ivShare?.visibility = View.VISIBLE
                                    response.body()?.let { body ->
                                        val pdf = savePdfToFile(body.byteStream())
                                        pdfFile = pdf
                                        displayPdf(pdf)
                                    }
                                } else {
                                    try {
                                        // Check if errorBody is not null
                                        val errorBody = response.errorBody()?.string()

                                        // A body like {"result":{"message":"Not found"}} shows
                                        // "Not found". If result lacks a message, optString
                                        // returns an empty string, not null, so no_record is used
                                        // only when result is not an object.
                                        if (!errorBody.isNullOrEmpty()) {
                                            // A body that is not JSON throws here and falls
                                            // through to the no_record toast in the catch.
                                            val jsonObject = JSONObject(errorBody)
                                            if (jsonObject.has("result")) {
                                                val resultObject =
                                                    jsonObject.optJSONObject("result")?.optString("message")
                                                Toast.makeText(
                                                    this@ViewInvoice,
                                                    resultObject ?: getString(R.string.no_record),
                                                    Toast.LENGTH_LONG
                                                ).show()
                                            } else {
                                                Toast.makeText(
                                                    this@ViewInvoice,
                                                    getString(R.string.no_record),
                                                    Toast.LENGTH_SHORT
                                                ).show()
                                            }
                                        } else {
                                            Toast.makeText(
                                                this@ViewInvoice,
                                                getString(R.string.no_record),
                                                Toast.LENGTH_SHORT
                                            ).show()
                                        }
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                        // Handle exceptions safely
                                        Toast.makeText(
                                            this@ViewInvoice,
                                            getString(R.string.no_record),
                                            Toast.LENGTH_SHORT
                                        ).show()
                                    }
                                }
                            }catch (e : Exception){
                                e.printStackTrace()
                                stopLoading()
                            }
                        }

                        // A network or conversion failure stops the loader and shows no_record.
                        override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                            try{
                                stopLoading()
                                Toast.makeText(
                                    this@ViewInvoice,
                                    getString(R.string.no_record),
                                    Toast.LENGTH_SHORT
                                ).show()
                            }catch (e : Exception){
                                e.printStackTrace()
                            }
                        }
                    })
                }catch (e : Exception){
                    e.printStackTrace()
                    stopLoading()
                }
        }, true, Helper.getSharedHelper().decryptPrefsString(Helper.ENC_KEY_1, this),
            Helper.getSharedHelper()
                .decryptPrefsString(Helper.ENC_KEY_2, this), false, this
        )
    }


    /**
     * The !! calls need the toolbar views found in onCreate, so this must only run after it.
     */
    fun build(menu: Menu): FragmentToolbar {
        return FragmentToolbar.Builder()
            .setMenuShare(menu.findItem(R.id.menu_share))
            .setMenuWishList(menu.findItem(R.id.menu_wishlist))
            .setMenuBag(menu.findItem(R.id.menu_cart))
            .setMenuSearch(menu.findItem(R.id.menu_search))
            .setToolBar(mToolbar!!)
            .setToolBarTitle(mTextviewToolbarTitle!!)
            .setToolBarBack(mImgviewToolbarBack!!)
            .setToolBarLogo(mImgviewToolbarTitle!!)
            .build()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val menuInflater = menuInflater
        ToolbarManager.prepareToolBar(menuInflater, menu)
        // The toolbar wrapper is built from the freshly inflated menu, stored, then configured and
        // given its back handler.
        setToolbar(build(menu))
        getToolbar()?.let {
            updateToolbar(it)
            backIconItemListner(it)
        }
        return true
    }

    fun updateToolbar(mToolbar: FragmentToolbar) {
        // The order number is appended with no separator; a title "Invoice " with order "A12"
        // reads "Invoice A12".
        val toolbarTitle =
            if (order_number.isNullOrEmpty()) {
                rs(com.nornefen.cyvobex.R.string.view_invoice)
            } else {
                rs(com.nornefen.cyvobex.R.string.view_invoice) + order_number
            }
        mToolbar.bagVisibility(false)
        mToolbar.searchVisibility(false)
        mToolbar.wishListVisibility(false)
        mToolbar.shareVisibility(false)
        mToolbar.backIconVisibility(View.VISIBLE)
        mToolbar.logoVisibility(View.GONE)
        mToolbar.toolbarTitle(toolbarTitle, View.VISIBLE, false)
    }

    fun backIconItemListner(mToolbar: FragmentToolbar) {
        // getActionBack must return the back view set in build, or the !! throws.
        mToolbar.getActionBack()!!.setOnClickListener { onBackPressed() }
    }

    /**
     * The feedback callbacks required by ChatFeedbackBottomSheetFragment.ItemClickListener do
     * nothing here.
     */
    override fun sendingRateSuccess(msg: String) {

    }

    override fun sendingRate() {

    }

    override fun sendingRateFailed() {

    }

    override fun onResume() {
        super.onResume()
        try{
            // If chat setup failed in onCreate, the helper or ll_fab is null; the !! throws and
            // the catch only logs it.
            galnotraFloatingChatHelper!!.showFloatingChatButton(ll_fab!!)
        }catch (e : Exception){
            e.printStackTrace()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The toast shows unless this exact request code came back with its first permission
        // granted.
        if (requestCode != STORAGE_PERMISSION_CODE || grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, "Storage permission denied", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onDestroy() {
        // Releases the renderer and descriptor that were opened for the current PDF.
        super.onDestroy()
        try{
            // ensure renderer is closed when activity destroyed
            closeRendererIfNeeded()
        }catch (e : Exception){
            e.printStackTrace()
        }
    }
}
