/*
 * Shows a modal wait dialog whose mode comes from table_id, which setTimerInfo sets before the
 * view is created. Mode 0 shows a countdown for disconnected players inside the message text. Mode
 * -1 shows a rearranging message. Mode -2 shows a restart notice with the restart time formatted
 * as mm:ss. Any other value shows a countdown with a leave-table button. Handler h drives both
 * countdowns by decrementing the shared time field once per second and rescheduling itself.
 * Dismissing the dialog removes both pending message kinds.
 */
package com.kp.rummy.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.kp.rummy.KhelPlayActivity;
import com.kp.rummy.KhelPlayActivity_;
import com.kp.rummy.LobbyActivity_;
import com.kp.rummy.R;
import com.kp.rummy.customView.KhelTextView;
import com.kp.rummy.utility.Utils;

import org.androidannotations.annotations.EFragment;

@EFragment
public class WaitTimerDialog extends AbstractKhelDialogFragment implements View.OnClickListener {
    /**
     * Tick for the leave-button countdown; sent only when table_id is a value other than 0, -1 and
     * -2.
     */
    private static final int MSG_UPDATE_TIME = 100;
    /**
     * Tick for the disconnected-player countdown; sent only when table_id is 0.
     */
    private static final int MSG_UPDATE_DISCONNECT_TIME = 101;
    /**
     * Bound only in the default mode of onCreateView, so disableLeave and the end of the
     * MSG_UPDATE_TIME countdown rely on that mode.
     */
    Button btn_disable_leave;
    TextView msg_view;
    TextView time_view;
    /**
     * time holds the remaining seconds, parsed in setTimerInfo and decremented on each tick;
     * table_id selects the mode.
     */
    int time, table_id;
    String msg;
    String usersList;
    /**
     * Holds the full restart time as mm:ss; it stays empty until the -2 branch of onCreateView
     * fills it.
     */
    String hcRestartTime = "";
    /**
     * A Handler built with no Looper binds to the looper of the thread that constructs the dialog,
     * so handleMessage runs on that thread.
     */
    Handler h = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == MSG_UPDATE_TIME) {
                // Example with time 3: the first tick comes 1 s after onCreateView and shows 3,
                // then 2 and 1 follow. The tick at 4 s sees 0, hides the button and timer, and
                // makes the dialog cancelable.
                if (time > 0) {
                    try {
                        // getString throws if the fragment is detached; the catch keeps the
                        // countdown running.
                        time_view.setText(time + " " + getString(R.string.txt_sec) + ".");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    time--;
                    h.sendEmptyMessageDelayed(MSG_UPDATE_TIME, 1000);
                } else {
                    btn_disable_leave.setVisibility(View.GONE);
                    time_view.setVisibility(View.GONE);
                    msg_view.setText(R.string.wait_msg);
                    setCancelable(true);
                }
            } else if (msg.what == MSG_UPDATE_DISCONNECT_TIME) {
                // This loop has no else branch: once time reaches 0 it stops rescheduling and the
                // last message stays on screen.
                if (time > 0) {
                    try {
                        time_view.setText(time + " " + getString(R.string.txt_sec) + ".");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    time--;
                    // Resources are used only while an activity is attached and not finishing; the
                    // tick is rescheduled either way.
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        Resources resources = getActivity().getResources();
                        // The verb depends on the comma count: "a,b" splits into 2 parts and uses
                        // txt_are, while a single name uses txt_is. The time shown is the value
                        // after the decrement.
                        String text = resources.getString(R.string.meld_disconnected_msg, usersList, usersList.split(",").length > 1 ? getString(R.string.txt_are) : getString(R.string.txt_is), time);
                        msg_view.setText(text);
                    }
                    h.sendEmptyMessageDelayed(MSG_UPDATE_DISCONNECT_TIME, 1000);
                }

            }

        };
    };


    /*table_id - 0 - MELD - TIMER, -1 - REARRANGING , -2 - HCRESTART*/
    public void setTimerInfo(String s, String users, int user) {
        Utils.log("Khel", " Wait Timer Dialog setTimerInfo");
        // s must be an integer string, otherwise parseInt throws NumberFormatException; users
        // becomes usersList in mode 0 and msg in every other mode.
        time = Integer.parseInt(s);
        this.table_id = user;
        if (user == 0) {
            usersList = users;
        } else {
            msg = users;
        }
    }

    public void updateRestartTimer(String time) {
        // fall back to the full restart time when no value is given
        if (time == null || time.equalsIgnoreCase("")) {
            time = hcRestartTime;
        }
        // Both the given time and the full restart time are bolded over their whole length.
        SpannableString noteStr = new SpannableString(time);
        noteStr.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, time.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString msg2 = new SpannableString(hcRestartTime);
        msg2.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, hcRestartTime.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // TextUtils.concat keeps the bold spans, giving msg1, the current time, msg2, the full
        // restart time and msg3.
        CharSequence finalText = TextUtils.concat(getString(R.string.txt_hcrestart_msg1), " ", noteStr, " ", getString(R.string.txt_hcrestart_msg2), " ", msg2, getString(R.string.txt_hcrestart_msg3));
        msg_view.setText(finalText);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Width comes from a fixed dimension and height wraps the content; the dialog's window
        // exists by onResume.
        int dialog_width = getActivity().getResources().getDimensionPixelOffset(R.dimen.dialog_rejoin_width);
        getDialog().getWindow().setLayout(dialog_width, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Utils.log("Khel", " Wait Timer Dialog onCreateDialog");
        final Dialog dialog = new Dialog(getActivity(), R.style.NewUIDialogTheme);
        // requestFeature must be called before any content is added to the window, so it comes
        // before the view is attached.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // A tap outside does not dismiss the dialog; back-key cancelling depends on setCancelable,
        // which the countdown turns on when it ends.
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setWindowAnimations(R.style.DialogZoomAnimation);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return dialog;

    }

    @SuppressLint("WrongViewCast")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Utils.log("Khel", " Wait Timer Dialog onCreateView");
        // Inflated with no parent; the dialog fragment places the view into the dialog.
        View v = getActivity().getLayoutInflater().inflate(R.layout.dialog_wait_timer, null);
        if (this.table_id == -1) {
            msg_view = (TextView) v.findViewById(R.id.txt_msg);
            msg_view.setText(msg);
            msg_view.setTextColor(Color.WHITE);
            ((KhelTextView) v.findViewById(R.id.title)).setText(getString(R.string.rearraging_title));
            v.findViewById(R.id.btn_leave_table).setVisibility(View.GONE);
            v.findViewById(R.id.txt_time).setVisibility(View.GONE);
        } else if (this.table_id == 0) {//MELD-TIMER
            String msg = getActivity().getResources().getString(R.string.meld_disconnected_msg, usersList, usersList.split(",").length > 1 ? getString(R.string.txt_are) : getString(R.string.txt_is), time);
            this.msg = msg;
            Utils.log("Khel", " MELD TIMER MSG: " + this.msg);
            msg_view = (TextView) v.findViewById(R.id.txt_msg);
            msg_view.setText(msg);
            msg_view.setTextColor(Color.WHITE);
            v.findViewById(R.id.btn_leave_table).setVisibility(View.GONE);
            time_view = (TextView) v.findViewById(R.id.txt_time);
            time_view.setVisibility(View.GONE);
            // time_view is hidden in this mode, so the count is shown through the message text
            // that the MSG_UPDATE_DISCONNECT_TIME tick rewrites.
            h.sendEmptyMessageDelayed(MSG_UPDATE_DISCONNECT_TIME, 1000);
        } else if (this.table_id == -2) {
            msg_view = (TextView) v.findViewById(R.id.txt_msg);
            msg_view.setTextColor(Color.WHITE);
            KhelTextView titleTxtView = (KhelTextView) v.findViewById(R.id.title);
            String title = String.format(getString(R.string.message_from_khel), getString(R.string.app_name));
            titleTxtView.setText(title);
            v.findViewById(R.id.txt_time).setVisibility(View.GONE);
            v.findViewById(R.id.btn_leave_table).setVisibility(View.GONE);
            // Read from the host activity's client when it is one of the two known activities,
            // otherwise 0, which formats as "00:00".
            int restartMillis;
            if (getActivity() instanceof LobbyActivity_) {
                restartMillis = ((LobbyActivity_) getActivity()).mGEClient.hcRestartTime;
            } else if (getActivity() instanceof KhelPlayActivity_) {
                restartMillis = ((KhelPlayActivity_) getActivity()).mGEClient.hcRestartTime;
            } else {
                restartMillis = 0;
            }
            // Example with 125000 ms: that is 125 s, so seconds 5 and minutes 2 give "02:05".
            // Whole hours are dropped by % 60, so 3660000 ms gives "01:00".
            int seconds = (restartMillis / 1000) % 60;
            int minutes = ((restartMillis / 1000) / 60) % 60;
            hcRestartTime = String.format("%02d:%02d", minutes, seconds);
            // msg comes from setTimerInfo; when it is null or empty, updateRestartTimer shows the
            // full restart time instead.
            updateRestartTimer(msg);
        } else {
            btn_disable_leave = (Button) v.findViewById(R.id.btn_leave_table);
            btn_disable_leave.setOnClickListener(this);
            time_view = (TextView) v.findViewById(R.id.txt_time);
            msg_view = (TextView) v.findViewById(R.id.txt_msg);
            // Only this mode binds btn_disable_leave and wires it to onClick.
            h.sendEmptyMessageDelayed(MSG_UPDATE_TIME, 1000);
        }

        return v;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_leave_table) {
            // Dismisses first and then tells the client and the activity; the casts need the host
            // to be a KhelPlayActivity.
            dismissAllowingStateLoss();
            ((KhelPlayActivity) getActivity()).mGEClient.clickLeaveTable();
            ((KhelPlayActivity) getActivity()).onTableLeave();
        }
    }

    public void disableLeave() {
        Utils.log("Khel", " DISABLE LEAVE IN WAITTIMER DIALOG");
        // Needs the default mode; in any other mode btn_disable_leave was never bound.
        btn_disable_leave.setEnabled(false);
        btn_disable_leave.setVisibility(View.GONE);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Removing both message kinds stops the countdown loops, so no tick touches the dialog's
        // views after dismissal.
        h.removeMessages(MSG_UPDATE_TIME);
        h.removeMessages(MSG_UPDATE_DISCONNECT_TIME);
    }
}
