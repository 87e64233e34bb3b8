/*
 * A dialog that collects a suggestion, critique or idea message and hands it either to an email
 * app or to a general share chooser. The radio group decides the type, which sets the message
 * hint, the subject "<app name>-<type>" and the wording of the empty-message prompt. Both send
 * buttons reject an empty message with a Crouton, and otherwise build an ACTION_SEND intent. They
 * then show a thank-you alert on the activity and dismiss this fragment. mStrSubject and
 * mSuggestionType are shared between the radio listener, the button listeners and the two send
 * methods.
 */
package com.rilixtech.bukuende.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.rilixtech.bukuende.R;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

public class SuggestionFragment extends DialogFragment {

    private EditText mEditTextEmail;
    private EditText mEditTextName;
    private EditText mEditTextMessage;
    /**
     * Subject sent with both intents, always rebuilt together with mSuggestionType as app name,
     * "-", then type.
     */
    private String mStrSubject;
    private Button mButtonSendEmail;
    private Button mButtonSendViaShare;
    private RadioGroup mRadioGroupSuggestion;
    /**
     * Current type label, used in the subject and appended to the "please insert" prompt, for
     * example "<please insert> <suggestion subject>".
     */
    private String mSuggestionType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated into the dialog's container and returned as the dialog's content.
        View view = inflater.inflate(R.layout.fragment_suggestion, container);
        String title = getString(R.string.suggestion_title);
        // getDialog() is only non-null when the fragment is shown as a dialog, so this fragment
        // must not be embedded in a layout.
        getDialog().setTitle(title);

        mEditTextMessage = (EditText) view.findViewById(R.id.suggestion_message_text);
        mEditTextName = (EditText) view.findViewById(R.id.suggestion_edit_name);
        mEditTextEmail = (EditText) view.findViewById(R.id.suggestion_edit_email);
        // Subject and type start as the suggestion type, so sending works before the user touches
        // the radio group.
        mSuggestionType = getString(R.string.suggestion_suggestion_subject);
        mStrSubject = getString(R.string.app_name) + "-" + mSuggestionType;
        mRadioGroupSuggestion = (RadioGroup) view.findViewById(R.id.suggestion_radio_group);
        mRadioGroupSuggestion.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup rdGroup, int id) {
                // Each branch resets the hint, the type and the subject together, so they never
                // disagree.
                if(id == R.id.suggestion_suggestion_radio) {
                    mEditTextMessage.setHint(R.string.suggestion_suggestion_hint);
                    mSuggestionType = getString(R.string.suggestion_suggestion_subject);
                    mStrSubject = getString(R.string.app_name) + "-" + mSuggestionType;
                } else if(id == R.id.suggestion_critique_radio) {
                    mEditTextMessage.setHint(R.string.suggestion_critique_hint);
                    mSuggestionType = getString(R.string.suggestion_critique_subject);
                    mStrSubject = getString(R.string.app_name) + "-" + mSuggestionType;
                } else {
                    mEditTextMessage.setHint(R.string.suggestion_idea_hint);
                    mSuggestionType = getString(R.string.suggestion_idea_subject);
                    mStrSubject = getString(R.string.app_name) + "-" + mSuggestionType;
                }
            }
        });

        mButtonSendEmail = (Button) view.findViewById(R.id.suggestion_send_via_email_button);
        mButtonSendEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a completely empty message is rejected; a message of spaces passes and is
                // sent.
                if(mEditTextMessage.getText().toString().equals(""))
                    Crouton.showText(getActivity(), getString(R.string.suggestion_please_insert) + " " + mSuggestionType, Style.INFO, (ViewGroup) getView());
                else
                    sendViaEmail();
            }
        });

        mButtonSendViaShare = (Button) view.findViewById(R.id.suggestion_send_via_share_button);
        mButtonSendViaShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mEditTextMessage.getText().toString().equals(""))
                    Crouton.showText(getActivity(), getString(R.string.suggestion_please_insert) + " " + mSuggestionType, Style.INFO, (ViewGroup) getView());
                else
                    ShareViaSocialMedia();
            }
        });

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Croutons still queued for this fragment are dropped, so none shows up after it is gone.
        Crouton.cancelAllCroutons();
    }

    /** Send the suggestion by email and show a thank you dialog
     * which is closed by pressing the OK button
     */
    private void sendViaEmail() {
        Intent email = new Intent(Intent.ACTION_SEND);
        // EXTRA_EMAIL expects an array of addresses, here just the one developer address from
        // resources.
        email.putExtra(Intent.EXTRA_EMAIL, new String[] { getString(R.string.suggestion_email_account_developer) });
        email.putExtra(Intent.EXTRA_SUBJECT, mStrSubject);
        email.putExtra(Intent.EXTRA_TEXT, mEditTextMessage.getText().toString());
        // message/rfc822 is the MIME type of an email message, which steers the chooser toward
        // mail apps.
        email.setType("message/rfc822");

        // The thank-you dialog is shown as soon as the chooser starts, not after the mail is sent.
        // A SecurityException from startActivity skips it and keeps this dialog open with the
        // failure message.
        try {
            //Email the suggestion
            startActivity(Intent.createChooser(email, getString(R.string.suggestion_choose_email)));

            //Dialog thank you after the user has send suggestion
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            // The alert is built on the activity, so it stays on screen after dismiss() closes
            // this fragment.
            builder.setMessage(getActivity().getString(R.string.suggestion_dialog_thank_you))
                    .setCancelable(false)
                    .setTitle(getString(R.string.suggestion_dialog_thank_you_title))
                    .setPositiveButton(getActivity().getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                                // An AlertDialog closes itself on any button press, so an empty
                                // listener is enough for OK.
                                public void onClick(DialogInterface dialog, int id) {
                                    //Nothing to do after press button
                                }
                            }
                    );
            AlertDialog alert = builder.create();
            alert.show();
        } catch (SecurityException e) {
            // The failure note shows inside this dialog's view, and the early return skips
            // dismiss() so the typed text stays available.
            Crouton.showText(getActivity(), "Fail on trying send email :(", Style.CONFIRM, (ViewGroup) getView());
            return;
        }

        // Reached only when the chooser started, so the fragment closes behind the thank-you
        // alert.
        dismiss();
    }

    /**
     * The shared text is the typed message followed by the social share account string.
     */
    private void ShareViaSocialMedia(){
        // text/plain lets any app that accepts plain text appear in the chooser, not only mail
        // apps.
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, mStrSubject);
        // With message "Nice app" the shared text is "Nice app", a newline, then the social share
        // account string.
        intent.putExtra(android.content.Intent.EXTRA_TEXT, mEditTextMessage.getText().toString() + "\n"
                + getString(R.string.suggestion_social_share_account));
        startActivity(Intent.createChooser(intent, getResources().getText(R.string.share_via)));
        //Dialog thank you after the user has send suggestion
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getActivity().getString(R.string.suggestion_dialog_thank_you))
                .setCancelable(false)
                .setTitle(getString(R.string.suggestion_dialog_thank_you_title))
                .setPositiveButton(getActivity().getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                //Nothing to do after press button
                            }
                        }
                );
        AlertDialog alert = builder.create();
        alert.show();
        // Closes the fragment right after the alert is shown, leaving only the alert visible.
        dismiss();
    }
}
