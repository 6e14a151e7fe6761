package com.caldario.epaper.bean;

/**
 * Event: the download progress dialog of the content screens is to be hidden.
 */
public class HideDownloadDialogBean {
}
