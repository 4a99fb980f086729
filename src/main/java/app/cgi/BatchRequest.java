/*
 * Request type with a nested Item class. The request offers setters for sort, items and count, and
 * each Item offers setters for name, artist, album, id and media details.
 */
package app.cgi;

import java.util.List;

public class BatchRequest extends BaseCgiRequest {

    /**
     * Item is a static nested class, so an Item can be created without an enclosing BatchRequest.
     */
    public static class Item {

        public void setName(String name) {
        }

        public void setArtist(String artist) {
        }

        public void setAlbum(String album) {
        }

        public void setIndex(Integer index) {
        }

        public void setTag(String tag) {
        }

        public void setId(long id) {
        }

        public void setType(Integer type) {
        }

        public void setValue(String value) {
        }

        public void setUrl(String url) {
        }

        public void setCover(String cover) {
        }

        public void setSize(int size) {
        }

        public void setDuration(long duration) {
        }
    }

    public void setSort(String sort) {
    }

    public void setItems(List<Item> items) {
    }

    public void setCount(Integer count) {
    }
}
