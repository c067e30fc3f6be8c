/*
 * Holds a list response of book terms with an int errorCode; TermsEntity matches
 * BookDetail.BookEntity field for field, and every accessor only stores or returns a value without
 * checks.
 */
package com.alraro.funscan.api.response;

import java.util.List;

public class BookList {

    private int errorCode;
    /**
     * Null until setTerms is called; getTerms returns this same list reference, so edits through
     * it change this object.
     */
    private List<TermsEntity> terms;

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setTerms(List<TermsEntity> terms) {
        this.terms = terms;
    }

    /**
     * Returns 0 when the field was never set.
     */
    public int getErrorCode() {
        return errorCode;
    }

    public List<TermsEntity> getTerms() {
        return terms;
    }

    /**
     * Every field is a String, including page_count and version, so numeric use requires parsing;
     * fields that are not set stay null.
     */
    public static class TermsEntity {

        private String description;
        private String xml;
        private String name;
        private String author;
        private String term_id;
        private String image;
        private String version;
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
}
