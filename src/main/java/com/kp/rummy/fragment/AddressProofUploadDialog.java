/*
 * A dialog fragment through which a player proves their address, either by uploading one or two
 * documents chosen from the device or by entering an Aadhar number and passing an SDK consent
 * flow. When the dialog opens, it shows either an "in progress" notice or a main document-type
 * spinner, depending on the DOC_STATUS argument. The main spinner choice decides whether a second
 * document is needed. The picker results come back through onActivityResult, which opens streams
 * that uploadDocuments sends as one multipart POST. In the Aadhar path, a 12-digit number triggers
 * a duplicate check, the verify button starts the consent activity, and its result is sent to the
 * server to mark the address verified. Background work and UI-thread result handlers are split by
 * AndroidAnnotations, and each handler drops its result if the view is gone or the app is in the
 * background.
 */
package com.kp.rummy.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.kp.rummy.KhelActivitiesHandler;
import com.kp.rummy.KhelPlayApp;
import com.kp.rummy.LobbyActivity;
import com.kp.rummy.R;
import com.kp.rummy.SplashActivity;
import com.kp.rummy.khelplayclient.AadharRestClient;
import com.kp.rummy.khelplayclient.KhelPlayGameEngine;
import com.kp.rummy.khelplayclient.RestClient;
import com.kp.rummy.models.AadharCardRequestModel;
import com.kp.rummy.models.AadharCardResponseModel;
import com.kp.rummy.models.AadharDuplicateRequest;
import com.kp.rummy.models.AadharDuplicateResponse;
import com.kp.rummy.models.AadharSdkResponse;
import com.kp.rummy.models.GenericModel;
import com.kp.rummy.models.LoginResponse;
import com.kp.rummy.utility.Utils;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.HttpServerErrorException;

import lanmerel.com.sdk.activity.ConsentActivity;
import lanmerel.com.sdk.utils.EnumRequestType;

@EFragment(R.layout.dialog_addressproof)
public class AddressProofUploadDialog extends AbstractKhelDialogFragment {


    /**
     * Request codes for the file picker. Code 2 is taken by the consent activity started in
     * aadharCardResponse, and onActivityResult tells the three apart.
     */
    private static final int SELECT_FIRST_DOC = 1;
    private static final int SELECT_SECOND_DOC = 3;

    //Doc Type Declaration

    @ViewById(R.id.spinner_mainproof)
    Spinner mMainProofSpinner;
    @ViewById(R.id.spinner_subproof)
    Spinner mSubProofSpinner;
    /**
     * The adapters are rebuilt each time a spinner is set up. The validation methods compare the
     * selected position against their current count.
     */
    DocTypeAdapter mMainDocAdapter;
    DocTypeAdapter mSubDocAdapter;
    /**
     * These streams are opened when a file is picked and read once by uploadDocuments, which
     * closes them while building the request body. A null stream means no usable file for that
     * slot.
     */
    InputStream mMainDocIS = null;
    InputStream mSubDocIS = null;
    Uri mFirstDocUri = null;
    Uri mSecondDocUri = null;
    /**
     * Holds the display array now loaded into the sub spinner, so getSelctedDocKey(2) can find the
     * matching key array. It stays -1 until setupSubProofSpinner runs.
     */
    int mSelStrArrayID = -1;
    private static final int MAIN_SPINNER = 1;
    private static final int SUB_SPINNER = 2;
    /**
     * These are positions in the main spinner list. Positions 0 to 3 need one document, position 4
     * also needs an address proof, and positions 5 to 6 also need an ID proof (see
     * validateSpinnerSelection).
     */
    private static final int MAX_POSITION_ADDRESS = 6;
    private static final int MIN_POSITION_ADDRESS = 5;
    private static final int MAX_POSITION_ID = 4;
    private static final int MAX_POSITION_ADDRESS_WITH_ID = 3;
    private static final int MIN_POSITION_ADDRESS_WITH_ID = 0;
    /**
     * When false, setupMainSpinner removes the e-verification entry, and the shared listener never
     * shows the Aadhar layout.
     */
    boolean isAAdharEnable = false;
    /**
     * Compared without regard to case against the text after the last dot of the picked file's
     * display name.
     */
    String[] validFileExensions = {"pdf", "jpg", "png", "jpeg"};

    //UI Element declaration
    @ViewById(R.id.progress_bar)
    View progressBar;
    @ViewById(R.id.btn_close)
    View mBtnClose;
    @ViewById(R.id.txt_upload_filename)
    TextView mTxtFileName;
    @ViewById(R.id.rel_sub_proof_layout)
    RelativeLayout mSubProofLayout;
    @ViewById(R.id.rel_aadhar_proof_layout)
    RelativeLayout mAadharProofLayout;
    @ViewById(R.id.rel_main_proof_layout)
    RelativeLayout mMainProofLayout;
    @ViewById(R.id.btn_main_upload)
    Button mBtnMainDocUpload;
    @ViewById(R.id.btn_sub_upload)
    Button mBtnSubDocUpload;
    @ViewById(R.id.tv_proof_requesttxt)
    TextView mTxtInfo;
    @ViewById(R.id.tv_sub_idandAddress)
    TextView mTxtSubDocTitle;
    @ViewById(R.id.tv_mainspinner_errortxt)
    TextView mTxtMainSpinnerError;
    @ViewById(R.id.tv_subspinner_errortxt)
    TextView mTxtSubSpinnerError;
    @ViewById(R.id.sv_addessproof)
    ScrollView mSvContainer;
    @ViewById(R.id.edt_aadhar_number)
    EditText mTxtAadharNumber;
    @ViewById(R.id.btn_aadhar_verify)
    Button mBtnAadharVerify;
    @ViewById(R.id.tv_aadhar_errortxt)
    TextView mTxtErrorAadhar;
    @ViewById(R.id.lin_main_uploadbtnlayout)
    LinearLayout mUploadBtnLayout;
    /**
     * Kept from onCreateDialog so that onResume can size its window and setViewsEnabled can toggle
     * whether it can be cancelled.
     */
    Dialog dialog;
    /**
     * Read from the "DOC_STATUS" argument in onCreateView, and used by initViews to choose the
     * initial layout.
     */
    boolean isDocUploaded;
    /**
     * Cached by checkAadharDuplicate and aadharCardInfo. aadharCardInfoResponse later marks this
     * same object as verified and passes it to the activity.
     */
    LoginResponse sLoginResponse;

