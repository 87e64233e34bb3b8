/*
 * Shows the bundled announcements as a plain ListView built in code, with no layout file. Each
 * line of the loaded text becomes one row, and blank lines are skipped.
 */
package com.rilixtech.announcement;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.rilixtech.tangiangaleamanami.TangiangActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the announcements of the bundled text asset, one non-empty line per row.
 */
public class AnnouncementActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> announcements = new ArrayList<>();
        // Splitting on "\n" leaves a "\r" on lines that end in "\r\n"; trim removes it along with
        // any spaces.
        for (String line : TangiangActivity.loadAssetFile(this, "announcements.txt").split("\n")) {
            if (!line.trim().isEmpty()) announcements.add(line.trim());
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, announcements));
        setContentView(listView);
    }
}
