/*
 * Plain field holder for a post; SharedpUtils.addHistroy copies every field except url into a
 * history entry.
 */
package com.alraro.funscan.bean;

public class LocalSource {

    public String title;
    public String postName;
    public String imagePath;
    public String url;
    public String term;
    public String time;
    public String type;
}
