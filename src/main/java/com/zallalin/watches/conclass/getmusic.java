/*
 * Groups the music store reply shapes. musics is one song with its artist, file URL and sku;
 * musics_song wraps a list of songs under the key music; sku carries id, name, current and
 * original price and status. Every value is a string, and the classes have only getters, so
 * objects are read here, not built.
 */
package com.zallalin.watches.conclass;

import java.util.List;

/**
 * Music store replies: /musics/list and /musics/listuser give "musics", /musics/song gives "music" (songs grouped by
 * artist).
 */
public class getmusic {

    public static class musics {
        private String id;
        private String name;
        private String artists;
        private String file_url;
        /**
         * Null unless filled, so callers check it before reading the song's price or status.
         */
        private sku sku;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getArtists() {
            return artists;
        }

        public String getFile_url() {
            return file_url;
        }

        public sku getSku() {
            return sku;
        }
    }

    public static class musics_song {
        private List<musics> music;

        public List<musics> getMusic() {
            return music;
        }
    }

    public static class sku {
        private String sku_id;
        private String sku_name;
        private String price;
        private String original_price;
        private String status;

        public String getSku_id() {
            return sku_id;
        }

        public String getSku_name() {
            return sku_name;
        }

        public String getPrice() {
            return price;
        }

        public String getOriginal_price() {
            return original_price;
        }

        public String getStatus() {
            return status;
        }
    }
}
