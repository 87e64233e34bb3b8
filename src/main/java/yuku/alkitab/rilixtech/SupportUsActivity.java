package yuku.alkitab.rilixtech;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.rilixtech.bukuende.fragment.DonateFragment;

/**
 * Support us: shows the donate dialog of the older screens.
 */
public class SupportUsActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            new DonateFragment().show(getSupportFragmentManager(), "DonateFragment");
        }
    }
}
