/*
 * Shows each Song as a list row with its number and title, inflating rows from the song
 * search-item layout and keeping their two text views in a ViewHolder so that recycled rows skip
 * view lookups. The list given to the constructor serves as the adapter's data, and getView reads
 * from it by position. setData replaces the contents through the adapter's own clear and add.
 */
package com.rilixtech.bukuende.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.rilixtech.bukuende.R;
import com.rilixtech.bukuende.model.Song;

import java.util.List;

public class SongAdapter extends ArrayAdapter<Song> {

    private final List<Song> mSongLists;

    private LayoutInflater mInflater;

    /**
     * Holds one row's two text views. It is stored as the row's tag, so the views are looked up
     * only once per inflated row.
     */
    static class ViewHolder {
        public TextView number;
        public TextView title;
    }

    public SongAdapter(Context context, int textViewResourceId, List<Song> songItems) {
        super(context, textViewResourceId, songItems);
        mSongLists = songItems;
        mInflater = (LayoutInflater)context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        // reuse views
        if (rowView == null) {
            // This runs only when the list offers no recycled view. A recycled view already
            // carries its ViewHolder in its tag.
            rowView = mInflater.inflate(R.layout.fragment_song_search_items, null);
            // configure view holder
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.number = (TextView) rowView.findViewById(R.id.fragment_song_search_items_number);
            viewHolder.title = (TextView) rowView.findViewById(R.id.fragment_song_search_items_title);

            rowView.setTag(viewHolder);
        }

        // fill data
        ViewHolder holder = (ViewHolder) rowView.getTag();
        holder.number.setText(mSongLists.get(position).getNumber());
        holder.title.setText(mSongLists.get(position).getTitle());

        return rowView;
    }

    /**
     * A null list leaves the adapter empty after clear. Otherwise the items are appended in the
     * order given.
     */
    public void setData(List<Song> data) {
        clear();
        if (data != null) {
            for (int i=0; i < data.size(); i++) {
                add(data.get(i));
            }
        }
    }
}
