// Stand-in for SpotsDialog 1.x (com.github.d-max:spots-dialog 1.x is not served; 0.x lacks Builder); written from this app's callers.
package dmax.dialog;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/** A progress dialog: a row of spots that blink one after another while it shows. */
public class SpotsDialog extends AlertDialog {
    private static final int SPOTS = 5;
    private final List<ObjectAnimator> animators = new ArrayList<>();

    private SpotsDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getContext().getResources().getDisplayMetrics());
        LinearLayout row = new LinearLayout(getContext());
        row.setGravity(Gravity.CENTER);
        row.setPadding(size * 2, size * 2, size * 2, size * 2);
        for (int i = 0; i < SPOTS; i++) {
            View spot = new View(getContext());
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(Color.DKGRAY);
            spot.setBackground(dot);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            row.addView(spot, params);
            ObjectAnimator blink = ObjectAnimator.ofFloat(spot, View.ALPHA, 1f, 0.2f);
            blink.setDuration(600);
            blink.setStartDelay(i * 120L);
            blink.setRepeatMode(ValueAnimator.REVERSE);
            blink.setRepeatCount(ValueAnimator.INFINITE);
            animators.add(blink);
        }
        setContentView(row);
    }

    @Override
    protected void onStart() {
        super.onStart();
        for (ObjectAnimator blink : animators) blink.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        for (ObjectAnimator blink : animators) blink.cancel();
    }

    public static class Builder {
        private Context context;
        private int theme;
        private boolean cancelable = true;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setTheme(int theme) {
            this.theme = theme;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public AlertDialog build() {
            // Only the spots are drawn here, and no message text is set or shown. The library's
            // SpotsDialog builder also takes a message and shows it with the spots.
            SpotsDialog dialog = new SpotsDialog(context, theme);
            dialog.setCancelable(cancelable);
            return dialog;
        }
    }
}
