/*
 * A read-only holder with no setters, so its fields are filled by reflection, and names such as
 * albumid and albumPayRules must match the JSON keys exactly.
 */
package cn.zenrevik.bean;

import java.util.List;

/**
 * 专辑付费策略（由 Gson 按字段名读出）：result 为 "ok" 时 albums 有效。
 */
public class PolicyInfo {
    private String result;
    /**
     * Null when the key is absent from the response.
     */
    private List<AlbumsBean> albums;

    public String getResult() {
        return result;
    }

    public List<AlbumsBean> getAlbums() {
        return albums;
    }

    /**
     * 一个专辑的付费规则。
     */
    public static class AlbumsBean {
        private String name;
        private int albumid;
        private List<AlbumPayRulesBean> albumPayRules;

        public String getName() {
            return name;
        }

        public int getAlbumid() {
            return albumid;
        }

        public List<AlbumPayRulesBean> getAlbumPayRules() {
            return albumPayRules;
        }

        /**
         * 一条付费规则：policy 为付费方式，price 为价格。
         */
        public static class AlbumPayRulesBean {
            /**
             * Numbers missing from the response read as 0, the Java default for int fields.
             */
            private int policy;
            private int price;

            public int getPolicy() {
                return policy;
            }

            public int getPrice() {
                return price;
            }
        }
    }
}
