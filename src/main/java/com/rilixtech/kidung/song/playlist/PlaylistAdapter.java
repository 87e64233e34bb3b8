/*
 * Binds playlist entries to rows that show a title, a play or pause icon, a rating and a progress
 * bar, and passes row clicks and rating changes to an OnPlaylistListener by adapter position. The
 * list is kept by reference and swap refills that same object, so the caller's later edits show up
 * here once the matching notify method is called. Play state is each entry's current-play flag,
 * while progress lives only in progressMap, keyed by row position and read on every bind.
 */
package com.rilixtech.kidung.song.playlist;

import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.rilixtech.database.playlist.PlaylistWithFile;
import com.rilixtech.bukuende.R;
import com.rilixtech.kidung.song.util.StringUtils;

import java.util.List;

public class PlaylistAdapter extends RecyclerView.Adapter<PlaylistAdapter.SongViewHolder> {
    public static final String TAG = PlaylistAdapter.class.getSimpleName();
    private final OnPlaylistListener mListener;
    /**
     * Progress fraction per row position, 0 to 1; updateProgress deletes other rows' entries, so
     * their bars fall back to empty on the next bind.
     */
    private final SparseArray<Float> progressMap;
    /**
     * The caller's list object itself, not a copy; swap keeps refilling this same object, so both
     * sides go on sharing one list.
     */
    private List<PlaylistWithFile> mPlayLists;

    PlaylistAdapter(List<PlaylistWithFile> playlists, OnPlaylistListener listener) {
        this.mPlayLists = playlists;
        this.mListener = listener;
        progressMap = new SparseArray<>();
    }

    @Override
    public int getItemCount() {
        return mPlayLists.size();
    }

