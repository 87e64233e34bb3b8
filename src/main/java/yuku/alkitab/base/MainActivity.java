/*
 * Main menu screen: taps on each tile open another screen, a banner ad is loaded, and one button
 * toggles a "worship mode" that blocks internet through a VPN service. Starting goes from the
 * button to startBlockerVpnService, then through VPN consent to onActivityResult, which starts the
 * service. The service's pong broadcast, caught by pongReceiver, then turns the button red and
 * hides and pauses the ad. stopBlockerVpnService undoes each of these steps. A short explanatory
 * dialog appears on first launch only, tracked by a stored preference.
 */
package yuku.alkitab.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.VpnService;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.rilixtech.announcement.AnnouncementActivity;
import com.rilixtech.bukuende.R;
import com.rilixtech.chatechism.CatechismActivity;
import com.rilixtech.fivesola.FiveSolasActivity;
import com.rilixtech.internetblocker.BlockerWithVpnService;
import com.rilixtech.kidung.KidungActivity;
import com.rilixtech.tangiangaleamanami.TangiangActivity;

import java.util.ArrayList;
import java.util.List;

import yuku.alkitab.rilixtech.AboutBibleEndeActivity;
import yuku.alkitab.rilixtech.SupportUsActivity;

public class MainActivity extends AppCompatActivity {
	private AppCompatButton mMfbBlockInternet;
	/**
	 * Set true only when the service's pong arrives and false only in stopBlockerVpnService, so
	 * the button's action follows the confirmed service state rather than the last request.
	 */
	private boolean mIsServiceRunning = false;
	private AdView mAdView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		mAdView = findViewById(R.id.adView);

		findViewById(R.id.main_bible_rly).setOnClickListener(view -> {
			startActivity(new Intent(MainActivity.this, IsiActivity.class));
		});

		findViewById(R.id.main_buku_nyanyian_hkbp_rly).setOnClickListener(view -> {
			// This tile and the next open the same screen with the same MIDI resource and differ
			// only in the last argument, 0 here and 1 below.
			startActivity(KidungActivity.createIntent(MainActivity.this, R.raw.midi, 0));
		});

		findViewById(R.id.main_buku_ende_rly).setOnClickListener(view -> {
			startActivity(KidungActivity.createIntent(MainActivity.this, R.raw.midi, 1));
		});

		findViewById(R.id.main_catechism_rly).setOnClickListener(view -> {
			startActivity(new Intent(MainActivity.this, CatechismActivity.class));
		});

		findViewById(R.id.main_about_fab).setOnClickListener(view -> {
			// About
			startActivity(new Intent(MainActivity.this, AboutBibleEndeActivity.class));
		});

		findViewById(R.id.main_support_us_mfb).setOnClickListener(view -> {
			startActivity(new Intent(MainActivity.this, SupportUsActivity.class));
		});

		findViewById(R.id.main_five_sola_rly).setOnClickListener(view -> startActivity(new Intent(MainActivity.this, FiveSolasActivity.class)));

		findViewById(R.id.main_announcement_rly).setOnClickListener(view -> startActivity(new Intent(MainActivity.this, AnnouncementActivity.class)));

		mMfbBlockInternet = findViewById(R.id.main_block_internet_mfb);
		mMfbBlockInternet.setOnClickListener(view -> {
			if (mIsServiceRunning) stopBlockerVpnService();
			else startBlockerVpnService();
		});

		findViewById(R.id.main_tangiang_rly).setOnClickListener(view -> startActivity(new Intent(MainActivity.this, TangiangActivity.class)));

		// Must run after mAdView is looked up above, since setupAds loads into it.
		setupAds();

		showAboutWorshipModeDialog();
	}

	private void setupAds() {
		MobileAds.initialize(this, status -> {
		});

		// Devices listed here receive test ads instead of live ads.
		List<String> testDeviceIds = new ArrayList<>();
		testDeviceIds.add("B3EEABB8EE11C2BE770B684D95219ECB");
		testDeviceIds.add("1428079CAEFDBEB3C9D783DD6B6D201D");
		RequestConfiguration.Builder builder = new RequestConfiguration.Builder();
		builder.setTestDeviceIds(testDeviceIds);

		RequestConfiguration requestConfiguration = builder.build();
		// The configuration is set before loadAd so that the request below uses it.
		MobileAds.setRequestConfiguration(requestConfiguration);

		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
	}

	private void startBlockerVpnService() {
		// Registered before asking for consent so the pong from the service is not missed; it is
		// unregistered again on refusal, on stop and in onDestroy.
		BlockerWithVpnService.registerReceiver(this, pongReceiver);

		// Start to block internet for other apps
		// Create vpn service
		Intent intent = VpnService.prepare(getApplicationContext());
		if (intent != null) {
			// The user's answer comes back through onActivityResult with request code 0.
			startActivityForResult(intent, 0);
		} else {
			// No user consent is needed, so proceed as if it was granted
			onActivityResult(0, Activity.RESULT_OK, null);
		}
	}

	private void stopBlockerVpnService() {
		BlockerWithVpnService.unRegisterReceiver(this, pongReceiver);
		BlockerWithVpnService.stopMySelf(this);
		// Cleared at once, without waiting for the service to confirm that it stopped.
		mIsServiceRunning = false;

		Toast.makeText(this, R.string.buku_ende_unlimiting_internet, Toast.LENGTH_LONG).show();
		mMfbBlockInternet.setText(R.string.buku_ende_worship_mode);
		mMfbBlockInternet.setBackgroundColor(ContextCompat.getColor(this, R.color.green_button));

		mAdView.setVisibility(View.VISIBLE);
		mAdView.resume();
		// Re-initializes the SDK and requests a fresh ad to show again.
		setupAds();
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Any requestCode is accepted; on any other result the service is not started, the
		// button stays unchanged and the pong receiver is let go.
		if (resultCode == Activity.RESULT_OK) {
			BlockerWithVpnService.startMySelf(this);
		} else {
			BlockerWithVpnService.unRegisterReceiver(this, pongReceiver);
		}
	}

	@Override
	protected void onDestroy() {
		// Unregistered here so the receiver does not outlive the activity.
		BlockerWithVpnService.unRegisterReceiver(this, pongReceiver);
		super.onDestroy();
	}

	/**
	 * receiver for the pong sent by the blocker service once it is running
	 */
	private final BroadcastReceiver pongReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Reaching this point is the only confirmation that the VPN service actually started;
			// until then the button keeps its start action.
			mIsServiceRunning = true;

			Toast.makeText(context, R.string.buku_ende_limiting_internet, Toast.LENGTH_LONG).show();
			mMfbBlockInternet.setText(R.string.buku_ende_normal_mode);
			mMfbBlockInternet.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.red));

			mAdView.setVisibility(View.GONE);
			// The ad view is paused while blocking; leaving worship mode resumes it and calls
			// setupAds again to reload it.
			mAdView.pause();
		}
	};

	void showAboutWorshipModeDialog() {
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Defaults to false, so the dialog shows on the first launch and never after the flag is
		// stored.
		boolean hasShowDialog= prefs.getBoolean("WORSHIP_MODE_DIALOG", false);
		if (hasShowDialog) {
			return;
		}

		MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
		builder.title(R.string.buku_ende_worship_mode_title);
		builder.content(R.string.buku_ende_worship_mode_description);
		builder.canceledOnTouchOutside(false);
		builder.positiveText("OK");

		builder.show();

		// The flag is written as soon as the dialog is shown, not when OK is pressed, so it
		// appears only once however it is closed.
		final SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("WORSHIP_MODE_DIALOG", true);
		editor.apply();
	}
}
