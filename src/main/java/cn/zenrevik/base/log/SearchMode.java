package cn.zenrevik.base.log;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

    /**
     * 搜索模式
     */
    public enum SearchMode {
        ALL {
            @Override
            public String getValue() {
                byte[] thisArray = SwordSwitches.switches1;

                if (thisArray != null && (thisArray[1904] >> 0 & 1) > 0) {
                    SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 15233);
                    if(proxyResult.isSupported) {
                        return (String) proxyResult.result;
                    }
                }

                return "all";
            }
        },
        PLAYLIST {
            @Override
            public String getValue() {
                byte[] thisArray = SwordSwitches.switches1;

                if (thisArray != null && (thisArray[1904] >> 1 & 1) > 0) {
                    SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 15234);
                    if(proxyResult.isSupported) {
                        return (String) proxyResult.result;
                    }
                }

                return "playlist";
            }

        },
        ARTIST {
            @Override
            public String getValue() {
                byte[] thisArray = SwordSwitches.switches1;

                if (thisArray != null && (thisArray[1904] >> 2 & 1) > 0) {
                    SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 15235);
                    if(proxyResult.isSupported) {
                        return (String) proxyResult.result;
                    }
                }

                return "artist";
            }

        },
        ALBUM {
            @Override
            public String getValue() {
                byte[] thisArray = SwordSwitches.switches1;

                if (thisArray != null && (thisArray[1904] >> 3 & 1) > 0) {
                    SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 15236);
                    if(proxyResult.isSupported) {
                        return (String) proxyResult.result;
                    }
                }

                return "album";
            }

        },
        MV {
            @Override
            public String getValue() {
                byte[] thisArray = SwordSwitches.switches1;

                if (thisArray != null && (thisArray[1904] >> 4 & 1) > 0) {
                    SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 15237);
                    if(proxyResult.isSupported) {
                        return (String) proxyResult.result;
                    }
                }

                return "mv";
            }

        },
        RADIO {
            @Override
            public String getValue() {
                byte[] thisArray = SwordSwitches.switches1;

                if (thisArray != null && (thisArray[1904] >> 5 & 1) > 0) {
                    SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 15238);
                    if(proxyResult.isSupported) {
                        return (String) proxyResult.result;
                    }
                }

                return "radio";
            }

        },
        VOICERADIO {
            @Override
            public String getValue() {
                byte[] thisArray = SwordSwitches.switches1;

                if (thisArray != null && (thisArray[1904] >> 6 & 1) > 0) {
                    SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 15239);
                    if(proxyResult.isSupported) {
                        return (String) proxyResult.result;
                    }
                }

                return "voiceradio";
            }
        };


        private String customValue;



        public abstract String getValue();


        public String getCustomValue() {
            return this.customValue;
        }

        public void setCustomValue(String customValue) {
            this.customValue = customValue;
        }


    }
