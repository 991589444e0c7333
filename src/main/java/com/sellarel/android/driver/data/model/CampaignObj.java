/*
 * Carries one campaign between Android components as a Parcelable. It has getters only, so an
 * instance cannot be changed after it is built. writeToParcel and the Parcel constructor must
 * handle the fields in the same order, with showOptOut as one byte between clickUrl and
 * callBtnText; adding or moving a field means changing both.
 */
package com.sellarel.android.driver.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One ad campaign of the day, as the campaign API sends it (field names are the JSON keys).
 * Colours are hex without '#'.
 */
public class CampaignObj implements Parcelable {

    private String title;
    private String callPhoneNum;
    private String previewImgUrl;
    private String description;
    private String clickUrl;
    private boolean showOptOut;
    private String callBtnText;
    private String bgColor;
    private String fgColor;
    private String btnBgColor;
    private String btnFgColor;

    protected CampaignObj(Parcel in) {
        title = in.readString();
        callPhoneNum = in.readString();
        previewImgUrl = in.readString();
        description = in.readString();
        clickUrl = in.readString();
        // Any non-zero byte reads as true, which matches the 1 or 0 that writeToParcel writes.
        showOptOut = in.readByte() != 0;
        callBtnText = in.readString();
        bgColor = in.readString();
        fgColor = in.readString();
        btnBgColor = in.readString();
        btnFgColor = in.readString();
    }

    /**
     * Android looks up this static CREATOR field to rebuild the object from a parcel; newArray
     * serves typed arrays.
     */
    public static final Creator<CampaignObj> CREATOR = new Creator<CampaignObj>() {
        @Override
        public CampaignObj createFromParcel(Parcel in) {
            return new CampaignObj(in);
        }

        @Override
        public CampaignObj[] newArray(int size) {
            return new CampaignObj[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(callPhoneNum);
        dest.writeString(previewImgUrl);
        dest.writeString(description);
        dest.writeString(clickUrl);
        dest.writeByte((byte) (showOptOut ? 1 : 0));
        dest.writeString(callBtnText);
        dest.writeString(bgColor);
        dest.writeString(fgColor);
        dest.writeString(btnBgColor);
        dest.writeString(btnFgColor);
    }

    public String getTitle() {
        return title;
    }

    public String getCallPhoneNum() {
        return callPhoneNum;
    }

    public String getPreviewImgUrl() {
        return previewImgUrl;
    }

    public String getDescription() {
        return description;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public boolean isShowOptOut() {
        return showOptOut;
    }

    public String getCallBtnText() {
        return callBtnText;
    }

    public String getBgColor() {
        return bgColor;
    }

    public String getFgColor() {
        return fgColor;
    }

    public String getBtnBgColor() {
        return btnBgColor;
    }

    public String getBtnFgColor() {
        return btnFgColor;
    }
}
