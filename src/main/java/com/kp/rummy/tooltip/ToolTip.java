/*
 * Shows a coach-mark overlay in a full-window translucent dialog. The overlay darkens the screen
 * with a bitmap that has a cleared circle or rounded rectangle over a target view, places a
 * content box above or below that hole, and animates a pointer arrow. Fluent setters configure the
 * overlay, then show() opens the dialog and plays the queued show animators. A global-layout
 * listener redraws and repositions the overlay on every layout pass. In intro mode the arrow
 * instead walks across a list of views and then hands off to the host activity's showToolTip. The
 * target view must be set through setLocationByAttachedView or setLocationByXY before the first
 * layout, because drawing, positioning and touch hit-testing all read its size.
 */
package com.kp.rummy.tooltip;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.Property;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kp.rummy.LobbyActivity;
import com.kp.rummy.LobbyActivity_;
import com.kp.rummy.R;
import com.kp.rummy.utility.Utils;

import java.util.ArrayList;
import java.util.List;

public class ToolTip {
    /**
     * setGravity keeps 0 and 1 as given and turns any other value into 1.
     */
    public static final int GRAVITY_BOTTOM = 1;
    public static final int GRAVITY_TOP = 0;
    /**
     * Dismiss animators always play together, and the dialog closes once they end.
     */
    private AnimatorSet animatorSetForDialogDismiss;
    /**
     * Show animators play together in normal mode and one after another in intro mode.
     */
    private AnimatorSet animatorSetForDialogShow;
    ImageView arrowImage;
    private int backgroundColor;
    Button btnSkip;
    private Context context;
    private Dialog dialog;
    private int gravity;
    boolean isShowIntro;
    public LinearLayout llContent;
    /**
     * Top-left of the target as {x, y} in overlay coordinates; the spotlight, arrow, content box
     * and touch hit-test are all measured from here.
     */
    private int[] location;
    Pointer mPointer;
    Style mStyle;
    ArrayList<View> mViewList;
    private List<Animator> objectAnimatorsForDialogDismiss;
    private List<Animator> objectAnimatorsForDialogShow;
    private int outsideColor;
    /**
     * Ten density-independent pixels converted to pixels; it pads every cutout and is added to the
     * circle radius.
     */
    int padding;
    /**
     * Written by drawCircle or drawRect and read by relocation to keep the content box clear of
     * the cutout.
     */
    int radius;
    private RelativeLayout rlOutsideBackground;
    String titleText;
    String[] titleTextArray;
    private boolean touchOutsideDismiss;
    /**
     * Index of the next description string; each finished translation animator advances it, and
     * nothing resets it.
     */
    int count = 0;
    /**
     * Read only by drawRect; when it is 1, the target's width and height are swapped for the
     * cutout.
     */
    int flip=0;
    /**
     * Stays null until one of the location setters receives a non-null view.
     */
    private View attachedView=null;

    /**
     * The context must be an Activity, because initDialog casts it to get the inflater and window
     * flags.
     */
    public ToolTip(Context context2) {
        initDialog(context2);
    }

