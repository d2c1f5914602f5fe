package com.yz.music.entity;

/**
 * A feed entry. Share and praise entries are made from a clone of it.
 */
public class MusicDynamicBean implements Cloneable {

    //标识
    private int id;

    //用户头像
    private String userIcon;

    //昵称
    private String nickname;

    //日期
    private String date;

    //歌名
    private String name;

    //演唱者
    private String singer;

    //赞数
    private int praiseNum;

    //分享数
    private int shareNum;

    //是否已赞(1 已赞)
    private int praise;

    //浏览数
    private int browseNum;

    //链接
    private String url;

    public int getId() {
        return id;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getName() {
        return name;
    }

    public String getSinger() {
        return singer;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    public int getShareNum() {
        return shareNum;
    }

    public void setShareNum(int shareNum) {
        this.shareNum = shareNum;
    }

    public int getPraise() {
        return praise;
    }

    public void setPraise(int praise) {
        this.praise = praise;
    }

    public int getBrowseNum() {
        return browseNum;
    }

    public String getUrl() {
        return url;
    }

    /**
     * A field-by-field copy; every field is a primitive or an immutable String.
     */
    @Override
    public MusicDynamicBean clone() {
        try {
            return (MusicDynamicBean) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
