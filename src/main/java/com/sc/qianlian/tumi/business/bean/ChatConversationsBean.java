/*
 * Holds a chat peer's nickname and head, both read-only strings.
 */
package com.sc.qianlian.tumi.business.bean;

public class ChatConversationsBean {
    private String nickname;
    private String head;

    public String getNickname() { return nickname; }
    public String getHead() { return head; }
}
