/*
 * Binds each verse string to a row, rendering it through Markwon with the HTML plugin at one text
 * size in sp that the activities raise or lower one step at a time. Tapping a verse toggles a
 * highlight, and the state is kept per adapter position in a SparseBooleanArray. Each bind
 * reapplies highlight or normal colours from that array, so recycled rows show the right state.
 */
package com.rilixtech.kidung.song.lyrics;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.rilixtech.bukuende.R;
import com.rilixtech.kidung.song.util.TextUtil;

import io.noties.markwon.Markwon;
import io.noties.markwon.html.HtmlPlugin;

import java.util.List;

import static android.util.TypedValue.COMPLEX_UNIT_SP;

public class SongLyricsAdapter extends RecyclerView.Adapter<SongLyricsAdapter.SongViewHolder> {

    private final List<String> mVerses;
    /**
     * Maps adapter position to highlighted; a position never stored reads as false.
     */
    private final SparseBooleanArray mSelectedVerses;

    Markwon mMarkwon;

    /**
     * Zero means the size has not been read yet; the first bind takes it from the row layout's
     * text size.
     */
    private float mCurrentLyricSize = 0;

    public SongLyricsAdapter(List<String> verses) {
        mVerses = verses;
        // The initial capacity is sized to the verse count, and verses must not be null.
        mSelectedVerses = new SparseBooleanArray(verses.size());
    }

    @Override
    public int getItemCount() {
        return mVerses.size();
    }

    @Override
    public SongViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_song_lyrics, parent, false);

        return new SongViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SongViewHolder holder, int position) {
        String verse = mVerses.get(position);
        AppCompatTextView verseTv = holder.verseTv;
        // Markwon is built on the first bind, because it needs a Context, and is then reused for
        // every row.
        if (mMarkwon == null) {
            Markwon.Builder builder = Markwon.builder(verseTv.getContext());
            builder.usePlugin(HtmlPlugin.create());
            mMarkwon = builder.build();
        }
        if (mCurrentLyricSize == 0) {
            // After this first read every row uses the shared size. For example, a 16 sp layout
            // after two zoom-ins binds at 18 sp.
            mCurrentLyricSize = TextUtil.pixelsToSp(verseTv.getContext(), verseTv.getTextSize());
        }
        verseTv.setTextSize(COMPLEX_UNIT_SP, mCurrentLyricSize);
        mMarkwon.setMarkdown(holder.verseTv, verse);
        // A recycled row keeps its old colours, so each bind applies this verse's highlight.
        if (mSelectedVerses.get(position)) {
            holder.highlight(position);
        } else {
            holder.normalize(position);
        }
    }

    public void increaseTextSize() {
        mCurrentLyricSize += 1;
        // Rebinding every row makes the visible verses pick up the new size.
        notifyDataSetChanged();
    }

    public void decreaseTextSize() {
        mCurrentLyricSize -= 1;
        notifyDataSetChanged();
    }

    class SongViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        AppCompatTextView verseTv;

        SongViewHolder(View view) {
            super(view);

            verseTv = view.findViewById(R.id.song_details_item_txt);
            verseTv.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The layout position is both the key for the highlight state and the position passed
            // to normalize or highlight.
            int position = getLayoutPosition();
            if (mSelectedVerses.get(position)) {
                normalize(position);
            } else {
                highlight(position);
            }
        }

        /**
         * normalize and highlight both set the colours and record the state, so clicks and binds
         * stay in agreement.
         */
        private void normalize(int position) {
            Context context = verseTv.getContext();
            itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.colorDefaultBackground));
            verseTv.setTextColor(ContextCompat.getColor(context, R.color.colorDefaultText));
            mSelectedVerses.put(position, false);
        }

        private void highlight(int position) {
            Context context = verseTv.getContext();
            itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.blue_hard));
            verseTv.setTextColor(ContextCompat.getColor(context, android.R.color.white));
            mSelectedVerses.put(position, true);
        }
    }
}
