/*
 * Builds a full-screen dialog with no title bar that shows a title, a message, up to three buttons
 * and an optional close icon. Each button runs the click listener the caller supplied and then
 * dismisses the dialog. Every newInstance overload passes its values to the eleven-argument one.
 * That one puts the type, texts and flags in the arguments bundle and stores the listeners both on
 * the new instance and in static fields. onCreateView finds the views, onViewCreated reads the
 * bundle to fill them and shows only the buttons the type needs, and onResume fires the optional
 * show callback and sizes the window.
 */
package com.kp.rummy.fragment;

import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.kp.rummy.R;
import com.kp.rummy.customView.KhelButton;
import com.kp.rummy.customView.KhelTextView;

public class KhelCustomDialog extends AbstractKhelDialogFragment implements View.OnClickListener {
    /**
     * Keys under which newInstance writes the settings into the arguments bundle and setUpDialog
     * reads them back.
     */
    private static final String TAG_TYPE = "dlgType";
    private static final String TAG_TITLE = "dlgTitle";
    private static final String TAG_MSG = "dlgMsg";
    private static final String TAG_BTN_TXT_1 = "firstBtnTxt";
    private static final String TAG_BTN_TXT_2 = "secondBtnTxt";
    private static final String TAG_BTN_TXT_3 = "thirdBtnTxt";
    private static final String TAG_CANCELABLE = "isCancelable";
    private static final String TAG_IS_TO_SHOW_CLOSE = "isToShowCloseButton";


    /**
     * Type codes read by setUpDialog. Codes 0 to 3 show that many buttons, labelled with the
     * caller's texts. Code 4 shows Yes and No, and code 5 shows OK, both with labels from string
     * resources. Any other code shows only the first button.
     */
    private static final int TYPE_NO_BTN = 0;
    private static final int TYPE_ONE_BTN = 1;
    private static final int TYPE_TWO_BTN = 2;
    private static final int TYPE_THREE_BTN = 3;
    public static final int TYPE_YES_NO_DLG = 4;
    public static final int TYPE_OK_DLG = 5;

    /**
     * These are static, so each newInstance call replaces the values held here. Each dialog also
     * keeps its own copies below, and its buttons run those.
     */
    static View.OnClickListener firstBtnCLis;
    static View.OnClickListener secondBtnCLis;
    static View.OnClickListener thirdBtnCLis;

    /**
     * Listeners that onClick actually runs. newInstance sets them, and onCreate refills them from
     * the static fields only when there is saved state.
     */
    private View.OnClickListener firstListener;
    private View.OnClickListener secondListener;
    private View.OnClickListener thirdListener;

    /**
     * Found in initViews and null until onCreateView has run, so setUpDialog and setMessage depend
     * on that order.
     */
    KhelTextView titleTv, msgTv;
    KhelButton firstButton, secondButton, thirdButton;
    ImageView cancelBtn;

    /**
     * Fired on every onResume, so it runs again each time the dialog comes back to the foreground,
     * not only the first time it is shown.
     */
    private OnShowListener onShowListener;

    /**
     * No buttons and no close icon. Only the title, the message and the cancelable flag are used.
     */
    public static KhelCustomDialog newInstance(String dlgTitle, String msg,
                                               boolean isCancelable) {
        return newInstance(TYPE_NO_BTN, dlgTitle, msg, null, null, null, null, null, null,
                isCancelable, false);
    }

    /**
     * Caller-chosen type with null button texts and two listeners. This suits types whose labels
     * come from resources, such as TYPE_YES_NO_DLG, where the first listener answers Yes and the
     * second No.
     */
    public static KhelCustomDialog newInstance(int type, String dlgTitle, String msg,
                                               View.OnClickListener firstBtnCLis, View.OnClickListener secondBtnCLis,
                                               boolean isCancelable) {
        return newInstance(type, dlgTitle, msg, null, null, null, firstBtnCLis, secondBtnCLis,
                null, isCancelable, false);
    }

    /**
     * Caller-chosen type with one listener and no texts, which fits TYPE_OK_DLG.
     */
    public static KhelCustomDialog newInstance(int type, String dlgTitle, String msg,
                                               View.OnClickListener firstBtnCLis, boolean isCancelable) {
        return newInstance(type, dlgTitle, msg, null, null, null, firstBtnCLis, null,
                null, isCancelable, false);
    }

    /**
     * One button, labelled with firstBtnTxt.
     */
    public static KhelCustomDialog newInstance(String dlgTitle, String msg, String firstBtnTxt,
                                               View.OnClickListener firstBtnCLis, boolean isCancelable) {
        return newInstance(TYPE_ONE_BTN, dlgTitle, msg, firstBtnTxt, null, null,
                firstBtnCLis, null, null, isCancelable, false);
    }

