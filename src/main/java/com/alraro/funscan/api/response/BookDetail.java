/*
 * Holds a book-detail response made of an int error code, one BookEntity describing the book and a
 * list of ItemsEntity entries. Every class here is a plain mutable holder whose getters and
 * setters only read and write fields, with no checks or conversions. Unset fields therefore stay
 * null, or 0 for errorCode. Apart from errorCode every value is a String, so callers must parse
 * counts such as page_count themselves.
 */
package com.alraro.funscan.api.response;

import java.util.List;

public class BookDetail {

    private BookEntity book;
    /**
     * Defaults to 0 when it is never set; no method here interprets its value.
     */
    private int errorCode;
    /**
     * Stored and returned as the same list reference, so changes made through getItems show up in
     * this object; it is null until setItems is called.
     */
    private List<ItemsEntity> items;

    public void setBook(BookEntity book) {
        this.book = book;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setItems(List<ItemsEntity> items) {
        this.items = items;
    }

    /**
     * Returns null until setBook has been called.
     */
    public BookEntity getBook() {
        return book;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public List<ItemsEntity> getItems() {
        return items;
    }

    /**
     * Has the same nine String fields as BookList.TermsEntity but is a separate type, so moving
     * data between the two means copying each field.
     */
    public static class BookEntity {

        private String description;
        private String xml;
        private String name;
        private String author;
        private String term_id;
        private String image;
        private String version;
        /**
         * Kept as a String, so a caller that needs a number must parse it and handle null or
         * non-numeric text.
         */
        private String page_count;
        private String data;

        public void setDescription(String description) {
            this.description = description;
        }

        public void setXml(String xml) {
            this.xml = xml;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public void setTerm_id(String term_id) {
            this.term_id = term_id;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public void setPage_count(String page_count) {
            this.page_count = page_count;
        }

        public void setData(String data) {
            this.data = data;
        }

        public String getDescription() {
            return description;
        }

        public String getXml() {
            return xml;
        }

        public String getName() {
            return name;
        }

        public String getAuthor() {
            return author;
        }

        public String getTerm_id() {
            return term_id;
        }

        public String getImage() {
            return image;
        }

        public String getVersion() {
            return version;
        }

        public String getPage_count() {
            return page_count;
        }

        public String getData() {
            return data;
        }
    }

    /**
     * One entry of the items list. It carries separate video_duration and audio_duration strings
     * plus an audio_url, and data_type is a String like every other field.
     */
    public static class ItemsEntity {

        private String post_date;
        private String id;
        private String post_title;
        private String post_image;
        /**
         * Stored as received text; no unit or format is enforced here.
         */
        private String video_duration;
        private String audio_duration;
        private String post_name;
        private String post_content;
        private String term;
        private String audio_url;
        private String data_type;

        public void setPost_date(String post_date) {
            this.post_date = post_date;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setPost_title(String post_title) {
            this.post_title = post_title;
        }

        public void setPost_image(String post_image) {
            this.post_image = post_image;
        }

        public void setVideo_duration(String video_duration) {
            this.video_duration = video_duration;
        }

        public void setAudio_duration(String audio_duration) {
            this.audio_duration = audio_duration;
        }

        public void setPost_name(String post_name) {
            this.post_name = post_name;
        }

        public void setPost_content(String post_content) {
            this.post_content = post_content;
        }

        public void setTerm(String term) {
            this.term = term;
        }

        public void setAudio_url(String audio_url) {
            this.audio_url = audio_url;
        }

        public void setData_type(String data_type) {
            this.data_type = data_type;
        }

        public String getPost_date() {
            return post_date;
        }

        public String getId() {
            return id;
        }

        public String getPost_title() {
            return post_title;
        }

        public String getPost_image() {
            return post_image;
        }

        public String getVideo_duration() {
            return video_duration;
        }

        public String getAudio_duration() {
            return audio_duration;
        }

        public String getPost_name() {
            return post_name;
        }

        public String getPost_content() {
            return post_content;
        }

        public String getTerm() {
            return term;
        }

        public String getAudio_url() {
            return audio_url;
        }

        public String getData_type() {
            return data_type;
        }
    }
}
