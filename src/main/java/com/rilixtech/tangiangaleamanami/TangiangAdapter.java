/*
 * Shows one paragraph per RecyclerView row, renders each as Markdown with HTML support at one
 * shared text size, and lets a tap toggle that row's highlight. Selection lives in a sparse
 * boolean map keyed by position. onBindViewHolder reads it, and the holder's normalize and
 * highlight write it, so a tap and a later rebind give the same colours. The Markwon renderer and
 * the sp size are created on the first bind and reused for every row after.
 */
package com.rilixtech.tangiangaleamanami;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import io.noties.markwon.Markwon;
import io.noties.markwon.html.HtmlPlugin;

import java.util.List;

/**
 * Adapter for showing the paragraphs of a Tangiang.
 */
public class TangiangAdapter extends RecyclerView.Adapter<TangiangAdapter.SongViewHolder> {
  private List<String> mParagraphs;
  /**
   * Positions missing from the map read as false, so every row starts unhighlighted.
   */
  private SparseBooleanArray mSelectedVerses;
  /**
   * Zero means not yet measured; the first bind fills it from that row's layout text size,
   * converted to sp.
   */
  private float mCurrentLyricSize = 0;
  private Markwon mMarkwon;

  public TangiangAdapter(List<String> paragraphs) {
    this.mParagraphs = paragraphs;
    mSelectedVerses = new SparseBooleanArray(mParagraphs.size());
  }

  @Override public int getItemCount() {
    return mParagraphs.size();
  }

  @Override public SongViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    View view = inflater.inflate(R$layout.item_tangiang, parent, false);
    return new SongViewHolder(view);
  }

  @Override public void onBindViewHolder(SongViewHolder holder, int position) {
    String paragraph = mParagraphs.get(position);

    AppCompatTextView verseTv = holder.verseTv;

    if (mMarkwon == null) {
      Markwon.Builder builder = Markwon.builder(verseTv.getContext());
      builder.usePlugin(HtmlPlugin.create());
      mMarkwon = builder.build();
    }

    if (mCurrentLyricSize == 0) {
      mCurrentLyricSize = TextUtil.pixelsToSp(verseTv.getContext(), verseTv.getTextSize());
    }
    // Applied on every bind so that all rows share the size measured on the first bind.
    verseTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, mCurrentLyricSize);

    mMarkwon.setMarkdown(holder.verseTv, paragraph);
    // A recycled row keeps its old colours, so each bind applies this position's highlight.
    if (mSelectedVerses.get(position)) {
      holder.highlight(position);
    } else {
      holder.normalize(position);
    }
  }

  /**
   * View Holder for the View for each paragraph.
   */
  class SongViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    AppCompatTextView verseTv;

    SongViewHolder(View itemView) {
      super(itemView);
      verseTv = itemView.findViewById(R$id.tangiang_tv);

      verseTv.setOnClickListener(this);
    }

    @Override public void onClick(View v) {
      int position = getLayoutPosition();
      // Tapping a highlighted row clears it, and tapping a plain row highlights it.
      if (mSelectedVerses.get(position)) {
        normalize(position);
      } else {
        highlight(position);
      }
    }

    private void normalize(int position) {
      int colorNormal = R$color.colorDefaultText;
      int background = R$color.colorDefaultBackground;

      Context context = verseTv.getContext();
      itemView.setBackgroundColor(ContextCompat.getColor(context, background));
      verseTv.setTextColor(ContextCompat.getColor(context, colorNormal));
      // Storing false rather than removing the key gives the same lookup result as an absent key.
      mSelectedVerses.put(position, false);
    }

    private void highlight(int position) {
      int colorHighlight = R$color.blue_hard;

      Context context = verseTv.getContext();
      itemView.setBackgroundColor(ContextCompat.getColor(context, colorHighlight));
      verseTv.setTextColor(ContextCompat.getColor(context, android.R.color.white));
      mSelectedVerses.put(position, true);
    }
  }
}
