/*
 * Describes one chapter for playback: chapter_name, author and the collect flag sit in DataBean,
 * and play_list holds the playable items in order. ResponeBean supplies status and info. getData
 * and getPlay_list return the stored references and are null until set.
 */
package torvivik.btten.com.httpbean;

import java.util.List;

/**
 * Reply of SystemCourse/chapter_detail: one chapter and the media it plays.
 */
public class MediaPlayListBean extends ResponeBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * is_collect is 1 when the user has collected this chapter.
     */
    public static class DataBean {
        private String chapter_name;
        private String author;
        /**
         * An int flag, not a boolean: any value other than 1, including the 0 it holds when unset,
         * means not collected.
         */
        private int is_collect;
        private List<PlayListBean> play_list;

        public String getChapter_name() {
            return chapter_name;
        }

        public void setChapter_name(String chapter_name) {
            this.chapter_name = chapter_name;
        }

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public int getIs_collect() {
            return is_collect;
        }

        public void setIs_collect(int is_collect) {
            this.is_collect = is_collect;
        }

        public List<PlayListBean> getPlay_list() {
            return play_list;
        }

        public void setPlay_list(List<PlayListBean> play_list) {
            this.play_list = play_list;
        }

        /**
         * type "1" is a video played from play_url (with play_auth for a hosted video), any other
         * type is audio played from play_url.
         */
        public static class PlayListBean {
            /**
             * type is a String, so the "1" check needs equals rather than ==. Written as
             * "1".equals(type), a null type yields false and lands in the audio case, while
             * type.equals("1") would throw on null.
             */
            private String type;
            /**
             * play_auth matters only in the video case; audio uses only play_url, so play_auth may
             * stay null.
             */
            private String play_auth;
            private String play_url;
            private String name;

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getPlay_auth() {
                return play_auth;
            }

            public void setPlay_auth(String play_auth) {
                this.play_auth = play_auth;
            }

            public String getPlay_url() {
                return play_url;
            }

            public void setPlay_url(String play_url) {
                this.play_url = play_url;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
