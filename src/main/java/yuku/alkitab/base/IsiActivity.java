package yuku.alkitab.base;

import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.rilixtech.tangiangaleamanami.TangiangActivity;

/**
 * The Bible: shows the bundled sample text (a book heading, a chapter and its numbered verses),
 * scrollable.
 */
public class IsiActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setPadding(32, 32, 32, 32);
        text.setTextSize(18);
        text.setText(TangiangActivity.loadAssetFile(this, "bible_sample.txt"));
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(text);
        setContentView(scrollView);
    }
}
