package com.alraro.funscan.event;

import com.alraro.funscan.data.ImageListItem;

import java.util.ArrayList;

public class ImageListDataEvent{
	
	public ArrayList<ImageListItem> imageList;
	

	/**
	 * whether it's has more data to load
	 */
	public boolean hasMore;
}
