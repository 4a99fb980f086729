/*
 * Lists the online content request types. Each one carries a list key string plus three flags:
 * page size, cacheability and whether it is a search type. Defaults are page size 12, cacheable
 * and not a search; constants override only what differs. Every getListKey except
 * LIBRARY_HOT_SONGLIST first tests one bit of SwordSwitches.switches1. If that bit is set and
 * SwordProxy reports the call supported, the proxy's String result replaces the fixed key. Across
 * this enum the proxy id always equals 8 × byte index + bit + 1; for example, byte 1923 bit 5
 * gives 15384 + 5 + 1 = 15390.
 */
package cn.zenrevik.unkeep.mod.quku;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public enum OnlineType {
    /**
     * Page size 1, cacheable, not a search. The key switch is byte 1923 bit 5.
     */
    RECOMMEND {
        @Override
        public int getPageSize() {
            return 1;
        }

        @Override
        public String getListKey() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1923] >> 5 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 15390);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return "recommend_new";
        }
    },
    /**
     * Not cacheable, but keeps page size 12 and is not a search. The key switch is byte 1925 bit
     * 0.
     */
    TAG_LIST {
        @Override
        public boolean isCacheable() {
            return false;
        }

        @Override
        public String getListKey() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1925] >> 0 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 15401);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return "taglist";
        }
    },
    /**
     * Page size 1 and not cacheable. The key switch is byte 1926 bit 3, so the id is 15408 + 3 + 1
     * = 15412.
     */
    LIBRARY_MAIN {
        @Override
        public int getPageSize() {
            return 1;
        }

        @Override
        public String getListKey() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1926] >> 3 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 15412);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return "xh_newquku";
        }

        @Override
        public boolean isCacheable() {
            return false;
        }
    },
    /**
     * Page size 1 and still cacheable. Its key "recommend" differs from RECOMMEND's
     * "recommend_new". The switch is byte 1927 bit 5.
     */
    PERSONAL_RECOMMEND {
        @Override
        public int getPageSize() {
            return 1;
        }

        @Override
        public String getListKey() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1927] >> 5 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 15422);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return "recommend";
        }
    },
    /**
     * Not cacheable, page size 12, not a search. The key switch is byte 1927 bit 7, giving id
     * 15424.
     */
    RECOMMEND_SECTION {
        @Override
        public boolean isCacheable() {
            return false;
        }

        @Override
        public String getListKey() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1927] >> 7 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 15424);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return "recommend_section";
        }
    },
    /**
     * All flags default. The key switch is byte 1928 bit 0.
     */
    MUSIC_LIBRARY {
        @Override
        public String getListKey() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1928] >> 0 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 15425);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return "musiclib";
        }
    },
    /**
     * Defaults apply. Its fixed key "sub_list" is the same as FREE_LOSSLESS_LIST's, so the two are
     * told apart only by constant, not by key. The switch is byte 1928 bit 1.
     */
    LIBRARY_SUBLIST {
        @Override
        public String getListKey() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1928] >> 1 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 15426);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return "sub_list";
        }
    },
    /**
     * Defaults apply. It uses byte 1928 bit 3 (id 15428), while the album list below uses bit 2
     * (id 15427), so bit order does not follow declaration order.
     */
    LIBRARY_ARTIST_MUSIC_LIST {
        @Override
        public String getListKey() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1928] >> 3 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 15428);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return "music_list";
        }
    },
    /**
     * Defaults apply. The key switch is byte 1928 bit 2.
     */
    LIBRARY_ARTIST_ALBUM_LIST {
        @Override
        public String getListKey() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1928] >> 2 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 15427);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return "album_list";
        }
    },
    /**
     * A search type and not cacheable. Every search type in this enum also turns caching off. The
     * key switch is byte 1923 bit 6.
     */
    SEARCH_ALL {
        @Override
        public boolean isCacheable() {
            return false;
        }

        @Override
        public boolean isSearchType() {
            return true;
        }

        @Override
        public String getListKey() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1923] >> 6 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 15391);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return "all";
        }
    },
    /**
     * A search type, not cacheable. The key switch is byte 1923 bit 7.
     */
    SEARCH_ARTIST {
        @Override
        public boolean isCacheable() {
            return false;
        }

        @Override
        public boolean isSearchType() {
            return true;
        }

        @Override
        public String getListKey() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1923] >> 7 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 15392);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return "artist";
        }
    },
    /**
     * A search type, not cacheable. The key switch is byte 1924 bit 1.
     */
    SEARCH_ALBUM {
        @Override
        public boolean isCacheable() {
            return false;
        }

        @Override
        public boolean isSearchType() {
            return true;
        }

        @Override
        public String getListKey() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1924] >> 1 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 15394);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return "album";
        }
    },
    /**
     * Restates the defaults explicitly: cacheable and not a search. The key switch is byte 1924
     * bit 0.
     */
    RADIO_LIST {
        @Override
        public boolean isCacheable() {
            return true;
        }

        @Override
        public boolean isSearchType() {
            return false;
        }

        @Override
        public String getListKey() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1924] >> 0 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 15393);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return "radio_list";
        }
    },
    /**
     * A search type, not cacheable. The key switch is byte 1924 bit 2.
     */
    SEARCH_MV {
        @Override
        public boolean isCacheable() {
            return false;
        }

        @Override
        public boolean isSearchType() {
            return true;
        }

        @Override
        public String getListKey() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1924] >> 2 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 15395);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return "mv";
        }
    },
    /**
     * A search type, not cacheable. The key switch is byte 1924 bit 5.
     */
    SEARCH_PLAYLIST {
        @Override
        public boolean isCacheable() {
            return false;
        }

        @Override
        public boolean isSearchType() {
            return true;
        }

        @Override
        public String getListKey() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1924] >> 5 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 15398);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return "playlist";
        }
    },
    /**
     * Defaults apply. The key switch is byte 1924 bit 3.
     */
    PANCONTENT {
        @Override
        public String getListKey() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1924] >> 3 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 15396);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return "fan_Home";
        }
    },
    /**
     * Defaults apply. The key switch is byte 1924 bit 4.
     */
    PANCONTENT_SUBLIST {
        @Override
        public String getListKey() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1924] >> 4 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 15397);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return "fan_List";
        }
    },
    /**
     * Defaults apply. The key switch is byte 1924 bit 6.
     */
    LIBRARY_TEMPLATE_AREA {
        @Override
        public String getListKey() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1924] >> 6 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 15399);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return "get_qz_data";
        }
    },
    /**
     * Defaults apply. The key switch is byte 1924 bit 7, giving id 15392 + 7 + 1 = 15400.
     */
    LIBRARY_AUTO_TAG {
        @Override
        public String getListKey() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1924] >> 7 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 15400);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return "get_autotag_data";
        }
    },
    /**
     * A search type, not cacheable. The key switch is byte 1925 bit 1.
     */
    SIMILAR_SONG {
        @Override
        public boolean isCacheable() {
            return false;
        }

        @Override
        public boolean isSearchType() {
            return true;
        }

        @Override
        public String getListKey() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1925] >> 1 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 15402);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return "rcm_sim_pl";
        }
    },
    /**
     * A search type, not cacheable. The key switch is byte 1925 bit 2.
     */
    VIP_SONGLIST {
        @Override
        public boolean isCacheable() {
            return false;
        }

        @Override
        public boolean isSearchType() {
            return true;
        }

        @Override
        public String getListKey() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1925] >> 2 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 15403);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return "vip_pay_songlist";
        }
    },
    /**
     * A search type, not cacheable. The key switch is byte 1925 bit 3.
     */
    VIP_ALBUM {
        @Override
        public boolean isCacheable() {
            return false;
        }

        @Override
        public boolean isSearchType() {
            return true;
        }

        @Override
        public String getListKey() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1925] >> 3 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 15404);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return "vip_album";
        }
    },
    /**
     * Page size 1 and not cacheable. It is the only constant whose list key skips the switch
     * check, and it returns null unconditionally, so callers must handle a null key.
     */
    LIBRARY_HOT_SONGLIST {
        @Override
        public int getPageSize() {
            return 1;
        }

        @Override
        public boolean isCacheable() {
            return false;
        }

        @Override
        public String getListKey() {
            return null;
        }
    },
    /**
     * A search type, not cacheable. The key switch is byte 1925 bit 4.
     */
    HOLIDAY_LIST {
        @Override
        public boolean isCacheable() {
            return false;
        }

        @Override
        public boolean isSearchType() {
            return true;
        }

        @Override
        public String getListKey() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1925] >> 4 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 15405);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return "holiday_list";
        }
    },
    /**
     * Defaults apply. It shares the fixed key "sub_list" with LIBRARY_SUBLIST. The switch is byte
     * 1925 bit 5.
     */
    FREE_LOSSLESS_LIST {
        @Override
        public String getListKey() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1925] >> 5 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 15406);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return "sub_list";
        }
    },
    /**
     * Defaults apply. The key switch is byte 1925 bit 6.
     */
    VINYL_TPPE {
        @Override
        public String getListKey() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1925] >> 6 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 15407);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return "vinyl_type";
        }
    },
    /**
     * Defaults apply. The key switch is byte 1925 bit 7.
     */
    VINYL_ALBUM_STYLE {
        @Override
        public String getListKey() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1925] >> 7 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 15408);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return "vinyl_album_type";
        }
    },
    /**
     * Defaults apply. The key switch is byte 1926 bit 0.
     */
    VINYL_ALBUM_DETAIL {
        @Override
        public String getListKey() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1926] >> 0 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 15409);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return "vinyl_album_detail";
        }
    },
    /**
     * Defaults apply. The key switch is byte 1926 bit 1.
     */
    VINYL_SEARCH_ALBUM {
        @Override
        public String getListKey() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1926] >> 1 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 15410);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return "vinyl_search_album";
        }
    },
    /**
     * Defaults apply. The key switch is byte 1926 bit 2.
     */
    VINYL_SEARCH_MUSIC {
        @Override
        public String getListKey() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1926] >> 2 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 15411);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return "vinyl_search_music";
        }
    },
    /**
     * Defaults apply. Its fixed key "vinyl_search_artist" is the same as VINYL_ARTIST_LIST's. The
     * switch is byte 1926 bit 4.
     */
    VINYL_SEARCH_SINGER {
        @Override
        public String getListKey() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1926] >> 4 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 15413);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return "vinyl_search_artist";
        }
    },
    /**
     * Defaults apply. The key switch is byte 1926 bit 5.
     */
    VINYL_SEARCH_HOTWORD {
        @Override
        public String getListKey() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1926] >> 5 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 15414);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return "vinyl_search_hotword";
        }
    },
    /**
     * Defaults apply. It shares "vinyl_search_artist" with VINYL_SEARCH_SINGER. The next constant
     * returns "vinyl_artist_list". The switch is byte 1926 bit 6.
     */
    VINYL_ARTIST_LIST {
        @Override
        public String getListKey() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1926] >> 6 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 15415);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return "vinyl_search_artist";
        }
    },
    /**
     * Defaults apply. The key switch is byte 1926 bit 7.
     */
    VINYL_ARTIST_MUSIC_LIST {
        @Override
        public String getListKey() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1926] >> 7 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 15416);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return "vinyl_artist_list";
        }
    },
    /**
     * Defaults apply. The key switch is byte 1927 bit 0.
     */
    VINYL_ALBUM_FROM_KW_LIST {
        @Override
        public String getListKey() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1927] >> 0 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 15417);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return "vinyl_album_from_kw_list";
        }
    },
    /**
     * Defaults apply. It uses byte 1927 bit 3 (id 15420), while VINYL_ALBUM_EDIT_COLLECT below
     * uses bit 1 (id 15418).
     */
    VINYL_ALBUM_COLLECTED_LIST {
        @Override
        public String getListKey() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1927] >> 3 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 15420);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return "vinyl_album_collected_list";
        }
    },
    /**
     * Defaults apply. The key switch is byte 1927 bit 1.
     */
    VINYL_ALBUM_EDIT_COLLECT {
        @Override
        public String getListKey() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1927] >> 1 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 15418);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return "vinyl_album_edit_collected";
        }
    },
    /**
     * Defaults apply. The key switch is byte 1927 bit 2.
     */
    VINYL_VIP_INFO {
        @Override
        public String getListKey() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1927] >> 2 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 15419);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return "vinyl_vip_info";
        }
    },
    /**
     * Defaults apply. The key switch is byte 1927 bit 4.
     */
    TAG_ARTIST_LIST {
        @Override
        public String getListKey() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1927] >> 4 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 15421);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return "tag_artist_list";
        }
    },
    /**
     * A search type, not cacheable. The key switch is byte 1927 bit 6.
     */
    TAG_ARTIST {
        @Override
        public boolean isCacheable() {
            return false;
        }

        @Override
        public boolean isSearchType() {
            return true;
        }

        @Override
        public String getListKey() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1927] >> 6 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 15423);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return "tag_artist";
        }
    };
    
    private String key;
    private String path;
    private String tag;
    private String title;

    /**
     * Every constant overrides this. The result may be null, as LIBRARY_HOT_SONGLIST shows, or
     * whatever String the proxy returns.
     */
    public abstract String getListKey();

    public String getKey() {
        return this.key;
    }

    public String getTitle() {
        return this.title;
    }

    public String getPath() {
        return this.path;
    }

    public String getTag() {
        return this.tag;
    }

    /**
     * Overridden to false by TAG_LIST, LIBRARY_MAIN, RECOMMEND_SECTION, LIBRARY_HOT_SONGLIST and
     * every search type.
     */
    public boolean isCacheable() {
        return true;
    }

    /**
     * Overridden to 1 only by RECOMMEND, LIBRARY_MAIN, PERSONAL_RECOMMEND and
     * LIBRARY_HOT_SONGLIST.
     */
    public int getPageSize() {
        return 12;
    }

    public boolean isSearchType() {
        return false;
    }
}
