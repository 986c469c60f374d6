/*
 * Carries rounding settings for an image: plain, fully round or with rounded corners, together
 * with a corner radius in pixels.
 */
package com.app.scc.cache;

public class RoundedImageBuilder {

    public enum RoundImageTypeEnum {
        NONE,
        TYPE_ROUND,
        TYPE_CORNER_ROUND
    }

    /**
     * The NONE default is always replaced by the constructor argument, which may be null.
     */
    private RoundImageTypeEnum roundedType = RoundImageTypeEnum.NONE;
    private int pixelCornerRadius;

    public RoundedImageBuilder(RoundImageTypeEnum roundedType, int pixelCornerRadius) {
        this.roundedType = roundedType;
        this.pixelCornerRadius = pixelCornerRadius;
    }


    public RoundImageTypeEnum getRoundedType() {
        return roundedType;
    }

    public void setRoundedType(RoundImageTypeEnum roundedType) {
        this.roundedType = roundedType;
    }

    public int getPixelCornerRadius() {
        return pixelCornerRadius;
    }

    public void setPixelCornerRadius(int pixelCornerRadius) {
        this.pixelCornerRadius = pixelCornerRadius;
    }
}
