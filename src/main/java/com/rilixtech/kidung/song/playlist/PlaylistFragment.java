/*
 * Shows the saved playlist and plays it: entries load off the main thread, appear through
 * PlaylistAdapter, and are queued in JcPlayerView, each entry keeping the player's audio id so
 * rows and audio can be matched both ways. Row events drive playback, rating saves and deletion
 * through PlaylistController, while player status callbacks are posted to the UI thread to update
 * play icons and progress. The play button compares the tapped song with mLastPlayedSongId to
 * start a new song or toggle the current one. Deletion removes an entry from storage, list and
 * player and offers an undo that restores all three.
 */
package com.rilixtech.kidung.song.playlist;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.example.jean.jcplayer.JcAudio;
import com.example.jean.jcplayer.JcPlayerView;
import com.example.jean.jcplayer.JcStatus;
import com.google.android.material.snackbar.Snackbar;
import com.rilixtech.database.controller.SongUtil;
import com.rilixtech.database.playlist.PlaylistController;
import com.rilixtech.database.playlist.PlaylistWithFile;
import com.rilixtech.bukuende.R;
import com.rilixtech.kidung.TaskRunner;
import com.rilixtech.kidung.song.util.FileUtil;
import com.rilixtech.model.Book;
import com.rilixtech.model.Song;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * A simple {@link Fragment} subclass.
 */
public class PlaylistFragment extends Fragment implements PlaylistAdapter.OnPlaylistListener, JcPlayerView.JcPlayerViewStatusListener {
    /**
     * Owns the shared playlist and the player. Item positions index the adapter; an item finds its
     * audio in the player by the audio id it stores. mLastPlayedSongId is -1 until a song is first
     * played.
     */
    public static final String TAG = PlaylistFragment.class.getSimpleName();
    /**
     * Created in setupRecyclerView and given to the adapter, which keeps this same object; every
     * add or remove here must be followed by the matching adapter notify call.
     */
    private List<PlaylistWithFile> mPlaylists;
    private PlaylistAdapter mAdapter;

    RecyclerView mRecyclerView;
    JcPlayerView mJcPlayerView;
    TextView mTvEmpty;
    private PlaylistListener mCallback;
    private long mLastPlayedSongId = -1;

    public PlaylistFragment() {
    }

    public static PlaylistFragment newInstance() {
        return new PlaylistFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance, with its fields, survives configuration changes, but onCreateView still
        // builds a new list, adapter and load each time it runs.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_playlist, container, false);

        mRecyclerView = view.findViewById(R.id.playlist_rv);
        mJcPlayerView = view.findViewById(R.id.jcplayer);
        mTvEmpty = view.findViewById(R.id.playlist_empty_tv);

        // Runs after all three views are found, because the load callback later uses mTvEmpty and
        // mJcPlayerView.
        setupRecyclerView(mRecyclerView);

        return view;
    }

