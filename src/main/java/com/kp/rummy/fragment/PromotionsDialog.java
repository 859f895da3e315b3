/*
 * Dialog fragment that shows promotional banners from the game engine in a ViewPager and rotates
 * them on a timer. After views are bound, setUpDialog fills a BannerAdapter with promotion URLs
 * and deep links. If there is more than one banner, it posts a delayed message. The handler
 * advances one page, wraps to the first after the last, and re-posts itself at the engine's
 * rotation interval. It stops once getView() returns null. onCreateDialog builds a borderless
 * full-screen window, and onResume sizes it from dimension resources.
 */
package com.kp.rummy.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Window;
import android.view.WindowManager;

import com.kp.rummy.R;
import com.kp.rummy.adapter.BannerAdapter_;
import com.kp.rummy.khelplayclient.KhelPlayGameEngine;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.frag_promotions)
public class PromotionsDialog extends AbstractKhelDialogFragment {

    /**
     * Message code that marks rotation messages, so removeMessages can cancel only these.
     */
    private static final int AUTOUPDATE_VIEWPAGER = 12345;

    @ViewById(R.id.promotion_banner_viewpager)
    ViewPager bannerViewPager;

    @Bean
    KhelPlayGameEngine mGEClient;

    /**
     * Created with no Looper argument, so it uses the looper of the thread that constructs the
     * fragment.
     */
    Handler mAutoUpdateHandler = new Handler(){

        @Override
        public void handleMessage(final Message msg) {
            // Once the view is gone, no further message is posted, which ends the rotation loop.
            if(msg.what == AUTOUPDATE_VIEWPAGER && getView() != null){
                // arg1 carries the banner count captured when the loop started. Example: with 3
                // banners and the current page at 2, nextIdx becomes 3, which equals listSize, so
                // it wraps to 0.
                int listSize = msg.arg1;

                int nextIdx = bannerViewPager.getCurrentItem() + 1;
                if(nextIdx == listSize)
                    nextIdx = 0;
                bannerViewPager.setCurrentItem(nextIdx,true);
                bannerViewPager.invalidate();
                mAutoUpdateHandler.sendMessageDelayed(
                        Message.obtain(mAutoUpdateHandler, AUTOUPDATE_VIEWPAGER,listSize,0),
                        mGEClient.getBannerRotationInterval()
                );
            }
        }
    };

    Dialog dialog;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Kept in a field because onResume resizes this same dialog's window.
        dialog = new Dialog(getActivity(),R.style.DialogNoBorderBackGround);
        // requestFeature must be called before any content is set on the window, so it comes
        // first.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setWindowAnimations(R.style.DialogZoomAnimation);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN , WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return dialog;
    }

    @AfterViews
    void setUpDialog(){
        ArrayList<String> gamePlayPromotionUrlArray = mGEClient.getGamePlayPromotionUrlArray();
        ArrayList<String> deeplinkForLobbyBanner = mGEClient.getDeeplinkForLobbyBanner();

        BannerAdapter_ adapter = BannerAdapter_.getInstance_(getActivity());
        adapter.setDataSource(gamePlayPromotionUrlArray,deeplinkForLobbyBanner,false);
        bannerViewPager.setAdapter(adapter);

        // A null or single-item list starts no rotation. removeMessages ensures that only one
        // rotation loop is pending if this method runs again.
        if(gamePlayPromotionUrlArray != null && gamePlayPromotionUrlArray.size() > 1) {
            mAutoUpdateHandler.removeMessages(AUTOUPDATE_VIEWPAGER);
            mAutoUpdateHandler.sendMessageDelayed(
                    Message.obtain(mAutoUpdateHandler,AUTOUPDATE_VIEWPAGER,gamePlayPromotionUrlArray.size(),0),
                    mGEClient.getBannerRotationInterval()
            );
        }
    }

    @Click(R.id.btn_close_promotions)
    void onCloseBtnClicked(){
        // Dismisses without throwing even when the host's state has already been saved.
        dismissAllowingStateLoss();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sizing happens in onResume, once the dialog window exists. getDimensionPixelOffset
        // truncates the dimension to whole pixels.
        int width = getActivity().getResources().getDimensionPixelOffset(R.dimen.dialog_promotion_width);
        int height = getActivity().getResources().getDimensionPixelOffset(R.dimen.dialog_promotion_height);
        dialog.getWindow().setLayout(width, height);
    }

}
