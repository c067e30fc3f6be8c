/*
 * Flat model of one image-list entry, filled field by field from a JsonData object in the
 * constructor. Each field is read under a JSON key that matches its own name.
 */
package com.alraro.funscan.data;

import in.srain.cube.request.JsonData;

public class ImageListItem{
	public String id;
	public String post_date;
	public String post_image;
    public String post_content;
    public String post_title;
    public String post_name;
    public String term;
    public String data_type;
    /**
     * optString is the lenient accessor, so a key that the JSON lacks does not raise an exception.
     */
    public ImageListItem(JsonData jsonData) {
    	this.id = jsonData.optString("id");
        this.post_date = jsonData.optString("post_date");
        this.post_image = jsonData.optString("post_image");
        this.post_content = jsonData.optString("post_content");
        this.post_title = jsonData.optString("post_title");
        this.post_name = jsonData.optString("post_name");
        this.term = jsonData.optString("term");
        this.data_type = jsonData.optString("data_type");
        
    }
}
