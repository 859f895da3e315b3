/*
 * Collects a bug report for one game table in a borderless full-screen dialog and posts it as a
 * multipart HTTP form. The game name and table id come from fragment arguments. The user picks a
 * category from a spinner, types comments and may attach a gallery image, which is decoded into
 * selectedImageBitmap until submission. Submit validates the category and message on the UI
 * thread, then reportBug runs off it: it shows progress, disables the buttons, sends the form and
 * hands the HTTP status to updateResult, which closes the dialog only on 200. Reset reruns
 * setUpDialog, clearing the inputs and the chosen image.
 */
package com.kp.rummy.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.kp.rummy.KhelPlayApp;
import com.kp.rummy.R;
import com.kp.rummy.adapter.SpinnerAdapter;
import com.kp.rummy.khelplayclient.KhelPlayGameEngine;
import com.kp.rummy.utility.Url;
import com.kp.rummy.utility.Utils;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.impl.client.DefaultHttpClient;

@EFragment(R.layout.dialog_report_bug)
public class ReportBugDialog extends AbstractKhelDialogFragment {

	@ViewById(R.id.txt_game_name_val)
	TextView txtGameName;

	@ViewById(R.id.txt_table_id_val)
	TextView txtTableId;

	@ViewById(R.id.spinner_issue_category)
	Spinner spCategory;

	@ViewById(R.id.txt_comments_val)
	EditText edtComments;
	
	@ViewById(R.id.spinner_issue_category_error)
	TextView spinner_error_ic;

	@ViewById(R.id.txt_comments_val_error)
	TextView txt_error_comment;
	
	

	@ViewById(R.id.txt_image_val)
	TextView txtImgName;

	@ViewById(R.id.progress_bar)
	View progressBar;

	@ViewById(R.id.btn_submit)
	Button mSubmitBtn;
	
	@ViewById(R.id.btn_reset)
	Button mResetButton;

	/**
	 * Filled from the "Game_Name" argument before setUpDialog runs; shown in the dialog and sent
	 * as the gameName field.
	 */
	@FragmentArg("Game_Name")
	String gameName;

	@FragmentArg("Table_Id")
	String tableId;
	private static final String TAG_GAME_NAME = "Game_Name";
	private static final String TAG_TABLE_ID = "Table_Id";

	/**
	 * Kept so onResume can size the window; onCreateDialog assigns it before onResume runs.
	 */
	Dialog dialog;
	
	/**
	 * Request code that onActivityResult matches to recognise the picker's result.
	 */
	private static final int SELECT_PHOTO = 1;
	/**
	 * Null means no attachment; reportBug adds a file part only when this is set.
	 */
	Bitmap selectedImageBitmap = null;

	/**
	 * Returns the subclass because that is where the arguments are injected and the views are
	 * bound; the two strings land in gameName and tableId.
	 */
	public static ReportBugDialog_ newInstance(String gameName, String tableId) {

		Bundle bundle = new Bundle();
		bundle.putString(TAG_GAME_NAME, gameName);
		bundle.putString(TAG_TABLE_ID, tableId);

		ReportBugDialog_ reportBugDialogFrag = new ReportBugDialog_();
		reportBugDialogFrag.setArguments(bundle);

		return reportBugDialogFrag;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		dialog = new Dialog(getActivity(), R.style.DialogNoBorderBackGround);
		// The no-title feature has to be requested before the dialog's content is set, so it is
		// done while the window is first created.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.setCanceledOnTouchOutside(false);
		dialog.getWindow().setWindowAnimations(R.style.DialogZoomAnimation);
		dialog.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		return dialog;
	}

	@Override
	public void onResume() {
		// The width is a fixed pixel size from a dimension resource, and the height wraps the
		// content.
		int width = getActivity().getResources().getDimensionPixelOffset(
				R.dimen.report_bug_dlg_width);
		int height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialog.getWindow().setLayout(width, height);
		super.onResume();
	}

