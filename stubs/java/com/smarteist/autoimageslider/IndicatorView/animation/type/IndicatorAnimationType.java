package com.smarteist.autoimageslider.IndicatorView.animation.type;

/**
 * Stand-in for the image slider library's indicator animations (not served by any registry).
 */
public enum IndicatorAnimationType { WORM }
