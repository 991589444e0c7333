/*
 * Shows a list of campaign ads as ViewPager pages, building each page from its CampaignObj in
 * instantiateItem. A page has a title, an optional call button, either a preview image or a text
 * description, an optional opt-out link, and colors taken from hex strings. Taps go to the single
 * CampaignClickListener with a ClickEventType, the text or URL involved and the campaign.
 * setCampaigns replaces the list, and deleteCurrentItem removes one page or finishes the activity.
 * Both call notifyDataSetChanged, and getItemPosition returning POSITION_NONE makes the pager
 * rebuild every page, so click handlers capture fresh positions.
 */
package com.sellarel.android.driver.viewpager;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.sellarel.android.driver.R;
import com.sellarel.android.driver.data.model.CampaignObj;
import com.omega_r.libs.OmegaCenterIconButton;

import java.util.ArrayList;
import java.util.List;

public class CampaignAdAdapter extends PagerAdapter {


    /**
     * setCampaigns copies into this list rather than keeping the caller's list.
     */
    private List<CampaignObj> campaigns = new ArrayList<>();
    private CampaignClickListener listener;
    /**
     * Used only to load the phone icon in changeBtIconColor; page views use the container's
     * context.
     */
    private Context context;

    public interface CampaignClickListener {
        void onClick(ClickEventType eventType,String clickUrl, CampaignObj obj);
    }

    public enum ClickEventType {
        PHONE_CALL,
        AD_OPT_OUT,
        VIEW_WEBPAGE
    }

    public CampaignAdAdapter(Context context, CampaignClickListener listener) {
        this.listener = listener;
        this.context = context;
    }

    /**
     * A null list makes addAll throw after the old items have already been cleared.
     */
    public void setCampaigns(List<CampaignObj> list) {
        campaigns.clear();
        campaigns.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return campaigns.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the inflated page view itself as the page key, so identity
        // comparison is enough.
        return view == o;
    }

    public void deleteCurrentItem(FragmentActivity activity, int currPosition) {
        // With two or more items the page at currPosition is removed, and currPosition must be a
        // valid index; with one or none the hosting activity is finished instead.
        if(campaigns!=null && campaigns.size()>1){
            campaigns.remove(currPosition);
            notifyDataSetChanged();
        }else {
            if (activity != null)
                activity.finish();
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View layout = LayoutInflater.from(container.getContext()).inflate(R.layout.campaign_viewpager_item_layout, container, false);
        layout.setClickable(true);
        layout.setFocusable(true);
        // The page is attached to the pager container here, and destroyItem removes the same view.
        container.addView(layout);

        ConstraintLayout parentContainer = layout.findViewById(R.id.pager_item_parent_container_id);
        AppCompatTextView titleView = layout.findViewById(R.id.pager_item_title_view_id);
        AppCompatImageView imageView = layout.findViewById(R.id.pager_item_image_view_id);
        OmegaCenterIconButton callBt = layout.findViewById(R.id.campaign_item_call_bt_id);
        AppCompatTextView ignoreTextView = layout.findViewById(R.id.pager_item_dont_show_text_view_id);
        AppCompatTextView descriptionView = layout.findViewById(R.id.pager_item_campaign_desc_view_id);
        onOrientation(container.getContext(), parentContainer);
        String title = campaigns.get(position).getTitle();
        String phoneNum = campaigns.get(position).getCallPhoneNum();
        String imgUrl = campaigns.get(position).getPreviewImgUrl();
        String description = campaigns.get(position).getDescription();
        String clickUrl = campaigns.get(position).getClickUrl();
        boolean showOptOut = campaigns.get(position).isShowOptOut();
        String customBtLabel = campaigns.get(position).getCallBtnText();
        String customBgColor = campaigns.get(position).getBgColor();
        String customFgColor = campaigns.get(position).getFgColor();
        String customBtnBgColor = campaigns.get(position).getBtnBgColor();
        String customBtnFgColor = campaigns.get(position).getBtnFgColor();

        // A TextView with marquee ellipsizing scrolls only while selected.
        titleView.setSelected(true);
        titleView.setText(title);
        if (phoneNum != null && !phoneNum.isEmpty()) {
            callBt.setVisibility(View.VISIBLE);
            // A custom label replaces the shown number, and the click reports the button text, so
            // with label "Call us" the listener receives "Call us" rather than the number.
            if (customBtLabel != null && !customBtLabel.isEmpty()) {
                callBt.setText(customBtLabel);
            } else {
                callBt.setText(phoneNum);
            }
            // Each handler looks up campaigns.get(position) at click time; the position stays
            // current because POSITION_NONE forces pages to be rebuilt after any list change.
            callBt.setOnClickListener(v -> {
                listener.onClick(ClickEventType.PHONE_CALL, callBt.getText().toString(), campaigns.get(position));
            });
        } else {
            callBt.setVisibility(View.GONE);
        }

        // The image takes priority: when a preview URL exists, the description is hidden even if
        // it has text.
        if (imgUrl != null && !imgUrl.isEmpty()) {
            imageView.setVisibility(View.VISIBLE);
            Glide.with(container.getContext())
                    .load(imgUrl)
                    .into(imageView);
            descriptionView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.GONE);
            if (description != null && !description.isEmpty()) {
                descriptionView.setVisibility(View.VISIBLE);
                descriptionView.setText(description);
            } else {
                descriptionView.setVisibility(View.GONE);
            }
        }

        if (showOptOut) {
            ignoreTextView.setVisibility(View.VISIBLE);
        } else {
            ignoreTextView.setVisibility(View.GONE);
        }

        if (customBgColor != null && !customBgColor.isEmpty()) {
            // Colors are stored without the leading '#', so "FF0000" becomes "#FF0000" for red; a
            // string parseColor cannot read makes it throw IllegalArgumentException and the page
            // is not built.
            int bgColor = Color.parseColor("#" + customBgColor);
            parentContainer.setBackgroundColor(bgColor);
            imageView.setBackgroundColor(bgColor);
            titleView.setBackgroundColor(bgColor);
        }else{
            parentContainer.setBackgroundColor(Color.WHITE);
            imageView.setBackgroundColor(Color.WHITE);
            titleView.setBackgroundColor(Color.WHITE);
        }

        // With no custom foreground color, the title and opt-out text keep the colors set in the
        // layout.
        if (customFgColor != null && !customFgColor.isEmpty()) {
            int fgColor = Color.parseColor("#" + customFgColor);
            titleView.setTextColor(fgColor);
            ignoreTextView.setTextColor(fgColor);
        }

        if (customBtnBgColor != null && !customBtnBgColor.isEmpty()) {
            int btnBgColor = Color.parseColor("#" + customBtnBgColor);
            // SRC_ATOP paints the color only where the background drawable is drawn, keeping the
            // button's shape; green is used when no color is given.
            callBt.getBackground().setColorFilter(btnBgColor, PorterDuff.Mode.SRC_ATOP);
        }else{
            callBt.getBackground().setColorFilter( Color.GREEN, PorterDuff.Mode.SRC_ATOP);
        }
        if (customBtnFgColor != null && !customBtnFgColor.isEmpty()) {
            int btnFgColor = Color.parseColor("#" + customBtnFgColor);
            changeBtIconColor(btnFgColor, callBt);
            callBt.setTextColor(btnFgColor);
        }else{
            changeBtIconColor(Color.WHITE, callBt);
            callBt.setTextColor(Color.WHITE);
        }

        ignoreTextView.setOnClickListener(v -> {
            listener.onClick(ClickEventType.AD_OPT_OUT, ignoreTextView.getText().toString(), campaigns.get(position));
        });
        // Web page taps are bound only to whichever of image or description is visible, and both
        // report clickUrl.
        if (imageView.getVisibility() == View.VISIBLE) {
            imageView.setOnClickListener(v -> {
                listener.onClick(ClickEventType.VIEW_WEBPAGE, clickUrl, campaigns.get(position));
            });
        }
        if (descriptionView.getVisibility() == View.VISIBLE) {
            descriptionView.setOnClickListener(v -> {
                listener.onClick(ClickEventType.VIEW_WEBPAGE, clickUrl, campaigns.get(position));
            });
        }
        return layout;
    }

