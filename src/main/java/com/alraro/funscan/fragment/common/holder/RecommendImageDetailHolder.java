/*
 * Declares an empty holder class with no fields or methods.
 */
package com.alraro.funscan.fragment.common.holder;

public class RecommendImageDetailHolder {

}
