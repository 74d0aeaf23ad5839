// Stand-in: the R class that an Android build generates for Glide's own resources, which its AAR
// does not ship. Only the view tag key that Glide's ViewTarget reads.
package com.bumptech.glide;

public final class R {
    public static final class id {
        public static final int glide_custom_view_target_tag = 0x7f0a0300;
    }
}
