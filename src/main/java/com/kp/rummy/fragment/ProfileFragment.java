/*
 * Shows the signed-in player's profile form and lets the player edit it: names, date of birth,
 * address, state, pin code, email, mobile and gender. It also runs email and mobile OTP
 * verification. Loading is a chain of background calls, each handing off to a UI-thread callback:
 * getCountryList, then getPlayerProfile, then setUpPlayerProfile fills the form and requests the
 * state list, whose callback selects the saved state. Each callback takes response code 1 for
 * success, 2 for a server error message and 3 for a network failure, while the session-expired
 * error code or the statuses in statuscode_403/statuscode_502 end the session through
 * LobbyActivity. The cached sLoginResponse is shared state: verification and profile updates write
 * into it and hand it back to LobbyActivity or KhelPlayGameEngine. Mobile OTPs can also arrive by
 * SMS, relayed by SmsBroadcastReceiver to OtpBroadcastReceiver, which fills in and submits the
 * code.
 */
package com.kp.rummy.fragment;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.kp.rummy.KhelPlayApp;
import com.kp.rummy.LobbyActivity;
import com.kp.rummy.R;
import com.kp.rummy.adapter.SpinnerAdapter;
import com.kp.rummy.customView.KhelRadioButton;
import com.kp.rummy.customView.KhelSpinner;
import com.kp.rummy.khelplayclient.KhelPlayGameEngine;
import com.kp.rummy.khelplayclient.RestClient;
import com.kp.rummy.logger.CrashlyticsLogger;
import com.kp.rummy.models.CommonDataModel;
import com.kp.rummy.models.CommonDataResponseModel;
import com.kp.rummy.models.GenericResponse;
import com.kp.rummy.models.LoginResponse;
import com.kp.rummy.models.ProfileModel;
import com.kp.rummy.models.ProfileResponseModel;
import com.kp.rummy.models.ProfileUpdateModel;
import com.kp.rummy.models.UserVerficationV2Response;
import com.kp.rummy.models.UserVerificationV2Request;
import com.kp.rummy.models.VerifyPlayerModel;
import com.kp.rummy.utility.CleverTapManager;
import com.kp.rummy.utility.Config;
import com.kp.rummy.utility.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.HttpServerErrorException;

@EFragment(R.layout.layout_profile)
public class ProfileFragment extends Fragment implements View.OnClickListener {

    @RestService
    RestClient mRestClient;
    @Bean
    public KhelPlayGameEngine mGEClient;
    @ViewById(R.id.verify_email)
    TextView verifyEmail;
    @ViewById(R.id.verify_mobile)
    TextView verifyMobile;
    @ViewById(R.id.verify_kyc)
    TextView verifyKYC;
    @ViewById(R.id.verified_email)
    TextView verifiedEmail;
    @ViewById(R.id.verified_mobile)
    TextView verifiedMobile;
    @ViewById(R.id.textViewBackArrowViewTables)
    TextView textViewBackArrowViewTables;
    @ViewById(R.id.textViewGameTitleViewTables)
    TextView profileTitle;
    /**
     * Set only when showVerifyEmailDialog first builds the email dialog, together with
     * errorCodeEmail; null before that.
     */
    EditText edtEmailOTP;
    /**
     * Set only when showVerifyMobileDialog first builds the mobile dialog, together with
     * errorCodeMobile; null before that.
     */
    EditText edtMobileOTP;
    TextView errorCodeEmail;
    TextView errorCodeMobile;
    @ViewById(R.id.kyc_avatar)
    ImageView kyc_avatar;
    @ViewById(R.id.kyc_status)
    TextView statusKYC;
    @ViewById(R.id.kyc_pending_text)
    TextView pendingTextKYC;
    @ViewById(R.id.kyc_fail_txt)
    TextView failTextKYC;
    /**
     * Loaded in onCreate. This fragment edits its verification flags and player info in place and
     * passes the same object back to LobbyActivity or KhelPlayGameEngine.
     */
    LoginResponse sLoginResponse;
    /**
     * Last profile fetched by getPlayerProfile; read again when the state list arrives and when
     * Continue is pressed.
     */
    ProfileResponseModel profileResponseModel;
    SpinnerAdapter stateSpinnerAdapter;
    @ViewById(R.id.firstname)
    EditText edtFirstName;
    @ViewById(R.id.lastname)
    EditText edtLastName;
    @ViewById(R.id.date)
    KhelSpinner spDobDate;
    @ViewById(R.id.month)
    KhelSpinner spDobMnth;
    @ViewById(R.id.year)
    KhelSpinner spDobYr;
    @ViewById(R.id.address)
    EditText edtAddrLine1;
    @ViewById(R.id.city)
    EditText edtCity;
    @ViewById(R.id.state)
    KhelSpinner spState;
    @ViewById
    View progressBar;
    @ViewById(R.id.pincode)
    EditText edtPinCode;
    @ViewById(R.id.email)
    EditText edtEmail;
    @ViewById(R.id.mobile)
    EditText edtMobNo;
    @ViewById(R.id.err_firstname)
    TextView errorFirstName;
    @ViewById(R.id.err_lastname)
    TextView errorLastName;

    @ViewById(R.id.err_dob)
    TextView errorDob;
    @ViewById(R.id.err_address)
    TextView errorAddress;
    @ViewById(R.id.err_city)
    TextView errorCity;
    @ViewById(R.id.err_state)
    TextView errorState;
    @ViewById(R.id.err_pincode)
    TextView errorPinCode;
    @ViewById(R.id.err_email)
    TextView errorEmail;
    @ViewById(R.id.err_mobile)
    TextView errorMob;
    @ViewById(R.id.username)
    EditText edtUserName;
    @ViewById(R.id.nickname)
    EditText edtNickName;
    @ViewById(R.id.tv_kyc_verify)
    TextView tv_kyc_verify;
    @ViewById(R.id.btn_continue)
    Button btnUpdate;
    @ViewById(R.id.rb_male)
    KhelRadioButton rbMale;
    @ViewById(R.id.rb_female)
    KhelRadioButton rbFemale;
    @ViewById(R.id.err_gender)
    TextView errGender;
    /**
     * Radio button most recently recorded by onGenderChanged, used to uncheck it when the other
     * one is chosen.
     */
    KhelRadioButton lastChecked;
    /**
     * Inclusive length bounds that validateName applies to first and last name.
     */
    private static final int NAME_MIN_CHAR = 2;
    private static final int NAME_MAX_CHAR = 25;
    /**
     * The newest selectable birth year is the current year minus this value.
     */
    private static final int MIN_AGE = 18;

    /**
     * Year shown at spinner position 1, because position 0 holds the hint; so year 1950 sits at
     * position 51.
     */
    private static final int YEAR_START = 1900;
    /**
     * Highest day offered; resetDobDateSpinner removes the days past the real length of the month.
     */
    private static final int DATE_END = 31;
    private final int REQUEST_CODE = 101;
    /**
     * Side result of the last isCurrentYear call, which isCurrentMonth reads.
     */
    private boolean isYear = false;
    /**
     * Read from the COMING_FROM argument in setUpFragment. When true, validation also demands an
     * already verified email and mobile, and redirectToAddCash reopens add cash.
     */
    private boolean comingFromAddCash;
    ArrayAdapter<String> yearSpinnerAdapter;
    ArrayAdapter<String> monthSpinnerAdapter;
    ArrayAdapter<String> dateSpinnerAdapter;
    /**
     * Country code to country name, replaced by getCountryList's response; only the "IN" entry is
     * read.
     */
    private Map<String, String> countryMap = new HashMap<>();
    /**
     * Country code to its map of state code to state name, filled by stateListReceived.
     */
    private Map<String, Map<String, String>> stateMap = new HashMap<>();

    /**
     * Set when the fetched profile has a state code, so the next state list response selects that
     * state; cleared once applied.
     */
    private boolean setState = false;

    /**
     * Each dialog is built once on first use and reused afterwards; the OTP fields live inside
     * these dialogs.
     */
    private AlertDialog emailVerificationDialog, mobileVerificationDialog;
    /**
     * Created in onStart and unregistered in onStop, so relayed SMS codes are handled only while
     * the fragment is started.
     */
    private OtpBroadcastReceiver otpBroadcastReceiver;
    /**
     * Reset to 0 on each Verify email tap and incremented each time an email code is sent,
     * including resends from the dialog link.
     */
    private int verifyEmailRequestCount;

    public ProfileFragment() {
    }

    /**
     * Both overloads build the generated ProfileFragment_ subclass; COMING_FROM later becomes
     * comingFromAddCash.
     */
    public static Fragment newInstance(boolean comingFromWhere) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("COMING_FROM", comingFromWhere);
        ProfileFragment_ fragment = new ProfileFragment_();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Always marks the fragment as opened from add cash, and carries the deposit amount and bonus
     * that redirectToAddCash passes back to LobbyActivity.addCash.
     */
    public static Fragment newInstance(String depositAmount, String depositBonus) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("COMING_FROM", true);
        bundle.putString("KEY_ADD_CASH_WEB_DEPOSIT_AMOUNT", depositAmount);
        bundle.putString("KEY_ADD_CASH_WEB_DEPOSIT_BONUS", depositBonus);

