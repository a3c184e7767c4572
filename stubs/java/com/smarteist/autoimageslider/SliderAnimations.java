package com.smarteist.autoimageslider;

/**
 * Stand-in for the image slider library's page transformations (not served by any registry).
 */
public enum SliderAnimations { DEPTHTRANSFORMATION }