    /**
     * Two buttons. Each text is paired with the listener in the same position.
     */
    public static KhelCustomDialog newInstance(String dlgTitle, String msg, String firstBtnTxt, String secondBtnTxt,
                                               View.OnClickListener firstBtnCLis,
                                               View.OnClickListener secondBtnCLis, boolean isCancelable) {
        return newInstance(TYPE_TWO_BTN, dlgTitle, msg, firstBtnTxt, secondBtnTxt, null,
                firstBtnCLis, secondBtnCLis, null, isCancelable, false);
    }

    /**
     * Three buttons. Each text is paired with the listener in the same position.
     */
    public static KhelCustomDialog newInstance(String dlgTitle, String msg,
                                               String firstBtnTxt, String secondBtnTxt, String thirdBtnTxt,
                                               View.OnClickListener firstBtnCLis,
                                               View.OnClickListener secondBtnCLis,
                                               View.OnClickListener thirdBtnCLis, boolean isCancelable) {
        return newInstance(TYPE_THREE_BTN, dlgTitle, msg, firstBtnTxt, secondBtnTxt, thirdBtnTxt,
                firstBtnCLis, secondBtnCLis, thirdBtnCLis, isCancelable, false);
    }


    /**
     * Null texts are stored as null, and a null listener makes its button only dismiss the dialog.
     * A null title is replaced later by a resource string, not here.
     */
    public static KhelCustomDialog newInstance(int type, String dlgTitle, String msg,
                                               String firstBtnTxt, String secondBtnTxt, String thirdBtnTxt,
                                               View.OnClickListener firstBtnCLis,
                                               View.OnClickListener secondBtnCLis,
                                               View.OnClickListener thirdBtnCLis,
                                               boolean isCancelable, boolean isToShowCloseButton) {
        Bundle b = new Bundle();
        b.putInt(TAG_TYPE, type);
        b.putString(TAG_TITLE, dlgTitle);
        b.putString(TAG_MSG, msg);
        b.putString(TAG_BTN_TXT_1, firstBtnTxt);
        b.putString(TAG_BTN_TXT_2, secondBtnTxt);
        b.putString(TAG_BTN_TXT_3, thirdBtnTxt);
        b.putBoolean(TAG_CANCELABLE, isCancelable);
        b.putBoolean(TAG_IS_TO_SHOW_CLOSE, isToShowCloseButton);
        KhelCustomDialog.firstBtnCLis = firstBtnCLis;
        KhelCustomDialog.secondBtnCLis = secondBtnCLis;
        KhelCustomDialog.thirdBtnCLis = thirdBtnCLis;

        // This instance keeps its own copies so that it still runs its own listeners after a later
        // newInstance call replaces the static ones.
        KhelCustomDialog dlgFragment = new KhelCustomDialog();
        dlgFragment.firstListener = firstBtnCLis;
        dlgFragment.secondListener = secondBtnCLis;
        dlgFragment.thirdListener = thirdBtnCLis;
        // The arguments are restored when the fragment manager recreates the dialog, but the
        // instance listener fields are not. After recreation the texts and flags come back, and
        // the listeners come from the statics.
        dlgFragment.setArguments(b);
        return dlgFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A dialog rebuilt by the fragment manager has lost its own copies, so it runs the
        // listeners held above, as before.
        if (savedInstanceState != null) {
            firstListener = firstBtnCLis;
            secondListener = secondBtnCLis;
            thirdListener = thirdBtnCLis;
        }
    }

