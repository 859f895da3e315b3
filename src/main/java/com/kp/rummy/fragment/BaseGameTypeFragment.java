/*
 * Shared base for the game-picker fragments. It reads the preset variant and last-table choices
 * from the arguments, builds rows of radio buttons for card count, game type and player count, and
 * ends the host activity with a result when a table or the add-cash action is chosen. The three
 * selected* fields are the state shared by the row builders, showListingDialog and subclasses, and
 * each builder may rewrite its field before checking a button. For practice play with a low
 * balance, a dialog can start RefreshChipsAsyncTask. That task fetches a refilled wallet, stores
 * it in the engine's static login response and in this fragment, then refreshes the header of the
 * host GameSelectionActivity.
 */
package com.kp.rummy.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.kp.rummy.KhelPlayApp;
import com.kp.rummy.R;
import com.kp.rummy.activity.GameSelectionActivity;
import com.kp.rummy.activity.ViewTablesFragment;
import com.kp.rummy.khelplayclient.KhelPlayGameEngine;
import com.kp.rummy.khelplayclient.KhelPlayGameEngine_;
import com.kp.rummy.khelplayclient.RestClient_;
import com.kp.rummy.manager.TrackingManager;
import com.kp.rummy.models.BalanceRequest;
import com.kp.rummy.models.BalanceResponse;
import com.kp.rummy.models.LoginResponse;
import com.kp.rummy.utility.Utils;
import com.kp.rummy.utility.KhelConstants;

import java.util.ArrayList;

import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.HttpServerErrorException;

public abstract class BaseGameTypeFragment extends Fragment implements View.OnClickListener {
    protected RestClient_ mRestClient;
    protected LoginResponse sLoginResponse;
    protected KhelPlayGameEngine mGEClient;

    /**
     * Read from KEY_GAME_VARIANT and left at 0 when there are no arguments; showLowBalPopup builds
     * a dialog only when it equals the cash or the practice constant.
     */
    protected int gameVariant;
    /**
     * Current picks, stored as button labels; null or empty means no pick yet, and the builders
     * then check the "2" game type, "13" cards or "2" players label when the list has it.
     */
    protected String selectedGameTypesValue;
    protected String selectedCardValue;
    protected String selectedPlayerValue;
    /**
     * Set only when the arguments contain KEY_JOINING_AMOUNT; the amount itself is never read
     * here.
     */
    protected boolean isLastTableSelected;

    /**
     * Arguments are read before any row builder runs, so preset selections are already in place
     * when the radio rows are first drawn; sLoginResponse starts as the engine's stored copy and
     * is later replaced through restoreLoginResponse.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mGEClient = KhelPlayGameEngine_.getInstance_(getContext());
        Bundle extras = getArguments();
        if (extras != null) {
            gameVariant = extras.getInt("KEY_GAME_VARIANT");
            // KEY_JOINING_AMOUNT only acts as a marker that enables the three presets, and each of
            // them may still be null if its own key is missing.
            if (extras.containsKey("KEY_JOINING_AMOUNT")) {
                isLastTableSelected = true;
                selectedCardValue = extras.getString("KEY_NUMBER_OF_CARDS");
                selectedGameTypesValue = extras.getString("KEY_GAME_TYPE_POSITION");
                selectedPlayerValue = extras.getString("KEY_NUMBER_OF_PLAYER");
            }
        }
        mRestClient = new RestClient_(getActivity());
        sLoginResponse = KhelPlayGameEngine.getsLoginResponse(KhelPlayApp.getAppContext());
    }

    /**
     * This function is used to add number of cards radiobutton to the parent layout that is passed to this function.
     *
     * @param mGameCategories
     * @param mRadioButtonChangeListener
     * @param parentView
     */
    protected void addNumberOfCardViews(ArrayList<String> mGameCategories, CompoundButton.OnCheckedChangeListener mRadioButtonChangeListener, RadioGroup
            parentView) {
        // Builds one radio button per card-count label and checks the one matching
        // selectedCardValue; this builder does not clear parentView first, so new buttons are
        // inserted at indices 0 to size-1 ahead of any existing children.
        int size = mGameCategories.size();
        int radioButtonMargin = getResources().getDimensionPixelSize(R.dimen.margin_gam_type_radio_button);
        // Normalises the pick before drawing: no pick and no "13" label makes the first label the
        // pick, no pick with a "13" label leaves the field empty and the loop checks "13", and a
        // pick missing from the list falls back to the first label. Labels [21, 10] with no pick
        // set "21", while [10, 13] leaves it empty and checks "13"; an empty list leaves the field
        // untouched.
        if (size > 0) {
            if (TextUtils.isEmpty(selectedCardValue)) {
                if (!mGameCategories.contains("13")) {
                    selectedCardValue = mGameCategories.get(0);
                }
            } else {
                if (!mGameCategories.contains(selectedCardValue)) {
                    selectedCardValue = mGameCategories.get(0);
                }
            }
        }

        for (int intRadioButtonIncrement = 0; intRadioButtonIncrement < size; intRadioButtonIncrement++) {
            RadioButton rdoButton = new RadioButton(getActivity());
            LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // With several buttons, the first gets only a right margin, the last only a left
            // margin and the middle ones both, so three buttons get right, left+right and left. A
            // single button takes the else branch and gets both margins.
            if (intRadioButtonIncrement == 0 && size > 1) {
                lParams.setMargins(0, 0, radioButtonMargin, 0);
            } else if (intRadioButtonIncrement == size - 1 && size > 1) {
                lParams.setMargins(radioButtonMargin, 0, 0, 0);
            } else {
                lParams.setMargins(radioButtonMargin, 0, radioButtonMargin, 0);
            }
            String gameCategory = mGameCategories.get(intRadioButtonIncrement);
            rdoButton.setText(gameCategory);
            rdoButton.setLayoutParams(lParams);
            // The listener is attached before setChecked, so it also receives this initial check;
            // the button is added to the group before being checked, so the RadioGroup keeps only
            // one button checked.
            rdoButton.setOnCheckedChangeListener(mRadioButtonChangeListener);
            parentView.addView(rdoButton, intRadioButtonIncrement);
            if (TextUtils.isEmpty(selectedCardValue)) {
                if (gameCategory.equals("13")) {
                    rdoButton.setChecked(true);
                }
            } else {
                if (gameCategory.equals(selectedCardValue)) {
                    rdoButton.setChecked(true);
                }
            }
        }
    }

