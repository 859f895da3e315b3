/*
 * Shows a full-screen dialog where the player picks one of the avatars listed by the server and
 * saves it as their profile picture. setUpDialog runs once the views exist. It shows the current
 * avatar and starts a background fetch of avatar links, and avatarLinksReceived then fills the
 * grid on the UI thread. Tapping a grid item stores its bitmap and name in imgBitmap and
 * selDefaultImage. Save posts that name in a multipart upload off the UI thread, and parseResp
 * reads the reply on the UI thread, updates the shared login response and hands the bitmap to the
 * LobbyActivity set through addAvatarUpdateListener. showProgressBar and hideProgressBar bracket
 * each request.
 */
package com.kp.rummy.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.kp.rummy.KhelPlayApp;
import com.kp.rummy.LobbyActivity;
import com.kp.rummy.R;
import com.kp.rummy.adapter.AvatarAdapter;
import com.kp.rummy.adapter.AvatarAdapter_;
import com.kp.rummy.khelplayclient.KhelPlayGameEngine;
import com.kp.rummy.khelplayclient.RestClient;
import com.kp.rummy.models.CommonDataModel;
import com.kp.rummy.models.CommonDataResponseModel;
import com.kp.rummy.models.LoginResponse;
import com.kp.rummy.utility.Utils;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.HttpServerErrorException;

@SuppressWarnings("deprecation")
@EFragment(R.layout.dialog_avatar)
public class AvatarDialog extends AbstractKhelDialogFragment {

	/**
	 * JSON keys read from the upload reply in parseResp.
	 */
	private final static String RESP_MSG = "respMsg";
	private final static String ERROR_CODE = "errorCode";
	private final static String AVATAR_PATH = "avatarPath";

	@ViewById(R.id.grid_avatar)
	GridView gridAvatar;
	@ViewById(R.id.progress_bar)
	View progressBar;
	@ViewById(R.id.btn_save)
	Button btnSave;
	@ViewById(R.id.img_avatar)
	ImageView imgAvatar;

	/**
	 * Bitmap and name of the last tapped grid item that had a bitmap. selDefaultImage stays null
	 * until such a tap, which is what blocks Save.
	 */
	private Bitmap imgBitmap;
	private String selDefaultImage;

	@RestService
	RestClient mRestClient;

	/**
	 * Login response read in setUpDialog. parseResp checks its avatar path to choose between the
	 * two success toasts.
	 */
	LoginResponse sLoginResponse;

	/**
	 * Receives the new login response and bitmap after a successful upload. parseResp calls it
	 * directly, so it must be set through addAvatarUpdateListener before Save.
	 */
	private LobbyActivity avatarUploadListener;

	/**
	 * Kept so onResume can resize the window built in onCreateDialog.
	 */
	private Dialog dialog;

