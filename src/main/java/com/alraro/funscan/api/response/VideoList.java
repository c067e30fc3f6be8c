/*
 * Holds a video-page response: one PostEntity for the video being shown, a list of RecommendEntity
 * entries, an int errorCode and an int is_favorite. VideoListAdapter reads the post's video_url
 * for its header WebView. For each card it reads the recommended entry's post_title, duration,
 * post_image and post_name. The classes here only store and return values, so unset objects and
 * lists stay null and unset ints stay 0.
 */
package com.alraro.funscan.api.response;

import java.util.List;

public class VideoList {

    /**
     * Handed to VideoListAdapter as the header's post; it must be non-null by the time the header
     * is bound, since its video_url is read without a check.
     */
    private PostEntity post;
    private int errorCode;
    /**
     * The adapter indexes this list by position - 1 and counts its size plus one as the number of
     * rows, so it must not be null when it is passed in.
     */
    private List<RecommendEntity> recommend;
    /**
     * Kept as an int rather than a boolean; no method here maps its values to meanings.
     */
    private int is_favorite;

    public void setIs_favorite(int is_favorite) {
        this.is_favorite = is_favorite;
    }

    public void setPost(PostEntity post) {
        this.post = post;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setRecommend(List<RecommendEntity> recommend) {
        this.recommend = recommend;
    }

    public int getIs_favorite() {
        return is_favorite;
    }

    public PostEntity getPost() {
        return post;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public List<RecommendEntity> getRecommend() {
        return recommend;
    }

    /**
     * Describes the current post. It has both video and audio fields (titles and URLs) and names
     * its length video_duration, while RecommendEntity uses duration.
     */
    public static class PostEntity {

        private String post_date;
        private String id;
        private String audio_title;
        private String video_title;
        private String video_description;
        private String post_title;
        /**
         * Passed directly to WebView.loadUrl by the adapter, so it is used as a full URL string,
         * with no validation here.
         */
        private String video_url;
        private String video_id;
        private String video_duration;
        private String post_image;
        private String audio_url;
        private String post_content;
        private String data_type;

        public void setPost_date(String post_date) {
            this.post_date = post_date;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setAudio_title(String audio_title) {
            this.audio_title = audio_title;
        }

        public void setVideo_title(String video_title) {
            this.video_title = video_title;
        }

        public void setVideo_description(String video_description) {
            this.video_description = video_description;
        }

        public void setPost_title(String post_title) {
            this.post_title = post_title;
        }

        public void setVideo_url(String video_url) {
            this.video_url = video_url;
        }

        public void setVideo_id(String video_id) {
            this.video_id = video_id;
        }

        public void setVideo_duration(String video_duration) {
            this.video_duration = video_duration;
        }

        public void setPost_image(String post_image) {
            this.post_image = post_image;
        }

        public void setAudio_url(String audio_url) {
            this.audio_url = audio_url;
        }

        public void setPost_content(String post_content) {
            this.post_content = post_content;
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

        public String getAudio_title() {
            return audio_title;
        }

        public String getVideo_title() {
            return video_title;
        }

        public String getVideo_description() {
            return video_description;
        }

        public String getPost_title() {
            return post_title;
        }

        public String getVideo_url() {
            return video_url;
        }

        public String getVideo_id() {
            return video_id;
        }

        public String getVideo_duration() {
            return video_duration;
        }

        public String getPost_image() {
            return post_image;
        }

        public String getAudio_url() {
            return audio_url;
        }

        public String getPost_content() {
            return post_content;
        }

        public String getData_type() {
            return data_type;
        }
    }

    /**
     * One recommended post; a card click copies its post_name into VideoActivity.postName.
     */
    public static class RecommendEntity {

        private String post_date;
        private String id;
        private String post_title;
        /**
         * Passed through Uri.parse into a SimpleDraweeView by the adapter, so it is used as an
         * image URI string.
         */
        private String post_image;
        private String post_name;
        /**
         * Shown as-is in the card's length text; neither the adapter nor this class formats it.
         */
        private String duration;
        private String term;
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

        public void setPost_name(String post_name) {
            this.post_name = post_name;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public void setTerm(String term) {
            this.term = term;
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

        public String getPost_name() {
            return post_name;
        }

        public String getDuration() {
            return duration;
        }

        public String getTerm() {
            return term;
        }

        public String getData_type() {
            return data_type;
        }
    }
}
