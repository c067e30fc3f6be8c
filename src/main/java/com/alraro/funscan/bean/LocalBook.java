/*
 * Plain holder for a downloadable book's details. Several fields start with sample values, and the
 * rest start as null.
 */
package com.alraro.funscan.bean;

/**
 *@description: 下载详情实体类
 */
public class LocalBook {

	public String term_id = "6";
	public String name = "示例图书";
	public String author = "示例作者";
	public String description;
	public String version = "version";
	public String data = "http://testadmin.example/data/upload/sample_book.zip";
	public String page_count;
	public String image = "http://testadmin.example/data/upload/sample_book.png";
	public String xml;
}
