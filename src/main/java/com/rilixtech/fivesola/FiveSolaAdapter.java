/*
 * Shows the rows built from the five solas in a RecyclerView, each content type in its own layout,
 * and toggles a highlight when a non-title row is tapped. The selection lives in two forms:
 * mSelectedFlags, a position-to-boolean map read while binding, and mSavedFlags, a '0'/'1' string
 * persisted in default shared preferences under "SAVED_SOLA_CONTENT". The constructor loads the
 * string, or builds an all-'0' string sized to the list, and builds the map from it. A click flips
 * the map entry, saves the string and rebinds the row, and setSelected colours the row from the
 * flag. swap replaces the rows and rebuilds the map from the saved string.
 */
package com.rilixtech.fivesola;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.rilixtech.fivesola.model.ContentType;
import com.rilixtech.fivesola.model.SolaContent;

import java.util.List;

public class FiveSolaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Only saveFlags reads this, to open the default shared preferences.
     */
    private Context mContext;
    /**
     * This is the list FiveSolasActivity passed in; swap clears and refills it in place.
     */
    private List<SolaContent> mSolaContents;
    /* A string of 1s and 0s that will help saving the state of
     * the contents selected otherwise they are lost.*/
    private String mSavedFlags;
    /**
     * Position to selected state; get returns false for positions with no entry.
     */
    private SparseBooleanArray mSelectedFlags;

    FiveSolaAdapter(Context context, List<SolaContent> solaContents) {
        mContext = context;
        mSolaContents = solaContents;
        // Must run after mSolaContents is assigned, since the fallback string's length is the list
        // size.
        mSavedFlags = getPreviousSelectedText(context);
        mSelectedFlags = buildFlagFrom(mSavedFlags);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // 0, 1 and 2 are the codes getItemViewType returns for title, sub-title and text; anything
        // else, such as -1, uses the text layout.
        switch (viewType) {
            case 0:
                View item0View = inflater.inflate(R$layout.item_five_sola_title, parent, false);
                viewHolder = new ViewHolder(item0View);
                break;
            case 1:
                View item1View = inflater.inflate(R$layout.item_five_sola_sub_title, parent, false);
                viewHolder = new ViewHolder(item1View);
                break;
            case 2:
                View item2View = inflater.inflate(R$layout.item_five_sola_text, parent, false);
                viewHolder = new ViewHolder(item2View);
                break;
            default:
                View viewDefault = inflater.inflate(R$layout.item_five_sola_text, parent, false);
                viewHolder = new ViewHolder(viewDefault);
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's adapter position indexes both the content list and the flag map.
        int pos = holder.getAdapterPosition();
        SolaContent solaContent = mSolaContents.get(pos);

        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.tvContent.setText(solaContent.getText());

        // Unknown positions yield false, so rows beyond the saved string start unselected.
        boolean isSelected = mSelectedFlags.get(pos);
        // Besides colouring, setSelected records the flag, so each bound row gets an entry in the
        // map.
        setSelected(isSelected, pos, viewHolder);
    }

    @Override
    public int getItemCount() {
        return mSolaContents.size();
    }

    @Override
    public int getItemViewType(int position) {
        SolaContent item = mSolaContents.get(position);
        // Any other content type falls to -1, which is drawn with the text layout.
        switch (item.getContentType()) {
            case TITLE:
                return 0;
            case SUB_TITLE:
                return 1;
            case TEXT:
                return 2;
            default:
                return -1;
        }
    }

    /**
     * A selected row is drawn with a dark blue background and white text; an unselected one uses
     * the app's own colours.
     */
    private void setSelected(boolean isSelected, int position, ViewHolder viewHolder) {
        Context context = viewHolder.tvContent.getContext();
        if (isSelected) {
            viewHolder.tvContent.setBackgroundColor(
                    ContextCompat.getColor(context, android.R.color.holo_blue_dark));
            viewHolder.tvContent.setTextColor(
                    ContextCompat.getColor(context, android.R.color.white));
        } else {
            viewHolder.tvContent.setBackgroundColor(
                    ContextCompat.getColor(context, R$color.colorBackground));
            viewHolder.tvContent.setTextColor(ContextCompat.getColor(context, R$color.colorDefaultText));
        }
        // Storing the flag here keeps the map matching the row's colours.
        mSelectedFlags.put(position, isSelected);
    }

    /**
     * Gets the saved string of 1s and 0s which reflect the position and status of the contents
     * in their list.
     *
     * @param context used to get the content's default shared preferences
     * @return a string of 1s and 0s.
     */
    private String getPreviousSelectedText(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The stored string, if present, is used unchanged even when its length differs from the
        // list. Otherwise the default has one '0' per row, so 15 rows give fifteen zeros.
        return preferences.getString("SAVED_SOLA_CONTENT", prepareSaveString(mSolaContents));
    }

    private String prepareSaveString(List<SolaContent> solaContents) {
        StringBuilder flagBuilder = new StringBuilder();
        for (int i = 0; i < solaContents.size(); i++) {
            flagBuilder.append("0");
        }
        return flagBuilder.toString();
    }

    /**
     * Builds the actual data which pre-selects the content filled with 1 or not.
     */
    private SparseBooleanArray buildFlagFrom(String flags) {
        char[] flagCharArray = flags.toCharArray();
        SparseBooleanArray selected = new SparseBooleanArray();
        // Only '1' marks a selection: "1001" selects positions 0 and 3.
        for (int i = 0; i < flagCharArray.length; i++) {
            selected.put(i, flagCharArray[i] == '1');
        }
        return selected;
    }

    private void saveFlags(int position, boolean isSelected) {
        char[] flagCharArray = mSavedFlags.toCharArray();

        // Positions past the saved string are kept in memory only, not persisted.
        if (position >= flagCharArray.length) {
            return;
        }

        // For example, "0000" with position 1 deselected stays "0000", and with position 1
        // selected becomes "0100".
        flagCharArray[position] = isSelected ? '1' : '0';
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor editor = preferences.edit();

        // The field is replaced before saving so that swap later rebuilds from the new string.
        mSavedFlags = String.valueOf(flagCharArray);
        editor.putString("SAVED_SOLA_CONTENT", mSavedFlags);
        // apply commits the change asynchronously.
        editor.apply();
    }

    /**
     * Refills the constructor's list in place and rebuilds the in-memory flags from mSavedFlags,
     * so the rows show the saved selection.
     */
    void swap(List<SolaContent> contents) {
        mSolaContents.clear();
        mSolaContents.addAll(contents);
        // Flags remain keyed by row position, so after a swap each row shows the saved character
        // at its index, not the one for its content.
        mSelectedFlags = buildFlagFrom(mSavedFlags);
        // The whole list is rebound because the new contents can differ in length.
        notifyDataSetChanged();
    }

    /**
     * Inner class, so its listeners can use the adapter's list, flags, saveFlags and
     * notifyItemChanged.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvContent;

        @SuppressLint("ClickableViewAccessibility")
        ViewHolder(View itemView) {
            super(itemView);

            tvContent = itemView.findViewById(R$id.text_tv);

            tvContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = getAdapterPosition();
                    SolaContent solaContent = mSolaContents.get(pos);
                    // Title rows do nothing on click and so are never selected this way.
                    if (solaContent.getContentType() == ContentType.TITLE) {
                        return;
                    }
                    // The flag is flipped, persisted, then the row is rebound so setSelected
                    // repaints it.
                    boolean isSelected = mSelectedFlags.get(pos);
                    mSelectedFlags.put(pos, !isSelected);
                    saveFlags(pos, !isSelected);
                    notifyItemChanged(pos);
                }
            });
            tvContent.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Requests focus on press and returns false so the touch is not consumed and
                    // onClick still runs.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        v.requestFocus();
                    }
                    return false;
                }
            });

        }
    }
}
