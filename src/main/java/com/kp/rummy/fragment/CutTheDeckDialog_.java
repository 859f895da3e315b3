/*
 * Subclass of CutTheDeckDialog that sets up the fragment at runtime. It reads the uid array and
 * time arguments, fetches the game engine and sound manager singletons, and inflates
 * dialog_cut_the_deck when the parent supplies no view. It then binds the views and click
 * listeners and finally calls setupDialog. Binding is driven by an OnViewChangedNotifier: onCreate
 * registers this fragment with it, and onViewCreated fires it, which runs onViewChanged. setImage
 * is moved to the UI thread and setImageBitmap to a background thread. FragmentBuilder_ packs
 * arguments into a Bundle under the same keys that injectFragmentArguments_ reads back.
 */
package com.kp.rummy.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.rummy.R;
import com.kp.rummy.SoundManager_;
import com.kp.rummy.khelplayclient.KhelPlayGameEngine_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CutTheDeckDialog_ extends CutTheDeckDialog implements HasViews, OnViewChangedListener {

    /**
     * Notifier owned by this instance; the listener registered during onCreate lands here and is
     * called once the view exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Argument keys; injectFragmentArguments_ and the builder use the same literal strings, so
     * changing a value here means changing those literals too.
     */
    public final static String UID_ARR_ARG = "Uid_Array";
    public final static String TIME_ARG = "Time";
    /**
     * Root view that internalFindViewById searches; it is null before onCreateView and after
     * onDestroyView.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While init_ runs, this instance's notifier is the current one, so
        // registerOnViewChangedListener attaches to it. The previous notifier is restored
        // afterwards so fragments created later are not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so uidArr, time and both singletons are already set
        // when the parent's onCreate runs; getActivity() is used here, so the fragment must be
        // attached.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null while no view is held, which is why onViewChanged checks views for null
        // before attaching listeners.
        return (contentView_ == null ? null : (T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The parent may return its own view; only when it returns null is the layout inflated
        // here, without attaching it to the container.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.dialog_cut_the_deck, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing every view reference stops the fragment from holding the destroyed view tree;
        // the next onCreateView and onViewCreated bind fresh ones.
        contentView_ = null;
        tvTimer = null;
        tvOfferer = null;
        tvOffererpnt = null;
        tvCutter = null;
        tvCutterpnt = null;
        imgOfferer = null;
        imgCutter = null;
        cb_dnd = null;
        cb_lay = null;
        ctd_frame = null;
        ctd_arrow = null;
        ctd_arrow_anim = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        mGEClient = KhelPlayGameEngine_.getInstance_(getActivity());
        mSoundManager = SoundManager_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged on this fragment after the parent's onViewCreated has finished,
        // binding views and then running setupDialog.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static CutTheDeckDialog_.FragmentBuilder_ builder() {
        return new CutTheDeckDialog_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {

        // Each lookup yields null when the id is absent from the layout, and the field is assigned
        // either way.
        tvTimer = hasViews.internalFindViewById(R.id.tv_timer);
        tvOfferer = hasViews.internalFindViewById(R.id.tv_ctd_offerer);
        tvOffererpnt = hasViews.internalFindViewById(R.id.tv_ctd_offererpnt);
        tvCutter = hasViews.internalFindViewById(R.id.tv_ctd_cutter);
        tvCutterpnt = hasViews.internalFindViewById(R.id.tv_ctd_cutterpnt);
        imgOfferer = hasViews.internalFindViewById(R.id.img_ctd_offerer);
        imgCutter = hasViews.internalFindViewById(R.id.img_ctd_cutter);
        cb_dnd = hasViews.internalFindViewById(R.id.cb_dnd_cut_the_deck);
        cb_lay = hasViews.internalFindViewById(R.id.linearLayoutDND);
        ctd_frame = hasViews.internalFindViewById(R.id.cutthedeck_anim_frame);
        ctd_arrow = hasViews.internalFindViewById(R.id.cutthedeck_arrow);
        ctd_arrow_anim = hasViews.internalFindViewById(R.id.arrow_anim_layout);
        View view_btn_cut = hasViews.internalFindViewById(R.id.btn_cut);
        View view_cutter = hasViews.internalFindViewById(R.id.layout_cutter);
        View view_offerer = hasViews.internalFindViewById(R.id.layout_offerer);
        // A listener is attached only when its view exists in the layout.
        if (view_btn_cut != null) {
            view_btn_cut.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    CutTheDeckDialog_.this.onCutBtnClicked();
                }
            });
        }
        if (view_cutter != null) {
            view_cutter.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    CutTheDeckDialog_.this.onCutterClicked();
                }
            });
        }
        if (view_offerer != null) {
            view_offerer.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    CutTheDeckDialog_.this.onOffererClicked();
                }
            });
        }
        // setupDialog runs last so it can use every view field bound above.
        setupDialog();
    }

    private void injectFragmentArguments_() {
        Bundle args = this.getArguments();
        if (args != null) {
            // A key is read only when present, so a missing argument leaves the field at its
            // previous value.
            if (args.containsKey("Uid_Array")) {
                uidArr = args.getStringArray("Uid_Array");
            }
            if (args.containsKey("Time")) {
                time = args.getInt("Time");
            }
        }
    }

    @Override
    public void setImage(final ImageView img, final String imgUrl) {
        // Posts the parent's setImage to the UI thread with zero delay, so callers on any thread
        // can invoke it.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                CutTheDeckDialog_.super.setImage(img, imgUrl);
            }
        }, 0L);
    }

    @Override
    public void setImageBitmap(final String uID, final ImageView img) {
        // Runs the parent's setImageBitmap on a background thread; any Throwable is passed to the
        // default uncaught exception handler so it is not lost inside the executor task.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    CutTheDeckDialog_.super.setImageBitmap(uID, img);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_ extends FragmentBuilder<CutTheDeckDialog_.FragmentBuilder_, CutTheDeckDialog> {

        @Override
        public CutTheDeckDialog build() {
            CutTheDeckDialog_ fragment_ = new CutTheDeckDialog_();
            // The Bundle filled by uidArr and time becomes the fragment's arguments, which
            // injectFragmentArguments_ reads during onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }

        public CutTheDeckDialog_.FragmentBuilder_ uidArr(String[] uidArr) {
            args.putStringArray("Uid_Array", uidArr);
            return this;
        }

        public CutTheDeckDialog_.FragmentBuilder_ time(int time) {
            args.putInt("Time", time);
            return this;
        }
    }
}
