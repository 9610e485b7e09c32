/*
 * Full-screen dialog that shows an animated loader image, loaded from a raw resource through
 * Glide. The style set in onCreate and the MATCH_PARENT window size set in onStart together make
 * it fill the screen. show is overridden so the dialog is only committed when the fragment isn't
 * already added and the manager hasn't saved its state.
 */
package com.nornefen.cyvobex.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.bumptech.glide.Glide
import com.nornefen.cyvobex.R

class MyDialog : DialogFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialogStyle)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onStart() {
        super.onStart()
        try {
            // The dialog's window is available by onStart, so the full-screen size is applied
            // here.
            if (dialog != null) {
                dialog?.window
                    ?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // Skipping the call when the fragment is already added, or after the state is saved,
        // avoids the IllegalStateException a commit would raise then. A second show on the same
        // instance does nothing.
        if (!isAdded && !manager.isStateSaved) {
            try {
                super.show(manager, tag)
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }

        }
    }

    companion object {
        @JvmStatic
        fun newInstance(): MyDialog {
            return MyDialog()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.loader_layout, container, false)
        val image = rootView.findViewById<ImageView>(R.id.myWebView)
        Glide.with(this@MyDialog).load(R.raw.loader).into(image)
        return rootView

    }
}
