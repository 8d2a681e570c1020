/*
 * Holds one playlist item as Gson reads it: the snippet carries title, channel and two thumbnail
 * sizes, and its resourceId holds the videoId that names the video.
 */
package com.caldeno.music.api.responses;

public class PlaylistSongResponse {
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
        public Id resourceId;
        public Thumbnails thumbnails;
        public String title;
    }
}
