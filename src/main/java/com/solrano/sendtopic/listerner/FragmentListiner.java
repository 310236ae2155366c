/*
 * Callbacks for reporting a finished result and for sending or saving an Article.
 */
package com.solrano.sendtopic.listerner;

import com.solrano.sendtopic.bean.Article;

public interface FragmentListiner {
    void done(Object data);
    void doSend(Article article);
    void doSave(Article article);
}
