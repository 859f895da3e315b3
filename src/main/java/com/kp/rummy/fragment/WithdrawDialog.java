/*
 * Runs a withdrawal form dialog. It loads the player's payment options on a background thread,
 * fills the pay-type, saved-account and bank-name spinners from the response, and switches between
 * bank-transfer, cheque and cash layouts as the pay type changes. On confirm, the chosen pay
 * type's validators decide which request bean to build. Each submit path locks the form with the
 * progress bar and disableViews, then hands the bean to submitWithdrawal, whose result comes back
 * on the UI thread in onWithdrawalResponse. The login response read in setupDialog supplies the
 * token, the player id and the withdrawable balance, and redeemAccount, filled by the options
 * response, feeds the cheque path.
 */
package com.kp.rummy.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.kp.rummy.KhelPlayApp;
import com.kp.rummy.LobbyActivity;
import com.kp.rummy.R;
import com.kp.rummy.khelplayclient.KhelPlayGameEngine;
import com.kp.rummy.khelplayclient.RestClient;
import com.kp.rummy.manager.TrackingManager;
import com.kp.rummy.models.BankRedeemAccount;
import com.kp.rummy.models.BankRedeemAccount.AccountStatus;
import com.kp.rummy.models.BankRedeemAccount.AccountType;
import com.kp.rummy.models.ChequeAccountInfo;
import com.kp.rummy.models.LoginResponse;
import com.kp.rummy.models.PayType;
import com.kp.rummy.models.PaymentOptionsModel;
import com.kp.rummy.models.PaymentOptionsResponseModel;
import com.kp.rummy.models.RedeemAccount;
import com.kp.rummy.models.WithdrawalRequest;
import com.kp.rummy.models.WithdrawalRequest.NewRedeemAcc;
import com.kp.rummy.models.WithdrawalRequest.WithdrawalRequestBankNew;
import com.kp.rummy.models.WithdrawalRequest.WithdrawalRequestBankOld;
import com.kp.rummy.models.WithdrawalRequest.WithdrawalRequestBean;
import com.kp.rummy.models.WithdrawalRequest.WithdrawalRequestCheck;
import com.kp.rummy.models.WithdrawalResponse;
import com.kp.rummy.utility.CleverTapManager;
import com.kp.rummy.utility.Config;
import com.kp.rummy.utility.FlurryManager;
import com.kp.rummy.utility.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map.Entry;
import java.util.Set;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.HttpServerErrorException;

