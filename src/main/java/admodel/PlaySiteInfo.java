/*
 * Plain record whose toString gives a short debug form.
 */
package admodel;

/**
 * 广告请求中的播放列表信息：列表 id、名称、来源与类型，当前播放序号和页的起止。
 */
public class PlaySiteInfo {
    public long id;
    public String name;
    public long listId;
    public int listType;
    public int sourceType;
    public int sequence;
    public int begin;
    public int end;

    /**
     * Prints only id, listId, listType, sourceType and sequence, e.g. {id:5 listId:9 listType:1
     * sourceType:2 seq:0}.
     */
    @Override
    public String toString() {
        return "{id:" + this.id + " listId:" + this.listId + " listType:" + this.listType + " sourceType:"
                + this.sourceType + " seq:" + this.sequence + "}";
    }
}
