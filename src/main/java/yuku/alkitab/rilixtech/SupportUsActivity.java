package yuku.alkitab.rilixtech;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.rilixtech.bukuende.fragment.DonateFragment;

/**
 * Support us: shows the donate dialog of the older screens, and finishes when the dialog goes.
 */
public class SupportUsActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog sits on the back stack, so its dismissal pops it and empties the stack.
        getSupportFragmentManager().addOnBackStackChangedListener(() -> {
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) finish();
        });
        if (savedInstanceState == null) {
            new DonateFragment().show(getSupportFragmentManager().beginTransaction().addToBackStack(null), "DonateFragment");
        }
    }
}
