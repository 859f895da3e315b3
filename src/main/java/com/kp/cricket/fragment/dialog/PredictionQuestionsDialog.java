/*
 * Shows a timed prediction question for a match and sends the player's answer to the server.
 * Questions and match details come from a response held by CricketUtil; the first question in its
 * list is shown, and answering removes it. Depending on the question, the player picks from a
 * spinner or types an answer. Submit checks the answer first, while closing or a timeout sends the
 * cancel answer. getState and setState carry the mode, question and timer state across a rebuild,
 * and setState must be called before the views are bound.
 */
package com.kp.cricket.fragment.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Toast;

import com.kp.cricket.model.PredictionAnswerRequest;
import com.kp.cricket.model.PredictionQuestion;
import com.kp.cricket.model.PredictionResponse;
import com.kp.cricket.network.CricketRestClient;
import com.kp.cricket.util.CricketUtil;
import com.kp.cricket.view.CricketCheckBox;
import com.kp.cricket.view.CricketTextView;
import com.kp.cricket.view.CricketTimerView;
import com.kp.rummy.R;
import com.kp.rummy.customView.KhelSpinner;
import com.kp.rummy.khelplayclient.KhelPlayGameEngine;
import com.kp.rummy.models.LoginResponse;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;

@EFragment(R.layout.layout_cricket_prediction)
public class PredictionQuestionsDialog extends CricketDialogFragment {
    @RestService
    CricketRestClient restClient;

    @ViewById(R.id.match_info)
    CricketTextView matchInfo;

    @ViewById(R.id.footer)
    CricketTextView footer;

    @ViewById(R.id.et_ans)
    EditText etAns;

    @ViewById(R.id.spinner)
    KhelSpinner spinner;

    @ViewById(R.id.show_option)
    CricketCheckBox showOption;

    @ViewById(R.id.timer)
    CricketTimerView timerView;

    @ViewById(R.id.tv_ques)
    CricketTextView tvQues;

    @ViewById(R.id.title)
    CricketTextView title;

    /**
     * Shared response whose question list gets shorter after each answer.
     */
    private PredictionResponse predictionResp;

    private PredictionQuestion question;

    /**
     * Login data; when it is null, answerQuestion sends nothing.
     */
    private LoginResponse info;

    public static final int MODE_ENTER = 1;
    public static final int MODE_SELECT = 2;

    /**
     * Holds MODE_ENTER or MODE_SELECT; it stays 0 for question types that neither branch handles.
     */
    private int mode;

    public static final String TAG = "PredictionQuestionsDialog";

    public static final String ANS_CANCEL = "CANCEL";

    public static final String TEXT_SELECT = "-- Select --";

    /**
     * Bundle passed to setState; when it is non-null it replaces picking the first question.
     */
    private Bundle state;

    public static PredictionQuestionsDialog_ newInstance() {
        return new PredictionQuestionsDialog_();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        predictionResp = CricketUtil.getPredictionResponse();
        info = KhelPlayGameEngine.getsLoginResponse(getContext());
    }

