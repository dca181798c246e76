/* Stand-in for the banner library's OnBannerClickListener: told the page list and the position of
   the clicked page. */
package com.ms.banner.listener;

import java.util.List;

public interface OnBannerClickListener {

    void onBannerClick(List data, int position);
}