	/**
	 * Builds a borderless, untitled, full-screen dialog that ignores outside touches. The no-title
	 * feature is requested here, while the window is new, because Android requires it before
	 * content is set.
	 */
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		dialog = new Dialog(getActivity(), R.style.DialogNoBorderBackGround);
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.setCanceledOnTouchOutside(false);
		dialog.getWindow().setWindowAnimations(R.style.DialogZoomAnimation);
		dialog.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		dialog.setOnKeyListener(new Dialog.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// The listener returns true for every key event, so Back never closes the dialog.
				// On key release it only asks the lobby to reconnect.
				if (keyCode == KeyEvent.KEYCODE_BACK
						&& event.getAction() == KeyEvent.ACTION_UP) {
					((LobbyActivity) getActivity()).reconnectServerAvatar();
				}
				return true;
			}
		});
		return dialog;
	}

	/**
	 * Sets the window size from the avatar_dlg_width and avatar_dlg_height dimensions each time
	 * the fragment resumes, before the superclass runs.
	 */
	@Override
	public void onResume() {
		int width = getActivity().getResources().getDimensionPixelOffset(
				R.dimen.avatar_dlg_width);
		int height = (int) getActivity().getResources()
				.getDimensionPixelOffset(R.dimen.avatar_dlg_height);
		dialog.getWindow().setLayout(width, height);
		super.onResume();
	}

	@AfterViews
	void setUpDialog() {
		// Returns early when the fragment is no longer attached, since the steps below use the
		// activity and string resources.
		if (!isAdded()) {
			return;
		}
		sLoginResponse = KhelPlayGameEngine
				.getsLoginResponse(KhelPlayApp.getAppContext());
		showProgressBar();
		// A path containing "http" is used as it is. Any other path is relative and is prefixed
		// with the common content path, so "a/1.png" becomes commonContentPath + "a/1.png".
		if (sLoginResponse.getPlayerLoginInfo().getAvatarPath()
				.contains("http"))
			setImageBitmap(sLoginResponse.getPlayerLoginInfo().getAvatarPath(),
					imgAvatar);
		else {
			setImageBitmap(
					sLoginResponse.getPlayerLoginInfo().getCommonContentPath()
							+ sLoginResponse.getPlayerLoginInfo()
									.getAvatarPath(), imgAvatar);
		}
		// The progress bar shown above stays up until avatarLinksReceived hides it. The two
		// session-out branches never call it, so in those cases the bar stays visible.
		getAvatarLinks();
		// Sets a permit-all thread policy for the current thread, which here is the UI thread.
		// Later network or disk work on that thread is then not flagged.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);
	}

	@Background
	void getAvatarLinks() {
		try {
			// Builds the request with the flags (false, false, true). Only
			// getCommonData().getAVATAR_LIST() is used from the reply.
			CommonDataModel commonDataModel = new CommonDataModel(false, false,
					true);
			CommonDataResponseModel responseModel = mRestClient
					.getCommonData(commonDataModel);
			// Error code "0" fills the grid. The code in errorcode_203 ends the session, and any
			// other code shows the server's respMsg in an error dialog.
			if (responseModel.getErrorCode().equals("0")) {
				avatarLinksReceived(1, responseModel);
			} else if (responseModel.getErrorCode().equals(
					getString(R.string.errorcode_203))) {
				((LobbyActivity) getActivity()).sessionOut(false);
			} else {
				avatarLinksReceived(2, responseModel);
			}
		} catch (HttpClientErrorException e) {
			// Only 403 and 502 end the session. Any other HTTP status is reported as status 3.
			if (e.getStatusCode().toString()
					.equals(getString(R.string.statuscode_403))
					|| e.getStatusCode().toString()
							.equalsIgnoreCase(getString(R.string.statuscode_502))) {
				((LobbyActivity) getActivity()).sessionOut(true);
			} else {
				avatarLinksReceived(3, null);
			}
		} catch (HttpServerErrorException e) {
			// Server errors follow the same split: the statuscode_403 and statuscode_502 strings
			// end the session, and any other status becomes status 3.
			if (e.getStatusCode().toString()
					.equals(getString(R.string.statuscode_403))
					|| e.getStatusCode().toString()
							.equals(getString(R.string.statuscode_502))) {
				((LobbyActivity) getActivity()).sessionOut(true);
			} else {
				avatarLinksReceived(3, null);
			}
		} catch (Exception e) {
			avatarLinksReceived(3, null);
		}
	}

	// status: 1 = success, 2 = error response, 3 = request failed
	@UiThread
	void avatarLinksReceived(int status, CommonDataResponseModel responseModel) {
		// The reply can arrive after onDestroyView has nulled the view fields. Returning here
		// keeps them from being touched.
		if (getView() == null) {
			return;
		}
		hideProgressBar();
		switch (status) {
		case 1:
			setUpAvatarGrid(responseModel.getCommonData().getAVATAR_LIST());
			break;
		case 2:
			Utils.showErrorDialog(getActivity(), responseModel.getRespMsg(),
					getActivity().getSupportFragmentManager());
			break;
		case 3:
			Utils.showToast(getActivity(),
					getString(R.string.network_error));
			break;
		}
	}

	/**
	 * Fills the grid with a new adapter for the given avatar list. gridItemClicked later reads
	 * bitmaps and names back from this adapter by position.
	 */
	void setUpAvatarGrid(String[] avatarList) {

		AvatarAdapter adapter = AvatarAdapter_.getInstance_(getActivity());
		adapter.updateDataSource(avatarList);
		gridAvatar.setAdapter(adapter);
	}

	@Click(R.id.avatar_closebtn)
	void onCloseBtnClicked() {
		((LobbyActivity) getActivity()).reconnectServerAvatar();
		dismissAllowingStateLoss();
	}

	@ItemClick(R.id.grid_avatar)
	void gridItemClicked(int position) {
		// A tap whose bitmap is null changes nothing, so the previous selection and preview stay
		// as they were.
		imgBitmap = ((AvatarAdapter) gridAvatar.getAdapter())
				.getAvatarBitmap(position);
		if (imgBitmap != null) {
			imgAvatar.setImageBitmap(imgBitmap);
			selDefaultImage = ((AvatarAdapter) gridAvatar.getAdapter())
					.getAvatarName(position);
		}
	}

	@Click(R.id.btn_save)
	void onSaveBtnClicked() {
		// Save needs a tapped grid item. The avatar loaded at start does not count as a selection.
		if (selDefaultImage == null) {
			Utils.showToast(getActivity(),
					getString(R.string.avatar_not_selected));
		} else {
			showProgressBar();
			uploadAvatar();
		}
	}

	/**
	 * Posts a multipart form with the player id, token, domain, the flag isDefaultAvatar = "Y" and
	 * the chosen image name. If execute throws, httpResponse stays null. parseResp still runs,
	 * fails on getEntity inside its try, and shows the avatar_failed toast.
	 */
	@Background
	public void uploadAvatar() {
		LoginResponse loginInfo = KhelPlayGameEngine
				.getsLoginResponse(KhelPlayApp.getAppContext());
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost("https://api.cardgame.example/Weaver/service/rest/uploadAvatar");
		httpPost.setHeader("Accept", "application/json");
		MultipartEntityBuilder multipartEntity = MultipartEntityBuilder.create();
		multipartEntity.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
		multipartEntity.addTextBody("playerId", String.valueOf(loginInfo
				.getPlayerLoginInfo().getPlayerId()));
		multipartEntity.addTextBody("playerToken", loginInfo.getPlayerToken());
		multipartEntity.addTextBody("domainName", "www.cardgame.example");
		multipartEntity.addTextBody("isDefaultAvatar", "Y");
		multipartEntity.addTextBody("imageFileName", selDefaultImage);
		httpPost.setEntity(multipartEntity.build());
		HttpResponse httpResponse = null;
		try {
			httpResponse = httpClient.execute(httpPost);
		} catch (Exception e) {
			e.printStackTrace();
		}
		parseResp(httpResponse, imgBitmap);
	}

	/**
	 * Reads the whole body line by line, joins the lines with newlines, trims the result and
	 * parses it as JSON.
	 */
	@UiThread
	public void parseResp(HttpResponse httpResponse, Bitmap imgBitmap2) {
		if (getView() == null) {
			return;
		}
		try {
			hideProgressBar();
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					httpResponse.getEntity().getContent()));
			String line = "";
			String responseBody = "";
			while ((line = reader.readLine()) != null) {
				responseBody += line + "\n";
			}
			responseBody = responseBody.trim();
			Utils.log("cardgame", "avatar response==" + responseBody);
			JSONObject json = new JSONObject(responseBody);
			// errorCode 0 means success. The returned avatarPath replaces the one in the shared
			// login response, the lobby gets the new data and bitmap, and the dialog closes.
			// errorCode 203 ends the session. Any other value, or no errorCode at all, shows the
			// failure text followed by respMsg.
			if (json.has(ERROR_CODE) && json.getInt(ERROR_CODE) == 0) {
				// The toast wording depends on whether the avatar path at dialog start contained
				// "edit-thumbnai".
				if (sLoginResponse.getPlayerLoginInfo().getAvatarPath()
						.contains("edit-thumbnai"))
					Utils.showToast(getActivity(),
							getString(R.string.avatar_success));
				else
					Utils.showToast(getActivity(),
							getString(R.string.avatar_update_success));
				LoginResponse loginInfo = KhelPlayGameEngine
						.getsLoginResponse(getActivity());
				loginInfo.getPlayerLoginInfo().setAvatarPath(
						json.getString(AVATAR_PATH));
				KhelPlayGameEngine.setsLoginResponse(loginInfo);
				avatarUploadListener.setProfileImage(loginInfo, imgBitmap2);
				dismissAllowingStateLoss();
			} else if (json.has(ERROR_CODE)
					&& json.getInt(ERROR_CODE) == 203) {
				((LobbyActivity) getActivity()).sessionOut(false);
			} else {
				Utils.showToast(getActivity(),
						getString(R.string.avatar_failed) + " : "
								+ json.getString(RESP_MSG));
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (getActivity() != null) {
				Utils.showToast(getActivity(),
						getString(R.string.avatar_failed));
			}
		}
	}

	/**
	 * Null links and links containing "edit-thumbnai" are skipped, which leaves the image view
	 * unchanged. Otherwise the link is handed to setImage on the UI thread.
	 */
	@Background
	void setImageBitmap(String avatarLink, ImageView imgAvatar) {
		if (avatarLink != null && !avatarLink.contains("edit-thumbnai")) {
			Utils.log("cardgame", " AvatarLink GP: " + avatarLink);
			setImage(imgAvatar, avatarLink);
		}
	}

	/**
	 * Loads the link into the image view unless the view was destroyed meanwhile.
	 */
	@UiThread
	void setImage(ImageView imgAvatar, String avatarLink) {
		if (getView() == null) {
			return;
		}
		Utils.setProfileImage(getActivity(), avatarLink, imgAvatar, false);
	}

	/**
	 * Runs on the UI thread before each request. It disables the image, Save and the grid so they
	 * cannot be used while a request runs. The close button stays active.
	 */
	void showProgressBar() {
		enableViews(false);
		progressBar.setVisibility(View.VISIBLE);
	}

	/**
	 * Also called from background code, hence the UI-thread hop. It is the only place that
	 * re-enables the views.
	 */
	@UiThread
	void hideProgressBar() {
		progressBar.setVisibility(View.GONE);
		enableViews(true);
	}

	void enableViews(boolean enable) {
		imgAvatar.setEnabled(enable);
		btnSave.setEnabled(enable);
		gridAvatar.setEnabled(enable);
	}

	/**
	 * Must be called before a successful save, because parseResp calls the listener without
	 * checking it.
	 */
	public void addAvatarUpdateListener(LobbyActivity avatarUploadListener) {
		this.avatarUploadListener = avatarUploadListener;
	}
}
