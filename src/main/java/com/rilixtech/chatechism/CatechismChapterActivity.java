/*
 * Reads the Language passed in the intent, titles the screen with it, and fills a ChapterAdapter
 * with that language's catechism rows. Each change in the search box runs the same query again
 * with the typed text as a LIKE pattern and swaps the adapter's list. The filtering therefore
 * happens in SQL, not in memory.
 */
package com.rilixtech.chatechism;

import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rilixtech.chatechism.model.ChapterContent;
import com.rilixtech.chatechism.model.ContentType;
import com.rilixtech.chatechism.model.Language;
import com.rilixtech.database.helper.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one language's catechism as title, subtitle and text rows, with a search box that keeps
 * the rows containing the typed text.
 */
public class CatechismChapterActivity extends AppCompatActivity {
    static final String EXTRA_LANGUAGE = "EXTRA_LANGUAGE";

    private ChapterAdapter mAdapter;
    private Language mLanguage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R$layout.activity_catechism_chapter);
        // The starter must put a Language under EXTRA_LANGUAGE, because both the title below and
        // every getContents call read mLanguage.
        mLanguage = (Language) getIntent().getSerializableExtra(EXTRA_LANGUAGE);
        setTitle(getString(R$string.small_catechism_of, mLanguage.getTitle()));

        RecyclerView chapterRv = findViewById(R$id.chapter_rv);
        EditText searchEdt = findViewById(R$id.search_edt);
        searchEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Input made only of whitespace becomes "", which matches every row. Other text is
                // passed untrimmed, so "God " with a trailing space matches only rows that contain
                // that space.
                mAdapter.swap(getContents(s.toString().trim().isEmpty() ? "" : s.toString()));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mAdapter = new ChapterAdapter(this, getContents(""));
        chapterRv.setLayoutManager(new LinearLayoutManager(this));
        chapterRv.setAdapter(mAdapter);
    }

    /**
     * The language's rows in position order whose text contains the given text.
     */
    private List<ChapterContent> getContents(String text) {
        List<ChapterContent> contents = new ArrayList<>();
        // The text is bound as a parameter wrapped in %, so "God" becomes "%God%". SQLite's LIKE
        // ignores case for ASCII letters, and any % or _ the user types acts as a wildcard.
        Cursor cursor = DatabaseHelper.getInstance(this).getReadableDatabase().rawQuery(
                "SELECT text, content_type FROM catechism WHERE language_id = ? AND text LIKE ? ORDER BY position",
                new String[]{String.valueOf(mLanguage.getId()), "%" + text + "%"});
        while (cursor.moveToNext()) {
            // content_type is read as a ContentType ordinal, so reordering the enum's constants
            // changes how the stored rows are shown.
            contents.add(new ChapterContent(cursor.getString(0), ContentType.values()[cursor.getInt(1)]));
        }
        cursor.close();
        return contents;
    }
}
