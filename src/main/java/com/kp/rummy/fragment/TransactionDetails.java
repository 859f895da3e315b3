/*
 * Shows a full-screen dialog holding one of three paged report lists for the logged-in player:
 * transactions filtered by type, bonus details, or withdrawal requests, chosen by the
 * "TRANSACTION_DIALOG_TYPE" argument. setupFrag builds the filter header inside the list, fills a
 * default range from one month back to today and starts the first search. searchClicked checks the
 * range and hands off to a background REST call for the active mode. Apart from the paths that end
 * the session, each call reports back on the UI thread with a result code (1 success, 2 server
 * error message, 3 failure), and success fills the matching adapter. Scrolling to the list end
 * repeats searchClicked while the adapter reports more rows, and the adapter's offset picks the
 * page; withdrawal rows can be cancelled through a confirmation dialog that credits the amount
 * back and reloads the list.
 */
package com.kp.rummy.fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.kp.rummy.KhelPlayApp;
import com.kp.rummy.LobbyActivity;
import com.kp.rummy.R;
import com.kp.rummy.adapter.BonusDetailsAdapter;
import com.kp.rummy.adapter.TransactionAdapter;
import com.kp.rummy.adapter.WithdrawalAdapter;
import com.kp.rummy.khelplayclient.KhelPlayGameEngine;
import com.kp.rummy.khelplayclient.RestClient;
import com.kp.rummy.models.BalanceRequest;
import com.kp.rummy.models.BalanceResponse;
import com.kp.rummy.models.BaseReportsModel;
import com.kp.rummy.models.BonusDetResponseModel;
import com.kp.rummy.models.CancelWithdrawalModel;
import com.kp.rummy.models.GenericResponse;
import com.kp.rummy.models.LoginResponse;
import com.kp.rummy.models.TransactionDetailModel;
import com.kp.rummy.models.TransactionResponseModel;
import com.kp.rummy.models.TxnList;
import com.kp.rummy.models.WithdrawalDetailResponseModel;
import com.kp.rummy.utility.Utils;
import com.kp.rummy.utility.KhelConstants;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.HttpServerErrorException;

@EFragment(R.layout.dialog_txn_details)
public class TransactionDetails extends AbstractKhelDialogFragment implements View.OnClickListener, AbsListView.OnScrollListener {

    @ViewById(R.id.btn_txn_detail_close)
    ImageView mCloseBtn;

    @ViewById(R.id.progressBar)
    View mProgBar;

    /**
     * Codes passed to updateDateEdit to say which field a picked date belongs to; they are only
     * compared, so any two distinct values work.
     */
    final int FROM_DATE_PICKER = 1122;
    final int TO_DATE_PICKER = 2211;

    /**
     * Return codes of getVariableType, which tell getTotalAmt whether to sum the credit or the
     * debit column.
     */
    private static final int VARIABLE_DEBIT = 1;
    private static final int VARIABLE_CREDIT = 2;
    private static final int VARIABLE_CLOSING = 3;

    /**
     * One Calendar is shared by the default-date setup, both picker dialogs and both date
     * listeners. setupDefaultDates moves it back a month and setUpDatepickerDialog moves it
     * forward again, so those two must run in that order. Each listener writes the picked day into
     * it just before updateDateEdit reads it back.
     */
    Calendar calendar = Calendar.getInstance();
    String startDate = "", endDate = "";

    int type = FROM_DATE_PICKER;

    Dialog dialog;

    /**
     * A from-date pick is accepted only if it is not later than selectedToDate; both start as one
     * month ago and now.
     */
    Date selectedFromDate,selectedToDate;
    Date maxDate;

    LinearLayout mListviewHeader;

    TextView mTextTxnType;

    private DatePickerDialog fromDateDialog;
    private DatePickerDialog toDateDialog;

    /**
     * Read from the fragment arguments in onCreateView and fixed for the dialog's life; it selects
     * the header layout, the adapter, the REST call and the result callback.
     */
    private int dialog_type;

    /**
     * Supplies the player token and id for every request; getBalanceUpdateFromWeaver replaces it
     * after a wallet refresh and updateBalance changes its wallet in place.
     */
    LoginResponse sLoginResponse;

    @RestService
    RestClient mRestClient;

    TransactionAdapter mTransAdapter;

    @ViewById(R.id.lv_transaction)
    ListView mTransactionList;

    @ViewById(R.id.txt_title_report)
    TextView mTitle;

    RelativeLayout mTransLayout, mSearchBtnLayout;

    LinearLayout mRowTxnDetails, mRowWdrwlDetails, mRowBonusDetails;

    TransactionResponseModel transactionResonseModel;

    BonusDetailsAdapter mBonusDetailsAdapter;

    WithdrawalAdapter mWithdrawalAdapter;

    BonusDetResponseModel bonusResponseModel;

    WithdrawalDetailResponseModel wdrwlRespModel;

    @ViewById(R.id.txt_no_records)
    TextView mTxtNoRecords;

    Button mSearchBtn;

    TextView edtFrom, edtTo;

    /**
     * Transaction-type number from 1 to 12, taken from the spinner text in searchClicked; it picks
     * the type string sent to the server, the column headers and how the total or closing balance
     * is worked out.
     */
    private int mTransSpinnerSelection;

    Spinner mTxnTypeSpinner;

    DatePickerDialog.OnDateSetListener mFromDateListener,mToDateListener;

    TextView mClosingBalVal,mClosingBalValTxt;

    GenericResponse genericResponse;

    LinearLayout mLinCredit,mLinDebit,balanceLayout;
    LinearLayout mRefNum;

    TextView mBalanceText;

