/*
 * Draws one entry of a lobby side drawer as a custom View, picking its icons, labels and tap
 * target from an integer type code and its layout from an open or closed state string. init loads
 * the type's bitmaps and text from resources and the Bundle, onMeasure agrees a shared minimum
 * width with the parent KhelLobbyDrawer, and onDraw lays out either a wide detail row or a compact
 * centred icon. The draw pass also stores the tap area in clickRect, which onTouch then checks
 * before click forwards the tap to the LobbyInfoClickListener, so touches only hit once a frame
 * has been drawn.
 */
package com.kp.rummy.customView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.kp.rummy.R;
import com.kp.rummy.listener.LobbyInfoClickListener;

public class LobbyDrawerItem extends View implements View.OnTouchListener{
    /**
     * The two state strings compared in onMeasure and onDraw; setState accepts any string, and any
     * other non-null value measures with the 200 px fallback and draws as closed.
     */
    private static final String STATUS_OPEN = "STATUS_OPEN";
    private static final String STATUS_CLOSE = "STATUS_CLOSE";
    /**
     * Type codes passed to the constructor; any other code falls to the default branches, which
     * load a plain chips icon and draw nothing.
     */
    private static final int ADDCHIPS = 601;
    private static final int ADDBONUS = 602;
    private static final int PROFILE = 603;
    private static final int ADD_CASH = 604;
    private static final int PRACTICE_CHIPS = 605;
    private String state;
	private int type;
	/**
	 * Shown text for the item; most types take it from the Bundle, ADD_CASH takes the button
	 * label, and it stays "0" for unknown types.
	 */
	private String value = "0";
	private String loyaltyStatus = "";
	private String loyaltyPoints;
	private int maxLoyaltyPoints = 0;
	private Bitmap IconBmp;
	/**
	 * Holds the refresh icon for chip types, but for PROFILE it holds the loyalty badge decoded in
	 * init.
	 */
	private Bitmap topUpIconBmp;
	private Bitmap refreshIconBmp;
	private Bitmap addCashIcon;
	/**
	 * Width divided by height of the original add-cash button bitmap, kept so each rescale can
	 * preserve the aspect ratio.
	 */
	private float addCashIconRatio;
	private String text;
	private Paint drawablePaint, fgRectPaint, bgRectpaint, bottomLinePaint, progressPaint, circlePaint;
	private TextPaint textPaint, text2Paint, addCashTxtPaint;
	private RectF infoArc;
	/**
	 * infoRect is the value bar laid out by prepareView; clickRect is the tap area written during
	 * drawing and read by onTouch.
	 */
	private Rect infoRect, clickRect;
	/**
	 * True only while a press that began inside clickRect has not yet been released.
	 */
	private boolean isMoveDown;
	private LobbyInfoClickListener lobbyInfoClickListener;
	
	/**
	 * State is set to closed and the type stored before init, because init switches on getType().
	 */
	public LobbyDrawerItem(Context context, int type, Bundle bundle) {
		super(context);
        state = STATUS_CLOSE;
		setType(type);
		init(bundle);
	}