    @Override
    public SongViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_playlist, parent, false);

        return new SongViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PlaylistAdapter.SongViewHolder holder, int position) {
        PlaylistWithFile playlistWithFile = mPlayLists.get(position);

        // With no song title the row falls back to the entry's own number, and a number of 0
        // leaves the title blank; with a title, song number 12 gives "12. " followed by the title.
        if (StringUtils.isEmpty(playlistWithFile.getSong().getTitle())) {
            if (playlistWithFile.getNumber() == 0) {
                holder.tvTitle.setText("");
            } else {
                holder.tvTitle.setText(String.valueOf(playlistWithFile.getNumber()));
            }
        } else {
            holder.tvTitle.setText(playlistWithFile.getSong().getNumber() + ". " + playlistWithFile.getSong().getTitle());
        }
        if (playlistWithFile.isCurrentPlay()) {
            holder.btnPlay.setImageResource(R.drawable.ic_baseline_pause_circle_filled_24);
        } else {
            holder.btnPlay.setImageResource(R.drawable.ic_play_circle_filled_white_24dp);
        }
        holder.ratingBar.setRating(playlistWithFile.getRating());

        // A row with no stored progress gets 0, so a recycled view never keeps the bar of the row
        // it showed before.
        Log.d(TAG, "Current progress: " + progressMap.get(position, 0f));
        applyProgressPercentage(holder, progressMap.get(position, 0f));
    }

    /**
     * Splits the row between two weighted views: percentage 0.25 gives the progress view weight
     * 0.25 and the other view 0.75, filling a quarter of the width; both views must sit in a
     * LinearLayout, or the casts throw.
     */
    private void applyProgressPercentage(PlaylistAdapter.SongViewHolder holder, float percentage) {
        Log.d(TAG, "applyProgressPercentage() with percentage = " + percentage);
        View viewProgress = holder.viewProgress;
        View viewAntiProgress = holder.viewAntiProgress;
        LinearLayout.LayoutParams progressLayoutParams = (LinearLayout.LayoutParams) viewProgress.getLayoutParams();
        LinearLayout.LayoutParams antiProgressLayoutParams = (LinearLayout.LayoutParams) viewAntiProgress.getLayoutParams();

        progressLayoutParams.weight = percentage;
        // The params are set again after the weight changes, so the view is laid out anew.
        viewProgress.setLayoutParams(progressLayoutParams);

        antiProgressLayoutParams.weight = 1 - percentage;
        viewAntiProgress.setLayoutParams(antiProgressLayoutParams);
    }


    /**
     * Sets the play flag of the row at position, unless position is -1. The item with
     * lastPlayedSongId gets the opposite flag, unless it is that same row.
     */
    void setPlayState(long lastPlayedSongId, int position, boolean playing) {
        if (position != -1) {
            mPlayLists.get(position).setCurrentPlay(playing);
        }

        // Only the first row with lastPlayedSongId other than position is flipped: playing row 3
        // after song 7 at row 1 sets row 3 true and row 1 false; a last id of -1 skips the search
        // and changes only the row at position.
        if (lastPlayedSongId != -1) {
            for (int i = 0; i < mPlayLists.size(); i++) {
                if (i != position && mPlayLists.get(i).getSongId() == lastPlayedSongId) {
                    // give the last played item the opposite state
                    mPlayLists.get(i).setCurrentPlay(!playing);
                    notifyItemChanged(i);
                    break;
                }
            }
        }
        notifyItemChanged(position);
    }

    /**
     * Stores the fraction for position; when other rows still hold entries, each is rebound and
     * deleted so its bar empties, and the row at position is then rebound with the new value.
     */
    void updateProgress(int position, float progressPercent) {
        Log.d(TAG, "Progress = " + progressPercent);
        progressMap.put(position, progressPercent);
        if (progressMap.size() > 1) {
            for (int i = 0; i < progressMap.size(); i++) {
                if (progressMap.keyAt(i) != position) {
                    Log.d(TAG, "KeyAt(" + i + ") = " + progressMap.keyAt(i));
                    notifyItemChanged(progressMap.keyAt(i));
                    progressMap.delete(progressMap.keyAt(i));
                }
            }
        }
        notifyItemChanged(position);
    }

    /**
     * Clears the row's play flag before announcing the removal; the caller takes the entry out of
     * the list after this, so it must still be there.
     */
    void notifyItemDeleted(int position) {
        if (mPlayLists.get(position).isCurrentPlay()) {
            mPlayLists.get(position).setCurrentPlay(false);
        }
        notifyItemRemoved(position);
    }

    /**
     * Runs after the caller has put an entry back at position; if the last played song sits at or
     * before that index, every flag is cleared and only its row is set playing, and its row, or -1
     * when absent, is returned.
     */
    int notifyItemUndoDelete(long lastPlayedSongId, int position) {
        int lastPlayedSongIdPosition = getPositionBySongId(lastPlayedSongId);
        if (lastPlayedSongIdPosition != -1) {
            if (lastPlayedSongIdPosition <= position) {
                for (int i = 0; i < mPlayLists.size(); i++) {
                    mPlayLists.get(i).setCurrentPlay(false);
                }
                mPlayLists.get(lastPlayedSongIdPosition).setCurrentPlay(true);
            }
        }
        notifyItemInserted(position);

        return lastPlayedSongIdPosition;
    }

    private int getPositionBySongId(long songId) {
        for (int i = 0; i < mPlayLists.size(); i++) {
            if (mPlayLists.get(i).getSongId() == songId) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * When a list exists it is cleared and refilled with data's elements, so the shared object
     * stays the same and the entries themselves are the ones in data.
     */
    void swap(List<PlaylistWithFile> data) {
        if (mPlayLists == null) {
            mPlayLists = data;
        } else {
            mPlayLists.clear();
            mPlayLists.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Positions come from getBindingAdapterPosition, which is RecyclerView.NO_POSITION (-1) while
     * a row is not bound.
     */
    public interface OnPlaylistListener {
        void onItemPlaylistClicked(int position);

        void onItemPlaylistPlayClick(int position);

        void onItemPlaylistDeleteClicked(int position);

        void onItemPlaylistRatingChanged(int position, float rating);
    }

    /**
     * Finds its views once and routes the card, play and delete clicks through one onClick that
     * tells them apart by view id.
     */
    class SongViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        AppCompatTextView tvTitle;
        CardView cvItem;
        AppCompatImageButton btnPlay;
        AppCompatImageButton btnDelete;
        RatingBar ratingBar;
        View viewProgress;
        View viewAntiProgress;

        SongViewHolder(View itemView) {
            super(itemView);

            tvTitle = itemView.findViewById(R.id.item_playlist_title_tv);
            ratingBar = itemView.findViewById(R.id.item_playlist_rating_bar);
            viewProgress = itemView.findViewById(R.id.item_playlist_progress_view);
            viewAntiProgress = itemView.findViewById(R.id.item_playlist_anti_progress_view);
            ratingBar.setOnRatingBarChangeListener((ratingBar, rating, fromUser) ->
                    mListener.onItemPlaylistRatingChanged(getBindingAdapterPosition(), ratingBar.getRating()));
            cvItem = itemView.findViewById(R.id.item_playlist_cv);
            btnPlay = itemView.findViewById(R.id.item_playlist_play_btn);
            btnDelete = itemView.findViewById(R.id.item_playlist_delete_btn);

            cvItem.setOnClickListener(this);
            btnPlay.setOnClickListener(this);
            btnDelete.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int viewId = v.getId();

            if (viewId == R.id.item_playlist_cv) {
                mListener.onItemPlaylistClicked(getBindingAdapterPosition());
            } else if (viewId == R.id.item_playlist_play_btn) {
                mListener.onItemPlaylistPlayClick(getBindingAdapterPosition());
            } else if (viewId == R.id.item_playlist_delete_btn) {
                mListener.onItemPlaylistDeleteClicked(getBindingAdapterPosition());
            }
        }
    }
}
