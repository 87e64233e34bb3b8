package com.rilixtech.bukuende.bus;

/**
 * Event requesting the donate dialog to be shown.
 */
public final class ShowDonateDialogEvent {
}
