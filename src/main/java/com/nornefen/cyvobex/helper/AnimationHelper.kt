/*
 * Captures a view's drawing cache as a Base64 PNG, stores it through
 * ViewToAnimateSharedPreferences, and launches AddToBagAnimation with the view's screen position
 * and size as extras. stringToBitMap turns such a string back into a Bitmap. The HomeActivity
 * overload of animateItem passes the bag tab's dimensions, while the Context overload passes empty
 * strings for them and sets the shared isProductDetailsAnimation flag.
 */
package com.nornefen.cyvobex.helper

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import android.util.Log
import android.view.View
import com.nornefen.cyvobex.activity.AddToBagAnimation
import com.nornefen.cyvobex.ui.home.HomeActivity
import java.io.ByteArrayOutputStream

class AnimationHelper {


    /**
     * Any exception from Base64 decoding yields null, and BitmapFactory also returns null when the
     * bytes are not a decodable image.
     */
    fun stringToBitMap(encodedString: String?): Bitmap? {
        return try {
            val encodeByte = Base64.decode(encodedString, Base64.DEFAULT)
            BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.size)
        } catch (e: Exception) {
            e.message
            null
        }

    }

    /**
     * Reads the cache filled by buildDrawingCache, so callers must build it first; PNG is
     * lossless, so the quality value 100 has no effect.
     */
    private fun convertImageViewToString(im: View): String {
        val btm = im.drawingCache
        val baos = ByteArrayOutputStream()
        btm.compress(Bitmap.CompressFormat.PNG, 100, baos)
        return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT)
    }

    /**
     * Any failure, such as a null drawing cache, is swallowed, so nothing is stored or launched
     * past that point.
     */
    fun animateItem(view: View?,mActivity: HomeActivity) {
        if (view != null)
            try {
                val loc = IntArray(2)
                view.buildDrawingCache()
                view.getLocationOnScreen(loc)
                val viewToAnimateSharedPreferences = ViewToAnimateSharedPreferences(mActivity)
                viewToAnimateSharedPreferences.setKeyViewToAnimate(convertImageViewToString(view))
                val x = loc[0]
                val y = loc[1]
                Log.e("Position on screen", " X = $x Y = $y")
                val intent = Intent(mActivity, AddToBagAnimation::class.java)
                intent.putExtra("x", x)
                // Shifted 40 pixels up from the view's top-left screen coordinate, so a view at y
                // = 500 sends 460.
                intent.putExtra("y", y - 40)
                intent.putExtra("width", view.width)
                intent.putExtra("height", view.height)
                intent.putExtra("tabWidth", mActivity.getMyBagTapWidh())
                intent.putExtra("tabHeight", mActivity.getMyBagTapHieght())
                mActivity.startActivity(intent)

            } catch (e: Exception) {

            }
    }

    fun animateItem(view: View?,mActivity: Context) {
        if (view != null)
            try {
                val loc = IntArray(2);
                // Set before any step that can throw, so it stays true even if the capture fails;
                // nothing here resets it.
                isProductDetailsAnimation=true;
                view.buildDrawingCache()
                view.getLocationOnScreen(loc)
                val viewToAnimateSharedPreferences = ViewToAnimateSharedPreferences(mActivity)
                viewToAnimateSharedPreferences.setKeyViewToAnimate(convertImageViewToString(view))
                val x = loc[0]
                val y = loc[1]
                Log.e("Position on screen", " X = $x Y = $y")
                val intent = Intent(mActivity, AddToBagAnimation::class.java)
                intent.putExtra("x", x)
                intent.putExtra("y", y - 40)
                intent.putExtra("width", view.width)
                intent.putExtra("height", view.height)
                // Stored as String, unlike the Int values the HomeActivity overload sends under
                // the same keys.
                intent.putExtra("tabWidth", "")
                intent.putExtra("tabHeight", "")
                mActivity.startActivity(intent);

            } catch (e: Exception) {

            }
    }

    /**
     * Process-wide flag shared by every AnimationHelper instance.
     */
    companion object {
        var isProductDetailsAnimation = false
    }
}
