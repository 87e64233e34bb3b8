package com.rilixtech.fivesola;

/**
 * Holds int layout ids for the activity screen and the three FiveSolaAdapter row types.
 */
public final class R$layout {
    public static final int activity_five_solas = 2131492903;
    public static final int item_five_sola_sub_title = 2131492994;
    public static final int item_five_sola_text = 2131492995;
    public static final int item_five_sola_title = 2131492996;
}
