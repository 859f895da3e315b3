/*
 * Shows a blocking notice whose text holds two tappable spans: one opens the in-app support chat
 * and one opens an email composer addressed to support. The notice has a retry button whose
 * handler the caller supplies. onCreateView reuses a generic dialog layout, hides its message line
 * and puts the spanned text in the title view. The window size depends on a tablet flag and the
 * screen orientation, and it is applied again on resume and on configuration change.
 * setOnOKClickListener takes effect only if called before onCreateView.
 */
package com.kp.rummy.fragment.dialogs;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.kp.rummy.KhelZopimChatActivity;
import com.kp.rummy.R;
import com.kp.rummy.fragment.AbstractKhelDialogFragment;
import com.kp.rummy.khelplayclient.KhelPlayGameEngine;
import com.kp.rummy.models.LoginResponse;
import com.zopim.android.sdk.api.ZopimChat;
import com.zopim.android.sdk.model.VisitorInfo;

public class BlockUserDialog extends AbstractKhelDialogFragment {

    public static final String TAG = "BlockUserDialog";
    /**
     * Used both to find the email span in the notice text and as the recipient of the email
     * intent, so it must match the wording in txt_app_disable exactly.
     */
    private String email = "support@card-portal.example";
    private Button buttonOk;
    private View.OnClickListener onOKClickListener;

    public static BlockUserDialog newInstance() {

        Bundle args = new Bundle();

        BlockUserDialog fragment = new BlockUserDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_khel_generic, container, false);
        TextView title = rootView.findViewById(R.id.txt_title);
        View msg = rootView.findViewById(R.id.txt_msg);
        msg.setVisibility(View.GONE);
        // Without LinkMovementMethod the clickable spans would render but taps would never reach
        // their onClick.
        title.setMovementMethod(LinkMovementMethod.getInstance());
        title.setText(getSpannedText());
        buttonOk = rootView.findViewById(R.id.btn_ok);
        buttonOk.setText(getString(R.string.btntxt_retry));
        buttonOk.setVisibility(View.VISIBLE);
        // Attaches the listener held at this moment; a later setOnOKClickListener call does not
        // update the button.
        buttonOk.setOnClickListener(onOKClickListener);
        return rootView;
    }

    @NonNull
    private SpannableString getSpannedText() {
        String oneText = getString(R.string.txt_app_disable);
        // The span covers the 9 characters of "LIVE CHAT" from its first occurrence. For example,
        // if it starts at index 20, the span runs from 20 to 29.
        int liveChatPosition = oneText.indexOf("LIVE CHAT");
        SpannableStringBuilder spanTxt = new SpannableStringBuilder(
            oneText);

        spanTxt.setSpan(new ClickableSpan() {
            public void onClick(View widget) {
                openSupportChat();
            }
        }, liveChatPosition, liveChatPosition + 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The span runs from the first occurrence of the address to its end index, so its length
        // always equals the address length.
        int emailPosition = oneText.indexOf(email);
        int lastEmailPosition = emailPosition + email.length();
        spanTxt.setSpan(new ClickableSpan() {
            public void onClick(View widget) {
                openEmailClient();
            }
        }, emailPosition, lastEmailPosition, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Copies the builder into a SpannableString, keeping both spans.
        return new SpannableString(spanTxt);
    }

    public void setOnOKClickListener(View.OnClickListener clickListener) {
        this.onOKClickListener = clickListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.DialogNoBorderBackGround);
        // With no window there is nothing to style, so the plain dialog is returned.
        if (dialog.getWindow() == null) {
            return dialog;
        }
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setWindowAnimations(R.style.DialogZoomAnimation);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return dialog;
    }

    private void openSupportChat() {
        LoginResponse loginResponse = KhelPlayGameEngine.getsLoginResponse(this.getContext());
        // With no stored login or player info, tapping the chat link does nothing.
        if ((loginResponse == null) || (loginResponse.getPlayerLoginInfo() == null)) {
            return;
        }
        // Passes the player's name, email and mobile number to the chat before its activity opens.
        VisitorInfo visitorInfo = new VisitorInfo.Builder()
            .name(loginResponse.getPlayerLoginInfo().getUserName())
            .email(loginResponse.getPlayerLoginInfo().getEmailId())
            .phoneNumber(loginResponse.getPlayerLoginInfo().getMobileNo())
            .build();
        ZopimChat.setVisitorInfo(visitorInfo);
        Intent intent = new Intent(getActivity(), KhelZopimChatActivity.class);
        startActivity(intent);
    }
    private void openEmailClient() {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("plain/text");
        String to[] = { email };
        emailIntent.putExtra(Intent.EXTRA_EMAIL, to);
        // When no app can handle the intent, a toast is shown instead of calling startActivity,
        // which would throw ActivityNotFoundException.
        if (emailIntent.resolveActivity(getActivity().getPackageManager()) == null) {
            // No app installed to handle the intent.
            Toast.makeText(getContext(), getString(R.string.email_error), Toast.LENGTH_SHORT).show();
            return;
        }
        startActivity(emailIntent);
    }
    @Override
    public void onResume() {
        super.onResume();
        setDialogSize();
    }

    private void setDialogSize() {
        Dialog dialog = getDialog();
        // There is no dialog window to resize yet, so sizing is skipped.
        if (dialog == null) {
            return;
        }
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int width;
        int height;
        // Sizes are screen fractions: tablets in landscape get 60% by 50%, in portrait 80% by 35%;
        // phones in landscape get 55% by 80%, in portrait 90% by 45%. For example, a phone in
        // portrait that is 1080 pixels wide gets (int)(1080 * 0.9) = 972. The int cast truncates.
        if (getResources().getBoolean(R.bool.isDeviceTypeTablet)) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                width = (int) (metrics.widthPixels * 0.6f);
                height = (int) (metrics.heightPixels * .5f);
            } else {
                width = (int) (metrics.widthPixels * 0.8f);
                height = (int) (metrics.heightPixels * .35f);
            }
        } else {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                width = (int) (metrics.widthPixels * (0.55f));
                height = (int) (metrics.heightPixels * (0.8f));
            } else {
                width = (int) (metrics.widthPixels * (0.9f));
                height = (int) (metrics.heightPixels * (0.45f));
            }
        }
        dialog.getWindow().setLayout(width, height);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Recomputes the fractions for the new orientation; without this, a rotation that keeps
        // the fragment would leave the old size.
        setDialogSize();
    }

    public void setButtonEnabled(boolean enabled) {
        // Does nothing before onCreateView has assigned the button.
        if (buttonOk != null) {
            buttonOk.setEnabled(enabled);
        }
    }
}
