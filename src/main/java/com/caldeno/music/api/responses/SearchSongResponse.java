/*
 * Holds one search hit as Gson reads it: unlike a playlist item, the video id sits in the
 * top-level id field, while the snippet holds title, channel and thumbnails.
 */
package com.caldeno.music.api.responses;

public class SearchSongResponse {
    public Id id;
    public String kind;
    public Snippet snippet;

    public class Id {
        public String kind;
        public String videoId;
    }

    public class Thumbnails {
        public Type high;
        public Type medium;

        public class Type {
            public int height;
            public String url;
            public int width;
        }
    }

    public class Snippet {
        public String channelTitle;
        public Thumbnails thumbnails;
        public String title;
    }
}
