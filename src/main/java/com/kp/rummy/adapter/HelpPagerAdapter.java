package com.kp.rummy.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.kp.rummy.R;
import com.kp.rummy.utility.Utils;

/**
 * The Class HelpPagerAdapter.
 * 
 */
public class HelpPagerAdapter extends PagerAdapter {

    /** The Constant PAGE_NONE. when no page is active */
    private static final int PAGE_NONE = -1;

    /**
     * PagerItemInfo class holds the item info.
     */
    private class PagerItemInfo {

        /** Image resource ID of this item */
        int imageResourceId;

        /** Position of the page within the ViewPager */
        int position;

        /** The quality of the image resource when it is created. */
        Utils.ImageQuality imageQuality;
    }

    /** The m context. */
    private Context mContext;

    /** The help type. */
    private int mHelpType;

    /** the current primary page. */
    private int mPrimaryPage = PAGE_NONE;

    /** the old primary page. */
    private int mOldPrimaryPage = PAGE_NONE;

    /**
     * Instantiates a new help pager adapter.
     * 
     * @param context
     *            the context
     * @param helpType
     *            the help type
     */
    public HelpPagerAdapter(Context context, int helpType) {
        // helpType selects the page set: 1 is the UI help, 2 is the controls help and 3 is both in
        // sequence. The page count and the image names below depend on it.
        mContext = context;
        mHelpType = helpType;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getCount() {
        int count = 0;

        // Type 3 is the two UI pages followed by the three controls pages, so 2 + 3 = 5. Any other
        // type gives zero pages.
        if (mHelpType == 1) {
            count = 2;
        } else if (mHelpType == 2) {
            count = 3;
        } else if (mHelpType == 3) {
            count = 5;
        }

        return count;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated page view itself as the key object, so a page
        // matches only its own view.
        if (object instanceof View) {
            return view.equals(object);
        }
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object instantiateItem(ViewGroup viewGroup, int position) {

        final View item = View.inflate(mContext, R.layout.item_help_viewpager,
                null);

        int drawableResId = 0;
        // Resource names are 1-based, so position 0 loads help_ui1. An unknown helpType leaves the
        // id at 0.
        if (mHelpType == 1) {
            drawableResId = Utils.getResourceIdentifier(mContext, "help_ui"
                    + (position + 1));
        } else if (mHelpType == 2) {
            drawableResId = Utils.getResourceIdentifier(mContext, "help_ctrl"
                    + (position + 1));
        } else if (mHelpType == 3) {
            // the first two pages show the UI help, the rest the controls help
            if (position < 2) {
                drawableResId = Utils.getResourceIdentifier(mContext,
                        "help_ui" + (position + 1));
            } else {
                // Shift past the two UI pages: position 2 maps to help_ctrl1 and position 4 to
                // help_ctrl3.
                drawableResId = Utils.getResourceIdentifier(mContext,
                        "help_ctrl" + (position - 2 + 1));
            }
        }

        final PagerItemInfo info = new PagerItemInfo();
        info.position = position;

        info.imageResourceId = drawableResId;

        // finishUpdate and ensureImage cast each child's tag to PagerItemInfo, so every page added
        // to the container must carry one.
        item.setTag(info);

        viewGroup.addView(item);
        return item;
    }

    /**
     * {@inheritDoc}
     */

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);

        // save the current primary page, it is applied when finishUpdate is
        // called by the viewPager.
        mPrimaryPage = position;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void finishUpdate(ViewGroup container) {
        super.finishUpdate(container);

        // Runs only after setPrimaryItem has recorded a page. Resetting to PAGE_NONE afterwards
        // means repeated finishUpdate calls with no new primary page do nothing.
        if (mPrimaryPage != PAGE_NONE) {
            // if the requested page is the same as the old one, nothing to do.

            if (mPrimaryPage != mOldPrimaryPage) {

                // the new primary page gets high quality, all others low
                // quality irrespective of their previous state.

                final int count = container.getChildCount();

                for (int i = 0; i < count; i++) {
                    final View v = container.getChildAt(i);
                    // Every attached page is reloaded, not just the new and the previous primary
                    // pages.
                    ensureImage(
                            v,
                            ((PagerItemInfo) v.getTag()).position == mPrimaryPage ? Utils.ImageQuality.HIGH
                                    : Utils.ImageQuality.LOW);
                }
                mOldPrimaryPage = mPrimaryPage;
            }
            mPrimaryPage = PAGE_NONE;
        }
    }

    /**
     * Release bitmap.
     * 
     * @param item
     *            the item
     */
    private void releaseBitmap(final View item) {
        Drawable drawable = ((ImageView) item
                .findViewById(R.id.img_promotions)).getDrawable();

        // Sanity check
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            // Guard against a missing bitmap and against one that was already recycled.
            if ((bitmap != null) && (bitmap.isRecycled() == false)) {
                bitmap.recycle();
            }
        }
    }

    /**
     * Ensure image.
     * 
     * @param v
     *            the v
     * @param low
     *            the requested image quality
     */
    private void ensureImage(final View v, final Utils.ImageQuality low) {
        final PagerItemInfo info = (PagerItemInfo) v.getTag();

        ImageView image = (ImageView) v.findViewById(R.id.img_promotions);
        View btnClose = v
                .findViewById(R.id.btn_close_promotions);

        // The close button is always hidden on help pages.
        btnClose.setVisibility(View.GONE);

        Utils.setImageFromResource(mContext, info.imageResourceId, image);

    }

    /**
     * {@inheritDoc}
     */

    @Override
    public void destroyItem(ViewGroup viewGroup, int position, Object object) {

        viewGroup.removeView((View) object);
    }
}
