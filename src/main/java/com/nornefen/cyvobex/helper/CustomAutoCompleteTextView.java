/*
 * AutoCompleteTextView that filters on its current text whenever it gains focus, and wraps the
 * keyboard's InputConnection to catch backspace. Soft keyboards that delete by calling
 * deleteSurroundingText(1, 0) have that call turned into DEL key press and release events. Both
 * kinds of backspace then reach the same sendKeyEvent check, which calls setRandomBackgroundColor
 * before passing the key on.
 */
package com.nornefen.cyvobex.helper;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.AutoCompleteTextView;

public class CustomAutoCompleteTextView extends AutoCompleteTextView {

    public CustomAutoCompleteTextView(Context context, AttributeSet attrs,
                                      int defStyle) {
        super(context, attrs, defStyle);
    }

    public CustomAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public CustomAutoCompleteTextView(Context context) {
        super(context);
    }


    @Override
    public void onFocusChanged(boolean focused, int direction,
                                  Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Filtering needs an adapter, so with none set the call is skipped. Calling
        // performFiltering directly skips the threshold check that typing would apply, so
        // suggestions are requested even for short or empty text.
        if (focused && getAdapter() != null) {
            performFiltering(getText(), 0);
        }
    }

    // the following code is for backspace handling
    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // With mutable set to true, the wrapped target can be replaced later through setTarget.
        return new CustomInputConnection(super.onCreateInputConnection(outAttrs), true);
    }

    private class CustomInputConnection extends InputConnectionWrapper {

        CustomInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        @Override
        public boolean sendKeyEvent(KeyEvent keyEvent) {
            // detect backspace event
            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyEvent.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                // Only the press runs the hook; the matching ACTION_UP passes straight through, so
                // one backspace triggers it once.
                setRandomBackgroundColor();
            }

            return super.sendKeyEvent(keyEvent);
        }

        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {

            // A one-character deletion before the cursor, with nothing after it, is replayed as a
            // DEL press and release. The result is true only if both sends succeed, and && skips
            // the release if the press fails. Any other lengths go to the wrapped connection
            // unchanged.
            if (       // detect backspace action
                    beforeLength == 1 && afterLength == 0) {
                return sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
                        && sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
            }

            return super.deleteSurroundingText(beforeLength, afterLength);
        }
    }

    private void setRandomBackgroundColor() {
    }
}