	/**
	 * Runs once the views are bound and again from Reset. It clears the comments, image name and
	 * bitmap and reselects the hint category, so a reset also drops any attachment.
	 */
	@AfterViews
	void setUpDialog() {
		txtGameName.setText(gameName);
		txtTableId.setText(tableId);
		setUpCategorySpinner();
		edtComments.setText("");
		txtImgName.setText("");
		selectedImageBitmap = null;
		txt_error_comment.setVisibility(View.INVISIBLE);
	}

	private void setUpCategorySpinner() {
		String[] arrCat = getResources().getStringArray(
				R.array.report_bug_category_list);
		// Arrays.asList gives a fixed-size list backed by the array, which is enough for a
		// read-only adapter.
		List<String> listCat = Arrays.asList(arrCat);

		SpinnerAdapter spAdapter = new SpinnerAdapter(getActivity(),
				R.layout.item_spinner_generic, R.id.txt_spinner_item, listCat);
		spCategory.setAdapter(spAdapter);
		// The last entry is the hint item
		spCategory.setSelection(listCat.size() - 1);
		
		spCategory.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				// Any selection, including the hint, hides the category error; validateInput shows
				// it again if the hint is still selected at submit.
				spinner_error_ic.setVisibility(View.INVISIBLE);
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	@Click(R.id.browse_layout)
	void onImagePickerClicked() {

		Utils.isGalleryBackground = true;
		Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		photoPickerIntent.setType("image/*");
		// The chooser title is the string resource followed by a colon; the picked image comes
		// back with SELECT_PHOTO.
		startActivityForResult(Intent.createChooser(photoPickerIntent,
				getString(R.string.txt_select_picture) + ":"), SELECT_PHOTO);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case SELECT_PHOTO:
			if (resultCode == Activity.RESULT_OK) {
				Uri selectedImage = data.getData();
				String realPath = getRealPathFromURI(data.getData());
				// The name is the text after the last '/'. For example, "/sdcard/DCIM/a.jpg" gives
				// "a.jpg", and a path with no slash gives the whole string, because lastIndexOf
				// returns -1 and substring(0) keeps everything.
				String fileName = realPath == null ? "" : realPath.substring(realPath.lastIndexOf("/") + 1);
				txtImgName.setText(fileName);
				// The bitmap is decoded from the content stream, not from the resolved path, so an
				// image whose path could not be resolved can still be attached.
				if (selectedImage != null) {
					InputStream in = null;
					try {
						in = getActivity().getContentResolver().openInputStream(
								selectedImage);
						// decodeStream returns null for data it cannot decode, which leaves no
						// attachment.
						selectedImageBitmap = BitmapFactory.decodeStream(in);
					} catch (FileNotFoundException e) {
						// A missing file leaves no attachment, while the name label keeps the name
						// set above.
						e.printStackTrace();
						selectedImageBitmap = null;
					} finally {
						// The stream is closed on every path; a failure to close is only logged.
						if (in != null) {
							try {
								in.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Returns "" for a null Uri. If the resolver gives no cursor, the Uri's own path is used;
	 * otherwise the DATA column of the first row is used when both exist. The cursor is closed in every case.
	 */
	String getRealPathFromURI(Uri contentUri) {
		String res = "";
		if (contentUri != null) {
			Cursor cursor = getActivity().getContentResolver().query(
					contentUri, null, null, null, null);
			if (cursor == null) {
				res = contentUri.getPath();
			} else {
				try {
					if (cursor.moveToFirst()) {
						int column_index = cursor
								.getColumnIndex(MediaStore.Images.Media.DATA);
						if (column_index >= 0) {
							res = cursor.getString(column_index);
						}
					}
				} finally {
					cursor.close();
				}
			}
		}

		return res;
	}

	@Click(R.id.btn_submit)
	public void submit() {

		// Validation toggles the error labels; the upload starts only when the form passes.
		boolean isInputValidated = validateInput();

		if (isInputValidated) {
			reportBug();
		}
	}

	@Background
	public void reportBug() {
		// Stays 0 when the request throws or no status line comes back, so updateResult treats
		// that case as a failure.
		int statusCode = 0;
		HttpResponse response = null;
		// Both calls post to the UI thread because this method runs off it. Disabling submit and
		// reset stops a second request or a reset while this one is in flight.
		showProgressBar();
		enableSubmitBtn(false);
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(Url.REST_REPORT_BUG);

		MultipartEntityBuilder builder = MultipartEntityBuilder.create();
		builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);

		// Relies on a stored login response with player info. The same id names the attachment;
		// for example, player 42 sends "42_BUG.jpg".
		builder.addTextBody(
				"playerID",
				String.valueOf(KhelPlayGameEngine.getsLoginResponse(
								KhelPlayApp.getAppContext())
								.getPlayerLoginInfo().getPlayerId()));
		builder.addTextBody("roomId", tableId);
		builder.addTextBody("gameName", gameName);
		builder.addTextBody("category", spCategory
				.getSelectedItem().toString());
		builder.addTextBody("msg", edtComments.getText().toString());
		if (selectedImageBitmap != null) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// The image is re-encoded as JPEG at quality 60 whatever format was picked, so the
			// part size follows this setting and not the original file.
			selectedImageBitmap.compress(Bitmap.CompressFormat.JPEG, 60, baos);
			builder.addPart("file", new ByteArrayBody(baos
					.toByteArray(), KhelPlayGameEngine.getsLoginResponse(
					KhelPlayApp.getAppContext()).getPlayerLoginInfo()
					.getPlayerId()
					+ "_BUG.jpg"));
		}
		httppost.setEntity(builder.build());
		try {
			response = httpclient.execute(httppost);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The connection manager is shut down whether or not execute threw; the status line is
			// read only afterwards.
			httpclient.getConnectionManager().shutdown();
		}
		try {
			hideProgressBar();
			enableSubmitBtn(true);
			// Any code other than 200, including the fallback 0, leads to the error toast.
			updateResult((response != null && response.getStatusLine() != null) ? response
					.getStatusLine().getStatusCode() : statusCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Both error labels are hidden first, then each failing field shows its own again, so both can
	 * appear at once. The category fails when, after trimming, it equals the hint string. The
	 * message fails only when it is exactly empty, so whitespace-only text passes.
	 */
	public boolean validateInput() {
		spinner_error_ic.setVisibility(View.INVISIBLE);
		txt_error_comment.setVisibility(View.INVISIBLE);

		String category = spCategory.getSelectedItem().toString().trim();
		String message = edtComments.getText().toString();
		
		if (!category.equals(getString(R.string.hint_spinner))
				&& (!message.equals("")))
			return true;
		else {
			if (category.equals(getString(R.string.hint_spinner)))
				spinner_error_ic.setVisibility(View.VISIBLE);

			if (message.equals(""))
				txt_error_comment.setVisibility(View.VISIBLE);
			return false;
		}
	}

	/**
	 * Toggles reset together with submit, so neither can be pressed during an upload.
	 */
	@UiThread
	void enableSubmitBtn(boolean enabled) {
		try {
			mSubmitBtn.setEnabled(enabled);
			mResetButton.setEnabled(enabled);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@UiThread
	public void updateResult(int code) {

		// Only 200 counts as success: 201 or 500 shows the error toast and keeps the dialog open
		// with its inputs. The getActivity checks skip the toast once the fragment is detached.
		if (code == 200) {
			if (getActivity() != null) {
				Utils.showToast(getActivity(),
						getString(R.string.report_problem_success));
				dismissAllowingStateLoss();
			}
		} else {
			if (getActivity() != null) {
				Utils.showToast(getActivity(),
						getString(R.string.report_problem_error));
			}
		}
	}

	@UiThread
	void showProgressBar() {
		progressBar.setVisibility(View.VISIBLE);
	}

	@UiThread
	void hideProgressBar() {
		try {
			progressBar.setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Reuses setUpDialog, so a reset also clears the picked bitmap and its name.
	 */
	@Click(R.id.btn_reset)
	void onResetClicked() {
		setUpDialog();
	}

	@Click(R.id.closebtn)
	void onCloseBtnClicked() {
		// The state-loss variant lets the dialog close even after the activity has saved its
		// state.
		dismissAllowingStateLoss();
	}
}
