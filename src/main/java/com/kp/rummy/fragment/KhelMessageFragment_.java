/*
 * Subclass of KhelMessageFragment that keeps the view returned by the parent's onCreateView and
 * serves view lookups from it through internalFindViewById. init_ registers nothing, so the
 * notifier fired in onViewCreated has no binding work from this class, and all view setup stays in
 * the parent. The nested builder only hands its argument bundle to a new instance.
 */
package com.kp.rummy.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class KhelMessageFragment_ extends KhelMessageFragment
    implements HasViews
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public KhelMessageFragment_() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragment's own notifier is current only while init_ and the parent's onCreate run,
        // and the previous one is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // Yields null whenever no view is held, that is before onCreateView and after
        // onDestroyView.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // No fallback inflation happens here; the parent inflates fragment_khel_message itself.
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static KhelMessageFragment_.FragmentBuilder_ builder() {
        return new KhelMessageFragment_.FragmentBuilder_();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, KhelMessageFragment>
    {


        @Override
        public KhelMessageFragment build() {
            KhelMessageFragment_ fragment_ = new KhelMessageFragment_();
            // This class adds no setters for the "StringMessage" or "width" keys that
            // KhelMessageFragment reads.
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
