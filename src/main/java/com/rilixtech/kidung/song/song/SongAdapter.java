/*
 * Shows a book's songs as rows of number and title, each with an add-to-playlist button that is
 * hidden once the song is already in the playlist. The fragment passes in a list, which the
 * adapter keeps and later refills in place through swap. A tap on the row or on the button is sent
 * to the listener with the row's current adapter position, so the caller must look the song up in
 * a list whose order matches the adapter's.
 */
package com.rilixtech.kidung.song.song;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.rilixtech.bukuende.R;
import com.rilixtech.model.SongHistory;

import java.util.List;

public class SongAdapter extends RecyclerView.Adapter<SongAdapter.SongViewHolder> {

    private List<SongHistory> mSongs;
    private final OnItemClickListener mListener;

    /**
     * The given list is stored, not copied, so later changes made through swap also show up
     * through any other reference to that same list.
     */
    SongAdapter(List<SongHistory> songs, OnItemClickListener listener) {
        mSongs = songs;
        mListener = listener;
    }

    @Override
    public int getItemCount() {
        return mSongs.size();
    }

    @NonNull
    @Override
    public SongViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ende_song, parent, false);
        return new SongViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(@NonNull SongViewHolder holder, int position) {
        // The holder's current binding position is used to index the list rather than the position
        // argument.
        SongHistory songHistory = mSongs.get(holder.getBindingAdapterPosition());

        Context context = holder.numberAndTitleTv.getContext();
        // The string resource formats number and title together, so the display layout depends on
        // that resource's placeholders.
        String numberAndTitle = context.getString(R.string.song_number_and_title,
                songHistory.getNumber(),
                songHistory.getTitle());
        holder.numberAndTitleTv.setText(numberAndTitle);

        // Both branches set visibility because holders are recycled, and a holder last bound to a
        // playlisted song would otherwise stay hidden; INVISIBLE keeps the button's space so the
        // row layout does not shift.
        if (songHistory.isInPlaylist()) {
            holder.addToPlaylistFbn.setVisibility(View.INVISIBLE);
        } else {
            holder.addToPlaylistFbn.setVisibility(View.VISIBLE);
        }
    }

    void swap(List<SongHistory> newSongs) {
        // A null list is ignored, which leaves the current rows in place.
        if (newSongs == null) return;

        if (mSongs == null) {
            mSongs = newSongs;
        } else {
            // Clearing and refilling keeps the same list object the adapter was built with rather
            // than taking the new one.
            mSongs.clear();
            mSongs.addAll(newSongs);
        }
        notifyDataSetChanged();
    }

    class SongViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        AppCompatTextView numberAndTitleTv;
        ImageButton addToPlaylistFbn;

        SongViewHolder(View itemView) {
            super(itemView);
            numberAndTitleTv = itemView.findViewById(R.id.item_song_number_and_title_tv);
            addToPlaylistFbn = itemView.findViewById(R.id.item_song_add_to_player_btn);
            itemView.findViewById(R.id.item_song_rly).setOnClickListener(this);

            addToPlaylistFbn.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.item_song_rly) {
                mListener.onItemClick(getBindingAdapterPosition());
            } else if (view.getId() == R.id.item_song_add_to_player_btn) {
                mListener.onSongAddToPlaylistClicked(getBindingAdapterPosition());
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);

        void onSongAddToPlaylistClicked(int position);
    }
}
