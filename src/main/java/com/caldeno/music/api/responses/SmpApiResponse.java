/*
 * Carries the settings object that SmpApiRoutes.fetchApi returns: save and mode values, a splash
 * message with id, title and content, a pro notice and package name, playlist and client-id lists,
 * and two ad unit strings. Gson fills the private fields by their JSON keys, and callers read them
 * through getters. Every field carries @Expose, so parsing fills the same fields whether or not
 * the Gson instance is limited to exposed fields.
 */
package com.caldeno.music.api.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SmpApiResponse {
    @Expose
    @SerializedName("save")
    private String save;
    @Expose
    @SerializedName("mp-mode")
    private String mpMode;
    @Expose
    @SerializedName("splash-message")
    private String splashMessage;
    @Expose
    @SerializedName("splash-message-title")
    private String splashMessageTitle;
    @Expose
    @SerializedName("splash-message-content")
    private String splashMessageContent;
    @Expose
    @SerializedName("pro-notification")
    private String proNotification;
    @Expose
    @SerializedName("pro-package-name")
    private String proPackageName;
    /**
     * Left null when the reply has no playlists key, so callers must check before iterating.
     */
    @Expose
    @SerializedName("playlists")
    private List<String> playlists = null;
    /**
     * Same rule as playlists: an absent key means null, not an empty list.
     */
    @Expose
    @SerializedName("client-ids")
    private List<String> clientIds = null;
    /**
     * A missing splash-message-id key leaves this at 0, since it is a primitive int.
     */
    @Expose
    @SerializedName("splash-message-id")
    private int splashMessageID;

    @Expose
    @SerializedName("banner-ad")
    private String bannerAd;
    @Expose
    @SerializedName("interstitial-ad")
    private String interstitialAd;

    public String getMpMode() {
        return mpMode;
    }

    public void setMpMode(String mpMode) {
        this.mpMode = mpMode;
    }

    public String getSplashMessage() {
        return splashMessage;
    }

    public void setSplashMessage(String splashMessage) {
        this.splashMessage = splashMessage;
    }

    public String getSplashMessageTitle() {
        return splashMessageTitle;
    }

    public void setSplashMessageTitle(String splashMessageTitle) {
        this.splashMessageTitle = splashMessageTitle;
    }

    public String getSplashMessageContent() {
        return splashMessageContent;
    }

    public void setSplashMessageContent(String splashMessageContent) {
        this.splashMessageContent = splashMessageContent;
    }

    public String getProNotification() {
        return proNotification;
    }

    public void setProNotification(String proNotification) {
        this.proNotification = proNotification;
    }

    public String getProPackageName() {
        return proPackageName;
    }

    public void setProPackageName(String proPackageName) {
        this.proPackageName = proPackageName;
    }

    public List<String> getPlaylists() {
        return playlists;
    }

    public void setPlaylists(List<String> playlists) {
        this.playlists = playlists;
    }

    public List<String> getClientIds() {
        return clientIds;
    }

    public void setClientIds(List<String> clientIds) {
        this.clientIds = clientIds;
    }

    public String getSave() {
        return save;
    }

    public void setSave(String save) {
        this.save = save;
    }

    public int getSplashMessageID() {
        return splashMessageID;
    }

    /**
     * Unlike the earlier setters, this one and the two ad setters return this, so calls can be
     * chained.
     */
    public SmpApiResponse setSplashMessageID(int splashMessageID) {
        this.splashMessageID = splashMessageID;
        return this;
    }

    public String getBannerAd() {
        return bannerAd;
    }

    public SmpApiResponse setBannerAd(String bannerAd) {
        this.bannerAd = bannerAd;
        return this;
    }

    public String getInterstitialAd() {
        return interstitialAd;
    }

    public SmpApiResponse setInterstitialAd(String interstitialAd) {
        this.interstitialAd = interstitialAd;
        return this;
    }
}
