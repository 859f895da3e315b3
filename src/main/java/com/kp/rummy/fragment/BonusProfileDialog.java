/*
 * Full-screen dialog that lists the player's bonus promo codes. Once the views are bound,
 * setupFrag shows the progress bar, adds the list header and adapter, then starts getBonusProfile
 * off the main thread. That call stores the response in bonusProfileResponseModel and reports an
 * outcome to bonusProfileReceived on the UI thread: 1 fills the table, 2 shows the server message
 * and 3 shows a network toast. The threading comes from the annotations, so these methods are
 * meant to run on the BonusProfileDialog_ subclass.
 */
package com.kp.rummy.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.kp.rummy.KhelPlayApp;
import com.kp.rummy.LobbyActivity;
import com.kp.rummy.R;
import com.kp.rummy.adapter.BonusAdapter;
import com.kp.rummy.khelplayclient.KhelPlayGameEngine;
import com.kp.rummy.khelplayclient.RestClient;
import com.kp.rummy.models.BonusProfileModel;
import com.kp.rummy.models.BonusProfileResponseModel;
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

@EFragment(R.layout.dialog_bonus_profile)
public class BonusProfileDialog extends AbstractKhelDialogFragment {

    @ViewById(R.id.progressBar)
    View mProgBar;

    BonusAdapter mBonusAdapter;
    @RestService
    RestClient mRestClient;
    /**
     * Written by the background fetch and read later on the UI thread by bonusProfileReceived and
     * setUpBonusTable, so it holds data only after getBonusProfile has assigned it.
     */
    BonusProfileResponseModel bonusProfileResponseModel;
    LinearLayout mBonusHeader;
    /**
     * Kept from onCreateDialog so onResume can size its window.
     */
    Dialog dialog;

    @ViewById(R.id.lv_bonus)
    ListView mBonusList;

    @ViewById(R.id.txt_no_records)
    TextView mTxtNoRecords;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // requestFeature must be called before any content is set on the window, which is why it
        // runs here, before the dialog is returned.
        dialog = new Dialog(getActivity(), R.style.DialogNoBorderBackGround);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);

          /*adding dialog animation*/
        dialog.getWindow().setWindowAnimations(R.style.DialogZoomAnimation);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        return dialog;
    }

    @AfterViews
    public void setupFrag()
    {
        // The header is added before setAdapter, which ListView requires on older Android
        // versions, and the fetch starts last so the adapter exists when results arrive.
        mProgBar.setVisibility(View.VISIBLE);
        setListviewHeader();
        setupAdapter();
        getBonusProfile();
    }

    void setListviewHeader(){
        mBonusHeader = (LinearLayout)getActivity().getLayoutInflater().inflate(R.layout.profile_bonus_header,null);
        mBonusList.addHeaderView(mBonusHeader);
    }

    void setupAdapter(){
        Utils.log("SetUp", " Adapter");
        mBonusAdapter = new BonusAdapter(getActivity());
        mBonusList.setAdapter(mBonusAdapter);
    }

    /**
     * Runs off the main thread. Error code "0" fills the table, the 203 code ends the session, and
     * any other code shows the server's respMsg. HTTP 403 or 502 ends the session with true. Other
     * HTTP codes and other exceptions show a network toast.
     */
    @Background
    public void getBonusProfile() {
        try {

            // Token and player id come from the engine's stored login response, which must already
            // be set.
            BonusProfileModel mBonusModel = new BonusProfileModel(KhelPlayGameEngine.getsLoginResponse(KhelPlayApp.getAppContext()).getPlayerToken(), KhelPlayGameEngine.getsLoginResponse(KhelPlayApp.getAppContext()).getPlayerLoginInfo().getPlayerId(), "www.cardgame.example");
            Utils.log("PLAY", "||" + KhelPlayGameEngine.getsLoginResponse(getActivity()).getPlayerLoginInfo().getPlayerId());
            bonusProfileResponseModel = mRestClient.bonusProfile(mBonusModel);
            if (bonusProfileResponseModel.getErrorCode().equals("0")) {
                Utils.log("Bounux", "success");
                bonusProfileReceived(1);
            }
            else if(bonusProfileResponseModel.getErrorCode().equals(getString(R.string.errorcode_203))){
                ((LobbyActivity)getActivity()).sessionOut(false);
            }
            else{
                Utils.log("failded Bounux", "failded");
                bonusProfileReceived(2);
            }
        }catch (HttpClientErrorException e) {
            Utils.log("PLAY", "Status Code" + e.getStatusCode());
            // Status codes are compared as strings against string resources.
            if(e.getStatusCode().toString().equals(getString(R.string.statuscode_403)) || e.getStatusCode().toString().equalsIgnoreCase(getString(R.string.statuscode_502))){
                ((LobbyActivity)getActivity()).sessionOut(true);
            } else {
                bonusProfileReceived(3);
            }
        } catch (HttpServerErrorException e) {
            if(e.getStatusCode().toString().equals(getString(R.string.statuscode_403)) || e.getStatusCode().toString().equals(getString(R.string.statuscode_502))) {
                ((LobbyActivity) getActivity()).sessionOut(true);
            } else {
                bonusProfileReceived(3);
            }
        } catch (Exception e) {
            bonusProfileReceived(3);
            Utils.log("PLAY", e.getMessage());
        }
    }

    @UiThread
    public void bonusProfileReceived(int result){
        // The dialog may have been dismissed while the request ran; with no view left there is
        // nothing to update.
        if(getView()==null)
            return;
        mProgBar.setVisibility(View.INVISIBLE);
        switch (result){
            case 1:
                setUpBonusTable();
                break;
            case 2:
                // Shows the respMsg of the stored response, which getBonusProfile assigned before
                // choosing this case.
                Utils.showErrorDialog(getActivity(), bonusProfileResponseModel.getRespMsg(), getActivity().getSupportFragmentManager());
                break;
            case 3:
                Utils.showToast(getActivity(),getString(R.string.network_error));
        }
    }


    @Click(R.id.btn_bonus_profile_close)
    void bonusClose(){
        getDialog().dismiss();
    }

    @UiThread
    public void setUpBonusTable(){
        // The list goes to the adapter first; an empty list shows the no-records text instead of
        // an empty table.
        mBonusAdapter.setDataList(bonusProfileResponseModel.getPromoCodeList());
        mProgBar.setVisibility(View.INVISIBLE);
        if(bonusProfileResponseModel.getPromoCodeList().size()>0){
            mTxtNoRecords.setVisibility(View.GONE);
        }else{
            mTxtNoRecords.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        // The dialog field is assigned in onCreateDialog, which runs before onResume, and the
        // window size comes from the dimension resources.
        int width = getActivity().getResources().getDimensionPixelOffset(R.dimen.dialog_txn_width);
        int height = getActivity().getResources().getDimensionPixelOffset(R.dimen.dialog_txn_height);
        dialog.getWindow().setLayout(width,height);
        super.onResume();
    }
}
