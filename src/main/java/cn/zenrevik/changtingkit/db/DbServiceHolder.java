package cn.zenrevik.changtingkit.db;

public class DbServiceHolder {

    private static final RecentDao recentService;

    static {
        new DownloadDaoImpl();
        recentService = new RecentDaoImpl();
    }

    public static RecentDao getRecentService() {
        return recentService;
    }

}