    /**
     * This method is used to generate Game view types based on the list passed
     *
     * @param mGameCategories
     * @param mRadioButtonChangeListener
     * @param parentView
     */
    protected void addGameTypeViews(ArrayList<String> mGameCategories, CompoundButton.OnCheckedChangeListener mRadioButtonChangeListener, RadioGroup parentView) {
        // Removes earlier buttons so a repeated call replaces the row instead of adding to it.
        parentView.removeAllViews();
        int size = mGameCategories.size();
        int radioButtonMargin = getResources().getDimensionPixelSize(R.dimen.margin_gam_type_radio_button);
        // Same normalisation as the card row, with "2" as the default label: labels [3, 5] with no
        // pick set "3", and a pick of "4" against [2, 3] becomes "2".
        if (size > 0) {
            if (TextUtils.isEmpty(selectedGameTypesValue)) {
                if (!mGameCategories.contains("2")) {
                    selectedGameTypesValue = mGameCategories.get(0);
                }
            } else {
                if (!mGameCategories.contains(selectedGameTypesValue)) {
                    selectedGameTypesValue = mGameCategories.get(0);
                }
            }
        }
        for (int intRadioButtonIncrement = 0; intRadioButtonIncrement < size; intRadioButtonIncrement++) {
            RadioButton rdoButton = new RadioButton(getActivity());
            LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            if (intRadioButtonIncrement == 0 && size > 1) {
                lParams.setMargins(0, 0, radioButtonMargin, 0);
            } else if (intRadioButtonIncrement == size - 1 && size > 1) {
                lParams.setMargins(radioButtonMargin, 0, 0, 0);
            } else {
                lParams.setMargins(radioButtonMargin, 0, radioButtonMargin, 0);
            }
            String gameCategory = mGameCategories.get(intRadioButtonIncrement);
            rdoButton.setText(gameCategory);
            rdoButton.setLayoutParams(lParams);
            rdoButton.setOnCheckedChangeListener(mRadioButtonChangeListener);
            parentView.addView(rdoButton, intRadioButtonIncrement);
            // With unique labels at most one button is checked; if a label repeats, each match is
            // checked in turn and the RadioGroup keeps only the last.
            if (TextUtils.isEmpty(selectedGameTypesValue)) {
                if (gameCategory.equals("2")) {
                    rdoButton.setChecked(true);
                }
            } else {
                if (gameCategory.equals(selectedGameTypesValue)) {
                    rdoButton.setChecked(true);
                }
            }
        }
    }

