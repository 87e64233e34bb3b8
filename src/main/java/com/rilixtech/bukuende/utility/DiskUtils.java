package com.rilixtech.bukuende.utility;

/**
 * The song books' free space check, for the older screens.
 */
public class DiskUtils extends com.rilixtech.kidung.song.util.DiskUtils {
}
