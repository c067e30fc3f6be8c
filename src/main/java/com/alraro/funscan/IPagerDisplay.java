package com.alraro.funscan;

/**
 * A pager page that loads its data when it is shown.
 */
public interface IPagerDisplay {
    void onDisplay();
}
