/*
 * Plain holder for the version config, filled by VersionResultJSONParser through its setters and
 * read through its getters. Each field name matches the JSON key the parser reads it from. Every
 * shown text comes as an _en and _fr pair, and the reader of the result chooses the language.
 * Nothing ties the flags together: force and notify can both be true, and a show flag can be true
 * while its texts are null.
 */
package com.valneza.RedLight.migration.data.model;

/**
 * The version config read from the cloud: whether this version must (force) or should (notify) be
 * updated, in how many days, and what the migration screen shows (titles, message, buttons and
 * link in English and French). A new instance asks for nothing: no update and nothing shown.
 */
public class VersionResult {

    private boolean force;
    private boolean notify;
    /**
     * No range is enforced, so zero or negative values are stored as given.
     */
    private int daysRemaining;
    private boolean showStaticTitle;
    /**
     * The underscored names mirror the JSON keys, such as staticTitle_en, one for each language.
     */
    private String staticTitle_en;
    private String staticTitle_fr;
    /**
     * Only a flag: no image source is carried here, just whether the image is shown.
     */
    private boolean showImage;
    private boolean showStaticMessage;
    private String staticMessage_en;
    private String staticMessage_fr;
    /**
     * A visibility flag with its own button texts. Setting it without dismissButton_en or
     * dismissButton_fr leaves a visible button with no text.
     */
    private boolean showDismiss;
    private String dismissButton_en;
    private String dismissButton_fr;
    private boolean showLink;
    private String linkButton_en;
    private String linkButton_fr;
    /**
     * Kept as plain text. Nothing here checks that the value is a well-formed URL.
     */
    private String linkUrl_en;
    private String linkUrl_fr;

    public boolean isForce() {
        return force;
    }

    /**
     * force and notify are set independently; neither setter clears the other.
     */
    public void setForce(boolean force) {
        this.force = force;
    }

    public boolean isNotify() {
        return notify;
    }

    public void setNotify(boolean notify) {
        this.notify = notify;
    }

    public int getDaysRemaining() {
        return daysRemaining;
    }

    /**
     * Stored as given, with no check against the force or notify flags.
     */
    public void setDaysRemaining(int daysRemaining) {
        this.daysRemaining = daysRemaining;
    }

    public boolean isShowStaticTitle() {
        return showStaticTitle;
    }

    public void setShowStaticTitle(boolean showStaticTitle) {
        this.showStaticTitle = showStaticTitle;
    }

    public String getStaticTitle_en() {
        return staticTitle_en;
    }

    public void setStaticTitle_en(String staticTitle_en) {
        this.staticTitle_en = staticTitle_en;
    }

    public String getStaticTitle_fr() {
        return staticTitle_fr;
    }

    public void setStaticTitle_fr(String staticTitle_fr) {
        this.staticTitle_fr = staticTitle_fr;
    }

    public boolean isShowImage() {
        return showImage;
    }

    public void setShowImage(boolean showImage) {
        this.showImage = showImage;
    }

    public boolean isShowStaticMessage() {
        return showStaticMessage;
    }

    public void setShowStaticMessage(boolean showStaticMessage) {
        this.showStaticMessage = showStaticMessage;
    }

    public String getStaticMessage_en() {
        return staticMessage_en;
    }

    public void setStaticMessage_en(String staticMessage_en) {
        this.staticMessage_en = staticMessage_en;
    }

    public String getStaticMessage_fr() {
        return staticMessage_fr;
    }

    public void setStaticMessage_fr(String staticMessage_fr) {
        this.staticMessage_fr = staticMessage_fr;
    }

    public boolean isShowDismiss() {
        return showDismiss;
    }

    public void setShowDismiss(boolean showDismiss) {
        this.showDismiss = showDismiss;
    }

    public String getDismissButton_en() {
        return dismissButton_en;
    }

    public void setDismissButton_en(String dismissButton_en) {
        this.dismissButton_en = dismissButton_en;
    }

    public String getDismissButton_fr() {
        return dismissButton_fr;
    }

    public void setDismissButton_fr(String dismissButton_fr) {
        this.dismissButton_fr = dismissButton_fr;
    }

    public boolean isShowLink() {
        return showLink;
    }

    public void setShowLink(boolean showLink) {
        this.showLink = showLink;
    }

    public String getLinkButton_en() {
        return linkButton_en;
    }

    public void setLinkButton_en(String linkButton_en) {
        this.linkButton_en = linkButton_en;
    }

    public String getLinkButton_fr() {
        return linkButton_fr;
    }

    public void setLinkButton_fr(String linkButton_fr) {
        this.linkButton_fr = linkButton_fr;
    }

    public String getLinkUrl_en() {
        return linkUrl_en;
    }

    public void setLinkUrl_en(String linkUrl_en) {
        this.linkUrl_en = linkUrl_en;
    }

    public String getLinkUrl_fr() {
        return linkUrl_fr;
    }

    public void setLinkUrl_fr(String linkUrl_fr) {
        this.linkUrl_fr = linkUrl_fr;
    }
}
