package com.rilixtech.bukuende.utility;

/**
 * The prayers' pixel to sp conversion, for the older song screen.
 */
public class TextUtil extends com.rilixtech.tangiangaleamanami.TextUtil {
}
