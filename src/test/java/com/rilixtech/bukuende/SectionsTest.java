/*
 * Checks that several ids in the R classes equal fixed values, then drives FiveSolasActivity and
 * TangiangActivity under Robolectric. The five-solas test covers search filtering and a single
 * selection colour. That selection outlasts a search and a new activity through a flags string in
 * default preferences, and still works when the saved flags are shorter than the list. The prayers
 * test covers the two language tabs and a row highlight that follows adapter positions, not view
 * holders.
 */
package com.rilixtech.bukuende;

import static com.rilixtech.bukuende.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.rilixtech.fivesola.FiveSolasActivity;
import com.rilixtech.tangiangaleamanami.TangiangActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The resource ids the hand-kept R classes give, the five solas and the prayers.
 */
@RunWith(RobolectricTestRunner.class)
public class SectionsTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
    }

    @Test
    public void handKeptIdsAreTheResourceTablesIds() {
        // Each id must equal the fixed value written here, one given in hex and the others in
        // decimal; a change in the resource table has to be matched in these classes.
        assertEquals(0x7f0c0045, R.layout.activity_tangiang);
        assertEquals(2131492903, R.layout.activity_five_solas);
        assertEquals(2131297048, R.id.song_title);
        assertEquals(2131821237, R.string.small_catechism_of);
        assertEquals(2131558415, R.menu.menu_song_details);
        assertEquals(2131230922, R.drawable.ic_play_circle_filled_white_24dp);
        assertEquals(2131297197, R.id.view_tree_lifecycle_owner);
        assertEquals(2130969100, R.attr.layoutManager);
        assertEquals(2130969528, R.attr.swipeRefreshLayoutProgressSpinnerBackgroundColor);
    }

    @Test
    public void fiveSolasListSearchAndKeptSelection() {
        FiveSolasActivity activity = Robolectric.buildActivity(FiveSolasActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.content_rv);
        // Fifteen rows when no filter is set.
        assertEquals(15, list.getAdapter().getItemCount());
        EditText search = activity.findViewById(R.id.search_edt);
        search.setText("Scriptura");
        assertEquals(3, list.getAdapter().getItemCount());
        // A box holding only spaces counts as empty and brings back all fifteen rows.
        search.setText("  ");
        assertEquals(15, list.getAdapter().getItemCount());
        // Idling lets the RecyclerView lay out its rows, so the view holders looked up below
        // exist.
        shadowOf(Looper.getMainLooper()).idle();

        TextView title = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.text_tv);
        title.performClick();
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.text_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the last tapped row keeps the selection colour: row 0 goes back to the plain
        // background once row 2 is tapped.
        assertEquals(ContextCompat.getColor(activity, R.color.colorBackground), background(list, 0));
        assertEquals(ContextCompat.getColor(activity, android.R.color.holo_blue_dark), background(list, 2));
        // a search and its clearing keep the selection on screen
        search.setText("Fide");
        search.setText("");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ContextCompat.getColor(activity, android.R.color.holo_blue_dark), background(list, 2));

        FiveSolasActivity again = Robolectric.buildActivity(FiveSolasActivity.class).setup().get();
        RecyclerView kept = again.findViewById(R.id.content_rv);
        // A new activity reads the saved selection, so row 2 is coloured again and row 1 is not.
        assertEquals(ContextCompat.getColor(activity, android.R.color.holo_blue_dark), background(kept, 2));
        assertEquals(ContextCompat.getColor(activity, R.color.colorBackground), background(kept, 1));

        // flags saved for a shorter list: a row past them is selected in memory only
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("SAVED_SOLA_CONTENT", "000").commit();
        RecyclerView shorter = Robolectric.buildActivity(FiveSolasActivity.class).setup().get().findViewById(R.id.content_rv);
        // Row 4 lies past the three saved flags, yet tapping it must still colour it without
        // failing.
        shorter.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.text_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ContextCompat.getColor(activity, android.R.color.holo_blue_dark), background(shorter, 4));
    }

    private static int background(RecyclerView list, int position) {
        // Reads the colour of the row's text view, so the background must be a ColorDrawable.
        View text = list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.text_tv);
        return ((ColorDrawable) text.getBackground()).getColor();
    }

    /** The row's background colour, 0 when it has none. */
    private static int highlight(RecyclerView list, int position) {
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        return row.getBackground() == null ? 0 : ((ColorDrawable) row.getBackground()).getColor();
    }

    @Test
    public void prayersHaveABatakAndAnIndonesianTabAndATapHighlights() {
        TangiangActivity activity = Robolectric.buildActivity(TangiangActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.main_tab_layout);
        assertEquals(2, tabs.getTabCount());
        // Each tab has a custom view whose textView holds its label.
        assertEquals("Batak", ((TextView) tabs.getTabAt(0).getCustomView().findViewById(R.id.textView)).getText().toString());
        assertEquals("Indonesia", ((TextView) tabs.getTabAt(1).getCustomView().findViewById(R.id.textView)).getText().toString());
        ViewPager pager = activity.findViewById(R.id.main_tab_viewpager);
        // The pager's first child is the Batak page, whose list holds the morning prayer.
        RecyclerView batak = pager.getChildAt(0).findViewById(R.id.song_list_rv);
        assertTrue(texts(batak).contains("Tangiang Manogot"));

        View row = batak.findViewHolderForAdapterPosition(1).itemView;
        row.findViewById(R.id.tangiang_tv).performClick();
        // Tapping the text colours the whole row, not just the text view.
        assertEquals(ContextCompat.getColor(activity, R.color.blue_hard), ((ColorDrawable) row.getBackground()).getColor());
        // rows bound again, to other holders, keep their own highlight
        batak.getAdapter().notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();
        // After rebinding, row 1 keeps the highlight and row 0 does not, so the highlight follows
        // the position.
        assertEquals(ContextCompat.getColor(activity, R.color.blue_hard), highlight(batak, 1));
        assertNotEquals(ContextCompat.getColor(activity, R.color.blue_hard), highlight(batak, 0));
        // The holder is fetched again because rebinding can place row 1 in another view; a second
        // tap clears it to the default background.
        row = batak.findViewHolderForAdapterPosition(1).itemView;
        row.findViewById(R.id.tangiang_tv).performClick();
        assertEquals(ContextCompat.getColor(activity, R.color.colorDefaultBackground), ((ColorDrawable) row.getBackground()).getColor());
    }
}
