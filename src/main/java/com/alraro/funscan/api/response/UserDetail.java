/*
 * Holds a user-detail response made of an int errorCode and a list of favorite entries, each a
 * TermsEntity with eight String fields; the accessors only read and write fields.
 */
package com.alraro.funscan.api.response;

import java.util.List;

public class UserDetail {

    private int errorCode;
    /**
     * The element type is UserDetail.TermsEntity, not BookList.TermsEntity; the two share a name
     * but have different fields. The list is null until setFavorites is called, and getFavorites
     * returns this same reference.
     */
    private List<TermsEntity> favorites;

    public int getErrorCode() {
        return errorCode;
    }

    public List<TermsEntity> getFavorites() {
        return favorites;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setFavorites(List<TermsEntity> favorites) {
        this.favorites = favorites;
    }

    /**
     * Unlike the VideoList entries, this carries create_time instead of post_date, and every
     * value, including id, stays a String.
     */
    public static class TermsEntity {

        private String id;
        private String create_time;
        private String post_image;
        private String post_content;
        private String post_title;
        private String post_name;
        private String term;
        private String data_type;

        public String getId() {
            return id;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getPost_image() {
            return post_image;
        }

        public String getPost_content() {
            return post_content;
        }

        public String getPost_title() {
            return post_title;
        }

        public String getPost_name() {
            return post_name;
        }

        public String getTerm() {
            return term;
        }

        public String getData_type() {
            return data_type;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public void setPost_image(String post_image) {
            this.post_image = post_image;
        }

        public void setPost_content(String post_content) {
            this.post_content = post_content;
        }

        public void setPost_title(String post_title) {
            this.post_title = post_title;
        }

        public void setPost_name(String post_name) {
            this.post_name = post_name;
        }

        public void setTerm(String term) {
            this.term = term;
        }

        public void setData_type(String data_type) {
            this.data_type = data_type;
        }
    }
}
