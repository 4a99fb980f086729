/*
 * Models an album detail response: an Album header and its list of VinylMusicInfo tracks, both
 * held as plain fields. Most setters, on this class and on the nested types, have empty bodies.
 * Only the album, the music list and the album title are stored and can be read back.
 */
package cn.zenrevik.base.bean.vinylquku;

import java.util.List;

public class VinylAlbumDetailInfo extends BaseVinylItem {


    /**
     * Null until setAlbum is called; getAlbum returns the reference that setAlbum was given.
     */
    private Album album;
    /**
     * The album's tracks; each one can be turned into a Music through VinylMusicInfo.toMusic.
     */
    private List<VinylMusicInfo> musics;


    public Album getAlbum() {
        return album;
    }

    public void setAlbum(Album album) {
        this.album = album;
    }


    public List<VinylMusicInfo> getMusics() {
        return musics;
    }

    public void setMusics(List<VinylMusicInfo> musics) {
        this.musics = musics;
    }

    /**
     * 专辑信息
     */
    public static class Album {
        /**
         * Album's only field; every other Album setter below accepts its argument and keeps
         * nothing.
         */
        private String title;


        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * These setters do nothing. Values such as total, cover or the artist lists passed here
         * are dropped, and there are no getters to match them.
         */
        public void setTotal(int total) {
        }

        public void setSubtitle(String subtitle) {
        }

        public void setArtists(List<Person> artists) {
        }

        public void setComposers(List<Person> composers) {
        }

        public void setSections(List<Section> sections) {
        }

        public void setCover(String cover) {
        }

        public void setDescription(String description) {
        }

        public void setPublishDate(String publishDate) {
        }

        public void setPublisher(String publisher) {
        }

        public void setConductors(List<Person> conductors) {
        }

        public void setPerformers(List<Person> performers) {
        }

        public void setLanguage(String language) {
        }

        public void setCount(int count) {
        }

        public void setCompany(String company) {
        }

        public void setReleaseDate(String releaseDate) {
        }

        public void setGenre(String genre) {
        }

        public void setCredits(List<Credit> credits) {
        }

        public void setHighlights(List<Track> highlights) {
        }

        public void setRecommended(List<Track> recommended) {
        }

        public void setFeaturedTracks(List<Track> featuredTracks) {
        }

        public void setTrackList(List<Track> trackList) {
        }

        /**
         * Track, Credit, Section and Person have only empty setters and no fields, so their
         * instances hold no data, and lists of them passed to Album are dropped as well.
         */
        public static class Track {
            public void setIsrc(String isrc) {
            }

            public void setRemark(String remark) {
            }

            public void setName(String name) {
            }

            public void setArtist(String artist) {
            }

            public void setDuration(String duration) {
            }

            public void setComposer(String composer) {
            }

            public void setLyricist(String lyricist) {
            }
        }

        public static class Credit {
            public void setName(String name) {
            }

            public void setNote(String note) {
            }

            public void setUrl(String url) {
            }

            public void setRole(String role) {
            }
        }

        public static class Section {
            public void setTitle(String title) {
            }

            public void setContent(String content) {
            }

            public void setImage(String image) {
            }

            public void setLink(String link) {
            }
        }

        /**
         * Element type of the artists, composers, conductors and performers lists taken by Album.
         */
        public static class Person {
            public void setId(String id) {
            }

            public void setName(String name) {
            }

            public void setAvatar(String avatar) {
            }

            public void setRole(String role) {
            }

            public void setDescription(String description) {
            }

            public void setLink(String link) {
            }

            public void setType(String type) {
            }
        }

    }

    /**
     * Like the Album setters, these outer setters store nothing; only setAlbum and setMusics keep
     * their arguments.
     */
    public void setSubtitle(String subtitle) {
    }

    public void setTotal(int total) {
    }

    public void setCover(String cover) {
    }

    public void setCopyright(String mCopyright) {
    }

    public void setNotice(String notice) {
    }

    public void setTheme(String theme) {
    }

    public void setBanner(String banner) {
    }

    public void setLink(String link) {
    }

    /**
     * Tags arrive as a list of string lists and are discarded like the other values here.
     */
    public void setTags(List<List<String>> tags) {
    }

    public void setCount(int count) {
    }

    public void setPosition(int position) {
    }

    public void setPrompt(String prompt) {
    }

    /**
     * Takes a boxed Boolean, so null can be passed without unboxing; the value is ignored either
     * way.
     */
    public void setFinished(Boolean finished) {
    }

}