        ProfileFragment_ fragment = new ProfileFragment_();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Asks the host window to keep the soft keyboard hidden while the form opens.
     */
    private void hideKeyBoard() {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Returns early when the view is gone, because the background call can finish after the view
     * is destroyed. On success it stores the country map and starts the profile fetch, leaving the
     * progress bar up for that call; codes 2 and 3 hide the bar and report the error.
     */
    @UiThread
    void countryListReceived(int responseCode, final CommonDataResponseModel commonDataResponseModel) {
        if (this.getView() == null) {
            return;
        }

        switch (responseCode) {
            case 1:
                countryMap = commonDataResponseModel.getCommonData().getCOUNTRY_LIST();
                getPlayerProfile();
                break;
            case 2:
                hideProgressBar();
                Utils.showErrorDialog(getActivity(), commonDataResponseModel.getRespMsg(), getActivity().getSupportFragmentManager());
                break;
            case 3:
                hideProgressBar();
                Utils.showToast(getActivity(), getString(com.kp.rummy.R.string.network_error));
                break;
        }
    }

    /**
     * Reads the cached login response once; the methods below update this same object.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sLoginResponse = KhelPlayGameEngine.getsLoginResponse(KhelPlayApp.getAppContext());
        CrashlyticsLogger.lastScreen(this.getClass().getSimpleName());
    }

    /**
     * First step of the loading chain, started from setUpFragment.
     */
    @Background
    void getCountryList() {
        try {
            CommonDataModel commonDataModel = new CommonDataModel(false, true, false);
            CommonDataResponseModel commonDataResponseModel = (CommonDataResponseModel) mRestClient.getCommonData(commonDataModel);
            // Error code "0" means success. The session-expired code goes straight to
            // LobbyActivity.sessionOut without a callback.
            if (commonDataResponseModel.getErrorCode().equals("0")) {
                countryListReceived(1, commonDataResponseModel);
            } else if (commonDataResponseModel.getErrorCode().equals(getString(R.string.errorcode_203))) {
                ((LobbyActivity) getActivity()).sessionOut(false);
            } else {
                countryListReceived(2, commonDataResponseModel);
            }
        } catch (HttpClientErrorException e) {
            // HTTP 403 or 502 also ends the session. Any other HTTP status is reported to the UI
            // as a failure.
            if (e.getStatusCode().toString().equals(this.getString(R.string.statuscode_403)) || e.getStatusCode().toString().equalsIgnoreCase(this.getString(R.string.statuscode_502))) {
                ((LobbyActivity) getActivity()).sessionOut(true);
            } else {
                countryListReceived(3, null);
            }
        } catch (HttpServerErrorException e) {
            if (e.getStatusCode().toString().equals(this.getString(R.string.statuscode_403)) || e.getStatusCode().toString().equals(this.getString(R.string.statuscode_502))) {
                ((LobbyActivity) getActivity()).sessionOut(true);
            } else {
                countryListReceived(3, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            countryListReceived(3, null);
        }
    }

    /**
     * Uses the player id and token from the login response. The result is stored in
     * profileResponseModel before the callback, because playerProfileReceived reads that field
     * rather than a parameter.
     */
    @Background
    void getPlayerProfile() {
        try {
            ProfileModel profileModel = new ProfileModel(sLoginResponse.getPlayerLoginInfo().getPlayerId(), sLoginResponse.getPlayerToken());
            profileResponseModel = mRestClient.playerProfile(profileModel);

            if (profileResponseModel.getErrorCode().equals("0")) {
                playerProfileReceived(1);
            } else if (profileResponseModel.getErrorCode().equals(getString(R.string.errorcode_203))) {
                ((LobbyActivity) getActivity()).sessionOut(false);
            } else {
                playerProfileReceived(2);
            }
        } catch (HttpClientErrorException e) {
            if (e.getStatusCode().toString().equals(this.getString(R.string.statuscode_403)) || e.getStatusCode().toString().equalsIgnoreCase(this.getString(R.string.statuscode_502))) {
                ((LobbyActivity) getActivity()).sessionOut(true);
            }
        } catch (HttpServerErrorException e) {
            if (e.getStatusCode().toString().equals(this.getString(R.string.statuscode_403)) || e.getStatusCode().toString().equals(this.getString(R.string.statuscode_502))) {
                ((LobbyActivity) getActivity()).sessionOut(true);
            }
        } catch (Exception e) {
            // Any other exception, including a missing response, is reported as a network error.
            playerProfileReceived(3);
        }
    }

    /**
     * Hides the progress bar for every outcome and fills the form only on success.
     */
    @UiThread
    void playerProfileReceived(int responseCode) {
        if (this.getView() == null) {
            return;
        }
        setKYCStatus();
        hideProgressBar();
        switch (responseCode) {
            case 1:
                setUpPlayerProfile();
                break;
            case 2:
                Utils.showErrorDialog(getActivity(), profileResponseModel.getRespMsg(), getActivity().getSupportFragmentManager());
                break;
            case 3:
                Utils.showToast(getActivity(), getString(R.string.network_error));
                break;
        }
    }

    /**
     * Shows exactly one of the pair: the Verify link when unverified, the verified label when
     * verified.
     */
    private void setVerified(TextView verifyView, TextView verifiedView, boolean verified) {
        verifyView.setVisibility(verified ? View.GONE : View.VISIBLE);
        verifiedView.setVisibility(verified ? View.VISIBLE : View.GONE);
    }

    void setKYCStatus() {
    }

    /**
     * Builds the year list, then the full month and day lists; setUpPlayerProfile sets selections
     * and listeners afterwards.
     */
    private void setUpSpinners() {
        setUpDobYearSpinner();
        setUpDobMonthSpinner(false);
        setUpDobDateSpinner(false);
    }

    /**
     * With setListenerLater, the listeners are attached in posted runnables so the selections
     * setDate has just made are not treated as user changes. Those changes would otherwise reset
     * month and day through dobItemSelectListener. The null checks cover a field being cleared
     * before its runnable runs.
     */
    private void setUpSpinnerListeners(boolean setListenerLater) {
        if (setListenerLater) {
            spDobYr.post(new Runnable() {
                @Override
                public void run() {
                    if (spDobYr != null) {
                        spDobYr.setOnItemSelectedListener(dobItemSelectListener);
                    }
                }
            });
            spDobMnth.post(new Runnable() {
                @Override
                public void run() {
                    if (spDobMnth != null) {
                        spDobMnth.setOnItemSelectedListener(dobItemSelectListener);
                    }
                }
            });
            spDobDate.post(new Runnable() {
                @Override
                public void run() {
                    if (spDobDate != null) {
                        spDobDate.setOnItemSelectedListener(dobItemSelectListener);
                    }
                }
            });
        } else {
            spDobYr.setOnItemSelectedListener(dobItemSelectListener);
            spDobMnth.setOnItemSelectedListener(dobItemSelectListener);
            spDobDate.setOnItemSelectedListener(dobItemSelectListener);
        }
    }

    /**
     * Selects a stored birth date in day/month/year form. For example "5/3/1950" gives day 5,
     * month 3 and year 1950, so the year goes to position 51, the month to position 3 and the day
     * to position 5, since position 0 of each list is the hint. The month and day lists are
     * rebuilt first so they are cut short when the year is the newest allowed. A part that is not
     * a number makes Integer.valueOf throw.
     */
    private void setDate(String dob) {
        String dateSplit[] = dob.split("/");
        int date = Integer.valueOf(dateSplit[0]);
        int month = Integer.valueOf(dateSplit[1]);
        int year = Integer.valueOf(dateSplit[2]);
        // isCurrentYear must run before isCurrentMonth, because it sets the isYear flag that
        // isCurrentMonth reads.
        setUpDobMonthSpinner(isCurrentYear(Integer.toString(year)));
        setUpDobDateSpinner(isCurrentMonth(month - 1));
        int yearItemPosition = (year - YEAR_START) + 1;
        spDobYr.setSelection(yearItemPosition);
        // In the newest allowed year, a stored month or day later than today is not kept.
        if (isCurrentYear(Integer.toString(year))) {
            if (month - 1 > Calendar.getInstance().get(Calendar.MONTH)) {
                resetDobMonthSpinner();
                spDobDate.setSelection(dateSpinnerAdapter.getCount());
                spDobDate.setEnabled(false);
            } else {
                spDobMnth.setSelection(month);
                if (isCurrentMonth(month - 1)) {
                    if (date > Calendar.getInstance().get(Calendar.DATE)) {
                        resetDobDateSpinner();
                    } else {
                        spDobDate.setSelection(date);
                    }
                } else {
                    spDobDate.setSelection(date);
                }
            }
        } else {
            spDobMnth.setSelection(month);
            spDobDate.setSelection(date);
        }
    }

    /**
     * Lists YEAR_START up to the current year minus MIN_AGE, then inserts the year hint at
     * position 0.
     */
    private void setUpDobYearSpinner() {
        List<String> list = new ArrayList<>();
        int currentYear = Calendar.getInstance().get(Calendar.YEAR) - MIN_AGE;
        for (int i = YEAR_START; i <= currentYear; i++) {
            list.add(String.valueOf(i));
        }
        list.add(0, getString(R.string.hint_year));
        yearSpinnerAdapter = new ArrayAdapter<>(getContext(), R.layout.item_profile_spinner, R.id.textview, list);
        spDobYr.setAdapter(yearSpinnerAdapter);
    }

    private void resetDobYearSpinner() {
        spDobYr.setSelection(0);
    }

    /**
     * Loads month_list. For the newest allowed year it removes entries from the end until the
     * index equals the current month number. Example: in May, Calendar.MONTH is 4 and currMonth is
     * 5, so indices 0 to 5 remain. That is the hint plus January to May, given the hint at index 0
     * as validateDob and updateProfile assume.
     */
    private void setUpDobMonthSpinner(boolean isCurrYear) {
        List<String> list = new ArrayList<>();
        list.addAll(Arrays.asList(getResources().getStringArray(R.array.month_list)));
        if (isCurrYear) {
            int currMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
            for (int i = list.size() - 1; currMonth != i; i--) {
                list.remove(i);
            }
        }
        monthSpinnerAdapter = new ArrayAdapter<>(getActivity(), R.layout.item_profile_spinner, R.id.textview, list);
        spDobMnth.setAdapter(monthSpinnerAdapter);
    }

    private void resetDobMonthSpinner() {
        spDobMnth.setSelection(0);
    }

    /**
     * Refills the day adapter created in setUpFragment in place rather than making a new one, so
     * spDobDate keeps the same adapter. Days run from 1 to 31, or from 1 to today's day of the
     * month when isCurrMonth is true, and the day hint goes at position 0.
     */
    private void setUpDobDateSpinner(boolean isCurrMonth) {
        List<String> list = new ArrayList<>();
        int endDate;
        if (isCurrMonth) {
            endDate = Calendar.getInstance().get(Calendar.DATE);
        } else {
            endDate = DATE_END;
        }
        for (int i = 1; i <= endDate; i++) {
            list.add(String.valueOf(i));
        }
        list.add(0, getString(R.string.hint_date));
        dateSpinnerAdapter.clear();
        dateSpinnerAdapter.addAll(list);
        dateSpinnerAdapter.notifyDataSetChanged();
    }

    /**
     * Resets the day selection and trims days the chosen month lacks. The day count comes from
     * Utils.getNoOfDays for the selected year and month position, or is today's day for the
     * current month of the newest year. For example, on day 10 of that month, entries "11" to "31"
     * are removed. When no year or no month is chosen, only the selection is reset.
     */
    private void resetDobDateSpinner() {
        boolean isDefaultYearMonthSelected;
        final String selectedYear = (String) spDobYr.getSelectedItem();
        final int selectedMonth = spDobMnth.getSelectedItemPosition();

        isDefaultYearMonthSelected = TextUtils.equals(selectedYear, "Year");
        isDefaultYearMonthSelected |= selectedMonth == 0;
        if (isDefaultYearMonthSelected) {
            spDobDate.setSelection(0);
            return;
        }
        int noOfDates = Utils.getNoOfDays(selectedYear, selectedMonth);
        if (isCurrentYear(selectedYear) && isCurrentMonth(selectedMonth - 1)) {
            noOfDates = Calendar.getInstance().get(Calendar.DATE);
        }
        spDobDate.setSelection(0);
        if (dateSpinnerAdapter.getCount() > 0) {
            // Days are removed by string value, so removing a day that is already absent changes
            // nothing.
            for (int i = noOfDates + 1; i <= DATE_END; i++) {
                dateSpinnerAdapter.remove(String.valueOf(i));
            }
            dateSpinnerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Compares against the newest selectable year, not the calendar year, and stores the result in
     * isYear as a side effect.
     */
    private boolean isCurrentYear(final String year) {
        return isYear = year.equals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - MIN_AGE));
    }

    /**
     * Takes a 0-based month as Calendar.MONTH uses, so callers pass the spinner position minus 1.
     * Returns true only when the last isCurrentYear call returned true.
     */
    private boolean isCurrentMonth(final int month) {
        return isYear && (month == Calendar.getInstance().get(Calendar.MONTH));
    }

    /**
     * Reverse lookup by linear scan. Returns the first key whose value matches, or null when none
     * does, as with the state hint.
     */
    private String getKeyByValue(final Map<String, String> map, final String value) {
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (value.equals(entry.getValue())) {
                return entry.getKey();
            }
        }
        return null;
    }

    /**
     * Fetches the states of one country; setUpPlayerProfile passes "IN".
     */
    @Background
    void getStateList(final String code) {
        try {
            final CommonDataModel commonDataModel = new CommonDataModel(code);
            final CommonDataResponseModel commonDataResponseModel = mRestClient.getCommonData(commonDataModel);
            // A response without common data or a state list makes this line throw, which ends in
            // the generic catch and a code 3 callback.
            Log.d("StateList", commonDataResponseModel.getCommonData().getSTATE_LIST().size() + "");
            if (commonDataResponseModel.getErrorCode().equals("0")) {
                stateListReceived(1, commonDataResponseModel, code);
            } else if (commonDataResponseModel.getErrorCode().equals(getString(R.string.errorcode_203))) {
                ((LobbyActivity) getActivity()).sessionOut(false);
            } else {
                stateListReceived(2, commonDataResponseModel, code);
            }
        } catch (HttpClientErrorException e) {
            if (e.getStatusCode().toString().equals(this.getString(R.string.statuscode_403)) || e.getStatusCode().toString().equalsIgnoreCase(this.getString(R.string.statuscode_502))) {
                ((LobbyActivity) getActivity()).sessionOut(true);
            }
        } catch (HttpServerErrorException e) {
            if (e.getStatusCode().toString().equals(this.getString(R.string.statuscode_403)) || e.getStatusCode().toString().equals(this.getString(R.string.statuscode_502))) {
                ((LobbyActivity) getActivity()).sessionOut(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            stateListReceived(3, null, code);
        }
    }

    /**
     * Caches the state map under its country code and rebuilds the state spinner. When setState is
     * set, the profile's state code is mapped to its name and selected. A profile already marked
     * as updated then has its form disabled while Continue stays enabled, because Continue then
     * only closes the fragment. verifyKYC is re-enabled for every outcome.
     */
    @UiThread
    void stateListReceived(int responseCode, final CommonDataResponseModel commonDataResponseModel, final String code) {
        if (this.getView() == null) {
            return;
        }
        hideProgressBar();
        verifyKYC.setEnabled(true);
        switch (responseCode) {
            case 1:
                final Map<String, String> stateListMap = commonDataResponseModel.getCommonData().getSTATE_LIST();
                stateMap.put(code, stateListMap);
                Log.d("StateList", "setUpStateListener with " + stateListMap.values().size() + "setState " + setState);
                setUpStateSpinner(new ArrayList<>(stateListMap.values()));
                if (setState) {
                    final String stateName = stateListMap.get(profileResponseModel.getPlayerInfoBean().getStateCode());
                    int statePosition = stateSpinnerAdapter.getPosition(stateName);
                    spState.setSelection(statePosition);
                    if (profileResponseModel.isProfileUpdate()) {
                        enableChildren(false);
                        btnUpdate.setEnabled(true);
                    }
                    setState = false;
                } else {
                    spState.setSelection(0);
                }
                break;
            case 2:
                Utils.showErrorDialog(getActivity(), commonDataResponseModel.getRespMsg(), getActivity().getSupportFragmentManager());
                break;
            case 3:
                Utils.showToast(getActivity(), getString(R.string.network_error));
                break;
        }
    }

    /**
     * Sorts the names before adding the hint at position 0 and the trailing empty entry, so the
     * hint stays first. A null list yields only the hint and the empty entry, which acts as a
     * placeholder until the states arrive.
     */
    private void setUpStateSpinner(ArrayList<String> stateList) {
        if (stateList == null) {
            stateList = new ArrayList<>();
        }
        Log.d("StateList", "726 " + stateList.size());
        Collections.sort(stateList);
        stateList.add(""); // the last entry, which SpinnerAdapter.getCount() leaves out
        stateList.add(0, getString(R.string.profile_label_state));
        stateSpinnerAdapter = new SpinnerAdapter(getActivity(), R.layout.item_profile_spinner, R.id.textview, stateList);
        spState.setAdapter(stateSpinnerAdapter);
    }

    /**
     * Changes the bar only while the fragment is visible; hideProgressBar applies the same
     * condition.
     */
    void showProgressBar() {
        if (isVisible()) {
            progressBar.setVisibility(View.VISIBLE);
        }

    }

    void hideProgressBar() {
        if (isVisible()) {
            progressBar.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Hides the soft keyboard attached to the given field's window.
     */
    void hideKeyBoard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Fills the form from the fetched profile. An email or mobile that already exists is locked
     * against editing, and a city of "Default" is shown as blank. The state spinner starts with
     * only the hint, and setState defers the saved state until getStateList returns. A verified
     * flag locks its field, shows the verified label and copies Y into the shared login response,
     * which is then handed to LobbyActivity.
     */
    private void setUpPlayerProfile() {
        ProfileResponseModel.PlayerInfoBean playerInfoBean = profileResponseModel.getPlayerInfoBean();
        String emailId = playerInfoBean.getEmailId();
        if (!TextUtils.isEmpty(emailId)) {
            edtEmail.setText(emailId);
            edtEmail.setEnabled(false);
            edtEmail.setFocusable(false);
            edtEmail.setClickable(false);
        }
        String mobile = playerInfoBean.getMobileNo();
        if (!TextUtils.isEmpty(mobile)) {
            edtMobNo.setText(mobile);
            edtMobNo.setEnabled(false);
            edtMobNo.setFocusable(false);
            edtMobNo.setClickable(false);
        }
        String firstName = playerInfoBean.getFirstName();
        if (firstName != null) {
            edtFirstName.setText(firstName);
        }
        String lastName = playerInfoBean.getLastName();
        if (lastName != null) {
            edtLastName.setText(playerInfoBean.getLastName());
        }
        // The spinners must have adapters before setDate selects positions in them.
        setUpSpinners();
        String dob = playerInfoBean.getDob();
        if (dob != null) {
            setDate(dob);
            setUpSpinnerListeners(true);
        } else {
            setUpSpinnerListeners(false);
            resetDobYearSpinner();
        }
        String addr = playerInfoBean.getAddressLine1();
        if (addr != null) {
            edtAddrLine1.setText(addr);
        }
        String city = playerInfoBean.getCity();
        if (city != null && !"Default".equals(city)) {
            edtCity.setText(city);
        }

        setUpStateSpinner(null);
        Log.d("StateList", "setUpStateListener with null");
        String stateCode = playerInfoBean.getStateCode();
        if (stateCode != null) {
            setState = true;
        } else {
            spState.setSelection(0);
        }
        // States are always fetched for "IN", the same key later used for stateMap and countryMap.
        String countryCode = "IN";
        getStateList(countryCode);
        String pinCode = playerInfoBean.getPinCode();
        if (pinCode != null) {
            edtPinCode.setText(pinCode);
        }
        String emailVerify = "No";
        String phoneVerify = "No";
        if (playerInfoBean.getEmailVerified().equalsIgnoreCase(LoginResponse.VerificationStatus.Y.name())) {
            edtEmail.setEnabled(false);
            edtEmail.setFocusable(false);
            edtEmail.setClickable(false);
            setVerified(verifyEmail, verifiedEmail, true);
            emailVerify = "Yes";
            sLoginResponse.getPlayerLoginInfo().setEmailVerified(LoginResponse.VerificationStatus.Y.name());
        }
        if (playerInfoBean.getPhoneVerified().equalsIgnoreCase(LoginResponse.VerificationStatus.Y.name())) {
            edtMobNo.setEnabled(false);
            edtMobNo.setFocusable(false);
            edtMobNo.setClickable(false);
            setVerified(verifyMobile, verifiedMobile, true);
            phoneVerify = "Yes";
            sLoginResponse.getPlayerLoginInfo().setPhoneVerified(LoginResponse.VerificationStatus.Y.name());
        }
        ((LobbyActivity) getActivity()).restoreLoginResponse(sLoginResponse);
        // When enabled in Config, the current verification flags are reported as "Yes" or "No"
        // through CleverTapManager.
        if (Config.isCleverTapEnabled) {
            CleverTapManager cleverTapManager = CleverTapManager.getInstance();
            HashMap<String, Object> profileUpdate = new HashMap<>();
            profileUpdate.put("Email Verified", emailVerify);
            profileUpdate.put("Mobile Verified", phoneVerify);
            cleverTapManager.setEmailVerified(emailVerify);
            cleverTapManager.setMobileVerified(phoneVerify);
            cleverTapManager.updateProfile(profileUpdate);
        }
        // Gender is compared after upper-casing; any value other than M or F leaves both buttons
        // unchecked.
        if (!TextUtils.isEmpty(playerInfoBean.getGender())) {
            rbMale.setChecked(TextUtils.equals(playerInfoBean.getGender().toUpperCase(), "M"));
            rbFemale.setChecked(TextUtils.equals(playerInfoBean.getGender().toUpperCase(), "F"));
        }
    }

    /**
     * Continue only closes the fragment when no profile was loaded or the profile is already
     * updated. Otherwise every validator runs, without short-circuiting, so all field errors show
     * at once. The update is sent only when all of them pass.
     */
    @Click(R.id.btn_continue)
    void onProfileUpdateClicked() {
        if (profileResponseModel == null
                || profileResponseModel.isProfileUpdate()) {
            finishFragment();
            return;
        }
        boolean isFirstNameValid = validateName(errorFirstName, edtFirstName, R.string.error_firstname_minmax);
        boolean isLastNameValid = validateName(errorLastName, edtLastName, R.string.error_lastname_minmax);
        boolean isDateValid = validateDob();

        boolean isAddrValid = validateForEmpty(errorAddress, edtAddrLine1);
        boolean isCityValid = validateForEmpty(errorCity, edtCity);
        boolean isStateValid = validateSpinner(errorState, spState, R.string.error_state_empty);

        boolean isPinCodeValid = validatePinCode();
        // false here means an add-cash visit also requires the number and email to be verified
        // already.
        boolean isMobNoValid = validateMobNo(false);
        boolean isMobEmailValid = validateEmail(false);
        boolean gStatus = isGenderSelected();
        if (isFirstNameValid && isLastNameValid && isDateValid
                && isAddrValid && isCityValid && isStateValid
                && isPinCodeValid && isMobNoValid && isMobEmailValid && gStatus) {
            showProgressBar();
            updateProfile();
        }
    }

    /**
     * True only when phone and email are both Y and the player status is FULL. Enum valueOf throws
     * IllegalArgumentException for a string naming no constant and NullPointerException for null.
     */
    private boolean isProfileComplete() {
        boolean complete = false;
        if (sLoginResponse != null && sLoginResponse.getPlayerLoginInfo() != null) {
            String phoneVerified = sLoginResponse.getPlayerLoginInfo().getPhoneVerified();
            String emailVerified = sLoginResponse.getPlayerLoginInfo().getEmailVerified();
            String playerStatus = sLoginResponse.getPlayerLoginInfo().getPlayerStatus();
            if (LoginResponse.VerificationStatus.valueOf(phoneVerified) == LoginResponse.VerificationStatus.Y
                    && LoginResponse.VerificationStatus.valueOf(emailVerified) == LoginResponse.VerificationStatus.Y
                    && LoginResponse.PlayerStatus.valueOf(playerStatus) == LoginResponse.PlayerStatus.FULL) {
                complete = true;
            }
        }
        return complete;
    }

    /**
     * Shows the gender error when neither button is checked and hides it otherwise.
     */
    private boolean isGenderSelected() {
        boolean selected = rbFemale.isChecked() || rbMale.isChecked();
        if (!selected) {
            errGender.setVisibility(View.VISIBLE);
            errGender.setText(R.string.select_gender);
        } else {
            errGender.setVisibility(View.INVISIBLE);
        }
        return selected;
    }

    /**
     * Accepts exactly 10 characters whose first character is 5 to 9, so "9876543210" passes and
     * "1234567890" fails. Only the first character is checked for a digit. With forVerification
     * false on an add-cash visit, an unverified number is also rejected. Returns false when the
     * field is not bound.
     */
    private boolean validateMobNo(boolean forVerification) {
        if (edtMobNo == null) return false;
        String mobileNo = edtMobNo.getText().toString();
        boolean valid = false;
        if (mobileNo.isEmpty()) {
            errorMob.setText(R.string.error_mobileno_empty);
            setError(errorMob, edtMobNo);
        } else if (mobileNo.length() != 10 || !mobileNo.matches("([56789]).*")) {
            errorMob.setText(R.string.error_mobileno_invalid);
            setError(errorMob, edtMobNo);
        } else if (!forVerification && comingFromAddCash
                && !sLoginResponse.getPlayerLoginInfo()
                .getPhoneVerified().equalsIgnoreCase(LoginResponse.VerificationStatus.Y.name())) {
            errorMob.setText(R.string.error_mobileno_verify);
            setError(errorMob, edtMobNo);
        } else {
            valid = true;
            setValid(errorMob, edtMobNo);
        }
        return valid;
    }

    /**
     * Empty text gets the generic empty message. Otherwise the length must be 2 to 25 inclusive,
     * and the message is formatted with both bounds, so a one-letter name fails showing 2 and 25.
     */
    private boolean validateName(TextView errorTextView, EditText toValidate, int errorMsgResId) {
        String toValidateStr = toValidate.getText().toString();
        boolean status = false;
        if (toValidateStr.isEmpty()) {
            errorTextView.setText(getString(R.string.error_field_empty));
            setError(errorTextView, toValidate);
        } else if (toValidateStr.length() < NAME_MIN_CHAR || toValidateStr.length() > NAME_MAX_CHAR) {
            errorTextView.setText(getString(errorMsgResId, NAME_MIN_CHAR, NAME_MAX_CHAR));
            setError(errorTextView, toValidate);
        } else {
            status = true;
            setValid(errorTextView, toValidate);
        }
        return status;
    }

    private boolean validateForEmpty(TextView errorTextView, EditText toValidate) {
        boolean status = false;
        String toValidateStr = toValidate.getText().toString();
        if (toValidateStr.isEmpty()) {
            errorTextView.setText(getString(R.string.error_field_empty));
            setError(errorTextView, toValidate);
        } else {
            status = true;
            setValid(errorTextView, toValidate);
        }
        return status;
    }

    /**
     * Fails when any of the three spinners has no selection or still shows its hint. No edit text
     * is passed to setError or setValid, so only the message is toggled.
     */
    private boolean validateDob() {
        String selectedYear = (String) spDobYr.getSelectedItem();
        String selectedMonth = (String) spDobMnth.getSelectedItem();
        String selectedDate = (String) spDobDate.getSelectedItem();
        if (selectedYear == null || selectedYear.equals(getString(R.string.hint_year))
                || selectedMonth == null || selectedMonth.equals(getString(R.string.hint_month))
                || selectedDate == null || selectedDate.equals(getString(R.string.hint_date))) {
            errorDob.setText(getString(R.string.error_dob_empty));
            setError(errorDob, null);
            return false;
        }
        setValid(errorDob, null);
        return true;
    }

    /**
     * Compares only against the state hint, so it suits the state spinner; the passed resource
     * supplies just the message.
     */
    private boolean validateSpinner(TextView errorTextView, Spinner spinner, int errorMsgResId) {
        String selectedValue = (String) spinner.getSelectedItem();
        if (selectedValue == null || selectedValue.equals(getString(R.string.profile_label_state))) {
            errorTextView.setText(errorMsgResId);
            setError(errorTextView, null);
            return false;
        }
        setValid(errorTextView, null);
        return true;
    }

    /**
     * Accepts exactly 6 characters that do not start with 0, so "560001" passes while "056001" and
     * "56001" fail; the other characters are not checked.
     */
    private boolean validatePinCode() {
        String pinCode = edtPinCode.getText().toString();
        boolean status = false;
        if (pinCode.isEmpty()) {
            errorPinCode.setText(getString(R.string.error_field_empty));
            setError(errorPinCode, edtPinCode);
        } else if ((pinCode.length() == 6) && !pinCode.startsWith("0")) {
            status = true;
            setValid(errorPinCode, edtPinCode);
        } else {
            errorPinCode.setText(getString(R.string.error_pincode_invalid));
            setError(errorPinCode, edtPinCode);
        }
        return status;
    }

    /**
     * Builds the details array as {field, mobile, email}, which sendVerificationCode reads by
     * index.
     */
    View.OnClickListener emailYesBtnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showProgressBar();
            String verificationDetails[] = {"EMAIL", null, edtEmail.getText().toString()};
            sendVerificationCode(verificationDetails);
        }
    };

    /**
     * Same layout as the email listener, with the mobile number at index 1 and no email.
     */
    View.OnClickListener mobYesBtnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            showProgressBar();
            String verificationDetails[] = {"MOBILE", edtMobNo.getText().toString(), null};
            sendVerificationCode(verificationDetails);
        }
    };

    /**
     * Shows the error, gives the field the error background and adds one TextWatcher that clears
     * the error on the next edit. The "TextChangeListener_Set" tag stops repeated errors from
     * stacking watchers. The watcher removes itself and clears the tag, so a later error can add a
     * fresh one.
     */
    void setError(final TextView errorText, final EditText editText) {
        errorText.setVisibility(View.VISIBLE);
        if (editText != null) {
            editText.setBackgroundResource(R.drawable.btn_round_corner_error);
            String tag = (String) editText.getTag();

            if (tag == null || !tag.equals("TextChangeListener_Set")) {
                editText.setTag("TextChangeListener_Set");
                editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        setValid(errorText, editText);
                        editText.removeTextChangedListener(this);
                        editText.setTag("");
                    }
                });
            }
        }
    }

    /**
     * OTP inputs (id otp_code) get their own background back; every other field gets the normal
     * rounded one.
     */
    void setValid(TextView errorText, EditText editText) {
        errorText.setVisibility(View.INVISIBLE);
        if (editText != null) {
            if (editText.getId() == R.id.otp_code) {
                editText.setBackgroundResource(R.drawable.verify_otp_edit_text_bg);
            } else {
                editText.setBackgroundResource(R.drawable.btn_round_corner);
            }
        }
    }

    /**
     * Checks in the same order as validateMobNo: empty, then format via Utils.isEmailValid, then
     * the verified requirement on an add-cash visit when not verifying.
     */
    private boolean validateEmail(boolean forVerification) {
        if (edtEmail == null) return false;
        boolean status = false;
        if (edtEmail.getText().toString().isEmpty()) {
            errorEmail.setText(R.string.error_email_empty);
            setError(errorEmail, edtEmail);
        } else if (!Utils.isEmailValid(edtEmail.getText().toString())) {
            errorEmail.setText(R.string.error_email_invalid);
            setError(errorEmail, edtEmail);
        } else if (!forVerification && comingFromAddCash
                && !sLoginResponse.getPlayerLoginInfo()
                .getEmailVerified()
                .equalsIgnoreCase(LoginResponse.VerificationStatus.Y.name())) {
            errorEmail.setText(R.string.error_email_verify);
            setError(errorEmail, edtEmail);
        } else {
            status = true;
            setValid(errorEmail, edtEmail);
        }
        return status;
    }

    /**
     * Runs once the views are injected. Sets the bold title (the user name followed by the profile
     * title string) and creates the empty day adapter that setUpDobDateSpinner later refills. It
     * also reads COMING_FROM and starts the loading chain with getCountryList. verifyKYC stays
     * disabled until stateListReceived enables it.
     */
    @AfterViews
    void setUpFragment() {
        final SpannableString profileTxt = new SpannableString(sLoginResponse.getPlayerLoginInfo().getUserName()
                + getString(R.string.profile_title));
        profileTxt.setSpan(new StyleSpan(Typeface.BOLD), 0, profileTxt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        profileTitle.setText(profileTxt);
        textViewBackArrowViewTables.setOnClickListener(this);
        verifyKYC.setEnabled(false);
        dateSpinnerAdapter = new ArrayAdapter<>(getContext(),
                R.layout.item_profile_spinner, R.id.textview, new ArrayList<String>());
        spDobDate.setAdapter(dateSpinnerAdapter);
        comingFromAddCash = getArguments().getBoolean("COMING_FROM");
        hideKeyBoard();
        showProgressBar();
        getCountryList();
        setVerified(verifyMobile, verifiedMobile, false);
        setVerified(verifyEmail, verifiedEmail, false);

        Utils.hideViewByGone(kyc_avatar);
        Utils.hideViewByGone(tv_kyc_verify);
    }

    private int getColor(final int resourceId) {
        return ContextCompat.getColor(getContext(), resourceId);
    }

    /**
     * On success, the form values are written into the shared login info with status FULL and
     * handed to LobbyActivity, and redirectToAddCash closes the fragment. The CleverTapManager
     * update follows when enabled.
     */
    @UiThread
    void updateProfileResponseReceived(int responseCode, String msg) {
        if (this.getView() == null) {
            return;
        }
        hideProgressBar();
        switch (responseCode) {
            case 1:
                LoginResponse.PlayerLoginInfo playerLoginInfo = sLoginResponse.getPlayerLoginInfo();
                playerLoginInfo.setPlayerStatus(LoginResponse.PlayerStatus.FULL.name());
                final String fname = edtFirstName.getText().toString();
                final String lname = edtLastName.getText().toString();
                String dob = spDobYr.getSelectedItem() + "-" + (spDobMnth.getSelectedItemPosition() < 10 ? "0" + spDobMnth.getSelectedItemPosition() : spDobMnth.getSelectedItemPosition()) + "-" + (Integer.parseInt("" + spDobDate.getSelectedItem()) < 10 ? "0" + spDobDate.getSelectedItem() : spDobDate.getSelectedItem());
                // Builds day/monthPosition/year, e.g. "5/3/1950", appends midnight and parses it
                // with the pattern "dd/MM/yyyy hh:mm:ss" through Utils.makeDateFromString.
                // Utils.getUTCdatetimeAsStringForDate then turns the result into a UTC string.
                String dobForWidget = (String) (spDobDate.getSelectedItem() + "/" + spDobMnth.getSelectedItemPosition()) + "/" + spDobYr.getSelectedItem();
                if (!TextUtils.isEmpty(dobForWidget)) {
                    dobForWidget = Utils.getUTCdatetimeAsStringForDate(Utils.makeDateFromString("dd/MM/yyyy hh:mm:ss", dobForWidget + " " + "00:00:00"));
                }
                final String city = edtCity.getText().toString();
                // Maps the selected state name back to its code and then to the name stored for
                // that code; state stays null when the selection matches no state.
                final String stateCode = getKeyByValue(stateMap.get("IN"), (String) spState.getSelectedItem());

                String state = null;
                if (stateCode != null) {
                    state = stateMap.get("IN").get(stateCode);
                }

                final String country = countryMap.get("IN");
                final String pinCode = edtPinCode.getText().toString();
                final String email = edtEmail.getText().toString();
                final String mobile = edtMobNo.getText().toString();
                playerLoginInfo.setFirstName(fname);
                playerLoginInfo.setLastName(lname);
                playerLoginInfo.setDob(dobForWidget);
                playerLoginInfo.setCity(city);
                playerLoginInfo.setState(state);
                playerLoginInfo.setCountry(country);
                playerLoginInfo.setPinCode(pinCode);
                playerLoginInfo.setEmailId(email);
                playerLoginInfo.setMobileNo(mobile);
                sLoginResponse.setPlayerLoginInfo(playerLoginInfo);
                ((LobbyActivity) getActivity()).restoreLoginResponse(sLoginResponse);
                // The fragment is popped here, before the CleverTapManager block, which uses only
                // local values and sLoginResponse.
                redirectToAddCash();
                if (Config.isCleverTapEnabled) {
                    final String playerStatus = sLoginResponse.getPlayerLoginInfo().getPlayerStatus();
                    String emailVerified = sLoginResponse.getPlayerLoginInfo().getEmailVerified();
                    String phoneVerified = sLoginResponse.getPlayerLoginInfo().getPhoneVerified();
                    emailVerified = emailVerified.equalsIgnoreCase(LoginResponse.VerificationStatus.Y.name()) ? "Yes" : "No";
                    phoneVerified = phoneVerified.equalsIgnoreCase(LoginResponse.VerificationStatus.Y.name()) ? "Yes" : "No";
                    final HashMap<String, Object> profileUpdate = new HashMap<>();
                    final CleverTapManager cleverTapManager = CleverTapManager.getInstance();
                    cleverTapManager.setFirstName(fname);
                    cleverTapManager.setLastName(lname);
                    cleverTapManager.setDob(dobForWidget);
                    cleverTapManager.setPinCode(pinCode);
                    cleverTapManager.setEmailID(email);
                    cleverTapManager.setMobileNo(mobile);
                    cleverTapManager.setPlayerProfile(playerStatus);
                    cleverTapManager.setMobileVerified(phoneVerified);
                    cleverTapManager.setEmailVerified(emailVerified);
                    profileUpdate.put("Email", email);
                    profileUpdate.put("Phone", cleverTapManager.getMobileNo());
                    profileUpdate.put("First Name", cleverTapManager.getFirstName());
                    profileUpdate.put("Last Name", cleverTapManager.getLastName());
                    profileUpdate.put("Gender", cleverTapManager.getGender());
                    cleverTapManager.setDateParameter(profileUpdate, "DOB", dobForWidget);
                    profileUpdate.put("Registration City", city == null ? "NA" : city);
                    profileUpdate.put("Registration State", state == null ? "NA" : state);
                    profileUpdate.put("Pin Code", pinCode);
                    profileUpdate.put("Email Verified", emailVerified);
                    profileUpdate.put("Mobile Verified", phoneVerified);
                    profileUpdate.put("Player Profile", "FULL");
                    cleverTapManager.updateProfile(profileUpdate);
                }
                break;
            case 2:
                Utils.showErrorDialog(getActivity(), msg, getActivity().getSupportFragmentManager());
                break;
            case 3:
                Utils.showToast(getActivity(), getString(R.string.network_error));
                break;
        }
    }

    /**
     * Opens add cash with the deposit amount and bonus from the arguments when the fragment came
     * from there, then pops the fragment in every case. The back arrow also calls this.
     */
    public void redirectToAddCash() {
        final Bundle bundle = getArguments();
        if (bundle != null && comingFromAddCash) {
            String depositAmount = bundle.getString("KEY_ADD_CASH_WEB_DEPOSIT_AMOUNT");
            String depositBonus = bundle.getString("KEY_ADD_CASH_WEB_DEPOSIT_BONUS");
            LobbyActivity lobbyActivity = (LobbyActivity) getActivity();
            if (lobbyActivity != null)
                lobbyActivity.addCash(true, depositAmount, depositBonus);
        }
        finishFragment();
    }

    /**
     * Validates in verification mode, so an unverified email or number is allowed. It then sends a
     * code through the same listeners that the dialogs' resend links use.
     */
    @Click({R.id.verify_email, R.id.verify_mobile})
    void onVerifyClicked(View v) {
        switch (v.getId()) {
            case R.id.verify_email:
                if (validateEmail(true)) {
                    verifyEmailRequestCount = 0;
                    emailYesBtnClickListener.onClick(v);
                }
                break;
            case R.id.verify_mobile:
                if (validateMobNo(true)) mobYesBtnClickListener.onClick(v);
                break;
        }
    }

    /**
     * Built once. Later calls do nothing while the dialog is showing; otherwise they clear the OTP
     * field, restore its background and hide the error, then show the same dialog again. It reuses
     * layout_verify_mobile with the email text and a link colored by pressed state that dismisses
     * the dialog and resends the code. Back presses and outside taps cannot cancel it, so only the
     * close button or a successful verify closes it.
     */
    private void showVerifyEmailDialog() {
        if (emailVerificationDialog != null) {
            if (!emailVerificationDialog.isShowing()) {
                edtEmailOTP.setText("");
                edtEmailOTP.setBackgroundResource(R.drawable.verify_otp_edit_text_bg);
                errorCodeEmail.setText(R.string.err_invalid_otp);
                errorCodeEmail.setVisibility(View.INVISIBLE);
                emailVerificationDialog.show();
            }
        } else {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
            LayoutInflater inflater = LayoutInflater.from(getContext());
            View dialogView = inflater.inflate(R.layout.layout_verify_mobile, null, false);
            final TextView textLink = dialogView.findViewById(R.id.text_link);
            final TextView text = dialogView.findViewById(R.id.text_1);
            text.setText(getString(R.string.verify_email_txt_1));
            textLink.setMovementMethod(new LinkMovementMethod());
            textLink.setHighlightColor(getResources().getColor(android.R.color.transparent));
            final SpannableString verifyEmailTxt = new SpannableString(getString(R.string.verify_mobile_txt));
            int[][] states = new int[][]{
                    new int[]{-android.R.attr.state_pressed},
                    new int[]{android.R.attr.state_pressed},
            };
            int[] colors = new int[]{
                    Color.parseColor("#70401C"),
                    Color.parseColor("#301811")
            };

            textLink.setLinkTextColor(new ColorStateList(states, colors));
            dialogBuilder.setView(dialogView);
            edtEmailOTP = dialogView.findViewById(R.id.otp_code);
            errorCodeEmail = dialogView.findViewById(R.id.err_otp);
            emailVerificationDialog = dialogBuilder.create();
            // The span covers the whole link text and is clickable through the LinkMovementMethod
            // set above.
            verifyEmailTxt.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    emailVerificationDialog.dismiss();
                    emailYesBtnClickListener.onClick(widget);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                }
            }, 0, verifyEmailTxt.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            textLink.setText(verifyEmailTxt);
            dialogView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    emailVerificationDialog.dismiss();
                }
            });
            // Continue submits the typed code through verify.
            dialogView.findViewById(R.id.btn_continue).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    verify("EMAIL");
                }
            });
            emailVerificationDialog.getWindow().setWindowAnimations(R.style.DialogZoomAnimation);
            emailVerificationDialog.setCanceledOnTouchOutside(false);
            emailVerificationDialog.setCancelable(false);
            emailVerificationDialog.show();
        }
    }

    /**
     * Built like showVerifyEmailDialog but without the email text, and wired to the mobile OTP
     * field and mobYesBtnClickListener.
     */
    private void showVerifyMobileDialog() {
        if (mobileVerificationDialog != null) {
            if (!mobileVerificationDialog.isShowing()) {
                edtMobileOTP.setText("");
                edtMobileOTP.setBackgroundResource(R.drawable.verify_otp_edit_text_bg);
                errorCodeMobile.setText(R.string.err_invalid_otp);
                errorCodeMobile.setVisibility(View.INVISIBLE);
                mobileVerificationDialog.show();
            }
        } else {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
            LayoutInflater inflater = LayoutInflater.from(getContext());
            View dialogView = inflater.inflate(R.layout.layout_verify_mobile, null, false);
            final TextView textLink = dialogView.findViewById(R.id.text_link);
            textLink.setMovementMethod(new LinkMovementMethod());
            textLink.setHighlightColor(getResources().getColor(android.R.color.transparent));
            final SpannableString verifyEmailTxt = new SpannableString(getString(R.string.verify_mobile_txt));
            int[][] states = new int[][]{
                    new int[]{-android.R.attr.state_pressed},
                    new int[]{android.R.attr.state_pressed},
            };
            int[] colors = new int[]{
                    Color.parseColor("#70401C"),
                    Color.parseColor("#301811")
            };

            textLink.setLinkTextColor(new ColorStateList(states, colors));
            dialogBuilder.setView(dialogView);
            edtMobileOTP = dialogView.findViewById(R.id.otp_code);
            errorCodeMobile = dialogView.findViewById(R.id.err_otp);
            mobileVerificationDialog = dialogBuilder.create();
            verifyEmailTxt.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    mobileVerificationDialog.dismiss();
                    mobYesBtnClickListener.onClick(widget);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                }
            }, 0, verifyEmailTxt.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            textLink.setText(verifyEmailTxt);
            dialogView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mobileVerificationDialog.dismiss();
                }
            });
            dialogView.findViewById(R.id.btn_continue).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    verify("MOBILE");
                }
            });
            mobileVerificationDialog.getWindow().setWindowAnimations(R.style.DialogZoomAnimation);
            mobileVerificationDialog.setCanceledOnTouchOutside(false);
            mobileVerificationDialog.setCancelable(false);
            mobileVerificationDialog.show();
        }
    }

    /**
     * Requests a code for details[0], which is "MOBILE" or "EMAIL": MOBILE sends details[1] and
     * any other field sends details[2]. A null player id is sent as 0. The field name is passed on
     * to verificationCodeSent so the matching dialog opens.
     */
    @Background
    void sendVerificationCode(@NonNull String details[]) {
        try {
            final Integer playerId = sLoginResponse.getPlayerLoginInfo().getPlayerId();
            int userId = playerId == null ? 0 : playerId;
            UserVerificationV2Request userVerificationRequest = new UserVerificationV2Request();
            userVerificationRequest.domainName = "www.game-portal.example";
            userVerificationRequest.playerId = userId;
            userVerificationRequest.playerToken = sLoginResponse.getPlayerToken();
            userVerificationRequest.verificationField = details[0];
            if (TextUtils.equals(details[0], "MOBILE")) {
                userVerificationRequest.mobile = details[1];
            } else {
                userVerificationRequest.emailId = details[2];
            }

            UserVerficationV2Response userVerficationResponse = mRestClient.generateVerificationCode(userVerificationRequest);

            if (userVerficationResponse.getErrorCode().equals("0")) {
                verificationCodeSent(1, userVerficationResponse.getRespMsg(), details[0]);
            } else if (userVerficationResponse.getErrorCode().equals(getString(R.string.errorcode_203))) {
                ((LobbyActivity) getActivity()).sessionOut(false);
            } else {
                verificationCodeSent(2, userVerficationResponse.getRespMsg(), details[0]);
            }
        } catch (HttpClientErrorException e) {
            if (e.getStatusCode().toString().equals(getString(R.string.statuscode_403)) || e.getStatusCode().toString().equalsIgnoreCase(getString(R.string.statuscode_502))) {
                ((LobbyActivity) getActivity()).sessionOut(true);
            }
        } catch (HttpServerErrorException e) {
            if (e.getStatusCode().toString().equals(this.getString(R.string.statuscode_403)) || e.getStatusCode().toString().equals(this.getString(R.string.statuscode_502))) {
                ((LobbyActivity) getActivity()).sessionOut(true);
            }
        } catch (Exception e) {
            verificationCodeSent(3, null, details[0]);
        }
    }

    /**
     * For MOBILE, SmsRetriever starts listening before the dialog opens, so an incoming code can
     * be filled in; if listening fails, a toast asks for manual entry. For email, the request
     * counter is bumped and the email dialog is shown.
     */
    @UiThread
    void verificationCodeSent(int responseCode, String response, String retryField) {
        if (getView() == null) {
            return;
        }
        hideProgressBar();
        switch (responseCode) {
            case 1:
                if (TextUtils.equals(retryField, "MOBILE")) {
                    Task<Void> task = SmsRetriever.getClient(getContext()).startSmsRetriever();
                    task.addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                        }
                    });
                    task.addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            Toast.makeText(getContext(), "Enter the OTP manually.", Toast.LENGTH_LONG).show();
                        }
                    });
                    showVerifyMobileDialog();
                } else {
                    verifyEmailRequestCount++;
                    showVerifyEmailDialog();
                }
                break;
            case 2:
                Utils.showErrorDialog(getActivity(), response, getActivity().getSupportFragmentManager());
                break;
            case 3:
                Utils.showToast(getActivity(), getString(R.string.network_error));
                break;
        }
    }

    /**
     * Picks the mobile or email OTP field and its error view. An empty code shows the error;
     * otherwise the error is cleared and verifyPlayer checks the code in the background.
     */
    private void verify(String retryField) {
        EditText editText;
        TextView errorTextView;
        if (TextUtils.equals(retryField, "MOBILE")) {
            editText = edtMobileOTP;
            errorTextView = errorCodeMobile;
        } else {
            editText = edtEmailOTP;
            errorTextView = errorCodeEmail;
        }
        if (editText.getText().toString().isEmpty()) {
            setError(errorTextView, editText);
            String tag = (String) editText.getTag();

            if (tag == null || !tag.equals("TextChangeListener_Set")) {
                editText.setTag("TextChangeListener_Set");

                final EditText otpEt = editText;
                final TextView errTv = errorTextView;
                editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        setValid(errTv, otpEt);
                        otpEt.removeTextChangedListener(this);
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });
            }
        } else {
            setValid(errorTextView, editText);
            showProgressBar();
            String otpCode = editText.getText().toString();
            verifyPlayer(retryField, otpCode);
        }
    }

    /**
     * Called by VerifyKycClickListener. An incomplete profile shows an OK dialog; otherwise the
     * fragment is popped and LobbyActivity opens its withdrawal option.
     */
    void onVerifyKYCClicked() {
        if (!isProfileComplete()) {
            KhelCustomDialog khelCustomDialog = KhelCustomDialog.newInstance(KhelCustomDialog.TYPE_OK_DLG, null, getString(R.string.KYC_error_for_profile_comp), null, false);
            if (!khelCustomDialog.isVisible() && !khelCustomDialog.isAdded()) {
                khelCustomDialog.show(getChildFragmentManager(), KhelCustomDialog.class.getSimpleName());
            }
        } else {
            finishFragment();
            ((LobbyActivity) getActivity()).onWithDrawalOption();
        }
    }

    /**
     * Sends the form as entered. The date of birth goes as day/monthPosition/year (e.g.
     * "5/3/1950"), the state as the code found by reverse lookup, and the country as "IN". Gender
     * is M only when the male button is checked and F otherwise; isGenderSelected has already
     * required one to be checked.
     */
    @Background
    void updateProfile() {
        try {
            int playerId = sLoginResponse.getPlayerLoginInfo().getPlayerId() == null ? 0 : sLoginResponse.getPlayerLoginInfo().getPlayerId();
            String token = sLoginResponse.getPlayerToken();
            String dob = (String) (spDobDate.getSelectedItem() + "/" + spDobMnth.getSelectedItemPosition()) + "/" + spDobYr.getSelectedItem();
            String state = getKeyByValue(stateMap.get("IN"), (String) spState.getSelectedItem());

            String gender = rbMale.isChecked() ? "M" : "F";
            ProfileUpdateModel profileUpdateModel = new ProfileUpdateModel(playerId);
            profileUpdateModel.setPlayerToken(token);
            profileUpdateModel.setFirstName(edtFirstName.getText().toString());
            profileUpdateModel.setLastName(edtLastName.getText().toString());
            profileUpdateModel.setEmailId(edtEmail.getText().toString());
            profileUpdateModel.setMobileNo(edtMobNo.getText().toString());
            profileUpdateModel.setDob(dob);
            profileUpdateModel.setAddressLine1(edtAddrLine1.getText().toString());
            profileUpdateModel.setCity(edtCity.getText().toString());
            profileUpdateModel.setCountryCode("IN");
            profileUpdateModel.setStateCode(state);
            profileUpdateModel.setPinCode(edtPinCode.getText().toString());
            profileUpdateModel.setGender(gender);
            GenericResponse updateProfileResponseModel = mRestClient.updatePlayerProfile(profileUpdateModel);
            if (updateProfileResponseModel.getErrorCode().equals("0")) {
                updateProfileResponseReceived(1, getString(R.string.profile_updated_msg));
            } else if (updateProfileResponseModel.getErrorCode().equals(getString(R.string.errorcode_203))) {
                ((LobbyActivity) getActivity()).sessionOut(false);
            } else {
                updateProfileResponseReceived(2, updateProfileResponseModel.getRespMsg() + "");
            }
        } catch (HttpClientErrorException e) {
            if (e.getStatusCode().toString().equals(getString(R.string.statuscode_403)) || e.getStatusCode().toString().equalsIgnoreCase(getString(R.string.statuscode_502))) {
                ((LobbyActivity) getActivity()).sessionOut(true);
            }
        } catch (HttpServerErrorException e) {
            if (e.getStatusCode().toString().equals(getString(R.string.statuscode_403)) || e.getStatusCode().toString().equals(getString(R.string.statuscode_502))) {
                ((LobbyActivity) getActivity()).sessionOut(true);
            }
        } catch (Exception e) {
            updateProfileResponseReceived(3, null);
        }
    }

    /**
     * Checks the typed OTP for the given field ("MOBILE" or "EMAIL") against the player id and
     * token, then reports through playerVerified.
     */
    @Background
    void verifyPlayer(String verfCodeTypeRequest, String verfCode) {
        try {
            final String playerId = String.valueOf(sLoginResponse.getPlayerLoginInfo().getPlayerId());
            VerifyPlayerModel verifyPlayerModel = new VerifyPlayerModel(playerId, sLoginResponse.getPlayerToken(), verfCode,
                    verfCodeTypeRequest);

            GenericResponse verifyPlayerResponseModel = mRestClient.verifyPlayer(verifyPlayerModel);
            if (verifyPlayerResponseModel.getErrorCode().equals("0")) {
                playerVerified(verfCodeTypeRequest, 1, verifyPlayerResponseModel.getRespMsg());
            } else if (verifyPlayerResponseModel.getErrorCode().equals(getString(R.string.errorcode_203))) {
                ((LobbyActivity) getActivity()).sessionOut(false);
            } else {
                playerVerified(verfCodeTypeRequest, 2, verifyPlayerResponseModel.getRespMsg());
            }
        } catch (HttpClientErrorException e) {
            // Here only a 404 "Not Found" ends the session. Other client errors are reported as a
            // failure.
            if (e.getStatusCode().toString().equals("404") && e.getStatusText().equalsIgnoreCase("Not Found")) {
                ((LobbyActivity) getActivity()).sessionOut(true);
            } else {
                playerVerified(verfCodeTypeRequest, 3, null);
            }
        } catch (Exception e) {
            playerVerified(verfCodeTypeRequest, 3, null);
        }
    }

    /**
     * Puts the code taken from the SMS into the mobile OTP field and submits it as if Continue
     * were pressed; an empty message is ignored.
     */
    @UiThread
    public void onMessageReceive(final String message) {
        if (TextUtils.isEmpty(message)) return;
        edtMobileOTP.setText(message);
        verify("MOBILE");
    }

    /**
     * The custom action matches the one SmsBroadcastReceiver re-broadcasts.
     */
    @Override
    public void onStart() {
        super.onStart();

        otpBroadcastReceiver = new OtpBroadcastReceiver();
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(otpBroadcastReceiver,
                new IntentFilter("com.google.android.gms.auth.api.phone.SMS_RETRIEVED_KHEL"));
    }

    @Override
    public void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(otpBroadcastReceiver);
    }

    /**
     * Routes the result to the mobile or email dialog. Success closes the dialog, marks the field
     * verified in sLoginResponse and on screen, stores the response in KhelPlayGameEngine and
     * locks the OTP field. A server rejection shows its message under the OTP field only while the
     * dialog is showing, and a failure shows a try-again toast.
     */
    @UiThread
    void playerVerified(String verifType, int responseCode, String msg) {
        if (this.getView() == null) {
            return;
        }
        EditText edtOtp;
        TextView txtError;
        AlertDialog alertDialog;

        if (TextUtils.equals(verifType, "MOBILE")) {
            alertDialog = mobileVerificationDialog;
            edtOtp = edtMobileOTP;
            txtError = errorCodeMobile;
        } else {
            alertDialog = emailVerificationDialog;
            edtOtp = edtEmailOTP;
            txtError = errorCodeEmail;
        }

        hideProgressBar();
        switch (responseCode) {
            case 1:
                if (alertDialog != null && alertDialog.isShowing()) alertDialog.dismiss();
                if (TextUtils.equals(verifType, "MOBILE")) {
                    sLoginResponse.getPlayerLoginInfo().setPhoneVerified(LoginResponse.VerificationStatus.Y.name());
                    verifiedMobile.setVisibility(View.VISIBLE);
                    verifyMobile.setVisibility(View.GONE);
                    if (Config.isCleverTapEnabled && sLoginResponse.getPlayerLoginInfo().getPhoneVerified().equalsIgnoreCase("y")) {
                        CleverTapManager cleverTapManager = CleverTapManager.getInstance();
                        HashMap<String, Object> profileUpdate = new HashMap<>();
                        profileUpdate.put("Mobile Verified", "Yes");
                        cleverTapManager.setMobileVerified("Yes");
                        cleverTapManager.updateProfile(profileUpdate);
                    }
                } else {
                    sLoginResponse.getPlayerLoginInfo().setEmailVerified(LoginResponse.VerificationStatus.Y.name());
                    verifiedEmail.setVisibility(View.VISIBLE);
                    verifyEmail.setVisibility(View.GONE);
                    if (Config.isCleverTapEnabled && sLoginResponse.getPlayerLoginInfo().getEmailVerified().equalsIgnoreCase("y")) {
                        CleverTapManager cleverTapManager = CleverTapManager.getInstance();
                        HashMap<String, Object> profileUpdate = new HashMap<>();
                        profileUpdate.put("Email Verified", "Yes");
                        cleverTapManager.setEmailVerified("Yes");
                        cleverTapManager.updateProfile(profileUpdate);
                    }
                }
                KhelPlayGameEngine.setsLoginResponse(sLoginResponse);
                edtOtp.setEnabled(false);
                edtOtp.setFocusable(false);
                edtOtp.setClickable(false);
                break;
            case 2:
                if (alertDialog != null && alertDialog.isShowing()) {
                    txtError.setText(msg);
                    setError(txtError, edtOtp);
                }
                break;
            case 3:
                Utils.showToast(getActivity(), getString(R.string.error_try_again));
                break;
        }
    }

    // enable/disable child views, except the back arrow, continue and KYC buttons
    private void enableChildren(boolean status) {
        // Only direct children of the form are toggled, not views nested deeper.
        ViewGroup v = this.getView().findViewById(R.id.profile_form);
        for (int i = 0; i < v.getChildCount(); i++) {
            if (v.getChildAt(i).getId() != R.id.textViewBackArrowViewTables
                    && v.getChildAt(i).getId() != R.id.btn_continue
                    && v.getChildAt(i).getId() != R.id.verify_kyc) {
                v.getChildAt(i).setEnabled(status);
            }
        }
    }

    /**
     * Only the back arrow is registered to this listener, in setUpFragment.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.textViewBackArrowViewTables:
                redirectToAddCash();
                break;
        }
    }

    /**
     * Pops the top entry of the activity's back stack; does nothing once the fragment is detached.
     */
    private void finishFragment() {
        LobbyActivity lobbyActivity = (LobbyActivity) getActivity();
        if (lobbyActivity != null) {
            lobbyActivity.getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * Keeps the two buttons mutually exclusive. The first event only records the button. When the
     * other button is checked, the previous one is unchecked before lastChecked changes, so that
     * unchecking event finds itself as lastChecked and does nothing. Reassigning first would make
     * it uncheck the new choice.
     */
    @CheckedChange({R.id.rb_male, R.id.rb_female})
    void onGenderChanged(KhelRadioButton khelRadioButton) {
        if (lastChecked == null) {
            lastChecked = khelRadioButton;
            return;
        }
        if (khelRadioButton != lastChecked) {
            lastChecked.setChecked(false);
            lastChecked = khelRadioButton;
        }
    }

    /**
     * Rebuilds the dependent lists when year or month changes. A new year rebuilds the months (cut
     * short for the newest year) and the full day list and enables month, while the year hint
     * disables month; month and day are reset either way. A new month rebuilds the days, limited
     * to today in the current month of the newest year, then resets the day and trims it to the
     * month's length.
     */
    private AdapterView.OnItemSelectedListener dobItemSelectListener = new AdapterView.OnItemSelectedListener() {
        @UiThread
        @Override
        public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
            final int resId = parent.getId();
            switch (resId) {
                case R.id.year:
                    final String selectedYear = (String) spDobYr.getItemAtPosition(position);
                    if (selectedYear.equals(getString(R.string.hint_year))) {
                        spDobMnth.setEnabled(false);
                    } else {
                        setUpDobMonthSpinner(isCurrentYear(selectedYear));
                        setUpDobDateSpinner(false);
                        spDobMnth.setEnabled(true);
                    }
                    resetDobMonthSpinner();
                    resetDobDateSpinner();
                    break;
                case R.id.month:
                    final String selectedMonth = (String) spDobMnth.getItemAtPosition(position);
                    if (selectedMonth.equals(getString(R.string.hint_month))) {
                        spDobDate.setEnabled(false);
                    } else {
                        // position - 1 turns the spinner position into the 0-based month that
                        // isCurrentMonth expects.
                        setUpDobDateSpinner(isCurrentMonth(position - 1));
                        spDobDate.setEnabled(true);
                    }
                    resetDobDateSpinner();
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    /**
     * Receives the relayed SMS locally and ignores statuses other than SUCCESS. On success it
     * takes the first run of exactly four digits standing as its own word and passes it to
     * onMessageReceive. For example, "code 4821 for login" gives "4821", while "48215" gives no
     * match.
     */
    class OtpBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);

            switch (status.getStatusCode()) {
                case CommonStatusCodes.SUCCESS:
                    String message = (String) extras.get(SmsRetriever.EXTRA_SMS_MESSAGE);
                    if (TextUtils.isEmpty(message)) return;

                    Pattern pattern = Pattern.compile("\\b[0-9]{4}\\b");
                    Matcher matcher = pattern.matcher(message);

                    if (matcher.find()) {
                        message = message.substring(matcher.start(), matcher.end());
                        onMessageReceive(message);
                    }
                    break;
            }
        }
    }

    /**
     * Relays the platform's SMS_RETRIEVED_ACTION under the custom action that OtpBroadcastReceiver
     * listens for. It sends the same intent, extras included, both as a package-restricted
     * broadcast and through LocalBroadcastManager.
     */
    public static class SmsBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
                intent.setAction("com.google.android.gms.auth.api.phone.SMS_RETRIEVED_KHEL");
                intent.setPackage(context.getPackageName());
                context.sendBroadcast(intent);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        }
    }
}
