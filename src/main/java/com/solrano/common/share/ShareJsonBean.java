/*
 * Reply bean for the share-address request; shareurl carries the address that ShareUtil caches
 * locally.
 */
package com.solrano.common.share;

public class ShareJsonBean extends BaseJsonBean
{
    public String shareurl = "";
}