    /**
     * REST clients injected by AndroidAnnotations. Only mRestClient is called in this class.
     */
    @RestService
    RestClient mRestClient;
    @RestService
    AadharRestClient mAadharRestClient;
/**
 * Shared by both spinners. Choosing the e-verification entry (only when Aadhar is enabled) swaps
 * the upload buttons for the Aadhar input and disables verify until the duplicate check passes.
 * Any other choice restores the upload buttons and clears that spinner's error text, based on the
 * id of the spinner that fired.
 */
private AdapterView.OnItemSelectedListener adressProofSelectedListener = new AdapterView.OnItemSelectedListener() {
	@Override
	public void onItemSelected(AdapterView<?> parent, View arg1, int position, long id) {
		int spinID = parent.getId();
		if(isAAdharEnable && parent.getSelectedItem().toString().equals(getString(R.string.e_verification_aadhar))){
			mAadharProofLayout.setVisibility(View.VISIBLE);
			mUploadBtnLayout.setVisibility(View.GONE);
			disableButton();
		}else{
			mAadharProofLayout.setVisibility(View.GONE);
			mUploadBtnLayout.setVisibility(View.VISIBLE);
			switch (spinID) {
			case R.id.spinner_mainproof:
				onMainProofSpinnerSelected(position);
				break;

			case R.id.spinner_subproof:
				omSubProofSpinnerSelected(position);
				break;
			default:
				break;
			}
		}
	}

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }
};
    /**
     * Builds a borderless, untitled, fullscreen dialog that a touch outside will not close. Back
     * presses are consumed so they never dismiss it. The avatar server is reconnected only on
     * key-up, so each press reconnects once, not twice.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new
                Dialog(getActivity(), R.style.DialogNoBorderBackGround);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setWindowAnimations(R.style.DialogZoomAnimation);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    //reconnect avatar server
                    if (event.getAction() == KeyEvent.ACTION_UP)
                        ((LobbyActivity) getActivity()).reconnectServerAvatar();
                    return true;
                }
                return false;
            }
        });
        return dialog;
    }

    /**
     * Returns the AndroidAnnotations-generated subclass, which performs the view and REST
     * injection this class relies on. The flag travels in the arguments bundle so it survives
     * re-creation.
     */
    public static AddressProofUploadDialog_ newInstance(boolean isDocUploaded) {
        Bundle args = new Bundle();
        args.putBoolean("DOC_STATUS", isDocUploaded);
        AddressProofUploadDialog_ fragment = new AddressProofUploadDialog_();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * The view is inflated with no parent. The flag is read here so it is set before initViews
     * decides which layout to show.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = getActivity().getLayoutInflater().inflate(R.layout.dialog_addressproof, null);
        isDocUploaded = getArguments().getBoolean("DOC_STATUS");
        return v;
    }

    /**
     * Reapplies the fixed width and full height to the window each time the fragment resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        int width = getActivity().getResources().getDimensionPixelOffset(R.dimen.dialog_referfriend_width);
        dialog.getWindow().setLayout(width, WindowManager.LayoutParams.MATCH_PARENT);
    }

    @AfterViews
    public void initViews() {
        if (isDocUploaded) {
            setupForDocUploadedState();
        } else {
            setupForDocPendingState();
        }
	    mTxtAadharNumber.addTextChangedListener(new TextWatcher() {
		    @Override
		    public void onTextChanged(CharSequence s, int start, int before, int count) {
			    // Only an exact length of 12 starts the network check. For example, typing the
			    // 12th digit calls checkAadharDuplicate, while deleting one digit marks the field
			    // as an error and disables verify again. Each change that reaches 12 characters
			    // sends a new request.
			    if (s.length() == 12){
				    mTxtAadharNumber.setBackgroundResource(R.drawable.bg_splash_edittxt);
				    showProgressBar();
				    checkAadharDuplicate(s.toString());
			    }
			    else {
				    mTxtAadharNumber.setBackgroundResource(R.drawable.bg_splash_edittxt_error);
				    disableButton();
			    }
		    }

		    @Override
		    public void beforeTextChanged(CharSequence s, int start, int count,
		                                  int after) {
		    }

		    @Override
		    public void afterTextChanged(Editable s) {
		    }
	    });
    }

	/**
	 * Runs off the UI thread. The outcome is passed to aadharDuplicateResponse as a code: 1 means
	 * the number is unused, 2 means the server refused with a message, and 3 means a network or
	 * other failure. Error code 203 instead ends the session without showing the network toast.
	 */
	@Background
	public void checkAadharDuplicate(String aadharNumber) {
		sLoginResponse = KhelPlayGameEngine.getsLoginResponse(KhelPlayApp.getAppContext());
		AadharDuplicateRequest aadharDuplicateRequest = new AadharDuplicateRequest(aadharNumber, "www.rummy-portal.example",sLoginResponse.getPlayerToken(),sLoginResponse.getPlayerLoginInfo().getPlayerId());
		try {
			AadharDuplicateResponse mAadharResponse = mRestClient.checkAadharDuplicate(aadharDuplicateRequest);
			if(mAadharResponse.getErrorCode() == 0)
				aadharDuplicateResponse(1,null);
			else if (mAadharResponse.getErrorCode() == 203) {
				((LobbyActivity) getActivity()).sessionOut(false);
			} else
				aadharDuplicateResponse(2,mAadharResponse.getRespMsg());
		} catch (HttpClientErrorException exception) {
			// Only 403 and 502, compared as strings against resources, end the session here. Other
			// statuses show the network error.
			if (exception.getStatusCode().toString().equals(
					getString(R.string.statuscode_403))
					|| exception.getStatusCode().toString()
					.equalsIgnoreCase(getString(R.string.statuscode_502))) {
				((LobbyActivity) getActivity()).sessionOut(true);
			} else {
				// Any other client status, such as 400 or 404, is reported as a generic network
				// error.
				aadharDuplicateResponse(3,null);
			}
		} catch (HttpServerErrorException httpServerError) {
			if (httpServerError.getStatusCode().toString()
					.equals(getString(R.string.statuscode_403))
					|| httpServerError.getStatusCode().toString()
					.equals(getString(R.string.statuscode_502))) {
				((LobbyActivity) getActivity()).sessionOut(true);
			} else {
				aadharDuplicateResponse(3,null);
			}
		} catch (Exception excep) {
			aadharDuplicateResponse(3,null);
		}
	}

	/**
	 * The progress bar is hidden only when the view still exists and the app is in the foreground.
	 * Only code 1 enables the verify button, so a refused or failed check leaves it disabled.
	 */
	@UiThread
	public void aadharDuplicateResponse(int from,String msg) {
		if(getView() != null){
			if (!KhelActivitiesHandler.isAppFromBackground()) {
				hideProgressBar();
				switch (from) {
					case 1:
						enableButton();
						break;
					case 2:
						Utils.showErrorDialog(getActivity(),msg , getActivity().getSupportFragmentManager());
						break;
					case 3:
						Utils.showToastLong(getActivity(),getString(R.string.network_error));
						break;
					default:
						break;
				}
			}
		}
	}


	/**
	 * The initial state with no upload yet: only the main spinner section is shown, and the
	 * sub-proof, Aadhar and file-name views stay hidden until a choice is made.
	 */
	void setupForDocPendingState() {
        mSubProofLayout.setVisibility(View.GONE);
	    mAadharProofLayout.setVisibility(View.GONE);
        mTxtFileName.setVisibility(View.GONE);
        setupMainSpinner();
    }

    /**
     * The state after an upload: both spinner sections are hidden, and the info text says
     * verification is in progress.
     */
    void setupForDocUploadedState() {
        mSubProofLayout.setVisibility(View.GONE);
	    mMainProofLayout.setVisibility(View.GONE);
        mTxtInfo.setText(getString(R.string.address_verification_progresstxt, getString(R.string.app_name)));
    }

    // CLICK LISTENERS
    @Click(R.id.btn_close)
    void onCloseBtnClicked() {
	    //reconnect avatar server
	    ((LobbyActivity) getActivity()).reconnectServerAvatar();
        // Ignores the fragment state, so the dialog can close even after the activity has saved
        // its instance state.
        dismissAllowingStateLoss();
    }

	/**
	 * Gives the verify button the greyed background and blocks both enabled and clickable, so the
	 * user cannot verify without a checked number.
	 */
	private void disableButton() {
		mBtnAadharVerify.setBackgroundResource(R.drawable.lobby_button3);
		mBtnAadharVerify.setEnabled(false);
		mBtnAadharVerify.setClickable(false);
	}

	private void enableButton() {
		mBtnAadharVerify.setBackgroundResource(R.drawable.sel_btn_yellow);
		mBtnAadharVerify.setEnabled(true);
		mBtnAadharVerify.setClickable(true);
	}

	/**
	 * The text watcher only enables the button after a 12-character check, so the text is expected
	 * to parse as a long here.
	 */
	@Click(R.id.btn_aadhar_verify)
	void aadharId() {
		requestAadharId(Long.parseLong(mTxtAadharNumber.getText().toString()));
	}
	/**
	 * The player id is sent as the store code. On success the response id starts the consent flow.
	 * Statuses 400 and 401 inside the response body show its message. A thrown 400 shows the
	 * invalid-number toast on the UI thread and returns early, skipping aadharCardResponse.
	 */
	@Background
	public void requestAadharId(final long aadharNumber) {
		AadharCardRequestModel request=new AadharCardRequestModel();
		request.setPlayerToken(KhelPlayGameEngine.getsLoginResponse(KhelPlayApp.getAppContext()).getPlayerToken());
		request.setAadharNumber("" + aadharNumber);
        request.setStoreCode(""+KhelPlayGameEngine.getsLoginResponse(KhelPlayApp.getAppContext()).getPlayerLoginInfo().getPlayerId());

    	// showProgressBar is posted to the UI thread, so the request runs while the controls are
    	// being disabled.
    	try {
    		showProgressBar();
    		AadharCardResponseModel response = mRestClient.requestId(request);
		    if(response.getErrorCode() == 203){
			    ((LobbyActivity) getActivity()).sessionOut(false);
		    }else if (response.getStatusCode() == 400 || response.getStatusCode() == 401) {
			    aadharCardResponse(2,response);

		    } else
					aadharCardResponse(1,response);
			} catch (HttpClientErrorException exception) {
                hideProgressBar();
				// The status is compared as the text of the status code enum, so "400" matches
				// only a Bad Request.
				if(exception.getStatusCode().toString().equals("400")) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Utils.showToastLong(getActivity(), getString(R.string.invalid_aadhar_number));
                        }
                    });
					return;
				}
				aadharCardResponse(3,null);
			} catch (Exception excep) {
                hideProgressBar();
				aadharCardResponse(3,null);
			}
	}
	/**
	 * Code 1 opens the consent activity with request code 2, passing the transaction id and the
	 * OTP e-KYC request type that onActivityResult checks when it returns. Code 2 needs a non-null
	 * response because it reads its message.
	 */
	@UiThread
	public void aadharCardResponse(int from,AadharCardResponseModel response) {
		if(getView() != null){
			if (!KhelActivitiesHandler.isAppFromBackground()) {
				hideProgressBar();
				switch (from) {
					case 1:
						Intent intent = new Intent(getActivity(), ConsentActivity.class);
						intent.putExtra("gateway_transaction_id", response.getId());
						intent.putExtra("key_request_type", EnumRequestType.OTP_EKYC.getServiceName());
						startActivityForResult(intent, 2);
						break;
					case 2:
						Utils.showErrorDialog(getActivity(), response.getMessage() , getActivity().getSupportFragmentManager());
						break;
					case 3:
						Utils.showToastLong(getActivity(),getString(R.string.network_error));
						break;
					default:
						break;
				}
			}
		}
	}

	/**
	 * Sends the consent result string, carried in the number field of a duplicate-style request,
	 * to the server. The result codes match those of checkAadharDuplicate, and they are handled by
	 * aadharCardInfoResponse.
	 */
	@Background
	public void aadharCardInfo(String aadharModel) {
			sLoginResponse = KhelPlayGameEngine.getsLoginResponse(KhelPlayApp.getAppContext());
			AadharDuplicateRequest aadharDuplicateRequest = new AadharDuplicateRequest(aadharModel, "www.rummy-portal.example",sLoginResponse.getPlayerToken(),sLoginResponse.getPlayerLoginInfo().getPlayerId());
			try {
				showProgressBar();
				// sendAadharInfo uses the same request and response types as the duplicate check.
				// Error code 0 is the only success.
				AadharDuplicateResponse mAadharResponse = mRestClient.sendAadharInfo(aadharDuplicateRequest);
				if(mAadharResponse.getErrorCode() == 0)
					aadharCardInfoResponse(1,null);
				else if (mAadharResponse.getErrorCode() == 203) {
					((LobbyActivity) getActivity()).sessionOut(false);
				} else
					aadharCardInfoResponse(2,mAadharResponse.getRespMsg());
			} catch (HttpClientErrorException exception) {
				if (exception.getStatusCode().toString().equals(
						getString(R.string.statuscode_403))
						|| exception.getStatusCode().toString()
						.equalsIgnoreCase(getString(R.string.statuscode_502))) {
                    hideProgressBar();
					((LobbyActivity) getActivity()).sessionOut(true);
				} else {
					aadharCardInfoResponse(3,null);
				}
			} catch (HttpServerErrorException httpServerError) {
				if (httpServerError.getStatusCode().toString()
						.equals(getString(R.string.statuscode_403))
						|| httpServerError.getStatusCode().toString()
						.equals(getString(R.string.statuscode_502))) {
				     hideProgressBar();
					((LobbyActivity) getActivity()).sessionOut(true);
				} else {
					aadharCardInfoResponse(3,null);
				}
			} catch (Exception excep) {
				aadharCardInfoResponse(3,null);
			}
	}

	/**
	 * On success, sets the cached login response's address status to VERIFIED, hands it to the
	 * activity, opens the withdrawal option, and closes the dialog.
	 */
	@UiThread
	public void aadharCardInfoResponse(int from,String msg) {
		if(getView() != null){
			if (!KhelActivitiesHandler.isAppFromBackground()) {
                hideProgressBar();
				switch (from) {
					case 1:
						sLoginResponse.getPlayerLoginInfo().setAddressVerified(LoginResponse.VerificationStatus.VERIFIED.name());
						((LobbyActivity)getActivity()).restoreLoginResponse(sLoginResponse);
						((LobbyActivity)getActivity()).onWithDrawalOption();
						Utils.showToast(getActivity(), getActivity().getString(R.string.aadhar_success));
						dismissAllowingStateLoss();
						break;
					case 2:
						Utils.showErrorDialog(getActivity(),msg , getActivity().getSupportFragmentManager());
						break;
					case 3:
						Utils.showToastLong(getActivity(),getString(R.string.network_error));
						break;
					default:
						break;
				}
			}
		}
	}

    /**
     * Only clears the error under the spinner. Sub-proof layout changes wait until a file has been
     * picked, in onFirstDocSelected.
     */
    void onMainProofSpinnerSelected(int position) {
        mTxtMainSpinnerError.setVisibility(View.INVISIBLE);
    }

    void omSubProofSpinnerSelected(int position) {
        mTxtSubSpinnerError.setVisibility(View.INVISIBLE);
    }

    /**
     * Works from the main spinner position. Positions outside 0 to 6, such as the hint position,
     * change nothing. For example, position 4 loads the address-proof types and shows the sub
     * section, and position 6 loads the ID-proof types.
     */
    void validateSpinnerSelection(int position) {
        if (position >= MIN_POSITION_ADDRESS_WITH_ID && position <= MAX_POSITION_ADDRESS_WITH_ID) {
            mSubProofLayout.setVisibility(View.GONE);
        } else if (position == MAX_POSITION_ID) {
            setupSubProofSpinner(R.array.addressproof_types);
            mTxtSubDocTitle.setText(getString(R.string.select_address_proof));
            mSubProofLayout.setVisibility(View.VISIBLE);
            scrollToSubDoc();
        } else if (position >= MIN_POSITION_ADDRESS && position <= MAX_POSITION_ADDRESS) {
            setupSubProofSpinner(R.array.idproof_types);
            mSubProofLayout.setVisibility(View.VISIBLE);
            mTxtSubDocTitle.setText(getString(R.string.select_id_proof));
            scrollToSubDoc();
        }
    }

    /**
     * Posted so the scroll runs after layout, when the newly shown sub section has a real top
     * position.
     */
    void scrollToSubDoc() {
        mSvContainer.post(new Runnable() {
            @Override
            public void run() {
                mSvContainer.scrollTo(0, mSubProofLayout.getTop());
            }
        });
    }

    /**
     * The button text serves as its state. "Change" resets the flow and discards the first file
     * choice, while "upload" opens the picker only once a real type is selected.
     */
    @Click(R.id.btn_main_upload)
    void pickMainDoc() {

        // Reset path: re-enables the spinner, clears the file name and tick icon, and rebuilds the
        // main spinner, which selects the hint again.
        if (mBtnMainDocUpload.getText().toString().equals(getString(R.string.change_text))) {
            mSubProofLayout.setVisibility(View.GONE);
            mMainProofSpinner.setEnabled(true);
            mBtnMainDocUpload.setText(getString(R.string.upload_text));
            mTxtFileName.setText("");
            mTxtFileName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            mFirstDocUri = null;
            setupMainSpinner();
        } else if (mBtnMainDocUpload.getText().toString().equals(getString(R.string.upload_text))) {
            if (isMainSpinnerValidated()) {
                pickFileFromSDCard(R.id.btn_main_upload);
            } else {
                setErrorTxt(mTxtMainSpinnerError, getString(R.string.error_spinner_not_selected));
            }
        }

    }

    @Click(R.id.btn_sub_upload)
    void pickSubDoc() {
        if (isSubSpinnerValidated()) {
            pickFileFromSDCard(R.id.btn_sub_upload);
        } else {
            setErrorTxt(mTxtSubSpinnerError, getString(R.string.error_spinner_not_selected));
        }
    }

    /**
     * Opens a chooser filtered to images. The request code comes from the button id, so a result
     * can be routed to the first or second document slot.
     */
    void pickFileFromSDCard(int mainId) {
        // This flag is cleared in onActivityResult for request codes 1 and 3.
        Utils.isGalleryBackground = true;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, "Complete action using"), getRequestCode(mainId));
    }

	/**
	 * Request code 1 fills the first document slot, and request code 3 fills the second one and
	 * uploads. Request code 2 is the consent result: result code 4 means consent was denied,
	 * RESULT_OK sends the data on, and result code 1 carries a JSON error message.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case SELECT_FIRST_DOC:
				Utils.isGalleryBackground = false;
				onFirstDocSelected(resultCode, data);
				break;
			// result of the Aadhaar consent SDK
			case 2:
				if (resultCode == 4) {
					String text = getActivity().getString(R.string.consent_denied);
					Utils.showErrorDialog(getActivity(), text, getActivity().getSupportFragmentManager());
				} else if (data != null && data.getStringExtra("key_request_type").equalsIgnoreCase(EnumRequestType.OTP_EKYC.getServiceName())) {
					// The "ActivityResult" extra is passed unchanged to the server by
					// aadharCardInfo.
					if (resultCode == Activity.RESULT_OK) {
                        aadharCardInfo(data.getStringExtra("ActivityResult"));
					}
					// Result code 1 matches Activity.RESULT_FIRST_USER. Here the extra is parsed
					// as an AadharSdkResponse only to show its message.
					if (resultCode == 1) {
                        String result = data.getStringExtra("ActivityResult");
                        AadharSdkResponse aadharSdkResponse = new GsonBuilder().setPrettyPrinting().create().fromJson(result, AadharSdkResponse.class);
                        Utils.showErrorDialog(getActivity(), aadharSdkResponse.getMessage(), getActivity().getSupportFragmentManager());
					}
				}
				break;
			case SELECT_SECOND_DOC:
				Utils.isGalleryBackground = false;
				secondDocSelected(resultCode, data);
				break;
		}
	}


    /**
     * Uploads as soon as a valid second file opens. A cancelled pick or a null data URI returns
     * silently, and a bad extension or a stream that cannot open only shows a toast.
     */
    void secondDocSelected(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            Uri selectedImageUri = data.getData();
            if (selectedImageUri != null) {
                if (validateFileType(selectedImageUri)) {
                    try {
                        mSubDocIS = getActivity().getContentResolver().openInputStream(selectedImageUri);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        mSubDocIS = null;
                    }
                    if (mSubDocIS != null) {
                        mSecondDocUri = selectedImageUri;
                        uploadDocuments();
                    } else {
                        Utils.showToast(getActivity(), getString(R.string.invalid_file_msg));
                    }
                } else {
                    Utils.showToast(getActivity(), getString(R.string.invalid_file_msg));
                }
            }

        }

    }


    /**
     * On a valid pick, stores the stream and URI and shows the file name with a tick. It then
     * decides, through validateSpinnerSelection, whether a second document is needed. If one is,
     * the button switches to "change" and the spinner locks. If not, the upload starts right away.
     */
    void onFirstDocSelected(int resultCode, Intent data) {
        if (data == null)
            return;
        if (resultCode == Activity.RESULT_OK) {
            Uri selectedImageUri = data.getData();
            if (selectedImageUri != null) {
                if (validateFileType(selectedImageUri)) {
                    try {
                        mMainDocIS = getActivity().getContentResolver().openInputStream(selectedImageUri);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        mMainDocIS = null;
                    }
                    if (mMainDocIS != null) {
                        mFirstDocUri = selectedImageUri;
                        mTxtFileName.setVisibility(View.VISIBLE);
                        mTxtFileName.setText(getRealPathFromURI(selectedImageUri));
                        mTxtFileName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.profile_verified_tick, 0);
                        validateSpinnerSelection(mMainProofSpinner.getSelectedItemPosition());
                        // This relies on validateSpinnerSelection having just updated the sub
                        // layout's visibility.
                        if (mSubProofLayout.getVisibility() == View.VISIBLE) {
                            mBtnMainDocUpload.setText(getString(R.string.change_text));
                            mMainProofSpinner.setEnabled(false);
                        } else if (mSubProofLayout.getVisibility() == View.GONE) {
                            mBtnMainDocUpload.setText(getString(R.string.upload_text));
                            uploadDocuments();
                        }
                    } else {
                        mTxtFileName.setText("");
                        mTxtFileName.setVisibility(View.GONE);
                    }
                } else {
                    Utils.showToast(getActivity(), getString(R.string.invalid_file_msg));
                }
            }

        }
    }


    /**
     * Returns the DISPLAY_NAME of the first row when the resolver has a row for the URI. A null
     * cursor falls back to the URI path, and a null URI gives "". The result is used both for
     * display and for finding the extension.
     */
    String getRealPathFromURI(Uri contentUri) {
        if (contentUri != null) {
            Cursor cursor = getActivity().getContentResolver().query(contentUri, null, null, null, null);
            if (cursor == null) {
                return contentUri.getPath();
            } else {
                try {
                    // The return value of moveToFirst is not checked. The cursor is closed in
                    // every case by the finally block.
                    cursor.moveToFirst();
                    int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DISPLAY_NAME);
                    return cursor.getString(idx);
                } finally {
                    cursor.close();
                }
            }
        }
        return "";
    }


    @UiThread
    void showProgressBar() {
        progressBar.setVisibility(View.VISIBLE);
        setViewsEnabled(false);
    }

    @UiThread
    void hideProgressBar() {
        setViewsEnabled(true);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Locks every input, including the dialog's cancellation, while a request runs, so the fields
     * used by uploadDocuments and the Aadhar calls are not changed mid-request.
     */
    private void setViewsEnabled(Boolean isEnable) {
        mMainProofSpinner.setEnabled(isEnable);
        mSubProofSpinner.setEnabled(isEnable);
        mBtnMainDocUpload.setEnabled(isEnable);
        mBtnSubDocUpload.setEnabled(isEnable);
        mBtnClose.setEnabled(isEnable);
        dialog.setCancelable(isEnable);
	    mBtnAadharVerify.setEnabled(isEnable);
	    mSvContainer.setEnabled(isEnable);
    }

    /**
     * The spinner is set to position getCount() to show the hint, so that position means no choice
     * was made. Any other position counts as valid.
     */
    boolean isMainSpinnerValidated() {
        if (!(mMainProofSpinner.getSelectedItemPosition() == mMainDocAdapter.getCount())) {
            return true;
        }
        return false;
    }


    boolean isSubSpinnerValidated() {
        if (!(mSubProofSpinner.getSelectedItemPosition() == mSubDocAdapter.getCount())) {
            return true;
        }
        return false;
    }

    void setErrorTxt(TextView v, String text) {
        v.setVisibility(View.VISIBLE);
        v.setText(text);
    }


    /**
     * Type 1 looks up the key for the main spinner position. Type 2 looks up the key for the sub
     * spinner position, in the key array paired with the array last loaded into the sub spinner.
     */
    String getSelctedDocKey(int typeOfDoc) {
        // type 1: first doc, type 2: second doc
        switch (typeOfDoc) {
            case 1:
                return (getSelectedDocKey(getDocKeyArrayId(R.array.doccument_types), mMainProofSpinner.getSelectedItemPosition()));
            case 2:
                return (getSelectedDocKey(getDocKeyArrayId(mSelStrArrayID), mSubProofSpinner.getSelectedItemPosition()));
            default:
                return null;

        }
    }

    /**
     * The display and key arrays are parallel, so one position indexes both. The position must be
     * a real item, because an index at or past the array length throws.
     */
    private String getSelectedDocKey(int arrayId, int position) {
        String[] docs = getActivity().getResources().getStringArray(arrayId);
        return (docs[position]);
    }

    /**
     * Splits on every dot and returns the last part. For example, "scan.final.PDF" gives "PDF",
     * and a name with no dot is returned whole.
     */
    String getFileExtension(String path) {
        String[] parts = path.split("\\.");
        int pos = parts.length - 1;
        return parts[pos];
    }

    /**
     * Returns true as soon as one allowed extension matches without regard to case. For example,
     * "photo.JPG" passes, while "photo.gif" or "photo" fails.
     */
    boolean validateFileType(Uri img) {
        boolean isValidFile = false;
        String path = getRealPathFromURI(img);
        String ext = getFileExtension(path);
        for (String validExt : validFileExensions) {
            if (ext.equalsIgnoreCase(validExt)) {
                isValidFile = true;
                return isValidFile;
            }
        }
        return isValidFile;
    }

    /**
     * Marks the status as uploaded before showing the confirmation. Show failures are caught, so a
     * state-loss exception cannot crash the app.
     */
    void showSuccessDialog() {
        updateVerificationStatus();
        if (getActivity() != null) {
            KhelCustomDialog khelCustomDialog = KhelCustomDialog.newInstance(KhelCustomDialog.TYPE_OK_DLG, null,
                    getActivity().getString(R.string.document_upload_successfully, getString(R.string.app_name)), null, false);
            try {
                khelCustomDialog.show(getActivity().getSupportFragmentManager(), null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Changes the shared login response in place and then hands it back to the activity, so its
     * cached state reflects the upload.
     */
    void updateVerificationStatus() {
        LoginResponse response = KhelPlayGameEngine.getsLoginResponse(KhelPlayApp.getAppContext());
        response.getPlayerLoginInfo().setAddressVerified(LoginResponse.VerificationStatus.UPLOADED.name());

        ((LobbyActivity) getActivity()).restoreLoginResponse(response);
    }
    /********************************Server implementation***********************************/

    public byte[] getByteArrayFromInputStream(InputStream inputStream) {
        // Copies the stream in 1024-byte chunks until read returns -1, then closes the stream. It
        // returns null if any read fails.
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int n = 0;
            while ((n = inputStream.read(buf)) >= 0) {
                baos.write(buf, 0, n);
            }
            byte[] content = baos.toByteArray();
            baos.flush();
            baos.close();
            inputStream.close();
            return content;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * A PDF is sent byte for byte. Any other file is decoded to a bitmap and re-encoded as a JPEG
     * at quality 60, which usually makes photos smaller. The file name used for the upload keeps
     * the original extension.
     */
    byte[] getCompressedByteArray(InputStream inputStream, Uri uri) {
        String path = getRealPathFromURI(uri);
        String exteniosn = getFileExtension(path);
        if (exteniosn.equalsIgnoreCase("pdf")) {
            return (getByteArrayFromInputStream(inputStream));
        } else {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, baos);
            return baos.toByteArray();
        }
    }


    /**
     * Uploads the selected documents to the server in one multipart request.
     */
    @Background
    public void uploadDocuments() {
        // Builds a browser-compatible multipart POST with the player id, token, domain and one
        // docType field, plus a second docType when the sub section is visible and its stream is
        // open. Files are named from the player id, a slot suffix and the original extension; for
        // example, player 42 uploading "id.png" gives "42_DOC1.png".
        showProgressBar();
        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost("https://api.rummy-portal.example/Weaver/service/rest/uploadPlrDocument");
        MultipartEntityBuilder builder = MultipartEntityBuilder.create();
        builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
        builder.addTextBody("playerId", String.valueOf(KhelPlayGameEngine.getsLoginResponse(KhelPlayApp.getAppContext()).getPlayerLoginInfo().getPlayerId()));
        builder.addTextBody("playerToken", KhelPlayGameEngine.getsLoginResponse(KhelPlayApp.getAppContext()).getPlayerToken());
        builder.addTextBody("domainName", "www.rummy-portal.example");
        builder.addTextBody("docType", getSelctedDocKey(1));
        // A second docType with the same name is appended rather than replacing the first, so the
        // server receives both keys in order.
        if (mSubProofLayout.getVisibility() == View.VISIBLE && mSubDocIS != null) {
            builder.addTextBody("docType", getSelctedDocKey(2));
        }
        if (mMainDocIS != null) {
            String fileName = KhelPlayGameEngine.getsLoginResponse(KhelPlayApp.getAppContext()).getPlayerLoginInfo().getPlayerId() + "_DOC1" + "." + getFileExtension(getRealPathFromURI(mFirstDocUri));
            builder.addPart("file1", new ByteArrayBody(getCompressedByteArray(mMainDocIS, mFirstDocUri), fileName));
            if (mSubProofLayout.getVisibility() == View.VISIBLE) {
                if (mSubDocIS != null) {
                    String fileName1 = KhelPlayGameEngine.getsLoginResponse(KhelPlayApp.getAppContext()).getPlayerLoginInfo().getPlayerId() + "_DOC2" + "." + getFileExtension(getRealPathFromURI(mSecondDocUri));
                    builder.addPart("file2", new ByteArrayBody(getCompressedByteArray(mSubDocIS, mSecondDocUri), fileName1));
                } else {
                    showFileCorreuptedToast();
                }
            }
        }

        HttpEntity multipartEntity = builder.build();
        //sets the post request as the resulting multipart entity
        httpPost.setEntity(multipartEntity);
        //makes server call
        HttpResponse response = null;
        try {
            response = httpClient.execute(httpPost);
        } catch (Exception e) {
            e.printStackTrace();
        }
        GenericModel updateServerInfo = null;
        // Only an HTTP 200 body is parsed, as a GenericModel. A failed call, a missing status line
        // or any other status leaves the result null, which leads to the invalid-file toast and
        // closing the dialog.
        if (response != null && response.getStatusLine() != null && response.getStatusLine().getStatusCode() == 200) {
            String result = getContent(response.getEntity());
            Gson gson = new Gson();
            updateServerInfo = gson.fromJson(result, GenericModel.class);
        }
        // The client is shut down after the entity has been read, since getContent needs the open
        // connection.
        httpClient.getConnectionManager().shutdown();
        try {
            hideProgressBar();
            if (updateServerInfo != null) {
                updateResult(updateServerInfo);
            } else {
                showFileCorreuptedToast();
                dismissDialog();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }


    /**
     * A UI-thread wrapper so the background upload can close the dialog.
     */
    @UiThread
    void dismissDialog() {
        dismissAllowingStateLoss();
    }

    /**
     * method to convert String from server response
     */

    String getContent(HttpEntity entity) {
        // Reads the body line by line, adding "\n" after each line, so the result always ends with
        // a newline when the body is not empty. A read error is rethrown as a RuntimeException,
        // and the stream is closed in the finally block.
        InputStream response = null;
        try {
            response = entity.getContent();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        BufferedReader reader = new BufferedReader(new InputStreamReader(response));
        String line;
        StringBuilder serverResponse = new StringBuilder();
        try {
            while ((line = reader.readLine()) != null) {
                serverResponse.append(line + "\n");
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            try {
                response.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return serverResponse.toString();
    }


    @UiThread
    void showFileCorreuptedToast() {
        Utils.showToast(getActivity(), getString(R.string.invalid_file_msg));
    }

    /**** Handling Update Server****/
    @UiThread
    public void updateResult(GenericModel genericModel) {
        // Error code 0 means the upload was accepted: the status becomes uploaded and a
        // confirmation is shown. Any other code shows the server's message. The dialog closes in
        // both cases when the activity is still attached.
        if (genericModel.getmErrorCode() == 0) {
            if (getActivity() != null) {
                showSuccessDialog();
                dismissAllowingStateLoss();
            }
        } else {
            if (getActivity() != null) {
                Utils.showToast(getActivity(), genericModel.getmRespMsg());
                dismissAllowingStateLoss();
            }
        }
    }

    /**
     * Builds a new adapter each time. Without Aadhar, the e-verification entry is removed from a
     * copy of the list by matching its text. The selection is then set to the hint position, which
     * the validation methods treat as no choice.
     */
    void setupMainSpinner() {
        mMainDocAdapter = new DocTypeAdapter(getActivity(), R.layout.item_spinner_generic, R.id.txt_spinner_item);
        if (!isAAdharEnable){
	        List<String> list = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.doccument_types)));
	        list.remove(getString(R.string.e_verification_aadhar));
	        String[] strDocTypes = list.toArray(new String[list.size()]);
	        mMainDocAdapter.setDataList(strDocTypes);
        }else
	        mMainDocAdapter.setDataList(getResources().getStringArray(R.array.doccument_types));
        if (mMainProofSpinner != null) {
            mMainProofSpinner.setAdapter(mMainDocAdapter);
            mMainProofSpinner.setOnItemSelectedListener(adressProofSelectedListener);
            // Setting the selection fires the shared listener, which clears the error text and, in
            // Aadhar mode, hides the Aadhar layout.
            mMainProofSpinner.setSelection(mMainDocAdapter.getCount()); //display hint
        }
    }

    /**
     * Loads the given display array into the sub spinner, records it for key lookup, and selects
     * the hint position.
     */
    void setupSubProofSpinner(int arrayId) {
        mSubDocAdapter = new DocTypeAdapter(getActivity(), R.layout.item_spinner_generic, R.id.txt_spinner_item);
        mSubDocAdapter.setDataList(getResources().getStringArray(arrayId));
        mSelStrArrayID = arrayId;
        if (mSubProofSpinner != null) {
            mSubProofSpinner.setAdapter(mSubDocAdapter);
            mSubProofSpinner.setOnItemSelectedListener(adressProofSelectedListener);
            mSubProofSpinner.setSelection(mSubDocAdapter.getCount());
        }
    }

    /**
     * Writes the bytes through a buffered stream. Errors while flushing or closing are ignored,
     * while an error while opening or writing reaches the caller.
     */
    public static void writeBytesToFile(File file, byte[] bytes) throws IOException {
        BufferedOutputStream bos = null;

        try {
            FileOutputStream fos = new FileOutputStream(file);
            bos = new BufferedOutputStream(fos);
            bos.write(bytes);
        } finally {
            if (bos != null) {
                try {
                    //flush and close the BufferedOutputStream
                    bos.flush();
                    bos.close();
                } catch (Exception e) {
                }
            }
        }
    }


    /**
     * Maps each display array to its parallel key array. Any other id gives -1, which is not a
     * valid resource id.
     */
    int getDocKeyArrayId(int arrayID) {
        switch (arrayID) {
            case R.array.idproof_types:
                return R.array.idproof_key;
            case R.array.addressproof_types:
                return R.array.addressproof_key;
            case R.array.doccument_types:
                return R.array.doccument_key;
            default:
                return -1;
        }
    }

    /**
     * Maps the upload button ids to the request codes that onActivityResult handles. Any other id
     * gives -1.
     */
    int getRequestCode(int btnID) {
        switch (btnID) {
            case R.id.btn_main_upload:
                return SELECT_FIRST_DOC;
            case R.id.btn_sub_upload:
                return SELECT_SECOND_DOC;
            default:
                return -1;
        }
    }
}
