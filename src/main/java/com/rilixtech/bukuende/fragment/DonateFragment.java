package com.rilixtech.bukuende.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import com.rilixtech.bukuende.R;
import com.rilixtech.bukuende.inappbilling.util.IabHelper;
import com.rilixtech.bukuende.inappbilling.util.IabResult;
import com.rilixtech.bukuende.inappbilling.util.Purchase;

/**
 * Dialog that lets the user pick a donation item and buy it through IabHelper. Each successful
 * purchase is consumed so the same item can be bought again.
 */
public class DonateFragment extends DialogFragment {

	// Debugging
	private static final String TAG = "DonateFragment";

	private Button mDonateButton;
	private Button mNoButton;

	private static final int RC_REQUEST = 7777;
	private IabHelper mHelper;
	String[] mGoogleCatalog = new String[] {};
	String[] mGoogleCatalogValues = new String[] {};
	private Spinner mDonateSpinner;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// mGoogleCatalog holds the product ids passed to the purchase flow, and
		// mGoogleCatalogValues holds the labels shown in the spinner. Both arrays must have the
		// same length and order, because the spinner position indexes mGoogleCatalog.
		mGoogleCatalog = getResources().getStringArray(R.array.donationTypes);
		mGoogleCatalogValues = getResources().getStringArray(
				R.array.donationValues);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View rootView = inflater.inflate(R.layout.fragment_donate,
				container, false);

		getDialog().setTitle(getString(R.string.donate_title));

		mDonateSpinner = (Spinner) rootView.findViewById(R.id.donate_spinner);
		mDonateButton = (Button) rootView.findViewById(R.id.donate_button);
		mNoButton = (Button) rootView.findViewById(R.id.donate_no_button);

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(
				getActivity(), android.R.layout.simple_spinner_item,
				mGoogleCatalogValues);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mDonateSpinner.setAdapter(adapter);

		mDonateButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				donateOnClick(v);
			}
		});

		mNoButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				DonateFragment.this.dismiss();
			}
		});
		String base64EncodedPublicKey = getString(R.string.inapp_billing_license_key);

		// Create the helper, passing it our context and the public key to
		// verify signatures with
		Log.d(TAG, "Creating IAB helper.");
		// The helper lives until onDestroy disposes it and sets the field to null. The
		// asynchronous callbacks check for null so they stop after that.
		mHelper = new IabHelper(getActivity(), base64EncodedPublicKey);

		// Debug logging stays off
		mHelper.enableDebugLogging(false);

		// Start setup. This is asynchronous and the specified listener
		// will be called once setup completes.
		Log.d(TAG, "Starting setup.");
		// Setup runs asynchronously, and a failure is only reported as a toast.
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				Log.d(TAG, "Setup finished.");

				if (!result.isSuccess()) {
					// Oh noes, there was a problem.
					toast(getString(R.string.donate_in_app_bill_error)
							+ result);
					return;
				}

				// Have we been disposed of in the meantime? If so, quit.
				if (mHelper == null)
					return;

			}
		});

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		Log.d(TAG, "Destroying helper.");
		if (mHelper != null) {
			mHelper.dispose();
			mHelper = null;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + ","
				+ data);
		// After onDestroy there is no helper, so results are ignored here. Otherwise the helper
		// gets first claim on the result, and only results it does not handle reach the
		// superclass.
		if (mHelper == null)
			return;

		// Pass on the activity result to the helper for handling
		if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
			// not handled, so handle it ourselves
			super.onActivityResult(requestCode, resultCode, data);
		} else {
			Log.d(TAG, "onActivityResult handled by IABUtil.");
		}
	}

	/**
	 * Verifies the developer payload of a purchase.
	 */
	boolean verifyDeveloperPayload(Purchase p) {
		p.getDeveloperPayload();
		// The payload is not checked; every purchase is accepted.

		return true;

	}

	public void donateOnClick(View view) {
		// The selected spinner position picks the product id from the parallel mGoogleCatalog
		// array.
		int itemId = mDonateSpinner.getSelectedItemPosition();
		Log.d(TAG, mGoogleCatalog[itemId]);
		mHelper.launchPurchaseFlow(getActivity(), mGoogleCatalog[itemId],
				IabHelper.ITEM_TYPE_INAPP, 0, mPurchaseFinishedListener, null);
	}

	// Callback for when a purchase is finished
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			Log.d(TAG, "Purchase finished: " + result + ", purchase: "
					+ purchase);

			// if we were disposed of in the meantime, quit.
			if (mHelper == null)
				return;

			if (result.isFailure()) {
				toast(getString(R.string.donate_purchase_error) + result);
				return;
			}
			if (!verifyDeveloperPayload(purchase)) {
				toast(getString(R.string.donate_error_verification));
				return;
			}

			Log.d(TAG, "Purchase successful.");

			// A purchase with an SKU is consumed right away. The thank-you toast comes from the
			// consume callback, not from here.
			if (purchase.getSku().length() > 0) {
				mHelper.consumeAsync(purchase, mConsumeFinishedListener);
				return;
			}
		}
	};

	// Called when consumption is complete
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			Log.d(TAG, "Consumption finished. Purchase: " + purchase
					+ ", result: " + result);

			// if we were disposed of in the meantime, quit.
			if (mHelper == null)
				return;

			if (result.isSuccess()) {
				// successfully consumed, so we thank the user
				Log.d(TAG, "Consumption successful. Provisioning.");
				toast(getString(R.string.donate_thank_you));
			} else {
				toast(getString(R.string.donate_error_consume) + result);
			}
			Log.d(TAG, "End consumption flow.");
		}
	};

	private Toast toast = null;

	/**
	 * Posts to the UI thread so it can be called from the billing callbacks. It reuses a single
	 * Toast so a new message replaces the one on screen instead of queueing behind it.
	 */
	private void toast(final String msg) {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (toast == null) {
					toast = Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT);
				}
				toast.setText(msg);
				toast.show();
			}
		});
	}
}
