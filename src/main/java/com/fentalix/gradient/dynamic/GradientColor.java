package com.fentalix.gradient.dynamic;

/**
 * Start and end colour of a gradient. Immutable.
 */
public class GradientColor {

    private final int startColor;
    private final int endColor;

    public GradientColor(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
    }

    public int getStartColor() {
        return startColor;
    }

    public int getEndColor() {
        return endColor;
    }
}
