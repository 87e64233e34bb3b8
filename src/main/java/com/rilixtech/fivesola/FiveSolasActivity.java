/*
 * Shows the five solas in a searchable list. onCreate attaches a text watcher to the search field,
 * loads every sola through the SolaManager singleton and builds the adapter. Each text change
 * reloads either all solas, when the trimmed text is empty, or those matching the text, then swaps
 * the flattened rows into the same adapter. buildFrom turns each sola into three rows, title,
 * sub-title and text, so n solas give 3n rows.
 */
package com.rilixtech.fivesola;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rilixtech.fivesola.model.ContentType;
import com.rilixtech.fivesola.model.Sola;
import com.rilixtech.fivesola.model.SolaContent;

import java.util.ArrayList;
import java.util.List;

public class FiveSolasActivity extends AppCompatActivity {

    /**
     * Created once in setupListWith and reused by every search through swap.
     */
    private FiveSolaAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R$layout.activity_five_solas);
        RecyclerView contentRv = findViewById(R$id.content_rv);
        EditText searchEDT = findViewById(R$id.search_edt);
        searchEDT.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // not used
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every keystroke, so each change re-queries the database.
                refreshListWithSearchKey(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // not used
            }
        });

        SolaManager manager = SolaManager.getInstance(this);
        List<Sola> solas = manager.getSolas();

        setupListWith(contentRv, solas);
    }

    private void refreshListWithSearchKey(CharSequence text) {
        SolaManager manager = SolaManager.getInstance(this);
        List<Sola> solas;
        // Text of only spaces counts as empty, but non-empty text is searched untrimmed, so "
        // grace" searches with its leading space.
        if (text.toString().trim().isEmpty()) {
            solas = manager.getSolas();
        } else {
            solas = manager.getSolasContains(text.toString());
        }
        // Replaces the adapter's rows in place; their selection is read again from the saved flags.
        mAdapter.swap(buildFrom(solas));
    }

    private void setupListWith(RecyclerView recyclerView, List<Sola> solas) {
        // The adapter keeps this list and refills it on each swap.
        mAdapter = new FiveSolaAdapter(this, buildFrom(solas));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * Each sola adds three rows in a fixed order: title, description as sub-title, content as
     * text. With 5 solas, titles fall at positions 0, 3, 6, 9 and 12.
     */
    private List<SolaContent> buildFrom(List<Sola> solas) {
        List<SolaContent> solaContents = new ArrayList<>();
        for (Sola sola : solas) {
            SolaContent title = new SolaContent(sola.title, ContentType.TITLE);
            SolaContent subTitle = new SolaContent(sola.description, ContentType.SUB_TITLE);
            SolaContent text = new SolaContent(sola.content, ContentType.TEXT);
            solaContents.add(title);
            solaContents.add(subTitle);
            solaContents.add(text);
        }
        return solaContents;
    }
}