    private int offset = 0;
    private boolean isToLoadMoreData = false;
    /**
     * The item count at which onScroll last asked for a page; matching it again skips the request,
     * and failure callbacks reset it to 0 so a later scroll to the end can retry.
     */
    private int prevLastItem;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // FEATURE_NO_TITLE has to be requested before the dialog gets its content, which is why it
        // is set here while the dialog is being built.
        dialog = new Dialog(getActivity(),R.style.DialogNoBorderBackGround);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Touches outside the window do not dismiss the dialog; the close button's click calls
        // dismiss instead.
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setWindowAnimations(R.style.DialogZoomAnimation);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The caller must set arguments, since getArguments is dereferenced; a missing key yields
        // 0. Returning null leaves inflating dialog_txn_details to the generated subclass, which
        // inflates the layout when this method returns no view.
        dialog_type = getArguments().getInt("TRANSACTION_DIALOG_TYPE");
        return null;
    }

    @AfterViews
    public void setupFrag(){
        // The cached login data supplies the token and player id for each request made from this
        // dialog.
        sLoginResponse = KhelPlayGameEngine.getsLoginResponse(KhelPlayApp.getAppContext());

        mCloseBtn.setOnClickListener(this);

        // The header views must exist before anything else here touches them, and the date
        // listeners must exist before setupDefaultDates builds the picker dialogs that take them.
        // setupDefaultDates is @UiThread, so it is posted rather than run inline; its first search
        // therefore runs after setupAdapter below has created the adapter whose offset the request
        // reads.
        setListViewHeader();
        setupDateListners();
        setupDefaultDates();
        // Transaction mode keeps the type spinner; bonus mode hides it and the type layout, then
        // moves the search button into the freed space.
        if(dialog_type == KhelConstants.EXTRAVALUE_FROM_TRANSACTION_DETAILS){
            setupSpinners();
            mRowTxnDetails.setVisibility(View.VISIBLE);
            mTitle.setText(getString(R.string.lm_reports));
        }else if(dialog_type == KhelConstants.EXTRAVALUE_FROM_BONUS_DETAILS){
            mTitle.setText(getString(R.string.lm_bonus_details));
            mTxnTypeSpinner.setVisibility(View.GONE);
            mTransLayout.setVisibility(View.GONE);
            mRowBonusDetails.setVisibility(View.VISIBLE);
            setUpBonusUI();
        }else{
            // Any other type lands here, but only the withdrawal type sets a title. The
            // closing-balance views hidden here stay hidden in this mode because no withdrawal
            // callback shows them again.
            if(dialog_type == KhelConstants.EXTRAVALUE_FROM_WITHDRAWAL_REQUEST){
                mTitle.setText(getString(R.string.lm_withdrawal_req));
            }
            mTxnTypeSpinner.setVisibility(View.GONE);
            mTransLayout.setVisibility(View.GONE);
            mRowWdrwlDetails.setVisibility(View.VISIBLE);
            setUpBonusUI();
            mClosingBalValTxt.setVisibility(View.GONE);
            mClosingBalVal.setVisibility(View.GONE);
        }
        setupAdapter(dialog_type);
    }

    /**
     * Creates only the adapter for the given mode, so the other two adapter fields stay null and
     * every later use switches on dialog_type first. The scroll listener drives paging in all
     * modes.
     */
    void setupAdapter(int type){
        switch (type){
            case KhelConstants.EXTRAVALUE_FROM_TRANSACTION_DETAILS:
                mTransAdapter = new TransactionAdapter(getActivity());
                mTransactionList.setAdapter(mTransAdapter);
                break;
            case KhelConstants.EXTRAVALUE_FROM_BONUS_DETAILS:
                mBonusDetailsAdapter = new BonusDetailsAdapter(getActivity());
                mTransactionList.setAdapter(mBonusDetailsAdapter);
                break;
            case KhelConstants.EXTRAVALUE_FROM_WITHDRAWAL_REQUEST:
                mWithdrawalAdapter = new WithdrawalAdapter(getActivity());
                mTransactionList.setAdapter(mWithdrawalAdapter);
                break;
        }

        mTransactionList.setOnScrollListener(this);

    }

    void setListViewHeader(){
        // The filter header becomes a list header view, so it scrolls with the rows and counts in
        // onScroll's totalItemCount. It is added before setupAdapter sets an adapter, as older
        // Android versions require.
        mListviewHeader = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.dialog_transaction_header,null);
        mTransactionList.addHeaderView(mListviewHeader);
        // These views live in the header, not in the fragment layout, so they are found here
        // instead of through @ViewById.
        edtFrom = (TextView) mListviewHeader.findViewById(R.id.edttxt_txn_from);
        edtTo   = (TextView) mListviewHeader.findViewById(R.id.edttxt_txn_to);
        mTxnTypeSpinner = (Spinner) mListviewHeader.findViewById(R.id.spinner_txn_type);
        mClosingBalVal = (TextView) mListviewHeader.findViewById(R.id.txt_closing_bal_val);
        mClosingBalValTxt = (TextView) mListviewHeader.findViewById(R.id.txt_closing_bal);
        mTextTxnType = (TextView) mListviewHeader.findViewById(R.id.txt_txn_type);
        mRowTxnDetails = (LinearLayout) mListviewHeader.findViewById(R.id.row_txn_details);
        mRowBonusDetails = (LinearLayout) mListviewHeader.findViewById(R.id.row_bonus_details);
        mRowWdrwlDetails = (LinearLayout) mListviewHeader.findViewById(R.id.row_wdrwl_details);
        mSearchBtn = (Button) mListviewHeader.findViewById(R.id.btn_txn_search);
        mBalanceText = (TextView)mListviewHeader.findViewById(R.id.tv_trans_balance);
        mTransLayout = (RelativeLayout) mListviewHeader.findViewById(R.id.layout_txn_type);
        mSearchBtnLayout = (RelativeLayout) mListviewHeader.findViewById(R.id.rel_search);
        mLinCredit = (LinearLayout) mListviewHeader.findViewById(R.id.lin_credit);
        mRefNum = (LinearLayout) mListviewHeader.findViewById(R.id.tv_txn_Ref_Number);
        mLinDebit = (LinearLayout) mListviewHeader.findViewById(R.id.lin_dedit);
        balanceLayout = (LinearLayout) mListviewHeader.findViewById(R.id.layout_bal);

        // The balance label and value stay hidden until a response with rows arrives.
        makeClosingAndTotalBalVisibility(false);

        mSearchBtn.setOnClickListener(this);
        edtFrom.setOnClickListener(this);
        edtTo.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
            // The search button empties the active adapter before fetching so the request starts
            // from an empty list; the date fields record which picker is open and show the dialog
            // built in setUpDatepickerDialog.
            switch(view.getId()){
                case R.id.btn_txn_search:
                    clearAdapterData();
                    showProgress();
                    searchClicked();
                    break;

                case R.id.btn_txn_detail_close:
                    getDialog().dismiss();
                    break;

                case R.id.edttxt_txn_from:
                    type = FROM_DATE_PICKER;
                    fromDateDialog.show();
                    break;
                case R.id.edttxt_txn_to:
                    type = TO_DATE_PICKER;
                    toDateDialog.show();
                    break;
            }
    }

    /**
     * Only the adapter for the current mode exists, so only that one is cleared.
     */
    private void clearAdapterData() {
        switch (dialog_type){
            case KhelConstants.EXTRAVALUE_FROM_TRANSACTION_DETAILS:
                mTransAdapter.clearData();
                break;
            case KhelConstants.EXTRAVALUE_FROM_BONUS_DETAILS:
                mBonusDetailsAdapter.clearData();
                break;
            case KhelConstants.EXTRAVALUE_FROM_WITHDRAWAL_REQUEST:
                mWithdrawalAdapter.clearData();
                break;
        }
    }

    /**
     * The search button layout gets new parameters that replace any rules from XML: it sits above
     * the table header and right of the to-date field, filling the space left by the hidden type
     * layout.
     */
    public void setUpBonusUI(){
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ABOVE,R.id.table_header_layout);
        layoutParams.addRule(RelativeLayout.RIGHT_OF,R.id.layout_txn_to);
        mSearchBtnLayout.setLayoutParams(layoutParams);
    }

    /**
     * The to date is the current instant and the from date is the same instant one month earlier;
     * Calendar.add clamps the day, so the 31st of a month becomes the last day of a shorter
     * previous month. Calendar stays one month back afterwards, which setUpDatepickerDialog relies
     * on to open the from dialog on the from date.
     */
    @UiThread
    void setupDefaultDates(){
        SimpleDateFormat sdf = Utils.getDateFormat("dd/MM/yyyy");
        Date currentDate = calendar.getTime();
        selectedToDate = currentDate;

        calendar.add(Calendar.MONTH,-1);
        selectedFromDate = calendar.getTime();

        String fromDate = sdf.format(selectedFromDate);
        String toDate   = sdf.format(currentDate);

        maxDate = currentDate;

        edtTo.setText(""+toDate);
        edtFrom.setText(""+fromDate);

        // The first search runs here without a click, using the spinner's default selection in
        // transaction mode.
        setUpDatepickerDialog();
        showProgress();
        searchClicked();
    }

    void setupDateListners(){
        // DatePicker delivers a zero-based month, which Calendar.MONTH also uses, so it is stored
        // unchanged; the time of day already held by calendar is kept.
        mFromDateListener = new DatePickerDialog.OnDateSetListener(){
            @Override
            public void onDateSet(DatePicker datePicker, int year,
                                  int month, int day) {
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH,day);
                updateDateEdit(FROM_DATE_PICKER);
            }
        };

        mToDateListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year,
                                  int month, int day) {
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH,day);
                updateDateEdit(TO_DATE_PICKER);
            }
        };
    }

    /**
     * The from dialog opens on the calendar's current value, one month back, and cannot go past
     * the to date chosen at setup. Adding a month returns calendar to today's date, where the to
     * dialog opens; that dialog is capped at the current time.
     */
    void setUpDatepickerDialog(){
        fromDateDialog = new DatePickerDialog(getActivity(),mFromDateListener,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        fromDateDialog.getDatePicker().setMaxDate(selectedToDate.getTime());
        calendar.add(Calendar.MONTH,1);
        toDateDialog = new DatePickerDialog(getActivity(), mToDateListener,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        Date mDate=new Date();
        toDateDialog.getDatePicker().setMaxDate(mDate.getTime());
    }

    /**
     * Entries come from txn_type_array; the chosen entry is read later by searchClicked rather
     * than by the listener.
     */
    void setupSpinners(){
        ArrayAdapter arrayAdapter = new ArrayAdapter(getActivity(),R.layout.item_spinner_generic,R.id.txt_spinner_item,
                getActivity().getResources().getStringArray(R.array.txn_type_array));
        if(mTxnTypeSpinner!=null){
            mTxnTypeSpinner.setAdapter(arrayAdapter);
            mTxnTypeSpinner.setOnItemSelectedListener(itemSelectListener);
        }
    }

    /**
     * Selecting an item does nothing by itself; the choice takes effect on the next search.
     */
    private AdapterView.OnItemSelectedListener itemSelectListener = new AdapterView.OnItemSelectedListener(){
        @Override
        public void onItemSelected(AdapterView<?> parent, View view,
                                   int position, long id) {
            switch(parent.getId()){
                case R.id.spinner_txn_type:

                    break;
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    void searchClicked(){
        // Both fields are parsed as "dd/MM/yyyy"; the range passes when the to date equals or
        // follows the from date, so a single-day range is allowed.
        Date toDate = Utils.makeDateFromString("dd/MM/yyyy", edtTo.getText().toString());
        Date fromDate = Utils.makeDateFromString("dd/MM/yyyy",edtFrom.getText().toString());
        if(toDate.getTime() >= fromDate.getTime()){

            // Utils.getTransactionType turns the spinner text into a number from 1 to 12, and each
            // number sends its own type string; for example 3 sends "PLR_WITHDRAWAL" and 10 sends
            // "ticket".
            if(dialog_type == KhelConstants.EXTRAVALUE_FROM_TRANSACTION_DETAILS){
                String spinnerText = mTxnTypeSpinner.getSelectedItem().toString();
                mTransSpinnerSelection = Utils.getTransactionType(getActivity(), spinnerText);

                switch(mTransSpinnerSelection){
                    case 1://all
                        getTransactionDetails("ALL");
                        break;
                    case 2://deposits
                        getTransactionDetails("PLR_DEPOSIT");
                        break;
                    case 3://withdrawal
                        getTransactionDetails("PLR_WITHDRAWAL");
                        break;
                    case 4:
                        getTransactionDetails("PLR_WAGER");
                        break;
                    case 5:
                        getTransactionDetails("PLR_WAGER_REFUND");
                        break;
                    case 6:
                        getTransactionDetails("PLR_WINNING");
                        break;

                    case 7:
                        getTransactionDetails("PLR_DEPOSIT_AGAINST_CANCEL");
                        break;
                    case 8:
                        getTransactionDetails("PLR_BONUS_TRANSFER");
                        break;
                    case 9:
                        getTransactionDetails("BO_CORRECTION");
                        break;
                    case 10:
                        getTransactionDetails("ticket");
                        break;
                    case 11:
                        getTransactionDetails("tds_deducted");
                        break;
                    case 12:
                        getTransactionDetails("PLR_CASH_DROP");
                        break;

                }
            }else if(dialog_type == KhelConstants.EXTRAVALUE_FROM_BONUS_DETAILS){
                getBonusdetails();
            }else if(dialog_type == KhelConstants.EXTRAVALUE_FROM_WITHDRAWAL_REQUEST){
                getWithdrawalDetails();
            }


        }else{
            // A reversed range shows a warning and hides the spinner instead of fetching, both for
            // clicks and for paging calls from onScroll.
            Utils.showToast(getActivity(),(getString(R.string.date_selection_warning_text)));
            hideProgress();
        }
    }

    /**
     * Relabels the shared header columns for the transaction type in row. Types 1 and 12 show
     * credit, debit and balance; 2 hides credit and debit and shows a reference-number and an
     * amount column; 10 reuses the columns for ticket, status, count, pending tickets and expiry
     * date; 11 keeps only id, particulars and a TDS amount column; any other type shows id,
     * particulars and amount.
     */
    public void setTableHeaders(int row){

        switch (row){
            case 1:
                mLinCredit.setVisibility(View.VISIBLE);
                ((TextView)mListviewHeader.findViewById(R.id.txnId)).setText(getString(R.string.transaction_id));
                ((TextView)mListviewHeader.findViewById(R.id.txtParticulars)).setText(getString(R.string.particulars));
                ((TextView)mListviewHeader.findViewById(R.id.txtCredit)).setText(getString(R.string.txt_cr));
                ((TextView)mListviewHeader.findViewById(R.id.txtDebit)).setText(getString(R.string.txt_dr));
                mBalanceText.setText(getString(R.string.txt_balance));
                mLinDebit.setVisibility(View.VISIBLE);
                mRefNum.setVisibility(View.GONE);
                mBalanceText.setText(getString(R.string.txt_balance));
                balanceLayout.setVisibility(View.VISIBLE);
                break;

            case 2:
                ((TextView)mListviewHeader.findViewById(R.id.txnId)).setText(getString(R.string.transaction_id));
                ((TextView)mListviewHeader.findViewById(R.id.txtParticulars)).setText(getString(R.string.particulars));
                mLinCredit.setVisibility(View.GONE);
                mLinDebit.setVisibility(View.GONE);
                mRefNum.setVisibility(View.VISIBLE);
                mBalanceText.setText(getString(R.string.txt_amount));
                balanceLayout.setVisibility(View.VISIBLE);
                break;

            case 10:
                mLinCredit.setVisibility(View.VISIBLE);
                mLinDebit.setVisibility(View.VISIBLE);
                mRefNum.setVisibility(View.GONE);
                ((TextView)mListviewHeader.findViewById(R.id.txnId)).setText(getString(R.string.txt_ticket));
                ((TextView)mListviewHeader.findViewById(R.id.txtParticulars)).setText(getString(R.string.status));
                ((TextView)mListviewHeader.findViewById(R.id.txtCredit)).setText(getString(R.string.txt_count));
                ((TextView)mListviewHeader.findViewById(R.id.txtDebit)).setText(getString(R.string.txt_pending_tickets));
                mBalanceText.setText(getString(R.string.expiry_date));
                balanceLayout.setVisibility(View.VISIBLE);
                break;

            case 11:
                mLinDebit.setVisibility(View.GONE);
                mLinCredit.setVisibility(View.GONE);
                mRefNum.setVisibility(View.GONE);
                mBalanceText.setText(getString(R.string.tds_amount));
                ((TextView)mListviewHeader.findViewById(R.id.txnId)).setText(getString(R.string.transaction_id));
                ((TextView)mListviewHeader.findViewById(R.id.txtParticulars)).setText(getString(R.string.particulars));
                ((TextView)mListviewHeader.findViewById(R.id.txtCredit)).setText(getString(R.string.txt_cr));
                ((TextView)mListviewHeader.findViewById(R.id.txtDebit)).setText(getString(R.string.txt_dr));
                balanceLayout.setVisibility(View.VISIBLE);
                break;
            case 12:
                mLinCredit.setVisibility(View.VISIBLE);
                ((TextView)mListviewHeader.findViewById(R.id.txnId)).setText(getString(R.string.transaction_id));
                ((TextView)mListviewHeader.findViewById(R.id.txtParticulars)).setText(getString(R.string.particulars));
                ((TextView)mListviewHeader.findViewById(R.id.txtCredit)).setText(getString(R.string.txt_cr));
                ((TextView)mListviewHeader.findViewById(R.id.txtDebit)).setText(getString(R.string.txt_dr));
                mBalanceText.setText(getString(R.string.txt_balance));
                mLinDebit.setVisibility(View.VISIBLE);
                mRefNum.setVisibility(View.GONE);
                mBalanceText.setText(getString(R.string.txt_balance));
                balanceLayout.setVisibility(View.VISIBLE);
                break;
            default:
                ((TextView)mListviewHeader.findViewById(R.id.txnId)).setText(getString(R.string.transaction_id));
                ((TextView)mListviewHeader.findViewById(R.id.txtParticulars)).setText(getString(R.string.particulars));
                mBalanceText.setText(getString(R.string.txt_amount));
                mLinCredit.setVisibility(View.GONE);
                mLinDebit.setVisibility(View.GONE);
                mRefNum.setVisibility(View.GONE);
                break;

        }
    }

    /**
     * Runs on a worker thread. The request carries the token, player id, type string, both date
     * strings as displayed and the adapter's offset, so a paging call from onScroll asks for the
     * next page with the same filters.
     */
    @Background
    public void getTransactionDetails(String type) {
        try {

            TransactionDetailModel model = new TransactionDetailModel(sLoginResponse.getPlayerToken(),sLoginResponse.getPlayerLoginInfo().
                    getPlayerId().intValue(),"www.portal.example", type,edtFrom.getText().toString(),edtTo.getText().toString(),mTransAdapter.getOffset());
            Utils.log("PLAY",edtFrom.getText().toString()+"||"+sLoginResponse.getPlayerLoginInfo().getPlayerId());
            transactionResonseModel = mRestClient.transactionDetails(model);

            // Error code "0" shows the rows; a code equal to errorcode_203 calls sessionOut(false)
            // and sends no result code; any other code passes the server message on as result 2.
            if(transactionResonseModel.getErrorCode().equals("0")){
                transactionDetailsReceived(1);
            }else if(transactionResonseModel.getErrorCode().equals(getString(R.string.errorcode_203))){
                ((LobbyActivity)getActivity()).sessionOut(false);
            } else {
                transactionDetailsReceived(2);
            }

        }catch (HttpClientErrorException e) {
            // Only HTTP statuses matching the 403 and 502 strings end the session. Other HTTP
            // errors are reported as result 3.
            if(e.getStatusCode().toString().equals(getString(R.string.statuscode_403))||e.getStatusCode().toString().equalsIgnoreCase(getString(R.string.statuscode_502))){
                ((LobbyActivity)getActivity()).sessionOut(true);
            }else{
                transactionDetailsReceived(3);
            }
        }catch(HttpServerErrorException e){
            if(e.getStatusCode().toString().equals(getString(R.string.statuscode_403))||e.getStatusCode().toString().equals(getString(R.string.statuscode_502))){
                ((LobbyActivity)getActivity()).sessionOut(true);
            }else{
                transactionDetailsReceived(3);
            }
        }catch (Exception e) {
            // Any other failure, including a null response or null error code, ends as a
            // network-error toast.
            transactionDetailsReceived(3);
            e.printStackTrace();
        }
    }

    /**
     * The reply can arrive after the dialog is dismissed; with no view the result is dropped. On
     * failure prevLastItem returns to 0 so the same scroll position can trigger a retry; on
     * success it keeps its value so resting at the same end position does not fetch again.
     */
    @UiThread
    void transactionDetailsReceived(int result){
        if(getView()==null)return;

        mProgBar.setVisibility(View.INVISIBLE);
        switch(result){
            case 2:
                prevLastItem = 0;
                Utils.showErrorDialog(getActivity(), transactionResonseModel.getRespMsg(),getActivity().getSupportFragmentManager());
                break;
            case 1:
                setUpTxnTable();
                break;
            case 3:
                prevLastItem = 0;
                Utils.showToast(getActivity(), getString(R.string.network_error));
                break;
        }
    }


    /**
     * Same flow as getTransactionDetails with the bonus adapter's offset, but success does not
     * show the rows yet: it first refreshes the wallet through getBalanceUpdateFromWeaver, so the
     * bonus balance shown beside the list comes from a fresh balance call.
     */
    @Background
    public void getBonusdetails() {
        try {

            BaseReportsModel model = new BaseReportsModel(sLoginResponse.getPlayerToken(),sLoginResponse.getPlayerLoginInfo().
                    getPlayerId().intValue(),"www.portal.example",edtFrom.getText().toString(),edtTo.getText().toString(),mBonusDetailsAdapter.getOffset());
            Utils.log("PLAY",""+sLoginResponse.getPlayerLoginInfo().getPlayerId());

            bonusResponseModel = mRestClient.bonusDetails(model);

            if(bonusResponseModel.getErrorCode().equals("0")){

                // Calling a @Background method from a worker thread queues another background task
                // and returns at once.
                getBalanceUpdateFromWeaver();

            }else if(bonusResponseModel.getErrorCode().equals(getString(R.string.errorcode_203))){
                ((LobbyActivity)getActivity()).sessionOut(false);
            } else {
                bonusDetailsReceived(2);
            }

        }catch (HttpClientErrorException e) {
            if(e.getStatusCode().toString().equals(getString(R.string.statuscode_403))||e.getStatusCode().toString().equalsIgnoreCase(getString(R.string.statuscode_502))){
                ((LobbyActivity)getActivity()).sessionOut(true);
            }else{
                bonusDetailsReceived(3);
            }
        }catch(HttpServerErrorException e){
            if(e.getStatusCode().toString().equals(getString(R.string.statuscode_403))||e.getStatusCode().toString().equals(getString(R.string.statuscode_502))){
                ((LobbyActivity)getActivity()).sessionOut(true);
            }else{
                bonusDetailsReceived(3);
            }
        }catch (Exception e) {
            bonusDetailsReceived(3);
            e.printStackTrace();
        }
    }

    /**
     * This refreshes the wallet and stores it both in the engine and in this fragment's copy. It
     * ends in bonusDetailsReceived, except on a 403 or 502 HTTP error, which ends the session.
     */
    @Background
    public void getBalanceUpdateFromWeaver(){

        BalanceRequest request = new BalanceRequest();
        request.setPlayerToken(sLoginResponse.getPlayerToken());
        request.setPlayerId(sLoginResponse.getPlayerLoginInfo().getPlayerId());

        try {

            BalanceResponse balanceResponse = mRestClient.getBalance(request);

            // Unlike the other responses in this class, this error code is compared as a number.
            if(balanceResponse.getErrorCode() == 0){
                LoginResponse.WalletBean walletBean = balanceResponse.getWallet();

                // The wallet is set on the response read from the engine, which is then stored
                // back in the engine and kept as this fragment's copy.
                LoginResponse tempLoginResponse = KhelPlayGameEngine.getsLoginResponse(getActivity());
                tempLoginResponse.getPlayerLoginInfo().setWalletBean(walletBean);
                KhelPlayGameEngine.setsLoginResponse(tempLoginResponse);

                sLoginResponse = tempLoginResponse;

                bonusDetailsReceived(1);

            }else{
                // A nonzero balance error reports result 3 even though the bonus list itself
                // arrived, so that list is not shown.
                bonusDetailsReceived(3);
            }
        }catch(HttpClientErrorException e){
            if(e.getStatusCode().toString().equals(getString(R.string.statuscode_403))||e.getStatusCode().toString().equalsIgnoreCase(getString(R.string.statuscode_502))){
                ((LobbyActivity)getActivity()).sessionOut(true);
            }else{
                bonusDetailsReceived(3);
            }
        }catch(HttpServerErrorException e){
            if(e.getStatusCode().toString().equals(getString(R.string.statuscode_403))||e.getStatusCode().toString().equals(getString(R.string.statuscode_502))){
                ((LobbyActivity)getActivity()).sessionOut(true);
            }else{
                bonusDetailsReceived(3);
            }
        }catch(Exception e){
            bonusDetailsReceived(3);
        }

    }

    /**
     * Same pattern as transactionDetailsReceived; result 1 comes only after both the bonus list
     * and the wallet refresh have succeeded.
     */
    @UiThread
    public void bonusDetailsReceived(int result){
        if(getView()==null)return;

        mProgBar.setVisibility(View.INVISIBLE);
        switch(result){
            case 2:
                prevLastItem = 0;
                Utils.showErrorDialog(getActivity(), bonusResponseModel.getRespMsg(),getActivity().getSupportFragmentManager());
                break;
            case 1:
                setupBonusTable();
                break;
            case 3:
                prevLastItem = 0;
                Utils.showToast(getActivity(), getString(R.string.network_error));
                break;
        }
    }

    /**
     * Same flow as getTransactionDetails with the withdrawal adapter's offset;
     * cancelPendingRecieved also calls it to reload the list after a successful cancellation.
     */
    @Background
    public void getWithdrawalDetails() {
        try {

            BaseReportsModel model = new BaseReportsModel(sLoginResponse.getPlayerToken(),sLoginResponse.getPlayerLoginInfo().
                    getPlayerId().intValue(),"www.portal.example",edtFrom.getText().toString(),edtTo.getText().toString(),mWithdrawalAdapter.getOffset());
            Utils.log("PLAY",""+sLoginResponse.getPlayerLoginInfo().getPlayerId());
            wdrwlRespModel = mRestClient.withdrawalDetails(model);

            if(wdrwlRespModel.getErrorCode().equals("0")){
                withdrawalDetailsReceived(1);
            }else if(wdrwlRespModel.getErrorCode().equals(getString(R.string.errorcode_203))){
                ((LobbyActivity)getActivity()).sessionOut(false);
            } else {
                withdrawalDetailsReceived(2);
            }

        }catch (HttpClientErrorException e) {
            if(e.getStatusCode().toString().equals(getString(R.string.statuscode_403))||e.getStatusCode().toString().equalsIgnoreCase(getString(R.string.statuscode_502))){
                ((LobbyActivity)getActivity()).sessionOut(true);
            }else{
                withdrawalDetailsReceived(3);
            }
        }catch(HttpServerErrorException e){
            if(e.getStatusCode().toString().equals(getString(R.string.statuscode_403))||e.getStatusCode().toString().equals(getString(R.string.statuscode_502))){
                ((LobbyActivity)getActivity()).sessionOut(true);
            }else{
                withdrawalDetailsReceived(3);
            }
        }catch (Exception e) {
            withdrawalDetailsReceived(3);
            e.printStackTrace();
        }
    }

    /**
     * Same pattern as transactionDetailsReceived, reading the message from the withdrawal
     * response.
     */
    @UiThread
    public void withdrawalDetailsReceived(int result){
        if(getView()==null)return;

        mProgBar.setVisibility(View.INVISIBLE);
        switch(result){
            case 2:
                prevLastItem = 0;
                Utils.showErrorDialog(getActivity(), wdrwlRespModel.getRespMsg(),getActivity().getSupportFragmentManager());
                break;
            case 1:
                setUpWdrwlTable();
                break;
            case 3:
                prevLastItem = 0;
                Utils.showToast(getActivity(), getString(R.string.network_error));
                break;
        }
    }

    @UiThread
    public void setUpWdrwlTable(){
        // The no-records text follows the size of the page just received.
        if(wdrwlRespModel.getWithdrawalList().size() > 0 ){
            mTxtNoRecords.setVisibility(View.GONE);
        }else
            mTxtNoRecords.setVisibility(View.VISIBLE);
        // Each row's cancel action comes back through this listener with its transaction id and
        // amount and opens the confirmation dialog.
        mWithdrawalAdapter.setDataList(wdrwlRespModel.getWithdrawalList(), new CancelPendingWithdrawalListener() {
            @Override
            public void onCancelPendingWithdrawal(long transactionId,  double amount) {
                cancelPendingRequest(transactionId,amount);
            }
        });
        mProgBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Formats an epoch-millisecond timestamp in the device's default time zone as "dd/MM/yyyy
     * HH:mm:ss", returning an empty string if anything throws.
     */
    public String getDateCurrentTimeZone(long timestamp) {
        try{
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(timestamp);
            Date currenTimeZone = (Date) calendar.getTime();
            return Utils.getDateFormat("dd/MM/yyyy HH:mm:ss").format(currenTimeZone);
        }catch (Exception e) {
        }
        return "";
    }

    /**
     * The cancel request is sent only from the click listener handed to the yes/no dialog, which
     * is shown on the activity's fragment manager.
     */
    public void cancelPendingRequest(final long transactionId,final double amount){
        KhelCustomDialog khelCustomDialog = KhelCustomDialog.newInstance(KhelCustomDialog.TYPE_YES_NO_DLG,
                null,getString(R.string.withdrawal_cancel_msg),new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelWithdrawal(transactionId,amount);
            }
        },false);
        khelCustomDialog.show(getActivity().getSupportFragmentManager(),null);
    }

    /**
     * Sends the transaction id with the player's token and id. Error code "0" reports success with
     * the amount so the balance can be credited back; errorcode_203 calls sessionOut(false); other
     * codes report the server message.
     */
    @Background
    public void cancelWithdrawal(long transactionId, double amount){
        try{
            CancelWithdrawalModel model = new CancelWithdrawalModel(sLoginResponse.getPlayerToken(),sLoginResponse.getPlayerLoginInfo().
                    getPlayerId(),"www.portal.example",transactionId);
            Utils.log("PLAY",""+sLoginResponse.getPlayerLoginInfo().getPlayerId());
            genericResponse = mRestClient.cancelPendingRequest(model);

            if(genericResponse.getErrorCode().equals("0")){
                cancelPendingRecieved(1,amount);
            }else if(genericResponse.getErrorCode().equals(getString(R.string.errorcode_203))){
                ((LobbyActivity)getActivity()).sessionOut(false);
            }else{
                cancelPendingRecieved(2,amount);
            }
        }catch(HttpClientErrorException e){
            if(e.getStatusCode().toString().equals(getString(R.string.statuscode_403))||e.getStatusCode().toString().equalsIgnoreCase(getString(R.string.statuscode_502))){
                ((LobbyActivity)getActivity()).sessionOut(true);
            }
        }catch (HttpServerErrorException e){
            if(e.getStatusCode().toString().equals(getString(R.string.statuscode_403))||e.getStatusCode().toString().equals(getString(R.string.statuscode_502))){
                ((LobbyActivity)getActivity()).sessionOut(true);
            }
        }catch(Exception e){
            cancelPendingRecieved(3,amount);
            e.printStackTrace();
        }
    }

    /**
     * A success is applied to the balance even if the dialog was dismissed before the reply: with
     * no view it updates the balance and returns, and with a view case 1 updates it instead, so
     * the amount is added once either way.
     */
    @UiThread
    public void cancelPendingRecieved(int result, double amount){
        if(result == 1){
            if(getView()== null) {
                updateBalance(amount);
            }
        }
        if(getView()==null)return;

        mProgBar.setVisibility(View.INVISIBLE);
        switch(result){
            case 2:
                Utils.showErrorDialog(getActivity(), genericResponse.getRespMsg(),getActivity().getSupportFragmentManager());
                break;
            case 1:
                // After crediting the balance the list is emptied and fetched again from the
                // cleared adapter.
                updateBalance(amount);
                Utils.showToast(getActivity(),genericResponse.getRespMsg());
                clearAdapterData();
                getWithdrawalDetails();
                break;
            case 3:
                Utils.showToast(getActivity(),getString(R.string.network_error));
                break;
        }
    }

    /**
     * Adds the cancelled amount back to the withdrawable balance in sLoginResponse's wallet, e.g.
     * 500.0 withdrawable plus a 200.0 cancellation gives 700.0, then passes the whole response to
     * LobbyActivity while the fragment is still attached.
     */
    private void updateBalance(double amount) {
      Double previousAmount = sLoginResponse.getPlayerLoginInfo().getWalletBean().getWithdrawableBal();
      Double withdrawableBalance = (previousAmount + amount);
      sLoginResponse.getPlayerLoginInfo().getWalletBean().setWithdrawableBal(withdrawableBalance);
        if(isAdded()) {
            ((LobbyActivity) getActivity()).restoreLoginResponse(sLoginResponse);
        }
    }

    @UiThread
    public void setupBonusTable(){

        // With rows present the label shows the wallet's bonus balance from the refresh just made;
        // null or negative shows as 0.0, and the value is appended as Java's double text, so 120.5
        // reads "120.5" after the Rs prefix.
        if (bonusResponseModel.getBonusList().size() > 0){
            makeClosingAndTotalBalVisibility(true);
            mClosingBalValTxt.setText(getString(R.string.bonus_balance));
            Double bonusBalance = sLoginResponse.getPlayerLoginInfo().getWalletBean().getBonusBalance();
            String mClosingAmount = "" + (bonusBalance != null && !( bonusBalance < 0) ? bonusBalance.doubleValue() : 0.0);
            mClosingBalVal.setText( getString(R.string.Rs) + mClosingAmount);
            mTxtNoRecords.setVisibility(View.GONE);
        }else{
            makeClosingAndTotalBalVisibility(false);
            setDefaultBonusValues();
            mTxtNoRecords.setVisibility(View.VISIBLE);
        }

        // The adapter receives the list in both branches, including an empty one.
        mBonusDetailsAdapter.setDataList(bonusResponseModel.getBonusList());
        mProgBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Shows zero with the closing-balance label for type 1 and the total label for any other type;
     * the isAdded check keeps getString from running once the fragment is detached.
     */
    @UiThread
    void setDefaultTxnValues(int selection){
        if( !isAdded() )return;
        if(selection != 1){
            mClosingBalValTxt.setText(getString(R.string.total_text));
            mClosingBalVal.setText( getString(R.string.Rs) + "0");
        }else{
            mClosingBalValTxt.setText(getString(R.string.closing_balance));
            mClosingBalVal.setText( getString(R.string.Rs) + "0");
        }
    }

    @UiThread
    void setDefaultBonusValues(){
        mClosingBalValTxt.setText(getString(R.string.bonus_balance));
        mClosingBalVal.setText( getString(R.string.Rs) + "0");
    }

    void makeClosingAndTotalBalVisibility(boolean makeVisible){
        if(makeVisible){
            mClosingBalValTxt.setVisibility(View.VISIBLE);
            mClosingBalVal.setVisibility(View.VISIBLE);
        }else{
            mClosingBalValTxt.setVisibility(View.GONE);
            mClosingBalVal.setVisibility(View.GONE);
        }
    }

    @UiThread
    void setUpTxnTable(){
        // Headers are set first for the current type, then the first non-empty list among
        // transactions, tickets and TDS details decides which adapter setter runs; only
        // transaction rows show a total or closing balance.
        setTableHeaders(mTransSpinnerSelection);
        if(!Utils.isCollectionEmpty(transactionResonseModel.getTxnList()) ){
            setTotalandClosingBal();
            makeClosingAndTotalBalVisibility(true);
            mTxtNoRecords.setVisibility(View.GONE);
            mTransAdapter.setDataList(transactionResonseModel.getTxnList(),mTransSpinnerSelection);
        }else if(!Utils.isCollectionEmpty(transactionResonseModel.getTicketList())){
            makeClosingAndTotalBalVisibility(false);
            mTxtNoRecords.setVisibility(View.GONE);
            mTransAdapter.setTicketList(transactionResonseModel.getTicketList(),mTransSpinnerSelection);
        }else if(!Utils.isCollectionEmpty(transactionResonseModel.getTdsDetails())){
            makeClosingAndTotalBalVisibility(false);
            mTxtNoRecords.setVisibility(View.GONE);
            mTransAdapter.setTDSList(transactionResonseModel.getTdsDetails(),mTransSpinnerSelection);
        }else{
            // When every list is empty the no-records state is shown only for the first page, at
            // offset 0; an empty later page changes nothing, so rows already loaded stay.
            if(mTransAdapter.getOffset() == 0){
                makeClosingAndTotalBalVisibility(false);
                setDefaultTxnValues(mTransSpinnerSelection);
                mTxtNoRecords.setVisibility(View.VISIBLE);
                mTransAdapter.setDataList(transactionResonseModel.getTxnList(),mTransSpinnerSelection);
            }
        }
        mProgBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Requires a non-empty transaction list, which setUpTxnTable checks first. Type 12 shows the
     * server's total as given, other types except 1 show the getTotalAmt sum formatted by
     * Utils.getKhelDoubleValue, and type 1 shows the first row's balance as closing balance when
     * above zero, else zero.
     */
    void setTotalandClosingBal(){
        if(mTransSpinnerSelection != 1) {
            switch (mTransSpinnerSelection) {
                default:
                    String total = Utils.getKhelDoubleValue(getTotalAmt());
                    mClosingBalValTxt.setText(getString(R.string.total_text));
                    mClosingBalVal.setText(getString(R.string.Rs) + total);
                    break;
                case 12:
                    mClosingBalVal.setText(getString(R.string.Rs) + transactionResonseModel.getTxnTotalAmount());
                    mClosingBalValTxt.setText(getString(R.string.total_text));
                    break;
            }
        }else if((transactionResonseModel.getTxnList().get(0).getBalance()) > 0.0){
            String total = Utils.getKhelDoubleValue(transactionResonseModel.getTxnList().get(0).getBalance().doubleValue());
            mClosingBalValTxt.setText(getString(R.string.closing_balance));
            mClosingBalVal.setText(getString(R.string.Rs) + total);
        }else{
            setDefaultClosingBal();
        }
    }

    void setDefaultClosingBal(){
        if(mTransSpinnerSelection != 1){
            mClosingBalValTxt.setText(getString(R.string.total_text));
            mClosingBalVal.setText( getString(R.string.Rs) + Utils.getKhelDoubleValue(0.0));
        }else{
            mClosingBalValTxt.setText(getString(R.string.closing_balance));
            mClosingBalVal.setText( getString(R.string.Rs) +Utils.getKhelDoubleValue(0.0));
        }
    }

    /**
     * Sums only the rows of this response, not earlier pages already in the adapter, skipping null
     * rows and null amounts. For a credit type with credits 100.0, null and 50.5 the total is
     * 150.5; when getVariableType returns 0 the result is 0.0.
     */
    double getTotalAmt(){
        double totalAmt = 0.0;
        List<TxnList> txnList = transactionResonseModel.getTxnList();
        if(txnList!= null && transactionResonseModel.getTxnList().size() > 0){
            if(getVariableType() == VARIABLE_CREDIT){
                for(TxnList aTxn: transactionResonseModel.getTxnList()){
                    if(aTxn != null && aTxn.getCreditAmount() != null)
                        totalAmt += aTxn.getCreditAmount();
                }
            }else if(getVariableType() == VARIABLE_DEBIT){
                for(TxnList aTxn: transactionResonseModel.getTxnList()){
                    if(aTxn != null && aTxn.getDebitAmount() != null)
                        totalAmt += aTxn.getDebitAmount();
                }
            }
        }
        return totalAmt;
    }

    /**
     * Types 2 and 5 to 10 sum credits and 3 and 4 sum debits; 1, 11, 12 or any other value fall
     * through to 0, so no column is summed.
     */
    int getVariableType(){
        switch(mTransSpinnerSelection){
            default:
            case 1://All
                return 0;
            case 2://Deposits
            case 7:
                return VARIABLE_CREDIT;
            case 3://Withdrawals
            case 4:
                return VARIABLE_DEBIT;
            case 5:
            case 6:
            case 8://Bonus Deposits
            case 9:
            case 10:
                return VARIABLE_CREDIT;
        }
    }

    /**
     * A from date is kept only if it is not after selectedToDate; otherwise a warning shows and
     * the field is unchanged. A to date is always kept and becomes the bound for later from picks,
     * while a to date before the from date is caught by searchClicked instead.
     */
    @UiThread
    void updateDateEdit(int type){
        SimpleDateFormat sdf = Utils.getDateFormat("dd/MM/yyyy");
        switch(type){
            case FROM_DATE_PICKER:
                startDate = sdf.format(calendar.getTime());
                Date currentDate = calendar.getTime();
                if(selectedToDate.getTime() >= currentDate.getTime()){
                    selectedFromDate = calendar.getTime();
                    edtFrom.setText(startDate);
                }else{
                    Utils.showToast(getActivity(),getString(R.string.date_selection_warning_text));
                }
                break;
            case TO_DATE_PICKER:
                endDate = sdf.format(calendar.getTime());
                selectedToDate = calendar.getTime();
                edtTo.setText(endDate);
                break;
        }
    }

    /**
     * Each resume sizes the dialog window to the dialog_txn_width dimension with a
     * content-wrapping height.
     */
    @Override
    public void onResume() {
        super.onResume();
            int width  = getActivity().getResources().getDimensionPixelOffset(R.dimen.dialog_txn_width);
            int height  = getActivity().getResources().getDimensionPixelOffset(R.dimen.dialog_txn_height);

            dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Passed to WithdrawalAdapter in setUpWdrwlTable so a row can ask this fragment to cancel its
     * pending withdrawal.
     */
    public interface CancelPendingWithdrawalListener {
        void onCancelPendingWithdrawal(long transactionId, double amount);
    }

    private void showProgress() {
        mProgBar.setVisibility(View.VISIBLE);
    }

    /**
     * Used when a search is refused; the result callbacks hide the bar with INVISIBLE instead.
     */
    private void hideProgress() {
        mProgBar.setVisibility(View.GONE);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        // Example: firstVisibleItem 8 and visibleItemCount 5 give lastItem 13; with totalItemCount
        // 13, which also counts the header view, the last row is on screen.
        final int lastItem = firstVisibleItem + visibleItemCount;

        if (lastItem == totalItemCount) {
            // onScroll fires repeatedly while the list rests at its end, so each lastItem value
            // asks for a page only once.
            if (prevLastItem == lastItem) {
                return;
            }

            prevLastItem = lastItem;

            boolean isToLoadMore=false;


            switch (dialog_type){
                case KhelConstants.EXTRAVALUE_FROM_TRANSACTION_DETAILS:
                    isToLoadMore = mTransAdapter.isToLoadMore();
                    break;
                case KhelConstants.EXTRAVALUE_FROM_BONUS_DETAILS:
                    isToLoadMore = mBonusDetailsAdapter.getIsToLoadMore();
                    break;
                case KhelConstants.EXTRAVALUE_FROM_WITHDRAWAL_REQUEST:
                    isToLoadMore = mWithdrawalAdapter.getIsToLoadMore();
                    break;
            }

            // Paging reuses searchClicked without clearing the adapter, so the request carries the
            // adapter's current offset with the same date and type filters.
            if (isToLoadMore) {
              searchClicked();

            }
        }
    }
}
