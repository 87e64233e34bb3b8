/*
 * Shows one tab page. The Tangiang is stored in the fragment's arguments under EXTRA_TEXTS and
 * read back in onCreate. In onCreateView its content is split into lines, and each line becomes
 * one row of a TangiangAdapter list.
 */
package com.rilixtech.tangiangaleamanami;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment that shows the lines of a Tangiang.
 * For every Tangiang, a new fragment will be added.
 */
public class TangiangFragment extends Fragment {
  private Tangiang mTangiang;
  RecyclerView mRecyclerView;

  public TangiangFragment() {
    // empty
  }

  public static TangiangFragment newInstance(Tangiang tangiang) {
    TangiangFragment fragment = new TangiangFragment();
    Bundle args = new Bundle();
    // The Tangiang goes in the arguments rather than a constructor, because the system recreates
    // fragments through the empty constructor and restores their arguments.
    args.putSerializable("EXTRA_TEXTS", tangiang);
    fragment.setArguments(args);
    return fragment;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setRetainInstance(true);

    Bundle bundle = getArguments();
    if (bundle == null) return;

    mTangiang = (Tangiang) bundle.getSerializable("EXTRA_TEXTS");
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R$layout.fragment_tangiang, container, false);

    mRecyclerView = view.findViewById(R$id.song_list_rv);
    setupRecyclerView(mTangiang.content);
    return view;
  }

  private void setupRecyclerView(String content) {
    mRecyclerView.setHasFixedSize(true);
    mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    TangiangAdapter adapter;
    // Each line becomes one row. Text from loadAssetFile ends every line with a newline, and split
    // drops the final empty piece, so "a\nb\n" gives two rows.
    String[] splits = content.split("\n");
    List<String> paragraphs = new ArrayList<>();
    for (String split : splits) {
      paragraphs.add(split + "  ");
    }
    adapter = new TangiangAdapter(paragraphs);
    mRecyclerView.setAdapter(adapter);
  }
}
