package com.rilixtech.tangiangaleamanami;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class TangiangActivity extends AppCompatActivity {
  private TabLayout mTabLayout;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R$layout.activity_tangiang);

    mTabLayout = findViewById(R$id.main_tab_layout);
    ViewPager viewPager = findViewById(R$id.main_tab_viewpager);

    List<Tangiang> tangiangs = getTangiangs();
    loadViewPager(viewPager, tangiangs);
  }

  /**
   * Tabs follow insertion order, Batak first and then Indonesia. A missing asset still adds a tab,
   * with empty content.
   */
  private List<Tangiang> getTangiangs() {
    List<Tangiang> tangiangs = new ArrayList<>();

    String resBatak = loadAssetFile(this, "tangiang_batak.txt");
    Tangiang tangiangBatak = new Tangiang("Batak", resBatak);

    String resIndonesia = loadAssetFile(this, "tangiang_id.txt");
    Tangiang tangiangIndonesia = new Tangiang("Indonesia", resIndonesia);

    tangiangs.add(tangiangBatak);
    tangiangs.add(tangiangIndonesia);

    return tangiangs;
  }

  /**
   * Loads a text file from the assets and converts it into a single string.
   *
   * @param resourceFileName String name of the file in the assets directory.
   * @return Entire contents of the asset text file.  If an IOException occurs, returns
   * empty string after logging the exception to LogCat.
   */
  public static String loadAssetFile(Context c, String resourceFileName) {
    // If opening or reading fails this stays empty, so callers always get a non-null string.
    String returnVal = "";
    BufferedReader reader = null;
    try {
      reader = new BufferedReader(new InputStreamReader(c.getAssets().open(resourceFileName)));
      String line = reader.readLine();
      StringBuilder textFileFullContents = new StringBuilder();
      while (line != null) {
        // Every line gets a newline, including the last one, so a file with lines "a" and "b"
        // gives "a\nb\n".
        textFileFullContents.append(line).append("\n");
        line = reader.readLine();
      }
      returnVal = textFileFullContents.toString();
    } catch (IOException e) {
      Log.e("Load Asset File", e.toString());
    } finally {
      try {
        if (reader != null) {
          reader.close();
        }
      } catch (IOException e) {
        // Not serious, ignored.
      }
    }
    return returnVal;
  }

  private void loadViewPager(ViewPager viewPager, List<Tangiang> tangiangs) {
    // Get the ViewPager and set the PagerAdapter so that it can display items
    TabViewPagerAdapter adapter = new TabViewPagerAdapter(getBaseContext(), getSupportFragmentManager(), tangiangs);
    viewPager.setAdapter(adapter);
    // The limit equals the page count, so with two languages both fragments stay alive while
    // switching tabs.
    viewPager.setOffscreenPageLimit(adapter.getCount());

    // This must run after setAdapter, because the tabs are created from the adapter's page titles.
    mTabLayout.setupWithViewPager(viewPager);

    // Iterate over all tabs and set the custom view
    for (int i = 0; i < mTabLayout.getTabCount(); i++) {
      // Custom views are set after setupWithViewPager because that call recreates the tabs, which
      // would drop views set earlier.
      TabLayout.Tab tab = mTabLayout.getTabAt(i);
      if (tab != null) {
        tab.setCustomView(adapter.getTabView(i));
      }
    }
  }
}