	/**
	 * Loads per-type resources, then creates all paints; the Bundle must hold a "value" string for
	 * the chip, bonus and profile types, and is not read for ADD_CASH or unknown types.
	 */
	private void init(Bundle bundle) {

		switch (getType()) {
		case ADDCHIPS:
			value = bundle.getString("value");
			text = getResources().getString(R.string.real_chips);
			IconBmp = BitmapFactory.decodeResource(getResources(), R.drawable.real_chips_icon);
			topUpIconBmp = BitmapFactory.decodeResource(getResources(), R.drawable.refresh_icon);
			resizeRefreshIconBitmap();
			break;
		case ADDBONUS:
			value = bundle.getString("value");
			text = getResources().getString(R.string.lm_bonus);
			IconBmp = BitmapFactory.decodeResource(getResources(), R.drawable.bonus_icon);
			topUpIconBmp = BitmapFactory.decodeResource(getResources(), R.drawable.refresh_icon);
			break;
		case PROFILE:
			value = bundle.getString("value");
			IconBmp = BitmapFactory.decodeResource(getResources(), R.drawable.lobby_user_icon);
			// loyaltyStatus is still "" here, so this always decodes the bronze badge fallback.
			topUpIconBmp = setLoyaltyStatusBmp();
			refreshIconBmp = BitmapFactory.decodeResource(getResources(), R.drawable.refresh_icon);
			loyaltyStatus = "";
			loyaltyPoints = "";
			maxLoyaltyPoints = 0;
			progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			progressPaint.setColor(getResources().getColor(R.color.loyalty_progress_color));
			// This rescales topUpIconBmp, which for PROFILE is the badge, to its own size;
			// resizeIconBitmap then scales the user icon to the square profile_icon_size.
			resizeRefreshIconBitmap();
			resizeIconBitmap();
			break;
		case PRACTICE_CHIPS:
			value = bundle.getString("value");
			text = getResources().getString(R.string.practice_chips);
			IconBmp = BitmapFactory.decodeResource(getResources(), R.drawable.practice_chips_icon);
			topUpIconBmp = BitmapFactory.decodeResource(getResources(), R.drawable.refresh_icon);
			resizeRefreshIconBitmap();
			break;
		case ADD_CASH:
			value = getResources().getString(R.string.btntxt_addcash);
			IconBmp = BitmapFactory.decodeResource(getResources(), R.drawable.add_cash_icon);
			addCashIcon = BitmapFactory.decodeResource(getResources(), R.drawable.add_cash_button);
			// Example: a 400×100 button gives a ratio of 4.0, used later by resizeAddCashIcon.
			addCashIconRatio = (float) addCashIcon.getWidth() / addCashIcon.getHeight();
			break;
		default:
			IconBmp = BitmapFactory.decodeResource(getResources(), R.drawable.real_chips_icon);
			break;
		}
		// These rectangles are reused on every draw pass instead of being allocated per frame.
		infoRect = new Rect();
		infoArc = new RectF();
		clickRect = new Rect();

		drawablePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

		textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setColor(getResources().getColor(R.color.drawer_detail_text_color));
		textPaint.setFakeBoldText(true);
		textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.value_txt_size));

		text2Paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		text2Paint.setColor(getResources().getColor(R.color.lobby_light_text_color));
		text2Paint.setFakeBoldText(true);
		text2Paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.value_txt_size));

		addCashTxtPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		addCashTxtPaint.setColor(Color.parseColor("#FFFFFF"));
		addCashTxtPaint.setFakeBoldText(true);
		addCashTxtPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.addCash_txt_size));

		fgRectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		fgRectPaint.setColor(Color.parseColor("#341E14"));

		bgRectpaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		bgRectpaint.setColor(getResources().getColor(R.color.icon_background));

		bottomLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		bottomLinePaint.setColor(getResources().getColor(R.color.lobby_info_drawer_background));
		bottomLinePaint.setStrokeWidth(4f);
		bottomLinePaint.setStyle(Paint.Style.FILL);
		
		circlePaint = new Paint();
		circlePaint.setStyle(Paint.Style.FILL);
		circlePaint.setColor(getResources().getColor(R.color.icon_background));
		
		// The view listens to its own touches, so onTouch handles every event for it.
		setOnTouchListener(this);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height;
		int width;
		
		// 200 px is the fallback only when state is neither open nor closed.
		int minWidth = 200;
		switch (state) {
		case STATUS_OPEN:
			minWidth = getResources().getDimensionPixelSize(R.dimen.open_sideInfoBar_width);
			break;
		case STATUS_CLOSE:
			minWidth = getResources().getDimensionPixelSize(R.dimen.close_sideInfoBar_width);
			break;
		default:
			break;
		}
		
		// The parent must be a KhelLobbyDrawer, since its shared minimum width is read and written
		// through casts.
		if (TextUtils.equals(state, STATUS_OPEN)) {
			// PROFILE and ADD_CASH contribute nothing to the shared width when open; they only
			// adopt it below.
			if (getType() == PROFILE || getType() == ADD_CASH) {
				
			} else {
				// Needed open width is two paddings plus icon, text margin, value width and the
				// refresh icon if any; e.g. padding 10, icon 60, margin 8, text 50, icon 30 gives
				// 20+60+8+50+30 = 168.
				float minItemWidth = getResources().getDimensionPixelSize(R.dimen.start_infoBar_padding) * 2
						+ getIconBmp().getWidth() + getResources().getDimensionPixelSize(R.dimen.value_txt_left_margin)
						+ getTextWidth(value)
						+ (topUpIconBmp != null ? topUpIconBmp.getWidth() : 0);
				// Only a larger need is pushed to the parent, so the widest open item sets the
				// width shared by its siblings.
				if (minItemWidth > minWidth) {
					((KhelLobbyDrawer) getParent()).setMinItemWidth((int) minItemWidth);
				}
			}
			// Each item then takes the shared width if it exceeds its own, giving all open items
			// one width.
			if (((KhelLobbyDrawer) getParent()).getMinItemWidth() > minWidth) {
				minWidth = ((KhelLobbyDrawer) getParent()).getMinItemWidth();
			}
		} else {
			
			// When closed, every type except PROFILE writes max(value text width, closed
			// dimension) to the parent, replacing any earlier value rather than only raising it.
			if (getType() == PROFILE) {
				
			} else {
				float tempWidth = getTextWidth(value);
				if (tempWidth > minWidth) {
					((KhelLobbyDrawer) getParent()).setMinItemWidth((int) tempWidth);
				} else {
					((KhelLobbyDrawer) getParent()).setMinItemWidth(minWidth);
				}
			}
			if (((KhelLobbyDrawer) getParent()).getMinItemWidth() > minWidth) {
				minWidth = ((KhelLobbyDrawer) getParent()).getMinItemWidth();
			}
		}

		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		// AT_MOST caps the computed minimum at the offered size, EXACTLY uses the size as given,
		// and UNSPECIFIED falls back to the icon's width.
		if (widthMode == MeasureSpec.AT_MOST) {
			width = Math.min(minWidth, widthSize);
		} else if (widthMode == MeasureSpec.EXACTLY) {
			width = widthSize;
		} else {

			width = IconBmp.getWidth();
		}

		if (heightMode == MeasureSpec.AT_MOST) {
			// Under AT_MOST the height is at most 100 px; unspecified height uses the icon height.
			height = Math.min(100, heightSize);
		} else if (heightMode == MeasureSpec.EXACTLY) {
			height = heightSize;
		} else {

			height = IconBmp.getHeight();
		}

		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// A null state would throw here, as a String switch on null does in Java.
		switch (state) {
		case STATUS_OPEN:
			drawDetailView(canvas);
			break;
		case STATUS_CLOSE:
			drawNormal(canvas);
			break;
		default:
			drawNormal(canvas);
			break;
		}
	}

	/**
	 * Draws the wide row for one type and, for the chip and profile types, recomputes clickRect to
	 * match what it just drew; ADDBONUS leaves clickRect unchanged.
	 */
	private void drawDetailView(Canvas canvas) {
		switch (getType()) {
		case ADDCHIPS:
			prepareView(topUpIconBmp);

			// The background paint is drawn first, 2 px larger on every side, so the foreground
			// capsule drawn next leaves a 2 px border.
			canvas.drawArc(getArcForBg(), -270, 360, true, bgRectpaint);
			canvas.drawRect(infoRect.left - 2, infoRect.top - 2, infoRect.right + 2, infoRect.bottom + 2, bgRectpaint);

			// A 360° sweep draws the whole oval, giving the bar a rounded right end centred on
			// infoRect.right.
			canvas.drawArc(infoArc, -270, 360, true, fgRectPaint);
			canvas.drawRect(infoRect, fgRectPaint);

			// The text's vertical centre is put on the bar's centre: exactCenterY is negative
			// above the baseline, so for a 40 px bar and centre −8 the baseline is top + (40 + 16)
			// / 2 = top + 28.
			canvas.drawText(value, infoRect.left + IconBmp.getWidth() / 2
					+ getResources().getDimensionPixelSize(R.dimen.value_txt_left_margin), infoRect.top
					+ (infoRect.bottom - infoRect.top - getTextCenterY(value) * 2) / 2, text2Paint);

			// The refresh icon is centred horizontally on infoRect.right, inside the rounded cap,
			// and vertically within the bar.
			canvas.drawBitmap(topUpIconBmp, infoRect.right - topUpIconBmp.getWidth() / 2, infoRect.top
					+ (infoRect.bottom - infoRect.top - topUpIconBmp.getHeight()) / 2, drawablePaint);

			// Icon and label form one block centred vertically; e.g. height 100, icon 40, text 12,
			// gap 8 gives icon top (100−40−12−8)/2 = 20 and label baseline (100+40+12)/2 = 76.
			canvas.drawBitmap(IconBmp,
					getResources().getDimensionPixelSize(R.dimen.start_infoBar_padding),
					(getHeight() - IconBmp.getHeight() - getTextHeight(value) - getResources().getDimensionPixelSize(
							R.dimen.top_margin_txt)) / 2, drawablePaint);

			canvas.drawText(
					text,
					getResources().getDimensionPixelSize(R.dimen.start_infoBar_padding),
					(getHeight() + IconBmp.getHeight() + getTextHeight(text)) / 2, textPaint);

			// The separator line sits on y = getHeight(), the bottom edge of the view.
			canvas.drawLine(0, getHeight(), getWidth(), getHeight(), bottomLinePaint);
			
			//Click Rectangle
			clickRect.top = infoRect.top
					+ (infoRect.bottom - infoRect.top - topUpIconBmp.getHeight()) / 2;
			// The tap area is exactly the refresh icon's drawn bounds.
			clickRect.left = infoRect.right - topUpIconBmp.getWidth() / 2;
			clickRect.bottom = clickRect.top + topUpIconBmp.getHeight();
			clickRect.right = clickRect.left + topUpIconBmp.getWidth();

			break;
		case ADDBONUS:
			prepareView(topUpIconBmp);

			canvas.drawArc(getArcForBg(), -270, 360, true, bgRectpaint);
			canvas.drawRect(infoRect.left - 2, infoRect.top - 2, infoRect.right + 2, infoRect.bottom + 2, bgRectpaint);

			canvas.drawArc(infoArc, -270, 360, true, fgRectPaint);
			canvas.drawRect(infoRect, fgRectPaint);

			canvas.drawText(value, infoRect.left + IconBmp.getWidth() / 2
					+ getResources().getDimensionPixelSize(R.dimen.value_txt_left_margin), infoRect.top
					+ (infoRect.bottom - infoRect.top - getTextCenterY(value) * 2) / 2, text2Paint);

			canvas.drawBitmap(IconBmp,
					getResources().getDimensionPixelSize(R.dimen.start_infoBar_padding),
					(getHeight() - IconBmp.getHeight() - getTextHeight(value) - getResources().getDimensionPixelSize(
							R.dimen.top_margin_txt)) / 2, drawablePaint);

			canvas.drawText(
					text,
					getResources().getDimensionPixelSize(R.dimen.start_infoBar_padding),
					(getHeight() + IconBmp.getHeight() + getTextHeight(text)) / 2, textPaint);

			canvas.drawLine(0, getHeight(), getWidth(), getHeight(), bottomLinePaint);

			break;
		case PROFILE:
			// The bar is sized from the refresh icon, even though that icon is not drawn for
			// PROFILE.
			prepareView(refreshIconBmp);

			canvas.drawArc(getArcForBg(), -270, 360, true, bgRectpaint);
			canvas.drawRect(infoRect.left - 2, infoRect.top - 2, infoRect.right + 2, infoRect.bottom + 2, bgRectpaint);

			canvas.drawArc(infoArc, -270, 360, true, fgRectPaint);
			canvas.drawRect(infoRect, fgRectPaint);

			//draw progress view
			canvas.drawRect(infoRect.left, infoRect.top + 2, infoRect.left + IconBmp.getWidth() / 2 + getLoyaltyProgressSize(), infoRect.bottom - 2, progressPaint);

			// The points text is drawn over the progress fill drawn just before; loyaltyPoints
			// must be non-null because it is measured here.
			canvas.drawText(loyaltyPoints, infoRect.left + IconBmp.getWidth() / 2
					+ getResources().getDimensionPixelSize(R.dimen.value_txt_left_margin), infoRect.top
					+ (infoRect.bottom - infoRect.top - getTextCenterY(loyaltyPoints) * 2) / 2, text2Paint);
			
			// A circle one pixel larger than half the icon height, centred on the icon, shows as a
			// thin ring of icon_background colour around it.
			canvas.drawCircle(IconBmp.getWidth()/2 + getResources().getDimensionPixelSize(R.dimen.start_infoBar_padding),
					(IconBmp.getHeight()/2) + (getHeight() - IconBmp.getHeight() - getTextHeight(value) - getResources().getDimensionPixelSize(
							R.dimen.top_margin_txt)) / 2,
					IconBmp.getHeight()/2 + 1, circlePaint);
			
			canvas.drawBitmap(IconBmp,
					getResources().getDimensionPixelSize(R.dimen.start_infoBar_padding),
					(getHeight() - IconBmp.getHeight() - getTextHeight(value) - getResources().getDimensionPixelSize(
							R.dimen.top_margin_txt)) / 2, drawablePaint);

			// The badge is decoded again on every draw and placed at 68% of the icon width; using
			// 1.5 times the text gap lifts it by a quarter of that gap above the icon's top.
			canvas.drawBitmap(setLoyaltyStatusBmp(), getResources().getDimensionPixelSize(R.dimen.start_infoBar_padding) + (IconBmp.getWidth() * .68f),
					(getHeight() - (IconBmp.getHeight() + getTextHeight(value) + (getResources().getDimensionPixelSize(
							R.dimen.top_margin_txt) * 1.5f))) / 2f, drawablePaint);

			// PROFILE shows the full value under the icon here, unlike the closed view, which
			// shortens it.
			canvas.drawText(
					value,
					getResources().getDimensionPixelSize(R.dimen.start_infoBar_padding),
					(getHeight() + IconBmp.getHeight() + getTextHeight(value)) / 2, textPaint);

			canvas.drawLine(0, getHeight(), getWidth(), getHeight(), bottomLinePaint);
			
			//Click Rectangle
			clickRect.top =
					(getHeight() - IconBmp.getHeight() - getTextHeight(value) - getResources().getDimensionPixelSize(
							R.dimen.top_margin_txt)) / 2;
			// Tapping the user icon, not the bar, opens the profile.
			clickRect.left = getResources().getDimensionPixelSize(R.dimen.start_infoBar_padding);
			clickRect.bottom = clickRect.top + IconBmp.getHeight();
			clickRect.right = clickRect.left + IconBmp.getWidth();

			break;
		case ADD_CASH:
			// The button is scaled each draw to the view width minus both paddings, keeping its
			// ratio from the original size.
			resizeAddCashIcon(getWidth() - getResources().getDimensionPixelSize(R.dimen.start_infoBar_padding) * 2);

			canvas.drawBitmap(addCashIcon, getResources().getDimensionPixelSize(R.dimen.start_infoBar_padding),
					(getHeight() - addCashIcon.getHeight()) / 2, drawablePaint);

			// The label starts at 38% of the view width and is upper-cased, while its height is
			// measured on the original text.
			canvas.drawText(value.toUpperCase(), (getWidth() * .38f), (getHeight() + getTextHeight(value)) / 2,
					addCashTxtPaint);
			
			//Click Rectangle
			clickRect.top =
					(getHeight() - addCashIcon.getHeight()) / 2;
			// The tap area covers the whole scaled add-cash button.
			clickRect.left = getResources().getDimensionPixelSize(R.dimen.start_infoBar_padding);
			clickRect.bottom = clickRect.top + addCashIcon.getHeight();
			clickRect.right = clickRect.left + addCashIcon.getWidth();
			
			break;
		case PRACTICE_CHIPS:
			prepareView(topUpIconBmp);

			canvas.drawArc(getArcForBg(), -270, 360, true, bgRectpaint);
			canvas.drawRect(infoRect.left - 2, infoRect.top - 2, infoRect.right + 2, infoRect.bottom + 2, bgRectpaint);

			canvas.drawArc(infoArc, -270, 360, true, fgRectPaint);
			canvas.drawRect(infoRect, fgRectPaint);

			canvas.drawText(value, infoRect.left + IconBmp.getWidth() / 2
					+ getResources().getDimensionPixelSize(R.dimen.value_txt_left_margin), infoRect.top
					+ (infoRect.bottom - infoRect.top - getTextCenterY(value) * 2) / 2, text2Paint);
			
			canvas.drawBitmap(topUpIconBmp, infoRect.right - topUpIconBmp.getWidth() / 2, infoRect.top
					+ (infoRect.bottom - infoRect.top - topUpIconBmp.getHeight()) / 2, drawablePaint);

			canvas.drawBitmap(IconBmp,
					getResources().getDimensionPixelSize(R.dimen.start_infoBar_padding),
					(getHeight() - IconBmp.getHeight() - getTextHeight(value) - getResources().getDimensionPixelSize(
							R.dimen.top_margin_txt)) / 2, drawablePaint);

			canvas.drawText(
					text,
					getResources().getDimensionPixelSize(R.dimen.start_infoBar_padding),
					(getHeight() + IconBmp.getHeight() + getTextHeight(text)) / 2, textPaint);

			canvas.drawLine(0, getHeight(), getWidth(), getHeight(), bottomLinePaint);
			
			//Click Rectangle
			clickRect.top = infoRect.top
					+ (infoRect.bottom - infoRect.top - topUpIconBmp.getHeight()) / 2;
			clickRect.left = infoRect.right - topUpIconBmp.getWidth() / 2;
			clickRect.bottom = clickRect.top + topUpIconBmp.getHeight();
			clickRect.right = clickRect.left + topUpIconBmp.getWidth();

			break;
		default:
			break;
		}
	}

	/**
	 * Lays out infoRect and infoArc from the current size and the given bitmap; each detail branch
	 * must call it before drawing the bar, as the rectangles are shared and reused.
	 */
	private void prepareView(Bitmap bmp) {
		// The bar starts at the icon's horizontal centre so the icon overlaps its left end.
		infoRect.left = IconBmp.getWidth() / 2
				+ getResources().getDimensionPixelSize(R.dimen.start_infoBar_padding);
		// Top is the icon block's top plus half the side bitmap's height.
		infoRect.top = 
				(getHeight() - IconBmp.getHeight() - getTextHeight(value) - getResources().getDimensionPixelSize(
						R.dimen.top_margin_txt)) / 2 + bmp.getHeight() / 2;
		// Room for the bitmap and a margin is left on the right so the rounded cap stays inside
		// the view.
		infoRect.right = getWidth() - getResources().getDimensionPixelSize(R.dimen.refresh_icon_margin) - bmp.getWidth();
		// Bar height is the bitmap height plus a margin above and below.
		infoRect.bottom = infoRect.top + bmp.getHeight()
				+ 2 * getResources().getDimensionPixelSize(R.dimen.refresh_icon_margin);

		// The oval is 1.5 bitmap widths wide, centred on infoRect.right; a 40 px bitmap gives left
		// = right − 30 and right = right + 30.
		infoArc.left = infoRect.right - bmp.getWidth() * 0.75f;
		infoArc.top = infoRect.top;
		infoArc.right = (float) (infoArc.left + (bmp.getWidth() * 1.5));
		infoArc.bottom = infoRect.bottom;
	}

	/**
	 * Returns a new copy of infoArc grown by 2 px on each side, for the border pass.
	 */
	private RectF getArcForBg() {
		RectF bgTopArc = new RectF();
		bgTopArc.left = infoArc.left - 2;
		bgTopArc.right = infoArc.right + 2;
		bgTopArc.top = infoArc.top - 2;
		bgTopArc.bottom = infoArc.bottom + 2;
		return bgTopArc;
	}

	/**
	 * Draws the narrow centred layout and sets clickRect for every type except ADDBONUS; ADD_CASH
	 * skips the bottom line here.
	 */
	private void drawNormal(Canvas canvas) {
		switch (getType()) {
		case ADDCHIPS:
			canvas.drawBitmap(
					IconBmp,
					(getWidth() - IconBmp.getWidth()) / 2,
					(getHeight() - IconBmp.getHeight()
							- getResources().getDimensionPixelSize(R.dimen.top_margin_txt) - getTextHeight(value)) / 2,
					drawablePaint);

			// The refresh icon overlaps the main icon's top-right corner, starting at 70% of its
			// width and raised slightly by the 1.5 gap factor.
			canvas.drawBitmap(topUpIconBmp, (getWidth() - IconBmp.getWidth()) / 2 + IconBmp.getWidth() * .7f,
					(getHeight() - IconBmp.getHeight()
							- (getResources().getDimensionPixelSize(R.dimen.top_margin_txt) * 1.5f) - getTextHeight(value)) / 2f,
					drawablePaint);

			// Text is centred horizontally by its measured width and sits below the icon.
			canvas.drawText(value, (getWidth() - getTextWidth(value)) / 2,
					(getHeight() + IconBmp.getHeight() + getTextHeight(value)) / 2, textPaint);

			canvas.drawLine(0, getHeight(), getWidth(), getHeight(), bottomLinePaint);
			
			//Click Rectangle
			clickRect.top = (int) (getHeight() - (getResources().getDimensionPixelSize(R.dimen.top_margin_txt) * 1.5f) - IconBmp.getHeight() - getTextHeight(value)) / 2;
			// This tap area matches the refresh icon's drawn position, with the cast truncating
			// the fractional part.
			clickRect.left = (int) ((getWidth() - IconBmp.getWidth()) / 2 + IconBmp.getWidth() * .7f);
			clickRect.bottom = clickRect.top + topUpIconBmp.getHeight();
			clickRect.right = clickRect.left + topUpIconBmp.getWidth();
			
			break;
		case ADDBONUS:
			canvas.drawBitmap(
					IconBmp,
					(getWidth() - IconBmp.getWidth()) / 2,
					(getHeight() - IconBmp.getHeight()
							- getResources().getDimensionPixelSize(R.dimen.top_margin_txt) - getTextHeight(value)) / 2,
					drawablePaint);

			canvas.drawText(value, (getWidth() - getTextWidth(value)) / 2,
					(getHeight() + IconBmp.getHeight() + getTextHeight(value)) / 2, textPaint);

			canvas.drawLine(0, getHeight(), getWidth(), getHeight(), bottomLinePaint);
			
			break;
		case PROFILE:
			// The closed view shows a shortened name so it fits the narrow width.
			String uName = getSmallUserName(value);
			canvas.drawCircle((IconBmp.getWidth()/2)+ (getWidth() - IconBmp.getWidth()) / 2,
					(IconBmp.getHeight()/2) + (getHeight() - IconBmp.getHeight() - getTextHeight(value) - getResources().getDimensionPixelSize(
							R.dimen.top_margin_txt)) / 2,
					IconBmp.getHeight()/2 + 1, circlePaint);
			canvas.drawBitmap(
					IconBmp,
					(getWidth() - IconBmp.getWidth()) / 2, (getHeight() - IconBmp.getHeight()
							- getResources().getDimensionPixelSize(R.dimen.top_margin_txt) - getTextHeight(value)) / 2,
					drawablePaint);

			// The badge is placed as in the detail view, relative to the centred icon.
			canvas.drawBitmap(setLoyaltyStatusBmp(), (getWidth() - IconBmp.getWidth()) / 2 + (IconBmp.getWidth() * .68f),
					(getHeight() - IconBmp.getHeight()
							- (getResources().getDimensionPixelSize(R.dimen.top_margin_txt) * 1.5f) - getTextHeight(value)) / 2f,
					drawablePaint);

			// Width and height are measured on the shortened name, so centring matches what is
			// drawn.
			canvas.drawText(uName, (getWidth() - getTextWidth(uName)) / 2,
					(getHeight() + IconBmp.getHeight() + getTextHeight(uName)) / 2, textPaint);

			canvas.drawLine(0, getHeight(), getWidth(), getHeight(), bottomLinePaint);

			//Click Rectangle
			clickRect.top = (getHeight() - IconBmp.getHeight() - getResources().getDimensionPixelSize(R.dimen.top_margin_txt) - getTextHeight(value)) / 2;
			clickRect.left = (getWidth() - IconBmp.getWidth()) / 2;
			clickRect.bottom = clickRect.top + IconBmp.getHeight();
			clickRect.right = clickRect.left + IconBmp.getWidth();
			
			break;
		case ADD_CASH:
			// ADD_CASH uses its own gap, top_margin_addCash, both here and for its tap area.
			canvas.drawBitmap(
					IconBmp,
					(getWidth() - IconBmp.getWidth()) / 2,
					(getHeight() - IconBmp.getHeight()
							- getResources().getDimensionPixelSize(R.dimen.top_margin_addCash) - getTextHeight(value)) / 2,
					drawablePaint);

			// In this layout the label is drawn unchanged with textPaint, not upper-cased.
			canvas.drawText(value, (getWidth() - getTextWidth(value)) / 2,
					(getHeight() + IconBmp.getHeight() + getTextHeight(value)) / 2, textPaint);

			//Click Rectangle
			clickRect.top = (getHeight() - getResources().getDimensionPixelSize(R.dimen.top_margin_addCash) - IconBmp.getHeight() - getTextHeight(value)) / 2;
			clickRect.left = (getWidth() - IconBmp.getWidth()) / 2;
			clickRect.bottom = clickRect.top + IconBmp.getHeight();
			clickRect.right = clickRect.left + IconBmp.getWidth();
			
			break;
		case PRACTICE_CHIPS:
			canvas.drawBitmap(
					IconBmp,
					(getWidth() - IconBmp.getWidth()) / 2,
					(getHeight() - IconBmp.getHeight()
							- getResources().getDimensionPixelSize(R.dimen.top_margin_txt) - getTextHeight(value)) / 2,
					drawablePaint);

			canvas.drawBitmap(topUpIconBmp, (getWidth() - IconBmp.getWidth()) / 2 + IconBmp.getWidth() * .7f,
					(getHeight() - IconBmp.getHeight()
							- (getResources().getDimensionPixelSize(R.dimen.top_margin_txt) * 1.5f) - getTextHeight(value)) / 2f,
					drawablePaint);

			canvas.drawText(value, (getWidth() - getTextWidth(value)) / 2,
					(getHeight() + IconBmp.getHeight() + getTextHeight(value)) / 2, textPaint);

			canvas.drawLine(0, getHeight(), getWidth(), getHeight(), bottomLinePaint);
			
			//Click Rectangle
			clickRect.top = (int) (getHeight() - (getResources().getDimensionPixelSize(R.dimen.top_margin_txt) * 1.5f) - IconBmp.getHeight() - getTextHeight(value)) / 2;
			clickRect.left = (int) ((getWidth() - IconBmp.getWidth()) / 2 + IconBmp.getWidth() * .7f);
			clickRect.bottom = clickRect.top + topUpIconBmp.getHeight();
			clickRect.right = clickRect.left + topUpIconBmp.getWidth();
			
			break;
		default:
			break;
		}
	}

	/**
	 * Keeps up to 8 characters and adds "..." beyond that, e.g. "abcdefghij" becomes
	 * "abcdefgh..."; a null value would throw.
	 */
	private String getSmallUserName(String value2) {
		if(value2.length() > 8){
			return value2.substring(0, 8).concat("...");
		}
		return value2;
	}

	/**
	 * Scales the bar length past the icon's half width by maxLoyaltyPoints/100; e.g. bar width
	 * 200, icon 60, points 50 gives (200 − 30) × 0.5 = 85, and 100 fills the bar to
	 * infoRect.right.
	 */
	private int getLoyaltyProgressSize(){
		return (int) ((infoRect.right - infoRect.left - IconBmp.getWidth() / 2) * (maxLoyaltyPoints / 100f));
	}
	
	/**
	 * Scales the icon to a square of profile_icon_size with no filtering, whatever its aspect
	 * ratio.
	 */
	private void resizeIconBitmap() {
		IconBmp = Bitmap.createScaledBitmap(IconBmp, getResources().getDimensionPixelSize(R.dimen.profile_icon_size), getResources().getDimensionPixelSize(R.dimen.profile_icon_size), false);
	}
	
	/**
	 * Width and height stay the same, so only the filter flag differs from the source.
	 */
	private void resizeRefreshIconBitmap() {
		topUpIconBmp = Bitmap.createScaledBitmap(topUpIconBmp, topUpIconBmp.getWidth(), topUpIconBmp.getHeight(),
				true);
	}

	private void resizeAddCashIcon(int width) {
		// Height is width divided by the stored ratio; a 240 px target with ratio 4.0 gives 60 px.
		float scale = width / addCashIconRatio;
		int height = (int) scale;
		addCashIcon = Bitmap.createScaledBitmap(addCashIcon, width, height, true);
	}

	/**
	 * All three text helpers measure with textPaint whatever paint draws the text; text2Paint
	 * shares its size and bold setting, while addCashTxtPaint uses its own size.
	 */
	private int getTextWidth(String text) {
		Rect rect = new Rect();
		textPaint.getTextBounds(text, 0, text.length(), rect);
		return rect.width();
	}

	private int getTextHeight(String text) {
		Rect rect = new Rect();
		textPaint.getTextBounds(text, 0, text.length(), rect);
		return rect.height();
	}
	
	/**
	 * Bounds are relative to the baseline, so the centre is usually negative; it is truncated to
	 * int.
	 */
	private int getTextCenterY(String txt) {
		Rect rect = new Rect();
		textPaint.getTextBounds(txt, 0, txt.length(), rect);
		return (int) rect.exactCenterY();
	}

	public String getState() {
		return state;
	}

	/**
	 * Only stores the state; nothing here asks for a new layout or redraw.
	 */
	public void setState(String status) {
		state = status;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
	
	public LobbyInfoClickListener getLobbyInfoClickListener() {
		return lobbyInfoClickListener;
	}

	public void setLobbyInfoClickListener(LobbyInfoClickListener lobbyInfoClickListener) {
		this.lobbyInfoClickListener = lobbyInfoClickListener;
	}

	/**
	 * Sends the event to the base touch handling first, then tracks a tap that must both start and
	 * end inside clickRect.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		super.onTouchEvent(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Before the first draw clickRect is empty, and an empty Rect contains no point, so no
			// tap is possible yet.
			isMoveDown = clickRect.contains((int) event.getX(), (int) event.getY());
			break;
		case MotionEvent.ACTION_UP:
			// A release outside clickRect, or after a press that began outside it, is ignored.
			if (isMoveDown) {
				if (clickRect.contains((int) event.getX(), (int) event.getY())) {
					click();
				}
			}
			// Cleared on every release so the next gesture starts fresh.
			isMoveDown = false;
			break;
		default:
			break;
		}
		// Returning true consumes every event for this view.
		return true;
	}

	/**
	 * Forwards a tap to the listener by type; the listener must be set before any tap, since it is
	 * used without a null check.
	 */
	private void click() {
		switch (getType()) {
		case ADDCHIPS:
		case PRACTICE_CHIPS:
			// Both chip types share one callback and pass their type so the listener can tell them
			// apart.
			getLobbyInfoClickListener().onRefreshChips(getType());
			break;
		case ADD_CASH:
			getLobbyInfoClickListener().onAddCash();
			break;
		case PROFILE:
			getLobbyInfoClickListener().onProfileClicked();
			break;
		default:
			break;
		}
	}

	public Bitmap getIconBmp() {
		return IconBmp;
	}

	public void setIconBmp(Bitmap iconBmp) {
		this.IconBmp = iconBmp;
	}

	public String getLoyaltyStatus() {
		return loyaltyStatus;
	}

	public void setLoyaltyStatus(String loyaltyStatus) {
		this.loyaltyStatus = loyaltyStatus;
	}
	
	public String getLoyaltyPoints() {
		return loyaltyPoints;
	}

	public void setLoyaltyPoints(String points) {
		this.loyaltyPoints = points;
	}

	public int getMaxLoyaltyPoints() {
		return maxLoyaltyPoints;
	}

	/**
	 * @param maxLoyaltyPoints on a scale of 0 to 100
	 */
	public void setMaxLoyaltyPoints(int maxLoyaltyPoints) {
		this.maxLoyaltyPoints = maxLoyaltyPoints;
	}

	/**
	 * Decodes a new bitmap on each call; loyaltyStatus must be non-null, as the String switch
	 * would throw on null.
	 */
	private Bitmap setLoyaltyStatusBmp() {
		
		switch (loyaltyStatus) {
		case "bronze":
			return BitmapFactory.decodeResource(getResources(), R.drawable.bronze_club);
		case "silver":
			return BitmapFactory.decodeResource(getResources(), R.drawable.silver_club);
		case "gold":
			return BitmapFactory.decodeResource(getResources(), R.drawable.gold_club);
		case "diamond":
			return BitmapFactory.decodeResource(getResources(), R.drawable.diamond_club);
		case "platinum":
			return BitmapFactory.decodeResource(getResources(), R.drawable.platinum_club);
		// Any unrecognised status, including the initial "", gets the bronze badge.
		default:
			return BitmapFactory.decodeResource(getResources(), R.drawable.bronze_club);
		}
	}

}
