/*
 * Holds InterestTagBean entries in a list created empty, so callers can add entries directly.
 */
package com.solrano.sqlt.bean;

import com.solrano.lexunbbs.bean.InterestTagBean;

import java.util.ArrayList;
import java.util.List;

public class MutiInterestTagBean {

    public List<InterestTagBean> tagBeanList=new ArrayList<InterestTagBean>();

}
