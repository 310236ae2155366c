/*
 * Holds one typed piece of message content, with the type defaulting to 1.
 */
package com.solrano.message.lexunframemessageback.bean;

public class MessagePartBean {

    public int type = 1;
    public String content = "";
}
