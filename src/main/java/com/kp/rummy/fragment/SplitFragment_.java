/*
 * Extends SplitFragment to supply its engine bean and view lookup. onCreate swaps in its own
 * view-change notifier, sets mGEClient in init_, runs the parent onCreate, then restores the
 * previous notifier. onCreateView keeps the inflated root so internalFindViewById can search it
 * until onDestroyView clears it. builder() creates instances that carry the arguments onCreateView
 * reads.
 */
package com.kp.rummy.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kp.rummy.khelplayclient.KhelPlayGameEngine_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SplitFragment_ extends SplitFragment implements HasViews {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView has run or after onDestroyView has cleared the root.
        return (contentView_ == null)?null:((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Runs before super.onCreate, so the engine is set by the time onCreateView calls
        // getPLayerName.
        mGEClient = KhelPlayGameEngine_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, SplitFragment> {

        @Override
        public SplitFragment build() {
            SplitFragment_ fragment_ = new SplitFragment_();
            // These arguments supply the SPLIT_OTHER_ID and SPLIT_OTHER_BOOL values that
            // onCreateView reads.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
