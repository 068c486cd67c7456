/*
 * Parallel tables indexed by keyboard page: tab icons and integer-array resources of emoji code
 * points; iconAction needs at least as many entries as emojiResource.
 */
package com.velvatia.myemoji;

public class AppContraint {
    public static int[] iconAction = new int[]{R.drawable.mxh_ic_face
            , R.drawable.mxh_ic_edit
            , R.drawable.mxh_ic_car
            , R.drawable.mxh_ic_triangle
            , R.drawable.mxh_ic_flower};

    public static int[] emojiResource = {R.array.mxh_a, R.array.mxh_b, R.array.mxh_c, R.array.mxh_d, R.array.mxh_e};
}
