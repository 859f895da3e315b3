/*
 * Shows a full-screen dialog listing the player's tickets between two dd/MM/yyyy dates, fetching
 * them page by page through the REST client. The dates are kept as text in the from and to views.
 * Creating the view wires the widgets, attaches the list adapter and sets the dates to one month
 * ago through today, which starts the first fetch at once. The date pickers limit and check the
 * range, and the search button empties the adapter and fetches again. Scrolling to the list end
 * fetches more while the adapter reports more to load, and each fetch runs in a TicketDetail task
 * that reads the date text and the adapter's offset just before the request.
 */
package com.kp.rummy.fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.kp.rummy.KhelPlayApp;
import com.kp.rummy.LobbyActivity;
import com.kp.rummy.R;
import com.kp.rummy.adapter.TicketDetailsAdapter;
import com.kp.rummy.customView.KhelButton;
import com.kp.rummy.customView.KhelTextView;
import com.kp.rummy.khelplayclient.KhelPlayGameEngine;
import com.kp.rummy.khelplayclient.RestClient;
import com.kp.rummy.khelplayclient.RestClient_;
import com.kp.rummy.models.LoginResponse;
import com.kp.rummy.models.TransactionDetailModel;
import com.kp.rummy.models.TransactionResponseModel;
import com.kp.rummy.utility.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.HttpServerErrorException;

public class TicketDetails extends AbstractKhelDialogFragment implements View.OnClickListener, AbsListView.OnScrollListener{


    Dialog dialog;
    RestClient mRestClient;
    ImageView closeBtn;
    KhelButton searchBtn;
    KhelTextView fromTV, toTV, noRecordTxt;
    TicketDetailsAdapter ticketDetailsAdapter;
    RelativeLayout progressBar;
    ListView ticketReportListView;
    /**
     * Holds the first-visible-plus-visible-count value that last triggered a load, so one list end
     * loads only once while it stays in view; it is set back to 0 after a failed fetch so the same
     * end can retry.
     */
    private int prevLastItem;
    /**
     * Tags that tell updateDateEdit which text view a chosen date belongs to; only their
     * difference matters.
     */
    final int FROM_DATE_PICKER=1122, TO_DATE_PICKER=2211;
    private DatePickerDialog fromDateDialog, toDateDialog;
    DatePickerDialog.OnDateSetListener mFromDateListener, mToDateListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        dialog = new Dialog(getActivity(), R.style.NewUIDialogTheme);
        // A window feature must be requested before any content is set, so this comes first.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setWindowAnimations(R.style.DialogZoomAnimation);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        return dialog;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View transactionReportView = inflater.inflate(R.layout.ticket_details, container, false);