    /**
     * This method is used to generate a radio button for each number of players in the list passed
     *
     * @param mPlayers
     * @param mRadioButtonChangeListener
     * @param parentView
     */
    protected void addPlayersViews(ArrayList<String> mPlayers, CompoundButton.OnCheckedChangeListener mRadioButtonChangeListener, RadioGroup parentView) {
        // Clears the row, then applies the same default-and-fallback rule as the game-type row,
        // with "2" players as the default label.
        parentView.removeAllViews();
        int size = mPlayers.size();
        int radioButtonMargin = getResources().getDimensionPixelSize(R.dimen.margin_gam_type_radio_button);
        // A pick of "6" against players [2, 4] falls back to "2", the first label, and an empty
        // pick against [3, 4] becomes "3".
        if (size > 0) {
            if (TextUtils.isEmpty(selectedPlayerValue)) {
                if (!mPlayers.contains("2")) {
                    selectedPlayerValue = mPlayers.get(0);
                }
            } else {
                if (!mPlayers.contains(selectedPlayerValue)) {
                    selectedPlayerValue = mPlayers.get(0);
                }
            }
        }

        for (int intRadioButtonIncrement = 0; intRadioButtonIncrement < size; intRadioButtonIncrement++) {
            RadioButton rdoButton = new RadioButton(getActivity());
            LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            if (intRadioButtonIncrement == 0 && size > 1) {
                lParams.setMargins(0, 0, radioButtonMargin, 0);
            } else if (intRadioButtonIncrement == size - 1 && size > 1) {
                lParams.setMargins(radioButtonMargin, 0, 0, 0);
            } else {
                lParams.setMargins(radioButtonMargin, 0, radioButtonMargin, 0);
            }
            String player = mPlayers.get(intRadioButtonIncrement);
            rdoButton.setText(player);
            rdoButton.setLayoutParams(lParams);
            rdoButton.setOnCheckedChangeListener(mRadioButtonChangeListener);
            parentView.addView(rdoButton, intRadioButtonIncrement);
            if (TextUtils.isEmpty(selectedPlayerValue)) {
                if (player.equals("2")) {
                    rdoButton.setChecked(true);
                }
            } else {
                if (player.equals(selectedPlayerValue)) {
                    rdoButton.setChecked(true);
                }
            }
        }
    }

    /**
     * This method is used to show max table dialog
     */
    protected void showMaxTablesDialog() {
        // Shows the table-limit message; the leading 5 is passed to KhelCustomDialog as given, and
        // the dialog is shown without a tag.
        KhelCustomDialog mMaxTableDialog = KhelCustomDialog.newInstance(
                5, null, getString(R.string.game_max_table),
                null,
                false);
        mMaxTableDialog.show(getActivity().getSupportFragmentManager(), null);
    }

