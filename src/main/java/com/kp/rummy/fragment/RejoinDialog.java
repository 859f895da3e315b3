/*
 * Asks a player who has run out of chips whether to rejoin a tournament, and which way to pay the
 * entry fee, with a countdown. The fee string decides the layout: parts joined by "+" each show a
 * radio button, and a default choice is checked. A single fee sets feeType directly. A main-thread
 * Handler reposts itself once a second to update the countdown. At zero it sends a "no" rejoin
 * request and closes the dialog. Pressing a button stops the countdown, closes the dialog and
 * sends "yes" or "no" with the current feeType.
 */
package com.kp.rummy.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.kp.rummy.KhelPlayActivity;
import com.kp.rummy.KhelPlayActivity_;
import com.kp.rummy.R;
import com.kp.rummy.khelplayclient.KhelPlayGameEngine;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;

/**
 * This will decide the payment option availability of entry fees for a player
 *
 */
@EFragment
public class RejoinDialog extends AbstractKhelDialogFragment implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener {

	/**
	 * Bundle keys for the arguments; the same strings are read back when the fragment is created.
	 */
	public static final String DIALOG_REJOIN_FROM_TAG = "REJOIN FROM";
	public static final String DIALOG_REJOIN_CHIPS_TAG = "CHIPS";
	public static final String DIALOG_REJOIN_CHIP_AMT_TAG = "FEE";
	public static final String DIALOG_REJOIN_TIMER = "TIMER";

	@FragmentArg(DIALOG_REJOIN_FROM_TAG) String rejoinFrom;
	@FragmentArg(DIALOG_REJOIN_CHIPS_TAG) String rejoinChips;
	@FragmentArg(DIALOG_REJOIN_CHIP_AMT_TAG) String fee;
	/**
	 * Countdown length in whole seconds.
	 */
	@FragmentArg(DIALOG_REJOIN_TIMER) int rejoinTimerValue;

	@Bean
	KhelPlayGameEngine mGEClient;

	TextView rejoinTxt, rejointimer;
	Button yes, no;
	RadioGroup radioFeeGroup;
	RadioButton radioTicket, radioCash, radioKPP;

	private Context mContext;

	// Message code for the rejoin countdown
	private static final int REJOIN_DISMISS =120;

