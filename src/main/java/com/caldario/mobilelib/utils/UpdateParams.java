package com.caldario.mobilelib.utils;

import com.caldario.epaper.util.AppConstants;

/**
 * What the about screen's update check asks about.
 */
public class UpdateParams {

    /** The app whose releases the version endpoint is asked about: this app. */
    public static final String CLIENT_TYPE = AppConstants.CHECK_UPDATE_TYPE;
}