    @AfterViews
    void afterViews() {

        // These keys must match the ones written by getState.
        if (state != null) {
            mode = state.getInt("extra_mode");
            question = state.getParcelable("extra_question");
            timerView.setState(state);
        } else {
            question = predictionResp.getQuestions().get(0);

            // Question id 19 and type 1 use the spinner, and type 0 uses free text. Any other type
            // leaves mode at 0, so both input views stay visible.
            if (question.getId() == 19 || question.getTypeInt() == 1) {
                mode = MODE_SELECT;
            } else if (question.getTypeInt() == 0) {
                mode = MODE_ENTER;
            }
        }

        // The timer is set even after a restore. When it stops, closeActivity sends the cancel
        // answer and closes the dialog.
        timerView.setTimer(predictionResp.getTimeLimit());
        timerView.setOnTimerStopListener(new CricketTimerView.OnTimerStopListener() {
            @Override
            public void onTimerStop() {
                closeActivity();
            }
        });

        tvQues.setText(question.getQuestion());
        matchInfo.setText(CricketUtil.getSpannedScoreboardHeader(predictionResp.getMatchName(), predictionResp.getTeams(),
                predictionResp.getStartTime(), ContextCompat.getColor(getContext(), R.color.cricket_yellow_text),
                ContextCompat.getColor(getContext(), R.color.white)));

        // Shows the layout's own footer and title text again, now in italics.
        footer.setText(CricketUtil.getItalicSpan(footer.getText().toString()));

        title.setText(CricketUtil.getItalicSpan(title.getText().toString()));

        if (mode == MODE_SELECT) {
            spinner.setAdapter(getArrayAdapter(question));
            etAns.setVisibility(View.GONE);
        } else if (mode == MODE_ENTER) {
            spinner.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a request with one answer for the current question and sends it in the background.
     * When the checkbox is ticked it also reloads the questions and marks the request as
     * do-not-show-again.
     */
    private void answerQuestion(String ans) {
        if (info == null) {
            return;
        }

        if (showOption.isChecked()) {
            loadPredictionQuestions();
        }

        PredictionAnswerRequest request = new PredictionAnswerRequest();
        request.setMatchId(predictionResp.getMatchId());
        request.setPlayerId(info.getPlayerLoginInfo().getPlayerId());
        request.setPlayerToken(info.getPlayerToken());
        request.setDoNotShowAgain(showOption.isChecked());

        final PredictionAnswerRequest.PredictionAnswer answer = new PredictionAnswerRequest.PredictionAnswer();
        answer.setQuestionId(question.getId());
        answer.setAnswer(ans);

        request.setAnswers(new ArrayList<PredictionAnswerRequest.PredictionAnswer>() {{
            add(answer);
        }});

        callAnswer(request);
        // Removes the question right after the send is scheduled, without waiting for the server,
        // so a later instance's afterViews picks the next one.
        predictionResp.getQuestions().remove(0);
    }

    @Background
    void callAnswer(PredictionAnswerRequest request) {
        restClient.answerPredictionQuestion(request);
    }

    @Background
    void loadPredictionQuestions() {
        CricketUtil.loadPredictionQuestions(restClient, getContext());
    }

    @Click(R.id.img_close)
    void closeActivity() {
        // Any failure while answering is printed and ignored, so the dialog still closes.
        try {
            answerQuestion(ANS_CANCEL);
        } catch (Exception e) {
            e.printStackTrace();
        }
        dismissAllowingStateLoss();
    }

    @Click(R.id.submit)
    void onSubmitClick() {
        // Enter mode rejects blank or whitespace-only text, and select mode rejects the
        // placeholder. Invalid input shows a toast and keeps the dialog open.
        if (mode == PredictionQuestionsDialog.MODE_ENTER) {
            if (TextUtils.isEmpty(etAns.getText().toString().trim())) {
                showErrorToast();
                return;
            }
        } else if (mode == PredictionQuestionsDialog.MODE_SELECT) {
            if (TextUtils.equals(TEXT_SELECT, String.valueOf(spinner.getSelectedItem()))) {
                showErrorToast();
                return;
            }
        }

        if (mode == PredictionQuestionsDialog.MODE_ENTER) {
            try {
                // The untrimmed text is sent; trimming was only for the check. In mode 0 both
                // branches are skipped and the dialog just closes.
                answerQuestion(etAns.getText().toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (mode == PredictionQuestionsDialog.MODE_SELECT) {
            try {
                answerQuestion(String.valueOf(spinner.getSelectedItem()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        dismissAllowingStateLoss();
    }

    private void showErrorToast() {
        Toast.makeText(getContext(), getResources().getString(R.string.ask_for_valid_ans), Toast.LENGTH_SHORT).show();
    }

    public int getProgress() {
        return timerView.getProgress();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Keeps the soft keyboard hidden when the dialog opens.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The height is 70% of the screen and the width keeps the screen's aspect ratio. On a
        // 1920x1080 screen, height = 1080 - 324 = 756 and width = (1920 / 1080) * 756 = 1344.
        int screenwidth = getResources().getDisplayMetrics().widthPixels;
        float screenheight = getResources().getDisplayMetrics().heightPixels;
        int dialogHeight = (int) (screenheight - (0.3f * screenheight));
        getDialog().getWindow().setLayout((int) ((screenwidth / screenheight) * dialogHeight), dialogHeight);
    }

    /**
     * Has nothing to do; the base class requires it.
     */
    @Override
    protected void showCashGame() {
    }

    /**
     * Builds the spinner adapter with the choices for the given question.
     */
    public ArrayAdapter<String> getArrayAdapter(PredictionQuestion question) {
        List<String> data;
        // Question id 19 lists teams, type 1 lists players, and any other question gets an empty
        // list. The placeholder goes at index 0 only when it is absent, so building the adapter
        // again does not add a second one.
        if (question.getId() == 19) {
            data = predictionResp.getTeamList();
            if (data.contains(TEXT_SELECT) == false) {
                data.add(0, TEXT_SELECT);
            }
        } else if (1 == question.getTypeInt()) {
            data = predictionResp.getPlayerList();
            if (data.contains(TEXT_SELECT) == false) {
                data.add(0, TEXT_SELECT);
            }
        } else {
            data = new ArrayList<>();
        }
        return new ArrayAdapter<>(getContext(), R.layout.item_cricket_spinner, data);
    }

    public Bundle getState() {
        // Adds the mode and question to the timer's bundle under the keys that afterViews reads
        // back.
        Bundle bundle = timerView.getState();
        bundle.putInt("extra_mode", mode);
        bundle.putParcelable("extra_question", question);
        return bundle;
    }

    public void setState(Bundle bundle) {
        this.state = bundle;
    }
}