    private void setupRecyclerView(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Change animations are off so frequent progress rebinds do not cross-fade rows;
        // onItemDeleted turns them on around a removal.
        SimpleItemAnimator animator = (SimpleItemAnimator) recyclerView.getItemAnimator();
        if (animator != null) {
            animator.setSupportsChangeAnimations(false);
        }
        mPlaylists = new ArrayList<>();
        mAdapter = new PlaylistAdapter(mPlaylists, this);
        recyclerView.setAdapter(mAdapter);
        // Init async tasks
        TaskRunner taskRunner = new TaskRunner();
        // The task captures the context now, and its result goes to updateAdapter.
        taskRunner.executeAsync(new SongListLoaderTask(getContext()), (data) -> updateAdapter(data));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        try {
            // The host must implement PlaylistListener; otherwise attaching fails with a
            // ClassCastException naming the context.
            mCallback = (PlaylistListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement Callback");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mJcPlayerView.createNotification();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mJcPlayerView.kill();
    }

    /**
     * Completion, continue and prepared events change no row here.
     */
    @Override
    public void onCompletedAudioStatus(@NonNull JcStatus statusUpdated) {

    }

    @Override
    public void onContinueAudioStatus(@NonNull JcStatus statusUpdated) {

    }

    @Override
    public void onPreparedAudioStatus(@NonNull JcStatus jcStatus) {

    }

    /**
     * Builds the audio path from the book's MIDI directory and the song file number, queues it in
     * the player and stores the returned id on the entry before appending it, so the new row at
     * size - 1 can be matched to its audio.
     */
    public void addToPlaylist(@NonNull Book book, @NonNull PlaylistWithFile playlistWithFile) {
        String filePath = FileUtil.fileMidiPath(
                getContext(),
                book.getMidiDirectory(),
                playlistWithFile.getSongFile().getNumber());
        JcAudio audio = JcAudio.createFromFilePath(playlistWithFile.getSong().getTitle(), filePath);
        long id = mJcPlayerView.addAudio(audio);
        playlistWithFile.setAudioId(id);
        mPlaylists.add(playlistWithFile);
        // notify song added
        mAdapter.notifyItemInserted(mPlaylists.size() - 1);
        setEmptyState(mPlaylists.size());
    }

    /**
     * Because swap copied data's element objects into the shared list, setting audio ids on data's
     * elements below also sets them on the rows the adapter shows.
     */
    private void updateAdapter(List<PlaylistWithFile> data) {
        mAdapter.swap(data);
        setEmptyState(data.size());

        Log.d(TAG, "Playlist size: " + data.size());

        for (int i = 0; i < data.size(); i++) {
            // An entry without a song file is not queued and gets no audio id.
            if (data.get(i).getSongFile() == null) {
                Log.d(TAG, "no song file at " + i);
                continue;
            }
            PlaylistWithFile p = data.get(i);
            String filePath = FileUtil.fileMidiPath(
                    getContext(),
                    p.getBook().getMidiDirectory(),
                    p.getSongFile().getNumber());
            JcAudio audio = JcAudio.createFromFilePath(data.get(i).getSong().getTitle(), filePath);
            long id = mJcPlayerView.addAudio(audio);
            data.get(i).setAudioId(id);
        }

        // The status listener is registered even for an empty playlist, so songs added later show
        // their play state and progress.
        mJcPlayerView.registerStatusListener(this);
    }

    /**
     * The empty-state text shows only for a size of 0.
     */
    private void setEmptyState(int size) {
        if (size == 0) {
            mTvEmpty.setVisibility(View.VISIBLE);
        } else {
            mTvEmpty.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemPlaylistClicked(int position) {
        mCallback.onItemPlaylistClick(mPlaylists.get(position).getSong());
    }

    @Override
    public void onPausedStatus(@NonNull JcStatus statusUpdated) {
        // The paused row comes from mLastPlayedSongId, not from the status; passing -1 as the last
        // id makes setPlayState change only that row.
        Log.d(TAG, "onPausedStatus called");
        Log.d(TAG, "mLastPlayedSongId = " + mLastPlayedSongId);
        Activity activity = getActivity();
        if (activity != null) {
            // Adapter changes must run on the UI thread, so the update is posted there.
            activity.runOnUiThread(() ->
                    mAdapter.setPlayState(
                            -1,
                            getPositionOfSongId(mLastPlayedSongId),
                            false));
        }
    }

    @Override
    public void onPlayingStatus(@NonNull JcStatus statusUpdated) {
        Activity activity = getActivity();
        if (activity != null) {
            // Here the row comes from the status's audio, matched by audio id.
            activity.runOnUiThread(() ->
                    mAdapter.setPlayState(
                            -1,
                            getPositionOfJcAudio(statusUpdated.getJcAudio()),
                            true));
        }
    }

    @Override
    public void onTimeChangedStatus(@NonNull JcStatus jcStatus) {
        updateProgress(jcStatus);
    }

    private void updateProgress(JcStatus jcStatus) {
        long currentPosition = jcStatus.getCurrentPosition();
        long duration = jcStatus.getDuration();
        // This equals currentPosition / duration: 30 into 120 gives 1 - 90/120 = 0.25; it is
        // computed on the calling thread and only the adapter call is posted.
        float progress = 1 - (float) (duration - currentPosition) / duration;
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(() ->
                    mAdapter.updateProgress(
                            getPositionOfJcAudio(jcStatus.getJcAudio()),
                            progress));
        }
    }

    /**
     * Linear search; the first row with songId wins, and -1 means no row has it.
     */
    private int getPositionOfSongId(long songId) {
        for (int i = 0; i < mPlaylists.size(); i++) {
            if (mPlaylists.get(i).getSongId() == songId) {
                return i;
            }
        }

        return -1;
    }

    /**
     * The player's audio of the item at position, or null when the item has none (no song file).
     */
    private JcAudio getJcAudioOfPosition(int position) {
        // Scans the player's queue for the audio id stored on the entry at position.
        for (JcAudio jcAudio : mJcPlayerView.getMyPlaylist()) {
            if (jcAudio.getId() == mPlaylists.get(position).getAudioId()) {
                return jcAudio;
            }
        }

        return null;
    }

    /**
     * Maps a player audio back to its row; -1 when no entry stores that audio id.
     */
    private int getPositionOfJcAudio(JcAudio jcAudio) {
        for (int i = 0; i < mPlaylists.size(); i++) {
            if (mPlaylists.get(i).getAudioId() == jcAudio.getId()) {
                return i;
            }
        }

        return -1;
    }

    /**
     * A different song than the last played one resets that song's stored seek position to 0 and
     * saves it, starts the new audio and flips both rows; the same song pauses if playing, or
     * saves the entry and plays again if not.
     */
    @Override
    public void onItemPlaylistPlayClick(int position) {
        // An item without a song file has nothing to play.
        JcAudio audio = getJcAudioOfPosition(position);
        if (audio == null) {
            return;
        }
        // check if current position is the same as last pressed
        if (mLastPlayedSongId != mPlaylists.get(position).getSongId()) {
            if (mLastPlayedSongId != -1) {
                int pos = getPositionOfSongId(mLastPlayedSongId);
                if (pos != -1) {
                    mPlaylists.get(pos).setSeekPosition(0);
                    PlaylistController.updatePlaylist(getContext(), mPlaylists.get(pos));
                }
            }

            Log.d(TAG, "onItemPlaylistPlayClick, mLastPlayedSongId != position");
            Log.d(TAG, "onItemPlaylistPlayClick, position = " + position);
            mJcPlayerView.playAudio(audio);

            // The old id must reach setPlayState before mLastPlayedSongId is updated, so the
            // previous row is cleared; swapping these two lines would leave that row marked
            // playing.
            mAdapter.setPlayState(mLastPlayedSongId, position, true);
            mLastPlayedSongId = mPlaylists.get(position).getSongId();
        } else {
            // check if this is playing or not
            if (mJcPlayerView.isPlaying()) {
                mJcPlayerView.pause();
                // Here last id and position name the same song, so the i != position check skips
                // it and only this row changes.
                mAdapter.setPlayState(mLastPlayedSongId, position, false);
            } else {
                PlaylistController.updatePlaylist(getContext(), mPlaylists.get(position));
                mJcPlayerView.playAudio(audio);
                mAdapter.setPlayState(mLastPlayedSongId, position, true);
            }
        }
        Log.d(TAG, "onItemPlaylistPlayClick, mLastPlayedSongId = " + mLastPlayedSongId);
    }

    @Override
    public void onItemPlaylistDeleteClicked(int position) {
        onItemDeleted(position);
    }

    @Override
    public void onItemPlaylistRatingChanged(int position, float rating) {
        // The rating is set on the entry and saved at once.
        mPlaylists.get(position).setRating(rating);
        PlaylistController.updatePlaylist(getContext(), mPlaylists.get(position));
    }

    private void onItemDeleted(int position) {
        SimpleItemAnimator animator = (SimpleItemAnimator) mRecyclerView.getItemAnimator();
        if (animator != null) {
            animator.setSupportsChangeAnimations(true);
        }
        // An empty list or a position past the end returns without removing anything.
        if (mPlaylists.isEmpty() || mPlaylists.size() <= position) {
            return;
        }
        PlaylistWithFile p = mPlaylists.get(position);
        long id = p.getAudioId();
        // Storage removal, adapter notice and list removal run in this order because
        // notifyItemDeleted reads the entry at position, which must still be in the list.
        PlaylistController.removeSongFromPlaylist(getContext(), p.getSongId());
        mAdapter.notifyItemDeleted(position);
        mPlaylists.remove(position);

        // find id in player
        JcAudio j = null;
        // The player's audio is found by the id read from p and kept, so the undo can queue it
        // again.
        for (int i = 0; i < mJcPlayerView.getMyPlaylist().size(); i++) {
            if (mJcPlayerView.getMyPlaylist().get(i).getId() == id) {
                j = mJcPlayerView.getMyPlaylist().get(i);
                break;
            }
        }
        mJcPlayerView.removeAudio(j);

        // The song id and removed audio go to the snackbar so undo can rebuild the entry at its
        // old index.
        showCancelBottomDialog(position, p.getSong().getId(), j);

        animator = (SimpleItemAnimator) mRecyclerView.getItemAnimator();
        // turn change animations off again
        animator.setSupportsChangeAnimations(false);

        // The host learns the removed song's book id and song id.
        mCallback.onItemPlaylistDeleted(p.getSong().getBookId(), p.getSongId());
        setEmptyState(mPlaylists.size());
    }

    /**
     * Reloads the song by id for the number and title in the message; with no root view no
     * snackbar appears and no undo is offered. The undo action keeps position, song and audio from
     * the time of deletion.
     */
    private void showCancelBottomDialog(final int position, int id, JcAudio jcAudio) {
        Song song = SongUtil.getSongWith(getContext(), id);
        String songName = getString(R.string.song_title, song.getNumber(), song.getTitle());
        View root = getView();
        if (root == null) {
            return;
        }
        Snackbar snackbar = Snackbar.make(
                root,
                getString(R.string.playlist_delete_message, songName),
                Snackbar.LENGTH_LONG);
        snackbar.setAction(R.string.playlist_delete_undo, v -> {
            cancelRemoveSongFromPlaylist(position, song, jcAudio);
        });
        snackbar.setActionTextColor(ContextCompat.getColor(root.getContext(), R.color.red));
        snackbar.show();
    }

    private void cancelRemoveSongFromPlaylist(int position, Song song, JcAudio jcAudio) {
        // Storage returns a new entry for the song; it goes back at the old index, and the audio
        // is queued again with the new player id stored on the entry.
        PlaylistWithFile playlistWithFile = PlaylistController.addSongToPlaylist(getContext(), song);
        mPlaylists.add(position, playlistWithFile);
        long id = mJcPlayerView.addAudio(jcAudio);
        playlistWithFile.setAudioId(id);

        // The list must already hold the item, because the adapter announces an insert at
        // position. It answers the last played song's row, and -1 when that song is gone.
        if (mAdapter.notifyItemUndoDelete(mLastPlayedSongId, position) == -1) {
            mLastPlayedSongId = -1;
        }
        mCallback.onItemPlaylistRestore(playlistWithFile.getSong().getBookId(), playlistWithFile.getSongId());
        setEmptyState(mPlaylists.size());
    }

    /**
     * Implemented by the host activity; delete and restore pass the affected entry's book id and
     * song id.
     */
    public interface PlaylistListener {
        void onItemPlaylistClick(Song song);

        void onItemPlaylistDeleted(int bookId, long songId);

        void onItemPlaylistRestore(int bookId, long songId);
    }

    class SongListLoaderTask implements Callable<List<PlaylistWithFile>> {
        private final Context ctx;

        SongListLoaderTask(Context ctx) {
            this.ctx = ctx;
        }

        @Override
        public List<PlaylistWithFile> call() {
            // A null context yields an empty list instead of a query.
            return ctx == null ? new ArrayList<>() : PlaylistController.getAllSongWithFile(ctx);
        }
    }
}