    private void changeBtIconColor(int fgColor, OmegaCenterIconButton callBt) {

        // Loads the phone icon, tints it with the given color and sets it as the button's left
        // compound drawable; if the resource cannot be loaded, the button's icon is left
        // unchanged.
        Drawable mutatedIcon = ContextCompat.getDrawable(context, R.drawable.ic_local_phone_white_24dp);
        if (mutatedIcon != null) {
            mutatedIcon = DrawableCompat.wrap(mutatedIcon);
            DrawableCompat.setTint(mutatedIcon, fgColor);
            callBt.setCompoundDrawablesWithIntrinsicBounds(mutatedIcon, null, null, null);
        }
    }

    // Anchors the opt-out text above the call button in landscape, above the bottom guideline in portrait
    private void onOrientation(Context context, ConstraintLayout parentContainer) {
        int orientation = context.getResources().getConfiguration().orientation;
        ConstraintSet set = new ConstraintSet();
        set.clone(parentContainer);

        // Orientation values other than landscape and portrait match no case and leave the
        // constraints as inflated.
        switch (orientation) {

            case Configuration.ORIENTATION_LANDSCAPE:
                set.connect(R.id.pager_item_dont_show_text_view_id, ConstraintSet.BOTTOM, R.id.campaign_item_call_bt_id, ConstraintSet.TOP);
                set.applyTo(parentContainer);
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                set.connect(R.id.pager_item_dont_show_text_view_id, ConstraintSet.BOTTOM, R.id.bottomGuideLine, ConstraintSet.TOP);
                set.applyTo(parentContainer);
                break;
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast requires the root of campaign_viewpager_item_layout to be a ConstraintLayout,
        // the view that instantiateItem returned.
        container.removeView((ConstraintLayout) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Marks every page as changed, so notifyDataSetChanged destroys and re-instantiates all
        // pages instead of keeping stale views after a deletion.
        return POSITION_NONE;
    }
}
