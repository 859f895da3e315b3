/*
 * Pager adapter that shows one banner image per URL and reports a click on a page to a listener,
 * together with the deep link at the same index. setDataSource replaces the images and decides
 * whether pages react to clicks; it keeps the deep link list only when they do.
 */
package com.kp.rummy.adapter;

import android.content.Context;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.kp.rummy.R;
import com.kp.rummy.utility.Utils;

import java.util.ArrayList;

import org.androidannotations.annotations.EBean;

@EBean
public class BannerAdapter extends PagerAdapter {

	private ArrayList<String> mBannerImages;
	private OnBannerClickListener listener;
	private Context mContext;
	private ArrayList<String> mDeepLink;
	boolean isClickable;
	/**
	 * Time of the last handled click, taken from SystemClock.elapsedRealtime. onClick compares
	 * against it to drop clicks that come less than 1000 ms apart.
	 */
	long elapsedRealtime = 0;

	public BannerAdapter(Context context) {
		mBannerImages = new ArrayList<String>();
		mContext = context;
	}

	public void setDataSource(ArrayList<String> bannerImages,
			ArrayList<String> deepLink, boolean isClickable) {
		mBannerImages = bannerImages;
		this.isClickable = isClickable;
		if (isClickable)
			mDeepLink = deepLink;
	}

	@Override
	public int getCount() {
		if (mBannerImages == null)
			return 0;
		return mBannerImages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page's key object is the inflated view itself, which is what instantiateItem
		// returns.
		return view.equals(object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		View view = View.inflate(mContext, R.layout.item_banner, null);
		ImageView imgBanner = (ImageView) view.findViewById(R.id.img_banner);
		Utils.setImage(mContext, mBannerImages.get(position), imgBanner);
		container.addView(view);

		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// ignore clicks within one second of the last handled one
				if (SystemClock.elapsedRealtime() - elapsedRealtime < 1000) {
					return;
				}

				if (isClickable) {
					// The timestamp is updated only for clickable banners, and before the listener
					// check, so an empty deep link list still starts the one-second window.
					elapsedRealtime = SystemClock.elapsedRealtime();
					// The link is read at this page's position, so the deep link list is expected
					// to be at least as long as the image list.
					if (mDeepLink.size() != 0 && listener != null)
						listener.onBannerClick(mDeepLink.get(position));
				}

			}

		});
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	public interface OnBannerClickListener {
		public void onBannerClick(String link);
	}

	public void setOnBannerClickListener(OnBannerClickListener listener) {
		this.listener = listener;
	}

	public ArrayList<String> getBannerImages() {
		return this.mBannerImages;
	}

}
