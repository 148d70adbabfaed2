/*
 * Maps one page of a message list response from JSON: counts of total, new, read and archived
 * messages, the paging position and the messages on the page. Each field is bound to its JSON key
 * through @SerializedName and read or replaced through plain getters and setters, with no checks
 * or derived values, so a key missing from the response leaves its field null.
 */
package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MessageListVO extends BaseVO {

    /**
     * The four counts come straight from the response as Integers and are not checked against the
     * messages list or against each other.
     */
    @SerializedName("totalMSG")
    @Expose
    private Integer totalMSG;
    @SerializedName("newMSG")
    @Expose
    private Integer newMSG;
    @SerializedName("readMSG")
    @Expose
    private Integer readMSG;
    @SerializedName("archvicedMSG ")
    @Expose
    private Integer archvicedMSG;
    /**
     * The paging fields describe where this page sits in the whole result; nothing here checks
     * that page is within totalPage or that the list size matches itemPerPage.
     */
    @SerializedName("page")
    @Expose
    private Integer page;
    @SerializedName("totalPage")
    @Expose
    private Integer totalPage;
    @SerializedName("itemPerPage")
    @Expose
    private Integer itemPerPage;
    /**
     * Starts as an empty list, so when the object is built through its no-arg constructor and the
     * key is absent, getMessages gives an empty list rather than null.
     */
    @SerializedName("messages")
    @Expose
    private List<MessageVO> messages = new ArrayList<>();

    /**
     *
     * @return
     * The totalMSG
     */
    public Integer getTotalMSG() {
        return totalMSG;
    }

    /**
     *
     * @param totalMSG
     * The totalMSG
     */
    public void setTotalMSG(Integer totalMSG) {
        this.totalMSG = totalMSG;
    }

    /**
     *
     * @return
     * The newMSG
     */
    public Integer getNewMSG() {
        return newMSG;
    }

    /**
     *
     * @param newMSG
     * The newMSG
     */
    public void setNewMSG(Integer newMSG) {
        this.newMSG = newMSG;
    }

    /**
     *
     * @return
     * The readMSG
     */
    public Integer getReadMSG() {
        return readMSG;
    }

    /**
     *
     * @param readMSG
     * The readMSG
     */
    public void setReadMSG(Integer readMSG) {
        this.readMSG = readMSG;
    }

    /**
     *
     * @return
     * The archvicedMSG
     */
    public Integer getArchvicedMSG() {
        return archvicedMSG;
    }

    /**
     *
     * @param archvicedMSG
     * The archvicedMSG
     */
    public void setArchvicedMSG(Integer archvicedMSG) {
        this.archvicedMSG = archvicedMSG;
    }

    /**
     *
     * @return
     * The page
     */
    public Integer getPage() {
        return page;
    }

    /**
     *
     * @param page
     * The page
     */
    public void setPage(Integer page) {
        this.page = page;
    }

    /**
     *
     * @return
     * The totalPage
     */
    public Integer getTotalPage() {
        return totalPage;
    }

    /**
     *
     * @param totalPage
     * The totalPage
     */
    public void setTotalPage(Integer totalPage) {
        this.totalPage = totalPage;
    }

    /**
     *
     * @return
     * The itemPerPage
     */
    public Integer getItemPerPage() {
        return itemPerPage;
    }

    /**
     *
     * @param itemPerPage
     * The itemPerPage
     */
    public void setItemPerPage(Integer itemPerPage) {
        this.itemPerPage = itemPerPage;
    }

    /**
     *
     * @return
     * The messages
     */
    public List<MessageVO> getMessages() {
        // Gives back the stored list itself, so a caller that adds or removes messages changes
        // this object.
        return messages;
    }

    /**
     *
     * @param messages
     * The messages
     */
    public void setMessages(List<MessageVO> messages) {
        // Replaces the stored reference as given, including null, which then reaches getMessages
        // callers.
        this.messages = messages;
    }

}