    /**
     * Sets up the window: no title feature, zoom animation, full-screen flag, and touches outside
     * do not cancel it. requestFeature has to run before any content is set, and the fragment only
     * adds its view after this returns.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog;
        dialog = new Dialog(getActivity(), R.style.NewUIDialogTheme);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setWindowAnimations(R.style.DialogZoomAnimation);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Only a starting value. setUpDialog replaces it with the cancelable flag from the
        // arguments.
        setCancelable(false);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot set to false because DialogFragment attaches the returned
        // view to the dialog itself.
        View v = inflater.inflate(R.layout.khel_custom_dialog, container, false);
        initViews(v);
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after initViews, so every view field is set before the arguments are applied.
        setUpDialog();
    }

    private void initViews(View v) {
        titleTv = v.findViewById(R.id.titleTv);
        msgTv = v.findViewById(R.id.msgTv);
        firstButton = v.findViewById(R.id.firstButton);
        secondButton = v.findViewById(R.id.secondButton);
        thirdButton = v.findViewById(R.id.thirdButton);
        cancelBtn = v.findViewById(R.id.cancelBtn);
    }

    private void setUpDialog() {
        Bundle args = getArguments();
        // Without arguments the views keep their layout defaults, and no button gets a listener.
        if (args == null) return;
        // For example, newInstance with a null title shows message_from_khel formatted with
        // app_name.
        titleTv.setText(args.getString(TAG_TITLE) != null ? args.getString(TAG_TITLE) :
                getString(R.string.message_from_khel, getString(R.string.app_name)));
        msgTv.setText(args.getString(TAG_MSG));
        // With true, the back key can cancel the dialog. With false it stays open until a button
        // is pressed.
        setCancelable(args.getBoolean(TAG_CANCELABLE));
        // When the flag is missing or false, the close icon keeps its layout visibility and gets
        // no click handler.
        if (args.getBoolean(TAG_IS_TO_SHOW_CLOSE)) {
            cancelBtn.setVisibility(View.VISIBLE);
            cancelBtn.setOnClickListener(this);
        }
        // For TYPE_TWO_BTN (2) the first two buttons get the texts stored under firstBtnTxt and
        // secondBtnTxt, and the third button keeps its layout state.
        switch (getArguments().getInt(TAG_TYPE)) {
            case TYPE_NO_BTN:
                break;
            case TYPE_ONE_BTN:
                prepareFirstBtn(args);
                break;
            case TYPE_TWO_BTN:
                prepareFirstBtn(args);
                prepareSecondBtn(args);
                break;
            case TYPE_THREE_BTN:
                prepareFirstBtn(args);
                prepareSecondBtn(args);
                prepareThirdBtn(args);
                break;
            case TYPE_YES_NO_DLG:
                prepareForYesNoDialog();
                break;
            case TYPE_OK_DLG:
                prepareForOkDialog();
                break;
            // An unknown code such as 9 falls back to a single button labelled with the first
            // caller text.
            default:
                prepareFirstBtn(args);
                break;

        }
    }

    /**
     * Each prepare method sets the label, makes the button visible and sends its click to onClick,
     * which picks the listener by view id.
     */
    private void prepareFirstBtn(Bundle args) {
        firstButton.setText(args.getString(TAG_BTN_TXT_1));
        firstButton.setVisibility(View.VISIBLE);
        firstButton.setOnClickListener(this);
    }

    private void prepareSecondBtn(Bundle args) {
        secondButton.setText(args.getString(TAG_BTN_TXT_2));
        secondButton.setVisibility(View.VISIBLE);
        secondButton.setOnClickListener(this);
    }

    private void prepareThirdBtn(Bundle args) {
        thirdButton.setText(args.getString(TAG_BTN_TXT_3));
        thirdButton.setVisibility(View.VISIBLE);
        thirdButton.setOnClickListener(this);
    }

    /**
     * The labels are fixed resource strings. Any caller texts in the bundle are ignored for this
     * type.
     */
    private void prepareForYesNoDialog() {
        firstButton.setText(getString(R.string.btntxt_yes));
        firstButton.setVisibility(View.VISIBLE);
        firstButton.setOnClickListener(this);
        secondButton.setText(getString(R.string.btntxt_no));
        secondButton.setVisibility(View.VISIBLE);
        secondButton.setOnClickListener(this);
    }

    /**
     * OK comes from resources and uses the first button, so the first listener handles it.
     */
    private void prepareForOkDialog() {
        firstButton.setText(getString(R.string.btntxt_ok));
        firstButton.setVisibility(View.VISIBLE);
        firstButton.setOnClickListener(this);
    }

    /**
     * Changes the message after creation. Called before onCreateView it does nothing, because
     * msgTv is still null and setUpDialog later writes the bundle message.
     */
    public void setMessage(String formattedText) {
        if (msgTv != null) {
            msgTv.setText(formattedText);
        }
    }

    /**
     * Same as the String version, but keeps any spans, such as bold or colored parts.
     */
    public void setMessage(Spanned formattedText) {
        if (msgTv != null) {
            msgTv.setText(formattedText);
        }
    }

    /**
     * The callback runs before the window is resized.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (onShowListener != null) {
            onShowListener.onShow();
        }
        setDimension();
    }

    /**
     * Landscape uses the dialog_generic_width_L dimension, converted to whole pixels. Other
     * orientations let the window wrap its content. The height always wraps.
     */
    private void setDimension() {
        int width = getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_LANDSCAPE ?
                getActivity().getResources().getDimensionPixelOffset(R.dimen.dialog_generic_width_L) :
                ViewGroup.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * The listener runs first and the dialog is dismissed afterwards, so the listener still sees
     * it open. dismissAllowingStateLoss lets the click close the dialog even after the activity
     * has saved its state.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.firstButton) {
            if (firstListener != null) {
                firstListener.onClick(v);
            }
            dismissAllowingStateLoss();
        } else if (id == R.id.secondButton) {
            if (secondListener != null) {
                secondListener.onClick(v);
            }
            dismissAllowingStateLoss();
        } else if (id == R.id.thirdButton) {
            if (thirdListener != null) {
                thirdListener.onClick(v);
            }
            dismissAllowingStateLoss();
        } else if (id == R.id.cancelBtn) {
            dismissAllowingStateLoss();
        }
    }

    /**
     * Lets a caller react each time the dialog resumes. Register it with setOnShowListener before
     * the dialog is shown.
     */
    public interface OnShowListener {
        void onShow();
    }

    public void setOnShowListener(OnShowListener onShowListener) {
        this.onShowListener = onShowListener;
    }
}
