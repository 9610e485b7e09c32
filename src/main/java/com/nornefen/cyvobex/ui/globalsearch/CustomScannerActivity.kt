/*
 * Hosts a full-screen barcode scanner built on zxing-android-embedded's CaptureManager and
 * DecoratedBarcodeView. onCreate sets the two prompt texts and their direction from the user's
 * Arabic-mode preference and wires the close icon. It then creates the CaptureManager from the
 * launching intent and starts decoding. The lifecycle, save-state and permission callbacks are
 * forwarded to that same CaptureManager, so capture has to be created in onCreate before any of
 * them run. Each forward is wrapped in a try/catch that only prints the stack trace.
 */
package com.nornefen.cyvobex.ui.globalsearch

import android.os.Bundle
import android.os.PersistableBundle
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.journeyapps.barcodescanner.CaptureManager
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.helper.UserSharedPreferences

class CustomScannerActivity : AppCompatActivity() {

    private lateinit var zxingBarcodeScanner: DecoratedBarcodeView
    private lateinit var capture: CaptureManager
    /**
     * Created in onCreate and read only there, to choose between the Arabic and the default prompt
     * setup.
     */
    private var mserSharedPreferences : UserSharedPreferences?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_custom_scanner)
        // Any failure in the view lookups or the scanner setup is printed and swallowed. The
        // activity stays on screen with whatever was set before the exception.
        try{
            val bottomTextView=findViewById<TextView>(R.id.bottomTextView)!!
            val tv=findViewById<TextView>(R.id.tv)!!
            this.mserSharedPreferences=UserSharedPreferences()
            // In Arabic mode both texts are centred, forced right-to-left and given Arabic
            // strings. Otherwise they are centred left-to-right with English strings.
            if(mserSharedPreferences!!.isArabicMode()){
                bottomTextView.apply {
                    textAlignment =
                        View.TEXT_ALIGNMENT_CENTER
                    textDirection =
                        View.TEXT_DIRECTION_RTL
                }
                tv.apply {
                    textAlignment =
                        View.TEXT_ALIGNMENT_CENTER
                    textDirection =
                        View.TEXT_DIRECTION_RTL
                }
                bottomTextView.text = "امسح رمز الباركود"
                tv.text ="تأكد من وجود الباركود داخل المنطقة المحددة لمسح المنتج"
            }
            else {
                bottomTextView.apply {
                    textAlignment =
                        View.TEXT_ALIGNMENT_CENTER
                    textDirection =
                        View.TEXT_DIRECTION_LTR
                }
                tv.apply {
                    textAlignment =
                        View.TEXT_ALIGNMENT_CENTER
                    textDirection =
                        View.TEXT_DIRECTION_LTR
                }
                bottomTextView.text = "Scan the Barcode"
                tv.text ="Ensure barcode is within highlighted area to scan an item"
            }
            // The cross icon just finishes the activity, ending the scan.
            findViewById<ImageView>(R.id.iv_cross)!!.setOnClickListener {
                finish()
            }
            // The scanner view must be assigned before initializeQrScanner, because the
            // CaptureManager is built around it.
            zxingBarcodeScanner = findViewById<DecoratedBarcodeView>(R.id.zxing_barcode_scanner)!!
            initializeQrScanner(savedInstanceState)
        }catch (ex:Exception){
            ex.printStackTrace()
        }

    }

    /**
     * CaptureManager reads its scan options from the launching intent's extras and restores any
     * saved state from the bundle. decode() then starts scanning.
     */
    private fun initializeQrScanner(savedInstanceState: Bundle?) {
        try {
            capture = CaptureManager(this, zxingBarcodeScanner)
            capture.initializeFromIntent(intent, savedInstanceState)
            // With this off, CaptureManager shows no explanatory dialog when the camera permission
            // is missing.
            capture.setShowMissingCameraPermissionDialog(false)
            capture.decode()
        }catch (ex:Exception){
            ex.printStackTrace()
        }

    }

    /**
     * Forwarded so the CaptureManager can start and stop the camera together with the activity.
     */
    override fun onResume() {
        try {
            super.onResume()
            capture.onResume()
        }catch (ex:Exception){
            ex.printStackTrace()
        }

    }

    override fun onPause() {
        try {
            super.onPause()
            capture.onPause()
        }catch (ex:Exception){
            ex.printStackTrace()
        }

    }

    override fun onDestroy() {
        try {
            super.onDestroy()
            capture.onDestroy()
        }catch (ex:Exception){
            ex.printStackTrace()
        }

    }

    /**
     * Android calls this two-argument overload only for activities with a persistable mode. The
     * one-argument save path is overridden below.
     */
    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        try {
            super.onSaveInstanceState(outState, outPersistentState)
            capture.onSaveInstanceState(outState)
        }catch (ex:Exception){
            ex.printStackTrace()
        }

    }

    /**
     * Both save overloads write CaptureManager's state into outState. initializeFromIntent reads
     * that state back through savedInstanceState on recreation.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        try {
            super.onSaveInstanceState(outState)
            capture.onSaveInstanceState(outState)
        }catch (ex:Exception){
            ex.printStackTrace()
        }

    }

    /**
     * The scanner view gets the first chance at each key press. Only keys it does not consume fall
     * through to the default activity handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return zxingBarcodeScanner.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event)
    }

    /**
     * Permission results are passed on so the CaptureManager can react to the camera permission
     * request it issues.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        try {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
            capture.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }catch (ex:Exception){
            ex.printStackTrace()
        }

    }

}
