package com.alraro.funscan.widget.innweb;

/**
 * 功能说明：扩展WebView的对外接口
 * 
 */
public interface OnWebExtendListener {
	
	/**点击图片后的回调
	 * @param img	点击的图片
	 * @param cls	图片的class
	 */
	public void onClickImage(String img,String cls);
}