    private void initDialog(final Context context2) {
        this.context = context2;
        // Inflated without a parent; the dialog adopts it as its content view a few lines below.
        View inflate = ((Activity) context2).getLayoutInflater().inflate(R.layout.tooltip, null);
        // The bitmap and positions depend on measured sizes, so they are computed on every layout
        // pass rather than once here.
        inflate.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                // Normal mode redraws the spotlight around location and restarts the arrow bounce;
                // intro mode builds the arrow tour instead.
                if (!ToolTip.this.isShowIntro) {
                    ToolTip.this.relocation(ToolTip.this.location);
                    ToolTip.this.setPointerAnimation();
                    return;
                }
                ToolTip.this.relocationIntro();
            }
        });
        this.rlOutsideBackground = (RelativeLayout) inflate.findViewById(R.id.outsideBackground);
        this.llContent = (LinearLayout) inflate.findViewById(R.id.toolTip_container);
        this.arrowImage = (ImageView) inflate.findViewById(R.id.tooltip_pointer);
        this.btnSkip=(Button)inflate.findViewById(R.id.skip_Tour);
        // Matching the host's fullscreen state keeps overlay coordinates aligned with screen
        // coordinates; setLocationByAttachedView relies on this when it subtracts the status bar
        // height.
        this.dialog = new Dialog(context2, isFullScreen() ? android.R.style.Theme_Translucent_NoTitleBar_Fullscreen : android.R.style.Theme_Translucent_NoTitleBar);
        this.dialog.setContentView(inflate);
        // Back presses do not close the overlay unless setCancelable changes this.
        this.dialog.setCancelable(false);
        this.animatorSetForDialogShow = new AnimatorSet();
        this.animatorSetForDialogDismiss = new AnimatorSet();
        this.objectAnimatorsForDialogShow = new ArrayList();
        this.objectAnimatorsForDialogDismiss = new ArrayList();
        // Must run after the view lookups above, because the default setters write to llContent
        // and rlOutsideBackground.
        ini();
        this.btnSkip.setOnClickListener(new View.OnClickListener() {

            @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
            @Override
            public void onClick(View v) {
                // Skipping the tour clears both flags, closes a KPActivityTooltip host (but not a
                // LobbyActivity host) and then dismisses this overlay.
                Utils.setSharedPrefString(context2, "SHOW_TUTORIAL","false");
                Utils.setSharedPrefString(context2, "IS_FIRST_LAUNCH","false");
                if (!(context instanceof LobbyActivity) && context instanceof KPActivityTooltip) {
                    ((KPActivityTooltip) context).finish();
                }
                ToolTip.this.dismiss();

            }
        });
    }


    private void ini() {
        // setGravity runs before setBackgroundColor here, so the color it re-stores is the field's
        // earlier value until setBackgroundColor overwrites it; setText(null) leaves the title
        // untouched and setDescription(null) hides the description.
        setLocation(new int[]{0, 0}).setGravity(0).setTouchOutsideDismiss(false).setShowIntro(false).setOutsideColor(Color.parseColor("#bb000000")).setBackgroundColor(Color.parseColor("#99000000")).setText(null).setDescription(null).setStyle(Style.Circle).setPointer(Pointer.Right).setViewList(null);
        // For example, a density of 2.0 gives a padding of 20 px.
        this.padding = (int) (this.context.getResources().getDisplayMetrics().density * 10.0f);
    }

    /**
     * In intro mode the title view is hidden whatever str is, so setShowIntro(true) must come
     * first for that effect; a null str outside intro mode keeps the existing text.
     */
    public ToolTip setText(String str) {
        this.titleText = str;
        if (this.isShowIntro) {
            this.llContent.findViewById(R.id.title).setVisibility(View.GONE);
        } else if (str != null) {
            ((TextView) this.llContent.findViewById(R.id.title)).setText(str);
        }
        return this;
    }

    public ToolTip FirstTime() {
        // INVISIBLE keeps the arrow's space in the layout while hiding it.
        this.arrowImage.setVisibility(View.INVISIBLE);
        this.llContent.findViewById(R.id.tour).setVisibility(View.VISIBLE);

        return this;

    }

    /**
     * A non-null array must hold at least one string, because element 0 is shown at once; later
     * elements are shown by the translation animators' end callbacks.
     */
    public ToolTip setDescription(String[] strArr) {
        this.titleTextArray = strArr;
        if (strArr == null) {
            this.llContent.findViewById(R.id.description).setVisibility(View.GONE);
        } else {
            this.llContent.findViewById(R.id.description).setVisibility(View.VISIBLE);
            ((TextView) this.llContent.findViewById(R.id.description)).setText(strArr[0]);
        }
        return this;
    }

    public ToolTip setStyle(Style style) {
        this.mStyle = style;
        return this;
    }

    public ToolTip setPointer(Pointer pointer) {
        this.mPointer = pointer;
        return this;
    }

    public ToolTip setViewList(ArrayList<View> arrayList) {
        this.mViewList = arrayList;
        return this;
    }

    public ToolTip setLocation(int[] iArr) {
        this.location = iArr;
        return this;
    }

    public ToolTip setShowIntro(boolean z) {
        this.isShowIntro = z;
        return this;
    }

    /**
     * Converts the view's screen position into overlay coordinates. For example, a view at screen
     * y 300 with a 72 px status bar gives location y 228 when the host is not fullscreen; a null
     * view changes nothing.
     */
    public ToolTip setLocationByAttachedView(View view) {
        if (view != null) {
            this.attachedView = view;
            int[] iArr = new int[2];
            view.getLocationOnScreen(iArr);
            if (!isFullScreen()) {
                iArr[1] -= getStatusBarHeight();
            }
            setLocation(iArr);
        }
        return this;
    }

    /**
     * Takes the coordinates as given, with no status-bar adjustment; a null view leaves flip, the
     * target and the location unchanged.
     */
    public ToolTip setLocationByXY(int[] iArr ,View view ,int flip) {
        if (view != null) {
            this.flip=flip;
            this.attachedView=view;
            setLocation(iArr);
        }
        return this;
    }

    /**
     * Bounces the arrow 50 px toward the target, forever. With location (100, 400), a 200x80
     * target and a 40x40 arrow: Left runs x from 10 to 60 at y 420; Right runs x from 350 to 300
     * at y 420; any other pointer runs y from 310 to 360 at x 180.
     */
    public void setPointerAnimation() {
        TranslateAnimation translateAnimation;
        // Called on every layout pass, so the previous bounce is cleared before a new one starts.
        this.arrowImage.clearAnimation();
        if (this.mPointer == Pointer.Left) {
            this.arrowImage.setRotation(90.0f);
            translateAnimation = new TranslateAnimation((float) ((this.location[0] - this.arrowImage.getWidth()) - 50), (float) (this.location[0] - this.arrowImage.getWidth()), (float) (this.location[1] + (this.attachedView.getHeight() / 2) - (this.arrowImage.getHeight() / 2)), (float) (this.location[1] + (this.attachedView.getHeight() / 2) - (this.arrowImage.getHeight() / 2)));
        } else if (this.mPointer == Pointer.Right) {
            this.arrowImage.setRotation(270.0f);
            translateAnimation = new TranslateAnimation((float) ((this.location[0] + this.attachedView.getWidth() + 50)), (float) (this.location[0] + this.attachedView.getWidth()), (float) (this.location[1] + (this.attachedView.getHeight() / 2) - (this.arrowImage.getHeight() / 2)), (float) (this.location[1] + (this.attachedView.getHeight() / 2) - (this.arrowImage.getHeight() / 2)));
        } else {
            this.arrowImage.setRotation(180.0f);
            translateAnimation = new TranslateAnimation((float) ((this.location[0] + (this.attachedView.getWidth() / 2)) - (this.arrowImage.getWidth() / 2)), (float) ((this.location[0] + (this.attachedView.getWidth() / 2)) - (this.arrowImage.getWidth() / 2)), (float) ((this.location[1] - this.arrowImage.getHeight()) - 50), (float) (this.location[1] - this.arrowImage.getHeight()));
        }
        translateAnimation.setFillAfter(true);
        translateAnimation.setDuration(400);
        // A repeat count of -1 repeats without end, and REVERSE makes the arrow move back and
        // forth instead of jumping back.
        translateAnimation.setRepeatCount(-1);
        translateAnimation.setRepeatMode(Animation.REVERSE);
        translateAnimation.setInterpolator(new LinearInterpolator());
        this.arrowImage.startAnimation(translateAnimation);
    }

    /**
     * For example, 5 becomes 1 (below) and 0 stays 0 (above); the rounded background is reapplied
     * on each call.
     */
    public ToolTip setGravity(int i) {
        if (i != 1) {
            if (i != 0) {
                i = 1;
            }
        }
        this.gravity = i;

        this.llContent.setBackgroundResource(R.drawable.round_corner_bg);
        setBackgroundColor(this.backgroundColor);
        return this;
    }

    public ToolTip setTouchOutsideDismiss(boolean z) {
        this.touchOutsideDismiss = z;
        return this;
    }

    public ToolTip setOutsideColor(int i) {
        this.outsideColor = i;
        this.rlOutsideBackground.setBackgroundColor(i);
        return this;
    }

    /**
     * Only records the value; nothing in this class paints with it.
     */
    public ToolTip setBackgroundColor(int i) {
        this.backgroundColor = i;
        return this;
    }

    public ToolTip show() {
        // Nothing is shown when the host activity is finishing. In intro mode the show list is
        // usually still empty here, and relocationIntro starts the animations after layout.
        if (!(this.dialog == null || ((Activity) this.context).isFinishing())) {
            this.dialog.show();
            onDialogShowing();
        }
        return this;
    }

    public View getTipViewInstance() {
        return this.rlOutsideBackground.findViewById(R.id.rlParentForAnimate);
    }

    public ToolTip setAnimationTranslationShow(Property property, int i, float... fArr) {
        return setAnimationTranslation(true, property, i, fArr);
    }

    public ToolTip setAnimationTranslationDismiss(Property property, int i, float... fArr) {
        return setAnimationTranslation(false, property, i, fArr);
    }

    /**
     * In normal mode the animator moves the tip container; in intro mode it moves the arrow. Each
     * end shows titleTextArray[count] and then increments count. With three strings, the first end
     * shows element 0 and the second shows element 1, so the array needs at least as many entries
     * as translation animators that finish.
     */
    private ToolTip setAnimationTranslation(boolean z, Property property, int i, float... fArr) {
        ObjectAnimator duration = (!this.isShowIntro ? ObjectAnimator.ofFloat(this.rlOutsideBackground.findViewById(R.id.rlParentForAnimate), property, fArr) : ObjectAnimator.ofFloat(this.arrowImage, property, fArr)).setDuration((long) i);
        duration.addListener(new Animator.AnimatorListener() {
            public void onAnimationCancel(Animator animator) {
            }

            public void onAnimationRepeat(Animator animator) {
            }

            public void onAnimationStart(Animator animator) {
            }

            public void onAnimationEnd(Animator animator) {
                if (ToolTip.this.titleTextArray == null) {
                    return;
                }
                ((TextView) ToolTip.this.llContent.findViewById(R.id.description)).setText(ToolTip.this.titleTextArray[ToolTip.this.count]);
                ToolTip.this.count++;

            }
        });
        // The lists only grow; every call queues one more animator.
        if (z) {
            this.objectAnimatorsForDialogShow.add(duration);
        } else {
            this.objectAnimatorsForDialogDismiss.add(duration);
        }
        return this;
    }

    public ToolTip setAnimationAlphaShow(int i, float... fArr) {
        return setAnimationAlpha(true, i, fArr);
    }

    public ToolTip setAnimationAlphaDismiss(int i, float... fArr) {
        return setAnimationAlpha(false, i, fArr);
    }

    /**
     * Unlike translation and scale, alpha always targets the tip container, even in intro mode.
     */
    private ToolTip setAnimationAlpha(boolean z, int i, float... fArr) {
        ObjectAnimator duration = ObjectAnimator.ofFloat(this.rlOutsideBackground.findViewById(R.id.rlParentForAnimate), "alpha", fArr).setDuration((long) i);
        if (z) {
            this.objectAnimatorsForDialogShow.add(duration);
        } else {
            this.objectAnimatorsForDialogDismiss.add(duration);
        }
        return this;
    }

    public ToolTip setAnimationScaleShow(Property property, int i, float... fArr) {
        return setAnimationScale(true, property, i, fArr);
    }

    public ToolTip setAnimationScaleDismiss(Property property, int i, float... fArr) {
        return setAnimationScale(false, property, i, fArr);
    }

    /**
     * In intro mode the given property is ignored and the arrow scales on both axes. A repeat
     * count of 1 with REVERSE plays the values forward and then back, so 300 ms from 1.0 to 0.8
     * takes 600 ms and ends at 1.0.
     */
    private ToolTip setAnimationScale(boolean z, Property property, int i, float... fArr) {
        ObjectAnimator duration;
        if (!this.isShowIntro) {
            duration = ObjectAnimator.ofFloat(this.rlOutsideBackground.findViewById(R.id.rlParentForAnimate), property, fArr).setDuration((long) i);
        } else {
            duration = ObjectAnimator.ofPropertyValuesHolder(this.arrowImage, new PropertyValuesHolder[]{PropertyValuesHolder.ofFloat(View.SCALE_X, fArr), PropertyValuesHolder.ofFloat(View.SCALE_Y, fArr)}).setDuration((long) i);
        }
        duration.setRepeatCount(1);
        duration.setRepeatMode(ValueAnimator.REVERSE);
        if (z) {
            this.objectAnimatorsForDialogShow.add(duration);
        } else {
            this.objectAnimatorsForDialogDismiss.add(duration);
        }
        return this;
    }


    /**
     * Does nothing when no show animators are queued, so no touch listener or hand-off is
     * installed in that case.
     */
    private void onDialogShowing() {
        AnimatorSet animatorSet = this.animatorSetForDialogShow;
        if (animatorSet != null) {
            List<Animator> list = this.objectAnimatorsForDialogShow;
            if (list != null && list.size() > 0) {
                if (!this.isShowIntro) {
                    this.animatorSetForDialogShow.playTogether(this.objectAnimatorsForDialogShow);
                } else {
                    this.animatorSetForDialogShow.playSequentially(this.objectAnimatorsForDialogShow);
                }
                this.animatorSetForDialogShow.start();
                this.animatorSetForDialogShow.addListener(new Animator.AnimatorListener() {
                    public void onAnimationCancel(Animator animator) {
                    }

                    public void onAnimationRepeat(Animator animator) {
                    }

                    public void onAnimationStart(Animator animator) {
                    }

                    // Intro mode in a LobbyActivity or KPActivityTooltip hands off to that
                    // activity's showToolTip, with the view list passed only to the latter; every
                    // other case starts touch handling, so taps are ignored until the show
                    // animation ends.
                    public void onAnimationEnd(Animator animator) {
                        if (!ToolTip.this.isShowIntro || !(ToolTip.this.context instanceof LobbyActivity)) {
                            if (!ToolTip.this.isShowIntro || !(ToolTip.this.context instanceof KPActivityTooltip)) {
                                ToolTip.this.setOnTouchListener();
                            } else {
                                ((KPActivityTooltip) ToolTip.this.context).showToolTip(ToolTip.this.titleText,ToolTip.this.attachedView,ToolTip.this.mViewList, ToolTip.this.mPointer);

                            }
                        } else {
                            ((LobbyActivity_) ToolTip.this.context).showToolTip(ToolTip.this.titleText,ToolTip.this.attachedView,ToolTip.this.mPointer);
                        }
                    }
                });
            }
        }
    }

    /**
     * Hit-tests the unpadded target rectangle, not the drawn cutout. With location (100, 400) and
     * a 200x80 target, a release at (150, 450) clicks the target, while one at (50, 450) dismisses
     * only if touchOutsideDismiss is set. Returning true consumes every event.
     */
    void setOnTouchListener() {
        this.rlOutsideBackground.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    float x = motionEvent.getX();
                    float y = motionEvent.getY();
                    if (x < location[0] || x >= location[0] + attachedView.getWidth() || y < location[1] || y >= location[1] + attachedView.getHeight()) {
                        if (ToolTip.this.touchOutsideDismiss && ToolTip.this.dialog != null) {
                            ToolTip.this.onDialogDismiss();
                        }
                    } else {
                        attachedView.performClick();
                    }
                }
                return true;
            }
        });
    }

    /**
     * A second request while the dismiss animation is running is ignored. With no dismiss
     * animators the dialog closes at once.
     */
    private void onDialogDismiss() {
        AnimatorSet animatorSet = this.animatorSetForDialogDismiss;
        if (!animatorSet.isRunning()) {
            if (animatorSet != null) {
                List<Animator> list = this.objectAnimatorsForDialogDismiss;
                if (list != null && list.size() > 0) {
                    this.animatorSetForDialogDismiss.playTogether(this.objectAnimatorsForDialogDismiss);
                    this.animatorSetForDialogDismiss.start();
                    this.animatorSetForDialogDismiss.addListener(new Animator.AnimatorListener() {
                        public void onAnimationCancel(Animator animator) {
                        }

                        public void onAnimationRepeat(Animator animator) {
                        }

                        public void onAnimationStart(Animator animator) {
                        }

                        public void onAnimationEnd(Animator animator) {
                            ToolTip.this.dialog.dismiss();
                        }
                    });
                    return;
                }
            }
            this.dialog.dismiss();
        }
    }

    /**
     * Listeners are removed before cancelling, because cancelling fires the show set's end
     * callback, which would otherwise chain the next tooltip or install the touch listener.
     */
    public void dismiss() {
        Dialog dialog2 = this.dialog;
        if (dialog2 != null && dialog2.isShowing()) {
            onDialogDismiss();
            this.animatorSetForDialogShow.removeAllListeners();
            this.animatorSetForDialogShow.cancel();
        }
    }

    /**
     * Redraws the cutout first, because it sets radius. With gravity 1, the box top sits at the
     * target centre plus radius. With gravity 0, a candidate top of centre − radius − 20dp − box
     * height is used, unless it falls at or below half the overlay height, in which case the box
     * is centred. Example: overlay 1600, density 2, target y 1200 and height 80, radius 110, box
     * 300: 1240−110−40−300 = 790, which is below 800, so the top is 790.
     */
    private void relocation(int[] iArr) {
        Style style = this.mStyle;
        if (style == Style.Circle) {
            drawCircle();
        } else if (style == Style.Rectangle) {
            drawRect();
        }
        float f = this.context.getResources().getDisplayMetrics().density * 20.0f;
        int i = this.gravity;
        if (i != 0) {
            if (i == 1) {
                this.llContent.setY((float) (iArr[1] + (this.attachedView.getHeight() / 2) + this.radius));
            }
        } else if (((float) (iArr[1] + (this.attachedView.getHeight() / 2) - this.radius)) - f - this.llContent.getHeight() >= (float) (this.rlOutsideBackground.getHeight() / 2)) {
            this.llContent.setY((float) ((this.rlOutsideBackground.getHeight() / 2) - (this.llContent.getHeight() / 2)));
        } else {
            this.llContent.setY(((float) (iArr[1] + (this.attachedView.getHeight() / 2) - this.radius)) - f - this.llContent.getHeight());
        }
        // The box always spans from the left edge; only its vertical position changes.
        this.llContent.setX(0.0f);

    }

    /**
     * Returns early once any show animator is queued, so repeated layout passes do not append the
     * tour again. Each list view adds one move and one 300 ms pulse, played in order. In a
     * LobbyActivity with views at x 100 (width 200) and x 500 (width 100) and a 40 px arrow, the
     * arrow moves from 0 to 180, then from 180 to 530.
     */
    public ToolTip relocationIntro() {
        if (this.objectAnimatorsForDialogShow.size() > 0) {
            return this;
        }
        float f = 0.0f;
        ArrayList<View> arrayList = this.mViewList;
        if (!(arrayList == null || arrayList.size() <= 0)) {
            int[] iArr = new int[2];
            for (int i = 0; i < this.mViewList.size(); i++) {
                int width = this.mViewList.get(i).getWidth() / 2;
                this.mViewList.get(i).getLocationOnScreen(iArr);
                if (this.isShowIntro && (this.context instanceof LobbyActivity)) {
                    if (i != 0) {
                        setAnimationTranslationShow(View.TRANSLATION_X, 800, new float[]{f, (float) ((iArr[0] + width) - (this.arrowImage.getWidth() / 2))});
                    } else {
                        // The arrow's vertical position comes only from the first view's centre;
                        // later moves are horizontal.
                        this.arrowImage.setY((float) (iArr[1] + (this.mViewList.get(i).getHeight() / 2)));
                        setAnimationTranslationShow(View.TRANSLATION_X, 800, new float[]{0.0f, (float) ((iArr[0] + width) - (this.arrowImage.getWidth() / 2))});
                    }
                    f = (float) ((iArr[0] + width) - (this.arrowImage.getWidth() / 2));
                } else if (this.isShowIntro && (this.context instanceof KPActivityTooltip)) {

                    // Here the arrow targets each view's left edge minus a quarter of the arrow
                    // width; a single-view list uses the centre instead.
                    if (i != 0) {
                        setAnimationTranslationShow(View.TRANSLATION_X, 700, new float[]{f, (float) (iArr[0] - (this.arrowImage.getWidth() / 4))});
                    } else {
                        this.arrowImage.setY((float) (iArr[1] + (this.mViewList.get(i).getHeight() / 2)));
                        if(this.mViewList.size()==1)
                        {
                            setAnimationTranslationShow(View.TRANSLATION_X, 700, new float[]{0.0f, (float) ((iArr[0]+width) - (this.arrowImage.getWidth() / 2))});
                        }
                        else
                        {
                            setAnimationTranslationShow(View.TRANSLATION_X, 700, new float[]{0.0f, (float) (iArr[0] - (this.arrowImage.getWidth() / 4))});

                        }

                    }
                    f = (float) (iArr[0] - (this.arrowImage.getWidth() / 4));
                    // The loop runs synchronously, so only the last iteration's choice survives
                    // and the content box ends up invisible in this branch.
                    this.llContent.setVisibility(View.VISIBLE);
                    if(i == this.mViewList.size() - 1)
                    {
                        this.llContent.setVisibility(View.INVISIBLE);
                    }

                }
                setAnimationScaleShow(View.SCALE_Y, 300, new float[]{1.0f, 0.8f});
            }
            // Scaling pivots on the arrow's top edge and on x 50 px within the arrow.
            this.arrowImage.setPivotY(0.0f);
            this.arrowImage.setPivotX(50.0f);
        }
        if (this.mPointer == Pointer.NONE) {
            this.arrowImage.setVisibility(View.GONE);
        }
        // Draws the cutout for location and attachedView, then starts the queued sequence
        // directly, since show() ran before these animators existed.
        relocation(this.location);
        onDialogShowing();
        return this;
    }

    private int getScreenWidth() {
        return this.context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Looks up the platform's status bar dimension by name and falls back to 0 when it is not
     * found.
     */
    private int getStatusBarHeight() {
        int identifier = this.context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return identifier > 0 ? this.context.getResources().getDimensionPixelSize(identifier) : 0;
    }

    /**
     * Tests bit 1024 of the host window's layout flags; this decides both the dialog theme and the
     * status-bar offset.
     */
    public boolean isFullScreen() {
        return (((Activity) this.context).getWindow().getAttributes().flags & 1024) == 1024;
    }

    public ToolTip setCancelable(boolean z) {
        this.dialog.setCancelable(z);
        return this;
    }

    /**
     * Fills a bitmap the size of the overlay with the outside color, then clears a blurred circle
     * through it. The radius is half the larger side plus padding: a 200x80 target with 20 px
     * padding gives 120, centred at (200, 440) for location (100, 400). The overlay must already
     * have a positive size.
     */
    private void drawCircle() {
        Bitmap createBitmap = Bitmap.createBitmap(this.rlOutsideBackground.getWidth(), this.rlOutsideBackground.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(createBitmap);
        Paint paint = new Paint();
        paint.setColor(this.outsideColor);
        canvas.drawRect(0.0f, 0.0f, (float) canvas.getWidth(), (float) canvas.getHeight(), paint);
        Paint paint2 = new Paint();
        paint2.setColor(0);
        paint2.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        paint2.setMaskFilter(new BlurMaskFilter(25.0f, BlurMaskFilter.Blur.NORMAL));
        this.radius = (Math.max(this.attachedView.getWidth(), this.attachedView.getHeight()) / 2) + this.padding;
        canvas.drawCircle((float) (this.location[0] + (this.attachedView.getWidth() / 2)), (float) (this.location[1] + (this.attachedView.getHeight() / 2)), (float) this.radius, paint2);
        this.rlOutsideBackground.setBackgroundDrawable(new BitmapDrawable(createBitmap));
    }

    /**
     * The rectangle path sets radius to half the target height, so relocation spaces the content
     * box by that amount; list views are cut out as well.
     */
    private void drawRect() {
        Bitmap createBitmap = Bitmap.createBitmap(this.rlOutsideBackground.getWidth(), this.rlOutsideBackground.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(createBitmap);
        Paint paint = new Paint();
        paint.setColor(this.outsideColor);
        canvas.drawRect(0.0f, 0.0f, (float) canvas.getWidth(), (float) canvas.getHeight(), paint);
        Paint paint2 = new Paint();
        paint2.setColor(0);
        paint2.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        paint2.setMaskFilter(new BlurMaskFilter(25.0f, BlurMaskFilter.Blur.NORMAL));
        this.radius = this.attachedView.getHeight()/2 ;
        RectF rectF;
        // flip == 1: the attached view is rotated, so width and height are swapped
        if(flip==1)
        {
            rectF = new RectF((float) (this.location[0] - this.padding), (float) (this.location[1] - this.padding), (float) ((this.location[0] + this.attachedView.getHeight()) + this.padding), (float) ((this.location[1] + this.attachedView.getWidth()) + this.padding));
        }
        else
        {
            rectF = new RectF((float) (this.location[0] - this.padding), (float) (this.location[1] - this.padding), (float) ((this.location[0] + this.attachedView.getWidth()) + this.padding), (float) ((this.location[1] + this.attachedView.getHeight()) + this.padding));

        }
        canvas.drawRoundRect(rectF, 10.0f, 10.0f, paint2);
        drawViewGroup(canvas, paint2);
        this.rlOutsideBackground.setBackgroundDrawable(new BitmapDrawable(createBitmap));
    }

    /**
     * Uses raw screen positions of the list views, with no status-bar subtraction, and padding on
     * every side.
     */
    protected void drawViewGroup(Canvas canvas, Paint paint) {
        ArrayList<View> arrayList = this.mViewList;
        if (arrayList != null && arrayList.size() > 0) {
            for (int i = 0; i < this.mViewList.size(); i++) {
                int[] iArr = new int[2];
                this.mViewList.get(i).getLocationOnScreen(iArr);
                RectF rectF = new RectF((float) (iArr[0] - this.padding), (float) (iArr[1] - this.padding), (float) (iArr[0] + this.mViewList.get(i).getWidth() + this.padding), (float) (iArr[1] + this.mViewList.get(i).getHeight() + this.padding));
                canvas.drawRoundRect(rectF, 10.0f, 10.0f, paint);
            }
        }
    }

    /**
     * Left, Right and Top set the arrow's rotation; Top and NONE share the downward bounce, and
     * NONE hides the arrow only in relocationIntro.
     */
    public enum Pointer {
        Left,
        Right,
        Top,
        NONE
    }

    /**
     * Chooses between the circular and the rounded-rectangle cutout; each layout pass redraws the
     * chosen one.
     */
    public enum Style {
        Circle,
        Rectangle
    }
}
