/*
 * Serializable vote record with its id, its total vote count and the theme id it belongs to.
 */
package com.solrano.forum.pecial.data.bean;

import java.io.Serializable;

/**
 * vote投票
 */
public class ClientVoteEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    public int voteid;//自增id
    public int votetotal;//总投票数
    public int themeid;//主题id
}
