package com.rilixtech.kidung.song.util;

/**
 * The prayers' pixel to sp conversion, for the song screens.
 */
public class TextUtil extends com.rilixtech.tangiangaleamanami.TextUtil {
}
