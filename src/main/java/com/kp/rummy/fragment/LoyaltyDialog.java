/*
 * Shows a player's loyalty tier, total points and a tier-progress message in a full-screen dialog
 * with no title. getInstance stores a LoyaltyResponse in the arguments under "response". The
 * AndroidAnnotations subclass LoyaltyDialog_ binds the views and then calls init, which passes
 * that response to setUpData to pick the message and the image.
 */
package com.kp.rummy.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.kp.rummy.R;
import com.kp.rummy.models.LoyaltyResponse;
import com.kp.rummy.utility.Utils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import java.util.Date;

@EFragment(R.layout.dialog_loyalty)
public class LoyaltyDialog extends AbstractKhelDialogFragment {

    @ViewById(R.id.display_name)
    TextView mLoyaltyName;

    @ViewById(R.id.display_points_value)
    TextView mLoyaltyPointsValue;

    @ViewById(R.id.display_status)
    ImageView mLoyaltyImage;

    @ViewById(R.id.loyalty_msg_txt)
    TextView mLoyaltyMessage;

    Dialog dialog;

    /**
     * Returns the LoyaltyDialog_ subclass, since only it binds the annotated views; the response
     * travels in the arguments as a Serializable.
     */
    public static LoyaltyDialog_ getInstance(LoyaltyResponse loyaltyResponse){
        LoyaltyDialog_ loyaltyDialog = new LoyaltyDialog_();
        Bundle args = new Bundle();
        args.putSerializable("response", loyaltyResponse);
        loyaltyDialog.setArguments(args);
        return loyaltyDialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new Dialog(getActivity(), R.style.NewUIDialogTheme);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Touches outside the dialog do not close it; only btn_close does, through closeDialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setWindowAnimations(R.style.DialogZoomAnimation);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The width comes from the avatar_dlg_width dimension and the height wraps the content;
        // both are applied again each time the dialog resumes.
        int width = getActivity().getResources().getDimensionPixelOffset(R.dimen.avatar_dlg_width);
        dialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Click(R.id.btn_close)
    void closeDialog(){
        getDialog().dismiss();
    }

    @AfterViews
    void init(){
        setUpData((LoyaltyResponse) getArguments().getSerializable("response"));
    }

    public void setUpData(LoyaltyResponse loyaltyResponse){
        String placeholder = "";
        // A Bronze tier, matched ignoring case, gets the fixed silver club message.
        if(loyaltyResponse.getPlayerInfo().getCurrentTier().getDisplayName().equalsIgnoreCase("Bronze")){
            placeholder = getString(R.string.loyalty_silver_club_msg);
        } else {
            if(loyaltyResponse.getPlayerInfo().getNextTier() != null){
                // The points still needed for the next tier are rounded up below, so entry points
                // 1000 and earning 750.4 give 249.6, shown as 250. The deadline is the
                // accumulation period end, parsed as yyyy-MM-dd HH:mm:ss after trimming and shown
                // as month name and day.
                double amount = loyaltyResponse.getPlayerInfo().getNextTier().getEntryPoints() - loyaltyResponse.getPlayerInfo().getCurrentTierEarning();
                Date date = Utils.makeDateFromString("yyyy-MM-dd HH:mm:ss", Utils.getTrimmedDate(loyaltyResponse.getPlayerInfo().getAccumulationPeriodEnd()));
                String convertedDate = Utils.getFormattedDate("MMMM dd", date);
                placeholder = getString(R.string.loyalty_msg_to_display_1, loyaltyResponse.getPlayerInfo().getCurrentTier().getDisplayName().toUpperCase(), loyaltyResponse.getPlayerInfo().getNextTier().getDisplayName().toUpperCase(), (int) Math.ceil((amount)), convertedDate);
            } else if(loyaltyResponse.getPlayerInfo().getCurrentTier().getMaintanancePoints() > loyaltyResponse.getPlayerInfo().getCurrentTierEarning()){
                placeholder = getString(R.string.loyalty_msg_to_display_2, loyaltyResponse.getPlayerInfo().getCurrentTier().getDisplayName().toUpperCase(),(int) Math.ceil(loyaltyResponse.getPlayerInfo().getCurrentTier().getMaintanancePoints() - loyaltyResponse.getPlayerInfo().getCurrentTierEarning()));
            } else {
                placeholder = getString(R.string.loyalty_msg_to_display_3, loyaltyResponse.getPlayerInfo().getCurrentTier().getDisplayName().toUpperCase());
            }
        }
        mLoyaltyName.setText(loyaltyResponse.getPlayerInfo().getCurrentTier().getDisplayName().toUpperCase());
        // Total points are cast to int, so the fraction is dropped rather than rounded.
        mLoyaltyPointsValue.setText("" + (int) loyaltyResponse.getPlayerInfo().getTotalPoints());
        mLoyaltyMessage.setText(placeholder);
        // The tier image is the drawable whose name equals the tier's display name; getIdentifier
        // returns 0 when no drawable has that name.
        int resId = getResources().getIdentifier(loyaltyResponse.getPlayerInfo().getCurrentTier().getDisplayName(), "drawable", getActivity().getPackageName());
        mLoyaltyImage.setImageResource(resId);
    }
}
