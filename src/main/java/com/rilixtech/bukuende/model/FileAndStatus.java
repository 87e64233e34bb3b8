package com.rilixtech.bukuende.model;

/**
 * The song books' folder and status pair; the older screens also use the external storage codes
 * 4 (writable) and 5 (not writable).
 */
public class FileAndStatus extends com.rilixtech.kidung.song.util.FileAndStatus {
}
