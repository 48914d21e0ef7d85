package com.gl.entry;

import java.util.ArrayList;

/**
 * @Description 影评分页
 */
public class CommentItemList {
    private int pageIdx;
    private int pageCount;
    private ArrayList<FilmComment> comments;

    public int getPageIdx() {
        return pageIdx;
    }
    public void setPageIdx(int pageIdx) {
        this.pageIdx = pageIdx;
    }
    public int getPageCount() {
        return pageCount;
    }
    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }
    public ArrayList<FilmComment> getComments() {
        return comments;
    }
    public void setComments(ArrayList<FilmComment> comments) {
        this.comments = comments;
    }

    public static class FilmComment {
        private String reviewNo;
        private String username;
        private String title;
        private String datetime;
        private String mobile;
        private int imageNo;
        private String image;
        private String content;
        private float score;

        public String getReviewNo() {
            return reviewNo;
        }
        public void setReviewNo(String reviewNo) {
            this.reviewNo = reviewNo;
        }
        public String getUsername() {
            return username;
        }
        public void setUsername(String username) {
            this.username = username;
        }
        public String getTitle() {
            return title;
        }
        public void setTitle(String title) {
            this.title = title;
        }
        public String getDatetime() {
            return datetime;
        }
        public void setDatetime(String datetime) {
            this.datetime = datetime;
        }
        public String getMobile() {
            return mobile;
        }
        public void setMobile(String mobile) {
            this.mobile = mobile;
        }
        public int getImageNo() {
            return imageNo;
        }
        public void setImageNo(int imageNo) {
            this.imageNo = imageNo;
        }
        public String getImage() {
            return image;
        }
        public void setImage(String image) {
            this.image = image;
        }
        public String getContent() {
            return content;
        }
        public void setContent(String content) {
            this.content = content;
        }
        public float getScore() {
            return score;
        }
        public void setScore(float score) {
            this.score = score;
        }
    }
}
