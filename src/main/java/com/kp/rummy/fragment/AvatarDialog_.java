/*
 * Extends AvatarDialog to bind its views, clicks and threading at run time. onCreate registers
 * this instance with its own view notifier and creates the REST client. When the view exists,
 * onViewCreated fires onViewChanged, which finds the four views, attaches the close, save and grid
 * listeners and then calls setUpDialog. UI-thread methods are re-posted through UiThreadExecutor
 * and background methods through BackgroundExecutor, and each one calls the superclass body.
 * onDestroyView clears the view fields, which is why the superclass checks getView before using
 * them.
 */
package com.kp.rummy.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.kp.rummy.R;
import com.kp.rummy.khelplayclient.RestClient_;
import com.kp.rummy.models.CommonDataResponseModel;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.apache.http.HttpResponse;

public final class AvatarDialog_
    extends AvatarDialog
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier. onCreate makes it the current notifier only around init_, so the
     * registration in init_ lands here, and then restores the previous notifier.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Looks views up inside the inflated content. It returns null before onCreateView and after
     * onDestroyView.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        View view = contentView_;
        if (view == null) {
            return null;
        } else {
            return ((T) view.findViewById(id));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the superclass view if one was made. Otherwise it inflates dialog_avatar without
        // attaching it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.dialog_avatar, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // The fields are cleared after the superclass has run, so the views are not held past
        // their lifetime. Later callbacks then see null fields and a null getView.
        super.onDestroyView();
        contentView_ = null;
        gridAvatar = null;
        progressBar = null;
        btnSave = null;
        imgAvatar = null;
    }

    /**
     * Runs inside onCreate while onViewChangedNotifier_ is current. It creates the REST client
     * before any request can be made.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mRestClient = new RestClient_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, which binds the views and starts setUpDialog, so setUpDialog
        // always sees bound fields.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A view the layout lacks comes back null, and listeners are attached only to views that
        // were found.
        gridAvatar = ((GridView) hasViews.internalFindViewById(R.id.grid_avatar));
        progressBar = hasViews.internalFindViewById(R.id.progress_bar);
        btnSave = ((Button) hasViews.internalFindViewById(R.id.btn_save));
        imgAvatar = ((ImageView) hasViews.internalFindViewById(R.id.img_avatar));
        View view_avatar_closebtn = hasViews.internalFindViewById(R.id.avatar_closebtn);
        if (view_avatar_closebtn!= null) {
            view_avatar_closebtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AvatarDialog_.this.onCloseBtnClicked();
                }

            }
            );
        }
        if (btnSave!= null) {
            btnSave.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AvatarDialog_.this.onSaveBtnClicked();
                }

            }
            );
        }
        if (gridAvatar!= null) {
            gridAvatar.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    AvatarDialog_.this.gridItemClicked(position);
                }

            }
            );
        }
        // Called last, after all fields and listeners are in place.
        setUpDialog();
    }

    /**
     * Posts the superclass body to the UI thread with zero delay, so calls made from the
     * background fetch reach the views only on the UI thread.
     */
    @Override
    void avatarLinksReceived(final int status, final CommonDataResponseModel responseModel) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AvatarDialog_.super.avatarLinksReceived(status, responseModel);
            }

        }
        , 0L);
    }

    /**
     * Same hop for the upload reply. The response and bitmap are passed through unchanged.
     */
    @Override
    public void parseResp(final HttpResponse httpResponse, final Bitmap imgBitmap2) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AvatarDialog_.super.parseResp(httpResponse, imgBitmap2);
            }

        }
        , 0L);
    }

    /**
     * Same hop, so setImageBitmap's background task can update the image view.
     */
    @Override
    void setImage(final ImageView imgAvatar, final String avatarLink) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AvatarDialog_.super.setImage(imgAvatar, avatarLink);
            }

        }
        , 0L);
    }

    /**
     * Same hop, because the background fetch and reply paths hide the progress bar.
     */
    @Override
    void hideProgressBar() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AvatarDialog_.super.hideProgressBar();
            }

        }
        , 0L);
    }

    /**
     * Runs the superclass request on the background executor with zero delay. Any Throwable goes
     * to the default uncaught-exception handler.
     */
    @Override
    void getAvatarLinks() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    AvatarDialog_.super.getAvatarLinks();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Same background hop for the upload. Errors the superclass does not catch reach the default
     * handler.
     */
    @Override
    public void uploadAvatar() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    AvatarDialog_.super.uploadAvatar();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Same background hop for the initial avatar load in setUpDialog.
     */
    @Override
    void setImageBitmap(final String avatarLink, final ImageView imgAvatar) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    AvatarDialog_.super.setImageBitmap(avatarLink, imgAvatar);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Builder returned by builder(). build always creates this subclass and passes it the
     * collected arguments, so the wiring above is present.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, AvatarDialog>
    {


        @Override
        public AvatarDialog build() {
            AvatarDialog_ fragment_ = new AvatarDialog_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