        // A new client is made for each created view; the background task uses it for every fetch.
        mRestClient = new RestClient_(getActivity());
        // Besides finding views, this ends by starting the first search, so the progress bar,
        // adapter and date views are all set up before that search runs.
        intView(transactionReportView);
        return transactionReportView;

    }


    @SuppressWarnings("deprecation")
    private void intView(View transactionReportView) {

        fromTV = (KhelTextView) transactionReportView.findViewById(R.id.edttxt_txn_from);
        toTV = (KhelTextView) transactionReportView.findViewById(R.id.edttxt_txn_to);
        closeBtn = (ImageView) transactionReportView.findViewById(R.id.imageViewClose);
        searchBtn = (KhelButton) transactionReportView.findViewById(R.id.searchBtn);
        ticketReportListView = (ListView) transactionReportView.findViewById(R.id.ticket_details);
        noRecordTxt = (KhelTextView) transactionReportView.findViewById(R.id.txt_no_records);
        progressBar = (RelativeLayout) transactionReportView.findViewById(R.id.progress_bar);
        // Hidden until a successful response carries an empty ticket list.
        noRecordTxt.setVisibility(View.GONE);

        fromTV.setOnClickListener(this);
        toTV.setOnClickListener(this);
        searchBtn.setOnClickListener(this);
        closeBtn.setOnClickListener(this);
        setupDateListners();
        setUpDialog();
    }


    @Override
    public void onClick(View view) {
        int viewID = view.getId();
        Calendar calendar = Calendar.getInstance();
        switch (viewID) {
            case R.id.edttxt_txn_from:
                // The same Calendar is reused, so the picker's start date is taken from the from
                // date before the calendar is moved to the to date to set the upper bound. The
                // from date can therefore never be picked after the current to date.
                calendar.setTime(Utils.makeDateFromString("dd/MM/yyyy", fromTV.getText().toString()));

                fromDateDialog = new DatePickerDialog(getActivity(), mFromDateListener,
                        calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH));
                calendar.setTime(Utils.makeDateFromString("dd/MM/yyyy", toTV.getText().toString()));
                fromDateDialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());
                fromDateDialog.show();
                break;
            case R.id.edttxt_txn_to:
                calendar.setTime(Utils.makeDateFromString("dd/MM/yyyy", toTV.getText().toString()));
                toDateDialog = new DatePickerDialog(getActivity(), mToDateListener,
                        calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH));
                // The to date is bounded by today above and by the current from date below.
                toDateDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                calendar.setTime(Utils.makeDateFromString("dd/MM/yyyy", fromTV.getText().toString()));
                toDateDialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
                toDateDialog.show();
                break;
            case R.id.imageViewClose:
                dialog.dismiss();
                break;
            case R.id.searchBtn:
                // Clears the list so a new search shows only the new range; the task reads the
                // adapter's offset later, in onPreExecute, after this clear.
                ticketDetailsAdapter.clearData();
                showProgress();
                searchClicked();
                break;

        }
    }

    private void setUpDialog(){
        ticketDetailsAdapter = new TicketDetailsAdapter(getActivity());
        ticketReportListView.setAdapter(ticketDetailsAdapter);
        ticketReportListView.setOnScrollListener(this);
        setupDefaultDates();

    }

    /**
     * Defaults to the month up to today, e.g. today 15/03 gives 15/02 to 15/03; Calendar.add
     * clamps the day, so 31/03 gives the last day of February.
     */
    void setupDefaultDates()
    {
        SimpleDateFormat dateFormat = Utils.getDateFormat("dd/MM/yyyy");

        Calendar calendar = Calendar.getInstance();
        Date presentDate = calendar.getTime();
        calendar.add(Calendar.MONTH, -1);
        String fromDate = dateFormat.format(calendar.getTime());
        String toDate = dateFormat.format(presentDate);
        toTV.setText(""+toDate);
        fromTV.setText(""+fromDate);
        // The caller shows progress here because searchClicked hides it only on an invalid range
        // or when the task finishes.
        showProgress();
        searchClicked();

    }

    void setupDateListners()
    {

        mFromDateListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
                Calendar calendar = Calendar.getInstance();
                // The three values are year, zero-based month and day. Clearing the time of day
                // and milliseconds lets a picked day compare equal to the same day read back from
                // the text views, which carry no time.
                calendar.set(i, i1, i2, 0, 0, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                updateDateEdit(FROM_DATE_PICKER, calendar);
            }
        };

        mToDateListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
                Calendar calendar = Calendar.getInstance();
                calendar.set(i, i1, i2, 0, 0, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                updateDateEdit(TO_DATE_PICKER, calendar);
            }
        };
    }

    void updateDateEdit(int dateType, Calendar date)
    {

        SimpleDateFormat dateFormat = Utils.getDateFormat("dd/MM/yyyy");

        switch (dateType)
        {
            case FROM_DATE_PICKER:
                Date toDate = Utils.makeDateFromString("dd/MM/yyyy", toTV.getText().toString());
                // Equal days are accepted. A from date after the to date is refused with a toast
                // and leaves the text unchanged.
                if(toDate.getTime() >= date.getTimeInMillis())
                    fromTV.setText(dateFormat.format(date.getTime()));
                else
                    Utils.showToast(getActivity(), getString(R.string.date_selection_warning_text));
                break;
            case TO_DATE_PICKER:
                Date fromDate = Utils.makeDateFromString("dd/MM/yyyy", fromTV.getText().toString());
                // Same rule seen from the other side: the to date may equal the from date but not
                // come before it.
                if(date.getTime().getTime() >= fromDate.getTime())
                    toTV.setText(dateFormat.format(date.getTime()));
                else
                    Utils.showToast(getActivity(), getString(R.string.date_selection_warning_text));
                break;
        }

    }

    /**
     * Checks the range again before fetching. A new task is built on every call because an
     * AsyncTask instance can execute only once.
     */
    void searchClicked()
    {
        Date toDate = Utils.makeDateFromString("dd/MM/yyyy", toTV.getText().toString());
        Date fromDate = Utils.makeDateFromString("dd/MM/yyyy", fromTV.getText().toString());
       if(toDate.getTime() >= fromDate.getTime()) {
           TicketDetail ticketDetail = new TicketDetail();
           ticketDetail.execute();
       }
        else
       {
           Utils.showToast(getActivity(), getString(R.string.date_selection_warning_text));
           hideProgress();
       }
    }

    @Override
    public void onResume() {

        super.onResume();
        // The window size is applied on resume and again on configuration change, because the
        // display metrics it uses change with rotation.
        setDialogSize();

    }

    private void setDialogSize()
    {

        // Uses 92% of each screen dimension, e.g. 1920×1080 gives 1766×993, since the casts below
        // truncate 1766.4 and 993.6.
        double presentwidth_ = getActivity().getResources().getDisplayMetrics().widthPixels;
        presentwidth_ = presentwidth_ - presentwidth_ * 0.08;
        double presentheight_ = getActivity().getResources().getDisplayMetrics().heightPixels;
        presentheight_ = presentheight_ - 0.08 * presentheight_;
        dialog.getWindow().setLayout((int) presentwidth_, (int) presentheight_);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);
        setDialogSize();

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        ((LobbyActivity)getActivity()).hideProgressBar();
    }

    private void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    private void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        // Example: first visible 10 and 5 visible out of 15 gives 15 == 15, so a load starts once
        // and prevLastItem becomes 15. A list that fits on screen, such as 0+3 of 3, also triggers
        // a load when the adapter wants more.
        int thisLastItem = firstVisibleItem + visibleItemCount;
        if (thisLastItem == totalItemCount && (prevLastItem != thisLastItem)) {
            prevLastItem = thisLastItem;
            // Loading more is left to the adapter's flag; searchClicked keeps the current dates,
            // and the offset comes from the adapter.
            if (ticketDetailsAdapter.isToLoadMore())
            searchClicked();
        }

    }

    /**
     * Runs one ticket request off the main thread. Its fields carry the request, the response and
     * any failure from one phase to the next.
     */
    protected class TicketDetail extends AsyncTask<Void, Void, Void> {
        Exception exception;
        TransactionDetailModel transactionDetailModel;
        TransactionResponseModel transactionResponseModel;

        @Override
        protected void onPreExecute() {
            // onPreExecute runs on the main thread, so the date text and offset are read here
            // rather than in doInBackground.
            LoginResponse loginResponse = KhelPlayGameEngine.getsLoginResponse(KhelPlayApp.getAppContext());
            transactionDetailModel = new TransactionDetailModel(loginResponse.getPlayerToken(), loginResponse.getPlayerLoginInfo().getPlayerId().intValue(), "www.cardsite.example", "ticket", fromTV.getText().toString(), toTV.getText().toString(), ticketDetailsAdapter.getOffset());
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                // Every exception is stored instead of thrown, and onPostExecute decides how to
                // report it.
                transactionResponseModel = mRestClient.transactionDetails(transactionDetailModel);
            } catch (Exception e) {
                exception = e;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            // Once the fragment is detached nothing below may touch the views or the activity.
            if (!TicketDetails.this.isAdded())
                return;
            hideProgress();
            if (exception == null) {
                // Error code "0" means success, "203" ends the session without the flag, and any
                // other code shows a try-again toast. A success with a null ticket list leaves the
                // list and no-records text unchanged.
                if (transactionResponseModel.getErrorCode().equalsIgnoreCase("0")) {
                    if (transactionResponseModel.getTicketList() != null) {

                        if (transactionResponseModel.getTicketList().size() == 0)
                            noRecordTxt.setVisibility(View.VISIBLE);
                        else
                            noRecordTxt.setVisibility(View.GONE);

                        // Hands the page of tickets to the adapter, which decides how it joins
                        // earlier pages.
                        ticketDetailsAdapter.setmTicketList(transactionResponseModel.getTicketList());
                    }
                } else if (transactionResponseModel.getErrorCode().equalsIgnoreCase("203")) {

                    ((LobbyActivity) getActivity()).sessionOut(false);

                } else {
                    Toast.makeText(getActivity(), getString(R.string.try_again), Toast.LENGTH_SHORT).show();
                }
            } else {
                // Clears the scroll guard so reaching the same list end after a failure can fetch
                // again.
                prevLastItem = 0;
                int statusCode = 0;
                // The status code is taken from Spring's client and server HTTP exceptions. Other
                // failures are printed and toasted.
                if (exception instanceof HttpClientErrorException) {

                    statusCode = ((HttpClientErrorException) exception).getStatusCode().value();

                } else if (exception instanceof HttpServerErrorException) {

                    statusCode = ((HttpServerErrorException) exception).getStatusCode().value();

                } else {
                    exception.printStackTrace();
                    Toast.makeText(getActivity(), getString(R.string.try_again), Toast.LENGTH_SHORT).show();
                }

                // Only 403 and 502 end the session, with the flag set. Any other HTTP status shows
                // no message.
                if (statusCode == 403 || statusCode == 502) {
                    ((LobbyActivity) getActivity()).sessionOut(true);
                }
            }

        }
    }
}
