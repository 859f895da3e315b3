/*
 * Shows a message in a dialog that has no title bar and cannot be cancelled. The heading is a
 * format string filled with the app name. The message comes from setMessage, or from the
 * "StringMessage" argument if it is still empty when the dialog is built. onCreateView puts it in
 * khel_msg_txt, and onResume sets the window width from the "width" argument or from a dimension
 * resource.
 */
package com.kp.rummy.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.kp.rummy.R;

import org.androidannotations.annotations.EFragment;

@EFragment
public class KhelMessageFragment extends AbstractKhelDialogFragment {

    Dialog dialog;

    TextView mTitleTxt;

    TextView msg_txt;

    String msg;

    public static KhelMessageFragment_ newInstance() {
        KhelMessageFragment_ dialog = new KhelMessageFragment_();
        dialog.setCancelable(false);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        dialog = new Dialog(getActivity(), R.style.NewUIDialogTheme);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setWindowAnimations(R.style.DialogZoomAnimation);
        dialog.setCancelable(false);
        // A message set through setMessage before showing takes priority; only a null or empty one
        // falls back to the argument, and getArguments must be non-null at that point.
        if (TextUtils.isEmpty(msg)) {
            msg = getArguments().getString("StringMessage");
        }
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_khel_message, container, false);

        mTitleTxt = (TextView) view.findViewById(R.id.khelmsg);
        // The string message_from_khel is used as a format pattern whose placeholder receives
        // app_name.
        mTitleTxt.setText(String.format(getString(R.string.message_from_khel), getString(R.string.app_name)));

        msg_txt = (TextView) view.findViewById(R.id.khel_msg_txt);
        msg_txt.setText(msg);

        return view;
    }

    @Override
    public void onResume() {
        int width;
        // Reading the arguments here also needs them to be non-null; "width" is a pixel value
        // passed unchanged to setLayout.
        if (getArguments().containsKey("width"))
            width = getArguments().getInt("width");
        else
            width = getActivity().getResources().getDimensionPixelOffset(R.dimen.khel_message_dialog_layout_width);

        dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        super.onResume();
    }

    public void setMessage(String msg) {
        this.msg = msg;
        View view = getView();
        // Without a view, only the field is stored, and onCreateView shows it once the view is
        // created.
        if (view != null) {
            TextView tv = (TextView) view.findViewById(R.id.khel_msg_txt);
            tv.setText(msg);
        }
    }

}
