/*
 * Maps the tags object that Format.tags refers to into four string fields, each bound to its JSON
 * key by @SerializedName. The getters and setters only read or replace those strings.
 */
package maa.video_background_remover.utils.modules;

import com.google.gson.annotations.SerializedName;

public class Tags {
    @SerializedName("major_brand")
    private String majorBrand;

    /**
     * Kept as a String, so a JSON number here is still accepted by Gson and stored as its digits.
     */
    @SerializedName("minor_version")
    private String minorVersion;

    @SerializedName("compatible_brands")
    private String compatibleBrands;

    /**
     * Null when the key is absent; any other keys in the tags object are dropped, since Gson skips
     * keys that have no matching field.
     */
    @SerializedName("encoder")
    private String encoder;

    public String getCompatibleBrands() {
        return compatibleBrands;
    }

    public String getEncoder() {
        return encoder;
    }

    public String getMajorBrand() {
        return majorBrand;
    }

    public String getMinorVersion() {
        return minorVersion;
    }

    public void setCompatibleBrands(String compatibleBrands) {
        this.compatibleBrands = compatibleBrands;
    }

    public void setEncoder(String encoder) {
        this.encoder = encoder;
    }

    public void setMajorBrand(String majorBrand) {
        this.majorBrand = majorBrand;
    }

    public void setMinorVersion(String minorVersion) {
        this.minorVersion = minorVersion;
    }
}
