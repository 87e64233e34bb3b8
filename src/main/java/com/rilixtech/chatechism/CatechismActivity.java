/*
 * Reads every row of catechism_language in id order into Language objects and shows them through a
 * LanguageAdapter in a vertical list. The activity is the adapter's click listener, so a tapped
 * language goes to CatechismChapterActivity as a serializable extra under that activity's
 * EXTRA_LANGUAGE key.
 */
package com.rilixtech.chatechism;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rilixtech.chatechism.model.Language;
import com.rilixtech.database.helper.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the catechism's languages; choosing one opens its chapter.
 */
public class CatechismActivity extends AppCompatActivity implements LanguageAdapter.Listener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R$layout.activity_catechism);
        RecyclerView languageRv = findViewById(R$id.language_rv);
        languageRv.setLayoutManager(new LinearLayoutManager(this));
        // The list is read once, on the main thread, when the activity is created, so rows added
        // to the table later appear only after the activity is created again.
        languageRv.setAdapter(new LanguageAdapter(getLanguages(), this));
    }

    private List<Language> getLanguages() {
        List<Language> languages = new ArrayList<>();
        Cursor cursor = DatabaseHelper.getInstance(this).getReadableDatabase()
                .rawQuery("SELECT id, title FROM catechism_language ORDER BY id", null);
        // Column 0 is the id and column 1 the title, in the SELECT's order; an empty table gives
        // an empty list and an empty screen.
        while (cursor.moveToNext()) {
            languages.add(new Language(cursor.getInt(0), cursor.getString(1)));
        }
        cursor.close();
        return languages;
    }

    @Override
    public void onItemClicked(Language language) {
        startActivity(new Intent(this, CatechismChapterActivity.class)
                .putExtra(CatechismChapterActivity.EXTRA_LANGUAGE, language));
    }
}
