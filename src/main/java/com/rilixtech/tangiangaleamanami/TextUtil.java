package com.rilixtech.tangiangaleamanami;

import android.content.Context;

public class TextUtil {

  /**
   * Converts pixel units to scaled pixel units.
   * This is using {@link android.util.DisplayMetrics#scaledDensity}.
   *
   * @param context Context for this operation.
   * @param pixels value in pixels
   * @return A float value to represent sp (scaled pixel units)
   * equivalent to the pixels according to the {@link android.util.DisplayMetrics} of the
   * given {@link Context}.
   */
  public static float pixelsToSp(Context context, Float pixels) {
    // Dividing pixels by scaledDensity gives sp. For example, at a scaledDensity of 2.0, 32 px
    // becomes 16 sp.
    float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
    return pixels / scaledDensity;
  }
}