	/**
	 * msg.obj holds the milliseconds left. With a timer of 3 it shows 3, 2 and 1 seconds, about
	 * one second apart, then sends "no" at 0.
	 */
	Handler UIHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (msg.what == REJOIN_DISMISS) {
					int number =  (int)msg.obj;

					if (number == 0){
						// At zero the player is treated as declining; pending ticks are removed so
						// no second request is sent.
						KhelPlayActivity.rejoinDialog = false;
						UIHandler.removeMessages(REJOIN_DISMISS);
						// Send Rejoin request.
						((KhelPlayActivity) mContext).mGEClient.rejoinRequest("no",rejoinFrom, feeType);
						// If the host activity is paused, the request is still sent but the dialog
						// is not dismissed.
						if (((KhelPlayActivity) mContext).isPaused)
							return;
						dismiss();
                    }else{
						int sec = number/1000;
						try {
							// Zero is never shown because the zero branch returns before this
							// line.
							rejointimer.setText(sec +" "+getString(R.string.txt_sec)+" "+getString(R.string.txt_remaining));
						}catch (Exception e){
							e.printStackTrace();
						}

						Message msg1 = new Message();
						msg1.what = REJOIN_DISMISS;
						// Each tick schedules exactly one follow-up with one second less, so only
						// one countdown message is pending at a time.
						number = number - 1000;
						msg1.obj = number;
						UIHandler.sendMessageDelayed(msg1,1000);
					}
			}
		}
	};

	/**
	 * Set either by setInfo for a single fee, or by onCheckedChanged when a radio button is
	 * checked; sent with every rejoin request.
	 */
	String feeType;



	/**
	 * Builds a RejoinDialog_ with all four values under the same keys it reads back during
	 * onCreate.
	 */
	public static RejoinDialog_ newInstance(String rejoinFrom, String rejoinChips, String fee, int rejoinTimer) {
		Bundle args = new Bundle();
		args.putString(DIALOG_REJOIN_FROM_TAG, rejoinFrom);
		args.putString(DIALOG_REJOIN_CHIPS_TAG, rejoinChips);
		args.putString(DIALOG_REJOIN_CHIP_AMT_TAG, fee);
		args.putInt(DIALOG_REJOIN_TIMER, rejoinTimer);

		RejoinDialog_ fragment = new RejoinDialog_();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Kept for building the dialog and for the timeout path, which casts it to
		// KhelPlayActivity.
		this.mContext = context;
	}


	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = new Dialog(mContext, R.style.NewUIDialogTheme);
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.setCanceledOnTouchOutside(false);
		dialog.getWindow().setWindowAnimations(R.style.DialogZoomAnimation);
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Back and outside touches cannot close it; only the buttons or the countdown can.
		setCancelable(false);
		return dialog;


	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// The layout is inflated without a parent; the result of the parent's onCreateView is not
		// used.
		return inflater.inflate(R.layout.dialog_rejoin_tournament, null );
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		// Order matters: views must be bound before setInfo fills them, and before the timer
		// writes to rejointimer.
		initView(view);
		setInfo();
		startRejoinTimer();
		super.onViewCreated(view, savedInstanceState);
	}

	private void startRejoinTimer(){
		Message msg = new Message();
		msg.what = REJOIN_DISMISS;
		msg.obj = rejoinTimerValue * 1000;
		// Clears any earlier countdown before starting a new one, so two countdowns never run
		// together.
		UIHandler.removeMessages(msg.what);
		UIHandler.sendMessageDelayed(msg,0);
	}


	private void setInfo() {
		String myPlayerText = "";
		// A fee with "+" is a choice, for example a cash part plus "Ticket". Each part shows its
		// radio button; the cash and loyalty parts also set the button text.
		if (fee.contains("+")) {
			String fees[] = fee.split("\\+");
			for (int i = 0; i < fees.length; i++) {
				if (fees[i].contains(getString(R.string.Rs))) {
					radioCash.setVisibility(View.VISIBLE);
					radioCash.setText(fees[i]);
				} else if (fees[i].contains(getString(R.string.lm_loyalty))) {
					radioKPP.setVisibility(View.VISIBLE);
					radioKPP.setText(fees[i]);
				} else if (fees[i].contains("Ticket")) {
					radioTicket.setVisibility(View.VISIBLE);
				}
			}

			// Cash is checked whenever it is shown with any other option; ticket is checked when
			// only ticket and loyalty are shown. A single visible option is left unchecked.
			if ((radioCash.getVisibility() == View.VISIBLE) && (radioTicket.getVisibility() == View.VISIBLE)
					&& (radioKPP.getVisibility() == View.VISIBLE)) {
				// Because the group listener is already registered, checking a button here also
				// sets feeType through onCheckedChanged.
				radioCash.setChecked(true);
			} else if ((radioCash.getVisibility() == View.VISIBLE) && (radioTicket.getVisibility() == View.VISIBLE)) {
				radioCash.setChecked(true);
			} else if ((radioCash.getVisibility() == View.VISIBLE) && (radioKPP.getVisibility() == View.VISIBLE)) {
				radioCash.setChecked(true);
			} else if ((radioKPP.getVisibility() == View.VISIBLE) && (radioTicket.getVisibility() == View.VISIBLE)) {
				radioTicket.setChecked(true);
			}

			myPlayerText = getResources().getString(R.string.rebuy_msg_option, rejoinChips);
		} else {
			// "Ticket" is tested before the loyalty string, and anything else is sent as "Chip".
			if (fee.contains("Ticket")) {
				feeType = "Ticket";
			}
			else if (fee.contains(getString(R.string.lm_loyalty))) {
				feeType = "KPP";
			}
			else {
				feeType = "Chip";
			}
			myPlayerText = getResources().getString(R.string.rebuy_msg_chips, fee, rejoinChips);
		}
		rejoinTxt.setText(myPlayerText);
	}

	private void initView(View view){
		rejoinTxt = (TextView) view.findViewById(R.id.txt_rejoin_msg);
		rejointimer = (TextView)view.findViewById(R.id.rejoin_timer);
		radioFeeGroup = (RadioGroup) view.findViewById(R.id.layout_entry_fee_type);
		radioTicket = (RadioButton) view.findViewById(R.id.entry_fee_Ticket);
		radioCash = (RadioButton) view.findViewById(R.id.entry_fee_cash);
		radioKPP = (RadioButton) view.findViewById(R.id.entry_fee_Kpp);
		yes = (Button)view.findViewById(R.id.btn_join);
		no = (Button)view.findViewById(R.id.btn_not_join);

		//registering the click listeners
		yes.setOnClickListener( this );
		no.setOnClickListener( this );
		// The listener is attached before setInfo runs, so default choices set there update
		// feeType.
		radioFeeGroup.setOnCheckedChangeListener( this );


	}

	@Override
	public void onClick(View view) {
		// Any button press ends the countdown first, so the timeout cannot send a second request.
		KhelPlayActivity.rejoinDialog = false;
		int id = view.getId();

		UIHandler.removeMessages(REJOIN_DISMISS);

		switch (id){
			case R.id.btn_join:
				//join again
				dismiss();
				// The dialog closes before the request is sent, for both answers.
				mGEClient.rejoinRequest("yes", rejoinFrom, feeType);
				break;

			case R.id.btn_not_join:
				dismiss();
				mGEClient.rejoinRequest("no", rejoinFrom, feeType);
				break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int i) {
		// Only the three fee buttons change feeType; any other id leaves it as it is.
		if (i == R.id.entry_fee_Ticket) {
			feeType = "Ticket";
		} else if (i == R.id.entry_fee_cash) {
			feeType = "Chip";
		} else if (i == R.id.entry_fee_Kpp) {
			feeType = "KPP";
		}
	}



	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		// Dismissing by any path clears pending ticks so the Handler does not write to a dismissed
		// dialog.
		UIHandler.removeMessages(REJOIN_DISMISS);
	}

	@Override
	public void onResume() {
		super.onResume();

		Resources r = getActivity().getResources();
		// The width is set on each resume from a dimension resource, and the height wraps the
		// content.
		int width = r.getDimensionPixelOffset(R.dimen.dialog_rejoin_width);

		getDialog().getWindow().setLayout(width, LayoutParams.WRAP_CONTENT);

	}
}
