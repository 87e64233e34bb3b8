/*
 * Shows the about text as a plain alert dialog. The text comes from
 * AboutBibleEndeActivity.aboutText, read with the hosting activity as its context.
 */
package com.rilixtech.bukuende.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.rilixtech.bukuende.R;

import yuku.alkitab.rilixtech.AboutBibleEndeActivity;

/**
 * About dialog: the app's name, version and a short text about it.
 */
public class AboutFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A null click listener on OK leaves the button only dismissing the dialog.
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.navdrawer_about)
                .setMessage(AboutBibleEndeActivity.aboutText(getActivity()))
                .setPositiveButton(R.string.dialog_ok, null)
                .create();
    }
}
