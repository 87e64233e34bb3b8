package yuku.alkitab.rilixtech;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.rilixtech.bukuende.R;

/**
 * Shows the app's name, its version and a short text about it.
 */
public class AboutBibleEndeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setPadding(32, 32, 32, 32);
        text.setTextSize(18);
        text.setText(aboutText(this));
        setContentView(text);
    }

    /**
     * "name", a line with the version, then the about text; shared with the older about dialog.
     */
    public static String aboutText(android.content.Context context) {
        String version;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = "?";
        }
        return context.getString(R.string.app_name) + "\n" + context.getString(R.string.about_version, version)
                + "\n\n" + context.getString(R.string.about_text);
    }
}
