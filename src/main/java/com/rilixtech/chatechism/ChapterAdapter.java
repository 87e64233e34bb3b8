/*
 * Renders chapter contents as RecyclerView rows, with one layout per content type, and lets the
 * user toggle a highlight on any row that is not a title. Selection is held twice: mSelectedFlags
 * maps row positions to booleans for binding, and mSavedFlags is a string with one '0' or '1' per
 * position, stored in default shared preferences under "SAVED_CATECHISM". The constructor reads
 * the saved string and builds the map from it. Each click flips the map entry, writes the string
 * and rebinds the row, and setSelected picks the row's colours from the flag. swap refills the
 * list and rebuilds the map from the saved string.
 */
package com.rilixtech.chatechism;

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

import com.rilixtech.chatechism.model.ChapterContent;
import com.rilixtech.chatechism.model.ContentType;

import java.util.List;

public class ChapterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used only by saveFlags to reach the default shared preferences.
     */
    private Context mContext;
    /**
     * Kept by reference; swap clears and refills this same list, so the caller's list changes with
     * it.
     */
    private List<ChapterContent> mChapterContents;
    /* A string of 1s and 0s that will help saving the state of
     * the contents selected otherwise they are lost.*/
    private String mSavedFlags;
    /**
     * Row position to selected state; a position with no entry reads as false through get.
     */
    private SparseBooleanArray mSelectedFlags;

    ChapterAdapter(Context context, List<ChapterContent> chapterContents) {
        mContext = context;
        mChapterContents = chapterContents;
        // mChapterContents must already be set here, because the fallback string is built from its
        // size.
        mSavedFlags = getPreviousSelectedText(context);
        mSelectedFlags = buildFlagFrom(mSavedFlags);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Codes come from getItemViewType: 0 title, 1 sub-title, 2 text. Any other code, including
        // -1, gets the text layout.
        switch (viewType) {
            case 0:
                View item0View = inflater.inflate(R$layout.item_catechism_title, parent, false);
                viewHolder = new ViewHolder(item0View);
                break;
            case 1:
                View item1View = inflater.inflate(R$layout.item_catechism_sub_title, parent, false);
                viewHolder = new ViewHolder(item1View);
                break;
            case 2:
                View item2View = inflater.inflate(R$layout.item_catechism_text, parent, false);
                viewHolder = new ViewHolder(item2View);
                break;
            default:
                View viewDefault = inflater.inflate(R$layout.item_catechism_text, parent, false);
                viewHolder = new ViewHolder(viewDefault);
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The position is taken from the holder and used to index both mChapterContents and
        // mSelectedFlags.
        int pos = holder.getAdapterPosition();
        ChapterContent chapterContent = mChapterContents.get(pos);

        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.tvContent.setText(chapterContent.getText());

        // A missing key yields false, so rows past the end of the saved string show as unselected.
        boolean isSelected = mSelectedFlags.get(pos);
        // setSelected paints the row and also stores the flag back, so every bound row has an
        // entry in the map.
        setSelected(isSelected, pos, viewHolder);
    }

    @Override
    public int getItemCount() {
        return mChapterContents.size();
    }

    @Override
    public int getItemViewType(int position) {
        ChapterContent item = mChapterContents.get(position);
        // Returns -1 for any other content type, which onCreateViewHolder draws with the text
        // layout.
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
     * Selected rows get a dark blue background with white text; other rows use the app's
     * background and default text colours.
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
        // Writing the flag here keeps the map in step with what the row now shows.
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
        // When nothing is stored, the default is all zeros, one per current item, so 6 items give
        // "000000". A stored value is returned as it is, even if its length differs from the list.
        return preferences.getString("SAVED_CATECHISM", prepareSaveString(mChapterContents));
    }

    private String prepareSaveString(List<ChapterContent> chapterContents) {
        StringBuilder flagBuilder = new StringBuilder();
        for (int i = 0; i < chapterContents.size(); i++) {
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
        // Character i becomes the flag for position i, and only '1' counts as selected: "0101"
        // selects positions 1 and 3.
        for (int i = 0; i < flagCharArray.length; i++) {
            selected.put(i, flagCharArray[i] == '1');
        }
        return selected;
    }

    private void saveFlags(int position, boolean isSelected) {
        char[] flagCharArray = mSavedFlags.toCharArray();

        // A position at or past the end of the saved string is not written to preferences; its
        // flag lives only in mSelectedFlags.
        if (position >= flagCharArray.length) {
            return;
        }

        // For example, "0000" with position 2 selected becomes "0010".
        flagCharArray[position] = isSelected ? '1' : '0';
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor editor = preferences.edit();

        // The field is updated before the write so that a later swap rebuilds from the new value.
        mSavedFlags = String.valueOf(flagCharArray);
        editor.putString("SAVED_CATECHISM", mSavedFlags);
        // apply saves in the background without blocking the click handler.
        editor.apply();
    }

    /**
     * Replaces the contents of the list passed to the constructor in place. The in-memory flags
     * are rebuilt from mSavedFlags, so the rows show the saved selection.
     */
    void swap(List<ChapterContent> contents) {
        mChapterContents.clear();
        mChapterContents.addAll(contents);
        // Flags stay indexed by row position, so after the swap row i shows the saved character i,
        // whatever content now sits at i.
        mSelectedFlags = buildFlagFrom(mSavedFlags);
        // A full rebind is used because the new list can differ in length.
        notifyDataSetChanged();
    }

    /**
     * An inner, non-static class, so its listeners can read the adapter's list and flags and call
     * saveFlags and notifyItemChanged.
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
                    // The position is read at click time, so it reflects the row's current place
                    // in the adapter.
                    int pos = getAdapterPosition();
                    ChapterContent chapterContent = mChapterContents.get(pos);
                    // Title rows ignore clicks, so a click never selects a title.
                    if (chapterContent.getContentType() == ContentType.TITLE) {
                        return;
                    }
                    // The flag is flipped in memory, saved, then the row is rebound so
                    // onBindViewHolder repaints it through setSelected.
                    boolean isSelected = mSelectedFlags.get(pos);
                    mSelectedFlags.put(pos, !isSelected);
                    saveFlags(pos, !isSelected);
                    notifyItemChanged(pos);
                }
            });
            tvContent.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Requests focus on press; returning false leaves the event unconsumed, so the
                    // click listener still fires.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        v.requestFocus();
                    }
                    return false;
                }
            });

        }
    }
}
