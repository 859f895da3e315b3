/*
 * Shows a two-button prompt with a header, a title message and optional custom button labels, all
 * set on the fragment before it is shown. Either button dismisses the dialog first and then
 * forwards the click to the listener supplied through the setters, if there is one. onResume sizes
 * the window as a fraction of the screen, chosen by device type and orientation. A layout listener
 * then resizes the height to the measured content until the buttons report a real height. onPause
 * clears the done flag, so the content-based height is measured again after the next resume.
 */
package com.kp.rummy.fragment.dialogs;

import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.kp.rummy.R;
import com.kp.rummy.customView.KhelTextView;
import com.kp.rummy.fragment.AbstractKhelDialogFragment;

public class PermissionSettingsDialog extends AbstractKhelDialogFragment {

    public static final String TAG = "PermissionSettingsDialog";
    private String title;
    private String positiveButtonText;
    private String negativeButtonText;
    private View.OnClickListener onCancelClickListener;
    private View.OnClickListener onOkClickListener;
    /**
     * Becomes true once a layout pass has measured the yes button with a nonzero height, which
     * stops further resizing until onPause clears it.
     */
    private boolean done;

    /**
     * The arguments bundle is empty; the title, labels and listeners live only in fields, so they
     * must be set on this instance before it is shown.
     */
    public static PermissionSettingsDialog newInstance() {
        Bundle args = new Bundle();
        PermissionSettingsDialog fragment = new PermissionSettingsDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View root = inflater.inflate(R.layout.permission_settings_dialog, container, false);
        Button btnYes = (Button) root.findViewById(R.id.btn_yes);
        // An empty or unset label keeps the text from the layout.
        if (!TextUtils.isEmpty(positiveButtonText)) {
            btnYes.setText(positiveButtonText);
        }
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing with state loss allowed prevents the exception a normal dismiss would
                // throw if the click arrives after the activity has saved its state; the listener
                // runs after the dismiss.
                dismissAllowingStateLoss();
                if (onOkClickListener != null) {
                    onOkClickListener.onClick(v);
                }
            }
        });

        Button btnNo = (Button) root.findViewById(R.id.btn_no);
        if (!TextUtils.isEmpty(negativeButtonText)) {
            btnNo.setText(negativeButtonText);
        }
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
                if (onCancelClickListener != null) {
                    onCancelClickListener.onClick(v);
                }
            }
        });

        TextView header = (TextView) root.findViewById(R.id.header);
        header.setText(getString(R.string.message_from_khel, getString(R.string.app_name)));

        TextView textView = (TextView) root.findViewById(R.id.title);
        textView.setText(title);

        // Each layout pass recomputes the window height as the sum of both button heights, the
        // title height plus its top and bottom margins, and the header height, keeping the current
        // decor width. For example, buttons of 120 and 120, a 200 title with 16 on each side and a
        // 90 header give 562 pixels. Early passes can report zero heights, so done is set only
        // after the yes button has a measured height.
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (done) {
                    return;
                }
                Log.d("height", "Btn1: " + root.findViewById(R.id.btn_yes).getHeight());
                Log.d("height", "Btn2: " + root.findViewById(R.id.btn_no).getHeight());
                Log.d("height", "Title: " + root.findViewById(R.id.title).getHeight());
                Log.d("height", "Header: " + root.findViewById(R.id.header).getHeight());
                int height = 0;
                height += root.findViewById(R.id.btn_yes).getHeight();
                height += root.findViewById(R.id.btn_no).getHeight();
                KhelTextView titleView = (KhelTextView) root.findViewById(R.id.title);
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)titleView.getLayoutParams();
                height += titleView.getHeight();
                height += params.topMargin + params.bottomMargin;
                height += root.findViewById(R.id.header).getHeight();
                // A null window means no resize happens on this pass.
                if (getDialog().getWindow() != null) {
                    getDialog().getWindow().setLayout(getDialog().getWindow().getDecorView().getWidth(), height);
                }
                if (root.findViewById(R.id.btn_yes).getHeight() > 0) {
                    done = true;
                }
            }
        });
        return root;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Builds a themed dialog with no title bar and zoom animations that does not close on
        // outside taps; if there is no window, only the theme is applied.
        Dialog dialog = new Dialog(getActivity(), R.style.RationaleDialogTheme);
        if (dialog.getWindow() == null) {
            return dialog;
        }
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setWindowAnimations(R.style.DialogZoomAnimation);
        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The window size is a share of the screen. Tablets use 47% by 35% in landscape and 60% by
        // 26% in portrait, and phones use 50% by 50% in landscape and 80% by 32% in portrait. One
        // manufacturer string gets a smaller height share in each case. A 1080x1920 portrait phone
        // gets 864 by 614 pixels, because 1920 times 0.32 is 614.4 and the cast truncates it.
        DisplayMetrics metrics = getActivity().getResources().getDisplayMetrics();
        String manufacturer = Build.MANUFACTURER;
        int width = 0;
        int height = 0;
        if (getResources().getBoolean(R.bool.isDeviceTypeTablet)) {
            if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                width = (int)(metrics.widthPixels * 0.47f);
                height = (int)(metrics.heightPixels * 0.35f);
                if (TextUtils.equals(manufacturer, "Nokia")) {
                    height = (int)(metrics.heightPixels * 0.3f);
                }
            } else {
                width = (int)(metrics.widthPixels * 0.6f);
                height = (int)(metrics.heightPixels * 0.26f);
                if (TextUtils.equals(manufacturer, "Nokia")) {
                    height = (int)(metrics.heightPixels * 0.2f);
                }
            }
        } else if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            width = (int)(metrics.widthPixels * 0.5f);
            height = (int)(metrics.heightPixels * 0.5f);
            if (TextUtils.equals(manufacturer, "Nokia")) {
                height = (int)(metrics.heightPixels * 0.28f);
            }
        } else {
            width = (int)(metrics.widthPixels * 0.8f);
            height = (int)(metrics.heightPixels * 0.32f);
            if (TextUtils.equals(manufacturer, "Nokia")) {
                height = (int)(metrics.heightPixels * 0.25f);
            }
        }
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(width, height);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Lets the layout listener measure and resize again after the next resume, since onResume
        // resets the window to its fractional size.
        done = false;
    }

    public void setOnCancelClickListener(View.OnClickListener onCancelClickListener) {
        this.onCancelClickListener = onCancelClickListener;
    }

    public void setOnOkClickListener(View.OnClickListener onOkClickListener) {
        this.onOkClickListener = onOkClickListener;
    }

    public void setTitleText(String titleText) {
        this.title = titleText;
    }

    public void setPositiveButtonText(String positiveButtonText) {
        this.positiveButtonText = positiveButtonText;
    }

    public void setNegativeButtonText(String negativeButtonText) {
        this.negativeButtonText = negativeButtonText;
    }
}
