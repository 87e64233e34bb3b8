/*
 * Stub: a small working replacement for the ShowcaseView library (not served by any registry
 * here). A dimmed overlay over the activity that rings the target view and shows a title, a text
 * and a button; a one-shot showcase is shown once per showcaseId.
 */
package com.espian.showcaseview;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.espian.showcaseview.targets.ViewTarget;

public class ShowcaseView extends FrameLayout {
    public static final int TYPE_NO_LIMIT = 0;
    public static final int TYPE_ONE_SHOT = 1;
    private static final String PREFS = "showcase_internal";

    public static class ConfigOptions {
        public boolean block = true;
        public boolean hideOnClickOutside = false;
        public int shotType = TYPE_NO_LIMIT;
        public int showcaseId = 0;
        public int fadeInDuration = 300;
        public int fadeOutDuration = 300;
        public boolean centerText = false;
    }

    private final ConfigOptions options;
    private final TextView titleView;
    private final TextView textView;
    private final Button button;
    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
    private View target;

    private ShowcaseView(Context context, ConfigOptions options) {
        super(context);
        this.options = options;
        setBackgroundColor(Color.argb(190, 0, 0, 0));
        setWillNotDraw(false);
        ring.setStyle(Paint.Style.STROKE);
        ring.setStrokeWidth(8);
        ring.setColor(Color.WHITE);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setPadding(48, 48, 48, 48);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(22);
        textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        button = new Button(context);
        button.setOnClickListener(v -> hide());
        box.addView(titleView);
        box.addView(textView);
        box.addView(button);
        addView(box, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                options.centerText ? Gravity.CENTER : Gravity.BOTTOM));
    }

    /**
     * Adds the overlay to the activity's window, unless it is a one-shot showcase already shown.
     */
    public static ShowcaseView insertShowcaseView(ViewTarget target, Activity activity, String title,
                                                  String text, ConfigOptions options) {
        ShowcaseView view = new ShowcaseView(activity, options);
        view.setShowcase(target, false);
        view.setText(title, text);
        SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String key = "shown_" + options.showcaseId;
        if (options.shotType == TYPE_ONE_SHOT && prefs.getBoolean(key, false)) {
            return view;
        }
        if (options.shotType == TYPE_ONE_SHOT) {
            prefs.edit().putBoolean(key, true).apply();
        }
        ((ViewGroup) activity.getWindow().getDecorView()).addView(view,
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        view.setAlpha(0f);
        view.animate().alpha(1f).setDuration(options.fadeInDuration);
        return view;
    }

    public void setShowcase(ViewTarget viewTarget, boolean animate) {
        target = viewTarget.getView();
        invalidate();
    }

    public void setText(String title, String text) {
        titleView.setText(title);
        textView.setText(text);
    }

    public void setButtonText(String text) {
        button.setText(text);
    }

    public void overrideButtonClick(View.OnClickListener listener) {
        button.setOnClickListener(listener);
    }

    public void hide() {
        animate().alpha(0f).setDuration(options.fadeOutDuration).withEndAction(() -> {
            if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (options.hideOnClickOutside && event.getAction() == MotionEvent.ACTION_UP) {
            hide();
        }
        return options.block;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (target == null || !target.isShown()) return;
        int[] here = new int[2];
        int[] there = new int[2];
        getLocationInWindow(here);
        target.getLocationInWindow(there);
        float cx = there[0] - here[0] + target.getWidth() / 2f;
        float cy = there[1] - here[1] + target.getHeight() / 2f;
        canvas.drawCircle(cx, cy, Math.max(target.getWidth(), target.getHeight()) / 2f + 16, ring);
    }
}
