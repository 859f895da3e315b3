/*
 * Shows the player's refer-a-friend code in a fixed-width dialog and lets them share an invite
 * link through any app that accepts plain text. When the views are ready, init shows the code,
 * disables the invite button behind a progress view and starts a background invite request. The
 * reply comes back on the UI thread through onInvitationResponseReceived. Only a reply with error
 * code "0" builds urlToShare and enables the invite button, so invite() can only be pressed once
 * the share text exists. A 403 or 502 HTTP status ends the session through the host LobbyActivity.
 */
package com.kp.rummy.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.kp.rummy.KhelPlayApp;
import com.kp.rummy.LobbyActivity;
import com.kp.rummy.R;
import com.kp.rummy.customView.KhelTextView;
import com.kp.rummy.khelplayclient.KhelPlayGameEngine;
import com.kp.rummy.khelplayclient.RestClient;
import com.kp.rummy.models.InviteFriendModel;
import com.kp.rummy.models.ReferralResponse;
import com.kp.rummy.utility.Utils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.HttpServerErrorException;

/**
 * Handles the Player's ReferralID. There is a way to forward that referral message
 * to something like WhatsApp, SMS or Mail.
 */
@EFragment(R.layout.dialog_refer_friend)
public class ReferFriendDialog extends AbstractKhelDialogFragment {

	@ViewById(R.id.txt_refer)
	TextView mReferCode;

	@ViewById(R.id.prog_lobby)
	View mLobbyProg;

	@ViewById(R.id.btn_invite)
	Button mInvite;

	@ViewById(R.id.refer_text)
	KhelTextView referTextView;

	@RestService
	RestClient mRestClient;

	/**
	 * Kept so onResume can resize the same window that onCreateDialog built.
	 */
	Dialog dialog;

	/**
	 * Stays null until a reply with error code "0" arrives; the invite button is disabled until
	 * then.
	 */
	String urlToShare;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		// Full-screen and untitled, and a touch outside does not close it; the title feature must
		// be requested before the window shows content.
		dialog = new Dialog(getActivity(), R.style.DialogNoBorderBackGround);
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.setCanceledOnTouchOutside(false);
		dialog.getWindow().setWindowAnimations(R.style.DialogZoomAnimation);
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return dialog;
	}

	@Override
	public void onResume() {
		super.onResume();

		// Width comes from a dimension resource and height wraps the content; this is reapplied on
		// every resume.
		int width = getActivity().getResources().getDimensionPixelOffset(
				R.dimen.dialog_choose_payment_width);

		dialog.getWindow().setLayout(width, LayoutParams.WRAP_CONTENT);
	}

	@AfterViews
	public void init() {
		// The code is read from the cached login response, so a login must have completed before
		// this dialog opens.
		mReferCode.setText(getString(R.string.refer_share,
				(KhelPlayGameEngine.getsLoginResponse(KhelPlayApp.getAppContext()))
						.getPlayerLoginInfo().getReferFriendCode()));
		// The progress view shows and the invite button is locked before the request starts, so a
		// reply can never arrive before the lock.
		showProgressBar();
		sendInviteeList();
	}

	@Click(R.id.btn_close)
	void closeDialog() {
		getDialog().dismiss();
	}

	/**
	 * Create and push the Intent with the Invite information
	 */
	@Click(R.id.btn_invite)
	public void invite() {

		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		// The cast means the host activity must be a LobbyActivity; its engine client supplies the
		// nickname for the subject line.
		sendIntent.putExtra(Intent.EXTRA_SUBJECT,
				getString(R.string.extra_subject, ((LobbyActivity) getActivity()).mGEClient.getNickName()));
		sendIntent.putExtra(Intent.EXTRA_TEXT, urlToShare);
		sendIntent.setType("text/plain");
		startActivity(sendIntent);
	}

	@Background
	void sendInviteeList() {

		try {
			// Player id and token are read again from the cached login response on the background
			// thread to build the request body.
			final String sPlayerID = String
					.valueOf((KhelPlayGameEngine.getsLoginResponse(KhelPlayApp.getAppContext()))
							.getPlayerLoginInfo().getPlayerId());
			final String sPlayerToken = KhelPlayGameEngine
					.getsLoginResponse(KhelPlayApp.getAppContext())
					.getPlayerToken();

			InviteFriendModel inviteReq = new InviteFriendModel(sPlayerID, sPlayerToken);
			// A successful call passes the reply object, which may still carry a non-zero error
			// code, to the UI-thread handler.
			onInvitationResponseReceived(mRestClient.inviteFriend(inviteReq));

		} catch (HttpClientErrorException e) {
			// Status codes are compared as strings against resource values; a 403 or 502 logs the
			// player out instead of showing an error.
			if (e.getStatusCode().toString().equals(getString(R.string.statuscode_403))
					|| e.getStatusCode().toString().equalsIgnoreCase(getString(R.string.statuscode_502))) {
				((LobbyActivity) getActivity()).sessionOut(true);
			} else {
				// Any other client error is reported as null, which shows the network-error toast.
				onInvitationResponseReceived(null);
			}
		} catch (HttpServerErrorException sEx) {
			if (sEx.getStatusCode().toString().equals(getString(R.string.statuscode_403))
					|| sEx.getStatusCode().toString().equals(getString(R.string.statuscode_502))) {
				((LobbyActivity) getActivity()).sessionOut(true);
			} else {
				onInvitationResponseReceived(null);
			}
		} catch (Exception e) {
			// Any other failure, including a missing login response, also ends in the
			// network-error toast.
			onInvitationResponseReceived(null);
		}
	}

	@UiThread
	void onInvitationResponseReceived(ReferralResponse response) {
		// The view can be gone by the time a background reply arrives; the bound fields are then
		// cleared, so the method stops here.
		if (getView() == null)
			return;

		// The progress view is hidden on every path below; only case "0" also re-enables the
		// invite button.
		mLobbyProg.setVisibility(View.INVISIBLE);

		// A failed request arrives as null
		if (response == null || response.getErrorCode() == null) {
			Toast.makeText(getActivity(), getString(R.string.network_error), Toast.LENGTH_LONG).show();
			return;
		}

		switch (response.getErrorCode()) {

		case "0":
			// Share text is the refer_message resource, then the server's respMsg, then "?data="
			// and the player's refer code.
			urlToShare = (getString(R.string.refer_message))+response.getRespMsg()+"?data="+KhelPlayGameEngine.getsLoginResponse(KhelPlayApp.getAppContext())
							.getPlayerLoginInfo().getReferFriendCode();
			hideProgressBar();
			referTextView.setText(response.getReferralMsg());

			break;

		case "203":
			// Error "203" shows the server's message in an error dialog and leaves the invite
			// button disabled.
			Utils.showErrorDialog(getActivity(),
					response.getRespMsg(), getActivity().getSupportFragmentManager());
			break;

		default:
			Toast.makeText(getActivity(), getString(R.string.network_error), Toast.LENGTH_LONG).show();
			break;
		}

	}

	/**
	 * The button is both made unclickable and disabled, so it also looks inactive.
	 */
	private void showProgressBar() {
		mLobbyProg.setVisibility(View.VISIBLE);

		mInvite.setClickable(false);
		mInvite.setEnabled(false);
	}

	private void hideProgressBar() {
		mLobbyProg.setVisibility(View.INVISIBLE);

		mInvite.setClickable(true);
		mInvite.setEnabled(true);
	}
}