    /**
     * This method is used to show dialog with low balance information
     */
    protected void showLowBalPopup() {
        // The dialog depends on gameVariant; for any other variant mLowBalDialog stays null and
        // nothing is shown.
        KhelCustomDialog mLowBalDialog = null;
        View.OnClickListener refreshListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new RefreshChipsAsyncTask().execute();
            }
        };
        View.OnClickListener addCashListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onAddCashClick();
            }
        };

        // Cash variant: the first button ends the host through onAddCashClick, and the second
        // button has no listener.
        if (gameVariant == KhelConstants.VALUE_GAME_VARIANT_CASH) {
            mLowBalDialog = KhelCustomDialog.newInstance(
                    null, getString(R.string.addcash_playnowmsg_cash_zerobal),
                    getString(R.string.btntxt_addcash),
                    getString(R.string.btntxt_cancel),
                    addCashListener,
                    null,
                    false);
        } else if (gameVariant == KhelConstants.VALUE_GAME_VARIANT_PRACTICE) {
            // Practice variant: the message separates a balance of exactly zero from a merely low
            // one, and OK starts a refill request; the stored login response and its wallet must
            // be present here.
            double practiceAmount = sLoginResponse.getPlayerLoginInfo().getWalletBean().getPracticeBalance().doubleValue();
            mLowBalDialog = KhelCustomDialog.newInstance(
                    null, practiceAmount == 0.0 ? getString(R.string.addcash_playnowmsg_practice_zerobal) : getString(R.string
                            .addcash_playnowmsg_practice_lowbal),
                    getString(R.string.btntxt_ok),
                    getString(R.string.btntxt_cancel),
                    refreshListener,
                    null,
                    false);
        }

        if (mLowBalDialog != null)
            mLowBalDialog.show(getActivity().getSupportFragmentManager(), "LOW_BALANCE_DIALOG");
    }

    /**
     * This method will get called when user selects Addcash option when balance is low
     */
    private void onAddCashClick() {
        // Returns RESULT_OK with no data Intent, whereas launchGameTable returns RESULT_OK with a
        // room id, so the two outcomes differ only in the data.
        getActivity().setResult(Activity.RESULT_OK, null);
        getActivity().finish();
    }

    /**
     * This method is used to show the list of tables to view and join
     *
     * @param entryScore
     * @param gameCategory
     */
    protected void showListingDialog(String entryScore, int gameCategory, String numberOfCards) {
        // Passes the table parameters together with the three current picks, then adds the list
        // over R.id.viewTableContainer; adding it to the back stack lets Back remove the list and
        // return to this picker.
        Fragment mFragment = ViewTablesFragment.newInstance(entryScore, gameCategory, numberOfCards, selectedCardValue, selectedGameTypesValue,
                selectedPlayerValue);
        FragmentTransaction mFragTransact = getActivity().getSupportFragmentManager().beginTransaction().add(R.id.viewTableContainer, mFragment,
                ViewTablesFragment.class.getSimpleName());
        mFragTransact.addToBackStack(null);
        mFragTransact.commit();
    }

    /**
     * This method will get called after successful completion of update chips service call
     */
    private void updateChips() {
        // The host must be a GameSelectionActivity or this cast throws; onPostExecute has already
        // stored the new wallet before the header text is refreshed.
        GameSelectionActivity mGameSelectionActivity = (GameSelectionActivity) getActivity();
        mGameSelectionActivity.setHeaderPracticeChipsText();
        Utils.showToast(getString(R.string.msg_chips_refreshed));
        TrackingManager.getInstance().updatePlayerBalanceRefreshedInProfile();
    }

    /**
     * Requests the balance with refill turned on: the request is built on the main thread in
     * onPreExecute and the call runs in doInBackground. Any exception is kept in a field instead
     * of being thrown, so onPostExecute can report it.
     */
    private class RefreshChipsAsyncTask extends AsyncTask<Void, Void, BalanceResponse> {
        private Exception exception;
        private BalanceRequest balanceRequest;

        @Override
        protected void onPreExecute() {
            balanceRequest = new BalanceRequest();
            balanceRequest.setPlayerToken(sLoginResponse.getPlayerToken());
            balanceRequest.setPlayerId(sLoginResponse.getPlayerLoginInfo().getPlayerId());
            balanceRequest.setRefill(true);
        }

        @Override
        protected BalanceResponse doInBackground(Void... v) {
            BalanceResponse balanceResponse = null;
            try {
                balanceResponse = mRestClient.getBalance(balanceRequest);
            } catch (Exception e) {
                exception = e;
            }
            return balanceResponse;
        }

        @Override
        protected void onPostExecute(BalanceResponse balanceResponse) {
            // The picker may have been left while the request ran; a detached fragment shows nothing.
            if (!isAdded()) return;
            if (exception == null) {
                // Error code 0 puts the returned wallet into the engine's stored login response,
                // and restoreLoginResponse writes that object back to the engine and this fragment
                // before the header is updated; 203 and every other code show a retry toast.
                if (balanceResponse.getErrorCode() == 0) {
                    LoginResponse.WalletBean walletBean = balanceResponse.getWallet();
                    // This local shadows the field, so the new wallet goes into the engine's
                    // current copy.
                    LoginResponse sLoginResponse = KhelPlayGameEngine.getsLoginResponse(getContext());
                    sLoginResponse.getPlayerLoginInfo().setWalletBean(walletBean);
                    restoreLoginResponse(sLoginResponse);
                    updateChips();

                } else if (balanceResponse.getErrorCode() == 203) {
                    Utils.showToast(getString(R.string.try_again));
                } else {
                    Utils.showToast(getString(R.string.try_again));
                }
            } else {
                // HTTP errors give their status code, and only 403 or 502 shows a toast, so other
                // HTTP codes end with no message; non-HTTP exceptions keep statusCode 0 and are
                // printed and toasted.
                int statusCode = 0;
                if (exception instanceof HttpClientErrorException) {
                    statusCode = ((HttpClientErrorException) exception).getStatusCode().value();
                } else if (exception instanceof HttpServerErrorException) {
                    statusCode = ((HttpServerErrorException) exception).getStatusCode().value();
                } else {
                    exception.printStackTrace();
                    Utils.showToast(getString(R.string.try_again));
                }
                if (statusCode ==
                        403 || statusCode == 502) {
                    Utils.showToast(getString(R.string.try_again));
                }
            }
        }
    }

    /**
     * Points the engine's static login response and this fragment's field at the same object, so a
     * later showLowBalPopup reads the refreshed practice balance.
     */
    public void restoreLoginResponse(LoginResponse loginResponse) {
        KhelPlayGameEngine.setsLoginResponse(loginResponse);
        sLoginResponse = loginResponse;
    }

    /**
     * Returns the chosen room to the caller under "roomid" and closes the picker.
     */
    protected void launchGameTable(int roomId) {
        Intent intent = new Intent();
        intent.putExtra("roomid", roomId);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    /**
     * Same as launchGameTable, but it also returns the card count under the key "Number Of Cards".
     */
    protected void launchGameTableTwenty(int roomId, String no_of_cards) {
        Intent intent = new Intent();
        intent.putExtra("Number Of Cards", no_of_cards);
        intent.putExtra("roomid", roomId);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }
}