@EFragment(R.layout.dialog_withdrawal)
public class WithdrawDialog extends AbstractKhelDialogFragment implements
        AdapterView.OnItemSelectedListener {

    /**
     * Upper bound on branch address length, shared by the live counter in initAddressField and by
     * isValidBranchAddress.
     */
    public static final int MAX_CHAR_LIMIT_ADDRESS = 200;
    @ViewById(R.id.progress_bar)
    View progressBar;
    /**
     * Not injected: it is assigned in initBankNamesSpinner each time the bank-transfer layout is
     * shown, and onConfirmClick reads it for the tracked bank name.
     */
    Spinner bankNamesSpinner;
    /**
     * Set by onCreateDialog; setViewsEnabled checks it for null before toggling cancelability.
     */
    Dialog dialog;
    @RestService
    RestClient mRestClient;
    /**
     * Read in setupDialog before anything else runs; updateBalance changes its wallet balance in
     * place and passes it back to LobbyActivity.
     */
    LoginResponse sLoginResponse;
    /**
     * Injected, then reassigned to the same view in initWithdrawOptSpinner. Its selected PayType
     * drives the layout, the amount limits and the request bean.
     */
    @ViewById(R.id.withdrawal_options)
    Spinner typeSpinner;
    /**
     * Saved accounts from a successful options response, null until then. The cheque layout and
     * cheque validation dereference it.
     */
    private RedeemAccount redeemAccount;

    public static WithdrawDialog_ newInstance() {
        return new WithdrawDialog_();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // requestFeature must run before the dialog gets any content, so the no-title flag is set
        // here while the window is still empty. Touches outside the dialog do not cancel the form.
        dialog = new Dialog(getActivity(), R.style.DialogNoBorderBackGround);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setWindowAnimations(R.style.DialogZoomAnimation);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return dialog;
    }

    @Override
    public void onResume() {
        // The window is sized here because the dialog built in onCreateDialog already exists by
        // onResume. The width comes from a dimension resource and the height wraps the content.
        int width = getActivity().getResources().getDimensionPixelOffset(R.dimen.withdrawal_dialog_width);
        dialog.getWindow().setLayout(width, LayoutParams.WRAP_CONTENT);
        super.onResume();
    }

    @AfterViews
    void setupDialog() {
        // Read first because getPaymentOptions, setMaxWithdrawableAmount and the account-name
        // prefill all dereference it.
        sLoginResponse = KhelPlayGameEngine
                .getsLoginResponse(KhelPlayApp.getAppContext());
        // The form stays locked with the spinner showing until onPaymentOptionsResponse calls
        // enableViews and hideProgressBar. getPaymentOptions returns at once because it runs in
        // the background.
        showProgressBar();
        disableViews();
        getPaymentOptions();
        setMaxWithdrawableAmount();
        initNoteLayout();
        FlurryManager.logScreenVisited(getActivity(), "Withdrawal");
        // The account holder name is prefilled from the login's first and last names and cannot be
        // edited. The text always holds at least the joining space, so isValidAccName does not
        // reject it.
        EditText accName = (EditText) getView().findViewById(R.id.acc_name_edittext);
        accName.setText(sLoginResponse.getPlayerLoginInfo().getFirstName() + " " + sLoginResponse.getPlayerLoginInfo().getLastName());
        accName.setEnabled(false);
    }

    private void initNoteLayout() {
        TextView emailText = (TextView) getView().findViewById(R.id.support_email_text);
        // The cast requires the support email text to be a Spannable, or it throws
        // ClassCastException.
        Utils.removeUnderlinesFrom((Spannable) emailText.getText());
    }

    void showProgressBar() {
        // Shows the spinner and makes the dialog non-cancelable. Input views are not disabled
        // here; disableViews does that separately.
        progressBar.setVisibility(View.VISIBLE);
        setViewsEnabled(false);
    }


    void setViewsEnabled(boolean enabled) {
        // Only toggles whether back or cancel can close the dialog. The null check covers a call
        // made before onCreateDialog has run.
        if (dialog != null) {
            this.dialog.setCancelable(enabled);
        }
    }

    private void initWithdrawOptSpinner(ArrayList<PayType> payTypeList) {
        typeSpinner = (Spinner) getView().findViewById(R.id.withdrawal_options);
        // Binds the pay types in the order getPayTypes returns them; picking one calls
        // onItemSelected, which chooses the layout by pay-type id.
        ArrayAdapter<PayType> ad = new ArrayAdapter<PayType>(getActivity(),
                R.layout.item_spinner_generic, R.id.txt_spinner_item, payTypeList);
        typeSpinner.setAdapter(ad);
        typeSpinner.setOnItemSelectedListener(this);
    }

    private void initBankAccountSpinner(ArrayList<BankRedeemAccount> banksList) {
        // Appends a placeholder whose account number is the please_select string, then selects it.
        // With two saved accounts the list becomes [acc0, acc1, placeholder] and index 2 is
        // selected. onItemSelected and confirmBankTransfer detect the placeholder by comparing the
        // account number with that string.
        BankRedeemAccount defaultBank = new BankRedeemAccount();
        defaultBank.setAccNum(getString(R.string.please_select));
        banksList.add(defaultBank);
        Spinner bankAccountsSpinner = (Spinner) getView().findViewById(R.id.reg_acc_nums);
        ArrayAdapter<BankRedeemAccount> ad = new ArrayAdapter<BankRedeemAccount>(getActivity(),
                R.layout.item_spinner_generic, R.id.txt_spinner_item, banksList);
        bankAccountsSpinner.setAdapter(ad);
        bankAccountsSpinner.setOnItemSelectedListener(this);
        bankAccountsSpinner.setSelection(banksList.size() - 1);
    }

    private void initBankNamesSpinner(ArrayList<BankNameSubtype> payTypeList) {
        // The placeholder with subtype id -1 goes to index 0, which isValidBankname treats as no
        // bank chosen. The list passed in is modified.
        payTypeList.add(0, new BankNameSubtype(-1, getString(R.string.select_bank)));
        bankNamesSpinner = (Spinner) getView().findViewById(R.id.bank_names_spinner);
        ArrayAdapter<BankNameSubtype> ad = new ArrayAdapter<BankNameSubtype>(getActivity(),
                R.layout.item_spinner_generic, R.id.txt_spinner_item, payTypeList);
        bankNamesSpinner.setAdapter(ad);
        bankNamesSpinner.setOnItemSelectedListener(this);
    }

    private void showBankTransferLayout(PayType payType) {
        getView().findViewById(R.id.bank_trans_content).setVisibility(View.VISIBLE);
        Spinner bankListUi = (Spinner) getView().findViewById(R.id.reg_acc_nums);
        BankRedeemAccount selectedItem = (BankRedeemAccount) bankListUi.getSelectedItem();
        // The add button shows only when the placeholder account is selected and the add-account
        // form is not already open. Otherwise it turns INVISIBLE and still takes up its space.
        if (selectedItem != null && selectedItem.getAccNum().equals(getString(R.string.please_select)) && getView().findViewById(R.id.add_acc_layout).getVisibility() != View.VISIBLE)
            getView().findViewById(R.id.add_btn).setVisibility(View.VISIBLE);
        else
            getView().findViewById(R.id.add_btn).setVisibility(View.INVISIBLE);
        getView().findViewById(R.id.cheque_content).setVisibility(View.GONE);
        getView().findViewById(R.id.note_layout).setVisibility(View.GONE);
        // Bank names are rebuilt from this pay type's subtype map on each call, so the placeholder
        // goes into a fresh list and the spinner gets a new adapter.
        ArrayList<BankNameSubtype> bankSubTypes = getBankNamesFor(payType);
        initBankNamesSpinner(bankSubTypes);
        initAddressField();
    }

    private void initAddressField() {
        EditText address = (EditText) getView().findViewById(R.id.branch_address_edittext);
        // Revalidates the address and refreshes the remaining-character label on every edit.
        address.addTextChangedListener(new TextWatcher() {


            @Override
            public void afterTextChanged(Editable arg0) {
                // With 150 characters the label shows 50 left. With 230 the remainder is -30, so
                // the else branch shows 0, and isValidBranchAddress has already flagged the length
                // error.
                int charCount = arg0.length();
                isValidBranchAddress();
                int remaining = MAX_CHAR_LIMIT_ADDRESS - charCount;
                TextView maxCharCount = (TextView) getView().findViewById(R.id.max_char_count);
                String maxLimitChar = getString(R.string.max_limit_200_chars);
                if (remaining >= 0) {
                    maxCharCount.setText(String.format(getString(R.string.remaining_char_count_address), maxLimitChar, remaining));
                } else {
                    maxCharCount.setText(String.format(getString(R.string.remaining_char_count_address), maxLimitChar, 0));
                }
            }


            @Override
            public void beforeTextChanged(CharSequence s, int start,
                    int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
            }
        });
    }

    private ArrayList<BankNameSubtype> getBankNamesFor(PayType payType) {
        ArrayList<BankNameSubtype> bankNameSubtypes = new ArrayList<>();
        // Each key of the subtype map must parse as an int, or Integer.parseInt throws
        // NumberFormatException out of this method.
        Set<Entry<String, String>> subEntries = payType.getSubTypeMap().entrySet();
        for (Entry<String, String> subTypeEntry : subEntries) {
            int subTypeId = Integer.parseInt(subTypeEntry.getKey());
            String subType = subTypeEntry.getValue();
            BankNameSubtype bankNameSubType = new BankNameSubtype(subTypeId, subType);
            bankNameSubtypes.add(bankNameSubType);
        }
        // Sorts by bank name ignoring case, so "alpha" comes before "Beta". The placeholder is
        // added later at index 0 and is not part of the sort.
        Collections.sort(bankNameSubtypes, new Comparator<BankNameSubtype>() {
            @Override
            public int compare(BankNameSubtype o1, BankNameSubtype o2) {
                return o1.getBankName().compareToIgnoreCase(o2.getBankName());
            }
        });
        return bankNameSubtypes;
    }

    private void showCheckTransferLayout(PayType payType) {
        getView().findViewById(R.id.cheque_content).setVisibility(View.VISIBLE);
        getView().findViewById(R.id.note_layout).setVisibility(View.VISIBLE);
        getView().findViewById(R.id.bank_trans_content).setVisibility(View.GONE);
        getView().findViewById(R.id.add_btn).setVisibility(View.GONE);
        // Fills the payee name and address from redeemAccount's cheque info, so the options
        // response must already have been handled. The verification result is ignored here; only
        // the error label it sets matters.
        String checkInFavorName = redeemAccount.getChqAccInfo().getName();
        ((TextView) getView().findViewById(R.id.check_in_favor_name)).setText(checkInFavorName);
        String address = redeemAccount.getChqAccInfo().getAddress();
        ((TextView) getView().findViewById(R.id.address)).setText(address);
        verifyChequeAccount(redeemAccount.getChqAccInfo());
    }

    private boolean verifyChequeAccount(ChequeAccountInfo chqAccInfo) {
        // An empty status counts as verified and shows nothing, and confirmCheque reads that same
        // empty status as a new cheque account. Any other status must name an AccountStatus
        // constant, because valueOf throws IllegalArgumentException for other text. Any value
        // other than ACTIVE shows the not-verified label and returns false.
        boolean verified = true;
        if (TextUtils.isEmpty(chqAccInfo.getStatus()))
            return verified;
        AccountStatus status = AccountStatus.valueOf(chqAccInfo.getStatus());
        if (status != AccountStatus.ACTIVE) {
            verified = false;
            ((TextView) getView().findViewById(R.id.address_not_active)).setText(R.string.acc_not_verified);
            getView().findViewById(R.id.address_not_active).setVisibility(View.VISIBLE);
        } else {
            getView().findViewById(R.id.address_not_active).setVisibility(View.INVISIBLE);
        }
        return verified;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
            long id) {
        // A selection in any spinner re-enables confirm. Bank-name selections stop there, because
        // that spinner's id has no case in the switch.
        getView().findViewById(R.id.confirm_btn).setEnabled(true);
        PayType payType;
        switch (parent.getId()) {
            case R.id.reg_acc_nums:
                BankRedeemAccount account = (BankRedeemAccount) parent.getItemAtPosition(position);
                // The placeholder row hides the details and the approval error and offers the add
                // button; a real account shows its details and its status check.
                if (account.getAccNum().equals(getString(R.string.please_select))) {
                    getView().findViewById(R.id.add_btn).setVisibility(View.VISIBLE);
                    getView().findViewById(R.id.selected_acc_details).setVisibility(View.GONE);
                    getView().findViewById(R.id.acc_not_approved_error).setVisibility(View.INVISIBLE);
                } else {
                    displayDetailsForAccount(account);
                }
                break;
            case R.id.withdrawal_options:
                payType = (PayType) parent.getItemAtPosition(position);
                // A pay-type id not listed here leaves the current layout as it was, but errors
                // are still cleared and confirm is still shown.
                switch (payType.getPayTypeId()) {
                    case 7: // bank transfer
                        showBankTransferLayout(payType);
                        break;
                    case 4: // cash collection
                        showCashPaymentLayout();
                        break;
                    case 6: // cheque collection
                        showCheckTransferLayout(payType);
                        break;
                }
                // Runs after the layout switch so errors from the previous pay type's fields do
                // not stay on the new layout.
                clearErrorStates();
                getView().findViewById(R.id.confirm_btn).setVisibility(View.VISIBLE);
                break;
        }
    }

    private void showCashPaymentLayout() {
        // Cash needs only the amount field, so every method-specific section is hidden.
        getView().findViewById(R.id.add_btn).setVisibility(View.GONE);
        getView().findViewById(R.id.cheque_content).setVisibility(View.GONE);
        getView().findViewById(R.id.note_layout).setVisibility(View.GONE);
        getView().findViewById(R.id.bank_trans_content).setVisibility(View.GONE);

    }

    private void displayDetailsForAccount(BankRedeemAccount account) {
        // Shows the account's details, closes the add-account form, hides the add button and the
        // select-account error, then lets verifyAccount set the approval error.
        getView().findViewById(R.id.selected_acc_details).setVisibility(View.VISIBLE);
        getView().findViewById(R.id.add_acc_layout).setVisibility(View.GONE);
        getView().findViewById(R.id.add_btn).setVisibility(View.GONE);
        ((TextView) getView().findViewById(R.id.selected_acc_details)).setText(account.getAccountDetails(getActivity()));
        verifyAccount(account);
        getView().findViewById(R.id.reg_banks_error).setVisibility(View.INVISIBLE);
    }

    private boolean verifyAccount(BankRedeemAccount account) {
        // Returns true only for ACTIVE. NEW shows the not-approved error. An empty status or any
        // other constant returns false and leaves that error's visibility as it was. A status that
        // names no constant makes valueOf throw IllegalArgumentException.
        if (TextUtils.isEmpty(account.getStatus()))
            return false;
        AccountStatus status = AccountStatus.valueOf(account.getStatus());
        switch (status) {
            case NEW:
                getView().findViewById(R.id.acc_not_approved_error).setVisibility(View.VISIBLE);
                break;
            case ACTIVE:
                getView().findViewById(R.id.acc_not_approved_error).setVisibility(View.GONE);
                return true;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }

    @Click(R.id.add_btn)
    public void onAddAccount() {
        // Opens the add-account form in place of the account details. The account spinner keeps
        // the placeholder selected, and together with the now hidden add button this sends
        // confirmBankTransfer down the new-account path.
        getView().findViewById(R.id.confirm_btn).setEnabled(true);
        getView().findViewById(R.id.add_acc_layout).setVisibility(View.VISIBLE);
        getView().findViewById(R.id.add_btn).setVisibility(View.GONE);
        getView().findViewById(R.id.selected_acc_details).setVisibility(View.GONE);
        getView().findViewById(R.id.acc_not_approved_error).setVisibility(View.INVISIBLE);
        getView().findViewById(R.id.reg_banks_error).setVisibility(View.INVISIBLE);
    }

    @Click(R.id.close)
    public void onCloseClick() {
        // dismissAllowingStateLoss lets the dialog close even after the activity has saved its
        // state.
        dismissAllowingStateLoss();
    }

    private void setErrorState(View view, TextView errorText, String errorString) {
        // Shows the message under the field and swaps the field's background to the error
        // drawable; setValidState reverses both.
        errorText.setText(errorString);
        errorText.setVisibility(View.VISIBLE);
        view.setBackgroundResource(R.drawable.bg_splash_edittxt_error);
    }

    private void setValidState(View view, View errorText) {
        // INVISIBLE keeps the label's space, so the form does not shift when errors come and go.
        errorText.setVisibility(View.INVISIBLE);
        view.setBackgroundResource(R.drawable.bg_splash_edittxt);
    }

    @Background
    public void getPaymentOptions() {
        // Runs on a background thread. Results reach the UI only through onPaymentOptionsResponse:
        // 1 for success, 2 for a server message, 3 for a failure that closes the dialog.
        try {
            PaymentOptionsModel paymentOptionsModel = new PaymentOptionsModel(sLoginResponse.getPlayerToken(), sLoginResponse
                    .getPlayerLoginInfo().getPlayerId() + "", true);
            paymentOptionsModel.setDeviceType(Utils.getDeviceType());
            paymentOptionsModel.setUserAgent(Utils.userAgent);
            PaymentOptionsResponseModel restValue = mRestClient.paymentOptions(paymentOptionsModel);
            // Error code "0" is success. A code equal to the errorcode_203 string ends the session
            // through LobbyActivity. Any other code goes to case 2 with the server's message.
            if (restValue.getErrorCode().equals("0")) {
                onPaymentOptionsResponse(1,
                        restValue);
            } else if (restValue.getErrorCode().equals(getString(R.string.errorcode_203))) {
                ((LobbyActivity) getActivity()).sessionOut(false);
            } else {
                onPaymentOptionsResponse(2,
                        restValue);
            }

        } catch (HttpClientErrorException e) {
            // Status codes matching the statuscode_403 or statuscode_502 strings hide the progress
            // bar and end the session; every other client error is reported as case 3. Server
            // errors below are split the same way.
            if (e.getStatusCode().toString()
                    .equals(getString(R.string.statuscode_403)) || e.getStatusCode().toString().equalsIgnoreCase(getString(R.string.statuscode_502))) {
                hideProgressBar();
                ((LobbyActivity) getActivity()).sessionOut(true);
            } else {
                onPaymentOptionsResponse(3, null);
            }
        } catch (HttpServerErrorException e) {
            if (e.getStatusCode().toString()
                    .equals(getString(R.string.statuscode_403)) || e.getStatusCode().toString().equals(getString(R.string.statuscode_502))) {
                hideProgressBar();
                ((LobbyActivity) getActivity()).sessionOut(true);
            } else {
                onPaymentOptionsResponse(3, null);
            }
        } catch (Exception e) {
            // Anything else, including a null response that fails on getErrorCode, is logged and
            // treated as a network failure.
            Utils.log("khelplay", "Withdrawal Exception : " + e.getMessage());
            onPaymentOptionsResponse(
                    3, null);
        }

    }

    @UiThread
    void hideProgressBar() {
        // The annotation puts this on the UI thread, so the background tasks can call it directly.
        if (progressBar != null)
            progressBar.setVisibility(View.INVISIBLE);
        setViewsEnabled(true);
    }

    @UiThread
    void onPaymentOptionsResponse(int success, PaymentOptionsResponseModel response) {
        // The request can finish after the fragment's view is destroyed; returning here skips all
        // view work in that case.
        if (getView() == null)
            return;
        enableViews();
        hideProgressBar();
        switch (success) {
            case 1: // success
                initWithdrawOptSpinner(getPayTypes(response));
                // Saved bank accounts and redeemAccount both come from the same redeem-accounts
                // object in the response.
                initBankAccountSpinner(response.getRedeemAccounts().getBankAccountList());
                redeemAccount = response.getRedeemAccounts();
                break;
            case 2: // failed with server message
                // The server message appears in an OK dialog whose button closes this dialog.
                showErrorMessage(response.getRespMsg());
                break;
            case 3: // network error
                Utils.showToast(getActivity(), getActivity().getResources().getString(R.string.network_error));
                // The form cannot work without options, so a network error closes it after the
                // toast.
                dismissAllowingStateLoss();
                break;
        }
    }

    private ArrayList<PayType> getPayTypes(PaymentOptionsResponseModel response) {
        // Copies the pay types and drops the first one whose id is 4 (cash), so cash is not
        // offered. Breaking right after remove means the for-each iterator never advances over the
        // modified list, which could throw ConcurrentModificationException.
        ArrayList<PayType> payTypeList = new ArrayList<>(response.getPayTypeMap().values());
        for (PayType payType : payTypeList) {
            if (payType.getPayTypeId() == 4) {
                payTypeList.remove(payType);
                break;
            }
        }
        return payTypeList;
    }

    private void setMaxWithdrawableAmount() {
        // Shows the balance from the login response as it was at setup. A successful withdrawal
        // closes this dialog, so this label is not refreshed.
        Double withdrawableAmount = sLoginResponse.getPlayerLoginInfo().getWalletBean().getWithdrawableBal();
        ((TextView) getView().findViewById(R.id.max_withdraw_text)).setText(getString(R.string.max_withdrawable_balance) + " " + Utils.getKhelDoubleValue(withdrawableAmount.doubleValue()));
    }

    @Click(R.id.confirm_btn)
    public void onConfirmClick() {
        // The pay-type id chooses both the confirm path and the tracked labels. The tracking call
        // runs even when that path's validation fails and nothing is sent.
        PayType selectedPayType = (PayType) typeSpinner.getSelectedItem();
        String paymentType = "", bankName = "NA";
        switch (selectedPayType.getPayTypeId()) {
            case 4: // cash collection
                paymentType = "Cash Payment";
                confirmCash();
                break;
            case 6: // cheque collection
                paymentType = "Cheque Transfer";
                bankName = "HDFC";
                confirmCheque();
                break;
            case 7: // bank transfer
                paymentType = "Bank Transfer";
                // Records whatever the selected bank-name item's toString returns, even when a
                // saved account is used instead of the form.
                bankName = bankNamesSpinner.getSelectedItem().toString();
                confirmBankTransfer();
                break;
        }
        TrackingManager.getInstance().setWithdrawlPaymentInfo(paymentType, bankName);
    }

    private void confirmBankTransfer() {
        Spinner bankListUi = (Spinner) getView().findViewById(R.id.reg_acc_nums);
        BankRedeemAccount selectedAccount = (BankRedeemAccount) bankListUi.getSelectedItem();
        String value = selectedAccount.getAccNum();
        // The amount check runs up front, so its error also shows on the select-account branch,
        // where nothing is submitted.
        isValidAmount();
        // There are three cases. The placeholder with the add button still visible means no
        // account was chosen or started, so only the select error appears. The placeholder with
        // the add form open validates and sends a new account. A saved account is validated and
        // sent as an existing one.
        if (value.equals(getString(R.string.please_select))) {
            if (getView().findViewById(R.id.add_btn).getVisibility() == View.VISIBLE) {
                ((TextView) getView().findViewById(R.id.reg_banks_error)).setText(getString(R.string.select_reg_acc_error));
                getView().findViewById(R.id.reg_banks_error).setVisibility(View.VISIBLE);
            } else {
                if (isValidFieldsBankNew())
                    submitBankWithdrawalNew();
            }
        } else {
            if (isValidFieldsBankOld())
                submitBankWithdrawalOld();
        }

    }

    private void submitBankWithdrawalOld() {
        Spinner bankListUi = (Spinner) getView().findViewById(R.id.reg_acc_nums);
        BankRedeemAccount selectedAccount = (BankRedeemAccount) bankListUi.getSelectedItem();
        // This parse cannot fail, because isValidFieldsBankOld has already accepted the amount;
        // the saved account's redeem id goes out with flag N.
        double amount = Double.valueOf(((EditText) getView().findViewById(R.id.amount_edit_text)).getText().toString());
        PayType selectedPayType = (PayType) typeSpinner.getSelectedItem();
        WithdrawalRequestBankOld requestBean = new WithdrawalRequestBankOld(8, amount,
                selectedPayType.getPayTypeId(), selectedPayType.getPayTypeCode(), selectedAccount.getRedeemAccId(), NewRedeemAcc.N.name());
        // The progress bar and disableViews lock the form before the background call, and
        // onWithdrawalResponse undoes both.
        showProgressBar();
        disableViews();
        submitWithdrawal(requestBean);
    }

    private boolean isValidFieldsBankOld() {
        Spinner bankListUi = (Spinner) getView().findViewById(R.id.reg_acc_nums);
        BankRedeemAccount selectedAccount = (BankRedeemAccount) bankListUi.getSelectedItem();
        boolean isValidAmount = isValidAmount();
        // The non-short-circuit & makes verifyAccount run even when the amount fails, so both
        // errors show together.
        return isValidAmount & verifyAccount(selectedAccount);
    }


    private void submitBankWithdrawalNew() {
        double amount = Double.valueOf(((EditText) getView().findViewById(R.id.amount_edit_text)).getText().toString());
        // Builds the account from the form fields; it is sent with flag Y as a new account.
        BankRedeemAccount redeemAccount = createNewAccount();
        PayType selectedPayType = (PayType) typeSpinner.getSelectedItem();
        WithdrawalRequestBankNew requestBean = new WithdrawalRequestBankNew(8, amount,
                selectedPayType.getPayTypeId(), selectedPayType.getPayTypeCode(), redeemAccount, NewRedeemAcc.Y.name());
        showProgressBar();
        disableViews();
        submitWithdrawal(requestBean);
    }

    private BankRedeemAccount createNewAccount() {
        // Fields are read as typed, without trimming. Branch location and MICR are sent as
        // entered, since isValidFieldsBankNew checks neither.
        String accName = ((EditText) getView().findViewById(R.id.acc_name_edittext)).getText().toString();
        String accNum = ((EditText) getView().findViewById(R.id.acc_num_edittext)).getText().toString();
        String accType = getAccountType();
        BankNameSubtype bankNameSubtype = (BankNameSubtype) ((Spinner) getView().findViewById(R.id.bank_names_spinner)).getSelectedItem();
        String branchLoc = ((EditText) getView().findViewById(R.id.branch_loc_edittext)).getText().toString();
        String branchCity = ((EditText) getView().findViewById(R.id.branch_city_edittext)).getText().toString();
        String branchAddress = ((EditText) getView().findViewById(R.id.branch_address_edittext)).getText().toString();
        String ifsc = ((EditText) getView().findViewById(R.id.ifsc_edittext)).getText().toString();
        String micr = ((EditText) getView().findViewById(R.id.micr_edittext)).getText().toString();
        String bankName = bankNameSubtype.getBankName();
        int subtypeId = bankNameSubtype.getSubtypeId();
        return new BankRedeemAccount(accName, accNum, accType, bankName, branchLoc, branchCity, branchAddress, ifsc, micr, subtypeId);
    }

    private String getAccountType() {
        RadioGroup rgAccType = (RadioGroup) getView().findViewById(R.id.rg_acc_type);
        // Falls back to SAVING when no radio button, or an unknown one, is checked, so the result
        // is never null.
        String accType = AccountType.SAVING.name();
        switch (rgAccType.getCheckedRadioButtonId()) {
            case R.id.rb_saving:
                accType = AccountType.SAVING.name();
                break;
            case R.id.rb_current:
                accType = AccountType.CURRENT.name();
                break;
            default:
                accType = AccountType.SAVING.name();
                break;
        }
        return accType;
    }

    private boolean isValidFieldsBankNew() {
        // Every check runs first and sets its own error label, so the user sees all problems at
        // once.
        boolean isValidAmount = isValidAmount();
        boolean isValidAccName = isValidAccName();
        boolean isValidAccNum = isValidAccountNum();
        boolean isValidBranchCity = isValidBranchCity();
        boolean isValidIfscCode = isValidIfscCode();
        boolean isValidBranchAddress = isValidBranchAddress();
        boolean isValidBankName = isValidBankname();
        EditText scrollView = null;
        // Focus goes to the first failing field in this fixed order.
        if (!isValidAmount)
            scrollView = (EditText) getView().findViewById(R.id.amount_edit_text);
        else if (!isValidAccName)
            scrollView = ((EditText) getView().findViewById(R.id.acc_name_edittext));
        else if (!isValidAccNum)
            scrollView = ((EditText) getView().findViewById(R.id.acc_num_edittext));
        else if (!isValidBankName)
            scrollView = ((EditText) getView().findViewById(R.id.confirm_acc_num_edittext));
        else if (!isValidBranchCity)
            scrollView = ((EditText) getView().findViewById(R.id.branch_city_edittext));
        else if (!isValidBranchAddress)
            scrollView = ((EditText) getView().findViewById(R.id.branch_address_edittext));
        else if (!isValidIfscCode)
            scrollView = ((EditText) getView().findViewById(R.id.ifsc_edittext));
        if (scrollView != null)
            scrollToView(scrollView);
        // These & operators only combine results that were already computed.
        return isValidAmount & isValidAccName & isValidAccNum & isValidBranchCity & isValidIfscCode & isValidBranchAddress & isValidBankName;
    }

    private void scrollToView(EditText viewToFocus) {
        // Focuses the field, then after 100 ms the posted Runnable arrow-scrolls the scroll view
        // downward from the focused view.
        viewToFocus.requestFocus();
        final ScrollView scrollView = (ScrollView) getView().findViewById(R.id.withdrawal_scroller);
        scrollView.postDelayed(new Runnable() {

            @Override
            public void run() {
                scrollView.arrowScroll(ScrollView.FOCUS_DOWN);
            }
        }, 100);
    }

    private boolean isValidBankname() {
        boolean isValidBankName = true;
        Spinner spinner = (Spinner) getView().findViewById(R.id.bank_names_spinner);
        // Position 0 is the placeholder that initBankNamesSpinner inserts.
        if (spinner.getSelectedItemPosition() == 0) {
            isValidBankName = false;
            ((TextView) getView().findViewById(R.id.bank_name_error)).setText(getString(R.string.select_bank_name_error));
            getView().findViewById(R.id.bank_name_error).setVisibility(View.VISIBLE);
        } else {
            getView().findViewById(R.id.bank_name_error).setVisibility(View.INVISIBLE);
        }
        return isValidBankName;
    }

    private boolean isValidAccName() {
        boolean isValidAccName = true;
        EditText accName = (EditText) getView().findViewById(R.id.acc_name_edittext);
        // TextUtils.isEmpty checks length only, so any text, even a lone space, passes.
        if (TextUtils.isEmpty(accName.getText().toString())) {
            isValidAccName = false;
            setErrorState(getView().findViewById(R.id.acc_name_edittext), (TextView) getView()
                    .findViewById(R.id.acc_name_error), getString(R.string.enter_acc_name_error));
        } else {
            setValidState(getView().findViewById(R.id.acc_name_edittext), getView()
                    .findViewById(R.id.acc_name_error));
        }
        return isValidAccName;
    }

    private boolean isValidIfscCode() {
        EditText ifscCode = (EditText) getView().findViewById(R.id.ifsc_edittext);
        boolean isCodeValid = true;
        // Only emptiness is checked here, not the code's format.
        if (TextUtils.isEmpty(ifscCode.getText().toString())) {
            isCodeValid = false;
            setErrorState(getView().findViewById(R.id.ifsc_edittext), (TextView) getView()
                    .findViewById(R.id.ifsc_code_error), getString(R.string.empty_ifsc_code_error));
        } else {
            setValidState(getView().findViewById(R.id.ifsc_edittext), getView()
                    .findViewById(R.id.ifsc_code_error));
        }
        return isCodeValid;
    }

    private boolean isValidBranchCity() {
        EditText branchCity = (EditText) getView().findViewById(R.id.branch_city_edittext);
        boolean isValidBranchCity = true;
        if (TextUtils.isEmpty(branchCity.getText().toString())) {
            isValidBranchCity = false;
            setErrorState(getView().findViewById(R.id.branch_city_edittext), (TextView) getView()
                    .findViewById(R.id.branch_city_error), getString(R.string.enter_branch_city_error));
        } else {
            setValidState(getView().findViewById(R.id.branch_city_edittext), getView()
                    .findViewById(R.id.branch_city_error));
        }
        return isValidBranchCity;
    }

    private boolean isValidBranchAddress() {
        EditText branchAddress = (EditText) getView().findViewById(R.id.branch_address_edittext);
        boolean isValidAddress = true;
        String enteredAddress = branchAddress.getText().toString();
        // An empty address is accepted. Only length counts: 200 characters pass and 201 fail.
        if (!TextUtils.isEmpty(enteredAddress)) {
            if (enteredAddress.length() > MAX_CHAR_LIMIT_ADDRESS) {
                isValidAddress = false;
                setErrorState(getView().findViewById(R.id.branch_address_edittext),
                        (TextView) getView().findViewById(R.id.branch_address_error),
                        getString(R.string.max_char_error));
            } else {
                setValidState(getView().findViewById(R.id.branch_address_edittext),
                        getView().findViewById(R.id.branch_address_error));
            }
        } else {
            setValidState(getView().findViewById(R.id.branch_address_edittext),
                    getView().findViewById(R.id.branch_address_error));
        }
        return isValidAddress;
    }

    private boolean isValidAccountNum() {
        EditText accNum = ((EditText) getView().findViewById(R.id.acc_num_edittext));
        String accountNumText = accNum.getText().toString();
        boolean isValid = true;
        // Both number fields are required.
        if (TextUtils.isEmpty(accountNumText)) {
            isValid = false;
            setErrorState(getView().findViewById(R.id.acc_num_edittext), (TextView) getView()
                    .findViewById(R.id.acc_num_error), getString(R.string.enter_acc_num_error));
        } else {
            setValidState(getView().findViewById(R.id.acc_num_edittext), getView()
                    .findViewById(R.id.acc_num_error));
        }
        EditText confirmAccNum = ((EditText) getView().findViewById(R.id.confirm_acc_num_edittext));
        String confirmAccountText = confirmAccNum.getText().toString();
        if (TextUtils.isEmpty(confirmAccountText)) {
            isValid = false;
            setErrorState(getView().findViewById(R.id.confirm_acc_num_edittext), (TextView) getView()
                    .findViewById(R.id.confirm_acc_num_error), getString(R.string.confirm_acc_num_error));
        } else {
            setValidState(getView().findViewById(R.id.confirm_acc_num_edittext), getView()
                    .findViewById(R.id.confirm_acc_num_error));
        }
        // The match check runs only when both fields have text, and it can overwrite the confirm
        // field's valid state set just above. For example, "12345" against "12354" leaves the
        // first field valid and marks the confirm field with the mismatch message.
        if (!(TextUtils.isEmpty(accountNumText) || TextUtils.isEmpty(confirmAccountText))) {
            if (!accountNumText.equals(confirmAccountText)) {
                isValid = false;
                setErrorState(getView().findViewById(R.id.confirm_acc_num_edittext), (TextView) getView()
                        .findViewById(R.id.confirm_acc_num_error), getString(R.string.acc_nums_dont_match));
            } else {
                setValidState(getView().findViewById(R.id.confirm_acc_num_edittext), getView()
                        .findViewById(R.id.confirm_acc_num_error));
            }
        }
        return isValid;
    }

    private void confirmCheque() {
        if (isValidFieldsCheque()) {
            // An empty cheque status, which verifyChequeAccount accepted, sends flag Y. Any other
            // status that reaches here was ACTIVE and sends N.
            if (TextUtils.isEmpty(redeemAccount.getChqAccInfo().getStatus()))
                submitWithdrawalCheckNew();
            else
                submitWithdrawalCheckOld();
        }

    }

    private void confirmCash() {
        if (isValidFieldsCash()) {
            submitWithdrawalCash();
        }
    }

    private void submitWithdrawalCash() {
        double amount = Double.valueOf(((EditText) getView().findViewById(R.id.amount_edit_text)).getText().toString());
        PayType selectedPayType = (PayType) typeSpinner.getSelectedItem();
        // Cash sends only the amount and the pay type, with no account.
        WithdrawalRequestBean requestBean = new WithdrawalRequestBean(8, amount,
                selectedPayType.getPayTypeId(), selectedPayType.getPayTypeCode());
        showProgressBar();
        disableViews();
        submitWithdrawal(requestBean);

    }

    private void submitWithdrawalCheckOld() {
        double amount = Double.valueOf(((EditText) getView().findViewById(R.id.amount_edit_text)).getText().toString());
        PayType selectedPayType = (PayType) typeSpinner.getSelectedItem();
        WithdrawalRequestCheck requestBean = new WithdrawalRequestCheck(8, amount,
                selectedPayType.getPayTypeId(), selectedPayType.getPayTypeCode(), NewRedeemAcc.N.name());
        showProgressBar();
        disableViews();
        submitWithdrawal(requestBean);

    }

    private void submitWithdrawalCheckNew() {
        double amount = Double.valueOf(((EditText) getView().findViewById(R.id.amount_edit_text)).getText().toString());
        PayType selectedPayType = (PayType) typeSpinner.getSelectedItem();
        WithdrawalRequestCheck requestBean = new WithdrawalRequestCheck(8, amount,
                selectedPayType.getPayTypeId(), selectedPayType.getPayTypeCode(), NewRedeemAcc.Y.name());
        showProgressBar();
        disableViews();
        submitWithdrawal(requestBean);

    }

    @Background
    public void submitWithdrawal(WithdrawalRequestBean bean) {
        // These codes match the constants in onWithdrawalResponse.
        final int TASK_SUCCESS_APP_UPD = 1;
        final int TASK_FAILED_MESSAGE_ALERT = 2;
        final int TASK_FAILED = 3;
        try {
            // Wraps the method-specific bean with the player's token and id from the login
            // response.
            WithdrawalRequest requestData = new WithdrawalRequest(sLoginResponse.getPlayerToken(), sLoginResponse.getPlayerLoginInfo().getPlayerId(), bean);
            WithdrawalResponse restVal = mRestClient.withdrawalRequest(requestData);
            Utils.log("PLAY", "THE ERROR CODE IS" + restVal.getErrorCode());
            // The error code is compared as an int here. 0 succeeds and, when analytics is
            // enabled, reports the amount. 203 ends the session. Anything else shows the server
            // message.
            if (restVal.getErrorCode() == 0) {
                if (Config.isCleverTapEnabled)
                    CleverTapManager.getInstance().setWithdrawalAmount(bean.getAmount());
                onWithdrawalResponse(TASK_SUCCESS_APP_UPD, restVal);
            } else if (restVal.getErrorCode() == 203) {
                ((LobbyActivity) getActivity()).sessionOut(false);
            } else {
                onWithdrawalResponse(TASK_FAILED_MESSAGE_ALERT,
                        restVal);
            }
        } catch (HttpClientErrorException e) {
            // Same split as in getPaymentOptions: statuscode_403 or statuscode_502 end the
            // session, and other codes report failure 3.
            if (e.getStatusCode().toString()
                    .equals(getString(R.string.statuscode_403)) || e.getStatusCode().toString().equalsIgnoreCase(getString(R.string.statuscode_502))) {
                hideProgressBar();
                ((LobbyActivity) getActivity()).sessionOut(true);
            } else {
                onWithdrawalResponse(TASK_FAILED, null);
            }
        } catch (HttpServerErrorException e) {
            if (e.getStatusCode().toString()
                    .equals(getString(R.string.statuscode_403)) || e.getStatusCode().toString().equals(getString(R.string.statuscode_502))) {
                hideProgressBar();
                ((LobbyActivity) getActivity()).sessionOut(true);
            } else {
                onWithdrawalResponse(TASK_FAILED, null);
            }
        } catch (Exception e) {
            // Any other exception, including a null response, is printed and reported as failure
            // 3.
            e.printStackTrace();
            onWithdrawalResponse(TASK_FAILED, null);
        }
    }

    @UiThread
    public void onWithdrawalResponse(int success, WithdrawalResponse response) {
        final int TASK_SUCCESS_APP_UPD = 1;
        final int TASK_FAILED_MESSAGE_ALERT = 2;
        final int TASK_FAILED = 3;

        // If the view is gone, a success still lowers the stored balance here before the early
        // return. If the view is present, case 1 does it instead, so each success updates the
        // balance once.
        if (success == TASK_SUCCESS_APP_UPD && getView() == null) {
            updateBalance(response.getNetAmount()); //Update balance once the request is successful
        }

        if (getView() == null)
            return;
        hideProgressBar();
        enableViews();
        switch (success) {
            case TASK_SUCCESS_APP_UPD:
                updateBalance(response.getNetAmount());
                // The success dialog takes over and this dialog dismisses itself.
                showWithdrawalSuccessDialog(response);
                // When analytics is enabled, logs the initiate event and stamps the profile with
                // the current UTC time and "Withdrawal" as the last activity.
                if (Config.isCleverTapEnabled) {
                    CleverTapManager cleverTapManager = CleverTapManager.getInstance();
                    cleverTapManager.trackEvent("Withdrawal Initiate");
                    String utCdatetimeAsString = Utils.getUTCdatetimeAsString();
                    HashMap<String, Object> profileUpdate = new HashMap<>();
                    profileUpdate.put("Last Activity Date", utCdatetimeAsString);
                    profileUpdate.put("Last Activity", "Withdrawal");
                    cleverTapManager.updateProfile(profileUpdate);
                }
                break;
            case TASK_FAILED_MESSAGE_ALERT:
                // The form stays open and re-enabled, so the user can correct the input and retry.
                Utils.showErrorDialog(getActivity(), response.getRespMsg(),
                        getActivity().getSupportFragmentManager());
                break;
            case TASK_FAILED:
                // Unlike a failed options load, a network failure here leaves the form open.
                Utils.showToast(getActivity(), getActivity().getResources().getString(R.string.network_error));
                break;
        }
    }

    private void updateBalance(double amount) {
        // Subtracts the response's net amount from the withdrawable balance in place: 1000 minus
        // 250 leaves 750. The in-memory change always happens, but LobbyActivity receives the
        // updated response only while the fragment is attached.
        Double withdrawableAmount = sLoginResponse.getPlayerLoginInfo().getWalletBean().getWithdrawableBal();
        sLoginResponse.getPlayerLoginInfo().getWalletBean().setWithdrawableBal(withdrawableAmount - amount);
        if (isAdded())
            ((LobbyActivity) getActivity()).restoreLoginResponse(sLoginResponse);
    }

    private void showWithdrawalSuccessDialog(WithdrawalResponse response) {
        // Passes status, amount, date and message to the success dialog on the activity's fragment
        // manager, then closes this one.
        WithdrawalSuccessDialog.newInstance(response.getStatus(), response.getAmount(), response.getTxnDate(), response.getRespMsg())
                .show(getActivity().getSupportFragmentManager(), WithdrawalSuccessDialog.class.getSimpleName());
        dismissAllowingStateLoss();
    }

    private void showErrorMessage(String errorMsg) {
        KhelCustomDialog.newInstance(KhelCustomDialog.TYPE_OK_DLG, null, errorMsg, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        }, false).show(getActivity().getSupportFragmentManager(), KhelCustomDialog.class.getSimpleName());
    }

    private boolean isValidFieldsCash() {
        return isValidAmount();
    }

    private boolean isValidFieldsCheque() {
        // The non-short-circuit & shows the amount error and the cheque-status error in one pass.
        // It needs redeemAccount from the options response.
        return isValidAmount() & verifyChequeAccount(redeemAccount.getChqAccInfo());
    }

    private boolean isValidAmount() {
        // Checks run in order and the first failure sets the message: empty text, unparseable
        // text, outside the pay type's min and max, then above the withdrawable balance. With min
        // 100, max 10000 and balance 500, entering 50 gives the limit error, 600 passes the limits
        // but fails the balance check, and 300 is valid.
        String amountString = ((EditText) getView().findViewById(R.id.amount_edit_text)).getText().toString();
        Double withdrawableAmount = sLoginResponse.getPlayerLoginInfo().getWalletBean().getWithdrawableBal();
        PayType selectedPayType = (PayType) typeSpinner.getSelectedItem();
        int minWithdrawalLimit = selectedPayType.getMinValue();
        int maxWithdrawalLimit = selectedPayType.getMaxValue();
        if (TextUtils.isEmpty(amountString)) {
            setErrorState(getView().findViewById(R.id.amount_edit_text), (TextView) getView()
                    .findViewById(R.id.amount_withdrawal_error), getString(R.string.enter_amount));
            return false;
        }
        double enteredAmount;
        try {
            // Double.valueOf also accepts forms such as "1e3", which reach the limit checks as
            // 1000.
            enteredAmount = Double.valueOf(amountString);
        } catch (NumberFormatException e) {
            setErrorState(getView().findViewById(R.id.amount_edit_text), (TextView) getView()
                    .findViewById(R.id.amount_withdrawal_error), getString(R.string.enter_amount));
            return false;
        }
        if (enteredAmount < minWithdrawalLimit || enteredAmount > maxWithdrawalLimit) {
            String limitError = String.format(getString(R.string.withdrawal_between_limit_error), minWithdrawalLimit, maxWithdrawalLimit);
            setErrorState(getView().findViewById(R.id.amount_edit_text), (TextView) getView()
                    .findViewById(R.id.amount_withdrawal_error), limitError);
            return false;
        }
        if (enteredAmount > withdrawableAmount) {
            setErrorState(getView().findViewById(R.id.amount_edit_text), (TextView) getView()
                    .findViewById(R.id.amount_withdrawal_error), getString(R.string.amount_withdrawal_error));
            return false;
        }
        setValidState(getView().findViewById(R.id.amount_edit_text), getView()
                .findViewById(R.id.amount_withdrawal_error));
        return true;
    }

    private void clearErrorStates() {
        // Resets the error labels and backgrounds of the amount and add-account fields, plus the
        // bank-name error. The account-selection and approval errors are left as they are.
        setValidState(getView().findViewById(R.id.amount_edit_text), getView()
                .findViewById(R.id.amount_withdrawal_error));
        setValidState(getView().findViewById(R.id.acc_name_edittext), getView()
                .findViewById(R.id.acc_name_error));
        setValidState(getView().findViewById(R.id.acc_num_edittext), getView()
                .findViewById(R.id.acc_num_error));
        setValidState(getView().findViewById(R.id.confirm_acc_num_edittext), getView()
                .findViewById(R.id.confirm_acc_num_error));
        setValidState(getView().findViewById(R.id.branch_city_edittext), getView()
                .findViewById(R.id.branch_city_error));
        setValidState(getView().findViewById(R.id.branch_address_edittext), getView()
                .findViewById(R.id.branch_address_error));
        setValidState(getView().findViewById(R.id.ifsc_edittext), getView()
                .findViewById(R.id.ifsc_code_error));
        getView().findViewById(R.id.bank_name_error).setVisibility(View.INVISIBLE);
    }

    /**
     * Blocks a second confirm and any change of pay type, account or bank name while a request is
     * running; enableViews undoes exactly these five.
     */
    private void disableViews() {
        getView().findViewById(R.id.confirm_btn).setEnabled(false);
        getView().findViewById(R.id.withdrawal_options).setEnabled(false);
        getView().findViewById(R.id.reg_acc_nums).setEnabled(false);
        getView().findViewById(R.id.add_acc_layout).setEnabled(false);
        getView().findViewById(R.id.bank_names_spinner).setEnabled(false);
    }

    private void enableViews() {
        // Called when a response arrives while the view still exists; re-enabling confirm lets the
        // user retry after a failure.
        getView().findViewById(R.id.confirm_btn).setEnabled(true);
        getView().findViewById(R.id.withdrawal_options).setEnabled(true);
        getView().findViewById(R.id.reg_acc_nums).setEnabled(true);
        getView().findViewById(R.id.add_acc_layout).setEnabled(true);
        getView().findViewById(R.id.bank_names_spinner).setEnabled(true);
    }
}
