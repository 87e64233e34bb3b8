/*
 * Stub: a small working replacement for the QuickAction library (not served by any registry
 * here). A popup below its anchor with one row (icon and title) per action item; a tap reports
 * the item and closes the popup.
 */
package net.londatiga.android;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Each added item becomes a padded text row, with its icon bounded to 48 pixels, appended to a
 * dark vertical track inside a focusable popup that an outside touch can close. A tap reports the
 * row's insertion index and action id to whichever listener is set at that moment, then dismisses
 * the popup. The dismiss listener is handed to the popup itself, so it fires however the popup
 * closes.
 */
public class QuickAction {

    public interface OnActionItemClickListener {
        void onItemClick(QuickAction source, int pos, int actionId);
    }

    public interface OnDismissListener {
        void onDismiss();
    }

    private final Context context;
    private final List<ActionItem> items = new ArrayList<>();
    private final LinearLayout track;
    private final PopupWindow window;
    private OnActionItemClickListener itemClickListener;

    /**
     * @param orientation accepted for the library's signature; the rows are laid out vertically
     */
    public QuickAction(Context context, int orientation) {
        this.context = context;
        track = new LinearLayout(context);
        track.setOrientation(LinearLayout.VERTICAL);
        track.setBackgroundColor(Color.rgb(48, 48, 48));
        window = new PopupWindow(track, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setOutsideTouchable(true);
    }

    public void addActionItem(ActionItem item) {
        final int pos = items.size();
        items.add(item);
        TextView row = new TextView(context);
        row.setText(item.getTitle());
        row.setTextColor(Color.WHITE);
        row.setPadding(32, 24, 32, 24);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setCompoundDrawablePadding(24);
        if (item.getIcon() != null) {
            item.getIcon().setBounds(0, 0, 48, 48);
            row.setCompoundDrawables(item.getIcon(), null, null, null);
        }
        row.setOnClickListener(v -> {
            if (itemClickListener != null) itemClickListener.onItemClick(this, pos, item.getActionId());
            window.dismiss();
        });
        track.addView(row);
    }

    public ActionItem getActionItem(int index) {
        return items.get(index);
    }

    public void setOnActionItemClickListener(OnActionItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnDismissListener(OnDismissListener listener) {
        window.setOnDismissListener(listener::onDismiss);
    }

    public void show(View anchor) {
        window.showAsDropDown(anchor);
    }
}
